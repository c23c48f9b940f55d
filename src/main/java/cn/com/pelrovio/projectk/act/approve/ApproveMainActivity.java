/*
 * Hosts three list fragments under tab labels and switches between them in one container, with a
 * title button that opens AddNewApprove. initFragment builds the fragments list once and adds only
 * the first to the container. onFragmentChose adds the others on first use, and showTab then shows
 * the chosen one and hides the rest. The fixed list order, ApproveRecordFragment,
 * MyApproveFragment, ApprovedFragment, is what viewOnClick and onActivityResult rely on to switch
 * to and refresh the right fragment.
 */
package cn.com.pelrovio.projectk.act.approve;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.BaseCostActivity;
import cn.com.xinnetapp.projectk.act.R;

import java.util.ArrayList;
import java.util.List;

public class ApproveMainActivity extends BaseCostActivity {
    @Bind(R.id.aprrove_record)
    TextView aprrove_record;
    @Bind(R.id.my_approve)
    TextView my_approve;
    @Bind(R.id.approved)
    TextView approved;
    /**
     * Index into fragments of the tab shown; it starts at 0, matching the fragment initFragment
     * adds.
     */
    int currentFragment;

    /**
     * The order fixes each tab's index, and indexes 0, 1 and 2 are used by viewOnClick and
     * onActivityResult.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void setMyContentView() {
        setContentView(R.layout.approve_main_activity);
    }

    @Override
    public void initData() {
        initFragment();

    }

    private void initFragment() {
        fragments.add(ApproveRecordFragment.newInstance());
        fragments.add(MyApproveFragment.newInstance());
        fragments.add(ApprovedFragment.newInstance());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.layout_content, fragments.get(0));
        ft.commit();
        tv_title.setText("审批");
    }

    @Override
    public void setMyListener() {
        aprrove_record.setOnClickListener(this);
        my_approve.setOnClickListener(this);
        title_right_icon.setOnClickListener(this);
        approved.setOnClickListener(this);
    }

    @Override
    public void setViews() {
        title_right_icon.setImageResource(R.drawable.ic_add);
    }

    @Override
    public void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.aprrove_record:
                onFragmentChose(0);
                currentFragment = 0;
                aprrove_record.setTextColor(getResources().getColor(R.color.notice_black));
                my_approve.setTextColor(getResources().getColor(R.color.notice_light_gray));
                approved.setTextColor(getResources().getColor(R.color.notice_light_gray));
                break;
            case R.id.my_approve:
                onFragmentChose(1);
                currentFragment = 1;
                aprrove_record.setTextColor(getResources().getColor(R.color.notice_light_gray));
                my_approve.setTextColor(getResources().getColor(R.color.notice_black));
                approved.setTextColor(getResources().getColor(R.color.notice_light_gray));
                break;
            case R.id.approved:
                onFragmentChose(2);
                currentFragment = 2;
                my_approve.setTextColor(getResources().getColor(R.color.notice_light_gray));
                aprrove_record.setTextColor(getResources().getColor(R.color.notice_light_gray));
                approved.setTextColor(getResources().getColor(R.color.notice_black));
                break;
            case R.id.title_right_icon:
                Intent intent = new Intent(context, AddNewApprove.class);
                // Request code 1 is matched in onActivityResult, where a RESULT_OK from
                // AddNewApprove refreshes the first fragment.
                startActivityForResult(intent, 1);
                break;
            default:
                break;
        }
    }

    /**
     * position indexes fragments, so it must be 0 to 2. viewOnClick sets currentFragment to
     * position after calling this, so getCurrentFragment() returns the fragment being left, not
     * the one being shown.
     */
    public void onFragmentChose(int position) {
        Fragment fragment = fragments.get(position);
        FragmentTransaction ft = obtainFragmentTransaction();
        // Calls the fragment's onPause directly, outside the fragment manager's lifecycle.
        getCurrentFragment().onPause();
        if (fragment.isAdded()) {
            fragment.onResume();
        } else {
            ft.add(R.id.layout_content, fragment);
        }
        showTab(position);
        ft.commit();
    }

    private Fragment getCurrentFragment() {
        return fragments.get(currentFragment);
    }

    /**
     * Each fragment gets its own transaction, committed at once; for idx 1 the first and third
     * fragments are hidden and the second is shown.
     */
    private void showTab(int idx) {
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = obtainFragmentTransaction();
            if (idx == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
    }

    private FragmentTransaction obtainFragmentTransaction() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        return ft;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 888, from any request, refreshes the second fragment; both casts assume
        // these fragments extend BaseApproveListFragment.
        if(resultCode==888)
        {
            ((BaseApproveListFragment)fragments.get(1)).refreshData();
        }
        if (resultCode == RESULT_OK && requestCode == 1) {
            ((BaseApproveListFragment)fragments.get(0)).refreshData();
        }

    }
}
