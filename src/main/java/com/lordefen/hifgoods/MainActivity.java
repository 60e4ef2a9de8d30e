/*
 * Hosts the main web screen, loading the start page in a bridged web view after storing the
 * application's token as a cookie for that address. A loading dialog stays up until a page
 * finishes; each finished page on the start page's host then receives the token through a
 * JavaScript call. Six bridge handler names are wired to MainJsInterface, which also receives the
 * back arrow so the page can toggle it. A left arrow navigates web history, a right button visible
 * only for level "1" opens the camera, and the hardware back key uses a two-press exit.
 */
package com.lordefen.hifgoods;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordefen.hifgoods.JsInterface.MainJsInterface;
import com.lordefen.hifgoods.common.BaseWebActivity;
import com.lordefen.hifgoods.utils.PermissionsUtils;
import com.tamic.jswebview.browse.JsWeb.CustomWebChromeClient;
import com.tamic.jswebview.browse.JsWeb.CustomWebViewClient;

import java.util.ArrayList;
import java.util.Map;

public class MainActivity extends BaseWebActivity {
    private long clickTime = 0;
    private ImageView imageLeftID,imageRightID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        imageLeftID = findViewById(R.id.imageLeftID);
        imageRightID = findViewById(R.id.imageRightID);
        webviewID = findViewById(R.id.webViewID);
        // Setting the cookie before loadUrl lets the first request carry the token; whether the
        // cookie was stored is not checked.
        syncCookie(this, "http://erp.example/erp", getMyApplication().getToken());
        webviewID.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webviewID.loadUrl("http://erp.example/erp");
        // Returning false leaves the long press unconsumed, so default handling still runs.
        webviewID.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return false;
            }
        });
        imageLeftID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                webviewID.getWebView().goBack();
            }
        });
        // An empty level and any level other than "1" both hide the camera button.
        if(!TextUtils.isEmpty(getMyApplication().getLevel())){
            if("1".equals(getMyApplication().getLevel())){
                imageRightID.setVisibility(View.VISIBLE);
            }else{
                imageRightID.setVisibility(View.GONE);
            }
        }else{
            imageRightID.setVisibility(View.GONE);
        }
        imageRightID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PermissionsUtils.doOpenCamera(MainActivity.this);
            }
        });
        // Shown before loading starts and dismissed in onPageFinished, so it clears after any page
        // completes, including the error page.
        getLoadingDiglog("加载中...").show();
        webviewID.setWebViewClient(new CustomWebViewClient(webviewID.getWebView()) {
            @Override
            public String onPageError(String url) {
                // Load failures are replaced by the error page bundled in the app's assets.
                return "file:///android_asset/error.html";
            }

            @Override
            public Map<String, String> onPageHeaders(String url) {
                return null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getLoadingDiglog("加载中...").dismiss();
                // The host must match exactly, so a page on another host or a subdomain never
                // receives the token.
                if ("erp.example".equals(Uri.parse(url).getHost())) { // 只把 token 交给本站页面
                    view.loadUrl("javascript:setAppToken(" + toJsString(getMyApplication().getToken()) + ")");
                }
                Log.e("url", url);
                // The arrow appears only when there is history and the URL has no query string, so
                // a URL such as list?id=3 hides it even with history.
                if (webviewID.getWebView().canGoBack() && !url.contains("?")) {
                    imageLeftID.setVisibility(View.VISIBLE);
                } else {
                    imageLeftID.setVisibility(View.GONE);
                }
            }
        });
        // These six names match the branches in MainJsInterface, so any other name the page sends
        // is not routed to it.
        ArrayList<String> mHandlers = new ArrayList<>();
        mHandlers.add("chooseImage");
        mHandlers.add("tabMine");
        mHandlers.add("share");
        mHandlers.add("goToIndex");
        mHandlers.add("showpic");
        mHandlers.add("createGX");
        webviewID.registerHandlers(mHandlers, new MainJsInterface(this, imageLeftID, webviewID.getWebView()));
        webviewID.setWebChromeClient(new CustomWebChromeClient(webviewID.getProgressBar()) {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    /**
     * Creates the sync manager on versions before Lollipop, then stores the cookie string. It
     * returns true when reading back the URL's cookies yields anything, including cookies set
     * earlier.
     */
    public static boolean syncCookie(Context context, String url, String initialCookies) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }

        CookieManager cookieManager = CookieManager.getInstance();

        //保存新的cookie
        cookieManager.setCookie(url, initialCookies);
        String newCookie = cookieManager.getCookie(url);

        return !TextUtils.isEmpty(newCookie);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // The back key is always consumed here, so it never navigates web history; only the left
        // arrow does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();                    //如果匹配,捕获后退键事件
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * With clickTime starting at 0, the first press always shows the toast. A press at 0 ms
     * followed by one at 1500 ms finishes the activity, while a second press at 2500 ms only shows
     * the toast again and restarts the window.
     */
    private void exit() {
        if (System.currentTimeMillis() - clickTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            clickTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }
}
