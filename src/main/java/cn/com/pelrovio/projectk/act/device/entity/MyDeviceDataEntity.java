/*
 * Wraps goods_list, a list of DeviceEntity items, in a package-access field whose getter returns
 * the stored list itself.
 */
package cn.com.pelrovio.projectk.act.device.entity;

import java.util.ArrayList;

public class MyDeviceDataEntity {
	ArrayList<DeviceEntity> goods_list;

	public ArrayList<DeviceEntity> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(ArrayList<DeviceEntity> goods_list) {
		this.goods_list = goods_list;
	}
	
}
