/*
 * Turns a list of Member_id_info records into contact rows, each with an avatar, name, position,
 * dial and chat buttons and an alphabetical catalog header. Depending on addOrShowType, a row
 * shows either the call and chat area or a friend-status area. getView reuses inflated rows
 * through a ViewHolder tag and resets visibilities and listeners on each bind, because a recycled
 * row still carries the previous member's state. The SectionIndexer methods map a row to the char
 * code of its sort letter, and a letter back to its first row. getView uses that mapping to show a
 * header only on the first row of each letter group, while typeIn chooses what tapping a whole row
 * opens.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.callstation.CalledDetailActivity;
import cn.com.pelrovio.projectk.act.work_statement.activity.SearchWorkstatementActivity;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;
import com.im.init.ImHelpers;
import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class ContactMyattentionAdapter extends BaseAdapter implements
		SectionIndexer {

	private Context mContext;
	private List<Member_id_info> members;
	/**
	 * Reassigned in every getView call to wrap the row being bound, so it only ever refers to the
	 * most recently bound row.
	 */
	AQuery aq;
	private SearchBean searchBean;
	/**
	 * 0 or 3 shows the call and chat area, and 1 or 2 shows the friend-status area for other
	 * members; 3 also makes a row tap in "seach" mode open the call detail screen.
	 */
	private int addOrShowType;
	/**
	 * Only 0 changes anything, by hiding the divider; the last row hides its divider regardless of
	 * this value.
	 */
	private int showLine;// 显示最后一条布局的横线
	/**
	 * "seach" and "seach_work_statemenmt" each install a row click listener; any other value
	 * installs none.
	 */
	private String typeIn;
	/**
	 * Avatars are drawn with rounded corners of radius 10, cached in memory and on disk, and the
	 * default avatar is shown when the image can't be loaded.
	 */
	private ImageOptions options = new ImageOptions();

	public ContactMyattentionAdapter() {
		super();
	}

	/**
	 * Sets only the type; members stays null until updateListView supplies a list.
	 */
	public ContactMyattentionAdapter(int addOrShowType) {
		super();
		this.addOrShowType = addOrShowType;
	}

	public ContactMyattentionAdapter(Context mContext,
			List<Member_id_info> members, int addOrShowType, int showLine) {
		this.mContext = mContext;
		this.members = members;
		this.addOrShowType = addOrShowType;
		this.showLine = showLine;
//缓存
		options.round = 10;
		options.memCache = true;
		options.fileCache = true;
		options.fallback = R.drawable.user_default_avator;
	}

	public ContactMyattentionAdapter(Context mContext,
			List<Member_id_info> members, int addOrShowType, int showLine,
			String typeIn) {
		this.mContext = mContext;
		this.members = members;
		this.addOrShowType = addOrShowType;
		this.showLine = showLine;
		this.typeIn = typeIn;
		options.round = 10;
		options.memCache = true;
		options.fileCache = true;
		options.fallback = R.drawable.user_default_avator;
	}

	/**
	 * Use this constructor for "seach_work_statemenmt" mode, because the row click listener writes
	 * into searchBean.
	 */
	public ContactMyattentionAdapter(Context mContext,
			List<Member_id_info> members, int addOrShowType, int showLine,
			String typeIn, SearchBean searchBean) {
		this.mContext = mContext;
		this.members = members;
		this.addOrShowType = addOrShowType;
		this.showLine = showLine;
		this.typeIn = typeIn;
		this.searchBean = searchBean;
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
		// Every row reports id 0, so rows can't be told apart by id.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((Activity) mContext).getLayoutInflater().inflate(
					R.layout.contact_contact_list_adapter, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.contact_org_addapter_name);
			holder.person_position = (TextView) convertView
					.findViewById(R.id.contact_org_addapter_position);
			holder.phone_b = (ImageButton) convertView
					.findViewById(R.id.contact_org_addapter_phone);
			holder.email_b = (ImageButton) convertView
					.findViewById(R.id.contact_org_addapter_message);
			holder.catalogTv = (TextView) convertView
					.findViewById(R.id.catalog);
			holder.add_accept_ibt = (Button)convertView.findViewById(R.id.add_accept_ibt);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 创建一个AQuery对象
		aq = new AQuery(convertView);
		final Member_id_info member = (Member_id_info) getItem(position);

		// Any exception from the privilege check is printed and binding continues.
		try {
			DialogCannotPhoneUtils.checkPrivilege(member);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The divider is made visible first, because a recycled row may have hidden it for an
		// earlier position.
		aq.id(R.id.line_contact).visibility(View.VISIBLE);
		if (showLine == 0) {// 0显示 最底端线，1显示列表中间的线 // 实际没有用。还是显示掉最后一行的线
			aq.id(R.id.line_contact).visibility(View.GONE);
		} else if (showLine == 1) {

		}

		if (position == members.size() - 1) {
			aq.id(R.id.line_contact).visibility(View.GONE);
		}

		// A relative avatar path is prefixed with the server address: "/img/a.png" becomes
		// GL_ADDRESS + "/img/a.png". Null, empty or "http" values are passed on unchanged.
		String avator = member.getAvatar();
		if (avator != null && !avator.equals("") && !avator.startsWith("http"))
			avator = HttpAddress.GL_ADDRESS + avator;

		aq.id(R.id.img_avatar).image(avator, options);

		holder.name.setText(member.getMember_name());
		holder.person_position.setText(member.getPosition_name());
		
		// The mobiles flag alone decides whether the dial button shows, and INVISIBLE keeps its
		// space in the layout.
		if(!member.mobiles){
			holder.phone_b.setVisibility(View.INVISIBLE);
		} else {
			holder.phone_b.setVisibility(View.VISIBLE);
		}

		// 当前用户自己下面不显示语音
		if (GlobalVar.UserInfo.member_id.equals("" + member.getMember_id())) {
			// The signed-in user's own row hides the chat button; ids are compared as strings, so
			// the numeric member id is concatenated onto "".
			holder.email_b.setVisibility(View.INVISIBLE);
		} else {
			holder.email_b.setVisibility(View.VISIBLE);
		}
		// the words beside the phone and message buttons show and hide with them
		aq.id(R.id.contact_org_addapter_phone_tv).visibility(holder.phone_b.getVisibility());
		aq.id(R.id.contact_org_addapter_message_tv).visibility(holder.email_b.getVisibility());
		// A dial listener is set only for a non-empty mobile; otherwise the old listener is
		// cleared so that a recycled row can't dial the previous member.
		if (member.getMobile() != null && !member.getMobile().equals("")) {
			final String phoneNum = member.getMobile();

			holder.phone_b.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 创建一个inent对象 手机拔号
					Intent intent = new Intent();
					// 指定action
					intent.setAction(Intent.ACTION_DIAL);
					// 指定需要拔打的电话号码
					intent.setData(Uri.parse("tel:" + phoneNum));
					// ACTION_DIAL opens the dialer with the number filled in; it doesn't place the
					// call.
					mContext.startActivity(intent);
				}
			});
		} else {
			holder.phone_b.setOnClickListener(null);
		}

		holder.email_b.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String UserId = member.getMember_id() + "";
				// The member id is passed as a string to the IM helper, which decides whether
				// chatting can start.
				ImHelpers.getInstance(BaseApplication.getInstance()).canChatting(UserId);
			}
		});

		// The add button passes memberId and companyId to the friend request screen.
		holder.add_accept_ibt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 添加好友
				Intent intent =	new Intent(mContext,SendFriendRequestActivity.class);
				intent.putExtra("memberId",member.getMember_id());
				intent.putExtra("companyId",member.getCompany_id());
				mContext.startActivity(intent);
			}
		});
		
		// For rows with sort letters "A", "A", "B", row 1 gets section 65 and
		// getPositionForSection(65) returns 0, so its header stays hidden. A lowercase letter
		// yields a code that the upper-casing search never matches, so its header is hidden too.
		// Exceptions are swallowed and the header is left as it was.
		int section = 0;
		try {
			section = getSectionForPosition(position);
			// 如果当前位置等于该分类首字母的Char的位置，则认为是第一次出现
			if (position == getPositionForSection(section)) {
				holder.catalogTv.setVisibility(View.VISIBLE);
				aq.id(R.id.catalog).text(member.getSortLetters());
			} else {
				holder.catalogTv.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		if (addOrShowType == 0 || addOrShowType == 3) {
			aq.id(R.id.right_layout).visibility(View.GONE);
			aq.id(R.id.phone_emmage_layout).visibility(View.VISIBLE);
		} else if (addOrShowType == 1 || addOrShowType == 2) {
			
			// The user's own row hides the right-hand area entirely in modes 1 and 2.
			if (!GlobalVar.UserInfo.member_id.equals("" + member.getMember_id())) {
				aq.id(R.id.right_layout).visibility(View.VISIBLE);
				aq.id(R.id.phone_emmage_layout).visibility(View.GONE);
				
				
				//确定是否是好友
				Boolean friendFlag = false;
				try {
					// Friend status comes from the local IM database on every bind. If the lookup
					// fails or there is no friend table yet, the row is treated as not a friend and
					// shows the add button.
					friendFlag = IMDbHelper.loadFriendById(""+member.getMember_id(), ""+member.getCompany_id());
				} catch (DbException e) {
					e.printStackTrace();
				}
				// This comparison also treats a null result as not a friend.
				if(Boolean.TRUE.equals(friendFlag)){
					aq.id(R.id.status_tv).visibility(View.VISIBLE);
					aq.id(R.id.add_accept_ibt).visibility(View.GONE);
					aq.id(R.id.status_tv).text(mContext.getResources().getString(R.string.have_added));
				}else{
					aq.id(R.id.status_tv).visibility(View.GONE);
					aq.id(R.id.add_accept_ibt).visibility(View.VISIBLE);
				}
			} else {
				aq.id(R.id.right_layout).visibility(View.GONE);
			}

		}

		try {
			// A null typeIn throws here, is caught by the outer try, and no row listener is set.
			if (typeIn.equals("seach")) {
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LogUtils.erroLog("position", "position");
						if (addOrShowType == 3) {
							try {
								Intent intent = new Intent(mContext,CalledDetailActivity.class);
								intent.putExtra("memberId",String.valueOf(member.getMember_id()));
								mContext.startActivity(intent);
							} catch (Exception e) {
							}
						} else {
							try {
							Intent intent = new Intent(
									mContext,
									PersonalInformationContactAct2.class);
							
							// member_id is sent as an Integer, and the screen opens only when the
							// member belongs to the signed-in user's company; otherwise the tap
							// does nothing.
							intent.putExtra("member_id",
									Integer.valueOf(member.getMember_id()));
							if (GlobalVar.UserInfo.company_id.equals(""
									+ member.getCompany_id())) {
								((Activity) mContext).startActivityForResult(
										intent, 0);}
							} catch (Exception e) {
							}

						}
					}
				});
			} else if (typeIn.equals("seach_work_statemenmt")) {

				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
						Intent intent = new Intent(
								mContext,
								SearchWorkstatementActivity.class);
						// The one shared searchBean is changed in place, so it holds whichever
						// member was tapped last.
						searchBean.member_id = ""
								+ member.getMember_id();
						searchBean.member_name = member.getMember_name();
						intent.putExtra("searchBean", searchBean);
						((Activity) mContext).startActivityForResult(intent,
								0);
						} catch (Exception e) {
						}

					}
				});
			}
		} catch (Exception e) {
		}

		return convertView;
	}

	/**
	 * 为展示数据的Activity提供更新数据的方法。
	 */
	public void updateListView(List<Member_id_info> list) {
		// The caller's list reference is stored as is, so later changes to that list show up after
		// the next notify.
		this.members = list;
		notifyDataSetChanged();
	}

	/**
	 * 传递给SideBar的回调方法 ： 根据列表位置返回对应分类首字母的Char值 ：SECTION
	 */
	@Override
	public int getSectionForPosition(int position) {
		// Returns the char code of the first sort letter, not an index: "B..." gives 66.
		return members.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 传递给SideBar的回调方法 ：根据点击屏幕中央SideBar的位置返回该类型的第一次出现的值
	 */
	@Override
	public int getPositionForSection(int section) {
		// Scans linearly for the first row whose upper-cased first letter equals section. Because
		// getView calls this for each row, binding costs grows with list length.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = members.get(i).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		// No row starts with that letter.
		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	// 整个Adapter的缓存控件都写在这里吧
	class ViewHolder {
		TextView name;
		TextView person_position;
		TextView catalogTv;
		ImageButton phone_b;
		ImageButton email_b;
		TextView friendsNumTv;
		Button add_accept_ibt;
	}
}
