/*
 * Shows an entertainment cost record on a BaseCostApplyMenuActivity screen and links it to related
 * approval flows. setViewData fills place, people, time and name from baseContentEntity, then
 * branches on actionInfoEntity: active "4" swaps in a separate page titled with the flow type
 * name, while other states read the linked imprest and outwork ids from the action content. A
 * non-empty imprest id triggers a detail request whose callback stores the target class and extras
 * in clz and bundle, which the first bottom button's click listener later reads. A non-empty
 * outwork id makes the second bottom button open BukaDetailActivity for that id.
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

public class EntertrainmentCostMenuActivity extends BaseCostApplyMenuActivity{
    @Bind(R.id.tv_project_name)TextView tv_project_name;
    @Bind(R.id.tv_entertrainment_place)TextView tv_entertrainment_place;
    @Bind(R.id.tv_entertrainment_people)TextView tv_entertrainment_people;
    @Bind(R.id.tv_entertrainment_time)TextView tv_entertrainment_time;
    @Bind(R.id.tv_cost_project_name)TextView tv_cost_project_name;
    /**
     * Extras for the linked flow's screen; stays null until a detail response with code "0" maps
     * to a class.
     */
    private Bundle bundle;
    /**
     * Activity class mapped from the linked flow's type id; set only in the detail callback and
     * read by the approve button's listener.
     */
    private Class<?> clz;
    /**
     * Linked imprest flow id; stays empty when actionInfoEntity is null or the backed page is
     * shown, so no detail request is made.
     */
    String flow_action_id = "";
    /**
     * Linked outwork id, shown on and opened by the second bottom button; when empty, that button
     * is not touched here.
     */
    String flow_action_id_link_outwork = "";
    private String title;

    String [] sendArray;


    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_menu_entertrainment_cost_activity);
        // Must follow setContentView, since the binder looks up the annotated ids in the layout
        // just inflated.
        ButterKnife.bind(this);

    }

    @Override
    public void getData() {
        sendArray = getResources().getStringArray(R.array.cost_menu_send_array);
        title_right_icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_more_white));
    }

    @Override
    public void setListeners() {
        title_right_icon.setOnClickListener(this);
    }

    @Override
    public void setViewData() {
        // tv_theme can be null here, so it is recoloured only when present.
        if(tv_theme!=null)
        tv_theme.setTextColor(getResources().getColor(R.color.notice_black));
        // The entity's name goes to tv_cost_project_name; tv_project_name is not written here.
        tv_cost_project_name.setText(baseContentEntity.getName());
        tv_entertrainment_place.setText(baseContentEntity.getAddress());
        tv_entertrainment_people.setText(baseContentEntity.getMember_name());
        tv_entertrainment_time.setText(baseContentEntity.getTime());

        if(actionInfoEntity!=null) {
            // Active "4" replaces the whole layout, so the texts just set are no longer shown and
            // the page keeps only a title and a left button that finishes the activity.
            if ("4".equals(actionInfoEntity.getActive())) {
                setContentView(R.layout.cost_backed_page);
                TextView tv_title = (TextView) findViewById(R.id.tv_title);
                findViewById(R.id.re_title_right).setVisibility(View.GONE);
                findViewById(R.id.re_title_left).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                tv_title.setText(actionInfoEntity.getFlow_type_name());
            } else {
                title = actionInfoEntity.getContent().getLink_imprest_name();
                flow_action_id = actionInfoEntity.getContent().getLink_imprest();
                flow_action_id_link_outwork = actionInfoEntity.getContent().getLink_imprest_outwork();

                // The first bottom button is labelled with the imprest name even when the imprest
                // id is empty, but it is made visible and wired only when the id is not empty.
                tv_cost_base_buttom_approve.setText(actionInfoEntity.getContent().getLink_imprest_name());
                if (!TextUtils.isEmpty(flow_action_id)) {
                    cost_base_buttom_approve.setVisibility(View.VISIBLE);
                    getDetailInfoByFlowActionId(flow_action_id);

                }
                // Handled independently of the imprest id, so both bottom buttons can be shown at
                // once.
                if (!TextUtils.isEmpty(flow_action_id_link_outwork)) {
                    cost_base_buttom_approve1.setVisibility(View.VISIBLE);
                    tv_cost_base_buttom_approve1.setText(flow_action_id_link_outwork + "(出差审批)");


                    cost_base_buttom_approve1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, BukaDetailActivity.class);
                            // The outwork id must be a decimal integer string; for example "15" is
                            // sent as the int extra action_id 15.
                            intent.putExtra("action_id", Integer.valueOf(flow_action_id_link_outwork));
                            intent.putExtra("member_identity", 1);
                            intent.putExtra("is_flow_auditor", 1);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void clickViews(View v) {

    }

    /**
     * Fetches the linked flow's detail and, on code "0", wires the approve button to the activity
     * mapped from its flow type id. If the call fails, the button is hidden; if the code is not "0"
     * or no class is mapped, the button stays visible with no listener.
     */
    private void getDetailInfoByFlowActionId(String flow_action_id){
        // Request body: the login token, the linked id as a string, and member_identity "2";
        // posted to the flow detail address.
        HashMap<String,Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("flow_action_id", ""+flow_action_id);
        params.put("member_identity", "2");
        HttpHelperBean helperBean = new HttpHelperBean<>();
        helperBean.params = params;
        helperBean.url = HttpAddress.SEARCH_FLOW_DETAIL;

        // The reply arrives later through the callback, so until then the approve button is
        // visible but has no listener from this class.
        HttpHelpers.xutilsPostRequest(context, helperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if(result != null){
                    Log.i("RESULT", "" + result);
                    SearchFlowResult resultEntity = CostUtil.prase(result, SearchFlowResult.class);
                    // A null parse result, or any code other than "0", ends handling here.
                    if(null != resultEntity && resultEntity.getCode().equals("0")){
                        resultEntity.getData().getAction_info().getContent().getSn();
                        clz = ResourcesCalssMap.getMenuClass(resultEntity.getData().getAction_info().getFlow_type_id());
                        if(null != clz){
                            LogUtils.erroLog("clz:",clz.toString());
                            bundle = new Bundle();
                            // The linked flow's action info and id are passed on, with
                            // showWhichButtom set to "4" for the opened screen.
                            bundle.putSerializable("ActionInfoEntity",resultEntity.getData().getAction_info());
                            bundle.putString("showWhichButtom", "4");
                            bundle.putString("flow_action_id", flow_action_id);

                            cost_base_buttom_approve.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reads the clz and bundle fields when clicked, so the values
                                    // stored by the latest successful response are used.
                                    if(null != clz && bundle != null) {
                                        Intent intent = new Intent(context, clz);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }

                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("RESULT", "" + s);
                // Only a network failure hides the button; the failure message in s is logged
                // under RESULT.
                cost_base_buttom_approve.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void setViews() {
        super.setViews();
    }

}
