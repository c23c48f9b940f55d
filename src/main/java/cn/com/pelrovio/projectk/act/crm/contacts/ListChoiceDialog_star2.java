package cn.com.pelrovio.projectk.act.crm.contacts;

import android.widget.AdapterView;

import cn.com.pelrovio.projectk.act.crm.marketing_activity.ListChoiceDialog_star;

/**
 * The star rating choice of the contact forms (friendliness, influence), drawn as
 * ListChoiceDialog_star.
 */
public class ListChoiceDialog_star2 extends ListChoiceDialog_star {

	public static ListChoiceDialog_star2 newInstance(String[] items, int checked, AdapterView.OnItemClickListener listener) {
		ListChoiceDialog_star2 dialog = new ListChoiceDialog_star2();
		dialog.set(items, checked, listener);
		return dialog;
	}
}
