/*
 * Converts a date string from one SimpleDateFormat pattern to another and offers two common
 * pattern constants.
 */
package com.learning.e_learning.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateTimeUtil {

    public static final String DATE_FORMAT_YYYY_MM_DD_TIME_24_HRS_HASH_SEPARATOR = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT_DD_MM_YYYY_TIME_12_HRS_HASH_SEPARATOR = "dd-MM-yyyy hh:mm a";

    /**
     * The string is parsed with inputFormat and then formatted with outputFormat, both in the
     * default locale. Text that doesn't match throws ParseException. New formatters are built on
     * each call, so no formatter is shared.
     */
    public static String convertDateFormatOfStringDate(String date, String inputFormat, String outputFormat) throws ParseException {
        return new SimpleDateFormat(outputFormat, Locale.getDefault())
                .format(new SimpleDateFormat(inputFormat, Locale.getDefault()).parse(date));
    }
}
