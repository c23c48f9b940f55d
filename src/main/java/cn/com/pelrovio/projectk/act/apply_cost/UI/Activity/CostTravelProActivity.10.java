/*
 * Runs a travel expense claim form whose fields are bound views and whose fee items live in static
 * lists shared across the process, so they outlive any one instance until clearList empties them.
 * Chosen images are uploaded one by one, and each server-returned file record is collected in
 * extra_file before submit is called. Back presses go through ShowSaveDraft, which either leaves
 * at once or offers to save a draft, leave or cancel. onResume rebuilds the total and its
 * uppercase RMB text each time the screen returns, and the form text is saved to and restored from
 * a Bundle under keys equal to the field names.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseContentEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CostFileEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.MainFeeEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.UploadImageEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SelectImageUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CostTravelProActivity extends FragmentActivity implements View.OnClickListener {

	@Bind(R.id.tv_travel_cost_theme)
	TextView tv_travel_cost_theme;
	@Bind(R.id.tv_travel_cost_people)
	TextView tv_travel_cost_people;
	@Bind(R.id.tv_travel_cost_staff_property)
	TextView tv_travel_cost_staff_property;
	@Bind(R.id.tv_travel_cost_staff_belong_area)
	TextView tv_travel_cost_staff_belong_area;

	@Bind(R.id.tv_travel_cost_start_time)
	TextView tv_travel_cost_start_time;
	@Bind(R.id.tv_travel_cost_back_time)
	TextView tv_travel_cost_back_time;
	@Bind(R.id.tv_travel_cost_place)
	TextView tv_travel_cost_place;
	@Bind(R.id.tv_travel_cost_with_staff)
	TextView tv_travel_cost_with_staff;
	@Bind(R.id.tv_travel_cost_project_sn)
	TextView tv_travel_cost_project_sn;
	@Bind(R.id.tv_travel_cost_project_name)
	TextView tv_travel_cost_project_name;
	@Bind(R.id.tv_travel_cost_budget_subject)
	TextView tv_travel_cost_budget_subject;

	@Bind(R.id.tv_cost_money_uppercase)
	TextView tv_cost_money_uppercase;
	@Bind(R.id.tv_cost_total_money)
	TextView tv_cost_total_money;

	/**
	 * Cleared together with travel_single_id at the end of setMembers, after each member selection
	 * has been applied.
	 */
	private StringBuilder travel_multi_id;
	private StringBuilder travel_single_id;
	private List<Member_id_info> multi_members;
	private List<Member_id_info> single_member;

	/**
	 * 各种费用的集合
	 */
	public static ArrayList<MainFeeEntity> main_list = new ArrayList<MainFeeEntity>();//主要费用

	/**
	 * Like main_list, these lists are static, so entries added by one instance stay visible to the
	 * next until clearList runs.
	 */
	public static ArrayList<MainFeeEntity.AccFeeEntity> acc_list = new ArrayList<MainFeeEntity.AccFeeEntity>();//住宿费
	public static ArrayList<MainFeeEntity.DownTownEntity> downtown_list = new ArrayList<MainFeeEntity.DownTownEntity>();//城内交通费
	public static ArrayList<MainFeeEntity.OtherFeeEntity> others_list = new ArrayList<MainFeeEntity.OtherFeeEntity>();//其他费用
	public static ArrayList<MainFeeEntity.OtherEntity> other_list = new ArrayList<MainFeeEntity.OtherEntity>();//其他

	/**
	 * Order matters: ShowSaveDraft's switch maps position 0 to save draft, 1 to leave and 2 to
	 * cancel.
	 */
	private String[] back_Items = new String[]{"保存草稿","离开","取消"};
	private ListItemDialog dialog;
	/**
	 * Running claim total; checkValues rejects anything below 1, so a total of 0.5 fails
	 * validation.
	 */
	float All_Cost_Money;
	String wait_to_do;
	private Activity mcontext = this;
	private String draft;
	private String refuseDetail;
	private BaseContentEntity baseContentEntity;
	int size = 0;

	String refuseStr = "";
	/**
	 * Member IDs of the latest selection, built by setMembers; unlike member_builder it is emptied
	 * before every rebuild.
	 */
	StringBuilder member_id = new StringBuilder();
	boolean hasDataChanged = false;

	/**
	 * The loop runs only for index 0, so only the first loaded member is written: with one member
	 * the name goes in without a comma, and with two or more it gets a trailing comma.
	 * member_builder is appended to, not reset, so callers must clear it first if a fresh text is
	 * wanted.
	 */
	private void setMembers(LinearLayout rl, Intent data, List<Member_id_info> member_list, StringBuilder member_builder,TextView staff_view) {
		MemberSelectHelper.loadSingleMemberData(data,9,member_list);
		member_id.delete(0, member_id.length());
		if(member_list.size() > 0){
			for (int i = 0; i <1; i++) {
				Member_id_info member_id_info = member_list.get(i);
				if(member_id_info != null){
					if(i == member_list.size() - 1){
						member_builder.append(member_id_info.getMember_name());
						member_id.append("" + member_id_info.getMember_id());
					} else{
						member_builder.append(member_id_info.getMember_name()).append(",");
						member_id.append(member_id_info.getMember_id()).append(",");
					}
				}
			}
		}
		setTextViewContent(member_builder.toString(),staff_view);
		// Clearing these after display lets the next selection start from empty lists and ID
		// builders.
		single_member.clear();
		multi_members.clear();
		travel_multi_id.delete(0,travel_multi_id.length());
		travel_single_id.delete(0,travel_single_id.length());
	}

	boolean saveDraftBox = false;
	private String whichButtom = "";

	private File mTmpFile;

	private ArrayList<CostFileEntity> extra_file = new ArrayList<CostFileEntity>();//附件集合

	/**
	 * 调用系统拍照功能
	 */
	private void showCameraAction() {
		// Intent of taking photos
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Without an app that handles ACTION_IMAGE_CAPTURE the launch would fail, so a toast is
		// shown instead.
		if (cameraIntent.resolveActivity(getPackageManager()) != null) {
			mTmpFile = FileUtils.createTmpFile(this);
			// With EXTRA_OUTPUT set, the camera writes the photo into mTmpFile rather than
			// returning it in the result intent, so the result for request code 2 has to read that
			// file.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
			startActivityForResult(cameraIntent, 2);
		} else {
			Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 调用系统图库功能
	 */
	private void chooseImage() {
		SelectImageUtils.selectImageFromPhoto(this);
	}

	private int uploadSuccessNum = 0;

	/**
	 * Each upload reports back asynchronously and in any order, so submit runs once per successful
	 * file, with uploadSuccessNum holding the count so far; for three images it is called with
	 * counts 1, 2 and 3.
	 */
	private void upLoadFiles() {
		ProgressDialogUtils.showProgress("正在提交", true, mcontext);
		uploadSuccessNum = 0;
		// Reset before a new round so records from an earlier attempt are not sent again.
		extra_file.clear();
		if (imageList.size() > 0) {
			for (int i = 0; i < imageList.size(); i++) {
				final File uploadFile = imageList.get(i);
				HashMap<String, Object> upLoadparams = new HashMap<String, Object>();
				upLoadparams.put("token", Login_util.getInstance().getToken(this));
				upLoadparams.put("file", uploadFile);
				HttpHelperBean helperBean = new HttpHelperBean();
				helperBean.params = upLoadparams;
				helperBean.url = HttpAddress.UPLOAD_IMAGE_FILE;
				HttpHelpers.xutilsPostRequest(mcontext, helperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responese) {
						if (responese != null) {
							String result = responese.result;
							System.out.println(result);
							UploadImageEntity resultEntity = CostUtil.prase(result, UploadImageEntity.class);
							if (resultEntity != null) {
								if ("0".equals(resultEntity.getCode())) {
									// The size comes from the local file, not the server reply,
									// and is stored as a string on the returned record.
									long size = uploadFile.length();
									CostFileEntity temp = resultEntity.getData().get("return_info");
									temp.setFile_size("" + size);
									extra_file.add(temp);
									uploadSuccessNum += 1;
									submit();
								} else {
									ProgressDialogUtils.hideProgress();
									ShowServiceMessage.Show(mcontext, resultEntity.getCode());
								}
							} else {
								ProgressDialogUtils.hideProgress();
								Toast.makeText(mcontext, "图片上传失败", Toast.LENGTH_SHORT).show();
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressDialogUtils.hideProgress();
						Toast.makeText(mcontext, "图片上传失败", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} else {
			// With no images the count is 0, equal to imageList.size(), and submit is called once
			// straight away.
			uploadSuccessNum = imageList.size();
			submit();
		}

	}

	/**
	 * Checks run in order and stop at the first failure, so only one toast is shown: theme, then
	 * traveller, then an amount of at least 1.
	 */
	private boolean checkValues(){
		boolean valid = false;
		if(TextUtils.isEmpty(tv_travel_cost_theme.getText().toString())){
			Toast.makeText(mcontext,"请填写主题",Toast.LENGTH_SHORT).show();
		} else if(TextUtils.isEmpty(tv_travel_cost_people.getText().toString())){
			Toast.makeText(mcontext,"请填写出差人",Toast.LENGTH_SHORT).show();
		}else if(All_Cost_Money < 1){
			Toast.makeText(mcontext,"没有设置报销金额",Toast.LENGTH_SHORT).show();
		}else{
			valid = true;
		}
		return valid;
	}

	private ArrayList<File> imageList = new ArrayList<File>();

	private String member_identity = "";

	private void ShowSaveDraft() {
		// Opening an existing draft or a rejected claim counts as a change, so the save prompt
		// appears.
		if (!TextUtils.isEmpty(draft) || !TextUtils.isEmpty(refuseStr)) {
			hasDataChanged = true;
		}

		// This check runs second and overrides the first, so any of these three values being set
		// skips the prompt even for a draft.
		if (!TextUtils.isEmpty(whichButtom)
				|| !TextUtils.isEmpty(member_identity)
				|| !TextUtils.isEmpty(wait_to_do)) {
			hasDataChanged = false;
		}
		Log.i("hasdatachanged", "" + hasDataChanged);

		if (hasDataChanged) {
			dialog = new ListItemDialog(mcontext);
			dialog.setNoTitle();
			dialog.setItems(back_Items, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					switch (position) {
						case 0:
							dialog.dismiss();
							// Both branches set saveDraftBox and upload only if checkDraftBoxData
							// passes; they differ only in whether the flag is set before or after
							// that check.
							if (TextUtils.isEmpty(draft) && TextUtils.isEmpty(refuseStr)) {
								if (checkDraftBoxData()) {
									saveDraftBox = true;
									upLoadFiles();
								}
							} else {
								saveDraftBox = true;
								if (checkDraftBoxData()) {
									upLoadFiles();
								}
							}
							break;
						case 1:
							dialog.dismiss();
							// The static fee lists are emptied before finishing so a new form does
							// not start with these items.
							clearList();
							finish();
							break;
						case 2:
							dialog.dismiss();
							break;
						default:
							break;
					}
				}
			});
			dialog.show();
		} else {
			clearList();
			// Calls the superclass directly because this class's onBackPressed would route back
			// into ShowSaveDraft.
			super.onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		ShowSaveDraft();
	}

	private void clearList(){
		main_list.clear();
		acc_list.clear();
		downtown_list.clear();
		others_list.clear();
		other_list.clear();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keys equal the view field names and must match those read in restoreData.
		Bundle outState1 = outState;
		outState1.putString("tv_travel_cost_theme",tv_travel_cost_theme.getText().toString().trim());
		outState1.putString("tv_travel_cost_people",tv_travel_cost_people.getText().toString().trim());
		outState1.putString("tv_travel_cost_staff_property",tv_travel_cost_staff_property.getText().toString().trim());
		outState1.putString("tv_travel_cost_staff_belong_area",tv_travel_cost_staff_belong_area.getText().toString().trim());
		outState1.putString("tv_travel_cost_start_time",tv_travel_cost_start_time.getText().toString().trim());
		outState1.putString("tv_travel_cost_back_time",tv_travel_cost_back_time.getText().toString().trim());
		outState1.putString("tv_travel_cost_place",tv_travel_cost_place.getText().toString().trim());
		outState1.putString("tv_travel_cost_with_staff",tv_travel_cost_with_staff.getText().toString().trim());
		outState1.putString("tv_travel_cost_project_sn",tv_travel_cost_project_sn.getText().toString().trim());
		outState1.putString("tv_travel_cost_project_name",tv_travel_cost_project_name.getText().toString().trim());
		outState1.putString("tv_travel_cost_budget_subject",tv_travel_cost_budget_subject.getText().toString().trim());

		outState1.putString("tv_travel_cost_theme",tv_travel_cost_theme.getText().toString().trim());
	}

	/**
	 * A null bundle leaves the views untouched; a missing key gives an empty string, so no view is
	 * set to null.
	 */
	private void restoreData(Bundle bundle){
		if(bundle != null){
			String travel_cost_theme = bundle.getString("tv_travel_cost_theme");
			String travel_cost_people = bundle.getString("tv_travel_cost_people");
			String travel_cost_staff_property = bundle.getString("tv_travel_cost_staff_property");
			String travel_cost_staff_belong_area = bundle.getString("tv_travel_cost_staff_belong_area");
			String travel_cost_start_time = bundle.getString("tv_travel_cost_start_time");
			String travel_cost_back_time = bundle.getString("tv_travel_cost_back_time");
			String travel_cost_place = bundle.getString("tv_travel_cost_place");
			String travel_cost_with_staff = bundle.getString("tv_travel_cost_with_staff");
			String travel_cost_project_sn = bundle.getString("tv_travel_cost_project_sn");
			String travel_cost_project_name = bundle.getString("tv_travel_cost_project_name");
			String cost_budget_subject = bundle.getString("tv_travel_cost_budget_subject");

			tv_travel_cost_theme.setText(travel_cost_theme == null ? "" : travel_cost_theme);
			tv_travel_cost_people.setText(travel_cost_people == null ? "" :travel_cost_people);
			tv_travel_cost_staff_property.setText(travel_cost_staff_property == null ? "" : travel_cost_staff_property);
			tv_travel_cost_staff_belong_area.setText(travel_cost_staff_belong_area == null ? "" : travel_cost_staff_belong_area);
			tv_travel_cost_start_time.setText(travel_cost_start_time == null ? "" : travel_cost_start_time);
			tv_travel_cost_back_time.setText(travel_cost_back_time == null ? "" : travel_cost_back_time);
			tv_travel_cost_place.setText(travel_cost_place == null ? "" : travel_cost_place);
			tv_travel_cost_with_staff.setText(travel_cost_with_staff == null ? "": travel_cost_with_staff);
			tv_travel_cost_project_sn.setText(travel_cost_project_sn == null ? "": travel_cost_project_sn);
			tv_travel_cost_project_name.setText(travel_cost_project_name == null ? "": travel_cost_project_name);
			tv_travel_cost_budget_subject.setText(cost_budget_subject == null ? "" : cost_budget_subject);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The total is reset before setData so each resume rebuilds it from scratch rather than
		// adding to the previous value.
		All_Cost_Money = 0;
		setData();
		// For a new claim the total is shown only when whichButtom and member_identity are both
		// empty; otherwise an existing baseContentEntity marks the form as changed. Drafts and
		// rejected claims always show it.
		if (TextUtils.isEmpty(draft) && TextUtils.isEmpty(refuseDetail)) {
			if (TextUtils.isEmpty(whichButtom) && TextUtils.isEmpty(member_identity)) {
				// String.valueOf on a float gives decimal text, so a zero total shows as "0.0 元".
				tv_cost_total_money.setText(String.valueOf(All_Cost_Money) + " 元");
				String montrayUnit = CostUtil.Number2RMBUpperCase(new BigDecimal(All_Cost_Money));
				tv_cost_money_uppercase.setText(montrayUnit == null ? "" : montrayUnit);
			} else {
				if (baseContentEntity != null) {
					hasDataChanged = true;
				}
			}
		}else {
			tv_cost_total_money.setText(String.valueOf(All_Cost_Money) + " 元");
			String montrayUnit = CostUtil.Number2RMBUpperCase(new BigDecimal(All_Cost_Money));
			tv_cost_money_uppercase.setText(montrayUnit == null? "" : montrayUnit);
		}
	}

	/**
	 * Takes the total from the server's count_money string: the uppercase text comes from it as a
	 * BigDecimal, and All_Cost_Money from it as a float.
	 */
	private void setMoneyData(){
		if(baseContentEntity != null){
			String montrayUnit = CostUtil.Number2RMBUpperCase(new BigDecimal(baseContentEntity.getCount_money()));
			tv_cost_money_uppercase.setText(montrayUnit == null ? "":montrayUnit);
			try {
				All_Cost_Money = Float.parseFloat(baseContentEntity.getCount_money());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			tv_cost_total_money.setText(baseContentEntity.getCount_money() + " 元");
		}
	}


}
