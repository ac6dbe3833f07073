/*
 * Robolectric tests for the avatar edit screen. Each test opens the screen and answers the image
 * picker with a file. It then checks the toasts and the body sent to the stub backend for the
 * audit update. It also checks the FlutterEvent types the screen posts on the default EventBus,
 * which this test object records while registered.
 */
package com.jd.dh.personal;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.jd.dh.common.event.FlutterEvent;
import com.jd.dh.common.event.FlutterEventType;
import com.jd.dh.personal.activity.AvatarEditActivity;
import com.jd.dh.personal.activity.ImgSelActivity;
import com.jd.dh.personal.widget.editpanel.Constant;
import com.jd.dh.stub.server.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarEditActivityTest {

    /**
     * JUnit makes a new instance per test, so the recorded event list starts empty in each test.
     */
    private final List<FlutterEventType> events = new ArrayList<>();

    /**
     * EventBus finds this public onEvent method by its name when the test registers, and calls it
     * for each FlutterEvent posted while registered.
     */
    public void onEvent(FlutterEvent event) {
        events.add(event.getType());
    }

    @Before
    public void start() throws Exception {
        Screens.backend();
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        // Unregistering keeps the bus from holding on to this instance and feeding it events after
        // the test.
        EventBus.getDefault().unregister(this);
        StubBackend.stop();
    }

    /** Opens the screen, taps "更换头像" and answers the single-pick picker with the file. */
    private static AvatarEditActivity pick(File file) {
        AvatarEditActivity activity = Robolectric.buildActivity(AvatarEditActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.avatar_change_tv).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImgSelActivity.class.getName(), picker.getComponent().getClassName());
        assertFalse(Constant.config.multiSelect);
        assertEquals(1, Constant.config.maxNum);
        // The result carries a one-element path list under the picker's result key, the shape a
        // single pick returns.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(ImgSelActivity.INTENT_RESULT, new ArrayList<>(Collections.singletonList(file.getPath()))));
        return activity;
    }

    @Test
    public void pickedAvatarIsCompressedUploadedAndSubmitted() throws Exception {
        // A 2000 by 2000 photo goes through compression before upload; the submitted img field
        // must then be an upload path of digits ending in .jpg.
        AvatarEditActivity activity = pick(ImageUtilsTest.photo("avatar.jpg", 2000, 2000));
        assertTrue(Screens.waitFor(activity::isFinishing));
        assertEquals("该信息修改成功，已提交审核", ShadowToast.getTextOfLatestToast());
        // The body is passed as the assertion message so a mismatch prints what was sent.
        assertTrue(StubBackend.lastBody("amos_saas_updateDoctorByPinWithAudit"),
                StubBackend.lastBody("amos_saas_updateDoctorByPinWithAudit").matches(".*\"img\":\"upload/\\d+\\.jpg\".*"));
        // Exactly one RESUME event is expected after a successful submit.
        assertEquals(Collections.singletonList(FlutterEventType.RESUME), events);
    }

    @Test
    public void failedCompressionOrSubmitToastsAndStays() throws Exception {
        File notImage = new File(RuntimeEnvironment.getApplication().getFilesDir(), "broken.jpg");
        // A file with a .jpg name but text content cannot be decoded, and the toast names the
        // file.
        Files.write(notImage.toPath(), "broken".getBytes());
        AvatarEditActivity activity = pick(notImage);
        assertTrue(Screens.waitFor(() -> "图片压缩失败:broken.jpg".equals(ShadowToast.getTextOfLatestToast())));

        // Makes the next audit update answer 500 with a message; the screen must toast that
        // message, stay open and post no event.
        StubBackend.failNext("amos_saas_updateDoctorByPinWithAudit", 500, "服务繁忙");
        activity = pick(ImageUtilsTest.photo("avatar.jpg", 300, 300));
        assertTrue(Screens.waitFor(() -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        assertTrue(events.isEmpty());
    }
}
