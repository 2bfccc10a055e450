/*
 * Every factory ends in getCurrentByYearMonth, which builds a lenient Calendar at the first of the
 * month, so getNext and getBefore can pass month 13 or 0 and get the adjacent month across a year
 * boundary. compare orders months by year*12+month.
 */
package com.ixberen.hud.bean;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import lombok.Data;

/**
 * One calendar month of trip history: month is 1-based; startTime and endTime
 * ("yyyy-MM-dd HH:mm:ss", local time) are its first and last second.
 */
@Data
public class HisDate {
    private int year;
    private int month;
    private String year_month;
    private String startTime;
    private String endTime;

    public static HisDate getCurrentByYearMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        // Clearing zeroes the hour, minute and second, so startTime ends in 00:00:00.
        c.clear();
        // Calendar months start at 0; month 13 rolls over to January of the next year, and month 0
        // to December of the year before.
        c.set(year, month - 1, 1);
        HisDate date = new HisDate();
        date.year = c.get(Calendar.YEAR);
        date.month = c.get(Calendar.MONTH) + 1;
        date.year_month = String.format(Locale.CHINA, "%d年%02d月", date.year, date.month);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        date.startTime = format.format(c.getTime());
        c.add(Calendar.MONTH, 1);
        // One month forward and then one second back gives the month's last second; for example,
        // February in a leap year ends on day 29 at 23:59:59.
        c.add(Calendar.SECOND, -1);
        date.endTime = format.format(c.getTime());
        return date;
    }

    public static HisDate getCurrentByDate(Date time) {
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        return getCurrentByYearMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
    }

    public static HisDate getCurrent() {
        return getCurrentByDate(new Date());
    }

    public static HisDate getNext(HisDate date) {
        return getCurrentByYearMonth(date.year, date.month + 1);
    }

    public static HisDate getBefore(HisDate date) {
        return getCurrentByYearMonth(date.year, date.month - 1);
    }

    /**
     * 1 if a is a later month than b, -1 if earlier, 0 if the same.
     */
    public static int compare(HisDate a, HisDate b) {
        return Integer.compare(a.year * 12 + a.month, b.year * 12 + b.month);
    }
}
