/*
 * Base activity with shared helpers: access to the MyApplication session store, one reusable
 * progress dialog per activity, short toasts, logout, a click throttle and keyboard hiding. The
 * throttle state lastClickTime is a single field per activity, shared by every view registered
 * through setOnViewClickListener, so a tap on one button also blocks a tap on another for a
 * second.
 */
package com.lordefen.hifgoods.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.lordefen.hifgoods.MyApplication;
import com.lordefen.hifgoods.R;
import com.lordefen.hifgoods.ui.LoginActivity;

/**
 * Description : 所有界面（引导页除外）的基类
 */

public class BaseAppActivity extends AppCompatActivity {

    private ProgressDialog loadingDialog;
    private long lastClickTime = 0;

    public interface OnViewOnClickListener {
        void click(boolean flag);
    }

    public MyApplication getMyApplication() {
        return (MyApplication) getApplication();
    }

    /**
     * 每个界面只有一个加载框，show() 与之后的 dismiss() 作用于同一个对象
     */
    public ProgressDialog getLoadingDiglog(String message) {
        // Created lazily on the first request and made non-cancelable, so the user can't dismiss
        // it with Back while a request runs.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this, R.style.MyProgressDialog);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        return loadingDialog;
    }

    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 退出登录：清除登录状态（保留帐号用于登录预填），回到登录界面
     */
    public void loginOut() {
        MyApplication app = getMyApplication();
        app.setToken("");
        app.setLevel("");
        app.setUser_name("");
        app.setAvatar("");
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK drops every activity in the task, so Back on the login screen
        // cannot return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * 一秒内的重复点击回调 false
     */
    public void setOnViewClickListener(final OnViewOnClickListener listener, View... views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    // Example: taps at 5000 and 5600 ms give true then false; the rejected tap
                    // does not move lastClickTime, so a tap at 6000 ms gives true again.
                    if (now - lastClickTime < 1000) {
                        listener.click(false);
                    } else {
                        lastClickTime = now;
                        listener.click(true);
                    }
                }
            });
        }
    }

    public void closeInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so it hides the keyboard whichever field has focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
