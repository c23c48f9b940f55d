/*
 * Plays a local audio file from the app's download folder. When opened with a Document_bean, it
 * also works as a document detail screen with download, delete, share and favorite actions.
 * Without a bean it plays at once and shows only the title bar. With one, getDocumentContent posts
 * an encrypted request for the document's details and replaces the bean with the reply, and its
 * first plain load creates the player and starts it. A download tap reloads the details with the
 * "load" flag; downloadFile then picks a path by download_auth, may ask for a password in
 * PWDDialog, and downloadPDF opens ActFileDownLoad with the returned URL. The isFirst flag is
 * shared by that callback and the play button, and two progress indicators opened along the
 * download chain are closed at its various ends.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.small_talk.ExpandId;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.customview.TextDialog;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ScardFold_Util;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.example.androidwidgetlibrary.dialog.ProgressBar_util;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends FragmentActivity so the share prompt built in onActivityResult can be shown through
 * getSupportFragmentManager.
 */
@SuppressLint("NewApi")
public class PlayMusicActivity1 extends FragmentActivity {

    private SeekBar skbProgress; // 播放进度条

    private ImageView btnPlayUrl;

    /**
     * begintime shows the elapsed time, which the seek listener writes through toTime; endTime2 is
     * handed to MusicPlayer1 together with it.
     */
    TextView begintime, endTime2, play_music_name_tv;

    /**
     * btn_title_right is the favorite toggle; title_layout is shown and hidden together with the
     * bottom bar on page taps and on plain detail loads.
     */
    RelativeLayout btn_title_right, title_layout, btn_title_left;

    /**
     * Tapping this page container toggles the title bar and, when a document is open, the bottom
     * bar.
     */
    FrameLayout play_music_parent_rl;

    TextView txt_title;

    /**
     * Null when the screen is opened for a chat file; otherwise set from the Intent and then
     * replaced by the server's copy on every successful detail load, so later actions read the
     * server's fields.
     */
    Document_bean document_bean;

    /**
     * File name under the download folder; it is the playback path, the shown title and the
     * FileName handed to ActFileDownLoad. In chat mode it is required, since replace is called on
     * it.
     */
    String music_name;

    /**
     * Bottom action bar; its buttons act as one-shot tap targets rather than a kept choice, see
     * the listener in initView.
     */
    RadioGroup document_detail_bottom_rg;
    RadioButton document_detail_bottom_download_rb;
    RadioButton document_detail_bottom_delete_rb;
    RadioButton document_detail_bottom_permission_rb;
    RadioButton document_detail_bottom_share_rb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; the platform rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏

        setContentView(R.layout.play_music);
        // A missing document_bean extra selects the chat-file mode in initView.
        if (getIntent() != null) {
            document_bean = (Document_bean) getIntent().getSerializableExtra("document_bean");
            music_name = getIntent().getStringExtra("music_name");
        }

        // Created before initView so it already exists when a later share action passes it on.
        aq = new AQuery(this);
        initView();
    }

    /**
     * True until the first plain detail load has started the player; in chat mode the first
     * play-button tap clears it instead. ClickEvent uses it to choose between restarting with
     * playUrl and resuming with play.
     */
    boolean isFirst = true;

    @SuppressLint("NewApi")
    private void initView() {
        txt_title = (TextView) findViewById(R.id.title_txt_title);
        btn_title_left = (RelativeLayout) findViewById(R.id.btn_title_left);
        btn_title_right = (RelativeLayout) findViewById(R.id.btn_title_right);
        title_layout = (RelativeLayout) findViewById(R.id.title_layout);
        play_music_parent_rl = (FrameLayout) findViewById(R.id.play_music_parent_rl);
        play_music_name_tv = (TextView) findViewById(R.id.play_music_name_tv);

        begintime = (TextView) findViewById(R.id.begintime);
        endTime2 = (TextView) findViewById(R.id.endTime2);
        skbProgress = (SeekBar) findViewById(R.id.skbProgress);
        btnPlayUrl = (ImageView) findViewById(R.id.btnPlayUrl);

        document_detail_bottom_rg = (RadioGroup) findViewById(R.id.document_detail_bottom_rg);
        document_detail_bottom_share_rb = (RadioButton) findViewById(R.id.document_detail_bottom_share_rb);
        document_detail_bottom_download_rb = (RadioButton) findViewById(R.id.document_detail_bottom_download_rb);
        document_detail_bottom_delete_rb = (RadioButton) findViewById(R.id.document_detail_bottom_delete_rb);
        document_detail_bottom_permission_rb = (RadioButton) findViewById(R.id.document_detail_bottom_permission_rb);

        document_detail_bottom_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int checkedId) {
                // Each case first calls check(0); no button has id 0, so the tapped button is
                // unchecked and fires again on its next tap, and the nested callback with id 0
                // matches no case.
                switch (checkedId) {
                case R.id.document_detail_bottom_permission_rb:
                    // The permission button only resets the group.
                    document_detail_bottom_rg.check(0);
                    break;
                case R.id.document_detail_bottom_share_rb:
                    document_detail_bottom_rg.check(0);
                    showShareDialog();
                    break;
                case R.id.document_detail_bottom_download_rb:
                    document_detail_bottom_rg.check(0);
                    // The local copy is looked for under documents_name, while playback uses
                    // music_name; an existing file ends the tap with a toast and no request.
                    File download_file = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), document_bean.getDocuments_name());
                    if (download_file.exists()) {
                        Toast.makeText(PlayMusicActivity1.this, "文件已下载", Toast.LENGTH_SHORT).show();
                    } else {
                        // On Wi-Fi the download starts at once; otherwise a yes/no dialog asks
                        // first, and only its confirm button reloads the details with the load
                        // flag, which leads into downloadFile.
                        if (NetworkUtils.isWifiConnected(PlayMusicActivity1.this)) {
                            getDocumentContent("load");
                            System.out.println("download");
                        } else {
                            final TextDialog textDialog = new TextDialog(PlayMusicActivity1.this, R.style.CustomDialog2, "",
                                    "当前未连接WIFI，是否继续下载？", false, true, "否", "是");
                            textDialog.setCancelable(true);
                            textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    textDialog.dismiss();
                                    getDocumentContent("load");
                                }
                            });
                            textDialog.setCancleButtonListener(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    textDialog.dismiss();
                                }
                            });
                            textDialog.show();

                        }
                    }
                    break;
                case R.id.document_detail_bottom_delete_rb:
                    document_detail_bottom_rg.check(0);
                    // A one-item menu guards the delete: only a tap on position 0 calls
                    // deleteDocument, and the menu is dismissed before the request starts.
                    String[] deleteStrings = new String[1];
                    deleteStrings[0] = "删除";
                    final ListItemDialog listItemDialog = new ListItemDialog(PlayMusicActivity1.this);
                    listItemDialog.setNoTitle();
                    listItemDialog.setItems(deleteStrings, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                            if (position == 0) {
                                listItemDialog.dismiss();
                                deleteDocument();
                            }
                        }
                    });
                    listItemDialog.show();

                    break;
                }
            }
        });

        // Each view gets its own ClickEvent, which tells the views apart by comparing the clicked
        // view with these fields.
        play_music_parent_rl.setOnClickListener(new ClickEvent());
        btnPlayUrl.setOnClickListener(new ClickEvent());
        btn_title_left.setOnClickListener(new ClickEvent());
        btn_title_right.setOnClickListener(new ClickEvent());
        skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        if (document_bean == null) {// 微聊文件,只能播放和关闭文件
            btn_title_right.setVisibility(View.GONE);
            document_detail_bottom_rg.setVisibility(View.GONE);
            txt_title.setVisibility(View.VISIBLE);
            txt_title.setText("" + music_name);
            // replace drops every ".mp3" in the name, so song.mp3 is shown as song.
            play_music_name_tv.setText(music_name.replace(".mp3", ""));

            // Chat mode plays straight away with no server request; the pause icon is set because
            // playback is running.
            player = new MusicPlayer1(skbProgress, begintime, endTime2, btnPlayUrl);
            btnPlayUrl.setImageResource(R.drawable.music_pause);
            String url = ScardFold_Util.getSdcard_path(ScardFold_Util.downFile) + music_name;
            player.playUrl(url);

        } else {// 普通文档文件
            // The buttons are set here from the bean passed in, and set again once the server's
            // copy arrives.
            DocumentUtils1.judgePermission(document_bean, document_detail_bottom_download_rb, document_detail_bottom_delete_rb,
                    document_detail_bottom_permission_rb, document_detail_bottom_share_rb);
            // The empty flag marks a plain load; its callback toggles the bars and, the first
            // time, starts playback.
            getDocumentContent("");
        }

    }

    /**
     * Builds a bottom sheet with four actions: cancel, ShareUtils.share, a chat share after a
     * permission check, and opening CopyURlChooseActivity1 with the bean. It reads document_bean,
     * which is set here because the share button sits in the bottom bar that chat mode hides.
     */
    protected void showShareDialog() {
        final ShareDialog shareDialog = new ShareDialog(PlayMusicActivity1.this, "0");
        shareDialog.setCancel(new ShareDialog.MC_DialogClick() {

            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
            }
        });
        shareDialog.shareToBussiness(new ShareDialog.MC_DialogClick() {

            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
                // A result for ShareUtils.REQUEST_SHARE is handled in onActivityResult, which
                // builds the send prompt from it.
                ShareUtils.share(PlayMusicActivity1.this);
            }
        });
        shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick() {

            @Override
            public void click(Dialog dialog, View v) {
                // The handler goes on with the chat share on what 0 and only closes the sheet on
                // what 1; any other value leaves the sheet open.
                DocumentUtils1.shareDocumentForPermission(document_bean.getDocuments_id(), PlayMusicActivity1.this, aq, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        if (msg.what == 0) {
                            shareDialog.dismiss();
                
           try {
               
                           // Any exception while building the card lands in the catch below and
                           // shows a share-failed toast. Examples are a non-numeric document id in
                           // Integer.valueOf or a non-numeric size in Long.parseLong.
                           ExpandBean expandBean=new ExpandBean();
                           expandBean.expand_type=ExpandId.DOC.getId();
                           expandBean.expand_id=Integer.valueOf(document_bean.getDocuments_id());
                           expandBean.expand_name=document_bean.getDocuments_name();
                           expandBean.expand_child_type=0;
                           // The card rows are, in order: the name, the size with a size label,
                           // the uploader with an uploader label, and the DOC type name. setMaps
                           // turns them into expand_data, and + "" makes that a String.
                           ArrayList<Map<String, String>> listMap = new ArrayList<Map<String, String>>();
                           SmalltalkShareUtils.getInstance(PlayMusicActivity1.this)
                                   .setExpandItem(listMap, "", document_bean.getDocuments_name());
                           SmalltalkShareUtils.getInstance(PlayMusicActivity1.this)
                                   .setExpandItem(listMap, "大小:",
                                  Utils.getFileSize( Long.parseLong(document_bean.getFile_size())));
                           SmalltalkShareUtils.getInstance(PlayMusicActivity1.this)
                                   .setExpandItem(listMap, "上传者:", document_bean.getMember_name());
                           SmalltalkShareUtils.getInstance(PlayMusicActivity1.this)
                                   .setExpandItem(listMap, "", ExpandId.DOC.getName());
                           expandBean.expand_data = SmalltalkShareUtils.getInstance(PlayMusicActivity1.this).setMaps(listMap)
                                   + "";
                           
                           SmallTaklUtil.getInstance(PlayMusicActivity1.this).whetherToSmalltalk(PlayMusicActivity1.this, expandBean,
                                   "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity",0);
                       } catch (Exception e) {
                           Toast.makeText(PlayMusicActivity1.this, "分享失败", Toast.LENGTH_SHORT).show();
                       }
                            
                        } else if (msg.what == 1) {
                            shareDialog.dismiss();
                        }
                    }
                });
            }
        });
        shareDialog.shareCopy(new ShareDialog.MC_DialogClick() {

            @Override
            public void click(Dialog dialog, View v) {
                shareDialog.dismiss();
                Intent intent = new Intent(PlayMusicActivity1.this, CopyURlChooseActivity1.class);
                intent.putExtra("document_bean", document_bean);
                startActivity(intent);
            }
        });

        // Type "0" shows the copy row, while "1", "4" and "5" hide it with INVISIBLE, which keeps
        // its space in the sheet. Any other type leaves it as the dialog built it.
        if (document_bean.getType().equals("0")) {
            shareDialog.share_dialog_copy_ll.setVisibility(View.VISIBLE);
        } else if (document_bean.getType().equals("1")) {
            shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
        } else if (document_bean.getType().equals("4")) {
            shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
        } else if (document_bean.getType().equals("5")) {
            shareDialog.share_dialog_copy_ll.setVisibility(View.INVISIBLE);
        }

        // Full width, content height and pinned to the bottom of the screen, set before show.
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request REQUEST_SHARE with a non-empty to_id opens the send dialog.
        // Every other result is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case ShareUtils.REQUEST_SHARE: {
                        // to_id is passed on as the target of sendShareContent; a null or empty
                        // value skips the prompt.
                        String toId = data.getStringExtra("to_id");
                        if (toId != null && !toId.equals("")) {
                            // The dialog is kept in mShareDialog because these listeners are built
                            // before newInstance returns; they reach the dialog through that field
                            // when they run.
                            mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_document, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The keyboard is closed before the id switch, so any click
                                    // routed here hides it, not only confirm.
                                    closeKeyboard();
                                    switch (v.getId()) {
                                        case R.id.btn_confirm: {
                                            try {
                                                // On confirm the payload is {"app_id": DOC id,
                                                // "type_id": 1, "message": {member_name,
                                                // documents_id, documents_name, size, is_folder}}.
                                                // The uploader's name comes from the local IM
                                                // database and is "" when no member matches.
                                                mShareDialog.dismiss();
                                                EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
                                                JSONObject appJsonObject = new JSONObject();
                                                appJsonObject.put("app_id", AppId.DOC.getId());
                                                appJsonObject.put("type_id", 1);
                                                Member_id_info member = IMDbHelper.loadMemberById(document_bean.getMember_id());
                                                JSONObject messageJsonObject = new JSONObject();
                                                messageJsonObject.put("member_name", member == null ? ""
                                                        : member.member_name);
                                                messageJsonObject.put("documents_id", document_bean.getDocuments_id());
                                                messageJsonObject
                                                        .put("documents_name", document_bean.getDocuments_name());
                                                messageJsonObject.put("size", document_bean.getFile_size());
                                                messageJsonObject.put("is_folder", document_bean.getIs_folder());
                                                appJsonObject.put("message", messageJsonObject);

                                                // The caption joins the current user's name with
                                                // fixed text, and the EditText's text goes as the
                                                // note. The success toast follows only when no JSON
                                                // or database error was thrown.
                                                ShareUtils.sendShareContent(toId, appJsonObject.toString(),
                                                        GlobalVar.UserInfo.member_name + "分享了一个音乐文件", editText.getText()
                                                                .toString());
                                                Toast.makeText(PlayMusicActivity1.this, "分享成功", Toast.LENGTH_SHORT).show();
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                Toast.makeText(PlayMusicActivity1.this, "分享失败", Toast.LENGTH_SHORT).show();
                                            } catch (DbException e) {
                                                e.printStackTrace();
                                                Toast.makeText(PlayMusicActivity1.this, "分享失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        break;
                                        default:
                                            break;
                                    }
                                }

                                private void closeKeyboard() {
                                    EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
                                    InputMethodUtils.closeInputMethod(PlayMusicActivity1.this, editText);
                                }
                            }, new ConfirmDialog.OnCreateViewListener() {
                                @Override
                                public void onCreateViewFinish(View contentView) {
                                    // Fills the prompt with the document name as its title and the
                                    // HTML size and uploader lines as its content. The size here
                                    // uses FileUtils' conversion, not the Utils.getFileSize used
                                    // by the chat share.
                                    TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
                                    TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
                                    txtTitle.setText(document_bean.getDocuments_name());
                                    StringBuilder contentSB = new StringBuilder();
                                    // The content is HTML so the labels can be greyed. &nbsp;
                                    // keeps the two spaces after each label from collapsing.
                                    contentSB.append("<font color='#818181'>大小:&nbsp;&nbsp;</font>");
                                    contentSB.append(FileUtils.getFileSizeConversionString(Long.parseLong(document_bean.getFile_size())));
                                    try {
                                        contentSB.append("<br>");
                                        // A database error leaves the content ending in the line
                                        // break after the size, with no uploader line.
                                        Member_id_info member = IMDbHelper.loadMemberById(document_bean.getMember_id());
                                        contentSB.append("<font color='#818181'>上传者:&nbsp;&nbsp;</font>");
                                        contentSB.append(member == null ? "" : member.member_name);
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                    }
                                    txtContent.setText(Html.fromHtml(contentSB.toString()));
                                }
                            });
                            mShareDialog.show(getSupportFragmentManager(), "send_colleague");
                        }
                    }
                    break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Deletes on the server and, on code 0, returns RESULT_OK with document_id and isRemove=true
     * to the calling screen before finishing. A non-zero code goes to ShowServiceMessage as a
     * string, and a non-200 or empty reply shows a toast.
     */
    private void deleteDocument() {
        // The progress dialog is hidden first thing in the callback, whatever the result.
        ProgressDialogUtils.showProgress(getString(R.string.toast_meeting_prompt_18), this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("documents_id", document_bean.getDocuments_id());
        System.out.println(HttpAddress.DOCUMENT_DELETE_DO1);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_DELETE_DO1;
        // The request carries the same three parameters as the other requests here and is posted
        // through HttpHelpers' encrypted POST.
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String result, AjaxStatus status) {
                ProgressDialogUtils.hideProgress();
                if (status.getCode() == 200 && result != null) {
                    System.out.println(HttpAddress.DOCUMENT_DELETE_DO1 + ":" + result);
                    JSONObject json_result;
                    try {
                        json_result = new JSONObject(result);
                        if (json_result.getInt("code") != 0) {
                            ShowServiceMessage.Show(PlayMusicActivity1.this, "" + json_result.getInt("code"));
                        } else {
                            Toast.makeText(PlayMusicActivity1.this, PlayMusicActivity1.this.getString(R.string.toast_micro_chat_prompt_6),
                                    Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent();
                            intent.putExtra("document_id", document_bean.getDocuments_id());
                            intent.putExtra("isRemove", true);
                            setResult(Activity.RESULT_OK,intent);
                            finish();
                        }
                    } catch (JSONException e) {
                        // A parse error leaves the screen open and shows no message.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(PlayMusicActivity1.this, PlayMusicActivity1.this.getString(R.string.toast_person_prompt_2), Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    /**
     * load is "load" on the download path and "" for the first plain load; the request is the same
     * either way, and the flag only steers what happens after the reply.
     */
    private void getDocumentContent(final String load) {
        // This progress dialog is hidden by the callback on the first load, on a failed request or
        // a refused download, or later in the download flow.
        ProgressDialogUtils.showProgress(getString(R.string.loading____), PlayMusicActivity1.this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(PlayMusicActivity1.this));
        params.put("documents_id", document_bean.getDocuments_id());

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_CONTENT1;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String result, AjaxStatus status) {
                if (status.getCode() == 200 && result != null) {
                    Log.i("getDocumentContent", result);
                    JSONObject json_result;
                    try {
                        json_result = new JSONObject(result);
                        if (json_result.getInt("code") != 0) {
                            ShowServiceMessage.Show(PlayMusicActivity1.this, "" + json_result.getInt("code"));
                        } else {
                            JSONObject dataJson = json_result.getJSONObject("data");
                            // The server's data replaces the whole bean, including fields that
                            // came with the Intent.
                            document_bean = new Gson().fromJson(dataJson.toString(), Document_bean.class);
                            // Type "0" hides the favorite button with INVISIBLE, which also stops
                            // it taking taps; other types get the sc background when is_favorite
                            // is "0" and sc_xz otherwise.
                            if (document_bean.getType().equals("0")) {
                                btn_title_right.setVisibility(View.INVISIBLE);
                            } else {
                                if (document_bean.getIs_favorite().equals("0")) {
                                    btn_title_right.setBackgroundResource(R.drawable.sc);
                                } else {
                                    btn_title_right.setBackgroundResource(R.drawable.sc_xz);
                                }
                            }
                            // The title bar and bottom bar swap visibility on each successful
                            // load except the reload before a download. The same swap is done
                            // when the page is tapped.
                            if(load.equals("load")){
                                // The bars keep their state for a download reload.
                            }else if(title_layout.getVisibility() == View.VISIBLE){
                                title_layout.setVisibility(View.GONE);
                                document_detail_bottom_rg.setVisibility(View.GONE);
                                document_detail_bottom_rg.setBackground(null);
                            }else{
                                title_layout.setVisibility(View.VISIBLE);
                                document_detail_bottom_rg.setVisibility(View.VISIBLE);
                                document_detail_bottom_rg.setBackground(null);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Runs after a non-zero code or a JSON error too, since the catch only logs,
                    // and then uses the older bean. For a download, download_auth "1000" ends here
                    // with a toast; any other value goes on to downloadFile with the progress
                    // dialog still up.
                    if (load.equals("load")) {
                        if (document_bean.getDownload_auth().equals("1000")) {
                            ProgressDialogUtils.hideProgress();
                            Toast.makeText(PlayMusicActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                        } else {
                            downloadFile();
                        }

                    } else {
                    	// Reached on a plain load whether or not the code was 0. The first time,
                    	// it hides the dialog, sets the buttons from the bean and starts the local
                    	// file, which does not depend on the reply.
                    	if(isFirst) {
                    		ProgressDialogUtils.hideProgress();
                            DocumentUtils1.judgePermission(document_bean, document_detail_bottom_download_rb, document_detail_bottom_delete_rb,
                                     document_detail_bottom_permission_rb, document_detail_bottom_share_rb);
                            document_detail_bottom_rg.setBackground(null);
                            
                            txt_title.setText(music_name);
                            // The same ".mp3" trimming as in chat mode; the title keeps the full
                            // name.
                            play_music_name_tv.setText(music_name.replace(".mp3", ""));

                            player = new MusicPlayer1(skbProgress, begintime, endTime2, btnPlayUrl);
                            btnPlayUrl.setImageResource(R.drawable.music_pause);
                            String musicUrl = ScardFold_Util.getSdcard_path(ScardFold_Util.downFile) + music_name;
                            player.playUrl(musicUrl);
                            
                    	}   
                    	// From here on the play button resumes with play instead of calling
                    	// playUrl again.
                    	isFirst = false;
                    }

                } else {
                    // A failed request only hides the dialog; isFirst stays true and no player is
                    // made, so play taps are ignored.
                    ProgressDialogUtils.hideProgress();
                }
            }
        });

    }

    // 下载文档
    private void downloadFile() {
        // This is a second progress indicator, separate from ProgressDialogUtils. It is stopped
        // with it at each end: the download answer, a cancelled password or a refused download.
        ProgressBar_util.startProgressDialog(this);
        String load = "load";
        // Example: download_auth "0" posts without a password, and "1" asks for one first. Any
        // value other than these and "1000" closes both indicators and shows a refusal toast.
        if (document_bean.getDownload_auth().equals("1000")) {
            getDocumentContent(load);
        } else {
            if (document_bean.getDownload_auth().equals("0")) {
                downloadPDF(null, load);
            } else if (document_bean.getDownload_auth().equals("1")) {
                PWDDialog(load);
            } else {
                ProgressDialogUtils.hideProgress();
                ProgressBar_util.stopProgressDialog();
                Toast.makeText(PlayMusicActivity1.this, getString(R.string.toast_document_prompt_2), Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Asks for the password in an AlertDialog holding one EditText. A non-empty entry is passed to
     * downloadPDF with the same load flag, and an empty one shows an error toast. Cancel closes
     * both progress indicators, which ends the download chain.
     */
    public void PWDDialog(final String load) {

        AlertDialog dialog = new AlertDialog.Builder(PlayMusicActivity1.this).create();
        dialog.setTitle(getString(R.string.prompt));

        dialog.setMessage(getString(R.string.lookoverpwd));
        final EditText editDialog = new EditText(PlayMusicActivity1.this);
        editDialog.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editDialog.setHint(R.string.hint_password_empty);
        dialog.setView(editDialog);

        // setButton and setButton2 fill the positive and negative buttons.
        dialog.setButton(getString(R.string.determine), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                String pw = editDialog.getText().toString();
                if (pw == null || pw.equals("")) {
                    Toast.makeText(PlayMusicActivity1.this, R.string.toast_login_pwerror, Toast.LENGTH_SHORT).show();
                } else {
                    if (!load.equals("")) {
                        downloadPDF(pw, load);
                    } else {
                        downloadPDF(pw, "");
                    }
                    dialog.dismiss();
                }

            }
        });

        dialog.setButton2(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                ProgressDialogUtils.hideProgress();
                ProgressBar_util.stopProgressDialog();
                dialog.dismiss();
            }

        });

        dialog.show();

    }

    /**
     * Asks the server for the file's URL. On code 0 with a non-empty file_url, it opens
     * ActFileDownLoad with that URL, music_name as the file name, and the bean.
     */
    public void downloadPDF(String password, final String load) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(PlayMusicActivity1.this));
        params.put("documents_id", document_bean.getDocuments_id());
        // The password key is left out entirely when the caller passes null, as the no-password
        // path does.
        if (password != null) {
            params.put("password", password);
        }
        System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_DOWNLOAD1;

        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String result, AjaxStatus status) {
                // Both indicators are closed before anything else, so every reply, good or bad,
                // ends them.
                ProgressDialogUtils.hideProgress();
                ProgressBar_util.stopProgressDialog();
                System.out.println(HttpAddress.DOCUMENT_DOWNLOAD1 + ":" + result);
                if (status.getCode() == 200 && result != null) {
                    JSONObject json_result;
                    JSONObject json_data;
                    try {
                        try {
                            json_result = new JSONObject(result);
                        } catch (Exception e) {
                            Log.getStackTraceString(e);
                            // The fallback parses the response again without its first character,
                            // for replies that carry one stray character before the JSON. If that
                            // also fails, the outer catch shows a connection error.
                            json_result = new JSONObject(result.substring(1));
                        }
                        if (json_result.getInt("code") != 0) {
                            ShowServiceMessage.Show(PlayMusicActivity1.this, "" + json_result.getInt("code"));
                        } else {
                            // getJSONObject and getString throw when data or file_url is missing,
                            // and the outer catch turns that into the connection-error toast; an
                            // empty file_url does nothing.
                            json_data = json_result.getJSONObject("data");
                            String url_str = json_data.getString("file_url");
                            if (url_str != null && url_str.length() > 0) {
                                Intent intent = new Intent(PlayMusicActivity1.this, ActFileDownLoad.class);
                                intent.putExtra("DownLoadUrl", json_data.getString("file_url"));
                                intent.putExtra("FileName", music_name);
                                intent.putExtra("document_bean", document_bean);
                                startActivity(intent);
                            }
                        }

                    } catch (Exception e) {
                        Log.e("downloadPDF", Log.getStackTraceString(e));
                        Toast.makeText(PlayMusicActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(PlayMusicActivity1.this, R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Handles the play button, page taps and both title buttons.
     */
    class ClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v == btnPlayUrl) {
                // No player exists until playback has started once, so taps before that do
                // nothing.
                if (player == null) {
                    return;
                }
            	// The first chat-mode tap uses playUrl when paused. Later taps, and every tap in
            	// document mode once the first load has cleared isFirst, resume a paused player
            	// with play. The icon shows the next action: music_play while paused, music_pause
            	// while playing.
            	if(isFirst) {
            		if (player.isPlaying()) {// 播放中
                        btnPlayUrl.setImageResource(R.drawable.music_play);
                        player.pause();
                    } else {// 暂停中
                        btnPlayUrl.setImageResource(R.drawable.music_pause);
                        String url = ScardFold_Util.getSdcard_path(ScardFold_Util.downFile) + music_name;
                        player.playUrl(url);
                    }
            		isFirst = false;
            	} else {
            		if (player.isPlaying()) {// 播放中
                        btnPlayUrl.setImageResource(R.drawable.music_play);
                        player.pause();
                    } else {// 暂停中
                        btnPlayUrl.setImageResource(R.drawable.music_pause);
                        player.play();
                    }
            	}
                
            } else if(v == play_music_parent_rl) {
            	if(title_layout.getVisibility() == View.VISIBLE){
                    title_layout.setVisibility(View.GONE);
                    document_detail_bottom_rg.setVisibility(View.GONE);
                    document_detail_bottom_rg.setBackground(null);
                }else{
                    title_layout.setVisibility(View.VISIBLE);
                    // The bottom bar reappears only when a document_bean is present, so chat mode
                    // keeps it hidden.
                    if(document_bean != null){
                    	document_detail_bottom_rg.setVisibility(View.VISIBLE);
                        document_detail_bottom_rg.setBackground(null);
                    }
                    
                }
            } else if (v == btn_title_right) {// 收藏
                CollectDocument();
            } else if (v == btn_title_left) {
                finish();
            }
        }
    }

    /**
     * AQuery bound to this activity, passed to DocumentUtils1.shareDocumentForPermission.
     */
    private AQuery aq;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 播放器在文档内容加载完成前可能尚未创建
        if (player != null) {
            // MusicPlayer1 is paused before its MediaPlayer is stopped and released; once
            // released, that MediaPlayer cannot be used again.
            player.pause();
            player.mediaPlayer.stop();
            player.mediaPlayer.release();
        }
    }

    /**
     * Share prompt made in onActivityResult, held in a field so its own listeners can reach it.
     */
    private ConfirmDialog mShareDialog;

    /**
     * 文档收藏
     */
    public void CollectDocument() {
        // Sends the usual three parameters to the favorite endpoint. A parse error or a non-200
        // reply leaves the flag and icon unchanged.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("source", HttpAddress.source);
        params.put("token", Login_util.getInstance().getToken(PlayMusicActivity1.this));
        params.put("documents_id", document_bean.getDocuments_id());
        System.out.println(HttpAddress.DOCUMENT_FAOVRIT1);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_FAOVRIT1;
        HttpHelpers.aqueryPostRequestEncrypt(this, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String result, AjaxStatus status) {
                System.out.println(HttpAddress.DOCUMENT_FAOVRIT1 + ":" + result);
                // The favorite flag is flipped locally when the request returns 200 with a body
                // and a "code" of 0. Values other than "0" and "1" are left
                // as they are.
                if (status.getCode() == 200 && result != null) {
                    int code;
                    try {
                        code = new JSONObject(result).getInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (code != 0) {
                        ShowServiceMessage.Show(PlayMusicActivity1.this, "" + code);
                        return;
                    }
                    if (document_bean.getIs_favorite().equals("0")) {
                        document_bean.setIs_favorite("1");
                    } else if (document_bean.getIs_favorite().equals("1")) {
                        document_bean.setIs_favorite("0");
                    }
                    // Example: is_favorite "0" becomes "1", which sets sc_xz and shows the
                    // collected toast; "1" becomes "0", which sets sc without a toast.
                    if (document_bean.getIs_favorite().equals("1")) {
                        btn_title_right.setBackgroundResource(R.drawable.sc_xz);
                        Toast.makeText(PlayMusicActivity1.this, R.string.collectioned, Toast.LENGTH_SHORT).show();
                    } else {
                        btn_title_right.setBackgroundResource(R.drawable.sc);
                    }

                }
            }
        });
    }

    /**
     * Turns the seek bar position into a time in the track and seeks only when the drag ends.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (player == null) {
                return;
            }
            // Example: max 100, a 240000 ms track and position 25 give 25 * 240000 / 100 = 60000,
            // one minute in. The multiply is done in int before the divide, so position times
            // duration must stay under 2147483647. fromUser is not checked, so changes made from
            // code also update progress and the label.
            this.progress = progress * player.mediaPlayer.getDuration() / seekBar.getMax();
            // The label shows where playback is now, not the dragged target.
            begintime.setText(toTime(player.mediaPlayer.getCurrentPosition()));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // seekTo()的参数是相对与影片时间的数字，而不是与seekBar.getMax()相对的数字
            if (player != null) {
                player.mediaPlayer.seekTo(progress);
            }
        }
    }

    /**
     * Null until playback first starts; the click handler, the seek listener and onDestroy each
     * check it.
     */
    private MusicPlayer1 player;

    /**
     * Converts milliseconds to mm:ss and drops whole hours. Example: 3725000 ms gives 3725 s,
     * minute 62 and second 5; minute % 60 is 2, so the result is "02:05".
     */
    public static String toTime(int time) {
        int i = time / 1000;
        int minute = i / 60;
        int second = i % 60;
        minute %= 60;
        return String.format("%02d:%02d", minute, second);
    }
}
