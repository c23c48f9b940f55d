/*
 * One config option; name, plus percent for stages, forms labels.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

public class ConfigEntity {
 public String key;
 public String name;
 public String percent;
}
