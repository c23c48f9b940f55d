/*
 * Part of the server stand-in (see AppServer): the paths of sign-in and of the data that the app syncs
 * after it (Login_util, SynchronousDataTool) and that home reads, answered from the Store's data.
 */
package projectk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import com.alibaba.fastjson.JSON;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Registers handlers on the AppServer that answer each request from the Store's JSON data, reading
 * it and often changing the stored records in place. Sign-in, registration, new-device checks and
 * password recovery follow an order of calls: sendCode stores a six-digit code in an "sms" record,
 * sentCode accepts a code only if it matches the first such record that store.records returns for
 * that mobile, and the check steps put a random "pass" on that record, which register_do and
 * reset_do then require. message adds a "message" record for the receiver's tab and hands the same
 * record to NIMClient.keep as a text message's extension from account "0". refreshed notes each
 * member's open to-do and auditing counts before running a call; once the call returns, it sends a
 * new -5 message to any member whose counts changed, unless their -5 record that store.records
 * lists first already carries the new counts.
 */
final class StartRoutes {

    private StartRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        server.route("api/account/login", c -> login(c));
        server.route("api/account/logout", c -> {
            store.dropToken(c.param("token"));
            return Call.ok();
        });
        // a member is online while a sign-in's token of theirs stands (until logout)
        server.route("api/im/check_online_do", c -> Call.ok(store.signedIn(c.param("member_id")) ? 1 : 0));
        server.route("api/member/getUserInfo", c -> c.member == null ? Call.error(20026) : Call.ok(userInfo(c)));
        server.route("api/member/get_member_and_department", c -> {
            JSONArray members = new JSONArray();
            for (JSONObject m : companyMembers(c)) {
                members.put(store.memberInfo(m));
            }
            JSONArray departments = new JSONArray();
            for (JSONObject d : Store.objects(store.data.optJSONArray("departments"))) {
                if (d.optString("company_id").equals(c.member.optString("company_id"))) {
                    departments.put(d);
                }
            }
            return Call.ok(new JSONObject().put("all_member", members).put("all_department", departments)
                    .put("now", Store.now()));
        });
        server.route("api/group/group_data", c -> {
            JSONArray groups = new JSONArray();
            JSONArray groupMembers = new JSONArray();
            for (JSONObject g : groupsOf(store, c.memberId())) {
                groups.put(g);
                JSONArray ids = g.optJSONArray("members");
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    groupMembers.put(new JSONObject().put("id", g.optInt("id") * 1000 + ids.getInt(i))
                            .put("member_id", ids.getString(i)).put("company_id", c.member.optString("company_id"))
                            .put("group_id", g.optString("group_id")));
                }
            }
            return Call.ok(new JSONObject().put("group", groups).put("group_member", groupMembers).put("now", Store.now()));
        });
        server.route("api/friend/get_my_friend", c -> Call.ok(new JSONObject().put("now", Store.now())
                .put("my_friend_list", Store.array(store.records("friend", f -> f.optString("member_id").equals(c.memberId()))))));
        server.route("api/ichat/fans", c -> {
            // type 1: the members that the member follows
            JSONArray rows = new JSONArray();
            for (JSONObject f : store.records("ichat/attention", f -> f.optString("member_id").equals(c.param("member_id")))) {
                JSONObject m = store.member(f.optString("attention_member_id"));
                if (m != null) {
                    rows.put(new JSONObject().put("member_id", m.optString("member_id"))
                            .put("member_name", m.optString("member_name")).put("avatar", m.optString("avatar"))
                            .put("is_each", false));
                }
            }
            return Call.ok(rows);
        });
        server.route("api/company_member_contacts/index", c -> Call.ok(Store.array(
                store.records("company_member_contacts", r -> r.optString("member_id").equals(c.memberId())))));
        server.route("api/message/init_message", c -> {
            // the device has them all now: the IM service hands over none of them again
            NIMClient.forget(c.memberId(), "0");
            // in the order sent: the app handles them in turn, and an app's row keeps the last one's text and counts
            return Call.ok(Store.array(store.records("message").stream()
                    .filter(r -> r.optString("receive_id").equals(c.memberId())).collect(Collectors.toList())));
        });
        server.route("api/message/message_update_list", c -> Call.ok(Store.array(store.records("message",
                r -> r.optString("receive_id").equals(c.memberId())
                        && r.optLong("send_time") > c.params.optLong("message_last_update_time")))));
        server.route("api/message/set_read_do", c -> {
            for (JSONObject r : store.records("message", r -> r.optString("receive_id").equals(c.memberId())
                    && r.optString("message_id").equals(c.param("message_id")))) {
                r.put("status", 1);
            }
            return Call.ok();
        });
        server.route("api/message/set_all_read_do", c -> {
            for (JSONObject r : store.records("message", r -> r.optString("receive_id").equals(c.memberId())
                    && r.optString("app_id").equals(c.param("app_id")))) {
                r.put("status", 1);
            }
            return Call.ok();
        });
        server.route("api/message/delete_all_do", c -> {
            store.records("message").removeIf(r -> r.optString("receive_id").equals(c.memberId())
                    && r.optString("app_id").equals(c.param("app_id")));
            return Call.ok();
        });
        server.route("api/posts/all", c -> Call.ok(new JSONObject().put("all_posts", store.data.getJSONObject("positions"))));
        server.route("api/attendence/options/get_leave_time_show_type",
                c -> Call.ok(store.data.getJSONObject("attendance_options")));
        server.route("api/app/installed_app", c -> Call.ok(installed(store)));
        server.route("api/app/installed", c -> Call.ok(installed(store)));
        server.plainRoute("api/version/version_list", c -> Call.ok(store.data.getJSONArray("versions")));
        server.plainRoute("api/version/version_info", c -> {
            for (JSONObject v : Store.objects(store.data.getJSONArray("versions"))) {
                if (v.optString("app_version_id").equals(c.param("app_version_id"))) {
                    return Call.ok(v.optString("description"));
                }
            }
            return Call.error(1);
        });
        server.plainRoute("api/message/top_new_list", c -> {
            // the latest of what the company published: its notices and news
            JSONArray rows = new JSONArray();
            for (String resource : new String[] {"announce", "news"}) {
                for (JSONObject r : store.records(resource, r -> true)) {
                    rows.put(new JSONObject().put("app_id", resource.equals("news") ? 34 : 1)
                            .put("title", r.optString("title")).put("member_name", r.optString("member_name"))
                            .put("data_time", r.optString("time_add")).put("images", ""));
                }
            }
            return Call.ok(rows);
        });
        server.route("api/account/login_with_qrcode", c -> c.member == null ? Call.error(20026)
                : Call.ok(store.add("account/qrcode_login", new JSONObject().put("qrcode", c.param("qrcode")), c.member)));
        server.route("api/profile/profile_update_do", c -> {
            if (c.member == null) {
                return Call.error(20026);
            }
            for (Iterator<String> keys = c.params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!PROTOCOL.contains("," + key + ",")) {
                    c.member.put(key, c.params.get(key));
                }
            }
            if (c.params.has("password")) {
                c.member.put("change_password", 0);
            }
            return Call.ok(store.memberInfo(c.member));
        });
        // a new device: the code "sent" to the member's mobile, then checked
        server.route("api/account/send_code_with_new_device", c -> {
            JSONObject m = byTmpToken(store, c.param("tmp_token"));
            if (m == null) {
                return Call.error(20026);
            }
            sendCode(store, m.optString("mobile"), "device");
            return Call.ok();
        });
        server.route("api/account/check_code_with_new_device", c -> {
            JSONObject m = byTmpToken(store, c.param("tmp_token"));
            if (m == null || sentCode(store, m.optString("mobile"), c.param("code")) == null) {
                return Call.error(20004);
            }
            JSONArray devices = m.optJSONArray("devices");
            m.put("devices", (devices == null ? new JSONArray() : devices).put(m.optString("tmp_sn")));
            m.remove("tmp_token");
            return Call.ok(new JSONObject().put("token", store.newToken(m)));
        });
        // trial: a code to any mobile signs in as the data file's trial member (no code goes to what is no mobile number)
        server.route("api/trial/send_code", c -> {
            if (!c.param("mobile").matches("1\\d{10}")) {
                return Call.error(20002);
            }
            sendCode(store, c.param("mobile"), "trial");
            return Call.ok();
        });
        server.route("api/trial/get_token", c -> {
            JSONObject m = store.member(store.data.optString("trial_member_id"));
            if (m == null || sentCode(store, c.param("mobile"), c.param("code")) == null) {
                return Call.error(20004);
            }
            return Call.ok(new JSONObject().put("token", store.newToken(m)).put("member_info", store.memberInfo(m)));
        });
        // registering: create a company, or join one by its code
        server.route("api/register/check_company_name", c -> companyNamed(store, c.param("company_name")) == null
                ? Call.ok() : Call.error(20010));
        server.route("api/register/check_company", c -> {
            for (JSONObject co : Store.objects(store.data.getJSONArray("companies"))) {
                if (co.optString("company_code").equals(c.param("code"))) {
                    if (!co.has("company_pass")) {
                        co.put("company_pass", UUID.randomUUID().toString());
                    }
                    return Call.ok(new JSONObject().put("company_pass", co.optString("company_pass")));
                }
            }
            return Call.error(20011);
        });
        server.route("api/register/check_password_do", c -> c.param("password").length() >= 6 ? Call.ok() : Call.error(20012));
        server.route("api/register/send_code_do", c -> {
            sendCode(store, c.param("mobile"), "register");
            return Call.ok();
        });
        server.route("api/register/check_mobile_do", c -> {
            JSONObject sms = sentCode(store, c.param("mobile"), c.param("code"));
            if (sms == null) {
                return Call.error(20004);
            }
            sms.put("pass", UUID.randomUUID().toString());
            return Call.ok(new JSONObject().put("pass", sms.optString("pass")));
        });
        server.route("api/register/register_do", c -> register(c));
        // finding back a password: a code to the account's mobile, then a new password for its members
        server.route("api/findpassword/send_code_do", c -> {
            List<JSONObject> found = store.accounts(c.param("account"));
            if (found.isEmpty()) {
                return Call.error(20001);
            }
            String mobile = found.get(0).optString("mobile");
            sendCode(store, mobile, "findpassword");
            return Call.ok(new JSONObject().put("chcek_type", "1").put("account", c.param("account"))
                    .put("check_account", mobile.substring(0, 3) + "****" + mobile.substring(mobile.length() - 4)));
        });
        server.route("api/findpassword/check_do", c -> {
            List<JSONObject> found = store.accounts(c.param("account"));
            JSONObject sms = found.isEmpty() ? null : sentCode(store, found.get(0).optString("mobile"), c.param("code"));
            if (sms == null) {
                return Call.error(20004);
            }
            sms.put("pass", UUID.randomUUID().toString());
            JSONArray companies = new JSONArray();
            for (JSONObject m : found) {
                companies.put(new JSONObject().put("member_id", m.optString("member_id"))
                        .put("company_name", company(store, m.optString("company_id")).optString("company_name")));
            }
            return Call.ok(new JSONObject().put("pass", sms.optString("pass")).put("company_list", companies.toString()));
        });
        server.route("api/findpassword/reset_do", c -> {
            if (c.param("pass").isEmpty() || store.records("sms", r -> r.optString("pass").equals(c.param("pass"))).isEmpty()) {
                return Call.error(20004);
            }
            for (String id : c.param("member_ids").split(",")) {
                JSONObject m = store.member(id.trim());
                if (m != null) {
                    m.put("password", c.param("password")).put("remain_num", 5).put("change_password", 0);
                }
            }
            return Call.ok();
        });
        server.plainRoute("api/version/getVerInfo", c -> {
            JSONArray versions = store.data.getJSONArray("versions");
            return versions.length() == 0 ? Call.error(0)
                    : Call.answer(1, versions.getJSONObject(versions.length() - 1));
        });
    }

    /** Sign-in: the account and its password, the company where the account is in several, a new device. */
    private static Object login(Call c) throws JSONException {
        Store store = c.store;
        List<JSONObject> found = store.accounts(c.param("email"));
        List<JSONObject> matching = new ArrayList<>();
        for (JSONObject m : found) {
            if (m.optString("password").equals(c.param("password"))) {
                matching.add(m);
            }
        }
        if (found.isEmpty()) {
            return Call.error(20001);
        }
        if (found.get(0).has("remain_num") && found.get(0).optInt("remain_num") == 0) {
            // locked by wrong passwords until the password is found back (reset_do)
            return Call.answer(20003, new JSONObject().put("remain_num", "0"));
        }
        if (matching.isEmpty()) {
            JSONObject m = found.get(0);
            int remain = Math.max(m.optInt("remain_num", 5) - 1, 0);
            m.put("remain_num", remain);
            return Call.answer(20003, new JSONObject().put("remain_num", String.valueOf(remain)));
        }
        JSONObject member = null;
        for (JSONObject m : matching) {
            if (m.optString("company_id").equals(c.param("company_id"))) {
                member = m;
            }
        }
        if (member == null && matching.size() > 1) {
            JSONObject companies = new JSONObject();
            for (JSONObject m : matching) {
                companies.put(m.optString("company_id"), company(store, m.optString("company_id")).optString("company_name"));
            }
            return Call.answer(10007, new JSONObject().put("company_info", companies));
        }
        member = member == null ? matching.get(0) : member;
        member.put("remain_num", 5);
        JSONArray devices = member.optJSONArray("devices");
        if (member.optInt("check_device") == 1 && !contains(devices, c.param("sn"))) {
            String tmp = store.newToken(new JSONObject());
            member.put("tmp_token", tmp).put("tmp_sn", c.param("sn"));
            return Call.answer(10014, new JSONObject().put("mobile", member.optString("mobile")).put("tmp_token", tmp));
        }
        return Call.ok(new JSONObject().put("token", store.newToken(member)));
    }

    /** The parameters of the protocol itself, which no profile keeps. */
    private static final String PROTOCOL = ",token,source,version,sm,sv,sn,style_type,device,member_id,company_id,";

    static JSONObject byTmpToken(Store store, String tmp) {
        for (JSONObject m : store.members()) {
            if (!tmp.isEmpty() && tmp.equals(m.optString("tmp_token"))) {
                return m;
            }
        }
        return null;
    }

    /** "Sends" a code by SMS: the server keeps it (records "sms"), as the phone would receive it. */
    static void sendCode(Store store, String mobile, String purpose) throws JSONException {
        store.add("sms", new JSONObject().put("mobile", mobile).put("purpose", purpose)
                .put("code", String.valueOf(100000 + new java.util.Random().nextInt(900000))), null);
    }

    /** The latest code sent to the mobile, if it is the given one. */
    static JSONObject sentCode(Store store, String mobile, String code) {
        List<JSONObject> sent = store.records("sms", r -> r.optString("mobile").equals(mobile));
        return !sent.isEmpty() && !code.isEmpty() && sent.get(0).optString("code").equals(code) ? sent.get(0) : null;
    }

    static JSONObject companyNamed(Store store, String name) {
        for (JSONObject co : Store.objects(store.data.optJSONArray("companies"))) {
            if (co.optString("company_name").equals(name)) {
                return co;
            }
        }
        return null;
    }

    /** register_do: the checked mobile joins the company of company_pass, or creates the named company. */
    private static Object register(Call c) throws JSONException {
        Store store = c.store;
        List<JSONObject> checked = store.records("sms", r -> r.optString("pass").equals(c.param("pass")));
        if (c.param("pass").isEmpty() || checked.isEmpty() || !checked.get(0).optString("mobile").equals(c.param("mobile"))) {
            return Call.error(20004);
        }
        JSONObject company = null;
        JSONObject department = null;
        if (!c.param("company_pass").isEmpty()) {
            for (JSONObject co : Store.objects(store.data.getJSONArray("companies"))) {
                if (co.optString("company_pass").equals(c.param("company_pass"))) {
                    company = co;
                }
            }
            if (company == null) {
                return Call.error(20011);
            }
        } else {
            if (companyNamed(store, c.param("company_name")) != null) {
                return Call.error(20010);
            }
            String id = store.newId();
            company = new JSONObject().put("company_id", id).put("company_name", c.param("company_name"))
                    .put("company_code", String.valueOf(100000 + Integer.parseInt(id))).put("style_type", 1);
            store.data.getJSONArray("companies").put(company);
            department = new JSONObject().put("department_id", store.newId()).put("department_name", c.param("company_name"))
                    .put("company_id", id).put("department_pid", "0").put("department_order", "1")
                    .put("deep_level", "1").put("status", "1");
            store.data.getJSONArray("departments").put(department);
        }
        String companyId = company.optString("company_id");
        JSONObject member = new JSONObject().put("member_id", store.newId()).put("company_id", companyId)
                .put("account", c.param("mobile")).put("email", "").put("password", c.param("password"))
                .put("member_name", c.param("member_name")).put("mobile", c.param("mobile")).put("sex", c.param("sex"))
                .put("department_id", department == null ? "" : department.optString("department_id"))
                .put("position_id", "").put("position_name", "").put("superior_id", "0")
                .put("is_admin", department == null ? 0 : 1).put("junior", 0).put("avatar", "")
                .put("change_password", 0).put("check_device", 0).put("status", "1");
        store.data.getJSONArray("members").put(member);
        if (department == null) {
            // the company's admin approves the join (api/member_join; status 1: pending)
            store.add("member_join", new JSONObject().put("company_id", companyId).put("status", "1")
                    .put("status_name", ContactRoutes.JOIN_STATUS[1]).put("mobile", c.param("mobile"))
                    .put("sex", c.param("sex")).put("create_date", ContactRoutes.today()), member);
            // and the message tab of each of its admins lists it (app -3, type 1: a join to pass)
            for (JSONObject admin : store.members()) {
                if (admin.optString("company_id").equals(companyId) && admin.optInt("is_admin") == 1) {
                    message(store, admin.optString("member_id"), -3, 1, new JSONObject()
                            .put("content", member.optString("member_name") + "申请加入")
                            .put("member_id", member.optString("member_id")).put("member_name", member.optString("member_name")));
                }
            }
        } else {
            department.put("department_leader_id", member.optString("member_id"));
        }
        return Call.ok(new JSONObject().put("company_id", companyId).put("member_id", member.optString("member_id"))
                .put("invite_code", company.optString("company_code")));
    }

    /**
     * A message for the receiver's message tab (records "message", listed by api/message/init_message), also sent
     * through the IM service from the server's account "0", the record as init_message lists it, for the devices on
     * which the receiver is signed in or signs in again.
     */
    static void message(Store store, String receiveId, int appId, int typeId, JSONObject message) throws JSONException {
        message(store, receiveId, appId, (Object) typeId, message);
    }

    /** The same, its type as the app reads it: a string for 审批 (app 33), whose types include "2_pass_not_end". */
    static void message(Store store, String receiveId, int appId, Object typeId, JSONObject message) throws JSONException {
        JSONObject record = store.add("message", new JSONObject().put("receive_id", receiveId).put("app_id", appId)
                .put("type_id", typeId).put("send_time", Store.now()).put("status", 0).put("message", message), null);
        IMMessage im = MessageBuilder.createTextMessage(receiveId, SessionTypeEnum.P2P, message.optString("content"));
        im.setRemoteExtension(JSON.parseObject(record.toString()));
        NIMClient.keep("0", im);
    }

    /**
     * The 待审批 message (app -5) with the message's own fields: the member's open to-dos (todo_count) and what waits for
     * their decision (auditing_count, as api/auditing_collect/mine lists it), which the message tab's row counts.
     */
    static void toApprove(Store store, String memberId, JSONObject message) throws JSONException {
        int[] counts = waiting(store, memberId);
        message(store, memberId, -5, 0, message.put("todo_count", counts[0]).put("auditing_count", counts[1]));
    }

    private static int[] waiting(Store store, String memberId) throws JSONException {
        return new int[] {store.records("todolist", t -> t.optString("member_id").equals(memberId) && t.optString("status").equals("0")).size(),
                WorkRoutes.auditing(store, memberId).length()};
    }

    /** A call's answer; then each member whose 待审批 counts it changed gets a fresh -5, unless the call sent them one with these counts. */
    static Object refreshed(Store store, java.util.concurrent.Callable<Object> answer) throws Exception {
        java.util.Map<String, String> before = new java.util.HashMap<>();
        for (JSONObject m : store.members()) {
            before.put(m.optString("member_id"), java.util.Arrays.toString(waiting(store, m.optString("member_id"))));
        }
        Object result = answer.call();
        for (JSONObject m : store.members()) {
            String id = m.optString("member_id");
            int[] now = waiting(store, id);
            if (java.util.Arrays.toString(now).equals(before.getOrDefault(id, "[0, 0]"))) {
                continue;
            }
            List<JSONObject> sent = store.records("message", r -> r.optString("receive_id").equals(id) && r.optInt("app_id") == -5);
            JSONObject last = sent.isEmpty() ? new JSONObject() : sent.get(0).getJSONObject("message");
            if (last.optInt("todo_count", -1) != now[0] || last.optInt("auditing_count", -1) != now[1]) {
                toApprove(store, id, new JSONObject().put("content", "您有" + now[1] + "项待审批，" + now[0] + "项待办"));
            }
        }
        return result;
    }

    /** The office tab's modules of the data file, then the app centre's apps that the company has installed and runs. */
    static JSONArray installed(Store store) throws JSONException {
        JSONArray apps = new JSONArray(store.data.getJSONArray("modules").toString());
        for (JSONObject app : store.records("app", a -> a.optString("status").equals("1"))) {
            apps.put(app);
        }
        return apps;
    }

    static boolean contains(JSONArray array, String value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    static JSONObject company(Store store, String id) {
        for (JSONObject co : Store.objects(store.data.optJSONArray("companies"))) {
            if (co.optString("company_id").equals(id)) {
                return co;
            }
        }
        return new JSONObject();
    }

    /** The members of the caller's company. */
    static List<JSONObject> companyMembers(Call c) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : c.store.members()) {
            if (m.optString("company_id").equals(c.member.optString("company_id"))) {
                list.add(m);
            }
        }
        return list;
    }

    /** The groups (records "group") that hold the member. */
    static List<JSONObject> groupsOf(Store store, String memberId) {
        return store.records("group", g -> contains(g.optJSONArray("members"), memberId));
    }

    /** getUserInfo: the member, its company and the company's options. */
    private static JSONObject userInfo(Call c) throws JSONException {
        JSONObject info = c.store.memberInfo(c.member);
        JSONObject company = company(c.store, c.member.optString("company_id"));
        info.put("company_name", company.optString("company_name"));
        info.put("style_type", company.optInt("style_type"));
        JSONObject options = c.store.data.getJSONObject("user_options");
        for (Iterator<String> keys = options.keys(); keys.hasNext(); ) {
            String key = keys.next();
            info.put(key, options.get(key));
        }
        info.put("im_token", c.param("token"));
        info.put("server_time", Store.now());
        return info;
    }
}
