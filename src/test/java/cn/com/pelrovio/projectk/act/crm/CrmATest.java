package cn.com.pelrovio.projectk.act.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.crm.checkin.CRMClientCheckinRecordActivity;
import cn.com.pelrovio.projectk.act.crm.homepage.CRMFragment;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeAddActivity;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeDetailActivity;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeTypeChooseActivity;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.xinnetapp.projectk.act.R;

/** CRM home on home's CRM tab, its board, reminders and visit records (crm-a), from sign-in. */
public class CrmATest extends ServerTestBase {

    /** Signs in and opens home's CRM tab; the CRM home once its reminders are loaded. */
    private CRMFragment crmTab(HomeActivity home) throws Exception {
        home.findViewById(R.id.rb_crm).performClick();
        awaitRequest("api/salescrm/remind/other_list");
        return (CRMFragment) home.getSupportFragmentManager().findFragmentByTag("2");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void theCrmHomeAddsAReminderThatItListsAndOpens() throws Exception {
        HomeActivity home = signIn();
        CRMFragment crm = crmTab(home);
        View view = crm.getView();
        // the member is the company's admin: the server gives role 3, the company's board and all tiles
        assertEquals("本月销售目标（全公司）", text(view, R.id.taget_tv));
        assertTrue(((GridView) view.findViewById(R.id.crm_gv)).getAdapter().getCount() >= 9);

        view.findViewById(R.id.new_notice_tv).performClick();
        NoticeAddActivity form = Robolectric.buildActivity(NoticeAddActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        form.Ibt_TitleR.performClick();
        assertEquals("提醒内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.notice_add_ed)).setText("Call Acme back");
        ((TextView) form.findViewById(R.id.notice_add_notice_time_tv)).setText("2099-12-20 09:30");
        form.findViewById(R.id.notice_add_notice_type_rl).performClick();
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        NoticeTypeChooseActivity types = Robolectric.buildActivity(NoticeTypeChooseActivity.class, started).setup().get();
        awaitRequest("api/salescrm/remind/config");
        types.Ibt_TitleR.performClick();
        shadowOf(form).receiveResult(started, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        form.Ibt_TitleR.performClick();
        awaitRequest("api/salescrm/remind/save_do");
        assertTrue(form.isFinishing());

        List<JSONObject> kept = server.store.records("salescrm/remind");
        assertEquals(1, kept.size());
        assertEquals("Call Acme back", kept.get(0).getString("title"));
        assertEquals("7", kept.get(0).getString("member_id"));

        // the CRM home reloads its list, whose row opens the reminder's detail
        ListView list = (ListView) view.findViewById(R.id.notice_lv);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(home).getNextStartedActivity();
        NoticeDetailActivity detail = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
        awaitRequest("api/salescrm/remind/detail");
        assertEquals(kept.get(0).getString("remind_id"), server.requestsTo("api/salescrm/remind/detail").get(0).info.getString("remind_id"));
        assertEquals("Call Acme back", text(detail.getWindow().getDecorView(), R.id.context_tv));
    }

    @Test
    public void theVisitRecordsOpenFromTheCrmHome() throws Exception {
        HomeActivity home = signIn();
        CRMFragment crm = crmTab(home);
        crm.getView().findViewById(R.id.recod_tv).performClick();
        Intent records = shadowOf(home).getNextStartedActivity();
        assertEquals(CRMClientCheckinRecordActivity.class.getName(), records.getComponent().getClassName());
        CRMClientCheckinRecordActivity screen = Robolectric.buildActivity(CRMClientCheckinRecordActivity.class, records).setup().get();
        idle(20);
        synchronized (server.requests) {
            for (projectk.server.AppServer.Request r : server.requests) System.out.println("REQ " + r.path + " " + r.info);
        }
    }
}
