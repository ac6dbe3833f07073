/*
 * Robolectric tests of PersonalInfoActivity against StubBackend: setUp starts the backend, builds
 * the activity and waits until the seeded name is shown, so every test begins with loaded data.
 * Tests change server state with blocking HttpSettingsUtils calls on the test thread, then pause
 * and resume the controller so the screen loads and renders again. Failures queued with
 * StubBackend.failNext check the toast paths and how the screen behaves afterwards.
 */
package com.jd.dh.personal;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jd.dh.common.tools.network.HttpSettingsUtils;
import com.jd.dh.common.user.doc.DoctorInfoManager;
import com.jd.dh.personal.activity.EditDocDescActivity;
import com.jd.dh.personal.activity.EditDoctorInfoItemActivity;
import com.jd.dh.personal.activity.PersonalInfoActivity;
import com.jd.dh.stub.server.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 and 2: the profile loads the stored doctor and its audit markers; rows under audit refuse, free rows open. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {

    /**
     * Kept so a test can pause and resume the same activity to make it load again.
     */
    private ActivityController<PersonalInfoActivity> controller;
    private PersonalInfoActivity activity;

    @Before
    public void setUp() throws Exception {
        Screens.backend();
        controller = Robolectric.buildActivity(PersonalInfoActivity.class, new Intent()).setup();
        activity = controller.get();
        // The seeded name appearing is the ready signal every test relies on.
        assertTrue(Screens.waitFor(() -> text(R.id.mine_doc_info_name_tv).equals("张明")));
    }

    @After
    public void tearDown() {
        StubBackend.stop();
    }

    @Test
    public void rendersTheStoredDoctorAndItsAuditMarkers() throws Exception {
        // Department text is a profession prefix and the second department joined by a slash.
        assertEquals("医生/心血管内科", text(R.id.mine_doc_info_department_tv));
        assertEquals("主任医师", text(R.id.mine_doc_info_title_tv));
        assertEquals("示例互联网医院", text(R.id.mine_doc_info_cooperative_agency_tv));
        // The loaded doctor is also stored in DoctorInfoManager under the signed-in pin.
        assertEquals("张明", DoctorInfoManager.getInstance().getDoctorInfo(activity, Screens.PIN).name);
        // Before any change, neither audit marker is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.personal_avatar_check_tv).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mine_item_tips).getVisibility());

        Map<String, Object> avatar = new HashMap<>();
        avatar.put("img", "upload/new.png");
        // Submits a new avatar for audit; toBlocking().first() waits for the reply, so the server
        // has changed before the screen reloads.
        HttpSettingsUtils.httpSettingCall("amos_saas_updateDoctorByPinWithAudit", Object.class, avatar).toBlocking().first();
        Map<String, Object> adept = new HashMap<>();
        // Clears the good-at text through the non-audit update endpoint.
        adept.put("adept", "");
        HttpSettingsUtils.httpSettingCall("amos_saas_updateDoctorInfo", Object.class, adept).toBlocking().first();
        // Pause then resume makes the screen load again; the markers below only appear after that
        // load.
        controller.pause().resume();

        assertTrue(Screens.waitFor(() -> activity.findViewById(R.id.personal_avatar_check_tv).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mine_item_tips).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.personal_department_right_arrow).getVisibility());
        // An empty good-at value is shown as the placeholder text.
        assertTrue(Screens.waitFor(() -> text(R.id.mine_doc_info_goodat_tv).equals("请填写")));
    }

    @Test
    public void rowsUnderAuditToastAndFreeRowsOpenTheirEditor() throws Exception {
        Map<String, Object> avatar = new HashMap<>();
        avatar.put("img", "upload/new.png");
        // Puts the avatar under audit before any row is tapped.
        HttpSettingsUtils.httpSettingCall("amos_saas_updateDoctorByPinWithAudit", Object.class, avatar).toBlocking().first();

        activity.findViewById(R.id.mine_doc_info_avatar).performClick();
        // The avatar row shows the under-audit toast instead of opening an editor.
        assertTrue(Screens.waitFor(() -> "该信息正在审核，暂不可编辑".equals(ShadowToast.getTextOfLatestToast())));

        activity.findViewById(R.id.mine_doc_info_title_view).performClick();
        // The title row refuses with its own toast whether or not anything is under audit.
        assertTrue(Screens.waitFor(() -> "本期不支持修改".equals(ShadowToast.getTextOfLatestToast())));

        activity.findViewById(R.id.mine_doc_info_hospital_view).performClick();
        Intent[] started = new Intent[1];
        // Each poll takes one started intent from the shadow, and the first non-null one is kept.
        assertTrue(Screens.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(EditDoctorInfoItemActivity.class.getName(), started[0].getComponent().getClassName());
        // The editor is told which field to edit through REQUEST_TYPE_KEY; the -1 default makes a
        // missing extra fail.
        assertEquals(PersonalInfoActivity.REQUEST_CODE_HOSPITAL, started[0].getIntExtra("REQUEST_TYPE_KEY", -1));

        activity.findViewById(R.id.mine_doc_info_cooperative_agency).performClick();
        assertTrue(Screens.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null));
        // Same editor, opened with the cooperative agency request code.
        assertEquals(PersonalInfoActivity.REQUEST_CODE_COOPERATIVE_AGENCY, started[0].getIntExtra("REQUEST_TYPE_KEY", -1));
    }

    @Test
    public void failuresReachTheScreenAsItsHandlersSay() throws Exception {
        // ColorAction: a failed reload toasts and clears the loaded info, so the introduction row opens nothing.
        StubBackend.failNext("amos_saas_getDoctorInfo", 500, "服务异常");
        controller.pause().resume();
        assertTrue(Screens.waitFor(() -> "服务异常".equals(ShadowToast.getTextOfLatestToast())));
        activity.findViewById(R.id.mine_doc_info_introduction).performClick();
        // The result is ignored: a condition that never holds pumps the looper for the full 200
        // polls of 50 ms, about 10 s, so a late start would be recorded.
        Screens.waitFor(() -> false);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Passes if nothing started, or if what started is not the introduction editor.
        assertTrue(next == null || !EditDocDescActivity.class.getName().equals(next.getComponent().getClassName()));

        // DefaultErrorHandlerSubscriber: a failed department list toasts its message and keeps no dialog.
        StubBackend.failNext("amos_saas_queryAllProfessionDepart", 500, "科室加载失败");
        activity.findViewById(R.id.mine_doc_info_department_view).performClick();
        assertTrue(Screens.waitFor(() -> "科室加载失败".equals(ShadowToast.getTextOfLatestToast())));
        // The department dialog fragment must not have been added after the failure.
        assertNull(activity.getFragmentManager().findFragmentByTag("single_dialog"));
    }

    private String text(int id) {
        // Reads a TextView's current text from the activity built in setUp.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
