/*
 * Walks the personal-centre screens against the test server. Each test reaches its screen through
 * the me tab's settings or the avatar, then checks both what the server stored and what the app
 * shows afterwards. Changes of mobile, e-mail and password pass a password check first, then take
 * a code or a new value; the app then logs out, and the test signs in again with the new
 * credential. The helpers chain: settings signs in and opens SettingsActivity, account builds on
 * settings, and open turns the last started intent into a live activity.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.pelrovio.projectk.ServerTestBase;
import cn.com.pelrovio.projectk.act.home.HomeActivity;
import cn.com.pelrovio.projectk.act.home.PersonalInfoActivity;
import cn.com.pelrovio.projectk.act.init.Login;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;


/** Personal centre from the "me" tab's settings: login mobile, e-mail and password, feedback, notice settings (quiet hours and their start, new-message alerts), log out. */
public class PersonalCenterJobsTest extends ServerTestBase {


    /**
     * Takes the next intent that the given activity started, asserts that it targets the expected
     * class, then builds that activity through its full setup so its views exist.
     * getNextStartedActivity consumes the intent, so each call must follow the tap that started
     * the screen. A wrong screen fails here rather than later as a ClassCastException.
     */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws InterruptedException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, next).setup().get();
        idle(2);
        return screen;
    }

    /**
     * Signs in afresh with the given login and the shared PASSWORD. The idle after the me tab's
     * button lets the fragment tagged 4 be found before its settings row is tapped.
     */
    private SettingsActivity settings(String login) throws Exception {
        HomeActivity home = signIn(login, PASSWORD);
        tap(home.findViewById(R.id.rb_more));
        idle();
        tap(home.getSupportFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.settings));
        return open(home, SettingsActivity.class);
    }

    private AccountActivity account(String login) throws Exception {
        SettingsActivity settings = settings(login);
        tap(settings.findViewById(R.id.txt_account));
        return open(settings, AccountActivity.class);
    }

    /** Answers the password dialog (shown under the tag) of a change screen; the first step, if it opened. */
    private static Intent confirmPassword(FragmentActivity screen, String tag, String password) throws InterruptedException {
        // The dialog is a fragment found by a tag that differs per screen: edit_group_name for the
        // mobile change and password for the e-mail change.
        ConfirmDialog dialog = (ConfirmDialog) screen.getSupportFragmentManager().findFragmentByTag(tag);
        ((EditText) dialog.getContentView().findViewById(R.id.edit_content)).setText(password);
        // The toast count is taken before the tap, so only a toast shown after it ends the wait.
        // Without this, any earlier toast would satisfy the condition at once.
        int toasts = ShadowToast.shownToastCount();
        tap(dialog.getView().findViewById(R.id.btn_confirm));
        // the server checks the password: the first step opens, or a toast says why not
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        // peek leaves the intent queued, so the caller can still pass it to open. Null means no
        // step was started, as when the password is refused.
        return shadowOf(screen).peekNextStartedActivity();
    }

    /** The code that the server sent to the new mobile or address. */
    private String codeSentTo(String field, String value) {
        // Takes the first code record whose field equals the new value, for example mobile equal
        // to 13900000007. get(0) throws IndexOutOfBoundsException when no code was stored for it,
        // so callers first wait for the send request.
        return server.store.records("profile/code", r -> r.optString(field).equals(value)).get(0).optString("code");
    }

    @Test
    public void aNewLoginMobileNeedsThePasswordAndTheCodeSentToIt() throws Exception {
        AccountActivity account = account(ACCOUNT);
        tap(account.findViewById(R.id.phone_wrapper));
        ChangePhoneAcitivty change = open(account, ChangePhoneAcitivty.class);
        tap(change.findViewById(R.id.button));
        idle();
        // A wrong password yields null: no step opens, and only the toast checked next appears.
        assertNull(confirmPassword(change, "edit_group_name", "wrong"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The returned intent stays queued, and open reads it on the next line.
        confirmPassword(change, "edit_group_name", PASSWORD);
        ChangePhoneStep1Acitivty step1 = open(change, ChangePhoneStep1Acitivty.class);
        ((EditText) step1.findViewById(R.id.edit_phone)).setText("13900000007");
        tap(step1.findViewById(R.id.btn_next));
        ChangePhoneStep2Acitivty step2 = open(step1, ChangePhoneStep2Acitivty.class);

        // Here the code is requested without any tap on step 2. The code is read only after that
        // request has been seen.
        awaitRequest("api/profile/send_code_for_mobile_update");
        ((EditText) step2.findViewById(R.id.edit_phone)).setText(codeSentTo("mobile", "13900000007"));
        tap(step2.findViewById(R.id.btn_confirm));
        awaitRequest("api/profile/mobile_update_do");
        // the app signs out after the change; the new mobile signs in
        awaitRequest("api/account/logout");
        assertEquals("13900000007", server.store.member("7").optString("mobile"));
        // Signing in with the new mobile shows that the server accepts it as a login. The screen
        // must then show it.
        AccountActivity shown = account("13900000007");
        assertEquals("13900000007", ((TextView) shown.findViewById(R.id.txt_phone)).getText().toString());
    }

    @Test
    public void aNewAccountNameIsKeptAndSignsIn() throws Exception {
        HomeActivity home = signIn();
        tap(home.findViewById(R.id.rb_more));
        idle();
        tap(home.getSupportFragmentManager().findFragmentByTag("4").getView().findViewById(R.id.img_avatar));
        PersonalInfoActivity info = open(home, PersonalInfoActivity.class);
        tap(info.findViewById(R.id.member_wrapper));
        UpdateAccountActivity update = open(info, UpdateAccountActivity.class);
        // Submitting an empty account name only shows a toast.
        tap(update.findViewById(R.id.img_submit));
        assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
        idle(); // ButterKnife lets the next click through
        ((EditText) update.findViewById(R.id.edit_account)).setText("lilei");
        tap(update.findViewById(R.id.img_submit));
        // Waits until the update request has been seen and the update screen is finishing.
        awaitRequest("api/profile/account_update_do", 1, update::isFinishing);
        assertEquals("lilei", server.store.member("7").optString("account"));
        // The new account name serves as the login here.
        signIn("lilei", PASSWORD);
    }

    @Test
    public void aNewEmailNeedsTheCodeSentToIt() throws Exception {
        AccountActivity account = account(ACCOUNT);
        tap(account.findViewById(R.id.email_wrapper));
        ChangeEmailAcitivty change = open(account, ChangeEmailAcitivty.class);
        tap(change.findViewById(R.id.button));
        idle();
        confirmPassword(change, "password", PASSWORD);
        ChangeEmailStep1Acitivty step1 = open(change, ChangeEmailStep1Acitivty.class);
        ((EditText) step1.findViewById(R.id.edit_phone)).setText("lei@example.com");
        tap(step1.findViewById(R.id.btn_next));
        ChangeEmailStep2Acitivty step2 = open(step1, ChangeEmailStep2Acitivty.class);
        // Unlike the mobile change, the e-mail code is sent only on this tap.
        tap(step2.findViewById(R.id.btn_send_code));

        awaitRequest("api/profile/send_email_for_email_update");
        ((EditText) step2.findViewById(R.id.edit_email)).setText(codeSentTo("email", "lei@example.com"));
        tap(step2.findViewById(R.id.btn_confirm));
        awaitRequest("api/profile/email_update_do");
        awaitRequest("api/account/logout");
        assertEquals("lei@example.com", server.store.member("7").optString("email"));
        AccountActivity shown = account("lei@example.com");
        assertEquals("lei@example.com", ((TextView) shown.findViewById(R.id.txt_email)).getText().toString());
    }

    @Test
    public void aNewPasswordSignsInAfterwards() throws Exception {
        AccountActivity account = account(ACCOUNT);
        tap(account.findViewById(R.id.txt_password));
        ChangePasswordStep1Activity step1 = open(account, ChangePasswordStep1Activity.class);
        ((EditText) step1.findViewById(R.id.edit_password)).setText(PASSWORD);
        tap(step1.findViewById(R.id.btn_next));
        // Waits for the password check and for step 2 being started, since open needs the intent
        // in the queue.
        awaitRequest("api/wage/check_password", 1, () -> shadowOf(step1).peekNextStartedActivity() != null);
        ChangePasswordStep2Activity step2 = open(step1, ChangePasswordStep2Activity.class);
        ((EditText) step2.findViewById(R.id.edit_password)).setText("newpass1");
        ((EditText) step2.findViewById(R.id.edit_password_repeat)).setText("newpass1");
        tap(step2.findViewById(R.id.btn_confirm));

        awaitRequest("api/profile/profile_update_do");
        assertEquals("newpass1", server.store.member("7").optString("password"));
        // the app signs out after the change; the new password signs in
        awaitRequest("api/account/logout");
        signIn(ACCOUNT, "newpass1");
        // me() gives the signed-in member's record. Member id 7 shows that the new password signed
        // in the same member.
        assertEquals("7", me().optString("member_id"));
    }

    @Test
    public void theRightPasswordOpensTheChangeAfterASignInWithATrailingSpace() throws Exception {
        AccountActivity account = account(ACCOUNT + " "); // as a keyboard's word suggestion leaves it
        tap(account.findViewById(R.id.txt_password));
        ChangePasswordStep1Activity step1 = open(account, ChangePasswordStep1Activity.class);
        ((EditText) step1.findViewById(R.id.edit_password)).setText(PASSWORD);
        tap(step1.findViewById(R.id.btn_next));
        // The test passes once step 2 is started, which shows that the trailing space in the
        // sign-in does not spoil the later password check.
        waitUntil(() -> shadowOf(step1).peekNextStartedActivity() != null);
        open(step1, ChangePasswordStep2Activity.class);
    }

    @Test
    public void feedbackIsKeptNoticeSettingsStayAndLoggingOutReturnsToTheLogin() throws Exception {
        SettingsActivity settings = settings(ACCOUNT);
        tap(settings.findViewById(R.id.txt_feedback));
        FeedbackActivity feedback = open(settings, FeedbackActivity.class);
        ((EditText) feedback.findViewById(R.id.edit_content)).setText("Add dark mode");
        tap(feedback.findViewById(R.id.txt_submit));
        awaitRequest("api/feedback/add_do");
        assertTrue(feedback.isFinishing());
        // The first feedback record in the store is taken as this submission.
        assertEquals("Add dark mode", server.store.records("feedback").get(0).optString("content"));

        // quiet hours for notices: the switch turns them on and keeps it
        tap(settings.findViewById(R.id.switch_push_quithour_wrapper));
        NoticeSettingActivity notices = open(settings, NoticeSettingActivity.class);
        // The starting value is read first, so the check holds whichever way the preference
        // begins: one tap must invert it.
        boolean quiet = UserPreferenceUtil.getInstance().getPushQuitSetting(notices);
        tap(notices.findViewById(R.id.switch_push_message));
        assertEquals(!quiet, UserPreferenceUtil.getInstance().getPushQuitSetting(notices));
        idle(); // ButterKnife takes clicks again once its posted re-enable has run
        // its start at 22 o'clock, turned on the picker's hour wheel and confirmed
        tap(notices.findViewById(R.id.start_time_layout));
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        turn(picker.findViewById(R.id.loopView4), 22);
        idle();
        tap(picker.findViewById(R.id.btnOK));
        idle(2);
        // The stored start is a time in milliseconds. The label must show it as HH:mm, and its
        // hour must be 22, the value turned on the wheel.
        long start = UserPreferenceUtil.getInstance().getPushQuitSettingTime(notices, UserPreferenceUtil.SETTING_QUIT_START);
        assertEquals(DateUtils.getStringDate(start, "HH:mm"), ((TextView) notices.findViewById(R.id.start_time_tv)).getText().toString());
        assertEquals("22", DateUtils.getStringDate(start, "HH"));

        // new-message alerts: sound turned off is kept; notifications turned off hide sound and vibrate
        tap(settings.findViewById(R.id.switch_push_wrapper));
        MessageSettingsActivity alerts = open(settings, MessageSettingsActivity.class);
        tap(alerts.findViewById(R.id.switch_push_sound));
        assertFalse(UserPreferenceUtil.getInstance().getPushSoundSetting(alerts));
        idle();
        tap(alerts.findViewById(R.id.switch_push_message));
        // Turning notifications off stores false and hides the sound switch, which the next line
        // checks.
        assertFalse(UserPreferenceUtil.getInstance().getPushSetting(alerts));
        assertFalse(alerts.findViewById(R.id.switch_push_sound).isShown());
        idle();

        tap(settings.findViewById(R.id.btn_exit));
        idle(5);
        awaitRequest("api/account/logout");
        // me() is null once the member has signed out.
        assertNull(me());
        // Several starts can be queued on the application. The loop skips them until it reaches
        // the Login one; if none targets Login, the test fails on the last line.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (login != null && !login.getComponent().getClassName().equals(Login.class.getName())) {
            login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
    }
}
