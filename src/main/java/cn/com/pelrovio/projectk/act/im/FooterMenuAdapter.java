/*
 * List adapter for one footer menu page, drawing each row from two parallel lists, an icon
 * resource id and a label at the same index. The row count follows the icon list, so the label
 * list needs at least as many entries.
 */
package cn.com.pelrovio.projectk.act.im;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class FooterMenuAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<Integer> mResIds;
    private ArrayList<String> mNames;

    public FooterMenuAdapter(Context context, ArrayList<Integer> res, ArrayList<String> names) {
        mContext = context;
        mResIds = res;
        mNames = names;
    }

    @Override
    public int getCount() {
        return mResIds.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and its icon and text are both reset, so it always shows the
        // entry for its current position.
        if (convertView== null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.footer_menu_item, null);
        }
        ImageView imgMenu = ViewHolderUtils.get(convertView, R.id.img_menu);
        TextView txtMenuName = ViewHolderUtils.get(convertView, R.id.txt_menu_name);
        imgMenu.setImageResource(mResIds.get(position));
        txtMenuName.setText(mNames.get(position));
        return convertView;
    }
}
