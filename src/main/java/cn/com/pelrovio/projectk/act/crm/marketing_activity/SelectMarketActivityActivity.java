/*
 * Loads marketing activities page by page from the activity-list endpoint into a pull-to-refresh
 * list and returns the tapped one to the caller. Pulling down resets offset to 1 and replaces the
 * rows. Pulling up raises offset by one and appends. isRefresh tells the shared response handler
 * which of the two to do. activityEntities is the list the adapter was bound to in initView, so it
 * is edited in place and followed by notifyDataSetChanged rather than replaced.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.init.Login_util;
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

/**
 * Picker list of marketing activities. Tapping a row returns that ActivityEntity under the key
 * "activityEntity" with result RESULT_OK and closes the screen.
 */
public class SelectMarketActivityActivity extends Activity implements PullToRefreshBase.OnRefreshListener2<ListView>,
		AdapterView.OnItemClickListener {

	private PullToRefreshListView lv_pact;
	private ImageButton ib_cancel;
	private List<ActivityEntity> activityEntities = new ArrayList<ActivityEntity>();
	private MarkingActivityAdapter adapter;

	/**
	 * Request parameters: offset is a 1-based page number, per_page the page size, and
	 * show_children is sent as 0 on every request.
	 */
	private int show_children = 0;
	private int offset = 1;
	private int per_page = 20;
	/**
	 * True only after a pull-down; the first load from onCreate runs with false, so it appends to
	 * the empty list.
	 */
	private boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_martket_activity);
		initView();
		registerListener();
		// Runs after initView because the response handler uses adapter and lv_pact.
		requestNetData();
	}

	private void registerListener() {
		lv_pact.setOnRefreshListener(this);
		lv_pact.setOnItemClickListener(this);
	}

	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("offset", String.valueOf(offset));
		map.put("show_children", String.valueOf(show_children));
		map.put("per_page", String.valueOf(per_page));
		map.put("token", Login_util.getInstance().getToken(this));

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.ACTIVITY_LIST;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					Gson gson = new Gson();
					ActivityEntityJson json = gson.fromJson(result, ActivityEntityJson.class);
					List<ActivityEntity> entities = new ArrayList<ActivityEntity>();
					String code = json != null ? json.code : null;
					// Only code "0" fills the list; any other code, or null when Gson yields no
					// object, goes to ShowServiceMessage.
					if ("0".equals(code)) {
						if (json != null) {
							entities = json.data;
							if (entities != null && entities.size() > 0) {
								// Example: a pull-down that returns 20 rows replaces whatever was
								// shown, while a pull-up that returns 20 rows after the first page
								// makes 40.
								if (isRefresh) {
									activityEntities.clear();
									activityEntities.addAll(entities);
									adapter.notifyDataSetChanged();
								} else {
									activityEntities.addAll(entities);
									adapter.notifyDataSetChanged();
								}
							} else {
								// An empty or missing refresh clears the rows; a later page leaves
								// them untouched. Both show a toast.
								if (isRefresh) {
									activityEntities.clear();
									adapter.notifyDataSetChanged();
								}
								Toast.makeText(SelectMarketActivityActivity.this, "没有更多的数据啦！", Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						ShowServiceMessage.Show(SelectMarketActivityActivity.this, code);
					}
					// Every path ends the refresh spinner, including a non-zero code and the catch
					// below.
					lv_pact.onRefreshComplete();
				} catch (Exception e) {
					lv_pact.onRefreshComplete();
					Toast.makeText(SelectMarketActivityActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed pull-up undoes its offset increment, so the next pull-up asks for the
				// same page again; offset never drops below 1.
				if (!isRefresh && offset > 1) {
					offset -= 1;
				}
				lv_pact.onRefreshComplete();
				Toast.makeText(SelectMarketActivityActivity.this, R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
			}
		});

	}

	private void initView() {
		lv_pact = (PullToRefreshListView) this.findViewById(R.id.lv_pact);
		// BOTH enables pull-down refresh and pull-up paging.
		lv_pact.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MarkingActivityAdapter(this);
		adapter.bindData(activityEntities);
		lv_pact.setAdapter(adapter);

		ib_cancel = (ImageButton) findViewById(R.id.ib_cancel);
		ib_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SelectMarketActivityActivity.this.finish();
			}
		});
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
		// Example: after the first page, offset becomes 2 and page 2 is requested at per_page 20.
		offset += 1;
		requestNetData();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// 列表带有下拉刷新头部，位置需减一
		ActivityEntity activityEntity = activityEntities.get(position - 1);
		Bundle bundle = new Bundle();
		// putSerializable requires ActivityEntity to be Serializable.
		bundle.putSerializable("activityEntity", activityEntity);
		intent.putExtras(bundle);
		// The caller reads the entity from the extras.
		setResult(RESULT_OK, intent);
		this.finish();
	}
}
