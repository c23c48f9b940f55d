package cn.com.pelrovio.projectk.act.learn_online.Entity;

import java.io.Serializable;

/**
 * One row of a course's statistics: a member's or course's exam result (test_id 0 means no exam;
 * is_pass 1 passed, 2 failed, 3 absent) or the company and department join and pass rates
 * (fractions, 0.5 = 50%).
 */
public class CourseInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String member_id;
    private String title;
    private String test_name;
    private int test_id;
    private int is_pass;
    private int department_total;
    private double company_join_percent;
    private double company_pass_percent;
    private double department_join_percent;
    private double department_pass_percent;

    public String getMember_id() {
        return member_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTest_name() {
        return test_name;
    }

    public int getTest_id() {
        return test_id;
    }

    public int getIs_pass() {
        return is_pass;
    }

    public int getDepartment_total() {
        return department_total;
    }

    public double getCompany_join_percent() {
        return company_join_percent;
    }

    public double getCompany_pass_percent() {
        return company_pass_percent;
    }

    public double getDepartment_join_percent() {
        return department_join_percent;
    }

    public double getDepartment_pass_percent() {
        return department_pass_percent;
    }
}
