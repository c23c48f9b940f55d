/*
 * Adapts a list of LabelBean items to grid cells that show each name, with an optional image and
 * one cell that can be hidden. Callers change order and visibility through hideView, showHideView,
 * removeView and swapView. Each of these edits the shared list or hidePosition, then calls
 * notifyDataSetChanged so getView redraws the grid.
 */
package cn.com.pelrovio.projectk.act.small_talk.shareutile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.small_talk.LabelBean;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private List<LabelBean> strList; // gridview填充内容
	/**
	 * A value of -1 matches no position, so no cell is blanked.
	 */
	private int hidePosition = -1; // 标记隐藏item的position
	private Context context;
	private int mType;

	public GridViewAdapter(Context context, List<LabelBean> strList, int type) {
		this.context = context;
		this.strList = strList;
		mType = type;
	}

	@Override
	public int getCount() {
		return strList.size();
	}

	@Override
	public LabelBean getItem(int position) {
		return strList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tuodong_item_layout, null);
		}

		TextView tv = (TextView) convertView.findViewById(R.id.item_tv);
		ImageView iv = (ImageView) convertView.findViewById(R.id.img_iv);

		LabelBean mLabelBean = getItem(position);
		// Type 0 shows the image only for items whose showOrHide is false; any other type always
		// hides it.
		if (mType == 0) {
			if (mLabelBean.showOrHide) {
				iv.setVisibility(View.GONE);
			} else {
				iv.setVisibility(View.VISIBLE);
			}
		} else {
			iv.setVisibility(View.GONE);
		}

		if (position != hidePosition) {

			tv.setText("" + mLabelBean.name);

			convertView.setVisibility(View.VISIBLE);
		} else {
			tv.setText("");
			convertView.setVisibility(View.GONE);
		}
		// Each cell's view id is its position, so ids change whenever the list is reordered.
		convertView.setId(position);
		return convertView;
	}

	/** 隐藏指定位置的item **/
	public void hideView(int clickPos) {
		hidePosition = clickPos;
		notifyDataSetChanged();
	}

	public void showHideView() {
		hidePosition = -1;
		notifyDataSetChanged();
	}

	public void removeView(int pos) {
		strList.remove(pos);
		notifyDataSetChanged();
	}

	/**
	 * Moves the item at draggedPos to destPos by inserting it and then removing its old slot. For
	 * example, [A,B,C,D] with 1→3 becomes [A,C,D,B], and with 3→1 becomes [A,D,B,C]. Equal
	 * positions leave the list unchanged. The moved item ends up hidden at its new position.
	 */
	public void swapView(int draggedPos, int destPos) {
		if (draggedPos < destPos) {

			strList.add(destPos + 1, getItem(draggedPos));

			strList.remove(draggedPos);
		} else if (draggedPos > destPos) {

			strList.add(destPos, getItem(draggedPos));

			strList.remove(draggedPos + 1);
		}
		hidePosition = destPos;
		notifyDataSetChanged();
	}

}
