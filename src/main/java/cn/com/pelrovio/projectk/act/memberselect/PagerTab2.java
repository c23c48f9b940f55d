package cn.com.pelrovio.projectk.act.memberselect;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab strip of the CRM detail screens; it behaves as PagerTab.
 */
public class PagerTab2 extends PagerTab {

    public PagerTab2(Context context) {
        super(context);
    }

    public PagerTab2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
