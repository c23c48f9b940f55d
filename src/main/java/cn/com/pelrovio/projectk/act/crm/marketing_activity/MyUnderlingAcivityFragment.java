/*
 * Shows a paged, pull-to-refresh list of marketing activities loaded from the server, with a
 * no-data view that also works as a retry button. onCreateView, pull down, pull up and a tap on
 * the no-data view each set offset and isRefresh and then call requestNetData. Its callback reads
 * isRefresh to either replace or extend activityEntities, the list the adapter is bound to. A tap
 * on a row opens a detail screen for that activity's id. A long press opens a one-item choice
 * dialog, and deleteActivity posts a delete and removes the row once the server accepts it.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_statement.fragment.ListChoiceDialogFragment;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyUnderlingAcivityFragment extends Fragment implements OnRefreshListener2<ListView>,OnItemClickListener,OnItemLongClickListener,OnClickListener{
	
	private PullToRefreshListView lv_pact;
	private ImageView iv_nodata;
	private LinearLayout ll_include;
	private TextView txt_nodata_msg;
	private LinearLayout nodata_wrapper;
	private RelativeLayout micro_chat_memberlist_;
	private MarkingActivityAdapter adapter;
	/**
	 * Backing list for the adapter. It is bound once in initView and then only changed in place
	 * (clear, addAll, remove), so the adapter keeps seeing the same list.
	 */
	private List<ActivityEntity> activityEntities = new ArrayList<ActivityEntity>();
	/**
	 * One-based page number sent as "offset". It is reset to 1 for a fresh load and raised by one
	 * for each pull-up.
	 */
	private int offset = 1;
	/**
	 * Page size sent with every list request.
	 */
	private int per_page = 20;
	
	/**
	 * Sent to the server as "show_children" with each list request.
	 */
	private int show_children = 1;
	/**
	 * True when the next response should replace the rows, false when it should be appended to
	 * them.
	 */
	private boolean isRefresh;
	/**
	 * Labels for the long-press choice dialog; it has a single entry.
	 */
	private String[] items_unread ={"删除"};
	/**
	 * Stores the two values in the arguments bundle under the keys "type" and "finished".
	 */
	public static MyUnderlingAcivityFragment newInstance(int pay_status,boolean isShowChildren){
		MyUnderlingAcivityFragment f = new MyUnderlingAcivityFragment();
		Bundle bdl = new Bundle();
		bdl.putInt("type", pay_status);
		bdl.putBoolean("finished", isShowChildren);
		f.setArguments(bdl);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pact, null);
		initView(view);
		registerListener();
		// The first load is treated as a refresh, starting at page 1.
		offset = 1;
		isRefresh = true;
		requestNetData();
		return view;
	}
	
	private void registerListener() {
		lv_pact.setOnRefreshListener(this);
		lv_pact.setOnItemClickListener(this);
		lv_pact.setOnItemLongClickListener(this);
		nodata_wrapper.setOnClickListener(this);
	}

	/**
	 * Posts the current offset, show_children, per_page and the login token to the activity list
	 * address. Callers must set offset and isRefresh first, because the callback uses isRefresh to
	 * decide whether to clear the rows.
	 */
	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("offset", String.valueOf(offset));
		map.put("show_children", String.valueOf(show_children));
		map.put("per_page", String.valueOf(per_page));
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		
		HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.ACTIVITY_LIST;
		
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
			

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {

				try {
					// Hides the view that a tap on the no-data area makes visible. This runs on
					// every successful response.
					micro_chat_memberlist_.setVisibility(View.GONE);
					String result = responseInfo.result;

					ActivityEntityJson entityJson = new Gson().fromJson(result, ActivityEntityJson.class);
					List<ActivityEntity> list = new ArrayList<ActivityEntity>();
					String code = entityJson.code;
					
					// A code of "0" means the request succeeded. Any other code is passed to
					// ShowServiceMessage and the rows are left as they were.
					if ("0".equals(code)) {
						if (entityJson != null) {
							list = entityJson.data;
							if (list != null&&list.size()>0) {
								ll_include.setVisibility( View.GONE);
								lv_pact.setVisibility(View.VISIBLE);
								/*活动列表不为空*/
								if (isRefresh) {
									activityEntities.clear();
									activityEntities.addAll(list);
									adapter.notifyDataSetChanged();
								}else {
									activityEntities.addAll(list);
									adapter.notifyDataSetChanged();
								}
							}else {
								// An empty refresh clears the rows. An empty page after earlier
								// pages means the end was reached, so the rows already shown stay
								// and only a toast is given. With no rows at all, the no-data view
								// replaces the list.
								if (isRefresh) {
									activityEntities.clear();
									adapter.notifyDataSetChanged();
								}
								if (activityEntities.size()>0) {
									ll_include.setVisibility( View.GONE);
									Toast.makeText(getActivity(), "没有更多数据啦！", Toast.LENGTH_SHORT).show();
									lv_pact.setVisibility(View.VISIBLE);
								}else {
									lv_pact.setFailureLoadBg(R.drawable.pub_fauseload_icon, "没有数据");
									txt_nodata_msg.setText("没有数据");
									lv_pact.setVisibility(View.GONE);
									ll_include.setVisibility( View.VISIBLE);
									nodata_wrapper.setVisibility(View.VISIBLE);
								}
							}
						}
					}else {
						ShowServiceMessage.Show(getActivity(),code);
					}
					// The pull gesture is ended here, in the catch below and in onFailure, so the
					// refresh header does not stay open.
					lv_pact.onRefreshComplete();
				}catch(Exception e) {
					// A body that cannot be parsed as ActivityEntityJson lands here and gives the
					// "servers busy" toast.
					lv_pact.onRefreshComplete();
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();;
				}
			}

			@Override
			public void onFailure(HttpException error,
					String msg) {
				// On a network failure the no-data area shows a retry message; tapping it runs
				// onClick.
				micro_chat_memberlist_.setVisibility(View.GONE);
				nodata_wrapper.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("网络不给力,请点击重试");
				// Steps a failed page-up back, so the next pull-up asks for the same page again.
				// For example, a pull-up moves offset from 2 to 3; if that fails, offset returns
				// to 2 and the next pull-up asks for 3 again.
				if (!isRefresh && offset > 1) {
					offset--;
				}
				lv_pact.onRefreshComplete();
			}
		});
		}

	/**
	 * Finds the views and binds the adapter to activityEntities.
	 */
	private void initView(View view) {
		micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
		nodata_wrapper = (LinearLayout) view.findViewById(R.id.nodata_wrapper);
		txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
		iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
		ll_include = (LinearLayout) view.findViewById(R.id.ll_include);
		lv_pact = (PullToRefreshListView) view.findViewById(R.id.lv_pact);
		// Mode.BOTH turns on both pull-down and pull-up, which call onPullDownToRefresh and
		// onPullUpToRefresh.
		lv_pact.setMode(Mode.BOTH);
		
		adapter = new MarkingActivityAdapter(getActivity());
		adapter.bindData(activityEntities);
		lv_pact.setAdapter(adapter);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// A pull-down reloads from page 1 and replaces all rows.
		isRefresh = true;
		offset = 1;
		requestNetData();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// A pull-up asks for the next page and appends it.
		isRefresh = false;
		offset++;
		requestNetData();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		/*跳转到详情界面*/
		Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
		// The list position counts one row ahead of activityEntities, so one is subtracted. For
		// example, position 1 opens the first entity.
		intent.putExtra("market_activity_id", activityEntities.get(position-1).market_activity_id);
		startActivity(intent);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		

		// The listener only runs when the dialog's single item is chosen. It captures position, so
		// the row index is fixed when the long press happens.
		ListChoiceDialogFragment f = ListChoiceDialogFragment.newInstance(items_unread, 0,
				new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int which, long itemId) {
						if("0".equals(show_children))
							deleteActivity(position-1);
						else 
							Toast.makeText(getActivity(), "无删除权限", Toast.LENGTH_SHORT).show();
					}
				});
		f.show(getChildFragmentManager(), "remind_dialog");
		
		
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
	/**
	 * position is an index into activityEntities, already shifted by one. The entity's id is
	 * posted as "market_activity_ids". A code of "0" removes the row, other codes go to
	 * ShowServiceMessage, and a parse error gives the "servers busy" toast.
	 */
	private void deleteActivity(final int position) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		map.put("market_activity_ids", activityEntities.get(position).market_activity_id);

		HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.ACTIVITY_DELETE;

		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String result = responseInfo.result;
							JSONObject jsonObject = new JSONObject(result);
							String code = jsonObject.getString("code");

							if ("0".equals(code)) {
								// Removes by the index captured when the dialog opened, so the row
								// must still be at that index when the response arrives.
								activityEntities.remove(position);
								adapter.notifyDataSetChanged();
								Toast.makeText(getActivity(), "删除市场活动成功", Toast.LENGTH_SHORT).show();
							}else {
								ShowServiceMessage.Show(getActivity(),code);
							}
						}catch(Exception e) {
							Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();;
						}
						
					}

				});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.nodata_wrapper:
			// Shows the view again while the retry request runs; the success and failure callbacks
			// hide it. The retry is a full refresh from page 1.
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			offset = 1;
			isRefresh = true;
			requestNetData();
			break;

		default:
			break;
		}
	
	}
	
}
