/*
 * Shows one web page in a WebView with JavaScript and DOM storage enabled. All setup happens in
 * findViews, which BaseActivity.onCreate calls before setListeners wires the back button.
 */
package com.jalravio.sc.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalravio.sc.R;
import com.jalravio.sc.base.BaseActivity;

/**
 * 网页：打开 extra "url"，标题为 "title"（没有时用网页标题），"showTitle" 为 false 时隐藏标题栏。
 */
public class WebViewActivity extends BaseActivity {

    private WebView web_view;
    private TextView tv_title;

    @Override
    protected int setContentView() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void findViews() {
        web_view = findViewById(R.id.web_view);
        tv_title = findViewById(R.id.tv_title);
        // Final so the chrome client below can read it; a null or empty extra lets the page title
        // fill the bar.
        final String title = getIntent().getStringExtra("title");
        tv_title.setText(title);
        if (!getIntent().getBooleanExtra("showTitle", true)) {
            findViewById(R.id.rl_title).setVisibility(View.GONE);
        }
        web_view.getSettings().setJavaScriptEnabled(true);
        web_view.getSettings().setDomStorageEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        web_view.setWebViewClient(new WebViewClient());
        web_view.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Fills in the title only when the caller gave none, so an explicit title is never
                // overwritten.
                if (TextUtils.isEmpty(title)) {
                    tv_title.setText(pageTitle);
                }
            }
        });
        // Loads last, after both clients are set, so title and navigation events go through them.
        web_view.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen even when the WebView has pages to go back to.
                finish();
            }
        });
    }
}
