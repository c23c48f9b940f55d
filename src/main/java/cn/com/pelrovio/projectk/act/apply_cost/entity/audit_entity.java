package cn.com.pelrovio.projectk.act.apply_cost.entity;

/**
 * 审核成员实体类
 *
 */
public class audit_entity {
}
