/*
 * Checks the guide screen: three pages, the next button shown only on the last page and hidden
 * again when leaving it, and a tap on it starting LoginActivity and finishing the guide.
 */
package com.lordefen.hifgoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.lordefen.hifgoods.ui.GuidePageActivity;
import com.lordefen.hifgoods.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void guideShowsThreePagesAndNextOnlyOnLastOpensLogin() {
        GuidePageActivity guide = Robolectric.setupActivity(GuidePageActivity.class);
        ViewPager pager = guide.findViewById(R.id.viewPagerID);
        View next = guide.findViewById(R.id.btuNextID);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(View.GONE, next.getVisibility());
        // Index 2 is the last of the three pages, the only one where next appears.
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, next.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, next.getVisibility());
        pager.setCurrentItem(2);
        next.performClick();
        // Robolectric records the started intent instead of launching it, so the target class can
        // be read from that intent.
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }
}
