/*
 * Robolectric tests drive MyCardActivity, its share panel and ContactUsActivity's save button
 * against StubBackend, which setUp starts through Screens.backend and tearDown stops, so each test
 * gets its own backend and signed-in pin. Server replies and saves finish asynchronously, so any
 * state they produce is checked through Screens.waitFor, which pumps the main looper between
 * polls. Helpers wait for a ready card, open the panel, install a WeChat package, cache a doctor
 * in DoctorInfoManager, deny the last permission request and inspect DCIM files and broadcasts.
 * cacheDoctor, deny, savedFiles, assertScanned and the two toast texts are package-level because
 * QrCodeScreensTest reuses them.
 */
package com.jd.dh.personal;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.android.material.tabs.TabLayout;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.common.user.doc.DoctorInfoManager;
import com.jd.dh.personal.activity.ContactUsActivity;
import com.jd.dh.personal.activity.MyCardActivity;
import com.jd.dh.personal.widget.tablayout.EnhanceTabLayout;
import com.jd.dh.stub.server.StubBackend;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 13 (MyCardActivity) and the share panel of job 14 (BaseSharableActivity, ShareUtil). */
@RunWith(RobolectricTestRunner.class)
public class MyCardActivityTest {

    /**
     * Toast expected when save or share is tapped before a QR code has been drawn;
     * QrCodeScreensTest checks its own screens against the same text.
     */
    static final String NOT_READY = "二维码正在生成中，请稍后再试";
    /**
     * Toast expected once an image has been written to DCIM, shared with QrCodeScreensTest so both
     * classes check saving the same way.
     */
    static final String SAVED = "已保存到系统相册";

    /**
     * The Robolectric application, whose shadow records started activities, granted permissions,
     * popups and broadcasts from every activity in the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Must run before any activity is built, because the screens request data from the backend
        // while they are set up.
        Screens.backend();
    }

    @After
    public void tearDown() {
        // Stops the backend so the next test starts its own through Screens.backend.
        StubBackend.stop();
    }

    @Test
    public void showsTheDoctorsCardWithItsQrCodeAndSavesItUnderDcim() throws Exception {
        // Granted up front so the save click goes straight to writing;
        // deniedStoragePermissionToasts covers the refused branch.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyCardActivity card = startReady();
        // Screens.texts joins the shown TextView texts in view order, one per line, so this
        // requires name, title, second department and hospital as four consecutive rows.
        assertTrue(Screens.texts(card.getWindow().getDecorView()).contains("张明\n主任医师\n心血管内科\n北京协和医院"));
        card.findViewById(R.id.mycard_save).performClick();
        // Requires both the toast and exactly one matching file, so a second image with the same
        // prefix in DCIM would fail this test.
        assertTrue(Screens.waitFor(() -> SAVED.equals(ShadowToast.getTextOfLatestToast()) && savedFiles().length == 1));
        assertScanned(savedFiles()[0]);
    }

    @Test
    public void sharePanelSendsTheCardToWeChatChatOrMomentsAndReportsEveryDismissal() throws Exception {
        // A doctor is cached for the signed-in pin before the card starts.
        cacheDoctor("张明");
        MyCardActivity card = startReady();
        // Single-element array so the lambda can count; four dismissals are expected: the close
        // without WeChat, the chat send, the timeline send and the cancel.
        int[] dismissed = {0};
        card.setShareDialogInterface(() -> dismissed[0]++);

        // WeChat is not installed: the chat button only closes the panel
        PopupWindow panel = openPanel(card);
        panel.getContentView().findViewById(R.id.share_panel_wx).performClick();
        assertFalse(panel.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // From here the package manager reports a WeChat package with the signature the SDK reads,
        // so the share buttons start an activity in that package.
        installWeChat();
        openPanel(card).getContentView().findViewById(R.id.share_panel_wx).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The SDK passes the message content as a string extra, and it must carry the configured
        // app id.
        assertTrue(sent.getStringExtra("_mmessage_content").contains("appid=wx0000000000000000"));
        // Rebuilds the request from the intent extras so its scene and message fields can be read
        // back.
        SendMessageToWX.Req chat = new SendMessageToWX.Req(sent.getExtras());
        assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
        // Title is the title name followed by the doctor name; the description is hospital,
        // newline, second department.
        assertEquals("主任医师张明邀请您问诊", chat.message.title);
        assertEquals("北京协和医院\n心血管内科", chat.message.description);
        // The webpage URL is the relative QR path exactly, with no backend base URL in front of
        // it.
        assertEquals("qr/1001.png", ((WXWebpageObject) chat.message.mediaObject).webpageUrl);
        assertTrue(chat.message.thumbData.length > 0);

        // The friend button sends the same kind of request, but to the timeline scene instead of
        // the chat session.
        openPanel(card).getContentView().findViewById(R.id.share_panel_wx_friend).performClick();
        assertEquals(SendMessageToWX.Req.WXSceneTimeline,
                new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras()).scene);

        panel = openPanel(card);
        // Cancel closes the panel and, as the next lines check, starts nothing.
        panel.getContentView().findViewById(R.id.share_panel_cancel).performClick();
        assertFalse(panel.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Every one of the four closes reached the listener set on the card.
        assertEquals(4, dismissed[0]);
    }

    @Test
    public void codes3And1023OpenTheForceLogoutLinkAndShowNoCard() throws Exception {
        // Each code gets a new activity and must produce the same force-logout outcome.
        for (int code : new int[]{3, 1023}) {
            // Queues a failure with this code and message for the next getDoctorInfo request.
            StubBackend.failNext("amos_saas_getDoctorInfo", code, "登录已失效");
            MyCardActivity card = Robolectric.buildActivity(MyCardActivity.class, new Intent()).setup().get();
            Intent[] link = {null};
            // The lambda keeps the first non-null started intent in link[0] so it can be inspected
            // after the wait.
            assertTrue(Screens.waitFor(() -> (link[0] = shadowOf(app).getNextStartedActivity()) != null));
            assertEquals(Intent.ACTION_VIEW, link[0].getAction());
            // The VIEW link's data must contain a JSON des field equal to forcelogout.
            assertTrue(link[0].getDataString().contains("\"des\":\"forcelogout\""));
            // No tab means no card was built after the failed response.
            assertEquals(0, tabs(card).getTabCount());
        }
    }

    @Test
    public void otherFailureShowsTheCachedDoctorWhoseCardRefusesSaveAndShareWithoutQrCode() throws Exception {
        // The host handler is saved and a recording one installed, so an uncaught exception on
        // this thread during the failed load ends up in crash[0].
        Thread.UncaughtExceptionHandler host = Thread.currentThread().getUncaughtExceptionHandler();
        Throwable[] crash = {null};
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        StubBackend.failNext("amos_saas_getDoctorInfo", 500, "服务繁忙");
        MyCardActivity none = Robolectric.buildActivity(MyCardActivity.class, new Intent()).setup().get();
        // The loading dialog going away marks the end of the failed request.
        assertTrue(Screens.waitFor(() -> none.getSupportFragmentManager().findFragmentByTag("JdLoadingDialog") == null));
        // Restored before asserting, so a failed assertion cannot leave the recording handler
        // installed.
        Thread.currentThread().setUncaughtExceptionHandler(host);
        assertNull(crash[0]);
        assertEquals(0, tabs(none).getTabCount()); // nothing cached: no card

        // With a doctor cached, the same failure falls back to the cached data, but no QR code is
        // drawn.
        cacheDoctor("缓存医生");
        StubBackend.failNext("amos_saas_getDoctorInfo", 500, "服务繁忙");
        MyCardActivity card = Robolectric.buildActivity(MyCardActivity.class, new Intent()).setup().get();
        assertTrue(Screens.waitFor(() -> Screens.texts(card.getWindow().getDecorView()).contains("缓存医生")));
        card.findViewById(R.id.mycard_save).performClick();
        // Save refuses before any storage permission request, which is why the next line finds
        // none recorded.
        assertEquals(NOT_READY, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getLastRequestedPermission());
        // Reset so the share click's toast is known to come from that click and not from the save
        // above.
        ShadowToast.reset();
        card.findViewById(R.id.mycard_shared).performClick();
        assertEquals(NOT_READY, ShadowToast.getTextOfLatestToast());
        // Share refuses without creating any popup.
        assertNull(shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void deniedStoragePermissionToasts() throws Exception {
        // No permission is granted in this test, so the save click records a permission request
        // for deny to answer.
        MyCardActivity card = startReady();
        card.findViewById(R.id.mycard_save).performClick();
        deny(card);
        assertEquals("请打开存储空间权限", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // ContactUsActivity's save button goes through the same permission request and shows the
        // same toast.
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, new Intent()).setup().get();
        contact.findViewById(R.id.contact_us_save_pic).performClick();
        deny(contact);
        assertEquals("请打开存储空间权限", ShadowToast.getTextOfLatestToast());
    }

    private MyCardActivity startReady() throws Exception {
        MyCardActivity card = Robolectric.buildActivity(MyCardActivity.class, new Intent()).setup().get();
        // Ready means one tab plus a QR ImageView holding a drawable; the null check covers a view
        // that has not been inflated yet.
        assertTrue(Screens.waitFor(() -> tabs(card).getTabCount() == 1 && card.findViewById(R.id.mycard_code_info) != null
                && ((ImageView) card.findViewById(R.id.mycard_code_info)).getDrawable() != null));
        return card;
    }

    private static TabLayout tabs(MyCardActivity card) {
        // The tabs live inside EnhanceTabLayout, and its inner TabLayout supplies the tab count.
        return ((EnhanceTabLayout) card.findViewById(R.id.tabLayout)).getTabLayout();
    }

    private PopupWindow openPanel(MyCardActivity card) {
        card.findViewById(R.id.mycard_shared).performClick();
        // The latest popup is the one the share click just opened; the isShowing assert fails at
        // once if share refused.
        PopupWindow panel = shadowOf(app).getLatestPopupWindow();
        assertTrue(panel.isShowing());
        return panel;
    }

    /** The WeChat app's stand-in: its package, signed with the signature the SDK trusts. */
    private void installWeChat() throws Exception {
        // The private static constant is read by reflection; get(null) works because the field is
        // static.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** The doctor the host app keeps for the signed-in pin. */
    static void cacheDoctor(String name) {
        // Only the fields shown on the card and in the share message are filled in.
        DocInfoEntity doctor = new DocInfoEntity();
        doctor.name = name;
        doctor.titleName = "主任医师";
        doctor.firstDepartmentName = "内科";
        doctor.secondDepartmentName = "心血管内科";
        doctor.hospitalName = "北京协和医院";
        // Stored under Screens.PIN, the pin that backend signs in, so the screens read this entry.
        DoctorInfoManager.getInstance().setDoctorInfo(RuntimeEnvironment.getApplication(), Screens.PIN, doctor);
    }

    static void deny(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // One denied result per requested permission, so the activity sees every permission it
        // asked for refused.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        // Reuses the recorded request code so the activity handles the result for the request its
        // click made.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    static File[] savedFiles() {
        // Only share_qrcode_image_ files ending in .png count, which keeps other images in DCIM
        // out of the counts.
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .listFiles((dir, name) -> name.startsWith("share_qrcode_image_") && name.endsWith(".png"));
        // listFiles returns null when DCIM does not exist, and an empty array keeps length checks
        // from failing on null.
        return files == null ? new File[0] : files;
    }

    /** The saved file is not empty and the media scanner was asked for it. */
    static void assertScanned(File file) {
        assertTrue(file.length() > 0);
        // A scan-file broadcast must name exactly this file's path in its data URI.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction()) && file.getPath().equals(i.getData().getPath())));
    }
}
