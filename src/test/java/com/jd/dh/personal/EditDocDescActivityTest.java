/*
 * Robolectric tests for the text edit screen. It is started with a type extra (1 for the
 * introduction, 2 for the good-at field), the current content and a doctor id. The tests check the
 * character counter, when save is enabled and its color, the loading dialog, the back prompt, and
 * the update body sent to the stub backend.
 */
package com.jd.dh.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.jd.dh.personal.activity.EditDocDescActivity;
import com.jd.dh.stub.server.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditDocDescActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.backend();
    }

    @After
    public void tearDown() {
        StubBackend.stop();
    }

    private static EditDocDescActivity start(int type, String content) {
        Intent intent = new Intent().putExtra("type", type).putExtra("content", content).putExtra("docId", 1001L);
        return Robolectric.buildActivity(EditDocDescActivity.class, intent).setup().get();
    }

    @Test
    public void introductionCountsAndSavesWithSubmitType3() throws Exception {
        EditDocDescActivity activity = start(1, "从事心血管内科");
        TextView save = activity.findViewById(R.id.dhapp_edit_desc_tv_save);
        TextView number = activity.findViewById(R.id.dhapp_edit_desc_tv_number);
        assertEquals("个人简介", ((TextView) activity.findViewById(R.id.dhapp_edit_desc_tv_title)).getText().toString());
        // Seven characters show as 7/1000, under the minimum of 10, so save starts disabled.
        assertEquals("7/1000", number.getText().toString());
        assertFalse(save.isEnabled());

        ((EditText) activity.findViewById(R.id.dhapp_edit_desc_et_desc)).setText("从事心血管内科工作二十年");
        assertEquals("12/1000", number.getText().toString());
        assertTrue(save.isEnabled());
        // The enabled save text is fully opaque; the disabled color checked later is the same
        // color with alpha 0x66.
        assertEquals(0xFFFFB135, save.getCurrentTextColor());
        save.performClick();
        // Running pending transactions makes the loading dialog fragment findable right after the
        // click.
        activity.getSupportFragmentManager().executePendingTransactions();
        DialogFragment loading = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("JdLoadingDialog");
        assertTrue(Screens.texts(loading.requireDialog().getWindow().getDecorView()).contains("保存中..."));
        assertTrue(Screens.waitFor(activity::isFinishing));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The loading dialog is removed once the save finishes.
        assertFalse(loading.isAdded());
        String body = StubBackend.lastBody("amos_saas_updateDoctorInfo");
        // Type 1 saves the introduction with submitType 3 and the docId extra as id.
        assertTrue(body, body.contains("\"submitType\":3") && body.contains("\"id\":1001")
                && body.contains("\"introduction\":\"从事心血管内科工作二十年\""));
    }

    @Test
    public void goodAtBackWithUnsavedTextAsksAndSubmits() throws Exception {
        EditDocDescActivity activity = start(2, "高血压、冠心病、心力衰竭的诊断与治疗");
        assertEquals("擅长领域", ((TextView) activity.findViewById(R.id.dhapp_edit_desc_tv_title)).getText().toString());
        EditText text = activity.findViewById(R.id.dhapp_edit_desc_et_desc);
        text.setText("高血压");
        activity.findViewById(R.id.dhapp_edit_desc_iv_back).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("擅长领域信息未提交直接返回将丢失已填写的数据", shadowOf(prompt).getMessage().toString());
        // The positive button submits rather than leaves: 3 characters fail the length check, so
        // it toasts and the screen stays.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("擅长领域字数需在10-1000以内", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Thirteen characters pass, so the same prompt now submits and finishes.
        text.setText("高血压、冠心病的诊断与治疗");
        activity.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(activity::isFinishing));
        assertTrue(StubBackend.lastBody("amos_saas_updateDoctorInfo").contains("\"adept\":\"高血压、冠心病的诊断与治疗\""));
    }

    @Test
    public void saveStaysDisabledUnderTheMinimumLengthAndALongerTextIsCut() {
        // Null content counts as empty, so save is disabled.
        EditDocDescActivity activity = start(1, null);
        EditText text = activity.findViewById(R.id.dhapp_edit_desc_et_desc);
        TextView save = activity.findViewById(R.id.dhapp_edit_desc_tv_save);
        assertFalse(save.isEnabled());
        // Nine characters keep save disabled with the faded color; ten, the minimum, enables it,
        // and clear all disables it again.
        text.setText("123456789");
        assertFalse(save.isEnabled());
        assertEquals(0x66FFB135, save.getCurrentTextColor());
        text.setText("1234567890");
        assertTrue(save.isEnabled());
        activity.findViewById(R.id.dhapp_edit_desc_tv_cleat_all).performClick();
        assertFalse(save.isEnabled());

        // Builds 1001 copies of one character; the counter shows 1000/1000, so content beyond the
        // limit is cut.
        EditDocDescActivity longer = start(1, new String(new char[1001]).replace('\0', '字'));
        assertEquals("1000/1000", ((TextView) longer.findViewById(R.id.dhapp_edit_desc_tv_number)).getText().toString());
    }
}
