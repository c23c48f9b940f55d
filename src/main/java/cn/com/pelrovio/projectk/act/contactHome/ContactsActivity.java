/*
 * Shows the user's frequently used contacts in a pull-to-refresh list built from the local
 * database. A pull in either direction posts REFRESH_LIST to mHandler, which rebuilds listdatas
 * from the stored top-contact rows, stops the spinner and redraws the adapter. listdatas always
 * starts with a null entry at index 0, so real members begin at index 1 and list positions are
 * offset to match. onRefresh puts the list back into its refreshing state. getMembers can fetch a
 * page from the server, save it and request the same rebuild.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.contactHome.bean.ContactsTopBean;
import cn.com.pelrovio.projectk.act.home.ContactsListAdapter;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.OverrideBroadCastReceiver;
import cn.com.xinnetapp.projectk.act.R;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ContactsActivity extends BaseActivity {

	private ContactsListAdapter contactsListAdapter;
	private PullToRefreshListView contactsListview;
	ProgressBar progressbar;
	public static ScrollView scrollView;
	private AQuery mAq;
	private ImageView title_right_im;
	/**
	 * Message codes for mHandler. REFRESH_LIST rebuilds the list from the database;
	 * REFRESH_LIST_ERROR only ends the refresh animation.
	 */
	private final int REFRESH_LIST = 200;
	private final int  REFRESH_LIST_ERROR = 201;
	 private OverrideBroadCastReceiver broadCastReceiver;
	 private final String keyword_time = "frequently";
	 private int offset = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.contact_m_layout);
		super.onCreate(savedInstanceState);
		mAq = new AQuery(getActivity());
		initView();
		initData();
	}

	private void initView() {

		setTitle(getString(R.string.main_center_users));
		// The null check means the receiver is registered at most once per instance. onDestroy
		// unregisters this same object.
		if (broadCastReceiver == null) {
			broadCastReceiver = new OverrideBroadCastReceiver(this);
			BroadcastUtils.registerBroadcast(this, "CONTACTS_TOP_REFRESH", broadCastReceiver);
		}

		contactsListview = (PullToRefreshListView) findViewById(R.id.lsitview_frequent_contacts);
		contactsListview.setRefreshing();
		// Opens the contact search screen with search type 0 and a null external list, under
		// request code 0. The title image below does exactly the same.
		setRightButtonListener(R.drawable.contact_seach_img,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								ContactsActivity.this
										.getActivity(),
								SeachContactActivity.class);
						ArrayList<Member_id_info> externalLIst = null;
						intent.putExtra("seachtype", 0);
						intent.putParcelableArrayListExtra(
								"externalList", externalLIst);
						startActivityForResult(intent, 0);

					}
				});
		title_right_im = (ImageView) findViewById(R.id.title_right_im);
		title_right_im.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ContactsActivity.this.getActivity(),
						SeachContactActivity.class);
				ArrayList<Member_id_info> externalLIst = null;
				intent.putExtra("seachtype", 0);
				intent.putParcelableArrayListExtra("externalList", externalLIst);
				startActivityForResult(intent, 0);
			}
		});
	}
	
	
	/**
	 * Shared by the adapter, the item-click handler and mHandler. Index 0 holds a null placeholder
	 * after every rebuild.
	 */
	List<Member_id_info> listdatas = new ArrayList<Member_id_info>();
	private void initData() {
		  
		 listdatas.clear();
		 // The null placeholder takes index 0 so that members start at index 1.
		 listdatas.add(null);
		 contactsListAdapter = new ContactsListAdapter(getActivity(),listdatas,contactsListview,true);
		 contactsListview.setAdapter(contactsListAdapter);
		 
		 // Both pull directions do the same work. Each stamps the last-updated label with the
		 // current date and time and asks mHandler for a full reload, so pulling up loads no extra
		 // page.
		 contactsListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatDateTime(ContactsActivity.this.getActivity(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					mHandler.sendEmptyMessage(REFRESH_LIST);
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatDateTime(ContactsActivity.this.getActivity(),
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
					
					mHandler.sendEmptyMessage(REFRESH_LIST);
				}

			});
		  
		 contactsListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
					LogUtils.erroLog("position", position+",");
					// A list position is one ahead of its data index. Position 1 maps to the null
					// placeholder at index 0, so only positions 2 and higher open a profile. For
					// example, position 3 opens listdatas.get(2), the second member.
					if(position>1){
						Intent intent = new Intent(getActivity(),
								PersonalInformationContactAct2.class);
						String memberid =""+listdatas.get(position-1).getMember_id();
						// The member id is turned into a string and compared with the signed-in
						// user's id. A match opens the profile in self mode instead of passing the
						// member object.
						if(memberid.equals(GlobalVar.UserInfo.member_id)){
							intent.putExtra("isME", true);
						}else{
							intent.putExtra("userBean", (Serializable)listdatas.get(position-1));
						}
						
						startActivity(intent);
					    }
					  }
					});
		 
	}

	/**
	 * Handles its messages on the looper of the thread that constructs the activity, and that is
	 * where the list and adapter are updated.
	 */
	Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_LIST:
				
				try {
					// Rebuilds the list from scratch. Members are looked up by id from the stored
					// top-contact rows. A row is skipped if it has no member record or if the
					// member's name equals the fixed string compared below. Any exception is
					// printed, and the list keeps whatever was added up to that point.
					listdatas.clear();
					listdatas.add(null);
					List<ContactsTopBean> contactsTopBeanList = IMDbHelper.loadAllContactsTop();
					if(contactsTopBeanList != null && contactsTopBeanList.size() > 0 ){
						  for(ContactsTopBean bean : contactsTopBeanList){
							  Member_id_info member_id_info = IMDbHelper.loadMemberById(bean.getMember_id_contacts()+ "");
							  if(member_id_info!= null && !member_id_info.getMember_name().equals("未知"))
								  listdatas.add(member_id_info);
						  }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				 
				try {
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// This runs even after a failed load, so the refresh spinner stops in every case.
				contactsListview.onRefreshComplete();
				contactsListAdapter.notifyDataSetChanged();
				
				break;
			case REFRESH_LIST_ERROR:
				contactsListview.onRefreshComplete();
				break;
				
			default:
				break;
			}
		}
	};
	
	/**
	 * Requests one page of ten top contacts at the given offset. On errorCode 0 with a non-empty
	 * array, an offset of 1 first clears listdatas, which removes the placeholder too. The members
	 * are then appended, the rows are saved to the database and REFRESH_LIST is sent. That rebuild
	 * clears the appended entries and reloads from the saved rows. A non-zero errorCode or any
	 * exception sends REFRESH_LIST_ERROR; an empty or null array sends nothing.
	 */
	private void getMembers(final int offset) {
		
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("offset", offset);
		params.put("per_page", "10");
		
		final HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.CONTACT_GET_TOPCONTACT;
		HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean,
				new AjaxCallback<String>() {
					@Override
					public void callback(String url, String object_str,
							AjaxStatus status) {
						try {
							if (httpHelperBean.errorCode == 0) {
								
								List<ContactsTopBean> list = JSON.parseArray(httpHelperBean.jsonObjectDate, ContactsTopBean.class);
								if(list != null && list.size() > 0 ){
									
									if(offset == 1)
									{
										listdatas.clear();
									}
									for(ContactsTopBean topBean : list){
										Member_id_info member_id_info = IMDbHelper.loadMemberById(topBean.getMember_id_contacts()+ "");
										if(member_id_info!= null && !member_id_info.getMember_name().equals("未知"))
										   listdatas.add(member_id_info);
									}
									IMDbHelper.saveOrUpdateAllContactsTop(IMDbHelper.getDbUtils(), list);
									
									mHandler.sendEmptyMessage(REFRESH_LIST);
								}
								
							} else {
								
								mHandler.sendEmptyMessage(REFRESH_LIST_ERROR);
							}
						} catch (Exception e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(REFRESH_LIST_ERROR);
							
						}
					}
				});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		BroadcastUtils.unRegister(this, broadCastReceiver);
	}


	public void onRefresh(Intent intent) {
		// Does nothing if no intent is given or if initView has not yet found the list view.
		if (intent != null && contactsListview != null) {
			contactsListview.setRefreshing();
		}
	}

}
