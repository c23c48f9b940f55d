/*
 * Part of the server stand-in (see AppServer): one request, its parameters, the member that its token names,
 * and the answers of the app's protocol ({"code":..,"data":..}).
 */
package projectk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Call {

    public final AppServer server;
    public final Store store;
    public final String path;
    public final JSONObject params;
    /** The member that the call's token names, or null. */
    public final JSONObject member;

    Call(AppServer server, String path, JSONObject params) {
        this.server = server;
        this.store = server.store;
        this.path = path;
        this.params = params;
        this.member = store.memberOfToken(params.optString("token"));
    }

    public String param(String name) {
        return params.optString(name);
    }

    /** The first of the given parameters that the call sends, or "". */
    public String param(String... names) {
        for (String name : names) {
            if (params.has(name) && !params.optString(name).isEmpty()) {
                return params.optString(name);
            }
        }
        return "";
    }

    /** The member's id, or "" without a token. */
    public String memberId() {
        return member == null ? "" : member.optString("member_id");
    }

    public static JSONObject ok(Object data) throws JSONException {
        return answer(0, data);
    }

    public static JSONObject ok() throws JSONException {
        return answer(0, new JSONObject());
    }

    public static JSONObject answer(int code, Object data) throws JSONException {
        return new JSONObject().put("code", code).put("data", data == null ? new JSONObject() : data);
    }

    /** A refusal with the code that the app's ShowServiceMessage shows. */
    public static JSONObject error(int code) throws JSONException {
        return answer(code, new JSONObject());
    }

    /** {"code":0,"data":{"list":[...]}} style answers: the array under the key, beside the given pairs. */
    public static JSONObject listIn(String key, JSONArray rows, Object... pairs) throws JSONException {
        JSONObject data = new JSONObject().put(key, rows);
        for (int i = 0; i < pairs.length; i += 2) {
            data.put((String) pairs[i], pairs[i + 1]);
        }
        return ok(data);
    }
}
