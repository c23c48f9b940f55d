package cn.com.pelrovio.projectk.act.contactHome.bean;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A frequent ("top") contact of the logged-in member: parsed from the server's list by fastjson and
 * kept in the local database, one row per contact, keyed by the contact's member id.
 */
@Table(name = "contacts_top")
public class ContactsTopBean {

    @Id
    @NoAutoIncrement
    private String member_id_contacts;
    private String member_id;
    private String company_id;

    public String getMember_id_contacts() {
        return member_id_contacts;
    }

    public void setMember_id_contacts(String member_id_contacts) {
        this.member_id_contacts = member_id_contacts;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }
}
