/*
 * Shows the app name and the installed version name in textAboutID, below a left image that closes
 * the screen.
 */
package com.lordefen.hifgoods.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordefen.hifgoods.R;
import com.lordefen.hifgoods.common.BaseAppActivity;

/**
 * Description : 关于：应用名称与版本
 */

public class AboutActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.imageLeftID).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts empty, so a failed package lookup still shows the label, just without a version.
        String version = "";
        try {
            // Flags 0 asks only for the basic PackageInfo, which already includes versionName.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.textAboutID)).setText(getString(R.string.app_name) + "\n版本 " + version);
    }
}
