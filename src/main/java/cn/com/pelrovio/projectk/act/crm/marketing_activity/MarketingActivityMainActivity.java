/*
 * Hosts the marketing-activity screen: it reads the member role from preferences, builds one or
 * two list fragments and swaps them in a shared container. Roles "2" and "3" get a second list and
 * a drop-down popup that switches between the two; every other role sees only the first list, with
 * the popup arrow hidden. initView must run before registerListener, because the listener setup
 * reads the role that initView parses. The add button opens the creation screen for a result.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.contacts.PopAdapter;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.PreferencesUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketingActivityMainActivity extends FragmentActivity implements View.OnClickListener {

	private FragmentManager mFragmentManager;
	/**
	 * Lists shown by changeFragment; index 0 is always the member's own list, and index 1 exists
	 * only for roles "2" and "3", matching the popup's two entries.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	private ImageButton ib_back;
	private TextView tv_my_activity;
	private ImageView iv_activity_logo;
	private LinearLayout llyout_switch_popwindow;// 切换popwindow的上部分
	private ImageButton ib_add_activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_marketing_activity);
		initView();
		registerListener();
		// initView always adds the first fragment, so the member's own list is shown on start
		// under tag "0".
		if (mFragments.size() > 0) {
			changeFragment(R.id.fl_container, mFragments.get(0), 0);
		}
	}

	private void registerListener() {
		ib_back.setOnClickListener(this);
		// Only roles that have the second list get a clickable header; for the rest, the arrow is
		// hidden.
		if ("2".equals(role) || "3".equals(role)) {
			llyout_switch_popwindow.setOnClickListener(this);
		} else {
			iv_activity_logo.setVisibility(View.GONE);
		}
		ib_add_activity.setOnClickListener(this);
	}

	/**
	 * Filled by initView from the stored role JSON; it stays empty if that JSON has no "role" key.
	 */
	private String role = "";// 角色

	private void initView() {
		// With the "{}" default, an absent preference still parses, but getString then throws for
		// the missing key, which leaves role as "".
		String crm_member_role = PreferencesUtils.getString(this, "crm_member_role", "{}");
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(crm_member_role);
			role = jsonObject.getString("role");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		mFragmentManager = getSupportFragmentManager();
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		llyout_switch_popwindow = (LinearLayout) findViewById(R.id.llyout_switch_popwindow);
		tv_my_activity = (TextView) findViewById(R.id.tv_my_activity);
		iv_activity_logo = (ImageView) findViewById(R.id.iv_activity_logo);
		mFragments.add(MyAcivityFragment.newInstance(0, false));
		if ("2".equals(role) || "3".equals(role)) {
			mFragments.add(MyUnderlingAcivityFragment.newInstance(1, false));
		}
		ib_add_activity = (ImageButton) findViewById(R.id.ib_add_activity);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		// The current title goes to the adapter so the popup can mark the list now shown; the
		// order of these strings must match the mFragments indices used in the item handler.
		case R.id.llyout_switch_popwindow:// 我的活动popwindoww
			List<String> strList = new ArrayList<String>();
			strList.add("我的活动");
			strList.add("我下属的活动");
			showPopupWindow(v, strList, tv_my_activity.getText().toString());
			break;
		case R.id.ib_add_activity:// 开始创建新活动
			Intent intent = new Intent(MarketingActivityMainActivity.this, NewCreateActivityAcitivy.class);
			// Request code 1; the result arrives in onActivityResult below.
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}

	private String[] activity_state;// 市场活动状态
	private String[] activity_type;// 市场活动类型

	private void NewCreateActivity() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.ACTIVITY_CONFIG;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					ActivityTypeJson typeJson = new Gson().fromJson(result, ActivityTypeJson.class);
					String code = typeJson.code;
					if ("0".equals(code)) {
						List<ActivityType> type = typeJson.data.type;
						List<ActivityStatus> status = typeJson.data.status;
						if (type != null) {
							activity_type = new String[type.size()];
							for (int i = 0; i < type.size(); i++) {
								activity_type[i] = type.get(i).type_value;
							}
						}
						if (status != null) {
							activity_state = new String[status.size()];
							for (int i = 0; i < status.size(); i++) {
								activity_state[i] = status.get(i).status_value;
							}
						}
					}
				} catch (Exception e) {
					Toast.makeText(MarketingActivityMainActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private void showPopupWindow(View view, final List<String> strList, String title) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
		// Black at alpha 100 of 255 dims the screen behind the full-screen popup.
		contentView.setBackgroundColor(Color.parseColor("#000000"));
		contentView.getBackground().setAlpha(100);
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, true);
		ListView lv_pop = (ListView) contentView.findViewById(R.id.lv_pop);
		lv_pop.setAdapter(new PopAdapter(this, strList, title));
		popupWindow.setTouchable(true);
		// Setting a background drawable lets the focusable popup close on an outside touch or the
		// back key.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_my_activity.setText(strList.get(position));
				// The position maps straight to the mFragments index and tag, so 0 shows the
				// member's list and 1 shows the second list.
				if (0 == position) {
					changeFragment(R.id.fl_container, mFragments.get(0), 0);
				} else if (1 == position) {
					changeFragment(R.id.fl_container, mFragments.get(1), 1);
				}
				popupWindow.dismiss();
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores the down arrow however the popup closes.
				iv_activity_logo.setImageResource(R.drawable.daojiao);
			}
		});
		if (popupWindow.isShowing()) {
			iv_activity_logo.setImageResource(R.drawable.daojiao);
		} else {
			// The arrow points up while the popup is open.
			iv_activity_logo.setImageResource(R.drawable.daojiaotop);
			popupWindow.showAsDropDown(view);
		}

	}

	/**
	 * Hides every fragment the manager holds, then shows the one tagged with position if it was
	 * added before, or else adds the given fragment under that tag. Example: the first call with 0
	 * adds tag "0"; switching to 1 hides "0" and adds "1", because findFragmentByTag returns null;
	 * switching back hides both and shows "0" again, so each list keeps its loaded rows.
	 */
	public void changeFragment(int resId, Fragment fragment, int position) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		Fragment addFragment = mFragmentManager.findFragmentByTag(String.valueOf(position));
		List<Fragment> fragments = mFragmentManager.getFragments();
		if (fragments != null) {
			for (int i = 0; i < fragments.size(); i++) {
				transaction.hide(fragments.get(i));
			}
			if (fragments.contains(addFragment)) {
				transaction.show(addFragment);
			} else {
				transaction.add(resId, fragment, String.valueOf(position));
			}
		} else {
			// getFragments returns null before anything was added, which the first call hits.
			transaction.add(resId, fragment, String.valueOf(position));
		}
		transaction.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Calling super lets FragmentActivity pass results of requests started by its fragments,
		// such as the detail screen opened from a row, on to those fragments.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
