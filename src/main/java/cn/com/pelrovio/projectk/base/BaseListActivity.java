/*
 * Base activity for screens with a pull-to-refresh list in R.id.listview that load JSON pages.
 * setupViews configures the list for pulls at both ends and puts it into the refreshing state;
 * each pull stamps the current time into the loading label and hands PULL_DOWN or PULL_UP to
 * onRefreshStateChanged, where the subclass decides what to load. getListData writes the page
 * number into the request, sends it through the inherited getData and ends the refresh animation
 * once the reply is handled. The adapter given to setAdapter is redrawn when scrolling comes to
 * rest.
 */
package cn.com.pelrovio.projectk.base;

import android.graphics.drawable.BitmapDrawable;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 继承extends BaseActivity.java,并封装数据适配器的基类
 * 
 */
public abstract  class BaseListActivity extends BaseActivity implements  PullToRefreshBase.OnRefreshListener2<ListView>,AbsListView.OnScrollListener {
	
	protected  PullToRefreshListView mPullToRefreshListView;
	/*PullToRefreshListView内部的ListView*/
	protected  ListView mListView;
	
	/**
	 * Values passed as refreshType: 1 for a pull from the top, 2 for a pull from the bottom.
	 */
	protected  final int PULL_DOWN = 1;
	protected  final int PULL_UP = 2;
	
	/**
	 * Default rows per page, 20; not final, so a subclass can change it.
	 */
	protected int PAGE_SIZE = 20;
	

	
	/**
	 * 数据适配器
	 */
	protected MyBaseAdapter mAdapter = null;
	
	/**
	 * 当前页，从1开始
	 */
	private int mCurrentPage = 1;
	/**
	 * 总页数，从1开始
	 */
	private int mTotalPage = 1;

	@Override
	public   void setupViews() {

		// A layout without R.id.listview leaves both list fields null, and later calls such as
		// setAdapter then throw NullPointerException.
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			mPullToRefreshListView.setOnRefreshListener(this);
			// Puts the list into its refreshing state as soon as the screen is set up.
			mPullToRefreshListView.setRefreshing();
			mListView = mPullToRefreshListView.getRefreshableView();
			mListView.setSelector(new BitmapDrawable()); // 去掉ListView的点击背景
			mListView.setDivider(null);
			// A transparent cache colour hint keeps the list from painting a solid colour behind
			// rows while scrolling.
			mListView.setCacheColorHint(getResources().getColor(
					R.color.transparent));
		}
	}
	/**
	 * 加入适配器
	 */
	protected void setAdapter(MyBaseAdapter adapter) {
		// A null adapter is ignored and the previous one stays.
		if(adapter == null){
			return;
		}
		mAdapter = adapter;
		mListView.setAdapter(adapter);
	}
	
	/**
	 * 设置list滚到底部
	 */
	protected void setListBottom() {
		// Selects the last row; with 50 rows that is index 49.
		mListView.setSelection(mListView.getCount() - 1);
	}

	/**
	 * 设置list滚顶端
	 */
	protected void setListTop() {
		mListView.setSelection(mListView.getTop());
	}


	/**
	 * 获取列表数据
	 * 
	 * @param isLoadMore 是否加载下一页
	 * @param page 不加载下一页时请求的页码
	 */
	protected void getListData(final boolean isLoadMore,	final    CallBack<JSONObject> callBack, String url,
			HashMap<String, Object> parameters, int page) {

		// Page bookkeeping. A refresh jumps to page, a load-more adds one. The counter moves
		// before the request and is rolled back when a load-more fails. Example: page 1, then two
		// load-mores, sends 1, 2, 3.
		if (!isLoadMore) {
			mCurrentPage = page;
		} else {
			mCurrentPage++;
		}
		// Writes into the caller's map, so a reused map carries the latest page into later
		// requests.
		parameters.put("page", mCurrentPage);
		getData(new CallBack<JSONObject>(){

			@Override
			public void onComplete(boolean isSuccess, JSONObject obj) {
				// An error also gives back a load-more's page and ends the refresh animation here.
				callBack.onComplete(isSuccess, obj);
				// The null checks cover layouts where setupViews found no list view.
				if (mPullToRefreshListView != null)
					mPullToRefreshListView.onRefreshComplete();
			}

			@Override
			public void onError(VolleyError error) {
				if (isLoadMore) {
					mCurrentPage--;
				}
				callBack.onError(error);
				if (mPullToRefreshListView != null)
					mPullToRefreshListView.onRefreshComplete();
			}
			
		}, url, parameters);
		
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {

		// 下拉刷新
		String label = android.text.format.DateUtils.formatDateTime(mContext,
				System.currentTimeMillis(),
				android.text.format.DateUtils.FORMAT_SHOW_TIME
						| android.text.format.DateUtils.FORMAT_SHOW_DATE
						| android.text.format.DateUtils.FORMAT_ABBREV_ALL);
		// 更新最后刷新时间
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Both pull handlers set the label to the current time before delegating.
		onRefreshStateChanged(PULL_DOWN, refreshView);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉刷新
		String label = android.text.format.DateUtils.formatDateTime(mContext,
				System.currentTimeMillis(),
				android.text.format.DateUtils.FORMAT_SHOW_TIME
						| android.text.format.DateUtils.FORMAT_SHOW_DATE
						| android.text.format.DateUtils.FORMAT_ABBREV_ALL);
		// 更新最后刷新时间
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		onRefreshStateChanged(PULL_UP, refreshView);

	}

	protected abstract void onRefreshStateChanged(int refreshType,
			PullToRefreshBase<ListView> refreshView);

	
	/**
	 * 判断是否处于中断/停止/闲置状态
	 */

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Only the idle state passes; when scrolling stops, the adapter rebinds its visible rows.
		// This runs only if the activity is registered as a scroll listener.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_FLING
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}


}
