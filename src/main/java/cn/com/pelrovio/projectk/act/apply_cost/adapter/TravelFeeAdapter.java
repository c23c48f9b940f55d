/*
 * Binds an editable list of expense rows to a ListView for one of five entry kinds, chosen with
 * setType, and each kind has its own row layout and entity class. getView casts the shared data
 * list to the matching entity list, fills the row, and tags each tappable section of the row with
 * its index. A shared click listener reads that tag. It either opens a date popup that writes the
 * chosen date straight into the entity, or starts a text input screen for a result. The delete
 * listener removes a row, writes fresh amount and piece-count totals into two TextViews supplied
 * by the caller, and refreshes the list.
 */
package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.InputTextActivity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.MainFeeEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.MainFeeEntity.AccFeeEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.MainFeeEntity.DownTownEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.MainFeeEntity.OtherEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.MainFeeEntity.OtherFeeEntity;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopYearMonthDayHelper;
import com.lanlalia.date.util.PopYearMonthDayHelper.OnClickOkListener;

import java.util.ArrayList;
import java.util.Date;

/**
 * T is only the element type of the data list. The code casts that list to one concrete entity
 * list per type, so the entities passed in must match the type that is set. A mismatch shows up as
 * a ClassCastException when an element is read into a typed variable.
 */
public abstract class TravelFeeAdapter<T> extends BaseAdapter {
	/**
	 * Backing list owned by the caller. Rows are removed from it in place, and the typed list
	 * fields below are assigned this same object by casting, so changes made through them change
	 * this list too.
	 */
	private ArrayList<T> mData;
	/**
	 * Used to inflate rows and to build popups, and cast to Activity to start the input screen, so
	 * it has to be an Activity.
	 */
	private Context context;
	/**
	 * Selects the entry kind, 1 to 5 as listed at setType. It stays 0 until setType is called, and
	 * with 0 no branch runs in getView or in either listener.
	 */
	private int type;
	/**
	 * Typed views of mData, one per kind. Each starts as an empty list and is replaced by the cast
	 * mData once getView or a click handler runs for that kind. The totals code after a delete
	 * reads whichever of these was last assigned.
	 */
	private ArrayList<MainFeeEntity> main_list = new ArrayList<MainFeeEntity>();
	private ArrayList<AccFeeEntity> acc_list = new ArrayList<AccFeeEntity>();
	private ArrayList<DownTownEntity> downtown_list = new ArrayList<DownTownEntity>();
	private ArrayList<OtherFeeEntity> others_list = new ArrayList<OtherFeeEntity>();
	private ArrayList<OtherEntity> other_list = new ArrayList<OtherEntity>() ;
	/**
	 * Summary views that belong to the screen. Inside this adapter only the delete listener writes
	 * to them.
	 */
	private TextView total_money ;
	private TextView total_piece_count ;

	public TravelFeeAdapter(Context context, ArrayList<T> mData,TextView total_money,TextView total_piece_count) {
		this.context = context;
		// Only references are stored here, not copies. Nothing is drawn until setType has picked
		// the kind and the list asks for views.
		this.mData = mData;
		this.total_money = total_money;
		this.total_piece_count = total_piece_count;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so the ids of later rows shift down by one after a
		// delete.
		return position;
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	/**
	 * One listener serves every tappable section of every row. The view id picks the field and the
	 * type picks the entity kind and request code. This split is needed because the same id, such
	 * as rl_travel_piece_count, appears in several layouts and means a different field in each.
	 */
	private OnClickListener commonClickListener = new OnClickListener() {
		// This is a field of the listener, not a local. The date callbacks below therefore read it
		// when the date is confirmed, not when the popup opened, so they use the row of the most
		// recent click.
		int position;
		@Override
		public void onClick(View v) {
			// The tag is the row index that getView sets on every bind. It must be an Integer, or
			// the unboxing cast fails.
			position = (Integer) v.getTag();
			PopYearMonthDayHelper monthDayHourMinHelper;
			switch (type) {
			case 1:
				switch (v.getId()) {
				case R.id.rl_travel_piece_count:
					// Request codes differ per field and per kind, so the result that comes back
					// can tell which field was edited. Type 1 uses 1, 2, 3, 5, 6 and 7; type 3
					// uses 12 to 17; type 4 uses 18 to 20; type 5 uses 21 to 23.
					inputContents(2, "单据数量(张)",position,InputType.TYPE_NUMBER_FLAG_DECIMAL);
					break;
				case R.id.rl_travel_start_time:
					// Date fields skip the input screen. The popup callback formats the chosen
					// date as yyyy-MM-dd, writes it into the entity and calls
					// notifyDataSetChanged, so the new date shows on the next bind.
					monthDayHourMinHelper = new PopYearMonthDayHelper(context);
					monthDayHourMinHelper.setOnClickOkListener(new OnClickOkListener() {
						@Override
						public void returnDate(String time, Date date, int year, int month, int day) {
							// main_list is assigned only in getView. A row can only be clicked
							// after getView has bound it with type 1, so the list points at mData
							// here.
							main_list.get(position).setTravel_start_time(DateUtils.getStringDate(date.getTime(),"yyyy-MM-dd"));
							notifyDataSetChanged();
						}
					});
					monthDayHourMinHelper.show(v);
					break;
				case R.id.rl_travel_start_place:
					inputContents(5,"起始地",position,InputType.TYPE_CLASS_TEXT);
					break;
				case R.id.rl_travel_des_place:
					inputContents(6,"目的地",position,InputType.TYPE_CLASS_TEXT);
					break;
				case R.id.rl_travel_tool:
					inputContents(3,"交通工具",position,InputType.TYPE_CLASS_TEXT);
					break;
				case R.id.rl_travel_buy_ticket_way:
					inputContents(7,"购票方式",position,InputType.TYPE_CLASS_TEXT);
					break;
				case R.id.rl_travel_expense_total:
					inputContents(1,"金额(元)",position,InputType.TYPE_NUMBER_FLAG_DECIMAL);
					break;
				}
			break;	
			case 2:
				// Casting here makes acc_list point at the current mData before the date callbacks
				// or the delete listener read it.
				acc_list  = (ArrayList<AccFeeEntity>) mData;
				switch (v.getId()) {
				case R.id.rl_travel_leave_time:
					monthDayHourMinHelper = new PopYearMonthDayHelper(context);
					monthDayHourMinHelper.setOnClickOkListener(new OnClickOkListener() {
						@Override
						public void returnDate(String time, Date date, int year, int month, int day) {
							// The callback runs later, on confirm, and writes into the row held in
							// the listener's shared position field at that moment.
							acc_list.get(position).setAcc_tv_travel_leave_time(DateUtils.getStringDate(date.getTime(),"yyyy-MM-dd"));
							notifyDataSetChanged();
						}
					});
					monthDayHourMinHelper.show(v);
					break;
				case R.id.rl_travel_acc_start_time:
					monthDayHourMinHelper = new PopYearMonthDayHelper(context);
					monthDayHourMinHelper.setOnClickOkListener(new OnClickOkListener() {
						@Override
						public void returnDate(String time, Date date, int year, int month, int day) {
							acc_list.get(position).setAcc_tv_travel_acc_start_time(DateUtils.getStringDate(date.getTime(),"yyyy-MM-dd"));
							notifyDataSetChanged();
						}
					});
					monthDayHourMinHelper.show(v);
					break;
				case R.id.rl_travel_fee_happen_place:
					inputContents(8,"费用发生地",position,InputType.TYPE_CLASS_TEXT);
					break;
				case R.id.rl_travel_expense_money:
					inputContents(9,"报销金额",position,InputType.TYPE_NUMBER_FLAG_DECIMAL);
					break;
				case R.id.rl_travel_piece_count:
					// The piece count for type 2 takes code 11, whereas type 1 gives the same view
					// id code 2. The view id alone does not identify the field.
					inputContents(11,"单据张数",position,InputType.TYPE_NUMBER_FLAG_DECIMAL);
					break;
				case R.id.rl_travel_acc_days:
					inputContents(10,"住宿天数",position,InputType.TYPE_NUMBER_FLAG_DECIMAL);
					break;
				case R.id.rl_travel_acc_avg_fee:
					inputContents(8889,"日均住宿费",position,InputType.TYPE_NUMBER_FLAG_DECIMAL);
					break;
				}
				// Refreshes right after the input screen or popup is started. The values the user
				// enters later are not yet in the entity at this point.
				notifyDataSetChanged();
			break;
			case 3:
				// Same pointer refresh as for type 2, here for the type 3 list used by the
				// callbacks and the delete totals.
				downtown_list = (ArrayList<DownTownEntity>) mData;
				switch (v.getId()) {
				case R.id.rl_travel_traffic_way:
					inputContents(12,"交通方式",position,InputType.TYPE_CLASS_TEXT);
					break;
				case R.id.rl_travel_start_place:
					inputContents(13,"起始地",position,InputType.TYPE_CLASS_TEXT);
					break;
				case R.id.rl_travel_destination_place:
					inputContents(14,"目的地",position,InputType.TYPE_CLASS_TEXT);
					break;
				case R.id.rl_travel_reason:
					inputContents(15,"事由",position,InputType.TYPE_CLASS_TEXT);
					break;
				case R.id.rl_travel_start_time:
					monthDayHourMinHelper = new PopYearMonthDayHelper(context);
					monthDayHourMinHelper.setOnClickOkListener(new OnClickOkListener() {
						@Override
						public void returnDate(String time, Date date, int year, int month, int day) {
							// Start and end dates for type 3 are stored separately; nothing here
							// checks their order.
							downtown_list.get(position).setDowntown_tv_travel_start_time(DateUtils.getStringDate(date.getTime(),"yyyy-MM-dd"));
							notifyDataSetChanged();
						}
					});
					monthDayHourMinHelper.show(v);
					break;
				case R.id.rl_travel_end_time:
					monthDayHourMinHelper = new PopYearMonthDayHelper(context);
					monthDayHourMinHelper.setOnClickOkListener(new OnClickOkListener() {
						@Override
						public void returnDate(String time, Date date, int year, int month, int day) {
							downtown_list.get(position).setDowntown_tv_travel_end_time(DateUtils.getStringDate(date.getTime(),"yyyy-MM-dd"));
							notifyDataSetChanged();
						}
					});
					monthDayHourMinHelper.show(v);
					break;
				case R.id.rl_travel_expense_money:
					inputContents(16,"报销金额",position,InputType.TYPE_NUMBER_FLAG_DECIMAL);
					break;
				case R.id.rl_travel_piece_count:
					inputContents(17,"单据张数",position,InputType.TYPE_NUMBER_FLAG_DECIMAL);
					break;

				}
				notifyDataSetChanged();
				
			break;	
			case 4:
				// Type 4 list refresh; the date, summary, money and piece-count sections below all
				// edit entries of this same list object.
				others_list = (ArrayList<OtherFeeEntity>) mData;
				switch (v.getId()) {
				case R.id.rl_travel_happen_date:
					monthDayHourMinHelper = new PopYearMonthDayHelper(context);
					monthDayHourMinHelper.setOnClickOkListener(new OnClickOkListener() {
						@Override
						public void returnDate(String time, Date date, int year, int month, int day) {
							// The happen date goes into the type 4 entity through the same shared
							// position field as the other callbacks.
							others_list.get(position).setSumm_tv_travel_happen_date(DateUtils.getStringDate(date.getTime(),"yyyy-MM-dd"));
							notifyDataSetChanged();
						}
					});
					monthDayHourMinHelper.show(v);
					break;
				case R.id.rl_travel_content_summary:
					inputContents(18,"内容摘要",position,InputType.TYPE_CLASS_TEXT);
					break;
				case R.id.rl_travel_money:
					inputContents(19,"金额",position,InputType.TYPE_NUMBER_FLAG_DECIMAL);
					break;
				case R.id.rl_travel_piece_count:
					// Unlike the other count fields, this one asks the input screen for the plain
					// number input class.
					inputContents(20,"单据张数",position,InputType.TYPE_CLASS_NUMBER);
					break;
				}
				notifyDataSetChanged();
			break;	
			case 5:
				// Type 5 rows have place, two dates, days and money, but no piece count, which the
				// delete totals take into account.
				other_list = (ArrayList<OtherEntity>) mData;
				switch (v.getId()) {
				case R.id.rl_travel_start_time:
					monthDayHourMinHelper = new PopYearMonthDayHelper(context);
					monthDayHourMinHelper.setOnClickOkListener(new OnClickOkListener() {
						@Override
						public void returnDate(String time, Date date, int year, int month, int day) {
							// Writes the start date for type 5; the end date branch below writes
							// the matching end field the same way.
							other_list.get(position).setOther_tv_travel_start_time(DateUtils.getStringDate(date.getTime(),"yyyy-MM-dd"));
							notifyDataSetChanged();
						}
					});
					monthDayHourMinHelper.show(v);
					break;
				case R.id.rl_travel_end_time:
					monthDayHourMinHelper = new PopYearMonthDayHelper(context);
					monthDayHourMinHelper.setOnClickOkListener(new OnClickOkListener() {
						@Override
						public void returnDate(String time, Date date, int year, int month, int day) {
							other_list.get(position).setOther_tv_travel_end_time(DateUtils.getStringDate(date.getTime(),"yyyy-MM-dd"));
							notifyDataSetChanged();
						}
					});
					monthDayHourMinHelper.show(v);
					break;
				case R.id.rl_travel_place:
					inputContents(21,"出差地",position,InputType.TYPE_CLASS_TEXT);
					break;
				case R.id.rl_travel_days:
					inputContents(22,"出差天数",position,InputType.TYPE_NUMBER_FLAG_DECIMAL);
					break;
				case R.id.rl_travel_money:
					inputContents(23,"金额",position,InputType.TYPE_NUMBER_FLAG_DECIMAL);
					break;
				}
				// As in the other kinds, the refresh comes before any entered text has arrived.
				notifyDataSetChanged();
			break;
			}
		}
	};
	/**
	 * Deletes the tapped row, then rebuilds the totals for the current kind from its typed list.
	 * After the cast, that list is the same object as mData, so it already lacks the removed row.
	 */
	private OnClickListener remove_item_clicklistener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag gives the row index. Because position is a primitive int, remove(int) is
			// chosen, which removes by index rather than by object.
			int position = (Integer) v.getTag();
			Log.i("position", position+"");
			// 只有一个元素时，不删除
			if (mData.size() > 1) {
				mData.remove(position);
				// All sums start at zero and only the pair for the current type is filled. Each rf
				// value holds that type's amount rounded to two decimals.
				float money_main = 0, 
					  piece_main = 0,
					  money_acc = 0,
					  piece_acc = 0,
					  money_down = 0,
					  piece_down = 0,
					  money_others = 0,
					  piece_others = 0,
					  money_other = 0,
					  rf = 0,
					  rf_acc = 0,
					  rf_down = 0,
					  rf_others = 0,
					  rf_other = 0;
				switch (type) {
				case 1:
					// Null or empty fields are skipped, since TextUtils.isEmpty treats null as
					// empty. Any other text that is not a number makes Float.parseFloat throw
					// NumberFormatException. Example: piece counts "1" and "2" add up to 3.0.
					for (MainFeeEntity entity : main_list) {
						if (!TextUtils.isEmpty(entity.getTravel_piece_count())) {
							piece_main += Float.parseFloat(entity.getTravel_piece_count());
						}
						if (!TextUtils.isEmpty(entity.getTravel_expense_total())) {
							money_main += Float.parseFloat(entity.getTravel_expense_total());
						}
					}
					// Concatenation yields a string such as "0.0" even when nothing was summed.
					// The total line is therefore written on every delete and shows 0.0 when every
					// amount is blank.
					if (!TextUtils.isEmpty(money_main+"")) {
						// Rounds to two decimals. For example, 3.456 times 100 is 345.6,
						// Math.round gives 346, and 346 divided by 100 as a float gives 3.46.
						rf = (float) (Math.round(money_main*100))/100;
						total_money.setText("金额合计:"+String.valueOf(rf)+" 元");
					}
					if (!TextUtils.isEmpty(piece_main+"")) {
						// Counts are summed as floats, so three pieces display as 3.0 rather than
						// 3.
						total_piece_count.setText("单据数合计:"+String.valueOf(piece_main)+" 张");
					}
				break;	
				case 2:
					// Type 2 sums its own piece-count and reimbursement-money fields. The amount
					// is rounded the same way as in type 1.
					for (AccFeeEntity acc_entity : acc_list) {
						if (!TextUtils.isEmpty(acc_entity.getAcc_tv_travel_piece_count())) {
							piece_acc += Float.parseFloat(acc_entity.getAcc_tv_travel_piece_count());
						}
						if (!TextUtils.isEmpty(acc_entity.getAcc_tv_travel_expense_money())) {
							money_acc += Float.parseFloat(acc_entity.getAcc_tv_travel_expense_money());
						}
					}
					// Same write of the rounded total as type 1, so an all-blank list shows 0.0
					// here too.
					if (!TextUtils.isEmpty(money_acc+"")) {
						rf_acc = (float) (Math.round(money_acc*100))/100;
						total_money.setText("金额合计:"+String.valueOf(rf_acc)+" 元");
					}
					if (!TextUtils.isEmpty(piece_acc+"")) {
						total_piece_count.setText("单据数合计:"+String.valueOf(piece_acc)+" 张");
					}
				break;
					case 3:
					// Type 3 uses its own money and piece-count getters with the same skip-blank
					// and parse rules.
					for (DownTownEntity down_entity : downtown_list) {
						if (!TextUtils.isEmpty(down_entity.getDowntown_tv_travel_piece_count())) {
							piece_down += Float.parseFloat(down_entity.getDowntown_tv_travel_piece_count());
						}
						if (!TextUtils.isEmpty(down_entity.getDowntown_tv_travel_expense_money())) {
							money_down += Float.parseFloat(down_entity.getDowntown_tv_travel_expense_money());
						}
					}
					if (!TextUtils.isEmpty(money_down+"")) {
						rf_down = (float) (Math.round(money_down*100))/100;
						total_money.setText("金额合计:"+String.valueOf(rf_down)+" 元");
					}
					if (!TextUtils.isEmpty(piece_down+"")) {
						total_piece_count.setText("单据数合计:"+String.valueOf(piece_down)+" 张");
					}
				break;
			case 4:
				// Type 4 reads its money and piece-count fields; blank entries count as nothing
				// and non-numeric text throws.
				for (OtherFeeEntity others_entity : others_list) {
					if (!TextUtils.isEmpty(others_entity.getSumm_tv_travel_piece_count())) {
						piece_others += Float.parseFloat(others_entity.getSumm_tv_travel_piece_count());
					}
					if (!TextUtils.isEmpty(others_entity.getSumm_tv_travel_money())) {
						money_others += Float.parseFloat(others_entity.getSumm_tv_travel_money());
					}
				}
				if (!TextUtils.isEmpty(money_others+"")) {
					rf_others = (float) (Math.round(money_others*100))/100;
					total_money.setText("金额合计:"+String.valueOf(rf_others)+" 元");
				}
				if (!TextUtils.isEmpty(piece_others+"")) {
					total_piece_count.setText("单据数合计:"+String.valueOf(piece_others)+" 张");
				}
			break;
				case 5:
					// Type 5 has no piece count, so only the money is summed and the piece total
					// view is hidden instead of filled.
					for (OtherEntity other_entity : other_list) {
						if (!TextUtils.isEmpty(other_entity.getOther_tv_travel_money())) {
							money_other += Float.parseFloat(other_entity.getOther_tv_travel_money());
						}
					}
					if (!TextUtils.isEmpty(money_other+"")) {
						rf_other = (float) (Math.round(money_other*100))/100;
						total_money.setText("金额合计:"+String.valueOf(rf_other)+" 元");
					}
					// Nothing in this adapter sets that view back to visible, so it stays hidden
					// after the first delete in type 5.
					total_piece_count.setVisibility(View.GONE);
				break;
				}
			// Redraws every row, so each row's number label and position tags move down to match
			// the new indices. Without this, the remaining rows would keep stale indices and edit
			// the wrong entries.
			notifyDataSetChanged();
			}
		}
	};
	/**
	 * 跳转到输入页面
	 * @param RequestCode
	 * @param title
	 * @param position
	 * @param input_type
	 */
	private void inputContents(int RequestCode,String title,int position,int input_type){
		// Builds the intent for the input screen with an empty default, the given title and
		// keyboard type, and the row index as the "position" extra. The request code comes back
		// with the result, so it is what tells the fields apart.
		Intent i = new Intent();
		i.setClass(context, InputTextActivity.class);
		i.putExtra("default_value","");
		i.putExtra("title", title);
		i.putExtra("input_type",input_type);
		i.putExtra("position",position);
		((Activity) context).startActivityForResult(i,RequestCode);
	}
	/**
	 * Each type branch casts mData to its entity list and inflates that type's layout once per new
	 * row. On every bind, new or recycled, it re-tags each section with the current position and
	 * rewrites every text field. This is needed because a recycled row still holds the previous
	 * row's index and values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		AccFeeEntity accFeeEntity;
		DownTownEntity townEntity;
		OtherFeeEntity othersEntity;
		OtherEntity otherEntity;
		// For a type outside 1 to 5 no case runs, and convertView is returned as given, which is
		// null for a row never built before.
		switch (type) {
		case 1:
			// Assigning main_list here is what gives the type 1 date callback and delete totals
			// their list.
			main_list = (ArrayList<MainFeeEntity>) mData;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent builds the row on its own, so the list lays it out when
			// it is returned.
			convertView = View.inflate(context,
					R.layout.cost_main_travel_fee_item, null);
			viewHolder.tv_item_sn = (TextView) convertView.findViewById(R.id.tv_item_sn);
			viewHolder.iv_del_item = (ImageView) convertView.findViewById(R.id.iv_del_item);
			viewHolder.rl_travel_tool = (RelativeLayout) convertView.findViewById(R.id.rl_travel_tool);
			viewHolder.tv_travel_tool = (TextView) convertView.findViewById(R.id.tv_travel_tool);
			viewHolder.rl_travel_start_time = (RelativeLayout) convertView.findViewById(R.id.rl_travel_start_time);
			viewHolder.tv_travel_start_time = (TextView) convertView.findViewById(R.id.tv_travel_start_time);
			viewHolder.rl_travel_start_place = (RelativeLayout) convertView.findViewById(R.id.rl_travel_start_place);
			viewHolder.tv_travel_start_place = (TextView) convertView.findViewById(R.id.tv_travel_start_place);
			viewHolder.rl_travel_des_place = (RelativeLayout) convertView.findViewById(R.id.rl_travel_des_place);
			viewHolder.tv_travel_des_place = (TextView) convertView.findViewById(R.id.tv_travel_des_place);
			viewHolder.rl_travel_buy_ticket_way = (RelativeLayout) convertView.findViewById(R.id.rl_travel_buy_ticket_way);
			viewHolder.tv_travel_buy_ticket_way = (TextView) convertView.findViewById(R.id.tv_travel_buy_ticket_way);
			viewHolder.rl_travel_expense_total = (RelativeLayout) convertView.findViewById(R.id.rl_travel_expense_total);
			viewHolder.tv_travel_expense_total = (TextView) convertView.findViewById(R.id.tv_travel_expense_total);
			viewHolder.rl_travel_piece_count = (RelativeLayout) convertView.findViewById(R.id.rl_travel_piece_count);
			viewHolder.tv_travel_piece_count = (TextView) convertView.findViewById(R.id.tv_travel_piece_count);
			// Storing the holder in the view's tag lets a recycled view skip the findViewById
			// lookups. A recycled view is therefore expected to carry a holder built for the
			// current type's layout.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Tags are reset on every bind, because a recycled row would otherwise report the row it
		// showed before.
		viewHolder.iv_del_item.setTag(position);
		viewHolder.iv_del_item.setOnClickListener(remove_item_clicklistener);
		// The label counts from 1, so position 0 shows (1).
		viewHolder.tv_item_sn.setText("序号 (" + (position + 1) + ")");
		
		viewHolder.rl_travel_piece_count.setTag(position);
		viewHolder.rl_travel_piece_count.setOnClickListener(commonClickListener);

		viewHolder.rl_travel_expense_total.setTag(position);
		viewHolder.rl_travel_expense_total.setOnClickListener(commonClickListener);

		viewHolder.rl_travel_tool.setTag(position);
		viewHolder.rl_travel_tool.setOnClickListener(commonClickListener);

		viewHolder.rl_travel_start_time.setTag(position);
		viewHolder.rl_travel_start_time.setOnClickListener(commonClickListener);

		viewHolder.rl_travel_start_place.setTag(position);
		viewHolder.rl_travel_start_place.setOnClickListener(commonClickListener);

		viewHolder.rl_travel_des_place.setTag(position);
		viewHolder.rl_travel_des_place.setOnClickListener(commonClickListener);

		viewHolder.rl_travel_buy_ticket_way.setTag(position);
		viewHolder.rl_travel_buy_ticket_way.setOnClickListener(commonClickListener);
		
		// Every field is written on every bind, with null mapped to an empty string, so a recycled
		// row never keeps the previous row's text.
		viewHolder.tv_travel_expense_total.setText(main_list.get(position).getTravel_expense_total() == null?"":main_list.get(position).getTravel_expense_total());
		viewHolder.tv_travel_piece_count.setText(main_list.get(position).getTravel_piece_count() == null?"":main_list.get(position).getTravel_piece_count());
		viewHolder.tv_travel_tool.setText(main_list.get(position).getTraffic_tool() == null?"":main_list.get(position).getTraffic_tool());
		viewHolder.tv_travel_start_time.setText(main_list.get(position).getTravel_start_time() == null?"":main_list.get(position).getTravel_start_time());
		viewHolder.tv_travel_start_place.setText(main_list.get(position).getTravel_start_place() == null?"":main_list.get(position).getTravel_start_place());
		viewHolder.tv_travel_des_place.setText(main_list.get(position).getTravel_end_place() == null?"":main_list.get(position).getTravel_end_place());
		viewHolder.tv_travel_buy_ticket_way.setText(main_list.get(position).getTravel_ticket_way() == null?"":main_list.get(position).getTravel_ticket_way());

		// 第一个删除按钮隐藏
		if (position == 0) {
			// The first row's delete icon shows only when there are other rows, which matches the
			// size check in the delete listener. Later rows always show it.
			if (mData.size() > 1) {
				viewHolder.iv_del_item.setVisibility(View.VISIBLE);
			}else {
				viewHolder.iv_del_item.setVisibility(View.GONE);
			}
		}else {
			viewHolder.iv_del_item.setVisibility(View.VISIBLE);
		}
		break;
		case 2:
			acc_list  = (ArrayList<AccFeeEntity>) mData;
			// The entity is fetched before inflation, so position must be within mData for this
			// kind.
			accFeeEntity = acc_list.get(position);
		// Same inflate-or-reuse pattern as type 1, but with the type 2 layout and its own set of
		// holder fields.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.cost_accommodation_fee_item, null);
			viewHolder.tv_item_sn = (TextView) convertView.findViewById(R.id.tv_item_sn);
			viewHolder.iv_del_item = (ImageView) convertView.findViewById(R.id.iv_del_item);
			viewHolder.rl_travel_fee_happen_place = (RelativeLayout) convertView.findViewById(R.id.rl_travel_fee_happen_place);
			viewHolder.tv_travel_fee_happen_place = (TextView) convertView.findViewById(R.id.tv_travel_fee_happen_place);
			viewHolder.rl_travel_acc_start_time = (RelativeLayout) convertView.findViewById(R.id.rl_travel_acc_start_time);
			viewHolder.tv_travel_acc_start_time = (TextView) convertView.findViewById(R.id.tv_travel_acc_start_time);
			viewHolder.rl_travel_leave_time= (RelativeLayout) convertView.findViewById(R.id.rl_travel_leave_time);
			viewHolder.tv_travel_leave_time = (TextView) convertView.findViewById(R.id.tv_travel_leave_time);
			viewHolder.rl_travel_expense_money = (RelativeLayout) convertView.findViewById(R.id.rl_travel_expense_money);
			viewHolder.tv_travel_expense_money = (TextView) convertView.findViewById(R.id.tv_travel_expense_money);
			viewHolder.rl_travel_acc_days = (RelativeLayout) convertView.findViewById(R.id.rl_travel_acc_days);
			viewHolder.tv_travel_acc_days = (TextView) convertView.findViewById(R.id.tv_travel_acc_days);
			viewHolder.rl_travel_acc_avg_fee = (RelativeLayout) convertView.findViewById(R.id.rl_travel_acc_avg_fee);
			viewHolder.tv_travel_acc_avg_fee = (TextView) convertView.findViewById(R.id.tv_travel_acc_avg_fee);
			viewHolder.rl_travel_piece_count = (RelativeLayout) convertView.findViewById(R.id.rl_travel_piece_count);
			viewHolder.tv_travel_piece_count = (TextView) convertView.findViewById(R.id.tv_travel_piece_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// These two text views also carry the row index, but only the surrounding RelativeLayout
		// sections get the click listener.
		viewHolder.tv_travel_expense_money.setTag(position);
		viewHolder.tv_travel_acc_days.setTag(position);
		
		viewHolder.iv_del_item.setTag(position);
		viewHolder.iv_del_item.setOnClickListener(remove_item_clicklistener);

		viewHolder.rl_travel_fee_happen_place.setTag(position);
		viewHolder.rl_travel_fee_happen_place.setOnClickListener(commonClickListener);

		viewHolder.rl_travel_acc_start_time.setTag(position);
		viewHolder.rl_travel_acc_start_time.setOnClickListener(commonClickListener);

		viewHolder.rl_travel_leave_time.setTag(position);
		viewHolder.rl_travel_leave_time.setOnClickListener(commonClickListener);

		viewHolder.rl_travel_expense_money.setTag(position);
		viewHolder.rl_travel_expense_money.setOnClickListener(commonClickListener);

		viewHolder.rl_travel_piece_count.setTag(position);
		viewHolder.rl_travel_piece_count.setOnClickListener(commonClickListener);

		viewHolder.rl_travel_acc_days.setTag(position);
		viewHolder.rl_travel_acc_days.setOnClickListener(commonClickListener);
		
		// The label is set after the listeners here; the order within a bind does not change the
		// result.
		viewHolder.tv_item_sn.setText("序号 (" + (position + 1) + ")");
		
		viewHolder.rl_travel_acc_avg_fee.setTag(position);
		viewHolder.rl_travel_acc_avg_fee.setOnClickListener(commonClickListener);
		
		viewHolder.tv_travel_fee_happen_place.setText(accFeeEntity.getAcc_tv_travel_fee_happen_place() == null?"":accFeeEntity.getAcc_tv_travel_fee_happen_place());
		viewHolder.tv_travel_acc_start_time.setText(accFeeEntity.getAcc_tv_travel_acc_start_time() == null?"":accFeeEntity.getAcc_tv_travel_acc_start_time());
		viewHolder.tv_travel_leave_time.setText(accFeeEntity.getAcc_tv_travel_leave_time() == null?"":accFeeEntity.getAcc_tv_travel_leave_time());
		viewHolder.tv_travel_expense_money.setText(accFeeEntity.getAcc_tv_travel_expense_money() == null?"":accFeeEntity.getAcc_tv_travel_expense_money());
		viewHolder.tv_travel_acc_days.setText(accFeeEntity.getAcc_tv_travel_acc_days() == null?"":accFeeEntity.getAcc_tv_travel_acc_days());
		viewHolder.tv_travel_acc_avg_fee.setText(accFeeEntity.getAcc_tv_travel_acc_avg_fee() == null?"":accFeeEntity.getAcc_tv_travel_acc_avg_fee());
		// 第一个删除按钮隐藏
		if (position == 0) {
			// Same first-row rule as type 1: the only row cannot show a delete icon.
			if (mData.size() > 1) {
				viewHolder.iv_del_item.setVisibility(View.VISIBLE);
			}else{
				viewHolder.iv_del_item.setVisibility(View.GONE);
			}
		}else {
			viewHolder.iv_del_item.setVisibility(View.VISIBLE);
		}
		
		
		// The piece count is written after the icon logic, but still on every bind, so recycled
		// rows get the right value.
		viewHolder.tv_travel_piece_count.setText(accFeeEntity.getAcc_tv_travel_piece_count() == null?"":accFeeEntity.getAcc_tv_travel_piece_count());
		break;
		case 3:
			downtown_list = (ArrayList<DownTownEntity>) mData;
			// Reads the type 3 entity once and uses it for all eight text fields below.
			townEntity = downtown_list.get(position);
		// The type 3 layout has eight editable sections, each looked up once and kept in the
		// holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.cost_downtown_fee_item, null);
			viewHolder.tv_item_sn = (TextView) convertView.findViewById(R.id.tv_item_sn);
			viewHolder.iv_del_item = (ImageView) convertView.findViewById(R.id.iv_del_item);
			viewHolder.rl_travel_traffic_way = (RelativeLayout) convertView.findViewById(R.id.rl_travel_traffic_way);
			viewHolder.tv_travel_traffic_way = (TextView) convertView.findViewById(R.id.tv_travel_traffic_way);
			viewHolder.rl_travel_start_place = (RelativeLayout) convertView.findViewById(R.id.rl_travel_start_place);
			viewHolder.tv_travel_start_place = (TextView) convertView.findViewById(R.id.tv_travel_start_place);
			viewHolder.rl_travel_destination_place = (RelativeLayout) convertView.findViewById(R.id.rl_travel_destination_place);
			viewHolder.tv_travel_destination_place = (TextView) convertView.findViewById(R.id.tv_travel_destination_place);
			viewHolder.rl_travel_reason = (RelativeLayout) convertView.findViewById(R.id.rl_travel_reason);
			viewHolder.tv_travel_reason = (TextView) convertView.findViewById(R.id.tv_travel_reason);
			viewHolder.rl_travel_start_time= (RelativeLayout) convertView.findViewById(R.id.rl_travel_start_time);
			viewHolder.tv_travel_start_time = (TextView) convertView.findViewById(R.id.tv_travel_start_time);
			viewHolder.rl_travel_end_time = (RelativeLayout) convertView.findViewById(R.id.rl_travel_end_time);
			viewHolder.tv_travel_end_time = (TextView) convertView.findViewById(R.id.tv_travel_end_time);
			viewHolder.rl_travel_expense_money = (RelativeLayout) convertView.findViewById(R.id.rl_travel_expense_money);
			viewHolder.tv_travel_expense_money = (TextView) convertView.findViewById(R.id.tv_travel_expense_money);
			viewHolder.rl_travel_piece_count = (RelativeLayout) convertView.findViewById(R.id.rl_travel_piece_count);
			viewHolder.tv_travel_piece_count = (TextView) convertView.findViewById(R.id.tv_travel_piece_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.iv_del_item.setTag(position);
		viewHolder.iv_del_item.setOnClickListener(remove_item_clicklistener);
		
		viewHolder.rl_travel_traffic_way.setTag(position);
		viewHolder.rl_travel_traffic_way.setOnClickListener(commonClickListener);
		
		viewHolder.rl_travel_start_place.setTag(position);
		viewHolder.rl_travel_start_place.setOnClickListener(commonClickListener);
		
		viewHolder.rl_travel_destination_place.setTag(position);
		viewHolder.rl_travel_destination_place.setOnClickListener(commonClickListener);
		
		viewHolder.rl_travel_reason.setTag(position);
		viewHolder.rl_travel_reason.setOnClickListener(commonClickListener);
		
		viewHolder.rl_travel_start_time.setTag(position);
		viewHolder.rl_travel_start_time.setOnClickListener(commonClickListener);
		
		viewHolder.rl_travel_end_time.setTag(position);
		viewHolder.rl_travel_end_time.setOnClickListener(commonClickListener);
		
		viewHolder.rl_travel_expense_money.setTag(position);
		viewHolder.rl_travel_expense_money.setOnClickListener(commonClickListener);
		
		viewHolder.rl_travel_piece_count.setTag(position);
		viewHolder.rl_travel_piece_count.setOnClickListener(commonClickListener);
		
		// The row label and all eight fields are rewritten on every bind, with null shown as empty
		// text.
		viewHolder.tv_item_sn.setText("序号 (" + (position + 1) + ")");
		viewHolder.tv_travel_traffic_way.setText(townEntity.getDowntown_tv_travel_traffic_way() == null?"":townEntity.getDowntown_tv_travel_traffic_way());
		viewHolder.tv_travel_start_place.setText(townEntity.getDowntown_tv_travel_start_place() == null?"":townEntity.getDowntown_tv_travel_start_place());
		viewHolder.tv_travel_destination_place.setText(townEntity.getDowntown_tv_travel_destination_place() == null?"":townEntity.getDowntown_tv_travel_destination_place());
		viewHolder.tv_travel_reason.setText(townEntity.getDowntown_tv_travel_reason() == null?"":townEntity.getDowntown_tv_travel_reason());
		viewHolder.tv_travel_start_time.setText(townEntity.getDowntown_tv_travel_start_time() == null?"":townEntity.getDowntown_tv_travel_start_time());
		viewHolder.tv_travel_end_time.setText(townEntity.getDowntown_tv_travel_end_time() == null?"":townEntity.getDowntown_tv_travel_end_time());
		viewHolder.tv_travel_expense_money.setText(townEntity.getDowntown_tv_travel_expense_money() == null?"":townEntity.getDowntown_tv_travel_expense_money());
		viewHolder.tv_travel_piece_count.setText(townEntity.getDowntown_tv_travel_piece_count() == null?"":townEntity.getDowntown_tv_travel_piece_count());
		
		
		// 第一个删除按钮隐藏
		if (position == 0) {
			// Same rule as the other kinds: the first row's icon is hidden only while it is the
			// only row.
			if (mData.size() > 1) {
				viewHolder.iv_del_item.setVisibility(View.VISIBLE);
			}else{
				viewHolder.iv_del_item.setVisibility(View.GONE);
			}
		}else {
			viewHolder.iv_del_item.setVisibility(View.VISIBLE);
		}
		break;
		case 4:
			others_list = (ArrayList<OtherFeeEntity>) mData;
			// The type 4 entity supplies the summary, date, money and piece-count text for this
			// row.
			othersEntity = others_list.get(position);
		// The type 4 layout has four sections, so the holder fields for the other kinds stay null
		// in these rows.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.cost_other_fee_item, null);
			viewHolder.tv_item_sn = (TextView) convertView.findViewById(R.id.tv_item_sn);
			viewHolder.iv_del_item = (ImageView) convertView.findViewById(R.id.iv_del_item);
			viewHolder.rl_travel_content_summary= (RelativeLayout) convertView.findViewById(R.id.rl_travel_content_summary);
			viewHolder.tv_travel_content_summary = (TextView) convertView.findViewById(R.id.tv_travel_content_summary);
			viewHolder.rl_travel_happen_date = (RelativeLayout) convertView.findViewById(R.id.rl_travel_happen_date);
			viewHolder.tv_travel_happen_date = (TextView) convertView.findViewById(R.id.tv_travel_happen_date);
			viewHolder.rl_travel_money = (RelativeLayout) convertView.findViewById(R.id.rl_travel_money);
			viewHolder.tv_travel_money = (TextView) convertView.findViewById(R.id.tv_travel_money);
			viewHolder.rl_travel_piece_count = (RelativeLayout) convertView.findViewById(R.id.rl_travel_piece_count);
			viewHolder.tv_travel_piece_count = (TextView) convertView.findViewById(R.id.tv_travel_piece_count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.iv_del_item.setTag(position);
		viewHolder.iv_del_item.setOnClickListener(remove_item_clicklistener);
		
		viewHolder.tv_item_sn.setText("序号 (" + (position + 1) + ")");
		
		viewHolder.rl_travel_content_summary.setTag(position);
		viewHolder.rl_travel_content_summary.setOnClickListener(commonClickListener);
		
		viewHolder.rl_travel_happen_date.setTag(position);
		viewHolder.rl_travel_happen_date.setOnClickListener(commonClickListener);
		
		viewHolder.rl_travel_money.setTag(position);
		viewHolder.rl_travel_money.setOnClickListener(commonClickListener);
		
		viewHolder.rl_travel_piece_count.setTag(position);
		viewHolder.rl_travel_piece_count.setOnClickListener(commonClickListener);
		
		viewHolder.tv_travel_content_summary.setText(othersEntity.getSumm_tv_travel_content_summary() == null?"":othersEntity.getSumm_tv_travel_content_summary());
		viewHolder.tv_travel_happen_date.setText(othersEntity.getSumm_tv_travel_happen_date() == null?"":othersEntity.getSumm_tv_travel_happen_date());
		viewHolder.tv_travel_money.setText(othersEntity.getSumm_tv_travel_money() == null?"":othersEntity.getSumm_tv_travel_money());
		viewHolder.tv_travel_piece_count.setText(othersEntity.getSumm_tv_travel_piece_count() == null?"":othersEntity.getSumm_tv_travel_piece_count());
		// 第一个删除按钮隐藏
		if (position == 0) {
			if (mData.size() > 1) {
				viewHolder.iv_del_item.setVisibility(View.VISIBLE);
			}else{
				viewHolder.iv_del_item.setVisibility(View.GONE);
			}
		}else {
			viewHolder.iv_del_item.setVisibility(View.VISIBLE);
		}
		break;
		case 5:
			other_list = (ArrayList<OtherEntity>) mData;
			otherEntity = other_list.get(position);
		// The type 5 layout has five sections and no piece count, consistent with the totals
		// branch that skips counting.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.cost_other_item, null);
			viewHolder.tv_item_sn = (TextView) convertView.findViewById(R.id.tv_item_sn);
			viewHolder.iv_del_item = (ImageView) convertView.findViewById(R.id.iv_del_item);
			viewHolder.rl_travel_place= (RelativeLayout) convertView.findViewById(R.id.rl_travel_place);
			viewHolder.tv_travel_place = (TextView) convertView.findViewById(R.id.tv_travel_place);
			viewHolder.rl_travel_start_time = (RelativeLayout) convertView.findViewById(R.id.rl_travel_start_time);
			viewHolder.tv_travel_start_time = (TextView) convertView.findViewById(R.id.tv_travel_start_time);
			viewHolder.rl_travel_end_time = (RelativeLayout) convertView.findViewById(R.id.rl_travel_end_time);
			viewHolder.tv_travel_end_time = (TextView) convertView.findViewById(R.id.tv_travel_end_time);
			viewHolder.rl_travel_days = (RelativeLayout) convertView.findViewById(R.id.rl_travel_days);
			viewHolder.tv_travel_days = (TextView) convertView.findViewById(R.id.tv_travel_days);
			viewHolder.rl_travel_money = (RelativeLayout) convertView.findViewById(R.id.rl_travel_money);
			viewHolder.tv_travel_money = (TextView) convertView.findViewById(R.id.tv_travel_money);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.iv_del_item.setTag(position);
		viewHolder.iv_del_item.setOnClickListener(remove_item_clicklistener);

		viewHolder.tv_item_sn.setText("序号 (" + (position + 1) + ")");

		viewHolder.rl_travel_place.setTag(position);
		viewHolder.rl_travel_place.setOnClickListener(commonClickListener);

		viewHolder.rl_travel_start_time.setTag(position);
		viewHolder.rl_travel_start_time.setOnClickListener(commonClickListener);

		viewHolder.rl_travel_end_time.setTag(position);
		viewHolder.rl_travel_end_time.setOnClickListener(commonClickListener);

		viewHolder.rl_travel_days.setTag(position);
		viewHolder.rl_travel_days.setOnClickListener(commonClickListener);

		viewHolder.rl_travel_money.setTag(position);
		viewHolder.rl_travel_money.setOnClickListener(commonClickListener);
		
		// Type 5 shows place, dates, days and money, each mapped from null to empty text.
		viewHolder.tv_travel_place.setText(otherEntity.getOther_tv_travel_place() == null?"":otherEntity.getOther_tv_travel_place());
		viewHolder.tv_travel_start_time.setText(otherEntity.getOther_tv_travel_start_time() == null?"":otherEntity.getOther_tv_travel_start_time());
		viewHolder.tv_travel_end_time.setText(otherEntity.getOther_tv_travel_end_time() == null?"":otherEntity.getOther_tv_travel_end_time());
		viewHolder.tv_travel_days.setText(otherEntity.getOther_tv_travel_days() == null?"":otherEntity.getOther_tv_travel_days());
		viewHolder.tv_travel_money.setText(otherEntity.getOther_tv_travel_money() == null?"":otherEntity.getOther_tv_travel_money());
		// 第一个删除按钮隐藏
		if (position == 0) {
			// Unlike types 1 to 4, type 5 hides the first row's delete icon even when there are
			// several rows, so row 0 cannot be deleted from the list.
			viewHolder.iv_del_item.setVisibility(View.GONE);
		}else {
			viewHolder.iv_del_item.setVisibility(View.VISIBLE);
		}
		break;
		}
		// The same view is returned whether newly inflated or recycled, now carrying this
		// position's data and tags.
		return convertView;
	}
	/**
	 * 隐藏删除按钮
	 * @param position
	 * @param imageView
	 */
	private void hidDelIcon(int position,ImageView imageView){
		// Only row 0 is changed. Other positions keep their visibility untouched, so a recycled
		// view keeps whatever it had.
		if (position == 0) {
			imageView.setVisibility(View.GONE);
		}
	}

	// 1 主费用, 2 住宿费, 3 市内交通费, 4 其他费用, 5 其他
	public void setType(int type) {
		// The value is read on every getView call and click, so it takes effect on the next bind.
		// It must be set before the list is first drawn.
		this.type = type;
	}

	/**
	 * One holder type serves all five layouts. Each branch fills only the fields its layout has
	 * and leaves the rest null, so a field should only be used in the branch that looked it up.
	 */
	private static class ViewHolder {
		TextView tv_item_sn;
		TextView tv_travel_expense_total;
		TextView tv_travel_piece_count;
		TextView tv_travel_tool;
		TextView tv_travel_start_time;
		TextView tv_travel_start_place;
		TextView tv_travel_des_place;
		TextView tv_travel_buy_ticket_way;
		TextView tv_travel_fee_happen_place;
		TextView tv_travel_acc_start_time;
		TextView tv_travel_leave_time;
		TextView tv_travel_expense_money;
		TextView tv_travel_acc_days;
		TextView tv_travel_acc_avg_fee;
		TextView tv_travel_traffic_way;
		TextView tv_travel_destination_place;
		TextView tv_travel_reason;
		TextView tv_travel_end_time;
		TextView tv_travel_content_summary;
		TextView tv_travel_happen_date;
		TextView tv_travel_money;
		TextView tv_travel_place;
		TextView tv_travel_days;
		RelativeLayout rl_travel_expense_total;
		RelativeLayout rl_travel_piece_count;
		RelativeLayout rl_travel_tool;
		RelativeLayout rl_travel_start_time;
		RelativeLayout rl_travel_start_place;
		RelativeLayout rl_travel_des_place;
		RelativeLayout rl_travel_buy_ticket_way;
		RelativeLayout rl_travel_fee_happen_place;
		RelativeLayout rl_travel_acc_start_time;
		RelativeLayout rl_travel_leave_time;
		RelativeLayout rl_travel_expense_money;
		RelativeLayout rl_travel_acc_days;
		RelativeLayout rl_travel_acc_avg_fee;
		RelativeLayout rl_travel_traffic_way;
		RelativeLayout rl_travel_destination_place;
		RelativeLayout rl_travel_reason;
		RelativeLayout rl_travel_end_time;
		RelativeLayout rl_travel_content_summary;
		RelativeLayout rl_travel_happen_date;
		RelativeLayout rl_travel_money;
		RelativeLayout rl_travel_place;
		RelativeLayout rl_travel_days;
		/**
		 * The delete icon is the one view every layout has, and every branch wires it to the
		 * delete listener.
		 */
		ImageView iv_del_item;
	}

}
