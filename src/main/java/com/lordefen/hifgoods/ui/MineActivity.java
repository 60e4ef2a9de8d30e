/*
 * Shows the signed-in user's profile and account actions. The name and avatar come from values
 * held by the application object, and the password-change entry is visible only for level "1".
 * Separate rows open the about screen, the password screen or a share dialog. The sign-out button
 * shows a toast and calls loginOut, and share results arriving through onActivityResult are passed
 * on to a share callback.
 */
package com.lordefen.hifgoods.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lordefen.hifgoods.R;
import com.lordefen.hifgoods.common.BaseAppActivity;
import com.lordefen.hifgoods.share.ShareCallBack;
import com.lordefen.hifgoods.widget.ShareDialog;
import com.xyzlf.share.library.bean.ShareEntity;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Description : 我的界面
 */

public class MineActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_view);
        TextView textUserNameID = findViewById(R.id.textUserNameID);
        CircleImageView useriImageID = findViewById(R.id.useriImageID);
        ImageView imageLeftID = findViewById(R.id.imageLeftID);
        LinearLayout aboutLayoutID = findViewById(R.id.aboutLayoutID);
        LinearLayout shareLayoutID = findViewById(R.id.shareLayoutID);
        LinearLayout editPasswordLayoutID = findViewById(R.id.editPasswordLayoutID);
        Button btuOutID = findViewById(R.id.btuOutID);
        btuOutID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToast("退出登录成功");
                loginOut();
            }
        });
        aboutLayoutID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MineActivity.this, AboutActivity.class));
            }
        });
        shareLayoutID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = "Hi洋货";
                String desc = "一款很棒的生产管理系统APP，快来下载试试吧。";
                // The entity carries the title, the description, a link and a drawable resource id
                // used as the share image.
                ShareEntity shareEntity = new ShareEntity(title, desc);
                shareEntity.setUrl("http://fir.im/hiyanghuo");
                shareEntity.setDrawableId(R.drawable.icon_mine_details_user_bg);
                if (TextUtils.isEmpty(title)) {
                    showToast("分享标题不能为空");
                } else if (TextUtils.isEmpty(desc)) {
                    showToast("分享内容不能为空");
                } else {
                    ShareDialog shareDialog = new ShareDialog(MineActivity.this, shareEntity);
                    shareDialog.show();
                }
            }
        });

        //仅 level 为 1 的用户显示修改密码入口
        if (!TextUtils.isEmpty(getMyApplication().getLevel())) {
            // An empty or null level, and any value other than "1", hide the entry, so only an
            // exact "1" shows it.
            if ("1".equals(getMyApplication().getLevel())) {
                editPasswordLayoutID.setVisibility(View.VISIBLE);
            } else {
                editPasswordLayoutID.setVisibility(View.GONE);
            }
        } else {
            editPasswordLayoutID.setVisibility(View.GONE);
        }

        // The listener is set even when the row is hidden; a row with GONE visibility cannot be
        // tapped, so the listener has no effect then.
        editPasswordLayoutID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MineActivity.this, EditPasswrodActivity.class));
            }
        });

        imageLeftID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineActivity.this.finish();
            }
        });
        // A missing user name shows the fallback label. With no avatar, the image view keeps
        // whatever the layout gives it, since Glide is not called.
        textUserNameID.setText(TextUtils.isEmpty(getMyApplication().getUser_name()) ? "未知用户" : getMyApplication().getUser_name());
        if (!TextUtils.isEmpty(getMyApplication().getAvatar()))
            Glide.with(this).load(getMyApplication().getAvatar()).into(useriImageID);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 20112 that carry data are handled; a missing extra reads
        // as -1 for channel or status and is still forwarded.
        if (requestCode == 20112 && data != null) {
            int channel = data.getIntExtra("extra_show_channel", -1);
            int status = data.getIntExtra("extra_share_status", -1);
            Log.e("sssssss",status+","+channel);
            onShareCallback(channel, status);
        }
    }

    /**
     * A fresh ShareCallBack instance is created for each result rather than kept in a field.
     */
    private void onShareCallback(int channel, int status) {
        new ShareCallBack().onShareCallback(channel, status);
    }
}
