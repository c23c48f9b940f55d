/*
 * Base list adapter that holds a data list with an optional footer slot and recycles row views
 * through a holder kept in each view's tag. Subclasses supply getItemView to build a row,
 * getViewHolder to wrap it and setData to fill it, and getView calls them in that order.
 * deleteCell shrinks a row to nothing, then removes its item, flags the holder so that view is not
 * reused, and refreshes the list. mListData is the caller's list reference, so removals change the
 * caller's list too.
 */
package cn.com.pelrovio.projectk.act.work_flow.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.Transformation;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mListData;
    protected int mScreenWidth;
    /**
     * Only getCount reads this: when it is set, one row is counted beyond the data.
     */
    protected View mFooterView;


    public CommonBaseAdapter(Context context, List<T> data) {
        Log.i("CommonBaseAdapter", this.getClass().getName());

        if (this.getClass().getName().contains("RecordAdapter")) {

        }

        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.mListData = data;
        // Screen width in pixels, read once at construction for subclasses that size their rows.
        mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;


    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position itself, so each row reports a type of its own.
        return position;

    }

    @Override
    public int getCount() {
        Log.i("mListData", mListData == null ? "null" : "" + mListData.size());
        // A footer adds one row: five items plus a footer gives 6, and a null list gives 0 or 1.
        if (mListData == null) {
            return mFooterView == null ? 0 : 1;
        } else {
            return mFooterView == null ? (mListData.size()) : (mListData.size() + 1);

        }

    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View mConvertView, ViewGroup parent) {
        View mView;
        CommonBaseAdapter.ViewHolder mViewHolder;
        // New rows are built and tagged with a fresh holder. Recycled rows keep their view unless
        // needInflate is set, which deleteCell does for a row it shrank and hid.
        if (mConvertView == null) {
            mView = getItemView();

            mViewHolder = getViewHolder(mView);
            mView.setTag(mViewHolder);
        } else {
            mViewHolder = (CommonBaseAdapter.ViewHolder) mConvertView.getTag();
            if (mViewHolder.needInflate) {
                mView = getItemView();
                mViewHolder = getViewHolder(mView);
                mView.setTag(mViewHolder);

            } else {
                mView = mConvertView;
            }

        }


        // Re-reads the tag so the holder always belongs to the returned view, whichever branch
        // ran, before setData fills it.
        mViewHolder = (CommonBaseAdapter.ViewHolder) mView.getTag();
        setData(mViewHolder, position);
        return mView;
    }

    /**
     * The item leaves the list only when the collapse ends, so index must still point at the same
     * item then, and v must carry a holder tag.
     */
    public void deleteCell(final View v, final int index) {


        final AnimationListener al = new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // The item is removed and the old view is flagged before the refresh, so the
                // refresh never reuses the collapsed view.
                mListData.remove(index);
                CommonBaseAdapter<T>.ViewHolder vh = (CommonBaseAdapter.ViewHolder) v.getTag();
                vh.needInflate = true;
                notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };

        collapse( v, al);
    }

    protected void collapse(final View v, AnimationListener al) {
        // Height is measured once before the animation, and each frame sets it to initialHeight
        // times (1 - t): 100 px at t = 0.25 gives 75 px.
        final int initialHeight = v.getMeasuredHeight();

        Animation anim = new Animation() {

            @Override
            protected void applyTransformation(float
                                                       interpolatedTime, Transformation t) {
                // On the last frame the view is hidden instead of being given height 0.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);

                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                // Reports a bounds change so the framework lays the view out again on every frame.
                return true;
            }
        };

        if (al != null) {
            anim.setAnimationListener(al);

        }
        anim.setDuration(300);
        v.startAnimation(anim);
    }

    protected abstract View getItemView();

    protected abstract ViewHolder getViewHolder(View mConvertView);

    protected abstract void setData(ViewHolder vh, int position);

    public abstract class ViewHolder {
        /**
         * Set by deleteCell once a row has collapsed, and tells getView to build a new view
         * instead of reusing this one.
         */
        boolean needInflate;

    }
}
