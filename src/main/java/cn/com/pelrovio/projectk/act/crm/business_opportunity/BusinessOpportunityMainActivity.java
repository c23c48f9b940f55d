/*
 * Main screen for business opportunities. It builds one BusinessOpportunityFragment for each kind
 * of list and shows the first, and a drop-down popup in the title bar switches between them. The
 * role stored in preferences decides whether the subordinates' list exists. The same role check is
 * repeated in initView, onClick and the popup's item click, so popup positions line up with
 * indices in mFragments. requestNetDataConfig fetches the status, source and stage options and
 * turns them into label arrays. changeFragment swaps the visible list using the same
 * hide-all-then-show-or-add rule as the fragment class.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/***
 * 商机主页面
 * 
 * **/
public class BusinessOpportunityMainActivity extends FragmentActivity implements
		View.OnClickListener {
	private LinearLayout llyout_switch_popwindow;// 切换页面按钮
	private FragmentManager mFragmentManager;
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private ImageButton ib_back;
	private ImageButton ib_add_business;
	private TextView tv_my_business;
	private ImageView iv_switch_business;
	/**
	 * Label arrays filled by requestNetDataConfig from the name of each ConfigEntity; they stay
	 * null until a successful response has items.
	 */
	private String[] business_status;//商机状态
	private String[] business_stage;//商机阶段
	private String[] business_source;//商机来源
	private List<ConfigEntity> status = new ArrayList<ConfigEntity>();
	private List<ConfigEntity> source = new ArrayList<ConfigEntity>();
	private List<ConfigEntity> stage = new ArrayList<ConfigEntity>();
	 /**
	  * Stays "" when the stored JSON has no "role" key: the default "{}" makes getString throw,
	  * and the exception is caught.
	  */
	 private String role="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_business_opportunity);
		initView();
		registerListener();
		// initView always adds at least two fragments, so the first one (tag "0") is shown right
		// away.
		if (mFragments.size() > 0) {
			changeFragment(R.id.fl_container, mFragments.get(0), 0);
		}

	}
	
	
	/**
	 * Posts the login token to the config address and parses the reply with Gson into ConfigJsonK;
	 * only code "0" counts as success.
	 */
	private void requestNetDataConfig()
	{
		HashMap<String,String> map=new HashMap<String,String>();
		map.put("token", Login_util.getInstance().getToken(BusinessOpportunityMainActivity.this));
		HttpHelperBean httpHelperBean=new HttpHelperBean();
		httpHelperBean.params=map;
		httpHelperBean.url=HttpAddress.BUSINESS_OPPORTUNITY_CONFIG;
		HttpHelpers.xutilsPostRequest(BusinessOpportunityMainActivity.this, httpHelperBean, new RequestCallBack<String>() {

			// Failure is not handled here, so the lists and label arrays keep whatever they held
			// before.
			@Override
			public void onFailure(HttpException error, String msg) {

				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try{
					String result=responseInfo.result;
					ConfigJsonK configJsonK=new Gson().fromJson(result, ConfigJsonK.class);
					String code=configJsonK.code;
					if("0".equals(code))
					{
						Config config=configJsonK.data;
						if(config!=null)
						{
							// Replaces the three lists with the server's lists; the null checks
							// below cover a response that sets any of them to null.
							status=config.status;
							stage=config.stage;
							source=config.source;
							if(status!=null&&status.size()>0)
							{
								business_status=new String[status.size()];
								for (int i = 0; i < status.size(); i++) {
									business_status[i]=status.get(i).name;
								}
							}
							if(source!=null&&source.size()>0)
							{
								business_source=new String[source.size()];
								for (int i = 0; i < source.size(); i++) {
									business_source[i]=source.get(i).name;
								}
							}
							if(stage!=null&&stage.size()>0)
							{
								business_stage=new String[stage.size()];
								for (int i = 0; i < stage.size(); i++) {
									// Stage labels join name, percent and "%": name "A" with
									// percent "50" gives "A50%".
									business_stage[i]=stage.get(i).name+stage.get(i).percent+"%";
								}
							}
						}
					}else
					{
						// A non-zero code is passed to ShowServiceMessage to report.
						ShowServiceMessage.Show(BusinessOpportunityMainActivity.this, code);
					}
				}catch(Exception e)
				{
					Toast.makeText(BusinessOpportunityMainActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
				
			}
		});
	}
	private void registerListener() {
		ib_back.setOnClickListener(this);
		ib_add_business.setOnClickListener(this);
		llyout_switch_popwindow.setOnClickListener(this);
	}

	private void initView() {
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_add_business = (ImageButton)findViewById(R.id.ib_add_business);
		llyout_switch_popwindow = (LinearLayout) findViewById(R.id.llyout_switch_popwindow);
		 tv_my_business=(TextView)findViewById(R.id.tv_my_business);
		 iv_switch_business=(ImageView)findViewById(R.id.iv_switch_business);
		mFragmentManager = getSupportFragmentManager();
		// Index 0 is always the "my opportunities" list (type 0).
		mFragments.add(BusinessOpportunityFragment.newInstance(0,false));
		String crm_member_role= PreferencesUtils.getString(BusinessOpportunityMainActivity.this, "crm_member_role", "{}");
		 try {
			 role= new JSONObject(crm_member_role).getString("role");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With role "2" or "3" the list holds types 0, 1 and 2; otherwise it holds types 0 and 2,
		// so index 1 means type 2 for other roles.
		if("2".equals(role)||"3".equals(role))
		{//添加上下属的商机
		mFragments.add(BusinessOpportunityFragment.newInstance(1,false));
		}
		mFragments.add(BusinessOpportunityFragment.newInstance(2,false));
		
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.llyout_switch_popwindow:
			// Labels are built with the same role condition as mFragments, so label position n
			// picks mFragments.get(n).
			final List<String> strList=new ArrayList<String>();
			strList.add("我的商机");
			if("2".equals(role)||"3".equals(role))
			{
				strList.add("我下属的商机");
			}
			strList.add("我关注的商机");
			// The current title text is passed on to PopAdapter together with the labels.
			showPopupWindow(v, strList, tv_my_business.getText().toString());
			break;
		case R.id.ib_add_business:
			Intent intent=new Intent(BusinessOpportunityMainActivity.this,NewCreateBusinessOpportunityActivity.class);
			startActivity(intent);
		    break;
		}
	}

	// 弹出popwindow
	private void showPopupWindow(View view,final List<String> strList,String title) {

		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_window, null);
		// Black background at alpha 100 of 255, which gives a dimmed full-screen overlay behind
		// the list.
		contentView.setBackgroundColor(Color.parseColor("#000000"));
		contentView.getBackground().setAlpha(100);
		// Full-screen, focusable popup built around the inflated list.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		ListView lv_pop = (ListView) contentView.findViewById(R.id.lv_pop);
		lv_pop.setAdapter(new PopAdapter(this, strList, title));
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		lv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv_my_business.setText(strList.get(position));
				// Both branches pass the tapped position as the index and tag. For other roles,
				// position 1 shows mFragments.get(1), the type 2 list, under tag "1".
				if("2".equals(role)||"3".equals(role))
				{
					if (position == 0) {
						changeFragment(R.id.fl_container, mFragments.get(0), 0);

					} else if(1==position) {
						changeFragment(R.id.fl_container, mFragments.get(1), 1);

					}else if(2==position)
					{
						changeFragment(R.id.fl_container, mFragments.get(2), 2);
					}
					
				}else
				{
					if (position == 0) {
						changeFragment(R.id.fl_container, mFragments.get(0), 0);

					} else if(1==position) {
						changeFragment(R.id.fl_container, mFragments.get(1), 1);

					}
				}
				
				// The popup closes after every tap, even one on the entry already shown.
				popupWindow.dismiss();
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				
				// Puts the arrow icon back to its closed state however the popup is dismissed.
				iv_switch_business.setImageResource(R.drawable.daojiao);
			}
		});
		// The popup was just created and is not yet showing, so the else branch turns the arrow up
		// and drops the popup below the tapped view.
		if (popupWindow.isShowing()) {
			iv_switch_business.setImageResource(R.drawable.daojiao);
		} else {
			iv_switch_business.setImageResource(R.drawable.daojiaotop);
			popupWindow.showAsDropDown(view);
		}
		
	}

	/***
	 * 切换fragment
	 * 
	 * **/
	public void changeFragment(int resId, Fragment fragment, int position) {
		FragmentTransaction transaction = mFragmentManager.beginTransaction();
		Fragment addFragment = mFragmentManager.findFragmentByTag(String
				.valueOf(position));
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
			transaction.add(resId, fragment, String.valueOf(position));
		}
		transaction.commit();
	}
}
