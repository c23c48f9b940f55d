/*
 * Loads the member's devices from MY_DEVICE, shows them in a checkable list and returns the
 * checked ones. The selection lives in the map returned by the static
 * DeviceChangeAdapter.getIsSelected(), keyed by position in list. showDevices seeds that map from
 * the selectList extra, row clicks flip it, and the title's right button reads it, so map keys and
 * list indices must line up.
 */
package cn.com.pelrovio.projectk.act.device;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.device.adapter.DeviceChangeAdapter;
import cn.com.pelrovio.projectk.act.device.entity.DeviceEntity;
import cn.com.pelrovio.projectk.act.device.entity.MyDeviceDataEntity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Picks devices from the member's own devices. The devices of the "selectList" extra start
 * checked; the title's right button returns the checked ones as "deciceList" with RESULT_OK.
 */
public class MyDeviceActivity extends BaseCostActivity {

    @Bind(R.id.device_select_listView)
    ListView device_select_listView;

    /**
     * Filled once by getMyDevices; its indices are the keys of the selection map.
     */
    ArrayList<DeviceEntity> list = new ArrayList<DeviceEntity>();

    /**
     * Stays null until the devices arrive, so the confirm button does nothing before then.
     */
    DeviceChangeAdapter mAdapter;

    @Override
    public void setMyContentView() {
        setContentView(R.layout.device_select_device_layout);
    }

    @Override
    public void initData() {
        // Only page 1 is requested, so devices on later pages never appear.
        getMyDevices();
    }

    @Override
    public void setMyListener() {
        tv_title_right.setOnClickListener(this);
        device_select_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the stored flag of the clicked position, then redraws the rows so the
                // checkbox follows.
                DeviceChangeAdapter.getIsSelected().put(position, !DeviceChangeAdapter.getIsSelected().get(position));
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setViews() {
        setTitle("选择设备");
        title_right_icon.setVisibility(View.GONE);
        tv_title_right.setVisibility(View.VISIBLE);
        tv_title_right.setText(R.string.ok);
    }

    @Override
    public void viewOnClick(View v) {
        // Ignores the tap until the adapter exists, that is, until the list has loaded.
        if (v == tv_title_right && mAdapter != null) {
            ArrayList<DeviceEntity> selected = new ArrayList<DeviceEntity>();
            // Walks positions in list order, so the result keeps the list's order, not the order
            // of selectList.
            for (int i = 0; i < list.size(); i++) {
                if (DeviceChangeAdapter.getIsSelected().get(i)) {
                    selected.add(list.get(i));
                }
            }
            // The result key is spelled "deciceList", and the calling screen has to read exactly
            // that key.
            setResult(RESULT_OK, new Intent().putExtra("deciceList", selected));
            finish();
        }
    }

    private void getMyDevices() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page", 1);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.MY_DEVICE;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject json = new JSONObject(responseInfo.result);
                    // On a non-zero code the server message is shown and no adapter is built, so
                    // confirming stays disabled.
                    if (json.getInt("code") != 0) {
                        ShowServiceMessage.Show(context, json.getString("code"));
                        return;
                    }
                    // The data field is read as a string and parsed again by Gson; a missing
                    // goods_list adds nothing.
                    MyDeviceDataEntity data = new Gson().fromJson(json.getString("data"), MyDeviceDataEntity.class);
                    if (data != null && data.getGoods_list() != null) {
                        list.addAll(data.getGoods_list());
                    }
                    // Runs even when no devices came back, so an empty list still gets an adapter
                    // and a working confirm button.
                    showDevices();
                } catch (Exception e) {
                    // Any JSON or Gson failure is only printed; the screen keeps no adapter.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                Toast.makeText(context, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Builds the adapter over the loaded devices and checks those already chosen. */
    private void showDevices() {
        mAdapter = new DeviceChangeAdapter(context, list, 1);
        ArrayList<DeviceEntity> chosen = (ArrayList<DeviceEntity>) getIntent().getSerializableExtra("selectList");
        if (chosen != null) {
            // Matches by goods_id: with loaded ids A, B and C and a chosen list of [C], position 2
            // is set true. Null chosen entries are skipped. This runs before setAdapter, so the
            // first draw already shows the checks.
            for (int i = 0; i < list.size(); i++) {
                for (DeviceEntity entity : chosen) {
                    if (entity != null && list.get(i).getGoods_id().equals(entity.getGoods_id())) {
                        DeviceChangeAdapter.getIsSelected().put(i, true);
                    }
                }
            }
        }
        device_select_listView.setAdapter(mAdapter);
    }
}
