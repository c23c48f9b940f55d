/*
 * Lets the user pick a locally stored group and hands the group's IM id back to the caller as the
 * "to_id" result with RESULT_OK. FrameActivity drives the screen through the overridden hooks for
 * layout, title, icons and setup. initVariable must run before initData, since initData calls
 * notifyDataSetChanged on the adapter that initVariable creates. addData fills the shared mGroups
 * list that the adapter wraps.
 */
package cn.com.pelrovio.projectk.act.im.share;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class SelectShareGroupActivity extends FrameActivity {

    @Bind(R.id.listview)
    ListView mListView;
    SelectShareGroupAdapter mAdapter;

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
    }

    @Override
    protected void onOptionsMenu1Click() {
        onBackPressed();
    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    /**
     * Leaving through back, the action-bar arrow or the first menu item sets no result, so the
     * caller gets RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityTransitionUtils.slideHorizontalExit(this);
    }

    private List<Group> mGroups = new ArrayList<>();

    @Override
    protected int getContentView() {
        return R.layout.select_share_group_layout;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("选择群组");
    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    protected int getOptionsMenu1() {
        return 0;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Group group = mAdapter.getItem(position);
                Intent intent = new Intent();
                // Passes the IM group id, not the local group id that addData uses to count
                // members.
                intent.putExtra("to_id", group.getIm_group_id());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        addData();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Loads all groups, then runs one member-count query per group, so 5 groups make 5 extra
     * queries. mGroups is replaced only when the result is non-empty: an empty load keeps the
     * earlier list. A DbException leaves mGroups unchanged.
     */
    void addData() {
        try {
            List<Group> groups = IMDbHelper.loadGroups();
            if (groups != null) {
                for (int i = 0; i < groups.size(); i++) {
                    Group group = groups.get(i);
                    int groupMemberSize = IMDbHelper.loadMemberSizeByGroupId(group.getGroup_id());
                    group.setGroup_member_number(groupMemberSize);
                }
                if (groups != null && groups.size()!=0) {
                    mGroups.clear();
                    mGroups.addAll(groups);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initVariable() {
        mAdapter = new SelectShareGroupAdapter(this, mGroups);
        mListView.setAdapter(mAdapter);
    }
}
