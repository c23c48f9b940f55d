/*
 * Shows the detail screen for one contract. onCreate reads contract_id from the launching Intent,
 * binds the views, wires the click listeners and posts a detail request. Only a reply with code
 * "0" and non-null data builds the six tab fragments, attaches them to the ViewPager and fills the
 * header. The add button opens a popup menu whose items check permission flags in the loaded
 * detailEntity before opening other screens or posting delete requests. The state row and the logo
 * post status and follow changes. Activity results are passed to tab fragments by fixed index, and
 * EventBus events toggle the drag layout's touch mode.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog;
import cn.com.pelrovio.projectk.act.crm.notice.NoticeListActivity;
import cn.com.pelrovio.projectk.act.crm.product.ProductRelateBean;
import cn.com.pelrovio.projectk.act.crm.product.ProductRelateDetailActivity;
import cn.com.pelrovio.projectk.act.fileselect.FileSelectActivity;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.memberselect.PagerTab2;
import cn.com.pelrovio.projectk.act.memberselect2.SelectPagerAdapter;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.work_statement.CommonUtils;
import cn.com.pelrovio.projectk.act.work_statement.DailogUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.customview.UploadDialog;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog.ConfirmCallBack;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import dragtoplayout.DragTopLayout;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PactListDetailsActivity extends FragmentActivity implements
		OnClickListener {
	/**
	 * Progress panel. Clicking the no-data panel shows it for a retry, and each detail reply,
	 * success or failure, hides it again.
	 */
	private RelativeLayout micro_chat_memberlist_;
	/**
	 * Shown when a detail request fails or returns no data; clicking it sends the detail request
	 * again through onClick.
	 */
	private LinearLayout nodata_wrapper;
	private TextView txt_nodata_msg;
	private ImageView iv_nodata;
	private static final String[] OPTIONS_MENU_TITLES = { "新建回款计划", "新建回款记录",
			"添加附件", "发起讨论", "删除合同" };
	/**
	 * Popup menu labels for the add button. Positions 0 to 5 are the cases of the item switch in
	 * onClick, so reordering this array means reordering those cases too.
	 */
	private static final String[] OPTIONS_MENU_TITLES_NEW = { "发布动态", "添加回款计划",
			"添加回款纪录", "关联产品", "添加附件", "删除合同" };

	/**
	 * Status code picked in the state dialog: dialog position plus one, so 1 to 4 index
	 * pact_status at status - 1. It is static, so every instance of this screen shares it.
	 */
	public static int status = 1;

	public static Member_id_info member;

	/**
	 * Permission flag copied from auth_list.contract on each successful detail load. The
	 * product-link menu item parses it with Integer.valueOf. It starts as "0" and, being static,
	 * keeps the value from the last contract loaded.
	 */
	public static String contract_type = "0";
	private LinearLayout top_view;

	private TextView tv_state;
	private ViewPager mViewPager;
	private DragTopLayout mDragLayout;
	private ImageButton ib_back;
	private ImageButton ib_add;
	private PagerTab2 mTabs;
	private SelectPagerAdapter mPagerAdapter;
	/**
	 * Filled only by a successful detail load, in the same order as mTitles. onActivityResult
	 * relies on exactly six entries: basic info at index 1, products at 4 and attachments at 5.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Tab titles. Their count also sets the ViewPager's offscreen page limit.
	 */
	private List<String> mTitles = Arrays.asList("  动态  ", "  基本信息  ", "  回款计划  ",
			"  回款记录  ", "  产品  ", "  附件  ");
	private PopupWindow mPopupWindow;
	private String contract_id = "";
	private TextView tv_pact_title;
	private TextView tv_money;
	private TextView tv_company_name;
	private TextView tv_name;
	private ImageView iv_logo;
	private LinearLayout llayout_notice;

	/**
	 * Local copy of the server's follow flag. It sets which icon iv_logo shows, and
	 * marketAttention flips it after each code "0" reply.
	 */
	private boolean is_attention = false;
	private LinearLayout llayout_state;

	public ArrayList<String> selectorList = new ArrayList<String>();
	AnimationDrawable animationDrawable;
	ImageView file_uoload_loading_iv;
	private UploadDialog dialog;
	/**
	 * Status labels indexed by status - 1. The state dialog finds its current selection by
	 * matching tv_state's text against these entries.
	 */
	private String[] pact_status = { "执行前", "执行中", "结束", "意外终止" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_pact_list);
		contract_id = getIntent().getStringExtra("contract_id");
		// initView must run before registerListener and before any request callback, because both
		// use the bound view fields.
		initView();
		registerListener();
		requestPactDetailsData();
	}

	/**
	 * Null until a detail reply with code "0" and data arrives. The popup menu checks it before
	 * any item runs, and changeStatus writes the new status back into it.
	 */
	private PactDetailEntity detailEntity;

	/**
	 * Posts the token and contract_id to the detail endpoint. On success it builds the tab pages
	 * and fills the header; on failure it shows the retry panel.
	 */
	private void requestPactDetailsData() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("contract_id", contract_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PACT_DETAILS;
		HttpHelpers.xutilsPostRequest(PactListDetailsActivity.this,
				httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// Both panels are hidden before parsing, so a retry clears the
							// previous error state before the new result is shown.
							micro_chat_memberlist_.setVisibility(View.GONE);
							nodata_wrapper.setVisibility(View.GONE);
							String json = responseInfo.result;
							Gson gson = new Gson();
							PactDetailsJson detailsJson = gson.fromJson(json,
									PactDetailsJson.class);
							String code = detailsJson.code;
							// Code "0" means success; any other code is passed to
							// ShowServiceMessage.
							if ("0".equals(code)) {
								detailEntity = detailsJson.data;
								if (detailEntity != null) {
								// The add order fixes each tab's index, which has to match mTitles
								// and the indices used in onActivityResult.
								mFragments.add(DynamicFragment.newInstance(
										contract_id, detailEntity.client_id));
								mFragments
										.add(BasicInformationFragment
												.newInstance(contract_id,
														detailEntity));
								mFragments
										.add(CashTransferSchemesFragment
												.newInstance(contract_id));
								mFragments.add(ReceivableRecordsFragment
										.newInstance(contract_id));
								mFragments.add(ProductFragment
										.newInstance(contract_id));
								mFragments.add(AdjunctFragment
										.newInstance(contract_id));
								initViewPager();
								}
								if (detailEntity != null) {
									// contract_type is refreshed here so that later menu actions
									// use this contract's permission.
									contract_type = detailEntity.auth_list.contract;
									tv_pact_title.setText(detailEntity.title);
									tv_money.setText("￥ "
											+ detailEntity.total_money);
									tv_state.setText(detailEntity.status_str);
									// A contract whose status label equals the last pact_status
									// entry hides the notice entry. changeStatus applies the same
									// rule when status is 4.
									if ("意外终止"
											.equals(detailEntity.status_str)) {
										llayout_notice
												.setVisibility(View.GONE);
									} else {
										llayout_notice
												.setVisibility(View.VISIBLE);
									}
									tv_company_name
											.setText(detailEntity.client_short_name);
									tv_name.setText(detailEntity.sales_member_name);
									String is_attention1 = detailEntity.is_attention;
									// "0" means not followed and "1" means followed. Any other
									// value leaves is_attention and the icon unchanged.
									if ("0".equals(is_attention1)) {
										is_attention = false;
										iv_logo.setBackgroundResource(R.drawable.document_collect);
									} else if ("1".equals(is_attention1)) {
										is_attention = true;
										iv_logo.setBackgroundResource(R.drawable.document_collect_img_on);
									}
								} else {
									// Reached when code is "0" but data is null, so no tabs are
									// built and the no-data panel is shown.
									txt_nodata_msg.setText("没有数据");
									nodata_wrapper.setVisibility(View.VISIBLE);
								}
							} else {
								ShowServiceMessage.Show(
										PactListDetailsActivity.this, code);
							}
						} catch (Exception e) {
							Toast.makeText(PactListDetailsActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure shows the retry message in the no-data panel; tapping
						// the panel calls requestPactDetailsData again.
						micro_chat_memberlist_.setVisibility(View.GONE);
						nodata_wrapper.setVisibility(View.VISIBLE);
						txt_nodata_msg.setText("网络不给力,请点击重试");
					}
				});
	}

	private void registerListener() {
		ib_back.setOnClickListener(this);
		ib_add.setOnClickListener(this);
		nodata_wrapper.setOnClickListener(this);
		top_view.setOnClickListener(this);
		llayout_notice.setOnClickListener(this);
		iv_logo.setOnClickListener(this);
		llayout_state.setOnClickListener(this);
	}

	private void initView() {
		micro_chat_memberlist_ = (RelativeLayout) findViewById(R.id.micro_chat_memberlist_);
		nodata_wrapper = (LinearLayout) findViewById(R.id.nodata_wrapper);
		txt_nodata_msg = (TextView) findViewById(R.id.txt_nodata_msg);
		iv_nodata = (ImageView) findViewById(R.id.iv_nodata);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		ib_add = (ImageButton) findViewById(R.id.ib_add_pact);
		mTabs = (PagerTab2) findViewById(R.id.tabs);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mDragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
		tv_pact_title = (TextView) findViewById(R.id.tv_pact_title);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_company_name = (TextView) findViewById(R.id.tv_company_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		top_view = (LinearLayout) findViewById(R.id.top_view);
		llayout_notice = (LinearLayout) findViewById(R.id.llayout_notice);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		llayout_state = (LinearLayout) findViewById(R.id.llayout_state);
	}

	private void initViewPager() {
		// Tab text size is 16 sp converted to pixels for the current screen density.
		mTabs.setTextSize(DisplayUtil.sp2px(this, 16));
		mTabs.setTabPaddingLeftRight(0);

		mDragLayout.setOverDrag(false);
		mPagerAdapter = new SelectPagerAdapter(getSupportFragmentManager(),
				mFragments, mTitles);
		// Setting the limit to the tab count keeps all six fragments alive while the user swipes
		// between pages.
		mViewPager.setOffscreenPageLimit(mTitles.size());
		mViewPager.setAdapter(mPagerAdapter);
		mTabs.setViewPager(mViewPager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.iv_logo:
			marketAttention();
			break;
		case R.id.llayout_state:
			// Finds the index of the label currently shown in tv_state. If the header shows the
			// third label, cur is 2; if no label matches, cur stays 0.
			int cur = 0;
			for (int i = 0; i < pact_status.length; i++) {
				if (pact_status[i].equals(tv_state.getText().toString())) {
					cur = i;
				}
			}
			ListChoiceDialog
					.newInstance(pact_status, cur,
							new OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Dialog positions 0 to 3 become status codes 1 to 4, and
									// changeStatus posts the new code right away.
									status = position + 1;
									changeStatus();
								}
							})
					.show(getSupportFragmentManager(),
							"choice_business_source_dialog");
			break;
		case R.id.llayout_notice:
			Intent intent = new Intent(this, NoticeListActivity.class);
			startActivity(intent);
			break;
		case R.id.ib_add_pact:
			// The popup is built once, so it keeps the titles and listener from its first call.
			showPopupWindow(OPTIONS_MENU_TITLES_NEW, ib_add,
					new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// Until the detail load succeeds, every menu item only shows this
							// toast and closes the popup.
							if (detailEntity == null) {
								Toast.makeText(
										PactListDetailsActivity.this,
										"合同信息为空。请检查稍后重试",
										Toast.LENGTH_SHORT).show();
								mPopupWindow.dismiss();
								return;
							}
							switch (position) {
							case 0:
								// 发布动态
								if (detailEntity != null) {
									ExpandBean expandBean = new ExpandBean();
									// The expand ids come from the contract's client_id and this
									// contract_id, which ties the new post to this contract.
									expandBean.expand_id = Integer
											.valueOf(detailEntity.client_id);
									expandBean.expand_child_id = Integer
											.valueOf(contract_id);
									expandBean.expand_type = 32;
									expandBean.expand_child_type = 1;
									expandBean.expand_name = "合同动态";
									SmallTaklUtil
											.getInstance(
													PactListDetailsActivity.this)
											.whetherToSmalltalk(
													PactListDetailsActivity.this,
													expandBean,
													"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity",
													0);
									mPopupWindow.dismiss();
								} else {
									Toast.makeText(
											PactListDetailsActivity.this,
											"合同信息为空。请检查稍后重试",
											Toast.LENGTH_SHORT).show();
								}
								mPopupWindow.dismiss();
								break;
							case 1:
								// 添加回款计划
								String contract1 = detailEntity.auth_list.contract;
								if ("1".equals(contract1)) {
									Intent intent = new Intent(
											PactListDetailsActivity.this,
											AddCashTransferSchemesActivity.class);
									intent.putExtra("contract_id", contract_id);
									startActivity(intent);
								} else {
									Toast.makeText(
											PactListDetailsActivity.this,
											"无合同操作权限", Toast.LENGTH_SHORT)
											.show();
								}
								mPopupWindow.dismiss();
								break;
							case 2:
								// 添加回款记录
								String contract12 = detailEntity.auth_list.contract;
								if ("1".equals(contract12)) {
									// The record screen needs the payment periods, so it is opened
									// from requestPeriodTime's callback, not from here.
									requestPeriodTime();
								} else {
									Toast.makeText(
											PactListDetailsActivity.this,
											"无合同操作权限", Toast.LENGTH_SHORT)
											.show();
								}
								mPopupWindow.dismiss();
								break;
							case 3:
								// 关联产品
								String attachments13 = detailEntity.auth_list.contract;
								if ("1".equals(attachments13)) {
									Intent intent1 = new Intent(
											PactListDetailsActivity.this,
											ProductRelateDetailActivity.class);
									ProductRelateBean productRelateBean = new ProductRelateBean();
									productRelateBean.type = 2;
									productRelateBean.eidt_type = -1;
									productRelateBean.idName = "contract_id";
									productRelateBean.id = 0;
									productRelateBean.otherId = Integer
											.valueOf("" + contract_id);
									productRelateBean.delUrl = HttpAddress.PACT_RELATPACT_DEL;
									productRelateBean.addOrModifyUrl = HttpAddress.PACT_DETAILS_SAVE_PRODUCT;
									// A null contract_type becomes 0; otherwise it is parsed as an
									// integer.
									productRelateBean.auth_type = (null == contract_type ? 0
											: Integer.valueOf(contract_type));
									intent1.putExtra("productRelateBean",
											productRelateBean);
									// Request code 1000 makes onActivityResult pass the result to
									// the product fragment at index 4.
									startActivityForResult(intent1, 1000);
								} else {
									Toast.makeText(
											PactListDetailsActivity.this,
											"无附件操作权限", Toast.LENGTH_SHORT)
											.show();
								}
								mPopupWindow.dismiss();
								break;
							case 4:
								// 添加附件
								String attachments = detailEntity.auth_list.attachments;
								// This item checks the attachments flag, not the contract flag
								// used by the other items.
								if ("1".equals(attachments)) {
									Intent intent2 = new Intent(
											PactListDetailsActivity.this,
											FileSelectActivity.class);
									// At most one file can be picked. Request code 101 makes
									// onActivityResult pass the returned data to the attachments
									// fragment at index 5.
									intent2.putExtra("CAN_SELECT_MAX", 1);
									startActivityForResult(intent2, 101);
								} else {
									Toast.makeText(
											PactListDetailsActivity.this,
											"无附件操作权限", Toast.LENGTH_SHORT)
											.show();
								}
								mPopupWindow.dismiss();
								break;
							case 5:
								// 删除合同
								if ("1".equals(detailEntity.auth_list.contract)) {
									MeettingReceiptDialog dialog = new MeettingReceiptDialog(
											PactListDetailsActivity.this, false);
									dialog.setConfirmCallBack(new ConfirmCallBack() {

										@Override
										public void clickdo(String str) {
											// The delete request is sent only from the confirm
											// callback, after the user accepts the dialog.
											delterPact();
										}
									});

									dialog.show();
									dialog.setTitle(PactListDetailsActivity.this
											.getString(R.string.whether_delete_this_pact));
									dialog.setApprovaleditHinte();
									dialog.sure_tv.setText(PactListDetailsActivity.this.getString(R.string.ok));
								} else {
									Toast.makeText(
											PactListDetailsActivity.this,
											"无删除此合同权限", Toast.LENGTH_SHORT)
											.show();
								}
								mPopupWindow.dismiss();
								break;
							}

						}

					});
			break;
		// Retry path: shows the progress panel and sends the detail request again.
		case R.id.nodata_wrapper:
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestPactDetailsData();
			break;
		default:
			break;
		}
	}

	/**
	 * Payment periods from the last successful requestPeriodTime reply; period_time holds their
	 * titles in the same order.
	 */
	private List<PayMentIndex> payMentIndexs;
	private String[] period_time;

	/**
	 * Asks the payment-index endpoint for this contract's periods, with type "1". If any exist, it
	 * opens the add-record screen with their titles and the whole reply.
	 */
	private void requestPeriodTime() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("contract_id", contract_id);
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("type", "1");
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PACT_PAYMENT_INDEX;
		HttpHelpers.xutilsPostRequest(PactListDetailsActivity.this,
				httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String json = responseInfo.result;
							Gson gson = new Gson();
							PaymentIndexJson indexJson = gson.fromJson(json,
									PaymentIndexJson.class);
							String code = indexJson.code;
							if ("0".equals(code)) {

								payMentIndexs = new ArrayList<PayMentIndex>();
								payMentIndexs = indexJson.data;
								// A null or empty list means the contract has no payment plan yet,
								// so a toast explains that a plan has to be created before a
								// record can be added.
								if (payMentIndexs == null
										|| payMentIndexs.size() <= 0) {
									Toast.makeText(
											getApplicationContext(),
											"该合同现在还没有回款计划，只有在您创建回款计划后，才能创建回款记录。谢谢",
											Toast.LENGTH_SHORT).show();
								} else {
									// One title per period, in list order. For example, three
									// plans give an array of length 3 with indices 0 to 2.
									period_time = new String[payMentIndexs
											.size()];
									for (int i = 0; i < payMentIndexs.size(); i++) {
										String names = payMentIndexs.get(i).title;
										period_time[i] = names;
									}
									Intent intent = new Intent(
											PactListDetailsActivity.this,
											AddReceivableRecordsActivity.class);
									intent.putExtra("contract_id", contract_id);
									intent.putExtra("period_time", period_time);
									// The whole reply object goes with the titles, so the next
									// screen receives both the period names and the full period
									// data.
									intent.putExtra("indexJson", indexJson);
									startActivity(intent);
								}
							} else {
								ShowServiceMessage.Show(
										PactListDetailsActivity.this, code);
							}
						} catch (Exception e) {
							Toast.makeText(PactListDetailsActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(getApplicationContext(),
								"获取期次失败", Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * 删除合同
	 */
	protected void delterPact() {
		// Posts the contract_id and token to the delete endpoint. Only the reply's code field is
		// read.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("contract_id", contract_id);
		map.put("token", Login_util.getInstance().getToken(this));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PACT_DELETE;
		HttpHelpers.xutilsPostRequest(PactListDetailsActivity.this,
				httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {

							String json = responseInfo.result;
							// getString throws if the reply has no code field; the catch below
							// turns that into the servers-busy toast.
							String code = new JSONObject(json)
									.getString("code");
							if ("0".equals(code)) {
								// The broadcast lets contract list screens refresh. Then RESULT_OK
								// tells the caller the contract is gone, and the screen closes.
								BroadcastUtils.sendBrodcast(
										PactListDetailsActivity.this,
										"com.pact_update_mine_list", null);
								Toast.makeText(PactListDetailsActivity.this,
										"合同删除成功", Toast.LENGTH_SHORT).show();
								PactListDetailsActivity.this.setResult(RESULT_OK);
								PactListDetailsActivity.this.finish();

							} else {
								ShowServiceMessage.Show(
										PactListDetailsActivity.this, code);
							}
						} catch (Exception e) {
							Toast.makeText(PactListDetailsActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(PactListDetailsActivity.this,
								R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * 更改状态
	 */
	protected void changeStatus() {
		// Posts the static status value to the status endpoint. The header and detailEntity change
		// only after a code "0" reply.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("contract_id", contract_id);
		map.put("status", String.valueOf(status));
		map.put("token", Login_util.getInstance().getToken(this));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PACT_DETAILS_CHANGE_STATUS;
		HttpHelpers.xutilsPostRequest(PactListDetailsActivity.this,
				httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {

							String json = responseInfo.result;
							String code = new JSONObject(json)
									.getString("code");
							if ("0".equals(code)) {
								// Maps the status code back to its label, for example status 3 to
								// pact_status[2].
								tv_state.setText(pact_status[status - 1]);
								detailEntity.status = String.valueOf(status);
								// Status 4 hides the notice entry, the same rule the detail load
								// applies to the matching label.
								if (status == 4) {
									llayout_notice.setVisibility(View.GONE);
								} else {
									llayout_notice.setVisibility(View.VISIBLE);
								}
								Toast.makeText(PactListDetailsActivity.this,
										"修改成功", Toast.LENGTH_SHORT).show();
							} else {
								ShowServiceMessage.Show(
										PactListDetailsActivity.this, code);
							}
						} catch (Exception e) {
							Toast.makeText(PactListDetailsActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(PactListDetailsActivity.this,
								R.string.toast_servers_busy, Toast.LENGTH_SHORT).show();
					}
				});

	}

	/**
	 * 关注
	 */
	private void marketAttention() {
		// The request carries no follow or unfollow flag. The local state and icon are simply
		// flipped on each code "0" reply, based on is_attention.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("contract_id", contract_id);
		map.put("token", Login_util.getInstance().getToken(this));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PACT_DETAILS_ATTENTION;
		HttpHelpers.xutilsPostRequest(PactListDetailsActivity.this,
				httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {

							String json = responseInfo.result;
							String code = new JSONObject(json)
									.getString("code");
							if ("0".equals(code)) {
								if (is_attention) {
									is_attention = false;
									iv_logo.setBackgroundResource(R.drawable.document_collect);
									Toast.makeText(PactListDetailsActivity.this,
											"已取消关注", Toast.LENGTH_SHORT).show();
								} else {
									is_attention = true;
									iv_logo.setBackgroundResource(R.drawable.document_collect_img_on);
									Toast.makeText(PactListDetailsActivity.this,
											"关注成功", Toast.LENGTH_SHORT).show();
								}
							} else {
								ShowServiceMessage.Show(
										PactListDetailsActivity.this, code);
							}
						} catch (Exception e) {
							Toast.makeText(PactListDetailsActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(PactListDetailsActivity.this,
								"请检查网络重试", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 点击出现pop事件
	 */
	public void showPopupWindow(String[] titles, View anchar,
			OnItemClickListener onItemClickListener) {
		// Later calls reuse the existing popup, so titles and listeners passed after the first
		// call are not used.
		if (mPopupWindow == null) {
			mPopupWindow = new CommonUtils(this).getPopupWindow(titles,
					onItemClickListener);
		}
		mPopupWindow.showAsDropDown(anchar);
	}

	// 由事件总线调用，切换顶部拖动布局的触摸模式
	public void onEvent(Boolean enableTouch) {
		// Events are delivered only between onResume and onPause, the window in which this
		// activity is registered.
		mDragLayout.setTouchMode(enableTouch);
	}

	/*
	 * 注册事件总线
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Registering in onResume and unregistering in onPause keeps the pair balanced, so events
		// posted while paused do not reach this screen.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The RESULT_OK check applies only to request code 1000. Codes 101 and 110 below are
		// forwarded whenever data is non-null.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1000:
				// The size check means results that arrive before the detail load has built the
				// six fragments are dropped.
				if (mFragments != null && mFragments.size() == 6
						&& mFragments.get(4) != null) {
					mFragments.get(4).onActivityResult(requestCode,
							resultCode, data);
				}
				break;

			default:
				break;
			}
		}
		// A null Intent ends the method here, so for codes 101 and 110 only results with data are
		// forwarded.
		if (data == null)
			return;
		if (requestCode == 101) {
			if (mFragments != null && mFragments.size() == 6
					&& mFragments.get(5) != null) {
				mFragments.get(5).onActivityResult(requestCode, resultCode,
						data);
			}
		} else if (requestCode == 110) {
			if (mFragments != null && mFragments.size() == 6
					&& mFragments.get(1) != null) {
				mFragments.get(1).onActivityResult(requestCode, resultCode,
						data);
			}
		}
	}

	/*
	 * 添加附件
	 */
	private void uploadAdjunct(ArrayList<String> selected) {
		// Builds the progress dialog, then posts the token, contract_id and the first selected
		// file to the upload endpoint, updating progress while it sends.
		dialog = new UploadDialog(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// The back key dismisses the dialog on key down. Returning false also leaves the
				// event to the default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					dialog.dismiss();
				}
				return false;
			}
		});
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token", Login_util.getInstance().getToken(this));
		map.put("contract_id", contract_id);
		// Only the first path in the list is uploaded.
		File file = new File(selected.get(0));
		map.put("upfile", file);

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.PACT_DETAILS_UPLOAD_ADJUNCT;
		HttpHelpers.xutilsPostRequest(PactListDetailsActivity.this,
				httpHelperBean, new RequestCallBack<String>() {

					public void onStart() {
						super.onStart();
						// The dialog has to be showing before its custom view is read for the
						// spinner image, whose animation-list drawable is then started.
						dialog.show();
						View view = dialog.getCustomView();
						file_uoload_loading_iv = (ImageView) view
								.findViewById(R.id.file_uoload_loading_iv);
						file_uoload_loading_iv
								.setImageResource(R.drawable.progressround);
						animationDrawable = (AnimationDrawable) file_uoload_loading_iv
								.getDrawable();
						animationDrawable.start();
					};

					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
						View view = dialog.getCustomView();
						TextView file_uoload_complete_percent_tv = (TextView) view
								.findViewById(R.id.file_uoload_complete_percent_tv);
						TextView file_uoload_complete_size_tv = (TextView) view
								.findViewById(R.id.file_uoload_complete_size_tv);
						// The percentage is current divided by total, times 100, with no decimals:
						// 512 of 2048 bytes gives 25, shown as 25%. Once current reaches total,
						// the dialog is cancelled and the spinner stopped.
						if (total > current) {
							DecimalFormat df = new DecimalFormat("0");
							Double dd = new Double((double) current
									/ (double) total) * 100;
							String result = df.format(dd);
							file_uoload_complete_percent_tv.setText("已完成"
									+ result + "%");
							file_uoload_complete_size_tv
									.setText(DailogUtils.getFileSize(current)
											+ "/"
											+ DailogUtils.getFileSize(total));
						} else {
							dialog.cancel();
							animationDrawable = (AnimationDrawable) file_uoload_loading_iv
									.getDrawable();
							animationDrawable.stop();
						}
					};

					public void onFailure(HttpException error, String msg) {
						dialog.cancel();
						Toast.makeText(PactListDetailsActivity.this,
								getString(R.string.request_failt),
								Toast.LENGTH_SHORT).show();
					};

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {

							String json = responseInfo.result;
							String code = new JSONObject(json)
									.getString("code");
							// On success the popup closes and a broadcast asks the attachment list
							// to refresh.
							if ("0".equals(code)) {
								mPopupWindow.dismiss();
								BroadcastUtils.sendBrodcast(
										PactListDetailsActivity.this,
										"com.add_adjunct_update_list_pact",
										null);
								Toast.makeText(PactListDetailsActivity.this,
										"添加附件成功", Toast.LENGTH_SHORT).show();
							} else {
								ShowServiceMessage.Show(
										PactListDetailsActivity.this, code);
							}
						} catch (Exception e) {
							Toast.makeText(PactListDetailsActivity.this,
									R.string.toast_servers_busy,
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
}
