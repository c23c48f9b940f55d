package cn.com.pelrovio.projectk.act.wait_to_do;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.http.HttpAddressUtils;
import cn.com.xinnetapp.projectk.act.R;
import projectk.server.AppServer;

/** Adding a to-do from the to-do screen's "new" button, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddWaitToDoTest {

    private static final String ADD = "api/todolist/todo_add_do";

    private AppServer server;
    private AddNewWaitToDo screen;

    @Before
    public void setUp() throws Exception {
        server = new AppServer();
        HttpAddress.GL_ADDRESS = server.baseUrl();
        HttpAddressUtils.initHttpAddress();
        Login_util.LoginToken = "tok-1";
        screen = Robolectric.buildActivity(AddNewWaitToDo.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void save() throws InterruptedException {
        screen.findViewById(R.id.title_right_icon).performClick();
        for (int i = 0; i < 30 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    @Test
    public void anImportantToDoIsSentAndTheScreenCloses() throws Exception {
        ((EditText) screen.findViewById(R.id.et_content)).setText("交周报");
        screen.findViewById(R.id.select_people).performClick();
        save();

        JSONObject sent = server.requestsTo(ADD).get(0).info;
        assertEquals("tok-1", sent.getString("token"));
        assertEquals("交周报", sent.getString("content"));
        assertEquals("1", sent.getString("is_important"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyToDoIsNotSent() throws Exception {
        save();

        assertTrue(server.requestsTo(ADD).isEmpty());
    }
}
