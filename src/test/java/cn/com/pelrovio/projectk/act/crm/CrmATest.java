package cn.com.pelrovio.projectk.act.crm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeAddActivity;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeTypeChooseActivity;
import cn.com.xinnetapp.projectk.act.R;

/** CRM home, reminders, check-in and voice records (crm-a): the jobs their screens offer. */
public class CrmATest extends ServerTestBase {

    @Before
    public void signInMember() throws Exception {
        setToken("tok-7", member("member_id", "7", "member_name", "Li Lei", "company_id", "3"));
    }

    @Test
    public void addAReminder() throws Exception {
        server.answer("api/salescrm/remind/config", "{\"code\":0,\"data\":[{\"key\":2,\"name\":\"1 hour before\"},"
                + "{\"key\":3,\"name\":\"1 day before\"}]}");
        NoticeAddActivity form = Robolectric.buildActivity(NoticeAddActivity.class).setup().get();
        ((EditText) form.findViewById(R.id.notice_add_ed)).setText("Call Acme back");
        ((TextView) form.findViewById(R.id.notice_add_notice_time_tv)).setText("2026-12-20 09:30");
        form.findViewById(R.id.notice_add_notice_type_rl).performClick();
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        NoticeTypeChooseActivity types = Robolectric.buildActivity(NoticeTypeChooseActivity.class, started).setup().get();
        sent("api/salescrm/remind/config");
        types.Ibt_TitleR.performClick();
        shadowOf(form).receiveResult(started, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        form.Ibt_TitleR.performClick();

        JSONObject info = sent("api/salescrm/remind/save_do");
        assertEquals("Call Acme back", info.getString("title"));
        assertEquals("2026-12-20 09:30", info.getString("remind_time"));
        assertEquals("2", info.getString("remind_type"));
        assertTrue(form.isFinishing());
    }
}
