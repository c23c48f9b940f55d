/*
 * Shows who has viewed a company news item or an announcement. When the intent carries a non-empty
 * member list and a positive total, the list is shown in a grid right away; otherwise a news_id or
 * announce_id selects the endpoint that loadDetailData posts to. The response becomes braowsBean,
 * parseIntegrationData resolves its viewers from the local database, and getDataEmployee fetches,
 * stores and links the viewers it missed. Both network callbacks report through mHandler:
 * DATA_SUCCESS groups the viewers and lets setViews choose between list and grid, while DATA_FALSE
 * shows the error layout.
 */
package cn.com.pelrovio.projectk.act.news;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.small_talk.SelectGridView;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.alibaba.fastjson.JSON;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BrowsingListActivity extends BaseActivity {
	/**
	 * Message codes for mHandler; every load path ends by sending one of them.
	 */
	private final int DATA_SUCCESS = 100;
	private final int DATA_FALSE = 101;
	private cn.com.pelrovio.projectk.act.notice.ReadNumPeopleGridViewAdapter mGridAdapter;
	private List<Member_id_info> memberListData = new ArrayList<>();
	private BrowsListAdatper browsListAdapter;
	private int total;
	/**
	 * Set on a good first response and cleared when some viewers still need fetching, so
	 * parseIntegrationData signals success only when nothing is pending.
	 */
	private boolean flagRefresh = false;
	private String titleStr = "已阅人员";
	@Bind(R.id.read_num_tv)
	TextView read_num_tv;
	@Bind(R.id.listview) PullToRefreshListView listview;
	@Bind(R.id.gridview) SelectGridView gridview;
	@Bind(R.id.pub_progress) RelativeLayout pub_progress;
	@Bind(R.id.erro_layout) LinearLayout erro_layout;
	@Bind(R.id.listview_layout) LinearLayout listview_layout;

	private List<CompanyGroupBean> companyGroupList = new ArrayList<>();
	
	@OnClick({ 
		R.id.erro_layout
	})
	public void onClick(View view ){
		switch (view.getId()) {
		case R.id.erro_layout:
			break;
		default:
			break;
		}
	}
	
	private String announce_id;
	private String news_id;
	private BraowsListBean braowsBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The layout must be set before ButterKnife.bind, which requires each bound id to be
		// present.
		setContentView(R.layout.notice_readpeople_layout);
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);
		initData();
	}

	private void initData() {
		memberListData = (List<Member_id_info>) getIntent().getSerializableExtra("member_list");
		total = getIntent().getIntExtra("total", 0);
		// Preloaded data is used only when both the total and the list are non-empty; total 0 with
		// a list of 5 still falls through to loading by id.
		if (total > 0 && memberListData != null && memberListData.size() > 0) {
			titleStr = getIntent().getStringExtra("titlestr");
			pub_progress.setVisibility(View.GONE);
			erro_layout.setVisibility(View.GONE);
			setTitle("" + titleStr);
			initWidget();
		} else {
			news_id = getIntent().getStringExtra("news_id");
			announce_id = getIntent().getStringExtra("announce_id");
			// news_id takes precedence: when both ids are present the announcement id is dropped,
			// and loadDetailData branches on whichever one is non-null.
			if (news_id != null && !news_id.equals("")) { // 公司新闻
				announce_id = null;
				loadDetailData();
			} else if (announce_id != null && !announce_id.equals("")) {
				news_id = null;
				loadDetailData();
			} else {
				// With neither id there is nothing to load, so the error layout is shown.
				mHandler.sendEmptyMessage(DATA_FALSE);
			}
		}
	}

	private void initWidget() {
		listview_layout.setVisibility(View.GONE);
		gridview.setVisibility(View.VISIBLE);
		mGridAdapter = new cn.com.pelrovio.projectk.act.notice.ReadNumPeopleGridViewAdapter(this, memberListData);
		gridview.setAdapter(mGridAdapter);
		// The displayed count is the list size, which replaces the total passed in the intent.
		total = memberListData.size();
		read_num_tv.setText(getString(R.string.now_read_people_num_) + total + getString(R.string.people));
	}

	private void setViews() {
		// is_group 1 shows the grouped company list with the server's total; any other value falls
		// back to the flat grid of memberListData.
		if (braowsBean.is_group == 1) {
			listview_layout.setVisibility(View.VISIBLE);
			gridview.setVisibility(View.GONE);
			browsListAdapter = new BrowsListAdatper(getActivity(), companyGroupList);
			listview.setAdapter(browsListAdapter);
			browsListAdapter.notifyDataSetChanged();
			total = braowsBean.total;
			read_num_tv.setText(getString(R.string.now_read_people_num_) + total + getString(R.string.people));
		} else {
			initWidget();
		}
		setTitle("" + titleStr);
	}

	/**
	 * Created on the thread that constructs the activity, so messages sent from network callbacks
	 * are handled there, where the views can be touched.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DATA_SUCCESS:
				pub_progress.setVisibility(View.GONE);
				erro_layout.setVisibility(View.GONE);
				// A success message without a parsed bean is turned into a failure.
				if (braowsBean != null) {
					// integrationData must run first because setViews builds the list adapter on
					// companyGroupList.
					integrationData();
					setViews();
				} else {
					mHandler.sendEmptyMessage(DATA_FALSE);
				}
				break;
			case DATA_FALSE:
				pub_progress.setVisibility(View.GONE);
				erro_layout.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	private void loadDetailData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		String url = null;
		// The non-null id picks both the endpoint and the parameter name: news_id goes to the
		// company browsing history, and otherwise announce_id goes to the read-people endpoint.
		if (news_id != null) {
			url = HttpAddress.COMPANY_BROWSING_HISTORY;
			params.put("news_id", news_id);
		} else {
			url = HttpAddress.NOTIC_READPEOPLE;
			params.put("announce_id", announce_id);
		}
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = url;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object_str, AjaxStatus status) {
				LogUtils.erroLog("COMPANY_BROWSING_HISTORY", object_str + ",");
				// A null body is treated as a connection error.
				if (object_str == null) {
					Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
					mHandler.sendEmptyMessage(DATA_FALSE);
				} else {

					JSONObject object = null;
					try {
						try {
							object = new JSONObject(object_str);
						} catch (JSONException e) {
							// If parsing fails, the first character is dropped and parsing is
							// retried, which handles a body with one leading character before the
							// JSON.
							object = new JSONObject(object_str.substring(1));
						}

						// A non-zero code is passed to ShowServiceMessage and ends the load as a
						// failure.
						if (object.getInt("code") != 0) {
							ShowServiceMessage.Show(getActivity(), "" + object.getInt("code"));
							mHandler.sendEmptyMessage(DATA_FALSE);
						} else {
							flagRefresh = true;
							// memberListData is reset here so that the members collected below
							// replace any that came from the intent.
							memberListData = new ArrayList<Member_id_info>();
							memberListData.clear();
							String strData = object.getString("data");
							Gson gson = new Gson();

							BraowsListBean braowsBeans = gson.fromJson(strData, BraowsListBean.class);
							parseIntegrationData(braowsBeans);
						}
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(DATA_FALSE);
					}
				}
			}
		});
	}

	/**
	 * 把拿到的stringjson 数据处理成自己需要的格式
	 * @param braowDatas
	 */
	private void parseIntegrationData(BraowsListBean braowDatas) {
		// Each viewer is looked up in the local database. A hit is attached to the viewer and
		// added to memberListData, and a miss is queued as a company_id and member_id pair for one
		// batch request. A DbException skips that viewer.
		if (braowDatas != null) {
			braowsBean = braowDatas;
			List<BraowsListBean.Member_info> memberList = braowsBean.view_list;
			if (memberList != null && memberList.size() > 0) {
				JSONArray jsonArrayMember = new JSONArray();
				int index = 0;
				for (int i = 0; i < memberList.size(); i++) {
					try {
						Member_id_info m = IMDbHelper.loadMemberById(memberList.get(i).member_id);
						if (m != null) {
							memberList.get(i).memberIdInfo = m;
							memberListData.add(m);
						} else {
							JSONObject job = new JSONObject();
							try {
								job.put("company_id", memberList.get(i).department_group_id);
								job.put("member_id", memberList.get(i).member_id);
								jsonArrayMember.put(index, job);
								index++;
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (DbException e) {
						e.printStackTrace();
					}
				}
				braowsBean.view_list = memberList;
				// Pending misses clear flagRefresh so that getDataEmployee sends success later;
				// with no misses, success is sent now. An empty viewer list also succeeds, and a
				// null bean fails.
				if (jsonArrayMember != null && jsonArrayMember.length() != 0) {
					flagRefresh = false;
					getDataEmployee(jsonArrayMember);
				}
				if (flagRefresh) {
					mHandler.sendEmptyMessage(DATA_SUCCESS);
				}
			} else {
				mHandler.sendEmptyMessage(DATA_SUCCESS);
			}
		} else {
			mHandler.sendEmptyMessage(DATA_FALSE);
		}
	}

	private void integrationData() {
		// Groups viewers by department_group_id in first-seen order. Each unchosen viewer starts a
		// group and pulls in every later viewer with the same id, marking it isChoose so none is
		// counted twice. For example, ids 7, 9, 7 give group 7 with total 2 and group 9 with total
		// 1.
		if (braowsBean.view_list != null && braowsBean.view_list.size() > 0) {
			companyGroupList.clear();

			for (int i = 0; i < braowsBean.view_list.size(); i++) {
				if (!braowsBean.view_list.get(i).isChoose) { // 如果没有选中
					CompanyGroupBean gorupBean = new CompanyGroupBean();
					List<Member_id_info> childLists = new ArrayList<Member_id_info>();
					int index = 1;
					childLists.add(braowsBean.view_list.get(i).memberIdInfo);
					braowsBean.view_list.get(i).isChoose = true;
					for (int j = i + 1; j < braowsBean.view_list.size(); j++) {
						if (braowsBean.view_list.get(i).department_group_id == braowsBean.view_list.get(j).department_group_id) {
							if (!braowsBean.view_list.get(j).isChoose) {
								childLists.add(braowsBean.view_list.get(j).memberIdInfo);
								braowsBean.view_list.get(j).isChoose = true;
								index++;
							}
						}
					}
					gorupBean.department_group_id = braowsBean.view_list.get(i).department_group_id;
					gorupBean.department_group_name = braowsBean.view_list.get(i).company_name;
					gorupBean.childList = childLists;
					// total is the number of members gathered into this group, starting at 1 for
					// the viewer that opened it.
					gorupBean.total = index;
					companyGroupList.add(gorupBean);
				}

			}
			List<CompanyGroupBean> removeList = new ArrayList<CompanyGroupBean>();
			for (int i = 0; i < companyGroupList.size(); i++) {
				for (int j = i + 1; j < companyGroupList.size(); j++) {
					if (companyGroupList.get(i).department_group_id == companyGroupList.get(j).department_group_id) {
						removeList.add(companyGroupList.get(j));
					}
				}
			}
			if (removeList.size() > 0)
				companyGroupList.retainAll(removeList);
		}
	}

	/** 获取不同公司员工数据 */
	private void getDataEmployee(JSONArray jsonArray) {

		// Requests full records for the members not found locally: request_member carries the JSON
		// array of company_id and member_id pairs, and need_filed lists the fields wanted.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("request_member", jsonArray.toString());
		params.put("need_filed", "member_id,account,company_id,avatar,member_name,name_quanpin,name_initial,nickname,sex,department_name,"
				+"department_name,department_id,position_name,email,mobile,phone,superior_id,details,exp,score,background_images,im_channe,"
				+"last_update_time,status,qq,weixin,weibo,birthday,access_control");

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.GET_DIFERENT_COMPANYEMPLOYEE;
		HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
			@Override
			public void callback(String url, String object_str, AjaxStatus status) {
				if (object_str == null) {
					mHandler.sendEmptyMessage(DATA_FALSE);
				} else {
					LogUtils.erroLog("====取不同公司员工数据========", object_str.toString());
					JSONObject object = null;
					try {
						try {
							object = new JSONObject(object_str);
						} catch (JSONException e) {

							object = new JSONObject(object_str.substring(1));
						}

						if (object.getInt("code") != 0) {
							ShowServiceMessage.Show(getActivity(), object.getString("code"));
							mHandler.sendEmptyMessage(DATA_FALSE);
						} else {
							Gson gson = new Gson();
							String jsons = object.getString("data");
							JSONObject dataJobj = new JSONObject(jsons);
							// data.all_member is an object whose values are member records; each
							// record that parses is saved to the local database and appended to
							// memberListData.
							String datao = dataJobj.getString("all_member");
							JSONObject dataStr = new JSONObject(datao);
							Iterator it = dataStr.keys();
							while (it.hasNext()) //遍历JSONObject
							{
								String key = it.next().toString();
								String value = dataStr.getString(key);
								Member_id_info b = JSON.parseObject(value, Member_id_info.class);
								if (b != null) {
									IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), b);
									memberListData.add(b);
								}

							}
							if (memberListData != null && memberListData.size() > 0) {
								if (braowsBean.view_list != null && braowsBean.view_list.size() > 0) {
									// Links each fetched member to every viewer with the same
									// member_id, so integrationData finds memberIdInfo filled in
									// for them.
									for (int i = 0; i < memberListData.size(); i++) {
										for (int j = 0; j < braowsBean.view_list.size(); j++) {
											if(braowsBean.view_list.get(j).member_id==memberListData.get(i).member_id)
												braowsBean.view_list.get(j).memberIdInfo = memberListData.get(i);
										}

									}
								}
							}
							// flagRefresh is set just before the test, so a good response always
							// sends DATA_SUCCESS.
							flagRefresh=true;
							if (flagRefresh) {
								mHandler.sendEmptyMessage(DATA_SUCCESS);
							}
						}
					} catch (Exception e) {
						// Any exception while parsing or saving ends as DATA_FALSE.
						e.printStackTrace();
						mHandler.sendEmptyMessage(DATA_FALSE);
					}
				}
			}
		});
	}
}
