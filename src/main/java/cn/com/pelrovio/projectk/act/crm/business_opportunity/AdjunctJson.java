/*
 * Gson target for the attachment-list response: a status code plus the attachment records.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import java.util.ArrayList;
import java.util.List;

public class AdjunctJson {

	public String code;
	public List<AdjunctEntity> data = new ArrayList<AdjunctEntity>();
}
