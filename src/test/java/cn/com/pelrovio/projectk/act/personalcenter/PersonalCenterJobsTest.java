package cn.com.pelrovio.projectk.act.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;
import projectk.server.AppServer;

/** Personal centre: feedback, changing the password and changing the account name. */
public class PersonalCenterJobsTest extends ServerTestBase {

    private static final String FEEDBACK = "api/feedback/add_do";
    private static final String PROFILE_UPDATE = "api/profile/profile_update_do";
    private static final String ACCOUNT_UPDATE = "api/profile/account_update_do";

    @Before
    public void signInMember() throws Exception {
        setToken(TOKEN, member("member_id", "7", "company_id", "3", "member_name", "Li", "email", "li@example.com"));
    }

    @Test
    public void feedbackIsSentAndTheScreenCloses() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_content)).setText("Add dark mode");
        screen.findViewById(R.id.txt_submit).performClick();

        AppServer.Request request = awaitRequest(FEEDBACK);
        assertEquals("Add dark mode", request.info.getString("content"));
        assertEquals(TOKEN, request.info.getString("token"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyFeedbackSendsNothing() throws Exception {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_content)).setText("   ");
        screen.findViewById(R.id.txt_submit).performClick();

        assertNull(awaitRequest(FEEDBACK, 1000));
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void changingThePasswordChecksTheOldOneThenSendsTheNewOne() throws Exception {
        ChangePasswordStep1Activity step1 = Robolectric.buildActivity(ChangePasswordStep1Activity.class).setup().get();
        UserPreferenceUtil.getInstance().getUserPreference(step1).edit().putString("UN", "li@example.com").commit();
        UserPreferenceUtil.getInstance().setNameList(step1, "li@example.com", "secret1");
        ((EditText) step1.findViewById(R.id.edit_password)).setText("wrong");
        step1.findViewById(R.id.btn_next).performClick();
        idle();
        assertNull(shadowOf(step1).getNextStartedActivity());

        ((EditText) step1.findViewById(R.id.edit_password)).setText("secret1");
        step1.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(step1).getNextStartedActivity();
        assertEquals(ChangePasswordStep2Activity.class.getName(), next.getComponent().getClassName());

        ChangePasswordStep2Activity step2 = Robolectric.buildActivity(ChangePasswordStep2Activity.class, next).setup().get();
        ((EditText) step2.findViewById(R.id.edit_password)).setText("newpass1");
        ((EditText) step2.findViewById(R.id.edit_password_repeat)).setText("newpass2");
        step2.findViewById(R.id.btn_confirm).performClick();
        idle();
        assertNull(awaitRequest(PROFILE_UPDATE, 1000));

        ((EditText) step2.findViewById(R.id.edit_password_repeat)).setText("newpass1");
        step2.findViewById(R.id.btn_confirm).performClick();
        AppServer.Request request = awaitRequest(PROFILE_UPDATE);
        assertEquals("newpass1", request.info.getString("password"));
        assertEquals(TOKEN, request.info.getString("token"));
    }

    @Test
    public void aNewAccountNameIsSentAndKeepsThePassword() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        UserPreferenceUtil prefs = UserPreferenceUtil.getInstance();
        prefs.setUserInfo(app, "{\"member_id\":7,\"company_id\":3,\"account\":\"li\"}");
        prefs.setNameList(app, "li", "secret1");
        UpdateAccountActivity screen = Robolectric.buildActivity(UpdateAccountActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.edit_account)).setText(" li2 ");
        screen.findViewById(R.id.img_submit).performClick();

        assertEquals("li2", awaitRequest(ACCOUNT_UPDATE).info.getString("account"));
        waitUntil(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("secret1", prefs.getPWbyUM(app, "li2"));
        assertEquals("li2", new JSONObject(prefs.getUserInfo(app)).getString("account"));
    }
}
