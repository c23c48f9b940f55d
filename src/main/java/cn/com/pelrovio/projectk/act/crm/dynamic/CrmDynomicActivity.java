/*
 * Shows a sales-dynamic feed: a horizontal strip of tag tabs above a pull-to-refresh list of
 * posts. On create it requests the tag list, and the response builds the shown and hidden tab
 * lists. It also starts a refresh that pages posts from the server through getData. Choosing a tab
 * stores its id and name in static fields and reloads from offset zero, so the selected tag is
 * sent with every later page request. A broadcast receiver is registered in initWidget and
 * unregistered in onDestroy; it either triggers a full refresh or patches the counters of one
 * loaded post from the local database.
 */
package cn.com.pelrovio.projectk.act.crm.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.small_talk.HorizontalListView;
import cn.com.pelrovio.projectk.act.small_talk.HorizontalListViewAdapter;
import cn.com.pelrovio.projectk.act.small_talk.LabelBean;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.SmallTalkAdapter;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkBroadcastBean;
import cn.com.pelrovio.projectk.act.small_talk.SmalltalkListBean;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrmDynomicActivity extends BaseActivity {

	private LinearLayout create_dynamic_layout;
	private PullToRefreshListView public_listview;

	private String business_id;
	private String expand_id;
	
	// 横向标签listview
	HorizontalListView hListView;
	HorizontalListViewAdapter hListViewAdapter;
	/**
	 * These lists and the selected tag are static, so they outlive this activity instance and are
	 * shared by every instance. After a successful label parse, index zero of mListTabelData holds
	 * the synthetic all tab with tag_id 0.
	 */
	public static ArrayList<LabelBean> mListTabelData = new ArrayList<LabelBean>();// 显示的标签
	public static ArrayList<LabelBean> hideListTabelData = new ArrayList<LabelBean>();// 隐藏的标签
	private LinearLayout horizon_layout;
	/**
	 * Current tag filter, where 0 means the all tab. getData sends it only when it is non-negative
	 * or exactly -2, so a value of -1, for example, sends no tag_id at all.
	 */
	public static int tag_id = 0;
	public static String tag_name = "";

	private SmallTalkAdapter adapter;
	private final int SMALLTALK_REQUEST_CODE = 2000;
	/**
	 * Backing list of the post adapter. getData fills it in place, and its size is the offset of
	 * the next page.
	 */
	private List<SmalltalkListBean> listDatas = new ArrayList<SmalltalkListBean>();

	/**
	 * Every label from the response's all array that has a nonzero tag_id and a positive type; the
	 * hidden tabs are derived from it.
	 */
	private ArrayList<LabelBean> allListTabelData = new ArrayList<LabelBean>();// 所有的数据
	SmalltalkReceiver smalltalkReceiver;
	private View title_layout;
	private View line_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.crm_customer_dynamicfmg_layout);
		super.onCreate(savedInstanceState);

		initWidget();
		initData();
	}

	// 初始化控件
	private void initWidget() {
		// The null check keeps the receiver from being registered twice; onDestroy unregisters
		// this same instance.
		if (smalltalkReceiver == null) {
			smalltalkReceiver = new SmalltalkReceiver();
			this.getActivity().registerReceiver(smalltalkReceiver,
					new IntentFilter("smalltalk"));

		}

		this.setTitle(getString(R.string.sales_dynomic));

		title_layout = findViewById(R.id.title_layout);
		line_layout = findViewById(R.id.line_layout);
		title_layout.setVisibility(View.VISIBLE);
		line_layout.setVisibility(View.GONE);

		create_dynamic_layout = (LinearLayout) findViewById(R.id.create_dynamic_layout);
		create_dynamic_layout.setVisibility(View.GONE);

		public_listview = (PullToRefreshListView) findViewById(R.id.public_listview);

		hListView = (HorizontalListView) findViewById(R.id.horizon_listview);
		horizon_layout = (LinearLayout) findViewById(R.id.horizon_layout);

		// Requested before the tab adapter exists. The response path in pareseLabelJson uses
		// hListViewAdapter, so it relies on the reply arriving after the assignment just below.
		getLabelList(0);
		hListViewAdapter = new HorizontalListViewAdapter(getActivity(),
				mListTabelData);
		hListView.setAdapter(hListViewAdapter);
		hListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						LogUtils.erroLog("table_position", position + ",");
						hListViewAdapter.setSelectIndex(position);
						hListViewAdapter.notifyDataSetChanged();

						// Position indexes mListTabelData directly because the adapter was built
						// on that same list; position 0 picks the all tab and sets tag_id to 0.
						tag_id = mListTabelData.get(position).tag_id;
						tag_name = mListTabelData.get(position).name;
						try {
							getData(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

		public_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						getData(0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						// Loads the next page: with 20 posts already shown, the request asks from
						// offset 20 and the results are appended rather than replacing the list.
						getData(listDatas.size());
					}
				});
		adapter = new SmallTalkAdapter(getActivity(), listDatas, 1);
		public_listview.setAdapter(adapter);
		// Puts the list into its refreshing state, which calls onPullDownToRefresh; that is how
		// the first post load starts, since getData is not called directly during creation.
		public_listview.setRefreshing();
	}

	private void initData() {
		// The title-bar button and create_dynamic_layout both open the new-post screen with a post
		// marked is_crm, but create_dynamic_layout was hidden in initWidget.
		this.setRightButtonListener(R.drawable.smalltalk_edit_img,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SmalltalkListBean crmBean = new SmalltalkListBean();
						crmBean.is_crm = 1;
						crmBean.crmName = "销售动态";
						SmallTaklUtil.getInstance(getActivity())
								.whetherToSmalltalk(
										getActivity(),
										crmBean,
										"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity",
										0);

					}
				});

		create_dynamic_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SmalltalkListBean crmBean = new SmalltalkListBean();
				crmBean.is_crm = 1;
				crmBean.crmName = "销售动态";
				SmallTaklUtil.getInstance(getActivity()).whetherToSmalltalk(
						getActivity(),
						crmBean,
						"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity",
						0);

			}
		});

	}

	/**
	 * Fetches one page of posts for the current tag_id. Offset 0 replaces listDatas and any other
	 * offset appends to it; every response, errors included, first ends the refresh animation.
	 */
	private void getData(final int offset) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("offset", offset);
		params.put("tab", 17);
		if (tag_id >= 0 || tag_id == -2) {
			params.put("tag_id", tag_id);// crm 微博标签
		}

		HttpHelperBean httpHelperBean = new HttpHelperBean<>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MICRO_CHAT_LIST;
		HttpHelpers.aqueryPostRequestEncrypt(this.getActivity(),
				httpHelperBean, new AjaxCallback<String>() {
					@Override
					public void callback(String url, String result,
							AjaxStatus status) {
						public_listview.onRefreshComplete();
						LogUtils.erroLog("MICRO_CHAT_LIST", result);
						try {
							// Connectivity is checked only after the reply arrives; when offline,
							// a network toast is shown and any result is ignored.
							if (!NetworkUtils.isNetworkConnected(getActivity())) {
								Toast.makeText(
										getActivity(),
										getString(R.string.network_erro),
										Toast.LENGTH_SHORT).show();
								return;
							} else if (result == null) {
								Toast.makeText(getActivity(),
										getString(R.string.toast_service_error),
										Toast.LENGTH_SHORT).show();
							} else {
								JSONObject object;
								// If the body does not parse, it is retried without its first
								// character, so a reply with one leading character before the JSON
								// still parses. A second failure falls to the outer catch and
								// leaves the list unchanged.
								try {
									object = new JSONObject(result);
								} catch (Exception e) {
									object = new JSONObject(result.substring(1));
								}

								// A nonzero code stops processing with the list untouched. Code
								// 10000 gets a session-timeout toast, and other codes are passed
								// to ShowServiceMessage as text.
								if (object.getInt("code") != 0) {

									if (object.getInt("code") == 10000) {
										Toast.makeText(getActivity(),
												"帐号超时，请重新登录",
												Toast.LENGTH_SHORT).show();
									} else {
										ShowServiceMessage.Show(getActivity(),
												object.getString("code"));
									}
									return;
								}
								String jsonData = object.getString("data");
								Gson gson = new Gson();
								JSONArray json_data = new JSONArray(jsonData);
								// Clearing happens only after a successful parse, so a failed
								// reload keeps the old posts on screen.
								if (offset == 0) {
									listDatas.clear();
								}
								for (int i = 0; i < json_data.length(); i++) {
									listDatas.add(SmallTaklUtil.getInstance(
											getActivity())
											.getChatBeanSmalltalk(
													json_data
															.getJSONObject(i)));
								}
								// The empty state appears only when nothing is loaded in total, so
								// an empty later page on a non-empty list shows nothing.
								if (listDatas.size() == 0) {
									public_listview
											.setFailureLoadBg(
													R.drawable.pub_fauseload_icon,
													getString(R.string.falseload_text));
									Toast.makeText(
											getActivity(),
											getString(R.string.falseload_text),
											Toast.LENGTH_SHORT).show();
								}
								adapter.notifyDataSetChanged();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null) {
			return;
		}
		switch (resultCode) {
		case SMALLTALK_REQUEST_CODE:
			adapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Fetches the tag labels. A status of 200 with a non-null body and code 0 clears the shown and
	 * all lists when offset is 0, then hands the data string to pareseLabelJson. A non-200 status
	 * or a null body shows a connection-error toast, and a nonzero code does nothing.
	 */
	private void getLabelList(final int offset) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));

		HttpHelperBean httpHelperBean = new HttpHelperBean<>();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.LIST_LABEL;
		HttpHelpers.aqueryPostRequestEncrypt(this.getActivity(),
				httpHelperBean, new AjaxCallback<String>() {
					@Override
					public void callback(String url, String jsonStr,
							AjaxStatus status) {
						LogUtils.erroLog("list label json = ",
								jsonStr + ",");
						if (status.getCode() == 200 && jsonStr != null) {
							try {
								JSONObject jsonObject = null;
								try {
									jsonObject = new JSONObject(jsonStr);
								} catch (JSONException e) {
									jsonObject = new JSONObject(
											jsonStr.substring(1));
								}
								if (jsonObject.getInt("code") == 0) {
									if (offset == 0) {
										mListTabelData.clear();
										allListTabelData.clear();
									}
									String data = jsonObject.getString("data");
									// forbid is copied only when present, so a reply without it
									// leaves the previous value in place.
									if (jsonObject.has("forbid")) {
										GlobalVar.UserInfo.forbid = jsonObject
												.optInt("forbid");
									}
									pareseLabelJson(data);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						} else {
							Toast.makeText(
									getActivity(),
									getString(R.string.toast_public_connecterror),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

	/**
	 * Expects data to be an object with all and show arrays. Any exception, such as data being a
	 * plain array, falls back to testData, which treats data itself as the show list.
	 */
	private void pareseLabelJson(String data) {
		try {
			JSONObject allShowObject = new JSONObject(data);
			String allJsonStrs = allShowObject.getString("all");
			Gson gsonAll = new Gson();
			List<LabelBean> allListdatas = gsonAll.fromJson(allJsonStrs,
					new TypeToken<List<LabelBean>>() {
					}.getType());
			if (allListdatas != null && allListdatas.size() != 0) {
				allListTabelData.clear();

				ArrayList<LabelBean> listDDatas = new ArrayList<LabelBean>();

				for (LabelBean bean : allListdatas) {
					// Example: a label with type 5 and tag_id 7 is kept, while one with tag_id 0
					// or type 0 is dropped.
					if (bean.tag_id != 0 && bean.type > 0) {
						listDDatas.add(bean);
					}

				}
				allListTabelData.addAll(listDDatas);
			}

			String jsonStrs = allShowObject.getString("show");
			Gson gson = new Gson();

			List<LabelBean> mListdatas = gson.fromJson(jsonStrs,
					new TypeToken<List<LabelBean>>() {
					}.getType());
			// When show is missing or empty, the tab strip and the selection are not rebuilt here.
			if (mListdatas != null && mListdatas.size() != 0) {

				List<LabelBean> showListZ=new ArrayList<LabelBean>();
				showListZ.clear();
				for(LabelBean bean:mListdatas){
					// Only types from 100 to 198 become visible tabs: type 150 is shown, while
					// type 99 or 199 is not.
					if(bean.tag_id != 0 && bean.type >= 100 && bean.type < 199){
						showListZ.add(bean);
					}
				}
				

				List<LabelBean> allListZ=new ArrayList<LabelBean>();// 所有的数据

				allListZ.clear();
				allListZ.addAll(allListTabelData);

				LogUtils.erroLog("allListZ-s-s-s-s",allListZ.size()+","+showListZ.size());
				for (LabelBean show : showListZ) {
					LogUtils.erroLog("show", show.name + ",");
					// List.remove(Object) matches through equals and drops only the first match,
					// so the hidden tabs are the all list minus one copy of each shown label.
					allListZ.remove(show);
				}

				LogUtils.erroLog("allListZ-s-s-s-s", allListZ.size() + ",");
				// 显示的就是所有的去掉show出来的,那么多出来的就是隐藏的
				hideListTabelData.clear();
				hideListTabelData.addAll(allListZ);

				mListTabelData.clear();
				// The all tab is prepended, so the strip has one more entry than showListZ, and
				// position 0 applies no tag filter.
				LabelBean allTable = new LabelBean();
				allTable.name = "全部";
				allTable.tag_id = 0;
				allTable.showOrHide = true;
				mListTabelData.add(allTable);
				mListTabelData.addAll(showListZ);
				LogUtils.erroLog("allListTabelData-s-s-s-s", allListTabelData.size() + ","
						+ mListTabelData.size() + "," + hideListTabelData.size());
				// Each label rebuild resets the selection to the all tab and tag_id to 0, but it
				// does not reload the posts.
				hListViewAdapter.setSelectIndex(0);
				tag_id = 0;
				horizon_layout.setVisibility(View.VISIBLE);
				hListView.setVisibility(View.VISIBLE);
				hListViewAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			testData(data);
			e.printStackTrace();
		}
	}
	
	/**
	 * Fallback for a data string that is a bare label array. It rebuilds the shown tabs with the
	 * same type window and all tab, but leaves hideListTabelData and allListTabelData as they
	 * were.
	 */
	private void testData(String data) {
		try {

			Gson gson = new Gson();
			List<LabelBean> mListdatas = gson.fromJson(data,
					new TypeToken<List<LabelBean>>() {
					}.getType());
			if (mListdatas != null && mListdatas.size() != 0) {
				
				List<LabelBean> showListZ=new ArrayList<LabelBean>();
				showListZ.clear();
				for(LabelBean bean:mListdatas){
					if(bean.tag_id != 0 && bean.type >= 100 && bean.type < 199){
						showListZ.add(bean);
					}
				}
				
				mListTabelData.clear();
				LabelBean allTable = new LabelBean();
				allTable.name = "全部";
				allTable.tag_id = 0;
				allTable.showOrHide = true;
				mListTabelData.add(allTable);
				mListTabelData.addAll(showListZ);
				LogUtils.erroLog("allListTabelData-s-s-s-s", allListTabelData.size() + ","
						+ mListTabelData.size() + "," + hideListTabelData.size());
				hListViewAdapter.setSelectIndex(0);
				tag_id = 0;
				horizon_layout.setVisibility(View.VISIBLE);
				hListView.setVisibility(View.VISIBLE);
				hListViewAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// smalltalkReceiver is non-null only if initWidget registered it, so this call matches
		// that single registration.
		if (smalltalkReceiver != null) {
			this.getActivity().unregisterReceiver(smalltalkReceiver);
		}
	}

	/**
	 * Handles the smalltalk broadcast. A refreshType of refresh_list restarts the refresh. Any
	 * other type loads one post by ichat_id from IMDbHelper and copies its mdig, mreply, transnum
	 * and isDiged values onto the first loaded post with the same id. Every exception, including a
	 * missing extra, is swallowed.
	 */
	class SmalltalkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				Object obj = intent.getExtras().get("smalltalk");
				if (obj instanceof SmalltalkBroadcastBean) {
					if (((SmalltalkBroadcastBean) obj).refreshType
							.equals("refresh_list")) {
						public_listview.setRefreshing();
					} else {
						SmalltalkListBean sbean = IMDbHelper
								.loadSmalltalkBeanById(((SmalltalkBroadcastBean) obj).ichat_id);
						// Nothing is updated when the post is not found locally or when no posts
						// are loaded yet.
						if (sbean == null || listDatas == null
								|| listDatas.size() < 1) {
							return;
						}
						for (SmalltalkListBean b : listDatas) {
							if (sbean.getIchat_id() == b.getIchat_id()) {
								b.setMdig(sbean.getMdig());
								b.setMreply(sbean.getMreply());
								b.setTransnum(sbean.getTransnum());
								b.setIsDiged(sbean.getIsDiged());
								break;
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
			} catch (Exception e) {
			}
		}
	}
}
