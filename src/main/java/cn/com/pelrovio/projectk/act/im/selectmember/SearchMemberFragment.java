/*
 * Overlay that lists members matching a search text and lets the user toggle them for the new
 * chat. The public searchMember queries IMDbHelper, marks members already in the
 * NewChattingActivity's selected set, and hands the results to searchNotify. A toggle updates the
 * activity and posts the member on EventBus so that registered fragments resync, then clears the
 * results. A touch released on the root view pops the back stack.
 */
package cn.com.pelrovio.projectk.act.im.selectmember;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.InputMethodUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lidroid.xutils.exception.DbException;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchMemberFragment extends Fragment {

    /**
     * Shared with mAdapter, which is built over this same list, so it is only cleared and
     * refilled, never replaced.
     */
    private List<Member_id_info> mMembers = new ArrayList<>();

    @Bind(R.id.rootview)
    SearchFrameLayout mRootView;

    @Bind(R.id.listview)
    ListView mListview;
    private NewChattingActivity mNewChattingActivity;
    private SearchMemberAdapter mAdapter;

    public void searchMember(String searchText) {
        try {
            // Null or empty text clears the results instead of querying.
            if (searchText != null && !"".equals(searchText)) {
                List<Member_id_info> members = IMDbHelper.searchMembers(searchText);
                // Matches are only marked selected here, never cleared.
                if (mNewChattingActivity.getSelectedMemberSets() != null && mNewChattingActivity.getSelectedMemberSets().size() != 0) {
                    for (Member_id_info member : members) {
                        if (mNewChattingActivity.getSelectedMemberSets().contains(member)) {
                            member.setIsSelected(true);
                        }
                    }
                }
                searchNotify(members);
            } else {
                searchNotify(null);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null argument empties the list and makes the root view clickable and transparent. A list,
     * even an empty one, is shown with the root view neither clickable nor transparent.
     */
    public void searchNotify(List<Member_id_info> members) {
        mMembers.clear();
        if (members != null) {
            mRootView.setClickAble(false);
            mMembers.addAll(members);
            mRootView.setTransparent(false);
        } else {
            mRootView.setClickAble(true);
            mRootView.setTransparent(true);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void initListener() {
        mRootView.setClickAble(true);
        // Returning true consumes every touch on the root view; only ACTION_UP closes the screen,
        // by popping the back stack.
        mRootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                return true;
            }
        });

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index mMembers directly, because this list has no entry rows.
                Member_id_info member = mMembers.get(position);
                if (mNewChattingActivity.getDisableMembers().contains(member)) {
                    return;
                }
                member.setIsSelected(!member.isSelected());

                // Updates just the tapped row's image instead of rebinding the whole list.
                ImageView imgCheck = (ImageView) view.findViewById(R.id.img_member_checked);

                mAdapter.setCheck(imgCheck, member.isSelected(), member);

                if (member.isSelected()) {
                    mNewChattingActivity.addMember(member);
                } else {
                    mNewChattingActivity.removeMember(member);
                }


                // The post lets NewChattingChooseRootFragment resync its flags; this fragment is
                // registered as well and receives its own post.
                EventBus.getDefault().post(member);
                mNewChattingActivity.clearEditFocus(false);
                // The results are cleared after every toggle, so one tap ends the current search.
                SearchMemberFragment.this.searchNotify(null);
            }
        });

        mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change of scroll state hides the keyboard.
                InputMethodUtils.closeInputMethod(SearchMemberFragment.this.getActivity());
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Copies the posted member's flag onto equal members in the results, then refreshes; with no
     * results it does nothing.
     */
    public void onEventMainThread(Member_id_info changeMember) {
        if (mMembers != null && mMembers.size() != 0) {
            if (mMembers.contains(changeMember)) {
                for (int i = 0; i < mMembers.size(); i++) {
                    Member_id_info member = mMembers.get(i);
                    if (member.equals(changeMember)) {
                        member.setIsSelected(changeMember.isSelected());
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    public static SearchMemberFragment newInstance() {
        Bundle args = new Bundle();
        SearchMemberFragment fragment = new SearchMemberFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search_member_layout, container, false);
        ButterKnife.bind(this, view);
        mNewChattingActivity = (NewChattingActivity) getActivity();
        // The adapter gets mMembers itself, which searchNotify refills in place.
        mAdapter = new SearchMemberAdapter(getActivity(), mMembers);
        mListview.setAdapter(mAdapter);
        initListener();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered from attach to detach so Member_id_info posts reach onEventMainThread.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroyView() {
        // Tells the activity to clear its edit focus with true here, while item clicks pass false.
        mNewChattingActivity.clearEditFocus(true);
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
