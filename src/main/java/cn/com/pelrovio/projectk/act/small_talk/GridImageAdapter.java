package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends BaseAdapter {

	private List<String> mPhotos = new ArrayList<String>();;
	private Context mContext;
	private static final int TYPE_ADD = 1;
	private static final int TYPE_NORMAL = 0;
	private int mItemSize;
	private android.widget.AbsListView.LayoutParams mItemLayoutParams;
	private boolean mShowAddButton = true;

	public GridImageAdapter(Context context, List<String> data) {
		mContext = context;
		mPhotos = data;
		// 设置item size
		mItemLayoutParams = new android.widget.AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
	}

	public void setShowAddButton(boolean show) {
		mShowAddButton = show;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// With the add cell shown there is one more position than photos: 3 photos give a count of
		// 4, and position 3 is the add cell.
		return mShowAddButton ? mPhotos.size() + 1 : mPhotos.size();
	}

	@Override
	public String getItem(int position) {
		return mShowAddButton ? (position == getCount() - 1 ? null : mPhotos
				.get(position)) : mPhotos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return mShowAddButton ? ((position == getCount() - 1) ? TYPE_ADD
				: TYPE_NORMAL) : TYPE_NORMAL;
	}

	/**
	 * 设置网格中Item的大小
	 * 
	 * @param columnWidth
	 *            单个item的size
	 */
	public void setItemSize(int columnWidth) {
		// Returning early on an unchanged width avoids rebuilding the params and refreshing the
		// whole grid on repeated calls with the same value.
		if (mItemSize == columnWidth) {
			return;
		}
		mItemSize = columnWidth;
		mItemLayoutParams = new android.widget.AbsListView.LayoutParams(
				mItemSize, mItemSize);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		if (getItemViewType(position) == TYPE_ADD) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_add_image, parent, false);

		} else {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.list_item_photo, parent, false);
			ImageView image = ViewHolderUtils.get(view, R.id.img);
			ImageView del = ViewHolderUtils.get(view, R.id.img_del);
			
			TextView txt_progress = ViewHolderUtils.get(view,
					R.id.txt_progress);
			final String uploadFile = getItem(position);
			BaseApplication.getImageLoader().displayImage("file://" +uploadFile,image, BaseApplication.getImageOptions(R.drawable.default_error));
			// The listener captures the position at bind time; each delete calls
			// notifyDataSetChanged, so the cells are bound again with fresh positions.
			del.setOnClickListener(new OnDelClickListener(position));
		}
		// 设置item的大小为之前计算好的值
		AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view
				.getLayoutParams();
		// A cell only gets the shared params when its height differs from the chosen size; before
		// setItemSize is called the size is 0 and the params fill the parent.
		if (layoutParams.height != mItemSize) {
			view.setLayoutParams(mItemLayoutParams);
		}
		return view;
	}

	class OnDelClickListener implements View.OnClickListener {

		private int mPosition;

		OnDelClickListener(int position) {
			this.mPosition = position;
		}

		@Override
		public void onClick(View v) {
			mPhotos.remove(mPosition);
			// After a delete, an empty list hides the add cell and fewer than 9 photos shows it;
			// with 9 or more the flag is left as it was.
			if (mPhotos == null || mPhotos.size() == 0) {
				mShowAddButton = false;
			} else {
				if (mPhotos.size() < 9) {
					mShowAddButton = true;
				}
			}
			notifyDataSetChanged();
		}
	}
}
