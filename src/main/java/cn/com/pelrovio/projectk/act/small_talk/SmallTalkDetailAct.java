/*
 * Shows one small-talk post, chosen by the ichat_id extra, above a tabbed list of its forwards,
 * comments and praises. It offers actions to praise, favorite, forward, comment, share or delete.
 * getSmalltalkDetial fetches the post, and its callback posts SUCCESSDETAIL to mHandler. mHandler
 * then starts a list refresh, so getSmalltalkDetialForwarding loads the selected tab.
 * DetailAdapter draws listDate (the post, a null slot for the tab strip, then the selected tab's
 * list), and currentInt (0 forwards, 1 comments, 2 praises) steers fetches, rows and dialogs.
 * Praise and favorite taps update the icons first, their callbacks undo them on server errors, and
 * successes toggle refreshFlag, which the back button reads.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.contactHome.PersonalInformationContactAct2;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.im.utils.ExpressionUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.MyTextViewEdit;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.CustomLinkMovementMethod;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.MeettingReceiptDialog;
import cn.com.pelrovio.projectk.util.PopupUtil;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.ImageOptions;
import com.example.androidwidgetlibrary.face.MyTextViewEx;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmallTalkDetailAct extends BaseActivity {
    /**
     * Rows handed to DetailAdapter. Every rebuild puts smalltalkBean at index 0 and null at index
     * 1, the slot drawn as the tab strip, then the selected tab's entries. Entry rows therefore
     * start at index 2, which is what showDialogZ and the row click listener assume.
     */
    private List<SmalltalkListBean> listDate = new ArrayList<>();
    /**
     * Per-tab caches filled by getSmalltalkDetialForwarding: this one holds praises (tab 2), the
     * next two hold forwards (tab 0) and comments (tab 1). Their sizes are the offsets sent when
     * paging up, and a tab whose loaded flag is set is redrawn from its cache without a new
     * request.
     */
    private List<SmalltalkListBean> listItemPraise = new ArrayList<>();
    private List<SmalltalkListBean> listItemForwarding = new ArrayList<>();
    private List<SmalltalkListBean> listItemCommet = new ArrayList<>();
    private ImageView mImgFavories;
    private ImageView mImgPraise;
    private DetailAdapter mAdapter;
    PullToRefreshListView listview;
    /**
     * Post id read from the intent in initWdget; the detail request and every tab request send it
     * as ichat_id.
     */
    private int ichat_id;
    AQuery mAq;
    /**
     * Held in a field so the dialog's own click handler can dismiss it and read its edit box.
     */
    private ConfirmDialog mShareDialog;

    private SmalltalkListBean smalltalkBean;

    /**
     * Selected tab: 0 forwards, 1 comments, 2 praises. It starts at 1, so the comments tab is the
     * one loaded after the post arrives.
     */
    private int currentInt = 1;
    /**
     * Set once a tab has sent its first request, so later taps on that tab reuse the cached list.
     * The fetch callback clears a flag again when its page arrives after the user has switched to
     * another tab.
     */
    private boolean frowardFlag;
    private boolean reviewFlag;
    private boolean praiseFlag;
    /**
     * Views of the most recently inflated tab strip, reassigned on every call to
     * initMiddleViewItem; they stay null until row 1 has been drawn once, which is why the fetch
     * callback checks them for null.
     */
    LinearLayout froward_layotu;
    LinearLayout review_layotu;
    LinearLayout praise_layotu;
    TextView froward_num_tv;
    TextView review_num_tv;
    TextView praise_num_tv;
    /**
     * Prefixed URL of the audio last passed to playMedia. loadMedia and its click handler test it
     * with contains against the unprefixed media URL, which matches because a relative URL ends up
     * as GL_ADDRESS plus that URL.
     */
    String currentPlayPath = "";
    /**
     * Displayed text of this post when it quotes a parent, set in initHeadView and passed to
     * startForward by the forward button; it stays empty for a post without a shown parent.
     */
    String pasedContent = "";
    /**
     * Kept so a menu choice in onItemClickListener can dismiss the popup.
     */
    private PopupWindow popupWindows;
    MediaPlayer mMediaPlayer;
    /**
     * Labels of the top-right menu, rebuilt each time it opens: 0 send to company, 1 favorite or
     * unfavorite, 2 delete (only for the author). onItemClickListener relies on this order, and
     * saveCancelCollect rewrites index 1 after a favorite change.
     */
    private List<String> popupStrAry = new ArrayList<>();
    /**
     * Flipped after each successful praise, favorite or comment delete; the back button sets
     * GlobalVar.SMALLTALK_REQUEST_CODE as the result only while it is true. Because it toggles,
     * favoriting and then unfavoriting leaves it false again, so the caller sees no change.
     */
    private boolean refreshFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.smalltalk_detail_layout);
        super.onCreate(savedInstanceState);
        //注册广播
        if( smalltalkReceiver == null ){
            // Registered once with the action "smalltalk" and unregistered in onDestroy;
            // SmalltalkReceiver reloads the open tab and copies counters when a matching notice
            // arrives.
            smalltalkReceiver = new SmalltalkReceiver();
            getActivity().registerReceiver(smalltalkReceiver, new IntentFilter("smalltalk"));
        }
        // Clears an unread count through IMDbHelper before the page is built. When a non-zero
        // msg_id extra is present, that stored ImMessage is marked read and its JSON supplies
        // message_id (defaulting to "0") for updateMessageStatus. Any failure here, such as a
        // missing stored message, is only printed, so the page still opens.
        try {
            IMDbHelper.clearImUnReadNum("5");
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("msg_id")) {
                int msgId = getIntent().getIntExtra("msg_id", 0);
                if (msgId != 0) {
                    IMDbHelper.updateImMessageIsRead(msgId);
                    ImMessage imMessage = (ImMessage) IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msgId);
                    String messageId = new JSONObject(imMessage.getJsonData()).optString("message_id", "0");
                    IMChattingHelper.updateMessageStatus(this, messageId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initWdget must run before initListener, which uses the mAq created there.
        initWdget();
        initListener();
    }

    /**
     * Reads ichat_id, sets the title, creates mAq, starts the detail request and wires the
     * pull-to-refresh list. Both pull directions refresh only the selected tab; the post itself is
     * fetched once, here, and not again on pull-down.
     */
    private void initWdget() {
        // A missing extra gives 0, which is still sent to the server as the post id.
        ichat_id = getIntent().getIntExtra("ichat_id", 0);
        if (HttpAddress.isXinFlag)
            setTitle(getString(R.string.smalltalk_detail));
        else
            setTitle(getString(R.string.body_smalltalk));

        mAq = new AQuery(getActivity());
        // The detail request starts before the list is set up below; its callback later fills
        // listDate and signals mHandler.
        getSmalltalkDetial();

        // mImgPraise is found in the activity layout, outside the list rows, so its tag keeps the
        // praise state across list redraws.
        mImgPraise = (ImageView) findViewById(R.id.micro_chat_detail_img_praise);
        listview = (PullToRefreshListView) findViewById(R.id.listview);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Timestamp for the pull header, in abbreviated date and time form.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Offset 0 makes the callback clear the selected tab's cache and replace it with
                // the first page.
                getSmalltalkDetialForwarding(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // 按当前标签页的已加载条数继续分页
                if (currentInt == 0)
                    getSmalltalkDetialForwarding(listItemForwarding.size());
                else if (currentInt == 1)
                    getSmalltalkDetialForwarding(listItemCommet.size());
                else
                    getSmalltalkDetialForwarding(listItemPraise.size());
            }
        });
        // The adapter reports zero rows until smalltalkBean is set, so nothing is drawn before the
        // detail arrives.
        mAdapter = new DetailAdapter();
        listview.setAdapter(mAdapter);
        // Starts a refresh as if the list had been pulled down, which loads page 0 of the selected
        // tab.
        listview.setRefreshing();
    }

    /**
     * Acts on a tapped entry row according to currentInt. On the praise tab it opens the member's
     * profile, passing isME for the signed-in member and member_id otherwise. On the other tabs it
     * shows a list dialog: forwards offer view, forward and comment, while comments offer reply
     * plus delete when the signed-in member wrote the comment. Item positions are matched against
     * these same lists, so the owner test must stay identical in both places.
     */
    private void showDialogZ(final SmalltalkListBean bean) {
        if (currentInt != 2) {
            final ArrayList<String> arrayStr = new ArrayList<>();
            final ListItemDialog dialog = new ListItemDialog(getActivity());
            dialog.setNoTitle();
            if (currentInt == 0) {
                arrayStr.clear();
                arrayStr.add(getString(R.string.look_this_weibo));
                arrayStr.add(getString(R.string.micro_forward));
                arrayStr.add(getString(R.string.micro_comment));
            } else {
                arrayStr.clear();
                arrayStr.add(getString(R.string.micro_reply));
                // member_id in GlobalVar is a string, so the bean's int id is turned into text
                // before comparing.
                if (GlobalVar.UserInfo.member_id.equals(bean.getMember_id() + "")) {
                    arrayStr.add(getString(R.string.delete));
                }
            }

            dialog.setItems(arrayStr, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if (currentInt == 0) {
                        switch (position) {
                            case 0:
                                Intent intent = new Intent();
                                intent.putExtra("microChatBean", bean);
                                intent.putExtra("ichat_id", bean.getIchat_id());
                                intent.setClass(getActivity(), SmallTalkDetailAct.class);
                                // The request code is position + 10000, so 10000 for viewing.
                                // onActivityResult acts only on ShareUtils.REQUEST_SHARE.
                                startActivityForResult(intent, position + 10000);
                                break;
                            case 1:
                                try {
                                    // Any exception thrown while starting the forward is only
                                    // printed, and the dialog still closes.
                                    SmallTaklUtil.startForward(SmallTalkDetailAct.this, bean, bean.getParent().getContent());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                break;
                            case 2:
                                SmallTaklUtil.startComment(SmallTalkDetailAct.this, bean);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Repeats the owner test used to build the labels, so position 1 means
                        // delete only when the delete label was offered.
                        if (GlobalVar.UserInfo.member_id.equals(bean.getMember_id() + "")) {
                            switch (position) {
                                case 0:
                                    SmallTaklUtil.startReply(SmallTalkDetailAct.this, bean);
                                    break;
                                case 1:
                                    // Deleting needs a second confirmation: deleteComment runs
                                    // only from the confirm callback, and the title and button
                                    // text are set after show.
                                    MeettingReceiptDialog deleteDialog = new MeettingReceiptDialog(getActivity(), false);
                                    deleteDialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {
                                        @Override
                                        public void clickdo(String str) {
                                            deleteComment(bean);
                                        }
                                    });
                                    deleteDialog.show();
                                    deleteDialog.setTitle(getString(R.string.whether_delete_this_weiliao_comment));
                                    deleteDialog.setApprovaleditHinte();
                                    deleteDialog.sure_tv.setText(getString(R.string.ok));
                                    break;
                            }
                        } else {
                            switch (position) {
                                case 0:
                                    SmallTaklUtil.startReply(SmallTalkDetailAct.this, bean);
                                    break;
                            }
                        }
                    }
                    // Dismissed after every choice, including positions that match no case.
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            Intent intent = new Intent(this, PersonalInformationContactAct2.class);
            if ((bean.getMember_id() + "").equals(GlobalVar.UserInfo.member_id)) {
                intent.putExtra("isME", true);
            } else {
                intent.putExtra("member_id", bean.getMember_id());
            }
            startActivity(intent);
        }
    }

    /**
     * Wires the title-bar buttons and the praise icon from smalltalkBean, so it must run only
     * after the detail has loaded; mHandler calls it on SUCCESSDETAIL.
     */
    private void setView() {
        setLeftButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before finishing.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Only a net change since opening, with refreshFlag true, tells the caller to
                // refresh.
                if (refreshFlag)
                    setResult(GlobalVar.SMALLTALK_REQUEST_CODE);
                finish();
            }
        });

        setRightButtonListener(R.drawable.notice_three_point, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupStrAry.clear();
                popupStrAry.add(getString(R.string.send_to_company));
                // The second label follows the post's current favorite state at the moment the
                // menu opens.
                if (smalltalkBean.getIsFaved() == 1) {
                    popupStrAry.add(getString(R.string.micro_fav_cancel));
                } else {
                    popupStrAry.add(getString(R.string.micro_fav));
                }
                if (GlobalVar.UserInfo.member_id.equals(smalltalkBean.getMember_id() + "")) {
                    popupStrAry.add(getString(R.string.delete));
                }

                popupWindows = PopupUtil.getPopupWindow(getActivity(), null, popupStrAry, onItemClickListener, 2);
                // Anchored at the right with a 40 px horizontal offset. The vertical offset is the
                // height of the button's grandparent layout plus the status bar, so the menu opens
                // below that layout.
                popupWindows.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, 40, ((RelativeLayout) v.getParent().getParent()).getHeight() + GlobalVar.getStatusHeight(getActivity()));
            }
        });
        // The praise icon's tag carries the drawable id it shows. onclicks and PraiseCallback read
        // the tag, not the image, to decide whether a tap praises or cancels. Only the praised
        // state is set here, so an unpraised post keeps the layout's initial icon and a null tag.
        if (smalltalkBean.getIsDiged() == 1) {
            mImgPraise.setImageResource(R.drawable.icon_zan_press);
            mImgPraise.setTag(R.drawable.icon_zan_press);
            mAq.id(R.id.weiliao_detial_praise).text(R.string.micro_praise_cancel);
        }
    }

    /**
     * The three bottom-bar actions share onclicks, which switches on the clicked view id.
     */
    private void initListener() {
        mAq.id(R.id.micro_chat_detail_forward).clicked(onclicks);
        mAq.id(R.id.micro_chat_detail_comment).clicked(onclicks);
        mAq.id(R.id.micro_chat_detail_praise).clicked(onclicks);
    }

    /**
     * Posts token, version, ichat_id and source to the detail endpoint. On code 0 it builds
     * smalltalkBean with SmallTaklUtil's parser, resets listDate to the post plus the tab-strip
     * slot, and signals mHandler, which runs setView and then loads the selected tab.
     */
    private void getSmalltalkDetial() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("version", HttpAddress.version);
        params.put("ichat_id", ichat_id);
        params.put("source", HttpAddress.source);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.MICRO_CHAT_WEILIAO;

        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {

            @Override
            public void callback(String url, String jsonStr, AjaxStatus status) {
                // The pull header is closed whatever the outcome.
                listview.onRefreshComplete();
                LogUtils.messageLog("getSmalltalkDetial", "," + jsonStr);
                if (status.getCode() == 200 && jsonStr != null) {
                    try {
                        JSONObject jsonObject = null;
                        // If the body does not parse, parsing is retried without its first
                        // character; a second failure reaches the outer catch and is only printed.
                        // The other callbacks in this class use the same fallback.
                        try {
                            jsonObject = new JSONObject(jsonStr);
                        } catch (JSONException e) {
                            jsonObject = new JSONObject(jsonStr.substring(1));

                        }
                        // A non-zero code is shown through ShowServiceMessage and the list stays
                        // as it was.
                        if (jsonObject.getInt("code") == 0) {
                            JSONObject job = jsonObject.optJSONObject("data");
                            listDate.clear();
                            smalltalkBean = SmallTaklUtil.getInstance(getActivity()).getChatBeanSmalltalk(job);
                            listDate.add(smalltalkBean);
                            // The null entry reserves row 1 for the tab strip; DetailAdapter draws
                            // that row without reading the entry.
                            listDate.add(null);
                            LogUtils.messageLog("listDate.size()", "`" + listDate.size());
                            // mHandler was created on the main thread, so setView and the tab
                            // refresh run later as a queued message, after this callback returns.
                            mHandler.sendEmptyMessage(SUCCESSDETAIL);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ShowServiceMessage.Show(getBaseContext(), jsonObject.getString("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShort(SmallTalkDetailAct.this, getResources().getString(R.string.toast_public_connecterror));
                }
            }
        });
    }

    /**
     * Loads one page of 10 entries for the selected tab, starting at offset. The endpoint follows
     * currentInt: forwards, replies or digs. Offset 0 replaces the tab's cache, while larger
     * offsets append. For example, with 10 comments cached, paging up sends offset 10, and 7
     * returned items leave 17 entries after the post and the strip.
     */
    private void getSmalltalkDetialForwarding(final int offset) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("version", HttpAddress.version);
        params.put("source", HttpAddress.source);

        params.put("ichat_id", ichat_id);
        params.put("offset", offset);
        params.put("perpage", 10);
        String urls = "";
        if (currentInt == 0)
            urls = HttpAddress.LIST_SMALLTALK_FORWARDS;
        else if (currentInt == 1)
            urls = HttpAddress.LIST_SMALLTALK_REPLYS;
        else
            urls = HttpAddress.LIST_SMALLTALK_DIGS;

        LogUtils.messageLog("urls", urls + ",");
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = urls;
        // Copied so the callback can compare the tab that asked with the tab shown when the answer
        // arrives.
        final int tab = currentInt;

        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {

            @Override
            public void callback(String url, String jsonStr, AjaxStatus status) {
                listview.onRefreshComplete();
                // A page for a tab that is no longer selected is dropped; that tab fetches again on its next tap.
                if (tab != currentInt) {
                    if (tab == 0)
                        frowardFlag = false;
                    else if (tab == 1)
                        reviewFlag = false;
                    else
                        praiseFlag = false;
                    return;
                }
                LogUtils.messageLog(url, "," + jsonStr);
                if (status.getCode() == 200 && jsonStr != null) {
                    try {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonStr);
                        } catch (JSONException e) {
                            // Same first-character fallback as in getSmalltalkDetial.
                            jsonObject = new JSONObject(jsonStr.substring(1));
                        }
                        if (jsonObject.getInt("code") == 0) {
                            JSONArray job = jsonObject.getJSONArray("data");
                            // Only a first-page load clears the cache; other pages are added after
                            // the entries already loaded.
                            if (offset == 0) {
                                if (currentInt == 0)
                                    listItemForwarding.clear();
                                else if (currentInt == 1)
                                    listItemCommet.clear();
                                else
                                    listItemPraise.clear();
                            }

                            Gson gson = new Gson();
                            // Items are parsed into a separate list first, so a page with one
                            // failing item still adds the rest.
                            List<SmalltalkListBean> fBean = new ArrayList<SmalltalkListBean>();
                            if (job != null && job.length() > 0) {
                                for (int i = 0; i < job.length(); i++) {
                                    JSONObject jso = (JSONObject) job.get(i);
                                    try {
                                        // Uses this class's own parser, which looks authors up in
                                        // the local member table, rather than the one used for the
                                        // post detail.
                                        SmalltalkListBean beans = getChatBeanSmalltalk(jso);
                                        fBean.add(beans);
                                    } catch (Exception er) {
                                        er.printStackTrace();
                                    }
                                }
                            }

                            // listDate is rebuilt from scratch, so the post and the strip slot
                            // stay at rows 0 and 1 whatever was shown before.
                            listDate.clear();
                            listDate.add(smalltalkBean);
                            listDate.add(null);
                            removeValueList();
                            if (currentInt == 0) {
                                // After appending, that tab's label becomes the tab name, two
                                // spaces and the number of entries loaded so far (for example 20
                                // after two full pages), replacing the post's server counter shown
                                // when the strip was drawn.
                                listItemForwarding.addAll(fBean);
                                listDate.addAll(listItemForwarding);
                                // the tab row exists once the list has drawn it; the answer may come first
                                if (froward_num_tv != null)
                                    froward_num_tv.setText(getString(R.string.micro_forward) + "  " + listItemForwarding.size());
                            } else if (currentInt == 1) {
                                listItemCommet.addAll(fBean);
                                listDate.addAll(listItemCommet);
                                if (review_num_tv != null)
                                    review_num_tv.setText(getString(R.string.micro_comment) + "  " + listItemCommet.size());
                            } else {
                                listItemPraise.addAll(fBean);
                                listDate.addAll(listItemPraise);
                                if (praise_num_tv != null)
                                    praise_num_tv.setText(getString(R.string.micro_praise) + "  " + listItemPraise.size());
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ShowServiceMessage.Show(getBaseContext(), jsonObject.getString("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.showShort(SmallTalkDetailAct.this, getResources().getString(R.string.toast_public_connecterror));
                }
            }
        });
    }

    /**
     * Builds a SmalltalkListBean from one list item. Missing numbers become 0 and missing strings
     * empty through optInt and optString. Fields read with getString or getInt sit in their own
     * try blocks, so a missing key skips only the rest of that block. A nested parent object is
     * parsed recursively by this same method, and any other exception is printed while the partly
     * filled bean is still returned.
     */
    private SmalltalkListBean getChatBeanSmalltalk(JSONObject job) {
        SmalltalkListBean bean = new SmalltalkListBean();
        try {
            bean.setMember_id(job.optInt("member_id"));
            try {
                // Name, position and avatar come from the locally stored member record when one
                // exists.
                Member_id_info member = IMDbHelper.loadMemberById(bean.getMember_id());
                if (member != null) {
                    bean.setMember_name(member.getMember_name());
                    bean.position_name = member.getPosition_name();
                    bean.setAvatar(member.getAvatar());
                } else {


                    // With no local record, a one-element array holding the raw item JSON is
                    // passed together with the bean to getDataEmployeeS.
                    JSONArray jsonArray = new JSONArray();
                    int indexI = 0;
                    JSONObject jobU = new JSONObject();
                    try {
                        jobU.put("company_id", bean.getCompany_id());
                        jobU.put("member_id", bean.getMember_id());
                        jsonArray.put(indexI, job);
                        int i = indexI + 1;
                    } catch (JSONException e) {
                    }
                    if (jsonArray != null && jsonArray.length() != 0)
                        SmallTaklUtil.getInstance(getActivity()).getDataEmployeeS(jsonArray, bean);


                }
            } catch (Exception er) {
            }

            bean.setCompany_id(job.optInt("company_id"));
            bean.setIchat_id(job.optInt("ichat_id"));
            bean.setParent_id(job.optInt("parent_id"));
            try {
                bean.setTo_member_id(job.optInt("to_member_id"));
                try {
                    // Any exception in this lookup is swallowed and leaves to_member_name unset.
                    Member_id_info memberTo = IMDbHelper.loadMemberById(bean.getTo_member_id());
                    bean.setTo_member_name(memberTo.getMember_name());
                } catch (Exception er) {
                }
                bean.setReply_id(job.optInt("reply_id"));
                // getString throws when present_longitude is absent, which also skips
                // present_latitude; reply_id and to_member_id are already set by then.
                bean.setPresent_longitude(job.getString("present_longitude"));
                bean.setPresent_latitude(job.optString("present_latitude"));
            } catch (Exception er) {
            }
            bean.setNickname(job.optString("nickname"));
            bean.setContent(job.optString("content"));
            bean.setCreate_date(job.optString("create_date"));
            bean.setCreate_time(job.optLong("create_time"));
            bean.setIsDiged(job.optInt("isDiged"));
            bean.setIsFaved(job.optInt("isFaved"));
            bean.setMdig(job.optInt("mdig"));
            bean.setMfav(job.optInt("mfav"));
            bean.setMreply(job.optInt("mreply"));
            bean.setAddress(job.optString("address"));
            bean.setSource(job.optString("source"));
            bean.setTransnum(job.optInt("transnum"));
            bean.setViewnum(job.optInt("viewnum"));
            /*******************************
             * 扩展
             *******************************/
            bean.setExpand_type(job.optInt("expand_type"));
            bean.setExpand_id(job.optInt("expand_id"));
            bean.setTag_id(job.optInt("tag_id"));
            bean.setTag_name(job.optString("tag_name"));

            try {
                bean.setIs_image(job.optInt("is_image"));
                bean.setIs_media(job.optInt("is_media"));
                bean.setIs_file(job.optInt("is_file"));
                // An empty JSON array is stored as an empty string, so the later checks for empty
                // or short strings treat it as no attachment.
                bean.setMedia(job.getString("media").equals("[]") ? "" : job.getString("media"));
            } catch (Exception err) {
            }
            try {
                bean.setImages(job.getString("images").equals("[]") ? "" : job.getString("images"));
            } catch (Exception er) {
            }
            try {
                bean.setFiles(job.getString("files").equals("[]") ? "" : job.getString("files"));
            } catch (Exception er) {
            }
            // The media flag is finally taken from media_type (0 when absent), replacing the
            // is_media value read above; loadMedia treats 2 as audio and 1 as video.
            bean.setIs_media(job.optInt("media_type"));
            // The bean always gets an ExpandBean. Its fields are filled in order until the first
            // missing key, and the remaining ones keep their defaults. initHeadView shows the
            // expand block only when expand_id is positive.
            ExpandBean exBean = new ExpandBean();
            try {

                exBean.expand_data = job.getString("expand_data");
                exBean.expand_id = job.getInt("expand_id");
                exBean.expand_type = job.getInt("expand_type");
                exBean.expand_child_type = job.getInt("expand_child_type");
                exBean.expand_del = job.getInt("expand_del");
                exBean.expand_title = job.getString("expand_title");
                exBean.expand_datetime = job.getString("expand_datetime");

            } catch (Exception er) {
                er.printStackTrace();
            }
            bean.setExpandBean(exBean);

            /****** 默认为空，有父节点时在次赋值 ********/
            if (job.optJSONObject("parent") != null) {
                try {
                    bean.setParent(getChatBeanSmalltalk(job.getJSONObject("parent")));
                } catch (Exception er) {
                    er.printStackTrace();
                }
            }
        } catch (Exception er) {
            er.printStackTrace();
        }
        return bean;
    }

    /**
     * Inflates a new tab strip on every call and stores its views in the fields, so fetch
     * callbacks write to the strip drawn last. Labels start from the post's counters (transnum,
     * mreply, mdig), each formed as the tab name, two spaces and the count. The selected tab is
     * then highlighted and all three tabs share onclicks.
     */
    private View initMiddleViewItem() {
        View viewPager = LayoutInflater.from(getActivity()).inflate(R.layout.smalltalk_detail_item_viewpager, null);
        froward_layotu = (LinearLayout) viewPager.findViewById(R.id.froward_layotu);
        review_layotu = (LinearLayout) viewPager.findViewById(R.id.review_layotu);
        praise_layotu = (LinearLayout) viewPager.findViewById(R.id.praise_layotu);
        froward_num_tv = (TextView) viewPager.findViewById(R.id.froward_num_tv);
        review_num_tv = (TextView) viewPager.findViewById(R.id.review_num_tv);
        praise_num_tv = (TextView) viewPager.findViewById(R.id.praise_num_tv);
        if (smalltalkBean != null) {
            froward_num_tv.setText(getString(R.string.micro_forward) + "  " + smalltalkBean.getTransnum());
            review_num_tv.setText(getString(R.string.micro_comment) + "  " + smalltalkBean.getMreply());
            praise_num_tv.setText(getString(R.string.micro_praise) + "  " + smalltalkBean.getMdig());
        }
        initextViewColor(currentInt);
        froward_layotu.setOnClickListener(onclicks);
        review_layotu.setOnClickListener(onclicks);
        praise_layotu.setOnClickListener(onclicks);
        return viewPager;
    }

    /**
     * Highlights tab i in black_deep and dims the other two in list_time; any value other than 0
     * or 1 highlights praises. It needs the strip views, so it must follow initMiddleViewItem.
     */
    public void initextViewColor(int i) {
        if (i == 0) {
            froward_num_tv.setTextColor(getResources().getColor(R.color.black_deep));
            review_num_tv.setTextColor(getResources().getColor(R.color.list_time));
            praise_num_tv.setTextColor(getResources().getColor(R.color.list_time));
        } else if (i == 1) {
            froward_num_tv.setTextColor(getResources().getColor(R.color.list_time));
            review_num_tv.setTextColor(getResources().getColor(R.color.black_deep));
            praise_num_tv.setTextColor(getResources().getColor(R.color.list_time));
        } else {
            froward_num_tv.setTextColor(getResources().getColor(R.color.list_time));
            review_num_tv.setTextColor(getResources().getColor(R.color.list_time));
            praise_num_tv.setTextColor(getResources().getColor(R.color.black_deep));
        }
    }

    /**
     * Inflates a new view for the post row on each call, reusing the list-item layout with its
     * action bar and dialog area hidden and the favorite area shown. It fills author, time,
     * source, tag, counters, address, content, files, expand and vote blocks, the quoted parent,
     * media and images. It also wires taps to the profile, gallery and parent detail. mImgFavories
     * is replaced with the new view's icon, so favorite taps act on the icon of the row drawn
     * last.
     */
    private View initHeadView(final SmalltalkListBean bean) {
        final View headView = LayoutInflater.from(getActivity()).inflate(R.layout.micro_chat_list_item, null);
        final LinearLayout talk_file_layout = (LinearLayout) headView.findViewById(R.id.talk_file_layout);
        LinearLayout talk_expand_layout = (LinearLayout) headView.findViewById(R.id.talk_expand_layout);
        LinearLayout talk_expand_p_layout = (LinearLayout) headView.findViewById(R.id.talk_expand_p_layout);
        LinearLayout talk_vote_layout = (LinearLayout) headView.findViewById(R.id.talk_vote_layout);
        AQuery aq = new AQuery(headView);
        aq.id(R.id.layout_bottom).visibility(View.GONE);
        aq.id(R.id.dialog_layout).visibility(View.GONE);
        aq.id(R.id.save_layout).visibility(View.VISIBLE);
        mImgFavories = (ImageView) aq.id(R.id.save_num_img).getView();
        aq.id(R.id.save_layout).clicked(onclicks);
        try {

            aq.id(R.id.userName).text(bean.getMember_name());
            aq.id(R.id.positionName).text(bean.position_name);
            ImageOptions options = new ImageOptions();
            options.memCache = true;
            options.fileCache = true;
            options.fallback = R.drawable.user_default_avator;
            String mavatar = bean.getAvatar();
            // Relative avatar paths are prefixed with GL_ADDRESS, and empty or null values are
            // left alone. A null path makes the tag check below fail, so no image is requested.
            if (mavatar != null && !mavatar.equals("") && !mavatar.startsWith("http")) {
                mavatar = HttpAddress.GL_ADDRESS + mavatar;
            }
            aq.id(R.id.userIcon).getView().setTag(mavatar);
            if (aq.id(R.id.userIcon).getView().getTag() != null && aq.id(R.id.userIcon).getView().getTag().equals(mavatar)) {
                aq.id(R.id.userIcon).image(mavatar, options);
            }
        } catch (Exception er) {
        }

        aq.id(R.id.time).text(bean.getCreate_date());
        aq.id(R.id.from).text(bean.getSource());
        if (bean.getTag_name() != null && !bean.getTag_name().equals("")) {
            aq.id(R.id.talk_type).visibility(View.VISIBLE);
            aq.id(R.id.talk_type).text(bean.getTag_name());
        } else {
            aq.id(R.id.talk_type).visibility(View.GONE);
        }
        aq.id(R.id.forwarded_num).text(getString(R.string.micro_forward) + " " + bean.getTransnum());
        aq.id(R.id.discuss_num).text(getString(R.string.micro_comment) + " " + bean.getMreply());
        aq.id(R.id.priase_num).text(getString(R.string.micro_praise) + " " + bean.getMdig());
        aq.id(R.id.save_num).text(bean.getMfav() + "");
        if (bean.getAddress() != null && !bean.getAddress().equals("")) {
            aq.id(R.id.micro_chat_address).visibility(View.VISIBLE);
            aq.id(R.id.micro_chat_address).text(bean.getAddress());
        } else {
            aq.id(R.id.micro_chat_address).visibility(View.GONE);
        }
        // The favorite icon's tag records its drawable id; onclicks reads it to choose between
        // favorite and cancel.
        if (bean.getIsFaved() == 1) {
            aq.id(R.id.save_num_img).image(R.drawable.smalltalk_collect_press);
            mImgFavories.setTag(R.drawable.smalltalk_collect_press);
        } else {
            aq.id(R.id.save_num_img).image(R.drawable.smalltalk_collect);
            mImgFavories.setTag(R.drawable.smalltalk_collect);
        }
        if (bean.getIsDiged() == 1) {
            aq.id(R.id.priase_num_img).image(R.drawable.icon_zan_press);
        } else {
            aq.id(R.id.priase_num_img).image(R.drawable.icon_zan);
        }
        MyTextViewEx content = (MyTextViewEx) aq.id(R.id.content).getView();
        String contentstr = bean.getContent();
        if (contentstr == null)
            contentstr = "";

        try {
            // Turns the server's KK markers into a tag CustomTagHandler can read: for example
            // a<KKxKK>b becomes a<KK>x</KK>b before Html.fromHtml.
            contentstr = contentstr.replace("KK>", "</KK>");
            Spanned sp = Html.fromHtml(contentstr.replace("<KK", "<KK>"), null, new CustomTagHandler());
            // The spanned text is flattened to a string for insertGif. Each U+2223 character is
            // then written as &mid before RichtextParse builds the final text, and insertGif runs
            // again on that result. On any failure the raw content is shown instead.
            content.insertGif(sp.toString());
            String html_str = content.getText().toString().replaceAll("\u2223", "&mid");
            SpannableString spann = RichtextParse.formatContentNoClickSmalltalk(html_str, getActivity(), bean);

            content.setText(spann);
            content.insertGif(content.getText());
            content.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Exception er) {
            content.setText(contentstr);
            er.printStackTrace();
        }
        // A post with no visible text hides the content view.
        if (content.getText().toString().equals("")) {
            content.setVisibility(View.GONE);
        }

        // Files are drawn only when the stored string is longer than three characters; an empty
        // array was already turned into an empty string by the parser.
        if (bean.getFiles() != null && bean.getFiles().length() > 3) {
            talk_file_layout.setVisibility(View.VISIBLE);
            SmallTaklUtil.getInstance(getActivity()).initImages(talk_file_layout, bean.getFiles(), getActivity(), 0);
        }


        LogUtils.erroLog("bean.getExpandBean()_...", bean.getExpandBean() + "," + bean.getExpandBean().expand_id);
        // Expand content is added only for a positive expand_id. The post passes 0 as the last
        // argument here, while the parent block below passes 1.
        if (bean.getExpandBean() != null && bean.getExpandBean().expand_id > 0) {
            talk_expand_layout.setVisibility(View.VISIBLE);
            SmalltalkShareUtils.getInstance(this).addExpand(talk_expand_layout, 0, bean.getExpandBean(), 0);
        }

        // A vote block needs a voteBean with a positive vote_id and non-empty vote_data.
        if (bean.voteBean != null && bean.voteBean.vote_id > 0 && !bean.voteBean.vote_data.equals("")) {
            talk_vote_layout.setVisibility(View.VISIBLE);
            SmalltalkShareUtils.getInstance(this).addVote(talk_vote_layout, 0, bean.voteBean, 0);
        }
        final SmalltalkListBean bean_parent = bean.getParent();
        boolean parentIsBe = false;
        // A positive parent_id means this post forwards another. A parent with a member id above 0
        // is shown as a quote with its text, images, media, expand and files. Otherwise the parent
        // is treated as deleted, and a placeholder image replaces its text and media.
        if (bean.getParent_id() > 0) {
            MyTextViewEx content_parent = (MyTextViewEx) aq.id(R.id.content_parent).getView();
            if (bean_parent != null && bean_parent.getMember_id() > 0) {
                parentIsBe = true;
                if (bean_parent.getContent() != null && !"".equals(bean_parent.getContent())) {
                    // The forward button later sends this displayed text as the forward body.
                    pasedContent = content.getText().toString();
                    aq.id(R.id.linear).visibility(View.VISIBLE);
                    String repStr_parent = bean_parent.getContent();
                    try {

                        String memberNames = "";
                        memberNames = bean_parent.getMember_name();

                        // The quote reads as @name : text, then goes through the same KK, U+2223
                        // and RichtextParse steps as the post body.
                        repStr_parent = "@" + memberNames + " :" + repStr_parent;

                        repStr_parent = repStr_parent.replace("KK>", "</KK>");
                        Spanned sp_parent = Html.fromHtml(repStr_parent.replace("<KK", "<KK>"), null, new CustomTagHandler());
                        content_parent.setClickable(true);
                        content_parent.insertGif(sp_parent.toString());
                        String html_str = content_parent.getText().toString().replaceAll("\u2223", "&mid");
                        SpannableString spann_ = RichtextParse.formatContentNoClickSmalltalk(html_str, this, bean_parent);

                        content_parent.setText(spann_);
                        content_parent.insertGif(content_parent.getText());
                        content_parent.setMovementMethod(LinkMovementMethod.getInstance());
                    } catch (Exception er) {
                        content_parent.setText(repStr_parent);
                        er.printStackTrace();
                    }

                }
                if (bean_parent.getImages() != null && !bean_parent.getImages().equals("")) {
                    initImages(aq.id(R.id.image_parent).getImageView(), aq.id(R.id.gridview_imgs_parent).getGridView(), bean_parent.getImages(), aq);
                }
                loadMedia(bean_parent, aq.id(R.id.micro_media_p_lay).getView());
                if (bean_parent.getExpandBean() != null && bean_parent.getExpandBean().expand_id > 0) {
                    talk_expand_p_layout.setVisibility(View.VISIBLE);
                    SmalltalkShareUtils.getInstance(this).addExpand(talk_expand_p_layout, 0, bean_parent.getExpandBean(), 1);
                }
                if (bean_parent.getFiles() != null && bean_parent.getFiles().length() > 3) {
                    aq.id(R.id.talk_file_p_layout).visibility(View.VISIBLE);
                    SmallTaklUtil.getInstance(this).initImages((LinearLayout) aq.id(R.id.talk_file_p_layout).getView(), bean_parent.getFiles(), this, 1);
                }
            } else {
                parentIsBe = false;
                aq.id(R.id.micro_media_p_lay).visibility(View.GONE);
                aq.id(R.id.parent_delete_layout).visibility(View.VISIBLE);
                aq.id(R.id.image_parent_delete).image(getResources().getDrawable(R.drawable.default_error));
                content_parent.setVisibility(View.GONE);
            }
        } else
            aq.id(R.id.linear).visibility(View.GONE);
        // Tapping the quote opens another detail screen for the parent post; it is wired only when
        // the parent was shown.
        if (parentIsBe) {
            try {
                aq.id(R.id.linear).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("ichat_id", bean_parent.getIchat_id());
                        intent.setClass(SmallTalkDetailAct.this, SmallTalkDetailAct.class);
                        startActivity(intent);
                    }
                });
            } catch (Exception er) {
            }
        }
        // The post's own media block, filled after the parent's.
        loadMedia(bean, aq.id(R.id.micro_media_lay).getView());

        aq.id(R.id.userIcon).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PersonalInformationContactAct2.class);
                if ((bean.getMember_id() + "").equals(GlobalVar.UserInfo.member_id)) {
                    intent.putExtra("isME", true);
                } else {
                    intent.putExtra("member_id", bean.getMember_id());
                }
                startActivity(intent);


            }
        });
        // Images are drawn only for a non-empty images string.
        if (bean.getImages() != null && !bean.getImages().equals("")) {

            initImages(aq.id(R.id.image).getImageView(), aq.id(R.id.gridview_imgs).getGridView(), bean.getImages(), aq);

        }
        return headView;
    }

    /**
     * Favorites or unfavorites the post from the top-right menu, using the endpoint that matches
     * its current isFaved. Only after code 0 does it flip isFaved, move mfav by one and rewrite
     * menu item 1, so the label matches the new state. Other codes are shown through
     * ShowServiceMessage, and a null result changes nothing.
     */
    private void saveCancelCollect(final SmalltalkListBean bean) {
        String url;
        if (bean.getIsFaved() == 1) {
            url = HttpAddress.MICRO_CHAT_FAVORITES_CANCEL;
        } else {
            url = HttpAddress.MICRO_CHAT_FAVORITES;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("version", HttpAddress.version);
        params.put("ichat_id", bean.getIchat_id());
        params.put("source", HttpAddress.source);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = url;

        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                LogUtils.messageLog("saveCancelCollect", result + ",");
                if (result != null) {
                    try {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(result);
                        } catch (JSONException e) {
                            object = new JSONObject(result.substring(1));

                        }
                        if (object.getInt("code") == 0) {
                            if (bean.getIsFaved() == 1) {
                                bean.setMfav(bean.getMfav() - 1);
                                bean.setIsFaved(0);
                                popupStrAry.set(1, getString(R.string.micro_fav));
                            } else {
                                bean.setMfav(bean.getMfav() + 1);
                                bean.setIsFaved(1);
                                popupStrAry.set(1, getString(R.string.micro_fav_cancel));
                            }
                            refreshFlag = !refreshFlag;
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ShowServiceMessage.Show(getActivity(), object.getInt("code") + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Deletes the whole post after the menu's confirmation. A progress dialog covers the request
     * and is hidden in the callback. On code 0, GlobalVar.MICRO_CHAT_DETAIL_REFRESH is set, the
     * caller gets GlobalVar.SMALLTALK_REQUEST_CODE and the screen closes. A null response only
     * hides the progress.
     */
    private void deleteSmalltalk(final SmalltalkListBean bean) {
        ProgressDialogUtils.showProgress("", getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("version", HttpAddress.version);
        params.put("ichat_id", bean.getIchat_id());
        LogUtils.erroLog("Ichat_id", bean.getIchat_id() + ",");
        params.put("source", HttpAddress.source);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.MICRO_CHAT_DELETE;

        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                ProgressDialogUtils.hideProgress();
                LogUtils.erroLog("delete_smalltalk", result + ",");
                if (result != null) {
                    try {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(result);
                        } catch (JSONException e) {
                            object = new JSONObject(result.substring(1));

                        }
                        if (object.getInt("code") == 0) {
                            GlobalVar.MICRO_CHAT_DETAIL_REFRESH = true;
                            setResult(GlobalVar.SMALLTALK_REQUEST_CODE);
                            finish();
                            ToastUtils.showShort(getActivity(), R.string.toast_micro_chat_prompt_6);
                        } else {
                            ShowServiceMessage.Show(getActivity(), object.getInt("code") + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Sends only token and ichat_id through SmallTaklUtil, without version or source. The icon and
     * counters were already changed by onclicks, and FavoritesCallback reverts them on a server
     * error. It does nothing before the post has loaded.
     */
    private void favorites() {
        if (smalltalkBean != null) {
            HashMap<String, Object> params = new HashMap<String, Object>() {
                {
                    put("token", Login_util.getInstance().getToken(getActivity()));
                    put("ichat_id", smalltalkBean.getIchat_id());
                }
            };

            SmallTaklUtil.getInstance(this).favorites(params, new FavoritesCallback());
        }
    }

    /**
     * Counterpart of favorites for the cancel endpoint, with the same parameters and callback.
     */
    private void favoritesCancel() {
        if (smalltalkBean != null) {
            HashMap<String, Object> params = new HashMap<String, Object>() {
                {
                    put("token", Login_util.getInstance().getToken(getActivity()));
                    put("ichat_id", smalltalkBean.getIchat_id());
                }
            };

            SmallTaklUtil.getInstance(this).favoritesCancel(params, new FavoritesCallback());
        }
    }

    /**
     * Which praise request is pending: 1 praise, 0 cancel, -1 none. PraiseCallback uses it to
     * adjust mdig and isDiged on success and resets it to -1 when done.
     */
    private int praiseFlags = -1;

    private void praiseCancel() {
        if (smalltalkBean != null) {
            // Set before the request, so the callback knows to subtract one from mdig.
            praiseFlags = 0;
            HashMap<String, Object> params = new HashMap<String, Object>() {
                {
                    put("token", Login_util.getInstance().getToken(getActivity()));
                    put("ichat_id", smalltalkBean.getIchat_id());
                }
            };

            SmallTaklUtil.getInstance(this).praiseCancel(params, new PraiseCallback());
        }
    }

    private void praise() {
        if (smalltalkBean != null) {
            praiseFlags = 1;
            HashMap<String, Object> params = new HashMap<String, Object>() {
                {
                    put("token", Login_util.getInstance().getToken(getActivity()));
                    put("ichat_id", smalltalkBean.getIchat_id());
                }
            };
            SmallTaklUtil.getInstance(this).praise(params, new PraiseCallback());
        }
    }

    /**
     * Deletes one comment by reply_id after confirmation in showDialogZ. On code 0 it lowers the
     * post's mreply by one (not below 0), drops the comment from listDate and the comments cache,
     * and redraws. It then stores the post in the local database and hands a refresh_comments
     * notice for the post to SmalltalkUtils.refreshSmalltalk.
     */
    private void deleteComment(final SmalltalkListBean bean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("version", HttpAddress.version);
        params.put("reply_id", bean.getReply_id());
        LogUtils.erroLog("reply_id", bean.getReply_id() + ",");
        params.put("source", HttpAddress.source);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.MICRO_CHAT_DELETE_REPLY;

        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                LogUtils.erroLog("delete_smalltalkreply_id", result + ",");
                if (result != null) {
                    try {
                        JSONObject object = null;
                        try {
                            object = new JSONObject(result);
                        } catch (JSONException e) {
                            object = new JSONObject(result.substring(1));

                        }
                        if (object.getInt("code") == 0) {
                            try {
                                smalltalkBean.setMreply(smalltalkBean.getMreply() - 1 < 0 ? 0 : smalltalkBean.getMreply() - 1);
                                // The row's own bean object is removed from both the displayed
                                // rows and the comments cache.
                                listDate.remove(bean);
                                listItemCommet.remove(bean);
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                            mAdapter.notifyDataSetChanged();
                            ToastUtils.showShort(getActivity(), R.string.toast_micro_chat_prompt_6);
                            refreshFlag = !refreshFlag;
                            //发送广播
                            SmalltalkBroadcastBean sbb = new SmalltalkBroadcastBean();
                            sbb.ichat_id = smalltalkBean.getIchat_id();
                            sbb.refreshType = "refresh_comments";
                            // The post's reply_id is lowered by one only while it is above 1,
                            // before the post is stored.
                            if (smalltalkBean.getReply_id() > 1)
                                smalltalkBean.setReply_id(smalltalkBean.getReply_id() - 1);
                            try {
                                IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), smalltalkBean);
                            } catch (Exception er) {
                                er.printStackTrace();
                            }
                            SmalltalkUtils.getInstans(SmallTalkDetailAct.this).refreshSmalltalk(sbb);
                        } else {
                            ShowServiceMessage.Show(getActivity(), object.getInt("code") + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows or hides the media block for bean. The caption is the content's text between the last
     * 《 and 》, via parseFases. The URL used is the file_url of the last entry in the media array,
     * or empty when the array cannot be parsed. For audio (2) the icon shows pause only while this
     * URL is playing; video (1) gets the video icon. A tap flips the audio icon at once and hands
     * the URL to playMedia.
     */
    private void loadMedia(SmalltalkListBean bean, View mainView) {
        if (bean.getIs_media() != 0) {
            mainView.setVisibility(View.VISIBLE);
            ImageView imgV = (ImageView) mainView.findViewById(R.id.micro_media_img);
            ((TextView) mainView.findViewById(R.id.micro_media_txt)).setText(parseFases(bean.getContent()));
            JSONArray array = null;
            try {
                array = new JSONArray(bean.getMedia());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String url = "";
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject jsono = array.getJSONObject(i);
                        url = jsono.getString("file_url");
                        String file_name = jsono.getString("file_name");
                        String file_id = jsono.getString("file_id");
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                }
            }

            if (bean.getIs_media() == 2) {
                if (mMediaPlayer != null) {
                    if (currentPlayPath.contains(url)) {
                        if (mMediaPlayer.isPlaying()) {
                            imgV.setImageResource(R.drawable.icon_audio_pause);
                        } else {
                            imgV.setImageResource(R.drawable.icon_audio_play);
                        }
                    } else {
                        imgV.setImageResource(R.drawable.icon_audio_play);
                    }
                } else {
                    imgV.setImageResource(R.drawable.icon_audio_play);
                }
            } else if (bean.getIs_media() == 1) {
                imgV.setImageResource(R.drawable.icon_vedio);
            }
            final String VedioUrl = url;
            final int mediaType = bean.getIs_media();
            mainView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mediaType == 2) {
                        ImageView imgV = (ImageView) v.findViewById(R.id.micro_media_img);
                        // The icon is set ahead of playback: a track that is playing shows play,
                        // and anything else shows pause.
                        if (currentPlayPath.contains(VedioUrl) && mMediaPlayer != null) {
                            if (mMediaPlayer.isPlaying()) {
                                imgV.setImageResource(R.drawable.icon_audio_play);
                            } else {
                                imgV.setImageResource(R.drawable.icon_audio_pause);
                            }
                        } else {
                            imgV.setImageResource(R.drawable.icon_audio_pause);
                        }
                    }
                    playMedia(VedioUrl);
                }
            });
        } else
            mainView.setVisibility(View.GONE);
    }

    /**
     * Parses the images JSON into ImagePath entries, prefixing relative URLs with GL_ADDRESS. A
     * single image is drawn in the ImageView from its large URL and opens the gallery with that
     * image. Other counts go to a three-column grid, whose taps open the gallery with every image
     * at the tapped index. Parsing errors, such as a missing key, are printed and leave both views
     * as they were.
     */
    private void initImages(final ImageView imgView, final GridView gridview, String data, AQuery aq) {
        final List<ImagePath> gridViewDatas = new ArrayList<ImagePath>();
        try {
            JSONArray imgsData = new JSONArray(data);
            LogUtils.erroLog("imgsData", imgsData + ",");
            for (int i = 0; i < imgsData.length(); i++) {
                JSONObject job = imgsData.getJSONObject(i);
                String paht_thumb = job.getString("images_small");
                String paht_img = job.getString("images");
                String paht_ext = job.getString("ext");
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
                bean.setImg_uri(paht_img);
                bean.setThumb(paht_thumb);
                bean.setImages_large(images_large);
                gridViewDatas.add(bean);
            }
            // Returns early, so the grid adapter and listener are set only for counts other than
            // one.
            if (gridViewDatas.size() == 1) {
                gridview.setVisibility(View.GONE);
                imgView.setVisibility(View.VISIBLE);
                Bitmap placeholder = aq.getCachedImage(R.drawable.default_error);
                final String paht_img = gridViewDatas.get(0).getImg_uri().startsWith("http") ? gridViewDatas.get(0).getImg_uri() : HttpAddress.GL_ADDRESS + gridViewDatas.get(0).getImg_uri();
                final String paht_thumb = gridViewDatas.get(0).getThumb().startsWith("http") ? gridViewDatas.get(0).getThumb() : HttpAddress.GL_ADDRESS + gridViewDatas.get(0).getThumb();
                final String images_large = gridViewDatas.get(0).getImages_large().startsWith("http") ? gridViewDatas.get(0).getImages_large() : HttpAddress.GL_ADDRESS + gridViewDatas.get(0).getImages_large();
                try {
                    int i = (int) (GlobalVar.getSCREEN(this)[0] * 0.7);
                } catch (Exception er) {
                }
                // The single image is loaded from its large URL through the shared image loader,
                // with default_error as the small-talk display placeholder.
                BaseApplication.getImageLoader().displayImage(images_large, imgView, BaseApplication.getImageOptionStalk(R.drawable.default_error));
                aq.id(imgView).clicked(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<String> mImgUrls = new ArrayList<String>();
                        mImgUrls.clear();
                        mImgUrls.add(paht_img);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), GalleryActivity.class);
                        intent.putExtra("img_list", mImgUrls);
                        startActivity(intent);

                    }
                });
                return;
            } else {
                imgView.setVisibility(View.GONE);
                gridview.setVisibility(View.VISIBLE);
                float gridViwItemwidth = GlobalVar.getPx(getActivity()) * 250f / 3f;
                int rows = 0;
                // The grid height is set by hand from the row count: rows is the image count
                // divided by 3, rounded up. Each row is GlobalVar.getPx times 250/3 high, plus 5
                // times getPx overall. For 4 images and getPx 2, that gives 2 rows and 2 × 166.67
                // + 10 ≈ 343 px.
                if (gridViewDatas.size() % 3 == 0) {
                    rows = gridViewDatas.size() / 3;
                } else {
                    rows = gridViewDatas.size() / 3 + 1;
                }
                gridview.getLayoutParams().height = (int) (rows * gridViwItemwidth + 5f * GlobalVar.getPx(getActivity()));
            }
            GridViewAddapter addapter = new GridViewAddapter(gridViewDatas, aq);
            gridview.setAdapter(addapter);

            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ImagePath item = (ImagePath) gridview.getAdapter().getItem(position);
                    Intent intent = new Intent();
                    ArrayList<String> imgList = new ArrayList<String>();
                    // The gallery receives every image's img_uri in grid order, plus the tapped
                    // index.
                    for (int i = 0; i < gridview.getAdapter().getCount(); i++) {
                        ImagePath imagePath = (ImagePath) gridview.getAdapter().getItem(i);
                        imgList.add(imagePath.getImg_uri());
                    }
                    intent.setClass(getActivity(), GalleryActivity.class);
                    intent.putExtra("img_list", imgList);
                    intent.putExtra("index", position);

                    startActivity(intent);

                }
            });

        } catch (JSONException er) {
            er.printStackTrace();
        }

    }

    /**
     * Holds the large, normal and thumbnail URLs of one image, already prefixed with GL_ADDRESS by
     * initImages; the grid and single view draw images_large, and the gallery receives img_uri.
     */
    public class ImagePath {
        String images_large;

        public String getImages_large() {
            return images_large;
        }

        public void setImages_large(final String images_large) {
            this.images_large = images_large;
        }

        public String getImg_uri() {
            return img_uri;
        }

        public void setImg_uri(final String img_uri) {
            this.img_uri = img_uri;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(final String thumb) {
            this.thumb = thumb;
        }

        String img_uri;
        String thumb;

    }

    /**
     * Handles the top-right menu built in setView. The author check repeats the one used to build
     * the labels, so position 2 means delete only when the delete label was offered. Send to
     * company calls ShareUtils.share, favorite calls saveCancelCollect, and delete asks for
     * confirmation first. The popup is dismissed after any choice.
     */
    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (GlobalVar.UserInfo.member_id.equals(smalltalkBean.getMember_id() + "")) {
                switch (position) {
                    case 0:
                        ShareUtils.share(SmallTalkDetailAct.this);
                        break;
                    case 1:
                        saveCancelCollect(smalltalkBean);
                        break;
                    case 2:
                        MeettingReceiptDialog dialog = new MeettingReceiptDialog(SmallTalkDetailAct.this, false);
                        dialog.setConfirmCallBack(new MeettingReceiptDialog.ConfirmCallBack() {
                            @Override
                            public void clickdo(String str) {
                                deleteSmalltalk(smalltalkBean);
                            }
                        });
                        dialog.show();
                        dialog.setTitle(getString(R.string.whether_delete_this_weiliao));
                        dialog.setApprovaleditHinte();
                        dialog.sure_tv.setText(getString(R.string.ok));
                        break;
                }
            } else {
                switch (position) {
                    case 0:
                        ShareUtils.share(SmallTalkDetailAct.this);
                        break;
                    case 1:
                        saveCancelCollect(smalltalkBean);
                        break;
                }
            }
            if (popupWindows != null) {
                popupWindows.dismiss();
            }
        }
    };
    /**
     * Shared click handler for the bottom bar, the favorite area of the post row and the three
     * tabs, chosen by view id.
     */
    View.OnClickListener onclicks = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.micro_chat_detail_praise:
                    // The icon's tag holds the current state, and a missing tag counts as not
                    // praised. The icon and label change before the request, and PraiseCallback
                    // flips them back on a server error.
                    Integer tag = (Integer) mImgPraise.getTag();
                    int value = tag != null ? tag : 0;
                    try {
                        switch (value) {
                            case R.drawable.icon_zan_press:
                                mAq.id(R.id.weiliao_detial_praise).text(R.string.micro_praise);
                                mImgPraise.setImageResource(R.drawable.icon_zan);
                                mImgPraise.setTag(R.drawable.icon_zan);
                                praiseCancel();
                                break;
                            default:
                                mAq.id(R.id.weiliao_detial_praise).text(R.string.micro_praise_cancel);
                                mImgPraise.setImageResource(R.drawable.icon_zan_press);
                                mImgPraise.setTag(R.drawable.icon_zan_press);
                                praise();
                                break;
                        }
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                    break;
                case R.id.micro_chat_detail_comment:
                    SmallTaklUtil.startComment(SmallTalkDetailAct.this, smalltalkBean);
                    break;
                case R.id.micro_chat_detail_forward:
                    // The forward is refused with a toast when the post's company id differs from
                    // the signed-in member's; otherwise the post is forwarded with pasedContent as
                    // its text.
                    if (smalltalkBean == null)
                        break;
                    smalltalkBean.getParent();
                    if (!(smalltalkBean.getCompany_id() + "").equals(GlobalVar.UserInfo.company_id)) {
                        ToastUtils.showShort(getActivity(), "非常抱歉，由于您与该条微聊的发布者不在同一公司，所以无权转发。");
                        break;
                    }
                    SmallTaklUtil.startForward(SmallTalkDetailAct.this, smalltalkBean, pasedContent);
                    break;
                case R.id.save_layout:
                    // Unlike the menu path in saveCancelCollect, this path changes mfav and
                    // isFaved before the request; FavoritesCallback undoes both on a server error.
                    Integer tags = (Integer) mImgFavories.getTag();
                    int values = tags != null ? tags : 0;
                    try {
                        switch (values) {
                            case R.drawable.smalltalk_collect_press:
                                mImgFavories.setImageResource(R.drawable.smalltalk_collect);
                                mImgFavories.setTag(R.drawable.smalltalk_collect);
                                smalltalkBean.setMfav(smalltalkBean.getMfav() - 1);
                                smalltalkBean.setIsFaved(0);
                                favoritesCancel();
                                break;
                            default:
                                mImgFavories.setImageResource(R.drawable.smalltalk_collect_press);
                                mImgFavories.setTag(R.drawable.smalltalk_collect_press);
                                smalltalkBean.setMfav(smalltalkBean.getMfav() + 1);
                                smalltalkBean.setIsFaved(1);
                                favorites();
                                break;
                        }
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                    break;
                case R.id.froward_layotu:
                    // The first tap on a tab fetches page 0 and marks the tab loaded. Later taps
                    // rebuild listDate from the cache without a request, so the list reflects the
                    // last fetch until the user pulls down.
                    currentInt = 0;
                    if (!frowardFlag) {
                        getSmalltalkDetialForwarding(0);
                        frowardFlag = true;
                    } else {
                        listDate.clear();
                        listDate.add(smalltalkBean);
                        listDate.add(null);
                        listDate.addAll(listItemForwarding);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.review_layotu:
                    currentInt = 1;
                    if (!reviewFlag) {
                        getSmalltalkDetialForwarding(0);
                        reviewFlag = true;
                    } else {
                        listDate.clear();
                        listDate.add(smalltalkBean);
                        listDate.add(null);
                        removeValueList();
                        listDate.addAll(listItemCommet);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                case R.id.praise_layotu:
                    currentInt = 2;
                    if (!praiseFlag) {
                        getSmalltalkDetialForwarding(0);
                        praiseFlag = true;
                    } else {
                        listDate.clear();
                        listDate.add(smalltalkBean);
                        listDate.add(null);
                        removeValueList();
                        listDate.addAll(listItemPraise);
                        LogUtils.erroLog("onClick", listDate.size() + "," + currentInt);
                        mAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Groups the views of one entry row; a new holder is made for every row drawn.
     */
    class ViewHolder {
        TextView name;
        TextView position;
        TextView date;
        MyTextViewEdit message;
        LinearLayout item_layout;
        CircleImageView imageAdvater;
    }

    /**
     * Draws listDate with no view recycling: each call inflates a fresh view. Row 0 is the post
     * from initHeadView, row 1 is the tab strip from initMiddleViewItem, and later rows are
     * entries of the selected tab.
     */
    class DetailAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows until the detail has loaded, even if a tab page arrived first.
            return smalltalkBean == null ? 0 : listDate.size();
        }

        @Override
        public Object getItem(int position) {
            return listDate.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int positions, View convertView, ViewGroup parent) {
            View itemView;
            final int position = positions;
            // 第 0 行为微聊正文，第 1 行为转发/评论/赞切换栏，其后为列表项
            if (position == 0) {
                // Row 0 holds smalltalkBean, placed there by every rebuild of listDate.
                itemView = initHeadView(listDate.get(position));
                LogUtils.messageLog("listDate.get(position)", listDate.get(position).getMember_name() + ",");
            } else if (position == 1) {
                itemView = initMiddleViewItem();
            } else {
                final ViewHolder holder = new ViewHolder();
                itemView = LayoutInflater.from(getActivity()).inflate(R.layout.smalltalk_detail_item_item, null);
                holder.name = (TextView) itemView.findViewById(R.id.item_userName);
                holder.position = (TextView) itemView.findViewById(R.id.item_positionName);
                holder.date = (TextView) itemView.findViewById(R.id.item_time);
                holder.message = (MyTextViewEdit) itemView.findViewById(R.id.message_tv);
                holder.imageAdvater = (CircleImageView) itemView.findViewById(R.id.item_userIcon);
                holder.item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
                AQuery aq2 = new AQuery(itemView);
                final SmalltalkListBean bean = listDate.get(position);
                if (bean != null) {
                    LogUtils.erroLog("currentInt_adapter", currentInt + ",");
                    try {
                        holder.message.setEnabled(false);
                        holder.name.setText(bean.getMember_name());
                        holder.position.setText(bean.position_name);
                        holder.date.setText(bean.getCreate_date());
                        String contentstr = bean.getContent();
                        if (contentstr == null)
                            contentstr = "";

                        try {
                            // Entry text goes through the same KK and U+2223 steps as the post,
                            // but uses formatContentNoClick3 and then
                            // ExpressionUtils.getExpressionText, with insertGif after each step.
                            // On failure the raw text is shown.
                            contentstr = contentstr.replace("KK>", "</KK>");
                            Spanned sp = Html.fromHtml(contentstr.replace("<KK", "<KK>"), null, new CustomTagHandler());
                            holder.message.insertGif(sp.toString());
                            String html_str = holder.message.getText().toString().replaceAll("\u2223", "&mid");
                            SpannableString spann_ = RichtextParse.formatContentNoClick3(html_str, getActivity());
                            holder.message.setText(spann_);
                            holder.message.insertGif(holder.message.getText());
                            holder.message.setMovementMethod(CustomLinkMovementMethod.getInstance());
                            holder.message.setText(ExpressionUtils.getExpressionText(holder.message.getText().toString(), getActivity()));
                            holder.message.insertGif(holder.message.getText());
                        } catch (Exception er) {
                            holder.message.setText(contentstr);
                            er.printStackTrace();
                        }
                    } catch (Exception er) {
                        er.printStackTrace();
                    }

                    // Praise entries show only author, position and avatar; message and date are
                    // hidden.
                    if (currentInt == 2) {
                        holder.message.setVisibility(View.GONE);
                        holder.date.setVisibility(View.GONE);
                    } else {
                        holder.message.setVisibility(View.VISIBLE);
                        holder.date.setVisibility(View.VISIBLE);
                    }

                    ImageOptions options = new ImageOptions();
                    options.memCache = true;
                    options.fileCache = true;
                    options.fallback = R.drawable.user_default_avator;
                    String mavatar = bean.getAvatar();
                    try {

                        if (mavatar != null && !mavatar.equals("") && !mavatar.startsWith("http")) {
                            mavatar = (HttpAddress.GL_ADDRESS + mavatar);
                        }
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                    // Same avatar rule as the post row: relative paths get GL_ADDRESS, and a null
                    // path loads nothing.
                    holder.imageAdvater.setTag(mavatar);
                    if (holder.imageAdvater.getTag() != null && holder.imageAdvater.getTag().equals(mavatar)) {
                        LogUtils.erroLog("mavatar_avator", mavatar + ",");
                        aq2.id(R.id.item_userIcon).image(mavatar, options);
                    }

                    holder.imageAdvater.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(SmallTalkDetailAct.this, PersonalInformationContactAct2.class);
                            if ((bean.getMember_id() + "").equals(GlobalVar.UserInfo.member_id)) {
                                intent.putExtra("isME", true);
                            } else {
                                intent.putExtra("member_id", bean.getMember_id());
                            }
                            startActivity(intent);
                        }
                    });
                    holder.item_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (positions >= 2)
                                showDialogZ(bean);
                        }
                    });
                }
            }

            return itemView;
        }
    }

    SmalltalkReceiver smalltalkReceiver;

    /**
     * Reacts to broadcasts with action "smalltalk" whose extra "smalltalk" is a
     * SmalltalkBroadcastBean. Any of the three refresh types reloads page 0 of the selected tab,
     * whichever tab the notice names. Then the locally stored post under the notice's ichat_id, if
     * any, supplies praise, comment and forward counts for smalltalkBean. Every exception,
     * including a missing extra, is swallowed.
     */
    class SmalltalkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {

                Object obj = intent.getExtras().get("smalltalk");
                if (obj instanceof SmalltalkBroadcastBean) {
                    if (((SmalltalkBroadcastBean) obj).refreshType.equals("refresh_comments")) {

                        getSmalltalkDetialForwarding(0);
                    } else if (((SmalltalkBroadcastBean) obj).refreshType.equals("refresh_forwarding")) {
                        getSmalltalkDetialForwarding(0);
                    } else if (((SmalltalkBroadcastBean) obj).refreshType.equals("refresh_praise")) {
                        getSmalltalkDetialForwarding(0);
                    }

                    SmalltalkListBean sbean = IMDbHelper.loadSmalltalkBeanById(((SmalltalkBroadcastBean) obj).ichat_id);
                    if (sbean != null) {
                        smalltalkBean.setMdig(sbean.getMdig());
                        smalltalkBean.setMreply(sbean.getMreply());
                        smalltalkBean.setTransnum(sbean.getTransnum());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception er) {

            }
        }
    }

    /**
     * Plays audio only, chosen by URL ending (mp3, wav, wma or rm, in upper or lower case); other
     * URLs, such as video, do nothing here. The same path toggles pause and resume on the current
     * player, while a new path releases the old player and prepares a new one. For example,
     * tapping A starts A, tapping A again pauses it, and tapping B releases A's player and starts
     * B.
     */
    private void playMedia(String path) {
        if (!path.startsWith("http")) {
            path = HttpAddress.GL_ADDRESS + path;
        }
        String format = path;
        if (format.endsWith("mp3") || format.endsWith("MP3") || format.endsWith("wav") || format.endsWith("WAV") || format.endsWith("WMA") || format.endsWith("wma") || format.endsWith("RM") || format.endsWith("rm")) {
            if (currentPlayPath.equals(path) && mMediaPlayer != null) {
                if (mMediaPlayer.isPlaying()) {
                    mMediaPlayer.pause();
                } else {
                    mMediaPlayer.start();
                }
            } else {
                if (mMediaPlayer != null) {
                    mMediaPlayer.pause();
                    mMediaPlayer.release();
                    setMediaDataSourse(path);
                } else {
                    setMediaDataSourse(path);
                }
            }
            // Recorded while the new track is still preparing, so the next tap on it takes the
            // toggle path.
            currentPlayPath = path;
        }
    }

    /**
     * Shows a toast, creates a new MediaPlayer for path and prepares it asynchronously; playback
     * starts in onPrepared. Exceptions from setDataSource or prepareAsync are printed, and
     * playback errors show a toast.
     */
    private void setMediaDataSourse(String path) {
        ToastUtils.showShort(getActivity(), R.string.toast_micro_char_prompt_1);
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mMediaPlayer.start();
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastUtils.showShort(getActivity(), R.string.toast_micro_char_prompt_2);
                // Returning false lets MediaPlayer go on to its completion listener, which is not
                // set here.
                return false;
            }

        });
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and frees the player and clears the field, so the next playMedia call builds a new
     * one.
     */
    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Finishes a favorite or cancel sent from the post row. Code 0 only toggles refreshFlag. Any
     * other code undoes the change by reading the icon's tag: if it no longer shows the plain
     * icon, it goes back to plain with mfav lowered and isFaved 0, otherwise to pressed with mfav
     * raised and isFaved 1. The row is then redrawn, and a null result does nothing.
     */
    private class FavoritesCallback extends AjaxCallback<String> {
        @Override
        public void callback(String url, String result, AjaxStatus status) {
            LogUtils.erroLog("result---> ", "," + result);
            if (result == null)
                return;
            JSONObject object = null;
            try {
                try {
                    object = new JSONObject(result);
                } catch (JSONException e) {
                    object = new JSONObject(result.substring(1));
                }
                if (object.getInt("code") == 0) {
                    refreshFlag = !refreshFlag;
                } else {
                    // 请求失败时还原收藏状态
                    Integer tag = (Integer) mImgFavories.getTag();
                    if (tag != R.drawable.smalltalk_collect) {
                        mAq.id(R.id.save_num_img).text(R.string.micro_fav_cancel);
                        mImgFavories.setImageResource(R.drawable.smalltalk_collect);
                        mImgFavories.setTag(R.drawable.smalltalk_collect);
                        smalltalkBean.setMfav(smalltalkBean.getMfav() - 1);
                        smalltalkBean.setIsFaved(0);
                    } else {
                        mAq.id(R.id.save_num_img).text(R.string.micro_fav);
                        mImgFavories.setImageResource(R.drawable.smalltalk_collect_press);
                        mImgFavories.setTag(R.drawable.smalltalk_collect_press);
                        smalltalkBean.setMfav(smalltalkBean.getMfav() + 1);
                        smalltalkBean.setIsFaved(1);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Finishes a praise or cancel. On code 0 it redraws and restarts the refresh for the selected
     * tab. It then applies praiseFlags to mdig (never below 0) and isDiged, stores the post
     * locally and passes a refresh_praise notice to SmalltalkUtils.refreshSmalltalk. On any other
     * code it flips the praise icon and label back according to the icon's tag. praiseFlags
     * returns to -1 on every path.
     */
    private class PraiseCallback extends AjaxCallback<String> {
        @Override
        public void callback(String url, String result, AjaxStatus status) {
            LogUtils.erroLog("result---> ", "," + result);
            if (result == null) {
                praiseFlags = -1;
                return;
            }
            JSONObject object = null;
            try {
                try {
                    object = new JSONObject(result);
                } catch (JSONException e) {
                    object = new JSONObject(result.substring(1));
                }
                if (object.getInt("code") == 0) {
                    refreshFlag = !refreshFlag;
                    mAdapter.notifyDataSetChanged();

                    listview.setRefreshing();
                    //通知列表刷新
                    SmalltalkBroadcastBean sbb = new SmalltalkBroadcastBean();
                    sbb.ichat_id = smalltalkBean.getIchat_id();
                    sbb.refreshType = "refresh_praise";

                    if (praiseFlags == 1) {
                        smalltalkBean.setMdig(smalltalkBean.getMdig() + 1);
                        smalltalkBean.setIsDiged(1);
                    } else if (praiseFlags == 0) {
                        smalltalkBean.setMdig(smalltalkBean.getMdig() - 1 < 0 ? 0 : smalltalkBean.getMdig() - 1);
                        smalltalkBean.setIsDiged(0);
                    }
                    try {
                        IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), smalltalkBean);
                    } catch (Exception er) {
                        er.printStackTrace();
                    }
                    SmalltalkUtils.getInstans(SmallTalkDetailAct.this).refreshSmalltalk(sbb);
                } else {
                    // 请求失败时还原点赞图标
                    Integer tag = (Integer) mImgPraise.getTag();
                    if (tag == R.drawable.icon_zan_press) {
                        mAq.id(R.id.weiliao_detial_praise).text(R.string.micro_praise);
                        mImgPraise.setImageResource(R.drawable.icon_zan);
                        mImgPraise.setTag(R.drawable.icon_zan);
                    } else {
                        mAq.id(R.id.weiliao_detial_praise).text(R.string.micro_praise_cancel);
                        mImgPraise.setImageResource(R.drawable.icon_zan_press);
                        mImgPraise.setTag(R.drawable.icon_zan_press);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            praiseFlags = -1;
        }
    }

    private void removeValueList() {
    }

    private static final int SUCCESSDETAIL = 100;
    private static final int FAILDETAIL = 101;
    /**
     * Handles SUCCESSDETAIL, sent once smalltalkBean is set: it hides the progress view, runs
     * setView and loads the selected tab by starting a refresh.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SUCCESSDETAIL:
                    mAq.id(R.id.progress_document_detail).visibility(View.GONE);
                    setView();
                    listview.setRefreshing();
                    break;
            }
        }
    };


    /**
     * Returns the text between the last 《 and the last 》, e.g. a《b》c gives b. When 》 is missing,
     * substring throws and the content comes back unchanged. When only 《 is missing, the result
     * starts at index 0, so x》y gives x.
     */
    private String parseFases(String content) {
        try {
            content = content.substring(content.lastIndexOf("《") + 1, content.lastIndexOf("》"));
        } catch (Exception er) {

        }
        return content;
    }

    /**
     * Adapter for the multi-image grid. It recycles convertView and loads each cell from
     * images_large through the shared image loader, prefixing GL_ADDRESS when needed. While
     * aq.shouldDelay returns true for a cell, only the cached default_error bitmap is shown, with
     * ratio 0.75.
     */
    private class GridViewAddapter extends BaseAdapter {
        List<ImagePath> gridViewDatas;
        AQuery aq;

        GridViewAddapter(List<ImagePath> gridViewDatas, AQuery aq) {
            this.gridViewDatas = gridViewDatas;
            this.aq = aq;
        }

        @Override
        public int getCount() {
            return gridViewDatas.size();
        }

        @Override
        public ImagePath getItem(int i) {
            return gridViewDatas.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = LayoutInflater.from(getActivity()).inflate(R.layout.person_info_incon_bg_addapter_adp, null);
            }
            ImageView mainImage = (ImageView) view.findViewById(R.id.person_info_bg_download_image);
            ImagePath bean = gridViewDatas.get(position);

            Bitmap placeholder = aq.getCachedImage(R.drawable.default_error);
            if (aq.shouldDelay(position, view, viewGroup, bean.getImages_large()))
                aq.id(mainImage).image(placeholder, 0.75f);
            else {
                BaseApplication.getImageLoader().displayImage(bean.getImages_large().startsWith("http") ? bean.getImages_large() : HttpAddress.GL_ADDRESS + bean.getImages_large(), mainImage, BaseApplication.getImageOptionStalk(R.drawable.default_error));
            }
            return view;
        }

    }

    /**
     * Only request code ShareUtils.REQUEST_SHARE with RESULT_OK and a non-empty to_id does anything. It opens a
     * dialog to share this post with that recipient, with an optional note.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode >= 1) {
            if (resultCode == GlobalVar.SMALLTALK_REQUEST_CODE) {
            }

            if (requestCode == ShareUtils.REQUEST_SHARE && resultCode == Activity.RESULT_OK) {
                // data is read only on RESULT_OK, and a missing or empty to_id skips the dialog.
                final String toId = data.getStringExtra("to_id");
                if (toId != null && !toId.equals("")) {
                    // The ConfirmDialog shows the post's author, text and image or avatar, with an
                    // edit box for a note. Confirm builds a JSON card with fixed app_id and
                    // type_id and a message carrying ichat_id, author id, avatar, name, content
                    // and image_url. The card goes to toId through ShareUtils.sendShareContent,
                    // with a title built from the sender's name and the typed note.
                    mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_smalltalk_edit, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The keyboard is closed for any click in the dialog before
                                    // the id is checked.
                                    closeKeyboard();
                                    switch (v.getId()) {
                                        case R.id.btn_confirm:
                                            try {
                                                mShareDialog.dismiss();
                                                EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);

                                                JSONObject appJsonObject = new JSONObject();
                                                appJsonObject.put("app_id", 5);
                                                appJsonObject.put("type_id", 1);

                                                JSONObject messageJsonObject = new JSONObject();
                                                messageJsonObject.put("ichat_id", smalltalkBean.getIchat_id());
                                                messageJsonObject.put("member_id", smalltalkBean.getMember_id());
                                                messageJsonObject.put("member_avatar", smalltalkBean.getAvatar());
                                                messageJsonObject.put("member_name", smalltalkBean.getMember_name());
                                                // image_url is the images field of the first entry
                                                // in the post's images array when is_image is 1, and
                                                // empty otherwise. If that array cannot be parsed,
                                                // the JSONException is printed and nothing is sent.
                                                if (smalltalkBean.getIs_image() == 1) {
                                                    String imagesUrl = new JSONArray(smalltalkBean.getImages()).getJSONObject(0).getString("images");
                                                    if (imagesUrl != null && !"".equals(imagesUrl))
                                                        messageJsonObject.put("image_url", imagesUrl);
                                                    else {
                                                        messageJsonObject.put("image_url", "");
                                                    }
                                                } else {
                                                    messageJsonObject.put("image_url", "");
                                                }
                                                messageJsonObject.put("content", smalltalkBean.getContent());
                                                appJsonObject.put("message", messageJsonObject);
                                                ShareUtils.sendShareContent(toId, appJsonObject.toString(), GlobalVar.UserInfo.member_name + "分享了一个微聊", editText.getText().toString());
                                                ToastUtils.showShort(SmallTalkDetailAct.this, "分享成功");
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                    }
                                }

                                private void closeKeyboard() {
                                    EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
                                    InputMethodUtils.closeInputMethod(SmallTalkDetailAct.this, editText);
                                }
                            }, new ConfirmDialog.OnCreateViewListener() {
                                @Override
                                public void onCreateViewFinish(View contentView) {
                                    TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
                                    TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
                                    ImageView imgAvatar = (ImageView) contentView.findViewById(R.id.img_avatar);
                                    txtTitle.setText("@" + smalltalkBean.getMember_name());
                                    // Literal backslash-n pairs in the stored content are turned
                                    // into real line breaks for the preview.
                                    String content = smalltalkBean.getContent().replace("\\n", "\n");
                                    SpannableString expressionText = ExpressionUtils.getAppSmallTalkText(content, SmallTalkDetailAct.this);

                                    txtContent.setText(expressionText);
                                    try {
                                        if (smalltalkBean.getIs_image() == 1) {
                                            String imagesUrl = new JSONArray(smalltalkBean.getImages()).getJSONObject(0).getString("images");
                                            if (imagesUrl != null && !"".equals(imagesUrl)) {
                                                imagesUrl = AvatarUtils.getAvatarUrl(imagesUrl);
                                                BaseApplication.getImageLoader().displayImage(imagesUrl, imgAvatar, BaseApplication.getImageOptions(R.drawable.im_image_loading));
                                            }
                                        } else {
                                            String avatarUrl = AvatarUtils.getAvatarUrl(smalltalkBean.getAvatar());
                                            BaseApplication.getImageLoader().displayImage(avatarUrl, imgAvatar, BaseApplication.getImageOptions(R.drawable.im_image_loading));
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                    );
                    // Shown with the fragment tag send_colleague.
                    mShareDialog.show(getSupportFragmentManager(), "send_colleague");

                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch on the screen is also fed to the list's onTouchEvent before normal dispatch.
        listview.onTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and unregisters the receiver registered in onCreate.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (smalltalkReceiver != null)
            getActivity().unregisterReceiver(smalltalkReceiver);
    }
}
