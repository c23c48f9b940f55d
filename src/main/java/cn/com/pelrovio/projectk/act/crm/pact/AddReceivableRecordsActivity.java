/*
 * Shows a form for adding one received-payment record to a contract and posts it to the server.
 * onCreate reads the contract id, the period labels and a PaymentIndexJson from the intent.
 * initView then fills the defaults from the first payment index. onClick opens list dialogs for
 * billing state, payment way and period, plus a year-month-day popup for the date, and each choice
 * updates a field that submitRequestAlter later reads. mStartTime, is_ticket, payWay and
 * payback_period_time are the state shared between the pickers and the submit.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lanlalia.date.util.TimeUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 新增回款记录
 */
public class AddReceivableRecordsActivity extends FragmentActivity implements View.OnClickListener
{
    /**
     * Time.format pattern giving a four-digit year, then month and day, joined by hyphens;
     * setChangeDate uses it, and the text it writes is what gets sent as pay_date.
     */
    public static final String DATE_FORMAT = "%Y-%m-%d";
    public static final String DATEPICKER_TAG = "datepicker";
    private EditText ed_money;
    private TextView tv_cancel, tv_submit;
    private RelativeLayout rl_choice_return_money_time, rl_choice_is_return, rl_choice_pay_way, rl_choice_period_time;
    /**
     * mStartTime is the chosen return-money date; mEndTime is only shifted along with it, and
     * singedTime is set only when a picker reports a view other than the date row.
     */
    private Time mStartTime = new Time();
    private Time mEndTime = new Time();
    private Time singedTime = new Time();
    
    private TextView tv_payback_period_time, tv_return_money_time, tv_is_billing, tv_pay_way_name, tv_plan_collection_date, tv_total_amount;
    private String contract_id = "";
    private String[] period_time;
    /**
     * Index into ticketStr that is sent as is_ticket; 1 matches the label initView shows at start,
     * so 0 means not billed and 1 means billed.
     */
    private int is_ticket = 1;
    private String[] ticketStr = {"未开票", "已开票"};
    private String[] pay_way = {"银行转账", "现金", "本票", "支票"};
    /**
     * Index into pay_way that is sent as pay_way; 0 matches the default label set in initView.
     */
    private int payWay = 0;
    /**
     * Period number sent as "index"; it is parsed from the index field of the chosen PayMentIndex.
     */
    private int payback_period_time = 0;
    private PopYearMonthDayHelper mPopYearMonthDayHelper;
    /**
     * The period dialog uses its chosen position to index both this list and period_time, so the
     * two must stay in the same order.
     */
    private List<PayMentIndex> payMentIndexs;
    private PaymentIndexJson indexJson;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_receivable_records);
        contract_id = getIntent().getStringExtra("contract_id");
        period_time = getIntent().getStringArrayExtra("period_time");
        // The extra must be present and its data list must be non-empty, because the next line and
        // initView read it straight away, including get(0).
        indexJson = (PaymentIndexJson) getIntent().getSerializableExtra("indexJson");
        payMentIndexs = indexJson.data;
        initView();
        registerListener();
    }
    
    private void registerListener()
    {
        tv_cancel.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        rl_choice_return_money_time.setOnClickListener(this);
        rl_choice_is_return.setOnClickListener(this);
        rl_choice_pay_way.setOnClickListener(this);
        rl_choice_period_time.setOnClickListener(this);
        
    }
    
    private void initView()
    {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_payback_period_time = (TextView) findViewById(R.id.tv_payback_period_time);
        // Until the user picks a period, the form shows the first payment index's title, plan date
        // and amount.
        tv_payback_period_time.setText(payMentIndexs.get(0).title);
        tv_return_money_time = (TextView) findViewById(R.id.tv_return_money_time);
        rl_choice_return_money_time = (RelativeLayout) findViewById(R.id.rl_choice_return_money_time);
        rl_choice_is_return = (RelativeLayout) findViewById(R.id.rl_choice_is_return);
        rl_choice_pay_way = (RelativeLayout) findViewById(R.id.rl_choice_pay_way);
        // Today becomes the default return-money date; setChangeDate writes it into
        // tv_return_money_time, which is looked up a few lines above, so that lookup must come
        // first.
        mStartTime.setToNow();
        setChangeDate();
        ed_money = (EditText) findViewById(R.id.ed_money);
        tv_is_billing = (TextView) findViewById(R.id.tv_is_billing);
        tv_is_billing.setText(ticketStr[1]);
        tv_pay_way_name = (TextView) findViewById(R.id.tv_pay_way_name);
        tv_pay_way_name.setText(pay_way[0]);
        // An empty or non-numeric first index keeps the default, as the period picker skips
        // empty values.
        try {
            payback_period_time = Integer.parseInt(payMentIndexs.get(0).index);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        tv_plan_collection_date = (TextView) findViewById(R.id.tv_plan_collection_date);
        tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
        // Plan date and expected amount are display only; submitRequestAlter never sends them.
        tv_plan_collection_date.setText("计划回款日期 : " + payMentIndexs.get(0).pay_date);
        tv_total_amount.setText("应收回款金额 : " + payMentIndexs.get(0).money);
        rl_choice_period_time = (RelativeLayout) findViewById(R.id.rl_choice_period_time);
        
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_submit:
                submitRequestAlter();
                break;
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.rl_choice_return_money_time:
                // Time.month is zero-based, so one is added for the popup and subtracted again in
                // returnDate; month index 0 is passed as 1 and comes back as 0.
                showDateTimePicker(v, mStartTime.year,mStartTime.month+1,mStartTime.monthDay);
                break;
            case R.id.rl_choice_is_return:
                // Preselects the row whose label matches the shown text; with no match it stays 0,
                // and with duplicate labels the last match wins.
                int position = 0;
                for (int i = 0; i < ticketStr.length; i++)
                {
                    if (ticketStr[i].equals(tv_is_billing.getText().toString()))
                        position = i;
                }
                ListChoiceDialog.newInstance(ticketStr, position, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        tv_is_billing.setText(ticketStr[position]);
                        // The dialog position is the ticketStr index, so the label and the value
                        // sent stay in step.
                        is_ticket = position;
                    }
                }).show(getSupportFragmentManager(), "choice_is_billinge_dialog");
                break;

            case R.id.rl_choice_pay_way:
                int cout = 0;
                for (int i = 0; i < pay_way.length; i++)
                {
                    if (pay_way[i].equals(tv_pay_way_name.getText().toString()))
                        cout = i;
                }
                ListChoiceDialog.newInstance(pay_way, cout, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                    {
                        tv_pay_way_name.setText(pay_way[position]);
                        payWay = position;
                    }
                }).show(getSupportFragmentManager(), "choice_pay_way_dialog");
                break;
            case R.id.rl_choice_period_time:
                // With no period labels the dialog is not opened and the label is replaced by the
                // empty-period text.
                if (period_time != null && period_time.length > 0)
                {
                    int count = 0;
                    for (int i = 0; i < period_time.length; i++)
                    {
                        if (period_time[i].equals(tv_payback_period_time.getText().toString()))
                            count = i;
                    }
                    ListChoiceDialog.newInstance(period_time, count, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                        {
                            tv_payback_period_time.setText(period_time[position]);
                            // The position from period_time also indexes payMentIndexs, so
                            // payMentIndexs needs at least as many entries as period_time.
                            tv_plan_collection_date.setText("计划回款日期 : " + payMentIndexs.get(position).pay_date);
                            tv_total_amount.setText("应收回款金额 : " + payMentIndexs.get(position).money);
                            String number = payMentIndexs.get(position).index;
                            // An empty index leaves payback_period_time at its previous value
                            // while the label and amounts still change.
                            if (!TextUtils.isEmpty(number))
                            {
                                payback_period_time = Integer.parseInt(number);
                            }
                        }
                    }).show(getSupportFragmentManager(), "choice_period_time_dialog");
                } else
                {
                    tv_payback_period_time.setText("期次为空");
                    Toast.makeText(this, "期次为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        
    }
    
    private void submitRequestAlter()
    {
        // Every submit sends payment_id "0" and type "1", with the token taken from Login_util.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("contract_id", contract_id);
        map.put("token", Login_util.getInstance().getToken(this));
        map.put("payment_id", "0");
        map.put("type", "1");
        
        String money = ed_money.getEditableText().toString();
        // An empty amount only shows a toast and no request is made; the amount text is sent as
        // typed.
        if (TextUtils.isEmpty(money))
        {
            Toast.makeText(this, "回款金额不能为空", Toast.LENGTH_SHORT).show();
        } else
        {
            map.put("money", money);
            // The date goes out as the label text, i.e. mStartTime formatted with DATE_FORMAT.
            String pay_date = tv_return_money_time.getText().toString();
            map.put("pay_date", pay_date);
            map.put("is_ticket", String.valueOf(is_ticket));
            map.put("pay_way", String.valueOf(payWay));
            map.put("index", String.valueOf(payback_period_time));
            // Both callbacks hide this progress dialog before doing anything else.
            ProgressDialogUtils.showProgress("正在提交请求...", false, this);
            HttpHelperBean httpHelperBean = new HttpHelperBean();
            httpHelperBean.params = map;
            httpHelperBean.url = HttpAddress.PACT_DETAILS_SAVE_PAYMENT;
            HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo)
                {
                    ProgressDialogUtils.hideProgress();
                    try
                    {
                        String result = responseInfo.result;
                        JSONObject jsonOBj = new JSONObject(result);
                        // The reply must be JSON with a "code" field. "0" calls
                        // BroadcastUtils.sendBrodcast with "com.upadte_record", shows success and
                        // closes the screen. Any other code goes to ShowServiceMessage. A parse
                        // error or a missing code falls to the catch and shows the busy toast.
                        String code = jsonOBj.getString("code");
                        if ("0".equals(code))
                        {
                            BroadcastUtils.sendBrodcast(AddReceivableRecordsActivity.this, "com.upadte_record", null);
                            Toast.makeText(AddReceivableRecordsActivity.this, "新建回款记录成功", Toast.LENGTH_SHORT).show();
                            finish();
                        } else
                        {
                            ShowServiceMessage.Show(AddReceivableRecordsActivity.this, code);
                        }
                    } catch (Exception e)
                    {
                        Toast.makeText(AddReceivableRecordsActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                    }
                }
                
                @Override
                public void onFailure(HttpException error, String msg)
                {
                    // A network failure closes the progress dialog and says so; the form stays
                    // filled so it can be submitted again.
                    ProgressDialogUtils.hideProgress();
                    Toast.makeText(AddReceivableRecordsActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    
    /**
     * 选择时间
     */
    private void showDateTimePicker(final View view,int year , int month , int day)
    {
    	// Builds the date without zero padding, so month 3 and day 5 give a string ending in
    	// "-3-5" for TimeUtil.parseToDate.
    	String date = year + "-" +month + "-" + day;
    	Date date_picker = TimeUtil.parseToDate(date);
    	// The popup is created once and reused, but its listener is replaced on every open so it
    	// reports to the view that was clicked.
    	if(mPopYearMonthDayHelper == null)
        {
    		mPopYearMonthDayHelper = new PopYearMonthDayHelper(this);
        }
    	mPopYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
			
			@Override
			public void returnDate(String str_date, Date date, int year, int month,
					int day) {
				// Turns the popup's one-based month back into Time's zero-based month before
				// updating the fields.
				onDateSet(view,year,month-1,day);
			}
		});
        mPopYearMonthDayHelper.setTime(date_picker.getTime());
        mPopYearMonthDayHelper.show(view);
    }
    
    private void onDateSet(View view, int year, int month, int day)
    {
        // These are aliases, not copies: assigning their fields changes mStartTime and mEndTime
        // directly.
        Time startTime = mStartTime;
        Time endTime = mEndTime;
        // The picker is opened from the row layout, so accept it as well as the text view
        if (view == tv_return_money_time || view == rl_choice_return_money_time) {
            // Keep the distance between start and end when the start moves
            int yearDuration = endTime.year - startTime.year;
            // Example with zero-based months: start month 0 day 10 and end month 0 day 15 give a
            // day gap of 5, so a new start of month 1 day 3 puts the end at month 1 day 8.
            int monthDuration = endTime.month - startTime.month;
            int monthDayDuration = endTime.monthDay - startTime.monthDay;
            
            startTime.year = year;
            startTime.month = month;
            startTime.monthDay = day;
            // normalize(true) rolls out-of-range fields into valid ones, e.g. day 32 of month 0
            // becomes day 1 of month 1, and returns millis; set then rewrites every field from
            // that value.
            long startMillis = startTime.normalize(true);
            mStartTime.set(startMillis);
            endTime.year = year + yearDuration;
            // Adding the gaps can overflow a month or day, and the normalize call below rolls that
            // into the next month or year.
            endTime.month = month + monthDuration;
            endTime.monthDay = day + monthDayDuration;
            long endMillis = endTime.normalize(true);
            mEndTime.set(endMillis);
            
        } else 
        {
            // This branch only updates singedTime; setChangeDate shows mStartTime, so the label
            // does not change here.
            singedTime.year = year;
            singedTime.month = month;
            singedTime.monthDay = day;
            long singedMillis = singedTime.normalize(true);
            singedTime.set(singedMillis);
        }
        
        // The label is refreshed after both branches, so it always reflects mStartTime.
        setChangeDate();
    }
    
    private void setChangeDate(){
        tv_return_money_time.setText(mStartTime.format(DATE_FORMAT));
    }
    /**
     * Listener for DatePickerDialog that repeats onDateSet's logic for the view it was built with.
     */
    private class DateListener implements DatePickerDialog.OnDateSetListener {
        private View mView;
        
        public DateListener(View view) {
            mView = view;
        }
        
        @Override
        public void onDateSet(DatePickerDialog view, int year, int month, int monthDay) {
            Time startTime = mStartTime;
            Time endTime = mEndTime;
            // Only the text view itself counts as the date field here; any other view, including
            // the row layout, updates singedTime instead.
            if (mView == tv_return_money_time ) {
                // Keep the distance between start and end when the start moves
                int yearDuration = endTime.year - startTime.year;
                int monthDuration = endTime.month - startTime.month;
                int monthDayDuration = endTime.monthDay - startTime.monthDay;
                
                startTime.year = year;
                startTime.month = month;
                startTime.monthDay = monthDay;
                long startMillis = startTime.normalize(true);
                mStartTime.set(startMillis);
                // Same gap-preserving shift as in onDateSet: the end keeps its year, month and day
                // distance from the new start.
                endTime.year = year + yearDuration;
                endTime.month = month + monthDuration;
                endTime.monthDay = monthDay + monthDayDuration;
                long endMillis = endTime.normalize(true);
                mEndTime.set(endMillis);
                
            } else 
            {
                singedTime.year = year;
                singedTime.month = month;
                singedTime.monthDay = monthDay;
                long singedMillis = singedTime.normalize(true);
                singedTime.set(singedMillis);
            }
            
            // Refreshes the date label from mStartTime, whichever branch ran.
            setChangeDate();
        }
    }

}
