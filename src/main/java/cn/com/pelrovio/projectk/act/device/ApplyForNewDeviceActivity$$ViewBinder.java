/*
 * Connects the activity's three bound fields to the views in its layout for ButterKnife: bind
 * finds each view by resource id and casts it to the field's type, and unbind sets the same three
 * fields back to null.
 */
package cn.com.pelrovio.projectk.act.device;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.home.myfile.NoScrollListview;
import cn.com.xinnetapp.projectk.act.R;

public class ApplyForNewDeviceActivity$$ViewBinder<T extends ApplyForNewDeviceActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView does not hand back null; a layout without this id fails here, and the
        // quoted field name appears in the error, so layout ids and these fields must change
        // together.
        view = (View) finder.findRequiredView(source, R.id.add_new_listView, "field 'add_new_listView'");
        target.add_new_listView = (NoScrollListview) finder.castView(view, R.id.add_new_listView, "field 'add_new_listView'");
        view = (View) finder.findRequiredView(source, R.id.device_add, "field 'device_add'");
        target.device_add = (RelativeLayout) finder.castView(view, R.id.device_add, "field 'device_add'");
        view = (View) finder.findRequiredView(source, R.id.device_instrustion, "field 'device_instrustion'");
        target.device_instrustion = (EditText) finder.castView(view, R.id.device_instrustion, "field 'device_instrustion'");
    }

    @Override
    public void unbind(T target) {
        target.add_new_listView = null;
        target.device_add = null;
        target.device_instrustion = null;
    }
}
