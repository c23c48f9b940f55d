/*
 * Shows reply entries. Each row has the author's name and avatar, looked up by member id through
 * IMDbHelper, plus the reply text and its time. When a reply targets another member, the text is
 * prefixed with a reply marker and that member's name, and the '@' and name are colored. Tapping
 * an avatar opens PersonalInformationContactAct2, flagged as the user's own page when the author
 * id equals GlobalVar.UserInfo.member_id.
 */
package cn.com.pelrovio.projectk.act.learn_online.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.contactHome.PersonalInformationContactAct2;
import cn.com.pelrovio.projectk.act.learn_online.Entity.ReplayEntity;
import cn.com.pelrovio.projectk.act.learn_online.ToolUtil;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.MyTextViewEdit;
import cn.com.pelrovio.projectk.base.MyBaseAdapter;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.List;

public class ReplyAdapter extends MyBaseAdapter {

    public List<ReplayEntity> mlist;
    int mItemWidth;

    public ReplyAdapter(Context context,List<ReplayEntity> mlist){
        super(context);
        this.mlist = mlist;
        // Same formula as the other adapters: a quarter of the screen width minus 4dp, in pixels.
        mItemWidth = (ToolUtil.getScreenWidth(mContext) - ToolUtil.dp2px(mContext,4))/4;
    }
    @Override
    public int getCount() {
        return mlist == null ? 0: mlist.size();
    }

    @Override
    public Object getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.item_learn_reply,parent,false);
            holder = new ViewHolder();
            holder.name = ((TextView) convertView.findViewById(R.id.item_userName));
            holder.date = ((TextView) convertView.findViewById(R.id.item_time));
            holder.message = ((MyTextViewEdit) convertView.findViewById(R.id.message_tv));
            holder.imageAdvater = ((CircleImageView) convertView.findViewById(R.id.item_userIcon));
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        ReplayEntity replayEntity = mlist.get(position);
            // The name and avatar views are reset first, so an empty member_id leaves no name and
            // the placeholder avatar.
            holder.name.setText("");
            holder.imageAdvater.setImageResource(R.drawable.gen_image);
            // A DbException from the lookup is printed and swallowed, leaving the reset name and
            // placeholder avatar. An empty avatar keeps the placeholder, an http address loads as
            // given, and any other path is prefixed with HttpAddress.GL_ADDRESS.
            if(!TextUtils.isEmpty(replayEntity.getMember_id())){
                Member_id_info info = null;
                try {
                    info = IMDbHelper.loadMemberById(replayEntity.getMember_id());
                    holder.name.setText(info.getMember_name());
                    if(!TextUtils.isEmpty(info.getAvatar())) {
                        if (ToolUtil.isHttp(mContext, info.getAvatar())) {
                            BaseApplication.getImageLoader().displayImage(info.getAvatar(), holder.imageAdvater);
                        }else {
                            BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS+info.getAvatar(), holder.imageAdvater);
                        }
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }

        // An empty or "0" to_member_id marks a plain reply, which is shown as the content alone.
        if(!TextUtils.isEmpty(replayEntity.getTo_member_id()) && !replayEntity.getTo_member_id().equals("0")){
            Member_id_info info = null;
            StringBuffer sb = new StringBuffer();
            sb.append("回复@");
            try {
                info = IMDbHelper.loadMemberById(replayEntity.getTo_member_id());
                sb.append(info.getMember_name());
                sb.append(replayEntity.getContent());
                SpannableStringBuilder builder = new SpannableStringBuilder(sb);
                ForegroundColorSpan redSpan = new ForegroundColorSpan(
                        mContext.getResources().
                                getColor(R.color.notice_blue_cyan));
                // The prefix is three characters with '@' at index 2, so the span from 2 to name
                // length + 3 covers the '@' and the name. For a two-character name it covers
                // indexes 2 to 4. The value 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text
                // inserted at either edge does not take the color.
                builder.setSpan(redSpan,2, info.getMember_name().length()+3, 33);
                holder.message.setText(builder);

            } catch (DbException e) {
                // When the target lookup throws, the message view is not set during this bind.
                e.printStackTrace();
            }
        }else {
            holder.message.setText(replayEntity.getContent());
        }
        if(!TextUtils.isEmpty(replayEntity.getCreatetime()))
            holder.date.setText(CostUtil.getDateStr(Long.parseLong(replayEntity.getCreatetime())*1000));
        // A fresh listener with the current position is attached on each bind, so a recycled
        // avatar never opens the previous row's member.
        holder.imageAdvater.setOnClickListener(new ImageClickListener(position));
            return convertView;
    }


    private class ImageClickListener implements View.OnClickListener {

        private int mpostion;
        public ImageClickListener(int position){mpostion =position;}

        @Override
        public void onClick(View v) {

            Intent intent = new Intent(mContext, PersonalInformationContactAct2.class);
            // The author id is compared as a string with the logged-in member's id. Other ids are
            // parsed to int for the extra, and Integer.parseInt throws NumberFormatException if
            // the id is not a decimal integer.
            if(mlist.get(mpostion).getMember_id().equals(GlobalVar.UserInfo.member_id)){
                intent.putExtra("isME", true);
            } else {
                intent.putExtra("member_id",Integer.parseInt(mlist.get(mpostion).getMember_id()));
            }
            mContext.startActivity(intent);
        }
    }

    class  ViewHolder{
        TextView name;
        TextView date;
        MyTextViewEdit message;
        CircleImageView imageAdvater;
    }
}
