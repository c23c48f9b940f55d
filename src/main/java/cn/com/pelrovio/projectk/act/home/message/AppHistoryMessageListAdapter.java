/*
 * Renders one row of the app message history list from a JSON object in the list. getItemView
 * looks up four text views in the recycled row view and reads the item's send_time, app_id and
 * type_id. It also reads the nested "message" object. app_id picks one AppId branch, which sets
 * the title and builds a multi-line body in a StringBuilder. type_id often picks the wording
 * within that branch. The body is written to the content view only once, after all branches have
 * run, so each branch just appends. getItemResource supplies the row layout whose view ids
 * getItemView expects to find.
 */
package cn.com.pelrovio.projectk.act.home.message;

import android.content.Context;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.im.base.SimpleBaseAdapter;
import cn.com.pelrovio.projectk.constants.AppId;
import cn.com.pelrovio.projectk.util.ViewHolderUtils;
import cn.com.xinnetapp.projectk.act.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List adapter over raw JSONObject items; it keeps no state of its own beyond what
 * SimpleBaseAdapter holds.
 */
class AppHistoryMessageListAdapter extends SimpleBaseAdapter<JSONObject> {

	AppHistoryMessageListAdapter(Context context, List<JSONObject> datum) {
		super(context, datum);
	}

	/**
	 * Fills the recycled row view. A JSONException from any get* call below skips the rest of this
	 * method's setters for that row, and the catch then clears its date, title and content.
	 */
	@Override
	public View getItemView(int position, View convertView) {
		// All four views are fetched before the try, so the catch block can still reach them when
		// parsing fails.
		TextView txtTitle = ViewHolderUtils.get(convertView, R.id.txt_primary);
		TextView txtDate = ViewHolderUtils.get(convertView, R.id.txt_date);
		TextView txtContent = ViewHolderUtils
				.get(convertView, R.id.txt_content);
		TextView txtDetail = ViewHolderUtils.get(convertView, R.id.txt_detail);
		try {
			JSONObject jsonObject = getItem(position);
			// getJSONObject throws if "message" is absent or not an object, so every item must
			// carry it even for branches that read only optional fields.
			JSONObject msgJsonObject = jsonObject.getJSONObject("message");
			// send_time is in seconds
			long sendTime = jsonObject.getLong("send_time") * 1000;
			// Time is set from epoch milliseconds; a send_time of 1500 seconds becomes 1500000 ms
			// after the multiplication above.
			Time time = new Time();
			time.set(sendTime);
			// The date is written before the branches run, so a later JSONException is what clears
			// it again in the catch.
			txtDate.setText(time.format("%Y-%m-%d %H:%M"));
			// optInt yields 0 when app_id is missing or not numeric; that 0 is then compared
			// against each AppId id in turn.
			int appId = jsonObject.optInt("app_id");
			StringBuilder content = new StringBuilder();
			// Branches are tested in order and the first match wins.
			if (appId == AppId.MEETING.getId()) {
				txtTitle.setText("会议提醒");
				// The meeting title is wrapped in Chinese quotation marks, followed by three
				// labelled lines for time, method and place.
				content.append("“").append(msgJsonObject.getString("title"))
						.append("”");
				content.append("\n");
				content.append("时间: ");
				content.append(msgJsonObject.getString("add_date"));
				content.append("\n");
				content.append("方式: ");
				content.append(msgJsonObject.getString("meeting_type_name"));
				content.append("\n");
				content.append("地点: ");
				content.append(msgJsonObject.getString("meeting_address"));
			} else if (appId == AppId.DOC.getId()) {
				txtTitle.setText("新文档通知");
				content.append(msgJsonObject.getString("member_name"));
				String documentsName = msgJsonObject.getString("documents_name");
				// getInt, unlike optInt, throws when type_id is absent; that sends the row to the
				// catch.
				switch (jsonObject.getInt("type_id")) {
				// type_id 1 and 2 pick the personal or public document wording; any other value
				// puts the document name on its own line.
				case 1:
					content.append("给您共享了个人文档“").append(documentsName).append("”");
					break;
				case 2:
					content.append("给您共享了公共文档“").append(documentsName).append("”");
					break;
				default:
					content.append("\n").append(documentsName);
					break;
				}
			} else if (appId == AppId.SCHEDULE.getId()) {
				txtTitle.setText("日程提醒");
				content.append("时间: ");
				// Start and end times are joined with "~" on one line, and the title follows on a
				// second labelled line.
				content.append(msgJsonObject.getString("start_time"));
				content.append("~");
				content.append(msgJsonObject.getString("end_time"));
				content.append("\n");
				content.append("内容: ");
				content.append(msgJsonObject.getString("title"));
			} else if (appId == AppId.NOTICE.getId()) {
				txtTitle.setText("新公告通知");
				content.append(msgJsonObject.getString("title"));
				content.append("\n");
				content.append(msgJsonObject.getString("content"));
			} else if (appId == AppId.EXAM.getId()) {
				txtTitle.setText("新考试通知");
				// optString yields an empty string for a missing key, so exam rows never fail on
				// these fields.
				content.append(msgJsonObject.optString("test_name"));
				content.append("\n");
				content.append("考试时间: ");
				content.append(msgJsonObject.optString("date"));
			} else if (appId == AppId.BAOXIAO.getId()) {
				// A type_id of 0, or a missing one (optInt also returns 0), shows the plain
				// content field; every other value goes through the numbered switch below.
				if (jsonObject.optInt("type_id") == 0) {
					txtTitle.setText("财务申请消息");
					content.append(msgJsonObject.optString("content"));
				} else {
					txtTitle.setText("新财务申请通知");
					content.append("姓名: ");
					content.append(msgJsonObject.optString("member_name"));
					content.append("\n");
					content.append("内容: ");
					// Only case 2 reads required fields; the getString calls there throw when the
					// handler's name or result is missing.
					switch (jsonObject.getInt("type_id")) {
					case 1:
						content.append("财务申请需要您审批");
						break;
					case 2:
						content.append("您的财务申请已被");
						content.append(msgJsonObject.getString("deal_member_name"));
						content.append(msgJsonObject.getString("deal_result_name"));
						break;
					case 3:
						content.append("财务申请请您尽快审批");
						break;
					case 4:
						content.append("财务申请已撤回重新编辑");
						break;
					case 5:
						content.append("财务申请已删除");
						break;
					// An unknown type_id leaves the body ending at the "内容: " label.
					default:
						break;
					}
				}
			} else if (appId == AppId.CLOCK.getId()) {
				txtTitle.setText("新考勤通知");
				content.append("姓名: ");
				content.append(msgJsonObject.optString("member_name"));
				content.append("\n");
				content.append("内容: ");
				// Each case builds its sentence around action_type_name; case 2 also requires
				// deal_result_name through getString.
				switch (jsonObject.getInt("type_id")) {
				case 1:
					content.append("发起了");
					content.append(msgJsonObject.optString("action_type_name"));
					break;
				case 2:
					content.append(msgJsonObject.optString("action_type_name"));
					content.append("已审核");
					content.append(msgJsonObject.getString("deal_result_name"));
					break;
				case 3:
					content.append("发起的");
					content.append(msgJsonObject.optString("action_type_name"));
					content.append("请您尽快审批");
					break;
				case 4:
					content.append(msgJsonObject.optString("action_type_name"));
					content.append("已撤销");
					break;
				default:
					break;
				}
			} else if (appId == AppId.RIBAO.getId()) {
				txtTitle.setText("新工作报告通知");
				content.append("姓名: ");
				content.append(msgJsonObject.optString("member_name"));
				content.append("\n");
				content.append("内容: ");
				// type_id values fall into three groups of three: 1–3 give the daily report text,
				// 4–6 the weekly one and 7–9 the monthly one.
				switch (jsonObject.getInt("type_id")) {
				case 1:
				case 2:
				case 3:
					content.append("日报消息");
					break;
				case 4:
				case 5:
				case 6:
					content.append("周报消息");
					break;
				case 7:
				case 8:
				case 9:
					content.append("月报消息");
					break;
				default:
					break;
				}
			} else if (appId == AppId.CONTACT.getId()) {
				// The contact body is the applicant name followed by a fixed "applied to join"
				// phrase.
				txtTitle.setText("员工加入申请");
				content.append("内容: ");
				content.append(msgJsonObject.optString("member_name"));
				content.append("申请加入");
			} else if (appId == AppId.CLOCK.getId()) {

				txtTitle.setText("新考勤通知");
				content.append("姓名: ");
				content.append(msgJsonObject.optString("member_name"));
				content.append("\n");
				content.append("内容: ");
				switch (jsonObject.getInt("type_id")) {
				case 1:
					content.append("发起了");
					content.append(msgJsonObject.optString("action_type_name"));
					content.append("申请");
					break;
				case 2:
					content.append(msgJsonObject.optString("action_type_name"));
					content.append("审核");
					content.append(msgJsonObject.getString("deal_result_name"));
					break;
				case 3:
					content.append("发起的");
					content.append(msgJsonObject.optString("action_type_name"));
					content.append("请您尽快审批");
					break;
				case 4:
					content.append(msgJsonObject.optString("action_type_name"));
					content.append("已撤销");
					break;
				default:
					break;
				}
			} else if (appId == AppId.APPROVE.getId()) {
				txtTitle.setText("审批提醒");
				// type_id is read as text here, so non-numeric codes such as "2_pass_not_end" can
				// be matched; a code matching none of the five leaves the body empty under the
				// title.
				String typeId = jsonObject.getString("type_id");
				if ("1".equals(typeId)) {
					content.append("申请人: ");
					content.append(msgJsonObject.optString("member_name"));
					content.append("\n");
					content.append("主题: ");
					content.append(msgJsonObject.optString("title"));
					content.append("\n");
					content.append("提交时间: ");
					content.append(msgJsonObject.optString("add_date"));
				} else if ("2".equals(typeId)) {
					content.append("您在");
					content.append(msgJsonObject.optString("add_date"));
					content.append("发起的");
					content.append(msgJsonObject.optString("title"));
					content.append("已被");
					content.append(msgJsonObject.optString("deal_member_name"));
					content.append(msgJsonObject.optString("deal_result_name"));
				} else if ("3".equals(typeId)) {
					content.append(msgJsonObject.optString("member_name"));
					content.append("在");
					content.append(msgJsonObject.optString("add_date"));
					content.append("发起的");
					content.append(msgJsonObject.optString("title"));
					content.append("请您尽快审批");
				}else if("2_pass_not_end".equals(typeId)){
					content.append("您在");
					content.append(msgJsonObject.optString("add_date"));
					content.append("发起的");
					content.append(msgJsonObject.optString("title"));
					content.append("已被");
					content.append(msgJsonObject.optString("deal_member_name"));
					content.append(msgJsonObject.optString("deal_result_name"));
					content.append(",并指定");
					content.append(msgJsonObject.optString("next_audit_member_name"));
					content.append("审批");
				}else if("5".equals(typeId)){
					content.append(msgJsonObject.optString("member_name"));
					content.append("在");
					content.append(msgJsonObject.optString("add_date"));
					content.append("发起的");
					content.append(msgJsonObject.optString("title"));
					content.append("已撤销");
				}
			} else if (appId == AppId.EMAIL.getId()) {
				txtTitle.setText("新邮件通知");
				// type_id 1 takes the sender from the email field; every other value takes it from
				// member_name.
				if (jsonObject.optInt("type_id") == 1) {
					content.append("发件人: ");
					content.append(msgJsonObject.optString("email"));
					content.append("\n");
					content.append("主题: ");
					content.append(msgJsonObject.optString("subject"));
				} else {
					content.append("发件人: ");
					content.append(msgJsonObject.optString("member_name"));
					content.append("\n");
					content.append("主题: ");
					content.append(msgJsonObject.optString("subject"));
				}
			} else if (appId == AppId.FLOW.getId()) {
				txtTitle.setText("新工作流程处理提醒");
				// Codes are checked in the order 1, 3, 2, 4, 5; any other code leaves the body
				// empty.
				if (jsonObject.optInt("type_id") == 1) {
					content.append("发起人: ");
					content.append(msgJsonObject.optString("create_member_name"));
					content.append("\n");
					content.append("主题: ");
					content.append(msgJsonObject.optString("title"));
					content.append("\n");
					content.append("提交时间: ");
					content.append(msgJsonObject.optString("add_date"));
				} else if (jsonObject.optInt("type_id") == 3) {
					content.append(msgJsonObject.optString("create_member_name"));
					content.append("在");
					content.append(msgJsonObject.optString("add_date"));
					content.append("发起的\"");
					content.append(msgJsonObject.optString("title"));
					content.append("申请\"需要您尽快处理");
				} else if (jsonObject.optInt("type_id") == 2) {
					content.append("您在");
					content.append(msgJsonObject.optString("add_date"));
					content.append("发起的\"");
					content.append(msgJsonObject.optString("title"));
					content.append("申请\"已被");
					content.append(msgJsonObject.optString("deal_member_name"));
					content.append(msgJsonObject.optString("deal_result_name"));
				} else if (jsonObject.optInt("type_id") == 4) {
					content.append(msgJsonObject.optString("create_member_name"));
					content.append("撤回了");
					content.append(msgJsonObject.optString("add_date"));
					content.append("发起的\"");
					content.append(msgJsonObject.optString("title"));
					content.append("申请\"");
				} else if (jsonObject.optInt("type_id") == 5) {
					content.append(msgJsonObject.optString("create_member_name"));
					content.append("已删除");
					content.append(msgJsonObject.optString("add_date"));
					content.append("发起的\"");
					content.append(msgJsonObject.optString("title"));
					content.append("申请\"");
				}
			}else if(appId ==AppId.FIXED_ASSETS.getId()){
				txtTitle.setText("资产设备审批提醒");
				// Each numbered type_id pairs member_name, add_date and type_name with its own
				// fixed phrase; type 8 instead reports a transferred device count.
				if (jsonObject.optInt("type_id") == 1) {
					content.append(msgJsonObject.optString("member_name"));
					content.append(msgJsonObject.optString("add_date"));
					content.append("发起的\"");
					content.append(msgJsonObject.optString("type_name"));
					content.append("\"需要您审批");
				}else if(jsonObject.optInt("type_id") == 2){
					content.append(msgJsonObject.optString("member_name"));
					content.append("【撤回】了");
					content.append(msgJsonObject.optString("add_date"));
					content.append("发起的\"");
					content.append(msgJsonObject.optString("type_name"));
					content.append("\"");
				} else if(jsonObject.optInt("type_id") == 3){
					content.append(msgJsonObject.optString("member_name"));
					content.append(msgJsonObject.optString("add_date"));
					content.append("发起的\"");
					content.append(msgJsonObject.optString("type_name"));
					content.append("\"需要您尽快审批");
				} else if(jsonObject.optInt("type_id") == 4){
					content.append(msgJsonObject.optString("member_name"));
					content.append("【通过】了您");
					content.append(msgJsonObject.optString("add_date"));
					content.append("的\"");
					content.append(msgJsonObject.optString("type_name"));
					content.append("\"");
				} else if(jsonObject.optInt("type_id") == 5){
					content.append(msgJsonObject.optString("member_name"));
					content.append("【拒绝】了您");
					content.append(msgJsonObject.optString("add_date"));
					content.append("的\"");
					content.append(msgJsonObject.optString("type_name"));
					content.append("\"");
				} else if(jsonObject.optInt("type_id") == 6){
					content.append(msgJsonObject.optString("member_name"));
					content.append("【通过】了您");
					content.append(msgJsonObject.optString("add_date"));
					content.append("的\"");
					content.append(msgJsonObject.optString("type_name"));
					content.append("\",流程完结！");
				} else if(jsonObject.optInt("type_id") == 7){
					content.append(msgJsonObject.optString("member_name"));
					content.append("【分配】了您");
					content.append(msgJsonObject.optString("add_date"));
					content.append("申领的设备");
				} else if(jsonObject.optInt("type_id") == 8){
					content.append("您接收到");
					content.append(msgJsonObject.optString("member_name"));
					content.append("转移到你名下的");
					content.append(msgJsonObject.optString("count"));
					content.append("件设备");
				}
			} else if (appId == AppId.NEWS.getId()) {
				// Type 0, or a missing type_id, reads content optionally; other types require both
				// title and content through getString.
				if (jsonObject.optInt("type_id") == 0) {
					txtTitle.setText("新闻消息");
					content.append(msgJsonObject.optString("content"));
				} else {
					txtTitle.setText("新新闻通知");
					content.append(msgJsonObject.getString("title"));
					content.append("\n");
					content.append(msgJsonObject.getString("content"));
				}
			} else if (appId == AppId.WAGE.getId()) {
				// Only the title depends on type_id; both cases build the same two-line body of
				// title and publisher name.
				if (jsonObject.optInt("type_id") == 1) {
					txtTitle.setText("新工资条通知");
				} else {
					txtTitle.setText("工资条消息");
				}
				content.append(msgJsonObject.optString("title"));
				content.append("\n");
				content.append(msgJsonObject.optString("member_name") + "发布");
			} else if (appId == AppId.CRM.getId()) {
				// type_id must be present here, because getString throws on a missing key.
				String type = jsonObject.getString("type_id");
				// These are substring tests on the literal lists, so "4" matches the first list
				// and "7" the second; for "7" the title becomes the lead-pool reminder and the
				// switch below takes case 7.
				if ("4,5".contains("" + type)) {
					txtTitle.setText("CRM动态");
				} else if ("6,7,8".contains("" + type)) {
					txtTitle.setText("线索池提醒");
				} else {
					txtTitle.setText("CRM提醒");
				}
				// The same type text is parsed to an int to choose the body wording.
				switch (Integer.valueOf(type)) {
				case 1:
					content.append("离").append(msgJsonObject.optString("subject"));
					content.append("预计成交时间还有3天");
					break;
				case 2:
					content.append(msgJsonObject.optString("subject"));
					content.append("还有3天到期");
					break;
				case 3:
					content.append("离").append(msgJsonObject.optString("subject"));
					content.append("第").append(msgJsonObject.optString("period_index"));
					content.append("期预计回款日期还有3天，帐期")
							.append(msgJsonObject.optString("period")).append("天");
					break;
				case 4:
					content.append("你被").append(msgJsonObject.optString("member_name"));
					content.append("设置为").append(msgJsonObject.optString("subject"));
					content.append("的负责人");
					break;
				case 5:
					content.append("你被").append(msgJsonObject.optString("member_name"));
					content.append("设置为").append(msgJsonObject.optString("subject"));
					content.append("的相关人员");
					break;
				case 6:
					content.append("线索池中有待分配的线索");
					// Lead messages may carry either title or subject; title is preferred, and
					// when both are absent only the fixed phrase is shown.
					if (msgJsonObject.has("title")) {
						content.append(msgJsonObject.optString("title"));
					} else if (msgJsonObject.has("subject")) {
						content.append(msgJsonObject.optString("subject"));
					}
					break;
				case 7:
					content.append(msgJsonObject.optString("member_name"));
					content.append("给你分配了线索");
					if (msgJsonObject.has("title")) {
						content.append(msgJsonObject.optString("title"));
					} else if (msgJsonObject.has("subject")) {
						content.append(msgJsonObject.optString("subject"));
					}
					break;
				case 8:
					content.append("你被").append(msgJsonObject.optString("member_name"));
					content.append("设置为");
					if (msgJsonObject.has("title")) {
						content.append(msgJsonObject.optString("title"));
					} else if (msgJsonObject.has("subject")) {
						content.append(msgJsonObject.optString("subject"));
					}
					content.append("负责人");
					break;
				case 9:
					// The remind_type_str value becomes a prefix ending in ":" before the subject.
					content.append(msgJsonObject.optString("remind_type_str") + ":");
					content.append(msgJsonObject.optString("subject"));
					break;

				// Any other numeric type shows just the subject.
				default:
					content.append(msgJsonObject.optString("subject"));
					break;
				}
				// Only CRM rows turn the detail view visible; no branch sets it back to another
				// state.
				txtDetail.setVisibility(View.VISIBLE);
			}
			// For an app_id that matches no branch, content stays empty and the body is set to an
			// empty string.
			txtContent.setText(content.toString());
		} catch (JSONException e) {
			// The row's texts are cleared; the row is still returned and shown.
			e.printStackTrace();
			txtDate.setText("");
			txtTitle.setText("");
			txtContent.setText("");
		}
		return convertView;
	}

	/**
	 * The row layout for each item; it has to define the txt_primary, txt_date, txt_content and
	 * txt_detail ids that getItemView looks up.
	 */
	@Override
	public int getItemResource() {
		return R.layout.app_history_message_list_item;
	}

}
