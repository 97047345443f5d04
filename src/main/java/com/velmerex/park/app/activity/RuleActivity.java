/*
 * Shows a screen with a fixed title that loads a page from a URL built by
 * Constant.appendRequesturl from a string resource. The web view is set up for scripts, no
 * caching, zoom and fitting the page to the screen, and the back button closes the screen.
 */
package com.velmerex.park.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmerex.park.BaseActivity;
import com.velmerex.park.Constant;
import com.velmerex.park.R;

public class RuleActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;
    @Bind(R.id.title_txt)
    TextView titleTxt;
    @Bind(R.id.webview)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        ButterKnife.bind(this);

        titleTxt.setText("如何保证审核通过？");

        mWebView.loadUrl(Constant.appendRequesturl(mContext, R.string.http_auditIntroduction));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE fetches the page from the network each time instead of using cached
        // copies.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        //设置此属性，可任意比例缩放
        mWebView.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("url" + url);
                // Loads every clicked link inside this same web view and returns true so the
                // system does not hand it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @OnClick({R.id.back_btn})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back_btn) {
            finish();
        }
    }
}
