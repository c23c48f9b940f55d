/*
 * Hosts a tabbed pager of selection pages and keeps the running selection of members, departments,
 * groups, positions and others. Pages report changes through EventBus, and each event is routed by
 * its runtime type to an add or a remove on the matching set. Every change rebuilds the summary
 * line and shows or hides the confirm bar. initVariable reads the options from the starting intent
 * and registers for events, so it must run before initData builds the pages from those options;
 * onDestroy undoes the registration. Confirming, or receiving a new intent, returns the selection
 * as the result and records recent picks in the database.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.im.base.FrameActivity;
import cn.com.pelrovio.projectk.act.memberselect.PagerTab;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.domain.Other;
import cn.com.pelrovio.projectk.domain.Position;
import cn.com.pelrovio.projectk.domain.RecentSelect;
import cn.com.pelrovio.projectk.util.DisplayUtil;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * 选择成员Activity
 * 		该Activity作为宿主Activity，其他作为fragment
 */
public class MemberSelectActivity extends FrameActivity {
    private static final String TAG = "zj";
    private static final boolean DEBUG = true;
    /**
     * Result code passed to setResult for both the normal result and the clean choice.
     */
    public static final int SELECT_RESULT = 9;
    @Bind(R.id.pagertab_wrapper)
    View mPagerTabWrapper;
    @Bind(R.id.confirm_divider)
    View mConfirmDivider;
    @Bind(R.id.confirm_wrapper)
    View mConfirmWrapper;
    @Bind(R.id.pagertab)
    PagerTab mPagerTab;
    @Bind(R.id.viewpager)
    ViewPager mViewpager;
    @Bind(R.id.txt_select_content)
    TextView mTxtSelectContent;
    @Bind(R.id.title_notice_layout)
    LinearLayout title_notice_layout;
    /**
     * Read from the "title" extra. When it is null, setActionBarTitle falls back to a default
     * text.
     */
    private String mTitle;
    // 是否隐藏其它
    private boolean mOther;
    // 是否多选
    private boolean mIsMultiChoice;
    // 是否是成员选择单选--(无选其他选项 无群组)
    private boolean mIsMemberSingle;
    // 是否多选结果返回
    private boolean mIsMultiResult;
    // 是否需要最近选择
    private boolean mNeedRecent;
    /**
     * When true, initData shows title_notice_layout, and a click there returns the "clean" marker
     * instead of a list.
     */
    private boolean is_clean_slelct;//是否有不选的选项
    private boolean mNeedPosition;
    /**
     * Read from the "no_me" extra and exposed only through notSelectMyself.
     */
    private boolean mNoMyself;//不选择自己
    /**
     * Passed together with mTitles to SelectPagerAdapter. The size of mTitles also sets the
     * offscreen page limit.
     */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private List<String> mTitles = new ArrayList<String>();
    //选中的人员 部门 群组 岗位
    protected Set<Member_id_info> mMembers = new HashSet<>();
    protected Set<Department> mDepartments = new HashSet<>();
    protected Set<Group> mGroups = new HashSet<>();
    protected Set<Position> mPostions = new HashSet<>();//岗位
    protected Set<Other> mOthers = new HashSet<>();//其他

    /**
     * Each add and remove method ignores null, changes one set and then refreshes the summary, so
     * the summary never lags behind the sets.
     */
    void removePosition(Position position) {
        if (position != null) {
            mPostions.remove(position);
            setSelectContent();
        }
    }

    void addPosition(Position position) {
        if (position != null) {
            mPostions.add(position);
            setSelectContent();
        }
    }

    void removeOther(Other other) {
        if (other != null) {
            mOthers.remove(other);
            setSelectContent();
        }
    }

    void addOther(Other other) {
        if (other != null) {
            mOthers.add(other);
            setSelectContent();
        }
    }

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

    void addDepartment(Department department) {
        if (department != null) {
            mDepartments.add(department);
            setSelectContent();
        }
    }

    void removeDepartment(Department department) {
        if (department != null) {
            mDepartments.remove(department);
            setSelectContent();
        }
    }

    void addMember(Member_id_info member) {
        if (member != null) {
            mMembers.add(member);
            setSelectContent();
        }
    }

    void removeMember(Member_id_info member) {
        if (member != null) {
            mMembers.remove(member);
            setSelectContent();
        }
    }

    /**
     * 统计是否改变选中的成员
     */
    private void handleEvent(Object object) {
        if (object instanceof Member_id_info) {
            Member_id_info member = (Member_id_info) object;
            if (member.isSelected()) {
                addMember(member);
            } else {
                removeMember(member);
            }
        } else if (object instanceof Department) {
            Department department = (Department) object;
            if (department.isSelected()) {
                addDepartment(department);
            } else {
                removeDepartment(department);
            }
        } else if (object instanceof Group) {
            Group group = (Group) object;
            if (group.isSelected()) {
                addGroup(group);
            } else {
                removeGroup(group);
            }
        } else if (object instanceof Position) {
            Position position = (Position) object;
            if (position.isSelected()) {
                addPosition(position);
            } else {
                removePosition(position);
            }
        } else if (object instanceof Other) {
            Other other = (Other) object;
            if (other.isSelected()) {
                addOther(other);
            } else {
                removeOther(other);
            }
        }
    }

    /**
     * 根据选中的成员来刷新底部显示的已选择字符串
     * 	成员 部门 群组 岗位 其他 不包括最近
     */
    void setSelectContent() {
        StringBuilder content = new StringBuilder("已选择：");
        if (mMembers.size() != 0) {
            content.append(mMembers.size() + "个人");
        }
        if (mDepartments.size() != 0) {
            appendSeparator(content);
            content.append(mDepartments.size() + "个部门");
        }
        if (mGroups.size() != 0) {
            appendSeparator(content);
            content.append(mGroups.size() + "个群组");
        }
        if (mPostions.size() != 0) {
            appendSeparator(content);
            content.append(mPostions.size() + "个岗位");
        }
        if (mOthers.size() != 0) {
            appendSeparator(content);
            content.append(mOthers.size() + "个其他");
        }
        if (mMembers.size() == 0 && mDepartments.size() == 0 && mGroups.size() == 0
                && mPostions.size() == 0 && mOthers.size() == 0) {

            mConfirmWrapper.setVisibility(View.GONE);
            mConfirmDivider.setVisibility(View.GONE);
        } else {
            mConfirmWrapper.setVisibility(View.VISIBLE);
            mConfirmDivider.setVisibility(View.VISIBLE);
        }

        mTxtSelectContent.setText(content.toString());
    }

    /**
     * The prefix "已选择：" is 4 characters long, so a length above 4 means a count is already there.
     * This puts a comma between parts but never right after the prefix.
     */
    private void appendSeparator(StringBuilder content) {
        if (content.length() > 4) {
            content.append("，");
        }
    }

    /**
     * A DbException from building the result or saving recent data shows a short toast and leaves
     * the activity open.
     */
    @OnClick({R.id.txt_confirm, R.id.title_notice_layout, R.id.txt_select_content})
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.txt_confirm:
                    // The result is built before anything is saved. If updateRecentData then
                    // throws, the result is already set but finish is skipped.
                    setResult(SELECT_RESULT, buildResultIntent());
                    updateRecentData();
                    finish();
                    break;
                case R.id.title_notice_layout:
                    Intent it = new Intent();
                    // The string "clean" under "members" marks the no-selection choice, in place
                    // of a member list.
                    it.putExtra("members", ("clean"));
                    setResult(SELECT_RESULT, it);
                    finish();
                    break;
                case R.id.txt_select_content:
                    // Opens the selected-items view with the full breakdown in every mode, plus
                    // the multi_result flag.
                    Intent selectedIntent = buildMultiResultIntent();
                    selectedIntent.putExtra("multi_result", mIsMultiResult);
                    selectedIntent.setClass(this, SelectedActivity.class);
                    startActivity(selectedIntent);
                    break;
            }
        } catch (DbException e) {
            e.printStackTrace();
            Toast.makeText(this, "数据错误", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records each chosen member, department and group with type code 0, 1 or 2 and the current
     * time. Positions and others are not recorded. If a save throws partway through, the records
     * already written stay.
     */
    private void updateRecentData() throws DbException {
        if (mMembers != null) {
            for (Member_id_info member : mMembers) {
                RecentSelect recentSelect = new RecentSelect(member.getMember_id(), 0, System
                        .currentTimeMillis());
                saveRecentData(recentSelect);
            }
        }
        if (mDepartments != null) {
            for (Department department : mDepartments) {
                RecentSelect recentSelect = new RecentSelect(department.getDepartment_id(), 1, System
                        .currentTimeMillis());
                saveRecentData(recentSelect);
            }
        }
        if (mGroups != null) {
            for (Group group : mGroups) {
                RecentSelect recentSelect = new RecentSelect(group.getGroup_id(), 2,
                        System.currentTimeMillis());
                saveRecentData(recentSelect);
            }
        }
    }

    private void saveRecentData(Object obj) throws DbException {
        IMDbHelper.getDbUtils().saveOrUpdate(obj);
    }

    /**
     * 根据是否多选结果返回来创建返回的结果
     *
     * @throws DbException
     */
    private Intent buildResultIntent() throws DbException {
        // The multi_result extra, which defaults to true, picks between the per-type lists and a
        // flat member list.
        return (mIsMultiResult) ? buildMultiResultIntent() : buildSingleResultIntent();
    }

    /**
     * 创建单选返回的结果
     *
     * @throws DbException
     */
    private Intent buildSingleResultIntent() throws DbException {
        Intent intent = new Intent();
        Set<Member_id_info> allMemberSets = new HashSet<>();
        if (mDepartments != null) {
            for (Department department : mDepartments) {
                List<Member_id_info> members = IMDbHelper.loadAllMembersByDepartment(department
                        .getDepartment_id());
                if (members != null) {
                    allMemberSets.addAll(members);
                }
            }
        }
        if (mGroups != null) {
            for (Group group : mGroups) {
                List<Member_id_info> members = IMDbHelper.loadMemberByGroupId(group
                        .getGroup_id());
                if (members != null) {
                    allMemberSets.addAll(members);
                }
            }
        }
        if (mMembers != null) {
            allMemberSets.addAll(mMembers);
        }
        ArrayList<Member_id_info> returnMembers = new ArrayList<>();
        returnMembers.addAll(allMemberSets);
        intent.putParcelableArrayListExtra("members", returnMembers);
        return intent;
    }

    /**
     * 创建多选返回的结果
     */
    private Intent buildMultiResultIntent() {
        Intent intent = new Intent();
        ArrayList<Member_id_info> members = new ArrayList<>();
        ArrayList<Department> departments = new ArrayList<>();
        ArrayList<Group> groups = new ArrayList<>();
        ArrayList<Position> positions = new ArrayList<>();
        ArrayList<Other> others = new ArrayList<>();
        if (mMembers != null) {
            members.addAll(mMembers);
        }
        if (mDepartments != null) {
            departments.addAll(mDepartments);
        }
        if (mGroups != null) {
            groups.addAll(mGroups);
        }
        if (positions != null) {
            positions.addAll(mPostions);
        }
        if (others != null) {
            others.addAll(mOthers);
        }
        intent.putParcelableArrayListExtra("members", members);
        intent.putParcelableArrayListExtra("departments", departments);
        intent.putParcelableArrayListExtra("groups", groups);
        intent.putParcelableArrayListExtra("positions", positions);
        intent.putParcelableArrayListExtra("others", others);
        return intent;
    }

    @Override
    protected void initListener() {
        // Only page selection matters here. The other two callbacks are left empty.
        mPagerTab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab index gets the highlight color and every other tab gets the
                // gray set in initView. Children that are not TextViews are skipped.
                int count = mPagerTab.getTabsContainer().getChildCount();

                for (int i = 0; i < count; i++) {
                    View child = mPagerTab.getTabsContainer().getChildAt(i);
                    if (child instanceof TextView) {
                        if (i == position) {
                            ((TextView) child).setTextColor(0xff7aa843);
                        } else {
                            ((TextView) child).setTextColor(0xff818181);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 设置默认的颜色
        mPagerTab.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                View child = mPagerTab.getTabsContainer().getChildAt(0);
                if (child != null && child instanceof TextView) {
                    ((TextView) child).setTextColor(0xff7aa843);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mPagerTab.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    mPagerTab.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
    }

    // EventBus 在主线程回调，接收各 fragment 发出的选中变化
    public void onEventMainThread(Object object) {
        // The parameter type is Object, so every posted event reaches here. Anything handleEvent
        // does not recognise is dropped.
        handleEvent(object);
    }

    @Override
    protected void initData() {
        // Either member-single mode or is_multi set to false gives a single member page and hides
        // the tab strip. Multi-choice with need_position gives member, position and department
        // pages, plus others unless hideOther is set, always under four titles. Otherwise an
        // optional recent page comes first, followed by member, department and group pages.
        if (is_clean_slelct) {
            title_notice_layout.setVisibility(View.VISIBLE);
        }
        if (mIsMemberSingle) { // 成员单选只需要一个选择成员页面
            mFragments.add(SelectMemberFragment.newInstance());
            mTitles = Arrays.asList("选人");
            mPagerTabWrapper.setVisibility(View.GONE);
        } else {
            if (!mIsMultiChoice) {
                mFragments.add(SelectMemberFragment.newInstance());
                mTitles = Arrays.asList("选人");
                mPagerTabWrapper.setVisibility(View.GONE);
            } else {
                if (mNeedPosition) {
                    mTitles = Arrays.asList("选人", "选岗位", "选部门", "其他");
                    mFragments.add(SelectMemberFragment.newInstance());
                    mFragments.add(SelectPositionFragment.newInstance(0));
                    mFragments.add(SelectDepartmentFragment.newInstance());
                    if (!mOther)
                        mFragments.add(SelectOtherFragment.newInstance(1));
                } else {
                    if (mNeedRecent) {
                        mFragments.add(SelectRecentFragment.newInstance());
                        mTitles = Arrays.asList("最近", "选人", "选部门", "选群组");
                    } else {
                        mTitles = Arrays.asList("选人", "选部门", "选群组");
                    }
                    mFragments.add(SelectMemberFragment.newInstance());
                    mFragments.add(SelectDepartmentFragment.newInstance());
                    mFragments.add(SelectGroupFragment.newInstance());
                }
            }
        }
        SelectPagerAdapter pagerAdapter = new SelectPagerAdapter(getSupportFragmentManager(), mFragments, mTitles);
        // Setting the limit to the title count keeps every page alive while the user swipes, so
        // the pages do not have to be rebuilt.
        mViewpager.setOffscreenPageLimit(mTitles.size());
        mViewpager.setAdapter(pagerAdapter);
        mPagerTab.setShouldExpand(true);
        mPagerTab.setViewPager(mViewpager);
    }

    @Override
    protected void initView() {
        // Base gray for all tabs, with 14sp converted to pixels for the tab strip.
        mPagerTab.setTextColor(0xff818181);
        mPagerTab.setTextSize(DisplayUtil.sp2px(this, 14));
    }

    @Override
    protected void initVariable() {
        mOther = getIntent().getBooleanExtra("hideOther", false);
        mIsMultiChoice = getIntent().getBooleanExtra("is_multi", true);
        mIsMemberSingle = getIntent().getBooleanExtra("is_member_single", false);
        mNeedRecent = getIntent().getBooleanExtra("need_recent", true);
        mIsMultiResult = getIntent().getBooleanExtra("multi_result", true);
        is_clean_slelct = getIntent().getBooleanExtra("is_clean_slelct", false);

        mNeedPosition = getIntent().getBooleanExtra("need_position", false);
        mNoMyself = getIntent().getBooleanExtra("no_me", false);

        mTitle = getIntent().getStringExtra("title");
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onActionBarLeftClick() {
        finish();
    }

    @Override
    protected void onOptionsMenu1Click() {
        Intent intent = new Intent(this, SearchActivity.class);
        ArrayList<Member_id_info> members = new ArrayList<>();
        ArrayList<Department> departments = new ArrayList<>();
        ArrayList<Group> groups = new ArrayList<>();
        ArrayList<Position> positions = new ArrayList<>();
        ArrayList<Other> others = new ArrayList<>();
        members.addAll(mMembers);
        departments.addAll(mDepartments);
        groups.addAll(mGroups);
        positions.addAll(mPostions);
        others.addAll(mOthers);
        intent.putParcelableArrayListExtra("members", members);
        intent.putParcelableArrayListExtra("departments", departments);
        intent.putParcelableArrayListExtra("groups", groups);
        intent.putParcelableArrayListExtra("positions", positions);
        intent.putParcelableArrayListExtra("others", others);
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
        // Member-single mode gets 0 here instead of the search icon.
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
        super.onDestroy();
        // Pairs with the register call in initVariable, so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * These getters return the live sets, not copies. Callers see later changes, and any change a
     * caller makes skips setSelectContent.
     */
    public Set<Member_id_info> getMembers() {
        return mMembers;
    }

    public Set<Department> getDepartments() {
        return mDepartments;
    }

    public Set<Group> getGroups() {
        return mGroups;
    }

    public Set<Position> getPositions() {
        return mPostions;
    }

    public Set<Other> getOthers() {
        return mOthers;
    }

    /**
     * 重新进入时直接返回当前选择结果并关闭页面
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // A DbException is only logged here, and the activity stays open. The extras of the new
        // intent are not read.
        super.onNewIntent(intent);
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

    public boolean notSelectMyself() {
        return mNoMyself;
    }

    void debug(String msg) {
        // Logs only while DEBUG is true, under TAG.
        if (DEBUG) Log.i(TAG, "MemberSelectActivity -->" + msg);
    }
}
