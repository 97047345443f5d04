package com.velmerex.park;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.velmerex.park.api.util.SharedUtil;
import com.velmerex.park.core.Controller;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * Starts the backend stand-in in-process for each test and points the app at it through the
 * stored "url" setting that Constant reads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected BackendServer backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        SharedUtil.writeData(app, "url", backend.baseUrl());
    }

    @After
    public void stopBackend() throws Exception {
        // Drops the replies still on their way: a late one would reach this test's screens in the next test.
        java.lang.reflect.Field queue = com.velmerex.park.api.util.VolleyUtil.class.getDeclaredField("sQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((com.android.volley.RequestQueue) queue.get(null)).cancelAll(request -> true);
        }
        backend.stop();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(app, type));
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps an enabled view, as a user can (ButterKnife takes the next tap after the looper ran). */
    protected static void click(Activity activity, int id) {
        android.view.View view = activity.findViewById(id);
        org.junit.Assert.assertTrue("enabled", view.isEnabled());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next started activity, which must be of the given class. */
    protected Intent started(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        org.junit.Assert.assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    protected static void waitForToast(String text) {
        try {
            waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            org.junit.Assert.assertEquals(text, ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Runs the SMS code step of a screen: taps its "get code" view, answers the captcha prompt with
     * the code the backend drew for the phone, and returns the SMS code the backend then sent.
     */
    protected String smsCode(Activity activity, int getCodeId, String phone) {
        Dialog dialog = captchaDialog(activity, getCodeId);
        return answerCaptcha(dialog, backend.captchaOf(phone), phone);
    }

    /** Taps the screen's "get code" view and waits for the captcha prompt. */
    protected static Dialog captchaDialog(Activity activity, int getCodeId) {
        click(activity, getCodeId);
        Dialog[] dialog = new Dialog[1];
        waitFor(() -> (dialog[0] = ShadowDialog.getLatestDialog()) != null && dialog[0].isShowing()
                && dialog[0].findViewById(R.id.code_dialog_edit) != null);
        return dialog[0];
    }

    /** Answers the open captcha prompt and returns the SMS code the backend then sent to the phone (read from its outbox). */
    protected String answerCaptcha(Dialog dialog, String captcha, String phone) {
        ((TextView) dialog.findViewById(R.id.code_dialog_edit)).setText(captcha);
        dialog.findViewById(R.id.code_dialog_ok).performClick();
        waitForToast("验证码发送成功");
        return backend.lastSms(phone);
    }

    /** Runs the main looper (and its clock) until the condition holds (Volley answers on its own threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Collects one Controller reply. */
    public static class Reply<T> implements Controller.CtlCallback<T> {
        public T value;
        public String failure;
        public boolean done;

        @Override
        public void onSuccess(int statusCode, T obj) {
            value = obj;
            done = true;
        }

        @Override
        public void onFailure(int statusCode, String reason) {
            failure = reason;
            done = true;
        }

        public Reply<T> await() {
            waitFor(() -> done);
            return this;
        }
    }
}
