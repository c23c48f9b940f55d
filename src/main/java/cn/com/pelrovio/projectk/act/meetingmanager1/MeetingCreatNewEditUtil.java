/*
 * Fills the meeting create/edit screen owned by MeetingCreatNewAct. The constructor picks the
 * mode. With no bean, or a bean whose mType is 1, it sets the create title and reads meeting_id
 * from the intent. Otherwise it sets the edit title and runs initDatas. initDatas copies a
 * MeetingDetailBean into the form widgets through the shared AQuery, appends the host, recorder
 * and participants to the activity's presenter, recordder and joinPeople lists, passes type,
 * join-way, project and loop values to the activity's MeetingCreatNewActUtil, and lists
 * attachments in mShowList. getDetailDatas posts the stored meeting id to the detail endpoint and,
 * on success, replaces bean and runs initDatas again.
 */
package cn.com.pelrovio.projectk.act.meetingmanager1;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.init.Login_util;
import cn.com.pelrovio.projectk.act.small_talk.shareutile.SmalltalkUtils;
import cn.com.pelrovio.projectk.base.HttpHelperBean;
import cn.com.pelrovio.projectk.base.HttpHelpers;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.pelrovio.projectk.util.LogUtils;
import cn.com.pelrovio.projectk.util.ShowServiceMessage;
import cn.com.xinnetapp.projectk.act.R;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingCreatNewEditUtil {

	private MeetingCreatNewAct meetingCreatThiz;
	/**
	 * Becomes true only when initDatas runs, which marks the screen as editing an existing
	 * meeting.
	 */
	boolean isTheUpdate = false;
	private AQuery mAq;
	MeetingDetailBean bean;
	/**
	 * Stays 0 when no meeting is known. It comes from the intent extra in create mode or from
	 * bean.meeting_id in edit mode, and getDetailDatas sends it as meeting_id.
	 */
	private int meettingID = 0;
	/**
	 * List owned by the caller: initDatas clears it and refills it with each attachment's
	 * document_id as a string.
	 */
	private ArrayList<String> mShowList;

	public MeetingCreatNewEditUtil(MeetingCreatNewAct mContext, AQuery aQuery,
			MeetingDetailBean bean, ArrayList<String> mShowList) {
		meetingCreatThiz = mContext;
		this.mAq = aQuery;
		this.bean = bean;
		this.mShowList = mShowList;
		LogUtils.erroLog("MeetingCreatNewEditUtil", "MeetingCreatNewEditUtil");
		// The bean's mType defaults to 0, so a bean parsed from the server goes to edit mode
		// unless mType was set to 1.
		if (bean == null || bean.mType == 1) {
			meetingCreatThiz.setTitle(R.string.create_meeting);
			meettingID = meetingCreatThiz.getIntent().getIntExtra("meeting_id",
					0);
			// A missing extra also yields 0, so the extra options layout is shown. A nonzero
			// meeting_id leaves it as the layout defines it.
			if (meettingID == 0) {// 正常创建会议
				aQuery.id(R.id.more_select_layout).visibility(View.VISIBLE);
			}
		} else {
			meetingCreatThiz.setTitle(R.string.edit_meeting);
			// A JSONException only prints its trace, so fields filled before the failure stay on
			// screen.
			try {
				initDatas();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void initDatas() throws JSONException {

		// Position i holds the name for week id i + 1; the weekly loop text below looks names up
		// with id - 1.
		String[] mWeeks = {
				BaseApplication.getInstance().getString(R.string.week_day_1),
				BaseApplication.getInstance().getString(R.string.week_day_2),
				BaseApplication.getInstance().getString(R.string.week_day_3),
				BaseApplication.getInstance().getString(R.string.week_day_4),
				BaseApplication.getInstance().getString(R.string.week_day_5),
				BaseApplication.getInstance().getString(R.string.week_day_6),
				BaseApplication.getInstance().getString(R.string.week_day_7) };

		isTheUpdate = true;
		meettingID = bean.meeting_id;
		mAq.id(R.id.more_content_layout).visibility(View.VISIBLE);
		mAq.id(R.id.theme_title_ed).text(bean.title);
		mAq.id(R.id.instructions).text(bean.content);
		// Timestamps are in seconds and are scaled to milliseconds for formatting, e.g. 1700000000
		// becomes 1700000000000.
		mAq.id(R.id.date_date_tv).text(
				DateTools.getFormatDate(bean.start_timetamp * 1000,
						"yyyy-MM-dd"));
		mAq.id(R.id.end_date_date_tv).text(
				DateTools
						.getFormatDate(bean.end_timetamp * 1000, "yyyy-MM-dd"));
		mAq.id(R.id.date_time_tv).text(
				DateTools.getFormatDate(bean.start_timetamp * 1000, "HH:mm"));
		mAq.id(R.id.end_date_time_tv).text(
				DateTools.getFormatDate(bean.end_timetamp * 1000, "HH:mm"));
		// 加入主持人
		Gson gson = new Gson();
		String json;
		// The member object is serialized back to JSON so optString and optInt can read it, giving
		// "" and 0 when a key is missing.
		if (bean.emcee_info != null) {
			json = gson.toJson(bean.emcee_info);
			JSONObject job = new JSONObject(json);
			Member_id_info Modelbean = new Member_id_info();
			Modelbean.setMember_name(job.optString("member_name"));
			Modelbean.setMember_id(job.optInt("member_id"));
			// The host is appended to the activity's list, and the whole list is then rendered
			// into the text view.
			meetingCreatThiz.presenter.add(Modelbean);
			RichText_Namelist.PaseNameListMeeting(mAq.id(R.id.presenter_tv)
					.getTextView(), meetingCreatThiz.presenter, true);
		}
		// 列入记录人
		if (bean.noter_info != null) {
			json = gson.toJson(bean.noter_info);
			JSONObject job = new JSONObject(json);
			Member_id_info Modelbean = new Member_id_info();
			Modelbean.setMember_name(job.optString("member_name"));
			Modelbean.setMember_id(job.optInt("member_id"));
			meetingCreatThiz.recordder.add(Modelbean);
			RichText_Namelist.PaseNameListMeeting(
					mAq.id(R.id.meeting__recordder_tv).getTextView(),
					meetingCreatThiz.recordder, true);
		}
		// 加入参与人员
		String nameString = "";
		if (bean.meeting_members_info != null) {
			for (MeetingListItemBean.Members_info member : bean.meeting_members_info) {
				Member_id_info Modelbean = new Member_id_info();
				Modelbean.setMember_name(member.member_name);
				Modelbean.setMember_id(member.member_id);
				meetingCreatThiz.joinPeople.add(Modelbean);
				// The list is re-rendered after each append, so the value left after the loop
				// covers every participant.
				nameString = RichText_Namelist.PaseNameListMeeting(mAq.id(
						R.id.participation_people_tv).getTextView(),
						meetingCreatThiz.joinPeople, true);
			}
			meetingCreatThiz.setNameString(nameString);
			LogUtils.erroLog("参会人员有:", nameString);
		}

		meetingCreatThiz.MeetingCreatNewActUtil.setMeettingTypeID(bean.type_id);
		mAq.id(R.id.meeting__type_tv).text(bean.type_name);
		meetingCreatThiz.MeetingCreatNewActUtil.setMeettingJoinWayID(bean.meeting_type);
		mAq.id(R.id.txt_room_name).text(bean.meeting_type_name);
		mAq.id(R.id.edit_meettingid).text(bean.meeting_code);
		meetingCreatThiz.MeetingCreatNewActUtil.setProjectID(bean.project_id);
		mAq.id(R.id.txt_relevance_progjct).text(bean.project);
		mAq.id(R.id.txt_meeting_remind).text(bean.remind_name);
		mAq.id(R.id.participation_address_tv).text(bean.meeting_address);
		mAq.id(R.id.participation_way_tv).text(bean.meeting_type_name);
		meetingCreatThiz.roomAddressID = bean.meeting_room_id;
		// 初始化高级编辑界面的所有数据
		try {
			// Any exception while building document views is discarded, so the loop section below
			// still runs.
			if (bean.documents != null && bean.documents.size() > 0) {
				mAq.id(R.id.show_document_layout).visibility(View.VISIBLE);
				mShowList.clear();
				for (int i = 0; i < bean.documents.size(); i++) {
					String mDATA = bean.documents.get(i).path;
					// Relative paths get the server address prefixed; anything starting with
					// "http", including "https", is used unchanged.
					if (!mDATA.startsWith("http")) {
						mDATA = HttpAddress.GL_ADDRESS + mDATA;
					}
					// The id is added to mShowList before addFilelist receives both the list and
					// that id.
					mShowList.add(bean.documents.get(i).document_id + "");
					SmalltalkUtils.getInstans(meetingCreatThiz).addFilelist(
							mDATA,
							i,
							null,
							(LinearLayout) mAq.id(R.id.show_document_layout)
									.getView(),
							mShowList, bean.documents.get(i).document_id + "");
				}
			}
		} catch (Exception e) {
		}
		// loop周期会议的友情提示界面初始化
		if (bean.meeting_loop != null) {
			MeetingDetail.Loop mLoop = bean.meeting_loop;
			// A null or empty loop_type skips both the repeat text and setLoop.
			if (bean != null && mLoop.loop_type != null
					&& !"".equals(mLoop.loop_type)) {
				switch (Integer.valueOf(mLoop.loop_type)) {
				// day_value 2 shows every workday, and 1 shows every N days, e.g. day_data 3 gives
				// "每3天重复". Other values leave txt_repeat unchanged.
				case 1:
					if (mLoop.loop_day.day_value == 2) {

						mAq.id(R.id.txt_repeat).text("每个工作日");
					} else if (mLoop.loop_day.day_value == 1) {
						mAq.id(R.id.txt_repeat).text(
								"每" + mLoop.loop_day.day_data + "天重复");
					}
					break;
				case 2:
					StringBuffer repeatText = new StringBuffer();
					// With week_value 1 and week ids 1 and 3, the text becomes "每1周," + name1 +
					// "," + name3 + ","; the trailing comma is then removed and "重复" appended.
					// With no week ids, the comma after "周" is the one removed.
					repeatText.append("每").append(mLoop.loop_week.week_value)
							.append("周,");
					for (MeetingDetail.Loop.LoopWeek.LoopWeekData weekData : mLoop.loop_week.week_data) {
						repeatText.append(mWeeks[weekData.id - 1])
								.append(",");
					}
					repeatText.deleteCharAt(repeatText.length() - 1);
					repeatText.append("重复");

					mAq.id(R.id.txt_repeat).text(repeatText.toString());
					break;
				case 3:
					StringBuffer monthRepeatText = new StringBuffer();
					monthRepeatText.append("每");
					// Example by day: month_day_value 2 and month_day_data "15" give "每2个月的第15日".
					// Any month_type other than 1 takes the by-week branch.
					if (mLoop.loop_month.month_type == 1) {// 按日重复

						monthRepeatText
								.append(mLoop.loop_month.month_day_value)
								.append("个月的")
								.append("第")
								.append(mLoop.loop_month.month_day_data)
								.append("日");

					} else {// 按星期重复
						monthRepeatText
								.append(mLoop.loop_month.month_week_value)
								.append("个月的")
								.append("第"
										+ mLoop.loop_month.month_week_data.month_value)
								.append("个星期")
								.append(mLoop.loop_month.month_week_data.month_data);

					}
					mAq.id(R.id.txt_repeat).text(monthRepeatText.toString());
					break;
				}
				// Runs for any non-empty loop_type, including values outside 1 to 3 that set no
				// text.
				meetingCreatThiz.MeetingCreatNewActUtil.setLoop(mLoop);
			}

		}

	}

	private Activity getActivity() {
		return meetingCreatThiz;
	}

	int getMeettingID() {
		return meettingID;
	}

	/**
	 * 获取数据
	 */
	private void getDetailDatas() {
		// Sends the login token, the client source and version constants, and the stored meeting
		// id.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("token", Login_util.getInstance().getToken(getActivity()));
		params.put("source", HttpAddress.source);
		params.put("version", HttpAddress.version);
		params.put("meeting_id", meettingID);

		// The progress view is hidden again at the start of the callback.
		mAq.id(R.id.pub_progress).visibility(View.VISIBLE);
		HttpHelperBean httpHelperBean = new HttpHelperBean();
		httpHelperBean.params = params;
		httpHelperBean.url = HttpAddress.MEETING_DETIAL;

		HttpHelpers.aqueryPostRequestEncrypt(meetingCreatThiz, httpHelperBean,
				new AjaxCallback<String>() {

					@Override
					public void callback(String url, String datas,
							AjaxStatus status) {
						Log.e("=---MEETING_DETIAL----", datas);
						mAq.id(R.id.pub_progress).visibility(View.GONE);

						JSONObject jobjet;
						// A null response is treated as a connection error: a toast is shown and
						// the activity is closed.
						if (datas == null) {
							Toast.makeText(
									getActivity(),
									R.string.toast_public_connecterror, Toast.LENGTH_SHORT)
									.show();
							meetingCreatThiz.finish();
							return;
						}
						// Removes any byte-order mark (U+FEFF) so JSONObject can parse the text.
						String result = datas.replace("\ufeff", "");
						try {
							jobjet = new JSONObject(result);
							// On code 0 the parsed data replaces bean, and initDatas appends to
							// the activity's member lists again.
							if (jobjet.getInt("code") == 0) {
								Gson	 gson = new Gson();
								bean = gson.fromJson(jobjet.getString("data"),
										MeetingDetailBean.class);
								initDatas();
							} else {
								// A nonzero code is passed as a string to ShowServiceMessage, and
								// the activity stays open.
								ShowServiceMessage.Show(getActivity(),
										jobjet.getString("code"));
							}
						} catch (JSONException e) {
							// A parse failure shows a toast and closes the activity.
							Toast.makeText(getActivity(), "数据解析错误", Toast.LENGTH_SHORT).show();
							meetingCreatThiz.finish();
							e.printStackTrace();
						}
					}
				});

	}
}
