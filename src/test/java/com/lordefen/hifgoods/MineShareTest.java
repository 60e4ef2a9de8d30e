/*
 * Robolectric tests of the profile screen, its share dialog and the about screen, all reading
 * session state kept in the shared MyApplication object. The state must be set before
 * Robolectric.setupActivity because the profile screen shows what it finds when it is created.
 * Robolectric only records activities started by another, so the share test builds the share
 * handler itself from the recorded Intent. It then passes the handler's result back to the profile
 * screen by hand and checks what that screen logs.
 */
package com.lordefen.hifgoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lordefen.hifgoods.ui.AboutActivity;
import com.lordefen.hifgoods.ui.LoginActivity;
import com.lordefen.hifgoods.ui.MineActivity;
import com.xyzlf.share.library.ShareHandlerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MineShareTest {

    /**
     * Robolectric creates the application for each test, so state set through these setters does
     * not carry over between tests.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Test
    public void mineShowsTheSessionAndLogsOut() {
        // With level "2" and no user name set, the screen shows its fallback name and hides the
        // password-editing row. The second half of the test shows level "1" makes that row
        // visible.
        app.setMobile("admin");
        app.setToken("tok1");
        app.setLevel("2");
        MineActivity mine = Robolectric.setupActivity(MineActivity.class);
        assertEquals("未知用户", ((TextView) mine.findViewById(R.id.textUserNameID)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.editPasswordLayoutID).getVisibility());
        mine.findViewById(R.id.aboutLayoutID).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        // Logging out clears the token and level but keeps the mobile number. It then starts the
        // login screen and finishes the profile screen.
        mine.findViewById(R.id.btuOutID).performClick();
        assertEquals("", app.getToken());
        assertEquals("", app.getLevel());
        assertEquals("admin", app.getMobile());
        assertEquals(LoginActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mine.isFinishing());

        // A fresh profile screen is set up because the new level and name are only picked up at
        // creation.
        app.setLevel("1");
        app.setUser_name("管理员");
        mine = Robolectric.setupActivity(MineActivity.class);
        assertEquals("管理员", ((TextView) mine.findViewById(R.id.textUserNameID)).getText().toString());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.editPasswordLayoutID).getVisibility());
    }

    @Test
    public void shareHandsTheTextToEachChannelAndReportsTheResult() {
        MineActivity mine = Robolectric.setupActivity(MineActivity.class);
        // These are parallel arrays: index i gives the dialog entry clicked and what the sent
        // Intent should carry. For example, i = 1 clicks the SMS entry and expects ACTION_SENDTO
        // with scheme "smsto", no package and channel 32.
        int[] entries = {R.id.view_share_qq, R.id.view_share_sms, R.id.view_share_email};
        String[] actions = {Intent.ACTION_SEND, Intent.ACTION_SENDTO, Intent.ACTION_SENDTO};
        String[] schemes = {null, "smsto", "mailto"};
        String[] packages = {"com.tencent.mobileqq", null, null};
        int[] channels = {8, 32, 64};
        for (int i = 0; i < entries.length; i++) {
            mine.findViewById(R.id.shareLayoutID).performClick();
            // Each click on the share row opens a new dialog, so the latest dialog is the one from
            // this round.
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(entries[i]).performClick();
            assertFalse(dialog.isShowing());
            Intent share = shadowOf(mine).getNextStartedActivity();
            // The share handler is only recorded as started, not run, so it is built here from
            // that Intent. The Intent it starts in turn is the one aimed at the channel's app.
            ShareHandlerActivity handler = Robolectric.buildActivity(ShareHandlerActivity.class, share).setup().get();
            Intent sent = shadowOf(handler).getNextStartedActivity();
            assertEquals(actions[i], sent.getAction());
            assertEquals(schemes[i], sent.getScheme());
            assertEquals(packages[i], sent.getPackage());
            assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://fir.im/hiyanghuo"));
            // Returning the handler's result to the profile screen triggers its result handling,
            // which adds one log entry under tag "share" per round. So entry i belongs to round i;
            // the third round reads entry 2 and expects channel 64.
            shadowOf(mine).receiveResult(share, shadowOf(handler).getResultCode(), shadowOf(handler).getResultIntent());
            assertEquals("分享成功, channel " + channels[i], ShadowLog.getLogsForTag("share").get(i).msg);
        }

        // The cancel button closes the dialog without starting any activity.
        mine.findViewById(R.id.shareLayoutID).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_cancel_btn).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void aboutShowsTheAppNameAndVersion() {
        // The about screen shows the app name and version on two lines, and its left title-bar
        // image finishes it.
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("Hi洋货\n版本 1.0", ((TextView) about.findViewById(R.id.textAboutID)).getText().toString());
        about.findViewById(R.id.imageLeftID).performClick();
        assertTrue(about.isFinishing());
    }
}
