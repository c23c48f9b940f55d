/*
 * Shows one business opportunity, whose id arrives as the "business_id" intent extra, in a
 * draggable header above six tabbed pages. onCreate binds the views, posts a detail request and
 * wires the header clicks. Only a reply with code "0" and non-null data builds the six fragments
 * in a fixed order, attaches them to the ViewPager and fills the header and follow icon. The
 * parsed entity in infoEntitiy is shared state: the status dialog, the popup menu actions and the
 * product link read it and its auth_list flags, where "1" grants an action. Results from picker
 * activities come back through onActivityResult, which hands them to the product or attachment
 * page by list index, or posts picked contacts to the server.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.crm.contacts.ContactsEntity;
import cn.com.pelrovio.projectk.act.crm.contacts.SelectContactsActivity;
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
import cn.com.pelrovio.projectk.http.HttpAddress;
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
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own header views and dispatches on the view id in onClick;
 * network work goes through HttpHelpers.xutilsPostRequest with callbacks that update views
 * directly.
 */
public class BusinessOpportunityDetailActivity extends FragmentActivity implements View.OnClickListener{

	private PopupWindow mPopupWindow;
	/**
	 * Filled only in the detail success callback, in the same order as mTitles; onActivityResult
	 * reaches the product page at index 4 and the attachment page at index 5, and its size()==6
	 * checks rely on the list being filled exactly once.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private PagerTab2 mTabs;
	private ViewPager mViewPager;
	private SelectPagerAdapter mPagerAdapter;
	/**
	 * Six tab titles paired one-to-one with mFragments; the size is also used as the ViewPager
	 * offscreen limit.
	 */
	private List<String> mTitles = Arrays.asList("  动态  ", "  基本信息  ", "  合同  ", "  联系人  ", "  产品  ", "  附件  ");
	private DragTopLayout mDragLayout;
	private ImageButton ib_add_business_opportunity, ib_back;
	private LinearLayout nodata_wrapper, top_view, llayout_notice, llayout_state;
	private RelativeLayout micro_chat_memberlist_;
	private static final String[] OPTIONS_MENU_TITLES = new String[]{"转化合同", "删除商机", "添加联系人", "添加附件", "发起讨论"};
	
	/**
	 * Popup entries, matched by index to the cases in the menu's onItemClick, e.g. position 5 is
	 * the delete case, so reordering this array changes which action runs.
	 */
	private static final String[] OPTIONS_MENU_TITLES_NEW = new String[]{"发布动态", "添加联系人", "转化为合同","关联产品", "添加附件", "删除商机"};
	private TextView txt_nodata_msg,tv_business_opportunity_title,tv_money,tv_state,tv_company_name,tv_name;//标题、金额、状态、公司、替单人/销售员
	private ImageView iv_nodata,iv_logo;//没有数据的情况下加载的GIF图标、收藏
	
	
	/**
	 * Status labels, where the server value is the index plus one: picking "失败" at index 2 sends
	 * status 3, and a successful reply writes business_status[3-1] back to tv_state.
	 */
	private String[] business_status = {"跟踪","成功","失败","搁置","失效"};
	/**
	 * Last status chosen in the dialog, 1-based to match business_status indexing.
	 */
	private int status = 1;
	/**
	 * Static, so every instance of this activity shares it; chageBusinessState sends it and maps
	 * it back through business_stage[stage-1], so 1 shows "初步接触".
	 */
	public static int stage = 1;
	private String[] business_stage = {"初步接触","立项评估","需求分析","方案定制","招投标/竞争","商务谈判","合同签约","项目实施",
			"停滞","输单 "};
	private String business_id = "";
	/**
	 * Mirrors the server follow flag; marketAttention flips it only after a successful reply, and
	 * the icon follows it.
	 */
	private boolean is_attention= false;//默认是没有关注
	public ArrayList<String> selectorList = new ArrayList<String>();
	/**
	 * Null until a detail reply succeeds; the popup menu checks it before any action dereferences
	 * it.
	 */
	private BasicInfoEntitiy infoEntitiy;//频繁使用的实体类
	AnimationDrawable animationDrawable;// 上传进度图片动画背景
	ImageView file_uoload_loading_iv;
	private UploadDialog dialog;
	/**
	 * Static and overwritten with auth_list.business on each successful load; the product link
	 * case parses it to an int, using 0 when it is null.
	 */
	public static String business_type = "0";
	

	 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_business_opportunity);
		business_id = getIntent().getStringExtra("business_id");
		initView();
		requestBusinessInfo();//请求商机基本数据
		registerListener();

	}

	/**
	 * Posts the token and business_id to the detail endpoint and builds the page from the reply;
	 * also called again from the retry panel.
	 */
	private void requestBusinessInfo() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token",Login_util.getInstance().getToken(BusinessOpportunityDetailActivity.this));
		map.put("business_id", business_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_INFO;
		HttpHelpers.xutilsPostRequest(BusinessOpportunityDetailActivity.this,httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Every reply hides the loading overlay and the no-data panel before the
						// body is examined.
						micro_chat_memberlist_.setVisibility(View.GONE);
						nodata_wrapper.setVisibility(View.GONE);
						try {
							String value = responseInfo.result;
							JSONObject jsonObject = new JSONObject(value);
							String code = jsonObject.getString("code");
							// Code "0" means success; any other code is handed to
							// ShowServiceMessage for display.
							if ("0".equals(code)) {
								// The whole body is parsed a second time with Gson into BasicJson;
								// the JSONObject above was only needed to read the code.
								BasicJson basicJson = new Gson().fromJson(value, BasicJson.class);
								if (basicJson != null) {
									infoEntitiy = basicJson.data;
									if (infoEntitiy != null) {
										// A null auth_list or any other exception in this block
										// falls through to the catch below, which shows the busy
										// toast while both overlays stay hidden.
										business_type = infoEntitiy.auth_list.business;
										mFragments.add(DynamicFragment.newInstance(business_id,infoEntitiy.client_id));
										mFragments.add(BasicInformationFragment.newInstance(business_id,infoEntitiy));
										mFragments.add(PactFragment.newInstance(business_id,infoEntitiy.auth_list.contract));
										mFragments.add(ContactsFragment.newInstance(business_id));
										mFragments.add(ProductFragment.newInstance(business_id));
										mFragments.add(AdjunctFragment.newInstance(business_id));
										initViewPager();
										// The status layout gets its listener only here, so the
										// status dialog, whose submit dereferences infoEntitiy,
										// cannot open before data has loaded.
										llayout_state.setOnClickListener(BusinessOpportunityDetailActivity.this);
										//设置数据
										tv_business_opportunity_title.setText(infoEntitiy.project_name);
										// Estimated amount is shown with a yuan sign prefix, e.g.
										// "￥ 5000".
										tv_money.setText("￥ "+infoEntitiy.estimate_money);
										tv_state.setText(""+infoEntitiy.stage_str);
										tv_company_name.setText(infoEntitiy.client_short_name);
										tv_name.setText(infoEntitiy.sales_member_name);
										//判断收藏
										String attention = infoEntitiy.is_attention;
										// Values other than "0" and "1" leave both the flag and
										// the icon at their previous state.
										if ("0".equals(attention)) {
											is_attention  = false;
											iv_logo.setBackgroundResource(R.drawable.document_collect);
										}else if("1".equals(attention)){
											is_attention  = true;
											iv_logo.setBackgroundResource(R.drawable.document_collect_img_on);
										}
									}else {
										// A success code with empty data still shows the no-data
										// panel, which is clickable and retries the request.
										txt_nodata_msg.setText("没有数据");
										nodata_wrapper.setVisibility(View.VISIBLE);
									}
								}
							} else {
								ShowServiceMessage.Show(BusinessOpportunityDetailActivity.this,code);
							}
						} catch (Exception e) {
							Toast.makeText(BusinessOpportunityDetailActivity.this, R.string.toast_servers_busy,Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						micro_chat_memberlist_.setVisibility(View.GONE);
						// On network failure the no-data panel becomes a retry button, handled by
						// the nodata_wrapper case in onClick.
						nodata_wrapper.setVisibility(View.VISIBLE);
						txt_nodata_msg.setText("网络不给力,请点击重试");
					}
				});

	}

	/**
	 * llayout_state is left out here on purpose; it is wired in the detail success callback.
	 */
	private void registerListener() {
		ib_back.setOnClickListener(this);
		nodata_wrapper.setOnClickListener(this);
		ib_add_business_opportunity.setOnClickListener(this);
		top_view.setOnClickListener(this);
		llayout_notice.setOnClickListener(this);
		iv_logo.setOnClickListener(this);
	}

	private void initView() {
		micro_chat_memberlist_ = (RelativeLayout) findViewById(R.id.micro_chat_memberlist_);
		nodata_wrapper = (LinearLayout) findViewById(R.id.nodata_wrapper);
		txt_nodata_msg = (TextView) findViewById(R.id.txt_nodata_msg);
		iv_nodata = (ImageView) findViewById(R.id.iv_nodata);
		top_view = (LinearLayout) findViewById(R.id.top_view);
		ib_back = (ImageButton) findViewById(R.id.ib_back);
		mTabs = (PagerTab2) findViewById(R.id.tabs);
		mViewPager = (ViewPager) findViewById(R.id.view_pager);
		mDragLayout = (DragTopLayout) findViewById(R.id.drag_layout);
		ib_add_business_opportunity = (ImageButton) findViewById(R.id.ib_add_business_opportunity);
		tv_business_opportunity_title = (TextView)findViewById(R.id.tv_business_opportunity_title);
		tv_money = (TextView)findViewById(R.id.tv_money);
		tv_state = (TextView)findViewById(R.id.tv_state);
		tv_company_name = (TextView)findViewById(R.id.tv_company_name);
		tv_name = (TextView)findViewById(R.id.tv_name);
		llayout_notice = (LinearLayout) findViewById(R.id.llayout_notice);
		iv_logo = (ImageView)findViewById(R.id.iv_logo);
		llayout_state = (LinearLayout)findViewById(R.id.llayout_state);
		tv_state = (TextView)findViewById(R.id.tv_state);
		
	}

	private void initViewPager() {
		// Called only after mFragments holds its six pages; the adapter takes the fragment and
		// title lists, which must have the same length.
		mDragLayout.setOverDrag(false);
		mPagerAdapter = new SelectPagerAdapter(getSupportFragmentManager(),mFragments, mTitles);
		// prevent view recreated（防止重复创建）
		mViewPager.setOffscreenPageLimit(mTitles.size());
		mViewPager.setAdapter(mPagerAdapter);
		// Tabs are bound after the adapter is set so they can read the page titles from it.
		mTabs.setViewPager(mViewPager);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.iv_logo:
			//市场关注
			marketAttention();
			break;
		case R.id.llayout_state:
			//商机状态的变更
			int colorPosition = 0;
			for (int i = 0; i < business_status.length; i++) {
				if ((business_status[i]).equals(tv_state.getText().toString())) {
					colorPosition = i;
				}
			}
			ListChoiceDialog.newInstance(business_status,colorPosition ,new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Converts the 0-based list position to the 1-based status code the server
					// expects.
					status = position + 1;
					submitRequst();
				}

				// Resubmits the whole opportunity record from infoEntitiy to the save endpoint
				// with only the status changed, so every other field is sent as it was last
				// loaded.
				private void submitRequst() {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("token", Login_util.getInstance().getToken(BusinessOpportunityDetailActivity.this));
					map.put("business_id", infoEntitiy.business_id);
					map.put("client_id",infoEntitiy.client_id);
					map.put("project_name", infoEntitiy.project_name);
					map.put("introduction", infoEntitiy.introduction);
					map.put("estimate_money",infoEntitiy.estimate_money);
					map.put("stage", infoEntitiy.stage);
					map.put("from", infoEntitiy.source);
					map.put("star", infoEntitiy.star);
					map.put("status", String.valueOf(status));
					map.put("get_time", infoEntitiy.get_time);
					map.put("estimate_done_time", infoEntitiy.estimate_done_time);
					
					HttpHelperBean httpHelperBean = new HttpHelperBean();
					httpHelperBean.params = map;
					httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_ADD;
					HttpHelpers.xutilsPostRequest(BusinessOpportunityDetailActivity.this, httpHelperBean,new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									try {
										String value = responseInfo.result;
										JSONObject jsonObject = new JSONObject(
												value);
										String code = jsonObject.getString("code");
										if ("0".equals(code)) {
											// Updates both the label and the cached entity so
											// later resubmits carry the new status.
											tv_state.setText(business_status[status-1]);
											infoEntitiy.status = String.valueOf(status);
											Toast.makeText(BusinessOpportunityDetailActivity.this, "修改成功",Toast.LENGTH_SHORT).show();
										} else {
											ShowServiceMessage.Show(BusinessOpportunityDetailActivity.this,code);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									} catch (Exception e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(HttpException error,String msg) {
									Toast.makeText(BusinessOpportunityDetailActivity.this, "请检查网络重试", Toast.LENGTH_SHORT).show();
								}
							});
				}
			}).show(getSupportFragmentManager(), "choice_business_status_dialog");
			break;
		case R.id.llayout_notice:
			Intent intent = new Intent(this, NoticeListActivity.class);
			startActivity(intent);
			break;
		case R.id.ib_add_business_opportunity:
			// showPopupWindow builds the popup only once, so the listener passed on the first tap
			// is the one that handles all later taps.
			showPopupWindow(OPTIONS_MENU_TITLES_NEW, ib_add_business_opportunity, new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					// Guards every menu case below, since each of them reads infoEntitiy or its
					// auth_list.
					if (infoEntitiy == null) {
						Toast.makeText(BusinessOpportunityDetailActivity.this, "暂未获取到网络数据，请检查稍后再试", Toast.LENGTH_SHORT).show();
						mPopupWindow.dismiss();
						return;
					}
					switch (position) {
					case 0://发布动态
							ExpandBean expandBean = new ExpandBean();
							// Both ids must be numeric strings here, since Integer.valueOf parses
							// them.
							expandBean.expand_id = Integer.valueOf(infoEntitiy.client_id);
							expandBean.expand_child_id=Integer.valueOf(business_id);
 							expandBean.expand_type = 32;//商机的type
							expandBean.expand_child_type = 3;//商机动态的设置type
							expandBean.expand_name="商机动态";
							SmallTaklUtil.getInstance(BusinessOpportunityDetailActivity.this).whetherToSmalltalk(
									BusinessOpportunityDetailActivity.this,expandBean,
									"cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity",0);
							mPopupWindow.dismiss();
						break;
						
					case 1: {//添加联系人
						// Each action checks its own auth_list flag and runs only when the flag
						// equals "1".
						String  contacts= infoEntitiy.auth_list.contacts;
						if("1".equals(contacts)){
							Intent intent = new Intent(BusinessOpportunityDetailActivity.this,SelectContactsActivity.class);
							// The picked contact returns through onActivityResult under
							// REQUEST_ADD_CONTACTS and is then posted by sumbitRequest.
							BusinessOpportunityDetailActivity.this.startActivityForResult(intent, REQUEST_ADD_CONTACTS);
						}else {
							Toast.makeText(BusinessOpportunityDetailActivity.this,"无联系人操作权限",Toast.LENGTH_SHORT).show();
						}
						mPopupWindow.dismiss();
						break;
					}
					case 2:
						if(infoEntitiy !=null){
							String contract = infoEntitiy.auth_list.contract;
							if ("1".equals(contract)) {
								Intent intent_contract = new Intent(BusinessOpportunityDetailActivity.this,TurnToPactActivity.class);
								intent_contract.putExtra("infoEntitiy",infoEntitiy);
								startActivity(intent_contract);
								mPopupWindow.dismiss();
							} else {
								Toast.makeText(BusinessOpportunityDetailActivity.this, "无商机转合同权限", Toast.LENGTH_SHORT).show();
							}
						}else {
							Toast.makeText(BusinessOpportunityDetailActivity.this, "暂未获取到网络数据，请检查稍后再试", Toast.LENGTH_SHORT).show();
						}
						mPopupWindow.dismiss();
						break;
					case 3: {
						// Linking products is gated by the business permission flag, the same one
						// that gates deleting the opportunity.
						String attachments = infoEntitiy.auth_list.business;
						if("1".equals(attachments)){
							Intent intent = new Intent(BusinessOpportunityDetailActivity.this,ProductRelateDetailActivity.class);
							ProductRelateBean productRelateBean = new ProductRelateBean();
							productRelateBean.type = 1;
							productRelateBean.eidt_type = -1;
							productRelateBean.idName = "business_id";//客户或者商机的idName
							productRelateBean.id = 0;//用于添加的时候的id，
							productRelateBean.otherId = Integer.valueOf(business_id+"");//业务id，产品列表传递过来的id
							productRelateBean.delUrl = HttpAddress.BUSINESS_RELATEPRODUCT_DELETE;//删除的请求路径
							productRelateBean.addOrModifyUrl=HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_SAVE_PRODUCT;//添加和修改的路径
							// A null business_type gives auth_type 0; otherwise the string is
							// parsed as an int.
							productRelateBean.auth_type=business_type==null?0:Integer.valueOf(business_type);
							intent.putExtra("productRelateBean", productRelateBean);
							// onActivityResult forwards the result to the product page.
							startActivityForResult(intent, REQUEST_LINK_FILE);
						}else {
							Toast.makeText(BusinessOpportunityDetailActivity.this,"无附件操作权限",Toast.LENGTH_SHORT).show();
						}
						mPopupWindow.dismiss();
						break;
					}
						
					case 4: {
						String attachments1 = infoEntitiy.auth_list.attachments;
						if("1".equals(attachments1)){
							Intent intent = new Intent(BusinessOpportunityDetailActivity.this,FileSelectActivity.class);
							// Limits the file picker to a single selection.
							intent.putExtra("CAN_SELECT_MAX",1);
							// onActivityResult forwards the result to the attachment page.
							startActivityForResult(intent, REQUEST_SELECT_FILE);
						}else {
							Toast.makeText(BusinessOpportunityDetailActivity.this,"无附件操作权限",Toast.LENGTH_SHORT).show();
						}
						mPopupWindow.dismiss();
						break;
					}
					case 5:
						String business = infoEntitiy.auth_list.business;
						if("1".equals(business)){
							// The popup is dismissed here right away, and again in the delete
							// success callback.
							deleteBusinessOpportunity();
						}else {
							Toast.makeText(BusinessOpportunityDetailActivity.this, "无删除此商机权限", Toast.LENGTH_SHORT).show();
						}
						mPopupWindow.dismiss();
						break;

					}
				}
			});
			break;
		case R.id.nodata_wrapper:
			// Shows the loading overlay again before repeating the detail request.
			micro_chat_memberlist_.setVisibility(View.VISIBLE);
			requestBusinessInfo();//重新回调请求数据
			break;
		}
	}
	
	/**
	 * Posts the static stage to the stage endpoint; on success shows business_stage[stage-1], e.g.
	 * stage 5 shows "招投标/竞争". A stage outside 1..10 throws inside the try and is only printed, and
	 * a network failure shows nothing.
	 */
	protected void chageBusinessState() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("business_id", business_id);
		map.put("stage", String.valueOf(stage));
		map.put("token",Login_util.getInstance().getToken(BusinessOpportunityDetailActivity.this));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_STAGE;
		HttpHelpers.xutilsPostRequest(BusinessOpportunityDetailActivity.this,httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String value = responseInfo.result;
							JSONObject jsonObject = new JSONObject(value);
							String code = jsonObject.getString("code");
							if ("0".equals(code)) {
								tv_state.setText(business_stage[stage-1]);
								Toast.makeText(BusinessOpportunityDetailActivity.this, "修改成功",Toast.LENGTH_SHORT).show();
							} else {
								ShowServiceMessage.Show(BusinessOpportunityDetailActivity.this,code);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});
	}

	/**
	 * Deletes this opportunity by id; on success it broadcasts "com.update_recent_update_list" so
	 * other lists can refresh, then closes this screen.
	 */
	protected void deleteBusinessOpportunity() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("business_id", business_id);
		map.put("token", Login_util.getInstance().getToken(BusinessOpportunityDetailActivity.this));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_DELETE;
		HttpHelpers.xutilsPostRequest(BusinessOpportunityDetailActivity.this,httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String value = responseInfo.result;
							JSONObject jsonObject = new JSONObject(value);
							String code = jsonObject.getString("code");
							if ("0".equals(code)) {
								mPopupWindow.dismiss();
								BroadcastUtils.sendBrodcast(BusinessOpportunityDetailActivity.this, "com.update_recent_update_list",null);
								Toast.makeText(BusinessOpportunityDetailActivity.this, "商机删除成功",Toast.LENGTH_SHORT).show();
								finish();
							} else {
								ShowServiceMessage.Show(BusinessOpportunityDetailActivity.this,code);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(BusinessOpportunityDetailActivity.this, "请检查网络重试", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * 市场关注商机
	 */
	private void marketAttention() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("business_id", business_id);
		map.put("token", Login_util.getInstance().getToken(BusinessOpportunityDetailActivity.this));
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_ATTENTION;
		HttpHelpers.xutilsPostRequest(BusinessOpportunityDetailActivity.this,httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String value = responseInfo.result;
							JSONObject jsonObject = new JSONObject(value);
							String code = jsonObject.getString("code");
							if ("0".equals(code)) {
								if (is_attention) {
									is_attention = false;
									iv_logo.setBackgroundResource(R.drawable.document_collect);
									Toast toast = Toast.makeText(BusinessOpportunityDetailActivity.this, "已取消关注", Toast.LENGTH_SHORT);
									toast.show();
								} else {
									is_attention = true;
									iv_logo.setBackgroundResource(R.drawable.document_collect_img_on);
									Toast toast = Toast.makeText(BusinessOpportunityDetailActivity.this, "关注成功", Toast.LENGTH_SHORT);
									toast.show();
								}
							} else {
								ShowServiceMessage.Show(BusinessOpportunityDetailActivity.this,code);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(BusinessOpportunityDetailActivity.this, "请检查网络重试", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * titles and onItemClickListener take effect only on the first call, which creates the cached
	 * popup; later calls just show it again below the anchor view.
	 */
	public void showPopupWindow(String[] titles, View anchar,AdapterView.OnItemClickListener onItemClickListener) {
		if (mPopupWindow == null) {
			mPopupWindow = new CommonUtils(this)
					.getPopupWindow(titles, onItemClickListener);
		}
		mPopupWindow.showAsDropDown(anchar);
	}

	/**
	 * EventBus delivers to this method by its name; any Boolean posted on the default bus while
	 * this activity is resumed turns drag touch handling on or off.
	 */
	public void onEvent(Boolean isTouchable) {
		mDragLayout.setTouchMode(isTouchable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registration is paired with the unregister in onPause, so events are delivered only
		// while the activity is in the foreground.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Request codes that match the startActivityForResult calls made from the popup menu cases.
	 */
	private static final int REQUEST_LINK_FILE = 1000;
	private static final int REQUEST_SELECT_FILE = 101;
	private static final int REQUEST_ADD_CONTACTS = 102;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The product link result is forwarded only when the result is RESULT_OK, to the product
		// page at index 4.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			//ProductRelateDetailActivity页面关联产品
			case REQUEST_LINK_FILE:
				if(mFragments != null && mFragments.size()==6 && mFragments.get(4) != null){
					mFragments.get(4).onActivityResult(requestCode, resultCode, data);
				}
				break;
			default:
				break;
			}
		}
		// This second switch runs whenever data is present, whatever the result code; an
		// attachment pick is forwarded to the page at index 5 before the path list is read.
		if (data != null) {
			switch (requestCode) {
			//FileSelectActivity页面附件上传
			case REQUEST_SELECT_FILE:
				if(mFragments != null && mFragments.size()==6 && mFragments.get(5) != null){
					mFragments.get(5).onActivityResult(requestCode, resultCode, data);
				}
				selectorList = data.getStringArrayListExtra("returnList");
				String picPath = selectorList.get(0);
				break;
			//SelectContactsActivity页面添加联系人	
			case REQUEST_ADD_CONTACTS:
				if (data != null) {
					Bundle extras = data.getExtras();
					// The picker returns one serialized ContactsEntity, and its
					// salescrm_contacts_id is sent as contact_ids.
					ContactsEntity contactsEntity = (ContactsEntity) extras.getSerializable("checked_contactsEntity");
					String contact_ids = contactsEntity.salescrm_contacts_id;
					sumbitRequest(contact_ids);
				}
				break;
			}
		}
	}

	/**
	 * Links the contacts to this opportunity; on success it broadcasts
	 * "com.add_contacts_update_list" so the contacts page can reload.
	 */
	private void sumbitRequest(String contact_ids) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("token",Login_util.getInstance().getToken(BusinessOpportunityDetailActivity.this));
		map.put("contact_ids", contact_ids);
		map.put("business_id", business_id);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_DETAILS_ADD_CONTACTS;
		HttpHelpers.xutilsPostRequest(BusinessOpportunityDetailActivity.this,httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String value = responseInfo.result;
							JSONObject jsonObject = new JSONObject(value);
							String code = jsonObject.getString("code");
							if ("0".equals(code)) {
								mPopupWindow.dismiss();
								BroadcastUtils.sendBrodcast(BusinessOpportunityDetailActivity.this, "com.add_contacts_update_list", null);
								Toast.makeText(BusinessOpportunityDetailActivity.this, "保存联系人成功", Toast.LENGTH_SHORT).show();
							} else {
								ShowServiceMessage.Show(BusinessOpportunityDetailActivity.this,code);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Toast.makeText(BusinessOpportunityDetailActivity.this, "请检查网络重试", Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Uploads the first selected path as the multipart field "upfile" together with the token and
	 * business_id, showing a progress dialog with an animated icon and percent and size text.
	 */
	private void uploadAdjunct(ArrayList<String> selectorList) {
		dialog = new UploadDialog(BusinessOpportunityDetailActivity.this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					dialog.dismiss();
				}
				// Returning false after dismissing lets the key event continue to the dialog's
				// default handling.
				return false;
			}

		});

		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("token",Login_util.getInstance().getToken(BusinessOpportunityDetailActivity.this));
		map.put("business_id", business_id);

		HttpHelperBean httpHelperBean = new HttpHelperBean();
		HashMap<String, Object> files = new HashMap<String, Object>();

		// Only the first path in the list is uploaded.
		File file = new File(selectorList.get(0));
		map.put("upfile", file);

		httpHelperBean.params = map;
		httpHelperBean.url = HttpAddress.BUSINESS_OPPORTUNITY_UPLOAD_ADJUNCT;
		HttpHelpers.xutilsPostRequest(BusinessOpportunityDetailActivity.this,httpHelperBean, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							String value = responseInfo.result;
							JSONObject jsonObject = new JSONObject(value);
							String code = jsonObject.getString("code");
							if ("0".equals(code)) {
								mPopupWindow.dismiss();
								BroadcastUtils.sendBrodcast(BusinessOpportunityDetailActivity.this, "com.add_adjunct_update_list", null);
								Toast.makeText(BusinessOpportunityDetailActivity.this, "添加附件成功", Toast.LENGTH_SHORT).show();
							} else {
								ShowServiceMessage.Show(BusinessOpportunityDetailActivity.this,code);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onStart() {
						super.onStart();
						// The dialog and its spinning icon appear when the request starts;
						// onLoading and onFailure later cancel it.
						dialog.show();
						View view = dialog.getCustomView();
						file_uoload_loading_iv = (ImageView) view.findViewById(R.id.file_uoload_loading_iv);
						file_uoload_loading_iv.setImageResource(R.drawable.progressround);
						animationDrawable = (AnimationDrawable) file_uoload_loading_iv.getDrawable();
						animationDrawable.start();
					}

					@Override
					public void onLoading(long total, long current,boolean isUploading) {
						super.onLoading(total, current, isUploading);
						View view = dialog.getCustomView();
						TextView file_uoload_complete_percent_tv = (TextView) view.findViewById(R.id.file_uoload_complete_percent_tv);
						TextView file_uoload_complete_size_tv = (TextView) view.findViewById(R.id.file_uoload_complete_size_tv);
						// Progress is shown while current is below total, e.g. 512 of 2048 bytes
						// formats as "已完成25%"; once current reaches total the dialog closes and
						// the animation stops.
						if (total > current) {
							NumberFormat formatter = new DecimalFormat("0");//格式化
							Double percent = new Double((double) current / total) *  100;
							String percentText =formatter.format(percent);
							file_uoload_complete_percent_tv.setText("已完成" + percentText + "%");
							file_uoload_complete_size_tv.setText(DailogUtils.getFileSize(current) + "/" + DailogUtils.getFileSize(total));
						} else {
							dialog.cancel();
							animationDrawable = (AnimationDrawable) file_uoload_loading_iv.getDrawable();
							animationDrawable.stop();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dialog.cancel();
						Toast.makeText(BusinessOpportunityDetailActivity.this,getString(R.string.request_failt),Toast.LENGTH_SHORT).show();
					}
				});
	}

}
