/*
 * Adapter that lists members from a search result, showing each member's name, position and avatar
 * in rows inflated from item_person_search_result. Views are cached in a ViewHolder set as the
 * row's tag, so recycled rows reuse them. Each avatar path that does not start with "http" is
 * prefixed with HttpAddress.GL_ADDRESS before it goes to the application's image loader.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class PersonSearchResultAdapter extends BaseAdapter{

	private Context context;
	private List<PersonEntity> member_list = new ArrayList<PersonEntity>();

	
	public PersonSearchResultAdapter(Context context,List<PersonEntity> member_list) {
		this.context = context;
		// The caller's list is kept by reference, so changes to it appear after
		// notifyDataSetChanged.
		this.member_list = member_list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_person_search_result, null);
			holder.img_avatar = (CircleImageView) convertView.findViewById(R.id.img_avatar);
			holder.txt_member_name = (TextView) convertView.findViewById(R.id.txt_member_name);
			holder.tv_member_position = (TextView) convertView.findViewById(R.id.tv_member_position);

			convertView.setTag(holder);
		}else{
			// A recycled row already carries the holder that was set when it was first inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.txt_member_name.setText(member_list.get(position).member_name);
		holder.tv_member_position.setText(member_list.get(position).position_name);

		String avatarUrl = member_list.get(position).avatar;
		if (avatarUrl!= null) {
			if (!avatarUrl.startsWith("http")) {
				avatarUrl = HttpAddress.GL_ADDRESS + avatarUrl;
			}
		}
		BaseApplication.getImageLoader().displayImage(avatarUrl,holder.img_avatar,
				BaseApplication.getImageOptions(R.drawable.user_default_avator));
	
		return convertView;
	}
	
	class ViewHolder{
		CircleImageView img_avatar;//人员头像
		TextView txt_member_name;//人员名字
		TextView tv_member_position;
		
	}

	
	
}
