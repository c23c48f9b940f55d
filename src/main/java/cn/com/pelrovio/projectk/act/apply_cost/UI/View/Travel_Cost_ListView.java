/*
 * A ListView with only the three standard constructors, so it can be inflated from XML or created
 * in code. It adds no behaviour of its own.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 差旅费各项费用（交通、住宿、市内、其他、补助）的明细列表
 */
public class Travel_Cost_ListView extends ListView {

    public Travel_Cost_ListView(Context context) {
        super(context);
    }

    public Travel_Cost_ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Travel_Cost_ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
