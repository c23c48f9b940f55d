package cn.com.pelrovio.projectk.act.learn_online.Entity;

import java.io.Serializable;

/**
 * One choice on the summary filter screen: a course (course_id, title), a member (member_id,
 * with name, avatar and department filled from the local database) or a department. sort is the
 * member's pinyin initial; check marks a chosen member.
 */
public class BaseChangeEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String course_id;
    private String title;
    private String member_id;
    private String member_name;
    private String member_avatar;
    private String department_id;
    private String department_name;
    private String sort;
    private boolean check;

    public String getCourse_id() {
        return course_id;
    }

    public String getTitle() {
        return title;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_avatar() {
        return member_avatar;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public String getDepartment_name() {
        return department_name;
    }

    public void setDepartment_name(String department_name) {
        this.department_name = department_name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public boolean isCheck() {
        return check;
    }
}
