/*
 * Adapts a list of folders to rows of the shared document list layout. Each row shows the folder's
 * name, creator and creation time under one fixed folder icon. Rows are recycled through a
 * ViewHolder that caches the four views, which are looked up once per inflated row. getItem
 * returns the folder bean and getItemId its position, so a click handler can read the chosen
 * folder directly.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

/**
 * The folders a document can be moved into: folder icon, name, creator and creation time. It
 * holds the caller's list, so changes show after notifyDataSetChanged.
 */
public class DocumentFileMoveAdapter1 extends BaseAdapter {
    private Context context;
    private List<Document_bean> data;

    public DocumentFileMoveAdapter1(Context context, List<Document_bean> data) {
        this.context = context;
        this.data = data;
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
        // The parts of the shared layout this list does not use (size, show button, controls) are
        // hidden once, when the row is inflated. Recycled rows come only from this adapter, so
        // they stay hidden.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.document_list_item, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.document_list_item_icon_iv);
            holder.title = (TextView) convertView.findViewById(R.id.document_list_item_title_tv);
            holder.name = (TextView) convertView.findViewById(R.id.document_list_item_name_tv);
            holder.time = (TextView) convertView.findViewById(R.id.document_list_item_time_tv);
            convertView.findViewById(R.id.document_list_item_is_size_tv).setVisibility(View.GONE);
            convertView.findViewById(R.id.document_list_item_is_show_bt).setVisibility(View.GONE);
            convertView.findViewById(R.id.document_list_item_controller_ll).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Document_bean folder = data.get(position);
        // Every field is set on each bind, so a recycled row never shows the previous folder's
        // text.
        holder.icon.setImageResource(R.drawable.icon_wendang);
        holder.title.setText(folder.getDocuments_name());
        holder.name.setText(folder.getMember_name());
        holder.time.setText(folder.getCreate_time());
        return convertView;
    }

    class ViewHolder {
        ImageView icon;
        TextView title;
        TextView name;
        TextView time;
    }
}
