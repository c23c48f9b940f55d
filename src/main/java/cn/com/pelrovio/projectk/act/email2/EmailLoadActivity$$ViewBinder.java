/*
 * Binds the required `email_home_title_right` view of an `EmailLoadActivity` as an ImageButton,
 * failing when the view is absent or of another type, and unbind clears that field again.
 */
package cn.com.pelrovio.projectk.act.email2;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

public class EmailLoadActivity$$ViewBinder<T extends EmailLoadActivity> implements ButterKnife.ViewBinder<T> {

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		//邮件添加按钮
		view = (View) finder.findRequiredView(source, R.id.email_home_title_right, "field 'email_home_title_right'");
		target.email_home_title_right = (ImageButton) finder.castView(view, R.id.email_home_title_right, "field 'email_home_title_right'");
	}
	
    @Override 
    public void unbind(T target) {
    	target.email_home_title_right = null;
    }

}
