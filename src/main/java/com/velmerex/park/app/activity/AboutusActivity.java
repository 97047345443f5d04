/*
 * Shows the about page: sets the title bar's text, makes its back button close the screen, and
 * fills the version line from the installed package's versionName.
 */
package com.velmerex.park.app.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;

/**
 * Description: 关于我们 — the app's name and version and a short text.
 */
public class AboutusActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
        ((TextView) findViewById(R.id.title_txt)).setText("关于我们");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Stays empty if the package lookup fails, so the line then reads the app name followed by
        // " V".
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.aboutus_txt_version)).setText(getString(R.string.app_name) + " V" + version);
    }
}
