package cn.com.pelrovio.projectk.act.apply_cost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostCommonActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CommonCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CommonPreActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.Apply2MeEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

/** Filing an expense claim and saving it as a draft, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CostApplyTest extends ServerTestBase {

    private static final String CREATE = "api/finance/action/create_do";
    private static final String PUBLISH = "api/finance/action/publish_do";

    private BaseCostCommonActivity screen;

    @Before
    public void setUp() throws Exception {
        setToken("tok-1", null);
        GlobalVar.UserInfo.department_id = "8";
        GlobalVar.UserInfo.department_name = "销售部";
    }

    /** Opens a cost type as CostApproveFragment opens an entry of its "file a claim" list. */
    private BaseCostCommonActivity open(Class<? extends BaseCostCommonActivity> screenClass, String typeId) {
        Apply2MeEntity type = new Apply2MeEntity();
        type.setFlow_id("31");
        type.setType_id(typeId);
        type.setTitle("费用");
        Bundle b = new Bundle();
        b.putSerializable("data", type);
        b.putString("flow_id", "31");
        screen = Robolectric.buildActivity(screenClass, new Intent().putExtras(b)).setup().get();
        return screen;
    }

    /** Answers the picker that the last click opened, as that picker would. */
    private void answerPicker(Bundle result) {
        ShadowActivity shadow = shadowOf(screen);
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(asked, Activity.RESULT_OK, new Intent().putExtras(result));
    }

    private void enter(int row, int field, String value) {
        screen.findViewById(row).performClick();
        Bundle typed = new Bundle();
        typed.putInt("position", field);
        typed.putString("et_value", value);
        answerPicker(typed);
    }

    private void fillClaim() {
        enter(R.id.theme, R.id.tv_theme, "三月差旅");
        ListView rows = (ListView) screen.findViewById(R.id.cost_detail_listview);
        rows.getChildAt(0).findViewById(R.id.cost_detail_money).performClick();
        Bundle amount = new Bundle();
        amount.putInt("position", 0);
        amount.putString("et_value", "012.5");
        answerPicker(amount);

        rows.getChildAt(0).findViewById(R.id.cost_detail_type).performClick();
        Bundle type = new Bundle();
        type.putInt("position", 0);
        type.putSerializable("parentEntity", new ComonKeyValueEntity("交通", "5"));
        type.putSerializable("childEntity", new ComonKeyValueEntity("打车", "51"));
        answerPicker(type);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ((EditText) rows.getChildAt(0).findViewById(R.id.cost_detail_instrustion)).setText("机场打车");
    }

    @Test
    public void anAdvanceRequestIsCreatedThenPublished() throws Exception {
        server.answer(CREATE, "{\"code\":\"0\",\"data\":{\"new_flow_action_id\":\"77\"}}");
        open(CommonPreActivity.class, "10");
        enter(R.id.theme, R.id.tv_theme, "展会备用金");
        enter(R.id.cost_detail_money, R.id.tv_cost_detail_money, "3000");

        screen.findViewById(R.id.title_right_icon).performClick();
        idle(30);

        JSONObject sent = server.requestsTo(CREATE).get(0).info;
        assertEquals("tok-1", sent.getString("token"));
        assertEquals("31", sent.getString("flow_id"));
        assertEquals("展会备用金", sent.getString("title"));
        assertEquals("3000", sent.getString("count_money"));
        assertEquals("销售部", sent.getString("link_department_name"));
        assertEquals("77", server.requestsTo(PUBLISH).get(0).info.getString("flow_action_id"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAdvanceWithoutAnAmountIsNotSent() throws Exception {
        open(CommonPreActivity.class, "10");
        enter(R.id.theme, R.id.tv_theme, "展会备用金");

        screen.findViewById(R.id.title_right_icon).performClick();
        idle(30);

        assertTrue(server.requestsTo(CREATE).isEmpty());
    }

    @Test
    public void aCreationTheServerRefusesIsNotPublished() throws Exception {
        server.answer(CREATE, "{\"code\":\"40001\",\"data\":{}}");
        open(CommonPreActivity.class, "10");
        enter(R.id.theme, R.id.tv_theme, "展会备用金");
        enter(R.id.cost_detail_money, R.id.tv_cost_detail_money, "3000");

        screen.findViewById(R.id.title_right_icon).performClick();
        idle(30);

        assertEquals(1, server.requestsTo(CREATE).size());
        assertTrue(server.requestsTo(PUBLISH).isEmpty());
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void leavingAChangedClaimSavesItAsADraftWithoutPublishing() throws Exception {
        open(CommonCostActivity.class, "9");
        fillClaim();

        screen.onBackPressed();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ListView items = (ListView) dialog.findViewById(R.id.pub_dialog_listitem);
        shadowOf(items).performItemClick(0);
        idle(30);

        JSONObject sent = server.requestsTo(CREATE).get(0).info;
        assertEquals("三月差旅", sent.getString("title"));
        assertEquals("12.50", sent.getString("detail_amount"));
        assertEquals("5", sent.getString("detail_category_id"));
        assertEquals("51", sent.getString("detail_child_category_id"));
        assertEquals("机场打车", sent.getString("detail_desc"));
        assertTrue(server.requestsTo(PUBLISH).isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
