/*
 * Binds a list of SlideMenuBean rows to a side-menu list and reuses row views through a Holder
 * kept in each view's tag. Each row shows a text, an icon and an unread-count badge, and the row
 * whose position equals selectedItem gets the pressed background. setSelectedItem changes that
 * position and asks the list to redraw, which moves the highlight.
 */
package cn.com.pelrovio.projectk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.domain.SlideMenuBean;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class Menu_Adapter extends BaseAdapter {

    Context context;
    List<SlideMenuBean> dataslist;
    Holder holder;
    /**
     * Starts at 0, so the first row is highlighted until setSelectedItem is called.
     */
    private int selectedItem;

    public Menu_Adapter(Context context, List<SlideMenuBean> dataslist) {
        this.context = context;
        this.dataslist = dataslist;
    }

    @Override
    public int getCount() {
        return dataslist.size();
    }

    @Override
    public Object getItem(int position) {
        return dataslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The context is cast to Activity to reach its layout inflater, so the adapter must be
            // built with an Activity context or this cast throws.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.contact_menu_addapter, null);
            holder = new Holder();
            holder.textView = (TextView) convertView
                    .findViewById(R.id.contast_left_text);
            holder.imageView = (ImageView) convertView
                    .findViewById(R.id.contast_left_image);
            holder.message = (TextView) convertView
                    .findViewById(R.id.main_menu_addapter_message_num);
            convertView.setTag(holder);
        } else
            holder = (Holder) convertView.getTag();
        SlideMenuBean contactslistbean = dataslist.get(position);
        if (contactslistbean.isbackgroud)
            convertView.setBackgroundResource(R.drawable.contact_main_item_p);
        else
            convertView.setBackgroundResource(R.drawable.contact_main_item_xml);
        if (position == selectedItem) {
            convertView.setBackgroundResource(R.drawable.contact_main_item_p);
        } else
            convertView.setBackgroundResource(R.drawable.contact_main_item_xml);

        holder.textView.setText(contactslistbean.getContent());
        holder.imageView.setImageDrawable(contactslistbean.getDrawable());
        String unreadMessageNum = dataslist.get(position).getMessage();
        // The badge is hidden when the message is null or exactly "0"; any other string, including
        // an empty one, is shown as it stands.
        if (unreadMessageNum != null && !contactslistbean.getMessage().equals("0")) {
            holder.message.setVisibility(View.VISIBLE);
            holder.message.setText(contactslistbean.getMessage());
        } else
            holder.message.setVisibility(View.GONE);
        return convertView;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        // notifyDataSetChanged makes the list rebind its visible rows, which is what repaints the
        // old and new highlighted rows.
        notifyDataSetChanged();
    }

    class Holder {
        TextView textView;
        ImageView imageView;
        TextView message;
    }

}
