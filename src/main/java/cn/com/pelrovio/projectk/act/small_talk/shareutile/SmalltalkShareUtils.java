/*
 * Builds the attachment rows shown in small-talk shares. addExpand renders an expand object and
 * addVote renders a vote. Both inflate the same row layout, fill its item area through
 * addItemExpande and append the row to the caller's LinearLayout. setMaps and setExpandItem build
 * and serialize title/value pairs of the kind addExpand later parses back from expand_data. All
 * view work uses the static mContext set in getInstance and casts it to Activity, so it must be an
 * Activity.
 */
package cn.com.pelrovio.projectk.act.small_talk.shareutile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.small_talk.ExpandId;
import cn.com.pelrovio.projectk.act.small_talk.ExpandListSelect;
import cn.com.pelrovio.projectk.act.small_talk.VoteBean;
import cn.com.pelrovio.projectk.act.small_talk.VoteDetailSmalltalkActivity;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.domain.ExpandBean;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SmalltalkShareUtils {

	private static AQuery mAQuery;
	private static Context mContext;
	private static SmalltalkShareUtils smalltalkUtil;
	/**
	 * Holds the last bean given to addExpand. Click and delete listeners read or clear this field
	 * at click time, so every row built by this instance shares it.
	 */
	ExpandBean mbean;
	VoteBean voteBean;

	/**
	 * While smalltalkUtil is null, this replaces the static context and AQuery and returns a fresh
	 * instance; otherwise it returns smalltalkUtil and leaves them untouched.
	 */
	public static synchronized SmalltalkShareUtils getInstance(Context context) {
		SmalltalkShareUtils utils;
		if (smalltalkUtil == null) {
			mContext = context;
			mAQuery = new AQuery(mContext);
			utils = new SmalltalkShareUtils();
		} else {
			utils = smalltalkUtil;
		}
		return utils;

	}

	/***
	 * 
	 * 
	 * 通用添加扩展对象
	 * 
	 * @param add_apply_layout
	 *            请把改扩展对象放在哪个view，就传哪个view
	 * @param deleteType
	 *            是否是草稿箱 是否展示删除按钮（警告，仅适用于非详情页面） =1时展示 ，=2或other时不展示
	 * @param bean
	 *            扩展对象参数
	 * @param sonParetn
	 *            需要传0 或 1
	 */
	public void addExpand(final LinearLayout add_apply_layout, int deleteType,
			ExpandBean bean, int sonParetn) {
		final View child = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.smalltalk_share_utils, null);
		/* name */
		TextView tvName = (TextView) child.findViewById(R.id.item_name_tv);
		/* icon */
		ImageView iconIv = (ImageView) child.findViewById(R.id.item_icon_iv);
		/* delete */
		ImageView deletIv = (ImageView) child.findViewById(R.id.item_delete_iv);
		/* additem浮动 */
		LinearLayout item_add = (LinearLayout) child
				.findViewById(R.id.item_additem_layout);
		/* line */
		TextView lineTv = (TextView) child.findViewById(R.id.item_line_tv);
		/* 扩展名称 */
		TextView expand_name = (TextView) child.findViewById(R.id.expand_name);

		mbean = bean;
		try {
			// Failures in the icon or name lookup are swallowed, leaving the layout's defaults.
			int appRes = ExpandId.geteAppRes(bean.expand_type);
			iconIv.setImageResource(appRes);
			String expand_nameS = ExpandId.getAppName(bean.expand_type);
			expand_name.setText(expand_nameS);
		} catch (Exception e) {

		}

		/* 添加参数项 */
		try {
			// Data of length 3 or less, such as "[]", is treated as empty and adds no items.
			if (mbean.expand_data != null && mbean.expand_data.length() > 3) {
				try {
					JSONArray extra_file_json = new JSONArray(
							mbean.expand_data);
					type: for (int i = 0; i < extra_file_json.length(); i++) {

						JSONObject job = extra_file_json.getJSONObject(i);
						String titleS = job.getString("title");
						String valueS = job.getString("value");

						// 最后一项与特殊字段不作为item展示
						{
							// The loop breaks on the last entry, so that entry is never shown or
							// read into the bean; with four entries, at most indices 0 to 2
							// appear.
							if (i + 1 == extra_file_json.length()) {
								break type;
							}
							// For DOC, the first entry's value also becomes expand_name, and it is
							// still shown as an item.
							if (mbean.expand_type == ExpandId.DOC.getId()
									&& i == 0) {
								mbean.expand_name = valueS;
							}

							if (mbean.expand_type == AppId.EMAIL.getId()
									&& i == extra_file_json.length() - 1) {
								continue type;
							}
							// These keys are copied into the bean instead of being shown.
							if (titleS.equals("examination_typeKey")) {
								mbean.examination_typeKey = valueS;
								continue type;
							}

							if (titleS.equals("examination_memeberId")) {
								mbean.examination_memeberId = valueS;
								continue type;
							} else if (titleS.equals("micromail_accountId")) {

								mbean.micromail_accountId = valueS;
								continue type;
							} else if (titleS.equals("micromail_id")) {
								mbean.micromail_id = valueS;
								continue type;
							}
							// For SCHEDULE the next-to-last entry is skipped as well, so with four
							// entries only indices 0 and 1 are shown.
							if (mbean.expand_type == AppId.SCHEDULE.getId()
									&& i == extra_file_json.length() - 2) {
								continue type;
							}
						}

						// 添加item
						addItemExpande(item_add, titleS, valueS, 0);
					}
				} catch (Exception e) {
					// A missing title or value, or malformed JSON, stops adding items at that
					// point; items added before it remain.
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		/***
		 * if 让删除按钮是否显示
		 */
		if (deleteType == 1) {
			// A value of 1 gives a removable row with no tap action. Any other value hides the
			// delete button and makes a tap open the bean through ExpandListSelect.
			deletIv.setVisibility(View.VISIBLE);

		} else {
			deletIv.setVisibility(View.GONE);

			/** if the expand delete button is not show ，in other words it can click */
			child.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ExpandListSelect.selectExpand(v.getContext(), mbean);
				}
			});
		}

		lineTv.setVisibility(View.GONE);
		tvName.setVisibility(View.GONE);

		deletIv.setOnClickListener(new View.OnClickListener()

		{

			@Override
			public void onClick(View arg0) {
				LogUtils.erroLog("delet_tv", "deletet_tv");
				// Deleting clears mbean, removes this row and hides the whole container, even if
				// other rows remain in it.
				mbean = null;
				add_apply_layout.removeView(child);
				try {
					add_apply_layout.setVisibility(View.GONE);
				} catch (Exception er) {
					er.printStackTrace();
				}
			}
		});

		// A value of 1 picks the white background; any other value picks the gray-white one.
		if (sonParetn == 1) {
			child.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.bg_select_change_white));
		} else {
			child.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.bg_select_change_gray_white));
		}

		add_apply_layout.addView(child);

	}

	/***
	 * 
	 * 
	 * 添加投票对象
	 * 
	 * @param add_apply_layout
	 *            请把改扩展对象放在哪个view，就传哪个view
	 * @param deleteType
	 *            是否是草稿箱 是否展示删除按钮（警告，仅适用于非详情页面） =1时展示 ，=2或other时不展示
	 * @param bean
	 *            设置投票参数
	 * @param sonParetn
	 *            需要传0 或 1
	 */
	public void addVote(final LinearLayout add_apply_layout, int deleteType,
			VoteBean bean, int sonParetn) {
		final View child = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.smalltalk_share_utils, null);
		/* name */
		TextView tvName = (TextView) child.findViewById(R.id.item_name_tv);
		/* icon */
		ImageView iconIv = (ImageView) child.findViewById(R.id.item_icon_iv);
		/* delete */
		ImageView deletIv = (ImageView) child.findViewById(R.id.item_delete_iv);
		/* additem浮动 */
		LinearLayout item_add = (LinearLayout) child
				.findViewById(R.id.item_additem_layout);
		/* line */
		TextView lineTv = (TextView) child.findViewById(R.id.item_line_tv);
		/* 扩展名称 */
		TextView expand_name = (TextView) child.findViewById(R.id.expand_name);

		// Stored in the shared voteBean field, which the detail and delete listeners read when
		// clicked.
		voteBean = bean;

		iconIv.setImageResource(R.drawable.wl_foot_vote_img);
		expand_name.setText("投票");
		// The label is set but hidden, so vote rows show only the icon and the item lines.
		expand_name.setVisibility(View.GONE);
		if (deleteType == 1) {
			deletIv.setVisibility(View.VISIBLE);

			// In the removable form the lines come from the bean's title and vote_sum; for
			// example, vote_sum 3 shows "3个选项".
			addItemExpande(item_add, "", voteBean.vote_title, 1);
			addItemExpande(item_add, "", voteBean.vote_sum + "个选项", 2);
		} else {
			JSONObject object;

			try {
				// Otherwise vote_data must be JSON with vote_subject and vote_time, which
				// overwrite the bean's title and time. Any parse failure leaves the row without
				// item lines.
				object = new JSONObject(voteBean.vote_data);
				voteBean.vote_title = object.getString("vote_subject");
				voteBean.vote_time = object.getString("vote_time");
				addItemExpande(item_add, "", voteBean.vote_title, 1);
				addItemExpande(item_add, "", voteBean.vote_time, 2);

			} catch (Exception e) {
			}

			deletIv.setVisibility(View.GONE);

			/** if the expand delete button is not show ，in other words it can click */
			child.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(v.getContext(),
							VoteDetailSmalltalkActivity.class);
					// The detail screen receives only vote_id, read from voteBean at click time.
					intent.putExtra("vote_id", voteBean.vote_id);
					v.getContext().startActivity(intent);
				}
			});
		}

		lineTv.setVisibility(View.GONE);
		tvName.setVisibility(View.GONE);

		deletIv.setOnClickListener(new View.OnClickListener()

		{

			@Override
			public void onClick(View arg0) {
				LogUtils.erroLog("delet_tv", "deletet_tv");
				// Same removal as in addExpand: clears voteBean and hides the whole container.
				voteBean = null;
				add_apply_layout.removeView(child);
				try {
					add_apply_layout.setVisibility(View.GONE);
				} catch (Exception er) {
					er.printStackTrace();
				}
			}
		});

		if (sonParetn == 1) {
			child.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.bg_select_change_white));
		} else {
			child.setBackgroundDrawable(mContext.getResources().getDrawable(
					R.drawable.bg_select_change_gray_white));
		}

		add_apply_layout.addView(child);

	}

	/***
	 * 
	 * 
	 * 添加扩展项
	 * 
	 * @param item_add
	 *            请把提个项放到哪个扩展里面
	 * @param title
	 * @param value
	 * @param type
	 *            1 为第一行：15号黑色字体 2 为第二行：13号灰色字体
	 */
	public void addItemExpande(LinearLayout item_add, String title,
			String value, int type) {
		// A null or empty title hides title_tv. Type 1 is 15sp black, type 2 is 13sp gray,
		// and other types keep the layout defaults.
		View itemChild = ((Activity) mContext).getLayoutInflater().inflate(
				R.layout.smalltalk_share_expande_item_additem, null);
		final TextView title_tv = (TextView) itemChild
				.findViewById(R.id.title_tv);
		final TextView value_tv = (TextView) itemChild
				.findViewById(R.id.value_tv);

		if (title == null || title.equals("")) {
			title_tv.setVisibility(View.GONE);
		} else {
			title_tv.setVisibility(View.VISIBLE);
		}

		if (type == 1) {
			title_tv.setTextSize(15);
			value_tv.setTextSize(15);
			title_tv.setTextColor(mContext.getResources().getColor(
					R.color.notice_black));
			value_tv.setTextColor(mContext.getResources().getColor(
					R.color.notice_black));
		} else if (type == 2) {
			title_tv.setTextSize(13);
			value_tv.setTextSize(13);
			title_tv.setTextColor(mContext.getResources().getColor(
					R.color.notice_deep_gray));
			value_tv.setTextColor(mContext.getResources().getColor(
					R.color.notice_deep_gray));
		}

		title_tv.setText(title);
		value_tv.setText(value);
		// Each call appends one line below the previous ones, so call order sets the display
		// order.
		item_add.addView(itemChild);
	}

	/***
	 * 
	 * 
	 * 将 ArrayList<Map<String, String>> 集合转为JSONArray
	 * 
	 * @param listMap
	 * @return 返回JSONArray，集合为空时返回null
	 */
	public JSONArray setMaps(ArrayList<Map<String, String>> listMap) {

		// A null or empty list returns null. A non-empty list whose maps are all null or empty
		// returns an empty array.
		JSONArray jsonArray = null;
		if (listMap != null && listMap.size() > 0) {
			jsonArray = new JSONArray();
			// index counts only kept maps, so skipped maps leave no gaps; [m1, empty, m2] fills
			// positions 0 and 1.
			int index = 0;
			for (Map<String, String> map : listMap) {
				if (map != null && map.size() != 0) {
					JSONObject job = new JSONObject();
					try {
						// org.json's put with a null value removes the key. A map lacking "title"
						// therefore yields an object without it, and addExpand's getString rejects
						// that object.
						job.put("title", map.get("title"));
						job.put("value", map.get("value"));
						jsonArray.put(index, job);
						index++;
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			}
			LogUtils.erroLog("setmaps", jsonArray.toString());
		}

		return jsonArray;
	}

	/***
	 * 拼装扩展项并加入扩展对象集合
	 * 
	 * 
	 * @return 添加后的集合
	 */

	public List<Map<String, String>> setExpandItem(
			ArrayList<Map<String, String>> listMap, String title, String value) {
		// Html.fromHtml parses markup, and toString keeps only the visible characters; for
		// example, "<b>Fee</b>" becomes "Fee".
		Spanned sp_title = Html.fromHtml(title.replace(" ", " "), null,
				null);
		Spanned sp_value = Html.fromHtml(value.replace(" ", " "), null,
				null);
		String s = sp_title.toString();
		String s1 = sp_value.toString();

		// Both strings are cut to their first 46 characters, so a 50-character title keeps 46.
		if (s.length() > 46) {
			s = s.substring(0, 46);
		}
		if (sp_value.length() > 46) {
			s1 = s1.substring(0, 46);
		}
		Map<String, String> addExpandMap = new HashMap<String, String>();
		addExpandMap.put("title", s);
		addExpandMap.put("value", s1);
		// The given list is changed in place and returned as the same object.
		listMap.add(addExpandMap);

		return listMap;

	}

	/***
	 * 计算投票结束剩余时间
	 * 
	 * @param dateStr
	 * @return 返回字符串
	 */
	private String calculateTime(String dateStr) {
		// This plain deadline text is kept when the date cannot be parsed, or when more time
		// remains than the threshold below.
		String returnstr = "投票截止时间: " + dateStr;
		try {
			DateTools.getFormatDateTimeMillis(dateStr, "yyyy-MM-dd HH:mm");
			long differenceTime = DateTools.getFormatDateTimeMillis(dateStr,
					"yyyy-MM-dd HH:mm")
					- System.currentTimeMillis();
			// 604800000 ms equals 7 × 24 hours. Below that, the remaining time is shown in whole
			// days if over 24 hours, whole hours if over one hour, and otherwise whole minutes.
			// For example, 216000000 ms (60 hours) gives "2" followed by the day string.
			if (differenceTime < 604800000) {
				returnstr = "距离投票结束还有";
				if (differenceTime > 24 * 60 * 60 * 1000) {
					returnstr += differenceTime / (24 * 60 * 60 * 1000)
							+ mContext.getString(R.string.day);
				} else if (differenceTime > 60 * 60 * 1000) {
					returnstr += differenceTime / (1 * 60 * 60 * 1000)
							+ mContext.getString(R.string.hours);
				} else {
					returnstr += differenceTime / (1 * 60 * 1000)
							+ mContext.getString(R.string.minute);
				}
			}

		} catch (Exception er) {
			er.printStackTrace();
		}

		return returnstr;

	}
}
