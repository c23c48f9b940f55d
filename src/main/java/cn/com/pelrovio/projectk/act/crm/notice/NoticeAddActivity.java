/*
 * Screen for creating a reminder, or for editing one when the launching Intent carries a
 * NoticeBean under "crm_notice_bean". The user types a title, picks a time and a reminder type,
 * and may link a customer and a contact. Each is chosen in another activity and returned through
 * onActivityResult into the noticeAddBeans list that NoticeAddAdapter draws. initTitle must run
 * before initView, because it sets type, which decides whether setDetails prefills the form. The
 * confirm button validates the form and calls addNotice, which posts the values and, on result
 * code 0, broadcasts the change on EventBus and closes the screen.
 */
package cn.com.pelrovio.projectk.act.crm.notice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.crm.contacts.ContactsEntity;
import cn.com.pelrovio.projectk.act.crm.contacts.SelectContactsActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerBean;
import cn.com.pelrovio.projectk.act.crm.customer.SeachCrmCustomerActivity;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.RadialPickerLayout;
import cn.com.pelrovio.projectk.act.schedule.TimePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.Utils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.ListViewForScrollView;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.lanlalia.date.util.PopMonthDayHourMinHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeAddActivity extends BaseActivity implements View.OnClickListener{

	ListViewForScrollView notice_add_sv;
	TextView notice_add_notice_time_tv,notice_add_notice_type_tv;
	EditText notice_add_ed;
	RelativeLayout notice_add_notice_time_rl,notice_add_notice_type_rl;
	NoticeAddAdapter adapter;
	List<NoticeAddBean> noticeAddBeans;
	ImageView notice_add_notice_customer_iv,notice_add_notice_contacter_iv;
	NoticeTypeBean noticeTypeBean;
	
	/**
	 * Request code for the reminder-type picker. The customer and contact pickers use the literals
	 * 100 and 101, so this value must not be either of those.
	 */
	public static final int NOTICE_TYPE=1;
	/**
	 * Holds the time last chosen in the popup picker and starts at now in initView; its hour and
	 * minute also seed the dialog opened by showTimePickerDialog.
	 */
	private Time       mStartTime          = new Time();  
	PopMonthDayHourMinHelper mStartTimeHelper;
	/**
	 * 0 for a new reminder, 1 when editing noticeBean; initTitle sets it from the Intent.
	 */
	private int type = 0;
	private DatePickerDialog mDatePickerDialog;
	private NoticeBean noticeBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, otherwise Android throws when
		// the feature is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice_add);
		super.onCreate(savedInstanceState);
		// Order matters: initTitle sets type and noticeBean, which initView reads to decide
		// whether to call setDetails.
		initTitle();
		initView();
	}
	
	private void initView() {
		notice_add_ed = (EditText)findViewById(R.id.notice_add_ed);
		notice_add_sv = (ListViewForScrollView)findViewById(R.id.notice_add_sv);
		notice_add_notice_time_tv = (TextView)findViewById(R.id.notice_add_notice_time_tv);
		notice_add_notice_type_tv = (TextView)findViewById(R.id.notice_add_notice_type_tv);
		
		notice_add_notice_time_rl = (RelativeLayout)findViewById(R.id.notice_add_notice_time_rl);
		notice_add_notice_type_rl = (RelativeLayout)findViewById(R.id.notice_add_notice_type_rl);
		
		notice_add_notice_customer_iv = (ImageView)findViewById(R.id.notice_add_notice_customer_iv);
		notice_add_notice_contacter_iv = (ImageView)findViewById(R.id.notice_add_notice_contacter_iv);
		notice_add_sv = (ListViewForScrollView)findViewById(R.id.notice_add_sv);
		
		notice_add_notice_time_rl.setOnClickListener(this);
		notice_add_notice_type_rl.setOnClickListener(this);
		
		notice_add_notice_customer_iv.setOnClickListener(this);
		notice_add_notice_contacter_iv.setOnClickListener(this);
		mStartTime.setToNow();
		// The adapter holds this same list object, so entries added here and entries deleted from
		// a row are seen by both classes; each change needs notifyDataSetChanged to redraw.
		noticeAddBeans = new ArrayList<NoticeAddBean>();
		adapter = new NoticeAddAdapter(noticeAddBeans, NoticeAddActivity.this);
		notice_add_sv.setAdapter(adapter);
		if(type == 1){
			setDetails();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//时间
			case R.id.notice_add_notice_time_rl:
			{
				// The helper is built once and reused, so its listener is registered only on the
				// first tap.
				if(mStartTimeHelper==null)
				{
					mStartTimeHelper = new PopMonthDayHourMinHelper(this);
					mStartTimeHelper.setOnClickOkListener(new PopMonthDayHourMinHelper.OnClickOkListener()
					{
						@Override
						public void returnDate(String times, Date dt, int year, int month, int day, int hour, int min)
						{
							mStartTime.set(dt.getTime());
							// Writes zero-padded year-month-day hour:minute text, and addNotice
							// later sends this string as remind_time.
							notice_add_notice_time_tv.setText(mStartTime.format("%Y-%m-%d %H:%M"));
						}
					});
				}
				mStartTimeHelper.show(v);
			}
			break;
			//类型
			case R.id.notice_add_notice_type_rl:
			{
				Intent intent = new Intent(this,NoticeTypeChooseActivity.class);
				startActivityForResult(intent, NOTICE_TYPE);
			}
			break;
			case R.id.notice_add_notice_customer_iv:
			{
				Intent intent = new Intent(NoticeAddActivity.this,SeachCrmCustomerActivity.class);
				intent.putExtra("type", 0);//客户
				// The chosen customer comes back in onActivityResult under request code 100.
				startActivityForResult(intent, 100);
			}
			break;
			case R.id.notice_add_notice_contacter_iv:
			{
				Intent intent = new Intent(this,SelectContactsActivity.class);
				startActivityForResult(intent, 101);
			}
			break;
			default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers return another result code and leave the form unchanged.
		if(resultCode==RESULT_OK)
		{
			switch (requestCode) {
				case NOTICE_TYPE:
					 // The chosen type is kept in noticeTypeBean; addNotice sends its key, while
					 // the TextView only shows its name.
					 noticeTypeBean = (NoticeTypeBean)data.getExtras().getSerializable("noticeTypeBean");
					 notice_add_notice_type_tv.setText(noticeTypeBean.getName());
				break;
				case 100:
					if(data!=null){
						CrmCustomerBean customer_bean = (CrmCustomerBean) data
								.getExtras().getSerializable("customer_bean");
						// Drops the first existing customer entry (type "1") before appending the
						// new one, so the list keeps one customer. For example, [contact, customer
						// A] becomes [contact, customer B], and the new entry always goes to the
						// end.
						if (noticeAddBeans.size() > 0) {
							for (int i = 0; i < noticeAddBeans.size(); i++) {
								if (noticeAddBeans.get(i).getType()
										.equals("1")) {
									noticeAddBeans.remove(i);
									break;
								}

							}
						}
						noticeAddBeans.add(new NoticeAddBean(customer_bean.client_id + "", customer_bean.client_short_name, "1")); 
						adapter.notifyDataSetChanged();
					}
				break;
				case 101://联系人
				{
					if(data!=null)
						{
							ContactsEntity contactsEntity = (ContactsEntity) data.getExtras().getSerializable("checked_contactsEntity");
            				// Same replacement for the contact entry (type "2"): an earlier
            				// contact is removed and the new one is appended last.
            				if(noticeAddBeans.size()>0)
            				{
            					for(int i=0;i<noticeAddBeans.size();i++)
        						{
        							if(noticeAddBeans.get(i).getType().equals("2"))
        							{
        								noticeAddBeans.remove(i);
        								break;
        							}
        						}
            				}
            				noticeAddBeans.add(new NoticeAddBean(contactsEntity.salescrm_contacts_id, contactsEntity.member_name, "2"));
            				adapter.notifyDataSetChanged();
						}
				}
				break;
				default:
					break;
			}
		}
	}
	
	
	/**
	 * Months here are zero-based, which is why DateListener adds 1. The years offered are 1985–2020,
	 * widened to include the year it opens on.
	 */
	private void showTimeDialog(View dateView,int year,int month,int monthDay) {
        // DateListener writes the date and then opens the time picker, so the two dialogs fill the
        // time field one after the other.
        mDatePickerDialog = DatePickerDialog.newInstance(new DateListener(dateView),
        		year,month,monthDay,false);
        mDatePickerDialog.setFirstDayOfWeek(Utils.getFirstDayOfWeekAsCalendar(this));
        mDatePickerDialog.setYearRange(Math.min(1985, year), Math.max(2020, year));
        mDatePickerDialog.show(getSupportFragmentManager(), "ds");
    }
	
	/**
	 * 添加提醒
	 */
	protected void addNotice() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Values are sent as displayed, so remind_time keeps whichever format the last picker or
		// setDetails wrote.
		params.put("title", notice_add_ed.getText().toString());
		params.put("remind_time", notice_add_notice_time_tv.getText().toString());
		params.put("remind_type", noticeTypeBean.getKey());
		// If several entries share a type, the later one overwrites the key. With no entry of a
		// type, client_id or contact_id is left out of the request.
		for(int i=0;i<noticeAddBeans.size();i++)
		{
			if(noticeAddBeans.get(i).getType().equals("1"))
			{
				params.put("client_id", noticeAddBeans.get(i).getId());//客户id
			}
		}
		for(int i=0;i<noticeAddBeans.size();i++)
		{
			if(noticeAddBeans.get(i).getType().equals("2"))
			{
				params.put("contact_id", noticeAddBeans.get(i).getId());//联系人id
			}
		}
		if(type == 1){
			// In edit mode, remind_id names the reminder to update at the same address.
			params.put("remind_id", noticeBean.getRemind_id()+"");
		}
		
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.APP_REMIND_ADD;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>(){
			@Override
			public void callback(String url, String object, AjaxStatus status) {
				// A null response body shows no message and leaves the screen open.
				if (object != null) {
					System.out.println(HttpAddress.APP_REMIND_LIST + ":" + object);
					try {
						JSONObject jobject = new JSONObject(object);
						int code = jobject.getInt("code");
						// Code 0 means success; any other code is passed as a string to
						// ShowServiceMessage to display.
						if (code == 0) {
							Toast.makeText(getApplicationContext(), "提醒添加成功", Toast.LENGTH_SHORT).show();
							setResult(RESULT_OK);
							if(type == 1){
								//编辑后要关闭详情页
								ActivityManager.getInstant().finishActivity(NoticeDetailActivity.class);
							}
							// Posts the string "CRM_UPDATE_NOTICE" on the default EventBus to any
							// subscriber before this screen closes.
							EventBus.getDefault().post("CRM_UPDATE_NOTICE");
							finish();
						} else {
							ShowServiceMessage.Show(NoticeAddActivity.this,""+ jobject.getInt("code"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// Reached when the body is not JSON or has no integer "code".
						Toast.makeText(getApplicationContext(), "提醒添加失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	
	
	private class DateListener implements DatePickerDialog.OnDateSetListener {
        private View mView;

        public DateListener(View view) {
            mView = view;
        }

		@Override
		public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // The month is zero-based, so monthOfYear 2 shows as 3. Month and day get no
            // zero-padding, so day 5 shows as "5".
            notice_add_notice_time_tv.setText(year+"-"+(monthOfYear+1)+"-"+dayOfMonth);
            showTimePickerDialog(mView);
		}
    }
	
	private class TimeListener implements TimePickerDialog.OnTimeSetListener {
        private View mView;

        public TimeListener(View view) {
            mView = view;
        }

		@Override
		public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {
			// Appends to whatever the field already holds, which is the date just written by
			// DateListener when reached through that chain.
			String timestr = notice_add_notice_time_tv.getText().toString();
			//如果时间小于10的话，添加0，美观方便看
			String temp_hourOfDay=hourOfDay+"";
			String temp_minute=minute+"";
			// Pads single digits, so hour 9 and minute 7 become "09:07". The field then reads the
			// date, two spaces, and that time.
			if(temp_hourOfDay.length()==1){
				temp_hourOfDay ="0"+hourOfDay;
			}
			if(temp_minute.length()==1){
				temp_minute ="0"+minute;
			}
			notice_add_notice_time_tv.setText(timestr+"  "+temp_hourOfDay+":"+temp_minute);
		}
	}
	
	/**
	 * 显示选择时间对话框
	 * 
	 * @param v
	 */
	public void showTimePickerDialog(View v) {
		// Opens at mStartTime's hour and minute, in 24-hour mode when the system setting says so.
		TimePickerDialog dialog = TimePickerDialog.newInstance(new TimeListener(v), mStartTime.hour,
				mStartTime.minute, DateFormat.is24HourFormat(this), false);
		if (dialog != null)
			dialog.show(getSupportFragmentManager(), "");
	}
	
	/**
	 * 创建标题
	 */
	private void initTitle() {
		
		// A NoticeBean extra means edit mode; without it the screen adds a new reminder.
		noticeBean = (NoticeBean) getIntent().getSerializableExtra("crm_notice_bean");
		if(noticeBean == null){
			type = 0;
			setTitle(getString(R.string.add_notice));
		}else{
			type = 1;
			setTitle(getString(R.string.notice_crm_edit));
		}
		// 屏幕返回
		setLeftButtonListener(R.drawable.icon_finish_white, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setRightButtonListener(R.drawable.icon_confirm_white, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in the order title, time, type. Only the first empty one is reported,
				// and nothing is sent until all pass. The type check also fails while
				// noticeTypeBean is null, because addNotice reads its key.
				if(cn.com.pelrovio.projectk.util.Utils.StringIsNull(notice_add_ed.getText().toString()))
				{
					Toast.makeText(getApplicationContext(), "提醒内容不能为空", Toast.LENGTH_SHORT).show();
				}
				else if(cn.com.pelrovio.projectk.util.Utils.StringIsNull(notice_add_notice_time_tv.getText().toString()))
				{
					Toast.makeText(getApplicationContext(), "提醒时间不能为空", Toast.LENGTH_SHORT).show();
				}
				else if(null==noticeTypeBean||cn.com.pelrovio.projectk.util.Utils.StringIsNull(notice_add_notice_type_tv.getText().toString()))
				{
					Toast.makeText(getApplicationContext(), "提醒类型不能为空", Toast.LENGTH_SHORT).show();
				}
				else // 添加提醒
				{
					addNotice();
				}
			}

		});
	}
	/**
	 * 编辑时赋值
	 */
	private void setDetails() {
		if(!TextUtils.isEmpty(noticeBean.getTitle())){
			notice_add_ed.setText(noticeBean.getTitle()+"");
		}else{
			// An empty stored title is shown as "无", so the title check on confirm still passes in
			// that case.
			notice_add_ed.setText("无");
		}
		notice_add_notice_time_tv.setText(noticeBean.getRemind_datetime()+"");
		notice_add_notice_type_tv.setText(noticeBean.getPre_str()+"");
		// Builds a type bean from the stored reminder, so confirm can be pressed without choosing
		// a type again.
		if(noticeTypeBean == null){
			noticeTypeBean = new NoticeTypeBean();
		}
		noticeTypeBean.setName(noticeBean.getRemind_type_str()+"");
		if(noticeBean.getRemind_type() != null && !noticeBean.getRemind_type().equals("")){
			// Integer.valueOf throws NumberFormatException if remind_type is not a whole number.
			noticeTypeBean.setKey(Integer.valueOf(noticeBean.getRemind_type()));
		}
		// Entries are added only when a name is present: contact first, then customer, at most one
		// of each.
		if(noticeBean.getContact_member_name() != null && !noticeBean.getContact_member_name().equals("")){
			noticeAddBeans.add(new NoticeAddBean(noticeBean.getContact_id()+"", noticeBean.getContact_member_name()+"", "2"));  
		}
		if(noticeBean.getClient_short_name() != null && !noticeBean.getClient_short_name().equals("")){
			noticeAddBeans.add(new NoticeAddBean(noticeBean.getClient_id()+"", noticeBean.getClient_short_name(), "1"));
		}		
		adapter.notifyDataSetChanged();
	}
}
