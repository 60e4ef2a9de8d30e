/*
 * Base for tests that talk to a real HTTP server. Before each test it copies the users fixture
 * into a temporary folder and starts ErpApiServer with that copy and an uploads folder. It passes
 * port 0 and reads back the real port, then points RetrofitUtils at the server through the
 * hifgoods.api system property; after each test the server stops. Replies arrive on the main
 * looper from another thread, so awaitToast drives that looper, and login goes through the real
 * login screen and password dialog.
 */
package com.lordefen.hifgoods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.lordefen.hifgoods.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import erpapi.ErpApiServer;

/** Runs each test against the ERP API stand-in on 127.0.0.1, with its own copy of the users file. */
public abstract class ApiTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    protected ErpApiServer server;
    protected File uploads;
    protected MyApplication app;

    @Before
    public void startServer() throws Exception {
        // Each test gets its own copy of the users file, so a change made through the server in
        // one test can't reach the next.
        File users = folder.newFile("users.txt");
        Files.copy(Paths.get("stubs/server/users.txt"), users.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        uploads = folder.newFolder("uploads");
        server = new ErpApiServer(0, users, uploads);
        // Must be set before any request; RetrofitUtils reads the property on each call.
        System.setProperty("hifgoods.api", "http://127.0.0.1:" + server.getPort() + "/");
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper run until the app shows this toast (the server answers on another thread). */
    protected static void awaitToast(String text) throws InterruptedException {
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds. The
        // assert then makes a timeout fail and show the last toast actually seen.
        for (int i = 0; i < 500 && !text.equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Logs in through the login screen and its password dialog, as a user would. */
    protected LoginActivity login(String account, String password, String toast) throws InterruptedException {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.editLoginAccountID)).setText(account);
        login.findViewById(R.id.btuLoginID).performClick();
        // Waiting for this toast means the role check has answered, so the password dialog is now
        // the latest dialog.
        awaitToast("请输入密码");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editContextID)).setText(password);
        dialog.findViewById(R.id.mConfirm).performClick();
        // The expected toast is a parameter, so callers can drive failed logins through the same
        // steps.
        awaitToast(toast);
        return login;
    }
}
