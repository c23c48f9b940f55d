/*
 * Lists the members of one department, read from the local database, in a pull-to-refresh list.
 * The department name, id and display type come from the launching intent. A pull in either
 * direction calls getData, which replaces mListData with the stored members and posts REFRESH_LIST
 * so mHandler stops the spinner and redraws the adapter. Tapping a row opens that member's
 * profile.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContactsContactlistActivity extends BaseActivity {

	private AQuery mAq;
	private ContactsContactlistAdapter cAdapter;
	private String departmentName;
	private String departmentId;
	private final int REFRESH_LIST = 200;
	private PullToRefreshListView mListView;
	private List<Member_id_info> mListData = new ArrayList<Member_id_info>();
	/**
	 * Passed to the adapter unchanged. It is 0 when the intent has no addOrShowtype extra.
	 */
	private int addOrShowtype=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.contact_contact_list_layout);
		super.onCreate(savedInstanceState);
		initWiget();
		initData();
	}

	private void initWiget() {
		departmentName = getIntent().getStringExtra("department_name");
		departmentId = getIntent().getStringExtra("department_id");
		addOrShowtype = getIntent().getIntExtra("addOrShowtype", 0);
		// If the department name is missing or empty, the title uses the signed-in user's
		// department instead.
		if (departmentName != null && !departmentName.equals("")) {
			setTitle(departmentName);
		}else{
			setTitle(GlobalVar.UserInfo.department_name);
		}
		mAq = new AQuery(getActivity());
		mListView = (PullToRefreshListView) findViewById(R.id.lsitview_departmentlist_contacts);
		mListView.setRefreshing();
	}

	private void initData() {

		mListData.clear();
		cAdapter = new ContactsContactlistAdapter(this, mListData,addOrShowtype);
		mListView.setAdapter(cAdapter);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ContactsContactlistActivity.this.getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(ContactsContactlistActivity.this.getActivity(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				getData();
			}

		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
					Intent intent = new Intent(getActivity(),
							PersonalInformationContactAct2.class);
                    // A list position is one ahead of its mListData index; for example, position 1
                    // reads index 0. If the row is the signed-in user, the profile opens in self
                    // mode instead of receiving the member object.
                    String memberid =""+mListData.get(position-1).getMember_id();
					if(memberid.equals(GlobalVar.UserInfo.member_id)){
						intent.putExtra("isME", true);
					}else{
						intent.putExtra("userBean", (Serializable)mListData.get(position-1));
					}
					
					startActivity(intent);

				}
		});

	}

	private void getData() {
		LogUtils.erroLog("departmentId", departmentId+",");
		List<Member_id_info> departSunMember = null;
		try {
			// Integer.valueOf throws for a missing or non-numeric department id. The exception is
			// printed and the list keeps its current contents.
			departSunMember = IMDbHelper.loadMembers(Integer.valueOf(departmentId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The list is replaced only when rows were found, so an empty result leaves the earlier
		// entries visible. REFRESH_LIST is sent either way so the spinner stops.
		if(departSunMember!=null && departSunMember.size()>0){
			mListData.clear();
			mListData.addAll(departSunMember);
		}
		
		LogUtils.erroLog("departmentId", mListData.size()+",");

		mHandler.sendEmptyMessage(REFRESH_LIST);
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_LIST:
				mListView.onRefreshComplete();
				cAdapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK the adapter only redraws its current data; nothing is reloaded from the
		// database.
		if(resultCode==Activity.RESULT_OK){
			cAdapter.notifyDataSetChanged();
		}
	}
	
}
