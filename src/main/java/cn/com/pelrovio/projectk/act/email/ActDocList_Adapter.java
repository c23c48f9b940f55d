/*
 * Binds the picker's Document_bean list to rows that show a name and an icon. getView reuses
 * recycled rows through a Holder stored in the view tag and sets the file name. It then picks the
 * icon from isTheFile and the extension: fixed drawables for Word, Excel, audio, video and
 * folders, an AQuery-loaded thumbnail for images, and the generic file icon otherwise.
 */
package cn.com.pelrovio.projectk.act.email;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

import java.util.List;

public class ActDocList_Adapter extends BaseAdapter
{
    /**
     * Cast to Activity in getView to inflate rows, so it must be an Activity.
     */
    private Context context;
    /**
     * Held by reference: the owner changes the list in place and then calls notifyDataSetChanged.
     */
    private List<Document_bean> listdatas;

    private Holder holder;
    private Bitmap foldIcon;
    AQuery aq;

    public ActDocList_Adapter(Context context, List<Document_bean> listdatas)
    {
	super();
	this.context = context;
	this.listdatas = listdatas;
	this.foldIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_folder);
	aq = new AQuery(context);
    }

    public int getCount()
    {
	return listdatas.size();
    }

    public Object getItem(int position)
    {
	return listdatas.get(position);
    }

    public long getItemId(int position)
    {
	// The position doubles as the id.
	return position;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
	// New rows are inflated once and tagged with their Holder; recycled rows reuse that Holder and
	// skip the findViewById calls.
	if (convertView == null)
	{
	    convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.pub_doclist_item, null);
	    holder = new Holder();
	    holder.fileName = (TextView) convertView.findViewById(R.id.adp_doclist_name);
	    holder.fileIcon = (ImageView) convertView.findViewById(R.id.adp_doclist_icon);
	    convertView.setTag(holder);
	}
	else
	{
	    holder = (Holder) convertView.getTag();
	}

	Document_bean bean = listdatas.get(position);
	holder.fileName.setText(bean.getFileName());
	String filetype = listdatas.get(position).getFileType();
	boolean isFile = listdatas.get(position).isTheFile();
	
	
	// The txt, ppt/pptx, pdf and rar/zip branches set no icon of their own, so they keep the
	// generic file icon set here.
	holder.fileIcon.setImageResource(R.drawable.icon_file2);
	// Each branch tests isFile first, so equals is never reached for folders, whose type
	// ActDocList never sets. Matching is case-sensitive, so DOC falls through to the generic icon.
	if (isFile && filetype.equals("txt"))
	{
	    // 不设置图标
	}
	else if (isFile && (filetype.equals("doc") || filetype.equals("docx")))
	{
	    holder.fileIcon.setImageResource(R.drawable.icon_word);
	}
	else if (isFile && (filetype.equals("pptx") || filetype.equals("ppt")))
	{
	    // 不设置图标
	}
	else if (isFile && (filetype.equals("xlsx") || filetype.equals("xls")))
	{
	    holder.fileIcon.setImageResource(R.drawable.icon_excel);
	}
	else if (isFile && (filetype.equals("pdf")))
	{
	    // 不设置图标
	}
	else if (isFile && (filetype.equals("jpg") || filetype.equals("jpeg") || filetype.equals("png") || filetype.equals("bmp")))
	{
	    // Image files get a thumbnail read from their path, cached in memory only and scaled to 50
	    // px wide, with defalt_bg shown while loading and on failure.
	    Bitmap bt = BitmapFactory.decodeResource(context.getResources(), R.drawable.defalt_bg);
	    ImageOptions op = new ImageOptions();
	    op.memCache = true;
	    op.fileCache = false;
	    op.targetWidth = 50;
	    op.preset = bt;
	    op.fallback = R.drawable.defalt_bg;
	    aq.id(holder.fileIcon).image(bean.getFilePath(), op);
	}
	else if (isFile && (filetype.equals("wav") || filetype.equals("mp3") || filetype.equals("wma") || filetype.equals("amr")))
	{
	    holder.fileIcon.setImageResource(R.drawable.icon_audio);
	}
	else if (isFile && (filetype.equals("avi") || filetype.equals("3gp") || filetype.equals("mp4") || filetype.equals("mpg") || filetype.equals("mpeg")
		|| filetype.equals("rm") || filetype.equals("rmvb") || filetype.equals("wmv") || filetype.equals("dat") || filetype.equals("ts") || filetype
		    .equals("asx")))
	{
	    holder.fileIcon.setImageResource(R.drawable.icon_vedio);
	}
	else if (isFile && (filetype.equals("rar") || filetype.equals("zip")))
	{
	    // 不设置图标
	}
	else if (isFile)
	{
	    holder.fileIcon.setImageResource(R.drawable.icon_file2);
	}
	else if (!isFile)
	{
	    // Folders get the folder icon.
	    holder.fileIcon.setImageResource(R.drawable.icon_folder);
	}

	return convertView;
    }

    class Holder
    {
	TextView fileName;
	ImageView fileIcon;
    }
}
