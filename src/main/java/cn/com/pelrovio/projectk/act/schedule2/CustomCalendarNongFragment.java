/*
 * Calendar fragment whose month pages use CustomCalendarNongLiAdapter, given this fragment's
 * calendar data and extraData, in place of the default grid adapter.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import cn.com.pelrovio.projectk.act.schedule2.calendar.CaldroidFragment;
import cn.com.pelrovio.projectk.act.schedule2.calendar.CaldroidGridAdapter;

public class CustomCalendarNongFragment extends CaldroidFragment {

    @Override
    public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new CustomCalendarNongLiAdapter(getActivity(), month, year, getCaldroidData(), extraData);
    }
}
