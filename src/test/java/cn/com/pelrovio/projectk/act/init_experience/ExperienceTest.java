package cn.com.pelrovio.projectk.act.init_experience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

/** Trying the app: a code sent to a phone number signs in to a trial account. */
@RunWith(RobolectricTestRunner.class)
public class ExperienceTest extends ServerTestBase {

    @Test
    public void aPhoneCodeSignsInToATrialAccountAndOpensHome() throws Exception {
        server.answer("api/trial/get_token", "{\"code\":0,\"data\":{\"token\":\"trial-tok\",\"member_info\":"
                + "{\"member_id\":\"42\",\"position_id\":\"2\",\"member_name\":\"Guest\",\"position_name\":\"Sales\"}}}");
        ExperienceSendCodeActivity send = Robolectric.buildActivity(ExperienceSendCodeActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.et_input_password)).setText("13800138000");
        send.findViewById(R.id.btn_get_code).performClick();
        idle(30);
        assertEquals("13800138000", server.requestsTo("api/trial/send_code").get(0).info.getString("mobile"));

        Intent next = shadowOf(send).getNextStartedActivity();
        ExperienceInputCodeActivity input = Robolectric.buildActivity(ExperienceInputCodeActivity.class, next).setup().get();
        ((EditText) input.findViewById(R.id.edit_phone)).setText("2468");
        input.findViewById(R.id.btn_submit).performClick();
        idle(30);

        assertEquals("2468", server.requestsTo("api/trial/get_token").get(0).info.getString("code"));
        assertEquals(HomeActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
        assertEquals("42", GlobalVar.UserInfo.member_id);
        assertEquals("trial-tok", Login_util.getInstance().getToken(RuntimeEnvironment.getApplication()));
        assertTrue(ExperienceInputCodeActivity.isExperience);
    }
}
