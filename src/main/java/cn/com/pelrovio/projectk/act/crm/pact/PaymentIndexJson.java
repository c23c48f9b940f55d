/*
 * Response wrapper that pairs a result code with a list of PayMentIndex entries; the list starts
 * empty.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaymentIndexJson implements Serializable{
	public String code;
	public List<PayMentIndex> data = new ArrayList<PayMentIndex>();
}
