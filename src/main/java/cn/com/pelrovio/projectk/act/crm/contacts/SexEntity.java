package cn.com.pelrovio.projectk.act.crm.contacts;

/**
 * Simple id and name pair with public fields and no logic.
 */
public class SexEntity {
	public String id;
	public String name;
}
