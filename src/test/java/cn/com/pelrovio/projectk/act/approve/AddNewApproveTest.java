package cn.com.pelrovio.projectk.act.approve;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.HomeTest;
import cn.com.pelrovio.projectk.act.im.ChattingTest;
import cn.com.pelrovio.projectk.act.init.StartTest;
import cn.com.xinnetapp.projectk.act.R;

/** An approval request from the office tab's "审批", with an attachment: sent to an approver, who is told in his message tab, reminded (by IM alone, then also by system message), refused only with a reason, agreed and passed on to a next approver who agrees, its sender told of both; a waiting one, with a picture taken for it, withdrawn, its approver told. */
@RunWith(RobolectricTestRunner.class)
public class AddNewApproveTest extends ServerTestBase {

    private static final String POST = "api/simpleflow/action/create_do";
    private static final String AUDIT = "api/simpleflow/audit/audit_do";

    private ApproveMainActivity openApprovals(String account) throws Exception {
        return openApprovals(signIn(account, PASSWORD));
    }

    private ApproveMainActivity openApprovals(HomeActivity home) throws Exception {
        Intent tile = OfficeTab.tile(home, "审批");
        int before = server.requestsTo("api/simpleflow/action/mine").size();
        ApproveMainActivity main = Robolectric.buildActivity(ApproveMainActivity.class, tile).setup().get();
        awaitRequest("api/simpleflow/action/mine", before + 1, loaded(main));
        return main;
    }

    /** Whether the shown list of the approvals shows its last answer (its refresh ended). */
    private static BooleanSupplier loaded(ApproveMainActivity main) {
        return () -> !((PullToRefreshListView) shown(main).getView().findViewById(R.id.listview)).isRefreshing();
    }

    private static Fragment shown(ApproveMainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        return shown;
    }

    /** A message list's row text. */
    public static String shown(ListView messages, int row) {
        return ((TextView) messages.getAdapter().getView(row, null, messages).findViewById(R.id.txt_content)).getText().toString();
    }

    /** The detail screen that a tap on the list's first row opens. */
    private ApproveDetailActivity openFirst(ApproveMainActivity main) throws Exception {
        OfficeTab.tap(OfficeTab.rows(shown(main).getView()), 0);
        ApproveDetailActivity detail = Robolectric.buildActivity(ApproveDetailActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        awaitRequest("api/simpleflow/action/info", 1, () -> ((TextView) detail.findViewById(R.id.approve_active)).length() > 0);
        return detail;
    }

    /** The audit dialog of a bottom button, with a remark and the next approver picked (0: none), confirmed. */
    private void decide(ApproveDetailActivity detail, int button, String remark, int next) throws Exception {
        tap(detail.findViewById(button));
        idle();
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("edit")).getView();
        if (next != 0) {
            tap(dialog.findViewById(R.id.select_another_approver_notict_layout));
            OfficeTab.pickMember(detail, next);
        }
        EditText written = (EditText) dialog.findViewById(R.id.edit_content);
        written.setText(remark);
        // the remark shows as it is written, not in the colour of the dialog's ground
        assertNotEquals(((android.graphics.drawable.ColorDrawable) dialog.getBackground()).getColor(), written.getCurrentTextColor());
        tap(dialog.findViewById(R.id.btn_confirm));
        idle();
    }

    /** The new request's form that the list's add button opens, its title and content written. */
    private AddNewApprove compose(ApproveMainActivity main, String title) {
        tap(main.findViewById(R.id.title_right_icon));
        AddNewApprove add = Robolectric.buildActivity(AddNewApprove.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) add.findViewById(R.id.et_title)).setText(title);
        ((EditText) add.findViewById(R.id.et_content)).setText("两台 27 寸");
        return add;
    }

    /** The form sent, and its result handed back to the list, which reloads. */
    private void send(ApproveMainActivity main, AddNewApprove add) throws Exception {
        int before = server.requestsTo("api/simpleflow/action/mine").size();
        tap(add.findViewById(R.id.title_right_icon));
        awaitRequest(POST, 1, add::isFinishing);
        assertTrue(add.isFinishing());
        shadowOf(main).receiveResult(add.getIntent(), Activity.RESULT_OK, shadowOf(add).getResultIntent());
        awaitRequest("api/simpleflow/action/mine", before + 1, loaded(main));
    }

    @Test
    public void aRequestGoesToTheApproverWhoRefusesOnlyWithAReasonAndAgrees() throws Exception {
        ApproveMainActivity main = openApprovals("wang@example.com");
        AddNewApprove add = compose(main, "采购显示器");
        tap(add.findViewById(R.id.title_right_icon));
        idle();
        assertTrue("no approver: nothing sent", server.requestsTo(POST).isEmpty());
        tap(add.findViewById(R.id.select_people));
        OfficeTab.pickMember(add, 7);
        // an attachment from the file picker of the form's "add files": a file of the user's Download/ folder
        tap(add.findViewById(R.id.rl_addFiles));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.choose_file_file_ll));
        pickFile(add, download("quote.txt", "2 x 1499"));
        send(main, add);

        JSONObject kept = server.store.records("simpleflow").get(0);
        assertEquals("采购显示器", kept.getString("title"));
        assertEquals("8", kept.getString("member_id"));
        assertEquals("7", kept.getJSONArray("waiting_audit").getString(0));
        assertEquals("quote.txt", kept.getJSONArray("extra_file").getJSONObject(0).getString("file_name"));
        ListView mine = OfficeTab.rows(shown(main).getView());
        assertEquals("采购显示器", OfficeTab.text(mine, 0, R.id.approve_record_name));
        assertEquals("审批中", OfficeTab.text(mine, 0, R.id.approve_record_state));
        // pulled up for a next page: there is none, the row stays alone
        View pulled = shown(main).getView().findViewById(R.id.listview);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); // a frame: the rows laid out
        mine.scrollListBy(mine.getHeight()); // to the list's end
        long t = android.os.SystemClock.uptimeMillis();
        int[][] moves = {{android.view.MotionEvent.ACTION_DOWN, 300}, {android.view.MotionEvent.ACTION_MOVE, 250},
                {android.view.MotionEvent.ACTION_MOVE, 100}, {android.view.MotionEvent.ACTION_UP, 10}};
        for (int[] move : moves) {
            pulled.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, move[0], 10, move[1], 0));
        }
        awaitRequest("api/simpleflow/action/mine", 3, loaded(main));
        assertEquals(kept.getString("id"), server.requestsTo("api/simpleflow/action/mine").get(2).info.getString("min_action_id"));
        assertEquals(1, mine.getAdapter().getCount() - mine.getHeaderViewsCount() - mine.getFooterViewsCount());

        // the applicant sees the attachment on the request's detail and reminds the approver
        ApproveDetailActivity own = openFirst(main);
        idle();
        assertEquals("quote.txt", ((android.widget.TextView) own.findViewById(R.id.ll_files).findViewById(R.id.tv_file_name)).getText().toString());
        tap(own.findViewById(R.id.btn_confirm));
        ApprovePremoteActivity remind = Robolectric.buildActivity(ApprovePremoteActivity.class,
                shadowOf(own).getNextStartedActivity()).setup().get();
        tap(remind.findViewById(R.id.system_message_premote)); // by IM alone: no message of the message tab
        idle();
        tap(remind.findViewById(R.id.tv_title_right));
        awaitRequest("api/simpleflow/action/send_remind");
        assertEquals(kept.getString("id"), server.store.records("simpleflow/remind").get(0).getString("action_id"));
        assertEquals("2", server.store.records("simpleflow/remind").get(0).getString("send_way"));
        idle();
        tap(own.findViewById(R.id.btn_confirm)); // and again, as the screen starts: by system message and IM
        remind = Robolectric.buildActivity(ApprovePremoteActivity.class, shadowOf(own).getNextStartedActivity()).setup().get();
        tap(remind.findViewById(R.id.tv_title_right));
        awaitRequest("api/simpleflow/action/send_remind", 2, remind::isFinishing);

        // the approver's message tab tells him of it and of the second reminder (审批提醒); the first one's row opens it
        HomeActivity li = signIn("li@example.com", PASSWORD);
        ListView told = HomeTest.unread(li, "33");
        assertEquals(2, told.getAdapter().getCount());
        assertTrue(shown(told, 0), shown(told, 0).matches("Wang Fang在[-\\d :]{16}发起的采购显示器请您尽快审批"));
        assertTrue(shown(told, 1), shown(told, 1).matches("申请人: Wang Fang\n主题: 采购显示器\n提交时间: [-\\d :]{16}"));
        tapRow(told, 1);
        ApproveDetailActivity opened = StartTest.open(ApproveDetailActivity.class, StartTest.next((Activity) told.getContext()));
        assertEquals(kept.getString("id"), opened.getIntent().getStringExtra("action_id"));
        awaitRequest("api/simpleflow/action/info", 2, () -> ((TextView) opened.findViewById(R.id.approve_active)).length() > 0);
        assertEquals("待审批", ((TextView) opened.findViewById(R.id.approve_active)).getText().toString());

        // he finds it among those waiting for him too, refuses without a reason (refused), then agrees
        main = openApprovals(li);
        tap(main.findViewById(R.id.my_approve));
        awaitRequest("api/simpleflow/audit/mine", 1, loaded(main));
        ListView waiting = OfficeTab.rows(shown(main).getView());
        assertEquals("采购显示器", OfficeTab.text(waiting, 0, R.id.approve_record_name));
        assertEquals("待审批", OfficeTab.text(waiting, 0, R.id.approve_record_state));
        ApproveDetailActivity detail = openFirst(main);
        decide(detail, R.id.btn_cancel, "", 0);
        assertTrue(server.requestsTo(AUDIT).isEmpty());
        detail.getSupportFragmentManager().beginTransaction()
                .remove(detail.getSupportFragmentManager().findFragmentByTag("edit")).commitNow();
        decide(detail, R.id.btn_confirm, "同意", 9); // and passes it on to Zhang Wei
        awaitRequest(AUDIT, 1, detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertEquals("0", kept.getString("active"));
        assertEquals("9", kept.getJSONArray("waiting_audit").getString(0));

        // who finds it waiting for him and agrees
        main = openApprovals("zhang@example.com");
        int asked = server.requestsTo("api/simpleflow/audit/mine").size();
        tap(main.findViewById(R.id.my_approve));
        awaitRequest("api/simpleflow/audit/mine", asked + 1, loaded(main));
        detail = openFirst(main);
        assertEquals("待审批", ((android.widget.TextView) detail.findViewById(R.id.approve_active)).getText().toString());
        android.view.ViewGroup route = (android.view.ViewGroup) detail.findViewById(R.id.approve_flow_layout); // in turn: sent, agreed, waiting
        assertEquals("同意了申请，完成了审批", ((TextView) route.getChildAt(1).findViewById(R.id.approve_instruction)).getText().toString());
        assertEquals("等待Zhang Wei审批", ((TextView) route.getChildAt(2).findViewById(R.id.approve_instruction)).getText().toString());
        decide(detail, R.id.btn_confirm, "可以", 0);
        awaitRequest(AUDIT, 2, detail::isFinishing); // its answer kept and handled
        assertEquals("1", kept.getString("active"));
        assertEquals("可以", kept.getJSONObject("pass_info").getString("content"));

        // the applicant is told it was passed on, then agreed
        HomeActivity wang = signIn("wang@example.com", PASSWORD);
        ChattingTest.connectIm(); // signed in before: the messages since come by the IM service
        told = HomeTest.unread(wang, "33");
        assertEquals(2, told.getAdapter().getCount());
        assertTrue(shown(told, 0), shown(told, 0).matches("您在[-\\d :]{16}发起的采购显示器已被Zhang Wei同意"));
        assertTrue(shown(told, 1), shown(told, 1).endsWith("发起的采购显示器已被Li Lei同意,并指定Zhang Wei审批"));
        main = openApprovals(wang);
        assertEquals("已通过", OfficeTab.text(OfficeTab.rows(shown(main).getView()), 0, R.id.approve_record_state));
    }

    @Test
    public void aFormTakesTenAttachmentsAndNoMore() throws Exception {
        AddNewApprove add = compose(openApprovals("wang@example.com"), "报销单据");
        for (int i = 1; i <= 10; i++) {
            tap(add.findViewById(R.id.rl_addFiles));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.choose_file_file_ll));
            pickFile(add, download("bill" + i + ".txt", "bill " + i));
        }
        idle();
        ListView files = (ListView) add.findViewById(R.id.listview);
        assertEquals(10, files.getAdapter().getCount());
        Dialog chooser = ShadowDialog.getLatestDialog();
        tap(add.findViewById(R.id.rl_addFiles)); // an eleventh: refused, no chooser
        assertEquals("附件不能超过10个", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() == chooser && !chooser.isShowing());
        assertEquals(10, files.getAdapter().getCount());
    }

    @Test
    public void theSenderWithdrawsAWaitingRequest() throws Exception {
        ApproveMainActivity main = openApprovals("wang@example.com");
        AddNewApprove add = compose(main, "出差预订");
        tap(add.findViewById(R.id.select_people));
        OfficeTab.pickMember(add, 7);
        // a picture taken for it ("add files" → camera): the camera writes to the media address the form inserted
        tap(add.findViewById(R.id.rl_addFiles));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.choose_file_take_photoo_ll));
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        try (OutputStream out = add.getContentResolver().openOutputStream(output)) {
            picture.writeTo(out);
        }
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
        send(main, add);
        JSONObject taken = server.store.records("simpleflow").get(0).getJSONArray("extra_file").getJSONObject(0);
        try (Cursor row = add.getContentResolver().query(output, new String[] {MediaStore.MediaColumns.DISPLAY_NAME}, null, null, null);
                InputStream kept = new URL(server.baseUrl() + taken.getString("file_url").substring(1)).openStream()) {
            row.moveToFirst();
            assertEquals(row.getString(0), taken.getString("file_name"));
            assertArrayEquals(picture.toByteArray(), kept.readAllBytes());
        }
        ApproveDetailActivity own = openFirst(main);
        tap(own.findViewById(R.id.btn_cancel));
        idle();
        tap(((DialogFragment) own.getSupportFragmentManager().findFragmentByTag("edit")).getView().findViewById(R.id.btn_confirm));
        awaitRequest("api/simpleflow/action/delete_do", 1, own::isFinishing);
        assertTrue(own.isFinishing());
        assertTrue(server.store.records("simpleflow").isEmpty());
        assertTrue("nothing waits for the approver", server.store.records("simpleflow/audit").isEmpty());
        // who is told (审批 type "5")
        assertEquals(1, server.store.records("message", m -> m.optString("receive_id").equals("7") && "5".equals(m.optString("type_id"))).size());
    }
}
