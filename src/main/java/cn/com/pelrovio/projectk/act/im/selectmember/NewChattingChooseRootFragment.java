/*
 * Root screen for choosing the members of a new chat. It shows fixed entry rows followed by
 * members loaded from the local IM database, sorted by the first letter of their name's first
 * spell, with a side bar that jumps to a letter. Selection state lives in the hosting
 * NewChattingActivity's selected set. This fragment copies that state into each member's
 * isSelected flag when it loads, when it is shown again and when a Member_id_info event arrives on
 * EventBus. Tapping an entry row opens a department, group or friend chooser through the activity,
 * and tapping a member toggles it in the activity unless the member is disabled.
 */
package cn.com.pelrovio.projectk.act.im.selectmember;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.contactHome.PinyinComparatorMember;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.GB2Alpha;
import com.example.androidwidgetlibrary.sortlistview.SideBar;
import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NewChattingChooseRootFragment extends Fragment {

    @Bind(R.id.listview)
    ListView mListview;

    @Bind(R.id.dialog)
    TextView mDialog;

    @Bind(R.id.sidebar)
    SideBar mSidebar;

    private NewChattingActivity mChattingActivity;

    private NewChattingAdapter mAdapter;

    /**
     * Backing list that mAdapter is built over in initVariable, so changes here appear after
     * notifyDataSetChanged.
     */
    private List<Member_id_info> mRecentMemberList = new ArrayList<>();
    private CharacterParser mCharacterParser;
    /**
     * Primary sort order, set up in initVariable; pinyinComparatorMember is used only when sorting
     * with this one throws.
     */
    private Comparator mPinyinComparator;
    private PinyinComparatorMember pinyinComparatorMember;

    /**
     * Fills the list from IMDbHelper.loadMembers, then derives the spell fields, sorts, and marks
     * members already in the activity's selected set. It needs initVariable to have run first,
     * because it uses mAdapter and mChattingActivity. A null or empty result, or a DbException,
     * leaves the list empty.
     */
    private void initData() {
        mListview.setAdapter(mAdapter);

        try {
            List<Member_id_info> back_member_list = IMDbHelper.loadMembers();
            if (back_member_list != null && back_member_list.size() != 0) {
                mRecentMemberList.addAll(back_member_list);
                // Sort letters must be set before sorting because the comparator reads them.
                setSpellInfo();
                sortMembers();

                // This pass only sets flags to true; refreshData also clears them.
                for (int i = 0; i < mRecentMemberList.size(); i++) {
                    Member_id_info member = mRecentMemberList.get(i);
                    if (mChattingActivity.getSelectedMemberSets().contains(member)) {
                        member.setIsSelected(true);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the first sort throws, the list is sorted again with pinyinComparatorMember, and any
     * exception from that second attempt is dropped.
     */
    private void sortMembers() {
        try {
            Collections.sort(mRecentMemberList, mPinyinComparator);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Collections.sort(mRecentMemberList, pinyinComparatorMember);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Fills the first spell, full spell and sort letter of each member. The sort letter is the
     * first character of the upper-cased first spell when it is A–Z; otherwise it is "#". For
     * example, a first spell of "ZS" gives "Z", and one starting with "1" gives "#". An empty
     * first spell also gives "#".
     */
    private void setSpellInfo() {
        if (mRecentMemberList != null) {
            for (int index = 0; index < mRecentMemberList.size(); index++) {
                Member_id_info member = mRecentMemberList.get(index);
                String firstSpell = GB2Alpha.getInstance().String2Alpha(member.getMember_name()).toUpperCase();
                String fullSpell = mCharacterParser.getSelling(member.getMember_name()).toUpperCase();

                String sortString = firstSpell.isEmpty() ? "#" : firstSpell.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    member.setSortLetters(sortString.toUpperCase());
                } else {
                    member.setSortLetters("#");
                }

                // fullSpell is stored on the member but plays no part in the sort letter.
                member.setFirstSpell(firstSpell);
                member.setFullSpell(fullSpell);
            }
        }
    }

    private void initVariable() {
        mCharacterParser = CharacterParser.getInstance();
        // Members whose sort letter is "#" go after all others and tie with each other; the rest
        // compare by letter, ignoring case. For example, "B" against "#" returns -1, so B comes
        // first, and "A" against "B" is negative.
        mPinyinComparator = new Comparator<Member_id_info>() {

            @Override
            public int compare(Member_id_info o1, Member_id_info o2) {
                if ("#".equals(o1.getSortLetters()) && "#".equals(o2.getSortLetters())) {
                    return 0;
                } else if ("#".equals(o1.getSortLetters())) {
                    return 1;
                } else if ("#".equals(o2.getSortLetters())) {
                    return -1;
                } else {
                    return o1.getSortLetters().compareToIgnoreCase(o2.getSortLetters());
                }
            }
        };
        pinyinComparatorMember = new PinyinComparatorMember();

        // The host must be a NewChattingActivity, or this cast throws ClassCastException.
        mChattingActivity = (NewChattingActivity) getActivity();
        mAdapter = new NewChattingAdapter(getActivity(), mRecentMemberList);
    }

    private void initListener() {
        // Maps a touched letter to a position through the adapter's section lookup; -1 means no
        // member has that letter, so the list does not move.
        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // The offset matches the count of fixed entry rows the click handler treats
                    // specially: 2 when HttpAddress.isXinFlag is true and 3 otherwise. For
                    // example, a section position of 5 scrolls to row 7 or 8.
                    mListview.setSelection(position + (HttpAddress.isXinFlag ? 2 : 3));
                }
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With HttpAddress.isXinFlag set, rows 0 and 1 open the department and group
                // choosers and every later row is a member; without it, row 2 also opens the
                // friend chooser.
                if (HttpAddress.isXinFlag) {
                    switch (position) {
                        case 0:
                            mChattingActivity.showFragment(NewChattingChooseRootFragment.this, ChooseDepartmentAndMemberFragment.newInstance(0), "department0");
                            break;
                        case 1:
                            mChattingActivity.showFragment(NewChattingChooseRootFragment.this, ChooseGroupFragment.newInstance(), "group");
                            break;

                        default:
                            // Member rows do nothing while the list is empty; the position goes to
                            // mAdapter.getItem unchanged.
                            if (mRecentMemberList != null && mRecentMemberList.size() != 0) {
                                Member_id_info member = mAdapter.getItem(position);
                                // Members the activity lists as disabled cannot be toggled.
                                if (mChattingActivity.getDisableMembers().contains(member))
                                    return;
                                // The flag and the activity's set are changed together, so a later
                                // refreshData keeps the same state.
                                member.setIsSelected(!member.isSelected());
                                if (member.isSelected()) {
                                    mChattingActivity.addMember(member);
                                } else {
                                    mChattingActivity.removeMember(member);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                            break;

                    }

                } else {
                    switch (position) {
                        case 0:
                            mChattingActivity.showFragment(NewChattingChooseRootFragment.this, ChooseDepartmentAndMemberFragment.newInstance(0), "department0");
                            break;
                        case 1:
                            mChattingActivity.showFragment(NewChattingChooseRootFragment.this, ChooseGroupFragment.newInstance(), "group");
                            break;
                        case 2:
                            mChattingActivity.showFragment(NewChattingChooseRootFragment.this, ChooseFriendFragment.newInstance(), "friend");
                            break;

                        default:
                            // Same member toggle as in the branch above.
                            if (mRecentMemberList != null && mRecentMemberList.size() != 0) {
                                Member_id_info member = mAdapter.getItem(position);
                                if (mChattingActivity.getDisableMembers().contains(member))
                                    return;
                                member.setIsSelected(!member.isSelected());
                                if (member.isSelected()) {
                                    mChattingActivity.addMember(member);
                                } else {
                                    mChattingActivity.removeMember(member);
                                }
                                mAdapter.notifyDataSetChanged();
                            }
                            break;
                    }

                }
            }
        });
    }

    /**
     * The arguments are an empty Bundle; the fragment reads none.
     */
    public static NewChattingChooseRootFragment newInstance() {

        Bundle args = new Bundle();

        NewChattingChooseRootFragment fragment = new NewChattingChooseRootFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_chatting_choose_root_layout, container, false);
        // Binding comes first so the views exist before the adapter is attached and listeners are
        // set, and initVariable must precede initData, which uses the adapter and activity it
        // creates.
        ButterKnife.bind(this, view);
        initVariable();
        initView();
        initData();
        initListener();
        return view;

    }

    private void initView() {
        // The side bar shows the touched letter in mDialog.
        mSidebar.setTextView(mDialog);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // onHiddenChanged runs when the fragment manager hides or shows this fragment; on show,
        // the flags are resynced from the activity, whose selection may have changed meanwhile.
        if (!hidden) {
            refreshData();
        }
    }

    /**
     * EventBus calls this on the main thread for any posted Member_id_info, such as the one
     * SearchMemberFragment posts after a toggle. The member itself is ignored and the whole list
     * is resynced.
     */
    public void onEventMainThread(Member_id_info changeMember) {
        refreshData();
    }

    /**
     * Sets each flag to whether the activity's selected set contains the member, so members
     * removed elsewhere become unselected here as well.
     */
    private void refreshData() {
        for (int i = 0; i < mRecentMemberList.size(); i++) {
            Member_id_info member = mRecentMemberList.get(i);
            if (mChattingActivity.getSelectedMemberSets().contains(member)) {
                member.setIsSelected(true);
            } else {
                member.setIsSelected(false);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Paired with the register call in onAttach.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registration is what lets onEventMainThread receive Member_id_info posts.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases only the bound views; the member list and adapter fields are kept.
        ButterKnife.unbind(this);
    }
}
