/*
 * Runs the login screen. onCreate first clears cached schedule and member data, logs out any
 * previous session and registers two logout broadcast receivers, then forces the UI locale and
 * wires the form. The login button checks that both fields are filled and hands the account, the
 * password and the save flag to Login_util. A broadcast saying the account was signed in elsewhere
 * sets logoutFlag and shows a warning dialog that logs out when it closes. The flag makes the
 * plain logout receiver skip its own logout, and both receivers are unregistered in onDestroy.
 */
package cn.com.pelrovio.projectk.act.init;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.LogoutUtils;
import cn.com.pelrovio.projectk.act.document.AllDocumentListActivity;
import cn.com.pelrovio.projectk.act.init_experience.ExperienceSendCodeActivity;
import cn.com.pelrovio.projectk.act.main.VersionCheack;
import cn.com.pelrovio.projectk.act.memberselect.Cakecontrol;
import cn.com.pelrovio.projectk.act.schedule.DbHelper;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.DbUtil;
import cn.com.pelrovio.projectk.util.NotificationUtil;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.Locale;

public class Login extends BaseAboutRegisterActivity
{
    AQuery aq;
    /**
     * Saved account names read from preferences in onCreate; they back the username auto-complete
     * list.
     */
    ArrayList<String> NameList;
    private TextView tv_register;
    private TextView tv_experience;
    AutoCompleteTextView acEditV_UM;
    EditText acEditV_PW;

    View name_delete;
    /**
     * 登录状态广播
     */
    private LogoutReceiver logoutReceiver;
    private LogoutReceiverOther logoutReceiverOther;
    /**
     * Set to true once the other-device broadcast has been handled, so LogoutReceiver does not log
     * out a second time while the warning dialog is up.
     */
    private boolean logoutFlag = false;

    /**
     * Save-login choice passed to Login_util.login; it starts true and is flipped by the save-info
     * view.
     */
    boolean isSave = true;
    Button login;
    Button register;
    /**
     * Public and static; it is set to true on each onResume.
     */
    public static boolean isShow = false;
    View findbackpw;
    ImageView init_login_password_show_iv;
    View saveLoginInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(HttpAddress.LOGING_PAGE);
        // Registers this activity with the app's ActivityManager.
        ActivityManager.getInstant().saveActivity(this);
        // 清空日程缓存数据
        try
        {
            DbUtil.deletePersonsTable(this);
            DbHelper.deleteAllEvent(BaseApplication.getInstance().mSchedulUtils);
        }
        catch (Exception e)
        {
            // A failure while clearing the tables is printed and ignored, so the login screen
            // still opens.
            e.printStackTrace();
        }

        // The null checks mean each receiver is registered at most once per instance, and
        // onDestroy uses the same checks before unregistering.
        if (logoutReceiverOther == null) {
            logoutReceiverOther = new LogoutReceiverOther();
            IntentFilter fil = new IntentFilter();
            fil.addAction("yunsdk_logout_OTHER");
            registerReceiver(logoutReceiverOther, fil);

        }
        if (logoutReceiver == null) {
            logoutReceiver = new LogoutReceiver();
            IntentFilter fil = new IntentFilter();
            fil.addAction("yunsdk_logout");
            registerReceiver(logoutReceiver, fil);

        }

        // clear notification
        NotificationUtil.getInstance(this).clearAllNotifications();

        // Ends any earlier session and drops member data before the form is shown, so nothing from
        // the last account carries over.
        Login_util.getInstance().loginOut(this);
        Cakecontrol.clearMembersData(this);
        // Broadcasts the "android.intent.action.stopself" action to any registered receiver.
        Intent bindIntent = new Intent("android.intent.action.stopself");
        sendBroadcast(bindIntent);

        // The locale is changed after setContentView, so only resources looked up from here on use
        // it.
        getprefences();
        aq = new AQuery(this);
        acEditV_UM = (AutoCompleteTextView) findViewById(R.id.init_login_username);
        acEditV_PW = (EditText) findViewById(R.id.init_login_password);

        name_delete = findViewById(R.id.init_login_username_delete);
        init_login_password_show_iv = (ImageView) findViewById(R.id.init_login_password_show_iv);
        tv_register = (TextView) findViewById(R.id.tv_register);


        // INVISIBLE hides the register link but keeps its space in the layout.
        if(!HttpAddress.tv_register){
            tv_register.setVisibility(View.INVISIBLE);
        }

        // The experience link is looked up and wired only when this flag is set; otherwise
        // tv_experience stays null.
        if (HttpAddress.tv_experience) {
            tv_experience = (TextView) findViewById(R.id.tv_experience);
            tv_experience.setVisibility(View.VISIBLE);
            tv_experience.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(Login.this, ExperienceSendCodeActivity.class);
                    startActivity(intent);
                }
            });
        }


        tv_register.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent(Login.this, RegisterActivity.class);
                startActivity(intent);
            }
        });

        name_delete.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Clearing the Editable fires the text watcher below, which then hides this delete
                // button.
                acEditV_UM.getEditableText().clear();
            }
        });
        // The icon for each state is picked by the app's package name, and CRM_STYLE_TYPE is
        // checked only when no package matches.
        init_login_password_show_iv.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The visible state is TYPE_CLASS_TEXT with TYPE_TEXT_VARIATION_VISIBLE_PASSWORD.
                // Any other input type is treated as hidden.
                if (acEditV_PW.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD))
                {
                    // Hiding switches back to the masked password variation; every package branch
                    // here except the first uses show_pwd.
                    acEditV_PW.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    if (getPackageName().equals("cn.com.xinnetapp.projectk.act"))
                    {
                        init_login_password_show_iv.setImageResource(R.drawable.hide_pwd_2);
                    }
                    else if (getPackageName().equals("cn.pelrovio.hzys.act") || getPackageName().equals("cn.pelrovio.aiwei.act"))
                    {
                        init_login_password_show_iv.setImageResource(R.drawable.show_pwd);
                    }
                    else
                    {
                        init_login_password_show_iv.setImageResource(R.drawable.show_pwd);
                    }
                }
                else
                {
                    if (getPackageName().equals("cn.com.xinnetapp.projectk.act"))
                    {
                        init_login_password_show_iv.setImageResource(R.drawable.show_pwd_2);
                    }
                    else if (getPackageName().equals("cn.pelrovio.hzys.act") || getPackageName().equals("cn.pelrovio.aiwei.act"))
                    {
                        init_login_password_show_iv.setImageResource(R.drawable.show_pwd_hzy);
                    }
                    else if (getPackageName().equals("cn.com.bravomex.projectk.act"))
                    {
                        init_login_password_show_iv.setImageResource(R.drawable.show_pwd_yunxiao_s);
                    }
                    else if (getPackageName().equals("cn.com.rongxin.tianjingaocun.projectk.act"))
                    {
                        init_login_password_show_iv.setImageResource(R.drawable.show_pwd_blue);
                    }
                    else if (getPackageName().equals("cn.com.lysmartcloud.projectk.act"))
                    {
                        init_login_password_show_iv.setImageResource(R.drawable.show_pwd_luoyang);
                    }
                    else if (HttpAddress.CRM_STYLE_TYPE == 2||HttpAddress.CRM_STYLE_TYPE == 0)
                    {
                        init_login_password_show_iv.setImageResource(R.drawable.show_pwd_ygzpt_s);
                    }
                    else
                    {
                        init_login_password_show_iv.setImageResource(R.drawable.password_show);
                    }
                    // The input type is set after the icon, so the next tap sees the visible type
                    // and takes the hide branch.
                    acEditV_PW.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }
            }
        });

        init_widget();

        acEditV_UM.setThreshold(1);// 用户输入一个字符时就开始检索
        NameList = UserPreferenceUtil.getInstance().getNameList(this);
        // The adapter gets the list loaded at this point; later changes to saved accounts are not
        // picked up until the activity is recreated.
        Adp_Login_EditText companyNameAdapter = new Adp_Login_EditText(this, NameList);
        acEditV_UM.setAdapter(companyNameAdapter);

        acEditV_UM.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Reads the chosen name from the row's login_adp_name view, trims it and looks up
                // that account's stored password to fill in. The keyboard is then hidden.
                TextView tv = (TextView) view.findViewById(R.id.login_adp_name);
                acEditV_PW.setText(UserPreferenceUtil.getInstance().getPWbyUM(getBaseContext(), tv.getText().toString().trim()));
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(acEditV_PW.getWindowToken(), 0);
            }

        });
        
        // While focused, the delete button shows only if the username is non-empty; it is always
        // hidden when focus leaves.
        acEditV_UM.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            
            @Override
            public void onFocusChange(View arg0, boolean hasFocus)
            {
                if (hasFocus)
                {
                    name_delete.setVisibility(View.VISIBLE);
                    if (Utils.StringIsNull(acEditV_UM.getText().toString()))
                    {
                        name_delete.setVisibility(View.GONE);
                    }
                }
                else
                {
                    name_delete.setVisibility(View.GONE);
                }
            }
        });
        // On every edit the delete button follows the same empty-text rule, whether or not the
        // field has focus.
        acEditV_UM.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (Utils.StringIsNull(acEditV_UM.getText().toString()))
                {
                    name_delete.setVisibility(View.GONE);
                }
                else
                {
                    name_delete.setVisibility(View.VISIBLE);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
                
            }
        });
    }

    public void getprefences()
    {
        UserPreferenceUtil.getInstance().getUserPreference(this).getString("language", "");
        // the UI language is always simplified Chinese
        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = Locale.SIMPLIFIED_CHINESE;
        // Applies the simplified Chinese locale to this activity's Resources through
        // updateConfiguration.
        resources.updateConfiguration(config, dm);
    }

    private void init_widget()
    {
        saveLoginInfo = findViewById(R.id.init_login_saveinfo);
        login = (Button) findViewById(R.id.init_login_login);
        register = (Button) findViewById(R.id.init_login_register);
        findbackpw = findViewById(R.id.init_login_findbackpw);
        // One listener instance serves all four views and tells them apart by reference in
        // onClick.
        Onclicklistener onclick = new Onclicklistener();
        saveLoginInfo.setOnClickListener(onclick);
        login.setOnClickListener(onclick);
        register.setOnClickListener(onclick);
        findbackpw.setOnClickListener(onclick);
    }

    class Onclicklistener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            // Views are matched by identity against the fields set in init_widget, so those fields
            // must be assigned before any click.
            if (v == saveLoginInfo)
            {

                // isSave starts true and is passed to login. Turning it back on picks the checked
                // image by the app's package name; the flag flips either way.
                if (isSave) {
                    aq.id(R.id.init_login_checkbox).getImageView().setImageResource(R.drawable.botton_danxuan);
                    isSave = false;
                }
                else {
                    if (getPackageName().equals("cn.com.pelrovio.projectk.act")) {
                        aq.id(R.id.init_login_checkbox).getImageView().setImageResource(R.drawable.botton_danxuan_press);
                    } else if (getPackageName().equals("cn.pelrovio.mobileoffice.act")) {
                        aq.id(R.id.init_login_checkbox).getImageView().setImageResource(R.drawable.botton_danxuan_ctcc_press);
                    } else {
                        aq.id(R.id.init_login_checkbox).getImageView().setImageResource(R.drawable.botton_danxuan_press);
                    }
                    isSave = true;
                }
            }
            else if (v == login)
            {
                // Reads the same two fields as acEditV_UM and acEditV_PW through AQuery by id.
                // Text is not trimmed, so a single space counts as filled in.
                String un = aq.id(R.id.init_login_username).getEditText().getText().toString();
                String pw = aq.id(R.id.init_login_password).getEditText().getText().toString();

                // The account is checked before the password. For example, an empty account and an
                // empty password give only the account toast, while account "a" with an empty
                // password gives toast_login_pwerror.
                if (un != null && !un.equals(""))
                {
                    if (pw != null && !pw.equals(""))
                    {
                        // Stored count data for this account is cleared before the login call
                        // starts.
                        Login_util.getInstance().clearCountData(Login.this, un);

                        // The third argument is passed as an empty string; isSave carries the
                        // current save-info choice.
                        Login_util.getInstance().login(un, pw, "", Login.this, isSave);
                    }
                    else
                    {
                        Toast.makeText(getApplicationContext(), R.string.toast_login_pwerror, Toast.LENGTH_SHORT).show();
                    }
                }
                else
                {
                    Toast.makeText(getApplicationContext(), "请输入帐号", Toast.LENGTH_SHORT).show();
                }
            }
            else if (v == findbackpw)
            {
                Intent int_ResetPW = new Intent();
                int_ResetPW.setClass(Login.this, FindPasswordInputNameActivity.class);
                startActivity(int_ResetPW);
            }
            else if (v == register)
            {
                // The register button opens AllDocumentListActivity.
                Intent int_register = new Intent(Login.this, AllDocumentListActivity.class);
                startActivity(int_register);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Item ids 0 and 1 here must match the cases in onOptionsItemSelected.
        menu.add(0, 0, 0, R.string.init_login_deletecount);
        menu.add(0, 1, 0, R.string.init_login_loginout);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case 0:
                // Clears the stored account data through UserPreferenceUtil.
                UserPreferenceUtil.getInstance().clearCountData(getBaseContext());
                break;

            case 1:
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the version check with argument 0 on every resume, not only on the first start.
        VersionCheack.getInstance().cheackVersion(this, 0);
        isShow = true;
    }

    class LogoutReceiverOther extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("yunsdk_logout_OTHER"))
            {
                // Set before the dialog is built, so a plain logout broadcast arriving while the
                // dialog is up is ignored.
                logoutFlag = true;
                final ListItemDialog dialog = new ListItemDialog(Login.this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setTitle("安全提示");
                dialog.setNoticeToast("您的帐号在其他设备上登录，如果这不是你的操作，您的密码已经泄露，请及时修改密码，谢谢。", "知道了");
                dialog.setBtn(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dismiss listener is cleared before dismiss, so pressing the button
                        // logs out only once instead of twice.
                        dialog.setOnDismissListener(null);
                        dialog.dismiss();
                        LogoutUtils.logout(Login.this);
                    }
                });
                // The dismiss listener is attached after show; it covers closing by back press,
                // since touch outside is turned off.
                dialog.show();
                
                // Logout runs however the dialog is dismissed; the button clears this listener and logs out itself.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
                {
                    
                    @Override
                    public void onDismiss(DialogInterface arg0)
                    {
                        LogoutUtils.logout(Login.this);
                    }
                });
            }

        }

    }

    class LogoutReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("yunsdk_logout"))
            {
                // Logs out only when the other-device dialog has not already taken charge of the
                // logout.
                if (!logoutFlag) 
                {
                    LogoutUtils.logout(Login.this);
                }
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each receiver is unregistered only if it was created, mirroring the checks in onCreate.
        if (logoutReceiver != null) {
            unregisterReceiver(logoutReceiver);
        }
        if (logoutReceiverOther != null) {
            unregisterReceiver(logoutReceiverOther);
        }
    }
}
