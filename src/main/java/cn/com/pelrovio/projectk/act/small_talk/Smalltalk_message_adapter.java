/*
 * Binds PopBean rows to a list, each row showing an avatar drawable, a name, a count badge and a
 * divider. Inflated row views are reused through a ViewHolder kept in each view's tag. The last
 * row shows an end divider in place of the normal one.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.ImageOptions;

import java.util.List;

public class Smalltalk_message_adapter extends BaseAdapter {

    private Context mContext;
    private AQuery mAq;
    private List<PopBean> mListDAta;

    public Smalltalk_message_adapter(Context mContext, AQuery mAq,
                                     List<PopBean> listData) {
        super();
        this.mContext = mContext;
        this.mAq = mAq;
        // The list is kept by reference, so changes the caller makes show after
        // notifyDataSetChanged.
        mListDAta = listData;

        // options is a field with an initialiser, and initialisers run before the constructor
        // body, so it is already non-null here.
        options.round = 10;
        options.memCache = true;
        options.fileCache = true;
        options.fallback = R.drawable.user_default_avator;
    }

    @Override
    public int getCount() {
        return mListDAta.size();
    }

    @Override
    public Object getItem(int position) {
        return mListDAta.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.smalltalk_message_adapter, null);
            holder.nametv = (TextView) convertView.findViewById(R.id.name_tv);

            holder.numtv = (TextView) convertView.findViewById(R.id.num_tv);
            holder.lineV = convertView.findViewById(R.id.line_contact);
            holder.endlineV = convertView.findViewById(R.id.line_contact_end);

            holder.imagv = (CircleImageView) convertView
                    .findViewById(R.id.img_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PopBean bean = mListDAta.get(position);
        holder.imagv.setImageResource(bean.getDrawImg());
        holder.nametv.setText(bean.getName());

        // The badge shows only for counts above zero; 0 or a negative count hides it.
        if (bean.getNum() > 0) {
            holder.numtv.setVisibility(View.VISIBLE);
            holder.numtv.setText("" + bean.getNum());
        } else {
            holder.numtv.setVisibility(View.GONE);
        }

        // Both dividers are set on every call because a recycled view keeps its last state. With 3
        // rows, only position 2 shows the end divider.
        if (mListDAta.size() == position + 1) {// 最后一个
            holder.endlineV.setVisibility(View.VISIBLE);
            holder.lineV.setVisibility(View.GONE);
        } else {
            holder.endlineV.setVisibility(View.GONE);
            holder.lineV.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    ImageOptions options = new ImageOptions();

    class ViewHolder {

        TextView nametv;
        TextView numtv;
        CircleImageView imagv;
        View lineV;
        View endlineV;
    }

}
