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

import projectk.server.AppServer.Route;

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

    /** The folders of the in-house mail, by the tab codes that the folder list gives and the lists send back. */
    private static final String[][] FOLDERS = {{"0", "收件箱"}, {"1", "未读邮件"}, {"2", "星标邮件"}, {"3", "草稿箱"},
            {"4", "已发送"}, {"5", "已删除"}};

    /**
     * Mail: records "micromail", one per member's copy (owner_id, box inbox / sent / draft / deleted). A mail sent
     * to members is kept as the sender's sent copy and an inbox copy for each member named.
     */
    private static void mail(AppServer server) {
        Store store = server.store;
        server.route("api/micromail_bind/my_email", c -> {
            if (c.param("account_id").isEmpty()) {
                // no bound outside accounts here: the member's in-house mail only
                return Call.ok(new JSONArray()).put("type", "2").put("open_bind", 0).put("show_tip", "");
            }
            JSONArray folders = new JSONArray();
            for (String[] f : FOLDERS) {
                folders.put(new JSONObject().put("tab", f[0]).put("email", f[1])
                        .put("total", String.valueOf(mails(c, f[0]).size())));
            }
            return Call.ok(folders);
        });
        server.route("api/micromail_bind/index", c -> Call.ok(pageByOffset(mails(c, c.param("tab")), c.params)));
        server.route("api/micromail_bind/search_mail", c -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject m : mails(c, c.param("tab").equals("-1") ? "" : c.param("tab"))) {
                if ((m.optString("subject") + m.optString("content") + m.optString("member_names")).contains(c.param("search"))) {
                    found.add(m);
                }
            }
            return Call.ok(pageByOffset(found, c.params));
        });
        Route detail = c -> {
            JSONObject m = mail(c, c.param("micromail_id"));
            if (m == null) {
                return Call.error(130014);
            }
            m.put("is_read", "1");
            return Call.ok(m);
        };
        server.route("api/micromail_bind/detail", detail);
        server.route("api/micromail_bind/share_detail", detail);
        server.route("api/micromail_bind/send_mail", c -> {
            JSONObject sent = keepMail(c, "sent");
            List<String> to = new ArrayList<>();
            for (String key : new String[] {"send_to_ids", "cc_ids", "bcc_ids"}) {
                to.addAll(ids(c.param(key)));
            }
            for (String key : new String[] {"send_department_ids", "cc_department_ids", "bcc_department_ids"}) {
                for (String d : ids(c.param(key))) {
                    for (JSONObject m : StartRoutes.companyMembers(c)) {
                        if (m.optString("department_id").equals(d)) {
                            to.add(m.optString("member_id"));
                        }
                    }
                }
            }
            for (String key : new String[] {"send_group_ids", "cc_group_ids", "bcc_group_ids"}) {
                for (String g : ids(c.param(key))) {
                    JSONObject group = store.find("group", g);
                    JSONArray members = group == null ? null : group.optJSONArray("members");
                    for (int i = 0; members != null && i < members.length(); i++) {
                        to.add(members.getString(i));
                    }
                }
            }
            for (String key : new String[] {"to", "cc", "bcc_email"}) {
                for (String address : c.param(key).split("[;,\\s]+")) {
                    for (JSONObject m : StartRoutes.companyMembers(c)) {
                        if (!address.isEmpty() && address.equals(m.optString("email"))) {
                            to.add(m.optString("member_id"));
                        }
                    }
                }
            }
            JSONArray sends = new JSONArray();
            StringBuilder names = new StringBuilder();
            for (String id : new java.util.LinkedHashSet<>(to)) {
                JSONObject m = store.member(id);
                if (m != null) {
                    sends.put(new JSONObject().put("id", id).put("name", m.optString("member_name"))
                            .put("email", m.optString("email")).put("type", "1"));
                    names.append(names.length() == 0 ? "" : ",").append(m.optString("member_name"));
                }
            }
            sent.put("sends", sends).put("member_names", names.toString());
            for (int i = 0; i < sends.length(); i++) {
                String copyId = store.newId();
                store.records("micromail").add(new JSONObject(sent.toString()).put("id", copyId).put("micromail_id", copyId)
                        .put("owner_id", sends.getJSONObject(i).getString("id")).put("box", "inbox").put("tab", 0)
                        .put("is_read", "0").put("mark", "1").put("member_names", c.member.optString("member_name")));
            }
            return Call.ok(sent);
        });
        server.route("api/micromail_bind/save_draft", c -> Call.ok(keepMail(c, "draft")));
        server.route("api/micromail_bind/mail_transfer", c -> {
            String box = c.param("to").equals("1") ? "sent" : c.param("to").equals("3") ? "deleted" : "inbox";
            for (String id : ids(c.param("micromail_id"))) {
                JSONObject m = mail(c, id);
                if (m != null) {
                    m.put("box", box).put("tab", tabOf(box));
                }
            }
            return Call.ok();
        });
        server.route("api/micromail_bind/delete", c -> {
            for (String id : ids(c.param("ids", "micromail_id"))) {
                JSONObject m = mail(c, id);
                if (m != null && (c.param("confirm").equals("1") || m.optString("box").equals("deleted"))) {
                    store.records("micromail").remove(m);
                } else if (m != null) {
                    m.put("box", "deleted").put("tab", tabOf("deleted"));
                }
            }
            return Call.ok();
        });
        server.route("api/micromail_bind/set_status", c -> {
            // 1 read, 2 unread, 3 star, 4 no star, 5 all read
            String type = c.param("type");
            List<JSONObject> marked = new ArrayList<>();
            for (String id : ids(c.param("micromail_id"))) {
                JSONObject m = mail(c, id);
                if (m != null) {
                    marked.add(m);
                }
            }
            if (type.equals("5")) {
                marked = mails(c, c.param("tab"));
            }
            for (JSONObject m : marked) {
                if (type.equals("3") || type.equals("4")) {
                    m.put("is_star", type.equals("3") ? "1" : "0");
                } else {
                    m.put("is_read", type.equals("2") ? "0" : "1");
                }
            }
            return Call.ok();
        });
        server.route("api/micromail_bind/get_mail", c -> Call.ok());
        server.route("api/micromail_bind/email_books", c -> {
            JSONArray books = new JSONArray();
            for (JSONObject m : StartRoutes.companyMembers(c)) {
                books.put(new JSONObject().put("name", m.optString("member_name")).put("email", m.optString("email")));
            }
            return Call.ok(books);
        });
        server.route("api/mail/xinnet/check_account", c -> {
            // the company mailbox takes the member's own e-mail account and its password
            JSONObject bound = bound(c);
            if (!c.param("account").isEmpty()) {
                if (!c.param("account").equals(c.member.optString("email")) || !c.param("password").equals(c.member.optString("password"))) {
                    return Call.error(130041);
                }
                if (bound != null) {
                    store.records("mail/xinnet").remove(bound);
                }
                bound = store.add("mail/xinnet", new JSONObject().put("account", c.param("account"))
                        .put("password", c.param("password")), c.member);
            }
            if (bound == null) {
                return Call.error(130040);
            }
            return !bound.optString("password").equals(c.member.optString("password")) ? Call.error(130042)
                    : Call.ok(new JSONObject().put("account", bound.optString("account")).put("password", bound.optString("password")));
        });
        server.route("api/mail/xinnet/unbind", c -> {
            JSONObject bound = bound(c);
            if (bound != null) {
                store.records("mail/xinnet").remove(bound);
            }
            return Call.ok();
        });
    }

    /** The company mailbox account that the member signed in to, or null. */
    private static JSONObject bound(Call c) {
        List<JSONObject> found = c.store.records("mail/xinnet", r -> r.optString("member_id").equals(c.memberId()));
        return found.isEmpty() ? null : found.get(0);
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static int tabOf(String box) {
        return box.equals("sent") ? 4 : box.equals("draft") ? 3 : box.equals("deleted") ? 5 : 0;
    }

    /** The member's mails in a folder (by its tab; all but the deleted ones where none is given), newest first. */
    private static List<JSONObject> mails(Call c, String tab) {
        return c.store.records("micromail", m -> m.optString("owner_id").equals(c.memberId())
                && (tab.equals("1") ? m.optString("box").equals("inbox") && m.optString("is_read").equals("0")
                : tab.equals("2") ? m.optString("is_star").equals("1") && !m.optString("box").equals("deleted")
                : tab.isEmpty() ? !m.optString("box").equals("deleted") : String.valueOf(m.optInt("tab")).equals(tab)));
    }

    private static JSONObject mail(Call c, String id) {
        JSONObject m = c.store.find("micromail", id);
        return m != null && m.optString("owner_id").equals(c.memberId()) ? m : null;
    }

    /** The caller's own copy of what it writes (a sent mail or a draft), replacing the draft it came from. */
    private static JSONObject keepMail(Call c, String box) throws JSONException {
        JSONObject draft = mail(c, c.param("draft_id"));
        if (draft != null) {
            c.store.records("micromail").remove(draft);
        }
        JSONObject parent = mail(c, c.param("parent_id", "forward_id"));
        String content = c.param("content");
        String text = content.replaceAll("<[^>]*>", "");
        JSONObject m = c.store.add("micromail", new JSONObject().put("subject", c.param("subject")).put("content", content)
                .put("introduction", text.length() > 60 ? text.substring(0, 60) : text)
                .put("account_id", c.param("account_id").isEmpty() ? "-1" : c.param("account_id"))
                .put("to_email", c.param("to", "send_to")).put("cc_email", c.param("cc")).put("bcc_email", c.param("bcc_email", "bcc"))
                .put("is_repeat", c.param("parent_id").isEmpty() ? "0" : "1")
                .put("is_forwarding", c.param("forward_id").isEmpty() ? "0" : "1")
                .put("parent_id", parent == null ? "" : parent.optString("micromail_id"))
                .put("is_read", "1").put("is_star", "0").put("hasfile", "0").put("is_cc", "0").put("files", new JSONArray())
                .put("sends", new JSONArray()).put("ccs", new JSONArray()).put("bccs", new JSONArray())
                .put("create_time", String.valueOf(Store.now())).put("prev", "").put("next", ""), c.member);
        m.remove("member_id_info");
        return m.put("owner_id", c.memberId()).put("member_email", c.member.optString("email")).put("box", box)
                .put("tab", tabOf(box)).put("mark", box.equals("sent") ? "2" : "0");
    }

    // ---- the work circle

    private static void workCircle(AppServer server) {
    }
}
