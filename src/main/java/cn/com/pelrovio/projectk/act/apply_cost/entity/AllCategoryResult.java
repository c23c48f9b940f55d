package cn.com.pelrovio.projectk.act.apply_cost.entity;

/**
 * 3.3费用类别
 */
public class AllCategoryResult extends BaseResultEntity<AllCategory> {

}
