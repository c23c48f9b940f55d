/*
 * Binds BaseResultEntity to WorkFlowDetailDataEntity as its data type, with no members of its own.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;

public class WorkFlowDetailResultEntity extends BaseResultEntity<WorkFlowDetailDataEntity>
{
}
