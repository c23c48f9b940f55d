/*
 * Shows a cost record's attachments in a list, one row each with the file name, a size text and an
 * icon picked from the URL's extension. getView turns the stored file URL into an absolute one and
 * puts it, with the entity, into a map that becomes the row's tag. The one shared click listener
 * reads that map back and opens either the image gallery or the download screen. The size text
 * starts from the entity's stored value and is also handed, with the same URL, to a
 * GetFileSizeTask that gets the row's size TextView.
 */
package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CostFileEntity;
import cn.com.pelrovio.projectk.act.apply_cost.util.GetFileSizeTask;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.CheckFilesUtils;
import cn.com.pelrovio.projectk.util.FileUtil;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MenuFujianAdapter extends BaseAdapter {
	private Context context;

	/**
	 * Holds the caller's list reference rather than a copy, so changes the caller makes to it show
	 * up after notifyDataSetChanged.
	 */
	private ArrayList<CostFileEntity> list;
	private long fileSize;

	public MenuFujianAdapter(Context context, ArrayList<CostFileEntity> file_list) {
		this.context = context;
		list = file_list;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);

	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when items before it are added or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		CostFileEntity fileEntity = list.get(position);
		// A row layout is inflated only when no recycled view is offered; the holder kept in the
		// tag saves repeating findViewById on later binds.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.cost_menu_common_fujian_item, null);
			holder = new ViewHolder();

			holder.tv_picture_name = (TextView) convertView.findViewById(R.id.tv_picture_name);
			holder.fj_line = convertView.findViewById(R.id.fj_line);
			holder.tv_picture_size = (TextView) convertView.findViewById(R.id.tv_picture_size);
			holder.img_fujian = (ImageView) convertView.findViewById(R.id.img_fujian);
			holder.iv_delete_fujian = (ImageView) convertView.findViewById(R.id.iv_delete_fujian);
			holder.ll_attachment = (LinearLayout) convertView.findViewById(R.id.ll_attachment);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The divider and the delete icon are set to GONE on every bind, so this list never shows
		// either of them.
		holder.fj_line.setVisibility(View.GONE);

		holder.tv_picture_name.setText(fileEntity.getFile_name());

		// The stored size is a numeric string parsed with Long.parseLong, which throws on
		// non-numeric text. A null size clears the text so a recycled row doesn't show the
		// previous file's size.
		if(fileEntity.getFile_size()!=null){
			holder.tv_picture_size.setText(FileUtil.convertFileSize(Long.parseLong(fileEntity.getFile_size())));
		}else{
			holder.tv_picture_size.setText("");
		}

		// A URL already starting with "http" (including "https") is kept as is; a relative one
		// such as "/upload/a.jpg" gets HttpAddress.GL_ADDRESS put in front of it.
		final String url = fileEntity.getFile_url().startsWith("http") ? fileEntity.getFile_url() : HttpAddress.GL_ADDRESS + fileEntity.getFile_url();

		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("file_url", url);
		map.put("entity", fileEntity);
		// A new task is started on every bind, recycled rows included. It is given the row's size
		// TextView and the same absolute address that url holds.
		GetFileSizeTask getFileSizeTask=new GetFileSizeTask(holder.tv_picture_size);
		if (fileEntity.getFile_url().startsWith("http")) {
			getFileSizeTask.execute(fileEntity.getFile_url());
		} else {
			getFileSizeTask.execute(HttpAddress.GL_ADDRESS + fileEntity.getFile_url());
		}

		// The suffix is upper-cased with a fixed locale, so "jpg" and "JPG" reach the same case;
		// for example ".../Report.Docx" gives "DOCX".
		String file_suffix = file_suffix(url).toUpperCase(Locale.SIMPLIFIED_CHINESE);

		// Every branch passes url to the image loader and differs only in the drawable handed to
		// getImageOptions. The default branch takes any other suffix, including the text returned
		// when the URL has no dot.
		switch (file_suffix) {
			case "JPG":
			case "JPEG":
			case "PNG":
			case "BMP":
				BaseApplication.getInstance();
				BaseApplication.getImageLoader().displayImage(url, holder.img_fujian, BaseApplication.getImageOptions(R.drawable.icon_image));
				break;
			case "DOC":
			case "DOCX":
				BaseApplication.getInstance();
				BaseApplication.getImageLoader().displayImage(url, holder.img_fujian, BaseApplication.getImageOptions(R.drawable.chatting_item_file_doc));
				break;

			case "PPT":
			case "PPTX":
				BaseApplication.getInstance();
				BaseApplication.getImageLoader().displayImage(url, holder.img_fujian, BaseApplication.getImageOptions(R.drawable.chatting_item_file_ppt));
				break;

			case "XLS":
			case "XLSX":
				BaseApplication.getInstance();
				BaseApplication.getImageLoader().displayImage(url, holder.img_fujian, BaseApplication.getImageOptions(R.drawable.chatting_item_file_xls));
				break;

			case "TXT":
				BaseApplication.getInstance();
				BaseApplication.getImageLoader().displayImage(url, holder.img_fujian, BaseApplication.getImageOptions(R.drawable.chatting_item_file_txt));
				break;

			case "PDF":
				BaseApplication.getInstance();
				BaseApplication.getImageLoader().displayImage(url, holder.img_fujian, BaseApplication.getImageOptions(R.drawable.chatting_item_file_pdf));
				break;

			case "ZIP":
				BaseApplication.getInstance();
				BaseApplication.getImageLoader().displayImage(url, holder.img_fujian, BaseApplication.getImageOptions(R.drawable.chatting_item_file_zip));
				break;

			case "RAR":
				BaseApplication.getInstance();
				BaseApplication.getImageLoader().displayImage(url, holder.img_fujian, BaseApplication.getImageOptions(R.drawable.chatting_item_file_rar));
				break;

			default:
				BaseApplication.getInstance();
				BaseApplication.getImageLoader().displayImage(url, holder.img_fujian, BaseApplication.getImageOptions(R.drawable.chatting_item_file_other));
				break;
		}

		// The row's map tag is the only per-row data the shared listener gets, so it must be set
		// again on each bind.
		holder.ll_attachment.setTag(map);
		holder.ll_attachment.setOnClickListener(mAttachMentClickListener);
		holder.iv_delete_fujian.setVisibility(View.GONE);

		return convertView;
	}

	private String file_suffix(String filename) {
		/**
		 * 取得文件后缀名，扩展名
		 */
		return filename.substring(filename.lastIndexOf(".") + 1, filename.length());

	}
	/**
	 * * 附件点击事件*
	 */
	private View.OnClickListener mAttachMentClickListener = new View.OnClickListener() {
		@SuppressWarnings("unchecked")
		public void onClick(View v) {
			// The cast relies on getView having set a Map<String, Object> tag on ll_attachment
			// before the listener was attached.
			Map<String, Object> map = (Map<String, Object>) v.getTag();
			String file_url = (String) map.get("file_url");
			// The file name is the last path segment, for example ".../docs/plan.pdf" gives
			// "plan.pdf".
			int index = file_url.lastIndexOf("/");
			String fileName = file_url.substring(index + 1, file_url.length());
			Intent intent = new Intent();
			// When CheckFilesUtils reports the URL as an image type, the gallery gets a
			// one-element list under "img_list". Other files go to ActFileDownLoad with the URL
			// and name under "DownLoadUrl" and "FileName".
			if (CheckFilesUtils.getFileTypeForType(file_url)) {
				ArrayList<String> mImgUrls = new ArrayList<String>();
				mImgUrls.clear();
				mImgUrls.add(file_url);
				intent.setClass(context, GalleryActivity.class);
				intent.putExtra("img_list", mImgUrls);
			} else {
				intent.setClass(context, ActFileDownLoad.class);
				intent.putExtra("DownLoadUrl", file_url);
				intent.putExtra("FileName", fileName);
			}
			context.startActivity(intent);

		}
	};

	long lenght = 0;

	/**
	 * Caches one row's child views so rebinding a recycled row needs no further lookups.
	 */
	private static class ViewHolder {
		View fj_line;
		TextView tv_picture_name;
		TextView tv_picture_size;
		ImageView iv_delete_fujian;
		ImageView img_fujian;
		LinearLayout ll_attachment;
	}
}
