/*
 * Lists course attachment files, each with its name, formatted size and type icon, and an arrow
 * that opens a bar of share and download actions under one selected row. setSelectItem stores the
 * selected position and an open flag and then redraws the list. getView then expands only that
 * row, and only while the flag is false. Clicks on the arrow, share and download all go to the
 * ListViewItemListener with the clicked view and the row position.
 */
package cn.com.pelrovio.projectk.act.learn_online.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.learn_online.Entity.LearnEntity;
import cn.com.pelrovio.projectk.act.learn_online.ToolUtil;
import cn.com.pelrovio.projectk.base.ListViewItemListener;
import cn.com.pelrovio.projectk.base.MyBaseAdapter;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class CourseMaterialsAdapter extends MyBaseAdapter {
	
	public List<LearnEntity.AttachEntity> list;
	ListViewItemListener listener;
	/**
	 * -1 selects no row, so every row starts collapsed.
	 */
	private int selectPostion = -1;
	/**
	 * True keeps the selected row collapsed with the jt_1 arrow; false expands its action bar and
	 * shows the jt_2 arrow.
	 */
	private boolean isOpen = true;
	
	public CourseMaterialsAdapter(Context context,
			List<LearnEntity.AttachEntity> list,ListViewItemListener listener) {
		super(context);
		this.listener = listener;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	public void setSelectItem(int selectPostion,boolean isOpen){
		this.selectPostion = selectPostion;
		this.isOpen = isOpen;
		// Redraws every row, so a row that was expanded before collapses once another position is
		// selected.
		notifyDataSetChanged();
	}
	
	public boolean isOpen(){
		return isOpen;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_course_materials, parent, false);
			holder = new ViewHolder();
			holder.tvFileName = (TextView) convertView.findViewById(R.id.tv_file_name);
			holder.tvFileSize = (TextView) convertView.findViewById(R.id.tv_file_size);
			holder.imageArrow = (ImageView) convertView.findViewById(R.id.image_arrow);
			holder.imageFile = (ImageView) convertView.findViewById(R.id.imageview);
			
			holder.shareLayout = (LinearLayout) convertView.findViewById(R.id.document_list_item_share_ll);
			holder.downloadLayout = (LinearLayout) convertView.findViewById(R.id.document_list_item_download_ll);
			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.document_list_item_delete_ll);
			holder.moreLayout = (LinearLayout) convertView.findViewById(R.id.document_list_item_more_ll);
			holder.controllerLayout = (LinearLayout) convertView.findViewById(R.id.document_list_item_controller_ll);
			// Delete and more actions are hidden on every row, so only share and download can be
			// shown.
			holder.deleteLayout.setVisibility(View.GONE);
			holder.moreLayout.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final LearnEntity.AttachEntity entity = list.get(position);
		holder.tvFileName.setText(TextUtils.isEmpty(entity.getFile_name()) ? "" : entity.getFile_name());
		// file_size must be a decimal string; Long.parseLong throws NumberFormatException for
		// null, empty or non-numeric text.
		holder.tvFileSize.setText(Utils.getFileSize(Long.parseLong(entity.getFile_size())));
		// Requires a non-null file name, because trim is called on it to choose the icon.
		ToolUtil.setIcons(entity.getFile_name().trim(),holder.imageFile);
		// Rows that are not selected are forced closed, because a recycled view may have been the
		// expanded row last time.
		if(selectPostion == position){
			if(isOpen){
				holder.controllerLayout.setVisibility(View.GONE);
				holder.imageArrow.setImageResource((R.drawable.jt_1));
			}else{
				holder.controllerLayout.setVisibility(View.VISIBLE);
				holder.imageArrow.setImageResource((R.drawable.jt_2));
			}
		}else{
			holder.controllerLayout.setVisibility(View.GONE);
			holder.imageArrow.setImageResource((R.drawable.jt_1));
		}
		
		// Listeners are recreated on every bind so they capture this bind's position and not the
		// one the recycled view was made for; the receiver tells the three buttons apart by the
		// view passed in.
		holder.imageArrow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onItemBtnClick(v, position);
			}
		});
		holder.shareLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onItemBtnClick(v, position);
			}
		});
		holder.downloadLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onItemBtnClick(v, position);
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView tvFileName,tvFileSize;
		ImageView imageFile,imageArrow;
		LinearLayout shareLayout,downloadLayout,deleteLayout,moreLayout,controllerLayout;
	}
}
