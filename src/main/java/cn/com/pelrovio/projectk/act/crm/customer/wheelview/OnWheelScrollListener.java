package cn.com.pelrovio.projectk.act.crm.customer.wheelview;

/**
 * Wheel scrolled listener interface.
 * <p>Wheel is scrolled in 2 steps: scrolling is started, and then
 * wheel is scrolling (flinging) until it finished. Scrolling can be stopped.
 * Methods of this interface are invoked when scrolling is started and finished.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
    /**
     * Scroll-start callback for a WheelTextView. An implementer must supply all four methods,
     * covering both WheelView and WheelTextView, even if it only uses one kind.
     */
    void onScrollingStarted(WheelTextView tv);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param tv the text view whose state has changed.
     */
    void onScrollingFinished(WheelTextView tv);
}
