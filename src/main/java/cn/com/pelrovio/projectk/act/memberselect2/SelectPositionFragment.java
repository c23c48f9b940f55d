/*
 * Lists positions for multi-choice picking and broadcasts each pick as a Position event. A type of
 * 0 fills the list with every position from IMDbHelper, and any other type fills it with five
 * fixed entries. onCreateView binds the views, reads the type, builds the adapter, sets multiple
 * choice, loads the data and attaches the click listener, in that order. Registered on EventBus
 * from onAttach to onDetach, the fragment re-checks the matching row for any posted Position, its
 * own posts included.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.domain.Position;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SelectPositionFragment extends Fragment {

    private SelectPositionAdapter mAdapter;
    private MemberSelectActivity mActivity;
    /**
     * Stays 0, the database-backed mode, when neither saved state nor arguments supply a type.
     */
    private int mType = 0;
    /**
     * Shared by reference with the adapter; initData clears and refills it in place.
     */
    private List<Position> mDepartments = new ArrayList<>();
    @Bind(R.id.listview)
    ListView mListview;
    @Bind(R.id.nodata_wrapper)
    LinearLayout nodataWrapper;

    void initListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Position department = (Position) mAdapter.getItem(position);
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


    /**
     * An exception while loading is printed, and the list keeps whatever was added before it.
     * nodataWrapper is then shown exactly when the list ends up empty.
     */
    void initData() {
        try {
            if (mType == 0) {
                mDepartments.clear();
                List<Position> departments = IMDbHelper.loadAllPosition();
                // A null result leaves the list empty, which makes nodataWrapper visible below.
                if (departments != null) {
                    mDepartments.addAll(departments);
                }
            } else {
                mDepartments.clear();
                addValue("creater", "发起人");
                addValue("0", "发起人上级领导");
                addValue("dl", "发起人部门领导");
                addValue("pre_0", "环节审批人上级领导");
                addValue("pre_dl", "环节审批人部门领导");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDepartments != null && mDepartments.size() >= 1) {
            nodataWrapper.setVisibility(View.GONE);
        } else {
            nodataWrapper.setVisibility(View.VISIBLE);
        }
        mListview.setAdapter(mAdapter);
    }


    /**
     * Each fixed entry carries type 1, while entries loaded from the database keep the type they
     * were loaded with.
     */
    void addValue(String position_id, String positions) {
        Position position = new Position();
        position.position_id = position_id;
        position.positions = positions;
        position.type = 1;
        mDepartments.add(position);
    }


    void initVariable(Bundle savedInstanceState) {
        // Saved state is used only when it actually holds "type"; otherwise the argument from
        // newInstance is read, defaulting to 0.
        if (savedInstanceState != null && savedInstanceState.containsKey("type")) {
            mType = savedInstanceState.getInt("type");
        } else {
            mType = getArguments().getInt("type", 0);
        }
        mActivity = (MemberSelectActivity) getActivity();
        // Built with mListview, so ButterKnife.bind must already have run.
        mAdapter = new SelectPositionAdapter(getActivity(), mDepartments, mListview);
    }


    /**
     * Handles Position events from any poster. While the view is bound, the adapter is refreshed
     * even when the entry is not in this list.
     */
    public void onEventMainThread(Position changeDepartment) {
        if (mListview == null) {
            return;
        }
        if (mDepartments.contains(changeDepartment)) {
            for (int i = 0; i < mDepartments.size(); i++) {
                Position department = mDepartments.get(i);
                if (department.equals(changeDepartment)) {
                    // The first equal row is checked or unchecked by index, so mDepartments must
                    // keep the order the adapter shows.
                    mListview.setItemChecked(i, changeDepartment.isSelected());
                    break;
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The type travels under "type" in the arguments and is read back in initVariable.
     */
    public static SelectPositionFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        SelectPositionFragment fragment = new SelectPositionFragment();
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
        // Nulls mListview and nodataWrapper, so onEventMainThread skips events until the view is
        // rebuilt.
        ButterKnife.unbind(this);
    }
}
