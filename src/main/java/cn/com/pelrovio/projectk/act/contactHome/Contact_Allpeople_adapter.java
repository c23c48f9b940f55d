/*
 * Turns SortModel entries into rows with an avatar, name, group name, dial and message buttons and
 * an alphabetical catalog header. It looks views up on each bind instead of through a holder, and
 * resets their visibility and listeners every time. The message button sends an SMS when the
 * device is offline and starts an IM chat otherwise. Headers use the same char-code section scheme
 * as the SectionIndexer methods below.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.SectionIndexer;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.Basic_Util;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.example.androidwidgetlibrary.sortlistview.SortModel;
import com.im.init.ImHelpers;

import java.util.List;

public class Contact_Allpeople_adapter extends BaseAdapter implements
		SectionIndexer {
	private Context mContext;
	private List<SortModel> members;
	

	private final String TAG = "zj";

	private final boolean DEBUG = false;

	private ImageOptions options = new ImageOptions();

	public Contact_Allpeople_adapter(Context context, List<SortModel> info) {
		mContext = context;
		members = info;

		options.round = 10;
		options.memCache = true;
		options.fileCache = true;
		options.fallback = R.drawable.user_default_avator;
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
		return position;
	}

	// 该函数目的：使界面显示出来。
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.contact_allpeople_addapter, null);
		}
		// A fresh AQuery wraps each bound row, so its lookups are scoped to that row.
		AQuery aq = new AQuery(convertView);
		final SortModel member = (SortModel) getItem(position);

		// Relative avatar paths get the server prefix; null, empty and "http" values are kept as
		// they are.
		String avator = member.getAvatar();
		if (avator != null && !avator.equals("") && !avator.startsWith("http"))
			avator = HttpAddress.GL_ADDRESS + avator;

		aq.id(R.id.contact_org_addapter_image).image(avator, options);

		aq.id(R.id.contact_org_addapter_name).text(member.getMember_name());

		aq.id(R.id.contact_org_addapter_position).text(member.getGroup_name());
		//组织人员管理页面屏蔽语音，拔打电话
		if (mContext.getClass().getName().equals("cn.com.pelrovio.projectk.act.person.personelmanager.PersonelListAct")) {
			// The hosting context's class name is compared as a fully qualified string, so this
			// only matches that exact screen class.
			aq.id(R.id.contact_org_addapter_linearLayout).visibility(View.GONE);
		}else
		{
			// The area is shown again explicitly, because a recycled row may have hidden it.
			aq.id(R.id.contact_org_addapter_linearLayout).visibility(View.VISIBLE);
		}
		

		// Both listeners use this value without checking it.
		final String phoneNum = member.getMobile();

		ImageButton phone_b = (ImageButton) convertView
				.findViewById(R.id.contact_org_addapter_phone);
		ImageButton email_b = (ImageButton) convertView
				.findViewById(R.id.contact_org_addapter_message);
		
		// A new listener replaces the one from the row's previous member on each bind.
		phone_b.setOnClickListener(new View.OnClickListener() {			

			@Override
			public void onClick(View v) {
				// 创建一个inent对象 手机拔号
				Intent intent = new Intent();
				// 指定action
				intent.setAction(Intent.ACTION_DIAL);
				// 指定需要拔打的电话号码
				intent.setData(Uri.parse("tel:" + phoneNum));
				mContext.startActivity(intent);
			}
		});

		email_b.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no connection, the SMS composer opens for the member's mobile with an empty
				// body; otherwise the member id is handed to the IM helper.
				if (!Basic_Util.isNetworkConnected(mContext)) {
					Uri uri = Uri.parse("smsto:" + phoneNum);
					Intent email_i = new Intent(Intent.ACTION_SENDTO, uri);
					email_i.putExtra("sms_body", "");
					mContext.startActivity(email_i);
				} else {
					// The member is looked up at click time, so if updateListView has replaced the
					// list the same position may resolve to someone else.
					String UserId = members.get(position).getMember_id() + "";
					ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(UserId);
				}

			}
		});

		// Unlike the other adapter, this isn't wrapped in a try, so a null or empty sort letter
		// throws out of getView.
		int section = getSectionForPosition(position);
		// 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
		if (position == getPositionForSection(section)) {
			aq.id(R.id.catalog).visibility(View.VISIBLE);
			aq.id(R.id.catalog).text(member.getSortLetters());
		} else {
			aq.id(R.id.catalog).visibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * 为展示数据的Activity提供更新数据的方法。
	 */
	public void updateListView(List<SortModel> list) {
		// Keeps the caller's list reference and redraws.
		this.members = list;
		notifyDataSetChanged();
	}

	/**
	 * 传递给SideBar的回调方法 ： 根据列表位置返回对应分类首字母的Char值 ：SECTION
	 */
	@Override
	public int getSectionForPosition(int position) {
		// The char code of the first sort letter: "C..." gives 67.
		return members.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 传递给SideBar的回调方法 ：根据点击屏幕中央SideBar的位置返回该类型的第一次出现的值
	 */
	@Override
	public int getPositionForSection(int section) {
		// Returns the first row whose upper-cased first letter matches, or -1 when none does.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = members.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
}
