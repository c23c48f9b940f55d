/*
 * Holds one calendar entry as parsed from server JSON by Gson, with flags, sharing lists and
 * timing fields, and can make deep copies of itself. Two events are equal when both id and start
 * match, so entries sharing an id but starting at different times compare unequal and hash apart.
 */
package cn.com.pelrovio.projectk.act.schedule2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Event implements Serializable{
    /**
     * Having a no-arg constructor lets Gson keep the field initialisers below (editable true,
     * is_public 1, alarm_millis_type -1, empty lists) when the JSON omits those keys.
     */
    public Event() {
    }

    public boolean allDay;
    public boolean editable = true;
    public int is_public = 1;
    public int auth_type;//客户端用来记录登录用户对此日程是只读还是可编辑
    public ArrayList<HashMap<String, String>> share_member_ids = new ArrayList<>();
    public ArrayList<HashMap<String, String>> share_member_id = new ArrayList<>();
    public int is_meeting;
    public int is_finish;
    public long start;
    public long end;
    public int repeat_type;
    public int alarm_millis;
    public int alarm_millis_type = -1;
    public int meeting_id;

    public int id;
    public String title;
    public long create_time;
    public int type_id;
    public int member_id;

    public static Event json2Obj(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Event.class);
    }

    public static List<Event> json2List(String json) {
        Gson gson = new Gson();
        List<Event> objList = gson.fromJson(json, new TypeToken<List<Event>>() {
        }.getType());
        return objList;
    }

    /**
     * 深度拷贝
     */
    @Override
    public Object clone() {
        // Copies by writing this object through Java serialization and reading it back, so the
        // member lists and their maps are copied too; returns null if either step throws.
        Object event = null;
        // 将对象写进流里
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(this);
            ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bais);
            // 将流里的对象读出来
            event = ois.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return event;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Event event = (Event) o;

        if (id != event.id) return false;
        if (start != event.start) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = id;
        // Folds the high and low 32 bits of start into the hash; for id 5 and start 1 the result
        // is 31*5 + 1 = 156.
        result = 31 * result + (int) (start ^ (start >>> 32));
        return result;
    }
}
