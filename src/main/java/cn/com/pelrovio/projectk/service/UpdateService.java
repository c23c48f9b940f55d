package cn.com.pelrovio.projectk.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ScardFold_Util;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

/**
 * Downloads the new version's package ("url") with a progress notification titled "titleId",
 * then opens it for installation.
 */
public class UpdateService extends Service {

    private static final int NOTIFICATION_ID = 0x7e01;
    private static final String CHANNEL_ID = "update";

    /** True while a download runs. */
    public static boolean isDloading = false;

    private NotificationManager mNotificationManager;
    private Notification.Builder mBuilder;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || isDloading) {
            return START_NOT_STICKY;
        }
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("titleId");
        isDloading = true;
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            mNotificationManager.createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_LOW));
            mBuilder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            mBuilder = new Notification.Builder(this);
        }
        mBuilder.setSmallIcon(HttpAddress.APP_ICON_UPDATE).setContentTitle(title).setProgress(100, 0, false);
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

        final File target = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile), title + ".apk");
        target.delete();
        new HttpUtils().download(url, target.getAbsolutePath(), false, false, new RequestCallBack<File>() {
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (total > 0) {
                    mBuilder.setProgress(100, (int) (current * 100 / total), false);
                    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
                }
            }

            @Override
            public void onSuccess(ResponseInfo<File> responseInfo) {
                isDloading = false;
                mNotificationManager.cancel(NOTIFICATION_ID);
                install(target);
                stopSelf();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                isDloading = false;
                mNotificationManager.cancel(NOTIFICATION_ID);
                Toast.makeText(UpdateService.this, "下载失败", Toast.LENGTH_SHORT).show();
                stopSelf();
            }
        });
        return START_NOT_STICKY;
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (RuntimeException e) {
            // A file: Uri is refused from Android 7 on; the package stays in the download folder.
            Log.e("UpdateService", "install " + apk, e);
            Toast.makeText(this, apk.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    }
}
