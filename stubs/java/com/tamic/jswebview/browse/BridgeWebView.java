/*
 * Stand-in for the JS-bridge WebView library (com.tamic.jswebview), which no registry here serves.
 * The page calls a registered handler by name with a data string:
 *   window.bridge.callHandler("name", "data")
 * and the handler runs on the main thread; its answer comes back as javascript:name_callback("data").
 */
package com.tamic.jswebview.browse;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.tamic.jswebview.browse.JsWeb.JsHandler;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    private final Map<String, JsHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "bridge");
    }

    public void registerHandler(String name, JsHandler handler) {
        handlers.put(name, handler);
    }

    @JavascriptInterface
    public void callHandler(final String name, final String data) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                JsHandler handler = handlers.get(name);
                if (handler == null) {
                    return;
                }
                handler.OnHandler(name, data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        loadUrl("javascript:" + name + "_callback(" + JSONObject.quote(answer) + ")");
                    }
                });
            }
        });
    }
}
