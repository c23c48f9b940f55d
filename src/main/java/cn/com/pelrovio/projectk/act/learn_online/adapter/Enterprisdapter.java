/*
 * Shows up to four enterprise course cards, each with a cover image sized from the screen width, a
 * title, a join count and a commend count. getView inflates a card and sizes its cover once, then
 * binds the image and texts from the LearnEntity at each position.
 */
package cn.com.pelrovio.projectk.act.learn_online.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.learn_online.Entity.LearnEntity;
import cn.com.pelrovio.projectk.act.learn_online.ToolUtil;
import cn.com.pelrovio.projectk.base.MyBaseAdapter;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class Enterprisdapter extends MyBaseAdapter {

	/**
	 * Field initializers run after the super constructor returns, so mContext already holds what
	 * MyBaseAdapter stored there. The value is half the screen width less 10dp and is used as the
	 * cover width.
	 */
	private int mHeight = ToolUtil.getScreenWidth(mContext) / 2 -ToolUtil.dp2px(mContext, 10);
	
	private List<LearnEntity> mList;
	public Enterprisdapter(Context context, List<LearnEntity>list) {
		super(context);
		mList = list;
	}

	@Override
	public int getCount() {
		// Caps the card count at four: a list of 7 gives 4, a list of 3 gives 3 and a null list
		// gives 0.
		return mList == null ? 0 : mList.size()>4 ?4 : mList.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_enterprise_curriculum, parent, false);
			
			holder = new ViewHolder();
			holder.tvNum = (TextView) convertView.findViewById(R.id.item_tv_num);
			holder.tvName = (TextView) convertView.findViewById(R.id.item_tv_title);
			holder.tvGood = (TextView) convertView.findViewById(R.id.item_tv_good);
			holder.imageHead = (ImageView) convertView.findViewById(R.id.item_near_headview);
			
			RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) holder.imageHead.getLayoutParams();
			lp.width = mHeight;
			// Cover height is three quarters of its width, using integer division: a width of
			// 510px gives 1530 / 4 = 382.
			lp.height = mHeight*3/4;
			holder.imageHead.setLayoutParams(lp);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		LearnEntity entity = mList.get(position);
		// An empty image path shows the gen_image placeholder; otherwise ToolUtil.isHttp decides
		// whether the path is loaded as it is or with HttpAddress.GL_ADDRESS in front.
		if (!TextUtils.isEmpty(entity.getImage())) {
			if (ToolUtil.isHttp(mContext, entity.getImage())) {
				BaseApplication.getImageLoader().displayImage(entity.getImage(),holder.imageHead);
			}else {
				BaseApplication.getImageLoader().displayImage(HttpAddress.GL_ADDRESS +entity.getImage(),holder.imageHead);
			}
		}else {
			holder.imageHead.setImageResource(R.drawable.gen_image);
		}
		// Missing counts show "0" instead of empty text, while a missing title shows an empty
		// string.
		holder.tvGood.setText(TextUtils.isEmpty(entity.getCommendnum()) ? "0" : entity.getCommendnum());
		holder.tvNum.setText(TextUtils.isEmpty(entity.getJoinnum()) ? "0" : entity.getJoinnum());
		holder.tvName.setText(TextUtils.isEmpty(entity.getTitle()) ? "" : entity.getTitle());
		return convertView;
	}
	
	class ViewHolder{
		LinearLayout headLayout;
		TextView tvName,tvNum,tvGood;
		ImageView imageHead,imageVip;
	}
}
