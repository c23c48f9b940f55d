/*
 * Runs the form that turns a sales clue into a business opportunity. Name and client id come from
 * the ClueDetailsEntity passed in the launching intent, and the sales head defaults to the
 * logged-in user. Click handlers open choice dialogs, date pickers and picker activities, which
 * write both the visible text and the numeric code fields. onActivityResult reads the client and
 * sales-head picks back. submitNewCreateBusiness gathers those fields into one POST request and
 * closes the screen once the server returns code "0".
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerBean;
import cn.com.pelrovio.projectk.act.crm.customer.SeachCrmCustomerActivity;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog_Long;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog_star;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.Utils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 转化商机页面
 */
public class TurnBussinessActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Pattern for Time.format: four-digit year, month and day joined by hyphens. The shown dates
     * use it, and the same text is submitted as get_time and estimate_done_time, so changing it
     * changes what the server receives.
     */
    public static final String DATE_FORMAT = "%Y-%m-%d";
    public static final String DATEPICKER_TAG = "datepicker";
    private ImageButton ib_cancel;
    private ImageButton ib_add_contact;
    private ImageView iv_importance;
    private ImageView iv_switch_logo;
    private RelativeLayout rl_isShow_content;
    private LinearLayout llayout_choice_content;
    private boolean isShow = false;
    private RelativeLayout rl_choice_sales_stage;
    /**
     * A picked entry is sent as its index plus one under "stage", so reordering this array changes
     * the codes sent.
     */
    private String[] business_stage = new String[]{"初步接触 (10%)", "立项评估 (30%)", "需求分析 (30%)", "方案定制 (50%)", "招投标/竞争 (80%)", "商务谈判 (80%)", "合同签约 (100%)", "项目实施 (100%)", "停滞 (100%)", "输单 (100%)"};
    private TextView tv_sales_stage;
    private RelativeLayout rl_choice_status;
    private TextView tv_status;
    /**
     * A picked entry is sent as its index plus one under "status".
     */
    private String[] business_status = {"跟踪", "成功", "失败", "搁置", "失效"};
    private RelativeLayout rl_choice_source;
    private TextView tv_source;
    /**
     * A picked entry is sent as its index plus one, under the request key "from".
     */
    private String[] business_source = {"销售主动发现", "他人介绍", "客户主动联络", "营销活动产出"};
    private TextView tv_business_no;
    private EditText et_business_opportunity_name;
    private TextView tv_find_time;
    private TextView tv_expecte_time;
    private EditText et_projected_sales_amount;
    private EditText et_explain;
    private ClueDetailsEntity detailEntities;
    /**
     * These three codes start at 1 to match the first array entries that initView shows; keep them
     * in step if the defaults change.
     */
    private int stage = 1;
    private int status = 1;
    private int source = 1;
    private DatePickerDialog mDatePickerDialog;
    private RelativeLayout rl_choice_importance;
    private RelativeLayout rl_choice_client;
    private TextView tv_client_name;
    private RelativeLayout rl_choice_head_of_sales;
    private TextView tv_head_of_sales;
    private String client_id = "";
    /**
     * Rating sent as "star"; 2 is the value that the first entry of business_importance maps to.
     */
    private int star = 2;
    /**
     * Find date and expected completion date; both are set to now in initView, and the start/end
     * logic is in DateListener.
     */
    private Time mStartTime = new Time();
    private Time mEndTime = new Time();
    /**
     * Labels for the star dialog; a pick at position p becomes star = p * 2 + 2, so positions 0 to
     * 4 give 2 to 10.
     */
    private String[] business_importance = new String[]{"2", "4", "6", "8", "10"};
    private List<Member_id_info> member = new ArrayList<Member_id_info>();
    /**
     * Member id sent as "leader"; starts as the current user and is replaced by a member returned
     * in onActivityResult.
     */
    private String leader = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_business);
        // The extra must be present: initView reads clue_name and member_id from it directly.
        detailEntities = (ClueDetailsEntity) getIntent().getSerializableExtra("detailEntities");
        // Views must be looked up before registerListener attaches click handlers to them.
        initView();
        registerListener();
    }

    private void registerListener() {
        ib_cancel.setOnClickListener(this);
        ib_add_contact.setOnClickListener(this);
        rl_isShow_content.setOnClickListener(this);
        rl_choice_sales_stage.setOnClickListener(this);
        rl_choice_status.setOnClickListener(this);
        rl_choice_source.setOnClickListener(this);
        tv_expecte_time.setOnClickListener(this);
        tv_find_time.setOnClickListener(this);
        rl_choice_importance.setOnClickListener(this);
        rl_choice_client.setOnClickListener(this);
        rl_choice_head_of_sales.setOnClickListener(this);
    }


    private void initView() {
        ib_cancel = (ImageButton) findViewById(R.id.ib_cancel);
        ib_add_contact = (ImageButton) findViewById(R.id.ib_add_contact);
        rl_isShow_content = (RelativeLayout) findViewById(R.id.rl_isShow_content);
        llayout_choice_content = (LinearLayout) findViewById(R.id.llayout_choice_content);
        iv_switch_logo = (ImageView) findViewById(R.id.iv_switch_logo);

        rl_choice_sales_stage = (RelativeLayout) findViewById(R.id.rl_choice_sales_stage);
        tv_sales_stage = (TextView) findViewById(R.id.tv_sales_stage);
        // The shown text doubles as the current selection: the dialogs find their preselected
        // index by matching this text against the array.
        tv_sales_stage.setText(business_stage[0]);//初步接触 (10%)

        rl_choice_status = (RelativeLayout) findViewById(R.id.rl_choice_status);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_status.setText(business_status[0]);//跟踪

        rl_choice_source = (RelativeLayout) findViewById(R.id.rl_choice_source);
        tv_source = (TextView) findViewById(R.id.tv_source);
        tv_source.setText(business_source[0]);//销售主动发现


        tv_business_no = (TextView) findViewById(R.id.tv_business_no);
        et_business_opportunity_name = (EditText) findViewById(R.id.et_business_opportunity_name);
        et_business_opportunity_name.setText(detailEntities.clue_name);
        tv_find_time = (TextView) findViewById(R.id.tv_find_time);
        tv_expecte_time = (TextView) findViewById(R.id.tv_expecte_time);
        et_projected_sales_amount = (EditText) findViewById(R.id.et_projected_sales_amount);
        et_explain = (EditText) findViewById(R.id.et_explain);


        // Both dates start at today, and setChangeDate needs tv_find_time and tv_expecte_time to
        // have been found above.
        mStartTime.setToNow();
        mEndTime.setToNow();
        setChangeDate();
        rl_choice_importance = (RelativeLayout) findViewById(R.id.rl_choice_importance);
        iv_importance = (ImageView) findViewById(R.id.iv_importance);

        rl_choice_client = (RelativeLayout) findViewById(R.id.rl_choice_client);
        tv_client_name = (TextView) findViewById(R.id.tv_client_name);
        // The clue's member_id is the client id until a customer is picked; tv_client_name stays
        // unset until then.
        client_id = detailEntities.member_id;

        rl_choice_head_of_sales = (RelativeLayout) findViewById(R.id.rl_choice_head_of_sales);
        tv_head_of_sales = (TextView) findViewById(R.id.tv_head_of_sales);
        tv_head_of_sales.setText(GlobalVar.UserInfo.member_name);
        leader = GlobalVar.UserInfo.member_id;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_cancel:
                finish();
                break;
            case R.id.ib_add_contact:
                submitNewCreateBusiness();
                break;
            case R.id.rl_choice_client:
                Intent intent = new Intent(this, SeachCrmCustomerActivity.class);
                intent.putExtra("type", 0);
                // Request code 3001 is matched in onActivityResult to read the chosen customer.
                startActivityForResult(intent, 3001);
                break;
            case R.id.rl_choice_head_of_sales:
                // Request code 114 routes the result to the sales-head branch of onActivityResult.
                MemberSelectHelper.selectSingleMembers(TurnBussinessActivity.this, "选择销售负责人", 114);
                break;
            case R.id.tv_expecte_time:
                // Opens the picker at the current end date; passing the tapped view tells
                // DateListener which date is being edited.
                showDateTimePicker(v, mEndTime.year, mEndTime.month, mEndTime.monthDay);
                break;
            case R.id.tv_find_time:
                showDateTimePicker(v, mStartTime.year, mStartTime.month, mStartTime.monthDay);
                break;
            case R.id.rl_choice_sales_stage:
                // Finds the index whose text equals the shown stage and falls back to 0 when
                // nothing matches.
                int colorPosition = 0;
                for (int i = 0; i < business_stage.length; i++) {
                    if (business_stage[i].equals(tv_sales_stage.getText().toString())) {
                        colorPosition = i;
                    }
                }
                ListChoiceDialog_Long.newInstance(business_stage, colorPosition, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_sales_stage.setText(business_stage[position]);
                        // Index is zero-based and the code one-based: picking "方案定制 (50%)" at
                        // index 3 stores stage 4.
                        stage = position + 1;
                    }
                }).show(getSupportFragmentManager(), "choice_business_stage_dialog");
                break;
            case R.id.rl_isShow_content:
                // Toggles the optional fields section and swaps the arrow image to match; isShow
                // tracks the state between clicks.
                if (!isShow) {
                    llayout_choice_content.setVisibility(View.VISIBLE);
                    isShow = true;
                    iv_switch_logo.setBackgroundResource(R.drawable.meeting_more_select_up);
                } else {
                    llayout_choice_content.setVisibility(View.GONE);
                    isShow = false;
                    iv_switch_logo.setBackgroundResource(R.drawable.meeting_more_select_down);
                }
                break;
            case R.id.rl_choice_status:
                // colorPosition is declared in the stage case but shares the switch block's scope,
                // and that case's initializer does not run here, so it must be assigned before
                // use.
                colorPosition = 0;
                for (int i = 0; i < business_status.length; i++) {
                    if (business_status[i].equals(tv_status.getText().toString())) {
                        colorPosition = i;
                    }
                }
                ListChoiceDialog.newInstance(business_status, colorPosition, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                        tv_status.setText(business_status[position]);
                        status = position + 1;
                    }
                }).show(getSupportFragmentManager(), "choice_business_state_dialog");
                break;
            case R.id.rl_choice_importance:
                // Passes -1 instead of a matched index, so the current rating is not looked up
                // from the UI as the other dialogs do.
                ListChoiceDialog_star.newInstance(business_importance, -1, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 2 gives star 6 and the third star image; the image chain below
                        // covers every value the formula can give.
                        star = position * 2 + 2;
                        if (2 == star) {
                            iv_importance.setBackgroundResource(R.drawable.star1);
                        } else if (4 == star) {
                            iv_importance.setBackgroundResource(R.drawable.star2);
                        } else if (6 == star) {
                            iv_importance.setBackgroundResource(R.drawable.star3);
                        } else if (8 == star) {
                            iv_importance.setBackgroundResource(R.drawable.star4);
                        } else if (10 == star) {
                            iv_importance.setBackgroundResource(R.drawable.star5);
                        }
                    }
                }).show(getSupportFragmentManager(), "choice_contacts_friendly_dialog");
                break;
            case R.id.rl_choice_source:
                colorPosition = 0;
                for (int i = 0; i < business_source.length; i++) {
                    if (business_source[i].equals(tv_source.getText().toString())) {
                        colorPosition = i;
                    }
                }
                ListChoiceDialog.newInstance(business_source, colorPosition, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_source.setText(business_source[position]);
                        source = position + 1;
                    }
                }).show(getSupportFragmentManager(), "choice_business_source_dialog");
                break;
        }
    }

    /**
     * The picked date is delivered to a DateListener bound to the tapped view.
     */
    private void showDateTimePicker(View view, int year, int month, int monthDay) {
        mDatePickerDialog = DatePickerDialog.newInstance(new DateListener(view), year,
                month, monthDay, false);


        mDatePickerDialog.setFirstDayOfWeek(Utils.getFirstDayOfWeekAsCalendar(TurnBussinessActivity.this));
        // Widens the 1985 to 2020 range only as needed to include the shown year; a year of 2030
        // gives 1985 to 2030.
        mDatePickerDialog.setYearRange(Math.min(1985, year), Math.max(2020, year));

        mDatePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
    }


    /**
     * Rewrites both labels, since a change to one date can also move the other.
     */
    private void setChangeDate() {
        tv_find_time.setText(mStartTime.format(DATE_FORMAT));
        tv_expecte_time.setText(mEndTime.format(DATE_FORMAT));
    }

    /**
     * Holds the view that opened the picker so onDateSet can tell whether the find date or the
     * expected date changed.
     */
    private class DateListener implements DatePickerDialog.OnDateSetListener {

        private View mView;

        public DateListener(View view) {
            mView = view;
        }

        @Override
        public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
            // These are aliases, not copies, so editing startTime edits mStartTime, and the later
            // set calls reload the same objects from normalized milliseconds.
            Time startTime = mStartTime;
            Time endTime = mEndTime;

            long startMillis;
            long endMillis;
            if (mView == tv_find_time) {
                // The start date was changed.
                int yearDuration = endTime.year - startTime.year;
                int monthDuration = endTime.month - startTime.month;
                int monthDayDuration = endTime.monthDay - startTime.monthDay;

                // Change the start date
                startTime.year = year;
                startTime.month = month;
                startTime.monthDay = day;
                // normalize(true) folds out-of-range fields into valid ones and returns
                // milliseconds, ignoring daylight saving.
                startMillis = startTime.normalize(true);

                mStartTime.set(startMillis);

                // Also update the end date to keep the duration constant.
                endTime.year = year + yearDuration;
                endTime.month = month + monthDuration;
                // monthDay can exceed the month's length here. A gap of 5 days added to a new
                // start on day 28 of a 30-day month gives 33, which normalize turns into day 3 of
                // the next month.
                endTime.monthDay = day + monthDayDuration;
                endMillis = endTime.normalize(true);

                mEndTime.set(endMillis);

            } else {
                // The end date was changed.
                startMillis = startTime.toMillis(true);
                Log.i("zj", "1startMillis: " + startMillis);
                Log.i("zj", "2startMillis: " + startTime.normalize(true));
                endTime.year = year;
                endTime.month = month;
                endTime.monthDay = day;
                endMillis = endTime.normalize(true);

                // Do not allow an end date before the start date.
                if (endTime.before(startTime)) {
                    endTime.set(startTime);
                    endMillis = startMillis;
                }

                mEndTime.set(endMillis);

            }

            // Both labels are refreshed from the stored times, so the text always shows the
            // normalized dates.
            setChangeDate();

        }
    }


    /**
     * The token and client_id are added before validation, but a request is sent only when the
     * name is not empty.
     */
    private void submitNewCreateBusiness() {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token", Login_util.getInstance().getToken(this));
        map.put("client_id", client_id);
        String project_name = et_business_opportunity_name.getEditableText().toString();


        // An empty opportunity name stops here with a toast and sends nothing.
        if (TextUtils.isEmpty(project_name)) {
            Toast.makeText(this, "商机名称不能为空", Toast.LENGTH_SHORT).show();
            return;
        }else {
            map.put("leader", leader);
            map.put("project_name", project_name);
            map.put("from", String.valueOf(source));
            map.put("star", String.valueOf(star));
            map.put("status", String.valueOf(status));
            map.put("stage", String.valueOf(stage));
            // Dates are sent as the shown label text, so their format follows DATE_FORMAT.
            String get_time = tv_find_time.getText().toString();
            map.put("get_time", get_time);
            String estimate_done_time = tv_expecte_time.getText().toString();
            map.put("estimate_done_time", estimate_done_time);
            // The amount is sent as typed, including an empty string; nothing here checks that it
            // is numeric.
            String estimate_money = et_projected_sales_amount.getEditableText().toString();
            map.put("estimate_money", estimate_money);
            String introduction = et_explain.getEditableText().toString();
            map.put("introduction", introduction);
            HttpHelperBean httpHelperBean = new HttpHelperBean();
            httpHelperBean.params = map;
            httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_ADD;

            HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        String result = responseInfo.result;
                        JSONObject object = new JSONObject(result);
                        String code = object.getString("code");
                        // Code "0" means success: the update action is broadcast with no extras,
                        // then the screen closes.
                        if ("0".equals(code)) {
                            BroadcastUtils.sendBrodcast(TurnBussinessActivity.this, "com.update_recent_update_list", null);
                            Toast.makeText(TurnBussinessActivity.this,"转化商机成功",Toast.LENGTH_SHORT).show();
                            TurnBussinessActivity.this.finish();
                        } else {
                            // Any other code is passed to ShowServiceMessage to show the server's
                            // message.
                            ShowServiceMessage.Show(TurnBussinessActivity.this, code);
                        }
                    } catch (Exception e) {
                        // Unparsable JSON or a missing "code" key falls through to the "servers
                        // busy" toast.
                        Toast.makeText(TurnBussinessActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick with no data intent leaves every field unchanged.
        if (data != null) {
            switch (requestCode) {
                //选择负责人
                case 114:
                    break;

                case 3001:
                    // A 3001 result carries the chosen customer under "customer_bean"; its id
                    // replaces the clue's member_id as client_id.
                    CrmCustomerBean c = (CrmCustomerBean) data.getExtras().getSerializable("customer_bean");
                    tv_client_name.setText(c.client_short_name);
                    client_id = String.valueOf(c.client_id);
                    break;

                default:
                    // Results for other request codes return before the member read below.
                    return;
            }
            // This runs for both 114 and 3001; the null check keeps the current sales head when
            // the intent has no "member" extra.
            Member_id_info  mem = (Member_id_info) data.getSerializableExtra("member");
            if (mem != null) {
                tv_head_of_sales.setText(mem.member_name);
                leader = String.valueOf(mem.member_id);
            }
        }
    }
}
