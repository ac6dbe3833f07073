/*
 * Robolectric tests of RxSignFinishActivity against StubBackend: preview opens
 * AgreementPreviewActivity with the agreement image URL, download writes a PNG under DCIM, contact
 * opens an app link, and the title goes back to the main screen. The screen's
 * RxSignFinishViewModel holds an automatic link fetch started with the screen and a manual one
 * started by tapping preview; tests wait on their LiveData values. The signed-in pin comes from
 * the personal.pin system property, which tearDown restores.
 */
package com.jd.dh.personal;

import android.content.Intent;
import android.os.Environment;

import androidx.lifecycle.ViewModelProviders;

import com.jd.dh.common.tools.network.HttpSettingsUtils;
import com.jd.dh.personal.activity.AgreementPreviewActivity;
import com.jd.dh.personal.activity.RxSignFinishActivity;
import com.jd.dh.personal.viewmodel.RxSignFinishViewModel;
import com.jd.dh.stub.server.StubBackend;
import com.weltetia.common.ui.PhotoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RxSignFinishActivityTest {

    /**
     * Base URL returned by the started backend, used to build the expected preview URL.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = Screens.backend();
    }

    @After
    public void tearDown() {
        // Reset because emptyLinkFetchesAgainAndToasts switches to another pin, and later tests
        // expect the seeded one.
        System.setProperty("personal.pin", Screens.PIN);
        StubBackend.stop();
    }

    @Test
    public void previewDownloadContactAndBack() throws Exception {
        RxSignFinishActivity activity = Robolectric.buildActivity(RxSignFinishActivity.class, new Intent()).setup().get();
        // The provider is scoped to the activity, so this is the same ViewModel instance the
        // activity uses.
        RxSignFinishViewModel model = ViewModelProviders.of(activity).get(RxSignFinishViewModel.class);
        // The automatic fetch has finished once its state holds a value.
        assertTrue(Screens.waitFor(() -> model.getAutoDataState().getValue() != null));

        activity.findViewById(R.id.personal_sign_finish_tv_preview).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview URL is the backend base followed by the seeded agreement image path.
        assertEquals(base + "img/seed/agreement_1001.png", preview.getStringExtra("key_url"));
        AgreementPreviewActivity previewScreen = Robolectric.buildActivity(AgreementPreviewActivity.class, preview).setup().get();
        PhotoView photo = previewScreen.findViewById(R.id.pv_picture);
        assertTrue(Screens.waitFor(() -> photo.getDrawable() != null));
        // The preview screen lets the photo zoom up to scale level 10.
        assertEquals(10, photo.getMaxScaleLevel());

        activity.findViewById(R.id.personal_sign_finish_tv_download).performClick();
        assertTrue(Screens.waitFor(() -> "已保存到系统相册".equals(ShadowToast.getTextOfLatestToast())));
        // Unfiltered listing, so exactly one file means the download wrote a single image.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        // Reads the first four bytes as ISO-8859-1, which maps byte 0x89 to U+0089, and compares
        // them with the start of the PNG signature.
        assertEquals("\u0089PNG", new String(Files.readAllBytes(saved[0].toPath()), 0, 4, StandardCharsets.ISO_8859_1));

        activity.findViewById(R.id.personal_sign_finish_tv_contact).performClick();
        Intent contact = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        // The contact link uses the app scheme with its parameters in the query.
        assertTrue(contact.getDataString().startsWith("openApp.jdDoctor://virtual?params="));

        activity.findViewById(R.id.personal_sign_finish_tv_title).performClick();
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jd.pet.doctor.main", main.getAction());
        // Exact equality, so any flag beyond these two fails.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, main.getFlags());
    }

    /** A doctor who registered but signed nothing: the empty link is fetched again on tap, then toasts. */
    @Test
    public void emptyLinkFetchesAgainAndToasts() throws Exception {
        // Switches the signed-in pin to a doctor other than the seeded one.
        System.setProperty("personal.pin", "doctor_pin_new");
        // Saves a base profile for the new pin and blocks until done, so the screen has a doctor
        // to load.
        HttpSettingsUtils.httpSettingCall("amos_saas_saveDoctorBaseInfo", Boolean.class,
                Collections.singletonMap("name", "李华")).toBlocking().single();
        RxSignFinishActivity activity = Robolectric.buildActivity(RxSignFinishActivity.class, new Intent()).setup().get();
        RxSignFinishViewModel model = ViewModelProviders.of(activity).get(RxSignFinishViewModel.class);
        assertTrue(Screens.waitFor(() -> model.getAutoDataState().getValue() != null));

        activity.findViewById(R.id.personal_sign_finish_tv_preview).performClick();
        // The manual fetch started by the tap has finished once its state holds a value.
        assertTrue(Screens.waitFor(() -> model.getManualDataState().getValue() != null));
        assertEquals("获取链接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
        // After the failure toast, preview starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
