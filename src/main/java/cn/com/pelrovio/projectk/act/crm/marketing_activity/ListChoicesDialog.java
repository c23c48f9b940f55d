/*
 * Turns the config entities into their names and hands them to the base dialog, which does the
 * rest.
 */
package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import android.widget.AdapterView;

import cn.com.pelrovio.projectk.act.crm.clue.ConfigEntity;

import java.util.ArrayList;

/**
 * ListChoiceDialog over server-configured options (ConfigEntity): shows their names.
 */
public class ListChoicesDialog extends ListChoiceDialog {

	public static ListChoicesDialog newInstance(ArrayList<ConfigEntity> list, int checked, AdapterView.OnItemClickListener listener) {
		String[] names = new String[list.size()];
		// Names keep the list order, so the position the listener receives indexes the same entity
		// in list.
		for (int i = 0; i < names.length; i++) {
			names[i] = list.get(i).name;
		}
		ListChoicesDialog dialog = new ListChoicesDialog();
		dialog.set(names, checked, listener);
		return dialog;
	}
}
