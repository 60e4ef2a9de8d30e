/*
 * A bottom-style share chooser for one ShareEntity, built from a plain Dialog that this class
 * holds. The constructor reads the default display and calls builder, which inflates the layout,
 * sizes the panel and attaches every click handler. Callers may then call setCancelable and must
 * call show. Each share target closes the dialog and passes the entity to ShareUtil.startShare
 * with that target's channel code; cancel only closes.
 */
package com.lordefen.hifgoods.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordefen.hifgoods.R;
import com.xyzlf.share.library.bean.ShareEntity;
import com.xyzlf.share.library.util.ShareUtil;

public class ShareDialog {
    private Activity context;
    private Dialog dialog;
    private TextView share_cancel_btn;
    private LinearLayout lLayout_bg;
    private LinearLayout view_share_qq;
    private LinearLayout view_share_email;
    private LinearLayout view_share_sms;
    private Display display;
    /**
     * May be null; in that case each share target only closes the dialog and starts nothing.
     */
    private ShareEntity bean;

    public ShareDialog(Activity context, ShareEntity bean) {
        this.context = context;
        this.bean = bean;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        builder();
    }

    /**
     * Each call inflates a fresh view and stores a new Dialog in the dialog field, so later
     * setCancelable and show act on the newest instance. The panel is set to 85% of the screen
     * width with wrapped height; on a 1080 px wide display that is (int)(1080 * 0.85) = 918 px.
     */
    public ShareDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.share_dialog, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        view_share_qq = view
                .findViewById(R.id.view_share_qq);
        view_share_email = view.findViewById(R.id.view_share_email);
        view_share_sms = view.findViewById(R.id.view_share_sms);
        share_cancel_btn = view.findViewById(R.id.share_cancel_btn);

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // 调整dialog背景大小
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));

        // Registering the handlers here means the buttons are live before show() runs; the setters
        // return this only for chaining.
        setQQButton();
        setEmailButton();
        setSMSButton();

        share_cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        return this;
    }


    /**
     * Acts on the Dialog that builder() created. Without this call, the dialog keeps the
     * platform's default cancelable behaviour.
     */
    public ShareDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ShareDialog setQQButton(){
        view_share_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the share starts, so it closes even when bean is
                // null and no share begins.
                dialog.dismiss();
                if (bean != null) {
                    // channel 8: QQ
                    ShareUtil.startShare(context, 8, bean, 20112);
                }
            }
        });
        return this;
    }

    public ShareDialog setEmailButton(){
        view_share_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (bean != null) {
                    // channel 64: e-mail
                    ShareUtil.startShare(context, 64, bean, 20112);
                }
            }
        });
        return this;
    }

    public ShareDialog setSMSButton(){
        view_share_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (bean != null) {
                    // channel 32: SMS
                    ShareUtil.startShare(context, 32, bean, 20112);
                }
            }
        });
        return this;
    }

    /**
     * The constructor only builds the dialog; nothing appears on screen until this is called.
     */
    public void show() {
        dialog.show();
    }
}
