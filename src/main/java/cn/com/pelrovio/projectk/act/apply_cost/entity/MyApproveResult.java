package cn.com.pelrovio.projectk.act.apply_cost.entity;

/**
 * 我的申请记录返回内容
 *
 */
public class MyApproveResult extends BaseResultEntity<MyApproveEntity>{

}
