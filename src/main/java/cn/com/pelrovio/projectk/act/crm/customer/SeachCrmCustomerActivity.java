/*
 * Shows a pull-to-refresh list of CRM customers filtered by the text in the search box, then
 * either returns the tapped customer to the caller or opens its detail screen. The "type" extra
 * picks the query: zero or above runs a paged name search, below zero runs a full-name lookup that
 * needs text. listDate is shared with the adapter and handed to each CustomerUtils request along
 * with the list view and result layout. Pull down restarts paging at offset 0 and pull up
 * continues from the current list size. The search button and a successful customer creation both
 * start a new refresh.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.crm.customer.utils.CrmCustomerUtils;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 模糊查询客户列表
 */

public class SeachCrmCustomerActivity extends BaseActivity{

	/**
	 * Request code for CreateCrmCustomerActivity; onActivityResult reloads the list only when that
	 * screen returns RESULT_OK with this code.
	 */
	private final int ADD_CUSTOMER_SUCCES = 100;
	
	ClearEditText filter_edit;
	LinearLayout list_seach_result_layout;
	TextView seach_tv;
	RelativeLayout filter_layout;
	ImageButton title_leftes;
	/**
	 * Set from the "type" extra (default 0); a negative value switches hint, label and initData to
	 * the full-name lookup.
	 */
	private int type = 0;
	/**
	 * Set from the "mtype" extra (default -2); -2 returns the tapped customer as a result, 0 and
	 * -2 show the select title and add button, and any other value opens the detail screen.
	 */
	private int mType = 0;
	private LinearLayout seach_title_top;
	private View line_view;
	private View select_title_top;
    private TextView list_seach_result_tv;
	private List<CustomerScreenBean> cStateList = new ArrayList<CustomerScreenBean>();
	private CRMCustomerAdapter adapter;
	
	private List<CrmCustomerBean> listDate = new ArrayList<CrmCustomerBean>();
	PullToRefreshListView listview;
	/**
	 * Start index for the paged search: reset to 0 on pull down and on a new search, and set to
	 * the loaded row count on pull up.
	 */
	int offset = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.crm_seach_customer_layout);
		super.onCreate(savedInstanceState);
		
		// The state list is copied before initWdget hands cStateList to the adapter.
		addListValue();
		initWdget();
	}
	
	private void initWdget() {
		mType = getIntent().getIntExtra("mtype", -2);
		type = getIntent().getIntExtra("type", 0);
		filter_layout = (RelativeLayout) findViewById(R.id.filter_layout);
		seach_title_top = (LinearLayout) findViewById(R.id.seach_title_top);
		line_view = findViewById(R.id.line_view);
		listview = (PullToRefreshListView) findViewById(R.id.listview);
		filter_edit = (ClearEditText) findViewById(R.id.filter_edit);
        list_seach_result_tv = (TextView) findViewById(R.id.list_seach_result_tv);
		
		filter_edit.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_radius_circle_bg));
		if (type<0) {
			filter_edit.setHint(getString(R.string.please_input_customer_allname_seach));
            list_seach_result_tv.setText("" + getString(R.string.seach_on_custo_allname));
		}
		else{
			filter_edit.setHint(getString(R.string.please_input_customer_name_seach));
			list_seach_result_tv.setText("" + getString(R.string.seach_on_network));
		}
		
		seach_tv = (TextView) findViewById(R.id.seach_tv);
		list_seach_result_layout = (LinearLayout) findViewById(R.id.list_seach_result_layout);
		
		title_leftes = (ImageButton) findViewById(R.id.title_leftes);
		
		filter_edit.setOnClickListener(onclicks);
		seach_tv.setOnClickListener(onclicks);
		list_seach_result_layout.setOnClickListener(onclicks);
		title_leftes.setOnClickListener(onclicks);
		
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Last-updated label showing the current date and time in abbreviated form.
				String label = DateUtils.formatDateTime(getActivity(),System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				listview.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Restart paging and empty the visible list before the request, so old rows do not
				// stay on screen under the new results.
				offset = 0;
				listDate.clear();
				adapter.notifyDataSetChanged();
				initData("");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page starts after the loaded rows, e.g. with 20 rows loaded the request
				// is sent with offset 20.
				if (listDate.size()>0) {
					offset = listDate.size();
					initData(listDate.size()+"");
				}else{
					// With nothing loaded there is no page to continue, so only the no-more-data
					// background is shown and the refresh indicator stopped.
					listview.setFailureLoadBg(R.drawable.pub_fauseload_icon,getString(R.string.no_more_data));
					listview.onRefreshComplete();
				}
				
			}
		});
		
		adapter = new CRMCustomerAdapter(this, listDate, cStateList);
		listview.setAdapter(adapter);
		// Starting a refresh here runs the pull-down listener, which performs the first load.
		listview.setRefreshing();
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The refreshable list puts a header row at position 0, so position 1 maps to
				// listDate index 0.
				if (mType == -2) {
					Intent intent = new Intent();
					intent.putExtra("customer_bean", (Serializable)listDate.get(position-1));
					setResult(RESULT_OK, intent);
				}else {
					Intent intent = new Intent(SeachCrmCustomerActivity.this, CRMCustomerDetailActivity.class);
					intent.putExtra("client_id", listDate.get(position-1).client_id);
					startActivity(intent);
					InputMethodUtils.closeInputMethod(SeachCrmCustomerActivity.this);
				}
				// Both branches close this screen after handling the tap.
				finish();
			}
		});
		
		select_title_top = findViewById(R.id.select_title_top);
		
		if (mType == 0 || mType == -2) {
			select_title_top.setVisibility(View.VISIBLE);
			this.setTitle(getString(R.string.select_customer));
			setRightButtonListener(R.drawable.ic_add, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),CreateCrmCustomerActivity.class);
					startActivityForResult(intent, ADD_CUSTOMER_SUCCES);
				}
			});
            // The add button stays visible only when client_manage equals 1.
            if (CrmCustomerUtils.client_manage!=1) {
                hideRightButton();
            }
		} else {
			select_title_top.setVisibility(View.GONE);
		}
		if (mType == 0 || mType == -2) {
			seach_title_top.setBackgroundColor(getResources().getColor(R.color.notice_light_gray));
			line_view.setVisibility(View.VISIBLE);
			title_leftes.setVisibility(View.GONE);
			// Padding is given in raw pixels, not dp.
			filter_layout.setPadding(15, 0, 0, 0);
		}else {
			line_view.setVisibility(View.GONE);
		}
	}
	
	/**
	 * With type zero or above, the paged search is sent from offset with the typed name, or with
	 * an empty name. With a negative type, results are replaced, and the lookup runs only when
	 * text was typed.
	 */
	private void initData(String per_page) {
		
		String client_short_name = filter_edit.getText().toString();
		if (type>=0) {
			if (client_short_name!=null && !client_short_name.equals("")) {
				CustomerUtils.getInstance(this).getCrmCustomerListSeach(adapter, listDate, type, -1, offset, 
						"", "", "", "",listview,client_short_name,list_seach_result_layout);
			}
			else {
				CustomerUtils.getInstance(this).getCrmCustomerListSeach(adapter, listDate, type, -1, offset, 
						"", "", "", "",listview,"",list_seach_result_layout);
			}
		}
		else {
			// The full-name lookup replaces rather than appends, so existing rows are cleared
			// first, also on pull up.
			if (listDate!=null && listDate.size()>0) {
				listDate.clear();
				adapter.notifyDataSetChanged();
			}
			if (client_short_name!=null && !client_short_name.equals("")) {
					CustomerUtils.getInstance(this).getCrmCustomerListSeachRepeat(adapter, listDate, 
							client_short_name, listview, list_seach_result_layout);
			}
			else {
				// No text to look up, so only the refresh indicator is stopped.
				listview.onRefreshComplete();
			}
		}
		
	}
	
	/**
	 * Clearing first keeps repeated calls from duplicating the states taken from the
	 * CrmCustomerUtils instance.
	 */
	private void addListValue() {
		cStateList.clear();
		cStateList.addAll(CrmCustomerUtils.getInstance().cStateList);
	}
	
	/**
	 * Shared by four views, but only seach_tv and title_leftes trigger an action; other ids fall
	 * through to default.
	 */
	View.OnClickListener onclicks = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.seach_tv:
				String client_short_name = filter_edit.getText().toString();
				// Empty input only shows a toast and starts no search.
				if (client_short_name!=null && ! client_short_name.equals("")) {
					offset = 0;
					listDate.clear();
					// The refresh runs the pull-down listener, which loads page one with the typed
					// name.
					listview.setRefreshing();
				} else {
					Toast.makeText(SeachCrmCustomerActivity.this, "请填写客户名称", Toast.LENGTH_SHORT).show();
				}
				
				break;
			case R.id.title_leftes:
				finish();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode == ADD_CUSTOMER_SUCCES ){
			if (listview!=null) {
				listview.setRefreshing();
			}
			
		}
	}
	
}
