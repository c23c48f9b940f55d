/*
 * Backs a ListView of attachment rows: bindData swaps in the caller's list, and getView recycles
 * row views through a ViewHolder, picks an icon from each file's extension, and shows the file
 * name and a formatted size. The adapter keeps the caller's list by reference, so the rows reflect
 * that list once notifyDataSetChanged is called.
 */
package cn.com.pelrovio.projectk.act.crm.business_opportunity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.GetFileSizeUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class AdjunctAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list so getCount returns 0 before bindData is called; bindData replaces
	 * it wholesale.
	 */
	private List<AdjunctEntity> adjunctEntities;
	private Context context;
	
 
	public AdjunctAdapter(Context context) {
		this.adjunctEntities = new ArrayList<AdjunctEntity>();
		this.context = context;
	}

	/**
	 * Replaces the backing list by reference, without copying or notifying; AdjunctFragment calls
	 * notifyDataSetChanged right after.
	 */
	public void bindData(List<AdjunctEntity> adjunctEntities){
		this.adjunctEntities =  adjunctEntities;
	}
	

	@Override
	public int getCount() {
		return adjunctEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return adjunctEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the row id, so ids change whenever rows are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Child views are looked up only for a freshly inflated row; a recycled convertView
		// already carries its ViewHolder in its tag, which saves repeated findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_adjunct,null);
			holder.iv_img_file  = (ImageView) convertView.findViewById(R.id.iv_img_file);
			holder.tv_adjunct_title = (TextView) convertView.findViewById(R.id.tv_adjunct_title);
			holder.tv_adjunct_size = (TextView) convertView.findViewById(R.id.tv_adjunct_size);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
	    // Matching is exact and case-sensitive: "pdf" gets the PDF icon, but "PDF", "pptx" or a
	    // null extension all fall through to the generic icon.
	    String ext = adjunctEntities.get(position).file_ext;
	    if("txt".equals(ext)){
		    holder.iv_img_file.setImageResource(R.drawable.load_txt);	
	    }else if("doc".equals(ext)||"docx".equals(ext)){
	    	holder.iv_img_file.setImageResource(R.drawable.load_doc);
	    }else if("pdf".equals(ext)){
	    	holder.iv_img_file.setImageResource(R.drawable.load_pdf);
	    }else if("ppt".equals(ext)){
	    	holder.iv_img_file.setImageResource(R.drawable.load_ppt);
	    }else if("xls".equals(ext)||"xlsx".equals(ext)){
	    	holder.iv_img_file.setImageResource(R.drawable.load_xls);	    	
	    }else if("jpeg".equals(ext)||"png".equals(ext)||"gif".equals(ext)||"jpg".equals(ext)){
	    	holder.iv_img_file.setImageResource(R.drawable.load_image);
	    }else if("mp3".equals(ext)){
	    	holder.iv_img_file.setImageResource(R.drawable.icon_music);
	    }else if("mp4".equals(ext)||"3gp".equals(ext)||"wmv".equals(ext)||"m4v".equals(ext)){
	    	holder.iv_img_file.setImageResource(R.drawable.icon_movie);
	    }else{
	    	holder.iv_img_file.setImageResource(R.drawable.icon_other);
	    }
	    
		holder.tv_adjunct_title.setText(adjunctEntities.get(position).file_name);
		// A numeric string such as "2048" is parsed to a long and formatted by GetFileSizeUtil; a
		// null or empty value, or one that fails to parse such as "2 KB", is shown as the raw
		// string instead.
		String file_size = adjunctEntities.get(position).file_size;
		try {
			if(file_size!=null&&!file_size.equals("")){
				holder.tv_adjunct_size.setText(GetFileSizeUtil.getInstance().FormetFileSize(Long.valueOf(file_size)));	
			}else{
				holder.tv_adjunct_size.setText(adjunctEntities.get(position).file_size);
			}		
		} catch (Exception e) {
			holder.tv_adjunct_size.setText(adjunctEntities.get(position).file_size);	
		}

		return convertView;
	}

	/**
	 * Cached child views of one row, stored in that row view's tag.
	 */
	class ViewHolder {
		ImageView iv_img_file;
		TextView tv_adjunct_title;
		TextView tv_adjunct_size;
	}

}
