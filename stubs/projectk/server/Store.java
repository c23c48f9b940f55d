/*
 * Part of the server stand-in (see AppServer): the server's data, kept in memory. It starts from the data file
 * (a company, its departments and members with their accounts, the installed modules, options and records) and
 * is changed by the app's calls. Records are one generic store: what an add / create / apply / save call sends
 * is kept under the resource that its path names, with a new id, its owner and a time; edit / set calls change
 * the record they name, delete calls remove it, approve / refuse / comment / reply / praise calls change it, and
 * list / index / detail / info calls answer from what is kept (rule()).
 */
package projectk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {

    /** Uploaded files are served under this path. */
    public static final String FILES = "tmp/"; // the app takes a path that starts with "/tmp" as on the server

    /** The data file as loaded, and changed since: company, departments, members, modules, options, ... */
    public final JSONObject data;
    private final Map<String, List<JSONObject>> records = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private long nextId = 1000;
    String base = "";

    Store(String file) throws IOException {
        try {
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            JSONObject kept = data.optJSONObject("records");
            if (kept != null) {
                for (Iterator<String> names = kept.keys(); names.hasNext(); ) {
                    String name = names.next();
                    JSONArray rows = kept.getJSONArray(name);
                    for (int i = 0; i < rows.length(); i++) {
                        records(name).add(rows.getJSONObject(i));
                        nextId = Math.max(nextId, rows.getJSONObject(i).optLong("id") + 1);
                    }
                }
            }
            JSONObject shipped = data.optJSONObject("files"); // the data file's own files (path: text), served as uploaded ones are
            for (Iterator<String> paths = shipped == null ? new JSONObject().keys() : shipped.keys(); paths.hasNext(); ) {
                String path = paths.next();
                files.put(path, shipped.getString(path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            throw new IOException("data file " + file + ": " + e.getMessage(), e);
        }
    }

    /** Seconds since 1970, as the app's time fields hold them. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- members and accounts

    public List<JSONObject> members() {
        return objects(data.optJSONArray("members"));
    }

    public JSONObject member(String id) {
        for (JSONObject m : members()) {
            if (m.optString("member_id").equals(id)) {
                return m;
            }
        }
        return null;
    }

    /** The members whose account, e-mail or mobile is the given name. */
    public List<JSONObject> accounts(String name) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : members()) {
            if (!name.isEmpty() && (name.equals(m.optString("account")) || name.equals(m.optString("email"))
                    || name.equals(m.optString("mobile")))) {
                found.add(m);
            }
        }
        return found;
    }

    public JSONObject department(String id) {
        for (JSONObject d : objects(data.optJSONArray("departments"))) {
            if (d.optString("department_id").equals(id)) {
                return d;
            }
        }
        return null;
    }

    /** A member as others see it: no password, with the department's name. */
    public JSONObject memberInfo(JSONObject m) throws JSONException {
        JSONObject info = new JSONObject(m.toString());
        info.remove("password");
        JSONObject d = department(m.optString("department_id"));
        if (d != null) {
            info.put("department_name", d.optString("department_name"));
        }
        info.put("id", m.optString("member_id"));
        return info;
    }

    public String newToken(JSONObject m) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, m.optString("member_id"));
        return token;
    }

    public void dropToken(String token) {
        tokens.remove(token);
    }

    public boolean signedIn(String memberId) {
        return tokens.containsValue(memberId);
    }

    public JSONObject memberOfToken(String token) {
        String id = tokens.get(token);
        return id == null ? null : member(id);
    }

    public String newId() {
        return String.valueOf(nextId++);
    }

    // ---- records

    public List<JSONObject> records(String resource) {
        return records.computeIfAbsent(resource, r -> new ArrayList<>());
    }

    /** The records of a resource that the test holds, newest first. */
    public List<JSONObject> records(String resource, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        List<JSONObject> all = records(resource);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (test.test(all.get(i))) {
                found.add(all.get(i));
            }
        }
        return found;
    }

    /** Keeps what a call sends as a new record of the resource, with an id, its owner and the time. */
    public JSONObject add(String resource, JSONObject fields, JSONObject owner) throws JSONException {
        JSONObject record = new JSONObject(fields.toString());
        record.remove("token");
        record.remove("device");
        record.remove("sn"); // the phone's serial, model and system that every request sends
        record.remove("sm");
        record.remove("sv");
        String id = newId();
        record.put("id", id);
        String name = resource.substring(resource.lastIndexOf('/') + 1);
        record.put(name + "_id", id);
        if (owner != null) {
            record.put("member_id", owner.optString("member_id"));
            record.put("member_name", owner.optString("member_name"));
            record.put("avatar", owner.optString("avatar"));
            record.put("member_id_info", memberInfo(owner));
        }
        record.put("time_add", String.valueOf(now()));
        records(resource).add(record);
        return record;
    }

    /** The record of a resource with the given id, or null. */
    public JSONObject find(String resource, String id) {
        for (JSONObject r : records(resource)) {
            if (!id.isEmpty() && r.optString("id").equals(id)) {
                return r;
            }
        }
        return null;
    }

    /** The record that a call names: by its "id", "<resource>_id", or any other "..._id" parameter that is one. */
    public JSONObject named(String resource, JSONObject params) {
        String name = resource.substring(resource.lastIndexOf('/') + 1);
        JSONObject found = find(resource, params.optString("id"));
        if (found == null) {
            found = find(resource, params.optString(name + "_id"));
        }
        for (Iterator<String> keys = params.keys(); found == null && keys.hasNext(); ) {
            String key = keys.next();
            if (key.endsWith("id") && !key.equals("member_id")) {
                found = find(resource, params.optString(key));
            }
        }
        return found;
    }

    /** Copies the call's fields into the record (not its token). */
    public static JSONObject merge(JSONObject record, JSONObject fields) throws JSONException {
        for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.equals("token") && !key.equals("device") && !key.equals("id") && !key.matches("s[nmv]")) { // not the phone's serial, model, system
                record.put(key, fields.get(key));
            }
        }
        return record;
    }

    /** The page of rows that a call asks for (page 1 first), all of them where it sends no paging. */
    public static JSONArray page(List<JSONObject> rows, JSONObject params) {
        int size = first(params, 0, "pagesize", "page_size", "pageSize", "limit", "num", "rows", "per_page");
        int page = Math.max(first(params, 1, "page", "p", "pageNum", "page_no", "current_page"), 1);
        JSONArray out = new JSONArray();
        int from = size > 0 ? (page - 1) * size : 0;
        int to = size > 0 ? Math.min(rows.size(), from + size) : rows.size();
        for (int i = from; i < to; i++) {
            out.put(rows.get(i));
        }
        return out;
    }

    private static int first(JSONObject params, int otherwise, String... names) {
        for (String name : names) {
            try {
                if (params.has(name)) {
                    return Integer.parseInt(params.optString(name).trim());
                }
            } catch (NumberFormatException e) {
                // not a number: the next name
            }
        }
        return otherwise;
    }

    public static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject o = array.optJSONObject(i);
            if (o != null) {
                list.add(o);
            }
        }
        return list;
    }

    public static JSONArray array(List<JSONObject> rows) {
        JSONArray out = new JSONArray();
        for (JSONObject r : rows) {
            out.put(r);
        }
        return out;
    }

    // ---- files

    /** Keeps an uploaded file; its address. */
    public String keepFile(String name, byte[] bytes) {
        String path = FILES + newId() + "/" + name;
        files.put(path, bytes);
        return base + path;
    }

    byte[] file(String path) {
        return files.get(path);
    }

    // ---- the generic rule

    /** The resource that a path names: its segments but "api", "action" and the last (the verb). */
    public static String resource(String path) {
        String[] parts = path.split("/");
        StringBuilder name = new StringBuilder();
        for (int i = 0; i < parts.length - 1; i++) {
            if (!parts[i].equals("api") && !parts[i].equals("action") && !parts[i].isEmpty()) {
                name.append(name.length() == 0 ? "" : "/").append(parts[i]);
            }
        }
        return name.toString();
    }

    /** The verb of a path: its last segment without "_do". */
    public static String verb(String path) {
        return path.substring(path.lastIndexOf('/') + 1).replaceFirst("_do$", "").toLowerCase();
    }

    private static boolean starts(String verb, String... words) {
        for (String w : words) {
            if (verb.startsWith(w) || verb.contains("_" + w)) {
                return true;
            }
        }
        return false;
    }

    /** The answer of a path that the table doesn't name. */
    public Object rule(Call call) throws JSONException {
        String resource = resource(call.path);
        String verb = verb(call.path);
        if (starts(verb, "del", "remove", "cancel")) {
            JSONObject found = named(resource, call.params);
            if (found != null) {
                records(resource).remove(found);
            }
            return Call.ok();
        }
        if (starts(verb, "edit", "update", "modify", "set", "change")) {
            JSONObject found = named(resource, call.params);
            if (found != null) {
                merge(found, call.params).put("time_update", String.valueOf(now()));
                return Call.ok(found);
            }
            return Call.ok(add(resource, call.params, call.member));
        }
        if (starts(verb, "add", "create", "apply", "save", "new", "insert", "publish", "send", "submit", "post")) {
            return Call.ok(add(resource, call.params, call.member));
        }
        if (starts(verb, "approve", "agree", "pass", "refuse", "reject", "audit", "finish", "done", "read")) {
            JSONObject found = named(resource, call.params);
            if (found != null) {
                merge(found, call.params).put("status_" + verb, call.memberId()).put("last_action", verb);
            }
            return Call.ok();
        }
        if (starts(verb, "comment", "reply")) {
            JSONObject found = named(resource, call.params);
            JSONObject comment = add(resource + "/comment", call.params, call.member);
            if (found != null) {
                JSONArray comments = found.optJSONArray("comments");
                found.put("comments", (comments == null ? new JSONArray() : comments).put(comment));
            }
            return Call.ok(comment);
        }
        if (starts(verb, "praise", "like", "collect", "zan", "vote")) {
            JSONObject found = named(resource, call.params);
            if (found != null) {
                found.put(verb + "_num", found.optInt(verb + "_num") + 1);
            }
            return Call.ok();
        }
        if (starts(verb, "detail", "info", "get_info", "view", "show")) {
            JSONObject found = named(resource, call.params);
            return found == null ? Call.error(1) : Call.ok(found);
        }
        return Call.ok(page(records(resource, r -> matches(r, call.params)), call.params));
    }

    /** Whether a record holds the type and status that a list call filters by. */
    public static boolean matches(JSONObject record, JSONObject params) {
        for (String key : new String[] {"type", "status"}) {
            String want = params.optString(key);
            if (!want.isEmpty() && record.has(key) && !record.optString(key).equals(want)) {
                return false;
            }
        }
        return true;
    }
}
