/*
 * Shows one level of the organisation tree from the local database in a pull-to-refresh list: the
 * child departments of departId first, then that department's members. initWiget starts the
 * refreshing state. initData hands mListDate to the adapter and calls getData, which fills that
 * list and posts REFRESH_LIST so the handler ends the refresh. Tapping a department opens either a
 * further department list or a contact list, depending on what its child-department lookup
 * returns. Tapping a member opens that person's profile.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.DbException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LookOrganizeFragment extends Fragment {

	private View mRootView;
	private PullToRefreshListView listView;
	private ContactsDepartmentListAdapter cAdapter;

	private AQuery mAq;

	/**
	 * Shared with the adapter. getData changes it only in place (clear, add, addAll) and then
	 * calls notifyDataSetChanged, so assigning a new list here would leave the adapter reading the
	 * old one.
	 */
	private List<ContactsDepartListBean> mListDate = new ArrayList<ContactsDepartListBean>();

	private OnArticleActivity mLisenter;

	private static final int REFRESH_TITLE = 100;
	private static final int REFRESH_LIST = 200;
	int page = 1;
	private String titleStr = "";
	private int addOrShowtype = 0;
	private String departId = "";
	private String oldetitleStr = "";

	public static LookOrganizeFragment newInstance(String departId,
			int addOrShowtype) {
		final LookOrganizeFragment f = new LookOrganizeFragment();
		final Bundle args = new Bundle();
		args.putString("departId", departId);
		args.putInt("addOrShowtype", addOrShowtype);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		initVariable(savedInstanceState);
		mRootView = inflater.inflate(R.layout.contacts_lookorganize_layout,
				null);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initWiget();
		initData();
	}

	private void initVariable(Bundle savedInstanceState) {
		// Saved state is used only when it really holds departId. Otherwise both values come from
		// the newInstance arguments.
		if (savedInstanceState != null && savedInstanceState.containsKey("departId")) {
			departId = savedInstanceState.getString("departId");
			addOrShowtype = savedInstanceState.getInt("addOrShowtype");
		} else {
			departId = getArguments().getString("departId");
			addOrShowtype = getArguments().getInt("addOrShowtype");
		}
	}

	private void initWiget() {
		mAq = new AQuery(getActivity());
		listView = (PullToRefreshListView) mRootView
				.findViewById(R.id.lsitview_departmentlist_contacts);
		// getData always posts REFRESH_LIST at its end, which ends this refreshing state even when
		// loading fails.
		listView.setRefreshing();
	}
	
	private void initData(){
		mListDate.clear();
		cAdapter = new ContactsDepartmentListAdapter(getActivity(), mListDate,
				addOrShowtype);
		listView.setAdapter(cAdapter);
		getData("" + departId);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Click positions are one past the mListDate index because the refreshable list
				// counts a leading header row, so position 1 is mListDate[0]. A row with no member
				// attached is a department row.
				if (mListDate.get(position - 1).getMember_id_info() == null) {
					String titleS = mListDate.get(position - 1)
							.getDepartment_name();
					String departmentId = "";
					List<Department> listdepart = null;
					try {
						departmentId = mListDate.get(position - 1)
								.getDepartment_id();
						LogUtils.erroLog("departmentId_", departmentId + ",");

						listdepart = IMDbHelper.loadDepartment(Integer
								.valueOf(departmentId));
					} catch (DbException e) {
						e.printStackTrace();
					}
					// A null list, including one left by a failed load, opens the contact list.
					// Any non-null list, even an empty one, opens the department list, and
					// departId moves to the tapped department.
					if (listdepart != null) {

						LogUtils.erroLog("listdepart", listdepart.size() + ",");
						page = 2;
						departId = departmentId;// 焕新其所属部门id
						Intent intent = new Intent(getActivity(),ContactsDepartmentListActivity.class);
						intent.putExtra("departId", departId);
						intent.putExtra("titleS", titleS);
						intent.putExtra("addOrShowtype", addOrShowtype);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getActivity(),ContactsContactlistActivity.class);
						intent.putExtra("department_id",mListDate.get(position - 1).getDepartment_id());
						intent.putExtra("department_name",titleS);
						intent.putExtra("addOrShowtype", addOrShowtype);
						startActivity(intent);
					}
				} else {
					Intent intent = new Intent(getActivity(),PersonalInformationContactAct2.class);
					String memberid = "";
					memberid = "" + mListDate.get(position - 1).getMember_id_info().getMember_id();
					// Ids are compared as text. The current user's row passes isME instead of the
					// member object.
					if (memberid.equals(GlobalVar.UserInfo.member_id)) {
						intent.putExtra("isME", true);
					} else {
						intent.putExtra("userBean",(Serializable) mListDate.get(position - 1).getMember_id_info());
					}
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * An empty id is read as 0 in all three lookups. Each child Department is copied into a row,
	 * with its numeric fields turned into strings.
	 */
	private void getData(String departmentId) {
		mListDate.clear();
		List<Department> deparListBean = null;
		try {
			deparListBean = IMDbHelper.loadDepartment(Integer
					.valueOf(departmentId.equals("") ? "0" : departmentId));
			LogUtils.erroLog("deparListBean", deparListBean.size() + ",");
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (deparListBean != null && deparListBean.size() > 0) {
			for (Department bean : deparListBean) {
				ContactsDepartListBean cdlBean = new ContactsDepartListBean();

				cdlBean.setDepartment_id("" + bean.getDepartment_id());
				cdlBean.setCompany_id("" + bean.getCompany_id());
				cdlBean.setDepartment_pid("" + bean.getDepartment_pid());
				cdlBean.setDepartment_leader_id(""
						+ bean.getDepartment_leader_id());
				cdlBean.setDepartment_leader_name(bean
						.getDepartment_leader_name());
				cdlBean.setDepartment_name(bean.getDepartment_name());
				cdlBean.setDepartment_subset(bean.getDepartment_subset());
				cdlBean.setDeep_level(bean.getDeep_level());
				cdlBean.setDepartment_order("" + bean.getDepartment_order());
				cdlBean.setCreate_time(bean.getCreate_time());
				cdlBean.setStatus(bean.getStatus());
				mListDate.add(cdlBean);
			}
		}
		// Member rows go after the department rows, and each carries the department's leader id
		// and leader name when the department loads. With addOrShowtype 1, the current user is
		// left out and the order is kept. Otherwise the leader's row moves first, so members [A,
		// L, B] with leader L become [L, A, B]. If anything here throws, no member rows are added.
		try {
			ArrayList<Member_id_info> listMe = (ArrayList<Member_id_info>) IMDbHelper
					.loadMembers(Integer.valueOf(departmentId.equals("") ? "0"
							: departmentId));

			Department department = IMDbHelper
					.loadDepartmentById(Integer.valueOf(departmentId
							.equals("") ? "0" : departmentId));
			List<ContactsDepartListBean> mListDates = new ArrayList<ContactsDepartListBean>();
			ContactsDepartListBean cDLB = null;
			for (int i = 0; i < listMe.size(); i++) {
				ContactsDepartListBean orgs = new ContactsDepartListBean();
				orgs.setMember_id_info(listMe.get(i));
				if (department != null) {
					orgs.setDepartment_leader_id(""
							+ department.getDepartment_leader_id());
					orgs.setDepartment_name(department
							.getDepartment_leader_name());
				}
				if(addOrShowtype == 1){
					if(!(""+listMe.get(i).getMember_id()).equals(GlobalVar.UserInfo.member_id)){
						mListDates.add(orgs);
					}
				}else{
					// 部门主管放到第一条
					if (department != null && (department.getDepartment_leader_id() == listMe.get(i)
									.getMember_id())) {
						cDLB = orgs;
					} else {
	
						mListDates.add(orgs);
					}
				}
			}
			if(cDLB != null){
				mListDates.add(0, cDLB);
			}

			mListDate.addAll(mListDates);
			cAdapter.notifyDataSetChanged();
		} catch (Exception er) {
			er.printStackTrace();
		}
		// Posted instead of called, so onRefreshComplete runs on a later turn of the message queue
		// after this call chain returns.
		mHandler.sendEmptyMessage(REFRESH_LIST);
	}

	/**
	 * Only REFRESH_LIST is acted on, and it ends the pull-to-refresh state.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFRESH_LIST:
				try {
					Thread.sleep(0);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				listView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the host activity does not implement OnArticleActivity, the cast fails, the exception
		// is caught, and mLisenter stays null.
		try {
			mLisenter = (OnArticleActivity) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public interface OnArticleActivity {
		void onRefreshTitle(String string);
	}
}
