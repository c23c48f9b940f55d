/*
 * Lists a mail's attachments, each row showing the name, a readable size and an icon for the file
 * type. getView reuses rows through ViewHolder and formats the size by parsing the file_size
 * string and passing it to Utils.getFileSize. setIcons then picks a drawable from how the file
 * name ends.
 */
package cn.com.pelrovio.projectk.act.email2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.email2.EmailFileBean;
import cn.com.pelrovio.projectk.util.Utils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class EmailDetailFileAdapter extends BaseAdapter {
    List<EmailFileBean> data;
    Context context;

    public EmailDetailFileAdapter(List<EmailFileBean> data,Context context) {
        this.data=data;
        this.context=context;
    }

    @Override
    public int getCount() {
        return data.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            convertView=((Activity)context).getLayoutInflater().inflate(R.layout.email_detail_file_item,null);
            holder=new ViewHolder();
            holder.item_size_tv=(TextView)convertView.findViewById(R.id.item_size_tv);
            holder.item_name_tv=(TextView)convertView.findViewById(R.id.item_name_tv);
            holder.item_icon_iv=(ImageView)convertView.findViewById(R.id.item_icon_iv);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        holder.item_name_tv.setText(data.get(position).getFile_name());
        // file_size must be a decimal integer string; for example "2048" becomes 2048L before
        // formatting, while null or non-numeric text throws NumberFormatException while the row is
        // drawn.
        holder.item_size_tv.setText(Utils.getFileSize(Long.parseLong(data.get(position).getFile_size())));
        setIcons(data.get(position).getFile_name(), holder.item_icon_iv);
        return convertView;
    }
    /**
     * The match is a case-sensitive endsWith on the raw name with no dot required, and the first
     * matching branch wins. For example, "song.MP3" gets the music icon but "Q3.XLSX" falls
     * through to icon_other; a null name throws NullPointerException.
     */
    private void setIcons (String fileName,ImageView iconView){

        if (fileName.endsWith("xlsx") || fileName.endsWith("xls")) {
            iconView.setImageResource(R.drawable.icon_xls);
        } else if (fileName.endsWith("txt")) {
            iconView.setImageResource(R.drawable.icon_txt1);
        } else if (fileName.endsWith("docx") || fileName.endsWith("doc")) {
            iconView.setImageResource(R.drawable.icon_doc);
        } else if (fileName.endsWith("pptx") || fileName.endsWith("ppt")) {
            iconView.setImageResource(R.drawable.icon_ppt2);

        } else if (fileName.endsWith("rmvb") || fileName.endsWith("mp4") || fileName.endsWith("3gp")
                || fileName.endsWith("avi") || fileName.endsWith("flv") || fileName.endsWith("swf")
                || fileName.endsWith("wma") || fileName.endsWith("wmv") || fileName.endsWith("mpg")
                || fileName.endsWith("asf") || fileName.endsWith("rm")) {
            iconView.setImageResource(R.drawable.icon_movie);
        } else if (fileName.endsWith("zip") || fileName.endsWith("rar") || fileName.endsWith("gz")
                || fileName.endsWith("bz2")) {
            iconView.setImageResource(R.drawable.icon_rar3);
        } else if (fileName.endsWith("pdf")) {
            iconView.setImageResource(R.drawable.icon_pdf1);
        }else if (fileName.endsWith("mp3") || fileName.endsWith("MP3")
                || fileName.endsWith("mid") || fileName.endsWith("wav")) {
        iconView.setImageResource(R.drawable.icon_music);
        }else if(fileName.endsWith("jpg") || fileName.endsWith("jpeg")
                || fileName.endsWith("png") || fileName.endsWith("bmp")
                || fileName.endsWith("gif")){
            iconView.setImageResource(R.drawable.icon_image);
        } else {
            // Reached by names with no known ending, including any known extension written in
            // uppercase other than MP3.
            iconView.setImageResource(R.drawable.icon_other);
        }
    }

    /**
     * Caches the three row views so that reused rows skip findViewById.
     */
    class ViewHolder{
        TextView item_name_tv;
        TextView item_size_tv;
        ImageView item_icon_iv;
    }
}
