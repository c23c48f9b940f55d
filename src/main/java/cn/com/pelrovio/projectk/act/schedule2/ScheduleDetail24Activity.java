/*
 * Builds the screen in code: a date title, then in a scroll view one row for all-day entries and
 * 24 hour rows, each a label beside a column of entries. onCreate draws the empty grid, then
 * loadEvents fetches the whole month and showEvents rebuilds the grid. occurrenceStart decides
 * whether an entry or one of its repeats falls on mDay, and when it starts; timed entries go under
 * their starting hour. A tap opens either the schedule or the meeting screen, depending on
 * is_meeting.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingDetailActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * One member's schedule of one day over its 24 hours: all-day entries first, then a row per hour
 * with the entries starting in it, repeating entries included. Extras: "member_id",
 * "mCurrentYear", "mCurrentMonth" (1-12), "mCurrentDay". A tap on an entry opens it.
 */
public class ScheduleDetail24Activity extends FragmentActivity {

    /**
     * 86,400,000 ms; occurrenceStart uses it to get an entry's offset from midnight.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private int mMemberId;
    /**
     * Local midnight of the shown day, since clear() leaves every time field at zero.
     */
    private Calendar mDay;
    private LinearLayout mRows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 when the extra is absent; loadEvents treats 0 and 1 as public calendar choices, not as
        // member ids.
        mMemberId = getIntent().getIntExtra("member_id", 0);
        mDay = Calendar.getInstance();
        mDay.clear();
        // The extra's month is 1-based and Calendar's is 0-based, so 3 becomes Calendar.MARCH.
        mDay.set(getIntent().getIntExtra("mCurrentYear", 0), getIntent().getIntExtra("mCurrentMonth", 1) - 1,
                getIntent().getIntExtra("mCurrentDay", 1));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(18);
        title.setPadding(0, 24, 0, 24);
        title.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE).format(mDay.getTime()));
        root.addView(title);
        ScrollView scroll = new ScrollView(this);
        mRows = new LinearLayout(this);
        mRows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(mRows);
        // Height 0 with weight 1 gives the scroll view all the space under the title.
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The empty grid shows at once, before the request answers.
        showEvents(null);
        loadEvents();
    }

    /** The month's entries, asked for as the calendar screen asks for them. */
    private void loadEvents() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        // The request covers the whole month of mDay; showEvents keeps only entries on this day.
        params.put("date_time", new SimpleDateFormat("yyyy-MM", Locale.SIMPLIFIED_CHINESE).format(mDay.getTime()));
        params.put("offset", "0");
        params.put("per_page", "10000");
        // Id 0 sends is_public 1 and id 1 sends is_public 2; any other id is sent as member_id
        // instead.
        if (mMemberId == 0 || mMemberId == 1) {
            params.put("is_public", mMemberId == 1 ? "2" : "1");
        } else {
            params.put("member_id", String.valueOf(mMemberId));
        }
        HttpHelperBean bean = new HttpHelperBean();
        bean.params = params;
        bean.url = HttpAddress.CALENDAR_LIST;
        HttpHelpers.xutilsPostRequest(this, bean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    if (json.getInt("code") == 0) {
                        showEvents(Event.json2List(json.getString("data")));
                    } else {
                        ShowServiceMessage.Show(ScheduleDetail24Activity.this, json.getString("code"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ScheduleDetail24Activity.this, R.string.error_service, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(ScheduleDetail24Activity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showEvents(List<Event> events) {
        // Rebuilds from scratch, so the second call, with data, does not duplicate rows.
        mRows.removeAllViews();
        long dayStart = mDay.getTimeInMillis();
        LinearLayout allDay = addRow(getString(R.string.scheduledetail_allday_txt));
        LinearLayout[] hours = new LinearLayout[24];
        for (int h = 0; h < 24; h++) {
            hours[h] = addRow(String.format(Locale.US, "%02d:00", h));
        }
        if (events == null) {
            return;
        }
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.SIMPLIFIED_CHINESE);
        for (Event event : events) {
            long start = occurrenceStart(event, dayStart);
            if (start == -1) {
                continue;
            }
            // Keeps the entry's length, with start and end in seconds: 09:00 to 10:30 is 5400 s,
            // so a repeat starting at 09:00 ends at 10:30.
            long end = start + (event.end - event.start) * 1000;
            if (event.allDay) {
                addEvent(allDay, event, event.title);
            } else {
                // An occurrence begun on an earlier day goes under 00:00; otherwise the whole
                // hours since midnight, so 14:45 gives 14. The min caps a 25-hour clock-change day
                // at 23.
                int hour = start < dayStart ? 0 : (int) ((start - dayStart) / (60 * 60 * 1000));
                addEvent(hours[Math.min(hour, 23)], event,
                        time.format(start) + "-" + time.format(end) + "  " + event.title);
            }
        }
    }

    /**
     * When the entry (or its repeat on this day) starts, in millis; -1 if it is not on the day.
     * repeat_type: 0 none, 1 every day, 2 every week, 3 every month, 4 Monday to Friday.
     */
    private long occurrenceStart(Event event, long dayStart) {
        long start = event.start * 1000;
        long end = event.end * 1000;
        Calendar first = Calendar.getInstance();
        first.setTimeInMillis(start);
        long firstDay = startOfDay(start);
        if (event.repeat_type == 0) {
            // A one-off entry shows on each day from its start day through its end day, always
            // with its own start time.
            return firstDay <= dayStart && dayStart <= startOfDay(end) ? start : -1;
        }
        // Repeats never show before the day of their first occurrence.
        if (dayStart < firstDay) {
            return -1;
        }
        boolean on;
        switch (event.repeat_type) {
            case 1:
                on = true;
                break;
            case 2:
                on = mDay.get(Calendar.DAY_OF_WEEK) == first.get(Calendar.DAY_OF_WEEK);
                break;
            case 3:
                // A first occurrence on the 31st repeats only in months that have one.
                on = mDay.get(Calendar.DAY_OF_MONTH) == first.get(Calendar.DAY_OF_MONTH);
                break;
            case 4:
                on = mDay.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && mDay.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY;
                break;
            default:
                on = false;
        }
        // A repeat keeps the first start's time of day: a first start at 09:30 gives an offset of
        // 34,200,000 ms, added to dayStart. Unknown repeat types give -1.
        return on ? dayStart + (start - firstDay) % DAY : -1;
    }

    /**
     * Local midnight of the day holding millis, in the device's time zone.
     */
    private static long startOfDay(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private LinearLayout addRow(String label) {
        LinearLayout row = new LinearLayout(this);
        row.setPadding(24, 16, 24, 16);
        TextView name = new TextView(this);
        name.setText(label);
        row.addView(name, new LinearLayout.LayoutParams(160, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout entries = new LinearLayout(this);
        entries.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 lets the entry column take the remaining width; the method returns this column,
        // so entries are added there.
        row.addView(entries, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        mRows.addView(row);
        return entries;
    }

    private void addEvent(LinearLayout entries, final Event event, String text) {
        TextView entry = new TextView(this);
        // event.title may be null for all-day entries; it then shows as empty text.
        entry.setText(TextUtils.isEmpty(text) ? "" : text);
        entry.setPadding(0, 4, 0, 4);
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // is_meeting 0 opens the schedule entry itself; any other value opens the meeting
                // by meeting_id and type_id.
                if (event.is_meeting == 0) {
                    intent = new Intent(ScheduleDetail24Activity.this, ScheduleDetailActivity2.class);
                    intent.putExtra("event", event);
                } else {
                    intent = new Intent(ScheduleDetail24Activity.this, MeetingDetailActivity.class);
                    intent.putExtra("meeting_id", event.meeting_id);
                    intent.putExtra("type", event.type_id);
                }
                startActivity(intent);
            }
        });
        entries.addView(entry);
    }
}
