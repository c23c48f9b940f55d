package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.io.Serializable;

/**
 * 单个申请单实体类结果车集合
 */
public class SearchFlowResul_Travel_Pro extends BaseResultEntity<TravelProEntity> implements Serializable{

    
}
