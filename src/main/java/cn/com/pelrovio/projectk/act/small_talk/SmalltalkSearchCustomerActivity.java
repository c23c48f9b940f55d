/*
 * Lets the user pick a customer, reusing the topic search layout. Customers stored locally are
 * read once through IMDbHelper.loadCustomer into mListDate. Each edit of the filter box either
 * restores that list or asks CustomerUtils for matches into filterDateList, with mHandler.
 * mHandler swaps the adapter to filterDateList on code 1 or SUCCESS_CODE, redraws on code 0, and
 * shows or hides the insert row on 1000 and 1001. Tapping that row hands the typed text, wrapped
 * in '*', to returnNewSmalltalk.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.crm.customer.CrmCustomerBean;
import cn.com.pelrovio.projectk.act.crm.customer.CustomerUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SmalltalkSearchCustomerActivity extends Activity {

	private LinearLayout new_topic_layout;
	 private TextView new_topic_tv;
	 private ImageView list_seach_result_iv ;
	private TextView list_seach_result_tv;
	private ImageButton title_left;
	private ListView micro_chat_memberlist;
	private int addOrShowType;
	private TextView seach_tv;
	private ClearEditText cEditText;
	private SmalltalkSearchCustomerAdapter mAdapter;
	private final int INPUTCHANGE_SHOW_TOPIC = 1000 ;
	private final int INPUTCHANGE_HIDE_TOPIC = 1001 ;
	
	public final int REFESH_FILERT_0_TOPIC = 0;
	public final int REFESH_FILERT_1_TOPIC = 1;
	private AQuery mAq;
	private ArrayList<CrmCustomerBean> mListDate = new ArrayList<CrmCustomerBean>();
	List<CrmCustomerBean> filterDateList = new ArrayList<CrmCustomerBean>();
	private String topicStr = ""; 
	private TextView add_newtopic_click_tv;
	/**
	 * SUCCESS_CODE is handled in mHandler. FAILE_CODE has no case there and falls to the default,
	 * which does nothing.
	 */
	public static final int SUCCESS_CODE = 200;
	public static final int FAILE_CODE = 201;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smalltalk_seach_topic_layout);
		initWidget();
		initListener();
	}
	private void initWidget() {
		mAq = new AQuery(this);
		addOrShowType = getIntent().getIntExtra("seachtype", 0);
		
		// A failed load is only printed, leaving mListDate empty. A null or empty result also
		// leaves it empty.
		try {
			List<CrmCustomerBean>listCustDates =IMDbHelper.loadCustomer();
			if(listCustDates != null&&listCustDates.size()>0){
				mListDate.clear();
				mListDate.addAll(listCustDates);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 添加newtopic
		new_topic_layout = (LinearLayout) findViewById(R.id.new_topic_layout);
		new_topic_tv = (TextView) findViewById(R.id.new_topic_tv);
		cEditText = (ClearEditText) findViewById(R.id.filter_edit);
		cEditText.setBackgroundResource(R.drawable.rectangle_radius_circle_bg);
		seach_tv = (TextView) findViewById(R.id.seach_tv);
		add_newtopic_click_tv = (TextView) findViewById(R.id.add_newtopic_click_tv);
		title_left = (ImageButton) findViewById(R.id.title_left);
		micro_chat_memberlist = (ListView) findViewById(R.id.micro_chat_memberlist);
		mAdapter = new SmalltalkSearchCustomerAdapter(this, mListDate);
		micro_chat_memberlist.setAdapter(mAdapter);

		// The shared layout gets customer wording here. The row label is what the user taps to
		// insert the typed name.
		cEditText.setHint("输入客户名称");
		add_newtopic_click_tv.setText("插入客户");
		title_left.setVisibility(View.GONE);
		
		 Drawable myImage = getResources().getDrawable(
				 R.drawable.smalltalk_customer_seach_jin_in_eidt);
		 // Puts the image at the left edge of the input box, sized to its own bounds.
		 cEditText.setCompoundDrawablesWithIntrinsicBounds(myImage, null, null, null);
		mAq.id(R.id.filter_layout).margin(15, 0, 0, 0);

		seach_tv.setText(getString(R.string.cancel));
		cEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(mListDate, s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	private void initListener() {
		seach_tv.setOnClickListener(onclick);
		title_left.setOnClickListener(onclick);
		new_topic_layout.setOnClickListener(onclick);
	}

	private void filterData(List<CrmCustomerBean> filterList, String filterStr) {
		// Empty input hides the insert row and shows the adapter the full list again.
		if (TextUtils.isEmpty(filterStr)) {
			topicStr = "";
			mHandler.sendEmptyMessage(INPUTCHANGE_HIDE_TOPIC);
			// filterDateList is cleared but kept as the same object, unlike in the topic search,
			// so every query fills the one list the handler later hands to the adapter.
			filterDateList.clear();
			mAdapter.updateListView(mListDate);
		} else {
			 // Each edit starts a new request with the typed text. The results reach the adapter
			 // only through mHandler.
			 CustomerUtils.getInstance(this).getCrmCustomerListSeachRepeat(
			 filterDateList, filterStr, 0, 0, 20, mHandler);
			 topicStr = filterStr ;
				// topicStr is set first because the handler reads it when the message runs.
				mHandler.sendEmptyMessage(INPUTCHANGE_SHOW_TOPIC);
		}

	}

	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case REFESH_FILERT_0_TOPIC:
				mAdapter.notifyDataSetChanged();
				break;
			case REFESH_FILERT_1_TOPIC:
				mAdapter.updateListView(filterDateList);
				break;
			case INPUTCHANGE_SHOW_TOPIC:
				new_topic_layout.setVisibility(View.VISIBLE);
				new_topic_tv.setText(topicStr);
				break;
			case INPUTCHANGE_HIDE_TOPIC:
				new_topic_layout.setVisibility(View.GONE);
				break;
			case SUCCESS_CODE:
				mAdapter.updateListView(filterDateList);
				break;
			default:
				
				break;
			}
		}

	};
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == seach_tv) {
				setResult(RESULT_OK);
				finish();
			} else if (v == title_left) {
				setResult(RESULT_OK);
				finish();
			}else if(v ==new_topic_layout ){
				// Wraps the typed text in '*', so input abc becomes *abc*.
				SmallTaklUtil.getInstance(SmalltalkSearchCustomerActivity.this).returnNewSmalltalk("*"+topicStr+"*");
				
			}

		}
	};

}
