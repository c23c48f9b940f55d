/*
 * Response wrapper that pairs a result code string with a PactConfig payload.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

public class PactConfigJson {
	public String code;
	public PactConfig data;
}
