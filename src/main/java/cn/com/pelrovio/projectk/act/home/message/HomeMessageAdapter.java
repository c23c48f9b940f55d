package cn.com.pelrovio.projectk.act.home.message;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.base.SimpleBaseAdapter;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.AvatarUtils;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.List;
import java.util.regex.Pattern;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.joda.time.Minutes;

/**
 * Adapter for the home conversation list. Rows come in three kinds by sender id: "0" is an app
 * notification, "-1" is the assistant, and anything else is a private or group chat.
 */
public class HomeMessageAdapter extends SimpleBaseAdapter<ImMessageItem>
{
	public HomeMessageAdapter(Context context, List<ImMessageItem> mTitles)
	{
		super(context,mTitles);

	}

	Pattern pattern = Pattern.compile("<KK.*?KK>");
	int mTargetWidth = DisplayUtil.dip2px(mContext, 43);
	LocalDateTime now,nowMax,timeMax;
	@Override
	public View getItemView(int position, View convertView)
	{
		View rl_item_root=ViewHolderUtils.get(convertView, R.id.item_root);
		ImageView imgAvatar = ViewHolderUtils.get(convertView,
				R.id.img_avatar);
		ImageView imgSilence = ViewHolderUtils.get(convertView,
				R.id.img_silence);
		TextView txtTitle = ViewHolderUtils.get(convertView,
				R.id.txt_primary);
		TextView txtDate = ViewHolderUtils.get(convertView, R.id.txt_date);
		TextView txtContent = ViewHolderUtils.get(convertView,
				R.id.txt_content);
		TextView txtCircle = ViewHolderUtils.get(convertView,
				R.id.txt_circle_red);
		View circleRed = ViewHolderUtils.get(convertView,
				R.id.circle_red);

		ImMessageItem item = getItem(position);

		// getDateTime() is in seconds. The 1000L makes the product a long in milliseconds, and all
		// dates are read in a fixed UTC+8 zone.
		LocalDateTime time = new LocalDateTime(
				item.getDateTime() * 1000L, DateTimeZone.forOffsetHours(8));



		now=LocalDateTime.now(DateTimeZone.forOffsetHours(8));
		// Both times are moved to 23:59 of their own day, so the gap between them counts whole
		// days: 0 minutes for today, about 1440 for yesterday.
		nowMax=now.withHourOfDay(23).withMinuteOfHour(59);
		timeMax=time.withHourOfDay(23).withMinuteOfHour(59);


		// Seconds are kept, so the gap can fall one short. For example, yesterday 10:00:30 against
		// now 09:00:10 gives 1439 minutes, and the +1 lifts it to 1440 so the row reads
		// "yesterday".
		Minutes maxMinutes=Minutes.minutesBetween(timeMax,nowMax);
		// A future timestamp gives a negative gap and also lands in the today branch.
		if((maxMinutes.getMinutes()+1)<60*24)//今天
		{


			Minutes minutes = Minutes.minutesBetween(time,
					now);

			// Under an hour shows minutes ago, and 0 minutes shows the just-now label. Older
			// messages from today show HH:mm.
			if (minutes.getMinutes() < 60) {
				//上个时间比较近
                int mmins=minutes.getMinutes();
				if (mmins == 0)
				{
					txtDate.setText("刚刚");
				} else {


					txtDate.setText(
							mmins + "分钟前");
				}
			} else {

				txtDate.setText(time.toString("HH:mm"));
			}

		}
		else if((maxMinutes.getMinutes()+1)<60*48)//昨天
		{
			txtDate.setText("昨天");
		}
		else if((maxMinutes.getMinutes()+1)<60*72)//前天
		{
			txtDate.setText("前天");
		}
		else if((maxMinutes.getMinutes()+1)>=60*72)//3天
		{

			txtDate.setText(time.toString("MM-dd"));

		}

		String toId = item.toId;
		// Notification rows use toId as a numeric app id. A non-numeric toId makes parseInt throw
		// NumberFormatException.
		if ("0".equals(item.getSenderId())) {
			type=1;

			imgSilence.setVisibility(View.GONE);
			int appRes = AppId.geteAppRes(Integer.parseInt(toId));
			String title = AppId.getAppName(Integer
					.parseInt(toId));
			if (item.getUnreadNum() != 0) {
				circleRed.setVisibility(View.GONE);
				txtCircle.setVisibility(View.VISIBLE);
				// Counts of 100 or more (three or more digits) show "..." to fit the badge.
				if (String.valueOf(item.getUnreadNum()).length() > 2) {
					txtCircle.setText("...");
				} else {
					txtCircle.setText(String.valueOf(item.getUnreadNum()));
				}

			} else {
				txtCircle.setVisibility(View.GONE);
				circleRed.setVisibility(View.GONE);
			}

			imgAvatar.setImageResource(appRes);
			txtTitle.setText(Html.fromHtml("<font color='#4D6AA1'>" + title
					+ "</font>"));
			// Removes the two-character text backslash-n, not real line breaks.
			txtContent.setText(item.getLastMessage().replace("\\n", ""));


		} else if("-1".equals(item.getSenderId())){// 小秘书
			type=2;

			imgSilence.setVisibility(View.GONE);
			txtTitle.setText(HttpAddress.APP_NAME + "小秘书");
			imgAvatar.setImageResource(R.drawable.gouuse_sec);
			if(item.getLastMessage()!=null)
			{
				String last = item.getLastMessage().trim().replace("\\n", "");
				txtContent.setText(last);
			}

			if (item.getUnreadNum() != 0) {
				circleRed.setVisibility(View.GONE);
				txtCircle.setVisibility(View.VISIBLE);
				if (String.valueOf(item.getUnreadNum()).length() > 2) {
					txtCircle.setText("...");
				} else {
					txtCircle.setText(String.valueOf(item.getUnreadNum()));
				}

			} else {
				txtCircle.setVisibility(View.GONE);
				circleRed.setVisibility(View.GONE);
			}
			
		}else{// 私聊或群聊
			type=2;
			// An id starting with "G" in any case is looked up as a group, and any other id as a
			// member.
			if (toId.toUpperCase().startsWith("G")) {

				try {
					Group group = IMDbHelper
							.loadGroupByImId(toId);
					// A missing record or a DbException falls back to the default avatar. The same
					// drawable is also the image loader's placeholder.
					if (group != null) {
						String avatarUrl = AvatarUtils
								.getAvatarUrl(group
										.getGroup_logo());
						BaseApplication.getImageLoader().displayImage(
								avatarUrl, imgAvatar,
								BaseApplication.getImageOptions(R.drawable.user_default_avator));
					} else {
						// 加载默认图片
						imgAvatar.setImageResource(R.drawable.user_default_avator);
					}

				} catch (DbException e) {
					e.printStackTrace();
					// 加载默认图片
					imgAvatar.setImageResource(R.drawable.user_default_avator);
				}

			} else {
				try {
					Member_id_info member = IMDbHelper
							.loadMemberById(toId);
					if (member != null) {
						String avatarUrl = AvatarUtils
								.getAvatarUrl(member.getAvatar());
						BaseApplication.getImageLoader().displayImage(
								avatarUrl, imgAvatar,
								BaseApplication.getImageOptions(R.drawable.user_default_avator));
					} else {
						// 加载默认图片

						imgAvatar.setImageResource(R.drawable.user_default_avator);
					}

				} catch (DbException e) {
					// 加载默认图片
					e.printStackTrace();
					imgAvatar.setImageResource(R.drawable.user_default_avator);
				}
			}

			txtTitle.setText(item.getName());

			String content = item.getLastMessage();
			if (content == null) {
				content = "";
			}

			// Text is set (or cleared) before append. Otherwise a recycled row would keep its
			// previous text and the new content would be added after it.
			if (item.getOther1() != null && item.getOther1().contains("@")) {
				txtContent
						.setText(Html
								.fromHtml("<font color='#d1180d'>[有人@我]&nbsp;</font>"));
			} else {
				txtContent.setText("");
			}

			/*
			 * 聊天原内容
			 */
			txtContent.append(content);

			
			// The background is reset to 0 for non-top rows because row views are reused.
			if(item.getIsTop()==1)
			{
				rl_item_root.setBackgroundResource(R.drawable.top_bg_selector);
			}else{
				rl_item_root.setBackgroundResource(0);
			}

			// Silenced chats show only the plain red dot, never the count. Unsilenced chats show
			// the count badge instead.
			if (item.getSilence() == 1) {
				imgSilence.setVisibility(View.VISIBLE);
				if (item.getUnreadNum() != 0) {
					circleRed.setVisibility(View.VISIBLE);
					txtCircle.setVisibility(View.GONE);
				} else {
					txtCircle.setVisibility(View.GONE);
					circleRed.setVisibility(View.GONE);
				}
			} else {

				imgSilence.setVisibility(View.GONE);
				circleRed.setVisibility(View.GONE);
				if (item.getUnreadNum() != 0) {
					txtCircle.setVisibility(View.VISIBLE);
					if (String.valueOf(item.getUnreadNum()).length() > 2) {
						txtCircle.setText("...");
					} else {
						txtCircle.setText(String.valueOf(item.getUnreadNum()));
					}

				} else {
					txtCircle.setVisibility(View.GONE);
				}
			}
			


		}


		return convertView;
	}

	/**
	 * 0 means no unread messages and 1 means unread. The value must stay below getViewTypeCount().
	 */
	@Override
	public int getItemViewType(int position) {
		ImMessageItem imMessageItem = mItems.get(position);
		if (imMessageItem.getUnreadNum() == 0) {

			return 0;
		} else{
			return 1;
		}
	}
	int  type=2;
	@Override
	public int getViewTypeCount()
	{



		return type;
	}

	@Override
	public int getItemResource() {

		return R.layout.home_message_item;
	}
	/**
	 * Returns 1 for app-notification rows and 2 for all others, so ids are not unique per row.
	 */
	@Override
	public long getItemId(int position)
	{
		return ("0".equals(mItems.get(position).getSenderId()))?1:2;

	}


}
