package com.example.androidwidgetlibrary.face;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A face image that can animate. A GIF resource is cut into frames FRAME_MS apart, an
 * animation-list gives its frames, any other drawable is one frame. Each run() shows the next
 * frame; the owning view calls it from its own thread and then invalidates.
 */
public class GifDrawalbe extends Drawable implements Runnable {

	/** Same step as the text views that drive the animation. */
	private static final int FRAME_MS = 150;

	private final List<Drawable> frames = new ArrayList<Drawable>();
	private volatile int current = 0;

	public GifDrawalbe(Context context, int resId, int size) {
		Resources res = context.getResources();
		TypedValue value = new TypedValue();
		res.getValue(resId, value, true);
		if (value.string != null && value.string.toString().toLowerCase().endsWith(".gif")) {
			loadGif(res, resId);
		}
		if (frames.isEmpty()) {
			Drawable d = res.getDrawable(resId);
			if (d instanceof AnimationDrawable) {
				AnimationDrawable anim = (AnimationDrawable) d;
				for (int i = 0; i < anim.getNumberOfFrames(); i++) {
					frames.add(anim.getFrame(i));
				}
			} else {
				frames.add(d);
			}
		}
		setBounds(0, 0, size, size);
	}

	private void loadGif(Resources res, int resId) {
		InputStream in = res.openRawResource(resId);
		try {
			Movie movie = Movie.decodeStream(in);
			if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
				return;
			}
			int duration = Math.max(movie.duration(), 1);
			for (int t = 0; t < duration; t += FRAME_MS) {
				Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
				movie.setTime(t);
				movie.draw(new Canvas(bitmap), 0, 0);
				frames.add(new BitmapDrawable(res, bitmap));
			}
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 下一帧 */
	@Override
	public void run() {
		current = (current + 1) % frames.size();
	}

	@Override
	public void draw(Canvas canvas) {
		frames.get(current).draw(canvas);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		for (Drawable frame : frames) {
			frame.setBounds(bounds);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		for (Drawable frame : frames) {
			frame.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		for (Drawable frame : frames) {
			frame.setColorFilter(colorFilter);
		}
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
