/*
 * Part of the stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by Maven Central):
 * own code. The header/footer row of a pull-to-refresh view: an optional icon, a state label and a "last updated"
 * line.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class LoadingLayout extends LinearLayout {

    private final ImageView mIcon;
    private final TextView mLabel;
    private final TextView mSubLabel;
    private CharSequence mPullLabel;
    private CharSequence mReleaseLabel;
    private CharSequence mRefreshingLabel;

    LoadingLayout(Context context, boolean start) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mIcon = new ImageView(context);
        mIcon.setVisibility(GONE);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        mLabel = new TextView(context);
        mSubLabel = new TextView(context);
        mSubLabel.setVisibility(GONE);
        texts.addView(mLabel);
        texts.addView(mSubLabel);
        addView(texts, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // These labels are fixed texts chosen by the start flag. Android-PullToRefresh reads its
        // labels from its string resources instead.
        mPullLabel = start ? "下拉刷新" : "上拉加载更多";
        mReleaseLabel = start ? "松开刷新" : "松开加载";
        mRefreshingLabel = "正在加载...";
        pullToRefresh();
    }

    void pullToRefresh() {
        mLabel.setText(mPullLabel);
    }

    void releaseToRefresh() {
        mLabel.setText(mReleaseLabel);
    }

    /**
     * Only the label changes here. In Android-PullToRefresh the loading icon is also animated
     * while the view is pulled and refreshed.
     */
    void refreshing() {
        mLabel.setText(mRefreshingLabel);
    }

    void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        mSubLabel.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    void setLoadingDrawable(Drawable drawable) {
        mIcon.setImageDrawable(drawable);
        mIcon.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    void setPullLabel(CharSequence label) {
        mPullLabel = label;
    }

    void setRefreshingLabel(CharSequence label) {
        mRefreshingLabel = label;
    }

    void setReleaseLabel(CharSequence label) {
        mReleaseLabel = label;
    }
}
