/*
 * Holds a response code and a clue list that starts empty rather than null.
 */
package cn.com.pelrovio.projectk.act.crm.clue;

import java.util.ArrayList;
import java.util.List;

/**
 * 线索
 */
public class ClueEntitiyJson {
	public String code;
	public List<ClueEntity> data = new ArrayList<ClueEntity>();
}
