/*
 * Hosts three test-list fragments in one container and switches between them from a radio group,
 * keeping each fragment alive by hiding the others rather than replacing them. initWidget runs
 * after the layout is set and shows the first fragment. The radio listener and the first display
 * both go through changeFragment, which uses the tab position as the fragment tag. changeFragment
 * hides every fragment the manager holds, then either shows the one already tagged with that
 * position or adds the given one.
 */
package cn.com.pelrovio.projectk.act.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题
 */
public class TestMainActivity extends BaseActivity {

    private AQuery mAq;
    private FragmentManager mFragmentManager;
    private RadioGroup mRadioGroup;
    List<Fragment> mFragments = new ArrayList<Fragment>();
    int mType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before anything else so that initWidget can find the radio group in
        // it.
        setContentView(R.layout.test_main_layout);
        super.onCreate(savedInstanceState);
        initWidget(savedInstanceState);
    }

    private void initWidget(Bundle savedInstanceState) {
        setTitle(getString(R.string.my_test));
        mAq = new AQuery(getActivity());
        mFragmentManager = getSupportFragmentManager();

        // The three list fragments are built once per instance (after a restore changeFragment
        // shows the restored one of the same tag), in this order: index 0 has
        // type 1, index 1 has type 0 and index 2 has type 2. The tabs pick by index, so "ongoing"
        // shows type 1 and "begin" shows type 0.
        if (mFragments.isEmpty()) {
            mFragments.add(TestListFragment.newInstance(1, false));
            mFragments.add(TestListFragment.newInstance(0, false));
            mFragments.add(TestListFragment.newInstance(2, false));
        }

        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        mRadioGroup.setOnCheckedChangeListener(new CheckChangeListener());
        // Shows the fragment at index 0 under tag "0"; no button is checked in code here, so the
        // listener does not fire for this first display.
        changeFragment(R.id.test_holder, mFragments.get(0), 0);
    }

    class CheckChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Ids other than the three tabs leave the shown fragment unchanged.
            switch (checkedId) {
                case R.id.test_ongoing_rb:
                    changeFragment(R.id.test_holder, mFragments.get(0), 0);
                    break;
                case R.id.test_begin_rb:
                    changeFragment(R.id.test_holder, mFragments.get(1), 1);
                    break;
                case R.id.test_completed_rb:
                    changeFragment(R.id.test_holder, mFragments.get(2), 2);
                    break;
            }
        }
    }

    /**
     * 切换Fragment
     *
     * @param resId
     * @param fragment
     * @param position
     */
    @Override
    public void changeFragment(int resId, Fragment fragment, int position) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // The tag is the tab position as text, for example position 2 gives "2"; the result is
        // null while no fragment with that tag has been added.
        Fragment addFragment = mFragmentManager.findFragmentByTag(String.valueOf(position));

        // Every fragment the manager holds is hidden first, so that only one is visible at a time
        // in the shared container.
        List<Fragment> fragments = mFragmentManager.getFragments(); // 获取所有Fragments并隐藏

        /**--------// 防止Fragment重叠--------*/

        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                transaction.hide(fragments.get(i));
            }

            // If a fragment with this tag is already in the manager, it is shown and the passed
            // instance is ignored; after a restore the restored fragment is therefore reused.
            if (fragments.contains(addFragment)) {
                transaction.show(addFragment);
            } else {
                transaction.add(resId, fragment, String.valueOf(position));
            }
        } else {
            // The manager holds no fragments yet, so the given fragment is added under the
            // position tag.
            transaction.add(resId, fragment, String.valueOf(position));
        }
        /**--------// 防止Fragment重叠--------*/
        transaction.commit();
    }
}
