package cn.com.pelrovio.projectk.act.notice;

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

public class PersonnelGridImageAdapter extends BaseAdapter {
    private final static int TYPE_NORMAL = 0;
    private final static int TYPE_ADD = 1;

    private Context mContext;
    /**
     * Replaced in the constructor by the caller's list, so deletions here also change the caller's
     * list.
     */
    private List<String> mPhotos = new ArrayList<String>();
    private boolean mShowAddButton = true;
    private int mItemSize;
    private AbsListView.LayoutParams mItemLayoutParams;

    public PersonnelGridImageAdapter(Context context, List<String> photos) {
        mContext = context;
        mPhotos = photos;
        mItemLayoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT);
    }

    public void setShowAddButton(boolean add) {
        this.mShowAddButton = add;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 3 photos with the add button give 4 cells: positions 0 to 2 are photos and
        // position 3 is the add cell.
        return mShowAddButton ? mPhotos.size() + 1 : mPhotos.size();
    }

    @Override
    public String getItem(int position) {
        // Returns null for the add cell, so callers must check for null before using the path.
        return mShowAddButton ? ((position == getCount() - 1) ? null
                : mPhotos.get(position)) : mPhotos.get(position);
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
        return (mShowAddButton && position == getCount() - 1) ? TYPE_ADD
                : TYPE_NORMAL;
    }

    /**
     * Makes cells square at the column width. The call returns early when the size is unchanged,
     * which avoids a needless refresh.
     */
    public void setItemSize(int columnWidth) {
        if (mItemSize == columnWidth) {
            return;
        } else {
            mItemSize = columnWidth;
            mItemLayoutParams = new AbsListView.LayoutParams(mItemSize,
                    mItemSize);
            notifyDataSetChanged();
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        // convertView is not reused, so each call inflates a fresh layout of the right type.
        if (getItemViewType(position) == TYPE_ADD) {
            // 添加图片
            v = LayoutInflater.from(mContext).inflate(
                    R.layout.list_item_add_image, parent, false);
        } else {
            v = LayoutInflater.from(mContext).inflate(
                    R.layout.list_item_photo, parent, false);
            ImageView photoImg = (ImageView) ViewHolderUtils.get(v,
                    R.id.img);
            ImageView delImg = (ImageView) ViewHolderUtils.get(v, R.id.img_del);
            TextView progressTv = (TextView) ViewHolderUtils.get(v, R.id.txt_progress); 
            
            String uploadFile = getItem(position);
            BaseApplication
                    .getImageLoader()
                    .displayImage("file://" + uploadFile, photoImg,
                            BaseApplication.getImageOptions(R.drawable.default_error));
            
            // The listener captures the position at bind time. The notifyDataSetChanged after a
            // delete rebinds every cell, so the stored positions stay current.
            delImg.setOnClickListener(new OnDelClickListener(position));
            
        }
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) v
                .getLayoutParams();
        // Before setItemSize is called, mItemSize is 0 and mItemLayoutParams is MATCH_PARENT on
        // both axes.
        if (lp.height != mItemSize) {
            v.setLayoutParams(mItemLayoutParams);
        }
        return v;
    }

    class OnDelClickListener implements View.OnClickListener {
        private int mPosition;

        OnDelClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            mPhotos.remove(mPosition);
            // After a removal, the add cell is shown whenever fewer than 9 photos remain. For
            // example, going from 9 photos to 8 brings the add cell back.
            if (mPhotos == null || mPhotos.size() == 0) {
                mShowAddButton = true;
            } else {
                if (mPhotos.size() < 9) {
                    mShowAddButton = true;
                }
            }

            notifyDataSetChanged();
        }
    }
}
