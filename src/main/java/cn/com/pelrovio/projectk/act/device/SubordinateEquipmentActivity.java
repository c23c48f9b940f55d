/*
 * Shows the devices of one subordinate, who is picked in SubordinateEquipmentFragment and passed
 * in as the "followEntity" extra. setupViews reads that extra into member_id and sets the title.
 * Pull events from the base list call getNetValue, which posts the token and member_id to
 * HttpAddress.MY_DEVICE and merges the parsed goods list into mSourceDateList. updateListView
 * shows that same list through one lazily created MyDeviceAdapter. A broadcast with
 * REFRESH_FOLLOW_ACTION, registered in onCreate and unregistered in onDestroy, empties the list
 * and reloads it from the start.
 */
package cn.com.pelrovio.projectk.act.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.device.adapter.MyDeviceAdapter;
import cn.com.pelrovio.projectk.act.device.entity.DeviceEntity;
import cn.com.pelrovio.projectk.act.device.entity.MyDeviceDataEntity;
import cn.com.pelrovio.projectk.act.device.entity.SubordinateEquipmentEntity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.BaseListActivity;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备管理——下属设备
 */
public class SubordinateEquipmentActivity  extends BaseListActivity{
	
    /**
     * Action string that other components can broadcast to make this screen drop its rows and
     * reload; the receiver below reacts only to this action.
     */
    public static final String REFRESH_FOLLOW_ACTION = "cn.com.pelrovio.projectk.act.device.intent.action.REFRESH";
    private MyDeviceAdapter mAdapter;
    String member_id;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place and never
	 * replaced, so notifyDataSetChanged on the adapter reflects each change.
	 */
	ArrayList<DeviceEntity> mSourceDateList = new ArrayList<DeviceEntity>();
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
        public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
        	if(!TextUtils.isEmpty(action)){
        		if(action.equals(REFRESH_FOLLOW_ACTION)){
        			// Clearing before the reload empties the screen at once, instead of showing
        			// stale rows until the response arrives.
        			if((mSourceDateList != null) && (mSourceDateList.size() > 0)){
        				mSourceDateList.clear();
        				if(mAdapter != null){
        					mAdapter.notifyDataSetChanged();
        				}
        			}
            		getNetValue(false);
        		}
        	}
        }
    };
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		IntentFilter filter = new IntentFilter();
		filter.addAction(REFRESH_FOLLOW_ACTION);
		// Registered on mContext here and unregistered in onDestroy; the two calls must stay
		// paired on the same context.
		mContext.registerReceiver(mReceiver, filter);

	}

	@Override
	public void setupViews() {
		super.setupViews();
		SubordinateEquipmentEntity.FollowersBean 	followersBean = (SubordinateEquipmentEntity.FollowersBean) getIntent().getSerializableExtra("followEntity");
		if(followersBean != null) {
			setTitleContent(R.drawable.ic_back, 0, followersBean.getMember_name() + "的设备", false);
			// Without the extra, member_id stays null and getNetValue puts that null into its
			// request parameters.
			member_id = followersBean.getMember_id();
		}
		if ((mSourceDateList != null) && (mSourceDateList.size() > 0)) {
			mSourceDateList.clear();
		}
	}

	@Override
	protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
		// Mode 1 restarts the list with a fresh load, and mode 2 appends the next load to the rows
		// already held.
		if(mode == 1){
			getNetValue(false);
		}else if(mode == 2){
			getNetValue(true);
		}
	}
	
    private void getNetValue(final boolean isLoadMore) {
    	HashMap<String, Object> params = new HashMap<String, Object>();
    	params.put("token", Login_util.getInstance().getToken(mContext));
    	params.put("member_id", member_id);
		getListData(isLoadMore, new CallBack<JSONObject>() {

            @Override
            public void onComplete(boolean isSuccess, JSONObject jsonObject) {
            	// A fresh load replaces the rows, while a load-more keeps them and appends; for
            	// example, 10 held rows plus 10 returned gives 20.
            	if(isLoadMore == false && mSourceDateList.size() > 0){
					mSourceDateList.clear();
				}
                try {
                	MyDeviceDataEntity entity = CostUtil.prase(jsonObject.getString("data"),MyDeviceDataEntity.class);
					List<DeviceEntity> tempList = entity.getGoods_list();
					if (tempList != null && tempList.size() > 0) {
						mSourceDateList.addAll(tempList);
					}else{
						// An empty result only gets a toast when paging further; on a fresh load
						// the empty placeholder below covers it.
						if(isLoadMore){
							ToastUtils.showShort(mContext,getResources().getString(R.string.no_more_data));
						}
					}

					// The placeholder depends on the total held, not on this response, so an empty
					// load-more page after earlier rows keeps the list visible.
					if (mSourceDateList == null || mSourceDateList.size() == 0) {
						System.out.print("---ture-----");
						mPullToRefreshListView.setFailureLoadBg(R.drawable.pub_fauseload_icon,"暂无内容");
					} else {
						mPullToRefreshListView.setFailureLoadBg(R.color.transparent, "");
					}
                    updateListView();

                } catch (Exception e) {
                    e.printStackTrace();
                    // The list is refreshed even after a parse failure, which keeps the adapter in
                    // step with a list that may already have been cleared.
                    updateListView();
                }
            }

            @Override
            public void onError(VolleyError jsonObject) {
            	
            }
        },HttpAddress.MY_DEVICE,params,1);
    }
	
    private void updateListView() {
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			// The adapter is created once, on the first response, and bound to mSourceDateList
			// itself, so later responses only need a notify.
			mAdapter = new MyDeviceAdapter(mContext, mSourceDateList);
			mPullToRefreshListView.setAdapter(mAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// super.onClick runs first for every view; this id also closes the screen.
		case R.id.leftlayout:
			finish();
			break;

		default:
			break;
		}
	}
	
    @Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
		}
	}
}
