/*
 * Part of the server stand-in (see AppServer): the paths of the CRM. Each entry answers a path
 * whose name or answer shape the generic rule of Store doesn't give, from the Store's data: customers,
 * reminders, contacts, clues, opportunities, contracts, marketing activities and products are records
 * (resources "salescrm/client", "salescrm/remind", ...), the pickers' options and the member's CRM
 * rights come from the data file's "crm" entry, and the board's figures are counted from the records.
 * The member info that the CRM's feeds ask for by id (api/member/get_more_member_info) is answered here too.
 */
package projectk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class CrmRoutes {

    private static final String CLIENT = "salescrm/client";
    private static final String REMIND = "salescrm/remind";
    private static final String CONTACTS = "salescrm/salescrm_contacts";
    private static final String CLUE = "salescrm/salescrm_clue";
    private static final String BUSINESS = "salescrm/business";
    private static final String CONTRACT = "salescrm/contract";
    private static final String ACTIVITY = "salescrm/salescrm_market_activity";
    private static final String PRODUCT = "salescrm/product";
    private static final String VISITING = "salescrm/visiting";
    private static final String ACTION = "salescrm/visiting/action";
    private static final String PAYMENT = "salescrm/contract/payment";
    private static final String TARGET = "salescrm/salescrm_target";
    private static final String POOL = "salescrm/salescrm_clue_pool";
    private static final String DYNAMIC = "ichat";
    private static final String TRACE = "salescrm/visiting/checkin/trace";
    private static final String[] MONTHS = {"january", "february", "march", "april", "may", "june", "july", "august",
        "september", "october", "november", "december"};

    private CrmRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        route(server, "api/salescrm/visiting/config/draw_tracing_info", c -> Call.ok(crm(c).getJSONObject("tracing")));
        route(server, "api/salescrm/client/get_member_role", c -> {
            JSONObject rights = new JSONObject(crm(c).getJSONObject("rights").toString());
            return Call.ok(rights.put("role", role(c.member)));
        });
        route(server, "api/salescrm/statistics/index", c -> Call.ok(board(c)));
        // the board's pages: a period's months (quater) of a member (member_id, -1 the company), counted from the records
        route(server, "api/salescrm/client/get_report_member_list", c -> {
            // the members whose figures the caller may see: the company's others for its admin, else those under him
            List<JSONObject> members = new ArrayList<>();
            for (JSONObject m : store.members()) {
                if (!m.optString("member_id").equals(c.memberId()) && m.optString("company_id").equals(c.member.optString("company_id"))
                        && (role(c.member) == 3 || under(store, m.optString("member_id"), c.memberId()))) {
                    members.add(store.memberInfo(m));
                }
            }
            return Call.ok(Store.array(members));
        });
        route(server, "api/salescrm/statistics/graph_complete", c -> {
            // each month's target and the money of the contracts signed in it
            Predicate<JSONObject> counted = counted(c);
            String year = c.param("target_year");
            JSONArray list = new JSONArray();
            double targets = 0;
            double deals = 0;
            for (int month : months(c.param("quater"))) {
                double target = 0;
                double deal = 0;
                for (JSONObject t : store.records(TARGET, t -> counted.test(t) && t.optString("target_year").equals(year))) {
                    target += t.optDouble("target_" + MONTHS[month - 1], 0);
                }
                for (JSONObject r : store.records(CONTRACT, r -> counted.test(r) && in(r, "contract_date", year, month))) {
                    deal += r.optDouble("total_money", 0);
                }
                list.put(new JSONObject().put("title", month + "月").put("target", target).put("contract", deal));
                targets += target;
                deals += deal;
            }
            return Call.ok(new JSONObject().put("list", list).put("target_total", targets).put("contract_total", deals));
        });
        route(server, "api/salescrm/statistics/graph_collection_money", c -> {
            // each month's payments received (type 1) for the counted contracts
            Predicate<JSONObject> counted = counted(c);
            String year = c.param("target_year");
            JSONArray data = new JSONArray();
            double total = 0;
            for (int month : months(c.param("quater"))) {
                double money = 0;
                for (JSONObject p : store.records(PAYMENT, p -> p.optString("type").equals("1") && in(p, "pay_date", year, month))) {
                    JSONObject contract = store.find(CONTRACT, p.optString("contract_id"));
                    money += contract != null && counted.test(contract) ? p.optDouble("money", 0) : 0;
                }
                data.put(new JSONObject().put("title", month + "月").put("money", money));
                total += money;
            }
            return Call.ok(new JSONObject().put("data", data).put("total", total));
        });
        route(server, "api/salescrm/statistics/daily_summary", c -> {
            // what was made from the day start to the day end: contacts, customers, opportunities, check-ins, sales dynamics
            Predicate<JSONObject> counted = counted(c);
            Predicate<JSONObject> made = r -> counted.test(r) && day(r.optLong("time_add")).compareTo(c.param("start")) >= 0
                    && day(r.optLong("time_add")).compareTo(c.param("end")) <= 0;
            return Call.ok(new JSONObject().put("contacts_number", store.records(CONTACTS, made).size())
                    .put("client_number", store.records(CLIENT, made).size())
                    .put("business_number", store.records(BUSINESS, made).size())
                    .put("meet_client_number", store.records(VISITING, r -> made.test(r) && r.optString("checkin_type").equals("1")).size())
                    .put("sales_dynamics_number", store.records(DYNAMIC, r -> made.test(r) && r.optString("is_crm").equals("1")).size()));
        });
        // visits: the check-ins kept under "salescrm/visiting", counted a day at a time in the month's report
        route(server, "api/salescrm/visiting/config/info", c -> Call.ok(crm(c).getJSONObject("visiting_config")));
        route(server, "api/salescrm/visiting/checkin", c -> {
            // a check-in (checkin_type 1) or check-out (2) at a planned visit, kept with the visit's customer and kind
            JSONObject action = store.find(ACTION, c.param("action_id"));
            if (action == null) {
                return Call.error(1);
            }
            String kind = c.param("checkin_type").equals("2") ? "checkout_id" : "checkin_id";
            if (c.param("is_cover").equals("1")) {
                // made again over the visit's earlier one
                store.records(VISITING).remove(store.find(VISITING, action.optString(kind)));
            }
            JSONObject visit = owned(store.add(VISITING, c.params, c.member), c);
            visit.put("client_id", action.optString("client_id")).put("type_id", action.optString("type_id"));
            action.put(kind, visit.getString("id"));
            return Call.ok(new JSONObject(visit.toString()).put("now", visit.optLong("time_add")));
        });
        route(server, "api/salescrm/visiting/action/info", c -> {
            // the check-in result asks by the visit's kind (its type id as action_id): the kind and its name
            String name = visitKind(c, c.param("action_id"));
            return name.isEmpty() ? Call.error(1) : Call.ok(new JSONObject().put("type_id", c.param("action_id")).put("type_name", name));
        });
        route(server, "api/salescrm/visiting/action/create", c -> {
            // a planned visit: its kind's name, its customer, place and subject as the record lists show them
            JSONObject action = owned(store.add(ACTION, c.params, c.member), c);
            action.put("type_name", visitKind(c, action.optString("type_id")));
            JSONObject client = store.find(CLIENT, action.optString("client_id"));
            String name = client == null ? "" : client.optString("client_short_name");
            String title = action.optString("title").isEmpty() ? "拜访" + name : action.optString("title");
            return Call.ok(action.put("content", new JSONObject().put("title", title)
                    .put("intro", action.optString("intro")).put("address", action.optString("address"))
                    .put("latitude", action.optString("latitude")).put("longitude", action.optString("longitude"))
                    .put("client_name", name)));
        });
        route(server, "api/salescrm/visiting/checkin/tracing", c -> {
            // a day's check-ins (checkin_info) and check-outs (checkout_info), a point a visit, with the visits by id
            String member = c.param("member_id").isEmpty() ? c.memberId() : c.param("member_id");
            List<JSONObject> found = store.records(VISITING, r -> r.optString("member_id").equals(member)
                    && day(r.optLong("time_add")).equals(c.param("date")));
            Collections.reverse(found);
            JSONObject actions = new JSONObject();
            Map<String, JSONObject> points = new LinkedHashMap<>();
            for (JSONObject r : found) {
                JSONObject action = store.find(ACTION, r.optString("action_id"));
                if (action != null) {
                    String id = action.getString("id");
                    actions.put(id, new JSONObject(action.toString()).put("type_name", visitKind(c, action.optString("type_id"))));
                    points.putIfAbsent(id, new JSONObject());
                    points.get(id).put(r.optString("checkin_type").equals("2") ? "checkout_info" : "checkin_info", new JSONObject()
                            .put("link_action_id", id).put("checkin_type", r.optString("checkin_type")).put("address", r.optString("address"))
                            .put("latitude", r.optString("latitude")).put("longitude", r.optString("longitude")).put("add_time", r.optString("time_add"))
                            .put("check_time", new SimpleDateFormat("HH:mm").format(new Date(r.optLong("time_add") * 1000))));
                }
            }
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject point : points.values()) {
                // where the visit's first check was made, as the map draws the day's way through
                JSONObject at = point.has("checkin_info") ? point.getJSONObject("checkin_info") : point.getJSONObject("checkout_info");
                list.add(point.put("latitude", at.get("latitude")).put("longitude", at.get("longitude"))
                        .put("add_time", at.get("add_time")).put("address", at.get("address")));
            }
            if (c.param("type").equals("tracing")) {
                // the map's way: the device's uploaded track points of the day too
                list.addAll(store.records(TRACE, t -> t.optString("member_id").equals(member) && day(t.optLong("add_time")).equals(c.param("date"))));
                list.sort((x, y) -> Long.compare(x.optLong("add_time"), y.optLong("add_time")));
            }
            return Call.ok(new JSONObject().put("actions", actions).put("points", Store.array(list)));
        });
        route(server, "api/salescrm/visiting/checkin/draw_tracing", c -> {
            // the track points that the device's tracking uploads (longitude, latitude, add_time in seconds)
            for (JSONObject point : Store.objects(new JSONArray(c.param("points").isEmpty() ? "[]" : c.param("points")))) {
                store.add(TRACE, point, c.member);
            }
            return Call.ok();
        });
        route(server, "api/salescrm/visiting/action/mine", c -> Call.ok(new JSONObject().put("actions", Store.array(
                store.records(ACTION, r -> r.optString("member_id").equals(c.memberId())
                        && (c.param("date").isEmpty() || r.optString("attend_date").equals(c.param("date"))))))));
        route(server, "api/salescrm/visiting/statistics/month_report", c -> {
            String member = c.param("member_id").isEmpty() ? c.memberId() : c.param("member_id");
            String month = String.format("%s-%02d", c.param("year"), Integer.parseInt(c.param("month").isEmpty() ? "0" : c.param("month")));
            JSONArray days = new JSONArray();
            JSONArray daily = new JSONArray();
            JSONObject all = new JSONObject().put("all_uniqid_client", new JSONArray()).put("all_action_num", 0).put("all_odo", 0)
                    .put("all_action_num_by_type", new JSONObject());
            for (int d = 1; d <= 31; d++) {
                String date = String.format("%s-%02d", month, d);
                List<JSONObject> found = store.records(VISITING, r -> r.optString("member_id").equals(member)
                        && day(r.optLong("time_add")).equals(date));
                if (!found.isEmpty()) {
                    // the customers and the visits of each kind that the day's check-ins were at
                    JSONArray clients = new JSONArray();
                    JSONObject byType = new JSONObject();
                    List<String> actions = new ArrayList<>();
                    for (JSONObject r : found) {
                        if (!r.optString("client_id").isEmpty() && !clients.toString().contains("\"" + r.optString("client_id") + "\"")) {
                            clients.put(r.optString("client_id"));
                        }
                        if (!actions.contains(r.optString("action_id"))) {
                            actions.add(r.optString("action_id"));
                            byType.put(r.optString("type_id"), byType.optInt(r.optString("type_id")) + 1);
                        }
                    }
                    days.put(d);
                    daily.put(new JSONObject().put("statistics_date", date).put("checkin_num", found.size())
                            .put("uniqid_client", clients).put("action_num", actions.size()).put("odo", 0)
                            .put("action_num_by_type", byType));
                    // the month's: its customers, its visits and those of each kind
                    for (int i = 0; i < clients.length(); i++) {
                        if (!all.getJSONArray("all_uniqid_client").toString().contains("\"" + clients.getString(i) + "\"")) {
                            all.getJSONArray("all_uniqid_client").put(clients.getString(i));
                        }
                    }
                    all.put("all_action_num", all.getInt("all_action_num") + actions.size());
                    for (String type : byType.keySet()) {
                        // counts as the server's text ("1"), which the overview shows as it reads it (1次)
                        all.getJSONObject("all_action_num_by_type").put(type,
                                String.valueOf(all.getJSONObject("all_action_num_by_type").optInt(type) + byType.getInt(type)));
                    }
                }
            }
            return Call.ok(all.put("visiting_days", days).put("all_report_daly", daily));
        });
        route(server, "api/salescrm/statistics/graph_loudou", c -> {
            // the funnel: the opportunities of each stage, their number and money
            JSONArray stages = new JSONArray();
            double total = 0;
            Predicate<JSONObject> counted = counted(c);
            for (JSONObject stage : Store.objects(crm(c).getJSONObject("business_config").getJSONArray("stage"))) {
                double money = 0;
                List<JSONObject> found = store.records(BUSINESS, r -> counted.test(r) && r.optString("stage").equals(stage.optString("key")));
                for (JSONObject r : found) {
                    money += r.optDouble("estimate_money", 0);
                }
                total += money;
                stages.put(new JSONObject().put("title", stage.optString("name")).put("percent", stage.optString("percent"))
                        .put("num", found.size()).put("money", (long) money));
            }
            return Call.ok(new JSONObject().put("list", stages).put("total_money", (long) total)
                    .put("target", (long) target(c, onBoard(c), new SimpleDateFormat("yyyy").format(new Date()))));
        });
        route(server, "api/salescrm/salescrm_clue_pool/check_role", c -> Call.ok(new JSONObject()
                .put("is_super_manage", c.member.optInt("is_admin")).put("is_clue_manage", c.member.optInt("is_admin"))));
        route(server, "api/salescrm/salescrm_clue_pool/index", c -> {
            // the company's pools with the number of their clues, and of those nobody leads
            List<JSONObject> pools = store.records(POOL, p -> sameCompany(p, c));
            for (JSONObject pool : pools) {
                List<JSONObject> clues = store.records(CLUE, r -> r.optString("pool_id").equals(pool.optString("pool_id")));
                pool.put("clue_num_total", String.valueOf(clues.size())).put("clue_num_no_leader",
                        String.valueOf(store.records(CLUE, r -> clues.contains(r) && r.optString("leader").isEmpty()).size()));
            }
            return Call.ok(Store.array(pools));
        });
        route(server, "api/salescrm/salescrm_clue_pool/get_role_member", c -> {
            // the members a pool's clue can be handed to (the company's), by their id
            JSONObject members = new JSONObject();
            for (JSONObject m : colleagues(c)) {
                members.put(m.optString("member_id"), m);
            }
            return Call.ok(members);
        });
        route(server, "api/salescrm/salescrm_clue_pool/get_info_default", c -> {
            List<JSONObject> pools = store.records(POOL, p -> sameCompany(p, c) && p.optString("is_default").equals("1"));
            return pools.isEmpty() ? Call.error(1) : Call.ok(pools.get(0));
        });
        route(server, "api/salescrm/salescrm_target/index", c -> {
            List<JSONObject> found = store.records(TARGET, t -> t.optString("member_id").equals(c.memberId())
                    && t.optString("target_year").equals(c.param("target_year")));
            JSONObject target = found.isEmpty() ? new JSONObject().put("target_year", c.param("target_year")) : found.get(0);
            for (String key : new String[] {"total", "quarter_first", "quarter_second", "quarter_third", "quarter_fourth"}) {
                target.put("target_" + key, target.optString("target_" + key, "0"));
            }
            for (String month : MONTHS) {
                target.put("target_" + month, target.optString("target_" + month, "0"));
            }
            return Call.ok(target);
        });
        route(server, "api/salescrm/salescrm_target/save", c -> {
            List<JSONObject> found = store.records(TARGET, t -> t.optString("member_id").equals(c.memberId())
                    && t.optString("target_year").equals(c.param("target_year")));
            return Call.ok(found.isEmpty() ? owned(store.add(TARGET, c.params, c.member), c) : Store.merge(found.get(0), c.params));
        });

        // customers
        route(server, "api/salescrm/client/get_client_list", c -> Call.ok(rows(clients(c), c.params)));
        route(server, "api/salescrm/client/search_client_check_do", c -> Call.ok(Store.array(clients(c))));
        route(server, "api/salescrm/client/get_client_number_do", c -> Call.ok(new JSONObject()
                .put("client_number", String.format("KH%05d", store.records(CLIENT).size() + 1))));
        route(server, "api/salescrm/client/client_do", c -> {
            JSONObject client = store.find(CLIENT, c.param("client_id"));
            if (client == null) {
                client = owned(store.add(CLIENT, c.params, c.member), c).put("is_atention", 0)
                        .put("create_date", day(Store.now()));
            } else {
                Store.merge(client, c.params);
            }
            client.put("client_id", client.getString("id"));
            JSONObject sales = store.member(client.optString("sales_member_id"));
            client.put("sales_member_name", sales == null ? "" : sales.optString("member_name"));
            client.put("status_name", option(crm(c), "client_status", client.optString("status")));
            client.put("staff_size_name", option(crm(c), "client_grade", client.optString("staff_size_id")));
            return Call.ok(client);
        });
        route(server, "api/salescrm/client/get_client_info", c -> {
            JSONObject answer = detail(store.find(CLIENT, c.param("client_id")));
            JSONObject client = answer.optJSONObject("data");
            if (client != null && client.has("client_id")) {
                // the members who sell to it (its salesman until its related members are set) and who support it,
                // as its related members' screen keeps them (set_client_auth_member_do: business_members, support_members)
                client.put("auth_member_info", new JSONObject()
                        .put("business_member", team(store, client.optString("business_members", client.optString("sales_member_id"))))
                        .put("support_member", team(store, client.optString("support_members"))));
                // the names of its grade, area and industry, which the forms send by id
                JSONObject regions = crm(c).getJSONObject("regions");
                JSONObject industries = crm(c).getJSONObject("industries");
                client.put("staff_size_name", option(crm(c), "client_grade", client.optString("staff_size_id")))
                        .put("province_name", regions.optString(client.optString("province_id")))
                        .put("city_name", regions.optString(client.optString("city_id")))
                        .put("industry_name", industries.optString(client.optString("industry_id")))
                        .put("subsectors_name", industries.optString(client.optString("subsectors_id")));
            }
            return answer;
        });
        route(server, "api/salescrm/client/set_client_attention_do", c -> {
            JSONObject client = store.find(CLIENT, c.param("client_id"));
            return client == null ? Call.error(1) : Call.ok(client.put("is_atention", 1 - client.optInt("is_atention")));
        });
        // customers handed to a salesman (or taken by the caller), or released to the public pool (no salesman)
        route(server, "api/salescrm/client/set_sales_member_do", c -> {
            JSONObject sales = store.member(c.param("sales_member_id"));
            return sales == null ? Call.error(1) : sell(c, sales.optString("member_id"), sales.optString("member_name"));
        });
        route(server, "api/salescrm/client/set_client_to_public_do", c -> sell(c, "0", ""));
        // a customer's related members' rights on its parts (1 granted, 2 not), by their kind (type 1 those who sell
        // to it, granted until set; 2 those who support it)
        String auth = CLIENT + "/auth";
        route(server, "api/salescrm/client/get_client_auth_list", c -> {
            JSONArray rights = new JSONArray();
            for (String type : new String[] {"1", "2"}) {
                List<JSONObject> kept = store.records(auth, r -> r.optString("client_id").equals(c.param("client_id")) && r.optString("type").equals(type));
                JSONObject right = kept.isEmpty() ? new JSONObject().put("client_id", c.param("client_id")).put("type", type) : kept.get(0);
                for (String part : new String[] {"client_info", "contacts", "business", "contract", "attachments"}) {
                    right.put(part, right.optString(part, type));
                }
                rights.put(right);
            }
            return Call.ok(rights);
        });
        route(server, "api/salescrm/client/set_client_auth_do", c -> {
            List<JSONObject> kept = store.records(auth, r -> r.optString("client_id").equals(c.param("client_id")) && r.optString("type").equals(c.param("type")));
            return Call.ok(kept.isEmpty() ? store.add(auth, c.params, c.member) : Store.merge(kept.get(0), c.params));
        });
        // the members that a call names (request_member: entries with their member_id), by id, as others see them
        route(server, "api/member/get_more_member_info", c -> {
            JSONObject members = new JSONObject();
            for (JSONObject asked : Store.objects(new JSONArray(c.param("request_member").isEmpty() ? "[]" : c.param("request_member")))) {
                JSONObject m = store.member(asked.optString("member_id"));
                if (m != null) {
                    members.put(m.optString("member_id"), store.memberInfo(m));
                }
            }
            return Call.ok(new JSONObject().put("all_member", members));
        });
        // the members a customer can be given to: the company's
        route(server, "api/salescrm/client/get_sales_group_list", c -> Call.ok(Store.array(colleagues(c))));

        // reminders: kept with the name of their kind; the home's feed lists them as notices (redirect 5)
        route(server, "api/salescrm/remind/config", c -> Call.ok(crm(c).getJSONArray("remind_types")));
        route(server, "api/salescrm/remind/save_do", c -> {
            JSONObject remind = store.find(REMIND, c.param("remind_id"));
            remind = remind == null ? owned(store.add(REMIND, c.params, c.member), c) : Store.merge(remind, c.params);
            String type = option(crm(c), "remind_types", remind.optString("remind_type"));
            remind.put("remind_type_str", type).put("pre_str", type)
                    .put("remind_datetime", remind.optString("remind_time")).put("remind_datetime_s", remind.optString("remind_time"))
                    .put("is_read", "0").put("is_send", "0")
                    .put("redirect", 5).put("data_id", remind.getString("id"));
            JSONObject client = store.find(CLIENT, remind.optString("client_id"));
            remind.put("client_short_name", client == null ? "" : client.optString("client_short_name"));
            JSONObject contact = store.find(CONTACTS, remind.optString("contact_id"));
            remind.put("contact_member_name", contact == null ? "" : contact.optString("member_name"));
            return Call.ok(remind);
        });
        route(server, "api/salescrm/remind/index", c -> Call.ok(rows(mine(store, REMIND, c), c.params)));
        route(server, "api/salescrm/remind/other_list", c -> {
            // tab 1: the reminders still to come, 2: those overdue, else all
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            String tab = c.param("tab");
            return Call.ok(rows(store.records(REMIND, r -> sameCompany(r, c) && isMine(r, c) && (tab.equals("1")
                    ? r.optString("remind_time").compareTo(now) >= 0
                    : !tab.equals("2") || r.optString("remind_time").compareTo(now) < 0)), c.params));
        });
        route(server, "api/salescrm/remind/detail", c -> detail(store.find(REMIND, c.param("remind_id"))));
        route(server, "api/salescrm/remind/set_read", c -> {
            JSONObject remind = store.find(REMIND, c.param("remind_id"));
            if (remind != null) {
                remind.put("is_read", "1");
            }
            return Call.ok();
        });

        // contacts, clues, opportunities, contracts, marketing activities and products
        route(server, "api/salescrm/salescrm_contacts/config", c -> Call.ok(crm(c).getJSONObject("contacts_config")));
        route(server, "api/salescrm/salescrm_contacts/add", c -> {
            JSONObject contact = owned(store.add(CONTACTS, c.params, c.member), c);
            return Call.ok(contactNames(contact.put("contact_id", contact.getString("id")).put("time_add_date", day(Store.now())), c));
        });
        route(server, "api/salescrm/salescrm_contacts/edit", c -> {
            JSONObject contact = store.find(CONTACTS, c.param("salescrm_contacts_id"));
            return contact == null ? Call.error(1) : Call.ok(contactNames(Store.merge(contact, c.params), c));
        });
        route(server, "api/salescrm/salescrm_contacts/card_scanning_do", c -> {
            // a business card's picture is kept; nothing here reads a card, so none of its fields is known
            JSONObject card = owned(store.add(CONTACTS + "/card", c.params, c.member), c);
            return Call.ok(new JSONObject().put("member_name", "").put("company_name", "").put("position_name", "")
                    .put("mobile", "").put("phone", "").put("street", "").put("upfile", card.optString("upfile")));
        });
        // a customer's contacts, else the caller's (show_children 1: its juniors'); of the influence and friendliness sent
        // (0 any)
        route(server, "api/salescrm/salescrm_contacts/index", c -> Call.ok(pages(store.records(CONTACTS, r -> sameCompany(r, c)
                && (c.param("client_id").isEmpty() ? c.param("show_children").equals("1") ? isJunior(store, r, c) : isMine(r, c)
                    : r.optString("client_id").equals(c.param("client_id")))
                && (c.param("influence").matches("0?") || c.param("influence").equals(r.optString("influence")))
                && (c.param("friendly").matches("0?") || c.param("friendly").equals(r.optString("friendly")))), c.params)));
        route(server, "api/salescrm/salescrm_contacts/get_info", c -> detail(store.find(CONTACTS, c.param("salescrm_contacts_id"))));
        removeAll(server, "salescrm_contacts/delete", CONTACTS, "salescrm_contacts_ids");
        route(server, "api/salescrm/salescrm_clue/config", c -> Call.ok(crm(c).getJSONObject("clue_config")));
        route(server, "api/salescrm/salescrm_clue/add", c -> {
            // a clue that nobody leads (one added to a pool) is unassigned: status 0; it has no follow-up result yet
            JSONObject clue = owned(store.add(CLUE, c.params, c.member), c);
            clue.put("clue_id", clue.getString("id")).put("time_add_date", day(Store.now())).put("info_results", "")
                    .put("status", clue.optString("status", clue.optString("leader").isEmpty() ? "0" : "1"));
            handed(c, "", clue.optString("leader"), 8, 4, clue, clue.optString("contacts_name"));
            return Call.ok(clueNames(clue, c));
        });
        route(server, "api/salescrm/salescrm_clue/index", c -> {
            // the caller's clues (show_children 1: those led by the members under it), else a pool's (assign_type 1
            // those nobody leads, 2 those led, 3 those the caller leads); of the state (status) and source (clue_source) sent
            String pool = c.param("pool_id");
            String assign = c.param("assign_type");
            return Call.ok(pages(store.records(CLUE, r -> sameCompany(r, c) && (pool.isEmpty() || pool.equals("0")
                    ? r.optString("pool_id", "0").equals("0") && (c.param("show_children").equals("1")
                        ? under(store, r.optString("leader"), c.memberId()) : isMine(r, c))
                    : r.optString("pool_id").equals(pool) && (assign.equals("1") ? r.optString("leader").isEmpty()
                        : assign.equals("2") ? !r.optString("leader").isEmpty() : !assign.equals("3") || r.optString("leader").equals(c.memberId())))
                    && (c.param("status").isEmpty() || c.param("status").equals(r.optString("status")))
                    && (c.param("clue_source").isEmpty() || c.param("clue_source").equals(r.optString("source")))), c.params));
        });
        route(server, "api/salescrm/salescrm_clue/get_info", c -> detail(store.find(CLUE, c.param("clue_id"))));
        removeAll(server, "salescrm_clue/delete", CLUE, "clue_ids");
        route(server, "api/salescrm/salescrm_clue/edit", c -> {
            JSONObject clue = store.find(CLUE, c.param("clue_id"));
            if (clue != null) {
                handed(c, clue.optString("leader"), c.params.optString("leader", clue.optString("leader")), 8, 4, clue, clue.optString("contacts_name"));
            }
            return clue == null ? Call.error(1) : Call.ok(clueNames(Store.merge(clue, c.params), c));
        });
        route(server, "api/salescrm/salescrm_clue/set_status", c -> {
            JSONObject clue = store.find(CLUE, c.param("clue_id"));
            return clue == null ? Call.error(1) : Call.ok(clueNames(clue.put("status", c.param("status"))
                    .put("info_results", c.param("info_results")), c));
        });
        route(server, "api/salescrm/salescrm_clue/move", c -> {
            // a clue handed to a member (type 0 or 1) or taken from its pool by the caller (2), who may lead at most
            // the pool's get_max_nums of its clues; those refused are counted (num_no_role)
            JSONObject member = store.member(c.param("to_member_id"));
            if (member == null) {
                return Call.error(1);
            }
            int refused = 0;
            for (String id : c.param("clue_ids").split(",")) {
                JSONObject clue = store.find(CLUE, id.trim());
                if (clue == null) {
                    continue;
                }
                JSONObject pool = store.find(POOL, clue.optString("pool_id"));
                int max = pool == null ? 0 : pool.optInt("get_max_nums");
                if (c.param("type").equals("2") && max > 0 && store.records(CLUE, r -> r.optString("pool_id").equals(clue.optString("pool_id"))
                        && r.optString("leader").equals(c.memberId())).size() >= max) {
                    refused++;
                    continue;
                }
                handed(c, clue.optString("leader"), member.optString("member_id"), 7, 4, clue, clue.optString("contacts_name"));
                clue.put("leader", member.optString("member_id")).put("status", clue.optString("status").equals("0") ? "1" : clue.optString("status"));
                clueNames(clue, c);
            }
            return Call.ok(new JSONObject().put("num_no_role", refused));
        });
        route(server, "api/salescrm/business/config", c -> Call.ok(crm(c).getJSONObject("business_config")));
        route(server, "api/salescrm/business/save_do", c -> {
            JSONObject business = store.find(BUSINESS, c.param("business_id"));
            String was = business == null ? "" : business.optString("sales_member_id");
            business = business == null ? owned(store.add(BUSINESS, c.params, c.member), c) : Store.merge(business, c.params);
            JSONObject config = crm(c).getJSONObject("business_config");
            // update_time: when it was last saved, as its list rows show it
            business.put("business_id", business.getString("id")).put("is_attention", business.optString("is_attention", "0"))
                    .put("update_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()))
                    .put("stage_str", option(config, "stage", business.optString("stage")))
                    .put("status_str", option(config, "status", business.optString("status")))
                    .put("source", business.optString("from")).put("source_str", option(config, "source", business.optString("from")));
            sold(store, business, c);
            handed(c, was, business.optString("sales_member_id"), 4, 3, business, business.optString("project_name"));
            return Call.ok(business);
        });
        route(server, "api/salescrm/business/index", c -> {
            // type 0: the tab's rows; 1: the year's months, 2: the stages of the year's quarter (by the expected deal
            // date, estimate_done_time), each with its opportunities, their number and money
            List<JSONObject> found = tab(store, BUSINESS, c);
            boolean byMonth = c.param("type").equals("1");
            if (!byMonth && !c.param("type").equals("2")) {
                return Call.ok(rows(found, c.params));
            }
            List<Integer> months = months(c.param("quarter"));
            List<JSONObject> stages = Store.objects(crm(c).getJSONObject("business_config").getJSONArray("stage"));
            JSONArray groups = new JSONArray();
            for (int i = 0; i < (byMonth ? months.size() : stages.size()); i++) {
                int at = i;
                List<JSONObject> group = new ArrayList<>();
                double money = 0;
                for (JSONObject r : found) {
                    if (months.stream().anyMatch(m -> in(r, "estimate_done_time", c.param("year"), m) && (byMonth ? m.equals(months.get(at))
                            : r.optString("stage").equals(stages.get(at).optString("key"))))) {
                        group.add(r);
                        money += r.optDouble("estimate_money", 0);
                    }
                }
                groups.put(new JSONObject().put("title", byMonth ? months.get(i) + "月" : stages.get(i).optString("name"))
                        .put("month", byMonth ? String.valueOf(months.get(i)) : "").put("percent", byMonth ? "" : stages.get(i).optString("percent") + "%")
                        .put("num", String.valueOf(group.size())).put("money", String.valueOf((long) money)).put("data", Store.array(group)));
            }
            return Call.ok(groups);
        });
        route(server, "api/salescrm/business/detail", c -> detail(store.find(BUSINESS, c.param("business_id"))));
        route(server, "api/salescrm/business/contracts", c -> Call.ok(Store.array(store.records(CONTRACT,
                r -> r.optString("business_id").equals(c.param("business_id"))))));
        route(server, "api/salescrm/contract/config", c -> Call.ok(crm(c).getJSONObject("contract_config")));
        route(server, "api/salescrm/contract/save_do", c -> {
            JSONObject contract = store.find(CONTRACT, c.param("contract_id"));
            String was = contract == null ? "" : contract.optString("sales_member_id");
            if (contract == null) {
                contract = owned(store.add(CONTRACT, c.params, c.member), c).put("is_attention", "0").put("collection_money", "0");
            } else {
                Store.merge(contract, c.params);
            }
            JSONObject config = crm(c).getJSONObject("contract_config");
            contract.put("status_str", option(config, "status", contract.optString("status")))
                    .put("type_str", option(config, "type", contract.optString("crm_contract_type")))
                    .put("pay_way_str", option(config, "payway", contract.optString("contract_pay_way")));
            JSONObject business = store.find(BUSINESS, contract.optString("business_id"));
            contract.put("business_name", business == null ? "" : business.optString("project_name"));
            // 我方签约人: the form sends the signer's name, 基本信息's edit a member id
            JSONObject signer = store.member(contract.optString("b_qianyueren"));
            contract.put("b_qianyueren_name", signer == null ? contract.optString("b_qianyueren") : signer.optString("member_name"));
            sold(store, contract, c);
            handed(c, was, contract.optString("sales_member_id"), 4, 2, contract, contract.optString("title"));
            return Call.ok(contract);
        });
        route(server, "api/salescrm/contract/index", c -> Call.ok(rows(tab(store, CONTRACT, c), c.params)));
        route(server, "api/salescrm/contract/detail", c -> detail(store.find(CONTRACT, c.param("contract_id"))));
        route(server, "api/salescrm/contract/change_status", c -> {
            JSONObject contract = store.find(CONTRACT, c.param("contract_id"));
            return contract == null ? Call.error(1) : Call.ok(contract.put("status", c.param("status"))
                    .put("status_str", option(crm(c).getJSONObject("contract_config"), "status", c.param("status"))));
        });
        // an opportunity or a contract followed (is_attention 1, listed on the lists' third tab) or no longer
        for (String of : new String[] {BUSINESS, CONTRACT}) {
            String name = of.substring(of.lastIndexOf('/') + 1);
            route(server, "api/" + of + "/do_attention", c -> {
                JSONObject record = store.find(of, c.param(name + "_id"));
                return record == null ? Call.error(1)
                        : Call.ok(record.put("is_attention", record.optString("is_attention").equals("1") ? "0" : "1"));
            });
        }
        // a contract's payment plans (type 0) and received payments (type 1), by their period
        route(server, "api/salescrm/contract/save_payment", c -> {
            JSONObject payment = store.find(PAYMENT, c.param("payment_id"));
            if (payment != null) { // an edit: its old money taken off the sums, its new money added
                collect(store, payment, false);
                collect(store, Store.merge(payment, c.params), true);
                return Call.ok(payment);
            }
            payment = owned(store.add(PAYMENT, c.params, c.member), c);
            String index = payment.optString("index");
            payment.put("period_index", index)
                    .put("get_member_id", c.memberId()).put("get_member_name", c.member.optString("member_name"))
                    .put("plan_pay_date", payment.optString("pay_date")).put("is_back", "0")
                    .put("pay_way_str", option(crm(c).getJSONObject("contract_config"), "payway", payment.optString("pay_way")));
            if (payment.optString("type").equals("0")) {
                payment.put("collection_money", "0"); // a plan: nothing received for it yet
            }
            collect(store, payment, true);
            return Call.ok(payment);
        });
        route(server, "api/salescrm/contract/payment", c -> {
            JSONObject contract = store.find(CONTRACT, c.param("contract_id"));
            long collected = contract == null ? 0 : contract.optLong("collection_money");
            long total = contract == null ? 0 : contract.optLong("total_money");
            return Call.ok(new JSONObject().put("collection_money", String.valueOf(collected))
                    .put("need_collection_money", String.valueOf(total - collected))
                    .put("data", Store.array(payments(store, c.param("contract_id"), c.param("type")))));
        });
        route(server, "api/salescrm/contract/get_payment_index", c -> {
            // type 1: the planned periods that a payment can be for; else the periods still free for a plan
            JSONArray periods = new JSONArray();
            List<JSONObject> plans = payments(store, c.param("contract_id"), "0");
            for (JSONObject plan : plans) {
                if (c.param("type").equals("1")) {
                    periods.put(new JSONObject().put("title", "第" + plan.optString("period_index") + "期").put("index", plan.optString("period_index"))
                            .put("pay_date", plan.optString("pay_date")).put("money", plan.optString("money")));
                }
            }
            for (int i = 1; !c.param("type").equals("1") && i <= 12; i++) {
                final String index = String.valueOf(i);
                if (plans.stream().noneMatch(plan -> plan.optString("period_index").equals(index))) {
                    periods.put(new JSONObject().put("title", "第" + i + "期").put("index", index));
                }
            }
            return Call.ok(periods);
        });
        route(server, "api/salescrm/contract/del_payment", c -> {
            // the payment that the details name (id); a received one no longer counts to the contract's collections
            JSONObject payment = store.find(PAYMENT, c.param("id", "payment_id"));
            if (payment == null) {
                return Call.error(1);
            }
            store.records(PAYMENT).remove(payment);
            collect(store, payment, false);
            return Call.ok();
        });
        // the files attached to a customer, an opportunity, a contract or a marketing activity: the uploaded file (upfile)
        // kept under ".../file" with the record's id, and listed back as the attachments' pages read them
        String[][] attached = {{CLIENT, "client_id", "client_upload", "client_attach_list"},
            {BUSINESS, "business_id", "business_upload", "files"}, {CONTRACT, "contract_id", "contract_upload1", "files"},
            {ACTIVITY, "market_activity_id", "upload", "attach_list"}};
        for (String[] a : attached) {
            String files = a[0] + "/file";
            route(server, "api/" + a[0] + "/" + a[2], c -> {
                String url = c.param("upfile");
                if (store.find(a[0], c.param(a[1])) == null || url.isEmpty()) {
                    return Call.error(1);
                }
                String path = url.contains(Store.FILES) ? url.substring(url.indexOf(Store.FILES)) : url;
                String name = path.substring(path.lastIndexOf('/') + 1);
                byte[] bytes = store.file(path);
                JSONObject file = owned(store.add(files, new JSONObject().put(a[1], c.param(a[1])), c.member), c);
                return Call.ok(file.put("file_name", name).put("file_url", path).put("file_path", path)
                        .put("file_ext", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "")
                        .put("file_size", String.valueOf(bytes == null ? 0 : bytes.length)).put("upload_time", file.optString("create_datetime")));
            });
            route(server, "api/" + a[0] + "/" + a[3], c -> Call.ok(Store.array(store.records(files,
                    r -> r.optString(a[1]).equals(c.param(a[1]))))));
        }
        // the products related to an opportunity or a contract, kept under ".../product" with the product's own fields
        for (String of : new String[] {"business", "contract"}) {
            String related = "salescrm/" + of + "/product";
            route(server, "api/salescrm/" + of + "/save_product", c -> {
                JSONObject relation = store.find(related, c.param("id"));
                if (relation == null) {
                    relation = owned(store.add(related, c.params, c.member), c);
                }
                Store.merge(relation, c.params); // the product's own id over the one that add gives
                JSONObject product = store.find(PRODUCT, relation.optString("product_id"));
                if (product != null) {
                    relation.put("product_name", product.optString("name")).put("unit", product.optString("unit"))
                            .put("category_name", product.optString("category_name")).put("price", relation.optString("price", product.optString("price")));
                }
                return Call.ok(relation);
            });
            route(server, "api/salescrm/" + of + "/products", c -> Call.ok(Store.array(store.records(related,
                    r -> r.optString(of + "_id").equals(c.param(of + "_id"))))));
            route(server, "api/salescrm/" + of + "/del_product", c -> {
                store.records(related).remove(store.find(related, c.param("id")));
                return Call.ok();
            });
        }
        route(server, "api/salescrm/business/get_list_by_client", c -> Call.ok(rows(store.records(BUSINESS,
                r -> r.optString("client_id").equals(c.param("client_id"))), c.params)));
        route(server, "api/salescrm/contract/get_list_by_client", c -> Call.ok(rows(store.records(CONTRACT,
                r -> r.optString("client_id").equals(c.param("client_id"))), c.params)));
        route(server, "api/salescrm/business/save_contact", c -> {
            // the contacts picked one at a time are added to those the opportunity already has
            JSONObject business = store.find(BUSINESS, c.param("business_id"));
            if (business == null || c.param("contact_ids").isEmpty()) {
                return Call.error(1);
            }
            List<String> ids = new ArrayList<>(java.util.Arrays.asList(business.optString("contact_ids").split(",")));
            for (String id : c.param("contact_ids").split(",")) {
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
            ids.remove("");
            return Call.ok(business.put("contact_ids", String.join(",", ids)));
        });
        route(server, "api/salescrm/business/contacts", c -> {
            JSONObject business = store.find(BUSINESS, c.param("business_id"));
            List<String> ids = java.util.Arrays.asList((business == null ? "" : business.optString("contact_ids")).split(","));
            return Call.ok(Store.array(store.records(CONTACTS, r -> ids.contains(r.optString("id")))));
        });
        route(server, "api/salescrm/salescrm_market_activity/config", c -> Call.ok(crm(c).getJSONObject("activity_config")));
        route(server, "api/salescrm/salescrm_market_activity/add", c -> {
            JSONObject activity = owned(store.add(ACTIVITY, c.params, c.member), c);
            return Call.ok(activityNames(activity.put("market_activity_id", activity.getString("id"))
                    .put("time_add_date", day(Store.now())), c));
        });
        route(server, "api/salescrm/salescrm_market_activity/edit", c -> {
            JSONObject activity = store.find(ACTIVITY, c.param("market_activity_id"));
            return activity == null ? Call.error(1) : Call.ok(activityNames(Store.merge(activity, c.params), c));
        });
        removeAll(server, "salescrm_market_activity/delete", ACTIVITY, "market_activity_ids");
        route(server, "api/salescrm/salescrm_market_activity/index", c -> Call.ok(pages(store.records(ACTIVITY,
                r -> sameCompany(r, c) && (isMine(r, c) || c.param("show_children").equals("1") && isJunior(store, r, c))), c.params)));
        route(server, "api/salescrm/salescrm_market_activity/get_info",
                c -> detail(store.find(ACTIVITY, c.param("market_activity_id"))));
        route(server, "api/salescrm/product/index", c -> {
            String name = c.param("name");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject r : store.records(PRODUCT)) {
                if (r.optString("name").contains(name)) {
                    found.add(r);
                }
            }
            return Call.ok(rows(found, c.params));
        });
        route(server, "api/salescrm/product/detail", c -> detail(store.find(PRODUCT, c.param("product_id"))));

        // the voice recorder's recordings: the uploaded file (upfile) kept with its name, the device's folder and
        // its length, listed back as the recorder's list reads them (record_info) to the member who made them;
        // renamed by the generic rule (edit names the record by record_pen_id)
        String pen = "salescrm/salescrm_record_pen";
        route(server, "api/salescrm/salescrm_record_pen/add", c -> {
            JSONObject record = owned(store.add(pen, c.params, c.member), c);
            String url = c.param("upfile");
            String path = url.contains(Store.FILES) ? url.substring(url.indexOf(Store.FILES)) : url;
            byte[] bytes = store.file(path);
            long size = bytes == null ? 0 : bytes.length;
            return Call.ok(record.put("record_pen_id", record.getString("id")).put("time_update_date", record.getString("create_datetime"))
                    .put("record_info", new JSONObject().put("file_path", c.param("file_path")).put("file_url", path)
                            .put("file_size", size < 1024 ? size + "B" : String.format("%.2fKB", size / 1024.0))
                            .put("record_duration", c.param("record_duration"))));
        });
        route(server, "api/salescrm/salescrm_record_pen/index", c -> Call.ok(pages(store.records(pen,
                r -> r.optString("member_id").equals(c.memberId())), c.params)));
        route(server, "api/salescrm/salescrm_record_pen/delete", c -> {
            // one recording or several (record_pen_ids joined by commas), of the member's own
            List<String> ids = java.util.Arrays.asList(c.param("record_pen_ids").split(","));
            store.records(pen).removeIf(r -> ids.contains(r.optString("id")) && r.optString("member_id").equals(c.memberId()));
            return Call.ok();
        });
    }

    /** A CRM path: it answers signed-in members only, and a call without sign-in as getUserInfo does. */
    private static void route(AppServer server, String path, AppServer.Route route) {
        server.route(path, c -> c.member == null ? Call.error(20026) : route.answer(c));
    }

    /** The data file's CRM options: rights, pickers' options, tracking settings. */
    private static JSONObject crm(Call c) throws JSONException {
        return c.store.data.getJSONObject("crm");
    }

    /** The CRM role: 3 the company's admin, 2 a manager of members, 1 a salesman. */
    static int role(JSONObject member) {
        return member.optInt("is_admin") == 1 ? 3 : member.optInt("junior") == 1 ? 2 : 1;
    }

    /** The name of an option (entries {key|id|type_id|status_id, name|..._value}) of a list in the object. */
    private static String option(JSONObject holder, String list, String key) {
        for (JSONObject o : Store.objects(holder.optJSONArray(list))) {
            if (key.equals(o.optString("key", o.optString("id", o.optString("type_id", o.optString("status_id")))))) {
                return o.optString("name", o.optString("type_value", o.optString("status_value")));
            }
        }
        return "";
    }

    /** The name of a kind of visit (its type id), or "". */
    private static String visitKind(Call c, String typeId) throws JSONException {
        return crm(c).getJSONObject("visiting_config").getJSONObject("all_visiting_type").optString(typeId);
    }

    private static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    /** A new record's company and times as the list adapters show them (and a contact's own name, where sent). */
    private static JSONObject owned(JSONObject record, Call c) throws JSONException {
        if (c.params.has("member_name")) {
            record.put("member_name", c.param("member_name"));
        }
        return record.put("company_id", c.member.optString("company_id")).put("create_time", record.optString("time_add"))
                .put("create_datetime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(record.optLong("time_add") * 1000)));
    }

    /** The customers of a call (client_ids) given to a salesman, or to nobody ("0"). */
    private static JSONObject sell(Call c, String sales, String name) throws JSONException {
        for (String id : c.param("client_ids").split(",")) {
            JSONObject client = c.store.find(CLIENT, id.trim());
            if (client != null) {
                handed(c, client.optString("sales_member_id"), sales, 4, 1, client, client.optString("client_short_name"));
                client.put("sales_member_id", sales).put("sales_member_name", name);
            }
        }
        return Call.ok();
    }

    /**
     * A record handed by the caller from one member (was) to another (to): the CRM message (app 32) that this one gets,
     * where it is another than the caller (type 4 负责人 of a customer, opportunity or contract; 7 a clue handed; 8 a
     * clue's leader), opening the record (redirect 1 customer, 2 contract, 3 opportunity, 4 clue).
     */
    private static void handed(Call c, String was, String to, int typeId, int redirect, JSONObject record, String name) throws JSONException {
        if (to.equals(was) || to.equals(c.memberId()) || c.store.member(to) == null) {
            return;
        }
        String by = c.member.optString("member_name");
        StartRoutes.message(c.store, to, 32, typeId, new JSONObject().put("member_name", by).put(typeId == 4 ? "subject" : "title", name)
                .put("redirect", redirect).put("data_id", record.getInt("id")).put("content", typeId == 7 ? by + "给你分配了线索" + name
                        : "你被" + by + "设置为" + name + (typeId == 4 ? "的负责人" : "负责人")));
    }

    /**
     * The reminders whose time (remind_time) has come, each told once to its owner as a CRM message (type 9, opening it:
     * redirect 5); kept as sent for that time (sent_for), so that one set to a new time is told again.
     */
    static void remindDue(Store store) throws JSONException {
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        for (JSONObject r : store.records(REMIND, r -> !r.optString("remind_time").isEmpty() && r.optString("remind_time").compareTo(now) <= 0
                && !r.optString("remind_time").equals(r.optString("sent_for")))) {
            r.put("sent_for", r.optString("remind_time"));
            StartRoutes.message(store, r.optString("member_id"), 32, 9, new JSONObject().put("remind_type_str", r.optString("remind_type_str"))
                    .put("subject", r.optString("title")).put("remind_id", r.getInt("id")).put("redirect", 5).put("data_id", r.getInt("id"))
                    .put("content", r.optString("remind_type_str") + ":" + r.optString("title")));
        }
    }

    /** The members of the caller's company as others see them. */
    private static List<JSONObject> colleagues(Call c) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : c.store.members()) {
            if (m.optString("company_id").equals(c.member.optString("company_id"))) {
                found.add(c.store.memberInfo(m));
            }
        }
        return found;
    }

    /** The members of a list of ids (comma-separated) as others see them. */
    private static JSONArray team(Store store, String ids) throws JSONException {
        JSONArray found = new JSONArray();
        for (String id : ids.split(",")) {
            JSONObject m = store.member(id.trim());
            if (m != null) {
                found.put(store.memberInfo(m));
            }
        }
        return found;
    }

    /** Removes the records whose ids a call lists (comma-separated) under the given name. */
    private static void removeAll(AppServer server, String path, String resource, String ids) {
        route(server, "api/salescrm/" + path, c -> {
            for (String id : c.param(ids).split(",")) {
                c.store.records(resource).remove(c.store.find(resource, id.trim()));
            }
            return Call.ok();
        });
    }

    /**
     * A clue's leader's name, the names of its status and source, and the day it was last changed (now). The forms send
     * the source as clue_source (every request's own source names the platform); the detail reads it as source.
     */
    private static JSONObject clueNames(JSONObject clue, Call c) throws JSONException {
        JSONObject leader = c.store.member(clue.optString("leader"));
        JSONObject config = crm(c).getJSONObject("clue_config");
        String source = clue.optString("clue_source", clue.optString("source"));
        return clue.put("leader_name", leader == null ? "" : leader.optString("member_name")).put("time_update_date", day(Store.now()))
                .put("status_name", option(config, "status", clue.optString("status")))
                .put("source", source).put("source_name", option(config, "source", source));
    }

    /**
     * A contact's post, purchase role and sex named from the codes that the forms send (the data file's contacts_config),
     * and its birthday (sent as birthday) as the detail reads it.
     */
    private static JSONObject contactNames(JSONObject contact, Call c) throws JSONException {
        JSONObject config = crm(c).getJSONObject("contacts_config");
        return contact.put("posts_name", option(config, "posts", contact.optString("posts")))
                .put("purchase_name", option(config, "purchase", contact.optString("purchase")))
                .put("sex_name", option(config, "sex", contact.optString("sex"))).put("birthday_date", contact.optString("birthday"));
    }

    /**
     * A marketing activity's leader's name, the names of its type and status, and its start and end days (sent as
     * time_start, time_end) as the detail reads them.
     */
    private static JSONObject activityNames(JSONObject activity, Call c) throws JSONException {
        JSONObject leader = c.store.member(activity.optString("leader"));
        JSONObject config = crm(c).getJSONObject("activity_config");
        return activity.put("leader_name", leader == null ? "" : leader.optString("member_name"))
                .put("time_start_date", activity.optString("time_start")).put("time_end_date", activity.optString("time_end"))
                .put("type_name", option(config, "type", activity.optString("type")))
                .put("status_name", option(config, "status", activity.optString("status")));
    }

    /** The customer and the salesman of an opportunity or contract. */
    private static JSONObject sold(Store store, JSONObject record, Call c) throws JSONException {
        if (!record.optString("client_id").matches("\\d+")) {
            record.put("client_id", 0); // no customer picked (the forms send "null" or ""): a number, as the app parses it
        }
        JSONObject client = store.find(CLIENT, record.optString("client_id"));
        if (client != null) {
            record.put("client_short_name", client.optString("client_short_name")).put("client_name", client.optString("client_name"));
        }
        String sales = record.optString("sales_member_id", c.memberId());
        JSONObject member = store.member(sales.isEmpty() ? c.memberId() : sales);
        return record.put("sales_member_id", member.optString("member_id")).put("sales_member_name", member.optString("member_name"))
                .put("saler_name", member.optString("member_name"));
    }

    /** The answer of a detail: the record with the caller's rights on its parts, or a refusal. */
    private static JSONObject detail(JSONObject record) throws JSONException {
        if (record == null) {
            return Call.error(1);
        }
        JSONObject auth = new JSONObject().put("client_info", 1).put("business", 1).put("contract", 1)
                .put("contacts", 1).put("attachments", 1);
        return Call.ok(new JSONObject(record.toString()).put("auth_list", auth).put("authlist", auth));
    }

    private static boolean sameCompany(JSONObject r, Call c) {
        return r.optString("company_id").equals(c.member.optString("company_id"));
    }

    /** Whether the caller made the record or leads it / sells it. */
    private static boolean isMine(JSONObject r, Call c) {
        String me = c.memberId();
        return me.equals(r.optString("member_id")) || me.equals(r.optString("leader")) || me.equals(r.optString("sales_member_id"));
    }

    private static boolean isJunior(Store store, JSONObject r, Call c) {
        JSONObject owner = store.member(r.optString("member_id"));
        return owner != null && owner.optString("superior_id").equals(c.memberId());
    }

    private static List<JSONObject> mine(Store store, String resource, Call c) {
        return store.records(resource, r -> sameCompany(r, c) && isMine(r, c));
    }

    /** A list's tab: 0 the caller's, 1 the caller's juniors', 2 those the caller follows. */
    private static List<JSONObject> tab(Store store, String resource, Call c) {
        String tab = c.param("tab");
        Predicate<JSONObject> test = tab.equals("1") ? r -> isJunior(store, r, c)
                : tab.equals("2") ? r -> r.optString("is_attention").equals("1") : r -> isMine(r, c);
        return store.records(resource, r -> sameCompany(r, c) && test.test(r));
    }

    /**
     * The customers of a list: type 0 those the caller sells to, 1 those it made, 2 those of its juniors and its own
     * (all of the company's for its admin); by a part of their short name, their grade and status.
     */
    private static List<JSONObject> clients(Call c) {
        String name = c.param("client_short_name");
        String type = c.param("type");
        String me = c.memberId();
        return c.store.records(CLIENT, r -> sameCompany(r, c) && r.optString("client_short_name").contains(name)
                && (type.equals("1") ? me.equals(r.optString("member_id")) : type.equals("2")
                    ? role(c.member) == 3 || me.equals(r.optString("sales_member_id")) || isJunior(c.store, r, c)
                    : me.equals(r.optString("sales_member_id")))
                && (c.param("staff_size").isEmpty() || c.param("staff_size").equals(r.optString("staff_size_id")))
                && (c.param("status").isEmpty() || c.param("status").equals(r.optString("status"))));
    }

    /** A contract's payments of a type (0 plans, 1 received), by period. */
    private static List<JSONObject> payments(Store store, String contract, String type) {
        List<JSONObject> found = store.records(PAYMENT, p -> p.optString("contract_id").equals(contract)
                && p.optString("type").equals(type));
        found.sort((x, y) -> x.optInt("period_index") - y.optInt("period_index"));
        return found;
    }

    /**
     * A received payment (type 1) added to its contract's and its period's plan's collections, the plan paid back while
     * it has any (back true; the payment keeps the plan's date as its plan_pay_date), or taken off them again (back false).
     */
    private static void collect(Store store, JSONObject payment, boolean back) throws JSONException {
        JSONObject contract = store.find(CONTRACT, payment.optString("contract_id"));
        if (payment.optString("type").equals("1") && contract != null) {
            long money = back ? payment.optLong("money") : -payment.optLong("money");
            contract.put("collection_money", String.valueOf(contract.optLong("collection_money") + money));
            for (JSONObject plan : payments(store, contract.optString("id"), "0")) {
                if (plan.optString("period_index").equals(payment.optString("period_index"))) {
                    long received = plan.optLong("collection_money") + money;
                    plan.put("is_back", received > 0 ? "1" : "0").put("collection_money", String.valueOf(received));
                    if (back) {
                        payment.put("plan_pay_date", plan.optString("pay_date"));
                    }
                }
            }
        }
    }

    /** The page that a call asks for by offset and per_page (20 a page). */
    static JSONArray rows(List<JSONObject> rows, JSONObject params) {
        int offset = Math.max(params.optInt("offset", 0), 0);
        int size = params.optInt("per_page", params.optInt("pagesize", 20));
        return Store.array(new ArrayList<>(rows.subList(Math.min(offset, rows.size()), Math.min(rows.size(), offset + size))));
    }

    /** The page that a call asks for by its number ("offset" 1, 2, ...) and per_page. */
    static JSONArray pages(List<JSONObject> rows, JSONObject params) throws JSONException {
        int size = params.optInt("per_page", 20);
        JSONObject at = new JSONObject().put("offset", (Math.max(params.optInt("offset", 1), 1) - 1) * size).put("per_page", size);
        return rows(rows, at);
    }

    /** Whether the member is under the boss, directly or through his superiors. */
    private static boolean under(Store store, String member, String boss) {
        JSONObject m = store.member(member);
        for (JSONObject s = m == null ? null : store.member(m.optString("superior_id")); s != null; s = store.member(s.optString("superior_id"))) {
            if (s.optString("member_id").equals(boss)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The records that a board's page counts: the company's (member_id -1), else the member's (the caller's where none
     * is sent) and, with childdren 1, those of the members under him.
     */
    private static Predicate<JSONObject> counted(Call c) {
        String member = c.param("member_id").isEmpty() ? c.memberId() : c.param("member_id");
        boolean juniors = c.param("childdren").equals("1");
        return r -> sameCompany(r, c) && (member.equals("-1") || member.equals(r.optString("member_id"))
                || member.equals(r.optString("sales_member_id")) || member.equals(r.optString("leader"))
                || juniors && under(c.store, r.optString("member_id"), member));
    }

    /** The months of a board's period (quater): 0 the year, 5 and 6 its halves, 1 to 4 its quarters. */
    private static List<Integer> months(String quater) {
        int q = quater.matches("[1-6]") ? Integer.parseInt(quater) : 0;
        int from = q == 0 || q == 5 ? 1 : q == 6 ? 7 : q * 3 - 2;
        int to = q == 0 || q == 6 ? 12 : q == 5 ? 6 : q * 3;
        List<Integer> months = new ArrayList<>();
        for (int m = from; m <= to; m++) {
            months.add(m);
        }
        return months;
    }

    /** Whether a record's date (the field's "y-m-d", else the day it was added) is in the year's month. */
    private static boolean in(JSONObject r, String field, String year, int month) {
        String[] date = (r.optString(field).isEmpty() ? day(r.optLong("time_add")) : r.optString(field)).split("[- ]");
        return date.length > 1 && date[0].equals(year) && date[1].matches("\\d+") && Integer.parseInt(date[1]) == month;
    }

    /** The records that the board counts: the company's for its admin, else the caller's and, with childdren 1, its juniors'. */
    private static Predicate<JSONObject> onBoard(Call c) {
        boolean all = role(c.member) == 3;
        return r -> sameCompany(r, c) && (all || isMine(r, c) || c.param("childdren").equals("1") && isJunior(c.store, r, c));
    }

    /** This month's target of the year, summed over the target records that the predicate counts. */
    private static double target(Call c, Predicate<JSONObject> counted, String year) {
        String month = MONTHS[Integer.parseInt(new SimpleDateFormat("M").format(new Date())) - 1];
        double target = 0;
        for (JSONObject t : c.store.records(TARGET, counted)) {
            if (t.optString("target_year").equals(year)) {
                target += t.optDouble("target_" + month, 0);
            }
        }
        return target;
    }

    /** The board's figures of this month, counted from the records: target, deals, collections, activity. */
    private static JSONObject board(Call c) throws JSONException {
        Store store = c.store;
        Predicate<JSONObject> counted = onBoard(c);
        double deals = 0;
        double collected = 0;
        List<JSONObject> contracts = store.records(CONTRACT, counted);
        for (JSONObject r : contracts) {
            deals += r.optDouble("total_money", 0);
            collected += r.optDouble("collection_money", 0);
        }
        String year = new SimpleDateFormat("yyyy").format(new Date());
        return new JSONObject().put("target", target(c, counted, year)).put("deal_money", deals).put("contract_money", deals)
                .put("contract_number", contracts.size()).put("collection_money", collected)
                .put("plan_collection_money", deals).put("start_year", year)
                .put("client_number", store.records(CLIENT, counted).size())
                .put("meet_client_number", store.records(VISITING, counted).size())
                .put("sales_dynamics_number", store.records(DYNAMIC, r -> counted.test(r) && r.optString("is_crm").equals("1")).size())
                .put("clue_number", store.records(CLUE, counted).size())
                .put("business_number", store.records(BUSINESS, counted).size());
    }
}
