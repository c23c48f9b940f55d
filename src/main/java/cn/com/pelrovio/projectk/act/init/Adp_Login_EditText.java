package cn.com.pelrovio.projectk.act.init;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

/**
 * Suggests the saved account names under the login name field; the names starting with the typed
 * text are offered. Each row is the TextView login_adp_name, which Login reads on a tap.
 */
public class Adp_Login_EditText extends ArrayAdapter<String> {

	public Adp_Login_EditText(Context context, ArrayList<String> names) {
		super(context, android.R.layout.simple_dropdown_item_1line, names);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setId(R.id.login_adp_name);
		return view;
	}
}
