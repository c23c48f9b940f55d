package cn.com.pelrovio.projectk.act.callstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.HomeTest;
import cn.com.pelrovio.projectk.act.home.message.AppMessageListActivity;
import cn.com.pelrovio.projectk.act.home.message.AppMessageListUnreadFragment;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.xinnetapp.projectk.act.R;

/**
 * The staff call station from the office tab: the company's field workers listed, one ticked and asked for their location,
 * which a notice confirms; a worker's detail pages through their trace, reminds them to upload and opens a chat.
 */
public class CallStationTest extends ServerTestBase {

    @Test
    public void aTickedWorkerIsAskedForTheirLocation() throws Exception {
        CalledListFragment list = calledList(1);
        ListView rows = list.called_lv.getRefreshableView();
        assertEquals(3, rows.getAdapter().getCount()); // the list's header, Wang Fang and Zhang Wei
        View wang = rows.getAdapter().getView(1, null, rows);
        assertEquals("Wang Fang", ((TextView) wang.findViewById(R.id.txt_member_name)).getText().toString());
        assertTrue(((TextView) wang.findViewById(R.id.txt_position_name)).getText().toString().contains("Dock 3"));

        tap(list.getView().findViewById(R.id.upload_tv));
        assertEquals("请你选择被呼叫人", ShadowToast.getTextOfLatestToast());
        idle();

        tap(rows.getChildAt(1 - rows.getFirstVisiblePosition()).findViewById(R.id.checkbox));
        tap(list.getView().findViewById(R.id.upload_tv));
        awaitRequest("api/track/console/ask_point_do");
        assertEquals("8", server.store.records("track/console/ask").get(0).getString("member_ids"));
        Dialog told = ShadowDialog.getLatestDialog(); // the notice of the call, with its time and the colleague's name
        assertTrue(told instanceof NoticeDialog && told.isShowing());
        ArrayList<View> words = new ArrayList<>();
        told.getWindow().getDecorView().findViewsWithText(words, "成功提醒Wang Fang上传当前位置信息", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, words.size());
        assertTrue(words.get(0).isShown());
    }

    @Test
    public void theListTabOpenedBeforeTheAnswerShowsTheWorkers() throws Exception {
        Intent tile = OfficeTab.tile(signIn(), "员工呼叫台");
        CallStationActivity station;
        synchronized (server.store) { // a slow answer: the user closes the loading dialog and opens the list first
            station = Robolectric.buildActivity(CallStationActivity.class, tile).setup().get();
            ShadowDialog.getLatestDialog().cancel();
            ArrayList<View> tab = new ArrayList<>();
            station.tabView.findViewsWithText(tab, "被呼叫人列表", View.FIND_VIEWS_WITH_TEXT);
            tap(tab.get(0));
            idle();
        }
        awaitRequest("api/track/console/get_outworker_list");
        ListView rows = list(station).called_lv.getRefreshableView();
        assertNotNull("the list shows no workers", rows.getAdapter());
        assertEquals(3, rows.getAdapter().getCount()); // the list's header, Wang Fang and Zhang Wei
        assertTrue(rows.isShown());
    }

    /** Li signs in and opens the call station (its n-th list request answered) at its 被呼叫人列表 tab: that tab's page. */
    private CalledListFragment calledList(int n) throws Exception {
        CallStationActivity station = OfficeTab.open(signIn(), "员工呼叫台", CallStationActivity.class);
        awaitRequest("api/track/console/get_outworker_list", n, () -> true);
        ArrayList<View> tab = new ArrayList<>();
        station.tabView.findViewsWithText(tab, "被呼叫人列表", View.FIND_VIEWS_WITH_TEXT);
        tap(tab.get(0));
        idle();
        return list(station);
    }

    /** Li's call station at its 被呼叫人列表 tab, and Wang Fang's row tapped: her detail, set up. */
    private CalledDetailActivity wangsDetail() throws Exception {
        CalledListFragment list = calledList(1);
        tapRow(list.called_lv.getRefreshableView(), 1); // Wang Fang
        return OfficeTab.started(list.getActivity(), CalledDetailActivity.class);
    }

    @Test
    public void aWorkersTraceIsReadAndTheyAreRemindedFromIt() throws Exception {
        CalledDetailActivity wang = wangsDetail();
        awaitRequest("api/track/point/tracing");
        assertEquals("8", server.requestsTo("api/track/point/tracing").get(0).info.getString("member_id"));
        assertEquals("Dock 3", shownText(wang, R.id.address_tv)); // her newest point first
        assertEquals("Unloading the supplier's goods", shownText(wang, R.id.remark_tv));
        tap(wang.findViewById(R.id.left_arrow_iv));
        idle();
        assertEquals("North Warehouse", shownText(wang, R.id.address_tv));
        assertEquals("无", shownText(wang, R.id.remark_tv));

        tap(wang.findViewById(R.id.ljsc_tv));
        awaitRequest("api/track/console/ask_point_do");
        assertEquals("8", server.store.records("track/console/ask").get(0).getString("member_ids"));
        Dialog told = ShadowDialog.getLatestDialog();
        ArrayList<View> words = new ArrayList<>();
        told.getWindow().getDecorView().findViewsWithText(words, "成功提醒Wang Fang上传当前位置信息", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(told.isShowing() && words.get(0).isShown());
        told.dismiss();
        tap(wang.findViewById(R.id.ljgt_tv));
        Intent chat = shadowOf(wang).getNextStartedActivity();
        assertEquals("8", chat.getStringExtra("to_id"));
    }

    @Test
    public void aRemindedWorkersOwnReportIsHerNewestPoint() throws Exception {
        CalledDetailActivity detail = wangsDetail();
        tap(detail.findViewById(R.id.ljsc_tv));
        awaitRequest("api/track/console/ask_point_do");

        // Wang opens the call station's message and reports where she is, with a note
        HomeActivity wang = signIn("wang@example.com", "secret");
        ListView messages = HomeTest.messages(wang);
        tapRow(messages, 0); // her only message: the call station's
        AppMessageListActivity apps = OfficeTab.started(wang, AppMessageListActivity.class);
        tap(apps.findViewById(R.id.noread_tv));
        idle();
        for (android.support.v4.app.Fragment f : apps.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppMessageListUnreadFragment && f.isVisible()) {
                tapRow((ListView) f.getView(), 0); // 呼叫台消息 from Li Lei
            }
        }
        CalledDetailActivity own = OfficeTab.started(apps, CalledDetailActivity.class);
        awaitRequest("api/track/point/tracing", 2, () -> true);
        tap(own.findViewById(R.id.zdsc_tv));
        idle();
        ConfirmDialog note = (ConfirmDialog) own.getSupportFragmentManager().findFragmentByTag("remark");
        ((EditText) note.getView().findViewById(R.id.edit_content)).setText("At the customer's gate");
        tap(note.getView().findViewById(R.id.btn_confirm));
        awaitRequest("api/track/point/location_report_do");
        awaitRequest("api/track/point/tracing", 3, () -> true);
        JSONObject kept = server.store.records("track/point", p -> p.optString("member_id").equals("8")).get(0);
        assertEquals("At the customer's gate", kept.getString("content"));
        assertEquals("北京市东城区东长安街", shownText(own, R.id.address_tv)); // her trace opens on the new point

        // Li sees it as her newest point
        ListView rows = calledList(2).called_lv.getRefreshableView();
        View row = rows.getAdapter().getView(1, null, rows);
        assertTrue(((TextView) row.findViewById(R.id.txt_position_name)).getText().toString().contains("北京市东城区东长安街"));
    }

    private static CalledListFragment list(CallStationActivity station) {
        for (Fragment f : station.getFragmentManager().getFragments()) {
            if (f instanceof CalledListFragment) {
                return (CalledListFragment) f;
            }
        }
        return null;
    }

    /** The text of the shown view with this id (the pager's current page). */
    private static String shownText(CalledDetailActivity screen, int id) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
        View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
        TextView text = (TextView) page.findViewById(id);
        assertTrue(text.isShown());
        return text.getText().toString();
    }
}
