package cn.com.pelrovio.projectk.act.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.home.message.AppMessageListActivity;
import cn.com.pelrovio.projectk.act.home.message.MessageFragment2;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

/** Home after sign-in: its message list and tabs, and personal info opened from it. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestBase {

    /** An app message (the notice app, id 1) as the message socket stores it: its list item and two unread messages. */
    public static void storeNoticeMessages() throws Exception {
        ImMessageItem item = new ImMessageItem();
        item.setToId("1");
        item.setSenderId("0");
        item.setName("Notice");
        item.setLastMessage("Office closed on Friday");
        item.setUnreadNum(2);
        item.setDateTime(System.currentTimeMillis() / 1000);
        IMDbHelper.saveImMessageItem(item);
        for (int i = 1; i <= 2; i++) {
            ImMessage message = new ImMessage();
            message.setSenderId("0");
            message.appId = 1;
            message.isRead = 0;
            message.text = "notice " + i;
            message.jsonData = "{}";
            IMDbHelper.saveOrUpdate(BaseApplication.getInstance().getMemberDbUtils(), message);
        }
    }

    @Before
    public void setUp() throws Exception {
        signInAfterLogin();
        storeNoticeMessages();
    }

    @Test
    public void homeListsTheStoredMessagesAndAnAppMessageOpensItsList() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(30);

        assertEquals("tok-7", server.requestsTo("api/message/message_update_list").get(0).info.getString("token"));
        MessageFragment2 messages = (MessageFragment2) home.getSupportFragmentManager().findFragmentByTag("0");
        ListView list = (ListView) messages.getView().findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());

        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AppMessageListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", ((ImMessageItem) next.getParcelableExtra("im_message_item")).getToId());

        // the tab bar's "me" button
        home.findViewById(R.id.rb_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag("4") instanceof PersonalCenterCrmFgm);
        assertTrue(messages.isHidden());
    }

    @Test
    public void theAvatarOpensPersonalInfoWhereTheQqIsChanged() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(30);
        home.getSupportFragmentManager().findFragmentByTag("0").getView().findViewById(R.id.img_avatar).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(PersonalInfoActivity.class.getName(), next.getComponent().getClassName());

        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, next).setup().get();
        info.findViewById(R.id.qq_wrapper).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ConfirmDialog dialog = (ConfirmDialog) info.getSupportFragmentManager().findFragmentByTag("edit_qq");
        ((EditText) dialog.getContentView().findViewById(R.id.edit_content)).setText("1234567");
        dialog.getView().findViewById(R.id.btn_confirm).performClick();
        idle(30);

        JSONObject sent = server.requestsTo("api/profile/profile_update_do").get(0).info;
        assertEquals("1234567", sent.getString("qq"));
        assertEquals("tok-7", sent.getString("token"));
        assertEquals("1234567", new JSONObject(UserPreferenceUtil.getInstance().getUserInfo(info)).getString("qq"));
    }
}
