/*
 * Shows a web page full screen in a WebView, taking the URL from the launching intent. start packs
 * the URL as an extra, and initViews reads it back and hands it to setupWebView, which configures
 * the view and starts loading. While a page loads, the WebView is hidden behind the loader and is
 * shown again when loading finishes. A load error swaps in a blank page and shows an error
 * message.
 */
package com.learning.e_learning.ui.video;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.learning.e_learning.R;
import com.learning.e_learning.ui.base.BaseActivity;
import com.learning.e_learning.ui.custom.KidpadLoader;

public class VideoActivity extends BaseActivity {

    WebView webView;
    private KidpadLoader kidpadLoader;
    /**
     * Extra key shared by start and initViews; the two must agree for the URL to arrive.
     */
    private static String WEBVIEW_URL = "webview_url";


    public static void start(Activity activity, int requestCode
            , String webViewUrl) {
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra(WEBVIEW_URL, webViewUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int provideLayoutRes() {
        // Android rejects requestWindowFeature once content has been set, so this window setup has
        // to run before the returned layout is applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_video;
    }

    @Override
    protected void initViewModels() {

    }

    @Override
    protected void initViews() {
        this.webView = findViewById(R.id.webview);
        setupWebView(getIntent().getStringExtra(WEBVIEW_URL));
        // Created after loading has been started; the WebViewClient callbacks that use it are
        // delivered later on the main thread, after initViews has returned.
        kidpadLoader = new KidpadLoader();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void setObservers() {

    }

    @Override
    protected void showLoading() {
        kidpadLoader.show(this);
    }

    @Override
    protected void hideLoading() {
        kidpadLoader.hide();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void setupWebView(String webviewUrl) {
        webView.setWebChromeClient(new WebChromeClient());
        // Cache and history are wiped on every open, so each visit fetches the page afresh.
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading();
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoading();
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Loading about:blank fires the start and finish callbacks again, so the loader is
                // hidden and the view ends visible, showing an empty page under the error.
                webView.loadUrl("about:blank");
                showError("Error loading page");
            }
        });

        webView.loadUrl(webviewUrl);
    }
}
