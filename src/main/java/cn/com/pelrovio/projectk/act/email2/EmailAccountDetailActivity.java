/*
 * Shows the settings screen of one email account, choosing which rows appear from three intent
 * extras: isMyAccount, the serialized EmailHomeBean and account_id. onCreate binds the annotated
 * views, requests the account's signature when account_id is present, then finds the other views
 * and routes their clicks to onClick. Both tag rows open the tag input screen with request code 0,
 * and onActivityResult writes the returned "tag" into the my-tag or other-tag text. The avatar row
 * flips a stored preference, and the delete button confirms in a dialog before deleteAccount runs.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 邮箱账号详情
 */
public class EmailAccountDetailActivity extends BaseActivity2 implements View.OnClickListener
{
    RelativeLayout email_account_detail_my_tag_rl; // 我的邮箱
    RelativeLayout email_account_detail_set_rl; // 账号详情
    RelativeLayout email_account_detail_other_tag_rl; // tag
    Button email_account_detail_delete_bt; // 删除按钮
    TextView email_account_detail_my_tag_tv; // tag
    TextView email_account_detail_other_tag_tv; // tag
    /**
     * Filled by the generated ViewBinder when ButterKnife.bind runs in onCreate; the other view
     * fields are found by id in initView instead.
     */
    @Bind(R.id.email_setting_show_icon_iv) ImageView email_setting_show_icon_iv;
    @Bind(R.id.rl_set_avatar) RelativeLayout rl_set_avatar;
    /**
     * Also compared with "-1": that value sends the signature to the my-tag text, hides the delete
     * button and is the only value that keeps the avatar row visible.
     */
    private String account_id; // 账号id

    /**
     * Kept as a field so the delete request's callback can dismiss the confirmation dialog after a
     * successful delete.
     */
    private AlertDialog dialog;

    /**
     * deleteAccount takes the id it sends and posts from this bean, not from account_id, so the
     * bean has to be present whenever the delete button can be pressed.
     */
    EmailHomeBean emailaccount;
    LinearLayout email_caaount_detail_other_ll;

    boolean isMyAccount = true;// 判断这个tag是不是我的邮箱的标签

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.email_account_detail);
        ButterKnife.bind(this);
        // Defaults to true when the extra is absent, which selects the my-account layout.
        isMyAccount = getIntent().getBooleanExtra("isMyAccount", true);
        emailaccount = (EmailHomeBean) getIntent().getSerializableExtra("emailaccount");
        account_id = getIntent().getStringExtra("account_id");
		// Without an id no signature is requested and both tag texts stay as the layout sets them.
		if (account_id != null){
			getSignatue(account_id);//请求签名
		}
        // The signature request is already running, but its callback writes to text views that
        // initView assigns below; it relies on the response being handled after onCreate returns.
        initTitle();
        initView();
    }

	/**
	 * Posts the login token and account id to GET_EMAIL_TYPE, parses the response into
	 * EmailHomeBean and shows its signature; the receiving text view is chosen by account_id,
	 * whereas onActivityResult chooses by isMyAccount.
	 */
	private void getSignatue(final String account_id) {
		HashMap<String, String> params = new HashMap<>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("account_id",account_id);
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.params =params;
		helperBean.url = HttpAddress.GET_EMAIL_TYPE;
		HttpHelpers.xutilsPostRequest(this, helperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				if (result != null){
					// A null result or a bean that fails to parse leaves the text unchanged
					// without any message.
					final EmailHomeBean emailBean = CostUtil.prase(result, EmailHomeBean.class);
					if (emailBean != null){
						// runOnUiThread keeps the TextView update on the main thread whichever
						// thread delivers the callback.
						EmailAccountDetailActivity.this.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// For example, account_id "-1" puts the signature in the my-tag
								// text and any other id puts it in the other-tag text; a null
								// signature is shown as an empty string.
								if (account_id.equals("-1")){
									email_account_detail_my_tag_tv.setText(emailBean.getSignature() == null ? "" : emailBean.getSignature());
								}else {
									email_account_detail_other_tag_tv.setText(emailBean.getSignature() ==null ? "" :emailBean.getSignature());
								}
							}
						});
					}
				}
			}
			@Override
			public void onFailure(HttpException e, String s) {
				// Only request failures reach here; a reply that cannot be parsed is handled in
				// onSuccess.
				Toast.makeText(EmailAccountDetailActivity.this,EmailAccountDetailActivity.this.getString(R.string.network_request_failed_later_try_again),Toast.LENGTH_SHORT).show();
			}
		});
	}

    private void initView()
    {
        email_account_detail_my_tag_rl = (RelativeLayout) findViewById(R.id.email_account_detail_my_tag_rl);
        email_account_detail_set_rl = (RelativeLayout) findViewById(R.id.email_account_detail_set_rl);
        email_account_detail_other_tag_rl = (RelativeLayout) findViewById(R.id.email_account_detail_other_tag_rl);
        email_account_detail_delete_bt = (Button) findViewById(R.id.email_account_detail_delete_bt);
        email_account_detail_my_tag_tv = (TextView) findViewById(R.id.email_account_detail_my_tag_tv);
        email_account_detail_other_tag_tv = (TextView) findViewById(R.id.email_account_detail_other_tag_tv);
        email_caaount_detail_other_ll = (LinearLayout) findViewById(R.id.email_caaount_detail_other_ll);

        email_account_detail_my_tag_rl.setOnClickListener(this); // 我的邮箱tag
        email_account_detail_set_rl.setOnClickListener(this); // 账号设置
		rl_set_avatar.setOnClickListener(this);//显示邮箱头像选项
        email_account_detail_other_tag_rl.setOnClickListener(this); // 其他添加邮箱的tag
        email_account_detail_delete_bt.setOnClickListener(this);
        // isMyAccount shows the my-tag row alone; otherwise the other-account container, settings
        // row and delete button are shown. The delete visibility set here is overwritten by the
        // account_id check below.
        if (isMyAccount)
        {
            email_account_detail_my_tag_rl.setVisibility(View.VISIBLE);
            email_account_detail_set_rl.setVisibility(View.GONE);
            email_account_detail_other_tag_rl.setVisibility(View.GONE);
            email_account_detail_delete_bt.setVisibility(View.GONE);
        }
        else
        {
            email_account_detail_my_tag_rl.setVisibility(View.GONE);
            email_caaount_detail_other_ll.setVisibility(View.VISIBLE);
            email_account_detail_set_rl.setVisibility(View.VISIBLE);
            email_account_detail_delete_bt.setVisibility(View.VISIBLE);
        }
        // Delete ends visible exactly when account_id is a real id: with isMyAccount true and
        // account_id "5" it is VISIBLE, with null or "-1" it is GONE, whatever the branch above
        // did.
        if (account_id == null || account_id.equals("-1"))
        {
            email_account_detail_delete_bt.setVisibility(View.GONE);
        }
        else
        {
            email_account_detail_delete_bt.setVisibility(View.VISIBLE);

        }
        // A null account_id also hides the avatar row, since "-1".equals(null) is false.
        if (!"-1".equals(account_id)){
            rl_set_avatar.setVisibility(View.GONE);
        }
        // The switch image starts from the stored preference so it matches the value the avatar
        // row toggles.
        boolean show_icon = UserPreferenceUtil.getInstance().getEmailShowIcon(EmailAccountDetailActivity.this);
        email_setting_show_icon_iv.setImageResource(show_icon ? R.drawable.switch_on:R.drawable.switch_off);

    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Both tag rows launch the same input screen with request code 0; onActivityResult
            // tells them apart only through isMyAccount.
            case R.id.email_account_detail_my_tag_rl:
                Intent myTagIntent = new Intent(this, EmailAccountDetailInputTagActivity.class);
                myTagIntent.putExtra("account_id", account_id);
                startActivityForResult(myTagIntent, 0);
                break;

            // Account settings are opened without a request code, so nothing on this screen
            // refreshes when that screen closes.
            case R.id.email_account_detail_set_rl:
                Intent settingIntent = new Intent(this, EmailAccountDetailSettingActivity.class);
                settingIntent.putExtra("account_id", account_id);
                startActivity(settingIntent);
                break;

            case R.id.email_account_detail_other_tag_rl:
                Intent otherTagIntent = new Intent(this, EmailAccountDetailInputTagActivity.class);
                otherTagIntent.putExtra("account_id", account_id);
                startActivityForResult(otherTagIntent, 0);
                break;
			/*切换邮箱icon显示*/
			case R.id.rl_set_avatar:
				// Reads the stored value, shows the opposite switch image and saves the negation:
				// a stored true becomes switch_off on screen and false in preferences.
				boolean show_icon = UserPreferenceUtil.getInstance().getEmailShowIcon(EmailAccountDetailActivity.this);
				email_setting_show_icon_iv.setImageResource(show_icon ? R.drawable.switch_off:R.drawable.switch_on);
				UserPreferenceUtil.getInstance().setEmailShowIcon(EmailAccountDetailActivity.this,show_icon ? false:true);
				break;
            case R.id.email_account_detail_delete_bt:
                // The email_del_pop layout supplies its own cancel and confirm buttons; setView
                // with zero spacing lets it fill the dialog.
                View v = View.inflate(this, R.layout.email_del_pop, null);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                dialog = builder.create();
                dialog.setView(v, 0, 0, 0, 0);

                Button btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
                Button btn_confirm = (Button) v.findViewById(R.id.btn_confirm);
                btn_cancel.setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        dialog.dismiss();
                    }
                });
                // Confirm leaves the dialog open; deleteAccount dismisses it only after the server
                // reports success.
                btn_confirm.setOnClickListener(new View.OnClickListener()
                {
                    @Override public void onClick(View v)
                    {
                        deleteAccount();
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * 删除邮箱账号
     */
    private void deleteAccount()
    {
        // Shows a progress dialog, posts the token and the bean's account id encrypted to
        // WEIYOU_ACCOUNT_DELETE and handles the JSON reply in the callback.
        ProgressDialogUtils.showProgress(getString(R.string.toast_meeting_prompt_18), this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("account_id", emailaccount.getAccount_id());
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.WEIYOU_ACCOUNT_DELETE;

        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>()
        {
            @Override public void callback(String url, String result, AjaxStatus state)
            {
                if (result != null)
                {
                    System.out.println(HttpAddress.WEIYOU_ACCOUNT_DELETE + ":" + result);
                    JSONObject jsonObj;
                    try
                    {
                        jsonObj = new JSONObject(result);
                        // A nonzero code is passed as a string to ShowServiceMessage while the
                        // screen and dialog stay open; code 0 means the account was deleted.
                        if (jsonObj.getInt("code") != 0)
                        {
                            ShowServiceMessage.Show(EmailAccountDetailActivity.this, jsonObj.getInt("code") + "");
                        }
                        else
                        {
                            Toast.makeText(EmailAccountDetailActivity.this, getString(R.string.toast_micro_chat_prompt_6), Toast.LENGTH_SHORT).show();
                            ProgressDialogUtils.hideProgress();
                            if (dialog != null)
                            {
                                dialog.dismiss();
                            }
                            // Subscribers receive the deleted account's id as a String event, then
                            // the screen closes.
                            EventBus.getDefault().post(emailaccount.getAccount_id());
                            finish();
                        }
                    }
                    catch (JSONException e)
                    {
                        // A reply that is not valid JSON or lacks an integer code closes the
                        // screen without a message.
                        ProgressDialogUtils.hideProgress();
                        finish();
                        e.printStackTrace();
                    }
                }
                // Runs for every outcome, including a null result, so the progress dialog is not
                // left showing; on success it repeats the earlier hide.
                ProgressDialogUtils.hideProgress();
            }

        });
    }

    /**
     * Handles only request code 0 from the tag input screen with RESULT_OK and data; a cancelled
     * input leaves the tag text as it was.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK)
        {
            if (data != null)
            {
                switch (requestCode)
                {
                    case 0:
                        if (isMyAccount)
                        {
                            // The new tag is read from the "tag" extra set by the input screen.
                            email_account_detail_my_tag_tv.setText(data.getExtras().getString("tag"));
                        }
                        else
                        {
                            email_account_detail_other_tag_tv.setText(data.getExtras().getString("tag"));
                        }
                        break;
                }
            }
        }
    }

    /**
     * View.setBackground was added in API 16; the annotation suppresses the lint check for that
     * call below.
     */
    @SuppressLint("NewApi")
    private void initTitle()
    {
        super.initDefaultTitle();
        btn_title_left.setVisibility(View.VISIBLE);
        btn_title_left.setBackgroundResource(R.drawable.pub_back);
        btn_title_left_txt.setVisibility(View.GONE);
        btn_title_left.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });

        txt_title.setText("设置");

        iv_title_ver_line_right.setVisibility(View.GONE);
        // INVISIBLE rather than GONE hides the right button while keeping its space in the title
        // bar.
        btn_title_right.setVisibility(View.INVISIBLE);
        btn_title_right.setBackground(null);
    }

}
