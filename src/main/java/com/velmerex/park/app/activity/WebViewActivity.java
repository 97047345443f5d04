/*
 * Shows a page in an in-app web view under a title bar. The title and URL come from the launching
 * intent's extras under the Title and Url keys, and each link the page follows loads in the same
 * view. The back button finishes the activity.
 */
package com.velmerex.park.app.activity;

import android.content.Intent;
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
import com.velmerex.park.R;

public class WebViewActivity extends BaseActivity {

    @Bind(R.id.back_btn)
    ImageView backBtn;

    @Bind(R.id.title_txt)
    TextView titleTxt;

    @Bind(R.id.webview)
    WebView mWebView;

    //约定好的key
    public static final String Title = "Title";
    /**
     * Callers put the page address under this key and the title under Title; both default to an
     * empty string when missing.
     */
    public static final String Url = "Url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // With no intent or no extras, nothing is loaded and the title stays as laid out, but the
        // settings below are still applied.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String title = bundle.getString(Title, "");
                String url = bundle.getString(Url, "");
                titleTxt.setText(title);
                mWebView.loadUrl(url);
            }
        }
        // 支持Javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // Wide viewport plus overview mode lays the page out at its own width and then zooms out
        // to fit the screen; the built-in controls let the user zoom back in.
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // 在当前WebView中打开链接
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps navigation inside this web view
                // instead of handing the link to another app.
                System.out.println("url" + url);
                // 加载需要显示的网页
                view.loadUrl(url);
                return true;
            }
        });
    }

    @OnClick({R.id.back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

}
