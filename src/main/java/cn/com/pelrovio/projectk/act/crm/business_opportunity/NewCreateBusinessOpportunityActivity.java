/*
 * Screen for creating a business opportunity, or for converting a clue into one when a clue_id
 * extra is present, and posting it to the server. onCreate binds the star views, reads the client
 * and clue ids, then looks up views and wires click handlers; every click lands in onClick, which
 * opens choice dialogs, date popups or the customer search. Choices are kept in activity fields
 * (stage, status and source as 1-based codes, and the find and expected dates as two Time objects
 * that ondataSet keeps in order) and in the checked state of five star boxes.
 * submitNewCreateBusiness reads those fields and the text inputs into a form map and posts it,
 * finishing with RESULT_OK when the server answers code 0.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerBean;
import cn.com.pelrovio.projectk.act.crm.customer.SeachCrmCustomerActivity;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog_Long;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog_star;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopMonthDayHourMinHelper;
import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lanlalia.date.util.TimeUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NewCreateBusinessOpportunityActivity extends FragmentActivity implements View.OnClickListener{

    private TextView tv_my_business_opportunity,tv_sales_stage,tv_status,tv_business_no;
    private ImageButton ib_cancel,ib_add_contact;
    private RelativeLayout rl_isShow_content;
    private LinearLayout llayout_choice_content;
    private ImageView iv_switch_logo;

    private RelativeLayout rl_choice_sales_stage,rl_choice_status;
    /**
     * Status labels; the chosen index plus one is sent as status, so the order here fixes the
     * codes sent, with the first entry as code 1, matching the default of status.
     */
    private String[] business_status = {"跟踪","成功","失败","搁置","失效"};
    /**
     * Source labels, sent as index plus one under the "from" key; reordering them changes the
     * codes sent.
     */
    private String[] business_source = {"销售主动发现","他人介绍","客户主动联络","营销活动产出"};
    /**
     * Stage labels; with ten entries the stage codes sent run from 1 to 10, as index plus one.
     */
    private String[] business_stage = {"初步接触","立项评估","需求分析","方案定制","招投标/竞争","商务谈判","合同签约","项目实施","停滞","输单 "};
    /**
     * Whether the optional-details panel is expanded; flipped in the rl_isShow_content click
     * together with the arrow icon.
     */
    private boolean isShow = false;
    /**
     * Defaults of 1 match the first label of each array, which initView shows before any choice is
     * made.
     */
    private int stage = 1;
    private int status = 1;

    private TextView tv_source;
    private RelativeLayout rl_choice_source;
    private int source = 1;
    /**
     * Read from the intent in onCreate; a non-empty value switches the title to conversion mode
     * and is sent as clue_id.
     */
    private String clue_id = "";
    /**
     * Either passed in the intent, which hides the client chooser, or set from the customer search
     * result in onActivityResult.
     */
    private String client_id = "";
    private EditText et_business_opportunity_name;
    private TextView tv_find_time,tv_expecte_time;
    private EditText et_projected_sales_amount;
    private EditText et_explain;
    private ScrollView scroll_view;
    private DatePickerDialog mDatePickerDialog;
    /**
     * Time.format pattern giving zero-padded year-month-day; this formatted text is what gets sent
     * for both date fields.
     */
    public static final String DATE_FORMAT = "%Y-%m-%d";

    private PopYearMonthDayHelper mExpTimeHelper, mFindTimeHelper;
    private PopMonthDayHourMinHelper mStartTimehelper;

    public static final String DATEPICKER_TAG = "datepicker";
    private RelativeLayout rl_choice_importance;
    private ImageView iv_importance;
    private RelativeLayout rl_choice_client;
    private TextView tv_client_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_create_business_opportunity);
        // Binding must run before initView, which puts star1 to star5 into importanceList;
        // otherwise the list and registerListener would get null views.
        ButterKnife.bind(this);
        // Either extra may be absent and come back null; later checks use TextUtils.isEmpty, which
        // treats null as empty.
        client_id = getIntent().getStringExtra("client_id");
        clue_id = getIntent().getStringExtra("clue_id");
        initView();
        // Runs after initView because the listeners are set on views that initView looks up.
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
        star1.setOnClickListener(this);
        star2.setOnClickListener(this);
        star3.setOnClickListener(this);
        star4.setOnClickListener(this);
        star5.setOnClickListener(this);
    }

    private void initView() {
        // Cleared first so a repeated initView does not add the stars twice; the order star1 to
        // star5 is the index order setStars relies on.
        importanceList.clear();
        importanceList.add(star1);
        importanceList.add(star2);
        importanceList.add(star3);
        importanceList.add(star4);
        importanceList.add(star5);
        tv_my_business_opportunity = (TextView) findViewById(R.id.tv_my_business_opportunity);
        ib_cancel = (ImageButton) findViewById(R.id.ib_cancel);
        ib_add_contact = (ImageButton) findViewById(R.id.ib_add_contact);
        rl_isShow_content = (RelativeLayout) findViewById(R.id.rl_isShow_content);
        llayout_choice_content = (LinearLayout) findViewById(R.id.llayout_choice_content);
        iv_switch_logo = (ImageView) findViewById(R.id.iv_switch_logo);
        rl_choice_sales_stage = (RelativeLayout) findViewById(R.id.rl_choice_sales_stage);
        tv_sales_stage= (TextView) findViewById(R.id.tv_sales_stage);
        // Shows the first label of each list, matching the default code 1 held in stage, status
        // and source.
        tv_sales_stage.setText(business_stage[0]);
        rl_choice_status = (RelativeLayout) findViewById(R.id.rl_choice_status);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_status.setText(business_status[0]);
        rl_choice_source = (RelativeLayout) findViewById(R.id.rl_choice_source);
        tv_source = (TextView) findViewById(R.id.tv_source);
        tv_source.setText(business_source[0]);
        tv_business_no = (TextView) findViewById(R.id.tv_business_no);

        et_business_opportunity_name = (EditText) findViewById(R.id.et_business_opportunity_name);
        tv_find_time = (TextView) findViewById(R.id.tv_find_time);
        tv_expecte_time = (TextView) findViewById(R.id.tv_expecte_time);
        et_projected_sales_amount = (EditText) findViewById(R.id.et_projected_sales_amount);
        et_explain = (EditText) findViewById(R.id.et_explain);
        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        // Both dates start as the current day, so find time and expected time begin equal and
        // already in order.
        mStartTime.setToNow();
        mEndTime.setToNow();
        setChangeDate();
        rl_choice_importance = (RelativeLayout) findViewById(R.id.rl_choice_importance);
        iv_importance = (ImageView) findViewById(R.id.iv_importance);
        rl_choice_client = (RelativeLayout) findViewById(R.id.rl_choice_client);
        // When the caller supplies a client, the chooser is hidden and that id is sent unchanged.
        if (!TextUtils.isEmpty(client_id)) rl_choice_client.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(clue_id)) tv_my_business_opportunity.setText("转为商机");
        else tv_my_business_opportunity.setText("新建商机");
        tv_client_name = (TextView) findViewById(R.id.tv_client_name);
    }

    /**
     * Single dispatcher for every view registered in registerListener, keyed by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_cancel:
                finish();
                break;
            case R.id.ib_add_contact://提交按钮
                submitNewCreateBusiness();
                break;
            case R.id.rl_choice_client:
                // Request code 3001 is matched in onActivityResult to read the chosen customer.
                Intent intent = new Intent(this,SeachCrmCustomerActivity.class);
                intent.putExtra("type",0);
                startActivityForResult(intent,3001);
                break;
            case R.id.tv_expecte_time:
                // Time.month is 0-based, so one is added to give the calendar month that the date
                // string expects.
                showDateTimePicker(tv_expecte_time,mEndTime.year,mEndTime.month+1,mEndTime.monthDay);
                break;
            case R.id.tv_find_time:
                showDateTimePicker(tv_find_time, mStartTime.year,mStartTime.month+1,mStartTime.monthDay);
                break;
            case R.id.rl_choice_sales_stage:
                // Finds the index of the label currently shown so the dialog can highlight it; if
                // nothing matches it stays 0. Picking row i stores code i+1, so the third stage
                // gives stage 3.
                int colorPosition = 0;
                for (int i = 0; i < business_stage.length; i++) {
                    if (business_stage[i].equals(tv_sales_stage.getText().toString())) colorPosition = i;
                }
                ListChoiceDialog_Long.newInstance(business_stage,colorPosition,new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_sales_stage.setText(business_stage[position]);
                        stage = position + 1;
                    }
                }).show(getSupportFragmentManager(),"choice_business_stage_dialog");
                break;
            case R.id.rl_isShow_content:
                if (!isShow) {
                    llayout_choice_content.setVisibility(View.VISIBLE);
                    isShow = true;
                    iv_switch_logo.setBackgroundResource(R.drawable.meeting_more_select_up);
                } else {
                    llayout_choice_content.setVisibility(View.GONE);
                    isShow = false;
                    iv_switch_logo.setBackgroundResource(R.drawable.meeting_more_select_down);
                }
                // Scrolls back to the top after the panel opens or closes.
                scroll_view.smoothScrollTo(0,0);
                break;
            case R.id.rl_choice_status:
                // Same highlight lookup as for stage; the chosen row i is stored as status i+1.
                int colorPosition1 = 0;
                for (int i = 0; i < business_status.length; i++) {
                    if (business_status[i].equals(tv_status.getText().toString())) colorPosition1 = i;
                }
                ListChoiceDialog.newInstance(business_status,colorPosition1,new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_status.setText(business_status[position]);
                        status = position + 1;
                    }
                }).show(getSupportFragmentManager(),"choice_business_state_dialog");
                break;
            case R.id.rl_choice_importance:
              // The -1 passes no preselected row. The chosen row sets star and the summary icon,
              // but submitNewCreateBusiness recounts star from the five star boxes before sending.
              ListChoiceDialog_star.newInstance(business_importance, -1, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        star = position + 1;
                        if (1 == star) {
                           iv_importance.setBackgroundResource(R.drawable.star1);
                        } else if (2 == star){
                           iv_importance.setBackgroundResource(R.drawable.star2);
                        } else if (3 == star){
                           iv_importance.setBackgroundResource(R.drawable.star3);
                        } else if (4 == star) {
                           iv_importance.setBackgroundResource(R.drawable.star4);
                        } else if (5 == star) {
                           iv_importance.setBackgroundResource(R.drawable.star5);
                        }
                    }
                }).show(getSupportFragmentManager(),"choice_contacts_friendly_dialog");
                break;
            case R.id.star1:
                // Each star box passes its index in importanceList; setStars decides which boxes
                // end up checked.
                setStars(importanceList,0);
                break;
            case R.id.star2:
                setStars(importanceList,1);
                break;
            case R.id.star3:
                setStars(importanceList,2);
                break;
            case R.id.star4:
                setStars(importanceList,3);
                break;
            case R.id.star5:
                setStars(importanceList,4);
                break;
            case R.id.rl_choice_source:
                // Same highlight lookup as for stage; the resulting source code is sent under the
                // "from" key.
                int colorPosition2 = 0;
                for (int i = 0; i < business_source.length; i++) {
                    if (business_source[i].equals(tv_source.getText().toString())) colorPosition2 = i;
                }
                ListChoiceDialog.newInstance(business_source, colorPosition2,new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tv_source.setText(business_source[position]);
                        source = position + 1;
                    }
                }).show(getSupportFragmentManager(),"choice_business_source_dialog");
                break;
        }
    }

    /**
     * Builds an unpadded year-month-day string from the given parts, parses it to a Date and opens
     * the popup for whichever date field was clicked.
     */
    private void showDateTimePicker(final TextView view, int year, int month, int monthDay ) {
        final String time = year + "-" + month + "-" + monthDay;

        Date date = TimeUtil.parseToDate(time);
        if (view == tv_expecte_time) {
            // Each popup is created once and reused; its listener captures the view from its first
            // call, which is always tv_expecte_time here because this helper is only built in this
            // branch.
            if (mExpTimeHelper == null) {
                mExpTimeHelper = new PopYearMonthDayHelper(this);
                mExpTimeHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
                    @Override
                    public void returnDate(String time, Date date, int year, int month, int day) {
                        ondataSet(view,date,year,month,day);

                    }
                });
            }
            // Seeds the popup with the currently stored date before showing it under the field.
            mExpTimeHelper.setTime(date.getTime());
            mExpTimeHelper.show(view);
        } else if (view == tv_find_time) {
            if (mFindTimeHelper == null) {
                mFindTimeHelper = new PopYearMonthDayHelper(this);
                mFindTimeHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
                    @Override
                    public void returnDate(String time, Date date, int year, int month, int day) {
                        ondataSet(view,date,year,month,day);

                    }
                });
            }
            mFindTimeHelper.setTime(date.getTime());
            mFindTimeHelper.show(view);
        }
    }

    /**
     * Stores the picked day into the matching Time and keeps find time no later than expected
     * time: a find time after the expected time drags the expected time forward to it, and an
     * expected time before the find time drags the find time back, each with a toast.
     */
    private void ondataSet(View view, Date date, int year, int month, int day) {
        final long curMillis = date.getTime();
        if (view == tv_find_time) {
            mStartTime.set(curMillis);
            if (mStartTime.after(mEndTime)) {
                mEndTime.set(mStartTime);
                Toast.makeText(this, "发现时间必须在预计成交日期之后", Toast.LENGTH_LONG).show();
            }
        } else {
            mEndTime.set(curMillis);
            if (mEndTime.before(mStartTime)) {
                mStartTime.set(mEndTime);
                Toast.makeText(this, "预计成交日期必须在发现时间之后", Toast.LENGTH_LONG).show();
            }
        }
        // Refreshes both labels because either date may have moved.
        setChangeDate();
    }

    /**
     * mStartTime backs the find-time field and mEndTime the expected-time field; both are set to
     * today in initView and afterwards changed only through ondataSet.
     */
    private Time mStartTime = new Time();
    private Time mEndTime = new Time();

    private void setChangeDate() {
        tv_find_time.setText(mStartTime.format(DATE_FORMAT));
        tv_expecte_time.setText(mEndTime.format(DATE_FORMAT));
    }

    /**
     * 提交新建商机
     */
    private void submitNewCreateBusiness() {
        HashMap<String, String> map = new HashMap<>();
        map.put("client_id", client_id);
        String project_name = et_business_opportunity_name.getEditableText().toString();
        // The name is the only required input; when it is empty nothing is sent and the method
        // ends after the toast.
        if (TextUtils.isEmpty(project_name)) {
            Toast.makeText(this, "商机名称不能为空", Toast.LENGTH_SHORT).show();
        } else {
            map.put("project_name", project_name);
            map.put("from", String.valueOf(source));
            map.put("status", String.valueOf(status));
            map.put("stage", String.valueOf(stage));
            // Dates are taken from the labels, so they carry the DATE_FORMAT text that
            // setChangeDate wrote.
            String get_time = tv_find_time.getText().toString();
            map.put("get_time", get_time);
            String estimate_done_time = tv_expecte_time.getText().toString();
            map.put("estimate_done_time", estimate_done_time);
            String estimate_money = et_projected_sales_amount.getEditableText().toString();
            map.put("estimate_money", estimate_money);
            String introduction = et_explain.getEditableText().toString();
            map.put("introduction", introduction);
            // clue_id is sent only when converting a clue.
            if (!TextUtils.isEmpty(clue_id)) {
                map.put("clue_id",""+ clue_id);
            }
            // star is recounted here as the number of checked star boxes, from 0 to 5; for
            // example, clicking the third star checks boxes 0 to 2 and sends 3.
            star = 0;
            for (CheckedTextView v : importanceList)
                star += (v.isChecked() ? 1 : 0);

            map.put("star", String.valueOf(star));
            // The progress dialog cannot be cancelled by the user and is hidden again in both
            // callbacks.
            ProgressDialogUtils.showProgress("正在提交请求...", false, this);
            HttpHelperBean httpHelperBean = new HttpHelperBean<>();
            httpHelperBean.params = map;
            httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_ADD;
            HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ProgressDialogUtils.hideProgress();
                    try{
                        String result = responseInfo.result;
                        // A body that is not JSON or has no code field throws, and the catch turns
                        // that into the server-busy toast.
                        String code = new JSONObject(result).getString("code");
                        if ("0".equals(code)) {
                            // On code 0 a broadcast with this action is sent, the success toast
                            // appears only for a new opportunity and not for a clue conversion,
                            // and the activity finishes with RESULT_OK.
                            BroadcastUtils.sendBrodcast(NewCreateBusinessOpportunityActivity.this, "com.update_recent_update_list",null);
                            if (TextUtils.isEmpty(clue_id)) Toast.makeText(NewCreateBusinessOpportunityActivity.this,"新建商机成功",Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            // Any other code is handed to ShowServiceMessage for display.
                            ShowServiceMessage.Show(NewCreateBusinessOpportunityActivity.this, code);
                        }
                    }  catch (Exception e) {
                        Toast.makeText(NewCreateBusinessOpportunityActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                    }
                }
                @Override
                public void onFailure(HttpException e, String s) {
                    // A transport failure only hides the progress dialog; the form stays open with
                    // its inputs for another attempt.
                    ProgressDialogUtils.hideProgress();
                }
            });
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the customer search request is handled; a result without data leaves the current
        // client unchanged.
        if (null != data) {
            switch (requestCode) {
                case 3001:
                   CrmCustomerBean crmCustomerBean = (CrmCustomerBean) data.getExtras().getSerializable("customer_bean");
                    tv_client_name.setText(crmCustomerBean.client_short_name);
                    // The chosen customer's id replaces any earlier client_id and is what submit
                    // sends.
                    client_id = String.valueOf(crmCustomerBean.client_id);
                    break;
            }
        }
    }
    /**
     * Filled by the generated ViewBinder during ButterKnife.bind and set back to null on unbind.
     */
    @Bind(R.id.star1) CheckedTextView star1;
    @Bind(R.id.star2) CheckedTextView star2;
    @Bind(R.id.star3) CheckedTextView star3;
    @Bind(R.id.star4) CheckedTextView star4;
    @Bind(R.id.star5) CheckedTextView star5;
    /**
     * Row labels for the importance dialog; the picked row plus one becomes star.
     */
    private String[] business_importance = {"1","2","3","4","5"};
    /**
     * Star boxes act as a rating: clicking any star after the first checks it and every star
     * before it and unchecks the rest, so now=3 leaves four stars on. The first star follows its
     * own rule so that a rating can go back to zero.
     */
    private void setStars(List<CheckedTextView> list,int now) {
        if (now == 0){
            // the first star toggles on its own and clears the rest
            CheckedTextView checkedTextView = list.get(0);
            boolean c = checkedTextView.isChecked();
            checkedTextView.setChecked(!c);
            checkedTextView.setBackgroundResource(c?R.drawable.star_off:R.drawable.star_on);
            for (int i = 1;i < list.size();i++){
                list.get(i).setChecked(false);
                list.get(i).setBackgroundResource(R.drawable.star_off);
            }
        }else {
            for (int i = 0;i < list.size();i++){
                CheckedTextView checkedTextView = list.get(i);
                // Background and checked state are set together because submit counts checked
                // boxes, not icons.
                checkedTextView.setBackgroundResource(i<=now?R.drawable.star_on:R.drawable.star_off);
                checkedTextView.setChecked(i<=now);
            }
        }
    }
    /**
     * The five star boxes in display order, filled in initView; their indexes match the now
     * argument of setStars.
     */
    private List<CheckedTextView> importanceList = new ArrayList<>();
    /**
     * Overwritten on submit by the checked-box count; before that, only the importance dialog
     * changes it.
     */
    private int star = 1;
}
