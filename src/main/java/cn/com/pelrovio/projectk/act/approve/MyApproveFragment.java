/*
 * Paged list of items to approve, fetched from the wait-approve endpoint with need_audit set to
 * "1". refresh resets paging and loads the first page. loadMore sends the last item's action id as
 * min_action_id, or resets the params when the list is empty. Responses replace or extend the
 * shared list depending on the inherited isLoadMore flag, and then update the placeholder and the
 * adapter. Opening an item starts the detail screen with request code 22, and an OK result reloads
 * from the first page.
 */
package cn.com.pelrovio.projectk.act.approve;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.approve.adapter.MyApproveAdapter;
import cn.com.pelrovio.projectk.act.approve.entity.MyApproveItemEntity;
import cn.com.pelrovio.projectk.act.approve.entity.MyApproveParamsEntity;
import cn.com.pelrovio.projectk.act.approve.entity.MyApproveResultEntity;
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
 * 待我审批
 */
public class MyApproveFragment extends BaseApproveListFragment {
	public static MyApproveFragment newInstance() {
		MyApproveFragment fragment = new MyApproveFragment();
		return fragment;
	}

	public MyApproveFragment() {

	}

	ArrayList<MyApproveItemEntity> list;
	MyApproveParamsEntity paramsEntity;

	@Override
	public void initData() {
		// need_audit "1" is the value that separates this request from ApprovedFragment's "2" on
		// the same endpoint. It is set again before every request.
		paramsEntity = new MyApproveParamsEntity(context);
		paramsEntity.setNeed_audit("1");
		list = new ArrayList<MyApproveItemEntity>();
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new MyApproveAdapter(context, list);
		listview.setAdapter(adapter);
	}

	@Override
	public void refresh() {
		paramsEntity.clearData();
		getMyApproveData();
	}

	@Override
	public void loadMore() {
		// The cursor is the action id of the last row shown. With no rows there is nothing to page
		// from, so the params are reset instead.
		if (list.size() > 0) {
			paramsEntity.setMin_action_id(list.get(list.size() - 1)
					.getAction_id());
		} else {
			paramsEntity.clearData();
		}
		getMyApproveData();
	}

	private void getMyApproveData() {
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		paramsEntity.setNeed_audit("1");
		httpHelperBean.params = HttpHelpers.paresCostPremote(paramsEntity);
		httpHelperBean.url = HttpAddress.MY_WAIT_APPROVE;
		httpHelperBean.isParse = false;
		HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ProgressBar_util.stopProgressDialog();
						listview.onRefreshComplete();
						String result = responseInfo.result;
						if (result != null) {
							System.out.println(result);
							MyApproveResultEntity resultEntity = CostUtil
									.prase(result, MyApproveResultEntity.class);
							if ("0".equals(resultEntity.getCode())) {

								ArrayList<MyApproveItemEntity> action_list = resultEntity
										.getData().getAudit_list();
								// Refresh clears the old rows before adding the page; load-more
								// keeps them.
								if (!isLoadMore)
									list.clear();
								list.addAll(action_list);
								// The placeholder check reads the full list, so an empty load-more
								// page after earlier rows keeps those rows visible with no
								// placeholder.
								if (list != null && list.size() != 0) {
									listview.setFailureLoadBg(
											R.color.transparent, "");
								} else {
									listview.setFailureLoadBg(
											R.drawable.pub_fauseload_icon,
											"暂无申请记录");
								}
								adapter.notifyDataSetChanged();
							} else {
								// A code other than "0" leaves the list unchanged and shows the
								// server's message for that code.
								ShowServiceMessage.Show(context,
										resultEntity.getCode());
							}
						}
					}

					@Override
					public void onFailure(HttpException e, String s) {
						ProgressBar_util.stopProgressDialog();
						listview.onRefreshComplete();
						Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	@Override
	protected void itemClick(int position) {
		MyApproveItemEntity entity = (MyApproveItemEntity) adapter
				.getItem(position);
		Intent intent = new Intent(context, ApproveDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("action_id", entity.getAction_id());
		intent.putExtras(bundle);
		// The host activity must forward the result to this fragment for the code-22 reload below
		// to run.
		getActivity().startActivityForResult(intent, 22);

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// Only an OK result with request code 22 reloads; other results are ignored.
			if (requestCode == 22)
				refresh();
		}
	}
}
