/*
 * Shows and edits the list of members holding calendar access through the CALENDAR_AUTH endpoints,
 * each marked read-only (auth_type 0) or editable (1). onCreateView binds the views, attaches
 * mAdapter to the shared mItems list and starts a refresh that loads the list from the server. A
 * long press opens a dialog to flip a member's access or delete them, and the public addAuthMember
 * appends newly added members. Every request posts the login token and treats a JSON reply with
 * code 0 as success; only then is mItems changed in place, mAdapter notified and the no-data view
 * toggled.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.com.pelrovio.projectk.act.im.ListDialogFragment;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAuthFragment extends Fragment {
    /**
     * Built in initVariable over mItems, so every change to mItems must be followed by
     * notifyDataSetChanged for the rows to update.
     */
    EditAuthAdapter mAdapter;
    @Bind(R.id.listview)
    PullToRefreshListView mListView;
    @Bind(R.id.nodata_wrapper)
    View mNoDataWrapper;
    /**
     * The adapter reads this same list instance, so it is cleared and refilled but never
     * reassigned.
     */
    List<PopupItem> mItems = new ArrayList<>();

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static EditAuthFragment newInstance() {
        Bundle args = new Bundle();
        EditAuthFragment fragment = new EditAuthFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_auth_layout, container, false);
        // Binding must come first: initVariable and initData both use mListView, which is null
        // until bound.
        ButterKnife.bind(this, view);
        initVariable();
        initData();
        initListener();
        return view;
    }

    private void initListener() {
        // Pulling the list stamps the current date and time as the last-updated label, then
        // reloads the whole member list from the server.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadAuthMember();
            }
        });
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one to skip the first row the pull-to-refresh list reports ahead of
                // the data rows; a press on row 3 edits mItems.get(2).
                final PopupItem item = mItems.get(position - 1);
                String[] items = null;
                // Option 0 flips the access level, so its label names the opposite of the current
                // one; option 1 is always delete.
                if (item.auth_type == 0) {
                    items = new String[]{"设为可编辑", "删除"};
                } else {
                    items = new String[]{"设为只读", "删除"};
                }
                ListDialogFragment.newInstance(items, -1, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 1)
                            delAuthMember(item);
                        else{
                            // Any auth_type other than 0 is switched to 0, so 0 becomes 1 and 1
                            // becomes 0.
                            if (item.auth_type == 0)
                                setAuthType(item, 1);
                            else
                                setAuthType(item, 0);
                        }
                    }
                }).show(getActivity().getSupportFragmentManager(), "del");
                // Returning true consumes the long press so no ordinary item click follows it.
                return true;
            }
        });

    }

    /**
     * Sends the new access level for one member; the local item changes only after the server
     * returns code 0, so a refused or failed request leaves the list as it was. Example: an item
     * with auth_type 0 and authType 1 becomes 1 on success and its row redraws.
     */
    void setAuthType(final PopupItem authMember, final int authType) {
        ProgressDialogUtils.showProgress("修改中...", false, getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("calendar_auth_id", authMember.calendar_auth_id);
        params.put("auth_member_id", String.valueOf(authMember.member_id));
        params.put("auth_type", String.valueOf(authType));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CALENDAR_AUTH_UPDATE_DO;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                // A null body or unparsable JSON shows the service error toast; other exceptions
                // are only logged.
                if (responseInfo.result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        // A nonzero code is handed to ShowServiceMessage as a string to show its
                        // message.
                        if (jsonObject.getInt("code") != 0)
                            ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
                        else {
                            authMember.auth_type = authType;
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.toast_service_error, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(getActivity(), R.string.toast_service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes one access entry on the server by calendar_auth_id, then drops the same object from
     * mItems.
     */
    void delAuthMember(final PopupItem authMember) {
        ProgressDialogUtils.showProgress("删除中...", false, getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("calendar_auth_id", authMember.calendar_auth_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CALENDAR_AUTH_DELETE_DO;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                if (responseInfo.result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        if (jsonObject.getInt("code") != 0)
                            ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
                        else {
                            // PopupItem does not override equals, so this removes the exact
                            // instance passed in, not an item with the same ids.
                            mItems.remove(authMember);
                            mAdapter.notifyDataSetChanged();
                            // Removing the last member reveals the no-data view.
                            if (mItems == null || mItems.size() == 0)
                                mNoDataWrapper.setVisibility(View.VISIBLE);
                            else
                                mNoDataWrapper.setVisibility(View.GONE);
                            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.toast_service_error, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    Toast.makeText(getActivity(), R.string.toast_service_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unlike the other requests it shows no progress dialog; the list's own refresh indicator runs
     * instead and is stopped in both callbacks.
     */
    void loadAuthMember() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CALENDAR_AUTH_LIST;

        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // After onDestroyView the bound views are null, so a reply that arrives once the
                // view is gone is dropped.
                if (mListView == null)
                    return;
                mListView.onRefreshComplete();
                if (responseInfo.result == null)
                    Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
                else {
                    Log.i("zj", "CALENDAR_AUTH_LIST response=" + responseInfo.result);
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        if (jsonObject.getInt("code") != 0)
                            ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
                        else {
                            // Clearing before refilling makes a refresh replace the list rather
                            // than append to it; an empty array "[]" or a null parse result leaves
                            // it empty and shows the no-data view.
                            String data = jsonObject.getString("data");
                            mItems.clear();
                            if (data != null && !"[]".equals(data)) {
                                List<PopupItem> items = PopupItem.json2List(data);
                                if (items != null) {
                                    mItems.addAll(items);
                                    mNoDataWrapper.setVisibility(View.GONE);
                                } else
                                    mNoDataWrapper.setVisibility(View.VISIBLE);
                            } else
                                mNoDataWrapper.setVisibility(View.VISIBLE);
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply shows the no-data view without a toast.
                        mNoDataWrapper.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (mListView == null)
                    return;
                mListView.onRefreshComplete();
                Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called from outside this fragment with the chosen member ids already joined into one string,
     * sent unchanged as auth_member_ids.
     */
    public void addAuthMember(String memberIdString) {
        ProgressDialogUtils.showProgress("添加中...", false, getActivity());
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", Login_util.getInstance().getToken(getActivity()));
        params.put("auth_member_ids", memberIdString);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CALENDAR_AUTH_ADD_DO;
        HttpHelpers.xutilsPostRequest(getActivity(), httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                Log.i("zj", "CALENDAR_AUTH_ADD_DO=" + responseInfo.result);
                if (responseInfo.result == null)
                    Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
                else {
                    try {
                        JSONObject jsonObject = new JSONObject(responseInfo.result);
                        if (jsonObject.getInt("code") != 0)
                            ShowServiceMessage.Show(getActivity(), jsonObject.getString("code"));
                        else {
                            String data = jsonObject.getString("data");
                            // A successful reply whose data is "[]" changes nothing and shows no
                            // toast.
                            if (data != null && !"[]".equals(data)) {
                                // Only the first element of the returned array is appended; if
                                // parsing yields no element, the exception is caught below and the
                                // service error toast is shown.
                                PopupItem item = PopupItem.json2List(data).get(0);
                                mNoDataWrapper.setVisibility(View.GONE);
                                mItems.add(item);
                                mAdapter.notifyDataSetChanged();
                                Toast.makeText(getActivity(), "添加成功", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.toast_service_error, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getActivity(), R.string.toast_service_error, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(getActivity(), R.string.network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initData() {
        // No direct call to loadAuthMember is made here; the first load happens only when this
        // refreshing state reaches the refresh listener.
        mListView.setRefreshing();
    }

    private void initVariable() {
        mAdapter = new EditAuthAdapter(getActivity(), mItems);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mListView and mNoDataWrapper, which the loadAuthMember callbacks check
        // before touching the views.
        ButterKnife.unbind(this);
    }
}
