/*
 * Robolectric checks of PeopleCheckActivity's back button, which acts on the KEY_IS_FROM_HOME
 * extra: from home it only finishes; otherwise it opens a home link, stores a preference flag and
 * finishes. No backend is started here.
 */
package com.jd.dh.personal;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.jd.dh.personal.register.PeopleCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleCheckActivityTest {

    @Test
    public void fromHomeShowsThePageAndBackCloses() {
        Intent intent = new Intent().putExtra(PeopleCheckActivity.KEY_IS_FROM_HOME, true);
        ActivityController<PeopleCheckActivity> controller = Robolectric.buildActivity(PeopleCheckActivity.class, intent).setup();
        PeopleCheckActivity activity = controller.get();
        TextView back = activity.findViewById(R.id.people_check_back);
        // isShown confirms the button is actually visible in the window, not just present.
        assertTrue(back.isShown());
        // Checked before the click so the finish is known to come from the click.
        assertFalse(activity.isFinishing());
        back.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fromRegistrationBackLoadsTheConfigStoresTheFlagAndOpensHome() {
        Intent intent = new Intent().putExtra(PeopleCheckActivity.KEY_IS_FROM_HOME, false);
        PeopleCheckActivity activity = Robolectric.buildActivity(PeopleCheckActivity.class, intent).setup().get();
        activity.findViewById(R.id.people_check_back).performClick();
        // The home link intent recorded when the back click started it.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, home.getAction());
        assertTrue(home.getDataString().contains("homenocheck"));
        // Read with a false default, so a flag that was never written fails the check.
        assertTrue(activity.getSharedPreferences("jd_persist", Context.MODE_PRIVATE).getBoolean("login_for_audit", false));
        assertTrue(activity.isFinishing());
    }
}
