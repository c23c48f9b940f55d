package cn.com.pelrovio.projectk.act.email2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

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

/** The mail jobs: write and send, reply, move. */
@RunWith(RobolectricTestRunner.class)
public class EmailJobsTest extends ServerTestBase {

    private static final String SEND = "api/micromail_bind/send_mail";
    private static final String DETAIL = "api/micromail_bind/detail";

    @Before
    public void setUp() throws Exception {
        GlobalVar.UserInfo.member_id = "12";
        GlobalVar.UserInfo.company_id = "3";
        setToken("tok-12", null);
        // The account chooser's list as the app holds it: the bound accounts, then the add-account placeholder.
        EmailChooseAccountListActivty.data = new ArrayList<EmailHomeBean>();
        EmailChooseAccountListActivty.data.add(account("7", "me@example.com"));
        EmailChooseAccountListActivty.data.add(new EmailHomeBean());
    }

    private static EmailHomeBean account(String id, String email) {
        EmailHomeBean bean = new EmailHomeBean();
        bean.setAccount_id(id);
        bean.setEmail(email);
        return bean;
    }

    private static <T extends Activity> T start(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void writeAndSendAMailThroughABoundAccount() throws Exception {
        EmailAddActivity add = start(EmailAddActivity.class, "account_id", "7");
        ((EditText) add.findViewById(R.id.email_add_send_add_et)).setText("a@example.com b@example.com");
        ((EditText) add.findViewById(R.id.email_add_title_ed)).setText("Budget");
        ((EditText) add.findViewById(R.id.email_add_content_td)).setText("See the figures.");
        add.findViewById(R.id.title_right).performClick();
        awaitRequests(SEND, 1, 50, 6);

        JSONObject sent = server.requestsTo(SEND).get(0).info;
        assertEquals("7", sent.getString("account_id"));
        assertEquals("a@example.com;b@example.com", sent.getString("to"));
        assertEquals("Budget", sent.getString("subject"));
        assertEquals("See the figures.", sent.getString("content"));
        assertEquals("tok-12", sent.getString("token"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void aMailWithoutSubjectIsNotSent() throws Exception {
        EmailAddActivity add = start(EmailAddActivity.class, "account_id", "7");
        ((EditText) add.findViewById(R.id.email_add_send_add_et)).setText("a@example.com");
        add.findViewById(R.id.title_right).performClick();
        awaitRequests(SEND, 0, 50, 6);

        assertTrue(server.requestsTo(SEND).isEmpty());
        assertTrue(!add.isFinishing());
    }

    @Test
    public void replyGoesToTheSenderAndNamesTheOriginal() throws Exception {
        server.answer(DETAIL, "{\"code\":0,\"data\":{\"micromail_id\":\"55\",\"subject\":\"Plan\","
                + "\"member_names\":\"Wang\",\"member_email\":\"wang@example.com\",\"create_time\":\"1500000000\","
                + "\"content\":\"<p>hi</p>\",\"files\":[],\"sends\":[],\"ccs\":[]}}");
        EmailReplyActivity reply = start(EmailReplyActivity.class,
                "type", "0", "tab", "0", "account_id", "7", "micromail_id", "55");
        awaitRequests(DETAIL, 1, 50, 6);
        assertEquals("55", server.requestsTo(DETAIL).get(0).info.getString("micromail_id"));

        ((EditText) reply.findViewById(R.id.email_add_content_td)).setText("Agreed.");
        reply.findViewById(R.id.title_right).performClick();
        awaitRequests(SEND, 1, 50, 6);

        JSONObject sent = server.requestsTo(SEND).get(0).info;
        assertEquals("wang@example.com", sent.getString("to"));
        assertEquals("55", sent.getString("parent_id"));
        assertEquals("Agreed.", sent.getString("content"));
        assertEquals("7", sent.getString("account_id"));
        assertTrue(reply.isFinishing());
    }

    @Test
    public void moveAMailToAnotherFolder() throws Exception {
        EmailMoveActivity move = start(EmailMoveActivity.class, "tab", "0", "account_id", "7", "micromail_id", "55");
        ListView list = (ListView) move.findViewById(R.id.email_move_list);
        list.getAdapter().getView(2, null, list).findViewById(R.id.email_move_list_item_ll).performClick();
        move.findViewById(R.id.title_right).performClick();
        awaitRequests("api/micromail_bind/mail_transfer", 1, 50, 6);

        JSONObject moved = server.requestsTo("api/micromail_bind/mail_transfer").get(0).info;
        assertEquals("3", moved.getString("to"));
        assertEquals("0", moved.getString("tab"));
        assertEquals("55", moved.getString("micromail_id"));
        assertTrue(move.isFinishing());
    }

    @Test
    public void aMoveIntoTheSameFolderIsRefused() throws Exception {
        EmailMoveActivity move = start(EmailMoveActivity.class, "tab", "0", "account_id", "7", "micromail_id", "55");
        move.findViewById(R.id.title_right).performClick();
        awaitRequests("api/micromail_bind/mail_transfer", 0, 50, 6);

        assertTrue(server.requestsTo("api/micromail_bind/mail_transfer").isEmpty());
    }

}
