/*
 * Lists the MyLocalFile entries passed through its arguments, or shows an empty-state layout when
 * there are none. newInstance stores the list, onCreate reads it back, onCreateView binds the
 * views, and onActivityCreated picks which view to show. A tap can reject files over 20 MB,
 * depending on a flag in FileSelectActivity. Otherwise it toggles the row checkbox and reports the
 * file's data string to the FileIncreaseInterface set by the host.
 */
package cn.com.pelrovio.projectk.act.fileselect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.fileselect.fileutils.MyLocalFile;
import cn.com.xinnetapp.projectk.act.R;

import java.io.Serializable;
import java.util.ArrayList;

public class OtherFragment extends Fragment implements AdapterView.OnItemClickListener{ 

	@Bind(R.id.list_view)
	ListView list_view;
	ArrayList<MyLocalFile> list;

	@Bind(R.id.no_data_layout)
	View no_data_layout;

	private FileIncreaseInterface fileIncrease;

	/**
	 * The list travels as a Serializable argument, so the fragment can read it back again when it
	 * is recreated.
	 */
	public static OtherFragment newInstance(ArrayList<MyLocalFile> list) {
		
		Bundle args = new Bundle();
		args.putSerializable("list", list);
		OtherFragment fragment = new OtherFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle!=null){
			Serializable obj = bundle.getSerializable("list");
			// An argument that is missing or not an ArrayList leaves list null, and
			// onActivityCreated then shows the empty layout.
			if(obj instanceof ArrayList){
				list = (ArrayList<MyLocalFile>) obj;
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.my_other_fragment_layout, container,false);
		ButterKnife.bind(this,view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are bound in onCreateView, which runs before this method.
		if (list != null && !list.isEmpty()) {
			no_data_layout.setVisibility(View.GONE);
			list_view.setVisibility(View.VISIBLE);
			MyFileChildAdapter adapter = new MyFileChildAdapter(getActivity(), list, 0);
			list_view.setAdapter(adapter);
			list_view.setOnItemClickListener(this);;
		}else {
			no_data_layout.setVisibility(View.VISIBLE);
			list_view.setVisibility(View.GONE);
		}
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unbinding clears the view fields once the view is gone.
		ButterKnife.unbind(this);
	}


	public FileIncreaseInterface getFileIncrease() {
		return fileIncrease;
	}


	/**
	 * Must be set for selections to be recorded; without it, taps only toggle the checkbox.
	 */
	public void setFileIncrease(FileIncreaseInterface fileIncrease) {
		this.fileIncrease = fileIncrease;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		MyLocalFile myLocalFile = (MyLocalFile)parent.getItemAtPosition(position);

		if (myLocalFile != null) {
			if ( FileSelectActivity.limit20M ) {
				// The limit is 1024*1024*20 = 20971520 bytes. A 25 MB file exceeds it, so a short
				// toast is shown and the checkbox is not changed.
				if (Long.parseLong(myLocalFile.getSize()+"") > 1024*1024*20) {
					Toast.makeText(getActivity(), "该文件已超过最大限制20M,无法上传", Toast.LENGTH_SHORT).show();
					return;
				}
			}
		}
		
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.iv_cicle);
		updateView(myLocalFile, checkBox);
	}

	/**
	 * A checked box is cleared and the file is removed from the selection. An unchecked box is
	 * checked and added unless the interface reports that the maximum is reached, in which case
	 * nothing changes.
	 */
	private void updateView(MyLocalFile myLocalFile , CheckBox checkBox) {
		if (checkBox.isChecked()) {
			checkBox.setChecked(false);
			if (fileIncrease != null) {
				fileIncrease.selectReduce(myLocalFile.getData()); 
			}
		} else { 
			if (fileIncrease != null && fileIncrease.getSelectMax()) {

			}else {
				checkBox.setChecked(true);
				if (fileIncrease != null) {
					fileIncrease.selectIncrease(myLocalFile.getData()); 
				}
			}
		}
	}

}
