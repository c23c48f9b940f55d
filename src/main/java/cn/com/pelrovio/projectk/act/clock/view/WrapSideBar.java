/*
 * Draws the initials given to setBar as a column of equal rows and maps a touch to the row under
 * it. mChoose links the two halves. Touch handling sets it and onDraw paints that row in the
 * highlight colour. When the row changes, the listener gets the letter and the TextView from
 * setTextView shows it. Lifting or cancelling clears the choice, hides that TextView and removes
 * the grey background. setBar resets the choice.
 */
package cn.com.pelrovio.projectk.act.clock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Letter index that shows only the initials given to setBar, spread over its height (the caller
 * sizes it to the number of letters). Touching a letter reports it and shows it in the TextView
 * given to setTextView until the finger is lifted.
 */
public class WrapSideBar extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    /**
     * Starts empty so drawing and touches do nothing harmful before setBar; mChoose -1 means no
     * row is chosen.
     */
    private String[] mBar = new String[0];
    private int mChoose = -1;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;
    private OnTouchingLetterChangedListener mListener;

    public WrapSideBar(Context context) {
        super(context);
    }

    public WrapSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBar(String[] bar) {
        mBar = bar;
        mChoose = -1;
        invalidate();
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBar.length == 0) {
            return;
        }
        // Each letter gets an equal slice of the height, and the text is 80% of a slice, capped at
        // 12sp. For example, a height of 260px with 26 letters gives 10px rows and 8px text.
        float rowHeight = (float) getHeight() / mBar.length;
        mPaint.setTextSize(Math.min(rowHeight * 0.8f, 12 * getResources().getDisplayMetrics().scaledDensity));
        for (int i = 0; i < mBar.length; i++) {
            mPaint.setColor(i == mChoose ? Color.parseColor("#3399ff") : Color.parseColor("#666666"));
            float x = (getWidth() - mPaint.measureText(mBar[i])) / 2f;
            // Puts the baseline at the row's middle plus half the text size. With a 10px row and
            // 8px text, row 0 has its baseline at y 9.
            float y = rowHeight * i + (rowHeight + mPaint.getTextSize()) / 2f;
            canvas.drawText(mBar[i], x, y, mPaint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Every event returns true, so the view keeps the whole gesture and the later moves and
        // the lift reach it.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setBackgroundColor(Color.TRANSPARENT);
            mChoose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
            invalidate();
            return true;
        }
        setBackgroundColor(Color.parseColor("#22000000"));
        // Turns the finger's share of the height into a row. With y 55 of 260 and 26 letters, 5.5
        // truncates to row 5. Out-of-range rows fail the check below and keep the last choice.
        int index = (int) (event.getY() / getHeight() * mBar.length);
        // Only a change of row reports, so sliding within one letter fires the listener once.
        if (index != mChoose && index >= 0 && index < mBar.length) {
            mChoose = index;
            if (mListener != null) {
                mListener.onTouchingLetterChanged(mBar[index]);
            }
            if (mTextDialog != null) {
                mTextDialog.setText(mBar[index]);
                mTextDialog.setVisibility(View.VISIBLE);
            }
            invalidate();
        }
        return true;
    }
}
