/*
 * Response wrapper that pairs a result code with a PaymentJsonH body.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

public class PaymentJson {
	public String code;
	public PaymentJsonH data;
}
