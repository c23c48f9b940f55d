package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

/**
 * 各类申请实体的父类
 */
public class BaseApplyEntity implements Serializable {
}
