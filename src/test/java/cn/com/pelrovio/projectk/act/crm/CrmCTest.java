package cn.com.pelrovio.projectk.act.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerBean;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.NewCreateBusinessOpportunityActivity;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.NewCreateActivityAcitivy;
import cn.com.pelrovio.projectk.act.crm.pact.NewCreatePactActivity;
import cn.com.xinnetapp.projectk.act.R;

/** CRM business opportunities, contracts and marketing activities (crm-c): the jobs their screens offer. */
public class CrmCTest extends ServerTestBase {

    @Before
    public void signInMember() throws Exception {
        setToken("tok-7", member("member_id", "7", "member_name", "Li Lei", "company_id", "3"));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void createABusinessOpportunityForACustomer() throws Exception {
        Intent intent = new Intent().putExtra("client_id", "55");
        Activity form = Robolectric.buildActivity(NewCreateBusinessOpportunityActivity.class, intent).setup().get();
        type(form, R.id.et_business_opportunity_name, "Office fit-out");
        type(form, R.id.et_projected_sales_amount, "120000");
        form.findViewById(R.id.star3).performClick();
        form.findViewById(R.id.ib_add_contact).performClick();

        JSONObject info = sent("api/salescrm/business/save_do");
        assertEquals("55", info.getString("client_id"));
        assertEquals("Office fit-out", info.getString("project_name"));
        assertEquals("120000", info.getString("estimate_money"));
        assertEquals("3", info.getString("star"));
        assertFalse(info.has("clue_id"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void anOpportunityWithoutANameIsNotSent() throws Exception {
        Activity form = Robolectric.buildActivity(NewCreateBusinessOpportunityActivity.class).setup().get();
        form.findViewById(R.id.ib_add_contact).performClick();
        idleUntil(35, () -> false);
        assertTrue(server.requestsTo("api/salescrm/business/save_do").isEmpty());
        assertEquals("商机名称不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createAContractForACustomer() throws Exception {
        CrmCustomerBean customer = new CrmCustomerBean();
        customer.client_id = 55;
        customer.client_short_name = "Acme";
        Intent intent = new Intent().putExtra("customer_bean", customer);
        Activity form = Robolectric.buildActivity(NewCreatePactActivity.class, intent).setup().get();
        type(form, R.id.et_pact_name, "Fit-out contract");
        type(form, R.id.et_pact_number, "HT-9");
        form.findViewById(R.id.ib_add_pact).performClick();
        assertEquals("合同总金额不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_total_account, "98000");
        form.findViewById(R.id.ib_add_pact).performClick();

        JSONObject info = sent("api/salescrm/contract/save_do");
        assertEquals(1, server.requestsTo("api/salescrm/contract/save_do").size());
        assertEquals("0", info.getString("contract_id"));
        assertEquals("55", info.getString("client_id"));
        assertEquals("Fit-out contract", info.getString("title"));
        assertEquals("HT-9", info.getString("no"));
        assertEquals("98000", info.getString("total_money"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void createAMarketingActivity() throws Exception {
        Activity form = Robolectric.buildActivity(NewCreateActivityAcitivy.class).setup().get();
        type(form, R.id.ed_activity_name, "Spring expo");
        type(form, R.id.et_place, "Hall 3");
        type(form, R.id.et_predicted_cost, "5000");
        form.findViewById(R.id.ib_add_activity).performClick();

        JSONObject info = sent("api/salescrm/salescrm_market_activity/add");
        assertEquals("Spring expo", info.getString("market_activity_name"));
        assertEquals("Hall 3", info.getString("place"));
        assertEquals("5000", info.getString("cost_projected"));
        assertEquals("7", info.getString("leader"));
        assertTrue(form.isFinishing());
    }
}
