/*
 * Shows the signed-in member's friend requests: it marks an opened notification as read, then
 * loads the request list from the server. getData sorts each request by the member its card should
 * show. If the local database has that member, the request is shown only when the member's status
 * is 1. If not, the request waits in outMoredata and its ids join one batch lookup. The batch
 * reply reaches mHandler, which attaches matching active members to the waiting requests and
 * refreshes mList, the list the adapter holds by reference. The header button, the two contact
 * buttons and the search box each open another screen for a result.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseActivity;
import cn.com.pelrovio.projectk.BaseApplication;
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
import com.example.androidwidgetlibrary.sortlistview.ClearEditText;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <strong>通讯录-新朋友</strong>
 */
public class NewFriendsListActivity extends BaseActivity {

    private AQuery mAq;

    private ListView mListView;

    /**
     * Rows the adapter draws. The adapter keeps this same list object, so it is cleared and
     * refilled in place and never replaced.
     */
    private List<NewFriendsBean> mList = new ArrayList<>();

    /**
     * Holds the request list parsed from the last reply and is reassigned on each load.
     */
    private List<NewFriendsBean> moredata = new ArrayList<>();

    /**
     * Requests whose member was not in the local database, kept until mHandler matches them
     * against the server lookup reply.
     */
    private List<NewFriendsBean> outMoredata = new ArrayList<>();

    private NewFriendsListAdapter adapter;
    private ClearEditText mClearEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.contact_newfriends_layout);
        super.onCreate(savedInstanceState);
        try {
            // A missing msg_id extra, or one of 0, means there is no message to mark as read. A
            // database failure is only logged, and the screen still loads.
            if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("msg_id")) {
                int msg_id = getIntent().getIntExtra("msg_id", 0);
                if (msg_id != 0) {
                    IMDbHelper.updateImMessageIsRead(msg_id);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        initWidget();
        initLisenter();
        getData();
    }

    private void initWidget() {
        setTitle(getString(R.string.new_friend));
        mAq = new AQuery(this);
        mListView = (ListView) findViewById(R.id.micro_chat_memberlist);
        // showLine 0 makes the adapter hide the divider on every row.
        adapter = new NewFriendsListAdapter(NewFriendsListActivity.this, mList, 0);
        mListView.setAdapter(adapter);
        mClearEditText=(ClearEditText)findViewById(R.id.filter_edit);
    }

    private void initLisenter() {
        goneRightBtnShowRightTv();
        setRighTextviewListener(getString(R.string.add_friends), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddFriendsActivity.class);
                startActivityForResult(intent, 0);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        mAq.id(R.id.add_phone_contact).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ExternalContactActivity.class);
                // addOrShowtype 1 is sent to both contact screens opened from this screen, this
                // one and the company list below.
                intent.putExtra("addOrShowtype", 1);
                startActivityForResult(intent, 0);
            }
        });

        mAq.id(R.id.add_company_contact).clicked(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ContactsDepartmentListActivity.class);
                intent.putExtra("addOrShowtype", 1);
                startActivityForResult(intent, 0);
            }

        });
        mClearEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewFriendsListActivity.this, SeachContactActivity.class);
                intent.putExtra("seachtype",2);
                startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Posts the token and source to the friend-request endpoint through the encrypted helper, and
     * the callback then sorts the requests. A null body means the request failed, and only a toast
     * is shown.
     */
    private void getData() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("source", HttpAddress.source);
        HttpHelperBean bean = new HttpHelperBean();
        bean.params = params;
        bean.url = HttpAddress.CONTACT_GET_FRIENDREQUEST;
        bean.isParse = true;
        HttpHelpers.aqueryPostRequestEncrypt(NewFriendsListActivity.this, bean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                if (object == null) {
                    Toast.makeText(getActivity(), R.string.toast_public_connecterror, Toast.LENGTH_SHORT).show();
                } else {
                    LogUtils.erroLog("====好友列表========", object.toString());
                    try {
                        JSONObject obj = null;
                        try {
                            obj = new JSONObject(object);
                        } catch (JSONException e) {
                            // When the body fails to parse, it is parsed again without its first
                            // character. A second failure falls to the outer catch and is only
                            // logged.
                            obj = new JSONObject(object.substring(1));
                        }
                        // A non-zero code is passed to ShowServiceMessage, and the list stays as
                        // it was.
                        if (obj.getInt("code") != 0) {
                            ShowServiceMessage.Show(getActivity(), obj.getString("code"));
                        } else {
                            Gson gson = new Gson();
                            String jsons = obj.getString("data");
                            // data is itself a JSON string, so it is parsed a second time to reach
                            // request_list.
                            JSONArray array = new JSONObject(jsons).getJSONArray("request_list");
                            // Both lists are cleared before refilling, so a reload does not
                            // duplicate rows.
                            mList.clear();
                            outMoredata.clear();
                            moredata = gson.fromJson(array.toString(), new TypeToken<List<NewFriendsBean>>() {
                            }.getType());
                            if (moredata != null) {
                                JSONArray jsonArray = new JSONArray();
                                for (NewFriendsBean b : moredata) {
                                    Member_id_info member_id_infoss;
                                    // When sender and owner are the same member of the same
                                    // company, the card shows the member in member_id/company_id.
                                    // Otherwise it shows the sender.
                                    if (b.getFrom_member_id().equals(b.getBelong_member_id()) && b.getFrom_company_id().equals(b.getBelong_company_id())) {
                                        member_id_infoss = IMDbHelper.loadMemberById("" + b.getMember_id(), "" + b.getCompany_id());
                                    } else {
                                        member_id_infoss = IMDbHelper.loadMemberById("" + b.getFrom_member_id(), "" + b.getFrom_company_id());
                                    }
                                    if (member_id_infoss != null) {
                                        // Locally known members whose status is not 1 are dropped,
                                        // with no server lookup.
                                        if (member_id_infoss.getStatus() == 1) {
                                            b.setFrom_member_id_info(member_id_infoss);
                                            mList.add(b);
                                        }
                                    } else {
                                        // not in the local database: fetch from the server
                                        outMoredata.add(b);
                                        // Unknown members are collected into one array so the
                                        // server is asked once for all of them.
                                        if (b.getFrom_member_id().equals(b.getBelong_member_id()) && b.getFrom_company_id().equals(b.getBelong_company_id())) {
                                            getFriendsInfo("" + b.getCompany_id(), "" + b.getMember_id(), jsonArray);
                                        } else {
                                            getFriendsInfo(b.getFrom_company_id(), b.getFrom_member_id(), jsonArray);
                                        }
                                    }
                                }
                                // Local matches are shown at once, and server matches are added
                                // later by mHandler.
                                adapter.notifyDataSetChanged();
                                // The batch lookup is sent only when at least one member was
                                // missing locally. For example, three requests with one unknown
                                // member send a one-element array.
                                if (null != jsonArray && jsonArray.length() != 0) {
                                    SmallTaklUtil.getInstance(BaseApplication.getInstance()).getDataEmployeeSe(jsonArray, mHandler);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Appends one {company_id, member_id} object to the shared batch array, with both ids as
     * strings. A JSON error is logged, and that member is left out.
     */
    private void getFriendsInfo(String company_id, String member_id, JSONArray jsonArray) {
        JSONObject job = new JSONObject();
        try {
            job.put("company_id", company_id);
            job.put("member_id", member_id);
            jsonArray.put(job);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs there and can touch mList and the adapter.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The lookup reply arrives as a serialized list under
                    // "out_company_memberinfo"; a null or empty list adds no rows. Each request
                    // takes the member it was looked up for, as getData chose it.
                    List<Member_id_info> bundleListMember = (ArrayList<Member_id_info>) msg.getData().getSerializable("out_company_memberinfo");
                    if (null != outMoredata && null != bundleListMember) {
                        if (bundleListMember.size() > 0) {
                            for (NewFriendsBean bean : outMoredata) {
                                // Uses the same own-request test as getData to pick which ids to
                                // compare, so a reply row matches the member that was looked up.
                                boolean own = bean.getFrom_member_id().equals(bean.getBelong_member_id()) && bean.getFrom_company_id().equals(bean.getBelong_company_id());
                                String member_id = own ? bean.getMember_id() : bean.getFrom_member_id();
                                String company_id = own ? bean.getCompany_id() : bean.getFrom_company_id();
                                for (Member_id_info b : bundleListMember) {
                                    // Reply ids are numbers and are turned into strings before
                                    // they are compared with the bean's string ids. Members whose
                                    // status is not 1 are skipped.
                                    if (b.getStatus() == 1 && ("" + b.getMember_id()).equals(member_id) && ("" + b.getCompany_id()).equals(company_id)) {
                                        bean.setFrom_member_id_info(b);
                                        mList.add(bean);
                                    }
                                }
                            }
                        }
                    }
                    // Refreshes the list even when nothing matched.
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

}
