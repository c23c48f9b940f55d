/*
 * Shows a submitted travel cost application and links it to related approvals. setViewData fills
 * the travel fields from baseContentEntity and, depending on actionInfoEntity, either swaps in a
 * separate page or sets up the two bottom buttons. The first button starts a flow lookup whose
 * reply stores a target class and Bundle in clz and bundle, which onClickListener reads to open
 * that flow's menu page. The second button opens BukaDetailActivity directly.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.entity.SearchFlowResult;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
import cn.com.pelrovio.projectk.act.clock.BukaDetailActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

public class TravelCostMenuActivity extends BaseCostApplyMenuActivity {
	@Bind(R.id.tv_travel_place)
	TextView tv_travel_place;
	@Bind(R.id.tv_start_time)
	TextView tv_start_time;
	@Bind(R.id.tv_end_time)
	TextView tv_end_time;
	@Bind(R.id.project_name)
	TextView tv_project_name;


	/**
	 * Both fields are filled in setViewData; an empty value means its bottom button is never made
	 * visible here.
	 */
	String flow_action_id = "";//关联审批
	String flow_action_id_link_outwork = "";//出差关联申请

	@Override
	public void setMyContentView() {
		setContentView(R.layout.cost_menu_travel_cost_activity);
		// setContentView must come before bind so the ids exist; setViewData may later replace
		// this layout.
		ButterKnife.bind(this);
	}

	@Override
	public void getData() {
		sendArray = getResources().getStringArray(R.array.cost_menu_send_array);
		title_right_icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_more_white));
    }

    String[] sendArray;

	@Override
	public void setListeners() {
		title_right_icon.setOnClickListener(this);
	}

	@Override
	public void setViewData() {
		// Without baseContentEntity nothing is filled and no button is set up, even when
		// actionInfoEntity is set.
		if (baseContentEntity != null) {
			tv_travel_place.setText(baseContentEntity.getAddress());
			String start_Time = baseContentEntity.getAction_start_time();
			String end_Time = baseContentEntity.getAction_end_time();
			tv_start_time.setText(start_Time);
			tv_end_time.setText(end_Time);

			if (actionInfoEntity != null) {
				// When active equals "4", the whole layout is replaced by cost_backed_page, whose
				// back arrow finishes the activity and whose right title area is hidden; the
				// travel TextViews filled above are then off screen.
				if ("4".equals(actionInfoEntity.getActive())) {
					setContentView(R.layout.cost_backed_page);
					TextView tv_title = (TextView) findViewById(R.id.tv_title);
					findViewById(R.id.re_title_right).setVisibility(View.GONE);
					findViewById(R.id.re_title_left).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							TravelCostMenuActivity.this.finish();
						}
					});
					tv_title.setText(actionInfoEntity.getFlow_type_name());
				} else {
					flow_action_id = actionInfoEntity.getContent().getLink_imprest();
					// This field takes the link_outwork_name value, which serves both as the
					// visibility test and as the second button's label; the id that the button
					// opens comes from getLink_imprest_outwork instead.
					flow_action_id_link_outwork = actionInfoEntity.getContent().getLink_outwork_name();
					tv_cost_base_buttom_approve.setText(actionInfoEntity.getContent().getLink_imprest_name());
					if (!TextUtils.isEmpty(flow_action_id)) {
						cost_base_buttom_approve.setVisibility(View.VISIBLE);
						getDetailInfoByFlowActionId(flow_action_id);
					}
					if (!TextUtils.isEmpty(flow_action_id_link_outwork)) {
						cost_base_buttom_approve1.setVisibility(View.VISIBLE);
						tv_cost_base_buttom_approve1.setText(flow_action_id_link_outwork);
						cost_base_buttom_approve1.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Log.i("link_outwork", "关联出差审批" + actionInfoEntity.getContent().getLink_imprest_outwork());
								Intent intent = new Intent();
								intent.setClass(context, BukaDetailActivity.class);
								// Integer.valueOf throws NumberFormatException when
								// link_imprest_outwork is not a whole number, so that value must
								// be numeric for the click to open the detail page.
								intent.putExtra("action_id", Integer.valueOf(actionInfoEntity.getContent().getLink_imprest_outwork()));
								intent.putExtra("member_identity", 1);
								intent.putExtra("is_flow_auditor", 1);
								context.startActivity(intent);
							}
						});
					}

				}

			}
		}

	}

	/**
	 * Looks up the linked flow. The bottom approve button gets its click listener only after a
	 * reply with code "0" whose flow type maps to a menu class; until then the button does
	 * nothing, and a failure hides it.
	 */
	private void getDetailInfoByFlowActionId(String flow_action_id) {

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(context));
		// Prefixing "" sends a null id as the text null instead of failing.
		params.put("flow_action_id", "" + flow_action_id);
		params.put("member_identity", "2");

		HttpHelperBean helperBean = new HttpHelperBean<>();
		helperBean.params = params;
		helperBean.url = HttpAddress.SEARCH_FLOW_DETAIL;

		HttpHelpers.xutilsPostRequest(context, helperBean, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException e, String s) {
				cost_base_buttom_approve.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				if (result != null) {
					Log.i("RESULT", "" + result);
					SearchFlowResult resultEntity = CostUtil.prase(result, SearchFlowResult.class);
					if (resultEntity != null && resultEntity.getCode().equals("0")) {
						resultEntity.getData().getAction_info().getContent().getSn();
						clz = ResourcesCalssMap.getMenuClass(resultEntity.getData().getAction_info().getFlow_type_id());

						if (clz != null) {
							LogUtils.erroLog("clz:", clz.toString());
							// The Bundle carries the flow's action info, the fixed "4" under
							// showWhichButtom, and the id passed in, which is the link_imprest
							// value from setViewData.
							bundle = new Bundle();
							bundle.putSerializable("ActionInfoEntity", resultEntity.getData().getAction_info());
							bundle.putString("showWhichButtom", "4");
							bundle.putString("flowActionId", flow_action_id);
							// Setting the listener last means a click can only read clz and bundle
							// once both have been assigned.
							cost_base_buttom_approve.setOnClickListener(onClickListener);
						}

					}
				}

			}
		});
	}

	/**
	 * clz and bundle are shared between the lookup callback and onClickListener; they stay null
	 * until a lookup succeeds.
	 */
	private Class<?> clz;
	private Bundle bundle;
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// These checks cover a click that reaches this listener before any lookup has filled
			// clz and bundle.
			if (clz != null && bundle != null) {
				Intent intent = new Intent(context, clz);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		}
	};

	@Override
	public void setViews() {
		// super.setViews runs first, then the project name is set only when baseContentEntity
		// exists.
		super.setViews();
		if (baseContentEntity != null) {
			String project_name = baseContentEntity.getProject_name();
			tv_project_name.setText(project_name);
		}
	}

	@Override
	public void clickViews(View view) {

	}


}
