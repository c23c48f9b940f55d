/*
 * Screen for converting overtime hours into leave coupons. initVariable reads an
 * ExtraWorkRemainder parcel from the "extra_work" extra, and initData shows its redeemable hours
 * and unused coupon count. The confirm button validates the typed hours and calls submit, which
 * posts change_num. After a successful exchange, getExtraWorkTime refetches the balance, posts it
 * on the default EventBus and closes the screen. Each callback reads errorCode and jsonObjectDate
 * from the same HttpHelperBean it passed to HttpHelpers.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.clock.bean.ExtraWorkRemainder;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class ConvertDaoXiuHourActivity extends FrameActivity {
    @Bind(R.id.txt_hour_count_title)
    TextView mTxtHourCountTitle;
    @Bind(R.id.edit_use_hour)
    EditText mEditUseHour;
    /**
     * The balance rendered by setView. It is taken from the intent in initVariable and replaced by
     * the refreshed copy after a successful exchange.
     */
    ExtraWorkRemainder mExtraWorkRemainder;

    /**
     * Only errorCode 0 with a parsable body updates the view, posts the object and finishes. Code
     * -1, any other code, or a null parse closes the dialog silently. An exception shows a toast.
     */
    void getExtraWorkTime() {
        ProgressDialogUtils.showProgress("获取最新数据...",false,this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        final HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_EXTRA_WORK;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Hiding here also closes the dialog that submit leaves open on success.
                ProgressDialogUtils.hideProgress();
                try {
                    if (-1 != httpHelperBean.errorCode) {
                        if (httpHelperBean.errorCode == 0) {
                            String json = httpHelperBean.jsonObjectDate;
                            mExtraWorkRemainder = ExtraWorkRemainder.json(json);
                            if (mExtraWorkRemainder != null) {
                                setView();
                                // Posted before finish, so EventBus subscribers receive the new
                                // balance as this screen closes.
                                EventBus.getDefault().post(mExtraWorkRemainder);
                                finish();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ConvertDaoXiuHourActivity.this, "服务器忙, 获取调休券失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ConvertDaoXiuHourActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    void submit() {
        ProgressDialogUtils.showProgress("正在兑换调休券", false, this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        // The field's raw text is sent unparsed; the only local check is in onOptionsMenu1Click.
        params.put("change_num", mEditUseHour.getText().toString());
        final HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.EXTRA_WORK_CHANGE_DO;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    if (-1 != httpHelperBean.errorCode) {
                        // The progress dialog stays open here; getExtraWorkTime shows its own, and
                        // that callback hides it.
                        if (httpHelperBean.errorCode == 0) {
                            Toast.makeText(ConvertDaoXiuHourActivity.this, "兑换调休券成功", Toast.LENGTH_SHORT).show();
                            getExtraWorkTime();
                        } else {
                            ProgressDialogUtils.hideProgress();
                            // Any other code is passed to ShowServiceMessage as a string.
                            ShowServiceMessage.Show(ConvertDaoXiuHourActivity.this, httpHelperBean.errorCode + "");
                        }
                    } else {
                        // An errorCode of -1 closes the dialog with no message.
                        ProgressDialogUtils.hideProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ProgressDialogUtils.hideProgress();
                    Toast.makeText(ConvertDaoXiuHourActivity.this, "服务器忙, 兑换调休券失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(ConvertDaoXiuHourActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        setView();
    }

    private void setView() {
        // mExtraWorkRemainder must be non-null whenever this runs, both from initData and after a
        // refresh.
        int can_change_total = mExtraWorkRemainder.can_change_total;
        int remain_total = mExtraWorkRemainder.remain_total;
        mTxtHourCountTitle.setText(Html.fromHtml("您当前可兑换调休<font color='#7BA749'>" + can_change_total + "</font>小时, 未使用调休券<font color='#7BA749'>" + remain_total + "</font>张"));
    }

    @Override
    protected void initView() {
        // Puts the cursor after any prefilled text in the hour field.
        mEditUseHour.setSelection(mEditUseHour.getText().length());
    }

    @Override
    protected void initVariable() {
        mExtraWorkRemainder = getIntent().getParcelableExtra("extra_work");
    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
    }

    @Override
    protected void onOptionsMenu1Click() {
        // The exact text "0" and an empty field are blocked. Any other input goes to
        // the server.
        if (mEditUseHour.getText().toString().equals("0") || mEditUseHour.getText().length() == 0) {
            Toast.makeText(this, "请填写兑换时间", Toast.LENGTH_SHORT).show();
        } else {
            submit();
        }
    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, finish and a horizontal slide exit transition are
        // applied.
        super.onBackPressed();
        finish();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    protected int getOptionsMenu1() {
        return R.drawable.icon_confirm_white;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("兑换调休券");
    }

    @Override
    protected int getContentView() {
        return R.layout.convert_daoxiuhour_layout;
    }
}
