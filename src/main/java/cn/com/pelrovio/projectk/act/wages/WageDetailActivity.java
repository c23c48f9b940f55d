/*
 * Shows one wage record as a list of name/value rows, loaded by the wage_list_id from the
 * launching intent. initData starts two posts: one for the record's fields and one for the delete
 * setting, which chooses between a delete icon and a text label in the title bar. Each reply
 * touches its own views, so either may arrive first. Confirming the delete posts a delete request;
 * on success the activity broadcasts a refresh action and finishes. The row list is shared with
 * the adapter and filled in place.
 */
package cn.com.pelrovio.projectk.act.wages;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.wages.adapter.WageDetailAdapter;
import cn.com.pelrovio.projectk.act.wages.entity.WageDetailResult;
import cn.com.pelrovio.projectk.act.wages.entity.WageListDataEntity;
import cn.com.pelrovio.projectk.act.wages.entity.WageSettingDataResultEntity;
import cn.com.pelrovio.projectk.act.wages.widget.WageConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class WageDetailActivity extends BaseCostActivity {

    @Bind(R.id.listview)
    PullToRefreshListView listview;
    @Bind(R.id.txt_confirm)
    TextView txt_confirm;
    @Bind(R.id.title_right_icon)
    ImageView title_right_icon;


    BaseAdapter adapter;
    ArrayList<ComonKeyValueEntity> list;
    HashMap<String, Object> paramsMap;
    WageConfirmDialog confirmDialog;
    /**
     * Replaced by the intent extra in initData; getStringExtra gives null when the extra is
     * absent.
     */
    String wage_list_id = "";
    protected int selected;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.wage_detail_layout);
    }

    @Override
    public void initData() {
        wage_list_id = getIntent().getStringExtra("wage_list_id");
        String wage_name = getIntent().getStringExtra("title");
        setTitle(wage_name);
        list = new ArrayList<>();
        paramsMap = new HashMap<>();
        // Pulling is disabled, so the record loads only once, from initData.
        listview.setMode(PullToRefreshBase.Mode.DISABLED);

        // The adapter holds this same list instance, so rows added by praseData appear after
        // notifyDataSetChanged.
        adapter = new WageDetailAdapter(context, list);
        listview.setAdapter(adapter);
        getWageDeleteMode();
        getWageDetailInfo(wage_list_id);
    }

    @Override
    public void setMyListener() {

    listview.setClickable(false);
    }

    @Override
    public void setViews() {
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            // The icon gets this activity as its click listener only when setSelect sees status
            // "0".
            case R.id.title_right_icon:
                showDeleteConfirmDialog();
                break;
        }
    }

    private void showDeleteConfirmDialog() {
        // Only the confirm button acts: it starts the asynchronous delete and dismisses the dialog
        // at once, without waiting for the reply.
        confirmDialog = WageConfirmDialog.newInstance(R.layout.wage_confirm_dialog_top, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_confirm:
                        deleteWage();
                        confirmDialog.dismiss();
                        break;
                }
            }
        }, new WageConfirmDialog.OnCreateViewListener() {

            @Override
            public void onCreateViewFinish(View contentView) {
                TextView textView = (TextView) contentView.findViewById(R.id.txt_primary);
                // Fills the dialog's main text after its view is created.
                textView.setText("确定焚毁吗？");

            }
        });
        confirmDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "edit");
    }

    private void getWageDetailInfo(String wage_id) {
        // paramsMap is a field; put replaces existing keys, so repeated calls do not build up
        // parameters.
        paramsMap.put("token", Login_util.getInstance().getToken(context));
        paramsMap.put("wage_list_id", wage_id);

        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = paramsMap;
        httpHelperBean.url = HttpAddress.WAGE_DETAIL;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both the success and failure paths stop the progress dialog and the list's
                // refresh state.
                ProgressBar_util.stopProgressDialog();
                listview.onRefreshComplete();
                String result = responseInfo.result;
                // A null body does nothing and shows no message.
                if (result != null) {
                    WageDetailResult resultEntity = CostUtil.prase(result, WageDetailResult.class);
                    // Code "0" means success; any other code is passed to ShowServiceMessage.
                    if ("0".equals(resultEntity.getCode())) {
                        WageListDataEntity entity = resultEntity.getData();
                        setResult(RESULT_OK);
                        praseData(entity);

                        // An empty result, for example a title_field map with no keys, shows the
                        // failure-load background; otherwise it is cleared.
                        if (list == null || list.size() == 0) {
                            listview.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.falseload_text));
                        } else {
                            listview.setFailureLoadBg(R.color.transparent, "");
                        }
                        adapter.notifyDataSetChanged();
                    } else {

                        ShowServiceMessage.Show(context, resultEntity.getCode());
                    }
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressBar_util.stopProgressDialog();
                listview.onRefreshComplete();
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Builds one row per key of title_field, in the map's insertion order: the name comes from
     * title_field and the value from data under the same key, passed through notNull. For example
     * title {"base":"Base pay"} with data {"base":"3000"} adds the row Base pay / 3000. Rows are
     * appended and the list is never cleared here.
     */
    protected void praseData(WageListDataEntity entity) {
        LinkedHashMap<String, String> nameMap = entity.getTitle_field();
        LinkedHashMap<String, String> dataMap = entity.getData();

        Iterator<String> nameKeyIter = nameMap.keySet().iterator();
        while (nameKeyIter.hasNext()) {
            ComonKeyValueEntity tmepEntity = new ComonKeyValueEntity();
            String tempKey = nameKeyIter.next();
            tmepEntity.setName(nameMap.get(tempKey));
            tmepEntity.setValue(CostUtil.notNull(dataMap.get(tempKey)));
            list.add(tmepEntity);
        }
    }

    private void getWageDeleteMode() {
        HashMap<String, Object> validateMap = new HashMap<>();

        // This request sends only the token; the setting does not depend on the record.
        validateMap.put("token", Login_util.getInstance().getToken(context));
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = validateMap;
        httpHelperBean.url = HttpAddress.WAGE_SETTING;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result != null) {
                    WageSettingResult resultEntity = CostUtil.prase(responseInfo.result, WageSettingResult.class);
                    if (resultEntity != null) {
                        if ("0".equals(resultEntity.getCode())) {
                            WageSettingDataResultEntity entity = resultEntity.getData();

                            setSelect(entity);
                        } else {
                            ShowServiceMessage.Show(context, resultEntity.getCode());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                ProgressBar_util.stopProgressDialog();
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void deleteWage() {

        // Shows a progress dialog that each callback stops.
        ProgressBar_util.startProgressDialog(context);

        HashMap<String, Object> deleteMap = new HashMap<>();

        deleteMap.put("token", Login_util.getInstance().getToken(context));
        deleteMap.put("wage_list_id", wage_list_id);

        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = deleteMap;
        httpHelperBean.url = HttpAddress.WAGE_DELETE;

        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressBar_util.stopProgressDialog();
                if (responseInfo.result != null) {
                    WageSettingResult resultEntity = CostUtil.prase(responseInfo.result, WageSettingResult.class);

                    if (resultEntity != null) {
                        if ("0".equals(resultEntity.getCode())) {

                            // Broadcasts the refresh action so a receiver can reload the wage
                            // list, then closes this screen.
                            context.sendBroadcast(new Intent("cn.com.pelrovio.projectk.act.wages.intent.action.ACTION_REFRESH_LIST"));
                            context.finish();
                            Toast.makeText(context, "焚毁成功",
                                    Toast.LENGTH_SHORT).show();
                        } else {

                            ShowServiceMessage.Show(context, resultEntity.getCode());
                        }
                    }
                } else {
                    // An empty body shows the generic service error.
                    ToastUtils.showShort(context, getResources().getString(R.string.error_service));
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressBar_util.stopProgressDialog();
                Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Chooses the title-bar control from the setting's status text. "0" shows the icon and wires
     * its click to the delete dialog. "1" shows the label with fixed text. "2" shows the label
     * with the timeout in days, so a timeout of 3 gives "3天后焚毁". Any other status leaves both
     * views as they are.
     */
    protected void setSelect(WageSettingDataResultEntity entity) {
        switch (entity.getStatus()) {
            // 禁用
            case "0":
                title_right_icon.setVisibility(View.VISIBLE);
                txt_confirm.setVisibility(View.GONE);
                title_right_icon.setOnClickListener(this);
                break;
            // 阅后即焚
            case "1":
                title_right_icon.setVisibility(View.GONE);
                txt_confirm.setVisibility(View.VISIBLE);
                txt_confirm.setText("阅后即焚");
                break;
            // 定时
            case "2":
                title_right_icon.setVisibility(View.GONE);
                txt_confirm.setVisibility(View.VISIBLE);
                txt_confirm.setText(entity.getTimeout() + "天后焚毁");
                break;

            default:
                break;
        }
    }

}
