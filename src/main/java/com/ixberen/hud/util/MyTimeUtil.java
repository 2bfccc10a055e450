/*
 * Time helpers that work on epoch milliseconds and "yyyy-MM-dd HH:mm:ss" strings. They give a
 * relative "ago" label and a matching "is now" test, add months to a date string, format a
 * millisecond value with fixed patterns, build a day/hour/minute duration text and parse a history
 * record's start time. Each method creates its own SimpleDateFormat and uses the default time
 * zone, and no state is kept between calls.
 */
package com.ixberen.hud.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.TimeUtils;
import com.ixberen.hud.bean.HisDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class MyTimeUtil {
    /**
     *  转换当前时间与给定时间距离，为文字表示
     * @param time
     * @return
     */
    public static String getTimeAgo(long time){
        if(time<=0){
            return null;
        }
        // The elapsed time is split into whole hours, then leftover minutes, then leftover
        // seconds. For example, 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, which prints
        // "1小时前".
        long cha = System.currentTimeMillis() - time;
        long hour = 0;
        long minute = 0;
        long miao = 0;
        hour = cha/(1000*60*60);
        long time1 = cha  - hour * (1000 * 60 * 60 );
        minute = time1/(1000*60);
        long time2 = time1 - minute * ( 1000 * 60 );
        miao = time2 /1000;

        String timeString = null;
        // At 24 hours or more, the absolute date of the given time is shown instead of a relative
        // count.
        if(hour>=24){
            timeString = TimeUtils.millis2String(time, "yyyy/MM/dd") ;
        }else if(hour>0){
            timeString = hour+"小时前";
        }else if(minute>0){
            timeString = minute+"分钟前";
        }else if(miao>20){
            timeString = "1分钟前";
        }else{
            timeString = "现在";
        }
        return timeString;
    }

    /**
     *  转换当前时间与给定时间距离，为文字表示(是否是现在)
     * @param time
     * @return
     */
    public static boolean isNow(long time){
        if(time<=0){
            return false;
        }
        // This repeats the split used by getTimeAgo so that the two methods agree at every
        // boundary.
        long cha = System.currentTimeMillis() - time;
        long hour = 0;
        long minute = 0;
        long miao = 0;
        hour = cha/(1000*60*60);
        long time1 = cha  - hour * (1000 * 60 * 60 );
        minute = time1/(1000*60);
        long time2 = time1 - minute * ( 1000 * 60 );
        miao = time2 /1000;

        // Returns true exactly when getTimeAgo would return "现在", including for future times.
        if(hour>=24){
            return false;
        }else if(hour>0){
            return false;
        }else if(minute>0){
            return false;
        }else return miao <= 20;
    }

    /**
     * 给定时间加上月份，得到日期
     * @param months 要加的月数，可以为负数
     * @param time 时间，格式 yyyy-MM-dd HH:mm:ss
     * @return 日期，格式 yyyy-MM-dd
     */
    public static String getTimeString3(int months,String time){
        // A null or empty input returns a fixed message instead of a date.
        if(TextUtils.isEmpty(time)){
            return "没有有效期";
        }
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date =sdf1.parse(time);
            String outDate="";

            Calendar cl=new GregorianCalendar();
            cl.setTime(date);
            // Calendar.add keeps the day of month where it can and clamps it otherwise. A 31st
            // moved into a 30-day month lands on the 30th, and a negative months value moves
            // backwards.
            cl.add(Calendar.MONTH, months);

            outDate = sdf2.format(cl.getTime()); //"yyyy-MM-dd"
            return outDate;

        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the input string is returned unchanged, not a formatted date.
            return time;
        }
    }

    /**
     *  给定时间加上月份
     * @param months
     * @param time
     * @return
     */
    public static String getTimeString33(int months,String time){
        // Same month arithmetic as getTimeString3, but there is no empty-input guard and the time
        // of day is kept in the output.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date =sdf1.parse(time);
            String outDate="";
            Calendar cl=new GregorianCalendar();
            cl.setTime(date);
            cl.add(Calendar.MONTH, months);
            outDate = sdf2.format(cl.getTime());
            return outDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * Formats in the device's default time zone, as do formatDateTime and formatTime.
     */
    public static String formatDate(long time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(time));
    }

    public static String formatDateTime(long time){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(time));
    }

    public static String formatTime(long time){
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(new Date(time));
    }


    public static String getDuration(long starTime,long endTime){

        // Days and hours are both taken from the full span, and minutes come from what is left
        // after whole hours. For example, 90,061,000 ms gives day 1, hour 25 (hour of day 1) and
        // minute 1, so the text is "1天1小时1分钟". Seconds are never printed.
        long time = endTime-starTime;

        long day = time/(1000*60*60*24);
        long hour = time/(1000*60*60);
        long time1 = time  - hour * (1000 * 60 * 60 );
        long minute = time1/(1000*60);
        long time2 = time1 - minute * ( 1000 * 60 );
        long miao = time2 /1000;
        // 已按天显示的部分不再计入小时
        long hourOfDay = hour % 24;

        StringBuffer timeStringBf = new StringBuffer();
        if(day>0){
            timeStringBf.append(day+"天");
        }
        if( hourOfDay>0){
            timeStringBf.append(hourOfDay+"小时");
        }
        if(minute>0){
            timeStringBf.append(minute+"分钟");
        }
        // A span under one minute, or a negative span, adds no part and returns null.
        if(timeStringBf.length()==0){
            return null;
        }
        return timeStringBf.toString();
    }

    public static Date getStartDate(HisDate hisDate){
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // If the start time cannot be parsed, the current moment is returned instead.
            return format.parse(hisDate.getStartTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return new Date();
        }
    }

}
