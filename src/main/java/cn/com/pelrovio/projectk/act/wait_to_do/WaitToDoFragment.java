/*
 * Shows a pull-to-refresh list of to-do items split into pending items (status "0") and finished
 * items (status "1"), fetched 20 at a time from the WAIT_TO_DO endpoint. onActivityCreated calls
 * initData, which builds both adapters and a footer holding a show/hide toggle and a second
 * ListView for finished items, then initListeners, then starts a refresh. Pulling down resets the
 * offset to zero and replaces both lists; pulling up adds 20 to the offset and appends.
 * Long-pressing an item opens a dialog to flip its status, edit it or delete it. Each action
 * changes the shared lists and adapters only after the server reports code "0".
 */
package cn.com.pelrovio.projectk.act.wait_to_do;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.entity.CommonResult;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.wait_to_do.adapter.WaitToDoAdapter;
import cn.com.pelrovio.projectk.act.wait_to_do.entity.WaitToDoListItemEntity;
import cn.com.pelrovio.projectk.act.wait_to_do.entity.WaitToDoResult;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class WaitToDoFragment extends Fragment{
	
	/**
	 * Assigned by ButterKnife.bind in onCreateView, so it is null until then; setRefresh checks
	 * for that.
	 */
	@Bind(R.id.listview)
	PullToRefreshListView listview;
	Context context;
	BaseAdapter hasDoneAdapter;
	BaseAdapter undoAdapter;
	/**
	 * Pending items. undoAdapter wraps this same list instance, so every change to it must be
	 * followed by undoAdapter.notifyDataSetChanged().
	 */
	ArrayList<WaitToDoListItemEntity> undoList;
	/**
	 * Finished items, shown through hasDoneAdapter in the footer's ListView; is_hide_view is
	 * visible only while this list is non-empty.
	 */
	ArrayList<WaitToDoListItemEntity> hasDoneList;
	CheckedTextView is_hide_view;
	ListView hasDoneListView;
	WaitToDoParamsEntity paramsEntity;
	/**
	 * The refresh listener sets this before each list request, and the callback reads it. When
	 * false, both lists are cleared before new items are added. When true, a failed request takes
	 * 20 back off page.
	 */
	boolean isLoadMore;
	ListItemDialog listItemDialog;
	WaitToDoListItemEntity slectEntity;
	/**
	 * Position 0 is filled in by showEditDialog from the selected item's status. Positions 0, 1
	 * and 2 map to setHasDone, editWaitToDo and deleteWaitToDo in the dialog's click handler.
	 */
	String[] editStrs = {"","编辑","删除"};
	/**
	 * Sent to the server as the offset. refresh sets it to 0 and loadMore raises it in steps of
	 * 20.
	 */
	int page = 1;
	public static WaitToDoFragment newInstance(){
		WaitToDoFragment fragment = new WaitToDoFragment();
		return fragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Inflates approve_record_layout and binds listview from it, so listview is usable from
		// onActivityCreated on.
		View view = inflater.inflate(R.layout.approve_record_layout, container,false);
		ButterKnife.bind(this,view);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context must be set before initData, which uses it for inflation, the adapters and the
		// params entity.
		context = getActivity();
		initData();
		initListeners();
		listview.setRefreshing();
	}

	public void initData(){
		// The footer is inflated with no parent and is added to the refreshable ListView below, so
		// the finished list scrolls beneath the pending items.
		View view = LayoutInflater.from(context).inflate(R.layout.wait_to_do_footer, null);
		is_hide_view = (CheckedTextView) view.findViewById(R.id.is_hide_view);
		hasDoneListView = (ListView) view.findViewById(R.id.hasDone_listview);
		paramsEntity = new WaitToDoParamsEntity(context);
		// A page size of 20 matches the step used in loadMore and in the failure rollback;
		// changing one means changing the others.
		paramsEntity.setPer_page("20");
		undoList = new ArrayList<WaitToDoListItemEntity>();
		hasDoneList = new ArrayList<WaitToDoListItemEntity>();
		// BOTH enables pull-down (refresh) as well as pull-up (load more).
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		undoAdapter = new WaitToDoAdapter(context, undoList);
		hasDoneAdapter = new WaitToDoAdapter(context, hasDoneList);
		listview.setAdapter(undoAdapter);
		hasDoneListView.setAdapter(hasDoneAdapter);
		listview.getRefreshableView().addFooterView(view);
		is_hide_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked means the finished list is visible. Each click flips the visibility, the
				// label and the checked state by hand.
				if(is_hide_view.isChecked()){
					hasDoneListView.setVisibility(View.GONE);
					is_hide_view.setText("显示已完成的待办");
					is_hide_view.setChecked(false);
				}else{
					hasDoneListView.setVisibility(View.VISIBLE);
					is_hide_view.setText("隐藏已完成的待办");
					is_hide_view.setChecked(true);
				}
			}
		});
		// The finished list has no header, so position indexes hasDoneList directly; type 2 tells
		// showEditDialog to use that list.
		hasDoneListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				showEditDialog(position,2);
				return true;
			}
		});
	}
	
	private void initListeners(){
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				// Positions are shifted by one, treating row 0 as a header. With 3 pending items,
				// positions 1 to 3 open the dialog for indexes 0 to 2. Position 4 is the footer:
				// 4-1=3 is not less than 3, so it returns false and shows no dialog.
				if(position-1>=undoList.size()){
					return false;
				}
				showEditDialog(position-1,1);
				return true;
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The current date and time, abbreviated, becomes the "last updated" label of the
				// pull header.
				String label = DateUtils.formatDateTime(context,System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Must be set before refresh so the response callback clears both lists instead of
				// appending.
				isLoadMore=false;
				refresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(context,System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				isLoadMore=true;
				loadMore();
			}

		});
	}
	
	public void refresh(){
		// An offset of "0" asks for the first batch of 20.
		page = 0;
		paramsEntity.setOffset(""+page);
		getWaitToDoData();
	}
	public void loadMore(){	
		// After a refresh the offset is 0; the first pull-up sends "20", the next "40". onFailure
		// subtracts 20 if the request fails.
		page += 20;
		paramsEntity.setOffset(""+page);
		getWaitToDoData();
	}
	
	private void getWaitToDoData() {
		 HttpHelperBean helperBean = new HttpHelperBean();
		 // Request parameters are built from paramsEntity, which carries the offset and per_page
		 // values set above.
		 helperBean.params = HttpHelpers.paresCostPremote(paramsEntity);
		 helperBean.url = HttpAddress.WAIT_TO_DO;
		 
		 HttpHelpers.xutilsPostRequest(getActivity(), helperBean, new RequestCallBack<String>() {
							
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The progress dialog and the pull indicator are stopped first, whatever
						// the response contains.
						ProgressBar_util.stopProgressDialog();
						listview.onRefreshComplete();
						String result = responseInfo.result;
						if(result!=null){
							System.out.println(result);	
							// A code of "0" means success; any other code is passed to
							// ShowServiceMessage and the lists are left untouched.
							WaitToDoResult resultEntity = CostUtil.prase(result, WaitToDoResult.class);
							if("0".equals(resultEntity.getCode())){
								ArrayList<WaitToDoListItemEntity>  action_list =resultEntity.getData().getTodolist();
								// On a refresh the old items are cleared, and the adapters are
								// told, before the new batch is split into the two lists.
								if(!isLoadMore){
									undoList.clear();
									hasDoneList.clear();
									undoAdapter.notifyDataSetChanged();
									hasDoneAdapter.notifyDataSetChanged();
								}
								if(action_list!=null && action_list.size()>0){
									dispatchList(action_list);
									undoAdapter.notifyDataSetChanged(); 
									hasDoneAdapter.notifyDataSetChanged(); 
								}
								// The empty-state background is shown when the server sends no
								// list, or when a refresh returns zero items. An empty load-more
								// keeps the current content and a transparent background.
								if(action_list==null||(action_list.size()==0&&!isLoadMore)){
									listview.setFailureLoadBg(R.drawable.pub_fauseload_icon, "暂时还没有内容");
								}else{
									listview.setFailureLoadBg(R.color.transparent, "");
								}
							}else
								ShowServiceMessage.Show(context, resultEntity.getCode());
							}
						}

					@Override
					public void onFailure(HttpException e, String s) {
						ProgressBar_util.stopProgressDialog();
						listview.onRefreshComplete();
						// Rolls the offset back so the next pull-up asks for the same batch again.
						if(isLoadMore){
							page -= 20;
						}
						Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	protected void dispatchList(ArrayList<WaitToDoListItemEntity> list) {
		// Items whose status is neither "0" nor "1" are dropped. New items are appended after
		// those already loaded.
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			WaitToDoListItemEntity  temp = (WaitToDoListItemEntity)iterator.next();
			if("0".equals(temp.getStatus())){
				undoList.add(temp);
			}else if("1".equals(temp.getStatus())){
				hasDoneList.add(temp);
			}
		}
		if(hasDoneList.isEmpty()){
			is_hide_view.setVisibility(View.GONE);
		}else{
			is_hide_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * type 1 indexes undoList and type 2 indexes hasDoneList. Any other type keeps the previous
	 * slectEntity.
	 */
	public void showEditDialog(int position,int type){
		if(type==1){
			slectEntity = undoList.get(position);
		}else if(type==2){
			slectEntity = hasDoneList.get(position);
		}
		// The first option's label follows the selected item's current status.
		if("0".equals(slectEntity.getStatus())){
			editStrs[0]="标记为已完成";
		}else if("1".equals(slectEntity.getStatus())){
			editStrs[0]="标记为未完成";
		}
		
		listItemDialog = new ListItemDialog(context);
		listItemDialog.setNoTitle();
		listItemDialog.setCanceledOnTouchOutside(true);
		// Back key-down dismisses the dialog. Returning false leaves the event to the default
		// handling as well.
		listItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
					listItemDialog.dismiss();
				}
				return false;
			}
		});
		// The clicked position picks the action on slectEntity, and the dialog is closed after any
		// choice.
		listItemDialog.setItems(editStrs, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					setHasDone(slectEntity);
					break;
				case 1:
					editWaitToDo(slectEntity);
					break;
				case 2:
					deleteWaitToDo(slectEntity);
					break;
				}	
				listItemDialog.dismiss();
			}
		}, R.color.notice_black);
		listItemDialog.show();
	}

	protected void setHasDone(final WaitToDoListItemEntity entity) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(context));
		params.put("todolist_ids", entity.getTodolist_id());
		String url = "";
		if("0".equals(entity.getStatus())){
			url = HttpAddress.WAIT_TO_DO_FINISH;
		}else if("1".equals(entity.getStatus())){
			url = HttpAddress.WAIT_TO_DO_UNFINISH;
		}
	
		ProgressBar_util.startProgressDialog(context);
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.params = params;
		helperBean.url = url;
		HttpHelpers.xutilsPostRequest(getActivity(), helperBean, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responese) {
						ProgressBar_util.stopProgressDialog();
						listview.onRefreshComplete();
						if (responese != null) {
							String result = responese.result;
							System.out.println(result);
							try {
								JSONObject msgObject = new JSONObject(result);
								// getJSONObject throws JSONException when "data" is absent. The
								// catch block then only prints the trace, and the lists stay
								// unchanged.
								msgObject.getJSONObject("data");
								if ("0".equals("" + msgObject.getString("code"))) {
									// The status is read before it is flipped. The item moves to
									// the end of the other list and its status is updated to
									// match.
									if("0".equals(entity.getStatus())){
										undoList.remove(entity);
										hasDoneList.add(entity);
										entity.setStatus("1");
									}else if("1".equals(entity.getStatus())){
										undoList.add(entity);
										hasDoneList.remove(entity);
										entity.setStatus("0");
									}
									undoAdapter.notifyDataSetChanged();
									hasDoneAdapter.notifyDataSetChanged();
									// The toggle's visibility is recomputed because a move can
									// empty or fill hasDoneList.
									if(hasDoneList.isEmpty()){
										is_hide_view.setVisibility(View.GONE);
									}else{
										is_hide_view.setVisibility(View.VISIBLE);
									}
									Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
								}else
									ShowServiceMessage.Show(context, msgObject.getString("code"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
					
					@Override
					public void onFailure(HttpException exception, String str) {
						ProgressBar_util.stopProgressDialog();
						listview.onRefreshComplete();
						Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	protected void editWaitToDo(WaitToDoListItemEntity entity) {
		Intent intent = new Intent(context,AddNewWaitToDo.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("WaitToDoListItemEntity", entity);
		intent.putExtras(bundle);
		// Request code 22 is the same code WaitToDoMainActivity uses when it opens AddNewWaitToDo.
		startActivityForResult(intent, 22);
	}

	protected void deleteWaitToDo(final WaitToDoListItemEntity entity) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(context));
		params.put("todolist_id", entity.getTodolist_id());
	
		ProgressBar_util.startProgressDialog(context);
		HttpHelperBean helperBean = new HttpHelperBean();
		helperBean.params = params;
		helperBean.url = HttpAddress.WAIT_TO_DO_DELETE;
		HttpHelpers.xutilsPostRequest(getActivity(), helperBean, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responese) {
						ProgressBar_util.stopProgressDialog();
						listview.onRefreshComplete();
						if (responese != null) {
							String result = responese.result;
							System.out.println(result);
							CommonResult resultEntity = CostUtil.prase(result,CommonResult.class);
							if ("0".equals(resultEntity.getCode())) {
								// Removes the entity from whichever list holds it, found through
								// contains and equals, and notifies only that list's adapter.
								if(undoList.contains(entity)){
									undoList.remove(entity);
									undoAdapter.notifyDataSetChanged();
								}else if(hasDoneList.contains(entity)){
									hasDoneList.remove(entity);
									hasDoneAdapter.notifyDataSetChanged();
								}
								if(hasDoneList.isEmpty()){
									is_hide_view.setVisibility(View.GONE);
								}else{
									is_hide_view.setVisibility(View.VISIBLE);
								}
								Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
							}else
								ShowServiceMessage.Show(context, resultEntity.getCode());
						}
					}
					
					@Override
					public void onFailure(HttpException exception, String str) {
						ProgressBar_util.stopProgressDialog();
						listview.onRefreshComplete();
						Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	//被activity通知有新的待办做了添加
	public void setRefresh(){
		// Skipped while listview is still unbound, before onCreateView has run.
		if(listview!=null)
		listview.setRefreshing();
	}
	@Override
	public void onResume() {
		super.onResume();
		System.out.println("--------todofragment--------");
		// Every resume starts a refresh, including when WaitToDoMainActivity calls onResume
		// directly on a tab switch.
		listview.setRefreshing();
	}
}
