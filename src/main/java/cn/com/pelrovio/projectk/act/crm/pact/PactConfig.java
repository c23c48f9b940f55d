/*
 * Holds three lists of name and key pairs, for contract status, type and pay way options; each
 * list starts empty.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import java.util.ArrayList;
import java.util.List;

public class PactConfig {
	public List<PactConfigEntity> status = new ArrayList<PactConfigEntity>();
	public List<PactConfigEntity> type = new ArrayList<PactConfigEntity>();
	public List<PactConfigEntity> payway = new ArrayList<PactConfigEntity>();
}
