/*
 * Screen for sending an approval reminder for one action to a set of members. initData reads the
 * action id and the member ids from the launching intent. setViews looks each member up in the
 * local IM database to build the prompt text and a comma-joined email list, and the three
 * checkable channels toggle bits in send_way. Tapping the title's right button posts action_id,
 * send_way and, when the email bit is set, the email list to the reminder endpoint; the screen
 * closes when the result code is "0".
 */
package cn.com.pelrovio.projectk.act.approve;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CommonResult;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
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
import java.util.HashMap;

/**
 * 催办提醒
 */
public class ApprovePremoteActivity extends BaseCostActivity {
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
	String action_id = "";
	ArrayList<String> member_id_list;
	String flow_type_name = "";

	@Override
	public void setMyContentView() {
		setContentView(R.layout.cost_premote_layout);
	}

	@Override
	public void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// If the intent has no bundle, action_id stays empty and member_id_list stays null, so
			// setViews skips the member lookup.
			action_id = bundle.getString("action_id");
			member_id_list = bundle.getStringArrayList("member_id_list");
		}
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
		// Created before the member check, so email_address and submit get an empty builder rather
		// than null when there are no members.
		member_emails_str = new StringBuilder();
		if (member_id_list != null && !member_id_list.isEmpty()) {
			for (String member_id : member_id_list) {
				try {
					Member_id_info memberInfo = IMDbHelper.loadMemberById(member_id);
					// A member missing from the database still gets its separator, so the lists
					// keep one slot per id. A DbException skips that member entirely.
					member_names_str.append(memberInfo == null ? "" : memberInfo.getMember_name());
					member_names_str.append("、");
					member_emails_str.append(memberInfo == null ? "" : memberInfo.getEmail());
					member_emails_str.append(",");
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
			// Drops the trailing '、' and ','. For example, ids for members A and B give "A、B" and
			// "a@x,b@x". Both builders grow together, so checking only the length of the names is
			// enough.
			if (member_names_str.length() > 0) {
				member_names_str.deleteCharAt(member_names_str.length() - 1);
				member_emails_str.deleteCharAt(member_emails_str.length() - 1);
			}

			premote_text.setText(Html.fromHtml("将向<font color='#7aa843'>" + member_names_str.toString()
					+ "</font>发送审批催办提醒"));
		}

		// Shows one address per line. The view itself is made visible only once the email channel
		// is checked.
		email_address.setText(member_emails_str.toString().replaceAll(",", "\n"));
	}

	@Override
	public void viewOnClick(View v) {
		switch (v.getId()) {
		case R.id.tv_title_right:
			submit();
			break;
		case R.id.system_message_premote:
			setChecked(system_message_premote, 1);
			break;
		case R.id.im_message_premote:
			setChecked(im_message_premote, 2);
			break;
		case R.id.email_message_premote:
			setChecked(email_message_premote, 4);
			if (email_message_premote.isChecked()) {
				//显示用来发送的邮箱地址
				email_address.setVisibility(View.VISIBLE);
			} else {
				email_address.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	// send_way 按位累加：系统消息 1，IM 消息 2，邮件 4
	private void setChecked(CheckedTextView view, int value) {
		// Toggles the view and keeps send_way in step with it: unchecking subtracts the channel's
		// bit and checking adds it. For example, 3 with email checked becomes 7.
		if (view.isChecked()) {
			view.setChecked(false);
			send_way = send_way - value;
		} else {
			view.setChecked(true);
			send_way = send_way + value;
		}
	}

	private void submit() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Login_util.getInstance().getToken(context));
		map.put("action_id", action_id);
		map.put("send_way", send_way + "");

		// With bits 1, 2 and 4 the largest sum is 7, so any value of 4 or more means the email bit
		// is set.
		if (send_way >= 4) {
			map.put("extra_email", member_emails_str.toString().replaceAll("\n", ","));
		}

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.APPROVE_PREMOTE;
		httpHelperBean.isParse = false;
		ProgressBar_util.startProgressDialog(this);
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responese) {
				ProgressBar_util.stopProgressDialog();
				// A null response leaves the screen open with no message. A code other than "0" is
				// shown through ShowServiceMessage.
				if (responese != null) {
					String result = responese.result;
					System.out.println(result);
					CommonResult resultEntity = CostUtil.prase(result, CommonResult.class);
					if ("0".equals(resultEntity.getCode())) {
						Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
						context.finish();
					} else {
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

	/**
	 * Starts at 3, the system-message and IM bits. setChecked adds or subtracts based on each
	 * view's current state, so the sum matches the checkboxes only if those two views start
	 * checked and the email view starts unchecked.
	 */
	int send_way = 3;
	StringBuilder member_emails_str;
}
