/*
 * Declares ActionInfoBean, an empty class with no fields or methods.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

public class ActionInfoBean {
}
