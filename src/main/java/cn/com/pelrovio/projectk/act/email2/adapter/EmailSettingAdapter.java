/*
 * Builds one settings row per mail account from the caller's list, reusing the home list's row
 * layout with its count view hidden. The in-app mailbox is recognised by account id "-1" and gets
 * the receiver icon. Every other account gets an icon chosen from its numeric mail_type, with the
 * address as the fallback.
 */
package cn.com.pelrovio.projectk.act.email2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.email2.EmailHomeBean;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

/**
 * The mail accounts on the settings screen: one row per account, its icon by mail_type and its
 * address ("站内信" for the in-app mailbox, account id "-1").
 */
public class EmailSettingAdapter extends BaseAdapter {
	/**
	 * Indexed by mail_type minus one, so type "1" picks the first icon and "8" the last. For
	 * example, mail_type "3" picks the third icon.
	 */
	private static final int[] TYPE_ICONS = { R.drawable.email_xinnet, R.drawable.email_qqcomp,
			R.drawable.emailalimail, R.drawable.emailgmail, R.drawable.email_wangyi_comp, R.drawable.email163,
			R.drawable.email_126, R.drawable.emailqq };
	List<EmailHomeBean> data;
	Context context;

	public EmailSettingAdapter(List<EmailHomeBean> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The context must be an Activity, because the inflater is taken from it.
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.email_home_list_item, null);
		}
		EmailHomeBean bean = data.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.email_home_list_item_iv);
		TextView title = (TextView) convertView.findViewById(R.id.email_home_list_item_title_tv);
		convertView.findViewById(R.id.email_home_list_item_number_tv).setVisibility(View.GONE);
		if ("-1".equals(bean.getAccount_id())) {
			icon.setImageResource(R.drawable.icon_receiver);
			title.setText("站内信");
			return convertView;
		}
		// A missing or non-numeric mail_type leaves -1. That value is out of range, so the icon
		// falls through to the address check below.
		int type = -1;
		try {
			type = Integer.parseInt(bean.getMail_type());
		} catch (NumberFormatException e) {
		}
		if (type >= 1 && type <= TYPE_ICONS.length) {
			icon.setImageResource(TYPE_ICONS[type - 1]);
		} else if (bean.getEmail() != null && bean.getEmail().contains("@outlook")) {
			icon.setImageResource(R.drawable.emailoutlook);
		} else {
			icon.setImageResource(R.drawable.emailother);
		}
		title.setText(bean.getEmail());
		return convertView;
	}
}
