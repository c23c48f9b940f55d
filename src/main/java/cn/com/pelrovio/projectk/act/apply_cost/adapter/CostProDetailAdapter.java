/*
 * Shows the line items of one cost section as a list of collapsible rows, one row per index across
 * that section's parallel string lists. Callers pass a BaseContentEntity to the constructor, then
 * call setType with a value from 1 to 5. setType copies that section's lists into the matching
 * holder object, and calculateSize sets the row count to the longest of those lists. getView then
 * reads element "position" from each list of the selected holder and fills up to six text fields.
 * A SparseBooleanArray records which positions the user has expanded, so the state survives view
 * recycling.
 */
package cn.com.pelrovio.projectk.act.apply_cost.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrovio.projectk.act.apply_cost.entity.BaseContentEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.hotelEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.mainOtherEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.mainTrafficEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.subOtherEntity;
import cn.com.pelrovio.projectk.act.apply_cost.entity.subTrafficEntity;
import cn.com.xinnetapp.projectk.act.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

public class CostProDetailAdapter extends BaseAdapter {
    Context context;
    /**
     * Source of every list the adapter shows; it is read only in setType, so changes made to it
     * afterwards appear only after setType is called again.
     */
    BaseContentEntity entity;

    /**
     * Number of rows reported to the list. It stays 0 until setType runs, then holds the size of
     * the longest list of the selected section.
     */
    int count;
    /**
     * Section selector shared by setType, calculateSize and getView: 1 main traffic, 2 hotel, 3
     * sub traffic, 4 main other, 5 sub other. Any other value fills no holder, leaves count
     * unchanged and makes getView set no text.
     */
    int type;

    /**
     * Expanded state per position, and the state a freshly inflated row starts in.
     */
    private final SparseBooleanArray expanded = new SparseBooleanArray();
    /**
     * Overwritten on every inflate from the visibility the details container has in the layout, so
     * positions the user never tapped follow the layout's own initial state.
     */
    private boolean defaultExpanded;


    /**
     * One holder per section, each created here so the null checks in getView and calculateSize
     * pass unless a holder is reassigned. Only the holder matching the last setType call is
     * refilled; the others keep what they were given before.
     */
    mainTrafficEntity mainTrafficEntity = new mainTrafficEntity();
    subTrafficEntity subTrafficEntity = new subTrafficEntity();
    hotelEntity hotelEntity = new hotelEntity();
    mainOtherEntity mainOtherEntity = new mainOtherEntity();
    subOtherEntity subOtherEntity = new subOtherEntity();

    /**
     * count starts at 0, so the list shows no rows until setType is called.
     */
    public CostProDetailAdapter(Context context, BaseContentEntity entity) {
        this.context = context;
        count = 0;
        this.entity = entity;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not backed by item objects, so any caller of getItem receives null for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply its position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated without a parent, and the view lookups below run only on this
            // path; reused views take them from the tag.
            convertView = View.inflate(context, R.layout.cost_pro_detail_item, null);
            viewHolder.tv_cost_detail1 = (TextView) convertView.findViewById(R.id.tv_cost_detail1);
            viewHolder.tv_cost_detail2 = (TextView) convertView.findViewById(R.id.tv_cost_detail2);
            viewHolder.tv_cost_detail3 = (TextView) convertView.findViewById(R.id.tv_cost_detail3);
            viewHolder.tv_cost_detail4 = (TextView) convertView.findViewById(R.id.tv_cost_detail4);
            viewHolder.tv_cost_detail5 = (TextView) convertView.findViewById(R.id.tv_cost_detail5);
            viewHolder.tv_cost_detail6 = (TextView) convertView.findViewById(R.id.tv_cost_detail6);
            viewHolder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            viewHolder.rl_cost_detail1 = (RelativeLayout) convertView.findViewById(R.id.rl_cost_detail1);
            viewHolder.ll_cost_details = (LinearLayout) convertView.findViewById(R.id.ll_cost_details);
            // Read before any saved state is applied, so this reflects the layout's initial
            // visibility and not that of a recycled row.
            defaultExpanded = viewHolder.ll_cost_details.getVisibility() != View.GONE;
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        // Final copy so the click listener can refer to this row's views.
        final ViewHolder holder = viewHolder;
        // Positions never toggled fall back to defaultExpanded. For example, if the layout starts
        // collapsed and only position 2 was tapped open, position 2 reads true and all others
        // false.
        boolean isExpanded = expanded.get(position, defaultExpanded);
        // Both the visibility and the arrow must be set on every bind, because a recycled view
        // still carries the state of whichever position it showed before.
        holder.ll_cost_details.setVisibility(isExpanded ? View.VISIBLE : View.GONE);
        holder.iv_arrow.setImageResource(isExpanded ? R.drawable.jt_2 : R.drawable.jt_1);
        // The listener is replaced on every bind so it captures the current position and holder; a
        // listener kept from an earlier bind would update the state of the position the view used
        // to show.
        viewHolder.rl_cost_detail1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Expanded state is kept per position and reapplied on every bind. jt_2 marks
                // expanded and jt_1 marks collapsed.
                if (holder.ll_cost_details.getVisibility() == View.GONE) {
                    // The toggle decides from what is on screen, then records the new state so
                    // later binds of this position repeat it.
                    expanded.put(position, true);
                    holder.ll_cost_details.setVisibility(View.VISIBLE);
                    holder.iv_arrow.setImageResource(R.drawable.jt_2);
                } else {
                    expanded.put(position, false);
                    holder.ll_cost_details.setVisibility(View.GONE);
                    holder.iv_arrow.setImageResource(R.drawable.jt_1);
                }
            }
        });

        // Each case reads element "position" from every list of its holder. If a list is shorter
        // than count, the read throws inside the try. The exception is only printed, and the
        // remaining fields of that row stay blank, because each case clears its fields first.
        switch (type) {
            //详情页面的主要交通
            case 1:
                // Main traffic row: route, amount, vehicle, departure time, how the ticket was
                // bought and number of receipts.
                if (mainTrafficEntity != null) {
                    try {
                        // All six fields are cleared, since this section fills all six.
                        clearTexts(viewHolder.tv_cost_detail1, viewHolder.tv_cost_detail2, viewHolder.tv_cost_detail3, viewHolder.tv_cost_detail4, viewHolder.tv_cost_detail5, viewHolder.tv_cost_detail6);
                        // Unlike the other sections, the route line is set before the amount is
                        // parsed, so a bad amount leaves this line shown and the rest blank. For
                        // position 0 with start "A" and end "B" this gives "1.A-B".
                        viewHolder.tv_cost_detail1.setText((position + 1) + "." + mainTrafficEntity.getDetail_main_traffic_start_place().get(position) + "-" + mainTrafficEntity.getDetail_main_traffic_end_place().get(position));
                        String money = mainTrafficEntity.getDetail_main_traffic_money().get(position);
                        // A non-numeric string throws NumberFormatException and a null entry
                        // throws NullPointerException; the catch below takes both.
                        double d = Double.parseDouble(money);
                        // The pattern always shows two decimals: "12.5" becomes "12.50" and "100"
                        // becomes "100.00".
                        DecimalFormat df = new DecimalFormat("#.00");
                        String format_money = df.format(d + 0.00);
                        viewHolder.tv_cost_detail2.setText("￥" + format_money);
                        viewHolder.tv_cost_detail3.setText("交通工具：" + mainTrafficEntity.getDetail_main_traffic_traffic().get(position));
                        viewHolder.tv_cost_detail4.setText("出发时间：" + mainTrafficEntity.getDetail_main_traffic_start_time().get(position));
                        viewHolder.tv_cost_detail5.setText("购票方式：" + mainTrafficEntity.getDetail_main_traffic_buy_way().get(position));
                        viewHolder.tv_cost_detail6.setText("单据张数：" + mainTrafficEntity.getDetail_main_traffic_piece().get(position));
                    } catch (Exception e) {
                        // The failure is only printed; the row keeps whatever fields were set
                        // before the throw.
                        e.printStackTrace();
                    }
                }
                break;
            //酒店详情
            case 2:
                // Hotel row: place with day count, amount, check-in time, check-out time, daily
                // rate and number of receipts.
                if (hotelEntity != null) {
                    try {
                        clearTexts(viewHolder.tv_cost_detail1, viewHolder.tv_cost_detail2, viewHolder.tv_cost_detail3, viewHolder.tv_cost_detail4, viewHolder.tv_cost_detail5, viewHolder.tv_cost_detail6);
                        // The amount is parsed before any field is set, so a bad amount leaves
                        // every field of this row blank.
                        String money = hotelEntity.getDetail_hotel_money().get(position);
                        double d = Double.parseDouble(money);
                        DecimalFormat df = new DecimalFormat("#.00");
                        String format_money = df.format(d + 0.00);


                        // Place and day count are joined by two spaces with the day suffix:
                        // position 1, place "X", days "3" gives "2.X  3天".
                        viewHolder.tv_cost_detail1.setText((position + 1) + "." + hotelEntity.getDetail_hotel_place().get(position) + "  " + hotelEntity.getDetail_hotel_day().get(position) + "天");
                        viewHolder.tv_cost_detail2.setText("￥" + format_money);
                        viewHolder.tv_cost_detail3.setText("入住时间：" + hotelEntity.getDetail_hotel_start_time().get(position));
                        viewHolder.tv_cost_detail4.setText("离店时间：" + hotelEntity.getDetail_hotel_end_time().get(position));
                        // The daily rate is shown as stored, without going through the two-decimal
                        // format used for the main amount.
                        viewHolder.tv_cost_detail5.setText("日均住宿费：￥" + hotelEntity.getDetail_hotel_per_day().get(position));
                        viewHolder.tv_cost_detail6.setText("单据张数：" + hotelEntity.getDetail_hotel_piece().get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            //详情页面的辅助交通
            case 3:
                // Sub traffic row: route, amount, means of transport, reason, start time and end
                // time.
                if (subTrafficEntity != null) {
                    try {
                        clearTexts(viewHolder.tv_cost_detail1, viewHolder.tv_cost_detail2, viewHolder.tv_cost_detail3, viewHolder.tv_cost_detail4, viewHolder.tv_cost_detail5, viewHolder.tv_cost_detail6);
                        // As with the hotel row, the amount is parsed before any field is set, so
                        // a bad amount leaves all six fields blank.
                        String money = subTrafficEntity.getDetail_sub_traffic_money().get(position);
                        double d = Double.parseDouble(money);
                        DecimalFormat df = new DecimalFormat("#.00");
                        String format_money = df.format(d + 0.00);


                        // Same "n.start-end" route format as the main traffic row.
                        viewHolder.tv_cost_detail1.setText((position + 1) + "." + subTrafficEntity.getDetail_sub_traffic_start_place().get(position) + "-" + subTrafficEntity.getDetail_sub_traffic_end_place().get(position));
                        viewHolder.tv_cost_detail2.setText("￥" + format_money);
                        viewHolder.tv_cost_detail3.setText("交通方式：" + subTrafficEntity.getDetail_sub_traffic_traffic().get(position));
                        viewHolder.tv_cost_detail4.setText("事由：" + subTrafficEntity.getDetail_sub_traffic_comment().get(position));
                        viewHolder.tv_cost_detail5.setText("起始时间：" + subTrafficEntity.getDetail_sub_traffic_start_time().get(position));
                        viewHolder.tv_cost_detail6.setText("结束时间：" + subTrafficEntity.getDetail_sub_traffic_end_time().get(position));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            //详情页面的其他费用
            case 4:
                // Main other row: only three fields are cleared and filled, with date, amount and
                // content summary.
                if (mainOtherEntity != null) {
                    try {
                        clearTexts(viewHolder.tv_cost_detail1, viewHolder.tv_cost_detail2, viewHolder.tv_cost_detail3);
                        // Parsed first, so a bad amount leaves the three fields blank.
                        String money = mainOtherEntity.getDetail_main_other_money().get(position);
                        double d = Double.parseDouble(money);
                        DecimalFormat df = new DecimalFormat("#.00");
                        String format_money = df.format(d + 0.00);


                        // The number prefix is the position plus one, followed by the date text.
                        viewHolder.tv_cost_detail1.setText((position + 1) + "." + mainOtherEntity.getDetail_main_other_date().get(position));
                        viewHolder.tv_cost_detail2.setText("￥" + format_money);
                        viewHolder.tv_cost_detail3.setText("内容摘要：" + mainOtherEntity.getDetail_main_other_commnent().get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            //详情页面的其他
            case 5:
                // Sub other row: four fields are cleared and filled, with place and day count,
                // amount, start time and end time.
                if (subOtherEntity != null) {
                    try {
                        clearTexts(viewHolder.tv_cost_detail1, viewHolder.tv_cost_detail2, viewHolder.tv_cost_detail3, viewHolder.tv_cost_detail4);
                        // Parsed first, so a bad amount leaves all four fields blank.
                        String money = subOtherEntity.getDetail_sub_other_money().get(position);
                        double d = Double.parseDouble(money);
                        DecimalFormat df = new DecimalFormat("#.00");
                        String format_money = df.format(d + 0.00);


                        // Uses the same "n.place  N天" layout as the hotel row.
                        viewHolder.tv_cost_detail1.setText((position + 1) + "." + subOtherEntity.getDetail_sub_other_place().get(position) + "  " + subOtherEntity.getDetail_sub_other_day().get(position) + "天");
                        viewHolder.tv_cost_detail2.setText("￥" + format_money);
                        viewHolder.tv_cost_detail3.setText("开始时间：" + subOtherEntity.getDetail_sub_other_start_time().get(position));
                        viewHolder.tv_cost_detail4.setText("结束时间：" + subOtherEntity.getDetail_sub_other_end_time().get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

        }

        // The same view is returned whether or not filling succeeded.
        return convertView;
    }

    /**
     * Must run before the list can show rows. It does not call notifyDataSetChanged, so a caller
     * changing the type on a visible list must notify the list afterwards. The per-position
     * expanded states are not reset, so they carry over to the new section.
     */
    public void setType(int type) {
        this.type = type;
        // Copies what the entity's getters return into the holder for the chosen section only.
        switch (type) {
            case 1:
                // Main traffic takes seven lists, all of which getView displays.
                mainTrafficEntity.setDetail_main_traffic_buy_way(entity.getDetail_main_traffic_buy_way());
                mainTrafficEntity.setDetail_main_traffic_end_place(entity.getDetail_main_traffic_end_place());
                mainTrafficEntity.setDetail_main_traffic_money(entity.getDetail_main_traffic_money());
                mainTrafficEntity.setDetail_main_traffic_piece(entity.getDetail_main_traffic_piece());
                mainTrafficEntity.setDetail_main_traffic_start_place(entity.getDetail_main_traffic_start_place());
                mainTrafficEntity.setDetail_main_traffic_start_time(entity.getDetail_main_traffic_start_time());
                mainTrafficEntity.setDetail_main_traffic_traffic(entity.getDetail_main_traffic_traffic());
                break;
            case 2:
                hotelEntity.setDetail_hotel_day(entity.getDetail_hotel_day());
                hotelEntity.setDetail_hotel_end_time(entity.getDetail_hotel_end_time());
                hotelEntity.setDetail_hotel_money(entity.getDetail_hotel_money());
                hotelEntity.setDetail_hotel_per_day(entity.getDetail_hotel_per_day());
                hotelEntity.setDetail_hotel_piece(entity.getDetail_hotel_piece());
                hotelEntity.setDetail_hotel_place(entity.getDetail_hotel_place());
                hotelEntity.setDetail_hotel_start_time(entity.getDetail_hotel_start_time());
                break;
            case 3:
                // Sub traffic also takes the piece list, which calculateSize counts but getView
                // does not display.
                subTrafficEntity.setDetail_sub_traffic_comment(entity.getDetail_sub_traffic_comment());
                subTrafficEntity.setDetail_sub_traffic_end_place(entity.getDetail_sub_traffic_end_place());
                subTrafficEntity.setDetail_sub_traffic_end_time(entity.getDetail_sub_traffic_end_time());
                subTrafficEntity.setDetail_sub_traffic_money(entity.getDetail_sub_traffic_money());
                subTrafficEntity.setDetail_sub_traffic_piece(entity.getDetail_sub_traffic_piece());
                subTrafficEntity.setDetail_sub_traffic_start_place(entity.getDetail_sub_traffic_start_place());
                subTrafficEntity.setDetail_sub_traffic_start_time(entity.getDetail_sub_traffic_start_time());
                subTrafficEntity.setDetail_sub_traffic_traffic(entity.getDetail_sub_traffic_traffic());
                break;
            case 4:
                // Main other takes four lists; the piece list affects the row count only, since
                // getView shows just comment, date and money.
                mainOtherEntity.setDetail_main_other_commnent(entity.getDetail_main_other_commnent());
                mainOtherEntity.setDetail_main_other_date(entity.getDetail_main_other_date());
                mainOtherEntity.setDetail_main_other_money(entity.getDetail_main_other_money());
                mainOtherEntity.setDetail_main_other_piece(entity.getDetail_main_other_piece());
                break;
            case 5:
                // Sub other takes five lists, all shown by getView.
                subOtherEntity.setDetail_sub_other_day(entity.getDetail_sub_other_day());
                subOtherEntity.setDetail_sub_other_end_time(entity.getDetail_sub_other_end_time());
                subOtherEntity.setDetail_sub_other_money(entity.getDetail_sub_other_money());
                subOtherEntity.setDetail_sub_other_place(entity.getDetail_sub_other_place());
                subOtherEntity.setDetail_sub_other_start_time(entity.getDetail_sub_other_start_time());
                break;
        }
        // Runs after the lists are copied so count matches the new data.
        calculateSize();
    }


    /**
     * 计算集合一共有多少数据
     */
    protected void calculateSize() {

        // Each case reads the size of each list in its holder and keeps the largest. Type values
        // outside 1 to 5 leave count as it was.
        switch (type) {
            case 1:
                if (mainTrafficEntity != null) {
                    int buy_way = 0;
                    int end_place = 0;
                    int money = 0;
                    int piece = 0;
                    int start_place = 0;
                    int start_time = 0;
                    int traffic = 0;


                    // A null list counts as size 0, so missing lists never throw here.
                    if (mainTrafficEntity.getDetail_main_traffic_buy_way() == null)
                        buy_way = 0;
                    else buy_way = mainTrafficEntity.getDetail_main_traffic_buy_way().size();

                    if (mainTrafficEntity.getDetail_main_traffic_end_place() == null)
                        end_place = 0;
                    else end_place = mainTrafficEntity.getDetail_main_traffic_end_place().size();

                    if (mainTrafficEntity.getDetail_main_traffic_money() == null)
                        money = 0;
                    else money = mainTrafficEntity.getDetail_main_traffic_money().size();

                    if (mainTrafficEntity.getDetail_main_traffic_piece() == null)
                        piece = 0;
                    else piece = mainTrafficEntity.getDetail_main_traffic_piece().size();

                    if (mainTrafficEntity.getDetail_main_traffic_start_place() == null)
                        start_place = 0;
                    else start_place = mainTrafficEntity.getDetail_main_traffic_start_place().size();

                    if (mainTrafficEntity.getDetail_main_traffic_start_time() == null)
                        start_time = 0;
                    else start_time = mainTrafficEntity.getDetail_main_traffic_start_time().size();

                    if (mainTrafficEntity.getDetail_main_traffic_traffic() == null)
                        traffic = 0;
                    else traffic = mainTrafficEntity.getDetail_main_traffic_traffic().size();

                    // The sizes are moved into an int array only so they can be sorted.
                    ArrayList<Integer> lengthList = new ArrayList<>();
                    lengthList.add(buy_way);
                    lengthList.add(end_place);
                    lengthList.add(money);
                    lengthList.add(piece);
                    lengthList.add(start_place);
                    lengthList.add(start_time);
                    lengthList.add(traffic);
                    int[] lengths = new int[lengthList.size()];
                    for (int i = 0; i < lengthList.size(); i++) {
                        lengths[i] = lengthList.get(i);
                    }
                    // After an ascending sort the last element is the maximum. With sizes
                    // 3,3,3,2,3,3,3 the sorted array ends in 3, so count is 3 and row index 2
                    // reads past the end of the two-element list. When every list is null, count
                    // becomes 0 and the list is empty.
                    Arrays.sort(lengths);
                    count = lengths[lengths.length - 1];

                }
                break;
            case 2:
                // Same longest-list rule over the seven hotel lists.
                if (hotelEntity != null) {
                    int day = 0;
                    int end_time = 0;
                    int money = 0;
                    int per_day = 0;
                    int piece = 0;
                    int place = 0;
                    int start_time = 0;


                    if (hotelEntity.getDetail_hotel_day() == null)
                        day = 0;
                    else day = hotelEntity.getDetail_hotel_day().size();

                    if (hotelEntity.getDetail_hotel_end_time() == null)
                        end_time = 0;
                    else end_time = hotelEntity.getDetail_hotel_end_time().size();

                    if (hotelEntity.getDetail_hotel_money() == null)
                        money = 0;
                    else money = hotelEntity.getDetail_hotel_money().size();

                    if (hotelEntity.getDetail_hotel_per_day() == null)
                        per_day = 0;
                    else per_day = hotelEntity.getDetail_hotel_per_day().size();

                    if (hotelEntity.getDetail_hotel_piece() == null)
                        piece = 0;
                    else piece = hotelEntity.getDetail_hotel_piece().size();

                    if (hotelEntity.getDetail_hotel_place() == null)
                        place = 0;
                    else place = hotelEntity.getDetail_hotel_place().size();

                    if (hotelEntity.getDetail_hotel_start_time() == null)
                        start_time = 0;
                    else start_time = hotelEntity.getDetail_hotel_start_time().size();

                    ArrayList<Integer> lengthList = new ArrayList<>();
                    lengthList.add(day);
                    lengthList.add(end_time);
                    lengthList.add(money);
                    lengthList.add(per_day);
                    lengthList.add(piece);
                    lengthList.add(place);
                    lengthList.add(start_time);
                    int[] lengths = new int[lengthList.size()];
                    for (int i = 0; i < lengthList.size(); i++) {
                        lengths[i] = lengthList.get(i);
                    }
                    Arrays.sort(lengths);
                    count = lengths[lengths.length - 1];

                }
                break;
            case 3:
                // Eight lists are compared, including piece, so an extra piece entry alone adds a
                // row.
                if (subTrafficEntity != null) {
                    int comment = 0;
                    int end_place = 0;
                    int end_time = 0;
                    int money = 0;
                    int piece = 0;
                    int start_place = 0;
                    int start_time = 0;
                    int traffic = 0;


                    if (subTrafficEntity.getDetail_sub_traffic_comment() == null)
                        comment = 0;
                    else comment = subTrafficEntity.getDetail_sub_traffic_comment().size();

                    if (subTrafficEntity.getDetail_sub_traffic_end_place() == null)
                        end_place = 0;
                    else end_place = subTrafficEntity.getDetail_sub_traffic_end_place().size();

                    if (subTrafficEntity.getDetail_sub_traffic_end_time() == null)
                        end_time = 0;
                    else end_time = subTrafficEntity.getDetail_sub_traffic_end_time().size();

                    if (subTrafficEntity.getDetail_sub_traffic_money() == null)
                        money = 0;
                    else money = subTrafficEntity.getDetail_sub_traffic_money().size();

                    if (subTrafficEntity.getDetail_sub_traffic_piece() == null)
                        piece = 0;
                    else piece = subTrafficEntity.getDetail_sub_traffic_piece().size();

                    if (subTrafficEntity.getDetail_sub_traffic_start_place() == null)
                        start_place = 0;
                    else start_place = subTrafficEntity.getDetail_sub_traffic_start_place().size();

                    if (subTrafficEntity.getDetail_sub_traffic_start_time() == null)
                        start_time = 0;
                    else start_time = subTrafficEntity.getDetail_sub_traffic_start_time().size();

                    if (subTrafficEntity.getDetail_sub_traffic_traffic() == null)
                        traffic = 0;
                    else traffic = subTrafficEntity.getDetail_sub_traffic_traffic().size();

                    ArrayList<Integer> lengthList = new ArrayList<>();
                    lengthList.add(comment);
                    lengthList.add(end_place);
                    lengthList.add(end_time);
                    lengthList.add(money);
                    lengthList.add(piece);
                    lengthList.add(start_place);
                    lengthList.add(start_time);
                    lengthList.add(traffic);
                    int[] lengths = new int[lengthList.size()];
                    for (int i = 0; i < lengthList.size(); i++) {
                        lengths[i] = lengthList.get(i);
                    }
                    // Sort then take the last element, giving the largest of the eight sizes.
                    Arrays.sort(lengths);
                    count = lengths[lengths.length - 1];

                }
                break;

            case 4:
                // Four lists are compared; a longer piece list alone raises the row count.
                if (mainOtherEntity != null) {
                    int comment = 0;
                    int date = 0;
                    int money = 0;
                    int piece = 0;


                    if (mainOtherEntity.getDetail_main_other_commnent() == null)
                        comment = 0;
                    else comment = mainOtherEntity.getDetail_main_other_commnent().size();

                    if (mainOtherEntity.getDetail_main_other_date() == null)
                        date = 0;
                    else date = mainOtherEntity.getDetail_main_other_date().size();

                    if (mainOtherEntity.getDetail_main_other_money() == null)
                        money = 0;
                    else money = mainOtherEntity.getDetail_main_other_money().size();

                    if (mainOtherEntity.getDetail_main_other_piece() == null)
                        piece = 0;
                    else piece = mainOtherEntity.getDetail_main_other_piece().size();

                    ArrayList<Integer> lengthList = new ArrayList<>();
                    lengthList.add(comment);
                    lengthList.add(date);
                    lengthList.add(money);
                    lengthList.add(piece);
                    int[] lengths = new int[lengthList.size()];
                    for (int i = 0; i < lengthList.size(); i++) {
                        lengths[i] = lengthList.get(i);
                    }
                    // The largest of the four sizes becomes count.
                    Arrays.sort(lengths);
                    count = lengths[lengths.length - 1];

                }
                break;
            case 5:
                // Five lists are compared, matching the five that getView reads for this section.
                if (subOtherEntity != null) {
                    int day = 0;
                    int end_time = 0;
                    int money = 0;
                    int place = 0;
                    int start_time = 0;


                    if (subOtherEntity.getDetail_sub_other_day() == null)
                        day = 0;
                    else day = subOtherEntity.getDetail_sub_other_day().size();

                    if (subOtherEntity.getDetail_sub_other_end_time() == null)
                        end_time = 0;
                    else end_time = subOtherEntity.getDetail_sub_other_end_time().size();

                    if (subOtherEntity.getDetail_sub_other_money() == null)
                        money = 0;
                    else money = subOtherEntity.getDetail_sub_other_money().size();

                    if (subOtherEntity.getDetail_sub_other_place() == null)
                        place = 0;
                    else place = subOtherEntity.getDetail_sub_other_place().size();

                    if (subOtherEntity.getDetail_sub_other_start_time() == null)
                        start_time = 0;
                    else start_time = subOtherEntity.getDetail_sub_other_start_time().size();

                    ArrayList<Integer> lengthList = new ArrayList<>();
                    lengthList.add(day);
                    lengthList.add(end_time);
                    lengthList.add(money);
                    lengthList.add(place);
                    lengthList.add(start_time);
                    int[] lengths = new int[lengthList.size()];
                    for (int i = 0; i < lengthList.size(); i++) {
                        lengths[i] = lengthList.get(i);
                    }
                    // The largest of the five sizes becomes count.
                    Arrays.sort(lengths);
                    count = lengths[lengths.length - 1];

                }
                break;

        }

    }


    /**
     * Empties each given field. getView calls it before filling a row so a recycled view does not
     * keep text from another position when a read fails partway.
     */
    private static void clearTexts(TextView... views) {
        for (TextView view : views) {
            view.setText("");
        }
    }

    /**
     * Caches the row's child views, stored as the view tag so lookups happen once per inflate.
     * rl_cost_detail1 takes the taps, ll_cost_details is the part shown or hidden, and iv_arrow
     * shows which state the row is in.
     */
    static class ViewHolder {
        RelativeLayout rl_cost_detail1;
        TextView tv_cost_detail1;
        TextView tv_cost_detail2;
        TextView tv_cost_detail3;
        TextView tv_cost_detail4;
        TextView tv_cost_detail5;
        TextView tv_cost_detail6;
        LinearLayout ll_cost_details;
        ImageView iv_arrow;
    }
}
