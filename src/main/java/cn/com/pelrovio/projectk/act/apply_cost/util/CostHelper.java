/*
 * Process-wide singleton that opens the menu screen for a cost type. init stores a Context.
 * jumpToDetail then resolves the activity class through ResourcesCalssMap and starts it with the
 * flow action id and member identity as extras.
 */
package cn.com.pelrovio.projectk.act.apply_cost.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 费用模块辅助类
 * 
 */
public class CostHelper {
	private static CostHelper helper;
	Context context;

	private CostHelper() {

	}

	public static synchronized CostHelper getInstance() {
		if (helper == null)
			helper = new CostHelper();
		return helper;
	}

	/**
	 * Must run before jumpToDetail, because the stored context creates and starts every later
	 * Intent.
	 */
	public void init(Context context) {
		this.context = context;
	}

	/** 按类型跳转到相应的菜单界面 */
	public void jumpToDetail(String flow_action_id, String member_identity,String type_id) {
        // Resolves the class by exact string code, so "4" opens TravelCostMenuActivity.
        Class<?> clz=ResourcesCalssMap.getMenuClass(type_id);
		Bundle bundle = new Bundle();
		bundle.putSerializable("member_identity", member_identity);
		bundle.putString("flow_action_id", flow_action_id);
		Intent intent = new Intent(this.context, clz);
		intent.putExtras(bundle);
		this.context.startActivity(intent);
	}
}
