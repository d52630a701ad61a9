/*
 * Converts between date strings and epoch milliseconds, always in UTC, using Long.MIN_VALUE to
 * mean "no date". parseToMillis reads a string with a pattern, can fall back to the current time,
 * and can move a parsed date that lands in the future back one century. format turns millis back
 * into text and yields an empty string for the MIN_VALUE marker or on any error. reformatDate
 * chains the two, and the $default methods fill in omitted trailing arguments from a bit mask.
 * Each call builds its own calendar or formatter, so no SimpleDateFormat instance is shared
 * between callers.
 */
package com.lanlazo.renbedex.core;

import kotlin.jvm.internal.Intrinsics;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class DateUtils {
    public static final DateUtils INSTANCE = new DateUtils();


    /**
     * Long.MIN_VALUE is the missing-date marker: it becomes the current UTC time when
     * useCurrentTimeAsDefaultValue is set, and an empty string otherwise. For example, millis 0
     * with pattern yyyy-MM-dd gives 1970-01-01, because the formatter is pinned to UTC.
     */
    public final String format(long millis, String format, boolean useCurrentTimeAsDefaultValue){
        Intrinsics.checkNotNullParameter(format, "format");
        String formattedDate;
        try {
            formattedDate = (millis == Long.MIN_VALUE) ? (useCurrentTimeAsDefaultValue ? newUtcDateFormat(format).format(new Date(newUtcCalendar().getTimeInMillis())) : "") : newUtcDateFormat(format).format(new Date(millis));
            Intrinsics.checkNotNullExpressionValue(formattedDate, "{\n            when {\n   \u2026)\n            }\n        }");
        } catch (Exception e) {
            // A bad pattern or any other failure is logged and returns an empty string, the same
            // result as a missing date.
            Log.e("DateUtils", "Failed to format date", e);
            return "";
        }
        return formattedDate;
    }


    /**
     * Mask value 8 means useCurrentTimeAsDefaultValue was omitted, and 16 means the disambiguation
     * flag was omitted; both then default to false.
     */
    public static String reformatDate$default(String date, String format, String outputFormat, boolean useCurrentTimeAsDefaultValue, boolean disambiguateTwoDigitYearByResultInPast, int mask, Object marker) {
        if ((mask & 8) != 0) {
            useCurrentTimeAsDefaultValue = false;
        }

        if ((mask & 16) != 0) {
            disambiguateTwoDigitYearByResultInPast = false;
        }

        return reformatDate(date, format, outputFormat, useCurrentTimeAsDefaultValue, disambiguateTwoDigitYearByResultInPast);
    }

    private DateUtils() {
    }

    public static final Calendar newUtcCalendar() {
        Calendar calendar = Calendar.getInstance(getUtcTimeZone());
        Intrinsics.checkNotNullExpressionValue(calendar, "getInstance(getUtcTimezone())");
        return calendar;
    }

    public static final SimpleDateFormat newUtcDateFormat(String format) {
        Intrinsics.checkNotNullParameter(format, "format");
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        dateFormat.setTimeZone(getUtcTimeZone());
        return dateFormat;
    }

    public static final TimeZone getUtcTimeZone() {
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        Intrinsics.checkNotNullExpressionValue(timeZone, "getTimeZone(\"UTC\")");
        return timeZone;
    }

    /**
     * Unlike reformatDate$default, an omitted useCurrentTimeAsDefaultValue (mask 4) defaults to
     * true here, while an omitted disambiguation flag (mask 8) defaults to false.
     */
    public static long parseToMillis$default(String date, String format, boolean useCurrentTimeAsDefaultValue, boolean disambiguateTwoDigitYearByResultInPast, int mask, Object marker) {
        if ((mask & 4) != 0) {
            useCurrentTimeAsDefaultValue = true;
        }

        if ((mask & 8) != 0) {
            disambiguateTwoDigitYearByResultInPast = false;
        }

        return parseToMillis(date, format, useCurrentTimeAsDefaultValue, disambiguateTwoDigitYearByResultInPast);
    }

    public static final String formatMillis(long millis, String outputFormat){
        Intrinsics.checkNotNullParameter(outputFormat, "outputFormat");
        return INSTANCE.format(millis, outputFormat, false);
    }



    /**
     * If parsing fails without the fallback, parseToMillis returns Long.MIN_VALUE and format turns
     * it into an empty string. With the fallback, the current time is formatted instead.
     */
    public static final String reformatDate(String date, String format, String outputFormat, boolean useCurrentTimeAsDefaultValue, boolean disambiguateTwoDigitYearByResultInPast) {
        Intrinsics.checkNotNullParameter(format, "format");
        Intrinsics.checkNotNullParameter(outputFormat, "outputFormat");
        long millis = parseToMillis(date, format, useCurrentTimeAsDefaultValue, disambiguateTwoDigitYearByResultInPast);
        return INSTANCE.format(millis, outputFormat, false);
    }



    public static final Calendar createUtcCalendar(long initialTime) {
        Calendar cal = newUtcCalendar();
        cal.setTimeInMillis(initialTime);
        return cal;
    }

    /**
     * Null, blank or unparsable input returns Long.MIN_VALUE at once, unless
     * useCurrentTimeAsDefaultValue is set; in that case it falls through to the current-time
     * default below.
     */
    public static final long parseToMillis(String date, String format, boolean useCurrentTimeAsDefaultValue, boolean disambiguateTwoDigitYearByResultInPast){
        Date parsedDate = null;
        Intrinsics.checkNotNullParameter(format, "format");
        if (date != null && !kotlin.text.StringsKt.isBlank(date)) {
            try {
                parsedDate = newUtcDateFormat(format).parse(date);
            } catch (Exception e) {
                if (!useCurrentTimeAsDefaultValue) {
                    return Long.MIN_VALUE;
                }
            }
        } else if (!useCurrentTimeAsDefaultValue) {
            return Long.MIN_VALUE;
        }

        if (parsedDate != null) {
            Date result = parsedDate;
            // A date that parses into the future is moved back one century
            if (disambiguateTwoDigitYearByResultInPast && parsedDate.after(newUtcCalendar().getTime())) {
                // The date is copied into a UTC calendar so the year can be shifted on the same
                // instant. A date that parsed into the past is left as it is.
                Calendar disambiguationCal = createUtcCalendar(parsedDate.getTime());
                // A result ten years ahead of now becomes ninety years ago.
                disambiguationCal.add(Calendar.YEAR, -100);
                result = disambiguationCal.getTime();
            }

            parsedDate = result;
        }

        if (parsedDate == null && useCurrentTimeAsDefaultValue) {
            parsedDate = new Date(newUtcCalendar().getTimeInMillis());
        }

        return parsedDate != null ? parsedDate.getTime() : Long.MIN_VALUE;
    }

}
