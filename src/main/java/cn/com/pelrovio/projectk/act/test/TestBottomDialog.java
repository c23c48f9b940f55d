/*
 * Shows a question picker as a dialog: a grid with one numbered cell per question, using one
 * background where isSRight is set and another where it is null, plus answered and unanswered
 * totals. Tapping a cell moves the ViewPager to the page at the same position and closes the
 * dialog. The question list is held by reference, so the caller can change it and call
 * dataSetChanged to redraw the cells.
 */
package cn.com.pelrovio.projectk.act.test;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.List;

public class TestBottomDialog extends Dialog {
	public TestBottomDialog(Context context,ViewPager viewPager,List<TestTestingBean.Questions> lists) {
		super(context, R.style.M_dialog2);
		mContext = context;
		mViewPager = viewPager;
		list = lists;
		mAdapter = new Adapter();
		contentViews = LayoutInflater.from(context).inflate(R.layout.test_topicselecttion_dialog, null);
		test_plug_gridview = (PullToRefreshGridView) contentViews.findViewById(R.id.test_plug_gridview);
		answered_number_tv = (TextView) contentViews.findViewById(R.id.answered_number_tv);
		noanswer_number_tv = (TextView) contentViews.findViewById(R.id.noanswer_number_tv);
		close_tv = (TextView)contentViews.findViewById(R.id.close_tv);
		// clicks is a field initializer, which runs before this constructor body, so it is already
		// set here.
		close_tv.setOnClickListener(clicks);
		int num = 0;
		for(int j = 0;j<lists.size();j++){
			if(lists.get(j).isSRight!=null){
				num++;
			}
		}
		// The totals are computed only here; dataSetChanged redraws the grid but leaves these
		// counts as they were.
		answered_number_tv.setText(""+num);
		noanswer_number_tv.setText((lists.size()-num)+"");
		aq = new AQuery(contentViews);
		test_plug_gridview.setAdapter(mAdapter);
		test_plug_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Grid position is used directly as the page index, so the pager's pages must be
				// in list order.
				mViewPager.setCurrentItem(position, true);
				dismiss();
			}
		});
		this.setCanceledOnTouchOutside(true);//设置点击Dialog外部任意区域关闭Dialog
		this.setContentView(contentViews);
	}

	private ViewPager mViewPager;
	private Adapter mAdapter;
	private List<TestTestingBean.Questions> list;
	PullToRefreshGridView test_plug_gridview;
	TextView answered_number_tv;
	TextView noanswer_number_tv;
	TextView close_tv;
	View contentViews;
	private Context mContext;
	public void dataSetChanged(){
		mAdapter.notifyDataSetChanged();
	}
	AQuery aq;
	class Adapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Both branches below set the background, so a recycled cell never keeps the previous
			// question's state.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.test_gridview_dialog_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.num_tv);
			// Numbers are one-based: position 0 shows "1".
			tv.setText(""+(position+1));
			if(list.get(position).isSRight!=null){
				tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rectangle_bg_blue_gridview_test));
			}else{
				tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.rectangle_dbdf_gridview_test));
			}
			return convertView;
		}
	}
	private View.OnClickListener clicks = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
}
