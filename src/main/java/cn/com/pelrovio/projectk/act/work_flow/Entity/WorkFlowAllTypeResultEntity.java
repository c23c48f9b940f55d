/*
 * Fixes BaseResultEntity's type argument to WorkFlowAllTypeEntity as a concrete class.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;

public class WorkFlowAllTypeResultEntity extends BaseResultEntity<WorkFlowAllTypeEntity> {

}
