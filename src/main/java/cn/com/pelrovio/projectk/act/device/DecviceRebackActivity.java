/*
 * Screen for requesting device returns. Like the new-device form, it keeps a list of device rows
 * shared with an adapter, starts with one blank row and appends another on each device_add click.
 * Type choices that come back under request code 111 are applied to the row at the returned
 * position.
 */
package cn.com.pelrovio.projectk.act.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.act.device.adapter.DeviceAddNewAdapter;
import cn.com.pelrovio.projectk.act.device.entity.AddNewDeviceEntity;
import cn.com.pelrovio.projectk.act.home.myfile.NoScrollListview;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

/**
 * 申请归还设备页面
 */

public class DecviceRebackActivity extends BaseCostActivity {
    @Bind(R.id.add_new_listView)
    NoScrollListview add_new_listView;
    @Bind(R.id.device_add)
    RelativeLayout device_add;
    @Bind(R.id.device_instrustion)
    EditText device_instrustion;
    DeviceAddNewAdapter adapter;
    /**
     * list backs adapter, so each change to it is followed by notifyDataSetChanged to redraw the
     * rows.
     */
    ArrayList<AddNewDeviceEntity> list;
    @Override
    public void setMyContentView() {
        setContentView(R.layout.device_reback_layout);
    }

    @Override
    public void initData() {
        list = new ArrayList<>();
        list.add(new AddNewDeviceEntity());
        adapter = new DeviceAddNewAdapter(context, list);
        add_new_listView.setAdapter(adapter);
    }

    @Override
    public void setMyListener() {
        device_add.setOnClickListener(this);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()){
            case R.id.device_add:
                // A new row starts empty, and only its index in list links it to a later selection
                // result.
                list.add(new AddNewDeviceEntity());
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            // The result carries a position and the chosen parent and child entries. They
            // overwrite the type and child type of the row at that index before the list redraws,
            // so position must match an existing row.
            if(requestCode==111){//设备选择返回
                Bundle bundle = data.getExtras();
                int position = bundle.getInt("position");
                AddNewDeviceEntity entity = list.get(position);

                ComonKeyValueEntity paentEntity = (ComonKeyValueEntity) bundle.getSerializable("parentEntity");
                ComonKeyValueEntity childEntity = (ComonKeyValueEntity) bundle.getSerializable("childEntity");
                entity.setType(paentEntity);
                entity.setChildType(childEntity);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
