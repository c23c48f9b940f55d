package cn.com.pelrovio.projectk.act.meetingmanager1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.schedule2.OfficeTab;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.xinnetapp.projectk.act.R;

/** Meetings from the office tab: one created with a member and a room of the data file, then listed and opened. */
public class MeetingCreateTest extends ServerTestBase {

    @Test
    public void aMeetingIsCreatedListedAndOpened() throws Exception {
        MyMeetingActivity meetings = OfficeTab.open(signIn(), "会议", MyMeetingActivity.class);
        awaitRequest("api/meeting/index");
        meetings.findViewById(R.id.title_right).performClick();
        MeetingCreatNewAct create = OfficeTab.started(meetings, MeetingCreatNewAct.class);
        ((EditText) create.findViewById(R.id.theme_title_ed)).setText("Sprint review");

        create.findViewById(R.id.participation_people_layout).performClick();
        Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
        ArrayList<Member_id_info> members = new ArrayList<>();
        members.add(new Member_id_info(8, "Wang Fang"));
        shadowOf(create).receiveResult(picker, 9, new Intent().putParcelableArrayListExtra("members", members));

        create.findViewById(R.id.participation_address_layout).performClick();
        MeettingAddressListAct rooms = OfficeTab.started(create, MeettingAddressListAct.class);
        awaitRequest("api/meeting_room/index");
        ListView roomList = (ListView) rooms.findViewById(R.id.lstv_list);
        idle();
        roomList.performItemClick(roomList.getChildAt(1), 1, 1); // Room A (the newest first)
        rooms.findViewById(R.id.bt_ensure).performClick();
        OfficeTab.finish(create, rooms);
        assertEquals("Room A", ((TextView) create.findViewById(R.id.participation_address_tv)).getText().toString());

        create.findViewById(R.id.title_right).performClick();
        waitUntil(create::isFinishing);
        JSONObject kept = server.store.records("meeting").get(0);
        assertEquals("Sprint review", kept.getString("title"));
        assertEquals("8", kept.getString("meeting_members"));
        assertEquals("1301", kept.getString("meeting_room_id"));
        assertEquals("7", kept.getString("emcee_id"));

        int listed = server.requestsTo("api/meeting/index").size();
        OfficeTab.finish(meetings, create);
        waitUntil(() -> server.requestsTo("api/meeting/index").size() > listed);
        idle(2);
        Fragment joined = meetings.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager().findFragmentByTag("0");
        ListView rows = ((PullToRefreshListView) joined.getView().findViewById(R.id.public_listview)).getRefreshableView();
        assertEquals(2, rows.getAdapter().getCount()); // the list's header and the meeting
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Sprint review", ((TextView) row.findViewById(R.id.title_content_tv)).getText().toString());
        row.findViewById(R.id.item_layout).performClick();
        MeetingDetailActivity detail = OfficeTab.started(meetings, MeetingDetailActivity.class);
        assertEquals(kept.getString("id"), awaitRequest("api/meeting/meeting_info").info.getString("meeting_id"));
        assertTrue(!detail.isFinishing());
    }
}
