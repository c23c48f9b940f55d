/*
 * Binds a list of subordinates' attendance summaries to item_clock_junior rows, grouped by the
 * first letter of each entry's sort key. getView reuses a ViewHolder stored in the row tag and
 * fills the avatar, name, department and attendance totals. It then picks a group header or a
 * divider by comparing the row with the first row of its section, found by getPositionForSection.
 * Tapping a row's more_layout opens JuniorClockActivity for that member. The grouping only looks
 * right when mlist is already ordered by sort key, since a header appears only at the first
 * matching row.
 */
package cn.com.pelrovio.projectk.act.clock.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.clock.JuniorClockActivity;
import cn.com.pelrovio.projectk.act.clock.bean.ClockJuniorEntity;
import cn.com.pelrovio.projectk.act.learn_online.ToolUtil;
import cn.com.pelrovio.projectk.base.MyBaseAdapter;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

/**
 * 下属考勤适配器
 */
public class ClockJuniorAdapter extends MyBaseAdapter {

	/**
	 * Held by reference. getCount treats null as empty, but getView and the click listener index
	 * it directly.
	 */
	public List<ClockJuniorEntity> mlist;

	public ClockJuniorAdapter(Context context, List<ClockJuniorEntity> list) {
		super(context);
		this.mlist = list;
	}

	@Override
	public int getCount() {

		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {

		// Delegates to MyBaseAdapter rather than returning an element of mlist.
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {

		// The row position serves as the id, so ids change whenever mlist is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		// A new row is inflated into parent without being attached, and its views are looked up
		// once and cached in a ViewHolder tag. A recycled row reuses that holder, so each bind
		// overwrites the texts the previous entry left.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_clock_junior, parent,
					false);
			holder = new ViewHolder();
			holder.item_tv_sort = (TextView) convertView.findViewById(R.id.tv_sort_by_name); // 排序之后的组名
			holder.imageview = (ImageView) convertView.findViewById(R.id.image_head); // 下属头像
			holder.item_tv_name = (TextView) convertView.findViewById(R.id.tv_name); // 下属姓名
			holder.item_tv_comment = (TextView) convertView.findViewById(R.id.tv_comment); // 下属部门

			holder.item_tv_cq_days = (TextView) convertView.findViewById(R.id.tv_cq_days); // 出勤天数
			holder.item_tv_qj_days = (TextView) convertView.findViewById(R.id.tv_qj_days); // 请假天数
			holder.item_tv_jb_days = (TextView) convertView.findViewById(R.id.tv_jb_days); // 加班天数
			holder.item_tv_cd_days = (TextView) convertView.findViewById(R.id.tv_cd_days);
			holder.item_tv_zt_days = (TextView) convertView.findViewById(R.id.tv_zt_days);
			holder.item_tv_wdk_days = (TextView) convertView.findViewById(R.id.tv_wdk_days);
			holder.item_tv_bk_days = (TextView) convertView.findViewById(R.id.tv_bk_days);
			holder.item_tv_wbk_days = (TextView) convertView.findViewById(R.id.tv_wbk_days);

			holder.more_layout = (LinearLayout) convertView.findViewById(R.id.more_layout);
			holder.sliple_view = convertView.findViewById(R.id.sliple_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ClockJuniorEntity entity = mlist.get(position);

		// Avatar paths that are not already http URLs get HttpAddress.GL_ADDRESS prepended. An
		// empty avatar shows the default head.
		if (!TextUtils.isEmpty(entity.getMember_avatar())) {
			if (ToolUtil.isHttp(mContext, entity.getMember_avatar()))
				BaseApplication.getImageLoader().displayImage(entity.getMember_avatar(), holder.imageview);
			else
				BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS + entity.getMember_avatar(),
						holder.imageview);
		} else {
			holder.imageview.setImageResource(R.drawable.gen_image);
		}
		holder.item_tv_name.setText(TextUtils.isEmpty(entity.getMember_name()) ? "" : entity.getMember_name());
		holder.item_tv_comment.setText(TextUtils.isEmpty(entity.getDepartment_name()) ? "" : entity
				.getDepartment_name());

		if (TextUtils.isEmpty(entity.getActual_work_day())) {
			holder.item_tv_cq_days.setText("0天0小时");
		} else {
			// Totals arrive as 'days/hours', so '3/4' shows 3, the day string, 4, then the hour
			// string. A non-empty value must contain a slash, since index 1 is read.
			String[] actualWorkDays = entity.getActual_work_day().split("/");
			holder.item_tv_cq_days.setText(actualWorkDays[0] + mContext.getString(R.string.day) + actualWorkDays[1]
					+ mContext.getString(R.string.hour));
		}
		if (TextUtils.isEmpty(entity.getLeave_time_total())) {
			holder.item_tv_qj_days.setText("0天0小时");
		} else {
			// Uses the same days/hours split for the leave total, and the overtime total below
			// follows it too.
			String[] actualWorkDays = entity.getLeave_time_total().split("/");
			holder.item_tv_qj_days.setText(actualWorkDays[0] + mContext.getString(R.string.day) + actualWorkDays[1]
					+ mContext.getString(R.string.hour));
		}

		if (TextUtils.isEmpty(entity.getExtra_work_time_total())) {
			holder.item_tv_jb_days.setText("0天0小时");
		} else {
			String[] actualWorkDays = entity.getExtra_work_time_total().split("/");
			holder.item_tv_jb_days.setText(actualWorkDays[0] + mContext.getString(R.string.day) + actualWorkDays[1]
					+ mContext.getString(R.string.hour));
		}
		// Each of these five counts shows its value followed by 次, or 0次 when it is null or empty.
		holder.item_tv_cd_days.setText(TextUtils.isEmpty(entity.getLate_num()) ? "0次" : entity.getLate_num() + "次");
		holder.item_tv_zt_days.setText(TextUtils.isEmpty(entity.getEarly_num()) ? "0次" : entity.getEarly_num() + "次");
		holder.item_tv_wdk_days.setText(TextUtils.isEmpty(entity.getReal_no_checking_num()) ? "0次" : entity
				.getReal_no_checking_num() + "次");
		holder.item_tv_bk_days.setText(TextUtils.isEmpty(entity.getFix_no_checking_num()) ? "0次" : entity
				.getFix_no_checking_num() + "次");
		holder.item_tv_wbk_days.setText(TextUtils.isEmpty(entity.getNo_checking_num()) ? "0次" : entity
				.getNo_checking_num() + "次");
		// Each bind creates a fresh listener with this row's current position, so a recycled row
		// never opens the member it showed before.
		holder.more_layout.setOnClickListener(new ItemOnClickListener(position));

		// A row shows the group header only when it is the first row of its sort group. Otherwise
		// it shows the thin divider. With sort keys A, A, B, rows 0 and 2 get headers. A null or
		// empty sort key throws inside this block, and the row then shows the divider.
		try {
			int section = getSectionForPosition(position);
			if (position == getPositionForSection(section)) {
				holder.item_tv_sort.setVisibility(View.VISIBLE);
				holder.sliple_view.setVisibility(View.GONE);
				holder.item_tv_sort.setText(mlist.get(position).getSort());
			} else {
				holder.sliple_view.setVisibility(View.VISIBLE);
				holder.item_tv_sort.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			holder.sliple_view.setVisibility(View.VISIBLE);
			holder.item_tv_sort.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Keeps the position given at bind time and reads the member from mlist on click, so the id
	 * and name sent are those at that index when the row is tapped.
	 */
	public class ItemOnClickListener implements View.OnClickListener {

		private int postion;

		public ItemOnClickListener(int position) {
			this.postion = position;
		}

		@Override
		public void onClick(View v) {

			// Passes member_id and member_name to JuniorClockActivity as intent extras.
			mContext.startActivity(new Intent(mContext, JuniorClockActivity.class)
					.putExtra("member_id", mlist.get(postion).getMember_id())
					.putExtra("member_name", mlist.get(postion).getMember_name()));

		}
	}

	/**
	 * The section is the char code of the first character of the upper-cased sort key.
	 */
	public int getSectionForPosition(int position) {
		return mlist.get(position).getSort().toUpperCase().charAt(0);
	}

	public int getPositionForSection(int section) {
		// Scans linearly and returns the first index whose upper-cased sort initial equals
		// section, or -1 when none does. It runs for every bound row, so each bind costs time in
		// proportion to list length. A null or empty sort key in any earlier entry throws here.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mlist.get(i).getSort();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		ImageView imageview;
		LinearLayout more_layout;

		TextView item_tv_sort; // 排序之后的组名
		TextView item_tv_name; // 下属姓名
		TextView item_tv_comment; // 下属部门

		TextView item_tv_cq_days; // 出勤天数
		TextView item_tv_qj_days; // 请假天数
		TextView item_tv_jb_days; // 加班天数
		TextView item_tv_cd_days;
		TextView item_tv_zt_days;
		TextView item_tv_wdk_days;
		TextView item_tv_bk_days;
		TextView item_tv_wbk_days;

		View sliple_view; // 排序时候的小间隔
	}
}
