/*
 * Binds the sorted contacts from SelectContactsActivity to list rows, each with a letter header
 * and a dial button. It keeps the caller's list object rather than copying it, so changes there
 * appear after notifyDataSetChanged. A row shows its header only when it is the first row with its
 * letter, which is found by scanning from the top.
 */
package cn.com.pelrovio.projectk.act.crm.contacts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SelectContactsAdapter extends BaseAdapter {
	private List<ContactsEntity> member_list = new ArrayList<ContactsEntity>();
	private PullToRefreshListView mListView;
	private Context context;

	public SelectContactsAdapter(Context context,
			List<ContactsEntity> member_list, PullToRefreshListView listView) {
		mListView = listView;
		this.member_list = member_list;
		this.context = context;
	}

	/**
	 * Returns the first char of sortLetters as an int; for example, "B" gives 66.
	 */
	public int getSectionForPosition(int position) {
		return member_list.get(position).sortLetters.charAt(0);
	}

	/**
	 * Linear scan that returns the first row whose upper-cased sort letter equals section, or -1
	 * if there is none. getView calls it once per row, and the sidebar calls it with the touched
	 * letter.
	 */
	public int getPositionForSection(int section) {
		char firstChar;
		for (int i = 0; i < getCount(); i++) {
			String sortStr = member_list.get(i).sortLetters;
			firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return member_list.size();
	}

	@Override
	public Object getItem(int position) {
		return member_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView( int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_crm_select_contacts, null);
		}
		
		TextView txtCatalog = (TextView) ViewHolderUtils.get(convertView, R.id.txt_catalog);
		TextView txtMemberName = (TextView) ViewHolderUtils.get(convertView,R.id.txt_member_name);
		TextView tv_member_company = (TextView) ViewHolderUtils.get(convertView,R.id.tv_company);
		TextView tv_phone = (TextView) ViewHolderUtils.get(convertView,R.id.tv_phone);
		ImageView iv_phone = (ImageView) ViewHolderUtils.get(convertView,R.id.iv_phone);
		final ContactsEntity member = member_list.get(position);
		int section = getSectionForPosition(position);
		// only the first item of each letter group shows the catalog header
		if (position == getPositionForSection(section)) {
			txtCatalog.setVisibility(View.VISIBLE);
			txtCatalog.setText(member.sortLetters);
		} else {
			txtCatalog.setVisibility(View.GONE);
		}
		txtMemberName.setText(member.member_name);
		tv_member_company.setText(member.company_name);
		tv_phone.setText(member.mobile);
		// A new listener is set on every bind and holds this row's member, so a recycled row dials
		// its current contact. ACTION_DIAL opens the dialer with the number filled in rather than
		// placing the call.
		iv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Intent intent = new Intent(Intent.ACTION_DIAL);
            	Uri data = Uri.parse("tel:" + member.mobile);
            	intent.setData(data);
            	context.startActivity(intent);
            }
        });
		return convertView;
	}
}
