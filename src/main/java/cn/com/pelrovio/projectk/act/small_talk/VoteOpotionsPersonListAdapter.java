/*
 * Renders each voter row by looking up the member's stored profile by member_id and showing the
 * avatar, the name and the row's createtime. Tapping a row opens that member's profile page. The
 * member list is held by reference, so rows follow the caller's changes once notifyDataSetChanged
 * is called.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.contactHome.PersonalInformationContactAct2;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

import java.io.Serializable;
import java.util.ArrayList;

public class VoteOpotionsPersonListAdapter extends BaseAdapter {
	Context mContext;
	private ArrayList<VoteListNumbersBean> members;
//	没有头像的时候显示的图片
	private ImageOptions options=new ImageOptions();
	/**
	 * Avatars are cached in memory and on disk and drawn with rounded corners, with the default
	 * avatar as the fallback.
	 */
	public VoteOpotionsPersonListAdapter(Context context,ArrayList<VoteListNumbersBean> members) {
		this.mContext = context;
		this.members = members;
		options.round=10;
		options.memCache=true;
		options.fileCache=true;
		options.fallback=R.drawable.user_default_avator;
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
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The cast requires mContext to be an Activity. The holder keeps the row's views so
			// that recycled rows skip findViewById.
			convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.smalltalk_voteopotions_numbers_adapter, null);
					holder.name = (TextView) convertView.findViewById(R.id.meetreciept_addapter_name);
			holder.person_position = (TextView) convertView.findViewById(R.id.meetreciept_addapter_position);
			holder.catalogTv = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.catalogTv.setVisibility(View.GONE);
		AQuery aq = new AQuery(convertView);
		final VoteListNumbersBean member = (VoteListNumbersBean) getItem(position);
		// The divider under the last row is hidden. Every other row sets it visible again, because
		// a recycled view may still carry the hidden state.
		if (position == members.size() - 1) {
			aq.id(R.id.line_contact).visibility(View.GONE);
		} else {
			aq.id(R.id.line_contact).visibility(View.VISIBLE);
		}
		try {
			// The looked-up profile is stored on the bean each time the row is bound. If it is
			// null, reading avatar throws, and the catch below blanks the row.
			Member_id_info memberidinfo=	IMDbHelper.loadMemberById(member.member_id);
			member.member_id_info=memberidinfo;
			String avator=member.member_id_info.avatar;
			// Relative avatar paths get the server address prefixed, while null, empty and "http"
			// values are used as they are.
			if(avator!=null&&!avator.equals("")&&!avator.startsWith("http")){
				avator= HttpAddress.GL_ADDRESS+avator;
			}
			aq.id(R.id.img_avatar).image(avator, options);
			holder.name.setText(member.member_id_info.member_name);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(mContext, PersonalInformationContactAct2.class);
					String memberid=member.member_id+"";
					// The user's own row opens the profile page with isME set, and any other row
					// passes the stored profile instead.
					if(memberid.equals(GlobalVar.UserInfo.member_id)){
//						自己
						intent.putExtra("isME",true);
					}else {
//						普通人
						intent.putExtra("userBean", (Serializable) member.member_id_info);
					}
					mContext.startActivity(intent);
				}
			});
		}catch (Exception e){
			e.printStackTrace();
			holder.name.setText("");
			aq.id(R.id.img_avatar).image(R.drawable.user_default_avator);
			// Clears the listener so a recycled view cannot open another member's page.
			convertView.setOnClickListener(null);
		}
		// Set outside the try so the time shows even when the profile lookup fails.
		holder.person_position.setText(member.createtime);
		return convertView;
	}




	class ViewHolder {
		ImageButton email_b;
		TextView name;
		ImageButton phone_b;
		TextView person_position;
		TextView catalogTv;
	}
}
