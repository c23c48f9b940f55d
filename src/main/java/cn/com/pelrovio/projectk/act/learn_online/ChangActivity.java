/*
 * Lets the user pick a course, a department or a member from a pull-to-refresh list, then sends
 * the choice back by broadcast. The intent extra "type" chooses the request address and the title.
 * It also chooses the processing: with 0 the downloaded entries are shown as they are. With 1
 * member details are filled from the local database, and the list is sorted by pinyin initial with
 * a letter sidebar. With 2 a downloaded array of department ids becomes entries read from the
 * local database. A pull-down refresh calls getNetValue, whose callback fills mList and ends in
 * updateListView.
 */
package cn.com.pelrovio.projectk.act.learn_online;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.learn_online.Entity.BaseChangeEntity;
import cn.com.pelrovio.projectk.act.learn_online.adapter.ChangeAdapter;
import cn.com.pelrovio.projectk.base.BaseListActivity;
import cn.com.pelrovio.projectk.base.CallBack;
import cn.com.pelrovio.projectk.base.LoadingView;
import cn.com.pelrovio.projectk.base.VolleyError;
import cn.com.pelrovio.projectk.domain.Department;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import cn.com.pelrovio.projectk.act.apply_cost.util.CostUtil;
import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangActivity extends BaseListActivity implements AdapterView.OnItemClickListener {
    /**
     * Created by the first updateListView call over mList. Later calls only notify it, so mList
     * has to be changed in place and never replaced.
     */
    private ChangeAdapter mAdapter;
    /**
     * Selection mode from the intent extra "type", 0 when the extra is absent. setupViews handles
     * the values 0, 1 and 2.
     */
    private int type;
    /**
     * Entries shown in the list. Each successful refresh clears them, and the response handlers
     * then refill them.
     */
    private List<BaseChangeEntity> mList = new ArrayList<>();
    /**
     * Distinct uppercase initials collected by filledData. It is cleared at the start of every
     * filledData call.
     */
    private List<String> sortList = new ArrayList<>();
    /**
     * Orders member entries by their sort tag. It is created only for type 1.
     */
    private PinyinCompartorJunior pinyinComparatorJunior;/**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Request address chosen in setupViews. It stays null when type is anything other than 0, 1 or
     * 2.
     */
    private String url;
    @Bind(R.id.title_layout)
    RelativeLayout title_layout;
    @Bind(R.id.search_layout)
    LinearLayout search_layout;
    @Bind(R.id.errow_view)
    LoadingView errow_view;
    @Bind(R.id.sidrbar)
    SideBar sidrbar;
    @Bind(R.id.dialog)
    TextView dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sort_listview);
    }
    /**
     * Reads type and configures the title and the visible bars. characterParser and
     * pinyinComparatorJunior are created only for type 1, and filledData relies on both of them.
     */
    @Override
    public void setupViews()
    {
        super.setupViews();
        type=getIntent().getIntExtra("type",0);
        title_layout.setVisibility(View.VISIBLE);
        search_layout.setVisibility(View.GONE);
        sidrbar .setVisibility(View.GONE);
        if(type==0){
            url= HttpAddress.LEARNING_SUMMARY_COURSE;
            setTitleContent(R.drawable.ic_back,0,"选择课程",false);
        }else  if(type==2){
            url= HttpAddress.LEARNING_SUMMARY_DEPARTMENT;
            setTitleContent(R.drawable.ic_back,0,"选择部门",false);

        }else if(type==1){
            characterParser = CharacterParser.getInstance();
            pinyinComparatorJunior = new PinyinCompartorJunior();
            url= HttpAddress.LEARNING_SUMMARY_MEMBER;
            setTitleContent(R.drawable.ic_back,0,"选人",false);
        }
        // Only pull-down refresh is enabled, and this class only ever calls getNetValue with
        // false, so each load replaces the list.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        mListView.setDivider(null);
        mListView.setCacheColorHint(0);
        mListView.setOnItemClickListener(this);
        //设置右侧触摸监听
        sidrbar.setTextView(dialog);
        // Moves the list to the first entry in the touched letter's section. A position of -1
        // means no entry has that letter, and the list stays where it is. The sidebar stays hidden
        // until filledData shows it.
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.leftlayout:
                finish();
                break;
        }
    }
    /**
     * Posts the login token to url and stops the refresh indicator in both callbacks. For types 0
     * and 1, "data" is parsed as a list of BaseChangeEntity. For type 2 the whole response goes to
     * getAllDepartmentList.
     */
    private void getNetValue(final boolean isLoadMore) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        getData(new CallBack<JSONObject>() {
            @Override
            public void onComplete(boolean isSuccess, JSONObject jsonObject) {
                mPullToRefreshListView.onRefreshComplete();
                if (isSuccess) {
                    // A refresh replaces the content, while a load-more would keep the existing
                    // entries and append to them.
                    if (!isLoadMore){
                        if(mList.size()>0){
                            mList.clear();
                        }
                    }
                   if(type!=2){
                       try {
                           List<BaseChangeEntity> tempList = CostUtil.getList(jsonObject.getString("data"), BaseChangeEntity.class);
                           if (tempList != null && tempList.size() > 0) {
                               mList.addAll(tempList);
                           }
                           LogUtils.erroLog("__listSize:", mList.size() + "");
                           // The empty view is chosen here from the downloaded count, before type
                           // 1 entries are filled in.
                           if (mList == null || mList.size() == 0) {
                               errow_view.setVisibility(View.VISIBLE);
                               errow_view.showErrowView(R.drawable.pub_fauseload_icon,"暂无内容");
                               errow_view.setErrorTextColor(mContext.getResources().getColor(R.color.gray_c2));

                           } else {
                               errow_view.setVisibility(View.GONE);
                               mPullToRefreshListView.setFailureLoadBg(R.color.transparent,"");

                           }
                           // Type 1 reaches the adapter through getAllMenberList and filledData,
                           // and type 0 reaches it directly.
                           if(type==1){
                               getAllMenberList();
                           }else if(type==0){
                               updateListView();
                           }
                       } catch (JSONException e) {
                           e.printStackTrace();
                           errow_view.setVisibility(View.VISIBLE);
                           errow_view.showErrowView(R.drawable.pub_fauseload_icon,"暂无内容");
                           errow_view.setErrorTextColor(mContext.getResources().getColor(R.color.gray_c2));
                           updateListView();
                       }
                   }else if(type==2){
                       getAllDepartmentList(jsonObject);
                   }
                }
            }
            @Override
            public void onError(VolleyError error) {
                mPullToRefreshListView.onRefreshComplete();
                errow_view.setVisibility(View.VISIBLE);
                errow_view.showErrowView(R.drawable.icon_learn_no_data, getString(R.string.error_service));
                errow_view.setErrorTextColor(mContext.getResources().getColor(R.color.gray_c2));

            }
        }, url, params);
    }
    /**
     * Builds the adapter once from mList and type. After that it only notifies the adapter of
     * changes made to that same list.
     */
    private void updateListView()
    {
        if (mAdapter != null)
        {
            mAdapter.notifyDataSetChanged();
        }
        else
        {
            mAdapter = new ChangeAdapter(mContext, mList,type);
            mPullToRefreshListView.setAdapter(mAdapter);
        }
    }

    /**
     * Mode 1 reloads from the server. Mode 2 only stops the indicator without fetching anything.
     */
    @Override
    protected void onRefreshStateChanged(int mode, PullToRefreshBase refreshView) {
        if (mode == 1) {
            getNetValue(false);
        } else if (mode == 2) {
            mPullToRefreshListView.onRefreshComplete();
        }
    }

    /**
     * The click position is one higher than the mList index, so position 1 maps to mList.get(0).
     * The entity and type are sent as broadcast extras, and then the screen closes.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LogUtils.erroLog("------postion-------",""+position);
        BaseChangeEntity entity=mList.get(position-1);
        Intent intent1=new Intent();
        intent1.putExtra("entity",entity);
        intent1.putExtra("type",type);
        intent1.setAction("cn.com.pelrovio.projectk.act.learn_online.fragments.ACTION_REFRESH_VALUE");
        sendBroadcast(intent1);
        finish();
    }
    /**
     * Expects "data" to be a JSON array of department id strings. Each id is parsed to an int and
     * looked up in the local database, and ids with no stored department are skipped. For example,
     * ["3","7"] with only department 7 stored gives one entry. After a JSON or database error is
     * logged, updateListView still runs.
     */
    private void getAllDepartmentList(JSONObject jsonObject) {
        try {
            org.json.JSONArray jsonArray = new org.json.JSONArray(jsonObject.getString("data"));
            if (jsonArray.length() == 0) {
                errow_view.setVisibility(View.VISIBLE);
                errow_view.showErrowView(R.drawable.pub_fauseload_icon,"暂无内容");
                errow_view.setErrorTextColor(mContext.getResources().getColor(R.color.gray_c2));
            } else {
                errow_view.setVisibility(View.GONE);

                for (int i = 0; i < jsonArray.length(); i++) {
                    String department_id = jsonArray.getString(i);
                    Department department = IMDbHelper.loadDepartmentById(Integer.parseInt(department_id));
                    if (department != null) {
                        BaseChangeEntity entity=new BaseChangeEntity();
                        entity.setDepartment_name(department.getDepartment_name());
                        entity.setDepartment_id(String.valueOf(department.getDepartment_id()));
                        mList.add(entity);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (DbException e) {
            e.printStackTrace();
        }
        updateListView();
    }
    //或得所有liebiao
    private void getAllMenberList() {
        // Looks up the stored member record for each entry by member_id and copies its name,
        // avatar and department name into the entry. An entry with no record keeps its downloaded
        // fields, and a database error skips only that entry.
        if (mList != null) {
            for (BaseChangeEntity entity : mList) {
                String member_id = entity.getMember_id();
                try {
                    Member_id_info memember_info = IMDbHelper.loadMemberById(member_id);
                    if (memember_info != null) {
                        entity.setMember_name(memember_info.getMember_name());
                        entity.setMember_avatar(memember_info.avatar);
                        entity.setDepartment_name(memember_info.getDepartment_name());
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            filledData();
        }
    }
    /**
     * Tags each entry with the uppercase first letter of the pinyin of its member name. The tag is
     * "#" when the pinyin is empty or starts with something outside A–Z. The list is then sorted
     * and redrawn. For example, pinyin starting with "zhang", "li" and "3" gives Z, L and #, and
     * the order becomes L, Z, #.
     */
    private void filledData() {
        // This is the only place the sidebar is made visible, so it appears only for type 1.
        sidrbar .setVisibility(View.VISIBLE);
        sortList.clear();
        try {
            for (int m = 0; m < mList.size(); m++) {
                String pinyin = characterParser.getSelling(mList.get(m).getMember_name());
                if (!TextUtils.isEmpty(pinyin)) {
                    String sortString = pinyin.substring(0, 1).toUpperCase();
                    if (sortString.matches("[A-Z]")) {
                        mList.get(m).setSort(sortString.toUpperCase());
                        if (!sortList.contains(sortString.toUpperCase())) {
                            sortList.add(sortString.toUpperCase());
                        }
                    } else {
                        mList.get(m).setSort("#");
                    }
                } else {
                    mList.get(m).setSort("#");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(mList, pinyinComparatorJunior);
        updateListView();
    }

    /**
     * filledData only assigns the letters A–Z or "#". In practice, then, letters sort first in
     * alphabetical order and "#" entries come last.
     */
    public class PinyinCompartorJunior implements Comparator<BaseChangeEntity> {
        @Override
        public int compare(BaseChangeEntity o1, BaseChangeEntity o2) {

            // Equal keys are equal; any other pair where o1 is "@" or o2 is "#" places o1 before o2.
            if (o1.getSort().equals(o2.getSort())) {
                return 0;
            } else if (o1.getSort().equals("@") || o2.getSort().equals("#")) {
                return -1;
            } else if (o1.getSort().equals("#") || o2.getSort().equals("@")) {
                return 1;
            } else {
                // Both tags are letters at this point, so String.compareTo gives alphabetical
                // order. For example, "A" against "C" returns a negative number.
                return o1.getSort().compareTo(o2.getSort());
            }
        }
    }
}
