/*
 * Shows the details of one app passed in from the list screen as a serialized extra, and lets the
 * user change that app's state on the server. The entity's status string picks the status badge
 * background and the button label. A button click maps the same status to an install, stop or
 * start request. All three requests go through postData, which on a "0" code sets RESULT_OK, sends
 * a broadcast and closes the screen, so the list screen reloads.
 */
package cn.com.pelrovio.projectk.act.appmanager;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CommonResult;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.appmanager.entity.AppInfoEntity;
import cn.com.pelrovio.projectk.act.appmanager.entity.AppListResultEntity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;

public class AppDetailInfoActivity extends BaseCostActivity {
    /**
     * Filled from the "AppInfoEntity" extra in initData; setViews, viewOnClick and postData all
     * read it.
     */
    AppInfoEntity entity;
    @Bind(R.id.img_app)
    ImageView img_app;
    @Bind(R.id.txt_app_name)
    TextView txt_app_name;
    @Bind(R.id.txt_detail)
    TextView txt_detail;
    @Bind(R.id.txt_instruction)
    TextView txt_instruction;
    @Bind(R.id.btn_into)
    Button btn_into;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.app_center_detail_info);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, entity stays null and setViews leaves the layout's default contents in
        // place.
        if (bundle != null) {
            entity = (AppInfoEntity) bundle.getSerializable("AppInfoEntity");
        }
    }

    @Override
    public void setMyListener() {
        // Registers the activity itself as the button's click listener; viewOnClick switches on
        // the button's id.
        btn_into.setOnClickListener(this);
    }

    @Override
    public void setViews() {
        title_right_icon.setVisibility(View.GONE);
        setTitle("应用详情");
        if (entity != null) {
            txt_app_name.setText(entity.getApp_name());
            txt_detail.setText(entity.getStatus_name());
            txt_instruction.setText(entity.getApp_intro());
            // Status "0" shows the install label, "1" shows stop and "2" shows start; any other
            // value keeps the layout's default label and background.
            if ("0".equals(entity.getStatus())) {//未安装
                txt_detail.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cost_state_shape_weitongguo));
                btn_into.setText("安装");
            } else if ("1".equals(entity.getStatus())) {
                txt_detail.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cost_state_shape_tongguo));
                btn_into.setText("停用");
            } else if ("2".equals(entity.getStatus())) {
                txt_detail.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cost_state_shape_yichehui));
                btn_into.setText("启用");
            }
            // geteAppRes returns 0 when it has no image for the id, and in that case the layout's
            // default icon is kept.
            if (AppId.geteAppRes(Integer.valueOf(entity.getApp_id())) != 0) {
                img_app.setImageResource(AppId.geteAppRes(Integer.valueOf(entity.getApp_id())));
            }
        }
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_into:
                // Uses the same status branches as setViews, so the request sent always matches
                // the label shown, and an unknown status sends nothing.
                if ("0".equals(entity.getStatus())) {
                    appInstall();
                } else if ("1".equals(entity.getStatus())) {
                    appPause();
                } else if ("2".equals(entity.getStatus())) {
                    appStart();
                }
                break;
            default:
                break;
        }
    }

    private void getDetailInfo() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("offset", 1);
        params.put("per_page", 10);
        params.put("app_id", entity.getApp_id());
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.APP_MANAGER_LIST;
        httpHelperBean.isParse = false;
        ProgressBar_util.startProgressDialog(context);
        HttpHelpers.xutilsPostRequest(this,
                httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responese) {
                ProgressBar_util.stopProgressDialog();
                if (responese != null) {
                    String result = responese.result;
                    System.out.println(result);
                    AppListResultEntity resultEntity = CostUtil.prase(result, AppListResultEntity.class);
                    if ("0".equals(resultEntity.getCode())) {
                        ArrayList<AppInfoEntity> action_list = resultEntity.getData();
                        if (action_list == null || action_list.isEmpty()) {
                            return;
                        }
                        entity = action_list.get(0);
                        setViews();
                    } else {
                        ShowServiceMessage.Show(context, resultEntity.getCode());
                    }
                }
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                ProgressBar_util.stopProgressDialog();
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void appStart() {
        postData(HttpAddress.APP_MANAGER_START);
    }

    private void appPause() {
        postData(HttpAddress.APP_MANAGER_PAUSE);
    }

    private void appInstall() {
        postData(HttpAddress.APP_MANAGER_INSTALL);
    }

    /**
     * The request carries only the login token and the app id; the url alone selects install, stop
     * or start.
     */
    private void postData(String url) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("app_id", entity.getApp_id());
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = url;
        httpHelperBean.isParse = false;
        // The dialog is stopped at the start of both callbacks, whatever the outcome.
        ProgressBar_util.startProgressDialog(context);
        HttpHelpers.xutilsPostRequest(this,
                httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responese) {
                ProgressBar_util.stopProgressDialog();
                if (responese != null) {
                    String result = responese.result;
                    System.out.println(result);
                    CommonResult resultEntity = CostUtil.prase(result, CommonResult.class);
                    if ("0".equals(resultEntity.getCode())) {
                        Toast.makeText(context, "操作成功", Toast.LENGTH_SHORT).show();
                        // The result is set before the screen finishes so it reaches
                        // AppCenterActivity's onActivityResult, which then reloads the list.
                        setResult(RESULT_OK);
                        Intent intent = new Intent("com.cn.appManager.Broadcaset");
                        // Tells any receiver registered for this action that the app's state
                        // changed.
                        sendBroadcast(intent);
                        AppDetailInfoActivity.this.context.finish();
                    } else {
                        // On a server error or a network failure the screen stays open and no
                        // result is set, so the user can retry.
                        ShowServiceMessage.Show(context, resultEntity.getCode());
                    }
                }
            }

            @Override
            public void onFailure(HttpException exception, String msg) {
                ProgressBar_util.stopProgressDialog();
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
