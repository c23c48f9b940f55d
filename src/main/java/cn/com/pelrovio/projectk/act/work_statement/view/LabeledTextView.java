package cn.com.pelrovio.projectk.act.work_statement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text whose word beside it (a view of the same parent whose android:labelFor names this one) is shown and hidden
 * with it, as LabeledImageView: the read count of news and notices, which the code shows to some readers only.
 */
public class LabeledTextView extends TextView {

    public LabeledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        LabeledImageView.labelsFollow(this, visibility);
    }
}
