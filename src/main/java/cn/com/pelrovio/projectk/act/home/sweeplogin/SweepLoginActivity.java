/*
 * Shows the signed-in user's avatar and name and, when the submit view is tapped, posts the saved
 * login token together with a scanned QR code to the sweep-login address. The code arrives as an
 * intent extra put there by startThisAct, is read in initData and kept in mSweepCode until
 * toSubmitLogin sends it. The member name comes from the stored user info preference, while the
 * avatar path is read from GlobalVar.UserInfo. A reply whose "code" field is "0" closes the
 * screen, any other code is passed to ShowServiceMessage, and network or parse failures show the
 * servers-busy toast.
 */
package cn.com.pelrovio.projectk.act.home.sweeplogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.BaseActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 扫码登录页面
 */

public class SweepLoginActivity extends BaseActivity {

    /**
     * 扫码二维码传递的code
     */
    private static final String INT_CODE_EXTRA = "INT_CODE_EXTRA";
    private TextView tvsubmit;
    private TextView tvusername;
    private CircleImageView ivavater;
    private RelativeLayout rlbar;
    private TextView tvclose;
    private Member_id_info mMember;
    /**
     * Scanned QR code taken from the launching intent and sent as the "qrcode" parameter on
     * submit; it stays null if the extra was missing.
     */
    private String mSweepCode;

    /**
     * Launch path that sets INT_CODE_EXTRA; without that extra, initData shows an error toast and
     * finishes the activity.
     */
    public static void startThisAct(Context context, String code) {
        Intent intent = new Intent(context, SweepLoginActivity.class);
        intent.putExtra(INT_CODE_EXTRA, code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sweep_login);
    }

    @Override
    public void setupViews() {
        // These lookups need the act_sweep_login layout set in onCreate to be in place already.
        // initData must run after them because it writes into tvusername and ivavater, and
        // initListener registers on tvclose and tvsubmit.
        tvsubmit = (TextView) findViewById(R.id.tv_submit);
        tvusername = (TextView) findViewById(R.id.tv_username);
        ivavater = (CircleImageView) findViewById(R.id.iv_avater);
        rlbar = (RelativeLayout) findViewById(R.id.rl_bar);
        tvclose = (TextView) findViewById(R.id.tv_close);

        initData();
        initListener();
    }

    private void initData() {
        Intent intent = getIntent();
        // finish() does not return from this method, so the member lookup and avatar loading below
        // still run after the error toast.
        if (intent != null && intent.hasExtra(INT_CODE_EXTRA)) {
            mSweepCode = intent.getStringExtra(INT_CODE_EXTRA);
        } else {
            Toast.makeText(mContext,"数据传输错误",Toast.LENGTH_SHORT).show();
            finish();
        }

        try {

            // The stored user info string is parsed into mMember, whose member name fills
            // tvusername below. Only a NullPointerException is caught here.
            String strMember = UserPreferenceUtil.getInstance().getUserInfo(this);
            mMember = Member_id_info.json2Obj(strMember);
        } catch (NullPointerException e) {
            e.printStackTrace();
            Toast.makeText(this,"未查询到该用户的数据",Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // An avatar value containing "http" is used as a full URL, and any other value is treated
        // as a path and prefixed with HttpAddress.GL_ADDRESS. Both branches pass the default
        // avatar drawable in the image options.
        if(GlobalVar.UserInfo.avatar.contains("http")){
          BaseApplication
            .getImageLoader().displayImage(GlobalVar.UserInfo.avatar, ivavater,
            BaseApplication.getImageOptions(R.drawable.user_default_avator));

      }else{
          BaseApplication
            .getImageLoader().displayImage(HttpAddress.GL_ADDRESS+GlobalVar.UserInfo.avatar, ivavater,
            BaseApplication.getImageOptions(R.drawable.user_default_avator));

      }

        tvusername.setText(mMember.getMember_name());
    }

    private void initListener() {
        tvclose.setOnClickListener(this);
        tvsubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first. Ids other than close and submit fall through without
        // any action here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_close:
                finish();
                break;
            case R.id.tv_submit:
                toSubmitLogin();
                break;
        }
    }

    /**
     * 提交登录
     */
    private void toSubmitLogin() {
        // The POST body pairs the token from Login_util with the scanned code from mSweepCode.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Login_util.getInstance().getToken(this));
        map.put("qrcode", mSweepCode);

        // Both callbacks hide this dialog before doing anything else, so it goes away on success,
        // on a server error code and on network failure.
        ProgressDialogUtils.showProgress("正在提交请求...",false,this);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.SWEEP_LOGIN_URL;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    String result = responseInfo.result;
                    JSONObject object = new JSONObject(result);
                    // getString throws if "code" is missing, which like malformed JSON lands in
                    // the catch and shows the servers-busy toast. Only the exact string "0" counts
                    // as success.
                    String code = object.getString("code");
                    if ("0".equals(code)) {
                        Toast.makeText(SweepLoginActivity.this,"登录成功",Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        ShowServiceMessage.Show(SweepLoginActivity.this, code);
                    }
                } catch (Exception e) {
                    Toast.makeText(SweepLoginActivity.this,R.string.toast_servers_busy,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(SweepLoginActivity.this,R.string.toast_servers_busy,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
