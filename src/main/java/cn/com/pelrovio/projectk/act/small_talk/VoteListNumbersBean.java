/*
 * Serializable record of one voter in a vote's member_ids: member details, member_id and
 * createtime.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import cn.com.pelrovio.projectk.domain.Member_id_info;

import java.io.Serializable;

public class VoteListNumbersBean implements Serializable {
    public Member_id_info member_id_info;
    public int member_id;
    public String createtime;
}
