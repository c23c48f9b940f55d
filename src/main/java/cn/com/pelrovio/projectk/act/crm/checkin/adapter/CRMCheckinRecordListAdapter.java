/*
 * Feeds check-in record beans into a list, showing for each a title built from its type and client
 * or event, plus its type name and attendance date.
 */
package cn.com.pelrovio.projectk.act.crm.checkin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.crm.checkin.bean.CRMClientRecordBean;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

public class CRMCheckinRecordListAdapter extends BaseAdapter
{
	private List<CRMClientRecordBean> mClientRecordBeanList;

	private Context mContext;

	public CRMCheckinRecordListAdapter(Context context, List<CRMClientRecordBean> clientRecordBeans)
	{
		this.mContext = context;
		this.mClientRecordBeanList = clientRecordBeans;

	}

	@Override
	public int getCount()
	{
		// A null list is treated as empty.
		return mClientRecordBeanList == null ? 0 : mClientRecordBeanList.size();
	}

	@Override
	public CRMClientRecordBean getItem(int position)
	{
		return mClientRecordBeanList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so item ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A recycled row is reused, and every text field is set again below, so no stale text
		// carries over.
		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.crm_checkin_record_list_item, parent, false);
		}

		TextView txtTitle = (TextView) ViewHolderUtils.get(convertView, R.id.txt_title);
		TextView txtSubTitle = (TextView) ViewHolderUtils.get(convertView, R.id.txt_sub_title);
		TextView txtData = (TextView) ViewHolderUtils.get(convertView, R.id.txt_date);

		CRMClientRecordBean recordBean = getItem(position);

		// Type ids 1, 2 and 3 build the title from content.client_name with a meeting, meal or
		// market-event phrase; any other type falls back to content.title. A null type_id throws
		// NullPointerException here.
		if (recordBean.type_id.equals("1"))
		{
			txtTitle.setText("到" + recordBean.content.client_name + "洽谈");
		}
		else if (recordBean.type_id.equals("2"))
		{
			txtTitle.setText("约" + recordBean.content.client_name + "就餐");
		}
		else if (recordBean.type_id.equals("3"))
		{
			txtTitle.setText("参加" + recordBean.content.client_name + "举办的市场活动");
		}
		else
		{
			txtTitle.setText("参加" + recordBean.content.title);
		}

		txtSubTitle.setText(recordBean.type_name);
		txtData.setText(recordBean.attend_date);

		return convertView;
	}
}
