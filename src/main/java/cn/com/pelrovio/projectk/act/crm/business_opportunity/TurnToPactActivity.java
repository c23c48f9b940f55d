/*
 * Turns a business opportunity into a contract. It prefills the client and the opportunity from a
 * serialized BasicInfoEntitiy extra and lets the user pick status, type and payment way from fixed
 * label arrays, three dates through a year-month-day popup, and our signatory through member
 * selection. Each picked list position is stored 1-based in status, type or pay_way. The dates are
 * held in three Time fields, and setChangeDate copies them into the strings that
 * submitNewCreatePact posts to the contract-add endpoint. On code "0" the activity broadcasts
 * "com.pact_update_mine_list" and finishes.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerBean;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lanlalia.date.util.PopYearMonthDayHelper.OnClickOkListener;
import com.lanlalia.date.util.TimeUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 商机转合同
 */
public class TurnToPactActivity extends FragmentActivity implements OnClickListener{
	private ImageButton ib_cancel,ib_add_pact;
	private ImageView iv_switch_logo;
	private RelativeLayout rl_content_switch,rl_choice_status,rl_choice_type,rl_payment_way,rl_choice_our_signatory,rl_choice_client,rl_add_adjunct;
	private LinearLayout llayout_content,llyout_adjunct_list;
	private TextView tv_pact_state,tv_pact_type,tv_pact_business,tv_client_name,tv_business,tv_payment_way,tv_start_time,tv_end_time,tv_our_signed_time,tv_our_signatory;
	private EditText et_client_signatory,et_pact_name,et_pact_number,et_total_account,et_description;
	private BasicInfoEntitiy infoEntitiy;
	/**
	 * Tracks whether llayout_content is expanded; it starts collapsed and is flipped on each tap
	 * of rl_content_switch.
	 */
	private boolean isShow = false;
	private String[] pact_status = {"执行前", "执行中", "结束", "意外终止"};
	/**
	 * Holds the 1-based position within pact_status; the default of 1 matches the first label
	 * shown in initView, and picking the label at index 2 stores 3.
	 */
	private int status = 1;
	private String[] pact_type = {"直销合同", "代理合同", "采购合同", "服务合同", "其他"};
	/**
	 * Holds the 1-based position within pact_type and follows the same p+1 rule as status.
	 */
	private int type = 1;
	private String[] pact_payway = { "支票", "现金", "网上转账", "邮政汇款", "电汇", "其他" };
	/**
	 * Holds the 1-based position within pact_payway and is sent as contract_pay_way.
	 */
	private int pay_way = 1;
	
	private String business_id = "";
	private String client_id = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_turn_pact);
		// This extra must be present, because initView reads its fields without a null check.
		infoEntitiy = (BasicInfoEntitiy) getIntent().getSerializableExtra("infoEntitiy");
		initView();
		registerListener();
	}
	
	private void registerListener(){
		ib_cancel.setOnClickListener(this);
		rl_content_switch.setOnClickListener(this);
		rl_payment_way.setOnClickListener(this);
		rl_choice_status.setOnClickListener(this);
		rl_choice_type.setOnClickListener(this);
		ib_add_pact.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		tv_our_signed_time.setOnClickListener(this);
		rl_choice_our_signatory.setOnClickListener(this);
		rl_choice_client.setOnClickListener(this);
	}
	
	
	private void initView(){
		ib_cancel = (ImageButton) findViewById(R.id.ib_cancel);
		iv_switch_logo = (ImageView) findViewById(R.id.iv_switch_logo);
		rl_content_switch = (RelativeLayout) findViewById(R.id.rl_content_switch);
		llayout_content = (LinearLayout) findViewById(R.id.llayout_content);
		tv_payment_way = (TextView) findViewById(R.id.tv_payment_way);
		tv_payment_way.setText(pact_payway[0]);
		rl_payment_way = (RelativeLayout) findViewById(R.id.rl_payment_way);
		rl_choice_our_signatory = (RelativeLayout) findViewById(R.id.rl_choice_our_signatory);
		tv_pact_state = (TextView) findViewById(R.id.tv_pact_state);
		tv_pact_state.setText(pact_status[0]);
		rl_choice_status = (RelativeLayout) findViewById(R.id.rl_choice_status);
		tv_pact_type = (TextView) findViewById(R.id.tv_pact_type);
		tv_pact_type.setText(pact_type[0]);
		rl_choice_type = (RelativeLayout) findViewById(R.id.rl_choice_type);
		ib_add_pact = (ImageButton) findViewById(R.id.ib_add_pact);
		et_pact_name = (EditText) findViewById(R.id.et_pact_name);
		et_pact_number = (EditText) findViewById(R.id.et_pact_number);
		et_total_account = (EditText) findViewById(R.id.et_total_account);
		et_description = (EditText) findViewById(R.id.et_description);
		et_client_signatory = (EditText) findViewById(R.id.et_client_signatory);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		// The three Time fields are field initializers declared further down; they run at
		// construction, so they already exist when onCreate calls this method.
		mStartTime.setToNow();
		mEndTime.setToNow();
		singedTime.setToNow();
		tv_our_signed_time = (TextView) findViewById(R.id.tv_our_signed_time);
		tv_our_signatory = (TextView) findViewById(R.id.tv_our_signatory);
		// Has to run after tv_start_time, tv_end_time and tv_our_signed_time are looked up, since
		// it writes to all three and also replaces the default date strings.
		setChangeDate();
		rl_choice_client = (RelativeLayout) findViewById(R.id.rl_choice_client);
		tv_pact_business = (TextView) findViewById(R.id.tv_pact_business);
		tv_client_name = (TextView) findViewById(R.id.tv_client_name);
		// Client and opportunity ids are seeded from the extra; onActivityResult may overwrite
		// them later.
		tv_client_name.setText(infoEntitiy.client_short_name);
		client_id = infoEntitiy.client_id;
		tv_business = (TextView) findViewById(R.id.tv_business);
		tv_business.setText(infoEntitiy.project_name);
		business_id = infoEntitiy.business_id;
		llyout_adjunct_list = (LinearLayout) findViewById(R.id.llyout_adjunct_list);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_start_time:
			// Time.month counts from 0, so 1 is added to get the calendar month for the string the
			// picker parses; a month field of 0 becomes 1.
			showDateTimePicker(v, mStartTime.year, (mStartTime.month + 1), mStartTime.monthDay, mStartTime);
			break;
		case R.id.ib_cancel:
			finish();
			break;
		case R.id.ib_add_pact:
			submitNewCreatePact();
			break;
		case R.id.tv_end_time:
			showDateTimePicker(v, mEndTime.year, (mEndTime.month + 1), mEndTime.monthDay, mEndTime);
			break;
		case R.id.rl_content_switch :
			if(!isShow){
				llayout_content.setVisibility(View.VISIBLE);
				iv_switch_logo.setBackgroundResource(R.drawable.meeting_more_select_up);
				isShow = true;
			}else{
				llayout_content.setVisibility(View.GONE);
				iv_switch_logo.setBackgroundResource(R.drawable.meeting_more_select_down);
				isShow = false;
			}
			break;
		case R.id.rl_choice_status :
			// Preselects the row whose label equals the text now shown; if nothing matches, row 0
			// is used.
			int colorPosition = 0;
			for (int i = 0; i < pact_status.length; i++) {
				if (pact_status[i].equals(tv_pact_state.getText().toString())) {
					colorPosition = i;
				}
			}
			ListChoiceDialog.newInstance(pact_status, colorPosition, new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
					tv_pact_state.setText(pact_status[p]);
					// The stored value is one more than the clicked row, which keeps it in line
					// with the initial value of 1.
					status = p+1;
				}
			}).show(getSupportFragmentManager(), "choice_pact_state_dialog");
			break;
		case R.id.rl_choice_type :
			colorPosition = 0;
			for (int i = 0; i < pact_type.length; i++) {
				if (pact_type[i].equals(tv_pact_type.getText().toString())) {
					colorPosition = i;
				}
			}
			ListChoiceDialog.newInstance(pact_type, colorPosition, new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
					tv_pact_type.setText(pact_type[p]);
					type = p+1;
				}
			}).show(getSupportFragmentManager(), "choice_pact_type_dialog");
			break;
		case R.id.rl_choice_our_signatory :
			// Request code 118 is the one onActivityResult handles to fill tv_our_signatory.
			MemberSelectHelper.selectSingleMembers(this, "选择我方签约人", 118);
			break;
		case R.id.tv_our_signed_time:
			showDateTimePicker(v, singedTime.year, (singedTime.month + 1), singedTime.monthDay, singedTime);
			break;
		case R.id.rl_payment_way :
			colorPosition = 0;
			for (int i = 0; i < pact_payway.length; i++) {
				if (pact_payway[i].equals(tv_payment_way.getText().toString())) {
					colorPosition = i;
				}
			}
			ListChoiceDialog.newInstance(pact_payway, colorPosition, new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
					tv_payment_way.setText(pact_payway[p]);
					pay_way = p+1;
				}
			}).show(getSupportFragmentManager(), "choice_pact_payway_dialog");
			break;
		}
	}
	
	/**
	 * 日期
	 */
	public static final String DATE_FORMAT = "%Y-%m-%d";
	public static final String DATEPICKER_TAG = "datepicker";
	private DatePickerDialog mDatePickerDialog;
	private PopYearMonthDayHelper mPopYearMonthDayHelper;
	private Time mStartTime = new Time();
	private Time mEndTime = new Time();
	private Time singedTime = new Time();

	private void showDateTimePicker(final View view, int year, int month, int monthDay, final Time selectTime) {
		// The parts are joined without zero padding, so a single-digit month or day stays one
		// digit; the parsed date only seeds the popup's initial time.
		String time = year + "-" + month + "-" + monthDay;
		Date date = TimeUtil.parseToDate(time);
		// A single popup is created lazily and reused; its OK listener is replaced on every call,
		// so only the most recent view decides which Time gets updated.
		if (mPopYearMonthDayHelper == null)
			mPopYearMonthDayHelper = new PopYearMonthDayHelper(this);
		mPopYearMonthDayHelper.setOnClickOkListener(new OnClickOkListener() {
			@Override
			public void returnDate(String timeString, Date date, int year, int month, int monthDay) {
				long startMillis;
				long endMillis;
				Time startTime = mStartTime;
				Time endTime = mEndTime;
				// Moving the start date moves the end date by the same year, month and day
				// offsets. If start was on day 10 and end on day 15, dayAdd is 5, so picking day
				// 28 puts the end on day 33, which normalize rolls into the next month.
				if (view == tv_start_time) {
					// 结束时间跟随开始时间平移，保持原有间隔
					int oldStartYear = startTime.year;
					int oldStartMonth = startTime.month;
					int oldStartDay = startTime.monthDay;
					int yearAdd = endTime.year - oldStartYear;
					int monthAdd = endTime.month - oldStartMonth;
					int dayAdd = endTime.monthDay - oldStartDay;
					startTime.year = year;
					startTime.month = month;
					startTime.monthDay = monthDay;
					// normalize(true) brings out-of-range fields back into range, ignoring DST,
					// and returns milliseconds; set then reloads every field from that instant.
					startMillis = startTime.normalize(true);// 获取转换毫秒
					mStartTime.set(startMillis);// 设置Time
					endTime.year = year + yearAdd;
					endTime.month = month + monthAdd;
					endTime.monthDay = monthDay + dayAdd;
					endMillis = endTime.normalize(true);
					mEndTime.set(endMillis);
				} else if (view == tv_end_time) {
					// startMillis is taken before the end date changes, so the clamp below can
					// reuse it.
					startMillis = startTime.toMillis(true);
					Log.i("zj", "1startMillis: " + startMillis);
					Log.i("zj", "2startMillis: " + startTime.normalize(true));
					endTime.year = year;
					endTime.month = month;
					endTime.monthDay = monthDay;
					endMillis = endTime.normalize(true);
					// 结束时间不能早于开始时间
					if (endTime.before(startTime)) {
						// When clamped, the end takes the start's fields, and endMillis takes the
						// start's milliseconds so that mEndTime.set keeps them equal.
						endTime.set(startTime);
						endMillis = startMillis;
					}
					mEndTime.set(endMillis);
				} else {
					singedTime.year = year;
					singedTime.month = month;
					singedTime.monthDay = monthDay;
					long singedMillis = singedTime.normalize(true);
					singedTime.set(singedMillis);
				}
				// Run after every pick, so the visible text and the submitted date strings never
				// drift apart.
				setChangeDate();
			}
		});
		mPopYearMonthDayHelper.setTime(date.getTime());
		mPopYearMonthDayHelper.show(view);
	}

	/**
	 * Formats each Time as "%Y-%m-%d"; this is the only place the three submitted date strings are
	 * refreshed.
	 */
	private void setChangeDate() {
		tv_start_time.setText(mStartTime.format(DATE_FORMAT));
		tv_end_time.setText(mEndTime.format(DATE_FORMAT));
		tv_our_signed_time.setText(singedTime.format(DATE_FORMAT));
		contract_date = singedTime.format(DATE_FORMAT);
		service_date_start = mStartTime.format(DATE_FORMAT);
		service_date_end = mEndTime.format(DATE_FORMAT);
	}
	
	
	/**
	 * These literals are overwritten by the setChangeDate call in initView before any submit can
	 * happen.
	 */
	private String contract_date = "2015-12-12";
	private String service_date_start = "2015-12-12";
	private String service_date_end = "2015-12-12";
	/**
	 * 提交新建合同
	 */
	private void submitNewCreatePact() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("contract_id", "0");
		String title = et_pact_name.getEditableText().toString();
		// An empty title stops the submit with a toast; the partly built map is then discarded and
		// nothing is sent.
		if(TextUtils.isEmpty(title)){
			Toast.makeText(this, "合同标题不能为空", Toast.LENGTH_SHORT).show();
		}else{
			map.put("title", title);
			String no = et_pact_number.getEditableText().toString();
			map.put("no", no);
			map.put("business_id", business_id);
			map.put("client_id", client_id);
			map.put("status", String.valueOf(status));
			map.put("contract_date",contract_date);
			map.put("service_date_start",service_date_start);
			map.put("service_date_end",service_date_end);
			String total_money = et_total_account.getEditableText().toString();
			// The total amount is the second required field; it is checked only after the title
			// has passed.
			if(TextUtils.isEmpty(total_money)){
				Toast.makeText(this, "合同总金额不能为空", Toast.LENGTH_SHORT).show();
			}else{
				map.put("total_money",total_money);
				String introduction = et_description.getEditableText().toString();
				map.put("introduction",introduction);
				map.put("crm_contract_type",String.valueOf(type));
				map.put("contract_pay_way", String.valueOf(pay_way));
				// Our signatory is whatever tv_our_signatory shows, which the result for request
				// 118 sets; the client's signatory is typed in directly.
				String b_qianyueren = tv_our_signatory.getText().toString();
				String a_qianyueren = et_client_signatory.getEditableText().toString();
				map.put("a_qianyueren",a_qianyueren);
				map.put("b_qianyueren",b_qianyueren);
				map.put("b_jingbanren","");
				map.put("file_ids","");
				HttpHelperBean httpHelperBean = new HttpHelperBean();
				httpHelperBean.params = map;
				httpHelperBean.url = HttpAddress.PACT_ADD;
				
				HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						Toast.makeText(TurnToPactActivity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");
							if ("0".equals(code)) {
								// The broadcast is sent before finish, so other screens can
								// refresh their contract lists.
								BroadcastUtils.sendBrodcast(TurnToPactActivity.this, "com.pact_update_mine_list",null);
								Toast.makeText(TurnToPactActivity.this, "商机转合同完成", Toast.LENGTH_SHORT).show();
								TurnToPactActivity.this.finish();
							} else {
								ShowServiceMessage.Show(TurnToPactActivity.this,code);
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
	}

	private List<Member_id_info> member = new ArrayList<Member_id_info>();
	private List<CrmCustomerBean> listDate = new ArrayList<CrmCustomerBean>();
	public ArrayList<String> selectorList = new ArrayList<String>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent, as from a cancelled picker, is ignored; everything else is decided
		// by data and requestCode alone.
		if(data == null){
			return ;
		}
		
		switch (requestCode) {
		case 118:
			// Reads the "member" extra returned by the selection started in onClick; a null member
			// leaves the current text unchanged.
			Member_id_info member_id_info = (Member_id_info) data.getSerializableExtra("member");
			if(member_id_info != null )
			tv_our_signatory.setText(member_id_info.member_name);
			break;
		case 102:
			// Reads the same "business_entity" extra that SelectBusinessOpportunityActivity
			// returns, replacing both the shown name and the business_id that gets submitted.
			UpdateTimeListEntity business_entity= (UpdateTimeListEntity) data.getExtras().getSerializable("business_entity");
			tv_pact_business.setText(business_entity.project_name);
			business_id = business_entity.business_id;
			break;
		case 3001:
			CrmCustomerBean crmCustomerBean = (CrmCustomerBean) data.getExtras().getSerializable("customer_bean");
			tv_client_name.setText(crmCustomerBean.client_short_name);
			// String.valueOf turns the bean's client_id into the string form that the request map
			// needs.
			client_id = String.valueOf(crmCustomerBean.client_id);
			break;
		default:
			break;
		}
		
	}
	
}
