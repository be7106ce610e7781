package com.android.mobiefit.sdk.utils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Timestamps are stored as UTC ISO strings ("2019-03-04T05:06:07.890Z"); SQLite's
 * datetime('now') form ("2019-03-04 05:06:07", UTC) and plain local dates ("2019-03-04") are read
 * too. Days of the week are numbered 0 (Sunday) to 6 (Saturday), the numbering of the preferred
 * days stored in program_schedule.week_day.
 */
public class DateTimeUtility {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static SimpleDateFormat utcFormat(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    public static String getUTCString(Date date) {
        return utcFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").format(date);
    }

    /**
     * null when the text is null or in none of the stored forms.
     */
    public static Date stringToDateSafe(String text) {
        if (text == null) {
            return null;
        }
        text = text.trim();
        SimpleDateFormat[] formats = {
                utcFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"),
                utcFormat("yyyy-MM-dd'T'HH:mm:ss'Z'"),
                utcFormat("yyyy-MM-dd HH:mm:ss"),
                new SimpleDateFormat("yyyy-MM-dd", Locale.US)
        };
        for (SimpleDateFormat format : formats) {
            format.setLenient(false);
            // Only a form that reads the whole text counts.
            ParsePosition position = new ParsePosition(0);
            Date date = format.parse(text, position);
            if (date != null && position.getIndex() == text.length()) {
                return date;
            }
        }
        return null;
    }

    /**
     * Same as stringToDateSafe.
     */
    public static Date StringDateToDate(String text) {
        return stringToDateSafe(text);
    }

    /**
     * The date in the device's time zone and locale, e.g. pattern "dd-MMM" gives "04-Mar".
     */
    public static String getFormattedDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * The start (local midnight) of the date's day.
     */
    public static Date dateToFormatDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The local calendar date, "yyyy-MM-dd".
     */
    public static String dateToLocalString(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    public static Date addDays(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    public static Date addHours(Date date, int hours) {
        return add(date, Calendar.HOUR_OF_DAY, hours);
    }

    public static Date addMilliSecond(Date date, int milliSeconds) {
        return add(date, Calendar.MILLISECOND, milliSeconds);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     * Calendar days (device time zone) from start to end, negative when end is earlier;
     * Long.MIN_VALUE when either is null (no date, e.g. no run yet, is not "today", nor more than
     * n days ago).
     */
    public static long getDiffDays(Date start, Date end) {
        if (start == null || end == null) {
            return Long.MIN_VALUE;
        }
        long millis = dateToFormatDate(end).getTime() - dateToFormatDate(start).getTime();
        return Math.round((double) millis / DAY_MILLIS);
    }

    /** As above; 0 when either text is empty or unreadable. */
    public static long getDiffDays(String start, String end) {
        Date from = stringToDateSafe(start), to = stringToDateSafe(end);
        return from == null || to == null ? 0 : getDiffDays(from, to);
    }

    /**
     * 0 for Sunday to 6 for Saturday.
     */
    public static int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    public static int getCurrentDayOfWeek() {
        return getDayOfWeek(new Date());
    }
}
