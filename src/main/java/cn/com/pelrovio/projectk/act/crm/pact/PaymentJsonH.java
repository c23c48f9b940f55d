/*
 * Payment list body: the collection_money and need_collection_money totals as strings, plus the
 * PaymentEntity records, which start as an empty list.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import java.util.ArrayList;
import java.util.List;

public class PaymentJsonH {
	public String collection_money;
	public String need_collection_money;
	public List<PaymentEntity> data = new ArrayList<PaymentEntity>();
}
