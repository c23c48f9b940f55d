/*
 * Shows one marketing activity's details in a fragment and lets each field be changed from its
 * row. The activity arrives as a serialized ActivityDetailEntity in the arguments set by
 * newInstance: onCreateView reads it, initView fills the labels from it, and registerLinstener
 * routes taps to onClick. Text and money fields open AlterMarketingAcitvityInfoActivity with a
 * type code equal to the request code, and onActivityResult copies the returned content into both
 * the label and detailEntity. Dates, type, status and leader instead post the whole entity to the
 * edit endpoint through submitRequst, whose type code picks which value replaces the stored one.
 * Every request is built from detailEntity, so values written into it by earlier edits are sent
 * again with later requests.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.act.memberselect2.MemberSelectActivity;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lanlalia.date.util.TimeUtil;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MarketActivityInformationFragment extends Fragment implements View.OnClickListener {

	/**
	 * Set in onCreateView from the arguments and read by every other method; edits write into it
	 * in place rather than into a copy held here.
	 */
	private ActivityDetailEntity detailEntity;
	
	
	 /*活动负责人*/
	private RelativeLayout rl_duty;
	private TextView tv_real_duty1;
	
	/*活动名称*/
	private RelativeLayout rl_alter_activity_name;
	private TextView tv_activity_name;
	
	/*活动开始时间*/
	private RelativeLayout rl_alter_start_time;
	private TextView tv_activity_start_time;
	
	/*活动结束时间*/
	private RelativeLayout rl_alter_end_time;
	private TextView tv_activity_end_time;
	
	/*活动地点*/
	private RelativeLayout rl_alter_activity_placce;
	private TextView tv_activity_place;
	
	/*预计费用*/
	private RelativeLayout rl_alter_activity_projected_cost;
	private TextView tv_activity_projected_cost;
	
	/*预计收入*/
	private RelativeLayout rl_alter_activity_projected_income;
	private TextView tv_activity_projected_income;
	
	/*活动类型*/
	private RelativeLayout rl_alter_activity_type;
	private TextView tv_activity_type;
	
	/*活动状态*/
	private RelativeLayout rl_alter_activity_stute;
	private TextView tv_activity_stute;	
	
	/*实际费用*/
	private RelativeLayout rl_alter_activity_practical_cost;
	private TextView tv_activity_practical_cost;
	
	/*实际收入*/
	private RelativeLayout rl_alter_activity_practical_income;
	private TextView tv_activity_practical_income;
	
	/*活动描述*/
	private RelativeLayout rl_alter_activity_describe;
	private TextView tv_activity_describe;
	
	/*活动计划*/
	private RelativeLayout rl_alter_activity_plan;
	private TextView tv_activity_plan;
	
	/*活动总结*/
	private RelativeLayout rl_alter_activity_summary;
	private TextView tv_activity_summary;
	
	/**
	 * Created on the first date tap and then reused; its OK listener is replaced on each tap so
	 * the callback knows which text view opened it.
	 */
	private PopYearMonthDayHelper mPopYearMonthDayHelper ;
	
	/**
	 * Starts at today's date in initView and afterwards holds the last date picked in either
	 * picker; both pickers open on it, and submitRequst formats it as %Y-%m-%d for the date being
	 * changed.
	 */
	private Time mStartTime=new Time();
	
	
    /**
     * Same pattern that submitRequst and its callback pass inline to Time.format.
     */
    public static final String DATE_FORMAT = "%Y-%m-%d";  
	public static final String DATEPICKER_TAG = "datepicker";
	private DatePickerDialog mDatePickerDialog;
	
	/**
	 * Labels for activity type codes 1 to 9 in code order: index i shows code i+1, so a dialog
	 * position and the stored type value differ by one.
	 */
	private String[] activity_type= new String[]{"小型客户会","客户研讨会","邮件营销","广告","互联网营销",
			"媒体活动","软文营销","网络研讨会","外呼"};
	/**
	 * Last type code chosen in the dialog, 1-based; read by submitRequst(2) and used to index
	 * activity_type after a success.
	 */
	private int type_value=1;
	
	/**
	 * Labels for status codes 1 to 4 in code order, indexed by status-1 after a successful change.
	 */
	private String[] activity_state=new String[]{"进行中","已计划","已结束","取消"};
	private int status=1;//活动状态
	
	/**
	 * Member id picked under request code 18, kept as a string; stays null until a pick is made.
	 */
	String leader;
	/**
	 * Filled by MemberSelectHelper.loadSingleMemberData; only its first entry is used.
	 */
	private List<Member_id_info> multi_members=new ArrayList<Member_id_info>();

	/**
	 * Fragments must be built here: onCreateView reads the entity back under the same
	 * "detailEntity" key, and getArguments() is null for a fragment created any other way.
	 */
	public static MarketActivityInformationFragment newInstance(ActivityDetailEntity detailEntitys){
		MarketActivityInformationFragment marktActivityInformationFragment = new MarketActivityInformationFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("detailEntity", detailEntitys);
		marktActivityInformationFragment.setArguments(bundle);
		return marktActivityInformationFragment;
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast works because newInstance stored the entity as Serializable; this must run
		// before initView, which dereferences detailEntity for every field.
		detailEntity = (ActivityDetailEntity)getArguments().getSerializable("detailEntity");
		View layout = inflater.inflate(R.layout.fragment_market_activity_information, null);
		// initView must come first, because registerLinstener sets listeners on views that
		// initView assigns and would otherwise hit null fields.
		initView(layout);
		registerLinstener();
		return layout;
		
	}
	
	
	
	/**
	 * The date rows listen through their text views, so onClick matches tv_activity_start_time and
	 * tv_activity_end_time rather than row ids.
	 */
	private void registerLinstener() {
		rl_duty.setOnClickListener(this);
		rl_alter_activity_name.setOnClickListener(this);
		rl_alter_activity_placce.setOnClickListener(this);
		rl_alter_activity_projected_cost.setOnClickListener(this);
		rl_alter_activity_projected_income.setOnClickListener(this);
		rl_alter_activity_practical_cost.setOnClickListener(this);
		rl_alter_activity_practical_income.setOnClickListener(this);
		rl_alter_activity_describe.setOnClickListener(this);
		rl_alter_activity_plan.setOnClickListener(this);
		rl_alter_activity_summary.setOnClickListener(this);
		tv_activity_start_time.setOnClickListener(this);
		tv_activity_end_time.setOnClickListener(this);
		rl_alter_activity_type.setOnClickListener(this);
		rl_alter_activity_stute.setOnClickListener(this);
	}

	private void initView(View layout) {
		// Gives the pickers a starting date of today before any date has been picked.
		mStartTime.setToNow();
		
		/*活动负责人*/
		tv_real_duty1=(TextView)layout.findViewById(R.id.tv_real_duty1);
		rl_duty = (RelativeLayout)layout.findViewById(R.id.rl_duty);
		// The leader is stored as a member id; its display name comes from the local member
		// database, and an empty id, a missing member or a DbException leaves the label as the
		// layout set it.
		String leader_id=detailEntity.leader;
		if (!TextUtils.isEmpty(leader_id)) {
			Member_id_info memberIdInfo;
			try {
				memberIdInfo = IMDbHelper.loadMemberById(leader_id);
				if (memberIdInfo!=null) {
					tv_real_duty1.setText(memberIdInfo.getMember_name()==null?"":memberIdInfo.getMember_name());
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
		/*活动名称*/
		rl_alter_activity_name = (RelativeLayout)layout.findViewById(R.id.rl_alter_activity_name);
		tv_activity_name = (TextView)layout.findViewById(R.id.tv_activity_name); //活动名字
		tv_activity_name.setText(detailEntity.market_activity_name);
		
		/*活动开始时间*/
		rl_alter_start_time=(RelativeLayout)layout.findViewById(R.id.rl_alter_start_time);
		tv_activity_start_time=(TextView)layout.findViewById(R.id.tv_activity_start_time);
		tv_activity_start_time.setText(detailEntity.time_start_date);
		
		/*活动结束时间*/
		rl_alter_end_time=(RelativeLayout)layout.findViewById(R.id.rl_alter_end_time);
		tv_activity_end_time=(TextView)layout.findViewById(R.id.tv_activity_end_time);
		tv_activity_end_time.setText(detailEntity.time_end_date);
		
		/*活动地点*/
		rl_alter_activity_placce=(RelativeLayout)layout.findViewById(R.id.rl_alter_activity_placce);
		tv_activity_place=(TextView)layout.findViewById(R.id.tv_activity_place);
		tv_activity_place.setText(detailEntity.place);
		
		/*预计费用*/
		rl_alter_activity_projected_cost=(RelativeLayout)layout.findViewById(R.id.rl_alter_activity_projected_cost);
		tv_activity_projected_cost=(TextView)layout.findViewById(R.id.tv_activity_projected_cost);
		// Money fields are shown with a ￥ prefix but stored and sent without it; onActivityResult
		// adds the same prefix when they change.
		tv_activity_projected_cost.setText("￥"+detailEntity.cost_projected);
		
		/*预计收入*/
		rl_alter_activity_projected_income=(RelativeLayout)layout.findViewById(R.id.rl_alter_activity_projected_income);
		tv_activity_projected_income=(TextView)layout.findViewById(R.id.tv_activity_projected_income);
		tv_activity_projected_income.setText("￥"+detailEntity.income_projected);
		
		/*活动类型*/
		rl_alter_activity_type=(RelativeLayout)layout.findViewById(R.id.rl_alter_activity_type);
		tv_activity_type=(TextView)layout.findViewById(R.id.tv_activity_type);
		// Type and status labels come from the entity's names while requests send its codes;
		// onClick maps a label back to a dialog position by comparing text.
		tv_activity_type.setText(detailEntity.type_name);
		
		/*活动状态*/
		rl_alter_activity_stute=(RelativeLayout)layout.findViewById(R.id.rl_alter_activity_stute);
		tv_activity_stute=(TextView)layout.findViewById(R.id.tv_activity_stute);
		tv_activity_stute.setText(detailEntity.status_name);
		
		/*实际费用*/
		rl_alter_activity_practical_cost=(RelativeLayout)layout.findViewById(R.id.rl_alter_activity_practical_cost);
		tv_activity_practical_cost=(TextView)layout.findViewById(R.id.tv_activity_practical_cost);
		tv_activity_practical_cost.setText("￥"+detailEntity.cost_actual);
		
		/*实际收入*/
		rl_alter_activity_practical_income=(RelativeLayout)layout.findViewById(R.id.rl_alter_activity_practical_income);
		tv_activity_practical_income=(TextView)layout.findViewById(R.id.tv_activity_practical_income);
		tv_activity_practical_income.setText("￥"+detailEntity.income_actual);
		
		/*说明*/
		rl_alter_activity_describe=(RelativeLayout)layout.findViewById(R.id.rl_alter_activity_describe);
		tv_activity_describe=(TextView)layout.findViewById(R.id.tv_activity_describe);
		tv_activity_describe.setText(detailEntity.plan_info);
		
		/*计划*/
		rl_alter_activity_plan=(RelativeLayout)layout.findViewById(R.id.rl_alter_activity_plan);
		tv_activity_plan=(TextView)layout.findViewById(R.id.tv_activity_plan);
		tv_activity_plan.setText(detailEntity.plan);
		
		/*总结*/
		rl_alter_activity_summary=(RelativeLayout)layout.findViewById(R.id.rl_alter_activity_summary);
		tv_activity_summary=(TextView)layout.findViewById(R.id.tv_activity_summary);
		tv_activity_summary.setText(detailEntity.summary);
	}
		
	
	
	@Override
	public void onClick(View v) {
		Intent intent ; 
		switch (v.getId()) {
		case R.id.rl_duty:
			// 18 is the request code that onActivityResult treats as a member pick.
			MemberSelectHelper.selectMembers(getActivity(), 18, "活动负责人", false, false, false);
			break;
		case R.id.rl_alter_activity_name:
			// Each text field opens the same edit screen with a type code and uses the same number
			// as request code, so onActivityResult can tell which label to refresh: 0 name, 1
			// place, 2 and 3 projected cost and income, 4 and 5 actual cost and income, 6
			// description, 7 plan, 8 summary.
			intent = new Intent(getActivity(),AlterMarketingAcitvityInfoActivity.class);
			intent.putExtra("type", 0);
			intent.putExtra("detailEntity", detailEntity);
			startActivityForResult(intent, 0);
			break;
		case R.id.tv_activity_start_time:
			// Time.month is 0-based, so one is added: month 0 becomes 1 in the year-month-day
			// string that showDateTimePicker parses. Both pickers start from mStartTime, not from
			// the stored start or end date.
			showDateTimePicker(v,mStartTime.year, mStartTime.month+1, mStartTime.monthDay);
			break;
		case R.id.tv_activity_end_time:
			showDateTimePicker(v,mStartTime.year, mStartTime.month+1, mStartTime.monthDay);
			break;
		case R.id.rl_alter_activity_placce: 
			intent = new Intent(getActivity(),AlterMarketingAcitvityInfoActivity.class);
			intent.putExtra("type", 1);
			intent.putExtra("detailEntity", detailEntity);
			startActivityForResult(intent,1);
			break;
		case R.id.rl_alter_activity_projected_cost:
			intent = new Intent(getActivity(),AlterMarketingAcitvityInfoActivity.class);
			intent.putExtra("type", 2);
			intent.putExtra("detailEntity", detailEntity);
			startActivityForResult(intent,2);
			break;
		case R.id.rl_alter_activity_projected_income:
			intent = new Intent(getActivity(),AlterMarketingAcitvityInfoActivity.class);
			intent.putExtra("type", 3);
			intent.putExtra("detailEntity", detailEntity);
			startActivityForResult(intent,3);
			break;
		case R.id.rl_alter_activity_type:
			// Finds the index whose label equals the current text so it can be preselected; with
			// no match it stays 0.
			int colorPosition = 0; //彩色选中哪个
			for (int i=0;i<activity_type.length;i++) {
				if (activity_type[i].equals(tv_activity_type.getText().toString())) {
					colorPosition = i;
				}
			}
			ListChoiceDialog_Long.newInstance(activity_type, colorPosition,new AdapterView.OnItemClickListener() { //第二个参数是选哪个
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Dialog positions are 0-based and type codes 1-based: position 0 sends type
					// "1", and after success activity_type[0] is shown again.
					type_value = position+1;
					submitRequst(2);
				}
			}).show(getChildFragmentManager(), "choice_activity_type_dialog");
			break;
		case R.id.rl_alter_activity_stute:
			int colorPosition1 = 0; //彩色选中哪个
			for (int i=0;i<activity_state.length;i++) {
				if (activity_state[i].equals(tv_activity_stute.getText().toString())) {
					colorPosition1 = i;
				}
			}
			// Same mapping as the type dialog: position 3 becomes status 4, which submitRequst(3)
			// sends.
			ListChoiceDialog.newInstance(activity_state, colorPosition1,new AdapterView.OnItemClickListener() { //第二个参数是选哪个
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					status = position+1;
					submitRequst(3);
				}
			}).show(getChildFragmentManager(), "choice_activity_state_dialog");
			break;
		case R.id.rl_alter_activity_practical_cost:
			intent = new Intent(getActivity(),AlterMarketingAcitvityInfoActivity.class);
			intent.putExtra("type", 4);
			intent.putExtra("detailEntity", detailEntity);
			startActivityForResult(intent,4);
			break;
		case R.id.rl_alter_activity_practical_income:
			intent = new Intent(getActivity(),AlterMarketingAcitvityInfoActivity.class);
			intent.putExtra("type", 5);
			intent.putExtra("detailEntity", detailEntity);
			startActivityForResult(intent,5);
			break;
		case R.id.rl_alter_activity_describe:
			intent = new Intent(getActivity(),AlterMarketingAcitvityInfoActivity.class);
			intent.putExtra("type", 6);
			intent.putExtra("detailEntity", detailEntity);
			startActivityForResult(intent,6);
			break;
		case R.id.rl_alter_activity_plan:
			intent = new Intent(getActivity(),AlterMarketingAcitvityInfoActivity.class);
			intent.putExtra("type", 7);
			intent.putExtra("detailEntity", detailEntity);
			startActivityForResult(intent,7);
			break;
		case R.id.rl_alter_activity_summary:
			intent = new Intent(getActivity(),AlterMarketingAcitvityInfoActivity.class);
			intent.putExtra("type", 8);
			intent.putExtra("detailEntity", detailEntity);
			startActivityForResult(intent,8);
			break;
		default:
			break;
		}

	}
	
	
	
	
	/**
	 * Builds a year-month-day string from the given parts, parses it with TimeUtil and opens the
	 * shared picker at that date, anchored on view. The OK listener is replaced on every call and
	 * captures this view, so a pick from the start text view submits code 0 and a pick from any
	 * other view submits code 1.
	 */
	private void showDateTimePicker(final View view,int year,int month,int monthday) 
	   {
		   
			String time = year+"-"+month+"-"+monthday;
			Date date = TimeUtil.parseToDate(time);
			if (mPopYearMonthDayHelper == null) {
				mPopYearMonthDayHelper = new PopYearMonthDayHelper(getActivity());
			}
			
			mPopYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

				@Override
				public void returnDate(String time, Date date, int year,
						int month, int monthday) {
					// mStartTime takes the picked date before the request is sent, so it keeps
					// that date even if the server rejects the change.
					mStartTime.set(date.getTime());
					if (view == tv_activity_start_time) {
						submitRequst(0);
					}else {
						submitRequst(1);
					}
					
				}
			});
			mPopYearMonthDayHelper.setTime(date.getTime());
			
			mPopYearMonthDayHelper.show(view);
	}  
	
	
	/**
	 * Posts every field of detailEntity to the edit endpoint with the session token and replaces
	 * one value according to the type code: 0 start date and 1 end date (both from mStartTime), 2
	 * type from type_value, 3 status from status, 5 the picked leader. Codes other than 0, 1, 2, 3
	 * and 5 add no time_start, time_end, type or status keys. The views and detailEntity change
	 * only in the success callback, after the response arrives.
	 */
	public void submitRequst(final int type) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		// leader stays null until a member is picked under request code 18, so edits made before
		// that send the stored detailEntity.leader.
		map.put("leader",leader!=null?leader:detailEntity.leader);
		map.put("market_activity_id", detailEntity.market_activity_id);
		map.put("market_activity_name", detailEntity.market_activity_name);
		map.put("place", detailEntity.place);
		map.put("cost_projected", detailEntity.cost_projected);
		map.put("cost_actual", detailEntity.cost_actual);
		map.put("income_projected", detailEntity.income_projected);
		map.put("income_actual", detailEntity.income_actual);
		map.put("plan", detailEntity.plan);
		map.put("plan_info", detailEntity.plan_info);
		map.put("summary", detailEntity.summary);
		if(type==0){
			map.put("time_start", mStartTime.format("%Y-%m-%d"));
			map.put("time_end", detailEntity.time_end_date);
			map.put("type", detailEntity.type);
			map.put("status", detailEntity.status);
		}else if(1==type){
			map.put("time_start", detailEntity.time_start_date);
			map.put("time_end", mStartTime.format("%Y-%m-%d"));
			map.put("type", detailEntity.type);
			map.put("status", detailEntity.status);
		}
		else if(2==type){
			map.put("time_start", detailEntity.time_start_date);
			map.put("time_end", detailEntity.time_end_date);
			map.put("type", String.valueOf(type_value));
			map.put("status", detailEntity.status);
		}
		else if(3==type){
			map.put("time_start", detailEntity.time_start_date);
			map.put("time_end", detailEntity.time_end_date);
			map.put("type", detailEntity.type);
			map.put("status", String.valueOf(status));
		}
		else if(5==type){
			map.put("time_start", detailEntity.time_start_date);
			map.put("time_end", detailEntity.time_end_date);
			map.put("type", detailEntity.type);
			map.put("status", detailEntity.status);
		}
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url =  HttpAddress.ACTIVITY_DELETE_EDIT;
		// The dialog is hidden first thing in both onSuccess and onFailure, so every outcome
		// closes it.
		ProgressDialogUtils.showProgress("正在提交请求...", false, getActivity());
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) { //获取数据正常
				ProgressDialogUtils.hideProgress();
				try {
					String result = responseInfo.result;
					// Any parse error here, such as a body that isn't JSON or has no code field,
					// falls to the catch below and shows the busy toast.
					String code = new JSONObject(result).getString("code");
					// The labels change only when the server answers code "0". detailEntity, the
					// detail screen's own, is updated too, so later requests from both send the
					// saved time, type, status and leader for the fields they don't change.
					if ("0".equals(code)) {
						if(type==0){
							tv_activity_start_time.setText(mStartTime.format("%Y-%m-%d"));
							detailEntity.time_start = detailEntity.time_start_date = mStartTime.format("%Y-%m-%d");
						}else if(1==type){
							tv_activity_end_time.setText(mStartTime.format("%Y-%m-%d"));
							detailEntity.time_end = detailEntity.time_end_date = mStartTime.format("%Y-%m-%d");
						}else if(2==type){
							// type_value-1 turns the 1-based code back into the label index;
							// status-1 does the same for the status labels below.
							tv_activity_type.setText(activity_type[type_value-1]);
							detailEntity.type = String.valueOf(type_value);
						}else if(3==type){
							tv_activity_stute.setText(activity_state[status-1]);
							detailEntity.status = String.valueOf(status);
						}else if(5==type){
							// leader is non-null here, because submitRequst(5) is only called
							// after it is set under request code 18.
							detailEntity.leader = leader;
						}
						Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
					}else{ //返回异常，提示服务器异常
                        // Any code other than "0" is handed on to pick the message that is shown.
                        ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show(); //线程忙=服务器异常
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) { 
				ProgressDialogUtils.hideProgress();
				Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
			}}); //end httphelp
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data means the launched screen returned nothing; the result code is never checked,
		// so any returned data is applied.
		if(data==null){
			return;
		}
		
		switch (requestCode) {
		case 0:
			// For codes 0 to 8 this method only updates the label and detailEntity and sends no
			// request; the new values go out with the next submitRequst.
			String content = data.getExtras().getString("content");
			tv_activity_name.setText(content);
			detailEntity.market_activity_name = content;
			break;
		case 1:
			content = data.getExtras().getString("content");
			tv_activity_place.setText(content);
			detailEntity.place = content;
			break;
		case 2:
			content = data.getExtras().getString("content");
			// The returned amount is stored without the ￥ prefix, which only the label carries.
			tv_activity_projected_cost.setText("￥"+content);
			detailEntity.cost_projected = content;
			break;
		case 3:
			content = data.getExtras().getString("content");
			tv_activity_projected_income.setText("￥"+content);
			detailEntity.income_projected = content;
			break;
		case 4:
			content = data.getExtras().getString("content");
			tv_activity_practical_cost.setText("￥"+content);
			detailEntity.cost_actual = content;
			break;
		case 5:
			content = data.getExtras().getString("content");
			tv_activity_practical_income.setText("￥"+content);
			detailEntity.income_actual = content;
			break;
		case 6:
			content = data.getExtras().getString("content");
			tv_activity_describe.setText(content);
			detailEntity.plan_info = content;
			break;
		case 7:
			content = data.getExtras().getString("content");
			tv_activity_plan.setText(content);
			detailEntity.plan = content;
			break;
		case 8:
			content = data.getExtras().getString("content");
			tv_activity_summary.setText(content);
			detailEntity.summary = content;
			break;
		case 18:
			// Fills multi_members from the picker's result; only the first member becomes the
			// leader, and an empty selection changes nothing.
			MemberSelectHelper.loadSingleMemberData(data, MemberSelectActivity.SELECT_RESULT,multi_members);
			if(multi_members.size()>0){
				// Concatenating with "" turns the id into the string form that loadMemberById
				// takes and submitRequst sends.
				leader=multi_members.get(0).getMember_id()+"";
				try {
					Member_id_info memberIdInfo = IMDbHelper.loadMemberById(leader);
					if (memberIdInfo!=null) {
						tv_real_duty1.setText(memberIdInfo.getMember_name()==null?"":memberIdInfo.getMember_name());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The leader is submitted right away, unlike the text fields above, even when the
				// name lookup failed.
				submitRequst(5);
			}
			break;
		default:
			break;
		}
		
	}



	
}
