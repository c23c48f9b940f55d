/*
 * Stand-in for be.billington.calendar.recurrence.RecurrenceDialog (a recurrence picker library, not served by Maven
 * Central): own code written from the app's calls. A dialog to choose a repeat rule: none, every N days, every N
 * weeks on chosen weekdays, or every N months on the same day of the month or the same nth weekday. It reads a
 * previous rule (RFC 5545 RRULE text) from the "bundle_event_rrule" argument and hands back the new rule text
 * (empty for no repeat) with its parts in a RecurrenceModel.
 */
package be.billington.calendar.recurrence;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.Calendar;

public class RecurrenceDialog extends DialogFragment {

    public interface OnRecurrenceSetListener {
        void onRecurrenceSet(String rrule, RecurrenceModel model);
    }

    /** The parts of a rule. freq: 0 daily, 1 weekly, 2 monthly. Days of the week: 0 Sunday .. 6 Saturday. */
    public static class RecurrenceModel {
        public int freq;
        public int interval = 1;
        /** Weekly: which days of the week, index 0 Sunday. */
        public boolean[] weeklyByDayOfWeek = new boolean[7];
        /** Monthly: 0 on the same day of the month, 1 on the nth weekday. */
        public int monthlyRepeat;
        /** Monthly by day of the month: that day. */
        public int monthlyByMonthDay;
        /** Monthly by weekday: which one of the month (1..4, 5 for the last). */
        public int monthlyByNthDayOfWeek;
        /** Monthly by weekday: the day of the week. */
        public int monthlyByDayOfWeek;
    }

    private static final String ARG_RRULE = "bundle_event_rrule";
    private static final String[] DAY_CODES = {"SU", "MO", "TU", "WE", "TH", "FR", "SA"};
    private static final String[] FREQ_CODES = {"DAILY", "WEEKLY", "MONTHLY"};

    private OnRecurrenceSetListener mListener;

    public void setOnRecurrenceSetListener(OnRecurrenceSetListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        String rule = getArguments() == null ? null : getArguments().getString(ARG_RRULE);
        final RecurrenceModel model = parse(rule);
        final boolean repeating = rule != null && rule.length() > 0;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, 0);

        final CheckBox repeat = new CheckBox(context);
        repeat.setText("重复");
        repeat.setChecked(repeating);
        root.addView(repeat);

        final LinearLayout options = new LinearLayout(context);
        options.setOrientation(LinearLayout.VERTICAL);
        root.addView(options);

        final Spinner freq = new Spinner(context);
        freq.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item,
                new String[]{"每天", "每周", "每月"}));
        freq.setSelection(model.freq);
        options.addView(freq);

        final EditText interval = new EditText(context);
        interval.setInputType(InputType.TYPE_CLASS_NUMBER);
        interval.setHint("间隔");
        interval.setText(String.valueOf(model.interval));
        options.addView(interval);

        final LinearLayout weekDays = new LinearLayout(context);
        final CheckBox[] dayBoxes = new CheckBox[7];
        String[] dayNames = {"日", "一", "二", "三", "四", "五", "六"};
        for (int i = 0; i < 7; i++) {
            dayBoxes[i] = new CheckBox(context);
            dayBoxes[i].setText(dayNames[i]);
            dayBoxes[i].setChecked(model.weeklyByDayOfWeek[i]);
            weekDays.addView(dayBoxes[i]);
        }
        options.addView(weekDays);

        final RadioGroup monthly = new RadioGroup(context);
        final RadioButton byMonthDay = new RadioButton(context);
        byMonthDay.setText("每月" + model.monthlyByMonthDay + "日");
        byMonthDay.setId(View.generateViewId());
        final RadioButton byWeekDay = new RadioButton(context);
        byWeekDay.setText("每月" + (model.monthlyByNthDayOfWeek == 5 ? "最后一个" : "第" + model.monthlyByNthDayOfWeek + "个")
                + "星期" + dayNames[model.monthlyByDayOfWeek]);
        byWeekDay.setId(View.generateViewId());
        monthly.addView(byMonthDay);
        monthly.addView(byWeekDay);
        monthly.check(model.monthlyRepeat == 1 ? byWeekDay.getId() : byMonthDay.getId());
        options.addView(monthly);

        final Runnable showParts = new Runnable() {
            @Override
            public void run() {
                options.setVisibility(repeat.isChecked() ? View.VISIBLE : View.GONE);
                int f = freq.getSelectedItemPosition();
                weekDays.setVisibility(f == 1 ? View.VISIBLE : View.GONE);
                monthly.setVisibility(f == 2 ? View.VISIBLE : View.GONE);
            }
        };
        repeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showParts.run();
            }
        });
        freq.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showParts.run();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        showParts.run();

        return new AlertDialog.Builder(context)
                .setView(root)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener == null) {
                            return;
                        }
                        if (!repeat.isChecked()) {
                            mListener.onRecurrenceSet("", model);
                            return;
                        }
                        model.freq = freq.getSelectedItemPosition();
                        try {
                            model.interval = Math.max(1, Integer.parseInt(interval.getText().toString().trim()));
                        } catch (NumberFormatException e) {
                            model.interval = 1;
                        }
                        boolean any = false;
                        for (int i = 0; i < 7; i++) {
                            model.weeklyByDayOfWeek[i] = dayBoxes[i].isChecked();
                            any |= model.weeklyByDayOfWeek[i];
                        }
                        if (!any) {
                            model.weeklyByDayOfWeek[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1] = true;
                        }
                        model.monthlyRepeat = monthly.getCheckedRadioButtonId() == byWeekDay.getId() ? 1 : 0;
                        mListener.onRecurrenceSet(format(model), model);
                    }
                })
                .create();
    }

    /** Reads FREQ, INTERVAL, BYDAY and BYMONTHDAY; parts the rule lacks are taken from today. */
    static RecurrenceModel parse(String rule) {
        RecurrenceModel model = new RecurrenceModel();
        Calendar today = Calendar.getInstance();
        model.monthlyByMonthDay = today.get(Calendar.DAY_OF_MONTH);
        model.monthlyByDayOfWeek = today.get(Calendar.DAY_OF_WEEK) - 1;
        model.monthlyByNthDayOfWeek = Math.min(5, (today.get(Calendar.DAY_OF_MONTH) - 1) / 7 + 1);
        boolean anyDay = false;
        if (rule != null) {
            for (String part : rule.toUpperCase().replace("RRULE:", "").split(";")) {
                int eq = part.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = part.substring(0, eq).trim();
                String value = part.substring(eq + 1).trim();
                try {
                    if ("FREQ".equals(key)) {
                        for (int i = 0; i < FREQ_CODES.length; i++) {
                            if (FREQ_CODES[i].equals(value)) {
                                model.freq = i;
                            }
                        }
                    } else if ("INTERVAL".equals(key)) {
                        model.interval = Math.max(1, Integer.parseInt(value));
                    } else if ("BYMONTHDAY".equals(key)) {
                        model.monthlyRepeat = 0;
                        model.monthlyByMonthDay = Integer.parseInt(value);
                    } else if ("BYDAY".equals(key)) {
                        for (String day : value.split(",")) {
                            int d = indexOfDay(day.substring(Math.max(0, day.length() - 2)));
                            if (d < 0) {
                                continue;
                            }
                            String nth = day.substring(0, Math.max(0, day.length() - 2));
                            if (nth.length() > 0) {
                                int n = Integer.parseInt(nth);
                                model.monthlyRepeat = 1;
                                model.monthlyByNthDayOfWeek = n < 0 ? 5 : n;
                                model.monthlyByDayOfWeek = d;
                            } else {
                                model.weeklyByDayOfWeek[d] = true;
                                anyDay = true;
                            }
                        }
                    }
                } catch (NumberFormatException e) {
                    // a part that does not read as a number keeps its default
                }
            }
        }
        if (!anyDay) {
            model.weeklyByDayOfWeek[today.get(Calendar.DAY_OF_WEEK) - 1] = true;
        }
        return model;
    }

    private static int indexOfDay(String code) {
        for (int i = 0; i < DAY_CODES.length; i++) {
            if (DAY_CODES[i].equals(code)) {
                return i;
            }
        }
        return -1;
    }

    static String format(RecurrenceModel model) {
        StringBuilder rule = new StringBuilder("FREQ=").append(FREQ_CODES[model.freq])
                .append(";INTERVAL=").append(model.interval);
        if (model.freq == 1) {
            StringBuilder days = new StringBuilder();
            for (int i = 0; i < 7; i++) {
                if (model.weeklyByDayOfWeek[i]) {
                    days.append(days.length() > 0 ? "," : "").append(DAY_CODES[i]);
                }
            }
            rule.append(";BYDAY=").append(days);
        } else if (model.freq == 2) {
            if (model.monthlyRepeat == 1) {
                rule.append(";BYDAY=").append(model.monthlyByNthDayOfWeek == 5 ? -1 : model.monthlyByNthDayOfWeek)
                        .append(DAY_CODES[model.monthlyByDayOfWeek]);
            } else {
                rule.append(";BYMONTHDAY=").append(model.monthlyByMonthDay);
            }
        }
        return rule.toString();
    }
}
