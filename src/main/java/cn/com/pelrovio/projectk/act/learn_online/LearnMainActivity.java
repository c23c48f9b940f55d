/*
 * Builds the online learning screen in code: a content frame that takes all the height above a row
 * of four text tabs. Choosing a tab calls showTab, which keeps one page per tab in fragments,
 * creates each page only when its tab is first chosen (through newPage), and hides the others in
 * the same transaction. Pages are tagged "page" plus their index, so after recreation the activity
 * finds the fragments the manager restored instead of adding second copies.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.com.pelrovio.projectk.act.learn_online.fragments.CourseSummaryFragment;
import cn.com.pelrovio.projectk.act.learn_online.fragments.EnterpriseCurriculumFragment;
import cn.com.pelrovio.projectk.act.learn_online.fragments.FootmarkFragment;
import cn.com.pelrovio.projectk.act.learn_online.fragments.MyCourseFragment;
import cn.com.xinnetapp.projectk.act.R;

/**
 * Online learning: the course centre, my courses, my footprints and the course summary, one tab
 * each along the bottom. Each page brings its own title bar; its back button closes this screen.
 */
public class LearnMainActivity extends FragmentActivity {

    /**
     * Tab labels; their order fixes the index used by fragments, by the page tags and by newPage.
     */
    private static final String[] TABS = { "课程中心", "我的选课", "我的学迹", "课程汇总" };

    /**
     * One page per tab, null until that tab is first shown or a page is restored under its tag.
     */
    private Fragment[] fragments = new Fragment[TABS.length];
    /**
     * Index of the page on screen; -1 before any tab is shown, so the first showTab never returns
     * early.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView below, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.layout_content);
        // Height 0 with weight 1 lets the frame take all the space the tab row leaves.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        RadioGroup tabs = new RadioGroup(this);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < TABS.length; i++) {
            RadioButton tab = new RadioButton(this);
            // Button ids are index + 1, so the listener maps checkedId back by subtracting 1; tab
            // 0 gets id 1.
            tab.setId(i + 1);
            tab.setText(TABS[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setButtonDrawable(null); // a tab's word, no radio circle beside it; the chosen one in green
            tab.setTextColor(getResources().getColorStateList(R.color.learn_tab_text));
            // Width 0 with weight 1 gives the four tabs equal widths; the height is 44dp in
            // pixels, e.g. 88 px at density 2.
            tabs.addView(tab, new RadioGroup.LayoutParams(0, (int) (44 * getResources().getDisplayMetrics().density), 1));
        }
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        for (int i = 0; i < TABS.length; i++) {
            // Finds pages the manager restored after recreation, so showTab reuses them rather
            // than adding duplicates.
            fragments[i] = getSupportFragmentManager().findFragmentByTag("page" + i);
        }
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                showTab(checkedId - 1);
            }
        });
        // Fires the listener set just above and shows the course centre (index 0); with the
        // listener set afterwards, no page would appear.
        tabs.check(1);
    }

    /** Adds the tab's page the first time it is chosen, and shows it in place of the last one. */
    private void showTab(int index) {
        // Choosing the tab already shown does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Hides every other existing page in the same transaction, so only the chosen one stays
        // visible.
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null) {
                ft.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = newPage(index);
            ft.add(R.id.layout_content, fragments[index], "page" + index);
        } else {
            ft.show(fragments[index]);
        }
        ft.commit();
        current = index;
    }

    /**
     * Maps a tab index to a new page; index 0, and any index not listed, gets the course centre
     * page.
     */
    private Fragment newPage(int index) {
        switch (index) {
            case 1:
                return new MyCourseFragment();
            case 2:
                return new FootmarkFragment();
            case 3:
                return new CourseSummaryFragment();
            default:
                return new EnterpriseCurriculumFragment();
        }
    }
}
