/*
 * Lets the user pick a topic. The full topic list is requested once from SmallTaklUtil, and each
 * edit of the filter box either restores that list or requests a filtered one into a fresh list.
 * All screen changes go through mHandler: codes 0 and 1 redraw the list, and codes 1000 and 1001
 * show or hide the new-topic row. Tapping that row hands the typed text, wrapped in '#', to
 * returnNewSmalltalk, and the cancel text finishes with RESULT_OK.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.app.Activity;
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

import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SmalltalkSeachStTopicActivity extends Activity {
	private LinearLayout new_topic_layout;
	 private TextView new_topic_tv;
	 private ImageView list_seach_result_iv ;
	private TextView list_seach_result_tv;
	private ImageButton title_left;
	private ListView micro_chat_memberlist;
	private int addOrShowType;
	private TextView seach_tv;
	private ClearEditText cEditText;
	private SmalltalkSeachTopicAdapter mAdapter;
	/**
	 * Local codes for the new-topic row, set apart from 0 and 1 so mHandler's switch can tell them
	 * from the list refresh codes.
	 */
	private final int INPUTCHANGE_SHOW_TOPIC = 1000 ;
	private final int INPUTCHANGE_HIDE_TOPIC = 1001 ;
	
	/**
	 * List refresh codes read by mHandler: 0 redraws whatever list the adapter holds, and 1 swaps
	 * the adapter to filterDateList.
	 */
	public final int REFESH_FILERT_0_TOPIC = 0;
	public final int REFESH_FILERT_1_TOPIC = 1;
	private AQuery mAq;
	/**
	 * Full topic list. The adapter is built on this same object, so code 0 only needs
	 * notifyDataSetChanged.
	 */
	private ArrayList<TopicBean> mListDate = new ArrayList<TopicBean>();
	List<TopicBean> filterDateList = new ArrayList<TopicBean>();
	private String topicStr = ""; 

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
		// 添加newtopic
		new_topic_layout = (LinearLayout) findViewById(R.id.new_topic_layout);
		new_topic_tv = (TextView) findViewById(R.id.new_topic_tv);
		cEditText = (ClearEditText) findViewById(R.id.filter_edit);
		seach_tv = (TextView) findViewById(R.id.seach_tv);
		title_left = (ImageButton) findViewById(R.id.title_left);
		micro_chat_memberlist = (ListView) findViewById(R.id.micro_chat_memberlist);
		mAdapter = new SmalltalkSeachTopicAdapter(this, mListDate);
		micro_chat_memberlist.setAdapter(mAdapter);
		// Asks for mode 0 with an empty query, handing over mListDate and mHandler.
		SmallTaklUtil.getInstance(this).getTopicSmalltalkList(0, "", mListDate, mHandler);

		cEditText.setHint(getString(R.string.input_new_topic_more_15));
		title_left.setVisibility(View.GONE);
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

	private void filterData(List<TopicBean> filterList, String filterStr) {
		if (TextUtils.isEmpty(filterStr)) {
			topicStr = "";
			mHandler.sendEmptyMessage(INPUTCHANGE_HIDE_TOPIC);
			filterDateList.clear();
			// From here filterDateList and mListDate are one object, so the adapter shows the full
			// list.
			filterDateList = mListDate;
			mAdapter.updateListView(filterDateList);
		} else {
			// 使用新列表，避免清空完整话题列表
			filterDateList = new ArrayList<TopicBean>();
			 // Mode 1 with the typed query. The matches are shown only when mHandler gets code 1
			 // and hands filterDateList to the adapter.
			 SmallTaklUtil.getInstance(this).getTopicSmalltalkList(1, filterStr,
					filterDateList, mHandler);
			 // topicStr must be set before the message is queued, because the handler reads it
			 // when the message runs, not when it is sent.
			 topicStr = filterStr ;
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
			}
		}

	};
	View.OnClickListener onclick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The cancel text and the hidden back button both end the screen with RESULT_OK.
			if (v == seach_tv) {
				setResult(RESULT_OK);
				finish();
			} else if (v == title_left) {
				setResult(RESULT_OK);
				finish();
			}else if(v ==new_topic_layout ){
				// Wraps the typed text in '#', so input abc becomes #abc#.
				SmallTaklUtil.getInstance(SmalltalkSeachStTopicActivity.this).returnNewSmalltalk("#"+topicStr+"#");
				
			}

		}
	};

}
