package cn.com.pelrovio.projectk.act.contactHome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkListBean;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkTopicDetailActivity;
import cn.com.pelrovio.projectk.domain.AttentionBean;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

/** Following a colleague from the work circle: a topic of his post lists the topic's posts, whose menu follows him. */
public class FollowJobTest extends ServerTestBase {

    /** The row of the list that shows the post of the data file by Wang Fang (member 8), made by its adapter. */
    private static View wangsPost(ListView list) throws InterruptedException {
        int[] at = {-1};
        waitUntil(() -> {
            ListAdapter rows = list.getAdapter();
            for (int i = 0; rows != null && i < rows.getCount(); i++) {
                if (rows.getItem(i) instanceof SmalltalkListBean && ((SmalltalkListBean) rows.getItem(i)).getMember_id() == 8) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        });
        assertTrue("no post of Wang Fang", at[0] >= 0);
        return ContactsJobTest.drawnRow(list, at[0]);
    }

    /** The post's menu, opened from the row; its list of items. */
    private static ListView menu(View row) {
        tap(row.findViewById(R.id.dialog_layout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(R.id.pub_dialog_listitem);
    }

    private static String item(ListView menu, int i) {
        return ((TextView) menu.getAdapter().getView(i, null, menu)).getText().toString();
    }

    @Test
    public void aColleagueFollowedFromThePostsOfHisTopicIsKeptAndComesBackWithTheNextSignIn() throws Exception {
        HomeActivity home = signIn();
        tap(home.findViewById(R.id.rb_colleague));
        idle(2);
        ListView feed = ((PullToRefreshListView) home.findViewById(R.id.small_talk_frame).findViewById(R.id.listview))
                .getRefreshableView();

        // the topic of Wang Fang's post opens the topic's posts
        TextView content = wangsPost(feed).findViewById(R.id.content);
        Spanned text = (Spanned) content.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals("#Launch day#")) {
                span.onClick(content);
            }
        }
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SmalltalkTopicDetailActivity.class.getName(), started.getComponent().getClassName());
        SmalltalkTopicDetailActivity topic = Robolectric.buildActivity(SmalltalkTopicDetailActivity.class, started).setup().get();
        ListView posts = ((PullToRefreshListView) topic.findViewById(R.id.listview)).getRefreshableView();

        // his post's menu follows him
        View row = wangsPost(posts);
        ListView menu = menu(row);
        assertEquals("关注", item(menu, 1));
        tapRow(menu, 1);
        awaitRequest("api/ichat/do_attention");
        waitUntil(() -> "取消关注".equals(item(menu(row), 1))); // once the answer is handled
        JSONObject kept = server.store.records("ichat/attention").get(0);
        assertEquals("7", kept.getString("member_id"));
        assertEquals("8", kept.getString("attention_member_id"));
        assertEquals("取消关注", item(menu(row), 1));

        // the next sign-in's sync brings the follow into the app's follow list
        signIn();
        waitUntil(() -> follows().size() == 1);
        assertEquals("Wang Fang", follows().get(0).getMember_name());
    }

    /** The app's follow list, as the sync keeps it. */
    private static List<AttentionBean> follows() {
        try {
            List<AttentionBean> all = IMDbHelper.loadAllAttention();
            return all == null ? Collections.emptyList() : all;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
