/*
 * Binds ImageCheckActivity's image view: bind looks up the required view by id, casts it and
 * stores it in mImageview, and unbind sets that field back to null.
 */
package cn.com.pelrovio.projectk.act.im;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class ImageCheckActivity$$ViewBinder<T extends ImageCheckActivity> implements ButterKnife.ViewBinder<T> {
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field if the layout has no view
        // with this id.
        view = finder.findRequiredView(source, R.id.imageview, "field 'mImageview'");
        target.mImageview = finder.castView(view, R.id.imageview, "field 'mImageview'");
    }

    public void unbind(T target) {
        target.mImageview = null;
    }
}
