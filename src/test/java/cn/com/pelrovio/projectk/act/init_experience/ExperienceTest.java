/*
 * Walks the trial sign-in. The login screen's experience link opens the send-code screen, which
 * refuses an empty number and then sends a code to a typed one. The code screen then opens home as
 * the trial member. The code is read from the server's sms records, and the token on home's
 * message request is mapped back to its member to show that the calls run as the trial account.
 */
package cn.com.pelrovio.projectk.act.init_experience;

import static cn.com.pelrovio.projectk.act.init.StartTest.next;
import static cn.com.pelrovio.projectk.act.init.StartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.init.Login;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

/** Trying the app from the login screen: a code sent to a phone number signs in to the trial account. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceTest extends ServerTestBase {

    @Test
    public void aPhoneCodeSignsInToTheTrialAccountAndOpensHome() throws Exception {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        tap(login.findViewById(R.id.tv_experience));
        ExperienceSendCodeActivity send = open(ExperienceSendCodeActivity.class, next(login));
        // a number left out is refused, and the code screen doesn't open
        tap(send.findViewById(R.id.btn_get_code));
        // The empty number still produces a send_code request, and the refusal toast and the
        // absence of a started screen are checked after it.
        awaitRequest("api/trial/send_code");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(send).getNextStartedActivity());
        ((EditText) send.findViewById(R.id.et_input_password)).setText("13800138000");
        tap(send.findViewById(R.id.btn_get_code));

        ExperienceInputCodeActivity input = open(ExperienceInputCodeActivity.class, next(send));
        // The first sms record for the number holds the code the server sent.
        String code = server.store.records("sms", r -> r.optString("mobile").equals("13800138000")).get(0).optString("code");
        ((EditText) input.findViewById(R.id.edit_phone)).setText(code);
        tap(input.findViewById(R.id.btn_submit));

        open(HomeActivity.class, next(input));
        // The trial account is member 14 in the server's data.
        assertEquals("14", GlobalVar.UserInfo.member_id);
        // home greets the trial user
        assertEquals("ExperenceLoginSuccessDialog", ShadowDialog.getLatestDialog().getClass().getSimpleName());
        // home's calls carry the trial member's token
        String token = awaitRequest("api/message/message_update_list").info.getString("token");
        assertEquals("Trial User", server.store.memberOfToken(token).getString("member_name"));
    }
}
