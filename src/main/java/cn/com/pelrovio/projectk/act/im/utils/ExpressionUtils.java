/*
 * Turns chat text with embedded expression markup into plain strings or styled SpannableStrings.
 * It knows three formats. "<KK…KK>" wraps JSON that is decoded by Expression.json2Obj. "{…}" is
 * decoded as JSON whole. "[…]" tokens are keys into Expressions.faceMap, which gives drawable ids,
 * where 0 means no image. Items of types 1 to 3 are shown through their text, and type 4 items
 * through a face image. formatContentNoClick also colours a name prefix and turns url tags,
 * #topics# and @mentions into spans.
 */
package cn.com.pelrovio.projectk.act.im.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;

import cn.com.pelrovio.projectk.act.contactHome.PersonalInformationContactAct2;
import cn.com.pelrovio.projectk.act.small_talk.SmallTalkActivity;
import cn.com.pelrovio.projectk.domain.Expression;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.face.Expressions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtils {
	/**
	 * Non-greedy, so "<KK{a}KK> <KK{b}KK>" gives two matches. Callers cut three characters from
	 * each end to get the inner JSON.
	 */
	static Pattern pattern = Pattern.compile("<KK.*?KK>");
	/**
	 * Matches a shortest "[…]" token. The whole token, brackets included, is the faceMap key.
	 */
	static Pattern pattern2 = Pattern.compile("\\[.*?\\]");
	/**
	 * Matches a shortest "{…}" run, which is passed to json2Obj with its braces.
	 */
	static Pattern pattern3 = Pattern.compile("\\{.*?\\}");
	/**
	 * Replaces each "<KK…KK>" marker with its expression text. The matcher keeps scanning the
	 * original string while content is rebuilt, and replace removes every copy of that marker at
	 * once.
	 */
	public static String getText(String content){
    		Matcher matcher = pattern.matcher(content);
    		while (matcher.find()) {
    			String expression_str = matcher.group();
    			Expression expression = Expression.json2Obj(expression_str.substring(3, expression_str.length() - 3));
    			content = content.replace(matcher.group(), expression.getText());
    		}
		return content;
	}
	
	public static SpannableString getExpressionTextColor(String content, Context context, String to_member_name) {
		Matcher matcher = pattern.matcher(content);
		SpannableString spannableString = new SpannableString(content);
		return spannableString;
	}

	public static SpannableString formatContentNoClick(CharSequence text_str, final Context mcontext, String to_member_name) {
		final List<String> url_arraylist = new ArrayList<String>();
		// 处理特殊文字
		SpannableString spannableString = null;
		try {
			spannableString = new SpannableString(text_str);
			// Colours characters 2 up to name length + 3. For a name "Ann" that is indices 2 to 5.
			// A text shorter than this makes setSpan throw, and the catch below returns the span
			// without styling.
			spannableString.setSpan(new ForegroundColorSpan(mcontext.getResources().getColor(R.color.notice_blue_cyan)), 2, (to_member_name.length() + 3), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			LogUtils.erroLog("text_str", text_str + ",");
			// 判断url
			Pattern url_pattern = Pattern.compile("<url>(.*?)</url>");
			// Collects whole "<url>…</url>" tags in order, so the j-th link label later maps to
			// the j-th URL.
			Matcher matcherurl = url_pattern.matcher(spannableString);
			boolean urlresult = matcherurl.find();
			if (urlresult) {
				while (urlresult) {
					// 得到符合规则的
					String group_url = matcherurl.group();
					url_arraylist.add(group_url);
					urlresult = matcherurl.find();
				}
				// 取代所有，取代所有网址
				spannableString = new SpannableString(spannableString.toString().replaceAll(url_pattern.pattern(), "网页链接"));
				spannableString.setSpan(new ForegroundColorSpan(mcontext.getResources().getColor(R.color.notice_blue_cyan)), 2, (to_member_name.length() + 3), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				Pattern chs_pattern = Pattern.compile("网页链接");
				Matcher linkMatcher = chs_pattern.matcher(spannableString);
				int j = 0;
				while (linkMatcher.find()) {
					// 得到符合规则的
					final int POSITION = j;
					// 装入到spannable中
					spannableString.setSpan(new ClickableSpan() {

						@Override
						public void onClick(View v) {
							try {
								String url = url_arraylist.get(POSITION);

								// "<url>http://www.baidu.com</url>"
								int lastn = url.indexOf("</url>");
								url = url.substring(5, lastn);

								url = url.replaceFirst("^www", "http://$0");

								Uri web_url = Uri.parse(url);

								Intent intent_url = new Intent(Intent.ACTION_VIEW, web_url);
								mcontext.startActivity(intent_url);
							} catch (Exception er) {
								er.printStackTrace();
							}
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							// 除去下划线
							ds.setUnderlineText(false);
						}

					}, linkMatcher.start(), linkMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// 设置颜色
					spannableString.setSpan(new ForegroundColorSpan(0xff4d7eab), linkMatcher.start(), linkMatcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					j++;

				}
			}

			LogUtils.erroLog("spannableString1", spannableString + ",");

			// 创建一个 Pattern 对象
			Pattern p = Pattern.compile("@[^\\s:：]+[:：\\s]|#([^\\#|.]+)#");
			// Matches "@" and every following non-space character. For example, "@Ann: hi" matches
			// "@Ann:", which the click handler strips to "Ann".
			Pattern p_user = Pattern.compile("@([^ ]*)");
			// 现在创建 matcher 对象
			Matcher m = p.matcher(spannableString);
			LogUtils.erroLog("spannableString", spannableString + ",");
			while (m.find()) {
				// 得到符合规则的
				final String match = m.group();

				LogUtils.erroLog("match", match + ",");

				if (!match.startsWith("@")) {
					if (match.startsWith("#")) {
						// 装入到spannable中
						spannableString.setSpan(new ClickableSpan() {

							@Override
							public void onClick(View v) {
							}

							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								// 除去下划线
								ds.setUnderlineText(false);
							}

						}, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

						// 设置颜色
						spannableString.setSpan(new ForegroundColorSpan(0xff4d7eab), m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}

			}
			Matcher m_user = p_user.matcher(spannableString);
			while (m_user.find()) {

				final String match_user = m_user.group();

				if (match_user.startsWith("@")) {

					spannableString.setSpan(new ClickableSpan() {

						@Override
						public void onClick(View v) {

							String username = match_user.replace("@", "").replace(":", "").trim();
							// The name is looked up in SmallTalkActivity.USER_IDS. A missing or
							// empty id does nothing, and a non-numeric id throws inside the try
							// and is only printed.
							String Uid = SmallTalkActivity.USER_IDS.get(username);
							try {

								if (Uid != null && !Uid.equals("")) {
									Intent intent = new Intent(mcontext, PersonalInformationContactAct2.class);
									intent.putExtra("member_id", Integer.valueOf(Uid));
									mcontext.startActivity(intent);
								}
							} catch (Exception er) {
								er.printStackTrace();
							}
						}

						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							// 除去下划线
							ds.setUnderlineText(false);
						}

					}, m_user.start(), m_user.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					// 设置颜色
					spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7aa843")), m_user.start(), m_user.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			}

			// 匹配表情
			Pattern p_face = Pattern.compile("\\[[^]]*]");
			// 现在创建 matcher 对象
			Matcher m_face = p_face.matcher(spannableString);
			while (m_face.find()) {

				// 得到符合规则的
				String face = m_face.group();
				int face_id = Expressions.faceMap.get(face);
				if (face_id != 0) {
					spannableString.setSpan(new ImageSpan(mcontext, BitmapFactory.decodeResource(mcontext.getResources(), face_id)), m_face.start(), m_face.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// If text_str is null, the SpannableString constructor throws before anything is assigned,
		// so null is returned.
		return spannableString;
	}
    
    
    /**
     * Works in two passes. First, markers of type 1 to 3 are replaced by their text. Then the
     * rewritten content is scanned again, so span offsets match the final string, and type 4
     * markers, still in raw form, get a face image over the whole marker.
     */
    public static SpannableString getAppSmallTalkText(String content, Context context) {
    	
    	Matcher matcher = pattern.matcher(content);
    	while (matcher.find()) {
    		String expression_str = matcher.group();
    		String substring = expression_str.substring(3, expression_str.length() - 3);
    		Expression expression = Expression.json2Obj(substring);
    		if(expression.getType() == 1 || expression.getType() == 2 || expression.getType() == 3){
    			content = content.replace(expression_str, expression.getText());
    		}
    	}
    	
    	 // A fresh matcher is needed because the replacements changed the content and its offsets.
    	 matcher = pattern.matcher(content);
        SpannableString spannableString = new SpannableString(content);

        while (matcher.find()) {
            String expression_str = matcher.group();
        	Expression expression = Expression.json2Obj(expression_str.substring(3, expression_str.length() - 3));
            
            if(expression.getType() == 4){
                 int face_id = Expressions.faceMap.get(expression.getText());
                 if (face_id != 0) {
                     spannableString.setSpan(new ImageSpan(context, BitmapFactory.decodeResource(context.getResources(), face_id)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                 }
            }
        }
        return spannableString;

    }
    
    
    
    /**
     * Replaces "{…}" items of every type from 1 to 4 with their text first. "[…]" tokens in the
     * result then get images, so a type 4 item whose text is a face key ends up as an image.
     */
    public static SpannableString getSmallTalkExpressionText(String content, Context context) {
		Matcher matcher = pattern3.matcher(content);
		while (matcher.find()) {
			String expression_str = matcher.group();
			Expression expression = Expression.json2Obj(expression_str);
			if(expression.getType() == 1 || expression.getType() == 2 || expression.getType() == 3  || expression.getType() == 4){
				content = content.replace(expression_str, expression.getText());
			}
		}

		SpannableString spannableString = new SpannableString(content);
		Matcher matcher2 = pattern2.matcher(content);
		while (matcher2.find()) {
			String expression_str = matcher2.group();
			int face_id = Expressions.faceMap.get(expression_str);
			if (face_id != 0) {
				spannableString.setSpan(new ImageSpan(context, BitmapFactory.decodeResource(context.getResources(), face_id)), matcher2.start(), matcher2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return spannableString;
	}
	

	/**
	 * Makes no replacements, so offsets from the original content stay valid for both passes. Type
	 * 4 markers and bracket tokens get images, and markers of type 1 to 3 stay as raw text.
	 */
	public static SpannableString getExpressionText(String content, Context context) {
		Matcher matcher = pattern.matcher(content);
		SpannableString spannableString = new SpannableString(content);

		while (matcher.find()) {
			String expression_str = matcher.group();
			Expression expression = Expression.json2Obj(expression_str.substring(3, expression_str.length() - 3));
			
			if(expression.getType() == 4){
				 int face_id = Expressions.faceMap.get(expression.getText());
				 if (face_id != 0) {
				     spannableString.setSpan(new ImageSpan(context, BitmapFactory.decodeResource(context.getResources(), face_id)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				 }
			}
		}
		Matcher matcher2 = pattern2.matcher(content);
		while (matcher2.find()) {
			String expression_str = matcher2.group();
			int face_id = Expressions.faceMap.get(expression_str);
			if (face_id != 0) {
				spannableString.setSpan(new ImageSpan(context, BitmapFactory.decodeResource(context.getResources(), face_id)), matcher2.start(), matcher2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}
	
	public static SpannableString getExpressionTextNotFace(String content, Context context) {
		Matcher matcher = pattern.matcher(content);
		SpannableString spannableString = new SpannableString(content);
		while (matcher.find()) {
			String expression_str = matcher.group();
			Expression expression = Expression.json2Obj(expression_str.substring(3, expression_str.length() - 3));
			
			if(expression.getType() == 4){
			}
		}
		Matcher matcher2 = pattern2.matcher(content);
		while (matcher2.find()) {
			String expression_str = matcher2.group();
		}
		return spannableString;
	}
	/**
	 * Handles only "[…]" face tokens, and "<KK…KK>" markers are left as plain text.
	 */
	public static SpannableString getNOKKExpressionText(String content, Context context) {
		Matcher matcher = pattern2.matcher(content);
		SpannableString spannableString = new SpannableString(content);

		while (matcher.find()) {
			String expression_str = matcher.group();
			int face_id = Expressions.faceMap.get(expression_str);
			if (face_id != 0) {
				spannableString.setSpan(new ImageSpan(context, BitmapFactory.decodeResource(context.getResources(), face_id)), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableString;
	}
}
