/*
 * Sorts messages newest first by their date time, and messages with equal times compare as zero.
 */
package cn.com.pelrovio.projectk.act.appmanager;

import cn.com.pelrovio.projectk.domain.ImMessage;

import java.util.Comparator;

public class ImMessageSorter implements Comparator< ImMessage>{

	@Override
	public int compare(ImMessage lhs, ImMessage rhs) {
		return lhs.getDateTime() > rhs.getDateTime() ? -1 : (lhs.getDateTime() < rhs.getDateTime() ? 1 : 0);
	}

}
