/*
 * Serves a caller's fragment list to a ViewPager, page i being item i. The list is kept by
 * reference, so later changes to it change what getItem and getCount return.
 */
package cn.com.pelrovio.projectk.act.crm.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through a fixed list of fragments, one page each, in list order.
 */
public class CRMViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;

    public CRMViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must lie within the list, or get throws.
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
