/*
 * Connects SearchGroupActivity's annotated fields to the views in its content layout, and routes
 * clicks on the back, search and add buttons to its onClick. bind must run after the layout is
 * set, because every lookup here is required and fails with the quoted field description when the
 * id is absent. unbind clears each field that bind assigned, so the activity must not use these
 * views after that.
 */
package cn.com.pelrovio.projectk.act.group;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

public class SearchGroupActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.group.SearchGroupActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found in source, cast to the field's declared type and stored on target. The
   * description string only appears in the error raised when a lookup fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'mImgBack' and method 'onClick'");
    target.mImgBack = finder.castView(view, R.id.img_back, "field 'mImgBack'");
    // The back, search and add views share this pattern. A debouncing listener drops a rapid
    // second click until the main thread re-enables clicks, then passes the view to
    // target.onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_search, "field 'mEditSearch'");
    target.mEditSearch = finder.castView(view, R.id.edit_search, "field 'mEditSearch'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mBtnSearch' and method 'onClick'");
    target.mBtnSearch = finder.castView(view, R.id.btn_search, "field 'mBtnSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mImgAvatar'");
    target.mImgAvatar = finder.castView(view, R.id.img_avatar, "field 'mImgAvatar'");
    view = finder.findRequiredView(source, R.id.txt_group_name, "field 'mTxtGroupName'");
    target.mTxtGroupName = finder.castView(view, R.id.txt_group_name, "field 'mTxtGroupName'");
    view = finder.findRequiredView(source, R.id.txt_group_id, "field 'mTxtGroupId'");
    target.mTxtGroupId = finder.castView(view, R.id.txt_group_id, "field 'mTxtGroupId'");
    view = finder.findRequiredView(source, R.id.txt_creater, "field 'mTxtCreater'");
    target.mTxtCreater = finder.castView(view, R.id.txt_creater, "field 'mTxtCreater'");
    view = finder.findRequiredView(source, R.id.txt_auth, "field 'mTxtAuth'");
    target.mTxtAuth = finder.castView(view, R.id.txt_auth, "field 'mTxtAuth'");
    view = finder.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd' and method 'onClick'");
    target.mBtnAdd = finder.castView(view, R.id.btn_add, "field 'mBtnAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // mContentView and mProgressWrapper are declared as plain View, so the found view is stored
    // without a cast.
    view = finder.findRequiredView(source, R.id.contentview, "field 'mContentView'");
    target.mContentView = view;
    view = finder.findRequiredView(source, R.id.txt_tips, "field 'mTxtTips'");
    target.mTxtTips = finder.castView(view, R.id.txt_tips, "field 'mTxtTips'");
    view = finder.findRequiredView(source, R.id.progress_wrapper, "field 'mProgressWrapper'");
    target.mProgressWrapper = view;
  }

  /**
   * Nulls the same twelve fields that bind assigned. The click listeners stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.mImgBack = null;
    target.mEditSearch = null;
    target.mBtnSearch = null;
    target.mImgAvatar = null;
    target.mTxtGroupName = null;
    target.mTxtGroupId = null;
    target.mTxtCreater = null;
    target.mTxtAuth = null;
    target.mBtnAdd = null;
    target.mContentView = null;
    target.mTxtTips = null;
    target.mProgressWrapper = null;
  }
}
