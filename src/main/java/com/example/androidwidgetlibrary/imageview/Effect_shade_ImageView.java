/*
 * Tints the image with a translucent black filter while it is pressed and removes the filter
 * otherwise, reacting to each drawable state change.
 */
package com.example.androidwidgetlibrary.imageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that is shaded darker while it is pressed.
 */
public class Effect_shade_ImageView extends ImageView {

	private static final int SHADE = Color.argb(0x55, 0, 0, 0);

	public Effect_shade_ImageView(Context context) {
		super(context);
	}

	public Effect_shade_ImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Effect_shade_ImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (isPressed()) {
			// SRC_ATOP colors only the image's non-transparent pixels, so transparent areas stay
			// unshaded; clearColorFilter also removes any filter set elsewhere.
			setColorFilter(SHADE, PorterDuff.Mode.SRC_ATOP);
		} else {
			clearColorFilter();
		}
	}
}
