/*
 * Gson maps JSON keys onto the two public fields by name. json2Obj builds a new Gson on each call
 * and returns the parsed instance.
 */
package cn.com.pelrovio.projectk.act.crm.checkin.bean;

import com.google.gson.Gson;

import java.util.HashMap;

public class CRMClientConfig {

    public HashMap<String,String> all_visiting_type = new HashMap<String,String>();
    public int visiting_check_need_photo ;


    public static CRMClientConfig json2Obj(String json){
        Gson gson = new Gson();
        return gson.fromJson(json,CRMClientConfig.class);
    }

}
