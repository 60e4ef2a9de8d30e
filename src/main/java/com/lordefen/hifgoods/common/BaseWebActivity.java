/*
 * Adds to the base activity the path between a hosted web page and native results.
 * onActivityResult accepts request code 20112, the code PermissionsUtils also uses for the
 * scanner, and tells results apart by their extras: a path list goes to sendFileRequest, which
 * uploads the files and hands the server's JSON reply to the page's setUploadFile function. A
 * non-empty result string opens in a new WebViewActivity, and anything else goes to ShareCallBack
 * as a share result. Subclasses must assign webviewID, since uploads and onDestroy both use it.
 */
package com.lordefen.hifgoods.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.lordefen.hifgoods.http.ApiCallBackListener;
import com.lordefen.hifgoods.http.RetrofitUtils;
import com.lordefen.hifgoods.share.ShareCallBack;
import com.lordefen.hifgoods.ui.WebViewActivity;
import com.tamic.jswebview.view.ProgressBarWebView;

import java.io.File;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Description : 网页界面的基类：上传页面选择的图片并把结果交给页面，处理扫码与分享的返回
 */

public class BaseWebActivity extends BaseAppActivity {
    protected ProgressBarWebView webviewID;

    public void sendFileRequest(File[] files) {
        // The stored token is sent as a Bearer value in the Authorization header.
        String token = "Bearer "+getMyApplication().getToken();
        List<MultipartBody.Part> parts = RetrofitUtils.filesToMultipartBodyParts(files);
        // Both callbacks dismiss this same dialog, because getLoadingDiglog always returns the
        // activity's one instance.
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
                    // getString throws when a key is missing, so a reply without status or
                    // serverId lands in the catch and shows no toast; the dialog has already been
                    // dismissed by then.
                    jsonObject.getString("serverId");
                    if(status!=null&&status.equals("success")){
                        showToast("上传文件成功");
                        // The page receives the raw reply text as a quoted string argument, not as
                        // a parsed object.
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

    protected static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data is handled; cancelled or empty results are ignored.
        if (requestCode == 20112 && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("result");
            // A non-empty path list means files to upload, turned into File objects in the same
            // order.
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
                // With no path list, the result extra is read as text, and a non-empty value is
                // opened as a URL.
                Bundle bundle = data.getExtras();
                String QrcodeResult = bundle.getString("result");
                if (!TextUtils.isEmpty(QrcodeResult)) {
                    Intent i = new Intent(this, WebViewActivity.class);
                    i.putExtra("url", QrcodeResult);
                    startActivity(i);
                } else {
                    // Neither paths nor text means a share result; a missing extra reads as -1.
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


    private void onShareCallback(int show_channel, int share_status) {
        ShareCallBack shareCallBack = new ShareCallBack();
        shareCallBack.onShareCallback(show_channel, share_status);
    }
}
