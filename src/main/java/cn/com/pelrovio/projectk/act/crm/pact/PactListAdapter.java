/*
 * Turns a list of PactEntity rows into list items that show the title, a status badge, the
 * creation time and the collected-versus-total money. Data arrives through bindData, and each row
 * reuses its inflated views through a ViewHolder stored as the view's tag.
 */
package cn.com.pelrovio.projectk.act.crm.pact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class PactListAdapter extends BaseAdapter {
	private Context context;
	private List<PactEntity> pactEntities = new ArrayList<PactEntity>();
 
	public PactListAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Keeps the caller's list by reference, without copying it and without calling
	 * notifyDataSetChanged.
	 */
	public void bindData(List<PactEntity> pactEntities)
	{
		this.pactEntities = pactEntities;
	}
	
	@Override
	public int getCount() {
		return pactEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return pactEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		PactEntity pactEntity=pactEntities.get(position);
		// Inflates the layout and looks up the four TextViews only for a fresh view; a recycled
		// view reuses the holder from its tag.
		if (convertView==null) {
			holder=new ViewHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_pact_list,null);
			holder.tv_pact_money = (TextView) convertView.findViewById(R.id.tv_pact_money);
			holder.tv_pact_title = (TextView) convertView.findViewById(R.id.tv_pact_title);
			holder.tv_pact_state = (TextView) convertView.findViewById(R.id.tv_pact_state);
			holder.tv_pact_time = (TextView) convertView.findViewById(R.id.tv_pact_time);
			convertView.setTag(holder);
		}else
		{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.tv_pact_title.setText(pactEntity.title);
		// Labels with 中 or 前, such as 执行中 and 执行前, get the active badge, others get gray, and an
		// empty or missing label gets none.
		if(pactEntity.status_str!=null&&(pactEntity.status_str.contains("中")||pactEntity.status_str.contains("前")))
		{
			holder.tv_pact_state.setBackgroundResource(R.drawable.cost_state_shape_shenpizhong);
		}else 
		{
			if (!TextUtils.isEmpty(pactEntity.status_str)) 
			{
				holder.tv_pact_state.setBackgroundResource(R.drawable.cost_state_shape_gray);
			}
			else
			{
				// Clears any badge a recycled view still carries from the row it showed before.
				holder.tv_pact_state.setBackgroundResource(0);
			}
		}
		holder.tv_pact_state.setTextColor(context.getResources().getColor(R.color.white));
		holder.tv_pact_state.setText(pactEntity.status_str);
		holder.tv_pact_time.setText(pactEntity.create_datetime);
		String collection_money = pactEntity.collection_money;
		// An empty collected amount shows as zero: a null collection_money with total_money "5000"
		// renders as 0/5000.
		if(TextUtils.isEmpty(collection_money)) collection_money="0";
		holder.tv_pact_money.setText(collection_money+"/"+pactEntities.get(position).total_money);
		return convertView;
	}

	class ViewHolder
	{
		TextView tv_pact_money;
		TextView tv_pact_title;
		TextView tv_pact_state;
		TextView tv_pact_time;
	}
}
