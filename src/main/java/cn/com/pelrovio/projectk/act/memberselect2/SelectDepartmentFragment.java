/*
 * Fills a multiple-choice list from IMDbHelper when the view is created and sets each department's
 * member count. It then pre-checks the departments the hosting MemberSelectActivity already holds.
 * A click reads the list's own checked state. The fragment listens on EventBus from attach to
 * detach, so it also receives its own posts, which set the same state again.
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

import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * "选部门" page of the member pickers: every department in the database, each with its member count.
 * A click toggles the department and posts it through EventBus; departments posted by the other
 * pages are checked or unchecked here to match.
 */
public class SelectDepartmentFragment extends Fragment {

    private SelectDepartmentAdapter mAdapter;
    private List<Department> mDepartments = new ArrayList<>();
    private ListView mListview;

    public static SelectDepartmentFragment newInstance() {
        SelectDepartmentFragment fragment = new SelectDepartmentFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview_layout, container, false);
        mListview = (ListView) view.findViewById(R.id.listview);
        mListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mAdapter = new SelectDepartmentAdapter(getActivity(), mDepartments, mListview);
        // The list field outlives the view, so a recreated view would otherwise append a second
        // copy.
        mDepartments.clear();
        boolean loadFailed = false;
        try {
            List<Department> departments = IMDbHelper.loadAllDepartment();
            if (departments != null) {
                for (Department department : departments) {
                    // The count is the size of the member list loaded for that department id, or 0
                    // when that list is null.
                    List<?> members = IMDbHelper.loadMembers(department.getDepartment_id());
                    department.setChildNum(members == null ? 0 : members.size());
                }
                // Added only after every count is set, so an exception part-way leaves the page
                // empty with the failure message.
                mDepartments.addAll(departments);
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadFailed = true;
        }
        mListview.setAdapter(mAdapter);
        if (getActivity() instanceof MemberSelectActivity) {
            for (int i = 0; i < mDepartments.size(); i++) {
                // Pre-checking depends on Department equality, since contains uses equals.
                if (((MemberSelectActivity) getActivity()).getDepartments().contains(mDepartments.get(i))) {
                    mListview.setItemChecked(i, true);
                }
            }
        }
        View nodata = view.findViewById(R.id.nodata_wrapper);
        // The empty view shows only when the list is empty. Its text is the failure message if
        // loading threw, otherwise the no-departments message.
        nodata.setVisibility(mDepartments.isEmpty() ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.txt_nodata_msg)).setText(loadFailed ? "部门加载失败" : mDepartments.isEmpty() ? "没有部门" : "");
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Department department = mDepartments.get(position);
                // In multiple-choice mode the list has already flipped the row's check before this
                // runs, so isItemChecked gives the new state.
                department.setIsSelected(mListview.isItemChecked(position));
                EventBus.getDefault().post(department);
            }
        });
        return view;
    }

    /** Follows a department toggled on another page. */
    public void onEventMainThread(Department changeDepartment) {
        // indexOf uses equals; departments not on this page are skipped, as are events that arrive
        // before the view exists.
        int index = mDepartments.indexOf(changeDepartment);
        if (index >= 0 && mListview != null) {
            mListview.setItemChecked(index, changeDepartment.isSelected());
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
