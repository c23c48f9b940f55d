/*
 * Holds one test entry as parsed by Gson from the list response, with field names matching the
 * JSON keys. It is Serializable, as is the nested prize class.
 */
package cn.com.pelrovio.projectk.act.test;

import java.io.Serializable;
import java.util.List;

public class TestListBean implements Serializable{
	public int access_status;
	/**已参加次数*/
	public int has_attend_times = 0;
	public int company_id;
	/**试卷关联的部门ID*/
	public List<Integer> access_departments;
	/**试卷关联的群组ID*/
	public List<Integer> access_groups;
	/**
	 * The list adapter only distinguishes 0 from any other value.
	 */
	public long is_continue_time;
	/**
	 * Text, shown by the adapter with a minutes suffix.
	 */
	public String time_length;
	/**当前人最高得分*/
	public String last_max_score;
	public int is_goon;
	public int result_id;
	public int score;
	/**prize是否获奖0未获奖1已领取2未领取 is_prize-*/
	public int has_prized;
	/**0未开奖1已中奖2未中奖*/
	public int is_prize;
	/**奖品列表*/
	public List<prize> prize_list;
	/**试卷包含的人员*/
	public List<Integer> access_members;
	/**最后一次测试的正确数*/
	public int last_correct_num;
	public long create_time;
	/**是否显示答案1显示0不显示*/
	public int is_show_answer;
	/**
	 * Seconds; the adapter multiplies by 1000 before formatting, as it does end_time.
	 */
	public long start_time;
	/**开奖时间由该时间开奖 prize_time*/
	public long prize_time;
	public String name;
	public long update_time;
	public int test_id;
	/**单选得分*/
	public int question_single_score;
	/**
	 * Allowed attempts; the adapter treats 0 as a separate case and compares the rest with
	 * has_attend_times.
	 */
	public int attend_times;
	public int pass_score;
	public int prize_score;
	/**多选得分*/
	public int question_multi_score;
	public int paper_id;
	/**判断得分*/
	public int question_judge_score;
	public long end_time;
	public String prize_summary;
	public int status;
	/**最后一次测试的错误数*/
	public int last_error_num;
	public String no;
	class prize implements Serializable{
		public String prize_name;
		public int test_id;
		/**奖品总数*/
		public int prize_count;
		public int prize_id;
		public int prize_stock;
		/**中奖机会*/
		public int prize_chance;
	}
	public int paper_type;
}
