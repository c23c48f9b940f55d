package cn.com.pelrovio.projectk.act.small_talk;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SmalltalkMessageActivity extends BaseActivity {
	private List<PopBean> mListDAta = new ArrayList<PopBean>();
	private AQuery mAq;
	private Smalltalk_message_adapter mAdapter;
	private ListView listview;
	private int type;
	
	private List<ImMessage> messageListData = new ArrayList<ImMessage>();
	
	private List<ImMessage> commentList = new ArrayList<ImMessage>();
	private List<ImMessage> atmeList = new ArrayList<ImMessage>();
	private List<ImMessage> praiseList = new ArrayList<ImMessage>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.smalltalk_message_layout);
		super.onCreate(savedInstanceState);
		// Must run before initWidget. setValue reads the sizes of the three lists to set the row
		// counts.
		loadData();
		initWidget();
		initData();
	}
	private void loadData(){
		try {
			// Cleared first so that calling this again does not add messages twice.
			messageListData.clear();
			messageListData.addAll(IMDbHelper.getWeiLiaoMessage());
			commentList.clear();
			atmeList.clear();
			praiseList.clear();
			for (ImMessage m : messageListData) {
				if(m.getIsRead() == 0){
					// Missing JSON or a missing type_id throws. This ends the loop for every later
					// message, so the counts cover only the messages before it.
					JSONObject json = new JSONObject(m.getJsonData());
					int type_id = json.getInt("type_id");
					if(type_id == 1 || type_id == 2){//评论
						commentList.add(m);
					}
					if(type_id == 3){//@我
						atmeList.add(m);
					}
					if(type_id == 5){
						praiseList.add(m);
					}
				}
				LogUtils.erroLog("message", m.getJsonData()+",");
			}
		} catch (Exception e) {
			e.printStackTrace();;
		}
	}

	private void initWidget() {
		setTitle(getString(R.string.main_center_information));
		setValue();
		mAq = new AQuery(getActivity());
		listview = (ListView) findViewById(R.id.listview);
		mAdapter = new Smalltalk_message_adapter(getActivity(),mAq, mListDAta);
		listview.setAdapter(mAdapter);
	}

	private void initData() {
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override  
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  
				LogUtils.erroLog("position", position+",");
				Intent intent = null;
				// Rows follow the order built in setValue. The "type" extra equals the row
				// position, but the handler codes do not: row 0 sends code 1, row 1 sends code 0.
				if(position == 0){
					mHandler.sendEmptyMessage(CLEAR_ATME_SUCCESS);
					intent = new Intent(SmalltalkMessageActivity.this,SmalltalkMessageItemActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("title", getString(R.string.refertome));
				}else if(position == 1){
					mHandler.sendEmptyMessage(CLEAR_COMMENT_SUCCESS);
					intent = new Intent(SmalltalkMessageActivity.this,SmalltalkMessageItemActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("title", getString(R.string.micro_comment));
				}else if(position == 2){
					mHandler.sendEmptyMessage(CLEAR_PRAISE_SUCCESS);
					intent = new Intent(SmalltalkMessageActivity.this,SmalltalkMessageItemActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("title", getString(R.string.micro_praise));
				}
				startActivity(intent);
			}  
		});
	}
	/**
	 * Message codes for mHandler, not row positions. Each case resets the count of the row that
	 * holds that kind.
	 */
	private final int CLEAR_COMMENT_SUCCESS = 0;		//清除评论
	private final int CLEAR_ATME_SUCCESS = 1;			//清除@ME
	private final int CLEAR_PRAISE_SUCCESS = 2;			//清除赞
	/**
	 * Marks every queued message of one kind as read and saves it, then sets that row's count to
	 * 0. Any exception is swallowed, which leaves the count unchanged.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case CLEAR_COMMENT_SUCCESS:
					for (ImMessage m : commentList) {
						m.setIsRead(1);
						IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), m);
					}
					commentList.clear();
					// Row 1 is the comment row.
					mListDAta.get(1).setNum(0);
					mAdapter.notifyDataSetChanged();
					break;
				case CLEAR_ATME_SUCCESS:
					for (ImMessage m : atmeList) {
						m.setIsRead(1);
						IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), m);
					}
					atmeList.clear();
					mListDAta.get(0).setNum(0);
					mAdapter.notifyDataSetChanged();
					break;
				case CLEAR_PRAISE_SUCCESS:
					for (ImMessage m : praiseList) {
						m.setIsRead(1);
						IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), m);
					}
					praiseList.clear();
					mListDAta.get(2).setNum(0);
					mAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	private void setValue() {
		int[] string = { R.string.refertome, R.string.question_txt_2,R.string.micro_praise };
		int[] drawable = { R.drawable.smalltalk_message_a_img,R.drawable.smalltalk_message_comment_img,R.drawable.smalltalk_message_good_img };
		for (int j = 0; j < 3; j++) {
			PopBean p = new PopBean();
			p.setName(getString(string[j]));
			p.setDrawImg(drawable[j]);
			try {
				if(j == 0){
					p.setNum(atmeList.size());
				}else if(j == 1){
					p.setNum(commentList.size());
				}else if(j == 2){
					p.setNum(praiseList.size());
				}
			} catch (Exception e) {
				e.printStackTrace();;
			}
			mListDAta.add(p);
			
		}
	}
}
