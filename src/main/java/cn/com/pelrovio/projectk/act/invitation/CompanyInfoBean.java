/*
 * Holds one company group's details as parsed from the "data" object of the company-info response.
 * CompanyGroupInfoActivity fills it with setters and reads it back in setContent. Every field is a
 * string except member_count, an int that stays 0 when unset.
 */
package cn.com.pelrovio.projectk.act.invitation;

/**
 * 
 * @description 公司信息
 */
public class CompanyInfoBean {
    private String company_name; // 公司群名称
    private String invite_code; // 公司邀请码
    private String type_title; // 公司群版本类型
    private String registr_time; // 公司群注册时间
    /**
     * Kept as the raw server string; setContent shows any value containing 1970 as permanent.
     */
    private String end_time; // 有效期
    /**
     * setContent shows this count followed by a one-character suffix coloured differently from the
     * digits.
     */
    private int    member_count; // 公司员工数
    private String max_space; // 注册空间

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getType_title() {
        return type_title;
    }

    public void setType_title(String type_title) {
        this.type_title = type_title;
    }

    public String getRegistr_time() {
        return registr_time;
    }

    public void setRegistr_time(String registr_time) {
        this.registr_time = registr_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public String getMax_space() {
        return max_space;
    }

    public void setMax_space(String max_space) {
        this.max_space = max_space;
    }

}
