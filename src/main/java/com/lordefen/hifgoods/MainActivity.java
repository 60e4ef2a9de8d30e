package com.lordefen.hifgoods;

import android.content.Context;
import android.content.Intent;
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
import com.lordefen.hifgoods.common.BaseAppActivity;
import com.lordefen.hifgoods.http.ApiCallBackListener;
import com.lordefen.hifgoods.http.RetrofitUtils;
import com.lordefen.hifgoods.share.ShareCallBack;
import com.lordefen.hifgoods.ui.WebViewActivity;
import com.lordefen.hifgoods.utils.PermissionsUtils;
import com.tamic.jswebview.browse.JsWeb.CustomWebChromeClient;
import com.tamic.jswebview.browse.JsWeb.CustomWebViewClient;
import com.tamic.jswebview.view.ProgressBarWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public class MainActivity extends BaseAppActivity {
    private long clickTime = 0;
    private ProgressBarWebView webviewID;
    private ImageView imageLeftID,imageRightID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        imageLeftID = findViewById(R.id.imageLeftID);
        imageRightID = findViewById(R.id.imageRightID);
        webviewID = findViewById(R.id.webViewID);
        syncCookie(this, "http://erp.example/erp", getMyApplication().getToken());
        webviewID.getWebView().getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webviewID.loadUrl("http://erp.example/erp");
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
        getLoadingDiglog("加载中...").show();
        webviewID.setWebViewClient(new CustomWebViewClient(webviewID.getWebView()) {
            @Override
            public String onPageError(String url) {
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
                view.loadUrl("javascript:setAppToken(" + toJsString(getMyApplication().getToken()) + ")");
                Log.e("url", url);
                if (webviewID.getWebView().canGoBack() && !url.contains("?")) {
                    imageLeftID.setVisibility(View.VISIBLE);
                } else {
                    imageLeftID.setVisibility(View.GONE);
                }
            }
        });
        ArrayList<String> mHandlers = new ArrayList<>();
        mHandlers.add("chooseImage");
        mHandlers.add("tabMine");
        mHandlers.add("share");
        mHandlers.add("goToIndex");
        mHandlers.add("showpic");
        mHandlers.add("createGX");
        webviewID.registerHandlers(mHandlers, new MainJsInterface(this, imageLeftID));
        webviewID.setWebChromeClient(new CustomWebChromeClient(webviewID.getProgressBar()) {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }

    public void sendFileRequest(File[] files) {
        String token = "Bearer "+getMyApplication().getToken();
        List<MultipartBody.Part> parts = RetrofitUtils.filesToMultipartBodyParts(files);
        getLoadingDiglog("上传中...").show();
        RetrofitUtils.uploadFileRequest(getMyApplication(),token, parts, new ApiCallBackListener.MyCallListener() {
            @Override
            public void onError(Throwable t, int errorCode, String msg) {
                showToast("上传文件失败，请稍后重试");
                getLoadingDiglog("上传中...").dismiss();
            }
            @Override
            public void onSuccess(Response<ResponseBody> response, int requestCode, String json) {
                getLoadingDiglog("上传中...").dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String status = jsonObject.getString("status");
                    jsonObject.getString("serverId");
                    if(status!=null&&status.equals("success")){
                        showToast("上传文件成功");
                        webviewID.getWebView().loadUrl("javascript:setUploadFile("+toJsString(json)+")");
                    }else{
                        showToast("上传文件失败，请稍后重试");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    public static boolean syncCookie(Context context, String url, String initialCookies) {
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(context);
        }

        CookieManager cookieManager = CookieManager.getInstance();

        //保存新的cookie
        cookieManager.setCookie(url, initialCookies);
        String newCookie = cookieManager.getCookie(url);

        return !TextUtils.isEmpty(newCookie);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20112 && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            if (pathList != null && pathList.size() > 0) {
                File[] fileArr = new File[pathList.size()];
                for (int i = 0; i < pathList.size(); i++) {
                    Log.e("path:", pathList.get(i));
                    fileArr[i] = new File(pathList.get(i));
                }
                if (fileArr.length > 0) {
                    sendFileRequest(fileArr);
                }
            } else {
                Bundle bundle = data.getExtras();
                String QrcodeResult = bundle.getString("result");
                if (!TextUtils.isEmpty(QrcodeResult)) {
                    Intent i = new Intent(this, WebViewActivity.class);
                    i.putExtra("url", QrcodeResult);
                    startActivity(i);
                } else {
                    int show_channel = data.getIntExtra("extra_show_channel", -1);
                    int share_status = data.getIntExtra("extra_share_status", -1);
                    Log.e("sssssss", share_status + "," + show_channel);
                    onShareCallback(show_channel, share_status);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webviewID.getWebView() != null) {
            webviewID.getWebView().destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();                    //如果匹配,捕获后退键事件
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    private void exit() {
        if (System.currentTimeMillis() - clickTime > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次后退键退出程序", Toast.LENGTH_SHORT).show();
            clickTime = System.currentTimeMillis();
        } else {
            finish();
        }
    }


    private void onShareCallback(int show_channel, int share_status) {
        ShareCallBack shareCallBack = new ShareCallBack();
        shareCallBack.onShareCallback(show_channel, share_status);
    }
}
