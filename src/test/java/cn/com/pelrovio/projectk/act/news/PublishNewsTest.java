package cn.com.pelrovio.projectk.act.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

/** Publishing company news from the news list's "new" button. */
@RunWith(RobolectricTestRunner.class)
public class PublishNewsTest extends ServerTestBase {

    @Before
    public void signInMember() throws Exception {
        setToken("tok-1", member("member_id", "7", "member_name", "Li", "company_id", "2", "company_name", "Acme"));
    }

    private NewsCreateNewActivity publish(String title, String content) {
        NewsCreateNewActivity activity = Robolectric.buildActivity(NewsCreateNewActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.notice_title_et)).setText(title);
        ((EditText) activity.findViewById(R.id.notice_content_et)).setText(content);
        activity.findViewById(R.id.title_right).performClick();
        return activity;
    }

    @Test
    public void newsWithTitleAndTextIsPublished() throws Exception {
        NewsCreateNewActivity activity = publish("Picnic", "Saturday at noon");

        AppServer.Request request = waitFor("api/news/add");
        assertEquals("Picnic", request.info.getString("title"));
        assertEquals("Saturday at noon", request.info.getString("content"));
        assertEquals("0", request.info.getString("type"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newsWithoutTextIsNotSent() throws Exception {
        publish("Picnic", "");
        assertNull(waitFor("api/news/add"));
    }
}
