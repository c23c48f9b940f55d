/*
 * Screen that inflates the device selection layout, whose list view is injected by its ViewBinder.
 * Its view setup, listener, data and click hooks are left empty.
 */
package cn.com.pelrovio.projectk.act.device;

import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.xinnetapp.projectk.act.R;

public class SelectAddNewDeviceActivity extends BaseCostActivity {


    /**
     * Filled in by SelectAddNewDeviceActivity$$ViewBinder when the activity is bound.
     */
    @Bind(R.id.device_select_listView)
    ListView device_select_listView;
    @Override
    public void setMyContentView() {
        setContentView(R.layout.device_select_device_layout);
    }

    @Override
    public void setViews() {

    }

    @Override
    public void setMyListener() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void viewOnClick(View v) {

    }



}
