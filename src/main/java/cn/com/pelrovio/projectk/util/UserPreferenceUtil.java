/*
 * Stores and reads app settings in several private SharedPreferences files through one singleton
 * with no fields of its own, whose methods each take a Context. The main file holds the language,
 * saved accounts with their passwords, and an image-cache timestamp. Other files hold the version
 * code, push switches, quiet-period push settings and times, user info, and values kept per
 * company and member. Saved accounts are kept as an underscore-terminated name list, plus one
 * entry per name whose key is the name itself and whose value is the password. Several keys are
 * built at call time from GlobalVar.UserInfo company and member ids, so those must be set before
 * use.
 */
package cn.com.pelrovio.projectk.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.pelrovio.projectk.gl.GlobalVar;

import java.util.ArrayList;

/**
 * Description: 用户设置工具类
 */

public class UserPreferenceUtil {
	
	
	private UserPreferenceUtil(){};
	/**
	 * Created lazily by getInstance; every call works only through the Context passed in.
	 */
	private static UserPreferenceUtil instant = null;
	/**
	 * Creation is guarded by a lock on the class, so concurrent first calls still yield a single
	 * instance.
	 */
	public static UserPreferenceUtil getInstance() {
		synchronized (UserPreferenceUtil.class) {
			if (null == instant) {
				instant = new UserPreferenceUtil();
			}
		}
		return instant;
	}
	


	
	
	/**
	 * Name of the main preference file, shared by the language, account list, passwords and cache
	 * timestamp.
	 */
	private static final String USER_PREFERENCE = "userpreference";

	public static final String USER_PREFERENCE_LAN = "language";
	public static final String USER_PREFERENCE_LAN_US = "EN";
	public static final String USER_PREFERENCE_LAN_CN = "CN";
	public static final String USER_PREFERENCE_LAN_TW = "TW";
	/** 用户账号 **/
	public static final String USER_PREFERENCE_UN = "UN";
	/** 用户账号列表 **/
	public static final String USER_PREFERENCE_UNLIST = "UN_LIST";
	/** 用户登录密码 **/
	public static final String USER_PREFERENCE_TOKEN = "TOKEN";
	/** 用户背景 **/
	public static final String USER_PREFERENCE_BG = "BG";
	/**
	 * Key for the timestamp that isCleanImageCake keeps; clearCountData(Context) preserves it
	 * across logout.
	 */
	public static final String IMAGECAKE_PERIOD = "iamgecake_period";

	/**
	 * Returns the main file so callers can read keys such as USER_PREFERENCE_LAN directly.
	 */
	public SharedPreferences getUserPreference(Context con) {
		return con.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
	}

	/**
	 * 获取账号列表
	 * 
	 * @param con
	 * @return
	 */
	public ArrayList<String> getNameList(Context con) {
		SharedPreferences sh = con.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
		String nameString = sh.getString(UserPreferenceUtil.USER_PREFERENCE_UNLIST, "");
		// Names are stored each followed by an underscore, so "alice_bob_" splits to alice and
		// bob. An absent list splits to one empty string, which the length check drops, giving an
		// empty list. A name containing an underscore would come back split into parts.
		String[] names = nameString.split("_");
		ArrayList<String> list = new ArrayList<String>();
		for (String name : names) {
			if (name.length() > 0) {
				list.add(name);
			}
		}
		return list;
	}

	/**
	 * 保存账号列表
	 * 
	 * @param con
	 * @param newname
	 */
	public void setNameList(Context con, String newname, String pw) {
		SharedPreferences sh = con.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
		String list = sh.getString(UserPreferenceUtil.USER_PREFERENCE_UNLIST, "");
		SharedPreferences.Editor ed = sh.edit();
		ed.remove(newname.trim());// 删除原有账号密码
		ed.putString(newname.trim(), pw.trim());// 更新账号密码
		// Prefixing an underscore makes the test match whole names only. With list "alice_bob_"
		// and newname "bob", "_alice_bob_" contains "_bob_", so nothing is appended, while "ob"
		// would not match. A new name is appended with its trailing separator, keeping the format
		// getNameList expects.
		if (!("_" + list).contains("_" + newname + "_")) {// 更新账号列表
			ed.putString(UserPreferenceUtil.USER_PREFERENCE_UNLIST,
					list + newname + "_");
		}
		// commit writes synchronously, so the password and list are stored before the method
		// returns.
		ed.commit();
	}

	/**
	 * 获取账号密码
	 * 
	 * @param con
	 * @param um
	 * @return
	 */
	public String getPWbyUM(Context con, String um) {
		SharedPreferences sh = con.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
		String value = sh.getString(um.trim(), "");
		return value;
	}

	/**
	 * Logout wipes the whole main file, including every saved account and password. It then writes
	 * back only the language and cache timestamp read beforehand, using the read defaults if they
	 * were unset.
	 */
	public void clearCountData(Context con) {// 清除除了语言设置和缓存清理时间以外的数据，注销
		SharedPreferences sh = con.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
		String LanSeeting = sh.getString(UserPreferenceUtil.USER_PREFERENCE_LAN,"");
		long imagecake_period = sh.getLong(IMAGECAKE_PERIOD, 0L);
		SharedPreferences.Editor ed = sh.edit();
		// The editor applies clear before its puts in the same commit, so the two restored values
		// survive.
		ed.clear();
		ed.putString(UserPreferenceUtil.USER_PREFERENCE_LAN, LanSeeting);
		ed.putLong(IMAGECAKE_PERIOD, imagecake_period);
		ed.commit();
	}

	/**
	 * 从账号列表中删除账号，并删除其密码
	 * 
	 * @param con
	 * @param count
	 */
	public void clearCountData(Context con, String count) {// 清除数据，删除
		SharedPreferences sh = con.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
		String nameString = sh.getString(UserPreferenceUtil.USER_PREFERENCE_UNLIST, "");
		SharedPreferences.Editor ed = sh.edit();
		// 去掉账号，并且更新列表（只匹配完整的账号）
		nameString = ("_" + nameString).replace("_" + count + "_", "_").substring(1);
		// The line above removes one whole name. With list "alice_bob_" and count "bob", it
		// becomes "_alice_bob_", the replace gives "_alice_", and dropping the added underscore
		// leaves "alice_". A name that is not listed leaves the list unchanged.
		ed.putString(UserPreferenceUtil.USER_PREFERENCE_UNLIST, nameString);
		// The password entry is keyed by the account name itself, as setNameList writes it.
		ed.remove(count);// 删除密码
		ed.commit();
	}

	/**
	 * 判断每隔6天是否清理一次缓存
	 * 
	 * @return
	 */
	public boolean isCleanImageCake(Context con) {// 是否清理头像缓存
		boolean flag = false;
		SharedPreferences sh = con.getSharedPreferences(USER_PREFERENCE, Context.MODE_PRIVATE);
		long recodeTime = sh.getLong(IMAGECAKE_PERIOD, 0L);
		// The first call only stamps the current time and reports false, starting the period.
		if (recodeTime == 0L) {
			SharedPreferences.Editor ed = sh.edit();
			ed.putLong(IMAGECAKE_PERIOD, System.currentTimeMillis());
			ed.commit();
		} else {
			long currentTime = System.currentTimeMillis();
			// Elapsed time is truncated to whole days, so the check passes from the seventh full
			// day. At 6.9 days the result is 6 and false; at 7 days it is 7, so the method
			// restamps and returns true.
			if (((currentTime - recodeTime) / 1000 / 60 / 60 / 24) > 6) {
				SharedPreferences.Editor ed = sh.edit();
				ed.putLong(IMAGECAKE_PERIOD, System.currentTimeMillis());
				ed.commit();
				flag = true;
			}
		}
		return flag;

	}
	
	

	private static final String VERSION = "version";
	/**
	 * Returns the stored app version code. When none is stored, it seeds the file with the current
	 * code and still returns 0, so only later calls see a stored value.
	 */
	public int getXMLVersionCode(Context con) {
		int version = 0;
		SharedPreferences shv = con.getSharedPreferences(VERSION, Context.MODE_PRIVATE);
		version = shv.getInt(VERSION, 0);
		if(version == 0){
			writeVersionCode(con);
			version = 0;
		}
		return version;
	}
	
	public void writeVersionCode(Context con){
		int currentVerCode = Basic_Util.getAppVersion(con);
		// A code of 0 from Basic_Util.getAppVersion is not stored, leaving the file empty so the
		// next getXMLVersionCode call tries again.
		if(currentVerCode != 0){
			SharedPreferences.Editor ed = con.getSharedPreferences(VERSION, Context.MODE_PRIVATE).edit();
			ed.putInt(VERSION, currentVerCode);
			ed.commit();
		}
	}
	
	private static final String SETTING = "setting";
	public void writePushSetting(Context con , boolean isPush){
		 SharedPreferences.Editor ed = con.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
		 ed.putBoolean("push", isPush);
		 ed.commit();
	}
	
	public void writePushSoundSetting(Context con , boolean isPush){
		 SharedPreferences.Editor ed = con.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
		 ed.putBoolean("push_sound", isPush);
		 ed.commit();
	}
	public void writePushVibrateSetting(Context con , boolean isPush){
		 SharedPreferences.Editor ed = con.getSharedPreferences(SETTING, Context.MODE_PRIVATE).edit();
		 ed.putBoolean("push_vibrate", isPush);
		 ed.commit();
	}
	
	/**
	 * Each push switch reads true until its writer above turns it off.
	 */
	public boolean getPushSetting(Context con){
		return con.getSharedPreferences(SETTING, Context.MODE_PRIVATE).getBoolean("push", true);
	}
	public boolean getPushSoundSetting(Context con){
		return con.getSharedPreferences(SETTING, Context.MODE_PRIVATE).getBoolean("push_sound", true);
	}
	public boolean getPushVibrateSetting(Context con){
		return con.getSharedPreferences(SETTING, Context.MODE_PRIVATE).getBoolean("push_vibrate", true);
	}
	
	
	/**
	 * The quiet-push flag and its start and end times share their own file; the constant is
	 * declared further down, which Java allows for static fields used inside methods.
	 */
	public void writePushQuitSetting(Context con , boolean isPush){
		 SharedPreferences.Editor ed = con.getSharedPreferences(SETTING_QUIT, Context.MODE_PRIVATE).edit();
		 ed.putBoolean("quit_push", isPush);
		 ed.commit();
	}
	
	
	
	
	/**
	 * Unlike the other push switches, this one defaults to false.
	 */
	public boolean getPushQuitSetting(Context con){
		return con.getSharedPreferences(SETTING_QUIT, Context.MODE_PRIVATE).getBoolean("quit_push", false);
	}
	public static final String SETTING_QUIT_START = "setting_quit_start";
	public static final String SETTING_QUIT_END = "setting_quit_end";
	private static final String SETTING_QUIT = "setting_quit";
	
	/**
	 * tag is used directly as the key, such as SETTING_QUIT_START or SETTING_QUIT_END; the time is
	 * stored exactly as given.
	 */
	public void writePushQuitSettingTime(Context con , long time,String tag){
		 SharedPreferences.Editor ed = con.getSharedPreferences(SETTING_QUIT, Context.MODE_PRIVATE).edit();
		 ed.putLong(tag, time);
		 ed.commit();
	}
	/**
	 * Returns 0 for a tag never written, boxed into a Long.
	 */
	public Long getPushQuitSettingTime(Context con,String tag){
		return con.getSharedPreferences(SETTING_QUIT, Context.MODE_PRIVATE).getLong(tag, 0);
	}
	
	private static final String USERINFO = "userinfo";
	/**
	 * User info and the flags below live in a separate file, which clearCountData leaves alone
	 * because it clears only the main file.
	 */
	public void setUserInfo(Context context, String value) {
		SharedPreferences shared = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = shared.edit();
		ed.putString("user_info", value);
		ed.commit();
	}
	public void saveInstallFuction(Context context,String install_fuction) {
		SharedPreferences shared = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = shared.edit();
		ed.putString("install_fuction", install_fuction);
		ed.commit();
	}
	
	public String getInstallFuction(Context context ) {
		SharedPreferences shared = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		// Returns null rather than an empty string when nothing was saved; getUserInfo behaves the
		// same.
		return shared.getString("install_fuction", null);
	}
	public String getUserInfo(Context context) {
		SharedPreferences shared = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		return shared.getString("user_info", null);
	}
	
	public void setWpsDownloaded(Context context) {
		SharedPreferences shared = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = shared.edit();
		ed.putBoolean("WPS_ISDOWNLOADED", true);
		ed.commit();
	}
	
	public boolean getIsWpsDownloaded(Context context) {
		SharedPreferences shared = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		return shared.getBoolean("WPS_ISDOWNLOADED", false);
	}
	
	public void setEmailShowIcon(Context context,boolean isShow){
		SharedPreferences shared = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = shared.edit();
		ed.putBoolean("EMAIL_SHOW_ICON", isShow);
		ed.commit();
	}
	
	public boolean getEmailShowIcon(Context context){
		SharedPreferences shared = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		return shared.getBoolean("EMAIL_SHOW_ICON", true);
	}
	
	/**
	 * The company string is appended to the key, so each company keeps its own default sender; the
	 * getter returns an empty string when unset.
	 */
	public void setEmailDefaultSender(Context context,String content,String company){
		SharedPreferences shared = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = shared.edit();
		ed.putString("EMAIL_DEFAULT_SENDER"+company, content);
		ed.commit();
	}
	
	public String getEmailDefaultSender(Context context,String company){
		SharedPreferences shared = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		return shared.getString("EMAIL_DEFAULT_SENDER"+company, "");
	}
	
	public void setEmailDefaultSenderID(Context context,String content,String company){
		SharedPreferences shared = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = shared.edit();
		ed.putString("EMAIL_DEFAULT_SENDER_ID"+company, content);
		ed.commit();
	}
	public String getEmailDefaultSenderID(Context context,String company){
		SharedPreferences shared = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		return shared.getString("EMAIL_DEFAULT_SENDER_ID"+company, "");
	}
	
	
	
	
	
	//获取工资设置项
	public Integer getWageSetting(Context context){
		SharedPreferences shared = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		// Keyed per member id, read from GlobalVar at call time; -1 means no setting was saved for
		// that member.
		return shared.getInt("WageSetting"+GlobalVar.UserInfo.member_id, -1);
	}
	
	//设置工资设置项
	public void setWageSetting(Context context,int setting){
		SharedPreferences shared = context.getSharedPreferences(USERINFO, Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = shared.edit();
		ed.putInt("WageSetting"+GlobalVar.UserInfo.member_id, setting);
		ed.commit();
	}
	
	
	public static final String CLEAN_KEY = "clean_key";
	public static final String CLEAN_KEY_IMDRIVER = "im_diver";
	public static final String TIME_KEY = "time_key";
	public static final String CRM_STYLE_TYPE = "crm_style_type";

    /**
     * Keys join the prefix, company id, an underscore and member id. For example, company 12 and
     * member 7 give "clean_key12_7", so each member of each company has a separate value.
     */
    public void writeCleanKey(Context con ,Long cleanKey ){
		 SharedPreferences.Editor ed = con.getSharedPreferences(CLEAN_KEY, Context.MODE_PRIVATE).edit();
		 ed.putLong(CLEAN_KEY+GlobalVar.UserInfo.company_id+"_"+GlobalVar.UserInfo.member_id, cleanKey);
		 ed.commit();
	}
	public void writeCleanKeyImdriver(Context con ,String cleanKey ){
		 SharedPreferences.Editor ed = con.getSharedPreferences(CLEAN_KEY_IMDRIVER, Context.MODE_PRIVATE).edit();
		 ed.putString(CLEAN_KEY_IMDRIVER+GlobalVar.UserInfo.company_id+"_"+GlobalVar.UserInfo.member_id, cleanKey);
		 ed.commit();
	}
	public String getCleanKeyImdriver(Context con ) {
		SharedPreferences sh = con.getSharedPreferences(CLEAN_KEY_IMDRIVER, Context.MODE_PRIVATE);
		String value = sh.getString(CLEAN_KEY_IMDRIVER+GlobalVar.UserInfo.company_id+"_"+GlobalVar.UserInfo.member_id,"");
		return value;
	}
    public Long getCleanKey(Context con ) {
		SharedPreferences sh = con.getSharedPreferences(CLEAN_KEY, Context.MODE_PRIVATE);
		Long value = sh.getLong(CLEAN_KEY+GlobalVar.UserInfo.company_id+"_"+GlobalVar.UserInfo.member_id, 0);
		return value;
	}
	/**
	 * apply queues the disk write instead of blocking like commit; a read right after still sees
	 * the new value in memory.
	 */
	public void writeTimeKey(Context con ,long cleanKey ){
		 SharedPreferences.Editor ed = con.getSharedPreferences(TIME_KEY, Context.MODE_PRIVATE).edit();
		 ed.putLong(TIME_KEY+GlobalVar.UserInfo.company_id+"_"+GlobalVar.UserInfo.member_id, cleanKey);
		 ed.apply();
	}
	public Long getTimeKey(Context con ) {
		SharedPreferences sh = con.getSharedPreferences(TIME_KEY, Context.MODE_PRIVATE);
		Long value = sh.getLong(TIME_KEY+GlobalVar.UserInfo.company_id+"_"+GlobalVar.UserInfo.member_id, 0);
		return value;
	}


	public void writeCrmTypeKey(Context con ,int cleanKey ){
		SharedPreferences.Editor ed = con.getSharedPreferences(CRM_STYLE_TYPE, Context.MODE_PRIVATE).edit();
		ed.putInt(CRM_STYLE_TYPE+GlobalVar.UserInfo.company_id+"_"+GlobalVar.UserInfo.member_id, cleanKey);
		ed.apply();
	}
	public int getCrmTypeKey(Context con ) {
		SharedPreferences sh = con.getSharedPreferences(CRM_STYLE_TYPE, Context.MODE_PRIVATE);
		// Defaults to 2 when this member has no saved style type.
		return sh.getInt(CRM_STYLE_TYPE+GlobalVar.UserInfo.company_id+"_"+GlobalVar.UserInfo.member_id, 2);
	}

}
