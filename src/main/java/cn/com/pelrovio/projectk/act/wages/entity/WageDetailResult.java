/*
 * Binds BaseResultEntity's payload type to a single WageListDataEntity, so one wage record can be
 * parsed into a typed result.
 */
package cn.com.pelrovio.projectk.act.wages.entity;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;

public class WageDetailResult extends BaseResultEntity<WageListDataEntity>
{

}
