/*
 * Paged list of approval items, fetched from the wait-approve endpoint with need_audit set to "2".
 * refresh resets the params and loads the first page, and loadMore passes the last item's action
 * id as min_action_id. Responses replace or extend the list according to the inherited isLoadMore
 * flag. Tapping an item opens the detail screen with request code 22, and an OK result reloads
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
 * 我审批的
 */
public class ApprovedFragment extends BaseApproveListFragment {

	public static ApprovedFragment newInstance() {
		ApprovedFragment fragment = new ApprovedFragment();
		return fragment;
	}

	ArrayList<MyApproveItemEntity> list;
	/**
	 * Holds the paging state: clearData resets it and setMin_action_id moves the cursor.
	 * need_audit is the only parameter that differs from the request MyApproveFragment sends.
	 */
	MyApproveParamsEntity paramsEntity;

	@Override
	public void initData() {
		paramsEntity = new MyApproveParamsEntity(context);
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
		// An empty list has no cursor, so loading more restarts from the first page's params.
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
		// Set before every request, because this is the only place where need_audit gets a value
		// in this fragment.
		paramsEntity.setNeed_audit("2");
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
								// The page replaces the list on refresh and is appended on
								// load-more. The rows come from the audit_list field of the
								// response.
								if (!isLoadMore)
									list.clear();
								list.addAll(action_list);
								// Shows the empty placeholder only when the combined list has no
								// rows.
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
		// Launched from the host activity, which must forward the result so that this fragment's
		// onActivityResult sees code 22.
		getActivity().startActivityForResult(intent, 22);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {

			if (requestCode == 22)
				refresh();
		}
	}
}
