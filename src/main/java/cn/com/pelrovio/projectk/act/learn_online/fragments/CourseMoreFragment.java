/*
 * Lists a course's attachments and lets the user download one or share it. The list comes from a
 * CourseDetailEvent on the default EventBus, which replaces mlist and the adapter. Row buttons
 * reach mListener with the row position. A download goes straight to ActFileDownLoad on Wi-Fi,
 * asks first on other connections and only shows a toast when offline. Sharing to colleagues spans
 * two steps: a share click stores the attachment in mCurrentEntity and starts
 * SelectShareMemberActivity with REQUEST_SHARE, and onActivityResult later reads mCurrentEntity to
 * fill and send the confirm dialog.
 */
package cn.com.pelrovio.projectk.act.learn_online.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.document1.CopyURlChooseActivity1;
import cn.com.pelrovio.projectk.act.im.share.SelectShareMemberActivity;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.learn_online.CourseDetailEvent;
import cn.com.pelrovio.projectk.act.learn_online.Entity.LearnEntity;
import cn.com.pelrovio.projectk.act.learn_online.adapter.CourseMaterialsAdapter;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.small_talk.ExpandId;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkShareUtils;
import cn.com.pelrovio.projectk.base.BaseFragment;
import cn.com.pelrovio.projectk.base.ListViewItemListener;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.customview.ShareDialog;
import cn.com.pelrovio.projectk.customview.TextDialog;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.pubv.imageselector2.FileUtils;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CourseMoreFragment extends BaseFragment {

    private int action;
    private ListView mListview;
    private CourseMaterialsAdapter mAdapter;
    /**
     * Null until the first CourseDetailEvent with a message; row positions from mListener index
     * straight into it.
     */
    private List<LearnEntity.AttachEntity> mlist;
    /**
     * Root view kept across view re-creation, so the inflated layout is reused rather than
     * inflated again.
     */
    private View mView;
    /**
     * Request code for the colleague picker; onActivityResult acts on it only together with
     * RESULT_OK.
     */
    public static final int REQUEST_SHARE = 22666;
    /**
     * Set on a share click and read after the picker returns, so it must be set before
     * onActivityResult handles REQUEST_SHARE.
     */
    private LearnEntity.AttachEntity mCurrentEntity;

    public static CourseMoreFragment  newInstance(int action){
        Bundle bundle = new Bundle();
        bundle.putInt("action",action);
        CourseMoreFragment learnFragment = new CourseMoreFragment();
        learnFragment.setArguments(bundle);
        return learnFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events reach the fragment for
        // its whole life, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mView != null) {
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_base_listview, container, false);
        }
        // Binds on every call, including when the cached view is reused.
        ButterKnife.bind(this, mView);
        return mView;
    }
    @Override
    @SuppressLint("ResourceAsColor")
    public void setupViews(View contentView) {
        super.setupViews(contentView);

        // Used only for the log line below.
        action = getArguments().getInt("action");
        LogUtils.erroLog("__action:", action+"");
        mListview = (ListView) contentView.findViewById(R.id.mListview);
        mListview.setDivider(null);
        // mlist may still be null here; this adapter gets whatever list exists now and is replaced
        // when a CourseDetailEvent arrives.
        mAdapter = new CourseMaterialsAdapter(mContext,mlist,mListener);
        mListview.setAdapter(mAdapter);
        EventBus.getDefault().post(true);

    }




    /**
     * Delivered on the main thread; an event without a message leaves the current list and adapter
     * in place.
     */
    public void onEventMainThread(CourseDetailEvent event) {
        if(event.getMsg()!= null){
            mlist = event.getMsg().getAttachs();
            LogUtils.erroLog("__mlist:", mlist.size()+"");
            // The adapter is built anew, since the one made in setupViews holds the old list.
            mAdapter = new CourseMaterialsAdapter(mContext,mlist,mListener);
            mListview.setAdapter(mAdapter);
        }
    }
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handed to each CourseMaterialsAdapter; onItemBtnClick dispatches on the clicked view's id
     * and uses position as an index into mlist.
     */
    public ListViewItemListener mListener = new ListViewItemListener() {

        @Override
        public void onItemBtnClick(View view, int position) {
            switch (view.getId()) {
                case R.id.document_list_item_share_ll:

                    // Stored for the later REQUEST_SHARE result, since onActivityResult reads
                    // nothing but to_id from the returned intent.
                    mCurrentEntity =mlist.get(position);
                    showShareDialog(mlist.get(position));
                    break;
                case R.id.document_list_item_download_ll:
                    downFile(mlist.get(position).getFile_url(),mlist.get(position).getFile_name());
                    break;
                case R.id.image_arrow:
                    // isOpen() takes no row, so the value passed is the opposite of one
                    // adapter-wide flag rather than of the tapped row's own state.
                    mAdapter.setSelectItem(position,!mAdapter.isOpen());
                    break;

            }
        }

        @Override
        public void onItemBtnLongClick(View v, int position) {

        }
    };

    /**
     * 下载文件
     *
     * @param url 下载的文件
     * @param name 下载文件的名称
     */
    public void downFile(final String url, final String name) {
        // Three outcomes: Wi-Fi downloads at once, any other connection asks first, and no
        // connection only shows the network-error toast.
        if (NetworkUtils.isNetworkConnected(mContext)) {
            if (NetworkUtils.isWifiConnected(mContext)) {
                gotoDownFile(url,name);
            } else {
                // Asks whether to keep downloading without Wi-Fi; only the sure button leads on to
                // gotoDownFile.
                final TextDialog textDialog = new TextDialog(mContext,R.style.CustomDialog2, "", "当前未连接WIFI，是否继续下载？",false,true,"否","是");
                // Back also closes it, with no download.
                textDialog.setCancelable(true);
                textDialog.setSureButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textDialog.dismiss();
                        gotoDownFile(url, name);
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
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.toast_net_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转到下载文件界面
     *
     * @param url  下载的文件
     * @param name 下载文件的名称
     */
    public void gotoDownFile(String url, String name) {
        // Starts the download screen from mContext and passes the URL and name under DownLoadUrl
        // and FileName.
        Intent intent = new Intent(mContext, ActFileDownLoad.class);
        intent.putExtra("DownLoadUrl", url);
        intent.putExtra("FileName", name);
        mContext.startActivity(intent);
    }

    /**
     * 弹起shareDialog
     */
    protected void showShareDialog(final LearnEntity.AttachEntity bean) {
        final ShareDialog shareDialog = new ShareDialog(mContext, "0");
        shareDialog.setCancel(new ShareDialog.MC_DialogClick() {
            public void click(Dialog dialog, View view) {
                shareDialog.dismiss();
            }
        });
        shareDialog.shareToBussiness(new ShareDialog.MC_DialogClick() {
            public void click(Dialog dialog, View view) {
                Intent selectShareMemberActivityIntenti = new Intent(mContext, SelectShareMemberActivity.class);
                // Started from the fragment, so the picker's result comes to this fragment's
                // onActivityResult.
                startActivityForResult(selectShareMemberActivityIntenti, REQUEST_SHARE);
                shareDialog.dismiss();
            }
        });

        shareDialog.shareToBussinesses(new ShareDialog.MC_DialogClick() {
            @Override
            public void click(Dialog dialog, View view) {
                try {
                    ExpandBean expandBean=new ExpandBean();
                    expandBean.expand_type = ExpandId.DOC.getId();
                    // attach_id must parse as an int and file_size as a long; either failure
                    // throws into the catch below, which prints the stack trace and hands nothing
                    // on.
                    expandBean.expand_id = Integer.valueOf(bean.getAttach_id());
                    expandBean.expand_child_type = 0;

                    ArrayList<Map<String, String>> listMap = new ArrayList<>();

                    // Builds four display rows for the small-talk card in order: file name,
                    // formatted size, an uploader with empty text, and the document type name.
                    SmalltalkShareUtils.getInstance(mContext).setExpandItem(listMap, "", bean.getFile_name());
                    SmalltalkShareUtils.getInstance(mContext).setExpandItem(listMap, "大小:", Utils.getFileSize(Long.parseLong(bean.getFile_size())));
                    SmalltalkShareUtils.getInstance(mContext).setExpandItem(listMap, "上传者:", "");
                    SmalltalkShareUtils.getInstance(mContext).setExpandItem(listMap, "", ExpandId.DOC.getName());

                    // Appending "" turns the setMaps result into the String stored in expand_data.
                    expandBean.expand_data = SmalltalkShareUtils.getInstance(mContext).setMaps(listMap) + "";

                    // Passes the bean on with the small-talk activity named by its class name as a
                    // string.
                    SmallTaklUtil.getInstance(getActivity()).whetherToSmalltalk(getActivity(), expandBean, "cn.com.pelrovio.projectk.act.small_talk.NewSmallTaklActivity",0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        shareDialog.shareCopy(new ShareDialog.MC_DialogClick() {
            public void click(Dialog dialog, View view) {
                shareDialog.dismiss();
                Intent intent = new Intent(mContext, CopyURlChooseActivity1.class);
                intent.putExtra("document_bean", bean);
                mContext.startActivity(intent);
            }
        });
        // Hides share_dialog_copy_ll before the dialog is shown.
        shareDialog.share_dialog_copy_ll.setVisibility(View.GONE);
        Window dialogWindow = shareDialog.getWindow();
        // Makes the window full width and as tall as its content, pinned to the bottom of the
        // screen.
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.BOTTOM);
        shareDialog.show();
    }

    /********************
     * 分享到同事圈
     ***********************/
    ConfirmDialog mShareDialog;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, and any other request code, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SHARE: {
                    final String toId = data.getStringExtra("to_id");
                    // A missing or empty to_id ends here without a dialog.
                    if (toId == null || toId.equals(""))
                        return;
                    // The first listener handles taps in the share layout; the second fills the
                    // title and size once the dialog's view exists.
                    mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_share_document, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the keyboard on every tap, before the id switch, so taps
                            // other than btn_confirm do only that.
                            InputMethodUtils.closeInputMethod(mContext);
                            switch (v.getId()) {
                                case R.id.btn_confirm:
                                    try {
                                        EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
                                        JSONObject jsonObject = new JSONObject();
                                        JSONObject messageJson = new JSONObject();
                                        // The payload carries the document app_id, type_id 1, and
                                        // a nested message with the attachment's id, name and
                                        // size, an empty member name and is_folder 0.
                                        jsonObject.put("app_id", AppId.DOC.getId());
                                        jsonObject.put("type_id", 1);
                                        messageJson.put("documents_id", mCurrentEntity.getAttach_id());
                                        messageJson.put("documents_name", mCurrentEntity.getFile_name());
                                        messageJson.put("size", mCurrentEntity.getFile_size());
                                        messageJson.put("member_name", "");
                                        messageJson.put("is_folder", 0);
                                        jsonObject.put("message", messageJson);
                                        String sharType = "分享了一个文档";

                                        // The type comes from the end of the file URL,
                                        // case-sensitive and with no dot required: ".../a.mp4"
                                        // gives 分享了一个视频文件, while ".../a.JPG" matches nothing and
                                        // keeps the document default set above.
                                        String documentName = mCurrentEntity.getFile_url();
                                        if (documentName.endsWith("wps")
                                                || documentName.endsWith("txt")
                                                || documentName.endsWith("doc")
                                                || documentName.endsWith("docx")
                                                || documentName.endsWith("pptx")
                                                || documentName.endsWith("ppt")
                                                || documentName.endsWith("xls")
                                                || documentName.endsWith("xlsx")
                                                || documentName.endsWith("pdf")) {  //文档
                                            sharType = "分享了一个文档";
                                        } else if (documentName.endsWith("mp3")
                                                || documentName.endsWith("wma")
                                                || documentName.endsWith("wav")
                                                || documentName.endsWith("ape")) {  //音频
                                            sharType = "分享了一个音乐文件";
                                        } else if (documentName.endsWith("mp4")
                                                || documentName.endsWith("3gp")
                                                || documentName.endsWith("avi")
                                                || documentName.endsWith("flv")
                                                || documentName.endsWith("rmvb")) {  //视频
                                            sharType = "分享了一个视频文件";
                                        } else if (documentName.endsWith("jpg")
                                                || documentName.endsWith("jpeg")
                                                || documentName.endsWith("png")
                                                || documentName.endsWith("gif")
                                                || documentName.endsWith("bmp")) {  //图片
                                            sharType = "分享了一张图片";
                                        }

                                        // The label is the current user's name followed by the
                                        // type phrase; the fourth argument is the text typed into
                                        // edit_content.
                                        ShareUtils.sendShareContent(toId, jsonObject.toString(), GlobalVar.UserInfo.member_name + sharType, editText.getText().toString());
                                        // Shown only when the send call returns without throwing;
                                        // an exception skips it silently.
                                        Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
                                    } catch (Exception e) {
                                    }
                                    // Runs after the try, so the dialog closes whether or not
                                    // sending threw.
                                    mShareDialog.dismiss();
                                    break;
                            }
                        }
                    }, new ConfirmDialog.OnCreateViewListener() {
                        @Override
                        public void onCreateViewFinish(View view) {
                            TextView txtTitle = (TextView) view.findViewById(R.id.txt_primary);
                            TextView txtContent = (TextView) view.findViewById(R.id.txt_content);
                            txtTitle.setText(mCurrentEntity.getFile_name());
                            // file_size must be a decimal integer string, since Long.parseLong has
                            // no catch around it here; the 大小 label is grey and followed by two
                            // non-breaking spaces.
                            txtContent.setText(Html.fromHtml("<font color='#818181'>" + "大小:&nbsp;&nbsp;" + "</font>"
                                    + FileUtils.getFileSizeConversionString(Long.parseLong(mCurrentEntity.getFile_size()))));
                        }
                    });
                    // mContext must be a FragmentActivity for this cast; the dialog is shown under
                    // the tag send_colleague.
                    mShareDialog.show(((FragmentActivity) mContext).getSupportFragmentManager(), "send_colleague");
                }
                break;
            }
        }
    }



}
