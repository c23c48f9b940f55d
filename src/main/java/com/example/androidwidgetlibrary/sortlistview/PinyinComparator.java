/*
 * Orders SortModel rows by their sort-letter strings alone; both letters must be non-null, since
 * equals is called on each.
 */
package com.example.androidwidgetlibrary.sortlistview;

import java.util.Comparator;

/**
 * Orders by sort letter: "@" first, "#" last, the letters A-Z in between.
 */
public class PinyinComparator implements Comparator<SortModel> {

	public int compare(SortModel o1, SortModel o2) {
		if (o1.getSortLetters().equals(o2.getSortLetters())) {
			return 0;
		} else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
			return -1;
		} else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}
}
