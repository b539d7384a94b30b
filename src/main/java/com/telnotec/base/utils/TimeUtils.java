/*
 * Formats epoch milliseconds as date, time and weekday strings, builds Calendar objects from
 * millis, yyyyMMdd text or fields, and finds the next occurrence of a weekday and time. Each
 * method makes its own Calendar or formatter, so results follow the device's default time zone and
 * locale. No state is shared between calls. getNoSeparatorDateStr output is in the fixed-position
 * form that getCalendar(String) reads back.
 */
package com.telnotec.base.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {    
	public final static long ONE_DAY_IN_MILLIS = 24 * 60 * 60 * 1000; 
	/**
	 * Monday-first day indices 0 to 6, as returned by getDay; they differ from Calendar's Sunday=1
	 * to Saturday=7 values.
	 */
	public final static int MONDAY = 0;
	public final static int TUESDAY = 1;
	public final static int WEDNESDAY = 2;
	public final static int THURSDAY = 3;
	public final static int FRIDAY = 4;
	public final static int SATURDAY = 5;
	public final static int SUNDAY = 6;

	private TimeUtils() {
	}

	public static String getFullDateAndTimeStr(long timeInMillis) {
		Calendar calendar = getCalendar(timeInMillis);
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int date = calendar.get(Calendar.DATE);
		// HOUR is the 12-hour field 0 to 11, so noon and midnight read 0 and are shown as 12
		// below; 13:05 gives "01:05pm".
		int hour = calendar.get(Calendar.HOUR);
		int minute = calendar.get(Calendar.MINUTE);

		int amPm = calendar.get(Calendar.AM_PM);

		StringBuffer sb = new StringBuffer();
		sb.append(year).append("/").append(getTwoDigit(month)).append("/")
				.append(getTwoDigit(date)).append(" ");

		sb.append(hour == 0 ? 12 : getTwoDigit(hour)).append(":")
				.append(getTwoDigit(minute)).append(amPm == 0 ? "am" : "pm");

		return sb.toString();
	}

	public static String getTwoDigit(int num) {
		return num < 10 ? "0" + num : "" + num;
	}

	public static String getNoSeparatorDateStr(long timeInMillis) {

		Calendar calendar = getCalendar(timeInMillis);

		StringBuffer sb = new StringBuffer();
		sb.append(calendar.get(Calendar.YEAR))
				.append(getTwoDigit(calendar.get(Calendar.MONTH) + 1))
				.append(getTwoDigit(calendar.get(Calendar.DAY_OF_MONTH)));
		return sb.toString();
	}

	public static String getSeparatedDateStr(long timeInMillis, String separator) {
		Calendar calendar = getCalendar(timeInMillis);

		StringBuffer sb = new StringBuffer();

		sb.append(calendar.get(Calendar.YEAR)).append(separator)
				.append(getTwoDigit(calendar.get(Calendar.MONTH) + 1))
				.append(separator)
				.append(getTwoDigit(calendar.get(Calendar.DAY_OF_MONTH)));
		return sb.toString();
	}

	public static int getDay(long timeInMillis) {
		// Calendar numbers Sunday=1, Monday=2 up to Saturday=7, so subtracting 2 maps Monday to 0
		// and Saturday to 5; Sunday would become -1, so it is mapped to 6 first.
		int day = getCalendar(timeInMillis).get(Calendar.DAY_OF_WEEK);
		if(day == Calendar.SUNDAY) {
			return SUNDAY;
		}
		return day - 2; 
	}

	public static String getFullDateStr(long timeInMillis) {
		return getDateStr(timeInMillis, DateFormat.FULL);
	}
	
	/**
	 * Reads fixed positions with no separator, so the input must be yyyyMMdd; shorter or
	 * non-numeric text throws. Month is reduced by 1 because Calendar months start at 0, and the
	 * time-of-day fields keep the current time.
	 */
	public static Calendar getCalendar(String separatedDateStr) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR,
				Integer.parseInt(separatedDateStr.substring(0, 4)));
		calendar.set(Calendar.MONTH,
				Integer.parseInt(separatedDateStr.substring(4, 6)) - 1);
		calendar.set(Calendar.DAY_OF_MONTH,
				Integer.parseInt(separatedDateStr.substring(6, 8)));
		return calendar;
	}

	public static String getLongDateStr(long timeInMillis) {
		return getDateStr(timeInMillis, DateFormat.LONG);
	}

	private static String getDateStr(long timeInMillis, int dateStyle) {
		return DateFormat.getDateInstance(dateStyle, Locale.getDefault()).format(
				new Date(timeInMillis));
	}

	public static String getShortTimeStr(long timeInMillis) {
		return DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault())
				.format(new Date(timeInMillis));
	}

	public static String getAmpmStr(long timeInMillis) {
		SimpleDateFormat sdf = new SimpleDateFormat("a");
		return sdf.format(new Date(timeInMillis));
	}

	public static String getTimeStr(long timeInMillis) {
		// 12-hour clock with no padding or marker: 13:05 gives "1:05". Pair with getAmpmStr for
		// am/pm.
		SimpleDateFormat sdf = new SimpleDateFormat("h:mm");
		return sdf.format(new Date(timeInMillis));
	}

	/**
	 * @return 20131201(sun) ~ 20131207(sat)
	 */
	public static String[] getDayString() {
		// The seven parsed dates start on the Sunday named in the javadoc, so index 0 holds
		// Sunday's short name and index 6 Saturday's, unlike the Monday-first constants. A parse
		// failure leaves the remaining entries null.
		int fromDay = 20131201;
		DateFormat fromDateFormat = new SimpleDateFormat("yyyyMMdd");
		int numberOfDays = 7;
		String[] dayStringArr = new String[numberOfDays];
		DateFormat resultFormat = new SimpleDateFormat("EEE", Locale.getDefault());

		try {
			for (int i = 0; i < numberOfDays; i++) {
				dayStringArr[i] = resultFormat.format(fromDateFormat.parse(""
						+ (fromDay + i)));
			}
		} catch (Exception e) {
		}
		return dayStringArr;
	}

	public static String[] getMonthString() {
		// Adding 0 to 11 changes only the month part, 01 to 12, so index 0 is January's short
		// name.
		int fromMonth = 201401;
		DateFormat fromDateFormat = new SimpleDateFormat("yyyyMM");
		int numberOfMonth = 12;
		String[] monthStringArr = new String[numberOfMonth];
		DateFormat resultFormat = new SimpleDateFormat("MMM");

		try {
			for (int i = 0; i < numberOfMonth; i++) {
				monthStringArr[i] = resultFormat.format(fromDateFormat.parse(""
						+ (fromMonth + i)));
			}
		} catch (Exception e) {
		}
		return monthStringArr;
	}

	public static int getNumberOfDaysInMonth(long timeInMillis) {
		return getCalendar(timeInMillis).getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public static Calendar getCalendar(long timeInMillis) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(timeInMillis);
		return calendar;
	}

	/**
	 * month is 0-based as Calendar expects and is passed through unchanged; the time-of-day fields
	 * keep the current time.
	 */
	public static Calendar getCalendar(int year, int month, int date) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DATE, date);
		return calendar;
	}
	
	public static Calendar getNearestWeekdayTime(int day, int hourIn24Hour) {
		return getNearestWeekdayTime(day, hourIn24Hour, 0);
	}

	/**
	 * day is a Calendar.DAY_OF_WEEK value (Calendar.SUNDAY = 1), not this class's constants. The
	 * calendar moves to that weekday within the current week, then one week ahead if that moment
	 * has already passed; a time equal to now is kept. On Wednesday 10:00, Monday 09:00 lands on
	 * next Monday.
	 */
	public static Calendar getNearestWeekdayTime(int day, int hourIn24Hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_WEEK, day);
		calendar.set(Calendar.HOUR_OF_DAY, hourIn24Hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
			calendar.add(Calendar.WEEK_OF_YEAR, 1);
		}
		return calendar;
	}
}
