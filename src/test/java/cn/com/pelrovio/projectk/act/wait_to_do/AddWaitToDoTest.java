package cn.com.pelrovio.projectk.act.wait_to_do;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.xinnetapp.projectk.act.R;

/** Adding a to-do from the to-do screen's "new" button, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddWaitToDoTest extends ServerTestBase {

    private static final String ADD = "api/todolist/todo_add_do";

    private AddNewWaitToDo screen;

    @Before
    public void setUp() throws Exception {
        setToken("tok-1", null);
        screen = Robolectric.buildActivity(AddNewWaitToDo.class).setup().get();
    }

    private void save() throws InterruptedException {
        screen.findViewById(R.id.title_right_icon).performClick();
        idleUntil(30, screen::isFinishing);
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
