package cn.com.pelrovio.projectk.act.callstation;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

/** The staff call station: ticking a field worker in the list and asking them to send their location. */
@RunWith(RobolectricTestRunner.class)
public class CallStationTest extends ServerTestBase {

    @Before
    public void signInMember() throws Exception {
        setToken("tok-1", member("member_id", "7", "member_name", "Li", "company_id", "2", "company_name", "Acme"));
    }

    @Test
    public void aTickedWorkerIsAskedForTheirLocation() throws Exception {
        IMDbHelper.getDbUtils().save(new Member_id_info(5, "Zhao"));
        server.answer("api/track/console/get_outworker_list", "{\"code\":0,\"data\":{\"outworker_list\":[\"5\"],"
                + "\"newest_point\":{\"5\":{\"member_id\":\"5\",\"add_time\":\"1700000000\",\"address\":\"Dock 3\"}}}}");
        CallStationActivity activity = Robolectric.buildActivity(CallStationActivity.class).setup().get();
        waitFor("api/track/console/get_outworker_list");

        ArrayList<View> tab = new ArrayList<>();
        activity.tabView.findViewsWithText(tab, "被呼叫人列表", View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        idle();
        CalledListFragment list = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f instanceof CalledListFragment) {
                list = (CalledListFragment) f;
            }
        }
        ListAdapter rows = list.called_lv.getRefreshableView().getAdapter();
        if (rows instanceof HeaderViewListAdapter) {
            rows = ((HeaderViewListAdapter) rows).getWrappedAdapter();
        }
        View first = rows.getView(0, null, list.called_lv.getRefreshableView());
        first.findViewById(R.id.checkbox).performClick();
        list.getView().findViewById(R.id.upload_tv).performClick();

        assertEquals("5", waitFor("api/track/console/ask_point_do").info.getString("member_ids"));
    }
}
