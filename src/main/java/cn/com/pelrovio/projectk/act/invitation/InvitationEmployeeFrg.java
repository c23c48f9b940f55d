/*
 * Shows one status of membership applications as a paged pull-to-refresh list, fetched from the
 * invitation list endpoint with the fragment's type sent as the status. A pull down reloads from
 * offset 0 and replaces mListdatas; a pull up asks for the next page at the current list size and
 * appends. mListdatas is shared by the adapter, the click handlers and the response callbacks, and
 * changes to it are followed by notifyDataSetChanged. Only for type 1, a long click offers pass or
 * deny, which post the member id and drop that entry on success.
 */
package cn.com.pelrovio.projectk.act.invitation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.pubv.menulistview.SwipeMenuListView;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitationEmployeeFrg extends Fragment {
    @Bind(R.id.public_listview)
    PullToRefreshListView public_listview;
    /**
     * Handed to the adapter by reference, so callbacks change it in place and then notify the
     * adapter instead of replacing it.
     */
    private List<InvitationBean> mListdatas = new ArrayList<>();
    private InvitationEmployeeAdapter mAdapter;
    private AQuery mAq;
    private View mRootView;
    @Bind(R.id.listview)
    SwipeMenuListView mListview;
    @Bind(R.id.nodata_wrapper)
    LinearLayout nodata_wrapper;
    /**
     * Sent as the status with list requests; defaults to 1 and is settled in initVariable before
     * the view exists, because initData reads it to decide on the long-click menu.
     */
    private int mType = 1;
    private InvitationEmployeeListActivity mActivity;

    /**
     * Keeps the type in the arguments bundle, so it is read back through getArguments when the
     * fragment is recreated; the parent activity creates tabs with 1 and 2.
     */
    public static InvitationEmployeeFrg newInstance(int type) {
        InvitationEmployeeFrg fg = new InvitationEmployeeFrg();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fg.setArguments(bundle);
        LogUtils.erroLog("type_new", "" + type);
        return fg;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before inflation and before onViewCreated calls initData, so mType is fixed by the
        // time listeners are chosen.
        initVariable(savedInstanceState);
        mRootView = inflater.inflate(R.layout.invitation_employee_frg_layout, null);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mAq = new AQuery(getActivity());
        // The cast expects InvitationEmployeeListActivity as host; any other host throws
        // ClassCastException here.
        mActivity = (InvitationEmployeeListActivity) getActivity();
        initData();
    }

    private void initData() {
        public_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Offset 0 makes the callback clear mListdatas before adding the first page.
                getInvitation(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // The list size is the next offset: with 20 rows loaded the request asks for rows
                // from offset 20, ten at a time.
                getInvitation(mListdatas.size());
            }
        });
        public_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.erroLog("itemclicks", position + ",");
                Intent intent = new Intent(getActivity(), InvitationEDetailActivity.class);
                // Positions from the pull-to-refresh list run one ahead of mListdatas, so position
                // 1 is index 0; request code 0 brings the result back to onActivityResult.
                intent.putExtra("member_id", mListdatas.get(position - 1).getMember_id());
                startActivityForResult(intent, 0);
            }
        });
        // Only type 1 gets the pass/deny menu; other types have no long-click handler.
        if (mType == 1) {
            public_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    LogUtils.erroLog("long_click", position + ",");
                    // Returning true consumes the long click, so the plain item click does not
                    // also fire.
                    showDialog(mListdatas.get(position - 1));
                    return true;
                }
            });

        }
        mAdapter = new InvitationEmployeeAdapter(getActivity(), mListdatas);
        public_listview.setAdapter(mAdapter);
        // Puts the list into its refreshing state, which invokes the pull-down listener and loads
        // the first page with no user action.
        public_listview.setRefreshing();
    }


    /**
     * Posts an encrypted list request for status mType starting at offset and handles the JSON
     * reply in the callback; offset 0 means a full reload.
     */
    public void getInvitation(final int offset) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        params.put("status", mType);
        params.put("offset", offset);
        // The fixed page size of 10 is what lets mListdatas.size() serve as the next offset.
        params.put("per_page", 10);
        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.INFOMATION_LIST;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                LogUtils.erroLog("INFOMATION_LIST", object);
                // Ends the pull animation before parsing, so the spinner stops even for a null or
                // malformed body.
                public_listview.onRefreshComplete();
                if (object != null) {
                    // Strips every U+FEFF byte-order mark, which JSONObject would otherwise reject
                    // as leading text.
                    String json = object.replace("\uFEFF", "");
                    try {
                        JSONObject jobjet = new JSONObject(json);
                        if (jobjet.getInt("code") == 0) {
                            JSONArray jsonData = jobjet.getJSONArray("data");
                            // Clearing comes before the page is parsed, so a reload that returns
                            // zero rows leaves the list empty and the no-data view shown.
                            if (offset == 0) {
                                mListdatas.clear();
                            }
                            List<InvitationBean> listdatas = new ArrayList<>();
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonData.length(); i++) {
                                JSONObject jsonObject = jsonData.getJSONObject(i);
                                InvitationBean bean = gson.fromJson(jsonObject.toString(), InvitationBean.class);
                                listdatas.add(bean);
                            }
                            // An empty page adds nothing and only shows a toast, so on a pull up
                            // the rows already loaded stay.
                            if (listdatas.size() == 0) {
                                Toast.makeText(getActivity(), getString(R.string.falseload_text), Toast.LENGTH_SHORT).show();
                            } else {
                                mListdatas.addAll(listdatas);
                            }
                            if (mListdatas != null && mListdatas.size() > 0) {
                                nodata_wrapper.setVisibility(View.GONE);
                            } else {
                                nodata_wrapper.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();

                        } else {
                            // Any nonzero code is passed as text to ShowServiceMessage and the
                            // list is left unchanged.
                            ShowServiceMessage.Show(getActivity(),
                                    jobjet.getString("code"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Item positions map straight to actions: 0 calls pass and 1 calls denial, and the dialog
     * closes after either.
     */
    private void showDialog(final InvitationBean bean) {
        final List<String> arrayStr = new ArrayList<>();
        arrayStr.add(getString(R.string.pass));
        arrayStr.add(getString(R.string.clocking_denial));
        final ListItemDialog dialog = new ListItemDialog(getActivity());
        dialog.setNoTitle();
        dialog.setItems(arrayStr, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        pass(bean);
                        break;
                    case 1:
                        denial(bean);
                        break;
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Posts the member id to the agreed endpoint; on code 0 the entry is dropped locally rather
     * than reloading the page.
     */
    private void pass(final InvitationBean bean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        params.put("member_id", bean.getMember_id());
        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.INFOMATION_AGREED;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                LogUtils.erroLog("INFOMATION_AGREED", object);
                public_listview.onRefreshComplete();
                if (object != null) {
                    String json = object.replace("\uFEFF", "");
                    try {
                        JSONObject jobjet = new JSONObject(json);
                        if (jobjet.getInt("code") == 0) {
                            // List.remove(Object) matches by equals, here against the bean that
                            // was long-clicked; the empty view appears only once the last row is
                            // gone.
                            mListdatas.remove(bean);
                            if (mListdatas.size() == 0) {
                                nodata_wrapper.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ShowServiceMessage.Show(getActivity(),
                                    jobjet.getString("code"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Same parameters and same local removal on code 0 as pass, but sent to the refused endpoint.
     */
    private void denial(final InvitationBean bean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("source", HttpAddress.source);
        params.put("version", HttpAddress.version);
        params.put("member_id", bean.getMember_id());
        HttpHelperBean<String> httpHelperBean = new HttpHelperBean<>();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.INFOMATION_REFUSED;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                LogUtils.erroLog("INFOMATION_AGREED", object);
                public_listview.onRefreshComplete();
                if (object != null) {
                    String json = object.replace("\uFEFF", "");
                    try {
                        JSONObject jobjet = new JSONObject(json);
                        if (jobjet.getInt("code") == 0) {
                            mListdatas.remove(bean);
                            if (mListdatas.size() == 0) {
                                nodata_wrapper.setVisibility(View.VISIBLE);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ShowServiceMessage.Show(getActivity(),
                                    jobjet.getString("code"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for an OK result carrying data and only while the view is bound; the host
        // activity forwards results here as well.
        if (data != null && resultCode == Activity.RESULT_OK && public_listview != null) {
            public_listview.setRefreshing();
        }
    }

    private void initVariable(Bundle savedInstanceState) {
        // A saved "type" takes priority over the argument; with neither present, type 1 is used.
        if (null != savedInstanceState && savedInstanceState.containsKey("type")) {
            mType = savedInstanceState.getInt("type");
        } else {
            mType = getArguments().getInt("type", 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back retries the load only while the no-data view is showing, so a filled list is
        // not reloaded on each resume.
        if (nodata_wrapper != null && nodata_wrapper.getVisibility() == View.VISIBLE && public_listview != null) {
            public_listview.setRefreshing();
        }
    }
}
