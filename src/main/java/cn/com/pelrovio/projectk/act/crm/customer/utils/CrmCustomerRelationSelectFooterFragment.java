/*
 * Shows every member loaded from the local IM database in a letter-grouped list where the user
 * picks members for the hosting CrmCustomerRelationSelectActivity. onCreateView binds the views,
 * creates the adapter over mRecentMemberList, loads, spells and sorts the members, and then wires
 * the side bar and row clicks. Selection state lives in the activity: clicks call its addMember
 * and removeMember, while showing the fragment again or receiving a Member_id_info event through
 * EventBus resyncs each member's selected flag from the activity's selected set. The fragment
 * registers with EventBus while attached and unregisters on detach.
 */
package cn.com.pelrovio.projectk.act.crm.customer.utils;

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

public class CrmCustomerRelationSelectFooterFragment extends Fragment {
    @Bind(R.id.listview)
    ListView mListview;
    @Bind(R.id.dialog)
    TextView mDialog;
    @Bind(R.id.sidebar)
    SideBar mSidebar;

    private PinyinComparatorMember pinyinComparatorMember;

    /**
     * Shared with the adapter by reference, so it is only cleared and refilled in place, never
     * reassigned.
     */
    private List<Member_id_info> mRecentMemberList = new ArrayList<Member_id_info>();

    private CrmCustomerRelationSelectAdapter mAdapter;
    private CharacterParser mCharacterParser;
    /**
     * Set by casting the host activity in initVariable, so the fragment must be hosted by
     * CrmCustomerRelationSelectActivity or that cast throws.
     */
    private CrmCustomerRelationSelectActivity mChattingActivity;

    /**
     * 为每个成员设置排序首字母、简拼和全拼
     */
    private void setSpellInfo() {
        if (null != mRecentMemberList) {
            for (int i = 0; i < mRecentMemberList.size(); i++) {
                Member_id_info sortModel = mRecentMemberList.get(i);
                // The upper-cased GB2Alpha spelling is stored as the first spelling, and its first
                // character decides the group letter.
                String spell = GB2Alpha.getInstance().String2Alpha(sortModel.getMember_name()).toUpperCase();
                String fullSpell = mCharacterParser.getSelling(sortModel.getMember_name()).toUpperCase();
                String sort = spell.substring(0, 1).toUpperCase();
                //正则表达式，判断首字母是否是英文字母
                if (sort.matches("[A-Z]")) {
                    sortModel.setSortLetters(sort.toUpperCase());
                } else {
                    // Any first character outside A to Z, for example '8', puts the member in the
                    // "#" group.
                    sortModel.setSortLetters("#");
                }

                sortModel.setFirstSpell(spell);
                sortModel.setFullSpell(fullSpell);
            }
        }
    }

    private void sortMembers() {
        try {
            // Tries the local comparator first and falls back to PinyinComparatorMember if sorting
            // throws; a failure there too is silently ignored.
            Collections.sort(mRecentMemberList, mPinyinComparator);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Collections.sort(mRecentMemberList, pinyinComparatorMember);
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Orders members by sort letter ignoring case, with the "#" group last; e.g. the letters "#",
     * "c", "A" sort as "A", "c", "#". Equal letters compare as 0, and because Collections.sort is
     * stable, members within a group keep their load order.
     */
    private Comparator mPinyinComparator = new Comparator<Member_id_info>() {
        @Override
        public int compare(Member_id_info lhs, Member_id_info rhs) {
            if ("#".equals(lhs.getSortLetters()) && "#".equals(rhs.getSortLetters())) {
                return 0;
            } else if ("#".equals(lhs.getSortLetters())) {
                return 1;
            } else if ("#".equals(rhs.getSortLetters())) {
                return -1;
            } else {
                return lhs.getSortLetters().compareToIgnoreCase(rhs.getSortLetters());
            }
        }
    };

    private void initData() {
        // The adapter is attached before loading, so an empty or failed load still shows its
        // placeholder row.
        mListview.setAdapter(mAdapter);
        mRecentMemberList.clear();

        try {
            List<Member_id_info> members = IMDbHelper.loadMembers();
            if (null != members && members.size() != 0) {
                mRecentMemberList.addAll(members);
                setSpellInfo();
                sortMembers();
                for (int i = 0; i < mRecentMemberList.size(); i++) {
                    final Member_id_info member = mRecentMemberList.get(i);
                    // Members already chosen in the activity are checked in the list and flagged,
                    // so their check icons render as selected; membership is decided by the set's
                    // contains.
                    if (mChattingActivity.getSelectedMemberSets().contains(member)) {
                        mListview.setItemChecked(i, true);
                        member.setIsSelected(true);
                    }
                    // Disabled members are only flagged as selected, so they show as checked, and
                    // the click handler refuses to toggle them.
                    if(mChattingActivity.getDisableMembers().contains(member)){
                        member.setIsSelected(true);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        } catch (DbException e) {
            // On a database error the list stays empty and only the placeholder row shows.
            e.printStackTrace();
        }
    }

    private void initListener() {
        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));

                // A result of -1 means no member has that letter, so the list is not scrolled.
                if (position != -1) {
                    mListview.setSelection(position);
                }

            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // With an empty list the single row is the placeholder and getItem would fail, so
                // the click is ignored.
                if(null != mRecentMemberList && 0 != mRecentMemberList.size()){
                    Member_id_info member = (Member_id_info) mAdapter.getItem(i);
                    // Disabled members cannot be toggled; for any other member the flag flips, the
                    // activity's selection is updated to match, and then the rows redraw.
                    if(! mChattingActivity.getDisableMembers().contains(member)){
                        member.setIsSelected(! member.isSelected());
                        if(member.isSelected()){
                            mChattingActivity.addMember(member);
                        }else{
                            mChattingActivity.removeMember(member);
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Must run before initData and initListener, which use the comparator, parser, host activity
     * and adapter created here.
     */
    private void initVariable() {

        pinyinComparatorMember = new PinyinComparatorMember();
        mCharacterParser = CharacterParser.getInstance();
        mChattingActivity = (CrmCustomerRelationSelectActivity) getActivity();

        mAdapter = new CrmCustomerRelationSelectAdapter(getActivity(), mRecentMemberList);

    }

    public static CrmCustomerRelationSelectFooterFragment newInstance() {

        Bundle args = new Bundle();

        CrmCustomerRelationSelectFooterFragment fragment = new CrmCustomerRelationSelectFooterFragment();
        // The arguments Bundle is empty; the fragment takes no parameters.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_chatting_choose_root_layout, container, false);
        // Binding comes first because every init step below uses the bound views.
        ButterKnife.bind(this, view);
        initVariable();
        initView();
        initData();
        initListener();

        return view;
    }

    private void initView() {
        mSidebar.setTextView(mDialog);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            // The selection may have changed in the activity while the fragment was hidden, so the
            // flags are resynced when it is shown again.
            refreshData();
        }
    }

    /**
     * EventBus calls this on the main thread for each posted Member_id_info; the event's content
     * is not used and only triggers a resync.
     */
    public void onEventMainThread(Member_id_info changeMember){
        refreshData();
    }

    private void refreshData(){
        // Sets each member's flag from the activity's selected set alone, then redraws the list.
        for (int i = 0; i < mRecentMemberList.size(); i++) {
            final Member_id_info member = mRecentMemberList.get(i);

            if (mChattingActivity.getSelectedMemberSets().contains(member)) {
                member.setIsSelected(true);
            }else{
                member.setIsSelected(false);
            }

        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Matches the registration in onAttach, so a detached fragment receives no events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; they are bound again on the next onCreateView.
        ButterKnife.unbind(this);
    }
}
