/*
 * Stand-in for the share SDK (com.xyzlf.share.library), which no registry here serves:
 * hands the title, text and link to the channel's app (QQ, SMS or e-mail) through an Intent and
 * returns the channel and the outcome to the activity that started it.
 */
package com.xyzlf.share.library;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.xyzlf.share.library.bean.ShareEntity;
import com.xyzlf.share.library.util.ShareUtil;

public class ShareHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int channel = getIntent().getIntExtra("extra_show_channel", -1);
        ShareEntity entity = (ShareEntity) getIntent().getSerializableExtra("extra_share_data");
        String text = entity.content + (entity.url == null ? "" : " " + entity.url);
        Intent intent;
        if (channel == ShareUtil.CHANNEL_QQ) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage("com.tencent.mobileqq");
        } else if (channel == ShareUtil.CHANNEL_SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text);
        } else {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, entity.title).putExtra(Intent.EXTRA_TEXT, text);
        int status = ShareUtil.STATUS_SUCCESS;
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            status = ShareUtil.STATUS_FAILED;
        }
        setResult(RESULT_OK, new Intent().putExtra("extra_show_channel", channel).putExtra("extra_share_status", status));
        finish();
    }
}
