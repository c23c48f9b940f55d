/*
 * Lets the user pick one business opportunity for a client and hand it back to the calling screen.
 * On creation it posts the login token and the client_id extra to the opportunity list endpoint
 * and shows the decoded entries, or a placeholder view when there are none. Tapping a row returns
 * that entry as the "business_entity" extra with RESULT_OK. A receiver, registered in onCreate and
 * unregistered in onDestroy, clears the held list and requests it again whenever
 * "com.update_recent_update_list" is broadcast.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择商机
 */
public class SelectBusinessOpportunityActivity extends Activity implements OnClickListener {

	private ImageButton ib_back, ib_add_business;
	private ListView lv_recent_update;
	private RecentUpdateAdapter adapter;
	private View mView;
	/**
	 * Replaced wholesale by each successful response, so it can become null when the response
	 * carries no data.
	 */
	private List<UpdateTimeListEntity> listEntities = new ArrayList<UpdateTimeListEntity>();
	/**
	 * Holds the last tapped entry, which is serialized into the result.
	 */
	private UpdateTimeListEntity business_entity = new UpdateTimeListEntity();

	private String no = "";
	/**
	 * Taken from the launching intent; getStringExtra gives null when the extra is absent, and
	 * that value is then sent in the request and passed on to the create screen.
	 */
	private String client_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_business_opportunity);
		// Must be read before requestNetData, which puts client_id into the request.
		client_id = getIntent().getStringExtra("client_id");
		initView();
		registerListener();
		requestNetData();
		// The receiver is registered only after the first request has been started, so a broadcast
		// cannot arrive before the initial load.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.update_recent_update_list");
		registerReceiver(receiver, filter);
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Pairs with the registration in onCreate; the receiver field is set at construction, so
		// it is never null here.
		unregisterReceiver(receiver);
	}
	
	private void registerListener() {
		ib_back.setOnClickListener(this);

		lv_recent_update.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
				// The position indexes listEntities, which is the same list last bound to the
				// adapter. A broadcast may clear it while its rows are still shown.
				if (positon >= listEntities.size()) {
					return;
				}
				business_entity = listEntities.get(positon);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("business_entity", business_entity);
				intent.putExtras(bundle);
				// The result must be set before finish so that the caller receives it in
				// onActivityResult.
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
		ib_add_business.setOnClickListener(this);
	}

	private void initView() {
		mView = findViewById(R.id.ll_include);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		lv_recent_update = (ListView) findViewById(R.id.lv_recent_update);
		adapter = new RecentUpdateAdapter(this);
		ib_add_business = (ImageButton) findViewById(R.id.ib_add_business);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.ib_add_business:
			// Started without waiting for a result, so this list shows a new entry only after the
			// refresh broadcast arrives.
			Intent intent = new Intent(this, NewCreateBusinessOpportunityActivity.class);
			intent.putExtra("client_id", client_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求网络
	 */
	private void requestNetData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("client_id", client_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_CONTACTS_LIST;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException exception, String message) {
				Toast.makeText(SelectBusinessOpportunityActivity.this, R.string.toast_servers_busy,
						Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					String result = responseInfo.result;
					UpdateTimeListJson timeListJson = new Gson().fromJson(result, UpdateTimeListJson.class);
					String code = timeListJson.code;
					// Only code "0" counts as success; any other code is handed to
					// ShowServiceMessage.
					if ("0".equals(code)) {
						listEntities = timeListJson.data;
						// A null or empty data list shows the placeholder view mView instead of
						// the list.
						if (listEntities != null && listEntities.size() > 0) {
							mView.setVisibility(View.GONE);
							lv_recent_update.setVisibility(View.VISIBLE);
							adapter.bindData(listEntities);
							// The adapter is attached again on every successful load, after it has
							// been given the new list.
							lv_recent_update.setAdapter(adapter);
							adapter.notifyDataSetChanged();
						} else {
							mView.setVisibility(View.VISIBLE);
							lv_recent_update.setVisibility(View.GONE);
							Toast.makeText(SelectBusinessOpportunityActivity.this, "没有数据", Toast.LENGTH_SHORT).show();

						}
					} else {
						// On a server error code both the list and the placeholder are hidden,
						// leaving only the message.
						lv_recent_update.setVisibility(View.GONE);
						mView.setVisibility(View.GONE);
						ShowServiceMessage.Show(SelectBusinessOpportunityActivity.this, code);
					}

				} catch (Exception e) {
					Toast.makeText(SelectBusinessOpportunityActivity.this, R.string.toast_servers_busy,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Guarded because a response without data may have set listEntities to null.
			if (listEntities != null) {
				listEntities.clear();
			}
			requestNetData();
		}
		
	};

}
