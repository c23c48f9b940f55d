/*
 * Lists TopicBean items grouped by their type field, which serves as both section number and index
 * into arrayStr. The first item of each type is drawn as a header that shows the section label
 * instead of its content and takes no clicks. Every other item shows its content and, when tapped,
 * passes it wrapped in '#' to returnNewSmalltalk. For types [0,0,1,1], positions 0 and 2 become
 * headers, and 1 and 3 show content.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class SmalltalkSeachTopicAdapter extends BaseAdapter implements
		SectionIndexer {
	private Context mContext;

	private List<TopicBean> members;

	/**
	 * Indexed by TopicBean.type, so every type must be 0, 1 or 2.
	 */
	private String[] arrayStr = new String[]{"最新话题","热门话题","您还可以选择以下话题"};
	public SmalltalkSeachTopicAdapter(Context mContext,
			List<TopicBean> members) {
		this.mContext = mContext;
		this.members = members;
	}
	

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.smalltalk_seachtopic_adapter, null);
			holder.headTv = (TextView) convertView
					.findViewById(R.id.head_tv);
			holder.valueTv = (TextView) convertView.findViewById(R.id.value_tv);
			holder.lineTv = (TextView) convertView.findViewById(R.id.line_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final TopicBean bean = (TopicBean) getItem(position);
		// 根据position获取话题分类
		int section = getSectionForPosition(position);

		// True only for the first item of its type in members.
		if (position == getPositionForSection(section)) {
			holder.headTv.setVisibility(View.VISIBLE);
			holder.valueTv.setVisibility(View.GONE);
			holder.headTv.setText(arrayStr[bean.type]);
			// A recycled view may still carry a listener from a content row, so it is cleared
			// here.
			convertView.setOnClickListener(null);
		} else {
			holder.headTv.setVisibility(View.GONE);
			holder.valueTv.setVisibility(View.VISIBLE);
			holder.valueTv.setText(bean.content);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SmallTaklUtil.getInstance(mContext).returnNewSmalltalk("#"+bean.content+"#");
				}
			});
		}
		

		return convertView;
	}

	class ViewHolder {
		TextView headTv;
		TextView lineTv;
		TextView valueTv;
	}

	public void updateListView(List<TopicBean> list) {
		// Keeps the given list itself, so later changes to it show after the next notify.
		this.members = list;
		notifyDataSetChanged();
	}


	@Override
	public int getSectionForPosition(int position) {
		return members.get(position).type;
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan run once per getView call. -1 is never reached from getView, because the
		// section comes from an existing item.
		for (int i = 0; i < getCount(); i++) {
			int type = members.get(i).type;
			if (type == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}
}
