/*
 * Lets the user move labels between two grids: a shown grid backed by
 * Smalltalk_main_fragment.mListTabelData and a hidden grid backed by
 * Smalltalk_main_fragment.hideListTabelData. Both lists are static and shared with that fragment,
 * so every move lands directly in them. onViewCreated runs initWidget before initData. When the
 * shared shown list is null, an error layout is displayed and neither grid is bound.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.pelrovio.projectk.act.home.Smalltalk_main_fragment;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.GridViewAdapter;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.List;

public class SmalltalkFragmentEditLable extends Fragment{
	private View mRootView;
	private AQuery mAq;
	private List<LabelBean> showListTabelData = new ArrayList<LabelBean>();
	private List<LabelBean> hideTabelData = new ArrayList<LabelBean>();
	private GridViewAdapter showAdapter;
	private GridViewAdapter hideAdapter;
	private GridView showGridView;
	private GridView hideGridView;
	private ArrayList<LabelBean> mListTabelData;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = inflater.inflate(R.layout.smalltalkfmg_edit_label_layout, null);
		return mRootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initWidget();
		initData();
	}

	private void initWidget() {
		mAq = new AQuery(getActivity());
		// The grids are looked up only when data exists, and initData uses a null showGridView to
		// detect the error case and return early.
		if (Smalltalk_main_fragment.mListTabelData == null) {
			mAq.id(R.id.erro_layout).visibility(View.VISIBLE);
		}else {
			showGridView = (GridView) mRootView.findViewById(R.id.drag_grid_view);
			hideGridView = (GridView) mRootView.findViewById(R.id.gridview_hide);
		}
		
	}
	
	private void initData() {
		if (showGridView == null) {
			return;
		}
		showAdapter = new GridViewAdapter(getActivity(), Smalltalk_main_fragment.mListTabelData, 0);
		hideAdapter = new GridViewAdapter(getActivity(), Smalltalk_main_fragment.hideListTabelData, 1);
		
		// Each grid is configured with its adapter and the same static list that adapter was built
		// on; adapter type 0 marks the shown grid and 1 the hidden one.
		SmallTaklUtil.getInstance(getActivity()).setGridViewArgument(showGridView, showAdapter,Smalltalk_main_fragment.mListTabelData);
		SmallTaklUtil.getInstance(getActivity()).setGridViewArgument(hideGridView, hideAdapter,Smalltalk_main_fragment.hideListTabelData);
		
		showGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Positions 0 and 1 of the shown grid ignore clicks, so the first two labels can
				// never be hidden.
				if (position > 1) {
					// The item is read before removeView, so the label taken is the one clicked
					// and not whichever shifts into that position afterwards.
					LabelBean bean = showAdapter.getItem(position);
					showAdapter.removeView(position);
					showListTabelData.remove(bean);
					Smalltalk_main_fragment.hideListTabelData.add(bean);
					hideAdapter.notifyDataSetChanged();
				}
			}
		});
		
		hideGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {
				// Same order as the shown grid: the label is taken first, then removed from this
				// adapter and appended to the shared shown list.
				LabelBean bean = hideAdapter.getItem(position);
				hideAdapter.removeView(position);
				Smalltalk_main_fragment.mListTabelData.add(bean);
				hideTabelData.remove(bean);
				// Only the other grid's adapter is notified here, because its backing list is the
				// one that grew.
				showAdapter.notifyDataSetChanged();
			}
		});
		
	}

	private void setValueToList() {
		for (LabelBean bean : mListTabelData) {
			
		}
	}
	

}
