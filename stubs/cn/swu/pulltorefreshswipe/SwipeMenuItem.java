/*
 * Stand-in for cn.swu.pulltorefreshswipe (a pull-to-refresh list with swipe menus; not served by Maven Central):
 * own code written from the app's calls. One button of a swipe menu: id, background, width (px) and title.
 */
package cn.swu.pulltorefreshswipe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class SwipeMenuItem {

    private final Context mContext;
    private int mId;
    private Drawable mBackground;
    private int mWidth;
    private String mTitle;
    private int mTitleSize = 14;
    private int mTitleColor = Color.WHITE;

    public SwipeMenuItem(Context context) {
        mContext = context;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public Drawable getBackground() {
        return mBackground;
    }

    public void setBackground(Drawable background) {
        mBackground = background;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /** Title size in sp. */
    public int getTitleSize() {
        return mTitleSize;
    }

    public void setTitleSize(int titleSize) {
        mTitleSize = titleSize;
    }

    public int getTitleColor() {
        return mTitleColor;
    }

    public void setTitleColor(int titleColor) {
        mTitleColor = titleColor;
    }
}
