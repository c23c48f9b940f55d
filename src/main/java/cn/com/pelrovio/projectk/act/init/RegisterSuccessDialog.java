/*
 * A dialog shown after a successful registration, with a title that names the app and three
 * buttons. One opens the personal-info screen for the current user, one opens the invitation
 * screen, and one just closes the dialog; every button dismisses the dialog after any navigation.
 * The stored context is used to start the activities.
 */
package cn.com.pelrovio.projectk.act.init;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.home.PersonalInfoActivity;
import cn.com.pelrovio.projectk.act.invitation.InvitationActivity;
import cn.com.pelrovio.projectk.act.main.VersionCheack;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.YunSDKCoreHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.yuntongxun.ecsdk.ECInitParams;

public class RegisterSuccessDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept so that the button handlers can build intents and call `startActivity`.
     */
    private Context context;
    private Button btn_start_user, btn_invitation_employee, btn_completer_information;
    private TextView llyout_title_tv;

    public RegisterSuccessDialog(Context context) {
        super(context);
        this.context = context;
    }

    public RegisterSuccessDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before `initView` looks up the buttons and title.
        setContentView(R.layout.dialog_register);
        initView();
        registerListener();
    }

    private void registerListener() {
        btn_completer_information.setOnClickListener(this);
        btn_start_user.setOnClickListener(this);
        btn_invitation_employee.setOnClickListener(this);
    }

    private void initView() {
        btn_completer_information = (Button) findViewById(R.id.btn_completer_information);
        btn_start_user = (Button) findViewById(R.id.btn_start_user);
        btn_invitation_employee = (Button) findViewById(R.id.btn_invitation_employee);
        llyout_title_tv = (TextView) findViewById(R.id.llyout_title_tv);
        llyout_title_tv.setText("您已成功注册" + HttpAddress.APP_NAME);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_completer_information:
                Intent intent = new Intent(context, PersonalInfoActivity.class);
                // The "is_me" flag tells `PersonalInfoActivity` to open the current user's
                // profile.
                intent.putExtra("is_me", true);
                context.startActivity(intent);
                dismiss();
                break;
            case R.id.btn_invitation_employee:
                Intent intent1 = new Intent(context, InvitationActivity.class);
                context.startActivity(intent1);
                dismiss();
                break;
            case R.id.btn_start_user:
                dismiss();
                break;
            default:
                break;
        }

    }

    /**
     * Runs the version check with argument 0 and initialises the Yun SDK in force-login mode with
     * null as the third argument.
     */
    private void requestServer() {
        VersionCheack.getInstance().cheackVersion(context,0);
        YunSDKCoreHelper.init(context, ECInitParams.LoginMode.FORCE_LOGIN,null);
    }

}
