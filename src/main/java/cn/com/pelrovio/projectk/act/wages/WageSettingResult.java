/*
 * Binds the generic result envelope to WageSettingDataResultEntity, so getData returns the
 * setting.
 */
package cn.com.pelrovio.projectk.act.wages;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.wages.entity.WageSettingDataResultEntity;

public class WageSettingResult extends BaseResultEntity<WageSettingDataResultEntity> {
}
