/*
 * Shows the detail of one travel cost category: the overall money and piece totals passed in by
 * the caller, a list of entries from a BaseContentEntity, and an optional footer with a text
 * description. onCreate binds the views, reads the extras, formats the totals and then calls
 * setData. setData uses the type extra to pick the title, the adapter mode and the footer text.
 * The footer view is inflated once and shown or hidden according to HttpAddress.isTangDi before it
 * is attached to the list.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.apply_cost.UI.View.Travel_Cost_ListView;
import cn.com.pelrovio.projectk.act.apply_cost.adapter.CostProDetailAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseContentEntity;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.xinnetapp.projectk.act.R;

import java.text.DecimalFormat;

/**
 * 显示出差申请详细内容
 */

public class CostProDetailActivity extends Activity implements View.OnClickListener {
	// 控件
	@Bind(R.id.re_title_right)
	RelativeLayout re_title_right;
	@Bind(R.id.re_title_left)
	RelativeLayout re_title_left;
	@Bind(R.id.iv_back)
	ImageView iv_back;
	@Bind(R.id.tv_cost_detail_all_money)
	TextView tv_cost_detail_all_money;
	@Bind(R.id.tv_cost_detail_all_pieces)
	TextView tv_cost_detail_all_pieces;
	@Bind(R.id.cost_detail_listview)
	Travel_Cost_ListView cost_detail_listview;
	@Bind(R.id.tv_title)
	TextView tv_title;

	/**
	 * Text view inside the footer; setData fills it for types 1 to 4.
	 */
	private TextView tv_detail_content;
	Context context;
	View comment;
	
	String type;
	String total_money = "";
	String total_pieces = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cost_pro_detail);
		ButterKnife.bind(this);
		re_title_left.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		context = this;
		
		// Inflated without a parent so that setData can add it to the list as a footer.
		comment = View.inflate(this, R.layout.cost_pro_detail_comment, null);
		tv_detail_content = (TextView) comment.findViewById(R.id.tv_detail_content);
		if(HttpAddress.isTangDi){
			comment.setVisibility(View.VISIBLE);
		}else {
			comment.setVisibility(View.GONE);
		}
		
		
		Bundle bundle = getIntent().getExtras();
		// The extras must include total_money as a numeric string; a missing bundle or value, or
		// text that is not a number, makes the lines below throw and the screen fail to open.
		total_money = bundle.getString("total_money");
		total_pieces = bundle.getString("total_pieces");
		double d = Double.parseDouble(total_money);  
        // "#.00" always prints two decimals but no leading zero, so 1234.567 shows as 1234.57 and
        // 0.5 as .50.
        DecimalFormat df = new DecimalFormat("#.00");
        String format_money = df.format((0 + d)); 
		tv_cost_detail_all_money.setText("费用总计：￥" + format_money);
		tv_cost_detail_all_pieces.setText("单据张数总计：" + total_pieces);
		
		BaseContentEntity entity = (BaseContentEntity) bundle.getSerializable("baseContentEntity");
		type = bundle.getString("type");
		re_title_right.setVisibility(View.GONE);
		
		cost_detail_listview.setDivider(null);
		setData(entity);
	}

	

	private void setData(BaseContentEntity entity) {
		// An empty or missing type leaves the list without an adapter; a non-numeric type throws
		// from parseInt, and numbers other than 1 to 5 match no case.
		if(!TextUtils.isEmpty(type)){
			int detail_type = Integer.parseInt(type);
			switch (detail_type) {
			case 1: //主要交通费（城市间交通）
				tv_title.setText("主要交通费(城市间交通)");
				CostProDetailAdapter main_adapter = new CostProDetailAdapter(context,entity);
				main_adapter.setType(1);
				cost_detail_listview.addFooterView(comment);
				cost_detail_listview.setAdapter(main_adapter);
				tv_detail_content.setText(entity.getDetail_main_traffic_content());
				break;
			case 2://住宿费
				tv_title.setText("住宿费");
				 CostProDetailAdapter acc_adapter = new CostProDetailAdapter(context, entity);
				 acc_adapter.setType(2);
				 cost_detail_listview.addFooterView(comment);
				 cost_detail_listview.setAdapter(acc_adapter); 
				 tv_detail_content.setText(entity.getDetail_hotel_content());
				break;
			case 3://出差市内交通费
				tv_title.setText("市内交通费");
				 CostProDetailAdapter downtown_adapter = new CostProDetailAdapter(context, entity);
				 downtown_adapter.setType(3);
				 cost_detail_listview.addFooterView(comment);
				 cost_detail_listview.setAdapter(downtown_adapter);
				 tv_detail_content.setText(entity.getDetail_sub_traffic_content());
				break;
			case 4://其他费用
				tv_title.setText("其他费用");
				CostProDetailAdapter others_adapter = new CostProDetailAdapter(context, entity);
				others_adapter.setType(4);
				cost_detail_listview.addFooterView(comment);
				cost_detail_listview.setAdapter(others_adapter);
				tv_detail_content.setText(entity.getDetail_main_other_content());
				 break;
			// Case 5 attaches the footer but never sets its text, so the footer keeps the text
			// from its own layout.
			case 5://其他
				tv_title.setText("其他");
				 CostProDetailAdapter other_adapter = new CostProDetailAdapter(context, entity);
				 other_adapter.setType(5);
				 cost_detail_listview.addFooterView(comment);
				 cost_detail_listview.setAdapter(other_adapter);
				break;
			}
		}
	}

	/**
	 * Both the back container and the back icon close the screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.re_title_left:
		case R.id.iv_back:
			finish();
			break;
		}
	}
}
