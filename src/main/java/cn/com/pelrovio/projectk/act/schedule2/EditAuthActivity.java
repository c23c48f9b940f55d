/*
 * Shows and edits who may see the user's schedule: a pull-to-refresh list of authorized members
 * loaded from the server, where each member can be switched between read-only and editable or
 * removed, and new members are added from a member picker. mItems is the one list shared with
 * EditAuthAdapter. Network callbacks change it or its items, then call notifyDataSetChanged and
 * show or hide mNoDataWrapper. Each request posts the login token plus its own fields, and a JSON
 * code of 0 counts as success. onCreate must create the adapter before any refresh, because every
 * success callback uses mAdapter.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.pelrovio.projectk.act.im.ListDialogFragment;
import cn.com.pelrovio.projectk.act.im.base.BaseActivity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.memberselect2.MemberSelectActivity;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.MemberSelectHelper;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

public class EditAuthActivity extends BaseActivity {

    @Bind(R.id.img_back)
    ImageView mImgBack;

    @Bind(R.id.img_right)
    ImageView mImgRight;

    @Bind(R.id.txt_primary)
    TextView txtTitle;

    @Bind(R.id.listview)
    PullToRefreshListView mListView;

    @Bind(R.id.nodata_wrapper)
    View mNoDataWrapper;

    /**
     * The backing list passed to EditAuthAdapter by reference in initVariable. What add, remove
     * and clear leave here is what the list shows after notifyDataSetChanged.
     */
    List<PopupItem> mItems = new ArrayList<PopupItem>();

    EditAuthAdapter mAdapter;

    /**
     * Request code passed to the member picker. onActivityResult matches it to send the selection
     * to addAuthMember.
     */
    public static final int REQUEST_CODE_SELECT_MEMBER = 18;

    /**
     * Bound to both header images. The back image closes the screen. The right image opens the
     * member picker, and its selection comes back through onActivityResult.
     */
    @OnClick({R.id.img_back, R.id.img_right})
    public void onClick(View view){
        if(view==mImgBack){
            finish();
        } else if(view==mImgRight){
            MemberSelectHelper.selectMembers(this, "选择人员", REQUEST_CODE_SELECT_MEMBER,
                    true, false, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_auth_activity);
        ButterKnife.bind(this);

        // Order matters. initVariable attaches the adapter before initData starts the refresh, and
        // initListener registers the refresh listener that performs the load.
        initVariable();
        initData();
        initListener();
    }

    private void initListener() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Stamps the pull header with the current date and time as the last update, then
                // reloads the whole list.
                String label = DateUtils.formatDateTime(EditAuthActivity.this,
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils
                                .FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                loadAuthMember();
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener
                () {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                           long id) {
                // Positions from this list are one higher than indexes in mItems, so the first
                // member arrives as position 1 and is read from mItems.get(0).
                final PopupItem item = mItems.get(position - 1);
                String[] items;
                // The first menu entry offers the opposite permission. auth_type 0 (read-only)
                // offers making the member editable, and any other value offers read-only. The
                // second entry is always delete.
                if (item.auth_type == 0) {
                    items = new String[]{"设为可编辑", "删除"};
                } else {
                    items = new String[]{"设为只读", "删除"};
                }
                ListDialogFragment.newInstance(items,
                        -1, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Position 1 is the delete entry. Position 0 flips auth_type: 0 becomes 1,
                        // and any other value becomes 0.
                        if (position == 1) {
                            delAuthMember(item);
                        } else {
                            if (item.auth_type == 0) {
                                setAuthType(item, 1);
                            } else {
                                setAuthType(item, 0);
                            }
                        }
                    }
                }).show(getSupportFragmentManager(),
                        "del");
                // Returning true consumes the long press, so no ordinary item click follows it.
                return true;
            }
        });
    }

    /**
     * Sends the new permission for one member. The local item's auth_type changes only after the
     * server answers with code 0, so a failed or rejected request leaves the row showing the old
     * permission.
     */
    void setAuthType(final PopupItem authMember, final int authType) {
        // The progress dialog cannot be cancelled by the user. Both onSuccess and onFailure hide
        // it before doing anything else.
        ProgressDialogUtils.showProgress("修改中...", false, this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("calendar_auth_id", authMember.calendar_auth_id);
        params.put("auth_member_id", String.valueOf(authMember.member_id));
        params.put("auth_type", String.valueOf(authType));

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CALENDAR_AUTH_UPDATE_DO;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                if (responseInfo.result != null) {
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        // A nonzero code is passed as a string to ShowServiceMessage, which shows
                        // the user the matching message.
                        if (json.getInt("code") != 0) {
                            ShowServiceMessage.Show(EditAuthActivity.this, json.getString("code"));
                        } else {
                            authMember.auth_type = authType;
                            mAdapter.notifyDataSetChanged();
                            Toast.makeText(EditAuthActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(EditAuthActivity.this, R.string
                                .toast_service_error, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(EditAuthActivity.this, R.string.toast_service_error, Toast
                            .LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(EditAuthActivity.this, R.string
                        .network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Deletes one authorization by its calendar_auth_id. On code 0 it removes that same PopupItem
     * object from mItems and shows the no-data view if nothing remains.
     */
    void delAuthMember(final PopupItem authMember) {
        ProgressDialogUtils.showProgress("删除中...", false, this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("calendar_auth_id", authMember.calendar_auth_id);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CALENDAR_AUTH_DELETE_DO;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                if( responseInfo.result != null ) {
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        if (json.getInt("code") != 0) {
                            ShowServiceMessage.Show(EditAuthActivity.this, json.getString("code"));
                        } else {
                            mItems.remove(authMember);
                            mAdapter.notifyDataSetChanged();
                            if(mItems==null || mItems.size()==0) {
                                mNoDataWrapper.setVisibility(View.VISIBLE);
                            } else {
                                mNoDataWrapper.setVisibility(View.GONE);
                            }
                            Toast.makeText(EditAuthActivity.this, "删除成功", Toast
                                    .LENGTH_SHORT).show();
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(EditAuthActivity.this, R.string
                                .toast_service_error, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(EditAuthActivity.this, R.string.toast_service_error, Toast
                            .LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(EditAuthActivity.this, R.string
                        .network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    void loadAuthMember() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CALENDAR_AUTH_LIST;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // ButterKnife.unbind in onDestroy sets mListView to null, so a response that
                // arrives after the screen is gone returns here without touching views.
                if (mListView == null) return;
                mListView.onRefreshComplete();
                // This load shows no progress dialog. onRefreshComplete above ends the
                // pull-to-refresh spinner on both the null-result path and the parse path.
                if (responseInfo.result == null) {
                    Toast.makeText(EditAuthActivity.this, R.string
                            .network_request_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Log.i("zj", "CALENDAR_AUTH_LIST response=" + responseInfo.result);
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        if( json.getInt("code") != 0 ) {
                            ShowServiceMessage.Show(EditAuthActivity.this, json.getString("code"));
                        } else {
                            String data = json.getString("data");
                            // The list is cleared before parsing. A "[]" response or a null Gson
                            // result therefore leaves the list empty and shows the no-data view.
                            mItems.clear();
                            if (data == null || "[]".equals(data)) {
                                mNoDataWrapper.setVisibility(View.VISIBLE);
                            } else {
                                // The TypeToken carries the List<PopupItem> element type to Gson,
                                // so the data array becomes PopupItem objects.
                                List<PopupItem> items = new Gson().fromJson(data, new
                                        TypeToken<List<PopupItem>>() {
                                }.getType());
                                if (items == null) {
                                    // 解析异常
                                    mNoDataWrapper.setVisibility(View.VISIBLE);
                                } else {
                                    // 成功
                                    mItems.addAll(items);
                                    mNoDataWrapper.setVisibility(View.GONE);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mNoDataWrapper.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        mAdapter.notifyDataSetChanged();
                        mNoDataWrapper.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                if (mListView == null) return;
                mListView.onRefreshComplete();
                Toast.makeText(EditAuthActivity.this, R.string
                        .network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Adds permissions for several members in one request. memberIdString is the comma-separated
     * id list built in onActivityResult, for example 12,34.
     */
    public void addAuthMember(String memberIdString) {
        ProgressDialogUtils.showProgress("添加中...", false, this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(this));
        params.put("auth_member_ids", memberIdString);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CALENDAR_AUTH_ADD_DO;
        HttpHelpers.xutilsPostRequest(this, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ProgressDialogUtils.hideProgress();
                Log.i("zj", "CALENDAR_AUTH_ADD_DO=" + responseInfo.result);
                if (responseInfo.result == null) {
                    Toast.makeText(EditAuthActivity.this, R.string
                            .network_request_failed, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        JSONObject json = new JSONObject(responseInfo.result);
                        if (json.getInt("code") != 0) {
                            ShowServiceMessage.Show(EditAuthActivity.this, json.getString("code"));
                        } else {
                            String data = json.getString("data");
                            // Only a non-empty data array is appended to mItems. A "[]" answer
                            // changes nothing and shows no toast. PopupItem.json2List turns the
                            // array into items.
                            if (data != null && !"[]".equals(data)) {
                                mNoDataWrapper.setVisibility(View.GONE);
                                List<PopupItem> itemList = PopupItem.json2List(data);
                                for (PopupItem item : itemList) {
                                    mItems.add(item);
                                }
                                mAdapter.notifyDataSetChanged();
                                Toast.makeText(EditAuthActivity.this, "添加成功", Toast
                                        .LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(EditAuthActivity.this, R.string
                                .toast_service_error, Toast.LENGTH_SHORT).show();
                        // When a success response cannot be read, the list is refreshed from the
                        // server so it shows the current state again.
                        mListView.setRefreshing();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                ProgressDialogUtils.hideProgress();
                Toast.makeText(EditAuthActivity.this, R.string
                        .network_request_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initData() {
        // This only puts the list into its refreshing state. loadAuthMember itself is called only
        // from the refresh listener's onRefresh.
        mListView.setRefreshing();
        txtTitle.setText("共享我的日程");
    }

    private void initVariable() {
        // The adapter keeps this same mItems instance, so changes made here appear after
        // notifyDataSetChanged.
        mAdapter = new EditAuthAdapter(this, mItems);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_SELECT_MEMBER:
                // Only result code SELECT_RESULT is handled. Any other code, including a cancel, does nothing.
                if (resultCode == MemberSelectActivity.SELECT_RESULT) {
                    List<Member_id_info> membersData = data
                            .getParcelableArrayListExtra("members");
                    if(membersData==null || membersData.size() == 0) return;

                    // Joins the ids with commas and no trailing separator, because the comma is
                    // skipped after the last index. Ids 12, 34 and 56 give 12,34,56.
                    StringBuilder memberString = new StringBuilder();
                    for (int index = 0; index < membersData.size(); index++) {
                        Member_id_info member = membersData.get(index);
                        memberString.append(member.member_id);
                        if (index != membersData.size() - 1) {
                            memberString.append(",");
                        }
                    }

                    addAuthMember(memberString.toString());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets the bound view fields to null. loadAuthMember's callbacks check mListView for null
        // because of this.
        ButterKnife.unbind(this);
    }
}
