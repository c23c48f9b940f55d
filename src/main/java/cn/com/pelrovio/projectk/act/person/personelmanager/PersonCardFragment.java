/*
 * Shows one member's personnel card as an expandable list of sections, loaded from the server for
 * the member id passed in the fragment arguments. onCreateView starts requestNetData, and its
 * success callback stores the parsed MemberInfoEntity in entity, fills itemNameLists with five
 * section titles (plus an attachments title when files exist) and refreshes the parent adapter.
 * Tapping a section builds an adapter for that section's child list from two lists read from
 * entity, one of labels and one of values. The record and employment sections hide some rows until
 * a password check succeeds. That success is saved in the native_people preferences under is_show,
 * so later taps show every row.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.group.ClearEditText;
import cn.com.pelrovio.projectk.act.home.myfile.NoScrollListview;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonCardFragment extends Fragment implements View.OnClickListener{

	private ExpandableLayoutListView listview;
	/**
	 * Section titles backing the parent adapter. The list stays empty until a response succeeds,
	 * and each title's index is the position the item click listener dispatches on.
	 */
	private List<String> itemNameLists = new ArrayList<>();
	private PersonCardParentApapter parentApapter;
	private LinearLayout nodata_wrapper;//没有网络 
	private TextView txt_nodata_msg;//无数据或有问题的提示 
	private RelativeLayout micro_chat_memberlist_;//网络加载
	/**
	 * Id of the member whose card is shown. It is read from the arguments in onCreateView and sent
	 * as view_member_id in the request.
	 */
	private String view_member_id = "";
	/**
	 * Member data from the last successful response. It is null until then, and every get...Value
	 * method and the attachments branch read it.
	 */
	private MemberInfoEntity entity;
	
	/**
	 * Packs type, finished and view_member_id into the arguments. Only view_member_id is read back
	 * in this class.
	 */
	public static PersonCardFragment newInstance(int type,boolean finished,String view_member_id) {
		PersonCardFragment fragment = new PersonCardFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putBoolean("finished", finished);
		bundle.putString("view_member_id", view_member_id);
		fragment.setArguments(bundle);
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_person_card, null);
		// Relies on the fragment having been built through newInstance, since getArguments is
		// dereferenced directly.
		view_member_id = getArguments().getString("view_member_id");
		
		nodata_wrapper = (LinearLayout) view.findViewById(R.id.nodata_wrapper);
		txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
		micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
		
		// The response is handled in a callback that fills itemNameLists and refreshes
		// parentApapter, which is created just below.
		requestNetData();
		
		listview = (ExpandableLayoutListView) view.findViewById(R.id.listview);
		parentApapter = new PersonCardParentApapter(getActivity(), itemNameLists);
		listview.setAdapter(parentApapter);
		
		listview.setOnItemClickListener(OnItemClickListener);
		nodata_wrapper.setOnClickListener(this);
		
		return view;
	}

	/**
	 * Positions 0 to 4 are the contact, position, education, record and employment sections, in
	 * the order getItemName adds them. Position 5 exists only when entity has attachments. Each
	 * tap builds a fresh adapter for the NoScrollListview inside the tapped row.
	 */
	private AdapterView.OnItemClickListener OnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			NoScrollListview lv_content = (NoScrollListview)view.findViewById(R.id.content_listview);
			if (position == 0) {
				lv_content.setAdapter(new PersonCardItemAdapter(getActivity(), getContantsList(), getContantsListValue()));
			}else if (1 == position) {
				lv_content.setAdapter(new PersonCardItemAdapter(getActivity(), getPositionList(), getPositionListValue()));
			}else if (2 == position) {
				lv_content.setAdapter(new PersonCardItemAdapter(getActivity(), getEducationList(), getEducationListValue()));
			}else if (3 == position) {
				// When a password was verified earlier (is_show is true), every record row shows.
				// Otherwise the adapter masks the ID number row and a tap on it opens the dialog.
				if (getIsShow()) {
					lv_content.setAdapter(new PersonCardIRecordAdapter(getActivity(), getRecordList(), getRecordListValue(),true));
				}else{
					lv_content.setAdapter(new PersonCardIRecordAdapter(getActivity(), getRecordList(), getRecordListValue(),false));
					lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							// Row 4 is the ID number, the one row PersonCardIRecordAdapter masks.
							// Type "0" tells the dialog to rebuild the record adapter.
							if (arg2 == 4) {//开启输密码的弹出框
								FilePasswordDialog dialog = new FilePasswordDialog(getActivity(), R.style.MyDialog, lv_content,"0");
								dialog.show();
							}
						}
					});
				}
			}else if (4 == position) {
				if (getIsShow()) {
					lv_content.setAdapter(new PersonCardRecruitmentInformationAdapter(getActivity(),getRecruitmentInformationList(),getRecruitmentInformationListValue(),true));
				}else{
					lv_content.setAdapter(new PersonCardRecruitmentInformationAdapter(getActivity(),getRecruitmentInformationList(),getRecruitmentInformationListValue(),false));
					lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							// Rows 7 through 11 run from the formal wage to the career direction.
							// Tapping any of them opens the dialog with type "1", which rebuilds
							// the employment adapter.
							if (arg2 >6 && arg2<12) {
								FilePasswordDialog dialog = new FilePasswordDialog(getActivity(), R.style.MyDialog, lv_content,"1");
								dialog.show();
							}
						}
					});
				}
			}
			//附件
			if (entity.member_file != null && entity.member_file.size()>0) {
				// Uses the same non-empty check as getItemName, so position 5 is handled only when
				// an attachments title was actually added.
				if (position ==5) {
					lv_content.setAdapter(new AdjunctAdapter(getActivity(), entity.member_file));
					lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
							// Prefixes the relative file_url with HttpAddress.GL_ADDRESS and
							// passes the name and URL to ActFileDownLoad as the FileName and
							// DownLoadUrl extras.
							String url = HttpAddress.GL_ADDRESS + entity.member_file.get(arg2).file_url;
							String name = entity.member_file.get(arg2).file_name;
							Intent intent = new Intent(getActivity(), ActFileDownLoad.class);
							intent.putExtra("FileName", name);
							intent.putExtra("DownLoadUrl", url);
							startActivity(intent);
						}
					});
				}
			}
		}
	};
	/*
	 * 联系信息
	 */
	private List<String> getContantsList(){
		// Twelve contact labels. The item adapter pairs labels and values by index, so this order
		// must match getContantsListValue entry for entry.
		List<String> contants = new ArrayList<>();
		contants.add("手机");
		contants.add("公司座机");	
		contants.add("QQ");
		contants.add("微博");
		contants.add("微信");
		contants.add("紧急联系人1");
		contants.add("紧急联系人2");
		contants.add("工作地点");
		contants.add("家庭电话");
		contants.add("家庭地址");
		contants.add("户籍类别");
		
		contants.add("本地居住证");
		return contants;
	}
	private List<String> getContantsListValue(){
		List<String> contants = new ArrayList<>();
		contants.add(entity.mobile);
		contants.add(entity.phone);	
		contants.add(entity.qq);
		contants.add(entity.weibo);
		contants.add(entity.weixin);
		// Each emergency contact is joined as name, two spaces, relation, a newline, then contact.
		// For example "A", "B", "1" gives "A  B\n1". A null part becomes the text "null" through
		// string concatenation.
		contants.add(entity.urgency_name+"  "+entity.relation+"\n"+entity.contact);
		contants.add(entity.urgency_name2+"  "+entity.relation2+"\n"+entity.contact2);
		contants.add(entity.work_address);
		contants.add(entity.home_tel);
		contants.add(entity.home_address);
		contants.add(entity.census_register_type_name);//户籍类别
		contants.add(entity.residence_permit_type_name);
		return contants;
	}
	/*
	 * 职位信息
	 */
	private List<String> getPositionList(){
		// Twelve position labels, paired by index with getPositionListValue.
		List<String> contants = new ArrayList<>();
		contants.add("工号");
		contants.add("职位");
		contants.add("部门");
		contants.add("直属领导");
		contants.add("入职时间");
		contants.add("转正时间");
		contants.add("岗位级别");
		contants.add("在职状态");
		contants.add("工资类别");
		contants.add("工龄");
		contants.add("司龄");
		contants.add("英文名");
		return contants;
	}
	private List<String> getPositionListValue(){
		List<String> contants = new ArrayList<>();
		contants.add(entity.work_number);
		contants.add(entity.position_name);
		contants.add(entity.department_name);
		contants.add(entity.superior_name);
		contants.add(entity.join_date);
		contants.add(entity.become_regular_date);
		contants.add(entity.job_grade);
		contants.add(entity.status_name);
		contants.add(entity.wage_type_name);
		contants.add(entity.working_age);
		contants.add(entity.this_company_working_age);
		contants.add(entity.member_name_en);
		return contants;
	}
	/*
	 * 学历技能信息
	 */
	private List<String> getEducationList(){
		// Eight education labels, paired by index with getEducationListValue.
		List<String> contants = new ArrayList<>();
		contants.add("学历");
		contants.add("学位");
		contants.add("毕业院校");
		contants.add("专业");
		contants.add("毕业时间");
		contants.add("职称");
		contants.add("资格证书");
		contants.add("爱好特长");
		return contants;
	}
	private List<String> getEducationListValue(){
		List<String> contants = new ArrayList<>();
		contants.add(entity.education_name);
		contants.add(entity.academic_degree_name);
		contants.add(entity.graduation_school);
		contants.add(entity.learning_profession);
		contants.add(entity.graduation_date);
		contants.add(entity.job_title);
		contants.add(entity.certificate);
		contants.add(entity.hobby);
		return contants;
	}
	/*
	 * 档案信息
	 */
	private List<String> getRecordList(){
		// Eight record labels. Index 4, the ID number, is the row PersonCardIRecordAdapter masks.
		List<String> contants = new ArrayList<>();
		contants.add("性别");
		contants.add("政治面貌");
		contants.add("民族");
		contants.add("籍贯");
		contants.add("身份证号码");
		contants.add("户口类别");
		contants.add("婚姻状况");
		contants.add("生日");
		return contants;
	}
	private List<String> getRecordListValue(){
		List<String> contants = new ArrayList<>();
		contants.add(entity.sex_name);
		contants.add(entity.politics_status_name);
		contants.add(entity.nation_name);
		contants.add(entity.native_place);
		contants.add(entity.cid_number);
		// Index 5 shows census_register_type_name, the same field shown at index 10 of the contact
		// section.
		contants.add(entity.census_register_type_name);
		contants.add(entity.marital_status_name);
		contants.add(entity.birthday);
		return contants;
	}
	/*
	 * 招聘信息
	 */
	private List<String> getRecruitmentInformationList(){
		// Twelve employment labels. Indices 7 to 11 are the rows whose tap opens the password
		// dialog.
		List<String> contants = new ArrayList<>();
		contants.add("招聘来源");
		contants.add("用工类型");
		contants.add("合同开始");
		contants.add("合同到期");
		contants.add("离职时间");
		contants.add("合同类别");
		contants.add("试用期工资");
		contants.add("正式工资");
		contants.add("工资卡帐号");
		contants.add("开户银行");
		contants.add("公积金帐号");
		contants.add("未来职业方向");
		return contants;
	}
	private List<String> getRecruitmentInformationListValue(){
		List<String> contants = new ArrayList<>();
		contants.add(entity.hire_from_type_name);
		contants.add(entity.hire_type_name);
		contants.add(entity.compact_start_date);
		contants.add(entity.compact_end_date);
		contants.add(entity.leave_date);
		contants.add(entity.compact_type_name);
		contants.add(entity.wage_trial);
		contants.add(entity.wage);
		//做了隐私权限控制
		contants.add(entity.wage_bank_account);
		contants.add(entity.wage_bank);
		contants.add(entity.house_fund_account);
		
		contants.add(entity.career_planning);
		return contants;
	}
	/*
	 * 其他信息
	 */
	private List<String> getOtherInformationList(){
		List<String> contants = new ArrayList<>();
		contants.add("");
		contants.add("");
		contants.add("");
		contants.add("");
		return contants;
	}
	
	/**
	 * 保存记录显示的状态
	 */
	private void saveIsShow() {
		// Writes only true. Nothing in this class resets the flag, so after one successful check
		// both guarded sections open unmasked on later taps.
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("native_people", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("is_show", true);
        // commit writes synchronously, so the next getIsShow already sees the new value.
        editor.commit();
	}

	private boolean getIsShow() {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("native_people", Context.MODE_PRIVATE);
		// Defaults to false when the key is absent, so sections stay masked until the first
		// verification.
		return sharedPreferences.getBoolean("is_show", false);
	}

	/**
	 * 请求网络数据
	 */
	private void requestNetData() {
		// Sends the login token from Login_util and view_member_id to PERSON_MANANGE_DETAILS as a
		// POST through HttpHelpers.
		HashMap<String, String> map = new HashMap<>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		map.put("view_member_id", view_member_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean<>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PERSON_MANANGE_DETAILS;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Every response first hides the loading view and the no-data panel. The panel
					// returns only when data is absent.
					micro_chat_memberlist_.setVisibility(View.GONE);
					nodata_wrapper.setVisibility(View.GONE);
					String result = responseInfo.result;
					MemberInfoJson infoJson = new Gson().fromJson(result,MemberInfoJson.class);
					// Gson returns null for an empty body, which leaves both views hidden and the
					// list empty.
					if (infoJson !=null) {
						String code = infoJson.code;
						// Code "0" means success. Any other code goes to ShowServiceMessage, which
						// displays the message for that code.
						if ("0".equals(code)) {
							MemberInfoEntityJson entityJson = infoJson.data;
							if (entityJson != null) {
								entity = entityJson.member_info;
								getItemName();
							}else{
								txt_nodata_msg.setText("没有数据");
								nodata_wrapper.setVisibility(View.VISIBLE);
							}
						}else{
							ShowServiceMessage.Show(getActivity(), code);
						}
					}
				} catch (Exception e) {
					// Parse errors from Gson and exceptions thrown by getItemName end here with a
					// server-busy toast, and the panels stay hidden.
					e.printStackTrace();
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
				
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Shows the retry panel. Tapping it runs onClick, which shows the loading view
				// again and repeats the request.
				txt_nodata_msg.setText("网络不给力，请点击重试");
				nodata_wrapper.setVisibility(View.VISIBLE);
				micro_chat_memberlist_.setVisibility(View.GONE);
			}
		});
	}
	/**
	 * Titles are added in the order the item click listener dispatches on, positions 0 to 5.
	 */
	private void getItemName() {
		itemNameLists.add("联系信息");
		itemNameLists.add("职位信息");
		itemNameLists.add("学历技能信息");
		itemNameLists.add("档案信息");
		itemNameLists.add("用工信息");
		//附件
		if (entity.member_file != null && entity.member_file.size()>0) {
			itemNameLists.add("附件");
		}
		parentApapter.notifyDataSetChanged();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry path for the no-data panel: show the loading view and request again.
		case R.id.nodata_wrapper:
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestNetData();
			break;

		default:
			break;
		}
	}
	
	//输入密码的弹出框
	private class FilePasswordDialog extends Dialog implements android.view.View.OnClickListener{
		/**
		 * Dialog state: lv_content is the child list to unlock, and type picks which section to
		 * rebuild ("0" for record, "1" for employment).
		 */
		private ClearEditText et_password;

		private TextView tv_cancel;
		private TextView tv_ensure;

		private String type = "";
		private NoScrollListview lv_content;

		public FilePasswordDialog(Context context, int themeResId,NoScrollListview lv_content,String type) {
			super(context, themeResId);
			this.lv_content = lv_content;
			this.type = type;
			
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Views are looked up only after setContentView and listeners are attached only after
			// lookup, so these steps must stay in this order.
			setContentView(R.layout.dialog_input_password);
			initDialogView();
			registerDialogListener();
		}
		private void registerDialogListener() {
			tv_ensure.setOnClickListener(this);
			tv_cancel.setOnClickListener(this);
		}
		
		private void initDialogView() {
			et_password = (ClearEditText) findViewById(R.id.et_password);

			tv_cancel = (TextView) findViewById(R.id.tv_cancel);
			tv_ensure = (TextView) findViewById(R.id.tv_ensure);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_cancel:
				dismiss();
				break;

			case R.id.tv_ensure:
				String password_input = et_password.getText().toString();
				// 登录密码由服务器校验
				Login_util.getInstance().checkPassword(getActivity(), password_input, "密码输入有误", new Runnable() {
					@Override
					public void run() {
						// Saves is_show before rebuilding, so later taps on either guarded section
						// also open unmasked.
						saveIsShow();
						// A type other than "0" or "1" keeps the current adapter, but still clears
						// the listener and dismisses.
						if ("0".equals(type)) {//记录
							lv_content.setAdapter(new PersonCardIRecordAdapter(getActivity(), getRecordList(), getRecordListValue(),true));
						}else if ("1".equals(type)) {//招聘相关
							lv_content.setAdapter(new PersonCardRecruitmentInformationAdapter(getActivity(),getRecruitmentInformationList(),getRecruitmentInformationListValue(),true));
						}
						// Removing the row listener stops taps on the now-unmasked list from
						// reopening the dialog.
						lv_content.setOnItemClickListener(null);
						dismiss();
					}
				});

				break;

			default:
				break;
			}

		}
	}
}
