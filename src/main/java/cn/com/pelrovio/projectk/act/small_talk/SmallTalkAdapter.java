/*
 * Binds a list of short posts (SmalltalkListBean) to rows showing the author, rich text, counters,
 * pictures, files, attachments, audio or video, and an embedded original post when the row is a
 * repost. Row taps send encrypted POST requests through HttpHelpers to praise, favorite, follow or
 * delete. Each callback checks the JSON code field before it changes the shared bean, so local
 * state moves only after the server agrees. All rows share one MediaPlayer and currentPlayPath, so
 * only one clip plays at a time. Overflow menu labels live in arrayStr, which is built when the
 * menu is tapped and read by index in dropDownOperate.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.contactHome.PersonalInformationContactAct2;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.AttentionBean;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.ImageOptions;
import com.example.androidwidgetlibrary.face.MyTextViewEx;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmallTalkAdapter extends BaseAdapter
{
    /**
     * Inflates rows, starts activities and shows toasts. The comment button casts it to Activity
     * for startActivityForResult, so it must be an Activity whenever that button can be tapped.
     */
    Context                 context;
    /**
     * Holds the rows on screen. The praise, save and delete callbacks edit these beans in place or
     * remove them, and the reference is stored as given, so the caller's list changes with them.
     */
    List<SmalltalkListBean> listDatas;
    SmalltalkListBean       parentBean;
    /**
     * Holds the members the user follows, matched by member id when the menu opens. When it is
     * null, the bean's own isAttentiono flag picks the follow label, and attentionCheck changes
     * only the bean and the database.
     */
    List<AttentionBean>     mattentionList;

    AQuery                  mAq;
    /**
     * Holds the full URL last passed to playMedia. Rows test it with contains, so a relative media
     * URL still matches its GL_ADDRESS-prefixed form.
     */
    String                  currentPlayPath = "";
    /**
     * One player is shared by every row. It is null until the first play and again after
     * releaseMediaPlayer, and it is replaced when a different audio path is tapped.
     */
    MediaPlayer             mMediaPlayer;
    /**
     * When this is 7 or 15, rows hide the bottom action bar and its arrow and show the reply link
     * instead.
     */
    int                     mType           = 0;
    /**
     * The first row shows its top background view only when this is 0.
     */
    int                     crmType         = 0;
    /**
     * Holds the overflow menu labels and is shared by all rows. Index 0 is always the favorite
     * toggle, and index 1, when present, is follow or delete. The network callbacks rewrite these
     * labels after a success.
     */
    List<String>            arrayStr        = new ArrayList<String>();

    public SmallTalkAdapter(Context context, SmalltalkListBean parentBean)
    {
        this.context = context;
        this.parentBean = parentBean;
        mAq = new AQuery(context);
    }

    public SmallTalkAdapter(Context context, List<SmalltalkListBean> data)
    {
        this.context = context;
        this.listDatas = data;
        mAq = new AQuery(context);
    }

    /**
     * This constructor sets crmType only, so mType stays 0 and rows keep the bottom action bar.
     */
    public SmallTalkAdapter(Context context, List<SmalltalkListBean> data, int crmType)
    {
        this.context = context;
        this.listDatas = data;
        this.crmType = crmType;
        mAq = new AQuery(context);
    }

    public SmallTalkAdapter(Context context, List<SmalltalkListBean> data, List<AttentionBean> atlist)
    {
        this.context = context;
        this.listDatas = data;
        this.mattentionList = atlist;
        mAq = new AQuery(context);
    }

    /**
     * Passing an mType of 7 or 15 here switches every row to the reply-only layout.
     */
    public SmallTalkAdapter(Context context, List<SmalltalkListBean> data, List<AttentionBean> atlist, int mType)
    {
        this.context = context;
        this.listDatas = data;
        this.mattentionList = atlist;
        this.mType = mType;
        mAq = new AQuery(context);
    }

    @Override
    public int getCount()
    {
        return listDatas.size();
    }

    @Override
    public Object getItem(int position)
    {
        return listDatas.get(position);
    }

    /**
     * Row ids are plain positions, so they shift after deleteSmalltalk removes a row.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Holds the four attachment containers of a single row. getView fills a new holder on every
     * call and tags it on the row view.
     */
    class ViewHolder
    {
        LinearLayout talk_file_layout, talk_expand_layout, talk_expand_p_layout, talk_vote_layout;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Every call inflates a new row and ignores convertView. Each row therefore starts from
        // the layout's default visibilities, and no state from another post carries over. The cost
        // is one inflation per row shown.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(context).inflate(R.layout.micro_chat_list_item, null);

        holder.talk_file_layout = (LinearLayout) convertView.findViewById(R.id.talk_file_layout);
        holder.talk_expand_layout = (LinearLayout) convertView.findViewById(R.id.talk_expand_layout);
        holder.talk_expand_p_layout = (LinearLayout) convertView.findViewById(R.id.talk_expand_p_layout);
        holder.talk_vote_layout = (LinearLayout) convertView.findViewById(R.id.talk_vote_layout);
        convertView.setTag(holder);
        // This AQuery is bound to this row's view and captured by the listeners below. The praise
        // callback uses it to redraw only this row, without a full list refresh.
        final AQuery aq = new AQuery(convertView);
        final SmalltalkListBean bean = listDatas.get(position);
        // Avatar loads use both the memory and file caches, and the default avatar is shown when a
        // load fails.
        ImageOptions options = new ImageOptions();
        options.memCache = true;
        options.fileCache = true;
        options.fallback = R.drawable.user_default_avator;
        try
        {

            aq.id(R.id.userName).text(bean.getMember_name());
            aq.id(R.id.positionName).text(bean.position_name);
            // An avatar string containing http is used as a full URL, and any other value gets
            // GL_ADDRESS in front. A null avatar throws at contains and is caught, so the avatar
            // stays blank while the name and position are already set.
            if (bean.getAvatar().contains("http"))
            {
                aq.id(R.id.userIcon).image(bean.getAvatar(), options);
            }
            else
            {
                aq.id(R.id.userIcon).image(HttpAddress.GL_ADDRESS + bean.getAvatar(), options);
            }
        }
        catch (Exception er)
        {
            er.printStackTrace();
        }
        aq.id(R.id.time).text(bean.getCreate_date());
        aq.id(R.id.from).text(bean.getSource());
        // Only the row at position 0, and only when crmType is 0, shows the top background strip.
        if (position == 0 && crmType == 0)
        {
            aq.id(R.id.view_bg_v).visibility(View.VISIBLE);
        }
        else
        {
            aq.id(R.id.view_bg_v).visibility(View.GONE);
        }

        // Both branches set all four views explicitly: bar, divider and arrow for the normal
        // layout, or the reply text alone for mType 7 or 15.
        if (7 == mType || 15 == mType)
        {
            aq.id(R.id.layout_bottom).visibility(View.GONE);
            aq.id(R.id.layout_bottom_up_line).visibility(View.GONE);
            aq.id(R.id.arrow_bottom_img).visibility(View.GONE);
            aq.id(R.id.dialog_reply_tv).visibility(View.VISIBLE);
        }
        else
        {
            aq.id(R.id.layout_bottom).visibility(View.VISIBLE);
            aq.id(R.id.layout_bottom_up_line).visibility(View.VISIBLE);
            aq.id(R.id.arrow_bottom_img).visibility(View.VISIBLE);
            aq.id(R.id.dialog_reply_tv).visibility(View.GONE);
        }
        // 标签
        if (bean.getTag_name() != null && !bean.getTag_name().equals(""))
        {
            aq.id(R.id.talk_type).visibility(View.VISIBLE);
            aq.id(R.id.talk_type).text(bean.getTag_name());
        }
        else
        {
            aq.id(R.id.talk_type).visibility(View.GONE);
        }
        // Each counter shows its number when it is above zero and the action's label string at
        // zero. For example, 3 forwards shows "3", and 0 forwards shows the micro_forward text.
        if (bean.getTransnum() > 0)
        {
            aq.id(R.id.forwarded_nums).text(bean.getTransnum() + "");
        }
        else
        {
            aq.id(R.id.forwarded_nums).text(context.getString(R.string.micro_forward));
        }
        if (bean.getMreply() > 0)
        {
            aq.id(R.id.discuss_nums).text(bean.getMreply() + "");
        }
        else
        {
            aq.id(R.id.discuss_nums).text(context.getString(R.string.micro_comment));
        }
        if (bean.getMdig() > 0)
        {
            aq.id(R.id.priase_nums).text(bean.getMdig() + "");
        }
        else
        {
            aq.id(R.id.priase_nums).text(context.getString(R.string.micro_praise));
        }
        // Unlike the counters above, the favorite count always shows as a number, even when it is
        // 0.
        aq.id(R.id.save_num).text(bean.getMfav() + "");
        if (bean.getAddress() != null && !bean.getAddress().equals(""))
        {
            aq.id(R.id.micro_chat_address).visibility(View.VISIBLE);
            aq.id(R.id.micro_chat_address).text(bean.getAddress());
        }
        else
        {
            aq.id(R.id.micro_chat_address).visibility(View.GONE);
        }
        // A flag value of exactly 1 selects the pressed icon, for favorites here and for praise
        // below. Any other value shows the plain icon.
        if (bean.getIsFaved() == 1)
        {
            aq.id(R.id.save_num_img).image(R.drawable.icon_shouchang_press);
        }
        else
        {
            aq.id(R.id.save_num_img).image(R.drawable.icon_shouchang);
        }
        if (bean.getIsDiged() == 1)
        {
            aq.id(R.id.priase_num_img).image(R.drawable.icon_zan_press);
        }
        else
        {
            aq.id(R.id.priase_num_img).image(R.drawable.icon_zan);
        }
        MyTextViewEx content = (MyTextViewEx) aq.id(R.id.content).getView();
        String contentstr = bean.getContent();
        Spanned sp;
        // A null content is treated as empty. It then renders to nothing and hides the text view
        // further down.
        if (contentstr == null) contentstr = "";
        String pasedContent = "";
        try
        {
            // The KK markers become paired tags before Html.fromHtml runs with CustomTagHandler.
            // For example, "<KKxyzKK>" becomes "<KKxyz</KK>" and then "<KK>xyz</KK>". Only the
            // plain text of the result goes to insertGif. The second pass replaces the divider
            // character with "&mid", builds spans with RichtextParse, sets them, and runs
            // insertGif again over the spanned text.
            String repStr = contentstr.replace("KK>", "</KK>");
            sp = Html.fromHtml(repStr.replace("<KK", "<KK>"), null, new CustomTagHandler());
            content.insertGif(sp.toString());

            String html_str = content.getText().toString().replaceAll("∣", "&mid");
            SpannableString spann = RichtextParse.formatContentNoClickSmalltalk(html_str, context, bean);
            content.setText(spann);
            content.insertGif(content.getText());
            // LinkMovementMethod is needed for the spans built by RichtextParse to react to taps.
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }
        catch (Exception er)
        {
            // If any step of the pipeline throws, the raw content string is shown with no spans or
            // emoji.
            content.setText(contentstr);
            er.printStackTrace();
        }
        // Content that renders to an empty string hides the text view entirely.
        if (content.getText().toString().equals(""))
        {
            content.setVisibility(View.GONE);
        }
        // 文件存在
        if (bean.getFiles() != null && bean.getFiles().length() > 3)
        {
            // A files string of three characters or fewer, such as "[]", counts as no files, and
            // the container is left untouched. The final 0 marks these as the row's own files. The
            // repost section passes 1 instead.
            holder.talk_file_layout.setVisibility(View.VISIBLE);
            SmallTaklUtil.getInstance(context);
            SmallTaklUtil.initImages(holder.talk_file_layout, bean.getFiles(), context, 0);
        }
        // Expand blocks need a positive expand_id, and votes need a positive vote_id plus
        // non-empty vote_data. The last argument is 0 here and 1 for the original post below.
        if (bean.getExpandBean() != null && bean.getExpandBean().expand_id > 0)
        {
            holder.talk_expand_layout.setVisibility(View.VISIBLE);
            SmalltalkShareUtils.getInstance(context).addExpand(holder.talk_expand_layout, 0, bean.getExpandBean(), 0);
        }
        if (bean.voteBean != null && bean.voteBean.vote_id > 0 && !bean.voteBean.vote_data.equals(""))
        {
            holder.talk_vote_layout.setVisibility(View.VISIBLE);
            SmalltalkShareUtils.getInstance(context).addVote(holder.talk_vote_layout, 0, bean.voteBean, 0);
        }

        // A parent_id above 0 marks this row as a repost. bean_parent may still be null, or have
        // no member, when the original is gone.
        final SmalltalkListBean bean_parent = bean.getParent();
        boolean parentIsBe = false;// 原微聊是否存在
        if (bean.getParent_id() > 0)
        {
            int sonParetn = 1;// 标志为子微聊
            MyTextViewEx content_parent = (MyTextViewEx) aq.id(R.id.content_parent).getView();
            // The original counts as present only when it exists with a member_id above 0.
            // Otherwise the row hides the original's media and text and shows the deleted-post
            // placeholder image.
            if (bean_parent != null && bean_parent.getMember_id() > 0)
            {
                parentIsBe = true;
                if (bean_parent.getContent() != null && !"".equals(bean_parent.getContent()))
                {
                    // The row's own rendered text is saved here for the forward button's
                    // startForward call. In every other case, that call receives an empty string.
                    pasedContent = content.getText().toString();
                    aq.id(R.id.linear).visibility(View.VISIBLE);
                    Spanned sp_parent;
                    String repStr_parent = bean_parent.getContent();
                    try
                    {
                        // The original is shown as "@name : text". For example, member A writing
                        // hi gives "@A : hi". It then runs through the same KK rewrite, insertGif
                        // and RichtextParse pipeline as the row's content, with bean_parent
                        // supplying the span data.
                        String memberNames = bean_parent.getMember_name();
                        String newAtNames = "@" + memberNames;
                        repStr_parent = newAtNames + " : " + repStr_parent;
                        repStr_parent = repStr_parent.replace("KK>", "</KK>");
                        sp_parent = Html.fromHtml(repStr_parent.replace("<KK", "<KK>"), null, new CustomTagHandler());
                        content_parent.insertGif(sp_parent.toString());

                        String html_str = content_parent.getText().toString().replaceAll("∣", "&mid");
                        SpannableString spann_ = RichtextParse.formatContentNoClickSmalltalk(html_str, context, bean_parent);
                        content_parent.setText(spann_);
                        content_parent.insertGif(content_parent.getText());
                        content_parent.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                    catch (Exception er)
                    {
                        // The fallback shows repStr_parent as plain text. By this point it already
                        // carries the @name prefix and may have its closing KK markers rewritten.
                        content_parent.setText(repStr_parent);
                        er.printStackTrace();
                    }
                }
                // The original's pictures use their own ImageView and GridView, separate from the
                // row's image and gridview_imgs.
                if (bean_parent.getImages() != null && !bean_parent.getImages().equals("")) initImages(aq.id(R.id.image_parent).getImageView(),
                        aq.id(R.id.gridview_imgs_parent).getGridView(), bean_parent.getImages(), aq);
                loadMedia(bean_parent, aq.id(R.id.micro_media_p_lay).getView());
                if (bean_parent.getExpandBean() != null && bean_parent.getExpandBean().expand_id > 0)
                {
                    holder.talk_expand_p_layout.setVisibility(View.VISIBLE);
                    SmalltalkShareUtils.getInstance(context).addExpand(holder.talk_expand_p_layout, 0, bean_parent.getExpandBean(), 1);
                }
                // sonParetn is 1 here so SmallTaklUtil can tell the original's files apart from
                // the row's own files, which pass 0.
                if (bean_parent.getFiles() != null && bean_parent.getFiles().length() > 3)
                {
                    aq.id(R.id.talk_file_p_layout).visibility(View.VISIBLE);
                    SmallTaklUtil.getInstance(context);
                    SmallTaklUtil.initImages(((LinearLayout) aq.id(R.id.talk_file_p_layout).getView()), bean_parent.getFiles(), context, sonParetn);
                }

            }
            else
            {
                // For a missing original, no click listener is attached further down, because
                // parentIsBe stays false.
                parentIsBe = false;
                aq.id(R.id.micro_media_p_lay).visibility(View.GONE);
                aq.id(R.id.parent_delete_layout).visibility(View.VISIBLE);
                aq.id(R.id.image_parent_delete).image((context.getResources().getDrawable(R.drawable.default_error)));
                content_parent.setVisibility(View.GONE);
            }
        }
        else
        {
            // When the row is not a repost, the whole original-post block is hidden.
            aq.id(R.id.linear).visibility(View.GONE);
        }

        // Tapping the original opens its detail screen by its ichat_id. This happens only when the
        // original exists.
        if (parentIsBe)
        {
            try
            {
                aq.id(R.id.linear).clicked(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View arg0)

                    {
                        Intent intent = new Intent();
                        intent.putExtra("ichat_id", bean_parent.getIchat_id());
                        intent.setClass(context, SmallTalkDetailAct.class);
                        context.startActivity(intent);

                    }
                });
            }
            catch (Exception e1)
            {
            }
        }

        // The row's own media uses micro_media_lay, while the original used micro_media_p_lay.
        // Both go through loadMedia and the same shared player.
        loadMedia(bean, aq.id(R.id.micro_media_lay).getView());

        // The member id is turned into a string to compare it with GlobalVar.UserInfo.member_id.
        // Your own avatar opens the profile with isME set, and anyone else's passes their
        // member_id.
        aq.id(R.id.userIcon).clicked(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                Intent intent = new Intent(context, PersonalInformationContactAct2.class);
                if ((listDatas.get(position).getMember_id() + "").equals(GlobalVar.UserInfo.member_id))
                {
                    intent.putExtra("isME", true);
                }
                else
                {
                    intent.putExtra("member_id", listDatas.get(position).getMember_id());
                }
                context.startActivity(intent);
            }
        });

        // Pictures are drawn only when the images string is non-null and non-empty. initImages
        // parses them and picks the single-image or grid layout.
        if (bean.getImages() != null && !bean.getImages().equals(""))
        {
            initImages(aq.id(R.id.image).getImageView(), aq.id(R.id.gridview_imgs).getGridView(), bean.getImages(), aq);
        }

        // The rendered text is copied into a final local so the forward listener can capture it.
        final String forwardContent = pasedContent;
        aq.id(R.id.frowarded_layout).clicked(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Forwarding needs the post's company id, compared as a string, to equal the
                // user's company_id. Otherwise a toast explains that users from a different
                // company cannot forward this post.
                if (!(bean.getCompany_id() + "").equals(GlobalVar.UserInfo.company_id))
                {
                    Toast.makeText(context, "非常抱歉，由于您与该条微聊的发布者不在同一公司，所以无权转发。", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    SmallTaklUtil.startForward(context, bean, forwardContent);
                }
            }
        });

        aq.id(R.id.discuss_layout).clicked(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // With replies, the detail screen opens for a result, and the request code encodes
                // the row as position + 10000. For example, row 3 sends 10003. With no replies,
                // the comment composer opens directly.
                if (bean.getMreply() > 0)
                {
                    Intent intent = new Intent();
                    intent.putExtra("microChatBean", bean);
                    intent.putExtra("ichat_id", bean.getIchat_id());
                    intent.setClass(context, SmallTalkDetailAct.class);
                    ((Activity) context).startActivityForResult(intent, position + 10000);
                }
                else
                {
                    SmallTaklUtil.startComment(context, bean);
                }
            }
        });

        aq.id(R.id.priase_layout).clicked(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // The endpoint follows the current flag: 1 sends the cancel URL, and any other
                // value sends praise. The bean is read again from listDatas at tap time.
                LogUtils.erroLog("isdiged___", listDatas.get(position).getIsDiged() + ",");
                String url;
                if (listDatas.get(position).getIsDiged() == 1)
                {
                    url = HttpAddress.MICRO_CHAT_PRAISE_CANCEL;
                }
                else
                {
                    url = HttpAddress.MICRO_CHAT_PRAISE;
                }
                AQuery a_query = new AQuery(context);
                // Every request sends the login token, source, version and the post id.
                // HttpHelpers posts them encrypted.
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("token", Login_util.getInstance().getToken(context));
                params.put("source", HttpAddress.source);
                params.put("version", HttpAddress.version);
                params.put("ichat_id", listDatas.get(position).getIchat_id());

                HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
                httpHelperBean.params = params;
                httpHelperBean.url = url;
                HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean, (new AjaxCallback<String>()
                {
                    @Override
                    public void callback(String url, String result, AjaxStatus status)
                    {
                        LogUtils.erroLog("result_dianzhan", result + ",");
                        // A null result only shows a no-response toast, and the praise state stays
                        // as it was.
                        if (result == null)
                        {
                            Toast.makeText(context, "服务器无反应", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            JSONObject object;
                            try
                            {
                                // If the body does not parse, it is parsed again without its first
                                // character, which lets a single stray leading character through.
                                // If the retry also fails, it lands in the outer JSONException
                                // catch and only logs.
                                try
                                {
                                    object = new JSONObject(result);
                                }
                                catch (Exception e)
                                {
                                    object = new JSONObject(result.substring(1));
                                }
                                // A non-zero code is passed as a string to ShowServiceMessage
                                // (code 5 becomes "5"), and nothing changes locally.
                                if (object.getInt("code") != 0)
                                    ShowServiceMessage.Show(context, "" + object.getInt("code"));
                                else
                                {
                                    // On success the flag and count are toggled, and only this row
                                    // is redrawn through the captured aq. For example, a praised
                                    // post with count 1 becomes unpraised with count 0 and shows
                                    // the praise label.
                                    SmalltalkListBean bean = listDatas.get(position);
                                    if (bean.getIsDiged() == 1)
                                    {
                                        bean.setIsDiged(0);
                                        bean.setMdig(bean.getMdig() - 1);
                                        aq.id(R.id.priase_num_img).image(R.drawable.icon_zan);
                                    }
                                    else
                                    {
                                        bean.setIsDiged(1);
                                        bean.setMdig(bean.getMdig() + 1);
                                        aq.id(R.id.priase_num_img).image(R.drawable.icon_zan_press);
                                    }

                                    if (bean.getMdig() > 0)
                                    {
                                        aq.id(R.id.priase_nums).text(bean.getMdig() + "");
                                    }
                                    else
                                    {
                                        aq.id(R.id.priase_nums).text(context.getString(R.string.micro_praise));
                                    }
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }

                    }
                }));
            }
        });

        aq.id(R.id.dialog_layout).clicked(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // The labels are rebuilt from scratch on each tap, because arrayStr is shared by
                // all rows and still holds the last menu shown.
                arrayStr.clear();
                // For another member's post, index 0 is favorite. Index 1 is follow only when the
                // running package name differs from the fixed string. For the user's own post,
                // index 1 is delete.
                if (!GlobalVar.UserInfo.member_id.equals(bean.getMember_id() + ""))
                {
                    arrayStr.add("收藏");
                    if (!BaseApplication.getInstance().getPackageName().equals("cn.com.xinnetapp.projectk.act"))
                    {
                        // Without a follow list, the bean's own flag picks the label. With a list,
                        // the flag is first cleared and set again only if the author's member id
                        // appears in it, which also switches label 1 to unfollow.
                        arrayStr.add(bean.isAttentiono() && mattentionList == null ? "取消关注" : "关注");
                        if (mattentionList != null)
                        {
                            bean.setAttentiono(false);
                        }
                        /** 判断是否关注过该 **/
                        if (mattentionList != null && mattentionList.size() > 0)
                        {
                            for (int i = 0; i < mattentionList.size(); i++)
                            {
                                if (mattentionList.get(i).getMember_id() == bean.getMember_id())
                                {
                                    arrayStr.set(1, "取消关注");
                                    bean.setAttentiono(true);
                                    break;
                                }
                            }
                        }
                    }
                }
                else
                {
                    arrayStr.add("收藏");
                    arrayStr.add("删除");
                }
                // Index 0 is set from isFaved last, so it reads unfavorite exactly when the flag
                // is 1.
                if (bean.getIsFaved() == 1)
                {
                    arrayStr.set(0, "取消收藏");
                }
                else
                {
                    arrayStr.set(0, "收藏");
                }
                LogUtils.erroLog("", bean.getIsFaved() + "," + arrayStr.get(0) + "," + bean.getMember_id() + "," + bean.getIchat_id());
                // dropDownOperate shows arrayStr as it stands, so the labels must be complete
                // before this call.
                dropDownOperate(position, bean);
            }
        });

        aq.id(R.id.save_layout).clicked(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                // This is the favorite toggle from the row's save button rather than the menu. On
                // success it updates the bean and redraws the whole list with
                // notifyDataSetChanged.
                String url;
                if (listDatas.get(position).getIsFaved() == 1)
                {
                    url = HttpAddress.MICRO_CHAT_FAVORITES_CANCEL;
                }
                else
                {
                    url = HttpAddress.MICRO_CHAT_FAVORITES;
                }
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("token", Login_util.getInstance().getToken(context));
                params.put("version", HttpAddress.version);
                params.put("ichat_id", listDatas.get(position).getIchat_id());
                params.put("source", HttpAddress.source);
                AQuery a_query = new AQuery(context);

                HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
                httpHelperBean.params = params;
                httpHelperBean.url = url;
                HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean, (new AjaxCallback<String>()
                {
                    @Override
                    public void callback(String url, String result, AjaxStatus status)
                    {
                        if (result != null)
                        {
                            JSONObject object;
                            try
                            {
                                try
                                {
                                    object = new JSONObject(result);
                                }
                                catch (JSONException e)
                                {
                                    // Only a JSONException triggers the retry without the first
                                    // character here. The praise callback retries on any
                                    // Exception.
                                    object = new JSONObject(result.substring(1));
                                }
                                if (object.getInt("code") != 0)
                                    ShowServiceMessage.Show(context, "" + object.getInt("code"));
                                else
                                {
                                    SmalltalkListBean bean = listDatas.get(position);
                                    if (bean.getIsFaved() == 1)
                                    {
                                        bean.setMfav(bean.getMfav() - 1);
                                        bean.setIsFaved(0);
                                    }
                                    else
                                    {
                                        bean.setMfav(bean.getMfav() + 1);
                                        bean.setIsFaved(1);
                                    }
                                    // A full refresh re-runs getView for the visible rows, so the
                                    // save icon and count pick up the changed bean.
                                    notifyDataSetChanged();
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }
                }));
            }
        });

        aq.id(R.id.dialog_reply_tv).clicked(new View.OnClickListener()
        {

            @Override
            public void onClick(View arg0)
            {
                // The reply link is visible only in the mType 7 or 15 layout, and it hands the
                // post to startReply.
                SmallTaklUtil.startReply(context, bean);
            }
        });
        return convertView;
    }

    /**
     * The media strip is shown when is_media is non-zero: 2 is audio with a play or pause icon,
     * and 1 uses the video icon. The title text comes from parseFases on the content. The URL
     * comes from the media JSON, and a tap sends it to playMedia.
     */
    private void loadMedia(SmalltalkListBean bean, View view)
    {
        if (bean.getIs_media() != 0)
        {
            view.setVisibility(View.VISIBLE);
            ImageView imgV = (ImageView) view.findViewById(R.id.micro_media_img);
            TextView txtV = (TextView) view.findViewById(R.id.micro_media_txt);
            txtV.setText(parseFases(bean.getContent()));

            JSONArray array = null;
            try
            {
                // A media string that is not a JSON array leaves array null, so url stays empty.
                array = new JSONArray(bean.getMedia());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            String url = "";
            if (array != null)
            {
                // Each element overwrites url, so the last element with a file_url wins. file_name
                // and file_id are read only to require them, and a missing one stops that element
                // after url is already set.
                for (int i = 0; i < array.length(); i++)
                {
                    try
                    {
                        JSONObject jsono = array.getJSONObject(i);
                        url = jsono.getString("file_url");
                        jsono.getString("file_name");
                        jsono.getString("file_id");
                    }
                    catch (Exception er)
                    {
                        er.printStackTrace();
                    }
                }
            }
            // Any is_media value other than 1 or 2 keeps the layout's default icon.
            if (bean.getIs_media() == 2)
            {
                // The pause icon appears only when the shared player exists, its path contains
                // this url, and it is playing. Every other case shows play.
                if (mMediaPlayer != null)
                {
                    if (currentPlayPath.contains(url))
                    {
                        if (mMediaPlayer.isPlaying())
                        {
                            imgV.setImageResource(R.drawable.icon_audio_pause);
                        }
                        else
                        {
                            imgV.setImageResource(R.drawable.icon_audio_play);
                        }
                    }
                    else
                    {
                        imgV.setImageResource(R.drawable.icon_audio_play);
                    }
                }
                else
                {
                    imgV.setImageResource(R.drawable.icon_audio_play);
                }
            }
            else if (bean.getIs_media() == 1)
            {
                imgV.setImageResource(R.drawable.icon_vedio);
            }
            final String VedioUrl = url;
            final int mediaType = bean.getIs_media();
            view.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // For audio, the icon flips before playMedia runs, matching its toggle. A
                    // playing clip gets the play icon, and a paused or new clip gets pause.
                    if (mediaType == 2)
                    {
                        ImageView imgV = (ImageView) v.findViewById(R.id.micro_media_img);
                        if (currentPlayPath.contains(VedioUrl) && mMediaPlayer != null)
                        {
                            if (mMediaPlayer.isPlaying())
                            {
                                imgV.setImageResource(R.drawable.icon_audio_play);// 暂停
                            }
                            else
                            {
                                imgV.setImageResource(R.drawable.icon_audio_pause);// 播放
                            }
                        }
                        else
                        {
                            imgV.setImageResource(R.drawable.icon_audio_pause);// 播放
                        }

                    }
                    // playMedia acts only on the audio extensions it lists, so a URL with any
                    // other ending leaves the player unchanged.
                    playMedia(VedioUrl);

                }
            });
        }
        else
        {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Parses the images JSON array into ImagePath entries with absolute URLs. It shows one
     * ImageView for a single picture or a three-column GridView otherwise. Each element needs
     * images_small, images, ext and images_large. A missing key or bad JSON throws a
     * JSONException, which is logged and leaves both views as they were.
     */
    private void initImages(ImageView imgView, GridView gridview, String data, AQuery aq)
    {
        List<ImagePath> gridViewDatas = new ArrayList<ImagePath>();
        String paht_thumb;
        String paht_img;
        String images_large;
        JSONArray imgsData;
        try
        {
            imgsData = new JSONArray(data);
            LogUtils.erroLog("imgsData", imgsData + ",");
            for (int i = 0; i < imgsData.length(); i++)
            {
                JSONObject job = imgsData.getJSONObject(i);
                paht_thumb = job.getString("images_small");
                paht_img = job.getString("images");
                job.getString("ext");
                images_large = job.getString("images_large");

                ImagePath bean = new ImagePath();
                // Relative paths get GL_ADDRESS in front, and anything starting with http is kept.
                if (!paht_thumb.startsWith("http"))
                {
                    paht_thumb = HttpAddress.GL_ADDRESS + paht_thumb;
                }
                if (!paht_img.startsWith("http"))
                {
                    paht_img = HttpAddress.GL_ADDRESS + paht_img;
                }
                if (!images_large.startsWith("http"))
                {
                    images_large = HttpAddress.GL_ADDRESS + images_large;
                }

                bean.setImg_uri(paht_img);
                bean.setThumb(paht_thumb);
                bean.setImages_large(images_large);

                gridViewDatas.add(bean);
            }
            LogUtils.erroLog("imgsData.length()", imgsData.length() + ",");
            // With exactly one picture, the single ImageView shows the large URL, and a tap opens
            // GalleryActivity with a one-item list holding the images URL.
            if (gridViewDatas.size() == 1)
            {
                gridview.setVisibility(View.GONE);
                imgView.setVisibility(View.VISIBLE);
                Bitmap bp = aq.getCachedImage(R.drawable.default_error);

                final String paht_img2;
                final String paht_thumb1;
                final String large_url;

                // These checks repeat the prefixing done while parsing, so the stored URLs pass
                // through unchanged.
                if (gridViewDatas.get(0).getImg_uri().startsWith("http"))
                {
                    paht_img2 = gridViewDatas.get(0).getImg_uri();
                }
                else
                {
                    paht_img2 = HttpAddress.GL_ADDRESS + gridViewDatas.get(0).getImg_uri();
                }
                if (gridViewDatas.get(0).getThumb().startsWith("http"))
                {
                    paht_thumb1 = gridViewDatas.get(0).getThumb();
                }
                else
                {
                    paht_thumb1 = HttpAddress.GL_ADDRESS + gridViewDatas.get(0).getThumb();
                }
                if (gridViewDatas.get(0).getImages_large().startsWith("http"))
                {
                    large_url = gridViewDatas.get(0).getImages_large();
                }
                else
                {
                    large_url = HttpAddress.GL_ADDRESS + gridViewDatas.get(0).getImages_large();
                }

                // The list shows images_large while the gallery receives images, so the row and
                // the full screen may load different files.
                BaseApplication.getImageLoader().displayImage(large_url, imgView, BaseApplication.getImageOptions(R.drawable.default_error));

                aq.id(imgView).clicked(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        ArrayList<String> mImgUrls = new ArrayList<String>();
                        mImgUrls.clear();
                        mImgUrls.add(paht_img2);
                        Intent intent = new Intent();
                        intent.setClass(context, GalleryActivity.class);
                        intent.putExtra("img_list", mImgUrls);
                        context.startActivity(intent);

                    }
                });
            }
            else
            {
                // Zero pictures also lands here: 0 % 3 is 0, so rowCount is 0 and the grid is only
                // 5 * getPx tall.
                imgView.setVisibility(View.GONE);
                gridview.setVisibility(View.VISIBLE);
                // Each row is getPx * 250 / 3 tall, and the row count rounds up. For example, 4
                // pictures give 4 / 3 + 1 = 2 rows, so with a getPx of 2 the height is 2 * 166.67
                // + 10 = 343.3, cast to 343.
                float gridViwItemwidth = GlobalVar.getPx(context) * 250f / 3;
                int rowCount;
                if (gridViewDatas.size() % 3 == 0)
                {
                    rowCount = gridViewDatas.size() / 3;
                }
                else
                {
                    rowCount = gridViewDatas.size() / 3 + 1;
                }
                gridview.getLayoutParams().height = (int) (rowCount * gridViwItemwidth + 5 * GlobalVar.getPx(context));
                GridViewAddapter addapter = new GridViewAddapter(gridViewDatas, aq);
                gridview.setAdapter(addapter);

                // A tap sends every picture's images URL in grid order, plus the tapped position
                // as index.
                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
                {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
                    {
                        ImagePath item = (ImagePath) gridview.getAdapter().getItem(position);
                        Intent intent = new Intent();

                        ArrayList<String> imgList = new ArrayList<String>();
                        for (int i = 0; i < gridview.getAdapter().getCount(); i++)
                        {
                            final ImagePath imagePath = (ImagePath) gridview.getAdapter().getItem(i);
                            imgList.add(imagePath.getImg_uri());
                        }
                        intent.setClass(context, GalleryActivity.class);
                        intent.putExtra("img_list", imgList);
                        intent.putExtra("index", position);
                        context.startActivity(intent);

                    }
                });
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Holds the three absolute URLs of one picture. img_uri is what the gallery receives, and
     * images_large is what the list draws.
     */
    public class ImagePath
    {
        String img_uri;
        String thumb;
        String images_large;

        public String getImages_large()
        {
            return images_large;
        }

        public void setImages_large(String images_large)
        {
            this.images_large = images_large;
        }

        public String getImg_uri()
        {
            return img_uri;
        }

        public void setImg_uri(String img_uri)
        {
            this.img_uri = img_uri;
        }

        public String getThumb()
        {
            return thumb;
        }

        public void setThumb(String thumb)
        {
            this.thumb = thumb;
        }

    }

    /**
     * Grid adapter for one post's pictures. Unlike the outer adapter, it reuses convertView and
     * only rebinds the image.
     */
    private class GridViewAddapter extends BaseAdapter
    {

        List<ImagePath> gridViewDatas;
        AQuery          aq;

        GridViewAddapter(List<ImagePath> gridViewDatas, AQuery aq)
        {
            super();
            this.gridViewDatas = gridViewDatas;
            this.aq = aq;
        }

        @Override
        public int getCount()
        {
            return gridViewDatas.size();
        }

        @Override
        public ImagePath getItem(int position)
        {
            return gridViewDatas.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // The layout is inflated only when there is no view to reuse. After that, only the
            // image is rebound.
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.person_info_incon_bg_addapter_adp, null);
            }
            LogUtils.erroLog("gridview_num", position + "");
            ImageView mainImage = (ImageView) convertView.findViewById(R.id.person_info_bg_download_image);
            ImagePath bean = gridViewDatas.get(position);
            try
            {
                Bitmap placeholder = aq.getCachedImage(R.drawable.default_error);
                String url = bean.getImages_large();
                // AQuery's shouldDelay returns true while the list is being flung and the image is
                // not cached. In that case a cached placeholder is drawn at a 0.75 ratio.
                // Otherwise the large URL, made absolute if needed, goes to the app's image
                // loader.
                if (aq.shouldDelay(position, convertView, parent, url))
                {
                    aq.id(mainImage).image(placeholder, 0.75f);
                }
                else
                {
                    BaseApplication.getImageLoader().displayImage(url.startsWith("http") ? url : HttpAddress.GL_ADDRESS + url,
                            mainImage, BaseApplication.getImageOptionStalk(R.drawable.default_error));
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    // 取《》之间的内容作为媒体标题
    private String parseFases(String content)
    {
        // For example, 听《晚风》 gives 晚风, since the last 《 is at index 1 and the last 》 at index 4,
        // so substring(2, 4) runs. With no 》, the end index is -1 and substring throws, so the
        // full content is kept. Null content comes back as null.
        try
        {
            content = content.substring(content.lastIndexOf("《") + 1, content.lastIndexOf("》"));
        }
        catch (Exception e)
        {
        }

        return content;
    }

    /**
     * Relative paths get GL_ADDRESS first. The player is touched only when the path ends in mp3,
     * wav, wma or rm, in all-lower or all-upper case. currentPlayPath is updated only for those
     * paths.
     */
    private void playMedia(String path)
    {
        if (!path.startsWith("http"))
        {
            path = HttpAddress.GL_ADDRESS + path;
        }

        if (path.endsWith("mp3") || path.endsWith("MP3") || path.endsWith("wav") || path.endsWith("WAV") || path.endsWith("WMA") || path.endsWith("wma") || path.endsWith("RM")
                || path.endsWith("rm"))
        {
            // The same path with a live player toggles: a playing clip pauses, and a paused one
            // resumes.
            if (currentPlayPath.equals(path) && mMediaPlayer != null)
            {
                if (mMediaPlayer.isPlaying())
                {
                    mMediaPlayer.pause();
                }
                else
                {
                    mMediaPlayer.start();
                }
            }
            else
            {
                // A different clip pauses and releases the old player before setMediaDataSourse
                // builds the new one.
                if (mMediaPlayer != null)
                {
                    mMediaPlayer.pause();
                    mMediaPlayer.release();
                    setMediaDataSourse(path);
                }
                else
                {
                    setMediaDataSourse(path);
                }
            }
            // Row icons compare against this path, so it must be set after the player changes for
            // their state to match.
            currentPlayPath = path;
        }
    }

    /**
     * Creates a new player, starts it once prepareAsync finishes, and toasts on errors.
     * prepareAsync keeps buffering off the UI thread. If setDataSource or prepareAsync throws, the
     * exception is only logged, and the unprepared player stays in mMediaPlayer.
     */
    private void setMediaDataSourse(String path)
    {
        Toast.makeText(context, R.string.toast_micro_char_prompt_1, Toast.LENGTH_SHORT).show();
        // 重置多媒体
        mMediaPlayer = new MediaPlayer();
        // 当prepare完成后，该方法触发
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
        {

            @Override
            public void onPrepared(MediaPlayer mp)
            {
                // Playback starts only here, after preparation has completed. Calling start any
                // earlier would put the player in an error state.
                mMediaPlayer.start();
            }
        });
        // 当播放中发生错误时，该方法触发
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                // Returning false lets MediaPlayer go on to its completion handling, and no
                // completion listener is set here.
                Toast.makeText(context, R.string.toast_micro_char_prompt_2, Toast.LENGTH_SHORT).show();
                return false;
            }
        });
        try
        {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        }
        catch (IllegalArgumentException e)
        {
            e.printStackTrace();
        }
        catch (SecurityException e)
        {
            e.printStackTrace();
        }
        catch (IllegalStateException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * The owner calls this when playback should end. Afterwards mMediaPlayer is null, so the next
     * tap builds a new player, and calling it again does nothing.
     */
    public void releaseMediaPlayer()
    {
        if (mMediaPlayer != null)
        {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Shows arrayStr in a dialog and maps the tapped index to an action. For another member's
     * post, 0 toggles favorite and 1 toggles follow, except under the fixed package name, where 1
     * does nothing. For the user's own post, 1 asks for confirmation before deleting.
     */
    private void dropDownOperate(final int position, final SmalltalkListBean bean)
    {
        final ListItemDialog dialog = new ListItemDialog(context);
        dialog.setNoTitle();// 去标题
        dialog.setItems(arrayStr, new AdapterView.OnItemClickListener()
        {
            // Inside this listener, position is the menu index, not the row, and it hides the row
            // position passed to dropDownOperate.
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
            {
                if (!GlobalVar.UserInfo.member_id.equals(bean.getMember_id() + ""))
                {
                    if (BaseApplication.getInstance().getPackageName().equals("cn.com.xinnetapp.projectk.act"))
                    {

                        switch (position)
                        {
                            case 0:
                                saveCancelCollect(position, bean);
                                break;
                            case 1:
                                break;

                            default:
                                break;
                        }

                    }
                    else
                    {

                        switch (position)
                        {
                            case 0:
                                saveCancelCollect(position, bean);
                                break;
                            case 1:
                                attentionCheck(position, bean);
                                break;

                            default:
                                break;
                        }

                    }

                }
                else
                {
                    switch (position)
                    {
                        // 收藏
                        case 0:
                            saveCancelCollect(position, bean);
                            break;
                        // 删除
                        case 1:
                            // Deletion waits for the confirm callback, while the list dialog is
                            // dismissed right away below.
                            final MeettingReceiptDialog dialog = new MeettingReceiptDialog(context, false);
                            dialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack()
                            {

                                @Override
                                public void clickdo(String str)
                                {
                                    deleteSmalltalk(position, bean);
                                }
                            });
                            dialog.show();
                            dialog.setTitle(context.getResources().getString(R.string.whether_delete_this_weiliao));
                            dialog.mTxtTitle.setTextColor(context.getResources().getColor(R.color.notice_black));
                            dialog.setApprovaleditHinte();
                            dialog.sure_tv.setText(context.getResources().getString(R.string.ok));
                            break;

                        default:
                            break;
                    }
                }
                // The list dialog closes after any choice, including an index with no action.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void saveCancelCollect(final int position, final SmalltalkListBean bean)
    {
        // The cancel URL is used when isFaved is 1, otherwise the favorite URL. The same flag
        // decides the direction of the toggle on success.
        final String url;
        if (bean.getIsFaved() == 1)
        {
            url = HttpAddress.MICRO_CHAT_FAVORITES_CANCEL;
        }
        else
        {
            url = HttpAddress.MICRO_CHAT_FAVORITES;
        }
        LogUtils.erroLog("", bean.getIsFaved() + "," + arrayStr.get(0) + "," + bean.getMember_id() + "," + bean.getIchat_id());
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("version", HttpAddress.version);
        params.put("ichat_id", bean.getIchat_id());
        params.put("source", HttpAddress.source);
        AQuery aq = new AQuery(context);

        HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = url;
        HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean, (new AjaxCallback<String>()
        {
            @Override
            public void callback(String url, String result, AjaxStatus status)
            {
                LogUtils.messageLog("saveCancelCollect", result + ",");
                if (result != null)
                {
                    JSONObject object;
                    try
                    {
                        try
                        {
                            object = new JSONObject(result);
                        }
                        catch (JSONException e)
                        {
                            object = new JSONObject(result.substring(1));

                        }
                        if (object.getInt("code") != 0)
                            ShowServiceMessage.Show(context, "" + object.getInt("code"));
                        else
                        {
                            LogUtils.erroLog("bean.getIsFaved()", bean.getIsFaved() + ",");
                            // The bean and the menu label change, then the list redraws the
                            // row's icon and count.
                            if (bean.getIsFaved() == 1)
                            {
                                bean.setMfav(bean.getMfav() - 1);
                                bean.setIsFaved(0);
                                arrayStr.set(0, "收藏");

                            }
                            else
                            {
                                bean.setMfav(bean.getMfav() + 1);
                                bean.setIsFaved(1);
                                arrayStr.set(0, "取消收藏");
                            }
                            notifyDataSetChanged();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }

    private void attentionCheck(final int position, final SmalltalkListBean bean)
    {
        // Follow and unfollow use one endpoint with to_member_id. On success, the bean's
        // isAttentiono flag decides locally which way the state moves.
        final String url = HttpAddress.MICRO_CHAT_ATTENTION;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("version", HttpAddress.version);
        params.put("to_member_id", bean.getMember_id());
        params.put("source", HttpAddress.source);

        HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = url;

        HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean, (new AjaxCallback<String>()
        {
            @Override
            public void callback(String url, String result, AjaxStatus status)
            {
                LogUtils.messageLog("attention_url", result + ",");
                if (result != null)
                {
                    JSONObject object;
                    try
                    {
                        try
                        {
                            object = new JSONObject(result);
                        }
                        catch (JSONException e)
                        {
                            object = new JSONObject(result.substring(1));
                        }
                        if (object.getInt("code") != 0)
                            ShowServiceMessage.Show(context, "" + object.getInt("code"));
                        else
                        {
                            // To unfollow, the author's row is deleted from the local
                            // AttentionBean table by member id, and then removed from
                            // mattentionList when that list exists. Database errors are swallowed,
                            // so the in-memory state still changes.
                            if (bean.isAttentiono())
                            {
                                bean.setAttentiono(false);
                                arrayStr.set(1, "关注");
                                try
                                {
                                    IMDbHelper.deleteData(IMDbHelper.getDbUtils(), AttentionBean.class, bean.getMember_id());
                                }
                                catch (Exception e)
                                {
                                }
                                if (mattentionList != null)
                                {
                                    for (int i = 0; i < mattentionList.size(); i++)
                                    {
                                        if (mattentionList.get(i).getMember_id() == bean.getMember_id())
                                        {
                                            arrayStr.set(1, "取消关注");
                                            mattentionList.remove(i);
                                            break;
                                        }
                                    }
                                }
                            }
                            else
                            {
                                // To follow, a new AttentionBean holding only the author's member
                                // id is added to mattentionList when present, and saved to the
                                // local table.
                                bean.setAttentiono(true);
                                AttentionBean abean = new AttentionBean();
                                arrayStr.set(1, "取消关注");
                                abean.setMember_id(bean.getMember_id());
                                if (mattentionList != null)
                                {
                                    mattentionList.add(abean);
                                }
                                try
                                {
                                    // A failed save is ignored, so the follow still shows locally
                                    // even if it did not reach the database.
                                    IMDbHelper.saveData(IMDbHelper.getDbUtils(), abean);
                                }
                                catch (Exception e)
                                {

                                }
                            }
                        }
                    }

                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }

    /**
     * Deletes the post on the server by ichat_id. On success, it removes the bean locally,
     * refreshes the list and shows a confirmation toast.
     */
    private void deleteSmalltalk(final int position, final SmalltalkListBean bean)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(context));
        params.put("version", HttpAddress.version);
        params.put("ichat_id", bean.getIchat_id());
        LogUtils.erroLog("Ichat_id", bean.getIchat_id() + ",");
        params.put("source", HttpAddress.source);
        AQuery a_query = new AQuery(context);
        HttpHelperBean httpHelperBean = new HttpHelperBean<String>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.MICRO_CHAT_DELETE;
        HttpHelpers.aqueryPostRequestEncrypt(context, httpHelperBean, (new AjaxCallback<String>()
        {
            @Override
            public void callback(String url, String result, AjaxStatus status)
            {
                LogUtils.erroLog("delete_smalltalk", result + ",");
                if (result != null)
                {
                    JSONObject object;
                    try
                    {
                        try
                        {
                            object = new JSONObject(result);
                        }
                        catch (JSONException e)
                        {
                            object = new JSONObject(result.substring(1));
                        }
                        if (object.getInt("code") != 0)
                            ShowServiceMessage.Show(context, "" + object.getInt("code"));
                        else
                        {
                            // The bean is removed by equals, and every later row moves up one
                            // position, which also changes their getItemId values.
                            listDatas.remove(bean);
                            notifyDataSetChanged();
                            Toast.makeText(context, R.string.toast_micro_chat_prompt_6, Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }));
    }
}
