/*
 * Runs a two-step sign-in. The entered account is first sent to a role check, and its status picks
 * the next step: "0" rejects with the server message, "1" opens a code dialog whose button
 * requests an SMS code, and "2" opens a password dialog. Either dialog's confirm passes the
 * account and the entered secret to the authenticate call. On status "1" that call stores the
 * token, avatar, account, level and user name in the application object, opens the main screen and
 * finishes. Every request shows a loading dialog first and dismisses it in both callbacks.
 */
package com.lordefen.hifgoods.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordefen.hifgoods.MainActivity;
import com.lordefen.hifgoods.R;
import com.lordefen.hifgoods.bean.Authenticate;
import com.lordefen.hifgoods.bean.CheckUserRole;
import com.lordefen.hifgoods.bean.Sms;
import com.lordefen.hifgoods.common.BaseAppActivity;
import com.lordefen.hifgoods.http.ApiCallBackListener;
import com.lordefen.hifgoods.http.RetrofitUtils;
import com.lordefen.hifgoods.utils.GsonUtil;
import com.lordefen.hifgoods.utils.TimeCountUtil;
import com.lordefen.hifgoods.widget.DialogAuthCode;
import com.lordefen.hifgoods.widget.DialogPassWord;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Description : 登陆界面
 */

public class LoginActivity extends BaseAppActivity {

    /**
     * Only the account field is kept as a field; the password or code comes from the dialogs
     * opened after the role check.
     */
    private EditText editLoginAccountID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final Button btuLoginID = findViewById(R.id.btuLoginID);
        editLoginAccountID = findViewById(R.id.editLoginAccountID);
        // Prefills the account saved on the last successful login; the empty check turns a null
        // stored value into an empty string.
        editLoginAccountID.setText(TextUtils.isEmpty(getMyApplication().getMobile()) ? "" : getMyApplication().getMobile());
        // The login button's click reaches this listener with a flag, and the role check runs only
        // when the flag is true.
        setOnViewClickListener(new OnViewOnClickListener() {
            @Override
            public void click(boolean flag) {
                if (flag) {
                    checkUserRoleRequest();
                }
            }
        }, btuLoginID);

       //点击空白区域隐藏键盘
        findViewById(R.id.outermostLayoutID).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                closeInput();
                // Returning false leaves the touch unconsumed, so the keyboard is closed on every
                // touch without blocking other handling.
                return false;
            }
        });

    }


    /**
     * 请求用户角色验证
     */
    public void checkUserRoleRequest() {
        // Declared final so the dialog callbacks below, which run later, use the account as it was
        // when the role check started, even if the field is edited meanwhile.
        final String editLoginAccount = editLoginAccountID.getText().toString();
        if (TextUtils.isEmpty(editLoginAccount)) {
            showToast("帐号或手机号不能为空");
        } else {
            Map<String, Object> builder = new HashMap<>();
            builder.put("username", editLoginAccount);
            getLoadingDiglog("加载中...").show();
            RetrofitUtils.checkUserRoleRequest(getMyApplication(), builder, new ApiCallBackListener.MyCallListener() {
                @Override
                public void onError(Throwable t, int code, String errorStr) {
                    getLoadingDiglog("加载中...").dismiss();
                    showToast("登录失败，请稍后重试");
                }

                @Override
                public void onSuccess(Response<ResponseBody> response, int code, String json) {
                    getLoadingDiglog("加载中...").dismiss();
                    CheckUserRole bean = GsonUtil.GsonToBean(json, CheckUserRole.class);
                    // Three branches fall back to the same text when the server message is empty.
                    // A null bean or an unknown status ends in the generic retry toast.
                    if (bean != null && bean.status.equals("0")) { //账号未通过验证
                        String str = "登录失败";
                        if (!TextUtils.isEmpty(bean.message)) {
                            str = bean.message;
                        }
                        showToast(str);
                    } else if (bean != null && bean.status.equals("1")) { //验证码验证
                        String str = "登录失败";
                        if (!TextUtils.isEmpty(bean.message)) {
                            str = bean.message;
                        }
                        showToast(str);
                        // The code dialog wires two actions: confirm reads the code field and
                        // authenticates, and the code button requests an SMS for the same account.
                        // An empty code is stopped inside authenticateRequest.
                        final DialogAuthCode dialog = new DialogAuthCode(LoginActivity.this);
                        dialog.setOnPositiveClickListener(new DialogAuthCode.OnPositiveClickListener() {
                            @Override
                            public void click(DialogAuthCode dialog, String str) {
                                String code = dialog.editCodeID.getText().toString();
                                authenticateRequest(dialog, editLoginAccount, code); //授权验证
                            }
                        });
                        dialog.btuCodeID.setOnClickListener(new View.OnClickListener() { //点击获取验证码请求
                            @Override
                            public void onClick(View v) {
                                // The button itself is passed so that the countdown started on SMS
                                // success is attached to it.
                                smsRequest(dialog.btuCodeID, editLoginAccount);
                            }
                        });
                    } else if (bean != null && bean.status.equals("2")) { //密码验证
                        String str = "登录失败";
                        if (!TextUtils.isEmpty(bean.message)) {
                            str = bean.message;
                        }
                        showToast(str);
                        // The password dialog feeds the same authenticateRequest as the code
                        // dialog, so a typed password and an SMS code are both sent under the
                        // "password" key.
                        final DialogPassWord dialog = new DialogPassWord(LoginActivity.this);
                        dialog.setOnPositiveClickListener(new DialogPassWord.OnPositiveClickListener() {
                            @Override
                            public void click(DialogPassWord dialog, String str) {
                                String password = dialog.editContextID.getText().toString();
                                authenticateRequest(dialog, editLoginAccount, password); //授权验证
                            }
                        });
                    } else {
                        showToast("登录失败，请稍后重试");
                    }
                }
            });
        }
    }


    /**
     * 请求登陆接口 获取token
     * editLoginAccount  用户名（用户帐号 手机号）
     * password 密码或验证码
     */
    public void authenticateRequest(final Dialog dialog, final String editLoginAccount, String password) {
        // An empty secret is rejected locally before any request, and the dialog stays open for
        // another attempt.
        if (TextUtils.isEmpty(password)) {
            showToast("密码或验证码不能为空");
        } else {
            final Map<String, Object> builder = new HashMap<>();
            builder.put("username", editLoginAccount);
            builder.put("password", password);
            getLoadingDiglog("加载中...").show();
            RetrofitUtils.authenticateRequest(getMyApplication(), builder,
                    new ApiCallBackListener.MyCallListener() {
                        @Override
                        public void onError(Throwable t, int code, String errorStr) {
                            getLoadingDiglog("加载中...").dismiss();
                            showToast("登录失败，请稍后重试");
                        }

                        @Override
                        public void onSuccess(Response<ResponseBody> response, int code, String json) {
                            getLoadingDiglog("加载中...").dismiss();
                            Authenticate bean = GsonUtil.GsonToBean(json, Authenticate.class);
                            if (bean != null && bean.status.equals("1")) {
                                // The dialog is dismissed only on success; on failure it stays
                                // open under the toast, so the user can retry without repeating
                                // the role check.
                                dialog.dismiss();
                                showToast("登录成功");
                                getMyApplication().setToken(bean.token);
                                getMyApplication().setAvatar(bean.avatar);
                                // The stored mobile is the typed account, which may be a user name
                                // rather than a phone number; it is what prefills the field on the
                                // next visit.
                                getMyApplication().setMobile(editLoginAccount);
                                getMyApplication().setLevel(bean.level);
                                getMyApplication().setUser_name(bean.user_name);
                                Intent it = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(it);
                                // Finishing keeps back navigation from the main screen from
                                // returning to the login page.
                                finish();
                            } else {
                                String str = "登录失败，请稍后重试";
                                if (bean != null && !TextUtils.isEmpty(bean.message)) {
                                    str = bean.message;
                                }
                                showToast(str);
                            }
                        }
                    });
        }
    }


    /**
     * 短信发送请求
     */
    public void smsRequest(final TextView textView, String editLoginAccount) {
        // There is no empty-account check here; the account was already required to be non-empty
        // by the role check that opened the dialog.
        Map<String, Object> builder = new HashMap<>();
        builder.put("username", editLoginAccount);
        getLoadingDiglog("加载中...").show();
        RetrofitUtils.smsRequest(getMyApplication(), builder, new ApiCallBackListener.MyCallListener() {
            @Override
            public void onError(Throwable t, int code, String errorStr) {
                showToast("获取验证码失败，请稍后重试");
                getLoadingDiglog("加载中...").dismiss();
            }

            @Override
            public void onSuccess(Response<ResponseBody> response, int code, String json) {
                getLoadingDiglog("加载中...").dismiss();
                Sms bean = GsonUtil.GsonToBean(json, Sms.class);
                // Here success is the string "success", not "1" as in the other replies. The
                // countdown gets 60 * 1000 = 60000 ms in total with a 1000 ms step, about 60
                // ticks, and is bound to the code button.
                if (bean != null && bean.status.equals("success")) {
                    showToast("发送验证码成功，请注意查收");
                    TimeCountUtil timeCountUtil = new TimeCountUtil(60 * 1000L, 1000L, textView);
                    timeCountUtil.start();
                } else {
                    String str = "登录失败，请稍后重试";
                    if (bean != null && !TextUtils.isEmpty(bean.message)) {
                        str = bean.message;
                    }
                    showToast(str);
                }
            }
        });
    }

}
