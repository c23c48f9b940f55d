/*
 * Drives the register and find-back screens as a user taps them, against the test server, and
 * checks both the screens reached and the records the server stores. register walks the login,
 * company, details and code screens in that order, and opens each from the Intent the one before
 * it started. It reads the SMS code back from the server's store, so the details screen's request
 * must already have reached the server. next, open, home and typeAndLogin come from StartTest,
 * while server, tap, idle and waitUntil come from the base class.
 */
package cn.com.pelrovio.projectk.act.init;

import static cn.com.pelrovio.projectk.act.init.StartTest.home;
import static cn.com.pelrovio.projectk.act.init.StartTest.next;
import static cn.com.pelrovio.projectk.act.init.StartTest.open;
import static cn.com.pelrovio.projectk.act.init.StartTest.typeAndLogin;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.HomeTest;
import cn.com.pelrovio.projectk.act.home.message.AppMessageListActivity;
import cn.com.pelrovio.projectk.act.home.message.AppMessageListUnreadFragment;
import cn.com.pelrovio.projectk.act.invitation.InvitationEDetailActivity;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

/** Registering from the login screen (create a company, or join one by its code) and finding back a password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends ServerTestBase {

    /**
     * Sets the text directly on the EditText found by id, so no key events or IME take part.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The code that the server "sent" by SMS to the mobile (as the phone would receive it). */
    private String smsTo(String mobile) {
        // Takes the first sms record stored for the mobile; get(0) throws if no code was sent yet,
        // so call this only after the screen that asks for the code has been left.
        return server.store.records("sms", r -> r.optString("mobile").equals(mobile)).get(0).optString("code");
    }

    /** The member of the data that has the account. */
    private JSONObject account(String name) {
        return server.store.accounts(name).get(0);
    }

    /** The register screens from the login screen: the company, the member's details, the phone's code. */
    private Activity register(boolean join, String company, String code, String mobile) throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist and can
        // be tapped.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        tap(login.findViewById(R.id.tv_register));
        // open first checks that the Intent names RegisterActivity, so a wrong screen fails here
        // rather than later.
        RegisterActivity register = open(RegisterActivity.class, next(login));
        // Joining picks the join radio and types the company code, while creating leaves the code
        // field untouched, which is why the create test passes an empty code.
        if (join) {
            ((RadioGroup) register.findViewById(R.id.radioGroup)).check(R.id.rb_join);
            type(register, R.id.et_cdkey, code);
        }
        type(register, R.id.et_company_name, company);
        tap(register.findViewById(R.id.btn_create_or_join));

        RegisterFillInformatinActivity fill = open(RegisterFillInformatinActivity.class, next(register));
        type(fill, R.id.et_input_phonenumber, mobile);
        type(fill, R.id.et_name, "Zhou Yu");
        // On the details screen this field takes the password: the create test reads pw123456 back
        // as the stored account's password.
        type(fill, R.id.et_company_name, "pw123456");
        ((RadioGroup) fill.findViewById(R.id.rg_choose_sex)).check(R.id.rb_woman);
        tap(fill.findViewById(R.id.btn_nex));

        PhoneVerificationCodeActivity verify = open(PhoneVerificationCodeActivity.class, next(fill));
        // The code typed is the one the server stored for this mobile, found only after the
        // details screen's request.
        type(verify, R.id.edit_phone, smsTo(mobile));
        tap(verify.findViewById(R.id.btn_submit));
        // Returns the code screen so the caller can wait for what it starts next: home for a new
        // company, the join-success screen for a join.
        return verify;
    }

    @Test
    public void aCreatedCompanySignsItsFounderInToHome() throws Exception {
        Activity verify = register(false, "Acme", "", "13900000001");
        home(verify);

        JSONObject founder = account("13900000001");
        assertEquals("pw123456", founder.getString("password"));
        // me() is the member the server sees as signed in, and it must be the founder record just
        // created.
        assertEquals(founder.getString("member_id"), me().getString("member_id"));
        assertEquals("Acme", GlobalVar.UserInfo.company_name);
        assertEquals(founder.getString("company_id"), GlobalVar.UserInfo.company_id);
    }

    @Test
    public void joiningByTheCompanyCodeCreatesTheAccountForTheAdminToApprove() throws Exception {
        Activity verify = register(true, "Pelrovio Trading", "100003", "13900000002");
        Intent done = next(verify);
        assertEquals(JoinCompanySuccessActivity.class.getName(), done.getComponent().getClassName());

        JSONObject joined = account("13900000002");
        assertEquals("3", joined.getString("company_id"));
        assertEquals("Zhou Yu", joined.getString("member_name"));
        // Exactly one join request is stored for the new member, so the admin has a single
        // application to act on.
        assertEquals(1, server.store.records("member_join",
                j -> j.optString("member_id").equals(joined.optString("member_id"))).size());

        // the join reaches the company's admin by a message of his message tab (app -3), which opens it
        HomeActivity admin = signIn();
        ListView messages = HomeTest.messages(admin);
        // Two conversations are listed, and the row whose item has toId -3 is taken. For example,
        // items with toIds 5 and -3 give row 1.
        waitUntil(() -> messages.getAdapter().getCount() == 2);
        int row = "-3".equals(((ImMessageItem) messages.getAdapter().getItem(0)).getToId()) ? 0 : 1;
        tapRow(messages, row);
        AppMessageListActivity apps = open(AppMessageListActivity.class, next(admin));
        // noread_tv switches to the unread tab, and the idle lets that fragment change finish
        // before the fragments are searched.
        tap(apps.findViewById(R.id.noread_tv));
        idle();
        // Only the unread fragment that is visible has its row 0 tapped, which opens the join's
        // detail.
        for (Fragment f : apps.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppMessageListUnreadFragment && f.isVisible()) {
                tapRow(((ListView) f.getView()), 0);
            }
        }
        InvitationEDetailActivity join = open(InvitationEDetailActivity.class, next(apps));
        assertEquals(joined.getInt("member_id"), join.getIntent().getIntExtra("member_id", 0));
        // The name is checked only after the member_info request, because the detail screen fills
        // name_tv from its answer.
        awaitRequest("api/member_join/member_info");
        assertEquals("Zhou Yu", ((TextView) join.findViewById(R.id.name_tv)).getText().toString());
    }

    @Test
    public void aFoundBackPasswordIsTheOneThatSignsIn() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        tap(login.findViewById(R.id.init_login_findbackpw));
        FindPasswordInputNameActivity name = open(FindPasswordInputNameActivity.class, next(login));
        type(name, R.id.find_psw_input_name_ce, "wang@example.com");
        tap(name.findViewById(R.id.find_psw_input_next_bt));

        FindPasswordInputCodeActivity code = open(FindPasswordInputCodeActivity.class, next(name));
        type(code, R.id.find_psw_input_code_ce, smsTo("13800000008"));
        tap(code.findViewById(R.id.find_psw_input_code_next_bt));

        InputNewPasswordActicity reset = open(InputNewPasswordActicity.class, next(code));
        type(reset, R.id.changepassword_et, "new-pw-1");
        type(reset, R.id.changepassword_repeat_et, "new-pw-1");
        // the eye shows the new password, and a second tap hides it again
        tap(reset.findViewById(R.id.changepassword_show_iv));
        // The idle between the two taps lets the first one apply; after both, the field is back to
        // a text password input type.
        idle();
        tap(reset.findViewById(R.id.changepassword_show_iv));
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD,
                ((EditText) reset.findViewById(R.id.changepassword_et)).getInputType());
        tap(reset.findViewById(R.id.changepassword_sure_bt));

        Login again = open(Login.class, next(reset));
        idle(5); // the IM log-out that the reset started announces itself 300 ms later, before the user types again
        // The new password is already stored for member 8 before the sign-in with it is tried.
        assertEquals("new-pw-1", server.store.member("8").getString("password"));
        typeAndLogin(again, "wang@example.com", "new-pw-1");
        home(again);
        assertEquals("8", me().getString("member_id"));
    }
}
