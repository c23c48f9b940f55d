/*
 * Part of the server stand-in (see AppServer): the paths of contacts, groups, invitations, the personal centre and chat. Each entry answers a path
 * whose name or answer shape the generic rule of Store doesn't give, from the Store's data.
 */
package projectk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import com.netease.nimlib.sdk.NIMClient;

final class ContactRoutes {

    private static final Random CODES = new Random();

    /** The text of a join's status (api/member_join): 1 pending, 2 agreed, 3 refused, as the list's tabs name them. */
    static final String[] JOIN_STATUS = {"", "待审核", "已审核", "已拒绝"};

    private ContactRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        // frequent contacts: deleted by the contact's member id
        server.route("api/company_member_contacts/delete", c -> {
            store.records("company_member_contacts").removeIf(
                    r -> r.optString("member_id").equals(c.memberId())
                            && r.optString("member_id_contacts").equals(c.param("member_id")));
            return Call.ok();
        });

        // friends: a request goes to the member named; accepting it makes both friends of each other
        server.route("api/friend/send_request", c -> {
            if (store.member(c.param("member_id")) == null) {
                return Call.error(30001);
            }
            JSONObject request = store.add("friend/request", new JSONObject(), c.member);
            request.put("member_id", c.param("member_id")).put("company_id", c.param("company_id"))
                    .put("from_member_id", c.memberId()).put("from_company_id", c.member.optString("company_id"))
                    .put("belong_member_id", c.param("member_id")).put("belong_company_id", c.param("company_id"))
                    .put("content", c.param("content")).put("deal_result", 0);
            // the receiver's message tab lists it under "to approve" (app -5), whose list (api/auditing_collect/mine) leads to it;
            // the row counts the receiver's open to-dos and what waits for its decision
            StartRoutes.toApprove(store, c.param("member_id"), new JSONObject()
                    .put("content", c.member.optString("member_name") + "请求添加您为好友").put("member_id", c.memberId()));
            return Call.ok();
        });
        server.route("api/friend/get_my_request", c -> Call.ok(new JSONObject().put("request_list",
                Store.array(store.records("friend/request", r -> r.optString("member_id").equals(c.memberId()))))));
        server.route("api/friend/deal_request", c -> {
            JSONObject request = store.find("friend/request", c.param("request_id"));
            if (request == null || !request.optString("member_id").equals(c.memberId())) {
                return Call.error(30002);
            }
            request.put("deal_result", c.param("deal_result"));
            if ("1".equals(c.param("deal_result"))) {
                befriend(store, c.member, store.member(request.optString("from_member_id")));
                befriend(store, store.member(request.optString("from_member_id")), c.member);
            }
            return Call.ok();
        });
        server.route("api/friend/delete_friend", c -> {
            store.records("friend").removeIf(f ->
                    (f.optString("member_id").equals(c.memberId()) && f.optString("friend_member_id").equals(c.param("friend_member_id")))
                            || (f.optString("friend_member_id").equals(c.memberId()) && f.optString("member_id").equals(c.param("friend_member_id"))));
            return Call.ok();
        });

        // external contacts: the members whose mobile is among the phone book's numbers (comma separated)
        server.route("api/using_match/find_do", c -> {
            List<String> numbers = Arrays.asList(c.param("mobile").split(","));
            JSONArray found = new JSONArray();
            for (JSONObject m : store.members()) {
                if (!m.optString("mobile").isEmpty() && numbers.contains(m.optString("mobile"))
                        && !m.optString("member_id").equals(c.memberId())) {
                    found.put(store.memberInfo(m));
                }
            }
            return found.length() == 0 ? Call.error(13000) : Call.ok(new JSONObject().put("match_member", found));
        });
        // follow: one call follows the member named, or stops following him (records "ichat/attention", listed by api/ichat/fans)
        server.route("api/ichat/do_attention", c -> {
            List<JSONObject> following = store.records("ichat/attention", a -> a.optString("member_id").equals(c.memberId())
                    && a.optString("attention_member_id").equals(c.param("to_member_id")));
            if (!following.isEmpty()) {
                store.records("ichat/attention").removeAll(following);
                return Call.ok(new JSONObject().put("is_attention", 0));
            }
            if (store.member(c.param("to_member_id")) == null) {
                return Call.error(1);
            }
            store.add("ichat/attention", new JSONObject().put("attention_member_id", c.param("to_member_id")), c.member);
            return Call.ok(new JSONObject().put("is_attention", 1));
        });

        // groups (records "group" with their "members"); join requests under "group/join"
        // the IM service hands a team's messages to the members of the group with that IM id, as this server has them
        NIMClient.teamMembers = team -> store.records("group", g -> team.equals(g.optString("im_group_id"))).stream()
                .map(g -> g.optJSONArray("members")).filter(m -> m != null)
                .flatMap(m -> IntStream.range(0, m.length()).mapToObj(m::optString)).collect(Collectors.toList());
        server.route("api/group/group_list", c -> Call.ok(Store.array(
                "1".equals(c.param("is_group_member")) ? StartRoutes.groupsOf(store, c.memberId()) : store.records("group"))));
        // a group's members, one row each as the group sync gives them (the chat settings' member grid)
        server.route("api/group/group_member_list", c -> {
            JSONObject g = store.find("group", c.param("group_id"));
            JSONArray rows = new JSONArray(), ids = g == null ? null : g.optJSONArray("members");
            for (int i = 0; ids != null && i < ids.length(); i++) {
                rows.put(new JSONObject().put("id", g.optInt("id") * 1000 + ids.getInt(i)).put("member_id", ids.getString(i))
                        .put("company_id", store.member(ids.getString(i)).optString("company_id")).put("group_id", g.optString("group_id")));
            }
            return Call.ok(rows);
        });
        // a new group of the members picked (group_member: ids, comma separated) and its creator, who leads it
        server.route("api/group/group_add_do", c -> {
            JSONArray members = new JSONArray().put(c.memberId());
            for (String id : c.param("group_member").split(",")) {
                if (store.member(id.trim()) != null && !StartRoutes.contains(members, id.trim())) {
                    members.put(id.trim());
                }
            }
            JSONObject g = store.add("group", new JSONObject().put("group_name", c.param("group_name")).put("group_logo", "")
                    .put("group_permission", c.param("group_permission")), c.member);
            return Call.ok(g.put("group_leader", c.memberId()).put("group_leader_name", c.member.optString("member_name"))
                    .put("group_creator", c.memberId()).put("im_group_id", g.optString("id"))
                    .put("company_id", c.member.optString("company_id")).put("create_time", g.optString("time_add"))
                    .put("members", members).put("group_member_number", String.valueOf(members.length())));
        });
        server.route("api/group/group_search_forid", c -> {
            // by its id, or (the chat's look-up) by its IM group id, "G" prefix dropped
            JSONObject g = store.find("group", c.param("group_id"));
            String im = c.param("im_group_id").replaceFirst("^[Gg]", "");
            for (JSONObject r : store.records("group")) {
                if (g == null && !im.isEmpty() && im.equals(r.optString("im_group_id"))) {
                    g = r;
                }
            }
            if (g == null) {
                return Call.ok(new JSONArray()); // no such group (a member's IM id, an unknown id): no data
            }
            return Call.ok(new JSONObject(g.toString())
                    .put("in_group", StartRoutes.contains(g.optJSONArray("members"), c.memberId()) ? 1 : 0));
        });
        server.route("api/group/group_join_do", c -> {
            JSONObject g = store.find("group", c.param("group_id"));
            if (g == null) {
                return Call.error(40001);
            }
            if (g.optInt("group_permission") == 0) {
                g.getJSONArray("members").put(c.memberId());
                return Call.ok();
            }
            JSONObject join = store.add("group/join", c.params, c.member);
            join.put("group_name", g.optString("group_name"));
            return Call.ok();
        });
        server.route("api/group/group_join_list", c -> Call.ok(Store.array(store.records("group/join", j -> {
            JSONObject g = store.find("group", j.optString("group_id"));
            return g != null && g.optString("group_leader").equals(c.memberId());
        }))));
        server.route("api/group/group_join_agree_do", c -> {
            // confirm 0: let the member in; any other value turns the request down
            for (JSONObject j : store.records("group/join", j -> j.optString("group_id").equals(c.param("group_id"))
                    && j.optString("member_id").equals(c.param("member_id")))) {
                store.records("group/join").remove(j);
                JSONObject g = store.find("group", j.optString("group_id"));
                if ("0".equals(c.param("confirm")) && g != null && !StartRoutes.contains(g.optJSONArray("members"), j.optString("member_id"))) {
                    g.getJSONArray("members").put(j.optString("member_id"));
                    g.put("group_member_number", String.valueOf(g.getJSONArray("members").length()));
                }
            }
            return Call.ok();
        });
        // members added to a group (group_member: ids, comma separated), one taken out by its leader, the member leaving
        server.route("api/group/group_member_add_do", c -> groupMembers(store, c.param("group_id"), c.param("group_member"), true));
        server.route("api/group/group_member_delete_do", c -> groupMembers(store, c.param("group_id"), c.param("member_id"), false));
        server.route("api/group/group_logout_do", c -> groupMembers(store, c.param("group_id"), c.memberId(), false));

        // invitations and join applications (records "member_join" of the company)
        // an invitation keeps the invitee's name apart from its sender's
        AppServer.Route invite = c -> Call.ok(
                store.add("member_invite", c.params, c.member).put("invite_name", c.param("member_name")));
        server.route("api/member_invite/invite_member_by_email", invite);
        server.route("api/member_invite/invite_member_do", invite);
        server.route("api/member_join/index", c -> Call.ok(Store.page(store.records("member_join",
                j -> j.optString("company_id").equals(c.member.optString("company_id"))
                        && (c.param("status").isEmpty() || j.optString("status").equals(c.param("status")))), c.params)));
        server.route("api/member_join/agree_do", c -> joinStatus(c, 2));
        server.route("api/member_join/refuse_do", c -> joinStatus(c, 3));
        server.route("api/member_join/member_info", c -> {
            List<JSONObject> found = joins(c);
            // the sex as the screen shows it
            String sex = found.isEmpty() ? "" : found.get(0).optString("sex");
            return found.isEmpty() ? Call.error(1) : Call.ok(new JSONObject(found.get(0).toString()).put("sex", sexName(sex, sex)));
        });

        // personnel files: the company's members, one member's file, its changes (records "hr/change" by change_type)
        server.route("api/hr/member_list", c -> {
            JSONArray members = new JSONArray();
            for (JSONObject m : StartRoutes.companyMembers(c)) {
                members.put(store.memberInfo(m));
            }
            return Call.ok(new JSONObject().put("member_list", members));
        });
        server.route("api/hr/member_info", c -> {
            JSONObject m = store.member(c.param("view_member_id"));
            if (m == null) {
                return Call.error(1);
            }
            // the card reads the sex and the superior by name
            JSONObject boss = store.member(m.optString("superior_id"));
            return Call.ok(new JSONObject().put("member_info", store.memberInfo(m)
                    .put("sex_name", sexName(m.optString("sex"), ""))
                    .put("superior_name", boss == null ? "" : boss.optString("member_name"))));
        });
        server.route("api/hr/change_record", c -> Call.ok(Store.array(store.records("hr/change",
                r -> r.optString("member_id").equals(c.param("view_member_id"))
                        && r.optString("change_type").equals(c.param("change_type"))))));

        // login mobile / e-mail, changed with a code sent to the new one (the profile itself: StartRoutes)
        server.route("api/profile/send_code_for_mobile_update", c -> sendCode(c, "mobile"));
        server.route("api/profile/send_email_for_email_update", c -> sendCode(c, "email"));
        server.route("api/profile/mobile_update_do", c -> updateWithCode(c, "mobile"));
        server.route("api/profile/email_update_do", c -> updateWithCode(c, "email"));
        // the login account (帐号), refused where another member signs in with it
        server.route("api/profile/account_update_do", c -> {
            if (store.accounts(c.param("account")).stream().anyMatch(m -> m != c.member)) {
                return Call.error(21028);
            }
            c.member.put("account", c.param("account"));
            return Call.ok(store.memberInfo(c.member));
        });
    }

    /** A sex by name, as the profile reads it: "1" 女, "2" 男, else the given word. */
    private static String sexName(String sex, String otherwise) {
        return "1".equals(sex) ? "女" : "2".equals(sex) ? "男" : otherwise;
    }

    /** Adds the members of the ids (comma separated) to the group, or takes them out; the group's count follows. */
    private static JSONObject groupMembers(Store store, String groupId, String ids, boolean add) throws JSONException {
        JSONObject g = store.find("group", groupId);
        if (g == null) {
            return Call.error(40001);
        }
        JSONArray members = g.getJSONArray("members"), kept = new JSONArray();
        List<String> named = Arrays.asList(ids.replace(" ", "").split(","));
        for (int i = 0; i < members.length(); i++) {
            if (add || !named.contains(members.getString(i))) {
                kept.put(members.getString(i));
            }
        }
        for (String id : named) {
            if (add && store.member(id) != null && !StartRoutes.contains(kept, id)) {
                kept.put(id);
            }
        }
        g.put("members", kept).put("group_member_number", String.valueOf(kept.length()));
        return Call.ok();
    }

    /** Keeps the member "to" as a friend of "of". */
    private static void befriend(Store store, JSONObject of, JSONObject to) throws JSONException {
        if (of == null || to == null || !store.records("friend", f -> f.optString("member_id").equals(of.optString("member_id"))
                && f.optString("friend_member_id").equals(to.optString("member_id"))).isEmpty()) {
            return;
        }
        store.add("friend", new JSONObject().put("friend_member_id", to.optString("member_id"))
                .put("friend_company_id", to.optString("company_id")).put("add_time", Store.now()), of);
    }

    /** The join applications of the caller's company from the member named. */
    private static List<JSONObject> joins(Call c) {
        return c.store.records("member_join", j -> j.optString("company_id").equals(c.member.optString("company_id"))
                && j.optString("member_id").equals(c.param("member_id")));
    }

    private static Object joinStatus(Call c, int status) throws JSONException {
        List<JSONObject> found = joins(c);
        if (found.isEmpty()) {
            return Call.error(1);
        }
        found.get(0).put("status", status).put("status_name", JOIN_STATUS[status]).put("last_update_date", today());
        return Call.ok();
    }

    /** Today's date, as the join records hold their dates. */
    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** A code sent to the new mobile or address (kept under "profile/code" as the message sent). */
    private static Object sendCode(Call c, String field) throws JSONException {
        String value = c.param(field);
        if (value.isEmpty()) {
            return Call.error(21027);
        }
        if (!c.store.accounts(value).isEmpty()) {
            return Call.error(21028);
        }
        String code = String.valueOf(100000 + CODES.nextInt(900000));
        c.store.add("profile/code", new JSONObject().put(field, value).put("code", code), c.member);
        return Call.ok();
    }

    private static Object updateWithCode(Call c, String field) throws JSONException {
        List<JSONObject> sent = c.store.records("profile/code", r -> r.optString("member_id").equals(c.memberId())
                && r.optString(field).equals(c.param(field)));
        if (sent.isEmpty() || !sent.get(0).optString("code").equals(c.param("code"))) {
            return Call.error(21029);
        }
        c.member.put(field, c.param(field));
        c.store.records("profile/code").removeAll(sent);
        return Call.ok(c.store.memberInfo(c.member));
    }
}
