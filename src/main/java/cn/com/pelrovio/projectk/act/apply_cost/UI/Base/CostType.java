package cn.com.pelrovio.projectk.act.apply_cost.UI.Base;

/**
 * Operations on a cost form. The trailing comment on each constant gives its meaning.
 */
public enum CostType {
    REFUESE_TO_DRAFT,// 驳回至草稿
    SUBMIT_FILE,// 提交归档
    CREATE_FLOW,// 发起流程
    PUBLISH,// 发布
    SAVE_DRAFT,// 保存草稿
    GET_LINKED// 获取被关联的表单数据
}
