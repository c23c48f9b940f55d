package cn.com.pelrovio.projectk.act.document1;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.pelrovio.projectk.customview.TouchImageView;

/**
 * The zoomable image of the document image screens. The layout they share with the product image
 * screen names this class, so it is also the TouchImageView that screen looks up.
 */
public class ZoomImageView extends TouchImageView {

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
