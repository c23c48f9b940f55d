/*
 * List adapter for draft workflow entries that supplies its base adapter's row hooks. getItemView
 * inflates the draft row, getViewHolder wraps it in an NyHolder whose fields ButterKnife fills,
 * and setData writes the entry's title and formatted add time.
 */
package cn.com.pelrovio.projectk.act.work_flow.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import cn.com.pelrovio.projectk.act.work_flow.Entity.WorkFlowActionInfo;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class WorkFlowDraftBoxAdapter extends cn.com.pelrovio.projectk.act.apply_cost.adapter.CommonBaseAdapter<WorkFlowActionInfo> {

	public WorkFlowDraftBoxAdapter(Context context, ArrayList<WorkFlowActionInfo> list) {
		super(context, list);
	}

	@Override
	protected ViewHolder getViewHolder(View mConvertView) {
		return new NyHolder(mConvertView);
	}

	@Override
	protected void setData(ViewHolder vh, int position) {
		// Holders of any other type get no data.
		if (vh instanceof NyHolder) {
			NyHolder holder = (NyHolder) vh;
			WorkFlowActionInfo entity = mListData.get(position);

			holder.tv_name.setText(entity.getTitle());
			// add_time holds seconds, so it is multiplied by 1000 to get milliseconds for
			// CostUtil.getDateStr.
			String dateStr = CostUtil.getDateStr(Long.parseLong(entity.getAdd_time()) * 1000);
			holder.tv_date.setText(dateStr);
		}
	}

	@Override
	protected View getItemView() {
		return mInflater.inflate(R.layout.cost_draft_box_item, null);
	}

	class NyHolder extends ViewHolder {
		@Bind(R.id.tv_name)
		TextView tv_name;

		@Bind(R.id.tv_date)
		TextView tv_date;

		@Bind(R.id.buttom_line)
		View buttom_line;

		NyHolder(View v) {
			// Fills the @Bind fields from v by their view IDs, so the holder is ready as soon as
			// it is built.
			ButterKnife.bind(this, v);
		}
	}
}
