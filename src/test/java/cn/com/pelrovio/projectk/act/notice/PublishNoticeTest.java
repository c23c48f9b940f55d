/*
 * Covers the notice flow against the test server. The first test publishes a notice, then checks
 * the stored record, the refreshed list, the read screen and sharing to the work circle. The
 * second test opens the data file's notice as another member, then checks that the author's list
 * counts that read. Both tests start from the office tab's notice tile and wait on named API
 * requests. Every list carries a header row, so the first notice sits at adapter position 1.
 */
package cn.com.pelrovio.projectk.act.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Notices from the office tab: publishing one with a file (not without a title), then finding it in the list with its day
 * and reading it with its file; a colleague's read counted on the author's list.
 */
public class PublishNoticeTest extends ServerTestBase {

    @Test
    public void aNoticeIsPublishedListedAndRead() throws Exception {
        NoticeActivity list = OfficeTab.tap(signIn(), R.id.plug_notice_layout, NoticeActivity.class);
        awaitRequest("api/announce/get_list");
        tap(list.findViewById(R.id.title_right));
        NoticeCreateNewActivity create = OfficeTab.started(list, NoticeCreateNewActivity.class);
        idle(6); // the keyboard opens on the title field half a second later
        assertTrue(shadowOf(create.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        ((EditText) create.findViewById(R.id.notice_content_et)).setText("On Monday");
        // With content but no title, publishing must not reach the server: no create_do request
        // may be recorded.
        tap(create.findViewById(R.id.title_right));
        idle();
        assertTrue(server.requestsTo("api/announce/create_do").isEmpty());

        ((EditText) create.findViewById(R.id.notice_title_et)).setText("Fire drill");
        tap(create.findViewById(R.id.file_select_iv)); // with the plan attached
        File plan = download("plan.txt", "Meet at the gate");
        pickFile(create, plan);
        // the picked file's row opens the file on the device, not a download from the server
        tap(((ViewGroup) create.findViewById(R.id.file_show_layout)).getChildAt(0));
        Intent opened = shadowOf(create).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.fromFile(plan), opened.getData());
        tap(create.findViewById(R.id.title_right));
        // Waiting until the create screen finishes keeps the store read below from running before
        // the publish has been answered.
        waitUntil(create::isFinishing);
        // The record is read straight from the server's store, so the checks cover what was kept,
        // not what the screen shows.
        JSONObject kept = server.store.records("announce", r -> true).get(0);
        assertEquals("Fire drill", kept.getString("title"));
        assertEquals("On Monday", kept.getString("content"));

        OfficeTab.finish(list, create);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.notice_listview)).getRefreshableView();
        // The second get_list request is the refresh after returning to the list. Waiting for
        // three rows keeps the adapter from being read before the new data is bound.
        awaitRequest("api/announce/get_list", 2, () -> rows.getAdapter().getCount() == 3);
        assertEquals(3, rows.getAdapter().getCount()); // the list's header, the new notice and the data file's
        // Position 1 is expected to hold the new notice, just under the header.
        TextView author = rows.getAdapter().getView(1, null, rows).findViewById(R.id.username_tv);
        assertEquals("Li Lei", author.getText().toString());
        TextView day = rows.getAdapter().getView(1, null, rows).findViewById(R.id.date_tv);
        // time_add is kept in seconds, hence the multiplication by 1000 before building a Date;
        // for example, 1700000000 becomes 1700000000000 ms. The day is formatted in the JVM's
        // default time zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(kept.getLong("time_add") * 1000)), day.getText().toString());
        tapRow(rows, 1);
        NoticeCreateNewActivity read = OfficeTab.started(list, NoticeCreateNewActivity.class);
        // Matching the announce_id of the content request to the stored one shows that the read
        // screen asked for this notice.
        assertEquals(kept.getString("announce_id"), awaitRequest("api/announce/get_content").info.getString("announce_id"));
        assertEquals("Fire drill", ((TextView) read.findViewById(R.id.notice_title_et)).getText().toString());
        assertEquals("plan.txt", ((TextView) read.findViewById(R.id.file_show_layout_add).findViewById(R.id.name_tv)).getText().toString());
        assertFalse(read.isFinishing());

        // 更多, 发布到动态: the work circle's new post carries the notice's card, with its publisher and time
        tap(read.findViewById(R.id.title_right));
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.info_details_popup_list), 1);
        // The share screen is started for a result, so it is taken from
        // getNextStartedActivityForResult and not from the plain started queue.
        ExpandBean card = (ExpandBean) shadowOf(read).getNextStartedActivityForResult().intent.getSerializableExtra("expandBean");
        // The card must hold the author's name followed by the publishing time as MM-dd HH:mm,
        // built from the same seconds timestamp. The first argument is the failure message, so a
        // mismatch prints the whole card.
        assertTrue(card.expand_data, String.valueOf(card.expand_data).contains("Li Lei " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(kept.getLong("time_add") * 1000))));
    }

    @Test
    public void aReadIsCountedForTheAuthor() throws Exception {
        // Signs in as another member so that the read belongs to her and not to the author.
        NoticeActivity wangs = OfficeTab.tap(signIn("wang@example.com", PASSWORD), R.id.plug_notice_layout, NoticeActivity.class);
        ListView rows = ((PullToRefreshListView) wangs.findViewById(R.id.notice_listview)).getRefreshableView();
        // Only two rows appear, the header and the data file's notice, since this test publishes
        // nothing.
        awaitRequest("api/announce/get_list", 1, () -> rows.getAdapter().getCount() == 2);
        tapRow(rows, 1); // the data file's notice, by Li Lei
        // Opening the data file's notice sends set_read_do with its id, 1.
        assertEquals("1", awaitRequest("api/announce/set_read_do").info.getString("announce_id"));

        // The default sign-in switches back to Li Lei, the author.
        NoticeActivity lis = OfficeTab.tap(signIn(), R.id.plug_notice_layout, NoticeActivity.class);
        ListView own = ((PullToRefreshListView) lis.findViewById(R.id.notice_listview)).getRefreshableView();
        awaitRequest("api/announce/get_list", 2, () -> own.getAdapter().getCount() == 2);
        View row = own.getAdapter().getView(1, null, own);
        // read_number_tv shows the number of readers; 1 is the colleague's read.
        assertEquals("1", ((TextView) row.findViewById(R.id.read_number_tv)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.circle_red).getVisibility()); // Li Lei has not read it
    }
}
