package cn.com.pelrovio.projectk.act.apply_cost.entity;

import java.util.HashMap;

/**
 * 上传图片返回数据实体类
 */
public class UploadImageEntity extends BaseResultEntity<HashMap<String, CostFileEntity>>{

}
