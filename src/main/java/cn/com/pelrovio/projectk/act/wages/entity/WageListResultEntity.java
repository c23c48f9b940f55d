/*
 * Binds BaseResultEntity's payload type to an ArrayList of WageListDataEntity, for responses that
 * carry a list of wage records.
 */
package cn.com.pelrovio.projectk.act.wages.entity;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;

import java.util.ArrayList;

public class WageListResultEntity extends BaseResultEntity<ArrayList<WageListDataEntity>>
{

}
