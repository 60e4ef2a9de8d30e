/*
 * Pages through images passed as one comma-separated images extra, loading each into a new
 * ImageView with Glide; the pager itself is the content view. Example: "a,b" gives two pages.
 */
package com.lordefen.hifgoods.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordefen.hifgoods.common.BaseAppActivity;

/**
 * Description : 图片查看，images 参数为逗号分隔的图片地址，一页一张
 */

public class PhotoViewActivity extends BaseAppActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is required. String.split drops trailing empty items, so "a,b," gives two
        // pages, while "a,,b" gives three with an empty middle address.
        final String[] images = getIntent().getStringExtra("images").split(",");
        ViewPager viewPager = new ViewPager(this);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A page is identified by its view, because instantiateItem returns the ImageView
                // itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PhotoViewActivity.this);
                // The address doubles as the accessibility description.
                imageView.setContentDescription(images[position]);
                Glide.with(PhotoViewActivity.this).load(images[position]).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets ViewPager drop pages that fall outside its offscreen
                // limit.
                container.removeView((View) object);
            }
        });
        setContentView(viewPager);
    }
}
