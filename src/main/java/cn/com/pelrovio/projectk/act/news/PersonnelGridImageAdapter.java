/*
 * Grid adapter over a list of local photo paths, optionally followed by one trailing add cell.
 * getCount, getItem and getItemViewType all treat the last position as the add cell while
 * mShowAddButton is set, and getView inflates the matching layout for each type. A photo cell's
 * delete button removes its path from the list and turns the add cell back on when fewer than nine
 * photos remain. setItemSize makes every cell a square of the grid's column width.
 */
package cn.com.pelrovio.projectk.act.news;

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

/**
 * 图片 GRID 适配器
 */
public class PersonnelGridImageAdapter extends BaseAdapter {

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_ADD = 1;
    private int mItemSize;
    private boolean mShowAddButton = true;
    /**
     * The constructor keeps the caller's list object, so deletions here change that same list.
     */
    private List<String> mPhotos = new ArrayList<String>();
    private Context mContext;
    private AbsListView.LayoutParams mItemLayoutParams;

    public PersonnelGridImageAdapter(Context context,List<String> photos){
        mContext = context;
        mPhotos = photos;
        // Cells fill their slot until setItemSize supplies a column width.
        mItemLayoutParams =  new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void setShowAddButton(boolean show) {
        mShowAddButton = show;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 3 photos with the add cell shown give 4 cells, and position 3 is the add
        // cell.
        return mShowAddButton ? mPhotos.size() + 1 : mPhotos.size();
    }

    @Override
    public String getItem(int position) {
        // The add cell has no photo, so its item is null.
        return mShowAddButton ?
                (position == getCount() - 1 ? null : mPhotos.get(position)) :
                mPhotos.get(position);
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
        return mShowAddButton && position == getCount() - 1 ?
                TYPE_ADD :
                TYPE_NORMAL;
    }

    public void setItemSize(int columnWidth) {
        // Skips rebuilding the params and redrawing when the width is unchanged.
        if (mItemSize == columnWidth) {
            return;
        }
        mItemSize = columnWidth;
        mItemLayoutParams =  new AbsListView.LayoutParams(mItemSize, mItemSize);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (getItemViewType(position) == TYPE_ADD) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_add_image, parent, false);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_photo, parent, false);
            ImageView iv = ViewHolderUtils.get(view, R.id.img);
            ImageView del = ViewHolderUtils.get(view,R.id.img_del);
            TextView txtProgress = ViewHolderUtils.get(view,R.id.txt_progress);
            String photo = getItem(position);
            BaseApplication.getImageLoader().displayImage("file://"+photo,iv,BaseApplication.getImageOptions(R.drawable.default_error));
            // The listener keeps the position from binding time; notifyDataSetChanged after a
            // delete rebinds cells so later positions stay current.
            del.setOnClickListener(new OnDelClickListener(position));
        }
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams)view.getLayoutParams();
        // The shared square params are applied only when the cell's height differs from the
        // current item size.
        if (lp.height != mItemSize) {
            view.setLayoutParams(mItemLayoutParams);
        }
        return view;
    }

    class OnDelClickListener implements View.OnClickListener {
        private int mPosition;
        OnDelClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            mPhotos.remove(mPosition);
            // Removing the last photo shows the add cell. Under 9 photos it is shown again; at 9
            // or more its state is left as it was.
            if (mPhotos == null || mPhotos.size() == 0) {
                mShowAddButton = true;
            } else if (mPhotos.size() < 9) {
                mShowAddButton = true;
            }
            notifyDataSetChanged();
        }
    }
}
