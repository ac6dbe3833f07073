/*
 * Robolectric tests that drive SearchHospitalActivity against StubBackend, which setUp starts
 * through Screens.backend() and tearDown stops after each test. The first test types two queries
 * in quick succession and checks that no request goes out during the pause. It then checks that
 * the list fills from the stub's reply, that the request body carries only the last query, and
 * that tapping a row finishes the screen with the hospital's id and name. The second test checks
 * that a query with no match shows the hint text over an empty list.
 */
package com.jd.dh.personal;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.jd.dh.personal.activity.SearchHospitalActivity;
import com.jd.dh.stub.server.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchHospitalActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.backend();
    }

    @After
    public void tearDown() {
        StubBackend.stop();
    }

    @Test
    public void typingSearchesAfterAPauseAndATapReturnsIdAndName() throws Exception {
        SearchHospitalActivity activity = Robolectric.buildActivity(SearchHospitalActivity.class, new Intent()).setup().get();
        SearchView search = activity.findViewById(R.id.searchView);
        RecyclerView list = activity.findViewById(R.id.search_list);
        // Before any query the empty text is visible, so the hiding checked below comes from
        // typing.
        assertTrue(activity.emptyTv.isShown());

        search.setQuery("武汉", false);
        // The second query replaces the first before any request is sent, so the body checked
        // below holds only 协和.
        search.setQuery("协和", false);
        // A non-empty query hides the empty text at once, before any reply arrives.
        assertFalse(activity.emptyTv.isShown());
        // 150 ms stays inside the quiet window named on the next line, so the request log must
        // still be empty.
        Thread.sleep(150);
        assertNull(StubBackend.lastBody("amos_saas_queryHospitalByName")); // nothing sent before 300 ms of quiet
        // The stub's answer for 协和 fills exactly two rows, and one of them must be 武汉协和医院.
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 2));
        assertEquals("{\"hospitalName\":\"协和\"}", StubBackend.lastBody("amos_saas_queryHospitalByName"));
        assertTrue(Screens.texts(list).contains("武汉协和医院"));

        // The second row is the one whose result the asserts below expect: id 2 and 武汉协和医院.
        list.getChildAt(1).performClick();
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The default 0 makes a missing id extra fail the assert instead of throwing.
        assertEquals(2L, shadow.getResultIntent().getLongExtra("id", 0));
        assertEquals("武汉协和医院", shadow.getResultIntent().getStringExtra("name"));
    }

    @Test
    public void noMatchShowsTheEmptyText() throws Exception {
        SearchHospitalActivity activity = Robolectric.buildActivity(SearchHospitalActivity.class, new Intent()).setup().get();
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery("不存在", false);
        assertTrue(Screens.waitFor(() -> activity.emptyTv.isShown()));
        assertEquals("您可以使用简短检索词搜索，\n如：北京协和医院可搜索“协和”", activity.emptyTv.getText().toString());
        // No rows remain after a query with no match.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.search_list)).getChildCount());
    }
}
