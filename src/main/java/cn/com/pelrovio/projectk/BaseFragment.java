package cn.com.pelrovio.projectk;

import android.support.v4.app.Fragment;

/**
 * A fragment that loads its data lazily: lazyLoad runs each time the fragment becomes visible to
 * the user; isVisible tells whether it is.
 */
public abstract class BaseFragment extends Fragment {

    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
