package cn.com.pelrovio.projectk.act.memberselect;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import cn.com.pelrovio.projectk.act.memberselect2.SelectPagerAdapter;

import java.util.List;

/**
 * Fragment pages with titles, the same adapter as SelectPagerAdapter under the name the check-in
 * screen uses.
 */
public class TabFragmentPagerAdapter extends SelectPagerAdapter {

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, fragments, titles);
    }
}
