/*
 * Lists application records fetched from the server in a pull-to-refresh list. It supports
 * filtering by flow and state, sorting by time, paging, withdrawing a record and opening a
 * record's detail form. Filters and paging cursors build up in paramsEntity, which getRecordData
 * posts; the reply is merged into list, rows with a repeated flow_action_id are dropped, and the
 * rest are re-sorted by add_date and shown through the adapter. isLoadMore chooses whether new
 * rows are prepended (refresh) or appended (next page). paramsEntity is created in setMyListener
 * and list in initAdapter, so both must run before any fetch.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.apply_cost.adapter.MyRecordAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ApplyMenuStateEntity2;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.GetRecordParamsEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.HasApplyResult2;
import cn.com.pelrovio.projectk.act.apply_cost.entity.SearchFlowResult;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

@SuppressLint({"NewApi", "SimpleDateFormat"}) 
public class MyRecordFragment extends BaseCostRecordFragment {
	// Backing rows for mAdapter; every change below is followed by notifyDataSetChanged or an
	// adapter call so the view stays in step.
	ArrayList<ApplyMenuStateEntity2> list;
	private ListItemDialog listItemDialog;
	private GetRecordParamsEntity paramsEntity;
	@Override
	public void initData() {
		super.initData();
		// Labels for the state filter, whose positions 0 to 3 match the cases in onStateClick.
		stateArray = getResources().getStringArray(R.array.cost_state_array);
	}
	@Override
	public void setMyListener() {
		super.setMyListener();
		mListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// The pressed row view and position are kept so rebackApply can later hand the
				// same view to mAdapter.deleteItem.
				MyRecordFragment.this.v = view;
				clicked_position = position;
				showDeleteDialog(position);
				// Returning true consumes the long press, so a normal item click does not fire as
				// well.
				return true;
			}
		});
		// Request parameters are first created here, not in initData.
		paramsEntity = new GetRecordParamsEntity(mContext, false);
	}

	private void getRecordData() {
		// On a refresh, old paging cursors are cleared only if rows are already shown; a load-more
		// keeps the cursor set by loadMore.
		if(!isLoadMore){
			mSrl.setRefreshing(true);
			if(list.size()>0){
				paramsEntity.clearData();
			}
		}
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = HttpHelpers.paresCostPremote(paramsEntity);
		httpHelperBean.url = HttpAddress.GET_HAS_APPLY_COST;
		httpHelperBean.isParse = false;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressBar_util.stopProgressDialog();
				mSrl.setRefreshing(false);
				String result =  responseInfo.result;
				// If the body is null or fails to parse, only the refresh spinner and progress
				// dialog are stopped.
				if(result != null){
					Log.i("财务申请记录", ""+result);
					HasApplyResult2 resultEntity = CostUtil.prase(result,HasApplyResult2.class);
					if(resultEntity !=null){
						if("0".equals(resultEntity.getCode())){
							pre_size = list.size();
							ArrayList<ApplyMenuStateEntity2> action_list =  resultEntity.getData().getAction_list();
							// A refresh puts the new rows in front of the old ones, and a
							// load-more adds them at the end. Because the duplicate pass keeps the
							// earliest copy, a refreshed row replaces the old row with the same
							// id.
							if(!isLoadMore){
								if(list.size()>0){
									list.addAll(0, action_list);
								}else{
									list.addAll(action_list);
								}
							}else{
								list.addAll(action_list);
							}
							// drop entries with a duplicate flow_action_id
							for (int i = 0; i < list.size(); i++) {
								for (int j = list.size() - 1; j > i; j--) {
									if (list.get(i).getFlow_action_id().equals(
											list.get(j).getFlow_action_id())) {
										list.remove(j);
									}
								}
							}
							// Re-sorts the merged list by add_date in the chosen direction and
							// resets the order parameters for the next request.
							onTimeClick(timeSelect);
							if(list ==null ||list.size() == 0){
								mProgressBar.setVisibility(View.GONE); 
								mLoadMoreButton.setVisibility(View.GONE);
							}
							// setInfo runs only when the server sent no new rows but older rows
							// are still shown.
							if(list.size()>0&&action_list.isEmpty()){
								setInfo(list);
							}
							if(list.size()>0){
								showDatas();
							}else{
								setNoDatas();
							}
							mAdapter.notifyDataSetChanged();
							// After a load-more that began with more than 5 rows, it scrolls to
							// the last row shown before the load. This is posted 100 ms later, and
							// if getChildAt returns null nothing scrolls.
							if (pre_size > 5 && isLoadMore) {
								mHandler.postDelayed(new Runnable() {
									public void run() {
										View view = mListview.getChildAt(pre_size - 1);
										if (view != null){
											smoothScrollToPosition(0, view.getTop());
										}
									}
								}, 100);
							}
							isLoadMore = false;
							mProgressBar.setVisibility(View.GONE);
							// The load-more button is hidden while fewer than 8 rows are shown.
							mLoadMoreButton.setVisibility(list.size() < 8 ? View.GONE
									: View.VISIBLE); 
						}else{
							// A non-"0" code ends a pending load-more and shows the server message
							// for that code.
							endFailedLoadMore();
							ShowServiceMessage.Show(mContext, resultEntity.getCode());
						}
					}
					
				}
			}
			
			@Override
			public void onFailure(HttpException error, String msg) {
				mSrl.setRefreshing(false);
				ProgressBar_util.stopProgressDialog();
				endFailedLoadMore();
				Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		});
	}
	// Does nothing unless a load-more is pending. It then restores the button, using the same
	// 8-row rule as the success path.
	private void endFailedLoadMore() {
		if (isLoadMore) {
			isLoadMore = false;
			mProgressBar.setVisibility(View.GONE);
			mLoadMoreButton.setVisibility(list.size() < 8 ? View.GONE : View.VISIBLE);
		}
	}
	@Override
	public void onFlowClick(int position) {
		// With no network, the list and filters are left untouched.
		if(checkNetWork()){
			list.clear();
			paramsEntity.clearData();
			// Changing the flow drops all rows and cursors, so the fetch below starts from the
			// first page of that flow.
			paramsEntity.setFlow_id(stepList.get(position).getFlow_id());
			isLoadMore = false;
			mLoadMoreButton.setText("加载更多...");
			getRecordData();
		}
		
	}

	@Override
	public void onStateClick(int position) {
		switch (position) {
		case 0:
			// Positions map to active values "", "0", "1" and "2". Any other position keeps the
			// current value but still causes a refetch.
			paramsEntity.setActive("");
			
			break;
		case 1:
			paramsEntity.setActive("0");
			break;
		case 2:
			paramsEntity.setActive("1");
			break;
		case 3:
			paramsEntity.setActive("2");
			break;

		default:
			break;
		}
		// The state filter above is stored even when there is no network, so the next fetch uses
		// it.
		if(checkNetWork()){
			isLoadMore = false;
			list.clear();
			paramsEntity.clearData();
			mSrl.setRefreshing(true);
			mLoadMoreButton.setText("加载更多...");
			getRecordData();
		}
	}

	@Override
	public void onTimeClick(int position) {
		// Sorts the rows already loaded and sets the order that later requests send. Only
		// positions 0 (ascending) and 1 (descending) have any effect.
		switch (position) {
		case 0:
			Collections.sort(list, ascComparator);
			paramsEntity.setAscOrDesc("asc");
			paramsEntity.setOrder("action_id_asc");
			break;
		case 1:
			Collections.sort(list, descComparator);
			paramsEntity.setAscOrDesc("desc");
			paramsEntity.setOrder("action_id_desc");
			break;
		default:
			break;
		}
	}
	// Compares add_date as a number. A null or non-numeric add_date throws NumberFormatException
	// while sorting.
	Comparator<ApplyMenuStateEntity2> ascComparator = new Comparator<ApplyMenuStateEntity2>() {

		@Override
		public int compare(
				ApplyMenuStateEntity2 lhs, ApplyMenuStateEntity2 rhs) {
			return Long.parseLong((lhs.getAdd_date())) > Long.parseLong((rhs.getAdd_date())) ? 1
					: Long.parseLong((lhs.getAdd_date())) < Long
							.parseLong((rhs.getAdd_date())) ? -1 : 0;
		}
	};
	// The reverse of ascComparator: a larger add_date sorts first.
	Comparator<ApplyMenuStateEntity2> descComparator = new Comparator<ApplyMenuStateEntity2>() {

		@Override
		public int compare(
				ApplyMenuStateEntity2 lhs,
				ApplyMenuStateEntity2 rhs) {
			return Long.parseLong((lhs.getAdd_date())) > Long.parseLong((rhs.getAdd_date())) ? -1
					: Long.parseLong((lhs.getAdd_date())) < Long.parseLong((rhs.getAdd_date())) ? 1
							: 0;
		}
	};
	
	// Asks the server to withdraw the record at position, sending its flow_action_id and the login
	// token.
	private void rebackApply(final int position) {
		final ApplyMenuStateEntity2 entity = list.get(position);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token",Login_util.getInstance().getToken(mContext));
		params.put("flow_action_id", entity.getFlow_action_id());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.REBACK_APPLY;
		httpHelperBean.isParse = false;
		ProgressBar_util.startProgressDialog(true, mContext);
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responese) {
				ProgressBar_util.stopProgressDialog();
				if (responese != null) {
					String result = responese.result;
					System.out.println(result);
					BaseResultEntity resultEntity = CostUtil.prase(result,BaseResultEntity.class);
					if (resultEntity == null) {
						return;
					}
					if("0".equals(resultEntity.getCode())){
						Toast.makeText(mContext, "撤回成功", Toast.LENGTH_SHORT).show();
						// The row is removed through the adapter with the view kept from the long
						// press, not by reloading.
						mAdapter.deleteItem(v, position);
					}else{
						ShowServiceMessage.Show(mContext, resultEntity.getCode());
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressBar_util.stopProgressDialog();
				Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	// Fetches the full record and opens the form Activity for its flow type, with member_identity
	// set to 1.
	@Override
	public void searchFlowDetail(int position) {
		final ApplyMenuStateEntity2 entity = list.get(position);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(mContext));
		params.put("flow_action_id", entity.getFlow_action_id());
		params.put("member_identity", 1);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.SEARCH_FLOW_DETAIL;
		httpHelperBean.isParse = false;
		ProgressBar_util.startProgressDialog(true, mContext);
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responese) {
				ProgressBar_util.stopProgressDialog();
				if (responese != null) {
					String result = responese.result;
					System.out.println(result==null?"":result);
					SearchFlowResult resultEntity = CostUtil.prase(result,SearchFlowResult.class);
					if(resultEntity != null){
						if("0".equals(resultEntity.getCode())){
							// flow_type_id selects the Activity class; a null result means the
							// type has no form, and the user gets a toast.
							Class<?> clz = ResourcesCalssMap.getMenuClass(resultEntity.getData().getAction_info().getFlow_type_id());
							if(clz!=null){
								Bundle b = new Bundle();
								b.putSerializable("ActionInfoEntity", resultEntity.getData().getAction_info());
								// showWhichButtom "0" and request code 999 are handed to the
								// opened form; its result returns through onActivityResult with
								// that code.
								b.putString("showWhichButtom", "0");
								LogUtils.erroLog("clz:", clz.toString());
								b.putString("flow_action_id", resultEntity.getData().getAction_info().getFlow_action_id());
								Intent intent = new Intent(mContext,clz);
								intent.putExtras(b);
								startActivityForResult(intent, 999);
								ActivityTransitionUtils.slideHorizontalEnter(getActivity());
							}else{
								Toast.makeText(mContext, "未知表单类型",Toast.LENGTH_SHORT).show();
							}
						}
					}
					
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressBar_util.stopProgressDialog();
				Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		});

	}
	@Override
	protected void initAdapter() {
		// list is created here and passed to MyRecordAdapter, so this must run before any fetch or
		// listener touches list.
		list = new ArrayList<ApplyMenuStateEntity2>();
		mAdapter = new MyRecordAdapter(mContext, list);
	}
	@Override
	protected void getDataFromServer() {
		// Sets the paging cursor from the last row's flow_action_id: the max id in ascending order
		// or the min id in descending order. With no rows, all cursors are cleared.
		if (list.size() > 0) {
			ApplyMenuStateEntity2 lastEntity = list.get(list.size() - 1);
			String lastFlow_action_id = lastEntity.getFlow_action_id();
			if ("asc".equals(paramsEntity.getAscOrDesc())) {
				paramsEntity.setMax_audit_id(lastFlow_action_id);
				paramsEntity.setMin_audit_id("");
			} else if ("desc".equals(paramsEntity.getAscOrDesc())) {
				paramsEntity.setMax_audit_id("");
				paramsEntity.setMin_audit_id(lastFlow_action_id);
			}

		}else{
			paramsEntity.clearData();
		}
		getRecordData();
		
	}
	// Removes the first row whose flow_action_id matches. The break right after remove stops the
	// for-each iterator from throwing ConcurrentModificationException.
	@Override
	protected void notifyApdater(String flow_action_id) {
		for (ApplyMenuStateEntity2 entity2 : list) {
			if(entity2.getFlow_action_id().equals(flow_action_id)){
				list.remove(entity2);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	}
	@Override
	public void loadMore() {
		// Same cursor rule as getDataFromServer. With an empty list the previous cursor values are
		// kept.
		if (list.size() > 0) {

			ApplyMenuStateEntity2 lastEntity = list.get(list.size() - 1);
			String lastFlow_action_id = lastEntity.getFlow_action_id();
			if ("asc".equals(paramsEntity.getAscOrDesc())) {
				paramsEntity.setMax_audit_id(lastFlow_action_id);
				paramsEntity.setMin_audit_id("");
			} else if ("desc".equals(paramsEntity.getAscOrDesc())) {
				paramsEntity.setMax_audit_id("");
				paramsEntity.setMin_audit_id(lastFlow_action_id);
			}

		}

		// Setting isLoadMore makes getRecordData append the results and skip clearing the cursor
		// set just above.
		isLoadMore = true;
		mProgressBar.setVisibility(View.VISIBLE);
		mLoadMoreButton.setVisibility(View.GONE);
		getRecordData();
	}
	// Shows a one-item "withdraw" menu for the long-pressed row. Choosing it calls rebackApply
	// with the position captured at the long press.
	public void showDeleteDialog(final int location) {
		String[] items = { "撤回" };
		listItemDialog = new ListItemDialog(mContext);
		listItemDialog.setNoTitle();
		listItemDialog.setCanceledOnTouchOutside(true);
		listItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() { 
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					listItemDialog.dismiss();
				}
				// Returning false lets the dialog's default key handling continue after the
				// back-key dismiss.
				return false;
			}
		});

		listItemDialog.setItems(items, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) { 
				rebackApply(location);
				listItemDialog.dismiss();
			}
		}, R.color.gray_c1);
		listItemDialog.show();
	}
}
