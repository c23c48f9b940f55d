/*
 * Loads the list of installed functions and sorts it into the static lists that the home screen
 * and PlugFragmentCrm read. installFunction takes the JSON array either from the server or, when
 * offline, from the copy cached after the last server load. parseFuction then rebuilds every list
 * on a background thread while holding the class lock. Built-in functions come from FunctionList,
 * defined apps go to customFunctions and other non-system entries go to outsideFunctions. The two
 * are merged into mFunctions, setListValue splits that into the PlugFragmentCrm groups, and only
 * then does mHandler get LOAD_OK. Failures along the way send LOAD_FAILE instead.
 */
package cn.com.pelrovio.projectk.act.home;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Main_Function;
import cn.com.pelrovio.projectk.gl.FunctionList;
import cn.com.pelrovio.projectk.gl.GlobalVar;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.NetworkUtils;
import cn.com.pelrovio.projectk.util.PreferencesUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.pelrovio.projectk.util.UserPreferenceUtil;
import cn.com.bravomex.projectk.act.R;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PlugFragmentUtils
 * 安装过的插件
 */
public class PlugFragmentUtils {
    private Context mContect;
    /**
     * Receives only the two message codes below; every send first checks it for null, so a null
     * handler gets no result at all.
     */
    private Handler mHandler;
    /**
     * Sent as the `what` of an empty message: 1 once all lists are filled, 2 when there is no
     * cached data or the response cannot be used.
     */
    public static final int LOAD_OK = 1;
    public static final int LOAD_FAILE = 2;
    /**
     * Static, so it is shared by every instance and caller, and each parse clears and refills it;
     * it holds outsideFunctions followed by customFunctions.
     */
    public static List<Main_Function> mFunctions = new ArrayList<Main_Function>();
    /**
     * Holds matched built-in functions and sub-apps, and after parsing also three fixed built-in
     * entries at its front.
     */
    public static List<Main_Function> outsideFunctions = new ArrayList<Main_Function>();
    public static List<Main_Function> customFunctions = new ArrayList<Main_Function>();
    /**
     * Set by the first getInstance call; later calls return it and ignore their own context and
     * handler.
     */
    public static PlugFragmentUtils plugFragmentUtils;
    /**
     * Defined apps get ids and order from 10001 upward and sub-apps from 5001 upward, so the two
     * ranges stay apart. Both counters are reset at the start of each parse.
     */
    private int customInt = 10000;
    private int applySonInt = 5000;

    public PlugFragmentUtils() {
    }

    public PlugFragmentUtils(Context context, Handler handler) {
        this.mContect = context;
        this.mHandler = handler;
    }

    public static PlugFragmentUtils getInstance(Context context, Handler handler) {
        if (plugFragmentUtils == null) {
            plugFragmentUtils = new PlugFragmentUtils(context, handler);
        }
        return plugFragmentUtils;
    }

    /**
     * 处理安装的插件
     */
    public void installFunction() {
        // Offline, the array saved by the last successful server load is parsed instead.
        if (!NetworkUtils.isNetworkConnected(mContect)) {
            String jsonCake = UserPreferenceUtil.getInstance().getInstallFuction(mContect);
            if (jsonCake != null) {
                try {
                    JSONArray jsonarrays = new JSONArray(jsonCake);
                    parseFuction(jsonarrays);//处理功能列表
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(LOAD_FAILE);
                    }
                }
            } else {
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(LOAD_FAILE);
                }
            }
        } else {
            HashMap<String, Object> params = new HashMap<String, Object>();
            HttpHelperBean httpHelperBean = new HttpHelperBean();
            httpHelperBean.params = params;
            httpHelperBean.url = HttpAddress.INSTALLED;
            HttpHelpers.aqueryPostRequestEncrypt(mContect, httpHelperBean, new AjaxCallback<String>() {
                @Override
                public void callback(String url, String object_str, AjaxStatus status) {
                    // A null body means the request produced no text, which is reported as a
                    // failure.
                    if (object_str == null) {
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(LOAD_FAILE);
                        }
                    } else {
                        // Strips byte-order marks; a leading one would make the JSONObject
                        // constructor fail on the first character.
                        object_str = object_str.replace("\uFEFF", "");
                        JSONObject job = null;
                        try {
                            job = new JSONObject(object_str);
                            LogUtils.erroLog("INSTALLED_APP", job.toString());
                            // A non-zero code shows the server message and sends LOAD_FAILE.
                            if (job.getInt("code") != 0) {
                                ShowServiceMessage.Show(mContect, job.getString("code"));
                                if (mHandler != null) {
                                    mHandler.sendEmptyMessage(LOAD_FAILE);
                                }
                            } else {
                                JSONArray jsonarrays = job.getJSONArray("data");
                                // Returns at once because the parse runs on its own thread, so the
                                // cache below is written while parsing is still going on.
                                parseFuction(jsonarrays);
                                // Cached only after a zero code, and this is the copy the offline
                                // branch reads back.
                                UserPreferenceUtil.getInstance().saveInstallFuction(mContect, jsonarrays.toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (mHandler != null) {
                                mHandler.sendEmptyMessage(LOAD_FAILE);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 解析json的功能
     *
     * @param jsonarrays
     * @throws JSONException
     */
    private void parseFuction(final JSONArray jsonarrays) throws JSONException {
        // Results reach the caller only through mHandler; the static lists must not be read just
        // after this method returns.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The class lock stops two parses from interleaving their clears and adds on the
                // shared static lists.
                synchronized (PlugFragmentUtils.class) {
                customInt = 10000;
                applySonInt = 5000;
                // Clears every list this parse fills, including the PlugFragmentCrm groups filled
                // by setListValue, so a repeated load does not duplicate entries.
                mFunctions.clear();
                outsideFunctions.clear();
                customFunctions.clear();
                PlugFragmentCrm.mOhterFunctions.clear();
                PlugFragmentCrm.mClockFunctions.clear();
                PlugFragmentCrm.mEmaillWorkstateFunctions.clear();
                PlugFragmentCrm.mTopFunctions.clear();
                mContect.getPackageName();
                try {
                    // Each entry has its own try, so a missing key or an unknown icon name skips
                    // only that entry and keeps the others.
                    for (int i = 0; i < jsonarrays.length(); i++) {
                        try {
                        JSONObject job = jsonarrays.getJSONObject(i);
                        // Every built-in function is checked against every entry, and its type is
                        // reset to "system" on each pass.
                        for (Main_Function fuc : FunctionList.fuctionlist) {
                            fuc.type = "system";
                            fileFunctionList(job, fuc);//判断已安装功过的第三方的模块是否为系统自带的模块
                        }
                        // Entries of type "system" were handled by the loop above; "defined" goes
                        // to customFunctions, and any other type is treated as a sub-app.
                        if (!job.getString("type").equals("system")) {
                            if (job.getString("type").equals("defined")) {
                                customInt++;
                                LogUtils.erroLog("job.getInt(\"app_logo\")", job + "");
                                Main_Function main_function = new Main_Function();
                                main_function.setF_id(customInt + "");
                                main_function.setF_name_str(job.getString("app_name"));
                                main_function.setOrder_id(customInt);
                                // app_link is the field UserDefineAdhibition loads as its page
                                // address.
                                main_function.app_link = job.getString("app_link");
                                main_function.type = job.getString("type");
                                Class<R.drawable> drawClass = R.drawable.class;
                                // The icon is looked up by name. For example, app_logo 3 gives
                                // R.drawable.userdefined_adhibition_3. A missing name throws here
                                // and only this entry is skipped.
                                java.lang.reflect.Field field = drawClass.getField("userdefined_adhibition_" + job.getInt("app_logo"));
                                Object object = field.get(R.drawable.class);
                                main_function.setImResId(Integer.valueOf(object.toString()));
                                main_function.setF_imageId(Integer.valueOf(object.toString()));
                                customFunctions.add(main_function);
                            } else {//程序里的子应用
                                // Sub-apps keep subtype but get no app_link; their ids count from
                                // 5001.
                                applySonInt++;
                                LogUtils.erroLog("job.getInt(\"app_logo\")", "应用相对应的模块");
                                Main_Function main_function = new Main_Function();
                                main_function.setF_id(applySonInt + "");
                                main_function.setF_name_str(job.getString("app_name"));
                                main_function.setOrder_id(applySonInt);
                                main_function.type = job.getString("type");
                                main_function.subtype = job.getString("subtype");

                                Class<R.drawable> drawClass = R.drawable.class;
                                java.lang.reflect.Field field = drawClass.getField("userdefined_adhibition_" + job.getInt("app_logo"));
                                Object object = field.get(R.drawable.class);
                                main_function.setImResId(Integer.valueOf(object.toString()));
                                main_function.setF_imageId(Integer.valueOf(object.toString()));
                                outsideFunctions.add(main_function);
                            }
                        }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(LOAD_FAILE);
                    }
                }
                // remove drops only the first occurrence. After the three inserts the list starts
                // with entries 1, 0 and 11 of FunctionList, followed by the parsed entries.
                if (outsideFunctions.contains(FunctionList.fuctionlist.get(0))) {
                    outsideFunctions.remove(FunctionList.fuctionlist.get(0));
                }
                outsideFunctions.add(0, FunctionList.fuctionlist.get(1));
                outsideFunctions.add(1, FunctionList.fuctionlist.get(0));
                outsideFunctions.add(2, FunctionList.fuctionlist.get(11));

                // Outside entries come first, so defined apps always end mFunctions.
                mFunctions.addAll(outsideFunctions);
                if (customFunctions != null && customFunctions.size() > 0) {
                    mFunctions.addAll(customFunctions);
                }
                // The exam flag depends only on whether FunctionList entry 4 ended up among the
                // loaded functions.
                if (mFunctions.contains(FunctionList.fuctionlist.get(4))) {
                    GlobalVar.UserInfo.isExam = true;
                } else {
                    GlobalVar.UserInfo.isExam = false;
                }
                for (Main_Function function : mFunctions) {
                    Log.d("function:", function.getF_name_str() + "");
                }
                // Must run after mFunctions is complete because it copies from it; LOAD_OK follows
                // it so the handler sees finished lists.
                setListValue();
                if (mHandler != null) {
                    mHandler.sendEmptyMessage(LOAD_OK);
                }
                }
            }
        }).start();


    }

    /**
     * 判断已安装功过的第三方的模块是否为系统自带的模块
     *
     * @param job
     * @param fuc
     * @throws JSONException
     */
    private void fileFunctionList(JSONObject job, Main_Function fuc) throws JSONException {
        // Adds the built-in function to outsideFunctions when the entry is of type "system" and
        // its app_id equals the function's id.
        try {
            if (job.getString("type").equals("system") &&
                    (job.getString("app_id").equals(fuc.getF_id()))) {
                fuc.type = "system";
                // app_id "20" is added only for listed admins. For example, member_id "7" with
                // array ["3","7"] adds it, while a missing array or no match adds nothing.
                if (job.getString("app_id").equals("20")) {
                    JSONArray adminsArrays = job.optJSONArray("array_admin_member_id");
                    if (adminsArrays != null) {
                        for (int ii = 0; ii < adminsArrays.length(); ii++) {
                            if (GlobalVar.UserInfo.member_id.equals(adminsArrays.getString(ii))) {
                                outsideFunctions.add(fuc);
                                return;
                            }
                        }
                    } else {
                        return;
                    }
                } else {
                    outsideFunctions.add(fuc);
                }
            }
        } catch (Exception e) {
            // A missing "type" or "app_id" key ends up here, and the function is then simply not
            // added for this entry.
            e.printStackTrace();
        }
    }

    /**
     * 排序
     *
     * @param packageName
     */
    private void sortApp(String packageName) {
        // The saved order is kept per company under a key like "plugOrder_12": a comma-separated
        // list of function ids.
        String plugOrder = PreferencesUtils.getString(mContect, "plugOrder" + "_" + GlobalVar.UserInfo.company_id, "");
        if (plugOrder == null || "".equals(plugOrder)) {
            Collections.sort(mFunctions, new Comparator<Main_Function>() {

                @Override
                public int compare(Main_Function lhs, Main_Function rhs) {
                    // With no saved order, functions are sorted by order_id ascending, so built-in
                    // entries come before sub-apps (5001 up) and defined apps (10001 up).
                    return (lhs.getOrder_id() - rhs.getOrder_id());
                }
            });

        } else {
            long before = System.currentTimeMillis();
            // Example: saved "3,1" with ids [1,2,3]. The scan for "3" passes 1 (listed) and 2
            // (unlisted, so kept aside) before matching 3; the scan for "1" matches at once. The
            // result is [3,1,2].
            String[] orders = plugOrder.split(",");
            List<String> userList = new ArrayList<>();
            Collections.addAll(userList, orders);
            ArrayList<Main_Function> tmepList = new ArrayList<>();
            ArrayList<Main_Function> tmepList2 = new ArrayList<>();
            for (int i = 0; i < orders.length; i++) {
                for (int j = 0; j < mFunctions.size(); j++) {
                    if (orders[i].equals(mFunctions.get(j).getF_id())) {
                        tmepList.add(mFunctions.get(j));
                        break;
                    } else if (!userList.contains(mFunctions.get(j).getF_id()) && !tmepList2.contains(mFunctions.get(j))) {
                        tmepList2.add(mFunctions.get(j));
                    }
                }
            }

            // The list is refilled in place, so code holding a reference to mFunctions sees the
            // new order.
            mFunctions.clear();
            mFunctions.addAll(tmepList);
            mFunctions.addAll(tmepList2);
            long after = System.currentTimeMillis();
            System.out.println("时间：" + (after - before));

        }
    }

    /**
     * Splits mFunctions into the PlugFragmentCrm groups: a top row, the clock shortcuts, an
     * email/calendar/work-state row, and the remaining functions.
     */
    private void setListValue() {
        PlugFragmentCrm.mOhterFunctions.addAll(mFunctions);
        // The top row always starts with FunctionList entries 0 and 11, so they are removed from
        // the remaining list just below.
        PlugFragmentCrm.mTopFunctions.add(FunctionList.fuctionlist.get(0));
        PlugFragmentCrm.mTopFunctions.add(FunctionList.fuctionlist.get(11));
        if (PlugFragmentCrm.mOhterFunctions.contains(FunctionList.fuctionlist.get(0))) {
            PlugFragmentCrm.mOhterFunctions.remove(FunctionList.fuctionlist.get(0));
        }
        if (PlugFragmentCrm.mOhterFunctions.contains(FunctionList.fuctionlist.get(11))) {
            PlugFragmentCrm.mOhterFunctions.remove(FunctionList.fuctionlist.get(11));
        }
        // If entry 6 is installed, it moves to the top row and the four clock shortcuts are built;
        // otherwise clockIsflag stays false and mClockFunctions stays empty.
        if (PlugFragmentCrm.mOhterFunctions.contains(FunctionList.fuctionlist.get(6))) {
            PlugFragmentCrm.clockIsflag = true;
            PlugFragmentCrm.mOhterFunctions.remove(FunctionList.fuctionlist.get(6));
            PlugFragmentCrm.mTopFunctions.add(FunctionList.fuctionlist.get(6));
            setFunctions("我的考勤", "", "icon_kaoqing", PlugFragmentCrm.mClockFunctions);
            setFunctions("请假", "", "work_clock_off_icon", PlugFragmentCrm.mClockFunctions);
            setFunctions("加班", "", "work_clock_overtime_icon", PlugFragmentCrm.mClockFunctions);
            setFunctions("出外勤", "", "work_clock_legwork_icon", PlugFragmentCrm.mClockFunctions);
        } else {
            PlugFragmentCrm.clockIsflag = false;
        }

        // The contacts entry always ends the top row, after entry 6 when that one is present.
        setFunctions("通讯录", "", "work_contact_icon", PlugFragmentCrm.mTopFunctions);
        // Entries 20, 1 and 5 leave the remaining list because they are always shown in the
        // email/work-state row below; the flags record which of them were installed.
        if (PlugFragmentCrm.mOhterFunctions.contains(FunctionList.fuctionlist.get(20))) {
            PlugFragmentCrm.mOhterFunctions.remove(FunctionList.fuctionlist.get(20));
            PlugFragmentCrm.emaillFlag = true;
        } else {
            PlugFragmentCrm.emaillFlag = false;
        }
        if (PlugFragmentCrm.mOhterFunctions.contains(FunctionList.fuctionlist.get(1))) {
            PlugFragmentCrm.mOhterFunctions.remove(FunctionList.fuctionlist.get(1));
        }
        if (PlugFragmentCrm.mOhterFunctions.contains(FunctionList.fuctionlist.get(5))) {
            PlugFragmentCrm.mOhterFunctions.remove(FunctionList.fuctionlist.get(5));
            PlugFragmentCrm.workstateFlag = true;
        } else {
            PlugFragmentCrm.workstateFlag = false;
        }
        LogUtils.infoLog("CRM_STYLE", "" + HttpAddress.CRM_STYLE_TYPE);

        // These are the shared FunctionList objects, not copies, so the setF_imageId calls change
        // their icon wherever those objects are used. The indexes 0 to 2 hold because this list
        // was cleared at the start of the parse.
        PlugFragmentCrm.mEmaillWorkstateFunctions.add(FunctionList.fuctionlist.get(20));
        PlugFragmentCrm.mEmaillWorkstateFunctions.get(0).setF_imageId(cn.com.xinnetapp.projectk.act.R.drawable.email_inside_icon);
        PlugFragmentCrm.mEmaillWorkstateFunctions.add(FunctionList.fuctionlist.get(1));
        PlugFragmentCrm.mEmaillWorkstateFunctions.get(1).setF_imageId(cn.com.xinnetapp.projectk.act.R.drawable.work_calendar_icon);
        PlugFragmentCrm.mEmaillWorkstateFunctions.add(FunctionList.fuctionlist.get(5));
        PlugFragmentCrm.mEmaillWorkstateFunctions.get(2).setF_imageId(cn.com.xinnetapp.projectk.act.R.drawable.work_ws_icon);


        // A send-message shortcut is appended as the fourth item of that row.
        setFunctions("发消息", "", "work_im_small_icon", PlugFragmentCrm.mEmaillWorkstateFunctions);
        if (PlugFragmentCrm.emaillFlag) {
        }
        if (PlugFragmentCrm.mOhterFunctions.contains(FunctionList.fuctionlist.get(8))) {
            PlugFragmentCrm.mOhterFunctions.remove(FunctionList.fuctionlist.get(8));
        }
        // Entry 15 is always appended last to the remaining list, whether or not it was installed.
        PlugFragmentCrm.mOhterFunctions.add(FunctionList.fuctionlist.get(15));
    }

    /**
     * Builds a shortcut entry with id "0" and order 0. type is passed as "" by every caller in
     * this class.
     */
    private void setFunctions(String f_name_str, String type, String resum_id_Folder, List<Main_Function> list) {
        try {
            Main_Function main_function = new Main_Function();
            main_function.setF_id("0");
            main_function.setF_name_str(f_name_str);
            main_function.setOrder_id(0);
            main_function.type = type;
            Class<R.drawable> drawClass = R.drawable.class;
            // The icon is looked up by field name on R.drawable; an unknown name throws, the
            // exception is caught, and nothing is added to the list.
            java.lang.reflect.Field field = drawClass.getField(resum_id_Folder);
            Object object = field.get(R.drawable.class);
            main_function.setImResId(Integer.valueOf(object.toString()));
            main_function.setF_imageId(Integer.valueOf(object.toString()));
            list.add(main_function);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
