/*
 * Lets the user change the account name. onCreate sets the layout, binds views and loads the
 * stored member from preferences, in that order. Submit rejects a blank trimmed value, then posts
 * the token and the new account name. On response code 0 it rewrites the stored member with the
 * new name, saves the old password under the new name, returns RESULT_OK and closes with a slide.
 * Other codes show the server message for that code.
 */
package cn.com.pelrovio.projectk.act.personalcenter;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateAccountActivity extends Activity {

    @Bind(R.id.img_back)
    ImageView imgBack;
    @Bind(R.id.txt_primary)
    TextView txtTitle;
    @Bind(R.id.img_submit)
    TextView imgSubmit;
    @Bind(R.id.edit_account)
    EditText editAccount;
    /**
     * Loaded from the stored user JSON in initVariable; saveUserData reads and changes it.
     */
    Member_id_info mMember;


    @OnClick({R.id.img_back, R.id.img_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.img_submit:
                // Whitespace-only input is rejected: "  " trims to "", which has length 0.
                if (editAccount.getText().toString().trim().length() == 0) {
                    android.widget.Toast.makeText(this, "帐号不能为空", android.widget.Toast.LENGTH_SHORT).show();
                    return;
                }
                // The trimmed text is sent, so " bob " is submitted as "bob".
                submit(editAccount.getText().toString().trim());
                break;
        }
    }

    private void submit(final String account) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("account", account);
        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.ACCOUNT_UPDATE_DO;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both callbacks hide the progress dialog, whatever the outcome.
                ProgressDialogUtils.hideProgress();
                if (responseInfo.result == null) {
                    android.widget.Toast.makeText(UpdateAccountActivity.this, "修改失败", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("zj", "result=" + responseInfo.result);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(responseInfo.result);
                        // A missing or non-integer "code" throws; the exception is caught below
                        // and only printed, so the user sees no message.
                        if (jsonObject.getInt("code") != 0) {
                            ShowServiceMessage.Show(UpdateAccountActivity.this, jsonObject.getString("code"));
                        } else {
                            // Runs only for code 0; saveUserData finishes the screen, and the
                            // toast is shown after that call returns.
                            saveUserData(account);
                            android.widget.Toast.makeText(UpdateAccountActivity.this, "修改成功", android.widget.Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Network failure hides the progress dialog and shows nothing else.
                ProgressDialogUtils.hideProgress();
            }
        });
    }

    void saveUserData(String account) {
        UserPreferenceUtil userPreferenceUtil = UserPreferenceUtil.getInstance();
        // The password must be read with the old account name before the next line overwrites it;
        // reversing the two lines would look it up under the new name.
        String password = userPreferenceUtil.getPWbyUM(this, mMember.getAccount());
        mMember.setAccount(account);
        userPreferenceUtil.setUserInfo(this, new Gson().toJson(mMember));
        // Stores the password under the new account name, so it stays linked to the renamed
        // account.
        userPreferenceUtil.setNameList(this, account, password);
        setResult(RESULT_OK);
        finish();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    private void initVariable() {
        String userJson = UserPreferenceUtil.getInstance().getUserInfo(this);
        mMember = Member_id_info.json2Obj(userJson);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_account_layout);
        // Binding must come before initVariable and before any click, because onClick reads
        // editAccount.
        ButterKnife.bind(this);
        initVariable();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

}
