/*
 * Feeds one scrolling list of search results with members first and groups after them, using two
 * row layouts. Both lists are held by reference and swapped together by updateListView, which
 * triggers a redraw. A position maps to a kind through getItemViewType: positions below the member
 * count are members, and the rest index into the group list after that count is subtracted.
 * getView inflates the matching layout only when no recycled view is given, fills it from getItem,
 * and shows a section header on the first row of each kind.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class ShareMemberSearchAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * The empty initial lists are replaced by the constructor's arguments, which may be null;
	 * every count and offset below treats a null list as size zero.
	 */
	private List<Member_id_info> mMembers = new ArrayList<>();
	private List<Group> mGroups = new ArrayList<>();

	public ShareMemberSearchAdapter(Context context, List<Member_id_info> members, List<Group> groups) {
		this.mContext = context;
		this.mMembers = members;
		this.mGroups = groups;
	}

	/**
	 * 更新列表
	 * @param groups
	 */
	public void updateListView(List<Member_id_info> members, List<Group> groups ) {
		// The caller's lists are kept, not copied, so later changes to them appear on the next
		// redraw.
		this.mMembers = members;
		this.mGroups = groups;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		// Sums both lists: 3 members and 2 groups give 5 rows, and a null list adds nothing.
		int count = 0;
		if(mMembers != null) {
			count += mMembers.size();
		}
		if(mGroups != null) {
			count += mGroups.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object object = null;
		switch (getItemViewType(position)) {
			case 0:
				object = mMembers.get(position);
				break;
			case 1:
				// Groups start right after the members, so with 3 members position 4 maps to group
				// index 1.
				object = mGroups.get(position - (mMembers == null ? 0 : mMembers.size()));
				break;
		}
		return object;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is a member row and type 1 a group row; when the member list is null or empty,
		// every position is a group.
		return position < (mMembers == null ? 0 : mMembers.size()) ? 0 : 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		
		View view = convertView;
		// A recycled view is reused as is; because getViewTypeCount reports 2, ListView passes
		// only a convertView of the same type, so the widget lookups below find their own ids.
		if (view == null) {
			switch (viewType) {
				case 0:
					view = LayoutInflater.from(mContext).inflate(R.layout.share_search_member_list_item, parent, false);
					break;
				case 1:
					view = LayoutInflater.from(mContext).inflate(R.layout.share_search_group_list_item, parent, false);
					break;
			}
		}
		
		switch (viewType) {
			case 0: {
				ImageView imgMemberAvatar = ViewHolderUtils.get(view, R.id.img_avatar);
				TextView txtName = ViewHolderUtils.get(view, R.id.txt_name);
				TextView txtPosition = ViewHolderUtils.get(view, R.id.txt_sub_name);
				TextView txtMemberCatalog = ViewHolderUtils.get(view, R.id.txt_member_catalog);

				Member_id_info member = (Member_id_info) getItem(position);
				String avatarUrl = member.getAvatar();
				// Paths not starting with http are taken as relative and prefixed with
				// HttpAddress.GL_ADDRESS.
				if (avatarUrl != null && !avatarUrl.startsWith("http")) {
					avatarUrl = HttpAddress.GL_ADDRESS + avatarUrl;
				}
				BaseApplication.getImageLoader().displayImage(avatarUrl, imgMemberAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
				txtName.setText(member.getMember_name());
				// A null or empty position name hides the subtitle, and the other branch must set
				// it VISIBLE again because a recycled row may have it hidden.
				if (member.getPosition_name() == null || "".equals(member.getPosition_name())) {
					txtPosition.setVisibility(View.GONE);
				} else {
					txtPosition.setVisibility(View.VISIBLE);
					txtPosition.setText(member.getPosition_name());
				}

				// 联系人标题
				if (position == 0) {
					txtMemberCatalog.setText("联系人");
					txtMemberCatalog.setVisibility(View.VISIBLE);
				} else {
					txtMemberCatalog.setVisibility(View.GONE);
				}
				break;
			}
			case 1: {
				ImageView imgGroupAvatar = ViewHolderUtils.get(view, R.id.img_avatar);
				TextView txtGroupName = ViewHolderUtils.get(view, R.id.txt_name);
				TextView txtGroupMemberNumber = ViewHolderUtils.get(view, R.id.txt_member_num);
				TextView txtGroupCatalog = ViewHolderUtils.get(view, R.id.txt_group_catalog);

				Group group = (Group) getItem(position);
				String groupLogo = group.getGroup_logo();
				if (groupLogo != null && !groupLogo.startsWith("http")) {
					groupLogo = HttpAddress.GL_ADDRESS + groupLogo;
				}
				BaseApplication.getImageLoader().displayImage(groupLogo, imgGroupAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
				txtGroupName.setText(group.getGroup_name());
				// A member count of zero shows nothing; otherwise the count appears in full-width
				// parentheses, so 12 becomes （12）.
				if (group.getGroup_member_number() == 0) {
					txtGroupMemberNumber.setText("");
				} else {
					txtGroupMemberNumber.setText("（" + group.getGroup_member_number() + "）");
				}

				// 群组标题
				if (position == (mMembers == null ? 0 : mMembers.size())) {
					txtGroupCatalog.setText("群组");
					txtGroupCatalog.setVisibility(View.VISIBLE);
				} else {
					txtGroupCatalog.setVisibility(View.GONE);
				}
				break;
			}
		}
		return view;
	}
	
	/**
	 * 设置选中效果
	 * @param isChecked
	 * @param imgCheck
	 */
	void setCheck(boolean isChecked, ImageView imgCheck){
		// Switches the check icon between the complete and uncomplete drawables.
		if (isChecked){
			imgCheck.setImageResource(R.drawable.event_complete);
		}else{
			imgCheck.setImageResource(R.drawable.event_uncomplete);
		}
	}
}
