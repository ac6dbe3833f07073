/*
 * Robolectric tests that drive the profile-item editor through each request type the tests use (1
 * hospital, 2 department, 3 title, 4 practice date, 6 cooperative agency). Each test starts the
 * editor with an intent carrying the type, the current name and the current id, changes the value
 * through the picker that type opens, attaches a photo where needed and submits. It then checks
 * the activity's result and the JSON body the stub backend last received for the update call. The
 * stub backend is started before and stopped after every test, and several tests first cache the
 * doctor record the editor works from.
 */
package com.jd.dh.personal;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.common.tools.network.HttpSettingsUtils;
import com.jd.dh.common.user.bean.DocInfoEntity;
import com.jd.dh.common.user.doc.DoctorInfoManager;
import com.jd.dh.common.utils.PreferencesUtils;
import com.jd.dh.personal.activity.EditDoctorInfoItemActivity;
import com.jd.dh.personal.activity.SearchHospitalActivity;
import com.jd.dh.personal.widget.editpanel.EditDoctorInfoItemPanel;
import com.jd.dh.personal.widget.imagegrid.ImageViewWithMark;
import com.jd.dh.personal.widget.imagegrid.ImgContainerGridLayout;
import com.jd.dh.stub.server.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditDoctorInfoItemActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test talks to the stub backend, so it must be running before an activity is built.
        Screens.backend();
    }

    @After
    public void tearDown() {
        // Pairs with setUp so each test gets its own backend start and stop.
        StubBackend.stop();
    }

    /**
     * Builds the editor through setup(), which runs create, start and resume. The tests pass the
     * current choice's id, for example title id 2 for 副主任医师 or agency id 1, so that re-picking the
     * same row counts as no change.
     */
    private static EditDoctorInfoItemActivity start(int type, String name, long id) {
        Intent intent = new Intent().putExtra(EditDoctorInfoItemActivity.REQUEST_TYPE_KEY, type)
                .putExtra(EditDoctorInfoItemActivity.DATA_EXTRA_NAME, name).putExtra(EditDoctorInfoItemActivity.DATA_EXTRA_ID, id);
        return Robolectric.buildActivity(EditDoctorInfoItemActivity.class, intent).setup().get();
    }

    /** What the profile screen leaves behind before it opens an editor: the doctor cached under the pin. */
    private static void cacheDoctor() {
        // Reads the doctor from the stub backend synchronously with toBlocking().first(), so the
        // record is cached before any editor starts.
        DocInfoEntity doctor = HttpSettingsUtils.httpSettingCall("amos_saas_getDoctorInfo", DocInfoEntity.class)
                .toBlocking().first().getData();
        DoctorInfoManager.getInstance().setDoctorInfo(com.jd.dh.common.AppParam.application, Screens.PIN, doctor);
        PreferencesUtils.putInt("professionType", 1);
    }

    /** Taps the grid's empty slot and answers the picker the way it answers: paths in the "result" extra. */
    private static void addPhoto(EditDoctorInfoItemActivity activity) throws Exception {
        // Writes a real 40x30 PNG into the cache dir so the path handed back from the picker
        // points at a decodable file.
        File file = new File(activity.getCacheDir(), "licence.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        ImgContainerGridLayout grid = activity.findViewById(R.id.img_container_grid);
        ((ImageViewWithMark) grid.getChildAt(grid.getChildCount() - 1)).getImg().performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("com.jd.dh.personal.activity.ImgSelActivity", picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(file.getPath());
        // The picker's answer is fed back as RESULT_OK with the single path, which the grid adds
        // as a new image.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("result", paths));
    }

    /**
     * Clicks submit and waits for the editor to finish. It then checks RESULT_OK, the returned
     * name unless name is null, and that every expected fragment appears in the update body.
     */
    private static void submitAndExpect(EditDoctorInfoItemActivity activity, String name, String... params) throws Exception {
        TextView submit = activity.findViewById(R.id.tv_submit);
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(Screens.waitFor(activity::isFinishing));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        if (name != null) assertEquals(name, shadow.getResultIntent().getStringExtra(EditDoctorInfoItemActivity.DATA_EXTRA_NAME));
        String body = StubBackend.lastBody("amos_saas_updateDoctorByPinWithAudit");
        // Substring matches ignore field order but do check quoting, for example "hospitalId":"2"
        // as a string against "titleId":3 as a number.
        for (String param : params) assertTrue(body, body.contains(param));
    }

    @Test
    public void hospitalFromTheSearchWithAPhoto() throws Exception {
        // Type 1 is the hospital editor, whose title reads 医院修改.
        EditDoctorInfoItemActivity activity = start(1, "北京协和医院", 0);
        assertEquals("医院修改", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        activity.findViewById(R.id.mine_doc_info_item_view).performClick();
        // The search screen is opened asynchronously, hence the wait before reading the started
        // intent.
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SearchHospitalActivity.class.getName(), search.getComponent().getClassName());
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("id", 2L).putExtra("name", "武汉协和医院"));
        // A new hospital alone does not enable submit; the photo added next is also required.
        assertFalse(activity.findViewById(R.id.tv_submit).isEnabled());

        addPhoto(activity);
        assertEquals("武汉协和医院", ((TextView) activity.findViewById(R.id.mine_doc_info_item_tv)).getText().toString());
        // The attachment is checked only by its "upload/" prefix, the reference the stub gives a
        // fresh upload.
        submitAndExpect(activity, "武汉协和医院", "\"hospitalId\":\"2\"", "\"hospitalName\":\"武汉协和医院\"", "\"attachmentImg\":\"upload/");
    }

    @Test
    public void titleFromTheWheelSheet() throws Exception {
        cacheDoctor();
        EditDoctorInfoItemActivity activity = start(3, "主任医师", 1);
        RecyclerView inline = activity.findViewById(R.id.mine_doc_info_item_select_rv);
        // The inline title list loads asynchronously; four rows are expected once it arrives.
        assertTrue(Screens.waitFor(() -> inline.getChildCount() == 4));
        assertTrue(Screens.texts(inline).contains("副主任医师"));

        activity.findViewById(R.id.mine_doc_info_item_view).performClick();
        // The title sheet is a platform DialogFragment tagged "zhicheng", so it is looked up in
        // getFragmentManager, not the support manager.
        assertTrue(Screens.waitFor(() -> activity.getFragmentManager().findFragmentByTag("zhicheng") != null));
        View sheet = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("zhicheng")).getView();
        // The wheel is the container's first child. Max value 3 means four entries indexed 0 to 3.
        // Index 2 is 主治医师, which is submitted as titleId 3.
        NumberPicker wheel = (NumberPicker) ((android.view.ViewGroup) sheet.findViewById(R.id.bottom_dialog_container)).getChildAt(0);
        assertEquals(3, wheel.getMaxValue());
        wheel.setValue(2);
        sheet.findViewById(R.id.bottom_dialog_confirm).performClick();
        assertEquals("主治医师", ((TextView) activity.findViewById(R.id.mine_doc_info_item_tv)).getText().toString());

        addPhoto(activity);
        submitAndExpect(activity, "主治医师", "\"titleId\":3", "\"titleName\":\"主治医师\"", "\"attachmentImg\":\"upload/");
    }

    @Test
    public void titleFromTheInlineList() throws Exception {
        cacheDoctor();
        EditDoctorInfoItemActivity activity = start(3, "副主任医师", 2);
        RecyclerView inline = activity.findViewById(R.id.mine_doc_info_item_select_rv);
        assertTrue(Screens.waitFor(() -> inline.getChildCount() == 4));
        addPhoto(activity);
        // Row 1 is 副主任医师, the value the editor started with (id 2), so submit stays disabled even
        // though a photo is attached.
        inline.getChildAt(1).performClick();
        assertFalse(activity.findViewById(R.id.tv_submit).isEnabled());
        // Row 0 is 主任医师, giving titleId 1. The name passed is null, so the returned name is not
        // checked.
        inline.getChildAt(0).performClick();
        submitAndExpect(activity, null, "\"titleId\":1", "\"titleName\":\"主任医师\"", "\"attachmentImg\":\"upload/");
    }

    @Test
    public void practiceDateKeepsTheCachedLicencePhoto() throws Exception {
        cacheDoctor();
        EditDoctorInfoItemActivity activity = start(4, "2004-07-01", 0);
        ImgContainerGridLayout grid = activity.findViewById(R.id.img_container_grid);
        // The cached doctor already brings one licence path into the grid, so this test adds no
        // photo, and the body keeps the seed reference unchanged.
        assertEquals(1, grid.getPaths().size());
        activity.findViewById(R.id.mine_doc_info_item_view).performClick();
        Fragment picker = waitForDatePicker(activity);
        View dialog = picker.getView();
        ((NumberPicker) dialog.findViewById(R.id.yearWheel)).setValue(2010);
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertEquals("2010-07-01", ((TextView) activity.findViewById(R.id.mine_doc_info_item_tv)).getText().toString());
        submitAndExpect(activity, "2010-07-01", "\"practiceTime\":\"2010-07-01\"", "\"attachmentImg\":\"seed/licence_1001.png\"");
    }

    @Test
    public void dateWheelDaysFollowTheMonth() throws Exception {
        // Starts on 10 February 2023, a non-leap year, so the day wheel's max is 28.
        EditDoctorInfoItemActivity activity = start(4, "2023-02-10", 0);
        activity.findViewById(R.id.mine_doc_info_item_view).performClick();
        View dialog = waitForDatePicker(activity).getView();
        NumberPicker year = dialog.findViewById(R.id.yearWheel), month = dialog.findViewById(R.id.monthWheel),
                day = dialog.findViewById(R.id.dayWheel);
        assertEquals(28, day.getMaxValue());
        // turn is used instead of setValue so the picker's listener recomputes the day range:
        // March gives 31 and April gives 30.
        turn(month, 3);
        assertEquals(31, day.getMaxValue());
        turn(month, 4);
        assertEquals(30, day.getMaxValue());
        turn(day, 30);
        // With day 30 selected, going back to February cuts the max to 28 and clamps the selected
        // day to 28.
        turn(month, 2);
        assertEquals(28, day.getMaxValue());
        assertEquals(28, day.getValue());
        // 2024 is a leap year, so February gets 29 days.
        turn(year, 2024);
        assertEquals(29, day.getMaxValue());
    }

    @Test
    public void cooperativeAgencyFromTheSheetAndAnUnchangedPickKeepsSubmitDisabled() throws Exception {
        // Started with agency id 1. Row 0 is that same agency, and row 2 is submitted as
        // affiliationBelong 3.
        EditDoctorInfoItemActivity activity = start(6, "示例互联网医院", 1);
        addPhoto(activity);
        View submit = activity.findViewById(R.id.tv_submit);
        pickAgency(activity, 2);
        assertTrue(submit.isEnabled());
        // Picking the row the editor started with returns submit to disabled, even with the photo
        // still attached.
        pickAgency(activity, 0);
        assertFalse(submit.isEnabled());
        pickAgency(activity, 2);
        assertEquals("示例医联体", ((TextView) activity.findViewById(R.id.mine_doc_info_item_dialog_select_tv)).getText().toString());
        // the returned DATA_EXTRA_NAME is the row text, which type 6 leaves at the old name; the profile reloads on resume
        submitAndExpect(activity, null, "\"affiliationBelong\":3", "\"attachmentImg\":\"upload/");
    }

    /**
     * Opens the "cooperative" sheet and waits until it is visible with all three rows laid out, so
     * the row about to be clicked exists. It then clicks the row and the OK button.
     */
    private static void pickAgency(EditDoctorInfoItemActivity activity, int row) throws Exception {
        activity.findViewById(R.id.mine_doc_info_item_dialog_select_ll).performClick();
        assertTrue(Screens.waitFor(() -> {
            DialogFragment sheet = (DialogFragment) activity.getFragmentManager().findFragmentByTag("cooperative");
            return sheet != null && sheet.isVisible()
                    && ((RecyclerView) sheet.getView().findViewById(R.id.bottom_dialog_single_rv)).getChildCount() == 3;
        }));
        View sheet = activity.getFragmentManager().findFragmentByTag("cooperative").getView();
        ((RecyclerView) sheet.findViewById(R.id.bottom_dialog_single_rv)).getChildAt(row).performClick();
        sheet.findViewById(R.id.bottom_dialog_single_ok).performClick();
        // Runs the main-thread work the OK click posts, so the caller's assertions see the updated
        // label and submit state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void departmentThroughTheHostChooser() throws Exception {
        cacheDoctor();
        // Type 2 is the department editor; the cached doctor supplies its current second
        // department id.
        EditDoctorInfoItemActivity activity = start(2, "心血管内科", 0);
        activity.findViewById(R.id.mine_doc_info_item_view).performClick();
        assertTrue(Screens.waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // The chooser is started by deep link with the panel's own request code. The cached
        // doctor's second department id, "11", travels as an extra.
        assertEquals(EditDoctorInfoItemPanel.DEPT_REQ_CODE, chooser.requestCode);
        assertEquals("jingdong://bundle-dhapp/DepartmentChooseActivity", chooser.intent.getDataString());
        assertEquals("11", chooser.intent.getStringExtra("secondDepartmentId"));
        // The chooser answers with both department levels; the field shows the second-level name.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().putExtra("firstDeptId", "20")
                .putExtra("firstDeptName", "外科").putExtra("secondDeptId", "22").putExtra("secondDeptName", "骨科"));
        assertEquals("骨科", ((TextView) activity.findViewById(R.id.mine_doc_info_item_tv)).getText().toString());

        addPhoto(activity);
        // The body is checked for both levels, the second-level id and the first-level name.
        submitAndExpect(activity, "骨科", "\"secondDepartmentId\":\"22\"", "\"firstDepartmentName\":\"外科\"");
    }

    @Test
    public void aPendingAuditBlocksTheEditor() throws Exception {
        Map<String, Object> change = new HashMap<>();
        change.put("hospitalId", "3");
        change.put("hospitalName", "四川大学华西医院");
        // Posting an update through the backend first leaves a hospital change pending audit
        // before the editor opens.
        HttpSettingsUtils.httpSettingCall("amos_saas_updateDoctorByPinWithAudit", Boolean.class, change).toBlocking().first();
        EditDoctorInfoItemActivity activity = start(1, "四川大学华西医院", 0);
        activity.findViewById(R.id.mine_doc_info_item_view).performClick();
        // Clicking the field only shows the under-audit toast; the next line confirms no activity
        // was started.
        assertTrue(Screens.waitFor(() -> "该信息正在审核，暂不可编辑".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private static Fragment waitForDatePicker(EditDoctorInfoItemActivity activity) throws Exception {
        // The date picker lives in the support fragment manager under "date_picker". Its view is
        // created after the fragment is added, so the wait also covers getView.
        assertTrue(Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("date_picker") != null
                && activity.getSupportFragmentManager().findFragmentByTag("date_picker").getView() != null));
        return activity.getSupportFragmentManager().findFragmentByTag("date_picker");
    }

    /** Turns a wheel to the value as a finger does: the wheel's change listener hears it. */
    private static void turn(NumberPicker wheel, int value) {
        // NumberPicker.setValue does not notify the OnValueChangeListener. This helper reads the
        // private listener by reflection and calls it with the old and new values, as a real
        // scroll would.
        int old = wheel.getValue();
        wheel.setValue(value);
        NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
        listener.onValueChange(wheel, old, value);
    }
}
