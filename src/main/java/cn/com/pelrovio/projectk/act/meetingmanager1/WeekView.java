/*
 * Draws a single day's timeline, scrolled vertically, and maps taps back to bookings or times.
 * Drawing and tapping share state: onDraw reloads mEvents when mRefreshEvents is set and rebuilds
 * mEventRects with one rectangle per booking at the same index, and onTap searches those
 * rectangles. Scrolling only changes mScrollY, which every y position subtracts; a position is
 * hour and minute times mHourHeight below the header.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cn.com.pelrovio.projectk.act.schedule2.WeekViewEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Today's 24 hours of a meeting room, scrolled up and down: an hour column on the left and, to
 * its right, the day's bookings as coloured blocks from their start to their end. The bookings
 * come from the {@link MonthChangeListener} whenever the view is told its data changed. A tap on
 * a booking goes to the {@link EventClickListener}, a tap on free time to the
 * {@link EmptyViewClickListener} with the time tapped.
 */
public class WeekView extends View {

    public interface EventClickListener {
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    public interface EmptyViewClickListener {
        void onEmptyViewClicked(Calendar time);
    }

    public interface MonthChangeListener {
        /**
         * @param newMonth the month shown, 0-based as Calendar.MONTH
         * @return the bookings of that month
         */
        List<WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }

    private final float mDensity;
    /**
     * Pixels per hour, 50dp; the whole day is 24 of these, e.g. 1200 px at density 1.
     */
    private final float mHourHeight;
    private final Paint mLinePaint = new Paint();
    private final Paint mEventPaint = new Paint();
    private final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mEventTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    /**
     * Bookings that start on mDay; mEventRects holds their rectangles at the same indices, so both
     * lists are cleared and filled together.
     */
    private final List<WeekViewEvent> mEvents = new ArrayList<WeekViewEvent>();
    private final List<RectF> mEventRects = new ArrayList<RectF>();
    /**
     * Only divides the width: bookings are drawn in the first day column, which narrows as this
     * grows.
     */
    private int mNumberOfVisibleDays = 1;
    private int mColumnGap;
    /**
     * Pixels scrolled past midnight, kept between 0 and the maximum scrollTo computes.
     */
    private float mScrollY;
    /**
     * True until the next draw asks the listener for bookings; it starts true so the first draw
     * loads them.
     */
    private boolean mRefreshEvents = true;
    /**
     * The day shown; reset to now at each reload, so it moves to a new date only when bookings are
     * reloaded.
     */
    private Calendar mDay = Calendar.getInstance();
    private EventClickListener mEventClickListener;
    private EmptyViewClickListener mEmptyViewClickListener;
    private MonthChangeListener mMonthChangeListener;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mHourHeight = 50 * mDensity;
        mLinePaint.setColor(Color.LTGRAY);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(12 * mDensity);
        mEventTextPaint.setColor(Color.BLACK);
        mEventTextPaint.setTextSize(12 * mDensity);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Accepting the down is what lets the detector report the scroll or tap that
                // follows.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, so dragging up reveals later
                // hours.
                scrollTo(mScrollY + distanceY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setNumberOfVisibleDays(int numberOfVisibleDays) {
        // Values below 1 become 1, so the width division in onDraw always has at least one column.
        mNumberOfVisibleDays = Math.max(1, numberOfVisibleDays);
        invalidate();
    }

    public void setColumnGap(int columnGap) {
        mColumnGap = columnGap;
        invalidate();
    }

    public void setTextSize(int textSize) {
        mTextPaint.setTextSize(textSize);
        invalidate();
    }

    public void setEventTextSize(int eventTextSize) {
        mEventTextPaint.setTextSize(eventTextSize);
        invalidate();
    }

    public void setEventTextColor(int eventTextColor) {
        mEventTextPaint.setColor(eventTextColor);
        invalidate();
    }

    public void setOnEventClickListener(EventClickListener listener) {
        mEventClickListener = listener;
    }

    public void setEmptyViewClickListener(EmptyViewClickListener listener) {
        mEmptyViewClickListener = listener;
    }

    public void setMonthChangeListener(MonthChangeListener listener) {
        mMonthChangeListener = listener;
        notifyDatasetChanged();
    }

    /** Asks the MonthChangeListener for the bookings again and redraws. */
    public void notifyDatasetChanged() {
        mRefreshEvents = true;
        invalidate();
    }

    /** Scrolls so that the hour is at the top, and reloads the bookings. */
    public void goToHour(double hour) {
        // E.g. hour 8.5 asks for 425 px at density 1, clamped by scrollTo.
        scrollTo((float) (hour * mHourHeight));
        notifyDatasetChanged();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    private float headerHeight() {
        // 2.5 text sizes, 30 px for 12 px text; the date label sits in it.
        return mTextPaint.getTextSize() * 2.5f;
    }

    private float timeColumnWidth() {
        return mTextPaint.measureText("00:00") + mColumnGap * 2;
    }

    private void scrollTo(float y) {
        // The largest scroll puts 24:00 at the bottom edge: at density 1, height 630 and header 30
        // give 1200 − 600 = 600. A view taller than the day gets 0 and cannot scroll.
        float max = Math.max(0, 24 * mHourHeight - (getHeight() - headerHeight()));
        mScrollY = Math.max(0, Math.min(y, max));
        invalidate();
    }

    private float yOf(Calendar time) {
        // Minutes count as fractions of an hour: 09:30 lies 475 px below the header at density 1,
        // less mScrollY.
        return headerHeight() - mScrollY
                + (time.get(Calendar.HOUR_OF_DAY) + time.get(Calendar.MINUTE) / 60f) * mHourHeight;
    }

    private boolean isShownDay(Calendar time) {
        return time.get(Calendar.YEAR) == mDay.get(Calendar.YEAR)
                && time.get(Calendar.DAY_OF_YEAR) == mDay.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The reload happens here, once per draw after notifyDatasetChanged, and asks for the
        // current month.
        if (mRefreshEvents) {
            mRefreshEvents = false;
            mDay = Calendar.getInstance();
            mEvents.clear();
            if (mMonthChangeListener != null) {
                List<WeekViewEvent> events = mMonthChangeListener.onMonthChange(mDay.get(Calendar.YEAR), mDay.get(Calendar.MONTH));
                if (events != null) {
                    for (WeekViewEvent event : events) {
                        // Only bookings starting on the shown day are kept; one that began the day
                        // before is dropped even if it runs into this day.
                        if (isShownDay(event.getStartTime())) {
                            mEvents.add(event);
                        }
                    }
                }
            }
        }
        float left = timeColumnWidth();
        float dayWidth = (getWidth() - left) / mNumberOfVisibleDays;
        float header = headerHeight();

        canvas.save();
        // Lines and blocks scrolled above the header are clipped away, so they never cover the
        // date label.
        canvas.clipRect(0, header, getWidth(), getHeight());
        for (int hour = 0; hour < 24; hour++) {
            float y = header - mScrollY + hour * mHourHeight;
            canvas.drawLine(left, y, getWidth(), y, mLinePaint);
            // Baseline one text size below the hour line, so each label sits just under its line.
            canvas.drawText(String.format(Locale.US, "%02d:00", hour), mColumnGap, y + mTextPaint.getTextSize(), mTextPaint);
        }
        mEventRects.clear();
        for (WeekViewEvent event : mEvents) {
            float top = yOf(event.getStartTime());
            // A booking that ends on another day runs to the end of this one.
            float bottom = isShownDay(event.getEndTime()) ? yOf(event.getEndTime()) : header - mScrollY + 24 * mHourHeight;
            // Inset half a column gap on each side and at least a quarter hour tall (12.5 px at
            // density 1), so a zero-length booking still shows and can be tapped.
            RectF rect = new RectF(left + mColumnGap / 2f, top, left + dayWidth - mColumnGap / 2f, Math.max(bottom, top + mHourHeight / 4));
            mEventRects.add(rect);
            mEventPaint.setColor(event.getColor());
            canvas.drawRect(rect, mEventPaint);
            // Laid out only when the block is wider than its 4dp padding on both sides, so the
            // text width stays positive.
            if (event.getName() != null && rect.width() > 8 * mDensity) {
                int width = (int) (rect.width() - 8 * mDensity);
                StaticLayout text = new StaticLayout(event.getName(), mEventTextPaint, width, Layout.Alignment.ALIGN_NORMAL, 1, 0, false);
                canvas.save();
                // Clipped to the block so long names do not spill past its edges.
                canvas.clipRect(rect);
                canvas.translate(rect.left + 4 * mDensity, rect.top + 4 * mDensity);
                text.draw(canvas);
                canvas.restore();
            }
        }
        canvas.restore();
        // The date centred over the first day column, its baseline at 60% of the header height.
        String day = new SimpleDateFormat("M/d E", Locale.getDefault()).format(mDay.getTime());
        canvas.drawText(day, left + (dayWidth - mTextPaint.measureText(day)) / 2, header * 0.6f, mTextPaint);
        canvas.drawLine(0, header, getWidth(), header, mLinePaint);
    }

    private void onTap(float x, float y) {
        // Searched from the last rectangle down, so where blocks overlap, the one drawn on top
        // gets the tap.
        for (int i = mEventRects.size() - 1; i >= 0; i--) {
            if (mEventRects.get(i).contains(x, y)) {
                if (mEventClickListener != null) {
                    mEventClickListener.onEventClick(mEvents.get(i), mEventRects.get(i));
                }
                // A tap on a block ends here even without a listener, so it never counts as free
                // time.
                return;
            }
        }
        if (mEmptyViewClickListener != null && x > timeColumnWidth() && y > headerHeight()) {
            // Hours from midnight: at density 1, y 155, header 30 and mScrollY 100 give 225 / 50 =
            // 4.5, that is 04:30.
            float hours = (y - headerHeight() + mScrollY) / mHourHeight;
            // Cloned so the tap keeps mDay's date without changing mDay itself.
            Calendar time = (Calendar) mDay.clone();
            time.set(Calendar.HOUR_OF_DAY, (int) hours);
            time.set(Calendar.MINUTE, (int) ((hours - (int) hours) * 60));
            time.set(Calendar.SECOND, 0);
            mEmptyViewClickListener.onEmptyViewClicked(time);
        }
    }
}
