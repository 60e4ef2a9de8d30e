/*
 * Shows a three-page swipeable introduction and then hands off to the login screen. Each page is
 * the same image fragment type, given a different drawable through its arguments bundle. All three
 * fragments are fed to a fragment pager adapter, and a page listener shows the next button only on
 * the final page. Clicking that button opens login and finishes this activity.
 */
package com.lordefen.hifgoods.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.lordefen.hifgoods.R;
import com.lordefen.hifgoods.adapter.MainVPFramentAdapter;
import com.lordefen.hifgoods.fragment.GuidePageImageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 引导页界面
 */

public class GuidePageActivity extends AppCompatActivity {

    private ViewPager viewPagerID;
    private Button btuNextID;
    private List<Fragment> mFragment = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_page);
        viewPagerID = findViewById(R.id.viewPagerID);
        btuNextID = findViewById(R.id.btuNextID);
        GuidePageImageFragment fragOne = new GuidePageImageFragment();
        GuidePageImageFragment fragTwo = new GuidePageImageFragment();
        GuidePageImageFragment fragThree = new GuidePageImageFragment();
        // The value stored under the key "imageUrl" is an int drawable resource id, not a text
        // URL.
        Bundle bundleOne = new Bundle();
        bundleOne.putInt("imageUrl", R.drawable.guide1);
        Bundle bundleTwo = new Bundle();
        bundleTwo.putInt("imageUrl", R.drawable.guide2);
        Bundle bundleThree = new Bundle();
        bundleThree.putInt("imageUrl", R.drawable.guide3);
        fragOne.setArguments(bundleOne);
        fragTwo.setArguments(bundleTwo);
        fragThree.setArguments(bundleThree);

        mFragment.add(fragOne);
        mFragment.add(fragTwo);
        mFragment.add(fragThree);

        MainVPFramentAdapter framentAdapter = new MainVPFramentAdapter(getSupportFragmentManager());
        framentAdapter.setViews(mFragment);
        viewPagerID.setAdapter(framentAdapter);

        btuNextID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuidePageActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing removes the guide from the back stack, so pressing back on the login
                // screen does not return here.
                finish();
            }
        });

        viewPagerID.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Index 2 is the last of the three pages added above, so adding or removing pages
                // means changing this index. The listener fires only on page changes, so the
                // button's state on the first page comes from the layout.
                if (position == 2) btuNextID.setVisibility(View.VISIBLE);
                else btuNextID.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


}
