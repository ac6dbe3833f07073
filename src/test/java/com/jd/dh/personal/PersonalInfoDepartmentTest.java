/*
 * Robolectric test of the department picker on PersonalInfoActivity: the dialog lists department
 * groups from StubBackend, marks the doctor's current department, and the chosen one is submitted
 * for audit. Each step waits through Screens.waitFor because the list, the submit reply and the
 * markers all arrive asynchronously.
 */
package com.jd.dh.personal;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.personal.activity.PersonalInfoActivity;
import com.jd.dh.stub.server.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoDepartmentTest {

    @Before
    public void setUp() throws Exception {
        Screens.backend();
    }

    @After
    public void tearDown() {
        StubBackend.stop();
    }

    @Test
    public void departmentDialogPreselectsTheCurrentChoiceAndSubmitsTheNewOne() throws Exception {
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class, new Intent()).setup().get();
        TextView department = activity.findViewById(R.id.mine_doc_info_department_tv);
        assertTrue(Screens.waitFor(() -> department.getText().toString().equals("医生/心血管内科")));
        View checking = activity.findViewById(R.id.personal_department_checking);
        // The checking marker stays hidden until a change has been submitted.
        assertTrue(!checking.isShown());

        activity.findViewById(R.id.mine_doc_info_department_view).performClick();
        assertTrue(Screens.waitFor(() -> activity.getFragmentManager().findFragmentByTag("single_dialog") != null));
        // The dialog is a framework DialogFragment on the activity's framework fragment manager,
        // found by the single_dialog tag.
        View dialog = ((DialogFragment) activity.getFragmentManager().findFragmentByTag("single_dialog")).getView();
        RecyclerView groups = dialog.findViewById(R.id.bottom_dialog_single_rv);
        // Two groups; the first holds the grid that contains the doctor's current department.
        assertTrue(Screens.waitFor(() -> groups.getChildCount() == 2));
        GridView doctorGrid = groups.getChildAt(0).findViewById(R.id.adapter_select_list_gv);
        assertTrue(Screens.waitFor(() -> doctorGrid.getChildCount() == 6));
        // Item 0 carries the selected background, marking the current department; item 1 has the
        // plain grid background.
        assertEquals(R.drawable.personal_dialog_select_title_bg, shadowOf(doctorGrid.getChildAt(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.personal_adapter_list_grid_bg, shadowOf(doctorGrid.getChildAt(1).getBackground()).getCreatedFromResId());

        // Position 1 and id 1 select the second grid item.
        doctorGrid.performItemClick(doctorGrid.getChildAt(1), 1, 1); // 呼吸内科
        dialog.findViewById(R.id.bottom_dialog_single_ok).performClick();
        assertTrue(Screens.waitFor(() -> "已提交审核,通过后生效".equals(ShadowToast.getTextOfLatestToast())));
        // Body of the latest audit update request; passing it as the assert message prints it if
        // the check fails.
        String body = StubBackend.lastBody("amos_saas_updateDoctorByPinWithAudit");
        // The body must carry the chosen department's ids and name along with its profession type.
        assertTrue(body, body.contains("\"secondDepartmentId\":12") && body.contains("\"secondDepartmentName\":\"呼吸内科\"")
                && body.contains("\"professionType\":1") && body.contains("\"firstDepartmentId\":10"));
        // After the submit both the checking marker and the item tips show.
        assertTrue(Screens.waitFor(() -> checking.isShown() && activity.findViewById(R.id.mine_item_tips).isShown()));
    }
}
