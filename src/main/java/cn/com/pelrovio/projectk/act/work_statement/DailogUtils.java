package cn.com.pelrovio.projectk.act.work_statement;

import cn.com.pelrovio.projectk.util.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * File-size and date texts of the work reports and their attachments.
 */
public class DailogUtils {

    private static final Pattern DATE = Pattern.compile("^(\\d{4})-(\\d{1,2})(?:-(\\d{1,2}))?");

    /** The size in B, KB, MB or GB, e.g. 1536 gives "1.5KB". */
    public static String getFileSize(long size) {
        return Utils.getFileSize(size);
    }

    /** True when the file at path is at most maxSize bytes. */
    public static boolean fileSizeJudge(String path, long maxSize) {
        return Utils.fileSizeJudge(path, maxSize);
    }

    /**
     * A report date as it is shown: "2016-05-12" gives "2016年5月12日" and "2016-05" gives
     * "2016年5月"; any other text is shown as it is, and null as "".
     */
    public static String turnTimeFormat(String date) {
        if (date == null) {
            return "";
        }
        Matcher m = DATE.matcher(date.trim());
        if (!m.find()) {
            return date;
        }
        String text = m.group(1) + "年" + Integer.parseInt(m.group(2)) + "月";
        return m.group(3) == null ? text : text + Integer.parseInt(m.group(3)) + "日";
    }
}
