/*
 * Robolectric tests for the second registration step. fill drives the avatar pick, the two text
 * fields, the practice-date wheel and one licence photo until submit is enabled. The tests then
 * check the submitted update body, the length rules on the texts, the sample dialogs and the skip
 * path. Image picks are answered with small PNG files written on the JVM.
 */
package com.jd.dh.personal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.jd.dh.personal.activity.ImgSelActivity;
import com.jd.dh.personal.register.DoctorRegisterProfessionActivity;
import com.jd.dh.personal.register.PeopleCheckActivity;
import com.jd.dh.personal.widget.datepicker.DatePickerDialog;
import com.jd.dh.personal.widget.imagegrid.ImageViewWithMark;
import com.jd.dh.personal.widget.imagegrid.ImgContainerGridLayout;
import com.jd.dh.stub.server.StubBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DoctorRegisterProfessionActivityTest {

    /**
     * Thirteen characters long, inside the 10 to 1000 range the screen accepts.
     */
    private static final String GOOD_AT = "擅长心血管疾病的诊断与治疗";

    @After
    public void stop() {
        StubBackend.stop();
    }

    /** A small PNG file, as the image picker would hand back. */
    private static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // ImageIO writes a real 120 by 80 PNG from the JVM side, giving the screen a decodable
        // file.
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    /** Taps the view that opens the picker and delivers the picker's result. */
    private static void pick(Activity activity, View opener, String path) {
        opener.performClick();
        // The picker is started for a result; receiveResult matches the answer to this request by
        // its intent.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).getNextStartedActivity(); // the same start, in the plain list: what comes next is the screen's own
        assertEquals(ImgSelActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(ImgSelActivity.INTENT_RESULT, new ArrayList<>(Collections.singletonList(path))));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Step 2 with every field set: avatar, the two texts, a practice date in 2010, one licence photo. */
    private static DoctorRegisterProfessionActivity fill(String goodAt, String introduction) throws Exception {
        Screens.backend();
        DoctorRegisterProfessionActivity activity = Robolectric.buildActivity(DoctorRegisterProfessionActivity.class, new Intent()).setup().get();
        View submit = activity.findViewById(R.id.personal_register_profession_tv_submit);
        pick(activity, activity.findViewById(R.id.personal_register_profession_iv_avatar), image("avatar.png"));
        type(activity, R.id.personal_register_profession_et_good_at, goodAt);
        type(activity, R.id.personal_register_profession_et_introduce, introduction);
        activity.findViewById(R.id.personal_register_profession_tv_job_card_data).performClick();
        assertTrue(Screens.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("date_picker") != null));
        Dialog date = ((DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("date_picker")).getDialog();
        // The year wheel opens 30 years before the current year; it is moved to 2010 before
        // confirming.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30, ((NumberPicker) date.findViewById(R.id.yearWheel)).getValue());
        ((NumberPicker) date.findViewById(R.id.yearWheel)).setValue(2010);
        date.findViewById(R.id.tvConfirm).performClick();
        // With avatar, texts and date set, submit stays disabled until a licence photo is added.
        assertFalse(submit.isEnabled());
        ImgContainerGridLayout grid = activity.findViewById(R.id.personal_register_profession_gl_job_card);
        // Tapping the image of the grid's first child opens the picker for a licence photo.
        pick(activity, ((ImageViewWithMark) grid.getChildAt(0)).getImg(), image("licence.png"));
        // Enabling may follow asynchronous work, so it is waited for rather than asserted at once.
        assertTrue(Screens.waitFor(submit::isEnabled));
        return activity;
    }

    @Test
    public void filledStepTwoUploadsSubmitsAndOpensUnderReview() throws Exception {
        DoctorRegisterProfessionActivity activity = fill(GOOD_AT, "从事心血管内科临床工作十余年");
        // The counter shows the characters used over the 1000 limit, and GOOD_AT has 13.
        assertEquals("13/1000", ((TextView) activity.findViewById(R.id.personal_register_profession_tv_good_at_num)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.personal_register_profession_tv_valid)).getText().toString().startsWith("2010-"));
        // One picked photo leaves the grid with two children.
        assertEquals(2, ((ImgContainerGridLayout) activity.findViewById(R.id.personal_register_profession_gl_job_card)).getChildCount());

        activity.findViewById(R.id.personal_register_profession_tv_submit).performClick();
        // A one-element array lets the lambda store the intent it found.
        Intent[] next = new Intent[1];
        assertTrue(Screens.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(PeopleCheckActivity.class.getName(), next[0].getComponent().getClassName());
        // The default of true makes this fail unless the screen put the extra as false.
        assertFalse(next[0].getBooleanExtra(PeopleCheckActivity.KEY_IS_FROM_HOME, true));
        String body = StubBackend.lastBody("amos_saas_updateDoctorInfo");
        // The step's submit sends submitType 1, upload paths for the avatar and the licence, and
        // the 2010 date.
        assertTrue(body, body.contains("\"submitType\":1") && body.contains("\"img\":\"upload/")
                && body.contains("\"qualificationsImgList\":[\"upload/") && body.contains("\"qualificationsTime\":\"2010-")
                && body.contains(GOOD_AT));
    }

    @Test
    public void textsUnderTenCharactersToastAndSendNothing() throws Exception {
        // The good-at text here has 5 characters, so the first submit toasts about it even though
        // the introduction is long enough.
        DoctorRegisterProfessionActivity activity = fill("高血压诊治", "从事心血管内科临床工作十余年");
        View submit = activity.findViewById(R.id.personal_register_profession_tv_submit);
        submit.performClick();
        assertEquals("擅长领域字数需在10~1000以内", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.personal_register_profession_et_good_at, GOOD_AT);
        // This introduction has 9 characters, one under the minimum, and is rejected too.
        type(activity, R.id.personal_register_profession_et_introduce, "从事临床工作九年了");
        submit.performClick();
        assertEquals("个人简介字数需在10~1000以内", ShadowToast.getTextOfLatestToast());
        // The pause gives a request time to be sent, so the null check shows nothing went out.
        Thread.sleep(300);
        assertNull(StubBackend.lastBody("amos_saas_updateDoctorInfo"));
        // Ten characters, the minimum, is accepted, and the update request goes out.
        type(activity, R.id.personal_register_profession_et_introduce, "从事临床工作十余年了");
        submit.performClick();
        assertTrue(Screens.waitFor(() -> StubBackend.lastBody("amos_saas_updateDoctorInfo") != null));
    }

    @Test
    public void samplesShowAndSkipAsksThenOpensHome() throws Exception {
        // No stub backend is started here; only local dialogs and intents are checked.
        DoctorRegisterProfessionActivity activity = Robolectric.buildActivity(DoctorRegisterProfessionActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.personal_register_profession_tv_avatar_simple).performClick();
        Dialog sample = ShadowDialog.getLatestDialog();
        sample.findViewById(R.id.personal_avatar_simple_know).performClick();
        // The avatar sample closes on its acknowledge button; the licence sample is a separate
        // dialog with its own button.
        assertFalse(sample.isShowing());
        activity.findViewById(R.id.personal_register_profession_tv_job_card_simple).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.personal_view_simple_know));

        activity.findViewById(R.id.personal_register_profession_tv_not_submit).performClick();
        // Leaving from the skip prompt opens the home screen by a view intent and finishes this
        // one.
        ShadowDialog.getLatestDialog().findViewById(R.id.personal_leave_dialog_leave).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertTrue(home.getDataString().contains("homenocheck"));
        assertTrue(activity.isFinishing());
    }
}
