package cn.com.pelrovio.projectk.act.group;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The clear-button text field of the widget library, under the name these screens import.
 */
public class ClearEditText extends com.example.androidwidgetlibrary.sortlistview.ClearEditText {

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
