/*
 * Shows one attendance application, chosen by the action_id extra, and lets the viewer act on it.
 * initData starts load(), which posts to the clocking info endpoint, parses action_info into
 * mBuKaEntity, sorts its audit list by order and hands off to setView; setView fills the text by
 * action type and then decides which action bars to show from mMemberIdentity, the current user's
 * id, the pending auditors and the application state. onClick opens the approve/refuse screen, a
 * confirm-then-cancel dialog or the remind screen. The image grid is backed by mUploadBeans:
 * picked photos are compressed into the cache, uploaded one by one and listed in mPath so
 * onDestroy can delete them. A BUKA_DETAIL_REFRESH broadcast reloads the data, and sharing returns
 * through onActivityResult to build a JSON message.
 */
package cn.com.pelrovio.projectk.act.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import cn.com.pelrovio.projectk.act.clock.bean.AddressEntitiy;
import cn.com.pelrovio.projectk.act.clock.bean.BuKaEntity;
import cn.com.pelrovio.projectk.act.clock.bean.BuKaEntity.ActionAudit;
import cn.com.pelrovio.projectk.act.clock.bean.BuKaEntity.ExtraFile;
import cn.com.pelrovio.projectk.act.clock.bean.BuKaEntity.OutWorkCheckingRecord;
import cn.com.pelrovio.projectk.act.clock.bean.UploadBean;
import cn.com.pelrovio.projectk.act.clock.bean.UploadStatus;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.im.share.ShareUtils;
import cn.com.pelrovio.projectk.act.im.utils.ImUtils;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog;
import cn.com.pelrovio.projectk.act.schedule2.ConfirmDialog.OnCreateViewListener;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.imageselector2.MultiImageSelectorActivity;
import cn.com.pelrovio.projectk.service.ActivityManager;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.IMChattingHelper;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.pelrovio.projectk.util.MyGridView;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.SDCardUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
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
import java.util.Map.Entry;

import org.json.JSONException;
import org.json.JSONObject;

public class BukaDetailActivity extends FrameActivity
{
    /**
     * Intent action that RefreshReceiver listens for; sending a broadcast with it makes an open
     * detail screen call load() again.
     */
    public static final String BUKA_DETAIL_REFRESH = "buka_detail";

    @Bind(R.id.img_right1)
    ImageView mImgRight;

    /**
     * Bar holding the refuse and agree actions; setView shows it only when the current user's
     * member id is among the values of waiting_audit, and hides it once the application is
     * decided.
     */
    @Bind(R.id.agreen_wrappe)
    LinearLayout agreenWrapper;

    /**
     * Outer bar for the applicant's backout and remind actions; setView hides it when both inner
     * items end up GONE.
     */
    @Bind(R.id.backout_wrapper_out_out)
    LinearLayout backoutWrapper;
    /**
     * Divider shown and hidden together with mTxtBackout.
     */
    @Bind (R.id.backout_wrapper_out_line)
    View backout_wrapper_out_line;

    @Bind(R.id.refuse_wrapper_out)
    View txtRefuse;

    @Bind(R.id.refuse_agree_out)
    View txtAgree;

    /**
     * Remind item; setView makes it visible only while active is 0, and reads its visibility back
     * to decide whether backoutWrapper collapses.
     */
    @Bind(R.id.remind_wrapper_out)
    View txtRemind;


    @Bind(R.id.txt_type_title)
    TextView mTxtTypeTitle;

    @Bind(R.id.txt_content)
    TextView txtContent;

    /**
     * Backout item inside backoutWrapper; visible only when both is_pass and active are 0.
     */
    @Bind(R.id.backout_wrapper_out)
    View mTxtBackout;

    @Bind(R.id.txt_result)
    TextView mTxtResult;

    /**
     * Audit progress view; setView clears it and rebuilds it from the whole entity after load()
     * has sorted action_audit_list.
     */
    @Bind(R.id.statusview)
    ClockStatusView mStatusView;

    /**
     * Grid backed by mUploadImgAdapter; it shows the server's extra_file images, locally picked
     * uploads, or a single add tile when there are none.
     */
    @Bind(R.id.image_gridview)
    MyGridView mImageGridView;

    /**
     * 日期时间
     */
    @Bind(R.id.txt_datetime)
    TextView mTxtDateTime;

    /**
     * Filled with HTML by setCheckinData, which setView calls only for overtime (2) and
     * missed-punch (3) applications.
     */
    @Bind(R.id.txt_checkin_detail)
    TextView mTxtCheckinDetail;
    /**
     * Shown for type 5 only when there are no check-in records and audited_num equals the literal
     * "_-1".
     */
    @Bind(R.id.txt_no_legwork)
    TextView mTxtNoLegWork;
 
    /**
     * Loading indicator: initData shows it, and every outcome of load() hides it.
     */
    @Bind(R.id.progressbar_wrapper)
    View mProgressBarWrapper;

    /**
     * setView clears it and refills it with one row per field-work check-in, in ascending
     * checkin_time order.
     */
    @Bind(R.id.legwork_checkin_wrapper)
    LinearLayout mLegWorkCheckinWrapper;
    @Bind(R.id.divider_legwork)
    View mDividerLegwork;

    /**
     * 出差地点
     */
    @Bind(R.id.txt_out_address)
    TextView txt_out_address;

    /**
     * 外勤地址
     */
    @Bind(R.id.tv_address)
    TextView tv_address;

    /**
     * Error panel shown by every failure branch of the network callbacks, with the message written
     * to txt_nodata_msg.
     */
    @Bind(R.id.nodata_wrapper)
    LinearLayout nodata_wrapper;

    @Bind(R.id.txt_nodata_msg)
    TextView txt_nodata_msg;

    /**
     * Address row with its divider below; both become visible only for type 5 applications.
     */
    @Bind(R.id.llayout_address)
    LinearLayout llayout_address;
    @Bind(R.id.v_dive_line)
    View v_dive_line;

    /**
     * Read from the "time_type" extra, defaulting to 1.
     */
    private int mTimeType;





    /**
     * Created and registered once in initVariable (guarded by the null check) and unregistered in
     * onDestroy.
     */
    private RefreshReceiver mRefreshReceiver;

    /**
     * Created on the first showPopupWindow call and reused afterwards, so the titles and listener
     * passed the first time stay in effect.
     */
    private PopupWindow mPopupWindow;

    /**
     * Popup entries; position 0 is the only one handled and starts ShareUtils.share.
     */
    public static final String[] OPTIONS_MENU_TITLES = new String[] {
        "发送给同事"
    };


    /**
     * Sent to the server in load(); taken from the intent only when the "is_flow_auditor" extra is
     * present, otherwise it stays 0.
     */
    private int is_flow_auditor = 0;
    /**
     * Optional "share" extra; load() sends it only when it is non-null and non-empty.
     */
    private String share;




    /**
     * Single handler for the four action containers. Each branch reads mBuKaEntity, which is set
     * only after load() has succeeded.
     */
    @OnClick(
            { R.id.backout_wrapper, R.id.refuse_wrapper, R.id.agree_wrapper, R.id.remind_wrapper })
    public void onClick(View view)
    {
        switch (view.getId())
        {
            // Builds the backout confirmation; only btn_confirm is handled, so a click on any
            // other view in the dialog does nothing in this listener.
            case R.id.backout_wrapper:
                // 撤销
                mConfirmDialogBackout = ConfirmDialog.newInstance(R.layout.dialog_backout_layout,
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v)
                            {
                                switch (v.getId())
                                {
                                    case R.id.btn_confirm:
                                        // The dialog is closed before cancel() opens its own
                                        // progress dialog.
                                        mConfirmDialogBackout.dismiss();
                                        cancel();
                                        break;
                                }
                            }
                        }, new OnCreateViewListener() {

                            @Override
                            public void onCreateViewFinish(View contentView)
                            {
                                TextView textView = (TextView) contentView
                                        .findViewById(R.id.txt_primary);
                                // The prompt follows action_type_id; type 6, any other value or a
                                // null id gets the generic wording, because "x".equals(null) is
                                // false.
                                if ("1".equals(mBuKaEntity.action_type_id))
                                {
                                    textView.setText("是否撤销该请假申请?");
                                } else if ("2".equals(mBuKaEntity.action_type_id))
                                {
                                    textView.setText("是否撤销该加班申请?");
                                } else if ("3".equals(mBuKaEntity.action_type_id))
                                {
                                    textView.setText("是否撤销该补卡申请?");
                                } else if ("4".equals(mBuKaEntity.action_type_id))
                                {
                                    textView.setText("是否撤销该出差申请?");

                                } else if ("5".equals(mBuKaEntity.action_type_id))
                                {
                                    textView.setText("是否撤销该外勤申请?");

                                } else
                                {
                                    textView.setText("是否撤销该申请?");
                                }
                            }
                        });
                mConfirmDialogBackout.show(getSupportFragmentManager(), "backout");

                break;
            case R.id.refuse_wrapper:

                // The refuse and agree branches differ only in deal_result; the approval itself is
                // done on the next screen, using the action id and the current audit step id.
                Intent i = new Intent(BukaDetailActivity.this, ClockApproveRefuseActivity.class);
                i.putExtra("action_id", mActionId);
                i.putExtra("action_audit_id", mBuKaEntity.action_audit_id);
                i.putExtra("deal_result", 2);// 客户端传过来的：1为同意，2为拒绝
                startActivity(i);
                break;
            case R.id.agree_wrapper:
                Intent j = new Intent(BukaDetailActivity.this, ClockApproveRefuseActivity.class);
                j.putExtra("action_id", mActionId);
                j.putExtra("action_audit_id", mBuKaEntity.action_audit_id);
                j.putExtra("deal_result", 1);// 客户端传过来的：1为同意，2为拒绝
                startActivity(j);
                break;
            case R.id.remind_wrapper:
                // The values of waiting_audit are the pending auditors' member ids (setView
                // matches the current user against them). For example, {"a":"12","b":"15"} gives
                // member_ids [12, 15], in the map's iteration order.
                if (mBuKaEntity.waiting_audit != null)
                {
                    Iterator<Entry<String, String>> its = mBuKaEntity.waiting_audit.entrySet()
                            .iterator();
                    ArrayList<String> memberIds = new ArrayList<String>();
                    while (its.hasNext())
                    {
                        Entry<String, String> entry = its.next();
                        memberIds.add(entry.getValue());
                    }
                    // If nobody is waiting, the tap does nothing.
                    if (memberIds.size() != 0)
                    {
                        Intent intent = new Intent(BukaDetailActivity.this,
                                SendRemindActivity.class);
                        intent.putExtra("action_id", mActionId);
                        intent.putStringArrayListExtra("member_ids", memberIds);
                        startActivity(intent);
                    }
                }
                break;
        }
    }


    /**
     * 共享该条记录
     */
    private ConfirmDialog mShareDialog;

    private static final int REQUEST_IMAGE = 1;

    /**
     * Backing list for mUploadImgAdapter. setView fills it with server images (no local path);
     * onActivityResult adds compressed local files that are then uploaded.
     */
    private List<UploadBean> mUploadBeans = new ArrayList<UploadBean>();

    /**
     * Every compressed file passed to uploadImages, whatever the upload's outcome; onDestroy
     * deletes each one.
     */
    private List<String> mPath = new ArrayList<String>();




    /**
     * From the "action_id" extra, 0 if absent; sent as action_id by load, delImage, cancel and
     * agree.
     */
    private int mActionId;
    private boolean mIsWaitting;
    /**
     * From the "member_identity" extra, default 1. initView treats 1 as the applicant and any
     * other value as an auditor, and setView has its own branches for 2 and 9.
     */
    private int mMemberIdentity;

    /**
     * Null until load() succeeds; each reload replaces it with a freshly parsed object.
     */
    private BuKaEntity mBuKaEntity;






    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case REQUEST_IMAGE:
                    ArrayList<String> select_result = data
                            .getStringArrayListExtra("select_result");
                    // A null or empty selection leaves the list and the adapter untouched.
                    if (select_result != null && select_result.size() != 0)
                    {
                        for (int i = 0; i < select_result.size(); i++)
                        {
                            // Each pick is compressed into the image loader's cache directory as
                            // "<cache>/<current millis>.jpg", and that copy is what gets uploaded
                            // and later deleted.
                            String parentPath = StorageUtils.getCacheDirectory(this)
                                    .getAbsolutePath();
                            String path = parentPath + File.separator
                                    + System.currentTimeMillis() + ".jpg";
                            Log.i("zj", "path=" + path);
                            String file = select_result.get(i);
                            ImUtils.compressImage(file, path); // 压缩图片
                            UploadBean uploadBean = new UploadBean(path);
                            // The bean is added before its upload starts so the grid can show its
                            // progress as callbacks arrive.
                            mUploadBeans.add(uploadBean);
                            uploadImages(uploadBean);
                        }
                        // One refresh after the loop; upload callbacks refresh again as progress
                        // changes.
                        mUploadImgAdapter.notifyDataSetChanged();
                    }
                    break;
                case ShareUtils.REQUEST_SHARE:
                    // 分享同事
                    String toId = data.getStringExtra("to_id");
                    // A null or empty recipient means the share picker returned nobody, so no
                    // dialog is shown.
                    if (toId != null && !toId.equals(""))
                    {
                        mShareDialog = ConfirmDialog.newInstance(R.layout.dialog_schedule_edit,
                                new OnClickListener() {

                                    @Override
                                    public void onClick(View v)
                                    {
                                        // Runs for every click in the dialog, before the switch,
                                        // so the keyboard closes even when a button other than
                                        // confirm was pressed.
                                        closeKeyboard();
                                        switch (v.getId())
                                        {
                                            case R.id.btn_confirm:
                                                try
                                                {
                                                    mShareDialog.dismiss();
                                                    // The content view is still read after dismiss(), so
                                                    // the typed note goes out with the message.
                                                    EditText editText = (EditText) mShareDialog
                                                            .getContentView().findViewById(
                                                                    R.id.edit_content);
                                                    // Message shape: {"app_id": the CLOCK app id,
                                                    // "type_id": 1, "message": {action_id, member_id,
                                                    // member_name, action type and child type ids and
                                                    // names, start and end times}}.
                                                    JSONObject msgObj = new JSONObject();
                                                    msgObj.put("app_id", AppId.CLOCK.getId());
                                                    msgObj.put("type_id", 1);
                                                    Member_id_info member = IMDbHelper
                                                            .loadMemberById(mBuKaEntity.member_id);
                                                    JSONObject data = new JSONObject();
                                                    data.put("action_id", mBuKaEntity.action_id);
                                                    // If the applicant is not in the local member table,
                                                    // the entity's member_id is used and the name is
                                                    // sent as "".
                                                    data.put("member_id", null != member ? member.member_id : mBuKaEntity.member_id);
                                                    data.put("member_name", null != member ? member.member_name : "");
                                                    // Stays null for type 6 or an unknown type;
                                                    // org.json's put with a null value removes the key,
                                                    // so action_type_name is then left out of the
                                                    // message.
                                                    String typeName = null;
                                                    if (mBuKaEntity.action_type_id.equals("1"))
                                                    {
                                                        typeName = "请假";
                                                    } else if (mBuKaEntity.action_type_id
                                                            .equals("2"))
                                                    {
                                                        typeName = "加班";
                                                    } else if (mBuKaEntity.action_type_id
                                                            .equals("3"))
                                                    {
                                                        typeName = "补卡";
                                                    } else if (mBuKaEntity.action_type_id
                                                            .equals("4"))
                                                    {
                                                        typeName = "出差";
                                                    } else if (mBuKaEntity.action_type_id
                                                            .equals("5"))
                                                    {
                                                        typeName = "外勤";
                                                        v_dive_line.setVisibility(View.VISIBLE);
                                                        llayout_address.setVisibility(View.VISIBLE);
                                                    }
                                                    data.put("action_type_name", typeName);
                                                    data.put("action_type_id",
                                                            mBuKaEntity.action_type_id);
                                                    data.put("action_child_type_id",
                                                            mBuKaEntity.action_child_type_id);
                                                    data.put("action_child_type_name",
                                                            mBuKaEntity.action_child_type_name);
                                                    data.put("action_start_time",
                                                            mBuKaEntity.action_start_time);
                                                    data.put("action_end_time",
                                                            mBuKaEntity.action_end_time);
                                                    msgObj.put("message", data);
                                                    String msg = msgObj.toString();

                                                    // Sends the JSON together with a summary line built
                                                    // from the current user's name and the note typed in
                                                    // the dialog.
                                                    ShareUtils.sendShareContent(toId, msg,
                                                            GlobalVar.UserInfo.member_name
                                                                    + "分享了一个考勤", editText
                                                                    .getText().toString());
                                                    // The toast appears as soon as sendShareContent
                                                    // returns; no delivery result is awaited here.
                                                    Toast.makeText(BukaDetailActivity.this, "分享成功",
                                                            Toast.LENGTH_SHORT).show();
                                                } catch (JSONException e)
                                                {
                                                    e.printStackTrace();
                                                } catch (DbException e)
                                                {
                                                    e.printStackTrace();
                                                }
                                                break;
                                        }
                                    }

                                    private void closeKeyboard()
                                    {
                                        EditText mEditText = (EditText) mShareDialog
                                                .getContentView().findViewById(R.id.edit_content);
                                        InputMethodUtils.closeInputMethod(BukaDetailActivity.this,
                                                mEditText);
                                    }
                                }, new OnCreateViewListener() {

                                    @Override
                                    public void onCreateViewFinish(View contentView)
                                    {
                                        // Prepares the share preview: the header reads
                                        // "<name>的<type> 申请", or "<type> 申请" when the member is
                                        // not found.
                                        TextView txtDate = (TextView) contentView
                                                .findViewById(R.id.txt_date);
                                        TextView txtTitle = (TextView) contentView
                                                .findViewById(R.id.txt_primary);
                                        TextView txtContent = (TextView) contentView
                                                .findViewById(R.id.txt_content);
                                        txtTitle.setVisibility(View.GONE);
                                        String typeName = null;
                                        if (mBuKaEntity.action_type_id.equals("1"))
                                        {
                                            typeName = "请假";
                                        } else if (mBuKaEntity.action_type_id.equals("2"))
                                        {
                                            typeName = "加班";
                                        } else if (mBuKaEntity.action_type_id.equals("3"))
                                        {
                                            typeName = "补卡";
                                        } else if (mBuKaEntity.action_type_id.equals("4"))
                                        {
                                            typeName = "出差";
                                        } else if (mBuKaEntity.action_type_id.equals("5"))
                                        {
                                            typeName = "外勤";
                                        }
                                        try
                                        {
                                            Member_id_info member1 = IMDbHelper
                                                    .loadMemberById(mBuKaEntity.member_id);
                                            txtDate.setText((member1 == null ? "" : member1.member_name + "的")
                                                    + typeName + " 申请");
                                        } catch (DbException e)
                                        {
                                            e.printStackTrace();
                                        }
                                        Time startTime = new Time();
                                        Time endTime = new Time();
                                        // Times are epoch seconds, multiplied by 1000L into
                                        // milliseconds for Time. Type 3 shows only the month-day
                                        // and the punch name; the other types show "MM-dd
                                        // HH:mm~HH:mm", where the end part is a time of day only.
                                        if (mBuKaEntity.action_type_id.equals("3"))
                                        {
                                            // 补卡
                                            startTime.set(mBuKaEntity.action_start_time * 1000L);
                                            txtContent.append(startTime.format("%m-%d "));
                                            txtContent.append(mBuKaEntity.action_child_type_name);
                                        } else
                                        {
                                            startTime.set(mBuKaEntity.action_start_time * 1000L);
                                            endTime.set(mBuKaEntity.action_end_time * 1000L);
                                            txtContent.append(startTime.format("%m-%d %H:%M"));
                                            txtContent.append("~");
                                            txtContent.append(endTime.format("%H:%M"));
                                        }
                                    }
                                });
                        mShareDialog.show(getSupportFragmentManager(), "send_colleague");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 上传图片
     *
     * @param uploadBean
     */
    void uploadImages(final UploadBean uploadBean)
    {
        final String path = uploadBean.path;
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("action_id", String.valueOf(mBuKaEntity.action_id));

        params.put("file", new File(path));
        // Marked WAITING before the request is queued, so a delete tapped before onStart removes
        // the bean locally without asking the server.
        uploadBean.uploadStatus = UploadStatus.WAITING;

        final HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_FILE_UPLOAD_DO;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(BukaDetailActivity.this, httpHelperBean,
                new RequestCallBack<String>() {


                    public void onStart()
                    {
                        super.onStart();
                        uploadBean.uploadStatus = UploadStatus.UPLOADING;

                    }

                    public void onLoading(long total, long current, boolean isUploading)
                    {
                        super.onLoading(total, current, isUploading);
                        // Progress is the byte fraction times 100; for example 512 of 2048 bytes
                        // gives 25.0. The division is done in double, so a total of 0 yields NaN
                        // or Infinity instead of an exception.
                        double percent = current * 1.0 / total;
                        uploadBean.progress = percent * 100;
                        mUploadImgAdapter.notifyDataSetChanged();
                    }


                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo)
                    {
                        String response = responseInfo.result;

                        try
                        {

                            Log.i("zj", "UploadCallback " + path + " ,onResponse=" + response);

                            // An errorCode of -1 skips all handling, so the bean keeps its
                            // UPLOADING status. Any other non-zero code shows the error panel, and
                            // 0 means success.
                            if (-1 != httpHelperBean.errorCode)
                            {
                                if (0 != httpHelperBean.errorCode)
                                {
                                    mProgressBarWrapper.setVisibility(View.GONE);
                                    nodata_wrapper.setVisibility(View.VISIBLE);
                                    txt_nodata_msg
                                            .setText(ShowServiceMessage.returnErroStr(
                                                    BukaDetailActivity.this,
                                                    httpHelperBean.errorCode + ""));
                                    mTxtTitle.setText("外勤申请");

                                    mImgRight2.setVisibility(View.GONE);
                                    mImgRight1.setVisibility(View.GONE);
                                    return;
                                }

                                uploadBean.progress = 100;
                                if (uploadBean.progress == 100)
                                {
                                    // 上传成功
                                    uploadBean.uploadStatus = UploadStatus.SUCCESS;
                                    // return_info carries file_url and file_id; file_id is what
                                    // delImage later sends to remove the file on the server.
                                    JSONObject return_info = new JSONObject(
                                            httpHelperBean.jsonObjectDate)
                                            .getJSONObject("return_info");
                                    uploadBean.return_info = return_info;
                                    // A URL not starting with "http" is treated as relative, so
                                    // "/up/a.jpg" becomes HttpAddress.GL_ADDRESS + "/up/a.jpg";
                                    // https URLs also match the prefix and are kept as they are.
                                    String file_url = uploadBean.return_info.getString("file_url");
                                    // 图片相对地址
                                    if (!file_url.startsWith("http"))
                                        file_url = HttpAddress.GL_ADDRESS + file_url;
                                    uploadBean.file_url = file_url;
                                    uploadBean.file_id = uploadBean.return_info.getString("file_id");
                                } else
                                {
                                    uploadBean.uploadStatus = UploadStatus.FAILURE;
                                }

                                mUploadImgAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            Toast.makeText(BukaDetailActivity.this, R.string.toast_service_error,
                                    Toast.LENGTH_SHORT).show();
                        } catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpException exception, String errorMsg)
                    {
                        // The failure path shows a toast only and does not change the bean's
                        // status or progress.
                        Log.i("zj", "UploadCallback " + path + " ,onError=" + exception.getMessage());
                        Toast.makeText(BukaDetailActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }


                });
        // Recorded as soon as the request is queued, whatever its outcome, so onDestroy deletes
        // every compressed copy.
        mPath.add(path);
    }

    /**
     * Kept as a field so the confirm listener can dismiss the dialog it belongs to.
     */
    private ConfirmDialog mConfirmDialogBackout;

    private ConfirmDialog mConfirmDialogAgree;

    /**
     * 申请类型 {1: 请假, 2: 加班, 3: 补卡, 4: 出差, 5: 外勤, 6: 外勤打卡}
     */
    void setView()
    {
        // Starts hidden; the type 5 branch and the role checks below may show it again, and the
        // later checks take precedence.
        mImgRight1.setVisibility(View.GONE);
        try
        {
            Log.i("wz", "----cao-q-------" + mBuKaEntity.member_id);
            // The title is assembled in three appends: "<name>的", then a bracketed type tag, then
            // "申请"; for example type 1 gives "<name>的[请假-<child>]申请". An unknown member leaves the
            // prefix empty.
            Member_id_info member = IMDbHelper.loadMemberById(mBuKaEntity.member_id);

            if (member == null)
            {
                mTxtTypeTitle.setText("");
            } else
            {
                mTxtTypeTitle.setText(member.getMember_name() + "的");
            }

            // 说明
            txtContent.setText(mBuKaEntity.content);
            Log.i("wz", "----cao-ca-------");
            // Server images become beans with a file_url but no path, which the adapter draws as
            // already uploaded with no delete button. The list is cleared only in this branch, so
            // a reload with no extra_file keeps the previous images.
            if (mBuKaEntity.extra_file != null && mBuKaEntity.extra_file.size() != 0)
            {
                mImageGridView.setVisibility(View.VISIBLE);
                Iterator<Entry<String, ExtraFile>> its = mBuKaEntity.extra_file.entrySet()
                        .iterator();

                mUploadBeans.clear();
                while (its.hasNext())
                {
                    Entry<String, ExtraFile> next = its.next();
                    ExtraFile extraFileValue = next.getValue();
                    String file_url = extraFileValue.file_url;
                    // A relative URL is prefixed with GL_ADDRESS; a null URL is kept as null and
                    // the gallery ignores taps on it.
                    if (file_url != null && !file_url.startsWith("http"))
                        file_url = HttpAddress.GL_ADDRESS + file_url;
                    UploadBean uploadBean = new UploadBean();
                    uploadBean.file_url = file_url;
                    mUploadBeans.add(uploadBean);
                }
                mUploadImgAdapter.notifyDataSetChanged();
            }

            if ("1".equals(mBuKaEntity.action_type_id))
            {
                // 请假
                mTxtTypeTitle.append("[请假-" + mBuKaEntity.action_child_type_name + "]");
                mTxtTitle.setText("请假申请");
                mTxtDateTime.setText(mBuKaEntity.action_start_date);
                mTxtDateTime.append("至");
                mTxtDateTime.append(mBuKaEntity.action_end_date);
                mTxtDateTime.append(" 共" + mBuKaEntity.action_run_time + "小时");
            } else if ("2".equals(mBuKaEntity.action_type_id))
            {
                // 加班
                mTxtTypeTitle.append("[加班-" + mBuKaEntity.action_child_type_name + "]");
                mTxtTitle.setText("加班申请");
                mTxtDateTime.setText(mBuKaEntity.action_start_date);
                mTxtDateTime.append("至");
                mTxtDateTime.append(mBuKaEntity.action_end_date);
                mTxtDateTime.append("  共" + mBuKaEntity.action_run_time + "小时");
                // Overtime and missed-punch applications also show that day's clock-in and
                // clock-out details.
                setCheckinData();
            } else if ("3".equals(mBuKaEntity.action_type_id))
            {
                // 补卡
                mTxtTypeTitle.append("[补卡]");
                mTxtTitle.setText("补卡申请");
                Time bkTime = new Time();
                // The cast comes before the multiplication, so seconds become milliseconds in long
                // arithmetic; the date is followed by "[<child>卡]".
                bkTime.set((long) mBuKaEntity.action_start_time * 1000);
                mTxtDateTime.setText(bkTime.format("%Y-%m-%d"));
                mTxtDateTime.append(" [");
                mTxtDateTime.append(mBuKaEntity.action_child_type_name);
                mTxtDateTime.append("卡");
                mTxtDateTime.append("]");

                setCheckinData();
            } else if ("4".equals(mBuKaEntity.action_type_id))
            {
                // 出差
                mTxtTypeTitle.append("[出差]");
                mTxtTitle.setText("出差申请");
                mTxtDateTime.setText(mBuKaEntity.action_start_date);
                mTxtDateTime.append("至");
                mTxtDateTime.append(mBuKaEntity.action_end_date);
                mTxtDateTime.append("  共" + mBuKaEntity.action_run_time + "小时");

                txt_out_address.setVisibility(View.VISIBLE);
                // For business trips action_child_type_intro is shown as plain text, while type 5
                // parses the same field as JSON.
                txt_out_address.setText("出差地点: " + mBuKaEntity.action_child_type_intro);

            } else if ("5".equals(mBuKaEntity.action_type_id))
            {
                // 外勤
                Log.i("wz", "----1--------");
                long startTimeLong = mBuKaEntity.action_start_time;
                Log.i("wz", "--startTimeLong---" + startTimeLong);
                long endTimeLong = mBuKaEntity.action_end_time;
                Log.i("wz", "---endTimeLong--" + endTimeLong);
                long nowLong = System.currentTimeMillis() / 1000;
                Log.i("wz", "----nowLong-" + nowLong);
                // Both bounds are strict, in seconds; with start 1000 and end 2000, a now of 1500
                // shows the check-in icon, while 1000 or 2000 shows the more icon.
                if (nowLong > startTimeLong && nowLong < endTimeLong)
                {
                    mImgRight1.setImageResource(R.drawable.icon_checkin);
                } else
                {
                    mImgRight1.setImageResource(R.drawable.icon_more_white);
                }
                // Only identity 1 keeps the icon at this point; the role checks below can still
                // make it visible.
                if (mMemberIdentity != 1)
                {
                    mImgRight1.setVisibility(View.GONE);
                }
                mTxtTypeTitle.append("[外勤]");
                mTxtTitle.setText("外勤申请");
                v_dive_line.setVisibility(View.VISIBLE);
                llayout_address.setVisibility(View.VISIBLE);
                mTxtDateTime.setText(mBuKaEntity.action_start_date);
                mTxtDateTime.append("至");
                mTxtDateTime.append(mBuKaEntity.action_end_date);

                // The intro is JSON parsed by fastjson into AddressEntitiy, and only its address
                // is shown; an empty intro leaves tv_address unchanged.
                if (!TextUtils.isEmpty(mBuKaEntity.action_child_type_intro))
                {
                    AddressEntitiy addressEntitiy = JSON.parseObject(
                            mBuKaEntity.action_child_type_intro, AddressEntitiy.class);
                    if (addressEntitiy != null)
                    {
                        tv_address.setText(addressEntitiy.address);
                    }
                }
                if (mBuKaEntity.outwork_checkin_list == null
                        || mBuKaEntity.outwork_checkin_list.size() == 0)
                {
                    if (mBuKaEntity.audited_num.equals("_-1"))
                    {
                        mTxtNoLegWork.setVisibility(View.VISIBLE);
                        mDividerLegwork.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    mLegWorkCheckinWrapper.setVisibility(View.VISIBLE);
                    mDividerLegwork.setVisibility(View.VISIBLE);
                    // Map entries are copied into a list so they can be sorted by checkin_time,
                    // earliest first.
                    List<Entry<String, OutWorkCheckingRecord>> list = new ArrayList<Entry<String, OutWorkCheckingRecord>>(
                            mBuKaEntity.outwork_checkin_list.entrySet());
                    Collections.sort(list, new Comparator<Entry<String, OutWorkCheckingRecord>>() {
                        // 升序排序

                        @Override
                        public int compare(Entry<String, OutWorkCheckingRecord> o1,
                                Entry<String, OutWorkCheckingRecord> o2)
                        {
                            long value = o1.getValue().checkin_time - o2.getValue().checkin_time;
                            return (int) value;
                        }
                    });
                    Log.i("wz", "----2--------" + list.size());

                    // The rows are rebuilt from scratch, so a reload after a refresh broadcast
                    // does not duplicate them.
                    mLegWorkCheckinWrapper.removeAllViews();
                    for (int i = 0; i < list.size(); i++)
                    {
                        Entry<String, OutWorkCheckingRecord> next = list.get(i);
                        // Inflated with attachToRoot false so the wrapper's layout params apply;
                        // addView then attaches the row explicitly.
                        View child = LayoutInflater.from(this).inflate(R.layout.buka_detail_legwork_layout, mLegWorkCheckinWrapper, false);
                        TextView txtTime = (TextView) child.findViewById(R.id.txt_time);
                        TextView txtAddress = (TextView) child.findViewById(R.id.txt_address);
                        txtTime.setText(next.getValue().checkin_time_format);
                        txtAddress.setText(next.getValue().address);
                        mLegWorkCheckinWrapper.addView(child);
                    }

                }
            } else if ("6".equals(mBuKaEntity.action_type_id))
            {
                // 外勤打卡
                mTxtTypeTitle.append("[外勤打卡]");
                mTxtTitle.setText("外勤打卡申请");
                mTxtDateTime.setText(mBuKaEntity.action_start_date);
                mTxtDateTime.append("至");
                mTxtDateTime.append(mBuKaEntity.action_end_date);
                mTxtDateTime.append("  共" + mBuKaEntity.action_run_time + "小时");
            }


            // Appended for every type, so an unknown type still ends with "<name>的申请".
            mTxtTypeTitle.append("申请");
            Log.i("wz", "----3--------");

            mTxtResult.setVisibility(View.VISIBLE);
            // active 0, 1 or 2 selects the label and colour (pending, agreed, refused); any other
            // value leaves the badge visible with its layout text.
            switch (mBuKaEntity.active)
            {
                case 0:
                    // 审核中
                    mTxtResult.setText("审核中");
                    mTxtResult.setBackgroundResource(R.drawable.yellow_corner_bg);
                    break;
                case 1:
                    // 已同意
                    mTxtResult.setText("已同意");
                    mTxtResult.setBackgroundResource(R.drawable.green_corner_bg);
                    break;
                case 2:
                    // 已拒绝
                    mTxtResult.setText("已拒绝");
                    mTxtResult.setBackgroundResource(R.drawable.red_corner_bg);
                    break;
            }

            // Identity 2 is a pure auditor: the agree/refuse bar appears only while the user is a
            // pending auditor, and the backout bar is always hidden.
            if (mMemberIdentity == 2)
            {
                if (mBuKaEntity.waiting_audit != null
                        && mBuKaEntity.waiting_audit.containsValue(GlobalVar.UserInfo.member_id))
                {
                    agreenWrapper.setVisibility(View.VISIBLE);
                    mImgRight1.setVisibility(View.VISIBLE);
                } else
                {
                    agreenWrapper.setVisibility(View.GONE);
                }
                backoutWrapper.setVisibility(View.GONE);

            } else if (mMemberIdentity == 9)
            {
                agreenWrapper.setVisibility(View.GONE);
                backoutWrapper.setVisibility(View.GONE);
                if (mBuKaEntity.waiting_audit != null
                        && mBuKaEntity.waiting_audit.containsValue(GlobalVar.UserInfo.member_id))
                {
                    agreenWrapper.setVisibility(View.VISIBLE);
                    mImgRight1.setVisibility(View.VISIBLE);
                } else if (GlobalVar.UserInfo.member_id.equals(mBuKaEntity.member_id))
                {
                    agreenWrapper.setVisibility(View.GONE);
                    backoutWrapper.setVisibility(View.VISIBLE);

                    mImgRight1.setVisibility(View.VISIBLE);

                    // Backout requires both is_pass and active to be 0.
                    if ((mBuKaEntity.is_pass) == 0 && (mBuKaEntity.active) == 0)
                    {
                        mTxtBackout.setVisibility(View.VISIBLE);
                        backout_wrapper_out_line.setVisibility(View.VISIBLE);
                    } else
                    {
                        mTxtBackout.setVisibility(View.GONE);
                        backout_wrapper_out_line.setVisibility(View.GONE);
                    }

                    // Remind is only ever made visible here, never hidden, so otherwise it keeps
                    // the visibility it already had.
                    if ((mBuKaEntity.active) == 0)
                    {
                        txtRemind.setVisibility(View.VISIBLE);
                    }

                    // With both inner items gone, the outer bar collapses as well, so no empty
                    // strip is left.
                    if ((txtRemind.getVisibility() == View.GONE)
                            && (mTxtBackout.getVisibility() == View.GONE))
                    {
                        backoutWrapper.setVisibility(View.GONE);

                    }
                }
            } else
            {
                if (GlobalVar.UserInfo.member_id.equals(mBuKaEntity.member_id))
                {
                    agreenWrapper.setVisibility(View.GONE);
                    backoutWrapper.setVisibility(View.VISIBLE);

                    mImgRight1.setVisibility(View.VISIBLE);

                    if ((mBuKaEntity.is_pass) == 0 && (mBuKaEntity.active) == 0)
                    {
                        mTxtBackout.setVisibility(View.VISIBLE);
                        backout_wrapper_out_line.setVisibility(View.VISIBLE);
                    } else
                    {
                        mTxtBackout.setVisibility(View.GONE);
                        backout_wrapper_out_line.setVisibility(View.GONE);
                    }

                    if ((mBuKaEntity.active) == 0)
                    {
                        txtRemind.setVisibility(View.VISIBLE);
                    }

                    if ((txtRemind.getVisibility() == View.GONE)
                            && (mTxtBackout.getVisibility() == View.GONE))
                    {
                        backoutWrapper.setVisibility(View.GONE);

                    }

                }

            }

            // A decided application (agreed or refused) hides both bars whatever the viewer's
            // role.
            if ((mBuKaEntity.active) == 1 || (mBuKaEntity.active) == 2)
            {
                agreenWrapper.setVisibility(View.GONE);
                backoutWrapper.setVisibility(View.GONE);
            }

            if (mBuKaEntity.action_audit_list != null)
            {
                mStatusView.removeAllViews();
                // The audit list was re-sorted by order in load(), so the status view receives the
                // steps in that order.
                mStatusView.addItem2(mBuKaEntity);
            }
            Log.i("wz", "----5--------");

        } catch (DbException e)
        {
            e.printStackTrace();
        }

        // Runs last and outside the try, so a copied-in viewer never sees the action bars, even
        // after a database error.
        isCopyIn();
    }

    /**
     * 设置上下班打卡相关信息
     */
    private void setCheckinData()
    {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<font color='#a9acb1'>");
        stringBuilder.append("上班");

        if ((mBuKaEntity.checking_record != null) && (mBuKaEntity.checking_record.rest_day == 0))
        {
            // A start source of 0 means no clock-in was recorded, so only the label and colon are
            // written.
            if (0 == mBuKaEntity.checking_record.checking_time_start_source)
            {
                // 从未打上班卡
                stringBuilder.append(":&nbsp;");
                stringBuilder.append("</font>");

            } else
            {
                stringBuilder.append(":&nbsp;");
                Time time1 = new Time();
                // checking_date plus the source offset gives epoch seconds; for example 86400 +
                // 32400 = 118800 s, which is formatted as a local HH:MM:SS.
                time1.set((long) (mBuKaEntity.checking_record.checking_date + mBuKaEntity.checking_record.checking_time_start_source) * 1000);
                stringBuilder.append(time1.format("%H:%M:%S"));
                stringBuilder.append("&nbsp;");
                stringBuilder.append("</font>");
            }

            // -1, 1 and 2 add a tag after the closing font tag, so it keeps the default text
            // colour; any other value adds no tag.
            int unusual_type_id = mBuKaEntity.checking_record.unusual_type_id_start;
            if (unusual_type_id == -1)
            {
                stringBuilder.append("[未打卡]");
            } else if (unusual_type_id == 1)
            {
                stringBuilder.append("[迟到]");
            } else if (unusual_type_id == 2)
            {
                stringBuilder.append("[早退]");
            }

            stringBuilder.append("&nbsp;&nbsp;&nbsp;&nbsp;");
            // ​===========下班==================

            stringBuilder.append("<font color='#a9acb1'>");
            stringBuilder.append("下班");


            // Same rule for clock-out: a source of 0 writes only the label.
            if (mBuKaEntity.checking_record.checking_time_end_source == 0)
            {
                stringBuilder.append(":&nbsp;");
                stringBuilder.append("</font>");
            } else
            {
                stringBuilder.append(":&nbsp;");
                Time tmpTime1 = new Time();
                tmpTime1.set((long) (mBuKaEntity.checking_record.checking_date + mBuKaEntity.checking_record.checking_time_end_source) * 1000);

                stringBuilder.append(tmpTime1.format("%H:%M:%S"));
                stringBuilder.append("</font>");
            }

            int unusual_type_id2 = mBuKaEntity.checking_record.unusual_type_id_end;
            if (unusual_type_id2 == -1)
            {
                stringBuilder.append("[未打卡]");
            } else if (unusual_type_id2 == 1)
            {
                stringBuilder.append("[迟到]");
            } else if (unusual_type_id2 == 2)
            {
                stringBuilder.append("[早退]");
            }

            mTxtCheckinDetail.setVisibility(View.VISIBLE);

            // Html.fromHtml turns the font tags and &nbsp; entities into styled text.
            mTxtCheckinDetail.setText(Html.fromHtml(stringBuilder.toString()));
        }
    }

    @Override
    protected void initListener()
    {
        mImageGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Type 1 is the add tile, which exists only while mUploadBeans is empty, so
                // max_select_count here is always 9 - 0 = 9.
                int type = mUploadImgAdapter.getItemViewType(position);
                if (type == 1)
                {
                    // Without external storage the picker is not opened and a toast explains why.
                    if (SDCardUtils.isExistExternalStore()) {
                        Intent intent = new Intent(BukaDetailActivity.this, MultiImageSelectorActivity.class);
                        intent.putExtra("show_camera", true);
                        intent.putExtra("max_select_count", 9 - mUploadBeans.size());
                        intent.putExtra("select_count_mode", 1);
                        startActivityForResult(intent, REQUEST_IMAGE);
                        overridePendingTransition(R.anim.translate_from_bottom_in, R.anim.alpha_out);
                    } else {
                        Toast.makeText(BukaDetailActivity.this, "没有检测到sd卡, 不能发送图片", Toast.LENGTH_SHORT).show();
                    }
                } else
                {
                    UploadBean uploadBean = mUploadBeans.get(position);
                    // A local bean has no file_url until its upload succeeds, so tapping it does
                    // nothing; uploaded and server images open in the gallery.
                    if (uploadBean.file_url != null && uploadBean.file_url.length() != 0)
                    {
                        Intent intent = new Intent(BukaDetailActivity.this, GalleryActivity.class);
                        ArrayList<String> img_list = new ArrayList<String>();
                        img_list.add(uploadBean.file_url);
                        intent.putExtra("img_list", img_list);
                        startActivity(intent);
                    }
                }
            }
        });
    }


    /**
     * Shows either the images in mUploadBeans or one add tile when the list is empty; there is no
     * add tile once any image exists.
     */
    private BaseAdapter mUploadImgAdapter = new BaseAdapter() {

        @Override
        public int getCount()
        {
            // Count is at least 1: an empty list still yields one row, the add tile.
            int count = 1;
            if (mUploadBeans != null && mUploadBeans.size() != 0)
            {
                // has image
                count = mUploadBeans.size();
            }
            return count;
        }

        @Override
        public UploadBean getItem(int position)
        {
            // Only getView's type 0 branch calls this, so the add tile at position 0 of an empty
            // list never indexes the list.
            return mUploadBeans.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public int getViewTypeCount()
        {
            // Both types inflate the same layout, so a recycled convertView of either type can be
            // reused.
            return 2;
        }

        @Override
        public int getItemViewType(int position)
        {
            int type = 0;
            // The type follows the list, not the position: every row is 0 when there are images,
            // and the single row is 1 when there are none.
            if (mUploadBeans == null || mUploadBeans.size() == 0)
            {
                type = 1;
            }
            return type;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View view;

            int itemViewType = getItemViewType(position);

            if (convertView == null)
            {
                view = LayoutInflater.from(BukaDetailActivity.this).inflate(
                        R.layout.clock_apply_upload_, parent, false);
            } else
            {
                view = convertView;
            }

            SquareProgressBar imageView = (SquareProgressBar) ViewHolderUtils.get(view, R.id.img);
            ImageView imgDel = (ImageView) ViewHolderUtils.get(view, R.id.img_del);

            switch (itemViewType)
            {
                case 0:
                    final UploadBean uploadBean = getItem(position);
                    final String path = uploadBean.path;
                    // An empty path marks a server image: no delete button, and the progress
                    // overlay is hidden at 100.
                    if (TextUtils.isEmpty(path))
                    {
                        // 已经上传的
                        imgDel.setVisibility(View.GONE);
                        loadUrlImage(imageView.getImageView(), uploadBean.file_url);
                        imageView.setProgress(100);
                        imageView.showProgress(false);
                        PercentStyle percentStyle = new PercentStyle(Paint.Align.CENTER,
                                DisplayUtil.dip2px(BukaDetailActivity.this, 20), true);
                        percentStyle.setTextColor(Color.WHITE);
                        imageView.setPercentStyle(percentStyle);
                        imageView.setColor("#C9C9C9");
                        imageView.setWidth(3);
                        imageView.setClearOnHundred(true);
                    } else
                    {
                        // 本地待上传的
                        imgDel.setVisibility(View.VISIBLE);
                        loadUrlImage(imageView.getImageView(), new File(uploadBean.path));
                        imgDel.setOnClickListener(new DelImageListener(position));
                        imageView.setProgress(uploadBean.progress);
                        imageView.showProgress(true);
                        PercentStyle percentStyle = new PercentStyle(Paint.Align.CENTER,
                                DisplayUtil.dip2px(BukaDetailActivity.this, 20), true);
                        percentStyle.setTextColor(Color.WHITE);
                        imageView.setPercentStyle(percentStyle);
                        imageView.setColor("#C9C9C9");
                        imageView.setWidth(3);
                        imageView.setClearOnHundred(true);
                    }
                    break;
                case 1:
                    imgDel.setVisibility(View.GONE);
                    imageView.setImage(R.drawable.icon_add_image);
                    imageView.setProgress(100);
                    imageView.showProgress(false);
                    PercentStyle percentStyle = new PercentStyle(Paint.Align.CENTER,
                            DisplayUtil.dip2px(BukaDetailActivity.this, 20), true);
                    percentStyle.setTextColor(Color.WHITE);
                    imageView.setPercentStyle(percentStyle);
                    imageView.setColor("#C9C9C9");
                    // The add tile uses an outline width of 0, where the image tiles use 3.
                    imageView.setWidth(0);
                    imageView.setClearOnHundred(true);
                    break;
            }
            return view;
        }

        // Removes the image at the position captured when the row was drawn, after a refresh has
        // given the adapter the current list.
        class DelImageListener implements View.OnClickListener
        {
            int position;

            DelImageListener(int position)
            {
                this.position = position;
            }

            @Override
            public void onClick(View v)
            {
                final UploadBean uploadBean = mUploadBeans.get(position);
                mUploadBeans.remove(position);
                // 正在上传或等待上传的图片不请求服务器删除
                if (uploadBean.uploadStatus == null || uploadBean.uploadStatus != UploadStatus.UPLOADING && uploadBean.uploadStatus != UploadStatus.WAITING)
                {
                    delImage(uploadBean.file_id);
                }
                mUploadImgAdapter.notifyDataSetChanged();
            }
        }

        private void loadUrlImage(ImageView imageView, File file)
        {
            BaseApplication.getImageLoader().displayImage("file://" + file.getAbsolutePath(),
                    imageView, BaseApplication.getImageOptions(R.drawable.im_image_loading));
        }

        private void loadUrlImage(ImageView imageView, String url)
        {
            BaseApplication.getImageLoader().displayImage(url, imageView,
                    BaseApplication.getImageOptions(R.drawable.im_image_loading));
        }
    };

    /**
     * 删除考勤图片
     *
     * @param fileId
     */
    void delImage(final String fileId)
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("action_id", String.valueOf(mActionId));
        params.put("file_id", fileId);

        final HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_FILE_DEL_DO;
        httpHelperBean.isParse = false;
        HttpHelpers.xutilsPostRequest(BukaDetailActivity.this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onStart()
            {
                super.onStart();
                ProgressDialogUtils.showProgress("删除中...", false, BukaDetailActivity.this);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                ProgressDialogUtils.hideProgress();
                ProgressDialogUtils.hideProgress();

                try
                {

                    // As in uploadImages, -1 is ignored, other non-zero codes show the error
                    // panel, and 0 shows the success toast.
                    if (-1 != httpHelperBean.errorCode)
                    {
                        if (0 != httpHelperBean.errorCode)
                        {
                            mProgressBarWrapper.setVisibility(View.GONE);
                            nodata_wrapper.setVisibility(View.VISIBLE);
                            txt_nodata_msg.setText(ShowServiceMessage.returnErroStr(
                                    BukaDetailActivity.this, httpHelperBean.errorCode + ""));
                            mTxtTitle.setText("外勤申请");

                            mImgRight2.setVisibility(View.GONE);
                            mImgRight1.setVisibility(View.GONE);
                            return;
                        }
                        Toast.makeText(BukaDetailActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(HttpException exception, String errorMsg)
            {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(BukaDetailActivity.this, R.string.network_request_failed,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the application detail and drives the screen: on success it stores mBuKaEntity and
     * calls setView, and on any failure it hides the spinner, shows the error panel and hides both
     * right-hand icons. Called from initData, after agree() succeeds and by RefreshReceiver.
     */
    void load()
    {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("action_id", String.valueOf(mActionId));
        // member_identity is always sent as "1", whatever mMemberIdentity holds.
        params.put("member_identity", String.valueOf(1));
        params.put("is_flow_auditor", String.valueOf(is_flow_auditor));
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("version", Utils.getAppVersionName());
        params.put("force_object", "1");
        if (share != null && !share.equals(""))
            params.put("share", "" + share);
        final HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_INFO;
        httpHelperBean.isParse = true;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                // UI work is skipped unless ActivityManager still has a BukaDetailActivity
                // registered (initVariable saves this one).
                if (ActivityManager.getInstant().getActivity(BukaDetailActivity.class) != null)
                {
                    try
                    {

                        // Unlike uploadImages, an errorCode of -1 here falls to the else branch
                        // and shows the generic service error.
                        if (-1 != httpHelperBean.errorCode)
                        {
                            if (0 != httpHelperBean.errorCode)
                            {
                                mProgressBarWrapper.setVisibility(View.GONE);
                                nodata_wrapper.setVisibility(View.VISIBLE);
                                txt_nodata_msg.setText(ShowServiceMessage.returnErroStr(
                                        BukaDetailActivity.this, httpHelperBean.errorCode + ""));
                                mTxtTitle.setText("外勤申请");

                                mImgRight2.setVisibility(View.GONE);
                                mImgRight1.setVisibility(View.GONE);
                                return;
                            }

                            JSONObject jsonObject = new JSONObject(httpHelperBean.jsonObjectDate);
                            String action_info = jsonObject.getString("action_info");
                            // action_info arrives as a nested JSON string and is parsed by
                            // BuKaEntity.json2Obj.
                            mBuKaEntity = BuKaEntity.json2Obj(action_info);
                            jsonObject = new JSONObject(action_info);
                            mProgressBarWrapper.setVisibility(View.GONE);
                            // A null entity only hides the spinner, leaving the screen without
                            // content or an error message.
                            if (mBuKaEntity != null)
                            {
                                // 审核列表排序
                                LinkedHashMap<String, ActionAudit> action_audit_list = mBuKaEntity.action_audit_list;
                                if (action_audit_list != null)
                                {
                                List<Entry<String, ActionAudit>> list = new ArrayList<Entry<String, ActionAudit>>(
                                        action_audit_list.entrySet());
                                // Sorts the audit steps by their order field, lowest first; for
                                // example orders 3, 1, 2 become 1, 2, 3.
                                Collections.sort(list, new Comparator<Entry<String, ActionAudit>>() {

                                    @Override
                                    public int compare(Entry<String, ActionAudit> o1,
                                                       Entry<String, ActionAudit> o2)
                                    {
                                        return o1.getValue().order - o2.getValue().order;
                                    }
                                });

                                // A new LinkedHashMap keeps its insertion order, so copying the
                                // sorted entries into it preserves the sort for later iteration.
                                LinkedHashMap<String, ActionAudit> action_audit_list_temp = new LinkedHashMap<String, ActionAudit>();

                                for (Entry<String, ActionAudit> entry : list)
                                {
                                    action_audit_list_temp.put(entry.getKey(), entry.getValue());
                                }
                                mBuKaEntity.action_audit_list = action_audit_list_temp;
                                }
                                setView();
                            }
                        } else
                        {
                            mProgressBarWrapper.setVisibility(View.GONE);
                            nodata_wrapper.setVisibility(View.VISIBLE);
                            txt_nodata_msg.setText(getResources().getString(R.string.error_service));

                            mImgRight2.setVisibility(View.GONE);
                            mImgRight1.setVisibility(View.GONE);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                        mProgressBarWrapper.setVisibility(View.GONE);
                        nodata_wrapper.setVisibility(View.VISIBLE);
                        txt_nodata_msg.setText("服务器忙,请稍后。");

                        mImgRight2.setVisibility(View.GONE);
                        mImgRight1.setVisibility(View.GONE);
                        Toast.makeText(BukaDetailActivity.this, R.string.toast_server_error,
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(HttpException exception, String errorMsg)
            {
                if (ActivityManager.getInstant().getActivity(BukaDetailActivity.class) != null)
                {
                    mProgressBarWrapper.setVisibility(View.GONE);
                    nodata_wrapper.setVisibility(View.VISIBLE);
                    txt_nodata_msg.setText("网络异常，请检查网络");

                    mImgRight2.setVisibility(View.GONE);
                    mImgRight1.setVisibility(View.GONE);
                    Toast.makeText(BukaDetailActivity.this, R.string.network_request_failed,
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Withdraws the application. On success it tells the list screens to refresh, notifies
     * EventBus subscribers and closes this screen. The progress dialog is shown before the request
     * is queued, not in onStart.
     */
    void cancel()
    {
        ProgressDialogUtils.showProgress("撤销中...", false, BukaDetailActivity.this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("action_id", String.valueOf(mActionId));
        final HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_DELETE_ACTION;
        httpHelperBean.isParse = false;
        HttpHelpers.xutilsPostRequest(BukaDetailActivity.this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                ProgressDialogUtils.hideProgress();
                String response = responseInfo.result;
                Log.i("zj", "撤销 response=" + response);
                try
                {

                    if (-1 != httpHelperBean.errorCode)
                    {
                        if (0 != httpHelperBean.errorCode)
                        {
                            mProgressBarWrapper.setVisibility(View.GONE);
                            nodata_wrapper.setVisibility(View.VISIBLE);
                            txt_nodata_msg.setText(ShowServiceMessage.returnErroStr(
                                    BukaDetailActivity.this, httpHelperBean.errorCode + ""));
                            mTxtTitle.setText("");

                            mImgRight2.setVisibility(View.GONE);
                            mImgRight1.setVisibility(View.GONE);
                            return;
                        }
                        // 刷新申请列表
                        BroadcastUtils.sendBrodcast(BukaDetailActivity.this,
                                "upadte_list_appication", null);

                        Toast.makeText(BukaDetailActivity.this, "撤销成功", Toast.LENGTH_SHORT).show();
                        // Second signal: the tag tells listeners which kind of record changed;
                        // type 6 and unknown types send the broadcast with no tag.
                        Intent intent = new Intent("action_clock_refresh");
                        if ("1".equals(mBuKaEntity.action_type_id))
                        {
                            intent.putExtra("tag", "leave_refresh");
                        } else if ("2".equals(mBuKaEntity.action_type_id))
                        {
                            intent.putExtra("tag", "extra_refresh");
                        } else if ("3".equals(mBuKaEntity.action_type_id))
                        {
                            intent.putExtra("tag", "audit_refresh");
                        } else if ("5".equals(mBuKaEntity.action_type_id))
                        {
                            intent.putExtra("tag", "legwork_refresh");
                        } else if ("4".equals(mBuKaEntity.action_type_id))
                        {
                            intent.putExtra("tag", "cucai_refresh");
                        }
                        sendBroadcast(intent);
                        EventBus.getDefault().post("success");// 发送通知
                        // Closing the screen is the last step, after both broadcasts and the
                        // EventBus post.
                        finish();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(BukaDetailActivity.this, R.string.toast_server_error,
                            Toast.LENGTH_SHORT).show();
                }
            }


            @Override
            public void onFailure(HttpException exception, String errorMsg)
            {
                Toast.makeText(BukaDetailActivity.this, R.string.network_request_failed,
                        Toast.LENGTH_SHORT).show();
                ProgressDialogUtils.hideProgress();
            }
        });

    }


    /**
     * Approves the current audit step directly (deal_result "1"); on success it posts "success" to
     * EventBus, broadcasts an audit refresh and reloads this screen with load().
     */
    void agree()
    {
        ProgressDialogUtils.showProgress("审核中...", false, BukaDetailActivity.this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("action_id", String.valueOf(mActionId));
        params.put("action_audit_id", mBuKaEntity.action_audit_id);
        params.put("deal_result", "1");
        final HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLOCKING_APPROVAL;
        httpHelperBean.isParse = false;
        HttpHelpers.xutilsPostRequest(BukaDetailActivity.this, httpHelperBean, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                ProgressDialogUtils.hideProgress();
                String response = responseInfo.result;
                Log.i("zj", "审核同意 response=" + response);

                try
                {

                    if (-1 != httpHelperBean.errorCode)
                    {
                        if (0 != httpHelperBean.errorCode)
                        {
                            mProgressBarWrapper.setVisibility(View.GONE);
                            nodata_wrapper.setVisibility(View.VISIBLE);
                            txt_nodata_msg.setText(ShowServiceMessage.returnErroStr(
                                    BukaDetailActivity.this, httpHelperBean.errorCode + ""));
                            mTxtTitle.setText("外勤申请");

                            mImgRight2.setVisibility(View.GONE);
                            mImgRight1.setVisibility(View.GONE);
                            return;
                        }
                        Toast.makeText(BukaDetailActivity.this, "审核成功",
                                Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post("success");// 发送通知
                        Intent intent = new Intent("action_clock_refresh");
                        intent.putExtra("tag", "audit_refresh");
                        sendBroadcast(intent);
                        load();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                    Toast.makeText(BukaDetailActivity.this, R.string.toast_server_error,
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException exception, String errorMsg)
            {
                Toast.makeText(BukaDetailActivity.this, R.string.network_request_failed,
                        Toast.LENGTH_SHORT).show();
                ProgressDialogUtils.hideProgress();
            }
        });

    }


    @Override
    protected void initData()
    {
        // The adapter is attached before load() starts, so setView's notifyDataSetChanged has an
        // adapter to update.
        mImageGridView.setAdapter(mUploadImgAdapter);

        mProgressBarWrapper.setVisibility(View.VISIBLE);
        load();
    }

    @Override
    protected void initView()
    {
        // Sets a first guess from identity alone, before any data arrives; setView later replaces
        // it using the loaded entity.
        if (mMemberIdentity == 1)
        {
            agreenWrapper.setVisibility(View.GONE);
            backoutWrapper.setVisibility(View.VISIBLE);
        } else
        {
            agreenWrapper.setVisibility(View.VISIBLE);
            backoutWrapper.setVisibility(View.GONE);
        }
        mImgRight1.setVisibility(View.GONE);


        // Copied-in viewers lose both bars right away, not only after the data loads.
        isCopyIn();
    }

    @Override
    protected void initVariable()
    {
        // Registers this instance so the load() callbacks can check that the screen is still
        // tracked.
        ActivityManager.getInstant().saveActivity(this);
        try
        {
            // Opened from a message: mark it read, clear the clock app's unread count if it was
            // unread, and update the message status by the message_id in its JSON ("0" if absent).
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("msg_id"))
            {
                int msgId = getIntent().getIntExtra("msg_id", 0);// 标志msgid
                if (msgId != 0)
                {
                    ImMessage imMessage = IMDbHelper.loadDataFromDbById(IMDbHelper.getDbUtils(), ImMessage.class, msgId);
                    if (imMessage.isRead == 0)
                    {
                        IMDbHelper.updateImMessageIsRead(msgId);
                        IMDbHelper.clearImUnReadNum(String.valueOf(AppId.CLOCK.getId()));
                    }

                    JSONObject message = new JSONObject(imMessage.getJsonData());
                    String message_id = message.optString("message_id", "0");

                    IMChattingHelper.updateMessageStatus(this, message_id);
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        UploadBean uploadBean1 = new UploadBean();
        uploadBean1.file_url = "http://images.example/avatar_sample.jpg";
        uploadBean1 = new UploadBean();
        uploadBean1.file_url = "https://aecpm.alicdn.com/simba/img/TB1wVU.JVXXXXXeXXXXSutbFXXX.jpg";
        mActionId = getIntent().getIntExtra("action_id", 0);
        if (getIntent().getExtras() != null
                && getIntent().getExtras().containsKey("is_flow_auditor"))
        {
            is_flow_auditor = getIntent().getIntExtra("is_flow_auditor", 0);
        }

        // Identity defaults to 1 (applicant) and time_type to 1 when the extras are absent.
        mMemberIdentity = getIntent().getIntExtra("member_identity", 1);
        mTimeType = getIntent().getIntExtra("time_type", 1);
        is_copy = getIntent().getBooleanExtra("is_copy", false);
        share = getIntent().getStringExtra("share");
        if (mRefreshReceiver == null)
        {
            mRefreshReceiver = new RefreshReceiver();
            // Registered once; it stays registered until onDestroy.
            registerReceiver(mRefreshReceiver, new IntentFilter(BUKA_DETAIL_REFRESH));
        }
    }

    /**
     * Left empty: setView writes the title after the data has loaded.
     */
    @Override
    protected void setActionBarTitle(TextView mTxtTitle)
    {
    }

    @Override
    protected int getContentView()
    {
        return R.layout.buka_detail_layout2;
    }

    @Override
    protected void onActionBarLeftClick()
    {
        onBackPressed();
    }



    /**
     * The popup is built on the first call; later calls only show it again under the anchor.
     */
    public void showPopupWindow(String[] titles, View anchar,
                                OnItemClickListener onItemClickListener)
    {
        if (mPopupWindow == null)
        {
            mPopupWindow = getPopupWindow(titles, onItemClickListener);
        }
        mPopupWindow.showAsDropDown(anchar);
    }

    @Override
    protected void onOptionsMenu1Click()
    {
        // For their own field-work application, the applicant goes to the check-in screen and this
        // one closes; everyone else gets the popup menu. Needs mBuKaEntity to be loaded.
        if ("5".equals(mBuKaEntity.action_type_id)
                && GlobalVar.UserInfo.member_id.equals(mBuKaEntity.member_id))
        {
            Intent intent = new Intent(this, LegWorkCheckInActivity.class);
            startActivity(intent);
            finish();
        } else
        {
            showPopupWindow(OPTIONS_MENU_TITLES, mImgRight1, new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    BukaDetailActivity.this.mPopupWindow.dismiss();
                    switch (position)
                    {
                        case 0:
                            ShareUtils.share(BukaDetailActivity.this);
                            break;
                    }
                }
            });
        }
    }



    @Override
    protected void onOptionsMenu2Click()
    {
    }

    @Override
    protected int getActionBarLeft()
    {
        return R.drawable.ic_back;
    }



    @Override
    protected int getOptionsMenu1()
    {
        // Copied-in viewers get 0 instead of the more icon.
        return is_copy ? 0 : R.drawable.icon_more_white;
    }

    @Override
    protected int getOptionsMenu2()
    {
        return 0;
    }

    private boolean is_copy;

    /**
     * 抄送进来的
     */
    private void isCopyIn()
    {
        // Applied at the end of both initView and setView, so it overrides every other visibility
        // decision for the two bars.
        if (is_copy)
        {
            agreenWrapper.setVisibility(View.GONE);
            backoutWrapper.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The receiver is unregistered here because it was registered in initVariable.
        if (mRefreshReceiver != null)
        {
            unregisterReceiver(mRefreshReceiver);
        }
        // Deletes each compressed copy made for upload; the result of delete() is ignored.
        if (mPath != null)
        {
            for (int i = 0; i < mPath.size(); i++)
            {
                new File(mPath.get(i)).delete();
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Runs after super.onBackPressed so the slide-out animation applies to the closing screen.
        ActivityTransitionUtils.slideHorizontalExit(this);
    }


    class RefreshReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                // Reloads only for the refresh action; any exception, including one from a null
                // action, is silently dropped.
                if (intent.getAction().equals(BUKA_DETAIL_REFRESH))
                {
                    load();
                }
            } catch (Exception e)
            {

            }
        }

    }
}
