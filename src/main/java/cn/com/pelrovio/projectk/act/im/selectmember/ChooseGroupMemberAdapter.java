/*
 * List adapter that shows group members, each with a name, an avatar and a check mark taken from
 * the member's selected flag.
 */
package cn.com.pelrovio.projectk.act.im.selectmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseGroupMemberAdapter extends ChooseBaseAdapter
{
	private Context mContext;
	/**
	 * Overwritten by the caller's list in the constructor, so changes the caller makes to that
	 * list show up after notifyDataSetChanged.
	 */
	private List<Member_id_info> mMembers=new ArrayList<Member_id_info>();
	public ChooseGroupMemberAdapter(Context context, List<Member_id_info> members)
	{
		mContext = context;
		mMembers = members;
	}
	
	@Override
	public int getCount()
	{
		// A null list is treated as empty.
		return mMembers == null ? 0 : mMembers.size();
	}

	@Override
	public Member_id_info getItem(int position)
	{
		return mMembers.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused; a row is inflated from select_member_item only when none is
		// passed in.
		if(convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.select_member_item, parent, false);
		
		ImageView imgAvatar = ViewHolderUtils.get(convertView, R.id.img_avatar);
		TextView txtName = ViewHolderUtils.get(convertView, R.id.txt_name);
		ImageView imgCheckbox = ViewHolderUtils.get(convertView, R.id.img_checkbox);
		
		Member_id_info member = getItem(position);
		
		txtName.setText(member.getMember_name());
		
		// The check image follows member.isSelected(), which ChooseGroupMemberFragment sets before
		// it notifies the adapter.
		setCheck(member, imgCheckbox, member.isSelected(), mContext);
		
		// The avatar path is resolved through AvatarUtils and loaded with image options built on
		// the user_default_avator drawable.
		String avatarUrl = AvatarUtils.getAvatarUrl(member.getAvatar());
		BaseApplication.getImageLoader().displayImage(avatarUrl, imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
		
		return convertView;
	}

}
