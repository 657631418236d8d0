/*
 * isAfterHour says whether a date's local hour of day, 0 to 23, is at least the given hour.
 */
package com.telvozo.pos.util;

import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    public static Date START_DATE;

    public static boolean isAfterHour(Date date, int hour) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.HOUR_OF_DAY) >= hour;
    }
}
