/*
 * Binds a list of SmalltalkListBean items to rows that show the member name, a position looked up
 * in the local member store by member id, an optional message body and an avatar loaded through
 * AQuery. getView reuses convertView with a ViewHolder kept in the view tag, then rebinds every
 * field from the bean at that position. The type given to the constructor decides whether the
 * message text appears: only type 2 shows it.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

import java.util.List;

public class SmalltalkDetailItemItemAdapter extends BaseAdapter {
	List<SmalltalkListBean> list_Datas;
	Context context;
	int type;

	public SmalltalkDetailItemItemAdapter() {
	}

	/**
	 * The list is held by reference, so later changes to it show up after notifyDataSetChanged.
	 * The context must be an Activity, because getView casts it to get a layout inflater.
	 */
	public SmalltalkDetailItemItemAdapter(List<SmalltalkListBean> list_Datas, Context context, int type) {
		this.list_Datas = list_Datas;
		this.context = context;
		this.type = type;
	}

	@Override
	public int getCount() {
		return list_Datas.size();
	}

	@Override
	public Object getItem(int position) {
		return list_Datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.smalltalk_detail_item_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_userName);
			holder.position = (TextView) convertView.findViewById(R.id.item_positionName);
			holder.date = (TextView) convertView.findViewById(R.id.item_time);
			holder.message = (TextView) convertView.findViewById(R.id.message_tv);

			// The holder rides in the tag, so a recycled row skips the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AQuery aq = new AQuery(convertView);
		SmalltalkListBean bean = list_Datas.get(position);
		holder.name.setText(bean.getMember_name());
		// A failed lookup, including a null member, blanks the position so a recycled row never
		// keeps the previous row's text.
		try {
			Member_id_info member = IMDbHelper.loadMemberById(bean.getMember_id());
			holder.position.setText(member.getPosition_name());

		} catch (Exception e1) {
			holder.position.setText("");
			e1.printStackTrace();
		}
		LogUtils.erroLog("item_item_position", position + "," + bean.getMember_name());
		// Visibility is set in both branches because a recycled row may still carry the state of
		// another type.
		if (type != 2) {
			holder.message.setVisibility(View.GONE);
		} else {
			holder.message.setVisibility(View.VISIBLE);
			holder.message.setText(bean.getContent());
		}
		// 头像
		ImageOptions options = new ImageOptions();
		options.memCache = true;
		options.fileCache = true;
		options.fallback = R.drawable.user_default_avator;
		// An avatar containing "http" is used as is, and any other value gets
		// HttpAddress.GL_ADDRESS in front, so "/a.png" becomes GL_ADDRESS + "/a.png". A null
		// avatar throws on contains and falls through to the default drawable.
		try {
			if (bean.getAvatar().contains("http")) {
				aq.id(R.id.userIcon).image(bean.getAvatar(), options);
			}
			else {
				aq.id(R.id.userIcon).image(HttpAddress.GL_ADDRESS + bean.getAvatar(), options);
			}
		} catch (Exception er) {
			aq.id(R.id.userIcon).image(R.drawable.user_default_avator);
			er.printStackTrace();
		}
		aq.id(R.id.userIcon).clicked(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView position;
		TextView date;
		TextView message;
	}
}
