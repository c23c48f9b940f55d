/*
 * Lazily built lookup tables from a string type code to a screen class or an icon resource. The
 * private constructor fills all three static maps together. Each static getter builds them on
 * first use if its own map is still null, then returns the mapped value. The detail and menu maps
 * use codes "1" to "11", while the icon map has its own code set, so a code missing from a map
 * yields null.
 */
package cn.com.pelrovio.projectk.act.apply_cost.util;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.AssetCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.AssetCostMenuActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CommonCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CommonCostMenuActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CommonPreActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CommonPreMenuActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.CostTravelProActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.EntertainmentCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.EntertainmentPreActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.EntertrainmentCostMenuActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.EntertrainmentPreMenuActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.EveryDayCostMenuActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.EverydayCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.ProjectPreActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.ProjectPreMenuActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.ProviderCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.ProviderCostMenuActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.TravelCostActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.TravelCostMenuActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.TravelPreActivity;
import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.TravelPreMenuActivity;
import cn.com.xinnetapp.projectk.act.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 费用模块
 * 
 */
public class ResourcesCalssMap {
	// 明细:
	private static Map<String, Class<?>> calssUrlMap = null;// 用于点击app-action调用class进行跳转
	// 菜单:
	private static Map<String, Class<?>> calssMenulMap = null;// 用于点击app-action调用class进行跳转
	// 图片:
	private static Map<String, Integer> appIconMap = null;

	/**
	 * Assigns the static fields, not instance state, so each construction rebuilds all three maps
	 * at once. The object the getters create is thrown away at once.
	 */
	private ResourcesCalssMap() {
		calssUrlMap = new HashMap<String, Class<?>>();
		calssMenulMap = new HashMap<String, Class<?>>();
		appIconMap = new HashMap<String, Integer>();
		// 明细:
		calssUrlMap.put("11",
				CostTravelProActivity.class);
		calssUrlMap.put("10", CommonPreActivity.class);
		calssUrlMap.put("9", CommonCostActivity.class);
		calssUrlMap.put("8", AssetCostActivity.class);
		calssUrlMap.put("7",
				EverydayCostActivity.class);
		calssUrlMap.put("6",
				EntertainmentCostActivity.class);
		calssUrlMap.put("5",
				EntertainmentPreActivity.class);
		calssUrlMap.put("4", TravelCostActivity.class);
		calssUrlMap.put("3", TravelPreActivity.class);
		calssUrlMap.put("2",
				ProviderCostActivity.class);
		calssUrlMap.put("1", ProjectPreActivity.class);

		// 菜单
		calssMenulMap.put("11",
				CostTravelProActivity.class);
		// Code "11" above maps to the same CostTravelProActivity in both the detail and the menu
		// map, so it has no separate menu screen.
		calssMenulMap.put("10",
				CommonPreMenuActivity.class);
		calssMenulMap.put("9",
				CommonCostMenuActivity.class);
		calssMenulMap.put("8",
				AssetCostMenuActivity.class);
		calssMenulMap.put("7",
				EveryDayCostMenuActivity.class);
		calssMenulMap.put("6",
				EntertrainmentCostMenuActivity.class);
		calssMenulMap.put("5",
				EntertrainmentPreMenuActivity.class);
		calssMenulMap.put("4",
				TravelCostMenuActivity.class);
		calssMenulMap.put("3",
				TravelPreMenuActivity.class);
		calssMenulMap.put("2",
				ProviderCostMenuActivity.class);
		calssMenulMap.put("1",
				ProjectPreMenuActivity.class);

		// 图标
		appIconMap.put("-1", R.drawable.icon_schedule_90);
		// Icon codes differ from the cost type codes. "2", "7", "8" and "9" have no icon, so
		// getAppIcon returns null for them, while "-1" has one.
		appIconMap.put("1", R.drawable.icon_notice_90);
		appIconMap.put("3", R.drawable.icon_clock_90);
		appIconMap.put("4", R.drawable.icon_file_90);
		appIconMap.put("5", R.drawable.icon_msg_weiliao);
		appIconMap.put("6", R.drawable.icon_email_90);
		appIconMap.put("10", R.drawable.icon_gongzuobaogao_90);
		appIconMap.put("11", R.drawable.icon_feiyong_90);
		appIconMap.put("14", R.drawable.icon_meeting_90);
		appIconMap.put("29", R.drawable.icon_workflow_90);
		appIconMap.put("31", R.drawable.icon_exam_90);
		appIconMap.put("33", R.drawable.icon_shengpi_90);
		
		

	}

	public static Class<?> getClass(String type) {
		// Checking this one map is enough, because the constructor fills all three maps together.
		if (calssUrlMap == null)
			new ResourcesCalssMap();
		// HashMap lookup by exact string. getClass("4") gives TravelCostActivity, while "04" or
		// null gives null.
		return calssUrlMap.get(type);

	}

	public static Class<?> getMenuClass(String type) {
		if (calssMenulMap == null)
			new ResourcesCalssMap();
		// Used by CostHelper.jumpToDetail. For example, "7" yields EveryDayCostMenuActivity.
		return calssMenulMap.get(type);

	}
	public static Integer getAppIcon(String type) {
		if (appIconMap == null)
			new ResourcesCalssMap();
		// Returns a drawable resource id as a boxed Integer. A caller that unboxes it must allow
		// for null on codes that have no icon.
		return appIconMap.get(type);

	}

}
