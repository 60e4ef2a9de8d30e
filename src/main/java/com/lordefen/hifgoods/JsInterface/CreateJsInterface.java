/*
 * Bridges named calls from a JavaScript page into native actions, dispatching on the handler name
 * in OnHandler. The calls can open a multi-image picker, open MineActivity, show a share dialog,
 * or hide or show a view while clearing web history. They can also launch PhotoViewActivity with a
 * comma-joined list of image URLs, or show a toast and load a URL into the bridged web view. The
 * activity is always required, while the view and web view are optional constructor arguments
 * checked before use. JSON failures in any branch are caught and printed, leaving the screen
 * unchanged.
 */
package com.lordefen.hifgoods.JsInterface;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lordefen.hifgoods.ui.MineActivity;
import com.lordefen.hifgoods.ui.PhotoViewActivity;
import com.lordefen.hifgoods.widget.ShareDialog;
import com.tamic.jswebview.browse.BridgeWebView;
import com.tamic.jswebview.browse.CallBackFunction;
import com.tamic.jswebview.browse.JsWeb.JsHandler;
import com.xyzlf.share.library.bean.ShareEntity;
import com.xyzlf.share.library.util.ToastUtil;
import com.yuyh.library.imgsel.ImageLoader;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateJsInterface implements JsHandler {
    private Activity activity;
    /**
     * Stays null unless the two- or three-argument constructor is used; goToIndex checks it before
     * touching visibility.
     */
    private View view;
    /**
     * Only set by the three-argument constructor; goToIndex and creategxOk skip their web view
     * steps when it is null.
     */
    private BridgeWebView bridgeWebView;

    public CreateJsInterface(Activity activity) {
        this.activity = activity;
    }

    public CreateJsInterface(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    public CreateJsInterface(Activity activity, View view, BridgeWebView bridgeWebView) {
        this.activity = activity;
        this.view = view;
        this.bridgeWebView = bridgeWebView;
    }

    /**
     * Adapts the picker's image loading to Glide, which loads each path straight into the
     * ImageView the picker supplies.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    };

    /**
     * Opens the picker with the given activity and request code 20112, in multi-select mode with a
     * camera entry first, no cropping and no memory of earlier picks; this class does not read the
     * selection that comes back.
     */
    public void Multiselect(Activity activity) {
        ImgSelConfig config = new ImgSelConfig.Builder(activity, loader)
                .multiSelect(true)                     // 设置是单选还是多选
                .rememberSelected(false)               // 是否记住上次选中记录
                .needCrop(false)                      // 是否需要剪裁
                .needCamera(true)                     // 第一个是否显示相机
                .statusBarColor(Color.parseColor("#E85E4F"))        // 状态栏颜色
                .titleBgColor(Color.parseColor("#E85E4F"))          // 标题栏颜色
                .build();

        // 跳转到图片选择器
        ImgSelActivity.startActivity(activity, config, 20112);
    }

    @Override
    public void OnHandler(String handlerName, String responseData, CallBackFunction callBackFunction) {
        Log.e("r-->", handlerName + "," + responseData);
        // Handler names match exactly and case-sensitively; a name not listed here falls through
        // every branch and nothing happens.
        if ("chooseImage".equals(handlerName)) {
            Multiselect(activity);
        } else if ("tabMine".equals(handlerName)) {
            // An empty payload is skipped outright; otherwise a missing href key throws and is
            // caught below, and only the value "my" opens MineActivity.
            if (!TextUtils.isEmpty(responseData)) {
                try {
                    JSONObject jsonObject = new JSONObject(responseData);
                    String href = jsonObject.getString("href");
                    if (!TextUtils.isEmpty(href)) {
                        if ("my".equals(href)) {
                            Intent intent = new Intent(activity, MineActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if ("share".equals(handlerName)) {
            // Only the image URL comes from the payload, and the title, text and link are fixed,
            // so {"image":"a.png"} yields an entry whose image URL is a.png; an empty payload
            // fails parsing and no dialog appears.
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                String image = jsonObject.getString("image");
                String title = "Hi洋货";
                String content = "一款很棒的生产管理系统APP，快来下载试试吧。";
                String url = "http://download.example/app";

                ShareEntity shareEntity = new ShareEntity(title, content);
                shareEntity.setUrl(url);
                shareEntity.setImgUrl(image);
                if (TextUtils.isEmpty(title)) {
                    ToastUtil.showToast(activity, "分享标题不能为空", true);
                } else if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(activity, "分享内容不能为空", true);
                } else {
                    ShareDialog shareDialog = new ShareDialog(activity, shareEntity);
                    shareDialog.show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("goToIndex".equals(handlerName)) {
            // A front value of "1" hides the view; any other value shows it again. History is
            // cleared only when the view exists, so a web view without a view is never cleared.
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                String front = jsonObject.getString("front");
                if ("1".equals(front)) {
                    if (view != null) {
                        view.setVisibility(View.GONE);
                        if (bridgeWebView != null)
                            bridgeWebView.clearHistory();
                    }
                } else if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("showpic".equals(handlerName)) {
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                // Each entry must carry both url and original keys; if either is missing, the
                // JSONException aborts the whole call and no viewer opens.
                JSONArray jsonArray = jsonObject.getJSONArray("pics");
                String imagePath = "";
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonPicBean = jsonArray.getJSONObject(i);
                    String url = jsonPicBean.getString("url");
                    jsonPicBean.getString("original");
                    // Builds a trailing-comma list: pics a and b give "a,b," here.
                    imagePath = imagePath + url + ",";
                }
                // An empty pics array leaves the string empty, so nothing is launched.
                if (!TextUtils.isEmpty(imagePath)) {
                    // Drops the final comma, turning "a,b," into "a,b" for the images extra.
                    imagePath = imagePath.substring(0, imagePath.length() - 1);
                    Intent intent = new Intent(activity, PhotoViewActivity.class);
                    intent.putExtra("images", imagePath);
                    activity.startActivity(intent);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("creategxOk".equals(handlerName)) {
            // The toast comes before parsing, so it shows even when the payload is invalid or the
            // web view is absent and no page loads.
            Toast.makeText(activity, "提交成功", Toast.LENGTH_SHORT).show();
            try {
                JSONObject jsonObject = new JSONObject(responseData);
                String url = jsonObject.getString("url");
                if (bridgeWebView != null) {
                    bridgeWebView.loadUrl(url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
