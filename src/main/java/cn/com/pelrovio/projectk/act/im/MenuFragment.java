/*
 * Grid menu fragment: the factory stores a list of labels and a list of drawable ids in the
 * arguments bundle. onCreateView reads them back and wires item clicks, and onActivityCreated
 * builds the FooterMenuAdapter over the same lists. A tapped label is passed to the host activity
 * when that activity implements MenuClickListener. The two lists are used as parallel lists, so
 * entry i of each describes grid item i.
 */
package cn.com.pelrovio.projectk.act.im;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;

public class MenuFragment extends Fragment {
    private GridView mGridView;
    private ArrayList<String> mNameList = new ArrayList<>();
    private ArrayList<Integer> mResList = new ArrayList<>();
    private FooterMenuAdapter mAdapter;

    public static MenuFragment newInstance(ArrayList<String> nameList, ArrayList<Integer> resList) {
        Bundle bundle = new Bundle();
        MenuFragment fragment = new MenuFragment();
        // The bundle is attached before it is filled, but it is the same object, so the later puts
        // still reach the fragment's arguments.
        fragment.setArguments(bundle);
        bundle.putStringArrayList("names", (nameList));
        bundle.putIntegerArrayList("res", (resList));

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.menu_fragment_layout, container, false);
        mGridView = (GridView) view.findViewById(R.id.footer_menu);
        Bundle args = getArguments();
        // These replace the empty lists the fields start with; the adapter and the click handler
        // both use these argument lists.
        mNameList = args.getStringArrayList("names");
        mResList = args.getIntegerArrayList("res");
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Host activities that do not implement the interface get no callback; the
                // position indexes the name list directly.
                if (getActivity() instanceof MenuClickListener) {
                    ((MenuClickListener) getActivity()).onMenuClick(mNameList.get(position));
                }
            }
        });
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getActivity() is used as the adapter's context here; mGridView was set in onCreateView,
        // which runs earlier in the fragment lifecycle.
        mAdapter = new FooterMenuAdapter(getActivity(), mResList, mNameList);
        mGridView.setAdapter(mAdapter);
    }

    public interface MenuClickListener {
        void onMenuClick(String name);
    }
}
