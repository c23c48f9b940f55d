/*
 * Lists the contacts linked to one business opportunity, given by the "business_id" argument.
 * onCreateView reads the id, binds the views, posts the request with the id and login token, and
 * attaches the click listeners. A receiver for "com.add_contacts_update_list" is registered on the
 * activity in onCreate and removed in onDestroy, and each broadcast reloads the list. The reply
 * shows the list, a "no data" view or a retry message, and tapping the no-data area asks again.
 * Tapping a row opens ContactDetailsActivity with that row's contact_id.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.contacts.ContactDetailsActivity;
import cn.com.pelrovio.projectk.act.crm.contacts.ContactsEntity;
import cn.com.pelrovio.projectk.act.crm.contacts.ContactsJson;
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

public class ContactsFragment extends Fragment implements View.OnClickListener{

	private RelativeLayout micro_chat_memberlist_; // 通讯录的主布局
	private LinearLayout nodata_wrapper; // 没有数据显示的布局
	private TextView txt_nodata_msg; // 没有数据时的提示信息
	private ImageView iv_nodata; // 没有数据时的显示图片
	private ListView lv_contacts ; //联系人数据
	private BusinessOpportunityContactsAdapter adapter;
	ProgressBar progress;
	View ll_include;
	/**
	 * Replaced by each successful response; the row click indexes into it, so it must match the
	 * list the adapter was given.
	 */
	private List<ContactsEntity> member_list = new ArrayList<ContactsEntity>();
	
	private String business_id="";
	public static  ContactsFragment  newInstance(String business_id)
	{
		ContactsFragment cFragment= new ContactsFragment();
		Bundle bundle=new Bundle();
		bundle.putString("business_id", business_id);
		cFragment.setArguments(bundle);
		return  cFragment;
	}
   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view=inflater.inflate(R.layout.fragment_crm_contacts, null);
		// Must be read before requestBusinessContacts runs, because the request sends it.
		business_id=getArguments().getString("business_id") ;
		initView(view);
		requestBusinessContacts();
		registerListener();
		return  view;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.add_contacts_update_list");
		// Registered on the hosting activity; onDestroy removes this same instance.
		getActivity().registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering needs the same receiver instance that onCreate registered.
		getActivity().unregisterReceiver(receiver);
	}
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Every matching broadcast sends a fresh request for the same business_id.
			requestBusinessContacts();
		}
	};
	private void registerListener()
	{
		nodata_wrapper.setOnClickListener(this);
		lv_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(getActivity(),ContactDetailsActivity.class);
				intent.putExtra("salescrm_contacts_id", member_list.get(position).contact_id);
				startActivity(intent);
			}
		});
	}
	private void requestBusinessContacts()
	{
		HashMap<String,String> map=new HashMap<String,String>();
		// If the argument was missing, business_id is null and String.valueOf sends the text
		// "null".
		map.put("business_id", String.valueOf(business_id));
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		HttpHelperBean httpHelperBean=new HttpHelperBean();
		httpHelperBean.params=map;
		httpHelperBean.url=HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_CONTACTS;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error,
				String msg) {
				// On network failure the list layout is hidden and the retry message is shown;
				// tapping nodata_wrapper then retries.
				micro_chat_memberlist_.setVisibility(View.GONE);
				nodata_wrapper.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("网络不给力,请点击重试");
				
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Hides the progress bar and both wrapper layouts before any branch, so each
				// branch starts from a blank state.
				progress.setVisibility(View.GONE);
				try {
					micro_chat_memberlist_.setVisibility(View.GONE);
					nodata_wrapper.setVisibility(View.GONE);

					String result = responseInfo.result;
					ContactsJson contactsJson = new Gson().fromJson(result,ContactsJson.class);
					String code = contactsJson.code;
					if ("0".equals(code)) {
						// A null or empty data list takes the "no data" branch below.
						member_list = contactsJson.data;
						if (member_list != null && member_list.size() > 0) {

							lv_contacts.setVisibility(View.VISIBLE);
							ll_include.setVisibility(View.GONE);
							// Hands the new list to the same adapter and sets it again, so a
							// reload replaces the rows shown.
							adapter.bindData(member_list);
							lv_contacts.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							lv_contacts.setVisibility(View.GONE);
							ll_include.setVisibility(View.VISIBLE);
							// Shows "没有数据" ("no data") in the shared message view and makes the
							// tap-to-retry area visible.
							txt_nodata_msg.setText("没有数据");
							nodata_wrapper.setVisibility(View.VISIBLE);
						}
					} else {
						progress.setVisibility(View.GONE);
						lv_contacts.setVisibility(View.GONE);
						ll_include.setVisibility(View.VISIBLE);
						// A non-zero code is passed to ShowServiceMessage, and the placeholder
						// layout stays visible.
						ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(),
							R.string.toast_servers_busy, Toast.LENGTH_SHORT)
							.show();
				}
				
			}
		});
	}
	private void initView(View view) {
		micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_); 
		nodata_wrapper = (LinearLayout) view.findViewById(R.id.nodata_wrapper); 
		txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg); 
		iv_nodata = (ImageView)view.findViewById(R.id.iv_nodata); 
		progress = (ProgressBar)view.findViewById(R.id.progress); 
		ll_include=view.findViewById(R.id.ll_include);
		lv_contacts = (ListView)view.findViewById(R.id.lv_contacts) ;
		// Created once per view and reused by every reload.
		adapter = new BusinessOpportunityContactsAdapter(getActivity());
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// Retry: shows the main layout again and repeats the request.
		case R.id.nodata_wrapper:
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestBusinessContacts();
			break;
		}
	}
}
