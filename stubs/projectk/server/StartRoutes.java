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
        server.route("api/message/init_message", c -> Call.ok(Store.array(
                store.records("message", r -> r.optString("receive_id").equals(c.memberId())))));
        server.route("api/posts/all", c -> Call.ok(new JSONObject().put("all_posts", store.data.getJSONObject("positions"))));
        server.route("api/attendence/options/get_leave_time_show_type",
                c -> Call.ok(store.data.getJSONObject("attendance_options")));
        server.route("api/app/installed_app", c -> Call.ok(store.data.getJSONArray("modules")));
        server.route("api/app/installed", c -> Call.ok(store.data.getJSONArray("modules")));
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
