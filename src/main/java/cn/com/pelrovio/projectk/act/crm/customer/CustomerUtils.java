/*
 * Sends the CRM customer requests (list and search queries, follow toggling, detail edits, owner
 * reassignment and the CRM_CUSTOMER_TO_PUBLIC move) through HttpHelpers.aqueryPostRequestEncrypt
 * and handles each reply in an AjaxCallback. Every method puts its form fields in a HashMap, wraps
 * it with a target address in an HttpHelperBean, and in the callback parses the JSON body,
 * retrying once without its first character, then acts only when the integer field code is 0.
 * Results reach callers by filling a caller-owned list and notifying its adapter, by Handler
 * messages, by broadcasts or by toasts. All methods use the static context set by the latest
 * getInstance call.
 */
package cn.com.pelrovio.projectk.act.crm.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.crm.contacts.ContactsEntity;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ProgressDialogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton that holds no per-instance state; everything a request needs comes from
 * its arguments or the shared static context.
 */
public class CustomerUtils {

    /**
     * Shared by every request and callback. It is overwritten on each getInstance call, and
     * callbacks read it when the reply arrives, so toasts and broadcasts go through whichever
     * context was set most recently, not necessarily the one that started the request.
     */
    private static Context mContext;
    private static CustomerUtils customerUtils;

    /**
     * Locks on the class so the null check and creation happen once even with concurrent callers;
     * the returned instance is the same for every caller.
     */
    public static CustomerUtils getInstance(Context context) {
        synchronized (CustomerUtils.class) {
            // Assigned before the null check, so every call replaces the context even when the
            // instance already exists.
            mContext = context;
            if (customerUtils == null) {
                customerUtils = new CustomerUtils();
            }
        }
        return customerUtils;
    }

    /**
     * @param adapter
     *            传入
     * @param listDate
     *            传入
     * @param offset
     *            传入
     * @param per_page
     *            传入
     * @param staff_size
     *            人员规模id
     * @param status
     *            客户阶段id
     * @param client_order
     *            拼音：A,B,C,D或NONGLE
     * @param listview
     */
    public void getCrmCustomerListSeach(final CRMCustomerAdapter adapter, final List<CrmCustomerBean> listDate, final int type, int children_member_id, final int offset, String per_page, String staff_size, String status, String client_order, final PullToRefreshListView listview) {
        // Loads one page of the customer list with the stage, staff-size and letter filters,
        // merges it into listDate, refreshes the adapter and sets the list view's empty-state
        // background. Nothing is cleared before the request; the first page replaces old rows only
        // once its reply arrives.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("type", type);
        // The sub-member filter is sent only for positive ids; 0 or a negative value leaves the
        // field out of the request.
        if (children_member_id > 0) {
            params.put("children_member_id", children_member_id);
        }
        params.put("offset", offset);
        params.put("per_page", per_page);
        params.put("staff_size", staff_size);
        params.put("status", status);
        params.put("client_order", client_order);

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_LIST;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String jsonStr, AjaxStatus status) {
                // Called before any status check so the pull-to-refresh indicator stops on failed
                // requests and bad replies too.
                listview.onRefreshComplete();
                LogUtils.messageLog("CRM_CUSTOMER_LIST", jsonStr);
                // Inside the callback, status is the AjaxStatus parameter, not the String filter
                // argument of the enclosing method. A reply is handled only for HTTP 200 with a
                // non-null body; anything else takes the connection-error toast below.
                if (status.getCode() == 200 && jsonStr != null) {
                    JSONObject jsonObject = null;
                    try {
                        try {
                            jsonObject = new JSONObject(jsonStr);
                        } catch (JSONException e) {
                            // 解析失败时去掉首字符后重试
                            jsonObject = new JSONObject(jsonStr.substring(1));
                        }
                        // getInt throws JSONException when code is absent or not numeric; the
                        // outer catch only prints it, so the user sees nothing.
                        if (jsonObject.getInt("code") == 0) {
                            String jsondata = jsonObject.getString("data");
                            // Clearing on the reply means offset 0 replaces the list, while any
                            // other offset appends. For example, offset 0 with 20 rows returned
                            // leaves exactly those 20; a following call with offset 20 adds its
                            // rows after them.
                            if (offset == 0) {
                                listDate.clear();
                            }
                            Gson gson = new Gson();
                            // Gson returns null when data is the JSON literal null, which the
                            // check below treats like an empty page.
                            List<CrmCustomerBean> listDates = gson.fromJson(jsondata, new TypeToken<List<CrmCustomerBean>>() {
                            }.getType());

                            // An empty page changes nothing, so on a later page the earlier rows
                            // stay in place.
                            if (listDates != null && listDates.size() > 0) {
                                listDate.addAll(listDates);
                                // The cache write has its own try so a database failure is only
                                // printed and does not stop the background and adapter updates
                                // that follow.
                                try {
                                    // Only type 0 results are written to the member database from
                                    // this path; other types are shown but not cached.
                                    if (type == 0) {
                                        IMDbHelper.saveOrUpdateAll(BaseApplication.getInstance().getMemberDbUtils(), listDates);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // The empty-state background depends on the whole list, not on this
                            // page. Example: offset 20 returns no rows while the list already
                            // holds 20, so the background stays transparent.
                            if (listDate != null && listDate.size() > 0) {
                                listview.setFailureLoadBg(R.color.transparent, "");
                            } else {
                                listview.setFailureLoadBg(R.drawable.pub_fauseload_icon, mContext.getResources().getString(R.string.falseload_text));
                            }
                            // Pull-down refresh and pull-up paging are both enabled after each
                            // successful reply.
                            listview.setMode(PullToRefreshBase.Mode.BOTH);

                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-zero code is passed as a string to ShowServiceMessage, which
                            // chooses the message to show.
                            ShowServiceMessage.Show(mContext, jsonObject.getString("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Reached on any non-200 status or a null body; the list and adapter are left
                    // unchanged.
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * @param adapter
     *            传入
     * @param listDate
     *            传入
     * @param offset
     *            传入
     * @param per_page
     *            传入
     * @param staff_size
     *            人员规模id
     * @param status
     *            客户阶段id
     * @param client_order
     *            拼音：A,B,C,D或NONGLE
     * @param listview
     * @param client_short_name
     *            客户简称
     * @param list_seach_result_layout
     */
    public void getCrmCustomerListSeach(final CRMCustomerAdapter adapter, final List<CrmCustomerBean> listDate, int type, int children_member_id, final int offset, String per_page, String staff_size, final String status, String client_order, final PullToRefreshListView listview, final String client_short_name, final LinearLayout list_seach_result_layout) {
        // Search variant that can add a short-name filter and hide the search-result layout when
        // rows arrive. Unlike the overload above, it clears listDate before sending the request,
        // and it reports an empty reply with a toast instead of a background.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        // A negative type turns this into a plain search. Only type and the optional short name
        // are sent, and the list is always cleared. Example: type -1 with name "abc" sends just
        // those two fields.
        if (type >= 0) {
            if (children_member_id > 0) {
                params.put("children_member_id", children_member_id);
            }
            // For zero or positive type, only offset 0 clears the list up front; later pages
            // append to what is already shown.
            if (offset == 0) {
                listDate.clear();
            }
            params.put("offset", offset);
            params.put("per_page", per_page);
            params.put("staff_size", staff_size);
            params.put("status", status);
            params.put("client_order", client_order);

        } else {
            listDate.clear();
        }
        // The short-name filter is omitted for null or empty input, so an empty search box sends
        // the unfiltered request.
        if (client_short_name != null && !client_short_name.equals("")) {
            params.put("client_short_name", client_short_name);
        }

        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_LIST;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String jsonStr, AjaxStatus status) {
                listview.onRefreshComplete();
                LogUtils.messageLog("CRM_CUSTOMER_LIST", jsonStr);
                if (status.getCode() == 200 && jsonStr != null) {
                    JSONObject jsonObject = null;
                    try {
                        try {
                            jsonObject = new JSONObject(jsonStr);
                        } catch (JSONException e) {
                            jsonObject = new JSONObject(jsonStr.substring(1));
                        }
                        if (jsonObject.getInt("code") == 0) {
                            String jsondata = jsonObject.getString("data");

                            Gson gson = new Gson();
                            List<CrmCustomerBean> listDates = gson.fromJson(jsondata, new TypeToken<List<CrmCustomerBean>>() {
                            }.getType());

                            // The result layout is hidden and the adapter refreshed only when rows
                            // arrive; an empty reply leaves the layout as it was.
                            if (listDates != null && listDates.size() > 0) {
                                list_seach_result_layout.setVisibility(View.GONE);
                                listDate.addAll(listDates);
                                adapter.notifyDataSetChanged();
                            } else {
                                // The toast distinguishes the first page from later ones: offset 0
                                // with no rows shows no_data, while offset 20 with no rows shows
                                // no_more_data.
                                String toastStr = "" + mContext.getString(R.string.no_data);
                                if (offset != 0) {
                                    toastStr = "" + mContext.getString(R.string.no_more_data);
                                }
                                Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            ShowServiceMessage.Show(mContext, jsonObject.getString("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * @param adapter
     *            传入
     * @param listDate
     *            传入
     * @param client_short_name
     *            客户简称
     * @param listview
     */
    public void getCrmCustomerListSeachRepeat(final CRMCustomerAdapter adapter, final List<CrmCustomerBean> listDate, String client_short_name, final PullToRefreshListView listview, final LinearLayout list_seach_result_layout) {
        // Searches customers by short name against CRM_CUSTOMER_SEACH_NETWORK, with no paging or
        // filter fields, and replaces the whole of listDate with the result.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("client_short_name", client_short_name);
        // Appending a comma makes a null or empty name still visible in the log line.
        LogUtils.erroLog("client_shot", client_short_name + ",");
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_SEACH_NETWORK;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String jsonStr, AjaxStatus status) {
                listview.onRefreshComplete();
                LogUtils.messageLog("CRM_CUSTOMER_SEACH_NETWORK", jsonStr);
                if (status.getCode() == 200 && jsonStr != null) {
                    JSONObject jsonObject = null;
                    try {
                        try {
                            jsonObject = new JSONObject(jsonStr);
                        } catch (JSONException e) {
                            jsonObject = new JSONObject(jsonStr.substring(1));
                        }
                        if (jsonObject.getInt("code") == 0) {
                            String jsondata = jsonObject.getString("data");
                            // The list is cleared only after a successful reply, so a failed
                            // request or a non-zero code keeps the previous results.
                            listDate.clear();
                            Gson gson = new Gson();
                            List<CrmCustomerBean> listDates = gson.fromJson(jsondata, new TypeToken<List<CrmCustomerBean>>() {
                            }.getType());

                            if (listDates != null && listDates.size() > 0) {
                                list_seach_result_layout.setVisibility(View.GONE);
                                listDate.addAll(listDates);
                                adapter.notifyDataSetChanged();
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            ShowServiceMessage.Show(mContext, jsonObject.getString("code"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    /**
     * @param listDate
     *            传入
     * @param client_short_name
     *            客户简称
     * @param type
     * @param offset
     * @param per_page
     * @param mHandler
     */
    public List<CrmCustomerBean> getCrmCustomerListSeachRepeat(final List<CrmCustomerBean> listDate, String client_short_name, int type, final int offset, int per_page, final Handler mHandler) {
        // The progress dialog is shown only when a list is passed, and the callback hides it under
        // the same condition, so shows and hides stay paired. A null list runs the request only to
        // refresh the local database.
        if (listDate != null) {
            ProgressDialogUtils.showProgress("请求中...", false, mContext);
        }

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        // The type field sent to the server is always 0; the type argument only decides whether
        // paging fields are sent and how the list is cleared.
        params.put("type", 0);
        // Zero or positive type sends offset and per_page and clears only for offset 0. A negative
        // type sends no paging fields and always clears a non-null list.
        if (type >= 0) {
            if (listDate != null && offset == 0) {
                listDate.clear();
            }
            params.put("offset", offset);
            params.put("per_page", per_page);
        } else if (listDate != null) {
            listDate.clear();
        }
        if (client_short_name != null && !client_short_name.equals("")) {
            params.put("client_short_name", client_short_name);
        }
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_LIST;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String jsonStr, AjaxStatus status) {
                // Hides the dialog before the status check so it closes on every outcome.
                if (listDate != null) {
                    ProgressDialogUtils.hideProgress();
                }
                LogUtils.messageLog("CRM_CUSTOMER_LIST", jsonStr);
                if (status.getCode() == 200 && jsonStr != null) {
                    try {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonStr);
                        } catch (JSONException e) {
                            jsonObject = new JSONObject(jsonStr.substring(1));
                        }
                        // Any exception in this block, including database errors from the loop
                        // below, is caught by the catch of Exception and only printed.
                        if (jsonObject.getInt("code") == 0) {
                            String jsondata = jsonObject.getString("data");

                            Gson gson = new Gson();
                            List<CrmCustomerBean> listDates = gson.fromJson(jsondata, new TypeToken<List<CrmCustomerBean>>() {
                            }.getType());

                            if (listDates != null && listDates.size() > 0) {
                                // Rows are appended and message 200 is sent only when both a list
                                // and a handler were given. The database loop below runs in every
                                // case where rows arrive.
                                if (listDate != null && mHandler != null) {
                                    listDate.addAll(listDates);
                                    mHandler.sendEmptyMessage(200);
                                }
                                // Each returned customer is merged into the database that
                                // IMDbHelper.getDbUtils returns, which is not the member database
                                // that the first list method writes to.
                                for (CrmCustomerBean crmCustomerBean : listDates) {
                                    CrmCustomerBean crmCustomerBean2 = IMDbHelper.loadCustomerByClientId(crmCustomerBean.client_id + "");
                                    if (crmCustomerBean2 != null) {
                                        // A stored type of 0 wins over the server value. Example:
                                        // server type 1 with stored type 0 is saved as 0; server
                                        // type 1 with no stored row is saved as 1. These are the
                                        // same objects added to listDate, so the change shows
                                        // there too.
                                        if (crmCustomerBean2.type == 0) {
                                            crmCustomerBean.type = 0;
                                        }
                                    }
                                    IMDbHelper.saveOrUpdate(IMDbHelper.getDbUtils(), crmCustomerBean);

                                }
                            }
                        } else {
                            ShowServiceMessage.Show(mContext, jsonObject.getString("code"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.toast_public_connecterror), Toast.LENGTH_SHORT).show();
                }

            }
        });
        // Returns at once, before the reply arrives; the result is the same list reference passed
        // in, possibly just cleared, and filled later by the callback, so callers should wait for
        // message 200 before reading it.
        return listDate;
    }


    /**
     * 添加客户联系人
     *
     * @param detailBean
     * @param checked_contactsEntity
     */
    public void addContact(final CrmCustomerDetailBean detailBean, final ContactsEntity checked_contactsEntity) {
        // Links the chosen contact to the customer by posting both ids to CRM_CONTACTS_EDIT.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("salescrm_contacts_id", checked_contactsEntity.salescrm_contacts_id);
        params.put("client_id", detailBean.client_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CONTACTS_EDIT;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String result, AjaxStatus status) {
                LogUtils.messageLog("CRM_CONTACTS_EDIT", result + ",");
                // Only a null body is checked; the HTTP status is not, so any non-null error body
                // is still parsed and logged.
                if (result != null) {
                    JSONObject object = null;
                    try {
                        try {
                            object = new JSONObject(result);
                        } catch (JSONException e) {
                            object = new JSONObject(result.substring(1));
                        }
                        if (object.getInt("code") == 0) {
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 关注操作
     *
     * @param detailBean
     */
    public void attentionCheck(final CrmCustomerDetailBean detailBean, final ImageView company_t_image) {
        // Sends the follow request for one customer. The same request is used to follow and to
        // unfollow; the local flag flips only after the server returns code 0.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("version", HttpAddress.version);
        params.put("client_id", detailBean.client_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_ATATION;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String result, AjaxStatus status) {
                LogUtils.messageLog("CRM_CUSTOMER_ATATION", result + ",");
                if (result != null) {
                    JSONObject object = null;
                    try {
                        try {
                            object = new JSONObject(result);
                        } catch (JSONException e) {
                            object = new JSONObject(result.substring(1));
                        }
                        // On any non-zero code nothing changes and no message is shown.
                        if (object.getInt("code") == 0) {
                            String toastStr = "请求成功";
                            // Only 1 counts as followed: 1 becomes 0 with the unfollowed icon,
                            // while 0 or any other value becomes 1 with the followed icon.
                            if (detailBean.is_atention == 1) {
                                detailBean.is_atention = 0;
                                company_t_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.crm_customer_detail_xin_uning));
                            } else {
                                detailBean.is_atention = 1;
                                company_t_image.setImageDrawable(mContext.getResources().getDrawable(R.drawable.crm_customer_detail_xin_ing));
                            }
                            Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 修改客户详情
     *
     * @param detailBean
     */
    public synchronized void addModifyCustomerDetail(final CrmCustomerDetailBean detailBean) {
        // Posts every editable field of detailBean, together with its client_id, to
        // CRM_CUSTOMER_CREATE. The synchronized modifier covers only building and dispatching the
        // request; the callback runs later, outside the lock.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("token", Login_util.getInstance().getToken(mContext));
        params.put("client_number", detailBean.client_number);
        params.put("client_short_name", detailBean.client_short_name);
        params.put("client_name", detailBean.client_name);
        params.put("status", detailBean.status);
        params.put("sales_member_id", detailBean.sales_member_id);
        params.put("province_id", detailBean.province_id);
        params.put("city_id", detailBean.city_id);
        params.put("industry_id", detailBean.industry_id);
        params.put("subsectors_id", detailBean.subsectors_id);
        params.put("staff_size_id", detailBean.staff_size_id);
        params.put("introduction", detailBean.introduction);
        params.put("tel", detailBean.tel);
        params.put("address", detailBean.address);
        params.put("address_detail", detailBean.address_detail);
        params.put("url", detailBean.url);
        params.put("longitude", detailBean.longitude);
        params.put("latitude", detailBean.latitude);
        params.put("client_id", detailBean.client_id);
        params.put("client_type_id", detailBean.client_type_id);
        params.put("client_child_type_id", detailBean.client_child_type_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_CREATE;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String result, AjaxStatus status) {
                LogUtils.messageLog("CRM_CUSTOMER_ATATION", result + ",");
                if (result != null) {
                    JSONObject object = null;
                    try {
                        try {
                            object = new JSONObject(result);
                        } catch (JSONException e) {
                            object = new JSONObject(result.substring(1));
                        }
                        if (object.getInt("code") == 0) {
                            // Sets a static flag on CRMCustomerActivity that other code reads to
                            // learn that the detail was changed.
                            CRMCustomerActivity.REQUEST_CODE_DETAILs = true;
                            String toastStr = "修改成功！";
                            Toast.makeText(mContext, toastStr, Toast.LENGTH_SHORT).show();
                            // 首先刷新联系人列表
                            mContext.sendBroadcast(new Intent("cn.com.pelrovio.projectk.act.crm.customer.intent.action.REFRESH_CONTACT_ACTION"));
                            // 刷新客户详情信息
                            mContext.sendBroadcast(new Intent("cn.com.pelrovio.projectk.act.crm.customer.intent.action.REFRESH_CRMCUSTORMDETAIL_ACTION").putExtra("info", detailBean));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Handler message code sent by setSaler on success; distinct from the 200 used by the list
     * method above.
     */
    public static final int SET_SALER = 1000;// 分配负责人

    /**
     * Handler message code sent by setCustomer2Public on success.
     */
    public static final int SET_CUSTOMER_PUBLIC = 1001;// 客户放入公海
    /**
     * 重新选负责人
     * @param client_ids
     * @param sales_member_id
     * @param mHandler
     */
    public void setSaler(String client_ids, String sales_member_id, final Handler mHandler) {
        // Reassigns the owner of the given customers. The dialog shown here is hidden first thing
        // in the callback, whatever the outcome.
        ProgressDialogUtils.showProgress("请求中...", false, mContext);
        HashMap<String, Object> params = new HashMap<String, Object>();
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        params.put("client_ids", client_ids);
        params.put("sales_member_id", sales_member_id);
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_SET_SALESMEMBER;
        httpHelperBean.isShowErrorCode = true;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String result, AjaxStatus status) {
                ProgressDialogUtils.hideProgress();
                if (result != null) {
                    JSONObject object = null;
                    try {
                        try {
                            object = new JSONObject(result);
                        } catch (JSONException e) {
                            object = new JSONObject(result.substring(1));
                        }
                        if (object.getInt("code") == 0) {
                            // mHandler is not null-checked; a null handler throws inside the try,
                            // the catch of Exception prints it, and the broadcast that follows is
                            // skipped.
                            mHandler.sendEmptyMessage(SET_SALER);
                            // 刷新联系人列表
                            mContext.sendBroadcast(new Intent("cn.com.pelrovio.projectk.act.crm.customer.intent.action.REFRESH_CONTACT_ACTION"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 客户放入公海
     * @param client_ids
     * @param mHandler
     */
    public void setCustomer2Public(String client_ids, final Handler mHandler) {
        // Sends the customer ids to CRM_CUSTOMER_TO_PUBLIC with the same dialog, handler and
        // broadcast flow as setSaler.
        ProgressDialogUtils.showProgress("请求中...", false, mContext);
        HashMap<String, Object> params = new HashMap<String, Object>();
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        params.put("client_ids", client_ids);
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_TO_PUBLIC;
        httpHelperBean.isShowErrorCode = true;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            public void callback(String url, String result, AjaxStatus status) {
                ProgressDialogUtils.hideProgress();
                if (result != null) {
                    JSONObject object = null;
                    try {
                        try {
                            object = new JSONObject(result);
                        } catch (JSONException e) {
                            object = new JSONObject(result.substring(1));
                        }
                        if (object.getInt("code") == 0) {
                            // As in setSaler, a null handler throws here and the contact-refresh
                            // broadcast below is then skipped.
                            mHandler.sendEmptyMessage(SET_CUSTOMER_PUBLIC);

                            // 刷新联系人列表
                            mContext.sendBroadcast(new Intent("cn.com.pelrovio.projectk.act.crm.customer.intent.action.REFRESH_CONTACT_ACTION"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

}
