package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.adapter.CostMenuTopAproveAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.adapter.MenuFujianAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ActionInfoEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ActionInfoEntity_copy;
import cn.com.pelrovio.projectk.act.apply_cost.entity.AduitDetaiEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.AduitFlowEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.AuditResultList;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseContentEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CurrentAuditProcess;
import cn.com.pelrovio.projectk.act.apply_cost.entity.SearchFlowResult;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.work_flow.UI.Activity.WorkFlowDetailActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base for cost-application detail screens. Subclasses fill their own fields via getData,
 * setListeners, setViewData and clickViews.
 */
public abstract class BaseMenuCommonActivity extends BaseCostActivity
{
	public static int stasu_code = 1;

	public TextView tv_theme, tv_belong_project, tv_remark;

	public LinearLayout xw_item;

	public TextView tv_name, tv_state, tv_state_detail, tv_approve_number;

	protected ListView cost_menu_top_aprove_listview;
	public LinearLayout cost_menu_top_aprove_listview_layout;

	private ViewGroup.LayoutParams layoutParams;

	public TextView fujian_number;

	protected ListView fujian_listview;

	private View show_aprove_step;

	private ImageView iv_show_aprove_step;

	protected Button btn_cancel, btn_confirm;

	ActionInfoEntity actionInfoEntity;

	protected BaseContentEntity baseContentEntity;

	protected String refuseStr = "";

	private ImageView img_avatar;

	boolean is_me;

	private ConfirmDialog mShareDialog;

	protected String flow_audit_id = "";

	protected String flow_action_id = "";

	protected  String member_identity = "";

	protected String [] sendArray;

	/**
	 * When set, bar visibility in setButtomView is checked against this id instead of the current
	 * user.
	 */
	protected String mSharedId = "";
	
	protected String mShare = "";
	
	/**
	 * Subclasses set this false to leave the pay-way block untouched in setViews.
	 */
	protected boolean  needPayWay = true; 
    /**申请详情顶部控件    开始
    **/
	
	public TextView  tv_pay_way, tv_receipt_department, tv_account_create, tv_account ;
	public LinearLayout ll_receipt_department, ll_account_create;
	protected RelativeLayout rl_pay_way;
	public LinearLayout ll_details;
	
    /**申请详情顶部控件    结束**/

	
	/**
	 * 不同申请详情界面中的四条线条
	 **/
	private View v1, v2, v3, v4;

	/**-1代表什么都没有，0代表premote_buttom，1代表agree_buttom，2代表resubmit_buttom，4代表nothing**/
	private int showWhichButtom = -1;

	private String whichButtom;

	public LinearLayout cost_base_buttom_approve1, cost_base_buttom_approve;

	public TextView tv_cost_base_buttom_approve, tv_cost_base_buttom_approve1;

	private Bundle bundle;

	private LinkedList<AduitFlowEntity> topStepList = new LinkedList<AduitFlowEntity>();
	
	public LinearLayout rl_link_workflow;
	
	public TextView tv_show_workflow,tv_link_workflow;

	private String workflow_action_id;

	/**
	 * There are two entry paths. If the extras carry an ActionInfoEntity, the page is built at
	 * once. If they carry only flow_action_id and member_identity, the page is built later in
	 * searchCostDetail's onSuccess. flow_audit_id and sendArray are read only when extras exist.
	 */
	@Override
	public void initData()
	{
		// Runs before the bundle check, so a message opened from the message centre is marked read
		// even if the page cannot be built.
		handleMessage();
		bundle = getIntent().getExtras();
		mSharedId = getIntent().getStringExtra("shared_id");
		mShare = getIntent().getStringExtra("share");
		if (bundle != null)
		{
			if (bundle.getString("showWhichButtom") != null)
			{
				whichButtom = bundle.getString("showWhichButtom");
				// The extra must be a decimal string such as "1"; parseInt throws on anything
				// else. The raw string is kept in whichButtom for the owner rule in setButtomView.
				showWhichButtom = Integer.parseInt(whichButtom);
			}
			actionInfoEntity = (ActionInfoEntity) bundle.getSerializable("ActionInfoEntity");
			if(actionInfoEntity != null){
				baseContentEntity = actionInfoEntity.getContent();
			    baseFindViews();
				getData();
				setTotalMoney();
				setButtomView();
			}else{
				flow_action_id = bundle.getString("flow_action_id");
				member_identity = bundle.getString("member_identity");
				searchCostDetail(flow_action_id,member_identity);
			}
			flow_audit_id = bundle.getString("flow_audit_id");
			if (baseContentEntity != null)
			{
				setTotalMoney();
			}
			sendArray = this.getResources().getStringArray(R.array.cost_menu_send_array);
		}

	}

	/**
	 * 处理消息中心传递的更新数据
	 */
	@SuppressWarnings("unchecked")
	private void handleMessage()
	{
		try
		{
			if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("msg_id"))
			{
				int msg_id = getIntent().getIntExtra("msg_id", 0);
				// msg_id 0 means no message. Only an unread message lowers the unread count.
				// messageId stays null when the message is not in the database, and falls back to
				// "0" when its JSON has no message_id. Any exception is only printed, so the
				// detail page still opens.
				if (msg_id != 0)
				{
					// 判断当前消息是否已读,已读则跳过
					ImMessage imMessage = IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msg_id);
					if (imMessage != null && imMessage.isRead == 0)
					{
						IMDbHelper.updateImMessageIsRead(msg_id);// 更新消息的已读状态
						IMDbHelper.clearImUnReadNum(String.valueOf(AppId.BAOXIAO.getId()));
					}
					JSONObject jsonObject = null;
					if (imMessage != null)
					{
						jsonObject = new JSONObject(imMessage.getJsonData());
					}
					String messageId = null;
					if (jsonObject != null)
					{
						messageId = jsonObject.optString("message_id", "0");
					}
					IMChattingHelper.updateMessageStatus(this, messageId);// 更新消息状态
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void setTotalMoney()
	{
		// Requires baseContentEntity to be set; the amount is shown with the yuan unit appended.
		new AQuery(this).id(R.id.tv_total_money).text(baseContentEntity.getCount_money() + " 元");
	}

	/**
	 * 根据flow_action_id请求服务器获取数据
	 * @param flow_action_id2 
	 */
	private void searchCostDetail(String flow_action_id2, String member_identity2)
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(context));
		params.put("flow_action_id", flow_action_id2);
		// A null member_identity is sent as an empty string, so the key is always present in the
		// request.
		if(member_identity2 != null){
		 params.put("member_identity", member_identity2);	
		}else{
		 params.put("member_identity", "");	
		}
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.SEARCH_FLOW_DETAIL;
		httpHelperBean.isParse = false;
		ProgressDialogUtils.showProgress("加载数据...", true, context);
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responese)
			{
				ProgressDialogUtils.hideProgress();
				if (responese != null)
				{
					String result = responese.result;
					SearchFlowResult resultEntity = CostUtil.prase(result, SearchFlowResult.class);
					if (resultEntity != null && "0".equals(resultEntity.getCode()))
					{
						actionInfoEntity = resultEntity.getData().getAction_info();
						if (actionInfoEntity != null)
						{
							baseContentEntity = actionInfoEntity.getContent();
							// State "4" and result code "1800036" both replace the whole layout
							// with the backed page, where only the back button works.
							if(actionInfoEntity.getActive().equals("4")){
								setContentView(R.layout.cost_backed_page);
								findViewById(R.id.re_title_right).setVisibility(View.GONE);
								findViewById(R.id.re_title_left).setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										finish();
									}
								});
								title_right_icon.setVisibility(View.GONE);
							}else{
								setTotalMoney();
								baseFindViews();
								getData();
								setViews();
								setMyListener();
								if(HttpAddress.isXinFlag){
									rl_pay_way.setVisibility(View.VISIBLE);
								}
								// The content view may be held invisible until data arrives; it is
								// shown here before the bar is added.
								if(getContentView().getVisibility() == View.INVISIBLE){
									getContentView().setVisibility(View.VISIBLE);
								}
								setButtomView();
							}
						}else{
							Toast.makeText(context, "获取数据失败,请稍后再试", Toast.LENGTH_SHORT).show();
						}
					}
					else if (resultEntity != null && resultEntity.getCode().equals("1800036"))
					{
						setContentView(R.layout.cost_backed_page);
						title_right_icon.setVisibility(View.GONE);
						findViewById(R.id.re_title_right).setVisibility(View.GONE);
						findViewById(R.id.re_title_left).setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								finish();
							}
						});
					}
					else
					{
						Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
						if (resultEntity != null)
						{
							ShowServiceMessage.Show(context, resultEntity.getCode());
						}
						context.finish();
					}
				}
				else
				{
					Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				ProgressDialogUtils.hideProgress();
				Toast.makeText(context, getResources().getString(R.string.network_request_failed), Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Picks which bottom bar (showWhichButtom: 0 promote, 1 agree/refuse, 2 resubmit, 3, 4 none)
	 * to add to the content view. Later rules override earlier ones. Being in waiting_audit always
	 * ends in 1, even for the owner of a state "2" application. Each bar is added with addView on
	 * getContentView(), so the content view must be a ViewGroup.
	 */
	private void setButtomView()
	{
		// A state "1" application with no pending approvers gets no bottom bar, and the more-menu
		// permission check at the end is skipped too.
		if (actionInfoEntity.getActive().equals("1") && (actionInfoEntity.getWaiting_audit() == null || actionInfoEntity.getWaiting_audit().size() == 0 || actionInfoEntity.getWaiting_audit().isEmpty()))
		{
			return;
		}
		
		ArrayList<String> waiting_audit = actionInfoEntity.getWaiting_audit();
		
		View premote_buttom = getLayoutInflater().inflate(R.layout.approve_detail_buttom_layout_premote, null);
		View agree_buttom = getLayoutInflater().inflate(R.layout.approve_detail_buttom_layout_agree, null);
		View resubmit_buttom = getLayoutInflater().inflate(R.layout.approve_detail_buttom_layout_repeat, null);
		if ("0".equals(actionInfoEntity.getActive())&&GlobalVar.UserInfo.member_id.equals(actionInfoEntity.getMember_id())&&showWhichButtom == -1)
		{
			showWhichButtom = 0;
		}
		// list stays null when the server sent no approvers, so the membership rules below are
		// skipped. waiting_audit is swapped for an empty list only so the contains calls in the
		// switch and the permission check cannot throw.
		Collection<String> list = null;
		if (waiting_audit != null)
		{
			list = waiting_audit;
		}
		else
		{
		    waiting_audit = new ArrayList<String>();
		}
		// member_identity "2" enables approver mode even when no button was requested in the
		// extras.
		if (("1".equals(showWhichButtom + "")||"2".equals(member_identity)) && "0".equals(actionInfoEntity.getActive()) && list != null && list.contains(GlobalVar.UserInfo.member_id))
		{
			is_me = true;
			showWhichButtom = 1;
		}
		else if("2".equals(actionInfoEntity.getActive())&&GlobalVar.UserInfo.member_id.equals(actionInfoEntity.getMember_id()))
		{
			showWhichButtom = 2;
		}
		if (list != null)
		{
			boolean flag = list.contains(GlobalVar.UserInfo.member_id);
			if (flag)
			{
				showWhichButtom = 1;
			}
			else  if (whichButtom!= null&&whichButtom.equals("0")&&actionInfoEntity.getMember_id().equals(GlobalVar.UserInfo.member_id))
			{
				showWhichButtom = 0;
			}
		}

		switch (showWhichButtom)
		{
			case 0:
				btn_cancel = (Button) premote_buttom.findViewById(R.id.btn_cancel);
				btn_confirm = (Button) premote_buttom.findViewById(R.id.btn_confirm);
                // When opened with a shared id, the bar is shown only if the shared id is both the
                // applicant and the current user. Otherwise the more icon is hidden. The break
                // skips the normal owner path below.
                if(!TextUtils.isEmpty(mSharedId)){
                	if(mSharedId.equals(actionInfoEntity.getMember_id())&&mSharedId.equals(GlobalVar.UserInfo.member_id)){
                		if("2".equals(actionInfoEntity.getActive())){
                			resubmit_buttom .setVisibility(View.VISIBLE);
                			((ViewGroup) getContentView()).addView(resubmit_buttom);
                			LinearLayout layout = (LinearLayout) resubmit_buttom.findViewById(R.id.submit_layout);
                			layout.setOnClickListener(this);
                		}else{
                			premote_buttom.setVisibility(View.VISIBLE);
                			((ViewGroup) getContentView()).addView(premote_buttom);
                		}
                	}else {
                		title_right_icon.setVisibility(View.GONE);
					}
                	 btn_cancel.setOnClickListener(this);
					 btn_confirm.setOnClickListener(this);
					 break;
                }
				if(actionInfoEntity.getMember_id().equals(GlobalVar.UserInfo.member_id)){
					if("2".equals(actionInfoEntity.getActive())){
						resubmit_buttom .setVisibility(View.VISIBLE);
						((ViewGroup) getContentView()).addView(resubmit_buttom);
						LinearLayout layout = (LinearLayout) resubmit_buttom.findViewById(R.id.submit_layout);
						layout.setOnClickListener(this);
					}else{
						premote_buttom.setVisibility(View.VISIBLE);
						((ViewGroup) getContentView()).addView(premote_buttom);
						btn_cancel.setOnClickListener(this);
						btn_confirm.setOnClickListener(this);
					}
				}
				break;
			case 1:
				premote_buttom.setVisibility(View.GONE);
				agree_buttom.setVisibility(View.VISIBLE);
				btn_cancel = (Button) agree_buttom.findViewById(R.id.btn_cancel);
				btn_confirm = (Button) agree_buttom.findViewById(R.id.btn_confirm);
				// With a shared id, the agree bar appears only if that id is a pending approver.
				// Without one, the current user must be pending. Listeners are attached in both
				// cases.
				if (!TextUtils.isEmpty(mSharedId)) {
					btn_cancel.setOnClickListener(this);
					btn_confirm.setOnClickListener(this);
					if (waiting_audit.contains(mSharedId)) {
						((ViewGroup) getContentView()).addView(agree_buttom);
					} else {
						title_right_icon.setVisibility(View.GONE);
					}
				} else if (waiting_audit.contains(GlobalVar.UserInfo.member_id)) {
					((ViewGroup) getContentView()).addView(agree_buttom);
					btn_cancel.setOnClickListener(this);
					btn_confirm.setOnClickListener(this);
				}
				break;
			case 2:
				LinearLayout layout = (LinearLayout) resubmit_buttom.findViewById(R.id.submit_layout);
				layout.setOnClickListener(this);
				if (!TextUtils.isEmpty(mSharedId)) {
					if (mSharedId.equals(actionInfoEntity.getMember_id())) {
						((ViewGroup) getContentView()).addView(resubmit_buttom);
					} else {
						title_right_icon.setVisibility(View.GONE);
					}
				} else if (GlobalVar.UserInfo.member_id.equals(actionInfoEntity.getMember_id())) {
					((ViewGroup) getContentView()).addView(resubmit_buttom);
                }
				break;
			// Case 3 only picks the buttons; no bar is added to the content view here.
			case 3:
				agree_buttom.setVisibility(View.GONE);
				premote_buttom.setVisibility(View.VISIBLE);
				btn_cancel = (Button) premote_buttom.findViewById(R.id.btn_cancel);
				btn_confirm = (Button) premote_buttom.findViewById(R.id.btn_confirm);
				break;
			case 4:
				title_right_icon.setVisibility(View.GONE);
				premote_buttom.setVisibility(View.GONE);
				agree_buttom.setVisibility(View.GONE);
				resubmit_buttom.setVisibility(View.GONE);
				break;
				default:
		}
		/**权限界定**/
		if(!GlobalVar.UserInfo.member_id.equals(actionInfoEntity.getMember_id())){
			if(!waiting_audit.contains(GlobalVar.UserInfo.member_id)){
				title_right_icon.setVisibility(View.GONE);
			}
		}
	}

	public void baseFindViews()
	{
		v1 = findViewById(R.id.v1);
		v2 = findViewById(R.id.v2);
		v3 = findViewById(R.id.v3);
		v4 = findViewById(R.id.v4);
		rl_pay_way = (RelativeLayout) findViewById(R.id.rl_pay_way);
		tv_pay_way =  (TextView) findViewById(R.id.tv_pay_way);
		ll_receipt_department = (LinearLayout) findViewById(R.id.ll_receipt_department);
		tv_receipt_department = (TextView) findViewById(R.id.tv_receipt_department);
		tv_account_create = (TextView) findViewById(R.id.tv_account_create);
		tv_account = (TextView) findViewById(R.id.tv_account);
		ll_details = (LinearLayout) findViewById(R.id.ll_details);
		ll_account_create = (LinearLayout) findViewById(R.id.ll_account_create);
		xw_item = (LinearLayout) findViewById(R.id.xw_item);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_state_detail = (TextView) findViewById(R.id.tv_state_detail);
		tv_approve_number = (TextView) findViewById(R.id.tv_approve_number);
		tv_theme = (TextView) findViewById(R.id.tv_theme);
		tv_belong_project = (TextView) findViewById(R.id.tv_belong_project);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		cost_menu_top_aprove_listview = (ListView) findViewById(R.id.cost_menu_top_aprove_listview);
		cost_menu_top_aprove_listview_layout = (LinearLayout) findViewById(R.id.cost_menu_top_aprove_listview_layout);
		layoutParams = cost_menu_top_aprove_listview_layout.getLayoutParams();

		fujian_number = (TextView) findViewById(R.id.fujian_number);
		fujian_listview = (ListView) findViewById(R.id.fujian_listview);
		show_aprove_step = findViewById(R.id.show_aprove_step);
		iv_show_aprove_step = (ImageView) findViewById(R.id.iv_show_aprove_step);
		img_avatar = (ImageView) findViewById(R.id.img_avatar);

		title_right_icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_more_white));
		title_right_icon.setOnClickListener(this);

		/**底部审批流步骤**/

		// 底部
		cost_base_buttom_approve1 = (LinearLayout) findViewById(R.id.cost_base_buttom_approve1);
		cost_base_buttom_approve = (LinearLayout) findViewById(R.id.cost_base_buttom_approve);

		tv_cost_base_buttom_approve = (TextView) findViewById(R.id.tv_cost_base_buttom_approve);
		tv_cost_base_buttom_approve1 = (TextView) findViewById(R.id.tv_cost_base_buttom_approve1);

		rl_pay_way = (RelativeLayout) findViewById(R.id.rl_pay_way);
		rl_link_workflow = (LinearLayout) findViewById(R.id.rl_link_workflow);
		tv_show_workflow = (TextView) findViewById(R.id.tv_show_workflow);
		tv_link_workflow = (TextView) findViewById(R.id.tv_link_workflow);
		// 给各个View设置“显示”属性为 不显示; 在初始化数据时会有哪个显示哪个
		setViewGone(v1, v2, v3, v4, cost_base_buttom_approve, cost_base_buttom_approve1);
		if (xw_item != null)
		{
			xw_item.setVisibility(View.VISIBLE);
		}
	}

	public abstract void getData();

	@Override
	public void setMyListener()
	{
		if (show_aprove_step != null)
		{
			show_aprove_step.setOnClickListener(this);
		}

		if (btn_cancel != null)
		{
			btn_cancel.setOnClickListener(this);
		}

		if (btn_confirm != null)
		{
			btn_confirm.setOnClickListener(this);
		}
		if (rl_link_workflow != null)
		{
			rl_link_workflow.setOnClickListener(this);
		}
		setListeners();
	}

	public abstract void setListeners();

	public abstract void setViewData();

	@Override
	public void setViews()
	{
		if(tv_theme != null){
			tv_theme.setTextColor(getResources().getColor(R.color.notice_black));
		}
		if(actionInfoEntity != null){

		// This local shadows the field of the same name. The serial number below still reads the
		// field.
		final BaseContentEntity baseContentEntity = actionInfoEntity.getContent();
		String link_workflow_action_id =baseContentEntity.getLink_workflow_action_id();
		if(!TextUtils.isEmpty(link_workflow_action_id)){
			workflow_action_id =link_workflow_action_id;
			tv_show_workflow.setVisibility(View.VISIBLE);
			tv_link_workflow.setText(baseContentEntity.getLink_workflow_name()==null?"":baseContentEntity.getLink_workflow_name());
		}else if(rl_link_workflow != null){
		 rl_link_workflow.setVisibility(View.GONE);
		}
		
		if(needPayWay){
			rl_pay_way.setVisibility(View.VISIBLE);
			tv_pay_way.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			tv_account_create.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			tv_account.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			tv_receipt_department.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			tv_pay_way.setText(baseContentEntity.getPay_way());
			// Bank and payee details appear only when the pay-way text equals this exact literal.
			if("汇款".equals(tv_pay_way.getText().toString())){
				ll_details.setVisibility(View.VISIBLE);
				tv_account_create.setText(baseContentEntity.getAfflux_bank_name()==null?"":baseContentEntity.getAfflux_bank_name());
				tv_account.setText(baseContentEntity.getPayee_account()==null?"":baseContentEntity.getPayee_account());
				tv_receipt_department.setText(baseContentEntity.getPayee_name()==null?"":baseContentEntity.getPayee_name());
			}
			
			
		}
		
		tv_title.setText(actionInfoEntity.getFlow_type_name());
		tv_theme.setText(actionInfoEntity.getTitle());
		tv_state.setText(actionInfoEntity.getActive_name());
		switch (actionInfoEntity.getActive())
		{
			case "0":
				tv_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.cost_state_shape_shenpizhong));
				break;
			case "1":
				tv_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.cost_state_shape_tongguo));
				break;
			case "2":
				tv_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.cost_state_shape_weitongguo));
				break;
			case "3":
				tv_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.cost_state_shape_yichehui));
				break;
			case "4":
				tv_state.setBackgroundDrawable(getResources().getDrawable(R.drawable.cost_state_shape_yichehui));
				break;
		}

		if (!TextUtils.isEmpty(actionInfoEntity.getContent().getContent()))
		{
			tv_remark.setText(actionInfoEntity.getContent().getContent());
		}
		else
		{
			tv_remark.setText("无");
		}
		// Shows the serial number when present, otherwise flow_action_id.
		if(this.baseContentEntity != null){
			if(this.baseContentEntity.getSn() != null)
			  tv_approve_number.setText("审批编号：" + this.baseContentEntity.getSn());
			else 
			  tv_approve_number.setText("审批编号："+actionInfoEntity.getFlow_action_id());
		}
		try
		{
			// Must come after the header fields are set. Any DbException from here on skips the
			// rest, including the subclass hook setViewData.
			parseActionInfoEntity(actionInfoEntity);
			setAdapter(topStepList);
			Member_id_info member_id_info = IMDbHelper.loadMemberById(actionInfoEntity.getMember_id());
			if (member_id_info != null)
			{
				tv_name.setText(member_id_info.getMember_name());
			}
			String icon_url = "";
			Member_id_info infoo = IMDbHelper.loadMemberById(actionInfoEntity.getMember_id());
			if (infoo != null)
			{
				icon_url = infoo.getAvatar();
			}
			System.out.println("头像地址" + icon_url);
			// Relative avatar paths are prefixed with the server address.
			if (!icon_url.startsWith("http"))
			{
				icon_url = HttpAddress.GL_ADDRESS + icon_url;
			}
			BaseApplication.getImageLoader().displayImage(icon_url, img_avatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));

			switch (actionInfoEntity.getActive())
			{
				case "0":
					ArrayList<String> waiting_audits = actionInfoEntity.getWaiting_audit();
					if (waiting_audits != null)
					{
						// Each pending approver found overwrites the text, so only the last one
						// found is shown. An empty list leaves the text unchanged, and a null list
						// shows the generic waiting text.
						for (String id : waiting_audits)
						{
							Member_id_info memeber_name = IMDbHelper.loadMemberById(id);
							if (memeber_name != null)
							{
								tv_state_detail.setText("等待" + memeber_name.getMember_name() + "审批");
							}
						}
					}
					else
					{
						tv_state_detail.setText("等待审批");
					}
					break;
				case "1":
					if ("0".equals(actionInfoEntity.getIs_deal()))
					{
						tv_state_detail.setText("等待财务付款");
					}
					else
					{
						tv_state_detail.setText(actionInfoEntity.getIs_deal_name());
					}
					break;
				case "2":
					refuseStr = "";
					tv_state_detail.setText("审批已被拒绝");
					break;
                case "4":
                   tv_state_detail.setText("申请已撤回");
					// stasu_code is static, so this 0 is seen by every instance and is never set
					// back to 1 in this class.
					stasu_code = 0;
                   break;
			}
			if (actionInfoEntity.getContent().getExtra_file() != null)
			{
				fujian_number.setText("附件(" + actionInfoEntity.getContent().getExtra_file().size() + ")");
				MenuFujianAdapter fujianAdapter = new MenuFujianAdapter(this, actionInfoEntity.getContent().getExtra_file());
				fujian_listview.setDivider(null);
				fujian_listview.setAdapter(fujianAdapter);
			}
			else
			{
				fujian_number.setText("附件(0)");
			}
			// A project id of "0" means no project, so the label keeps its layout text.
			if (!"0".equals(actionInfoEntity.getProject_id()))
			{
				tv_cost_base_buttom_approve.setText(actionInfoEntity.getProject_id() + "(" + actionInfoEntity.getProject_name() + ")");
			}
			setViewData();
		}
		catch (DbException e)
		{
			e.printStackTrace();
        }
      }
	}

	/**
	 * Page buttons and dialog buttons share the id btn_confirm. What a page button does depends on
	 * showWhichButtom: 0 promotes or withdraws, 1 opens the agree/refuse dialog. clickViews runs
	 * for every click afterwards, including ones already handled here.
	 */
	@Override
	public void viewOnClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_confirm:
				if (showWhichButtom==0)
				{
					premote();
				}
				if (showWhichButtom==1)
				{
					showEditDialog("同意", new android.view.View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							EditText et_content = (EditText) confirmDialog.getContentView().findViewById(R.id.edit_content);
							// Only the dialog's own confirm button sends the audit (1 agree, 2
							// refuse). Any click in the dialog closes the keyboard and dismisses
							// it.
							switch (v.getId())
							{
								case R.id.btn_confirm:
									aduit(1, et_content.getText().toString());
									break;
							}
							closeKeyboard();
							confirmDialog.dismiss();
						}
					}, 0);
				}
				break;
			case R.id.show_aprove_step:
				// The arrow icon follows the list's new visibility.
				cost_menu_top_aprove_listview_layout.setVisibility(cost_menu_top_aprove_listview_layout.getVisibility() == View.GONE ? View.VISIBLE  : View.GONE);
				iv_show_aprove_step.setImageResource(cost_menu_top_aprove_listview_layout.getVisibility() == View.GONE ? R.drawable.jt_1 : R.drawable.jt_2);
				break;
			case R.id.btn_cancel:
				if (showWhichButtom==0)
				{
					showRebackDialog();
				}
				if (showWhichButtom==1)
				{
					showEditDialog("拒绝", new android.view.View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							EditText et_content = (EditText) confirmDialog.getContentView().findViewById(R.id.edit_content);
							switch (v.getId())
							{
								case R.id.btn_confirm:
									aduit(2, et_content.getText().toString());
									break;
							}
							closeKeyboard();
							confirmDialog.dismiss();
						}
					}, 0);
				}
				break;
			case R.id.submit_layout:
				resubmit();
				break;
			case R.id.rl_link_workflow:
				Intent intent = new Intent(this,WorkFlowDetailActivity.class);
				intent.putExtra("fromWhere", "1");
				intent.putExtra("view_detail", "1");
				intent.putExtra("workflow_action_id", workflow_action_id);
				intent.putExtra("member_identity", "2");
				startActivity(intent);
				break;
			default:
				break;
		}
		clickViews(v);
	}

	// 子类常用的点击
	public abstract void clickViews(View v);

	/**
	 * Opens the form activity mapped from flow_type_id with the current entity, then closes this
	 * page.
	 */
	private void resubmit()
	{
		if(actionInfoEntity == null){
			Toast.makeText(context, "表单数据为空", Toast.LENGTH_SHORT).show();
			return;
		}
		Class<?> clz = ResourcesCalssMap.getClass(actionInfoEntity.getFlow_type_id());
		if (clz != null)
		{
			Bundle bundle = new Bundle();
			Intent intent = new Intent(context, clz);
			bundle.putSerializable("ActionInfoEntity", actionInfoEntity);
			bundle.putString("fromWhere", "refuseDetail");
			intent.putExtras(bundle);
			Log.i("activity",clz.toString());
			startActivity(intent);
			finish();
		}
		else
		{
			Toast.makeText(context, "未知表单类型", Toast.LENGTH_SHORT).show();
		}
	}

	private void setAdapter(LinkedList<AduitFlowEntity> topStepList)
	{
		CostMenuTopAproveAdapter aproveAdapter = new CostMenuTopAproveAdapter(this, topStepList);
		cost_menu_top_aprove_listview.setAdapter(aproveAdapter);
	}

	/**
	 * The listener reads its text from the confirmDialog field, so the dialog must be stored there
	 * before any click. Both callers pass input type 0.
	 */
	public void showEditDialog(final String title, android.view.View.OnClickListener l, int type)
	{
		confirmDialog = ConfirmDialog.newInstance(R.layout.dialog_edit_content_normal, l, new ConfirmDialog.OnCreateViewListener()
		{
			@Override
			public void onCreateViewFinish(View contentView)
			{
				TextView txt_title = (TextView) contentView.findViewById(R.id.txt_primary);
				EditText edit_content = (EditText) contentView.findViewById(R.id.edit_content);
				txt_title.setText(title);
				edit_content.setHint("说些什么");
				InputMethodUtils.showInputMethod(context, edit_content);
			}
		});
		confirmDialog.setInputTextType(type);
		confirmDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "edit");
	}

	private void premote()
	{
		// Hands the current pending approvers and flow ids to the promote screen.
		Bundle bundle = new Bundle();
		ArrayList<String> member_id_list = new ArrayList<String>();
		member_id_list.addAll(actionInfoEntity.getWaiting_audit());
		bundle.putStringArrayList("member_id_list", member_id_list);
		bundle.putString("flow_action_id", actionInfoEntity.getFlow_action_id());
		bundle.putString("flow_type_name", actionInfoEntity.getFlow_type_name());
		jumpToPage(CostPremoteActivity.class, bundle);
	}

	private void aduit(int active, String content)
	{

		HashMap<String, Object> approveParams = new HashMap<>();
		approveParams.put("token", Login_util.getInstance().getToken(this));
		// A flow_audit_id from the extras takes precedence over the entity's own.
		if(flow_audit_id != null&&(!TextUtils.isEmpty(flow_audit_id))){
			approveParams.put("flow_audit_id", flow_audit_id);
		}else{
		approveParams.put("flow_audit_id", actionInfoEntity.getFlow_audit_id());
        }
		final Intent intent = new Intent();
		intent.putExtra("flow_action_id", actionInfoEntity.getFlow_action_id());
		approveParams.put("active", active);
		approveParams.put("content", content);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = approveParams;
		httpHelperBean.url = HttpAddress.AUDIT_FLOW_ACTIOIN;
		httpHelperBean.isParse = false;
		ProgressDialogUtils.showProgress("操作中...", true, context);
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responese)
			{
				ProgressDialogUtils.hideProgress();
				if (responese != null)
				{
					String result = responese.result;
					System.out.println(result);
					BaseResultEntity resultEntity = CostUtil.prase(result, BaseResultEntity.class);

					if (resultEntity != null)
					{
						if ("0".equals(resultEntity.getCode()))
						{
							Toast.makeText(BaseMenuCommonActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
							// RESULT_OK with flow_action_id tells the caller which application
							// changed. A null response only hides the progress dialog.
							setResult(RESULT_OK, intent);
							finish();
						}
						else
						{
							ShowServiceMessage.Show(BaseMenuCommonActivity.this, resultEntity.getCode());
						}
					}
					else
					{
						Toast.makeText(context, "数据异常,操作失败", Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				ProgressDialogUtils.hideProgress();
				Toast.makeText(BaseMenuCommonActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void rebackApply()
	{
		HashMap<String, Object> params = new HashMap<>();
		params.put("token", Login_util.getInstance().getToken(this));
		params.put("flow_action_id", actionInfoEntity.getFlow_action_id());
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.REBACK_APPLY;
		httpHelperBean.isParse = false;
		ProgressDialogUtils.showProgress("操作中...", true, context);
		HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>()
		{
			@Override
			public void onSuccess(ResponseInfo<String> responese)
			{
				ProgressDialogUtils.hideProgress();
				if (responese != null)
				{
					String result = responese.result;
					System.out.println(result);
					BaseResultEntity resultEntity = CostUtil.prase(result, BaseResultEntity.class);
					if (resultEntity != null)
					{
						if ("0".equals(resultEntity.getCode()))
						{
							Toast.makeText(BaseMenuCommonActivity.this, "操作成功", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent();
							intent.putExtra("flow_action_id", actionInfoEntity.getFlow_action_id());
							setResult(RESULT_OK, intent);
							finish();
						}
						else
						{
							ShowServiceMessage.Show(BaseMenuCommonActivity.this, resultEntity.getCode());
						}
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				ProgressDialogUtils.hideProgress();
				Toast.makeText(BaseMenuCommonActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 展示右标题更多菜单
	 */
	private void showTitleRightPopuWindow()
	{
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.cost_main_popu, null);
		mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		ListView mContentListView = (ListView) view.findViewById(R.id.popu_listview);
		mContentListView.setBackgroundResource(R.drawable.notice_more_toast_bg_right);
		mContentListView.setAdapter(new ArrayAdapter<String>(this, R.layout.cost_popu_item, R.id.popu_text, sendArray));
		mContentListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				switch (position)
				{
					case 0:
						ShareUtils.share(BaseMenuCommonActivity.this);
						break;
				}
				mPopupWindow.dismiss();
			}
		});
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setTouchable(true);
		// Outside touches dismiss the popup only when a background drawable is set. Position 0
		// shares; other items only dismiss the popup.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable());
		// Shifted 100dp left so the menu stays under the right-side icon.
		mPopupWindow.showAsDropDown(title_right_icon, -DisplayUtil.dip2px(this, 100), 0);
		mPopupWindow.update();
	}
	
	protected void shareToWorkmate(){
		ShareUtils.share(this);		
	};
	
	
    protected void shareToWorkCircle(){
    	
    };

	/**
	 * Builds the step list in display order: a synthetic start step, then the server's steps in
	 * map order, then a synthetic payment step. Steps are appended to the topStepList field, which
	 * is not cleared here, so this must run once per instance. On a second run the scan would meet
	 * the non-numeric final-step label and Integer.parseInt would throw.
	 */
	public void parseActionInfoEntity(ActionInfoEntity actionInfoEntity) throws DbException
	{
		addFirst(actionInfoEntity);

		LinkedHashMap<String, CurrentAuditProcess> parentMap = actionInfoEntity.getCurrent_audit_process();
		Iterator<String> parentKeyIter = parentMap.keySet().iterator();

		int setpNum = 0;
		while (parentKeyIter.hasNext())
		{
			// Server steps are numbered 1..n in iteration order, and the "_0" key takes step 0
			// without using a number. Keys "_0","a","b" give 0,1,2. Keys "a","_0","b" give 1,0,2.
			setpNum++;
			String tempStep = parentKeyIter.next();
			AduitFlowEntity aduitFlowEntity = new AduitFlowEntity();
			ArrayList<AduitDetaiEntity> aduitDetail = new ArrayList<AduitDetaiEntity>();

			CurrentAuditProcess currentAuditProcess = parentMap.get(tempStep);
			aduitFlowEntity.setType(currentAuditProcess.getType());
			if ("_0".equals(tempStep))
			{ // _0 步骤记为第0步，不计入序号
				aduitFlowEntity.setStep("0");
				setpNum--;
			}
			else
			{
				aduitFlowEntity.setStep(setpNum + "");
			}

			LinkedHashMap<String, AuditResultList> childMap = currentAuditProcess.getAudit_member_id();
			Iterator<String> chileKeyInter = childMap.keySet().iterator();

			ArrayList<String> activeList = new ArrayList<>();
			while (chileKeyInter.hasNext())
			{
				AduitDetaiEntity entity = new AduitDetaiEntity();
				String member_id = chileKeyInter.next();

				AuditResultList aduitResultEntity = childMap.get(member_id);

				entity.setContent(aduitResultEntity.getContent());

				entity.setAduit_people_id(member_id);
				entity.setAduit_time(aduitResultEntity.getLast_update_time());
				entity.setAudit_type(aduitResultEntity.getAudit_type());
				String activie = aduitResultEntity.getActive();
				entity.setActive(activie);
				activeList.add(activie);
				aduitDetail.add(entity);
			}

			// A step's state is "1" if every member is "1", "-1" if every member is "-1", "2" if
			// any member is "2", and "0" otherwise. Members ["1","-1"] give 0, and ["-1","2"] give
			// 2. A step with no members counts as passed ("1").
			boolean ispass = true;
			boolean allwait = true;
			for (String active : activeList)
			{
				if (!"1".equals(active))
				{
					ispass = false;
				}
				if (!"-1".equals(active))
				{
					allwait = false;
				}
			}
			if (ispass)
			{
				aduitFlowEntity.setActive("1");
			}
			else if (allwait)
			{
				aduitFlowEntity.setActive("-1");
			}

			else if (activeList.contains("2"))
			{
				aduitFlowEntity.setActive("2");
			}
			else
			{
				aduitFlowEntity.setActive("0");
			}
			aduitFlowEntity.setAduitDetail(aduitDetail);
			topStepList.add(aduitFlowEntity);
		}
		// The step with the highest number gets the final-review label. The start step (-1) is
		// already in the list, so biggestStep is never null; with no server steps the start step
		// itself gets the label. This must run before addLast, or step 999 would take the label.
		AduitFlowEntity biggestStep = null;
		for (int i = 0; i < topStepList.size(); i++)
		{
			if (i == 0)
			{
				biggestStep = topStepList.get(0);
			}
			if (i > 0)
			{
				AduitFlowEntity temp = topStepList.get(i);
				if (Integer.parseInt(temp.getStep()) > Integer.parseInt(biggestStep.getStep()))
				{
					biggestStep = temp;
				}
			}
		}
		biggestStep.setStep("终审");
		/** 以上是添加每个步骤 **/

		/**最后1个步骤，财务付款**/
		addLast(actionInfoEntity);
		
	}

	/**
	 * 根据申请人添加第一个步骤，发起申请
	 * 
	 */
	private void addFirst(ActionInfoEntity actionInfoEntity) 
	{
		AduitFlowEntity firstEntity = new AduitFlowEntity();
		AduitDetaiEntity firstDetailEntity = new AduitDetaiEntity();

		firstEntity.setStep("-1"); // -1表示特殊步骤：发起流程或申请已撤回
		firstEntity.setType("-1");

		if ("4".equals(actionInfoEntity.getActive()))
		{
			firstEntity.setActive("0"); // 申请已撤回时步骤状态设为0
		}
		else
		{
			firstEntity.setActive("1");
		}

		firstDetailEntity.setActive("1"); // 流程设置为通过
		firstDetailEntity.setAduit_people_id(actionInfoEntity.getMember_id());
		firstDetailEntity.setContent("发起流程"); // 流程内容
		firstDetailEntity.setAduit_time(actionInfoEntity.getAdd_time());
		firstDetailEntity.setAudit_type("-1");

		ArrayList<AduitDetaiEntity> firstList = new ArrayList<>();
		firstList.add(firstDetailEntity);
		firstEntity.setAduitDetail(firstList);

		topStepList.add(firstEntity);
	}
	
    /**
     * Same as the ActionInfoEntity overload, reading the copy entity.
     */
    private void addFirst(ActionInfoEntity_copy actionInfoEntity_copy) 
    {
        AduitFlowEntity firstEntity = new AduitFlowEntity();
        AduitDetaiEntity firstDetailEntity = new AduitDetaiEntity();

        firstEntity.setStep("-1"); // -1表示特殊步骤：发起流程或申请已撤回
        firstEntity.setType("-1");

        if ("4".equals(actionInfoEntity_copy.getActive()))
        {
            firstEntity.setActive("0"); // 申请已撤回时步骤状态设为0
        }
        else
        {
            firstEntity.setActive("1");
        }

        firstDetailEntity.setActive("1"); // 流程设置为通过
        firstDetailEntity.setAduit_people_id(actionInfoEntity_copy.getMember_id());
        firstDetailEntity.setContent("发起流程"); // 流程内容
        firstDetailEntity.setAduit_time(actionInfoEntity_copy.getAdd_time());
        firstDetailEntity.setAudit_type("-1");

        ArrayList<AduitDetaiEntity> firstList = new ArrayList<>();
        firstList.add(firstDetailEntity);
        firstEntity.setAduitDetail(firstList);

        topStepList.add(firstEntity);
    }

    /**
     * 添加最后一个步骤：财务付款
     * 
     */
	private void addLast(ActionInfoEntity actionInfoEntity)
	{

		AduitFlowEntity lastEntity = new AduitFlowEntity();
		AduitDetaiEntity lastDetailEntity = new AduitDetaiEntity();

		lastEntity.setStep("999");

		if ("1".equals(actionInfoEntity.getActive()) && "0".equals(actionInfoEntity.getIs_deal()))
		{
			lastEntity.setActive("0");
			lastDetailEntity.setActive("998"); // 998表示待处理
			lastDetailEntity.setAduit_people_id("");
			lastDetailEntity.setContent("");
			lastDetailEntity.setAduit_time("");
			lastDetailEntity.setAudit_type("-1");
		}
		else if ("1".equals(actionInfoEntity.getActive()) && "1".equals(actionInfoEntity.getIs_deal()))
		{
			lastEntity.setActive("1");
			lastDetailEntity.setActive("999");
			lastDetailEntity.setAduit_people_id(actionInfoEntity.getContent().getPayed_member_id());
			String contentStr;
			// Empty, "true" or "false" payment notes are dropped. Amount 120 with note "ok" gives
			// "实际支付120元，ok", and amount 120 with note "true" gives "实际支付120元".
			if(TextUtils.isEmpty(actionInfoEntity.getContent().getPayed_content()) || "false".equals(actionInfoEntity.getContent().getPayed_content()) || "true".equals(actionInfoEntity.getContent().getPayed_content())){
			    contentStr = "实际支付"+actionInfoEntity.getContent().getPayed_count_money()+"元";
			}else{
				contentStr = "实际支付"+actionInfoEntity.getContent().getPayed_count_money()+"元，"+actionInfoEntity.getContent().getPayed_content();
			}
			lastDetailEntity.setContent(contentStr);
			lastDetailEntity.setAduit_time(actionInfoEntity.getContent().getPayed_time());
			lastDetailEntity.setAudit_type("-1");
		}
		else
		{
			lastEntity.setActive("-1");
			lastDetailEntity.setActive("");
			lastDetailEntity.setAduit_people_id("");
			lastDetailEntity.setContent("");
			lastDetailEntity.setAduit_time("");
			lastDetailEntity.setAudit_type("-1");

		}
		lastEntity.setType("-1");

		ArrayList<AduitDetaiEntity> lastList = new ArrayList<>();
		lastList.add(lastDetailEntity);
		lastEntity.setAduitDetail(lastList);

		topStepList.add(lastEntity);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK results are handled. An empty to_id ends here without opening the share
		// dialog.
		if (resultCode == RESULT_OK)
			switch (requestCode)
			{
				case ShareUtils.REQUEST_SHARE:
					String toId = data.getStringExtra("to_id");
					if (toId != null)
					{
						if (toId.equals(""))
							return;
						mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_cost, new android.view.View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								closeKeyboard();
								switch (v.getId())
								{
									case R.id.btn_confirm:
										try
										{
											mShareDialog.dismiss();
											View contentView = mShareDialog.getContentView();
											TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
											TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
											TextView txtDate = (TextView) contentView.findViewById(R.id.txt_date);
											EditText editText = (EditText) contentView.findViewById(R.id.edit_content);

											JSONObject appJsonObject = new JSONObject();
											appJsonObject.put("app_id", AppId.BAOXIAO.getId());
											appJsonObject.put("type_id", 1);
											JSONObject messageJsonObject = new JSONObject();
											appJsonObject.put("message", messageJsonObject);
											// Empty texts are sent as a single space, so no
											// message field is ever empty.
											messageJsonObject.put("title", txtTitle.getText().toString().equals("") ? " " : txtTitle.getText().toString());
											messageJsonObject.put("date_title", txtDate.getText().toString().equals("") ? " " : txtDate.getText().toString());
											messageJsonObject.put("deal_content", txtContent.getText().toString().equals("") ? " " : txtContent.getText().toString());
											messageJsonObject.put("flow_action_id", actionInfoEntity.getFlow_action_id());
											messageJsonObject.put("flow_type_id", actionInfoEntity.getFlow_type_id());
											messageJsonObject.put("flow_id", actionInfoEntity.getFlow_id());

											ShareUtils.sendShareContent(toId, appJsonObject.toString(), GlobalVar.UserInfo.member_name + "分享了一个财务申请", editText.getText().toString());
											Toast.makeText(BaseMenuCommonActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
										}
										catch (JSONException e)
										{
											e.printStackTrace();
										}
										break;
								}
							}

							private void closeKeyboard()
							{
								EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
								InputMethodUtils.closeInputMethod(BaseMenuCommonActivity.this, editText);
							}
						}, new ConfirmDialog.OnCreateViewListener()
						{
							@Override
							public void onCreateViewFinish(View contentView)
							{
								TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
								TextView txtDate = (TextView) contentView.findViewById(R.id.txt_date);
								TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
								try
								{
									Member_id_info member = IMDbHelper.loadMemberById(actionInfoEntity.getMember_id());
									if (member != null)
									{
										txtTitle.setText(actionInfoEntity.getFlow_type_name());
										Time addTime = new Time();
										// add_time is in seconds and Time.set takes milliseconds,
										// so 60 becomes 60000.
										addTime.set(Long.parseLong(actionInfoEntity.getAdd_time()) * 1000);
										String dateTitle = addTime.format("%m-%d %H:%M") + " 由 " + member.member_name + " 发起";
										txtDate.setText(dateTitle);
										if ("0".equals(actionInfoEntity.getActive()))
										{
											ArrayList<String> waiting_audit = actionInfoEntity.getWaiting_audit();
											String waitMember = "";
											// As in setViews, the last approver found is the one
											// named.
											for (String mem_id : waiting_audit)
											{
												Member_id_info memberIdInfo = IMDbHelper.loadMemberById(mem_id);
												if (null != memberIdInfo)
												{
													waitMember = null == memberIdInfo.getMember_name() ? "" : memberIdInfo.getMember_name();
												}
											}
											txtContent.setText("等待 " + waitMember + "审批");
										}
										if ("1".equals(actionInfoEntity.getActive()))
										{
											txtContent.setText("审批已通过");
										}
										if ("2".equals(actionInfoEntity.getActive()))
										{
											txtContent.setText("审批已被拒绝");
										}
									}
									else
									{
										Toast.makeText(BaseMenuCommonActivity.this, "未查询到该用户", Toast.LENGTH_SHORT).show();
										mShareDialog.dismiss();
									}
								}
								catch (DbException e)
								{
									e.printStackTrace();
								}
							}
						});
						mShareDialog.show(getSupportFragmentManager(), "send_colleague");
					}
					break;
				case 12315:
					// This code closes the page with RESULT_OK, while 8899 closes it with no
					// result.
					setResult(RESULT_OK);
					finish();
					break;
				case 8899:
					finish();
					break;
			}
	}

	public void showRebackDialog()
	{
		final MeettingReceiptDialog dialog = new MeettingReceiptDialog(context, false);
		dialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack()
		{
			@Override
			public void clickdo(String str)
			{
				// The text typed into the dialog is ignored; the withdraw request carries only the
				// token and flow_action_id.
				rebackApply();
			}
		});
		dialog.show();
		dialog.setTitle("是否确认撤回此申请?");
		dialog.setApprovaleditHinte();
		dialog.sure_tv.setText(getString(R.string.ok));
	}
}
