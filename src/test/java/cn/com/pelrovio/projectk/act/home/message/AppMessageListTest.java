/*
 * Checks that the list menu's first entry, once confirmed in its dialog, sends set_all_read_do,
 * and that the server message and the local IM database then show nothing unread for app 1. The
 * test reaches the list through HomeTest.openAppMessages.
 */
package cn.com.pelrovio.projectk.act.home.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeTest;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

/** Reading an app's messages: "mark all read" from the list's menu. */
@RunWith(RobolectricTestRunner.class)
public class AppMessageListTest extends ServerTestBase {

    @Test
    public void markingAllReadTellsTheServerAndClearsTheUnread() throws Exception {
        AppMessageListActivity list = HomeTest.openAppMessages(signIn());
        // The local database starts with one unread message for app 1, matching the server's
        // message 900.
        assertEquals(1, IMDbHelper.loadUnReadImMessageByAppId("1").size());

        // the menu's first entry (its popup can't be shown: see the report on app_message_list_layout)
        list.onItemClickListener.onItemClick(null, null, 0, 0);
        // The menu entry shows a confirmation dialog held in ShowServiceMessage.dialog, and only
        // its confirm button sends the request.
        tap(ShowServiceMessage.dialog.findViewById(R.id.tdialog_btn_sure));
        awaitRequest("api/message/set_all_read_do");

        assertEquals(1, server.store.find("message", "900").getInt("status"));
        assertTrue(IMDbHelper.loadUnReadImMessageByAppId("1").isEmpty());
        // The first conversation item's unread count drops to zero as well as the per-app unread
        // list.
        assertEquals(0, IMDbHelper.loadAllImMessageItem().get(0).getUnreadNum());
    }
}
