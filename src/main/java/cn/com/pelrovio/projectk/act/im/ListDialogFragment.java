package cn.com.pelrovio.projectk.act.im;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A dialog listing items to choose from. With a selected index of 0 or more that item is shown
 * checked. A tap reaches the caller's listener with the item's position and closes the dialog.
 */
public class ListDialogFragment extends DialogFragment {

	private String[] mItems;
	private int mSelected = -1;
	private AdapterView.OnItemClickListener mListener;

	public static ListDialogFragment newInstance(String[] items, int selected, AdapterView.OnItemClickListener listener) {
		ListDialogFragment fragment = new ListDialogFragment();
		Bundle args = new Bundle();
		args.putStringArray("items", items);
		args.putInt("selected", selected);
		fragment.setArguments(args);
		fragment.mListener = listener;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Recreated after rotation or process restore, the caller's listener is gone: close the
		// dialog instead of showing one whose tap reaches nobody, so the caller can open it again.
		if (savedInstanceState != null && mListener == null) {
			setShowsDialog(false);
			dismissAllowingStateLoss();
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mItems = getArguments().getStringArray("items");
		mSelected = getArguments().getInt("selected", -1);
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ListView listView = new ListView(getActivity());
		if (mSelected >= 0) {
			listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, mItems));
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listView.setItemChecked(mSelected, true);
		} else {
			listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, mItems));
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				if (mListener != null) {
					mListener.onItemClick(parent, view, position, id);
				}
			}
		});
		dialog.setContentView(listView);
		return dialog;
	}
}
