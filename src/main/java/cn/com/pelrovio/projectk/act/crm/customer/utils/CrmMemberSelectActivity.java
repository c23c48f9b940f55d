/*
 * Hosts a tabbed picker whose pages select members, departments and groups, and returns the choice
 * to the caller. Pages post toggled items through EventBus, and onEventMainThread passes each one
 * to handleEvent. handleEvent adds the item to one of three sets or removes it, going by the
 * item's isSelected flag, then refreshes the summary bar. Intent extras read in initVariable
 * decide which tabs initData builds, and whether the result carries three lists or one flattened
 * member list. Confirming, or receiving a new intent, sets the result, stores every pick as a
 * recent selection and finishes.
 */
package cn.com.pelrovio.projectk.act.crm.customer.utils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.memberselect.PagerTab;
import cn.com.pelrovio.projectk.act.memberselect2.SearchActivity;
import cn.com.pelrovio.projectk.act.memberselect2.SelectDepartmentFragment;
import cn.com.pelrovio.projectk.act.memberselect2.SelectGroupFragment;
import cn.com.pelrovio.projectk.act.memberselect2.SelectPagerAdapter;
import cn.com.pelrovio.projectk.act.memberselect2.SelectRecentFragment;
import cn.com.pelrovio.projectk.act.memberselect2.SelectedActivity;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.domain.RecentSelect;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CrmMemberSelectActivity extends FrameActivity {
    /**
     * TAG and DEBUG are used only by debug().
     */
    private static final String TAG = "zj";
    private static final boolean DEBUG = true;

    /**
     * 选择的结果码，在成功选择后会返回所选结果，并且自动存入最近选择里。
     * 注意，当不返回多类结果时，部门和群的选择会自动转化成人员的选择，因为存在
     * 多个群或者多个部门有相同人员的情况，所以处理后有可能没有该成员部门或者群信息。
     */
    public static final int SELECT_RESULT = 0X9;
    /**
     * Built in step with mTitles in initData, so each tab label lines up with the page at the same
     * position.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private List<String> mTitles = new ArrayList<String>(); // PagerTab标题数组
    private SelectPagerAdapter mPagerAdapter;
    /**
     * Defaults to true when the is_multi extra is absent; false reduces the picker to the member
     * page.
     */
    private boolean mIsMultiChoice; // 是否是多选
    private boolean mNeedRecent; // 是否需要加载最近选择
    /**
     * Read from the multi_result extra, default true. It picks buildMultiResultIntent over
     * buildSingleResultIntent on confirm and is also passed on to SelectedActivity.
     */
    private boolean mIsMultiResult; // 返回结果是否包含部门，群，人；为false时只返回最终人员集合
    /**
     * Null when the pool_id extra is absent; callers read it through whereFrom().
     */
    private String pool_id;// 判断跳转来源
    /**
     * Read from the clue_frome extra, default false; callers read it through whereFromclue().
     */
    private boolean clue_frome;

    /**
     * 是否是"选人"，如果是true，其它一切选择（选部门，群）都隐藏起来
     */
    private boolean mIsMemberSingle;

    /**
     * The ViewBinder fills these fields and its unbind nulls them, so they are valid only between
     * the two.
     */
    @Bind(R.id.pagertab)
    PagerTab mPagerTab;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.pagertab_wrapper)
    View mPagerTabWrapper;

    @Bind(R.id.txt_select_content)
    TextView mTxtSelectContent; // 显示选择内容
    @Bind(R.id.confirm_wrapper)
    View mConfirmWrapper;
    @Bind(R.id.confirm_divider)
    View mConfirmDivider;

    /**
     * Null unless the title extra is given, in which case setActionBarTitle falls back to a fixed
     * label.
     */
    private String mTitle; // ActionBar的标题
    /**
     * 选择的成员集合
     */
    protected Set<Member_id_info> mMembers = new HashSet<Member_id_info>();
    /**
     * 选择的部门集合
     */
    protected Set<Department> mDepartments = new HashSet<Department>();
    /**
     * 选择的群组集合
     */
    protected Set<Group> mGroups = new HashSet<Group>();

    /**
     * Each add or remove helper ignores null and re-renders the summary after changing its set.
     * Adding an item that is already present, or removing one that is absent, leaves the set as it
     * was but still refreshes the text.
     */
    void removeGroup(Group group) {
        if (group != null) {
            mGroups.remove(group);
            setSelectContent();
        }
    }

    void addGroup(Group group) {
        if (group != null) {
            mGroups.add(group);
            setSelectContent();
        }
    }

    void addDepartment(Department loadDepartment) {
        if (loadDepartment != null) {
            mDepartments.add(loadDepartment);
            setSelectContent();
        }
    }

    void removeDepartment(Department loadDepartment) {
        if (loadDepartment != null) {
            mDepartments.remove(loadDepartment);
            setSelectContent();
        }
    }

    void addMember(Member_id_info loadMember) {
        if (loadMember != null) {
            mMembers.add(loadMember);
            setSelectContent();
        }
    }

    void removeMember(Member_id_info loadMember) {
        if (loadMember != null) {
            mMembers.remove(loadMember);
            setSelectContent();
        }
    }

    /**
     * Routes an event by its runtime type. The item's own isSelected flag decides add or remove,
     * not what the set already holds, so a page must set that flag before posting. Objects of any
     * other type are ignored.
     */
    private void handleEvent(Object obj) {
        if (obj instanceof Member_id_info) {
            Member_id_info member = (Member_id_info) obj;
            if (member.isSelected()) {
                addMember(member);
            } else {
                removeMember(member);
            }
        } else if (obj instanceof Department) {
            Department dpt = (Department) obj;
            if (dpt.isSelected()) {
                addDepartment(dpt);
            } else {
                removeDepartment(dpt);
            }
        } else if (obj instanceof Group) {
            Group group = (Group) obj;
            if (group.isSelected()) {
                addGroup(group);
            } else {
                removeGroup(group);
            }
        }
    }

    /**
     * Rebuilds the summary from the three set sizes and skips empty categories. For example, 2
     * members, 0 departments and 1 group give "已选择：2个人，1个群组". The confirm row and its divider stay
     * hidden while all three sets are empty.
     */
    void setSelectContent() {
        StringBuilder buffer = new StringBuilder("已选择：");
        if (mMembers.size() != 0) {
            buffer.append(mMembers.size() + "个人");
        }
        if (mDepartments.size() != 0) {
            appendSeparator(buffer);
            buffer.append(mDepartments.size() + "个部门");
        }
        if (mGroups.size() != 0) {
            appendSeparator(buffer);
            buffer.append(mGroups.size() + "个群组");
        }
        if (mMembers.size() == 0 && mDepartments.size() == 0
                && mGroups.size() == 0) {
            mConfirmWrapper.setVisibility(View.GONE);
            mConfirmDivider.setVisibility(View.GONE);
        } else {
            mConfirmWrapper.setVisibility(View.VISIBLE);
            mConfirmDivider.setVisibility(View.VISIBLE);
        }
        mTxtSelectContent.setText(buffer.toString());
    }

    private void appendSeparator(StringBuilder buffer) {
        // The prefix is 4 characters long, so a longer buffer means an earlier count has already
        // been appended and needs a comma before the next one. The first count gets no comma.
        if (buffer.length() > 4) { // 以"已选择"做分割
            buffer.append("，");
        }
    }

    /**
     * Both bound views share this handler, and the switch tells them apart by view id.
     */
    @OnClick({R.id.txt_select_content, R.id.txt_confirm})
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.txt_confirm:
                    // The result is set before the recent-selection writes. If a write throws, the
                    // catch shows a toast and the activity stays open with the result already set.
                    setResult(SELECT_RESULT, buildResultIntent());
                    updateRecentData();
                    finish();
                    break;
                case R.id.txt_select_content:
                    // The summary screen always gets the three separate lists, whatever
                    // mIsMultiResult is, and the flag itself goes along under multi_result.
                    Intent intent = buildMultiResultIntent();
                    intent.putExtra("multi_result", mIsMultiResult);
                    intent.setClass(this, SelectedActivity.class);
                    startActivity(intent);
                    break;
            }
        } catch (DbException e) {
            e.printStackTrace();
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
        }
    }

    // 更新最近数据
    private void updateRecentData() throws DbException {
        // Each pick becomes a RecentSelect holding its id, a type code (0 for a member, 1 for a
        // department, 2 for a group) and the current time in milliseconds.
        if (mMembers != null) {
            for (Iterator<Member_id_info> iterator = mMembers.iterator(); iterator
                    .hasNext(); ) {
                Member_id_info member = iterator.next();
                RecentSelect select = new RecentSelect(member.getMember_id(),
                        0, System.currentTimeMillis());
                saveRecentData(select);
            }
        }
        if (mDepartments != null) {
            for (Iterator<Department> iterator = mDepartments.iterator(); iterator
                    .hasNext(); ) {
                Department department = iterator.next();
                RecentSelect select = new RecentSelect(
                        department.getDepartment_id(),
                        1,
                        System.currentTimeMillis());
                saveRecentData(select);
            }
        }
        if (mGroups != null) {
            for (Iterator<Group> iterator = mGroups.iterator(); iterator
                    .hasNext(); ) {
                Group group = iterator.next();
                RecentSelect select = new RecentSelect(group.getGroup_id(),
                        2, System.currentTimeMillis());
                saveRecentData(select);
            }
        }
    }

    // 更新最近选择：如果不存在则插入，存在则替换
    private void saveRecentData(Object object) throws DbException {
        // Fetches the shared DbUtils on every call; a failure reaches the caller's catch as a
        // DbException.
        DbUtils dbUtils = IMDbHelper.getDbUtils();
        dbUtils.saveOrUpdate(object);
    }

    private Intent buildResultIntent() throws DbException {
        return mIsMultiResult ? buildMultiResultIntent()
                : buildSingleResultIntent();
    }

    /**
     * Flattens the choice to members only. The members of each chosen department and group are
     * loaded from the local database and merged with the directly picked members in a HashSet, so
     * a person reached by several routes appears once, as far as Member_id_info equality allows.
     * For example, department {A,B}, group {B,C} and member A give {A,B,C}. Department and group
     * identity is lost in this form.
     */
    private Intent buildSingleResultIntent() throws DbException {
        Intent intent = new Intent();
        Set<Member_id_info> allMember = new HashSet<Member_id_info>();
        // 把所选部门的所有人员也算在内
        if (mDepartments != null) {
            for (Iterator<Department> iterator = mDepartments.iterator(); iterator
                    .hasNext(); ) {
                Department department = iterator.next();
                List<Member_id_info> members = IMDbHelper
                        .loadAllMembersByDepartment(department
                                .getDepartment_id());
                // A null list from IMDbHelper counts as no members and is skipped.
                if (members != null) {
                    allMember.addAll(members);
                }
            }
        }
        // 把所选群的所有人员也算在内
        if (mGroups != null) {
            for (Iterator<Group> iterator = mGroups.iterator(); iterator
                    .hasNext(); ) {
                Group group = iterator.next();
                List<Member_id_info> members = IMDbHelper
                        .loadMemberByGroupId(group.getGroup_id());
                if (members != null) {
                    allMember.addAll(members);
                }
            }
        }
        // 把所选人员（加入到部门和群组里）也算在内
        if (mMembers != null) {
            allMember.addAll(mMembers);
        }
        // Copied into an ArrayList because putParcelableArrayListExtra takes one; the order
        // follows HashSet iteration and is not fixed.
        ArrayList<Member_id_info> members = new ArrayList<Member_id_info>();
        members.addAll(allMember);
        intent.putParcelableArrayListExtra("members", members);
        return intent;
    }

    /**
     * Copies each set into its own list under members, departments and groups. An empty set still
     * yields an empty list, so this intent always carries all three keys.
     */
    private Intent buildMultiResultIntent() {
        Intent intent = new Intent();
        ArrayList<Member_id_info> members = new ArrayList<Member_id_info>();
        ArrayList<Department> departments = new ArrayList<Department>();
        ArrayList<Group> groups = new ArrayList<Group>();
        if (mMembers != null) {
            members.addAll(mMembers);
        }
        if (mDepartments != null) {
            departments.addAll(mDepartments);
        }
        if (mGroups != null) {
            groups.addAll(mGroups);
        }
        intent.putParcelableArrayListExtra("members", members);
        intent.putParcelableArrayListExtra("departments", departments);
        intent.putParcelableArrayListExtra("groups", groups);
        return intent;
    }

    @Override
    protected void initListener() {

        // When the page changes, recolors every TextView in the tab strip: the selected position
        // gets the highlight color and all other tabs get the default color set in initView.
        mPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // 当前滑动到某页，PagerTab的TextView改变状态
                int tabCount = mPagerTab.getTabsContainer().getChildCount();
                for (int i = 0; i < tabCount; i++) {
                    View childAt = mPagerTab.getTabsContainer().getChildAt(i);
                    if (childAt instanceof TextView) {
                        if (i == position) {
                            ((TextView) childAt).setTextColor(0xFF7AA843);
                        } else {
                            ((TextView) childAt).setTextColor(0xFF818181);
                        }
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // No page change has happened yet at start, so the first tab is highlighted once, after
        // the first layout pass when the tab views exist. The listener then removes itself so that
        // later layouts do not reset the colors.
        mPagerTab.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @SuppressLint("NewApi")
                    @Override
                    public void onGlobalLayout() {
                        View childAt = mPagerTab.getTabsContainer()
                                .getChildAt(0);
                        if (childAt != null && childAt instanceof TextView) {
                            ((TextView) childAt).setTextColor(0xFF7AA843);
                        }
                        // removeOnGlobalLayoutListener exists only from API 16; older versions use
                        // removeGlobalOnLayoutListener instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            mPagerTab.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            mPagerTab.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                    }
                });
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(Object obj) {
        handleEvent(obj);
    }

    @Override
    protected void initData() {
        // Relies on the flags set in initVariable. Single-member mode and single choice both give
        // one member page with the tab strip hidden. Only multi-choice adds department and group
        // pages, plus a leading recent page when need_recent is true. Titles and fragments are
        // added in matching order: 4 and 4, 3 and 3, or 1 and 1.
        if (mIsMemberSingle) {
            mFragments.add(CrmSelectMemberFragment.newInstance());
            mTitles = Arrays.asList("选人");
            mPagerTabWrapper.setVisibility(View.GONE);
        } else {
            if (!mIsMultiChoice) {
                mFragments.add(CrmSelectMemberFragment.newInstance());
                mTitles = Arrays.asList("选人");
                mPagerTabWrapper.setVisibility(View.GONE);
            } else {
                if (mNeedRecent) { // 是否有“最近”
                    mFragments.add(SelectRecentFragment.newInstance());
                    mTitles = Arrays.asList("最近", "选人", "选部门", "选群组");
                } else {
                    mTitles = Arrays.asList("选人", "选部门", "选群组");
                }
                mFragments.add(CrmSelectMemberFragment.newInstance());
                mFragments.add(SelectDepartmentFragment.newInstance());
                mFragments.add(SelectGroupFragment.newInstance());
            }
        }
        mPagerAdapter = new SelectPagerAdapter(getSupportFragmentManager(),
                mFragments, mTitles);
        // Keeps every page off screen (4 with the recent tab, for example), so the ViewPager does
        // not destroy page fragments and lose their state while the user swipes.
        mViewpager.setOffscreenPageLimit(mTitles.size());
        mViewpager.setAdapter(mPagerAdapter);
        mPagerTab.setShouldExpand(true);
        mPagerTab.setViewPager(mViewpager);
    }

    @Override
    protected void initView() {
        // This default color is the same value onPageSelected gives to unselected tabs.
        mPagerTab.setTextColor(0xFF818181); // 设置默认颜色
        mPagerTab.setTextSize(DisplayUtil.sp2px(this, 14));
    }

    @Override
    protected void initVariable() {
        // Every flag has a default, so an intent with no extras gives multi-choice with a recent
        // tab and a three-list result. The EventBus registration below is matched by the
        // unregister in onDestroy.
        mIsMultiChoice = getIntent().getBooleanExtra("is_multi", true);
        mIsMemberSingle = getIntent().getBooleanExtra("is_member_single", false);
        mNeedRecent = getIntent().getBooleanExtra("need_recent", true);
        mIsMultiResult = getIntent().getBooleanExtra("multi_result", true);
        mTitle = getIntent().getStringExtra("title");
        pool_id = getIntent().getStringExtra("pool_id");
        clue_frome = getIntent().getBooleanExtra("clue_frome", false);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onActionBarLeftClick() {
        finish();
    }

    @Override
    protected void onOptionsMenu1Click() {
        // Sends the search screen copies of the current picks as lists, not the live sets.
        Intent intent = new Intent(this, SearchActivity.class);
        ArrayList<Member_id_info> members = new ArrayList<Member_id_info>();
        ArrayList<Department> departments = new ArrayList<Department>();
        ArrayList<Group> groups = new ArrayList<Group>();
        members.addAll(mMembers);
        departments.addAll(mDepartments);
        groups.addAll(mGroups);
        intent.putParcelableArrayListExtra("members", members);
        intent.putParcelableArrayListExtra("departments", departments);
        intent.putParcelableArrayListExtra("groups", groups);
        startActivity(intent);
    }

    @Override
    protected void onOptionsMenu2Click() {
    }

    @Override
    protected int getActionBarLeft() {
        return R.drawable.pub_back;
    }

    @Override
    protected int getOptionsMenu1() {
        // Returns 0 instead of the search icon in single-member mode.
        return isMemberSingle() ? 0 : R.drawable.contact_seach_img;
    }

    @Override
    protected int getOptionsMenu2() {
        return 0;
    }

    @Override
    protected void setActionBarTitle(TextView mTxtTitle) {
        if (mTitle != null) {
            mTxtTitle.setText(mTitle);
        } else {
            mTxtTitle.setText("@范围");
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.member_select_layout;
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from holding the destroyed activity and delivering events
        // to it.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取选中的成员集合
     *
     * @return 选择的成员集合
     */
    public Set<Member_id_info> getMembers() {
        // Returns the live set, not a copy, so a caller that changes it bypasses setSelectContent
        // and the summary text is not refreshed.
        return mMembers;
    }

    /**
     * 获取选中的部门集合
     *
     * @return 选择的部门集合
     */
    public Set<Department> getDepartments() {
        return mDepartments;
    }

    /**
     * 获取选中的群组集合
     *
     * @return 选择的群组集合
     */
    public Set<Group> getGroups() {
        return mGroups;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent arriving at this instance is handled like confirm: same result, same recent
        // writes, then finish. Unlike onClick, a DbException here is only printed, with no toast.
        try {
            setResult(SELECT_RESULT, buildResultIntent());
            updateRecentData();
            finish();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public boolean isMemberSingle() {
        return mIsMemberSingle;
    }

    public String whereFrom() {
        return pool_id;
    }

    public boolean whereFromclue() {
        return clue_frome;
    }

    void debug(String msg) {
        // DEBUG is a constant true, so every call logs at info level under TAG.
        if (DEBUG) {
            Log.i(TAG, "MemberSelectActivity -->" + msg);
        }
    }

}
