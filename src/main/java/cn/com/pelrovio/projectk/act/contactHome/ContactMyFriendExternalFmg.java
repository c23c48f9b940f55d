/*
 * Shows the user's friends whose company differs from the signed-in user's company
 * (GlobalVar.UserInfo.company_id) and whose status is 1, as a pinyin-sorted, pull-to-refreshable
 * list with a letter side bar. The friend list comes from the fragment arguments or saved state.
 * Each refresh looks up every friend in the local member database and batches the ones not found
 * there into one server request, which answers through mHandler. mHandler finishes every refresh:
 * it appends server results, computes sort letters, sorts, and hands the list to the adapter. A
 * member id returned from the details screen removes that member from the list.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.domain.Friend;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class ContactMyFriendExternalFmg extends Fragment {
    /**
     * Request code for the details screen; the hosting activity checks the same value 1000 before
     * forwarding results to the selected fragment.
     */
    private  final int PERSONAL_REQUEST = 1000;

    private static final int REFRESH_TITLE = 100; // 头部菜单切换
    private static final int REFRESH_LIST = 200;  // 刷新列表

    /**
     * Passed unchanged to the adapter; initVariable restores it from saved state or from the
     * arguments.
     */
    private int addOrShowtype = 0;  //0代表显示1代表添加

    private View mRootView;
    private PullToRefreshListView mSortListView;
    private SideBar sideBar;
    private TextView dialog;
    private ContactMyattentionAdapter adapter;
    private CharacterParser characterParser;
    /**
     * Cleared and refilled in place on each refresh rather than replaced; filledDataMember returns
     * this same list, so the reassignment in mHandler keeps the same reference.
     */
    private List<Member_id_info> listMembers = new ArrayList<Member_id_info>();
    private PinyinComparatorMember pinyinComparatorMember;
    /**
     * Friends to resolve, as given to newInstance or restored. If it is null or empty, a refresh
     * skips the lookup and, with nothing loaded yet, ends on the no-friends background.
     */
    private List<Friend> listFriends;
    private AQuery mAq;

    /**
     * Stores the display mode and friend list in the arguments. The list must be Serializable, as
     * an ArrayList is, or the cast throws ClassCastException; a null list is stored as null.
     */
    public static ContactMyFriendExternalFmg newInstance(int addOrShowtype, List<Friend> listFriends) {
        ContactMyFriendExternalFmg fragment = new ContactMyFriendExternalFmg();
        Bundle args = new Bundle();
        args.putInt("addOrShowtype",addOrShowtype);
        args.putSerializable("listFriends", (Serializable) listFriends);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // State is read before inflating so the mode and list are ready when onViewCreated creates
        // the adapter.
        initVariable(savedInstanceState);
        mRootView = inflater.inflate(R.layout.contact_my_friends_externalfmg_layout, null);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWidget();
        initListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same keys as the arguments so initVariable can rebuild the fragment
        // after recreation.
        outState.putInt("addOrShowtype", addOrShowtype);
        outState.putSerializable("listFriends", (Serializable) listFriends);
    }

    private void initVariable(Bundle savedInstanceState){
        // Saved state takes precedence over arguments because it is written under the same two
        // keys.
        if (savedInstanceState != null){
            addOrShowtype = savedInstanceState.getInt("addOrShowtype");
            listFriends = (List<Friend>) savedInstanceState.getSerializable("listFriends");
        }else {
            addOrShowtype  = getArguments().getInt("addOrShowtype");
            listFriends = (List<Friend>) getArguments().getSerializable("listFriends");
        }

    }

    private void initWidget() {
        // AQuery is bound to the activity, so the ids looked up through mAq here and in mHandler
        // are searched in the activity's view hierarchy, not only in mRootView.
        mAq  = new AQuery(getActivity());
        sideBar = (SideBar) mRootView.findViewById(R.id.sidrbar);
        dialog = (TextView) mRootView.findViewById(R.id.dialog);
        // The side bar shows the touched letter in this text view.
        sideBar.setTextView(dialog);
        mSortListView = (PullToRefreshListView) mRootView.findViewById(R.id.micro_chat_memberlist);
        characterParser = CharacterParser.getInstance();
        pinyinComparatorMember = new PinyinComparatorMember();
        mAq.id(R.id.add_friends_num_tv).text("");
        mAq.id(R.id.add_friends_num_tv).visibility(View.GONE);
    }

    private void initListener() {
        // Both pull directions run the same full reload through getData, after setting the current
        // date and time as the last-updated label.
        mSortListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                getData();
            }

        });
        // The adapter is created over listMembers before any data is loaded; later refreshes pass
        // the list to it again through updateListView.
        adapter = new ContactMyattentionAdapter(getActivity(), listMembers, addOrShowtype , 0);
        mSortListView.setAdapter(adapter);
        mSortListView.setRefreshing();
        mSortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PersonalInformationContactAct2.class);
                // Row positions count the pull-to-refresh header first, so position 1 is
                // listMembers index 0.
                intent.putExtra("userBean", (Serializable) listMembers.get(position - 1));
                startActivityForResult(intent, PERSONAL_REQUEST);
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Finds the first row for the touched letter; -1 means no member has that letter,
                // and the list then stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mSortListView.getRefreshableView().setSelection(position);
                }
            }
        });
    }


    /**
     * Rebuilds listMembers from listFriends. A friend found in the local database is kept only if
     * its company differs from the user's and its status is 1. A friend not found locally is added
     * to jsonArray as a company_id/member_id pair, and the whole batch is sent to the server once.
     * Example: three friends, two found locally (one from the user's own company) and one missing,
     * give one listed member now and a one-element request.
     */
    private void getData() {
        Member_id_info member_id_info;
        try {
            // With a null or empty friend list, listMembers is not cleared and only the final
            // REFRESH_LIST runs.
            if (listFriends != null && listFriends.size() > 0){
                listMembers.clear();
                JSONArray jsonArray = new JSONArray();
                for (Friend f : listFriends){
                    member_id_info  = IMDbHelper.loadMemberById(f.getFriend_member_id() + "",f.getFriend_company_id() + "");
                    if (member_id_info != null){
                        if(!GlobalVar.UserInfo.company_id.equals(member_id_info.getCompany_id() + "")
                                && member_id_info.getStatus() == 1)
                            listMembers.add(member_id_info);
                    }else{
                        ContactMyFriendsActivity.getFriendsInfo(f.getFriend_company_id()+"",f.getFriend_member_id()+"",jsonArray );
                    }
                 }

                // 本地没有的好友一次性从服务器获取
                if(jsonArray != null && jsonArray.length() != 0)
                    SmallTaklUtil.getInstance(BaseApplication.getInstance()).getDataEmployeeSe(jsonArray,mHandler);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sent every time, even after an exception, so the refresh indicator stops. When a server
        // batch was sent, its reply causes a second REFRESH_LIST later.
        mHandler.sendEmptyMessage(REFRESH_LIST);
    }

    /**
     * Sets each member's upper-case full spelling from its name and derives its sort letter in
     * place, then returns the same list. Example: the spelling zhangsan becomes ZHANGSAN with
     * letter Z; a spelling that starts with a digit or a symbol gets #.
     */
    private List<Member_id_info> filledDataMember(List<Member_id_info> members) {
        for (int i = 0; i < members.size(); i++) {
            Member_id_info sortModel = members.get(i);
            // 汉字转换成拼音
            sortModel.setFullSpell(characterParser.getSelling(members.get(i).getMember_name())
                    .toUpperCase());
            String pinyin = members.get(i).getFullSpell();
            LogUtils.erroLog("pinyin", pinyin + ",");
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
        }
        return members;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PERSONAL_REQUEST && data != null) {
            try {
                int member_id_request = data.getIntExtra("member_id", -1);
                // -1 is the default when the result carries no member_id extra, and in that case
                // nothing is removed.
                if (member_id_request != -1) {
                    for (Member_id_info m : listMembers) {
                        if (m.getMember_id() == member_id_request) {
                            // Breaking right after the removal stops the for-each iterator from
                            // advancing over a modified list, which would throw
                            // ConcurrentModificationException.
                            listMembers.remove(m);
                            break;
                        }
                    }
                    adapter.updateListView(listMembers);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so the list and view updates
     * below run on that thread.
     */
    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //获取非本公司的数据
                case 0:
                    // Message 0 carries the server's member list under out_company_memberinfo. It
                    // is filtered with the same company and status rule as the local lookup and
                    // appended to the members getData already collected.
                    List<Member_id_info> bundleListMember = (List<Member_id_info>) msg.getData().getSerializable("out_company_memberinfo");
                    if (listMembers != null && bundleListMember != null && bundleListMember.size() > 0){
                        for (Member_id_info b : bundleListMember){
                            if (!GlobalVar.UserInfo.company_id.equals(b.getCompany_id() +"" ) && b.getStatus() == 1)
                                listMembers.add(b);
                        }
                    }
                    // Runs REFRESH_LIST again so the appended members get sort letters and are
                    // shown.
                    mHandler.sendEmptyMessage(REFRESH_LIST);
                    break;
                case REFRESH_LIST:
                    mSortListView.onRefreshComplete();
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Looked up through the activity-bound AQuery and hidden after every refresh,
                    // whatever its outcome.
                    mAq.id(R.id.micro_chat_memberlist_).visibility(View.GONE);
                    if (listMembers == null || listMembers.size() == 0){
                        mSortListView.setFailureLoadBg(R.drawable.pub_fauseload_icon, getString(R.string.no_friends));
                    }else {
                        LogUtils.erroLog("listMembers", listMembers.size() + ",");
                        // Sort letters are recomputed for the whole list on every pass, including
                        // members filled on an earlier pass, before sorting with
                        // PinyinComparatorMember.
                        listMembers = filledDataMember(listMembers);
                        Collections.sort(listMembers, pinyinComparatorMember);
                        adapter.updateListView(listMembers);
                    }

                    break;
            }
        }

        ;
    };
}
