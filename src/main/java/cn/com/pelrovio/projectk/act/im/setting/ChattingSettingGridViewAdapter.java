/*
 * Backs a grid of chat members in which two kinds of extra tile may follow the members: an add
 * tile, and when deletion is enabled a delete tile after it. getCount decides how many slots
 * exist, and getView maps each position to a member, the add tile or the delete tile by its
 * distance from the end. setDeleteMode flips a shared flag and redraws. In delete mode the add and
 * delete tiles lose their label and icon, and every member except the signed-in user shows a
 * delete badge. The member list is held by reference, so the caller's later edits show after
 * notifyDataSetChanged.
 */
package cn.com.pelrovio.projectk.act.im.setting;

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

public class ChattingSettingGridViewAdapter extends BaseAdapter
{
	/**
	 * Toggled through setDeleteMode; read by getView and setAddDelIcon on every redraw.
	 */
	private boolean								mDeleteMode;
	private List<Member_id_info>				mMembers	= new ArrayList<Member_id_info>();
	private Context								mContext;
	/**
	 * mShowDelete takes priority: when both flags are true, getCount and getView follow the
	 * two-tile layout and mIsSingle is ignored.
	 */
	private boolean								mShowDelete,mIsSingle;

	public ChattingSettingGridViewAdapter(Context context, List<Member_id_info> members, boolean delete,boolean isSingle)
	{
		mContext = context;
		mMembers = members;
		mShowDelete = delete;
		mIsSingle = isSingle;
	}

	public void setDeleteMode(boolean delete)
	{
		mDeleteMode = delete;
		notifyDataSetChanged();
	}

	public boolean isDeleteMode()
	{
		return mDeleteMode;
	}

	@Override
	public int getCount()
	{
		// 末尾附加添加/删除按钮
		return mShowDelete ? mMembers.size() + 2 : (mIsSingle?mMembers.size()+1:mMembers.size());
	}

	@Override
	public Member_id_info getItem(int position)
	{
		return mMembers.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.chatting_setting_member_item, parent, false);
		}

		ImageView imgAvatar = ViewHolderUtils.get(convertView, R.id.img_avatar);
		ImageView imgDel = ViewHolderUtils.get(convertView, R.id.img_del);
		TextView txtMemberName = ViewHolderUtils.get(convertView, R.id.txt_membername);
		if (mShowDelete)
		{
			// Example: with 3 members and mShowDelete, getCount is 5, positions 0–2 are members, 3
			// is the add tile and 4 is the delete tile.
			if (position == getCount() - 1)
			{
				// 说明是删除按钮
				txtMemberName.setText(mDeleteMode ? "" : "删除");
				imgDel.setVisibility(View.GONE);
				setAddDelIcon(imgAvatar, R.drawable.del_circle);
			}
			else if (position == getCount() - 2)
			{
				txtMemberName.setText(mDeleteMode ? "" : "添加");
				imgDel.setVisibility(View.GONE);
				setAddDelIcon(imgAvatar, R.drawable.group_add_circle);
			}
			else
			{
				Member_id_info user = getItem(position);
				BaseApplication.getImageLoader().displayImage(AvatarUtils.getAvatarUrl(user.getAvatar()), imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
				// A recycled view may come from an add or delete tile hidden in delete mode, so
				// visibility is reset here.
				imgAvatar.setVisibility(View.VISIBLE);
				txtMemberName.setText(user.getMember_name());
				if (mDeleteMode)
				{
					// The member id is converted with String.valueOf before comparing it to the
					// signed-in user's string id, so the user's own tile never gets a delete
					// badge.
					if (!GlobalVar.UserInfo.member_id.equals(String.valueOf(user.getMember_id())))
					{					
						imgDel.setVisibility(View.VISIBLE);
					}
					else
					{
						imgDel.setVisibility(View.GONE);
					}
				}
				else
				{
					// Clears a badge left on a recycled view from an earlier delete-mode pass.
					imgDel.setVisibility(View.GONE);
				}

			}
		}
		else {
			if (mIsSingle) {
				// In single mode there is one extra slot, the add tile, which takes the last
				// position.
				if (position == getCount() - 1) {
					imgAvatar.setImageResource(R.drawable.group_add_circle);
					txtMemberName.setText("添加");
				}else {
					// 用来显示成员
					Member_id_info user = getItem(position);
					txtMemberName.setText(user.getMember_name());
					BaseApplication.getImageLoader().displayImage(
							AvatarUtils.getAvatarUrl(user.getAvatar()), imgAvatar,
							BaseApplication.getImageOptions(R.drawable.user_default_avator));	
				}
			}else {
				// 用来显示成员
				Member_id_info user = getItem(position);
				txtMemberName.setText(user.getMember_name());
				BaseApplication.getImageLoader().displayImage(
						AvatarUtils.getAvatarUrl(user.getAvatar()), imgAvatar,
						BaseApplication.getImageOptions(R.drawable.user_default_avator));
			}
	
		}

		return convertView;
	}

	private void setAddDelIcon(ImageView imgAvatar, int icon)
	{
		// INVISIBLE rather than GONE keeps the tile's space, so grid cells don't shift when delete
		// mode is toggled.
		if (mDeleteMode)
		{
			imgAvatar.setImageResource(0);
			imgAvatar.setVisibility(View.INVISIBLE);
		}
		else
		{
			imgAvatar.setImageResource(icon);
			imgAvatar.setVisibility(View.VISIBLE);
		}
	}
}
