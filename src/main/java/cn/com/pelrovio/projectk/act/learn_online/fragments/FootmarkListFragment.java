/*
 * One page of the learning footmark list. Its category, named action, comes from newInstance and
 * is sent to the server as "type". Pull-down refresh loads from offset 0, and pull-up appends from
 * an offset equal to the current list size. Both go through getNetValue, which posts token, type
 * and offset, parses the "data" array into FootmarkEntity items and fills mList. An empty result
 * replaces the list with a LoadingView placeholder. A broadcast with ACTION_REFRESH_LIST also
 * starts a fresh load; the receiver is registered in setupViews and unregistered in onDestroy.
 */
package cn.com.pelrovio.projectk.act.learn_online.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.learn_online.Entity.FootmarkEntity;
import cn.com.pelrovio.projectk.act.learn_online.ToolUtil;
import cn.com.pelrovio.projectk.act.learn_online.adapter.FootmarkAdapter;
import cn.com.pelrovio.projectk.base.BaseListFragment;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.LoadingView;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressLint({"NewApi", "ShowToast"})
public class FootmarkListFragment extends BaseListFragment implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener{

	// Each page registers its own receiver, so one broadcast with this action reloads every page
	// that is set up.
	public static final String ACTION_REFRESH_LIST = "cn.com.pelrovio.projectk.act.learn_online.fragments.intent.action.ACTION_REFRESH_LIST_MYDEVICELIST";
	// Items build up over load-more pages and are cleared only by a refresh that succeeds.
	private List<FootmarkEntity> mList = new ArrayList<FootmarkEntity>();
	private LoadingView errow_view;
	private FootmarkAdapter mAdapter ; 
	// 0 for a refresh, otherwise the count of items already held.
	private int offset = 0;
	private int action;
 
	private BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				if (action.equals(ACTION_REFRESH_LIST)) {
					getNetValue(false); 
				}
			}
		}
	};

	// A public no-argument constructor lets the framework recreate the fragment; the page type
	// travels in the arguments bundle, not in constructor parameters.
	public FootmarkListFragment() {
	}

	// Puts action under the key "action", which setupViews reads back.
	public static FootmarkListFragment newInstance(int action) {
		Bundle bundle = new Bundle();
		bundle.putInt("action", action);
		FootmarkListFragment fragment = new FootmarkListFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_listview, container,
				false);
		ButterKnife.bind(this, view);
		return view;
	}

	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);
		// A fragment created with the plain constructor has no arguments, so this call would throw
		// NullPointerException.
		action = getArguments().getInt("action");
		LogUtils.erroLog("__action:", "" + action);
		errow_view = (LoadingView) contentView.findViewById(R.id.errow_view);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_REFRESH_LIST);
		// Registered on the host context; onDestroy unregisters it.
		mContext.registerReceiver(mRefreshReceiver, filter);
		mListView.setDivider(null);
		// 设置适配器
		mListView.setAdapter(new FootmarkAdapter(mContext, mList,0));
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
	}

	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// Mode 1 reloads from the start and mode 2 appends; any other value does nothing.
		if (mode == 1) {
			getNetValue(false);
		} else if (mode == 2) {
			getNetValue(true);
		}
	}

	private void getNetValue(final boolean isLoadMore) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(mContext)); 
		params.put("type", action);
		// A refresh also shows the list again and hides any placeholder left by an earlier empty
		// result.
		if (!isLoadMore) {
			offset = 0;
			mPullToRefreshListView.setVisibility(View.VISIBLE);
			errow_view.setVisibility(View.GONE);
		} else {
			// For example, with 20 items loaded, the next request asks for offset 20.
			offset = mList.size();
		}
		params.put("offset", offset);

		getListData(isLoadMore, new CallBack<JSONObject>() {

			@Override
			public void onComplete(boolean isSuccess,
					JSONObject jsonObject) {
				// Stops the pull indicator whether or not the request succeeded.
				mPullToRefreshListView.onRefreshComplete();
				if (isSuccess) {
					// Old items are cleared only after a refresh succeeds, so a failed refresh
					// keeps them on screen.
					if (!isLoadMore) {
						if (mList.size() > 0) {
							mList.clear();
						}
					}
					try {
						List<FootmarkEntity> tempList = CostUtil.getList(
								jsonObject.getString("data"),
								FootmarkEntity.class);
						// An empty page only brings a toast when loading more. After a refresh it
						// leaves mList empty, and the check below then shows the placeholder.
						if (null != tempList && tempList.size() > 0) {
							mList.addAll(tempList);
						} else {
							if (isLoadMore) {
								ToastUtils
										.showShort(
												mContext,
												getResources()
														.getString(
																R.string.no_more_data));
							}
						}
						if (mList == null || mList.size() == 0) {
							//没有记录
							errow_view.setVisibility(View.VISIBLE);
							errow_view.setImageSize(
									ToolUtil.dp2px(mContext, 19.0F),
									ToolUtil.dp2px(mContext, 22.0F));
							errow_view.showErrowView(
									R.drawable.icon_learn_no_data,
									"没有找到产品的相关课程");
							errow_view.setErrorTextColor(mContext
									.getResources().getColor(
											R.color.gray_c2));
							mPullToRefreshListView
									.setVisibility(View.GONE);
						} else {
							mPullToRefreshListView.setFailureLoadBg(
									R.color.transparent, "");
						}
						updateListView();
					} catch (Exception e) {
						e.printStackTrace();
						updateListView();
					}
				}
			}

			// A network error only stops the indicator; the list and its visibility stay as they
			// were.
			@Override
			public void onError(VolleyError error) {
				mPullToRefreshListView.onRefreshComplete();
			}
		}, HttpAddress.LEARNING_MY_FOOTMARK, params, 1);
	}

	// The first call creates an adapter with the page's action and attaches it. Later calls only
	// notify that adapter about changes to mList, which it received when it was created.
	private void updateListView() {
		if(null != mAdapter){
			mAdapter.notifyDataSetChanged();
		}else{
			mAdapter = new FootmarkAdapter(mContext, mList,action);
			mPullToRefreshListView.setAdapter(mAdapter);
		}
	}
 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	 
	}

	// Does nothing here; loads start only from onRefreshStateChanged and from the refresh
	// broadcast.
	@Override
	protected void lazyLoad() {
		// 懒加载
	}
 
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The field is never null, so this always unregisters. If setupViews never ran, the
		// receiver was never registered and unregisterReceiver throws IllegalArgumentException.
		if (mRefreshReceiver != null) {
			mContext.unregisterReceiver(mRefreshReceiver);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		int cal_position = position - 1;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
