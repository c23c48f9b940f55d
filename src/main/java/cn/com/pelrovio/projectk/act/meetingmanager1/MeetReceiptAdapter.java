/*
 * Adapter for a meeting's receipt list, whose rows are expected to be grouped by receipt status,
 * as MeetReceiptListActivity arranges them. Each row shows an avatar, a name and the receipt
 * content. The first row of each status group also shows a header with the status label and that
 * group's count, read from count_receiver. The separator line is hidden on the last row. Relative
 * avatar paths are prefixed with HttpAddress.GL_ADDRESS before AQuery loads them with the rounded,
 * cached options set in the constructor.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

import java.util.ArrayList;

public class MeetReceiptAdapter extends BaseAdapter {

	/**
	 * 粗览会议名单适配器
	 */

	private Context mContext;
	private ArrayList<MeetingDetailBean.Receipt> members;
	private ImageOptions options = new ImageOptions();
	AQuery aq;

	public MeetReceiptAdapter(Context mContext, ArrayList<MeetingDetailBean.Receipt> members) {
		this.mContext = mContext;
		this.members = members;
		// Avatars get corner radius 10 and both memory and file caching. The default avatar
		// drawable is set as the fallback image.
		options.round = 10;
		options.memCache = true;
		options.fileCache = true;
		options.fallback = R.drawable.user_default_avator;

	}

	@Override
	public int getCount() {

		return members.size();

	}

	@Override
	public Object getItem(int position) {

		return members.get(position);

	}

	@Override
	public long getItemId(int position) {

		return 0;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The cast means the adapter must be built with an Activity context. Inflating with a
			// null parent ignores the item layout's root layout params.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.meet_receipt_listitem_adapter, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.meetreciept_addapter_name);
			holder.person_position = (TextView) convertView
					.findViewById(R.id.meetreciept_addapter_position);
			holder.catalogTv = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A new AQuery bound to this row's view, so the id lookups below target the row being
		// shown, including a recycled one.
		aq = new AQuery(convertView);
		MeetingDetailBean.Receipt member = (MeetingDetailBean.Receipt) getItem(position);

		// Only the last row loses its separator: with 5 members, position 4 hides it and positions
		// 0 to 3 show it.
		if (position == members.size() - 1) {
			aq.id(R.id.line_contact).visibility(View.GONE);
		} else {
			aq.id(R.id.line_contact).visibility(View.VISIBLE);
		}
		String avator = member.receiver_info.avatar;
		// Null, empty and http-prefixed values pass through unchanged. Any other value is treated
		// as a relative path and appended to GL_ADDRESS.
		if (avator != null && !avator.equals("") && !avator.startsWith("http"))
			avator = HttpAddress.GL_ADDRESS + avator;

		aq.id(R.id.img_avatar).image(avator, options);
		holder.name.setText(member.receiver_info.member_name);
        holder.person_position.setText(member.receipt_content);
		
		// 每个回执状态分组的第一项显示分组标题
		int section = getSectionForPositionReciept(position);
		// A header shows where this row is the first index holding its status. This depends on
		// equal statuses being contiguous: statuses [1,1,3] give headers at positions 0 and 2.
		if (position == getPositionForSectionReciept(section)) {
			holder.catalogTv.setVisibility(View.VISIBLE);
			String receiptStr = "";
			// Statuses 1, 3, 2 and 0 map to attending, undecided, not attending and no reply. Any
			// other status leaves an empty header.
			if (member.receipt_status == 1) {
				receiptStr = "参加(" + member.count_receiver + ")";
			} else if (member.receipt_status == 3) {
				receiptStr = "待定(" + member.count_receiver + ")";
			} else if (member.receipt_status == 2) {
				receiptStr = "不参加(" + member.count_receiver + ")";
			} else if (member.receipt_status == 0) {
				receiptStr = "未回复(" + member.count_receiver + ")";
			}
			aq.id(R.id.catalog).text(receiptStr);

		} else {
			holder.catalogTv.setVisibility(View.GONE);
		}
		
		LogUtils.erroLog("name_status", member.receiver_info.member_name + ","
				+ member.receipt_status + "," + member.count_receiver);
		return convertView;

	}

	class ViewHolder {

		TextView name;
		TextView person_position;
		TextView catalogTv;
		ImageButton phone_b;
		ImageButton email_b;
	}

	/**
	 * The section is the char code of the first letter of sortLetters, so "A" gives 65.
	 */
	public int getSectionForPosition(int position) {
		return members.get(position).sortLetters.charAt(0);
	}

	/**
	 * A linear scan that returns the first member whose upper-cased sortLetters initial equals
	 * section, or -1 if none matches.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = members.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	public int getSectionForPositionReciept(int position) {
		return members.get(position).receipt_status;
	}

	/**
	 * The same first-match scan over receipt_status. It returns -1 when no member has that status,
	 * so no row position can equal it.
	 */
	public int getPositionForSectionReciept(int section) {
		for (int i = 0; i < getCount(); i++) {
			int status = members.get(i).receipt_status;
			if (status == section) {
				return i;
			}
		}

		return -1;
	}

}
