/*
 * Both tests sign in a fresh phone so the complaint list starts from known content. The first test
 * drives the write screen and checks that the list reloads when its screen restarts. The second
 * seeds a complaint through Host.post and checks that the first load alone sizes the list.
 */
package com.brivalia.Dogwalker;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivalia.Dogwalker.activities.ComplaintActivity;
import com.brivalia.Dogwalker.activities.InputComplainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Complaints, written on their own page and listed on return. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest {

    @Before
    public void setUp() throws Exception {
        Host.setUp();
    }

    @Test
    public void emptyComplaintIsRefusedACommittedOneIsListedOnReturn() {
        Host.signIn(Host.newPhone());
        ActivityController<ComplaintActivity> controller = Robolectric.buildActivity(ComplaintActivity.class).setup();
        ComplaintActivity complaints = controller.get();
        ListView list = (ListView) complaints.findViewById(R.id.list_complain);
        // An empty adapter shows that the first load finished for a new user with no complaints.
        Host.idleUntil(() -> list.getAdapter() != null && list.getAdapter().isEmpty());
        complaints.findViewById(R.id.bt_input_complain).performClick();
        InputComplainActivity input = Host.next(complaints, InputComplainActivity.class);
        // Pausing and stopping the list screen mirrors leaving it, so the restart below triggers
        // the reload on return.
        controller.pause().stop();

        input.findViewById(R.id.true_input).performClick();
        // Empty text is refused with a toast, and the input screen stays open.
        assertEquals("投诉反馈不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.diary)).setText("遛狗师迟到了");
        input.findViewById(R.id.true_input).performClick();
        Host.idleUntil(input::isFinishing);

        // restart().resume() brings the list screen back, which reloads the list.
        controller.restart().resume();
        Host.idleUntil(() -> list.getAdapter().getCount() == 1);
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_complain);
        assertEquals("遛狗师迟到了", row.getText().toString());
        assertTrue("sized for the rows", list.getLayoutParams().height > 0);
    }

    @Test
    public void theFirstLoadSizesTheListForItsRows() {
        Host.post("Sys/commitComplaint", "userId", Host.signIn(Host.newPhone()), "content", "遛狗师迟到了");
        // Only create() runs, so both the load and the sizing start from onCreate.
        ListView list = (ListView) Robolectric.buildActivity(ComplaintActivity.class).create().get()
                .findViewById(R.id.list_complain);
        Host.idleUntil(() -> list.getAdapter() != null);
        assertTrue(list.getLayoutParams().height > 0);
    }
}
