package cn.com.pelrovio.projectk.act.approve;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pull-to-refresh list shared by the three approval tabs. Subclasses set up the list and adapter in
 * initData, load the first page in refresh, the next page in loadMore, and open a row in itemClick;
 * isLoadMore tells the response handler whether to replace or append the rows.
 */
public abstract class BaseApproveListFragment extends Fragment {

	Context context;
	PullToRefreshListView listview;
	BaseAdapter adapter;
	boolean isLoadMore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.approve_record_layout, container, false);
		listview = (PullToRefreshListView) rootView.findViewById(R.id.listview);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		initData();
		initListeners();
		listview.setRefreshing();
	}

	private void initListeners() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list's loading header is row 0, so the adapter index is one less.
				itemClick(position - 1);
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getTimeLabel());
				refreshData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(getTimeLabel());
				isLoadMore = true;
				loadMore();
			}
		});
	}

	private String getTimeLabel() {
		return DateUtils.formatDateTime(context, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
	}

	/**
	 * Reloads the list from its first page.
	 */
	public void refreshData() {
		isLoadMore = false;
		refresh();
	}

	public abstract void initData();

	public abstract void refresh();

	public abstract void loadMore();

	protected abstract void itemClick(int position);
}
