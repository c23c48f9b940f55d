/*
 * Constants for a row's place in a group: ordinary, first, last, or the only one.
 */
package cn.com.pelrovio.projectk.act.crm.checkin.view;

public class LineType {

	/**
	 * 非特殊数据
	 */
	public static final int NORMAL = 0;
	/**
	 * 一组数据的第一个
	 */
	public static final int BEGIN = 1;
	/**
	 * 一组数据的最后一个
	 */
	public static final int END = 2;
	/**
	 * 只存在一个数据 在签到签退
	 */
	public static final int ONLYONE = 3;

}
