package cn.com.pelrovio.projectk.act.schedule2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.xinnetapp.projectk.act.R;

/** Creating a calendar event from the schedule screen. */
@RunWith(RobolectricTestRunner.class)
public class CreateEventTest extends ServerTestBase {

    private static final String CALENDAR_DO = "api/calendar/calendar_add_do";

    @Before
    public void setUp() throws Exception {
        setToken("token-5", new JSONObject().put("member_id", "5").put("member_name", "Li Lei"));
        server.answer(CALENDAR_DO, "{\"code\":0,\"data\":{\"id\":81,\"title\":\"Review\"}}");
    }

    /** The screen as ScheduleFragment.createEvent starts it: a new event of a member, its start in seconds. */
    private CreateEventActivity open(int memberId) {
        Calendar start = Calendar.getInstance();
        start.set(2026, Calendar.DECEMBER, 15, 9, 30, 0);
        Event event = new Event();
        event.member_id = memberId;
        event.start = start.getTimeInMillis() / 1000;
        return Robolectric.buildActivity(CreateEventActivity.class, new Intent().putExtra("event", event)).setup().get();
    }

    private void confirm(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.img_right1).performClick();
        idleUntil(50, () -> !server.requestsTo(CALENDAR_DO).isEmpty() && screen.isFinishing());
    }

    @Test
    public void creatingAnEventSendsItsTitleTimesAndReminder() throws Exception {
        CreateEventActivity screen = open(5);
        ((EditText) screen.findViewById(R.id.edit_content)).setText("Review");
        screen.findViewById(R.id.remind_wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment remind = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("remind_dialog");
        shadowOf((ListView) ((ViewGroup) remind.getDialog().findViewById(android.R.id.content)).getChildAt(0)).performItemClick(4);
        confirm(screen);

        JSONObject sent = server.requestsTo(CALENDAR_DO).get(0).info;
        assertEquals("Review", sent.getString("title"));
        assertEquals("2026-12-15 09:30", sent.getString("start"));
        assertEquals("2026-12-15 10:30", sent.getString("end"));
        assertEquals("0", sent.getString("calendar_id"));
        assertEquals("30", sent.getString("alarm_millis"));
        assertFalse(sent.has("member_id"));
        assertFalse(sent.has("is_public"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    @Test
    public void aPublicEventIsSentAsPublic() throws Exception {
        CreateEventActivity screen = open(1);
        ((EditText) screen.findViewById(R.id.edit_content)).setText("All hands");
        confirm(screen);

        assertEquals("2", server.requestsTo(CALENDAR_DO).get(0).info.getString("is_public"));
    }

    @Test
    public void anEventWithoutTitleIsNotSent() throws Exception {
        CreateEventActivity screen = open(5);
        ((EditText) screen.findViewById(R.id.edit_content)).setText("   ");
        screen.findViewById(R.id.img_right1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertTrue(server.requestsTo(CALENDAR_DO).isEmpty());
        assertFalse(screen.isFinishing());
    }
}
