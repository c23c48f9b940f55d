/*
 * Adapts a list of members to rows that show a name, an avatar and a check icon taken from each
 * member's selected flag. It keeps the list it is given rather than copying it, so the owning
 * fragment's clear and addAll changes appear after notifyDataSetChanged.
 */
package cn.com.pelrovio.projectk.act.im.at;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class SearchGroupMemberAdapter extends BaseAdapter{

  /**
   * The empty list set here is replaced by the constructor argument.
   */
  private List<Member_id_info> mMembers=new ArrayList<Member_id_info>();
  private Context mContext;

  public SearchGroupMemberAdapter(Context context,List<Member_id_info> members) {
    mContext=context;
    this.mMembers=members;
  }

  @Override
  public int getCount() {
    return mMembers.size();
  }

  @Override
  public Member_id_info getItem(int position) {
    return mMembers.get(position);
  }

  @Override
  public long getItemId(int position) {
    // The row id is just the position.
    return position;
  }

  @Override
  public View getView(int position,View convertView,ViewGroup parent) {
    // A recycled row is reused and only its contents are reset, so every field is set again below.
    if(convertView == null){
      convertView=LayoutInflater.from(mContext).inflate(R.layout.group_chatting_list_item,parent,false);
    }
    ImageView imgAvatar=(ImageView)ViewHolderUtils.get(convertView,R.id.img_avatar);
    TextView txtName=(TextView)ViewHolderUtils.get(convertView,R.id.txt_group_name);
    ImageView imgMemberChecked=(ImageView)ViewHolderUtils.get(convertView,R.id.img_member_checked);
    final Member_id_info member=getItem(position);
    txtName.setText(member.getMember_name());

    setCheck(imgMemberChecked,member.isSelected(),member);
    String avatarUrl= AvatarUtils.getAvatarUrl(member.getAvatar());
    BaseApplication.getImageLoader().displayImage(avatarUrl,imgAvatar,BaseApplication.getImageOptions(R.drawable.user_default_avator));
    return convertView;
  }
  /**
   * Public, so the fragment can switch a single tapped row's icon without redrawing the whole
   * list.
   */
  public void setCheck(ImageView imgCheck,boolean isChecked,Member_id_info member){
    if(isChecked){
      imgCheck.setImageResource(R.drawable.event_complete);
    }else{
      imgCheck.setImageResource(R.drawable.event_uncomplete);
    }
  }
}
