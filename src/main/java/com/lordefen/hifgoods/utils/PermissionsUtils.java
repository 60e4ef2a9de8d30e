/*
 * Starts the QR scanner for a result with request code 20112 when camera permission is held.
 * Otherwise it only requests the permission under the same code and opens nothing, so the scanner
 * starts on a later call after the grant. The scan result comes back through onActivityResult,
 * where BaseWebActivity checks 20112.
 */
package com.lordefen.hifgoods.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import qrscanner.ScanActivity;

/**
 * Description : 相机权限，有权限时打开扫码（请求码 20112）
 */

public class PermissionsUtils {

    public static void doOpenCamera(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 20112);
        } else {
            activity.startActivityForResult(new Intent(activity, ScanActivity.class), 20112);
        }
    }
}
