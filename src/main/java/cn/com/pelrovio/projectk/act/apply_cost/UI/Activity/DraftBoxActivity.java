/*
 * Shows the user's saved expense-claim drafts in a pull-to-refresh list, filtered by workflow and
 * sorted by fill time through two drop-down popups. Every load goes through getDraftData, which
 * posts paramsEntity's filter, order and paging bounds, then replaces or appends to list depending
 * on isLoadMore and re-sorts it by timeSelect. Tapping a draft fetches its details and opens the
 * matching form with request code 999, and a RESULT_OK return from that form deletes the draft on
 * the server. Drafts can also be deleted from a long-press menu or all at once from the title-bar
 * button, and each leaves list only after the server answers code "0".
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.adapter.ApplyRecordPopuAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.adapter.DraftBoxAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.adapter.MyRecordFlowAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.Apply2MeEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ApplyMenuStateEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.GetRecordParamsEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.HasApplyResult;
import cn.com.pelrovio.projectk.act.apply_cost.entity.SearchFlowResult;
import cn.com.pelrovio.projectk.act.apply_cost.entity.yzs_extra_bean;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.apply_cost.widget.DrawableCenterCheckedTextView;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.wages.widget.WageConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/***
 * 报销草稿箱
 */
@SuppressLint({ "SimpleDateFormat", "NewApi" })
public class DraftBoxActivity extends BaseCostActivity {
	// Filled from these ids by DraftBoxActivity$$ViewBinder. horizontal_line is used only as the
	// anchor under which both filter popups drop down.
	@Bind(R.id.listview)
	PullToRefreshListView listview;
	@Bind(R.id.cost_step_textview)
	DrawableCenterCheckedTextView cost_step_textview;
	@Bind(R.id.cost_time_textview)
	DrawableCenterCheckedTextView cost_time_textview;
	@Bind(R.id.horizontal_line)
	View horizontal_line;
	@Bind(R.id.tv_title_right)
	TextView tv_title_right;

	// Holds the workflow filter, sort order and paging bounds sent with every draft request. It is
	// created in setViews, and refresh, onFlowClick and loadMore all dereference it, so it must
	// exist before the first load.
	private GetRecordParamsEntity paramsEntity;
	DraftBoxAdapter adapter;
	// Static, so the chosen workflow and time option carry over to later instances of this
	// activity. timeSelect starts at 1, which is the descending case in onTimeClick.
	private static int flowSelect = 0;
	private static int timeSelect = 1;
	// Labels for the time popup; their order must match onTimeClick, where index 0 sorts ascending
	// and index 1 sorts descending by add_date.
	String[] timeArray;
	// 报销类型
	ArrayList<Apply2MeEntity> stepList;
	String[] saveArray;
	// The same list object backs adapter, so every change to it is followed by
	// notifyDataSetChanged.
	ArrayList<ApplyMenuStateEntity> list;
	// false makes the next successful load replace list; true makes it append. The pull-down and
	// pull-up handlers and onFlowClick set it.
	boolean isLoadMore = false;
	WageConfirmDialog confirmDialog;
	// Counts successful deletes in clearDraft so the last of its parallel requests can be
	// recognised.
	int deleteCount = 0;
	private boolean mEnable;
	// Set when a non-999 request returns OK; onBackPressed then sends a broadcast before
	// finishing.
	boolean refresh;
	// List index of the draft opened by searchFlowDetail, read back in onActivityResult to delete
	// that draft.
	private int mDelPosition;

	@Override
	public void setMyContentView() {
		setContentView(R.layout.cost_draft_box);
	}

	@Override
	public void initData() {
		setTitle(getResources().getString(R.string.draft_box));
		List<Apply2MeEntity> templist = IMDbHelper.getAllFlowName();
		stepList = new ArrayList<Apply2MeEntity>();
		// Index 0 of stepList is a synthetic all-workflows entry with no flow id set, followed by
		// the flows from the local database. Popup positions therefore map directly onto stepList
		// indexes in onFlowClick.
		Apply2MeEntity allEntity = new Apply2MeEntity();
		allEntity.setTitle(getResources().getString(R.string.all_workflow));
		stepList.add(allEntity);
		stepList.addAll(templist);
		timeArray = getResources().getStringArray(R.array.cost_write_time_array);
		saveArray = getResources().getStringArray(R.array.cost_save_array);

		list = new ArrayList<ApplyMenuStateEntity>();
		adapter = new DraftBoxAdapter(this, list);
		listview.setAdapter(adapter);
	}

	/***
	 * 获取草稿箱数据
	 */
	private void getDraftData() {
		// The clear-all button stays disabled while a load is in flight. Only a response with code
		// "0" re-enables it, so a failed or rejected load leaves it disabled.
		tv_title_right.setEnabled(false);
		mEnable = tv_title_right.isEnabled();
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = HttpHelpers.paresCostPremote(paramsEntity);
		httpHelperBean.url = HttpAddress.GET_HAS_APPLY_COST;
		httpHelperBean.isParse = false;
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ProgressDialogUtils.hideProgress();
				// Both outcomes end the pull-to-refresh animation and hide any progress dialog the
				// caller started.
				listview.onRefreshComplete();
				String result = responseInfo.result;
				if (result != null) {
					Log.i("result", result);
					HasApplyResult resultEntity = CostUtil.prase(result, HasApplyResult.class);
					if (resultEntity != null) {
						if ("0".equals(resultEntity.getCode())) {
							ArrayList<ApplyMenuStateEntity> action_list = resultEntity.getData().getAction_list();
							tv_title_right.setEnabled(true);
							// A pull-down or filter change starts from an empty list; a pull-up
							// appends the next page behind what is already shown.
							if (!isLoadMore) {
								list.clear();
							}
							list.addAll(action_list);
							// Re-sorting after the append keeps the whole list in the chosen time
							// order, and it also rewrites the order parameter for the next
							// request.
							onTimeClick(timeSelect);
							// The empty-state image appears only when the server returned no
							// drafts and nothing was already loaded.
							if (list == null || list.size() == 0) {
								listview.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.falseload_text));
							} else {
								listview.setFailureLoadBg(R.color.transparent, "");
							}
							adapter.notifyDataSetChanged();
						} else {
							// A non-zero code shows the server's message and leaves list and the
							// disabled button unchanged.
							ShowServiceMessage.Show(DraftBoxActivity.this, resultEntity.getCode());
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException exception, String s) {
				listview.onRefreshComplete();
				ProgressDialogUtils.hideProgress();
				Toast.makeText(DraftBoxActivity.this, getResources().getString(R.string.network_request_failed), Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void setMyListener() {
		initListener();
		cost_step_textview.setOnClickListener(this);
		cost_time_textview.setOnClickListener(this);
		tv_title_right.setOnClickListener(this);
	}

	@Override
	public void setViews() {
		tv_title_right.setVisibility(View.VISIBLE);
		tv_title_right.setText(getResources().getString(R.string.clear_all));
		title_right_icon.setVisibility(View.GONE);
		// setRefreshing starts the first load through the refresh listener set in initListener, so
		// paramsEntity has to be created before this call.
		paramsEntity = new GetRecordParamsEntity(this, true);
		listview.setRefreshing();
	}

	@Override
	public void viewOnClick(View v) {
		switch (v.getId()) {
		// 审批步骤
		case R.id.cost_step_textview:
			showPopuWindow(stepList, cost_step_textview);
			break;
		// 填写时间
		case R.id.cost_time_textview:
			showPopuWindow(timeArray, cost_time_textview);
			break;
		case R.id.tv_title_right:
			showClearAll();
			break;

		default:
			break;
		}
	}

	/***
	 * 清空草稿箱弹出对话框
	 */
	public void showClearAll() {
		confirmDialog = WageConfirmDialog.newInstance(R.layout.wage_confirm_dialog_top, new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only the confirm button clears; any other click routed here does nothing.
				if (view.getId() == R.id.btn_confirm) {

					confirmDialog.dismiss();
					// 清空草稿箱
					clearDraft();
				}
			}
		}, new WageConfirmDialog.OnCreateViewListener() {
			@Override
			public void onCreateViewFinish(View contentView) {
				TextView editText = (TextView) contentView.findViewById(R.id.txt_primary);
				editText.setText(getResources().getString(R.string.confirm_clear_draft));
			}
		});
		confirmDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "edit");
	}

	/***
	 * 清空草稿箱
	 */
	private void clearDraft() {
		// count is captured before any request is sent, because successful callbacks remove
		// entries from list while other requests are still outstanding. An empty list sends
		// nothing and shows no progress.
		final int count = list.size();
		deleteCount = 0;
		for (int i = 0; i < count; i++) {
			final ApplyMenuStateEntity entity = list.get(i);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("flow_action_id", entity.getFlow_action_id());
			HttpHelperBean httpHelperBean = new HttpHelperBean();
			httpHelperBean.params = params;
			httpHelperBean.url = HttpAddress.DELETE_APPLY;
			httpHelperBean.isParse = false;
			// The same progress dialog is requested once per draft; only the callbacks below hide
			// it.
			ProgressDialogUtils.showProgress(getResources().getString(R.string.deleting), false, this);
			HttpHelpers.xutilsPostRequest(DraftBoxActivity.this, httpHelperBean, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responese) {
					if (responese != null) {
						String result = responese.result;
						System.out.println(result);
						BaseResultEntity resultEntity = CostUtil.prase(result, BaseResultEntity.class);
						if (resultEntity != null) {
							if ("0".equals(resultEntity.getCode())) {
								// The dialog closes only when successes reach count, or on the
								// first failure. For example, with 3 drafts the third success
								// hides it and shows the success toast.
								deleteCount++;
								list.remove(entity);
								adapter.notifyDataSetChanged();
								if (deleteCount == count) {
									ProgressDialogUtils.hideProgress();
									Toast.makeText(DraftBoxActivity.this, getResources().getString(R.string.toast_micro_chat_prompt_6), Toast.LENGTH_SHORT).show();
								}
							} else {
								// A rejected delete hides progress, but the other requests keep
								// running, and drafts already deleted stay out of list.
								ProgressDialogUtils.hideProgress();
								Toast.makeText(DraftBoxActivity.this, getResources().getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
							}
						}
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					ProgressDialogUtils.hideProgress();
					Toast.makeText(DraftBoxActivity.this, getResources().getString(R.string.network_request_failed), Toast.LENGTH_SHORT).show();
				}
			});

		}
		// Each draft leaves the local list only once its delete request succeeds.
		adapter.notifyDataSetChanged();
	}

	private void initListener() {
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list view reports positions shifted by one from list, so position 1 opens
				// list index 0.
				searchFlowDetail(position - 1);
			}
		});

		listview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Returning true consumes the long press so no item click follows it. The position
				// is shifted by one as in the click handler.
				showDeleteDialog(position - 1);
				return true;
			}
		});
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The last-updated label shows the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(DraftBoxActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull-down reloads from the first page and replaces the list.
				isLoadMore = false;
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(DraftBoxActivity.this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// A pull-up keeps the current entries and asks for the page after the last one.
				isLoadMore = true;
				loadMore();
			}
		});
	}

	/****
	 * 搜索流程详情
	 */
	private void searchFlowDetail(final int position) {
		// position is already an index into list, not a list-view position.
		ApplyMenuStateEntity entity = list.get(position);
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("flow_action_id", entity.getFlow_action_id());
		params.put("member_identity", 1);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.SEARCH_FLOW_DETAIL;
		httpHelperBean.isParse = false;
		ProgressDialogUtils.showProgress("正在加载...", true, context);
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> res) {
				ProgressDialogUtils.hideProgress();
				if (res != null) {
					yzs_extra_bean extra_bean = new yzs_extra_bean();
					String result = res.result;
					System.out.println(result == null ? "" : result);
					SearchFlowResult resultEntity = CostUtil.prase(result, SearchFlowResult.class);
					if (resultEntity != null && "0".equals(resultEntity.getCode())) {
						// 得到flow_type_id，根据flow_type_id加载对应的页面
						Class clz = ResourcesCalssMap.getClass(resultEntity.getData().getAction_info().getFlow_type_id());
						// A null class means no form is mapped to this flow type, so the user gets
						// a toast and nothing opens.
						if (clz != null) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("ActionInfoEntity", resultEntity.getData().getAction_info());
							bundle.putString("draft", "draft");
							Intent intent = new Intent(context, clz);
							LogUtils.erroLog("clz", clz.toString());
							intent.putExtras(bundle);
							// Stored only when a form is actually launched, so onActivityResult
							// deletes the draft that was opened.
							mDelPosition = position;
							startActivityForResult(intent, 999);
						} else {
							Toast.makeText(context, getResources().getString(R.string.unknown_form_type), Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(DraftBoxActivity.this, getResources().getString(R.string.fail_data), Toast.LENGTH_SHORT).show();
					}
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtils.hideProgress();
				Toast.makeText(DraftBoxActivity.this, getResources().getString(R.string.network_request_failed), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (resultCode) {
		case RESULT_OK:
			// An OK from the form opened by searchFlowDetail deletes that draft. Any other request
			// code instead reloads the list and marks refresh so the back press will broadcast.
			if (requestCode == 999) {
				deleteDraft(mDelPosition);
			} else {
				refresh = true;
				listview.setRefreshing();
			}
			break;
		default:
			break;
		}
		// Runs for every result, including cancelled ones.
		adapter.notifyDataSetChanged();
	}

	/***
	 * 删除草稿箱
	 * 
	 * @param position
	 */
	private void deleteDraft(final int position) {
		// The draft itself is removed when the response arrives, so a reordered list is handled.
		final ApplyMenuStateEntity entity = list.get(position);
		HashMap<String, Object> params = new HashMap<String, Object>();
		// Uses the same endpoint and parameter as clearDraft, but for a single draft.
		params.put("flow_action_id", entity.getFlow_action_id());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.DELETE_APPLY;
		httpHelperBean.isParse = false;
		ProgressDialogUtils.showProgress("删除中...", true, context);
		HttpHelpers.xutilsPostRequest(DraftBoxActivity.this, httpHelperBean, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responese) {
				ProgressDialogUtils.hideProgress();
				if (responese != null) {
					String result = responese.result;
					System.out.println(result);
					BaseResultEntity resultEntity = CostUtil.prase(result, BaseResultEntity.class);
					if (resultEntity != null) {
						// Only code "0" removes the entry, and it removes the captured object
						// rather than an index.
						if ("0".equals(resultEntity.getCode())) {
							Toast.makeText(DraftBoxActivity.this, getResources().getString(R.string.toast_micro_chat_prompt_6), Toast.LENGTH_SHORT).show();
							// 刷新list
							list.remove(entity);
							adapter.notifyDataSetChanged();
						} else {
							Toast.makeText(DraftBoxActivity.this, getResources().getString(R.string.delete_fail), Toast.LENGTH_SHORT).show();
						}
					} else {
						// A response that cannot be parsed gets a fixed message instead of the
						// server's code.
						Toast.makeText(context, "删除失败,请稍后再试", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ProgressDialogUtils.hideProgress();
				Log.d("exception", error.getMessage());
				Toast.makeText(DraftBoxActivity.this, getResources().getString(R.string.network_request_failed), Toast.LENGTH_SHORT).show();

			}
		});
	}

	// 填写时间、排序方式
	private void showPopuWindow(final String[] array, final View v) {
		// Both callers pass DrawableCenterCheckedTextView instances, which the casts in onDismiss
		// and after showAsDropDown rely on.
		if (v instanceof TextView) {
			((TextView) v).setTextColor(getResources().getColor(R.color.pager_indicator_color));
			final ListView popuList = new ListView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popuList.setLayoutParams(params);

			LinearLayout layout = new LinearLayout(this);
			layout.addView(popuList);
			// A black backdrop at alpha 100 of 255 dims the screen below the popup list.
			layout.setBackgroundColor(Color.parseColor("#000000"));
			layout.getBackground().setAlpha(100);
			final PopupWindow mPopupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			popuList.setBackgroundColor(getResources().getColor(R.color.white));
			popuList.setCacheColorHint(getResources().getColor(R.color.transparent));
			ApplyRecordPopuAdapter adapter = new ApplyRecordPopuAdapter(this, array, ((TextView) v).getText().toString());
			popuList.setAdapter(adapter);
			popuList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					((TextView) v).setText(parent.getItemAtPosition(position).toString());
					// This String[] version serves the time view in viewOnClick, but it also
					// handles the step view's id.
					if (v.getId() == R.id.cost_step_textview) {
						onFlowClick(position);
						flowSelect = position;
					} else if (v.getId() == R.id.cost_time_textview) {
						// A time choice only re-sorts the loaded list and sets the order
						// parameter. Unlike a flow choice, it sends no request.
						onTimeClick(position);
						timeSelect = position;
					}
					// Qualified with DraftBoxActivity.this because the local popup adapter shadows
					// the list's adapter field.
					DraftBoxActivity.this.adapter.notifyDataSetChanged();

					mPopupWindow.dismiss();

				}
			});
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setTouchable(true);
			// A background drawable is set so that touches outside the window can dismiss it; the
			// dismiss listener then restores the label's colour and checked state.
			mPopupWindow.setBackgroundDrawable(new ColorDrawable());
			mPopupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					((TextView) v).setTextColor(getResources().getColor(R.color.notice_deep_gray));
					((DrawableCenterCheckedTextView) v).setChecked(false);
				}
			});
			// The view is checked only while the popup is showing, and onDismiss clears it again.
			mPopupWindow.showAsDropDown(horizontal_line);
			((DrawableCenterCheckedTextView) v).setChecked(true);
			mPopupWindow.update();
		}
	}

	// 审批流程筛选
	private void showPopuWindow(final List<Apply2MeEntity> list, final View v) {
		if (v instanceof TextView) {
			((TextView) v).setTextColor(getResources().getColor(R.color.pager_indicator_color));
			final ListView popuList = new ListView(context);
			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			popuList.setLayoutParams(params);

			LinearLayout layout = new LinearLayout(context);
			layout.addView(popuList);
			layout.setBackgroundColor(Color.parseColor("#000000"));
			layout.getBackground().setAlpha(100);

			final PopupWindow mPopupWindow = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

			popuList.setBackgroundColor(getResources().getColor(R.color.white));
			// Rows are drawn without dividers.
			popuList.setDivider(null);
			popuList.setCacheColorHint(getResources().getColor(R.color.transparent));

			MyRecordFlowAdapter adapter = new MyRecordFlowAdapter(context, list, ((TextView) v).getText().toString());
			popuList.setAdapter(adapter);
			popuList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					((TextView) v).setText(((Apply2MeEntity) parent.getItemAtPosition(position)).getTitle());
					onFlowClick(position);
					flowSelect = position;
					mPopupWindow.dismiss();
				}
			});
			// Taps on the dimmed area below the list hit the layout and close the popup.
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopupWindow.dismiss();
				}
			});
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setTouchable(true);

			mPopupWindow.setBackgroundDrawable(new ColorDrawable());
			mPopupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					((TextView) v).setTextColor(getResources().getColor(R.color.notice_deep_gray));
				}
			});
			// With unspecified measure specs a ListView reports about one row's height. The next
			// step scales that to cap the list at four rows.
			popuList.measure(0, 0);
			int height = popuList.getMeasuredHeight();

			// 超过4项时限制弹出列表高度
			if (list.size() > 4) {
				// For example, 6 flows with a 100-pixel row give a 400-pixel list, and the
				// remaining rows scroll.
				params.height = height * 4;
				popuList.setLayoutParams(params);
			}
			mPopupWindow.showAsDropDown(horizontal_line);
			mPopupWindow.update();
		}

	}

	private void onFlowClick(int position) {
		// Clearing first drops the old paging bounds, so the new filter starts from the first
		// page; position 0 sets the all-workflows entry's flow id.
		paramsEntity.clearData();
		paramsEntity.setFlow_id(stepList.get(position).getFlow_id());
		isLoadMore = false;
		ProgressDialogUtils.showProgress("正在加载", true, context);
		getDraftData();
	}

	private void onTimeClick(int position) {
		switch (position) {
		// 由远及近
		case 0:
			// Sorts the loaded entries locally; the order string only affects the next request.
			// Any position other than 0 or 1 changes nothing.
			Collections.sort(list, ascComparator);
			paramsEntity.setOrder("action_id_asc");
			break;
		// 由近及远
		case 1:
			Collections.sort(list, descComparator);
			paramsEntity.setOrder("action_id_desc");
			break;
		}

	}

	// Compares add_date as longs, so each value must be numeric. For example, "900" against "1500"
	// returns -1, which places 900 first.
	Comparator<ApplyMenuStateEntity> ascComparator = new Comparator<ApplyMenuStateEntity>() {

		@Override
		public int compare(ApplyMenuStateEntity lhs, ApplyMenuStateEntity rhs) {
			return Long.parseLong(lhs.getAdd_date()) > Long.parseLong(rhs.getAdd_date()) ? 1 : Long.parseLong(lhs.getAdd_date()) < Long.parseLong(rhs.getAdd_date()) ? -1 : 0;
		}
	};

	// The mirror of ascComparator: with the same "900" and "1500" it returns 1, which places 1500
	// first.
	Comparator<ApplyMenuStateEntity> descComparator = new Comparator<ApplyMenuStateEntity>() {

		@Override
		public int compare(ApplyMenuStateEntity lhs, ApplyMenuStateEntity rhs) {
			return Long.parseLong(lhs.getAdd_date()) < Long.parseLong(rhs.getAdd_date()) ? 1 : Long.parseLong(lhs.getAdd_date()) > Long.parseLong(rhs.getAdd_date()) ? -1 : 0;
		}
	};

	// Clears the filter's paging state before fetching. Whether the result replaces or appends
	// still depends on isLoadMore as set by the caller.
	public void refresh() {
		paramsEntity.clearData();
		getDraftData();
	}

	public void loadMore() {
		// 列表为空时没有可作为分页起点的记录
		if (list.isEmpty()) {
			listview.onRefreshComplete();
			return;
		}
		// The last loaded draft's flow_action_id is the paging cursor. Ascending order sends it as
		// the upper bound and descending order as the lower bound, with the other bound blank.
		ApplyMenuStateEntity lastEntity = list.get(list.size() - 1);
		String lastFlow_audit_id = lastEntity.getFlow_action_id();
		// If getAscOrDesc returns neither "asc" nor "desc", the bounds stay as they were.
		if ("asc".equals(paramsEntity.getAscOrDesc())) {
			paramsEntity.setMax_audit_id(lastFlow_audit_id);
			paramsEntity.setMin_audit_id("");
		} else if ("desc".equals(paramsEntity.getAscOrDesc())) {
			paramsEntity.setMin_audit_id(lastFlow_audit_id);
			paramsEntity.setMax_audit_id("");

		}
		getDraftData();
	}

	public void showDeleteDialog(final int location) {
		// The menu has a single entry, so any item click deletes.
		String[] items = { getResources().getString(R.string.delete) };
		listItemDialog = new ListItemDialog(context);
		listItemDialog.setNoTitle();
		listItemDialog.setCanceledOnTouchOutside(true);
		listItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					listItemDialog.dismiss();
				}
				// Returning false lets the back key continue to its default handling after the
				// dismiss.
				return false;
			}
		});
		listItemDialog.setItems(items, new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// location is already a list index, shifted by the long-press handler.
				deleteDraft(location);
				listItemDialog.dismiss();

			}
		}, R.color.red);
		listItemDialog.show();
	}

	@Override
	public void onBackPressed() {
		// After a reload triggered by a returned activity, leaving sends the broadcast action and
		// finishes. Otherwise the normal back handling runs.
		if (refresh) {
			Intent intent = new Intent("com.cn.example.Broadcaset");
			sendBroadcast(intent);
			finish();
		} else {
			super.onBackPressed();
		}
	}

}
