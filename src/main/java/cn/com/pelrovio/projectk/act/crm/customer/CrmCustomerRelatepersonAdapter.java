/*
 * Shows members as avatar-and-name cells, optionally followed by two action cells. When
 * mShowDelete is true, getCount adds two trailing positions, and getView draws them as the add
 * icon and then the delete icon. setDeleteMode turns on a per-member delete badge on every member
 * except the signed-in user. Without mShowDelete, every position is a member, except that
 * mIsSingle turns the last position into the add icon.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class CrmCustomerRelatepersonAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The constructor replaces this list with the caller's list, which may be null; getCount
	 * treats null as no members.
	 */
	private List<Member_id_info> mMembers = new ArrayList<Member_id_info>();
	/**
	 * When true, two action cells follow the members; mIsSingle is then ignored.
	 */
	private boolean mShowDelete;
	/**
	 * Only read when mShowDelete is false.
	 */
	private boolean mIsSingle;
	/**
	 * Changed only through setDeleteMode, so the list is always redrawn when it flips.
	 */
	private boolean mDeleteMode;

	public CrmCustomerRelatepersonAdapter(Context context,
			List<Member_id_info> members, boolean showDelete, boolean isSingle) {
		this.mContext = context;
		this.mMembers = members;
		this.mShowDelete = showDelete;
		this.mIsSingle = isSingle;
	}

	public void setDeleteMode(boolean mode) {
		this.mDeleteMode = mode;
		// Redraws the visible cells so their delete badges appear or disappear at once.
		this.notifyDataSetChanged();
	}

	public boolean isDeleteMode() {
		return mDeleteMode;
	}

	@Override
	public int getCount() {
		// Example: 3 members gives 5 cells; positions 0-2 are members, 3 is the add cell and 4 is
		// the delete cell.
		if (mShowDelete) {
			return mMembers == null ? 2 : mMembers.size() + 2;
		} else {
			return mMembers == null ? 0 : mMembers.size();
		}
	}

	@Override
	public Member_id_info getItem(int position) {
		// Only valid for member positions; getView never calls it for the two action cells.
		return mMembers.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must work by position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is, so every branch below must reset the text, icon and
		// badge it relies on.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.chatting_setting_member_item, parent, false);
		}

		ImageView imgAvatar = ViewHolderUtils.get(convertView,
				R.id.img_avatar);
		ImageView imgDel = ViewHolderUtils.get(convertView,
				R.id.img_del);
		TextView txtMemberName = ViewHolderUtils.get(convertView,
				R.id.txt_membername);

		if(mShowDelete){
			// The last position is checked before the second-to-last, so the delete cell always
			// ends the list.
			if (position == getCount() - 1) {
				txtMemberName.setText("");
				imgDel.setVisibility(View.GONE);
				setAddDelIcon(imgAvatar, R.drawable.crm_delete_person);
			} else if (position == getCount() - 2) {
				txtMemberName.setText("");
				imgDel.setVisibility(View.GONE);
				setAddDelIcon(imgAvatar, R.drawable.crm_add_personal);
			} else {
				final Member_id_info member = getItem(position);
				
					BaseApplication.getImageLoader().displayImage(AvatarUtils.getAvatarUrl(member.getAvatar()),
							imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
					txtMemberName.setText(member.getMember_name());
					// The member id is turned into a String to match the stored user id, so the
					// user's own entry never gets a delete badge.
					if (mDeleteMode) {
						if (!GlobalVar.UserInfo.member_id.equals(String
								.valueOf(member.getMember_id()))) {
							imgDel.setVisibility(View.VISIBLE);
						} else {
							imgDel.setVisibility(View.GONE);
						}
					} else {
						imgDel.setVisibility(View.GONE);
					}
				
			}
		}else{
			if(mIsSingle){
				// The last position shows the add icon in place of a member; imgDel is not touched
				// in this branch and keeps the state of the inflated or recycled view.
				if (position == getCount() - 1) {
					txtMemberName.setText("");
					imgAvatar.setImageResource(R.drawable.crm_add_personal);
				} else {
					final Member_id_info member = getItem(position);
					txtMemberName.setText(member.getMember_name());
					BaseApplication.getImageLoader().displayImage(AvatarUtils.getAvatarUrl(member.getAvatar()),
							imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
				}
			}else{
				final Member_id_info member = getItem(position);
				txtMemberName.setText(member.getMember_name());
				BaseApplication.getImageLoader().displayImage(AvatarUtils.getAvatarUrl(member.getAvatar()),
						imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
			}
			
			
			
		}

		return convertView;

	}

	/**
	 * Also forces the icon visible, in case a recycled view had hidden it.
	 */
	private void setAddDelIcon(ImageView imgAvatar, int res) {
		imgAvatar.setImageResource(res);
		imgAvatar.setVisibility(View.VISIBLE);

	}

}
