/*
 * Fills a popup list with one row per entry of forceList and highlights the row whose value equals
 * force. Row 0 shows the text view, and rows 1 to 5 show the star1 to star5 images. Each row's
 * views are looked up once when it is inflated and kept in a ViewHolder stored in the view's tag.
 */
package cn.com.pelrovio.projectk.act.crm.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class SortByForceAdapter extends BaseAdapter {
	private Context context;
	private List<Integer> forceList = new ArrayList<Integer>();
	/**
	 * The value to highlight; it is matched by value against the entries of forceList.
	 */
	private int force;

	public SortByForceAdapter(Context context, List<Integer> forceList,
			int force) {
		this.context = context;
		this.forceList = forceList;
		this.force = force;
	}

	@Override
	public int getCount() {
		return forceList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_force_pop, null);
			holder = new ViewHolder();
			holder.iv_force = (ImageView) convertView.findViewById(R.id.iv_force);
			holder.tv_force = (TextView) convertView.findViewById(R.id.tv_force);
			holder.llayout_force = (LinearLayout) convertView.findViewById(R.id.llayout_force);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The Integer from the list is unboxed before comparing, so values are compared, and a
		// null entry would throw. For example, with force 3 and list [0,1,2,3], only row 3 gets
		// body_bg.
		if (force == forceList.get(position)) {
			holder.llayout_force.setBackgroundColor(context.getResources().getColor(R.color.body_bg));
		} else {
			holder.llayout_force.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		// Only positions 0 to 5 set the views here. tv_force's text is never set, so it shows
		// whatever the layout gives it.
		if (position == 0) {
			holder.tv_force.setVisibility(View.VISIBLE);
			holder.iv_force.setVisibility(View.GONE);
		} else if (1 == position) {
			holder.tv_force.setVisibility(View.GONE);
			holder.iv_force.setVisibility(View.VISIBLE);
			holder.iv_force.setBackgroundResource(R.drawable.star1);
		} else if (2 == position) {
			holder.tv_force.setVisibility(View.GONE);
			holder.iv_force.setVisibility(View.VISIBLE);
			holder.iv_force.setBackgroundResource(R.drawable.star2);
		} else if (3 == position) {
			holder.tv_force.setVisibility(View.GONE);
			holder.iv_force.setVisibility(View.VISIBLE);
			holder.iv_force.setBackgroundResource(R.drawable.star3);
		} else if (4 == position) {
			holder.tv_force.setVisibility(View.GONE);
			holder.iv_force.setVisibility(View.VISIBLE);
			holder.iv_force.setBackgroundResource(R.drawable.star4);
		} else if (5 == position) {
			holder.tv_force.setVisibility(View.GONE);
			holder.iv_force.setVisibility(View.VISIBLE);
			holder.iv_force.setBackgroundResource(R.drawable.star5);
		}
		return convertView;
	}

	/**
	 * Holds the three views of one row so recycled rows skip findViewById.
	 */
	class ViewHolder {
		ImageView iv_force;
		TextView tv_force;
		LinearLayout llayout_force;
	}
}
