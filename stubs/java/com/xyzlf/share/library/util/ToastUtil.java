/*
 * Stand-in for the share SDK (com.xyzlf.share.library), which no registry here serves.
 */
package com.xyzlf.share.library.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String text, boolean isShort) {
        Toast.makeText(context, text, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
