package cn.com.pelrovio.projectk.act.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.List;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.BusinessOpportunityDetailActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CRMCustomerActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerBusinesseFmg;
import cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity;
import cn.com.xinnetapp.projectk.act.R;

/** CRM opportunities, marketing activities, contracts and products (crm-c), from sign-in and the CRM tab's grid. */
public class CrmCTest extends CrmTestBase {

    /** The pull-to-refresh list of the given id in the screen's view or its fragments' views. */
    private static ListView list(Activity screen, int id) {
        View found = screen.findViewById(id);
        return ((PullToRefreshListView) found).getRefreshableView();
    }

    /** Opens the screen's "+" menu (ib_add_pact) and taps its entry at the position. */
    private static void menu(Activity screen, int position) {
        tap(screen.findViewById(R.id.ib_add_pact));
        tapRow(entries(), position);
    }

    /** Opens the grid's tile of the given id and taps its screen's add button; the form that it opens. */
    private Activity newForm(int id, int add) throws Exception {
        Activity main = tile(id);
        tap(main.findViewById(add));
        return open(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anOpportunityIsCreatedThenListedAndOpened() throws Exception {
        Activity main = tile(4);
        tap(main.findViewById(R.id.ib_add_business));
        Activity form = open(shadowOf(main).getNextStartedActivity());
        tap(form.findViewById(R.id.ib_add_contact));
        assertEquals("商机名称不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_business_opportunity_name, "Office fit-out");
        type(form, R.id.et_projected_sales_amount, "120000");
        choose(form, R.id.rl_choice_sales_stage, "choice_business_stage_dialog", 2); // 销售阶段: 需求分析
        tap(form.findViewById(R.id.ib_add_contact));
        awaitRequest("api/salescrm/business/save_do", 1, form::isFinishing);
        assertTrue(form.isFinishing());
        List<JSONObject> kept = server.store.records("salescrm/business");
        assertEquals(1, kept.size());
        assertEquals("Office fit-out", kept.get(0).getString("project_name"));
        assertEquals("7", kept.get(0).getString("sales_member_id"));

        Activity again = tile(4);
        // on the 预计成交时间 tab the group of its month (the expected deal date that the form gave it) counts it and opens it
        tap(again.findViewById(R.id.rb_close_time));
        idle();
        ListView months = (ListView) again.findViewById(R.id.ellv_business);
        waitUntil(() -> months.getAdapter() != null);
        int month = Integer.parseInt(kept.get(0).getString("estimate_done_time").split("-")[1]);
        assertEquals(month + "月  1个  ￥120000", ((TextView) ((ViewGroup) drawn(months, month - 1)).getChildAt(0)).getText().toString());
        tapRow(months, month - 1);
        tapRow((ListView) drawn(months, month - 1).findViewById(R.id.content_listview), 0);
        Intent grouped = shadowOf(again).getNextStartedActivity();
        assertEquals(BusinessOpportunityDetailActivity.class.getName(), grouped.getComponent().getClassName());
        assertEquals(kept.get(0).getString("id"), grouped.getStringExtra("business_id"));
        tap(again.findViewById(R.id.rb_near_upadte_time));
        ListView recent = list(again, R.id.lv_recent_update);
        rows(recent);
        assertTrue(OfficeTab.text(recent, 0, R.id.tv_pact_time).startsWith(LocalDate.now().toString())); // updated today
        tapFirstRow(recent);
        Activity detail = open(shadowOf(again).getNextStartedActivity());
        awaitRequest("api/salescrm/business/detail");
        assertEquals("Office fit-out", shown(detail, R.id.tv_business_opportunity_title));
        assertEquals("需求分析", shown(detail, R.id.tv_state)); // the stage its form showed
        // with no customer picked, its 发布动态 (the "+" menu's and its 动态 tab's) opens the post form
        tap(detail.findViewById(R.id.ib_add_business_opportunity));
        tapRow(entries(), 0);
        assertEquals(NewSmallTaklActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        tap(detail.findViewById(R.id.create_dynamic_layout));
        assertEquals(NewSmallTaklActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // its menu: a product of the data file related to it, then listed on its products page
        idle();
        relateProduct(detail, R.id.ib_add_business_opportunity, "business", kept.get(0));

        // and a contact, made on the contacts picker's own form, picked, kept with it and listed on its contacts page
        tap(detail.findViewById(R.id.ib_add_business_opportunity));
        tapRow(entries(), 1);
        Intent select = shadowOf(detail).getNextStartedActivity();
        Activity picker = open(select);
        tap(picker.findViewById(R.id.ib_add_contact));
        Activity contactForm = open(shadowOf(picker).getNextStartedActivity());
        type(contactForm, R.id.et_name, "Zhao Min");
        type(contactForm, R.id.et_company, "Acme");
        type(contactForm, R.id.et_phone, "13900000002");
        tap(contactForm.findViewById(R.id.ib_add_contact));
        awaitRequest("api/salescrm/salescrm_contacts/add");
        tapFirstRow(list(picker, R.id.prl_contacts));
        OfficeTab.finish(detail, picker);
        awaitRequest("api/salescrm/business/save_contact");
        assertEquals(server.store.records("salescrm/salescrm_contacts").get(0).getString("id"), kept.get(0).getString("contact_ids"));
        ListView contacts = (ListView) detail.findViewById(R.id.lv_contacts);
        waitUntil(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 1);
        assertEquals("Zhao Min", ((TextView) contacts.getAdapter().getView(0, null, contacts)
                .findViewById(R.id.txt_member_name)).getText().toString());

        // followed (its star): kept with it
        tap(detail.findViewById(R.id.iv_logo));
        awaitRequest("api/salescrm/business/do_attention");
        assertEquals("1", kept.get(0).getString("is_attention"));

        // a file attached (添加附件), listed on its attachments page
        tap(detail.findViewById(R.id.ib_add_business_opportunity));
        tapRow(entries(), 4);
        attach(detail, "salescrm/business", "business_upload", "business_id", kept.get(0));

        // turned into a contract (转化为合同) on the form it opens: kept with it and listed on its contracts page
        tap(detail.findViewById(R.id.ib_add_business_opportunity));
        tapRow(entries(), 2);
        Activity turn = open(shadowOf(detail).getNextStartedActivity());
        type(turn, R.id.et_pact_name, "Fit-out contract");
        type(turn, R.id.et_total_account, "120000");
        tap(turn.findViewById(R.id.ib_add_pact));
        awaitRequest("api/salescrm/contract/save_do", 1, turn::isFinishing);
        assertTrue(turn.isFinishing());
        assertEquals(kept.get(0).getString("id"), server.store.records("salescrm/contract").get(0).getString("business_id"));
        ListView contracts = (ListView) detail.findViewById(R.id.lv_pact);
        waitUntil(() -> contracts.getAdapter() != null && contracts.getAdapter().getCount() == 1);
        assertEquals("Fit-out contract", ((TextView) contracts.getAdapter().getView(0, null, contracts)
                .findViewById(R.id.tv_pact_title)).getText().toString());

        // and deleted (删除商机)
        tap(detail.findViewById(R.id.ib_add_business_opportunity));
        tapRow(entries(), 5);
        awaitRequest("api/salescrm/business/delete", 1, detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertTrue(server.store.records("salescrm/business").isEmpty());
    }

    @Test
    public void aProductIsRelatedOnlyOncePickedAndIsTheOnePickedFromTheSearchedChoice() throws Exception {
        Activity form = newForm(4, R.id.ib_add_business);
        type(form, R.id.et_business_opportunity_name, "Office fit-out");
        tap(form.findViewById(R.id.ib_add_contact));
        awaitRequest("api/salescrm/business/save_do", 1, form::isFinishing);
        Activity again = tile(4);
        tap(again.findViewById(R.id.rb_near_upadte_time));
        tapFirstRow(list(again, R.id.lv_recent_update));
        Activity detail = open(shadowOf(again).getNextStartedActivity());
        awaitRequest("api/salescrm/business/detail");
        idle();
        tap(detail.findViewById(R.id.ib_add_business_opportunity));
        tapRow(entries(), 3);
        Activity link = open(shadowOf(detail).getNextStartedActivity());
        // sent before a product is picked: refused, nothing kept
        type(link, R.id.num_ed, "3");
        type(link, R.id.strical_price_ed, "250");
        tap(((cn.com.pelrovio.projectk.BaseActivity) link).Ibt_TitleR);
        assertEquals("请选择产品", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requestsTo("api/salescrm/business/save_product").isEmpty());
        // the choice searched for "Meeting": its one row, the chair, is the product related
        tap(link.findViewById(R.id.product_name_ed));
        Activity products = open(shadowOf(link).getNextStartedActivity());
        type(products, R.id.filter_edit, "Meeting");
        tapFirstRow(list(products, R.id.prl_contacts));
        OfficeTab.finish(link, products);
        idle();
        assertEquals("Meeting chair", shown(link, R.id.product_name_ed));
        type(link, R.id.num_ed, "3");
        type(link, R.id.strical_price_ed, "250");
        tap(((cn.com.pelrovio.projectk.BaseActivity) link).Ibt_TitleR);
        awaitRequest("api/salescrm/business/save_product");
        assertEquals("502", server.store.records("salescrm/business/product").get(0).getString("product_id"));
    }

    @Test
    public void anOpportunityMadeFromACustomersMenuIsItsAndPostsItsDynamics() throws Exception {
        CRMCustomerActivity customers = tile(1);
        tapFirstRow(list(customers, R.id.listview));
        Intent opened = shadowOf(customers).getNextStartedActivity();
        Activity customer = open(opened);
        awaitRequest("api/salescrm/client/get_client_info");
        menu(customer, R.id.img_right1, 2); // 新建商机
        Activity form = open(shadowOf(customer).getNextStartedActivity());
        assertFalse(form.findViewById(R.id.rl_choice_client).isShown()); // its customer given: no 选择客户
        type(form, R.id.et_business_opportunity_name, "Cafe refit");
        tap(form.findViewById(R.id.ib_add_contact));
        awaitRequest("api/salescrm/business/save_do", 1, form::isFinishing);
        JSONObject kept = server.store.records("salescrm/business").get(0);
        assertEquals("601", kept.getString("client_id"));

        // listed on the customer's 商机 page, it opens with the customer's name; a 商机动态 posted from its 动态 tab
        Activity again = open(opened);
        swipe(again, R.id.view_pager, 2);
        View page = ((FragmentActivity) again).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CrmCustomerBusinesseFmg).findFirst().get().getView();
        tapFirstRow(((PullToRefreshListView) page.findViewById(R.id.public_listview)).getRefreshableView());
        Activity detail = open(shadowOf(again).getNextStartedActivity());
        assertEquals("Harbour Cafe", shown(detail, R.id.tv_company_name));
        JSONObject posted = post(detail, "Cafe wants a quote");
        assertEquals("3", posted.getString("salescrm_type"));
        assertEquals(kept.getString("id"), posted.getString("salescrm_data_id"));
        assertEquals("601", posted.getString("salescrm_client_id"));
        // and one from its "+" menu (发布动态), listed above it, its row clear of the screen's left edge
        tap(detail.findViewById(R.id.ib_add_business_opportunity));
        tapRow(entries(), 0);
        post(detail, "Quote sent", 2);
        int[] at = new int[2];
        ListView feed = ((PullToRefreshListView) detail.findViewById(R.id.public_listview)).getRefreshableView();
        drawn(feed, feed.getHeaderViewsCount()).findViewById(R.id.userIcon).getLocationInWindow(at);
        assertTrue(at[0] > 0);
    }

    @Test
    public void aContractsBasicInformationKeepsItsStateAndShowsItsSigner() throws Exception {
        Activity form = newForm(5, R.id.ib_add_pact);
        type(form, R.id.et_pact_name, "Lease contract");
        type(form, R.id.et_total_account, "36000");
        tap(form.findViewById(R.id.rl_content_switch)); // its further fields shown, 我方签约人 picked: Wang Fang
        tap(form.findViewById(R.id.rl_choice_our_signatory));
        OfficeTab.pickMember(form, 8);
        tap(form.findViewById(R.id.ib_add_pact));
        awaitRequest("api/salescrm/contract/save_do", 1, form::isFinishing);
        JSONObject kept = server.store.records("salescrm/contract").get(0);

        Activity again = tile(5);
        tapFirstRow(list(again, R.id.lv_pact));
        Intent opened = shadowOf(again).getNextStartedActivity();
        Activity detail = open(opened);
        awaitRequest("api/salescrm/contract/detail");
        // its state picked on its head (结束): 合同类型 and 付款方式 edits on 基本信息 (which shows the form's signer) keep it and each
        // other; then 基本信息's own pick (执行中) is kept
        choose(detail, R.id.llayout_state, "choice_business_source_dialog", 2);
        awaitRequest("api/salescrm/contract/change_status");
        swipe(detail, R.id.view_pager, 1);
        drag(detail.findViewById(R.id.drag_layout), true);
        assertEquals("Wang Fang", shown(detail, R.id.tv_our_signed));
        choose(detail, R.id.rl_alter_pact_type, "choice_pact_type_dialog", 1);
        awaitRequest("api/salescrm/contract/save_do", 2, () -> true);
        choose(detail, R.id.rl_alter_pay_way, "choice_pact_payway_dialog", 1);
        awaitRequest("api/salescrm/contract/save_do", 3, () -> true);
        assertEquals("结束", kept.getString("status_str"));
        assertEquals("代理合同", kept.getString("type_str"));
        choose(detail, R.id.rl_alter_state, "choice_pact_state_dialog", 1);
        awaitRequest("api/salescrm/contract/save_do", 4, () -> true);
        assertEquals("执行中", kept.getString("status_str"));
        // and so does its 我方签约人 edit (Zhang Wei)
        tap(detail.findViewById(R.id.rl_alter_our_signed));
        OfficeTab.pickMember(detail, 9);
        awaitRequest("api/salescrm/contract/save_do", 5, () -> true);
        assertEquals("执行中", kept.getString("status_str"));

        // opened again: its state, type, pay way and signer read back, and a 合同类型 edit keeps the state
        Activity reopened = open(opened);
        awaitRequest("api/salescrm/contract/detail", 2, () -> true);
        swipe(reopened, R.id.view_pager, 1);
        drag(reopened.findViewById(R.id.drag_layout), true);
        assertEquals("执行中", shown(reopened, R.id.tv_pact_state));
        assertEquals("代理合同", shown(reopened, R.id.tv_pact_type));
        assertEquals("现金", shown(reopened, R.id.tv_pay_way));
        assertEquals("Zhang Wei", shown(reopened, R.id.tv_our_signed));
        choose(reopened, R.id.rl_alter_pact_type, "choice_pact_type_dialog", 2);
        awaitRequest("api/salescrm/contract/save_do", 6, () -> true);
        assertEquals("执行中", kept.getString("status_str"));
    }

    /** The entries of the menu last opened. */
    private static ListView entries() {
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.listview);
    }

    /**
     * Relates the data file's first product to an opportunity or contract from its detail's menu ("关联产品", entry 3):
     * picked, priced, kept with the record and listed on the detail's products page.
     */
    private void relateProduct(Activity detail, int menu, String of, JSONObject record) throws Exception {
        tap(detail.findViewById(menu));
        tapRow(entries(), 3);
        Intent relate = shadowOf(detail).getNextStartedActivity();
        Activity link = open(relate);
        tap(link.findViewById(R.id.product_name_ed));
        Intent choose = shadowOf(link).getNextStartedActivity();
        Activity products = open(choose);
        tapFirstRow(list(products, R.id.prl_contacts));
        OfficeTab.finish(link, products);
        idle();
        type(link, R.id.num_ed, "3");
        type(link, R.id.strical_price_ed, "1100");
        tap(((cn.com.pelrovio.projectk.BaseActivity) link).Ibt_TitleR);
        awaitRequest("api/salescrm/" + of + "/save_product");
        JSONObject related = server.store.records("salescrm/" + of + "/product").get(0);
        assertEquals(record.getString("id"), related.getString(of + "_id"));
        assertEquals("3", related.getString("num"));
        assertEquals(3300, related.getDouble("total_price"), 0);
        shadowOf(detail).receiveResult(relate, shadowOf(link).getResultCode(), null);
        ListView linked = (ListView) detail.findViewById(R.id.lv_product);
        waitUntil(() -> linked.getAdapter() != null && linked.getAdapter().getCount() == 1);
        assertEquals(related.getString("product_name"), ((TextView) linked.getAdapter().getView(0, null, linked)
                .findViewById(R.id.tv_product_title)).getText().toString());
    }

    @Test
    public void aMarketingActivityIsCreatedThenListedAndOpened() throws Exception {
        Activity main = tile(10);
        tap(main.findViewById(R.id.ib_add_activity));
        Activity form = open(shadowOf(main).getNextStartedActivity());
        type(form, R.id.ed_activity_name, "Spring expo");
        type(form, R.id.et_place, "Hall 3");
        type(form, R.id.et_predicted_cost, "5000");
        String start = ((TextView) form.findViewById(R.id.tv_start_time)).getText().toString();
        tap(form.findViewById(R.id.ib_add_activity));
        awaitRequest("api/salescrm/salescrm_market_activity/add", 1, form::isFinishing);
        assertTrue(form.isFinishing());
        List<JSONObject> kept = server.store.records("salescrm/salescrm_market_activity");
        assertEquals(1, kept.size());
        assertEquals("Hall 3", kept.get(0).getString("place"));

        Activity again = tile(10);
        tapFirstRow(list(again, R.id.lv_pact));
        Activity detail = open(shadowOf(again).getNextStartedActivity());
        awaitRequest("api/salescrm/salescrm_market_activity/get_info");
        assertEquals("Spring expo", shown(detail, R.id.tv_activity_title));
        assertEquals("小型客户会", shown(detail, R.id.tv_activity_type)); // the type its form showed (活动类型)
        assertEquals(start, shown(detail, R.id.tv_activity_start_time)); // and its start day (开始日期)

        // its status changed (the third of the choices, 已结束: status 3): kept with the app's name for it
        choose(detail, R.id.llayout_state, "choice_business_source_dialog", 2);
        awaitRequest("api/salescrm/salescrm_market_activity/edit");
        assertEquals("3", kept.get(0).getString("status"));
        assertEquals("已结束", kept.get(0).getString("status_name"));

        // a file attached (添加附件), listed on its attachments page; then the activity deleted (删除活动, confirmed)
        tap(detail.findViewById(R.id.ib_add_activity));
        tapRow(entries(), 2);
        attach(detail, "salescrm/salescrm_market_activity", "upload", "market_activity_id", kept.get(0));
        tap(detail.findViewById(R.id.ib_add_activity));
        tapRow(entries(), 3);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv));
        awaitRequest("api/salescrm/salescrm_market_activity/delete", 1, detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertTrue(server.store.records("salescrm/salescrm_market_activity").isEmpty());
    }

    @Test
    public void aMarketingActivitysNewNameStaysWhenItsTypeIsChangedNext() throws Exception {
        Activity form = newForm(10, R.id.ib_add_activity);
        type(form, R.id.ed_activity_name, "Spring expo");
        tap(form.findViewById(R.id.ib_add_activity));
        awaitRequest("api/salescrm/salescrm_market_activity/add", 1, form::isFinishing);
        JSONObject kept = server.store.records("salescrm/salescrm_market_activity").get(0);

        // on its 基本信息 page, renamed (活动名称), then its type picked (广告: type 4)
        Activity list = tile(10);
        tapFirstRow(list(list, R.id.lv_pact));
        Activity detail = open(shadowOf(list).getNextStartedActivity());
        awaitRequest("api/salescrm/salescrm_market_activity/get_info");
        swipe(detail, R.id.view_pager, 1);
        tap(detail.findViewById(R.id.rl_alter_activity_name));
        Activity rename = open(shadowOf(detail).getNextStartedActivityForResult().intent);
        type(rename, R.id.et_content, "Autumn expo");
        tap(rename.findViewById(R.id.ib_submit));
        awaitRequest("api/salescrm/salescrm_market_activity/edit", 1, rename::isFinishing);
        OfficeTab.finish(detail, rename);
        drag(detail.findViewById(R.id.drag_layout), true);
        choose(detail, R.id.rl_alter_activity_type, "choice_activity_type_dialog", 3);
        awaitRequest("api/salescrm/salescrm_market_activity/edit", 2, () -> true);
        assertEquals("4", kept.getString("type"));
        assertEquals("Autumn expo", kept.getString("market_activity_name"));
        assertEquals("7", kept.getString("leader"));
    }


    @Test
    public void aContractIsCreatedThenListedAndOpened() throws Exception {
        Activity main = tile(5);
        tap(main.findViewById(R.id.ib_add_pact));
        Activity form = open(shadowOf(main).getNextStartedActivity());
        type(form, R.id.et_pact_name, "Fit-out contract");
        type(form, R.id.et_pact_number, "HT-9");
        tap(form.findViewById(R.id.ib_add_pact));
        assertEquals("合同总金额不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_total_account, "98000");
        tap(form.findViewById(R.id.ib_add_pact));
        awaitRequest("api/salescrm/contract/save_do", 1, form::isFinishing);
        assertTrue(form.isFinishing());
        List<JSONObject> kept = server.store.records("salescrm/contract");
        assertEquals(1, kept.size());
        assertEquals("98000", kept.get(0).getString("total_money"));

        Activity again = tile(5);
        tapFirstRow(list(again, R.id.lv_pact));
        Activity detail = open(shadowOf(again).getNextStartedActivity());
        awaitRequest("api/salescrm/contract/detail");
        assertEquals("Fit-out contract", shown(detail, R.id.tv_pact_title));
        assertEquals("直销合同", shown(detail, R.id.tv_pact_type)); // the type its form showed (合同类型)
        // with no customer picked, a 合同动态 posted from its 动态 tab (发布动态) and one from its "+" menu's, both listed there
        assertEquals(kept.get(0).getString("id"), post(detail, "Contract signed").getString("salescrm_data_id"));
        menu(detail, 0);
        assertEquals(kept.get(0).getString("id"), post(detail, "Deposit invoiced", 2).getString("salescrm_data_id"));

        // its menu: a payment plan, its day picked (the 20th of this month), and a second one saved as its form shows
        // it (第2期); then two payments received for the first, the second's day picked
        String day = LocalDate.now().withDayOfMonth(20).toString();
        Activity plan = paymentForm(detail, 1, 1);
        assertEquals(day, pickDay(plan, R.id.tv_start_time, R.id.tv_start_time));
        save(plan, "50000", 1);
        Activity second = paymentForm(detail, 1, 2);
        assertEquals("第2期", shown(second, R.id.tv_mod));
        save(second, "40000", 2);
        save(paymentForm(detail, 2, 3), "30000", 3);
        Activity payment = paymentForm(detail, 2, 4);
        assertEquals(day, pickDay(payment, R.id.rl_choice_return_money_time, R.id.tv_return_money_time));
        save(payment, "20000", 4);
        List<JSONObject> payments = server.store.records("salescrm/contract/payment");
        assertEquals(4, payments.size());
        assertEquals("0", payments.get(0).getString("type"));
        assertEquals(day, payments.get(0).getString("pay_date"));
        assertEquals("1", payments.get(0).getString("is_back"));
        assertEquals("2", payments.get(1).getString("period_index"));
        assertEquals("1", payments.get(3).getString("type"));
        assertEquals(day, payments.get(3).getString("pay_date"));
        assertEquals("50000", kept.get(0).getString("collection_money"));
        // its plans' rows: the first's day, and both payments received as its 实收; the second, 2期
        ListView plans = (ListView) detail.findViewById(R.id.lv_cash_transfer_schemes);
        waitUntil(() -> OfficeTab.text(plans, 0, R.id.tv_proceeds).equals("实收 : 50000"));
        assertEquals("实收 : 50000", OfficeTab.text(plans, 0, R.id.tv_proceeds));
        assertEquals(day, OfficeTab.text(plans, 0, R.id.tv_plan_collection_date));
        assertEquals("2期", OfficeTab.text(plans, 1, R.id.tv_periods));

        // the last payment received, listed first, opened from its page (its day) and edited (编辑: 25000): counted anew
        ListView received = (ListView) detail.findViewById(R.id.lv_receivable_records);
        waitUntil(() -> received.getCount() == 3);
        swipe(detail, R.id.view_pager, 3);
        drag(detail.findViewById(R.id.drag_layout), true);
        // its totals and its row (回款日期, 已开票, 1期, 回款金额) keep clear of the screen's left edge
        assertTrue(received.getChildAt(0).findViewById(R.id.tv_gross_accounts_receivable).getLeft() > 0);
        assertTrue(received.getChildAt(1).findViewById(R.id.tv_collection_date).getLeft() > 0);
        tapRow(received, 1);
        Activity record = open(shadowOf(detail).getNextStartedActivity());
        assertEquals(day, shown(record, R.id.tv_date));
        assertEquals("计划回款日期 : " + day, shown(record, R.id.tv_plan_collection_date)); // its plan's date
        tap(record.findViewById(R.id.ib_more));
        tapRow(entries(), 0);
        Activity edit = open(shadowOf(record).getNextStartedActivity());
        awaitRequest("api/salescrm/contract/get_payment_index", 5, () -> true);
        type(edit, R.id.ed_money, "25000");
        tap(edit.findViewById(R.id.tv_submit));
        awaitRequest("api/salescrm/contract/save_payment", 5, edit::isFinishing);
        assertEquals("编辑回款记录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("55000", kept.get(0).getString("collection_money"));
        waitUntil(() -> OfficeTab.text(plans, 0, R.id.tv_proceeds).equals("实收 : 55000"));
        assertEquals("实收 : 55000", OfficeTab.text(plans, 0, R.id.tv_proceeds));

        // the other (30000) opened and deleted (删除, confirmed): no longer counted
        waitUntil(() -> received.getCount() == 3);
        tapRow(received, 2);
        record = open(shadowOf(detail).getNextStartedActivity());
        assertEquals("¥ 30000元", shown(record, R.id.tv_amount_receivable));
        tap(record.findViewById(R.id.ib_more));
        tapRow(entries(), 1);
        idle();
        View confirm = ((FragmentActivity) record).getSupportFragmentManager().findFragmentByTag("ensure_dialog").getView();
        tap(confirm.findViewById(R.id.btn_confirm));
        awaitRequest("api/salescrm/contract/del_payment");
        assertEquals(3, payments.size());
        assertEquals("1", payments.get(0).getString("is_back"));
        assertEquals("25000", kept.get(0).getString("collection_money"));
        // its plan's row: the edited payment received for it
        waitUntil(() -> !OfficeTab.text(plans, 0, R.id.tv_proceeds).equals("实收 : 55000"));
        assertEquals("实收 : 25000", OfficeTab.text(plans, 0, R.id.tv_proceeds));

        // and a product of the data file related to it
        relateProduct(detail, R.id.ib_add_pact, "contract", kept.get(0));

        // its status changed (the second of the choices, 执行中: status 2): kept with the app's name for it
        drag(detail.findViewById(R.id.drag_layout), false);
        choose(detail, R.id.llayout_state, "choice_business_source_dialog", 1);
        awaitRequest("api/salescrm/contract/change_status");
        assertEquals("2", kept.get(0).getString("status"));
        assertEquals("执行中", kept.get(0).getString("status_str"));

        // a file attached (添加附件) and listed; followed (its star), then deleted (删除合同, confirmed)
        menu(detail, 4);
        attach(detail, "salescrm/contract", "contract_upload1", "contract_id", kept.get(0));
        tap(detail.findViewById(R.id.iv_logo));
        awaitRequest("api/salescrm/contract/do_attention");
        assertEquals("1", kept.get(0).getString("is_attention"));
        menu(detail, 5);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv));
        awaitRequest("api/salescrm/contract/delete", 1, detail::isFinishing);
        assertTrue(detail.isFinishing());
        assertTrue(server.store.records("salescrm/contract").isEmpty());
    }

    @Test
    public void aPaymentPlanIsMovedToAnotherPeriodThenDeletedAndItsRowGoes() throws Exception {
        Activity form = newForm(5, R.id.ib_add_pact);
        type(form, R.id.et_pact_name, "Lease contract");
        type(form, R.id.et_total_account, "36000");
        tap(form.findViewById(R.id.ib_add_pact));
        awaitRequest("api/salescrm/contract/save_do", 1, form::isFinishing);
        Activity again = tile(5);
        tapFirstRow(list(again, R.id.lv_pact));
        Activity detail = open(shadowOf(again).getNextStartedActivity());
        awaitRequest("api/salescrm/contract/detail");
        save(paymentForm(detail, 1, 1), "50000", 1);
        JSONObject kept = server.store.records("salescrm/contract/payment").get(0);

        // opened from its page (回款计划) and edited (编辑): its period picked from the free ones (第3期)
        ListView plans = (ListView) detail.findViewById(R.id.lv_cash_transfer_schemes);
        swipe(detail, R.id.view_pager, 2);
        drag(detail.findViewById(R.id.drag_layout), true);
        waitUntil(() -> plans.getCount() == 2);
        tapRow(plans, 1);
        Activity plan = open(shadowOf(detail).getNextStartedActivity());
        tap(plan.findViewById(R.id.ib_more));
        tapRow(entries(), 0);
        Activity edit = open(shadowOf(plan).getNextStartedActivity());
        awaitRequest("api/salescrm/contract/get_payment_index", 2, () -> true);
        choose(edit, R.id.rl_choice_mod, "choice_period_time_dialog", 1);
        assertEquals("第3期", shown(edit, R.id.tv_mod));
        tap(edit.findViewById(R.id.tv_submit));
        awaitRequest("api/salescrm/contract/save_payment", 2, edit::isFinishing);
        assertEquals("3", kept.getString("index"));

        // opened again and deleted (删除, confirmed): the page's only row goes with it
        idle();
        tapRow(plans, 1);
        plan = open(shadowOf(detail).getNextStartedActivity());
        tap(plan.findViewById(R.id.ib_more));
        tapRow(entries(), 1);
        idle();
        View confirm = ((FragmentActivity) plan).getSupportFragmentManager().findFragmentByTag("ensure_dialog").getView();
        tap(confirm.findViewById(R.id.btn_confirm));
        awaitRequest("api/salescrm/contract/del_payment");
        assertTrue(server.store.records("salescrm/contract/payment").isEmpty());
        waitUntil(() -> plans.getCount() == 1);
        assertEquals(1, plans.getCount()); // its header only
    }

    /** Opens a contract detail's "+" menu entry (1 新建回款计划, 2 新建回款记录); its form, once its periods are loaded (the n-th ask). */
    private Activity paymentForm(Activity detail, int entry, int asked) throws Exception {
        menu(detail, entry);
        waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Activity form = open(shadowOf(detail).getNextStartedActivity());
        awaitRequest("api/salescrm/contract/get_payment_index", asked, () -> true);
        return form;
    }

    /** Saves a payment plan's or received payment's form with the money typed (the n-th save); closed once kept. */
    private void save(Activity form, String money, int saved) throws InterruptedException {
        type(form, R.id.ed_money, money);
        tap(form.findViewById(R.id.tv_submit));
        awaitRequest("api/salescrm/contract/save_payment", saved, form::isFinishing);
        assertTrue(form.isFinishing());
    }

    /** Taps a form's date row and turns its picker's day wheel to the 20th, then OK; the date that the form shows. */
    private static String pickDay(Activity form, int row, int shown) throws InterruptedException {
        tap(form.findViewById(row));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        turn(picker.findViewById(R.id.loopView3), 19);
        idle();
        tap(picker.findViewById(R.id.btnOK));
        idle(2);
        return ((TextView) form.findViewById(shown)).getText().toString();
    }

    @Test
    public void theProductsOfTheDataFileAreListedAndOneOpens() throws Exception {
        Activity products = tile(6);
        ListView list = list(products, R.id.public_listview);
        assertEquals(server.store.records("salescrm/product").size(), rows(list));
        tapFirstRow(list);
        FragmentActivity detail = (FragmentActivity) open(shadowOf(products).getNextStartedActivity());
        awaitRequest("api/salescrm/product/detail");
        assertEquals("Office desk", shown(detail, R.id.product_detail_frag_basic_msg_product_name_tv));
    }

    @Test
    public void anOpportunitysStageSourceImportanceAndStatusEditsAreEachKept() throws Exception {
        Activity form = newForm(4, R.id.ib_add_business);
        type(form, R.id.et_business_opportunity_name, "Office fit-out");
        choose(form, R.id.rl_choice_sales_stage, "choice_business_stage_dialog", 2); // 需求分析
        tap(form.findViewById(R.id.ib_add_contact));
        awaitRequest("api/salescrm/business/save_do", 1, form::isFinishing);
        JSONObject kept = server.store.records("salescrm/business").get(0);

        Activity again = tile(4);
        tap(again.findViewById(R.id.rb_near_upadte_time));
        tapFirstRow(list(again, R.id.lv_recent_update));
        Activity detail = open(shadowOf(again).getNextStartedActivity());
        awaitRequest("api/salescrm/business/detail");
        swipe(detail, R.id.view_pager, 1);
        drag(detail.findViewById(R.id.drag_layout), true);
        // on 基本信息: its stage (方案定制), source (他人介绍) and importance (4 stars), one after the other
        choose(detail, R.id.rl_choice_status, "choice_business_status_dialog", 3);
        awaitRequest("api/salescrm/business/save_do", 2, () -> true);
        choose(detail, R.id.rl_choice_source, "choice_business_source_dialog", 1);
        awaitRequest("api/salescrm/business/save_do", 3, () -> true);
        choose(detail, R.id.rl_alter_importance, "choice_contacts_friendly_dialog", 3);
        awaitRequest("api/salescrm/business/save_do", 4, () -> true);
        assertEquals("4", kept.getString("stage"));
        assertEquals("2", kept.getString("from"));
        assertEquals("4", kept.getString("star"));
        // and on its head its status (成功), which keeps the stage
        drag(detail.findViewById(R.id.drag_layout), false);
        choose(detail, R.id.llayout_state, "choice_business_status_dialog", 1);
        awaitRequest("api/salescrm/business/save_do", 5, () -> true);
        assertEquals("2", kept.getString("status"));
        assertEquals("4", kept.getString("stage"));
        assertEquals("4", kept.getString("star"));
    }
}
