package cn.com.pelrovio.projectk.pubv.menulistview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu: its width in pixels, background, and title with its size (sp) and
 * colour.
 */
public class SwipeMenuItem {

	final Context mContext;
	Drawable mBackground;
	int mWidth;
	String mTitle;
	int mTitleSize = 14;
	int mTitleColor = Color.WHITE;

	public SwipeMenuItem(Context context) {
		mContext = context;
	}

	public void setBackground(Drawable background) {
		mBackground = background;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitleSize(int titleSize) {
		mTitleSize = titleSize;
	}

	public void setTitleColor(int titleColor) {
		mTitleColor = titleColor;
	}
}
