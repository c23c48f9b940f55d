/*
 * Displays the outcome of a check-in or check-out from a result object passed in the intent under
 * "result". initVariable reads that object and sends a visiting-info request with its typeId.
 * initView and setActionBarTitle fill the time, headline, location with distance, type, subject,
 * address and intro from the same object. Both of them skip all filling when the object is null.
 * The request's reply only shows up as toasts or service messages when it fails or returns a
 * non-zero code.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.text.format.Time;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.crm.checkin.bean.CheckinResult;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 签到结果页面
 */

public class CRMClientCheckinResultActivity extends FrameActivity {
    @Bind(R.id.txt_checkin_result)
    TextView txtCheckinResult;
    @Bind(R.id.txt_time)
    TextView txtTime;
    @Bind(R.id.txt_location)
    TextView txtLocation;
    @Bind(R.id.type_name)
    TextView txtTypeName;
    @Bind(R.id.txt_subject_title)
    TextView txtSubjectTitle;
    @Bind(R.id.txt_subject_value)
    TextView txtSubjectValue;
    @Bind(R.id.txt_address_value)
    TextView txtAddressValue;
    @Bind(R.id.txt_intro)
    TextView txtIntro;
    @Bind(R.id.title_wrapper)
    View titleWrapper;

    /**
     * Set in initVariable; initView and setActionBarTitle read it after that.
     */
    private CheckinResult mCheckinResult;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        if (mCheckinResult != null) {
            Time time = new Time();
            // checkTime is in seconds, so it is scaled to milliseconds. The long literal keeps the
            // product from overflowing an int.
            time.set(mCheckinResult.checkTime * 1000L);
            txtTime.setText(time.format("%Y-%m-%d %H:%M"));
            // checkType 1 marks a check-in. Any other value is shown as a check-out.
            txtTime.append(mCheckinResult.checkType == 1 ? " [签入]" : " [签出]");

            // When showTitle is false, the whole headline block is hidden instead of filled.
            if (mCheckinResult.showTitle) {
                txtCheckinResult.setText(String.format("您已在%s%s成功,祝工作愉快", time.format("%H:%M"), mCheckinResult.checkType == 1 ? "签入" : "签出"));
            } else {
                titleWrapper.setVisibility(View.GONE);
            }
            txtLocation.setText(mCheckinResult.getLocation()+"(距离目标地址"+mCheckinResult.distance+")");
            txtTypeName.setText(mCheckinResult.typeName);

            // Type ids 1 and 2 keep the layout's own subject label. All other ids relabel it
            // before the subject is set.
            if(mCheckinResult.typeId!=1&&mCheckinResult.typeId!=2)
            {
                txtSubjectTitle.setText("活动主题");
                txtSubjectValue.setText(mCheckinResult.getSubject());
            } else {
                txtSubjectValue.setText(mCheckinResult.getSubject());

            }
            txtAddressValue.setText(mCheckinResult.getAddress());
            // The intro line is hidden when it is null or empty.
            if (mCheckinResult.getIntro() != null && !mCheckinResult.getIntro().equals("")) {
                txtIntro.setText(mCheckinResult.getIntro());
            } else  {
                txtIntro.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void initVariable() {
        mCheckinResult =  getIntent().getParcelableExtra("result");
         // Reads typeId directly, so the intent must carry a result at this point.
         getVisitionInfo(mCheckinResult.typeId);

    }

    @Override
    protected void onActionBarLeftClick() {
        finish();
    }

    @Override
    protected void onOptionsMenu1Click() {

    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    protected int getOptionsMenu1() {
        return 0;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        // With no result, the title text is left unset.
        if (mCheckinResult != null) {
            if (mCheckinResult.getCheckType() == 1) {
                mTxtTitle.setText("签入成功");
            } else {
                mTxtTitle.setText("签出成功");
            }
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.crm_checkin_result_layout;
    }

    /**
     * Posts action_id to the visiting-info address. A non-200 status or a transport failure shows
     * the server-error toast. A non-zero code is passed to ShowServiceMessage as text. Parse
     * errors are only printed.
     */
    private void getVisitionInfo(int action_id) {

        HashMap<String, Object> params = new HashMap();
        params.put("action_id", action_id);

        HttpHelperBean helperBean = new HttpHelperBean();
        helperBean.url = HttpAddress.VISITING_INFO;
        helperBean.params = params;
        HttpHelpers.xutilsPostRequest(this, helperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.statusCode != 200) {
                    Toast.makeText(CRMClientCheckinResultActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        jsonObject.getString("data");
                    } else {
                        ShowServiceMessage.Show(CRMClientCheckinResultActivity.this, code+"");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(CRMClientCheckinResultActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
