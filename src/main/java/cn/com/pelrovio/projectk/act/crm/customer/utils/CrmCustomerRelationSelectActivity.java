/*
 * Contact picker screen: it keeps sets of selected members, departments and groups, and exposes
 * package-level add/remove methods and getters for them. Each member added shows as a circular
 * avatar in a scrolling row, tagged with its member so a tap or removal can find it again. Members
 * passed in through the "members" extra are disabled and cannot be added or removed. The search
 * box opens a SearchMemberFragment over the root fragment in replace_holder and forwards typed
 * text to it. Confirm returns the selected members as the "members" result extra.
 */
package cn.com.pelrovio.projectk.act.crm.customer.utils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.im.selectmember.SearchMemberFragment;
import cn.com.pelrovio.projectk.act.im.view.MaxWidthHorizontalScrollView;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ActivityTransitionUtils;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择联系人界面
 */
public class CrmCustomerRelationSelectActivity  extends FragmentActivity {

    @Bind(R.id.edit_search)
    EditText mEditSearch;
    @Bind(R.id.txt_confirm)
    TextView mTxtConfirm;
    @Bind(R.id.selected_member_wrapper)
    LinearLayout mSelectedMemberWrapper;
    @Bind(R.id.scrollview)
    MaxWidthHorizontalScrollView mScrollview;
    @Bind(R.id.txt_primary)
    TextView txt_primary;

    /**
     * Members that cannot be selected; filled once from the intent in initVariable.
     */
    private List<Member_id_info> mDisableMembers = new ArrayList<Member_id_info>();
    /**
     * Duplicates are decided by Member_id_info equals/hashCode; addMember relies on this to tell
     * whether a member was new.
     */
    private Set<Member_id_info> mSelectedMemberSets = new HashSet<>();
    private Set<Department> mSelectedDepartment = new HashSet<>();
    private Set<Group> mSelectedGroups = new HashSet<>();
    private boolean mIsCreate;
    private int mGroupId;
    private String mGroupImId;

    private LayoutInflater mInflater;

    protected DbUtils mDbUtils;
    private HttpUtils mHttpUtils;

    private boolean mIsShare;

    /**
     * 提交所选成员
     */
    private void submit() throws DbException {
        // With an empty selection the screen stays open and only a toast is shown.
        if (mSelectedMemberSets == null || mSelectedMemberSets.size() == 0) {
            Toast.makeText(this, "请至少选择一个联系人", Toast.LENGTH_SHORT).show();
            return;
        }

        StringBuffer memberIds = new StringBuffer();
        StringBuffer memberNames = new StringBuffer();
        StringBuffer departmentIds = new StringBuffer();

        ArrayList<Member_id_info> members = new ArrayList<>();

        // The set is copied to an ArrayList so it can go into the intent; its order follows
        // HashSet iteration, not selection order.
        members.addAll(mSelectedMemberSets);

        Intent intent = new Intent();
        intent.putExtra("members", members);
        setResult(RESULT_OK, intent);

        // The transition is applied before finish so it plays when the screen closes.
        ActivityTransitionUtils.slideHorizontalEnter(this);
        finish();
    }

    /**
     * Focus and keyboard are cleared only on request, but the text is always emptied, which via
     * the TextWatcher sends an empty query to any open search fragment.
     */
    public void clearEditFocus(boolean isClearFocus) {

        if (isClearFocus) {
            mEditSearch.clearFocus();
            InputMethodUtils.closeInputMethod(this);
        }
        mEditSearch.setText("");
    }

    /**
     * 设置联合人搜索监听
     */

    private void setSearchListener() {
        // Each time the box gains focus a new search fragment is added on the back stack under tag
        // "search", so the back button pops it first.
        mEditSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getSupportFragmentManager().beginTransaction().add(R.id.replace_holder, SearchMemberFragment.newInstance(), "search")
                            .addToBackStack(null).commit();
                }
            }
        });

        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Typed text is forwarded only while a fragment tagged "search" exists.
                if (getSupportFragmentManager().findFragmentByTag("search") != null) {
                    SearchMemberFragment fragment = (SearchMemberFragment) getSupportFragmentManager().findFragmentByTag("search");
                    fragment.searchMember(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 设置确定按钮的样式
     */
    private void setConfirmTextView() {
        // With 3 members selected the button reads "确定(3)" on the highlighted background in white;
        // with none it is plain grey "确定".
        if (mSelectedMemberSets != null && mSelectedMemberSets.size() > 0) {
            mTxtConfirm.setText("确定(" + mSelectedMemberSets.size() + ")");
            mTxtConfirm.setBackgroundResource(R.drawable.actionbar_confirm_selected_txt_bg);
            mTxtConfirm.setTextColor(0xFFFFFFFF);
        } else {
            mTxtConfirm.setText("确定");
            mTxtConfirm.setBackgroundResource(R.drawable.actionbar_confirm_txt_bg);
            mTxtConfirm.setTextColor(0xFF787777);
        }
    }

    /**
     * 关于群组的相关操作
     */


    void addGroup(Group group) {
        mSelectedGroups.add(group);
    }

    void removeGroup(Group group) {
        mSelectedGroups.remove(group);
    }

    /**
     * Removes the first department with a matching id; the break matters because removing from a
     * HashSet while iterating it would fail on the next step.
     */
    void removeDepartment(int departmentId) {
        for (Department department : mSelectedDepartment) {
            if (department.getDepartment_id() == departmentId) {
                mSelectedDepartment.remove(department);
                break;
            }
        }
    }

    void removeDepartment(Department department) {
        mSelectedDepartment.remove(department);
    }

    void addDepartment(Department department) {
        mSelectedDepartment.add(department);
    }

    /**
     * 移除单个成员
     *
     * @param member 成员信息
     */
    void removeMember(Member_id_info member) {
        // Disabled members are left selected and their avatars kept.
        if (!mDisableMembers.contains(member)) {
            mSelectedMemberSets.remove(member);
            removeCircleAvatar(member);
            setConfirmTextView();
        }
    }

    /**
     * 移除多个成员
     *
     * @param members 成员信息
     */
    void removeMembers(List<Member_id_info> members) {
        // Disabled members are dropped from the caller's list in place before the rest are
        // removed; List.remove drops only the first equal entry.
        for (int i = 0; i < mDisableMembers.size(); i++) {
            Member_id_info disableMember = mDisableMembers.get(i);
            if (members.contains(disableMember)) {
                members.remove(disableMember);
            }
        }

        mSelectedMemberSets.removeAll(members);
        removeCircleAvatar(members);
        setConfirmTextView();
    }

    /**
     * 添加选中的成员
     *
     * @param member 成员信息
     */
    void addMember(Member_id_info member) {

        // Comparing sizes before and after add shows whether the member was new, so a duplicate
        // gets no second avatar; the button text is refreshed either way.
        if (!mDisableMembers.contains(member)) {
            int changeBefore = mSelectedMemberSets.size();
            mSelectedMemberSets.add(member);
            int changeAfter = mSelectedMemberSets.size();
            if (changeBefore != changeAfter) {
                addCircleAvatar(member);
            }

            setConfirmTextView();
        }
    }

    /**
     * 添加多个成员
     *
     * @param members 成员信息
     */
    void addMembers(List<Member_id_info> members) {
        for (int i = 0; i < members.size(); i++) {
            Member_id_info member = members.get(i);
            addMember(member);
        }
    }

    /**
     * 根据成员列表来清楚圆形头像
     *
     * @param members
     */
    void removeCircleAvatar(List<Member_id_info> members) {
        if (members != null) {
            for (int i = 0; i < members.size(); i++) {
                removeCircleAvatar(members.get(i));
            }
        }
    }

    /**
     * 删除和member关联的头像view
     *
     * @param member
     */

    void removeCircleAvatar(Member_id_info member) {
        int count = mSelectedMemberWrapper.getChildCount();
        // Each child's tag is cast to Member_id_info and compared with equals; only the first
        // match is removed.
        for (int i = 0; i < mSelectedMemberWrapper.getChildCount(); i++) {
            View childView = mSelectedMemberWrapper.getChildAt(i);
            Member_id_info tag = (Member_id_info) childView.getTag();
            if (tag.equals(member)) {
                mSelectedMemberWrapper.removeView(childView);
                setSearchBar();
                break;
            }
        }
    }

    /**
     * 添加选中成员的圆形头像
     *
     * @param member 被选中成员
     */
    private void addCircleAvatar(Member_id_info member) {

        // Inflated without attaching so the wrapper's layout params apply, then added explicitly.
        ImageView imgAvatar = (ImageView) mInflater.inflate(R.layout.circle_avatar, mSelectedMemberWrapper, false);
        //将member保存到view中，以便后续删除使用
        imgAvatar.setTag(member);
        mSelectedMemberWrapper.addView(imgAvatar);

        // The 200 ms delay lets the new avatar be laid out before scrolling to the right end,
        // keeping the newest avatar in view.
        mScrollview.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollview.fullScroll(View.FOCUS_RIGHT);
            }
        }, 200);

        // Tapping an avatar deselects its member: it leaves the set and the row, its selected flag
        // is cleared and the member is posted on the EventBus.
        imgAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Member_id_info member = (Member_id_info) v.getTag();

                mSelectedMemberSets.remove(member);

                mSelectedMemberWrapper.removeView(v);
                member.setIsSelected(false);
                setConfirmTextView();

                setSearchBar();
                //通知其他界面该成员已取消选中
                EventBus.getDefault().post(member);
            }
        });

        String avatarUrl = member.getAvatar();

        // Relative avatar paths get the GL_ADDRESS prefix; full http(s) URLs and null are passed
        // on unchanged.
        if (avatarUrl != null && !avatarUrl.startsWith("http")) {
            avatarUrl = HttpAddress.GL_ADDRESS + avatarUrl;
        }

        BaseApplication.getImageLoader().displayImage(avatarUrl, imgAvatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));

        setSearchBar();
    }

    /**
     * The search icon and rounded background show only while no avatar is in the row.
     */
    private void setSearchBar() {
        if (mSelectedMemberWrapper.getChildCount() != 0) {
            mEditSearch.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            mEditSearch.setBackgroundResource(0);
        } else {
            Drawable searchDrawable = getResources().getDrawable(R.drawable.contact_in_seach_img);
            mEditSearch.setCompoundDrawablesWithIntrinsicBounds(searchDrawable, null, null, null);
            mEditSearch.setBackgroundResource(R.drawable.edit_corner_background);
        }
    }

    @OnClick({R.id.img_back, R.id.txt_confirm})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_back:
                // Back first pops a fragment pushed on the back stack, such as the search
                // fragment; the root fragment is not on the stack, so with it alone the screen
                // closes.
                int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
                if (backStackCount != 0) {
                    getSupportFragmentManager().popBackStack();
                } else {
                    finish();
                }

                break;
            case R.id.txt_confirm:
                try {
                    submit();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Hides the current fragment and adds the new one on the back stack, so back pops it and shows
     * the hidden one again.
     */
    public void showFragment(Fragment hideFragment, Fragment showFragment, String tag) {
        getSupportFragmentManager().beginTransaction().hide(hideFragment).add(R.id.replace_holder, showFragment, tag)
                .addToBackStack(null).commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_chatting_layout);
        ButterKnife.bind(this);
        // On recreation from saved state the app is restarted instead of rebuilding the selection;
        // the root fragment is added only on a fresh start.
        if (savedInstanceState != null) {
            BaseApplication.getInstance().restartApplication();
        } else {
            initVariable();
            setSearchListener();
            getSupportFragmentManager().beginTransaction().add(R.id.replace_holder, CrmCustomerRelationSelectFooterFragment.newInstance(), "root").commit();
        }
    }

    private void initVariable() {
        txt_primary.setText("选择人员");
        mHttpUtils = new HttpUtils();
        mDbUtils = BaseApplication.getInstance().getMemberDbUtils();
        mInflater = LayoutInflater.from(this);

         mIsCreate = getIntent().getBooleanExtra("is_create", true);
         mGroupId = getIntent().getIntExtra("group_id", 0);
         mGroupImId = getIntent().getStringExtra("im_group_id");
         mIsShare = getIntent().getBooleanExtra("is_share", false);

        //不允许选择的列表
        List<Member_id_info> disableMembers = getIntent().getParcelableArrayListExtra("members");
        // The "members" extra that returns the result is also read here as the list of disabled
        // members; null or empty leaves nothing disabled.
        if(disableMembers != null && disableMembers.size() != 0) {
            mDisableMembers.addAll(disableMembers);
        }
    }

    /**
     * The getters return the live collections, so changes made through them alter the selection
     * directly without updating avatars or the button.
     */
    public Set<Member_id_info> getSelectedMemberSets() {
        return mSelectedMemberSets;
    }

    public Set<Department> getSelectedDepartment() {
        return mSelectedDepartment;
    }

    public Set<Group> getSelectedGroups() {
        return mSelectedGroups;
    }

    public List<Member_id_info> getDisableMembers() {
        return mDisableMembers;
    }
}
