/*
 * Shows grouped local files in an expandable list and lets the user toggle each file as selected.
 * newInstance stores the group-to-files map in the arguments, and onCreate reads it back.
 * onCreateView binds the views, and onActivityCreated either builds the adapter or shows the empty
 * layout. Changes to the selection are reported to the FileIncreaseInterface callback. The adapter
 * gets that callback when it is created, so setFileIncrease should be called before
 * onActivityCreated.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.fileselect.fileutils.MyLocalFile;
import cn.com.xinnetapp.projectk.act.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class DocumentsFragment extends Fragment {

	@Bind(R.id.expandlistview)
	ExpandableListView expandlistview;
	@Bind(R.id.pagertab_loding)
	ProgressBar pagertab_loding;
	@Bind(R.id.no_data_layout)
	View noDataLayout;
	MyFileParentApapter arrayAdapter;
	
    /**
     * Maps each group label to its files in insertion order. It stays null when there are no
     * arguments or the stored value is not a map.
     */
    private LinkedHashMap<String, ArrayList<MyLocalFile>> fileMap;
    private FileIncreaseInterface fileIncrease;
    
	public static DocumentsFragment newInstance(LinkedHashMap<String, ArrayList<MyLocalFile>> fileMap) {
		Bundle args = new Bundle();
		DocumentsFragment f = new DocumentsFragment();
		args.putSerializable("map", fileMap);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			Serializable mapObj = bundle.getSerializable("map");
			// A map read back from the arguments may not be a LinkedHashMap, so any other HashMap
			// is copied into a new one. The group order then follows that HashMap's iteration
			// order.
			if(mapObj instanceof HashMap){
				this.fileMap = mapObj instanceof LinkedHashMap
						? (LinkedHashMap<String, ArrayList<MyLocalFile>>) mapObj
						: new LinkedHashMap<String, ArrayList<MyLocalFile>>((HashMap<String, ArrayList<MyLocalFile>>) mapObj);
			}
			
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.documents_list_layout, container, false);
		ButterKnife.bind(this, view);
		// The loading bar is hidden at once because the files come from the arguments rather than
		// from a load.
		pagertab_loding.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(fileMap !=null && !fileMap.isEmpty()){
			noDataLayout.setVisibility(View.GONE);
			expandlistview.setVisibility(View.VISIBLE);
			loadFileData();
		}else{
			noDataLayout.setVisibility(View.VISIBLE);
			expandlistview.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取本地文件
	 */
	private void loadFileData() {
		arrayAdapter = new MyFileParentApapter(getActivity(), fileMap,fileIncrease);
		expandlistview.setAdapter(arrayAdapter);
		expandlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				System.out.println("onChildClick~!!!!!!!!!!!!!!!!!");
				// The size check runs only when FileSelectActivity.limit20M is set. The limit
				// 20*1024*1024 is 20971520 bytes, so a 20971521-byte file is refused with a toast
				// and the click returns false.
				boolean res = false;
				MyLocalFile myLocalFile = (MyLocalFile) parent.getExpandableListAdapter().getChild(groupPosition, childPosition);
				//超过20M限制时不允许选择
				if(myLocalFile != null && FileSelectActivity.limit20M && Long.parseLong(myLocalFile.getSize()+"") > 20*1024*1024  ){
					Toast.makeText(getActivity(), "该文件已超过最大限制20M,无法上传", Toast.LENGTH_SHORT).show();
				}else{
					updateView(myLocalFile);
					res = true ;
				}
				return res;
			}
			
		});

	}

	/**
	 * Unchecking a file reports selectReduce with its path when a callback is set. Checking
	 * happens only when there is no callback or getSelectMax returns false, so a tap at the cap
	 * changes nothing. The list is refreshed in every case.
	 */
	private void updateView(MyLocalFile myLocalFile){
		if(myLocalFile.isChecked()){
			//取消选中
			myLocalFile.setChecked(false);
			//回调文件列表减少一个
			if(fileIncrease != null){
				fileIncrease.selectReduce(myLocalFile.getData());
			}
		}else{
			//判断选中数量
			if(fileIncrease == null || !fileIncrease.getSelectMax()){
				//选中
				myLocalFile.setChecked(true);
				//回调文件列表添加一个
				if(fileIncrease != null){
					fileIncrease.selectIncrease(myLocalFile.getData());
				}
			}
		}
		arrayAdapter.notifyDataSetChanged();
			
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	public FileIncreaseInterface getFileIncrease() {
		return fileIncrease;
	}

	public void setFileIncrease(FileIncreaseInterface fileIncrease) {
		this.fileIncrease = fileIncrease;
	}

}
