/*
 * Static helpers for the location feature: they format an AMapLocation result as a multi-line text
 * block, append text to one of two files under a "trace" directory, delete such a file with a
 * toast, and format or compare times. createFile makes the directory and empty file that
 * saveLocation appends to; both pick the file by the same type number, 1 for location.txt and 2
 * for uploadLocation.txt. Without the directory, saveLocation's append fails and the exception is
 * only printed. sHA1 builds the app's signing-certificate fingerprint, and parseToday turns a
 * stored time string into a relative-day label.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class LocationUtil {
	public static final int MSG_LOCATION_START = 0;
	public static final int MSG_LOCATION_FINISH = 1;
	public static final int MSG_LOCATION_STOP = 2;

	public static final String KEY_URL = "URL";
	public static final String URL_H5LOCATION = "file:///android_asset/location.html";

	/**
	 * Both files live in one directory whose path is the ScardFold_Util path with "trace" appended
	 * directly, the same string createFile rebuilds when it makes the directory.
	 */
	public static File uploadLocationFile = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile) + "trace",
			"uploadLocation.txt");
	public static File allLocationFile = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile) + "trace",
			"location.txt");

	/**
	 * 将Location对象转换为可读性高的String字符串
	 */
	public synchronized static String getLocationStr(AMapLocation location) {
		// Null input yields null, not an empty block.
		if (null == location) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		sb.append("****************************************\n");
		// Error code 0 is the success case; any other code skips the coordinates and prints the
		// error code, info and detail lines instead.
		if (location.getErrorCode() == 0) {
			sb.append("当前时间：" + dateToString((new Date(location.getTime()))));
			sb.append("定位成功\n");
			sb.append("定位类型: " + location.getLocationType() + "\n");
			sb.append("经    度    : " + location.getLongitude() + "\n");
			sb.append("纬    度    : " + location.getLatitude() + "\n");
			sb.append("精    度    : " + location.getAccuracy() + "米\n");
			sb.append("提供者    : " + location.getProvider() + "\n");

			// The provider comparison ignores case; GPS fixes get speed, bearing and satellite
			// count, and every other provider gets the address fields.
			if (location.getProvider().equalsIgnoreCase(
					LocationManager.GPS_PROVIDER)) {
				// 以下信息只有提供者是GPS时才会有
				sb.append("速    度    : " + location.getSpeed() + "米/秒\n");
				sb.append("角    度    : " + location.getBearing() + "\n");
				// 获取当前提供定位服务的卫星个数
				sb.append("星    数    : "
						+ location.getSatellites() + "\n");
			} else {
				// 提供者不是GPS时输出地址信息
	            sb.append("国    家    : " + location.getCountry() + "\n");  
	            sb.append("省            : " + location.getProvince() + "\n");  
	            sb.append("市            : " + location.getCity() + "\n");  
	            sb.append("城市编码 : " + location.getCityCode() + "\n");  
	            sb.append("区            : " + location.getDistrict() + "\n");  
	            sb.append("区域 码   : " + location.getAdCode() + "\n");  
	            sb.append("地    址    : " + location.getAddress() + "\n");
	            sb.append("兴趣点    : " + location.getPoiName() + "\n");
			}
		} else {
			// 定位失败
			sb.append("定位失败\n");
			sb.append("错误码:" + location.getErrorCode() + "\n");
			sb.append("错误信息:" + location.getErrorInfo() + "\n");
			sb.append("错误描述:" + location.getLocationDetail() + "\n");
		}
		sb.append("****************************************\n");
		return sb.toString();
	}
	
	// 得到sha1值
	public static String sHA1(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			byte[] cert = info.signatures[0].toByteArray();
			// Only the first signature is hashed. Each digest byte is masked to 0..255, written as
			// uppercase hex and padded to two digits (0x0A gives "0A"), then followed by a colon,
			// so a 20-byte SHA-1 gives 60 characters ending in a colon.
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] publicKey = md.digest(cert);
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < publicKey.length; i++) {
				String appendString = Integer.toHexString(0xFF & publicKey[i])
						.toUpperCase(Locale.US);
				if (appendString.length() == 1)
					hexString.append("0");
				hexString.append(appendString);
				hexString.append(":");
			}
			Log.e("sha1:" , "" + hexString.toString());
			return hexString.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static boolean openGPSSettings(Context context) {
		LocationManager alm = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (alm.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER))  {
			return true;
		}else{
			if (!alm.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER)) {
				return true;
			
			}
		}
		return false;
	}

	public static void createFile(int type) {
		// Nothing is created unless external storage is mounted; type 1 targets location.txt, type
		// 2 targets uploadLocation.txt, and other values do nothing.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			if (type == 1) {
				if (allLocationFile == null || !allLocationFile.exists()) {
					File dirPath = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile) + "trace");
					try {
						if (!dirPath.exists()) {
							// mkdir creates only the last directory level, so the parent path must
							// already exist for createNewFile to succeed; an IOException is
							// printed and swallowed.
							dirPath.mkdir();
						}
						allLocationFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} else if (type == 2) {
				if (uploadLocationFile == null || !uploadLocationFile.exists()) {
					File dirPath = new File(ScardFold_Util.getSdcard_path(ScardFold_Util.downFile) + "trace");
					try {
						if (!dirPath.exists()) {
							dirPath.mkdir();
						}
						uploadLocationFile.createNewFile();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public static void saveLocation(String text, int type) {
		FileOutputStream fos = null;
		try {
			// Type 1 writes to location.txt and every other value writes to uploadLocation.txt;
			// the stream opens in append mode, so each call adds to the end.
			if (type == 1) {
				fos = new FileOutputStream(allLocationFile, true);
			} else {
				fos = new FileOutputStream(uploadLocationFile, true);
			}
			// getBytes uses the platform default charset. Any exception, including a missing
			// directory or null text, is printed and dropped, and the finally block closes the
			// stream whenever it was opened.
			fos.write(text.getBytes());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void deleteLocation(final Context context, File file) {
		// A successful delete shows the cleared toast, a failed delete shows nothing, and a null
		// or missing file shows the not-found toast.
		if (null != file && file.exists()) {
			if (file.delete()) {
				Toast.makeText(context, "文件已清空！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "文件不存在！", Toast.LENGTH_SHORT).show();
		}
	}

	public static String dateToString(Date date) {
		// A new formatter per call keeps the method free of shared SimpleDateFormat state.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	public static long getMinute(long lastTime, long nowTime) {
		// Integer division truncates: a gap of 119999 ms gives 1 minute, and a nowTime earlier
		// than lastTime by a minute or more gives a negative result.
		long time = (nowTime - lastTime) / 1000 / 60;
		return time;
	}

	/**
	 * 解析时间：今天、明天、后天的时间显示为对应字样加时刻，其余返回去掉年份的日期
	 * 
	 * @param time
	 *            yyyy-MM-dd hh:mm
	 */
	public static String parseToday(String time) {
		String newtime = "";
		try {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(System.currentTimeMillis());

			Calendar ctime = Calendar.getInstance();
			SimpleDateFormat parseSdf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
			ctime.setTime(parseSdf.parse(time));

			Calendar today = Calendar.getInstance();
			// Each boundary is midnight of the current date plus 0 to 3 days; Calendar.set rolls
			// an overflowing day of month into the next month.
			today.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE), 0, 0, 0);

			Calendar tomorrow = Calendar.getInstance();
			tomorrow.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) + 1, 0, 0, 0);

			Calendar thedayatertom = Calendar.getInstance();
			thedayatertom.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) + 2, 0, 0, 0);

			Calendar thedayatertom2 = Calendar.getInstance();
			thedayatertom2.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE) + 3, 0, 0, 0);

			// Each range is half-open, so a time at exactly tomorrow's midnight counts as
			// tomorrow. For a 16-character input, the label keeps the last six characters, which
			// are the space and the hh:mm part.
			if (ctime.getTimeInMillis() >= today.getTimeInMillis() && ctime.getTimeInMillis() < tomorrow.getTimeInMillis()) {
				newtime = "今天 " + time.substring(time.length() - 6, time.length());
			}else if (ctime.getTimeInMillis() >= tomorrow.getTimeInMillis() && ctime.getTimeInMillis() < thedayatertom.getTimeInMillis()) {
				newtime = "明天 " + time.substring(time.length() - 6, time.length());
			}else if (ctime.getTimeInMillis() >= thedayatertom.getTimeInMillis() && ctime.getTimeInMillis() < thedayatertom2.getTimeInMillis()) {
				newtime = "后天 " + time.substring(time.length() - 6, time.length());
			}else{
				// Outside the three days, and also when parsing fails, substring(5) drops the year
				// and its dash, leaving MM-dd hh:mm.
				newtime = time.substring(5, time.length());
			}
		} catch (ParseException e) {
			newtime = time.substring(5, time.length());
		}
		return newtime;

	}
}
