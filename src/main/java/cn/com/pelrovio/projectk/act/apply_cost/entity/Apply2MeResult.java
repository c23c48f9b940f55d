package cn.com.pelrovio.projectk.act.apply_cost.entity;

/**
 * 3.11我的对我的申请
 */
public class Apply2MeResult extends BaseResultEntity<AllFlowEntity>{

}
