/*
 * Shows the flows a user can apply for in two expandable groups and opens the matching form when a
 * child row is tapped. initData runs from onActivityCreated, after ButterKnife has bound
 * mListView. It builds the two backing lists, puts them in a LinkedHashMap for AnimatedAdapter and
 * sends the single request. A successful response caches the flows in the local database, splits
 * them into the two lists by child_type_id and expands every group. Adapter and click handlers
 * share these list instances, so they are cleared and refilled, never replaced.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.AnimatedAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.Apply2MeEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.Apply2MeResult;
import cn.com.pelrovio.projectk.act.apply_cost.entity.yzs_approv_bean;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

@SuppressLint({ "NewApi", "ShowToast" })
public class CostApproveFragment extends Fragment{
	
	// Set by ButterKnife.bind in onCreateView, so it is null until that has run.
	@Bind(R.id.listview)
	PullToRefreshExpandableListView mListView;
	AnimatedAdapter arrayAdapter;
	String[] headerArray;
	Context context;
	
	// Insertion order fixes the group positions: group 0 is headerArray[0] backed by preApplyList, and
	// group 1 is headerArray[1] backed by claimList. The child click handler relies on this.
	LinkedHashMap<String,ArrayList<Apply2MeEntity>> map;
	ArrayList<Apply2MeEntity> preApplyList;
	ArrayList<Apply2MeEntity> claimList;
	private ArrayList<ArrayList<yzs_approv_bean>> cost_list=new ArrayList<ArrayList<yzs_approv_bean>>();
	private ArrayList<ArrayList<yzs_approv_bean>> pre_list=new ArrayList<ArrayList<yzs_approv_bean>>();
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view  = inflater.inflate(R.layout.activity_cost_main, container, false);
		// Binding happens before the view is returned, so mListView is ready when
		// onActivityCreated calls initData.
		ButterKnife.bind(this,view);
		return view;
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}
	
	
	
	public void initData(){
		context = getActivity();
		headerArray = getResources().getStringArray(R.array.cost_main_header);
		map = new LinkedHashMap<String,ArrayList<Apply2MeEntity>>();
		preApplyList = new ArrayList<Apply2MeEntity>();
		claimList = new ArrayList<Apply2MeEntity>();
	
		// headerArray needs at least two entries; equal headers would share one key, and the
		// second put would replace the first list.
		map.put(headerArray[0],preApplyList);
		map.put(headerArray[1],claimList);
		arrayAdapter = new AnimatedAdapter(context,map);
		// Both request callbacks stop this dialog.
		ProgressBar_util.startProgressDialog(true, context);
		getData();
		
		mListView.getRefreshableView().setAdapter(arrayAdapter);
		mListView.getRefreshableView().setGroupIndicator(null);
		mListView.getRefreshableView().setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,int groupPosition, long id) {
				 // Toggles the group by hand, expanding with animation, and returns true so the
				 // default handling does not toggle it a second time.
				 if(parent.isGroupExpanded(groupPosition)){  
		                parent.collapseGroup(groupPosition);  
		            }else{  
		                parent.expandGroup(groupPosition, true);  
		            }  
		            return true;  
			}
		});
		mListView.getRefreshableView().setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				
				Bundle b = new Bundle();
				Class<?> clz = null;
				// Group 0 rows also pass flow_id; group 1 rows pass only the entity. The form
				// class comes from type_id, and any other group leaves clz null, which ends in the
				// toast.
				if(groupPosition==0){
					b.putSerializable("data", preApplyList.get(childPosition));
					b.putString("flow_id", preApplyList.get(childPosition).getFlow_id());
					clz = ResourcesCalssMap.getClass(preApplyList.get(childPosition).getType_id());
				}else if(groupPosition==1){
					b.putSerializable("data", claimList.get(childPosition));
					clz = ResourcesCalssMap.getClass(claimList.get(childPosition).getType_id());
				}
			   if(clz != null){  
				   LogUtils.erroLog("finance_clz", clz.toString());
				  jumpToPage(clz,b);  
				}else{  
				  Toast.makeText(context, "未知费用类别", Toast.LENGTH_SHORT).show();  
				}  
			   return true;
			}
		});
	}
	
	
	private void getData() {
		getApply2Me();
		
	}
	
	/*
	 * 获取可用流程
	 */
	private void getApply2Me(){
		HashMap<String, Object> params = new HashMap<String, Object>();
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.COST_APPLY_TO_ME;
		httpHelperBean.isParse = false ;
		
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean ,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responese) {
						ProgressBar_util.stopProgressDialog();
						pre_list.clear();
						cost_list.clear();
						// A non-zero errorCode on the request bean is treated as failure, even
						// though onSuccess was called.
						if(httpHelperBean.errorCode != 0){
							Toast.makeText(context,
									getString(R.string.get_apply_to_me_fail), Toast.LENGTH_SHORT)
									.show();
						}else{
							String result = responese.result;
							Log.i("可用流程的json_data:", result);
							Apply2MeResult entity = CostUtil.prase(result,
									Apply2MeResult.class);
							// Code "0" means success; any other code is shown through
							// ShowServiceMessage.
							if("0".equals(entity.getCode())){
								ArrayList<Apply2MeEntity> resultList = entity.getData().getAll_flow();
								try {
									// The cached table is created if needed and emptied before
									// each entity is saved below. A DbException is only printed,
									// and the lists are still refilled.
									IMDbHelper.getDbUtils().createTableIfNotExist(Apply2MeEntity.class);
									IMDbHelper.getDbUtils().deleteAll(Apply2MeEntity.class);
								} catch (DbException e) {
									e.printStackTrace();
								}
								// Cleared only on success, so a failed request keeps the rows
								// already shown.
								preApplyList.clear();
								claimList.clear();
								for (Apply2MeEntity apply2MeEntity : resultList) {
									try {
										IMDbHelper.getDbUtils().save(apply2MeEntity);
									} catch (DbException e) {
										e.printStackTrace();
									}
									// child_type_id "1" goes to group 0 and "2" to group 1;
									// entities with any other value are cached but not shown.
									if("1".equals(apply2MeEntity.getChild_type_id())){
										preApplyList.add(apply2MeEntity);
									}else if("2".equals(apply2MeEntity.getChild_type_id())){
										claimList.add(apply2MeEntity);
									}
								}
								arrayAdapter.notifyDataSetChanged();
								// map always holds two entries, so both groups open after each
								// load.
								for (int i = 0; i < map.size(); i++) {
									mListView.getRefreshableView().expandGroup(i);
									}
							} else
								ShowServiceMessage.Show(context, entity.getCode());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						ProgressBar_util.stopProgressDialog();
						Toast.makeText(context,
								getString(R.string.get_apply_to_me_fail), Toast.LENGTH_SHORT)
								.show();
					}
				});
	
	}
	
	
	
	
	// Starts clz with no extras.
	public void jumpToPage(Class<?>clz){
		Intent intent = new Intent(context,clz);
		startActivity(intent);
	}
	
	// Used by the child click handler; the bundle carries the tapped entity and, for group 0, its
	// flow_id.
	public void jumpToPage(Class<?>clz,Bundle b){
		Intent intent = new Intent(context,clz);
		intent.putExtras(b);
		startActivity(intent);
	}
}
