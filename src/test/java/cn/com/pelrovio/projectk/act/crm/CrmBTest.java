/*
 * Robolectric tests that drive the CRM screens opened from the home's CRM tiles, and that check
 * both the records the fake server's store keeps and what the app shows afterwards. Each step taps
 * or types on the live activity, waits with awaitRequest for the app's call to reach the fake
 * server, and only then reads `server.store` or the views. Screens started for a result get
 * nothing back on their own. The tests pass the result back by hand, either with receiveResult or
 * with OfficeTab.finish. The public helpers share the inherited `home` field with the tile and tap
 * helpers, so callers from other test classes set `home` first by passing in their own home
 * activity.
 */
package cn.com.pelrovio.projectk.act.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.List;

import cn.com.pelrovio.projectk.OfficeTab;
import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.crm.clue.ClueMainActivity;
import cn.com.pelrovio.projectk.act.crm.contacts.ContactsMainActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CRMCustomerActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CRMCustomerDetailActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerBean;
import cn.com.pelrovio.projectk.act.crm.customer.CreateCrmCustomerActivity;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.HomeTest;
import cn.com.pelrovio.projectk.act.im.ChattingTest;
import cn.com.pelrovio.projectk.act.work_statement.ReceivedReportTest;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

/** CRM customers, clues and contacts (crm-b), from sign-in and the CRM tab's grid; steps for AppMessagesTest (a customer handed and told). */
public class CrmBTest extends CrmTestBase {


    @Test
    public void aCustomerIsCreatedWithItsGradeAndStatusThenListedAndOpened() throws Exception {
        // tile is generic: its return type follows the variable it is assigned to. Across this
        // class, positions 1, 2, 3 and 14 give the customer, contact, clue and pool screens.
        CRMCustomerActivity customers = tile(1);
        // The title's right button opens a popup window rather than an activity, so its list is
        // found through the application shadow's latest popup.
        tap(customers.Ibt_TitleR);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.info_details_popup_list);
        tapRow(menu, 0);
        // The intent is kept because Robolectric never returns the form's result by itself; it is
        // handed back by hand further down with receiveResult.
        ShadowActivity.IntentForResult create = shadowOf(customers).getNextStartedActivityForResult();
        CreateCrmCustomerActivity form = (CreateCrmCustomerActivity) open(create.intent);
        // The form asks the server for a new client number as it opens; the saved record's
        // client_number is checked against it below.
        awaitRequest("api/salescrm/client/get_client_number_do");
        type(form, R.id.customer_short_ed, "Acme");
        type(form, R.id.customer_all_ed, "Acme Office Supplies");
        tap(form.Ibt_TitleR);
        // The first save is refused with a toast because no grade was chosen, so nothing reaches
        // client_do yet and the later wait for a single request holds.
        assertEquals("请选择客户分级", ShadowToast.getTextOfLatestToast());
        // Chooser position 2 is stored as staff_size_id "3" and state position 3 as status "3", as
        // the asserts on the kept record show.
        pick(form, R.id.customer_classification_layout, 2);
        pick(form, R.id.customer_state_layout, 3);
        tap(form.Ibt_TitleR);
        // Waits for the first client_do request and for the form to start finishing, so the store
        // holds the new record before it is read.
        awaitRequest("api/salescrm/client/client_do", 1, form::isFinishing);
        assertTrue(form.isFinishing());

        // Records come back in the order they were stored: index 0 is the data file's customer and
        // index 1 is the one just saved.
        List<JSONObject> kept = server.store.records("salescrm/client");
        assertEquals(2, kept.size()); // the data file's customer and the new one
        JSONObject acme = kept.get(1);
        assertEquals("Acme", acme.getString("client_short_name"));
        assertEquals("3", acme.getString("staff_size_id"));
        assertEquals("3", acme.getString("status"));
        assertEquals("7", acme.getString("sales_member_id"));
        // substring(2) drops the number's first two characters, so only its numeric tail is
        // compared. For example, "AB00002" gives "00002".
        assertEquals("00002", acme.getString("client_number").substring(2));

        // Passing the form's own result code back to the list screen is what makes it reload.
        // Without this call the wait below never sees two rows.
        shadowOf(customers).receiveResult(create.intent, shadowOf(form).getResultCode(), new Intent());
        ListView list = ((PullToRefreshListView) customers.findViewById(R.id.listview)).getRefreshableView();
        // the list reloads: the data file's customer and the new one
        waitUntil(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 2);
        assertEquals(2, rows(list));
        // The row at adapter position 1 is the one whose detail shows the new customer's full
        // name, as asserted below.
        tapRow(list, 1);
        Intent opened = shadowOf(customers).getNextStartedActivity();
        Activity detail = open(opened);
        awaitRequest("api/salescrm/client/get_client_info");
        assertEquals("Acme Office Supplies", shown(detail, R.id.company_t_name_tv));

        // its 动态 tab: a follow-up posted from it is kept about Acme and listed there
        assertEquals(acme.getString("client_id"), post(detail, "Sent Acme the offer").getString("salescrm_client_id"));

        // the detail's "+" menu: an opportunity for this customer
        tap(detail.findViewById(R.id.img_right1));
        ListView more = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.info_details_popup_list);
        // The "+" menu has five entries. Entry 2 starts the opportunity screen with the customer's
        // client_id as an extra.
        assertEquals(5, more.getAdapter().getCount());
        tapRow(more, 2);
        Intent opportunity = shadowOf(detail).getNextStartedActivity();
        assertEquals(acme.getString("client_id"), opportunity.getStringExtra("client_id"));

        handToWang(detail, opened, acme);
        // Releasing the customer and handing it on only changes the existing record, so the store
        // still holds two customers.
        assertEquals(2, server.store.records("salescrm/client").size());
    }

    @Test
    public void aCustomerSearchedByNameIsListedOnce() throws Exception {
        CRMCustomerActivity customers = tile(1);
        tap(customers.findViewById(R.id.filter_edit));
        Activity search = open(shadowOf(customers).getNextStartedActivityForResult().intent);
        ListView list = ((PullToRefreshListView) search.findViewById(R.id.listview)).getRefreshableView();
        assertEquals(1, rows(list)); // the data file's customer, before any name is asked for
        type(search, R.id.filter_edit, "Harbour");
        // The requests made so far are counted first, so that the wait below is for the search's
        // own request and not for the list's earlier load.
        int asked = server.requestsTo("api/salescrm/client/get_client_list").size();
        tap(search.findViewById(R.id.seach_tv));
        awaitRequest("api/salescrm/client/get_client_list", asked + 1, () -> true);
        assertEquals(1, rows(list));
        // getHeaderViewsCount is the position of the first data row, and that row's item is the
        // bound CrmCustomerBean.
        assertEquals("Harbour Cafe", ((CrmCustomerBean) list.getItemAtPosition(list.getHeaderViewsCount())).client_short_name);
    }

    /** Li hands the data file's customer (Harbour Cafe, his) to Wang Fang from its detail, on his home's CRM tab. */
    public void handTheDataFilesCustomerToWang(HomeActivity li) throws Exception {
        // The caller's home replaces the inherited field, so the tile and the taps that follow act
        // on that member's home.
        home = li;
        CRMCustomerActivity customers = tile(1);
        tapFirstRow(((PullToRefreshListView) customers.findViewById(R.id.listview)).getRefreshableView());
        Intent opened = shadowOf(customers).getNextStartedActivity();
        Activity detail = open(opened);
        awaitRequest("api/salescrm/client/get_client_info");
        // The store's record 601 itself is passed on, so the checks in handToWang read its fields
        // as the server's requests change them.
        handToWang(detail, opened, server.store.find("salescrm/client", "601"));
    }

    /** Released to the public pool from its detail, the customer has no salesman and leaves it; reopened, it is given to Wang Fang. */
    private void handToWang(Activity detail, Intent opened, JSONObject customer) throws Exception {
        idle(); // the clicks' debouncer lets one through a frame
        // Releasing to the public pool makes one request and closes the detail. The customer's
        // sales_member_id is then checked as "0".
        tap(detail.findViewById(R.id.released_topublic_layout));
        awaitRequest("api/salescrm/client/set_client_to_public_do");
        waitUntil(detail::isFinishing);
        assertEquals("0", customer.getString("sales_member_id"));
        // The same intent is opened again to get a fresh detail. Its distribution row is only
        // tapped once it is shown, after that detail has loaded.
        Activity again = open(opened);
        waitUntil(() -> again.findViewById(R.id.distribution_personnelson_layout).isShown());
        tap(again.findViewById(R.id.distribution_personnelson_layout));
        ShadowActivity.IntentForResult choose = shadowOf(again).getNextStartedActivityForResult();
        Activity picker = open(choose.intent);
        ListView members = (ListView) picker.findViewById(R.id.listview);
        waitUntil(() -> members.getCount() > 1); // one row ("no data") while empty
        // Every row is scanned and each one whose member name matches is tapped. Rows are cast to
        // Member_id_info, which is only done after the wait above has filled the list.
        for (int i = 0; i < members.getCount(); i++) {
            if (((Member_id_info) members.getItemAtPosition(i)).getMember_name().equals("Wang Fang")) {
                tapRow(members, i);
            }
        }
        // The picker is finished into the reopened detail. The set_sales_member_do request awaited
        // next is what that hand-back sets off.
        OfficeTab.finish(again, picker);
        awaitRequest("api/salescrm/client/set_sales_member_do");
        assertEquals("8", customer.getString("sales_member_id"));
    }

    /** Wang Fang's 消息 tab tells her that Li made her the customer's 负责人 (short and full name); the message opens it. */
    public void wangIsToldOfTheCustomer(HomeActivity wang, String name, String fullName) throws Exception {
        ChattingTest.connectIm(); // the app messages come by the IM service
        ListView told = HomeTest.unread(wang, "32"); // CRM
        // The first unread row must carry the full sentence, with the customer's short name placed
        // between its fixed parts.
        assertEquals("你被Li Lei设置为" + name + "的负责人", OfficeTab.text(told, 0, R.id.txt_content));
        // The first message row is opened, and it must start the customer detail activity. That
        // detail then shows the customer's full name.
        Activity hers = open(ReceivedReportTest.opened(told, 0, CRMCustomerDetailActivity.class));
        assertEquals(fullName, shown(hers, R.id.company_t_name_tv));
    }

    @Test
    public void theDataFilesCustomerGetsASupportingMemberAndAFile() throws Exception {
        CRMCustomerActivity customers = tile(1);
        tapFirstRow(((PullToRefreshListView) customers.findViewById(R.id.listview)).getRefreshableView());
        Activity detail = open(shadowOf(customers).getNextStartedActivity());
        awaitRequest("api/salescrm/client/get_client_info");
        assertEquals("Harbour Cafe Ltd", shown(detail, R.id.company_t_name_tv));
        // its grade (客户分级) named on its basic info
        assertEquals("小微客户（1-50人）", shown(detail, R.id.customer_classification_tv));

        // a file attached from its "+" menu (添加附件), listed on its files page
        menu(detail, R.id.img_right1, 4);
        attach(detail, "salescrm/client", "client_upload", "client_id", server.store.find("salescrm/client", "601"));
        // listed without the "no data" note of the page's first, empty load
        assertEquals(View.GONE, ((View) detail.findViewById(R.id.lv_adjunct).getParent()).findViewById(R.id.erro_layout).getVisibility());

        // its related members (相关人员): Zhang Wei picked to support it, kept with it and shown on the detail
        idle();
        tap(detail.findViewById(R.id.about_personnel_layout));
        ShadowActivity.IntentForResult related = shadowOf(detail).getNextStartedActivityForResult();
        BaseActivity team = (BaseActivity) open(related.intent);
        GridView support = (GridView) team.findViewById(R.id.jurisdiction_gridviews);
        // The cell two from the end of the grid is the one that starts the member picker for a
        // result, as the next line shows.
        tapRow(support, support.getAdapter().getCount() - 2);
        ShadowActivity.IntentForResult choose = shadowOf(team).getNextStartedActivityForResult();
        Activity picker = open(choose.intent);
        idle();
        ListView members = (ListView) picker.findViewById(R.id.listview);
        for (int i = 0; i < members.getCount(); i++) {
            if (((Member_id_info) members.getItemAtPosition(i)).getMember_name().equals("Zhang Wei")) {
                tapRow(members, i);
            }
        }
        // The picker's confirm button is tapped before its result is handed back to the team
        // screen.
        tap(picker.findViewById(R.id.txt_confirm));
        OfficeTab.finish(team, picker);
        // the supporting members' rights (支撑人员权限): contracts granted
        idle();
        tap(team.findViewById(R.id.manage_jurisdiction_tv));
        BaseActivity rights = (BaseActivity) open(shadowOf(team).getNextStartedActivity());
        awaitRequest("api/salescrm/client/get_client_auth_list");
        ListView parts = (ListView) rights.findViewById(R.id.juridiction_listview);
        // Toggling row 3 and saving stores an auth record with type "2", contract "1" and business
        // "2", which the asserts pin down.
        tapRow(parts, 3);
        tap(rights.Ibt_TitleR);
        awaitRequest("api/salescrm/client/set_client_auth_do");
        JSONObject granted = server.store.records("salescrm/client/auth").get(0);
        assertEquals("2", granted.getString("type"));
        assertEquals("1", granted.getString("contract"));
        assertEquals("2", granted.getString("business"));
        // Saving the team sends set_client_auth_member_do, after which record 601's
        // support_members is "9".
        tap(team.Ibt_TitleR);
        awaitRequest("api/salescrm/client/set_client_auth_member_do");
        assertEquals("9", server.store.find("salescrm/client", "601").getString("support_members"));
        OfficeTab.finish(detail, team);
        TextView relatedNames = (TextView) detail.findViewById(R.id.about_personnel_tv);
        // The detail refreshes after the team screen closes. The test waits for the new name to
        // appear, then checks the whole comma-joined text exactly.
        waitUntil(() -> relatedNames.getText().toString().contains("Zhang Wei"));
        assertEquals("Li Lei,Zhang Wei", relatedNames.getText().toString());
    }

    @Test
    public void theDataFilesCustomerLeftWithoutASalesmanOnItsBasicInfoIsKeptSo() throws Exception {
        CRMCustomerActivity customers = tile(1);
        tapFirstRow(((PullToRefreshListView) customers.findViewById(R.id.listview)).getRefreshableView());
        Activity detail = open(shadowOf(customers).getNextStartedActivity());
        // Two get_info requests are expected: one for the detail and one for its basic-info page.
        // The condition is always true, so only the count matters.
        awaitRequest("api/salescrm/client/get_client_info", 2, () -> true); // the detail's and its 基本信息 page's
        // Page 1 of the pager is the basic info. Dragging the layout up brings its rows into view
        // before the salesman row is tapped.
        swipe(detail, R.id.view_pager, 1);
        drag(detail.findViewById(R.id.drag_layout), true);
        idle();
        // its 负责人 picked: 无
        tap(detail.findViewById(R.id.sales_director_layout));
        Activity picker = open(shadowOf(detail).getNextStartedActivityForResult().intent);
        // This row in the picker is the "无" choice. After the hand-back, the detail shows "无" and
        // the saved record's sales_member_id is "-20".
        tap(picker.findViewById(R.id.crm_selectmember_layout));
        OfficeTab.finish(detail, picker);
        assertEquals("无", ((TextView) detail.findViewById(R.id.sales_director_tv)).getText().toString());
        awaitRequest("api/salescrm/client/client_do");
        assertEquals("-20", server.store.find("salescrm/client", "601").getString("sales_member_id"));
    }

    @Test
    public void aClueIsCreatedThenListedAndOpened() throws Exception {
        ClueMainActivity clues = tile(3);
        tap(clues.findViewById(R.id.ib_add_clue));
        Activity form = open(shadowOf(clues).getNextStartedActivity());
        type(form, R.id.company_et, "Acme");
        type(form, R.id.name_et, "Wang Fang");
        type(form, R.id.phone_et, "13800000001");
        tap(((cn.com.pelrovio.projectk.BaseActivity) form).Ibt_TitleR);
        // Saving with an empty detail field is refused with a toast, so the add request awaited
        // later is the first one.
        assertEquals("线索详情不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.clue_info_ed, "Wants 40 desks");
        // its source (线索来源) picked from the data file's: 展会
        idle();
        // Dialog entry 1 of the source chooser is stored as source "2" and shown on the detail as
        // 展会.
        choose(form, R.id.clue_source_layout, "choice_clue_source_dialog", 1);
        tap(((cn.com.pelrovio.projectk.BaseActivity) form).Ibt_TitleR);
        awaitRequest("api/salescrm/salescrm_clue/add", 1, form::isFinishing);
        assertTrue(form.isFinishing());

        List<JSONObject> kept = server.store.records("salescrm/salescrm_clue");
        assertEquals(1, kept.size());
        assertEquals("Wang Fang", kept.get(0).getString("contacts_name"));
        // The clue's leader is "7" even though no leader field was filled in on the form.
        assertEquals("7", kept.get(0).getString("leader"));
        assertEquals("2", kept.get(0).getString("source"));

        ListView list = ((PullToRefreshListView) clues.findViewById(R.id.lv_clue)).getRefreshableView();
        assertEquals(1, rows(list));
        // filtered by its state (已联系: none; 全部状态: it) and its source (电话咨询: none; 展会: it)
        assertEquals(0, filtered(clues, R.id.llyout_sort_by_state, 3));
        assertEquals(1, filtered(clues, R.id.llyout_sort_by_state, 0));
        assertEquals(0, filtered(clues, R.id.llyout_sort_by_source, 1));
        assertEquals(1, filtered(clues, R.id.llyout_sort_by_source, 2));
        // The header count is the adapter position of the first and only data row. It is kept
        // because the row's view is rebuilt from it below.
        int row = list.getHeaderViewsCount();
        tapRow(list, row);
        Activity detail = open(shadowOf(clues).getNextStartedActivityForResult().intent);
        awaitRequest("api/salescrm/salescrm_clue/get_info");
        assertEquals("Wang Fang", shown(detail, R.id.tv_clue_name));
        assertEquals("展会", ((TextView) detail.findViewById(R.id.tv_clue_source)).getText().toString());

        // its status changed (已联系) with the result that is asked for: kept with its name, which the list shows
        idle();
        choose(detail, R.id.llayout_state, "choice_business_status_dialog", 1);
        idle();
        // The result dialog is a support fragment tagged "statu". Its own view holds the text
        // field and the confirm button.
        View result = ((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("statu").getView();
        ((TextView) result.findViewById(R.id.edit_content)).setText("Called back");
        tap(result.findViewById(R.id.btn_confirm));
        awaitRequest("api/salescrm/salescrm_clue/set_status");
        assertEquals("已联系", kept.get(0).getString("status_name"));
        assertEquals("Called back", kept.get(0).getString("info_results"));
        // getView with a null convertView builds a new row from the adapter's data. The check
        // therefore sees the reloaded status even though nothing is laid out on screen.
        waitUntil(() -> "已联系".equals(((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_clue_state)).getText().toString()));
        assertEquals("已联系", ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.tv_clue_state)).getText().toString());

        // its menu (更换负责人, 删除): deleted once confirmed
        menu(detail, R.id.ib_turn_business, 1);
        // Delete asks for confirmation first; only the dialog's sure button sends the delete
        // request.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv));
        awaitRequest("api/salescrm/salescrm_clue/delete");
        waitUntil(detail::isFinishing);
        assertTrue(server.store.records("salescrm/salescrm_clue").isEmpty());
    }

    /** The clue list's rows once a filter (its bar's button, then the popup's entry at the position) is answered. */
    private int filtered(ClueMainActivity clues, int filter, int position) throws InterruptedException {
        // Counting the index requests before tapping lets the wait below stop at exactly the
        // filter's answer.
        int asked = server.requestsTo("api/salescrm/salescrm_clue/index").size();
        tap(clues.findViewById(filter));
        tapRow((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_pop), position);
        awaitRequest("api/salescrm/salescrm_clue/index", asked + 1, () -> true);
        ListView list = ((PullToRefreshListView) clues.findViewById(R.id.lv_clue)).getRefreshableView();
        // Worked example: one header, no footer and one clue give getCount 2, and the method
        // returns 1.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void aStatusChoiceCancelledOnTheClueIsNotSavedWithAnEdit() throws Exception {
        Activity detail = aNewClueOpened();
        // 已联系 picked in the head, then its result dialog cancelled: the clue stays 未处理
        cancelStatus(detail, R.id.llayout_state);
        // its name edited (姓名) sends the whole clue, with its status
        idle();
        tap(detail.findViewById(R.id.rl_alter_clue_name));
        Activity edit = open(shadowOf(detail).getNextStartedActivityForResult().intent);
        type(edit, R.id.et_content, "Wang Fang Jr");
        tap(edit.findViewById(R.id.ib_submit));
        // The edit sends the whole clue. Status "1" in the stored copy shows that the cancelled
        // choice was not carried into it.
        awaitRequest("api/salescrm/salescrm_clue/edit", 1, edit::isFinishing);
        JSONObject clue = server.store.records("salescrm/salescrm_clue").get(0);
        assertEquals("Wang Fang Jr", clue.getString("contacts_name"));
        assertEquals("1", clue.getString("status"));
    }

    @Test
    public void aStatusChoiceCancelledOnTheBasicInfoIsNotSavedWithANewSource() throws Exception {
        Activity detail = aNewClueOpened();
        // 已联系 picked on its basic info (状态), its pages dragged up over the head, then its result dialog cancelled
        drag(detail.findViewById(R.id.drag_layout), true);
        cancelStatus(detail, R.id.tv_clue_state_layout);
        // a source picked (展会) sends the whole clue, with its status
        idle();
        choose(detail, R.id.rl_alter_clue_source, "choice_clue_source_dialog", 1);
        awaitRequest("api/salescrm/salescrm_clue/edit");
        JSONObject clue = server.store.records("salescrm/salescrm_clue").get(0);
        // The source edit also sends the whole clue: source "2" is saved and status stays "1".
        assertEquals("2", clue.getString("source"));
        assertEquals("1", clue.getString("status"));
    }

    /** 已联系 picked from the clue's status row, then its result dialog cancelled. */
    private void cancelStatus(Activity detail, int row) throws Exception {
        choose(detail, row, "choice_business_status_dialog", 1);
        idle();
        // The cancel button sits in the same "statu" fragment that cancelStatus opens through
        // choose.
        tap(((FragmentActivity) detail).getSupportFragmentManager().findFragmentByTag("statu").getView().findViewById(R.id.btn_cancel));
    }

    /** A clue created from the clue list (tile 3) and opened from it; its detail, once loaded. */
    private Activity aNewClueOpened() throws Exception {
        ClueMainActivity clues = tile(3);
        tap(clues.findViewById(R.id.ib_add_clue));
        Activity form = open(shadowOf(clues).getNextStartedActivity());
        type(form, R.id.company_et, "Acme");
        type(form, R.id.name_et, "Wang Fang");
        type(form, R.id.phone_et, "13800000001");
        // No source is chosen here, and the save still succeeds, unlike the missing detail field
        // in aClueIsCreatedThenListedAndOpened.
        type(form, R.id.clue_info_ed, "Wants 40 desks");
        tap(((BaseActivity) form).Ibt_TitleR);
        awaitRequest("api/salescrm/salescrm_clue/add", 1, form::isFinishing);
        tapFirstRow(((PullToRefreshListView) clues.findViewById(R.id.lv_clue)).getRefreshableView());
        Activity detail = open(shadowOf(clues).getNextStartedActivityForResult().intent);
        awaitRequest("api/salescrm/salescrm_clue/get_info");
        assertEquals("Wang Fang", shown(detail, R.id.tv_clue_name));
        // The trailing idle settles the debouncer, so the caller's first tap on the detail goes
        // through.
        idle();
        return detail;
    }

    @Test
    public void aClueTurnedIntoACustomerIsKeptAsACustomerFromItsDetails() throws Exception {
        Activity detail = aNewClueOpened();
        // a new clue has no follow-up result yet
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_contacts_info_result)).getText().toString());

        // its status 已转客户 opens the customer form, filled from the clue; saved, the clue is turned
        idle();
        // Status entry 3 opens the customer form for a result instead of sending set_status
        // straight away.
        choose(detail, R.id.llayout_state, "choice_business_status_dialog", 3);
        CreateCrmCustomerActivity customer = (CreateCrmCustomerActivity) open(shadowOf(detail).getNextStartedActivityForResult().intent);
        // The form arrives filled from the clue: its short name is the clue's company.
        assertEquals("Acme", ((TextView) customer.findViewById(R.id.customer_short_ed)).getText().toString());
        pick(customer, R.id.customer_classification_layout, 1);
        pick(customer, R.id.customer_state_layout, 1);
        tap(customer.Ibt_TitleR);
        awaitRequest("api/salescrm/client/client_do", 1, customer::isFinishing);
        // The finished form is handed back to the clue detail. Only then is set_status sent, with
        // status "6" and the name 已转客户.
        OfficeTab.finish(detail, customer);
        awaitRequest("api/salescrm/salescrm_clue/set_status");
        JSONObject kept = server.store.records("salescrm/client").get(1);
        assertEquals("Acme", kept.getString("client_short_name"));
        // The clue's phone number is stored as the new customer's tel.
        assertEquals("13800000001", kept.getString("tel"));
        JSONObject clue = server.store.records("salescrm/salescrm_clue").get(0);
        assertEquals("6", clue.getString("status"));
        assertEquals("已转客户", clue.getString("status_name"));
        waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_state)).getText().toString().equals("已转客户"));
        assertEquals("已转客户", ((TextView) detail.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void aContactIsCreatedThenListedAndOpened() throws Exception {
        ContactsMainActivity contacts = tile(2);
        tap(contacts.findViewById(R.id.ib_add_contact));
        Activity form = open(shadowOf(contacts).getNextStartedActivity());
        type(form, R.id.et_name, "Zhao Min");
        type(form, R.id.et_company, "Acme");
        tap(form.findViewById(R.id.ib_add_contact));
        // Saving without a phone number is refused with a toast before any add request is made.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_phone, "13900000002");
        tap(form.findViewById(R.id.ib_add_contact));
        awaitRequest("api/salescrm/salescrm_contacts/add", 1, form::isFinishing);
        assertTrue(form.isFinishing());

        List<JSONObject> kept = server.store.records("salescrm/salescrm_contacts");
        assertEquals(1, kept.size());
        assertEquals("13900000002", kept.get(0).getString("mobile"));

        ListView list = ((PullToRefreshListView) contacts.findViewById(R.id.prl_contacts)).getRefreshableView();
        assertEquals(1, rows(list));
        int row = list.getHeaderViewsCount();
        tapRow(list, row);
        Activity detail = open(shadowOf(contacts).getNextStartedActivity());
        awaitRequest("api/salescrm/salescrm_contacts/get_info");
        assertEquals("Zhao Min", shown(detail, R.id.tv_name));
        assertEquals("13900000002", shown(detail, R.id.tv_phone));
        // its post and purchase role as its form showed them (岗位, 采购权限)
        assertEquals("人事", shown(detail, R.id.tv_posts));
        assertEquals("提出建议者", shown(detail, R.id.tv_purchase));

        // renamed (姓名): its fax, zip and company address, never given, stay empty
        tap(detail.findViewById(R.id.rl_alter_contact_name));
        Activity edit = open(shadowOf(detail).getNextStartedActivity());
        type(edit, R.id.et_content, "Zhao Min Jr");
        tap(edit.findViewById(R.id.ib_submit));
        awaitRequest("api/salescrm/salescrm_contacts/edit", 1, edit::isFinishing);
        assertEquals("Zhao Min Jr", kept.get(0).getString("member_name"));
        // getString returns "" here only because these keys are stored as empty strings; an absent
        // key would throw instead.
        assertEquals("", kept.get(0).getString("fax"));
        assertEquals("", kept.get(0).getString("zip"));
        assertEquals("", kept.get(0).getString("company_address"));

        // deleted from the list (a long press, then 删除): gone from the list and the store
        list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
        choose(contacts, "remind_dialog", 0);
        awaitRequest("api/salescrm/salescrm_contacts/delete");
        // kept is read again after the delete, and the check expects the list that records()
        // returned to reflect the removal.
        assertTrue(kept.isEmpty());
        assertEquals(0, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void aClueAddedToAPoolIsListedInThePool() throws Exception {
        Activity pools = tile(14);
        ListView poolList = ((PullToRefreshListView) pools.findViewById(R.id.lv_clue)).getRefreshableView();
        // The pool list must show one row for each pool the store holds.
        assertEquals(server.store.records("salescrm/salescrm_clue_pool").size(), rows(poolList));
        int row = poolList.getHeaderViewsCount();
        tapRow(poolList, row);
        ClueMainActivity pool = (ClueMainActivity) open(shadowOf(pools).getNextStartedActivity());
        tap(pool.findViewById(R.id.ib_add_clue));
        Activity form = open(shadowOf(pool).getNextStartedActivity());
        type(form, R.id.company_et, "Harbour Cafe");
        type(form, R.id.name_et, "Sun Li");
        type(form, R.id.phone_et, "13800000013");
        type(form, R.id.clue_info_ed, "Walk-in");
        tap(((cn.com.pelrovio.projectk.BaseActivity) form).Ibt_TitleR);
        awaitRequest("api/salescrm/salescrm_clue/add");

        JSONObject kept = server.store.records("salescrm/salescrm_clue").get(0);
        // A clue added from a pool is stored with pool_id "401". optString returns "" for a
        // missing key, so a leader that is absent and one that is empty both pass.
        assertEquals("401", kept.getString("pool_id"));
        assertTrue(kept.optString("leader").isEmpty());
        ListView list = ((PullToRefreshListView) pool.findViewById(R.id.lv_clue)).getRefreshableView();
        assertEquals(1, rows(list));

        // nobody leads it: opened from the pool, Li Lei takes it (its menu: 分配, 领取, 删除) and leads it
        assertEquals("0", kept.getString("status"));
        tapFirstRow(list);
        // its row asked the server who leads it (get_more_member_info: nobody), which is answered
        assertNotNull(awaitRequest("api/member/get_more_member_info"));
        // The error text for code "1" must not have been toasted, which shows that the member-info
        // answer was handled.
        assertFalse(ShadowToast.showedToast(ShowServiceMessage.returnErroStr(pool, "1")));
        Activity detail = open(shadowOf(pool).getNextStartedActivityForResult().intent);
        awaitRequest("api/salescrm/salescrm_clue/get_info");
        idle();
        // Menu entry 1 takes the clue. The move request leaves it with leader "7" and status "1",
        // and closes the detail.
        menu(detail, R.id.ib_turn_business, 1);
        awaitRequest("api/salescrm/salescrm_clue/move");
        waitUntil(detail::isFinishing);
        assertEquals("7", kept.getString("leader"));
        assertEquals("1", kept.getString("status"));
    }

    @Test
    public void aScannedCardOpensTheContactFormAndTheContactIsCreated() throws Exception {
        // Home grid position 8 starts the camera with ACTION_IMAGE_CAPTURE.
        tap(8);
        Intent camera = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes its picture to the file it was given
        try (FileOutputStream out = new FileOutputStream(HomeActivity.mTmpFile)) {
            // A small 40×24 bitmap is enough to stand in for a photo. For PNG the quality argument
            // of 100 is ignored.
            Bitmap.createBitmap(40, 24, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Handing the camera result back with RESULT_OK is what makes the home upload the file to
        // card_scanning_do.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent());
        awaitRequest("api/salescrm/salescrm_contacts/card_scanning_do");
        JSONObject card = server.store.records("salescrm/salescrm_contacts/card").get(0);
        // The uploaded file's path must end with the temp file's name, which ties the upload to
        // the picture written above.
        assertTrue(card.getString("upfile").endsWith(HomeActivity.mTmpFile.getName()));

        // no field could be read from it: the form opens empty, and the contact is typed in
        Activity form = open(shadowOf(home).getNextStartedActivity());
        // Nothing was read from the card, so the name field opens empty.
        assertEquals("", ((TextView) form.findViewById(R.id.et_name)).getText().toString());
        type(form, R.id.et_name, "Zhou Yan");
        type(form, R.id.et_phone, "13900000021");
        tap(form.findViewById(R.id.ib_add_contact));
        awaitRequest("api/salescrm/salescrm_contacts/add", 1, form::isFinishing);
        assertTrue(form.isFinishing());
        JSONObject contact = server.store.records("salescrm/salescrm_contacts").get(0);
        // The typed name is stored as member_name and the phone as mobile.
        assertEquals("Zhou Yan", contact.getString("member_name"));
        assertEquals("13900000021", contact.getString("mobile"));
    }
}
