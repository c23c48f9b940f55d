package cn.com.pelrovio.projectk.act.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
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
 * Company news from the office tab: publishing a piece with a file (not without text), then finding it in the list and
 * reading it with its file and its viewer.
 */
public class PublishNewsTest extends ServerTestBase {

    @Test
    public void newsIsPublishedListedAndRead() throws Exception {
        NewsListActivity list = OfficeTab.open(signIn(), "企业新闻", NewsListActivity.class);
        awaitRequest("api/news/index");
        tap(list.findViewById(R.id.title_right));
        NewsCreateNewActivity create = OfficeTab.started(list, NewsCreateNewActivity.class);
        idle(6); // the keyboard opens on the title field half a second later
        assertTrue(shadowOf(create.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        ((EditText) create.findViewById(R.id.notice_title_et)).setText("Picnic");
        tap(create.findViewById(R.id.title_right));
        idle();
        assertTrue(server.requestsTo("api/news/add").isEmpty());
        assertFalse(create.isFinishing());

        ((EditText) create.findViewById(R.id.notice_content_et)).setText("Saturday at noon");
        tap(create.findViewById(R.id.file_select_iv)); // with the menu attached
        File menu = download("menu.txt", "Rice and fish");
        pickFile(create, menu);
        // the picked file's row opens the file on the device, not a download from the server
        tap(((ViewGroup) create.findViewById(R.id.file_show_layout)).getChildAt(0));
        Intent opened = shadowOf(create).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.fromFile(menu), opened.getData());
        tap(create.findViewById(R.id.title_right));
        waitUntil(create::isFinishing);
        JSONObject kept = server.store.records("news").get(0);
        assertEquals("Picnic", kept.getString("title"));
        assertEquals("Saturday at noon", kept.getString("content"));
        assertEquals("7", kept.getString("member_id"));

        OfficeTab.finish(list, create);
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.notice_listview)).getRefreshableView();
        awaitRequest("api/news/index", 2, () -> rows.getAdapter().getCount() == 2);
        assertEquals(2, rows.getAdapter().getCount()); // the list's header and the news
        tapRow(rows, 1);
        NewsCreateNewActivity read = OfficeTab.started(list, NewsCreateNewActivity.class);
        assertEquals(kept.getString("news_id"), awaitRequest("api/news/get_info").info.getString("news_id"));
        assertEquals("Picnic", ((TextView) read.findViewById(R.id.notice_title_et)).getText().toString());
        assertEquals("Saturday at noon", ((TextView) read.findViewById(R.id.notice_content_et)).getText().toString());
        assertEquals("menu.txt", ((TextView) read.findViewById(R.id.file_show_layout_add).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("更多", ((TextView) read.findViewById(R.id.title_right_tv)).getText().toString()); // the word of its menu, not 发布
        assertTrue(read.findViewById(R.id.title_right_tv).isShown());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), ((TextView) read.findViewById(R.id.date_tv)).getText().toString());
        // its viewers: the one who opened it
        assertEquals("1", ((TextView) read.findViewById(R.id.notice_read_number_tv)).getText().toString());
        tap(read.findViewById(R.id.notice_read_number_tv));
        BrowsingListActivity viewers = OfficeTab.started(read, BrowsingListActivity.class);
        awaitRequest("api/news/view_list", 1, () -> viewers.gridview.getAdapter() != null);
        assertEquals("已阅读：1人", viewers.read_num_tv.getText().toString());

        // 更多, 发布到动态: the work circle's new post carries the piece's card, with its publisher and time
        tap(read.findViewById(R.id.title_right));
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.info_details_popup_list), 1);
        ExpandBean card = (ExpandBean) shadowOf(read).getNextStartedActivityForResult().intent.getSerializableExtra("expandBean");
        assertTrue(card.expand_data, String.valueOf(card.expand_data).contains("Li Lei " + new SimpleDateFormat("MM-dd HH:mm").format(new Date(kept.getLong("time_add") * 1000))));
    }
}
