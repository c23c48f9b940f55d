/*
 * Paged list of approval records, shown in a pull-to-refresh list inherited from
 * BaseApproveListFragment. Pulling down calls refresh, which resets the paging params and fetches
 * the first page. Pulling up calls loadMore, which passes the last loaded action id as
 * min_action_id. Each response either replaces or extends the shared list, depending on the
 * inherited isLoadMore flag, and then the adapter is notified. Tapping an item opens the detail
 * screen with request code 11, and an OK result triggers a reload.
 */
package cn.com.pelrovio.projectk.act.approve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.approve.adapter.ApproveRecordAdapter;
import cn.com.pelrovio.projectk.act.approve.entity.ApproveRcordParamsEntity;
import cn.com.pelrovio.projectk.act.approve.entity.ApproveRecordItemEntity;
import cn.com.pelrovio.projectk.act.approve.entity.ApproveRecordResultEntity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;

/**
 * 审批记录
 */
public class ApproveRecordFragment extends BaseApproveListFragment {
	public static ApproveRecordFragment newInstance() {
		ApproveRecordFragment fragment = new ApproveRecordFragment();
		return fragment;
	}

	public ApproveRecordFragment() {

	}

	/**
	 * The adapter is given this same list instance, so changes made here show up after
	 * notifyDataSetChanged.
	 */
	ArrayList<ApproveRecordItemEntity> list;
	ApproveRcordParamsEntity paramsEntity;

	@Override
	public void initData() {
		paramsEntity = new ApproveRcordParamsEntity(context);
		list = new ArrayList<ApproveRecordItemEntity>();
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new ApproveRecordAdapter(context, list);
		listview.setAdapter(adapter);
	}

	@Override
	public void refresh() {
		paramsEntity.clearData();
		getRecordData();
	}

	@Override
	public void loadMore() {
		// An empty list has no cursor, so load-more falls back to the same reset params that
		// refresh uses.
		if (list.size() > 0) {
			paramsEntity.setMin_action_id(list.get(list.size() - 1).getAction_id());
		} else {
			paramsEntity.clearData();
		}
		getRecordData();
	}

	private void getRecordData() {
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = HttpHelpers.paresCostPremote(paramsEntity);
		httpHelperBean.url = HttpAddress.GET_APPROVE_RECORD;
		httpHelperBean.isParse = false;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressBar_util.stopProgressDialog();
				listview.onRefreshComplete();
				String result = responseInfo.result;
				if (result != null) {
					System.out.println(result);
					ApproveRecordResultEntity resultEntity = CostUtil.prase(result,
							ApproveRecordResultEntity.class);
					if ("0".equals(resultEntity.getCode())) {

						ArrayList<ApproveRecordItemEntity> action_list = resultEntity
								.getData().getAction_list();
						// Without load-more the new page replaces the list; with load-more it is
						// appended.
						if (!isLoadMore)
							list.clear();
						list.addAll(action_list);
						// An empty result shows the placeholder icon and text. Any rows clear the
						// placeholder with a transparent background.
						if (list != null && list.size() != 0) {
							listview.setFailureLoadBg(R.color.transparent, "");
						} else {
							listview.setFailureLoadBg(
									R.drawable.pub_fauseload_icon, "暂无申请记录");
						}
						adapter.notifyDataSetChanged();
					} else {
						ShowServiceMessage.Show(context,
								resultEntity.getCode());
					}

				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				ProgressBar_util.stopProgressDialog();
				listview.onRefreshComplete();
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();

			}
		});
	}

	@Override
	protected void itemClick(int position) {
		ApproveRecordItemEntity entity = (ApproveRecordItemEntity) adapter
				.getItem(position);
		Intent intent = new Intent(context, ApproveDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("action_id", entity.getAction_id());
		intent.putExtras(bundle);
		// Started from the host activity, so the host must pass the result back to this fragment's
		// onActivityResult for the code-11 reload to happen.
		getActivity().startActivityForResult(intent, 11);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Any OK result shows the refreshing indicator, but only request code 11 also reloads
			// the data.
			listview.setRefreshing();
			if (requestCode == 11)
				refreshData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Each time the fragment resumes, the list is put into the refreshing state.
		listview.setRefreshing();
	}
}
