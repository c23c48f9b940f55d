/*
 * Part of the server stand-in (see AppServer): the paths of the calendar, meetings, reports, pay slips, news, notices, exams, devices, the app centre, the call station and courses. Each entry answers a path
 * whose name or answer shape the generic rule of Store doesn't give, from the Store's data.
 */
package projectk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

final class ScheduleRoutes {

    private ScheduleRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        // news: the list carries whether the member may publish (0: may)
        server.route("api/news/index", c -> Call.ok(dated(Store.page(store.records("news", r -> true), c.params)))
                .put("news_role", c.member != null && c.member.optInt("is_admin") == 1 ? 0 : 1));
        // a piece of news opened: the member kept once among its viewers (view_num, view_list)
        server.route("api/news/get_info", c -> {
            JSONObject news = store.named("news", c.params);
            if (news != null && !readers(news).contains(c.memberId())) {
                news.put("readers", (news.has("readers") ? news.getJSONArray("readers") : new JSONArray()).put(c.memberId()))
                        .put("view_num", readers(news).size());
            }
            JSONArray files = new JSONArray(); // its attachments, by the ids that add / edit sent (",7,9")
            for (String id : news == null ? new String[0] : news.optString("attach_ids").split(",")) {
                JSONObject file = store.find("news/attach", id);
                if (file != null) {
                    files.put(new JSONObject(file.toString()).put("file_size", file.optLong("file_size")));
                }
            }
            return news == null ? Call.error(1) : Call.ok(dated(news).put("attach_list", files));
        });
        server.route("api/news/view_list", c -> {
            JSONObject news = store.named("news", c.params);
            JSONArray viewers = new JSONArray();
            for (String id : news == null ? new ArrayList<String>() : readers(news)) {
                viewers.put(store.memberInfo(store.member(id)).put("department_group_id", c.member.optString("company_id")));
            }
            return news == null ? Call.error(1) : Call.ok(new JSONObject().put("is_group", 0).put("total", viewers.length()).put("view_list", viewers));
        });
        // an attachment of news or of a notice: its address relative to the server's (the reader puts the server's before it)
        server.route("api/news/upload", c -> attachment(c, "news/attach", "upfile", "attach_id"));
        // news and notices published: kept as the generic rule keeps them, and told to the company (新新闻通知, 新公告通知)
        server.route("api/news/add", c -> published(c, 34));
        server.route("api/announce/create_do", c -> published(c, 1));
        server.route("api/announce/file_upload_do", c -> attachment(c, "announce/file", "file", "file_id"));
        // notices: who may publish, and a notice's content under "announce_info"
        server.route("api/announce/check_role", c -> Call.ok(new JSONObject().put("can_do",
                c.member != null && c.member.optInt("is_admin") == 1 ? 1 : store.data.getJSONObject("user_options").optInt("announce_create"))));
        server.route("api/announce/get_content", c -> {
            JSONObject notice = store.named("announce", c.params);
            if (notice == null) {
                return Call.error(1);
            }
            Date added = new Date(notice.optLong("time_add") * 1000);
            JSONObject info = read(c, notice).put("company_id", c.member.optString("company_id"))
                    .put("extra_file_json", new JSONArray(notice.optString("extra_file", "[]"))) // its attachments, as create_do sent them
                    .put("create_time", time(added)).put("last_update_date", day(added) + " " + time(added)).put("last_update_time", time(added));
            return Call.ok(new JSONObject().put("announce_info", info));
        });
        // the list's rows with their day, whether the member has read each and how many have (set_read_do counts a reader once)
        server.route("api/announce/get_list", c -> {
            JSONArray rows = new JSONArray();
            for (JSONObject notice : Store.objects(Store.page(store.records("announce", r -> true), c.params))) {
                rows.put(read(c, notice));
            }
            return Call.ok(rows);
        });
        server.route("api/announce/set_read_do", c -> {
            JSONObject notice = store.named("announce", c.params);
            if (notice == null) {
                return Call.error(1);
            }
            if (!readers(notice).contains(c.memberId())) {
                notice.put("readers", (notice.has("readers") ? notice.getJSONArray("readers") : new JSONArray()).put(c.memberId()));
            }
            return Call.ok();
        });
        server.route("api/announce/get_readed_member", c -> {
            JSONObject notice = store.named("announce", c.params);
            JSONArray members = new JSONArray();
            for (String id : notice == null ? new ArrayList<String>() : readers(notice)) {
                members.put(store.memberInfo(store.member(id)));
            }
            return Call.ok(new JSONObject().put("readed_member", members));
        });
        // pay slips: the member's own (seed records "wage"), opened with the member's sign-in password
        server.route("api/wage/index", c -> Call.ok(own(c, "wage")));
        server.route("api/wage/check_password", c -> c.member != null && c.member.optString("password").equals(c.param("password"))
                ? Call.ok() : Call.error(20003));
        server.route("api/wage/detail", c -> {
            JSONObject slip = store.find("wage", c.param("wage_list_id"));
            return slip == null || !slip.optString("member_id").equals(c.memberId()) ? Call.error(1) : Call.ok(slip);
        });
        server.route("api/wage/setting", c -> Call.ok(setting(c)));
        server.route("api/wage/setting_do", c -> Call.ok(setting(c).put("status", c.param("status")).put("timeout", c.param("day"))));
        // call station: the company's field workers (seed records "track/outworker") with their newest point ("track/point")
        server.route("api/track/console/get_outworker_list", c -> {
            JSONArray workers = new JSONArray();
            JSONObject points = new JSONObject();
            for (JSONObject w : store.records("track/outworker")) {
                String id = w.optString("member_id");
                JSONObject m = store.member(id);
                if (m != null && m.optString("company_id").equals(c.member.optString("company_id"))) {
                    workers.put(id);
                    List<JSONObject> kept = store.records("track/point", p -> p.optString("member_id").equals(id));
                    if (!kept.isEmpty()) {
                        points.put(id, kept.get(0));
                    }
                }
            }
            return Call.ok(new JSONObject().put("outworker_list", workers).put("newest_point", points));
        });
        // each asked worker gets the call station's message (app 37: who asks), which opens their own detail to report from
        server.route("api/track/console/ask_point_do", c -> {
            for (String id : c.param("member_ids").split(",")) {
                StartRoutes.message(store, id, 37, 1, new JSONObject().put("content", "我希望能知道您现在在哪儿,谢谢~")
                        .put("from_member_id", c.memberId()).put("from_member_name", c.member.optString("member_name")));
            }
            return Call.ok(store.add("track/console/ask", c.params, c.member));
        });
        // a member's own position (the detail's 主动上传位置 with its note, or the field worker's timed upload without one):
        // kept as their newest point, in the shape the list and the trace read ("1": reported by hand)
        server.route("api/track/point/location_report_do", c -> {
            JSONObject point = store.add("track/point", c.params, c.member);
            return Call.ok(point.put("add_time", point.optString("time_add")).put("add_type", c.params.has("content") ? "1" : "0"));
        });
        // one worker's trace: their points ("track/point"), oldest first, as the detail draws and pages them
        server.route("api/track/point/tracing", c -> {
            JSONArray points = new JSONArray();
            for (JSONObject p : store.records("track/point")) {
                if (p.optString("member_id").equals(c.param("member_id"))) {
                    points.put(p);
                }
            }
            return Call.ok(new JSONObject().put("points", points));
        });
        // app centre: the apps of seed records "app" (status 0 not installed, 1 running, 2 stopped); a paid app is not installed here
        server.route("api/app/get_list", c -> Call.ok(Store.page(store.records("app", a -> c.param("app_id").isEmpty()
                || c.param("app_id").equals("0") || a.optString("app_id").equals(c.param("app_id"))), c.params)));
        server.route("api/app/app_install", c -> app(c, "1"));
        server.route("api/app/app_pause", c -> app(c, "2"));
        server.route("api/app/app_start", c -> app(c, "1"));
        // online learning: the courses of seed records "learning/course"; a member's enrolments are records "learning/course/select"
        server.route("api/learning/course/index", c -> {
            JSONArray musts = new JSONArray();
            JSONArray recommends = new JSONArray();
            JSONArray also = new JSONArray();
            for (JSONObject course : store.records("learning/course")) {
                JSONObject row = course(c, course);
                (row.optInt("is_must") == 1 ? musts : row.optInt("is_recommend") == 1 ? recommends : also).put(row);
            }
            return Call.ok(new JSONObject().put("musts", musts).put("recommends", recommends).put("also", also));
        });
        server.route("api/learning/course/detail", c -> {
            JSONObject course = store.find("learning/course", c.param("course_id"));
            return course == null ? Call.error(1) : Call.ok(course(c, course));
        });
        server.route("api/learning/course/select_course", c -> {
            JSONObject course = store.find("learning/course", c.param("course_id"));
            if (course == null) {
                return Call.error(1);
            }
            JSONObject chosen = selection(c, course.optString("course_id"));
            return Call.ok(chosen != null ? chosen
                    : store.add("learning/course/select", new JSONObject().put("course_id", course.optString("course_id")).put("is_complete", 0), c.member));
        });
        // 学完了 marks the member's own enrolment done (is_complete), not the course that all members share
        server.route("api/learning/course/update_study_time", c -> {
            JSONObject chosen = selection(c, c.param("course_id"));
            return chosen == null ? Call.error(1) : Call.ok(chosen.put("is_complete", c.params.optInt("is_complete")).put("time_complete", Store.now()));
        });
        // 点赞 likes the course for the member, or takes the like back; the answer is the course's likes, as the count shows them
        server.route("api/learning/course/do_commend", c -> {
            List<JSONObject> liked = store.records("learning/course/commend", r -> r.optString("course_id").equals(c.param("course_id"))
                    && r.optString("member_id").equals(c.memberId()));
            if (liked.isEmpty()) {
                store.add("learning/course/commend", new JSONObject().put("course_id", c.param("course_id")), c.member);
            } else {
                store.records("learning/course/commend").remove(liked.get(0));
            }
            return Call.ok(likes(c, c.param("course_id")));
        });
        // a course's comments (reply_do keeps them as records "learning/course/comment"), newest first, ten from the offset
        server.route("api/learning/course/replys", c -> {
            List<JSONObject> rows = store.records("learning/course/comment", r -> r.optString("course_id").equals(c.param("course_id")));
            JSONArray page = new JSONArray();
            for (JSONObject r : tenFromOffset(c, rows)) {
                page.put(new JSONObject(r.toString()).put("createtime", r.optString("time_add")));
            }
            return Call.ok(page);
        });
        server.route("api/learning/course/my_select", c -> {
            JSONArray rows = new JSONArray();
            for (JSONObject chosen : store.records("learning/course/select", r -> r.optString("member_id").equals(c.memberId()))) {
                JSONObject course = store.find("learning/course", chosen.optString("course_id"));
                if (course != null && chosen.optInt("is_complete") == (c.param("tab").equals("2") ? 1 : 0)) {
                    rows.put(course(c, course).put("create_datetime", // when the member enrolled
                            new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(chosen.optLong("time_add") * 1000))));
                }
            }
            return Call.ok(rows);
        });
        // 放弃学习: the member's enrolment dropped (the course stays)
        server.route("api/learning/course/delete_course_select", c -> {
            store.records("learning/course/select").remove(selection(c, c.param("course_id")));
            return Call.ok();
        });
        // the course categories of seed records "learning/course/category", each first-level one (parent_id 0) with its children
        server.route("api/learning/course/category", c -> {
            JSONArray rows = new JSONArray();
            List<JSONObject> all = store.records("learning/course/category"); // in the data file's order
            for (JSONObject top : all) {
                if (top.optString("parent_id").equals("0")) {
                    rows.put(new JSONObject(top.toString()).put("childdren", Store.array(all.stream()
                            .filter(r -> r.optString("parent_id").equals(top.optString("category_id"))).collect(java.util.stream.Collectors.toList()))));
                }
            }
            return Call.ok(rows);
        });
        // the courses of a category (category_id, its child category_id1) whose title holds the keywords, ten from the offset
        server.route("api/learning/course/lists", c -> {
            JSONArray rows = new JSONArray();
            for (JSONObject course : store.records("learning/course", r -> (c.param("category_id").isEmpty() || c.param("category_id").equals(r.optString("category_id")))
                    && (c.param("category_id1").isEmpty() || c.param("category_id1").equals(r.optString("category_id1")))
                    && r.optString("title").toLowerCase().contains(c.param("keywords").toLowerCase()))) {
                rows.put(course(c, course));
            }
            return Call.ok(new JSONArray(tenFromOffset(c, Store.objects(rows))));
        });
        // 我的学迹: the member's enrolments (type 1), courses learnt (2) and exams handed in (3), newest first; type 0 all of them
        server.route("api/learning/course/my_footmark", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject chosen : store.records("learning/course/select", r -> r.optString("member_id").equals(c.memberId()))) {
                String title = store.find("learning/course", chosen.optString("course_id")).optString("title");
                rows.add(new JSONObject().put("type", "1").put("subject", title).put("create_time", chosen.optString("time_add")));
                if (chosen.optInt("is_complete") == 1) {
                    rows.add(new JSONObject().put("type", "2").put("subject", title).put("create_time", chosen.optString("time_complete")));
                }
            }
            for (JSONObject sitting : store.records("exam/result", r -> r.optString("member_id").equals(c.memberId()) && r.optInt("submitted") == 1)) {
                rows.add(new JSONObject().put("type", "3").put("subject", store.find("exam", sitting.optString("test_id")).optString("name"))
                        .put("create_time", sitting.optString("time_submit")));
            }
            rows.removeIf(r -> c.params.optInt("type") != 0 && !r.optString("type").equals(c.param("type")));
            rows.sort((a, b) -> Long.compare(b.optLong("create_time"), a.optLong("create_time")));
            return Call.ok(new JSONArray(tenFromOffset(c, rows)));
        });
        // 课程汇总's pickers: the courses, the company's members and its departments (their ids, named from the phone's contacts)
        server.route("api/learning/course/get_summary_course", c -> {
            JSONArray rows = new JSONArray();
            for (JSONObject course : store.records("learning/course")) {
                rows.put(new JSONObject().put("course_id", course.optString("course_id")).put("title", course.optString("title")));
            }
            return Call.ok(rows);
        });
        server.route("api/learning/course/get_summary_members", c -> {
            JSONArray rows = new JSONArray();
            for (JSONObject m : store.members()) {
                if (m.optString("company_id").equals(c.member.optString("company_id"))) {
                    rows.put(new JSONObject().put("member_id", m.optString("member_id")));
                }
            }
            return Call.ok(rows);
        });
        server.route("api/learning/course/get_summary_department", c -> {
            JSONArray ids = new JSONArray();
            for (JSONObject d : Store.objects(store.data.optJSONArray("departments"))) {
                if (d.optString("company_id").equals(c.member.optString("company_id"))) {
                    ids.put(d.optString("department_id"));
                }
            }
            return Call.ok(ids);
        });
        // 课程汇总: by course (type 0) its members' enrolments, by member (1) the member's, within the days start..end and of the
        // exam result picked (is_pass: 0 all, 1 passed, 2 failed, 3 not sat); by department (2) each course's share of the
        // department's and the company's members enrolled and passed
        server.route("api/learning/course/summary", c -> {
            List<JSONObject> rows = new ArrayList<>();
            String company = c.member.optString("company_id");
            if ("2".equals(c.param("type"))) {
                List<JSONObject> staff = new ArrayList<>();
                List<JSONObject> department = new ArrayList<>();
                for (JSONObject m : store.members()) {
                    if (m.optString("company_id").equals(company)) {
                        staff.add(m);
                        if (m.optString("department_id").equals(c.param("department_id"))) {
                            department.add(m);
                        }
                    }
                }
                for (JSONObject course : store.records("learning/course")) {
                    rows.add(new JSONObject().put("title", course.optString("title")).put("department_total", department.size())
                            .put("department_join_percent", share(c, course, department, false)).put("company_join_percent", share(c, course, staff, false))
                            .put("department_pass_percent", share(c, course, department, true)).put("company_pass_percent", share(c, course, staff, true)));
                }
            } else {
                for (JSONObject chosen : store.records("learning/course/select", r -> ("0".equals(c.param("type")) ? r.optString("course_id").equals(c.param("course_id"))
                        : r.optString("member_id").equals(c.param("member_id"))) && store.member(r.optString("member_id")).optString("company_id").equals(company))) {
                    JSONObject row = result(c, store.find("learning/course", chosen.optString("course_id")), chosen.optString("member_id"));
                    String day = day(new Date(chosen.optLong("time_add") * 1000));
                    if (day.compareTo(c.param("start")) >= 0 && day.compareTo(c.param("end")) <= 0
                            && (c.params.optInt("is_pass") == 0 || row.optInt("test_id") != 0 && row.optInt("is_pass") == c.params.optInt("is_pass"))) {
                        rows.add(row);
                    }
                }
            }
            return Call.ok(new JSONArray(tenFromOffset(c, rows)));
        });
        // devices: the kinds of seed records "assets/type"; applications are records "assets/flow" that the applicant's
        // superior (the company's admin where there is none) audits, at its one level (一审, "_1" of current_audit_process, as
        // the detail's 审批流程 reads it); an approved one gives the applicant its devices ("assets/goods"); each step tells
        // the member it concerns (app 22)
        server.route("api/assets/get_types", c -> Call.ok(new JSONObject().put("types", Store.array(store.records("assets/type")))));
        server.route("api/assets/apply_do", c -> {
            JSONArray wanted = new JSONArray(c.param("apply_info"));
            JSONArray devices = new JSONArray();
            for (int i = 0; i < wanted.length(); i++) {
                JSONObject d = wanted.getJSONObject(i);
                devices.put(new JSONObject(d.toString()).put("type", typeName(store, d.optString("type_id"), ""))
                        .put("subtype", typeName(store, d.optString("type_id"), d.optString("subtype_id"))));
            }
            String auditor = c.member.optString("superior_id");
            if (store.member(auditor) == null) {
                for (JSONObject m : StartRoutes.companyMembers(c)) {
                    auditor = m.optInt("is_admin") == 1 && store.member(auditor) == null ? m.optString("member_id") : auditor;
                }
            }
            JSONObject level = new JSONObject().put("type", "1").put("order", 1).put("audit_member_id", new JSONObject().put(auditor,
                    new JSONObject().put("member_name", store.member(auditor).optString("member_name")).put("active", 0).put("last_update_time", 0)));
            JSONObject flow = store.add("assets/flow", new JSONObject().put("flow_type_id", "1").put("type_name", "申领设备").put("active", 0).put("is_deal", "0")
                    .put("content", new JSONObject().put("remark", c.param("remark")).put("apply_info", devices)).put("waiting_audit", new JSONArray().put(auditor))
                    .put("audit_level", "1").put("current_audit_process", new JSONObject().put("_1", level)), c.member);
            String id = flow.getString("id");
            String applied = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(flow.getLong("time_add") * 1000)); // as the lists and detail read it
            flow.put("flow_audit_id", id).put("flow_action_id", id).put("sn", "A-" + id).put("apply_date", applied)
                    .put("add_time", applied).put("member_avatar", c.member.optString("avatar"));
            tell(store, auditor, 1, flow, c.member, "%s%s发起的\"%s\"需要您审批");
            return Call.ok(flow);
        });
        server.route("api/assets/get_audit_list", c -> {
            // status 0: waiting for the member's audit; else: audited by the member
            List<JSONObject> rows = store.records("assets/flow", f -> c.param("status").equals("0")
                    ? StartRoutes.contains(f.optJSONArray("waiting_audit"), c.memberId()) : f.optString("audit_member_id").equals(c.memberId()));
            return Call.ok(new JSONObject().put("audit_list", Store.array(rows)).put("count", String.valueOf(rows.size())));
        });
        server.route("api/assets/audit_detail", c -> {
            JSONObject flow = store.find("assets/flow", c.param("flow_audit_id"));
            return flow == null ? Call.error(1) : Call.ok(new JSONObject().put("flow_audit_id", flow.getString("id")).put("info", flow));
        });
        // the applicant's own (申请记录), not those withdrawn, of the kind (flow_type) and state (status, -1: all) chosen, newest first (order 1: oldest
        // first), each naming who still audits it, or who decided it; one opened (flow_detail) reads as its audit detail
        server.route("api/assets/get_list", c -> {
            List<JSONObject> rows = store.records("assets/flow", f -> f.optString("member_id").equals(c.memberId()) && f.optInt("active") != 3
                    && (c.param("flow_type").isEmpty() || f.optString("flow_type_id").equals(c.param("flow_type")))
                    && (c.params.optInt("status", -1) < 0 || f.optInt("active") == c.params.optInt("status")));
            if (c.params.optInt("order") == 1) {
                Collections.reverse(rows);
            }
            JSONArray flows = new JSONArray();
            for (JSONObject f : Store.objects(Store.page(rows, c.params))) {
                JSONArray names = new JSONArray();
                JSONArray auditors = f.optInt("active") == 0 ? f.getJSONArray("waiting_audit") : new JSONArray().put(f.optString("audit_member_id"));
                for (int i = 0; i < auditors.length(); i++) {
                    names.put(store.member(auditors.getString(i)).optString("member_name"));
                }
                flows.put(new JSONObject(f.toString()).put("waiting_audit", names));
            }
            return Call.ok(new JSONObject().put("flow_list", flows));
        });
        server.route("api/assets/flow_detail", c -> {
            JSONObject flow = store.find("assets/flow", c.param("flow_action_id"));
            return flow == null ? Call.error(1) : Call.ok(new JSONObject().put("flow_audit_id", flow.getString("id")).put("info", flow));
        });
        // the applicant's 撤回 of an application still waiting: withdrawn (active 3), with no one left to audit it (those who were are told), and no longer listed
        server.route("api/assets/revoke_do", c -> {
            JSONObject flow = store.find("assets/flow", c.param("flow_action_id"));
            if (flow == null || !flow.optString("member_id").equals(c.memberId()) || flow.optInt("active") != 0) {
                return Call.error(1);
            }
            for (int i = 0; i < flow.getJSONArray("waiting_audit").length(); i++) {
                tell(store, flow.getJSONArray("waiting_audit").getString(i), 2, flow, c.member, "%s【撤回】了%s发起的\"%s\"");
            }
            flow.put("active", 3).put("waiting_audit", new JSONArray());
            return Call.ok();
        });
        // the applicant's 催办 of an application still waiting: kept, and those it waits for told when the system's way is ticked (send_way bit 1)
        server.route("api/assets/send_remind", c -> {
            JSONObject flow = store.find("assets/flow", c.param("flow_action_id"));
            if (flow == null || !flow.optString("member_id").equals(c.memberId()) || flow.optInt("active") != 0) {
                return Call.error(1);
            }
            for (int i = 0; (c.params.optInt("send_way") & 1) != 0 && i < flow.getJSONArray("waiting_audit").length(); i++) {
                tell(store, flow.getJSONArray("waiting_audit").getString(i), 3, flow, c.member, "%s%s发起的\"%s\"需要您尽快审批");
            }
            return Call.ok(store.add("assets/remind", c.params, c.member).put("to_member_ids", flow.getJSONArray("waiting_audit")));
        });
        server.route("api/assets/audit_do", c -> {
            JSONObject flow = store.find("assets/flow", c.param("flow_audit_id"));
            if (flow == null || !StartRoutes.contains(flow.optJSONArray("waiting_audit"), c.memberId())) {
                return Call.error(1);
            }
            flow.put("active", c.param("active").equals("1") ? 1 : 2).put("audit_content", c.param("content"))
                    .put("audit_member_id", c.memberId()).put("waiting_audit", new JSONArray());
            flow.getJSONObject("current_audit_process").getJSONObject("_" + flow.getString("audit_level")).getJSONObject("audit_member_id")
                    .getJSONObject(c.memberId()).put("active", flow.getInt("active")).put("last_update_time", Store.now());
            tell(store, flow.getString("member_id"), flow.getInt("active") == 1 ? 4 : 5, flow, c.member,
                    flow.getInt("active") == 1 ? "%s【通过】了您%s的\"%s\"" : "%s【拒绝】了您%s的\"%s\"");
            JSONArray devices = flow.getJSONObject("content").getJSONArray("apply_info");
            for (int i = 0; flow.getInt("active") == 1 && i < devices.length(); i++) {
                JSONObject goods = store.add("assets/goods", devices.getJSONObject(i), store.member(flow.getString("member_id")));
                goods.put("assets_number", "D-" + goods.getString("id")).put("status", "1").put("in_flow", 0).put("last_use_time", Store.now());
            }
            return Call.ok();
        });
        server.route("api/assets/get_goods_list", c -> Call.ok(new JSONObject().put("goods_list", Store.array(store.records("assets/goods",
                g -> g.optString("member_id").equals(c.params.optInt("member_id") > 0 ? c.param("member_id") : c.memberId()) && g.optString("status").equals("1"))))));
        server.route("api/assets/get_good_detail", c -> {
            JSONObject goods = store.find("assets/goods", c.param("goods_id"));
            return goods == null ? Call.error(1) : Call.ok(new JSONObject().put("good_info", goods));
        });
        // a return gives the member's devices back (status 0, no holder); a transfer hands them to the member named
        server.route("api/assets/return_do", c -> handOver(c, "assets/return", null));
        server.route("api/assets/transfer_do", c -> {
            JSONObject receiver = store.member(c.param("member_id"));
            JSONObject done = receiver == null ? Call.error(1) : (JSONObject) handOver(c, "assets/transfer", receiver);
            if (done.getInt("code") == 0) { // the receiver is told (app 22, type 8) who moved how many devices to them
                String name = c.member.optString("member_name");
                int count = new JSONArray(c.param("apply_info")).length();
                StartRoutes.message(store, receiver.optString("member_id"), 22, 8, new JSONObject()
                        .put("content", "您接收到" + name + "转移到你名下的" + count + "件设备").put("member_name", name).put("count", count));
            }
            return done;
        });
        // exams: the papers of seed records "exam" (with their questions); a member's sittings are records "exam/result"
        server.route("api/exam/exam_list", c -> {
            long now = Store.now();
            int type = c.params.optInt("type", 1); // 0: not begun, 1: going on, 2: over
            return Call.ok(exams(c, store.records("exam", e -> state(e, now) == type)));
        });
        server.route("api/exam/exam_detail", c -> {
            JSONObject exam = store.find("exam", c.param("test_id"));
            return exam == null ? Call.error(1) : Call.ok(exam(c, exam));
        });
        server.route("api/exam/test", c -> {
            JSONObject exam = store.find("exam", c.param("test_id"));
            if (exam == null) {
                return Call.error(1);
            }
            JSONObject sitting = store.add("exam/result", new JSONObject().put("test_id", exam.getString("id")).put("submitted", 0), c.member);
            return Call.ok(new JSONObject().put("result_id", sitting.getInt("id")).put("test", exam(c, exam)).put("questions", exam.getJSONObject("questions")));
        });
        server.route("api/exam/submit", c -> {
            JSONObject sitting = store.find("exam/result", c.param("result_id"));
            if (sitting == null || !sitting.optString("member_id").equals(c.memberId()) || sitting.optInt("submitted") == 1) {
                return Call.error(20000002); // no such sitting, or handed in already
            }
            Store.merge(sitting, c.params).put("submitted", 1).put("time_submit", String.valueOf(Store.now()));
            return Call.ok();
        });
        // a sitting's answers: its paper's questions keyed as the paper keeps them, each with the options the member chose
        // (checked; a true/false question: true_false_select) and whether they were right (is_correct)
        server.route("api/exam/show_answers", c -> {
            JSONObject sitting = store.find("exam/result", c.param("result_id"));
            JSONObject exam = sitting == null || !sitting.optString("member_id").equals(c.memberId()) ? null : store.find("exam", sitting.optString("test_id"));
            if (exam == null || sitting.optInt("submitted") != 1) {
                return Call.error(1);
            }
            JSONObject questions = new JSONObject(exam.getJSONObject("questions").toString());
            for (Iterator<String> keys = questions.keys(); keys.hasNext(); ) {
                JSONObject q = questions.getJSONObject(keys.next());
                JSONArray chosen = new JSONArray();
                for (JSONObject a : Store.objects(new JSONArray(sitting.optString("answers", "[]")))) {
                    chosen = a.optInt("question_id") == q.optInt("question_id") ? new JSONArray(a.optString("option_id", "[]")) : chosen;
                }
                boolean right = chosen.length() > 0;
                for (Iterator<String> ids = q.getJSONObject("options").keys(); ids.hasNext(); ) {
                    JSONObject o = q.getJSONObject("options").getJSONObject(ids.next());
                    o.put("checked", StartRoutes.contains(chosen, o.optString("option_id")) ? 1 : 0);
                    right &= q.optInt("type") == 2 || o.optInt("is_correct") == o.getInt("checked");
                }
                q.put("true_false_select", chosen.length() > 0 ? chosen.optInt(0) : -1)
                        .put("is_correct", right && (q.optInt("type") != 2 || chosen.optInt(0) == q.optInt("true_false")) ? 1 : 0);
            }
            return Call.ok(questions);
        });
        // calendar: events are records "calendar" with their times in seconds; a month's list, or all of a member's
        server.route("api/calendar/calendar_add_do", c -> {
            JSONObject event = store.find("calendar", c.param("calendar_id"));
            JSONObject fields = Store.merge(new JSONObject(), c.params);
            fields.remove("calendar_id");
            fields.put("start", seconds(c.param("start"))).put("end", seconds(c.param("end"))).put("allDay", c.param("all_day").equals("1"))
                    .put("alarm_millis", c.params.optInt("alarm_millis")).put("repeat_type", c.params.optInt("repeat_type"))
                    .put("alarm_millis_type", c.params.optInt("alarm_millis", -1)); // the reminder's minutes, as the detail and edit read it
            String owner = event != null ? event.optString("member_id") : c.params.optInt("member_id") > 1 ? c.param("member_id") : c.memberId();
            if (event != null && event.optInt("is_public") != 2 || event == null && c.param("is_public").isEmpty()) {
                JSONObject share = share(c, owner, c.memberId());
                if (!owner.equals(c.memberId()) && (share == null || share.optInt("auth_type") != 1)) {
                    return Call.error(1); // another's calendar, not shared with the member to edit
                }
            }
            if (event != null) {
                return Call.ok(Store.merge(event, fields));
            }
            event = store.add("calendar", fields, c.member);
            event.put("create_time", Store.now()).put("is_public", c.param("is_public").isEmpty() ? 1 : c.params.optInt("is_public"))
                    .put("member_id", c.params.optInt("member_id") > 1 ? c.param("member_id") : c.memberId()); // 0: the member's own, 1: the company's
            return Call.ok(event);
        });
        server.route("api/calendar/index_do", c -> {
            String month = c.param("date_time");
            boolean company = c.param("is_public").equals("2");
            String owner = c.params.optInt("member_id") > 1 ? c.param("member_id") : c.memberId();
            if (!owner.equals(c.memberId()) && share(c, owner, c.memberId()) == null) {
                return Call.error(1); // another's calendar, not shared with the member
            }
            return Call.ok(Store.array(store.records("calendar", e -> (company ? e.optInt("is_public") == 2 : e.optString("member_id").equals(owner)
                    && e.optInt("is_public") != 2) && (month.isEmpty() || inMonth(e, month)))));
        });
        // a calendar shared: records "calendar/auth" of its owner, naming the member (auth_member_id) who may see it
        // (auth_type 0) or also change it (1)
        server.route("api/calendar/calendar_auth_add_do", c -> {
            JSONArray added = new JSONArray();
            for (String id : c.param("auth_member_ids").split(",")) {
                if (store.member(id.trim()) != null && !id.trim().equals(c.memberId()) && share(c, c.memberId(), id.trim()) == null) {
                    added.put(sharedWith(c, store.add("calendar/auth", new JSONObject().put("auth_member_id", id.trim()).put("auth_type", 0), c.member)));
                }
            }
            return Call.ok(added);
        });
        // a share's auth_type, set by the share screen
        server.route("api/calendar/calendar_auth_update_do", c -> {
            JSONObject named = store.find("calendar/auth", c.param("calendar_auth_id"));
            return named == null || !named.optString("member_id").equals(c.memberId()) ? Call.error(1)
                    : Call.ok(sharedWith(c, named.put("auth_type", c.params.optInt("auth_type"))));
        });
        // the member's shares
        server.route("api/calendar/calendar_auth_list", c -> {
            JSONArray rows = new JSONArray();
            for (JSONObject r : store.records("calendar/auth", r -> r.optString("member_id").equals(c.memberId()))) {
                rows.put(sharedWith(c, r));
            }
            return Call.ok(rows);
        });
        server.route("api/calendar/calendar_auth_delete_do", c -> {
            JSONObject named = store.find("calendar/auth", c.param("calendar_auth_id"));
            if (named == null || !named.optString("member_id").equals(c.memberId())) {
                return Call.error(1);
            }
            store.records("calendar/auth").remove(named);
            return Call.ok();
        });
        // the members whose calendars are shared with the calling member
        server.route("api/calendar/calendar_auth_member_do", c -> {
            JSONArray rows = new JSONArray();
            for (JSONObject r : store.records("calendar/auth", r -> r.optString("auth_member_id").equals(c.memberId()))) {
                rows.put(new JSONObject().put("member_id", r.getInt("member_id")).put("member_name", r.optString("member_name"))
                        .put("calendar_auth_id", r.getString("id")).put("auth_type", r.optInt("auth_type")));
            }
            return Call.ok(rows);
        });
        server.route("api/calendar/calendar_attendence_do", c -> Call.ok(own(c, "calendar/attendence")));
        // meetings: records "meeting" with their members; rooms are seed records "meeting_room"; each member invited,
        // the host and the one who called it get a record "meeting/receipt" (the member's own) that the member's reply fills,
        // and all but the caller a 会议提醒 (app 14, type 2: to reply), which opens the detail with 参加 / 待定 / 不参加
        server.route("api/meeting/meeting_add_do", c -> {
            JSONObject meeting = store.add("meeting", c.params, c.member);
            JSONArray members = new JSONArray();
            List<String> asked = new ArrayList<>();
            JSONObject emcee = store.member(c.param("emcee_id"));
            JSONObject invitation = new JSONObject().put("content", c.member.optString("member_name") + "邀请您参加会议“" + c.param("title") + "”")
                    .put("title", c.param("title")).put("add_date", c.param("start_time")).put("emcee_name", emcee == null ? "" : emcee.optString("member_name"))
                    .put("meeting_type_name", option(store, "meeting_type", "id", "title", c.param("meeting_type")))
                    .put("meeting_address", c.param("meeting_address")).put("meeting_id", meeting.getInt("id"));
            for (String id : (c.param("meeting_members") + "," + c.param("emcee_id") + "," + c.memberId()).split(",")) {
                JSONObject m = store.member(id.trim());
                if (m != null && !asked.contains(id.trim()) && asked.add(id.trim())) {
                    if (("," + c.param("meeting_members") + ",").contains("," + id.trim() + ",")) {
                        members.put(brief(m));
                    }
                    store.add("meeting/receipt", new JSONObject().put("meeting_id", meeting.getString("id")).put("receiver_id", m.getInt("member_id"))
                            .put("receipt_status", 0).put("receipt_content", "").put("receipt_status_name", ""), m);
                    if (!id.trim().equals(c.memberId())) {
                        StartRoutes.message(store, id.trim(), 14, 2, invitation);
                    }
                }
            }
            return Call.ok(meeting.put("meeting_members_info", members).put("start_timetamp", seconds(c.param("start_time")))
                    .put("end_timetamp", seconds(c.param("end_time"))).put("meeting_code", c.param("meeting_code"))
                    .put("meeting_type_name", invitation.getString("meeting_type_name"))
                    .put("remind_name", option(store, "remind_type", "id", "title", c.params.optInt("remind") < 0 ? "0" : c.param("remind"))) // -1: none picked, the data's 不提醒 (0)
                    .put("type_name", option(store, "type", "type_id", "name", c.param("type_id"))).put("create_time", Store.now()).put("status", 0));
        });
        // a reply to an invitation (status 1 attend, 2 not, 3 not sure), by the member invited
        server.route("api/meeting/meeting_receipt_do", c -> {
            JSONObject receipt = store.find("meeting/receipt", c.param("receipt_id"));
            int status = c.params.optInt("status");
            if (receipt == null || !receipt.optString("member_id").equals(c.memberId()) || status < 1 || status > 3) {
                return Call.error(1);
            }
            return Call.ok(receipt.put("receipt_status", status).put("receipt_content", c.param("content"))
                    .put("receipt_status_name", new String[] {"参加", "不参加", "待定"}[status - 1]).put("receipt_time", Store.now()));
        });
        // a meeting's detail: the member's own reply, and everyone's replies with who gave them (no files kept with meetings)
        server.route("api/meeting/meeting_info", c -> {
            JSONObject meeting = store.named("meeting", c.params);
            if (meeting == null) {
                return Call.error(1);
            }
            JSONArray receipts = new JSONArray();
            for (JSONObject r : store.records("meeting/receipt", r -> r.optString("meeting_id").equals(meeting.optString("id")))) {
                receipts.put(new JSONObject(r.toString()).put("record_id", r.getInt("id")).put("receiver_info", brief(store.member(r.optString("member_id")))));
            }
            return Call.ok(meeting(c, meeting).put("receipts", receipts).put("documents", new JSONArray())
                    .put("is_creator", meeting.optString("member_id").equals(c.memberId()) ? 1 : 0));
        });
        // a room's bookings of a day ("today", yyyy-MM-dd first): the meetings held in it that day, each "mine" where the member called it
        server.route("api/meeting_room/room", c -> {
            String today = c.param("today").trim().split(" ")[0];
            JSONObject room = store.find("meeting_room", c.param("meeting_room_id"));
            JSONArray rows = new JSONArray();
            for (JSONObject m : store.records("meeting", m -> m.optString("meeting_room_id").equals(c.param("meeting_room_id"))
                    && day(new Date(m.optLong("start_timetamp") * 1000)).compareTo(today) <= 0
                    && day(new Date(m.optLong("end_timetamp") * 1000)).compareTo(today) >= 0)) {
                Date start = new Date(m.optLong("start_timetamp") * 1000);
                Date end = new Date(m.optLong("end_timetamp") * 1000);
                rows.put(new JSONObject().put("id", m.getInt("id")).put("meeting_id", m.getString("id")).put("title", m.optString("title"))
                        .put("create_time", m.optString("time_add")).put("start_time", m.optLong("start_timetamp")).put("end_time", m.optLong("end_timetamp"))
                        .put("start", time(start)).put("end", time(end)).put("allDay", false)
                        .put("member_id", m.optInt("member_id")).put("member_name", m.optString("member_name"))
                        .put("className", m.optString("member_id").equals(c.memberId()) ? "mine" : "other")
                        .put("meeting_room_id", m.optInt("meeting_room_id")).put("room_name", room == null ? "" : room.optString("room_name")));
            }
            return Call.ok(rows);
        });
        server.route("api/meeting/meeting_setting", c -> Call.ok(store.data.getJSONObject("meeting_setting")));
        server.route("api/meeting/index", c -> {
            // type 1: convened by the member, 2: the member takes part, 3: over
            String type = c.param("type");
            JSONArray rows = new JSONArray();
            for (JSONObject m : store.records("meeting", m -> type.equals("1") ? m.optString("member_id").equals(c.memberId())
                    : type.equals("3") ? m.optLong("end_timetamp") < Store.now()
                    : ("," + m.optString("meeting_members") + ",").contains("," + c.memberId() + ",") || m.optString("emcee_id").equals(c.memberId()))) {
                rows.put(meeting(c, m));
            }
            return Call.ok(rows);
        });
        // work reports: records "report" (report_type 0 daily, 1 weekly, 2 monthly; type 0 draft, 1 sent), their comments "report/comment"
        server.route("api/report/index", c -> {
            JSONArray rows = new JSONArray();
            for (JSONObject r : fromOffset(c, store.records("report", r -> r.optString("member_id").equals(c.memberId())
                    && r.optString("report_type").equals(c.param("tab"))))) {
                rows.put(report(r, r.has("time_update")));
            }
            return Call.ok(rows);
        });
        // the reports sent to the reader (send_to, or a copy: send_cc) of the tab's kind, drafts and those the reader
        // deleted (deleted_ids) not, from the offset on; and member_id: of that writer only
        server.route("api/report/report_my", c -> {
            JSONArray rows = new JSONArray();
            List<JSONObject> sent = store.records("report", r -> r.optString("type").equals("1") && r.optString("report_type").equals(c.param("tab"))
                    && ("," + r.optString("send_to") + "," + r.optString("send_cc") + ",").contains("," + c.memberId() + ",")
                    && !StartRoutes.contains(r.optJSONArray("deleted_ids"), c.memberId())
                    && (c.param("member_id").isEmpty() || r.optString("member_id").equals(c.param("member_id"))));
            for (JSONObject r : fromOffset(c, sent)) {
                rows.put(report(r, StartRoutes.contains(r.optJSONArray("read_ids"), c.memberId())).put("report_sendto_id", c.memberId()));
            }
            return Call.ok(rows);
        });
        // a report read by one it was sent to: the reader kept with it (read_ids)
        server.route("api/report/report_set_read", c -> markReport(c, "read_ids"));
        // a delete from a reader's list (tab 1, 3, 4: received daily, weekly, monthly) drops the report from that list only
        // (deleted_ids); one from the author's own lists (tab 0, 2, 5) deletes the report
        server.route("api/report/report_delete", c -> c.param("tab").matches("[134]") ? markReport(c, "deleted_ids") : store.rule(c));
        // a report written or saved (type 0: a draft); one written from a draft (draft_id) takes the draft's place
        server.route("api/report/report_add", c -> {
            JSONObject draft = store.find("report", c.param("draft_id"));
            if (draft == null || !draft.optString("member_id").equals(c.memberId()) || !draft.optString("type").equals("0")) {
                return c.param("draft_id").isEmpty() ? Call.ok(sent(c, store.add("report", c.params, c.member))) : Call.error(1);
            }
            Store.merge(draft, c.params).remove("draft_id");
            return Call.ok(sent(c, draft.put("time_add", String.valueOf(Store.now()))));
        });
        // a comment (kept by the generic rule) told to the report's author (2, 5, 8: by its kind) and to the member it
        // answers (to_member_id: 3, 6, 9) where that is another
        server.route("api/report/report_comment", c -> {
            Object comment = store.rule(c);
            JSONObject report = store.find("report", c.param("report_id"));
            if (report != null) {
                int kind = Math.min(Math.max(report.optInt("report_type"), 0), 2);
                String name = c.member.optString("member_name");
                String author = report.optString("member_id");
                reportMessage(c, author, 2 + 3 * kind, report, name + "评论了您的" + new String[] {"日报", "工作周报", "工作月报"}[kind]);
                if (!c.param("to_member_id").equals(author)) {
                    reportMessage(c, c.param("to_member_id"), 3 + 3 * kind, report, name + "回复了您的评论");
                }
            }
            return comment;
        });
        server.route("api/report/report_comment_list", c -> {
            JSONArray rows = new JSONArray();
            for (JSONObject comment : store.records("report/comment", r -> r.optString("report_id").equals(c.param("report_id")))) {
                rows.put(new JSONObject(comment.toString()).put("create_time", comment.optString("time_add"))
                        .put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(comment.optLong("time_add") * 1000))));
            }
            return Call.ok(rows);
        });
        server.route("api/report/report_detail", c -> {
            JSONObject report = store.named("report", c.params);
            if (report == null) {
                return Call.error(1);
            }
            JSONObject content = new JSONObject(report.optString("content_json", "{}"));
            JSONObject owner = store.member(report.optString("member_id"));
            // a monthly report is sent with its year as start_date and its month as report_date: its detail reads year and month
            boolean monthly = report.optString("report_type").equals("2");
            return Call.ok(new JSONObject(report.toString()).put("done_data", content.optJSONArray("done_data"))
                    .put("year", monthly ? report.optString("start_date") : null).put("month", monthly ? report.optString("report_date") : null)
                    .put("next_data", content.optJSONArray("next_data")).put("needhelp", content.optString("needhelp"))
                    .put("report_comment_count", String.valueOf(report.optJSONArray("comments") == null ? 0 : report.getJSONArray("comments").length()))
                    .put("department_name", owner == null ? "" : store.memberInfo(owner).optString("department_name"))
                    .put("position_name", owner == null ? "" : owner.optString("position_name"))
                    .put("send_ids", report.optString("send_to")).put("sends", names(store, report.optString("send_to")))
                    .put("cc_ids", report.optString("send_cc")).put("ccs", names(store, report.optString("send_cc")))
                    .put("create_datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(report.optLong("time_add") * 1000))));
        });
    }

    /** A meeting as the member's list shows it: with the member's reply to it (records "meeting/receipt") and its status in words, from its times. */
    static JSONObject meeting(Call c, JSONObject meeting) throws JSONException {
        List<JSONObject> replies = c.store.records("meeting/receipt", r -> r.optString("meeting_id").equals(meeting.optString("id"))
                && r.optString("member_id").equals(c.memberId()));
        JSONObject reply = replies.isEmpty() ? new JSONObject() : replies.get(0);
        JSONObject row = new JSONObject(meeting.toString()).put("company_id", c.member.optInt("company_id"))
                .put("is_noter", meeting.optString("noter_id").equals(c.memberId()) ? 1 : 0)
                .put("receipt_id", reply.optInt("id")).put("receipt_status", reply.optInt("receipt_status"))
                .put("receipt_content", reply.optString("receipt_content")).put("receipt_status_name", reply.optString("receipt_status_name"))
                .put("meeting_status", Store.now() < meeting.optLong("start_timetamp") ? "未开始" : Store.now() < meeting.optLong("end_timetamp") ? "进行中" : "已结束");
        for (String key : new String[] {"max", "meeting_net_url", "url", "login_url", "login_session_id"}) {
            row.put(key, meeting.optString(key));
        }
        for (String key : new String[] {"emcee", "noter", "member"}) {
            JSONObject m = c.store.member(meeting.optString(key + "_id"));
            if (m != null) {
                row.put(key + "_info", brief(m));
            }
        }
        return row;
    }

    /** The report that a call names, with the calling member kept in its list of the key (once); error 1 where there is none. */
    static JSONObject markReport(Call c, String key) throws JSONException {
        JSONObject report = c.store.find("report", c.param("report_id"));
        if (report == null) {
            return Call.error(1);
        }
        JSONArray members = report.optJSONArray(key);
        if (!StartRoutes.contains(members, c.memberId())) {
            report.put(key, (members == null ? new JSONArray() : members).put(c.memberId()));
        }
        return Call.ok();
    }

    /** A report sent (not a draft, type 0): each member it is sent to (send_to) or copied to (send_cc) told (1, 4, 7: by its kind), with its day. */
    static JSONObject sent(Call c, JSONObject report) throws JSONException {
        List<String> told = new ArrayList<>();
        for (String id : (report.optString("send_to") + "," + report.optString("send_cc")).split(",")) {
            if (report.optString("type").equals("1") && !told.contains(id.trim()) && told.add(id.trim())) {
                reportMessage(c, id.trim(), 1 + 3 * Math.min(Math.max(report.optInt("report_type"), 0), 2), report, report(report, false).optString("start_date"));
            }
        }
        return report;
    }

    /** A report's app message (app 10) of the kind for a member other than the caller: who acted, the words, the report. */
    static void reportMessage(Call c, String memberId, int typeId, JSONObject report, String content) throws JSONException {
        if (c.store.member(memberId) != null && !memberId.equals(c.memberId())) {
            StartRoutes.message(c.store, memberId, 10, typeId, new JSONObject().put("member_name", c.member.optString("member_name"))
                    .put("content", content).put("report_id", report.getString("id")));
        }
    }

    /** The rows of a report list from the offset that the app sends (the rows it holds already) on. */
    static List<JSONObject> fromOffset(Call c, List<JSONObject> rows) {
        return rows.subList(Math.min(c.params.optInt("offset"), rows.size()), rows.size());
    }

    /** Ten of the rows from the offset that the app sends on (the learning lists' pages). */
    static List<JSONObject> tenFromOffset(Call c, List<JSONObject> rows) {
        List<JSONObject> from = fromOffset(c, rows);
        return from.subList(0, Math.min(10, from.size()));
    }

    /** A report as the report lists show it: its start date (a daily one's day, a monthly one's year-month), its kind's name, whether read. */
    static JSONObject report(JSONObject r, boolean read) throws JSONException {
        String start = r.optString("report_type").equals("2") ? r.optString("start_date") + "-" + r.optString("report_date") : r.optString("start_date");
        return new JSONObject(r.toString()).put("start_date", start.isEmpty() ? r.optString("report_date") : start)
                .put("report_name", new String[] {"日报", "周报", "月报"}[Math.min(Math.max(r.optInt("report_type"), 0), 2)])
                .put("is_read", read ? "1" : "0").put("report_sendto_id", r.optString("send_to"));
    }

    /** The names of the members of ids ("8,9,"), as the report screens read them ("Wang Fang;Zhang Wei"). */
    static String names(Store store, String ids) {
        StringBuilder names = new StringBuilder();
        for (String id : ids.split(",")) {
            JSONObject m = store.member(id.trim());
            names.append(m == null ? "" : (names.length() == 0 ? "" : ";") + m.optString("member_name"));
        }
        return names.toString();
    }

    /** The name of the data file's meeting option (meeting_setting's list) with the id sent, or "" where none has it. */
    static String option(Store store, String list, String id, String name, String sent) throws JSONException {
        for (JSONObject o : Store.objects(store.data.getJSONObject("meeting_setting").getJSONArray(list))) {
            if (o.optString(id).equals(sent)) {
                return o.optString(name);
            }
        }
        return "";
    }

    /** A member as the meetings name one. */
    static JSONObject brief(JSONObject m) throws JSONException {
        return new JSONObject().put("member_id", m.getInt("member_id")).put("member_name", m.optString("member_name"))
                .put("avatar", m.optString("avatar")).put("company_id", m.optInt("company_id"));
    }

    /** Seconds of a "yyyy-MM-dd HH:mm" time the app sends. */
    static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The share of an owner's calendar with a member, or null. */
    static JSONObject share(Call c, String owner, String member) {
        List<JSONObject> found = c.store.records("calendar/auth",
                r -> r.optString("member_id").equals(owner) && r.optString("auth_member_id").equals(member));
        return found.isEmpty() ? null : found.get(0);
    }

    /** A share as its owner's list shows it: the member it is shared with. */
    static JSONObject sharedWith(Call c, JSONObject share) throws JSONException {
        JSONObject m = c.store.member(share.optString("auth_member_id"));
        return new JSONObject().put("member_id", m == null ? 0 : m.getInt("member_id")).put("member_name", m == null ? "" : m.optString("member_name"))
                .put("calendar_auth_id", share.getString("id")).put("auth_type", share.optInt("auth_type"));
    }

    /** Whether an event touches the month ("yyyy-MM"); a repeated one (repeat_type not 0) each month from its start on. */
    static boolean inMonth(JSONObject event, String month) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(new Date(event.optLong("start") * 1000)).compareTo(month) <= 0
                && (format.format(new Date(event.optLong("end") * 1000)).compareTo(month) >= 0 || event.optInt("repeat_type") != 0);
    }

    /** Where a paper stands at the time (seconds): 0 not begun, 1 going on, 2 over, as the lists ask and the paper's is_goon says. */
    static int state(JSONObject exam, long now) {
        return exam.optLong("start_time") > now ? 0 : exam.optLong("end_time") < now ? 2 : 1;
    }

    static JSONArray exams(Call c, List<JSONObject> rows) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject e : rows) {
            out.put(exam(c, e));
        }
        return out;
    }

    /**
     * An exam paper as the member sees it (without its questions): where it stands (is_goon), how often the member sat it, whether a sitting of it is
     * to be continued (is_continue_time 0), and the best result.
     */
    static JSONObject exam(Call c, JSONObject exam) throws JSONException {
        JSONObject row = new JSONObject(exam.toString());
        row.remove("questions");
        List<JSONObject> done = c.store.records("exam/result", r -> r.optString("test_id").equals(exam.optString("id"))
                && r.optString("member_id").equals(c.memberId()) && r.optInt("submitted") == 1);
        JSONObject best = null;
        for (JSONObject r : done) {
            best = best == null || r.optInt("score") > best.optInt("score") ? r : best;
        }
        boolean open = !c.store.records("exam/result", r -> r.optString("test_id").equals(exam.optString("id"))
                && r.optString("member_id").equals(c.memberId()) && r.optInt("submitted") == 0).isEmpty(); // begun, not handed in
        return row.put("is_goon", state(exam, Store.now())).put("has_attend_times", done.size()).put("is_continue_time", open ? 0 : 1)
                .put("last_max_score", best == null ? "0" : best.optString("score"))
                .put("last_correct_num", best == null ? 0 : best.optInt("correct_num"))
                .put("last_error_num", best == null ? 0 : best.optInt("error_num")).put("result_id", best == null ? 0 : best.optInt("id"));
    }

    /**
     * A device application's message (app 22) for the member it concerns, as AppMessageUtils words it (what, in the form's
     * order: the name of the member who acts, the application's date, its kind): the auditor's open it by flow_audit_id,
     * the applicant's (a decision, 4 or 5) by flow_action_id.
     */
    private static void tell(Store store, String to, int type, JSONObject flow, JSONObject by, String what) throws JSONException {
        String name = by.optString("member_name"), date = flow.optString("apply_date"), kind = flow.optString("type_name");
        StartRoutes.message(store, to, 22, type, new JSONObject().put("content", String.format(what, name, date, kind)).put("member_name", name)
                .put("add_date", date).put("type_name", kind).put(type >= 4 ? "flow_action_id" : "flow_audit_id", flow.getString("id")));
    }

    /** Moves the member's devices of a return or transfer (apply_info) to the receiver, or back to the store; keeps the act. */
    static Object handOver(Call c, String resource, JSONObject receiver) throws JSONException {
        JSONArray devices = new JSONArray(c.param("apply_info"));
        for (int i = 0; i < devices.length(); i++) {
            JSONObject goods = c.store.find("assets/goods", devices.getJSONObject(i).optString("goods_id"));
            if (goods == null || !goods.optString("member_id").equals(c.memberId())) {
                return Call.error(1);
            }
            goods.put("member_id", receiver == null ? "" : receiver.optString("member_id"))
                    .put("member_name", receiver == null ? "" : receiver.optString("member_name")).put("status", receiver == null ? "0" : "1");
        }
        return Call.ok(c.store.add(resource, c.params, c.member));
    }

    /** The name of a device type, or of its subtype where one is given. */
    static String typeName(Store store, String type, String subtype) {
        for (JSONObject t : store.records("assets/type")) {
            if (t.optString("type_id").equals(type)) {
                if (subtype.isEmpty()) {
                    return t.optString("name");
                }
                for (JSONObject s : Store.objects(t.optJSONArray("subtypes"))) {
                    if (s.optString("subtype_id").equals(subtype)) {
                        return s.optString("name");
                    }
                }
            }
        }
        return "";
    }

    /** Sets an app's status; a paid app can't be installed (error 40002). */
    static Object app(Call c, String status) throws JSONException {
        for (JSONObject a : c.store.records("app")) {
            if (a.optString("app_id").equals(c.param("app_id"))) {
                if (a.optInt("paid") == 1 && a.optString("status").equals("0")) {
                    return Call.error(40002);
                }
                a.put("status", status).put("status_name", status.equals("1") ? "已启用" : "已停用");
                return Call.ok(a);
            }
        }
        return Call.error(1);
    }

    /** The member's enrolment in a course, or null. */
    static JSONObject selection(Call c, String courseId) {
        return selection(c.store, c.memberId(), courseId);
    }

    /** A member's enrolment in a course, or null. */
    static JSONObject selection(Store store, String member, String courseId) {
        List<JSONObject> found = store.records("learning/course/select",
                r -> r.optString("member_id").equals(member) && r.optString("course_id").equals(courseId));
        return found.isEmpty() ? null : found.get(0);
    }

    /** A member's row of a course in 课程汇总: the course's exam (its first of exam_ids where is_exam is 1; else test_id 0) and its best sitting (1 passed, 2 failed, 3 not sat). */
    static JSONObject result(Call c, JSONObject course, String member) throws JSONException {
        JSONObject exam = "1".equals(course.optString("is_exam")) ? c.store.find("exam", course.optString("exam_ids").split(",")[0]) : null;
        JSONObject row = new JSONObject().put("member_id", member).put("title", course.optString("title")).put("test_id", exam == null ? 0 : exam.optInt("id"))
                .put("test_name", exam == null ? "" : exam.optString("name")).put("is_pass", 3);
        for (JSONObject sat : exam == null ? new ArrayList<JSONObject>() : c.store.records("exam/result", r -> r.optString("member_id").equals(member)
                && r.optString("test_id").equals(exam.optString("id")) && r.optInt("submitted") == 1)) {
            row.put("is_pass", sat.optInt("score") >= exam.optInt("pass_score") || row.optInt("is_pass") == 1 ? 1 : 2);
        }
        return row;
    }

    /** The share (0..1) of the members who enrolled in the course, or who passed its exam. */
    static double share(Call c, JSONObject course, List<JSONObject> members, boolean passed) throws JSONException {
        int n = 0;
        for (JSONObject m : members) {
            n += selection(c.store, m.optString("member_id"), course.optString("course_id")) != null
                    && (!passed || result(c, course, m.optString("member_id")).optInt("is_pass") == 1) ? 1 : 0;
        }
        return members.isEmpty() ? 0 : (double) n / members.size();
    }

    /** How many members like a course. */
    static String likes(Call c, String courseId) {
        return String.valueOf(c.store.records("learning/course/commend", r -> r.optString("course_id").equals(courseId)).size());
    }

    /** A course as the member sees it: when it was published (create_datetime), whether enrolled and done, whether liked and how many like it, and how many have enrolled. */
    static JSONObject course(Call c, JSONObject course) throws JSONException {
        JSONObject chosen = selection(c, course.optString("course_id"));
        boolean liked = !c.store.records("learning/course/commend", r -> r.optString("course_id").equals(course.optString("course_id"))
                && r.optString("member_id").equals(c.memberId())).isEmpty();
        return new JSONObject(course.toString()).put("create_datetime", course.optString("public_datetime")).put("commended", liked ? 1 : 0).put("commendnum", likes(c, course.optString("course_id")))
                .put("is_select", chosen == null ? 0 : 1)
                .put("is_complete", chosen == null ? 0 : chosen.optInt("is_complete"))
                .put("joinnum", String.valueOf(c.store.records("learning/course/select", r -> r.optString("course_id").equals(course.optString("course_id"))).size()));
    }

    /** The member's pay slip setting (whether a slip is removed once read), kept as a record "wage/setting". */
    static JSONObject setting(Call c) throws JSONException {
        List<JSONObject> kept = c.store.records("wage/setting", r -> r.optString("member_id").equals(c.memberId()));
        return kept.isEmpty() ? c.store.add("wage/setting", new JSONObject().put("status", "0").put("timeout", "0"), c.member) : kept.get(0);
    }

    /** A notice as the member sees it: its day, whether the member has read it and how many have. */
    static JSONObject read(Call c, JSONObject notice) throws JSONException {
        return new JSONObject(notice.toString()).put("create_date", day(new Date(notice.optLong("time_add") * 1000)))
                .put("is_read", readers(notice).contains(c.memberId()) ? 1 : 0).put("view_num", readers(notice).size());
    }

    /** The ids of the members who have read a notice. */
    static List<String> readers(JSONObject notice) {
        List<String> ids = new ArrayList<>();
        JSONArray readers = notice.optJSONArray("readers");
        for (int i = 0; readers != null && i < readers.length(); i++) {
            ids.add(readers.optString(i));
        }
        return ids;
    }

    /**
     * A notice or news kept as the generic rule keeps what a create sends, and a message of its app (type 1: a new one) to
     * each member of the company but the publisher, which opens it.
     */
    static Object published(Call c, int appId) throws JSONException {
        JSONObject answer = (JSONObject) c.store.rule(c);
        JSONObject kept = answer.getJSONObject("data");
        String name = Store.resource(c.path);
        for (JSONObject m : StartRoutes.companyMembers(c)) {
            if (!m.optString("member_id").equals(c.memberId())) {
                StartRoutes.message(c.store, m.optString("member_id"), appId, 1, new JSONObject().put("content", kept.optString("content"))
                        .put("title", kept.optString("title")).put("member_name", c.member.optString("member_name"))
                        .put(name + "_id", kept.getString("id")));
            }
        }
        return answer;
    }

    /** Keeps the file that a call uploads under its field as a record of the resource; the record, its id under idName. */
    static Object attachment(Call c, String resource, String field, String idName) throws JSONException {
        if (c.param(field).isEmpty()) {
            return Call.error(1);
        }
        String path = c.param(field).substring(c.store.base.length());
        JSONObject file = c.store.add(resource, new JSONObject().put("file_name", c.param(field + ".name")).put("file_url", path)
                .put("file_size", String.valueOf(c.store.file(path).length)), c.member);
        return Call.ok(new JSONObject().put(idName, file.getString("id")).put("file_name", file.getString("file_name"))
                .put("file_url", path).put("file_size", file.getString("file_size")));
    }

    /** A record with its time as the lists show it ("time_add_date"). */
    static JSONObject dated(JSONObject record) throws JSONException {
        return new JSONObject(record.toString()).put("time_add_date",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(record.optLong("time_add") * 1000)))
                .put("time_update_date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(record.optLong("time_update", record.optLong("time_add")) * 1000)));
    }

    static JSONArray dated(JSONArray rows) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            out.put(dated(rows.getJSONObject(i)));
        }
        return out;
    }

    /** The records of a resource that belong to the calling member. */
    static JSONArray own(Call c, String resource) {
        return Store.page(c.store.records(resource, r -> r.optString("member_id").equals(c.memberId())), c.params);
    }

    static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    static String time(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }
}
