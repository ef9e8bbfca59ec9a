package com.utility;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date pickers for date fields that show yyyy-MM-dd.
 */
public class DatePickerUtility {

    /**
     * A picker (a DatePickerDialog, whose listener the caller sets) that starts at the field's date, or today;
     * upToToday limits it to dates up to today.
     */
    public static Dialog createDatePickerDialog(Context context, TextView dateView, boolean upToToday) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.UK).parse(dateView.getText().toString()));
        } catch (ParseException e) {
            // not a date yet: today
        }
        DatePickerDialog dialog = new DatePickerDialog(context, null, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (upToToday) {
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        return dialog;
    }
}
