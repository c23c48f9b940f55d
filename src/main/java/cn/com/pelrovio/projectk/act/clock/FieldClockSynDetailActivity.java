/*
 * Displays one attendance application, such as leave, overtime, missed-clock, business trip, field
 * work or field clock sync, identified by the "action_id" intent extra, and lets the viewer act on
 * it. load() posts to the clocking info address, parses "action_info" into mBuKaSyncEntity and
 * re-sorts its audit list by order; setView() then fills the screen. setView() decides which
 * action panels (approve, backout, remind) appear from mMemberIdentity, whether the current user
 * is a pending auditor or the applicant, and the application's active state. It also fills the
 * type-specific text, check-in rows and attachment grid. Click handlers, the share dialog, image
 * uploads and cancel() all read mBuKaSyncEntity, so they depend on a successful load() first. A
 * broadcast carrying BUKA_DETAIL_REFRESH makes the open screen call load() again.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import ch.halcyon.squareprogressbar.SquareProgressBar;
import ch.halcyon.squareprogressbar.utils.PercentStyle;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.clock.bean.BuKaSyncEntity;
import cn.com.pelrovio.projectk.act.clock.bean.UploadBean;
import cn.com.pelrovio.projectk.act.clock.bean.UploadStatus;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.im.utils.ImUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.MyGridView;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SDCardUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FieldClockSynDetailActivity extends FrameActivity {
    /**
     * Action string for the broadcast that RefreshReceiver listens to. Any Intent sent with this
     * action while the screen is registered triggers a fresh load(), so the detail reflects a
     * change made on another screen.
     */
    public static final String BUKA_DETAIL_REFRESH = "buka_detail";
    /**
     * Request code for the multi-image picker started from the grid's add cell; onActivityResult
     * matches it to turn the returned paths into compressed uploads.
     */
    private static final int REQUEST_IMAGE = 1;
    /**
     * Titles for the single-entry more-menu popup. Position 0 is handled in onOptionsMenu1Click
     * and starts ShareUtils.share, whose result comes back under ShareUtils.REQUEST_SHARE.
     */
    public static final String[] OPTIONS_MENU_TITLES = new String[]{"发送给同事"};
    @Bind(R.id.txt_datetime)
    TextView mTxtDateTime;
    @Bind(R.id.txt_no_legwork)
    TextView mTxtNoLegWork;
    @Bind(R.id.statusview)
    ClockStatusSyncView mStatusView;
    @Bind(R.id.txt_result)
    TextView mTxtResult;
    @Bind(R.id.txt_primary)
    TextView txt_primary;
    @Bind(R.id.tv_field_time)
    TextView tv_field_time;
    @Bind(R.id.tv_describe_field)
    TextView tv_describe_field;
    @Bind(R.id.llayout_field_time)
    LinearLayout llayout_field_time;
    @Bind(R.id.llayout_title)
    LinearLayout llayout_title;
    @Bind(R.id.llyout_describle)
    LinearLayout llyout_describle;
    @Bind(R.id.tv_state)
    TextView tv_state;
    @Bind(R.id.agreen_wrappe)
    LinearLayout agreenWrapper;
    /**
     * Outer container for the applicant's own actions (backout and remind). setView hides the
     * whole container when both inner views, mTxtBackout and txtRemind, end up GONE, so no empty
     * bar is left.
     */
    @Bind(R.id.backout_wrapper_out_out)
    LinearLayout backoutWrapper;
    @Bind(R.id.backout_wrapper_out)
    View mTxtBackout;
    /**
     * Dialog built when a share target returns; its click handler reads the note field back from
     * this same instance.
     */
    private ConfirmDialog mShareDialog;
    @Bind(R.id.txt_content)
    TextView txtContent;

    @Bind(R.id.remind_wrapper_out)
    View txtRemind;
    @Bind(R.id.refuse_wrapper_out)
    View txtRefuse;
    @Bind(R.id.refuse_agree_out)
    View txtAgree;

    @Bind(R.id.progressbar_wrapper)
    View mProgressBarWrapper;


    @Bind(R.id.legwork_checkin_wrapper)
    LinearLayout mLegWorkCheckinWrapper;
    @Bind(R.id.txt_type_title)
    TextView mTxtTypeTitle;
    @Bind(R.id.txt_checkin_detail)
    TextView mTxtCheckinDetail;
    @Bind(R.id.divider_legwork)
    View mDividerLegwork;

    private PopupWindow mPopupWindow;
    /**
     * Backing list of the attachment grid. An entry with only file_url came from the server in
     * setView; an entry with a path is a local compressed copy being uploaded. The adapter and
     * picker together keep at most 9 entries.
     */
    private List<UploadBean> mUploadBeans = new ArrayList<UploadBean>();//图片地址
    /**
     * Every compressed cache file handed to uploadImages, whatever the upload outcome; onDestroy
     * deletes each one so the cache does not keep them.
     */
    private List<String> mPath = new ArrayList<String>();//图片地址
    @Bind(R.id.image_gridview)
    MyGridView mImageGridView;
    private ConfirmDialog mConfirmDialogAgree;
    private ConfirmDialog mConfirmDialogBackout;
    @Bind(R.id.nodata_wrapper)
    LinearLayout nodata_wrapper;
    @Bind(R.id.txt_nodata_msg)
    TextView txt_nodata_msg;

    /**
     * Id of the application shown, default 0 when the extra is missing. It is sent with load,
     * cancel, agree and delImage and passed to the refuse, agree and remind screens.
     */
    private int mActionId;
    /**
     * Stays null until load() succeeds and json2Obj returns an object. The dialogs, click handlers
     * and uploadImages dereference it without a null check, so they rely on the load having
     * completed.
     */
    private BuKaSyncEntity mBuKaSyncEntity;
    /**
     * Viewer role from the "member_identity" extra, default 1. initView uses 1 to show the backout
     * panel; setView branches on 2 and 9, and load() sends the value to the server.
     */
    private int mMemberIdentity;//审核身份
    private boolean mIsWaitting;
    /**
     * When true the viewer is a copy recipient: isCopyIn hides both action panels after initView
     * and after setView, and getOptionsMenu1 returns 0 instead of the more icon.
     */
    private boolean is_copy;//是否是 抄送
    /**
     * Grid adapter for attachments. It shows one cell per UploadBean plus a trailing add cell
     * while fewer than 9 images exist; getItemViewType tells the two kinds apart and both use the
     * same item layout.
     */
    private BaseAdapter mUploadImgAdapter = new BaseAdapter() {
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public UploadBean getItem(int position) {
            return mUploadBeans.get(position);
        }

        @Override
        public int getCount() {
            // Cell count: an empty or null list gives 1 (only the add cell), 3 beans give 4 (3
            // images plus add), and 9 beans give 9 because the add cell disappears at the cap.
            return (null == mUploadBeans || mUploadBeans.size() == 0) ? 1 : mUploadBeans.size() < 9 ? mUploadBeans.size() + 1 : mUploadBeans.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemType = getItemViewType(position);
            // Both view types inflate the same layout, so a recycled view of either kind is
            // reused; every branch below therefore resets visibility, image, progress and style
            // instead of trusting the old state.
            if (null == convertView) {
                convertView = LayoutInflater.from(FieldClockSynDetailActivity.this).inflate(R.layout.clock_apply_upload_, parent, false);
            }

            SquareProgressBar imageView = ViewHolderUtils.get(convertView, R.id.img);
            ImageView imgDel = ViewHolderUtils.get(convertView, R.id.img_del);
            switch (itemType) {
                case 0://上传的图片
                    UploadBean uploadBean = getItem(position);
                    String path = uploadBean.path;
                    // An empty path marks a bean loaded from the server. Its image is loaded from
                    // file_url, the delete icon is hidden so it cannot be removed here, and
                    // progress is pinned at 100 with the overlay off.
                    if (TextUtils.isEmpty(path)) {
                        imgDel.setVisibility(View.GONE);
                        loadUrlImage(imageView.getImageView(), uploadBean.file_url);
                        imageView.setProgress(100);
                        imageView.showProgress(false);
                        PercentStyle percentStyle = new PercentStyle(Paint.Align.CENTER, DisplayUtil.dip2px(FieldClockSynDetailActivity.this, 20), true);
                        percentStyle.setTextColor(Color.WHITE);
                        imageView.setPercentStyle(percentStyle);
                        imageView.setColor("#C9C9C9");
                        imageView.setWidth(3);
                        imageView.setClearOnHundred(true);
                        break;
                    }
                    // A bean with a local path is one picked in this session. It shows the local
                    // file, a delete icon bound to this position, and the progress percentage that
                    // uploadImages' onLoading keeps updating.
                    imgDel.setVisibility(View.VISIBLE);
                    loadUrlImage(imageView.getImageView(), new File(uploadBean.path));
                    imgDel.setOnClickListener(new DelImageListener(position));
                    imageView.setProgress(uploadBean.progress);
                    imageView.showProgress(true);
                    PercentStyle percentStyle1 = new PercentStyle(Paint.Align.CENTER, DisplayUtil.dip2px(FieldClockSynDetailActivity.this, 20), true);
                    percentStyle1.setTextColor(Color.WHITE);
                    imageView.setPercentStyle(percentStyle1);
                    imageView.setColor("#C9C9C9");
                    imageView.setWidth(3);
                    imageView.setClearOnHundred(true);
                    break;
                case 1://添加图片
                    // The add cell shows the add icon at full progress with no overlay, and its
                    // border width is 0 rather than the 3 used by image cells.
                    imgDel.setVisibility(View.GONE);

                    imageView.setImage(R.drawable.icon_add_image);
                    imageView.setProgress(100);
                    imageView.showProgress(false);
                    PercentStyle percentStyle2 = new PercentStyle(Paint.Align.CENTER, DisplayUtil.dip2px(FieldClockSynDetailActivity.this, 20), true);
                    percentStyle2.setTextColor(Color.WHITE);
                    imageView.setPercentStyle(percentStyle2);
                    imageView.setColor("#C9C9C9");
                    imageView.setWidth(0);
                    imageView.setClearOnHundred(true);
                    break;
            }
            return convertView;
        }

        private void loadUrlImage(ImageView imageView, File file) {
            BaseApplication.getImageLoader().displayImage("file://" + file.getAbsolutePath(), imageView, BaseApplication.getImageOptions(R.drawable.im_image_loading));
        }

        private void loadUrlImage(ImageView imageView, String url) {
            BaseApplication.getImageLoader().displayImage(url, imageView, BaseApplication.getImageOptions(R.drawable.im_image_loading));
        }

        @Override
        public int getItemViewType(int position) {
            // Position-to-type mapping consistent with getCount: with 3 beans the count is 4 and
            // only position 3 is the add cell (type 1); with 9 beans every position is type 0; an
            // empty list makes position 0 the add cell.
            int count = getCount();
            int itemType = 0;//0显示的上传图片的地址
            if (null == mUploadBeans || mUploadBeans.size() == 0) {
                itemType = 1;//1显示添加图片
            } else if (mUploadBeans.size() < 9 && position >= count - 1) {
                itemType = 1;
            }
            return itemType;
        }

        // Holds the position captured when the cell was bound. After removal notifyDataSetChanged
        // rebinds every cell, so the remaining listeners receive their new positions.
        class DelImageListener implements View.OnClickListener {
            int position;

            DelImageListener(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The bean is removed from the list before the server is asked to delete it. A
                // server delete is sent only when the upload is not waiting or in progress, i.e.
                // status null, SUCCESS or FAILURE; a file still uploading is just dropped from the
                // list.
                UploadBean uploadBean = mUploadBeans.get(position);
                mUploadBeans.remove(position);
                if (null == uploadBean.uploadStatus
                        || !(uploadBean.uploadStatus == UploadStatus.UPLOADING || uploadBean.uploadStatus == UploadStatus.WAITING)) {
                    delImage(uploadBean.file_id);
                }
                mUploadImgAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public int getViewTypeCount() {
            // Two cell kinds: 0 for an image bean and 1 for the add cell, matching
            // getItemViewType.
            return 2;
        }
    };
    private RefreshReceiver mRefreshReceiver;
    /**
     * Optional "share" extra; load() forwards it as a request parameter only when it is non-null
     * and non-empty.
     */
    private String share;

    @Override
    protected void initView() {
        // First guess at the panels before any data arrives: identity 1 sees the backout panel,
        // any other value the approve panel. setView recomputes both once the application is
        // loaded.
        if (mMemberIdentity == 1) {
            agreenWrapper.setVisibility(View.GONE);
            backoutWrapper.setVisibility(View.VISIBLE);
        } else {
            agreenWrapper.setVisibility(View.VISIBLE);//显示审批
            backoutWrapper.setVisibility(View.GONE);
        }
        txt_primary.setText("外勤打卡同步申请");
        // The more icon stays hidden until setView decides whether this viewer may share.
        mImgRight1.setVisibility(View.GONE);
        // Runs last so a copy recipient never sees either panel, whatever the identity branch
        // above chose.
        isCopyIn();
    }

    @Override
    protected void initVariable() {
        // When the screen is opened from a stored IM message with a non-zero "msg_id", that
        // message is marked read and the clock app's unread counter is cleared only if it was
        // unread, then the server message status is updated with its "message_id" (default "0").
        // Any exception, such as a missing row or bad JSON, is printed and ignored so the screen
        // still opens.
        try {
            if (null != getIntent().getExtras()
                    && getIntent().getExtras().containsKey("msg_id")) {
                int msgId = getIntent().getIntExtra("msg_id", 0);
                if (msgId != 0) {
                    ImMessage imMessage = IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msgId);
                    if (imMessage.isRead == 0) {
                        IMDbHelper.updateImMessageIsRead(msgId);
                        IMDbHelper.clearImUnReadNum(String.valueOf(AppId.CLOCK.getId()));
                    }
                    JSONObject jsonData = new JSONObject(imMessage.getJsonData());
                    String messageId = jsonData.optString("message_id", "0");
                    IMChattingHelper.updateMessageStatus(this, messageId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        UploadBean uploadBean = new UploadBean();
        uploadBean.file_url = "http://avatar.example/F/F/5/1_sample_user.jpg";
        uploadBean = new UploadBean();
        uploadBean.file_url = "https://aecpm.alicdn.com/simba/img/TB1wVU.JVXXXXXeXXXXSutbFXXX.jpg";
        // Intent extras that drive the whole screen: the application id, viewer role (default 1),
        // copy flag (default false) and optional share token.
        mActionId = getIntent().getIntExtra("action_id", 0);
        mMemberIdentity = getIntent().getIntExtra("member_identity", 1);
        is_copy = getIntent().getBooleanExtra("is_copy", false);
        share = getIntent().getStringExtra("share");
        // The null check keeps the receiver from being registered twice; onDestroy unregisters the
        // same instance.
        if (mRefreshReceiver == null) {
            mRefreshReceiver = new RefreshReceiver();
            registerReceiver(mRefreshReceiver, new IntentFilter(BUKA_DETAIL_REFRESH));
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.buka_detail_layout3;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {

    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
    }

    /**
     * The popup is built only on the first call; later calls reuse that window, so titles and
     * listener passed afterwards are ignored and only the anchor changes.
     */
    public void showPopupWindow(String[] titles, View anchar, AdapterView.OnItemClickListener onItemClickListener) {
        if (mPopupWindow == null) {
            mPopupWindow = getPopupWindow(titles, onItemClickListener);
        }
        mPopupWindow.showAsDropDown(anchar);
    }

    @Override
    public void onBackPressed() {
        // The slide exit animation is applied after super.onBackPressed has started finishing the
        // activity.
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    @Override
    protected int getOptionsMenu1() {
        // Copy recipients get 0 instead of the more icon, so they have no share entry.
        return is_copy ? 0 : R.drawable.icon_more_white;
    }

    @Override
    protected void onOptionsMenu1Click() {
        // The popup drops down from mImgRight1; selecting entry 0 dismisses it and starts the
        // colleague picker through ShareUtils.
        showPopupWindow(OPTIONS_MENU_TITLES, mImgRight1, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPopupWindow.dismiss();
                switch (position) {
                    case 0:
                        ShareUtils.share(FieldClockSynDetailActivity.this);
                        break;
                }
            }
        });
    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @OnClick({R.id.backout_wrapper, R.id.refuse_wrapper, R.id.agree_wrapper, R.id.remind_wrapper})
    public void onClick(View v) {
        // Handles the four action buttons. Backout asks for confirmation first, refuse and agree
        // delegate to another screen, and remind forwards the pending auditors.
        switch (v.getId()) {
            case R.id.backout_wrapper:
                // Confirmation dialog whose confirm button dismisses it and calls cancel(); any
                // other button id in the dialog does nothing here.
                mConfirmDialogBackout = ConfirmDialog.newInstance(R.layout.dialog_backout_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.btn_confirm:
                                mConfirmDialogBackout.dismiss();
                                cancel();
                                break;
                        }
                    }
                }, new ConfirmDialog.OnCreateViewListener() {
                    @Override
                    public void onCreateViewFinish(View contentView) {
                        TextView textView = (TextView) contentView.findViewById(R.id.txt_primary);
                        // The question text is picked by action_type_id "1" to "6" (leave,
                        // overtime, missed-clock, business trip, field work, field clock sync),
                        // with a generic question for any other id. This runs when the dialog view
                        // is created, so mBuKaSyncEntity must already be loaded.
                        if ("1".equals(mBuKaSyncEntity.action_type_id)) {
                            textView.setText("是否撤销该请假申请?");
                        } else if ("2".equals(mBuKaSyncEntity.action_type_id)) {
                            textView.setText("是否撤销该加班申请?");
                        } else if ("3".equals(mBuKaSyncEntity.action_type_id)) {
                            textView.setText("是否撤销该补卡申请?");
                        } else if ("4".equals(mBuKaSyncEntity.action_type_id)) {
                            textView.setText("是否撤销该出差申请?");
                        } else if ("5".equals(mBuKaSyncEntity.action_type_id)) {
                            textView.setText("是否撤销该外勤申请?");
                        } else if ("6".equals(mBuKaSyncEntity.action_type_id)) {
                            textView.setText("是否撤销该外勤打卡同步申请?");
                        } else {
                            textView.setText("是否撤销该申请?");
                        }
                    }
                });
                mConfirmDialogBackout.show(getSupportFragmentManager(), "backout");
                break;
            case R.id.refuse_wrapper:
                // Refuse and agree open the same screen and differ only in deal_result, 2 for
                // refuse and 1 for agree, together with the action and audit ids.
                Intent rintent = new Intent(this, ClockApproveRefuseActivity.class);
                rintent.putExtra("action_id", mActionId);
                rintent.putExtra("action_audit_id", mBuKaSyncEntity.action_audit_id);
                rintent.putExtra("deal_result", 2);
                startActivity(rintent);
                break;
            case R.id.agree_wrapper:
                Intent gintent = new Intent(this, ClockApproveRefuseActivity.class);
                gintent.putExtra("action_id", mActionId);
                gintent.putExtra("action_audit_id", mBuKaSyncEntity.action_audit_id);
                gintent.putExtra("deal_result", 1);
                startActivity(gintent);
                break;
            case R.id.remind_wrapper:
                // The values of waiting_audit are collected as member ids of pending auditors; if
                // the map is empty nothing is started, and a null map makes the button do nothing.
                if (null != mBuKaSyncEntity.waiting_audit) {
                    Iterator<Map.Entry<String, String>> iterator = mBuKaSyncEntity.waiting_audit.entrySet().iterator();
                    ArrayList<String> memberIds = new ArrayList<>();
                    while (iterator.hasNext()) {
                        Map.Entry<String, String> entry = iterator.next();
                        memberIds.add(entry.getValue());
                    }
                    if (memberIds.size() == 0)
                        return;
                    Intent intent = new Intent(this, SendRemindActivity.class);
                    intent.putExtra("action_id", mActionId);
                    intent.putStringArrayListExtra("member_ids", memberIds);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; a cancelled picker or share selection leaves the
        // screen unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE:
                    // Each selected photo is compressed into a new cache file named from the
                    // current millisecond time, added to the grid list and uploaded at once; the
                    // grid is refreshed a single time after the loop.
                    ArrayList<String> selectPhotos = data.getStringArrayListExtra("select_result");
                    if (null != selectPhotos && selectPhotos.size() != 0) {
                        for (int i = 0; i < selectPhotos.size(); i++) {
                            String path = StorageUtils.getCacheDirectory(this).getAbsolutePath() + File.separator
                                    + System.currentTimeMillis() + ".jpg";
                            Log.i("zj", "path=" + path);
                            ImUtils.compressImage(selectPhotos.get(i), path);
                            UploadBean uploadBean = new UploadBean(path);
                            mUploadBeans.add(uploadBean);
                            uploadImages(uploadBean);
                        }
                        mUploadImgAdapter.notifyDataSetChanged();
                    }
                    break;
                case ShareUtils.REQUEST_SHARE://选择分享联系人返回
                    // The share picker returns the recipient as "to_id"; a null or empty id means
                    // nothing was chosen and no dialog is shown.
                    final String toId = data.getStringExtra("to_id");
                    if (toId != null && !toId.equals("")) {
                        mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_schedule_edit, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The keyboard is closed on any dialog click before the button id
                                // is checked, so it also closes when the dialog is dismissed
                                // another way through this listener.
                                closeKeyboard();
                                switch (v.getId()) {
                                    case R.id.btn_confirm:
                                        try {
                                            mShareDialog.dismiss();
                                            // The optional note typed in the dialog is sent
                                            // alongside the share payload as the message text.
                                            EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
                                            JSONObject jsonObject = new JSONObject();
                                            jsonObject.put("app_id", AppId.CLOCK.getId());
                                            jsonObject.put("type_id", 1);
                                            // The applicant is looked up in the local database; if
                                            // absent, the raw member_id is sent with an empty
                                            // name. A DbException or JSONException aborts the
                                            // share after the dialog is already dismissed.
                                            Member_id_info member = IMDbHelper.loadMemberById(mBuKaSyncEntity.member_id);
                                            JSONObject messageJsonObject = new JSONObject();
                                            messageJsonObject.put("action_id", mBuKaSyncEntity.action_id);
                                            messageJsonObject.put("member_id", null != member ? member.member_id : mBuKaSyncEntity.member_id);
                                            messageJsonObject.put("member_name", null != member ? member.member_name : "");
                                            // Stays null for an action_type_id outside "1" to "6";
                                            // org.json's put with a null value removes the key, so
                                            // the payload then has no action_type_name.
                                            String type_name = null;
                                            if (mBuKaSyncEntity.action_type_id.equals("1")) {
                                                type_name = "请假";
                                            } else if (mBuKaSyncEntity.action_type_id.equals("2")) {
                                                type_name = "加班";
                                            } else if (mBuKaSyncEntity.action_type_id.equals("3")) {
                                                type_name = "补卡";
                                            } else if (mBuKaSyncEntity.action_type_id.equals("4")) {
                                                type_name = "出差";
                                            } else if (mBuKaSyncEntity.action_type_id.equals("5")) {
                                                type_name = "外勤";
                                            } else if (mBuKaSyncEntity.action_type_id.equals("6")) {
                                                type_name = "外勤打卡同步";
                                            }
                                            messageJsonObject.put("action_type_name", type_name);
                                            messageJsonObject.put("action_type_id", mBuKaSyncEntity.action_type_id);
                                            messageJsonObject.put("action_child_type_id", mBuKaSyncEntity.action_child_type_id);
                                            messageJsonObject.put("action_child_type_name", mBuKaSyncEntity.action_child_type_name);
                                            messageJsonObject.put("action_start_time", mBuKaSyncEntity.action_start_time);
                                            messageJsonObject.put("action_end_time", mBuKaSyncEntity.action_end_time);
                                            jsonObject.put("message", messageJsonObject);
                                            // The payload is wrapped with app_id of the clock app
                                            // and type_id 1; the success toast is shown right
                                            // after the call without waiting for a result.
                                            ShareUtils.sendShareContent(toId, jsonObject.toString(), GlobalVar.UserInfo.member_name + "分享了一个考勤", editText.getText().toString());
                                            Toast.makeText(FieldClockSynDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                }
                            }

                            private void closeKeyboard() {
                                EditText editText = (EditText) mShareDialog.getContentView().findViewById(R.id.edit_content);
                                InputMethodUtils.closeInputMethod(FieldClockSynDetailActivity.this, editText);
                            }
                        }, new ConfirmDialog.OnCreateViewListener() {
                            @Override
                            public void onCreateViewFinish(View contentView) {
                                // Fills the share preview: the title row is hidden, the date row
                                // shows the applicant's name and application type when the member
                                // is in the local database, and the content row shows the time
                                // span.
                                TextView txtDate = (TextView) contentView.findViewById(R.id.txt_date);
                                TextView txtTitle = (TextView) contentView.findViewById(R.id.txt_primary);
                                TextView txtContent = (TextView) contentView.findViewById(R.id.txt_content);
                                txtTitle.setVisibility(View.GONE);
                                String type_name = null;
                                if (mBuKaSyncEntity.action_type_id.equals("1")) {
                                    type_name = "请假";
                                } else if (mBuKaSyncEntity.action_type_id.equals("2")) {
                                    type_name = "加班";
                                } else if (mBuKaSyncEntity.action_type_id.equals("3")) {
                                    type_name = "补卡";
                                } else if (mBuKaSyncEntity.action_type_id.equals("4")) {
                                    type_name = "出差";
                                } else if (mBuKaSyncEntity.action_type_id.equals("5")) {
                                    type_name = "外勤";
                                } else if (mBuKaSyncEntity.action_type_id.endsWith("6")) {//外勤打卡同步
                                    type_name = "外勤打卡同步";
                                }
                                try {
                                    Member_id_info member = IMDbHelper.loadMemberById(mBuKaSyncEntity.member_id);
                                    if (null != member) {
                                        txtDate.setText(member.member_name + "的" + type_name + " 申请");
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                }
                                Time startTime = new Time();
                                Time endTime = new Time();
                                // Times are stored in seconds and multiplied by 1000L for
                                // Time.set, which expects milliseconds. Missed-clock applications
                                // (type "3") show only the start month-day and the child type
                                // name; every other type shows start month-day hour:minute
                                // followed by "~" and the end hour:minute.
                                if (mBuKaSyncEntity.action_type_id.equals("3")) {
                                    startTime.set(mBuKaSyncEntity.action_start_time * 1000L);
                                    txtContent.append(startTime.format("%m-%d "));
                                    txtContent.append(mBuKaSyncEntity.action_child_type_name);
                                } else {
                                    startTime.set(mBuKaSyncEntity.action_start_time * 1000L);
                                    endTime.set(mBuKaSyncEntity.action_end_time * 1000L);
                                    txtContent.append(startTime.format("%m-%d %H:%M"));
                                    txtContent.append("~");
                                    txtContent.append(endTime.format("%H:%M"));
                                }
                            }
                        });
                        mShareDialog.show(getSupportFragmentManager(), "send_colleague");
                    }
                    break;
            }
        }
    }

    /**
     * Posts one picked image with token and the loaded application's action_id. The bean moves
     * from WAITING to UPLOADING in onStart and to SUCCESS once the server returns a file id;
     * DelImageListener reads this status to decide whether a server delete is needed.
     */
    void uploadImages(final UploadBean uploadBean) {
        final String path = uploadBean.path;
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("action_id", String.valueOf(mBuKaSyncEntity.action_id));
        params.put("file", new File(path));
        uploadBean.uploadStatus = UploadStatus.WAITING;
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_FILE_UPLOAD_DO;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                uploadBean.uploadStatus = UploadStatus.UPLOADING;
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
                // Percentage from bytes sent: current 512 of total 2048 gives 0.25, stored as
                // 25.0, and each callback redraws the grid so the cell's overlay advances.
                double progress = current * 1.0 / total;
                uploadBean.progress = progress * 100;
                mUploadImgAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Log.i("zj", "UploadCallback " + path + " ,onResponse=" + responseInfo.result);
                    // An errorCode of -1 leaves the screen unchanged; any other non-zero code
                    // replaces the screen with the no-data panel and the mapped server message.
                    if (-1 != httpHelperBean.errorCode) {
                        if (httpHelperBean.errorCode != 0) {
                            mProgressBarWrapper.setVisibility(View.GONE);
                            nodata_wrapper.setVisibility(View.VISIBLE);
                            txt_nodata_msg.setText(ShowServiceMessage.returnErroStr(FieldClockSynDetailActivity.this, "" + httpHelperBean.errorCode));
                            mTxtTitle.setText("外勤申请");
                            mImgRight2.setVisibility(View.GONE);
                            mImgRight1.setVisibility(View.GONE);
                        } else {
                            uploadBean.progress = 100;
                            if (uploadBean.progress == 100) {
                                uploadBean.uploadStatus = UploadStatus.SUCCESS;
                                // The server's return_info supplies file_url and file_id. A
                                // relative file_url is prefixed with the base address so the
                                // gallery can open it, and file_id is kept so a later delete can
                                // name the file.
                                JSONObject jsonObject = new JSONObject(httpHelperBean.jsonObjectDate);
                                jsonObject = jsonObject.getJSONObject("return_info");
                                uploadBean.return_info = jsonObject;
                                String file_url = uploadBean.return_info.getString("file_url");
                                if (!file_url.startsWith("http")) {
                                    file_url = HttpAddress.GL_ADDRESS + file_url;
                                }
                                uploadBean.file_url = file_url;
                                uploadBean.file_id = uploadBean.return_info.getString("file_id");
                            } else {
                                uploadBean.uploadStatus = UploadStatus.FAILURE;
                            }
                            mUploadImgAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FieldClockSynDetailActivity.this, R.string.toast_service_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On network failure only a toast is shown; the bean keeps its UPLOADING status
                // and stays in the grid.
                Log.i("zj", "UploadCallback " + path + " ,onError=" + e.getMessage());
                Toast.makeText(FieldClockSynDetailActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
        });
        // Recorded whatever the upload outcome, so onDestroy can delete the compressed copy later.
        mPath.add(path);
    }

    void setView() {
        // Hidden first; each identity branch below turns the more icon back on only for a pending
        // auditor or the applicant.
        mImgRight1.setVisibility(View.GONE);
        try {
            // Role 2: the approve panel and more icon show only when the current user's member id
            // is among the waiting_audit values; backout is never offered.
            if (mMemberIdentity == 2) {//抄送人看到同意按钮
                if (mBuKaSyncEntity.waiting_audit.containsValue(GlobalVar.UserInfo.member_id)) {//抄送人显示审批
                    agreenWrapper.setVisibility(View.VISIBLE);
                    mImgRight1.setVisibility(View.VISIBLE);
                } else {
                    agreenWrapper.setVisibility(View.GONE);
                }
                backoutWrapper.setVisibility(View.GONE);
            } else if (mMemberIdentity == 9) {
                agreenWrapper.setVisibility(View.GONE);
                backoutWrapper.setVisibility(View.GONE);
                if (mBuKaSyncEntity.waiting_audit.containsValue(GlobalVar.UserInfo.member_id)) {//显示审批
                    agreenWrapper.setVisibility(View.VISIBLE);
                    mImgRight1.setVisibility(View.VISIBLE);
                } else if (GlobalVar.UserInfo.member_id.equals(mBuKaSyncEntity.member_id)) {
                    agreenWrapper.setVisibility(View.GONE);
                    backoutWrapper.setVisibility(View.VISIBLE);
                    mImgRight1.setVisibility(View.VISIBLE);
                    if (mBuKaSyncEntity.is_pass == 0 && mBuKaSyncEntity.active == 0) {//自己的申请还在审核中
                        mTxtBackout.setVisibility(View.VISIBLE);
                    }
                    if (mBuKaSyncEntity.active == 0) {//自己的申请还在审核中
                        txtRemind.setVisibility(View.VISIBLE);
                    }
                    if (txtRemind.getVisibility() == View.GONE && mTxtBackout.getVisibility() == View.GONE) {
                        backoutWrapper.setVisibility(View.GONE);
                    }
                }
            } else {
                if (GlobalVar.UserInfo.member_id.equals(mBuKaSyncEntity.member_id)) {
                    agreenWrapper.setVisibility(View.GONE);
                    backoutWrapper.setVisibility(View.VISIBLE);
                    mImgRight1.setVisibility(View.VISIBLE);
                    if (mBuKaSyncEntity.is_pass == 0 && mBuKaSyncEntity.active == 0) {//自己的申请还在审核中
                        mTxtBackout.setVisibility(View.VISIBLE);
                    }
                    if (mBuKaSyncEntity.active == 0) {//自己的申请还在审核中
                        txtRemind.setVisibility(View.VISIBLE);
                    }
                    if (txtRemind.getVisibility() == View.GONE && mTxtBackout.getVisibility() == View.GONE) {
                        backoutWrapper.setVisibility(View.GONE);
                    }
                }
            }
            // Status label: active 1 is approved (green), 0 is pending (orange), and every other
            // value is shown as refused (red).
            if (mBuKaSyncEntity.active == 1) {//通过
                tv_state.setText("[审核通过]");
                tv_state.setTextColor(getResources().getColor(R.color.green));
            } else if (mBuKaSyncEntity.active == 0) {//审批中
                tv_state.setTextColor(getResources().getColor(R.color.orange));
                tv_state.setText("[审批中]");
            } else {
                tv_state.setTextColor(getResources().getColor(R.color.red));
                tv_state.setText("[审批被拒绝]");
            }
            //审核通过/拒绝状态不显示 审批所有按钮
            if (mBuKaSyncEntity.active == 1 || mBuKaSyncEntity.active == 2) {
                agreenWrapper.setVisibility(View.GONE);
                backoutWrapper.setVisibility(View.GONE);
            }
            // The type title starts with the applicant's name from the local database; if the
            // member is not stored the title gets no name prefix.
            Member_id_info member = IMDbHelper.loadMemberById(mBuKaSyncEntity.member_id);
            if (null != member) {
                mTxtTypeTitle.setText(member.getMember_name() + "的");
            }
            if (TextUtils.isEmpty(mBuKaSyncEntity.content)) {
                txtContent.setVisibility(View.GONE);
            } else {
                txtContent.setText(mBuKaSyncEntity.content);
            }
            // The attachment grid is shown only for leave (type "1") whose child type name
            // contains the sick-leave character. Server files then replace the list contents, with
            // relative URLs prefixed by the base address; for every other type the grid keeps its
            // layout visibility.
            if (mBuKaSyncEntity.action_type_id.equals("1") && mBuKaSyncEntity.action_child_type_name.contains("病")) {
                mImageGridView.setVisibility(View.VISIBLE);
                if (null != mBuKaSyncEntity.extra_file && mBuKaSyncEntity.extra_file.size() != 0) {
                    mUploadBeans.clear();
                    Iterator<Map.Entry<String, BuKaSyncEntity.ExtraFile>> i = mBuKaSyncEntity.extra_file.entrySet().iterator();
                    while (i.hasNext()) {
                        Map.Entry<String, BuKaSyncEntity.ExtraFile> entry = i.next();
                        BuKaSyncEntity.ExtraFile extraFile = entry.getValue();
                        String fileUrl = extraFile.file_url;
                        if (null != fileUrl && !fileUrl.startsWith("http")) {
                            fileUrl = HttpAddress.GL_ADDRESS + fileUrl;
                        }
                        UploadBean uploadBean = new UploadBean();
                        uploadBean.file_url = fileUrl;
                        mUploadBeans.add(uploadBean);
                    }
                    mUploadImgAdapter.notifyDataSetChanged();
                }
            }
            // Each type appends its bracketed label to the type title and sets the date line.
            // Leave and overtime add total hours, overtime and missed-clock also show the day's
            // clock record through setCheckinData, and field work lists its check-ins.
            if ("1".equals(mBuKaSyncEntity.action_type_id)) {
                mTxtTypeTitle.append("[请假-" + mBuKaSyncEntity.action_child_type_name + "]");
                mTxtTitle.setText("请假申请");
                mTxtDateTime.setText(mBuKaSyncEntity.action_start_date);
                mTxtDateTime.append("至");
                mTxtDateTime.append(mBuKaSyncEntity.action_end_date);
                mTxtDateTime.append(" 共" + mBuKaSyncEntity.action_run_time + "小时");
            } else if ("2".equals(mBuKaSyncEntity.action_type_id)) {
                mTxtTypeTitle.append("[加班-" + mBuKaSyncEntity.action_child_type_name + "]");
                mTxtTitle.setText("加班申请");
                mTxtDateTime.setText(mBuKaSyncEntity.action_start_date);
                mTxtDateTime.append("至");
                mTxtDateTime.append(mBuKaSyncEntity.action_end_date);
                mTxtDateTime.append("  共" + mBuKaSyncEntity.action_run_time + "小时");
                setCheckinData();
            } else if ("3".equals(mBuKaSyncEntity.action_type_id)) {
                mTxtTypeTitle.append("[补卡]");
                mTxtTitle.setText("补卡申请");
                Time time = new Time();
                // The missed-clock date comes from action_start_time in seconds, converted to
                // milliseconds, and is followed by the child type name in brackets.
                time.set(mBuKaSyncEntity.action_start_time * 1000L);
                mTxtDateTime.setText(time.format("%Y-%m-%d"));
                mTxtDateTime.append(" [");
                mTxtDateTime.append(mBuKaSyncEntity.action_child_type_name);
                mTxtDateTime.append("卡");
                mTxtDateTime.append("]");
                setCheckinData();
            } else if ("4".equals(mBuKaSyncEntity.action_type_id)) {
                mTxtTypeTitle.append("[出差]");
                mTxtTitle.setText("出差申请");
                mTxtDateTime.setText(mBuKaSyncEntity.action_start_date);
                mTxtDateTime.append("至");
                mTxtDateTime.append(mBuKaSyncEntity.action_end_date);
            } else if ("5".equals(mBuKaSyncEntity.action_type_id)) {
                mTxtTypeTitle.append("[外勤]");
                mTxtTitle.setText("外勤申请");
                mTxtDateTime.setText(mBuKaSyncEntity.action_start_date);
                mTxtDateTime.append("至");
                mTxtDateTime.append(mBuKaSyncEntity.action_end_date);
                // Field-work check-ins are copied out of the map and sorted by checkin_time
                // ascending; for example times 160 and 100 compare as 60, so 100 is placed first.
                // Old rows are removed before inflating one row per record.
                if (null != mBuKaSyncEntity.outwork_checkin_list && mBuKaSyncEntity.outwork_checkin_list.size() != 0) {
                    mLegWorkCheckinWrapper.setVisibility(View.VISIBLE);
                    mDividerLegwork.setVisibility(View.VISIBLE);
                    List<Map.Entry<String, BuKaSyncEntity.OutWorkCheckingRecord>> arrayList = new ArrayList<>(mBuKaSyncEntity.outwork_checkin_list.entrySet());
                    Collections.sort(arrayList, new Comparator<Map.Entry<String, BuKaSyncEntity.OutWorkCheckingRecord>>() {
                        @Override
                        public int compare(Map.Entry<String, BuKaSyncEntity.OutWorkCheckingRecord> o1, Map.Entry<String, BuKaSyncEntity.OutWorkCheckingRecord> o2) {
                            return (int) (o1.getValue().checkin_time - o2.getValue().checkin_time);
                        }
                    });
                    mLegWorkCheckinWrapper.removeAllViews();
                    for (int i = 0; i < arrayList.size(); i++) {
                        Map.Entry<String, BuKaSyncEntity.OutWorkCheckingRecord> recordEntry = arrayList.get(i);
                        View checkinView = LayoutInflater.from(this).inflate(R.layout.buka_detail_legwork_layout, mLegWorkCheckinWrapper, false);
                        TextView txtTime = (TextView) checkinView.findViewById(R.id.txt_time);
                        TextView txtAddress = (TextView) checkinView.findViewById(R.id.txt_address);
                        txtTime.setText(recordEntry.getValue().checkin_time_format);
                        txtAddress.setText(recordEntry.getValue().address);
                        mLegWorkCheckinWrapper.addView(checkinView);
                    }
                } else if (mBuKaSyncEntity.audited_num.equals("_-1")) {
                    mTxtNoLegWork.setVisibility(View.VISIBLE);
                    mDividerLegwork.setVisibility(View.VISIBLE);
                }
            } else if ("6".equals(mBuKaSyncEntity.action_type_id)) {//外勤打卡同步申请
                Log.i("wz", "-0-----");
                mTxtTypeTitle.append("[外勤打卡同步]");
                Log.i("wz", "-1-----1dsfsadfds");
                if (null != mBuKaSyncEntity.outwork_checkin_list && mBuKaSyncEntity.outwork_checkin_list.size() != 0) {
                    mLegWorkCheckinWrapper.setVisibility(View.VISIBLE);
                    mDividerLegwork.setVisibility(View.VISIBLE);
                    List<Map.Entry<String, BuKaSyncEntity.OutWorkCheckingRecord>> arrayList = new ArrayList<>(mBuKaSyncEntity.outwork_checkin_list.entrySet());
                    Collections.sort(arrayList, new Comparator<Map.Entry<String, BuKaSyncEntity.OutWorkCheckingRecord>>() {
                        @Override
                        public int compare(Map.Entry<String, BuKaSyncEntity.OutWorkCheckingRecord> o1, Map.Entry<String, BuKaSyncEntity.OutWorkCheckingRecord> o2) {
                            return (int) (o1.getValue().checkin_time - o2.getValue().checkin_time);
                        }
                    });
                    Log.i("wz", "-2-----1dsfsadfds");
                    mLegWorkCheckinWrapper.removeAllViews();
                    for (int i = 0; i < arrayList.size(); i++) {
                        Log.i("wz", "-3-----1dsfsadfds");
                        Map.Entry<String, BuKaSyncEntity.OutWorkCheckingRecord> recordEntry = arrayList.get(i);
                        View checkinView = LayoutInflater.from(this).inflate(R.layout.buka_detail_legwork_layout, mLegWorkCheckinWrapper, false);
                        TextView txtTime = (TextView) checkinView.findViewById(R.id.txt_time);
                        TextView txtAddress = (TextView) checkinView.findViewById(R.id.txt_address);
                        TextView tv_clock_time = (TextView) checkinView.findViewById(R.id.tv_clock_time);
                        LinearLayout llayout_time = (LinearLayout) checkinView.findViewById(R.id.llayout_time);
                        ImageView iv_show_verify = (ImageView) checkinView.findViewById(R.id.iv_show_verify);
                        ImageView iv_logo = (ImageView) checkinView.findViewById(R.id.iv_logo);
                        TextView tv_reason_explain = (TextView) checkinView.findViewById(R.id.tv_reason_explain);
                        View line = checkinView.findViewById(R.id.line);
                        // The optional parts are first made visible because the inflated layout
                        // may start with them hidden; the checks below hide whichever ones the
                        // record has no data for.
                        line.setVisibility(View.VISIBLE);
                        iv_show_verify.setVisibility(View.VISIBLE);
                        llayout_time.setVisibility(View.VISIBLE);
                        tv_reason_explain.setVisibility(View.VISIBLE);
                        txtTime.setText(recordEntry.getValue().checkin_time_format);
                        final String image_url = recordEntry.getValue().img_url;
                        Log.i("wz", "-1-----1");
                        // With no reason text, both the reason line and its divider are hidden so
                        // no empty line is left.
                        if (!TextUtils.isEmpty(recordEntry.getValue().content)) {
                            tv_reason_explain.setText("原因说明：" + recordEntry.getValue().content);
                        } else {
                            tv_reason_explain.setVisibility(View.GONE);
                            line.setVisibility(View.GONE);
                        }
                        Log.i("wz", "-------6");
                        // A verification photo is loaded from the base address plus img_url;
                        // tapping it opens the gallery with that single URL. A record without
                        // img_url has no photo view at all.
                        if (TextUtils.isEmpty(image_url)) {
                            iv_show_verify.setVisibility(View.GONE);
                        } else {
                            ImageLoader.getInstance().displayImage(HttpAddress.GL_ADDRESS + image_url, iv_show_verify);
                            final ArrayList<String> mImgUrls = new ArrayList<String>();
                            mImgUrls.add(HttpAddress.GL_ADDRESS + image_url);
                            //注册预览点击事件
                            iv_show_verify.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(FieldClockSynDetailActivity.this, GalleryActivity.class);
                                    intent.putExtra("img_list", mImgUrls);
                                    startActivity(intent);
                                }
                            });
                        }
                        Log.i("wz", "-------7");
                        // The distance note is added only when distance is neither 0 nor -1; for
                        // example address "A" with distance 120 becomes "A" followed by a red
                        // "[...120米]" suffix rendered through Html.fromHtml.
                        if (recordEntry.getValue().distance != 0 && -1 != recordEntry.getValue().distance) {
                            Spanned html = Html.fromHtml(recordEntry.getValue().address + "<font color = '#D0021B'>[距离外勤目标地点：" + recordEntry.getValue().distance +
                                    "米]");
                            txtAddress.setText(html);
                        } else {
                            txtAddress.setText(recordEntry.getValue().address);
                        }
                        // The header date is the text before the first space of action_start_date,
                        // or empty if that date is empty; child type "1" marks a start-of-work
                        // clock and "2" an end-of-work clock, and other values leave the header
                        // text unset.
                        String action_child_type_id = mBuKaSyncEntity.action_child_type_id;
                        String date = "";
                        String action_start_date = mBuKaSyncEntity.action_start_date;
                        if (!TextUtils.isEmpty(action_start_date)) {
                            String[] da = action_start_date.split(" ");
                            if (null != da && da.length > 0) {
                                date = da[0];
                            }
                        }
                        Log.i("wz", "-------8");
                        if ("1".equals(action_child_type_id)) {
                            tv_clock_time.setText(date + " 【上班卡】");
                        } else if ("2".equals(action_child_type_id)) {
                            tv_clock_time.setText(date + " 【下班卡】");
                        }
                        // Only the first row keeps the header and logo, so a list of three
                        // check-ins shows one header above all three.
                        if (i > 0) {//只有第一条展示
                            tv_clock_time.setVisibility(View.GONE);
                            iv_logo.setVisibility(View.GONE);
                        }
                        Log.i("wz", "-------9");
                        mLegWorkCheckinWrapper.addView(checkinView);
                        Log.i("wz", "-------10");
                    }
                } else if (mBuKaSyncEntity.audited_num.equals("_-1")) {
                    mTxtNoLegWork.setVisibility(View.VISIBLE);
                    mDividerLegwork.setVisibility(View.VISIBLE);
                }
                Log.i("wz", "-------11");
                // When the sync is linked to a field application, its date range and description
                // are shown; otherwise the title, time and description rows of that section are
                // all hidden.
                if (null != mBuKaSyncEntity.link_action_info) {
                    tv_field_time.setText(mBuKaSyncEntity.link_action_info.action_start_date + " 至 " + mBuKaSyncEntity.link_action_info.action_end_date);
                    tv_describe_field.setText(mBuKaSyncEntity.link_action_info.content);
                } else {
                    llyout_describle.setVisibility(View.GONE);
                    llayout_field_time.setVisibility(View.GONE);
                    llayout_title.setVisibility(View.GONE);
                }
            }
            Log.i("wz", "-------12");
            // Completes the type title, for example the applicant's name, the bracketed type
            // label, then the closing word.
            mTxtTypeTitle.append("申请");
            mTxtResult.setVisibility(View.VISIBLE);
            // Result badge for active 0, 1 or 2 with yellow, green or red background; any other
            // value leaves the badge visible with its layout text.
            switch (mBuKaSyncEntity.active) {
                case 0:
                    mTxtResult.setText("审核中");
                    mTxtResult.setBackgroundResource(R.drawable.yellow_corner_bg);
                    break;
                case 1:
                    mTxtResult.setText("已同意");
                    mTxtResult.setBackgroundResource(R.drawable.green_corner_bg);
                    break;
                case 2:
                    mTxtResult.setText("已拒绝");
                    mTxtResult.setBackgroundResource(R.drawable.red_corner_bg);
                    break;
            }
            Log.i("wz", "-------12.5 ===" + mBuKaSyncEntity.action_audit_list.size());
            // The status view is rebuilt from scratch with the audit list that load() already
            // sorted by order.
            if (null != mBuKaSyncEntity.action_audit_list) {
                mStatusView.removeAllViews();
                mStatusView.addItem2(mBuKaSyncEntity);
            }
            Log.i("wz", "-------13");
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Applied after all role logic so copy recipients never see approve or backout, even if
        // they are also a pending auditor.
        isCopyIn();
    }

    private void setCheckinData() {
        // Only shown when a clock record exists and rest_day is 0. The text is built as HTML, with
        // &nbsp; for spacing, because Html.fromHtml would collapse plain runs of spaces.
        if (null != mBuKaSyncEntity.checking_record && mBuKaSyncEntity.checking_record.rest_day == 0) {
            // The label and time are wrapped in a grey font tag while the bracketed anomaly labels
            // are appended outside it, so only they keep the default color.
            StringBuilder checkinSB = new StringBuilder();
            checkinSB.append("<font color='#a9acb1'>");
            checkinSB.append("上班");
            // A start offset of 0 means no start clock, so only the label is shown. Otherwise
            // checking_date plus the offset, both in seconds, becomes milliseconds; for example
            // 86400 plus 32400 gives 118800 seconds, formatted as local hour:minute:second.
            if (0l == mBuKaSyncEntity.checking_record.checking_time_start_source) {//未打卡
                checkinSB.append(":&nbsp;");
                checkinSB.append("</font>");
            } else {
                checkinSB.append(":&nbsp;");
                Time startTime = new Time();
                startTime.set((mBuKaSyncEntity.checking_record.checking_date + mBuKaSyncEntity.checking_record.checking_time_start_source) * 1000L);
                checkinSB.append(startTime.format("%H:%M:%S"));
                checkinSB.append("&nbsp;");
                checkinSB.append("</font>");
            }
            // Anomaly codes map to labels: -1 for no clock, 1 for late and 2 for early leave; any
            // other code adds nothing.
            int unusual_type_id_start = mBuKaSyncEntity.checking_record.unusual_type_id_start;
            if (unusual_type_id_start == -1) {
                checkinSB.append("[未打卡]");
            } else if (unusual_type_id_start == 1) {
                checkinSB.append("[迟到]");
            } else if (unusual_type_id_start == 2) {
                checkinSB.append("[早退]");
            }
            // Four non-breaking spaces separate the start half from the end half, which follows
            // the same zero-means-no-clock and anomaly rules.
            checkinSB.append("&nbsp;&nbsp;&nbsp;&nbsp;");
            checkinSB.append("<font color='#a9acb1'>");
            checkinSB.append("下班");
            if (mBuKaSyncEntity.checking_record.checking_time_end_source == 0) {//未打卡
                checkinSB.append(":&nbsp;");
                checkinSB.append("</font>");
            } else {
                checkinSB.append(":&nbsp;");
                Time endTime = new Time();
                endTime.set((mBuKaSyncEntity.checking_record.checking_date + mBuKaSyncEntity.checking_record.checking_time_end_source) * 1000L);
                checkinSB.append(endTime.format("%H:%M:%S"));
                checkinSB.append("</font>");
            }
            int unusual_type_id_end = mBuKaSyncEntity.checking_record.unusual_type_id_end;
            if (unusual_type_id_end == -1) {
                checkinSB.append("[未打卡]");
            } else if (unusual_type_id_end == 1) {
                checkinSB.append("[迟到]");
            } else if (unusual_type_id_end == 2) {
                checkinSB.append("[早退]");
            }
            mTxtCheckinDetail.setVisibility(View.VISIBLE);
            mTxtCheckinDetail.setText(Html.fromHtml(checkinSB.toString()));
        }
    }

    @Override
    protected void initListener() {
        // Tapping the add cell opens the picker when external storage exists, with the remaining
        // slots as its limit: 3 images leave 6. Tapping an image opens the gallery only when it
        // has a file_url, so a local image still uploading opens nothing.
        mImageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int itemViewType = mUploadImgAdapter.getItemViewType(position);
                if (itemViewType == 1) {
                    if (SDCardUtils.isExistExternalStore()) {
                        Intent intent = new Intent(FieldClockSynDetailActivity.this, MultiImageSelectorActivity.class);
                        intent.putExtra("show_camera", true);
                        intent.putExtra("max_select_count", 9 - mUploadBeans.size());
                        intent.putExtra("select_count_mode", 1);
                        startActivityForResult(intent, REQUEST_IMAGE);
                        overridePendingTransition(R.anim.translate_from_bottom_in, R.anim.alpha_out);
                    } else {
                        Toast.makeText(FieldClockSynDetailActivity.this, "没有检测到sd卡, 不能发送图片", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    UploadBean uploadBean = mUploadBeans.get(position);
                    if (null != uploadBean.file_url && uploadBean.file_url.length() != 0) {
                        Intent intent = new Intent(FieldClockSynDetailActivity.this, GalleryActivity.class);
                        ArrayList<String> imgs = new ArrayList<>();
                        imgs.add(uploadBean.file_url);
                        intent.putExtra("img_list", imgs);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Asks the server to drop one uploaded file from this application, using mActionId rather than
     * the loaded entity's action_id. A blocking progress dialog covers the request and is hidden
     * on both success and failure.
     */
    void delImage(String fileId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("action_id", String.valueOf(mActionId));
        params.put("file_id", fileId);
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_FILE_DEL_DO;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
                ProgressDialogUtils.showProgress("删除中...", false, FieldClockSynDetailActivity.this);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                try {
                    if (-1 != httpHelperBean.errorCode) {
                        // As with uploads, -1 is left alone, a non-zero code swaps in the error
                        // panel, and 0 confirms with a toast; the list was already updated before
                        // the request.
                        if (httpHelperBean.errorCode != 0) {
                            mProgressBarWrapper.setVisibility(View.GONE);
                            nodata_wrapper.setVisibility(View.VISIBLE);
                            txt_nodata_msg.setText(ShowServiceMessage.returnErroStr(FieldClockSynDetailActivity.this, "" + httpHelperBean.errorCode));
                            mTxtTitle.setText("外勤申请");
                            mImgRight2.setVisibility(View.GONE);
                            mImgRight1.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(FieldClockSynDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(FieldClockSynDetailActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the application detail. It sends the action id, viewer role, a fixed force_object of
     * "1" and the share token if present, and turns off automatic error-code display so this
     * callback decides what to show.
     */
    void load() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("action_id", String.valueOf(mActionId));
        params.put("member_identity", String.valueOf(mMemberIdentity));

        params.put("force_object", "1");
        if (null != share && !share.equals("")) {
            params.put("share", "" + share);
        }
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_INFO;
        httpHelperBean.isParse = true;
        httpHelperBean.isShowErrorCode = false;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    // -1 returns without touching the views, leaving the loading indicator as it
                    // is; another non-zero code shows the mapped server message in the no-data
                    // panel.
                    if (-1 == httpHelperBean.errorCode) {
                        return;
                    } else if (httpHelperBean.errorCode != 0) {
                        mProgressBarWrapper.setVisibility(View.GONE);
                        nodata_wrapper.setVisibility(View.VISIBLE);
                        txt_nodata_msg.setText(ShowServiceMessage.returnErroStr(FieldClockSynDetailActivity.this, "" + httpHelperBean.errorCode));
                        mTxtTitle.setText("外勤申请");
                        mImgRight2.setVisibility(View.GONE);
                        mImgRight1.setVisibility(View.GONE);
                    } else {
                        JSONObject jsonObject = new JSONObject(httpHelperBean.jsonObjectDate);
                        String result = jsonObject.getString("action_info");
                        mBuKaSyncEntity = BuKaSyncEntity.json2Obj(result);
                        mProgressBarWrapper.setVisibility(View.GONE);
                        if (null != mBuKaSyncEntity) {
                            // Audit entries are sorted by order ascending and copied into a new
                            // LinkedHashMap, whose insertion order the status view then follows;
                            // orders 2, 1, 3 become 1, 2, 3. A null audit list throws here and
                            // lands in the catch below.
                            LinkedHashMap<String, BuKaSyncEntity.ActionAudit> auditList = mBuKaSyncEntity.action_audit_list;
                            List<Map.Entry<String, BuKaSyncEntity.ActionAudit>> entries = new ArrayList<>(auditList.entrySet());
                            Collections.sort(entries, new Comparator<Map.Entry<String, BuKaSyncEntity.ActionAudit>>() {
                                @Override
                                public int compare(Map.Entry<String, BuKaSyncEntity.ActionAudit> o1, Map.Entry<String, BuKaSyncEntity.ActionAudit> o2) {
                                    return o1.getValue().order - o2.getValue().order;
                                }
                            });
                            LinkedHashMap<String, BuKaSyncEntity.ActionAudit> newAuditList = new LinkedHashMap<String, BuKaSyncEntity.ActionAudit>();
                            for (Map.Entry<String, BuKaSyncEntity.ActionAudit> entry : entries) {
                                newAuditList.put(entry.getKey(), entry.getValue());
                            }
                            mBuKaSyncEntity.action_audit_list = newAuditList;
                            setView();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mProgressBarWrapper.setVisibility(View.GONE);
                    nodata_wrapper.setVisibility(View.VISIBLE);
                    txt_nodata_msg.setText("服务器忙,请稍后。");
                    mTxtTitle.setText("外勤申请");
                    mImgRight2.setVisibility(View.GONE);
                    mImgRight1.setVisibility(View.GONE);
                    Toast.makeText(FieldClockSynDetailActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
            }

            // Network failure shows the network message panel and hides the top-bar icons, leaving
            // the screen without content until a refresh broadcast calls load again.
            @Override
            public void onFailure(HttpException e, String s) {
                mProgressBarWrapper.setVisibility(View.GONE);
                nodata_wrapper.setVisibility(View.VISIBLE);
                txt_nodata_msg.setText("网络异常，请检查网络");
                mTxtTitle.setText("外勤打卡同步申请");
                mImgRight2.setVisibility(View.GONE);
                mImgRight1.setVisibility(View.GONE);
                Toast.makeText(FieldClockSynDetailActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }


        });
    }

    /**
     * 撤销
     */
    void cancel() {
        // A non-cancelable progress dialog is shown before the request and hidden first thing in
        // both callbacks.
        ProgressDialogUtils.showProgress("撤销中...", false, this);

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("action_id", String.valueOf(mActionId));
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_DELETE_ACTION;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                Log.i("zj", "撤销 response=" + responseInfo.result);
                try {
                    if (-1 == httpHelperBean.errorCode) {
                        return;
                    } else if (httpHelperBean.errorCode != 0) {
                        mProgressBarWrapper.setVisibility(View.GONE);
                        nodata_wrapper.setVisibility(View.VISIBLE);
                        txt_nodata_msg.setText(ShowServiceMessage.returnErroStr(FieldClockSynDetailActivity.this, "" + httpHelperBean.errorCode));
                        mTxtTitle.setText("外勤申请");
                        mImgRight2.setVisibility(View.GONE);
                        mImgRight1.setVisibility(View.GONE);
                        return;
                    } else {
                        Toast.makeText(FieldClockSynDetailActivity.this, "撤销成功", Toast.LENGTH_SHORT).show();
                        // On success a list-refresh broadcast is sent with a tag chosen by type:
                        // "1" leave, "2" overtime, "3" audit, and both "5" and "6" field work;
                        // type "4" or any other sends no tag. A "success" event is posted and the
                        // screen closes.
                        Intent intent1 = new Intent("action_clock_refresh");
                        if ("1".equals(mBuKaSyncEntity.action_type_id)) {
                            intent1.putExtra("tag", "leave_refresh");
                        } else if ("2".equals(mBuKaSyncEntity.action_type_id)) {
                            intent1.putExtra("tag", "extra_refresh");
                        } else if ("3".equals(mBuKaSyncEntity.action_type_id)) {
                            intent1.putExtra("tag", "audit_refresh");
                        } else if ("5".equals(mBuKaSyncEntity.action_type_id)) {
                            intent1.putExtra("tag", "legwork_refresh");
                        } else if ("6".equals(mBuKaSyncEntity.action_type_id)) {
                            intent1.putExtra("tag", "legwork_refresh");
                        }
                        sendBroadcast(intent1);
                        EventBus.getDefault().post("success");
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FieldClockSynDetailActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(FieldClockSynDetailActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
                ProgressDialogUtils.hideProgress();
            }
        });
    }

    /**
     * 审核同意
     */
    void agree() {
        // Approves directly with deal_result "1" instead of going through the refuse/agree screen.
        // On success it broadcasts an audit refresh, posts "success" and reloads the detail so the
        // new state appears.
        ProgressDialogUtils.showProgress("审核中...", false, this);

        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("action_id", String.valueOf(mActionId));
        params.put("action_audit_id", mBuKaSyncEntity.action_audit_id);
        params.put("deal_result", "1");

        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_APPROVAL;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                Log.i("zj", "审核同意 response=" + responseInfo.result);
                try {
                    if (-1 == httpHelperBean.errorCode) {
                        return;
                    } else if (httpHelperBean.errorCode != 0) {
                        mProgressBarWrapper.setVisibility(View.GONE);
                        nodata_wrapper.setVisibility(View.VISIBLE);
                        txt_nodata_msg.setText(ShowServiceMessage.returnErroStr(FieldClockSynDetailActivity.this, "" + httpHelperBean.errorCode));
                        mTxtTitle.setText("外勤申请");
                        mImgRight2.setVisibility(View.GONE);
                        mImgRight1.setVisibility(View.GONE);
                        return;
                    } else {
                        Toast.makeText(FieldClockSynDetailActivity.this, "审核成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post("success");
                        Intent intent1 = new Intent("action_clock_refresh");
                        intent1.putExtra("tag", "audit_refresh");
                        sendBroadcast(intent1);
                        load();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(FieldClockSynDetailActivity.this, R.string.toast_server_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(FieldClockSynDetailActivity.this, R.string.network_request_failed, Toast.LENGTH_SHORT).show();
                ProgressDialogUtils.hideProgress();
            }
        });
    }


    @Override
    protected void initData() {
        // The adapter is attached before load() so the grid can show the add cell even while the
        // request is pending; the progress wrapper stays up until a callback hides it.
        mImageGridView.setAdapter(mUploadImgAdapter);
        mProgressBarWrapper.setVisibility(View.VISIBLE);
        load();
    }

    @Override
    protected void onDestroy() {
        // The receiver registered in initVariable is removed, and each compressed copy recorded in
        // mPath is deleted from the cache.
        super.onDestroy();
        if (null != mRefreshReceiver) {
            unregisterReceiver(mRefreshReceiver);
        }
        if (mPath != null) {
            for (int i = 0; i < mPath.size(); i++) {
                new File(mPath.get(i)).delete();
            }
        }
    }

    /**
     * Applied after initView and setView, which are the two places that set panel visibility, so
     * the copy flag always wins.
     */
    private void isCopyIn() {
        if (is_copy) {
            agreenWrapper.setVisibility(View.GONE);
            backoutWrapper.setVisibility(View.GONE);
        }
    }


    /**
     * Calls load() when a broadcast with BUKA_DETAIL_REFRESH arrives; it is registered only with
     * that action, and the check guards against any other action.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BUKA_DETAIL_REFRESH)) {
                load();
            }
        }
    }
}
