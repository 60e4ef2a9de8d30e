/*
 * Stand-in for the JS-bridge WebView library (com.tamic.jswebview), which no registry here serves:
 * a handler that the page calls by name.
 */
package com.tamic.jswebview.browse.JsWeb;

import com.tamic.jswebview.browse.CallBackFunction;

public interface JsHandler {
    void OnHandler(String handlerName, String responseData, CallBackFunction callBackFunction);
}
