/*
 * Lists CrmCustomerBean items grouped by their type field, which is both section number and
 * arrayStr index. Unlike the topic adapter, the first item of each type shows the section label
 * above its own name, and every row is clickable. A tap passes the short name wrapped in '*' to
 * returnNewSmalltalk. It then stamps the bean with the current time, moves it to type 0 and saves
 * it through IMDbHelper.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerBean;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class SmalltalkSearchCustomerAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;

	private List<CrmCustomerBean> members;

	/**
	 * 0(最近使用) 1(您还可以选择相关客户)
	 */
	private String[] arrayStr = new String[] { "最近使用", "您还可以选择相关客户" };

	public SmalltalkSearchCustomerAdapter(Context context,
			List<CrmCustomerBean> members) {
		this.mContext = context;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.smalltalk_seachtopic_adapter, null);
			holder.headTv = (TextView) convertView.findViewById(R.id.head_tv);
			holder.valueTv = (TextView) convertView.findViewById(R.id.value_tv);
			holder.lineTv = (TextView) convertView.findViewById(R.id.line_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final CrmCustomerBean bean = (CrmCustomerBean) getItem(position);
		// 根据position获取客户分类
		int section = getSectionForPosition(position);

		if (position == getPositionForSection(section)) {
			holder.headTv.setVisibility(View.VISIBLE);
			holder.headTv.setText(arrayStr[bean.type]);
		} else {
			// Hidden again for recycled views that were headers. valueTv is never hidden, so it
			// needs no reset.
			holder.headTv.setVisibility(View.GONE);
		}
		// Concatenating with "" turns a null name into the text null instead of failing.
		holder.valueTv.setText("" + bean.client_short_name);
		// A new listener is set on each bind, so a recycled row always acts on the bean it now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SmallTaklUtil.getInstance(mContext).returnNewSmalltalk( "*" + bean.client_short_name + "*");// 选择客户的信息.
				// 记录为最近使用
				try {
					bean.saveTimes=System.currentTimeMillis();
					// type 0 moves the bean to the first section. The list is not redrawn here, so
					// the change shows on the next getView for it.
					bean.type =0;
					IMDbHelper.saveOrUpdate(BaseApplication.getInstance().getMemberDbUtils(), bean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		TextView headTv;
		TextView lineTv;
		TextView valueTv;
	}

	public void updateListView(List<CrmCustomerBean> list) {
		this.members = list;
		notifyDataSetChanged();
	}

	@Override
	public int getSectionForPosition(int position) {
		return members.get(position).type;
	}

	@Override
	public int getPositionForSection(int section) {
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
