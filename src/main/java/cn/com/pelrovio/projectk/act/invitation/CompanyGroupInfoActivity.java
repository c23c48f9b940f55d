/*
 * Shows the details of the user's company group. onCreate sets the layout, binds the views, sets a
 * provisional title and posts an encrypted request carrying the login token. The response callback
 * parses the JSON "data" object into a CompanyInfoBean kept in the bean field, then sends
 * SUCCESS_REQUEST to mHandler. The handler hides the progress layout and calls setContent, which
 * copies bean into the text views, so bean must be set before that message is sent. A bad status,
 * an unparsable body or a missing bean shows a connection-error toast, and a non-zero "code" goes
 * to ShowServiceMessage.
 */
package cn.com.pelrovio.projectk.act.invitation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @description 企业群资料
 */
public class CompanyGroupInfoActivity extends BaseActivity {
    @Bind(R.id.name_company_tv)
    TextView             name_company_tv;
    @Bind(R.id.id_code_tv)
    TextView             id_code_tv;
    @Bind(R.id.version_ofthe_type_tv)
    TextView             version_ofthe_type_tv;
    @Bind(R.id.date_of_registration_tv)
    TextView             date_of_registration_tv;
    @Bind(R.id.end_due_date_tv)
    TextView             end_due_date_tv;
    @Bind(R.id.current_employees__tv)
    TextView             current_employees__tv;
    @Bind(R.id.space_use_tv)
    TextView             space_use_tv;
    @Bind(R.id.progress_document_detail)
    RelativeLayout       progress_document_detail;

    /**
     * Null until a response has been parsed; written by the request callback and read only by
     * setContent.
     */
    private CompanyInfoBean bean;
    private AQuery       maq;

    /**
     * Values of Message.what that mHandler reacts to: SUCCESS_REQUEST fills the views and
     * FALSE_REQUEST does nothing.
     */
    private final int    SUCCESS_REQUEST = 100;
    private final int    FALSE_REQUEST   = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.invitation_companygroup_layout);
        super.onCreate(savedInstanceState);
        // Runs after setContentView because ButterKnife.bind inside initVariable looks the views
        // up in that layout. The request starts only once those views exist for the handler to
        // fill.
        initVariable();
        loadData();
    }

    private void loadData() {
        // Three parameters are sent: the stored login token plus the fixed source and version
        // values.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        HttpHelperBean httpbean = new HttpHelperBean();
        httpbean.params = params;
        httpbean.url = HttpAddress.COMPANY_INFOMATION;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpbean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                super.callback(url, object, status);
                LogUtils.messageLog("COMPANY_INFOMATION", "," + object);
                // Only an HTTP 200 with a body is parsed; any other status or a null body ends in
                // the toast in the last else.
                if (status.getCode() == 200 && object != null) {
                    try {
                        JSONObject json = null;
                        try {
                            json = new JSONObject(object);
                        } catch (JSONException e) {
                            // If the body does not parse, it is retried once without its first
                            // character. A second failure reaches the outer catch, which shows the
                            // connection-error toast.
                            json = new JSONObject(object.substring(1));
                        }
                        // getInt throws when "code" is missing or not a number. That lands in the
                        // outer catch, which shows the connection-error toast.
                        if (json.getInt("code") == 0) {
                            try {
                                // If "data" is absent, data is null and the first optString
                                // throws. That is caught below and the field bean stays unset.
                                JSONObject data = json.optJSONObject("data");
                                CompanyInfoBean bean = new CompanyInfoBean();
                                bean.setCompany_name(data.optString("company_name"));
                                bean.setInvite_code(data.optString("invite_code"));
                                bean.setType_title(data.optString("type_title"));
                                bean.setRegistr_time(data.optString("registr_time"));
                                bean.setEnd_time(data.optString("end_time"));
                                // optInt gives 0 when member_count is absent or not numeric, and
                                // optString gives an empty string for missing text fields.
                                bean.setMember_count(data.optInt("member_count"));
                                bean.setMax_space(data.optString("max_space"));
                                // Stored only after every field has been read, so a failure part
                                // way leaves the earlier value, or null, in place.
                                CompanyGroupInfoActivity.this.bean = bean;
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                            // setContent dereferences bean, so the success message is sent only
                            // after a bean has been stored; otherwise the connection-error toast
                            // is shown.
                            if (CompanyGroupInfoActivity.this.bean != null)
                                mHandler.sendEmptyMessage(SUCCESS_REQUEST);
                            else
                                Toast.makeText(CompanyGroupInfoActivity.this, getResources().getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                        } else {
                            // The server's non-zero code is passed on as a string. No views are
                            // filled and the progress layout stays visible.
                            ShowServiceMessage.Show(getBaseContext(), json.getString("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(CompanyGroupInfoActivity.this, getResources().getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(CompanyGroupInfoActivity.this, getResources().getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 
     * @description 设置内容
     */
    private void setContent() {
        // Replaces the provisional title that initVariable set from the global user info.
        setTitle(getString(R.string.company_grou_infomation));
        name_company_tv.setText(bean.getCompany_name());

        // Focus, click, long-click, the arrow-key movement method and the spannable buffer
        // together let the invite code text take a cursor and a selection, unlike the other plain
        // text views.
        id_code_tv.setFocusableInTouchMode(true);
        id_code_tv.setFocusable(true);
        id_code_tv.setClickable(true);
        id_code_tv.setLongClickable(true);
        id_code_tv.setMovementMethod(ArrowKeyMovementMethod.getInstance());
        id_code_tv.setText(bean.getInvite_code(),TextView.BufferType.SPANNABLE );
        
        version_ofthe_type_tv.setText(bean.getType_title());
        date_of_registration_tv.setText(bean.getRegistr_time());
        // 判断是否是永久
        String end_time = bean.getEnd_time();
        // An end time containing 1970 is shown as permanent; for example, "1970-01-01 08:00:00"
        // gives 永久. A null end time skips this check, and the concatenation below then shows
        // "null".
        if (end_time != null && end_time.contains("1970")) {
            end_due_date_tv.setText("永久");
        } else {
            end_due_date_tv.setText(bean.getEnd_time() + "");
        }

        // The number and the suffix get different colours. For member_count 12, numS is "12人" with
        // length 3, so the first span covers 0 to 2 ("12") and the second covers 2 to 3 ("人"). The
        // suffix is always one character, so a count of 0 still gives valid ranges.
        String numS = bean.getMember_count() + "人";
        SpannableStringBuilder ssb = new SpannableStringBuilder(numS);
        ForegroundColorSpan awesomeSpan = new ForegroundColorSpan(getResources().getColor(R.color.green_light_7a));
        ForegroundColorSpan awesomeSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.notice_deep_gray));
        ssb.setSpan(awesomeSpan, 0, (numS.length() - 1), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(awesomeSpan2, (numS.length() - 1), numS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        current_employees__tv.setText(ssb);
        space_use_tv.setText(bean.getMax_space());
    }

    /**
     * 
     * @description handler
     */
    Handler mHandler = new Handler() {
        // The handler was built with the default constructor while the activity was being
        // constructed, so it runs on the main thread, where setContent may touch the views.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESS_REQUEST:
                    // The spinner is hidden only here. On every failure path it stays visible
                    // beside the toast.
                    progress_document_detail.setVisibility(View.GONE);
                    setContent();
                    break;
                case FALSE_REQUEST:

                    break;
            }
        }
    };

    private void initVariable() {
        ButterKnife.bind(this);

        maq = new AQuery(this);
        // Provisional title shown while the request is running.
        setTitle(GlobalVar.UserInfo.company_name);
    }

}
