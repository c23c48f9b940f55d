package cn.com.pelrovio.projectk.act.learn_online;

import android.content.Context;
import android.widget.ImageView;

import cn.com.xinnetapp.projectk.act.R;

/**
 * Small helpers for the learning screens: dp to pixels, screen and status bar sizes, whether a
 * path is already a full http(s) URL, and a file icon by the file name's extension.
 */
public class ToolUtil {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The status bar's height in pixels, 0 when the system does not say. */
    public static int getStatusHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** True when url starts with http:// or https://; other paths are relative to the server. */
    public static boolean isHttp(Context context, String url) {
        return url != null && (url.startsWith("http://") || url.startsWith("https://"));
    }

    public static void setIcons(String fileName, ImageView imageView) {
        String name = fileName.toLowerCase();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        int icon;
        if (ext.equals("xls") || ext.equals("xlsx")) {
            icon = R.drawable.icon_xls;
        } else if (ext.equals("txt")) {
            icon = R.drawable.icon_txt2;
        } else if (ext.equals("doc") || ext.equals("docx")) {
            icon = R.drawable.icon_doc;
        } else if (ext.equals("ppt") || ext.equals("pptx")) {
            icon = R.drawable.icon_ppt2;
        } else if (ext.equals("pdf")) {
            icon = R.drawable.icon_pdf2;
        } else if (ext.matches("rmvb|mp4|3gp|avi|flv|swf|wmv|mpg|asf|rm")) {
            icon = R.drawable.icon_movie2;
        } else if (ext.matches("zip|rar|gz|bz2")) {
            icon = R.drawable.icon_rar3;
        } else if (ext.matches("mp3|mid|wav|wma|amr")) {
            icon = R.drawable.icon_music2;
        } else if (ext.matches("jpg|jpeg|png|bmp|gif")) {
            icon = R.drawable.icon_image;
        } else {
            icon = R.drawable.icon_other2;
        }
        imageView.setImageResource(icon);
    }
}
