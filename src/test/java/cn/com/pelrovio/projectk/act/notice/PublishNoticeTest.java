package cn.com.pelrovio.projectk.act.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.xinnetapp.projectk.act.R;
import projectk.server.AppServer;

/** Publishing a notice from the notice list's "new" button. */
@RunWith(RobolectricTestRunner.class)
public class PublishNoticeTest extends ServerTestBase {

    @Before
    public void signInMember() throws Exception {
        setToken("tok-1", member("member_id", "7", "member_name", "Li", "company_id", "2", "company_name", "Acme"));
    }

    private NoticeCreateNewActivity publish() {
        NoticeCreateNewActivity activity = Robolectric.buildActivity(NoticeCreateNewActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.notice_title_et)).setText("Office closed");
        ((EditText) activity.findViewById(R.id.notice_content_et)).setText("On Monday");
        activity.findViewById(R.id.title_right).performClick();
        return activity;
    }

    @Test
    public void aNoticeIsPublishedAndTheScreenCloses() throws Exception {
        NoticeCreateNewActivity activity = publish();

        AppServer.Request request = waitFor("api/announce/create_do");
        assertEquals("Office closed", request.info.getString("title"));
        assertEquals("On Monday", request.info.getString("content"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedNoticeKeepsTheScreenOpen() throws Exception {
        server.answer("api/announce/create_do", "{\"code\":30001,\"data\":{}}");
        NoticeCreateNewActivity activity = publish();
        waitFor("api/announce/create_do");
        assertFalse(activity.isFinishing());
    }
}
