package cn.com.pelrovio.projectk.act.small_talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerClassificationActivity;
import cn.com.pelrovio.projectk.act.home.Smalltalk_main_fragment;
import cn.com.pelrovio.projectk.act.im.ChattingTest;
import cn.com.pelrovio.projectk.act.notice.NoticeActivity;
import cn.com.pelrovio.projectk.act.notice.NoticeCreateNewActivity;
import cn.com.pelrovio.projectk.act.personalcenter.SettingsActivity;
import cn.com.pelrovio.projectk.util.AESCrypt;
import cn.com.xinnetapp.projectk.act.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The work circle (home's colleague tab): labels, posts with a picture, topics, detail, praise, collect, comment, forward, votes. */
@RunWith(RobolectricTestRunner.class)
public class SmallTalkJobsTest extends ServerTestBase {

    /** Home's colleague tab, once its labels have come. */
    private Smalltalk_main_fragment circle(HomeActivity home) throws Exception {
        tap(home.findViewById(R.id.rb_colleague));
        idle(2);
        Smalltalk_main_fragment circle = null;
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof Smalltalk_main_fragment && f.isVisible()) {
                circle = (Smalltalk_main_fragment) f;
            }
        }
        assertNotNull("no work circle", circle);
        HorizontalListView labels = circle.getView().findViewById(R.id.horizon_listview);
        waitUntil(() -> labels.getAdapter().getCount() == 3);
        return circle;
    }

    /** Pulls the list down with the device's network taken away: the screen says so and the refresh ends. */
    private static void pullDownOffline(Activity screen, PullToRefreshListView list) throws Exception {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        pullDown(list);
        idle();
        assertEquals(screen.getString(R.string.network_erro), ShadowToast.getTextOfLatestToast());
        assertFalse("the refresh still turns", list.isRefreshing());
        shadowOf(net).setActiveNetworkInfo(connected);
    }

    /** Pulls a list down from its top as a finger does, past the point where it lets go to refresh. */
    private static void pullDown(PullToRefreshListView list) {
        long at = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(at, at + 16 * i, MotionEvent.ACTION_MOVE, x, 10 + 60 * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(at, at + 200, MotionEvent.ACTION_UP, x, 610, 0));
    }

    private static ListView feed(Smalltalk_main_fragment circle) {
        return ((PullToRefreshListView) circle.getView().findViewById(R.id.small_talk_frame)
                .findViewById(R.id.listview)).getRefreshableView();
    }

    /** The posts that a feed shows, by their content. */
    public static List<String> posts(ListView feed) {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            if (feed.getAdapter().getItem(i) instanceof SmalltalkListBean) {
                shown.add(((SmalltalkListBean) feed.getAdapter().getItem(i)).getContent());
            }
        }
        return shown;
    }

    /** The feed's row (adapter position) of the post with the given content. */
    private static View row(ListView feed, String content) {
        return feed.getAdapter().getView(at(feed, content), null, feed);
    }

    /** The feed's position of the post with the given content. */
    private static int at(ListView feed, String content) {
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            Object item = feed.getAdapter().getItem(i);
            if (item instanceof SmalltalkListBean && ((SmalltalkListBean) item).getContent().equals(content)) {
                return i;
            }
        }
        throw new AssertionError("no post " + content);
    }

    /** Whether a post's detail shows the post (its answer handled). */
    private static boolean showsPost(SmallTalkDetailAct detail) {
        ListAdapter rows = ((PullToRefreshListView) detail.findViewById(R.id.listview)).getRefreshableView().getAdapter();
        return rows != null && rows.getCount() > 1 && rows.getItem(1) instanceof SmalltalkListBean;
    }

    /** Sends the text through the form that the post detail's control (评论 or 转发) opens, once the form has closed. */
    private static void reply(SmallTalkDetailAct detail, int control, String text) throws InterruptedException {
        tap(detail.findViewById(control));
        SmallTaklConmentActivity form = OfficeTab.started(detail, SmallTaklConmentActivity.class);
        ((EditText) form.findViewById(R.id.micro_chat_forward_edit)).setText(text);
        // a forward sends from the title bar's ✓ icon, a comment from its 发送
        tap(form.findViewById(control == R.id.micro_chat_detail_forward ? R.id.title_right : R.id.title_right_tv));
        waitUntil(form::isFinishing);
    }

    /** The new-post screen's title-bar send button. */
    private static void send(Activity newPost) {
        ViewGroup root = (ViewGroup) ((ViewGroup) newPost.findViewById(android.R.id.content)).getChildAt(0);
        tap(((ViewGroup) root.getChildAt(0)).getChildAt(2));
    }

    /** The new-post screen, started from the tab's title button. */
    private NewSmallTaklActivity newPost(HomeActivity home, Smalltalk_main_fragment circle) {
        tap(circle.getView().findViewById(R.id.title_right));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(NewSmallTaklActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(NewSmallTaklActivity.class, started).setup().get();
    }

    @Test
    public void aLabelledPostIsListedOpenedPraisedCollectedCommentedAndForwarded() throws Exception {
        HomeActivity home = signIn();
        Smalltalk_main_fragment circle = circle(home);
        NewSmallTaklActivity post = newPost(home, circle);

        // an empty post is refused
        send(post);
        assertEquals(post.getString(R.string.toast_document_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requestsTo("api/ichat/submit").isEmpty());

        // its label is picked from the server's labels
        tap(post.findViewById(R.id.label_tv));
        Intent pick = shadowOf(post).getNextStartedActivity();
        SelectLabelSmalltalk select = Robolectric.buildActivity(SelectLabelSmalltalk.class, pick).setup().get();
        ListView labels = ((PullToRefreshListView) select.findViewById(R.id.public_listview)).getRefreshableView();
        waitUntil(() -> labels.getAdapter() != null && labels.getAdapter().getCount() > 2);
        tapRow(labels, 1);
        assertEquals("Sales news", ((LabelBean) shadowOf(select).getResultIntent().getSerializableExtra("label_bean")).name);
        shadowOf(post).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        ((EditText) post.findViewById(R.id.eidttext)).setText("New price list");

        // a picture of the device's camera folder, from the photo picker
        File shot = new File(Environment.getExternalStorageDirectory(), "DCIM/prices.png");
        shot.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(post.findViewById(R.id.bottom_photo_iv));
        Intent photos = shadowOf(post).getNextStartedActivity();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(shot.getAbsolutePath());
        shadowOf(post).receiveResult(photos, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        send(post);
        waitUntil(post::isFinishing);
        JSONObject kept = server.store.records("ichat", p -> p.optString("content").equals("New price list")).get(0);
        assertEquals(51, kept.getInt("tag_id"));
        assertTrue(new JSONArray(kept.getString("images")).getJSONObject(0).getString("images_large").endsWith("/prices.png"));

        // the label filters the feed to it
        HorizontalListView tabs = circle.getView().findViewById(R.id.horizon_listview);
        PullToRefreshListView shown = (PullToRefreshListView) circle.getView().findViewById(R.id.small_talk_frame)
                .findViewById(R.id.listview);
        waitUntil(() -> server.requestsTo("api/ichat/ichats").size() > 1 && !shown.isRefreshing());
        tapRow(tabs, 1);
        ListView feed = feed(circle);
        waitUntil(() -> posts(feed).size() == 1);
        assertEquals("[New price list]", posts(feed).toString());
        assertTrue(shown.isShown());
        assertEquals(View.VISIBLE, row(feed, "New price list").findViewById(R.id.image).getVisibility());
        tapRow(tabs, 2);
        waitUntil(() -> posts(feed).isEmpty());
        assertEquals(52, server.requestsTo("api/ichat/ichats").get(server.requestsTo("api/ichat/ichats").size() - 1).info.getInt("tag_id"));
        tapRow(tabs, 0);
        waitUntil(() -> posts(feed).size() == 4);

        // a post's topic opens the topic's page, which lists its posts
        TextView launch = row(feed, "#Launch day# The new range ships on Monday").findViewById(R.id.content);
        ((Spanned) launch.getText()).getSpans(0, launch.length(), ClickableSpan.class)[0].onClick(launch);
        SmalltalkTopicDetailActivity topic = Robolectric.buildActivity(SmalltalkTopicDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        PullToRefreshListView topicPosts = topic.findViewById(R.id.small_talk_frame).findViewById(R.id.listview);
        waitUntil(() -> server.requestsTo("api/ichat/ichats").stream().anyMatch(r -> r.info.has("topic"))
                && !topicPosts.isRefreshing());
        assertEquals("[#Launch day# The new range ships on Monday]", posts(topicPosts.getRefreshableView()).toString());
        assertTrue(topicPosts.isShown());

        // the post opens; praise, collect, comment and forward are kept
        tapRow(feed, 1);
        SmallTalkDetailAct detail = Robolectric.buildActivity(SmallTalkDetailAct.class,
                shadowOf(circle.getActivity()).getNextStartedActivity()).setup().get();
        awaitRequest("api/ichat/detail", 1, () -> showsPost(detail));
        tap(detail.findViewById(R.id.micro_chat_detail_praise));
        awaitRequest("api/ichat/dodig"); // answered: kept by the server
        tap(detail.findViewById(R.id.save_layout));
        awaitRequest("api/ichat/dofav");
        assertEquals("[\"7\"]", kept.getJSONArray("digs").toString());
        assertEquals("[\"7\"]", kept.getJSONArray("favs").toString());

        reply(detail, R.id.micro_chat_detail_comment, "Well done");
        assertEquals("Well done", server.store.records("ichat/reply").get(0).getString("content"));

        reply(detail, R.id.micro_chat_detail_forward, "See this");
        JSONObject forwarded = server.store.records("ichat", p -> p.optInt("parent_id") != 0).get(0);
        assertEquals(kept.getInt("id"), forwarded.getInt("parent_id"));

        // the post's counts as the detail reads them again
        SmallTalkDetailAct again = Robolectric.buildActivity(SmallTalkDetailAct.class,
                new Intent(home, SmallTalkDetailAct.class).putExtra("ichat_id", kept.getInt("id"))).setup().get();
        awaitRequest("api/ichat/detail", 2, () -> showsPost(again));
        SmalltalkListBean read = (SmalltalkListBean) ((ListView) ((PullToRefreshListView) again.findViewById(R.id.listview))
                .getRefreshableView()).getAdapter().getItem(1);
        assertEquals(1, read.getMdig());
        assertEquals(1, read.getMfav());
        assertEquals(1, read.getMreply());
        assertEquals(1, read.getTransnum());
        // the comment below it, with the day it was written
        ListView comments = ((PullToRefreshListView) again.findViewById(R.id.listview)).getRefreshableView();
        waitUntil(() -> comments.getAdapter().getCount() == 4); // the list's header, the post, its tabs and the comment
        assertTrue(((TextView) comments.getAdapter().getView(3, null, comments).findViewById(R.id.item_time)).getText().toString()
                .startsWith(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
    }

    @Test
    public void aTopicsPageShowsTheForwardsQuotedPostAndForwardsItsText() throws Exception {
        HomeActivity home = signIn();
        ListView feed = feed(circle(home));
        waitUntil(() -> posts(feed).size() == 3);
        String launch = "#Launch day# The new range ships on Monday";
        tapRow(feed, at(feed, launch));
        SmallTalkDetailAct detail = OfficeTab.started(home, SmallTalkDetailAct.class);
        awaitRequest("api/ichat/detail", 1, () -> showsPost(detail));
        reply(detail, R.id.micro_chat_detail_forward, "#Launch day# Ready");

        // the topic's page lists the forward under the post it quotes; its 转发 starts from the forward's text
        TextView topicLink = row(feed, launch).findViewById(R.id.content);
        ((Spanned) topicLink.getText()).getSpans(0, topicLink.length(), ClickableSpan.class)[0].onClick(topicLink);
        SmalltalkTopicDetailActivity topic = OfficeTab.started(home, SmalltalkTopicDetailActivity.class);
        ListView posts = ((PullToRefreshListView) topic.findViewById(R.id.small_talk_frame).findViewById(R.id.listview))
                .getRefreshableView();
        waitUntil(() -> posts(posts).size() == 2);
        View forward = drawn(posts, at(posts, "#Launch day# Ready"));
        assertTrue(forward.findViewById(R.id.linear).isShown());
        assertTrue(((TextView) forward.findViewById(R.id.content_parent)).getText().toString().endsWith(launch));
        tap(forward.findViewById(R.id.frowarded_layout));
        SmallTaklConmentActivity form = OfficeTab.started(topic, SmallTaklConmentActivity.class);
        assertEquals("//@Li Lei: #Launch day# Ready",
                ((EditText) form.findViewById(R.id.micro_chat_forward_edit)).getText().toString());

        // pulled down with no network, the topic's page says so and its refresh ends (else it turns for good and takes no pull)
        PullToRefreshListView list = topic.findViewById(R.id.small_talk_frame).findViewById(R.id.listview);
        pullDownOffline(topic, list);

        // turned, the topic's page still asks for the topic's posts
        int asked = server.requestsTo("api/ichat/ichats").size();
        topic.recreate();
        assertEquals("Launch day", awaitRequest("api/ichat/ichats", asked + 1, () -> true).info.optString("topic"));
    }

    @Test
    public void aNoticeSharedUnderATopicIsTappedOnTheTopicsPage() throws Exception {
        HomeActivity home = signIn();
        // the data file's notice, 更多, 发布到动态, under the topic
        NoticeActivity notices = OfficeTab.tap(home, R.id.plug_notice_layout, NoticeActivity.class);
        ListView rows = ((PullToRefreshListView) notices.findViewById(R.id.notice_listview)).getRefreshableView();
        awaitRequest("api/announce/get_list", 1, () -> rows.getAdapter().getCount() == 2);
        tapRow(rows, 1);
        NoticeCreateNewActivity read = OfficeTab.started(notices, NoticeCreateNewActivity.class);
        awaitRequest("api/announce/get_content");
        tap(read.findViewById(R.id.title_right));
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.info_details_popup_list), 1);
        NewSmallTaklActivity share = Robolectric.buildActivity(NewSmallTaklActivity.class,
                shadowOf(read).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) share.findViewById(R.id.eidttext)).setText("#Launch day# Drill first");
        send(share);
        waitUntil(share::isFinishing);

        // the topic's page lists it; a tap on it starts no screen without a target (which a phone refuses, crashing)
        ListView feed = feed(circle(home));
        waitUntil(() -> posts(feed).size() == 4);
        TextView link = row(feed, "#Launch day# The new range ships on Monday").findViewById(R.id.content);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        SmalltalkTopicDetailActivity topic = OfficeTab.started(home, SmalltalkTopicDetailActivity.class);
        ListView posts = ((PullToRefreshListView) topic.findViewById(R.id.small_talk_frame).findViewById(R.id.listview))
                .getRefreshableView();
        waitUntil(() -> posts(posts).size() == 2);
        tapRow(posts, at(posts, "#Launch day# Drill first"));
        Intent opened = shadowOf(topic).getNextStartedActivity();
        assertTrue("a screen started without a target", opened == null || opened.getComponent() != null);
    }

    @Test
    public void theWorkCircleTurnedStillAsksForTheCompanysPosts() throws Exception {
        HomeActivity home = signIn();
        Smalltalk_main_fragment circle = circle(home);
        // the label Events, which has no posts, pulled down and turned before its answer comes
        tapRow((HorizontalListView) circle.getView().findViewById(R.id.horizon_listview), 2);
        ListView feed = feed(circle);
        waitUntil(() -> posts(feed).isEmpty());
        PullToRefreshListView list = (PullToRefreshListView) feed.getParent();
        waitUntil(() -> !list.isRefreshing());
        int asked = server.requestsTo("api/ichat/ichats").size();
        pullDown(list);
        home.recreate(); // turned: the screen is made again from its saved state; the answer reaches the old list
        assertEquals(SmallTalkActivity.ALL_COMPANY, awaitRequest("api/ichat/ichats", asked + 2, () -> true).info.getInt("tab"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
    public void aCommentRowShowsItsWritersPositionOnOneLineAndItsTimeClearOfTheEdge() throws Exception {
        // Wang Fang, Sales representative, comments on Li's post and reads her comment under it
        HomeActivity wang = signIn("wang@example.com", PASSWORD);
        ListView feed = feed(circle(wang));
        waitUntil(() -> posts(feed).size() == 3);
        tapRow(feed, at(feed, "Q1 targets are set"));
        SmallTalkDetailAct detail = OfficeTab.started(wang, SmallTalkDetailAct.class);
        awaitRequest("api/ichat/detail", 1, () -> showsPost(detail));
        reply(detail, R.id.micro_chat_detail_comment, "Well done");
        ListView comments = OfficeTab.rows(detail.getWindow().getDecorView());
        waitUntil(() -> comments.getAdapter().getCount() == 4); // the list's header, the post, its tabs and the comment
        View row = drawn(comments, 3);
        TextView position = row.findViewById(R.id.item_positionName), time = row.findViewById(R.id.item_time);
        assertEquals("Sales representative", position.getText().toString());
        assertEquals(1, position.getLineCount());
        int[] at = new int[2];
        time.getLocationInWindow(at);
        assertTrue(at[0] + time.getWidth() + " of " + row.getRootView().getWidth(),
                at[0] + time.getWidth() <= row.getRootView().getWidth() - 8 * row.getResources().getDisplayMetrics().density);
    }

    @Test
    public void aVoteWithATopicIsPublishedAndCastOnce() throws Exception {
        HomeActivity home = signIn();
        NewSmallTaklActivity post = newPost(home, circle(home));

        // a topic of the company's posts is picked
        tap(post.findViewById(R.id.bottom_topic_iv));
        Intent topicsIntent = shadowOf(post).getNextStartedActivity();
        SmalltalkSeachStTopicActivity topics = Robolectric.buildActivity(SmalltalkSeachStTopicActivity.class, topicsIntent)
                .setup().get();
        ListView topicList = topics.findViewById(R.id.micro_chat_memberlist);
        waitUntil(() -> topicList.getAdapter() != null && topicList.getAdapter().getCount() > 1);
        tap(topicList.getChildAt(1 - topicList.getFirstVisiblePosition()));
        assertEquals("#Launch day#", shadowOf(topics).getResultIntent().getStringExtra("topics"));
        shadowOf(post).receiveResult(topicsIntent, Activity.RESULT_OK, shadowOf(topics).getResultIntent());

        vote(post, "Lunch place", false);
        send(post);
        waitUntil(post::isFinishing);
        JSONObject kept = server.store.records("ichat", p -> p.optInt("is_vote") == 1).get(0);
        assertTrue(kept.getString("content").contains("#Launch day#"));
        JSONObject vote = server.store.find("vote", kept.getString("vote_id"));
        assertEquals("Lunch place", vote.getString("subject"));

        // the vote opens from its post and takes one choice of a member once
        Intent open = new Intent(home, VoteDetailSmalltalkActivity.class).putExtra("vote_id", kept.getInt("vote_id"));
        VoteDetailSmalltalkActivity cast = Robolectric.buildActivity(VoteDetailSmalltalkActivity.class, open).setup().get();
        ListView choices = cast.findViewById(R.id.options_listview);
        waitUntil(() -> choices.getAdapter() != null && choices.getAdapter().getCount() == 2);
        tap(choices.getChildAt(1 - choices.getFirstVisiblePosition()));
        tap(cast.findViewById(R.id.vote_submit_tv));
        awaitRequest("api/vote/do_vote"); // answered: kept by the server
        assertEquals("[\"7\"]", vote.getJSONArray("options").getJSONObject(1).getJSONArray("voters").toString());
        VoteDetailSmalltalkActivity again = Robolectric.buildActivity(VoteDetailSmalltalkActivity.class, open).setup().get();
        awaitRequest("api/vote/detail", 3, () -> again.findViewById(R.id.bottom_layout).getVisibility() == View.GONE
                && again.findViewById(R.id.vote_persons_sum_layout).getVisibility() == View.VISIBLE);
        assertEquals(android.view.View.GONE, again.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(android.view.View.VISIBLE, again.findViewById(R.id.vote_persons_sum_layout).getVisibility());
    }

    /**
     * A vote made on its own screen, from the new post's footer menu's 投票 tile: its subject and two options (Noodles,
     * Rice), of one choice or, from the type list, of up to two; confirmed and handed back to the new post.
     */
    private static void vote(NewSmallTaklActivity post, String subject, boolean two) throws InterruptedException {
        tap(post.findViewById(R.id.bottom_selectapply_iv));
        waitUntil(() -> post.findViewById(R.id.footer_menu) != null && post.findViewById(R.id.footer_menu).isShown());
        GridView menu = post.findViewById(R.id.footer_menu);
        assertEquals("投票", ((TextView) menu.getChildAt(0).findViewById(R.id.txt_menu_name)).getText().toString());
        tapRow(menu, 0);
        Intent voteIntent = shadowOf(post).getNextStartedActivity();
        CreateVoteSmalltalkActivity create = Robolectric.buildActivity(CreateVoteSmalltalkActivity.class, voteIntent)
                .setup().get();
        ((EditText) create.findViewById(R.id.them_ed)).setText(subject);
        ViewGroup options = create.findViewById(R.id.vote_item_add_layout);
        ((EditText) options.getChildAt(0).findViewById(R.id.includ_item_ed)).setText("Noodles");
        ((EditText) options.getChildAt(1).findViewById(R.id.includ_item_ed)).setText("Rice");
        if (two) {
            tap(create.findViewById(R.id.vote_type_layout));
            Intent typesIntent = shadowOf(create).getNextStartedActivity();
            CrmCustomerClassificationActivity types = Robolectric.buildActivity(CrmCustomerClassificationActivity.class,
                    typesIntent).setup().get();
            tapRow((ListView) types.findViewById(R.id.listview), 1); // 多选,最多2项
            shadowOf(create).receiveResult(typesIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
        }
        tap(create.findViewById(R.id.title_right));
        assertTrue(create.isFinishing());
        shadowOf(post).receiveResult(voteIntent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
    }

    /** A list's row as drawn (adapter position), scrolled to as a person would. */
    private static View drawn(ListView list, int position) throws InterruptedException {
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            idle();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The vote box of the feed's vote post, as drawn. */
    private static View voteBox(ListView feed) throws InterruptedException {
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            Object item = feed.getAdapter().getItem(i);
            if (item instanceof SmalltalkListBean && ((SmalltalkListBean) item).voteBean != null) {
                return ((ViewGroup) drawn(feed, i).findViewById(R.id.talk_vote_layout)).getChildAt(0);
            }
        }
        throw new AssertionError("no vote in the feed");
    }

    @Test
    public void aVoteOfTwoChoicesIsNamedInTheFeedAndCountsItsVoter() throws Exception {
        HomeActivity home = signIn();
        Smalltalk_main_fragment circle = circle(home);
        NewSmallTaklActivity post = newPost(home, circle);
        vote(post, "Team outing", true);
        send(post);
        waitUntil(post::isFinishing);
        JSONObject vote = server.store.find("vote", server.store.records("ichat", p -> p.optInt("is_vote") == 1).get(0)
                .getString("vote_id"));

        // the feed's vote box names the vote and its end, and opens it
        ListView feed = feed(circle);
        waitUntil(() -> posts(feed).size() == 4);
        View box = voteBox(feed);
        ViewGroup lines = box.findViewById(R.id.item_additem_layout);
        assertEquals("the box's lines", 2, lines.getChildCount());
        assertEquals("Team outing", ((TextView) lines.getChildAt(0).findViewById(R.id.value_tv)).getText().toString());
        tap(box);
        VoteDetailSmalltalkActivity cast = OfficeTab.started(home, VoteDetailSmalltalkActivity.class);
        ListView choices = cast.findViewById(R.id.options_listview);
        waitUntil(() -> choices.getAdapter() != null && choices.getAdapter().getCount() == 2);
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(vote.getLong("endtime") * 1000)),
                ((TextView) cast.findViewById(R.id.vote_state_tv)).getText().toString()); // its end, at the head
        tap(drawn(choices, 0));
        tap(drawn(choices, 1));
        tap(cast.findViewById(R.id.vote_submit_tv));
        awaitRequest("api/vote/do_vote"); // answered: kept by the server
        assertEquals("[\"7\"]", vote.getJSONArray("options").getJSONObject(0).getJSONArray("voters").toString());
        assertEquals("[\"7\"]", vote.getJSONArray("options").getJSONObject(1).getJSONArray("voters").toString());

        // opened again from the feed, it counts one voter and a vote for each choice
        tap(voteBox(feed));
        VoteDetailSmalltalkActivity again = OfficeTab.started(home, VoteDetailSmalltalkActivity.class);
        TextView voters = again.findViewById(R.id.vote_persons_num_tv);
        waitUntil(() -> voters.length() > 0);
        assertEquals("1人投票", voters.getText().toString());
        ListView counted = again.findViewById(R.id.options_listview);
        assertEquals("1票", ((TextView) drawn(counted, 1).findViewById(R.id.options_nums_tv)).getText().toString());
    }

    @Test
    public void aPraisedVoteOfTwoChoicesIsListedAsNoCrmPost() throws Exception {
        HomeActivity home = signIn();
        Smalltalk_main_fragment circle = circle(home);
        NewSmallTaklActivity post = newPost(home, circle);
        vote(post, "Team outing", true);
        send(post);
        waitUntil(post::isFinishing);
        ListView feed = feed(circle);
        waitUntil(() -> posts(feed).size() == 4);
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            Object item = feed.getAdapter().getItem(i);
            if (item instanceof SmalltalkListBean && ((SmalltalkListBean) item).is_vote == 1) {
                tapRow(feed, i);
                break;
            }
        }
        SmallTalkDetailAct detail = OfficeTab.started(home, SmallTalkDetailAct.class);
        awaitRequest("api/ichat/detail", 1, () -> showsPost(detail));
        tap(detail.findViewById(R.id.micro_chat_detail_praise));
        awaitRequest("api/ichat/dodig");
        // 赞 of 消息, its tab 赞过的动态: the vote is there, and no CRM post
        SmalltalkMessageItemActivity praised = Robolectric.buildActivity(SmalltalkMessageItemActivity.class,
                new Intent(home, SmalltalkMessageItemActivity.class).putExtra("type", 2).putExtra("title", "赞")).setup().get();
        tap(praised.findViewById(R.id.message_two_rb));
        ListView rows = tabRows(praised, 1);
        SmalltalkListBean row = (SmalltalkListBean) rows.getAdapter().getItem(rows.getHeaderViewsCount());
        assertEquals(1, row.is_vote);
        assertEquals(0, row.is_crm);
    }

    @Test
    public void aVoteSetBackToOneChoiceAfterARefusedConfirmIsSentOfOneChoice() throws Exception {
        HomeActivity home = signIn();
        NewSmallTaklActivity post = newPost(home, circle(home));
        tap(post.findViewById(R.id.bottom_selectapply_iv));
        waitUntil(() -> post.findViewById(R.id.footer_menu) != null && post.findViewById(R.id.footer_menu).isShown());
        tapRow((GridView) post.findViewById(R.id.footer_menu), 0); // 投票
        Intent voteIntent = shadowOf(post).getNextStartedActivity();
        CreateVoteSmalltalkActivity create = Robolectric.buildActivity(CreateVoteSmalltalkActivity.class, voteIntent)
                .setup().get();
        ((EditText) create.findViewById(R.id.them_ed)).setText("Lunch place");
        ViewGroup options = create.findViewById(R.id.vote_item_add_layout);
        ((EditText) options.getChildAt(0).findViewById(R.id.includ_item_ed)).setText("Noodles");
        // of up to two choices, confirmed before its second option is written: refused
        voteType(create, 1);
        tap(create.findViewById(R.id.title_right));
        assertEquals("请填写选项", ShadowToast.getTextOfLatestToast());
        // back to one choice (单选), the option written: confirmed and published
        voteType(create, 0);
        ((EditText) options.getChildAt(1).findViewById(R.id.includ_item_ed)).setText("Rice");
        tap(create.findViewById(R.id.title_right));
        assertTrue(create.isFinishing());
        shadowOf(post).receiveResult(voteIntent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
        send(post);
        waitUntil(post::isFinishing);
        JSONObject vote = server.store.find("vote", server.store.records("ichat", p -> p.optInt("is_vote") == 1).get(0)
                .getString("vote_id"));
        assertEquals(0, vote.getInt("option_type"));
        assertEquals("a vote of one choice takes one", 1, vote.getInt("option_select_num"));
    }

    /** Picks the vote's type from its list (row 0 单选, 1 多选,最多2项, ...), as the vote screen's 投票类型 row opens it. */
    private static void voteType(CreateVoteSmalltalkActivity create, int row) {
        tap(create.findViewById(R.id.vote_type_layout));
        Intent typesIntent = shadowOf(create).getNextStartedActivity();
        CrmCustomerClassificationActivity types = Robolectric.buildActivity(CrmCustomerClassificationActivity.class,
                typesIntent).setup().get();
        tapRow((ListView) types.findViewById(R.id.listview), row);
        shadowOf(create).receiveResult(typesIntent, Activity.RESULT_OK, shadowOf(types).getResultIntent());
    }

    @Test
    public void aColleagueNamedTwiceWithTheMemberPickerIsNamedOnce() throws Exception {
        HomeActivity wang = signIn("wang@example.com", PASSWORD);
        NewSmallTaklActivity named = newPost(wang, circle(wang));
        for (int i = 0; i < 2; i++) {
            tap(named.findViewById(R.id.bottom_send_iv));
            OfficeTab.pickMember(named, 7);
        }
        assertEquals("@Li Lei ", ((EditText) named.findViewById(R.id.eidttext)).getText().toString());
        send(named);
        waitUntil(named::isFinishing);
        assertEquals("7,", server.requestsTo("api/ichat/submit").get(0).info.getString("userlist"));
    }

    @Test
    public void aCountedChoiceWithoutAPictureOpensItsVoters() throws Exception {
        HomeActivity home = signIn();
        Smalltalk_main_fragment circle = circle(home);
        NewSmallTaklActivity post = newPost(home, circle);
        vote(post, "Lunch place", false);
        send(post);
        waitUntil(post::isFinishing);
        ListView feed = feed(circle);
        waitUntil(() -> posts(feed).size() == 4);
        tap(voteBox(feed));
        VoteDetailSmalltalkActivity cast = OfficeTab.started(home, VoteDetailSmalltalkActivity.class);
        ListView choices = cast.findViewById(R.id.options_listview);
        waitUntil(() -> choices.getAdapter() != null && choices.getAdapter().getCount() == 2);
        tap(drawn(choices, 1));
        tap(cast.findViewById(R.id.vote_submit_tv));
        awaitRequest("api/vote/do_vote");

        // opened again, its counted choice Rice (no picture) lists who chose it
        tap(voteBox(feed));
        VoteDetailSmalltalkActivity again = OfficeTab.started(home, VoteDetailSmalltalkActivity.class);
        TextView voters = again.findViewById(R.id.vote_persons_num_tv);
        waitUntil(() -> voters.length() > 0);
        tap(drawn((ListView) again.findViewById(R.id.options_listview), 1));
        VoteOpotionsPersonListActivity chose = OfficeTab.started(again, VoteOpotionsPersonListActivity.class);
        assertEquals("Rice", ((TextView) chose.findViewById(R.id.number_opotions_tv)).getText().toString());
        ListView names = ((PullToRefreshListView) chose.findViewById(R.id.listview)).getRefreshableView();
        waitUntil(() -> names.getAdapter().getCount() > names.getHeaderViewsCount());
        assertEquals("Li Lei", ((TextView) drawn(names, names.getHeaderViewsCount()).findViewById(R.id.meetreciept_addapter_name))
                .getText().toString());
    }

    @Test
    public void theMessagesScreenListsItsKindsBesideTheirIconsAndOpensOne() throws Exception {
        HomeActivity home = signIn();
        SmalltalkMessageActivity messages = Robolectric.buildActivity(SmalltalkMessageActivity.class,
                new Intent(home, SmalltalkMessageActivity.class)).setup().get();
        idle();
        View back = messages.findViewById(R.id.title_left), title = messages.findViewById(R.id.title_text);
        assertEquals("消息", ((TextView) title).getText().toString());
        assertTrue("the title beside 返回", title.getLeft() >= back.getRight() && title.getTop() < back.getBottom());
        ListView kinds = messages.findViewById(R.id.listview);
        View first = drawn(kinds, 0);
        TextView name = first.findViewById(R.id.name_tv);
        assertEquals("@我的", name.getText().toString());
        assertTrue("the name beside its icon", name.getLeft() >= first.findViewById(R.id.img_avatar).getRight());
        tapRow(kinds, 0);
        Intent opened = shadowOf(messages).getNextStartedActivity();
        assertEquals(SmalltalkMessageItemActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("@我的", opened.getStringExtra("title"));
        // it opens on its first tab, 我的动态 beside 我的评论
        ActivityController<SmalltalkMessageItemActivity> item = Robolectric.buildActivity(SmalltalkMessageItemActivity.class, opened)
                .setup();
        SmalltalkMessageItemActivity atMe = item.get();
        idle();
        android.widget.RadioButton mine = atMe.findViewById(R.id.message_one_rb), replies = atMe.findViewById(R.id.message_two_rb);
        assertTrue("the first tab chosen", mine.isChecked());
        assertTrue("the tabs across", replies.getLeft() >= mine.getRight() && replies.getTop() < mine.getBottom());
        tap(replies);
        assertTrue(replies.isChecked() && !mine.isChecked());

        // pulled down with no network, a tab's list says so and its refresh ends
        PullToRefreshListView list = (PullToRefreshListView) tabRows(atMe, 1).getParent();
        pullDownOffline(atMe, list);

        // pulled down again (its list has no rows) and left by the back key before the answer comes: the answer reaches a list
        // no longer shown
        int asked = server.requestsTo("api/ichat/ichats").size();
        pullDown(list);
        atMe.onBackPressed();
        assertTrue(atMe.isFinishing());
        item.pause().stop().destroy();
        awaitRequest("api/ichat/ichats", asked + 1, () -> true);
    }

    /** Li's two posts of the data file. */
    private static final String[] LIS = {"Q1 targets are set", "Our trade fair stand is booked"};

    @Test
    public void aColleaguesCommentsPraisesAndMentionReachTheAuthorsMessages() throws Exception {
        wangCommentsPraisesAndNamesLi();
        readMessages(signIn());
    }

    @Test
    public void aColleaguesActsReachTheAuthorWhenSheSignsInAgainAndWhileSheIsSignedIn() throws Exception {
        // Li has signed in on this phone before Wang's acts: the app lists her messages only at a first sign-in
        signIn();
        signOut();
        wangCommentsPraisesAndNamesLi();
        signOut();
        TextView bar = readMessages(signIn());
        // Wang, signed in on her own phone, comments on Li's post meanwhile: Li's bar counts it at once (the five are read)
        String token = fromWangsPhone("api/account/login", "email=wang%40example.com&password=" + PASSWORD)
                .getJSONObject("data").getString("token");
        fromWangsPhone("api/ichat/reply_do", "token=" + token + "&content=Again&ichat_id="
                + server.store.records("ichat", p -> p.optString("content").equals(LIS[0])).get(0).optString("id"));
        waitUntil(() -> bar.getText().toString().equals("1条新消息"));
        assertEquals("1条新消息", bar.getText().toString());
    }

    /** A request from Wang's own phone, as its app sends it (form fields), and the server's answer, decrypted. */
    private JSONObject fromWangsPhone(String path, String fields) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(fields.getBytes("UTF-8"));
        try (java.util.Scanner answer = new java.util.Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(AESCrypt.getInstance().decrypt(answer.next()));
        }
    }

    /** The member signs out (设置's 退出登录). */
    private void signOut() throws InterruptedException {
        int before = server.requestsTo("api/account/logout").size();
        tap(Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.btn_exit));
        awaitRequest("api/account/logout", before + 1, () -> true);
    }

    /** Wang comments on and praises Li's two posts of the data file, then names @Li Lei in a post of hers. */
    private void wangCommentsPraisesAndNamesLi() throws Exception {
        HomeActivity wang = signIn("wang@example.com", PASSWORD);
        Smalltalk_main_fragment circle = circle(wang);
        ListView feed = feed(circle);
        waitUntil(() -> posts(feed).size() == 3);
        for (int i = 0; i < LIS.length; i++) {
            tapRow(feed, at(feed, LIS[i]));
            SmallTalkDetailAct detail = OfficeTab.started(wang, SmallTalkDetailAct.class);
            awaitRequest("api/ichat/detail", i + 1, () -> showsPost(detail));
            tap(detail.findViewById(R.id.micro_chat_detail_praise));
            awaitRequest("api/ichat/dodig", i + 1, () -> true);
            reply(detail, R.id.micro_chat_detail_comment, "Well done");
        }
        NewSmallTaklActivity named = newPost(wang, circle);
        tap(named.findViewById(R.id.bottom_send_iv));
        OfficeTab.pickMember(named, 7);
        send(named);
        waitUntil(named::isFinishing);
    }

    /**
     * Li, signed in also to the IM service (which hands over what it kept for her): her feed shows the bar of new
     * messages, each once, and home's 微聊 tab its mark; the bar opens 消息 with the counts of each kind, and each
     * kind's rows open their posts; the bar.
     */
    private TextView readMessages(HomeActivity home) throws Exception {
        ChattingTest.connectIm();
        idle(5); // what the IM service hands over is stored 300 ms later
        TextView bar = circle(home).getView().findViewById(R.id.txt_unread_number);
        waitUntil(bar::isShown);
        assertEquals("5条新消息", bar.getText().toString());
        // home's 微聊 tab shows its unread mark, a red dot
        View mark = home.findViewById(R.id.txt_weiliao_unread_number);
        assertTrue(mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0 && mark.getBackground() != null);
        tap(bar);
        SmalltalkMessageActivity messages = OfficeTab.started(home, SmalltalkMessageActivity.class);
        ListView kinds = messages.findViewById(R.id.listview);
        int[] rows = {1, 2, 2}; // @我的, 评论, 赞
        for (int k = 0; k < 3; k++) {
            assertEquals(String.valueOf(rows[k]), ((TextView) drawn(kinds, k).findViewById(R.id.num_tv)).getText().toString());
        }
        // each kind's first tab lists Wang's rows, and a row opens its post; its second tab (what Li did) lists none
        for (int k = 0; k < 3; k++) {
            tapRow(kinds, k);
            SmalltalkMessageItemActivity kind = OfficeTab.started(messages, SmalltalkMessageItemActivity.class);
            ListView first = tabRows(kind, 0);
            assertEquals(rows[k], first.getAdapter().getCount() - first.getHeaderViewsCount());
            for (int r = 0; r < rows[k]; r++) {
                assertEquals("Wang Fang", OfficeTab.text(first, r, R.id.userName));
            }
            OfficeTab.tap(first, 0);
            SmallTalkDetailAct post = Robolectric.buildActivity(SmallTalkDetailAct.class,
                    shadowOf(kind).getNextStartedActivity()).setup().get();
            awaitRequest("api/ichat/detail", 3 + k, () -> showsPost(post));
            String opened = ((SmalltalkListBean) OfficeTab.rows(post.getWindow().getDecorView()).getAdapter().getItem(1)).getContent();
            assertTrue(opened, k == 0 ? opened.startsWith("@Li Lei") : opened.equals(LIS[1]));
            tap(kind.findViewById(R.id.message_two_rb));
            ListView second = tabRows(kind, 1);
            assertEquals(0, second.getAdapter().getCount() - second.getHeaderViewsCount());
        }
        return bar;
    }

    /** A tab (0 or 1) of a kind's list of 消息: its rows, once its answer has come. */
    private static ListView tabRows(SmalltalkMessageItemActivity kind, int tab) throws InterruptedException {
        idle();
        PullToRefreshListView list = kind.getSupportFragmentManager().findFragmentByTag("0").getChildFragmentManager()
                .findFragmentByTag(String.valueOf(tab)).getView().findViewById(R.id.listview);
        waitUntil(() -> !list.isRefreshing());
        return list.getRefreshableView();
    }

    @Test
    public void labelsAreHiddenFromTheBarAndAddedAndDeletedOnTheServer() throws Exception {
        HomeActivity home = signIn();
        Smalltalk_main_fragment circle = circle(home);

        // 编辑标签: the bar's labels in the edit grid; one is moved to the hidden ones
        TextView edit = circle.getView().findViewById(R.id.title_right_tv);
        tap(edit);
        idle();
        GridView shown = circle.getView().findViewById(R.id.drag_grid_view);
        GridView hidden = circle.getView().findViewById(R.id.gridview_hide);
        assertEquals(3, shown.getAdapter().getCount());
        tapRow(shown, 2);
        assertEquals("Events", ((LabelBean) hidden.getAdapter().getItem(0)).name);
        tap(edit);
        idle();
        HorizontalListView bar = circle.getView().findViewById(R.id.horizon_listview);
        assertEquals(2, bar.getAdapter().getCount());

        // a label added in the label picker's editor is kept by the server and listed
        NewSmallTaklActivity post = newPost(home, circle);
        tap(post.findViewById(R.id.label_tv));
        SelectLabelSmalltalk select = Robolectric.buildActivity(SelectLabelSmalltalk.class,
                shadowOf(post).getNextStartedActivity()).setup().get();
        ListView labels = ((PullToRefreshListView) select.findViewById(R.id.public_listview)).getRefreshableView();
        waitUntil(() -> labels.getAdapter() != null && labels.getAdapter().getCount() > 2);
        EditLabelActivity editor = editor(select);
        tap(editor.findViewById(R.id.add_label_btn));
        ListView rows = editor.findViewById(R.id.lsitview);
        idle();
        ((EditText) rows.getChildAt(0).findViewById(R.id.name_et)).setText("Travel");
        tap(editor.findViewById(R.id.title_right));
        waitUntil(editor::isFinishing);
        shadowOf(select).receiveResult(editor.getIntent(), Activity.RESULT_OK, null);
        JSONObject added = server.store.records("ichat/tag", t -> t.optString("name").equals("Travel")).get(0);
        assertEquals(3, server.store.records("ichat/tag").size());
        waitUntil(() -> lists(labels, "Travel")); // the picker's reload
        assertTrue(lists(labels, "Travel"));

        // the editor lists it and deletes it
        EditLabelActivity again = editor(select);
        ListView kept = again.findViewById(R.id.lsitview);
        assertEquals(1, kept.getAdapter().getCount());
        tap(kept.getChildAt(0).findViewById(R.id.delete_iv));
        tap(again.findViewById(R.id.title_right));
        waitUntil(again::isFinishing);
        assertEquals(added.getString("id"), server.requestsTo("api/ichat/del_tag").get(0).info.getString("tag_id"));
        assertTrue(server.store.records("ichat/tag", t -> t.optString("name").equals("Travel")).isEmpty());
    }

    /** Whether the label picker lists a label of the given name. */
    private static boolean lists(ListView labels, String name) {
        for (int i = 0; i < labels.getAdapter().getCount(); i++) {
            Object item = labels.getAdapter().getItem(i);
            if (item instanceof LabelBean && name.equals(((LabelBean) item).name)) {
                return true;
            }
        }
        return false;
    }

    /** The label editor, from the label picker's title button. */
    private static EditLabelActivity editor(SelectLabelSmalltalk select) {
        tap(select.findViewById(R.id.title_right_tv));
        return Robolectric.buildActivity(EditLabelActivity.class, shadowOf(select).getNextStartedActivity()).setup().get();
    }
}
