package cn.com.pelrovio.projectk.act.appmanager.entity;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseResultEntity;

import java.util.ArrayList;

/**
 * The app list answer: code and the apps as data.
 */
public class AppListResultEntity extends BaseResultEntity<ArrayList<AppInfoEntity>> {
}
