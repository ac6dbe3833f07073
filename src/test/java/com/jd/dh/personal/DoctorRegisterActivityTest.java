/*
 * Robolectric tests for the first registration step against a stub backend. Each test starts as a
 * new or a stored doctor, picks a profession, department and title from bottom-sheet dialogs, and
 * ticks the agreement. The tests check when the next button is enabled, which save or update
 * request is sent, and which screen opens. Helpers open each dialog, click the matching row and
 * confirm, then settle the main looper so backend replies are applied before the next assertion.
 */
package com.jd.dh.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.personal.register.DoctorRegisterActivity;
import com.jd.dh.personal.register.DoctorRegisterProfessionActivity;
import com.jd.dh.stub.server.StubBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorRegisterActivityTest {

    @After
    public void stop() {
        StubBackend.stop();
    }

    /** A pin the seed data has no doctor for: a new registration. */
    private static DoctorRegisterActivity startNew() throws Exception {
        Screens.backend();
        System.setProperty("personal.pin", "new_doctor_pin");
        DoctorRegisterActivity activity = Robolectric.buildActivity(DoctorRegisterActivity.class, new Intent()).setup().get();
        // Waiting for the base-info query means the screen's initial load has been answered before
        // the test types anything.
        assertTrue(Screens.waitFor(() -> StubBackend.lastBody("amos_saas_getBaseDoctorInfo") != null));
        return activity;
    }

    /** The shown dialog fragment's list, once its rows are there. */
    private static RecyclerView list(Activity activity, String tag) throws Exception {
        // The dialogs are platform DialogFragments, so they are looked up through
        // getFragmentManager rather than a support manager.
        assertTrue(Screens.waitFor(() -> activity.getFragmentManager().findFragmentByTag(tag) != null));
        Dialog dialog = ((android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
        RecyclerView rv = dialog.findViewById(R.id.bottom_dialog_single_rv);
        // Rows are filled from a backend reply, so the list is only returned once it has children.
        assertTrue(Screens.waitFor(() -> rv.getChildCount() > 0));
        return rv;
    }

    private static void pickDepartment(Activity activity, String profession, int department) throws Exception {
        activity.findViewById(R.id.personal_register_ll_select_profession).performClick();
        RecyclerView rv = list(activity, "single_dialog");
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (profession.equals(((TextView) row.findViewById(R.id.adapter_select_list_title_tv)).getText().toString())) {
                GridView grid = row.findViewById(R.id.adapter_select_list_gv);
                // The department index is used as both grid position and item id, with no item
                // view passed.
                grid.performItemClick(null, department, department);
            }
        }
        // The confirm button lives in the dialog's view tree, reached through the list's root
        // view.
        rv.getRootView().findViewById(R.id.bottom_dialog_single_ok).performClick();
        settle();
    }

    private static void pickTitle(Activity activity, String title) throws Exception {
        activity.findViewById(R.id.personal_register_ll_title).performClick();
        RecyclerView rv = list(activity, "profession_dialog");
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(R.id.adapter_select_title_tv)).getText().toString())) row.performClick();
        }
        rv.getRootView().findViewById(R.id.bottom_dialog_single_ok).performClick();
        settle();
    }

    /** Runs what is due now, and what comes back within a short while. */
    private static void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The pause gives background replies time to arrive; the second idle runs the callbacks
        // they posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static boolean started(Activity activity, Class<?> screen) {
        // Drains the started-activity queue up to the first match, so intents it reads are gone
        // for later calls; it returns false once the queue is empty.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return true;
        }
        return false;
    }

    @Test
    public void newDoctorFillsEveryFieldSavesAndGoesToStepTwo() throws Exception {
        DoctorRegisterActivity activity = startNew();
        View next = activity.findViewById(R.id.personal_register_tv_next);
        assertTrue(Screens.texts(activity.findViewById(R.id.personal_register_tv_accept)).contains("《服务协议》"));
        type(activity, R.id.personal_register_et_name, "李华");
        type(activity, R.id.personal_register_et_id_card, "11010119900101001X");
        // Name and ID alone leave next disabled; it also needs the department, the title and the
        // ticked agreement.
        assertFalse(next.isEnabled());
        pickDepartment(activity, "医生", 1);
        assertEquals("医生 呼吸内科", ((TextView) activity.findViewById(R.id.personal_register_tv_profession)).getText().toString());
        assertFalse(next.isEnabled());
        pickTitle(activity, "主治医师");
        assertEquals("主治医师", ((TextView) activity.findViewById(R.id.personal_register_tv_title)).getText().toString());
        assertFalse(next.isEnabled());
        // The agreement tick toggles: the first click enables next, the second disables it, and
        // the third ticks it again for the rest of the test.
        activity.findViewById(R.id.personal_register_iv_accept).performClick();
        assertTrue(next.isEnabled());
        activity.findViewById(R.id.personal_register_iv_accept).performClick();
        assertFalse(next.isEnabled());
        activity.findViewById(R.id.personal_register_iv_accept).performClick();
        // Emptying the name disables next even with everything else set.
        type(activity, R.id.personal_register_et_name, "");
        assertFalse(next.isEnabled());
        type(activity, R.id.personal_register_et_name, "李华");

        next.performClick();
        assertTrue(Screens.waitFor(() -> started(activity, DoctorRegisterProfessionActivity.class)));
        String body = StubBackend.lastBody("amos_saas_saveDoctorBaseInfo");
        // Index 1 under the doctor profession shows as the respiratory department and is sent as
        // secondDepartmentId 12 with professionType 1; the chosen title is sent as titleId 3.
        assertTrue(body, body.contains("\"name\":\"李华\"") && body.contains("\"idCard\":\"11010119900101001X\"")
                && body.contains("\"secondDepartmentId\":12") && body.contains("\"professionType\":1") && body.contains("\"titleId\":3"));
        // A pin without a stored doctor saves base info and never calls the update request.
        assertNull(StubBackend.lastBody("amos_saas_updateDoctorInfo"));
    }

    @Test
    public void storedInfoLoadsAndNextSendsItAsAnUpdate() throws Exception {
        Screens.backend();
        DoctorRegisterActivity activity = Robolectric.buildActivity(DoctorRegisterActivity.class, new Intent()).setup().get();
        EditText name = activity.findViewById(R.id.personal_register_et_name);
        // The stored doctor's name, department and title load into the form, checked through the
        // view texts.
        assertTrue(Screens.waitFor(() -> name.getText().toString().equals("张明")));
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("医生 心血管内科\n职称\n主任医师"));
        // Switching away and back shows the department list returns to the stored choice, which is
        // sent as secondDepartmentId 11.
        pickDepartment(activity, "医生", 1);
        pickDepartment(activity, "医生", 0); // the department shown at first
        assertEquals("医生 心血管内科", ((TextView) activity.findViewById(R.id.personal_register_tv_profession)).getText().toString());
        pickTitle(activity, "主任医师");
        activity.findViewById(R.id.personal_register_iv_accept).performClick();
        activity.findViewById(R.id.personal_register_tv_next).performClick();
        assertTrue(Screens.waitFor(() -> started(activity, DoctorRegisterProfessionActivity.class)));
        String body = StubBackend.lastBody("amos_saas_updateDoctorInfo");
        // An existing doctor goes through the update request with submitType 0 and the stored ID
        // number, and no save request is made.
        assertTrue(body, body.contains("\"submitType\":0") && body.contains("\"idCard\":\"110101198001010017\"") && body.contains("\"secondDepartmentId\":11"));
        assertNull(StubBackend.lastBody("amos_saas_saveDoctorBaseInfo"));
    }

    @Test
    public void aTitleNeedsAProfessionFirstAndAWrongIdLengthSendsNothing() throws Exception {
        DoctorRegisterActivity activity = startNew();
        activity.findViewById(R.id.personal_register_ll_title).performClick();
        // Tapping title before any department toasts and sends no title query.
        settle();
        assertEquals("请先选择职业和科室", ShadowToast.getTextOfLatestToast());
        assertNull(StubBackend.lastBody("amos_saas_queryTitleByProfession"));

        type(activity, R.id.personal_register_et_name, "李华");
        // This ID is 17 characters, one short of the 18 in the valid case, so the form still
        // enables next but the click only toasts.
        type(activity, R.id.personal_register_et_id_card, "11010119900101001");
        pickDepartment(activity, "药师", 0);
        pickTitle(activity, "主管药师");
        activity.findViewById(R.id.personal_register_iv_accept).performClick();
        View next = activity.findViewById(R.id.personal_register_tv_next);
        assertTrue(next.isEnabled());
        next.performClick();
        settle();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        // A bad ID leads to neither the save request nor the second step.
        assertNull(StubBackend.lastBody("amos_saas_saveDoctorBaseInfo"));
        assertFalse(started(activity, DoctorRegisterProfessionActivity.class));
    }

    @Test
    public void backAsksBeforeLeavingAndCustomerServiceOpensTheLink() throws Exception {
        DoctorRegisterActivity activity = startNew();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.personal_leave_dialog_continue).performClick();
        // Continue closes the dialog and keeps the screen open; the back icon gives the same
        // prompt, where leave finishes the screen.
        assertFalse(dialog.isShowing() || activity.isFinishing());
        activity.findViewById(R.id.ic_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.personal_leave_dialog_leave).performClick();
        assertTrue(activity.isFinishing());

        activity.findViewById(R.id.doctor_register_call_customer_service).performClick();
        // The customer-service view intent is started through the application, so it is read from
        // the application's shadow, not the activity's.
        Intent link = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString().startsWith("openApp.jdDoctor://virtual?params="));
    }
}
