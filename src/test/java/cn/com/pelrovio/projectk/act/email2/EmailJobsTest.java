/*
 * Drives the in-house mail and the outside mailbox screens under Robolectric against the
 * ServerTestBase test server, and checks both the screens and the store's micromail and
 * micromail_bind/account records. openMail and mailTile go through EmailLoadActivity, which
 * finishes after starting its next screen, so each builds that next screen from the load screen's
 * last started Intent. folder opens one named folder and waits for its list request, while
 * subjects and clipped read rows by building each adapter view. The tests chain screens in the
 * order a person would tap, and the request counts given to awaitRequest count every request of
 * the test so far.
 */
package cn.com.pelrovio.projectk.act.email2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The in-house mail (the office tab's 站内信): compose to a member with a file, sent and inbox lists, detail, search, reply. */
@RunWith(RobolectricTestRunner.class)
public class EmailJobsTest extends ServerTestBase {

    /** The office tab's 站内信 tile, through the mail's start screen; the folder list it opens, set up. */
    public EmailHomeListActivity openMail(HomeActivity home) throws Exception {
        // The office tab is shown first, and its 站内信 tile is tapped only once it has a click
        // listener, because a tap on a view without one does nothing.
        OfficeTab.show(home);
        waitUntil(() -> home.findViewById(R.id.plug_4_Layout_1).hasOnClickListeners());
        tap(home.findViewById(R.id.plug_4_Layout_1));
        Intent start = shadowOf(home).getNextStartedActivity();
        // The tile must start EmailLoadActivity; that screen decides which screen comes next.
        assertEquals(EmailLoadActivity.class.getName(), start.getComponent().getClassName());
        EmailLoadActivity load = Robolectric.buildActivity(EmailLoadActivity.class, start).setup().get();
        waitUntil(load::isFinishing); // it finishes as it starts the screen of the server's answer (an earlier screen's start is no sign of it)
        EmailHomeListActivity folders = Robolectric.buildActivity(EmailHomeListActivity.class,
                shadowOf(load).getNextStartedActivity()).setup().get();
        // More than six adapter entries, that is the header and the folders, means the folder list
        // is filled; for an outside account a test below counts exactly seven.
        waitUntil(() -> list(folders, R.id.email_home_list).getAdapter() != null
                && list(folders, R.id.email_home_list).getAdapter().getCount() > 6);
        return folders;
    }

    /**
     * Returns the inner list for a pull-to-refresh widget and the view itself otherwise, so one
     * helper serves both kinds of list; any other view fails the cast.
     */
    private static ListView list(Activity screen, int id) {
        android.view.View view = screen.findViewById(id);
        return view instanceof PullToRefreshListView ? ((PullToRefreshListView) view).getRefreshableView() : (ListView) view;
    }

    /** The folder with the given name opened from the folder list; its mails, listed. */
    private EmailListActivity folder(EmailHomeListActivity folders, String name) throws Exception {
        ListView rows = list(folders, R.id.email_home_list);
        // Starts past the header and casts each item to EmailHomeBean; getEmail is compared with
        // the folder name.
        for (int i = 1; i < rows.getAdapter().getCount(); i++) {
            if (name.equals(((EmailHomeBean) rows.getAdapter().getItem(i)).getEmail())) {
                tapRow(rows, i);
                EmailListActivity mails = Robolectric.buildActivity(EmailListActivity.class,
                        shadowOf(folders).getNextStartedActivity()).setup().get();
                // The request count is read here, and the wait is for it to grow by one with a
                // non-empty list, so an earlier list request in the same test cannot end the wait.
                int before = server.requestsTo("api/micromail_bind/index").size();
                awaitRequest("api/micromail_bind/index", before + 1, () -> !subjects(list(mails, R.id.email2_list)).isEmpty());
                return mails;
            }
        }
        throw new AssertionError("no folder " + name);
    }

    /** The subjects that a mail list shows. */
    private static List<String> subjects(ListView rows) {
        List<String> shown = new ArrayList<>();
        // A null adapter yields an empty list instead of an exception, so this can be polled
        // before the first answer.
        for (int i = 0; rows.getAdapter() != null && i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof EmailBean) {
                // Each row view is built fresh from the adapter, so rows off screen are read too;
                // items that are not EmailBean, such as the header, are skipped.
                TextView title = rows.getAdapter().getView(i, null, rows).findViewById(R.id.email_list_item_title_tv);
                shown.add(title.getText().toString());
            }
        }
        return shown;
    }

    /** Whether the first mail of a list shows the attachment clip. */
    private static boolean clipped(ListView rows) {
        // Only the first EmailBean row is checked, and false is returned when there is no mail row
        // at all.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (rows.getAdapter().getItem(i) instanceof EmailBean) {
                return rows.getAdapter().getView(i, null, rows).findViewById(R.id.email_list_item_is_have_fujian_iv)
                        .getVisibility() == android.view.View.VISIBLE;
            }
        }
        return false;
    }

    @Test
    public void aMailToAMemberIsSentListedSearchedAndAnsweredFromTheInbox() throws Exception {
        // Signs in as the default member and opens the in-house mail's folder list.
        HomeActivity home = signIn();
        EmailHomeListActivity folders = openMail(home);

        // compose from the folder list's menu; the recipient comes from the member picker
        tap(folders.findViewById(R.id.email_home_title_right));
        // The compose entry is row 0 of the title button's popup, which is read from the
        // application's shadow because it is not a dialog.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.info_details_popup_list);
        tapRow(menu, 0);
        EmailAddActivity add = Robolectric.buildActivity(EmailAddActivity.class,
                shadowOf(folders).getNextStartedActivity()).setup().get();
        tap(add.findViewById(R.id.email_add_send_add_iv));
        // The member picker is never run: its Intent is answered with result code 9 and a members
        // list holding member 8 from IMDbHelper.
        Intent picker = shadowOf(add).getNextStartedActivity();
        ArrayList<Member_id_info> picked = new ArrayList<>();
        picked.add(IMDbHelper.loadMemberById("8"));
        shadowOf(add).receiveResult(picker, 9, new Intent().putParcelableArrayListExtra("members", picked));
        idle(3); // the field shows the picked name, with no members suggested under it until more is typed
        EditText to = add.findViewById(R.id.email_add_send_add_et);
        // The picked name is followed by a space, which separates it from anything typed after it.
        assertEquals("Wang Fang ", to.getText().toString());
        ListView suggested = add.findViewById(R.id.listview);
        // Right after the pick, the suggestion list is empty.
        assertEquals(0, suggested.getAdapter().getCount());
        to.append("Zhang"); // what is typed after it is what is searched
        // Only the text typed after the picked name is searched, and it matches a single member.
        waitUntil(() -> suggested.getAdapter().getCount() > 0);
        assertEquals("Zhang Wei", ((Member_id_info) suggested.getAdapter().getItem(0)).getMember_name());
        assertEquals(1, suggested.getAdapter().getCount());
        // the delete key takes back a typed letter and keeps her
        to.requestFocus();
        // One DEL press, sent as down then up, removes only the last typed letter, so Zhang
        // becomes Zhan and the picked name stays.
        to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("Wang Fang Zhan", to.getText().toString());

        // a mail needs a subject
        tap(add.findViewById(R.id.title_right));
        // A send with no subject only toasts the email_title_not_null text and leaves the screen
        // open.
        assertEquals(add.getString(R.string.email_title_not_null), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.email_add_title_ed)).setText("Quarter plan");
        ((EditText) add.findViewById(R.id.email_add_content_td)).setText("The plan is attached.");
        // a file of the device's downloads, from the attach button's file picker
        File plan = new File(Environment.getExternalStorageDirectory(), "Download/plan.txt");
        // mkdirs creates the Download folder before the write, which would fail if that folder
        // were missing.
        plan.getParentFile().mkdirs();
        Files.write(plan.toPath(), "Plan 2027".getBytes(StandardCharsets.UTF_8));
        tap(add.findViewById(R.id.email_add_attach_iv));
        // The attach dialog's file entry starts FileSelectActivity, answered with one absolute
        // path in returnList.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.choose_file_file_email_ll));
        Intent files = shadowOf(add).getNextStartedActivity();
        assertEquals(FileSelectActivity.class.getName(), files.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(plan.getAbsolutePath());
        shadowOf(add).receiveResult(files, Activity.RESULT_OK, new Intent().putStringArrayListExtra("returnList", chosen));
        tap(add.findViewById(R.id.title_right));
        // The compose screen finishes after the send, so the checks of the request and the store
        // follow the finish.
        waitUntil(add::isFinishing);
        JSONObject sent = server.requestsTo("api/micromail_bind/send_mail").get(0).info;
        // send_to_ids carries the picked member's id as text.
        assertEquals("8", sent.getString("send_to_ids"));
        // Two micromail records result from this one send.
        assertEquals(2, server.store.records("micromail").size());
        assertEquals("plan.txt", server.store.records("micromail").get(0).getJSONArray("files").getJSONObject(0).getString("file_name"));

        // the sent folder lists it with its clip and search finds it
        EmailListActivity sentBox = folder(folders, "已发送");
        // The sent folder shows exactly one subject, and its row shows the attachment clip.
        assertEquals("[Quarter plan]", subjects(list(sentBox, R.id.email2_list)).toString());
        assertTrue(clipped(list(sentBox, R.id.email2_list)));
        // a key other than back (the volume) leaves the folder open
        sentBox.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // After a volume key the folder screen is not finishing.
        assertFalse(sentBox.isFinishing());
        tap(sentBox.findViewById(R.id.email2_list_filter_edit));
        EmailSearchActivity search = Robolectric.buildActivity(EmailSearchActivity.class,
                shadowOf(sentBox).getNextStartedActivity()).setup().get();
        // by 发件人 (the sender), where it starts, a word of the subject finds nothing; by 主题 (the subject) it does
        ((EditText) search.findViewById(R.id.email2_search_filter_edit)).setText("Quarter");
        // Setting the text sends a search_mail request with no further tap.
        awaitRequest("api/micromail_bind/search_mail");
        assertEquals("[]", subjects(list(search, R.id.email_search_lv)).toString());
        // Tapping the title switches the search from sender to subject, which sends the second
        // request.
        tap(search.findViewById(R.id.email_search_title_tv));
        awaitRequest("api/micromail_bind/search_mail", 2, () -> !subjects(list(search, R.id.email_search_lv)).isEmpty());
        assertEquals("[Quarter plan]", subjects(list(search, R.id.email_search_lv)).toString());
        assertTrue(clipped(list(search, R.id.email_search_lv)));
        // 更多 (a further page: none), then more words typed: the new search starts again from its first page
        tap(search.findViewById(R.id.email_search_loadmore_tv));
        // The further-page request is the third; () -> true waits for the count alone, because the
        // list does not change.
        awaitRequest("api/micromail_bind/search_mail", 3, () -> true);
        ((EditText) search.findViewById(R.id.email2_search_filter_edit)).setText("Quarter plan");
        // The fourth request, sent by the longer text, shows the mail just once, so its answer
        // replaces the list rather than adding to it.
        awaitRequest("api/micromail_bind/search_mail", 4, () -> !subjects(list(search, R.id.email_search_lv)).isEmpty());
        assertEquals("[Quarter plan]", subjects(list(search, R.id.email_search_lv)).toString());

        // the mailbox's settings keep its signature
        tap(folders.findViewById(R.id.email_home_title_right));
        // Entry 1 of the title popup opens the mailbox settings, whose Intent is kept so that the
        // screen can be built again later.
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.info_details_popup_list), 1);
        Intent settingsIntent = shadowOf(folders).getNextStartedActivity();
        EmailAccountDetailActivity settings = Robolectric.buildActivity(EmailAccountDetailActivity.class, settingsIntent)
                .setup().get();
        tap(settings.findViewById(R.id.email_account_detail_my_tag_rl));
        EmailAccountDetailInputTagActivity signature = Robolectric.buildActivity(EmailAccountDetailInputTagActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        ((EditText) signature.findViewById(R.id.email_account_detail_input_tag_et)).setText("Li Lei, Sales");
        // Saving the signature finishes its entry screen.
        tap(signature.findViewById(R.id.btn_title_right));
        waitUntil(signature::isFinishing);
        EmailAccountDetailActivity reopened = Robolectric.buildActivity(EmailAccountDetailActivity.class, settingsIntent)
                .setup().get();
        // A second settings screen built from the same Intent must load and show the saved
        // signature.
        waitUntil(() -> "Li Lei, Sales".equals(((TextView) reopened.findViewById(R.id.email_account_detail_my_tag_tv))
                .getText().toString()));
        assertEquals("Li Lei, Sales", ((TextView) reopened.findViewById(R.id.email_account_detail_my_tag_tv)).getText().toString());

        // a second mail to her, with a subject alone
        tap(folders.findViewById(R.id.email_home_title_right));
        // A second compose with the same picked member and only a subject.
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.info_details_popup_list), 0);
        EmailAddActivity agenda = Robolectric.buildActivity(EmailAddActivity.class,
                shadowOf(folders).getNextStartedActivity()).setup().get();
        tap(agenda.findViewById(R.id.email_add_send_add_iv));
        shadowOf(agenda).receiveResult(shadowOf(agenda).getNextStartedActivity(), 9,
                new Intent().putParcelableArrayListExtra("members", picked));
        ((EditText) agenda.findViewById(R.id.email_add_title_ed)).setText("Agenda");
        tap(agenda.findViewById(R.id.title_right));
        waitUntil(agenda::isFinishing);

        // Wang Fang finds it in her inbox under the newer one, opens it and replies
        EmailHomeListActivity hers = openMail(signIn("wang@example.com", "secret"));
        // A second sign-in as the recipient, with the folder list opened again for her.
        EmailListActivity inbox = folder(hers, "收件箱");
        ListView rows = list(inbox, R.id.email2_list);
        // The newer mail is listed first, so the older mail sits at position 2, past the header.
        assertEquals("[Agenda, Quarter plan]", subjects(rows).toString());
        tapRow(rows, 2);
        EmailDetailActivity detail = Robolectric.buildActivity(EmailDetailActivity.class,
                shadowOf(inbox).getNextStartedActivity()).setup().get();
        waitUntil(() -> "Quarter plan".equals(((TextView) detail.findViewById(R.id.email_detail_title_tv)).getText().toString()));
        assertEquals("Li Lei", ((TextView) detail.findViewById(R.id.email_detail_not_show_detail_sender_tv)).getText().toString());
        // 上一封 leads to the mail above it; there is none below
        assertTrue(detail.findViewById(R.id.email_detail_front_ib).isClickable());
        // The older mail is the last row, so the next button is not clickable.
        assertFalse(detail.findViewById(R.id.email_detail_next_ib).isClickable());

        // its file is listed and opens: downloaded from the server for the preview
        ListView attached = detail.findViewById(R.id.email_detail_fujian_sv);
        // The attachment list's first row names the file that was sent.
        assertEquals("plan.txt", ((TextView) attached.getAdapter().getView(0, null, attached).findViewById(R.id.item_name_tv))
                .getText().toString());
        tapRow(attached, 0);
        // Tapping the attachment starts ActFileDownLoad, which starts a screen whose filepath
        // extra must hold the uploaded bytes.
        ActFileDownLoad download = Robolectric.buildActivity(ActFileDownLoad.class, shadowOf(detail).getNextStartedActivity())
                .setup().get();
        waitUntil(() -> shadowOf(download).peekNextStartedActivity() != null);
        assertEquals("Plan 2027", new String(Files.readAllBytes(new File(shadowOf(download).getNextStartedActivity()
                .getStringExtra("filepath")).toPath()), StandardCharsets.UTF_8));
        tap(detail.findViewById(R.id.email_detail_send_iv));
        // The send button opens a popup whose entry 0 starts EmailReplyActivity.
        ListView answers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.info_details_popup_list);
        tapRow(answers, 0);
        EmailReplyActivity reply = Robolectric.buildActivity(EmailReplyActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // The reply screen loads the answered mail itself, so a second detail request is awaited
        // before the reply is typed.
        waitUntil(() -> server.requestsTo("api/micromail_bind/detail").size() > 1);
        awaitRequest("api/micromail_bind/detail"); // the answered mail loaded into the reply (its progress closed)
        ((EditText) reply.findViewById(R.id.email_add_content_td)).setText("Agreed.");
        // Sending the reply finishes the reply screen.
        tap(reply.findViewById(R.id.title_right));
        waitUntil(reply::isFinishing);
        // The reply is the inbox record of owner 7, marked is_repeat 1, with member_names holding
        // the replier's name.
        JSONObject answer = server.store.records("micromail", m -> m.optString("owner_id").equals("7")
                && m.optString("box").equals("inbox")).get(0);
        assertEquals("1", answer.getString("is_repeat"));
        assertEquals("Quarter plan", answer.getString("subject")); // the list shows it as 回复：Quarter plan
        assertEquals("Wang Fang", answer.getString("member_names"));
        assertTrue(answer.getString("content").contains("Agreed."));
        // the mail answered stays in her inbox, where 上一封 opens the one above it
        assertEquals(2, server.store.records("micromail", m -> m.optString("owner_id").equals("8")
                && m.optString("box").equals("inbox")).size());
        // The previous button loads the mail above into the same detail screen, and next becomes
        // clickable because a mail now lies below.
        tap(detail.findViewById(R.id.email_detail_front_ib));
        waitUntil(() -> "Agenda".equals(((TextView) detail.findViewById(R.id.email_detail_title_tv)).getText().toString()));
        assertEquals("Agenda", ((TextView) detail.findViewById(R.id.email_detail_title_tv)).getText().toString());
        assertTrue(detail.findViewById(R.id.email_detail_next_ib).isClickable());

        // she deletes it, and in 已删除邮件 the bar's 彻底删除 removes it for good
        tap(detail.findViewById(R.id.email_detail_delete_iv));
        // Entry 0 of the delete popup confirms, and the mail moves to 已删除邮件.
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.info_details_popup_list), 0);
        awaitRequest("api/micromail_bind/delete");
        EmailListActivity bin = folder(hers, "已删除邮件");
        ListView deleted = list(bin, R.id.email2_list);
        assertEquals("[Agenda]", subjects(deleted).toString());
        // getChildAt counts only visible rows, so position 1 becomes the child index 1 minus the
        // first visible position.
        deleted.getChildAt(1 - deleted.getFirstVisiblePosition()).performLongClick(); // a long press picks it
        idle();
        // Once a row is picked, the bar reads 彻底删除.
        assertEquals("彻底删除", ((TextView) bin.findViewById(R.id.email2_list_delete_tv)).getText().toString());
        tap(bin.findViewById(R.id.email2_list_delete_ll));
        // The second delete request removes owner 8's record for good.
        awaitRequest("api/micromail_bind/delete", 2, () -> true);
        assertTrue(server.store.records("micromail", m -> m.optString("owner_id").equals("8")
                && m.optString("subject").equals("Agenda")).isEmpty());
    }

    @Test
    public void aDraftKeepsItsRecipientAndIsSentFromTheDraftBox() throws Exception {
        // Signs in and opens the in-house mail for a fresh compose.
        EmailHomeListActivity folders = openMail(signIn());
        tap(folders.findViewById(R.id.email_home_title_right));
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.info_details_popup_list), 0);
        EmailAddActivity add = Robolectric.buildActivity(EmailAddActivity.class,
                shadowOf(folders).getNextStartedActivity()).setup().get();
        tap(add.findViewById(R.id.email_add_send_add_iv));
        ArrayList<Member_id_info> picked = new ArrayList<>();
        picked.add(IMDbHelper.loadMemberById("8"));
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 9,
                new Intent().putParcelableArrayListExtra("members", picked));
        ((EditText) add.findViewById(R.id.email_add_title_ed)).setText("Lunch");
        // the row under 收件人 says what it opens, beside the sender (the in-house mail's: 站内信)
        android.view.ViewGroup more = add.findViewById(R.id.email_add_sender_rl);
        StringBuilder said = new StringBuilder();
        for (int i = 0; i < more.getChildCount(); i++) {
            said.append(((TextView) more.getChildAt(i)).getText());
        }
        assertEquals("抄送/密送，发件人：站内信", said.toString());
        tap(more);
        // Tapping the row shows the copy field.
        assertTrue(add.findViewById(R.id.email_add_copyto_ed).isShown());
        // leaving asks what to do with it: 保存草稿 keeps it
        tap(add.findViewById(R.id.title_left));
        // Leaving through title_left opens a dialog whose entry 0 saves the draft.
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pub_dialog_listitem), 0);
        awaitRequest("api/micromail_bind/save_draft");

        // in 草稿箱 it opens with its recipient, and is sent to her from there
        EmailListActivity drafts = folder(folders, "草稿箱");
        // Row 1, past the header, is the draft, and it opens back in EmailAddActivity.
        tapRow(list(drafts, R.id.email2_list), 1);
        EmailAddActivity draft = Robolectric.buildActivity(EmailAddActivity.class,
                shadowOf(drafts).getNextStartedActivity()).setup().get();
        awaitRequest("api/micromail_bind/detail");
        // After the detail request the recipient returns with its trailing space.
        assertEquals("Wang Fang ", ((EditText) draft.findViewById(R.id.email_add_send_add_et)).getText().toString());
        tap(draft.findViewById(R.id.title_right));
        awaitRequest("api/micromail_bind/send_mail");
        // Index 0 is this test's only send_mail request.
        assertEquals("8", server.requestsTo("api/micromail_bind/send_mail").get(0).info.getString("send_to_ids"));
        // Owner 8 ends with exactly one record.
        assertEquals(1, server.store.records("micromail", m -> m.optString("owner_id").equals("8")).size());
    }

    /** The office grid's 微邮 tile (the outside mailboxes); the screen that the mail start screen it opens goes on to. */
    private Intent mailTile(HomeActivity home) throws Exception {
        // The 邮件 tile also starts EmailLoadActivity; the screen it goes on to differs before and
        // after a mailbox is bound, as the next test checks.
        Intent start = OfficeTab.tile(home, "邮件");
        assertEquals(EmailLoadActivity.class.getName(), start.getComponent().getClassName());
        EmailLoadActivity load = Robolectric.buildActivity(EmailLoadActivity.class, start).setup().get();
        waitUntil(load::isFinishing); // it finishes as it starts the screen of the server's answer (an earlier screen's start is no sign of it)
        return shadowOf(load).getNextStartedActivity();
    }

    @Test
    public void anOutsideMailboxIsBoundFromTheMailTileAndListedThere() throws Exception {
        // Signs in as the default member, who starts this test with no bound mailbox.
        HomeActivity home = signIn();
        Intent next = mailTile(home);
        // With nothing bound, the tile leads to the mailbox chooser.
        assertEquals(EmailAccountAddChooseActivity.class.getName(), next.getComponent().getClassName());
        EmailAccountAddChooseActivity choose = Robolectric.buildActivity(EmailAccountAddChooseActivity.class, next).setup().get();
        // 其他邮箱's form scrolls down to 自动收信 and 收信频率, whose chosen value reads on its row
        tap(choose.findViewById(R.id.email_add_account_other));
        // The 其他邮箱 form is built from the chooser's started Intent.
        EmailAccountAddForOtherActivity other = Robolectric.buildActivity(EmailAccountAddForOtherActivity.class,
                shadowOf(choose).getNextStartedActivity()).setup().get();
        tap(other.findViewById(R.id.email_account_detail_set_automatic_receive_iv));
        tap(other.findViewById(R.id.email_account_detail_set_receive_frequency_rl));
        // Entry 2 of the frequency dialog shows as 每隔1小时 on the row.
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pub_dialog_listitem), 2);
        TextView every = other.findViewById(R.id.email_account_detail_set_receive_frequency_tv);
        idle();
        assertEquals("每隔1小时", every.getText().toString());
        // getGlobalVisibleRect returns true when some part of the row is on screen.
        assertTrue(every.getGlobalVisibleRect(new android.graphics.Rect()));
        // The chooser is still usable after starting the form, so the next provider button is
        // tapped on it.
        tap(choose.findViewById(R.id.email_add_account_163));
        EmailAccountAddActivity add = Robolectric.buildActivity(EmailAccountAddActivity.class,
                shadowOf(choose).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.email_account_add_email_addr_tv)).setText("lilei@163.com");
        // the password row opens its own entry screen, whose 保存 fills the field
        tap(add.findViewById(R.id.email_account_add_email_psw_rl));
        // The password row starts EmailAccountDetailBasicSetActivity instead of editing in place.
        Intent entry = shadowOf(add).getNextStartedActivity();
        assertEquals(EmailAccountDetailBasicSetActivity.class.getName(), entry.getComponent().getClassName());
        EmailAccountDetailBasicSetActivity psw = Robolectric.buildActivity(EmailAccountDetailBasicSetActivity.class, entry).setup().get();
        ((EditText) psw.findViewById(R.id.email_account_detail_basic_set_et)).setText("mailpass");
        tap(psw.findViewById(R.id.btn_title_right));
        // Screens built separately do not pass results to each other, so the entry screen's result
        // code and Intent are handed back by hand.
        shadowOf(add).receiveResult(entry, shadowOf(psw).getResultCode(), shadowOf(psw).getResultIntent());
        assertEquals("mailpass", ((EditText) add.findViewById(R.id.email_account_add_email_psw_tv)).getText().toString());
        // Saving finishes the add screen once the account is kept.
        tap(add.findViewById(R.id.btn_title_right));
        waitUntil(add::isFinishing);
        // The account is found by its address, and its mail_type of 6 comes from the provider
        // button tapped.
        JSONObject kept = server.store.records("micromail_bind/account", a -> a.optString("email").equals("lilei@163.com")).get(0);
        assertEquals("6", kept.getString("mail_type"));
        assertEquals("7", kept.getString("member_id"));

        // the tile now goes to the member's accounts, which list it
        next = mailTile(home);
        // After binding, the tile goes to the account list instead of the chooser.
        assertEquals(EmailChooseAccountListActivty.class.getName(), next.getComponent().getClassName());
        EmailChooseAccountListActivty accounts = Robolectric.buildActivity(EmailChooseAccountListActivty.class, next).setup().get();
        ListView rows = list(accounts, R.id.email_choose_account_list);
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        // Row 1, past the header, shows the bound address and the stored account id.
        EmailHomeBean shown = (EmailHomeBean) rows.getAdapter().getItem(1);
        assertEquals("lilei@163.com", shown.getEmail());
        assertEquals(kept.getString("id"), shown.getAccount_id());

        // its settings (设置, the account, 账户设置) show it as bound
        tap(accounts.findViewById(R.id.email_choose_account_title_right));
        // The account list's title button starts EmailSettingHomeActivity.
        EmailSettingHomeActivity mailboxes = Robolectric.buildActivity(EmailSettingHomeActivity.class,
                shadowOf(accounts).getNextStartedActivity()).setup().get();
        ListView bound = mailboxes.findViewById(R.id.email_setting_home_lv);
        waitUntil(() -> bound.getAdapter() != null && bound.getAdapter().getCount() > 0);
        tapRow(bound, 0);
        EmailAccountDetailActivity account = Robolectric.buildActivity(EmailAccountDetailActivity.class,
                shadowOf(mailboxes).getNextStartedActivity()).setup().get();
        tap(account.findViewById(R.id.email_account_detail_set_rl));
        EmailAccountDetailSettingActivity set = Robolectric.buildActivity(EmailAccountDetailSettingActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        // The setting screen fetches account_info before its fields are read.
        awaitRequest("api/micromail_bind/account_info");
        assertEquals("lilei@163.com", ((TextView) set.findViewById(R.id.email_account_detail_set_email_addr_tv)).getText().toString());
        // The account was bound from the provider form, not from the other-mailbox form where an
        // hour was picked, so it shows 每隔15分钟.
        assertEquals("每隔15分钟", ((TextView) set.findViewById(R.id.email_account_detail_set_receive_frequency_tv)).getText().toString());
        // 每隔1小时 saved there sets that account, and the settings open with it
        tap(set.findViewById(R.id.email_account_detail_set_receive_frequency_rl));
        // Entry 2 picks 每隔1小时 again, and title_right saves it.
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.pub_dialog_listitem), 2);
        tap(set.findViewById(R.id.btn_title_right));
        awaitRequest("api/micromail_bind/bind_email", 2, () -> true);
        // The save sends a second bind_email request, yet the address still has exactly one
        // record.
        assertEquals(1, server.store.records("micromail_bind/account", a -> a.optString("email").equals("lilei@163.com")).size());
        tap(account.findViewById(R.id.email_account_detail_set_rl));
        EmailAccountDetailSettingActivity again = Robolectric.buildActivity(EmailAccountDetailSettingActivity.class,
                shadowOf(account).getNextStartedActivity()).setup().get();
        awaitRequest("api/micromail_bind/account_info", 2, () -> true);
        // A second setting screen reads the saved frequency back.
        assertEquals("每隔1小时", ((TextView) again.findViewById(R.id.email_account_detail_set_receive_frequency_tv)).getText().toString());

        // its folders, each row named, the last 已删除邮件 (no blank row under it)
        tapRow(rows, 1);
        // rows is the earlier account list; its row 1 opens that account's folders.
        EmailHomeListActivity folders = Robolectric.buildActivity(EmailHomeListActivity.class,
                shadowOf(accounts).getNextStartedActivity()).setup().get();
        ListView folderRows = list(folders, R.id.email_home_list);
        waitUntil(() -> folderRows.getAdapter() != null && folderRows.getAdapter().getCount() > 6);
        idle();
        // Exactly seven entries: the header and six folders, with 已删除邮件 at position 6.
        assertEquals(7, folderRows.getAdapter().getCount()); // the list's header and six folders
        assertEquals("已删除邮件", ((TextView) folderRows.getAdapter().getView(6, null, folderRows)
                .findViewById(R.id.email_home_list_item_title_tv)).getText().toString());

        // 写信 there (the word beside the title bar's button says so), left at once and opened again: the colleagues'
        // addresses fetched on the way suggest hers
        android.view.View compose = folders.findViewById(R.id.email_home_title_right);
        android.view.ViewGroup bar = (android.view.ViewGroup) compose.getParent();
        assertEquals("写信", ((TextView) bar.getChildAt(bar.indexOfChild(compose) + 1)).getText().toString());
        tap(compose);
        Intent write = shadowOf(folders).getNextStartedActivity();
        // The first compose screen fetches email_books and is then left.
        EmailAddActivity first = Robolectric.buildActivity(EmailAddActivity.class, write).setup().get();
        awaitRequest("api/micromail_bind/email_books");
        tap(first.findViewById(R.id.title_left));
        // title_left finishes this screen at once, with no save prompt.
        assertTrue(first.isFinishing());
        // A second compose screen is built from the same Intent.
        EmailAddActivity mail = Robolectric.buildActivity(EmailAddActivity.class, write).setup().get();
        // an outside mailbox has no member picker, and so no 选择 beside the field
        android.view.View pick = mail.findViewById(R.id.email_add_send_add_iv);
        // For an outside mailbox, the view after the picker button is not shown.
        android.view.ViewGroup toRow = (android.view.ViewGroup) pick.getParent();
        assertFalse(toRow.getChildAt(toRow.indexOfChild(pick) + 1).isShown());
        ((EditText) mail.findViewById(R.id.email_add_send_add_et)).setText("wang");
        // Typing a word suggests matching colleague addresses.
        ListView suggested = mail.findViewById(R.id.listview);
        idle();
        // The first suggestion is the colleague's full address as a String item, and tapping it
        // fills the field.
        assertEquals("wang@example.com", suggested.getAdapter().getItem(0));
        tapRow(suggested, 0);
        ((EditText) mail.findViewById(R.id.email_add_title_ed)).setText("Visit");
        tap(mail.findViewById(R.id.title_right));
        waitUntil(mail::isFinishing);
        // Outside mail sends the address in to instead of send_to_ids, and owner 8 receives
        // exactly one mail with that subject.
        assertEquals("wang@example.com", server.requestsTo("api/micromail_bind/send_mail").get(0).info.getString("to"));
        assertEquals(1, server.store.records("micromail", m -> m.optString("owner_id").equals("8")
                && m.optString("subject").equals("Visit")).size());

        // in 站内信 (not among the accounts listed) a reply's 发件人 reads the mail's names, as before they were listed
        EmailHomeListActivity own = openMail(home);
        tap(own.findViewById(R.id.email_home_title_right));
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.info_details_popup_list), 0);
        EmailAddActivity note = Robolectric.buildActivity(EmailAddActivity.class, shadowOf(own).getNextStartedActivity()).setup().get();
        tap(note.findViewById(R.id.email_add_send_add_iv));
        ArrayList<Member_id_info> me = new ArrayList<>();
        // The mail is addressed to member 7, so the same member's inbox has a mail to reply to.
        me.add(IMDbHelper.loadMemberById("7"));
        shadowOf(note).receiveResult(shadowOf(note).getNextStartedActivity(), 9, new Intent().putParcelableArrayListExtra("members", me));
        ((EditText) note.findViewById(R.id.email_add_title_ed)).setText("Note");
        tap(note.findViewById(R.id.title_right));
        waitUntil(note::isFinishing);
        EmailListActivity inbox = folder(own, "收件箱");
        // Row 1 is that mail, past the header.
        tapRow(list(inbox, R.id.email2_list), 1);
        EmailDetailActivity read = Robolectric.buildActivity(EmailDetailActivity.class, shadowOf(inbox).getNextStartedActivity()).setup().get();
        awaitRequest("api/micromail_bind/detail");
        tap(read.findViewById(R.id.email_detail_send_iv));
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.info_details_popup_list), 0);
        EmailReplyActivity reply = Robolectric.buildActivity(EmailReplyActivity.class, shadowOf(read).getNextStartedActivity()).setup().get();
        // The second detail request is the reply screen's own load.
        awaitRequest("api/micromail_bind/detail", 2, () -> true);
        // The reply's sender field shows the name of the mail's member.
        assertEquals("Li Lei", ((TextView) reply.findViewById(R.id.email_add_sender_tv)).getText().toString());
    }

    @Test
    public void theOtherMailboxFormKeepsAPasswordTypedWhileTheScreenIsTurned() throws Exception {
        // Signs in, and mailTile leads to the chooser, since nothing is bound in this test.
        HomeActivity home = signIn();
        EmailAccountAddChooseActivity choose = Robolectric.buildActivity(EmailAccountAddChooseActivity.class, mailTile(home))
                .setup().get();
        tap(choose.findViewById(R.id.email_add_account_other));
        ActivityController<EmailAccountAddForOtherActivity> form = Robolectric.buildActivity(EmailAccountAddForOtherActivity.class,
                shadowOf(choose).getNextStartedActivity()).setup();
        // 密码 opens its own screen; the form is turned (made again) while it is open
        tap(form.get().findViewById(R.id.email_account_detail_set_email_psw_rl));
        // The Intent of the password screen is kept so that its result can be delivered after the
        // form is rebuilt.
        Intent ask = shadowOf(form.get()).getNextStartedActivity();
        EmailAccountDetailBasicSetActivity password = Robolectric.buildActivity(EmailAccountDetailBasicSetActivity.class, ask)
                .setup().get();
        ((EditText) password.findViewById(R.id.email_account_detail_basic_set_et)).setText("mailpass");
        // Saving on the entry screen sets the result that is handed back below.
        tap(password.findViewById(R.id.btn_title_right));
        // recreate() rebuilds the form the way a rotation would, before the password screen's
        // result arrives.
        form.recreate();
        // The result is delivered to the new form instance from the old Intent and the entry
        // screen's result.
        shadowOf(form.get()).receiveResult(ask, shadowOf(password).getResultCode(), shadowOf(password).getResultIntent());
        assertEquals("mailpass", ((TextView) form.get().findViewById(R.id.email_account_detail_set_email_psw_tv)).getText().toString());
        // The password field is filled from the result, and the address field stays empty.
        assertEquals("", ((TextView) form.get().findViewById(R.id.email_account_detail_set_email_addr_tv)).getText().toString());
    }
}
