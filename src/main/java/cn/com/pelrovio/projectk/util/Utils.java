package cn.com.pelrovio.projectk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.act.meetingmanager1.MeetingDetailBean;
import cn.com.xinnetapp.projectk.act.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

/**
 * Text, time, file and version helpers.
 */
public class Utils {

    /** Option letters of a test question. */
    public static final String[] letter = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /** The two options of a true-or-false question, and their texts. */
    public static final String[] true_false = {"A", "B"};
    public static final String[] true_false_str = {"正确", "错误"};
    /** The folder of the voice recordings. */
    public static final String video_path = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/projectk/record";

    private static Utils instance;

    public static synchronized Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    /** True for null or blank text. */
    public static boolean StringIsNull(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static boolean isEmail(String s) {
        return Basic_Util.isEmail(s);
    }

    public static String getFileSize(long size) {
        return FileUtil.convertFileSize(size);
    }

    public static long getlongFileSize(File file) throws Exception {
        return file.length();
    }

    /** True when the file is at most maxSize bytes. */
    public static boolean fileSizeJudge(String path, long maxSize) {
        return new File(path).length() <= maxSize;
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    private static PackageInfo packageInfo() {
        Context context = BaseApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    public static String getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? "0" : String.valueOf(info.versionCode);
    }

    /** The message for a server error code. */
    public static String getcontentByCode(Context context, int code) {
        return ShowServiceMessage.returnErroStr(context, "" + code);
    }

    /** The entries of s split by separator, each once, in order, each followed by separator. */
    public static String deteleRepeat(String s, String separator) {
        LinkedHashSet<String> entries = new LinkedHashSet<String>();
        for (String entry : s.split(separator)) {
            if (entry.trim().length() > 0) {
                entries.add(entry.trim());
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String entry : entries) {
            sb.append(entry).append(separator);
        }
        return sb.toString();
    }

    /** Now, as a recording's name. */
    public static String getTime() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
    }

    /** A time in milliseconds, given as text, as "yyyy-MM-dd HH:mm". */
    public static String DateFormat(String millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }

    /** Seconds as "HH:mm:ss". */
    public static String secondToTime(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** Milliseconds as "HH:mm:ss". */
    public static String calculatTime(int millis) {
        return secondToTime(millis / 1000);
    }

    /** The screen width, in pixels or else in dp. */
    public static int displayScreenwidthSize(Activity activity, boolean inPixels) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return inPixels ? metrics.widthPixels : (int) (metrics.widthPixels / metrics.density);
    }

    /**
     * Adds a row for a meeting's attached document to layout. A tap opens pictures in the gallery
     * (all the pictures of documents, from this one) and downloads any other file.
     */
    public void addFilelist(final Activity activity, LinearLayout layout, String name,
                            final MeetingDetailBean.Document document, int index,
                            final List<MeetingDetailBean.Document> documents) {
        View child = activity.getLayoutInflater().inflate(R.layout.meeting_add_document_layout, null);
        ((TextView) child.findViewById(R.id.item_name_tv)).setText(name);
        ((TextView) child.findViewById(R.id.item_size_tv)).setText(getFileSize(document.size));
        Basic_Util.getInstance().setIcons(activity, name, (ImageView) child.findViewById(R.id.item_icon_iv));
        child.findViewById(R.id.item_delete_iv).setVisibility(View.GONE);
        child.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                if (CheckFilesUtils.getFileTypeForType(document.name)) {
                    ArrayList<String> urls = new ArrayList<String>();
                    int position = 0;
                    for (MeetingDetailBean.Document d : documents) {
                        if (CheckFilesUtils.getFileTypeForType(d.name)) {
                            if (d == document) {
                                position = urls.size();
                            }
                            urls.add(AvatarUtils.getAvatarUrl(d.path));
                        }
                    }
                    intent.setClass(activity, GalleryActivity.class);
                    intent.putExtra("img_list", urls);
                    intent.putExtra("index", position);
                } else {
                    intent.setClass(activity, ActFileDownLoad.class);
                    intent.putExtra("DownLoadUrl", AvatarUtils.getAvatarUrl(document.path));
                    intent.putExtra("FileName", document.name);
                }
                activity.startActivity(intent);
            }
        });
        layout.addView(child);
    }
}
