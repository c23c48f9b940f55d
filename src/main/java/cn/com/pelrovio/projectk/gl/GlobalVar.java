/*
 * Holds app-wide mutable static state: login and refresh flags, screen and unit helpers, and the
 * logged-in member's profile in UserInfo, which UserInfo.insertData fills from a JSON object.
 * insertData first resets a few fields through cleanValue, then copies profile fields, normalizes
 * the avatar and message-server URLs, turns work_time seconds into hours and minutes, and stores
 * style_type in preferences before reading it back into HttpAddress.CRM_STYLE_TYPE. Two static
 * maps pair numeric app ids with a color and a display name, both filled once when the class
 * loads. Every field is a plain static with no synchronization, read and written directly by any
 * caller.
 */
package cn.com.pelrovio.projectk.gl;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalVar {

	public static final int IM_NOTIFY_ID = 99999;

	/**
	 * 微聊来源
	 */
	public static final int MICRO_CHAT_SOURCE = 3;

	/** 是否登陆 */
	public static boolean IS_LOGIN = false;
	public static String USER_EMAIL = "";

	public static int SMALLTALK_REQUEST_CODE = 2000;

	/**
	 * Returns a two-element array of the default display's size in pixels, width at index 0 and
	 * height at index 1, read through the WindowManager service.
	 */
	public static int[] getSCREEN(Context context) {

		int[] screens = new int[2];
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		screens[0] = dm.widthPixels;
		screens[1] = dm.heightPixels;
		return screens;
	}

	/**
	 * 获得状态栏的高度
	 * 
	 * @param context
	 * @return
	 */
	public static int getStatusHeight(Context context) {

		int statusHeight = 0;
		try {
			// Looks up status_bar_height by reflection on the internal dimen class; any failure
			// along the way is swallowed and the method returns 0.
			Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
			Object dimens = dimenClass.newInstance();
			// The reflected field holds an int resource id, so the boxed value is turned into a
			// string and parsed back to an int before it is resolved to pixels.
			int resourceId = Integer.parseInt(dimenClass
					.getField("status_bar_height").get(dimens)
					.toString());
			statusHeight = context.getResources().getDimensionPixelSize(resourceId);
		} catch (Exception e) {
		}
		return statusHeight;
	}

	/**
	 * 返回 public_dimen_dp 对应的像素值
	 * 
	 * @param context
	 * @return
	 */
	public static float getPx(Context context) {
		// getDimension scales the dp resource by the display density and returns a float with no
		// rounding.
		return context.getResources().getDimension(R.dimen.public_dimen_dp);
	}

	/**
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive results to the nearest dp, e.g. 100px at
		// density 3.0 gives 33.33 + 0.5 = 33.83, which becomes 33.
		return (int) (pxValue / scale + 0.5f);
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Same rounding in the other direction, e.g. 11dp at density 1.5 gives 16.5 + 0.5 = 17.0,
		// which becomes 17.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Static fields for the current member; string fields start as "" so the member_id comparison
	 * in insertData works before the first load, while the four message-server fields stay null
	 * until a profile carries all five IM keys.
	 */
	public static class UserInfo {

		public static String member_id = "";
		public static String account = "";// 账号
		public static String company_id = "";
		public static String company_name = "";
		public static String avatar = "";

		public static String member_name = "";
		public static String nickname = "";
		public static String sex = "";
		public static String department_id = "";
		public static String position_id = "";
		public static String details = "";
		public static String exp = "";
		public static String score = "";
		public static String email = "";
		public static String mobile = "";
		public static String phone = "";
		public static String qq = "";

		public static String department_name = "";
		public static String position_name = "";
		public static String birthday = "";
		public static String weibo = "";
		public static String weixin = "";
		public static String message_count = "";
		// 私信总数
		public static String pm_count = "";

		public static String superior_name = "";
		/**
		 * 是否有下属
		 */
		public static int junior;
		/**
		 * 上级id
		 */
		public static int 	superior_id;
		/**
		 * 修改密码状态：0不可以；1可以
		 */
		public static int 	change_password;

		public static int is_outwrok;
		public static int is_kaoqin_dynamically_member;

		public static int version_number = 0;

		public static String app_version = "";

		public static String app_msg_server;

		public static String app_msg_server_port;

		public static String app_msg_type;

		public static String im_token;

		/**
		 * 是否有添加 公告的权利
		 */
		public static int announce_create;

		/** is_admin  0表示正常人员  1表示系统管理员 */
		public static int is_admin = 0;

		public static int work_start_time_hour;

		public static int work_start_time_minute;

		public static int work_end_time_hour;

		public static int work_end_time_minute;

		public static int news_role = -1;

		/** 0表示是普通员工  1表示负责人 */
		public static int is_group = 0;
		/** 通讯录展示类型  0：全员  1：仅部门  2：角色  3：动态成员*/
		public static int visible_type = 0;
		/** 可见成员/部门/角色id，多个用，号间隔 */
		public static String visible_info = "";
		/** (对于动态成员而言：1,2) 商品价格和客户电话可展示字段的id如 */
		public static String visible_fields = "";

		// 服务器时间
		public static Long server_time = -1l;

		/**
		 * 是否关闭手机外勤考勤功能；0:否，1：是
		 */
		public static int close_mobile_checkin = 0;
		
		/** 请假时长类型  1:个人上班时间  2：公司上班时间 */
		public static int leave_time_show_type = 1;
		
		public static boolean isLoginFlag = false;
		
		/**
		 * Stays "netease" unless insertData reads another driver, and insertData maps "aliyun"
		 * back to "netease".
		 */
		public static String im_driver = "netease";
		
		public static int is_manager = 0;
		//禁止的标识
		public static int forbid = 0;
		
		//如果是考试账号演示，值为true
		public static boolean isExam = false;
		
		public static int style_type = 2;
		
		//clue_manage = 0无线索功能；
		//clue_manage = 1 沟通统计；
		//clue_manage = 2 沟通管理
		public static int clue_manage = 0;
		
		/**
		 * 插入所有的个人资料
		 * 
		 * @param jsonobj
		 * @return 是否与之前登录的是同一成员
		 */
		public static boolean insertData(JSONObject jsonobj) {
			// The member_id comparison runs before any call here that can throw JSONException, so
			// the returned value always reflects it.
			boolean isSameMember = true;
			//先把部分字段重置为默认值
			cleanValue();
			try {
				String avatar = jsonobj.optString("avatar");
				// Any value containing "http" is kept as an absolute URL; anything else, including
				// an empty string, is treated as a path and appended to GL_ADDRESS.
				if (avatar.contains("http")) {
					UserInfo.avatar = avatar;
				} else {
					UserInfo.avatar = HttpAddress.GL_ADDRESS + avatar;
				}
				UserInfo.birthday = jsonobj.optString("birthday");
				UserInfo.company_id = jsonobj.optString("company_id");
				UserInfo.company_name = jsonobj.optString("company_name");
				UserInfo.department_id = jsonobj.optString("department_id");
				UserInfo.department_name = jsonobj.optString("department_name");

				UserInfo.account = jsonobj.optString("account");
				UserInfo.email = jsonobj.optString("email");
				// Compares against the id from the previous load before it is overwritten; on a
				// first load the stored id is "", so any non-empty id returns false, while a
				// missing id ("") against an empty stored id returns true.
				if (UserInfo.member_id.equals(jsonobj.optString("member_id"))) {
					isSameMember = true;
				} else {
					isSameMember = false;
				}
				UserInfo.member_id = jsonobj.optString("member_id");
				UserInfo.member_name = jsonobj.optString("member_name");
				UserInfo.mobile = jsonobj.optString("mobile");

				UserInfo.nickname = jsonobj.optString("nickname");
				UserInfo.phone = jsonobj.optString("phone");
				UserInfo.details = jsonobj.optString("details");
				UserInfo.exp = jsonobj.optString("exp");
				UserInfo.score = jsonobj.optString("score");
				UserInfo.position_id = jsonobj.optString("position_id");
				UserInfo.position_name = jsonobj.optString("position_name");
				UserInfo.qq = jsonobj.optString("qq");
				UserInfo.sex = jsonobj.optString("sex");
				UserInfo.weibo = jsonobj.optString("weibo");
				UserInfo.weixin = jsonobj.optString("weixin");

				UserInfo.junior =jsonobj.optInt("junior");
				UserInfo.superior_id =jsonobj.optInt("superior_id");
				UserInfo.change_password =jsonobj.optInt("change_password");
				JSONArray timeArray = jsonobj.optJSONArray("work_time");
				UserInfo.announce_create = jsonobj.optInt("announce_create");

				// Key presence is tested by substring search over the whole serialized object, so
				// each word may be matched in a key or a value; unless all five match, the IM
				// fields keep their previous values.
				if (jsonobj.toString().contains("im_driver")
						&& jsonobj.toString().contains("im_token")
						&& jsonobj.toString().contains("app_msg_server")
						&& jsonobj.toString().contains("app_msg_server_port")
						&& jsonobj.toString().contains("app_msg_type")) {
					UserInfo.im_driver = jsonobj.optString("im_driver");
					if (im_driver !=null && im_driver.equals("aliyun")) {
						im_driver = "netease";
					}
					UserInfo.im_token = jsonobj.optString("im_token");
					app_msg_server = jsonobj.optString("app_msg_server");
					if (!app_msg_server.contains("http")) {
						app_msg_server = "http://" + app_msg_server;
					}
					app_msg_server_port = jsonobj.optString("app_msg_server_port");
					app_msg_type = jsonobj.optString("app_msg_type");

				}
				// getInt throws JSONException on a non-numeric value, and the outer catch then
				// skips every later assignment, including work time, is_admin and the visible
				// fields.
				if(jsonobj.has("style_type")){
					UserInfo.style_type = jsonobj.getInt("style_type");
					UserPreferenceUtil.getInstance().writeCrmTypeKey(BaseApplication.getInstance(), UserInfo.style_type);
					// The value is written to preferences first and then read back from them, so
					// HttpAddress.CRM_STYLE_TYPE gets whatever the preference store returns.
					HttpAddress.CRM_STYLE_TYPE = UserPreferenceUtil.getInstance().getCrmTypeKey(BaseApplication.getInstance());
				}
				
				if(timeArray != null){
					// 工作时间以当天的秒数表示
					int work_time_start = Integer.valueOf(timeArray.get(0).toString());
					int work_time_end = Integer.valueOf(timeArray.get(1).toString());
					UserInfo.work_start_time_hour = work_time_start / 3600;
					UserInfo.work_start_time_minute = work_time_start % 3600 == 0 ? 0 : (work_time_start % 3600) / 60;
					UserInfo.work_end_time_hour = work_time_end / 3600;
					UserInfo.work_end_time_minute = work_time_end % 3600 == 0 ? 0 : (work_time_end % 3600) / 60;
				}

				UserInfo.is_outwrok = jsonobj.optInt("is_outwrok");
				UserInfo.is_kaoqin_dynamically_member = jsonobj.optInt("is_kaoqin_dynamically_member");
				UserInfo.is_admin = jsonobj.optInt("is_admin");
				// optInt and optString return 0 or "" for missing keys rather than throwing, so a
				// profile without these keys resets them to 0 and "".
				try {
					UserInfo.is_group = jsonobj.optInt("is_group");
				} catch (Exception e) {

				}
				try {
					UserInfo.visible_type = jsonobj.optInt("visible_type");
					UserInfo.visible_info = jsonobj.optString("visible_info");
					UserInfo.visible_fields = jsonobj.optString("visible_fields");
				} catch (Exception e) {

				}
				try {
					// getLong throws when server_time is absent or not numeric; the inner catch
					// then keeps the previous value, since cleanValue does not reset this field.
					UserInfo.server_time = jsonobj.getLong("server_time");
				} catch (Exception e) {
					
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return isSameMember;
		}
	}
	
	/**
	 * Resets only the flags insertData does not reliably overwrite; it is private to GlobalVar and
	 * reachable from the nested UserInfo class.
	 */
	private static void cleanValue(){
		UserInfo.clue_manage = 0;
		UserInfo.style_type = 2;
		UserInfo.isExam=false;
		UserInfo.forbid = 0;
		UserInfo.is_manager = 0;
	}
	/**
	 * Static flags, false at class load; nothing in this class sets or clears them.
	 */
	public static boolean MICRO_CHAT_DETAIL_REFRESH = false;//微聊详情刷新
	public static boolean CLOCKING_EXTRA_WORK_REFRESH = false;//刷新加班申请列表
	public static boolean CLOCKING_LEAVE_REFRESH = false;//刷新请假申请列表
	public static boolean CLOCKING_OUTWORK_REFRESH = false;//刷新出差申请列表
	public static boolean CLOCKING_APPROVED_REFRESH = false;//刷新我已审批的申请列表
	public static boolean CLOCKING_WORK_RECORD_REFRESH1 = false;//刷新填写工作记录
	public static boolean CLOCKING_WORK_PLAN_REFRESH = false;//刷新添加工作计划
	public static boolean CLOCKING_WAIT_ME_APPROVAL_LIST_REFRESH = false;//审批刷新
	public static boolean MAINACT_NOTIFICATION_REFRESH = false;

	public static boolean update_dialog = false;
	public static boolean update_dialog_click = false;

	public static boolean style_type_dialog = false;
	
	public static boolean IS_LOGIN_SUCCESS = false;
	
	/**
	 * Five distinct codes, 1 to 5, for classifying the outcome of a request.
	 */
	public static final int MESSAGETYPE_SUCESS = 1;
	public static final int MESSAGETYPE_NO_CONNECT = 2;
	public static final int MESSAGETYPE_NULL_STRING = 3;
	public static final int MESSAGETYPE_FAIL = 4;
	public static final int MESSAGETYPE_EXCEPTION = 5;
	
	public static String EMAIL_TAG = "";

	public static ArrayList<Member_id_info> calendarAuthMembers = new ArrayList<Member_id_info>();

	/**
	 * Both maps are keyed by app id: ids 997 to 1000 plus a sparse range from 1 to 23. APPNAMES
	 * has 8, 12 and 17 with no color, and APPCOLORS has 1 with no name, so get returns null for
	 * those, and code unboxing an APPCOLORS value to int must check for that first.
	 */
	public static Map<Integer, Integer> APPCOLORS = new HashMap<Integer, Integer>();
	public static Map<Integer, String> APPNAMES = new HashMap<Integer, String>();
	static {
		APPCOLORS.put(1000, Color.parseColor("#4dc885"));
		APPCOLORS.put(999, Color.parseColor("#ffc16a"));
		APPCOLORS.put(998, Color.parseColor("#1ae0b7"));
		APPCOLORS.put(997, Color.parseColor("#ffeab6"));
		
		APPCOLORS.put(1, Color.parseColor("#faf3b8"));
		APPCOLORS.put(2, Color.parseColor("#bbcd64"));
		APPCOLORS.put(3, Color.parseColor("#fc997b"));
		APPCOLORS.put(4, Color.parseColor("#ffaa3f"));
		APPCOLORS.put(5, Color.parseColor("#70cd7f"));
		APPCOLORS.put(6, Color.parseColor("#fd8557"));
		APPCOLORS.put(7, Color.parseColor("#fbdc49"));
		APPCOLORS.put(9, Color.parseColor("#5faffe"));
		APPCOLORS.put(10, Color.parseColor("#ffc16a"));
		APPCOLORS.put(11, Color.parseColor("#abc966"));
		APPCOLORS.put(13, Color.parseColor("#fd8557"));
		APPCOLORS.put(14, Color.parseColor("#1bbc9b"));
		APPCOLORS.put(15, Color.parseColor("#fe2323"));
		APPCOLORS.put(16, Color.parseColor("#fd9595"));
		
		APPCOLORS.put(18, Color.parseColor("#59d5bc"));
		APPCOLORS.put(21, Color.parseColor("#57a9fa"));
		APPCOLORS.put(22, Color.parseColor("#7a9501"));
		APPCOLORS.put(23, Color.parseColor("#fc997b"));
		
		APPNAMES.put(1000, "公告");
		APPNAMES.put(999, "私信");
		APPNAMES.put(998, "日程");
		APPNAMES.put(997, "通讯录");
		
		APPNAMES.put(2, "学习");
		APPNAMES.put(3, "考勤标准版");
		APPNAMES.put(4, "文档");
		APPNAMES.put(5, "微聊");
		APPNAMES.put(6, "微邮");
		APPNAMES.put(7, "老板直通车");
		APPNAMES.put(8, "导航");
		APPNAMES.put(9, "工资条");
		APPNAMES.put(10, "周报日报");
		APPNAMES.put(11, "财务报销");
		APPNAMES.put(12, "自定义流程");
		APPNAMES.put(13, "任务");
		APPNAMES.put(14, "会议");
		APPNAMES.put(15, "代办");
		APPNAMES.put(16, "问答");
		
		APPNAMES.put(17, "考核成绩");
		APPNAMES.put(18, "外勤管理");
		APPNAMES.put(21, "项目管理");
		APPNAMES.put(22, "固定资产");
		//专业版
		APPNAMES.put(23, "考勤专业版");
	}
}
