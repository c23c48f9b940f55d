package cn.com.pelrovio.projectk.act.crm.contacts;

import android.content.Context;

import java.util.List;

/**
 * Rows of the contacts' name-order popup; drawn like the other filter popups.
 */
public class SortByNameAdapter extends PopAdapter {

	public SortByNameAdapter(Context context, List<String> list, String title) {
		super(context, list, title);
	}
}
