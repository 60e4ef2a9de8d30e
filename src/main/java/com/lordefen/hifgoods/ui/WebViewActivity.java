/*
 * Hosts the web page named by the url extra in a ProgressBarWebView and assigns the inherited
 * webviewID before anything uses it. The back image walks the page history and only finishes the
 * activity when there is none. onPageError answers with the bundled error.html asset. The six
 * handler names the page can call are all registered to one CreateJsInterface, bound to this
 * activity, the back image and the web view.
 */
package com.lordefen.hifgoods.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lordefen.hifgoods.JsInterface.CreateJsInterface;
import com.lordefen.hifgoods.R;
import com.lordefen.hifgoods.common.BaseWebActivity;
import com.tamic.jswebview.browse.JsWeb.CustomWebChromeClient;
import com.tamic.jswebview.browse.JsWeb.CustomWebViewClient;

import java.util.Arrays;
import java.util.Map;

/**
 * Description : 打开 url 参数所指的网页，页面可调用 CreateJsInterface 的方法
 */

public class WebViewActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final ImageView imageLeftID = findViewById(R.id.imageLeftID);
        webviewID = findViewById(R.id.webViewID);
        imageLeftID.setVisibility(View.VISIBLE);
        imageLeftID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back steps through page history first; only when the web view has nothing to go
                // back to does the activity close.
                if (webviewID.getWebView().canGoBack()) {
                    webviewID.getWebView().goBack();
                } else {
                    finish();
                }
            }
        });
        webviewID.setWebViewClient(new CustomWebViewClient(webviewID.getWebView()) {
            @Override
            public String onPageError(String url) {
                return "file:///android_asset/error.html";
            }

            @Override
            public Map<String, String> onPageHeaders(String url) {
                return null;
            }
        });
        webviewID.setWebChromeClient(new CustomWebChromeClient(webviewID.getProgressBar()));
        webviewID.registerHandlers(Arrays.asList("chooseImage", "tabMine", "share", "goToIndex", "showpic", "creategxOk"),
                new CreateJsInterface(this, imageLeftID, webviewID.getWebView()));
        webviewID.loadUrl(getIntent().getStringExtra("url"));
    }
}
