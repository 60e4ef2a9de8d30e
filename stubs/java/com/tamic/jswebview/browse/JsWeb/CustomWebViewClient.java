/*
 * Stand-in for the JS-bridge WebView library (com.tamic.jswebview), which no registry here serves:
 * loads links with the headers of onPageHeaders, and the page of onPageError when a page fails.
 */
package com.tamic.jswebview.browse.JsWeb;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tamic.jswebview.browse.BridgeWebView;

import java.util.Map;

public abstract class CustomWebViewClient extends WebViewClient {

    protected final BridgeWebView webView;

    public CustomWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    public abstract String onPageError(String url);

    public abstract Map<String, String> onPageHeaders(String url);

    public void load(String url) {
        Map<String, String> headers = onPageHeaders(url);
        if (headers == null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        load(url);
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.loadUrl(onPageError(failingUrl));
    }
}
