/*
 * Lets the user send a workflow step back to an earlier point with a written reason. initData
 * reads the point, the route id and the route list from the launching intent. Tapping the type row
 * opens SelectChoiceActivity, and onActivityResult stores the position it returns as params'
 * point. The title-bar icon runs validate, which needs that point and non-empty reason text.
 * submit then posts the shared params map with the token, route id and reason, and finishes with
 * RESULT_OK when the server code is "0".
 */
package cn.com.pelrovio.projectk.act.work_flow.UI.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CommonResult;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.work_flow.Entity.CheckTextViewEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowDetailRouteEntity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkFlowDetailRebackActivity extends BaseCostActivity {

    /**
     * Sent to the server as the route id; stays empty when the activity has no intent.
     */
    String workflow_action_route_id = "";
    String workflow_action_id = "";
    /**
     * Received from the caller and forwarded to SelectChoiceActivity; the point actually submitted
     * is the position returned from that screen.
     */
    int point;
    int position;
    ArrayList<WorkFlowDetailRouteEntity> format_route;
    /**
     * Request body created in initData and shared by onActivityResult, validate and submit; its
     * point key exists only after a selection has come back.
     */
    HashMap<String, Object> params;
    @Bind(R.id.work_flow_type_layout)
    LinearLayout work_flow_type_layout;
    @Bind(R.id.et_work_flow_value)
    EditText et_work_flow_value;
    @Bind(R.id.tv_work_flow_value)
    TextView tv_work_flow_value;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.work_flow_detail_reback);
    }

    @Override
    public void initData() {
        // point and workflow_action_id are read through the extras bundle and the other two
        // through the intent, but all four come from the same extras.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            point = bundle.getInt("point");
            workflow_action_id = bundle.getString("workflow_action_id");
            workflow_action_route_id = intent.getStringExtra("workflow_action_route_id");
            format_route = (ArrayList<WorkFlowDetailRouteEntity>) intent.getSerializableExtra("format_route");
        }
        // Created even without an intent, so validate can query it before any selection is made.
        params = new HashMap<String, Object>();
    }

    @Override
    public void setMyListener() {
        title_right_icon.setOnClickListener(this);
        work_flow_type_layout.setOnClickListener(this);
    }

    @Override
    public void setViews() {
        setTitle("退回");
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_icon:
                if (validate()) {
                    submit();
                }
                break;
            case R.id.work_flow_type_layout:
                Intent intent = new Intent(context, SelectChoiceActivity.class);
                intent.putExtra("format_route", format_route);
                intent.putExtra("point", point);
                // Request code 1 is the only code onActivityResult handles.
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * Returns true only when a point has been chosen and the reason is non-empty; otherwise it
     * toasts the first missing item. The point is tested through toString, so a selected position
     * of 0 becomes "0" and passes.
     */
    private boolean validate() {
        boolean flag = false;
        if (params.get("point") == null || TextUtils.isEmpty(params.get("point").toString())) {
            flag = false;
            Toast.makeText(context, "请选择要退回的环节", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(et_work_flow_value.getText().toString())) {
            flag = false;
            Toast.makeText(context, "请输入反馈意见", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Adds the token, route id and reason to params, which already holds point from the selection,
     * and posts them. Both callbacks close the progress dialog first, so it disappears on every
     * outcome. A reply that does not parse into a CommonResult leaves the screen open with no
     * message.
     */
    private void submit() {
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("workflow_action_route_id", workflow_action_route_id);
        params.put("reason", et_work_flow_value.getText().toString());
        ProgressBar_util.startProgressDialog(context);
        HttpHelperBean httpbean = new HttpHelperBean();
        httpbean.params = params;
        httpbean.url = HttpAddress.WORK_FLOW_WAIT_DETAIL_REBACK;
        HttpHelpers.xutilsPostRequest(this, httpbean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                ProgressBar_util.stopProgressDialog();
                if (result != null) {
                    CommonResult entity = CostUtil.prase(result, CommonResult.class);
                    if (entity != null) {
                        // Code "0" means success, and RESULT_OK is set before finish so the caller
                        // receives it. Any other code is shown through ShowServiceMessage.
                        if ("0".equals(entity.getCode())) {
                            Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            context.finish();
                        } else {
                            ShowServiceMessage.Show(context, entity.getCode());
                        }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    CheckTextViewEntity entity = (CheckTextViewEntity) data.getSerializableExtra("selectedEntity");
                    tv_work_flow_value.setText(entity.getValue());
                    Bundle bundle = data.getExtras();
                    position = bundle.getInt("position");
                    Log.i("point", position + "");
                    params.put("point", position);
                    break;

                default:
                    break;
            }
        }
    }
}
