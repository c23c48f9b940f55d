package cn.com.pelrovio.projectk.act.apply_cost.Constants;

/**
 * 请求的类型
 *
 */
public class Cost_HttpType {

}
