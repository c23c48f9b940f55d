/*
 * Carries one member's profile as delivered in MemberInfoJson.data.member_info, with every value,
 * including ids, flags, dates and timestamps, held as a String. Many facts come in pairs: a code
 * with its display "_name", or a formatted "_date" with a timestamp "_time". Fields without a
 * modifier are visible only inside this package. The private nested classes model category maps of
 * string keys to info entries, each holding base, rates and payment flags.
 */
package cn.com.pelrovio.projectk.act.person.personelmanager;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Serializable lets the whole profile travel as one object, and the nested types implement it as
 * well.
 */
class MemberInfoEntity implements Serializable {
	public String member_id;
	public String password;
	public String account;
	public String nickname;
	public String member_name;
	public String details;//详细信息
	public String phone;
	public String mobile;
	public String mobile_spare;
	public String email;
	public String role;
	public String marriage;
	public String sexual;
	public String have_children_member;
	public String remark;
	public String qq;
	public String weixin;
	public String weibo;
	public String blood_type;
	public String name_initial;//拼音首字母
	public String name_quanpin;//全拼
	public String city_id;  //归属人所在城市id
	public String city_name; //归属人所在城市的名字
	public String province_id; //归属人所在省id
	public String province_name; //归属人所在省的名字
	public String department_id;// 所在部门id
	public String department_name;// 所在部门名字
	/**
	 * Flags arrive as the strings "0" and "1", so they are compared as strings, not booleans.
	 */
	public String is_director;//是否是部门主管（0否1是）
	public String is_department_top_leader;// 是否是顶级部门主管无上级主管（0否1是）
	public String position_id;//  归属人所在职位id
	public String position_name;// 归属人所在职位名字
	public String posts_id;// id
	public String posts_name;// 名字
	/**
	 * The formatted date and the timestamp in leave_time are separate fields, and nothing here
	 * keeps them in step.
	 */
	String leave_date;//  离职时间(日期)格式yyyy-MM-dd
	public String leave_time;  //离职时间(时间戳)
	public String leave_reason;//  离职原因
	public String leave_way;    //离职方式
	public String superior_id;  //归属人的上级领导id
	String superior_name;  //归属人的上级领导名字
	public String company_id;   //归属人的公司id
	public String avatar;      //用户头像
	public String hire_type;  //雇佣类型
	String hire_type_name;
	public String wage;    // 工资
	public String wage_type;  //薪资类型
	String wage_type_name; 
	public String status;      // 状态(试用)
	public String status_name; // 试用期状态名字
	public String birthday;     //  生日
	/**
	 * Like the other flags this is a String; it is stored as received, not computed from birthday.
	 */
	public String is_birthday;    //用于判断是否今天过生日了
	public String sex;           // 性别
	public String age;           //年龄
	public String social_security_num;
	public String social_security_start_time;
	public String hire_from_type;
	public String profile_view_password; //profile的访问密码
	public String contact;
	public String residence_permit_type;
	public String census_registration_type;
	public String background_images;
	String join_date;
	public String join_time;
	public String constellation;// 星座
	public String reg_ip;
	public String registr_date;
	public String registr_time;
	public String score;
	public String delete_date;
	public String delete_time;
	public String last_ip;
	public String last_login_date;//最后操作时间(日期)
	public String last_login_time;//最后操作时间(时间戳)
	public String last_update_date;
	public String last_update_time;
	public String exp;
	public String calendar_tip;
	/**
	 * The strings "0" and "1" mean no change or change required at next login.
	 */
	public String change_password;  //下次登录是否修改密码  0-不修改    1-修改
	/**
	 * Kept as a raw string; it is not typed as the nested Extra_field_info class.
	 */
	public String extra_field_info;//额外字段
	public String marital_status;//婚姻状态
	String marital_status_name;//婚姻状态名字
	public String census_registration_type_name;//户口
	String residence_permit_type_name;//居住证
	String nation_name; //名族名字
	String sex_name; //性别名字
	String hire_from_type_name;//招聘来源名字
	/**
	 * Uses the same element type that AdjunctAdapter takes, so this list can be handed to it as
	 * is.
	 */
	List<AdjunctEntity> member_file;
	//紧急联系人
	String urgency_name;
	String urgency_name2;
	//人员卡片
	String become_regular_date;//转正日期
	public String become_regular_time;//转正时间
	String graduation_date;//毕业日期
	public String graduation_time;//毕业时间
	String compact_start_date;//合同开始日期
	public String compact_start_time;//合同开始时间
	String compact_end_date;//合同结束日期
	public String compact_end_time;//合同结束时间
	String compact_type_name;//合同类别名字
	public String education;//学历
	String education_name;//学历名字
	public String academic_degree;//学位
	String academic_degree_name;//学位名字
	public String politics_status;//政治面貌
	String politics_status_name;//政治面貌名字
	public String nation;//民族
	String job_title;  //职位
	String graduation_school; //毕业院校
	String learning_profession; //所学专业
	String career_planning;   //职业规划
	String certificate;   //职业资料
	String this_company_working_age; //本公司工龄
	String working_age;   //工龄
	String work_address;   //工作地
	String job_grade; //职等
	String wage_bank_account;  //帐号
	String wage_bank;	//开户行
	String wage_trial;//	试用期工资
	String house_fund_account;//	公积金帐号
	public String housing_fund_start_time;
	String work_number;//	工号
	String hobby;//	兴趣爱好
	String cid_number;//	身份证号
	String census_register_type_name;//	户籍类型名字
	String relation;//	关系
	String relation2;//	关系
	String contact2;//	联系人座机
	String member_name_en;
	// ***********地址信息****************:
	String home_address;//	住址
	public String census_register_address;//	户籍地址
	String home_tel;//	座机
	String native_place;//	籍贯
    /**
     * Exposes its category map through a getter only, unlike Social_security_info, which also has
     * a setter.
     */
    private class Extra_field_info implements Serializable{
        private Map<String, info> category_list;

		public Map<String, info> getCategory_list() {
			return category_list;
		}
    }
    private class Subsidy_info implements Serializable{
        private Map<String, info> category_list;
    	public Map<String, info> getCategory_list() {
			return category_list;
		}
    }
    
    
    private class Housing_fund_info implements Serializable{
    	  private Map<String, info> category_list;
    	public Map<String, info> getCategory_list() {
  			return category_list;
  		}
    }
    
    /**
     * Base and both rates are strings, so any arithmetic first has to parse them and cope with
     * values that are null or not numbers.
     */
    private class info implements Serializable{
       private String name;
       private String base;
       private String company_rate; 
       private String person_rate;
       private	String pay_way;
       private String is_pay;
       private String base_type;
		public String getBase_type() {
			return base_type;
		}
		public void setBase_type(String base_type) {
			this.base_type = base_type;
		}
		public String getPay_way() {
			return pay_way;
		}
		public void setPay_way(String pay_way) {
			this.pay_way = pay_way;
		}
		public String getIs_pay() {
			return is_pay;
		}
		public void setIs_pay(String is_pay) {
			this.is_pay = is_pay;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public String getCompany_rate() {
			return company_rate;
		}
		public void setCompany_rate(String company_rate) {
			this.company_rate = company_rate;
		}
		public String getPerson_rate() {
			return person_rate;
		}
		public void setPerson_rate(String person_rate) {
			this.person_rate = person_rate;
		}
		public String getBase() {
			return base;
		}
		public void setBase(String base) {
			this.base = base;
		}
    }
   
    /**
     * The only nested category class with a setter, so its map can be replaced after the object is
     * built.
     */
    private class Social_security_info implements Serializable{
       private Map<String, info> category_list;
		public void setCategory_list(Map<String, info> category_list) {
			this.category_list = category_list;
		}
		public Map<String, info> getCategory_list() {
			return category_list;
		}
    }
}
