package cn.com.pelrovio.projectk.act.crm.contacts;

import android.content.Context;

import cn.com.pelrovio.projectk.act.crm.clue.ConfigEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter popup rows for server-configured options (ConfigEntity): shows each entry's name, the one
 * named title highlighted, like PopAdapter.
 */
public class CrmPopAdapter extends PopAdapter {

	public CrmPopAdapter(Context context, List<ConfigEntity> list, String title) {
		super(context, names(list), title);
	}

	private static List<String> names(List<ConfigEntity> list) {
		List<String> names = new ArrayList<String>();
		for (ConfigEntity entity : list) {
			names.add(entity.name);
		}
		return names;
	}
}
