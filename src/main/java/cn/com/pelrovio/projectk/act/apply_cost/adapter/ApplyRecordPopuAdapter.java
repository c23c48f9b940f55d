package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.content.Context;

import cn.com.pelrovio.projectk.act.work_flow.adapter.MyRecordFlowAdapter2;

/**
 * Options of a record-list filter popup (time, state ...): the work_flow popup adapter, which
 * highlights the option equal to the filter's current label; getItem returns the option text.
 */
public class ApplyRecordPopuAdapter extends MyRecordFlowAdapter2 {

    public ApplyRecordPopuAdapter(Context context, String[] array, String selected) {
        super(context, array, selected);
    }
}
