/*
 * Shows a contract's basic details from the PactDetailEntity passed in its arguments. When the
 * entity's auth_list.contract flag is "1", it also lets the user edit single fields. A tap opens
 * one of four things: a child activity (title, total money, client signer, business opportunity),
 * a list dialog (status, type, pay way), a date picker, or a member picker. Most choices end in
 * submitRequst, which posts the whole contract to HttpAddress.PACT_ADD. A successful reply updates
 * both the label and detailEntity, so later requests resend the confirmed value. A broadcast
 * receiver, registered in onCreate and removed in onDestroy, gives a second path for changing our
 * side's signer.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.business_opportunity.SelectBusinessOpportunityActivity;
import cn.com.pelrovio.projectk.act.crm.business_opportunity.UpdateTimeListEntity;
import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lanlalia.date.util.TimeUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public class BasicInformationFragment extends Fragment implements View.OnClickListener {

	private RelativeLayout rl_alter_pact_title;
	private RelativeLayout rl_alter_cbo;
	private RelativeLayout rl_client_signed_people;
	private RelativeLayout rl_alter_state;
	private RelativeLayout rl_alter_pact_type;
	private RelativeLayout rl_alter_pay_way;
	private RelativeLayout rl_alter_our_signed;
	private TextView tv_pact_name;
	private TextView tv_contacts_name;
	private TextView tv_corresponding_business_opportunity;
	private TextView tv_pact_total_money;
	private TextView tv_pact_time;
	private TextView tv_pact_state;
	private TextView tv_pact_type;
	private TextView tv_contract_date;
	private TextView tv_pact_no;
	private TextView tv_pay_way;
	private TextView tv_client_signed_people;
	private TextView tv_our_signed;
	private TextView tv_market_principal;

	/**
	 * Pattern for android.text.format.Time.format that yields a zero-padded year-month-day string.
	 * It is used both as the contract_date sent to the server and as the label text after a
	 * successful save.
	 */
	public static final String DATE_FORMAT = "%Y-%m-%d";
	/**
	 * Holds the contract date being edited. initView sets it to now and each pick overwrites it,
	 * so the picker reopens on the last picked day rather than on the date shown in the label.
	 */
	private Time mStartTime = new Time();
	public static final String DATEPICKER_TAG = "datepicker";
	private DatePickerDialog mDatePickerDialog;
	private RelativeLayout layout_corresponding_business_opportunity;

	/**
	 * Status labels. The code sent is position + 1, and the success handler reads the label back
	 * at code - 1, so the order here decides which code each label sends; picking 执行中 at position
	 * 1 sends status 2.
	 */
	private String[] pact_status = { "执行前", "执行中", "结束", "意外终止" };
	/**
	 * Pending status code chosen in the dialog. It is copied into detailEntity only after the
	 * server answers with code "0".
	 */
	private int status = 1;

	/**
	 * Same position + 1 coding as pact_status, used for crm_contract_type.
	 */
	private String[] pact_type = { "直销合同", "代理合同", "采购合同", "服务合同", "其他" };
	private int pact_type_value = 1;

	/**
	 * Same position + 1 coding, used for contract_pay_way; for example, 网上转账 at position 2 sends
	 * 3.
	 */
	private String[] pact_payway = { "支票", "现金", "网上转账", "邮政汇款", "电汇", "其他" };
	private int pay_way = 1;

	private PactDetailEntity detailEntity;

	/**
	 * Signer for our side, filled either from the member picker result or from the static member
	 * on PactListDetailsActivity when the broadcast arrives. submitRequst(4) reads its member_id.
	 */
	private Member_id_info member;

	/**
	 * Packs the id and the serializable entity into the arguments so they survive fragment
	 * recreation; onCreateView reads detailEntity back from them.
	 */
	public static BasicInformationFragment newInstance(String contract_id, PactDetailEntity detailEntity) {
		BasicInformationFragment fragment = new BasicInformationFragment();
		Bundle bundle = new Bundle();
		bundle.putString("contract_id", contract_id);
		bundle.putSerializable("detailEntity", detailEntity);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		// The arguments must hold a detailEntity with a non-null auth_list, or the flag check
		// below throws.
		detailEntity = (PactDetailEntity) getArguments().getSerializable("detailEntity");
		// Only a contract flag of "1" gets the editable layout; any other value, including null,
		// falls to the second layout.
		if ("1".equals(detailEntity.auth_list.contract)) {
			view = inflater.inflate(R.layout.fragment_basic_information_pact, null);
		} else {
			view = inflater.inflate(R.layout.fragment_basic_information_pact2, null);
		}
		initView(view);

		// Listeners are attached only in the editable case, so taps in the other layout do
		// nothing.
		if ("1".equals(detailEntity.auth_list.contract)) {
			registerListener();
		}
		return view;
	}

	/**
	 * Reacts to the com.alter_our_signer action. It takes the member from a static field on
	 * PactListDetailsActivity rather than from the intent, and skips the request when that field
	 * is null.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			member = PactListDetailsActivity.member;
			if (member != null) {
				submitRequst(4);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here pairs with the unregister in onDestroy. Moving only one of them would
		// either leave the receiver registered or unregister one that was never registered, which
		// throws.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.alter_our_signer");
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	private void registerListener() {
		rl_alter_pact_title.setOnClickListener(this);
		rl_alter_cbo.setOnClickListener(this);
		rl_client_signed_people.setOnClickListener(this);
		tv_contract_date.setOnClickListener(this);
		rl_alter_state.setOnClickListener(this);
		rl_alter_pact_type.setOnClickListener(this);
		rl_alter_pay_way.setOnClickListener(this);
		rl_alter_our_signed.setOnClickListener(this);
		layout_corresponding_business_opportunity.setOnClickListener(this);
	}

	private void initView(View view) {
		// Starts the date picker on today; see mStartTime.
		mStartTime.setToNow();
		tv_pact_name = (TextView) view.findViewById(R.id.tv_pact_name);
		tv_pact_name.setText(detailEntity.title);
		tv_contacts_name = (TextView) view.findViewById(R.id.tv_contacts_name);
		tv_contacts_name.setText(detailEntity.client_short_name);
		tv_corresponding_business_opportunity = (TextView) view.findViewById(R.id.tv_corresponding_business_opportunity);
		tv_corresponding_business_opportunity.setText("" + detailEntity.business_name);
		tv_pact_total_money = (TextView) view.findViewById(R.id.tv_pact_total_money);
		tv_pact_total_money.setText("￥ " + detailEntity.total_money);
		tv_pact_time = (TextView) view.findViewById(R.id.tv_pact_time);
		tv_pact_time.setText(detailEntity.service_date_start + "~" + detailEntity.service_date_end);
		tv_pact_state = (TextView) view.findViewById(R.id.tv_pact_state);
		tv_pact_state.setText(detailEntity.status_str);
		tv_pact_type = (TextView) view.findViewById(R.id.tv_pact_type);
		tv_pact_type.setText(detailEntity.type_str);
		tv_contract_date = (TextView) view.findViewById(R.id.tv_contract_date);
		tv_contract_date.setText(detailEntity.contract_date);
		tv_pact_no = (TextView) view.findViewById(R.id.tv_pact_no);
		tv_pact_no.setText(detailEntity.no);
		tv_pay_way = (TextView) view.findViewById(R.id.tv_pay_way);
		tv_pay_way.setText(detailEntity.pay_way_str);
		tv_client_signed_people = (TextView) view.findViewById(R.id.tv_client_signed_people);
		tv_client_signed_people.setText(detailEntity.a_qianyueren);
		tv_our_signed = (TextView) view.findViewById(R.id.tv_our_signed);
		tv_our_signed.setText(detailEntity.b_qianyueren_name);
		tv_market_principal = (TextView) view.findViewById(R.id.tv_market_principal);
		// Any exception from the member lookup leaves the label as the layout set it, instead of
		// stopping the rest of the view setup.
		try {
			tv_market_principal.setText(IMDbHelper.loadMemberById(detailEntity.sales_member_id).getMember_name());
		} catch (Exception e) {
			e.printStackTrace();
		}
		rl_alter_pact_title = (RelativeLayout) view.findViewById(R.id.rl_alter_pact_title);
		rl_alter_cbo = (RelativeLayout) view.findViewById(R.id.rl_alter_cbo);
		rl_client_signed_people = (RelativeLayout) view.findViewById(R.id.rl_client_signed_people);
		rl_alter_state = (RelativeLayout) view.findViewById(R.id.rl_alter_state);
		rl_alter_pact_type = (RelativeLayout) view.findViewById(R.id.rl_alter_pact_type);
		rl_alter_pay_way = (RelativeLayout) view.findViewById(R.id.rl_alter_pay_way);
		rl_alter_our_signed = (RelativeLayout) view.findViewById(R.id.rl_alter_our_signed);

		layout_corresponding_business_opportunity = (RelativeLayout) view.findViewById(R.id.layout_corresponding_business_opportunity);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Request codes 0, 1 and 2 equal the type extra, and onActivityResult uses them to choose
		// which label receives the returned content.
		case R.id.rl_alter_pact_title:
			Intent aptbInent = new Intent(getActivity(), AlterPactBasicInfoActivity.class);
			aptbInent.putExtra("type", 0);
			aptbInent.putExtra("detailEntity", detailEntity);
			startActivityForResult(aptbInent, 0);
			break;
		case R.id.rl_client_signed_people:
			Intent actbInent = new Intent(getActivity(), AlterPactBasicInfoActivity.class);
			actbInent.putExtra("type", 2);
			actbInent.putExtra("detailEntity", detailEntity);
			startActivityForResult(actbInent, 2);
			break;
		case R.id.layout_corresponding_business_opportunity: // 对应商机
			Intent cbo = new Intent(getActivity(), SelectBusinessOpportunityActivity.class);
			cbo.putExtra("client_id", detailEntity.client_id);
			startActivityForResult(cbo, 102);
			break;
		case R.id.rl_alter_cbo:
			Intent cboIntent = new Intent(getActivity(), AlterPactBasicInfoActivity.class);
			cboIntent.putExtra("type", 1);
			cboIntent.putExtra("detailEntity", detailEntity);
			startActivityForResult(cboIntent, 1);
			break;
		case R.id.rl_alter_state:// 修改状态
			// Preselects the row whose label equals the current status text. With no match, such
			// as an empty label, row 0 stays selected.
			int colorPosition = 0;
			for (int i = 0; i < pact_status.length; i++) {
				if (pact_status[i].equals((tv_pact_state.getText().toString()))) {
					colorPosition = i;
				}
			}
			ListChoiceDialog.newInstance(pact_status, colorPosition, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Dialog rows are 0-based while status codes start at 1.
					status = position + 1;
					submitRequst(1);
				}
			}).show(getChildFragmentManager(), "choice_pact_state_dialog");
			break;
		case R.id.rl_alter_pact_type:// 合同类型
			int position = 0;
			for (int i = 0; i < pact_type.length; i++) {
				if (pact_type[i].equals(tv_pact_type.getText().toString())) {
					position = i;
				}
			}
			ListChoiceDialog.newInstance(pact_type, position, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					pact_type_value = position + 1;
					submitRequst(2);
				}
			}).show(getChildFragmentManager(), "choice_pact_type_dialog");
			break;
		case R.id.tv_contract_date:
			// Time.month is 0-based and the picker takes 1-based months, hence the + 1 here and
			// the - 1 in the callback; March is month 2 in Time and 3 in the picker.
			showDateTimePicker(v, mStartTime.year, mStartTime.month + 1, mStartTime.monthDay);
			break;
		case R.id.rl_alter_pay_way:// 付款方式
			int paywaypos = 0;
			for (int i = 0; i < pact_payway.length; i++) {
				if (pact_payway[i].equals(tv_pay_way.getText().toString())) {
					paywaypos = i;
				}
			}
			ListChoiceDialog.newInstance(pact_payway, paywaypos, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					pay_way = position + 1;
					submitRequst(3);
				}
			}).show(getChildFragmentManager(), "choice_pact_payway_dialog");
			break;
		case R.id.rl_alter_our_signed:// 我方签约人
			// Request code 110 is the one onActivityResult handles for our side's signer.
			MemberSelectHelper.selectSingleMembers(getActivity(),"选择我方签约人", 110);
			break;
		default:
			break;
		}
	}

	/**
	 * Created on first use in showDateTimePicker and reused after that.
	 */
	private PopYearMonthDayHelper mPopYearMonthDayHelper;

	/**
	 * 日期选择器
	 */
	private void showDateTimePicker(final View view, int year, int month, int monthDay) {
		// Month and day go into this string without zero padding before TimeUtil parses it.
		String time = year + "-" + month + "-" + monthDay;
		Date date = TimeUtil.parseToDate(time);
		if (null == mPopYearMonthDayHelper) {
			mPopYearMonthDayHelper = new PopYearMonthDayHelper(getActivity());
		}
		// The listener is replaced on every call, so the callback uses the view from this call.
		mPopYearMonthDayHelper.setOnClickOkListener(new PopYearMonthDayHelper.OnClickOkListener() {

			@Override
			public void returnDate(String strTime, Date date, int selectYear, int selectMonth, int selectDay) {
				onDateSet(view, selectYear, selectMonth - 1, selectDay);

			}
		});
		mPopYearMonthDayHelper.setTime(date.getTime());
		mPopYearMonthDayHelper.show(view);

	}

	/**
	 * Writes the picked day into mStartTime and submits it as type 0. The label changes only once
	 * the server accepts.
	 */
	private void onDateSet(View view, int selectedYear, int selectedMonth, int selectedDay) {
		mStartTime.year = selectedYear;
		mStartTime.month = selectedMonth;
		mStartTime.monthDay = selectedDay;

		// normalize(true) brings out-of-range fields back into range and returns epoch
		// milliseconds, which set() loads back, leaving mStartTime as one consistent calendar
		// time.
		long minutes = mStartTime.normalize(true);
		mStartTime.set(minutes);
		submitRequst(0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Null data, as from an activity that returns none, leaves every label as it was.
		if (data != null) {
			switch (requestCode) {
			case 0:// 合同名称
				// Cases 0 to 2 change only the label; no request is sent from here.
				String content = data.getExtras().getString("content");
				tv_pact_name.setText(content);
				break;
			case 1:
				String pact_total_money = data.getExtras().getString("content");
				tv_pact_total_money.setText("￥ " + pact_total_money);
				break;
			case 2:
				String content2 = data.getExtras().getString("content");
				tv_client_signed_people.setText(content2);
				break;
			case 102: // 对应商机
				String content3 = data.getExtras().getString("content");
				// Besides the label, business_id changes only in the local detailEntity. It
				// reaches the server with the next submitRequst of any type.
				UpdateTimeListEntity business_entity = (UpdateTimeListEntity) data.getExtras().getSerializable("business_entity");
				tv_corresponding_business_opportunity.setText(business_entity.project_name);
				detailEntity.business_id = business_entity.business_id;
				break;
			case 110:// 我方签约人
				member = (Member_id_info) data.getSerializableExtra("member");
				if (member != null) {
					submitRequst(4);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 提交网络请求
	 * 
	 * @param type
	 *            如果为0则表明更新日期,如果为1则表明更新状态
	 */
	private void submitRequst(final int type) {
		// Every request carries the whole contract. Each field comes from detailEntity except the
		// one tied to type, which takes the pending value (type 2 pact_type_value, 3 pay_way, 4
		// member.member_id). A type outside 0 to 4 sends only the keys set before the branches.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		map.put("contract_id", detailEntity.contract_id);
		map.put("client_id", detailEntity.client_id);
		map.put("no", detailEntity.no);
		map.put("business_id", detailEntity.business_id);
		map.put("title", detailEntity.title);
		map.put("total_money", detailEntity.total_money);
		map.put("a_qianyueren", detailEntity.a_qianyueren);
		// Status is handled outside the branches: type 1 sends the pending status, and every other
		// type sends the saved one.
		map.put("status", 1 == type ? String.valueOf(status) : detailEntity.status);
		if (type == 0) {
			// Type 0 sends the picked date formatted with DATE_FORMAT instead of the saved
			// contract_date.
			map.put("contract_date", mStartTime.format(DATE_FORMAT));
			map.put("service_date_start", detailEntity.service_date_start);
			map.put("service_date_end", detailEntity.service_date_end);
			map.put("introduction", detailEntity.introduction);
			map.put("crm_contract_type", detailEntity.crm_contract_type);
			map.put("contract_pay_way", detailEntity.contract_pay_way);
			map.put("b_qianyueren", detailEntity.b_qianyueren);
			map.put("b_jingbanren", detailEntity.b_jingbanren);

		} else if (1 == type) {
			map.put("contract_date", detailEntity.contract_date);
			map.put("service_date_start", detailEntity.service_date_start);
			map.put("service_date_end", detailEntity.service_date_end);
			map.put("introduction", detailEntity.introduction);
			map.put("crm_contract_type", detailEntity.crm_contract_type);
			map.put("contract_pay_way", detailEntity.contract_pay_way);
			map.put("b_qianyueren", detailEntity.b_qianyueren);
			map.put("b_jingbanren", detailEntity.b_jingbanren);
		} else if (2 == type) {// 合同类型
			map.put("contract_date", detailEntity.contract_date);
			map.put("service_date_start", detailEntity.service_date_start);
			map.put("service_date_end", detailEntity.service_date_end);
			map.put("introduction", detailEntity.introduction);
			map.put("crm_contract_type", String.valueOf(pact_type_value));
			map.put("contract_pay_way", detailEntity.contract_pay_way);
			map.put("b_qianyueren", detailEntity.b_qianyueren);
			map.put("b_jingbanren", detailEntity.b_jingbanren);
		} else if (3 == type) {// 付款方式
			map.put("contract_date", detailEntity.contract_date);
			map.put("service_date_start", detailEntity.service_date_start);
			map.put("service_date_end", detailEntity.service_date_end);
			map.put("introduction", detailEntity.introduction);
			map.put("crm_contract_type", detailEntity.crm_contract_type);
			map.put("contract_pay_way", String.valueOf(pay_way));
			map.put("b_qianyueren", detailEntity.b_qianyueren);
			map.put("b_jingbanren", detailEntity.b_jingbanren);
		} else if (4 == type) {// 我方签约人
			map.put("contract_date", detailEntity.contract_date);
			map.put("service_date_start", detailEntity.service_date_start);
			map.put("service_date_end", detailEntity.service_date_end);
			map.put("introduction", detailEntity.introduction);
			map.put("crm_contract_type", detailEntity.crm_contract_type);
			map.put("contract_pay_way", detailEntity.contract_pay_way);
			// Both callers check member for null before asking for type 4, so member_id is read
			// here without a check.
			map.put("b_qianyueren", String.valueOf(member.member_id));
			map.put("b_jingbanren", detailEntity.b_jingbanren);
		}

		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PACT_ADD;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

			// On failure the busy-server toast shows, and the label keeps its old value.
			@Override
			public void onFailure(HttpException error, String msg) {
				Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					// The reply must be JSON with a code field. A parse error or a missing code
					// lands in the catch and shows the busy toast.
					String code = new JSONObject(result).getString("code");

					// Only on code "0" do the label and detailEntity take the new value, so later
					// submits resend it. Other codes go to ShowServiceMessage, and the pending
					// value stays unsaved.
					if ("0".equals(code)) {
						if (type == 0) {
							tv_contract_date.setText(mStartTime.format(DATE_FORMAT));
							detailEntity.contract_date = mStartTime.format(DATE_FORMAT);
						} else if (1 == type) {
							// status was set from position + 1, so status - 1 is the chosen row;
							// position 3 gives status 4 and the label 意外终止.
							tv_pact_state.setText(pact_status[status - 1]);
							detailEntity.status = String.valueOf(status);
						} else if (2 == type) {
							tv_pact_type.setText(pact_type[pact_type_value - 1]);
							detailEntity.crm_contract_type = String.valueOf(pact_type_value);
						} else if (3 == type) {
							tv_pay_way.setText(pact_payway[pay_way - 1]);
							detailEntity.contract_pay_way = String.valueOf(pay_way);
						} else if (4 == type) {
							tv_our_signed.setText(member.getMember_name());
							detailEntity.b_qianyueren = String.valueOf(member.member_id);
						}
						Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
					} else {
						ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
