/*
 * Runs the travel-expense claim screen in one of several modes chosen from intent extras:
 * reopening a draft or returned claim, viewing a claim by member identity or from a to-do list,
 * viewing an approval record, or creating a new claim. onCreate binds the layout with ButterKnife,
 * reads the extras and takes the first matching branch. Each branch shows or hides groups of views
 * through setViewStatus and loads data either from the passed ActionInfoEntity or through
 * getActionInfo. The detail lists and detail text live in public static fields, so their contents
 * outlive one instance and can be reached from other classes.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ActionInfoEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseContentEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.MainFeeEntity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;
import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on the pay-way, account, account-create and receipt-department rows all go to this
 * activity's onClick, because each registers this as its listener.
 */
public class CostTravelProActivity extends FragmentActivity implements
		View.OnClickListener {
	private Activity mcontext;
	@Bind(R.id.rl_travel_cost_add_new)
	RelativeLayout rl_travel_cost_add_new;
	@Bind(R.id.rl_travel_cost_rel_travel_approve)
	RelativeLayout rl_travel_cost_rel_travel_approve;
	@Bind(R.id.rl_pay_way)
	RelativeLayout rl_pay_way;
	@Bind(R.id.rl_link_workflow)
	LinearLayout rl_link_workflow;
	@Bind(R.id.line_comment)
	View line_comment;
	@Bind(R.id.line_sep5)
	View sep5;
	@Bind(R.id.ll_top_approve)
	LinearLayout ll_top_approve;
	@Bind(R.id.ll_top_approve_number)
	LinearLayout ll_top_approve_number;
	@Bind(R.id.cost_menu_top_aprove_listview_layout)
	LinearLayout cost_menu_top_aprove_listview_layout;
	@Bind(R.id.ll_travel_cost_staff_belong_depart)
	LinearLayout ll_travel_cost_staff_belong_depart;
	@Bind(R.id.ll_travel_cost_theme)
	LinearLayout ll_travel_cost_theme;
	@Bind(R.id.ll_comment)
	LinearLayout ll_comment;
	@Bind(R.id.ll_comments)
	LinearLayout ll_comments;
	@Bind(R.id.line1)
	View line1;
	@Bind(R.id.line2)
	View line2;
	@Bind(R.id.line3)
	View line3;
	@Bind(R.id.line4)
	View line4;
	@Bind(R.id.line5)
	View line5;
	@Bind(R.id.line6)
	View line6;
	@Bind(R.id.line7)
	View line7;
	@Bind(R.id.line8)
	View line8;
	@Bind(R.id.line9)
	View line9;
	@Bind(R.id.line10)
	View line10;
	@Bind(R.id.line11)
	View line11;
	@Bind(R.id.line12)
	View line12;

	// 差旅费报销单页面
	@Bind(R.id.ll_account)
	LinearLayout ll_account;

	@Bind(R.id.ll_account_create)
	LinearLayout ll_account_create;
	
	@Bind(R.id.xw_item)
	LinearLayout xw_item;
	@Bind(R.id.ll_receipt_department)
	LinearLayout ll_receipt_department;

	@Bind(R.id.line_project)
	View line_project;

	@Bind(R.id.money_line)
	View money_line;

	@Bind(R.id.m_line1)
	View m_line1;
	@Bind(R.id.m_line2)
	View m_line2;

	@Bind(R.id.tv_show_workflow)
	TextView tv_show_workflow;
	/**
	 * These static lists keep their entries from one launch to the next; only the draft branch of
	 * onCreate clears all five before loading new data.
	 */
	public static ArrayList<MainFeeEntity> main_list = new ArrayList<MainFeeEntity>();
	public static ArrayList<MainFeeEntity.AccFeeEntity> acc_list = new ArrayList<MainFeeEntity.AccFeeEntity>();;
	public static ArrayList<MainFeeEntity.DownTownEntity> downtown_list = new ArrayList<MainFeeEntity.DownTownEntity>();
	public static ArrayList<MainFeeEntity.OtherFeeEntity> others_list = new ArrayList<MainFeeEntity.OtherFeeEntity>();
	public static ArrayList<MainFeeEntity.OtherEntity> other_list = new ArrayList<MainFeeEntity.OtherEntity>();

	/**
	 * These static strings are filled from the draft content in the draft branch and otherwise
	 * keep whatever value an earlier instance left in them.
	 */
	public static String detail_main_traffic_content = "";
	public static String detail_sub_traffic_content = "";
	public static String detail_hotel_content = "";
	public static String detail_main_other_content = "";

	private ActionInfoEntity actionInfoEntity;
	private BaseContentEntity baseContentEntity;
	String wait_to_do;
	String  flow_action_id;
	private String draft;
	private String flow_id;
	boolean fromDraftBox;
	private String link_impress;
	private String link_impress_name;
	private String link_outwork;
	String link_outwork_name = "";
	private List<Member_id_info> multi_members;
	private List<Member_id_info> single_member;
	private String refuseDetail;
	private String[] sendArray;
	private StringBuilder travel_multi_id;
	private StringBuilder travel_single_id;
	private String whichButtom = "";
	/**
	 * Stays -1 unless the showWhichButtom extra is non-empty, in which case it is parsed with
	 * Integer.parseInt, which throws NumberFormatException on non-numeric text.
	 */
	private int which_bottom = -1;
	private String flow_audit_id = "";
	private String member_identity = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cost_travel_pro);
		clearList();
		// Binding has to come after setContentView so the ids resolve, and before any bound field
		// such as rl_link_workflow is used below.
		ButterKnife.bind(this);
		rl_link_workflow.setVisibility(View.GONE);
		ll_travel_cost_theme.requestFocus();//主题聚焦
		// When this flag is set, the comments block is hidden for every mode.
		if (HttpAddress.isTangDi){
			ll_comments.setVisibility(View.GONE);
		}
		xw_item.setVisibility(View.VISIBLE);
		this.rl_pay_way.setVisibility(View.VISIBLE);
		this.rl_pay_way.setOnClickListener(this);
		ll_account.setOnClickListener(this);
		ll_account_create.setOnClickListener(this);
		ll_receipt_department.setOnClickListener(this);

		mcontext = CostTravelProActivity.this;
		sendArray = getResources().getStringArray(R.array.cost_menu_send_array);
		Bundle intent = getIntent().getExtras();
		flow_action_id = intent.getString("flow_action_id");
		member_identity =intent.getString("member_identity");
		flow_audit_id = intent.getString("flow_audit_id");
		whichButtom = intent.getString("showWhichButtom");
		if (!TextUtils.isEmpty(whichButtom)) {
			which_bottom =Integer.parseInt( whichButtom);
		}
		draft = intent.getString("draft");
		refuseDetail = intent.getString("fromWhere");
		wait_to_do = intent.getString("wait_to_do");
		// The branch order decides the mode: the checkIsNull test on draft and fromWhere runs
		// first, so it takes priority over the member-identity, to-do and approval tests that
		// follow.
		if (!checkIsNull(2, draft,refuseDetail)) {
			rl_travel_cost_rel_travel_approve.setVisibility(View.VISIBLE);
			ll_comment.setVisibility(View.GONE);
			fromDraftBox = true;
			// The static lists are emptied before setDataToList refills them, so entries left by
			// an earlier screen are not carried into this draft.
			main_list.clear();
			acc_list.clear();
			downtown_list.clear();
			others_list.clear();
			other_list.clear();
			single_member = new ArrayList<Member_id_info>();
			multi_members = new ArrayList<Member_id_info>();
			travel_single_id = new StringBuilder();
			travel_multi_id = new StringBuilder();
			InitListeners();
			actionInfoEntity = (ActionInfoEntity) intent.getSerializable("ActionInfoEntity");
			if(!checkIsNull(2,actionInfoEntity)){
				baseContentEntity = actionInfoEntity.getContent();
				// 基础信息
				// 草稿状态 包含明细关联的差旅单id
				link_impress = baseContentEntity.getLink_imprest();
				link_impress_name = baseContentEntity.getLink_imprest_name();
				link_outwork = baseContentEntity.getLink_imprest_outwork();//link
				link_outwork_name =baseContentEntity.getLink_outwork_name();// outwork name
				// 明细信息
				detail_main_traffic_content = baseContentEntity
						.getDetail_main_traffic_content();
				detail_sub_traffic_content = baseContentEntity
						.getDetail_sub_traffic_content();
				detail_main_other_content = baseContentEntity
						.getDetail_main_other_content();
				detail_hotel_content = baseContentEntity
						.getDetail_hotel_content();
				// A linked imprest record has its details fetched, and its id and name are also
				// written into RelateTraAndPreActivity's static fields, which shares the link with
				// that class.
				if (!TextUtils.isEmpty(link_impress)) {
					getDetailInfoByFlowActionId(link_impress);
					RelateTraAndPreActivity.flow_action_id = link_impress;
					RelateTraAndPreActivity.title = link_impress_name;
				}
				// The outwork link is only copied into RelateTraAndPreActivity; unlike the imprest
				// link, no details are fetched for it here.
				if (!TextUtils.isEmpty(link_outwork)) {

					RelateTraAndPreActivity.flow_action_id_link_outwork = link_outwork;
					RelateTraAndPreActivity.link_outwork_name = link_outwork_name;
				}
				setViewData();
				setDataToList();
			}

		} else if (!TextUtils.isEmpty(member_identity)) {
			// Member-identity mode and the to-do mode below both go through showDetails, which
			// fetches the record by flow_action_id rather than reading it from the intent.
			tv_show_workflow.setVisibility(View.VISIBLE);
			showDetails();
		} else if (!TextUtils.isEmpty(whichButtom)
				&& !TextUtils.isEmpty(wait_to_do)&& !TextUtils.isEmpty(flow_action_id)) {
			tv_show_workflow.setVisibility(View.VISIBLE);
			showDetails();
		} else if (!TextUtils.isEmpty(whichButtom)
				&& !TextUtils.isEmpty(flow_action_id)) {
			// Approval-view mode toggles the same views as showDetails, but it takes the record
			// from the serialized ActionInfoEntity extra and then builds the approval steps and
			// bottom buttons from it.
			setViewStatus(View.GONE, money_line, line10, line11, line12,
					line_project, line_comment, ll_comments,
					rl_travel_cost_add_new, sep5, line1, line2, line3, line4,
					line5, line6, line7, line8, line9);
			setViewStatus(View.VISIBLE, cost_menu_top_aprove_listview_layout, ll_comment,
					ll_travel_cost_staff_belong_depart, m_line1, m_line2,
					ll_top_approve, ll_top_approve_number);
			actionInfoEntity = (ActionInfoEntity) intent.getSerializable("ActionInfoEntity");
			baseContentEntity = actionInfoEntity.getContent();
			// 基础信息
			link_impress = baseContentEntity.getLink_imprest();
			link_impress_name = baseContentEntity.getLink_imprest_name();
			link_outwork = baseContentEntity.getLink_imprest_outwork();//link
			link_outwork_name =baseContentEntity.getLink_outwork_name();// outwork name
			hideRightArrow();
			initDetailListeners();
			setTopApproveStep();
			// Only the imprest link has its details fetched here, and nothing is written to
			// RelateTraAndPreActivity in this mode.
			if (!TextUtils.isEmpty(link_impress)) {
				getDetailInfoByFlowActionId(link_impress);
			}
			setButtomView();
		} else {
			// from the new  create
			flow_id = intent.getString("flow_id");//create id
			restoreData(savedInstanceState);
			single_member = new ArrayList<Member_id_info>();
			multi_members = new ArrayList<Member_id_info>();
			travel_single_id = new StringBuilder();
			travel_multi_id = new StringBuilder();
			InitListeners();
		}
	}


	/**
	 * 显示数据以及设置监听事件
	 */
	private void showDetails() {
		// Hides the editing parts of the form, such as the add row, the comment entry and the
		// separators, and shows the approval list, the staff department row and the approval
		// header.
		setViewStatus(View.GONE, money_line, line10, line11, line12,
				line_project, line_comment, ll_comments, rl_travel_cost_add_new,
				sep5, line1, line2, line3, line4, line5, line6, line7, line8,
				line9);
		setViewStatus(View.VISIBLE, cost_menu_top_aprove_listview_layout, ll_comment, m_line1,
				ll_travel_cost_staff_belong_depart, m_line2, ll_top_approve,
				ll_top_approve_number);

		//隐藏流程跳转的箭头
		hideRightArrow();
		initDetailListeners();
		// member_identity can be empty here when this is reached from the to-do branch; only
		// flow_action_id is certain to be non-empty on that path.
		getActionInfo(flow_action_id, member_identity);

	}
	/**
	 * 设置view的显示与隐藏
	 *
	 * @param flag
	 *            view的可见为状态标示
	 * @param views
	 *            需要设置状态的view
	 */
	private void setViewStatus(int flag,  View... views) {
		// A call with no views passes an empty array, so the loop simply does nothing. The check
		// only covers an explicit null array; each element is dereferenced directly.
		if (views != null) {
			for (View view : views) {
				view.setVisibility(flag);
			}
		}
	};
}
