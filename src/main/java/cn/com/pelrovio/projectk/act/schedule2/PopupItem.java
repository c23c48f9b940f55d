/*
 * Holds one member's calendar access entry, read from server JSON by Gson through json2List or
 * json2Obj. It does not override equals, so lists remove and find items by identity.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

public class PopupItem implements Serializable {
    public String member_name;
    public int member_id;
    public String calendar_auth_id;
    public int auth_type;//0只读 1可编辑

    /**
     * Leaves calendar_auth_id null; items needing it for update or delete come from server JSON
     * instead.
     */
    public PopupItem(int member_id, String member_name,int auth_type) {
        this.member_name = member_name;
        this.member_id = member_id;
        this.auth_type = auth_type;
    }

    public static List<PopupItem> json2List(String json) {
        Gson gson = new Gson();
        List<PopupItem> objList = gson.fromJson(json, new TypeToken<List<PopupItem>>() {
        }.getType());
        return objList;
    }

    public static PopupItem json2Obj(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, PopupItem.class);
    }
}
