/*
 * Shows the member's own marketing activities as a paged pull-to-refresh list, fetched 20 at a
 * time from the activity-list endpoint. Pulling down, a broadcast, a new view or the retry area
 * each reload page 1 and replace the rows; pulling up asks for the next page and appends it.
 * isRefresh and offset are shared by all these paths and read again in the response callback to
 * decide between replacing and appending. Tapping a row opens the detail screen and a long press
 * offers deletion; both reach back into activityEntities through the tapped list position.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class MyAcivityFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

	private PullToRefreshListView lv_pact;
	private ImageView iv_nodata;// 失败的标志
	private MarkingActivityAdapter adapter;// 市场活动适配器
	/**
	 * Backing list handed to the adapter in initView; every change here must be followed by
	 * notifyDataSetChanged.
	 */
	private List<ActivityEntity> activityEntities = new ArrayList<ActivityEntity>();
	/**
	 * Page number sent as "offset", starting at 1 and raised by one per pull-up. An empty page
	 * leaves it raised; a failed pull-up lowers it again.
	 */
	private int offset = 1;
	/**
	 * True when the pending response should replace the rows and false when it should append; it
	 * also tells onFailure whether to undo a pull-up.
	 */
	private boolean isRefresh;
	/**
	 * Made visible by the retry click and hidden again once a response or failure arrives.
	 */
	private RelativeLayout micro_chat_memberlist_;
	private LinearLayout nodata_wrapper;// 没有数据要初始化
	private TextView txt_nodata_msg;
	/**
	 * The long-press dialog's only option, so any pick there deletes.
	 */
	private String[] items_unread = { "删除" };
	/**
	 * Last tapped list position, still one ahead of the data index; it is -1 until a row is tapped
	 * and is read by onActivityResult.
	 */
	private int position = -1;

	public void setListener(updateListener mListener) {
		this.mListener = mListener;
	}

	private updateListener mListener;

	/**
	 * The type and finished arguments are only stored in the bundle; nothing in this class reads
	 * them back.
	 */
	public static MyAcivityFragment newInstance(int type, boolean finished) {
		MyAcivityFragment pactFragment = new MyAcivityFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putBoolean("finished", finished);
		pactFragment.setArguments(bundle);
		return pactFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pact, null);
		initView(view);
		registerListener();
		// Each new view reloads page 1 and replaces the rows.
		isRefresh = true;
		offset = 1;
		requestNetData();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("luckyboy.update.my_activity_list");
		// The receiver is registered on the host activity, so onDestroy must unregister the same
		// receiver object.
		getActivity().registerReceiver(receiver, intentFilter);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with this action reloads page 1 and replaces the rows.
			isRefresh = true;
			offset = 1;
			requestNetData();
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(receiver);
	}

	private void registerListener() {
		lv_pact.setOnRefreshListener(this);
		lv_pact.setOnItemClickListener(this);
		lv_pact.setOnItemLongClickListener(this);
		nodata_wrapper.setOnClickListener(this);
	}

	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		// offset is the page number, and each page holds up to per_page (20) rows.
		map.put("offset", String.valueOf(offset));
		map.put("show_children", String.valueOf(0));
		map.put("per_page", String.valueOf(20));
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.ACTIVITY_LIST;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// Any response hides the retry loading view, including one that fails to
					// parse.
					micro_chat_memberlist_.setVisibility(View.GONE);
					String result = responseInfo.result;
					ActivityEntityJson activityEntityJson = new Gson().fromJson(result, ActivityEntityJson.class);
					String code = activityEntityJson.code;
					if ("0".equals(code)) {
						List<ActivityEntity> list = activityEntityJson.data;
						// A non-empty page replaces or appends rows. An empty later page keeps the
						// existing rows and shows a toast. An empty refresh, or nothing loaded at
						// all, shows the no-data view.
						if (list != null && list.size() > 0) {
							ll_include.setVisibility(View.GONE);
							lv_pact.setVisibility(View.VISIBLE);
							if (isRefresh) {
								activityEntities.clear();
								activityEntities.addAll(list);
								adapter.notifyDataSetChanged();
							} else {
								activityEntities.addAll(list);
								adapter.notifyDataSetChanged();
							}
						} else if (!isRefresh && activityEntities.size() > 0) {
							ll_include.setVisibility(View.GONE);
							lv_pact.setVisibility(View.VISIBLE);
							Toast.makeText(getActivity(), "没有更多数据啦！", Toast.LENGTH_SHORT).show();
						} else {
							activityEntities.clear();
							adapter.notifyDataSetChanged();
							lv_pact.setFailureLoadBg(R.drawable.pub_fauseload_icon, "没有数据");
							lv_pact.setVisibility(View.GONE);
							txt_nodata_msg.setText("没有数据");
							ll_include.setVisibility(View.VISIBLE);
						}
					} else {
						// A nonzero code is handed to ShowServiceMessage and leaves the rows and
						// offset untouched.
						ShowServiceMessage.Show(getActivity(), code);
					}
					// Both the success and exception paths end the pull indicator; without this
					// call the list stays in its refreshing state.
					lv_pact.onRefreshComplete();
				} catch (Exception e) {
					lv_pact.onRefreshComplete();
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Undoes the pull-up's increment so the next pull-up asks for the same page again:
				// offset 3 becomes 4 for the request and returns to 3 on failure.
				if (!isRefresh) {
					offset--;
				}
				lv_pact.onRefreshComplete();
				micro_chat_memberlist_.setVisibility(View.GONE);
				// Tapping this area runs onClick, which reloads page 1.
				nodata_wrapper.setVisibility(View.VISIBLE);
				txt_nodata_msg.setText("网络不给力,请点击重试");
			}
		});
	}

	LinearLayout ll_include;

	private void initView(View view) {
		micro_chat_memberlist_ = (RelativeLayout) view.findViewById(R.id.micro_chat_memberlist_);
		nodata_wrapper = (LinearLayout) view.findViewById(R.id.nodata_wrapper);
		txt_nodata_msg = (TextView) view.findViewById(R.id.txt_nodata_msg);
		iv_nodata = (ImageView) view.findViewById(R.id.iv_nodata);
		ll_include = (LinearLayout) view.findViewById(R.id.ll_include);
		lv_pact = (PullToRefreshListView) view.findViewById(R.id.lv_pact);
		// BOTH enables pull-down refresh and pull-up paging, which call the two OnRefreshListener2
		// methods below.
		lv_pact.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MarkingActivityAdapter(getActivity());
		// The adapter shares activityEntities itself, so clear and addAll in the callbacks change
		// what it shows.
		adapter.bindData(activityEntities);
		lv_pact.setAdapter(adapter);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = true;
		offset = 1;
		requestNetData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		isRefresh = false;
		offset++;
		requestNetData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		this.position = position;
		Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
		// The list position is one ahead of the data index, so position - 1 picks the entity; the
		// raw position is kept for onActivityResult.
		intent.putExtra("market_activity_id", activityEntities.get(position - 1).market_activity_id);
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
		// The chosen item p is ignored because the dialog has one option; the outer position - 1
		// gives the row to delete.
		ListChoiceDialogFragment.newInstance(items_unread, 0, new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int p, long id) {
				deleteActivity(position - 1);
			}
		}).show(getChildFragmentManager(), "remind_dialog");
		// Returning true consumes the long press, so onItemClick does not also open the detail
		// screen.
		return true;
	}

	private void deleteActivity(final int position) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(getActivity()));
		// The entity is captured before the request and removed as that object on success, not by
		// index, so rows shifting in the meantime do not change which row goes.
		final ActivityEntity entity = activityEntities.get(position);
		// Sends a single id under the plural key.
		map.put("market_activity_ids", entity.market_activity_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.ACTIVITY_DELETE;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					JSONObject jsonObject = new JSONObject(result);
					String code = jsonObject.getString("code");
					if ("0".equals(code)) {
						activityEntities.remove(entity);
						adapter.notifyDataSetChanged();
						Toast.makeText(getActivity(), "删除市场活动成功", Toast.LENGTH_SHORT).show();
					} else {
						ShowServiceMessage.Show(getActivity(), code);
					}
				} catch (Exception e) {
					Toast.makeText(getActivity(), R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nodata_wrapper:
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			// The retry area always reloads page 1 and shows the loading view until the response
			// comes back.
			offset = 1;
			isRefresh = true;
			requestNetData();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On RESULT_OK from the detail screen (request 1), the last tapped row is dropped locally
		// without a reload.
		if (resultCode == Activity.RESULT_OK && requestCode == 1 && position != -1) {
			activityEntities.remove(position - 1);
			adapter.notifyDataSetChanged();
		}
	}

	public interface updateListener {
		public void update();
	}
}
