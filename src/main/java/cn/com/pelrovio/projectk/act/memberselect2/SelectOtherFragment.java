/*
 * Offers two fixed entries as a multi-choice list whose picks are broadcast as Other events.
 * onCreateView binds the list, builds the adapter over mDepartments, sets multiple choice, fills
 * the entries and attaches the click listener, in that order. A tap copies the row's checked state
 * onto the entry and posts it. This fragment, registered on EventBus from onAttach to onDetach,
 * gets the post back and re-checks the matching row.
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

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.domain.Other;
import cn.com.xinnetapp.projectk.act.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectOtherFragment extends Fragment {

    private SelectOtherAdapter mAdapter;
    private MemberSelectActivity mActivity;
    /**
     * Shared by reference with the adapter, so it is refilled in place rather than replaced.
     */
    private List<Other> mDepartments = new ArrayList<>();
    @Bind(R.id.listview)
    ListView mListview;

    void initListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Other department = (Other) mAdapter.getItem(position);
                if (mListview.isItemChecked(position)) {
                    department.setSelected(true);
                } else {
                    department.setSelected(false);
                }
                EventBus.getDefault().post(department);
            }
        });
    }

    void initView() {
        mListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }


    void initData() {
        // The field outlives the view, so clearing first keeps a rebuilt view from listing the two
        // entries twice.
        mDepartments.clear();
        addValue("0", "发起人上级领导");
        addValue("dl", "发起人部门领导");
        mListview.setAdapter(mAdapter);
    }


    void addValue(String position_id, String positions) {
        Other position = new Other();
        position.position_id = position_id;
        position.positions = positions;
        mDepartments.add(position);
    }


    void initVariable(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.getInt("type");
        } else {
            getArguments().getInt("type", 0);
        }
        // The host is cast to MemberSelectActivity, so hosting this fragment in any other activity
        // fails with a ClassCastException.
        mActivity = (MemberSelectActivity) getActivity();
        mAdapter = new SelectOtherAdapter(getActivity(), mDepartments, mListview);
    }


    /**
     * Handles Other events from any poster. While the view is bound, the adapter is refreshed even
     * when the entry is not in this list.
     */
    public void onEventMainThread(Other changeDepartment) {
        if (mListview == null) {
            return;
        }
        if (mDepartments.contains(changeDepartment)) {
            for (int i = 0; i < mDepartments.size(); i++) {
                Other department = mDepartments.get(i);
                if (department.equals(changeDepartment)) {
                    // Rows are matched by equals and updated by index, so the first equal entry's
                    // row takes the posted selected flag.
                    mListview.setItemChecked(i, changeDepartment.isSelected());
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The type travels under the "type" key of the arguments.
     */
    public static SelectOtherFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        SelectOtherFragment fragment = new SelectOtherFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered for the whole attachment, which outlasts the bound view; the handler's null
        // check on mListview covers the gap after onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_layout, container, false);
        ButterKnife.bind(this, view);
        initVariable(savedInstanceState);
        initView();
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
