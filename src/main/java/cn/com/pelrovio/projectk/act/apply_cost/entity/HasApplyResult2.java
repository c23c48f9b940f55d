package cn.com.pelrovio.projectk.act.apply_cost.entity;

/**
 * 我有的申请类型返回内容
 *
 */
public class HasApplyResult2  extends BaseResultEntity<HasApplyEntity2>{

}
