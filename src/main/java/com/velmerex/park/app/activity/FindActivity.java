/*
 * Shows a fixed layout under the title bar text 发现.
 */
package com.velmerex.park.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velmerex.park.BaseActivity;
import com.velmerex.park.R;

/**
 * Description: 发现 — a short static page.
 */
public class FindActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        ((TextView) findViewById(R.id.title_txt)).setText("发现");
        // Back in the title bar only finishes this activity, returning to whatever started it.
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
