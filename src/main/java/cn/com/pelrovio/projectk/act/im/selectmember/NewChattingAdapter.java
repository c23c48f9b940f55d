/*
 * Feeds the new-chat contact list: a few fixed category rows at the top, followed by members
 * sorted by letter. Each member row shows a name, a position, an avatar and a check mark, plus a
 * letter header on the first member of each letter. The number of top rows is held in isXinwang,
 * which is 2 when HttpAddress.isXinFlag is set and 3 otherwise. Every member position is shifted
 * by that number. When there are no members, one extra row shows a no-data layout.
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
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

//新建聊天选择用户列表    (树型结构)
public class NewChattingAdapter extends ChooseBaseAdapter
{
	private Context mContext;
	/**
	 * There are two view types: 0 for category rows, and 1 for member rows or the no-data row.
	 */
	private int ITEM_SIZE=2;
	private List<Member_id_info> mMembers=new ArrayList<Member_id_info>();
	private int isXinwang=3; //列表顶部分类项的数量
	public NewChattingAdapter(Context context, List<Member_id_info> members)
	{
		mContext = context;
		mMembers = members;
		//isXinFlag 时不显示我的好友分类
		if(HttpAddress.isXinFlag){
			isXinwang=2;
		}else{
			isXinwang=3;
		}
	}
	
	/**
	 * Returns the list index of the first member whose upper-cased sort letters start with the
	 * given character, or -1 if no member matches.
	 */
	public int getPositionForSection(int section) 
	{ 
		for (int i = 0; i < mMembers.size(); i++) 
		{ 
			String sortStr = mMembers.get(i).getSortLetters(); 
			char firstChar = sortStr.toUpperCase().charAt(0); 
			if (firstChar == section) 
			{ 
				return i; 
			} 
		} 
 
		return -1; 
	} 
	
	@Override
	public int getItemViewType(int position)
	{
		return position<isXinwang ? 0 : 1;
	}
	
	public int getSectionForPosition(int position) 
	{ 
		// Reads the first sort letter of the member behind an adapter position; for example,
		// position 5 with isXinwang 3 reads mMembers index 2.
		return (mMembers.get(position-isXinwang)).getSortLetters().charAt(0); 
	} 
 
	@Override
	public int getCount()
	{
		// With 10 members and isXinwang 3 this gives 13 rows; with no members it gives 4, and the
		// extra row holds the no-data layout.
		return (mMembers==null   ||   mMembers.size()==0) ? isXinwang+1 : mMembers.size()+isXinwang;
	}
	
	@Override
	public int getViewTypeCount()
	{
		return ITEM_SIZE;
	}

	@Override
	public Member_id_info getItem(int position)
	{
		return mMembers.get(position-isXinwang);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{		
		int itemViewType = getItemViewType(position);
		
		if(convertView == null)
		{
			switch (itemViewType)
			{
			case 0:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.new_chatting_type_item, parent, false);
				break;

			default:
				// The empty case returns at once because the no-data layout is not filled in
				// below.
				if(mMembers==null  ||  mMembers.size()==0)
				{
					convertView = LayoutInflater.from(mContext).inflate(R.layout.new_chatting_no_data_item, parent, false);
					return convertView;
				}
				
				convertView = LayoutInflater.from(mContext).inflate(R.layout.all_member_chatting_list_item, parent, false);
				break;
			}
		}
		
		ImageView imgType = ViewHolderUtils.get(convertView, R.id.img_type);
		ImageView imgAvatar = ViewHolderUtils.get(convertView, R.id.img_avatar);
		TextView txtTypeName = ViewHolderUtils.get(convertView, R.id.txt_type_name);
		TextView txtMemberName = ViewHolderUtils.get(convertView, R.id.txt_group_name);
		TextView txtPositionName = ViewHolderUtils.get(convertView, R.id.txt_position_name);
		ImageView imgCheck = ViewHolderUtils.get(convertView, R.id.img_member_checked);
		TextView txtCatalog = ViewHolderUtils.get(convertView, R.id.txt_catalog);
		View line =ViewHolderUtils.get(convertView, R.id.line);
		
		//通讯录树型结构,isXinFlag 时不显示我的好友
		if(position==0){
			// Row 0 is the company and row 1 is the groups. Row 2, friends, exists only when
			// isXinFlag is off, and the divider under row 1 is hidden when row 1 is the last
			// category.
			imgType.setImageResource(R.drawable.contact_main_company_img);
			txtTypeName.setText(GlobalVar.UserInfo.company_name);
			line.setVisibility(View.VISIBLE);
		}else if(position==1){
			imgType.setImageResource(R.drawable.contact_main_mygourp_img);
			txtTypeName.setText("我的群组");
			if(HttpAddress.isXinFlag){
				line.setVisibility(View.GONE);
			}else{
				line.setVisibility(View.VISIBLE);
			}
		}else if(position==2&&(!HttpAddress.isXinFlag)){
			imgType.setImageResource(R.drawable.contact_main_friend_img);
			txtTypeName.setText("我的好友");
			line.setVisibility(View.GONE);
		}

		//分类项或未加载到数据，无需走下面数据操作
		if(position<=isXinwang-1   ||   mMembers==null  ||  mMembers.size()==0)
			return convertView;
		
		Member_id_info member =getItem(position);
		
		txtMemberName.setText(member.getMember_name());
		
		if (member.getPosition_name() == null || "".equals(member.getPosition_name()))
		{
			txtPositionName.setVisibility(View.GONE);
		}
		else
		{
			txtPositionName.setText(member.getPosition_name());
			txtPositionName.setVisibility(View.VISIBLE);
		}		
		
		String avatarUrl = member.getAvatar();
		// Relative avatar paths get HttpAddress.GL_ADDRESS prefixed; paths that already start with
		// http are used as given.
		if(avatarUrl!=null  &&  !avatarUrl.startsWith("http"))
			avatarUrl = HttpAddress.GL_ADDRESS+avatarUrl;
		
		BaseApplication.getImageLoader().displayImage(avatarUrl, imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
		
		setCheck(member, imgCheck, member.isSelected(), mContext);
		
		int section = getSectionForPosition(position);
		
		// The header shows when this row is the first whose upper-cased letter matches its own
		// letter. For example, with sort letters A, A, B and isXinwang 3, position 5 gives section
		// B, B's first index is 2, and 2+3 equals 5.
		if (position == getPositionForSection(section)+isXinwang)
		{
			txtCatalog.setVisibility(View.VISIBLE);
			txtCatalog.setText(member.getSortLetters());
		}
		else
		{
			txtCatalog.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
