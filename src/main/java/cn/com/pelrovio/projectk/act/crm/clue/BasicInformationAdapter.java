/*
 * Supplies a list of exactly ten rows, each an inflated item_clue layout with no data bound.
 * getItem returns null and getItemId returns 0 at every position, and recycled views are returned
 * unchanged.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.com.xinnetapp.projectk.act.R;

public class BasicInformationAdapter extends BaseAdapter {
	private Context context;
	public BasicInformationAdapter(Context context) {
		this.context=context;
	}
	@Override
	public int getCount() {
		return 10;
	}

	@Override
	public Object getItem(int positon) {
		return null;
	}

	@Override
	public long getItemId(int positon) {
		return 0;
	}

	@Override
	public View getView(int positon, View view, ViewGroup viewGroup) {
		if(view==null){
			view = LayoutInflater.from(context).inflate(R.layout.item_clue, null);
		}
		return view;
	}

	
}
