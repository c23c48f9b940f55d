/*
 * Holds a list of string maps in the public all_member field.
 */
package cn.com.pelrovio.projectk.act.small_talk.shareutile;

import java.util.List;
import java.util.Map;

public class ExternalContactsGetBean {
	public List<Map<String, String>> all_member;
}
