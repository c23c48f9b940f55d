package cn.com.pelrovio.projectk.act.work_flow.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CostFileEntity;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class GridImageAdapter extends BaseAdapter {

    private final static int TYPE_NORMAL = 0;
    private final static int TYPE_ADD = 1;

    private Context mContext;

    /**
     * Starts true. setShowAddButton sets it and refreshes, and deleting a photo turns it back on.
     */
    private boolean mShowAddButton = true;

    private List<CostFileEntity> mPhotos = new ArrayList<>();
    /**
     * When true, every photo cell hides its delete icon.
     */
    private boolean hide;

    public GridImageAdapter(Context context, List<CostFileEntity> photos, boolean hide_del) {
        mContext = context;
        mPhotos = photos;
        this.hide = hide_del;
    }


    public void setShowAddButton(boolean showAddButton) {
        mShowAddButton = showAddButton;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Three photos with the add button give 4 cells, and position 3 is the add cell.
        return mShowAddButton ? mPhotos.size() + 1 : mPhotos.size();
    }

    @Override
    public CostFileEntity getItem(int position) {
        return mShowAddButton ? position == getCount() - 1 ? null : mPhotos.get(position) : mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types, one for photo cells (TYPE_NORMAL) and one for the add cell (TYPE_ADD).
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mShowAddButton && position == getCount() - 1 ? TYPE_ADD : TYPE_NORMAL;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused: each call builds a new cell of the right layout, so add and
        // photo cells never swap views.
        if (getItemViewType(position) == TYPE_ADD) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.workflow_item_add_image, parent, false);
            convertView.setBackgroundResource(R.color.white);
        } else {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.workflow_item_photo, parent, false);

            ImageView img = (ImageView) ViewHolderUtils.get(convertView, R.id.img);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img.getLayoutParams();
            // A left margin of 2 dp, converted to pixels for the current screen.
            layoutParams.leftMargin = DisplayUtil.dip2px(mContext, 2);

            ImageView del = (ImageView) ViewHolderUtils.get(convertView, R.id.img_del);
            Log.i("del", del.getVisibility() + "");
            final CostFileEntity uploadFile = getItem(position);
            // The listener reads this position back to know which photo to remove.
            del.setTag(position);
            del.setOnClickListener(onClickListener);

            if (!uploadFile.is_local()) {
                Log.i("photo_path", HttpAddress.GL_ADDRESS + uploadFile.getFile_path());
                BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS + uploadFile.getFile_path(), img,
                        BaseApplication.getImageOptions(R.drawable.default_error));
            } else {
                Log.i("photo_path", uploadFile.getFile_path());
                BaseApplication.getImageLoader().displayImage("file://" + uploadFile.getFile_path(), img,
                        BaseApplication.getImageOptions(R.drawable.default_error));
            }

            if (hide) {
                del.setVisibility(View.GONE);
            } else {
                del.setVisibility(View.VISIBLE);
            }
        }
        return convertView;

    }


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The tag holds an Integer that is unboxed to int, so remove(int) drops the photo at
            // that position rather than looking for an equal object.
            int position = (Integer) view.getTag();

            mPhotos.remove(position);

            // After a removal the add cell is shown whenever fewer than nine photos remain, even
            // none. With nine or more the flag keeps its value.
            if (mPhotos == null || mPhotos.size() == 0) {
                mShowAddButton = true;

            } else if (mPhotos.size() < 9) {
                mShowAddButton = true;

            }

            notifyDataSetChanged();

        }
    };


}
