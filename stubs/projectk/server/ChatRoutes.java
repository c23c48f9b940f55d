/*
 * Part of the server stand-in (see AppServer): the paths of the chat (groups looked up by their id or
 * their IM group id), answered from the Store's data.
 */
package projectk.server;

import org.json.JSONObject;

final class ChatRoutes {

    private ChatRoutes() {
    }

    static void register(AppServer server) {
        Store store = server.store;
        // GroupUtils.searchGroupFromServer: the group as an object, with in_group for the asking member
        server.route("api/group/group_search_forid", c -> {
            String groupId = c.param("group_id");
            String imGroupId = c.param("im_group_id");
            for (JSONObject g : store.records("group")) {
                if (groupId != null ? groupId.equals(g.optString("group_id"))
                        : imGroupId != null && imGroupId.replaceFirst("^[Gg]", "").equals(g.optString("im_group_id"))) {
                    JSONObject group = new JSONObject(g.toString());
                    group.put("in_group", StartRoutes.contains(g.optJSONArray("members"), c.memberId()) ? 1 : 0);
                    return Call.ok(group);
                }
            }
            return Call.ok(new org.json.JSONArray());
        });
    }
}
