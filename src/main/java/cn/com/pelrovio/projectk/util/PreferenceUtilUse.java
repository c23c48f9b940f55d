/*
 * Reads and writes string entries in a named private SharedPreferences file through one lazily
 * created instance. It also stores whole objects by Java-serializing them and saving the bytes as
 * Base64 text. The instance holds no state, and each call opens the file named by its name
 * argument.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 应用的SharedPreferences单例 通过它来取值配置
 */
public class PreferenceUtilUse {

	private static PreferenceUtilUse instance = null;

	public static PreferenceUtilUse getInstance() {
		// Creation is synchronized on the class, so concurrent first calls still get a single
		// instance.
		synchronized (PreferenceUtilUse.class) {
			if (instance == null) {
				instance = new PreferenceUtilUse();
			}
		}
		return instance;
	}

	public static String COMPANYNAME = "companyname";
	public static String CONTACTS_EMPLOYEE = "contacts_employee";

	/**
	 * 获取缓存字符串 shared preference
	 */
	public String getPreferenceCach(String httpUrl, String name, Context context) {

		// This returns null when the key is absent.
		SharedPreferences financeListP = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		String objstr = financeListP.getString(httpUrl, null);
		return objstr;
	}

	/**
	 * 方法描述：缓存 shared preference
	 */
	public void setPreferenceCach(String httpUrl, String name, Context context,
			String value) {
		SharedPreferences financeListF = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = financeListF.edit();
		e.putString(httpUrl, value);
		// commit writes synchronously and blocks until the value is stored; its boolean result is
		// ignored.
		e.commit();
	}

	/**
	 * 方法描述：将对象序列化为Base64字符串后缓存到 shared preference
	 */
	public void setPreferenceCachObject(String key, String name,
			Context context, Object object) {
		// If serialization fails, this initial value is still written below and replaces any
		// earlier entry under key.
		String objectStr = "";
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		try {
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					byteArrayOutputStream);
			// object and everything it references must be Serializable, otherwise the exception is
			// caught and printed.
			objectOutputStream.writeObject(object);
			byte[] objectBtye = byteArrayOutputStream.toByteArray();
			objectStr = new String(Base64.encode(objectBtye, Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		SharedPreferences financeListF = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		SharedPreferences.Editor e = financeListF.edit();
		e.putString(key, objectStr);
		e.commit();
	}

	/**
	 * 获取缓存内容 shared preference，返回由保存的Base64字符串还原的对象
	 */
	public Object getPreferenceCachObject(String key, String name,
			Context context) {
		SharedPreferences financeListP = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		// The stored Base64 text is decoded and read back as an object. A missing key leaves
		// objstr null, the NPE is caught, and null is returned.
		String objstr = financeListP.getString(key, null);
		Object object = null;
		// Any decode or deserialization failure is also caught and returns null; the stored class
		// must still be loadable and compatible.
		try {
			byte[] objectBtye = Base64.decode(objstr.getBytes(),
					Base64.DEFAULT);
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
					objectBtye);
			object = new ObjectInputStream(byteArrayInputStream).readObject();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

}
