package com.jd.dh.personal;

import android.content.Intent;
import android.widget.TextView;

import com.jd.dh.personal.register.PeopleCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PeopleCheckActivityTest {

    @Test
    public void fromHomeShowsThePageAndBackCloses() {
        Intent intent = new Intent().putExtra(PeopleCheckActivity.KEY_IS_FROM_HOME, true);
        ActivityController<PeopleCheckActivity> controller = Robolectric.buildActivity(PeopleCheckActivity.class, intent).setup();
        PeopleCheckActivity activity = controller.get();
        TextView back = activity.findViewById(R.id.people_check_back);
        assertTrue(back.isShown());
        assertFalse(activity.isFinishing());
        back.performClick();
        assertTrue(activity.isFinishing());
    }
}
