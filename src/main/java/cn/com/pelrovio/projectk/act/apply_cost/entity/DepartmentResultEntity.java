/*
 * Binds BaseResultEntity's payload type to a list of Department objects.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

import cn.com.pelrovio.projectk.domain.Department;

import java.util.ArrayList;

public class DepartmentResultEntity extends BaseResultEntity<ArrayList<Department>>{

}
