/*
 * Lets the user search places by keyword within the city code passed in the launching intent, and
 * returns the tapped place to the caller. Each edit of the search box, and each pull-down, resets
 * the page to 1, clears the shared result list and starts an asynchronous PoiSearch. Pull-up
 * increments the page and requests the next one. Results arrive in onPoiSearched, which appends
 * them only if they answer the latest query and then ends the refresh gesture. Tapping a row puts
 * a MapResultBean under the "poi" extra, sets RESULT_OK and finishes.
 */
package cn.com.pelrovio.projectk.act.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.xinnetapp.projectk.act.R;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 其他地址搜索界面
 * */
public class SearchAdressActivity extends Activity implements
		View.OnClickListener, PoiSearch.OnPoiSearchListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	private TextView tv_cancel;
	private EditText et_search_content;
	private PullToRefreshListView lv_address_list;

	// 当前页数,默认为1
	private int currentPage = 1;
	/**
	 * Backing list shared with mAdapter. It is only cleared and appended in place, never
	 * reassigned, so the adapter keeps seeing the same instance.
	 */
	private List<PoiItem> mPoiItems = new ArrayList<PoiItem>();
	PoiListSearchAdapter mAdapter;
	/**
	 * Holds the most recent query. onPoiSearched compares each reply's query against it to drop
	 * replies to earlier searches.
	 */
	private PoiSearch.Query query;
	private PoiItem mSelectedPoiItem;
	private String cityCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_address);

		// This is null when the extra is absent. It is passed unchanged as the city argument of
		// every query.
		cityCode = getIntent().getStringExtra("cityCode");
		initView();
		registerListener();

	}

	private void registerListener() {
		tv_cancel.setOnClickListener(this);
		lv_address_list.setOnRefreshListener(this);
		lv_address_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 列表带有下拉刷新头部，位置需减一
				mSelectedPoiItem = mPoiItems.get(position - 1);
				Intent intent = null;
				try {
					intent = new Intent();
					MapResultBean ss = new MapResultBean(mSelectedPoiItem.getTitle(),mSelectedPoiItem.getLatLonPoint().getLongitude(), mSelectedPoiItem
						.getLatLonPoint().getLatitude(),mSelectedPoiItem.getCityName(),
						mSelectedPoiItem.getProvinceName());
					intent.putExtra("poi", ss);
					setResult(RESULT_OK, intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
	
				// finish runs even when building the result threw. In that case setResult was
				// never reached, and the caller gets the default canceled result.
				finish();
			}
		});
	}

	private void initView() {
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		lv_address_list = (PullToRefreshListView) findViewById(R.id.lv_address_list);
		// BOTH enables the pull-down gesture, which restarts from page 1, and the pull-up gesture,
		// which loads the next page.
		lv_address_list.setMode(PullToRefreshBase.Mode.BOTH);
		et_search_content.addTextChangedListener(textWatcher);
		mAdapter = new PoiListSearchAdapter(this, mPoiItems);
		lv_address_list.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			break;

		default:
			break;
		}
	}

	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every text change restarts paging. Typing "ab" fires two page-1 searches, each after
			// emptying the list. Because query is replaced each time, a late reply for "a" fails
			// the equality check and is ignored.
			currentPage = 1;
			mPoiItems.clear();
			mAdapter.notifyDataSetChanged();
			searchAddress(et_search_content.getText().toString());
		}
	};

	/***
	 * 按关键字搜索地址列表
	 * 
	 * @param keyWord 搜索关键字
	 * 
	 */
	private void searchAddress(String keyWord) {

		query = new PoiSearch.Query(keyWord, "", cityCode);
		// Fifteen items per page. currentPage selects which page the request asks for.
		query.setPageSize(15);
		query.setPageNum(currentPage);

		PoiSearch poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
		Log.i("wangzhuang", "-----" + currentPage);

	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		Log.i("wangzhuang", "-----" + rCode);
		// rCode 0 is treated as success. Codes 27 and 32 get the network and key messages below,
		// and any other code is shown verbatim.
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {
				// A reply to an older query is dropped silently, and so is an empty page. Pulling
				// up past the last page therefore leaves the list unchanged.
				if (result.getQuery().equals(query)) {
					List<PoiItem> poiItems = result.getPois();
					if (poiItems != null && poiItems.size() > 0) {
						mPoiItems.addAll(poiItems);
						mAdapter.notifyDataSetChanged();
					}
				}
			} else {
				// This toast appears only when the result or its query is null, not when a
				// matching result has zero items.
				Toast.makeText(this, "没有搜索结果", Toast.LENGTH_SHORT).show();
			}
		} else if (rCode == 27) {
			Toast.makeText(this, "搜索失败,请检查网络连接！", Toast.LENGTH_SHORT).show();
		} else if (rCode == 32) {
			Toast.makeText(this, "key验证无效！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, "未知错误，请稍后重试!错误码为:" + rCode, Toast.LENGTH_SHORT).show();
		}
		// Runs for every outcome, so the refresh indicator stops whether or not results were
		// added.
		lv_address_list.onRefreshComplete();

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		currentPage = 1;
		mPoiItems.clear();
		mAdapter.notifyDataSetChanged();
		searchAddress(et_search_content.getText().toString());
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page is incremented before the reply is known. If the request fails, the next
		// pull-up asks for the page after it.
		currentPage++;
		searchAddress(et_search_content.getText().toString());
	}

}
