/*
 * Shows one row per entry of a points ranking: name, position, score and avatar. The signed-in
 * user's row is coloured notice_blue_cyan and other rows notice_black. A member counts as the user
 * when the decimal text of member_id equals GlobalVar.UserInfo.member_id. Tapping the row or its
 * avatar opens PersonalInformationContactAct2, with isME=true for the user and the member_id
 * otherwise. The list is used by reference, so its owner can refill it and call
 * notifyDataSetChanged.
 */
package cn.com.pelrovio.projectk.act.invitation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.contactHome.PersonalInformationContactAct2;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

import java.util.List;

/**
 * 查看积分排行
 */
public class MyIntegralAdapter extends BaseAdapter {
    /**
     * Must be an Activity, because getView casts it to reach the layout inflater.
     */
    private Context mContext;
    private List<MyIntegralRankingBean.Integral> mList;
    private MyIntegralRankingBean mBean;

    public MyIntegralAdapter(Context context, List<MyIntegralRankingBean.Integral> invationBeans, MyIntegralRankingBean bean) {
        this.mContext = context;
        this.mList = invationBeans;
        this.mBean = bean;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LogUtils.erroLog("position", position + ",");
        ViewHolder viewHolder;

        // A row is inflated only when none is recycled; the ViewHolder tag keeps the four text
        // views so recycled rows skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();

            convertView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.my_integral_adapter, null);
            viewHolder.nameTv = (TextView) convertView.findViewById(R.id.integral_addapter_name);
            viewHolder.positionTv = (TextView) convertView.findViewById(R.id.integral_addapter_position);
            viewHolder.integralTv = (TextView) convertView.findViewById(R.id.integral_integral_tv);
            viewHolder.integral_integral_tv_tv = (TextView) convertView.findViewById(R.id.integral_integral_tv_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is printed and the view is returned as it stands, which for
        // a recycled row can mean some of the previous row's content.
        try {
            AQuery aq = new AQuery(convertView);
            final MyIntegralRankingBean.Integral bean = mList.get(position);
            viewHolder.nameTv.setText(bean.member_name);
            viewHolder.positionTv.setText(bean.position);
            // score is an int, so it is turned into text first; setText with a bare int would be
            // read as a resource id.
            viewHolder.integralTv.setText(bean.score + "");

            // If it's mine
            if (("" + bean.member_id).equals(GlobalVar.UserInfo.member_id)) {
                // Example: member_id 42 becomes "42", and the row turns blue only if the signed-in
                // user's id string is exactly "42".
                viewHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
                viewHolder.positionTv.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
                viewHolder.integral_integral_tv_tv.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));
                viewHolder.integralTv.setTextColor(mContext.getResources().getColor(R.color.notice_blue_cyan));

            } else {

                // All four colours are set in both branches because a recycled row may still carry
                // the highlight from the user's row.
                viewHolder.nameTv.setTextColor(mContext.getResources().getColor(R.color.notice_black));
                viewHolder.positionTv.setTextColor(mContext.getResources().getColor(R.color.notice_black));
                viewHolder.integral_integral_tv_tv.setTextColor(mContext.getResources().getColor(R.color.notice_black));
                viewHolder.integralTv.setTextColor(mContext.getResources().getColor(R.color.notice_black));
            }
            // Each binding makes its own options: memory and disk caching, with
            // user_default_avator shown when loading fails.
            ImageOptions options = new ImageOptions();
            options.memCache = true;
            options.fileCache = true;
            options.fallback = R.drawable.user_default_avator;
            try {

                // Values containing "http" are used as-is; others get the server address in front.
                // A null avatar throws here, and the inner catch shows the default avatar instead.
                if (bean.avatar.contains("http")) {
                    aq.id(R.id.img_avatar).image(bean.avatar, options);
                } else {
                    aq.id(R.id.img_avatar).image(HttpAddress.GL_ADDRESS + bean.avatar, options);
                }
            } catch (Exception er) {
                er.printStackTrace();
                aq.id(R.id.img_avatar).image(R.drawable.user_default_avator);
            }

            // Listeners are set on every binding so a recycled row opens the member now at this
            // position; bean is the final local captured for the click.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, PersonalInformationContactAct2.class);
                    if (("" + bean.member_id).equals(GlobalVar.UserInfo.member_id)) {
                        intent.putExtra("isME", true);
                    } else {
                        intent.putExtra("member_id", bean.member_id);
                    }

                    mContext.startActivity(intent);
                }
            });
            // The avatar gets the same action through AQuery's click handler.
            aq.id(R.id.img_avatar).clicked(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, PersonalInformationContactAct2.class);
                    if (("" + bean.member_id).equals(GlobalVar.UserInfo.member_id)) {
                        intent.putExtra("isME", true);
                    } else {
                        intent.putExtra("member_id", bean.member_id);
                    }

                    mContext.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

    class ViewHolder {

        TextView nameTv, positionTv, integralTv, integral_integral_tv_tv;

    }

}
