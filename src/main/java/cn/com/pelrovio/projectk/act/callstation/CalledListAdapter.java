/*
 * getView fills the shared choose_friend_item layout through a ViewHolder and asks
 * getPositionForSection whether a row is the first with its letter, to decide on a header.
 * Selection lives in the public selectedList array, sized from the list in the constructor; a tap
 * flips one entry and redraws every row.
 */
package cn.com.pelrovio.projectk.act.callstation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

/**
 * The called members, sorted by sort letter, each with avatar, name, newest address and time.
 * The first row of each letter shows the letter. Tapping the check mark selects a member;
 * selectedList is indexed like the list.
 */
public class CalledListAdapter extends BaseAdapter {
    private Context mContext;
    private List<CalledListEntity> list;
    /**
     * Sized from list.size() in the constructor and never resized, so it lines up with the list
     * only while the list keeps that length.
     */
    public boolean[] selectedList;

    public CalledListAdapter(Context mContext, List<CalledListEntity> list) {
        this.mContext = mContext;
        this.list = list;
        selectedList = new boolean[list.size()];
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
        return position;
    }

    /** The first row whose sort letter starts with section, or -1. */
    public int getPositionForSection(int section) {
        // A linear scan from the top, and getView calls it for every row it draws. Example:
        // letters A, A, B give 0 for 'A', 2 for 'B' and -1 for 'C'.
        for (int i = 0; i < list.size(); i++) {
            // section is compared as a char code, so 'B' matches 66; an empty sort letter makes
            // charAt(0) throw StringIndexOutOfBoundsException.
            if (list.get(i).getSortLetter().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.choose_friend_item, parent, false);
            holder = new ViewHolder();
            holder.catalog = (TextView) convertView.findViewById(R.id.txt_catalog);
            holder.avatar = (ImageView) convertView.findViewById(R.id.img_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.txt_member_name);
            holder.address = (TextView) convertView.findViewById(R.id.txt_position_name);
            holder.check = (ImageView) convertView.findViewById(R.id.checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CalledListEntity entity = list.get(position);
        String letter = entity.getSortLetter();
        // The header shows only on the first row of a letter group, which holds only when equal
        // letters sit next to each other. Example: A, A, B puts headers on rows 0 and 2.
        if (position == getPositionForSection(letter.toUpperCase().charAt(0))) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(letter);
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        String photo = entity.getPhoto();
        if (!TextUtils.isEmpty(photo)) {
            // A photo value containing "http" is used as it is; any other value gets
            // HttpAddress.GL_ADDRESS put in front.
            BaseApplication.getImageLoader().displayImage(photo.contains("http") ? photo : HttpAddress.GL_ADDRESS + photo, holder.avatar);
        } else {
            holder.avatar.setImageResource(R.drawable.user_default_avator);
        }
        holder.name.setText(entity.getName());
        holder.address.setText(entity.getAddress() + "  " + entity.getTime());
        holder.check.setImageResource(selectedList[position] ? R.drawable.icon_checked : R.drawable.icon_unchecked);
        // A new listener is set on each bind, so the final position it captures is the row now
        // shown even on a recycled view.
        holder.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedList[position] = !selectedList[position];
                // Redraws every row, so the check image, which getView reads from selectedList,
                // shows the flipped state.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView catalog;
        ImageView avatar;
        TextView name;
        TextView address;
        ImageView check;
    }
}
