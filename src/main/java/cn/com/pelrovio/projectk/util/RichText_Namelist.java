/*
 * Turns a collection of selected recipients into a SpannableString in which each name is drawn as
 * a bitmap chip, and optionally makes each chip tappable so that a tap removes that recipient and
 * redraws the list. Each builder joins the names as tab-wrapped segments and finds each segment
 * with the same regular expression. It renders a TextView with the chip background into a bitmap
 * through getRecieverbg and lays that bitmap over the segment as an ImageSpan. The click handlers
 * mutate the passed collection and call their builder again on the same TextView, so after each
 * tap the caller's collection matches what is shown. PaseNameList1 also writes the collection into
 * a caller-supplied map whenever it builds.
 */
package cn.com.pelrovio.projectk.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.SortModel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichText_Namelist {

	/**
	 * Chip order follows the HashSet's iteration order. Members and type 3 show the member name,
	 * departments and groups show their name followed by a localized label in parentheses, and any
	 * other type adds nothing. An empty set yields an empty string and clears the TextView.
	 */
	public static SpannableString PaseNameList(final TextView tv,
			   final HashSet<SortModel> mSelectMembers, final boolean isNeedClick) {

		StringBuffer strBuffer = new StringBuffer();
		for (final SortModel bean : mSelectMembers) {
			if (bean.getType() == 0 || bean.getType() == 3) {
				strBuffer.append("\t" + bean.getMember_name() + "\t");
			} else if (bean.getType() == 1) {
				strBuffer.append("\t" + bean.getDepartment_name() + "("
						+ BaseApplication.getInstance().getString(R.string.person_department) + ")\t");
			} else if (bean.getType() == 2) {
				strBuffer.append("\t" + bean.getGroup_name() + "("
						+ BaseApplication.getInstance().getString(R.string.group) + ")\t");
			}
		}

		final SpannableString spannableString = new SpannableString(strBuffer.toString());

		// Tabs delimit chips, so names must not contain a tab. For "\tA\t\tB\t" the matches are
		// "A\t" at 1–3 and "B\t" at 4–6, each starting one character after its leading tab.
		Pattern pattern = Pattern.compile("([^\t]+?)\t");
		Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
			final String match = matcher.group();
			TextView txt = new TextView(tv.getContext());
			txt.setText(match);
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(14);
			txt.setTextColor(Color.parseColor("#333333"));
			txt.setBackgroundResource(R.drawable.email_reciever_bg);
			final Bitmap bt = getRecieverbg(txt);
			ImageSpan imageSpan = new ImageSpan(tv.getContext(), bt, DynamicDrawableSpan.ALIGN_BOTTOM);
			// start() - 1 widens the span to include the leading tab, so the image covers the
			// whole "\tA\t" segment; in the example above the spans are 0–3 and 3–6.
			spannableString.setSpan(imageSpan, matcher.start() - 1, matcher.end(), 0);
			TextView txts = new TextView(tv.getContext());
			txts.setText(" ");
			// A bitmap of a single-space TextView is set over the trailing tab, overlapping the
			// end of the chip span.
			Bitmap bts = getRecieverbg(txts);
			imageSpan = new ImageSpan(tv.getContext(), bts, DynamicDrawableSpan.ALIGN_BOTTOM);
			spannableString.setSpan(imageSpan, matcher.end() - 1, matcher.end(), 0);
			if(isNeedClick){
				// The click span covers the same range as the chip image, so a tap anywhere on the
				// chip triggers the removal.
				spannableString.setSpan(new ClickableSpan() {
	
					@Override
					public void onClick(View widget) {
						// Members match the chip text exactly. Departments and groups use a
						// substring test, so a name contained in another chip also matches. The
						// last match in iteration order wins. Type
						// 3 is never matched, so clickBean may stay null and remove(null) leaves
						// the set unchanged.
						SortModel clickBean = null;
						for (SortModel bean : mSelectMembers) {
							if (bean.getType() == 0) {
								if (match.equals(bean.getMember_name() + "\t")) {
									clickBean = bean;
								}
							} else if (bean.getType() == 1) {
								if (match.trim().contains(bean.getDepartment_name())) {
									clickBean = bean;
								}
							} else if (bean.getType() == 2) {
								if (match.trim().contains(bean.getGroup_name())) {
									clickBean = bean;
								}
							}
						}
						mSelectMembers.remove(clickBean);
						// Rebuilding replaces the TextView's text with a new SpannableString built
						// from the reduced set.
						PaseNameList(tv, mSelectMembers,true);
					}
	
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}
				}, matcher.start() - 1, matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}	
		}

		tv.setText(spannableString);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		return spannableString;
	}
	
	/**
	 * Builds the same layout as PaseNameList but with smaller text, baseline alignment, no
	 * department or group label and no spacer image.
	 */
	public static SpannableString PaseNameList1(final TextView tv, final HashSet<SortModel> mSelectMembers,
			final boolean isNeedClick,final HashMap<String, Object> hashmap) {
		StringBuffer strBuffer = new StringBuffer();
		for (final SortModel bean : mSelectMembers) {
			if (bean.getType() == 0 || bean.getType() == 3) {
				strBuffer.append("\t" + bean.getMember_name() + "\t");
			} else if (bean.getType() == 1) {
				strBuffer.append("\t" + bean.getDepartment_name() + "\t");
			} else if (bean.getType() == 2) {
				strBuffer.append("\t" + bean.getGroup_name() + "\t");
			}
		}

		final SpannableString spannableString = new SpannableString(strBuffer.toString());

		Pattern pattern = Pattern.compile("([^\t]+?)\t");
		Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
			final String match = matcher.group();
			TextView txt = new TextView(tv.getContext());
			txt.setText(match);
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(10);
			txt.setTextColor(Color.parseColor("#333333"));
			txt.setBackgroundResource(R.drawable.email_reciever_bg);
			final Bitmap bt = getRecieverbg(txt);
			ImageSpan imageSpan = new ImageSpan(tv.getContext(), bt,
					DynamicDrawableSpan.ALIGN_BASELINE);
			spannableString.setSpan(imageSpan, matcher.start() - 1, matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			if(isNeedClick){
				spannableString.setSpan(new ClickableSpan() {
	
					@Override
					public void onClick(View widget) {
						// Matching follows PaseNameList's click handler: an exact match for
						// members, a substring match for departments and groups, the last match
						// wins, and no match removes nothing.
						SortModel clickBean = null;
						for (SortModel bean : mSelectMembers) {
							if (bean.getType() == 0) {
								if (match.equals(bean.getMember_name() + "\t")) {
									clickBean = bean;
								}
							} else if (bean.getType() == 1) {
								if (match.trim().contains(bean.getDepartment_name())) {
									clickBean = bean;
								}
							} else if (bean.getType() == 2) {
								if (match.trim().contains(bean.getGroup_name())) {
									clickBean = bean;
								}
							}
						}
						mSelectMembers.remove(clickBean);
						// The map is keyed by the string form of the TextView's parent, so lists
						// under different parents keep separate entries; the recursive call below
						// writes the same entry again.
						hashmap.put(tv.getParent().toString(), mSelectMembers);
						PaseNameList1(tv, mSelectMembers,true,hashmap);
					}
	
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}
				}, matcher.start() - 1, matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}	
		}

		tv.setText(spannableString);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// Stored after every build, including the first, so the map holds the set even before any
		// tap.
		hashmap.put(tv.getParent().toString(), mSelectMembers);
		return spannableString;
	}
	
	/**
	 * Works on a List of Member_id_info, shows only member names and otherwise mirrors
	 * PaseNameList, including the spacer image.
	 */
	public static SpannableString PaseNameListMeeting(final TextView tv,
			   final List<Member_id_info> mSelectMembers, final boolean isNeedClick) {

		StringBuffer strBuffer = new StringBuffer();
		for (final Member_id_info bean : mSelectMembers) {
				strBuffer.append("\t" + bean.getMember_name() + "\t");
		}

		final SpannableString spannableString = new SpannableString(strBuffer.toString());

		Pattern pattern = Pattern.compile("([^\t]+?)\t");
		Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
			final String match = matcher.group();
			TextView txt = new TextView(tv.getContext());
			txt.setText(match);
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(14);
			txt.setTextColor(Color.parseColor("#333333"));
			txt.setBackgroundResource(R.drawable.email_reciever_bg);
			final Bitmap bt = getRecieverbg(txt);
			ImageSpan imageSpan = new ImageSpan(tv.getContext(), bt, DynamicDrawableSpan.ALIGN_BOTTOM);
			spannableString.setSpan(imageSpan, matcher.start() - 1, matcher.end(), 0);
			TextView txts = new TextView(tv.getContext());
			txts.setText(" ");
			Bitmap bts = getRecieverbg(txts);
			imageSpan = new ImageSpan(tv.getContext(), bts, DynamicDrawableSpan.ALIGN_BOTTOM);
			spannableString.setSpan(imageSpan, matcher.end() - 1, matcher.end(), 0);
			if(isNeedClick){
				spannableString.setSpan(new ClickableSpan() {
	
					@Override
					public void onClick(View widget) {
						Member_id_info clickBean = null;
						for (Member_id_info bean : mSelectMembers) {
							// Only name equality is tested; with duplicate names the last one in
							// list order is removed, and when nothing matches the list is left
							// unchanged.
							if (match.equals(bean.getMember_name() + "\t")) {
								clickBean = bean;
							}
						}
						mSelectMembers.remove(clickBean);
						PaseNameListMeeting(tv, mSelectMembers,true);
					}
	
					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}
				}, matcher.start() - 1, matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}		
		}

		tv.setText(spannableString);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		return spannableString;
	}
	
	/**
	 * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at the
	 * origin at that size, and returns its drawing cache as the chip bitmap.
	 */
	public static Bitmap getRecieverbg(View v) {
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		v.measure(widthSpec, heightSpec);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		// 开启绘图缓存，以获取视图的位图
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache();
		Bitmap bitmap = v.getDrawingCache();
		return bitmap;
	}

}
