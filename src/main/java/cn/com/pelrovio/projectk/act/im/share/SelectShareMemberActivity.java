/*
 * Lists the user's stored chat conversations so one can be picked as a share target, and returns
 * the pick to the caller as a "to_id" extra with RESULT_OK before closing. The list has a header
 * with two entries, one for a new chat and one for picking a group, and the action bar has a
 * search button. All three open child screens under REQUEST_SELECT_GROUP, and onActivityResult
 * passes any returned to_id straight back up. mMessageItems is the same list object the adapter
 * holds. initData fills it and calls mAdapter, so initView must already have created the adapter.
 */
package cn.com.pelrovio.projectk.act.im.share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.im.selectmember.NewChattingActivity;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.ImMessageItem;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class SelectShareMemberActivity extends FrameActivity implements View.OnClickListener {

    /**
     * Set by the ViewBinder. The header added in initView takes list position 0, so list rows are
     * offset by one.
     */
    @Bind(R.id.listview)
    ListView mListView;

    View mHeaderView;

    SelectShareMemberAdapter mAdapter;

    /**
     * Handed by reference to the adapter in initView, so anything added here shows after
     * notifyDataSetChanged. The item at list position p is at index p - 1.
     */
    private List<ImMessageItem> mMessageItems = new ArrayList<>();

    /**
     * Shared by the search, new-chat and group screens, so onActivityResult treats all their
     * results the same way.
     */
    public static final int REQUEST_SELECT_GROUP = 1;

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position 0 is the header view
                if (position != 0) {
                    try {
                        // The header shifts rows by one: tapping list position 3 reads
                        // mMessageItems index 2.
                        ImMessageItem imMessageItem = mMessageItems.get(position - 1);
                        String to_id = imMessageItem.getToId();
                        // An id starting with "G" in either case, for example "g12", is treated as
                        // a group, and any other id as a member. The database lookup in each
                        // branch only feeds a log line. Both branches return the same to_id.
                        if (to_id.toUpperCase().startsWith("G")) {
                            Group load = IMDbHelper.loadGroupByImId(to_id);
                            if (load != null) {
                                Log.i("zj", "group.getName=" + load.getGroup_name());
                            }
                            // The caller reads the chosen target from the "to_id" extra.
                            Intent intent = new Intent();
                            intent.putExtra("to_id", imMessageItem.getToId());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            Member_id_info member = IMDbHelper.loadMemberById(to_id);
                            if (member != null) {
                                Log.i("zj", "member=" + member.member_name);
                            }
                            Intent intent = new Intent();
                            intent.putExtra("to_id", imMessageItem.getToId());
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    } catch (DbException e) {
                        // If the lookup fails, the chosen id is still returned and the screen closes.
                        e.printStackTrace();
                        Intent intent = new Intent();
                        intent.putExtra("to_id", mMessageItems.get(position - 1).getToId());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so backing out of a child screen leaves this one open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_SELECT_GROUP:
                    String to_id = data.getStringExtra("to_id");
                    // If the child returns no to_id, this screen stays open. Otherwise the id is
                    // forwarded unchanged to whoever started this screen.
                    if (to_id != null) {
                        Intent intent = new Intent();
                        intent.putExtra("to_id", to_id);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    protected void initData() {
        //获取全部聊天记录
        try {
            // Loads every stored conversation item in the order the helper returns them.
            List<ImMessageItem> load = IMDbHelper.loadAllImMessageItem();
            // With no items the method returns before notifying the adapter, and the list shows
            // only the header.
            if (load == null || load.size() == 0) {
                return;
            }
            for (int i = 0; i < load.size(); i++) {
                ImMessageItem imMessageItem = load.get(i);
                // Items whose senderId is null, "0" or "-1" are dropped, and the rest keep their
                // load order. For example, senderIds [null, "5", "-1"] keep only the second item.
                if (imMessageItem.senderId == null || "0".equals(imMessageItem.senderId) || "-1".equals(imMessageItem.senderId)) {
                } else {
                    mMessageItems.add(imMessageItem);
                }
            }
            // Required because items were added directly to the list the adapter shares.
            mAdapter.notifyDataSetChanged();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        // Inflated with no parent, because the ListView takes ownership of it as a header.
        mHeaderView = LayoutInflater.from(this).inflate(R.layout.select_share_member_header_layout, null,
                false);
        // Added before setAdapter, which ListView on older Android versions requires.
        mListView.addHeaderView(mHeaderView);
        mAdapter = new SelectShareMemberAdapter(this, mMessageItems);
        mListView.setAdapter(mAdapter);
        TextView mTxtCreate = (TextView) mHeaderView.findViewById(R.id.txt_create);
        TextView mTxtSelectGroup = (TextView) mHeaderView.findViewById(R.id.txt_select_group);
        // Both header entries are handled in this activity's onClick, which switches on the view
        // id.
        mTxtCreate.setOnClickListener(this);
        mTxtSelectGroup.setOnClickListener(this);
    }

    @Override
    protected void initVariable() {

    }

    @Override
    protected void onActionBarLeftClick() {
        onBackPressed();
    }

    @Override
    protected void onOptionsMenu1Click() {
        // Search uses the same request code, so a to_id it returns is forwarded by
        // onActivityResult.
        startActivityForResult(new Intent(this, ShareMemberSearchActivity.class), REQUEST_SELECT_GROUP);
    }

    @Override
    protected void onOptionsMenu2Click() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Slides out vertically, matching the vertical enter used when ShareUtils.share opens this
        // screen.
        ActivityTransitionUtils.slideVerticalExit(this);
    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.ic_back;
    }

    @Override
    protected int getOptionsMenu1() {
        return R.drawable.contact_seach_img;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        mTxtTitle.setText("选择联系人");
    }

    @Override
    protected int getContentView() {
        return R.layout.select_share_member_layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_create:
                Intent intent = new Intent(this, NewChattingActivity.class);
                // Seeds the new chat with the current user as its only member. member_id must be
                // numeric text, or parseInt throws NumberFormatException.
                Member_id_info me = new Member_id_info(Integer.parseInt(GlobalVar.UserInfo.member_id),
                        GlobalVar.UserInfo.department_id, GlobalVar.UserInfo.member_name, GlobalVar.UserInfo.avatar);
                ArrayList<Member_id_info> members = new ArrayList<>();
                members.add(me);
                intent.putParcelableArrayListExtra("members", members);
                intent.putExtra("is_share", true);
                // Any to_id from the new chat comes back through onActivityResult like the other
                // entries.
                startActivityForResult(intent, REQUEST_SELECT_GROUP);
                break;
            case R.id.txt_select_group:
                startActivityForResult(new Intent(this, SelectShareGroupActivity.class), REQUEST_SELECT_GROUP);
                // The group picker slides in horizontally, unlike the vertical slide this screen
                // uses.
                ActivityTransitionUtils.slideHorizontalEnter(this);
                break;
        }
    }
}
