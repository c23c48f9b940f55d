/*
 * Part of the server stand-in (see AppServer): the paths of the calendar, meetings, reports, pay slips, news, notices, exams, devices, the app centre, the call station and courses. Each entry answers a path
 * whose name or answer shape the generic rule of Store doesn't give, from the Store's data.
 */
package projectk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

final class ScheduleRoutes {

    private ScheduleRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        // news: the list carries whether the member may publish (0: may)
        server.route("api/news/index", c -> Call.ok(dated(Store.page(store.records("news", r -> true), c.params)))
                .put("news_role", c.member != null && c.member.optInt("is_admin") == 1 ? 0 : 1));
        server.route("api/news/get_info", c -> {
            JSONObject news = store.named("news", c.params);
            return news == null ? Call.error(1) : Call.ok(dated(news));
        });
        // notices: who may publish, and a notice's content under "announce_info"
        server.route("api/announce/check_role", c -> Call.ok(new JSONObject().put("can_do",
                c.member != null && c.member.optInt("is_admin") == 1 ? 1 : store.data.getJSONObject("user_options").optInt("announce_create"))));
        server.route("api/announce/get_content", c -> {
            JSONObject notice = store.named("announce", c.params);
            if (notice == null) {
                return Call.error(1);
            }
            Date added = new Date(notice.optLong("time_add") * 1000);
            JSONObject info = new JSONObject(notice.toString()).put("company_id", c.member.optString("company_id"))
                    .put("create_date", day(added)).put("create_time", time(added))
                    .put("last_update_date", day(added)).put("last_update_time", time(added))
                    .put("view_num", notice.optInt("view_num")).put("is_read", notice.has("time_update") ? 1 : 0); // set_read_do marks it
            return Call.ok(new JSONObject().put("announce_info", info));
        });
        // pay slips: the member's own (seed records "wage"), opened with the member's sign-in password
        server.route("api/wage/index", c -> Call.ok(own(c, "wage")));
        server.route("api/wage/check_password", c -> c.member != null && c.member.optString("password").equals(c.param("password"))
                ? Call.ok() : Call.error(20003));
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
        server.route("api/track/console/ask_point_do", c -> Call.ok(store.add("track/console/ask", c.params, c.member)));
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
            return Call.ok(selection(c, course.optString("course_id")) != null ? selection(c, course.optString("course_id"))
                    : store.add("learning/course/select", new JSONObject().put("course_id", course.optString("course_id")).put("is_complete", 0), c.member));
        });
        server.route("api/learning/course/my_select", c -> {
            JSONArray rows = new JSONArray();
            for (JSONObject chosen : store.records("learning/course/select", r -> r.optString("member_id").equals(c.memberId()))) {
                JSONObject course = store.find("learning/course", chosen.optString("course_id"));
                if (course != null && chosen.optInt("is_complete") == (c.param("tab").equals("2") ? 1 : 0)) {
                    rows.put(course(c, course));
                }
            }
            return Call.ok(rows);
        });
        // devices: the kinds of seed records "assets/type"; applications are records "assets/flow" that the applicant's
        // superior (the company's admin where there is none) audits; an approved one gives the applicant its devices ("assets/goods")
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
            JSONObject flow = store.add("assets/flow", new JSONObject().put("flow_type_id", "1").put("active", 0).put("is_deal", "0")
                    .put("content", new JSONObject().put("remark", c.param("remark")).put("apply_info", devices))
                    .put("waiting_audit", new JSONArray().put(auditor)).put("current_audit_process", new JSONObject()), c.member);
            String id = flow.getString("id");
            flow.put("flow_audit_id", id).put("flow_action_id", id).put("sn", "A-" + id).put("apply_date", flow.getString("time_add"))
                    .put("add_time", flow.getString("time_add")).put("member_avatar", c.member.optString("avatar"));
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
        server.route("api/assets/audit_do", c -> {
            JSONObject flow = store.find("assets/flow", c.param("flow_audit_id"));
            if (flow == null || !StartRoutes.contains(flow.optJSONArray("waiting_audit"), c.memberId())) {
                return Call.error(1);
            }
            flow.put("active", c.param("active").equals("1") ? 1 : 2).put("audit_content", c.param("content"))
                    .put("audit_member_id", c.memberId()).put("waiting_audit", new JSONArray());
            JSONArray devices = flow.getJSONObject("content").getJSONArray("apply_info");
            for (int i = 0; flow.getInt("active") == 1 && i < devices.length(); i++) {
                JSONObject goods = store.add("assets/goods", devices.getJSONObject(i), store.member(flow.getString("member_id")));
                goods.put("assets_number", "D-" + goods.getString("id")).put("status", "1").put("in_flow", 0);
            }
            return Call.ok();
        });
        // exams: the papers of seed records "exam" (with their questions); a member's sittings are records "exam/result"
        server.route("api/exam/exam_list", c -> {
            long now = Store.now();
            int type = c.params.optInt("type", 1); // 0: not begun, 1: going on, 2: over
            return Call.ok(exams(c, store.records("exam", e -> (e.optLong("start_time") > now ? 0 : e.optLong("end_time") < now ? 2 : 1) == type)));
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
        // calendar: events are records "calendar" with their times in seconds; a month's list, or all of a member's
        server.route("api/calendar/calendar_add_do", c -> {
            JSONObject event = store.find("calendar", c.param("calendar_id"));
            JSONObject fields = Store.merge(new JSONObject(), c.params);
            fields.remove("calendar_id");
            fields.put("start", seconds(c.param("start"))).put("end", seconds(c.param("end"))).put("allDay", c.param("all_day").equals("1"))
                    .put("alarm_millis", c.params.optInt("alarm_millis")).put("repeat_type", c.params.optInt("repeat_type"));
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
            return Call.ok(Store.array(store.records("calendar", e -> (company ? e.optInt("is_public") == 2 : e.optString("member_id").equals(owner)
                    && e.optInt("is_public") != 2) && (month.isEmpty() || inMonth(e, month)))));
        });
        server.route("api/calendar/calendar_attendence_do", c -> Call.ok(own(c, "calendar/attendence")));
    }

    /** Seconds of a "yyyy-MM-dd HH:mm" time the app sends. */
    static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** Whether an event touches the month ("yyyy-MM"). */
    static boolean inMonth(JSONObject event, String month) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(new Date(event.optLong("start") * 1000)).compareTo(month) <= 0
                && format.format(new Date(event.optLong("end") * 1000)).compareTo(month) >= 0;
    }

    static JSONArray exams(Call c, List<JSONObject> rows) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject e : rows) {
            out.put(exam(c, e));
        }
        return out;
    }

    /** An exam paper as the member sees it (without its questions): how often the member sat it, and the best result. */
    static JSONObject exam(Call c, JSONObject exam) throws JSONException {
        JSONObject row = new JSONObject(exam.toString());
        row.remove("questions");
        List<JSONObject> done = c.store.records("exam/result", r -> r.optString("test_id").equals(exam.optString("id"))
                && r.optString("member_id").equals(c.memberId()) && r.optInt("submitted") == 1);
        JSONObject best = null;
        for (JSONObject r : done) {
            best = best == null || r.optInt("score") > best.optInt("score") ? r : best;
        }
        return row.put("has_attend_times", done.size()).put("last_max_score", best == null ? "0" : best.optString("score"))
                .put("last_correct_num", best == null ? 0 : best.optInt("correct_num"))
                .put("last_error_num", best == null ? 0 : best.optInt("error_num")).put("result_id", best == null ? 0 : best.optInt("id"));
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
        List<JSONObject> found = c.store.records("learning/course/select",
                r -> r.optString("member_id").equals(c.memberId()) && r.optString("course_id").equals(courseId));
        return found.isEmpty() ? null : found.get(0);
    }

    /** A course as the member sees it: whether enrolled and done, and how many have enrolled. */
    static JSONObject course(Call c, JSONObject course) throws JSONException {
        JSONObject chosen = selection(c, course.optString("course_id"));
        return new JSONObject(course.toString()).put("is_select", chosen == null ? 0 : 1)
                .put("is_complete", chosen == null ? 0 : chosen.optInt("is_complete"))
                .put("joinnum", String.valueOf(c.store.records("learning/course/select", r -> r.optString("course_id").equals(course.optString("course_id"))).size()));
    }

    /** The member's pay slip setting (whether a slip is removed once read), kept as a record "wage/setting". */
    static JSONObject setting(Call c) throws JSONException {
        List<JSONObject> kept = c.store.records("wage/setting", r -> r.optString("member_id").equals(c.memberId()));
        return kept.isEmpty() ? c.store.add("wage/setting", new JSONObject().put("status", "0").put("timeout", "0"), c.member) : kept.get(0);
    }

    /** A record with its time as the lists show it ("time_add_date"). */
    static JSONObject dated(JSONObject record) throws JSONException {
        return new JSONObject(record.toString()).put("time_add_date",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(record.optLong("time_add") * 1000)));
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
