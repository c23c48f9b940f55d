package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Context;

import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerHorizontalListAdapter;

import java.util.List;

/**
 * The label strip of a HorizontalListView: the same strip as the customer screens' one, with at
 * most one label highlighted (setSelectIndex).
 */
public class HorizontalListViewAdapter extends CrmCustomerHorizontalListAdapter {

	public HorizontalListViewAdapter(Context context, List<LabelBean> list) {
		super(context, list);
	}
}
