/*
 * Displays a fixed web page in a WebView under a title bar whose left button closes the screen.
 */
package com.solrerix.mapapp.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.solrerix.mapapp.R;

/**
 * 发现页面
 */
public class DiscoverActivity extends BaseaActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover);
        initTitle();
        initWebView();
    }

    private void initWebView() {
        WebView webView=findViewById(R.id.discover_webview);
        // JavaScript and built-in zoom are turned on, and access to local files is turned off.
        WebSettings settings=webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setBuiltInZoomControls(true);

        webView.loadUrl("http://www.discover.example/");

        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing URLs to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    private void initTitle() {
        TitleBar titleBar=findViewById(R.id.discover_titlebar);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            // Title and right-button clicks do nothing; only the left button acts.
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }
}
