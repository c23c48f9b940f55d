/*
 * Lists the members who have read one announcement, identified by the announce_id extra. The num
 * extra only fills the count label, while the grid is built from the readed_member array returned
 * by NOTIC_READPEOPLE. Each reader is first looked up in the local IM database. Readers found
 * there go straight into memberListData, and the rest are sent as company_id/member_id pairs to
 * SmallTaklUtil.getDataEmployeeSe. Its answer arrives in mHandler as message 0 and is appended.
 * memberListData is the same list the adapter holds, so the grid refreshes by changing that list
 * and calling notifyDataSetChanged.
 */
package cn.com.pelrovio.projectk.act.notice;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.small_talk.SmallTaklUtil;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 以阅人员的activity
 */
public class NoticeReadpeopleNumActivity extends BaseActivity {
    private AQuery mAq;
    private String announce_id;

    private GridView mGridView;
    private ReadNumPeopleGridViewAdapter mGridAdapter;
    /**
     * This instance is handed to the adapter, so it is only changed in place with clear and add,
     * never replaced.
     */
    private ArrayList<Member_id_info> memberListData = new ArrayList<Member_id_info>();
    private String num = "";
    private RelativeLayout pub_progress;
    private LinearLayout erro_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.notice_readpeople_layout);
        super.onCreate(savedInstanceState);
        // initWidget must run first, because initData and loadData use the views, the adapter and
        // announce_id that it sets.
        initWidget();
        initData();
        loadData();
    }

    private void initWidget() {
        setTitle(getString(R.string.read_people));
        mAq = new AQuery(getActivity());
        announce_id = getIntent().getStringExtra("announce_id");
        num = getIntent().getStringExtra("num");
        mGridView = (GridView) findViewById(R.id.gridview);

        mGridAdapter = new ReadNumPeopleGridViewAdapter(this, memberListData);
        pub_progress = (RelativeLayout) findViewById(R.id.pub_progress);
        erro_layout = (LinearLayout) findViewById(R.id.erro_layout);
    }

    private void initData() {
        mGridView.setAdapter(mGridAdapter);
        mAq.id(R.id.read_num_tv).text(getString(R.string.now_read_people_num_) + num + getString(R.string.people));
    }

    /**
     * Posts token, source and announce_id through HttpHelpers' encrypted POST. A null body, a
     * non-zero code and a parse failure all leave the grid as it was before the response.
     */
    private void loadData() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("source", HttpAddress.source);
        params.put("announce_id", announce_id);
        LogUtils.erroLog("announce_id", announce_id + ",");
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.NOTIC_READPEOPLE;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object_str, AjaxStatus status) {
                // The progress view is hidden on every response, including failures.
                pub_progress.setVisibility(View.GONE);
                LogUtils.erroLog("object_str", object_str + ",");
                if (object_str == null) {
                    Toast.makeText(getApplicationContext(), R.string.toast_public_connecterror,
                            android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    JSONObject object;

                    try {
                        try {
                            try {
                                object = new JSONObject(object_str);
                            } catch (JSONException e) {
                                // If the body does not parse, the first character is dropped and
                                // parsing is retried once. A second failure is caught below and
                                // only printed.
                                object = new JSONObject(object_str.substring(1));
                            }
                            int code = object.getInt("code");
                            if (code != 0) {
                                ShowServiceMessage.Show(getActivity(), code + "");
                                LogUtils.erroLog("code", code + "");
                            } else {
                                // Clears the list before refilling it, so a repeated load does not
                                // duplicate members.
                                memberListData.clear();
                                JSONArray jsonArray = object.getJSONObject("data").getJSONArray("readed_member");
                                Gson gson = new Gson();
                                // Gson maps each readed_member entry to Member_id_info. Only
                                // member_id and company_id are read from these entries.
                                List<Member_id_info> mem = gson.fromJson(jsonArray.toString(),
                                        new TypeToken<List<Member_id_info>>() {
                                        }.getType());
                                LogUtils.erroLog("mem.size", mem.size() + ",");
                                // Collects the readers that could not be resolved locally. index
                                // is the next free slot, so entries are packed from 0. For
                                // example, with three readers where only the second is found
                                // locally, the first and third go to slots 0 and 1.
                                JSONArray jsonArrayMember = new JSONArray();
                                int index = 0;
                                Member_id_info m;
                                for (int i = 0; i < mem.size(); i++) {
                                    LogUtils.erroLog("memberid", mem.get(i).getMember_id() + ",");
                                    try {
                                        // A non-null result is a complete local member record and
                                        // is shown as it is.
                                        m = IMDbHelper.loadMemberById(mem.get(i).getMember_id());
                                        if (m != null) {
                                            memberListData.add(m);
                                            LogUtils.erroLog("i", i + ",");
                                        } else {
                                            LogUtils.erroLog("index", index + ",");
                                            JSONObject job = new JSONObject();

                                            try {
                                                job.put("company_id", mem.get(i).getCompany_id());
                                                job.put("member_id", mem.get(i).getMember_id());
                                                jsonArrayMember.put(index, job);
                                                index++;
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    } catch (DbException e) {
                                        e.printStackTrace();
                                        try {
                                            JSONObject job = new JSONObject();
                                            job.put("company_id", mem.get(i).getCompany_id());
                                            job.put("member_id", mem.get(i).getMember_id());
                                            jsonArrayMember.put(index, job);
                                            index++;
                                        } catch (JSONException je) {
                                            je.printStackTrace();
                                        }
                                    }

                                }
                                LogUtils.erroLog("mlit.size", mem.size() + ",");
                                // Members found locally appear at once, and remote ones are
                                // appended later through mHandler.
                                mGridAdapter.notifyDataSetChanged();
                                // The remote request is made only when at least one reader was not
                                // found locally.
                                if (jsonArrayMember != null && jsonArrayMember.length() != 0) {
                                    SmallTaklUtil.getInstance(NoticeReadpeopleNumActivity.this).getDataEmployeeSe(
                                            jsonArrayMember, mHandler);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private final int SUCCES = 100;
    /**
     * Message 0 carries an ArrayList under "out_company_memberinfo". The remote members are added
     * after the local ones, so the grid shows local members first rather than in server order.
     */
    Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                List<Member_id_info> listMember = (ArrayList<Member_id_info>) msg.getData().getSerializable("out_company_memberinfo");
                if (memberListData != null && listMember != null && listMember.size() > 0) {
                    memberListData.addAll(listMember);
                }
                mGridAdapter.notifyDataSetChanged();
                break;
            }
        }
    };
}
