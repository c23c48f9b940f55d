/*
 * Binds BaseResultEntity to DeviceApproveDetailDataEntity, and this empty subclass keeps that type
 * argument readable at run time through getGenericSuperclass.
 */
package cn.com.pelrovio.projectk.act.device.entity;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;

public class DevcieApproveDetailResultEntity extends BaseResultEntity<DeviceApproveDetailDataEntity> {

}
