/*
 * Parses a server JSON payload into outworker ids and their newest points. parseJson decodes the
 * outworker_list value with Gson as a list of strings. If newest_point is an object rather than an
 * array, it decodes each member value into a NewPointEntity and stores it both by key in
 * pointHashMap and in key-iteration order in pointEntityList. It returns the same instance, so a
 * caller can write new CalledInfo().parseJson(data).
 */
package cn.com.pelrovio.projectk.act.callstation;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CalledInfo implements Serializable {

    /**
     * parseJson replaces this list outright. If parsing fails before that assignment, the empty
     * initial list remains.
     */
    public ArrayList<String> outworkerList = new ArrayList<>();
    /**
     * CalledListFragment.updateData looks up entries here by outworker id, so the keys of
     * newest_point are matched against those ids.
     */
    public HashMap<String, NewPointEntity> pointHashMap = new HashMap<>();

    public ArrayList<NewPointEntity> pointEntityList = new ArrayList<>();

    /**
     * 解析Json
     *
     * @param data
     */
    public CalledInfo parseJson(String data) {
        // Any failure here, such as a missing key, malformed JSON or a Gson type mismatch, is
        // printed and swallowed. Fields set before the failure keep their values, and the instance
        // is still returned.
        try {
            JSONObject dataJson = new JSONObject(data);
            String outworker_list = dataJson.getString("outworker_list");
            String newest_point = dataJson.getString("newest_point");

            outworkerList = new Gson().fromJson(outworker_list, new TypeToken<List<String>>() {
            }.getType()
            );
            // A newest_point that starts with "[" is treated as carrying no points, and the map
            // and list are left untouched.
            if (!newest_point.startsWith("[")) {

                JSONObject newJson = new JSONObject(newest_point);
                Iterator<String> iterator = newJson.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Each value is read back as a string and then parsed by Gson. A second
                    // parseJson call overwrites map entries with the same key but appends to the
                    // list again.
                    NewPointEntity pointEntity = new Gson().fromJson(newJson.getString(key), NewPointEntity.class);
                    pointHashMap.put(key, pointEntity);
                    pointEntityList.add(pointEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Gson fills these private fields by reflection. add_time is kept as a string of epoch
     * seconds, which callers parse and multiply by 1000.
     */
    class NewPointEntity implements Serializable {
        private String member_id;
        private String add_time;
        private String longitude;
        private String latitude;
        private String address;
        private String content;

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        @Override
        public String toString() {
            return "NewPointEntity{" +
                    "member_id='" + member_id + '\'' +
                    ", add_time='" + add_time + '\'' +
                    ", longitude='" + longitude + '\'' +
                    ", latitude='" + latitude + '\'' +
                    ", address='" + address + '\'' +
                    ", content='" + content + '\'' +
                    '}';
        }
    }
}
