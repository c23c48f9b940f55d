/*
 * Part of the server stand-in (see AppServer): the paths of expense claims, approvals, work flows, to-dos and attendance. Each entry answers a path
 * whose name or answer shape the generic rule of Store doesn't give, from the Store's data.
 */
package projectk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

final class WorkRoutes {

    private WorkRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        // to-dos: the member's own, "0" open and "1" done
        server.route("api/todolist/todo_add_do", c -> Call.ok(store.add("todolist", c.params, c.member)
                .put("status", "0").put("create_time", Store.now())));
        server.route("api/todolist/index", c -> Call.listIn("todolist", Store.page(store.records("todolist",
                r -> r.optString("member_id").equals(c.memberId())), c.params)));
        server.route("api/todolist/todo_finish_do", c -> markTodos(c, "1"));
        server.route("api/todolist/finish_todo_do", c -> markTodos(c, "0"));

        finance(server, store);
        attendance(server, store);
        fieldWork(server, store);
        applications(server, store);
        workFlows(server, store);
        leave(server, store);
        records(server, store);

        // approvals: a request waits for the approver it names; an audit agrees (1) or refuses (2) and may name the next
        server.route("api/simpleflow/action/create_do", c -> {
            // its attachments: the entries that file_upload_do answered, sent back as JSON text
            JSONObject action = store.add("simpleflow", c.params, c.member).put("active", "0").put("add_time", Store.now())
                    .put("extra_file", c.param("extra_file").startsWith("[") ? new JSONArray(c.param("extra_file")) : new JSONArray());
            action.put("action_id", action.optString("id"));
            waitFor(c, action, c.param("next_audit_member_id"));
            return Call.ok(action);
        });
        // the lists page by cursor: a next page holds the rows after the last row shown (afterCursor)
        server.route("api/simpleflow/action/mine", c -> Call.listIn("action_list", Store.page(store.records(
                "simpleflow", r -> r.optString("member_id").equals(c.memberId()) && afterCursor(c, r.optString("id"))), c.params)));
        server.route("api/simpleflow/audit/mine", c -> {
            // need_audit 1: waiting for the member; 2: handled by the member
            JSONArray rows = new JSONArray();
            for (JSONObject audit : store.records("simpleflow/audit", a -> a.optString("audit_member_id").equals(c.memberId())
                    && a.optString("active").equals("0") == "1".equals(c.param("need_audit")) && afterCursor(c, a.optString("action_id")))) {
                JSONObject action = store.find("simpleflow", audit.optString("action_id"));
                if (action != null) {
                    rows.put(new JSONObject().put("action_id", action.optString("action_id")).put("title", action.optString("title"))
                            .put("member_id", action.optString("member_id")).put("add_time", action.optString("add_time"))
                            .put("audit_active", audit.optString("active")));
                }
            }
            return Call.listIn("audit_list", rows);
        });
        server.route("api/simpleflow/action/info", c -> {
            JSONObject action = store.named("simpleflow", c.params);
            if (action == null) {
                return Call.error(1);
            }
            JSONObject info = new JSONObject(action.toString());
            JSONArray process = new JSONArray(); // its approvers in turn, the first asked first
            List<JSONObject> audits = store.records("simpleflow/audit", a -> a.optString("action_id").equals(action.optString("id")));
            java.util.Collections.reverse(audits);
            for (JSONObject audit : audits) {
                process.put(new JSONArray().put(audit));
                if (audit.optString("audit_member_id").equals(c.memberId()) && audit.optString("active").equals("0")) {
                    info.put("action_audit_id", audit.optString("action_audit_id"));
                }
            }
            return Call.ok(new JSONObject().put("action_info", info.put("current_audit_process", process)));
        });
        server.route("api/simpleflow/audit/audit_do", c -> {
            JSONObject audit = store.named("simpleflow/audit", c.params);
            if (audit == null || !audit.optString("audit_member_id").equals(c.memberId())) {
                return Call.error(1);
            }
            audit.put("active", c.param("active")).put("content", c.param("content")).put("last_update_time", Store.now());
            JSONObject action = store.find("simpleflow", audit.optString("action_id"));
            String next = c.param("next_audit_member_id");
            // its sender is told: agreed and passed on to the next approver, or decided
            String dealt = "您发起的" + action.optString("title") + "已被" + c.member.optString("member_name")
                    + ("1".equals(c.param("active")) ? "同意" : "拒绝");
            JSONObject told = approval(action, dealt).put("deal_member_name", c.member.optString("member_name"))
                    .put("deal_result_name", "1".equals(c.param("active")) ? "同意" : "拒绝");
            if ("1".equals(c.param("active")) && !next.isEmpty()) {
                waitFor(c, action, next);
                String nextName = store.member(next) == null ? "" : store.member(next).optString("member_name");
                StartRoutes.message(store, action.optString("member_id"), 33, "2_pass_not_end", told
                        .put("next_audit_member_name", nextName).put("content", dealt + ",并指定" + nextName + "审批"));
            } else {
                action.put("active", c.param("active")).put("waiting_audit", new JSONArray())
                        .put("1".equals(c.param("active")) ? "pass_info" : "refuse_info", audit);
                StartRoutes.message(store, action.optString("member_id"), 33, "2", told);
            }
            return Call.ok();
        });
        // an attachment, its address relative to the server's (the detail puts the server's before it)
        server.route("api/simpleflow/action/file_upload_do", c -> {
            if (c.param("file").isEmpty()) {
                return Call.error(1);
            }
            JSONObject file = store.add("simpleflow/file", new JSONObject().put("file_name", c.param("file.name"))
                    .put("file_url", "/" + c.param("file").substring(store.base.length())), c.member);
            return Call.ok(new JSONObject().put("return_info", new JSONObject().put("file_id", file.optString("id"))
                    .put("file_name", file.optString("file_name")).put("file_url", file.optString("file_url"))));
        });
        // withdrawn by its sender while it waits: gone, with its audits; the approver it waited for is told
        server.route("api/simpleflow/action/delete_do", c -> {
            JSONObject action = store.named("simpleflow", c.params);
            JSONObject done = withdraw(c, "simpleflow", action);
            if (done.optInt("code") == 0) {
                StartRoutes.message(store, action.optString("next_audit_member_id"), 33, "5",
                        approval(action, action.optString("member_name") + "发起的" + action.optString("title") + "已撤销"));
            }
            return done;
        });
        // the approver it waits for is reminded by a message when the system way is ticked (send_way bit 1)
        server.route("api/simpleflow/action/send_remind", c -> {
            JSONObject action = store.named("simpleflow", c.params);
            if ((c.params.optInt("send_way") & 1) != 0 && action != null) {
                StartRoutes.message(store, action.optString("next_audit_member_id"), 33, "3",
                        approval(action, action.optString("member_name") + "发起的" + action.optString("title") + "请您尽快审批"));
            }
            return Call.ok(store.add("simpleflow/remind", c.params, c.member));
        });
        server.route("api/auditing_collect/mine", c -> Call.listIn("auditing_list",
                Store.page(Store.objects(auditing(store, c.memberId())), c.params)));
    }

    /** What waits for the member's decision, as api/auditing_collect/mine lists it. */
    static JSONArray auditing(Store store, String memberId) throws JSONException {
        // what waits for the member's approval: the approval requests (app 33)
        JSONArray rows = new JSONArray();
        for (JSONObject audit : store.records("simpleflow/audit", a -> a.optString("audit_member_id").equals(memberId)
                && a.optString("active").equals("0"))) {
            JSONObject action = store.find("simpleflow", audit.optString("action_id"));
            rows.put(new JSONObject().put("app_id", 33).put("id", action.optLong("id")).put("title", action.optString("title"))
                    .put("add_time", action.optString("add_time")).put("message", new JSONObject()
                            .put("member_id", action.optString("member_id")).put("action_id", action.optString("id"))));
        }
        // the work flows whose step waits for the member (app 29), opened by that step
        for (JSONObject route : store.records("workflow/route", r -> r.optString("deal_member_id").equals(memberId)
                && "1".equals(r.optString("active")) && !"1".equals(r.optString("is_inform")))) {
            JSONObject flow = store.find("workflow", route.optString("workflow_action_id"));
            rows.put(new JSONObject().put("app_id", 29).put("id", route.optLong("id")).put("title", flow.optString("title")).put("add_time", flow.optString("add_time"))
                    .put("message", new JSONObject().put("member_id", flow.optString("create_member_id")).put("type_id", "1")
                            .put("workflow_action_route_id", route.optString("id"))));
        }
        // and the friend requests that wait for the member's answer (app -2)
        for (JSONObject request : store.records("friend/request", r -> r.optString("member_id").equals(memberId)
                && r.optInt("deal_result") == 0)) {
            rows.put(new JSONObject().put("app_id", -2).put("id", request.optLong("id")).put("title", request.optString("member_name") + "请求添加您为好友")
                    .put("add_time", request.optString("time_add"))
                    .put("message", new JSONObject().put("member_id", request.optString("from_member_id"))));
        }
        // the attendance applications whose audit waits for the member (app 3, leave to 外勤打卡同步), opened as their auditor
        for (JSONObject audit : store.records("attendence/audit", a -> a.optString("audit_member_id").equals(memberId)
                && a.optString("active").equals("0"))) {
            JSONObject action = application(store, store.find("attendence", audit.optString("action_id")));
            rows.put(new JSONObject().put("app_id", 3).put("id", action.optLong("id")).put("type_id", "1").put("title", action.optString("action_type_name") + "申请")
                    .put("add_time", action.optString("add_time")).put("message", new JSONObject().put("member_id", action.optString("member_id"))
                            .put("action_id", action.optString("id")).put("action_type_id", action.optString("action_type_id"))
                            .put("action_child_type_id", action.optString("action_child_type_id"))));
        }
        // the expense claims (app 11) and the device applications (app 22, titled as the devices' own list names them) that wait for the member
        for (JSONObject audit : store.records("finance/audit", a -> a.optString("audit_member_id").equals(memberId)
                && a.optString("audit_active").equals("0"))) {
            JSONObject claim = store.find("finance", audit.optString("flow_action_id"));
            rows.put(new JSONObject().put("app_id", 11).put("id", claim.optLong("id")).put("title", claim.optString("title")).put("add_time", claim.optString("add_time"))
                    .put("message", new JSONObject().put("member_id", claim.optString("member_id"))
                            .put("flow_type_id", claim.optString("flow_type_id")).put("flow_action_id", claim.optString("id"))));
        }
        for (JSONObject flow : store.records("assets/flow", f -> StartRoutes.contains(f.optJSONArray("waiting_audit"), memberId))) {
            String devices = Store.objects(flow.getJSONObject("content").optJSONArray("apply_info")).stream().map(d -> d.optString("subtype")
                    .isEmpty() ? d.optString("type") : d.optString("subtype")).collect(java.util.stream.Collectors.joining(","));
            rows.put(new JSONObject().put("app_id", 22).put("id", flow.optLong("id")).put("title", "[申领]" + devices).put("add_time", flow.optString("time_add"))
                    .put("message", new JSONObject().put("member_id", flow.optString("member_id")).put("flow_audit_id", flow.optString("id"))));
        }
        List<JSONObject> newest = Store.objects(rows); // all kinds together, newest first (in the same second, the later kept record)
        newest.sort((x, y) -> x.optLong("add_time") != y.optLong("add_time") ? Long.compare(y.optLong("add_time"), x.optLong("add_time"))
                : Long.compare(y.optLong("id"), x.optLong("id")));
        return Store.array(newest);
    }

    /** Work flows: templates of the data file; a flow is saved (active 0), then published to the members its sender names (1). */
    private static void workFlows(AppServer server, Store store) {
        server.route("api/workflow/type/all", c -> {
            JSONObject types = new JSONObject();
            for (JSONObject tpl : store.records("workflow/tpl")) {
                types.put(tpl.optString("type_id"), tpl.optString("type_name"));
            }
            return Call.ok(new JSONObject().put("all_type", types));
        });
        server.route("api/workflow/action/suit2me", c -> {
            List<JSONObject> tpls = store.records("workflow/tpl", t -> c.param("type_id").isEmpty()
                    || t.optString("type_id").equals(c.param("type_id")));
            return Call.listIn("array_suit2me", Store.page(tpls, c.params), "array_suit2me_num", tpls.size());
        });
        server.route("api/workflow/action/create", c -> {
            JSONObject tpl = store.named("workflow/tpl", c.params);
            return tpl == null ? Call.error(1) : Call.ok(new JSONObject().put("tpl_info", new JSONObject().put("title", tpl.optString("title")))
                    .put("form_input", tpl.optJSONArray("form_input")).put("form_view", new JSONArray())
                    .put("is_set_auditor", tpl.optInt("is_set_auditor")));
        });
        server.route("api/workflow/action/create_do", c -> {
            JSONObject tpl = store.named("workflow/tpl", c.params);
            if (tpl == null) {
                return Call.error(1);
            }
            JSONObject flow = store.add("workflow", c.params, c.member).put("title", tpl.optString("title"))
                    .put("type_id", tpl.optString("type_id")).put("create_member_id", c.memberId()).put("company_id", c.member.optString("company_id"))
                    .put("active", "0").put("active_name", "草稿").put("add_time", Store.now());
            String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(flow.optLong("add_time") * 1000));
            flow.put("workflow_action_id", flow.optString("id")).put("add_date", day).put("last_update_date", day); // the lists show the time by these
            return Call.ok(new JSONObject().put("workflow_action_id", flow.optString("id")));
        });
        server.route("api/workflow/action/publish_do", c -> {
            JSONObject flow = store.named("workflow", c.params);
            if (flow == null || !flow.optString("create_member_id").equals(c.memberId())) {
                return Call.error(1);
            }
            String members = c.param("set_auditor").startsWith("{") ? new JSONObject(c.param("set_auditor")).optString("member_id") : "";
            JSONObject route = store.add("workflow/route", new JSONObject().put("workflow_action_id", flow.optString("id"))
                    .put("deal_member_id", members).put("active", "1"), c.member);
            route.put("workflow_action_route_id", route.optString("id"));
            // my flows show "等待 <name> 处理"
            flow.put("active", "1").put("active_name", "处理中").put("action_current_route_member",
                    store.member(members) == null ? members : store.member(members).optString("member_name"))
                    .put("workflow_action_route_id", route.optString("id")).put("current_route_point", "1")
                    .put("sn", flow.optString("sn", "LC" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(Store.now() * 1000))
                            + flow.optString("id"))); // its number, given when first sent
            // the step's member is told (1), the step opening from it
            StartRoutes.message(store, members, 29, 1, flowMessage(flow, route.optString("id"),
                    flow.optString("member_name") + "发起的\"" + flow.optString("title") + "\"等待您处理"));
            return Call.ok();
        });
        // a form's attachment, uploaded before the form is sent: its path from the server's root ("/tmp/...")
        server.route("api/workflow/action/upload_do", c -> {
            String url = c.param("file");
            if (!url.contains(Store.FILES)) {
                return Call.error(1);
            }
            String path = url.substring(url.indexOf(Store.FILES) - 1);
            JSONObject file = store.add("workflow/file", new JSONObject().put("file_path", path)
                    .put("file_name", path.substring(path.lastIndexOf('/') + 1)), c.member); // Store.add gives it its file_id
            return Call.ok(new JSONObject().put("upload_info", file));
        });
        server.route("api/workflow/action/info", c -> {
            JSONObject flow = store.named("workflow", c.params);
            if (flow == null) {
                return Call.error(1);
            }
            JSONObject tpl = store.find("workflow/tpl", flow.optString("workflow_tpl_id"));
            JSONObject info = new JSONObject(flow.toString()).put("action_active", flow.optString("active"))
                    .put("action_active_name", flow.optString("active_name"));
            return Call.ok(new JSONObject().put("workflow_action_info", info).put("format_route", steps(store, flow))
                    .put("all_backs", backs(store, flow)).put("form_view", form(tpl)).put("form_data", formData(tpl, flow))
                    .put("form_input", form(tpl))
                    .put("is_set_auditor", tpl == null ? 0 : tpl.optInt("is_set_auditor")));
        });
        // the member's steps: to do (a route of active 1: being processed), handled (action_active sent: passed 2 or sent
        // back 3, by the flow's active) or informed (inform / read_active sent: the steps that only inform)
        server.route("api/workflow/route/mine", c -> {
            boolean handled = c.params.has("action_active");
            boolean inform = c.params.has("inform") || c.params.has("read_active");
            JSONArray rows = new JSONArray();
            for (JSONObject route : store.records("workflow/route", r -> r.optString("deal_member_id").equals(c.memberId())
                    && "1".equals(r.optString("is_inform")) == inform && (inform || handled != "1".equals(r.optString("active"))))) {
                JSONObject flow = store.find("workflow", route.optString("workflow_action_id"));
                if (flow != null && ofType(c, flow) && (!handled || c.param("action_active").isEmpty()
                        || c.param("action_active").equals(flow.optString("active")))
                        && (c.param("read_active").isEmpty() || c.param("read_active").equals(route.optString("read_active", "0")))) {
                    rows.put(new JSONObject(flow.toString()).put("workflow_action_route_id", route.optString("id"))
                            .put("action_active", handled ? flow.optString("active") : "1")
                            .put("action_active_name", handled ? flow.optString("active_name") : "待处理"));
                }
            }
            return Call.listIn("action_list", Store.page(Store.objects(rows), c.params));
        });
        server.route("api/workflow/route/info", c -> {
            JSONObject route = store.named("workflow/route", c.params);
            if (route == null) {
                return Call.error(1);
            }
            JSONObject flow = store.find("workflow", route.optString("workflow_action_id"));
            JSONObject tpl = store.find("workflow/tpl", flow.optString("workflow_tpl_id"));
            JSONObject info = new JSONObject(flow.toString()).put("workflow_action_route_id", route.optString("id"))
                    .put("active", route.optString("active")).put("action_active_name", flow.optString("active_name"))
                    .put("route_current_route_point", "1").put("is_set_auditor", "0");
            return Call.ok(new JSONObject().put("action_route_info", info).put("format_route", steps(store, flow))
                    .put("all_backs", backs(store, flow)).put("form_input", new JSONArray())
                    .put("form_view", form(tpl)).put("form_data", formData(tpl, flow)));
        });
        server.route("api/workflow/route/pass_do", c -> routeDone(c, "2", "1", c.param("content"), "2", "处理完毕"));
        // sent back to the step named by point (0: the sender); the route as it then stood is kept among the flow's backs
        server.route("api/workflow/route/back_do", c -> {
            JSONObject done = routeDone(c, "3", "2", c.param("reason"), "3", "已退回");
            JSONObject route = store.named("workflow/route", c.params);
            if (done.optInt("code") == 0) {
                JSONObject flow = store.find("workflow", route.optString("workflow_action_id"));
                store.add("workflow/back", new JSONObject().put("workflow_action_id", flow.optString("id"))
                        .put("to_point", c.param("point").isEmpty() ? "0" : c.param("point")).put("do_route_point", "1")
                        .put("route", steps(store, flow)).put("company_id", c.member.optString("company_id")), c.member);
            }
            return done;
        });
        server.route("api/workflow/action/mine", c -> {
            // type need_do: the member's drafts; otherwise the flows the member has sent, by active
            boolean drafts = "need_do".equals(c.param("type"));
            List<JSONObject> rows = store.records("workflow", f -> f.optString("create_member_id").equals(c.memberId())
                    && drafts == "0".equals(f.optString("active")) && (c.param("active").isEmpty() || drafts
                    || f.optString("active").equals(c.param("active"))) && ofType(c, f));
            return Call.listIn("action_list", Store.page(rows, c.params), "action_list_total", String.valueOf(rows.size()));
        });
        // the sender takes a flow not yet through (being processed or sent back) back to the drafts: the steps still
        // waiting for someone are dropped
        server.route("api/workflow/action/back_do", c -> {
            JSONObject flow = store.named("workflow", c.params);
            if (flow == null || !flow.optString("create_member_id").equals(c.memberId()) || !"1".equals(flow.optString("active"))
                    && !"3".equals(flow.optString("active"))) {
                return Call.error(1);
            }
            // the members whose steps it drops are told (4)
            for (JSONObject route : store.records("workflow/route", r -> r.optString("workflow_action_id").equals(flow.optString("id"))
                    && "1".equals(r.optString("active")))) {
                StartRoutes.message(store, route.optString("deal_member_id"), 29, 4, flowMessage(flow, route.optString("id"),
                        flow.optString("member_name") + "撤回了\"" + flow.optString("title") + "\""));
            }
            store.records("workflow/route").removeIf(r -> r.optString("workflow_action_id").equals(flow.optString("id"))
                    && "1".equals(r.optString("active")));
            flow.put("active", "0").put("active_name", "草稿").put("action_current_route_member", "");
            return Call.ok();
        });
        // the sender reminds the members the flow waits for
        server.route("api/workflow/action/send_remind", c -> {
            JSONObject flow = store.named("workflow", c.params);
            if (flow == null || !flow.optString("create_member_id").equals(c.memberId()) || !"1".equals(flow.optString("active"))) {
                return Call.error(1);
            }
            JSONArray waiting = new JSONArray();
            for (JSONObject route : store.records("workflow/route", r -> r.optString("workflow_action_id").equals(flow.optString("id"))
                    && "1".equals(r.optString("active")))) {
                waiting.put(route.optString("deal_member_id"));
                if ((c.params.optInt("send_way") & 1) != 0) { // by a message when the system way is ticked (3)
                    StartRoutes.message(store, route.optString("deal_member_id"), 29, 3, flowMessage(flow, route.optString("id"),
                            flow.optString("member_name") + "发起的\"" + flow.optString("title") + "\"需要您尽快处理"));
                }
            }
            return Call.ok(store.add("workflow/remind", c.params, c.member).put("workflow_action_id", flow.optString("id"))
                    .put("remind_member_id", waiting));
        });
    }

    /** A work flow's message (app 29): its sender, title, day and the step (its route) that opens from it, and the row's text. */
    private static JSONObject flowMessage(JSONObject flow, String routeId, String content) throws JSONException {
        return new JSONObject().put("content", content).put("create_member_name", flow.optString("member_name"))
                .put("title", flow.optString("title")).put("add_date", flow.optString("add_date")).put("workflow_action_route_id", routeId);
    }

    /** Whether the flow is of the type the call filters by (type_id; none, 0 or -1: all). */
    private static boolean ofType(Call c, JSONObject flow) {
        String type = c.param("type_id");
        return type.isEmpty() || type.equals("0") || type.equals("-1") || type.equals(flow.optString("type_id"));
    }

    /** The times a flow was sent back, oldest first. */
    private static JSONArray backs(Store store, JSONObject flow) {
        List<JSONObject> backs = store.records("workflow/back", b -> b.optString("workflow_action_id").equals(flow.optString("id")));
        java.util.Collections.reverse(backs);
        return Store.array(backs);
    }

    /** A template's form (its sections with their fields). */
    private static JSONArray form(JSONObject tpl) {
        return tpl == null || tpl.optJSONArray("form_input") == null ? new JSONArray() : tpl.optJSONArray("form_input");
    }

    /** The values a flow was sent with, by the names of its template's fields. */
    private static JSONObject formData(JSONObject tpl, JSONObject flow) throws JSONException {
        JSONObject data = new JSONObject();
        for (JSONObject section : Store.objects(form(tpl))) {
            for (JSONObject field : Store.objects(section.optJSONArray("body"))) {
                data.put(field.optString("name"), flow.optString(field.optString("name")));
            }
        }
        return data;
    }

    /** Attendance: the company's clock-in places (data file), one-time codes, clock-ins within a place's radius. */
    private static void attendance(AppServer server, Store store) {
        server.route("api/attendence/mobile_checkin/checkin_place", c -> {
            JSONObject places = new JSONObject(store.data.getJSONObject("checkin_places").toString());
            JSONArray mine = new JSONArray();
            for (JSONObject place : Store.objects(places.getJSONArray("place_list"))) {
                if (place.optString("company_id").equals(c.member.optString("company_id"))) {
                    mine.put(place);
                }
            }
            return Call.ok(places.put("place_list", mine));
        });
        server.route("api/system/get_auth_code", c -> {
            JSONObject code = store.add("system/auth_code", new JSONObject().put("auth_code", store.newId()), c.member);
            return Call.ok(new JSONObject().put("auth_code", code.optString("auth_code")).put("server_time", Store.now()));
        });
        server.route("api/attendence/mobile_checkin", c -> {
            JSONObject place = null;
            for (JSONObject p : Store.objects(store.data.getJSONObject("checkin_places").getJSONArray("place_list"))) {
                place = p.optString("checkin_place_id").equals(c.param("checkin_place_id")) ? p : place;
            }
            if (place == null || !takeCode(c)) { // an unknown place leaves the code unused
                return Call.error(1);
            }
            double[] at = com.amap.api.location.LocationSetting.bdToGcj(place.getDouble("latitude"), place.getDouble("longitude"));
            double distance = metres(at[0], at[1], Double.parseDouble(c.param("latitude")), Double.parseDouble(c.param("longitude")));
            if (distance > store.data.getJSONObject("checkin_places").getDouble("checkin_distance")) {
                return Call.error(1230004);
            }
            JSONObject kept = store.add("attendence/checkin", c.params, c.member).put("checkin_time", Store.now())
                    .put("is_work_day", 1).put("address", place.optString("address"));
            return checkedIn(kept.put("status", status(store, kept)));
        });
    }

    /** The member's applications (of a type, of a month); with now_outwork_action, the current field-work ones (passed, type 5). A field-work clock-in kept with the place of its fix. */
    private static void fieldWork(AppServer server, Store store) {
        server.route("api/attendence/action/mine", c -> {
            // the current field-work ones (now_outwork_action), or those of the month the list shows (year, month), by their start
            List<JSONObject> rows = "1".equals(c.param("now_outwork_action")) ? fieldWorkAt(store, c.memberId(), Store.now())
                    : store.records("attendence", r -> r.optString("member_id").equals(c.memberId())
                    && (c.param("action_type_id").isEmpty() || c.param("action_type_id").equals(r.optString("action_type_id")))
                    && (c.param("year").isEmpty() || r.optString("action_start_time").startsWith(String.format("%04d-%02d",
                    Integer.parseInt(c.param("year")), Integer.parseInt(c.param("month"))) + "-")));
            JSONArray list = new JSONArray();
            for (JSONObject r : rows) {
                list.put(application(store, r));
            }
            return Call.listIn("action_list", Store.page(Store.objects(list), c.params));
        });
        // before a field clock-in: refused (1230021, with its action_id) while the member is on an agreed leave, which is to be withdrawn first
        server.route("api/attendence/outwork_checkin/check_do", c -> {
            for (JSONObject leave : store.records("attendence", r -> r.optString("member_id").equals(c.memberId())
                    && "1".equals(r.optString("action_type_id")) && "1".equals(r.optString("active")))) {
                JSONObject shown = application(store, leave);
                if (shown.optLong("action_start_time") <= Store.now() && Store.now() <= shown.optLong("action_end_time")) {
                    return Call.answer(1230021, new JSONObject().put("action_id", leave.optInt("id")));
                }
            }
            return Call.ok();
        });
        // effective (is_effective 1) when it falls in an agreed field-work request's time
        server.route("api/attendence/outwork_checkin", c -> {
            if (!takeCode(c)) {
                return Call.error(1);
            }
            JSONObject kept = store.add("attendence/outwork_checkin", c.params, c.member).put("checkin_time", Store.now());
            kept.put("is_effective", fieldWorkAt(store, c.memberId(), kept.optLong("checkin_time")).isEmpty() ? 0 : 1).put("status", status(store, kept));
            if ("1".equals(c.param("sync")) && kept.optInt("is_effective") == 0) { // synced with no agreed field-work request: a 外勤打卡同步 application (type 6) to the superior (1230022)
                JSONObject action = store.add("attendence", new JSONObject().put("action_type_id", "6").put("action_child_type_id", kept.optString("checkin_type"))
                        .put("content", kept.optString("content")).put("action_start_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new java.util.Date(kept.optLong("checkin_time") * 1000))), c.member).put("active", "0").put("add_time", Store.now());
                action.put("action_id", action.optString("id")).put("extra_file", new JSONObject()).put("action_end_time", action.optString("action_start_time"));
                kept.put("link_action_id", action.optString("id"));
                JSONObject audit = store.add("attendence/audit", new JSONObject().put("action_id", action.optString("id")).put("active", "0")
                        .put("audit_member_id", c.member.optString("superior_id")).put("audit_type", "1"), c.member);
                audit.put("action_audit_id", audit.optString("id"));
                filed(store, action);
                return Call.answer(1230022, new JSONObject().put("action_id", action.optString("id")));
            }
            return checkedIn(kept);
        });
    }

    /** The member's agreed field-work requests (type 5) whose time takes in the moment (in seconds). */
    private static List<JSONObject> fieldWorkAt(Store store, String member, long at) {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
        return store.records("attendence", r -> {
            try {
                return r.optString("member_id").equals(member) && "5".equals(r.optString("action_type_id")) && "1".equals(r.optString("active"))
                        && format.parse(r.optString("action_start_time")).getTime() / 1000 <= at
                        && format.parse(r.optString("action_end_time")).getTime() / 1000 >= at;
            } catch (java.text.ParseException e) {
                return false;
            }
        });
    }

    /** A clock-in's status by the company's working hours (data file), to the minute: a start after their start late (1), an end before their end early (2), else normal (0). */
    private static int status(Store store, JSONObject in) throws JSONException {
        JSONArray work = store.data.getJSONObject("user_options").getJSONArray("work_time");
        java.util.Calendar at = java.util.Calendar.getInstance();
        at.setTimeInMillis(in.optLong("checkin_time") * 1000);
        long minute = at.get(java.util.Calendar.HOUR_OF_DAY) * 60 + at.get(java.util.Calendar.MINUTE);
        return "1".equals(in.optString("checkin_type")) && minute > work.getLong(0) / 60 ? 1
                : "2".equals(in.optString("checkin_type")) && minute < work.getLong(1) / 60 ? 2 : 0;
    }

    /** The caller's one-time code that the call sends (auth_code), used up; false if the caller has none such. */
    private static boolean takeCode(Call c) {
        List<JSONObject> codes = c.store.records("system/auth_code", r -> r.optString("auth_code").equals(c.param("auth_code"))
                && r.optString("member_id").equals(c.memberId()));
        if (codes.isEmpty()) {
            return false;
        }
        c.store.records("system/auth_code").remove(codes.get(0));
        return true;
    }

    /** The answer to a clock-in (by phone or field work) that was kept. */
    private static JSONObject checkedIn(JSONObject kept) throws JSONException {
        // its time as the result shows it; a field-work one tells whether an agreed field-work request takes it in
        return Call.ok(new JSONObject().put("checkin_type", kept.optInt("checkin_type")).put("checkin_time", new java.text.SimpleDateFormat("HH:mm")
                .format(new java.util.Date(kept.optLong("checkin_time") * 1000)))
                .put("address", kept.optString("address")).put("status", 0).put("unusual_type_id", kept.optInt("status")).put("is_work_day", 1)
                .put("have_outwork_action", kept.optInt("is_effective")));
    }

    /** The member's clock-ins of a day (year, month, day params), in the server's time zone: by phone and the field-work ones synced to attendance that count (effective, or their 外勤打卡同步 agreed), newest first. */
    private static List<JSONObject> clockIns(Call c, String member, int year, int month, int day) {
        List<JSONObject> all = clockIns(c, "attendence/checkin", member, year, month, day);
        for (JSONObject in : clockIns(c, "attendence/outwork_checkin", member, year, month, day)) {
            JSONObject action = c.store.find("attendence", in.optString("link_action_id"));
            if ("1".equals(in.optString("sync")) && (in.optInt("is_effective") == 1 || action != null && "1".equals(action.optString("active")))) { // 同步为考勤打卡
                all.add(in);
            }
        }
        all.sort((a, b) -> a.optLong("checkin_time") != b.optLong("checkin_time") ? Long.compare(b.optLong("checkin_time"), a.optLong("checkin_time"))
                : Long.compare(b.optLong("id"), a.optLong("id")));
        return all;
    }

    /** The member's clock-ins of a kind (by phone: attendence/checkin, field work: attendence/outwork_checkin) of a day. */
    private static List<JSONObject> clockIns(Call c, String kind, String member, int year, int month, int day) {
        java.util.Calendar at = java.util.Calendar.getInstance();
        return c.store.records(kind, r -> {
            at.setTimeInMillis(r.optLong("checkin_time") * 1000);
            return r.optString("member_id").equals(member) && at.get(java.util.Calendar.YEAR) == year
                    && at.get(java.util.Calendar.MONTH) + 1 == month && (day == 0 || at.get(java.util.Calendar.DAY_OF_MONTH) == day);
        });
    }

    /** Attendance records: a day's first start and last end clock-in, and the month's days with unusual ones. */
    private static void records(AppServer server, Store store) {
        // the member's own records; a manager's of a junior (subordinate_member_id) too
        AppServer.Route daily = c -> {
            String member = c.param("subordinate_member_id", "member_id").isEmpty() ? c.memberId() : c.param("subordinate_member_id", "member_id");
            JSONObject record = new JSONObject().put("unusual_type_id_start", -1).put("unusual_type_id_end", -1);
            java.util.Calendar day = java.util.Calendar.getInstance(); // today unless the call names a day
            if (!c.param("day").isEmpty()) {
                day = new java.util.GregorianCalendar(Integer.parseInt(c.param("year")), Integer.parseInt(c.param("month")) - 1,
                        Integer.parseInt(c.param("day")));
            }
            for (JSONObject in : clockIns(c, member, day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1,
                    day.get(java.util.Calendar.DAY_OF_MONTH))) {
                String end = "1".equals(in.optString("checkin_type")) ? "start" : "end";
                String time = new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date(in.optLong("checkin_time") * 1000));
                if (end.equals("start") || !record.has("checking_time_end")) { // newest first: the first start, the last end
                    record.put("checking_time_" + end, time).put("checking_time_" + end + "_source", in.optLong("checkin_time"))
                            .put("checkin_address_" + end, in.optString("address")).put("type_" + end, in.has("sync") ? 5 : 2) // 2: by phone, 5: synced field work
                            .put("unusual_type_id_" + end, in.optInt("status"));
                }
                record.put("member_id", Integer.parseInt(member)).put("checking_date", in.optLong("checkin_time"));
            }
            // a day up to today has a record, with the member's make-up cards of the day (1 for the start, 2 for the end)
            if (!record.has("member_id") && day.getTimeInMillis() <= System.currentTimeMillis()) {
                record.put("member_id", Integer.parseInt(member)).put("checking_date", day.getTimeInMillis() / 1000);
            }
            String date = new java.text.SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
            JSONArray work = store.data.getJSONObject("user_options").getJSONArray("work_time");
            for (JSONObject card : store.records("attendence", a -> a.optString("member_id").equals(member)
                    && "3".equals(a.optString("action_type_id")) && a.optString("action_start_time").startsWith(date))) {
                String end = "1".equals(card.optString("action_child_type_id")) ? "start" : "end";
                record.put("action_id_" + end, card.optInt("id")).put("action_" + end + "_active", card.optInt("active"));
                if ("1".equals(card.optString("active")) && !record.has("checking_time_" + end)) {
                    long at = work.getLong(end.equals("start") ? 0 : 1);
                    record.put("checking_time_" + end, String.format("%02d:%02d", at / 3600, at % 3600 / 60));
                }
            }
            return Call.ok(new JSONObject().put("record", record.has("member_id") ? record.toString() : ""));
        };
        // a day's clock-ins one by one: by phone (from_type 2) and field work (3); of those by phone and the synced field-work
        // ones, the day's first start and last end count, as in the day's record
        AppServer.Route punches = c -> {
            String member = c.param("subordinate_member_id").isEmpty() ? c.memberId() : c.param("subordinate_member_id");
            JSONArray list = new JSONArray();
            int year = Integer.parseInt(c.param("year")), month = Integer.parseInt(c.param("month")), day = Integer.parseInt(c.param("day"));
            List<JSONObject> counted = clockIns(c, member, year, month, day); // newest first: the first end seen is the last
            JSONObject lastEnd = null;
            JSONObject firstStart = null;
            for (JSONObject in : counted) {
                lastEnd = lastEnd == null && "2".equals(in.optString("checkin_type")) ? in : lastEnd;
                firstStart = "1".equals(in.optString("checkin_type")) ? in : firstStart;
            }
            JSONObject syncs = new JSONObject(); // the 外勤打卡同步 applications (type 6) that the synced ones link to, by id: active 0 while they wait
            for (String kind : new String[]{"attendence/checkin", "attendence/outwork_checkin"}) {
                for (JSONObject in : clockIns(c, kind, member, year, month, day)) {
                    list.put(punch(in).put("from_type", kind.endsWith("outwork_checkin") ? 3 : 2).put("is_effective",
                            in == lastEnd || in == firstStart ? 1 : counted.contains(in) ? 0 : in.optInt("is_effective")));
                    JSONObject sync = store.find("attendence", in.optString("link_action_id"));
                    if (sync != null) {
                        syncs.put(sync.optString("id"), new JSONObject(sync, new String[]{"action_id", "active", "action_child_type_id", "action_child_type_intro", "add_time"}));
                    }
                }
            }
            return Call.ok(new JSONObject().put("mobile_checkin_list", list).put("outwork_checkin_sync_action_list", syncs));
        };
        server.route("api/attendence/statistics/daily_mobile_checking_record", punches);
        server.route("api/attendence/subordinate/daily_mobile_checking_record", c -> junior(c) == null ? Call.error(1) : punches.answer(c));
        // a day's field-work clock-ins
        AppServer.Route fieldWork = c -> {
            String member = c.param("subordinate_member_id").isEmpty() ? c.memberId() : c.param("subordinate_member_id");
            JSONArray list = new JSONArray();
            for (JSONObject in : clockIns(c, "attendence/outwork_checkin", member, Integer.parseInt(c.param("year")),
                    Integer.parseInt(c.param("month")), Integer.parseInt(c.param("day")))) {
                list.put(punch(in).put("outwork_record_id", in.optString("id")));
            }
            return Call.ok(new JSONObject().put("outwork_checkin_list", list));
        };
        server.route("api/attendence/outwork_checkin/daily_record", fieldWork);
        server.route("api/attendence/subordinate/outwork_checkin_daily_record", c -> junior(c) == null ? Call.error(1) : fieldWork.answer(c));
        server.route("api/attendence/statistics/daily_record", daily);
        server.route("api/attendence/subordinate/daily_record", c -> junior(c) == null ? Call.error(1) : daily.answer(c));
        AppServer.Route monthly = c -> {
            java.util.Set<Integer> days = new java.util.TreeSet<>();
            java.util.Calendar at = java.util.Calendar.getInstance();
            String member = c.param("subordinate_member_id").isEmpty() ? c.memberId() : c.param("subordinate_member_id");
            for (JSONObject in : clockIns(c, member, Integer.parseInt(c.param("year")), Integer.parseInt(c.param("month")), 0)) {
                if (in.optInt("status") != 0) {
                    at.setTimeInMillis(in.optLong("checkin_time") * 1000);
                    days.add(at.get(java.util.Calendar.DAY_OF_MONTH));
                }
            }
            return Call.ok(new JSONObject().put("unusual_index", new JSONArray(days)));
        };
        server.route("api/attendence/statistics/monthly_unusual_record", monthly);
        server.route("api/attendence/subordinate/monthly_unusual_record", c -> junior(c) == null ? Call.error(1) : monthly.answer(c));
        server.route("api/attendence/statistics/monthly_report", c -> {
            // the month of the member, or of the caller's junior that the call names
            JSONObject m = c.param("member_id").isEmpty() || c.param("member_id").equals(c.memberId()) ? c.member
                    : store.member(c.param("member_id"));
            return m == null || m != c.member && !m.optString("superior_id").equals(c.memberId()) ? Call.error(1)
                    : Call.ok(new JSONArray().put(month(c, m).toString()));
        });
        server.route("api/attendence/subordinate/general", c -> {
            // the caller's juniors with their month: days clocked in (days/hours), late and unusual clock-ins
            JSONArray rows = new JSONArray();
            for (JSONObject m : store.members()) {
                if (!m.optString("superior_id").equals(c.memberId())) {
                    continue;
                }
                rows.put(month(c, m));
            }
            return Call.ok(rows);
        });
    }

    /** Leave: its types (data file), its length in hours, the application kept for the member. */
    private static void leave(AppServer server, Store store) {
        // the company's attendance options (data file); close_unusual_apply 1 would close make-up card applications
        server.route("api/attendence/options/get_close_unusual_apply", c -> Call.ok(store.data.getJSONObject("attendance_options")));
        // the company's members on leave today: agreed leave applications whose days take in today
        server.route("api/attendence/action/get_now_leave_list", c -> {
            String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            JSONArray rows = new JSONArray();
            for (JSONObject r : store.records("attendence", a -> "1".equals(a.optString("action_type_id")) && "1".equals(a.optString("active"))
                    && a.optString("action_start_time").compareTo(today + " 23:59") <= 0 && a.optString("action_end_time").compareTo(today) >= 0
                    && store.member(a.optString("member_id")) != null
                    && store.member(a.optString("member_id")).optString("company_id").equals(c.member.optString("company_id")))) {
                JSONObject shown = application(store, r);
                rows.put(shown.put("leave_type_name", shown.optString("action_child_type_name")));
            }
            return Call.ok(new JSONObject().put("today_leave_list", rows));
        });
        server.route("api/attendence/options/leave_type", c -> Call.ok(new JSONObject().put("leave_type", store.data.getJSONArray("leave_types"))));
        // 调休: the company's rule (data file's attendance options); with open and way 1 the agreed overtime hours are exchanged
        // for time-off coupons (one an hour), which 调休 leave uses up
        server.route("api/attendence/options/get_exchange_config", c -> Call.ok(new JSONObject().put("exchange_config",
                store.data.getJSONObject("attendance_options").getJSONObject("exchange_config"))));
        server.route("api/attendence/extra_work/mine", c -> Call.ok(coupons(c)));
        server.route("api/attendence/extra_work/change_do", c -> {
            int hours = c.param("change_num").matches("\\d{1,6}") ? Integer.parseInt(c.param("change_num")) : 0;
            if (hours <= 0 || hours > coupons(c).getInt("can_change_total")) {
                return Call.error(1);
            }
            store.add("attendence/extra_work", new JSONObject().put("change_num", hours), c.member);
            return Call.ok(coupons(c));
        });
        // the hours left of a leave type: its allowance (leave_hours of the data file; for 调休 the agreed overtime) less its leave not refused
        server.route("api/attendence/action/get_remain_time", c -> {
            JSONObject type = null;
            for (JSONObject t : Store.objects(store.data.getJSONArray("leave_types"))) {
                type = t.optString("leave_type_id").equals(c.param("leave_type_id")) ? t : type;
            }
            if (type == null) {
                return Call.error(1);
            }
            double left = type.optDouble("leave_hours", 0) + (timeOff(type) ? hours(c, "2", null) : 0) - hours(c, "1", type.optString("leave_type_id"));
            return Call.ok(new JSONObject().put("leave_time", new java.text.DecimalFormat("0.#").format(left) + "小时"));
        });
        server.route("api/attendence/action/get_leave_total_hour", c -> {
            java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
            JSONArray work = store.data.getJSONObject("user_options").getJSONArray("work_time");
            long start = format.parse(c.param("start_date")).getTime() / 1000;
            long end = format.parse(c.param("end_date")).getTime() / 1000;
            // the hours between start and end, at most a working day's for each day they touch
            long days = (end - start) / 86400 + 1;
            long hours = Math.min((end - start + 3599) / 3600, days * (work.getLong(1) - work.getLong(0)) / 3600);
            return Call.ok(new JSONObject().put("leave_total_hour", hours));
        });
    }

    /** The member's time-off coupons: exchanged (attendence/extra_work) less the hours of 调休 leave; the agreed overtime hours not yet exchanged. */
    private static JSONObject coupons(Call c) throws JSONException {
        int exchanged = 0;
        for (JSONObject change : c.store.records("attendence/extra_work", r -> r.optString("member_id").equals(c.memberId()))) {
            exchanged += change.optInt("change_num");
        }
        double used = 0;
        for (JSONObject type : Store.objects(c.store.data.getJSONArray("leave_types"))) {
            used += timeOff(type) ? hours(c, "1", type.optString("leave_type_id")) : 0;
        }
        return new JSONObject().put("remain_total", exchanged - (int) Math.ceil(used)).put("can_change_total", (int) hours(c, "2", null) - exchanged)
                .put("is_can_change", c.store.data.getJSONObject("attendance_options").getJSONObject("exchange_config").optInt("open"));
    }

    /** Whether a leave type is time off for overtime (调休, 倒休). */
    private static boolean timeOff(JSONObject type) {
        return type.optString("leave_type_name").matches("调休|倒休");
    }

    /** The hours of the member's applications of a type (1 leave, of the given leave type; 2 overtime, agreed only), refused ones not counted. */
    private static double hours(Call c, String actionType, String leaveType) {
        double hours = 0;
        for (JSONObject a : c.store.records("attendence", r -> r.optString("member_id").equals(c.memberId()) && actionType.equals(r.optString("action_type_id"))
                && (leaveType == null ? "1".equals(r.optString("active")) : leaveType.equals(r.optString("action_child_type_id")) && !"2".equals(r.optString("active"))))) {
            hours += a.optDouble("action_run_time", 0);
        }
        return hours;
    }

    /** The member's waiting step handled (route active, the member's answer and its text); the flow's new state. */
    private static JSONObject routeDone(Call c, String routeActive, String answer, String content, String active, String name) throws JSONException {
        JSONObject route = c.store.named("workflow/route", c.params);
        if (route == null || !route.optString("deal_member_id").equals(c.memberId()) || !"1".equals(route.optString("active"))) {
            return Call.error(1);
        }
        route.put("active", routeActive).put("answer", answer).put("content", content).put("edit_time", String.valueOf(Store.now()));
        JSONObject flow = c.store.find("workflow", route.optString("workflow_action_id")).put("active", active).put("active_name", name)
                .put("action_current_route_member", "");
        // its sender is told who decided the step and how (2), the flow opening from it
        String result = "2".equals(active) ? "通过" : "退回";
        StartRoutes.message(c.store, flow.optString("create_member_id"), 29, 2, flowMessage(flow, route.optString("id"),
                "您发起的\"" + flow.optString("title") + "\"已被" + c.member.optString("member_name") + result)
                .put("deal_member_name", c.member.optString("member_name")).put("deal_result_name", result)
                .put("workflow_action_id", flow.optString("id")));
        return Call.ok();
    }

    /**
     * A flow's steps by point: its start by the sender (when written), then the step it was last sent to, with its
     * member's answer (0 waiting, 1 passed, 2 sent back); a step sent back before a resend is among the flow's backs.
     */
    private static JSONArray steps(Store store, JSONObject flow) throws JSONException {
        JSONObject sender = store.member(flow.optString("create_member_id"));
        JSONArray steps = new JSONArray().put(new JSONObject().put("process_name", "发起").put("is_inform", "0")
                .put("members", new JSONObject().put(sender.optString("member_id"), sender.optString("member_name")))
                .put("active", new JSONObject().put(sender.optString("member_id"), "1"))
                .put("edit_time", new JSONObject().put(sender.optString("member_id"), flow.optString("add_time"))));
        for (JSONObject route : store.records("workflow/route", r -> r.optString("id").equals(flow.optString("workflow_action_route_id")))) {
            String member = route.optString("deal_member_id");
            JSONObject step = new JSONObject().put("process_name", "审批").put("is_inform", "0")
                    .put("members", new JSONObject().put(member, store.member(member) == null ? "" : store.member(member).optString("member_name")))
                    .put("active", new JSONObject().put(member, route.optString("answer", "0")));
            if (route.has("edit_time")) {
                step.put("content", new JSONObject().put(member, route.optString("content")))
                        .put("edit_time", new JSONObject().put(member, route.optString("edit_time")));
            }
            steps.put(step);
        }
        return steps;
    }

    /** Attendance applications (leave, overtime, make-up card, trips, field work): routed to the applicant's superior, who agrees (1) or refuses (2). */
    private static void applications(AppServer server, Store store) {
        server.route("api/attendence/action/create_do", c -> {
            JSONObject action = store.add("attendence", c.params, c.member).put("active", "0").put("add_time", Store.now());
            action.put("action_id", action.optString("id")).put("extra_file", new JSONObject());
            // its attachments: the entries that file_upload_do answered, as JSON text; the detail reads them by id
            for (JSONObject file : Store.objects(c.param("extra_file").startsWith("[") ? new JSONArray(c.param("extra_file")) : null)) {
                action.getJSONObject("extra_file").put(file.optString("file_id"), file);
            }
            JSONObject audit = store.add("attendence/audit", new JSONObject().put("action_id", action.optString("id")).put("active", "0")
                    .put("audit_member_id", c.member.optString("superior_id")).put("audit_type", "1"), c.member);
            audit.put("action_audit_id", audit.optString("id"));
            filed(store, action);
            return Call.ok(new JSONObject().put("action_id", action.optString("id")));
        });
        server.route("api/attendence/action/audit_list", c -> {
            // audit_active 0: waiting for the member; 1: handled by the member
            JSONArray rows = new JSONArray();
            for (JSONObject audit : store.records("attendence/audit", a -> a.optString("audit_member_id").equals(c.memberId())
                    && a.optString("active").equals("0") == "0".equals(c.param("audit_active")))) {
                JSONObject action = application(store, store.find("attendence", audit.optString("action_id")));
                rows.put(action.put("action_audit_id", audit.optInt("id")).put("member_name", action.optJSONObject("member_id_info") == null
                        ? "" : action.getJSONObject("member_id_info").optString("member_name")).put("is_pass", audit.optInt("active")));
            }
            return Call.listIn("audit_list", rows);
        });
        server.route("api/attendence/action/info", c -> {
            JSONObject action = store.named("attendence", c.params);
            if (action == null) {
                return Call.error(1);
            }
            JSONObject info = application(store, action).put("audited_num", "0");
            JSONObject audits = new JSONObject();
            JSONObject waiting = new JSONObject();
            int order = 1;
            for (JSONObject audit : store.records("attendence/audit", a -> a.optString("action_id").equals(action.optString("id")))) {
                audits.put("_" + order, new JSONObject().put("order", order).put("type", "1").put("audit_member_id",
                        new JSONObject().put(audit.optString("audit_member_id"), new JSONObject(audit.toString()))));
                if (waiting.length() == 0) { // the stage it waits at, or else its last
                    info.put("audited_num", String.valueOf(order));
                }
                if (audit.optString("active").equals("0")) {
                    waiting.put("_" + order, audit.optString("audit_member_id"));
                    if (audit.optString("audit_member_id").equals(c.memberId())) {
                        info.put("action_audit_id", audit.optString("id"));
                    }
                }
                order++;
            }
            // a field-work request's clock-ins: the applicant's field-work clock-ins in its time
            JSONObject clockIns = new JSONObject();
            for (JSONObject in : store.records("attendence/outwork_checkin", r -> "5".equals(action.optString("action_type_id"))
                    && r.optString("member_id").equals(action.optString("member_id")) && r.optLong("checkin_time") >= info.optLong("action_start_time")
                    && r.optLong("checkin_time") <= info.optLong("action_end_time") || r.optString("link_action_id").equals(action.optString("id")))) {
                clockIns.put(in.optString("id"), punch(in));
            }
            return Call.ok(new JSONObject().put("action_info", info.put("action_audit_list", audits).put("waiting_audit", waiting)
                    .put("outwork_checkin_list", clockIns)));
        });
        // an attachment, for the form (action_id 0) or added to the member's application that the call names
        server.route("api/attendence/action/file_upload_do", c -> {
            if (c.param("file").isEmpty()) {
                return Call.error(1);
            }
            JSONObject file = store.add("attendence/file", new JSONObject().put("file_url", c.param("file"))
                    .put("file_name", c.param("file.name")), c.member);
            JSONObject shown = new JSONObject().put("file_id", file.optString("id")).put("file_name", file.optString("file_name"))
                    .put("file_url", file.optString("file_url"));
            JSONObject action = store.find("attendence", c.param("action_id"));
            if (action != null && action.optString("member_id").equals(c.memberId())) {
                action.getJSONObject("extra_file").put(file.optString("id"), shown);
            }
            return Call.ok(new JSONObject().put("return_info", shown));
        });
        server.route("api/attendence/action/file_delete_do", c -> {
            JSONObject action = store.find("attendence", c.param("action_id"));
            if (action == null || !action.optString("member_id").equals(c.memberId())) {
                return Call.error(1);
            }
            action.getJSONObject("extra_file").remove(c.param("file_id"));
            return Call.ok();
        });
        // withdrawn by its applicant while it waits: gone, with its audits
        server.route("api/attendence/action/delete_action", c -> {
            JSONObject action = store.find("attendence", c.param("action_id"));
            JSONArray waiting = action == null ? new JSONArray() : waitingFor(store, action);
            JSONObject answer = withdraw(c, "attendence", action);
            for (int i = 0; answer.getInt("code") == 0 && i < waiting.length(); i++) {
                StartRoutes.message(store, waiting.getString(i), 3, 4, told(store, action, "%s撤销了%s申请"));
            }
            return answer;
        });
        // a reminder to those the member's application waits for
        server.route("api/attendence/action/send_remind", c -> {
            JSONObject action = store.find("attendence", c.param("action_id"));
            if (action == null || !action.optString("member_id").equals(c.memberId())) {
                return Call.error(1);
            }
            JSONArray waiting = waitingFor(store, action);
            for (int i = 0; (c.params.optInt("send_way") & 1) != 0 && i < waiting.length(); i++) { // its system way ticked
                StartRoutes.message(store, waiting.getString(i), 3, 3, told(store, action, "%s的%s申请需要您尽快审批"));
            }
            return Call.ok(store.add("attendence/remind", c.params, c.member).put("to_member_ids", waiting));
        });
        // the applications copied to the member (kept under attendence/cc; no form of the app names any)
        server.route("api/attendence/action/cc_list", c -> Call.ok(new JSONObject().put("cc_list", Store.array(
                store.records("attendence/cc", r -> r.optString("cc_member_id").equals(c.memberId()))))));
        server.route("api/attendence/action/audit_do", c -> {
            JSONObject audit = store.named("attendence/audit", c.params);
            if (audit == null || !audit.optString("audit_member_id").equals(c.memberId()) || !audit.optString("active").equals("0")) {
                return Call.error(1);
            }
            audit.put("active", c.param("deal_result")).put("content", c.param("content")).put("last_update_time", Store.now());
            JSONObject action = store.find("attendence", audit.optString("action_id")).put("active", c.param("deal_result"));
            String result = "1".equals(c.param("deal_result")) ? "同意" : "拒绝";
            StartRoutes.message(store, action.optString("member_id"), 3, 2, told(store, action, "您的%2$s申请被" + c.member.optString("member_name") + result)
                    .put("deal_member_name", c.member.optString("member_name")).put("deal_result_name", result));
            return Call.ok();
        });
    }

    /** The caller's request (approval or attendance application) withdrawn while it waits (active "0"): gone, with its audits. */
    private static JSONObject withdraw(Call c, String resource, JSONObject action) throws JSONException {
        if (action == null || !action.optString("member_id").equals(c.memberId()) || !"0".equals(action.optString("active"))) {
            return Call.error(1);
        }
        c.store.records(resource).remove(action);
        c.store.records(resource + "/audit").removeIf(a -> a.optString("action_id").equals(action.optString("id")));
        return Call.ok();
    }

    /** An application filed: its auditor is told (app 3, type 1). */
    private static void filed(Store store, JSONObject action) throws JSONException {
        JSONArray waiting = waitingFor(store, action);
        for (int i = 0; i < waiting.length(); i++) {
            StartRoutes.message(store, waiting.getString(i), 3, 1, told(store, action, "%s的%s申请需要您审批"));
        }
    }

    /** An application's app message (app 3) as its row and its opener read it; its preview ("content") of the applicant's name (%1$s) and its kind (%2$s). */
    private static JSONObject told(Store store, JSONObject action, String preview) throws JSONException {
        JSONObject shown = application(store, action);
        return new JSONObject().put("content", String.format(preview, action.optString("member_name"), shown.optString("action_type_name")))
                .put("member_name", action.optString("member_name")).put("add_date", shown.optString("add_date"))
                .put("action_type_name", shown.optString("action_type_name")).put("action_child_type_name", shown.opt("action_child_type_name"))
                .put("action_start_date", minutes(shown.optLong("action_start_time")))
                .put("action_id", action.optInt("id")).put("action_type_id", action.optInt("action_type_id"))
                .put("action_child_type_id", action.optInt("action_child_type_id"));
    }

    /** A time in seconds as yyyy-MM-dd HH:mm. */
    private static String minutes(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(seconds * 1000));
    }

    /** The members whose audit of an application is still to come (active "0"). */
    private static JSONArray waitingFor(Store store, JSONObject action) {
        JSONArray waiting = new JSONArray();
        for (JSONObject audit : store.records("attendence/audit", a -> a.optString("action_id").equals(action.optString("id"))
                && "0".equals(a.optString("active")))) {
            waiting.put(audit.optString("audit_member_id"));
        }
        return waiting;
    }

    /** An application as its screens read it: its times in seconds, its dates as sent, the members it waits for. */
    private static JSONObject application(Store store, JSONObject action) throws JSONException {
        JSONObject shown = new JSONObject(action.toString()).put("action_start_date", action.optString("action_start_time"))
                .put("action_end_date", action.optString("action_end_time")).put("add_date", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new java.util.Date(action.optLong("add_time") * 1000))); // when it was applied for, as the field-work and trip lists show it
        for (String time : new String[]{"action_start_time", "action_end_time"}) {
            try { // a make-up card names its day alone
                shown.put(time, new java.text.SimpleDateFormat(action.optString(time).length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd")
                        .parse(action.optString(time)).getTime() / 1000);
            } catch (java.text.ParseException e) {
                shown.put(time, 0);
            }
        }
        for (JSONObject type : Store.objects(store.data.getJSONArray("leave_types"))) {
            if ("1".equals(action.optString("action_type_id")) && type.optString("leave_type_id").equals(action.optString("action_child_type_id"))) {
                shown.put("action_child_type_name", type.optString("leave_type_name", type.optString("name")));
            }
        }
        if ("2".equals(action.optString("action_type_id"))) { // overtime's kinds, as the form numbers them from 1
            shown.put("action_child_type_name", new String[]{"", "平时", "周末", "节假日"}[Math.min(3, action.optInt("action_child_type_id"))]);
        }
        if ("3".equals(action.optString("action_type_id"))) {
            shown.put("action_child_type_name", "1".equals(action.optString("action_child_type_id")) ? "上班" : "下班");
        }
        if ("5".equals(action.optString("action_type_id"))) { // a field-work request's place
            shown.put("action_child_type_intro", new JSONObject().put("latitude", action.optString("latitude"))
                    .put("longitude", action.optString("longitude")).put("address", action.optString("address")));
        }
        return shown.put("waiting_audit", waitingFor(store, action)).put("action_type_name", new String[]{"", "请假", "加班", "补卡", "出差", "外勤", "外勤打卡同步"}[Math.min(6, action.optInt("action_type_id"))]);
    }

    /** The distance in metres between two points. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Expense claims: created as drafts (active 4), published to the claimant's superior (0), passed (1) or refused (2). */
    private static void finance(AppServer server, Store store) {
        // a travel claim's link (关联出差申请): the member's business trips (attendance applications of type 4) agreed
        server.route("api/finance/action/evection_list", c -> {
            JSONArray trips = new JSONArray();
            for (JSONObject trip : store.records("attendence", r -> r.optString("member_id").equals(c.memberId())
                    && "4".equals(r.optString("action_type_id")) && "1".equals(r.optString("active")))) {
                trips.put(application(store, trip));
            }
            return Call.ok(new JSONObject().put("evection_list", trips));
        });
        server.route("api/finance/action/apply2me", c -> Call.ok(new JSONObject().put("all_flow", Store.array(store.records("finance/flow")))));
        // a claim's attachment: the file as AppServer keeps it, answered as the entry the claim's extra_file lists
        server.route("api/finance/action/file_upload_do", c -> {
            JSONObject file = store.add("finance/file", new JSONObject().put("file_url", c.param("file"))
                    .put("file_name", c.param("file.name")), c.member);
            return Call.ok(new JSONObject().put("return_info", new JSONObject().put("file_id", file.optString("id"))
                    .put("file_name", file.optString("file_name")).put("file_url", file.optString("file_url"))
                    .put("file_path", file.optString("file_url"))));
        });
        server.route("api/finance/action/create_do", c -> {
            JSONObject claim = store.add("finance", c.params, c.member).put("active", "4").put("active_name", "草稿")
                    .put("add_time", Store.now());
            claim.put("flow_action_id", claim.optString("id"));
            return Call.ok(new JSONObject().put("new_flow_action_id", claimFields(c, claim).optString("id")));
        });
        // a draft saved again (the travel form names it flowActionId, and sends it so before publishing it)
        server.route("api/finance/action/edit_do", c -> {
            JSONObject claim = own(c, "4");
            if (claim == null) {
                return Call.error(1);
            }
            // the form sends the rows it holds now, in place of those kept
            java.util.List<String> kept = new java.util.ArrayList<>();
            claim.keys().forEachRemaining(kept::add);
            for (String key : kept) {
                if (key.startsWith("detail_")) {
                    claim.remove(key);
                }
            }
            String owner = claim.optString("member_id");
            Store.merge(claim, c.params).put("member_id", owner);
            return Call.ok(new JSONObject().put("new_flow_action_id", claimFields(c, claim).optString("id")));
        });
        // the draft box drops a draft; a draft that was sent meanwhile has left the box already and stays a claim
        server.route("api/finance/action/delete_do", c -> {
            JSONObject claim = own(c, null);
            if (claim == null) {
                return Call.error(1);
            }
            if ("4".equals(claim.optString("active"))) {
                store.records("finance").remove(claim);
            }
            return Call.ok();
        });
        // the claimant withdraws a claim that waits for approval (撤回), or takes a refused one back to redo it (打回):
        // either goes back to the claimant's drafts, and no approver waits for it any more
        server.route("api/finance/action/back_do", c -> {
            JSONObject claim = own(c, "0");
            JSONArray waiting = claim == null ? new JSONArray() : claim.optJSONArray("waiting_audit");
            JSONObject answer = backToDrafts(c, "0", "已撤回");
            for (int i = 0; answer.getInt("code") == 0 && i < waiting.length(); i++) {
                StartRoutes.message(store, waiting.getString(i), 11, 4, claimed(store, claim, "%s撤回了\"%s\"申请"));
            }
            return answer;
        });
        server.route("api/finance/action/draft_do", c -> backToDrafts(c, "2", "草稿"));
        server.route("api/finance/action/publish_do", c -> {
            // the travel claim's form names it flowActionId
            JSONObject claim = c.param("flowActionId").isEmpty() ? store.named("finance", c.params) : store.find("finance", c.param("flowActionId"));
            JSONObject owner = claim == null ? null : store.member(claim.optString("member_id"));
            if (owner == null || !claim.optString("member_id").equals(c.memberId())) {
                return Call.error(1);
            }
            String approver = owner.optString("superior_id");
            JSONObject audit = store.add("finance/audit", new JSONObject().put("flow_action_id", claim.optString("id"))
                    .put("flow_id", claim.optString("flow_id")).put("audit_member_id", approver).put("audit_active", "0")
                    .put("audit_type", "1").put("audit_level", "1"), c.member);
            audit.put("flow_audit_id", audit.optString("id"));
            claim.put("active", "0").put("active_name", "审批中").put("waiting_audit", new JSONArray().put(approver));
            StartRoutes.message(store, approver, 11, 1, claimed(store, claim, "%s的\"%s\"申请需要您审批").put("action_audit_id", audit.optString("id")));
            return Call.ok();
        });
        // the member's claims, of the state (active) and the flow (flow_id) it picks; with draft 1, the member's drafts
        server.route("api/finance/action/mine", c -> Call.listIn("action_list", Store.page(store.records("finance",
                r -> r.optString("member_id").equals(c.memberId()) && r.optString("active").equals("4") == "1".equals(c.param("draft"))
                        && (c.param("active").isEmpty() || r.optString("active").equals(c.param("active")))
                        && (c.param("flow_id").isEmpty() || r.optString("flow_id").equals(c.param("flow_id")))
                        && afterCursor(c, r.optString("id"))), c.params)));
        server.route("api/finance/audit/mine", c -> {
            // need_audit 1: waiting for the member; else those handled, by audit_active
            JSONArray rows = new JSONArray();
            for (JSONObject audit : store.records("finance/audit", a -> a.optString("audit_member_id").equals(c.memberId())
                    && (c.param("audit_active").isEmpty() || a.optString("audit_active").equals(c.param("audit_active")))
                    && a.optString("audit_active").equals("0") == "1".equals(c.param("need_audit"))
                    && afterCursor(c, a.optString("flow_action_id")))) {
                JSONObject claim = store.find("finance", audit.optString("flow_action_id"));
                rows.put(new JSONObject(audit.toString()).put("title", claim.optString("title")).put("active", claim.optString("active"))
                        .put("member_id", claim.optString("member_id")).put("add_time", claim.optString("add_time"))
                        .put("action_type_id", claim.optString("flow_type_id")));
            }
            return Call.listIn("audit_list", Store.page(Store.objects(rows), c.params), "total", rows.length());
        });
        server.route("api/finance/action/info", c -> {
            JSONObject claim = store.named("finance", c.params);
            if (claim == null) {
                return Call.error(1);
            }
            JSONObject info = new JSONObject(claim.toString());
            JSONObject content = new JSONObject(claim.toString());
            content.remove("member_id_info");
            content.put("member_id", claim.optString("content_member_id", claim.optString("member_id")));
            content.put("member_name", claim.optString("content_member_name", claim.optString("member_name")));
            JSONObject process = new JSONObject();
            int order = 1;
            for (JSONObject audit : store.records("finance/audit", a -> a.optString("flow_action_id").equals(claim.optString("id")))) {
                process.put(String.valueOf(order), new JSONObject().put("type", "1").put("order", String.valueOf(order++))
                        .put("audit_member_id", new JSONObject().put(audit.optString("audit_member_id"), new JSONObject()
                                .put("active", audit.optString("audit_active")).put("audit_type", "1")
                                .put("content", audit.optString("content")).put("last_update_time", audit.optString("last_update_time")))));
                if (audit.optString("audit_member_id").equals(c.memberId()) && audit.optString("audit_active").equals("0")) {
                    info.put("flow_audit_id", audit.optString("flow_audit_id"));
                }
            }
            for (JSONObject flow : store.records("finance/flow", f -> f.optString("flow_id").equals(claim.optString("flow_id")))) {
                info.put("flow_type_name", flow.optString("title")); // the detail's title
            }
            return Call.ok(new JSONObject().put("action_info", info.put("content", content).put("current_audit_process", process)));
        });
        server.route("api/finance/audit/audit_do", c -> {
            JSONObject audit = store.named("finance/audit", c.params);
            if (audit == null || !audit.optString("audit_member_id").equals(c.memberId()) || !audit.optString("audit_active").equals("0")) {
                return Call.error(1);
            }
            audit.put("audit_active", c.param("active")).put("content", c.param("content", "context")).put("last_update_time", Store.now());
            JSONObject claim = store.find("finance", audit.optString("flow_action_id"));
            claim.put("active", c.param("active")).put("active_name", "1".equals(c.param("active")) ? "审批通过" : "审批拒绝")
                    .put("is_passed", c.param("active")).put("is_deal", "0").put("waiting_audit", new JSONArray());
            String result = "1".equals(c.param("active")) ? "同意" : "拒绝";
            StartRoutes.message(store, claim.optString("member_id"), 11, 2, claimed(store, claim, "您的\"%2$s\"申请被" + c.member.optString("member_name") + result)
                    .put("deal_member_name", c.member.optString("member_name")).put("deal_result_name", result));
            if ("2".equals(c.param("active"))) {
                claim.put("refuse_info", new JSONObject().put("member_id", c.memberId()).put("audit_type", "1")
                        .put("content", audit.optString("content")).put("last_update_time", Store.now()));
            }
            return Call.ok();
        });
        // the company's departments, which a claim's 归属, 所属部门 and 所属区域 pickers offer
        server.route("api/department/get_department_list", c -> Call.ok(Store.array(Store.objects(store.data.optJSONArray("departments"))
                .stream().filter(d -> d.optString("company_id").equals(c.member.optString("company_id"))).collect(java.util.stream.Collectors.toList()))));
        server.route("api/finance/action/get_category", c -> {
            JSONObject all = new JSONObject();
            for (JSONObject category : store.records("finance/category")) {
                all.put(category.optString("category_id"), new JSONObject().put("category_name", category.optString("category_name"))
                        .put("child_category", category.optJSONArray("child_category")));
            }
            return Call.ok(new JSONObject().put("all_category", all));
        });
        // the claimant reminds the approvers that a claim waits for (催办)
        server.route("api/finance/action/send_remind", c -> {
            JSONObject claim = own(c, "0");
            if (claim == null) {
                return Call.error(1);
            }
            for (JSONObject audit : store.records("finance/audit", a -> a.optString("flow_action_id").equals(claim.optString("id"))
                    && "0".equals(a.optString("audit_active")) && (c.params.optInt("send_way") & 1) != 0)) { // its system way ticked
                StartRoutes.message(store, audit.optString("audit_member_id"), 11, 3, claimed(store, claim, "%s的\"%s\"申请需要您尽快审核")
                        .put("action_audit_id", audit.optString("id")));
            }
            return Call.ok(store.add("finance/remind", c.params, c.member).put("remind_member_id", claim.optJSONArray("waiting_audit")));
        });
    }

    /**
     * What a claim's form sent, as its details read it: its cost type from its flow; a travel claim names its traveller
     * (member_id, the claim itself is the sender's), an entertainment claim its guests (member_name); the form's lists come as JSON text (files) or joined by "|||||"
     * (detail rows); a row's cost types and department by name.
     */
    private static JSONObject claimFields(Call c, JSONObject claim) throws JSONException {
        claim.put("flow_type_id", flowType(c, claim.optString("flow_id")))
                .put("content_member_id", c.param("member_id").isEmpty() ? c.memberId() : c.param("member_id"));
        if (c.params.has("member_name")) {
            claim.put("content_member_name", c.param("member_name")); // an entertainment claim's guests
        }
        for (java.util.Iterator<String> keys = c.params.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (c.param(key).startsWith("[")) {
                claim.put(key, new JSONArray(c.param(key)));
            } else if (key.startsWith("detail_") && !key.endsWith("_content")) {
                claim.put(key, new JSONArray(java.util.Arrays.asList(c.param(key).split("\\|\\|\\|\\|\\|", -1))));
            }
        }
        for (String level : new String[]{"detail_category", "detail_child_category"}) {
            JSONArray ids = claim.optJSONArray(level + "_id");
            JSONArray names = new JSONArray();
            for (int i = 0; ids != null && i < ids.length(); i++) {
                names.put(categoryName(c.store, ids.getString(i)));
            }
            claim.put(level + "_name", names);
        }
        // a row's department (归属) by name; an advance names its one department, which its reopened draft reads as the first
        JSONArray ids = claim.optJSONArray("detail_link_department_id");
        JSONArray departments = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject department = c.store.department(ids.getString(i));
            departments.put(department == null ? "" : department.optString("department_name"));
        }
        if (ids != null) {
            claim.put("detail_link_department_name", departments);
        } else if (claim.has("link_department_name")) {
            claim.put("detail_link_department_name", departments.put(claim.optString("link_department_name")));
        }
        return claim;
    }

    /** A claim's app message (app 11) as its row and its opener read it; its preview ("content") of the claimant's name (%1$s) and its title (%2$s). */
    private static JSONObject claimed(Store store, JSONObject claim, String preview) throws JSONException {
        String claimant = store.member(claim.optString("member_id")).optString("member_name"); // a resaved entertainment claim's member_name names its guests
        return new JSONObject().put("content", String.format(preview, claimant, claim.optString("title")))
                .put("member_name", claimant).put("title", claim.optString("title"))
                .put("count_money", claim.optString("count_money")).put("add_date", minutes(claim.optLong("add_time")))
                .put("flow_type_id", claim.optString("flow_type_id")).put("flow_action_id", claim.optString("id"));
    }

    /** The caller's claim that the call names (flowActionId or flow_action_id), if in the given state (any if null). */
    private static JSONObject own(Call c, String active) {
        JSONObject claim = c.store.find("finance", c.param("flowActionId", "flow_action_id"));
        return claim == null || !claim.optString("member_id").equals(c.memberId())
                || active != null && !active.equals(claim.optString("active")) ? null : claim;
    }

    /** The caller's claim in the given state goes back to the drafts; the approvals still waiting for it are dropped. */
    private static JSONObject backToDrafts(Call c, String active, String name) throws JSONException {
        JSONObject claim = own(c, active);
        if (claim == null) {
            return Call.error(1);
        }
        c.store.records("finance/audit").removeIf(a -> a.optString("flow_action_id")
                .equals(claim.optString("id")) && "0".equals(a.optString("audit_active")));
        claim.put("active", "4").put("active_name", name).put("waiting_audit", new JSONArray());
        return Call.ok();
    }

    /** The name of a cost category or sub-category of the data file. */
    private static String categoryName(Store store, String id) {
        for (JSONObject category : store.records("finance/category")) {
            if (category.optString("category_id").equals(id)) {
                return category.optString("category_name");
            }
            for (JSONObject child : Store.objects(category.optJSONArray("child_category"))) {
                if (child.optString("category_id").equals(id)) {
                    return child.optString("category_name");
                }
            }
        }
        return "";
    }

    /** The cost type (type_id) of a finance flow of the data file. */
    private static String flowType(Call c, String flowId) {
        for (JSONObject flow : c.store.records("finance/flow")) {
            if (flow.optString("flow_id").equals(flowId)) {
                return flow.optString("type_id");
            }
        }
        return "";
    }

    private static JSONObject markTodos(Call c, String status) throws JSONException {
        for (String id : c.param("todolist_ids", "todolist_id").split(",")) {
            JSONObject todo = c.store.find("todolist", id.trim());
            if (todo != null && todo.optString("member_id").equals(c.memberId())) {
                todo.put("status", status);
            }
        }
        return Call.ok();
    }

    /** A clock-in as the day's lists read it: its time in seconds and as HH:mm. */
    private static JSONObject punch(JSONObject in) throws JSONException {
        return new JSONObject(in.toString()).put("checkin_time_format", new java.text.SimpleDateFormat("HH:mm")
                .format(new java.util.Date(in.optLong("checkin_time") * 1000)));
    }

    /** A member's month (year, month params): days clocked in (days/hours), late and early clock-ins. */
    private static JSONObject month(Call c, JSONObject m) throws JSONException {
        java.util.Set<Integer> days = new java.util.TreeSet<>();
        int late = 0;
        int early = 0;
        java.util.Calendar at = java.util.Calendar.getInstance();
        for (JSONObject in : clockIns(c, m.optString("member_id"), Integer.parseInt(c.param("year")), Integer.parseInt(c.param("month")), 0)) {
            at.setTimeInMillis(in.optLong("checkin_time") * 1000);
            days.add(at.get(java.util.Calendar.DAY_OF_MONTH));
            late += "1".equals(in.optString("checkin_type")) && in.optInt("status") != 0 ? 1 : 0;
            early += "2".equals(in.optString("checkin_type")) && in.optInt("status") != 0 ? 1 : 0;
        }
        JSONObject department = c.store.department(m.optString("department_id"));
        return new JSONObject().put("member_id", m.optString("member_id")).put("member_name", m.optString("member_name"))
                .put("member_avatar", m.optString("avatar")).put("department_name", department == null ? "" : department.optString("department_name"))
                .put("statistics_year", c.param("year")).put("statistics_month", c.param("month"))
                .put("actual_work_day", days.size() + "/0").put("late_num", String.valueOf(late))
                .put("early_num", String.valueOf(early));
    }

    /** The junior of the caller that the call names (subordinate_member_id), or null. */
    private static JSONObject junior(Call c) {
        JSONObject member = c.store.member(c.param("subordinate_member_id"));
        return member != null && member.optString("superior_id").equals(c.memberId()) ? member : null;
    }

    /** Whether a row's id comes after the call's paging cursor, if it sends one: below min_action_id (newest first), above max_action_id (oldest first). */
    private static boolean afterCursor(Call c, String id) {
        return (c.param("min_action_id").isEmpty() || Long.parseLong(id) < Long.parseLong(c.param("min_action_id")))
                && (c.param("max_action_id").isEmpty() || Long.parseLong(id) > Long.parseLong(c.param("max_action_id")));
    }

    /** The request now waits for the member: a new audit of theirs, and a message that tells them. */
    private static void waitFor(Call c, JSONObject action, String member) throws JSONException {
        JSONObject audit = c.store.add("simpleflow/audit", new JSONObject().put("action_id", action.optString("id"))
                .put("audit_member_id", member).put("active", "0").put("company_id", c.member.optString("company_id")), c.member);
        audit.put("action_audit_id", audit.optString("id"));
        action.put("waiting_audit", new JSONArray().put(member)).put("next_audit_member_id", member);
        StartRoutes.message(c.store, member, 33, "1",
                approval(action, action.optString("member_name") + "发起的" + action.optString("title") + "等待您审批"));
    }

    /** An approval's message (app 33): its sender, title, when it was sent and its id (which opens it), and the row's text. */
    private static JSONObject approval(JSONObject action, String content) throws JSONException {
        return new JSONObject().put("content", content).put("member_name", action.optString("member_name"))
                .put("title", action.optString("title")).put("action_id", action.optInt("id")).put("add_date", minutes(action.optLong("add_time")));
    }
}
