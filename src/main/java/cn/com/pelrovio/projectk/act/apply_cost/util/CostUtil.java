/*
 * Static helpers with no state beyond constant tables. A single Gson instance turns server JSON
 * into beans or lists. The time helpers multiply second-based timestamps by 1000 before
 * formatting. Number2RMBUpperCase splits the yuan into four-digit sections, which sectionText
 * spells out. getDetailListFromContent zips parallel per-column lists into detail rows, and
 * getLayoutId maps a form field type to its layout.
 */
package cn.com.pelrovio.projectk.act.apply_cost.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseContentEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CostDetailEntity;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowFormBodyEntity;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * 费用模块的工具：解析服务器返回的 json、时间和日期的格式、金额大写、明细列表、表单控件的布局
 */
public class CostUtil {

    /**
     * One shared instance; Gson is thread-safe, so every parse can reuse it.
     */
    private static final Gson GSON = new Gson();

    /**
     * Indexed by digit value, 0 to 9.
     */
    private static final String[] CN_NUMBER = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
    /**
     * Place units within a four-digit section, indexed by position from the right: ones, tens,
     * hundreds, thousands.
     */
    private static final String[] CN_UNIT = {"", "拾", "佰", "仟"};
    /**
     * Section units, indexed by the section's position counted from the low end.
     */
    private static final String[] CN_SECTION = {"", "万", "亿", "兆"};
    /**
     * Level names for getAduitStep, indexed by level minus 1.
     */
    private static final String[] CN_STEP = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * json 转成 clz 的对象；json 为空或格式不对时返回 null
     */
    public static <T> T prase(String json, Class<T> clz) {
        // Returns before Gson, so null and "" both give null.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * json 数组转成 clz 对象的列表
     */
    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(String json, Class<T> clz) {
        // TypeToken.getParameterized builds List<clz> at runtime because generics are erased. Gson
        // gives null for null input, which becomes an empty list; malformed JSON is not caught
        // here.
        List<T> list = GSON.fromJson(json, TypeToken.getParameterized(List.class, clz).getType());
        return list == null ? new ArrayList<T>() : list;
    }

    /**
     * json 数组按数组类型（如 BudgetTypeEntity[].class）解析成列表
     */
    public static <T> List<T> parseJson2List(String json, Class<T[]> clz) {
        T[] array = GSON.fromJson(json, clz);
        // The result is copied into an ArrayList because Arrays.asList is fixed-size.
        return array == null ? new ArrayList<T>() : new ArrayList<T>(Arrays.asList(array));
    }

    public static String notNull(String str) {
        return str == null ? "" : str;
    }

    /**
     * 列表里显示的时间：今天、昨天只显示时分，今年的显示月日时分，其余显示完整日期
     */
    public static String getDateStr(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            // Compares day-of-year only inside the same year. Example: today is day 100 and the
            // time is day 99, so days is 1 and the text is "昨天 HH:mm". The last day of last year
            // seen on the first day of this year gets the full date, and future times take the
            // "MM-dd HH:mm" branch.
            int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
            if (days == 0) {
                return "今天 " + format(millis, "HH:mm");
            } else if (days == 1) {
                return "昨天 " + format(millis, "HH:mm");
            }
            return format(millis, "MM-dd HH:mm");
        }
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * 按 pattern 读出的时间文字，再按 getDateStr(long) 显示
     */
    public static String getDateStr(String date, String pattern) throws ParseException {
        // A text that does not match the pattern throws ParseException to the caller.
        return getDateStr(new SimpleDateFormat(pattern, Locale.getDefault()).parse(date).getTime());
    }

    /**
     * 秒数转成 "yyyy-MM-dd HH:mm"
     */
    public static String praseTime(String seconds) {
        return praseTime(seconds, "yyyy-MM-dd HH:mm");
    }

    /**
     * 秒数按 pattern 格式化；空的或不是数字时为 ""
     */
    public static String praseTime(String seconds, String pattern) {
        try {
            // Null or non-numeric input fails inside the try and gives "". Example: "90" becomes
            // 90000 ms.
            return format(Long.parseLong(seconds.trim()) * 1000, pattern);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 服务器的日期：秒数转成 "yyyy-MM-dd"，已是日期文字的原样返回，空的为 ""
     */
    public static String praseDate2(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        // A value made only of digits is treated as seconds. Text containing '-' or any other
        // non-digit is returned unchanged.
        if (TextUtils.isDigitsOnly(date)) {
            return praseTime(date, "yyyy-MM-dd");
        }
        return date;
    }

    /**
     * "yyyy-MM-dd" 转成日期；格式不对时为 null
     */
    public static Date paraseDate(String date) {
        try {
            // Both a null input and a mismatch throw inside the try, so both return null.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 日期（"yyyy-MM-dd"）是否早于当前时间
     */
    public static boolean checkDateIsBefore(String date) {
        Date d = paraseDate(date);
        // The parsed value is midnight local time, so today's date already counts as before now.
        return d != null && d.getTime() < System.currentTimeMillis();
    }

    /**
     * 审批步骤的名称："-1" 发起申请，"999" 财务，数字为第几级审批，其余（如"终审"）原样
     */
    public static String getAduitStep(String step) {
        // The -1 and 999 checks come first; "-1" is not all digits.
        if ("-1".equals(step)) {
            return "发起申请";
        } else if ("999".equals(step)) {
            return "财务";
        } else if (step != null && TextUtils.isDigitsOnly(step) && step.length() > 0) {
            int n = Integer.parseInt(step);
            if (n == 0) {
                return "审批";
            }
            // "2" gives CN_STEP[1], so the text is "二级审批". "12" is beyond the table, so it becomes
            // "12级审批".
            return (n <= CN_STEP.length ? CN_STEP[n - 1] : step) + "级审批";
        }
        return step == null ? "" : step;
    }

    /**
     * 金额转成中文大写，如 1024.5 为 "壹仟零贰拾肆元伍角"，整数元后加 "整"
     */
    public static String Number2RMBUpperCase(BigDecimal money) {
        StringBuilder sb = new StringBuilder();
        if (money.signum() < 0) {
            sb.append("负");
            // The "负" sign goes first and the rest works on the absolute value.
            money = money.negate();
        }
        // Rounds half-up to fen, then shifts two places to get an integer count of fen. Example:
        // 1024.505 gives 102451.
        long fen = money.setScale(2, RoundingMode.HALF_UP).movePointRight(2).longValue();
        if (fen == 0) {
            // Also covers amounts that round to zero, such as -0.001, which returns "零元整" without
            // the sign.
            return "零元整";
        }
        // Example: 102450 fen gives 1024 yuan, 5 jiao and 0 fen.
        long yuan = fen / 100;
        int jiao = (int) (fen / 10 % 10);
        int cent = (int) (fen % 10);
        if (yuan > 0) {
            // 每四位一节，从高到低；节之间或节内的连续 0 读一个"零"
            List<Integer> sections = new ArrayList<Integer>();
            // Sections are stored from low to high and read back from high to low. Example:
            // 100010000 gives [0, 1, 1].
            for (long y = yuan; y > 0; y /= 10000) {
                sections.add((int) (y % 10000));
            }
            boolean zero = false;
            // Recorded after the sign, so the "负" prefix does not count as earlier digits.
            int start = sb.length();
            for (int i = sections.size() - 1; i >= 0; i--) {
                int section = sections.get(i);
                if (section == 0) {
                    zero = true;
                    continue;
                }
                // Adds "零" after a skipped zero section, or before a later section with fewer than
                // four digits. Example: 10500 gives sections [500, 1], so the result is "壹万零伍佰元".
                if (zero || (sb.length() > start && section < 1000)) {
                    sb.append("零");
                }
                sb.append(sectionText(section)).append(CN_SECTION[i]);
                zero = false;
            }
            sb.append("元");
        }
        if (jiao == 0 && cent == 0) {
            sb.append("整");
        } else {
            if (jiao > 0) {
                sb.append(CN_NUMBER[jiao]).append("角");
            } else if (yuan > 0) {
                sb.append("零");
            }
            if (cent > 0) {
                sb.append(CN_NUMBER[cent]).append("分");
            }
        }
        return sb.toString();
    }

    /**
     * Spells one section of 0 to 9999. A zero only sets the flag once a digit has been written, so
     * leading and trailing zeros add nothing and an inner run of zeros adds one "零". Example: 1001
     * gives "壹仟零壹" and 10 gives "壹拾".
     */
    private static String sectionText(int section) {
        StringBuilder sb = new StringBuilder();
        boolean zero = false;
        // div walks 1000, 100, 10, 1 while i walks the matching unit index from 3 down to 0.
        for (int i = 3, div = 1000; i >= 0; i--, div /= 10) {
            int d = section / div % 10;
            if (d == 0) {
                zero = sb.length() > 0;
            } else {
                if (zero) {
                    sb.append("零");
                    zero = false;
                }
                sb.append(CN_NUMBER[d]).append(CN_UNIT[i]);
            }
        }
        return sb.toString();
    }

    /**
     * 明细的各列（金额、类别、子类别、说明、日期、张数、所属部门）按下标合成一行行的明细
     */
    public static LinkedList<CostDetailEntity> getDetailListFromContent(BaseContentEntity content) {
        LinkedList<CostDetailEntity> list = new LinkedList<CostDetailEntity>();
        if (content == null) {
            // A null content gives an empty list rather than null.
            return list;
        }
        // The row count is the longest of the amount, category id and description lists; the other
        // lists do not count. Example: 3 amounts and 2 descriptions give 3 rows, and the third
        // row's description is null.
        int size = Math.max(size(content.getDetail_amount()), size(content.getDetail_category_id()));
        size = Math.max(size, size(content.getDetail_desc()));
        for (int i = 0; i < size; i++) {
            CostDetailEntity entity = new CostDetailEntity();
            entity.setAmount(at(content.getDetail_amount(), i));
            entity.setInstruction(at(content.getDetail_desc(), i));
            entity.setDate(at(content.getDetail_date(), i));
            entity.setBill_nums(at(content.getDetail_piece(), i));
            entity.setDepartment_id(at(content.getDetail_link_department_id(), i));
            entity.setBelong(at(content.getDetail_link_department_name(), i));
            // The name comes first and the id second, matching the ComonKeyValueEntity
            // constructor.
            entity.setType(new ComonKeyValueEntity(at(content.getDetail_category_name(), i),
                    at(content.getDetail_category_id(), i)));
            String childId = at(content.getDetail_child_category_id(), i);
            // The child type is set only when the row has a child category id.
            if (!TextUtils.isEmpty(childId)) {
                entity.setChildType(new ComonKeyValueEntity(at(content.getDetail_child_category_name(), i), childId));
            }
            list.add(entity);
        }
        return list;
    }

    /**
     * 相册等返回的 Uri 对应的文件
     */
    public static File getFileByUri(Context context, Uri uri) {
        // A file Uri already holds the path. Other Uris are looked up through the DATA column of
        // the content resolver.
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // Closed whether or not a row was found. No row, or a null cursor, leaves path null
            // and the method returns null.
            cursor.close();
        }
        return path == null ? null : new File(path);
    }

    /**
     * 工作流表单控件的布局；没有对应控件的类型为 -1
     */
    public static int getLayoutId(WorkFlowFormBodyEntity entity) {
        String type = entity.getData_type();
        // A switch on a null String throws NullPointerException, so null is handled before the
        // switch.
        if (type == null) {
            return -1;
        }
        switch (type) {
            case "input":
            case "textarea":
            case "url":
            case "email":
            case "money":
                return R.layout.work_flow_form_input;
            case "radio":
            case "option":
            case "checkbox":
            case "member":
            case "department":
            case "province_city":
            case "date":
            case "time":
            case "readonly":
                return R.layout.work_flow_form_select;
            case "date_area":
            case "time_area":
                return R.layout.work_flow_form_area;
            case "photo":
                return R.layout.work_flow_form_photo;
            case "file":
                return R.layout.work_flow_form_file;
            case "posts":
                return R.layout.work_flow_form_posts;
            default:
                return -1;
        }
    }

    private static String format(long millis, String pattern) {
        // A new formatter on every call: SimpleDateFormat is not thread-safe, so none is shared.
        // It uses the default locale and time zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    private static int size(List<String> list) {
        // A null list counts as length 0.
        return list == null ? 0 : list.size();
    }

    private static String at(List<String> list, int i) {
        // A null list or an index past the end gives null instead of throwing, which lets detail
        // columns of different lengths be zipped together.
        return list != null && i < list.size() ? list.get(i) : null;
    }
}
