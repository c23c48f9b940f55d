package cn.com.pelrovio.projectk.act.meetingmanager1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.xinnetapp.projectk.act.R;

/** Booking a meeting in a room, from the room screen's free slot. */
@RunWith(RobolectricTestRunner.class)
public class MeetingCreateTest extends ServerTestBase {

    private static final String ADD = "api/meeting/meeting_add_do";

    private MeetingCreatNewAct screen;

    @Before
    public void setUp() throws Exception {
        setToken("token-5", new JSONObject().put("member_id", "5").put("member_name", "Li Lei"));
        // As MeettingRoomFragment starts it for a slot tomorrow at 10:00: a two-hour meeting to create.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 10);
        start.set(Calendar.MINUTE, 0);
        MeetingDetailBean slot = new MeetingDetailBean();
        slot.start_timetamp = start.getTimeInMillis() / 1000;
        slot.end_timetamp = slot.start_timetamp + 2 * 60 * 60;
        slot.mType = 1;
        screen = Robolectric.buildActivity(MeetingCreatNewAct.class, new Intent().putExtra("MeetingDetailBean", slot)).setup().get();
        idle(10);
    }

    private void invite(Member_id_info member) {
        ArrayList<Member_id_info> members = new ArrayList<>();
        members.add(member);
        screen.onActivityResult(103, 9, new Intent().putParcelableArrayListExtra("members", members));
    }

    private void submit() throws InterruptedException {
        screen.findViewById(R.id.title_right).performClick();
        awaitRequests(ADD, 1, 50, 3);
    }

    @Test
    public void bookingAMeetingSendsItsRoomTimesAndMembers() throws Exception {
        ((TextView) screen.findViewById(R.id.theme_title_ed)).setText("Sprint review");
        invite(new Member_id_info(12, "Han Meimei"));
        screen.onActivityResult(104, 104, new Intent().putExtra("meeting_room_id", 4).putExtra("meeting_address", "Room A"));
        submit();

        JSONObject sent = server.requestsTo(ADD).get(0).info;
        assertEquals("Sprint review", sent.getString("title"));
        assertEquals("12", sent.getString("meeting_members"));
        assertEquals("4", sent.getString("meeting_room_id"));
        assertEquals("Room A", sent.getString("meeting_address"));
        assertEquals("5", sent.getString("emcee_id"));
        assertTrue(sent.getString("start_time").endsWith(" 10:00"));
        assertTrue(sent.getString("end_time").endsWith(" 12:00"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aMeetingWithoutMembersIsNotSent() throws Exception {
        ((TextView) screen.findViewById(R.id.theme_title_ed)).setText("Sprint review");
        screen.onActivityResult(104, 104, new Intent().putExtra("meeting_room_id", 4).putExtra("meeting_address", "Room A"));
        submit();

        assertTrue(server.requestsTo(ADD).isEmpty());
    }
}
