package cn.com.pelrovio.projectk.act.work_flow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

/**
 * Options of a record-list filter popup (state, time ...), one cost_popu_item row each; the option
 * equal to the filter's current label is highlighted. getItem returns the option text.
 */
public class MyRecordFlowAdapter2 extends BaseAdapter {
	private Context context;
	private String[] array;
	private String selected;

	public MyRecordFlowAdapter2(Context context, String[] array, String selected) {
		this.context = context;
		this.array = array;
		this.selected = selected;
	}

	@Override
	public int getCount() {
		return array.length;
	}

	@Override
	public Object getItem(int position) {
		return array[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return popuRow(context, convertView, array[position], selected);
	}

	/**
	 * A cost_popu_item row showing text, in the highlight colour when it equals selected.
	 */
	static View popuRow(Context context, View convertView, String text, String selected) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.cost_popu_item, null);
		}
		TextView popu_text = (TextView) convertView.findViewById(R.id.popu_text);
		popu_text.setText(text);
		popu_text.setTextColor(context.getResources().getColor(
				text != null && text.equals(selected) ? R.color.pager_indicator_color : R.color.notice_deep_gray));
		return convertView;
	}
}
