package cn.com.pelrovio.projectk.act.contactHome;

import cn.com.pelrovio.projectk.domain.Member_id_info;

/**
 * One friend request of "request_list", filled by Gson. The request is the owner's own when
 * from_* equals belong_*; member_id/company_id then name the other party. deal_result: 0 pending,
 * 1 added, 2 refused. from_member_id_info is set locally, not by the server.
 */
public class NewFriendsBean {

    private String request_id;
    private String member_id;
    private String company_id;
    private String from_member_id;
    private String from_company_id;
    private String belong_member_id;
    private String belong_company_id;
    private int deal_result;
    private Member_id_info from_member_id_info;

    public String getRequest_id() {
        return request_id;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public String getFrom_member_id() {
        return from_member_id;
    }

    public String getFrom_company_id() {
        return from_company_id;
    }

    public String getBelong_member_id() {
        return belong_member_id;
    }

    public String getBelong_company_id() {
        return belong_company_id;
    }

    public int getDeal_result() {
        return deal_result;
    }

    public void setDeal_result(int deal_result) {
        this.deal_result = deal_result;
    }

    public Member_id_info getFrom_member_id_info() {
        return from_member_id_info;
    }

    public void setFrom_member_id_info(Member_id_info from_member_id_info) {
        this.from_member_id_info = from_member_id_info;
    }
}
