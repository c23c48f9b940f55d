/*
 * Shows a row of work-flow type labels built from ComonKeyValueEntity items. Each item is inflated
 * from work_flow_top_item and bound into a MyHolder. setData writes the item's name and colours it
 * according to its checked flag.
 */
package cn.com.pelrovio.projectk.act.work_flow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.adapter.CommonBaseAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ComonKeyValueEntity;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class WorkFlowTopHorizionAdapter extends CommonBaseAdapter<ComonKeyValueEntity>{

	public WorkFlowTopHorizionAdapter(Context context,
			ArrayList<ComonKeyValueEntity> mListData) {
		super(context, mListData);
	}

	@Override
	protected ViewHolder getViewHolder(View convertView) {
		return new MyHolder(convertView);
	}

	@Override
	protected void setData(ViewHolder holder, int position) {
		// The instanceof check skips holders of any other type instead of failing on the cast. A
		// checked item gets pager_indicator_color and every other item gets notice_black, so
		// changing the checked flags and redrawing moves the highlight.
		if(holder instanceof MyHolder){
			ComonKeyValueEntity kv = mListData.get(position);
			MyHolder myholder = (MyHolder)holder;
			myholder.tv_flow_type.setText(kv.getName());
			if(kv.isChecked()){
				myholder.tv_flow_type.setTextColor(context.getResources().getColor(R.color.pager_indicator_color));
			}else{
				myholder.tv_flow_type.setTextColor(context.getResources().getColor(R.color.notice_black));
			}
		}

	}

	@Override
	protected View getItemView() {
		return mInflater.inflate(R.layout.work_flow_top_item, null);
	}

	class MyHolder extends CommonBaseAdapter<ComonKeyValueEntity>.ViewHolder{
		@Bind(R.id.tv_flow_type)TextView tv_flow_type;
		
		MyHolder(View v){
			ButterKnife.bind(this, v);
		}
	}
}
