/*
 * Launches the app's launcher activity under Robolectric and follows every activity the app
 * starts, stopping once three seconds pass with none new. It then prints the visible texts of the
 * last screen. The loop in start both advances the main looper and sleeps in real time, so replies
 * arriving on network threads get delivered. launch builds each activity from its intent, and
 * texts walks the view tree depth first.
 */
package com.velmerex.park;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The start (README): launches the manifest's launcher activity in Robolectric against the backend
 * that the app's settings name (the stand-in on this machine), follows each activity it starts and
 * prints the screen it lands on. Run with: mvn -q -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = launch(intent);
        long quietSince = System.currentTimeMillis();
        // Each new activity resets the quiet window, so the run ends only after 3000 ms of real
        // time pass without another start; a screen that keeps starting activities keeps the loop
        // going.
        while (System.currentTimeMillis() - quietSince < 3000) {
            // Advances the looper's clock by 100 ms per pass so posted delays fire, while the
            // short sleep gives background threads real time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                current = launch(next);
                quietSince = System.currentTimeMillis();
            }
        }
        // The activity reported is the last one reached, not the launcher.
        StringBuilder screen = new StringBuilder("Screen: " + current.getClass().getSimpleName() + "\n");
        texts(current.getWindow().getDecorView(), screen);
        System.out.println(screen);
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        System.out.println("Started: " + intent.getComponent().getClassName());
        // Class.forName throws ClassNotFoundException if the intent names a class not on the test
        // class path, and asSubclass throws ClassCastException for one that is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void texts(View view, StringBuilder out) {
        // isShown also checks ancestors, so a hidden view and everything under it are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (!TextUtils.isEmpty(text.getText())) {
                out.append("  ").append(text.getText()).append('\n');
            } else if (text instanceof EditText && !TextUtils.isEmpty(text.getHint())) {
                // An empty EditText is printed by its hint in square brackets, while an empty
                // plain TextView prints nothing.
                out.append("  [").append(text.getHint()).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
