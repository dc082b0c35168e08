/*
 * Static helpers that turn Date objects and epoch milliseconds into fixed-pattern strings, parse
 * such strings back, and do day and quarter arithmetic, all in the device's default time zone
 * through a new SimpleDateFormat or Calendar per call. Formatters given a null Date return a
 * far-future placeholder string, while the millisecond formatters return an empty string for null.
 * Parsers return null on failure. The minute-level comparisons format a Date to "yyyy-MM-dd HH:mm"
 * and parse it back, which drops seconds and milliseconds. stringToLong also stores its result in
 * a shared static field.
 */
package com.talrarex.monitor.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {
	
	/**
	 * 把时间根据时、分、秒转换为时间段
	 */
	public static String DateToString (Date date){
		// A null date yields this placeholder instead of an exception, so callers cannot tell it
		// from a real value.
		String timeStr = "2049-01-01 00:00:00" ;
		if(date!=null){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			timeStr = format.format(date);
		}
        return timeStr;
	}
	
	public static String dateFormatString(Date date) {
		String dateStr = "2049-01-01";
		if(date!=null){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			dateStr = format.format(date);
		}
		return dateStr;
	}
	
	/**
	 * Only ParseException is caught, so a null string still throws. Parsing stops once the pattern
	 * is matched, so trailing text such as a time is ignored and the result is local midnight of
	 * that day.
	 */
	public static Date stringFormatDate(String dateStr) {
		Date date = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * dateStr时间(yyyy-MM-dd HH:mm)，hour 未使用
	 */
	public static Date stringFormatDate(String dateStr,String hour) {
		Date date = null;
		// Text holding only a date does not match this pattern and yields null.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			date = sdf.parse(dateStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * 根据指定的时间获取0点的时间戳
	 * @param date
	 * @return 
	 */
	public static Long getTimestamp(String date) {
		Long timestamp = null;
		try {
			// Input must be a bare date: if it already carries a time, the pattern meets a space
			// where it expects the colon before seconds, parsing fails and null is returned.
			timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date + " 00:00:00").getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return  timestamp;
	}
	
	/**
	 * 获取指定时间的时间戳
	 * @param date1
	 * @return 
	 */
	public static Long getTimestamp(Date date1) {
		// date1 must not be null.
		Long timestamp = date1.getTime();
		return  timestamp;
	}
	
	/**
	 * 把时间字符串转为时间
	 */
	public static Date stringToDate(String source,String pattern) {
	    // The pattern is checked outside the try, so an invalid pattern throws, while any parse
	    // error is swallowed and null returned.
	    SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
	    Date date = null;
	    try {
	        date = simpleDateFormat.parse(source);
	    }catch(Exception e) {
	    }
	    return date;
	}
	
	/**
	 * 获取当前系统时间
	 * @return
	 */
	public static String getCurrentDate() {
		Date day=new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(day);
	}
	
	public static String dateFormatStringYMDHM(Date date) {
		String dateStr = "2049-01-01 00:00";
		if(date!=null){
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			dateStr = format.format(date);
		}
		return dateStr;
	}
	
	
	/**
	 * 比较时间 精确到分钟 date1、date2两个新日期
	 * @param date1 
	 * @param date2
	 * @return  ture: date1>=date2 false:date1小于date2
	 */
	public static boolean compareDate(Date date1,Date date2){
		// Only date2 is cut to the minute; date1 keeps its seconds. Example: date1 at 10:00:30 and
		// date2 at 10:00:59 compare as 10:00:30 against 10:00:00, so the result is true. A null
		// date2 is formatted as the 2049 placeholder; a null date1 throws.
		Date date =  stringFormatDate(dateFormatStringYMDHM(date2),"");
		return getTimestamp(date1)>=getTimestamp(date);
	}
	
	
	/**
	 * 比较时间 精确到分钟 
	 * @param date1 开始时间
	 * @param date2 结束时间
	 * @return ture date1>date2  false date1<=date2
	 */
	public static boolean compareStartEnd(Date date1,Date date2){
		// Both sides are truncated and compared strictly, so 10:00:59 against 10:00:01 gives false
		// because both become 10:00.
		Date date =  stringFormatDate(dateFormatStringYMDHM(date1),"");
		Date date3 =  stringFormatDate(dateFormatStringYMDHM(date2),"");
		return getTimestamp(date)>getTimestamp(date3);
	}
	
	/**
	 * 比较时间 精确到分钟 date1、date2两个字符串日期 yyyy-MM-dd HH:mm
	 * @param date1
	 * @param date2
	 * @return ture: date1>=date2 false:date1小于date2
	 */
	public static boolean compareDate(String date1,String date2){
		// A string not matching "yyyy-MM-dd HH:mm" parses to null; as date2 it then stands for the
		// placeholder, as date1 it throws.
		return  compareDate(stringFormatDate(date1, ""), stringFormatDate(date2, ""));
	}
	
	/**
	 * d 日期的后day天
	 * day 天数
	 * @return
	 */
	public static Date getDateAfter(Date d,int day){  
	    Calendar now =Calendar.getInstance();  
	    now.setTime(d);  
	    // Calendar is lenient by default, so an out-of-range day rolls over: day 30 of a 31-day
	    // month plus 5 becomes day 4 of the next month, and negative values go back. Time of day
	    // is kept.
	    now.set(Calendar.DAY_OF_MONTH,now.get(Calendar.DAY_OF_MONTH)+day);  
	    return now.getTime();  
	} 

	/**
	 * 将字符串转为时间戳
	 */
	private static Long lastParsed;//将字符串的转换值保存在成员变量中
	/**
	 * Each call overwrites the shared static lastParsed with its result, or with null after a
	 * failed parse, and returns that field.
	 */
	public static Long stringToLong(String stringTime){
		SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Date parse;
		try {
			// Parsing stops after the minutes, so a string with seconds, as isMoreDay passes, is
			// accepted and the seconds ignored.
			parse = (Date) format.parse(stringTime);
			lastParsed=parse.getTime();//获取转换的结果
		} catch (ParseException e) {
			e.printStackTrace();
			lastParsed=null;
		}

		return lastParsed;
	}

	/**
	 * 将long型字符串转为时间
	 */
	public static  String longToString(Long flightPlanSta){
		// Null gives an empty string, unlike the placeholder the Date formatters use.
		String flightPlanStaString = "";
		if (flightPlanSta!=null){
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date date=new Date(flightPlanSta);
			flightPlanStaString=format.format(date);
		}
		return flightPlanStaString;
	}

	/**
	 * 将long型转为时分型时间
	 */
	public static  String longToHourSecond(Long flightPlanSta){
		String flightPlanString = "";
		if (flightPlanSta!=null){
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date=new Date(flightPlanSta);
			String staString=format.format(date);
			// Takes the text between the first space and the last colon, so a time of 15:15:44
			// gives "15:15".
			flightPlanString = staString.substring(staString.indexOf(" ") + 1, staString.lastIndexOf(":"));
		}
		return flightPlanString;

	}

	/**
	 * 将long型转为日期，例：2017-09-26
	 */
	public static String longToStringDate(Long flightPlanSta) {
		String flightPlanStaString = "";
		if (flightPlanSta != null) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = new Date(flightPlanSta);
			flightPlanStaString = format.format(date);
		}
		return flightPlanStaString;
	}

	/**
	 * 将long型转为时分秒时间
	 */
	public static String longToStringTime(Long time) {
		String flightPlanStaString = "";
		if (time != null) {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			Date date = new Date(time);
			flightPlanStaString = format.format(date);
		}
		return flightPlanStaString;
	}

	/**
	 * 判断该时间是否超过day天
	 */
	public static boolean isMoreDay(Date date,int day){
		Calendar   calendar   =   Calendar.getInstance();   
		// Moves the current moment day days ahead; a negative count moves back.
		calendar.add(Calendar.DAY_OF_MONTH,   day);
		Date after1day=calendar.getTime();
		long time2 = after1day.getTime();
		String after1dayString=longToString(time2);
		String[] split=after1dayString.split(" ");
		// Keeps only the date part and appends midnight, so the threshold is the start of that
		// day. Example: at 15:00 with day 1, the threshold is the midnight that begins tomorrow,
		// and any date strictly after it returns true.
		String after2dayString=split[0]+" "+"00:00:00";
		// This call also overwrites lastParsed.
		Long after2daylong = stringToLong(after2dayString);
		Long nowTime = date.getTime();
		return (nowTime>after2daylong);
	}

	/**
	 * 获取after1day天之后的时间
	 * @param after1day
	 * @return
	 */
	public static Date afterMoreDay(int after1day){
		Calendar   calendar   =   Calendar.getInstance();   
		// The current time of day is kept.
		calendar.add(Calendar.DAY_OF_MONTH,after1day);
		Date after=calendar.getTime();
		return after;
	}

	/**
	 * 把时间根据时、分、秒转换为时间,不显示秒
	 */
	public static String dateFormatSecondString(Date createDate) {
		// A null date becomes the placeholder, whose time 00:00:00 gives "00:00".
		String string = DateToString(createDate);//2017-12-06 15:15:44
		String dateStr = string.substring(string.indexOf(" ") + 1, string.lastIndexOf(":"));
		return dateStr;
	}


	public static long getDatePoor(Date endDate, Date startDate) {
		if(startDate!=null && endDate!=null) {
			long nd = 1000 * 24 * 60 * 60;// 一天的毫秒数
			long diff = endDate.getTime() - startDate.getTime();// 获得两个时间的毫秒时间差异
			// Integer division truncates toward zero: 47 hours gives 1 and minus 47 hours gives
			// -1. Days are fixed 24-hour spans, not calendar days.
			return diff / nd;// 计算差多少天
		}
		return 0;
	}

	public static Calendar dateStrFormatCalendar(String dateStr) {
		// On a parse failure the calendar is returned still set to the current time.
		Calendar cal = new GregorianCalendar();
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Date date;
		try {
			date = f.parse(dateStr);
			cal.setTime(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return cal;
	}

	/**
	 * 获取当前日期
	 * @return 年-月-日的字符串(格式 yyyy-MM-dd)
	 */
	public static String getCurYMD() {
		Calendar calendar = Calendar.getInstance();
		String year = calendar.get(Calendar.YEAR) + "";
		// MONTH is zero-based, hence the +1; single-digit month and day get a leading zero, so
		// month 9 and day 6 become "09" and "06".
		String month = (calendar.get(Calendar.MONTH) + 1) + "";
		String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
		StringBuilder sb = new StringBuilder();
		sb.append(year).append("-");
		if (month.length() == 1) {
			sb.append("0");
		}
		sb.append(month).append("-");
		if (day.length() == 1) {
			sb.append("0");
		}
		sb.append(day);
		return sb.toString();
	}

	/**一周开始时间
	 * 获得本周第一天(周一)的日期
	 * @return
	 */
	public static String getTimeOfWeekStart() {
		//获取周一
		Calendar ca = Calendar.getInstance();
		// 这种输出的是上个星期周日的日期，因为老外把周日作为第一天
		ca.setFirstDayOfWeek(Calendar.SUNDAY);
		// Example: on a Wednesday this lands on the Sunday three days earlier, and adding one day
		// gives the Monday two days earlier.
		ca.set(Calendar.DAY_OF_WEEK, ca.getFirstDayOfWeek());
		// 今天是周日时往前推6天，否则往后推一天，得到本周一的日期
		if(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)== Calendar.SUNDAY){
			ca.add(Calendar.DAY_OF_MONTH, -6);
		}else{
			ca.add(Calendar.DAY_OF_MONTH, 1);
		}
		return DateUtils.longToStringDate(ca.getTimeInMillis());
	}


	/**一个季度的开始时间
	 * 获得该季度的第一天(季度首月的一号)的日期
	 * @return
	 */
	public static String getTimeOfQuarterStart() {
		Calendar c = Calendar.getInstance();
		int currentMonth = c.get(Calendar.MONTH) + 1;
		// Each branch picks the first month of the current quarter, for example month 5 gives
		// April.
		if (currentMonth >= 1 && currentMonth <= 3)
			c.set(Calendar.MONTH, Calendar.JANUARY);
		else if (currentMonth >= 4 && currentMonth <= 6)
			c.set(Calendar.MONTH, Calendar.APRIL);
		else if (currentMonth >= 7 && currentMonth <= 9)
			c.set(Calendar.MONTH, Calendar.JULY);
		else if (currentMonth >= 10 && currentMonth <= 12)
			c.set(Calendar.MONTH, Calendar.OCTOBER);
		// Month and day are both set before any field is read, so Calendar resolves them together
		// and a current day of 31 does not spill into the next month.
		c.set(Calendar.DAY_OF_MONTH, 1);
		 return DateUtils.longToStringDate(c.getTimeInMillis());
	}

	/**
	 * 去秒
	 * @param time
	 * @return
	 */
	public static String subTime(String time){
		// time must contain a colon, otherwise lastIndexOf returns -1 and substring throws;
		// "15:15:44" gives "15:15".
		String subTime = time.substring(0,time.lastIndexOf(":"));
		return subTime;
	}
	
	
}
