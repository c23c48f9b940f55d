package cn.com.pelrovio.projectk.act.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.contactHome.ContactsJobTest;
import cn.com.pelrovio.projectk.act.contactHome.PersonalInformationContactAct2;
import cn.com.pelrovio.projectk.act.filemanager.SimpleFileListActivity;
import cn.com.pelrovio.projectk.act.gallery.GridGalleryActivity;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.im.at.AtMemberListActivity;
import cn.com.pelrovio.projectk.act.im.setting.ChattingSettingActivity;
import cn.com.pelrovio.projectk.act.im.share.SelectShareGroupActivity;
import cn.com.pelrovio.projectk.act.im.share.SelectShareMemberActivity;
import cn.com.pelrovio.projectk.act.init.Login;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.personalcenter.SettingsActivity;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.im.init.GrayServiceMe;
import com.im.init.ImInitUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** Chatting over the NetEase IM stand-in, from a real sign-in: with a colleague and in a group. */
public class ChattingTest extends ServerTestBase {

    /** Runs the IM sign-in service that the app's sign-in started (Robolectric only records started services). */
    public static void connectIm() throws Exception {
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (GrayServiceMe.class.getName().equals(service.getComponent().getClassName())) {
                Robolectric.buildService(GrayServiceMe.class, service).create().startCommand(0, 1);
            }
        }
        waitUntil(() -> Login_util.isRongLian);
    }

    /** The screen the app opened last, set up from the intent it gave. */
    public static <T extends Activity> T open(Class<T> type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was opened", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static List<ImMessage> stored(String toId) throws Exception {
        List<ImMessage> saved = IMDbHelper.loadImMessage(toId, 0);
        return saved == null ? new ArrayList<ImMessage>() : saved;
    }

    private static void type(ChattingWyActivity chat, String text) throws InterruptedException {
        ((EditText) chat.findViewById(R.id.edit_content)).setText(text);
        tap(chat.findViewById(R.id.txt_send));
        idle(); // ButterKnife lets the next click through once this one is done
    }

    /** The footer menu's 照片: the photo picker's choice (a 60x40 picture on the device's storage) handed back; the picture. */
    private static File sendPhoto(ChattingWyActivity chat) throws Exception {
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.onMenuClick("照片");
        Intent pickImage = shadowOf(chat).getNextStartedActivityForResult().intent;
        ArrayList<String> images = new ArrayList<>();
        images.add(photo.getAbsolutePath());
        shadowOf(chat).receiveResult(pickImage, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", images));
        return photo;
    }

    /** The width of the picture that the chat's row of the message at the position shows, once the image loader drew it. */
    private static int pictureWidth(ChattingWyActivity chat, int message) throws InterruptedException {
        ListView rows = (ListView) chat.findViewById(R.id.listview);
        int[] width = {0};
        waitUntil(() -> {
            View row = ContactsJobTest.drawnRow(rows, message + rows.getHeaderViewsCount());
            width[0] = ((ImageView) row.findViewById(R.id.img_content)).getDrawable().getIntrinsicWidth();
            return width[0] == 60;
        });
        return width[0];
    }

    @Test
    public void aColleaguesChatOpensUnderHerNameWithoutAnError() throws Exception {
        // Wang sends Li her location from an IM client that has it (this app's chat sends none and has no row for one)
        signIn("wang@example.com", PASSWORD);
        connectIm();
        NIMClient.getService(MsgService.class).sendMessage(
                MessageBuilder.createLocationMessage("7", SessionTypeEnum.P2P, 31.23, 121.47, "People's Square"), false);
        // Li signs in on the phone and gets it
        signIn();
        connectIm();
        waitUntil(() -> count("8") == 1);
        assertEquals("location", stored("8").get(0).getMsgType());
        PersonalInformationContactAct2 profile = Robolectric.buildActivity(PersonalInformationContactAct2.class,
                new Intent().putExtra("member_id", 8)).setup().get();
        tap(profile.findViewById(R.id.bottom_sendmessage_layout_2));
        ChattingWyActivity chat = open(ChattingWyActivity.class);
        // the chat looks its id up as a group's: Wang's IM id is none
        assertEquals("8", awaitRequest("api/group/group_search_forid").info.getString("im_group_id"));
        assertEquals("Wang Fang", ((TextView) chat.findViewById(R.id.txt_primary)).getText().toString());
        assertEquals(0, ShadowToast.shownToastCount());
        // the list is drawn with her location's row (an empty one) in it
        ListView rows = (ListView) chat.findViewById(R.id.listview);
        assertEquals(1, chat.getAdapter().getCount());
        ContactsJobTest.drawnRow(rows, rows.getHeaderViewsCount());
    }

    @Test
    public void textFileImageAndVoiceGoToAColleagueAndTheGroup() throws Exception {
        HomeActivity home = signIn();
        connectIm();
        assertTrue("the IM sign-in reached Login_util", Login_util.isRongLian);

        // a colleague's profile from the contacts' A-Z list, "send message"
        PersonalInformationContactAct2 profile = Robolectric.buildActivity(PersonalInformationContactAct2.class,
                new Intent().putExtra("member_id", 8)).setup().get();
        tap(profile.findViewById(R.id.bottom_sendmessage_layout_2));
        ChattingWyActivity chat = open(ChattingWyActivity.class);
        assertEquals("Wang Fang", ((TextView) chat.findViewById(R.id.txt_primary)).getText().toString());

        type(chat, "   ");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());

        type(chat, "Hello Wang");
        // the footer menu's file picker, where the user ticks a file of his Download/ folder; the photo picker's
        // choice is handed back
        File report = download("report.txt", "quarterly figures");
        chat.onMenuClick("文件");
        pickFile(chat, report);
        File photo = sendPhoto(chat);
        // a voice note: held, spoken (the microphone writes nothing here, so the test puts the sound in), let go
        View voice = chat.findViewById(R.id.txt_voice);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        File[] recording = new File(chat.getCacheDir(), "audio").listFiles();
        assertEquals(1, recording.length);
        try (FileOutputStream out = new FileOutputStream(recording[0])) {
            out.write(new byte[] {'#', '!', 'A', 'M', 'R', '\n', 0, 0});
        }
        idle(12);
        voice.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        waitUntil(() -> count("8") == 4 && chat.getAdapter().getCount() == 4);

        List<ImMessage> toWang = stored("8");
        assertEquals(4, toWang.size());
        for (ImMessage m : toWang) {
            assertEquals("success", m.getStatus());
            assertEquals("send", m.getDirection());
            assertEquals("7", m.getSenderId());
        }
        // oldest first
        assertEquals("txt", toWang.get(0).getMsgType());
        assertEquals("Hello Wang", toWang.get(0).getText());
        assertEquals("file", toWang.get(1).getMsgType());
        assertEquals(report.getPath(), toWang.get(1).getLocalPath());
        assertEquals("img", toWang.get(2).getMsgType());
        assertEquals(photo.getPath(), toWang.get(2).getLocalPath());
        assertEquals("voice", toWang.get(3).getMsgType());
        assertEquals(recording[0].getPath(), toWang.get(3).getLocalPath());
        assertEquals("", ((EditText) chat.findViewById(R.id.edit_content)).getText().toString());
        assertEquals(4, chat.getAdapter().getCount());

        // the chat's settings list its files (file manager) and its pictures (gallery)
        tap(chat.findViewById(R.id.img_right1));
        ChattingSettingActivity settings = open(ChattingSettingActivity.class);
        // home's, the message tab's, the chat's and its settings' receivers of the app's own chat news take no other app's
        for (org.robolectric.shadows.ShadowApplication.Wrapper r : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertTrue(r.toString(), !r.intentFilter.hasAction("YUN_RECEIVER") || (r.flags & Context.RECEIVER_NOT_EXPORTED) != 0);
        }
        tap(settings.findViewById(R.id.txt_check_files));
        SimpleFileListActivity fileList = open(SimpleFileListActivity.class);
        ListView fileRows = (ListView) fileList.findViewById(R.id.nodata_listview);
        assertEquals(1, fileRows.getAdapter().getCount());
        assertEquals(report.getPath(), ((ImMessage) fileRows.getAdapter().getItem(0)).getLocalPath());
        // its title 聊天文件 lies across its bar beside 返回, and the file's name beside its icon
        assertEquals("聊天文件", ((TextView) fileList.findViewById(R.id.txt_primary)).getText().toString());
        assertBeside(place(fileList.findViewById(R.id.img_back)), place(fileList.findViewById(R.id.txt_primary)));
        View fileRow = fileRows.getChildAt(0);
        assertBeside(place(fileRow.findViewById(R.id.img_avatar)), place(fileRow.findViewById(R.id.txt_filename)));
        idle();
        tap(settings.findViewById(R.id.txt_check_images));
        GridGalleryActivity gallery = open(GridGalleryActivity.class);
        assertEquals(Collections.singletonList(photo.getPath()), gallery.getIntent().getStringArrayListExtra("images"));
        idle();

        // the group "Sales team", opened as the group list opens it; "@" picks a member
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), ChattingWyActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("to_id", ImInitUtils.repeatImgroupid("1")));
        ChattingWyActivity group = open(ChattingWyActivity.class);
        waitUntil(() -> "Sales team".equals(((TextView) group.findViewById(R.id.txt_primary)).getText().toString()));
        assertEquals("Sales team", ((TextView) group.findViewById(R.id.txt_primary)).getText().toString());
        EditText text = (EditText) group.findViewById(R.id.edit_content);
        text.setText("Hi team ");
        text.append("@");
        Intent at = shadowOf(group).getNextStartedActivityForResult().intent;
        AtMemberListActivity pick = Robolectric.buildActivity(AtMemberListActivity.class, at).setup().get();
        ListView members = (ListView) pick.findViewById(R.id.listview);
        waitUntil(() -> members.getAdapter() != null && members.getAdapter().getCount() > 1);
        int wang = -1;
        for (int i = 1; i < members.getAdapter().getCount(); i++) {
            if ("Wang Fang".equals(((Member_id_info) members.getAdapter().getItem(i)).getMember_name())) {
                wang = i;
            }
        }
        TextView confirm = (TextView) pick.findViewById(R.id.txt_confirm);
        assertEquals("确定", confirm.getText().toString());
        // 全体成员, Wang and Chen (Li, who picks, isn't listed) show at once, each with its tick
        assertEquals(3, members.getChildCount());
        tapRow(members, wang);
        assertEquals("确定(1)", confirm.getText().toString());
        tap(confirm);
        shadowOf(group).receiveResult(at, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        assertEquals("Hi team @Wang Fang ", text.getText().toString());
        idle();
        tap(group.findViewById(R.id.txt_send));
        idle();
        group.onMenuClick("文件");
        pickFile(group, report);
        waitUntil(() -> count("G1") == 2);
        // the group's settings show its three members
        tap(group.findViewById(R.id.img_right1));
        ChattingSettingActivity teamSettings = open(ChattingSettingActivity.class);
        awaitRequest("api/group/group_member_list");
        assertEquals("群组信息(3)", ((TextView) teamSettings.findViewById(R.id.txt_primary)).getText().toString());
        // after them the tiles 添加 and 删除, each its word under its image
        GridView tiles = teamSettings.findViewById(R.id.gridview);
        assertEquals("添加", ((TextView) ContactsJobTest.drawnRow(tiles, 3).findViewById(R.id.txt_membername)).getText().toString());
        assertEquals("删除", ((TextView) ContactsJobTest.drawnRow(tiles, 4).findViewById(R.id.txt_membername)).getText().toString());
        List<ImMessage> toTeam = stored("G1");
        assertEquals("Hi team @Wang Fang ", toTeam.get(0).getText());
        assertEquals(report.getPath(), toTeam.get(1).getLocalPath());
        for (ImMessage m : toTeam) {
            assertEquals("success", m.getStatus());
        }

        // "Hello Wang" forwarded (shared) to the group: held, "转发", the group picked among the conversations
        View row = chat.getAdapter().getView(0, null, (ListView) chat.findViewById(R.id.listview));
        row.findViewById(R.id.txt_content).performLongClick();
        idle();
        ListView menu = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        tapRow(menu, 1);
        Intent share = shadowOf(chat).getNextStartedActivityForResult().intent;
        SelectShareMemberActivity choose = Robolectric.buildActivity(SelectShareMemberActivity.class, share).setup().get();
        // 选择群组 lists the member's groups
        tap(choose.findViewById(R.id.txt_select_group));
        SelectShareGroupActivity groups = Robolectric.buildActivity(SelectShareGroupActivity.class,
                shadowOf(choose).getNextStartedActivityForResult().intent).setup().get();
        View salesRow = ContactsJobTest.drawnRow((ListView) groups.findViewById(R.id.listview), 0);
        assertEquals("Sales team", ((TextView) salesRow.findViewById(R.id.txt_name)).getText().toString());
        ListView chats = (ListView) choose.findViewById(R.id.listview);
        int salesTeam = -1;
        for (int i = 1; i < chats.getAdapter().getCount(); i++) {
            if ("G1".equals(((ImMessageItem) chats.getAdapter().getItem(i)).getToId())) {
                salesTeam = i;
            }
        }
        tapRow(chats, salesTeam);
        shadowOf(chat).receiveResult(share, Activity.RESULT_OK, shadowOf(choose).getResultIntent());
        waitUntil(() -> count("G1") == 3);
        assertEquals("Hello Wang", stored("G1").get(2).getText());
        assertEquals("success", stored("G1").get(2).getStatus());

        // the message tab lists both conversations, with their last messages
        tap(home.findViewById(R.id.rb_msg));
        Fragment tab = home.getSupportFragmentManager().getFragments().get(0);
        ListView conversations = (ListView) tab.getView().findViewById(R.id.listview);
        List<String> shown = new ArrayList<>();
        waitUntil(() -> { // until the forwarded message is the group's last
            shown.clear();
            for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
                ImMessageItem item = (ImMessageItem) conversations.getAdapter().getItem(i);
                shown.add(item.getName() + ": " + item.getLastMessage());
            }
            return shown.contains("Sales team: Hello Wang");
        });
        assertTrue(shown.toString(), shown.contains("Wang Fang: 语音消息"));
        assertTrue(shown.toString(), shown.contains("Sales team: Hello Wang"));
    }

    @Test
    public void whatLiSendsWangGetsAtHerSignInAndHerAnswerReachesLi() throws Exception {
        signIn();
        connectIm();
        PersonalInformationContactAct2 profile = Robolectric.buildActivity(PersonalInformationContactAct2.class,
                new Intent().putExtra("member_id", 8)).setup().get();
        tap(profile.findViewById(R.id.bottom_sendmessage_layout_2));
        ChattingWyActivity chat = open(ChattingWyActivity.class);
        type(chat, "Hello Wang");
        File photo = sendPhoto(chat);
        File report = download("report.txt", "quarterly figures");
        chat.onMenuClick("文件");
        pickFile(chat, report);
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), ChattingWyActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("to_id", ImInitUtils.repeatImgroupid("1")));
        type(open(ChattingWyActivity.class), "Hi team");
        waitUntil(() -> count("8") == 3 && count("G1") == 1);
        assertEquals(60, pictureWidth(chat, 1)); // the photo, in Li's row of it
        // the open chat, handed the group's chat as a new intent, shows the group's message in place of Wang's
        new android.app.Instrumentation().callActivityOnNewIntent(chat,
                new Intent().putExtra("to_id", ImInitUtils.repeatImgroupid("1")));
        assertEquals(1, chat.getAdapter().getCount());
        assertEquals("Hi team", chat.getAdapter().getItem(0).getText());

        // Li signs out; Wang signs in on the same phone: her message tab has both chats, unread
        tap(Robolectric.buildActivity(SettingsActivity.class).setup().get().findViewById(R.id.btn_exit));
        awaitRequest("api/account/logout");
        // the sign-out ran past stopping the track to its last step: the login screen, in a task of its own
        Intent toLogin = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Login.class.getName(), toLogin.getComponent().getClassName());
        assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        ListView wangs = messageTab(signIn("wang@example.com", PASSWORD));
        connectIm();
        waitUntil(() -> unread(wangs, "Li Lei") == 3 && unread(wangs, "Sales team") == 1);
        assertEquals(3, conversation(wangs, "Li Lei").getUnreadNum());
        assertEquals("文件", conversation(wangs, "Li Lei").getLastMessage());
        assertEquals(1, conversation(wangs, "Sales team").getUnreadNum());
        assertEquals("Hi team", conversation(wangs, "Sales team").getLastMessage());
        List<ImMessage> inTeam = stored("G1");
        assertEquals("7", inTeam.get(0).getSenderId());
        assertEquals("receive", inTeam.get(0).getDirection());

        // her chat with Li shows his text and photo; she answers
        tapRow(wangs, indexOf(wangs, "Li Lei"));
        ChattingWyActivity withLi = open(ChattingWyActivity.class);
        waitUntil(() -> withLi.getAdapter().getCount() == 3);
        assertEquals(60, pictureWidth(withLi, 1));
        ImMessage text = (ImMessage) withLi.getAdapter().getItem(0);
        assertEquals("Hello Wang", text.getText());
        assertEquals("receive", text.getDirection());
        assertEquals(Uri.fromFile(photo).toString(), ((ImMessage) withLi.getAdapter().getItem(1)).getOriginImgUrl());
        // his file, from the chat's settings' 聊天文件, opens in 查看文件, its title across a bar, with its name and 下载文件
        tap(withLi.findViewById(R.id.img_right1));
        tap(open(ChattingSettingActivity.class).findViewById(R.id.txt_check_files));
        tapRow((ListView) open(SimpleFileListActivity.class).findViewById(R.id.nodata_listview), 0);
        FileCheckActivity received = open(FileCheckActivity.class);
        TextView fileTitle = (TextView) received.findViewById(R.id.txt_primary);
        assertEquals("查看文件", fileTitle.getText().toString());
        float dp = received.getResources().getDisplayMetrics().density;
        int bar = ((View) fileTitle.getParent()).getHeight(); // a title bar, where the title was a loose line
        assertTrue("title bar " + bar + " px", bar >= 40 * dp && bar <= 64 * dp);
        // its progress is a bar that fills as the file comes, where a spinner turned before any download
        assertTrue(!((android.widget.ProgressBar) received.findViewById(R.id.progressbar)).isIndeterminate());
        assertEquals("report.txt", ((TextView) received.findViewById(R.id.txt_filename)).getText().toString());
        TextView fetch = (TextView) received.findViewById(R.id.btn_download);
        assertEquals("下载文件", fetch.getText().toString());
        // its tap comes back to 点击下载 after 下载失败 where the Yuntongxun download can't start (chat runs on NetEase),
        // where it stayed on 下载中 for good
        tap(fetch);
        waitUntil(fetch::isEnabled);
        assertTrue(fetch.getText().toString(), fetch.isEnabled() && !"下载中".equals(fetch.getText().toString()));
        type(withLi, "Hi Li");
        waitUntil(() -> count("7") == 4);

        // Li signs in again and finds her answer
        ListView lis = messageTab(signIn());
        connectIm();
        waitUntil(() -> unread(lis, "Wang Fang") == 1);
        assertEquals("Hi Li", conversation(lis, "Wang Fang").getLastMessage());
        List<ImMessage> withWang = stored("8");
        assertEquals(4, withWang.size());
        assertEquals("Hi Li", withWang.get(3).getText());
        assertEquals("8", withWang.get(3).getSenderId());
    }

    @Test
    public void wangsMessageComingWhileLiChatsWithZhangIsNotifiedUnderHerName() throws Exception {
        signIn("wang@example.com", PASSWORD);
        connectIm();
        type(chatWith(7), "Lunch at noon?");
        waitUntil(() -> count("7") == 1);
        // Li signs in and opens his chat with Zhang before his IM connects and Wang's message comes
        signIn();
        chatWith(9);
        connectIm();
        waitUntil(() -> count("8") == 1);
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification[] told = new Notification[1];
        waitUntil(() -> {
            for (Notification n : shadowOf(notices).getAllNotifications()) {
                told[0] = "Lunch at noon?".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT))) ? n : told[0];
            }
            return told[0] != null;
        });
        assertNotNull("no notification of Wang's message", told[0]);
        assertEquals("Wang Fang", String.valueOf(told[0].extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    /** The chat with the member, opened from her profile's "send message". */
    private static ChattingWyActivity chatWith(int member) {
        PersonalInformationContactAct2 profile = Robolectric.buildActivity(PersonalInformationContactAct2.class,
                new Intent().putExtra("member_id", member)).setup().get();
        tap(profile.findViewById(R.id.bottom_sendmessage_layout_2));
        return open(ChattingWyActivity.class);
    }

    /** Whether the second view starts right of the first one's end and on its line (between its top and foot). */
    private static void assertBeside(int[] first, int[] second) {
        assertTrue("not beside: " + java.util.Arrays.toString(first) + " " + java.util.Arrays.toString(second),
                second[0] >= first[2] && second[1] < first[3] && second[3] > first[1]);
    }

    /** A shown view's place in its window: left, top, right, bottom. */
    private static int[] place(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight()};
    }

    /** The home's message tab, shown: its list of conversations. */
    public static ListView messageTab(HomeActivity home) {
        tap(home.findViewById(R.id.rb_msg));
        return (ListView) home.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.listview);
    }

    /** The conversation that the message tab lists under that name, or null. */
    public static ImMessageItem conversation(ListView conversations, String name) {
        int at = indexOf(conversations, name);
        return at < 0 ? null : (ImMessageItem) conversations.getAdapter().getItem(at);
    }

    /** The unread count of that conversation on the message tab, -1 if it isn't listed. */
    public static int unread(ListView conversations, String name) {
        ImMessageItem item = conversation(conversations, name);
        return item == null ? -1 : item.getUnreadNum();
    }

    /** Where the message tab lists that conversation, -1 if it doesn't. */
    public static int indexOf(ListView conversations, String name) {
        for (int i = 0; i < conversations.getAdapter().getCount(); i++) {
            if (name.equals(((ImMessageItem) conversations.getAdapter().getItem(i)).getName())) {
                return i;
            }
        }
        return -1;
    }

    public static int count(String toId) {
        try {
            return stored(toId).size();
        } catch (Exception e) {
            return -1;
        }
    }
}
