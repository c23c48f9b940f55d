/*
 * Displays a travel-expense approval record on screen. setDataToList reads baseContentEntity's
 * parallel per-field lists and turns them into row entities in four static lists: main traffic,
 * hotel, downtown and other fees. setTopApproveStep fills the Butterknife-bound header views from
 * actionInfoEntity: title, status badge, approval number, applicant name and avatar, status
 * detail, attachments and related project. It then always calls setViewData. Both methods need
 * their entity fields assigned first, and the static lists are shared by every instance of the
 * activity.
 */
package cn.com.pelrovio.projectk.act.apply_cost.UI.Activity;

import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.com.pelrovio.projectk.BaseApplication;
import cn.com.pelrovio.projectk.act.apply_cost.adapter.MenuFujianAdapter;
import cn.com.pelrovio.projectk.act.apply_cost.entity.ActionInfoEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.AduitFlowEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseContentEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.MainFeeEntity;
import cn.com.pelrovio.projectk.act.home.myfile.NoScrollListview;
import cn.com.pelrovio.projectk.domain.Member_id_info;
import cn.com.pelrovio.projectk.http.HttpAddress;
import cn.com.pelrovio.projectk.pubv.circleimageview.CircleImageView;
import cn.com.pelrovio.projectk.util.IMDbHelper;
import cn.com.xinnetapp.projectk.act.R;
import com.lidroid.xutils.exception.DbException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;

public class CostTravelProActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Cleared to an empty string when the record's active status is "2" (refused).
	 */
	String refuseStr = "";
	private BaseContentEntity baseContentEntity;
	/**
	 * Handed to setAdapter only after parseActionInfoEntity1 has run on the same actionInfoEntity,
	 * so that call comes first.
	 */
	private LinkedList<AduitFlowEntity> topStepList = new LinkedList<AduitFlowEntity>();
	/**
	 * Captured from the approval layout at the start of every setTopApproveStep call, before the
	 * null check on actionInfoEntity.
	 */
	private ViewGroup.LayoutParams layoutParams;
	/**
	 * When this is null, setTopApproveStep skips every header view and only calls setViewData.
	 */
	private ActionInfoEntity actionInfoEntity;

	@Bind(R.id.cost_menu_top_aprove_listview_layout)
	LinearLayout cost_menu_top_aprove_listview_layout;
	@Bind(R.id.fujian_listview)
	NoScrollListview fujian_listview;
	@Bind(R.id.fujian_number)
	TextView fujian_number;
	@Bind(R.id.img_avatar)
	CircleImageView img_avatar;
	@Bind(R.id.tv_approve_number)
	TextView tv_approve_number;
	@Bind(R.id.tv_name)
	TextView tv_name;
	@Bind(R.id.tv_state)
	TextView tv_state;
	@Bind(R.id.tv_state_detail)
	TextView tv_state_detail;
	@Bind(R.id.tv_title)
	TextView tv_title;
	@Bind(R.id.tv_travel_cost_rel_advance_approve)
	TextView tv_travel_cost_rel_advance_approve;
	@Bind(R.id.tv_travel_cost_theme)
	TextView tv_travel_cost_theme;

	// 交通开变量start
	public static ArrayList<MainFeeEntity> main_list = new ArrayList<MainFeeEntity>();

	/**
	 * Largest length among the seven main-traffic lists, recomputed on each setDataToList call; it
	 * sets how many traffic rows are built when main_list is empty. main_list and the other three
	 * row lists are static, so their rows outlive this activity instance.
	 */
	int main_traffic_max_size;
	// 交通结束变量

	// 住宿开变量start
	public static ArrayList<MainFeeEntity.AccFeeEntity> acc_list = new ArrayList<MainFeeEntity.AccFeeEntity>();
	/**
	 * Largest length among the seven hotel lists; it sets the number of rows built into acc_list.
	 */
	int hotel_max_size;
	// 住宿结束变量

	// 市内开变量start
	public static ArrayList<MainFeeEntity.DownTownEntity> downtown_list = new ArrayList<MainFeeEntity.DownTownEntity>();
	/**
	 * Largest length among the eight downtown lists; it sets the number of rows built into
	 * downtown_list.
	 */
	int main_downtown_max_size;
	// 市内结束变量

	// 其他开变量start
	public static ArrayList<MainFeeEntity.OtherFeeEntity> others_list = new ArrayList<MainFeeEntity.OtherFeeEntity>();
	/**
	 * Largest length among the four other-fee lists; it sets the number of rows built into
	 * others_list.
	 */
	int main_sub_other_max_size;
	// 其他结束变量

	private void setDataToList() {

		// Each counter stays 0 whenever checkIsNull(2, list) reports true for its list.
		// baseContentEntity itself is dereferenced with no check, so it must be assigned before
		// this method runs.
		int main_traffic_buy_way_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_traffic_buy_way())) {
			main_traffic_buy_way_size = baseContentEntity.getDetail_main_traffic_buy_way().size();
		}

		int main_traffic_end_place_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_traffic_end_place())) {
			main_traffic_end_place_size = baseContentEntity.getDetail_main_traffic_end_place().size();
		}

		int main_traffic_money_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_traffic_money())) {
			main_traffic_money_size = baseContentEntity.getDetail_main_traffic_money().size();
		}
		int main_traffic_piece_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_traffic_piece())) {
			main_traffic_piece_size = baseContentEntity.getDetail_main_traffic_piece().size();
		}

		int main_traffic_start_place_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_traffic_start_place())) {
			main_traffic_start_place_size = baseContentEntity.getDetail_main_traffic_start_place().size();
		}

		int main_traffic_start_time_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_traffic_start_time())) {
			main_traffic_start_time_size = baseContentEntity.getDetail_main_traffic_start_time().size();
		}

		int main_traffic_traffic_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_traffic_traffic())) {
			main_traffic_traffic_size = baseContentEntity.getDetail_main_traffic_traffic().size();
		}
		// The seven traffic lengths are gathered only to find the largest one.
		ArrayList<Integer> m_list = new ArrayList<Integer>();

		m_list.add(main_traffic_buy_way_size);
		m_list.add(main_traffic_end_place_size);
		m_list.add(main_traffic_money_size);
		m_list.add(main_traffic_piece_size);
		m_list.add(main_traffic_start_place_size);
		m_list.add(main_traffic_start_time_size);
		m_list.add(main_traffic_traffic_size);

		int[] arrayNum = new int[m_list.size()];
		for (int i = 0; i < m_list.size(); i++) {
			arrayNum[i] = m_list.get(i);
		}
		// Sorting ascending puts the maximum in the last slot. For sizes [2,0,3,2,2,2,2], the
		// sorted array is [0,2,2,2,2,2,3], which gives 3 rows.
		Arrays.sort(arrayNum);

		main_traffic_max_size = arrayNum[arrayNum.length - 1];

		Log.i("main_traffic_max_size", main_traffic_max_size + "");

		// Rows are built only while the shared static list is empty. A later call that finds rows
		// already there leaves them unchanged, even if baseContentEntity now holds different data.
		if (main_list.size() <= 0) {

			for (int i = 0; i < main_traffic_max_size; i++) {

				MainFeeEntity mainFeeEntity = new MainFeeEntity();

				// The setters run in this fixed order, and the first exception ends the block for
				// that row. If buy_way has 2 items and end_place has 3, row 2 fails at the first
				// setter, so it gets no fields at all, not even its end place.
				try {
					mainFeeEntity.setTravel_ticket_way((String) baseContentEntity.getDetail_main_traffic_buy_way().get(i));
					mainFeeEntity.setTravel_end_place((String) baseContentEntity.getDetail_main_traffic_end_place().get(i));
					mainFeeEntity.setTravel_start_place((String) baseContentEntity.getDetail_main_traffic_start_place().get(i));
					mainFeeEntity.setTraffic_tool((String) baseContentEntity.getDetail_main_traffic_traffic().get(i));
					mainFeeEntity.setTravel_start_time((String) baseContentEntity.getDetail_main_traffic_start_time().get(i));
					// The content value is not indexed, so every traffic row gets the same
					// content.
					mainFeeEntity.setTravel_content(baseContentEntity.getDetail_main_traffic_content());
					mainFeeEntity.setTravel_piece_count((String) baseContentEntity.getDetail_main_traffic_piece().get(i));
					mainFeeEntity.setTravel_expense_total((String) baseContentEntity.getDetail_main_traffic_money().get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A row is appended even when the try block failed part-way, so the list always
				// ends up with main_traffic_max_size rows, some of them partly filled.
				main_list.add(mainFeeEntity);
			}

		}

		// 以下为住宿的信息

		int acc_traffic_day_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_hotel_day())) {
			acc_traffic_day_size = baseContentEntity.getDetail_hotel_day().size();
		}

		int acc_traffic_end_time_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_hotel_end_time())) {
			acc_traffic_end_time_size = baseContentEntity.getDetail_hotel_end_time().size();
		}

		int acc_traffic_money_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_hotel_money())) {
			acc_traffic_money_size = baseContentEntity.getDetail_hotel_money().size();
		}
		int acc_traffic_per_day_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_hotel_per_day())) {
			acc_traffic_per_day_size = baseContentEntity.getDetail_hotel_per_day().size();
		}

		int acc_traffic_content_size = 0;

		// Despite the variable name, this counts the hotel piece list.
		if (!checkIsNull(2, baseContentEntity.getDetail_hotel_piece())) {
			acc_traffic_content_size = baseContentEntity.getDetail_hotel_piece().size();
		}

		int acc_traffic_place_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_hotel_place())) {
			acc_traffic_place_size = baseContentEntity.getDetail_hotel_place().size();
		}

		int acc_traffic_start_time_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_hotel_start_time())) {
			acc_traffic_start_time_size = baseContentEntity.getDetail_hotel_start_time().size();
		}

		ArrayList<Integer> h_list = new ArrayList<Integer>();

		h_list.add(acc_traffic_day_size);
		h_list.add(acc_traffic_end_time_size);
		h_list.add(acc_traffic_money_size);
		h_list.add(acc_traffic_per_day_size);
		h_list.add(acc_traffic_content_size);
		h_list.add(acc_traffic_place_size);
		h_list.add(acc_traffic_start_time_size);

		int[] harrayNum = new int[h_list.size()];
		for (int i = 0; i < h_list.size(); i++) {
			harrayNum[i] = h_list.get(i);
		}
		// The same sort-and-take-last step finds the hotel maximum.
		Arrays.sort(harrayNum);

		hotel_max_size = harrayNum[harrayNum.length - 1];

		// As for the main traffic rows, a list shorter than the row count, a null list or a
		// non-String element stops the setters at that field, and the row is still added.
		if (acc_list.size() <= 0) {
			for (int i = 0; i < hotel_max_size; i++) {

				MainFeeEntity.AccFeeEntity accFeeEntity = new MainFeeEntity.AccFeeEntity();
				try {
					accFeeEntity.setAcc_tv_travel_acc_avg_fee((String) baseContentEntity.getDetail_hotel_per_day().get(i));
					accFeeEntity.setAcc_tv_travel_leave_time((String) baseContentEntity.getDetail_hotel_end_time().get(i));
					// Like the traffic rows, every hotel row gets the same unindexed content
					// value.
					accFeeEntity.setTravel_content(baseContentEntity.getDetail_hotel_content());
					accFeeEntity.setAcc_tv_travel_acc_start_time((String) baseContentEntity.getDetail_hotel_start_time().get(i));
					accFeeEntity.setAcc_tv_travel_acc_days((String) baseContentEntity.getDetail_hotel_day().get(i));
					accFeeEntity.setAcc_tv_travel_fee_happen_place((String) baseContentEntity.getDetail_hotel_place().get(i));
					accFeeEntity.setAcc_tv_travel_expense_money((String) baseContentEntity.getDetail_hotel_money().get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
				acc_list.add(accFeeEntity);
			}
		}

		// 以下为市内的信息

		int down_traffic_end_time_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_sub_traffic_end_time())) {
			down_traffic_end_time_size = baseContentEntity.getDetail_sub_traffic_end_time().size();
		}

		int down_traffic_start_place_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_sub_traffic_start_place())) {
			down_traffic_start_place_size = baseContentEntity.getDetail_sub_traffic_start_place().size();
		}

		int down_traffic_money_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_sub_traffic_money())) {
			down_traffic_money_size = baseContentEntity.getDetail_sub_traffic_money().size();
		}
		int down_traffic_traffic_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_sub_traffic_traffic())) {
			down_traffic_traffic_size = baseContentEntity.getDetail_sub_traffic_traffic().size();
		}

		int down_traffic_start_time_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_sub_traffic_start_time())) {
			down_traffic_start_time_size = baseContentEntity.getDetail_sub_traffic_start_time().size();
		}

		int down_traffic_comment_size = 0;

		if (!checkIsNull(2, 2, baseContentEntity.getDetail_sub_traffic_comment())) {
			down_traffic_comment_size = baseContentEntity.getDetail_sub_traffic_comment().size();
		}

		int down_traffic_piece_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_sub_traffic_piece())) {
			down_traffic_piece_size = baseContentEntity.getDetail_sub_traffic_piece().size();
		}

		int down_traffic_end_place_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_sub_traffic_end_place())) {
			down_traffic_end_place_size = baseContentEntity.getDetail_sub_traffic_end_place().size();
		}

		// Eight lengths are compared here, one more than for traffic and hotel, because downtown
		// rows also carry a comment.
		ArrayList<Integer> down_list = new ArrayList<Integer>();

		down_list.add(down_traffic_end_time_size);
		down_list.add(down_traffic_start_place_size);
		down_list.add(down_traffic_money_size);
		down_list.add(down_traffic_traffic_size);
		down_list.add(down_traffic_start_time_size);
		down_list.add(down_traffic_comment_size);
		down_list.add(down_traffic_piece_size);
		down_list.add(down_traffic_end_place_size);

		int[] downarrayNum = new int[down_list.size()];
		for (int i = 0; i < down_list.size(); i++) {
			downarrayNum[i] = down_list.get(i);
		}
		// After sorting, the last element is the largest downtown list length.
		Arrays.sort(downarrayNum);

		main_downtown_max_size = downarrayNum[downarrayNum.length - 1];
		// The same handling as for the hotel rows applies to the eight downtown lists.
		if (downtown_list.size() <= 0) {
			for (int i = 0; i < main_downtown_max_size; i++) {

				MainFeeEntity.DownTownEntity downTownEntity = new MainFeeEntity.DownTownEntity();
				try {
					downTownEntity.setDowntown_tv_travel_expense_money((String) baseContentEntity.getDetail_sub_traffic_money().get(i));
					downTownEntity.setDowntown_tv_travel_piece_count((String) baseContentEntity.getDetail_sub_traffic_piece().get(i));
					// Every downtown row gets the same unindexed content value.
					downTownEntity.setTravel_content(baseContentEntity.getDetail_sub_traffic_content());
					downTownEntity.setDowntown_tv_travel_reason((String) baseContentEntity.getDetail_sub_traffic_comment().get(i));
					downTownEntity.setDowntown_tv_travel_destination_place((String) baseContentEntity.getDetail_sub_traffic_end_place().get(i));
					downTownEntity.setDowntown_tv_travel_start_place((String) baseContentEntity.getDetail_sub_traffic_start_place().get(i));
					downTownEntity.setDowntown_tv_travel_end_time((String) baseContentEntity.getDetail_sub_traffic_end_time().get(i));
					downTownEntity.setDowntown_tv_travel_start_time((String) baseContentEntity.getDetail_sub_traffic_start_time().get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
				downtown_list.add(downTownEntity);
			}
		}

		// Other fees use four parallel lists: comment, date, money and piece.
		int new_main_sub_other_comment_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_other_commnent())) {
			new_main_sub_other_comment_size = baseContentEntity.getDetail_main_other_commnent().size();
		}

		int new_main_sub_other_date_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_other_date())) {
			new_main_sub_other_date_size = baseContentEntity.getDetail_main_other_date().size();
		}

		int new_main_sub_other_money_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_other_money())) {
			new_main_sub_other_money_size = baseContentEntity.getDetail_main_other_money().size();
		}
		int new_main_sub_other_piece_size = 0;

		if (!checkIsNull(2, baseContentEntity.getDetail_main_other_piece())) {
			new_main_sub_other_piece_size = baseContentEntity.getDetail_main_other_piece().size();
		}
		ArrayList<Integer> o_list = new ArrayList<Integer>();

		o_list.add(new_main_sub_other_comment_size);
		o_list.add(new_main_sub_other_date_size);
		o_list.add(new_main_sub_other_money_size);
		o_list.add(new_main_sub_other_piece_size);

		int[] orarrayNum = new int[o_list.size()];

		for (int i = 0; i < o_list.size(); i++) {
			orarrayNum[i] = o_list.get(i);
		}
		Arrays.sort(orarrayNum);

		// The last slot after sorting is the largest of the four other-fee lengths.
		main_sub_other_max_size = orarrayNum[orarrayNum.length - 1];

		// The guard works as for the other three lists: rows are built only into an empty
		// others_list, and a row is still added when a getter or cast throws.
		if (others_list.size() <= 0) {

			for (int i = 0; i < main_sub_other_max_size; i++) {

				MainFeeEntity.OtherFeeEntity otherFeeEntity = new MainFeeEntity.OtherFeeEntity();
				try {
					otherFeeEntity.setSumm_tv_travel_piece_count((String) baseContentEntity.getDetail_main_other_piece().get(i));
					otherFeeEntity.setSumm_tv_travel_money((String) baseContentEntity.getDetail_main_other_money().get(i));
					// Every other-fee row gets the same unindexed content value.
					otherFeeEntity.setTravel_content(baseContentEntity.getDetail_main_other_content());
					otherFeeEntity.setSumm_tv_travel_happen_date((String) baseContentEntity.getDetail_main_other_date().get(i));
					otherFeeEntity.setSumm_tv_travel_content_summary((String) baseContentEntity.getDetail_main_other_commnent().get(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
				others_list.add(otherFeeEntity);
			}
		}

	}

	/**
	 * 顶部审批
	 */
	private void setTopApproveStep() {
		layoutParams = cost_menu_top_aprove_listview_layout.getLayoutParams();

		if (actionInfoEntity != null) {

			tv_title.setText(actionInfoEntity.getFlow_type_name());
			tv_travel_cost_theme.setText(actionInfoEntity.getTitle());
			tv_state.setText(actionInfoEntity.getActive_name());
			// Statuses "3" and "4" share one drawable. Any other value leaves the background as it
			// was. A null status throws NullPointerException, because switching on a null String
			// does.
			switch (actionInfoEntity.getActive()) {
			case "0":
				tv_state.setBackgroundResource(R.drawable.cost_state_shape_shenpizhong);
				break;
			case "1":
				tv_state.setBackgroundResource(R.drawable.cost_state_shape_tongguo);
				break;
			case "2":
				tv_state.setBackgroundResource(R.drawable.cost_state_shape_weitongguo);
				break;
			case "3":
				tv_state.setBackgroundResource(R.drawable.cost_state_shape_yichehui);
				break;
			case "4":
				tv_state.setBackgroundResource(R.drawable.cost_state_shape_yichehui);
				break;
			}
			StringBuilder sn_builder = new StringBuilder();
			// The number shown is the record's sn, or the flow action id when sn is null. When
			// baseContentEntity is null, the number view is not touched.
			if (baseContentEntity != null) {
				if (baseContentEntity.getSn() != null) {
					sn_builder.append("审批编号：").append(baseContentEntity.getSn());
					tv_approve_number.setText(sn_builder.toString());
				} else {
					sn_builder.append("审批编号：").append(actionInfoEntity.getFlow_action_id());
					tv_approve_number.setText(sn_builder.toString());
				}
			}
			try {
				// A DbException from here or from a later member lookup skips the rest of this
				// block, but setViewData still runs afterwards.
				parseActionInfoEntity1(actionInfoEntity);
				setAdapter(topStepList);

				// The name view is left unchanged when no member with this id is found.
				Member_id_info memberIdInfo = IMDbHelper.loadMemberById(actionInfoEntity.getMember_id());
				if (memberIdInfo != null) {
					tv_name.setText(memberIdInfo.getMember_name());
				}

				Member_id_info id_info = IMDbHelper.loadMemberById(actionInfoEntity.getMember_id());
				// If the member is not found, url stays empty, fails the "http" check and becomes
				// HttpAddress.GL_ADDRESS alone. A relative avatar path is prefixed the same way,
				// while absolute http or https URLs are kept as they are.
				String url = "";
				if (id_info != null) {
					url = id_info.getAvatar();
				}
				System.out.println("头像地址" + url);
				if (!url.startsWith("http"))
					url = HttpAddress.GL_ADDRESS + url;
				BaseApplication.getInstance();
				// The default avatar drawable is passed in the options for the image loader to use
				// while loading or on failure.
				BaseApplication.getImageLoader().displayImage(url, img_avatar, BaseApplication.getImageOptions(R.drawable.user_default_avator));
				// State 3 is described as withdrawn, like state 4.
				switch (actionInfoEntity.getActive()) {
				// Status "0" means approval is still pending.
				case "0":
					ArrayList<String> waiting_audit = actionInfoEntity.getWaiting_audit();
					if (waiting_audit != null) {
						// Each member found overwrites the text, so the last resolvable member id
						// wins. If waiting_audit is non-null but empty or entirely unresolvable,
						// the detail text is never set.
						for (String waitingMemberId : waiting_audit) {
							Member_id_info member_id_info = IMDbHelper.loadMemberById(waitingMemberId);
							if (member_id_info != null) {
								tv_state_detail.setText("等待 " + member_id_info.getMember_name() + " 审批");
							}

						}
					} else {
						tv_state_detail.setText("等待审批");
					}

					break;
				case "1":
					// Once approved, an is_deal of "0" shows a waiting-for-finance-payment
					// message. Any other value, including null, shows the server-provided
					// is_deal_name.
					if ("0".equals(actionInfoEntity.getIs_deal())) {
						tv_state_detail.setText("等待财务付款");
					} else {
						tv_state_detail.setText(actionInfoEntity.getIs_deal_name());
					}

					break;
				case "2":
					// A refusal resets refuseStr and shows a fixed refused message.
					refuseStr = "";
					tv_state_detail.setText("审批已被拒绝");
					break;
				case "3":
				case "4":
					tv_state_detail.setText("申请已撤回");
					break;
				}

				// The attachment count comes from actionInfoEntity's content, but the list rows
				// come from baseContentEntity's extra files. The two can differ, and the adapter
				// is only set when baseContentEntity is non-null.
				if (actionInfoEntity.getContent().getExtra_file() != null) {
					if (actionInfoEntity.getContent().getExtra_file().size() == 0) {
						// With zero attachments the count label is hidden and no adapter is
						// attached to the list view.
						fujian_number.setVisibility(View.GONE);
					} else {
						fujian_number.setText("附件(" + actionInfoEntity.getContent().getExtra_file().size() + ")");
						if (baseContentEntity != null) {
							MenuFujianAdapter adapter = new MenuFujianAdapter(this, baseContentEntity.getExtra_file());
							fujian_listview.setAdapter(adapter);
						}
					}
				} else {
					// The label text is still set to a count of 0 before it is hidden.
					fujian_number.setText("附件(" + "0" + ")");
					fujian_number.setVisibility(View.GONE);
				}

				// Any project id other than "0", including null, is shown as "id(name)". For "0"
				// the view keeps whatever text it already had.
				if (!"0".equals(actionInfoEntity.getProject_id())) {
					tv_travel_cost_rel_advance_approve.setText(actionInfoEntity.getProject_id() + "(" + actionInfoEntity.getProject_name() + ")");
				}

			} catch (DbException e) {
				// Only DbException is caught here. Other runtime exceptions, such as a null status
				// in the switch above, propagate out of the method.
				e.printStackTrace();
			}

		}

		// This runs even when actionInfoEntity is null, so setViewData cannot assume the header
		// views were filled.
		setViewData();
	}
}
