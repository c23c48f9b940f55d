package cn.com.pelrovio.projectk.act.crm.board.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * A picker of years (CRMBoardTargetSettingsActivity keeps a field of this type; the year there is
 * chosen through PopYearHelper).
 */
public class YearDatePicker extends NumberPicker {

    public YearDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
