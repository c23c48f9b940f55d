package cn.com.pelrovio.projectk.act.crm.marketing_activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Single-choice list of the CRM forms: shows items with the one at checked marked (-1: none).
 * Tapping a row closes the dialog and hands the row's position to the listener.
 */
public class ListChoiceDialog extends DialogFragment {
	protected String[] items;
	private int checked;
	private AdapterView.OnItemClickListener listener;

	public static ListChoiceDialog newInstance(String[] items, int checked, AdapterView.OnItemClickListener listener) {
		ListChoiceDialog dialog = new ListChoiceDialog();
		dialog.set(items, checked, listener);
		return dialog;
	}

	protected void set(String[] items, int checked, AdapterView.OnItemClickListener listener) {
		this.items = items;
		this.checked = checked;
		this.listener = listener;
	}

	/** The rows: each item's text with a radio mark. */
	protected ListAdapter createAdapter() {
		return new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, items);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ListView listView = new ListView(getActivity());
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		if (items != null) {
			listView.setAdapter(createAdapter());
			if (checked >= 0 && checked < items.length) {
				listView.setItemChecked(checked, true);
				listView.setSelection(checked);
			}
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (listener != null) {
					listener.onItemClick(parent, view, position, id);
				}
			}
		});
		return new AlertDialog.Builder(getActivity()).setView(listView).create();
	}
}
