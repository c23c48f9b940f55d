/*
 * Part of the server stand-in (see AppServer): the paths of documents, e-mail and the work circle. Each entry answers a path
 * whose name or answer shape the generic rule of Store doesn't give, from the Store's data.
 */
package projectk.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class OfficeRoutes {

    private OfficeRoutes() {
    }

    static void register(AppServer server) {
        documents(server);
        mail(server);
        workCircle(server);
    }

    // ---- documents: records "documents" (type 0 personal, 1 company, 5 department; folder_id the parent folder)

    private static void documents(AppServer server) {
        Store store = server.store;
        server.route("api/document/documents_list", c -> {
            int type = c.params.optInt("type");
            String folder = c.param("folder_id").isEmpty() ? "0" : c.param("folder_id");
            String keywords = c.param("keywords");
            String showFolder = c.param("show_folder");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject d : store.records("documents", d -> visible(c, d, type))) {
                boolean folderRow = d.optString("is_folder").equals("1");
                if ((keywords.isEmpty() ? type == 4 || d.optString("folder_id").equals(folder)
                        : d.optString("documents_name").contains(keywords))
                        && !(showFolder.equals("1") && !folderRow) && !(showFolder.equals("0") && folderRow)) {
                    rows.add(document(c, d));
                }
            }
            JSONArray path = new JSONArray();
            for (JSONObject f = store.find("documents", folder); f != null; f = store.find("documents", f.optString("folder_id"))) {
                JSONArray longer = new JSONArray().put(new JSONObject().put("path_id", f.optInt("documents_id"))
                        .put("path_name", f.optString("documents_name")).put("path_dir", f.optString("dir_path")));
                for (int i = 0; i < path.length(); i++) {
                    longer.put(path.get(i));
                }
                path = longer;
            }
            JSONObject params = new JSONObject().put("offset", c.param("offset")).put("per_page", c.param("per_page"));
            boolean admin = c.member.optInt("is_admin") == 1;
            return Call.ok(new JSONObject().put("is_admin", admin).put("is_app_admin", appAdmin(c, "4"))
                    .put("is_leader", c.member.optInt("junior") == 1).put("type", type).put("folder_id", Integer.parseInt(folder))
                    .put("dir_path", path).put("documents_list", pageByOffset(rows, params)));
        });
        server.route("api/document/documents_folder_do", c -> {
            JSONObject folder = newDocument(c, c.param("folder_name"), "1");
            return Call.ok(document(c, folder));
        });
        server.route("api/document/upload", c -> {
            String url = c.param("Filedata");
            String path = url.substring(url.indexOf(Store.FILES));
            JSONObject file = newDocument(c, path.substring(path.lastIndexOf('/') + 1), "0");
            file.put("file_path", path).put("file_size", String.valueOf(store.file(path).length));
            return Call.ok(document(c, file));
        });
        server.route("api/document/documents_content", c -> {
            JSONObject d = store.find("documents", c.param("documents_id"));
            return d == null || !visible(c, d, d.optInt("type")) ? Call.error(220001) : Call.ok(document(c, d));
        });
        server.route("api/document/documents_download", c -> {
            JSONObject d = store.find("documents", c.param("documents_id"));
            return d == null ? Call.error(220001) : Call.ok(new JSONObject().put("file_url", store.base + d.optString("file_path")));
        });
        server.route("api/document/previewer", c -> {
            JSONObject d = store.find("documents", c.param("documents_id"));
            return d == null ? Call.error(220001) : Call.ok(new JSONObject().put("file_url", store.base + d.optString("file_path")));
        });
        server.route("api/document/documents_delete_do", c -> {
            JSONObject d = store.find("documents", c.param("documents_id"));
            if (d == null) {
                return Call.error(220001);
            }
            store.records("documents").remove(d);
            return Call.ok();
        });
        server.route("api/document/documents_copy_or_move_do", c -> {
            JSONObject d = store.find("documents", c.param("documents_id"));
            if (d == null) {
                return Call.error(220001);
            }
            d.put("folder_id", c.param("to_folder_id").isEmpty() ? "0" : c.param("to_folder_id")).put("type", c.param("type"));
            return Call.ok(document(c, d));
        });
        server.route("api/document/documents_favorite_do", c -> {
            JSONObject d = store.find("documents", c.param("documents_id"));
            if (d == null) {
                return Call.error(220001);
            }
            JSONArray by = d.optJSONArray("favorite_members") == null ? new JSONArray() : d.getJSONArray("favorite_members");
            JSONArray now = new JSONArray();
            for (int i = 0; i < by.length(); i++) {
                if (!by.getString(i).equals(c.memberId())) {
                    now.put(by.getString(i));
                }
            }
            if (now.length() == by.length()) {
                now.put(c.memberId());
            }
            d.put("favorite_members", now);
            return Call.ok(document(c, d));
        });
    }

    /** Whether the document module names the member among its admins. */
    private static boolean appAdmin(Call c, String appId) {
        for (JSONObject m : Store.objects(c.store.data.optJSONArray("modules"))) {
            if (m.optString("app_id").equals(appId) && StartRoutes.contains(m.optJSONArray("array_admin_member_id"), c.memberId())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the member sees the document under the type: its own, its department's, its company's or its favourites. */
    private static boolean visible(Call c, JSONObject d, int type) {
        JSONObject owner = c.store.member(d.optString("member_id"));
        boolean company = owner != null && owner.optString("company_id").equals(c.member.optString("company_id"));
        if (type == 4) {
            return company && StartRoutes.contains(d.optJSONArray("favorite_members"), c.memberId());
        }
        if (!d.optString("type").equals(String.valueOf(type)) || !company) {
            return false;
        }
        return type == 1 || (type == 5 ? d.optString("department_id").equals(c.member.optString("department_id"))
                : d.optString("member_id").equals(c.memberId()));
    }

    private static JSONObject newDocument(Call c, String name, String folder) throws JSONException {
        JSONObject parent = c.store.find("documents", c.param("folder_id"));
        JSONObject d = c.store.add("documents", new JSONObject().put("documents_name", name).put("is_folder", folder)
                .put("type", c.param("type").isEmpty() ? "0" : c.param("type"))
                .put("folder_id", parent == null ? "0" : parent.optString("documents_id"))
                .put("department_id", c.member.optString("department_id")).put("file_size", "0")
                .put("create_time", new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.ROOT).format(new Date())), c.member);
        d.remove("member_id_info");
        d.put("dir_path", (parent == null ? "" : parent.optString("dir_path")) + "/" + name);
        return d;
    }

    /** A document as the member sees it (Document_bean). */
    private static JSONObject document(Call c, JSONObject d) throws JSONException {
        return new JSONObject(d.toString()).put("is_favorite",
                StartRoutes.contains(d.optJSONArray("favorite_members"), c.memberId()) ? "1" : "0")
                .put("download_auth", "0").put("auth_type", "all").put("file_ext", ext(d.optString("documents_name")));
    }

    private static String ext(String name) {
        return name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
    }

    /** The rows from the call's offset, per_page of them (all where it sends none). */
    private static JSONArray pageByOffset(List<JSONObject> rows, JSONObject params) {
        int offset = Math.max(params.optInt("offset"), 0);
        int size = params.optInt("per_page", params.optInt("perpage", 0));
        JSONArray out = new JSONArray();
        for (int i = offset; i < rows.size() && (size <= 0 || i < offset + size); i++) {
            out.put(rows.get(i));
        }
        return out;
    }

    // ---- mail

    private static void mail(AppServer server) {
    }

    // ---- the work circle

    private static void workCircle(AppServer server) {
    }
}
