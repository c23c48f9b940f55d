package cn.com.pelrovio.projectk.act.small_talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

/** The work circle's jobs: comment on a post, vote. */
@RunWith(RobolectricTestRunner.class)
public class SmallTalkJobsTest extends ServerTestBase {

    @Before
    public void setUp() throws Exception {
        GlobalVar.UserInfo.member_id = "12";
        GlobalVar.UserInfo.company_id = "3";
        GlobalVar.UserInfo.forbid = 0;
        setToken("tok-12", null);
    }

    private SmallTaklConmentActivity comment(int type) {
        SmalltalkListBean bean = new SmalltalkListBean();
        bean.setIchat_id(31);
        bean.setMember_name("Wang");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallTaklConmentActivity.class)
                .putExtra("microChatBean", bean).putExtra("type", type);
        return Robolectric.buildActivity(SmallTaklConmentActivity.class, intent).setup().get();
    }

    @Test
    public void commentOnAPost() throws Exception {
        SmallTaklConmentActivity screen = comment(1);
        ((EditText) screen.findViewById(R.id.micro_chat_forward_edit)).setText("Well done");
        screen.findViewById(R.id.title_right_tv).performClick();
        awaitRequests("api/ichat/reply_do", 1, 50, 6);

        JSONObject sent = server.requestsTo("api/ichat/reply_do").get(0).info;
        assertEquals("31", sent.getString("ichat_id"));
        assertEquals("Well done", sent.getString("content"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyCommentIsNotSent() throws Exception {
        SmallTaklConmentActivity screen = comment(1);
        screen.findViewById(R.id.title_right_tv).performClick();
        awaitRequests("api/ichat/reply_do", 0, 50, 6);

        assertTrue(server.requestsTo("api/ichat/reply_do").isEmpty());
    }

    @Test
    public void voteForAnOption() throws Exception {
        server.answer("api/vote/detail", "{\"code\":0,\"data\":{\"vote_id\":5,\"subject\":\"Lunch\",\"option_type\":0,"
                + "\"can_vote\":true,\"is_over\":false,\"endtime\":\"1900000000\",\"options\":["
                + "{\"vote_option_id\":\"51\",\"text\":\"Noodles\",\"vote_num\":\"0\"},"
                + "{\"vote_option_id\":\"52\",\"text\":\"Rice\",\"vote_num\":\"0\"}],\"member_ids\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoteDetailSmalltalkActivity.class)
                .putExtra("vote_id", 5);
        VoteDetailSmalltalkActivity vote = Robolectric.buildActivity(VoteDetailSmalltalkActivity.class, intent)
                .setup().get();
        awaitRequests("api/vote/detail", 1, 50, 6);
        ListView options = (ListView) vote.findViewById(R.id.options_listview);
        options.getAdapter().getView(1, null, options).performClick();
        vote.findViewById(R.id.vote_submit_tv).performClick();
        awaitRequests("api/vote/do_vote", 1, 50, 6);

        JSONObject sent = server.requestsTo("api/vote/do_vote").get(0).info;
        assertEquals("5", sent.getString("vote_id"));
        assertEquals("52", sent.getString("option_ids"));
        assertTrue(vote.isFinishing());
    }
}
