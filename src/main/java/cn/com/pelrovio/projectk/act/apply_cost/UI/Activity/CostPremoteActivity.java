/*
 * Lets the user send an approval reminder for one flow action to a list of members over up to
 * three channels, then posts it to the server. initData reads the intent extras and seeds
 * paramsEntity. setViews looks each member up in the local IM database to build the recipient text
 * and the newline-separated email list. The click handler toggles channels by adding or removing
 * their value from send_way. submit reads member_emails_str, which exists only after setViews has
 * run, and closes the screen when the server answers with code "0".
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.PremoteParamsEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

public class CostPremoteActivity extends BaseCostActivity {

	@Bind(R.id.premote_text)
	TextView premote_text;
	@Bind(R.id.system_message_premote)
	CheckedTextView system_message_premote;
	@Bind(R.id.im_message_premote)
	CheckedTextView im_message_premote;
	@Bind(R.id.email_message_premote)
	CheckedTextView email_message_premote;
	@Bind(R.id.tv_title_right)
	TextView tv_title_right;
	@Bind(R.id.email_address)
	TextView email_address;

	// 当前提醒审批的 flow_action_id
	String flow_action_id = "";
	// 提醒对象的成员id
	ArrayList<String> member_id_list;
	//审批类型名称
	String flow_type_name = "";
	
	/**
	 * Request parameters sent by submit; its send_way string is rewritten from the int send_way
	 * field on every channel toggle, so the two stay equal.
	 */
	PremoteParamsEntity paramsEntity ;
	//发送方式
	int send_way = 3;
	
	//发送邮件的地址
	StringBuilder member_emails_str;

	@Override
	public void setMyContentView() {
		setContentView(R.layout.cost_premote_layout);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		// Without extras the id list stays null, so setViews leaves the recipient text empty,
		// while flow_action_id keeps its empty default.
		if (null != bundle) {
			flow_action_id = bundle.getString("flow_action_id");
			member_id_list = bundle.getStringArrayList("member_id_list");
			flow_type_name = bundle.getString("flow_type_name");
		}
		paramsEntity = new PremoteParamsEntity(context);
		paramsEntity.setFlow_action_id(flow_action_id);
		// "3" matches the starting value of the int send_way, which is the sum of the system (1)
		// and IM (2) channel values.
		paramsEntity.setSend_way("3");

	}

	@Override
	public void setMyListener() {
		system_message_premote.setOnClickListener(this);
		im_message_premote.setOnClickListener(this);
		email_message_premote.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);
	}

	@Override
	public void setViews() {
		tv_title.setText("催办提醒");

		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setText("确定");
		title_right_icon.setVisibility(View.GONE);

		StringBuilder member_names_str = new StringBuilder();
		member_emails_str = new StringBuilder();
		StringBuilder namesList = new StringBuilder();
		StringBuilder namesNotnullList = new StringBuilder();
		// Members whose lookup returns null or throws DbException are left out of every list, so
		// the names shown can be fewer than the ids in member_id_list.
		if (null != member_id_list && !member_id_list.isEmpty()) {
			for (String member_id : member_id_list) {
				Member_id_info memberInfo;
				try {
					memberInfo = IMDbHelper.loadMemberById(member_id);
					if (memberInfo != null) {
						member_names_str.append(null == memberInfo ? "" : memberInfo.getMember_name());
						member_names_str.append("、");
						if (memberInfo.getEmail() != null && !memberInfo.getEmail().equals("")) {
							namesNotnullList.append(memberInfo.getMember_name());
							namesNotnullList.append(",");
							// Emails are separated by newlines with no trailing separator; submit
							// swaps the newlines for commas, so "a@x" then "b@y" becomes
							// "a@x,b@y".
							if (member_emails_str.length() > 0) {
								member_emails_str.append("\n");
							}
							member_emails_str.append(memberInfo.getEmail());
						} else {
							namesList.append(memberInfo.getMember_name());
							namesList.append(",");
						}
					}
				} catch (DbException e) {
					e.printStackTrace();
				}

			}
			// Drops the trailing 、 added after the last name.
			if (member_names_str.length() > 0) {
				member_names_str.deleteCharAt(member_names_str.length() - 1);
			}
			premote_text.setText(Html.fromHtml("将向<font color='#7aa843'>" + member_names_str.toString() + "</font>发送" + this.flow_type_name + "审批催办提醒"));
		}
		// Picks one of three texts: names with an email in green plus names without one in red,
		// names with an email only, or names without an email only.
		try {
			if (namesNotnullList.length() > 0) {
				namesNotnullList.deleteCharAt(namesNotnullList.length() - 1);
				if (namesList.length() > 0) {
					namesList.deleteCharAt(namesList.length() - 1);
					email_address.setText(Html.fromHtml("将向<font color='#7aa843'>" + namesNotnullList.toString() + "</font>发送邮件提醒\n" + "<font color='#FC564D'>" + namesList.toString() + "</font>暂无邮件地址，将不会收到邮件提醒"));
				} else {
					email_address.setText(Html.fromHtml("将向<font color='#7aa843'>" + namesNotnullList.toString() + "</font>发送邮件提醒"));
				}
			} else {
				// If no member was found at all, namesList is empty, deleteCharAt(-1) throws, and
				// the empty catch leaves email_address with whatever text the layout gave it.
				namesList.deleteCharAt(namesList.length() - 1);
				email_address.setText(Html.fromHtml("<font color='#FC564D'>" + namesList.toString() + "</font>暂无邮件地址，将不会收到邮件提醒"));
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void viewOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_right:
			submit();
			break;
		case R.id.system_message_premote:
			setChecked(system_message_premote,1);
			break;
		case R.id.im_message_premote:
			setChecked(im_message_premote,2);
			break;
		case R.id.email_message_premote:
			// Besides updating send_way, the email toggle shows the email address summary only
			// while email is checked.
			setChecked(email_message_premote,4);
			if(email_message_premote.isChecked()){
				email_address.setVisibility(View.VISIBLE);
			}else{
				email_address.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Flips the view and adds or removes its value from send_way; the values 1, 2 and 4 are
	 * distinct bits, so from 3, checking email gives 7 and unchecking it returns to 3.
	 */
	private void setChecked(CheckedTextView view, int value) {
		if(view.isChecked()){
			view.setChecked(false);
			send_way -= value;
		}else{
			view.setChecked(true);
			send_way += value;
		}
		
		//设置发送方式
		paramsEntity.setSend_way(""+send_way);
	}
	
	/**
	 * Shows a progress dialog, posts the parameters built from paramsEntity to SEND_PREMOTE_INFO
	 * and handles the reply in the callback, which stops the dialog on both success and failure.
	 */
	private void submit(){
		// Only sums 4, 5, 6 and 7 pass; each holds the email bit 4.
		if(send_way>=4){
			paramsEntity.setExtra_email( member_emails_str.toString().replaceAll("\n", ","));
		}
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = HttpHelpers.paresCostPremote(paramsEntity);
		httpHelperBean.url = HttpAddress.SEND_PREMOTE_INFO;
		httpHelperBean.isParse = false;
		
		ProgressBar_util.startProgressDialog(this);
		HttpHelpers.xutilsPostRequest(this, httpHelperBean,new RequestCallBack<String>(){
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressBar_util.stopProgressDialog();
				String result = responseInfo.result;
				// A null body only stops the dialog; the screen stays open with no message.
				if(null != result){
					System.out.println(result);
				 	BaseResultEntity resultEntity = CostUtil.prase(result, BaseResultEntity.class);
					// Any code other than "0" is handed to ShowServiceMessage to report to the
					// user, and the screen stays open so the user can send again.
					if("0".equals(resultEntity.getCode())){
						Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
						context.finish();
					}else{
						ShowServiceMessage.Show(context, resultEntity.getCode());
					}
				}
			}
			
			@Override
			public void onFailure(HttpException e, String s) {
				ProgressBar_util.stopProgressDialog();
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
			
		});
	}
}
