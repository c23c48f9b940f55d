package cn.com.pelrovio.projectk.act.apply_cost;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.SubmitTableEntity;

/**
 * 提交费用报表返回的类型
 *
 */
public class SubmitTableResult extends BaseResultEntity<SubmitTableEntity> {

}
