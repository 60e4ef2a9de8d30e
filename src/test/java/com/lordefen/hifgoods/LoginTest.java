/*
 * Runs the login flow against the local server from ApiTestBase: the account check and click
 * throttle, password and SMS login, the input dialogs, and changing the password. Replies arrive
 * off the main thread, so each network step waits with awaitToast, while checks made without the
 * network read the latest toast directly. Each Thread.sleep(1000) between taps outlasts
 * BaseAppActivity's one-second throttle, which would otherwise reject the next tap.
 */
package com.lordefen.hifgoods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.lordefen.hifgoods.ui.EditPasswrodActivity;
import com.lordefen.hifgoods.ui.LoginActivity;
import com.lordefen.hifgoods.widget.DialogAuthCode;
import com.lordefen.hifgoods.widget.DialogPassWord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ApiTestBase {

    @Test
    public void accountCheckPrefillsRefusesAndPicksTheStepByRole() throws Exception {
        // A stored mobile must appear in the account field when the screen starts.
        app.setMobile("nobody");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        EditText account = login.findViewById(R.id.editLoginAccountID);
        assertEquals("nobody", account.getText().toString());
        account.setText("");
        login.findViewById(R.id.btuLoginID).performClick();
        assertEquals("帐号或手机号不能为空", ShadowToast.getTextOfLatestToast());
        // This tap comes within a second of the last one, so the throttle passes false and no
        // second toast appears, which the toast count confirms.
        login.findViewById(R.id.btuLoginID).performClick();
        assertEquals("a second tap within a second is ignored", 1, ShadowToast.shownToastCount());

        Thread.sleep(1000);
        account.setText("nobody");
        login.findViewById(R.id.btuLoginID).performClick();
        awaitToast("帐号不存在或无权登录");
        assertFalse("no step dialog, loading closed", ShadowDialog.getLatestDialog().isShowing());

        Thread.sleep(1000);
        account.setText("13800000000");
        login.findViewById(R.id.btuLoginID).performClick();
        awaitToast("请输入短信验证码");
        // This account's role leads to the SMS code step, so the dialog shown is a DialogAuthCode.
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogAuthCode);

        InputMethodManager imm = (InputMethodManager) login.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(account, 0);
        // A touch on the outermost layout must close the keyboard opened just before.
        login.findViewById(R.id.outermostLayoutID).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void passwordLoginRefusesEmptyAndWrongThenStoresTheSession() throws Exception {
        // An empty password gives the empty-field toast, and the same dialog is reused for the
        // next tries.
        LoginActivity login = login("admin", "", "密码或验证码不能为空");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editContextID)).setText("wrong");
        dialog.findViewById(R.id.mConfirm).performClick();
        awaitToast("帐号、密码或验证码错误");
        // A wrong password keeps the dialog open and starts no activity, so the user can try
        // again.
        assertTrue(dialog.isShowing());
        assertEquals(null, shadowOf(login).getNextStartedActivity());

        ((EditText) dialog.findViewById(R.id.editContextID)).setText("admin123");
        dialog.findViewById(R.id.mConfirm).performClick();
        awaitToast("登录成功");
        assertFalse(dialog.isShowing());
        // Success stores the session fields from the reply plus the typed account as mobile, then
        // opens MainActivity and finishes the login screen.
        assertFalse(app.getToken().isEmpty());
        assertEquals("admin", app.getMobile());
        assertEquals("1", app.getLevel());
        assertEquals("管理员", app.getUser_name());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void dialogsHandTheTypedTextToTheirListener() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        final String[] got = new String[2];
        DialogPassWord password = new DialogPassWord(login);
        password.setTiTle("新密码");
        assertEquals("新密码", password.textTitleID.getText().toString());
        // The surrounding spaces show that the password dialog trims the text before passing it
        // on.
        password.editContextID.setText(" secret ");
        password.setOnPositiveClickListener((dialog, text) -> got[0] = text);
        password.findViewById(R.id.mConfirm).performClick();
        DialogAuthCode code = new DialogAuthCode(login);
        code.editCodeID.setText("123456");
        code.setOnPositiveClickListener((dialog, text) -> got[1] = text);
        code.findViewById(R.id.mConfirm).performClick();
        assertEquals("secret", got[0]);
        assertEquals("123456", got[1]);
    }

    @Test
    public void smsCodeIsSentCountedDownAndLogsIn() throws Exception {
        // The server prints the SMS code to System.out, so output is captured until the send toast
        // appears and then restored.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.editLoginAccountID)).setText("13800000000");
        login.findViewById(R.id.btuLoginID).performClick();
        awaitToast("请输入短信验证码");
        DialogAuthCode dialog = (DialogAuthCode) ShadowDialog.getLatestDialog();
        TextView getCode = dialog.btuCodeID;
        getCode.performClick();
        awaitToast("发送验证码成功，请注意查收");
        System.setOut(out);
        // Right after sending, the button is disabled and shows the full 60 seconds.
        assertFalse(getCode.isEnabled());
        assertEquals("60秒", getCode.getText().toString());
        // Advancing the main looper 61 seconds runs the whole 60-second countdown, so onFinish
        // restores the label and enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals("获取验证码", getCode.getText().toString());

        // The six-digit code is taken from the captured output and typed into the dialog, as a
        // user would type the received SMS.
        Matcher code = Pattern.compile("SMS code for 13800000000: (\\d{6})").matcher(printed.toString("UTF-8"));
        assertTrue(code.find());
        dialog.editCodeID.setText(code.group(1));
        dialog.findViewById(R.id.mConfirm).performClick();
        awaitToast("登录成功");
        // This account's session carries level 2, unlike admin's level 1.
        assertEquals("2", app.getLevel());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordChangeEndsTheSessionAndOnlyTheNewPasswordLogsIn() throws Exception {
        login("admin", "admin123", "登录成功");
        EditPasswrodActivity edit = Robolectric.setupActivity(EditPasswrodActivity.class);
        EditText oldPassword = edit.findViewById(R.id.editLoginOldPasswrodID);
        EditText newPassword = edit.findViewById(R.id.editLoginNewPasswrodID);
        // The old password is checked first: an empty one is reported before the new field is
        // looked at.
        edit.findViewById(R.id.btuConmitID).performClick();
        assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
        oldPassword.setText("wrong");
        edit.findViewById(R.id.btuConmitID).performClick();
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        newPassword.setText("secret9");
        edit.findViewById(R.id.btuConmitID).performClick();
        awaitToast("旧密码错误");

        oldPassword.setText("admin123");
        edit.findViewById(R.id.btuConmitID).performClick();
        // A successful change clears the token but keeps the mobile, the same split as loginOut,
        // and returns to login with the task cleared.
        awaitToast("修改成功，请重新登录");
        assertEquals("", app.getToken());
        assertEquals("admin", app.getMobile());
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // After the change the old password must fail and only the new one may log in.
        login("admin", "admin123", "帐号、密码或验证码错误");
        login("admin", "secret9", "登录成功");
    }
}
