/*
 * Serializable detail of one vote. Options holds each choice with its vote count, percentage and a
 * UI-only isCheck flag, and Images holds file IDs and URLs in three sizes. member_ids lists the
 * voters.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import java.io.Serializable;
import java.util.ArrayList;

public class VoteDetailsBean implements Serializable {
    public String subject;
    public int vote_id;
    public String content;
    public int member_id;
    public int file_id;
    public int vote_num;
    public Images image;
    public Images images;
    public String starttime;

    public int company_id;
    public String end_date;
    public boolean is_over;
    public boolean can_vote;
    public String endtime;
    public int option_type;// 默认为0.单选   0单选 1多选
    public int result_see_type;// 2.非公开 默认为1
    public ArrayList<Options> options;// 表示表决投票中的 选项数目 单选 无，多选有 ，匿名无，公开有
    public ArrayList<VoteListNumbersBean> member_ids;
    /**
     * Upper bound on checked options in multiple-choice mode, enforced by VoteDetailAdapter's row
     * clicks.
     */
    public int option_select_num;// 表示表决投票中的 选项数目 单选 无，多选有 ，匿名无，公开有

    class Options implements Serializable {
        public String text;
        public Images image;
        public Images images;
        /**
         * Vote count as text; the adapter compares it with "0" and parses it as an integer.
         */
        public String vote_num;
        public String vote_option_id;
        public double percentage;
        /**
         * Not vote data: the adapter sets and clears it as rows are tapped.
         */
        public boolean isCheck;

    }

    class Images implements Serializable {
        public String file_id;
        public String file_url;
        public String ext;
        public String big_file_id;
        public String big_file_url;
        public String small_file_id;
        public String small_file_url;

    }


}
