/*
 * Shows a pull-to-refresh list of workflow drafts fetched through ImplWorkFlowPresenter, which
 * reports back through onSuccess or onFailed keyed by request code. One shared paramsMap carries
 * the token, flow filter, order and paging bounds between refresh, loadMore, the filter popups and
 * getDraftData. init must create that map, the list and the adapter before any request is sent.
 * The server is always asked for newest first, and rows are then sorted locally by add time
 * according to the static timeSelect. Deleted drafts, and drafts for which WorkFlowAddNew returns
 * RESULT_OK, are removed from the local list instead of being fetched again.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.work_flow.adapter.MyRecordFlowAdapter2;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CommonResult;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.widget.DrawableCenterCheckedTextView;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlowContract;
import cn.com.pelrovio.projectk.act.work_flow.Base.WorkFlow_HttpRequestType;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowActionInfo;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowMyRecordListResult;
import cn.com.pelrovio.projectk.act.work_flow.Presenter.ImplWorkFlowPresenter;
import cn.com.pelrovio.projectk.act.work_flow.adapter.MyRecordFlowAdapter;
import cn.com.pelrovio.projectk.act.work_flow.adapter.WorkFlowDraftBoxAdapter;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * Draft box screen: lists the user's workflow drafts, filtered by flow type and sorted by fill
 * time, with delete per item and clear all. Requests go through the presenter, and results come
 * back by request code: CODE_WORKFLOW_DRAFT_LIST for the list, CODE_WORKFLOW_DRAFT_DELETE for deleting one draft, CODE_WORKFLOW_DRAFT_CLEAR for clearing all.
 */
@SuppressLint({ "SimpleDateFormat", "NewApi" })
public class WorkFLowDraftBoxActivity extends BaseCostActivity implements
		WorkFlowContract.IWorkFlowView<ImplWorkFlowPresenter> {

	// Adapter over list; changes to list in this class are followed by notifyDataSetChanged on it.
	private WorkFlowDraftBoxAdapter adapter;
	// Rows on screen. A fresh load clears them and a pull-up appends to them; they also supply the
	// paging cursor and the indexes used by delete and detail.
	private ArrayList<WorkFlowActionInfo> list;
	@Bind(R.id.listview)
	PullToRefreshListView listview;
	@Bind(R.id.cost_step_textview)
	DrawableCenterCheckedTextView cost_step_textview;
	@Bind(R.id.cost_time_textview)
	DrawableCenterCheckedTextView cost_time_textview;
	@Bind(R.id.horizontal_line)
	View horizontal_line;
	@Bind(R.id.tv_title_right)
	TextView tv_title_right;
	// Labels for the time-order popup; positions 0 and 1 choose ascending and descending in
	// onTimeClick, and any other position does nothing.
	private String[] timeArray;
	private String[] saveArray;
	// True while the pending list request is a pull-up page, so onSuccess appends instead of
	// replacing the rows.
	private boolean isLoadMore = false;
	private ImplWorkFlowPresenter mPresenter;
	// Request parameters kept across calls, so values such as type_id and the paging bounds
	// persist between requests until cleared.
	private HashMap<String, Object> paramsMap;
	// Flow filter entries. Index 0 is always the all-flows entry with value -1 added in init, so
	// popup positions map straight onto this list.
	private ArrayList<ComonKeyValueEntity> stepList;
	// Static, so the chosen time order carries over to later instances of this screen; 1
	// (descending) matches the order getDraftData requests.
	private static int timeSelect = 1;
	// Index of the row whose delete request is in flight; -1 until the user picks delete.
	private int delPosition = -1;
	// Index of the row opened in the detail screen, removed if that screen returns RESULT_OK.
	private int mPosition = -1;

	
	@Override
	public void setMyContentView() {
		setContentView(R.layout.cost_draft_box);
	}

	@Override
	public void initData() {
		mPresenter = new ImplWorkFlowPresenter(this);
		mPresenter.init();
	}

	/**
	 * 获取草稿箱列表
	 */
	private void getDraftData() {
		// token, type and order are written on every call, so any order set by onTimeClick is
		// overwritten and the server always returns newest first; the user's order is applied
		// after the response.
		paramsMap.put("token", Login_util.getInstance().getToken(context));
		paramsMap.put("type", "need_do");
		paramsMap.put("order", "action_id_desc");
		// The result comes back in onSuccess under CODE_WORKFLOW_DRAFT_LIST, where isLoadMore
		// decides whether to replace or append.
		mPresenter.sendHttpRequest(paramsMap,HttpAddress.WORK_FLOW_MY_RECORD,WorkFlow_HttpRequestType.CODE_WORKFLOW_DRAFT_LIST,"加载中...");
	}
	
	@Override
	public void setMyListener() {
		initListener();
		cost_step_textview.setOnClickListener(this);
		cost_time_textview.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);
	}

	@Override
	public void setViews() {
		tv_title_right.setVisibility(View.GONE);
		tv_title_right.setText("清空");
		title_right_icon.setVisibility(View.GONE);
		// No other code here requests the list at start-up; the first load comes from this
		// refresh.
		listview.setRefreshing();
	}

	@Override
	public void viewOnClick(View v) {
		switch (v.getId()) {
		case R.id.cost_step_textview:
			// The flow filter uses the list-based popup; the time order uses the string-array one.
			showPopuWindow(stepList,cost_step_textview);
			break;
		case R.id.cost_time_textview:
			showPopuWindow(timeArray,cost_time_textview);
			break;
		case R.id.tv_title_right:
			showClearAll();
			break;
		}
	}
	
	public void showClearAll(){
		MeettingReceiptDialog dialog = new MeettingReceiptDialog(context, false);
		dialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {
			
			@Override
			public void clickdo(String text) {
				clearDraft();
			}
		});
		dialog.show();
		dialog.setTitle("是否确认清空草稿箱?");
		dialog.setApprovaleditHinte();
		dialog.sure_tv.setText(getString(R.string.ok));
	}
	
	/**
	 * 清空草稿箱
	 */
	private void clearDraft() {
		// The clear request is only sent when rows are loaded; on an empty list confirming does
		// nothing.
		if(list.size() != 0 && !list.isEmpty()){
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", Login_util.getInstance().getToken(this));
			mPresenter.sendHttpRequest(params, HttpAddress.DELETE_ALL_WORKFLOW, WorkFlow_HttpRequestType.CODE_WORKFLOW_DRAFT_CLEAR, "正在清空");
		}
	}
	
	private void initListener() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions from the pull-to-refresh list count its header row first, hence the
				// minus one to index list.
				jumpToDetail(position - 1);
			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				showDeleteDialog(position - 1);
				return true;
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						WorkFLowDraftBoxActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull-down replaces the rows, so the response clears list first.
				isLoadMore = false;
				refresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						WorkFLowDraftBoxActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull-up appends the next page to the current rows.
				isLoadMore = true;
				loadMore();
			}
		});
	}

	/**
	 * 跳到详情
	 * 
	 * @param position
	 */
	protected void jumpToDetail(int position) {
		// Saved for onActivityResult, which removes this row when the detail screen returns
		// RESULT_OK.
		mPosition = position;
		WorkFlowActionInfo info = list.get(position);
		Intent intent = new Intent(context, WorkFlowAddNew.class);
		intent.putExtra("workflow_action_id", info.getWorkflow_action_id());
		// Request code 1 is the only one onActivityResult handles.
		startActivityForResult(intent, 1);
	}

	/**
	 * 删除草稿箱的流程
	 * 
	 * @param position
	 */
	private void deleteDraft(int position) {
		// Only the action id is sent; the row stays in list until onSuccess reports the delete as
		// done.
		WorkFlowActionInfo entity = list.get(position);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("workflow_action_id", entity.getWorkflow_action_id());
		mPresenter.sendHttpRequest(params,HttpAddress.WORK_FLOW_DELETE,WorkFlow_HttpRequestType.CODE_WORKFLOW_DRAFT_DELETE,"正在删除...");
	}
	
	/**
	 * 显示popupWindow
	 * @param array
	 * @param v
	 */
	private void showPopuWindow(final String[] array, final View v) {
		// Callers pass DrawableCenterCheckedTextView views; the checked-state casts below would
		// fail on any other TextView.
		if (v instanceof TextView) {
			((TextView)v).setTextColor(getResources().getColor(R.color.pager_indicator_color));

			ListView popuList = new ListView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			popuList.setLayoutParams(params);
			LinearLayout layout = new LinearLayout(this);
			layout.addView(popuList);
			// The full-screen window has a black layer at alpha 100 of 255 that dims the screen
			// below the anchor, with the white list on top.
			layout.setBackgroundColor(Color.parseColor("#000000"));
			layout.getBackground().setAlpha(100);
			final PopupWindow mPopupWindow = new PopupWindow(layout,
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			popuList.setBackgroundColor(getResources().getColor(R.color.white));
			popuList.setCacheColorHint(getResources().getColor(R.color.transparent));
			popuList.setAdapter(new MyRecordFlowAdapter2(this,array,((android.widget.TextView)v).getText().toString()));
			popuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					((android.widget.TextView) v).setText(parent.getItemAtPosition(
							position).toString());
					// Both headers can use this popup. A step choice refetches with a new filter;
					// a time choice re-sorts the loaded rows and is stored in timeSelect so later
					// responses keep that order.
					if (v.getId() == R.id.cost_step_textview) {
						onFlowClick(position);
					}else if(v.getId() == R.id.cost_time_textview){
						onTimeClick(position);
						timeSelect = position;
					}
					// Redraws after onTimeClick has reordered list in place.
					adapter.notifyDataSetChanged();
					mPopupWindow.dismiss();
				}
			});

			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setTouchable(true);
			// A background drawable is set so touches outside the window and the back key can
			// dismiss it; the dismiss listener then restores the header's colour and unchecked
			// state.
			mPopupWindow.setBackgroundDrawable(new ColorDrawable());
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					 ((TextView) v).setTextColor(getResources().getColor(
					 R.color.notice_deep_gray));
					 ((DrawableCenterCheckedTextView) v).setChecked(false);
				}
			});
			// Opens under the divider line below the headers, then marks the header checked while
			// the popup is shown.
			mPopupWindow.showAsDropDown(horizontal_line);
			 ((DrawableCenterCheckedTextView) v).setChecked(true);
			mPopupWindow.update();
		}
	}
	
	private void showPopuWindow(List<ComonKeyValueEntity> list,final View v) {
		if (v instanceof TextView) {
			((TextView)v).setTextColor(getResources().getColor(R.color.pager_indicator_color));
			ListView popuList = new ListView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			popuList.setLayoutParams(params);
			LinearLayout layout = new LinearLayout(context);
			layout.addView(popuList);
			layout.setBackgroundColor(Color.parseColor("#000000"));
			layout.getBackground().setAlpha(100);
			final PopupWindow mPopupWindow = new PopupWindow(layout,
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			popuList.setBackgroundColor(getResources().getColor(R.color.white));
			popuList.setDivider(null);
			popuList.setCacheColorHint(getResources().getColor(R.color.transparent));
			// This local adapter only feeds the popup and hides the field adapter of the draft
			// list.
			MyRecordFlowAdapter adapter = new MyRecordFlowAdapter(context,list,((TextView) v).getText().toString());
			popuList.setAdapter(adapter);
			popuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					((TextView) v).setText(((ComonKeyValueEntity)parent.getItemAtPosition(position)).getName());
					// Only the flow filter uses this popup, so any pick refetches with the new
					// type_id.
					onFlowClick(position);
					mPopupWindow.dismiss();
				}
			});
			// Tapping the dimmed area around the list closes the popup.
			layout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
			});

			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable());
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					 ((TextView) v).setTextColor(getResources().getColor(
					 R.color.notice_deep_gray));
				}
			});
			//当数据超过4行时，让listview滚动
			popuList.measure(0, 0);
			// A ListView measured with an unspecified height reports the height of a single row,
			// so this is one row's height.
			int height = popuList.getMeasuredHeight();
			if(list.size() > 4){ 
				// For example, 6 flows with 40 px rows give a 160 px list that shows four rows and
				// scrolls the rest; with 4 or fewer entries the list wraps its content.
				params.height = height * 4;
				popuList.setLayoutParams(params);
			}
			mPopupWindow.showAsDropDown(horizontal_line);
			mPopupWindow.update();
		}
	}

	/**
	 * 流程
	 * 
	 * @param position
	 */
	private void onFlowClick(int position) {
		// Clearing drops the paging bounds and the stored order, so the filtered request starts
		// from the newest drafts; onSuccess then reapplies the order from timeSelect.
		paramsMap.clear();
		// The all-flows entry sends type_id -1.
		paramsMap.put("type_id", stepList.get(position).getValue());
		isLoadMore = false;
		getDraftData();
	}

	/**
	 * 时间
	 * 
	 * @param position
	 */
	private void onTimeClick(int position) {
		// Sorts list in place and records the matching order in paramsMap, which loadMore reads to
		// choose its cursor.
		switch (position) {
		case 0:
			Collections.sort(list, ascComparator);
			paramsMap.put("order", "action_id_asc");
			break;
		case 1:
			Collections.sort(list, descComparator);
			paramsMap.put("order", "action_id_desc");
			break;
		default:
			break;
		}
	}

	// Compares add_time parsed as a long, oldest first: times 200 and 100 return 1, so 100 sorts
	// first. A missing or non-numeric add_time throws NumberFormatException.
	private Comparator<WorkFlowActionInfo> ascComparator = new Comparator<WorkFlowActionInfo>() {

		@Override
		public int compare(WorkFlowActionInfo entity1, WorkFlowActionInfo entity2) {
			return Long.parseLong(entity1.getAdd_time()) > Long
					.parseLong(entity2.getAdd_time()) ? 1 : Long.parseLong(entity1.getAdd_time()) < Long
					.parseLong(entity2.getAdd_time()) ? -1 : 0;
		}
	};

	// Reverse of ascComparator, newest add_time first.
	private Comparator<WorkFlowActionInfo> descComparator = new Comparator<WorkFlowActionInfo>() {
		@Override
		public int compare(WorkFlowActionInfo entity1, WorkFlowActionInfo entity2) {
			return Long.parseLong(entity1.getAdd_time()) < Long
					.parseLong(entity2.getAdd_time()) ? 1 : Long.parseLong(entity1.getAdd_time()) > Long
					.parseLong(entity2.getAdd_time()) ? -1 : 0;
		}
	};

	/**
	 * 下拉刷新
	 */
	public void refresh() {
		// Blank bounds drop any cursor left by loadMore, so the first page is fetched.
		paramsMap.put("max_action_id", "");
		paramsMap.put("min_action_id", "");
		getDraftData();
	}

	/**
	 * 上拉加载
	 */
	public void loadMore() {
		// With no rows, no cursor is set and the previous bounds are sent unchanged.
		if (list.size() > 0) {
			WorkFlowActionInfo lastEntity = list.get(list.size() - 1);
			String lastFlow_action_id = lastEntity.getWorkflow_action_id();// 流程id
			if ("action_id_asc".equals(paramsMap.get("order"))) {
				// Sorted oldest first here, but getDraftData always asks newest first: the next
				// page lies below the first (oldest) row.
				paramsMap.put("max_action_id", "");
				paramsMap.put("min_action_id", list.get(0).getWorkflow_action_id());
			} else {
				paramsMap.put("max_action_id", "");
				// In descending order the last row gives the cursor; for example, a last id of 57
				// sends min_action_id 57.
				paramsMap.put("min_action_id", lastFlow_action_id);
			}
		}
		getDraftData();
	}

	/**
	 * 显示删除的草稿箱的流程
	 * 
	 * @param location
	 */
	public void showDeleteDialog(final int location) {
		final String[] items = new String[] { "删除" };
		listItemDialog = new ListItemDialog(context);
		listItemDialog.setNoTitle();
		listItemDialog.setCanceledOnTouchOutside(true);
		// The back key dismisses the dialog; returning false still lets the dialog handle the key
		// itself.
		listItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					listItemDialog.dismiss();
				}
				return false;
			}
		});
		listItemDialog.setItems(items, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Remembered so the row is removed only once request CODE_WORKFLOW_DRAFT_DELETE reports success.
				delPosition = location;
				deleteDraft(location);
				listItemDialog.dismiss();
			}
		}, R.color.red);
		listItemDialog.show();
	}

	
	@Override
	public void showLoading(String msg) {
		// Keeps a refresh that is already running from being started again.
		if (!listview.isRefreshing()) {
			listview.setRefreshing();
		}
	}

	@Override
	public void hideLoading() {
		// Handler() binds to the calling thread's Looper, so this must run on a thread that has
		// one, such as the main thread; the header closes half a second later.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				listview.onRefreshComplete();
			}
		}, 500);
	}

	@Override
	public void init() {
		setTitle("草稿箱");
		cost_time_textview.setText("填写时间 ↓");
		// Extras may be absent; then only the all-flows entry is offered.
		Bundle bundle = getIntent().getExtras();
		paramsMap = new HashMap<String, Object>();
		stepList = new ArrayList<ComonKeyValueEntity>();
		ComonKeyValueEntity allEntity = new ComonKeyValueEntity();
		allEntity.setName("全部流程");
		allEntity.setValue("-1");
		stepList.add(allEntity);
		if (bundle != null) {
			@SuppressWarnings("unchecked")
			ArrayList<ComonKeyValueEntity> allFlowList = (ArrayList<ComonKeyValueEntity>) bundle
					.getSerializable("allFlowList");
			if(allFlowList != null && !allFlowList.isEmpty()){
				stepList.addAll(allFlowList);
			}
		}
		timeArray = getResources().getStringArray(R.array.cost_write_time_array);
		saveArray = getResources().getStringArray(R.array.cost_save_array);
		list = new ArrayList<WorkFlowActionInfo>();
		adapter = new WorkFlowDraftBoxAdapter(this, list);
		listview.setAdapter(adapter);
	}
	
	@Override
	public void setPresenter(ImplWorkFlowPresenter presenter) {
		mPresenter = presenter;
		// Attaches this view so the presenter can report results here.
		mPresenter.attachView(this);
	}

	@Override
	public void onSuccess(int type, String result) {
		hideLoading();
		switch (type) {
		case WorkFlow_HttpRequestType.CODE_WORKFLOW_DRAFT_LIST:
			WorkFlowMyRecordListResult resultEntity = CostUtil.prase(result, WorkFlowMyRecordListResult.class);
			if(resultEntity != null){
				// Code "0" means success; any other code goes to ShowServiceMessage and leaves the
				// rows unchanged.
				if("0".equals(resultEntity.getCode())){
					ArrayList<WorkFlowActionInfo> action_list = resultEntity.getData().getAction_list();
					if (!isLoadMore) {
						list.clear();
					}
					list.addAll(action_list);
					// Re-sorts the merged rows by the chosen time order and writes that order into
					// paramsMap for the next loadMore.
					onTimeClick(timeSelect);
					// An empty result shows the failure image and text in place of the list.
					if (list != null && list.size() != 0) {
						listview.setFailureLoadBg(R.color.transparent, "");
					} else {
						listview.setFailureLoadBg(R.drawable.pub_fauseload_icon,
								getString(R.string.falseload_text));
					}
					adapter.notifyDataSetChanged();
				}else{
					ShowServiceMessage.Show(context, resultEntity.getCode());
				}
			}
			break;
			
		case WorkFlow_HttpRequestType.CODE_WORKFLOW_DRAFT_DELETE:
			BaseResultEntity delEntity = CostUtil.prase(result, BaseResultEntity.class);
			if(delEntity != null){
				if("0".equals(delEntity.getCode())){
					// Removes the row stored by showDeleteDialog instead of reloading the list.
					if (delPosition != -1) {
						list.remove(delPosition);
					}
					adapter.notifyDataSetChanged();
					Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case WorkFlow_HttpRequestType.CODE_WORKFLOW_DRAFT_CLEAR:
			CommonResult clearEntity = CostUtil.prase(result, CommonResult.class);
			if(clearEntity != null){
				if("0".equals(clearEntity.getCode())){
					Toast.makeText(this, "清空完毕", Toast.LENGTH_SHORT).show();
					// Clearing paramsMap also drops the flow filter and paging bounds, so the next
					// load starts unfiltered from the top.
					paramsMap.clear();
					list.clear();
					adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

	@Override
	public void onSuccess(String result, TextView textView) {
		
	}
	
	@Override
	public void onFailed(String result, int code) {
		hideLoading();
		// 408 is treated as a timeout; any other code is passed to ShowServiceMessage as text.
		if(code == 408){
			ToastUtils.showShort(this, "请求超时,请检查网络连接");
		}else{
			ShowServiceMessage.Show(this, code + "");
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Sent on every back press, after super has handled the key.
		Intent intent = new Intent("com.cn.example.Broadcaset");
		sendBroadcast(intent);
		// onDestroy repeats this detach; nulling the field means detachView runs only once.
		if(mPresenter != null){
			mPresenter.detachView(this);
			mPresenter = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mPresenter != null){
			mPresenter.detachView(this);
			mPresenter = null;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				// Removes the draft opened in jumpToDetail, using the index saved there.
				list.remove(mPosition);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	}

}
