/*
 * Lists phone contacts who are not already company members so they can be invited. Until a load
 * has succeeded, onViewCreated starts a background thread running loadData. loadData reads the
 * phone's contacts, drops those whose member id matches a locally stored member, works out
 * spellings and index letters, and posts the list to mhandler. On the main thread, mhandler makes
 * that list the new mContacts and shows it, or shows the empty view. Typing filters and re-sorts
 * mContacts, and touching a side-bar letter scrolls to that letter's first entry.
 */
package cn.com.pelrovio.projectk.act.invitation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.com.pelrovio.projectk.act.contactHome.PinyinComparatorMember;
import cn.com.pelrovio.projectk.act.contactHome.UploadContactTask;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.example.androidwidgetlibrary.sortlistview.GB2Alpha;
import com.example.androidwidgetlibrary.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 
 * @description 邀请同事 通讯录邀请
 */
public class InvitationContactsFragment extends Fragment {
    private View                  view;
    private SideBar               mSideBar;
    private InvitationPhonecontactAdapter          mAdapter;
    private ListView              micro_chat_memberlist;
    private CharacterParser       characterParser;                                           // 汉字转换成拼音的类
    private PinyinComparatorMember pinyinComparator;                                          // 根据拼音来排列ListView里面的数据类
    ClearEditText                 cEditText;                                                 // 根据输入框输入值的改变来过滤搜索
    LinearLayout                  not_date_iv;
    RelativeLayout                progress_document_detail;
    /**
     * Message codes for mhandler: REFRESH_WIDGET carries the contact list and REFRESH_NO_DATA
     * shows the empty view.
     */
    private final int             REFRESH_WIDGET  = 100, REFRESH_NO_DATA = 101;
    private ArrayList<Member_id_info> mContacts       = new ArrayList<Member_id_info>();
    /**
     * Set once a list has been shown. A later view recreation then skips loading, and the new
     * adapter is built over the already loaded mContacts.
     */
    private boolean               refreshFlag     = false;                                   // 防止重复加载数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.invitation_phonecontacts_lfrg_layout, null);
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            initWidget();
            if (refreshFlag == false) {
                // Contacts are read off the main thread, and loadData reports back only through
                // mhandler messages.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }).start();
            }
        } catch (Exception e) {
            // If initWidget failed part way, the two views the no-data message needs are looked up
            // again, so mhandler can still hide the spinner and show the empty view.
            not_date_iv=(LinearLayout) view.findViewById(R.id.not_date_iv);
            progress_document_detail = (RelativeLayout) view.findViewById(R.id.progress_document_detail);
            mhandler.sendEmptyMessage(REFRESH_NO_DATA);
        }
    }

    /**
     * 
     * @description 初始化
     */
    private void initWidget() {
        not_date_iv=(LinearLayout) view.findViewById(R.id.not_date_iv);
        progress_document_detail = (RelativeLayout) view.findViewById(R.id.progress_document_detail);

        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparatorMember();
        mSideBar = (SideBar) view.findViewById(R.id.sidrbar);
        cEditText = (ClearEditText) view.findViewById(R.id.filter_edit);
        micro_chat_memberlist = (ListView) view.findViewById(R.id.micro_chat_memberlist);
        // The adapter starts on the current mContacts. Later lists reach it only through
        // updateListView.
        mAdapter = new InvitationPhonecontactAdapter(getActivity(), mContacts, 1,0);
        micro_chat_memberlist.setAdapter(mAdapter);

        cEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change reruns filterData over the full mContacts, not over the previous
                // result.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                try {
                    // 该字母首次出现的位置
                    int position = mAdapter.getPositionForSection(s.charAt(0));
                    // The adapter gives -1 when no entry starts with that letter, and the list
                    // then stays where it is. Any exception, such as from an empty letter string,
                    // is ignored.
                    if (position != -1) {
                        micro_chat_memberlist.setSelection(position);
                    }
                } catch (Exception e) {
                }
            }
        });

    }

    /**
     * 加载本地通讯录数据
     */
    private void loadData() {
        try {
            // 获取手机中已存的通信数据
            Map<String, Object> map = UploadContactTask.getPhoneNumName(getActivity());
            // With no phone data, loadData posts the no-data message and returns.
            if (null == map || map.size() < 1) {
                mhandler.sendEmptyMessage(REFRESH_NO_DATA);
                return;
            }
            String mobiles = (String) map.get("mobiles");

            List<Member_id_info> memberlist = null;
            try {
                memberlist = (List<Member_id_info>) map.get("member_list");
                // 去掉本地通讯录已添加公司内部的人的信息
                List<Member_id_info> contacts = IMDbHelper.loadMembers();
                if (memberlist != null && memberlist.size() > 0 && contacts != null && contacts.size() > 0) {
                    // For each stored company member, the first phone entry with an equal member
                    // id (compared with ==) is removed. The break right after remove leaves the
                    // inner loop before that iteration continues, so at most one entry goes per
                    // stored member.
                    for (Member_id_info newContact : contacts) {
                        for (Member_id_info members : memberlist) {
                            if (members.getMember_id() == (newContact.getMember_id())) {
                                memberlist.remove(members);
                                break;
                            }
    
                        }
    
                    }
                }
                if (memberlist != null) {
                    for (Member_id_info members : memberlist) {
                        // Two spellings are set from the name, and the index letter is the first
                        // character of the full spelling: a full spelling "LI" gives "L", while
                        // one starting with a digit gives "#". An exception here, such as from an
                        // empty spelling, is only logged, and the list as it stands is still
                        // posted below.
                        members.setFirstSpell(GB2Alpha.getInstance().String2Alpha(members.getMember_name()).toUpperCase());
                        members.setFullSpell(characterParser.getSelling(members.getMember_name()).toUpperCase());
                        String sortString = members.getFullSpell().substring(0, 1).toUpperCase();
                        // 正则表达式，判断首字母是否是英文字母
                        if (sortString.matches("[A-Z]")) {
                            members.setSortLetters(sortString.toUpperCase());
                        } else {
                            members.setSortLetters("#");
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // A null list, or one emptied by removing company members, ends in the empty view, as
            // does any exception in this method.
            if (memberlist != null && memberlist.size() > 0) {
                try {
                    LogUtils.erroLog("memberlist", memberlist.size() + ",");
                    // The list travels in msg.obj. The handler casts it to ArrayList, so the list
                    // from UploadContactTask must be one.
                    Message msg = mhandler.obtainMessage(REFRESH_WIDGET, memberlist);
                    mhandler.sendMessage(msg);

                } catch (Exception e) {
                    mhandler.sendEmptyMessage(REFRESH_NO_DATA);
                    e.printStackTrace();
                }
            } else {
                mhandler.sendEmptyMessage(REFRESH_NO_DATA);
            }
        } catch (Exception e) {
            mhandler.sendEmptyMessage(REFRESH_NO_DATA);
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * 
     * @param filterStr
     */
    private void filterData(String filterStr) {
        try {
            List<Member_id_info> filterDateList = new ArrayList<Member_id_info>();

            // With an empty filter, the result is mContacts itself, so the sort below reorders
            // mContacts in place.
            if (TextUtils.isEmpty(filterStr)) {
                filterDateList.clear();
                filterDateList = mContacts;
            } else {
                filterDateList.clear();
                for (Member_id_info sortModel : mContacts) {
                    // Spellings and the index letter are recomputed for each contact, and
                    // sortLetters is overwritten on the shared object.
                    String name = sortModel.getMember_name();
                    // 汉字对应的拼音
                    String fillSpell = characterParser.getSelling(name).toUpperCase();
                    String firstSpell = GB2Alpha.getInstance().String2Alpha(name).toUpperCase();

                    String sortString = fillSpell.substring(0, 1).toUpperCase();

                    // 正则表达式，判断首字母是否是英文字母

                    if (sortString.matches("[A-Z]")) {
                        sortModel.setSortLetters(sortString.toUpperCase());
                    } else {
                        sortModel.setSortLetters("#");
                    }

                    // A contact matches when its name contains the filter as typed, or when either
                    // spelling starts with the upper-cased filter. For example, "li" matches a
                    // full spelling beginning "LI".
                    if (name.indexOf(filterStr.toString()) != -1 || fillSpell.startsWith(filterStr.toUpperCase())
                            || firstSpell.startsWith(filterStr.toUpperCase())) {
                        filterDateList.add(sortModel);
                    }

                }
            }

            // 根据a-z进行排序
            Collections.sort(filterDateList, new Comparator<Member_id_info>() {

                @Override
                public int compare(Member_id_info lhs, Member_id_info rhs) {
                    // Puts "#" ahead of letters and "@" behind them: "A" against "#" returns 1,
                    // "#" against "A" returns -1, and "B" against "@" returns -1. Two letters
                    // compare alphabetically, and equal letters return 0.
                    if (lhs.getSortLetters().equals(rhs.getSortLetters())) {
                        return 0;
                    }
                    if (!lhs.getSortLetters().equals("@") && !rhs.getSortLetters().equals("#")) {
                        if (!lhs.getSortLetters().equals("#") && !rhs.getSortLetters().equals("@")) {
                            return lhs.getSortLetters().compareTo(rhs.getSortLetters());
                        } else {
                            return -1;
                        }

                    } else {
                        return 1;
                    }
                }

            });

            // Any exception while filtering or sorting is dropped, and the list keeps its previous
            // contents.
            mAdapter.updateListView(filterDateList);
         
        } catch (Exception e) {
        }
    }

    /**
     * Created while the fragment is constructed on the main thread, so its messages run there and
     * may touch the views.
     */
    Handler mhandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_WIDGET:
                    progress_document_detail.setVisibility(View.GONE);
                    // The posted list becomes mContacts, so later filtering works on it. The
                    // adapter shows it in loadData's order until the first filter.
                    mContacts = (ArrayList<Member_id_info>) msg.obj;
                    mAdapter.updateListView(mContacts);
                    refreshFlag = true;
                    break;
                case REFRESH_NO_DATA:

                    progress_document_detail.setVisibility(View.GONE);
                    // Shown when the phone had no contacts, all of them were already members, or
                    // loading failed.
                    not_date_iv.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        };
    };

}
