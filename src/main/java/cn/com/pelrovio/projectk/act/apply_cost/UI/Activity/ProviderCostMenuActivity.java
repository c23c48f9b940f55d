/*
 * Shows a submitted supplier payment request read-only: setViewData fills its labels from
 * baseContentEntity, and a button opens the advance request it is linked to. When actionInfoEntity
 * has active equal to 4, the screen is instead replaced by a separate layout that shows only the
 * flow type name and a back control. Otherwise the linked flow id is taken from the content's
 * link_imprest and looked up on the server, and the reply decides which activity class the button
 * starts. The fields bundle and clz carry that result from the network callback to the click
 * handler.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.entity.SearchFlowResult;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.apply_cost.util.ResourcesCalssMap;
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

/**
 * 供应商付款申请
 */
public class ProviderCostMenuActivity extends BaseCostApplyMenuActivity {
	@Bind(R.id.tv_receive_people)
	TextView tv_receive_people;
	@Bind(R.id.tv_send_bank)
	TextView tv_send_bank;
	@Bind(R.id.tv_open_bank)
	TextView tv_open_bank;
	@Bind(R.id.tv_pay_date)
	TextView tv_pay_date;
	@Bind(R.id.tv_cost_receive_account)
	TextView tv_cost_receive_account;

	@Bind(R.id.rl_contract)
	RelativeLayout rl_contract;
	@Bind(R.id.tv_contract)
	TextView tv_contract;

	TextView tv_pay_way;

	/**
	 * Stays empty until setViewData copies link_imprest into it. While it is empty, no lookup is
	 * made and this code never shows the link button.
	 */
	String flow_action_id = "";

	
	@Override
	public void setMyContentView() {
		setContentView(R.layout.cost_menu_provider_cost_activity);
		ButterKnife.bind(this);
		needPayWay = false;
		// The contract row is made visible so this screen shows the stored contract answer.
		rl_contract.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void getData() {
		// Loads the send menu entries from resources and sets the right title icon to the more
		// icon; setListeners routes its clicks to this activity.
		sendArray = getResources().getStringArray(R.array.cost_menu_send_array);
		title_right_icon
				.setImageDrawable(getResources().getDrawable(R.drawable.icon_more_white));
	}
	
	@Override
	public void setListeners() {
		title_right_icon.setOnClickListener(this);
	}
	@Override
	public void clickViews(View v) {
	}
	String[] sendArray;
	
	@Override
	public void setViewData() {
		if (xw_item != null) {
			xw_item.setVisibility(View.GONE);
		}
		tv_contract.setText(baseContentEntity.getContract());
		tv_receive_people.setText(baseContentEntity.getPayee_name());
		tv_send_bank.setText(baseContentEntity.getAfflux_bank());
		tv_open_bank.setText(baseContentEntity.getAfflux_bank_name());
		tv_pay_date.setText(CostUtil.praseDate2(baseContentEntity.getAdvance_time()));
		// The account label is overwritten only with a non-empty value, so a missing account keeps
		// the text the layout already shows.
		if (!TextUtils.isEmpty(baseContentEntity.getPayee_account())) {
			tv_cost_receive_account.setText(baseContentEntity
					.getPayee_account());
		}
		
		if (actionInfoEntity != null) {
			tv_cost_base_buttom_approve.setText(actionInfoEntity.getContent()
					.getLink_imprest_name());
			// Active 4 swaps the whole content view for the backed page and returns early, so
			// neither the link button nor the server lookup below runs for such a request.
			if ("4".equals(actionInfoEntity.getActive())) {
				setContentView(R.layout.cost_backed_page);
				TextView tv_title = (TextView) findViewById(R.id.tv_title);
				findViewById(R.id.re_title_right).setVisibility(View.GONE);
				findViewById(R.id.re_title_left).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								finish();
							}
						});
				tv_title.setText(actionInfoEntity.getFlow_type_name());
				return;
			}else {

				// Only this branch sets flow_action_id, so a null actionInfoEntity also skips the
				// lookup.
				flow_action_id = actionInfoEntity.getContent().getLink_imprest();
				Log.i("link_imprest", "" + actionInfoEntity.getContent().getLink_imprest());
				Log.i("link_imprest_name",
						"" + actionInfoEntity.getContent()
								.getLink_imprest_name());
			}

		}
		
		// The button is shown before the reply arrives and is hidden again only if the request
		// fails. A reply with any other code leaves it visible but with no click handler from this
		// code.
		if (!TextUtils.isEmpty(flow_action_id)) {
			cost_base_buttom_approve.setVisibility(View.VISIBLE);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("token", Login_util.getInstance().getToken(context));
			params.put("flow_action_id", "" + flow_action_id);
			params.put("member_identity", "2");
			HttpHelperBean<Object> httpHelperBean = new HttpHelperBean<Object>();
			httpHelperBean.params = params;
			httpHelperBean.url = HttpAddress.SEARCH_FLOW_DETAIL;
			HttpHelpers.xutilsPostRequest(context, httpHelperBean,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException e, String msg) {
							cost_base_buttom_approve.setVisibility(View.GONE);

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							if (result != null) {
								Log.i("RESULT", "" + result);
								SearchFlowResult resultEntity = CostUtil.prase(
										result, SearchFlowResult.class);
								// Only a parsed reply with code 0 continues. getMenuClass maps the
								// linked flow's type id to the activity to open; a null class
								// leaves the button without a handler.
								if (resultEntity != null
										&& resultEntity.getCode().equals("0")) {
									clz = ResourcesCalssMap
											.getMenuClass(resultEntity.getData()
													.getAction_info()
													.getFlow_type_id());
									if (clz != null) {
										LogUtils.erroLog("clz:",clz.toString());
										// Passes three extras to the opened activity: the linked
										// action info, showWhichButtom set to 4, and the linked
										// flow id.
										bundle = new Bundle();
										bundle.putSerializable(
												"ActionInfoEntity",resultEntity.getData().getAction_info());
										bundle.putString("showWhichButtom",
												"4");
										bundle.putString("flow_action_id",
												flow_action_id);
										cost_base_buttom_approve
												.setOnClickListener(new View.OnClickListener() {
													@Override
													public void onClick(View v) {
														// Reads the bundle and clz fields at click time, so
														// the latest successful reply decides what opens.
														if (bundle != null
																&& clz != null) {
															Intent intent = new Intent(
																	context,
																	clz);
															intent.putExtras(bundle);
															startActivity(intent);
														}

													}
												});
									}
								}

							}
						}
					});
		}
	}
	/**
	 * Set only inside the lookup callback, and read by the link button's click handler.
	 */
	private Bundle bundle;
	private Class<?> clz;
}
