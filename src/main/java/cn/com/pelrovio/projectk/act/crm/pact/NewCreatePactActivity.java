/*
 * Collects the fields of a new contract in one form and posts them to the server. The opening
 * intent may carry a customer bean that preselects the client. Client, business opportunity and
 * our signatory come back from child activities through onActivityResult, while status, type and
 * pay way come from in-place list dialogs and the three dates from pop-up pickers. Choices are
 * kept in fields and text views and are only gathered together when the add button runs
 * submitNewCreatePact. A successful reply broadcasts a list-update action and closes the screen;
 * every other outcome leaves the filled form open.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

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

import cn.com.pelrovio.projectk.act.crm.business_opportunity.SelectBusinessOpportunityActivity;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.UpdateTimeListEntity;
import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerBean;
import cn.com.pelrovio.projectk.act.crm.customer.SeachCrmCustomerActivity;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 公用的新建合同
 *
 */
public class NewCreatePactActivity extends FragmentActivity implements View.OnClickListener
{
	private ImageButton ib_cancel;
	private ImageView 	iv_switch_logo;
	private RelativeLayout rl_content_switch;
	private LinearLayout llayout_content;
	private RelativeLayout rl_choice_our_signatory,rl_choice_business;
	private RelativeLayout rl_choice_client;
	private EditText et_client_signatory;
	private RelativeLayout rl_choice_status, rl_choice_type, rl_payment_way;
	private EditText et_pact_name,et_pact_number,et_total_account,et_description;
	private TextView tv_payment_way, tv_pact_state, tv_pact_type;
	private TextView tv_client_name,tv_pact_business;
	private ImageButton ib_add_pact;
	
	private  TextView tv_start_time,tv_end_time,tv_our_signed_time,tv_our_signatory;
	private boolean isShow=false;

	private PopYearMonthDayHelper mStartDatehelper;
	private PopYearMonthDayHelper mEndDatehelper;
	private PopYearMonthDayHelper mSignDatehelper;
	/**
	 * Labels shown in the status dialog. The value sent is the picked index plus one, so the first
	 * label, shown at startup, pairs with the default status of 1.
	 */
	private String[] pact_status = new String[] { "执行前", "执行中", "已结束", "意外终止" };
	private int status = 1;
	/**
	 * Same index-plus-one rule as pact_status: picking 其他 at index 4 sets type to 5.
	 */
	private String[] pact_type = new String[] { "直销合同", "代理合同", "采购合同", "服务合同", "其他" };
	private int type = 1;
	/**
	 * Six pay ways, mapped like the lists above: 网上转账 at index 2 is sent as contract_pay_way 3.
	 */
	private String[] pact_payway = new String[] { "支票", "现金", "网上转账", "邮政汇款", "电汇","其他" };
	private int pay_way = 1;
	/**
	 * Empty until an opportunity is picked, and reset to empty whenever a different client is
	 * chosen. It is sent as it stands, so an empty string goes out when no opportunity was picked.
	 */
	private String business_id = "";
	/**
	 * Set from the launching intent's customer bean or from the customer picker. The opportunity
	 * picker will not open while it is empty.
	 */
	private String client_id = "";
	private Member_id_info member ;
	/**
	 * These three are overwritten from the date text views inside submitNewCreatePact before they
	 * are put in the request, so their initial values never reach the server.
	 */
	private String contract_date = "2015-12-12";
	private String service_date_start = "2015-12-12";
	private String service_date_end = "2015-12-12";
	
	/**
	 * strftime-style pattern for android.text.format.Time: a four-digit year, then a two-digit
	 * month and a two-digit day, joined by hyphens.
	 */
	public static final String DATE_FORMAT = "%Y-%m-%d";
	public static final String DATEPICKER_TAG = "datepicker";
	private List<CrmCustomerBean> listDate = new ArrayList<CrmCustomerBean>();
	private DatePickerDialog mDatePickerDialog;
	private CrmCustomerBean crmCustomerBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_create_pact);
		// Read before initView, because initView uses it to fill the client name and client_id. If
		// the extra is absent it stays null and the client starts blank.
		crmCustomerBean = (CrmCustomerBean) getIntent().getSerializableExtra("customer_bean");
		initView();
		registerListener();
		
	}
	private void registerListener() 
	{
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
		rl_choice_business.setOnClickListener(this);
		rl_choice_client.setOnClickListener(this);
		
	}
	private void initView() 
	{
		ib_cancel 		= (ImageButton) findViewById(R.id.ib_cancel);
		iv_switch_logo  = (ImageView) findViewById(R.id.iv_switch_logo);
		rl_content_switch 		 = (RelativeLayout) findViewById(R.id.rl_content_switch);
		llayout_content 		 = (LinearLayout) findViewById(R.id.llayout_content);
		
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
		ib_add_pact	 = (ImageButton) findViewById(R.id.ib_add_pact);
		
		et_pact_name 	 = (EditText) findViewById(R.id.et_pact_name);
		et_pact_number 	 = (EditText) findViewById(R.id.et_pact_number);
		
		et_total_account = (EditText) findViewById(R.id.et_total_account);
		et_description	 = (EditText) findViewById(R.id.et_description);
		et_client_signatory   = (EditText) findViewById(R.id.et_client_signatory);
		tv_start_time 	 = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time 	 = (TextView) findViewById(R.id.tv_end_time);
		tv_our_signed_time = (TextView) findViewById(R.id.tv_our_signed_time);
		tv_our_signatory  = (TextView) findViewById(R.id.tv_our_signatory);
		rl_choice_business = (RelativeLayout) findViewById(R.id.rl_choice_business);
		rl_choice_client = (RelativeLayout) findViewById(R.id.rl_choice_client);
		tv_pact_business = (TextView) findViewById(R.id.tv_pact_business);
		tv_client_name = (TextView) findViewById(R.id.tv_client_name);
		if(crmCustomerBean!=null){
			tv_client_name.setText(crmCustomerBean.client_short_name);
			client_id = String.valueOf(crmCustomerBean.client_id);
		}
		// Must run after the lookups above, since it writes into the three date views.
		setChangeDate();
	}
	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.tv_start_time:
			showDateTimeStart();
			break;
		case R.id.ib_cancel:
			finish();
			break;
		case R.id.ib_add_pact:
			submitNewCreatePact();
			break;
		case R.id.rl_choice_business:
			// Opportunities are listed per client, so client_id goes along with the intent and the
			// picker only opens once a client is set.
			if (!TextUtils.isEmpty(client_id))
			{
				Intent intent = new Intent(NewCreatePactActivity.this, SelectBusinessOpportunityActivity.class);
				intent.putExtra("client_id", client_id);
				// Request code 102 is matched in onActivityResult to take the chosen opportunity.
				startActivityForResult(intent, 102);
			}
			else
			{
				Toast.makeText(this, "请先选择客户", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_choice_client://选择客户
			Intent intent = new Intent(this, SeachCrmCustomerActivity.class);
			intent.putExtra("type", 0);
			// Request code 3001 returns the chosen customer bean to onActivityResult.
			startActivityForResult(intent, 3001); 
			break;
		case R.id.tv_end_time:
			showDateTimeEnd();
			break;
		case R.id.rl_content_switch:
			if (llayout_content.getVisibility()==View.VISIBLE) 
			{
				llayout_content.setVisibility(View.GONE);
			}
			else
			{
				llayout_content.setVisibility(View.VISIBLE);
			}
			// The icon follows the new visibility: the up arrow when expanded, the down arrow when
			// collapsed.
			iv_switch_logo.setBackgroundResource(llayout_content.getVisibility() ==View.VISIBLE ? R.drawable.meeting_more_select_up : R.drawable.meeting_more_select_down);
			break;
		case R.id.rl_choice_status:
			// Finds the index of the label now shown so the dialog opens with it preselected. If
			// nothing matches, it falls back to 0.
			int state_position=0;
			for(int i=0;i<pact_status.length;i++)
			{
				if (pact_status[i].equals(tv_pact_state.getText().toString())) 
				{
					state_position = i;
				}
			}
			ListChoiceDialog.newInstance(pact_status,  state_position, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
					tv_pact_state.setText(pact_status[p]);
					// Shifts the index to a code: p values 0 to 3 become status values 1 to 4.
					status = (p + 1);
				}
			}).show(getSupportFragmentManager(), "choice_pact_state_dialog");
			break;
		case R.id.rl_choice_type:
			int type_position = 0;
			for (int i=0;i<pact_type.length;i++) 
			{
				if (pact_type[i].equals(tv_pact_type.getText().toString())) 
				{
					type_position = i;
				}
			}
			ListChoiceDialog.newInstance(pact_type, type_position, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int p, long id) 
				{
					tv_pact_type.setText(pact_type[p]);
					type = (p + 1);
				}
			}).show(getSupportFragmentManager(), "choice_pact_type_dialog");
			break;
		case R.id.rl_choice_our_signatory:
			// Request code 110 is the one under which onActivityResult reads the chosen member.
			MemberSelectHelper.selectSingleMembers(this, "选择我方签约人",110);
			break;
		case R.id.tv_our_signed_time:
			showDateTimeSign();
			break;
		case R.id.rl_payment_way:
			int pay_way_position = 0;
			for (int i=0;i<pact_payway.length;i++) 
			{
				if(pact_payway[i].equals(tv_payment_way.getText().toString()))
				{
					pay_way_position = i;
				}
			}
			ListChoiceDialog.newInstance(pact_payway,  pay_way_position, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
					tv_payment_way.setText(pact_payway[p]);
					pay_way = (p + 1);
				}
			}).show(getSupportFragmentManager(), "choice_pact_payway_dialog");
			break;
		default:
			break;
		}
		
	}
	 private void showDateTimeStart() 
	 {
	        // Reuse a datepicker helper
	        if (mStartDatehelper == null) 
	        {
	        	mStartDatehelper = new PopYearMonthDayHelper(this);
	        	mStartDatehelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

					@Override
					public void returnDate(String time, Date date, int year, int month, int day)
					{
						// The text is sent unchanged at submit, so the picker's string format is
						// exactly what the server receives.
						tv_start_time.setText(time);
					}
	        		
				});
	        }

	        // Show the popup
	        mStartDatehelper.show(tv_start_time);
	    }

	 private void showDateTimeEnd() 
	 {
	        // Reuse a datepicker helper
	        if (mEndDatehelper == null) 
	        {
	        	mEndDatehelper = new PopYearMonthDayHelper(this);
	        	mEndDatehelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

					@Override
					public void returnDate(String time, Date date, int year, int month, int day)
					{
						tv_end_time.setText(time);
					}
	        		
				});
	        }

	        // Show the popup
	        mEndDatehelper.show(tv_end_time);
	    }
	 
	 private void showDateTimeSign()
	 {
	        // Reuse a datepicker helper
	        if (mSignDatehelper == null)
	        {
	        	mSignDatehelper = new PopYearMonthDayHelper(this);
	        	mSignDatehelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

					@Override
					public void returnDate(String time, Date date, int year, int month, int day)
					{
						tv_our_signed_time.setText(time);
					}
	        		
				});
	        }

	        // Show the popup
	        mSignDatehelper.show(tv_our_signed_time);
	    }
	 
	    /**
	     * Pre-fills the start, end and signing dates with today's date, so a form submitted
	     * without opening any picker still carries all three dates.
	     */
	    private void setChangeDate() {
	        Time t = new Time();
	        t.setToNow();
	        String curTime = t.format(DATE_FORMAT);
	        tv_start_time.setText(curTime);
	        tv_end_time.setText(curTime);
	        tv_our_signed_time.setText(curTime);
	    }
	    /**
	     * 提交新建合同
	     */
	    private void submitNewCreatePact() 
	    {
			// Builds the POST parameters step by step. An empty title, and then an empty total
			// amount, each show a toast and stop before anything is sent.
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("token", Login_util.getInstance().getToken(this));
			
			map.put("contract_id", "0");
			String title = et_pact_name.getEditableText().toString();
			if (TextUtils.isEmpty(title)) 
			{
				Toast.makeText(this, "合同标题不能为空", Toast.LENGTH_SHORT).show();
			}
			else
			{
				map.put("title",title);
				String no = et_pact_number.getEditableText().toString();
				map.put("no", no);
				// May be empty when no opportunity was chosen.
				map.put("business_id", business_id);
				
				map.put("client_id", client_id);
				map.put("status", 	String.valueOf(status));
				// All three dates are read from their text views at this point, whether they hold
				// today's default or a picked value.
				contract_date = tv_our_signed_time.getText().toString();
				map.put("contract_date", contract_date);
				service_date_start = tv_start_time.getText().toString();
				map.put("service_date_start", service_date_start);
				service_date_end = tv_end_time.getText().toString();
				map.put("service_date_end",service_date_end);
				String total_money = et_total_account.getEditableText().toString();
				if (TextUtils.isEmpty(total_money)) 
				{
					Toast.makeText(this, "合同总金额不能为空", Toast.LENGTH_SHORT).show();
				}
				else
				{
					map.put("total_money",total_money);
					String introduction = et_description.getEditableText().toString();
					map.put("introduction", introduction);
					map.put("crm_contract_type", String.valueOf(type));
					map.put("contract_pay_way", String.valueOf(pay_way));
					// Our signatory is sent as the member name shown in the text view, not as a
					// member id.
					String b_qianyueren = tv_our_signatory.getText().toString();
					String a_qianyueren = et_client_signatory.getEditableText().toString();
					map.put("a_qianyueren", a_qianyueren);
					map.put("b_qianyueren", b_qianyueren);
					map.put("b_jingbanren", "");
					// A non-cancelable progress dialog; both callbacks below hide it.
					ProgressDialogUtils.showProgress("正在提交请求...", false, this);
					
					HttpHelperBean httpHelperBean = new HttpHelperBean();
					httpHelperBean.params = map;
					httpHelperBean.url    = HttpAddress.PACT_ADD;
					HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() 
					{
						

						@Override
						public void onFailure(HttpException error, String msg) 
						{
							// A network failure closes the dialog and shows the busy-server toast,
							// and the form stays filled for a retry.
							ProgressDialogUtils.hideProgress();
							Toast.makeText(NewCreatePactActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo)
						{
							// Hidden before parsing, so a parse failure still leaves no dialog on
							// screen.
							ProgressDialogUtils.hideProgress();
							try 
							{
								String result = responseInfo.result;
								Log.i("zj", "--------" + result);
								JSONObject obj = new JSONObject(result);
								// getString throws if "code" is missing. That lands in the catch
								// below, which shows the busy toast.
								String code = obj.getString("code");
								Log.i("zj", "" + code);
								// Only code "0" counts as success: broadcast the list-update
								// action, confirm with a toast, then close.
								if ("0".equals(code))
								{
									BroadcastUtils.sendBrodcast(NewCreatePactActivity.this, "com.pact_update_mine_list", null);
									Toast.makeText(NewCreatePactActivity.this, "新建合同完成", Toast.LENGTH_SHORT).show();
									finish();
								}
								else
								{
									// Any other code goes to ShowServiceMessage, and the form
									// stays open so the user can correct it.
									ShowServiceMessage.Show(NewCreatePactActivity.this, code);
								}
							}
							catch(Exception e)
							{
								Toast.makeText(NewCreatePactActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		}
	    @Override
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    	super.onActivityResult(requestCode, resultCode, data);
	    	// Results are routed only by requestCode. A null intent, as from a child closed
	    	// without setting a result, is ignored, which keeps the extras reads below from
	    	// failing.
	    	if(data==null){
	    		return;
	    	}
	    	switch (requestCode) {
	    	case 102:
	    		Bundle bundle =data.getExtras();
	    		UpdateTimeListEntity business_entity = (UpdateTimeListEntity) bundle.getSerializable("business_entity");
	    		tv_pact_business.setText(business_entity.project_name);
	    		business_id = business_entity.business_id;
	    		break;
	    	case 3001:
	    		crmCustomerBean = (CrmCustomerBean) data.getExtras().getSerializable("customer_bean");
	    		tv_client_name.setText(crmCustomerBean.client_short_name);
	    		String new_client_id = String.valueOf(crmCustomerBean.client_id);
	    		// A new client invalidates the opportunity picked for the old one. For example,
	    		// going from client 5 to client 7 clears business_id and its label, while picking
	    		// 5 again keeps them.
	    		if (!new_client_id.equals(client_id))
	    		{
	    			business_id = "";
	    			tv_pact_business.setText("");
	    		}
	    		client_id = new_client_id;
				break;
	    	case 110:
	    		member =(Member_id_info) data.getSerializableExtra("member");
				// If the member extra is missing, the previous signatory text stays.
				if(member!=null){
					tv_our_signatory.setText(member.member_name);//保存数据
				}
				break;
	    	default:
	    		break;
	    	}
	    }

}
