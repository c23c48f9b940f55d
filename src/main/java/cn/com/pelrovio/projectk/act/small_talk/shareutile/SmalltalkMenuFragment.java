/*
 * Shows a grid of footer menu entries built from name and icon lists passed as fragment arguments.
 * When the hosting activity implements MenuClickListener, it receives the tapped entry's name.
 * onCreateView reads the arguments and wires clicks. onActivityCreated then attaches the adapter,
 * relying on mGridView and both lists already being set.
 */
package cn.com.pelrovio.projectk.act.small_talk.shareutile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class SmalltalkMenuFragment extends Fragment {

	/** res id */
	private ArrayList<Integer> mResList = new ArrayList<Integer>();

	/** names */
	private ArrayList<String> mNameList = new ArrayList<String>();
	/** Grid view */
	private GridView mGridView;
	/** Adapter */
	private SmalltalkFooterMenuAdapter mAdapter;

	public static SmalltalkMenuFragment newInstance(
			ArrayList<String> nameList, ArrayList<Integer> resList) {
		Bundle args = new Bundle();
		SmalltalkMenuFragment fragment = new SmalltalkMenuFragment();
		// The lists are added after setArguments; this still works because the fragment holds the
		// same Bundle object.
		fragment.setArguments(args);
		args.putStringArrayList("names", nameList);
		args.putIntegerArrayList("res", resList);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.menu_fragment_layout, container,
				false);

		mGridView = (GridView) view.findViewById(R.id.footer_menu);
		Bundle args = getArguments();

		mNameList = args.getStringArrayList("names");

		mResList = args.getIntegerArrayList("res");

		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A host that does not implement MenuClickListener gets no callback, and the click
				// is ignored.
				if (getActivity() instanceof MenuClickListener)
					((MenuClickListener) getActivity()).onMenuClick(mNameList
							.get(position));
			}
		});
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both lists came from the arguments in onCreateView, which runs before this callback.
		mAdapter = new SmalltalkFooterMenuAdapter(getActivity(), mResList,
				mNameList);
		mGridView.setAdapter(mAdapter);

	}

	public interface MenuClickListener {
		void onMenuClick(String menuName);
	}

}
