/*
 * Stand-in for the JS-bridge WebView library (com.tamic.jswebview), which no registry here serves:
 * a progress bar over a BridgeWebView.
 */
package com.tamic.jswebview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.tamic.jswebview.browse.BridgeWebView;
import com.tamic.jswebview.browse.JsWeb.CustomWebViewClient;
import com.tamic.jswebview.browse.JsWeb.JsHandler;

import java.util.List;

public class ProgressBarWebView extends LinearLayout {

    private final ProgressBar progressBar;
    private final BridgeWebView webView;
    private CustomWebViewClient client;

    public ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        webView = new BridgeWebView(context, null);
        addView(progressBar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(webView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public void loadUrl(String url) {
        if (client == null) {
            webView.loadUrl(url);
        } else {
            client.load(url);
        }
    }

    public void setWebViewClient(CustomWebViewClient client) {
        this.client = client;
        webView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        webView.setWebChromeClient(client);
    }

    public void registerHandlers(List<String> names, JsHandler handler) {
        for (String name : names) {
            webView.registerHandler(name, handler);
        }
    }
}
