/*
 * Detail screen for an asset cost application. setViewData shows the pay date and switches to a
 * returned page when the action is in state 4. Otherwise, if the application links to a prior
 * approval, it fetches that approval's flow detail and wires the bottom approval button to open
 * the screen class mapped from its flow type. The fetched class and bundle are stored in fields
 * and read when the button is clicked.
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

public class AssetCostMenuActivity extends BaseCostApplyMenuActivity {

    @Bind(R.id.tv_pay_date)
    TextView tv_pay_date;
    private String sn;
    private Bundle bundle;
    private Class<?> clz;
    String[] sendArray;
    /**
     * Id of the linked approval. It stays empty unless actionInfoEntity supplies one, and an empty
     * or null value skips the detail request.
     */
    String flow_action_id = "";

    @Override
    public void setMyContentView() {
        setContentView(R.layout.cost_menu_asset_cost_activity);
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
        // Any exception while reading or formatting the pay time is printed and ignored, so the
        // rest of setViewData still runs.
        try {
            tv_pay_date.setText(CostUtil.praseDate2(baseContentEntity.getPay_time()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i("setViewData", "setViewData");
        sn = "";
        if (actionInfoEntity != null) {
            //状态为4时改为显示退回页面
            if ("4".equals(actionInfoEntity.getActive())) {
                // Replaces the whole layout, so views bound earlier are no longer on screen. Only
                // the title and back control of the new page are wired, and the early return skips
                // the linked-approval lookup.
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
                return;
            }
            // This value may be null. TextUtils.isEmpty below treats null like empty, so no
            // request is sent in that case.
            flow_action_id = actionInfoEntity.getContent().getLink_imprest();
            Log.i("link_imprest", "" + actionInfoEntity.getContent().getLink_imprest());
            Log.i("link_imprest_name", "" + actionInfoEntity.getContent().getLink_imprest_name());
            tv_cost_base_buttom_approve.setText(actionInfoEntity.getContent().getLink_imprest_name());
        }


        if (!TextUtils.isEmpty(flow_action_id)) {
            cost_base_buttom_approve.setVisibility(View.VISIBLE);
            HashMap<String, Object> params = new HashMap<>();
            params.put("token", Login_util.getInstance().getToken(context));
            params.put("flow_action_id", "" + flow_action_id);
            // The request asks for the linked flow's detail using the current login token, and
            // member_identity is sent as the fixed string 2.
            params.put("member_identity", "2");
            HttpHelperBean helperBean = new HttpHelperBean();
            helperBean.params = params;
            helperBean.url = HttpAddress.SEARCH_FLOW_DETAIL;
            HttpHelpers.xutilsPostRequest(context, helperBean, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    if (result != null) {
                        Log.i("RESULT", "" + result);
                        SearchFlowResult resultEntity = CostUtil.prase(result, SearchFlowResult.class);
                        // Only a parsed result whose code is 0 is used, and the fetched flow type
                        // id picks the screen class to open. Any other result, or a type with no
                        // mapped class, leaves the visible button without a handler set here.
                        if (resultEntity != null && resultEntity.getCode().equals("0")) {
                            clz = ResourcesCalssMap.getMenuClass(resultEntity.getData().getAction_info().getFlow_type_id());
                            if (clz != null) {
                                LogUtils.erroLog("clz:", clz.toString());
                                bundle = new Bundle();
                                bundle.putSerializable("ActionInfoEntity", resultEntity.getData().getAction_info());
                                // The target screen receives the action info, the value 4 for
                                // showWhichButtom, and the linked flow id.
                                bundle.putString("showWhichButtom", "4");
                                bundle.putString("flow_action_id", flow_action_id);
                                cost_base_buttom_approve.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The fields are read when the button is clicked, not when
                                        // the handler was set.
                                        if (bundle != null && clz != null) {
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
                    // A failed request hides the button that was shown before the request was
                    // sent.
                    cost_base_buttom_approve.setVisibility(View.GONE);
                }
            });
        }


    }

    @Override
    public void clickViews(View v) {

    }

    @Override
    public void setViews() {
        super.setViews();
    }
}
