/*
 * Fixes BaseResultEntity's type argument to WaitToApproveDataEntity as a concrete class.
 */
package cn.com.pelrovio.projectk.act.wait_to_do.entity;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;

public class WaitToApproveResult extends BaseResultEntity<WaitToApproveDataEntity> {

}
