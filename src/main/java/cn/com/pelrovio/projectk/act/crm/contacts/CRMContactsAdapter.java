/*
 * List adapter for contacts that shows each contact's name, company and mobile number, with a
 * letter header above the first contact of each group. Grouping comes from sortLetters.
 * getSectionForPosition turns a row into the char code of its upper-cased first letter, and
 * getPositionForSection finds the first row with that code. Headers come out right only when the
 * list is already sorted by sortLetters. Tapping a row's phone icon opens the dialer with that
 * contact's mobile number.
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

public class CRMContactsAdapter extends BaseAdapter {

	private List<ContactsEntity> member_list = new ArrayList<ContactsEntity>();
	private PullToRefreshListView mListView;
	private Context context;

	public CRMContactsAdapter(Context context, List<ContactsEntity> member_list, PullToRefreshListView listView) {
		mListView = listView;
		// Keeps the caller's list itself rather than a copy, so later changes to it show after
		// notifyDataSetChanged.
		this.member_list = member_list;
		this.context = context;
	}
	/**
	 * Returns the character code of the upper-cased first character of sortLetters, for example 65 for "A".
	 * Every entity needs a non-empty sortLetters.
	 */
	public int getSectionForPosition(int position) {
		return member_list.get(position).sortLetters.toUpperCase().charAt(0);
	}


	/**
	 * 根据分类首字母的Char ascii值获取其第一次出现的位置，没有则返回-1
	 */
	public int getPositionForSection(int section) {
		// Scans from the top, so the first match wins. For example, with sortLetters A, A, B,
		// section 66 returns 2. The scan runs once for each row bound.
		for (int i = 0; i < this.getCount(); i++) {
			String sortStr = member_list.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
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
		// The row id is the position, so ids change when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when no recycled row is given; otherwise the old row is rebound.
		if (null == convertView)
			convertView = LayoutInflater.from(context).inflate(R.layout.item_crm_contacts, null);
		TextView txtCatalog = ViewHolderUtils.get(convertView, R.id.txt_catalog);
		TextView txtMemberName = ViewHolderUtils.get(convertView, R.id.txt_member_name);
		ImageView iv_phone = ViewHolderUtils.get(convertView, R.id.iv_phone);
		TextView tv_phone = ViewHolderUtils.get(convertView, R.id.tv_phone);
		TextView tv_company =  ViewHolderUtils.get(convertView, R.id.tv_company);
		 // Declared final so the dial listener below can capture this row's contact.
		 final ContactsEntity member = member_list.get(position);
		
		int section = getSectionForPosition(position);

		// A header shows only on the first row of its letter: with A, A, B, rows 0 and 2 show one.
		// The else branch is needed because recycled rows keep their old visibility.
		if (position == getPositionForSection(section)) {
			txtCatalog.setVisibility(View.VISIBLE);
			txtCatalog.setText(member.sortLetters);
		} else {
			txtCatalog.setVisibility(View.GONE);
		}
		tv_company.setText(member.company_name);
		txtMemberName.setText(member.member_name);
		tv_phone.setText( member.mobile);
		iv_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call.
				Intent intent = new Intent(Intent.ACTION_DIAL);
				Uri data = Uri.parse("tel:" + member.mobile);
				intent.setData(data);
				context.startActivity(intent);
				
			}
		});
		
		
		return convertView;
	}

}
