package cn.com.pelrovio.projectk.act.work_flow.Entity;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;

public class WorkFlowFormResultEntity extends BaseResultEntity<WorkFlowFormDataEntity>
{
}
