/*
 * Response wrapper that pairs a result code string with a list of PactEntity rows.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import java.util.List;

public class PactEntitJson {
	public String code;
	public List<PactEntity> data;
}
