/*
 * Screen for requesting new devices: the user builds a list of device rows, and for each row picks
 * a type and an optional subtype on another screen whose result comes back here, then submits the
 * rows with a remark. The row list is shared with the adapter, so every change to it is followed
 * by notifyDataSetChanged. On submit, praseToJson turns the typed rows into a JSON array and
 * submit posts it with the login token. A successful reply sends a broadcast, sets RESULT_OK and
 * closes the screen.
 */
package cn.com.pelrovio.projectk.act.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.device.adapter.DeviceAddNewAdapter;
import cn.com.pelrovio.projectk.act.device.entity.AddNewDeviceEntity;
import cn.com.pelrovio.projectk.act.device.entity.AddNewSubmitEntity;
import cn.com.pelrovio.projectk.act.home.myfile.NoScrollListview;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 申领新设备页面
 */

public class ApplyForNewDeviceActivity extends BaseCostActivity {
    @Bind(R.id.add_new_listView)
    NoScrollListview add_new_listView;
    @Bind(R.id.device_add)
    RelativeLayout device_add;
    @Bind(R.id.device_instrustion)
    EditText device_instrustion;
    DeviceAddNewAdapter adapter;
    /**
     * list is the adapter's backing data; the adapter is built over this same instance in
     * initData, so rows are added or edited here and then the adapter is told.
     */
    ArrayList<AddNewDeviceEntity> list;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.device_add_new_layout);
    }

    @Override
    public void initData() {
        // The form starts with one blank row; praseToJson skips it until a type is chosen, so an
        // untouched form leads to the empty-list toast.
        list = new ArrayList<>();
        list.add(new AddNewDeviceEntity());
        adapter = new DeviceAddNewAdapter(context, list);
        add_new_listView.setAdapter(adapter);
    }

    @Override
    public void setMyListener() {
        device_add.setOnClickListener(this);
        title_right_icon.setOnClickListener(this);
    }

    @Override
    public void setViews() {
        setTitle("申领设备");
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_icon:
                submit();
                break;
            case R.id.device_add:
                list.add(new AddNewDeviceEntity());
                adapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 提交申领设备
     */
    private void submit() {
        // praseToJson returns null when no row has a type, the marker "1" when a row with use_time
        // "1" lacks a return date, or else the JSON array. The "1" branch does nothing more
        // because praseToJson has already shown its own toast.
        HashMap<String, Object> paramsMap = new HashMap<>();
        String subList = praseToJson();
        if (subList == null) {
            //列表内为空
            ToastUtils.showShort(context, "请添加申领设备");
        } else  if (subList.equals("1")){
            //时间未选择
        }else {
            // apply_info carries the whole JSON array as one string parameter, sent next to the
            // token and the free-text remark.
            paramsMap.put("apply_info", subList);
            paramsMap.put("token", Login_util.getInstance().getToken(context));
            paramsMap.put("remark", device_instrustion.getText().toString());
            ProgressBar_util.startProgressDialog(context);
            HttpHelperBean<Object> httpHelperBean = new HttpHelperBean<>();
            httpHelperBean.params = paramsMap;
            httpHelperBean.url = HttpAddress.APPLY_FOR_DEVICE;
            HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ProgressBar_util.stopProgressDialog();
                    // The dialog is stopped before parsing, so it closes on every reply. A code of
                    // "0" counts as success, and any other code is passed to ShowServiceMessage.
                    if (responseInfo != null) {
                        BaseResultEntity baseResultEntity = CostUtil.prase(responseInfo.result, BaseResultEntity.class);
                        if ("0".equals(baseResultEntity.getCode())) {
                            Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
                            // The broadcast and RESULT_OK are both sent before finish, so a
                            // receiver of this action and the starting activity can each react to
                            // the new request.
                            Intent intent = new Intent("cn.com.pelrovio.projectk.act.device.intent.action.ACTION_REFRESH_LIST");
                            sendBroadcast(intent);
                            setResult(RESULT_OK);
                            context.finish();
                        } else {
                            ShowServiceMessage.Show(context, baseResultEntity.getCode());
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    ProgressBar_util.stopProgressDialog();
                    Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Builds the submit payload only from rows that have a type, and skips the rest. is_long takes
     * use_time, with "0" when that is empty. Example: the rows [type A, no use_time], [no type]
     * and [type B, use_time "1", return date set] give a two-element array with is_long "0" and
     * "1".
     */
    private String praseToJson() {
        String result;
        AddNewDeviceEntity tempEntity;
        AddNewSubmitEntity subEntity;
        ArrayList<AddNewSubmitEntity> subList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            tempEntity = list.get(i);
            if (tempEntity.getType() != null) {
                subEntity = new AddNewSubmitEntity();
                subEntity.setIs_long(TextUtils.isEmpty(tempEntity.getUse_time()) ? "0" : tempEntity.getUse_time());
                // The nested conditional is true only when use_time is exactly "1" and the return
                // date is empty. For list index 2 the toast names device 3, and the early return
                // drops the whole payload.
                if (TextUtils.isEmpty(tempEntity.getUse_time()) ? false : tempEntity.getUse_time().equals("1") ? TextUtils.isEmpty(tempEntity.getReturn_date()) : false) {
                    ToastUtils.showShort(context, "设备"+(i+1)+"暂时借用归还时间未设定");
                    return "1";
                }else{
                    subEntity.setReturn_date(tempEntity.getReturn_date());
                }
                subEntity.setType_id(tempEntity.getType().getValue());
                // subtype_id falls back to an empty string when no child type was picked or it has
                // no value, so the key is still written to the JSON.
                subEntity.setSubtype_id(tempEntity.getChildType() == null ? "" : tempEntity.getChildType().getValue() == null ? "" : tempEntity.getChildType().getValue());
                subList.add(subEntity);
            }
        }
        if (subList.size() > 0) {
            Gson gson = new Gson();
            result = gson.toJson(subList);
        } else {
            result = null;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Code 111 returns a row position plus the chosen parent and child entries. The row at
            // that index gets both before the list redraws, so position must be a valid index into
            // list.
            if (requestCode == 111) {//设备选择返回
                Bundle bundle = data.getExtras();
                int position = bundle.getInt("position");
                AddNewDeviceEntity entity = list.get(position);

                ComonKeyValueEntity paentEntity = (ComonKeyValueEntity) bundle.getSerializable("parentEntity");
                ComonKeyValueEntity childEntity = (ComonKeyValueEntity) bundle.getSerializable("childEntity");
                entity.setType(paentEntity);
                entity.setChildType(childEntity);
                adapter.notifyDataSetChanged();
            } else if (requestCode == 222) {//时间返回
                Bundle bundle = data.getExtras();
                int position = bundle.getInt("position");
                AddNewDeviceEntity entity = list.get(position);
                ComonKeyValueEntity parentEntity = (ComonKeyValueEntity) bundle.getSerializable("parentEntity");
                ComonKeyValueEntity childEntity = (ComonKeyValueEntity) bundle.getSerializable("childEntity");
                // Code 222 sets use_time to "1" on the row at position, which later makes
                // praseToJson require a return date for that row.
                entity.setUse_time("1");
                adapter.notifyDataSetChanged();
            }
        }
    }
}
