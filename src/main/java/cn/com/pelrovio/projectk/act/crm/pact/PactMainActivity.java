/*
 * Hosts the contract screen. It reads the member role from preferences, builds the list of
 * contract fragments that role may see, and shows the first one in fl_container. Tapping the
 * switch bar opens a full-screen drop-down whose entries mirror that fragment list. Picking an
 * entry relabels the title and swaps fragments through changeFragment, which hides every fragment
 * the manager holds and then shows or adds the chosen one under a tag made from its position. The
 * back button closes the screen and the add button opens NewCreatePactActivity.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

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
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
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

public class PactMainActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * Fragments in menu order: my contracts, then underling contracts only for roles "2" and "3",
	 * then followed contracts. An index here equals a position in the popup list.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentManager mFragmentManager;
	private ImageButton ib_back;
	private ImageButton ib_add_pact;
	private LinearLayout llyout_switch_popwindow;
	private TextView tv_my_pact;
	private ImageView iv_pact_logo;
	private List<PactConfigEntity> status  = new ArrayList<PactConfigEntity>();
	private List<PactConfigEntity> type = new ArrayList<PactConfigEntity>();
	private List<PactConfigEntity> payway = new ArrayList<PactConfigEntity>();
	private String[] pact_status= null;
	private String[] pact_type = null;
	private String[] pact_payway= null;
	/**
	 * Member role filled in initView; it stays "" when the stored JSON has no role key, and an
	 * empty role hides the underling entries both here and in the popup.
	 */
	private String role = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_pact);
		// initView must run before registerListener, since the listeners go on views it looks up.
		// initView always adds at least two fragments, so the first one is shown with tag "0".
		initView();
		registerListener();
		if(mFragments.size() >0){
			changeFragment(R.id.fl_container,mFragments.get(0),0);
		}
	}
	private void requsetConfig() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		
		HttpHelperBean<String> httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PACT_CONFIG;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					Gson gson = new Gson();
					PactConfigJson configJson = gson.fromJson(result, PactConfigJson.class);
					String code = configJson.code;
					if("0".equals(code)){
						PactConfig config = configJson.data;
						if(config != null){
							//合同状态
							status = config.status;
							if(status != null && status.size() >0){
								pact_status = new String[status.size()];
								for (int i = 0; i < status.size(); i++) {
									pact_status[i] = status.get(i).name;
								}
							}
							//合同类型
							type = config.type;
							if(type != null && type.size() >0){
								pact_type = new String[type.size()];
								for (int i = 0; i < type.size(); i++) {
									pact_type[i] = type.get(i).name;
								}
							}
							//付款方式
							payway = config.payway;
							if(payway != null && payway.size() >0){
								pact_payway = new String[payway.size()];
								for (int i = 0; i < payway.size(); i++) {
									pact_payway[i] = payway.get(i).name;
								}
							}
						}
					}else{
						ShowServiceMessage.Show(PactMainActivity.this, code);
					}
				} catch (Exception e) {
					Toast.makeText(PactMainActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(HttpException error, String msg) {

			}
		});
	}
	private void registerListener() {
		ib_back.setOnClickListener(this);
		ib_add_pact.setOnClickListener(this);
		llyout_switch_popwindow.setOnClickListener(this);
	}
	private void initView() {
		// With the default "{}", getString("role") throws JSONException, which is caught and
		// logged, leaving role empty. For example, a stored {"role":"3"} gives role "3" and three
		// fragments.
		String crm_member_role = PreferencesUtils.getString(this,"crm_member_role", "{}");
		try {
			role = new JSONObject(crm_member_role).getString("role");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_add_pact = (ImageButton) findViewById(R.id.ib_add_pact);
		llyout_switch_popwindow = (LinearLayout) findViewById(R.id.llyout_switch_popwindow);
		iv_pact_logo = (ImageView) findViewById(R.id.iv_pact_logo);
		tv_my_pact = (TextView) findViewById(R.id.tv_my_pact);
		mFragmentManager = getSupportFragmentManager();
		mFragments.add(MyPactFragment.newInstance(0, false));
		if("2".equals(role) || "3".equals(role)){
			mFragments.add(MyUnderlingPactFragment.newInstance(1, false));
		}
		mFragments.add(MyAttentionPactFragment.newInstance(2, false));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.llyout_switch_popwindow:
			// Labels are built in the same order as mFragments so that a tapped position indexes
			// the matching fragment; the current title is passed to PopAdapter along with them.
			final List<String> strList = new ArrayList<String>();
			strList.add("我的合同");
			if("2".equals(role) || "3".equals(role)){
				strList.add("我下属的合同");
			}
			strList.add("我关注的合同");
			showPopupWindow(v, strList, tv_my_pact.getText().toString());
			break;
		case R.id.ib_add_pact:
			 Intent intent = new Intent(this,NewCreatePactActivity.class);
			 startActivity(intent);
			break;
		default:
			break;
		}

	}
	/**
	 * Builds a new full-screen, focusable popup on each call, fills it with strList and anchors it
	 * below view. The logo arrow swaps to daojiaotop while the popup is open and back to daojiao
	 * on dismiss.
	 */
	private void showPopupWindow(View view, final List<String> strList, String title) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_window, null);
		contentView.setBackgroundColor(Color.parseColor("#000000"));
		// Alpha 100 out of 255 turns the black background into a translucent overlay over the
		// screen beneath.
		contentView.getBackground().setAlpha(100);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, true);
		
		ListView lv_pop = (ListView) contentView.findViewById(R.id.lv_pop);
		lv_pop.setAdapter(new PopAdapter(this, strList,title));
		popupWindow.setTouchable(true);
		// A non-null background drawable lets the PopupWindow close on touches outside its content
		// and on the back key.
		popupWindow.setBackgroundDrawable(new ColorDrawable());
		lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tv_my_pact.setText(strList.get(position));
					// Managers (roles "2" and "3") have three entries that map straight to indexes
					// 0 to 2. Others have two, where position 1 is the followed-contracts fragment
					// stored at index 1, so for them its tag is "1".
					if("2".equals(role) || "3".equals(role)){
						if(position == 0){
							changeFragment(R.id.fl_container, mFragments.get(0),0);
						}else if(1 == position){
							changeFragment(R.id.fl_container, mFragments.get(1),1);
						}else if(2 == position){
							changeFragment(R.id.fl_container, mFragments.get(2), 2);
						}
					}else{
						if(position == 0){
							changeFragment(R.id.fl_container, mFragments.get(0),0);
						}else if(1 == position){
							changeFragment(R.id.fl_container, mFragments.get(1),1);
						}
					}
				// Dismissing here also fires the dismiss listener, which restores the daojiao
				// arrow.
				popupWindow.dismiss();
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				iv_pact_logo.setImageResource(R.drawable.daojiao);

			}
		});
		if (popupWindow.isShowing()) {
			iv_pact_logo.setImageResource(R.drawable.daojiao);
		} else {
			iv_pact_logo.setImageResource(R.drawable.daojiaotop);
			popupWindow.showAsDropDown(view);
		}
	}
	/**
	 * Uses position as the fragment tag to find an earlier instance. If the manager already holds
	 * one with that tag, it is shown again and keeps its state; otherwise the given fragment is
	 * added under that tag. Every fragment the manager lists is hidden first, so only the chosen
	 * one is visible after the commit.
	 */
	public void changeFragment(int resId, Fragment fragment, int position){
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
        Fragment addFragment = mFragmentManager.findFragmentByTag(String.valueOf(position));
		List<Fragment> fragments = mFragmentManager.getFragments();
		// The null branch covers a manager that reports no fragments yet; the fragment is then
		// added directly.
		if ( fragments != null ) {
	        for ( int i = 0; i < fragments.size(); i++ ) {
	        	transaction.hide(fragments.get( i ));
	        }
	        // When no fragment carries the tag, addFragment is null and the list cannot contain
	        // it, so this falls through to add.
	        if(fragments.contains(addFragment)){
	        	transaction.show(addFragment);
	        }else{
	        	transaction.add(resId, fragment, String.valueOf(position));
	        }
		}else{
			transaction.add(resId, fragment, String.valueOf(position));
		}
		// commit schedules the transaction instead of running it at once, so findFragmentByTag
		// sees the new tag only after it executes.
		transaction.commit();
	}
}
