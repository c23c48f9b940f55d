/*
 * Feeds a grid of footer menu cells; each cell shows the icon resource and the name at the same
 * index of two parallel lists.
 */
package cn.com.pelrovio.projectk.act.small_talk.shareutile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class SmalltalkFooterMenuAdapter extends BaseAdapter {

	/** Context */
	private Context mContext;

	/** res id */
	private ArrayList<Integer> mResIds;

	/** menu names */
	private ArrayList<String> mNames;

	public SmalltalkFooterMenuAdapter(Context context,
			ArrayList<Integer> resList, ArrayList<String> nameList) {
		this.mContext = context;
		this.mResIds = resList;
		this.mNames = nameList;
	}

	@Override
	public int getCount() {
		// The count comes from the icon list, so the name list must hold at least as many entries.
		return mResIds.size();
	}

	@Override
	public Object getItem(int position) {
		// No item object is exposed; callers work with the position instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled convertView is reused; only its icon and name are rebound below.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.smalltalk_footer_menu_item, null);
		}

		ImageView menuImg = ViewHolderUtils.get(convertView, R.id.img_menu);
		TextView menuName = ViewHolderUtils.get(convertView,
				R.id.txt_menu_name);

		menuImg.setImageResource(mResIds.get(position));
		menuName.setText(mNames.get(position));

		return convertView;
	}

}
