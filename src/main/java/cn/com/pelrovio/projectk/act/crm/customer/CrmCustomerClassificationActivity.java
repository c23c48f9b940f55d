/*
 * Lets the user pick one customer category from a single-choice list and returns it to the caller.
 * addValue runs before initWdget because the adapter is built over listDatas. That list comes from
 * the listDatas extra or, if absent or empty, from six built-in size categories, with the earlier
 * pick from customer_screen marked checked. A tap returns the chosen bean as customer_screen with
 * RESULT_OK and closes the screen.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class CrmCustomerClassificationActivity extends BaseActivity  {
	CrmCustomerClassificationAdapter adapter;
	List<CustomerScreenBean> listDatas = new ArrayList<CustomerScreenBean>();
	ListView listview;
	CustomerScreenBean beans;
	String titles = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.crm_customer_classification_layout);
		super.onCreate(savedInstanceState);
		addValue();
		initWdget();
	}

	/**
	 * 初始化控件
	 */
	private void initWdget() {
		listview = (ListView) findViewById(R.id.listview);
		adapter = new CrmCustomerClassificationAdapter(listDatas, getActivity());
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the tapped row stays checked; all others are cleared.
				for (int i = 0; i < listDatas.size(); i++) {
					if (position == i) {
						listDatas.get(i).isCheck = true;
					} else {
						listDatas.get(i).isCheck = false;
					}
				}
				adapter.notifyDataSetChanged();
				Intent intent = new Intent();
				intent.putExtra("customer_screen", listDatas.get(position));
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 设置数据
	 */
	private void addValue() {
		beans = (CustomerScreenBean) getIntent().getSerializableExtra("customer_screen");
		titles = getIntent().getStringExtra("titles");
		if (titles != null) {
			setTitle(titles);
		} else {
			setTitle("请选择");
		}
		listDatas = (List<CustomerScreenBean>) getIntent().getSerializableExtra("listDatas");
		// A list passed in keeps its own check flags; only the built-in list is checked against
		// the earlier pick.
		if (listDatas == null || listDatas.size() <= 0) {
			listDatas = new ArrayList<CustomerScreenBean>();
			setValue(listDatas, "-1", "无");
			setValue(listDatas, "2", "小微客户（1-50人）");
			setValue(listDatas, "3", "小型客户（50-200人）");
			setValue(listDatas, "4", "中型客户（200-1000人）");
			setValue(listDatas, "5", "大型客户（1000+人）");
			setValue(listDatas, "1", "个体客户");

		}
	}

	/**
	 * 封装数据
	 * 
	 * @param listDatas
	 * @param type
	 * @param value
	 */
	private void setValue(List<CustomerScreenBean> listDatas, String type, String value) {
		CustomerScreenBean bean = new CustomerScreenBean();
		bean.name = value;
		bean.key = type;
		// With an earlier pick, the row whose key equals that pick's key is checked. With none,
		// the row with key -1 is checked by default.
		if (beans != null) {
			if (beans.key.equals(type)) {
				bean.isCheck = true;
			} else {
				bean.isCheck = false;
			}
		} else {
			if (type.equals("-1")) {// 无并且没做任何操作的情况下设置为选中状态
				bean.isCheck = true;
			} else {
				bean.isCheck = false;
			}
		}
		listDatas.add(bean);
	}

}
