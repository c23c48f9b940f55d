/*
 * Connects each view field and click handler of PersonalCenterFragment to its inflated layout.
 * bind looks up every id in the source view and stores the view on the target, casting it when the
 * field's type is narrower than View. It also routes clicks on twelve of the views to the target's
 * single onClick method. unbind clears the same twenty-two fields so the fragment keeps no views
 * once its layout is gone. bind must run after inflation and before any field is read, and unbind
 * pairs with it when the view is destroyed.
 */
package cn.com.pelrovio.projectk.act.home;

import android.view.View;

import cn.com.xinnetapp.projectk.act.R;

/**
 * Generic over T so one binder serves PersonalCenterFragment and any subclass; it assigns the
 * fields directly, which works because they are package-private and this class is in the same
 * package.
 */
public class PersonalCenterFragment$$ViewBinder<T extends cn.com.pelrovio.projectk.act.home.PersonalCenterFragment> implements butterknife.ButterKnife.ViewBinder<T> {
	/**
	 * finder resolves ids against source, which is the inflated root view handed to
	 * ButterKnife.bind; the single local view variable is reused for every lookup.
	 */
	@Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// findRequiredView throws when the id is absent from the layout, so every id below must
		// exist in personal_center_layout or binding stops partway; the description string is used
		// only in that failure message.
		view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onClick'");
		// castView checks the found view against the field's type, CircleImageView here, and
		// throws on a mismatch instead of failing later with a ClassCastException.
		target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
		// The debouncing listener drops a repeat click that arrives before the previous one has
		// been dispatched, so a fast double tap starts one screen rather than two.
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					// All twelve listeners forward to the same onClick, which tells them apart by
					// the clicked view's id.
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.txt_member, "field 'txtMember'");
		target.txtMember = finder.castView(view, R.id.txt_member, "field 'txtMember'");
		view = finder.findRequiredView(source, R.id.txt_position, "field 'txtPosition'");
		target.txtPosition = finder.castView(view, R.id.txt_position, "field 'txtPosition'");
		view = finder.findRequiredView(source, R.id.photos, "field 'photos' and method 'onClick'");
		// Fields declared as plain View are assigned without castView because no narrowing is
		// needed.
		target.photos = view;
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.files, "field 'files' and method 'onClick'");
		target.files = view;
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.settings, "field 'settings' and method 'onClick'");
		target.settings = view;
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.curent_company_group_linearlayout, "field 'curent_company_group_linearlayout' and method 'onClick'");
		target.curent_company_group_linearlayout = finder.castView(view, R.id.curent_company_group_linearlayout, "field 'curent_company_group_linearlayout'");
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.employees_apply_for_linearlayout, "field 'employees_apply_for_linearlayout' and method 'onClick'");
		target.employees_apply_for_linearlayout = finder.castView(view, R.id.employees_apply_for_linearlayout, "field 'employees_apply_for_linearlayout'");
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		// circle_red is bound but gets no listener; only ids that appear in the fragment's
		// @OnClick list receive one.
		view = finder.findRequiredView(source, R.id.circle_red, "field 'circle_red'");
		target.circle_red = view;
		view = finder.findRequiredView(source, R.id.invite_colleagues_linearlayout, "field 'invite_colleagues_linearlayout' and method 'onClick'");
		target.invite_colleagues_linearlayout = finder.castView(view, R.id.invite_colleagues_linearlayout, "field 'invite_colleagues_linearlayout'");
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.integral_ranking_linearlayout, "field 'integral_ranking_linearlayout' and method 'onClick'");
		target.integral_ranking_linearlayout = finder.castView(view, R.id.integral_ranking_linearlayout, "field 'integral_ranking_linearlayout'");
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.integral_ranking_line_view, "field 'integral_ranking_line_view'");
		target.integral_ranking_line_view = view;
		view = finder.findRequiredView(source, R.id.curent_company_group_tv, "field 'curent_company_group_tv'");
		target.curent_company_group_tv = finder.castView(view, R.id.curent_company_group_tv, "field 'curent_company_group_tv'");
		view = finder.findRequiredView(source, R.id.invite_colleagues_bottom_line, "field 'invite_colleagues_bottom_line'");
		target.invite_colleagues_bottom_line = view;
		view = finder.findRequiredView(source, R.id.group_crm, "field 'mGroupCrm'");
		target.mGroupCrm = view;
		view = finder.findRequiredView(source, R.id.group_crm_divider, "field 'mGroupCrmDivider'");
		target.mGroupCrmDivider = view;
		view = finder.findRequiredView(source, R.id.contacts, "field 'contacts' and method 'onClick'");
		target.contacts = view;
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.company_contacts_linearlayout, "field 'company_contacts_linearlayout' and method 'onClick'");
		target.company_contacts_linearlayout = view;
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.external_contacts_linearlayout, "field 'external_contacts_linearlayout' and method 'onClick'");
		target.external_contacts_linearlayout = view;
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.mydepart_contacts_linearlayout, "field 'mydepart_contacts_linearlayout' and method 'onClick'");
		target.mydepart_contacts_linearlayout = view;
		view.setOnClickListener(
			new butterknife.internal.DebouncingOnClickListener() {
				@Override public void doClick(
					android.view.View p0
				) {
					target.onClick(p0);
				}
			});
		view = finder.findRequiredView(source, R.id.contact_crm_layout, "field 'contact_crm_layout'");
		target.contact_crm_layout = view;
		view = finder.findRequiredView(source, R.id.phone_file_layout, "field 'phone_file_layout'");
		target.phone_file_layout = view;
	}

	/**
	 * Nulls exactly the twenty-two fields that bind set, so any fragment code that reads them
	 * afterwards gets a NullPointerException until the next bind.
	 */
	@Override public void unbind(T target) {
		target.imgAvatar = null;
		target.txtMember = null;
		target.txtPosition = null;
		target.photos = null;
		target.files = null;
		target.settings = null;
		target.curent_company_group_linearlayout = null;
		target.employees_apply_for_linearlayout = null;
		target.circle_red = null;
		target.invite_colleagues_linearlayout = null;
		target.integral_ranking_linearlayout = null;
		target.integral_ranking_line_view = null;
		target.curent_company_group_tv = null;
		target.invite_colleagues_bottom_line = null;
		target.mGroupCrm = null;
		target.mGroupCrmDivider = null;
		target.contacts = null;
		target.company_contacts_linearlayout = null;
		target.external_contacts_linearlayout = null;
		target.mydepart_contacts_linearlayout = null;
		target.contact_crm_layout = null;
		target.phone_file_layout = null;
	}
}
