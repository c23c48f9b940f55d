/*
 * Runs a tabbed file picker that hosts four fragments (documents, images, media, other) in a view
 * pager. On create it reads document and archive entries from the MediaStore and sorts the
 * documents into per-type lists. The fragments report picks through selectIncrease and
 * selectReduce, which change the shared selectorList and post a message; its handler recomputes
 * the limit flag and the confirm label. Tapping confirm returns the chosen paths under the extra
 * returnList with RESULT_OK. Loading in initVariable must run before initFragments, because the
 * document map and archive list are handed to the fragments when they are built.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.fileselect.fileutils.MyLocalFile;
import cn.com.pelrovio.projectk.act.fileselect.fileutils.Util;
import cn.com.pelrovio.projectk.act.memberselect.PagerTab;
import cn.com.pelrovio.projectk.act.memberselect2.SelectPagerAdapter;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

@SuppressLint("NewApi")
public class FileSelectActivity extends FragmentActivity implements FileIncreaseInterface{

	
	@Bind(R.id.txt_confirm)
	TextView txt_confirm;
	
	
	@Bind(R.id.pagertab) 
	PagerTab mPagerTab;
	@Bind(R.id.viewpager) 
	ViewPager mViewpager;
	private SelectPagerAdapter mPagerAdapter;
	/**
	 * Category names read from a string array resource; dispatchList uses positions 0 through 4 as
	 * map keys, so the array needs an entry for every position a non-empty category reaches.
	 */
	private static String[] FILE_ARRAY ;
	
	/**
	 * Static, so it outlives the activity: a launch without extras keeps the value from the
	 * previous launch, while a launch with extras sets it to the given value or 9.
	 */
	private static int CAN_SELECT_MAX = 9;
	public static boolean limit20M = false;
	
	/**
	 * Paths picked across all tabs; selectIncrease keeps duplicates out, and the whole list is
	 * returned on confirm.
	 */
	public  ArrayList<String> selectorList = new ArrayList();
	
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	/**
	 * Tab titles, matched by position to mFragments as filled in initFragments.
	 */
	private List<String> mTitles = Arrays.asList("文档", "图片", "影音", "其他");
	
	private ArrayList<MyLocalFile> pdfList;
	private ArrayList<MyLocalFile> wordList;
	/**
	 * Document lists keyed by category name in insertion order; it stays null if the scan found
	 * nothing, and that null is what DocumentsFragment receives.
	 */
	private LinkedHashMap<String,ArrayList<MyLocalFile>> fileMap ;
	private ArrayList<MyLocalFile> excelList;
	private ArrayList<MyLocalFile> pptList;
	private ArrayList<MyLocalFile> txtList; 
	private ArrayList<MyLocalFile> myZipFileList;
	/**
	 * Set by the handler once the selection count reaches CAN_SELECT_MAX; read through
	 * getSelectMax.
	 */
	private  boolean  isSelectMax = false;

	/**
	 * 确定按钮被选中提交  
	 */
	public  void submit() {
		// With nothing picked the activity stays open and only shows a toast.
		if(selectorList.isEmpty())
			Toast.makeText(this, "请选择文件", Toast.LENGTH_SHORT).show();
		else{
			Intent result = new Intent();
			result.putStringArrayListExtra("returnList", selectorList);
			setResult(RESULT_OK, result);
			finish();
		}
	
	}
	
	@OnClick({R.id.img_back,R.id.txt_confirm})
	public void onClick(View view){
		switch (view.getId()) {
		case R.id.img_back:
			onBackPressed();
			break;
		case R.id.txt_confirm://完成
			submit();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file_select_layout);
		ButterKnife.bind(this);
		// When recreated from saved state, the whole application is restarted and the rest of
		// setup is skipped.
		if (savedInstanceState != null) {
	        BaseApplication.getInstance().restartApplication();
			return;
		}	
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			CAN_SELECT_MAX = bundle.getInt("CAN_SELECT_MAX", 9);
			limit20M = bundle.getBoolean("limit_20m",false);
		}
	
		
	
		// Order matters: initVariable fills fileMap and myZipFileList, which initFragments passes
		// into the fragments, and initData needs mFragments to be filled.
		initVariable();
		initFragments();
		initData();
		initListener();
	}
	
	
	
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ActivityTransitionUtils.slideVerticalExit(this);
	}

	protected void initListener(){
		// On every page change each TextView tab is recolored: the one at the selected index gets
		// 0xff7aa843, the rest get 0xff818181, the same gray initData sets as the default.
		mPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {

				int childCounts = mPagerTab.getTabsContainer().getChildCount();
				for (int i = 0; i < childCounts; i++) {
					View childView = mPagerTab.getTabsContainer().getChildAt(i);
					if (childView instanceof TextView) {
						if (i == index) {
							((TextView) childView).setTextColor(0xff7aa843);
						} else {
							((TextView) childView).setTextColor(0xff818181);
						}

					}
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Tab views exist only after layout, so the first tab is marked as selected in a one-shot
		// global layout callback that removes itself; below API 16 only the older removal method
		// exists.
		mPagerTab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				View firstChildView = mPagerTab.getTabsContainer().getChildAt(0);

				if (firstChildView != null && firstChildView instanceof TextView) {
					((TextView) firstChildView).setTextColor(0xff7aa843);
				}

				if (Build.VERSION.SDK_INT >= 16) {
					mPagerTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					mPagerTab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
	}
	private void initData() {
		mPagerAdapter = new SelectPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
		mPagerTab.setTextColor(0xff818181);
		mPagerTab.setTextSize(DisplayUtil.sp2px(this, 14));
		mViewpager.setAdapter(mPagerAdapter);
		// With four pages, an offscreen limit of 3 keeps every page within range from any
		// position.
		mViewpager.setOffscreenPageLimit(3);
		mPagerTab.setViewPager(mViewpager);
	}

	private void initFragments() {
		// fileMap and myZipFileList may be null here if their scans failed or found nothing.
		DocumentsFragment	doucumentsFragment = DocumentsFragment.newInstance(fileMap);
		doucumentsFragment.setFileIncrease(this);
		MediaFragment medioFragment = MediaFragment.newInstance();
		medioFragment.setFileIncrease(this);
		ImagesFragment imagesFragment = ImagesFragment.newInstance();
		imagesFragment.setFileIncrease(this);
		OtherFragment otherFragments = OtherFragment.newInstance(myZipFileList);
		otherFragments.setFileIncrease(this);
		
		// Insertion order must match mTitles: documents, images, media, other.
		mFragments.add(doucumentsFragment);
		mFragments.add(imagesFragment);
		mFragments.add(medioFragment);
		mFragments.add(otherFragments);
	}

	

	private void initVariable() {
		// The scans run synchronously on the calling thread while the progress dialog is shown.
		ProgressBar_util.startProgressDialog(this);
		FILE_ARRAY = getResources().getStringArray(R.array.my_file_type);
		    
			// Documents are scanned and split into per-type lists; archives are kept as one flat
			// list.
			ArrayList<MyLocalFile> myLocalFileList = refreshMyMediaCategory(buildDocSelection());
			myZipFileList = refreshMyMediaCategory(buildZipSelection());
			dispatchList(myLocalFileList);
		
		ProgressBar_util.stopProgressDialog();
	}
	
	@Override
	public void selectIncrease(String file){
		// A path that is already present is ignored, so the label refresh runs only on an actual
		// change.
		if(!selectorList.contains(file)){
			if(selectorList.add(file))
			handler.sendEmptyMessage(0);
		}
	};
	@Override
	public void selectReduce(String file){
		// Only a path that is currently present is removed; each real removal posts message 0 to
		// refresh the label and the limit flag.
		if(selectorList.contains(file)){
			if(selectorList.remove(file))
			handler.sendEmptyMessage(0);
			
		}
	};
	@Override
	public  boolean getSelectMax(){
		return isSelectMax;
	}
	
	/**
	 * Created during activity construction on the main thread, so handleMessage and its updates to
	 * txt_confirm run there.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Recomputes the limit flag from the current count: below CAN_SELECT_MAX it is
				// false, at or above it is true.
				if(selectorList.size() >= 0  && selectorList.size() < CAN_SELECT_MAX)
					isSelectMax = false;
				else if(selectorList.size() >= CAN_SELECT_MAX)
					isSelectMax = true;
				if(selectorList.size() == 0){
					txt_confirm.setText("确定");
					txt_confirm.setTextColor(Color.parseColor("#787777"));
					txt_confirm.setBackgroundResource(R.drawable.actionbar_confirm_txt_bg);
				}else{
					// For example, 3 picks with a maximum of 9 show the confirm text followed by
					// 3/9, on the selected background.
					txt_confirm.setText("确定" + selectorList.size() + "/" + CAN_SELECT_MAX);
					txt_confirm.setTextColor(getResources().getColor(R.color.white));
					txt_confirm.setBackgroundResource(R.drawable.actionbar_confirm_txt_selected_bg);
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Queries the external MediaStore files table for path, title, size and MIME type using the
	 * given selection, and turns each row into a MyLocalFile. Returns null if the resolver yields
	 * no cursor or anything throws, and the finally block closes the cursor in every case.
	 */
	private ArrayList<MyLocalFile> refreshMyMediaCategory(String selector) {
		ArrayList<MyLocalFile> myFileList = new ArrayList<MyLocalFile>();
		String[] columns = new String[] { MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.TITLE,
				MediaStore.Files.FileColumns.SIZE, MediaStore.Files.FileColumns.MIME_TYPE };
		Uri uri = MediaStore.Files.getContentUri("external");
		Cursor c = null;
		try {
			c = getContentResolver().query(uri, columns, selector, null, null);
			if (c == null) {
				Log.e("DoucumentsFragment", "fail to query uri:" + uri);
				return null;
			}
			while (c.moveToNext()) {
				Log.i("DoucumentsFragment", "Retrieved  info >>> _data:" + c.getString(0) + " title:" + c.getString(1) + " _size:"
						+ c.getLong(2) + " name:" + c.getString(3));
				MyLocalFile file = new MyLocalFile();
				// Indices 0 to 3 follow the order of the columns array above.
				file.setData(c.getString(0));
				file.setTitle(c.getString(1));
				file.setSize(c.getLong(2));
				file.setMime_type(c.getString(3));
				myFileList.add(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return myFileList;
	}
	

	@SuppressLint("DefaultLocale")
	private void dispatchList(ArrayList<MyLocalFile> myLocalFileList) {
		// Null or empty input leaves fileMap null.
		if (myLocalFileList == null || myLocalFileList.isEmpty())
			return;
		int count = myLocalFileList.size();
		for (int i = 0; i < count; i++) {
			String fileName = myLocalFileList.get(i).getData();
			MyLocalFile myLocalFile = myLocalFileList.get(i);
			System.out.println(myLocalFile.getTitle());
			// Classification uses the lowercased path suffix, and the first match wins; files with
			// any other extension are dropped. Each category list is created only on its first
			// match.
			if (fileName.toLowerCase().endsWith(".xls")|| fileName.toLowerCase().endsWith(".xlsx")) {
				if (excelList == null)
					excelList = new ArrayList<MyLocalFile>();
				excelList.add(myLocalFileList.get(i));
			}
			else if (fileName.toLowerCase().endsWith(".pdf")) {
				if (pdfList == null)
					pdfList = new ArrayList<MyLocalFile>();
				pdfList.add(myLocalFileList.get(i));
			} else if (fileName.toLowerCase().endsWith(".doc")||fileName.toLowerCase().endsWith(".docx")) {
				if (wordList == null)
					wordList = new ArrayList<MyLocalFile>();
				wordList.add(myLocalFileList.get(i));
			} 	else if (fileName.toLowerCase().endsWith(".txt")) {
				if (txtList == null)
					txtList = new ArrayList<MyLocalFile>();
				txtList.add(myLocalFileList.get(i));
			} 	else if (fileName.toLowerCase().endsWith(".ppt")||fileName.toLowerCase().endsWith(".pptx")) {
				if (pptList == null)
					pptList = new ArrayList<MyLocalFile>();
				pptList.add(myLocalFileList.get(i));
			} 
		}
	  // Only categories that received files become entries, in the fixed order spreadsheet, PDF,
	  // Word, PowerPoint, text, keyed by FILE_ARRAY positions 0 to 4.
	  fileMap = new LinkedHashMap<String,ArrayList<MyLocalFile>>();
		if(excelList != null)
			fileMap.put(FILE_ARRAY[0], excelList);
		
		if(pdfList != null)
			fileMap.put(FILE_ARRAY[1], pdfList);
		
		if(wordList != null)
			fileMap.put(FILE_ARRAY[2], wordList);
		
		if(pptList != null)
			fileMap.put(FILE_ARRAY[3], pptList);
		
		if(txtList != null)
			fileMap.put(FILE_ARRAY[4], txtList);
		
	}
	

	
	/**
	 * 构建文档类型查询字符串
	 */
	private String buildDocSelection() {
		// Builds an OR of MIME type equality tests, one for each entry of Util.sDocMimeTypesSet.
		StringBuilder selection = new StringBuilder();
		Iterator<String> iter = Util.sDocMimeTypesSet.iterator();
		while (iter.hasNext()) {
			selection.append("(" + MediaStore.Files.FileColumns.MIME_TYPE + "=='" + iter.next() + "') OR ");
		}
		// Cutting after the last closing parenthesis drops the trailing " OR ": for types a and b
		// the result is (MIME_TYPE=='a') OR (MIME_TYPE=='b'). For an empty set lastIndexOf gives
		// -1, so the result is an empty string.
		return	selection.substring(0, selection.lastIndexOf(")") + 1);
	}
	

	/**
	 * Same construction as buildDocSelection, over Util.sZipFileMimeType.
	 */
	private String buildZipSelection() {
		StringBuilder selection = new StringBuilder();
		Iterator<String> iter = Util.sZipFileMimeType.iterator();
		while (iter.hasNext()) {
			selection.append("(" + MediaStore.Files.FileColumns.MIME_TYPE + "=='" + iter.next() + "') OR ");
		}
		return	selection.substring(0, selection.lastIndexOf(")") + 1);
	}
	
	@Override
	public ArrayList<String> getSelectList() {
		// Returns the field itself, so callers see the activity's live selection.
		return selectorList;
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static flag keeps it from carrying over into a later launch that passes no
		// extras.
		limit20M = false;
	}
}
