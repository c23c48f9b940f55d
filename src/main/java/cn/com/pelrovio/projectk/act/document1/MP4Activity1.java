/*
 * Shows the device's media-library videos whose names end in .mp4 and returns the tapped one to
 * the caller. onCreate sets the layout and title, then initView loads the list through GetFiles
 * and wires the tap that sets the result and finishes. The handler can rebuild the adapter from
 * that same shared list.
 */
package cn.com.pelrovio.projectk.act.document1;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import cn.com.pelrovio.projectk.BaseActivity2;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick an .mp4 from the media library and returns its path as the "data" extra with
 * result code RESULT_OK.
 */
public class MP4Activity1 extends BaseActivity2 {

	PullToRefreshListView mLvwDocList;
	Mp4ListAdapter1 addapter;
	String filterString;
	private String rootPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	List<Video1> list = new ArrayList<Video1>();
	/**
	 * Message 0 logs each album, rebuilds the adapter over list and hides the progress dialog;
	 * other messages are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					for (int i = 0; i < list.size(); i++) {
						System.out.println(list.get(i).getAlbum());
					}
					addapter = new Mp4ListAdapter1(MP4Activity1.this, list);
					mLvwDocList.setAdapter(addapter);
					dismissProgressDialog();
					break;
				default:
					break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title feature has to be requested before setContentView, as the platform
		// requires.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.listview);
		// finish() only schedules the close, so the setup below still runs after it.
		if (rootPath == null || rootPath.equals("")) {
			finish();
		}
		filterString = getIntent().getStringExtra("filterString");
		super.setDefaultTitle();
		initTitle();
		initView();
	}

	private void initView() {

		mLvwDocList = (PullToRefreshListView) findViewById(R.id.list);

		// Pull-to-refresh is disabled, so the view acts as a plain list.
		mLvwDocList.setMode(PullToRefreshBase.Mode.DISABLED);
		GetFiles(rootPath, filterString, true);
		mLvwDocList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				// The row position is shifted by one to index list, so position 1 returns the path
				// of list entry 0.
				intent.putExtra("data", list.get(position-1).getPath());
				setResult(RESULT_OK, intent);

				finish();

			}
		});
	}

	private List<String> lstFile = new ArrayList<String>();

	/**
	 * Path, Extension and IsIterative are not read. Only media-library videos whose names end in
	 * ".mp4" (in any case) are kept.
	 */
	public void GetFiles(String Path, String Extension, boolean IsIterative)  // 从媒体库读取 mp4 视频并显示
	{
		// list is cleared first so a repeated call does not duplicate entries; the adapter holds
		// this same list object.
		list.clear();
		VideoProvider1 provider=new VideoProvider1(this);
		List<Video1> templist=provider.getList();
		for (int i=0;i<templist.size();i++)
		{
			if(templist.get(i).getDisplayName().toLowerCase().endsWith(".mp4"))
			{
				list.add(templist.get(i));
				System.out.println("addr:"+templist.get(i).getAlbum());
			}
		}
		
		addapter = new Mp4ListAdapter1(this, list);
		mLvwDocList.setAdapter(addapter);
		
		// With no matches the list shows the load-failure background and text instead of rows.
		if (list.size() == 0) {
			mLvwDocList.setFailureLoadBg(R.drawable.pub_connectfailed,
					getString(R.string.load_error_txt));
		}
		dismissProgressDialog();
	}

	private void initTitle() {
		super.initDefaultTitle();
		btn_title_left.setVisibility(View.VISIBLE);
		btn_title_left.setBackgroundResource(R.drawable.pub_back);
		btn_title_left_txt.setVisibility(View.GONE);
		iv_title_ver_line_left.setVisibility(View.GONE);
		btn_title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {// 点击左边事件
				finish();
			}
		});
		txt_title.setText("选择视频");
		iv_title_ver_line_right.setVisibility(View.GONE);
		btn_title_right.setVisibility(View.INVISIBLE);
	}

}
