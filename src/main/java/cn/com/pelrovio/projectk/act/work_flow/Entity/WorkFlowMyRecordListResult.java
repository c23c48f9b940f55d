/*
 * Result wrapper that sets BaseResultEntity's payload type to WorkFlowMyRecordListDataEntity.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;

public class WorkFlowMyRecordListResult extends BaseResultEntity<WorkFlowMyRecordListDataEntity>{
}
