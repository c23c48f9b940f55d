package cn.com.pelrovio.projectk.act.schedule2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.xinnetapp.projectk.act.R;

/**
 * The calendar from the office tab: an event quickly created from the month view (not without a title), then found in
 * the month's list and opened.
 */
public class CreateEventTest extends ServerTestBase {

    @Test
    public void anEventIsCreatedListedAndOpened() throws Exception {
        ScheduleActivity calendar = OfficeTab.open(signIn(), "日历", ScheduleActivity.class);
        awaitRequest("api/calendar/index_do");
        assertEquals(1, server.requestsTo("api/calendar/calendar_attendence_do").size());
        calendar.findViewById(R.id.btn_create).performClick();
        assertNull(shadowOf(calendar).getNextStartedActivity());

        ((EditText) calendar.findViewById(R.id.edit_content)).setText("Review");
        calendar.findViewById(R.id.btn_create).performClick();
        CreateEventActivity create = OfficeTab.started(calendar, CreateEventActivity.class);
        EditText title = (EditText) create.findViewById(R.id.edit_content);
        assertEquals("Review", title.getText().toString());
        title.setText("   ");
        create.findViewById(R.id.img_right1).performClick();
        idle();
        assertTrue(server.requestsTo("api/calendar/calendar_add_do").isEmpty());
        assertFalse(create.isFinishing());

        title.setText("Review");
        create.findViewById(R.id.img_right1).performClick();
        waitUntil(create::isFinishing);
        JSONObject kept = server.store.records("calendar").get(0);
        assertEquals("Review", kept.getString("title"));
        assertEquals("7", kept.getString("member_id"));
        assertEquals(3600, kept.getLong("end") - kept.getLong("start"));
        waitUntil(() -> server.requestsTo("api/calendar/index_do").size() > 1); // the month is loaded again

        calendar.findViewById(R.id.img_check_datas).performClick();
        ScheduleListActivity2 month = OfficeTab.started(calendar, ScheduleListActivity2.class);
        waitUntil(() -> server.requestsTo("api/calendar/index_do").size() > 2);
        idle(2);
        ListView rows = ((PullToRefreshListView) month.findViewById(R.id.listview)).getRefreshableView();
        assertEquals(2, rows.getAdapter().getCount()); // the list's header and the event
        assertEquals("Review", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.txt_primary)).getText().toString());
        rows.performItemClick(null, 1, 0);
        ScheduleDetailActivity2 detail = OfficeTab.started(month, ScheduleDetailActivity2.class);
        assertEquals("Review", ((TextView) detail.findViewById(R.id.txt_content)).getText().toString());
    }
}
