package com.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the screens show them and as the server takes them (yyyy-MM-dd).
 */
public class DateUtility {

    private static final String SERVER_DATE = "yyyy-MM-dd";

    /** Today, yyyy-MM-dd. */
    public static String getLocalDateTime() {
        return new SimpleDateFormat(SERVER_DATE, Locale.UK).format(Calendar.getInstance().getTime());
    }

    /** One month before today, yyyy-MM-dd: the start of the default date range. */
    public static String getPastLocalDateTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, -1);
        return new SimpleDateFormat(SERVER_DATE, Locale.UK).format(calendar.getTime());
    }

    /** A server date-time (yyyy-MM-dd, with or without a time) as dd/MM/yyyy; the text itself if it isn't one. */
    public static String convertDateTimeFormat(String serverDateTime) {
        try {
            return new SimpleDateFormat("dd/MM/yyyy", Locale.UK).format(new SimpleDateFormat(SERVER_DATE, Locale.UK).parse(serverDateTime));
        } catch (ParseException | NullPointerException e) {
            return serverDateTime;
        }
    }

    /** A time (HH:mm or HH:mm:ss) as h:mm AM/PM; the text itself if it isn't one. */
    public static String convertTimeToAmPm(String time) {
        try {
            return new SimpleDateFormat("h:mm a", Locale.UK).format(new SimpleDateFormat("HH:mm", Locale.UK).parse(time));
        } catch (ParseException | NullPointerException e) {
            return time;
        }
    }

    /** A server date-time (yyyy-MM-dd HH:mm:ss) as dd MMM yyyy, HH:mm; the text itself if it isn't one. */
    public static String getFormattedDate(String dateTime) {
        try {
            return new SimpleDateFormat("dd MMM yyyy, HH:mm", Locale.UK).format(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.UK).parse(dateTime));
        } catch (ParseException | NullPointerException e) {
            return dateTime;
        }
    }
}
