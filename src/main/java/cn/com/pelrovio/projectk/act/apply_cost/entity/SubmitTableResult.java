package cn.com.pelrovio.projectk.act.apply_cost.entity;

/**
 * 提交申请单结果类
 */
public class SubmitTableResult extends BaseResultEntity<SubmitTableEntity>{
}
