/*
 * Binds the views of CalledDetailActivity's layout to its fields and routes the clicks of five
 * further views to its click method. bind looks up each view by id in source, casts it to the
 * field's type and assigns it, then attaches a debouncing listener to each clickable view. unbind
 * only nulls the six view fields; the click listeners stay on their views.
 */
package cn.com.pelrovio.projectk.act.callstation;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.crm.homepage.TitleView;
import cn.com.xinnetapp.projectk.act.R;

import com.amap.api.maps.MapView;

public class CalledDetailActivity$$ViewBinder<T extends cn.com.pelrovio.projectk.act.callstation.CalledDetailActivity> implements ButterKnife.ViewBinder<T>{

	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		
		// One local is reused for every lookup; each value is used only before the next
		// findRequiredView call replaces it.
		View view = null;

		// findRequiredView fails if the id is missing from source, and the quoted description
		// names the field in that error; castView then checks the view against the field's
		// declared type.
		view = (View) finder.findRequiredView(source, R.id.titleView, "field 'titleView'");
		target.titleView = (TitleView) finder.castView(view, R.id.titleView, "field 'titleView'");
		
		view = (View) finder.findRequiredView(source, R.id.top_layout, "field 'top_layout'");
		target.top_layout = (FrameLayout) finder.castView(view, R.id.top_layout, "field 'top_layout'");
		
		view = (View) finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
		target.viewPager = (ViewPager) finder.castView(view, R.id.viewPager, "field 'viewPager'");

		view = (View) finder.findRequiredView(source, R.id.zd_upload_layout, "field 'zd_upload_layout'");
		target.zd_upload_layout = (LinearLayout) finder.castView(view, R.id.zd_upload_layout, "field 'zd_upload_layout'");

		view = (View) finder.findRequiredView(source, R.id.bd_upload_layout, "field 'bd_upload_layout'");
		target.bd_upload_layout = (LinearLayout) finder.castView(view, R.id.bd_upload_layout, "field 'bd_upload_layout'");

		view = (View) finder.findRequiredView(source, R.id.mapView, "field 'mapView'");
		target.mapView = (MapView) finder.castView(view, R.id.mapView, "field 'mapView'");
		
		
		
		
		// The five ids share the single target.click(View) handler, which tells them apart by view
		// id.
		view = (View) finder.findRequiredView(source, R.id.left_arrow_iv, "method 'click'");
		// DebouncingOnClickListener filters out rapid repeated clicks, so a quick double tap
		// triggers click only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		
		view = (View) finder.findRequiredView(source, R.id.right_arrow_iv, "method 'click'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		
		view = (View) finder.findRequiredView(source, R.id.ljsc_tv, "method 'click'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		
		view = (View) finder.findRequiredView(source, R.id.ljgt_tv, "method 'click'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});
		
		view = (View) finder.findRequiredView(source, R.id.zdsc_tv, "method 'click'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.click(p0);
			}
		});

	}

	@Override
	public void unbind(T target) {
		
		// Nulling the fields lets the views be released after unbind; any use of these fields
		// afterwards sees null.
		target.titleView = null;
		target.top_layout = null;
		target.viewPager = null;
		target.zd_upload_layout = null;
		target.bd_upload_layout = null;
		target.mapView = null;
	}

}
