package com.example.androidwidgetlibrary.face;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the face codes in a text ("[微笑]") into their images.
 */
public class ExpressionUtil {

	private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");

	/** Face size in dp. */
	private static final int FACE_DP = 20;

	/**
	 * Every known face code gets an image span. One GifDrawalbe per face image is kept in cache
	 * (keyed by drawable id) and listed once in drawables, so the caller can animate them.
	 * Unknown codes stay as text.
	 */
	public static SpannableString getExpressionString(Context context, CharSequence text,
			Hashtable<Integer, GifDrawalbe> cache, Vector<GifDrawalbe> drawables) {
		SpannableString spannableString = new SpannableString(text == null ? "" : text);
		int size = (int) (FACE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
		Matcher matcher = FACE.matcher(spannableString);
		while (matcher.find()) {
			Integer resId = Expressions.faceMap.get(matcher.group());
			if (resId == null) {
				continue;
			}
			GifDrawalbe gif = cache.get(resId);
			if (gif == null) {
				gif = new GifDrawalbe(context, resId, size);
				cache.put(resId, gif);
			}
			if (!drawables.contains(gif)) {
				drawables.add(gif);
			}
			spannableString.setSpan(new ImageSpan(gif, ImageSpan.ALIGN_BOTTOM), matcher.start(),
					matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return spannableString;
	}
}
