/*
 * Binds a list of email records to list rows and reuses inflated rows through a holder stored as
 * each row's tag. getView draws the subject, sender, preview, star, unread, attachment and time
 * marks. Depending on a stored user preference, it also shows an avatar, a text monogram for
 * records whose account id is not "-1", or no icon. A selection mode set through setOP shows
 * checkboxes and lets a tap flip a record's checked flag, after which the whole list is redrawn
 * from the records. Dates are shown relative to a UTC+8 clock read when the adapter is built.
 */
package cn.com.pelrovio.projectk.act.email2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.email2.EmailBean;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.BitmapUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class EmailListAdapter extends BaseAdapter {
	List<EmailBean> data;
	Context context;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	Calendar calendar = Calendar.getInstance();
	Date date;
	private boolean isOP;
	private boolean isChecked;
	/**
	 * Fixed UTC+8 reference time, read once at construction, so the today, yesterday and
	 * day-before labels in getView are relative to when the adapter was created, not to when a row
	 * is drawn.
	 */
	LocalDateTime now = LocalDateTime.now(DateTimeZone.forOffsetHours(8));
	/**
	 * Holder of the row being bound; getView reassigns it on every call, so it only means
	 * something during that call.
	 */
	ViewHolder holder = null;
	BitmapUtils bitmapUtils;

	public EmailListAdapter(Context pContext, List<EmailBean> pData) {
		this.context = pContext;
		this.data = pData;
		bitmapUtils = new BitmapUtils(context);

	}

	@Override
	public int getCount() {
		return data.size();
	}

	public boolean getOP() {
		return isOP;
	}

	/**
	 * Only stores the mode; rows show it the next time they are bound, for example after
	 * notifyDataSetChanged.
	 */
	public void setOP(boolean checkable) {
		this.isOP = checkable;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Splits rows by read flag: "0" gives type 0 and any other non-empty value gives type 1.
		EmailBean emailBean = data.get(position);
		if (Utils.StringIsNull(emailBean.getIs_read()))
			return -1;
		return emailBean.getIs_read().equals("0") ? 0 : 1;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final EmailBean emailBean = data.get(position);
		 // A new row looks up its child views once and keeps them in a holder on its tag; a
		 // recycled row reuses that holder, which is why each branch below sets visibility and
		 // content explicitly.
		 if (convertView == null) {
			convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.email_list_item, null);
			holder = new ViewHolder();
			holder.check_email = (ImageView) convertView.findViewById(R.id.email_checked_iv);
			holder.email_list_item_have_icon_ll = (LinearLayout) convertView.findViewById(R.id.email_list_item_have_icon_ll);
			holder.email_list_item_have_icon_iv = (CircleImageView) convertView.findViewById(R.id.email_list_item_have_icon_iv);
			holder.email_list_item_have_icon_type_iv = (ImageView) convertView.findViewById(R.id.email_list_item_have_icon_type_iv);
			holder.email_list_item_is_read_iv = (ImageView) convertView.findViewById(R.id.email_list_item_is_read_iv);
			holder.email_list_item_is_save_iv = (ImageView) convertView.findViewById(R.id.email_list_item_is_save_iv);
			holder.email_list_item_is_have_fujian_iv = (ImageView) convertView.findViewById(R.id.email_list_item_is_have_fujian_iv);
			holder.email_list_item_sender_name_tv = (TextView) convertView.findViewById(R.id.email_list_item_sender_name_tv);
			holder.email_list_item_title_tv = (TextView) convertView.findViewById(R.id.email_list_item_title_tv);
			holder.email_list_item_number_tv = (TextView) convertView.findViewById(R.id.email_list_item_number_tv);
			holder.email_list_item_content_tv = (TextView) convertView.findViewById(R.id.email_list_item_content_tv);
			holder.email_list_item_time_tv = (TextView) convertView.findViewById(R.id.email_list_item_time_tv);
			holder.email_list_item_have_icon_for_three_tv = (TextView) convertView.findViewById(R.id.email_list_item_have_icon_for_three_tv);
			holder.email_list_item_ll = (LinearLayout)convertView.findViewById(R.id.email_list_item_ll);
			holder.email_list_item_have_icon_for_three_fl = (FrameLayout)convertView.findViewById(R.id.email_list_item_have_icon_for_three_fl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The plain subject goes in first; the reply and forward branches below overwrite it with
		// a prefixed version.
		holder.email_list_item_title_tv.setText(emailBean.getSubject());
		if (UserPreferenceUtil.getInstance().getEmailShowIcon(context)) {
			holder.email_list_item_have_icon_ll.setVisibility(View.VISIBLE);
			holder.email_list_item_have_icon_for_three_fl.setVisibility(View.GONE);
			holder.email_list_item_have_icon_ll.setVisibility(View.VISIBLE);
			// A missing account id is stored back on the record as "-1", so the later
			// getAccount_id().equals calls cannot hit null.
			String account_id = emailBean.getAccount_id();
			if(account_id == null){
				account_id = "-1";
				emailBean.setAccount_id("-1");
			}
			if(account_id.equals("-1")){
				if (!Utils.StringIsNull(emailBean.getAvatar())) {
					// A value containing "http" is used as a full URL, anything else as a path
					// appended to HttpAddress.GL_ADDRESS; either way every backslash is removed,
					// since the regex "\\\\" matches one literal backslash.
					if (emailBean.getAvatar().contains("http")) {
						BaseApplication.getInstance().getImageLoader().displayImage(emailBean.getAvatar().replaceAll("\\\\", ""), holder.email_list_item_have_icon_iv,
								BaseApplication.getImageOptions(R.drawable.user_default_avator));
					} else {
						BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS + emailBean.getAvatar().replaceAll("\\\\", ""), holder.email_list_item_have_icon_iv,
								BaseApplication.getImageOptions(R.drawable.user_default_avator));
					}
				} else {
					// With no avatar the view still gets a load request, with a null URI and the
					// default-avatar options.
					BaseApplication.getImageLoader().displayImage(null, holder.email_list_item_have_icon_iv,
							BaseApplication.getImageOptions(R.drawable.user_default_avator));
				}
			}else{
				holder.email_list_item_have_icon_for_three_fl.setVisibility(View.VISIBLE);
				holder.email_list_item_have_icon_ll.setVisibility(View.GONE);
				if (!Utils.StringIsNull(emailBean.getMember_names())) {
					// The monogram is the first character alone if it lies in U+4E00 to U+9FA5,
					// otherwise the first two characters: "王五" gives "王", "Tom" gives "To", "T"
					// gives "T".
					char name = emailBean.getMember_names().charAt(0);
					Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
					Matcher matcher = pattern.matcher(""+name);
					if(matcher.matches()){
						holder.email_list_item_have_icon_for_three_tv.setText(""+name);
					}else{
						if(emailBean.getMember_names().length()>1){
							holder.email_list_item_have_icon_for_three_tv.setText(""+name+emailBean.getMember_names().charAt(1));
						}else{
							holder.email_list_item_have_icon_for_three_tv.setText(""+name);
						}
						
					}
				}
			}

			// Reply and forward marks apply only to account "-1" records; the reply flag is
			// checked first, and a missing reply flag is stored back as "0".
			if (emailBean.getAccount_id().equals("-1")) {
				holder.email_list_item_have_icon_type_iv.setVisibility(View.VISIBLE);
				if (Utils.StringIsNull(emailBean.getIs_repeat()))
					emailBean.setIs_repeat("0");
				if (emailBean.getIs_repeat().equals("1")) {
					holder.email_list_item_have_icon_type_iv
							.setVisibility(View.VISIBLE);
					holder.email_list_item_have_icon_type_iv
							.setImageResource(R.drawable.is_repeat);
					holder.email_list_item_title_tv.setText("回复："
							+ emailBean.getSubject());
				} else {
					if (!Utils.StringIsNull(emailBean.getIs_forwarding())) {
						holder.email_list_item_have_icon_type_iv
								.setVisibility(View.VISIBLE);
						if (emailBean.getIs_forwarding().equals("1")) {
							holder.email_list_item_have_icon_type_iv
									.setVisibility(View.VISIBLE);
							holder.email_list_item_have_icon_type_iv
									.setImageResource(R.drawable.is_forwarding);
							holder.email_list_item_title_tv.setText("转发："
									+ emailBean.getSubject());
						} else {
							// INVISIBLE keeps the icon's space in the row, whereas rows of other
							// accounts drop it with GONE.
							holder.email_list_item_have_icon_type_iv
									.setVisibility(View.INVISIBLE);
						}
					} else {
						holder.email_list_item_have_icon_type_iv
								.setVisibility(View.INVISIBLE);
					}
				}
			}else{
				holder.email_list_item_have_icon_type_iv.setVisibility(View.GONE);
			}

		} else {
			// Without icons both containers are hidden, but account "-1" or null-account records
			// still get the reply or forward prefix; "1".equals lets null flags fall through.
			holder.email_list_item_have_icon_ll.setVisibility(View.GONE);
			holder.email_list_item_have_icon_for_three_fl.setVisibility(View.GONE);
			if(emailBean.getAccount_id() == null || emailBean.getAccount_id().equals("-1")){
				if ("1".equals(emailBean.getIs_repeat())) {
					holder.email_list_item_title_tv.setText("回复："
							+ emailBean.getSubject());
				}else if("1".equals(emailBean.getIs_forwarding())){
					holder.email_list_item_title_tv.setText("转发："
							+ emailBean.getSubject());
				}
			}
		}

		// Only a star value of "1" shows the mark; empty or any other value hides it.
		if (Utils.StringIsNull(emailBean.getIs_star())) {
			holder.email_list_item_is_save_iv.setVisibility(View.GONE);
		} else {
			if (emailBean.getIs_star().equals("1")) {
				holder.email_list_item_is_save_iv.setVisibility(View.VISIBLE);
			} else {
				holder.email_list_item_is_save_iv.setVisibility(View.GONE);
			}
		}
		// The unread mark shows for any non-empty read value other than "1"; an empty value hides
		// it as for a read mail.
		if (Utils.StringIsNull(emailBean.getIs_read())) {
			holder.email_list_item_is_read_iv.setVisibility(View.GONE);
		} else {
			if (emailBean.getIs_read().equals("1")) {
				holder.email_list_item_is_read_iv
						.setVisibility(View.GONE);
			} else {
				holder.email_list_item_is_read_iv.setVisibility(View.VISIBLE);
			}
		}
		if (emailBean.getHasfile().equals("1")) {
			holder.email_list_item_is_have_fujian_iv.setVisibility(View.VISIBLE);
			holder.email_list_item_is_have_fujian_iv.setImageResource(R.drawable.notice_item_mark_gray);
		}else{
			holder.email_list_item_is_have_fujian_iv.setVisibility(View.GONE);
		}
		
		// create_time holds seconds since the epoch as a decimal string; it is scaled to
		// milliseconds and read in UTC+8 like now, so both sit on the same calendar.
		LocalDateTime time = new LocalDateTime(Long.parseLong(emailBean.getCreate_time())*1000,DateTimeZone.forOffsetHours(8));
		// Day-of-year is compared only within the same year: with now on day 100, a mail from day
		// 100 shows HH:mm, day 99 "昨天" (yesterday), day 98 "前天" (day before yesterday), and
		// anything else shows yyyy-MM-dd, including a mail from 31 December seen on 1 January.
		if(time.getYear() == now.getYear() && time.getDayOfYear() == now.getDayOfYear()){
			holder.email_list_item_time_tv.setText(time.toString("HH:mm"));
		}else if(time.getYear() == now.getYear() && (time.getDayOfYear()+1) == now.getDayOfYear()){
			holder.email_list_item_time_tv.setText("昨天");
		}else if(time.getYear() == now.getYear() && (time.getDayOfYear()+2) == now.getDayOfYear()){
			holder.email_list_item_time_tv.setText("前天");
		}else{
			holder.email_list_item_time_tv.setText(time.toString("yyyy-MM-dd"));
		}
		holder.email_list_item_sender_name_tv.setText(emailBean.getMember_names());
		holder.email_list_item_content_tv.setText(emailBean.getIntroduction());
		// Selection lives on the record, not the row, so a recycled row repaints its checkbox and
		// background from its current record.
		if (emailBean.isChecked()) {
			holder.check_email.setBackgroundResource(R.drawable.checkbox_pressed);
			holder.email_list_item_ll.setBackgroundColor(context.getResources().getColor(R.color.login_border));
		} else {
			holder.check_email.setBackgroundResource(R.drawable.checkbox_normal);
			holder.email_list_item_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
		}
		// In selection mode a tap flips the record's checked flag and redraws every row from the
		// records.
		if (isOP) {
			holder.check_email.setVisibility(View.VISIBLE);
			holder.email_list_item_ll.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							emailBean.setChecked(!emailBean.isChecked());
							notifyDataSetChanged();
						}
					});
		} else {
			holder.email_list_item_ll.setClickable(false);
			holder.check_email.setVisibility(View.GONE);
		}

		return convertView;
	}

	public void setSelected(boolean isChecked) {
		this.isChecked = isChecked;
	}

	private String format_time(String time) {
		Long earliestTime = Long.parseLong(time);
		calendar.setTimeInMillis(earliestTime);
		try {
			date = dateFormat.parse(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return date.getTime() + "";
	}
	/**
	 * Caches one row's child views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {
		ImageView check_email;//选择按钮
		LinearLayout email_list_item_have_icon_ll;//有头像的ll
		CircleImageView email_list_item_have_icon_iv;//有头像的头像
		ImageView email_list_item_have_icon_type_iv;//有头像的回复或转发
		ImageView email_list_item_no_icon_type_iv;//无头像的回复或转发
		ImageView email_list_item_is_read_iv;//有无阅读
		ImageView email_list_item_is_save_iv;//是否重要收藏
		ImageView email_list_item_is_have_fujian_iv;//有无附件
		TextView email_list_item_sender_name_tv;//联系人名字
		TextView email_list_item_title_tv;//邮件标题
		TextView email_list_item_number_tv;
		TextView email_list_item_content_tv;//邮件内容
		TextView email_list_item_time_tv;//邮件时间
		TextView email_list_item_have_icon_for_three_tv;
		FrameLayout email_list_item_have_icon_for_three_fl;
		LinearLayout email_list_item_ll;
	}
}
