/*
 * Shows who holds a given kind of permission on one document, in a pull-to-refresh list. The
 * document and list type come from the constructor or, after the fragment is recreated, from the
 * host activity's intent. A pull-down posts to the auth-list endpoint and replaces the shared data
 * list that the Auth_Adapter displays. deletePermission removes one entry on the server and drops
 * that row locally only after the server confirms.
 */
package cn.com.pelrovio.projectk.act.document;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Auth_bean;
import cn.com.pelrovio.projectk.domain.Document_bean;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionListFragment extends Fragment {

    PullToRefreshListView permissionlist;
    View view;
    Auth_Adapter adapter;
    AQuery aq;
    int type;
    /**
     * One list instance is shared with the adapter, so it is changed in place rather than
     * replaced.
     */
    List<Auth_bean> data = new ArrayList<Auth_bean>();
    Document_bean document_bean;

    /**
     * The framework recreates fragments through this no-argument constructor, which leaves type
     * and document_bean unset.
     */
    public PermissionListFragment() {
    }

    /**
     * Values passed here are not saved when the fragment is recreated, which is why onCreateView
     * falls back to the intent.
     */
    public PermissionListFragment(int type, Document_bean document_bean) {
        this.type = type;
        this.document_bean = document_bean;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.permissi_list_layout, container, false);
        aq = new AQuery(getActivity());
        if (document_bean == null) {// 重建时从界面的intent取回
            document_bean = (Document_bean) getActivity().getIntent().getSerializableExtra("document_bean");
            // If the extra is missing, type defaults to 0.
            type = getActivity().getIntent().getIntExtra("type", 0);
        }
        initView();
        System.out.println("type：" + type);
        return view;
    }

    private void initView() {
        permissionlist = (PullToRefreshListView) view.findViewById(R.id.permissionlist_lv);
        // Only pull-down is enabled, so the empty onPullUpToRefresh below is never triggered.
        permissionlist.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        permissionlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                getDataFromServer();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            }
        });
        permissionlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        // The list starts empty; initView does not fetch anything, and getDataFromServer runs on
        // pull-down.
        adapter = new Auth_Adapter(data, getActivity());
        permissionlist.setAdapter(adapter);
    }

    /**
     * 获取权限列表
     */
    protected void getDataFromServer() {
        // Sends token, documents_id and type. On code 0 it replaces the whole list with
        // "data.auth_list"; on any other code the old rows stay.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("documents_id", document_bean.getDocuments_id());
        params.put("type", type);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.DOCUMENT_AUTH_LIST;
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String result, AjaxStatus status) {
                // Ends the refresh spinner first, so it also stops on errors and non-200 replies.
                permissionlist.onRefreshComplete();
                if (result != null) {
                    Log.i("purviewdetail:", result);
                }
                if (status.getCode() == 200) {
                    if (result != null) {
                        JSONObject json_obj;
                        try {
                            // As in downloadPDF, a body that fails to parse is retried with its
                            // first character removed.
                            try {
                                json_obj = new JSONObject(result);
                            } catch (Exception e) {
                                Log.getStackTraceString(e);
                                String substring = result.substring(1);
                                json_obj = new JSONObject(substring);
                            }
                            if (json_obj.getInt("code") != 0) {
                                ShowServiceMessage.Show(getActivity(), json_obj.getString("code"));
                            } else {
                                JSONObject json_data = json_obj.getJSONObject("data");
                                JSONArray json_auth_list = json_data.getJSONArray("auth_list");
                                // Clearing before adding makes each refresh a full replacement,
                                // not an append.
                                data.clear();
                                data.addAll(Auth_bean.str2List(json_auth_list.toString()));
                                adapter.notifyDataSetChanged();
                            }
                        } catch (Exception e) {

                            Log.getStackTraceString(e);
                        }
                    }
                }
            }
        });
    }

    /**
     * 删除权限人员
     */
    public void deletePermission(final int position, final long auth_id) {
        ((AQuery) aq.id(R.id.progress_purview_detail)).visibility(View.VISIBLE);
        // position is the row's index in the adapter's list and auth_id is the server's id for the
        // same entry. The row is removed only when the reply code is 0.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("documents_id", document_bean.getDocuments_id());
        params.put("auth_id", auth_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.GL_ADDRESS + "api/documents/documents_auth_delete_do";
        HttpHelpers.aqueryPostRequestEncrypt(getActivity(), httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String result, AjaxStatus status) {
                ((AQuery) aq.id(R.id.progress_purview_detail)).visibility(View.GONE);
                if (status.getCode() == 200) {
                    if (result != null) {
                        // Removes every U+FEFF byte-order mark before parsing, so a marked reply
                        // still parses.
                        String s = result.replace("\uFEFF", "");
                        try {
                            JSONObject jobjet = new JSONObject(s);
                            if (jobjet.getInt("code") == 0) {
                                // Removes by index, so the list must not have been refreshed and
                                // reordered between the request and this reply.
                                adapter.getDatas().remove(position);
                                adapter.notifyDataSetChanged();
                            } else {
                                ShowServiceMessage.Show(getActivity(), jobjet.getString("code"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
