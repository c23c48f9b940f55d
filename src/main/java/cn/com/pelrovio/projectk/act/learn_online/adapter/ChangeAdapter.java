/*
 * Binds BaseChangeEntity items into reusable item_course_summary rows, with the type fixed at
 * construction choosing one of three layouts: titles only (0), members with avatar, department and
 * checkbox (1), or department names only (2). getView inflates a row once and caches its child
 * views in a ViewHolder tag, then fills them from the entity at that position on every bind. For
 * type 1 it also shows a header above the first row of each sort group, using
 * getSectionForPosition and getPositionForSection to find that first row.
 */
package cn.com.pelrovio.projectk.act.learn_online.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.learn_online.Entity.BaseChangeEntity;
import cn.com.pelrovio.projectk.act.learn_online.ToolUtil;
import cn.com.pelrovio.projectk.base.MyBaseAdapter;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class ChangeAdapter extends MyBaseAdapter {
	
	public List<BaseChangeEntity> mlist;
	/**
	 * Picks the binding branch in getView; a value other than 0, 1 or 2 fills no text, leaving the
	 * row as inflated or as last recycled.
	 */
	public int type;
	
	public ChangeAdapter(Context context, List<BaseChangeEntity> mlist,
			int type) {
		super(context);
		this.mlist = mlist;
		this.type = type;
	}

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_course_summary, parent, false);
			holder = new ViewHolder();
			holder.item_tv_sort = (TextView) convertView.findViewById(R.id.tv_sort);
			holder.imageview = (ImageView) convertView.findViewById(R.id.img_avatar);
			holder.item_tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.item_tv_comment = (TextView) convertView.findViewById(R.id.tv_company);
			holder.item_checkbox = (CheckBox) convertView.findViewById(R.id.item_checkBox);
			
			// The sort header starts hidden, and only the type 1 section check below can turn it
			// on again.
			holder.item_tv_sort.setVisibility(View.GONE);
			// The checkbox's layout params are kept in the holder so type 1 can change its right
			// margin on each bind without another lookup.
			holder.lp = (RelativeLayout.LayoutParams) holder.item_checkbox.getLayoutParams();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BaseChangeEntity entity = mlist.get(position);
		switch (type) {
		case 0:
			holder.imageview.setVisibility(View.GONE);
			holder.item_tv_comment.setVisibility(View.GONE);
			holder.item_tv_name.setText(TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle());
			break;
		case 1:
			holder.lp.rightMargin = ToolUtil.dp2px(mContext, 25);
			// An empty avatar path shows the bundled gen_image placeholder; otherwise
			// ToolUtil.isHttp decides whether the path is loaded as it is or with
			// HttpAddress.GL_ADDRESS in front.
			if(!TextUtils.isEmpty(entity.getMember_avatar())){
				if(ToolUtil.isHttp(mContext, entity.getMember_avatar())){
					BaseApplication.getImageLoader().displayImage(entity.getMember_avatar(), holder.imageview);
				}else{
					BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS +entity.getMember_avatar(), holder.imageview);
				}
			}else{
				holder.imageview.setImageResource(R.drawable.gen_image);
			}
			
			holder.item_tv_name.setText(TextUtils.isEmpty(entity.getMember_name()) ? "" : entity.getMember_name());
			holder.item_tv_comment.setText(TextUtils.isEmpty(entity.getDepartment_name()) ? "" : entity.getDepartment_name());
			holder.item_checkbox.setChecked(entity.isCheck());
			break;
		case 2:
			holder.imageview.setVisibility(View.GONE);
			holder.item_tv_comment.setVisibility(View.GONE);
			holder.item_tv_name.setText(TextUtils.isEmpty(entity.getDepartment_name()) ? "" : entity.getDepartment_name());
			break;
		}
		
		/**
		 * 设置分类
		 */
		if(type == 1){
			// A row shows its whole sort string as a header only when it is the first row whose
			// sort key starts with that letter: for sort keys "A", "A", "B", rows 0 and 2 show "A"
			// and "B" and row 1 hides its header. Any exception, such as from an empty sort key,
			// is swallowed and leaves the header visibility as it was.
			try {
				int section = getSectionForPosition(position);
				if (position == getPositionForSection(section)) {
					holder.item_tv_sort.setVisibility(View.VISIBLE);
					holder.item_tv_sort.setText(mlist.get(position).getSort());
				} else {
					holder.item_tv_sort.setVisibility(View.GONE);
				}
			} catch (Exception e) {
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView item_tv_sort, item_tv_name, item_tv_comment;
		ImageView imageview;
		CheckBox item_checkbox;
		RelativeLayout.LayoutParams lp;
	}

	/**
	 * 根据ListView的当前位置获取分类的首字母的Char ascii值
	 */
	public int getSectionForPosition(int position) {
		// Returns the character code of the sort key's first character, without upper-casing it;
		// an empty key throws.
		return mlist.get(position).getSort().charAt(0);
	}

	/**
	 * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
	 */
	public int getPositionForSection(int section) {
		// Scans from the top on every call and compares the upper-cased first character of each
		// sort key, so each header check costs one pass over the list; returns -1 when no row
		// matches.
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mlist.get(i).getSort();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
}
