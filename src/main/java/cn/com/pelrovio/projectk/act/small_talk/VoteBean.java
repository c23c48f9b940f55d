/*
 * Serializable fields for setting up a vote: title, options as a JSONArray, option and
 * result-visibility types with their defaults, counts, time and the target group or member IDs.
 */
package cn.com.pelrovio.projectk.act.small_talk;

import java.io.Serializable;

import org.json.JSONArray;

public class VoteBean implements Serializable {

    public String vote_title;
    public JSONArray vote_options;
    public int vote_option_type = 0;
    public int vote_result_see_type = 1;
    public int vote_file_id;// 默认为 0
    public int vote_id = 0 ;// 表示表决投票的ID
    public int vote_option_select_num;// 表示表决投票中的 选项数目 单选 无，多选有 ，匿名无，公开有
    public int vote_sum;
    public String vote_time;
    public String vote_data = "";//表示发起的群组ID 或则 人员ID
    //用于上个界面向下个界面传递参数
    public String vote_optionses;

}
