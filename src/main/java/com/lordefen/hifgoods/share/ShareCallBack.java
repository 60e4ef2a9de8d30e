/*
 * Logs a share outcome: success when status equals ShareUtil.STATUS_SUCCESS, otherwise a failure
 * line with the raw status; it has no other effect.
 */
package com.lordefen.hifgoods.share;

import android.util.Log;

import com.xyzlf.share.library.util.ShareUtil;

/**
 * Description : 分享结果回调
 */

public class ShareCallBack {

    public void onShareCallback(int channel, int status) {
        if (status == ShareUtil.STATUS_SUCCESS) {
            Log.i("share", "分享成功, channel " + channel);
        } else {
            Log.i("share", "分享失败, channel " + channel + ", status " + status);
        }
    }
}
