package cn.com.pelrovio.projectk.act.work_statement.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * An image control whose word beside it (a view of the same parent whose android:labelFor names this one) is shown
 * and hidden with it: the report forms' item rows show and hide their add and delete images by id. An ImageButton, so that
 * it also stands for a title bar's right button (BaseActivity's title_right), which the code shows only to some members.
 */
public class LabeledImageView extends ImageButton {

    public LabeledImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        labelsFollow(this, visibility);
    }

    /** Shows or hides, as control is, the views of its parent whose android:labelFor names it. */
    static void labelsFollow(View control, int visibility) {
        if (control.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) control.getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View word = parent.getChildAt(i);
                if (word != control && word.getLabelFor() == control.getId()) {
                    word.setVisibility(visibility);
                }
            }
        }
    }
}
