/*
 * Builds a title-less dialog holding a single-choice ListView of the given items. The items and
 * the checked index travel in the arguments Bundle. The listener, however, is a plain field set by
 * newInstance, so a fragment the system recreates through its no-argument constructor has a null
 * listener, and taps then only close the dialog.
 */
package cn.com.pelrovio.projectk.act.work_statement.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * A dialog of choices (reply, delete ...), the one at the given index shown checked. A tap
 * closes the dialog and reaches the listener with the choice's index.
 */
public class ListChoiceDialogFragment extends DialogFragment {

    /**
     * Not kept in the arguments; it is null after recreation, hence the null check on tap.
     */
    private AdapterView.OnItemClickListener mListener;

    public static ListChoiceDialogFragment newInstance(String[] items, int checkedItem,
                                                       AdapterView.OnItemClickListener listener) {
        ListChoiceDialogFragment fragment = new ListChoiceDialogFragment();
        Bundle args = new Bundle();
        args.putStringArray("items", items);
        args.putInt("checkedItem", checkedItem);
        // The fragment keeps its arguments, so items and checkedItem survive recreation.
        fragment.setArguments(args);
        fragment.mListener = listener;
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] items = getArguments().getStringArray("items");
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, items));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // checkedItem is a position in items; it is marked before the dialog is shown.
        listView.setItemChecked(getArguments().getInt("checkedItem"), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog closes on every tap, whether or not a listener is set; the listener
                // then gets the tapped position.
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
