/*
 * Small-talk feed helpers: they send encrypted POST requests through HttpHelpers, open the
 * comment, forward, reply, topic and member-selection screens, and inflate rows into a caller's
 * LinearLayout for attachments, expand apps, forwarded posts and message items. getInstance stores
 * the caller's context in static fields. The instance methods read them, and so do the static
 * methods favoritesCancel, initImages and initExpandApp, so getInstance must run first with an
 * Activity wherever a screen is started or finished. getChatBeanSmalltalk turns one post's JSON
 * into a SmalltalkListBean and saves it to the IMDbHelper database. When the author is not cached
 * locally, it asks the server for the member, and getDataEmployeeS fills the bean when that reply
 * arrives. Each response handler parses the body as JSON, retries without its first character if
 * that fails, and passes a nonzero "code" to ShowServiceMessage.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.contactHome.OhterCompanyBean;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.memberselect.ActMemberSelect;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.ExternalContactsGetBean;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.GridViewAdapter;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.pelrovio.projectk.util.CheckFilesUtils;
import cn.com.pelrovio.projectk.util.GetFileSizeUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.RichText_Namelist;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.alibaba.fastjson.JSON;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.face.MyTextViewEx;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmallTaklUtil {

    /**
     * Sent as the "type" extra by startTopic when it opens SmalltalkTopicDetailActivity.
     */
    public static final int TOPIC_ST = 11;
    private static SmallTaklUtil microChatUtil;
    /**
     * Shared context replaced on every getInstance call, so instance methods always use the
     * context most recently passed in. startTopic and returnNewSmalltalk cast it to Activity, so
     * it must be an Activity when they run.
     */
    private static Context mContext;
    /**
     * Rebuilt from mContext on every getInstance call.
     */
    private static AQuery mAQuery;
    /**
     * Extra key that tells SmallTaklConmentActivity which action to perform, using one of the
     * three values below.
     */
    private static final String EXTRA_KEY_TYPE = "type";
    private static final int COMMENT_TYPE = 1;
    private static final int REPLY_TYPE = 2;
    private static final int FORWARD_TYPE = 3;
    /**
     * Extra key under which startForward, startComment and startReply pass the post bean.
     */
    public static final String EXTRA_KEY_BEAN = "microChatBean";
    /**
     * Request code that startMemberListMulti uses for the member picker, so the caller can
     * recognise its result.
     */
    public static final int REQUEST_CODE_MEMBER_LIST = 9;
    /**
     * Extra key that carries the father string passed to startForward.
     */
    private static final String FORWORD_FATHER = "forword_father";

    /**
     * Private so that instances come only from getInstance.
     */
    private SmallTaklUtil() {

    }

    /**
     * Sets the static context and a fresh AQuery on each call before returning an instance, which
     * makes the latest caller's context the one used by every later request or screen launch.
     */
    public synchronized static SmallTaklUtil getInstance(Context context) {
        mContext = context;
        mAQuery = new AQuery(mContext);
        return microChatUtil == null ? new SmallTaklUtil() : microChatUtil;
    }

    /**
     * 点赞
     *
     * @param callback
     */
    public void praise(HashMap<String, Object> params, AjaxCallback<String> callback) {
        // The caller supplies the full parameter map, and this method only adds the praise URL.
        // The request goes through the encrypted POST helper, and the raw response string is
        // handed to the caller's callback.
        HttpHelperBean httpHelper = new HttpHelperBean();
        httpHelper.params = params;
        httpHelper.url = HttpAddress.MICRO_CHAT_PRAISE;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelper, callback);
    }

    /**
     * 取消点赞
     *
     * @param callback
     */
    public void praiseCancel(HashMap<String, Object> params, AjaxCallback<String> callback) {
        HttpHelperBean httpHelper = new HttpHelperBean();
        httpHelper.params = params;
        // Same request shape as praise, sent to the cancel-praise URL.
        httpHelper.url = HttpAddress.MICRO_CHAT_PRAISE_CANCEL;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelper, callback);
    }

    /**
     * 添加收藏
     *
     * @param params
     * @param callback
     */

    public void favorites(HashMap<String, Object> params, AjaxCallback<String> callback) {
        HttpHelperBean httpHelper = new HttpHelperBean();
        httpHelper.params = params;
        // Same request shape as praise, sent to the add-favorite URL.
        httpHelper.url = HttpAddress.MICRO_CHAT_FAVORITES;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelper, callback);
    }

    /**
     * 取消收藏
     *
     * @param params
     * @param callback
     */
    public static void favoritesCancel(HashMap<String, Object> params, AjaxCallback<String> callback) {
        HttpHelperBean httpHelper = new HttpHelperBean();
        httpHelper.params = params;
        // Static, yet it reads the static mContext, so getInstance must already have been called.
        httpHelper.url = HttpAddress.MICRO_CHAT_FAVORITES_CANCEL;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelper, callback);
    }

    /**
     * 转发
     *
     * @param micro_Chat_bean
     */
    public static void startForward(Context mContext, SmalltalkListBean micro_Chat_bean, String father) {
        // The mContext parameter shadows the static field, so the caller's own context starts the
        // screen. It must be an Activity for the cast, and the result comes back under request
        // code 1 with the type extra FORWARD_TYPE.
        Intent intent = new Intent(mContext, SmallTaklConmentActivity.class);
        intent.putExtra(EXTRA_KEY_BEAN, micro_Chat_bean);
        intent.putExtra(EXTRA_KEY_TYPE, FORWARD_TYPE);
        intent.putExtra(FORWORD_FATHER, father);
        ((Activity) mContext).startActivityForResult(intent, 1);
    }

    /**
     * 评论
     *
     * @param micro_Chat_bean
     */
    public static void startComment(Context mContext, SmalltalkListBean micro_Chat_bean) {
        // Opens the same screen as startForward, with COMMENT_TYPE and request code 2 so the
        // caller can tell the result apart.
        Intent intent = new Intent(mContext, SmallTaklConmentActivity.class);
        intent.putExtra(EXTRA_KEY_BEAN, micro_Chat_bean);
        intent.putExtra(EXTRA_KEY_TYPE, COMMENT_TYPE);
        ((Activity) mContext).startActivityForResult(intent, 2);
    }

    /**
     * 回复
     *
     * @param micro_Chat_bean
     */
    public static void startReply(Context mContext, SmalltalkListBean micro_Chat_bean) {
        // Opens the same screen with REPLY_TYPE and request code 3.
        Intent intent = new Intent(mContext, SmallTaklConmentActivity.class);
        intent.putExtra(EXTRA_KEY_BEAN, micro_Chat_bean);
        intent.putExtra(EXTRA_KEY_TYPE, REPLY_TYPE);
        ((Activity) mContext).startActivityForResult(intent, 3);
    }

    /**
     * 发布新微聊
     */
    public static void newChat(Context mContext) {
        // Goes through whetherToSmalltalk so that a forbidden user sees a toast instead of the
        // editor. The activity class is loaded by its full name, no extra bean is attached, and
        // the request code is 0.
        SmallTaklUtil.getInstance(mContext).whetherToSmalltalk(mContext, null, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity", 0);
    }

    /**
     * 多选人
     *
     * @param context
     */

    public static void startMemberListMulti(Activity context) {
        // The picker is opened in multi-choice mode, and the caller receives its answer in
        // onActivityResult under REQUEST_CODE_MEMBER_LIST.
        Intent intent = new Intent(context, ActMemberSelect.class);
        intent.putExtra("isMultiChoice", true);
        context.startActivityForResult(intent, REQUEST_CODE_MEMBER_LIST);
    }

    /**
     * 默认添加图片或者文档
     */
    public static void initImages(final LinearLayout addFileLayout, String data, Context context, final int sonParetn) {

        // data must be a JSON array of file entries, and each entry becomes one row. A parse error
        // anywhere ends the loop through the outer catch, so rows already added stay and the later
        // entries are skipped.
        try {
            final JSONArray extra_file_json = new JSONArray(data);
            for (int i = 0; i < extra_file_json.length(); i++) {
                final JSONObject job = extra_file_json.getJSONObject(i);
                // These four reads discard their values. They still throw if a key is missing, so
                // an entry without file_id, ext, file_url or source_type stops the loop before its
                // row is created.
                job.getString("file_id");
                job.getString("ext");
                job.getString("file_url");
                job.getString("source_type");
                final String file_name = job.getString("file_name");
                String file_size = "";
                // file_size is optional. If it is missing, the catch leaves an empty string, and
                // the size view then shows nothing.
                try {
                    file_size = job.getString("file_size");
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (!file_size.equals("")) {
                    // A numeric byte count is reformatted for display. A value that does not parse
                    // as a long makes the catch keep the raw text.
                    try {
                        file_size = GetFileSizeUtil.getInstance().FormetFileSize(Long.valueOf(file_size));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                // The icon and background below use the static mContext from getInstance, not
                // the context parameter, so getInstance must have run first.
                View child = LayoutInflater.from(context).inflate(R.layout.smalltalk_list_show_file_layout, null);
                ImageView iconIv = (ImageView) child.findViewById(R.id.item_ic_img);
                ImageView deletIv = (ImageView) child.findViewById(R.id.item_delet_img);
                TextView nameTv = (TextView) child.findViewById(R.id.name_tv);
                TextView sizeTv = (TextView) child.findViewById(R.id.size_tv);
                TextView lineTv = (TextView) child.findViewById(R.id.line_tv);
                // Only the last row hides its separator line, so there are no divider lines below
                // the final file.
                if (i == extra_file_json.length() - 1) {
                    lineTv.setVisibility(View.GONE);
                }
                sizeTv.setText(file_size);

                deletIv.setVisibility(View.GONE);
                // The listener reads file_url again from the captured entry when the row is
                // tapped. A path without an http prefix gets HttpAddress.GL_ADDRESS in front, so
                // "/up/a.jpg" becomes GL_ADDRESS + "/up/a.jpg".
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String paht_img = null;
                        try {
                            paht_img = job.getString("file_url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!paht_img.startsWith("http")) {
                            paht_img = HttpAddress.GL_ADDRESS + paht_img;
                        }
                        Intent intent = new Intent();
                        // When getFileTypeForType returns true for the path, GalleryActivity opens
                        // with a one-item image list. Otherwise ActFileDownLoad receives the URL
                        // and the file name.
                        if (CheckFilesUtils.getFileTypeForType(paht_img)) {
                            ArrayList<String> mImgUrls = new ArrayList<String>();
                            mImgUrls.clear();
                            mImgUrls.add(paht_img);
                            intent.setClass(view.getContext(), GalleryActivity.class);
                            intent.putExtra("img_list", mImgUrls);
                        } else {
                            intent.setClass(view.getContext(), ActFileDownLoad.class);
                            intent.putExtra("DownLoadUrl", paht_img);
                            intent.putExtra("FileName", file_name);
                        }
                        view.getContext().startActivity(intent);
                    }
                });
                // The icon is picked from the file name, using the static mContext.
                Basic_Util.getInstance().setIcons(mContext, file_name, iconIv);
                nameTv.setText(file_name);
                // sonParetn 1 gives a white selector background, and any other value gives the
                // gray-white one.
                if (sonParetn == 1) {
                    child.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_select_change_white));
                } else {
                    child.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_select_change_gray_white));
                }
                addFileLayout.addView(child);
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }

    }

    /**
     * Builds a single row for an expand-app entry, with the separator and delete icon hidden. The
     * icon comes from ExpandId for the bean's expand_type, and a tap hands the same bean to
     * ExpandListSelect.selectExpand. The background is read through the static mContext, so
     * getInstance must run first.
     */
    public static void initExpandApp(LinearLayout addFileLayout, final ExpandBean bean, final Context context, int sonParetn) {
        try {
            View child = LayoutInflater.from(context).inflate(R.layout.smalltalk_list_show_file_layout, null);
            ImageView iconIv = (ImageView) child.findViewById(R.id.item_ic_img);
            ImageView deletIv = (ImageView) child.findViewById(R.id.item_delet_img);
            TextView nameTv = (TextView) child.findViewById(R.id.name_tv);
            TextView sizeTv = (TextView) child.findViewById(R.id.size_tv);
            TextView lineTv = (TextView) child.findViewById(R.id.line_tv);
            lineTv.setVisibility(View.GONE);
            deletIv.setVisibility(View.GONE);
            try {
                // An unknown expand_type that throws is ignored, and the layout's default icon
                // stays.
                int appRes = ExpandId.geteAppRes(bean.expand_type);
                iconIv.setImageResource(appRes);
            } catch (Exception e) {
            }
            nameTv.setText(bean.expand_title);
            // The date line is shown only for a non-null, non-empty expand_datetime. Otherwise it
            // is hidden so the row shrinks to the title.
            if (bean.expand_datetime != null && !bean.expand_datetime.equals("")) {
                sizeTv.setText(bean.expand_datetime + "");
            } else {
                sizeTv.setVisibility(View.GONE);
            }
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ExpandListSelect.selectExpand(context, bean);
                }
            });
            // Same background rule as the file rows: 1 gives white, anything else gives
            // gray-white.
            if (sonParetn == 1) {
                child.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_select_change_white));
            } else {
                child.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_select_change_gray_white));
            }
            addFileLayout.addView(child);
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    /**
     * 微聊列表
     */
    public static void initForwardItem(LinearLayout addFileLayout, SmalltalkListBean bean, Context context) {
        // A parent_id above 0 marks the post as a forward, and the row then shows the parent's
        // picture, author and text rather than this post's own. If the parent is missing or its
        // member_id is not positive, the name is hidden and a deleted-post message is shown.
        try {
            View child = LayoutInflater.from(context).inflate(R.layout.smalltalk_forward_item_layout, null);
            ImageView iconIv = (ImageView) child.findViewById(R.id.item_ic_img);
            ImageView deletIv = (ImageView) child.findViewById(R.id.item_delet_img);
            MyTextViewEx nameTv = (MyTextViewEx) child.findViewById(R.id.name_tv);
            MyTextViewEx sizeTv = (MyTextViewEx) child.findViewById(R.id.size_tv);
            TextView lineTv = (TextView) child.findViewById(R.id.line_tv);
            lineTv.setVisibility(View.GONE);
            deletIv.setVisibility(View.GONE);
            String images_url = "";
            String name_str = "";
            if (bean.getParent_id() > 0) {
                SmalltalkListBean bean_parent = bean.getParent();
                if (bean_parent != null && bean_parent.getMember_id() > 0) {
                    // is_image 1 uses the first thumbnail of the post's images, taken from
                    // initImages(String). Any other value uses the author's avatar.
                    if (bean_parent.getIs_image() == 1) {
                        images_url = initImages(bean_parent.getImages());
                    } else {
                        images_url = bean_parent.getAvatar();
                    }
                    name_str = bean_parent.getMember_name();
                    // The text line appears only when there is content. An empty post hides it
                    // instead of showing a blank line.
                    if (bean_parent.getContent() != null && !bean_parent.getContent().equals("")) {
                        formatting(bean_parent, sizeTv, context);
                    } else {
                        sizeTv.setVisibility(View.GONE);
                    }
                    LogUtils.erroLog("bean_parent.getIs_image()", bean_parent.getIs_image() + ",");
                } else {
                    nameTv.setVisibility(View.GONE);
                    sizeTv.setText(context.getString(R.string.sorry_delete_this_weibo));
                }
            } else {
                LogUtils.erroLog("bean.getIs_image()", bean.getIs_image() + ",");
                if (bean.getIs_image() == 1) {
                    images_url = initImages(bean.getImages());
                } else {
                    images_url = bean.getAvatar();
                }
                name_str = bean.getMember_name();
                if (bean.getContent() != null && !bean.getContent().equals("")) {
                    formatting(bean, sizeTv, context);
                } else {
                    sizeTv.setVisibility(View.GONE);
                }
            }
            // The AQuery is bound to the inflated row. The picture loads with memory and file
            // caching only when the URL is non-empty, and relative paths first get GL_ADDRESS in
            // front.
            AQuery faq = new AQuery(child);
            LogUtils.erroLog("images_url", images_url + "");
            try {
                if (images_url != null && !images_url.equals("")) {
                    if (!images_url.startsWith("http")) {
                        images_url = HttpAddress.GL_ADDRESS + images_url;
                    }
                    faq.id(iconIv).image(images_url, true, true, 0, 0, null, 0, 1.0f);
                }
            } catch (Exception e) {
            }
            // The author name is always shown with a leading "@". In the deleted-parent case
            // name_str stays empty, but the view is already hidden.
            nameTv.setText("@" + name_str);
            addFileLayout.addView(child);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses an images JSON array and returns the absolute thumbnail URL of the first entry. Each
     * entry needs images_small, images, ext and images_large. Any failure, even in a later entry,
     * goes to the catch and makes the result an empty string.
     */
    public static String initImages(String data) {
        String images_url = "";
        List<ImagePath> gridViewDatas = new ArrayList<ImagePath>();
        try {
            JSONArray imgsData = new JSONArray(data);
            LogUtils.erroLog("imgsData", imgsData + ",");
            for (int i = 0; i < imgsData.length(); i++) {
                JSONObject job = imgsData.getJSONObject(i);
                String paht_thumb = job.getString("images_small");
                String paht_img = job.getString("images");
                // ext is read only so that an entry without it throws.
                job.getString("ext");
                String images_large = job.getString("images_large");
                ImagePath bean = new ImagePath();
                if (!paht_thumb.startsWith("http")) {
                    paht_thumb = HttpAddress.GL_ADDRESS + paht_thumb;
                }
                if (!paht_img.startsWith("http")) {
                    paht_img = HttpAddress.GL_ADDRESS + paht_img;
                }
                if (!images_large.startsWith("http")) {
                    images_large = HttpAddress.GL_ADDRESS + images_large;
                }
                bean.img_uri = paht_img;
                bean.thumb = paht_thumb;
                bean.images_large = images_large;
                gridViewDatas.add(bean);
                // Only index 0 sets the result, so for
                // [{"images_small":"s1.jpg",...},{"images_small":"s2.jpg",...}] the method returns
                // GL_ADDRESS + "s1.jpg".
                if (i == 0) {
                    images_url = paht_thumb;
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            images_url = "";
        }
        return images_url;
    }

    //组合文字
    public static void formatting(SmalltalkListBean bean, MyTextViewEx content, Context context) {
        // A null content is treated as empty text, so the calls below never receive null.
        String contentstr = bean.getContent();
        if (contentstr == null) {
            contentstr = "";
        }

        try {
            // Rewrites the custom KK markers into a tag pair that Html.fromHtml can pass to
            // CustomTagHandler. "<KKabcKK>" first becomes "<KKabc</KK>" and then "<KK>abc</KK>".
            // The order matters, because the closing marker must be rewritten before "<KK" is
            // expanded.
            String repStr = contentstr.replace("KK>", "</KK>");
            String repStr2 = repStr.replace("<KK", "<KK>");
            Spanned sp = Html.fromHtml(repStr2, null, new CustomTagHandler());
            // The plain text of the parsed HTML is written first, so formatContentNoClick can turn
            // the view's text into spans. insertGif then runs again on that styled text, and
            // LinkMovementMethod keeps the spans clickable.
            content.insertGif(sp.toString());
            SpannableString spann = RichtextParse.formatContentNoClick(content.getText(), context);
            content.setText(spann);
            content.insertGif(content.getText());
            content.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception er) {
            // Any failure while parsing or styling falls back to the unformatted content.
            content.setText(contentstr);
            er.printStackTrace();
        }
    }


    /**
     * Wraps one {company_id, member_id} pair in a JSON array and passes it to getDataEmployee,
     * which runs asynchronously.
     */
    public Member_id_info getMemberInfoBean(final int member_id, final int company_id, final AQuery mAq) {
        LogUtils.erroLog("member_id--company_id", member_id + "," + company_id);
        Member_id_info memberBean = null;
        if (memberBean == null) {
            JSONArray jsonArray = new JSONArray();
            JSONObject job = new JSONObject();
            try {
                job.put("company_id", company_id);
                job.put("member_id", member_id);
                jsonArray.put(job);
            } catch (JSONException e) {

                e.printStackTrace();
            }
            getDataEmployee(jsonArray, mAq);
        }
        return memberBean;

    }

    /**
     * Posts the token, the source and the request_member array to the cross-company employee URL.
     * On code 0 the "data" object is parsed into ExternalContactsGetBean and its member count is
     * logged.
     */
    public void getDataEmployee(JSONArray jsonArray, final AQuery mAq) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("source", HttpAddress.source);
        params.put("request_member", jsonArray.toString());

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_DIFERENT_COMPANYEMPLOYEE;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object_str, AjaxStatus status) {
                if (object_str != null) {
                    LogUtils.erroLog("====取不同公司员工数据========", object_str.toString());
                    try {
                        JSONObject object;
                        try {
                            // If the body is not valid JSON as received, it is parsed again
                            // without its first character, so one stray leading character does not
                            // lose the response.
                            object = new JSONObject(object_str);

                        } catch (JSONException e1) {
                            object = new JSONObject(object_str.substring(1));

                        }
                        // A nonzero code is passed as a string to ShowServiceMessage, which shows
                        // the matching server message.
                        int code = object.getInt("code");
                        if (code != 0) {
                            ShowServiceMessage.Show(mContext, object.getString("code"));
                        } else {
                            Gson gson = new Gson();
                            String jsons = object.getString("data");
                            ExternalContactsGetBean bean = gson.fromJson(jsons, ExternalContactsGetBean.class);
                            LogUtils.erroLog("size_size_mmm", bean.all_member.size() + ",");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //获取微聊bean
    public SmalltalkListBean getChatBeanSmalltalk(final JSONObject job) {
        // Fields missing from the JSON come back from optInt and optString as 0 or an empty
        // string. A failure in the member-lookup part is caught on its own, so the post fields
        // below are still filled.
        SmalltalkListBean bean = new SmalltalkListBean();

        try {
            bean.setMember_id(job.optInt("member_id"));
            try {
                // Author name, position and avatar come from the local member cache when it holds
                // the member.
                Member_id_info member = IMDbHelper.loadMemberById(bean.getMember_id());
                if (member != null) {
                    bean.setMember_name(member.getMember_name());
                    bean.position_name = member.getPosition_name();
                    bean.setAvatar(member.getAvatar());
                } else {
                    JSONArray jsonArray = new JSONArray();
                    JSONObject job1;
                    try {
                        int i = 0;
                        int member_id = job.optInt("member_id");
                        int company_id = job.optInt("company_id");
                        // A member lookup is requested only when both ids are positive.
                        // getDataEmployeeS fills the name, position and avatar on this same bean
                        // when the response arrives, so the returned bean may still lack them.
                        if (member_id > 0 && company_id > 0) {
                            job1 = new JSONObject();
                            job1.put("company_id", job.optInt("company_id"));
                            job1.put("member_id", job.optInt("member_id"));
                            jsonArray.put(i, job);
                            i++;
                        }
                    } catch (JSONException e1) {
                    }

                    if (jsonArray != null && jsonArray.length() != 0) {
                        getDataEmployeeS(jsonArray, bean);
                    }
                }
            } catch (Exception e1) {
            }

            bean.setNickname(job.optString("nickname"));
            bean.setCompany_id(job.optInt("company_id"));
            bean.setContent(job.optString("content"));
            bean.setCreate_date(job.optString("create_date"));
            bean.setCreate_time(job.optLong("create_time"));
            bean.setIchat_id(job.optInt("ichat_id"));
            bean.setIsDiged(job.optInt("isDiged"));
            bean.setIsFaved(job.optInt("isFaved"));
            bean.setMdig(job.optInt("mdig"));
            bean.setMfav(job.optInt("mfav"));
            bean.setMreply(job.optInt("mreply"));
            bean.setAddress(job.optString("address"));
            bean.setParent_id(job.optInt("parent_id"));
            bean.setSource(job.optString("source"));
            bean.setTransnum(job.optInt("transnum"));
            bean.setViewnum(job.optInt("viewnum"));
            bean.setExpand_type(job.optInt("expand_type"));
            bean.setExpand_id(job.optInt("expand_id"));
            bean.setTag_id(job.optInt("tag_id"));
            bean.setTag_name(job.optString("tag_name"));
            try {
                bean.setIs_image(job.optInt("is_image"));
                bean.setIs_media(job.optInt("is_media"));
                bean.setIs_file(job.optInt("is_file"));
                // A "[]" value is stored as an empty string, so later code can treat no media the
                // same as a missing field. The flags above are already set if "media" itself is
                // absent.
                bean.setMedia(job.getString("media").equals("[]") ? "" : job.getString("media"));
            } catch (Exception e) {
            }

            try {
                bean.setImages(job.getString("images").equals("[]") ? "" : job.getString("images"));
            } catch (Exception e1) {
            }

            try {
                bean.setFiles(job.getString("files").equals("[]") ? "" : job.getString("files"));
            } catch (Exception e1) {
            }

            // media_type is read after is_media and overwrites it, becoming 0 when media_type is
            // absent.
            bean.setIs_media(job.optInt("media_type"));
            ExpandBean exBean = new ExpandBean();
            try {
                // Expand fields are copied only when the key names appear in the JSON text.
                // Otherwise the ExpandBean keeps its defaults, and the post always gets a non-null
                // ExpandBean.
                if (job.toString().contains("expand_id") && job.toString().contains("expand_type") && job.toString().contains("expand_child_type") && job.toString().contains("expand_child_type")) {
                    exBean.expand_id = job.getInt("expand_id");
                    exBean.expand_type = job.getInt("expand_type");
                    exBean.expand_child_type = job.getInt("expand_child_type");
                    exBean.expand_data = job.getString("expand_data");

                }
            } catch (Exception e1) {
            }
            bean.setExpandBean(exBean);
            VoteBean voteBean = new VoteBean();
            try {
                // The same presence check applies to voting. bean.voteBean is always set, holding
                // empty defaults when the post has no vote.
                if (job.toString().contains("is_vote") && job.toString().contains("vote_data") && job.toString().contains("vote_id")) {
                    bean.is_vote = job.getInt("is_vote");
                    voteBean.vote_data = job.getString("vote_data");
                    voteBean.vote_id = job.getInt("vote_id");

                }
            } catch (Exception e1) {
            }
            bean.voteBean = voteBean;

            try {
                // The client list is kept as its JSON array text rather than parsed objects.
                if (job.toString().contains("is_crm") && job.toString().contains("client_data")) {
                    bean.is_crm = job.getInt("is_crm");
                    JSONArray jsonArray = job.getJSONArray("client_data");
                    if (jsonArray != null) {
                        bean.client_data = jsonArray.toString();
                    }
                }
            } catch (Exception e1) {
            }

            // A nested "parent" object is converted by this same method, so the forwarded original
            // is also fully filled and saved to the database.
            if (job.optJSONObject("parent") != null) {
                try {
                    bean.setParent(getChatBeanSmalltalk(job.getJSONObject("parent")));
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //保存数据库操作
        try {
            // Every converted bean is saved or updated in the database, nested parents included,
            // even when parsing stopped part way.
            IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), bean);
        } catch (Exception er) {
            er.printStackTrace();
        }
        return bean;
    }

    //添加话题
    public void startTopic(String title, String topic) {
        // Uses the static mContext as the Activity that starts the topic screen with request code
        // 0, so getInstance must have been called with that Activity.
        Intent intent = new Intent(mContext, SmalltalkTopicDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", TOPIC_ST);
        intent.putExtra("topic", topic);
        ((Activity) mContext).startActivityForResult(intent, 0);
    }


    /**
     * One image of a post: the full URL, the thumbnail and the large version. initImages(String)
     * makes each of them absolute with GL_ADDRESS.
     */
    public static class ImagePath {
        public String img_uri;
        // 小图地址
        public String thumb;

        public String images_large;
    }

    //获取话题列表

    public void getTopicSmalltalkList(final int type, final String keywords, final List<TopicBean> mList, final Handler mHandler) {
        // type 0 loads the "new" and "hot" topic groups, and type 1 loads search results for
        // keywords. mList is rebuilt in place, and mHandler receives an empty message whose what
        // equals type, so the caller learns which list is ready.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("source", HttpAddress.source);
        params.put("type", type);
        // Keywords are sent only for a search (type 1).
        if (type == 1) {
            params.put("keywords", keywords);
        }
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SMALLTALK_TOPIC_LIST;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object_str, AjaxStatus status) {
                if (object_str != null) {
                    LogUtils.erroLog("SMALLTALK_TOPIC_LIST," + type + keywords, object_str.toString());
                    try {
                        JSONObject object;
                        try {
                            object = new JSONObject(object_str);

                        } catch (JSONException e1) {
                            object = new JSONObject(object_str.substring(1));
                        }
                        int code = object.getInt("code");
                        if (code != 0) {
                            ShowServiceMessage.Show(mContext, object.getString("code"));
                        } else {
                            // The list is cleared only after a successful code, so a failed
                            // request leaves the previous entries in place.
                            mList.clear();
                            String jsons = object.getString("data");
                            // Each non-empty group starts with a header entry whose content is
                            // empty, followed by its items, and TopicBean.type marks the group: 0
                            // new, 1 hot, 2 search. With 2 new topics and 3 hot topics, mList ends
                            // with 7 entries: a header, 2 topics, a header, 3 topics.
                            if (type == 0) {
                                JSONObject dataObject = new JSONObject(jsons);
                                String newJson = dataObject.getString("new");
                                String hotJson = dataObject.getString("hot");
                                Gson newGson = new Gson();
                                Gson hotGson = new Gson();
                                List<TopicBean> newList = newGson.fromJson(newJson, new TypeToken<List<TopicBean>>() {
                                }.getType());
                                List<TopicBean> hotList = hotGson.fromJson(hotJson, new TypeToken<List<TopicBean>>() {
                                }.getType());
                                if (newList != null && newList.size() > 0) {
                                    for (TopicBean bean : newList) {
                                        bean.type = 0;
                                        LogUtils.erroLog("bean_newList", bean.content + ",");
                                    }
                                    TopicBean addbean = new TopicBean();
                                    addbean.type = 0;
                                    addbean.content = "";
                                    mList.add(addbean);
                                    mList.addAll(newList);
                                }
                                LogUtils.erroLog("mList.size_00", mList.size() + ",");
                                if (hotList != null && hotList.size() > 0) {
                                    for (TopicBean bean : hotList) {
                                        bean.type = 1;
                                        LogUtils.erroLog("bean_hotList", bean.content + ",");
                                    }
                                    TopicBean addbean = new TopicBean();
                                    addbean.type = 1;
                                    addbean.content = "";
                                    mList.add(addbean);
                                    mList.addAll(hotList);
                                }
                                LogUtils.erroLog("mList.size_01", mList.size() + ",");

                            } else if (type == 1) {
                                Gson gson = new Gson();
                                List<TopicBean> lList = gson.fromJson(jsons, new TypeToken<List<TopicBean>>() {
                                }.getType());
                                LogUtils.erroLog("mList.size_10", mList.size() + ",");
                                if (lList != null && lList.size() > 0) {
                                    for (TopicBean bean : lList) {
                                        bean.type = 2;
                                        LogUtils.erroLog("bean_lList", bean.content + ",");
                                    }
                                    TopicBean addbean = new TopicBean();
                                    addbean.type = 2;
                                    addbean.content = "";
                                    mList.add(addbean);
                                    mList.addAll(lList);
                                }
                                LogUtils.erroLog("mList.size_11", mList.size() + ",");
                            }

                            // The handler is messaged only on the success path. An error code or a
                            // parsing exception sends nothing, so the caller must not wait for it
                            // in those cases.
                            mHandler.sendEmptyMessage(type);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    //返回新话题

    public void returnNewSmalltalk(String topics) {
        // Returns the chosen topics as RESULT_OK with the "topics" extra and finishes the Activity
        // held in the static mContext.
        Intent intent = new Intent();
        intent.putExtra("topics", topics);
        ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
        ((Activity) mContext).finish();
    }

    //设置标签
    public void setGridViewArgument(GridView gridView, GridViewAdapter adapter, ArrayList<LabelBean> mListTabelData) {
        //设置话题列表的属性GridView
        final float gridViwItemwidth = GlobalVar.getPx(mContext) * 50;
        // Each label cell is 50 times GlobalVar.getPx wide. numRows counts how many cells fit
        // across the screen width, and numColumns is the rounded-up number of lines of labels.
        // With getPx 2 and a width of 720, a cell is 100, so 7 fit; 10 labels need 2 lines, and
        // the height is 2*100 + 5*2 = 210.
        final int numRows = (int) (GlobalVar.getSCREEN(mContext)[0] / gridViwItemwidth);
        int numColumns = mListTabelData.size() % numRows == 0 ? mListTabelData.size() / numRows : mListTabelData.size() / numRows + 1;
        gridView.getLayoutParams().height = (int) (numColumns * gridViwItemwidth + 5 * GlobalVar.getPx(mContext));
        gridView.setAdapter(adapter);
    }

    /**
     * 转发评论点赞
     */
    public void initSmalltalkMessage(LinearLayout addFileLayout, final SmalltalkListBean bean, final int tab) {
        // Builds a notification row that depends on tab. Tabs 19, 6 and 7 show the quoted original
        // and the comment or praise, while tab 15 shows the post itself and opens
        // SmallTalkDetailAct when tapped. For other tab values the text line is hidden and the
        // picture path stays empty.
        try {
            int typeSP = 1;
            View child = LayoutInflater.from(mContext).inflate(R.layout.smalltalk_message_paiseconment_adapter_item, null);
            TextView contentTv = (TextView) child.findViewById(R.id.content_tv);
            ImageView iconIv = (ImageView) child.findViewById(R.id.item_ic_img);
            ImageView deletIv = (ImageView) child.findViewById(R.id.item_delet_img);
            TextView nameTv = (TextView) child.findViewById(R.id.name_tv);
            TextView sizeTv = (TextView) child.findViewById(R.id.size_tv);
            TextView lineTv = (TextView) child.findViewById(R.id.line_tv);
            RelativeLayout main_layout = (RelativeLayout) child.findViewById(R.id.main_layout);
            lineTv.setVisibility(View.GONE);
            deletIv.setVisibility(View.GONE);
            String paht_img = "";
            String contentStr = null;
            Member_id_info member = null;
            try {
                // The member behind the comment or praise and the post's own author are looked up
                // in the local cache. A failed lookup leaves null, and a later use of that null
                // throws into the outer catch, which adds no row.
                member = IMDbHelper.loadMemberById(bean.getCommentPBean().member_id);
            } catch (Exception e1) {
            }
            Member_id_info beanMember = null;
            try {
                beanMember = IMDbHelper.loadMemberById(bean.getMember_id());
            } catch (Exception e) {
            }
            final SmalltalkCommentPraiseBean commentPraisBean = bean.getCommentPBean();
            //添加原文
            if (19 == tab || 6 == tab || 7 == tab) {
                // The quoted original text gets the same KK-tag rewrite and rich-text styling as
                // formatting, shown in its own line. typeSP records whether it was shown, and that
                // later picks the white background.
                String contentstr = bean.reply_parent_content;
                if (contentstr != null && !contentstr.equals("")) {
                    LogUtils.erroLog("contentstr_--------", contentstr + ",");
                    contentTv.setVisibility(View.VISIBLE);
                    try {
                        String repStr = contentstr.replace("KK>", "</KK>");
                        String repStr2 = repStr.replace("<KK", "<KK>");
                        Spanned sp = Html.fromHtml(repStr2, null, new CustomTagHandler());
                        contentTv.setText(sp);
                        SpannableString spann = RichtextParse.formatContentNoClick(contentTv.getText(), mContext);
                        contentTv.setText(spann);
                        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
                    } catch (Exception er) {
                        contentTv.setText(contentstr);
                        er.printStackTrace();
                    }
                    typeSP = 0;
                } else {
                    contentTv.setVisibility(View.GONE);
                    typeSP = 1;
                }

                // A comment with images shows its first thumbnail. Otherwise the commenter's
                // avatar is used, and a relative path is made absolute with GL_ADDRESS.
                if (commentPraisBean.is_image == 1) {
                    paht_img = initImages(commentPraisBean.images);
                } else {
                    paht_img = member.getAvatar();
                }

                if (!paht_img.startsWith("http")) {
                    paht_img = HttpAddress.GL_ADDRESS + paht_img;
                }
                contentStr = commentPraisBean.content;
                nameTv.setText("@" + member.getMember_name());
            } else if (15 == tab) {
                contentTv.setVisibility(View.GONE);
                if (bean.getIs_image() == 1) {
                    paht_img = initImages(bean.getImages());
                } else {
                    paht_img = beanMember.getAvatar();
                }

                if (!paht_img.startsWith("http")) {
                    paht_img = HttpAddress.GL_ADDRESS + paht_img;
                }
                nameTv.setText("@" + beanMember.getMember_name());
                contentStr = bean.getContent();
                // Only tab 15 rows are clickable. The listener passes the post's ichat_id so the
                // detail screen knows which post to load.
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if (15 == tab) {
                            intent.putExtra("ichat_id", bean.getIchat_id());
                        } else {
                            intent.putExtra("ichat_id", commentPraisBean.ichat_id);
                        }
                        intent.setClass(v.getContext(), SmallTalkDetailAct.class);
                        v.getContext().startActivity(intent);
                    }
                });
            }


            // The main text line gets the same KK rewrite and styling. Empty text hides the line,
            // and a styling failure falls back to the raw string.
            if (contentStr != null && !contentStr.equals("")) {
                try {
                    String repStr = contentStr.replace("KK>", "</KK>");
                    String repStr2 = repStr.replace("<KK", "<KK>");
                    Spanned sp = Html.fromHtml(repStr2, null, new CustomTagHandler());
                    sizeTv.setText(sp);
                    SpannableString spann = RichtextParse.formatContentNoClick(sizeTv.getText(), mContext);
                    sizeTv.setText(spann);
                    sizeTv.setMovementMethod(LinkMovementMethod.getInstance());
                } catch (Exception er) {
                    sizeTv.setText(contentStr);
                    er.printStackTrace();
                }
            } else {
                sizeTv.setVisibility(View.GONE);
            }

            // The picture is loaded through the application's image loader, and default_error is
            // passed with the display options.
            BaseApplication.getImageLoader().displayImage(paht_img, iconIv, BaseApplication.getImageOptions(R.drawable.default_error));
            if (typeSP == 0) {
                main_layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_select_change_white));
            } else {
                main_layout.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_select_change_gray_white));
            }
            addFileLayout.addView(child);
        } catch (Exception er) {
            er.printStackTrace();
        }
    }

    //设置话题内容
    public void setTopicSpannableString(EditText mEditText, String faceDes) {
        // Inserts faceDes at the cursor and covers exactly those characters with an ImageSpan
        // drawn from a green 14-size TextView, so the topic looks like a tag while its text stays
        // in the field. isEnd is checked before inserting, because the length changes afterwards.
        int index = mEditText.getSelectionStart();
        boolean isEnd = false;
        if (index == mEditText.length()) isEnd = true;
        Editable editable = mEditText.getText();
        editable.insert(index, faceDes);//光标所在位置插入文字
        // Copies the edited text into a SpannableString that takes the new span. setText then
        // replaces the field's content, which moves the cursor, so it is placed again below.
        SpannableString spannableString = new SpannableString(mEditText.getText());
        TextView txt = new TextView(mEditText.getContext());
        txt.setText(faceDes);
        txt.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        txt.setTextSize(14);
        txt.setTextColor(Color.parseColor("#7aa843"));
        Bitmap bt = RichText_Namelist.getRecieverbg(txt);

        ImageSpan localImageSpan = new ImageSpan(mEditText.getContext(), bt, ImageSpan.ALIGN_BOTTOM);
        // The span covers the inserted characters only. For "ab" with the cursor at 1 and faceDes
        // "#t#", the text becomes "a#t#b" and the span covers 1 to 4.
        int start = index;
        int end = start + faceDes.length();
        spannableString.setSpan(localImageSpan, start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEditText.setText(spannableString);
        // A cursor that was at the end moves to the new end (5 for "ab" plus "#t#"). Otherwise it
        // returns to the original index, in front of the inserted topic.
        if (isEnd) {
            mEditText.setSelection(mEditText.length());// 设置光标的位置
        } else {
            mEditText.setSelection(index);// 设置光标的位置
        }
    }
    /**
     * Requests the listed profile fields for the members in jsonArray. On code 0 the "data" object
     * is parsed with fastjson, each returned member is saved to the database, and the given bean,
     * if not null, takes that member's name, position and avatar. With several members the last
     * one the HashMap iteration reaches is the one left on the bean.
     */
    public void getDataEmployeeS(JSONArray jsonArray,final SmalltalkListBean bean) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("source", HttpAddress.source);
        params.put("request_member", jsonArray.toString());
        params.put("need_filed","member_id,account,company_id,avatar,member_name,name_quanpin,name_initial,nickname,sex,department_name," +
                "department_name,department_id,position_name,email,mobile,phone,superior_id,details,exp,score,background_images," +
                "im_channe,last_update_time,status,qq,weixin,weibo,birthday,access_control");
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_DIFERENT_COMPANYEMPLOYEE;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object_str, AjaxStatus status) {
                if (object_str != null) {
                    LogUtils.erroLog("====取不同公司员工数据========", object_str.toString());
                    try {
                        JSONObject object;
                        try {
                            object = new JSONObject(object_str);

                        } catch (JSONException e1) {
                            object = new JSONObject(object_str.substring(1));

                        }
                        int code = object.getInt("code");
                        if (code != 0) {
                            ShowServiceMessage.Show(mContext, object.getString("code"));
                        } else {
                            Gson gson = new Gson();
                            String jsons = object.getString("data");
                            OhterCompanyBean oBean = JSON.parseObject(jsons,OhterCompanyBean.class);
                            HashMap<String, Member_id_info> m = oBean.all_member;
                            try {
                                for(Member_id_info member : m.values())
                                {
                                    IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), member);
                                    if(bean!=null)
                                    {
                                        bean.setMember_name(member.getMember_name());
                                        bean.position_name = member.getPosition_name();
                                        bean.setAvatar(member.getAvatar());
                                    }

                                }
                            } catch (Exception er) {
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The returned list is empty when this method returns and is filled only later, inside the
     * callback. After it is filled and every member is saved, the handler receives what 0 with the
     * list in the bundle under "out_company_memberinfo", so callers should read it from that
     * message. Error codes or exceptions send no message.
     */
    public List<Member_id_info> getDataEmployeeSe(JSONArray jsonArray,final Handler handler) {
        final List<Member_id_info> listMemberList = new ArrayList<Member_id_info>();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("source", HttpAddress.source);
        params.put("request_member", jsonArray.toString());
        params.put("need_filed","member_id,account,company_id,avatar,member_name,name_quanpin,name_initial,nickname,sex,department_name," +
                "department_name,department_id,position_name,email,mobile,phone,superior_id,details,exp,score,background_images," +
                "im_channe,last_update_time,status,qq,weixin,weibo,birthday,access_control");
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GET_DIFERENT_COMPANYEMPLOYEE;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object_str, AjaxStatus status) {
                if (object_str != null) {
                    LogUtils.erroLog("====取不同公司员工数据========", object_str.toString());
                    try {
                        JSONObject object;
                        try {
                            object = new JSONObject(object_str);

                        } catch (JSONException e1) {
                            object = new JSONObject(object_str.substring(1));

                        }
                        int code = object.getInt("code");
                        if (code != 0) {
                            ShowServiceMessage.Show(mContext, object.getString("code"));
                        } else {
                            listMemberList.clear();
                            Gson gson = new Gson();
                            String jsons = object.getString("data");
                            OhterCompanyBean oBean = JSON.parseObject(jsons,OhterCompanyBean.class);
                            HashMap<String, Member_id_info> m = oBean.all_member;
                            try {
                                for(Member_id_info member : m.values())
                                {
                                    listMemberList.add(member);
                                    IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), member);
                                }

                                Message message=new Message();
                                message.what=0;
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("out_company_memberinfo",(Serializable)listMemberList);
                                message.setData(bundle);
                                handler.sendMessage(message);
                            } catch (Exception er) {
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
       return listMemberList;
    }

    /**
     * The mContext parameter shadows the static field and is the Activity that starts the target.
     * toObject must be a full class name for Class.forName. Extras are added only for
     * SmalltalkListBean ("crmBean"), ExpandBean ("expandBean") or LabelBean ("label_bean"), and
     * other object types go without one.
     */
    public void whetherToSmalltalk( Context mContext,final Object dateObject,final String toObject,final int code) {

        try
        {
            if (!checkWhetherToSmalltalk()) {
                Intent intent = new Intent(mContext, Class.forName(toObject));  //必须包含全路径
                if (dateObject != null) {
                    if (dateObject instanceof SmalltalkListBean) {
                        intent.putExtra("crmBean", (SmalltalkListBean) dateObject);
                    } else if (dateObject instanceof ExpandBean) {
                        intent.putExtra("expandBean", (ExpandBean) dateObject);
                    } else if (dateObject instanceof LabelBean) {
                        intent.putExtra("label_bean", (LabelBean) dateObject);
                    }
                }

                ((Activity) mContext).startActivityForResult(intent, code);
            } else {
                // A user marked as forbidden gets a toast saying they are muted and that an
                // administrator must change this, and no screen is opened.
                Toast.makeText(mContext, "你已被禁言，请联系管理员修改", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // A class name that does not load, or a context that is not an Activity, ends up here
            // and opens nothing.
            e.printStackTrace();
        }

    }

    /**
     * Only forbid == 1 blocks posting. The flag is updated from the label-list response in
     * getLabelList.
     */
    public boolean checkWhetherToSmalltalk() {
        if (GlobalVar.UserInfo.forbid == 1) {
            return true;
        }
        return false;
    }

    //微聊推荐标签列表

    public void getLabelList(final int offset) {
        // Posts only the token. Unlike the other handlers, this one requires HTTP status 200
        // before parsing. On code 0 the only effect is copying "forbid" into
        // GlobalVar.UserInfo.forbid when the response contains it.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.LIST_LABEL;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String jsonStr, AjaxStatus status) {
                int code = status.getCode();
                try {
                    if (code == 200) {
                        if (jsonStr != null) {
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(jsonStr);

                            } catch (JSONException e1) {
                                jsonObject = new JSONObject(jsonStr.substring(1));
                            }
                            int code_ = jsonObject.getInt("code");
                            if (code_ == 0) {
                                if(offset==0)
                                {
                                }
                                // The "data" key must be present: getString throws when it is
                                // absent, and the catch then skips the forbid update.
                                String jsons = jsonObject.getString("data");
                                if (jsonObject.has("forbid")) {
                                    GlobalVar.UserInfo.forbid = jsonObject.optInt("forbid");
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
