/*
 * Rejects a workflow step. The user types a reason, and the title-bar icon posts it with the login
 * token and route id to the same address the return screen uses. initData takes the route id and
 * current route from the intent extras. A "0" reply code sets RESULT_OK and closes the screen;
 * other codes go to ShowServiceMessage, and network failures produce a toast.
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowDetailResultEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowMyRecordCurrentRoute;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashMap;

public class WorkFlowDetailRefuseActivity extends BaseCostActivity {

    /**
     * Stays null when the intent carries no extras.
     */
    String workflow_action_route_id;
    WorkFlowMyRecordCurrentRoute current_route;
    @Bind(R.id.et_work_flow_value)
    EditText et_work_flow_value;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.work_flow_detail_refuse);
    }

    @Override
    public void initData() {
        // getExtras returns null when the intent has no extras, hence the check.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            workflow_action_route_id = bundle.getString("workflow_action_route_id");
            current_route = (WorkFlowMyRecordCurrentRoute) bundle.getSerializable("current_route");
        }
    }

    @Override
    public void setMyListener() {
        title_right_icon.setOnClickListener(this);
    }

    @Override
    public void setViews() {
        setTitle("驳回");
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_icon:
                // Posts without checking the reason first, so an empty field is sent as an empty
                // string.
                submit();
                break;
        }
    }

    /**
     * Builds a fresh parameter map on every call, so nothing carries over between taps. The dialog
     * is stopped before the reply is inspected, so it closes on any outcome that reaches a
     * callback.
     */
    private void submit() {
        //驳回时point传0
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("workflow_action_route_id", workflow_action_route_id);
        params.put("point", 0);
        params.put("reason", et_work_flow_value.getText().toString());
        ProgressBar_util.startProgressDialog(context);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.WORK_FLOW_WAIT_DETAIL_REBACK;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ProgressBar_util.stopProgressDialog();
                if (result != null) {
                    WorkFlowDetailResultEntity entity = CostUtil.prase(result, WorkFlowDetailResultEntity.class);
                    // entity comes from CostUtil.prase applied to the raw reply. "0" counts as
                    // success, and RESULT_OK is set before finish so the caller receives it.
                    if ("0".equals(entity.getCode())) {
                        setResult(RESULT_OK);
                        Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                        context.finish();
                    } else {
                        ShowServiceMessage.Show(context, entity.getCode());
                    }
                } else {
                    Toast.makeText(context, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressBar_util.stopProgressDialog();
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
