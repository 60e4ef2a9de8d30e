/*
 * Robolectric tests of the main and second web screens, the picture viewer, the picture upload and
 * the QR scan button. They use app, server, uploads, folder, login and awaitToast from
 * ApiTestBase. Pages are driven by calling registered handlers through the WebView's "bridge"
 * JavaScript interface, and page load events are sent through the shadow's WebViewClient.
 * Robolectric only records started activities, so the picker and scanner are built from the
 * recorded Intents. Their results are then fed back with receiveResult, which is how uploads and
 * scanned URLs reach the screens.
 */
package com.lordefen.hifgoods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.view.ViewGroup;

import com.lordefen.hifgoods.ui.MineActivity;
import com.lordefen.hifgoods.ui.PhotoViewActivity;
import com.lordefen.hifgoods.ui.WebViewActivity;
import com.tamic.jswebview.browse.BridgeWebView;
import com.tamic.jswebview.view.ProgressBarWebView;
import com.yuyh.library.imgsel.ImgSelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import qrscanner.ScanActivity;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest extends ApiTestBase {

    /**
     * Every web screen here lays out a ProgressBarWebView with id webViewID; the BridgeWebView
     * inside it is what loads pages and holds the handlers.
     */
    private static BridgeWebView page(Activity activity) {
        return ((ProgressBarWebView) activity.findViewById(R.id.webViewID)).getWebView();
    }

    /** The page calls a handler by name through the WebView's JavaScript interface. */
    private static void call(Activity activity, String handler, String data) {
        ((BridgeWebView) shadowOf(page(activity)).getJavascriptInterface("bridge")).callHandler(handler, data);
        // The bridge posts each handler run to the main looper, so idling it makes the handler's
        // effects visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This takes the next recorded start off the queue. It throws a NullPointerException when
     * nothing was started, since getNextStartedActivity then gives null.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mainScreenLoadsTheErpPageWithTheTokenAndLeavesOnSecondBack() {
        // Token and level are set before creation, because the main screen reads them while
        // setting up its page and title bar.
        app.setToken("tok1");
        app.setLevel("2");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowWebView web = shadowOf(page(main));
        assertEquals("http://erp.example/erp", web.getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("http://erp.example/erp").contains("tok1"));
        assertEquals(View.GONE, main.findViewById(R.id.imageRightID).getVisibility());
        // The latest dialog is the loading dialog shown while the first page loads; onPageFinished
        // is expected to hide it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Two history entries give the WebView a page to go back to, and after the page finishes
        // the back arrow is expected to be visible.
        web.pushEntryToHistory("http://erp.example/erp");
        web.pushEntryToHistory("http://erp.example/erp/order");
        web.getWebViewClient().onPageFinished(page(main), "http://erp.example/erp/order");
        assertFalse(loading.isShowing());
        // A finished page on the ERP address gets the token pushed into it as a javascript: URL
        // that calls setAppToken.
        assertEquals("javascript:setAppToken(\"tok1\")", web.getLastLoadedUrl());
        assertEquals(View.VISIBLE, main.findViewById(R.id.imageLeftID).getVisibility());

        // A load error sends the WebView to the bundled error page. The next finish event comes
        // from another host, so no token script may replace that page.
        web.getWebViewClient().onReceivedError(page(main), WebViewClient.ERROR_CONNECT, "down", "http://erp.example/erp");
        assertEquals("file:///android_asset/error.html", web.getLastLoadedUrl());
        web.getWebViewClient().onPageFinished(page(main), "http://other.example/erp");
        assertEquals("a foreign page gets no token", "file:///android_asset/error.html", web.getLastLoadedUrl());

        // The first back press only shows the exit prompt toast; a second press finishes the
        // screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次后退键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void pageBridgeRunsTheMainScreenHandlers() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View back = main.findViewById(R.id.imageLeftID);
        call(main, "tabMine", "{\"href\":\"my\"}");
        assertEquals(MineActivity.class.getName(), started(main));
        // goToIndex shows the back arrow for front "0" and hides it for "1". Input that is not
        // JSON leaves the arrow as it was.
        call(main, "goToIndex", "{\"front\":\"0\"}");
        assertEquals(View.VISIBLE, back.getVisibility());
        call(main, "goToIndex", "not json");
        assertEquals(View.VISIBLE, back.getVisibility());
        call(main, "goToIndex", "{\"front\":\"1\"}");
        assertEquals(View.GONE, back.getVisibility());

        call(main, "showpic", "{\"pics\":[{\"url\":\"http://img/a.jpg\",\"original\":\"a\"},{\"url\":\"http://img/b.jpg\",\"original\":\"b\"}]}");
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals("http://img/a.jpg,http://img/b.jpg", viewer.getStringExtra("images"));
        call(main, "createGX", "{\"url\":\"http://erp.example/gx\"}");
        Intent second = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), second.getComponent().getClassName());
        assertEquals("http://erp.example/gx", second.getStringExtra("url"));
        // chooseImage takes no data and opens the picker.
        call(main, "chooseImage", "");
        assertEquals(ImgSelActivity.class.getName(), started(main));
        // share opens the same share dialog as the profile screen, found here by its QQ entry.
        call(main, "share", "{\"image\":\"http://img/a.jpg\"}");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.view_share_qq) != null);
    }

    @Test
    public void secondWebScreenOpensItsUrlAndLoadsTheUrlOfCreategxOk() {
        // The second web screen loads the url extra it was started with. creategxOk toasts success
        // and loads the url from its JSON, and the left title-bar image finishes the screen.
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", "http://erp.example/gx");
        WebViewActivity second = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("http://erp.example/gx", shadowOf(page(second)).getLastLoadedUrl());
        call(second, "creategxOk", "{\"url\":\"http://erp.example/gx/done\"}");
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals("http://erp.example/gx/done", shadowOf(page(second)).getLastLoadedUrl());
        second.findViewById(R.id.imageLeftID).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void pictureViewerShowsOnePictureAPage() {
        Intent intent = new Intent(app, PhotoViewActivity.class).putExtra("images", "http://img/a.jpg,http://img/b.jpg");
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        // The viewer's layout root is the pager itself, and each page's content description
        // carries its picture URL.
        ViewPager pager = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("http://img/a.jpg", pager.getChildAt(0).getContentDescription());
        assertEquals("http://img/b.jpg", pager.getChildAt(1).getContentDescription());
    }

    /**
     * This is the root view an activity set as its content. In the picker stub, child 0 is the
     * confirm button and child 1 the picture grid.
     */
    private static ViewGroup content(Activity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void picturesPickedOnTheMainScreenUploadAndTheReplyGoesToThePage() throws Exception {
        // Logging in first gives the upload a session on the test server.
        login("admin", "admin123", "登录成功");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // The contents include carriage returns, line feeds, dashes and a line that looks like a
        // multipart boundary. Comparing the stored bytes with these proves the upload carries file
        // contents unchanged.
        byte[] a = {(byte) 0xFF, (byte) 0xD8, 0, 13, 10, 45, 45};
        byte[] b = "\r\n--not a boundary\r\n".getBytes("UTF-8");
        // Both files go in the Pictures folder with names the picker's extension filter accepts,
        // so the grid lists exactly these two.
        Files.write(new File(pictures, "a.jpg").toPath(), a);
        Files.write(new File(pictures, "b.png").toPath(), b);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        call(main, "chooseImage", "");
        Intent pick = shadowOf(main).getNextStartedActivity();
        ImgSelActivity picker = Robolectric.buildActivity(ImgSelActivity.class, pick).setup().get();
        GridView grid = (GridView) content(picker).getChildAt(1);
        // Selecting positions 0 and 1 keeps both only if the main screen's picker config allows
        // multiple selection. Without it, the second click would clear the first.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        // The confirm button returns the selected paths as the "result" list and finishes the
        // picker.
        content(picker).getChildAt(0).performClick();
        shadowOf(main).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload runs in the background, so the test waits for its success toast before
        // checking the page.
        awaitToast("上传文件成功");
        // The server's JSON reply reaches the page as a quoted string argument to setUploadFile,
        // hence the escaped quotes.
        assertTrue(shadowOf(page(main)).getLastLoadedUrl().startsWith("javascript:setUploadFile(\"{\\\"status\\\":\\\"success\\\""));
        // The server stores each upload in a directory under uploads, keeping the file names; this
        // test makes the only upload.
        File stored = uploads.listFiles()[0];
        assertArrayEquals(a, Files.readAllBytes(new File(stored, "a.jpg").toPath()));
        assertArrayEquals(b, Files.readAllBytes(new File(stored, "b.png").toPath()));
    }

    @Test
    public void uploadFromTheSecondWebScreenToAStoppedServerToastsTheFailure() throws Exception {
        // Stopping the server before the screen exists makes the upload fail. The failure toast is
        // expected, and the loading dialog must be closed afterwards.
        server.stop();
        Intent intent = new Intent(app, WebViewActivity.class).putExtra("url", "http://erp.example/gx");
        WebViewActivity second = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        call(second, "chooseImage", "");
        Intent pick = shadowOf(second).getNextStartedActivity();
        File picture = folder.newFile("c.jpg");
        // The picker is skipped and its answer built directly: a "result" string list holding one
        // empty file's path.
        Intent picked = new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(picture.getPath())));
        shadowOf(second).receiveResult(pick, Activity.RESULT_OK, picked);
        awaitToast("上传文件失败，请稍后重试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void scanButtonAsksForTheCameraThenOpensTheScannedUrl() {
        // Level "1" shows the scan button in the title bar; the first test shows level "2" hiding
        // it.
        app.setLevel("1");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        View scan = main.findViewById(R.id.imageRightID);
        assertEquals(View.VISIBLE, scan.getVisibility());
        scan.performClick();
        // Without the camera permission the click only asks for it. Robolectric records that
        // request as a started activity, and no scanner follows it.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, the same click starts the scanner directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        scan.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class, open).setup().get();
        ((EditText) content(scanner).getChildAt(0)).setText("http://erp.example/qr");
        content(scanner).getChildAt(1).performClick();
        // The scanned text comes back as the result and is opened as the url of a second web
        // screen.
        shadowOf(main).receiveResult(open, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://erp.example/qr", web.getStringExtra("url"));

        scan.performClick();
        // An empty scan result starts nothing.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("result", ""));
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
