/*
 * Orders ClockJuniorEntity items by their sort string: equal strings tie, "@" goes before
 * everything, "#" after everything, and any other pair uses String.compareTo, so "B" comes before
 * "C".
 */
package cn.com.pelrovio.projectk.act.clock.view;

import cn.com.pelrovio.projectk.act.clock.bean.ClockJuniorEntity;

import java.util.Comparator;

public class PinyinCompartorJunior implements Comparator<ClockJuniorEntity> {
	/**
	 * 比较类，排序按a-z排序，’@‘结果为-1排在最前面，’#‘结果为1排在最后面
	 */
	@Override
	public int compare(ClockJuniorEntity o1, ClockJuniorEntity o2) {
		if (o1.getSort().equals(o2.getSort())) {
			return 0;
		} else if (o1.getSort().equals("@") || o2.getSort().equals("#")) {
			return -1;
		} else if (o1.getSort().equals("#") || o2.getSort().equals("@")) {
			return 1;
		} else {
			return o1.getSort().compareTo(o2.getSort());
		}
	}
}
