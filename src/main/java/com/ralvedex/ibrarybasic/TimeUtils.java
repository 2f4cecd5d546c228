/*
 * Static helpers that read the device clock, format millisecond epoch times with SimpleDateFormat,
 * parse two fixed date layouts back into millisecond strings, and turn a timestamp into a relative
 * label such as 刚刚 or 3小时前. Every method builds its own Calendar or SimpleDateFormat on each call,
 * so the methods share no state and need no call order. Formatting and parsing use the device's
 * default time zone and locale.
 */
package com.ralvedex.ibrarybasic;

import android.os.SystemClock;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
 /**
  * 将 "分:秒" 格式的时长换算为以 elapsedRealtime 为基准的起始时间
  */
 public static long convertStrTimeToLong(String strTime) {
    // The parts are read as minutes and seconds: "02:30" gives 150000 ms, so the result is
    // elapsedRealtime minus 150000. Input without exactly one colon leaves the duration at 0 and
    // returns the current elapsedRealtime. Non-numeric parts throw NumberFormatException.
    long longTime = 0;
    String[] timeArry = strTime.split(":");
    if (timeArry.length == 2)
    {
     longTime = Integer.parseInt(timeArry[0]) * 60 * 1000 + Integer.parseInt(timeArry[1]) * 1000;
    }
    longTime = SystemClock.elapsedRealtime() - longTime;
    return longTime;
 }
    /**
     * 获取当前年
     *
     * @return
     */
    public static int getSysYear() {
       return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static String getTime() {
       Calendar c = Calendar.getInstance();
       // The fields are not zero-padded, so 9:05 comes out as "9:5".
       return c.get(Calendar.HOUR_OF_DAY)+":"+c.get(Calendar.MINUTE);
    }

    /**
     * 获取当前月
     *
     * @return
     */
    public static int getSysMonth() {
       // Calendar.MONTH counts from 0, so the +1 gives 1 to 12.
       return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 获取当前日
     *
     * @return
     */
    public static int getSysDay() {
       return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static String getTimeToYMDHM(long time) {
       // hh is the 12-hour field (01–12) and the pattern has no AM/PM marker, so 14:05 prints as
       // 02:05.
       SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm");
       return format.format(new Date(time));
    }
    public static String getTimeToYMD(long time) {
       SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
       return format.format(new Date(time));
    }
    /**
     * 获取某年
     *
     * @return
     */
    public static String getTimeToY(long time) {
       SimpleDateFormat format = new SimpleDateFormat("yyyy");
       return format.format(new Date(time));
    }


    /**
     * 获取某月
     *
     * @return
     */
    public static String getTimeToM(long time) {
       SimpleDateFormat format = new SimpleDateFormat("MM");
       return format.format(new Date(time));
    }


    /**
     * 获取某日
     *
     * @return
     */
    public static String getTimeToD(long time) {
       SimpleDateFormat format = new SimpleDateFormat("dd");
       return format.format(new Date(time));
    }

    /**
     * 获取小时（12小时制）
     *
     * @return
     */
    public static String getTimeToH(long time) {
       SimpleDateFormat format = new SimpleDateFormat("hh");
       return format.format(new Date(time));
    }
    /**
     * 获取时.分（12小时制）
     *
     * @return
     */
    public static String getTimeToHM(long time) {
       SimpleDateFormat format = new SimpleDateFormat("hh.mm");
       return format.format(new Date(time));
    }


    /**
     * 将字符串转换为毫秒时间戳
     *
     * @param times 例如 2015年08月10日
     * @return 毫秒时间戳字符串，解析失败返回 null
     */
    public static String getDate(String times) {
       // "2015年08月10日" parses to midnight of that day in the default time zone. The returned
       // string holds the millisecond value. On a ParseException the stack trace is printed and
       // null is returned. parse can stop before the end of the input, so text after 日 is ignored.
       SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");

       String date = null;
       try {
          Date d = format.parse(times);
          date = String.valueOf(d.getTime());

       } catch (ParseException e) {
          e.printStackTrace();
       }
       return date;
    }
    /**
     * 将字符串转换为毫秒时间戳
     *
     * @param times 例如 2015-08-10 12:00:00
     * @return 毫秒时间戳字符串，解析失败返回 null
     */
    public static String getDateYMDHMS(String times) {
       // HH here is the 0–23 hour, unlike the hh used by the formatters above. A ParseException
       // gives null.
       SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

       String date = null;
       try {
          Date d = format.parse(times);
          date = String.valueOf(d.getTime());

       } catch (ParseException e) {
          e.printStackTrace();
       }
       return date;
    }
       /**
     * 获取系统时间戳，秒数
     *
     * @return
     */
    public static String getSysTime() {
       // Whole seconds since the epoch, because the division drops the milliseconds. getTimeStamp
       // returns the same value.
       return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 获取当前时间戳
     *
     * @return
     */
    public static String getTimeStamp() {
       return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * 将时间戳转换为相对当前时间的描述（刚刚、几分钟前、几小时前、几天前或日期）
     *
     * @return
     */
    public static String getTimeStateNew(String long_time) {
       // A value v with 1e9 <= v < 1e12 is taken as seconds and gets "000" appended, so
       // "1439193600" becomes "1439193600000". Any other value is used as milliseconds.
       // Non-numeric input throws NumberFormatException from Long.valueOf.
       String time = "";
       //判断时间戳 13位 10位
       if ((Long.valueOf(long_time) / 1000000000000L) < 1 && (Long.valueOf(long_time) / 1000000000L) >= 1) {
          //10位----->13位
          time = long_time + "000";
       } else {
          //13位
          time = long_time;
       }
       Timestamp timestampOld = new Timestamp(Long.valueOf(time));
       Timestamp timestampNow = new Timestamp(System.currentTimeMillis());
       SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
       long nd = 1000 * 24 * 60 * 60;//一天的毫秒数
       long nh = 1000 * 60 * 60;//一小时的毫秒数
       long nm = 1000 * 60;//一分钟的毫秒数
       // Each count is the truncated total difference, not a remainder. For example, 90 minutes
       // gives day 0, hour 1 and min 90.
       long diff = timestampNow.getTime() - timestampOld.getTime();
       long day = diff / nd;//计算差多少天
       long hour = diff / nh;//计算差多少小时
       long min = diff / nm;//计算差多少分钟
       String result = "";
       // One or two whole days give "N天前". Under a day gives hours, under an hour gives minutes,
       // and under a minute gives 刚刚. Three or more days give the yyyy-MM-dd date of the old time.
       // A future timestamp makes diff negative, so every count is 0 or below and the result is
       // 刚刚.
       if (day < 3) {
          if (day <= 2 && day >= 1) {
             result = day + "天前";
          } else {
             if (hour >= 1) {
                result = hour + "小时前";
             } else {
                if (min >= 1) {
                   result = min + "分钟前";
                } else {
                   result = "刚刚";
                }
             }
          }
       } else {
          result = sdf.format(timestampOld);
       }
       return result;
    }
}
