/*
 * Connects a PersonalCenterCrmFgm to the views of its inflated layout, and later disconnects it.
 * bind looks up each required view id in the given source, casts it to the type of the matching
 * fragment field and stores it there. Thirteen of those views also get a debouncing click listener
 * that forwards to the fragment's single onClick(View) dispatcher. unbind clears the same 27
 * fields. The fragment triggers bind through ButterKnife.bind in onCreateView before it touches
 * any field, and triggers unbind through ButterKnife.unbind in onDestroyView.
 */
package cn.com.pelrovio.projectk.act.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.xinnetapp.projectk.act.R;

/**
 * The type parameter accepts the fragment or any subclass of it. It writes the fragment's fields
 * directly, which is why those fields are package-private and this class shares their package.
 */
public class PersonalCenterCrmFgm$$ViewBinder<T extends PersonalCenterCrmFgm> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view that the fragment passes to ButterKnife.bind, and finder performs the
   * lookups inside it. If an id is missing, findRequiredView throws and includes the description
   * string in the message. Fields assigned before that id stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the click method. It appears only in the error text
    // when the view is absent, and has no effect on binding.
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'imgAvatar' and method 'onClick'");
    // castView casts to the declared field type, here CircleImageView. If the layout puts a
    // different view class under this id, castView fails and reports the given description.
    target.imgAvatar = finder.castView(view, R.id.img_avatar, "field 'imgAvatar'");
    // A debouncing listener ignores further clicks on any debouncing listener until the main
    // thread re-enables them. A fast double tap therefore starts only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // target is final so that the anonymous listener can capture it. p0 is the clicked view,
        // and the fragment's onClick switches on its id.
        target.onClick(p0);
      }
    });
    // Descriptions without "and method" get no listener. These views are only filled with text or
    // have their visibility toggled by the fragment.
    view = finder.findRequiredView(source, R.id.txt_member, "field 'txtMember'");
    target.txtMember = finder.castView(view, R.id.txt_member, "field 'txtMember'");
    view = finder.findRequiredView(source, R.id.txt_position, "field 'txtPosition'");
    target.txtPosition = finder.castView(view, R.id.txt_position, "field 'txtPosition'");
    view = finder.findRequiredView(source, R.id.curent_company_group_show, "field 'curentCompanyGroupShow'");
    target.curentCompanyGroupShow = finder.castView(view, R.id.curent_company_group_show, "field 'curentCompanyGroupShow'");
    view = finder.findRequiredView(source, R.id.curent_company_group_tv, "field 'curentCompanyGroupTv'");
    target.curentCompanyGroupTv = finder.castView(view, R.id.curent_company_group_tv, "field 'curentCompanyGroupTv'");
    view = finder.findRequiredView(source, R.id.curent_company_group_right, "field 'curentCompanyGroupRight'");
    target.curentCompanyGroupRight = finder.castView(view, R.id.curent_company_group_right, "field 'curentCompanyGroupRight'");
    // This listener fires only while the row is enabled. initData disables the row for users who
    // are not admins, so their taps never reach onClick.
    view = finder.findRequiredView(source, R.id.curent_company_group_linearlayout, "field 'curentCompanyGroupLinearlayout' and method 'onClick'");
    target.curentCompanyGroupLinearlayout = finder.castView(view, R.id.curent_company_group_linearlayout, "field 'curentCompanyGroupLinearlayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contacts, "field 'contacts' and method 'onClick'");
    target.contacts = finder.castView(view, R.id.contacts, "field 'contacts'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.contacts_mydepartment_circle_tv, "field 'contactsMydepartmentCircleTv'");
    target.contactsMydepartmentCircleTv = finder.castView(view, R.id.contacts_mydepartment_circle_tv, "field 'contactsMydepartmentCircleTv'");
    view = finder.findRequiredView(source, R.id.company_contacts_tv, "field 'companyContactsTv'");
    target.companyContactsTv = finder.castView(view, R.id.company_contacts_tv, "field 'companyContactsTv'");
    view = finder.findRequiredView(source, R.id.company_contacts_linearlayout, "field 'companyContactsLinearlayout' and method 'onClick'");
    target.companyContactsLinearlayout = finder.castView(view, R.id.company_contacts_linearlayout, "field 'companyContactsLinearlayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mydepart_contacts_circle_tv, "field 'mydepartContactsCircleTv'");
    target.mydepartContactsCircleTv = finder.castView(view, R.id.mydepart_contacts_circle_tv, "field 'mydepartContactsCircleTv'");
    view = finder.findRequiredView(source, R.id.mydepart_contacts_tv, "field 'mydepartContactsTv'");
    target.mydepartContactsTv = finder.castView(view, R.id.mydepart_contacts_tv, "field 'mydepartContactsTv'");
    view = finder.findRequiredView(source, R.id.mydepart_contacts_linearlayout, "field 'mydepartContactsLinearlayout' and method 'onClick'");
    target.mydepartContactsLinearlayout = finder.castView(view, R.id.mydepart_contacts_linearlayout, "field 'mydepartContactsLinearlayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // These two fields get no listener because the fragment only shows or hides them in initData.
    view = finder.findRequiredView(source, R.id.contact_crm_layout, "field 'contact_crm_layout'");
    target.contact_crm_layout = finder.castView(view, R.id.contact_crm_layout, "field 'contact_crm_layout'");
    view = finder.findRequiredView(source, R.id.group_crm_divider, "field 'group_crm_divider'");
    target.group_crm_divider = finder.castView(view, R.id.group_crm_divider, "field 'group_crm_divider'");
    view = finder.findRequiredView(source, R.id.settings, "field 'settings' and method 'onClick'");
    target.settings = finder.castView(view, R.id.settings, "field 'settings'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_account, "field 'txtAccount' and method 'onClick'");
    target.txtAccount = finder.castView(view, R.id.txt_account, "field 'txtAccount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // Both push wrappers are RelativeLayout fields. Each one forwards its taps to onClick, which
    // opens a separate settings screen for each.
    view = finder.findRequiredView(source, R.id.switch_push_wrapper, "field 'switchPushWrapper' and method 'onClick'");
    target.switchPushWrapper = finder.castView(view, R.id.switch_push_wrapper, "field 'switchPushWrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.switch_push_quithour_wrapper, "field 'switchPushQuithourWrapper' and method 'onClick'");
    target.switchPushQuithourWrapper = finder.castView(view, R.id.switch_push_quithour_wrapper, "field 'switchPushQuithourWrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The cache size label is display-only. Taps are taken by cacheWrapper, bound next.
    view = finder.findRequiredView(source, R.id.txt_cache, "field 'txtCache'");
    target.txtCache = finder.castView(view, R.id.txt_cache, "field 'txtCache'");
    view = finder.findRequiredView(source, R.id.cache_wrapper, "field 'cacheWrapper' and method 'onClick'");
    target.cacheWrapper = finder.castView(view, R.id.cache_wrapper, "field 'cacheWrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_feedback, "field 'txtFeedback' and method 'onClick'");
    target.txtFeedback = finder.castView(view, R.id.txt_feedback, "field 'txtFeedback'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_about, "field 'txtAbout' and method 'onClick'");
    target.txtAbout = finder.castView(view, R.id.txt_about, "field 'txtAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // btn_exit must be a Button in the layout for castView to succeed. Its click starts the logout
    // branch in onClick.
    view = finder.findRequiredView(source, R.id.btn_exit, "field 'btnExit' and method 'onClick'");
    target.btnExit = finder.castView(view, R.id.btn_exit, "field 'btnExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_layout, "field 'settingLayout'");
    target.settingLayout = finder.castView(view, R.id.setting_layout, "field 'settingLayout'");
    // This view is bound last, although the fragment declares it earlier. Each lookup is
    // independent, so the order has no effect.
    view = finder.findRequiredView(source, R.id.curent_company_group_right_img, "field 'curent_company_group_right_img'");
    target.curent_company_group_right_img = finder.castView(view, R.id.curent_company_group_right_img, "field 'curent_company_group_right_img'");
  }

  /**
   * Nulls all 27 fields that bind assigned, so the fragment holds no views after its view is
   * destroyed. Listeners attached in bind are not removed here; they stay on the old views.
   */
  @Override public void unbind(T target) {
    target.imgAvatar = null;
    target.txtMember = null;
    target.txtPosition = null;
    target.curentCompanyGroupShow = null;
    target.curentCompanyGroupTv = null;
    target.curentCompanyGroupRight = null;
    target.curentCompanyGroupLinearlayout = null;
    target.contacts = null;
    target.contactsMydepartmentCircleTv = null;
    target.companyContactsTv = null;
    target.companyContactsLinearlayout = null;
    target.mydepartContactsCircleTv = null;
    target.mydepartContactsTv = null;
    target.mydepartContactsLinearlayout = null;
    target.contact_crm_layout = null;
    target.group_crm_divider = null;
    target.settings = null;
    target.txtAccount = null;
    target.switchPushWrapper = null;
    target.switchPushQuithourWrapper = null;
    target.txtCache = null;
    target.cacheWrapper = null;
    target.txtFeedback = null;
    target.txtAbout = null;
    target.btnExit = null;
    target.settingLayout = null;
    target.curent_company_group_right_img = null;
  }
}
