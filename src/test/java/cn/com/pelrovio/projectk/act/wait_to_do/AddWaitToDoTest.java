package cn.com.pelrovio.projectk.act.wait_to_do;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.approve.OfficeTab;
import cn.com.xinnetapp.projectk.act.R;

/** To-dos from the office tab's "待办" shortcut: one added (an empty one refused), listed as important, then marked done. */
@RunWith(RobolectricTestRunner.class)
public class AddWaitToDoTest extends ServerTestBase {

    private static final String ADD = "api/todolist/todo_add_do";
    private static final String LIST = "api/todolist/index";

    @Test
    public void anImportantToDoIsAddedListedAndFinished() throws Exception {
        WaitToDoMainActivity main = Robolectric.buildActivity(WaitToDoMainActivity.class,
                OfficeTab.shortcut(signIn(), R.id.plug_waittodo_layout)).setup().get();
        awaitRequest("api/auditing_collect/mine");
        // the screen's to-do tab and its add button (the screen opens on the approvals waiting for me)
        main.findViewById(R.id.wait_to_do).performClick();
        awaitRequest(LIST);
        main.findViewById(R.id.title_right_icon).performClick();
        Intent asked = shadowOf(main).getNextStartedActivityForResult().intent;
        AddNewWaitToDo add = Robolectric.buildActivity(AddNewWaitToDo.class, asked).setup().get();
        add.findViewById(R.id.title_right_icon).performClick();
        idle();
        assertTrue("an empty to-do is not sent", server.requestsTo(ADD).isEmpty());
        ((EditText) add.findViewById(R.id.et_content)).setText("交周报");
        add.findViewById(R.id.select_people).performClick();
        add.findViewById(R.id.title_right_icon).performClick();
        awaitRequest(ADD);
        assertTrue(add.isFinishing());

        JSONObject kept = server.store.records("todolist").get(0);
        assertEquals("交周报", kept.getString("content"));
        assertEquals("1", kept.getString("is_important"));
        assertEquals("7", kept.getString("member_id"));
        shadowOf(main).receiveResult(asked, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        waitUntil(() -> server.requestsTo(LIST).size() > 1);
        idle();
        ListView rows = OfficeTab.rows(main.fragments.get(1).getView());
        assertEquals("交周报", OfficeTab.text(rows, 0, R.id.wait_to_do_content));
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.wait_to_do_important).getVisibility());

        // a long press offers "标记为已完成"
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, 1, 1);
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pub_dialog_listitem);
        assertEquals("标记为已完成", ((TextView) menu.getAdapter().getView(0, null, menu)).getText().toString());
        shadowOf(menu).performItemClick(0);
        awaitRequest("api/todolist/todo_finish_do");
        assertEquals("1", kept.getString("status"));
    }
}
