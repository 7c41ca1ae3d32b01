/*
 * Converts between millisecond timestamps, Date values and formatted date strings, and answers
 * same-day questions about date strings. Most parsing methods expect one fixed input pattern,
 * mostly dd-MMM-yyyy, and reformat through convertDateToString with a caller-supplied output
 * pattern. All calendar work uses the device's default time zone, and every formatter except
 * convertTime's output uses the default locale, so month names in input must match that locale.
 */
package com.learning.e_learning.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalenderUtils {

    public static final String DATE_FORMAT_NOW = "HH:mm";

    // Two-digit year
    static DateFormat dateFormat = new SimpleDateFormat("yy");

    /**
     * Moves the timestamp to 00:00:00.000 of the same day in the default time zone by setting each
     * time field to its smallest value.
     */
    public static long getStartOfDayTime(long currDateTime) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currDateTime);

        calendar.set(Calendar.HOUR_OF_DAY,
                calendar.getActualMinimum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE,
                calendar.getActualMinimum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND,
                calendar.getActualMinimum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND,
                calendar.getActualMinimum(Calendar.MILLISECOND));

        return calendar.getTimeInMillis();
    }

    /**
     * Moves the timestamp to 23:59:59.999 of the same day in the default time zone, the last
     * millisecond before the next day starts.
     */
    public static long getEndOfDayTime(long currDateTime) {

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currDateTime);

        calendar.set(Calendar.HOUR_OF_DAY,
                calendar.getActualMaximum(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE,
                calendar.getActualMaximum(Calendar.MINUTE));
        calendar.set(Calendar.SECOND,
                calendar.getActualMaximum(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND,
                calendar.getActualMaximum(Calendar.MILLISECOND));

        return calendar.getTimeInMillis();
    }

    /**
     * Uses the default locale; an invalid pattern in format makes the SimpleDateFormat constructor
     * throw IllegalArgumentException.
     */
    public static String convertDateToString(String format, Date date) {

        return new SimpleDateFormat(format).format(date);
    }

    public static String convertDate(String format, String date) throws ParseException {

        // Input must be a two-digit day, month abbreviation and four-digit year separated by
        // hyphens; a non-matching string throws ParseException to the caller.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        return convertDateToString(format, simpleDateFormat.parse(date));
    }

    /**
     * Unlike convertDate, a non-matching string returns null after its stack trace is printed,
     * instead of throwing.
     */
    public static Date convertStringToDate(String date) {

        Date d = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            d = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static String convertDate2(String format, String date) throws ParseException {

        // Expects month abbreviation, day, a comma and year, with no space after the comma.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM dd,yyyy");
        return convertDateToString(format, simpleDateFormat.parse(date));
    }

    public static String convertToDateForCalendar(String format, String date) throws ParseException {

        // Same as convertDate but with spaces instead of hyphens in the input.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd MMM yyyy");
        return convertDateToString(format, simpleDateFormat.parse(date));
    }


    public static String getMonthAndYear(String format, String date) throws ParseException {

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        // Parses exactly as convertDate does; the output pattern alone decides that only month and
        // year are kept.
        return convertDateToString(format, df.parse(date));
    }

    /**
     * Parses a 24-hour time and reformats it with US symbols: "14:30" with output "hh:mm a" gives
     * "02:30 PM". The parsed Date falls on the epoch day, so any date fields in outFormat do not
     * show today.
     */
    public static String convertTime(String outFormat, String date) throws ParseException {

        // Date/time pattern of input date
        DateFormat df = new SimpleDateFormat("HH:mm");
        // Date object
        Date dt = df.parse(date);

        SimpleDateFormat sdf = new SimpleDateFormat(outFormat, Locale.US);
        return sdf.format(dt);
    }

    /**
     * Current local time as 24-hour hours and minutes.
     */
    public static String getCurrentTime() {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_NOW);
        return simpleDateFormat.format(c.getTime());
    }

    public static String getCurrentYear() {

        Date now = Calendar.getInstance().getTime();
        return dateFormat.format(now);
    }

    public static String getPreviousYear() {

        Calendar calendar = Calendar.getInstance();
        // Subtracting through Calendar rolls the year back correctly, so a current "00" gives
        // "99".
        calendar.add(Calendar.YEAR, -1);

        Date previousYear = calendar.getTime();
        return dateFormat.format(previousYear);
    }

    public static String getCurrentDateTime() {

        Calendar cal = Calendar.getInstance();
        String ordinal = getDayNumberSuffix(cal.get(Calendar.DAY_OF_MONTH));
        // The suffix is quoted into the pattern as literal text, so on day 22 the output begins
        // "22nd" followed by month, year and time.
        return new SimpleDateFormat("dd'" + ordinal + "' MMM yyyy, HH:mm:ss").format(cal.getTime());
    }

    public static String getCurrentDate(Date date) {

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String ordinal = getDayNumberSuffix(cal.get(Calendar.DAY_OF_MONTH));
        return new SimpleDateFormat("dd'" + ordinal + "' MMM yyyy").format(cal.getTime());
    }

    private static String getDayNumberSuffix(int day) {

        // Days 11 to 13 are checked first because their last digit would otherwise give st, nd or
        // rd; after that the last digit decides, so 21 gives st, 22 nd, 23 rd and 30 th.
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }


    public static boolean isTomorrow(String date) {

        Date d = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            d = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        // Adds one calendar day to now and compares year and day of year, so month and year ends
        // are handled and the time of day is ignored.
        c.add(Calendar.DATE, 1);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d);
        return (c.get(Calendar.YEAR) == c1.get(Calendar.YEAR) &&
                c.get(Calendar.DAY_OF_YEAR) == c1.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isYesterday(String date) {

        Date d = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            d = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        // Mirror of isTomorrow with one day subtracted from now.
        c.add(Calendar.DATE, -1);
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d);
        return (c.get(Calendar.YEAR) == c1.get(Calendar.YEAR) &&
                c.get(Calendar.DAY_OF_YEAR) == c1.get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isToday(String date) {

        Date d = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            d = simpleDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar c = Calendar.getInstance();
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d);
        // Same-day test by year and day of year in the default time zone.
        return (c.get(Calendar.YEAR) == c1.get(Calendar.YEAR) &&
                c.get(Calendar.DAY_OF_YEAR) == c1.get(Calendar.DAY_OF_YEAR));
    }

    public static int getMinuteDiff(Long start, Long end) {

        // Returns only the minutes left after whole hours are removed: 90 minutes (5,400,000 ms)
        // gives 30. Division truncates toward zero, so a negative span gives zero or a negative
        // value, and null arguments throw when unboxed.
        long diff = end - start;
        long min = (diff / (60 * 1000) % 60);
        return (int) min;
    }
}
