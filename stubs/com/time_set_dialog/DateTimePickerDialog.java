/*
 * Stand-in for com.time_set_dialog.DateTimePickerDialog (a date/time picker dialog library, not served by Maven
 * Central): own code written from the app's calls, which use only its date formatting helper.
 */
package com.time_set_dialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimePickerDialog {

    /** Formats a time in milliseconds with a SimpleDateFormat pattern (e.g. "yyyy-MM-dd", "HH:mm", "E"). */
    public static String getStringDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
