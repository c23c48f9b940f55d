/*
 * Lists members for selection, each row showing a round avatar, the member's name and the position
 * name. Views are reused through a tagged ViewHolder, and avatars load through the application's
 * shared image loader.
 */
package cn.com.pelrovio.projectk.act.crm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class CheckRecordSelectAdapter extends BaseAdapter {
    private Context context;
    private List<Member_id_info> members;
    /**
     * Keeps the caller's list by reference, so changes to it show only after the adapter is
     * notified.
     */
    public CheckRecordSelectAdapter(Context context,List<Member_id_info> members){
        this.context = context;
        this.members = members;
    }
    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int i) {
        return members.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.check_select_item,null);
            viewHolder = new ViewHolder();
            viewHolder.img_avatar = (CircleImageView)view.findViewById(R.id.img_avatar);
            viewHolder.txt_member_name = (TextView)view.findViewById(R.id.txt_member_name);
            viewHolder.txt_position_name = (TextView)view.findViewById(R.id.txt_position_name);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)view.getTag();
        }
        Member_id_info member_id_info = members.get(i);
        // An avatar containing "http" anywhere is used as a full URL; anything else is prefixed
        // with HttpAddress.GL_ADDRESS. The avatar must be non-null, because contains is called on
        // it.
        if(member_id_info.getAvatar().contains("http")){
            BaseApplication.getImageLoader().displayImage(member_id_info.getAvatar(),viewHolder.img_avatar);
        }else{
            BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS+member_id_info.getAvatar(),viewHolder.img_avatar);
        }

        viewHolder.txt_member_name.setText(member_id_info.getMember_name());
        viewHolder.txt_position_name.setText(member_id_info.getPosition_name());
        return view;
    }

    class ViewHolder{
        CircleImageView img_avatar;
        TextView txt_member_name;
        TextView txt_position_name;
    }
}
