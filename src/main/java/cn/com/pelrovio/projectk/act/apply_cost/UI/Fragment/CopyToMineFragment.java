/*
 * Loads a paged list of records from the COST_COPY_TO_MINE endpoint into a list shown by
 * ApplyRecordAdapter, and opens a detail form when a record is tapped. initData builds one shared
 * params map (order, token, page) that getData sends with every request. Flow and state selections
 * change flow_id or active in that map, reset paging and clear the list. Time selection only
 * rewrites order and re-sorts what is already loaded. loadMore and getDataFromServer both end in
 * getData, where isLoadMore decides whether the refresh spinner starts and whether the view
 * scrolls after appending.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.apply_cost.adapter.ApplyRecordAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ApplyMenuStateEntity2;
import cn.com.pelrovio.projectk.act.apply_cost.entity.GetRecordParamsEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.HasApplyResult2;
import cn.com.pelrovio.projectk.act.apply_cost.entity.SearchFlowResult;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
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

/**
 * 抄送给我的fragment
 */

@SuppressLint({ "NewApi", "SimpleDateFormat" })
public class CopyToMineFragment extends BaseCostRecordFragment {

	private GetRecordParamsEntity paramsEntity;
	// initAdapter hands this same instance to the adapter, so it must be assigned before
	// initAdapter runs and is only cleared or appended to, never replaced.
	private ArrayList<ApplyMenuStateEntity2> list;

	// Next page to request. Only a flow or state selection resets it to 1. It advances after each
	// successful response that carries an action list, even an empty one.
	private int page = 1;

	// Shared request map: flow_id and active persist once set, page is overwritten before each
	// request, and order is rewritten by onTimeClick after each successful load.
	HashMap<String, Object> params;


	@Override
	public void initData() {
		super.initData();
		list = new ArrayList<ApplyMenuStateEntity2>();
		params=new HashMap<String, Object>();
		stateArray = getResources().getStringArray(R.array.cost_state_array);
		paramsEntity = new GetRecordParamsEntity(mContext, false);
		
		params.put("order", "action_id_desc");
		params.put("token", Login_util.getInstance().getToken(mContext));
		// Only seeds the map; getData puts the current page again before every request.
		params.put("page", page);
	}

	@Override
	public void setMyListener() {
		super.setMyListener();

	}

	/**
	 * 请求服务器数据接口
	 */
	private void getData() {

		// A load-more shows its own progress bar from loadMore, so the pull-to-refresh spinner
		// starts only for first loads and refreshes.
		if (!isLoadMore) {
			mSrl.setRefreshing(true);
		}
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		Log.i("page", "" + page);
		// The map holds a boxed copy of page, so the current value must be put again here or the
		// old page number would be sent.
		params.put("page", page);
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.COST_COPY_TO_MINE;
		httpHelperBean.isParse = false;

		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mSrl.setRefreshing(false);
						ProgressBar_util.stopProgressDialog();
						String result = responseInfo.result;
						if (result != null) {
							Log.i("抄送给我的", "" + result);
							HasApplyResult2 resultEntity = CostUtil.prase(
									result, HasApplyResult2.class);
							if (resultEntity != null) {
								if ("0".equals(resultEntity.getCode())) {
									ArrayList<ApplyMenuStateEntity2> action_list = resultEntity
											.getData().getAction_list();
									// Row count before this page is appended; the delayed scroll
									// below uses it to find the child view at pre_size - 1.
									pre_size = list.size();
									// A null action_list leaves page unchanged, so the same page
									// number is requested again next time.
									if (action_list != null) {
										page++;
										if (action_list.size() > 0)
											list.addAll(action_list);
									}
									
									// An empty list hides both load-more controls; a non-empty
									// list whose latest page came back empty calls setInfo, e.g.
									// 12 rows loaded and an empty action_list.
									if (list == null || list.size() == 0) {
										mProgressBar.setVisibility(View.GONE);
										mLoadMoreButton
												.setVisibility(View.GONE);
									} else if (list.size() > 0
											&& action_list != null && action_list.isEmpty())
										setInfo();

									// Re-sorts the whole list, including the rows just appended,
									// and rewrites order in params; with timeSelect 0 the list
									// ends oldest first and the next request sends action_id_asc.
									onTimeClick(timeSelect);
									if (list.size() > 0)
										showDatas();
									else
										setNoDatas();
									adapter.notifyDataSetChanged();

									// Only after a load-more with more than 5 rows already shown:
									// waits 100 ms, then scrolls by the top of the child view at
									// index pre_size - 1. getChildAt counts only visible children,
									// so the view can be null, and then nothing scrolls.
									if (pre_size > 5 && isLoadMore) {
										mHandler.postDelayed(new Runnable() {

											@Override
											public void run() {
												View view = mListview
														.getChildAt(pre_size - 1);
												if (view != null) {
													smoothScrollToPosition(0,
															view.getTop());
												}
											}
										}, 100);
									}
									// Restores the button, then hides it again for fewer than 8
									// rows; a first page of 5 rows shows no load-more button.
									isLoadMore = false;
									mProgressBar.setVisibility(View.GONE);
									mLoadMoreButton.setVisibility(View.VISIBLE);
									if (list.size() < 8)
										mLoadMoreButton.setVisibility(View.GONE);
								} else {
									// A non-zero code undoes any load-more UI state and shows the
									// server message for that code.
									resetLoadMoreState();
									ShowServiceMessage.Show(mContext,
											resultEntity.getCode());
								}
							}
						} else
							Toast.makeText(mContext, "数据异常,请稍后再试",
									Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mSrl.setRefreshing(false);
						ProgressBar_util.stopProgressDialog();
						resetLoadMoreState();
						Toast.makeText(mContext, "网络连接失败，请稍后再试",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	// 处理搜索功能
	/**
	 * 流程选择的回调
	 * 
	 * @param position
	 */
	@Override
	public void onFlowClick(int position) {
		// Starts over from page 1 with an empty list; any active filter already in params is kept.
		if (checkNetWork()) {
			page = 1;
			params.put("flow_id", stepList.get(position)
					.getFlow_id()
					+ "");
			isLoadMore = false;
			list.clear();
			mLoadMoreButton.setText("加载更多...");
			getData();
		}

	}

	/**
	 * 搜索列表状态选择的回调
	 * 
	 * @param position
	 */
	@Override
	public void onStateClick(int position) {
		// Positions 0 to 3 send active as "", "0", "1" and "2". Any other position keeps the
		// previous active value but still reloads from page 1. The value is written even without
		// network, so it applies to the next request.
		paramsEntity.clearData();
		switch (position) {
		case 0:// 全部
			params.put("active", "");
			break;
		case 1:
			params.put("active", "0");
			break;
		case 2:
			params.put("active", "1");
			break;
		case 3:
			params.put("active", "2");
			break;

		default:
			break;
		}

		if (checkNetWork()) {
			page = 1;
			isLoadMore = false;
			list.clear();
			mLoadMoreButton.setText("加载更多...");
			getData();
		}
	}

	/**
	 * 按照时间排序
	 * 
	 * @param position
	 */
	@Override
	public void onTimeClick(int position) {
		// Only positions 0 and 1 change anything. The loaded list is sorted at once, while the new
		// order value reaches the server only with the next getData call.
		switch (position) {
		case 0:// 时间正序
			Collections.sort(list, ascComparator);
			params.put("order", "action_id_asc");
			break;
		case 1:// 时间降序
			Collections.sort(list, descComparator);
			params.put("order", "action_id_desc");
			break;
		}

	}

	
	
	@Override
	public void searchFlowDetail(int position) {
        ApplyMenuStateEntity2 entity = list.get(position);
        // A local map, so the list request's shared params are left untouched; position indexes
        // list directly and must match the adapter row.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("flow_action_id", entity.getFlow_action_id());
        params.put("member_identity", 1);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SEARCH_FLOW_DETAIL;
        httpHelperBean.isParse = false;
        ProgressBar_util.startProgressDialog(mContext);
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
                new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(
                            ResponseInfo<String> responese) {
                        ProgressBar_util.stopProgressDialog();
                        if (responese != null) {
                            String result = responese.result;
                            System.out.println(result==null?"":result);
                            SearchFlowResult resultEntity = CostUtil
                                    .prase(result, SearchFlowResult.class);
                            if (resultEntity != null
                                    && "0".equals(resultEntity.getCode())) {
                            	// The form screen is chosen by flow_type_id; a type with no mapped
                            	// class shows a toast instead of navigating.
                            	Class<?> clz = ResourcesCalssMap.getMenuClass(resultEntity.getData()
          						  .getAction_info().getFlow_type_id());
            					if (clz != null) {
            					 Bundle b = new Bundle();
                                 b.putSerializable("ActionInfoEntity", resultEntity
                                                 .getData().getAction_info());
                          	   b.putString("showWhichButtom", "4");
                                 LogUtils.erroLog("clz:", clz.toString());
                                 b.putString("flow_action_id", resultEntity.getData().getAction_info().getFlow_action_id());
                                 Intent intent = new Intent(mContext, clz);
                                 intent.putExtras(b);
                                 startActivityForResult(intent, 999);
                                    ActivityTransitionUtils.slideHorizontalEnter(getActivity());
            					} else
            						Toast.makeText(mContext, "未知表单类型",
            								Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException error,
                            String msg) {
                        ProgressBar_util.stopProgressDialog();
                        Toast.makeText(mContext, "网络连接失败",
                                Toast.LENGTH_SHORT).show();
                    }
                });

	}
	
	@Override
	protected void initAdapter() {
		adapter = new ApplyRecordAdapter(mContext, list);

	}

	@Override
	protected void getDataFromServer() {
		getData();

	}

	// Orders by add_date parsed as a long, oldest first. Every add_date must be a decimal number
	// string, since Long.parseLong throws NumberFormatException otherwise.
	Comparator<ApplyMenuStateEntity2> ascComparator = new Comparator<ApplyMenuStateEntity2>() {

		@Override
		public int compare(ApplyMenuStateEntity2 entity1,
				ApplyMenuStateEntity2 entity2) {
			return Long.parseLong(entity1.getAdd_date()) > Long.parseLong(entity2
					.getAdd_date()) ? 1 : Long.parseLong(entity1.getAdd_date()) < Long
					.parseLong(entity2.getAdd_date()) ? -1 : 0;
		}

	};
	// Same key reversed: newest first, and equal dates compare as 0.
	Comparator<ApplyMenuStateEntity2> descComparator = new Comparator<ApplyMenuStateEntity2>() {

		@Override
		public int compare(ApplyMenuStateEntity2 entity1,
				ApplyMenuStateEntity2 entity2) {
			return Long.parseLong(entity1.getAdd_date()) > Long.parseLong(entity2
					.getAdd_date()) ? -1 : Long.parseLong(entity1.getAdd_date()) < Long
					.parseLong(entity2.getAdd_date()) ? 1 : 0;
		}

	};

	// Undoes what loadMore set up, but only while a load-more is in progress; a first load or
	// refresh leaves the controls as they are.
	private void resetLoadMoreState() {
		if (isLoadMore) {
			isLoadMore = false;
			mProgressBar.setVisibility(View.GONE);
			mLoadMoreButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void notifyApdater(String flow_action_id) {
		
	}

	// Sets isLoadMore so getData skips the refresh spinner and the success handler may scroll. A
	// code-0 response, a non-zero code or a network failure clears the flag again.
	@Override
	public void loadMore() {
		mProgressBar.setVisibility(View.VISIBLE);
		mLoadMoreButton.setVisibility(View.GONE);
		isLoadMore = true;
		getData();

	}

}
