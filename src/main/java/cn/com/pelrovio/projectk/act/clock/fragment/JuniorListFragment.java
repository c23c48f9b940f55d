/*
 * Shows, for one year and month, a list of subordinate entries fetched from the server. Each
 * entry's name, avatar and department are filled from the local member database, and entries are
 * ordered by the first pinyin letter of the name, with a letter side bar for jumping. onCreateView
 * binds the views, then initView creates the adapter, parser and comparator, and initData picks
 * the current month, sets the title and puts the list into its refreshing state. The refresh
 * listener calls loadData, whose callback either refills mSourceDateList and runs updateListView
 * or clears it through showNoDataView. Picking another month in the title popup updates the
 * selection and refreshes again.
 */
package cn.com.pelrovio.projectk.act.clock.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.clock.adapter.ClockJuniorAdapter;
import cn.com.pelrovio.projectk.act.clock.bean.ClockJuniorEntity;
import cn.com.pelrovio.projectk.act.clock.view.PinyinCompartorJunior;
import cn.com.pelrovio.projectk.act.clock.view.WrapSideBar;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.schedule2.SimpleDatePicker;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;

import com.alibaba.fastjson.JSONArray;
import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanlalia.date.util.PopYearMonthHelper;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;

public class JuniorListFragment extends Fragment
{
    @Bind(R.id.txt_month_title)
    TextView mTxtMonthTitle;
    @Bind(R.id.listview)
    PullToRefreshListView mListView;
    @Bind(R.id.nodata_wrapper)
    View mNoDateWrapper;
    ClockJuniorAdapter mAdapter;
    LocalDateTime mCurrentDateTime = LocalDateTime.now(DateTimeZone.forOffsetHours(8));
    /**
     * Entries for the displayed month, passed to the adapter in initView; every update mutates
     * this one list and then calls notifyDataSetChanged.
     */
    ArrayList<ClockJuniorEntity> mSourceDateList = new ArrayList<>();
    /**
     * Letter bar, shown only when at least two distinct initials exist; touched letters go to the
     * listener set in initListener.
     */
    @Bind(R.id.sidrbar)
    WrapSideBar sidrbar;
    /**
     * Handed to the side bar in initView as the view that shows the touched letter.
     */
    @Bind(R.id.dialog)
    TextView dialog;
    @Bind(R.id.content_layout)
    RelativeLayout content_layout;/**汉字转换成拼音的类*/
    private CharacterParser characterParser;
    private PinyinCompartorJunior pinyinComparatorJunior;
    /**
     * Distinct uppercase initials A to Z found by filledData, in the order their entries are met;
     * becomes the side bar's letters.
     */
    private List<String> sortList = new ArrayList<>();
    /**
     * Selected year and 1-based month used by loadData and the title; set from the current date in
     * initData and from the popup in initListener.
     */
    private int mCurrentYear;
    private int mCurrentMonth;
    public static final String DATEPICKER_TAG = "datepicker";
    private SimpleDatePicker mSimpleDatePicker;
    /**
     * Creates the fragment with an empty arguments bundle; nothing in it is read back.
     */
    public static JuniorListFragment newInstance()
    {
        Bundle args = new Bundle();
        JuniorListFragment fragment = new JuniorListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Puts the list into its refreshing state, which reaches loadData through the refresh
     * listener; only valid while the view is bound, since mListView is null after onDestroyView.
     */
    public void refresh()
    {
        mListView.setRefreshing();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Binding comes first because every init step uses the bound fields. initView must run
        // before initData so that mAdapter exists when it is set on the list and when a response
        // calls showNoDataView.
        View view = inflater.inflate(R.layout.fragment_clock_junior, container, false);
        ButterKnife.bind(this, view);
        initVariable();
        initView();
        initData();
        initListener();
        return view;
    }
    /**
     * 加载数据
     * @param y
     * @param mo
     */
    void loadData(int y, int mo, final boolean isRefresh)
    {
        // Posts year, month and the login token to HttpAddress.SUBORDINATE_SUBORDINATE_GENERAL.
        // isRefresh true replaces the current entries and false appends. The callback reads the
        // outcome from errorCode and jsonObjectDate on this same bean, not from responseInfo.
        HashMap<String, Object> params = new HashMap<>();
        params.put("year", String.valueOf(y));
        params.put("month", String.valueOf(mo));
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SUBORDINATE_SUBORDINATE_GENERAL;
        httpHelperBean.isParse = true;

        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo)
            {
                // A response can arrive after onDestroyView has nulled the views, or after the
                // fragment has left its activity; both cases are dropped untouched.
                if (mListView == null || getActivity() == null) return;
                // Stops the spinner before anything can throw, so it stops on every path while the view exists.
                mListView.onRefreshComplete();
                try
                {
                    Log.i("zj", "response=" + responseInfo.result);
                    // Only errorCode 0 changes the screen; -1 and any other code end here with the
                    // old list and placeholder left as they were, so a code of 2 shows no message
                    // at all.
                    if (-1 != httpHelperBean.errorCode)
                    {
                        if (0 == httpHelperBean.errorCode)
                        {
                            String data =  httpHelperBean.jsonObjectDate;
                            // An empty payload, including the literal "[]", clears the list and
                            // shows the placeholder even when isRefresh is false.
                            if (data == null || "".equals(data) || "[]".equals(data))
                            {
                                showNoDataView();
                                return;
                            }
                            // A payload that is not a JSON array of entries makes fastjson throw,
                            // which lands in the catch below.
                            List<ClockJuniorEntity> clockingApplies = JSONArray.parseArray(data, ClockJuniorEntity.class);// fastjson
                            if (clockingApplies == null || clockingApplies.size() == 0)
                            {
                                showNoDataView();
                            } else
                            {
                                // Every caller in this class passes true, so each load replaces
                                // the month's entries.
                                if (isRefresh)
                                {
                                    mSourceDateList.clear();
                                }
                                mSourceDateList.addAll(clockingApplies);
                                // Runs after addAll because it fills names and sorts the whole
                                // list, old and new entries alike.
                                updateListView();
                                mNoDateWrapper.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e)
                {
                    // Any exception, including one from updateListView or the side bar sizing,
                    // shows the service error toast; entries already added stay in the list.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), R.string.error_service, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(HttpException e, String s)
            {
                // A network failure clears the list and shows the placeholder, so the previous
                // month's entries do not stay on screen.
                if (mListView == null || getActivity() == null) return;
                Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
                mListView.onRefreshComplete();
                showNoDataView();
            }
        });
    }
    /**
     * Names are filled and sort letters assigned before sorting, so pinyinComparatorJunior sees
     * completed entries; the null check only skips the notify if no adapter was created.
     */
    private void updateListView()
    {
        getAllMenberList();
        Collections.sort(mSourceDateList, pinyinComparatorJunior);
        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * 补全成员信息并设置侧边字母栏
     */
    private void getAllMenberList()
    {
        // For each entry, looks its member_id up in the local database and, when a record is
        // found, overwrites name, avatar and department. A missing record or a DbException leaves
        // that entry as the server sent it, and the loop continues.
        ClockJuniorEntity clockingApply = null;
        if (mSourceDateList != null)
        {
            for (int i = 0; i < mSourceDateList.size(); i++)
            {
                clockingApply = mSourceDateList.get(i);
                String member_id = clockingApply.getMember_id();
                Member_id_info memember_info = null;
                try
                {
                    memember_info = IMDbHelper.loadMemberById(member_id);
                    if (memember_info != null)
                    {
                        clockingApply.setMember_name(memember_info.getMember_name());
                        clockingApply.setMember_avatar(memember_info.avatar);
                        clockingApply.setDepartment_name(memember_info.getDepartment_name());
                    }
                } catch (DbException e)
                {
                    e.printStackTrace();
                }
            }
            // 根据a-z进行排序源数据
            filledData();
            int sortSize = sortList.size();
            // The bar needs at least two letters; with one (say every name starts with Z) or none,
            // it is hidden.
            if (sortSize > 1)
            {
                String[] mSortlistStr = new String[sortSize];
                for (int i = 0; i < sortSize; i++)
                {
                    mSortlistStr[i] = sortList.get(i);
                }
                sidrbar.setBar(mSortlistStr);
                LinearLayout.LayoutParams clp =(LinearLayout.LayoutParams) content_layout.getLayoutParams();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) sidrbar.getLayoutParams();
                // Integer division happens first: a content height of 540 gives 20 per letter, so
                // 5 letters make the bar 100 high.
                lp.height = clp.height/27 * sortSize;
                sidrbar.setVisibility(View.VISIBLE);

            }else{
                sidrbar.setVisibility(View.GONE);
            }
        }
    }
    /**
     * 根据a-z进行排序源数据
     */
    private void filledData()
    {
        // Rebuilt from scratch on every call, so letters from an earlier month or refresh do not
        // linger.
        sortList.clear();
        // 汉字转换成拼音
        String pinyin = null;
        String sortString = null;
        try
        {
            for (int i = 0; i < mSourceDateList.size(); i++)
            {
                pinyin = mSourceDateList.get(i).getMember_name();
                pinyin = characterParser.getSelling(pinyin);
                // A name whose pinyin comes back null or empty gets "#" and adds no letter.
                if (TextUtils.isEmpty(pinyin))
                {
                    mSourceDateList.get(i).setSort("#");
                    continue;
                }
                // Only the first character counts: pinyin "zhang" gives "Z". Letters are recorded
                // in the order entries are met, before sorting, so names giving "li", "wang", "an"
                // produce the bar L, W, A.
                sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]"))
                {
                    mSourceDateList.get(i).setSort(sortString.toUpperCase());
                    if (!sortList.contains(sortString.toUpperCase()))
                    {
                        sortList.add(sortString.toUpperCase());
                    }
                } else
                {
                    // Digits, symbols and other non-letters map to "#", which never enters
                    // sortList, so the bar has no "#" entry.
                    mSourceDateList.get(i).setSort("#");
                }
            }
        } catch (Exception e)
        {
            // An exception stops the loop, so later entries keep whatever sort value they had
            // before.
            e.printStackTrace();
        }
    }
    /**
     * Needs mAdapter from initView; the side bar's visibility and letters are left unchanged.
     */
    private void showNoDataView()
    {
        mSourceDateList.clear();
        mAdapter.notifyDataSetChanged();
        mNoDateWrapper.setVisibility(View.VISIBLE);
    }
    private void initListener()
    {
        // Runs for a manual pull and for every setRefreshing call, always reloading the selected
        // year and month with isRefresh true.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView)
            {
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy()
                        .setLastUpdatedLabel(label);
                loadData(mCurrentYear, mCurrentMonth, true);
            }
        });
        mTxtMonthTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                PopYearMonthHelper helper = new PopYearMonthHelper(getActivity());
                helper.setOnClickOkListener(new PopYearMonthHelper.OnClickOkListener() {
                    @Override
                    public void onClickOk(String dateStr, Date date, int y, int m)
                    {
                        // The picked values become the selection before the title is redrawn and
                        // the reload starts, so the request asks for the picked month.
                        mCurrentYear = y;
                        mCurrentMonth = m;
                        setMonthTitle();
                        mListView.setRefreshing();
                    }
                });
                helper.show(mTxtMonthTitle);
            }
        });
        ///给ListView注册点击事件
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            }
        });
        sidrbar.setOnTouchingLetterChangedListener(new WrapSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s)
            {
                // The adapter maps the letter's first character to a list position. -1 means no
                // entry has that letter, and the touch is ignored. The position is applied to the
                // inner ListView from getRefreshableView.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1)
                {
                    mListView.getRefreshableView().setSelection(position);
                }
            }
        });
    }
    private void initData()
    {
        mListView.setAdapter(mAdapter);

        // android.text.format.Time months run 0 to 11, hence the +1: March has month 2 and becomes
        // 3.
        Time t = new Time();
        t.setToNow();
        mCurrentYear = t.year;
        mCurrentMonth = t.month + 1;
        setMonthTitle();
        // Starts the first load; nothing else in onCreateView calls loadData.
        mListView.setRefreshing();
    }
    /**
     * 设置月份的title，这里需要填充实际的年份和月份
     */
    private void setMonthTitle()
    {
        // The title reads year, suffix, a space, month, suffix. The span starts just past the
        // space and ends after the month digits. With a four-digit year and a one-character
        // suffix, the space is at index 5, so month 12 is styled at indices 6 and 7 and month 3 at
        // index 6.
        SpannableString dateSpannableString = new SpannableString(mCurrentYear + getString(R.string.schedule2_txt_18) + " " + mCurrentMonth + getString(R.string.schedule2_txt_19));
        dateSpannableString.setSpan(new TextAppearanceSpan(getActivity(), R.style.schedule_month), (mCurrentYear + getString(R.string.schedule2_txt_18)).length() + 1, (mCurrentYear + getString(R.string.schedule2_txt_18) + mCurrentMonth).length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTxtMonthTitle.setText(dateSpannableString);
    }
    private void initView()
    {
        sidrbar.setTextView(dialog);
        characterParser = CharacterParser.getInstance();
        pinyinComparatorJunior = new PinyinCompartorJunior();
        // The adapter is built over mSourceDateList; later updates mutate that list and call
        // notifyDataSetChanged.
        mAdapter = new ClockJuniorAdapter(getActivity(),mSourceDateList);
        mListView.setAdapter(mAdapter);
    }
    private void initVariable()
    {

    }
    /**
     * Nothing extra is saved, so a recreated fragment returns to the current month.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }


    /**
     * Unbinding nulls the view fields, which the response callbacks test to skip late results.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
