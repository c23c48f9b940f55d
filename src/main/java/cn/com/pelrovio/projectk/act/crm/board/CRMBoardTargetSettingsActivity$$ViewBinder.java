/*
 * Connects CRMBoardTargetSettingsActivity's view fields to the views in its layout and sends their
 * clicks to the activity's single onClick(View) handler. bind first lets the FrameActivity binder
 * fill the inherited fields. It then looks up each view by id, casts it to the field's declared
 * type and stores it on the target, and gives each clickable view a debouncing listener. unbind
 * nulls every field that bind assigned, after the base binder has cleared its own. The activity
 * can only use these fields after bind has run, since they stay null until then.
 */
package cn.com.pelrovio.projectk.act.crm.board;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity$$ViewBinder;
import cn.com.xinnetapp.projectk.act.R;

/**
 * T is bounded by the activity so the binder can assign the activity's package-private fields
 * directly and call its onClick.
 */
public class CRMBoardTargetSettingsActivity$$ViewBinder<T extends CRMBoardTargetSettingsActivity> extends FrameActivity$$ViewBinder<T> {
  /**
   * finder abstracts how views are found in source, which is the activity here, and target
   * receives them. Every lookup is findRequiredView, so a layout that lacks any of these ids makes
   * binding fail with an error that quotes the description string, instead of leaving a field
   * null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Runs first so the fields and listeners declared for FrameActivity are bound before this
    // class's own ones.
    super.bind(finder, target, source);

    // Reused for every lookup, because each found view is only needed until it has been cast,
    // stored and, where clickable, given a listener.
    View view;
    // The progress wrapper field is a plain View, so the found view is stored without a cast.
    view = finder.findRequiredView(source, R.id.progressbar_wrapper, "field 'mProgressWrapper'");
    target.mProgressWrapper = view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'imgBack'");
    // castView checks the found view against the field's declared type, here ImageView; a layout
    // view of another type makes binding fail with this description in the message.
    target.imgBack = finder.castView(view, R.id.img_back, "field 'imgBack'");
    view = finder.findRequiredView(source, R.id.txt_primary, "field 'txtPrimary'");
    target.txtPrimary = finder.castView(view, R.id.txt_primary, "field 'txtPrimary'");
    view = finder.findRequiredView(source, R.id.img_right1, "field 'imgRight1'");
    target.imgRight1 = finder.castView(view, R.id.img_right1, "field 'imgRight1'");
    view = finder.findRequiredView(source, R.id.img_right2, "field 'imgRight2'");
    target.imgRight2 = finder.castView(view, R.id.img_right2, "field 'imgRight2'");
    // The description names both the field and the click method, so a missing view is reported for
    // both uses.
    view = finder.findRequiredView(source, R.id.txt_year, "field 'txtYear' and method 'onClick'");
    target.txtYear = finder.castView(view, R.id.txt_year, "field 'txtYear'");
    // DebouncingOnClickListener ignores further clicks on any debouncing listener until a
    // re-enable it posts to the main thread has run, so a quick double tap calls onClick once.
    // Every clickable view here forwards to the same target.onClick, which tells them apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is the final bind parameter captured by the listener, so clicks keep going to the
        // activity this binder was run for.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_title_total_target, "field 'txtTitleTotalTarget' and method 'onClick'");
    target.txtTitleTotalTarget = finder.castView(view, R.id.txt_title_total_target, "field 'txtTitleTotalTarget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_total_target, "field 'txtTotalTarget' and method 'onClick'");
    target.txtTotalTarget = finder.castView(view, R.id.txt_total_target, "field 'txtTotalTarget'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The average button is stored and clickable; its click splits the total across quarters in
    // the activity.
    view = finder.findRequiredView(source, R.id.btn_avarage, "field 'btnAvarage' and method 'onClick'");
    target.btnAvarage = finder.castView(view, R.id.btn_avarage, "field 'btnAvarage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the view is stored here; the activity reads and writes its amount as text.
    view = finder.findRequiredView(source, R.id.txt_season_1_target, "field 'txtSeason1Target'");
    target.txtSeason1Target = finder.castView(view, R.id.txt_season_1_target, "field 'txtSeason1Target'");
    // Quarter wrappers are both stored and clickable; a click opens the amount dialog for that
    // quarter.
    view = finder.findRequiredView(source, R.id.season_1_wrapper, "field 'season1Wrapper' and method 'onClick'");
    target.season1Wrapper = finder.castView(view, R.id.season_1_wrapper, "field 'season1Wrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_month_1, "field 'txtMonth1'");
    target.txtMonth1 = finder.castView(view, R.id.txt_month_1, "field 'txtMonth1'");
    view = finder.findRequiredView(source, R.id.txt_month_1_target, "field 'txtMonth1Target'");
    target.txtMonth1Target = finder.castView(view, R.id.txt_month_1_target, "field 'txtMonth1Target'");
    // Month wrappers with a field are bound here together with their listener; the click opens the
    // dialog for that month.
    view = finder.findRequiredView(source, R.id.month_1_wrapper, "field 'month1Wrapper' and method 'onClick'");
    target.month1Wrapper = finder.castView(view, R.id.month_1_wrapper, "field 'month1Wrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_month_2, "field 'txtMonth2'");
    target.txtMonth2 = finder.castView(view, R.id.txt_month_2, "field 'txtMonth2'");
    view = finder.findRequiredView(source, R.id.txt_month_2_target, "field 'txtMonth2Target'");
    target.txtMonth2Target = finder.castView(view, R.id.txt_month_2_target, "field 'txtMonth2Target'");
    view = finder.findRequiredView(source, R.id.month_2_wrapper, "field 'month2Wrapper' and method 'onClick'");
    target.month2Wrapper = finder.castView(view, R.id.month_2_wrapper, "field 'month2Wrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_month_3, "field 'txtMonth3'");
    target.txtMonth3 = finder.castView(view, R.id.txt_month_3, "field 'txtMonth3'");
    view = finder.findRequiredView(source, R.id.txt_month_3_target, "field 'txtMonth3Target'");
    target.txtMonth3Target = finder.castView(view, R.id.txt_month_3_target, "field 'txtMonth3Target'");
    view = finder.findRequiredView(source, R.id.month_3_wrapper, "field 'month3Wrapper' and method 'onClick'");
    target.month3Wrapper = finder.castView(view, R.id.month_3_wrapper, "field 'month3Wrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_season_2_target, "field 'txtSeason2Target'");
    target.txtSeason2Target = finder.castView(view, R.id.txt_season_2_target, "field 'txtSeason2Target'");
    view = finder.findRequiredView(source, R.id.season_2_wrapper, "field 'season2Wrapper' and method 'onClick'");
    target.season2Wrapper = finder.castView(view, R.id.season_2_wrapper, "field 'season2Wrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Month 4 gets its label and amount fields here, but its wrapper is only looked up near the
    // end, where it receives a listener without a field.
    view = finder.findRequiredView(source, R.id.txt_month_4, "field 'txtMonth4'");
    target.txtMonth4 = finder.castView(view, R.id.txt_month_4, "field 'txtMonth4'");
    view = finder.findRequiredView(source, R.id.txt_month_4_target, "field 'txtMonth4Target'");
    target.txtMonth4Target = finder.castView(view, R.id.txt_month_4_target, "field 'txtMonth4Target'");
    view = finder.findRequiredView(source, R.id.txt_month_5, "field 'txtMonth5'");
    target.txtMonth5 = finder.castView(view, R.id.txt_month_5, "field 'txtMonth5'");
    view = finder.findRequiredView(source, R.id.txt_month_5_target, "field 'txtMonth5Target'");
    target.txtMonth5Target = finder.castView(view, R.id.txt_month_5_target, "field 'txtMonth5Target'");
    view = finder.findRequiredView(source, R.id.month_5_wrapper, "field 'month5Wrapper' and method 'onClick'");
    target.month5Wrapper = finder.castView(view, R.id.month_5_wrapper, "field 'month5Wrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_month_6, "field 'txtMonth6'");
    target.txtMonth6 = finder.castView(view, R.id.txt_month_6, "field 'txtMonth6'");
    view = finder.findRequiredView(source, R.id.txt_month_6_target, "field 'txtMonth6Target'");
    target.txtMonth6Target = finder.castView(view, R.id.txt_month_6_target, "field 'txtMonth6Target'");
    // The cast target is the activity's declared type for season3Wrapper, TextView, not the
    // LinearLayout used for the other quarter wrappers, so the layout view with this id must be a
    // TextView or a subclass.
    view = finder.findRequiredView(source, R.id.season_3_wrapper, "field 'season3Wrapper' and method 'onClick'");
    target.season3Wrapper = finder.castView(view, R.id.season_3_wrapper, "field 'season3Wrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_season_3_target, "field 'txtSeason3Target'");
    target.txtSeason3Target = finder.castView(view, R.id.txt_season_3_target, "field 'txtSeason3Target'");
    view = finder.findRequiredView(source, R.id.txt_month_7, "field 'txtMonth7'");
    target.txtMonth7 = finder.castView(view, R.id.txt_month_7, "field 'txtMonth7'");
    view = finder.findRequiredView(source, R.id.txt_month_7_target, "field 'txtMonth7Target'");
    target.txtMonth7Target = finder.castView(view, R.id.txt_month_7_target, "field 'txtMonth7Target'");
    view = finder.findRequiredView(source, R.id.txt_month_8, "field 'txtMonth8'");
    target.txtMonth8 = finder.castView(view, R.id.txt_month_8, "field 'txtMonth8'");
    view = finder.findRequiredView(source, R.id.txt_month_8_target, "field 'txtMonth8Target'");
    target.txtMonth8Target = finder.castView(view, R.id.txt_month_8_target, "field 'txtMonth8Target'");
    view = finder.findRequiredView(source, R.id.txt_month_9, "field 'txtMonth9'");
    target.txtMonth9 = finder.castView(view, R.id.txt_month_9, "field 'txtMonth9'");
    view = finder.findRequiredView(source, R.id.txt_month_9_target, "field 'txtMonth9Target'");
    target.txtMonth9Target = finder.castView(view, R.id.txt_month_9_target, "field 'txtMonth9Target'");
    // txtSeason4 is the only quarter label bound as a field.
    view = finder.findRequiredView(source, R.id.txt_season_4, "field 'txtSeason4'");
    target.txtSeason4 = finder.castView(view, R.id.txt_season_4, "field 'txtSeason4'");
    view = finder.findRequiredView(source, R.id.txt_season_4_target, "field 'txtSeason4Target'");
    target.txtSeason4Target = finder.castView(view, R.id.txt_season_4_target, "field 'txtSeason4Target'");
    view = finder.findRequiredView(source, R.id.season_4_wrapper, "field 'season4Wrapper' and method 'onClick'");
    target.season4Wrapper = finder.castView(view, R.id.season_4_wrapper, "field 'season4Wrapper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.txt_month_10, "field 'txtMonth10'");
    target.txtMonth10 = finder.castView(view, R.id.txt_month_10, "field 'txtMonth10'");
    view = finder.findRequiredView(source, R.id.txt_month_10_target, "field 'txtMonth10Target'");
    target.txtMonth10Target = finder.castView(view, R.id.txt_month_10_target, "field 'txtMonth10Target'");
    view = finder.findRequiredView(source, R.id.txt_month_11, "field 'txtMonth11'");
    target.txtMonth11 = finder.castView(view, R.id.txt_month_11, "field 'txtMonth11'");
    view = finder.findRequiredView(source, R.id.txt_month_11_target, "field 'txtMonth11Target'");
    target.txtMonth11Target = finder.castView(view, R.id.txt_month_11_target, "field 'txtMonth11Target'");
    view = finder.findRequiredView(source, R.id.txt_month_12, "field 'txtMonth12'");
    target.txtMonth12 = finder.castView(view, R.id.txt_month_12, "field 'txtMonth12'");
    view = finder.findRequiredView(source, R.id.txt_month_12_target, "field 'txtMonth12Target'");
    target.txtMonth12Target = finder.castView(view, R.id.txt_month_12_target, "field 'txtMonth12Target'");
    // The wrappers from here on get a click listener but no field in the activity, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.month_4_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.month_6_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.month_7_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.month_8_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.month_9_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.month_10_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.month_11_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.month_12_wrapper, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the fields that bind assigned, so the activity no longer refers to its views; the base
   * unbind runs first and clears the inherited fields.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // The order follows bind but has no effect, since each line clears one independent field.
    target.mProgressWrapper = null;
    target.imgBack = null;
    target.txtPrimary = null;
    target.imgRight1 = null;
    target.imgRight2 = null;
    target.txtYear = null;
    target.txtTitleTotalTarget = null;
    target.txtTotalTarget = null;
    target.btnAvarage = null;
    target.txtSeason1Target = null;
    target.season1Wrapper = null;
    target.txtMonth1 = null;
    target.txtMonth1Target = null;
    target.month1Wrapper = null;
    target.txtMonth2 = null;
    target.txtMonth2Target = null;
    target.month2Wrapper = null;
    target.txtMonth3 = null;
    target.txtMonth3Target = null;
    target.month3Wrapper = null;
    target.txtSeason2Target = null;
    target.season2Wrapper = null;
    target.txtMonth4 = null;
    target.txtMonth4Target = null;
    target.txtMonth5 = null;
    target.txtMonth5Target = null;
    target.month5Wrapper = null;
    target.txtMonth6 = null;
    target.txtMonth6Target = null;
    target.season3Wrapper = null;
    target.txtSeason3Target = null;
    target.txtMonth7 = null;
    target.txtMonth7Target = null;
    target.txtMonth8 = null;
    target.txtMonth8Target = null;
    target.txtMonth9 = null;
    target.txtMonth9Target = null;
    target.txtSeason4 = null;
    target.txtSeason4Target = null;
    target.season4Wrapper = null;
    target.txtMonth10 = null;
    target.txtMonth10Target = null;
    target.txtMonth11 = null;
    target.txtMonth11Target = null;
    target.txtMonth12 = null;
    target.txtMonth12Target = null;
  }
}
