/*
 * Lists the members being called, sorted by the first pinyin letter of their names, and lets the
 * user ask the checked members to upload their location. updateData turns a CalledInfo into
 * CalledListEntity rows, using member records from the local database and each member's newest
 * point. initData then rebuilds the rows with sort letters, sorts them and attaches a new adapter,
 * or shows an empty state. The side bar jumps to a letter, a row tap opens that member's detail
 * screen, and the upload button sends the checked ids to the server. calledList is the shared
 * state: adapter rows, selection flags and click positions all index into it.
 */
package cn.com.pelrovio.projectk.act.callstation;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.crm.homepage.BaseView;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.example.androidwidgetlibrary.sortlistview.CharacterParser;
import com.example.androidwidgetlibrary.sortlistview.SideBar;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class CalledListFragment extends Fragment {


    @Bind(R.id.baseView)
    BaseView baseView;
    @Bind(R.id.called_lv)
    PullToRefreshListView called_lv;
    @Bind(R.id.sidebar)
    SideBar sidebar;
    @Bind(R.id.dialog)
    TextView dialog;
    /**
     * Created in initData only when there are rows, so it stays null until then; the side bar
     * listener checks for that.
     */
    private CalledListAdapter adapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    /**
     * updateData may fill this before the view exists. initData then picks it up when onCreateView
     * runs.
     */
    private List<CalledListEntity> calledList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_called_list, null);
        ButterKnife.bind(this, view);
        initData();
        initListener();
        return view;
    }

    private void initData() {
        // The loading state is shown first, and the branch below either hides baseView or replaces
        // the state with the empty message.
        baseView.setState("LOADING", -1);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sidebar.setTextView(dialog);
        // An empty list leaves the empty-state image and message, for example before updateData
        // has run or when it found no outworkers.
        if (calledList.size() > 0) {
            baseView.setVisibility(View.GONE);
            // filledData returns fresh copies that carry sort letters. Assigning its result keeps
            // calledList in the same order as the adapter, which the click handlers rely on.
            calledList = filledData(calledList);

            // filledData already puts letter rows before "#" rows, and this sort orders the
            // letters A to Z. Collections.sort is stable, so names that share a letter keep their
            // relative order.
            Collections.sort(calledList, pinyinComparator);
            adapter = new CalledListAdapter(getActivity(), calledList);
            called_lv.setAdapter(adapter);
        } else
            baseView.setState("没有相关数据", R.drawable.mydt);
    }

    private void initListener() {
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                if (adapter == null)
                    return;
                // When getPositionForSection returns -1 for the touched letter, the list does not
                // move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    called_lv.getRefreshableView().setSelection(position);
                }
            }
        });
        called_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CalledDetailActivity.class);
                intent.putExtra("type", 1);
                // position is reduced by one before indexing calledList, so the row at position 1
                // maps to calledList index 0.
                intent.putExtra("memberId", calledList.get(position - 1).getMemberId());
                startActivity(intent);
            }
        });
    }

    /**
     * Appends one row per outworker id; once the view exists, initData shows the rows again.
     * Calling it again appends the same members again. A member with no point gets "无" for both
     * address and time.
     */
    public void updateData(CalledInfo calledInfo) {
        List<String> outworkerList = calledInfo.outworkerList;
        if (outworkerList != null && outworkerList.size() > 0) {
            for (String outworker : outworkerList) {
                try {
                    // A DbException skips only this member, and the loop goes on with the rest.
                    Member_id_info member_id_info = IMDbHelper.loadMemberById(outworker);
                    CalledInfo.NewPointEntity point_entity = calledInfo.pointHashMap.get(outworker);


                    CalledListEntity callEntity = new CalledListEntity();
                    callEntity.setMemberId(outworker);
                    callEntity.setName(member_id_info.member_name);
                    if (point_entity != null)
                        callEntity.setAddress(point_entity.getAddress());
                    else
                        callEntity.setAddress("无");
                    callEntity.setPhoto(member_id_info.avatar);
                    // add_time is trimmed and then multiplied by 1000 to get milliseconds; for
                    // example " 1500000000 " becomes 1500000000000.
                    if (point_entity != null)
                        callEntity.setTime(DateTools.getFormatTime(Long.parseLong(point_entity.getAdd_time().trim()) * 1000));
                    else
                        callEntity.setTime("无");
                    calledList.add(callEntity);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            // called_lv is null until onCreateView has bound the views. Before that the rows only
            // accumulate, and they are shown when onCreateView calls initData.
            if (called_lv != null)
                initData();
        }
    }

    /**
     * Copies each row into a new entity with a sort letter, which is the upper-cased first pinyin
     * character when it is A–Z and "#" otherwise. Letter rows come first and "#" rows after, each
     * group in input order. For example, names whose pinyin starts with "z", "1" and "a" come out
     * as Z, A, #.
     */
    private List<CalledListEntity> filledData(List<CalledListEntity> calledList) {
        List<CalledListEntity> mSortList = new ArrayList<>();
        List<CalledListEntity> azList = new ArrayList<>();
        List<CalledListEntity> otherList = new ArrayList<>();

        for (int i = 0; i < calledList.size(); i++) {
            CalledListEntity sortModel = new CalledListEntity();
            sortModel.setMemberId(calledList.get(i).getMemberId());
            sortModel.setName(calledList.get(i).getName());
            sortModel.setTime(calledList.get(i).getTime());
            sortModel.setAddress(calledList.get(i).getAddress());
            sortModel.setPhoto(calledList.get(i).getPhoto());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(sortModel.getName());
            // substring(0, 1) needs a non-empty pinyin string; an empty one throws
            // StringIndexOutOfBoundsException.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetter(sortString.toUpperCase());

                azList.add(sortModel);
            } else {
                sortModel.setSortLetter("#");
                otherList.add(sortModel);
            }
        }
        mSortList.addAll(azList);
        mSortList.addAll(otherList);
        return mSortList;

    }

    @OnClick({R.id.upload_tv})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.upload_tv:
                StringBuilder idSb = new StringBuilder();
                StringBuilder nameSb = new StringBuilder();
                // adapter.selectedList is indexed in step with calledList, so both must come from
                // the same initData pass.
                for (int i = 0; i < calledList.size(); i++) {
                    if (adapter.selectedList[i]) {
                        idSb.append(calledList.get(i).getMemberId() + ",");
                        nameSb.append(calledList.get(i).getName() + ",");
                    }
                }
                // An empty builder means no row was checked, so a toast asks the user to pick
                // someone and no request is sent.
                if (!TextUtils.isEmpty(idSb.toString())) {
                    // Each appended value ends with a comma, and deleting the last character drops
                    // the trailing one; for example "12,34," becomes "12,34".
                    String memberIds = idSb.deleteCharAt(idSb.length() - 1).toString();
                    String nameList = nameSb.deleteCharAt(nameSb.length() - 1).toString();
                    noticeUploadLocation(memberIds, nameList);
                } else
                    Toast.makeText(getActivity(), "请你选择被呼叫人", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Orders rows by sort letter alone. Equal letters compare as 0, "@" sorts first, "#" sorts
     * last, and other letters compare as strings. For example, "A" against "#" gives -1 and "#"
     * against "A" gives 1.
     */
    private class PinyinComparator implements Comparator<CalledListEntity> {

        public PinyinComparator() {
        }

        @Override
        public int compare(CalledListEntity o1, CalledListEntity o2) {
            // 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
            if (o1.getSortLetter().equals(o2.getSortLetter())) {
                return 0;
            } else if (o1.getSortLetter().equals("@") || o2.getSortLetter().equals("#")) {
                return -1;
            } else if (o1.getSortLetter().equals("#") || o2.getSortLetter().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetter().compareTo(o2.getSortLetter());
            }
        }
    }

    /**
     * 通知上传当前位置
     *
     * @param member_ids 被通知人Ids
     * @param name       名称list
     */
    private void noticeUploadLocation(String member_ids, final String name) {
        // Only the comma-separated ids go to the server, under member_ids. The names are used only
        // in the confirmation text.
        HashMap<String, Object> map = new HashMap<>();
        map.put("member_ids", member_ids);
        HttpHelperBean httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.ASK_UPLOAD_LOCATION;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The callback can arrive after the fragment is detached, when getActivity()
                // returns null, and it then does nothing.
                if (getActivity() == null)
                    return;
                // Only an HTTP 200 body is parsed. A code of 0 means success, and any other code
                // is passed as text to ShowServiceMessage.
                if (responseInfo.statusCode == 200) {
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        int code = json.getInt("code");
                        if (code == 0) {
                            NoticeDialog dialog = new NoticeDialog(getActivity(), R.style.no_title_dialog);
                            dialog.setTitle("提醒成功");
                            // The confirmation states the current time and the joined names of the
                            // members who were asked.
                            dialog.setContent("你在" + DateTools.getFormatTime(System.currentTimeMillis()) + "成功提醒" + name + "上传当前位置信息");
                            dialog.showDialog();
                        } else {
                            ShowServiceMessage.Show(getActivity(), code + "");
                        }
                    } catch (Exception e) {
                        // A body that is not JSON or has no integer code is printed and otherwise
                        // ignored, so the user sees no message.
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(getActivity(), R.string.toast_server_error, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                if (getActivity() == null)
                    return;
                // A transport failure shows the same server-error toast as a status other than
                // 200.
                Toast.makeText(getActivity(), R.string.toast_server_error, Toast.LENGTH_SHORT).show();

            }
        });
    }
}
