/*
 * Part of the server stand-in (see AppServer): the paths of the calendar, meetings, reports, pay slips, news, notices, exams, devices, the app centre, the call station and courses. Each entry answers a path
 * whose name or answer shape the generic rule of Store doesn't give, from the Store's data.
 */
package projectk.server;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

final class ScheduleRoutes {

    private ScheduleRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        // news: the list carries whether the member may publish (0: may)
        server.route("api/news/index", c -> Call.ok(Store.page(store.records("news"), c.params))
                .put("news_role", c.member != null && c.member.optInt("is_admin") == 1 ? 0 : 1));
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
    }

    static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    static String time(Date date) {
        return new SimpleDateFormat("HH:mm").format(date);
    }
}
