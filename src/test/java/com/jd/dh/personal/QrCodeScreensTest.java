/*
 * Robolectric tests for ContactUsActivity and the two BaseSharableActivity screens in QR_SCREENS,
 * with StubBackend started and stopped around each test. They reuse MyCardActivityTest's toast
 * texts, cached doctor and DCIM helpers, so saving is checked the same way in both classes. The QR
 * screens show cached doctor data first, then the server's doctor and QR code, and open the share
 * panel only once the QR code is drawn.
 */
package com.jd.dh.personal;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jd.dh.personal.activity.BaseSharableActivity;
import com.jd.dh.personal.activity.ContactUsActivity;
import com.jd.dh.personal.activity.PatientReinquiryActivity;
import com.jd.dh.personal.activity.ReferralActivity;
import com.jd.dh.stub.server.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15 (ContactUsActivity, with the save-QR of job 14) and 16 (ReferralActivity, PatientReinquiryActivity). */
@RunWith(RobolectricTestRunner.class)
public class QrCodeScreensTest {

    /**
     * Each test loops over these types, using view ids that both screens share.
     */
    private static final List<Class<? extends BaseSharableActivity>> QR_SCREENS =
            Arrays.asList(ReferralActivity.class, PatientReinquiryActivity.class);

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Screens.backend();
    }

    @After
    public void tearDown() {
        StubBackend.stop();
    }

    @Test
    public void contactUsSavesItsQrLayoutAsPngUnderDcimAndShares() throws Exception {
        // Both permissions are granted so the save click proceeds without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, new Intent()).setup().get();
        contact.findViewById(R.id.contact_us_save_pic).performClick();
        // Same check as on the card: the saved toast plus exactly one share_qrcode_image_ PNG.
        assertTrue(Screens.waitFor(() -> MyCardActivityTest.SAVED.equals(ShadowToast.getTextOfLatestToast())
                && MyCardActivityTest.savedFiles().length == 1));
        MyCardActivityTest.assertScanned(MyCardActivityTest.savedFiles()[0]);

        // the share icon of the title bar is hidden on this screen, its click still opens the panel
        contact.findViewById(R.id.contact_us_title).findViewById(R.id.ivRight).performClick();
        assertTrue(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    @Test
    public void qrScreensShowTheCachedDoctorThenTheServersQrCodeAndShare() throws Exception {
        // The cached name differs from the server's, so the test can tell cached data from fetched
        // data.
        MyCardActivityTest.cacheDoctor("缓存医生");
        for (Class<? extends BaseSharableActivity> type : QR_SCREENS) {
            BaseSharableActivity screen = Robolectric.buildActivity(type, new Intent()).setup().get();
            TextView name = screen.findViewById(R.id.tvDoctorName);
            // Checked at once, before any wait; the cached and the server doctor share this
            // hospital.
            assertEquals("北京协和医院", ((TextView) screen.findViewById(R.id.tvDoctorHospitalName)).getText().toString());
            ImageView qr = screen.findViewById(R.id.ivQrCode);
            // Ready once the name has changed to the server's doctor and the QR image has a
            // drawable.
            assertTrue(Screens.waitFor(() -> "张明".contentEquals(name.getText()) && qr.getDrawable() != null));
            screen.findViewById(R.id.ivRight).performClick();
            PopupWindow panel = shadowOf(app).getLatestPopupWindow();
            assertTrue(panel.isShowing());
            // Dismissed so the panel does not stay open while the next screen type is tested.
            panel.dismiss();
        }
    }

    @Test
    public void shareRefusesUntilTheQrCodeIsShown() throws Exception {
        MyCardActivityTest.cacheDoctor("缓存医生");
        for (Class<? extends BaseSharableActivity> type : QR_SCREENS) {
            // Queues a failure with code 1 for the QR code request of the screen built next.
            StubBackend.failNext("amos_saas_queryDoctorQrCode", 1, "二维码生成失败");
            BaseSharableActivity screen = Robolectric.buildActivity(type, new Intent()).setup().get();
            // The failure message reaches the screen as a toast.
            assertTrue(Screens.waitFor(() -> "二维码生成失败".equals(ShadowToast.getTextOfLatestToast())));
            screen.findViewById(R.id.ivRight).performClick();
            // Checked without waiting: the refusal toast comes straight from the click.
            assertEquals(MyCardActivityTest.NOT_READY, ShadowToast.getTextOfLatestToast());
            // No popup was created at all for either screen.
            assertNull(shadowOf(app).getLatestPopupWindow());
        }
    }
}
