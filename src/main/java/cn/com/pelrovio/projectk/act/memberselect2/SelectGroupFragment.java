/*
 * Works like the department page but over IMDbHelper.loadGroups. It builds a multiple-choice list,
 * pre-checks the groups the hosting MemberSelectActivity holds, and posts a group on each click.
 * While registered on EventBus it mirrors groups posted from anywhere, its own posts included.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * "选群组" page of the member pickers: the groups in the database that are neither deleted nor left.
 * A click toggles the group and posts it through EventBus; groups posted by the other pages are
 * checked or unchecked here to match.
 */
public class SelectGroupFragment extends Fragment {

    private SelectGroupAdapter mAdapter;
    private List<Group> mGroups = new ArrayList<>();
    private ListView mListview;

    public static SelectGroupFragment newInstance() {
        SelectGroupFragment fragment = new SelectGroupFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_layout, container, false);
        mListview = (ListView) view.findViewById(R.id.listview);
        mListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new SelectGroupAdapter(getActivity(), mGroups, mListview);
        // Cleared first so a recreated view does not append the groups a second time.
        mGroups.clear();
        try {
            List<Group> groups = IMDbHelper.loadGroups();
            if (groups != null) {
                mGroups.addAll(groups);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mListview.setAdapter(mAdapter);
        if (getActivity() instanceof MemberSelectActivity) {
            for (int i = 0; i < mGroups.size(); i++) {
                // contains uses Group equality, so pre-checking depends on how Group defines
                // equals.
                if (((MemberSelectActivity) getActivity()).getGroups().contains(mGroups.get(i))) {
                    mListview.setItemChecked(i, true);
                }
            }
        }
        View nodata = view.findViewById(R.id.nodata_wrapper);
        nodata.setVisibility(mGroups.isEmpty() ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.txt_nodata_msg)).setText(mGroups.isEmpty() ? "没有群组" : "");
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Group group = mGroups.get(position);
                // The list has already toggled the row before onItemClick, so isItemChecked is the
                // new state that is stored and posted.
                group.setIsSelected(mListview.isItemChecked(position));
                EventBus.getDefault().post(group);
            }
        });
        return view;
    }

    /** Follows a group toggled on another page. */
    public void onEventMainThread(Group changeGroup) {
        // A group not on this page gives -1 and is skipped, as is any event before mListview
        // exists.
        int index = mGroups.indexOf(changeGroup);
        if (index >= 0 && mListview != null) {
            mListview.setItemChecked(index, changeGroup.isSelected());
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Paired with unregister in onDetach, so events arrive only while attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }
}
