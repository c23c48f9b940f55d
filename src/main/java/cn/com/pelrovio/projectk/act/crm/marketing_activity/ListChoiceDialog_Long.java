package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import android.widget.AdapterView;

/**
 * ListChoiceDialog for the longer option lists (activity types, sales stages, posts); the list
 * scrolls inside the dialog.
 */
public class ListChoiceDialog_Long extends ListChoiceDialog {

	public static ListChoiceDialog_Long newInstance(String[] items, int checked, AdapterView.OnItemClickListener listener) {
		ListChoiceDialog_Long dialog = new ListChoiceDialog_Long();
		dialog.set(items, checked, listener);
		return dialog;
	}
}
