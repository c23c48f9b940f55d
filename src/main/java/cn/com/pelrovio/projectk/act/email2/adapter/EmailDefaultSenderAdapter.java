/*
 * Lists sender accounts as a single-choice list, marking the chosen row with a grey background and
 * a check image. The choice is kept in each EmailHomeBean's checked flag. A row click clears every
 * flag, sets the clicked one and calls notifyDataSetChanged to redraw. index marks one row to draw
 * as chosen the first time it is drawn, without changing any bean.
 */
package cn.com.pelrovio.projectk.act.email2.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.email2.EmailHomeBean;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class EmailDefaultSenderAdapter extends BaseAdapter {
    /**
     * This empty list is replaced by the constructor's list, so callers share the list with the
     * adapter.
     */
    List<EmailHomeBean> data = new ArrayList<>();
    Context context;
    private boolean isOP;
    /**
     * This row is drawn as chosen once and then reset to -1, so it is ignored later. For example,
     * with index 1, clicking row 3 redraws row 1 from its bean alone, which takes away its mark
     * unless that bean is checked.
     */
    int index;

    public EmailDefaultSenderAdapter(List<EmailHomeBean> data, Context context, int index) {
        this.index=index;
        this.context = context;
        this.data = data;
    }

    /**
     * This flag is kept for callers; nothing in the adapter reads it.
     */
    public void setOP(boolean OP) {
        isOP = OP;
    }

    public boolean getOP() {
        return isOP;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The context must be an Activity, because the cast is used to reach its layout
            // inflater.
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.email_move_list_item, null);
            holder = new ViewHolder();
            holder.email_move_list_item_ll = (LinearLayout) convertView.findViewById(R.id.email_move_list_item_ll);
            holder.email_move_list_item_iv = (ImageView) convertView.findViewById(R.id.email_move_list_item_iv);
            holder.email_move_list_item_tv = (TextView) convertView.findViewById(R.id.email_move_list_item_tv);
            holder.email_move_list_item_view = (View) convertView.findViewById(R.id.email_move_list_item_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.email_move_list_item_tv.setText(data.get(position).getEmail());
        // Both branches set the background and the image, so a reused row never keeps an earlier
        // row's look; setImageResource(0) clears the check.
        if (data.get(position).isChecked()) {
            holder.email_move_list_item_ll.setBackgroundColor(context.getResources().getColor(R.color.gray3));
            holder.email_move_list_item_iv.setImageResource(R.drawable.label_item_gou_img);
        } else {
            holder.email_move_list_item_ll.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.email_move_list_item_iv.setImageResource(0);
        }
        // Applied after the bean state, so the preset row shows as chosen even when its bean is
        // unchecked.
        if (index==position){
            holder.email_move_list_item_ll.setBackgroundColor(context.getResources().getColor(R.color.gray3));
            holder.email_move_list_item_iv.setImageResource(R.drawable.label_item_gou_img);
            index=-1;
        }
        holder.email_move_list_item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isCheck;
                // Clearing all flags first makes the choice single; isCheck is then always false,
                // so clicking an already chosen row keeps it chosen.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setChecked(false);
                }
                isCheck = data.get(position).isChecked();
                data.get(position).setChecked(!isCheck);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout email_move_list_item_ll;
        ImageView email_move_list_item_iv;
        TextView email_move_list_item_tv;
        View email_move_list_item_view;
    }
}
