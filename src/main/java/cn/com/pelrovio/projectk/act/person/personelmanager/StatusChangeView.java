/*
 * Shows a vertical timeline of status changes, one inflated row per entry, with a single connector
 * line drawn behind the rows' circle markers. addItem appends the rows as child views. onDraw runs
 * only because init enables drawing for this layout. It places the line's x from the left padding
 * and the circle radius, and ends it using the child count, so nothing is drawn until rows exist.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class StatusChangeView extends LinearLayout {

    private Paint mPaint;
    private String[] NUM = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    /**
     * A 7 dp radius converted to pixels by DisplayUtil; it is used only to place the connector's
     * x.
     */
    private final int CIRCLE_RADIU = DisplayUtil.dip2px(getContext(), 7);

    public StatusChangeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    public StatusChangeView(Context context) {
        this(context, null);
    }

    public StatusChangeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        Paint mPaint = new Paint();
        this.mPaint = mPaint;
        mPaint.setAntiAlias(true);
        // The stroke width is in raw pixels, so the line's thickness does not scale with screen
        // density.
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(Color.parseColor("#DBDDDF"));

        // ViewGroups skip onDraw by default; without this the connector line would never be drawn.
        setWillNotDraw(false);
    }

    public void addItem(List<StatusChangeEntity> data) {

        for (int i = 0; i < data.size(); i++) {
            // Inflating with a null parent drops the item root's layout_ attributes, so addView
            // gives the row LinearLayout's default params.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.person_status_item, null);
            ImageView imgCircle = (ImageView) view.findViewById(R.id.circle);
            // Only the last entry of each call gets the end marker. A second addItem call keeps
            // the first batch's end marker in place.
            if (i == data.size() - 1) {
                imgCircle.setBackgroundResource(R.drawable.person_end);
            }
            TextView txt_date = (TextView) view.findViewById(R.id.txt_date);
            TextView tv_position = (TextView) view.findViewById(R.id.tv_position);

            // A null date field prints as "null" through string concatenation.
            txt_date.setText(data.get(i).change_date + "~" + data.get(i).last_update_date);
            tv_position.setText(data.get(i).change_value);

            addView(view);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Returning here keeps the child count from being zero in the division below.
        if (getChildCount() == 0) {
            return;
        }
        int left = getPaddingLeft() + CIRCLE_RADIU - 1;
        // The line runs from y=3 to the height minus one child's share, using integer division.
        // For example, 300 px with 3 rows ends at 300 - 100 = 200, the top of the last row when
        // rows are equal height.
        canvas.drawLine(left, 3, left, getMeasuredHeight() - getMeasuredHeight() / getChildCount(), mPaint);
    }
}
