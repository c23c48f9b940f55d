/*
 * Drives the login screen against the test server through its branches: empty fields refused
 * before any request, a wrong password answered by a dialog of tries left, and a member of two
 * companies sent to a chooser. It also covers a new device confirmed by an SMS code, a default
 * password that must be changed, and a sign-out broadcast. Each test builds a fresh Login and
 * follows the Intents it starts with StartTest.next and open. It then checks the member the server
 * reports through me() or the records in the server's store.
 */
package cn.com.pelrovio.projectk.act.init;

import static cn.com.pelrovio.projectk.act.init.StartTest.home;
import static cn.com.pelrovio.projectk.act.init.StartTest.next;
import static cn.com.pelrovio.projectk.act.init.StartTest.open;
import static cn.com.pelrovio.projectk.act.init.StartTest.typeAndLogin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.customview.TextDialog;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** The login screen's branches: mistakes, a member of two companies, a new device, a default password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends ServerTestBase {

    /**
     * Built with setup(), so the views are laid out and can be tapped.
     */
    private static Login login() {
        return Robolectric.buildActivity(Login.class).setup().get();
    }

    /** The code that the server "sent" by SMS to the mobile (as the phone would receive it). */
    private String smsTo(String mobile) {
        // Takes the first sms record for the mobile, and throws if none was stored yet.
        return server.store.records("sms", r -> r.optString("mobile").equals(mobile)).get(0).optString("code");
    }

    @Test
    public void anEmptyAccountOrPasswordIsRefusedAndAWrongOneShowsTheTriesLeft() throws Exception {
        Login login = login();
        // An empty account gives the account toast and an empty password gives the password-error
        // toast; neither reaches the server, as the empty login request list shows.
        typeAndLogin(login, "", "secret");
        idle();
        assertEquals("请输入帐号", ShadowToast.getTextOfLatestToast());
        typeAndLogin(login, "wang@example.com", "");
        idle();
        assertEquals(login.getString(R.string.toast_login_pwerror), ShadowToast.getTextOfLatestToast());
        assertTrue(server.requestsTo("api/account/login").isEmpty());

        typeAndLogin(login, "wang@example.com", "wrong");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TextDialog); // the answer's, not the progress dialog
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.tdialog_str)).getText().toString().contains("4次"));
        // The wrong password also lowers member 8's remain_num on the server to the 4 the dialog
        // shows.
        assertEquals(4, server.store.member("8").getInt("remain_num"));
        // its two buttons, 取消 and 找回密码, and no other: 找回密码 opens the password's find-back
        assertFalse(dialog.findViewById(R.id.dialog_single_btn_sure).isShown());
        // tdialog_btn_sure is the find-back button: it closes the dialog and starts the find-back
        // screen.
        tap(dialog.findViewById(R.id.tdialog_btn_sure));
        assertFalse(dialog.isShowing());
        open(FindPasswordInputNameActivity.class, next(login));
    }

    @Test
    public void aMemberOfTwoCompaniesPicksOneAndSignsInThere() throws Exception {
        Login login = login();
        typeAndLogin(login, "zhao@example.com", "secret");
        CompanyChooseSingleActivity choose = open(CompanyChooseSingleActivity.class, next(login));
        ListView list = ((PullToRefreshListView) choose.findViewById(R.id.list)).getRefreshableView();
        // harbour stays 0 unless a row from index 1 on reads Harbour Logistics, with each row
        // matched through String.valueOf of its adapter item.
        int harbour = 0;
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if ("Harbour Logistics".equals(String.valueOf(list.getAdapter().getItem(i)))) {
                harbour = i;
            }
        }
        assertEquals(3, list.getAdapter().getCount());
        tapRow(list, harbour);

        home(choose);
        // Choosing Harbour Logistics signs the user in as member 11 of company 4.
        assertEquals("4", GlobalVar.UserInfo.company_id);
        assertEquals("11", me().optString("member_id"));
    }

    @Test
    public void aNewDeviceIsConfirmedByTheCodeSentToTheMobile() throws Exception {
        Login login = login();
        typeAndLogin(login, "chen@example.com", "secret");
        LoginCheckDeviceActivity check = open(LoginCheckDeviceActivity.class, next(login));
        tap(check.findViewById(R.id.btn_check));
        LoginVerifyInputCodeActivity verify = open(LoginVerifyInputCodeActivity.class, next(check));

        ((EditText) verify.findViewById(R.id.find_psw_input_code_ce)).setText(smsTo("13800000012"));
        // Submitting the code the server stored for chen's mobile registers the device, as the
        // single entry in member 12's devices shows.
        tap(verify.findViewById(R.id.find_psw_input_code_next_bt));
        home(verify);
        JSONObject chen = server.store.member("12");
        assertEquals("12", me().optString("member_id"));
        assertEquals(1, chen.getJSONArray("devices").length());
    }

    @Test
    public void aDefaultPasswordIsChangedAndTheNewOneSignsIn() throws Exception {
        Login login = login();
        typeAndLogin(login, "sun@example.com", "123456");
        // The default password 123456 sends login to the change screen instead of home.
        ChangeDefaultPasswordActivity change = open(ChangeDefaultPasswordActivity.class, next(login));
        ((EditText) change.findViewById(R.id.changedefaultpassword_et)).setText("sunny-2026");
        ((EditText) change.findViewById(R.id.changedefaultpassword_repeat_et)).setText("sunny-2026");
        tap(change.findViewById(R.id.changedefaultpassword_sure_bt));

        // After the change the app returns to login rather than home, and the new password is
        // stored for member 13 before it is used.
        Login again = open(Login.class, next(change));
        assertEquals("sunny-2026", server.store.member("13").getString("password"));
        typeAndLogin(again, "sun@example.com", "sunny-2026");
        home(again);
        assertEquals("13", me().optString("member_id"));
    }

    @Test
    public void aSignInOnAnotherDeviceSignsOutOnceWhenAcknowledged() throws Exception {
        Login login = login();
        // Logout requests made before this point are counted first, so only the ones this test
        // causes are compared.
        int before = server.requestsTo("api/account/logout").size();
        // Login answers this broadcast with a dialog, and its sure_cannot_btn acknowledges it.
        login.sendBroadcast(new Intent("yunsdk_logout_OTHER"));
        idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.sure_cannot_btn));
        // awaitRequest is given before + 1 as the count to reach; the idle after it leaves time
        // for any repeat, so the equality shows that exactly one logout was sent.
        awaitRequest("api/account/logout", before + 1, () -> true);
        idle(5);
        assertEquals(before + 1, server.requestsTo("api/account/logout").size());
    }
}
