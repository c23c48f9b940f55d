/*
 * Wraps the DeviceTypeEntity list in types; the getter returns that same list, not a copy.
 */
package cn.com.pelrovio.projectk.act.device.entity;

import java.util.ArrayList;

public class DeviceCategoryDataEntity {
	ArrayList<DeviceTypeEntity> types;

	public ArrayList<DeviceTypeEntity> getTypes() {
		return types;
	}

	public void setTypes(ArrayList<DeviceTypeEntity> types) {
		this.types = types;
	}
	
}
