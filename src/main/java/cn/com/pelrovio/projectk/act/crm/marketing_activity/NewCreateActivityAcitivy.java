/*
 * Collects the fields of a new marketing activity and lets the user pick type, status, dates and a
 * leader through dialogs and member pickers, then posts everything to the activity-add endpoint.
 * onCreate finds and binds the views before registerListener attaches this class as the single
 * click handler, because the listeners need those views already in place. Picker results come back
 * through dialog callbacks and onActivityResult into the fields type, status and leader.
 * submitNewCreateActivityRequest reads those fields together with the text of each input. Only the
 * activity name is checked; every other field is sent as typed, empty strings included.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmMemberSelectActivity;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.act.memberselect2.MemberSelectActivity;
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
 * Form screen for creating a marketing activity. On a successful submit it broadcasts a
 * list-refresh action, returns result RESULT_OK and closes itself.
 */
public class NewCreateActivityAcitivy extends FragmentActivity implements View.OnClickListener {
	private ImageButton ib_back, ib_add_activity;
	private ImageView iv_switch_logo;
	private RelativeLayout rl_content_switch;
	private LinearLayout llayout_content;
	/**
	 * Starts collapsed and is flipped on each tap of rl_content_switch, which also swaps the arrow
	 * drawable.
	 */
	private boolean isShow = false;
	private EditText ed_activity_name, et_place, et_predicted_cost, et_predicted_income, et_real_cost, et_real_income,
			et_describe, et_plan, et_summarize;
	/**
	 * A label's index plus one is the type id sent to the server, so reordering these entries
	 * changes which id each label sends.
	 */
	private String[] activity_type = { "小型客户会", "客户研讨会", "邮件营销", "广告", "互联网营销", "媒体活动", "软文营销", "网络研讨会", "外呼" };
	/**
	 * Same index-plus-one rule as activity_type, giving the status id.
	 */
	private String[] activity_state = { "进行中", "已计划", "已结束", "终止" };
	private TextView tv_activity_type, tv_start_time, tv_end_time, tv_activity_state;
	private RelativeLayout rl_choice_activity_type, rl_choice_activity_state;
	@Bind(R.id.rl_duty)
	RelativeLayout rl_duty;
	@Bind(R.id.et_real_duty)
	TextView et_real_duty;
	private RelativeLayout rl_choice_head_of_sales;
	private TextView tv_head_of_sales;
	private DatePickerDialog mDatePickerDialog;
	public static final String DATEPICKER_TAG = "datepicker";
	public static final String DATE_FORMAT = "%Y-%m-%d";

	/**
	 * Starts as the logged-in user's id, set in initView. Either member picker can replace it, and
	 * whichever pick came last is submitted. An empty string is sent when "none" was chosen.
	 */
	private String leader = "";// 负责人Id
	/**
	 * Defaults of 1 match index 0, the label each picker shows at start, so an untouched picker
	 * still sends an id consistent with its text.
	 */
	private int type = 1;// 活动类型Id
	private int status = 1;// 状态Id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_create_activity);
		// Must run before registerListener, which attaches a listener to rl_duty, a field only
		// ButterKnife fills.
		ButterKnife.bind(this);
		initView();
		registerListener();
	}

	private List<Member_id_info> member = new ArrayList<Member_id_info>();
	/**
	 * Receives the single member returned to onActivityResult's case 1; only its first entry is
	 * read.
	 */
	private List<Member_id_info> multi_members = new ArrayList<Member_id_info>();

	private void registerListener() {
		rl_duty.setOnClickListener(this);
		ib_back.setOnClickListener(this);
		ib_add_activity.setOnClickListener(this);
		rl_content_switch.setOnClickListener(this);
		rl_choice_activity_type.setOnClickListener(this);
		rl_choice_activity_state.setOnClickListener(this);
		tv_start_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		rl_choice_head_of_sales.setOnClickListener(this);
	}

	private void initView() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_add_activity = (ImageButton) findViewById(R.id.ib_add_activity);

		iv_switch_logo = (ImageView) findViewById(R.id.iv_switch_logo);
		rl_content_switch = (RelativeLayout) findViewById(R.id.rl_content_switch);
		llayout_content = (LinearLayout) findViewById(R.id.llayout_content);

		ed_activity_name = (EditText) findViewById(R.id.ed_activity_name);
		tv_start_time = (TextView) findViewById(R.id.tv_start_time);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		et_place = (EditText) findViewById(R.id.et_place);
		et_predicted_cost = (EditText) findViewById(R.id.et_predicted_cost);
		et_predicted_income = (EditText) findViewById(R.id.et_predicted_income);
		tv_activity_type = (TextView) findViewById(R.id.tv_activity_type);
		tv_activity_type.setText(activity_type[0]);
		rl_choice_activity_type = (RelativeLayout) findViewById(R.id.rl_choice_activity_type);
		tv_activity_state = (TextView) findViewById(R.id.tv_activity_state);
		tv_activity_state.setText(activity_state[0]);
		rl_choice_activity_state = (RelativeLayout) findViewById(R.id.rl_choice_activity_state);

		// 主负责人
		tv_head_of_sales = (TextView) findViewById(R.id.tv_head_of_sales);
		// Defaults the leader to the logged-in user, so a submit without opening any picker still
		// sends an id and shows a name.
		tv_head_of_sales.setText(GlobalVar.UserInfo.member_name);
		leader = GlobalVar.UserInfo.member_id;

		et_real_cost = (EditText) findViewById(R.id.et_real_cost);
		et_real_income = (EditText) findViewById(R.id.et_real_income);
		et_describe = (EditText) findViewById(R.id.et_describe);
		et_plan = (EditText) findViewById(R.id.et_plan);
		et_summarize = (EditText) findViewById(R.id.et_summarize);

		// Needs tv_start_time and tv_end_time found above, otherwise setText would be called on
		// null.
		setChangeDate();

		// 活动描述
		et_describe = (EditText) findViewById(R.id.et_describe);

		// 主负责人
		rl_choice_head_of_sales = (RelativeLayout) findViewById(R.id.rl_choice_head_of_sales);
		tv_head_of_sales = (TextView) findViewById(R.id.tv_head_of_sales);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关闭
		case R.id.ib_back:
			this.finish();
			break;
		// 添加
		case R.id.ib_add_activity:
			submitNewCreateActivityRequest();
			break;
		// 开始时间
		case R.id.tv_start_time:
			showDateTimePicker(tv_start_time);
			break;
		// 结束时间
		case R.id.tv_end_time:
			showDateTimePicker(tv_end_time);
			break;
		case R.id.rl_duty:
			// onActivityResult's case 1 turns a single-member result into leader and shows that
			// member's name in et_real_duty.
			MemberSelectHelper.selectMembers(this, 1, "活动负责人", false, false, false);
			break;
		// 活动类型数据选择
		case R.id.rl_choice_activity_type:
			// Finds the index of the label currently shown so the dialog can mark it; if nothing
			// matches, index 0 is used. Example: showing the third label gives colorPosition 2.
			int colorPosition = 0;
			for (int i = 0; i < activity_type.length; i++) {
				String str = activity_type[i];
				if (str.equals(tv_activity_type.getText().toString())) {
					colorPosition = i;
				}
			}
			ListChoiceDialog_Long.newInstance(activity_type, colorPosition, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					tv_activity_type.setText(activity_type[position]);
					// Ids are 1-based: picking position 2 sends type 3.
					type = position + 1;
				}
			}).show(getSupportFragmentManager(), "choice_activity_type_dialog");
			break;
		// 展开/收起更多内容
		case R.id.rl_content_switch:
			if (!isShow) {
				llayout_content.setVisibility(View.VISIBLE);
				iv_switch_logo.setBackgroundResource(R.drawable.meeting_more_select_up);
				isShow = true;
			} else {
				llayout_content.setVisibility(View.GONE);
				iv_switch_logo.setBackgroundResource(R.drawable.meeting_more_select_down);
				isShow = false;
			}
			break;
		// 活动状态
		case R.id.rl_choice_activity_state:
			int colorPosition2 = 0;
			for (int i = 0; i < activity_state.length; i++) {
				String str = activity_state[i];
				if (str.equals(tv_activity_state.getText().toString())) {
					colorPosition2 = i;
				}
			}
			ListChoiceDialog.newInstance(activity_state, colorPosition2, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					tv_activity_state.setText(activity_state[position]);
					// Same 1-based mapping as type: the last state label, position 3, gives status
					// 4.
					status = position + 1;
				}
			}).show(getSupportFragmentManager(), "choice_activity_state_dialog");
			break;
		// 主负责人
		case R.id.rl_choice_head_of_sales:
			Intent intent = new Intent(this, CrmMemberSelectActivity.class);
			intent.putExtra("is_member_single", true);
			intent.putExtra("title", "选择销售负责人");
			intent.putExtra("clue_frome", true);
			// The result is handled by case 120 of onActivityResult, which reads a Serializable
			// extra named member.
			startActivityForResult(intent, 120);
			break;
		}
	}

	private PopYearMonthDayHelper mStarthelper;
	private PopYearMonthDayHelper mEndhelper;

	/**
	 * 显示日期选择器
	 */
	private void showDateTimePicker(final TextView tv) {
		// Each date field gets its own helper, created on the first tap and reused afterwards. Its
		// OK listener is therefore attached once and always writes to the field that created it.
		// Any TextView other than the two date fields is ignored.
		if (tv == tv_start_time) {
			if (mStarthelper == null) {
				mStarthelper = new PopYearMonthDayHelper(this);
				mStarthelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
					@Override
					public void returnDate(String time, Date date, int year, int month, int day) {
						tv.setText(time);
					}
				});
			}
			mStarthelper.show(tv);
		} else if (tv == tv_end_time) {
			if (mEndhelper == null) {
				mEndhelper = new PopYearMonthDayHelper(this);
				mEndhelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {
					@Override
					public void returnDate(String time, Date date, int year, int month, int day) {
						tv.setText(time);
					}
				});
			}
			mEndhelper.show(tv);
		}
	}

	// 设置日期
	private void setChangeDate() {
		// Formats the current local time as year-month-day, so both date fields start on today's
		// date.
		Time time = new Time();
		time.setToNow();
		String date = time.format(DATE_FORMAT);
		tv_start_time.setText(date);
		tv_end_time.setText(date);
	}

	private void submitNewCreateActivityRequest() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Token and leader go in before the name check; a failed check returns before any request
		// is made, and the partly filled map is dropped.
		map.put("token", Login_util.getInstance().getToken(this));

		map.put("leader", leader);

		// 必选字段：活动名称
		String market_activity_name = ed_activity_name.getEditableText().toString();
		// Only an empty name is rejected; a name made only of spaces passes, because isEmpty
		// checks length only.
		if (TextUtils.isEmpty(market_activity_name)) {
			Toast.makeText(this, "活动名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		map.put("market_activity_name", market_activity_name);

		// Dates are sent as the text shown in the fields, in whatever form setChangeDate or the
		// picker wrote there.
		String time_start = tv_start_time.getText().toString();
		map.put("time_start", time_start);

		String time_end = tv_end_time.getText().toString();
		map.put("time_end", time_end);

		String place = et_place.getEditableText().toString();
		map.put("place", place);

		String cost_projected = et_predicted_cost.getEditableText().toString();
		map.put("cost_projected", cost_projected);

		String income_projected = et_predicted_income.getEditableText().toString();
		map.put("income_projected", income_projected);

		String cost_actual = et_real_cost.getEditableText().toString();
		map.put("cost_actual", cost_actual);

		String income_actual = et_real_income.getEditableText().toString();
		map.put("income_actual", income_actual);

		String plan = et_plan.getEditableText().toString();
		map.put("plan", plan);

		String plan_info = et_describe.getEditableText().toString();
		map.put("plan_info", plan_info);

		String summary = et_summarize.getEditableText().toString();
		map.put("summary", summary);

		// These are the 1-based ids kept by the pickers, not the labels.
		map.put("type", String.valueOf(type));
		map.put("status", String.valueOf(status));

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.ACTIVITY_ADD;
		// Not cancellable; both callbacks hide it, so each finished request closes it.
		ProgressDialogUtils.showProgress("正在提交请求...", false, this);
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.hideProgress();
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					// Only code "0" counts as success; any other code goes to ShowServiceMessage
					// and the form stays open with its input for another try.
					if ("0".equals(code)) {
						// Broadcast with null extras before finishing, then RESULT_OK is set for
						// the caller.
						BroadcastUtils.sendBrodcast(NewCreateActivityAcitivy.this, "luckyboy.update.my_activity_list", null);
						Toast.makeText(NewCreateActivityAcitivy.this, "新建市场活动成功", Toast.LENGTH_SHORT).show();
						setResult(RESULT_OK);
						NewCreateActivityAcitivy.this.finish();
					} else {
						ShowServiceMessage.Show(NewCreateActivityAcitivy.this, code);
					}
				} catch (Exception e) {
					// Reached when the body is not JSON or has no code field.
					Toast.makeText(NewCreateActivityAcitivy.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only hides the progress dialog; no message is shown and the
				// form keeps its input.
				ProgressDialogUtils.hideProgress();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent skips every case, whatever the resultCode.
		if (data == null)
			return;
		switch (requestCode) {
		case 1:
			MemberSelectHelper.loadSingleMemberData(data, MemberSelectActivity.SELECT_RESULT, multi_members);
			if (multi_members.size() > 0) {
				// Only index 0 is read. The id is turned into a string and then looked up in the
				// local member store to show its name.
				leader = multi_members.get(0).getMember_id() + "";
				try {
					// If the lookup throws or finds nothing, leader has already changed but
					// et_real_duty keeps its old text.
					Member_id_info member = IMDbHelper.loadMemberById(leader);
					if (member != null) {
						et_real_duty.setText(member.getMember_name() == null ? "" : member.getMember_name());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// 主负责人
		case 120:
			// A missing extra leaves both leader and the label unchanged.
			Member_id_info member = (Member_id_info) data.getSerializableExtra("member");
			if (member != null) {
				// -20 表示选择了"无"
				if ("-20".equals(String.valueOf(member.member_id))) {
					leader = "";
					tv_head_of_sales.setText("无");
				} else {
					leader = member.member_id + "";
					tv_head_of_sales.setText(member.member_name);
				}
			}
			break;
		default:
			break;
		}

	}

}
