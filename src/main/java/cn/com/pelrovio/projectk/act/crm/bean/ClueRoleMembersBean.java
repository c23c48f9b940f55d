package cn.com.pelrovio.projectk.act.crm.bean;

import cn.com.pelrovio.projectk.domain.Member_id_info;

import java.util.Map;

/**
 * The whole CLUE_MEMBER_SELECT answer: its code and the pool's members keyed by member id.
 */
public class ClueRoleMembersBean {
    private String code;
    private Map<String, Member_id_info> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Map<String, Member_id_info> getData() {
        return data;
    }

    public void setData(Map<String, Member_id_info> data) {
        this.data = data;
    }
}
