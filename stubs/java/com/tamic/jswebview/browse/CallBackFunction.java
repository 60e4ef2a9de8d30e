/*
 * Stand-in for the JS-bridge WebView library (com.tamic.jswebview), which no registry here serves:
 * the answer a handler may send back to the page.
 */
package com.tamic.jswebview.browse;

public interface CallBackFunction {
    void onCallBack(String data);
}
