/*
 * Adapter for the group list in the member picker. Each row shows a group's logo, name and member
 * count with a check icon. The icon's listener toggles the whole group in the hosting
 * NewChattingActivity, loading the group's members from the local database and adding or removing
 * them along with the group. The group list is held by reference, so the caller's changes show
 * after notifyDataSetChanged.
 */
package cn.com.pelrovio.projectk.act.im.selectmember;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.List;

/**
 * The user's groups, each with its logo, name, member count and a check icon. Tapping the icon
 * selects or clears all members of the group at once; the row itself opens the group's members.
 */
public class ChooseGroupAdapter extends ChooseBaseAdapter {

	private Context mContext;
	private List<Group> mGroups;

	public ChooseGroupAdapter(Context context, List<Group> groups) {
		mContext = context;
		mGroups = groups;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getItem is only reached when the list exists and has
		// items.
		return mGroups == null ? 0 : mGroups.size();
	}

	@Override
	public Group getItem(int position) {
		return mGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they do not stay fixed when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled; every view below is set again on each call so a reused row shows
			// nothing of its previous group.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.group_chatting_list_item, parent, false);
		}
		ImageView imgAvatar = ViewHolderUtils.get(convertView, R.id.img_avatar);
		TextView txtGroupName = ViewHolderUtils.get(convertView, R.id.txt_group_name);
		TextView txtMemberNumber = ViewHolderUtils.get(convertView, R.id.txt_position_name);
		ImageView imgCheck = ViewHolderUtils.get(convertView, R.id.img_member_checked);

		Group group = getItem(position);
		txtGroupName.setText(group.getGroup_name());
		// The count is followed by 人, e.g. 12 gives "12人".
		txtMemberNumber.setText(group.getGroup_member_number() + "人");
		txtMemberNumber.setVisibility(View.VISIBLE);
		BaseApplication.getImageLoader().displayImage(AvatarUtils.getAvatarUrl(group.getGroup_logo()), imgAvatar,
				BaseApplication.getImageOptions(R.drawable.user_default_avator));
		// The check icon follows the group's own selected flag through the base class's setCheck.
		setCheck(group, imgCheck, group.isSelected(), mContext);
		// A new listener is set on each bind so that a recycled icon acts on the group it now
		// shows.
		imgCheck.setOnClickListener(new CheckGroupListener(group));
		return convertView;
	}

	class CheckGroupListener implements View.OnClickListener {
		Group group;

		public CheckGroupListener(Group group) {
			this.group = group;
		}

		@Override
		public void onClick(View v) {
			try {
				// The flag flips first, and the branches below follow its new value.
				group.setIsSelected(!group.isSelected());
				// A DbException here skips every activity update below.
				List<Member_id_info> members = IMDbHelper.loadMemberByGroupId(group.getGroup_id());
				// The context must be the NewChattingActivity that holds the selection.
				NewChattingActivity activity = (NewChattingActivity) mContext;
				if (group.isSelected()) {
					// The icon image is changed directly instead of waiting for the list to
					// redraw.
					activity.addGroup(group);
					((ImageView) v).setImageResource(R.drawable.event_complete);
					// A null member list still records the group itself as selected.
					if (members != null)
						activity.addMembers(members);
				} else {
					activity.removeGroup(group);
					((ImageView) v).setImageResource(R.drawable.event_uncomplete);
					// With a null member list only the group itself is removed.
					if (members != null)
						activity.removeMembers(members);
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}
}
