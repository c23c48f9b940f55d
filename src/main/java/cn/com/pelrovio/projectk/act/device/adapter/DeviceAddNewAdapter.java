/*
 * Shows the editable rows of a new device request, each bound to one AddNewDeviceEntity in the
 * list the caller passed in and shares. getView fills a row from its entity and gives the type,
 * use-time, return-date and delete controls one click listener that holds the row's position. The
 * handlers change the entity or the list and then call notifyDataSetChanged, so the next getView
 * pass shows the change. Choosing a type starts SelectDepartmentActivity for a result, so context
 * must be an Activity, and that Activity receives the chosen type. Return dates come from a popup
 * picker and are kept only when DateTools.ifBeforeTime accepts them.
 */
package cn.com.pelrovio.projectk.act.device.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrovio.projectk.act.apply_cost.UI.Activity.SelectDepartmentActivity;
import cn.com.pelrovio.projectk.act.apply_cost.widget.ExpanedListItemDialog;
import cn.com.pelrovio.projectk.act.device.entity.AddNewDeviceEntity;
import cn.com.pelrovio.projectk.act.schedule.DatePickerDialog;
import cn.com.pelrovio.projectk.act.schedule.Utils;
import cn.com.pelrovio.projectk.base.DateUtils;
import cn.com.pelrovio.projectk.pubv.dialog.ListItemDialog;
import cn.com.pelrovio.projectk.util.DateTools;
import cn.com.xinnetapp.projectk.act.R;

import com.lanlalia.date.util.PopMonthDayHourMinHelper;

import java.util.ArrayList;
import java.util.Date;

public class DeviceAddNewAdapter extends BaseAdapter {

    Context context;
    ArrayList<AddNewDeviceEntity> list;
    ExpanedListItemDialog expandlistItemDialog;
    ListItemDialog listItemDialog;

    /**
     * mStartTime is set to the moment of construction and is the "today" that DateListener
     * compares against. mEndTime is set to 24 hours after it.
     */
    private Time mStartTime = new Time();
    private Time mEndTime = new Time();

    public DeviceAddNewAdapter(Context context, ArrayList<AddNewDeviceEntity> list) {
        this.context = context;
        this.list = list;

        mStartTime.setToNow();
        // normalize(true) returns mStartTime in epoch milliseconds, and 86400000 ms is exactly one
        // day.
        mEndTime.set(mStartTime.normalize(true) + 86400000L);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AddNewDeviceEntity entity = list.get(position);
        MyOnclickListener listener = new MyOnclickListener(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.device_add_new_item, null);

            holder.tv_device_type = ((TextView) convertView.findViewById(R.id.tv_device_type));
            holder.tv_device_use_time = ((TextView) convertView.findViewById(R.id.tv_device_use_time));
            holder.tv_device_return_date = ((TextView) convertView.findViewById(R.id.tv_device_return_date));
            holder.device_number = ((TextView) convertView.findViewById(R.id.device_number));
            holder.device_delete = ((ImageView) convertView.findViewById(R.id.device_delete));

            holder.device_type_layout = ((RelativeLayout) convertView.findViewById(R.id.device_type_layout));
            holder.device_return_date_layout = (RelativeLayout) convertView.findViewById(R.id.device_return_date_layout);
            holder.device_use_time_layout = (RelativeLayout) convertView.findViewById(R.id.device_use_time_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listeners are set again on each bind, even for a reused view, because the holder's
        // views may still carry a listener for the row they showed before.
        holder.device_type_layout.setOnClickListener(listener);
        holder.device_use_time_layout.setOnClickListener(listener);
        holder.device_return_date_layout.setOnClickListener(listener);
        holder.device_delete.setOnClickListener(listener);

        // The row label is 1-based: position 0 is formatted with 1.
        holder.device_number.setText(context.getResources().getString(R.string.device_number, position + 1));
        // A type with a child type shows "Type-Child". A type alone shows its name. With no type
        // the text is cleared so a recycled row keeps no old value.
        if (entity.getType() != null) {
            if (entity.getChildType() != null) {
                holder.tv_device_type.setText(entity.getType().getName() + "-" + entity.getChildType().getName());
            } else {
                holder.tv_device_type.setText(entity.getType().getName());
            }
        } else {
            holder.tv_device_type.setText("");
        }

        // A null, empty or "0" use_time shows long-term use and "1" shows temporary borrowing. Any
        // other value sets no text here.
        if (!TextUtils.isEmpty(entity.getUse_time()) && !"0".equals(entity.getUse_time())) {
            if ("1".equals(entity.getUse_time())) {
                holder.tv_device_use_time.setText("暂时借用");
            }
        } else {
            holder.tv_device_use_time.setText("长期使用");
        }

        holder.tv_device_return_date.setText((entity.getReturn_date() == null ? "" : entity.getReturn_date()));

        // The return-date row is shown only for temporary borrowing ("1"). For long-term use it is
        // hidden but its text is still bound.
        if ("1".equals(entity.getUse_time())) {
            holder.device_return_date_layout.setVisibility(View.VISIBLE);
        } else {
            holder.device_return_date_layout.setVisibility(View.GONE);
        }

        // With one row or none the delete icon is hidden, so this button cannot empty the list.
        if (list.size() <= 1) {
            holder.device_delete.setVisibility(View.GONE);
        } else {
            holder.device_delete.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    /**
     * Created in getView for one row. onClick picks the action from the id of the clicked view.
     */
    public class MyOnclickListener implements View.OnClickListener {

        public int position;

        public MyOnclickListener(int position) {
            this.position = position;
        }

        public int getPosition() {
            return position;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.device_type_layout:
                    // The extras carry "FromWhere" = "3" and the row position, and the request
                    // code is 111. The host reads both in onActivityResult to know which entity
                    // gets the chosen type.
                    Intent intent = new Intent(context, SelectDepartmentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("FromWhere", "3");
                    bundle.putInt("position", position);
                    intent.putExtras(bundle);
                    ((Activity) context).startActivityForResult(intent, 111);
                    break;
                case R.id.device_use_time_layout:
                    // Dialog items map by index: 0 sets use_time "0" and 1 sets "1". Any other
                    // index leaves the entity unchanged but still refreshes and closes the dialog.
                    final String[] useTimeItems = context.getResources().getStringArray(R.array.device_use_time);
                    listItemDialog = new ListItemDialog(context);
                    listItemDialog.setNoTitle();
                    listItemDialog.setCanceledOnTouchOutside(true);
                    listItemDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            // Back is handled only on ACTION_DOWN, so the dialog is dismissed once
                            // per press. Returning false lets the dialog's default key handling
                            // run as well.
                            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                                listItemDialog.dismiss();
                            }
                            return false;
                        }
                    });
                    listItemDialog.setItems(useTimeItems, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The callback's own position parameter is the tapped dialog item, so
                            // the row index is read through MyOnclickListener.this.position.
                            AddNewDeviceEntity entity = list.get(MyOnclickListener.this.position);
                            switch (position) {
                                case 0:
                                    entity.setUse_time("0");
                                    break;
                                case 1:
                                    entity.setUse_time("1");
                                    break;
                            }
                            notifyDataSetChanged();
                            listItemDialog.dismiss();
                        }
                    });
                    listItemDialog.show();
                    break;
                case R.id.device_return_date_layout:
                    showDataDialog(v, position);
                    break;
                case R.id.device_delete:
                    // Removing a row shifts every later row down by one. notifyDataSetChanged
                    // rebinds all rows, so numbers and listener positions follow the new order.
                    list.remove(position);
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    private void showDataDialog(View view, final int position) {
        // The helper is created fresh for each tap and shown anchored at the tapped row view. Its
        // OK callback gets the picked moment as a Date.
        PopMonthDayHourMinHelper mEndTimeHelper = new PopMonthDayHourMinHelper(context);
        mEndTimeHelper.setOnClickOkListener(new PopMonthDayHourMinHelper.OnClickOkListener() {
            @Override
            public void returnDate(String time, Date date, int year, int month, int day, int hour, int min) {
                if(DateTools.ifBeforeTime(date.getTime())) {
                    AddNewDeviceEntity entity = list.get(position);
                    // An accepted date is stored as day precision "yyyy-MM-dd" and the time part
                    // is dropped.
                    entity.setReturn_date(DateUtils.getStringDate(date.getTime(), "yyyy-MM-dd"));
                    notifyDataSetChanged();
                }else {
                    // A rejected pick clears any return date stored before it rather than keeping
                    // it, then tells the user.
                    list.get(position).setReturn_date("");
                    notifyDataSetChanged();
                    Toast.makeText(context, "归还不能早于当前时间", Toast.LENGTH_SHORT).show();
                }
            }

        });
        mEndTimeHelper.show(view);
    }

    //日期对话框
    private void showDateTimePicker(View view, int year, int month, int monthDay, final int position) {
        // The cast requires context to be a FragmentActivity. The picker offers years 1985 to
        // 2020, widened to include the year it opens on.
        DatePickerDialog mDatePickerDialog = DatePickerDialog.newInstance(new DateListener(view, position),
                year, month, monthDay,
                false);
        // The first weekday comes from Utils for this context, so the calendar grid follows the
        // device's locale setting.
        mDatePickerDialog.setFirstDayOfWeek(
                Utils.getFirstDayOfWeekAsCalendar(context));
        mDatePickerDialog.setYearRange(Math.min(1985, year), Math.max(2020, year));
        mDatePickerDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "datepicker");
    }

    //选择日期的回调类
    private class DateListener implements DatePickerDialog.OnDateSetListener {
        /**
         * Holds the row position that onDateSet writes to. The view is kept with it.
         */
        private View mView;
        private int position;

        public DateListener(View view, int position) {
            mView = view;
            this.position = position;
        }

        @Override
        public void onDateSet(DatePickerDialog datePickerDialog, int year, int month, int day) {

            // Accepts any date on or after mStartTime's day, comparing year, then month, then day,
            // with months counted from 0 on both sides. Example: if today is month index 4, day
            // 10, then month 4 day 10 and month 5 day 1 are accepted and month 4 day 9 is
            // rejected.
            if (year > mStartTime.year || (year == mStartTime.year && month > mStartTime.month)
                    || (year == mStartTime.year && month == mStartTime.month && day >= mStartTime.monthDay)) {

                AddNewDeviceEntity entity = list.get(position);
                // The 0-based month is stored plus one and nothing is zero-padded: month 0 day 5
                // becomes "year-1-5". The popup path instead stores the padded "yyyy-MM-dd".
                entity.setReturn_date(year + "-" + (month + 1) + "-" + day);
                notifyDataSetChanged();
            } else {
                list.get(position).setReturn_date("");
                notifyDataSetChanged();
                Toast.makeText(context, "归还不能早于当前时间", Toast.LENGTH_SHORT).show();
            }


        }
    }

    /**
     * Caches the row's child views found once at inflation and stored as the row's tag, so a
     * reused row skips findViewById.
     */
    private static class ViewHolder {
        TextView tv_device_type;
        TextView tv_device_use_time;
        TextView tv_device_return_date;
        TextView device_number;

        ImageView device_delete;

        RelativeLayout device_type_layout;
        RelativeLayout device_return_date_layout;
        RelativeLayout device_use_time_layout;
    }

}
