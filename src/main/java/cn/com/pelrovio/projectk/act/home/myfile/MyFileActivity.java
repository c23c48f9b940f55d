/*
 * Loads the user's chat files once, sorts them into fixed kinds by extension and hands the
 * non-empty groups, in kind order, to the grouped file adapter. initVariable builds the groups and
 * initView finds the list. initData needs both: it binds the adapter and shows either the list or
 * the empty message.
 */
package cn.com.pelrovio.projectk.act.home.myfile;

import android.widget.TextView;

import cn.com.pelrovio.projectk.act.fileselect.FileFragmentAdapter;
import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.domain.ImMessage;
import cn.com.pelrovio.projectk.pubv.listview.NoDataListView;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * "My files" of the personal centre: the files sent and received in chats, grouped by kind (PDF,
 * Excel, Word, PPT, TXT, audio, video, other), each kind under its header.
 */
public class MyFileActivity extends FrameActivity {
	/**
	 * Header labels in display order; each entry's index is what kindOf returns, so the two must
	 * change together.
	 */
	private static final String[] KINDS = {"PDF", "Excel", "Word", "PPT", "TXT", "音频", "视频", "其他"};
	/**
	 * Keeps insertion order, so the groups appear in KINDS order; only kinds with at least one
	 * file get an entry and so a header.
	 */
	private LinkedHashMap<String, ArrayList<ImMessage>> mFiles = new LinkedHashMap<String, ArrayList<ImMessage>>();
	private NoDataListView mListView;

	@Override
	protected void initVariable() {
		List<ImMessage> files = null;
		try {
			files = IMDbHelper.loadUserFiles();
		} catch (Exception e) {
			e.printStackTrace();
		}
		ArrayList<ArrayList<ImMessage>> groups = new ArrayList<ArrayList<ImMessage>>();
		for (int i = 0; i < KINDS.length; i++) {
			groups.add(new ArrayList<ImMessage>());
		}
		if (files != null) {
			for (ImMessage file : files) {
				groups.get(kindOf(file.getFileExt())).add(file);
			}
		}
		for (int i = 0; i < KINDS.length; i++) {
			if (groups.get(i).size() > 0) {
				mFiles.put(KINDS[i], groups.get(i));
			}
		}
	}

	/** The index in KINDS of a file extension. */
	private int kindOf(String ext) {
		// The test ignores case and uses endsWith, so both "pdf" and ".PDF" give 0, and a null or
		// unknown extension falls through to 7. Example: "DOCX" becomes "docx", fails the PDF and
		// Excel tests and returns 2.
		ext = ext == null ? "" : ext.toLowerCase();
		if (ext.endsWith("pdf")) {
			return 0;
		} else if (ext.endsWith("xls") || ext.endsWith("xlsx")) {
			return 1;
		} else if (ext.endsWith("doc") || ext.endsWith("docx") || ext.endsWith("wps")) {
			return 2;
		} else if (ext.endsWith("ppt") || ext.endsWith("pptx")) {
			return 3;
		} else if (ext.endsWith("txt")) {
			return 4;
		} else if (ext.endsWith("mp3") || ext.endsWith("amr") || ext.endsWith("wav") || ext.endsWith("aac")) {
			return 5;
		} else if (ext.endsWith("mp4") || ext.endsWith("3gp") || ext.endsWith("avi") || ext.endsWith("flv")
				|| ext.endsWith("rmvb")) {
			return 6;
		}
		return 7;
	}

	@Override
	protected void initView() {
		mListView = (NoDataListView) findViewById(R.id.nodata_listview);
	}

	@Override
	protected void initData() {
		mListView.setAdapter(new FileFragmentAdapter(this, mFiles));
		// An empty map means that no kind had files, which includes a failed load.
		if (mFiles.size() == 0) {
			mListView.showNoData("没有文件");
		} else {
			mListView.showListView();
		}
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void setActionBarTitle(TextView mTxtTitle) {
		mTxtTitle.setText("我的文件");
	}

	@Override
	protected void onActionBarLeftClick() {
		finish();
	}

	@Override
	protected void onOptionsMenu1Click() {
	}

	@Override
	protected void onOptionsMenu2Click() {
	}

	@Override
	protected int getActionBarLeft() {
		return R.drawable.ic_back;
	}

	@Override
	protected int getOptionsMenu1() {
		return 0;
	}

	@Override
	protected int getOptionsMenu2() {
		return 0;
	}

	@Override
	protected int getContentView() {
		return R.layout.simple_file_list_layout;
	}
}
