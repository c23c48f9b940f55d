/*
 * One selectable option: a display name paired with its key string.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

public class PactConfigEntity {
	public String name;
	public String key;
}
