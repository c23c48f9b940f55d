/*
 * Stand-in for com.handmark.pulltorefresh.library.LoadingLayoutProxy (Android-PullToRefresh, not served by Maven
 * Central): own code written from the app's calls. Passes label and icon settings on to the header and/or footer
 * of a pull-to-refresh view.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class LoadingLayoutProxy {

    private final List<LoadingLayout> mLayouts = new ArrayList<LoadingLayout>();

    LoadingLayoutProxy() {
    }

    void addLayout(LoadingLayout layout) {
        if (layout != null) {
            mLayouts.add(layout);
        }
    }

    public void setLastUpdatedLabel(CharSequence label) {
        for (LoadingLayout layout : mLayouts) {
            layout.setLastUpdatedLabel(label);
        }
    }

    public void setLoadingDrawable(Drawable drawable) {
        for (LoadingLayout layout : mLayouts) {
            layout.setLoadingDrawable(drawable);
        }
    }

    public void setPullLabel(CharSequence label) {
        for (LoadingLayout layout : mLayouts) {
            layout.setPullLabel(label);
        }
    }

    public void setRefreshingLabel(CharSequence label) {
        for (LoadingLayout layout : mLayouts) {
            layout.setRefreshingLabel(label);
        }
    }

    public void setReleaseLabel(CharSequence label) {
        for (LoadingLayout layout : mLayouts) {
            layout.setReleaseLabel(label);
        }
    }
}
