/*
 * Adapter for the sorted personnel list, which shows a letter header above the first member of
 * each group along with avatar, name and position. It expects a list already sorted by
 * sortLetters, with each entry's sortLetters filled, because it finds headers by scanning for the
 * first row of a letter. getPositionForSection also serves the side bar's jump to a letter.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class PersonnelManageAdapter extends BaseAdapter{
	private List<PersonEntity> member_list = new ArrayList<PersonEntity>();
	private Context context;
	
	private ListView mListView;
	public PersonnelManageAdapter(Context context,List<PersonEntity> member_list,ListView listView) {
		mListView = listView;
		this.member_list = member_list;
		this.context = context;
	}

	
	// 汉语拼音分组
	public int getSectionForPosition(int position) {
		// Returns the character code of the row's letter, for example 65 for "A" and 35 for "#".
		return member_list.get(position).sortLetters.charAt(0);
	}

	public int getPositionForSection(int section) {
		// Linear scan that returns the first row whose upper-cased letter matches. It relies on
		// sorting to keep each letter's rows contiguous, and it costs O(n) for every call.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Row children are fetched through ViewHolderUtils on every bind, whether the row is new
		// or recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.choose_friend_item2, null);
		}
		// 分组字母
		TextView txtCatalog = (TextView) ViewHolderUtils.get(convertView, R.id.txt_catalog);
		// 放入的一个头像
		ImageView imgAvatar = (ImageView) ViewHolderUtils.get(convertView,R.id.img_avatar);
		// 人员名字
		TextView txtMemberName = (TextView) ViewHolderUtils.get(convertView,R.id.txt_member_name);
		// 选择框，这里不显示
		ImageView checkbox = (ImageView) ViewHolderUtils.get(convertView, R.id.checkbox);
		//职位名称设置
		TextView tv_member_position = (TextView)ViewHolderUtils.get(convertView, R.id.tv_member_position);

		// The shared row layout has a checkbox, which this list always hides.
		checkbox.setVisibility(View.GONE);
		final PersonEntity member = member_list.get(position);

		int section = getSectionForPosition(position);
		// 根据字母显示分组
		if (position == getPositionForSection(section)) {
			txtCatalog.setVisibility(View.VISIBLE);
			txtCatalog.setText(member.sortLetters);
		} else {
			txtCatalog.setVisibility(View.GONE);
		}
		
		String avatarUrl = member.avatar;
		// Relative avatar paths get HttpAddress.GL_ADDRESS in front of them; null and "http" URLs
		// pass through unchanged.
		if (avatarUrl!= null) {
			if (!avatarUrl.startsWith("http")) {
				avatarUrl = HttpAddress.GL_ADDRESS + avatarUrl;
			}
		}

		BaseApplication.getImageLoader().displayImage(avatarUrl,imgAvatar,BaseApplication.getImageOptions(R.drawable.user_default_avator));
		
		txtMemberName.setText(member.member_name);
		tv_member_position.setText(member.position_name);

		return convertView;
	}

}
