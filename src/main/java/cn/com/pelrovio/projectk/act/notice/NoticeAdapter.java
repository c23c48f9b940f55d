/*
 * Renders each announcement from a list shared with NoticeActivity into a recycled row holding
 * title, author, read count, date and an unread dot. Rows with an attachment get a mark image
 * after the title. The read count appears only when the global announce_create flag is 1. Dates
 * are cut to year-month-day, preferring the last update date over the creation date.
 */
package cn.com.pelrovio.projectk.act.notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.small_talk.RichtextParse;
import cn.com.pelrovio.projectk.domain.Noticeslist_bean;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class NoticeAdapter extends BaseAdapter {

	List<Noticeslist_bean> mListDatas;
	Context mContext;
	/**
	 * Used both to parse and to reformat, so only the leading year-month-day part of a date string
	 * survives; parse ignores any trailing time text.
	 */
	SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");

	public NoticeAdapter() {

	}

	public NoticeAdapter(Context context, List<Noticeslist_bean> listDatas) {
		mContext = context;
		mListDatas = listDatas;
	}

	@Override
	public int getCount() {
		// Reads the caller's list directly, so changes made by NoticeActivity show after
		// notifyDataSetChanged.
		return mListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Views are inflated and looked up only for a new row; recycled rows reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.notice_adapter_item, null);
			holder = new ViewHolder();

			holder.redView = convertView.findViewById(R.id.circle_red);
			holder.titleTv = (TextView) convertView.findViewById(R.id.titile_tv);
			holder.usernameTv = (TextView) convertView.findViewById(R.id.username_tv);
			holder.readTv = (TextView) convertView.findViewById(R.id.read_number_tv);
			holder.dateTv = (TextView) convertView.findViewById(R.id.date_tv);
			holder.imageTop = (ImageView) convertView.findViewById(R.id.image_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Noticeslist_bean bean = mListDatas.get(position);
		if (bean.getWith_file() == 1) {
			// The two trailing spaces give setTextView a character to replace with the mark,
			// leaving one space between title and image.
			setTextView(holder.titleTv, bean.getTitle() + "  ");
		} else {
			holder.titleTv.setText(bean.getTitle());
		}
		if (bean.getIs_read() == 0) {
			holder.redView.setVisibility(View.VISIBLE);
		} else {
			holder.redView.setVisibility(View.GONE);
		}
		holder.usernameTv.setText(bean.getMember_id_info().getMember_name());
		if (GlobalVar.UserInfo.announce_create == 1) {
			holder.readTv.setVisibility(View.VISIBLE);
			holder.readTv.setText(bean.getView_num() + "");
		} else {
			holder.readTv.setVisibility(View.GONE);
		}
		try {
			// Null, "0" and "" all count as never updated, so the creation date is shown instead;
			// a date that fails to parse leaves the field blank.
			if (bean.getLast_update_date() == null || bean.getLast_update_date().equals("0") || bean.getLast_update_date().equals("")) {
				holder.dateTv.setText(sd.format(sd.parse(bean.getCreate_date())));
			} else {
				holder.dateTv.setText(sd.format(sd.parse(bean.getLast_update_date())));
			}
		} catch (Exception er) {
			holder.dateTv.setText("");
			er.printStackTrace();
		}

		return convertView;
	}

	class ViewHolder {
		// 阅读人数
		TextView readTv;
		// 标题
		TextView titleTv;
		// 用户名称
		TextView usernameTv;
		// 时间
		TextView dateTv;
		// 红点
		View redView;
		// 置顶
		ImageView imageTop;

	}
	
	/** Puts the attachment mark image over the last character of the title. */
	private void setTextView(TextView tv, String str) {
		SpannableString sbs = new SpannableString(str);
		ImageView imagev = new ImageView(mContext);
		imagev.setBackgroundResource(R.drawable.notice_item_mark);
		imagev.setPadding(0, -10, 0, -10);
		Bitmap bt = RichtextParse.getRecieverbg(imagev);
		ImageSpan imageSpan = new ImageSpan(mContext, bt, ImageSpan.ALIGN_BASELINE);
		// The span covers only the final character: for "Plan" plus two spaces the string is 6
		// long, so the image replaces index 5, the second space.
		sbs.setSpan(imageSpan, str.length() - 1, str.length(), 0);
		tv.setText(sbs);
	}
	

}
