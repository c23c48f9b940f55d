package cn.com.pelrovio.projectk.act.clock;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Time comparisons for the attendance forms and the checks on location sources before a clock-in.
 */
public class ClockUtils {

    /** GetNetworkType: connected through Wi-Fi. */
    public static final int NETWORK_WIFI = 0;
    /** GetNetworkType: connected through mobile data or another network. */
    public static final int NETWORK_MOBILE = 1;
    /** GetNetworkType: not connected. */
    public static final int NETWORK_NONE = -1;

    /**
     * True when first ("yyyy-MM-dd HH:mm") is later than second, i.e. an end equal to second
     * would fall before a start equal to first. False when either cannot be read.
     */
    public static boolean comPareTime(String first, String second) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            return format.parse(first).getTime() > format.parse(second).getTime();
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * True when the date string first sorts after second; both are in the same fixed format
     * (e.g. "yyyy-MM-dd"), so that is the later date. False when either is missing.
     */
    public static boolean comPareString(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        return first.compareTo(second) > 0;
    }

    /** Whether the GPS location provider is switched on. */
    public static boolean isGpsOPen(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** NETWORK_WIFI, NETWORK_MOBILE or NETWORK_NONE for the active connection. */
    public static int GetNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }
}
