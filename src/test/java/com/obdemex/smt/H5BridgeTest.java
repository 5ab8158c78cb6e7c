/*
 * Robolectric tests of the web screen's JavaScript bridge, run through the fields it inherits from
 * H5Case: ac is the activity, web its WebView, page the bridge object the page script calls, and
 * app the application. Each test calls a bridge method as page script would. It then checks what
 * the activity started, which toast or dialog appeared, and what went back to the page, read
 * through url and arg. Results from other screens arrive through receiveResult, and helper
 * outcomes arrive as EventBus events.
 */
package com.obdemex.smt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jph.takephoto.model.TImage;
import com.lib.lib_ui.act.MyTakePhotoAct;
import com.lib.lib_ui.dialog.TwoBtnDialog;
import com.obdemex.smt.kytool.EventBusType;
import com.obdemex.smt.kytool.SharePreUtils;
import com.rallerel.library.http.Config;
import com.rallerel.library.http.HttpTest;

import apiserver.UploadServer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class H5BridgeTest extends H5Case {

    @Test
    public void loadsTheWebAppWithTheBridgeAndBackGoesBackInIt() {
        // The web app is loaded from the base url without its trailing slash, with JavaScript
        // enabled.
        assertEquals("https://app.example", url());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNotNull(page);
        shadowOf(web).pushEntryToHistory("https://app.example");
        shadowOf(web).pushEntryToHistory("https://app.example/b");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With history behind it, back calls goBack once and returns false. At the first entry,
        // back returns true and goBack is not called again.
        assertFalse(ac.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(web.canGoBack());
        assertTrue(ac.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
    }

    @Test
    public void onlyTheWebAppsOwnPagesOpenInTheViewAndACertificateErrorAllowsNoPlainContent() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Urls on the web app's own host stay in the WebView; any other url is started as an
        // outside activity carrying that url.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://app.example/pay"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/x"));
        assertEquals("https://other.example/x", shadowOf(ac).getNextStartedActivity().getDataString());
        // The handler is made by reflection because it has no public constructor. After the error,
        // the settings forbid mixed content.
        client.onReceivedSslError(web, ReflectionHelpers.callConstructor(SslErrorHandler.class), null);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
    }

    @Test
    public void testShowsTheTwoButtonDialogWhoseButtonsCallThePageBack() {
        // Without an argument, ok calls testBack123 with a fixed text; with an argument, cancel
        // calls testBack with none.
        page.test();
        assertEquals("H5调用Android原生的无参test方法", tap(R.id.btn_dialog_ok));
        assertEquals("javascript:testBack123('我是从安卓原生过来的')", url());
        page.test("x");
        assertEquals("H5调用Android原生的有参test方法,参数:x", tap(R.id.btn_dialog_cancle));
        assertEquals("javascript:testBack()", url());
    }

    /** Taps a button of the dialog shown and returns the dialog's message. */
    private String tap(int button) {
        // Idles, picks the last TwoBtnDialog whose dialog is showing, reads its message, clicks
        // the button and idles again so the page call is made. It fails with a
        // NullPointerException when no such dialog is shown.
        idle();
        TwoBtnDialog dialog = null;
        for (Fragment f : ac.getSupportFragmentManager().getFragments())
            if (f instanceof TwoBtnDialog && ((DialogFragment) f).getDialog().isShowing()) dialog = (TwoBtnDialog) f;
        String info = ((TextView) dialog.getDialog().findViewById(R.id.tv_dialog_info)).getText().toString();
        dialog.getDialog().findViewById(button).performClick();
        idle();
        return info;
    }

    @Test
    public void openQQStartsQQForTheNumberOrToastsABadOne() {
        page.openQQ("12345");
        Intent qq = shadowOf(ac).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, qq.getAction());
        // Only the scheme prefix and the uin ending are checked.
        assertTrue(qq.getDataString(), qq.getDataString().startsWith("mqq") && qq.getDataString().endsWith("uin=12345"));
        // A non-numeric value such as abc gets a toast and starts no activity.
        page.openQQ("abc");
        assertEquals("QQ号码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(ac).getNextStartedActivity());
    }

    @Test
    public void thirdLoginToastsAndTheWeChatLoginEventReachesThePage() throws Exception {
        // Login types 1 and 2 each answer only with a toast of their own here.
        page.thirdLogin(1);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        page.thirdLogin(2);
        assertEquals("此平台暂未开发", ShadowToast.getTextOfLatestToast());
        // Posting wx_login makes the screen read the stored wx_login value. When it is filled,
        // thirdLoginBack gets statue 1 and its fields; when it is empty, statue 2.
        SharePreUtils.putValueInfo(app, "wx_login", "{\"openid\":\"o1\",\"nickname\":\"Nick\",\"headimgurl\":\"http://h/1.png\"}");
        EventBus.getDefault().post(EventBusType.wx_login);
        JSONObject back = new JSONObject(arg("thirdLoginBack"));
        assertEquals(1, back.getInt("statue"));
        assertEquals("o1", back.getString("openid"));
        assertEquals("Nick", back.getString("nickname"));
        assertEquals("http://h/1.png", back.getString("headimgurl"));
        SharePreUtils.putValueInfo(app, "wx_login", "");
        EventBus.getDefault().post(EventBusType.wx_login);
        assertEquals(2, new JSONObject(arg("thirdLoginBack")).getInt("statue"));
    }

    @Test
    public void shareAsksForStorageThenSharesAndReportsTheOutcome() throws Exception {
        String data = "{\"title\":\"T\",\"url\":\"http://u\"}";
        page.share(data);
        // Without storage permission the first call only starts the permission library's request
        // screen, so share is called again after the grant.
        idle();
        assertEquals("com.yanzhenjie.permission.PermissionActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        page.share(data);
        // The started intent carries the share intent under EXTRA_INTENT, with the title as
        // subject and the url after a fixed line of text.
        Intent sent = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("T", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("分享内容\nhttp://u", sent.getStringExtra(Intent.EXTRA_TEXT));
        // The shareBack statue follows the outcome: 1 once sent, 0 on share_error, 2 on
        // share_cancle.
        assertEquals(1, new JSONObject(arg("shareBack")).getInt("statue"));
        EventBus.getDefault().post(EventBusType.share_error);
        assertEquals(0, new JSONObject(arg("shareBack")).getInt("statue"));
        EventBus.getDefault().post(EventBusType.share_cancle);
        assertEquals(2, new JSONObject(arg("shareBack")).getInt("statue"));
    }

    @Test
    public void callPhoneDialsTheNumberOrToastsABadOne() {
        page.callPhone("10086");
        Intent dial = shadowOf(ac).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
        page.callPhone("x");
        assertEquals("电话号码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedContactReachesThePage() throws Exception {
        // With the permission granted beforehand, openAddressBook goes straight to the picker with
        // IntentUtils.OPEN_BOOK_CODE, 258.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        page.openAddressBook();
        IntentForResult pick = shadowOf(ac).getNextStartedActivityForResult();
        assertEquals(258, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Registers Contacts under the test.contacts authority, so the returned uri resolves to
        // its single row.
        Robolectric.setupContentProvider(Contacts.class, "test.contacts");
        shadowOf(ac).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://test.contacts/data/1")));
        // The page gets a JSON array of contacts, each with name and tel.
        JSONObject contact = new JSONArray(arg("openAddressBookBack")).getJSONObject(0);
        assertEquals("Ann", contact.getString("name"));
        assertEquals("10086", contact.getString("tel"));
    }

    /**
     * A provider whose query returns one row: 10086 in the phone number column and Ann in every
     * other column. The other operations do nothing.
     */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(columns);
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++)
                row[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(columns[i]) ? "10086" : "Ann";
            c.addRow(row);
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void aPickedImageIsUploadedAndItsUrlReachesThePage() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // openCamera and openPhone both go through MyTakePhotoAct with request code 18; the camera
        // intent carries isCamer set to true.
        page.openCamera();
        IntentForResult camera = shadowOf(ac).getNextStartedActivityForResult();
        assertTrue(camera.intent.getBooleanExtra("isCamer", false));
        page.openPhone();
        IntentForResult pick = shadowOf(ac).getNextStartedActivityForResult();
        for (IntentForResult r : new IntentForResult[]{camera, pick}) {
            assertEquals(MyTakePhotoAct.class.getName(), r.intent.getComponent().getClassName());
            assertEquals(18, r.requestCode);
        }
        File dir = Files.createTempDirectory("upload").toFile();
        File image = new File(dir, "a.png");
        // These bytes are saved as a.png; the upload must store them unchanged.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        Files.write(image.toPath(), png);
        // The server keeps uploads under dir/server.
        UploadServer server = new UploadServer(new File(dir, "server"));
        try {
            // The API base url is pointed at the local server, and HttpTest.retrofitOnMainLooper
            // is called before the picked result arrives.
            Config.setBaseUrl(server.baseUrl());
            HttpTest.retrofitOnMainLooper();
            shadowOf(ac).receiveResult(pick.intent, Activity.RESULT_OK, picked(image.getPath()));
            // The upload ends asynchronously; waitFor checks for the callback url for up to 5000
            // ms.
            waitFor(() -> url().startsWith("javascript:imageChosseBack("), 5000);
            String stored = arg("imageChosseBack");
            // The page gets the stored file's url under files/ on the server, and exactly one
            // file, with the same bytes, was kept.
            assertTrue(stored, stored.startsWith(server.baseUrl() + "files/"));
            File[] kept = new File(dir, "server").listFiles();
            assertEquals(1, kept.length);
            assertTrue(java.util.Arrays.equals(png, Files.readAllBytes(kept[0].toPath())));
        } finally {
            // The server is stopped even when an assertion fails.
            server.stop();
        }
        // A picked path with no file behind it ends in a toast.
        shadowOf(ac).receiveResult(camera.intent, Activity.RESULT_OK, picked(new File(dir, "none.jpg").getPath()));
        assertEquals("图片错误，请联系开发人员", ShadowToast.getTextOfLatestToast());
    }

    private static Intent picked(String path) {
        // Builds the intent that MyTakePhotoAct returns: a list of TImage under IMGS_DATA.
        ArrayList<TImage> images = new ArrayList<>();
        images.add(new TImage(path));
        return new Intent().putExtra(MyTakePhotoAct.IMGS_DATA, images);
    }
}
