/*
 * Specializes BaseResultEntity with ApproveDetailDataEntity as its type argument, adding no
 * members.
 */
package cn.com.pelrovio.projectk.act.approve.entity;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;

public class ApproveDetailResultEntity extends
		BaseResultEntity<ApproveDetailDataEntity> {
}
