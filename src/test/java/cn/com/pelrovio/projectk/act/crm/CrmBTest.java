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
import cn.com.pelrovio.projectk.act.crm.clue.CrmClueAddActivity;
import cn.com.pelrovio.projectk.act.crm.contacts.NewCreateContactsActivity;
import cn.com.xinnetapp.projectk.act.R;

/** CRM customers, clues and contacts (crm-b): the jobs their screens offer. */
public class CrmBTest extends ServerTestBase {

    private static final String CLUE_ADD = "api/salescrm/salescrm_clue/add";

    @Before
    public void signInMember() throws Exception {
        setToken("tok-7", member("member_id", "7", "member_name", "Li Lei", "company_id", "3"));
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static CrmClueAddActivity clueForm(Intent intent) {
        CrmClueAddActivity form = Robolectric.buildActivity(CrmClueAddActivity.class, intent).setup().get();
        type(form, R.id.company_et, "Acme");
        type(form, R.id.name_et, "Wang Fang");
        type(form, R.id.phone_et, "13800000001");
        return form;
    }

    @Test
    public void createAClue() throws Exception {
        CrmClueAddActivity form = clueForm(new Intent());
        form.Ibt_TitleR.performClick();
        assertEquals("线索详情不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.clue_info_ed, "Wants 40 desks");
        form.Ibt_TitleR.performClick();

        JSONObject info = sent(CLUE_ADD);
        assertEquals(1, server.requestsTo(CLUE_ADD).size());
        assertEquals("Acme", info.getString("contacts_company_name"));
        assertEquals("Wang Fang", info.getString("contacts_name"));
        assertEquals("13800000001", info.getString("contacts_phone"));
        assertEquals("Wants 40 desks", info.getString("info"));
        assertEquals("7", info.getString("leader"));
        assertFalse(info.has("pool_id"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void aClueForAPoolGoesToThePoolWithoutALeader() throws Exception {
        CrmClueAddActivity form = clueForm(new Intent().putExtra("pool_id", 4));
        type(form, R.id.clue_info_ed, "Walk-in");
        form.Ibt_TitleR.performClick();

        JSONObject info = sent(CLUE_ADD);
        assertEquals("4", info.getString("pool_id"));
        assertFalse(info.has("leader"));
    }

    @Test
    public void createAContact() throws Exception {
        Activity form = Robolectric.buildActivity(NewCreateContactsActivity.class).setup().get();
        type(form, R.id.et_name, "Zhao Min");
        type(form, R.id.et_company, "Acme");
        form.findViewById(R.id.ib_add_contact).performClick();
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_phone, "13900000002");
        form.findViewById(R.id.star3).performClick();
        form.findViewById(R.id.ib_add_contact).performClick();

        JSONObject info = sent("api/salescrm/salescrm_contacts/add");
        assertEquals("Zhao Min", info.getString("member_name"));
        assertEquals("Acme", info.getString("company_name"));
        assertEquals("13900000002", info.getString("mobile"));
        assertEquals("6", info.getString("friendly"));
        assertTrue(form.isFinishing());
    }
}
