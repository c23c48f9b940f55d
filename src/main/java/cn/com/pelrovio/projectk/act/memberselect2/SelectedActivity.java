/*
 * Shows the selection passed in through intent extras and lets the user drop entries by tapping
 * them. Each tap clears the item's flag, posts it on the default EventBus and removes it through
 * SelectedAdapter. It then refreshes the confirm button and the empty placeholder from the same
 * lists. Confirm returns to MemberSelectActivity, back simply finishes, and a restore from saved
 * state restarts the application instead of rebuilding the screen.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.xinnetapp.projectk.act.R;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SelectedActivity extends Activity {
    private List<Member_id_info> mMembers;
    private List<Department> mDepartments;
    private List<Group> mGroups;
    private SelectedAdapter mAdapter;
    private boolean mIsMultiResult;//多选模式

    @Bind(R.id.nodata_wrapper)
    LinearLayout mNodataWrapper;

    @Bind(R.id.listview)
    ListView mListview;

    @Bind(R.id.txt_confirm)
    TextView mTxtConfirm;


    @OnClick({R.id.txt_confirm, R.id.img_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_confirm:
                Intent intent = new Intent(this, MemberSelectActivity.class);
                // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing
                // MemberSelectActivity, this one included, and hands the intent to that instance
                // instead of creating a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    /**
     * Enabled only when at least one list is non-null and non-empty; for example null members,
     * empty departments and one group still enable it.
     */
    private void setConfirmTextView() {
        if ((mMembers != null && mMembers.size() != 0) || (mDepartments != null && mDepartments.size() != 0) || (mGroups != null && mGroups.size() != 0)) {
            mTxtConfirm.setBackgroundResource(R.drawable.actionbar_confirm_selected_txt_bg);
            mTxtConfirm.setTextColor(0xFFFFFFFF);
            mTxtConfirm.setEnabled(true);
        } else {
            mTxtConfirm.setBackgroundResource(R.drawable.actionbar_confirm_txt_bg);
            mTxtConfirm.setTextColor(0xFF787777);
            mTxtConfirm.setEnabled(false);
        }
    }

    protected void initData() {
        // The adapter keeps these same list references, so its removeItem shrinks the lists that
        // the confirm and placeholder checks read.
        mAdapter = new SelectedAdapter(this, mMembers, mDepartments, mGroups);
        mListview.setAdapter(mAdapter);
    }


    protected void initView() {
        setNoDataView();
        setConfirmTextView();
    }

    private void setNoDataView() {
        if ((mMembers != null && mMembers.size() != 0) || (mDepartments != null && mDepartments.size() != 0) || (mGroups != null && mGroups.size() != 0)) {
            mNodataWrapper.setVisibility(View.GONE);
        } else {
            mNodataWrapper.setVisibility(View.VISIBLE);
        }
    }

    protected void initVariable() {
        // A missing extra yields a null list, which the emptiness checks here and the adapter's
        // counts treat as empty.
        mMembers = getIntent().getParcelableArrayListExtra("members");
        mDepartments = getIntent().getParcelableArrayListExtra("departments");
        mGroups = getIntent().getParcelableArrayListExtra("groups");
        mIsMultiResult = getIntent().getBooleanExtra("multi_result", true);
    }

    protected void initListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is fetched and posted before removeItem, because afterwards the same
                // position holds the next row.
                setSelected(mAdapter.getItem(position));
                mAdapter.removeItem(position);
                setConfirmTextView();
                setNoDataView();
            }
        });
    }

    //通知所有的
    private void setSelected(Object selectItem) {
        // Sets the flag to false rather than toggling, since the tapped row is being removed;
        // other types are posted untouched.
        if (selectItem instanceof Member_id_info) {
            Member_id_info member = (Member_id_info) selectItem;
            member.setIsSelected(false);
        } else if (selectItem instanceof Department) {
            Department department = (Department) selectItem;
            department.setIsSelected(false);
        } else if (selectItem instanceof Group) {
            Group group = (Group) selectItem;
            group.setIsSelected(false);
        }

        EventBus.getDefault().post(selectItem);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selected_layout);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // With saved state the views stay bound but no data is loaded; the application restart
            // takes over instead.
            BaseApplication.getInstance().restartApplication();
        } else {
            initVariable();
            initView();
            initData();
            initListener();
        }
    }
}
