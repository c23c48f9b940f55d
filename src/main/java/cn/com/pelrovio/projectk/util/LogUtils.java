/*
 * Logs through android.util.Log while the static flag is true, which nothing here changes;
 * messageLog writes at error level like erroLog, and the ""+ concatenation turns a null tag or
 * message into "null".
 */
package cn.com.pelrovio.projectk.util;

import android.util.Log;

public class LogUtils {
	private static  boolean flag = true;
	public static void erroLog(String TAG, String msg) {
		if (flag == true) {
			Log.e(""+TAG, ""+msg);
		}
	}
	public static void messageLog(String TAG, String msg){
		if (flag == true) {
			Log.e(""+TAG, ""+msg);
		}
	}
	public static void infoLog(String TAG, String msg){
		if (flag == true) {
			Log.i(""+TAG, ""+msg);
		}
	}
}
