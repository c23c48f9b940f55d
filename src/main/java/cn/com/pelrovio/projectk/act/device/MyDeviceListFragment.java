/*
 * Shows the current user's devices in a pull-to-refresh list and opens a detail screen when a row
 * is tapped. setupViews wires the row listeners and registers a broadcast receiver. Pull-down,
 * pull-up and the ACTION_REFRESH_LIST broadcast all lead to getNetValue, which posts the login
 * token to the device list address. The goods_list in the reply's data field either replaces or
 * extends mList. The adapter holds mList itself, so updateListView only has to notify it, or
 * create it the first time. The receiver stays registered until onDestroy.
 */
package cn.com.pelrovio.projectk.act.device;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.device.adapter.MyDeviceAdapter;
import cn.com.pelrovio.projectk.act.device.entity.DeviceEntity;
import cn.com.pelrovio.projectk.act.device.entity.MyDeviceDataEntity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.BaseListFragment;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({ "NewApi", "ShowToast" })
public class MyDeviceListFragment extends BaseListFragment {

	// Any Intent carrying this action that reaches the receiver reloads the list from scratch
	// instead of appending to it.
	public static final String ACTION_REFRESH_LIST = "cn.com.pelrovio.projectk.act.device.intent.action.ACTION_REFRESH_LIST_MYDEVICELIST";
	
	ListItemDialog listItemDialog;
	// Row data, shared by reference with mAdapter, so changes here show up after
	// notifyDataSetChanged. It is cleared on a successful refresh and extended on load-more.
	ArrayList<DeviceEntity> mList;
	private MyDeviceAdapter mAdapter;
	private int page = 1;
	// Stores the given action under the "action" argument key before the fragment is attached.
	public static MyDeviceListFragment newInstance(int action) {
		final Bundle args = new Bundle();
		args.putInt("action", action);
		final MyDeviceListFragment fragment = new MyDeviceListFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    View view = inflater.inflate(R.layout.device_my_record_fragment, container, false);
	    ButterKnife.bind(this, view);
		return view;
	}
	
	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);
		initData();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_REFRESH_LIST);
		// Registering here pairs with the unregister in onDestroy; without that call the receiver
		// would outlive the fragment.
		mContext.registerReceiver(mRefreshReceiver, filter);
	}

	@Override
	protected void lazyLoad() {
		
	}

	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase baseView) {
		// Mode 1 (pull-down) replaces the rows; mode 2 (pull-up) appends the next results; other
		// modes do nothing.
		if (mode == 1) { // 刷新
			getNetValue(false);
		} else if (mode == 2) {// 加载更多
			getNetValue(true);
		}
	}
	public void initData(){
		mList = new ArrayList<DeviceEntity>();
		mPullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long arg3) {
				// List positions run one ahead of mList indexes, so tapping position 1 opens
				// mList.get(0).
				searchFlowDetail(position-1);


			}
		});

		mPullToRefreshListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
							long id) {
				// Returning true consumes the long press so it is not also delivered as a normal
				// item click.
				return true;
			}
		});

	}
	/**
	 * 设备操作选项对话框
	 */
	protected void showListItemDialog() {
		String items[] = mContext.getResources().getStringArray(R.array.device_operate);
		listItemDialog = new ListItemDialog(mContext);
		listItemDialog.setNoTitle();
		listItemDialog.setCanceledOnTouchOutside(true);
		listItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Dismisses on the back key's down event; returning false still lets the dialog's
				// default key handling run.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					listItemDialog.dismiss();
				}
				return false;
			}
		});
		listItemDialog.setItems(items, new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				startActivity(intent);
				listItemDialog.dismiss();

			}
		});

		listItemDialog.show();
	}
	/**
	 * 查看设备详情
	 */
	protected void searchFlowDetail(int in) {
		// in must be a valid index into mList, or get throws IndexOutOfBoundsException.
		DeviceEntity mDeviceEntity = mList.get(in);
		Intent intent = new Intent(mContext,DeviceDetailActivity.class);
		intent.putExtra("DeviceEntity", mDeviceEntity);
     	startActivityForResult(intent, 111);
	}


	private void getNetValue(final boolean isLoadMore) {
		final HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(mContext));
		getListData(isLoadMore, new CallBack<JSONObject>() {

			@Override
			public void onComplete(boolean isSuccess, JSONObject jsonObject) {
				// The refresh indicator is stopped before anything else, so it also stops when
				// isSuccess is false and nothing else happens.
				mPullToRefreshListView.onRefreshComplete();
				if (isSuccess) {

					// Old rows are cleared only on a successful refresh, so a failed refresh
					// leaves the previous rows visible.
					if (!isLoadMore && mList.size() > 0) {
						mList.clear();
					}

					try {
						MyDeviceDataEntity entity = CostUtil.prase(jsonObject.getString("data"), MyDeviceDataEntity.class);
						List<DeviceEntity> tempList;
						tempList = entity.getGoods_list();

						// A missing or empty goods_list leaves mList unchanged. During load-more
						// it means no further rows came back, so the user gets a short
						// no-more-data toast.
						if (null != tempList && tempList.size() > 0) {
							mList.addAll(tempList);
						} else {
							if (isLoadMore) {
								ToastUtils.showShort(mContext, getResources().getString(R.string.no_more_data));
							}
						}

						// With no rows, the list shows the failure icon and "暂无内容"; otherwise a
						// transparent background and empty text hide that empty state.
						if (mList == null || mList.size() == 0) {
							mPullToRefreshListView.setFailureLoadBg(R.drawable.pub_fauseload_icon, "暂无内容");
						} else {
							mPullToRefreshListView.setFailureLoadBg(R.color.transparent, "");
						}
						updateListView();
					} catch (Exception e) {
						e.printStackTrace();
						// Runs even when parsing fails, because mList may already have been
						// cleared above and the view must be redrawn to match.
						updateListView();
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
				// A network error only stops the indicator; mList and the adapter keep their
				// current rows.
				mPullToRefreshListView.onRefreshComplete();
			}
		},HttpAddress.MY_DEVICE, params, 1);

	}
	
	// The adapter is created on the first result and wraps mList itself. Later calls only notify
	// it, because the list it holds is the one being mutated.
	private void updateListView() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new MyDeviceAdapter(mContext, mList);
			mPullToRefreshListView.setAdapter(mAdapter);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in setupViews so the receiver is not left holding this
		// fragment.
		if (mRefreshReceiver != null) {
			mContext.unregisterReceiver(mRefreshReceiver);
		}
	}

	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// The filter already limits delivery to this action; the check also guards against a
			// null or empty action.
			if (!TextUtils.isEmpty(action)
					&& action.equals(ACTION_REFRESH_LIST)) {
				getNetValue( false);
			}
		}
	};
}
