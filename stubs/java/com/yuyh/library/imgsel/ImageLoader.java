/*
 * Stand-in for the image picker (com.yuyh.library.imgsel), which no registry here serves:
 * how the picker shows a picture.
 */
package com.yuyh.library.imgsel;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}
