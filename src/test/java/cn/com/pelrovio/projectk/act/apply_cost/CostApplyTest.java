package cn.com.pelrovio.projectk.act.apply_cost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseMenuCommonActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CommonPreActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CostMainFragmentActivity;
import cn.com.pelrovio.projectk.act.approve.OfficeTab;
import cn.com.xinnetapp.projectk.act.R;

/** An advance claim from the office tab's "财务申请": filed (one without an amount refused), routed to the claimant's superior, agreed by him; both members' lists show it. */
@RunWith(RobolectricTestRunner.class)
public class CostApplyTest extends ServerTestBase {

    private static final String CREATE = "api/finance/action/create_do";
    private static final String PUBLISH = "api/finance/action/publish_do";

    private CostMainFragmentActivity openClaims(String account) throws Exception {
        Intent tile = OfficeTab.tile(signIn(account, PASSWORD), "财务申请");
        int before = server.requestsTo("api/finance/action/apply2me").size();
        CostMainFragmentActivity main = Robolectric.buildActivity(CostMainFragmentActivity.class, tile).setup().get();
        waitUntil(() -> server.requestsTo("api/finance/action/apply2me").size() > before);
        idle();
        return main;
    }

    /** Chooses one of the lists that the title's menu offers; its fragment once loaded. */
    private Fragment section(CostMainFragmentActivity main, int item, String path) throws Exception {
        int before = server.requestsTo(path).size();
        main.findViewById(R.id.tv_title).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popu_listview);
        shadowOf(menu).performItemClick(item);
        waitUntil(() -> server.requestsTo(path).size() > before);
        idle(3);
        return main.fragments.get(item);
    }

    private static String state(ListView rows, int row, int id) {
        return ((android.widget.TextView) rows.getAdapter().getView(row, null, rows).findViewById(id)).getText().toString();
    }

    /** Answers the text or amount input that a click on a row of the form opened, as that input returns it. */
    private static void enter(Activity screen, int row, int field, String value) {
        screen.findViewById(row).performClick();
        Intent asked = shadowOf(screen).getNextStartedActivityForResult().intent;
        Bundle typed = new Bundle();
        typed.putInt("position", field);
        typed.putString("et_value", value);
        shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtras(typed));
    }

    @Test
    public void anAdvanceGoesToTheClaimantsSuperiorWhoAgrees() throws Exception {
        CostMainFragmentActivity main = openClaims("wang@example.com");
        ExpandableListView types = ((PullToRefreshExpandableListView) main.fragments.get(0).getView()
                .findViewById(R.id.listview)).getRefreshableView();
        types.performItemClick(types.getChildAt(1), 1, 1); // the first type of the first group
        CommonPreActivity form = Robolectric.buildActivity(CommonPreActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        enter(form, R.id.theme, R.id.tv_theme, "展会备用金");
        form.findViewById(R.id.title_right_icon).performClick();
        idle();
        assertTrue("no amount: nothing sent", server.requestsTo(CREATE).isEmpty());
        enter(form, R.id.cost_detail_money, R.id.tv_cost_detail_money, "3000");
        form.findViewById(R.id.title_right_icon).performClick();
        awaitRequest(PUBLISH);
        assertTrue(form.isFinishing());

        JSONObject claim = server.store.records("finance").get(0);
        assertEquals("展会备用金", claim.getString("title"));
        assertEquals("3000", claim.getString("count_money"));
        assertEquals("8", claim.getString("member_id"));
        assertEquals("7", claim.getJSONArray("waiting_audit").getString(0));
        ListView mine = (ListView) section(main, 1, "api/finance/action/mine").getView().findViewById(R.id.mListview);
        assertEquals("展会备用金", state(mine, 0, R.id.cost_record_name));
        assertEquals("审批中", state(mine, 0, R.id.cost_record_state));

        main = openClaims("li@example.com");
        ListView waiting = (ListView) section(main, 2, "api/finance/audit/mine").getView().findViewById(R.id.mListview);
        assertEquals("展会备用金", state(waiting, 0, R.id.cost_record_name));
        waiting.performItemClick(waiting.getAdapter().getView(0, null, waiting), 0, 0);
        awaitRequest("api/finance/action/info");
        Intent detailIntent = shadowOf(main).getNextStartedActivity();
        BaseMenuCommonActivity detail = (BaseMenuCommonActivity) Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(detailIntent.getComponent().getClassName()), detailIntent).setup().get();
        idle(3);
        detail.findViewById(R.id.btn_confirm).performClick();
        idle();
        View dialog = ((DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("edit")).getView();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("同意");
        dialog.findViewById(R.id.btn_confirm).performClick();
        awaitRequest("api/finance/audit/audit_do");
        assertTrue(detail.isFinishing());
        assertEquals("1", claim.getString("active"));
        ListView handled = (ListView) section(main, 3, "api/finance/audit/mine").getView().findViewById(R.id.mListview);
        assertEquals("审批通过", state(handled, 0, R.id.cost_record_state));

        main = openClaims("wang@example.com");
        mine = (ListView) section(main, 1, "api/finance/action/mine").getView().findViewById(R.id.mListview);
        assertEquals("审批通过", state(mine, 0, R.id.cost_record_state));
    }
}
