/*
 * Stand-in for the share SDK (com.xyzlf.share.library), which no registry here serves:
 * starts ShareHandlerActivity, which hands the entity to the channel's app and answers the caller's
 * onActivityResult(requestCode, ...) with the int extras extra_show_channel and extra_share_status.
 */
package com.xyzlf.share.library.util;

import android.app.Activity;
import android.content.Intent;

import com.xyzlf.share.library.ShareHandlerActivity;
import com.xyzlf.share.library.bean.ShareEntity;

public class ShareUtil {

    public static final int CHANNEL_QQ = 8;
    public static final int CHANNEL_SMS = 32;
    public static final int CHANNEL_EMAIL = 64;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILED = 2;

    public static void startShare(Activity activity, int channel, ShareEntity entity, int requestCode) {
        Intent intent = new Intent(activity, ShareHandlerActivity.class);
        intent.putExtra("extra_show_channel", channel);
        intent.putExtra("extra_share_data", entity);
        activity.startActivityForResult(intent, requestCode);
    }
}
