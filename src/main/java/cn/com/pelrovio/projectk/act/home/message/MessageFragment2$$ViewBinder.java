package cn.com.pelrovio.projectk.act.home.message;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.pubv.menulistview.SwipeMenuListView;
import cn.com.xinnetapp.projectk.act.R;

import com.viewpagerindicator.CirclePageIndicator;

public class MessageFragment2$$ViewBinder<T extends MessageFragment2> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar' and method 'onClick'");
    target.mImgAvatar = (CircleImageView) finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_username, "field 'mTxtUsername'");
    target.mTxtUsername = (TextView) finder.castView(view, R.id.txt_username, "field 'mTxtUsername'");
    view = finder.findRequiredView(source, R.id.btn_right, "field 'mBtnRight' and method 'onClick'");
    target.mBtnRight = (ImageButton) finder.castView(view, R.id.btn_right, "field 'mBtnRight'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onClick'");
    target.mBtnSearch = (ImageButton) finder.castView(view, R.id.btn_search, "field 'mBtnSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = (SwipeMenuListView) finder.castView(view, R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.nodata_wrapper, "field 'mNoDataView'");
    target.mNoDataView = view;
    view = finder.findRequiredView(source, R.id.wifi_wrapper, "field 'mWifiWrapper'");
    target.mWifiWrapper = view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.indicator, "field 'indicator'");
    target.indicator = (CirclePageIndicator) finder.castView(view, R.id.indicator, "field 'indicator'");
    view = finder.findRequiredView(source, R.id.top_wrapper, "field 'top_wrapper'");
    target.top_wrapper = (FrameLayout) finder.castView(view, R.id.top_wrapper, "field 'top_wrapper'");
    view = finder.findRequiredView(source, R.id.line_view, "field 'line_view'");
    target.line_view = view;
    view = finder.findRequiredView(source, R.id.scrollview, "field 'scrollview'");
    target.scrollview = (ScrollView) finder.castView(view, R.id.scrollview, "field 'scrollview'");
  }

  @Override public void unbind(T target) {
    target.mImgAvatar = null;
    target.mTxtUsername = null;
    target.mBtnRight = null;
    target.mBtnSearch = null;
    target.mListview = null;
    target.mNoDataView = null;
    target.mWifiWrapper = null;
    target.pager = null;
    target.indicator = null;
    target.top_wrapper = null;
    target.line_view = null;
    target.scrollview = null;
  }
}
