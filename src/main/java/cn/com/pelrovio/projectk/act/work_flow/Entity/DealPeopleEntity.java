/*
 * Holds three string identifiers (a post, a member and a department) with plain getters and
 * setters. None is checked or converted, and each stays null until set.
 */
package cn.com.pelrovio.projectk.act.work_flow.Entity;

public class DealPeopleEntity {

    private String posts_id;
    private String member_id;
    private String department_id;

    public String getPosts_id() {
        return posts_id;
    }

    public void setPosts_id(String posts_id) {
        this.posts_id = posts_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }
}
