/*
 * Lists contacts in the item_crm_contacts row with its catalog header hidden, showing name,
 * company and mobile. The phone icon fires ACTION_DIAL with the row's mobile, which opens the
 * dialer with the number filled in but does not place the call. bindData keeps the caller's list
 * itself.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.crm.contacts.ContactsEntity;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts of one opportunity or customer: name, company and mobile; the phone icon opens the
 * dialer. bindData keeps the caller's list.
 */
public class BusinessOpportunityContactsAdapter extends BaseAdapter {
	private Context context;
	private List<ContactsEntity> list = new ArrayList<ContactsEntity>();

	public BusinessOpportunityContactsAdapter(Context context) {
		this.context = context;
	}

	public void bindData(List<ContactsEntity> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list from bindData counts as empty, so no row is ever requested.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_crm_contacts, parent, false);
		}
		final ContactsEntity contact = list.get(position);
		// Hidden on every row, because this list has no letter groups.
		convertView.findViewById(R.id.txt_catalog).setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.txt_member_name)).setText(contact.member_name);
		((TextView) convertView.findViewById(R.id.tv_company)).setText(contact.company_name);
		((TextView) convertView.findViewById(R.id.tv_phone)).setText(contact.mobile);
		// The listener is replaced on each bind, so a recycled row dials its current contact
		// rather than the one it was first built for.
		convertView.findViewById(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.mobile)));
			}
		});
		return convertView;
	}
}
