/*
 * Shows one image whose drawable resource id comes from the imageUrl argument; CENTER_CROP fills
 * the view and crops whatever overflows.
 */
package com.lordefen.hifgoods.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Description : 引导页图片，参数 imageUrl 为图片资源 id
 */

public class GuidePageImageFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Arguments must carry imageUrl as an int resource id; without any arguments getArguments
        // returns null and this line throws.
        imageView.setImageResource(getArguments().getInt("imageUrl"));
        return imageView;
    }
}
