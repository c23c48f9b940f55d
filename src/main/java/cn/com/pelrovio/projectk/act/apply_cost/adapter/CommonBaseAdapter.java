package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * The work_flow CommonBaseAdapter (rows built by subclasses, removable with a collapse animation)
 * under the names the cost screens use: the context field and deleteItem.
 */
public abstract class CommonBaseAdapter<T> extends cn.com.pelrovio.projectk.act.work_flow.adapter.CommonBaseAdapter<T> {

    protected Context context;

    public CommonBaseAdapter(Context context, List<T> data) {
        super(context, data);
        this.context = context;
    }

    /**
     * Collapses row v and then removes the item at index.
     */
    public void deleteItem(View v, int index) {
        deleteCell(v, index);
    }
}
