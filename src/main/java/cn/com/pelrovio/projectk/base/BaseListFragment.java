package cn.com.pelrovio.projectk.base;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * fragment列表基类
 */
public abstract class BaseListFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {
	
	protected  PullToRefreshListView mPullToRefreshListView;
	/*PullToRefreshListView内部的ListView*/
	protected  ListView mListView;
	
	protected  final int PULL_DOWN = 1;
	protected  final int PULL_UP = 2;
	

	/** 当前页，从1开始 */
	private int mCurrentPage = 1;
	protected MyBaseAdapter mAdapter = null;

	/**
	 * Called from onActivityCreated with getView(). contentView must be non-null.
	 */
	@Override
	public  void setupViews(View contentView) {
		super .setupViews(contentView);
		mPullToRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.listview);
		if (mPullToRefreshListView != null) {
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			mPullToRefreshListView.setOnRefreshListener(this);
			// Starts the refresh indicator as soon as the views are built.
			mPullToRefreshListView.setRefreshing();
			mListView = mPullToRefreshListView.getRefreshableView();
			mListView.setSelector(new BitmapDrawable()); // 去掉ListView的点击背景
			mListView.setDivider(null);
			mListView.setCacheColorHint(getResources().getColor(R.color.transparent));
		}
	}
	/**
	 * 增加头布局
	 */
	protected void addHeaderView(View view) {
		// Removing first keeps a repeated call from adding the same header twice. The false flag
		// makes the header unselectable.
		mListView.removeHeaderView(view);
		mListView.addHeaderView(view, null, false);
	}
	/**
	 * 加入适配器
	 */
	protected void setAdapter(MyBaseAdapter adapter) {
		if(adapter == null){
			return;
		}
		mAdapter = adapter;
		mListView.setAdapter(adapter);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// 下拉刷新
		String label = android.text.format.DateUtils.formatDateTime(mContext,
				System.currentTimeMillis(),
				android.text.format.DateUtils.FORMAT_SHOW_TIME
				| android.text.format.DateUtils.FORMAT_SHOW_DATE
				| android.text.format.DateUtils.FORMAT_ABBREV_ALL);
		// 更新最后刷新时间
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		onRefreshStateChanged(PULL_DOWN, refreshView);
	}

	/**
	 * Unlike pull-down, this does not update the last-updated label.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		onRefreshStateChanged(PULL_UP, refreshView);
	}

	protected abstract void onRefreshStateChanged(int refreshType,
			PullToRefreshBase<ListView> refreshView) ;

	/**
	 * 获取列表数据
	 * 
	 * @param isLoadMore 是否加载下一页
	 * @param callBack 请求结果回调
	 * @param url 请求的url地址
	 * @param parameters 请求参数
	 * @param page 不加载下一页时请求的页码
	 */
	public void getListData(final boolean isLoadMore, final CallBack<JSONObject> callBack, String url, HashMap<String, Object> parameters, int page) {
		
		// A load-more adds one to the last page sent. Anything else resets to page. The value is
		// stored before the request, and a failed load-more gives it back.
		if (isLoadMore) {
			mCurrentPage++;
		} else {
			mCurrentPage = page;
		}
		// Mutates the caller's parameters map.
		parameters.put("page", mCurrentPage);
		getData(new CallBack<JSONObject>() {

			@Override
			public void onComplete(boolean isSuccess, JSONObject jsonObject) {
				callBack.onComplete(isSuccess, jsonObject);
				if (BaseListFragment.this.mPullToRefreshListView != null) {
					BaseListFragment.this.mPullToRefreshListView.onRefreshComplete();
				}

			}

			// Errors give back a load-more's page, stop the refresh animation and are passed on
			// to the caller's callBack.
			@Override
			public void onError(VolleyError error) {
				if (isLoadMore) {
					mCurrentPage--;
				}
				callBack.onError(error);
				if (BaseListFragment.this.mPullToRefreshListView != null) {
					BaseListFragment.this.mPullToRefreshListView.onRefreshComplete();
				}
			}
		}, url, parameters);
		
	}


}
