package cn.com.pelrovio.projectk.act.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.xinnetapp.projectk.act.R;

/** Registering (join or create a company, with a phone code) and finding a lost password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ServerTestBase {

    @Before
    public void setUp() throws Exception {
        signInAfterLogin();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view, lets the requests go and come back, and returns the screen the activity started then. */
    private static Intent click(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        idle(30);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A screen with a custom title, under the title-bar theme its manifest entry lacks (see the report). */
    private static <T extends Activity> T openTitled(Class<T> type, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        screen.get().setTheme(android.R.style.Theme_Light);
        return screen.setup().get();
    }

    private JSONObject info(String path) {
        return server.requestsTo(path).get(0).info;
    }

    @Test
    public void joiningACompanyRegistersWithItsPassAndThePhoneCode() throws Exception {
        server.answer("api/register/check_company", "{\"code\":0,\"data\":{\"company_pass\":\"cp-9\"}}");
        server.answer("api/register/check_mobile_do", "{\"code\":0,\"data\":{\"pass\":\"ok-1\"}}");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // the radio buttons are missing from the generated layouts (see the report): check their ids on the group
        ((RadioGroup) register.findViewById(R.id.radioGroup)).check(R.id.rb_join);
        type(register, R.id.et_company_name, "Acme");
        type(register, R.id.et_cdkey, "A1B2");
        Intent next = click(register, R.id.btn_create_or_join);
        assertEquals("A1B2", info("api/register/check_company").getString("code"));

        RegisterFillInformatinActivity fill = open(RegisterFillInformatinActivity.class, next);
        type(fill, R.id.et_input_phonenumber, "13800138000");
        type(fill, R.id.et_name, "Wang Fang");
        type(fill, R.id.et_company_name, "pw123456");
        ((RadioGroup) fill.findViewById(R.id.rg_choose_sex)).check(R.id.rb_woman);
        next = click(fill, R.id.btn_nex);
        assertEquals("pw123456", info("api/register/check_password_do").getString("password"));
        assertEquals("13800138000", info("api/register/send_code_do").getString("mobile"));

        PhoneVerificationCodeActivity verify = open(PhoneVerificationCodeActivity.class, next);
        type(verify, R.id.edit_phone, "4321");
        next = click(verify, R.id.btn_submit);
        assertEquals("4321", info("api/register/check_mobile_do").getString("code"));
        JSONObject registered = info("api/register/register_do");
        assertEquals("Acme", registered.getString("company_name"));
        assertEquals("cp-9", registered.getString("company_pass"));
        assertEquals("ok-1", registered.getString("pass"));
        assertEquals("Wang Fang", registered.getString("member_name"));
        assertEquals("1", registered.getString("sex"));
        assertEquals(JoinCompanySuccessActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void creatingACompanyChecksTheNameAndGoesOnWithoutAPass() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals(null, click(register, R.id.btn_create_or_join));
        assertTrue(server.requests.isEmpty());

        type(register, R.id.et_company_name, "Acme");
        Intent next = click(register, R.id.btn_create_or_join);
        assertEquals("Acme", info("api/register/check_company_name").getString("company_name"));
        assertEquals("", next.getStringExtra("company_pass"));
    }

    @Test
    public void findingThePasswordSendsACodeChecksItAndResetsForEveryCompany() throws Exception {
        server.answer("api/findpassword/send_code_do",
                "{\"code\":0,\"data\":{\"chcek_type\":\"1\",\"account\":\"li@example.com\",\"check_account\":\"138****8000\"}}");
        server.answer("api/findpassword/check_do", "{\"code\":0,\"data\":{\"pass\":\"p-5\",\"company_list\":"
                + "\"[{\\\"company_name\\\":\\\"Acme\\\",\\\"member_id\\\":\\\"3\\\"},{\\\"company_name\\\":\\\"Beta\\\",\\\"member_id\\\":\\\"7\\\"}]\"}}");
        FindPasswordInputNameActivity name = openTitled(FindPasswordInputNameActivity.class, null);
        type(name, R.id.find_psw_input_name_ce, "li");
        Intent next = click(name, R.id.find_psw_input_next_bt);
        assertEquals("li", info("api/findpassword/send_code_do").getString("account"));

        FindPasswordInputCodeActivity code = openTitled(FindPasswordInputCodeActivity.class, next);
        type(code, R.id.find_psw_input_code_ce, "5678");
        next = click(code, R.id.find_psw_input_code_next_bt);
        assertEquals("li@example.com", info("api/findpassword/check_do").getString("account"));
        assertEquals("5678", info("api/findpassword/check_do").getString("code"));

        InputNewPasswordActicity reset = openTitled(InputNewPasswordActicity.class, next);
        type(reset, R.id.changepassword_et, "new-pw-1");
        type(reset, R.id.changepassword_repeat_et, "new-pw-1");
        next = click(reset, R.id.changepassword_sure_bt);
        JSONObject sent = info("api/findpassword/reset_do");
        assertEquals("new-pw-1", sent.getString("password"));
        assertEquals("p-5", sent.getString("pass"));
        assertEquals("3,7,", sent.getString("member_ids"));
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }
}
