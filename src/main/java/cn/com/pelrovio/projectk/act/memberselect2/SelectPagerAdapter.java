/*
 * Serves pages straight from the given lists, which it keeps by reference; the fragment list alone
 * sets the page count.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages for a ViewPager: one fragment per page, titled by the entry at the same index of titles.
 */
public class SelectPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragments;
    private List<String> mTitles;

    public SelectPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A missing title is null. For example, 3 fragments with 2 titles leave the third page
        // untitled, and a null titles list leaves every page untitled.
        return mTitles != null && position < mTitles.size() ? mTitles.get(position) : null;
    }
}
