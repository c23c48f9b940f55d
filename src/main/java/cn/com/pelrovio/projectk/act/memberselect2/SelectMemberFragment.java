/*
 * Shows every member loaded through IMDbHelper as a multi-choice list sorted by sort letter, in
 * which the user picks members for the hosting MemberSelectActivity. onCreateView binds the views,
 * then builds the adapter, configures the list, loads and sorts the data, re-checks members the
 * activity already holds and attaches listeners, in that order. In single mode a tap returns the
 * member to the activity's caller. Otherwise each tap posts the member on EventBus, and the
 * fragment's own onEventMainThread, registered between onAttach and onDetach, keeps the check
 * marks in step with any posted member.
 */
package cn.com.pelrovio.projectk.act.memberselect2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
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
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Group;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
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

public class SelectMemberFragment extends Fragment {
    @Bind(R.id.check_member)
    View mCheckMember;
    @Bind(R.id.listview)
    ListView mListview;
    @Bind(R.id.dialog)
    TextView mDialog;
    @Bind(R.id.sidebar)
    SideBar mSidebar;
    @Bind(R.id.load_layout)
    View load_layout;
    @Bind(R.id.pub_progress)
    View pub_progress;
    @Bind(R.id.erro_layout)
    View erro_layout;
    private MemberSelectActivity mActivity;
    private SelectMemberAdapter mAdapter;
    /**
     * The same list object is handed to the adapter, so it is only cleared and refilled, never
     * replaced; the adapter sees changes after notifyDataSetChanged.
     */
    private List<Member_id_info> mMembers = new ArrayList<>();

    private PinyinComparatorMember pinyinComparatorMember;
    private CharacterParser mCharacterParser = CharacterParser.getInstance();

    /**
     * On a DbException or an empty result, load_layout is shown with pub_progress and erro_layout
     * hidden, and the list stays empty.
     */
    void initData() {
        mMembers.clear();
        load_layout.setVisibility(View.GONE);
        // Set before the check marks are restored below, since setAdapter clears them.
        mListview.setAdapter(mAdapter);
        try {
            List<Member_id_info> members = IMDbHelper.loadMembers();
            if (members == null || members.size() == 0) {
                load_layout.setVisibility(View.VISIBLE);
                pub_progress.setVisibility(View.GONE);
                erro_layout.setVisibility(View.GONE);
            } else {
                mMembers.addAll(members);
                setSpellInfo();
                // Sorting must come before the check marks are restored, because checks are set by
                // row index in mMembers.
                sortMembers();
                mAdapter.notifyDataSetChanged();
                // Re-checks each row whose member is already in the activity's selection, matched
                // through contains and so by equals.
                for (int i = 0; i < mMembers.size(); i++) {
                    Member_id_info member = mMembers.get(i);
                    if (mActivity.getMembers().contains(member)) {
                        mListview.setItemChecked(i, true);
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
            load_layout.setVisibility(View.VISIBLE);
            pub_progress.setVisibility(View.GONE);
            erro_layout.setVisibility(View.GONE);
        }
    }

    /**
     * The sort letter is the first character of the uppercased first-letter spelling when it is A
     * to Z, else "#". For example, a spelling starting with "Z" gives "Z", and one starting with a
     * digit gives "#".
     */
    private void setSpellInfo() {
        if (mMembers != null) {
            for (int i = 0; i < mMembers.size(); i++) {
                Member_id_info member = mMembers.get(i);
                String pinyin = GB2Alpha.getInstance().String2Alpha(member.getMember_name()).toUpperCase();
                String fullSpell = mCharacterParser.getSelling(member.getMember_name()).toUpperCase();
                String sortString = pinyin.substring(0, 1).toUpperCase();
                if (sortString.matches("[A-Z]")) {
                    member.setSortLetters(sortString.toUpperCase());
                } else {
                    member.setSortLetters("#");
                }
                member.setFirstSpell(pinyin);
                member.setFullSpell(fullSpell);
            }

        }
    }

    /**
     * Multiple choice mode makes the ListView track checked rows, which both the click handler and
     * the adapter read; single mode hides the check_member entry.
     */
    private void initView() {
        mSidebar.setTextView(mDialog);
        mListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        if (mActivity.isMemberSingle()) {
            mCheckMember.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after ButterKnife.bind, since the adapter is built with mListview, and before
     * initView, which reads mActivity.
     */
    private void initVariable() {
        pinyinComparatorMember = new PinyinComparatorMember();
        mActivity = (MemberSelectActivity) getActivity();
        mAdapter = new SelectMemberAdapter(getActivity(), mMembers, mListview, mActivity.notSelectMyself());
    }

    private void initListener() {
        mSidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no row for that letter and leaves the list where it is.
                if (position != -1) {
                    mListview.setSelection(position);
                }
            }
        });
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Member_id_info member = mMembers.get(position);
                // When the activity forbids picking oneself, a tap on the row whose id, as a
                // string, equals GlobalVar.UserInfo.member_id ends here, with no result and no
                // event.
                if (mActivity.notSelectMyself() && String.valueOf(member.getMember_id()).equals(GlobalVar.UserInfo.member_id)) {
                    return;
                }
                if (mActivity.isMemberSingle()) {
                    Intent intent = new Intent();
                    intent.putExtra("member", (Parcelable) member);
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                } else {
                    // The ListView has already toggled the row, so its checked state is copied
                    // onto the member before posting; this fragment receives the post too.
                    if (mListview.isItemChecked(position)) {
                        member.setIsSelected(true);
                    } else {
                        member.setIsSelected(false);
                    }
                    EventBus.getDefault().post(member);
                }
            }
        });

        // Opens SelectMemberByDepartmentActivity with new ArrayList copies of the activity's
        // chosen members, departments and groups, started without asking for a result.
        mCheckMember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, SelectMemberByDepartmentActivity.class);
                ArrayList<Member_id_info> members = new ArrayList<>();
                ArrayList<Department> departments = new ArrayList<>();
                ArrayList<Group> groups = new ArrayList<>();
                members.addAll(mActivity.getMembers());
                departments.addAll(mActivity.getDepartments());
                groups.addAll(mActivity.getGroups());
                intent.putParcelableArrayListExtra("members", members);
                intent.putParcelableArrayListExtra("departments", departments);
                intent.putParcelableArrayListExtra("groups", groups);
                startActivity(intent);
            }
        });
    }

    /**
     * Orders by sort letter ignoring case, with every "#" member after all lettered ones and two
     * "#" members equal. For example, "B" comes before "K", and "K" before "#".
     */
    private Comparator mPinyinComparator = new Comparator<Member_id_info>() {
        @Override
        public int compare(Member_id_info o1, Member_id_info o2) {
            return "#".equals(o1.getSortLetters()) && "#".equals(o2.getSortLetters()) ? 0 : "#".equals(o1.getSortLetters()) ? 1 : ("#".equals(o2.getSortLetters()) ? -1 : (o1.getSortLetters().compareToIgnoreCase(o2.getSortLetters())));
        }
    };

    /**
     * If the first sort throws, the list is sorted again with PinyinComparatorMember, and a
     * failure there is ignored, leaving whatever order the list then has.
     */
    private void sortMembers() {
        try{
        Collections.sort(mMembers, mPinyinComparator);
        }
        catch (Exception e){
            e.printStackTrace();

        try {
            Collections.sort(mMembers, pinyinComparatorMember);
        }
            catch (Exception e1){

            }
        }
    }

    public static SelectMemberFragment newInstance() {
        Bundle args = new Bundle();
        SelectMemberFragment fragment = new SelectMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Called on the main thread for every posted Member_id_info, whatever its source. It does
     * nothing for members not in this list, or while the view is not bound.
     */
    public void onEventMainThread(Member_id_info changeMember) {
        if (mListview == null) {
            return;
        }
        if (mMembers.contains(changeMember)) {
            for (int i = 0; i < mMembers.size(); i++) {
                Member_id_info member = mMembers.get(i);
                if (member.equals(changeMember)) {
                    // Only the first equal row is updated, by index, so mMembers must keep the
                    // order the ListView shows.
                    mListview.setItemChecked(i, changeMember.isSelected());
                    break;
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Registration spans onAttach to onDetach, longer than the bound view, which is why the
        // handler checks mListview for null.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.select_member_layout, container, false);
        ButterKnife.bind(this, view);
        initVariable();
        initView();
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
