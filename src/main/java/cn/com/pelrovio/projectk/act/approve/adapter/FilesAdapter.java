/*
 * Lists attachments in one of two modes chosen by isViewDetail. Detail mode shows server files
 * that open on tap and fetches each size over HTTP on a background thread. Edit mode shows local
 * files with a delete button and a local size check. getView takes the path from file_url or
 * file_path, derives the file name and suffix, and setAttachMentIcon picks an icon or loads an
 * image thumbnail. Each view's tag carries the path or position that the click listeners read
 * back, and the line view passed in is hidden once the list is empty.
 */
package cn.com.pelrovio.projectk.act.approve.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.entity.CostFileEntity;
import cn.com.pelrovio.projectk.act.document.ActFileDownLoad;
import cn.com.pelrovio.projectk.act.gallery.GalleryActivity;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.CheckFilesUtils;
import cn.com.pelrovio.projectk.util.FileUtil;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class FilesAdapter extends BaseAdapter
{
	private ArrayList<CostFileEntity> FileList;
	private Context context;
	/**
	 * Chooses the binding mode for every row. It is set through isViewDetail and read by getView
	 * and setAttachMentIcon.
	 */
	boolean view_detail;
	private View line;

	public FilesAdapter(Context context, ArrayList<CostFileEntity> FileList, View line)
	{
		this.context = context;
		this.FileList = FileList;
		this.line = line;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		CostFileEntity entity = this.getItem(position);
		ViewHolder viewHolder;
		String file_suffix;
		String file_name;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.approve_file_items, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (view_detail)
		{
			viewHolder.ll_attachment.setBackgroundColor(Color.parseColor("#F2F2F2"));
			final String path = entity.getFile_url();
			// The tags carry the server path to viewFileClickListener, and calculateFileSize uses
			// the size view's tag to tell whether the row still shows this file.
			viewHolder.iv_files.setTag(path);
			viewHolder.tv_file_name.setTag(path);
			viewHolder.tv_file_size.setTag(path);

			viewHolder.iv_files.setOnClickListener(viewFileClickListener);
			viewHolder.tv_file_name.setOnClickListener(viewFileClickListener);
			viewHolder.tv_file_size.setOnClickListener(viewFileClickListener);
			// Everything after the last ".", or the whole path if there is none. For example,
			// "up/x/Report.PDF" gives the suffix "PDF" and the name "Report.PDF".
			file_suffix = path.substring(path.lastIndexOf(".") + 1, path.length());
			viewHolder.iv_file_delete.setVisibility(View.GONE);
			file_name = path.substring(path.lastIndexOf(File.separator) + 1, path.length());
			viewHolder.tv_file_name.setText(file_name);
			// A lookup starts only while count is at most the list size. Each finished lookup adds
			// one to count on the main thread, so once more lookups have finished than there are
			// files, rebinding does not fetch sizes again.
			if (count <= FileList.size())
			{
				final ViewHolder holder = viewHolder;
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// Drops everything up to the first separator before prefixing GL_ADDRESS.
						// For example, "up/x/a.doc" becomes GL_ADDRESS + "x/a.doc".
						String ress_url_address = HttpAddress.GL_ADDRESS + path.substring(path.indexOf(File.separator) + 1, path.length());
						calculateFileSize(ress_url_address, holder.tv_file_size);
					}
				}).start();
			}
		} else
		{
			final String path = entity.getFile_path();
			file_suffix = path.substring(path.lastIndexOf(".") + 1, path.length());
			file_name = path.substring(path.lastIndexOf(File.separator) + 1, path.length());
			viewHolder.tv_file_name.setText(file_name);
			// The position is read back by onDelFileListener to know which entry to remove.
			viewHolder.iv_file_delete.setTag(position);
			viewHolder.iv_file_delete.setOnClickListener(onDelFileListener);
			viewHolder.iv_file_delete.setVisibility(View.VISIBLE);
			try
			{
				File file = new File(path);
				// 20 MB limit
				boolean fileSizeJudge = Utils.fileSizeJudge(file.getAbsolutePath(), 20971520L);
				if (fileSizeJudge)
				{
					String fileSize = FileUtil.convertFileSize(file.length());
					viewHolder.tv_file_size.setText(fileSize);
					if (FileList.size() == 0 || FileList.isEmpty())
					{
						line.setVisibility(View.GONE);
					} else
					{
						line.setVisibility(View.VISIBLE);
					}
				} else
				{
					// Runs on every bind of an oversized file, so the toast can repeat as rows
					// scroll.
					showFileSizeLimitMessage();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// The suffix is lowercased inside setAttachMentIcon, so "PDF" and "pdf" get the same icon.
		setAttachMentIcon(view_detail ? entity.getFile_url() : entity.getFile_path(), file_suffix, viewHolder.iv_files, false);

		return convertView;
	}

	private void showFileSizeLimitMessage()
	{
		Toast.makeText(context, context.getString(R.string.file_no_more_than20m), Toast.LENGTH_SHORT).show();

	}

	/**
	 * Must be called before the list binds rows. Changing it later takes effect only on the next
	 * rebind.
	 */
	public void isViewDetail(boolean view_detail)
	{
		this.view_detail = view_detail;
	}

	@Override
	public int getCount()
	{
		return FileList.size();
	}

	@Override
	public CostFileEntity getItem(int position)
	{
		return FileList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	private View.OnClickListener onDelFileListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// Removing by position shifts later entries down. The notifyDataSetChanged call
			// rebinds every row, so each delete button gets its new position.
			int position = (Integer) v.getTag();
			FileList.remove(position);
			if (FileList.isEmpty())
				line.setVisibility(View.GONE);
			notifyDataSetChanged();
		}
	};

	private void setAttachMentIcon(String filePath, String fileSuffix, final ImageView imageView, boolean isLocal)
	{
		// 设置文件icon
		imageView.setImageDrawable(null);
		switch (fileSuffix.toLowerCase())
		{
		case "doc":
		case "docx":
			imageView.setBackgroundResource(R.drawable.chatting_item_file_doc);
			break;
		case "xls":
		case "xlsx":
			imageView.setBackgroundResource(R.drawable.chatting_item_file_xls);
			break;
		case "ppt":
		case "pptx":
			imageView.setBackgroundResource(R.drawable.chatting_item_file_ppt);
			break;
		case "pdf":
			imageView.setBackgroundResource(R.drawable.chatting_item_file_pdf);
			break;
		case "zip":
		case "rar":
			imageView.setBackgroundResource(R.drawable.chatting_item_file_zip);
			break;
		case "txt":
			imageView.setBackgroundResource(R.drawable.chatting_item_file_txt);
			break;
		case "mp3":
			imageView.setBackgroundResource(R.drawable.chatting_item_file_music);
			break;
		case "mp4":
		case "avi":
		case "rmvb":
			imageView.setBackgroundResource(R.drawable.chatting_item_file_video);
			break;
		case "jpg":
		case "png":
		case "bmp":
		case "jpeg":
			if (view_detail)
			{
				BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS + filePath, imageView, BaseApplication.getImageOptions(R.drawable.chatting_item_file_img));
			} else
			{
				BaseApplication.getImageLoader().displayImage("file://" + filePath, imageView, BaseApplication.getImageOptions(R.drawable.chatting_item_file_img));
			}
			imageView.setBackgroundResource(R.drawable.chatting_item_file_img);
			break;
		default:
			imageView.setBackgroundResource(R.drawable.chatting_item_file);
		}
	}

	private View.OnClickListener viewFileClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			String path = (String) v.getTag();
			if (!TextUtils.isEmpty(path))
			{
				String file_url = path;
				// Only paths not already starting with "http" get the server prefix.
				if (!file_url.startsWith("http"))
				{
					file_url = HttpAddress.GL_ADDRESS + path;
				}
				Intent intent = new Intent();
				if (CheckFilesUtils.getFileTypeForType(file_url))
				{
					// Image files open the gallery with a one-element list. Other files go to the
					// download screen with the name after the last separator, for example "a.doc"
					// from "up/x/a.doc".
					ArrayList<String> mImgUrls = new ArrayList<String>();
					mImgUrls.clear();
					mImgUrls.add(file_url);
					intent.setClass(context, GalleryActivity.class);
					intent.putExtra("img_list", mImgUrls);
				} else
				{
					intent.setClass(context, ActFileDownLoad.class);
					intent.putExtra("DownLoadUrl", file_url);
					intent.putExtra("FileName", path.substring(path.lastIndexOf(File.separator) + 1, path.length()));
				}
				context.startActivity(intent);
			}

		}
	};
	/**
	 * Counts finished size lookups. It is read and written on the main thread only, in getView and
	 * in the posted runnable.
	 */
	int count;

	/**
	 * Makes a blocking HTTP GET, so it must not run on the main thread, where Android rejects
	 * network access. Only the last path segment is URL-encoded, which keeps the separators. For
	 * example, ".../up/my file.doc" becomes ".../up/my%20file.doc".
	 */
	public void calculateFileSize(String file_path, final TextView tv_fileSize)
	{
		Log.i("file_path", file_path);
		int indexOf = file_path.lastIndexOf(File.separator) + 1;
		long length = 0;
		String encode;
		HttpURLConnection conn = null;
		try
		{
			encode = URLEncoder.encode(file_path.substring(indexOf, file_path.length()), "UTF-8").replace("+", "%20");
			String url = file_path.substring(0, indexOf) + encode;
			Log.i("url", url + "");
			URL mUrl = new URL(url);
			conn = (HttpURLConnection) mUrl.openConnection();
			// A five-second connect timeout bounds how long a lookup waits for the server.
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			// Asks for the raw bytes so the Content-Length is the file's size rather than a
			// compressed size.
			conn.setRequestProperty("Accept-Encoding", "identity");
			conn.setRequestProperty("Referer", file_path);
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.connect();
			if (conn.getResponseCode() == 200)
				length = conn.getContentLength();
			conn.disconnect();
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if (conn != null)
				conn.disconnect();
		}

		final String fileSize = FileUtil.convertFileSize(length);
		final String requestedPath = file_path;
		Log.i("length", length + "");
		Log.i("fileSize", fileSize + "");
		if (!TextUtils.isEmpty(fileSize))
		{
			// View updates must run on the main thread, so the result is posted to the main
			// looper.
			Handler mainHandler = new Handler(Looper.getMainLooper());
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					count++;
					Object tag = tv_fileSize.getTag();
					// The row may have been recycled for another file while the request ran. The
					// URL is rebuilt from the current tag the same way getView built it, and the
					// text is set only when it matches or the tag is not a String.
					if (!(tag instanceof String) || requestedPath.equals(HttpAddress.GL_ADDRESS + ((String) tag).substring(((String) tag).indexOf(File.separator) + 1)))
						tv_fileSize.setText(fileSize);
				}
			});
		}
	}

	/**
	 * Fields are filled by ButterKnife.bind in the constructor through the matching ViewBinder.
	 */
	class ViewHolder
	{
		@Bind(R.id.tv_file_name)
		TextView tv_file_name;
		@Bind(R.id.tv_file_size)
		TextView tv_file_size;
		@Bind(R.id.iv_file_delete)
		ImageView iv_file_delete;
		@Bind(R.id.img_file)
		ImageView iv_files;
		@Bind(R.id.ll_attachment)
		LinearLayout ll_attachment;

		public ViewHolder(View view)
		{
			ButterKnife.bind(this, view);
		}
	}

}
