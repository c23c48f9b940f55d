package cn.com.pelrovio.projectk.act.callstation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.xinnetapp.projectk.act.R;

/**
 * The staff call station from the office tab: the company's field workers listed, one ticked and asked for their location,
 * which a notice confirms.
 */
public class CallStationTest extends ServerTestBase {

    @Test
    public void aTickedWorkerIsAskedForTheirLocation() throws Exception {
        CallStationActivity station = OfficeTab.open(signIn(), "员工呼叫台", CallStationActivity.class);
        awaitRequest("api/track/console/get_outworker_list");
        ArrayList<View> tab = new ArrayList<>();
        station.tabView.findViewsWithText(tab, "被呼叫人列表", View.FIND_VIEWS_WITH_TEXT);
        tap(tab.get(0));
        idle();
        CalledListFragment list = null;
        for (Fragment f : station.getFragmentManager().getFragments()) {
            if (f instanceof CalledListFragment) {
                list = (CalledListFragment) f;
            }
        }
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
}
