/*
 * Adapter for a grid of members. Each cell shows the member name and an avatar loaded through
 * AQuery, which is rounded, cached in memory and on file, and falls back to the default avatar.
 * Avatar paths that do not start with "http" are prefixed with GL_ADDRESS. The two constructors
 * differ only in the AQuery and type they store. A type of 1 hides the names.
 */
package cn.com.pelrovio.projectk.act.notice;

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

/**
 * 已读
 */
public class ReadNumPeopleGridViewAdapter extends BaseAdapter {
    private Context mContext;
    private AQuery mAq;
    private List<Member_id_info> mMembers = new ArrayList<Member_id_info>();
    private int type = 0;

    /**
     * Shared by every cell. Both constructors give it the same rounding, caching and fallback
     * values.
     */
    ImageOptions options = new ImageOptions();

    public ReadNumPeopleGridViewAdapter(Context mContext,
            List<Member_id_info> mMembers) {
        super();
        this.mContext = mContext;
        this.mMembers = mMembers;
        options.round = 10;
        options.memCache = true;
        options.fileCache = true;
        options.fallback = R.drawable.user_default_avator;
    }

    public ReadNumPeopleGridViewAdapter(Context mContext,
            List<Member_id_info> mMembers, AQuery mAq, int type) {
        super();
        this.mContext = mContext;
        this.mMembers = mMembers;
        this.mAq = mAq;
        this.type = type;
        options.round = 10;
        options.memCache = true;
        options.fileCache = true;
        options.fallback = R.drawable.user_default_avator;
    }

    public Member_id_info getItem(int position) {
        return mMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.chatting_setting_member_item, parent, false);
        }

        // A new AQuery is bound to the cell view on each call, replacing any AQuery passed to the
        // constructor.
        mAq = new AQuery(convertView);
        TextView txtMemberName = (TextView) ViewHolderUtils.get(convertView,
                R.id.txt_membername);
        Member_id_info member = getItem(position);
        String avator = member.getAvatar();
        // A relative path such as "img/a.png" becomes GL_ADDRESS + "img/a.png". Null values, empty
        // values and values starting with "http" are used as they are.
        if (null != avator && !avator.equals("") && !avator.startsWith("http")) {
            avator = HttpAddress.GL_ADDRESS + member.getAvatar();
        }
        mAq.id(convertView.findViewById(R.id.img_avatar)).image(avator, options);
        txtMemberName.setText(member.getMember_name());
        // The two-argument constructor leaves type at 0, so names stay visible there.
        if (type == 1) {
            txtMemberName.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mMembers.size();
    }
}
