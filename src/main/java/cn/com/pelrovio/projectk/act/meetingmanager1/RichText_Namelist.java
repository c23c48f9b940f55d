/*
 * Turns selected people, departments or groups into a SpannableString in which each name is drawn
 * as a bitmap chip, sets it on a TextView and returns it. Each name is wrapped in tabs, and a
 * regex finds every tab-terminated run. For each run, a throwaway TextView is styled with the chip
 * background and rendered to a bitmap by getRecieverbg. An ImageSpan then covers the run plus its
 * leading tab. PaseNameList1 also stores the set in a map keyed by the view's parent, and
 * PaseNameListMeeting returns the matched names joined by spaces.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.SortModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RichText_Namelist {
	/**
	 * Holds chip views only while PaseNameListMeeting runs; that method clears it before
	 * returning.
	 */
	private static ArrayList<TextView> mNameTvList = new ArrayList<TextView>();
	public static SpannableString PaseNameList(final TextView tv, final HashSet<SortModel> mSelectMembers, boolean isNeedClick) {
		StringBuffer strBuffer = new StringBuffer();
		// Chips follow the set's iteration order. Types 0 and 3 use the member name, and 1 and 2
		// add a department or group suffix from resources. Any other type appends nothing. A null
		// name becomes the literal text "null" through string concatenation.
		for (SortModel bean : mSelectMembers) {
			if (bean.getType() == 0 || bean.getType() == 3) {//人员
				strBuffer.append("\t"+bean.getMember_name()+"\t");
			}else if (bean.getType() == 1) {//部门
				strBuffer.append("\t"+bean.getDepartment_name()+"("+BaseApplication.getInstance().getString(R.string.person_department)+")"+"\t");
			}else if (bean.getType() == 2) {//群组
				strBuffer.append("\t"+bean.getGroup_name()+"("+BaseApplication.getInstance().getString(R.string.group)+")"+"\t");
			}
		}
		SpannableString spannableString = new SpannableString(strBuffer.toString());
		// Example: "\tAli\t\tBo\t" gives runs "Ali\t" at 1..5 and "Bo\t" at 7..10. Stepping start
		// back by one pulls in the leading tab, so each span covers "\tName\t". An empty name
		// leaves "\t\t", which the pattern cannot match, so no chip appears for it.
		Pattern pattern = Pattern.compile("([^\t]+?)\t");//匹配每段内容，以制表符结束
		final Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
			final String match = matcher.group();
			TextView txt = new TextView(tv.getContext());
			// The matched text keeps its trailing tab, so the chip renders "Name\t".
			txt.setText(match);
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(14.0f);
			txt.setTextColor(Color.parseColor("#333333"));
			txt.setBackgroundResource(R.drawable.email_reciever_bg);
			Bitmap bt=getRecieverbg(txt);
			ImageSpan localImageSpan = new ImageSpan(tv.getContext(), bt,ImageSpan.ALIGN_BOTTOM);
			spannableString.setSpan(localImageSpan, matcher.start() - 1, matcher.end(), 0);
			
			//结尾的分隔符替换为空白占位图
			TextView txts = new TextView(tv.getContext());
			txts.setText(" ");
			Bitmap bts = getRecieverbg(txts);
			ImageSpan localImageSpans = new ImageSpan(tv.getContext(), bts, ImageSpan.ALIGN_BOTTOM);
			// The one-character span sits on the trailing tab, inside the range of the name chip.
			spannableString.setSpan(localImageSpans, matcher.end() - 1, matcher.end(), 0);
			if (isNeedClick) {
				ClickableSpan clickSpan = new ClickableSpan() {

					public void onClick(View widget) {


						for (SortModel bean : mSelectMembers) {
							if (bean.getType() == 0) {
								if (match.trim().contains(bean.getMember_name())) {
									
								}
							}else if (bean.getType() == 1) {
								if (match.trim().contains(bean.getDepartment_name())) {
									
								}
							}else if (bean.getType() == 2) {
								
								if (match.trim().contains(bean.getGroup_name())) {
									
								}
							}
						}
						// A click rebuilds the whole text from the same set and resets it on tv.
						PaseNameList(tv, mSelectMembers, true);
					}

					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false); // 去掉下划线
					}   

				};
				spannableString.setSpan(clickSpan, matcher.start() - 1, matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}

		}
		tv.setText(spannableString);
		// LinkMovementMethod is what delivers taps to ClickableSpans. It is set even when
		// isNeedClick is false.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		return spannableString;
	}
	
	/**
	 * Differs from PaseNameList in four ways: 10sp text, baseline alignment, no blank chip over
	 * the trailing tab, and no department or group suffix. It also records the set in hashmap.
	 */
	public static SpannableString PaseNameList1(final TextView tv, final HashSet<SortModel> mSelectMembers, boolean isNeedClick,final HashMap<String, Object> hashmap) {
		StringBuffer strBuffer = new StringBuffer();
		for (SortModel bean : mSelectMembers) {
			if (bean.getType() == 0 || bean.getType() == 3) {//人员
				strBuffer.append("\t"+bean.getMember_name()+"\t");
			}else if (bean.getType() == 1) {//部门
				strBuffer.append("\t"+bean.getDepartment_name()+"\t");
			}else if (bean.getType() == 2) {//群组
				strBuffer.append("\t"+bean.getGroup_name()+"\t");
			}
		}
		SpannableString spannableString = new SpannableString(strBuffer.toString());
		Pattern pattern = Pattern.compile("([^\t]+?)\t");//匹配每段内容，以制表符结束
		final Matcher matcher = pattern.matcher(spannableString);
		while (matcher.find()) {
			final String match = matcher.group();
			TextView txt = new TextView(tv.getContext());
			
			txt.setText(match);
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(10.0f);
			txt.setTextColor(Color.parseColor("#333333"));
			txt.setBackgroundResource(R.drawable.email_reciever_bg);
			Bitmap bt=getRecieverbg(txt);
			ImageSpan localImageSpan = new ImageSpan(tv.getContext(), bt,ImageSpan.ALIGN_BASELINE);
			spannableString.setSpan(localImageSpan, matcher.start() - 1, matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			if (isNeedClick) {
				ClickableSpan clickSpan = new ClickableSpan() {

					public void onClick(View widget) {


						for (SortModel bean : mSelectMembers) {
							if (bean.getType() == 0) {
								if (match.trim().contains(bean.getMember_name())) {
									
								}
							}else if (bean.getType() == 1) {
								if (match.trim().contains(bean.getDepartment_name())) {
									
								}
							}else if (bean.getType() == 2) {
								
								if (match.trim().contains(bean.getGroup_name())) {
									
								}
							}
						}
						// The key is the parent view's toString, so tv must already have a parent
						// or getParent() returns null and this call fails.
						hashmap.put(tv.getParent().toString(),mSelectMembers);
						PaseNameList1(tv, mSelectMembers, true,hashmap);
					}

					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false); // 去掉下划线
					}   

				};
				spannableString.setSpan(clickSpan, matcher.start() - 1, matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}

		}
		tv.setText(spannableString);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// The map entry is written on every render, not only on click, so the map always holds the
		// latest set for this parent.
		hashmap.put(tv.getParent().toString(),mSelectMembers);
		return spannableString;
	}
	
	/**
	 * 显示参会人员名单
	 * @return 以空格分隔的人员名称
	 */
	public static String PaseNameListMeeting(final TextView tv, final List<Member_id_info> mSelectMembers, boolean isNeedClick) {
		StringBuffer strBuffer = new StringBuffer();
		for (Member_id_info bean : mSelectMembers) {
				strBuffer.append("\t"+bean.getMember_name()+"\t");
		}
		SpannableString spannableString = new SpannableString(strBuffer.toString());
		Pattern pattern = Pattern.compile("([^\t]+?)\t");//匹配每段内容，以制表符结束
		final Matcher matcher = pattern.matcher(spannableString);
		StringBuilder m_id_sb = new StringBuilder();
		while (matcher.find()) {
			final String match = matcher.group();
			// match includes the tab, so names "Ali" and "Bo" return "Ali\t Bo\t ".
			m_id_sb.append(match+" ");
			final TextView txt = new TextView(tv.getContext());
			txt.setText(match);
			txt.setGravity(Gravity.CENTER);
			txt.setTextSize(15.0f);
			// The tag stores the chip's own text.
			txt.setTag(txt.getText().toString());
			txt.setTextColor(Color.parseColor("#333333"));
			txt.setBackgroundResource(R.drawable.email_reciever_bg);
			final Bitmap bt=getRecieverbg(txt);
			ImageSpan localImageSpan = new ImageSpan(tv.getContext(), bt,ImageSpan.ALIGN_BOTTOM);
			spannableString.setSpan(localImageSpan, matcher.start() - 1, matcher.end(), 0);
			
			//结尾的分隔符替换为空白占位图
			TextView txts = new TextView(tv.getContext());
			txts.setText(" ");
			mNameTvList.add(txt);
			Bitmap bts = getRecieverbg(txts);
			ImageSpan localImageSpans = new ImageSpan(tv.getContext(), bts, ImageSpan.ALIGN_BOTTOM);
			spannableString.setSpan(localImageSpans, matcher.end() - 1, matcher.end(), 0);
		}
		tv.setText(spannableString);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// Clearing here means the static list never keeps views between calls.
		mNameTvList.clear();
		
		return m_id_sb.toString();
	}
	
	public static Bitmap getRecieverbg(View v)  {  
        // Measuring with UNSPECIFIED gives the view its natural size. Laying it out at 0,0 sets
        // the bounds the drawing cache renders.
        v.measure(View.MeasureSpec.makeMeasureSpec(0,  
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec  
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());  
        v.setDrawingCacheEnabled(true);  
        v.buildDrawingCache();  
        // The returned bitmap is the view's drawing cache rather than a separate copy.
        Bitmap bitmap = v.getDrawingCache();  
        return bitmap;  
    }  
}
