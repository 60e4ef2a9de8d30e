/*
 * Lets a signed-in user change their password. Tapping submit reads both text fields, rejects
 * empty input with a toast, and otherwise sends both values with the stored token to the
 * change-password call. A loading dialog is shown around the request and dismissed on both
 * outcomes. A status of "1" in the parsed reply signs the user out, and any other reply shows the
 * server message or a generic failure toast.
 */
package com.lordefen.hifgoods.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lordefen.hifgoods.R;
import com.lordefen.hifgoods.bean.Authenticate;
import com.lordefen.hifgoods.common.BaseAppActivity;
import com.lordefen.hifgoods.http.ApiCallBackListener;
import com.lordefen.hifgoods.http.RetrofitUtils;
import com.lordefen.hifgoods.utils.GsonUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Description : 修改密码
 */

public class EditPasswrodActivity extends BaseAppActivity {

    private EditText editLoginOldPasswrodID;
    private EditText editLoginNewPasswrodID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editpassword);
        ImageView imageLeftID = findViewById(R.id.imageLeftID);
        editLoginOldPasswrodID = findViewById(R.id.editLoginOldPasswrodID);
        editLoginNewPasswrodID = findViewById(R.id.editLoginNewPasswrodID);
        Button btuConmitID = findViewById(R.id.btuConmitID);
        imageLeftID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPasswrodActivity.this.finish();
            }
        });
        btuConmitID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePwRequest();
            }
        });
    }

    /**
     * 修改密码
     */
    public void changePwRequest() {
        String oldPassword = editLoginOldPasswrodID.getText().toString();
        String newPassword = editLoginNewPasswrodID.getText().toString();
        // The old password is checked before the new one, so with both fields empty only the
        // old-password toast appears and no request is sent.
        if (TextUtils.isEmpty(oldPassword)) {
            showToast("旧密码不能为空");
        } else if (TextUtils.isEmpty(newPassword)) {
            showToast("新密码不能为空");
        } else {
            Map<String, Object> builder = new HashMap<>();
            builder.put("password", oldPassword);
            builder.put("newpassword", newPassword);
            // The token is read from the application object at submit time rather than cached, and
            // it is prefixed with the Bearer scheme.
            String header = "Bearer " + getMyApplication().getToken();
            getLoadingDiglog("加载中...").show();
            RetrofitUtils.changePwRequest(getMyApplication(), builder, header, new ApiCallBackListener.MyCallListener() {
                @Override
                public void onError(Throwable t, int code, String errorStr) {
                    getLoadingDiglog("加载中...").dismiss();
                    showToast("修改失败，请稍后重试");
                }

                @Override
                public void onSuccess(Response<ResponseBody> response, int code, String json) {
                    getLoadingDiglog("加载中...").dismiss();
                    Authenticate bean = GsonUtil.GsonToBean(json, Authenticate.class);
                    // Success needs both a parsed body and a status of exactly "1"; a reply that
                    // does not parse into a bean falls to the else branch. After success the user
                    // is logged out, so they must sign in again with the new password.
                    if (bean != null && bean.status.equals("1")) {
                        showToast("修改成功，请重新登录");
                        loginOut();
                    } else {
                        String message = "修改失败，请稍后重试";
                        if (bean != null && !TextUtils.isEmpty(bean.message)) {
                            message = bean.message;
                        }
                        showToast(message);
                    }
                }
            });
        }
    }

}
