package cn.com.pelrovio.projectk.act.work_statement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import java.time.LocalDate;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.work_statement.activity.AddDailyActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.AddMonthlyActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.AddWeeklyActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.EditCommentActivity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.xinnetapp.projectk.act.R;
import projectk.server.AppServer;

/** Writing a daily, weekly and monthly report, and commenting on one. */
@RunWith(RobolectricTestRunner.class)
public class WriteReportTest extends ServerTestBase {

    private static final String ADD = "api/report/report_add";

    @Before
    public void signInMember() throws Exception {
        setToken("tok-1", member("member_id", "7", "member_name", "Li", "company_id", "2", "company_name", "Acme"));
    }

    /** Opens the screen, picks reader 3 in the member picker, writes one item of this period's work and submits. */
    private Activity write(Class<? extends Activity> screen, String work) throws Exception {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        activity.findViewById(R.id.iv_add_new_reader).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        ArrayList<Member_id_info> picked = new ArrayList<>();
        picked.add(new Member_id_info(3, "Wang"));
        shadowOf(activity).receiveResult(picker, 9, new Intent().putParcelableArrayListExtra("members", picked));
        ((EditText) activity.findViewById(R.id.llayout_daily_contain).findViewById(R.id.et_today_work)).setText(work);
        activity.findViewById(R.id.ib_submit).performClick();
        return activity;
    }

    private void assertSent(String reportType, String work) throws Exception {
        AppServer.Request request = waitFor(ADD);
        assertEquals(reportType, request.info.getString("report_type"));
        assertEquals("3,", request.info.getString("send_to"));
        assertEquals("Wang,", request.info.getString("send_to_name"));
        assertEquals("1", request.info.getString("type"));
        JSONObject done = new JSONObject(request.info.getString("content_json")).getJSONArray("done_data").getJSONObject(0);
        assertEquals(work, done.getString("work"));
    }

    @Test
    public void aDailyReportGoesToItsReaderAndTheScreenCloses() throws Exception {
        Activity activity = write(AddDailyActivity.class, "Fixed the pump");
        assertSent("0", "Fixed the pump");
        assertEquals(LocalDate.now().toString(), waitFor(ADD).info.getString("report_date"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aWeeklyReport() throws Exception {
        write(AddWeeklyActivity.class, "Shipped release 2");
        assertSent("1", "Shipped release 2");
    }

    @Test
    public void aMonthlyReport() throws Exception {
        write(AddMonthlyActivity.class, "Closed the books");
        assertSent("2", "Closed the books");
    }

    @Test
    public void aReportWithoutReaderOrWithoutWorkIsNotSent() throws Exception {
        AddDailyActivity noReader = Robolectric.buildActivity(AddDailyActivity.class).setup().get();
        ((EditText) noReader.findViewById(R.id.llayout_daily_contain).findViewById(R.id.et_today_work)).setText("Something");
        noReader.findViewById(R.id.ib_submit).performClick();
        assertEquals("送阅人不能为空", ShadowToast.getTextOfLatestToast());

        write(AddDailyActivity.class, "");
        assertEquals("请填写工作内容", ShadowToast.getTextOfLatestToast());
        assertNull(waitFor(ADD));
    }

    @Test
    public void aCommentOnAReportIsPosted() throws Exception {
        Intent intent = new Intent().putExtra("report_id", "41").putExtra("type", "0");
        EditCommentActivity activity = Robolectric.buildActivity(EditCommentActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_edit_comment)).setText("Well done");
        activity.findViewById(R.id.ib_submit).performClick();

        AppServer.Request request = waitFor("api/report/report_comment");
        assertEquals("41", request.info.getString("report_id"));
        assertEquals("0", request.info.getString("type"));
        assertEquals("Well done", request.info.getString("content"));
        assertEquals("tok-1", request.info.getString("token"));
        assertTrue(activity.isFinishing());
    }
}
