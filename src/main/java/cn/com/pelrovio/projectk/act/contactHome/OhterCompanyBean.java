/*
 * Gson target for a reply that holds a map of member cards keyed by strings plus one single card,
 * which json2Obj builds from a JSON string in one call.
 */
package cn.com.pelrovio.projectk.act.contactHome;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.HashMap;

public class OhterCompanyBean implements Serializable {

    /**
     * Gson fills this map from a JSON object: its keys become map keys and its values become
     * domain Member_id_info cards.
     */
    public HashMap<String, cn.com.pelrovio.projectk.domain.Member_id_info> all_member;

    public cn.com.pelrovio.projectk.domain.Member_id_info memberIdInfo;


    /**
     * Non-static nested class with the same simple name as the domain type. The two fields above
     * name the domain type by its full path, so they do not use this class.
     */
    public class Member_id_info implements Serializable {
        public String member_name;
        public String nickname;
        public String name_initial;
        public String name_quanpin;
        public String work_number;
        public String sex;
        public String birthday;
        public int member_id;
        public int company_id;
        public String position_id;
        public String position_name;
        public String department_id;
        public String department_name;
        public String superior_id;
        public String mobile;
        public String phone;
        public String email;
        public String avatar;
        public String qq;
        public String weixin;
        public String weibo;
        public String im_channel;
        public String registr_date;
        public String account;
        public int is_admin;
        public int status;
        public String last_login_date;
        public String last_login_time;
        public String last_update_time;
        public String province_id;
        public String province_name;
        public String city_id;
        public String city_name;
        public String details;
        public int is_kaoqin_dynamically_member;
        public String delete_date;
        public int junior;
        public int is_outwrok;
        public String is_director;
        public String fullSpell;//拼音
        /**
         * 姓名拼音的首字母
         */
        public String sortLetters;

        public String company_name;
        public String exp;
        public String score;
        public String role;
        public String background_images;
        public int announce_create;
        public String firstSpell;
        public boolean is_each;
        public boolean isSelected;

    }


    /**
     * Gson throws JsonSyntaxException on malformed JSON and returns null for null input.
     */
    public static OhterCompanyBean json2Obj(String json) {
        return new Gson().fromJson(json, OhterCompanyBean.class);
    }


}
