/*
 * Shows a pull-to-refresh list of the user's device applications, with filters for flow step,
 * state and time order. A shared paramsMap holds the request filters: token, order, status, an
 * optional flow_type, and page. getRecordData creates it on first use, and the step, state and
 * time callbacks update it, reset to page one and reload. A broadcast of ACTION_REFRESH_LIST also
 * triggers a refresh; the receiver is registered in initData and unregistered in onDestroy.
 * Long-pressing a row offers a withdraw action that posts the row's flow_action_id and removes the
 * row on success; tapping a row opens DeviceApplyInfoActivity.
 */
package cn.com.pelrovio.projectk.act.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment.BaseRecordFragment;
import cn.com.pelrovio.projectk.act.apply_cost.entity.Apply2MeEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.device.adapter.DeviceApplyRecordAdapter;
import cn.com.pelrovio.projectk.act.device.entity.DeviceApplyInfoActivity;
import cn.com.pelrovio.projectk.act.device.entity.GetRecordListDataItemEntity;
import cn.com.pelrovio.projectk.act.device.entity.GetRecordListResultEntity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceApplyRecordFragment extends BaseRecordFragment {

	ArrayList<GetRecordListDataItemEntity> list;

	private ListItemDialog listItemDialog;
	public static final int REQUEST_CODE_FOR_REF = 111;
	public static final String ACTION_REFRESH_LIST = "cn.com.pelrovio.projectk.act.device.intent.action.ACTION_REFRESH_LIST";
	HashMap<String, Object> paramsMap;
	/**
	 * Because page is static, every instance of this fragment shares it, and its value survives
	 * when the fragment is recreated.
	 */
	private static int page = 1;
	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Only the refresh action is acted on; an empty or different action is ignored.
			if (!TextUtils.isEmpty(action)) {
				if (action.equals(ACTION_REFRESH_LIST)) {
					refresh();
				}
			}
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		super.initData();
		list = new ArrayList<GetRecordListDataItemEntity>();
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new DeviceApplyRecordAdapter(context, list);
		listview.setAdapter(adapter);
		stateArray = getResources().getStringArray(R.array.cost_state_array);
		cost_step_textview.setText("全部");
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_REFRESH_LIST);
		// The receiver is registered on context, and onDestroy must unregister it from the same
		// context.
		context.registerReceiver(mRefreshReceiver, filter);
	}

	/***
	 * 得到步骤的数据源
	 */
	@Override
	public void fillStepList() {
		stepArray = getResources().getStringArray(R.array.device_state);
		stepList = new ArrayList<Apply2MeEntity>();
		Apply2MeEntity allEntity = new Apply2MeEntity();
		allEntity.setTitle("全部");
		stepList.add(allEntity);
		// Flow ids are 1-based positions in device_state, so the array's third entry gets "3". The
		// leading 全部 entry has no flow id, which onFlowClick relies on.
		for (int i = 0; i < stepArray.length; i++) {
			Apply2MeEntity temp = new Apply2MeEntity();
			temp.setTitle(stepArray[i]);
			temp.setFlow_id((i + 1) + "");
			stepList.add(temp);
		}

	}

	@Override
	public void setMyListener() {
		super.setMyListener();
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The long-click position is taken to count one leading row before the data, so
				// position - 1 is used as the index into list.
				showDeleteDialog(position - 1);

				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
		});
		isLoadMore = false;
		listview.setRefreshing(false);
	}

	private void getRecordData() {
		// On the first call, the defaults are built: order 1, and status -1, which is what
		// onStateClick position 0 selects.
		if (paramsMap == null) {
			paramsMap = new HashMap<String, Object>();
			paramsMap.put("token", Login_util.getInstance().getToken(context));
			paramsMap.put("order", 1);
			paramsMap.put("status", -1);
		}
		// For example, a load-more from page 3 requests page 4, while any refresh or filter change
		// requests page 1 again.
		if (isLoadMore) {
			page++;
		} else {
			page = 1;
		}
		paramsMap.put("page", page);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = paramsMap;
		httpHelperBean.url = HttpAddress.GET_DEVICE_APPLY_RECORD;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressBar_util.stopProgressDialog();
						listview.onRefreshComplete();
						String result = responseInfo.result;
						// A null body leaves the list unchanged; only the progress dialog and the
						// refresh indicator are cleared.
						if (result != null) {
							GetRecordListResultEntity resultEntity = CostUtil
									.prase(result,
											GetRecordListResultEntity.class);
							if ("0".equals(resultEntity.getCode())) {
								ArrayList<GetRecordListDataItemEntity> action_list = resultEntity
										.getData().getFlow_list();
								// A refresh replaces the rows and a load-more appends them. An
								// empty load-more page keeps the rows, steps the page back and
								// shows a toast.
								if (isLoadMore == false) {
									list.clear();
								}
								if (action_list != null && action_list.size() > 0) {
									list.addAll(action_list);
								} else {
									if (isLoadMore) {
										// Stepping back keeps page pointing at the last page that
										// had rows. If page 4 comes back empty, page returns to 3,
										// so the next load-more asks for 4 again.
										page--;
										ToastUtils
												.showShort(
														context,
														context.getResources()
																.getString(
																		R.string.no_more_data));
									}
								}
								// This re-applies the current time selection. If the stored order
								// does not match timeSelect, it changes the order and issues
								// another request; otherwise it does nothing.
								onTimeClick(timeSelect);

								// An empty list shows the load-failure background and text; a
								// non-empty list clears them to transparent.
								if (list == null || list.size() == 0) {
									listview.setFailureLoadBg(
											R.drawable.pub_fauseload_icon,
											context.getString(R.string.falseload_text));
								} else {
									listview.setFailureLoadBg(
											R.color.transparent, "");
								}
								adapter.notifyDataSetChanged();
							} else {
								ShowServiceMessage.Show(context,
										resultEntity.getCode());
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressBar_util.stopProgressDialog();
						listview.onRefreshComplete();
						if (isLoadMore) {
							page--;
						}
						Toast.makeText(context, "网络连接失败",
								Toast.LENGTH_SHORT).show();
					}
				});

	}

	@Override
	public void onFlowClick(int position) {
		// Only entries built from the array carry a flow id, so tapping 全部 removes flow_type.
		if (stepList.get(position).getFlow_id() != null) {
			// paramsMap is only created by getRecordData, so this handler needs a load to have run
			// first.
			paramsMap.put("flow_type", stepList.get(position).getFlow_id());
		} else {
			paramsMap.remove("flow_type");
		}
		ProgressBar_util.startProgressDialog(context);
		isLoadMore = false;
		getRecordData();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * 点击状态回调
	 */
	@Override
	public void onStateClick(int position) {
		// Positions 0 to 3 map to status -1, 0, 1 and 2. Any other position leaves status
		// unchanged but still reloads page one.
		switch (position) {
		case 0:
			paramsMap.put("status", -1);
			break;
		case 1:
			paramsMap.put("status", 0);
			break;
		case 2:
			paramsMap.put("status", 1);
			break;
		case 3:
			paramsMap.put("status", 2);
			break;
		}
		ProgressBar_util.startProgressDialog(context);
		isLoadMore = false;
		getRecordData();

	}

	/**
	 * 点击时间回调
	 */
	@Override
	public void onTimeClick(int position) {
		switch (position) {
		case 0:
			// Position 0 selects order 1 and position 1 selects order 0. A request is made only
			// when the order actually changes, so tapping the option already in force does
			// nothing.
			if (0 == ((Integer) paramsMap.get("order"))) {
				paramsMap.put("order", 1);

				isLoadMore = false;
				getRecordData();
			}
			break;
		case 1:
			if (1 == ((Integer) paramsMap.get("order"))) {
				paramsMap.put("order", 0);

				isLoadMore = false;
				getRecordData();
			}
			break;
		}

	}

	/**
	 * position is the index into list that was captured when the dialog opened. On success the row
	 * is removed locally without reloading from the server.
	 */
	private void rebackApply(final int position) {
		GetRecordListDataItemEntity entity = list.get(position);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(context));
		params.put("flow_action_id", entity.getFlow_action_id());
		ProgressBar_util.startProgressDialog(context);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DEVICE_REBACK;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressBar_util.stopProgressDialog();
						// Only a server code of "0" removes the row; any other code is passed to
						// ShowServiceMessage and the list stays as it was.
						if (responseInfo != null) {
							String result = responseInfo.result;
							System.out.println(result);
							BaseResultEntity resultEntity = CostUtil.prase(
									result, BaseResultEntity.class);
							if ("0".equals(resultEntity.getCode())) {
								Toast.makeText(context, "撤回成功",
										Toast.LENGTH_SHORT).show();
								list.remove(position);
								adapter.notifyDataSetChanged();
							} else {
								ShowServiceMessage.Show(context,
										resultEntity.getCode());
							}
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressBar_util.stopProgressDialog();
						Toast.makeText(context, "操作失败", Toast.LENGTH_SHORT)
								.show();
					}
				});

	}

	@Override
	public void refresh() {
		// Resetting isLoadMore makes getRecordData request page 1 and replace the rows instead of
		// appending to them.
		isLoadMore = false;
		getRecordData();
	}

	@Override
	public void loadMore() {
		// Setting isLoadMore makes getRecordData advance page and append the new rows.
		isLoadMore = true;
		getRecordData();
	}

	/**
	 * Builds a one-item menu whose only entry, 撤回, withdraws the application at location.
	 */
	public void showDeleteDialog(final int location) {
		String[] str = { "撤回" };
		listItemDialog = new ListItemDialog(context);
		listItemDialog.setNoTitle();
		listItemDialog.setCanceledOnTouchOutside(true);
		listItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					// The key listener returns false, so the dialog's own back handling still runs
					// after this dismiss.
					listItemDialog.dismiss();
				}
				return false;
			}
		});
		listItemDialog.setItems(str, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				rebackApply(location);
				listItemDialog.dismiss();

			}
		}, R.color.gray_c1);
		listItemDialog.show();
	}

	public void showRebackDialog(final int position) {

		// The title, hint and button text are set after show(), on the dialog that is already
		// displayed. Confirming withdraws the row at position.
		final MeettingReceiptDialog dialog = new MeettingReceiptDialog(context,
				false);
		dialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {

			@Override
			public void clickdo(String str) {
				rebackApply(position);
			}
		});
		dialog.show();
		dialog.setTitle("是否确认撤回此申请?");
		dialog.setApprovaleditHinte();
		dialog.sure_tv.setText(getString(R.string.ok));
	}

	@Override
	public void searchFlowDetail(int position) {

		// Passes the row's flow_action_id, a fixed action of 1 and its flow type id, and starts
		// the activity for a result under REQUEST_CODE_FOR_REF.
		Intent intent = new Intent(context, DeviceApplyInfoActivity.class);
		intent.putExtra("flow_action_id",
				list.get(position).getFlow_action_id());
		intent.putExtra("action", 1);
		intent.putExtra("type", list.get(position).getFlow_type_id());
		startActivityForResult(intent, REQUEST_CODE_FOR_REF);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This unregister pairs with the registration in initData.
		if (mRefreshReceiver != null) {
			context.unregisterReceiver(mRefreshReceiver);
		}
	}
}
