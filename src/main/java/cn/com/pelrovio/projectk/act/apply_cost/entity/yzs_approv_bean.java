package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

/**
 * 审批列表项（CostApproveFragment 的 cost_list / pre_list 元素类型）
 */
public class yzs_approv_bean implements Serializable {
}
