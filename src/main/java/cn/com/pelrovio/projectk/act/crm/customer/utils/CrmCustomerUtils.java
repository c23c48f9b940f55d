package cn.com.pelrovio.projectk.act.crm.customer.utils;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.crm.customer.CustomerScreenBean;
import cn.com.pelrovio.projectk.act.crm.customer.wheelview.ArrayBean;
import cn.com.pelrovio.projectk.util.LogUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The CRM's shared state: the signed-in member's CRM rights (set by the CRM home from the
 * server), the option lists of the customer list's filters and of the meeting screen's title menu,
 * and the two-level pickers (province and city, industry and subsector) parsed from the assets
 * city.json and industry.json. Those hold a JSON array of ArrayBean: name and provinceId, with the
 * second level in child (name and cityId).
 */
public class CrmCustomerUtils {
	/** CRM role: 1 member; 2 and 3 managers, who also see their subordinates' records. */
	public static int role;
	/** Customer rights: 0 none, 1 may create and edit, 2 view only. */
	public static int client_manage;
	public static int sales_leads;

	private static CrmCustomerUtils instance;

	public ArrayList<ArrayBean> countries = new ArrayList<ArrayBean>();
	public ArrayList<ArrayList<ArrayBean>> cities = new ArrayList<ArrayList<ArrayBean>>();
	public ArrayList<ArrayBean> industrys = new ArrayList<ArrayBean>();
	public ArrayList<ArrayList<ArrayBean>> subIndustrys = new ArrayList<ArrayList<ArrayBean>>();

	/** Scopes of the customer list; key is the list request's type. */
	public List<CustomerScreenBean> centerList = new ArrayList<CustomerScreenBean>();
	/** Customer grades; key is staff_size, "-1" for all. */
	public List<CustomerScreenBean> cClassficationList = new ArrayList<CustomerScreenBean>();
	/** Customer states; key is status, "-1" for all, then state n at position n + 1. */
	public List<CustomerScreenBean> cStateList = new ArrayList<CustomerScreenBean>();
	/** Orders of the customer list; key is client_order. */
	public List<CustomerScreenBean> cUpdatetimeList = new ArrayList<CustomerScreenBean>();
	/** Title menu of the meeting screen: my meetings, meeting rooms. */
	public List<CustomerScreenBean> centerMeetList = new ArrayList<CustomerScreenBean>();

	public static synchronized CrmCustomerUtils getInstance() {
		if (instance == null) {
			instance = new CrmCustomerUtils();
		}
		return instance;
	}

	/**
	 * Fills the filter lists afresh. An "all" entry (index -1) heads the grade and state lists, the
	 * others count from 0; the first entry of each list is checked. Roles 2 and 3 get the
	 * subordinates' scope as entry 2.
	 */
	public void addListValue() {
		centerList.clear();
		add(centerList, "0", "我负责的客户", 0, true);
		add(centerList, "1", "我参与的客户", 1, false);
		if (role == 2 || role == 3) {
			add(centerList, "2", "下属的客户", 2, false);
		}

		cClassficationList.clear();
		add(cClassficationList, "-1", "全部", -1, true);
		String[] grades = {"小微客户（1-50人）", "小型客户（50-200人）", "中型客户（200-1000人）", "大型客户（1000+人）", "个体客户"};
		String[] gradeKeys = {"2", "3", "4", "5", "1"};
		for (int i = 0; i < grades.length; i++) {
			add(cClassficationList, gradeKeys[i], grades[i], i, false);
		}

		cStateList.clear();
		add(cStateList, "-1", "全部", -1, true);
		String[] states = {"首次创建", "初步沟通", "见面拜访", "确定意向", "正式报价", "商务洽谈", "签约成交", "售后服务", "停滞客户",
				"流失客户"};
		for (int i = 0; i < states.length; i++) {
			add(cStateList, String.valueOf(i), states[i], i, false);
		}

		cUpdatetimeList.clear();
		add(cUpdatetimeList, "1", "最近更新", 0, true);
		add(cUpdatetimeList, "2", "最近创建", 1, false);
	}

	public void addListMeetValue() {
		centerMeetList.clear();
		add(centerMeetList, "0", "我的会议", 0, true);
		add(centerMeetList, "1", "会议室", 1, false);
	}

	private static void add(List<CustomerScreenBean> list, String key, String name, int index, boolean check) {
		CustomerScreenBean bean = new CustomerScreenBean();
		bean.key = key;
		bean.name = name;
		bean.index = index;
		bean.isCheck = check;
		list.add(bean);
	}

	/** Provinces into countries, each province's cities into cities at the same position. */
	public void pareseCityContry() {
		ArrayList<ArrayList<ArrayBean>> children = new ArrayList<ArrayList<ArrayBean>>();
		ArrayList<ArrayBean> parents = parse("city.json", children);
		cities = children;
		countries = parents;
	}

	/** Industries into industrys, each industry's subsectors into subIndustrys. */
	public void pareseIndustry() {
		ArrayList<ArrayList<ArrayBean>> children = new ArrayList<ArrayList<ArrayBean>>();
		ArrayList<ArrayBean> parents = parse("industry.json", children);
		subIndustrys = children;
		industrys = parents;
	}

	private static ArrayList<ArrayBean> parse(String asset, ArrayList<ArrayList<ArrayBean>> children) {
		ArrayList<ArrayBean> parents = new ArrayList<ArrayBean>();
		try {
			InputStream in = BaseApplication.getInstance().getAssets().open(asset);
			try {
				ArrayList<ArrayBean> list = new Gson().fromJson(new InputStreamReader(in, "UTF-8"),
						new TypeToken<ArrayList<ArrayBean>>() {
						}.getType());
				if (list != null) {
					parents = list;
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			LogUtils.erroLog("CrmCustomerUtils", asset + ": " + e);
		}
		for (ArrayBean parent : parents) {
			children.add(parent.child == null ? new ArrayList<ArrayBean>() : parent.child);
		}
		return parents;
	}

	/** Fills the leave pickers: 0 to 365 days and 0 to 8 hours. */
	public void setDayHour(ArrayList<ArrayBean> days, ArrayList<ArrayBean> hours) {
		days.clear();
		for (int i = 0; i <= 365; i++) {
			ArrayBean bean = new ArrayBean();
			bean.name = i + "天";
			days.add(bean);
		}
		hours.clear();
		for (int i = 0; i <= 8; i++) {
			ArrayBean bean = new ArrayBean();
			bean.name = i + "小时";
			hours.add(bean);
		}
	}
}
