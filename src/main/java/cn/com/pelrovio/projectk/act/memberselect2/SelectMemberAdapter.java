/*
 * Binds member rows for an alphabetically indexed picker, where each row shows a letter header,
 * avatar, name, position and check icon. The two section methods turn a row's sort letters into
 * the char code of their first character and find the first row with that code. getItemView uses
 * them together to show the letter header only on the first row of each letter, which assumes the
 * items are already ordered by sort letters. Check state comes from the ListView passed in, and
 * the noMe flag hides the check icon on the current user's own row.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.base.SimpleBaseAdapter;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class SelectMemberAdapter extends SimpleBaseAdapter<Member_id_info> {

    private ListView mListView;
    //是否不对自己操作（不让自己选自己）
    private boolean noMe;
    /**
     * Leaves noMe false, so every row gets a visible check icon.
     */
    public SelectMemberAdapter(Context context, List<Member_id_info> mItems, ListView listView) {
        super(context, mItems);
        this.mListView = listView;
    }
    public SelectMemberAdapter(Context context, List<Member_id_info> mItems, ListView listView,boolean noMe) {
        super(context, mItems);
        this.mListView = listView;
        this.noMe=noMe;
    }
    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the raw first character without upper-casing it; for example, sort letters "A"
        // give 65. An empty sort string makes charAt(0) throw.
        return mItems.get(position).getSortLetters().charAt(0);
    }

    /**
     * 根据分类首字母的Char ascii值获取其第一次出现的位置，没有则返回-1
     */
    public int getPositionForSection(int section) {
        // Linear scan from the top on every call, returning the first index whose upper-cased
        // first letter equals section, or -1 when none does.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mItems.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public View getItemView(int position, View convertView) {
        TextView txtCatalog = (TextView) ViewHolderUtils.get(convertView, R.id.txt_catalog);
        ImageView imgAvatar = (ImageView) ViewHolderUtils.get(convertView, R.id.img_avatar);
        TextView txtMemberName = (TextView) ViewHolderUtils.get(convertView, R.id.txt_member_name);
        TextView txtMemberPosition = (TextView) ViewHolderUtils.get(convertView, R.id.txt_position_name);
        ImageView checkbox=(ImageView) ViewHolderUtils.get(convertView, R.id.checkbox);
        Member_id_info member = getItem(position);
        // 得到首字母的ascii值
        int section = getSectionForPosition(position);
        // For example, with rows sorted "A","A","B", rows 0 and 2 show headers "A" and "B" and row
        // 1 hides its header.
        if (position == getPositionForSection(section)) {
            txtCatalog.setVisibility(View.VISIBLE);
            txtCatalog.setText(member.getSortLetters());
        } else {
            txtCatalog.setVisibility(View.GONE);
        }
        //不对自己操作的情况下 特殊处理
        if (noMe && GlobalVar.UserInfo.member_id.equals(""+member.getMember_id())) {
            checkbox.setVisibility(View.INVISIBLE);
        } else {
            checkbox.setVisibility(View.VISIBLE);
            if (mListView.isItemChecked(position)) {
                checkbox.setImageResource(R.drawable.event_complete);
            } else {
            	checkbox.setImageResource(R.drawable.event_uncomplete);
            }
        }

        // An avatar not starting with "http" is treated as relative and prefixed with GL_ADDRESS;
        // a null avatar is passed on unchanged.
        String avatarUrl = member.getAvatar();
        if (avatarUrl!=null && !avatarUrl.startsWith("http"))
            avatarUrl = HttpAddress.GL_ADDRESS+avatarUrl;
        BaseApplication.getImageLoader().displayImage(avatarUrl, imgAvatar,BaseApplication.getImageOptions(R.drawable.user_default_avator));
        txtMemberName.setText(member.getMember_name());
        txtMemberPosition.setText(member.getPosition_name());
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.choose_friend_item;
    }
}
