/*
 * Fixes the type argument of BaseResultEntity to Object, adding no members.
 */
package cn.com.pelrovio.projectk.act.apply_cost.entity;

public class CommonResult extends BaseResultEntity<Object>{
	
	
	
}
