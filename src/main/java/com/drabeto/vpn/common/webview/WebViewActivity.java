package com.drabeto.vpn.common.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.bribeza.base.util.ActivityStarter;
import com.drabeto.vpn.common.ui.ToolbarCommonActivity;
import com.fruit.vertex.vpn.R;

/**
 * Shows the web page whose address is in the extra "key_url_bundle", under a toolbar with a
 * title and a back button; back goes back in the page's history first. Web links stay in the
 * page, other links (mail, store) go to the app that handles them.
 * <p>
 * The title is set by setPageTitle(): the page's host by default, subclasses set their own.
 */
public class WebViewActivity extends ToolbarCommonActivity {

    public static final String KEY_URL = "key_url_bundle";

    protected WebView webView;
    private ProgressBar progressBar;
    @Nullable
    private String url;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        url = getIntent() == null ? null : getIntent().getStringExtra(KEY_URL);
        webView = findViewById(R.id.wv_common_webview);
        progressBar = findViewById(R.id.pb_common_webview);

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return openOutside(request.getUrl());
            }

            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });

        setPageTitle();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /** Sets the screen's title; by default the host of the page's address. */
    public void setPageTitle() {
        String host = url == null ? null : Uri.parse(url).getHost();
        setTitle(host == null ? "" : host);
    }

    // Web addresses load in the page; any other scheme is handed to the app that handles it.
    private boolean openOutside(Uri target) {
        String scheme = target.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        ActivityStarter.startActivity(this, new Intent(Intent.ACTION_VIEW, target));
        return true;
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }
}
