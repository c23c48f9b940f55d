/*
 * Shows the device's JPEG and PNG images from the MediaStore in an expandable list grouped by
 * containing folder, with at most one group open at a time. onActivityCreated shows a progress
 * dialog and scans the images into imageMap. bindData then hides the dialog, switches between the
 * list and the no-data view, and attaches the adapter. The selection callback must be set through
 * setFileIncrease before onActivityCreated, because bindData hands it to the adapter at that
 * point.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.dialog.ProgressBar_util;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ImagesFragment extends Fragment {
	@Bind(R.id.expandlistview) ExpandableListView expandlistview;
	@Bind(R.id.no_data_layout) View noDataLayout; //无数据
	private FileIncreaseInterface fileIncrease;
	public List<String> selectorList = new ArrayList();
	/**
	 * Group expanded last, or -1 before any expansion.
	 */
	private int tempPosition = -1;
	/**
	 * Folder name to image paths, in first-seen order; it stays null if external storage is not
	 * mounted, and bindData then shows the no-data view.
	 */
	private LinkedHashMap<String,ArrayList<String>> imageMap ;
	public static ImagesFragment newInstance() {
		Bundle args = new Bundle();
		ImagesFragment fragment = new ImagesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.documents_list_layout, container, false);
		ButterKnife.bind(this, view);
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ProgressBar_util.startProgressDialog(getActivity());
		getImages();
		bindData();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	

	/**
	 * 利用ContentProvider扫描手机中的图片
	 */
	private void getImages() {
		// 判断内存卡是否可用
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(getActivity(), "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		imageMap = new LinkedHashMap<String, ArrayList<String>>();
		Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver mContentResolver = getActivity().getContentResolver();
		// No sort direction is given, so rows come in ascending modification date, and groups and
		// paths follow that order.
		Cursor mCursor = mContentResolver.query(mImageUri, null,"mime_type=? or mime_type=?", new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED);  //查询所有 JPEG 或 PNG 图片
		Log.e("TAG", mCursor.getCount() + "");
		
		while (mCursor.moveToNext()) {
			String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
			Log.e("TAG", path);
			File parentFile = new File(path).getParentFile();
			if (parentFile == null)
				continue;
			// Groups are keyed by the folder's name alone, so same-named folders in different
			// places merge into one group; a path already in its group is not added twice.
			if (imageMap.containsKey(parentFile.getName())) {
				ArrayList<String> templist = imageMap.get(parentFile.getName());
				if(!templist.contains(path))
					templist.add(path);
			} else {
				ArrayList<String> templist = new ArrayList<String>();
				templist.add(path);
				imageMap.put(parentFile.getName(), templist);
			}
		}
		mCursor.close();
	}

	private void bindData() {
		ProgressBar_util.stopProgressDialog();
		if(imageMap == null || imageMap.isEmpty()){
			noDataLayout.setVisibility(View.VISIBLE);
			expandlistview.setVisibility(View.GONE);
		}else{
			noDataLayout.setVisibility(View.GONE);
			expandlistview.setVisibility(View.VISIBLE);
		}
	    // The adapter is created and attached even when there is no data.
	    ImageParentApapter adapter = new ImageParentApapter(getActivity(), imageMap,fileIncrease);
	    expandlistview.setAdapter(adapter);
	    expandlistview.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				 // Expanding a different group collapses the previous one: with group 0 open,
				 // expanding group 2 collapses 0 and records 2. Re-expanding the recorded group
				 // collapses nothing.
				 if(tempPosition != -1  && groupPosition != tempPosition ){
					 expandlistview.collapseGroup(tempPosition);	 
				 }
				 tempPosition = groupPosition;
				 
			}
		});
	   
	}

	public FileIncreaseInterface getFileIncrease() {
		return fileIncrease;
	}

	public void setFileIncrease(FileIncreaseInterface fileIncrease) {
		this.fileIncrease = fileIncrease;
	}
	
	


}
