/*
 * Shows and edits the basic information of one business opportunity, held in a BasicInfoEntitiy
 * passed through the fragment arguments. onCreateView picks an editable or a read-only layout from
 * auth_list.business, binds the star views and fills the text views; only for the editable layout
 * does it make this fragment the click listener. Clicks open choice dialogs, a date popup or
 * AlterBusinessBasicInfoActivity. Dialog and popup choices go to submitRequst, which posts the
 * whole record and writes the changed field back to the view and infoEntitiy on success. Text
 * edits come back through onActivityResult and change only the local view and entity.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog_star;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lanlalia.date.util.TimeUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicInformationFragment extends Fragment implements View.OnClickListener {

    public static final String  DATE_FORMAT     = "%Y-%m-%d";
    public static final String  DATEPICKER_TAG  = "datepicker";
    private PopYearMonthDayHelper	mPopYearMonthDayHelper;
    private DatePickerDialog     mDatePickerDialog;
    private TextView             tv_business_name;
    private TextView             tv_contacts_name;
    private TextView             tv_projected_sales_amount;
    private TextView             tv_projected_signed_time;
    private TextView             tv_status;
    private TextView             tv_importance;
    private TextView             tv_find_time;
    /**
     * Working dates for the find time (mStartTime) and the projected signing time (mEndTime); the
     * popup callback writes the chosen day here before submitRequst formats it.
     */
    private Time                 mStartTime = new Time();
    private Time                 mEndTime  = new Time();
    private TextView             tv_source;
    private TextView             tv_business_no;
    private TextView             tv_business_describe;
    private RelativeLayout       rl_alter_business_name;
    private RelativeLayout       rl_alter_projected_sales_amount;
    private RelativeLayout       rl_alter_describe;
    private RelativeLayout       rl_choice_status;
    private RelativeLayout       rl_choice_source;
    private RelativeLayout       rl_alter_importance;
    private BasicInfoEntitiy     infoEntitiy;

    /**
     * infoEntitiy must not be null, because onCreateView reads auth_list from it straight away.
     */
    public static BasicInformationFragment newInstance(String business_id,
	    BasicInfoEntitiy infoEntitiy) {
	BasicInformationFragment f = new BasicInformationFragment();
	Bundle args = new Bundle();
	args.putString("business_id", business_id);
	args.putSerializable("infoEntitiy", infoEntitiy);
	f.setArguments(args);
	return f;
    }

    private String business_status[] = { "跟踪", "成功", "失败", "搁置", "失效" };
    private int status               = 1;
    private String business_source[] = { "销售主动发现", "他人介绍", "客户主动联络", "营销活动产出" };
    /**
     * 1-based source choice, set to the dialog position plus one; on success the text shown is
     * business_source[source - 1].
     */
    private int source               = 1;
    private String business_stage[]  = { "初步接触", "立项评估", "需求分析", "方案定制", "招投标/竞争",
	    "商务谈判", "合同签约", "项目实施", "停滞", "输单 " };
    /**
     * Static, so one stage value is shared by every instance of this fragment. It holds the dialog
     * position plus one: position 3 gives 4, and on success business_stage[3] is shown.
     */
    public static int stage  = 1;
    /**
     * 1-based importance level picked in the star dialog, sent as star for type 4.
     */
    private int star2                = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) {
	infoEntitiy = (BasicInfoEntitiy) getArguments().getSerializable(
		"infoEntitiy");
	View contentView = null;
	// Only the value "1" selects the editable layout; any other value, null included, selects the
	// second layout, and no click listeners are registered below.
	if ("1".equals(infoEntitiy.auth_list.business)) {
	    contentView = inflater.inflate(
		    R.layout.fragment_basic_information_business, null);

	} else {
	    contentView = inflater.inflate(
		    R.layout.fragment_basic_information_business2, null);
	}
	// Binding must come first, because initView and registerListener both read the star fields
	// that ButterKnife sets here; the binder requires all five star ids in whichever layout was
	// inflated.
	ButterKnife.bind(this, contentView);
	initView(contentView);
	if ("1".equals(infoEntitiy.auth_list.business)) {
	    registerListener();

	}
	return contentView;
    }

    /**
     * Makes this fragment the click handler for every editable row, both date views and the five
     * stars; onClick tells them apart by view id.
     */
    private void registerListener() {
	rl_alter_business_name.setOnClickListener(this);
	rl_alter_projected_sales_amount.setOnClickListener(this);
	rl_alter_describe.setOnClickListener(this);
	rl_choice_status.setOnClickListener(this);
	tv_projected_signed_time.setOnClickListener(this);
	tv_find_time.setOnClickListener(this);
	rl_choice_source.setOnClickListener(this);
	rl_alter_importance.setOnClickListener(this);
	star1.setOnClickListener(this);
	star_2.setOnClickListener(this);
	star3.setOnClickListener(this);
	star4.setOnClickListener(this);
	star5.setOnClickListener(this);
    }

    /**
     * Looks up each view, copies the entity values into it and refills importanceList; the star
     * fields must already be bound.
     */
    private void initView(View contentView) {

	tv_business_name = (TextView) contentView
		.findViewById(R.id.tv_business_name);
	tv_business_name.setText(infoEntitiy.project_name);

	tv_contacts_name = (TextView) contentView
		.findViewById(R.id.tv_contacts_name);
	tv_contacts_name.setText(infoEntitiy.client_short_name);

	tv_projected_sales_amount = (TextView) contentView
		.findViewById(R.id.tv_projected_sales_amount);
	tv_projected_sales_amount.setText(infoEntitiy.estimate_money);

	tv_projected_signed_time = (TextView) contentView
		.findViewById(R.id.tv_projected_signed_time);
	// A date that is null, empty or "0000-00-00" leaves the layout's own text in place.
	if (infoEntitiy.estimate_done_time != null
		&& !infoEntitiy.estimate_done_time.equals("")
		&& !infoEntitiy.estimate_done_time.equals("0000-00-00")) {
	    tv_projected_signed_time.setText(infoEntitiy.estimate_done_time);
	}

	tv_status = (TextView) contentView.findViewById(R.id.tv_status);
	// Concatenating with "" shows a null stage_str as the text "null" instead of passing null.
	tv_status.setText(infoEntitiy.stage_str + "");

	tv_importance = (TextView) contentView.findViewById(R.id.tv_importance);
	String star = infoEntitiy.star;
	// The values "1" to "5" pick the matching drawable; any other value, including null, leaves
	// the background unchanged.
	if ("1".equals(star)) {
	    tv_importance.setBackgroundResource(R.drawable.star1);

	} else if ("2".equals(star)) {
	    tv_importance.setBackgroundResource(R.drawable.star2);

	} else if ("3".equals(star)) {
	    tv_importance.setBackgroundResource(R.drawable.star3);

	} else if ("4".equals(star)) {
	    tv_importance.setBackgroundResource(R.drawable.star4);

	} else if ("5".equals(star)) {
	    tv_importance.setBackgroundResource(R.drawable.star5);
	}

	tv_find_time = (TextView) contentView.findViewById(R.id.tv_find_time);
	if (infoEntitiy.get_time != null
		&& !infoEntitiy.get_time.equals("")
		&& !infoEntitiy.get_time.equals("0000-00-00")) {
	    tv_find_time.setText(infoEntitiy.get_time);
	}
	// Both working dates start at today, so the popups open on the current day and not on the
	// dates shown above.
	mStartTime.setToNow();
	mEndTime.setToNow();

	tv_source = (TextView) contentView.findViewById(R.id.tv_source);
	tv_source.setText(infoEntitiy.source_str);

	tv_business_no = (TextView) contentView
		.findViewById(R.id.tv_business_no);
	tv_business_no.setText(infoEntitiy.no);

	tv_business_describe = (TextView) contentView
		.findViewById(R.id.tv_business_describe);
	tv_business_describe.setText(infoEntitiy.introduction);

	rl_alter_business_name = (RelativeLayout) contentView
		.findViewById(R.id.rl_alter_business_name);
	rl_alter_projected_sales_amount = (RelativeLayout) contentView
		.findViewById(R.id.rl_alter_projected_sales_amount);
	rl_alter_describe = (RelativeLayout) contentView
		.findViewById(R.id.rl_alter_describe);
	rl_choice_status = (RelativeLayout) contentView
		.findViewById(R.id.rl_choice_status);
	rl_choice_source = (RelativeLayout) contentView
		.findViewById(R.id.rl_choice_source);
	rl_alter_importance = (RelativeLayout) contentView
		.findViewById(R.id.rl_alter_importance);
	// The list is a field that outlives the view, so it is cleared first; otherwise a recreated
	// view would append five more entries and setStars would walk ten.
	importanceList.clear();
	importanceList.add(star1);
	importanceList.add(star_2);
	importanceList.add(star3);
	importanceList.add(star4);
	importanceList.add(star5);
    }

    /**
     * Star views in order, index 0 being the first star; setStars treats an index as the highest
     * star to light.
     */
    private List<CheckedTextView> importanceList        	 = new ArrayList<CheckedTextView>();
    @Bind(value = R.id.star1)
    CheckedTextView star1;
    @Bind(value = R.id.star2)
    CheckedTextView star_2;
    @Bind(value = R.id.star3)
    CheckedTextView star3;
    @Bind(value = R.id.star4)
    CheckedTextView star4;
    @Bind(value = R.id.star5)
    CheckedTextView star5;
    /**
     * Labels for the importance dialog; position p there becomes level p + 1.
     */
    private String[] business_importance 			 	 = { "1", "2", "3", "4", "5" };

    @Override
    public void onClick(View v) {
	// Dispatches on view id. Both date views share showDateTimePicker and differ only in the Time
	// object they pass.
	switch (v.getId()) {
	case R.id.tv_find_time:
	    // Time.month is 0-based, hence the + 1 for the popup's year-month-day string.
	    showDateTimePicker(v,mStartTime.year, mStartTime.month + 1,mStartTime.monthDay,mStartTime);
	    break;
	case R.id.rl_choice_status:
	    int colorPosition = 0;

	    // Finds the row whose label equals the shown status text exactly, so the dialog can mark
	    // it; when nothing matches, the first row is marked.
	    for (int i = 0; i < business_stage.length; i++) {
		if (business_stage[i].equals(tv_status.getText().toString())) {
		    colorPosition = i;
		}
	    }
	    ListChoiceDialog.newInstance(business_stage, colorPosition,new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
			int pos, long id) {
		    // Dialog positions are 0-based and stage values 1-based: position 0 sends stage 1.
		    stage = pos + 1;
		    submitRequst(2);
		}
	    }).show(getChildFragmentManager(), "choice_business_status_dialog");
	    break;
	case R.id.star1:
	    // Each star passes its own index, and setStars lights that star and every star before it;
	    // star one alone toggles.
	    setStars(importanceList, 0);
	    break;
	case R.id.star2:
	    setStars(importanceList, 1);
	    break;
	case R.id.star3:
	    setStars(importanceList, 2);
	    break;
	case R.id.star4:
	    setStars(importanceList, 3);
	    break;

	case R.id.star5:
	    setStars(importanceList, 4);
	    break;
	case R.id.rl_choice_source:
	    int colorPosition1 = 0;

	    // Same exact-text lookup as for status, this time against business_source.
	    for (int i = 0; i < business_source.length; i++) {
		if (business_source[i].equals(tv_source.getText().toString())) {
		    colorPosition1 = i;
		}
	    }
	    ListChoiceDialog.newInstance(business_source, colorPosition1,new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
			int pos, long id) {
		    source = pos + 1;
		    submitRequst(3);
		}
	    }).show(getChildFragmentManager(), "choice_business_source_dialog");
	
	    break;
	case R.id.rl_alter_describe:// 项目描述
	    // The type extra and the request code always match, and onActivityResult uses the request
	    // code to pick the field to update.
	    Intent intent2 = new Intent(getActivity(),AlterBusinessBasicInfoActivity.class);
	    intent2.putExtra("type", 2);
	    intent2.putExtra("infoEntitiy", infoEntitiy);
	    startActivityForResult(intent2, 2);
	    break;

	case R.id.rl_alter_business_name:// 商机名称

	    Intent intent = new Intent(getActivity(),AlterBusinessBasicInfoActivity.class);
	    intent.putExtra("type", 0);
	    intent.putExtra("infoEntitiy", infoEntitiy);
	    startActivityForResult(intent, 0);
	    break;
	case R.id.rl_alter_projected_sales_amount:// 金额

	    Intent intent1 = new Intent(getActivity(),AlterBusinessBasicInfoActivity.class);
	    intent1.putExtra("type", 1);
	    intent1.putExtra("infoEntitiy", infoEntitiy);
	    startActivityForResult(intent1, 1);
	    break;

	case R.id.tv_projected_signed_time:
	    showDateTimePicker(v, mEndTime.year, mEndTime.month + 1,mEndTime.monthDay,mEndTime);
	    break;
	case R.id.rl_alter_importance:
	    // Passes -1 where the other dialogs pass the index of the current choice.
	    ListChoiceDialog_star.newInstance(business_importance, -1, new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
			int pos, long id) {
		    // submitRequst(4) sends this value as the star level.
		    star2 = pos + 1;
		    submitRequst(4);
		    
		}
	    }).show(getChildFragmentManager(), "choice_contacts_friendly_dialog");
	    break;

	}

    }

    /**
     * Opens the shared year-month-day popup at the given date. The listener is set again on every
     * call because the helper is reused, and the listener has to capture the view that was
     * clicked.
     */
    private void showDateTimePicker(final View view, int year, int month,
    		int monthDay,final Time selectTime) {
    	String strStartTime=year+"-"+month+"-"+monthDay;
    	Date date=TimeUtil.parseToDate(strStartTime);
    	if (mPopYearMonthDayHelper == null) {
    		mPopYearMonthDayHelper = new PopYearMonthDayHelper(getActivity());
    	}
		mPopYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
			@Override
			public void returnDate(String strSelectedTime, Date selectedDate, int year, int month, int day) {
				long startMillis = 0;
				// startTime and endTime are the same objects as mStartTime and mEndTime, so the
				// writes below change those fields directly; set(millis) then reloads them with
				// the normalized value.
				Time startTime=mStartTime;
				Time endTime=mEndTime;
				// The clicked view decides the field: the find-time view updates mStartTime and
				// sends type 0, and any other view updates mEndTime and sends type 1.
				if(view==tv_find_time){
					startTime.year=year;
					startTime.month=month;
					startTime.monthDay=day;
					// normalize(true) rolls out-of-range fields over, so a day of 32 moves into
					// the next month, and returns the time in milliseconds.
					startMillis = startTime.normalize(true);
					mStartTime.set(startMillis);
					submitRequst(0);
				}else{
					Log.i("zj", "1startMillis: "+startMillis);
					Log.i("zj", "2startMillis: "+startTime.normalize(true));
					endTime.year=year;
					endTime.month=month;
					endTime.monthDay=day;
					long endMillis = endTime.normalize(true);
					mEndTime.set(endMillis);
					submitRequst(1);
				}
			}
		});
		mPopYearMonthDayHelper.setTime(date.getTime());
		mPopYearMonthDayHelper.show(view);
	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only RESULT_OK with data is applied; a cancelled edit leaves both the view and the
    	// entity unchanged.
    	if (Activity.RESULT_OK == resultCode && data != null) {
    		switch (requestCode) {
    		// 商机名称
    		case 0:
    			// The new text is applied locally only, and no request is sent from here.
    			String content = data.getExtras().getString("content");
    			tv_business_name.setText(content);
    			infoEntitiy.project_name = content;
    			break;
    			// 预计金额
    		case 1:
    			String content1 = data.getExtras().getString("content");
    			tv_projected_sales_amount.setText(content1);
    			infoEntitiy.estimate_money = content1;
    			break;
    			// 项目描述
    		case 2:
    			String content2 = data.getExtras().getString("content");
    			tv_business_describe.setText(content2);
    			infoEntitiy.introduction = content2;
    			break;
    		default:
    			break;
    		}
    	}
    }

    /**
     * type selects the changed field: 0 get_time, 1 estimate_done_time, 2 stage, 3
     * from, 4 star. All other fields come from infoEntitiy, and views update only when code is
     * "0".
     */
    public void submitRequst(final int type) {
	// Every call sends the full record: the shared fields come from infoEntitiy, and the branch
	// below adds six more keys, putting the new value in for the chosen field. For a type outside
	// 0 to 4, those six keys are left out.
	HashMap<String, String> map = new HashMap<String, String>();
	map.put("token", Login_util.getInstance().getToken(getActivity()));
	map.put("business_id", infoEntitiy.business_id);
	map.put("client_id", infoEntitiy.client_id);
	map.put("project_name", infoEntitiy.project_name);
	map.put("introduction", infoEntitiy.introduction);
	map.put("estimate_money", infoEntitiy.estimate_money);
	if (type == 0) {
	    map.put("from", infoEntitiy.source);
	    map.put("star", infoEntitiy.star);
	    map.put("status", infoEntitiy.status);
	    // "%Y-%m-%d" is the same pattern as DATE_FORMAT and gives a zero-padded year-month-day.
	    map.put("get_time", mStartTime.format("%Y-%m-%d"));
	    map.put("estimate_done_time", infoEntitiy.estimate_done_time);
	    map.put("stage", infoEntitiy.stage);
	} else if (1 == type) {
	    map.put("from", infoEntitiy.source);
	    map.put("star", infoEntitiy.star);
	    map.put("status", infoEntitiy.status);
	    map.put("get_time", infoEntitiy.get_time);
	    map.put("estimate_done_time", mEndTime.format("%Y-%m-%d"));
	    map.put("stage", infoEntitiy.stage);
	} else if (2 == type) {
	    map.put("from", infoEntitiy.source);
	    map.put("star", infoEntitiy.star);
	    map.put("status", infoEntitiy.status);
	    map.put("get_time", infoEntitiy.get_time);
	    map.put("estimate_done_time", infoEntitiy.estimate_done_time);
	    // Sends the static stage value set by the stage dialog.
	    map.put("stage", String.valueOf(stage));
	}
	else if(3==type){
	    map.put("from", String.valueOf(source));
	    map.put("star", infoEntitiy.star);
	    map.put("status", infoEntitiy.status);
	    map.put("get_time", infoEntitiy.get_time);
	    map.put("estimate_done_time", infoEntitiy.estimate_done_time);
	    map.put("stage", infoEntitiy.stage);
	    
	}else if(4==type){
	    map.put("from", infoEntitiy.source);
	    // importance is the level picked in the dialog
	    map.put("star",String.valueOf(star2));
	    map.put("status", infoEntitiy.status);
	    map.put("get_time", infoEntitiy.get_time);
	    map.put("estimate_done_time", infoEntitiy.estimate_done_time);
	    map.put("stage", infoEntitiy.stage);
	}
	HttpHelperBean bean = new HttpHelperBean();
	bean.params = map;
	bean.url = HttpAddress.BUSINESS_OPPORTUNITY_ADD;
	// The record is identified by business_id in the map; the edit is posted to the
	// BUSINESS_OPPORTUNITY_ADD address.
	HttpHelpers.xutilsPostRequest(getActivity(), bean,
		new RequestCallBack<String>() {

		    @Override
		    public void onFailure(HttpException error, String msg) {
			// The callback can arrive after the fragment is detached, when getActivity() returns
			// null, so the toast is skipped in that case.
			if (getActivity() != null) {
			    Toast.makeText(getActivity(), "请检查网络重试", Toast.LENGTH_SHORT).show();
			}
		    }

		    @Override
		    public void onSuccess(ResponseInfo<String> responseInfo) {
			String result = responseInfo.result;

			try {
				JSONObject object = new JSONObject(result);
				// getString throws JSONException when code is absent. That and any other exception
				// are only printed, so the view stays as it was and no message is shown.
				String code = object.getString("code");

				// infoEntitiy is written only here, after the server accepts, so later requests
				// keep sending the last accepted values for the other fields.
				if ("0".equals(code)) {
				    if (type == 0) {
					tv_find_time.setText(mStartTime
						.format("%Y-%m-%d"));
					infoEntitiy.get_time = mStartTime.format("%Y-%m-%d");

				    } else if (1 == type) {
					tv_projected_signed_time
						.setText(mEndTime
							.format("%Y-%m-%d"));
					infoEntitiy.estimate_done_time = mEndTime.format("%Y-%m-%d");

				    } else if (2 == type) {
					// stage - 1 turns the 1-based value back into an array index.
					tv_status
						.setText(business_stage[stage - 1]);
					infoEntitiy.stage = String.valueOf(stage);
				    } else if (3 == type) {
					tv_source
						.setText(business_source[source - 1]);
					infoEntitiy.source = String.valueOf(source);
				    } else if (4 == type) {
					// star2 - 1 is the index of the highest star to light, so level 3 lights
					// indexes 0 to 2. Level 1 takes the toggle path in setStars.
					setStars(importanceList, star2 - 1);
					infoEntitiy.star = String.valueOf(star2);
				    }

				    Toast.makeText(getActivity(), "修改成功",
					    Toast.LENGTH_SHORT).show();

				} else {
				    // Any code other than "0" is passed to ShowServiceMessage to show a message
				    // for that code.
				    ShowServiceMessage.Show(getActivity(),
					    code);

				}

			    } catch (JSONException e) {
				e.printStackTrace();
			    } catch (Exception e) {
				    e.printStackTrace();
				}

		    }
		});

    }
    
    /**
     * Lights stars 0 through position and clears the rest, setting checked state and drawable
     * together. For example, position 2 checks and lights indexes 0, 1 and 2 and clears 3 and 4.
     */
    private void setStars(List<CheckedTextView> list, int position) {
	if (position == 0) {
	    // the first star toggles, all others are cleared
	    CheckedTextView edt = list.get(0);
	    // Because it toggles, a second tap on star one clears it, leaving no star lit.
	    boolean isCheck = edt.isChecked();
	    edt.setChecked(isCheck ? false : true);
	    edt.setBackgroundResource(isCheck ? R.drawable.star_off : R.drawable.star_on);
	    for (int i = 1; i < list.size(); i++) {
		list.get(i).setChecked(false);
		list.get(i).setBackgroundResource(R.drawable.star_off);
	    }
	} else {
	    for (int i = 0; i < list.size(); i++) {
		CheckedTextView edt = list.get(i);
		edt.setBackgroundResource(i <= position ? R.drawable.star_on : R.drawable.star_off);
		edt.setChecked(i <= position);
	    }
	}
    }

    @Override
    public void onDestroyView() {
	super.onDestroyView();
	// Unbinding sets the five star fields to null through the generated binder; importanceList
	// keeps the old views until initView clears it.
	ButterKnife.unbind(this);// 这是本Fragment的，一定别忘了调用。
    }

}
