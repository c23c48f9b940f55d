/*
 * Shows one member's monthly visit summary. initVariable sets mCurrentTime from an optional "time"
 * extra in milliseconds; initView and initData both rely on that value. initView prints the month.
 * initData posts the member id, year and month to the monthly-report endpoint. When the response
 * has code 0, setView fills eight fields: visiting days and distinct clients as array lengths, the
 * action count as received, distance in metres or kilometres, and counts for action types 1 to 4.
 * A progress dialog covers the request, and failures are reported by toast or printed.
 */
package cn.com.pelrovio.projectk.act.crm.checkin;

import android.text.TextUtils;
import android.text.format.Time;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拜访概况
 */
public class CRMClientCheckinOverviewActivity extends FrameActivity {


    @Bind(R.id.txt_month_title)
    TextView txtMonthTitle;
    @Bind(R.id.txt_value_1)
    TextView txtValue1;
    @Bind(R.id.txt_value_2)
    TextView txtValue2;
    @Bind(R.id.txt_value_3)
    TextView txtValue3;
    @Bind(R.id.txt_value_4)
    TextView txtValue4;
    @Bind(R.id.txt_value_5)
    TextView txtValue5;
    @Bind(R.id.txt_value_6)
    TextView txtValue6;
    @Bind(R.id.txt_value_7)
    TextView txtValue7;
    @Bind(R.id.txt_value_8)
    TextView txtValue8;
    /**
     * 当月日期
     */
    private Time mCurrentTime = new Time();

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
    protected void initListener() {

    }

    @Override
    protected void initData() {

        // An empty or absent "member_id" extra falls back to the logged-in user's id.
        String member_id = getIntent().getStringExtra("member_id");
        if (TextUtils.isEmpty(member_id)) {
            member_id = GlobalVar.UserInfo.member_id;
        }
        // Time.month counts from 0, so adding 1 gives the 1–12 month the request sends; March is
        // stored as 2 and sent as 3.
        loadData(member_id, mCurrentTime.year, mCurrentTime.month+1);
    }

    private void loadData(String member_id, int year, int month) {
        // Shown before the request; both onSuccess and onFailure hide it again.
        ProgressDialogUtils.showProgress("加载中...", false, this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        // Every parameter is sent as a string, and String.valueOf turns a null member_id into the
        // text "null".
        params.put("member_id", String.valueOf(member_id));
        params.put("year", String.valueOf(year));
        params.put("month", String.valueOf(month));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CLIENT_MONTH_REPORT;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    // A null body shows the service-error toast and a non-zero code shows the
                    // server-error toast. JSON that fails to parse is only printed, and the fields
                    // keep their current text.
                    if (responseInfo.result != null) {
                        System.out.println("CRM_CLIENT_MONTH_REPORT =" + responseInfo.result);
                        JSONObject resultObject = new JSONObject(responseInfo.result);
                        int code = resultObject.getInt("code");
                        if (code == 0) {
                            // If "data" is missing, getJSONObject throws a JSONException, which
                            // the catch below prints.
                            JSONObject dataJsonObject = resultObject.getJSONObject("data");
                            setView(dataJsonObject);
                        } else {
                            Toast.makeText(CRMClientCheckinOverviewActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(CRMClientCheckinOverviewActivity.this, R.string.error_service, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(CRMClientCheckinOverviewActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * All figures are read inside one try, and getString and getInt throw on a missing key. So the
     * first absent key stops every later field from being set, while fields already set keep their
     * new values.
     */
    private void setView(JSONObject dataJsonObject) {
        try {
            if (dataJsonObject != null) {
                String visitingDays = dataJsonObject.getString("visiting_days");
                // The raw value is checked as a string first, so an empty string or "[]" leaves
                // the field unchanged instead of showing 0. Otherwise the day count is the array
                // length: [3,5,9] shows 3天.
                if (visitingDays != null && !visitingDays.equals("") && !visitingDays.equals("[]")) {
                    JSONArray visitingDaysJsonArray = dataJsonObject.getJSONArray("visiting_days");
                    if (visitingDaysJsonArray != null) {
                        txtValue1.setText(visitingDaysJsonArray.length() + "天");
                    }
                }
                String all_uniqid_client = dataJsonObject.getString("all_uniqid_client");
                if (all_uniqid_client != null && !all_uniqid_client.equals("") && !all_uniqid_client.equals("[]")) {
                    // Distinct clients are counted the same way, as the array length.
                    JSONArray allUniqidClientJsonArray = dataJsonObject.getJSONArray("all_uniqid_client");
                    if (allUniqidClientJsonArray != null) {
                        txtValue2.setText(allUniqidClientJsonArray.length() + "个");
                    }
                }
                String allActionNum = dataJsonObject.getString("all_action_num");
                // The total action count is shown exactly as the string received, with no numeric
                // parsing.
                txtValue3.setText(allActionNum + "次");

                int odo = dataJsonObject.getInt("all_odo");
                // Values below 1000 are shown in metres. From 1000 up, the value is divided by
                // 1000 and formatted with two decimals: 1234 becomes 1.23公里 and 1000 becomes
                // 1.00公里.
                if (odo < 1000) {
                    txtValue4.setText(odo + "米");
                } else {
                    DecimalFormat df = new DecimalFormat("######0.00");
                    double distance = odo / 1000.0;
                    txtValue4.setText(df.format(distance) + "公里");
                }

                // 得到action_type 字段的内容
                Map<String, Object> allActionTypeMap = new HashMap<>();
                String all_action_num_by_type = dataJsonObject.getString("all_action_num_by_type");
                if (all_action_num_by_type != null && !all_action_num_by_type.equals("") && !all_action_num_by_type.equals("[]")) {
                    Gson gson = new Gson();
                    // The map is untyped, so Gson gives JSON numbers back as Double; whole values
                    // are shown without the decimal part. A non-object string makes this
                    // throw, which the outer catch absorbs.
                    allActionTypeMap = gson.fromJson(all_action_num_by_type,
                            new HashMap<String, Object>().getClass());
                    // Keys "1" to "4" fill txtValue5 to txtValue8. Any other key is ignored, and a
                    // missing key leaves its field unchanged.
                    if (allActionTypeMap != null && allActionTypeMap.size() != 0) {
                        if (allActionTypeMap.get("1") != null) {
                            String type1=formatCount(allActionTypeMap.get("1"));
                            txtValue5.setText(type1 + "次");
                        }
                        if (allActionTypeMap.get("2") != null) {
                            String type2=formatCount(allActionTypeMap.get("2"));
                            txtValue6.setText(type2+ "次");
                        }
                        if (allActionTypeMap.get("3") != null) {
                            String type3=formatCount(allActionTypeMap.get("3"));
                            txtValue7.setText(type3 + "次");
                        }
                        if (allActionTypeMap.get("4") != null) {
                            String type4=formatCount(allActionTypeMap.get("4"));
                            txtValue8.setText(type4 + "次");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A Double with no fractional part loses its ".0": 3.0 gives "3" while 2.5 stays "2.5".
     * Infinities, NaN (which fails the floor comparison) and non-Double values fall through to
     * toString.
     */
    private String formatCount(Object value) {
        if (value instanceof Double) {
            double d = (Double) value;
            if (!Double.isInfinite(d) && d == Math.floor(d)) {
                return String.valueOf((long) d);
            }
        }
        return value.toString();
    }

    @Override
    protected void initView() {
        // The pattern gives a four-digit year and a two-digit month joined by a hyphen.
        txtMonthTitle.setText(mCurrentTime.format("%Y-%m"));
    }

    @Override
    protected void initVariable() {
        // Without a "time" extra the current time is used, so by default the current month is
        // shown.
        long time = getIntent().getLongExtra("time", System.currentTimeMillis());
        mCurrentTime.set(time);
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("概况一览");
    }

    @Override
    protected int getContentView() {
        return R.layout.crm_client_checkin_overview_layout;
    }
}
