package cn.com.pelrovio.projectk.act.apply_cost.entity;

/**
 * 项目与菜单集合类
 */
public class ProjectMenuContentEntity extends BaseContentEntity{

}
