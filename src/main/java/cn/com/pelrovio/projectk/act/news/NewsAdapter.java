/*
 * Binds a list of NewsListBean records to rows of the notice_adapter_item layout. getView inflates
 * a row only when no recycled view is passed in, and keeps the row's views in a ViewHolder stored
 * as the view's tag. It then fills the row from the bean at that position: the title with an
 * attachment mark, the unread dot, the sender, the read count and the date. The list is kept by
 * reference, so getCount and getView read its current size and contents on each call.
 */
package cn.com.pelrovio.projectk.act.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.small_talk.RichtextParse;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.xinnetapp.projectk.act.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class NewsAdapter extends BaseAdapter{
	Context mContext ;
	List<NewsListBean> mListDatas ;
	/**
	 * Used both to parse and to format, so a stored date string is read from its start as
	 * yyyy-MM-dd and written back in that form; any text after the date part, such as a time, is
	 * dropped.
	 */
	SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
	public NewsAdapter() {
		super();
	}

	public NewsAdapter(Context mContext, List<NewsListBean> mListDatas) {
		super();
		this.mContext = mContext;
		this.mListDatas = mListDatas;
	}

	@Override
	public int getCount() {
		return mListDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder in its tag, so the findViewById lookups run
		// once per inflated row.
		if (convertView == null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.notice_adapter_item, null);
			holder = new ViewHolder();
			holder.redView=convertView.findViewById(R.id.circle_red);
			holder.titleTv=(TextView) convertView.findViewById(R.id.titile_tv);
			holder.usernameTv=(TextView) convertView.findViewById(R.id.username_tv);
			holder.readTv=(TextView) convertView.findViewById(R.id.read_number_tv);
			holder.dateTv=(TextView) convertView.findViewById(R.id.date_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsListBean bean =mListDatas.get(position);
		// Two spaces are appended so that setTextView's image covers the last space and not a
		// title character: a 6-letter title becomes 8 characters and the mark takes index 7.
		if (bean.is_attach==1) {
			setTextView(holder.titleTv, bean.title+"  ");
		} else {
			holder.titleTv.setText(bean.title);
		}
		
		if (bean.is_view==0) {
			holder.redView.setVisibility(View.VISIBLE);
		} else {
			holder.redView.setVisibility(View.GONE);
		}
		if (bean.memberInfo!=null) {
			
			holder.usernameTv.setText(bean.memberInfo.getMember_name());
		}
		// The read count depends on the logged-in user's global news_role, not on the bean, and is
		// shown only when that role is 0.
		if (GlobalVar.UserInfo.news_role==0) {
			holder.readTv.setVisibility(View.VISIBLE);
			holder.readTv.setText(""+bean.view_num);
		} else {
			holder.readTv.setVisibility(View.GONE);
		}
		try {
			// time_update_date is used unless it is null, empty or "0", in which case
			// time_add_date is used. A parse failure is caught below and leaves the date text as
			// it was.
			if (bean.time_update_date != null && !bean.time_update_date.equals("0")
				&& !bean.time_update_date.equals("") ) 
			{
				holder.dateTv.setText(sd.format(sd.parse(bean.time_update_date)));
			} else {
				holder.dateTv.setText(sd.format(sd.parse(bean.time_add_date)));
			}
		} catch (Exception er) {
			er.printStackTrace() ;
		}
		return convertView;
	}

	class ViewHolder {
		View redView ;
		TextView titleTv ;
		TextView readTv ;
		TextView usernameTv ;
		TextView dateTv ;
	}
	// Puts the attachment mark image over the last character of the text
	private void setTextView(TextView tv,String text){

		SpannableString sbs= new SpannableString(text);

		ImageView imagev = new ImageView(mContext);
		imagev.setBackgroundResource(R.drawable.notice_item_mark);
		imagev.setPadding(0, -10, 0, -10);
		Bitmap bt = RichtextParse.getRecieverbg(imagev);

		ImageSpan imageSpan=new ImageSpan(mContext,bt,ImageSpan.ALIGN_BOTTOM);
		sbs.setSpan(imageSpan, text.length()-1, text.length(), 0);
		tv.setText(sbs);
	}
}
