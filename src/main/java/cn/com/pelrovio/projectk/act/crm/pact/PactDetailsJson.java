/*
 * Response wrapper that pairs a result code string with one PactDetailEntity.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

public class PactDetailsJson {
	public String code;
	public PactDetailEntity data;
}
