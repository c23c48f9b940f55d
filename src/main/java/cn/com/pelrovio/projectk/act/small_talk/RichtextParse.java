/*
 * Turns chat message text into a SpannableString for a TextView by scanning it with several
 * regular expressions in turn and laying colour, click and image spans over the matches. Every
 * formatter first swaps each <url>...</url> tag for a fixed label and records the tags in order,
 * so the n-th label is tied to the n-th recorded address. Later passes pick out topics between #,
 * names between *, @ mentions, tilde tokens and bracketed face codes. Click handlers open a
 * browser, a topic screen, a customer detail screen or a member profile, finding names through
 * IMDbHelper or through data attached to the message. getRecieverbg draws a small icon-and-label
 * layout into a bitmap that the URL pass shows over the label.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.contactHome.PersonalInformationContactAct2;
import cn.com.pelrovio.projectk.act.crm.customer.CRMCustomerDetailActivity;
import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerBean;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.androidwidgetlibrary.face.Expressions;
import com.example.androidwidgetlibrary.face.MyTextViewEx;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Has only static methods and no fields, so each call builds its own SpannableString and shares
 * nothing with other calls.
 */
public class RichtextParse {


    /**
     * Builds the clickable form: URL labels are drawn as icon images, while topics, starred
     * customer names and @ mentions are coloured and clickable, and face codes are shown as
     * images. The text is converted to a string before the try, so a null text throws to the
     * caller instead of returning null.
     */
    public static SpannableString formatContentNoClick(CharSequence text, final Context mcontext) {
        String mText = "" + text.toString();
        // Filled in match order by the first scan and later read by index from the click handlers,
        // which is why it is final and is not changed after the scan.
        final List<String> urlList = new ArrayList<String>();
        SpannableString spannableString = null;
        try {
            spannableString = new SpannableString(mText);
            LogUtils.erroLog("text_str", text + ",");

            Pattern urlPattern = Pattern.compile("<url>(.*?)</url>");

            Matcher urlMatcher = urlPattern.matcher(spannableString);

            // The tags are gathered first because the replaceAll below removes them from the text,
            // and their order in the list matches the order of the labels that take their place.
            boolean findResult = urlMatcher.find();
            if (findResult) {
                while (findResult) {
                    String url = urlMatcher.group();
                    urlList.add(url);
                    findResult = urlMatcher.find();
                }
                String strData = spannableString.toString();
                // replaceAll uses the same pattern as the gathering scan, so it replaces exactly
                // the listed tags, each with the four-character label. The new SpannableString has
                // no spans, which loses nothing because nothing has been styled yet.
                spannableString = new SpannableString(strData.replaceAll(urlPattern.pattern(), "网页链接"));
                Pattern chsPattern = Pattern.compile("网页链接");
                Matcher matcherurl = chsPattern.matcher(spannableString);
                // i counts labels as they are found; j copies it each time because the anonymous
                // click handler can only capture an effectively final local.
                int i = 0;
                while (matcherurl.find()) {
                    final String match = matcherurl.group();
                    // The label is drawn as a horizontal, vertically centred row: the link icon
                    // followed by the label text. That row is then turned into a bitmap.
                    LinearLayout layout = new LinearLayout(mcontext);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setGravity(Gravity.CENTER_VERTICAL);

                    TextView txt = new TextView(mcontext);
                    txt.setText(match);
                    txt.setTextSize(14);
                    txt.setTextColor(Color.parseColor("#ff4D7EAB"));

                    ImageView imagev = new ImageView(mcontext);
                    imagev.setBackgroundResource(R.drawable.smalltalk_url_img);

                    layout.addView(imagev);
                    layout.addView(txt);

                    // getRecieverbg measures and lays out this unattached layout itself, so no
                    // parent or window is needed.
                    Bitmap bt = getRecieverbg(layout);

                    // ALIGN_BOTTOM lines the image up with the bottom of the surrounding line
                    // rather than with the text baseline.
                    ImageSpan localImageSpan = new ImageSpan(mcontext, bt, DynamicDrawableSpan.ALIGN_BOTTOM);
                    final int j = i;
                    spannableString.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            try {
                                String replaceUrl = urlList.get(j);
                                Uri uri = Uri.parse(replaceUrl.substring(5, replaceUrl.indexOf("</url>")).replaceFirst("^www", "http://$0"));
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                // Any exception here, such as no activity being able to view the
                                // URI, is caught and only printed, so it does not leave the
                                // handler.
                                mcontext.startActivity(intent);
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);//去下划线
                        }
                    }, matcherurl.start(), matcherurl.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The click span and the image span cover the same label range, so the picture
                    // is what is drawn and tapping it fires the click span.
                    spannableString.setSpan(localImageSpan, matcherurl.start(), matcherurl.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i++;
                }
            }

            LogUtils.erroLog("spannableString1", spannableString + ",");

            // There are three alternatives: @name ending at an ASCII or full-width colon or at
            // whitespace; text between two # signs with no #, pipe or dot inside; and text between
            // two asterisks with the same limits. Inside the brackets, | and . are literal
            // characters, not alternation or a wildcard.
            Pattern pattern = Pattern.compile("@[^\\s:：]+[:：\\s]|#([^\\#|.]+)#|\\*([^\\*|.]+)\\*");
            // Matches @ plus every following character up to the next space, colons and line
            // breaks included, so its match can be wider than the @ alternative above.
            Pattern patternUser = Pattern.compile("@([^ ]*)");
            // This reads the current characters of spannableString, which now hold labels rather
            // than url tags.
            Matcher matcher = pattern.matcher(spannableString);
            LogUtils.erroLog("spannableString", spannableString + ",");
            while (matcher.find()) {
                final String match = matcher.group();
                if (match.startsWith("@")) {
                    // @ matches are left to the patternUser pass below, which attaches the profile
                    // click.
                    continue;
                } else if (match.startsWith("#")) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            try {
                                LogUtils.erroLog("match_topic_#", match + ",");
                                // The whole match, # signs included, is passed as both arguments
                                // to startTopic.
                                SmallTaklUtil.getInstance(mcontext).startTopic(match, match);
                            } catch (Exception er) {
                                er.printStackTrace();

                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);//去下划线
                        }
                    }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // 0xff7aa843 is the same opaque colour that Color.parseColor("#7aa843") gives
                    // for mentions, so topics, customer names and mentions all look alike.
                    spannableString.setSpan(new ForegroundColorSpan(0xff7aa843), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else if (match.startsWith("*")) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            try {
                                LogUtils.erroLog("match_topic_#", match + ",");

                                String username = match;
                                LogUtils.erroLog("username0", username + ",");
                                // Example: the match *Acme* becomes Acme once the asterisks are
                                // removed. An ASCII colon is also removed and outer spaces are
                                // trimmed.
                                username = username.replace("*", "").replace(":", "").trim();
                                LogUtils.erroLog("username1", username + ",");

                                // If no customer is returned, the tap does nothing. Otherwise the
                                // customer's client_id is passed as an Integer extra.
                                CrmCustomerBean crmCustomerBean = IMDbHelper.loadCustomerByName(username);
                                if (crmCustomerBean != null) {
                                    int client_id = crmCustomerBean.client_id;
                                    Intent intent = new Intent(mcontext, CRMCustomerDetailActivity.class);
                                    intent.putExtra("client_id", Integer.valueOf(client_id));
                                    mcontext.startActivity(intent);
                                }

                            } catch (Exception er) {
                                er.printStackTrace();

                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);//去下划线
                        }
                    }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(0xff7aa843), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }

            // A fresh matcher runs over the same characters, since adding spans does not change
            // the text, so its offsets agree with the earlier passes.
            matcher = patternUser.matcher(spannableString);
            while (matcher.find()) {
                final String match = matcher.group();
                // Every patternUser match begins with @, so this test always passes.
                if (match.startsWith("@")) {

                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // Example: in "@Tom: hi" the match is "@Tom:", stopping at the space,
                            // and the replaces and trim reduce it to Tom.
                            String username = match;
                            LogUtils.erroLog("username0", username + ",");
                            username = username.replace("@", "").replace(":", "").trim();
                            LogUtils.erroLog("username1", username + ",");

                            String Uid = null;
                            try {
                                // If the lookup or getMember_id throws, for example on a null
                                // result, the exception is swallowed and Uid stays null, so the
                                // tap ends quietly.
                                Uid = "" + IMDbHelper.loadMemberByName(username).getMember_id();
                            } catch (Exception e) {
                                // Nop
                            }
                            if (Uid == null || Uid.equals(""))
                                return;

                            try {
                                Intent intent = new Intent(mcontext, PersonalInformationContactAct2.class);
                                // Integer.valueOf throws on a non-numeric id, and the catch below
                                // keeps that inside the handler.
                                intent.putExtra("member_id", Integer.valueOf(Uid));
                                mcontext.startActivity(intent);
                            } catch (Exception er) {
                                er.printStackTrace();

                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);//去下划线
                        }
                    }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7aa843")), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            // Matches an opening square bracket, any run of characters other than a closing
            // bracket, and then the closing bracket, as in a bracketed face code.
            Pattern patternFace = Pattern.compile("\\[[^]]*]");
            Matcher matcherFace = patternFace.matcher(spannableString);
            while (matcherFace.find()) {
                String group = matcherFace.group();
                // faceMap gives the drawable resource id for the bracketed token. A stored 0 is
                // skipped, so that text stays plain.
                int faceRes = Expressions.faceMap.get(group);
                if (faceRes == 0) {
                    continue;
                }
                // Each face decodes its resource into its own bitmap for its own ImageSpan.
                spannableString.setSpan(new ImageSpan(mcontext, BitmapFactory.decodeResource(mcontext.getResources(), faceRes)), matcherFace.start(), matcherFace.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        } catch (Exception e) {
            // A failure anywhere above only prints its trace; spans set before it stay on the
            // returned text.
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * Reads the current text of the given MyTextViewEx, colours and adds click spans to @ mentions
     * and # topics, and then replaces url tags with clickable coloured labels while keeping those
     * earlier spans.
     */
    public static SpannableString formatContentNoClick2(MyTextViewEx textview, final Context mcontext) {
        SpannableString spannableString = null;
        try {
            spannableString = new SpannableString(textview.getText());
            // There is no asterisk alternative here, so starred names stay plain.
            Pattern pattern = Pattern.compile("@[^\\s:：]+[:：\\s]|#([^\\#|.]+)#");
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                final String match = matcher.group();
                if (match.startsWith("@")) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // The lookup key is the name with @, ASCII colons and outer spaces
                            // removed. A missing or empty id ends the handler.
                            String username = match.replace("@", "").replace(":", "").trim();
                            String Uid = SmallTalkActivity.USER_IDS.get(username);
                            if (Uid == null || Uid.equals(""))
                                return;
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);//去下划线
                        }
                    }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Mentions get #4ab8f3 here, while topics and url labels share 0xff4D7EAB.
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4ab8f3")), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else if (match.startsWith("#")) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);//去下划线
                        }
                    }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(0xff4D7EAB), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }

            // The list is only read by the URL click handlers created further down.
            final List<String> urlList = new ArrayList<String>();

            Pattern urlPattern = Pattern.compile("<url>(.*?)</url>");

            Matcher urlMatcher = urlPattern.matcher(spannableString);

            // Tags are found in the text as it stands, which still contains every tag in its
            // original order.
            boolean findResult = urlMatcher.find();
            if (findResult) {
                while (findResult) {
                    String url = urlMatcher.group();
                    urlList.add(url);
                    findResult = urlMatcher.find();
                }
                String strData = spannableString.toString();
                // Each tag is swapped in place, so the spans already set are kept and shifted.
                SpannableStringBuilder builder = new SpannableStringBuilder(spannableString);
                // Matching on the unchanged string copy keeps each tag's offsets at their original
                // positions while the builder gets shorter, and shift converts between the two.
                Matcher tagMatcher = urlPattern.matcher(strData);
                int shift = 0;
                while (tagMatcher.find()) {
                    // Example: a first tag <url>a.com</url> at 0 to 16 becomes a four-character
                    // label, so shift grows by 12. A second tag found at 30 in the original is
                    // then replaced at 18 in the builder.
                    builder.replace(tagMatcher.start() - shift, tagMatcher.end() - shift, "网页链接");
                    shift += tagMatcher.end() - tagMatcher.start() - "网页链接".length();
                }
                // Copying the builder into a SpannableString carries its spans over, including the
                // mention and topic spans set above.
                spannableString = new SpannableString(builder);
                Pattern chsPattern = Pattern.compile("网页链接");
                // The label search covers the whole rebuilt text, and label j is paired with entry
                // j of urlList.
                Matcher matcherurl = chsPattern.matcher(spannableString);
                int i = 0;
                while (matcherurl.find()) {
                    final int j = i;
                    spannableString.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            try {
                                String replaceUrl = urlList.get(j);
                                Uri uri = Uri.parse(replaceUrl.substring(5, replaceUrl.indexOf("</url>")).replaceFirst("^www", "http://$0"));
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                mcontext.startActivity(intent);
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);//去下划线
                        }
                    }, matcherurl.start(), matcherurl.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Here a label is only coloured text, with no icon image over it.
                    spannableString.setSpan(new ForegroundColorSpan(0xff4D7EAB), matcherurl.start(), matcherurl.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * Builds a display form in which url labels, # topics and tilde tokens are coloured and @
     * mentions are coloured and given a click span.
     */
    public static SpannableString formatContentNoClick3(CharSequence text, final Context mcontext) {
        // The leading space makes the returned text one character longer than the input, so every
        // span sits one position later than the matching spot in text.
        String mText = " " + text.toString();
        List<String> urlList = new ArrayList<String>();
        SpannableString spannableString = null;
        try {
            spannableString = new SpannableString(mText);
            LogUtils.erroLog("text_str", text + ",");

            Pattern urlPattern = Pattern.compile("<url>(.*?)</url>");

            Matcher urlMatcher = urlPattern.matcher(spannableString);

            boolean findResult = urlMatcher.find();
            if (findResult) {
                while (findResult) {
                    String url = urlMatcher.group();
                    urlList.add(url);
                    findResult = urlMatcher.find();
                }
                String strData = spannableString.toString();
                // No spans exist yet, so rebuilding the SpannableString with the labels loses
                // nothing.
                spannableString = new SpannableString(strData.replaceAll(urlPattern.pattern(), "网页链接"));
                Pattern chsPattern = Pattern.compile("网页链接");
                Matcher matcherurl = chsPattern.matcher(spannableString);
                int i = 0;
                while (matcherurl.find()) {
                    // Each label only gets the colour, with no click span or icon.
                    spannableString.setSpan(new ForegroundColorSpan(0xff4D7EAB), matcherurl.start(), matcherurl.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i++;
                }
            }

            LogUtils.erroLog("spannableString1", spannableString + ",");

            // This is the first method's pattern without the asterisk alternative.
            Pattern pattern = Pattern.compile("@[^\\s:：]+[:：\\s]|#([^\\#|.]+)#");
            Pattern patternUser = Pattern.compile("@([^ ]*)");
            Matcher matcher = pattern.matcher(spannableString);
            LogUtils.erroLog("spannableString", spannableString + ",");
            while (matcher.find()) {
                final String match = matcher.group();
                if (match.startsWith("@")) {
                    continue;
                } else if (match.startsWith("#")) {
                    // Topics are coloured only and cannot be tapped.
                    spannableString.setSpan(new ForegroundColorSpan(0xff4D7EAB), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            Matcher matcher1 = patternUser.matcher(spannableString);
            while (matcher1.find()) {
                final String match = matcher1.group();
                if (match.startsWith("@")) {
                    // This click span takes no action on a tap, but its updateDrawState still
                    // removes the underline.
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {

                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);//去下划线
                        }
                    }, matcher1.start(), matcher1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7aa843")), matcher1.start(), matcher1.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }


            // Matches ~ plus every following character up to the next space, so the tilde itself
            // is part of the coloured range.
            Pattern textColor = Pattern.compile("~([^ ]*)");
            Matcher matcherTextColor = textColor.matcher(spannableString);

            // The colouring pass runs only if this first search finds at least one tilde token.
            boolean findTextResult = matcherTextColor.find();
            List<String> textList = new ArrayList<String>();
            int c = 0;
            if (findTextResult) {
                while (findTextResult) {
                    String url = matcherTextColor.group();
                    textList.add(url);
                    findTextResult = matcherTextColor.find();
                }
                // Every tilde token keeps its own text and is coloured; the text is not rebuilt, so the spans set above stay.
                Matcher matchertext = textColor.matcher(spannableString);
                while (matchertext.find()) {
                    spannableString.setSpan(new ForegroundColorSpan(0xff4D7EAB), matchertext.start(), matchertext.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    c++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    /**
     * Runs the same passes as formatContentNoClick. The one difference is that a starred customer
     * name is resolved from the client data of the given message bean rather than through
     * IMDbHelper.
     */
    public static SpannableString formatContentNoClickSmalltalk(CharSequence text, final Context mcontext, final SmalltalkListBean smalltalkListBean) {
        String mText = "" + text.toString();
        final List<String> urlList = new ArrayList<String>();
        SpannableString spannableString = null;
        try {
            spannableString = new SpannableString(mText);
            LogUtils.erroLog("text_str", text + ",");

            Pattern urlPattern = Pattern.compile("<url>(.*?)</url>");

            Matcher urlMatcher = urlPattern.matcher(spannableString);

            boolean findResult = urlMatcher.find();
            if (findResult) {
                while (findResult) {
                    String url = urlMatcher.group();
                    urlList.add(url);
                    findResult = urlMatcher.find();
                }
                String strData = spannableString.toString();
                spannableString = new SpannableString(strData.replaceAll(urlPattern.pattern(), "网页链接"));
                Pattern chsPattern = Pattern.compile("网页链接");
                Matcher matcherurl = chsPattern.matcher(spannableString);
                int i = 0;
                while (matcherurl.find()) {
                    final String match = matcherurl.group();
                    LinearLayout layout = new LinearLayout(mcontext);
                    layout.setOrientation(LinearLayout.HORIZONTAL);
                    layout.setGravity(Gravity.CENTER_VERTICAL);

                    TextView txt = new TextView(mcontext);
                    txt.setText(match);
                    txt.setTextSize(14);
                    txt.setTextColor(Color.parseColor("#ff4D7EAB"));

                    ImageView imagev = new ImageView(mcontext);
                    imagev.setBackgroundResource(R.drawable.smalltalk_url_img);

                    layout.addView(imagev);
                    layout.addView(txt);

                    Bitmap bt = getRecieverbg(layout);

                    // The label bitmap is built the same way as in formatContentNoClick, through
                    // getRecieverbg.
                    ImageSpan localImageSpan = new ImageSpan(mcontext, bt, DynamicDrawableSpan.ALIGN_BOTTOM);
                    final int j = i;
                    spannableString.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            try {
                                String replaceUrl = urlList.get(j);
                                Uri uri = Uri.parse(replaceUrl.substring(5, replaceUrl.indexOf("</url>")).replaceFirst("^www", "http://$0"));
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                mcontext.startActivity(intent);
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);//去下划线
                        }
                    }, matcherurl.start(), matcherurl.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(localImageSpan, matcherurl.start(), matcherurl.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i++;
                }
            }

            LogUtils.erroLog("spannableString1", spannableString + ",");

            // The same three alternatives as in formatContentNoClick: @ mentions, # topics and
            // starred names.
            Pattern pattern = Pattern.compile("@[^\\s:：]+[:：\\s]|#([^\\#|.]+)#|\\*([^\\*|.]+)\\*");
            Pattern patternUser = Pattern.compile("@([^ ]*)");
            Matcher matcher = pattern.matcher(spannableString);
            LogUtils.erroLog("spannableString", spannableString + ",");
            while (matcher.find()) {
                final String match = matcher.group();
                if (match.startsWith("@")) {
                    continue;
                } else if (match.startsWith("#")) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            try {
                                LogUtils.erroLog("match_topic_#", match + ",");
                                SmallTaklUtil.getInstance(mcontext).startTopic(match, match);
                            } catch (Exception er) {
                                er.printStackTrace();

                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);//去下划线
                        }
                    }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(0xff7aa843), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else if (match.startsWith("*")) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            try {
                                String username = match;
                                username = username.replace("*", "").replace(":", "").trim();

                                // look the customer id up in the message's attached client data
                                String client_id = null;
                                // The search runs only when a name is left after stripping and the
                                // bean holds non-empty client_data. Otherwise the tap does
                                // nothing.
                                if (username != null && !username.equals("") && smalltalkListBean != null && smalltalkListBean.client_data != null && !smalltalkListBean.client_data.equals("")) {
                                    // Example: with client_data [{"n":"Acme","i":"42"}] the match
                                    // *Acme* gives client_id "42", sent as Integer 42. The first
                                    // entry whose n equals the name wins.
                                    JSONArray jsonArray = JSONArray.parseArray(smalltalkListBean.client_data);
                                    if (jsonArray != null && jsonArray.size() > 0) {
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            // Each element is turned back into text and parsed as
                                            // a JSONObject so that its n and i fields can be read
                                            // with getString.
                                            JSONObject jsonObject = JSONObject.parseObject(jsonArray.get(i).toString());
                                            if (username.equals(jsonObject.getString("n"))) {
                                                client_id = jsonObject.getString("i");
                                                break;
                                            }
                                        }
                                    }

                                    if (client_id != null) {
                                        Intent intent = new Intent(mcontext, CRMCustomerDetailActivity.class);
                                        // A non-numeric i makes Integer.valueOf throw. The catch
                                        // below only prints it, and no screen opens.
                                        intent.putExtra("client_id", Integer.valueOf(client_id));
                                        mcontext.startActivity(intent);
                                    }
                                }
                            } catch (Exception er) {
                                er.printStackTrace();

                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);//去下划线
                        }
                    }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(0xff7aa843), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }
            }

            // Mentions are handled exactly as in formatContentNoClick, with the member found by
            // name through IMDbHelper.
            matcher = patternUser.matcher(spannableString);
            while (matcher.find()) {
                final String match = matcher.group();
                if (match.startsWith("@")) {
                    spannableString.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {

                            String username = match;
                            LogUtils.erroLog("username0", username + ",");
                            username = username.replace("@", "").replace(":", "").trim();
                            LogUtils.erroLog("username1", username + ",");

                            String Uid = null;
                            try {
                                // If the lookup or getMember_id throws, Uid stays null and the tap
                                // is ignored.
                                Uid = "" + IMDbHelper.loadMemberByName(username).getMember_id();
                            } catch (Exception e) {
                                // Nop
                            }
                            if (Uid == null || Uid.equals(""))
                                return;

                            try {
                                Intent intent = new Intent(mcontext, PersonalInformationContactAct2.class);
                                intent.putExtra("member_id", Integer.valueOf(Uid));
                                mcontext.startActivity(intent);
                            } catch (Exception er) {
                                er.printStackTrace();

                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);//去下划线
                        }
                    }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7aa843")), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

            Pattern patternFace = Pattern.compile("\\[[^]]*]");
            Matcher matcherFace = patternFace.matcher(spannableString);
            while (matcherFace.find()) {
                String group = matcherFace.group();
                // A faceMap value of 0 leaves the bracketed text as it is.
                int faceRes = Expressions.faceMap.get(group);
                if (faceRes == 0) {
                    continue;
                }
                spannableString.setSpan(new ImageSpan(mcontext, BitmapFactory.decodeResource(mcontext.getResources(), faceRes)), matcherFace.start(), matcherFace.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannableString;
    }

    // renders an unattached view into a bitmap through its drawing cache
    public static Bitmap getRecieverbg(View v) {
        // UNSPECIFIED with size 0 lets the view and its children take whatever size they want, so
        // the bitmap fits the icon and label.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Laying out at the measured size gives the view the bounds that the drawing cache takes
        // as its size.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache();
        // The bitmap returned is the view's own drawing cache, held by that view.
        Bitmap bitmap = v.getDrawingCache();
        return bitmap;

    }
}
