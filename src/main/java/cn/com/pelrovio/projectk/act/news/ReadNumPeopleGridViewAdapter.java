/*
 * Grid adapter that shows members' avatars and names, loading each avatar through AQuery with
 * rounded corners, memory and file caching, and a default avatar as fallback. Relative avatar
 * paths are prefixed with the server base address before loading, and a type of 1 hides the name
 * under each avatar.
 */
package cn.com.pelrovio.projectk.act.news;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class  ReadNumPeopleGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<Member_id_info> mMembers = new ArrayList<Member_id_info>();
    private AQuery mAq;
    /**
     * 0 shows names under avatars; 1 hides them.
     */
    private int type = 0;
    ImageOptions options = new ImageOptions();
    /**
     * Uses the default type 0, so names are shown.
     */
    public ReadNumPeopleGridViewAdapter(Context mContext,List<Member_id_info> members,AQuery aq) {
        this.mContext = mContext;
        this.mMembers = members;
        this.mAq = aq;
        this.options.round = 10;
        this.options.memCache = true;
        this.options.fileCache = true;
        this.options.fallback = R.drawable.user_default_avator;
    }

    public ReadNumPeopleGridViewAdapter(Context mContext,List<Member_id_info> members,AQuery aq,int type) {
        this.mContext = mContext;
        this.mMembers = members;
        this.mAq = aq;
        this.type = type;
        this.options.round = 10;
        this.options.memCache = true;
        this.options.fileCache = true;
        this.options.fallback = R.drawable.user_default_avator;
    }

    @Override
    public int getCount() {
        return mMembers.size();
    }

    @Override
    public Member_id_info getItem(int position) {
        return mMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled cell when the grid passes one in.
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.chatting_setting_member_item, parent, false);
        }
        TextView txtMemberName = ViewHolderUtils.get(convertView, R.id.txt_membername);
        Member_id_info item = getItem(position);
        String s = item.getAvatar();
        // A relative path such as "/a.png" becomes GL_ADDRESS plus "/a.png"; full http URLs, null
        // and empty values pass through unchanged, and the fallback image covers the last two.
        if(s != null && !s.equals("") && !s.startsWith("http")) {
            s = HttpAddress.GL_ADDRESS + item.getAvatar();
        }
        mAq.id(convertView.findViewById(R.id.img_avatar)).image(s, options);
        txtMemberName.setText(item.getMember_name());
        // The name is only ever hidden, never shown again, which holds for recycled cells because
        // type is fixed for the adapter's lifetime.
        if(type == 1) {
            txtMemberName.setVisibility(View.GONE);
        }
        return convertView;
    }

}
