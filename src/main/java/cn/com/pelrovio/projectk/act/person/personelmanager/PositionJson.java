/*
 * Gson target for the position reply: a code string and a records list.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

import java.util.ArrayList;
import java.util.List;

/**
 * 人员所有的信息变动 职位信息
 */
public class PositionJson {
	
	public String code;
	public List<StatusChangeEntity> data = new ArrayList<StatusChangeEntity>();
}
