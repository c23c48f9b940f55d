package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.content.Context;

import cn.com.pelrovio.projectk.act.apply_cost.entity.Apply2MeEntity;
import cn.com.pelrovio.projectk.act.work_flow.adapter.MyRecordFlowAdapter2;

import java.util.List;

/**
 * Flows of the record-list flow filter popup, shown by title; the one whose title equals the
 * filter's current label is highlighted. getItem returns the Apply2MeEntity.
 */
public class MyRecordFlowAdapter extends MyRecordFlowAdapter2 {

    private List<Apply2MeEntity> list;

    public MyRecordFlowAdapter(Context context, List<Apply2MeEntity> list, String selected) {
        super(context, titles(list), selected);
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    private static String[] titles(List<Apply2MeEntity> list) {
        String[] titles = new String[list.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = list.get(i).getTitle();
        }
        return titles;
    }
}
