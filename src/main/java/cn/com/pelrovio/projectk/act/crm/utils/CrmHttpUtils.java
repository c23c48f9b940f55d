/*
 * Sends the CRM clue and reminder requests and reports each outcome as a broadcast instead of a
 * return value. Each request method builds a parameter map and an HttpHelperBean with an endpoint
 * from HttpAddress, then sends it through HttpHelpers. Its callback parses the JSON reply, fills a
 * new CrmUtilBean with a request_type code and sometimes a payload, and puts the bean on an Intent
 * whose action tells receivers which request answered. All but setCrmNoticeRead end each handled
 * callback path by passing that intent to BroadcastUtils.sendBrodcast. Callers share one instance
 * from getInstance, so requests use the Context given on the first call; getCustomerSort is the
 * exception and takes its own Context.
 */
package cn.com.pelrovio.projectk.act.crm.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.com.pelrovio.projectk.act.crm.bean.ClueRoleMembersBean;
import cn.com.pelrovio.projectk.act.crm.bean.CrmCluePool;
import cn.com.pelrovio.projectk.act.crm.bean.CrmClueRole;
import cn.com.pelrovio.projectk.act.crm.bean.CrmNotice;
import cn.com.pelrovio.projectk.act.crm.bean.CrmUtilBean;
import cn.com.pelrovio.projectk.act.crm.clue.Config;
import cn.com.pelrovio.projectk.act.crm.clue.ConfigJsonK;
import cn.com.pelrovio.projectk.act.init.BroadcastUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.ToastUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * crm各页面的过程请求集合  (线索)
 */
public class CrmHttpUtils {
    /**
     * The single shared instance, created lazily by getInstance. It is public and not final, so
     * any code that assigns it replaces the instance that later callers receive.
     */
    public static CrmHttpUtils crmHttpUtils;
    /**
     * Prefix for the notice actions; request methods append the tab to it, so a listener must
     * register for exactly the same prefix-plus-tab string. It is not final, so changing it alters
     * the actions of every request made afterwards.
     */
    public static   String CRMNOTICE_BROADS = "projectk.act.crm.notice";
    public static final String CRM_UPDATE_NOTICE = "CRM_UPDATE_NOTICE";
    public static final String CRM_UPDATE_CLUE_CONFIC = "projectk.act.crm.clue.confic";    //线索排序参数
    public static final String CRM_CLUE_MEMBERS = "projectk.act.crm.clue.members";    //线索成员
    public static final String CRM_MODIFY_CLUE_MOVE = "projectk.act.crm.clue.move";    //移动线索
    public static final String CRM_MODIFY_CLUE_STATUS = "projectk.act.crm.clue.status";    //修改线索状态
    public static final String CRM_CUSTOMER_SORT = "projectk.act.crm.customer.sort";    //客户排序字段

    /**
     * These are the request_type codes placed in CrmUtilBean. Different methods reuse different
     * pairs, so a receiver must compare against the pair used by the method that answered.
     */
    public static final int LOAD_OK = 100;    //服务请求成功
    public static final int LOAD_ERROR = 101;   //服务请求失败
    public static final int LOAD_OK_SALESCRMCLUE_ROLE = 102; //线索公海基础 成功
    public static final int LOAD_ERROR_SALESCRMCLUE_ROLE = 103; //线索基础 失败
    /**
     * LOAD_OK_104, LOAD_ERROR_105 and LOAD_OK_106 are set only by moveClue.
     */
    public static final int LOAD_OK_104 = 104;
    public static final int LOAD_ERROR_105 = 105;
    public static final int LOAD_OK_106 = 106;

    /**
     * Context used for requests, toasts, service messages and broadcasts in every method except
     * getCustomerSort. It is held for as long as the shared instance lives.
     */
    private Context mContext;
    public static final int ClUE_TO_CUSTOMER = 0x60; //由该线索跳转至该线索下的客户页面
    public static final int REFRESH_VIEW = 0x61;     //刷新状态
    public static final int REFRESH_DATA = 0x63;     //刷新数据
    public static final int ClUE_TO_BUSINESS = 0x62;

    public void receiver() {
    }


    /**
     * Later calls return the first instance and ignore their own context argument, so the Context
     * from the first caller is kept for all requests.
     */
    public static CrmHttpUtils getInstance(Context mContext) {

        if (crmHttpUtils == null) {

            return crmHttpUtils = new CrmHttpUtils(mContext);
        }

        return crmHttpUtils;
    }


    /**
     * Public, so an instance can also be built directly with its own Context, separate from the
     * shared one.
     */
    public CrmHttpUtils(Context mContext) {

        this.mContext = mContext;
    }

    //请求最近提醒
    public void getNoticeList(String offset, String tab) {
        // Requests one page of reminders for a tab and broadcasts the parsed CrmNotice list in the
        // "notice_crm" extra. The action is the prefix joined directly to tab, so tab "2" gives
        // "projectk.act.crm.notice2".
        final CrmUtilBean crmUtilBean = new CrmUtilBean();
        final Intent intent = new Intent();
        intent.setAction(CRMNOTICE_BROADS + tab);

        HashMap<String, Object> params = new HashMap<>();
        // String concatenation turns a null offset or tab into the text "null" rather than leaving
        // the key out.
        params.put("offset", "" + offset);
        params.put("tab", "" + tab);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SALESCRM_DYNAMIC;

        HttpHelpers.xutilsPostRequest(mContext, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String jsonStr = responseInfo.result;
                    JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                    // getInteger returns an Integer that is unboxed here, so a reply without code
                    // throws and is handled by the catch, which broadcasts LOAD_ERROR.
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        // The list is stored even when it is empty, so an empty page still reports
                        // LOAD_OK with a zero-size list.
                        List<CrmNotice> list = JSON.parseArray(jsonObject.getString("data"), CrmNotice.class);
                        if (list.size() > 0) {
                        }
                        crmUtilBean.setO(list);
                        crmUtilBean.setRequest_type(LOAD_OK);
                    } else {
                        crmUtilBean.setRequest_type(LOAD_ERROR);
                        ShowServiceMessage.Show(mContext, "" + jsonObject.getInteger("code"));
                    }
                    // The extra is set once after the branch, so a success and a server error code
                    // each send exactly one broadcast.
                    intent.putExtra("notice_crm", crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    crmUtilBean.setRequest_type(LOAD_ERROR);
                    intent.putExtra("notice_crm", crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);
                    ToastUtils.showShort(mContext, mContext.getString(R.string.exception_error));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                crmUtilBean.setRequest_type(LOAD_ERROR);
                intent.putExtra("notice_crm", crmUtilBean);
                BroadcastUtils.sendBrodcast(mContext, intent);
                ToastUtils.showShort(mContext, mContext.getString(R.string.network_error));
            }
        });
    }

    //设置已读
    public void setCrmNoticeRead(final String remind_id, String tab) {
        // Marks one reminder as read. Only remind_id is sent; tab is used only to build the action
        // string.
        final CrmUtilBean crmUtilBean = new CrmUtilBean();

        final Intent intent = new Intent();
        intent.setAction(CRMNOTICE_BROADS + tab);
        HashMap<String, Object> params = new HashMap<>();
        params.put("remind_id", "" + remind_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_NOTICE_SET_READ;
        HttpHelpers.xutilsPostRequest(mContext, httpHelperBean, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    String jsonStr = responseInfo.result;
                    JSONObject jsonObject = JSONObject.parseObject(jsonStr);

                    if (jsonObject.getInteger("code") == 0) {
                        crmUtilBean.setRequest_type(LOAD_OK);
                        intent.putExtra("notice_crm", crmUtilBean);
                    } else {
                        crmUtilBean.setRequest_type(LOAD_ERROR);
                        intent.putExtra("notice_crm", crmUtilBean);
                        ShowServiceMessage.Show(mContext, "" + jsonObject.getInteger("code"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    crmUtilBean.setRequest_type(LOAD_ERROR);
                    intent.putExtra("notice_crm", crmUtilBean);
                    ToastUtils.showShort(mContext, mContext.getString(R.string.exception_error));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                ToastUtils.showShort(mContext, mContext.getString(R.string.network_error));
            }
        });

    }

    //得到公海的id
    public synchronized void getSalescrmCluePool(int tab) {
        // Fetches the clue pool and reports its pool_id, sending no parameters. This action puts
        // an underscore before the tab, so tab 2 gives "projectk.act.crm.notice_2", while
        // salescrmCheck_role gives "projectk.act.crm.notice2". A receiver must register for the
        // exact form.
        final CrmUtilBean crmUtilBean = new CrmUtilBean();
        final Intent intent = new Intent();
        intent.setAction(CRMNOTICE_BROADS + "_" + tab);
        HashMap<String, Object> params = new HashMap<>();
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SALESCRM_CLUE_POOL;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                super.callback(url, object, status);

                try {
                    String jsonStr = object;
                    JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                    if (jsonObject.getInteger("code") == 0) {//返回对象
                        CrmCluePool crmCluePool = JSON.parseObject(jsonObject.getString("data"), CrmCluePool.class);

                        // A null data object still counts as success. request_type is
                        // LOAD_OK_SALESCRMCLUE_ROLE but no pool id is stored, so receivers must
                        // handle a missing payload.
                        if (crmCluePool != null) {
                            crmUtilBean.setO(crmCluePool.getPool_id());
                        }

                        crmUtilBean.setRequest_type(LOAD_OK_SALESCRMCLUE_ROLE);
                    } else {
                        crmUtilBean.setRequest_type(LOAD_ERROR_SALESCRMCLUE_ROLE);

                        ShowServiceMessage.Show(mContext, "" + jsonObject.getInteger("code"));
                    }
                    intent.putExtra("notice_crm", crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    crmUtilBean.setRequest_type(LOAD_ERROR_SALESCRMCLUE_ROLE);
                    intent.putExtra("notice_crm", crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);
                    ToastUtils.showShort(mContext, mContext.getString(R.string.exception_error));
                }
            }
        });
    }

    //获取权限
    public void salescrmCheck_role(int tab) {
        // Asks the server for the user's CRM roles and records in GlobalVar.UserInfo.clue_manage
        // whether clue access applies. The outcome is broadcast on the prefix-plus-tab action in
        // the "notice_crm" extra.
        final CrmUtilBean crmUtilBean = new CrmUtilBean();
        final Intent intent = new Intent();
        intent.setAction(CRMNOTICE_BROADS + tab);
        HashMap<String, Object> params = new HashMap<>();
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.SALESCRM_CHECK_ROLE;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                super.callback(url, object, status);

                try {
                    String jsonStr = object;
                    JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                    if (jsonObject.getInteger("code") == 0) {//返回对象
                        CrmClueRole crmClueRole = JSON.parseObject(jsonObject.getString("data"), CrmClueRole.class);

                        // When data is missing, crmClueRole is null and this call throws into the
                        // catch, which reports an error without touching clue_manage.
                        int is_super_manage = crmClueRole.getIs_super_manage(); //超级管理员
                        int is_clue_manage = crmClueRole.getIs_clue_manage();  //线索管理员

                        // Either flag being nonzero grants access. With clue 0 and super 1,
                        // clue_manage becomes 1 and the code is LOAD_OK_SALESCRMCLUE_ROLE. With
                        // both 0, it becomes 0 and the code is LOAD_ERROR_SALESCRMCLUE_ROLE, so
                        // the error code can also mean no permission.
                        if (is_clue_manage != 0 || is_super_manage != 0)
                        //若某个字段值不为0，则给出“线索”tab，否则，无
                        {
                            GlobalVar.UserInfo.clue_manage = 1;
                            crmUtilBean.setRequest_type(LOAD_OK_SALESCRMCLUE_ROLE);
                        } else {
                            GlobalVar.UserInfo.clue_manage = 0;
                            crmUtilBean.setRequest_type(LOAD_ERROR_SALESCRMCLUE_ROLE);
                        }
                    } else {
                        // A server error code leaves clue_manage at its previous value.
                        crmUtilBean.setRequest_type(LOAD_ERROR_SALESCRMCLUE_ROLE);
                        ShowServiceMessage.Show(mContext, "" + jsonObject.getInteger("code"));//错误
                    }
                    intent.putExtra("notice_crm", crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    crmUtilBean.setRequest_type(LOAD_ERROR_SALESCRMCLUE_ROLE);
                    intent.putExtra("notice_crm", crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);
                    ToastUtils.showShort(mContext, mContext.getString(R.string.exception_error));
                }
            }
        });
    }


    /**
     * 请求线索排序信息
     *
     * @param pool_id
     */
    public void requestSortList(int pool_id) {
        // Loads the clue sort configuration and broadcasts it on CRM_UPDATE_CLUE_CONFIC, using the
        // same string as the extra name. Passing -1 leaves pool_id out of the request entirely;
        // any other value, for example 7, is sent as "7".
        final CrmUtilBean crmUtilBean = new CrmUtilBean();
        final Intent intent = new Intent();
        intent.setAction(CRM_UPDATE_CLUE_CONFIC);
        HashMap<String, String> map = new HashMap<>();
        if (pool_id != -1)
            map.put("pool_id", "" + pool_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.CLUE_SORT_CONFIG;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                super.callback(url, object, status);
                try {
                    Gson gson = new Gson();
                    // This reply is parsed with Gson into ConfigJsonK, not with fastjson. Gson
                    // returns null for a null reply, so configJsonK is then null and the next line
                    // throws into the catch.
                    ConfigJsonK configJsonK = gson.fromJson(object, ConfigJsonK.class);
                    String code = configJsonK.code;
                    if ("0".equals(code)) {
                        Config config = configJsonK.data;
                        // A success code that comes without data is still reported as LOAD_ERROR.
                        if (config != null) {
                            crmUtilBean.setO(config);
                            crmUtilBean.setRequest_type(CrmHttpUtils.LOAD_OK);
                        } else {
                            crmUtilBean.setRequest_type(CrmHttpUtils.LOAD_ERROR);
                        }

                        intent.putExtra(CRM_UPDATE_CLUE_CONFIC, crmUtilBean);
                        BroadcastUtils.sendBrodcast(mContext, intent);
                    } else {
                        crmUtilBean.setRequest_type(CrmHttpUtils.LOAD_ERROR);
                        intent.putExtra(CRM_UPDATE_CLUE_CONFIC, crmUtilBean);
                        BroadcastUtils.sendBrodcast(mContext, intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    crmUtilBean.setRequest_type(CrmHttpUtils.LOAD_ERROR);
                    intent.putExtra(CRM_UPDATE_CLUE_CONFIC, crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);
                }

            }

        });
    }


    /**
     * 获取线索池的成员
     *
     * @param pool_id
     */
    public void getClueMembers(String pool_id) {
        // Lists the members of one clue pool. The reply's data is a map, and only its values are
        // kept as members. Results go out on CRM_CLUE_MEMBERS with LOAD_OK or LOAD_ERROR, in an
        // extra of the same name.
        final CrmUtilBean crmUtilBean = new CrmUtilBean();
        final Intent intent = new Intent();
        intent.setAction(CRM_CLUE_MEMBERS);
        HashMap<String, String> map = new HashMap<>();
        map.put("pool_id", "" + pool_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = map;
        httpHelperBean.url = HttpAddress.CLUE_MEMBER_SELECT;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String object, AjaxStatus status) {
                super.callback(url, object, status);
                try {
                    ClueRoleMembersBean clueRoleMembersBean = JSON.parseObject(object, ClueRoleMembersBean.class);
                    // Concatenating with "" makes the check work whatever type getCode returns. A
                    // null code becomes "null" and fails the check.
                    if ("0".equals("" + clueRoleMembersBean.getCode())) {
                        if (clueRoleMembersBean.getData() != null) {
                            Iterator<Map.Entry<String, Member_id_info>> its = clueRoleMembersBean.getData().entrySet().iterator();// 通过Map.entrySet使用iterator遍历key和value
                            // Map keys are discarded, and the list holds the values in the map's
                            // iteration order.
                            List<Member_id_info> member_id_infos = new ArrayList<Member_id_info>();
                            while (its.hasNext()) {
                                Map.Entry<String, Member_id_info> it = its.next();
                                String key = it.getKey();
                                Member_id_info actionAudit = it.getValue();
                                // Null entries are skipped, so the list can be shorter than the
                                // map: a map of three entries with one null value yields two
                                // members.
                                if (actionAudit != null) {
                                    member_id_infos.add(actionAudit);
                                }
                            }
                            // An empty map still yields LOAD_OK with an empty list; only a missing
                            // data map reports LOAD_ERROR.
                            crmUtilBean.setO(member_id_infos);
                            crmUtilBean.setRequest_type(CrmHttpUtils.LOAD_OK);
                        } else {
                            crmUtilBean.setRequest_type(CrmHttpUtils.LOAD_ERROR);
                        }
                    } else {
                        crmUtilBean.setRequest_type(CrmHttpUtils.LOAD_ERROR);
                    }
                    intent.putExtra(CRM_CLUE_MEMBERS, crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    crmUtilBean.setRequest_type(CrmHttpUtils.LOAD_ERROR);
                    intent.putExtra(CRM_CLUE_MEMBERS, crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);
                }

            }

        });
    }


    /**
     * 获取销售人员的接口
     */
    public void getSalesList() {
        // Uses the same action and extra name as getClueMembers. Receivers tell the two apart by
        // request_type: LOAD_OK_SALESCRMCLUE_ROLE/LOAD_ERROR_SALESCRMCLUE_ROLE here, LOAD_OK/LOAD_ERROR there.
        final CrmUtilBean crmUtilBean = new CrmUtilBean();
        // No parameters are sent. The data array is parsed by Gson through a TypeToken, so the
        // list elements are Member_id_info objects and not generic maps.
        final Intent intent = new Intent();
        intent.setAction(CRM_CLUE_MEMBERS);
        final HashMap<String, Object> params = new HashMap<>();
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_SALES_LIST;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                try {
                    // org.json throws on a null or malformed reply and on a missing code. Each of
                    // these ends in the catch, which reports LOAD_ERROR_SALESCRMCLUE_ROLE.
                    org.json.JSONObject object = new org.json.JSONObject(result);
                    if (object.getInt("code") != 0) {
                        ShowServiceMessage.Show(mContext, object.getString("code"));
                        crmUtilBean.setRequest_type(LOAD_ERROR_SALESCRMCLUE_ROLE);
                    } else {
                        // getString throws when data is absent, so a success code without data is
                        // reported as an error rather than as an empty list.
                        String jsondata = object.getString("data");
                        Gson gson = new Gson();
                        List<Member_id_info> members = gson.fromJson(jsondata,
                                new TypeToken<List<Member_id_info>>() {
                                }.getType());
                        crmUtilBean.setO(members);
                        crmUtilBean.setRequest_type(LOAD_OK_SALESCRMCLUE_ROLE);
                    }
                    intent.putExtra(CRM_CLUE_MEMBERS, crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    crmUtilBean.setRequest_type(LOAD_ERROR_SALESCRMCLUE_ROLE);
                    intent.putExtra(CRM_CLUE_MEMBERS, crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);
                }
            }
        });
    }

    /**
     * 移动线索
     *
     * @param pool_id      源线索池
     * @param to_member_id 目标线索池销售
     * @param clue_id      移动的线索
     * @param type         操作类型
     */
    public void moveClue(String pool_id, String to_member_id, String clue_id, String type) {
        // Moves clues to another member. The arguments are sent under pool_id, to_member_id,
        // clue_ids and type; clue_id is passed exactly as given, so the caller formats any list of
        // ids.
        final CrmUtilBean crmUtilBean = new CrmUtilBean();
        final Intent intent = new Intent();
        intent.setAction(CRM_MODIFY_CLUE_MOVE);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pool_id", "" + pool_id);
        params.put("to_member_id", "" + to_member_id);
        params.put("clue_ids", "" + clue_id);
        params.put("type", "" + type);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLUE_MOVE;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                try {
                    org.json.JSONObject object = new org.json.JSONObject(result);
                    // Any nonzero code shows the server message and reports LOAD_ERROR_105.
                    if (object.getInt("code") != 0) {
                        ShowServiceMessage.Show(mContext, object.getString("code"));
                        crmUtilBean.setRequest_type(LOAD_ERROR_105);
                    } else {
                        // org.json getString throws if "data" is absent, and that path reports
                        // LOAD_ERROR_105. An empty data string counts as a plain success, LOAD_OK_104.
                        if (!TextUtils.isEmpty(object.getString("data"))) {

                            // data is read a second time and parsed with fastjson as an object.
                            // Data that is not a JSON object throws, which reports LOAD_ERROR_105.
                            JSONObject dataObject = JSONObject.parseObject(object.getString("data"));
                            if (dataObject != null) {
                                // Unboxing throws when num_no_role is absent. That case also ends
                                // in LOAD_ERROR_105, even though the server returned a success
                                // code.
                                int num_no_role = dataObject.getInteger("num_no_role");
                                // Any positive count reports LOAD_OK_106, and zero or less reports LOAD_OK_104;
                                // for example 2 gives LOAD_OK_106 and 0 gives LOAD_OK_104.
                                if (num_no_role > 0) {
                                    crmUtilBean.setRequest_type(LOAD_OK_106);
                                } else {
                                    crmUtilBean.setRequest_type(LOAD_OK_104);
                                }
                            } else {
                                crmUtilBean.setRequest_type(LOAD_OK_104);
                            }
                        } else {
                            crmUtilBean.setRequest_type(LOAD_OK_104);
                        }
                    }
                    // The extra name is the same as the action string, CRM_MODIFY_CLUE_MOVE.
                    intent.putExtra(CRM_MODIFY_CLUE_MOVE, crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    crmUtilBean.setRequest_type(LOAD_ERROR_105);
                    intent.putExtra(CRM_MODIFY_CLUE_MOVE, crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);
                }
            }
        });
    }

    public void modifyStatuClue(String pool_id, String result, String clue_id, String status, final Object o) {
        // Changes a clue's status, sending the result argument under info_results. The object o is
        // not sent to the server; it is put in the bean only on success and returned to the
        // receiver with LOAD_OK_SALESCRMCLUE_ROLE. Errors carry no payload.
        final CrmUtilBean crmUtilBean = new CrmUtilBean();
        final Intent intent = new Intent();
        intent.setAction(CRM_MODIFY_CLUE_STATUS);
        HashMap<String, Object> params = new HashMap<>();
        params.put("pool_id", "" + pool_id);
        params.put("status", "" + status);
        params.put("info_results", "" + result);
        params.put("clue_id", "" + clue_id);
        HttpHelperBean httpHelperBean = new HttpHelperBean();
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CLUE_STATU_MODIFY;

        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String result, AjaxStatus status) {
                // The callback's result and status parameters hide the method's arguments of the
                // same names. Those arguments were already copied into params before the request
                // was sent.
                try {
                    org.json.JSONObject object = new org.json.JSONObject(result);
                    if (object.getInt("code") != 0) {
                        ShowServiceMessage.Show(mContext, object.getString("code"));
                        crmUtilBean.setRequest_type(LOAD_ERROR_SALESCRMCLUE_ROLE);
                    } else {
                        crmUtilBean.setO(o);
                        crmUtilBean.setRequest_type(LOAD_OK_SALESCRMCLUE_ROLE);
                    }
                    intent.putExtra(CRM_MODIFY_CLUE_STATUS, crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    crmUtilBean.setRequest_type(LOAD_ERROR_SALESCRMCLUE_ROLE);
                    intent.putExtra(CRM_MODIFY_CLUE_STATUS, crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);
                }
            }
        });
    }


    /**
     * 获取客户的排序字段
     *
     * @param mContext
     */
    public void getCustomerSort(final Context mContext) {
        // The mContext parameter hides the field, so the request and the broadcast both use the
        // Context passed by the caller, not the one held by the shared instance.
        final CrmUtilBean crmUtilBean = new CrmUtilBean();
        final Intent intent = new Intent();
        intent.setAction(CRM_CUSTOMER_SORT);
        final HashMap<String, Object> params = new HashMap<>();
        final HttpHelperBean httpHelperBean = new HttpHelperBean();
        // isParse is set here. The callback then reads errorCode and jsonObjectDate back from this
        // same bean instead of parsing jsonStr, so the bean is final to allow the anonymous
        // callback to capture it.
        httpHelperBean.isParse = true;
        httpHelperBean.params = params;
        httpHelperBean.url = HttpAddress.CRM_CUSTOMER_SORT;
        HttpHelpers.aqueryPostRequestEncrypt(mContext, httpHelperBean, new AjaxCallback<String>() {
            @Override
            public void callback(String url, String jsonStr, AjaxStatus status) {
                try {
                    if (httpHelperBean.errorCode == 0) {
                        // The payload is stored as a string: a null jsonObjectDate becomes "null"
                        // and is still reported as LOAD_OK.
                        crmUtilBean.setO("" + httpHelperBean.jsonObjectDate);
                        crmUtilBean.setRequest_type(LOAD_OK);
                    } else {
                        crmUtilBean.setRequest_type(LOAD_ERROR);
                    }

                    intent.putExtra(CRM_CUSTOMER_SORT, crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    crmUtilBean.setRequest_type(LOAD_ERROR);
                    intent.putExtra(CRM_CUSTOMER_SORT, crmUtilBean);
                    BroadcastUtils.sendBrodcast(mContext, intent);

                }
            }
        });
    }

}
