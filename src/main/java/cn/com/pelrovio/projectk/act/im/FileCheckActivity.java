/*
 * Shows one stored chat file message and lets the user download or open it. initVariable loads the
 * message by the intent's "id" extra, works out the local path from its file name and sets the
 * button state. onClick either opens the saved file or starts a download through the ECSDK chat
 * manager, which reports back through onProgress and onDownloadMessageComplete. A successful
 * download marks the message downloaded in the database, posts a "download" event on EventBus and
 * switches the button to opening the file.
 */
package cn.com.pelrovio.projectk.act.im;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.im.utils.OpenFileUtils;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.SDCardUtils;
import cn.com.pelrovio.projectk.util.YunSDKCoreHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECFileMessageBody;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;

public class FileCheckActivity extends FrameActivity implements ECChatManager.OnDownloadMessageListener {
    @Bind(R.id.img_file_type)
    ImageView mImgFileType;
    @Bind(R.id.txt_filename)
    TextView mTxtFilename;
    @Bind(R.id.btn_download)
    Button mBtnDownload;

    @Bind(R.id.progressbar)
    ProgressBar mProgressBar;

    /**
     * Null if YunSDKCoreHelper throws in initVariable; retryDownload checks for that, while
     * download relies on the catch in onClick.
     */
    ECChatManager mChatManager;

    /**
     * Row id from the intent, 0 when the extra is absent.
     */
    int mId;
    /**
     * Absolute path of the local copy used to open the file; stays null when the message can't be
     * loaded.
     */
    String mTarget;
    ImMessage mImMessage;
    /**
     * Entries being retried, keyed by SDK message id.
     */
    private HashMap<String, SyncMsgEntry> syncMessage = new HashMap<>();

    @Override
    protected int getContentView() {
        return R.layout.file_check_layout;
    }

    /**
     * The action bar callbacks here do nothing, and the three getters below return 0.
     */
    @Override
    protected void onActionBarLeftClick() {

    }

    @Override
    protected void onOptionsMenu1Click() {

    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    protected int getActionBarLeft() {
        return 0;
    }

    @Override
    protected int getOptionsMenu1() {
        return 0;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("查看文件");
    }

    @Override
    protected void initVariable() {
        try {
            mChatManager = YunSDKCoreHelper.getECChatManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mId = getIntent().getIntExtra("id", 0);
        try {
            // A DbException or a missing row leaves mImMessage and mTarget null, so a tap on the
            // button shows the wrong-address toast.
            mImMessage = IMDbHelper.loadImMessage(mId);
            if (mImMessage != null) {
                // Only the last path segment of the stored name is used, so the file lands
                // directly in the IM file folder.
                mTarget = SDCardUtils.getImFilePathName(this).getAbsolutePath() + File.separator + localFileName(mImMessage.getFileName());
                // The bound views must already be set when initVariable runs, since they are
                // written here.
                mTxtFilename.setText(mImMessage.getFileName());
                setDownloadStatus();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {

    }

    /**
     * Only the downloaded branch enables the button explicitly; the other branch changes just the
     * label.
     */
    private void setDownloadStatus() {
        // 1 = downloaded
        if (mImMessage.getDownloadStatus() == 1) {
            mBtnDownload.setText("点击打开");
            mProgressBar.setProgress(100);
            mBtnDownload.setEnabled(true);
        } else {
            mBtnDownload.setText("下载文件");
        }
    }

    @OnClick(R.id.btn_download)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                // Without a URL the file is neither opened nor downloaded, even if it is marked
                // downloaded.
                if (mImMessage != null && mImMessage.getUrl() != null) {
                    if (mImMessage.getDownloadStatus() == 1) {
                        OpenFileUtils.openFile(this, mTarget, mImMessage.getFileExt());
                    } else {
                        // Storage is checked before the button is disabled, so a missing card
                        // leaves the button usable.
                        boolean canUse = SDCardUtils.isExistExternalStore();
                        if (!canUse) {
                            Toast.makeText(this, "没有找到存储卡, 不能下载该文件", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Re-enabled by the failure branch of onDownloadMessageComplete or by the
                        // catch below.
                        mBtnDownload.setText("下载中");
                        mBtnDownload.setEnabled(false);
                        try {
                            download(mImMessage.getUrl());
                        } catch (Exception e) {
                            // No download started (no Yuntongxun chat manager while chat runs on
                            // NetEase): reported as a failed download, so the button comes back.
                            e.printStackTrace();
                            Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
                            mBtnDownload.setText("点击下载");
                            mBtnDownload.setEnabled(true);
                        }
                    }
                } else {
                    Toast.makeText(this, "对不起,文件地址错误,不能下载", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    /**
     * 重新下载这条消息
     */
    private void retryDownload(SyncMsgEntry disgard) {
        if (disgard == null || disgard.msg == null || disgard.isRetryLimit()) {
            return;
        }
        disgard.increase();
        if (mChatManager != null) {
            mChatManager.downloadMediaMessage(disgard.msg, this);
        }
        syncMessage.put(disgard.msg.getMsgId(), disgard);
    }

    /**
     * Wraps the URL in a new FILE message whose local URL is the IM file folder plus the file's
     * base name, with this activity as the download listener.
     */
    private void download(String url) {
        ECMessage ecMessage = ECMessage.createECMessage(ECMessage.Type.FILE);
        ECFileMessageBody fileMessageBody = new ECFileMessageBody();
        ecMessage.setBody(fileMessageBody);
        fileMessageBody.setRemoteUrl(url);
        fileMessageBody.setLocalUrl(SDCardUtils.getImFilePath() + localFileName(mImMessage.getFileName()));
        mChatManager.downloadMediaMessage(ecMessage, this);
    }

    /**
     * Keeps only the final path segment, so "a/b/c.pdf" gives "c.pdf"; null stays null.
     */
    private static String localFileName(String fileName) {
        return fileName == null ? null : new File(fileName).getName();
    }

    /**
     * Only error code 200 counts as success, and the message is marked downloaded only if the
     * returned message is non-null. Any other code restores the button for another try.
     */
    @Override
    public void onDownloadMessageComplete(ECError e, ECMessage message) {
        if (e.errorCode == 200) {
            Log.i("zj", "onDownloadMessageComplete REQUEST_SUCCESS");
            if (message != null) {
                mProgressBar.setProgress(100);
                setDownloadSuccess();
            }
        } else {
            Log.i("zj", "onDownloadMessageComplete 下载失败");
            Toast.makeText(FileCheckActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            mBtnDownload.setText("点击下载");
            mBtnDownload.setEnabled(true);
        }
    }

    @Override
    public void onProgress(String msgId, int totalByte, int progressByte) {
        // Multiplying by 1.0 first makes this a floating-point division: 512 of 2048 bytes gives
        // 25.0, truncated to 25. A zero total yields NaN or infinity, which the int cast turns
        // into 0 or Integer.MAX_VALUE.
        double percent = progressByte * 1.0 / totalByte * 100.0;
        int progress = (int) percent;
        Log.i("zj", "totalByte=" + totalByte + " ,progressByte=" + progressByte + " ,progress=" + progress);
        mProgressBar.setProgress(progress);
    }

    /**
     * The status is set in memory first. If the database save throws, the event is not posted, but
     * the button still switches to the open state.
     */
    private void setDownloadSuccess() {
        mImMessage.setDownloadStatus(1);
        try {
            IMDbHelper.saveOrUpdate(BaseApplication.getInstance().getMemberDbUtils(), mImMessage);
            EventBus.getDefault().post("download");
        } catch (DbException e) {
            e.printStackTrace();
        }
        setDownloadStatus();
    }

    /**
     * Retry bookkeeping for one SDK message.
     */
    public class SyncMsgEntry {
        boolean showNotice = false;
        boolean thumbnail = false;
        ECMessage msg;
        private int retryCount = 1;

        public SyncMsgEntry(boolean showNotice, boolean thumbnail, ECMessage msg) {
            this.showNotice = showNotice;
            this.msg = msg;
            this.thumbnail = thumbnail;
        }

        public void increase() {
            retryCount++;
        }

        public boolean isRetryLimit() {
            // The counter starts at 1 and increase runs once per retry, so this turns true after
            // two retries.
            return retryCount >= 3;
        }
    }
}
