package cn.com.pelrovio.projectk.act.apply_cost.entity;

/**
 * Copy of BaseResultEntity used by the *_copy results: the same code and data.
 */
public class BaseResultEntity_copy<T> extends BaseResultEntity<T> {
}
