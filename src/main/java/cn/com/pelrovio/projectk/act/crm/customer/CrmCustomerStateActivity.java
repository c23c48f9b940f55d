/*
 * Shows a fixed single-choice list of ten customer stages keyed "0" to "9". On start it reads an
 * optional CustomerScreenBean from the "customer_screen" extra and pre-checks the stage with the
 * same key. Tapping a row makes it the only checked entry and returns that bean under the same
 * extra with RESULT_OK, then closes. The title comes from the "titles" extra, or a default when
 * that is absent.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.xinnetapp.projectk.act.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CrmCustomerStateActivity extends BaseActivity {
	List<CustomerScreenBean> listDatas = new ArrayList<CustomerScreenBean>();
	ListView listview;
	CrmCustomerClassificationAdapter adapter;
	CustomerScreenBean beans;
	String titles = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.crm_customer_classification_layout);
		super.onCreate(savedInstanceState);
		// addValue fills listDatas and reads the intent before initWdget builds the adapter over
		// that same list.
		addValue();
		initWdget();
	}

	private void initWdget() {
		listview = (ListView) findViewById(R.id.listview);
		adapter = new CrmCustomerClassificationAdapter(listDatas,
				getActivity());
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears every other entry so exactly one stays checked.
				for (int i = 0; i < listDatas.size(); i++) {
					if (position == i) {
						listDatas.get(i).isCheck = true;
					} else {
						listDatas.get(i).isCheck = false;
					}
				}
				adapter.notifyDataSetChanged();
				Intent intent = new Intent();
				// The caller reads the chosen bean back from "customer_screen"; its key is one of
				// "0" to "9".
				intent.putExtra("customer_screen", (Serializable)listDatas.get(position));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	private void addValue() {
		beans = (CustomerScreenBean) getIntent().getSerializableExtra(
				"customer_screen");
		titles = getIntent().getStringExtra("titles");
		if (titles != null) {
			setTitle(titles);
		} else {
			setTitle("请选择");
		}
		// Clearing first stops the ten stages from being added twice if this runs again.
		listDatas.clear();
		setValue(listDatas, "0", "首次创建");
		setValue(listDatas, "1", "初步沟通");
		setValue(listDatas, "2", "见面拜访");
		setValue(listDatas, "3", "确定意向");
		setValue(listDatas, "4", "正式报价");
		setValue(listDatas, "5", "商务洽谈");
		setValue(listDatas, "6", "签约成交");
		setValue(listDatas, "7", "售后服务");
		setValue(listDatas, "8", "停滞客户");
		setValue(listDatas, "9", "流失客户");

	}

	private void setValue(List<CustomerScreenBean> listDatas, String type,
			String value) {
		CustomerScreenBean bean = new CustomerScreenBean();
		bean.name = value;
		bean.key = type;
		// Example: an incoming key of "3" checks the fourth stage. With no incoming bean, every
		// isCheck keeps the bean's default.
		if(beans != null){
			if ((beans.key).equals(type)) {
				bean.isCheck = true;
			} else {
				bean.isCheck = false;
			}
		}
		
		listDatas.add(bean);
	}

}
