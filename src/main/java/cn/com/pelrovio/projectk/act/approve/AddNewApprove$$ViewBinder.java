/*
 * Connects the views of an AddNewApprove screen to its fields. bind looks up each required view by
 * id in source through the Finder, casts it to the field's declared type, and stores it on the
 * target. The text passed with each lookup names the field in the error raised when a view is
 * missing or of the wrong type. unbind sets the same seven fields back to null so the target stops
 * holding the views.
 */
package cn.com.pelrovio.projectk.act.approve;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class AddNewApprove$$ViewBinder<T extends AddNewApprove> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_title, "field 'et_title'");
        target.et_title = finder.castView(view, R.id.et_title, "field 'et_title'");
        view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
        target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
        view = finder.findRequiredView(source, R.id.tv_select_people, "field 'tv_select_people'");
        target.tv_select_people = finder.castView(view, R.id.tv_select_people, "field 'tv_select_people'");
        // select_people and line are declared as plain View, so they are stored without a cast.
        view = finder.findRequiredView(source, R.id.select_people, "field 'select_people'");
        target.select_people = view;
        view = finder.findRequiredView(source, R.id.rl_addFiles, "field 'rl_addFiles'");
        target.rl_addFiles = finder.castView(view, R.id.rl_addFiles, "field 'rl_addFiles'");
        view = finder.findRequiredView(source, R.id.listview, "field 'listview'");
        target.listview = finder.castView(view, R.id.listview, "field 'listview'");
        view = finder.findRequiredView(source, R.id.line, "field 'line'");
        target.line = view;
    }

    @Override
    public void unbind(T target) {
        target.et_title = null;
        target.et_content = null;
        target.tv_select_people = null;
        target.select_people = null;
        target.rl_addFiles = null;
        target.listview = null;
        target.line = null;
    }
}
