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

    /** A topic of the work circle: words between two "#". */
    private static final java.util.regex.Pattern TOPIC = java.util.regex.Pattern.compile("#([^#]+)#");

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
            String folder = String.valueOf(c.params.optInt("folder_id"));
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
            boolean admin = c.member.optInt("is_admin") == 1;
            return Call.ok(new JSONObject().put("is_admin", admin).put("is_app_admin", appAdmin(c, "4"))
                    .put("is_leader", c.member.optInt("junior") == 1).put("type", type).put("folder_id", Integer.parseInt(folder))
                    .put("dir_path", path).put("documents_list", pageByOffset(rows, c.params)));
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
        server.route("api/document/documents_share", c -> {
            // the copy-link screen: whether the file is shared, to whom, until when, and its link (the file's address)
            JSONObject d = store.find("documents", c.param("documents_id"));
            return d == null || !visible(c, d, d.optInt("type")) ? Call.error(220001) : Call.ok(document(c, d)
                    .put("is_share", d.optString("is_share", "0")).put("share_type", d.optString("share_type", "1"))
                    .put("share_lost_time", d.optString("share_lost_time")).put("share_url", store.base + d.optString("file_path")));
        });
        server.route("api/document/documents_share_do", c -> {
            JSONObject d = store.find("documents", c.param("documents_id"));
            if (d == null) {
                return Call.error(220001);
            }
            for (String key : new String[] {"is_share", "share_type", "share_lost_time", "share_is_password", "share_password"}) {
                d.put(key, c.param(key));
            }
            return Call.ok(document(c, d));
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
            {"4", "已发送"}, {"5", "已删除邮件"}};

    /**
     * Mail: records "micromail", one per member's copy (owner_id, box inbox / sent / draft / deleted). A mail sent
     * to members is kept as the sender's sent copy and an inbox copy for each member named.
     */
    private static void mail(AppServer server) {
        Store store = server.store;
        server.route("api/micromail_bind/my_email", c -> {
            if (c.param("account_id").isEmpty()) {
                // the member's accounts: the in-house mail ("-1") and the outside ones it bound (type "1" once there is one)
                JSONArray accounts = new JSONArray().put(new JSONObject().put("account_id", "-1")
                        .put("email", c.member.optString("email")).put("tab", "0"));
                for (JSONObject a : boundAccounts(c)) {
                    accounts.put(new JSONObject(a.toString()).put("password", ""));
                }
                return Call.ok(accounts).put("type", accounts.length() > 1 ? "1" : "2").put("open_bind", 1).put("show_tip", "");
            }
            JSONArray folders = new JSONArray();
            for (String[] f : FOLDERS) {
                folders.put(new JSONObject().put("tab", f[0]).put("email", f[1])
                        .put("total", String.valueOf(mails(c, f[0]).size())));
            }
            // the account settings read the mailbox's own fields beside its folders
            JSONObject settings = mailSettings(c);
            return Call.ok(folders).put("account_id", c.param("account_id")).put("email", c.member.optString("email"))
                    .put("signature", settings.optString("signature")).put("signature_open", settings.optString("signature_open", "0"));
        });
        server.route("api/micromail_bind/bind_email", c -> {
            // an outside mailbox is kept with its address and password; its mail would come from that mail server (none here)
            for (JSONObject a : boundAccounts(c)) {
                if (a.optString("account_id").equals(c.param("account_id"))) { // 邮箱设置's 保存: that account, as set there
                    JSONObject fields = new JSONObject(c.params.toString());
                    fields.remove("signature"); // the form has no signature: it sends it blank
                    fields.remove("signature_open");
                    Store.merge(a, fields);
                    return Call.ok().put("account_id", a.getString("account_id"));
                }
            }
            JSONObject account = store.add("micromail_bind/account", new JSONObject().put("email", c.param("email"))
                    .put("password", c.param("password")).put("mail_type", c.param("mail_type")).put("username", c.param("email"))
                    .put("is_default", "0").put("signature_open", "0"), c.member);
            account.remove("member_id_info");
            return Call.ok().put("account_id", account.getString("account_id"));
        });
        server.route("api/micromail_bind/account_info", c -> {
            // an outside mailbox's settings, as bound (auto_mail / auto_time: the settings' 自动收信, on every 15 minutes
            // until a save sets them)
            for (JSONObject a : boundAccounts(c)) {
                if (a.optString("account_id").equals(c.param("account_id"))) {
                    return Call.ok(new JSONObject(a.toString()).put("from_name", a.optString("from_name", a.optString("email")))
                            .put("is_auto", a.optString("auto_mail", "1")).put("limit_time", a.optString("auto_time", "900")));
                }
            }
            return Call.error(1);
        });
        server.route("api/micromail_bind/set_signature", c -> {
            Store.merge(mailSettings(c), c.params);
            return Call.ok();
        });
        server.route("api/micromail_bind/index", c -> Call.ok(pageByOffset(mails(c, c.param("tab")), c.params)));
        server.route("api/micromail_bind/search_mail", c -> {
            // by the search's tab: 1 the sender, 2 the recipients, 3 the subject, else all of the mail
            String type = c.param("type");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject m : mails(c, c.param("tab").equals("-1") ? "" : c.param("tab"))) {
                StringBuilder to = new StringBuilder(m.optString("to_email"));
                for (JSONObject r : Store.objects(m.optJSONArray("sends"))) {
                    to.append(' ').append(r.optString("name")).append(' ').append(r.optString("email"));
                }
                String text = type.equals("1") ? m.optString("member_name") + " " + m.optString("member_email")
                        : type.equals("2") ? to.toString() : type.equals("3") ? m.optString("subject")
                        : m.optString("subject") + m.optString("content") + m.optString("member_names");
                if (text.contains(c.param("search"))) {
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
            // 上一封 / 下一封: the mails above and below it in the folder it is read from, as index lists them
            List<JSONObject> folder = mails(c, c.param("tab").equals("-1") ? "" : c.param("tab"));
            int at = folder.indexOf(m);
            m.put("is_read", "1");
            return Call.ok(new JSONObject(m.toString())
                    .put("prev", at > 0 ? folder.get(at - 1).optString("micromail_id") : "")
                    .put("next", at >= 0 && at + 1 < folder.size() ? folder.get(at + 1).optString("micromail_id") : ""));
        };
        server.route("api/micromail_bind/detail", detail);
        server.route("api/micromail_bind/share_detail", detail);
        server.route("api/micromail_bind/send_mail", c -> {
            JSONObject sent = keepMail(c, "sent");
            List<String> to = new ArrayList<>();
            List<JSONObject> companyMembers = StartRoutes.companyMembers(c);
            for (String key : new String[] {"send_to_ids", "cc_ids", "bcc_ids"}) {
                to.addAll(ids(c.param(key)));
            }
            for (String key : new String[] {"send_department_ids", "cc_department_ids", "bcc_department_ids"}) {
                for (String d : ids(c.param(key))) {
                    for (JSONObject m : companyMembers) {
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
                    for (JSONObject m : companyMembers) {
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
                JSONObject copy = new JSONObject(sent.toString()).put("id", copyId).put("micromail_id", copyId)
                        .put("owner_id", sends.getJSONObject(i).getString("id")).put("box", "inbox").put("tab", 0)
                        .put("is_read", "0").put("mark", "1").put("member_names", c.member.optString("member_name"));
                store.records("micromail").add(copy);
                // and a 新邮件通知 (app 6; type 2: in-house mail) that opens the recipient's own copy
                if (!copy.getString("owner_id").equals(c.memberId())) {
                    StartRoutes.message(store, copy.getString("owner_id"), 6, 2, new JSONObject()
                            .put("content", c.member.optString("member_name") + ": " + c.param("subject"))
                            .put("member_name", c.member.optString("member_name")).put("subject", c.param("subject"))
                            .put("send_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()))
                            .put("tab", copy.optString("tab")).put("mail_id", copyId).put("account_id", copy.optString("account_id")));
                }
            }
            return Call.ok(sent);
        });
        // a draft keeps its recipients as the compose screen reads them back when the draft is opened
        server.route("api/micromail_bind/save_draft", c -> Call.ok(keepMail(c, "draft").put("sends", recipients(c, "send_to", "send"))
                .put("ccs", recipients(c, "cc", "cc")).put("bccs", recipients(c, "bcc", "bcc"))));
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
            // the colleagues' addresses added since the phone's last_time (members of the data file: since 0), and the time
            // that the phone sends next
            JSONArray books = new JSONArray();
            for (JSONObject m : StartRoutes.companyMembers(c)) {
                if (!m.optString("email").isEmpty() && m.optLong("create_time") >= c.params.optLong("last_time")) {
                    books.put(m.optString("email"));
                }
            }
            return Call.ok(books).put("time", String.valueOf(Store.now()));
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

    /** The member's settings of a mailbox (records "micromail_bind/account"). */
    private static JSONObject mailSettings(Call c) throws JSONException {
        List<JSONObject> found = c.store.records("micromail_bind/account", r -> r.optString("member_id").equals(c.memberId())
                && r.optString("account_id").equals(c.param("account_id")));
        // add names the new record's account_id by its own id: the mailbox's is put back
        return found.isEmpty() ? c.store.add("micromail_bind/account", new JSONObject(), c.member).put("account_id", c.param("account_id"))
                : found.get(0);
    }

    /** The outside mailboxes that the member bound (records "micromail_bind/account" with an address), oldest first. */
    private static List<JSONObject> boundAccounts(Call c) {
        List<JSONObject> found = c.store.records("micromail_bind/account", r -> r.optString("member_id").equals(c.memberId())
                && !r.optString("email").isEmpty());
        java.util.Collections.reverse(found);
        return found;
    }

    /** The company mailbox account that the member signed in to, or null. */
    private static JSONObject bound(Call c) {
        List<JSONObject> found = c.store.records("mail/xinnet", r -> r.optString("member_id").equals(c.memberId()));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The members (type 1), departments (7) and groups (9) that a field names, each of the latter two named with its kind. */
    private static JSONArray recipients(Call c, String members, String field) throws JSONException {
        JSONArray out = new JSONArray();
        for (String id : ids(c.param(members + "_ids"))) {
            JSONObject m = c.store.member(id);
            out.put(new JSONObject().put("id", id).put("name", m == null ? "" : m.optString("member_name")).put("type", "1"));
        }
        for (String id : ids(c.param(field + "_department_ids"))) {
            JSONObject d = c.store.department(id);
            out.put(new JSONObject().put("id", id).put("name", (d == null ? "" : d.optString("department_name")) + "(部门)").put("type", "7"));
        }
        for (String id : ids(c.param(field + "_group_ids"))) {
            JSONObject g = c.store.find("group", id);
            out.put(new JSONObject().put("id", id).put("name", (g == null ? "" : g.optString("group_name")) + "(群组)").put("type", "9"));
        }
        return out;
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

    /**
     * The caller's own copy of what it writes (a sent mail or a draft), replacing the draft it came from (a reply or
     * forward names the mail it answers as draft_id too: that one stays). It keeps the files sent with it and those of
     * its own mails that file_ids names.
     */
    private static JSONObject keepMail(Call c, String box) throws JSONException {
        JSONArray files = new JSONArray();
        List<String> keptIds = ids(c.param("file_ids"));
        for (JSONObject m : c.store.records("micromail", m -> m.optString("owner_id").equals(c.memberId()))) {
            for (JSONObject f : Store.objects(m.optJSONArray("files"))) {
                if (keptIds.remove(f.optString("id"))) {
                    files.put(f);
                }
            }
        }
        for (int i = 0; i < c.params.optInt("file_num"); i++) {
            String url = c.param("filedata_" + i);
            if (url.contains(Store.FILES)) {
                files.put(new JSONObject().put("id", c.store.newId()).put("name", url).put("file_name", c.param("filedata_" + i + ".name"))
                        .put("file_size", String.valueOf(c.store.file(url.substring(url.indexOf(Store.FILES))).length)));
            }
        }
        JSONObject draft = mail(c, c.param("draft_id"));
        if (draft != null && draft.optString("box").equals("draft")) {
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
                .put("is_read", "1").put("is_star", "0").put("hasfile", files.length() > 0 ? "1" : "0").put("is_cc", "0").put("files", files)
                .put("sends", new JSONArray()).put("ccs", new JSONArray()).put("bccs", new JSONArray())
                .put("create_time", String.valueOf(Store.now())).put("prev", "").put("next", ""), c.member);
        m.remove("member_id_info");
        return m.put("owner_id", c.memberId()).put("member_email", c.member.optString("email")).put("box", box)
                .put("tab", tabOf(box)).put("mark", box.equals("sent") ? "2" : "0");
    }

    // ---- the work circle

    /** Whether a post is about the CRM record that a list's param names (a CRM record's 动态 tab), or the param is not sent. */
    private static boolean about(Call c, JSONObject post, String name) {
        return !c.params.has(name) || post.optInt(name) == c.params.optInt(name);
    }

    /**
     * The work circle: posts are records "ichat" (digs and favs hold the members who praised or collected them), their
     * comments "ichat/reply", the company's labels "ichat/tag" (seeded by the data file), votes "vote".
     */
    private static void workCircle(AppServer server) {
        Store store = server.store;
        Route tags = c -> Call.ok(Store.array(tags(c))).put("forbid", 0);
        server.route("api/ichat/tags", c -> {
            // the company's labels, then the sales dynamics' (type 100-198, the data file's crm part), which the CRM
            // dynamics' label bar shows and the work circle's leaves out; every caller reads the array
            JSONArray all = Store.array(tags(c));
            JSONArray crm = c.store.data.getJSONObject("crm").getJSONArray("dynamic_tags");
            for (int i = 0; i < crm.length(); i++) {
                all.put(crm.get(i));
            }
            return Call.ok(all).put("forbid", 0);
        });
        server.route("api/ichat/tags_new", tags);
        server.route("api/ichat/add_tag", c -> {
            JSONObject tag = store.find("ichat/tag", c.param("tag_id"));
            if (c.param("name").trim().isEmpty()) {
                return Call.error(1);
            }
            if (tag == null) {
                // type 0: a label of the company's own, which the label editor lists (the data file's are type 1)
                tag = store.add("ichat/tag", new JSONObject().put("name", c.param("name")).put("type", 0)
                        .put("company_id", c.member.optString("company_id")), c.member);
                tag.remove("member_id_info");
                tag.put("tag_id", tag.getInt("id"));
            } else {
                tag.put("name", c.param("name"));
            }
            return Call.ok(tag);
        });
        server.route("api/ichat/del_tag", c -> {
            JSONObject tag = store.find("ichat/tag", c.param("tag_id"));
            if (tag != null) {
                store.records("ichat/tag").remove(tag);
            }
            return Call.ok();
        });
        server.route("api/ichat/ichats", c -> {
            int tab = c.params.optInt("tab");
            int tag = c.params.optInt("tag_id", -1);
            List<JSONObject> rows = new ArrayList<>();
            // the 消息 lists' comments: sent (6), received on the member's posts (7), naming the member with @ (19)
            for (JSONObject r : store.records("ichat/reply", r -> sameCompany(c, r) && (tab == 6 || tab == 7 || tab == 19))) {
                JSONObject p = store.find("ichat", r.optString("ichat_id"));
                boolean mine = r.optString("member_id").equals(c.memberId());
                if (p != null && (tab == 6 ? mine
                        : tab == 7 ? !mine && p.optString("member_id").equals(c.memberId()) : named(c, r))) {
                    rows.add(comment(c, r, p));
                }
            }
            for (JSONObject p : store.records("ichat", p -> sameCompany(c, p) && tab != 6 && tab != 7 && tab != 19)) {
                if ((tag <= 0 || p.optInt("tag_id") == tag) && (tag != -2 && tab != 3 || named(c, p))
                        && (tab != 4 && tab != 15 || p.optString("member_id").equals(c.memberId()))
                        && (tab != 18 || StartRoutes.contains(p.optJSONArray("digs"), c.memberId()))
                        && (tab != 8 || StartRoutes.contains(p.optJSONArray("favs"), c.memberId()))
                        && (tab != 12 || sameDepartment(c, p)) && (tab != 17 || p.optString("is_crm").equals("1"))
                        && (c.param("topic").isEmpty() || p.optString("content").contains("#" + c.param("topic") + "#"))
                        && about(c, p, "salescrm_client_id") && about(c, p, "salescrm_type") && about(c, p, "salescrm_data_id")) {
                    // 收到的赞 (15): a row for each colleague who praised the member's post, and when
                    for (int i = 0; tab == 15 && i < p.getJSONArray("digs").length(); i++) {
                        String by = p.getJSONArray("digs").getString(i);
                        if (!by.equals(c.memberId())) {
                            rows.add(post(c, p).put("from_member_id", by)
                                    .put("do_datetime", p.getJSONObject("dig_dates").optString(by)));
                        }
                    }
                    if (tab != 15) {
                        rows.add(post(c, p));
                    }
                }
            }
            return Call.ok(pageByOffset(rows, new JSONObject().put("offset", c.param("offset")).put("perpage", 20)));
        });
        server.route("api/ichat/submit", c -> {
            JSONObject parent = store.find("ichat", c.param("parent_id"));
            JSONObject tag = store.find("ichat/tag", c.param("tag_id"));
            JSONObject post = store.add("ichat", Store.merge(new JSONObject(), c.params), c.member);
            post.remove("member_id_info");
            post.put("company_id", c.member.optString("company_id")).put("create_time", Store.now())
                    .put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()))
                    .put("parent_id", parent == null ? 0 : parent.getInt("id")).put("tag_id", tag == null ? 0 : tag.getInt("tag_id"))
                    .put("tag_name", tag == null ? "" : tag.optString("name")).put("images", uploads(c, "image_ids")).put("media", "[]")
                    .put("files", uploads(c, "file_ids")).put("digs", new JSONArray()).put("favs", new JSONArray());
            if (c.param("expand_type").equals("32")) {
                // a CRM record's "+" menu 发布动态: its 动态 tab's post (expand_child_type 1 contract, 3 opportunity, 4 activity)
                post.put("is_crm", 1).put("salescrm_type", c.param("expand_child_type"))
                        .put("salescrm_client_id", c.param("expand_id")).put("salescrm_data_id", c.param("expand_child_id"));
            }
            if (parent != null) {
                parent.put("transnum", parent.optInt("transnum") + 1);
                tell(c, parent.optString("member_id"), 2, post.getInt("id"), "转发了你的动态");
            }
            for (String id : ids(c.param("userlist"))) {
                tell(c, id, 3, post.getInt("id"), "在动态中@了你");
            }
            if (c.param("is_vote").equals("1")) {
                JSONArray options = new JSONArray();
                JSONArray sent = new JSONArray(c.param("vote_options").isEmpty() ? "[]" : c.param("vote_options"));
                for (int i = 0; i < sent.length(); i++) {
                    options.put(new JSONObject().put("vote_option_id", store.newId())
                            .put("text", sent.getJSONObject(i).optString("text")).put("voters", new JSONArray()));
                }
                JSONObject vote = store.add("vote", new JSONObject().put("subject", c.param("vote_title"))
                        .put("option_type", c.params.optInt("vote_option_type"))
                        .put("option_select_num", c.params.optInt("vote_option_select_num", 1))
                        .put("result_see_type", c.params.optInt("vote_result_see_type", 1))
                        .put("endtime", String.valueOf(endTime(c.param("vote_time")))).put("options", options)
                        .put("ichat_id", post.getInt("id")), c.member);
                vote.remove("member_id_info");
                // the feed's vote box reads the subject and the end (vote_subject, vote_time) from vote_data
                String end = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(vote.getLong("endtime") * 1000));
                post.put("is_vote", 1).put("vote_id", vote.getInt("id")).put("vote_data",
                        new JSONObject().put("vote_subject", vote.optString("subject")).put("vote_time", end).toString());
            }
            return Call.ok(post(c, post));
        });
        server.route("api/ichat/detail", c -> {
            JSONObject p = store.find("ichat", c.param("ichat_id"));
            if (p == null || !sameCompany(c, p)) {
                return Call.error(1);
            }
            p.put("viewnum", p.optInt("viewnum") + 1);
            return Call.ok(post(c, p));
        });
        server.route("api/ichat/delete", c -> {
            JSONObject p = store.find("ichat", c.param("ichat_id"));
            if (p != null && p.optString("member_id").equals(c.memberId())) {
                store.records("ichat").remove(p);
            }
            return Call.ok();
        });
        server.route("api/ichat/dodig", c -> {
            JSONObject p = store.find("ichat", c.param("ichat_id"));
            if (p != null) {
                p.put("dig_dates", (p.has("dig_dates") ? p.getJSONObject("dig_dates") : new JSONObject()).put(c.memberId(),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date())));
                tell(c, p.optString("member_id"), 5, p.getInt("id"), "赞了你的动态");
            }
            return mark(c, "digs", true);
        });
        server.route("api/ichat/canceldig", c -> mark(c, "digs", false));
        server.route("api/ichat/dofav", c -> mark(c, "favs", true));
        server.route("api/ichat/cancelfav", c -> mark(c, "favs", false));
        server.route("api/ichat/reply_do", c -> {
            JSONObject p = store.find("ichat", c.param("ichat_id"));
            if (p == null) {
                return Call.error(1);
            }
            JSONObject reply = store.add("ichat/reply", new JSONObject().put("ichat_id", p.getInt("id"))
                    .put("content", c.param("content")).put("parent_id", c.param("parent_id"))
                    .put("userlist", c.param("userlist")), c.member);
            reply.remove("member_id_info");
            tell(c, p.optString("member_id"), 1, p.getInt("id"), "评论了你的动态");
            for (String id : ids(c.param("userlist"))) {
                tell(c, id, 3, p.getInt("id"), "在评论中@了你");
            }
            reply.put("reply_id", reply.getInt("id")).put("create_time", Store.now()).put("company_id", c.member.optString("company_id"))
                    .put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date()));
            p.put("mreply", p.optInt("mreply") + 1);
            return Call.ok(reply);
        });
        server.route("api/ichat/del_reply", c -> {
            JSONObject reply = store.find("ichat/reply", c.param("reply_id"));
            if (reply != null && reply.optString("member_id").equals(c.memberId())) {
                store.records("ichat/reply").remove(reply);
                JSONObject p = store.find("ichat", reply.optString("ichat_id"));
                if (p != null) {
                    p.put("mreply", Math.max(p.optInt("mreply") - 1, 0));
                }
            }
            return Call.ok();
        });
        server.route("api/ichat/ichat_replys", c -> Call.ok(pageByOffset(
                store.records("ichat/reply", r -> r.optString("ichat_id").equals(c.param("ichat_id"))), c.params)));
        server.route("api/ichat/ichat_forwards", c -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : store.records("ichat", p -> p.optString("parent_id").equals(c.param("ichat_id")))) {
                rows.add(post(c, p));
            }
            return Call.ok(pageByOffset(rows, c.params));
        });
        server.route("api/ichat/ichat_digs", c -> {
            JSONObject p = store.find("ichat", c.param("ichat_id"));
            List<JSONObject> rows = new ArrayList<>();
            JSONArray digs = p == null ? new JSONArray() : p.optJSONArray("digs");
            for (int i = digs.length() - 1; i >= 0; i--) {
                rows.add(new JSONObject().put("member_id", digs.getInt(i)).put("company_id", c.member.optString("company_id"))
                        .put("ichat_id", p.getInt("id")).put("content", ""));
            }
            return Call.ok(pageByOffset(rows, c.params));
        });
        server.route("api/ichat/get_topics", c -> {
            java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
            for (JSONObject p : store.records("ichat", p -> sameCompany(c, p))) {
                java.util.regex.Matcher m = TOPIC.matcher(p.optString("content"));
                while (m.find()) {
                    counts.merge(m.group(1), 1, Integer::sum);
                }
            }
            List<JSONObject> topics = new ArrayList<>();
            for (String t : counts.keySet()) {
                if (t.contains(c.param("keywords"))) {
                    topics.add(new JSONObject().put("topic_id", String.valueOf(Math.abs(t.hashCode()))).put("content", t));
                }
            }
            if (c.param("type").equals("1")) {
                return Call.ok(Store.array(topics));
            }
            List<JSONObject> hot = new ArrayList<>(topics);
            hot.sort((a, b) -> counts.get(b.optString("content")) - counts.get(a.optString("content")));
            return Call.ok(new JSONObject().put("new", Store.array(topics)).put("hot", Store.array(hot)));
        });
        server.route("api/ichat/upload_more", c -> {
            String url = c.param("Filedata");
            String path = url.substring(url.indexOf(Store.FILES));
            JSONObject image = store.add("ichat/upload", new JSONObject().put("file_url", url).put("file_path", path)
                    .put("file_name", c.param("Filedata.name")).put("file_size", String.valueOf(store.file(path).length)), c.member);
            return Call.ok(new JSONObject().put("file_id", image.getString("id")).put("file_path", path).put("file_url", url)
                    .put("small_file_url", url).put("big_file_url", url));
        });
        server.route("api/vote/detail", c -> {
            JSONObject vote = store.find("vote", c.param("vote_id"));
            return vote == null ? Call.error(1) : Call.ok(vote(c, vote));
        });
        server.route("api/vote/do_vote", c -> {
            JSONObject vote = store.find("vote", c.param("vote_id"));
            if (vote == null || !vote(c, vote).getBoolean("can_vote")) {
                return Call.error(1);
            }
            List<String> chosen = ids(c.param("option_ids").replace("||", ",")); // a multiple choice joins its ids with ||
            if (chosen.isEmpty() || chosen.size() > Math.max(vote.optInt("option_select_num", 1), 1)) {
                return Call.error(1);
            }
            for (JSONObject o : Store.objects(vote.getJSONArray("options"))) {
                if (chosen.contains(o.optString("vote_option_id"))) {
                    o.getJSONArray("voters").put(c.memberId());
                }
            }
            return Call.ok(vote(c, vote));
        });
        server.route("api/vote/vote_members", c -> {
            JSONObject vote = store.find("vote", c.param("vote_id"));
            JSONArray rows = new JSONArray();
            for (JSONObject o : vote == null ? new ArrayList<JSONObject>() : Store.objects(vote.getJSONArray("options"))) {
                if (c.param("vote_option_id").isEmpty() || o.optString("vote_option_id").equals(c.param("vote_option_id"))) {
                    JSONArray voters = o.getJSONArray("voters");
                    for (int i = 0; i < voters.length(); i++) {
                        rows.put(voter(c, voters.getString(i)));
                    }
                }
            }
            return Call.ok(rows);
        });
    }

    /** The company's labels of the work circle. */
    private static List<JSONObject> tags(Call c) {
        List<JSONObject> tags = new ArrayList<>();
        for (JSONObject t : c.store.records("ichat/tag")) {
            if (t.optString("company_id").equals(c.member.optString("company_id"))) {
                tags.add(t);
            }
        }
        return tags;
    }

    private static boolean sameCompany(Call c, JSONObject p) {
        return p.optString("company_id").equals(c.member.optString("company_id"));
    }

    private static boolean sameDepartment(Call c, JSONObject p) {
        JSONObject owner = c.store.member(p.optString("member_id"));
        return owner != null && owner.optString("department_id").equals(c.member.optString("department_id"));
    }

    /** The pictures (image_ids) or files (file_ids) that a post names by the ids that their uploads gave, as the feed reads them. */
    private static String uploads(Call c, String idsParam) throws JSONException {
        JSONArray uploads = new JSONArray();
        for (String id : ids(c.param(idsParam))) {
            JSONObject u = c.store.find("ichat/upload", id);
            if (u != null) {
                String url = u.optString("file_url");
                uploads.put(new JSONObject().put("file_id", id).put("file_url", url).put("ext", ext(u.optString("file_name")))
                        .put("file_name", u.optString("file_name")).put("file_size", u.optString("file_size")).put("source_type", "0")
                        .put("images_small", url).put("images", url).put("images_large", url));
            }
        }
        return uploads.toString();
    }

    /** A post as the member reads it: counts, whether it praised and collected it, the post it forwards. */
    private static JSONObject post(Call c, JSONObject p) throws JSONException {
        JSONObject row = new JSONObject(p.toString());
        JSONArray digs = p.optJSONArray("digs");
        JSONArray favs = p.optJSONArray("favs");
        row.put("mdig", digs == null ? 0 : digs.length()).put("mfav", favs == null ? 0 : favs.length())
                .put("isDiged", StartRoutes.contains(digs, c.memberId()) ? 1 : 0)
                .put("isFaved", StartRoutes.contains(favs, c.memberId()) ? 1 : 0).put("ichat_id", p.getInt("id"))
                .put("member_id", p.getInt("member_id"));
        row.remove("digs");
        row.remove("favs");
        // the screens read every field of the post's linked item (none: expand_id 0), in order, up to the first missing one
        row.put("expand_id", p.optInt("expand_id")).put("expand_type", p.optInt("expand_type"))
                .put("expand_child_type", p.optInt("expand_child_type")).put("expand_data", p.optString("expand_data"))
                .put("expand_del", 0).put("expand_title", p.optString("expand_title"))
                .put("expand_datetime", p.optString("create_date"));
        JSONObject parent = c.store.find("ichat", p.optString("parent_id"));
        if (parent != null) {
            row.put("parent", post(c, parent));
        }
        return row;
    }

    /** Whether a post or comment names the member with @ (its userlist). */
    private static boolean named(Call c, JSONObject r) throws JSONException {
        return StartRoutes.contains(new JSONArray("[" + r.optString("userlist") + "]"), c.memberId());
    }

    /**
     * A work-circle message (app 5; type_id 1 a comment, 2 a forward, 3 an @, 5 a praise, as SmalltalkMessageActivity
     * counts them) for the colleague whom the member's act concerns, left as a join application leaves one for an admin.
     */
    private static void tell(Call c, String memberId, int typeId, int ichatId, String what) throws JSONException {
        if (!memberId.equals(c.memberId())) {
            String name = c.member.optString("member_name");
            StartRoutes.message(c.store, memberId, 5, typeId, new JSONObject().put("content", name + what)
                    .put("ichat_id", ichatId).put("member_id", c.memberId()).put("member_name", name));
        }
    }

    /** A comment as the 消息 lists read it: its post (ichat_data), the comment it answers (reply_parent_*), to whom. */
    private static JSONObject comment(Call c, JSONObject r, JSONObject p) throws JSONException {
        JSONObject parent = c.store.find("ichat/reply", r.optString("parent_id"));
        return new JSONObject(r.toString()).put("ichat_data", new JSONObject().put("ichat_id", p.getInt("id"))
                        .put("content", p.optString("content")).put("member_id", p.getInt("member_id"))
                        .put("company_id", p.getInt("company_id")).put("is_image", p.optInt("is_image"))
                        .put("images", p.optString("images")).toString())
                .put("reply_parent_content", parent == null ? "" : parent.optString("content"))
                .put("reply_parent_member_id", parent == null ? 0 : parent.getInt("member_id")).put("reply_parent_type", 0)
                .put("reply_parent_parent_member_id", 0).put("reply_parent_company_id", p.getInt("company_id"))
                .put("reply_parent_parent_company_id", 0).put("to_company_id", p.getInt("company_id"))
                .put("to_member_id", (parent == null ? p : parent).getInt("member_id"));
    }

    /** Praise or collect (on) and their undoing (off): the member in or out of the post's list. */
    private static JSONObject mark(Call c, String list, boolean on) throws JSONException {
        JSONObject p = c.store.find("ichat", c.param("ichat_id"));
        if (p == null) {
            return Call.error(1);
        }
        JSONArray was = p.optJSONArray(list) == null ? new JSONArray() : p.getJSONArray(list);
        JSONArray now = new JSONArray();
        for (int i = 0; i < was.length(); i++) {
            if (!was.getString(i).equals(c.memberId())) {
                now.put(was.getString(i));
            }
        }
        if (on) {
            now.put(c.memberId());
        }
        p.put(list, now);
        return Call.ok(post(c, p));
    }

    /** The end of a vote from the time the app sends ("yyyy-MM-dd HH:mm"), else a week from now. */
    private static long endTime(String time) {
        for (String format : new String[] {"yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(format, Locale.ROOT).parse(time.trim()).getTime() / 1000;
            } catch (java.text.ParseException e) {
                // the next format
            }
        }
        return Store.now() + 7 * 24 * 3600;
    }

    /** A vote as the member reads it: the options with their counts, whether it can still vote, who voted. */
    private static JSONObject vote(Call c, JSONObject vote) throws JSONException {
        JSONObject out = new JSONObject(vote.toString());
        JSONArray options = new JSONArray();
        JSONArray voters = new JSONArray();
        int total = 0;
        boolean voted = false;
        List<String> persons = new ArrayList<>();
        for (JSONObject o : Store.objects(vote.getJSONArray("options"))) {
            total += o.getJSONArray("voters").length();
        }
        for (JSONObject o : Store.objects(vote.getJSONArray("options"))) {
            JSONArray by = o.getJSONArray("voters");
            voted |= StartRoutes.contains(by, c.memberId());
            for (int i = 0; i < by.length(); i++) {
                if (!persons.contains(by.getString(i))) { // a member who chose several options is one voter
                    persons.add(by.getString(i));
                    voters.put(voter(c, by.getString(i)));
                }
            }
            options.put(new JSONObject().put("vote_option_id", o.optString("vote_option_id")).put("text", o.optString("text"))
                    .put("vote_num", String.valueOf(by.length()))
                    .put("percentage", total == 0 ? 0 : 100.0 * by.length() / total));
        }
        boolean over = vote.optLong("endtime") < Store.now();
        return out.put("options", options).put("member_ids", voters).put("vote_id", vote.getInt("id"))
                .put("vote_num", persons.size()).put("is_over", over).put("can_vote", !over && !voted)
                .put("starttime", vote.optString("time_add")).put("company_id", c.member.optInt("company_id"))
                .put("end_date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(vote.optLong("endtime") * 1000))); // the detail's head
    }

    private static JSONObject voter(Call c, String memberId) throws JSONException {
        JSONObject m = c.store.member(memberId);
        return new JSONObject().put("member_id", Integer.parseInt(memberId)).put("createtime", String.valueOf(Store.now()))
                .put("member_id_info", m == null ? new JSONObject() : c.store.memberInfo(m));
    }
}
