/*
 * Dialog fragment with a pull-to-refresh grid for choosing a question. onViewCreated creates a
 * fresh AQuery, looks up the grid in the inflated view, blanks every loading label and the loading
 * image, and then attaches an item-click listener. The grid lookup must come first, because the
 * later two steps use mPlugLayout.
 */
package cn.com.pelrovio.projectk.act.test;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * 答题主页题目选择
 */
public class TestTopicSelectionDialog extends DialogFragment {

    private View mRootView;
    private PullToRefreshGridView mPlugLayout;

    AQuery mAq;

    /**
     * The values passed here are replaced once the view is built: onCreateView sets mRootView,
     * initWidget sets mPlugLayout and onViewCreated sets mAq.
     */
    public TestTopicSelectionDialog(View mRootView, PullToRefreshGridView mPlugLayout, AQuery mAq) {
        this.mRootView = mRootView;
        this.mPlugLayout = mPlugLayout;
        this.mAq = mAq;
    }

    /**
     * The platform recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public TestTopicSelectionDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the shortcut_dialog theme with the normal dialog style.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.shortcut_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.test_topicselecttion_dialog, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAq = new AQuery(getActivity());
        initWidget();
        setLoadingLayout();
        initListener();
    }

    private void initWidget() {
        mPlugLayout = (PullToRefreshGridView) mRootView.findViewById(R.id.test_plug_gridview);
    }

    private void initListener() {
        mPlugLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    /**
     * 设置加载布局显示状态
     */
    private void setLoadingLayout() {
        // The cast assumes the grid's proxy is a LoadingLayoutProxy.
        LoadingLayoutProxy loadingLayoutProxy = (LoadingLayoutProxy) mPlugLayout.getLoadingLayoutProxy();
        // Empty labels mean no text is shown while pulling, releasing or refreshing.
        loadingLayoutProxy.setPullLabel("");
        loadingLayoutProxy.setLastUpdatedLabel("");
        loadingLayoutProxy.setRefreshingLabel("");
        loadingLayoutProxy.setReleaseLabel("");
        // A null drawable removes the loading image as well.
        mPlugLayout.getLoadingLayoutProxy().setLoadingDrawable(null);
    }
}
