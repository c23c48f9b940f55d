/*
 * Lists the current user's subordinates page by page and opens SubordinateEquipmentActivity for
 * the tapped one. initData runs from setupViews, installs the click and pull listeners and starts
 * a refresh. Pull-down and pull-up both go through getNetValue, which keeps the page counter,
 * posts the token and page to HttpAddress.GET_MY_UNDERLING and fills mList. updateListView shows
 * mList through a single SubordinateAdapter created on the first response. mList has to exist
 * before any response or click arrives, so initData creates it before wiring the listeners.
 */
package cn.com.pelrovio.projectk.act.device;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.device.adapter.SubordinateAdapter;
import cn.com.pelrovio.projectk.act.device.entity.SubordinateEquipmentEntity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.BaseFragment;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备管理——下属列表
 * 
 */
@SuppressLint({ "NewApi", "ShowToast" })
public class SubordinateEquipmentFragment extends BaseFragment  {
    ArrayList<SubordinateEquipmentEntity.FollowersBean> mList;
    private SubordinateAdapter mAdapter;
    @Bind(R.id.listview)
    PullToRefreshListView listview;
	private int page = 1;
	// Stores action in the fragment's arguments under the key "action".
	public static SubordinateEquipmentFragment newInstance(int action) {
		Bundle bundle = new Bundle();
		bundle.putInt("action", action);
		SubordinateEquipmentFragment fragment = new SubordinateEquipmentFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.device_my_record_fragment,
				container, false);
		// initData dereferences listview, so it can only run once this binding has happened.
		ButterKnife.bind(this,view);

		return view;
	}

	@Override
	protected void lazyLoad() {

	}

	public void setupViews(View contentView) {
		super.setupViews(contentView);
		initData();
	}

	public void initData() {
		mList = new ArrayList<>();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions count the list's header, so tapping the first subordinate arrives
				// as position 1 and reads mList index 0.
				searchFlowDetail(position-1);
			}
		});
		// BOTH enables pull-down to reload and pull-up to fetch the next page.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getNetValue(false);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getNetValue(true);
			}
		});
		// Enters the refreshing state right away, and that state starts the first load through the
		// pull-down listener.
		listview.setRefreshing();
	}

	protected void searchFlowDetail(int i) {
		Intent intent = new Intent(mContext, SubordinateEquipmentActivity.class);
		// The bean is passed as a Serializable extra under "followEntity", the key
		// SubordinateEquipmentActivity reads back in setupViews.
		intent.putExtra("followEntity", mList.get(i));
		mContext.startActivity(intent);
	}

	private void getNetValue(final boolean isLoadMore) {
    	HashMap<String, Object> params = new HashMap<String, Object>();
    	params.put("token", Login_util.getInstance().getToken(mContext));
		// The counter moves before the request: a pull-up asks for the next page, and any other
		// load goes back to page 1.
		if(isLoadMore){
			page++;
		}else{
			page = 1;
		}
		params.put("page", page);
		getData(new CallBack<JSONObject>() {
			@Override
			public void onComplete(boolean isSuccess, JSONObject jsonObject) {
				// The spinner is stopped first, so it ends whether or not the response succeeds or
				// parses.
				listview.onRefreshComplete();
				if (isSuccess) {

					// Only a fresh load drops the held rows; a pull-up appends to them.
					if (!isLoadMore && mList.size() > 0) {
						mList.clear();
					}
					try {
						SubordinateEquipmentEntity entity = CostUtil.prase(jsonObject.getString("data"),
								SubordinateEquipmentEntity.class);
						List<SubordinateEquipmentEntity.FollowersBean> tempList  = entity.getFollowers();
						if(tempList != null && tempList.size() >  0){
							mList.addAll(tempList);
						}else{
							if(isLoadMore){
								ToastUtils.showShort(mContext,getResources().getString(R.string.no_more_data));
							}
						}
						// The empty background is judged on all held rows, so an empty later page
						// leaves the earlier rows showing.
						if(mList== null || mList.size() == 0){
							listview.setFailureLoadBg(R.drawable.pub_fauseload_icon,"暂无内容");
						}else{
							listview.setFailureLoadBg(R.color.transparent, "");
						}
						updateListView();
					} catch (Exception e) {
						e.printStackTrace();
						// The adapter is still notified after a parse failure, since mList may
						// already have been cleared.
						updateListView();
					}
				}

			}

			@Override
			public void onError(VolleyError jsonObject) {
				listview.onRefreshComplete();
				// A failed pull-up undoes its increment, so the next attempt asks for the same
				// page. For example, from page 2 a pull-up sends 3 and the error sets it back to
				// 2. Page 1 is never decremented.
				if (isLoadMore && page > 1) {
					page--;
				}
			}
		}, HttpAddress.GET_MY_UNDERLING, params);
	}

	
    private void updateListView() {
    	if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			// The adapter is built once over mList itself; later loads change that list in place
			// and only notify.
			mAdapter = new SubordinateAdapter(mContext, mList);
			listview.setAdapter(mAdapter);
		}
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void jumpToPage(Class<?> clz) {
		Intent intent = new Intent(mContext, clz);
		startActivity(intent);
	}

	// Works like the one-argument form, but first copies all extras from b into the intent.
	public void jumpToPage(Class<?> clz, Bundle b) {
		Intent intent = new Intent(mContext, clz);
		intent.putExtras(b);
		startActivity(intent);
	}

}
