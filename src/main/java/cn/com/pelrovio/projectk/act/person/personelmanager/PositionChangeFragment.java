/*
 * Shows one member's position-change records behind a password gate shared with other tabs.
 * onCreateView reads view_member_id, binds the views, wires the clicks, posts a PERSON_CHANGE
 * request and then picks gate or list from the "is_show" flag in the "native_people" preferences.
 * The network callback later fills the StatusChangeView, or shows a notice inside rl_no_data. A
 * passed password check sets the flag, swaps gate for list and sends the "net.update_ui_change"
 * action that this fragment's receiver listens for, so every started tab re-reads the flag and
 * drops its own gate.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 机构人员管理 --->  异动信息--->职位变动
 */
public class PositionChangeFragment extends Fragment implements View.OnClickListener {

	/**
	 * Container for tv_notice; it takes the list's place when there are no records or the request
	 * fails.
	 */
	private RelativeLayout rl_no_data;
	private StatusChangeView scv_container;
	private TextView tv_notice;

	/**
	 * 查看的员工在公司的id
	 */
	private String view_member_id = "";
	/**
	 * 职位异动详情
	 */
	private List<StatusChangeEntity> positionEntities = new ArrayList<StatusChangeEntity>();
	/**
	 * The password gate: a show/hide eye icon, the layout that wraps the gate, the input field and
	 * the confirm button.
	 */
	private ImageView init_login_password_show_iv;
	private LinearLayout llayout_input_password;
	private EditText et_password;
	private Button btn_ensure;

	/**
	 * Packs type, finished and view_member_id into the arguments bundle, which survives fragment
	 * re-creation; only view_member_id is read back in this class.
	 */
	public static PositionChangeFragment newInstance(int type, boolean finished, String view_member_id) {
		PositionChangeFragment tabSimpleFragment = new PositionChangeFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putBoolean("finished", finished);
		bundle.putString("view_member_id", view_member_id);
		tabSimpleFragment.setArguments(bundle);
		return tabSimpleFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// getArguments() is null unless the fragment was built through newInstance or given
		// arguments another way, and this line would then throw.
		view_member_id = getArguments().getString("view_member_id");

		View view = inflater.inflate(R.layout.fragment_position_change, null);
		initView(view);
		registerListener();
		// The request is asynchronous, so its callback runs after the visibility choice below; the
		// callback checks the flag again itself before showing the list.
		requestNetData();
		// When the flag is false only the gate is made visible; the list keeps whatever visibility
		// the layout or the callback gives it.
		if (getIsShow()) {
			llayout_input_password.setVisibility(View.GONE);
			scv_container.setVisibility(View.VISIBLE);
		} else {
			llayout_input_password.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registers on every onStart, so the receiver is live from the first start onward.
		IntentFilter filter = new IntentFilter();
		filter.addAction("net.update_ui_change");
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	/**
	 * Re-applies the shared flag whenever any tab sends "net.update_ui_change", including this
	 * fragment after its own password check.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (getIsShow()) {
				llayout_input_password.setVisibility(View.GONE);
				scv_container.setVisibility(View.VISIBLE);
			} else {
				llayout_input_password.setVisibility(View.VISIBLE);
			}

		}
	};

	private void registerListener() {
		init_login_password_show_iv.setOnClickListener(this);
		btn_ensure.setOnClickListener(this);

	}

	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		map.put("view_member_id", view_member_id);
		// The position tab sends change_type "1" to PERSON_CHANGE; the salary tab sends "2" to the
		// same address.
		map.put("change_type", "1");

		@SuppressWarnings("rawtypes")
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PERSON_CHANGE;

		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;

					Gson gson = new Gson();

					PositionJson json = gson.fromJson(result, PositionJson.class);
					String code = json.code;
					// Only code "0" is handled; any other code leaves every view as it was.
					if ("0".equals(code)) {
						positionEntities = json.data;
						// Gson sets data to null if the reply carries "data": null, which replaces
						// the default empty list, so both null and empty lead to the notice.
						if (positionEntities != null && positionEntities.size() > 0) {
							rl_no_data.setVisibility(View.GONE);
							// Even with records, the list stays hidden until the password flag is
							// set, so data never shows around the gate.
							scv_container.setVisibility(getIsShow() ? View.VISIBLE : View.GONE);
							scv_container.addItem(positionEntities);
						} else {
							tv_notice.setText("暂时还没有内容");
							rl_no_data.setVisibility(View.VISIBLE);
							scv_container.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					// Malformed JSON, or any other exception thrown while parsing or updating
					// views, ends here with only a toast and no change to the views.
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException exception, String message) {
				// On a network failure the list is hidden and the notice explains the connection
				// problem.
				rl_no_data.setVisibility(View.VISIBLE);
				scv_container.setVisibility(View.GONE);
				tv_notice.setText("网络不给力，请检查网络是否连接");
			}
		});
	}

	private void initView(View view) {
		rl_no_data = (RelativeLayout) view.findViewById(R.id.rl_no_data);
		scv_container = (StatusChangeView) view.findViewById(R.id.scv_container);
		tv_notice = (TextView) view.findViewById(R.id.tv_notice);
		init_login_password_show_iv = (ImageView) view.findViewById(R.id.init_login_password_show_iv);
		llayout_input_password = (LinearLayout) view.findViewById(R.id.llayout_input_password);
		// The password field is the view with id et_company_name in this layout.
		et_password = (EditText) view.findViewById(R.id.et_company_name);
		btn_ensure = (Button) view.findViewById(R.id.btn_ensure);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.init_login_password_show_iv:
			// Toggles masking: for example, when the type is TYPE_CLASS_TEXT |
			// TYPE_TEXT_VARIATION_VISIBLE_PASSWORD it becomes the masked variation with the
			// show_pwd icon. Any other type, such as the layout's starting one, becomes visible
			// with the password_show icon.
			if (et_password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)) {
				et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				init_login_password_show_iv.setImageResource(R.drawable.show_pwd);
			} else {
				init_login_password_show_iv.setImageResource(R.drawable.password_show);
				et_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			}
			break;
		case R.id.btn_ensure:
			String password_input = et_password.getText().toString();
			// The text is passed as typed, untrimmed. The Runnable stores the flag, swaps gate for
			// list and sends the update action to the other tabs.
			Login_util.getInstance().checkPassword(getActivity(), password_input, "密码输入有误", new Runnable() {
				@Override
				public void run() {
					saveIsShow();
					llayout_input_password.setVisibility(View.GONE);
					scv_container.setVisibility(View.VISIBLE);
					BroadcastUtils.sendBrodcast(getActivity(), "net.update_ui_change", null);
				}
			});
			break;
		default:
			break;
		}
	}

	/**
	 * Writes true synchronously with commit(); nothing in this class ever writes false, so once
	 * set the gate stays off for every tab that reads "native_people".
	 */
	private void saveIsShow() {
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("native_people", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putBoolean("is_show", true);
		editor.commit();
	}

	/**
	 * Defaults to false when the key is absent. Needs an attached activity, because getActivity()
	 * is dereferenced here.
	 */
	private boolean getIsShow() {
		return getActivity().getSharedPreferences("native_people", Context.MODE_PRIVATE).getBoolean("is_show", false);
	}
}
