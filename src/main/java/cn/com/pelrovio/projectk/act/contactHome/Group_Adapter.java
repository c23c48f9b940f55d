/*
 * Expandable-list adapter that shows contact groups as header rows with their members as child
 * rows, and drives GroupListView's pinned header through its header interface. The groups list
 * comes from the caller and is read on every call, so group and child counts follow its current
 * contents. getGroupView and configureQQHeader fill the same name, position, nickname and icon
 * fields, so the pinned header looks like an expanded group row. Child rows load avatars through
 * the shared AQuery and options, and their two buttons open the dialer or act on the message
 * button depending on connectivity.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.domain.Contacts_Group;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.grouplist.GroupListView;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

import java.util.List;

@SuppressWarnings("deprecation")
public class Group_Adapter extends BaseExpandableListAdapter implements
		GroupListView.HeaderInterface {
	private Context context;
	private GroupListView listView;
	private List<Contacts_Group> groups;

	/**
	 * 创建一个构造函数传入需要的参数
	 * 
	 * @param context
	 * @param listView
	 * @param groups
	 */
	public Group_Adapter(Context context, GroupListView listView,
			List<Contacts_Group> groups) {
		this.context = context;
		// These shared options are used only for child avatars: corners rounded by 10, memory and
		// file caching, and the default avatar as fallback. Group icons build their own options
		// with rounding 4.
		this.aq = new AQuery(context);
		options.round = 10;
		options.memCache = true;
		options.fileCache = true;
		options.fallback = R.drawable.user_default_avator;
		this.listView = listView;
		this.groups = groups;
	}

	AQuery aq;
	/**
	 * One holder field is reused by every getChildView call; it is valid only within the current
	 * call.
	 */
	Holder holder;
	ImageOptions options = new ImageOptions();

	// 子项是否可选中，如果要设置子项的点击事件，需要返回true
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	// 0：隐藏，1：显示，2：被推上去
	@Override
	public int getQQHeaderState(int groupPosition, int childPosition) {
		// Example with 3 children: childPosition 2 returns 2 (header pushed up), -1 on a collapsed
		// group returns 0, and anything else returns 1. With 0 children, -1 equals childCount - 1,
		// so it returns 2 even when collapsed.
		final int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1
				&& !listView.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
			return 1;
		}
	}

	/**
	 * alpha is not used. The header always shows the expanded arrow, as an open group's row does.
	 */
	@Override
	public void configureQQHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		((TextView) header.findViewById(R.id.contact_org_addapter_name))
				.setText(groups.get(groupPosition).getName());
		((TextView) header.findViewById(R.id.contact_org_addapter_position))
				.setText(context.getResources().getString(
						R.string.contacts_leader)
						+ ":" + groups.get(groupPosition).getPosition());
		((TextView) header.findViewById(R.id.contact_org_addapter_t_time))
				.setText(context.getResources().getString(
						R.string.contacts_group_creattime)
						+ ":" + groups.get(groupPosition).getNickname());
		ImageView iv = ((ImageView) header
				.findViewById(R.id.contact_org_addapter_image));
		ImageOptions options = new ImageOptions();
		options.round = 4;
		aq.id(iv).image(
				HttpAddress.GL_ADDRESS + groups.get(groupPosition).getIcon(),
				options);
		((ImageView) header.findViewById(R.id.contact_org_addapter_t_image))
				.setImageResource(R.drawable.icon_daojiao);
	}

	// 取得组项
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A recycled view is reused as is, and every field below is set again so no values from an
		// earlier group remain.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.contact_group_title_addapter, null);
		}
		ImageView iv = (ImageView) convertView
				.findViewById(R.id.contact_org_addapter_t_image);
		ImageView department = (ImageView) convertView
				.findViewById(R.id.contact_org_addapter_image);
		ImageOptions options = new ImageOptions();
		options.round = 4;
		aq.id(department).image(
				HttpAddress.GL_ADDRESS + groups.get(groupPosition).getIcon(),
				options);
		// The arrow follows the expand state: daojiao when open, jiao when closed.
		if (isExpanded) {
			iv.setImageResource(R.drawable.icon_daojiao);
		} else {
			iv.setImageResource(R.drawable.icon_jiao);
		}
		((TextView) convertView.findViewById(R.id.contact_org_addapter_name))
				.setText(groups.get(groupPosition).getName());
		((TextView) convertView.findViewById(R.id.contact_org_addapter_position))
				.setText(context.getResources()
						.getString(R.string.contacts_leader)
						+ ":" + groups.get(groupPosition).getPosition());
		((TextView) convertView.findViewById(R.id.contact_org_addapter_t_time))
				.setText(context.getResources().getString(
						R.string.contacts_group_creattime)
						+ ":" + groups.get(groupPosition).getNickname());
		return convertView;
	}

	// 组项数量
	@Override
	public int getGroupCount() {
		return groups.size();
	}

	// 子项数量
	@Override
	public int getChildrenCount(int groupPosition) {
		// Each group's getChild() list must be non-null, or this throws.
		return groups.get(groupPosition).getChild().size();
	}

	// 取得组项对象
	@Override
	public Object getGroup(int groupPosition) {
		// This returns the position as an Integer, not the Contacts_Group at that position.
		return groupPosition;
	}

	// 取得子项对象
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChild().get(childPosition);
	}

	// 取得组项ID
	@Override
	public long getGroupId(int groupPosition) {
		// Group and child IDs are the positions themselves.
		return groupPosition;
	}

	// 取得子项ID
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	// 子项视图
	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// 只有在convertView为空的时候才创建视图并初始化，节省了渲染视图的资源

		if (convertView == null) {

			// The context must be an Activity; any other Context makes this cast throw.
			convertView = ((Activity) context).getLayoutInflater().inflate(
					R.layout.contact_organization_addapter, null);

			holder = new Holder();
			holder.title = (RelativeLayout) convertView
					.findViewById(R.id.contact_org_addapter_t_layout);
			holder.content = (LinearLayout) convertView
					.findViewById(R.id.contact_org_addapter_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Child rows use the content section only; the title section in the same layout stays
		// hidden.
		holder.title.setVisibility(View.GONE);
		holder.content.setVisibility(View.VISIBLE);
		// 取得子项
		final Contacts_Group bean = (Contacts_Group) groups.get(groupPosition).getChild()
				.get(childPosition);

		TextView name = (TextView) convertView
				.findViewById(R.id.contact_org_addapter_name);
		name.setText(bean.getName());
		TextView person_position = (TextView) convertView
				.findViewById(R.id.contact_org_addapter_position);
		person_position.setText(bean.getPosition());
		// pic
		String avator = bean.getIcon();
		// Relative icon paths get GL_ADDRESS in front, e.g. "x.png" becomes GL_ADDRESS + "x.png".
		// URLs starting with "http" and null or empty values are left as they are.
		if (avator != null && !avator.equals("") && !avator.startsWith("http"))
			avator = HttpAddress.GL_ADDRESS + bean.getIcon();
		aq.id(convertView.findViewById(R.id.contact_org_addapter_image))
				.image(avator, options);
		// phone
		final String phoneNum = bean.getMobile();
		ImageButton phone_b = (ImageButton) convertView
				.findViewById(R.id.contact_org_addapter_phone);
		ImageButton email_b = (ImageButton) convertView
				.findViewById(R.id.contact_org_addapter_message);
		// The listeners are set again on every bind, so a recycled row acts on the number of the
		// member it now shows (phoneNum is captured per call).
		phone_b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// ACTION_DIAL opens the dialer with the number filled in; it does not place the
				// call.
				intent.setAction(Intent.ACTION_DIAL);// 系统自带的
				intent.setData(Uri.parse("tel:" + phoneNum));
				context.startActivity(intent);
			}
		});
		email_b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Offline, this opens an SMS compose screen to the member with an empty body.
				// Online, it only checks whether the row is the logged-in user and shows a toast
				// if so.
				if (!Basic_Util.isNetworkConnected(context)) {
					Uri uri = Uri.parse("smsto:" + phoneNum);
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					intent.putExtra("sms_body", "");
					context.startActivity(intent);
				}
				// 网络状态良好
				else {
					// The id is turned into a String so it can be compared with GlobalVar's
					// member_id text.
					String UserId = ((Contacts_Group) groups.get(groupPosition).getChild()
							.get(childPosition)).getId()
							+ "";
					if (UserId.equals(GlobalVar.UserInfo.member_id)) {
						Toast.makeText(context, R.string.error_40002,
								Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

		return convertView;
	}

	/**
	 * Caches the two row sections so a recycled row skips finding them again.
	 */
	class Holder {
		RelativeLayout title;
		LinearLayout content;
	}
}
