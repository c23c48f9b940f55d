/*
 * Specializes BaseResultEntity with ApproveRecordRusultDataEntity as its type argument, adding no
 * members.
 */
package cn.com.pelrovio.projectk.act.approve.entity;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;

public class ApproveRecordResultEntity extends BaseResultEntity<ApproveRecordRusultDataEntity> {

}
