/*
 * Shows a daily cost record with its payment date and, when the action content names a linked
 * imprest flow, makes the first bottom button open that flow. setViewData formats pay_time. For
 * active "4" it shows the backed page and returns early; otherwise it reads the link id and posts
 * a flow detail request. The request's callback stores the mapped class and extras in clz and
 * bundle, which the button's click listener reads when pressed. A failed request hides the button.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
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

public class EveryDayCostMenuActivity extends BaseCostApplyMenuActivity{
    @Bind(R.id.cost_menu_top_aprove_listview)ListView cost_menu_top_aprove_listview;
    @Bind(R.id.tv_happen_date)TextView tv_happen_date;
    /**
     * Extras for the linked flow's screen, built only when the detail response has code "0" and a
     * mapped class.
     */
    private Bundle bundle;
    /**
     * Class mapped from the linked flow's type id; null until the callback finds one.
     */
    private Class<?> clz;
    /**
     * Linked imprest id; stays empty if actionInfoEntity is null, which skips the request.
     */
    String flow_action_id = "";
    String title;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_menu_everyday);
        // Binding needs the layout to be set already, hence this order.
        ButterKnife.bind(this);

    }

    @Override
    public void getData() {
        sendArray = getResources().getStringArray(R.array.cost_menu_send_array);
        title_right_icon.setImageDrawable(getResources().getDrawable(R.drawable.icon_more_white));
    }

    /**
     * No listener is set for title_right_icon here, unlike the entertainment cost screen.
     */
    @Override
    public void setListeners() {
    }

    @Override
    public void setViewData() {
        // A date parse failure is caught and printed, leaving tv_happen_date as the layout set it,
        // so the rest of the method still runs.
        try {
            tv_happen_date.setText(CostUtil.praseDate2(baseContentEntity.getPay_time()));
        }catch (Exception e){
            e.printStackTrace();
        }
        if(actionInfoEntity != null){
        if("4".equals(actionInfoEntity.getActive() )){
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
                    // Returning here skips the detail request below.
                    return;
        }else{
            flow_action_id = actionInfoEntity.getContent().getLink_imprest();
            title = actionInfoEntity.getContent().getLink_imprest_name();

            Log.i("link_imprest", ""+actionInfoEntity.getContent().getLink_imprest());
            Log.i("link_imprest_name", "" + actionInfoEntity.getContent().getLink_imprest_name());

            // The button is labelled with the link name even when the link id is empty; only a
            // non-empty id makes it visible below.
            tv_cost_base_buttom_approve.setText(actionInfoEntity.getContent().getLink_imprest_name());
        }
        }
        if(!TextUtils.isEmpty(flow_action_id)) {
            cost_base_buttom_approve.setVisibility(View.VISIBLE);

            // Same request as the entertainment cost screen's detail lookup: token, link id as a
            // string and member_identity "2".
            HashMap<String,Object> params = new HashMap<String, Object>();
            params.put("token", Login_util.getInstance().getToken(context));
            params.put("flow_action_id", ""+flow_action_id);
            params.put("member_identity", "2");
            HttpHelperBean helperBean = new HttpHelperBean<>();
            helperBean.params = params;
            helperBean.url = HttpAddress.SEARCH_FLOW_DETAIL;

            HttpHelpers.xutilsPostRequest(context, helperBean, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    if(result != null){
                        Log.i("RESULT", "" + result);
                        SearchFlowResult resultEntity = CostUtil.prase(result, SearchFlowResult.class);
                        // A null parse result, or any code other than "0", leaves the button
                        // visible with no listener.
                        if(null != resultEntity && resultEntity.getCode().equals("0")){
                            resultEntity.getData().getAction_info().getContent().getSn();
                            clz = ResourcesCalssMap.getMenuClass(resultEntity.getData().getAction_info().getFlow_type_id());
                            if(null != clz){
                                LogUtils.erroLog("clz:",clz.toString());
                                bundle = new Bundle();
                                bundle.putSerializable("ActionInfoEntity",resultEntity.getData().getAction_info());
                                bundle.putString("showWhichButtom", "4");
                                bundle.putString("flow_action_id", flow_action_id);

                                cost_base_buttom_approve.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads the fields when clicked, so the latest stored
                                        // class and extras are used.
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
                    // A network failure hides the button that was made visible before the request.
                    cost_base_buttom_approve.setVisibility(View.GONE);
                }
            });

        }
    }

    @Override
    public void clickViews(View v) {

    }
}
