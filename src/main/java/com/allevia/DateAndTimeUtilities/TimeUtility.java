/*
 * Computes reminder trigger instants in epoch milliseconds from local calendar values, using
 * GregorianCalendar in the default time zone with zero-based months. The roll-forward methods
 * build the requested moment at second 1. They then add a day, week, month or year until it is no
 * earlier than a reference from getCurrentMilliSeconds. The plain variants take that reference at
 * second 1 and the Done variants at second 10. As a result, a reminder for the current minute is
 * kept by the former and pushed one period ahead by the latter. Formatting helpers turn hours,
 * minutes and month indexes into display text.
 */
package com.allevia.DateAndTimeUtilities;

import com.allevia.Models.SettingModel;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeUtility {

	/**
	 * Clock snapshot taken once in the constructor that does not advance later, so methods needing
	 * the present build a new TimeUtility.
	 */
	public int currentYear;
	public int currentMonth;
	public int currentDay;
	public int currentHour;
	public int currentMinute;

	public TimeUtility() {
		setCurrentDateAndTime();
	}

	private void setCurrentDateAndTime() {
		Calendar calendar = new GregorianCalendar();
		currentYear = calendar.get(Calendar.YEAR);
		currentMonth = calendar.get(Calendar.MONTH);
		currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		currentHour = calendar.get(Calendar.HOUR_OF_DAY);
		currentMinute = calendar.get(Calendar.MINUTE);

	}

	/**
	 * Maps a 0-23 hour to 12-hour text: 0 becomes 12 am, 12 stays 12 pm, 13-23 drop by 12 with pm,
	 * and 1-11 stay am. For example, hour 15 with "07" gives "3:07 pm".
	 */
	public static String covertToTwelveHourFormat(int hour, String minute) {
		String hour12format;
		String ampm = "pm";
		if (hour == 0) {
			hour += 12;
			ampm = "am";
		} else if (hour == 12) {
			ampm = "pm";
		} else if (hour > 12) {
			hour -= 12;
			ampm = "pm";
		} else {
			ampm = "am";
		}
		hour12format = hour + ":" + minute + " " + ampm;
		return hour12format;
	}

	/**
	 * Pads minutes 0-9 with a leading zero, so 7 gives "07" and 42 gives "42"; other values are
	 * printed unchanged.
	 */
	static String twoDecimalMinute(int minutes) {
		String twoDecimalMinute;

		if (minutes >= 0 && minutes <= 9)
			twoDecimalMinute = "0" + minutes;
		else {
			twoDecimalMinute = "" + minutes;

		}

		return twoDecimalMinute;
	}

	/**
	 * A 09:00 reminder checked at 09:00:30 compares 09:00:01 with a reference of 09:00:01, which
	 * is not earlier, so it is returned unchanged. Checked at 09:01, it moves to 09:00:01 the next
	 * day.
	 */
	public long getActualReminderTimeForDailyReminders(int year, int month,
			int day, int hour, int minute) {
		GregorianCalendar calendar = new GregorianCalendar(year, month, day,
				hour, minute, 1);

		Long currentMillisec = getCurrentMilliSeconds(1);
		System.out.println(calendar.getTimeInMillis() + " " + currentMillisec);
		// Steps one day per pass, so a start far in the past loops once per elapsed day.
		while (calendar.getTimeInMillis() < currentMillisec) {

			calendar.add(Calendar.DATE, 1);
		}
		return calendar.getTimeInMillis();

	}

	public long getActualReminderTimeForMonthlyReminders(int year, int month,
			int day, int hour, int minute) {
		GregorianCalendar calendar = new GregorianCalendar(year, month, day,
				hour, minute, 1);

		Long currentMillisec = getCurrentMilliSeconds(1);
		System.out.println(calendar.getTimeInMillis() + " " + currentMillisec);
		while (calendar.getTimeInMillis() < currentMillisec) {

			// Each step adds to the previous result, so a start on day 31 drops to the last day of
			// a shorter month and keeps that smaller day afterwards.
			calendar.add(Calendar.MONTH, 1);
		}
		return calendar.getTimeInMillis();

	}

	public long getActualReminderTimeForWeeklyReminders(int year, int month,
			int dayOfmonth, int hourOfDay, int minute) {

		GregorianCalendar calendar = new GregorianCalendar(year, month,
				dayOfmonth, hourOfDay, minute, 1);

		Long currentMillisec = getCurrentMilliSeconds(1);
		System.out.println("compare = " + calendar.getTimeInMillis() + " "
				+ currentMillisec);

		while (calendar.getTimeInMillis() < currentMillisec) {

			// Adding 7 to DAY_OF_WEEK moves seven whole days, keeping the weekday and time of day.
			calendar.add(Calendar.DAY_OF_WEEK, 7);
		}

		return calendar.getTimeInMillis();

	}

	public long getActualReminderTimeForYearlyReminders(int year, int month,
			int dayOfmonth, int hourOfDay, int minute) {

		GregorianCalendar calendar = new GregorianCalendar(year, month,
				dayOfmonth, hourOfDay, minute, 1);

		Long currentMillisec = getCurrentMilliSeconds(1);
		System.out.println("compare = " + calendar.getTimeInMillis() + " "
				+ currentMillisec);

		while (calendar.getTimeInMillis() < currentMillisec) {

			calendar.add(Calendar.YEAR, 1);
		}

		return calendar.getTimeInMillis();

	}

	public long getActualReminderTimeForYearlyRemindersDone(int year,
			int month, int dayOfmonth, int hourOfDay, int minute) {

		GregorianCalendar calendar = new GregorianCalendar(year, month,
				dayOfmonth, hourOfDay, minute, 1);

		// Unlike the plain yearly method, the reference is at second 10, so an occurrence at
		// second 1 of the current minute counts as past and moves a full year ahead.
		Long currentMillisec = getCurrentMilliSeconds(10);
		System.out.println("compare = " + calendar.getTimeInMillis() + " "
				+ currentMillisec);

		while (calendar.getTimeInMillis() < currentMillisec) {

			calendar.add(Calendar.YEAR, 1);
		}

		return calendar.getTimeInMillis();

	}

	public long getActualReminderTimeForDailyRemindersDone(int year, int month,
			int day, int hour, int minute) {
		GregorianCalendar calendar = new GregorianCalendar(year, month, day,
				hour, minute, 1);

		// With the second-10 reference, a reminder for this very minute moves to the next day.
		Long currentMillisec = getCurrentMilliSeconds(10);
		System.out.println("compare = " + calendar.getTimeInMillis() + " "
				+ currentMillisec);
		while (calendar.getTimeInMillis() < currentMillisec) {

			calendar.add(Calendar.DATE, 1);
		}
		return calendar.getTimeInMillis();

	}

	public long getActualReminderTimeForMonthlyRemindersDone(int year,
			int month, int day, int hour, int minute) {
		GregorianCalendar calendar = new GregorianCalendar(year, month, day,
				hour, minute, 1);

		Long currentMillisec = getCurrentMilliSeconds(10);
		System.out.println("compare = " + calendar.getTimeInMillis() + " "
				+ currentMillisec);
		while (calendar.getTimeInMillis() < currentMillisec) {

			calendar.add(Calendar.MONTH, 1);
		}
		return calendar.getTimeInMillis();

	}

	public long getActualReminderTimeForWeeklyRemindersDone(int year,
			int month, int dayOfmonth, int hourOfDay, int minute) {

		GregorianCalendar calendar = new GregorianCalendar(year, month,
				dayOfmonth, hourOfDay, minute, 1);

		Long currentMillisec = getCurrentMilliSeconds(10);
		System.out.println("compare = " + calendar.getTimeInMillis() + " "
				+ currentMillisec);

		while (calendar.getTimeInMillis() < currentMillisec) {

			calendar.add(Calendar.DAY_OF_WEEK, 7);
		}

		return calendar.getTimeInMillis();

	}

	/**
	 * Compares against the current minute at second 0, so 09:00:01 checked at 09:00:45 is not yet
	 * reported as passed.
	 */
	public boolean isReminderTimePassed(long reminderMillisec) {
		boolean isReminderTimePassed = false;
		Long currentMillisec = Long.valueOf(getCurrentMilliSeconds(0));

		if (reminderMillisec < currentMillisec) {
			isReminderTimePassed = true;
		}

		return isReminderTimePassed;
	}

	/**
	 * Current minute with seconds zero, shifted by whole calendar days; a negative count moves
	 * backwards.
	 */
	public long getCurrentMilliSecondsAfter(int days) {

		TimeUtility timeUtility = new TimeUtility();
		GregorianCalendar calendar = new GregorianCalendar(
				timeUtility.currentYear, timeUtility.currentMonth,
				timeUtility.currentDay, timeUtility.currentHour,
				timeUtility.currentMinute, 0);
		calendar.add(Calendar.DATE, days);

		return calendar.getTimeInMillis();

	}

	/**
	 * Builds the present truncated to the minute with the given second, using a fresh TimeUtility
	 * so the result reflects this call rather than when this object was made.
	 */
	public long getCurrentMilliSeconds(int second) {
		TimeUtility timeUtility = new TimeUtility();
		GregorianCalendar calendar = new GregorianCalendar(
				timeUtility.currentYear, timeUtility.currentMonth,
				timeUtility.currentDay, timeUtility.currentHour,
				timeUtility.currentMinute, second);
		return calendar.getTimeInMillis();

	}

	public long getDesiredMilliSeconds(int year, int month, int day, int hour,
			int min, int second) {

		GregorianCalendar calendar = new GregorianCalendar(year, month, day,
				hour, min, second);
		return calendar.getTimeInMillis();

	}

	public long getMillisecondsAfter24Hours() {

		TimeUtility timeUtility = new TimeUtility();
		GregorianCalendar calendar = new GregorianCalendar(
				timeUtility.currentYear, timeUtility.currentMonth,
				timeUtility.currentDay, timeUtility.currentHour,
				timeUtility.currentMinute, 1);
		calendar.add(Calendar.HOUR_OF_DAY, 24);
		return calendar.getTimeInMillis();

	}

	public long getMillisecondsAfter1Hours() {

		TimeUtility timeUtility = new TimeUtility();
		GregorianCalendar calendar = new GregorianCalendar(
				timeUtility.currentYear, timeUtility.currentMonth,
				timeUtility.currentDay, timeUtility.currentHour,
				timeUtility.currentMinute, 1);
		calendar.add(Calendar.HOUR_OF_DAY, 1);
		return calendar.getTimeInMillis();

	}

	public long getMillisecondsbeforeNDaysFromSelectedDate(int newYear,
			int newMonth, int newDay, int newHour, int newMin, int daysBefore) {
		GregorianCalendar calendar = new GregorianCalendar(newYear, newMonth,
				newDay, newHour, newMin, 1);
		calendar.add(Calendar.DATE, -daysBefore);
		return calendar.getTimeInMillis();

	}

	/**
	 * Returns the yearly event whose notice point, the event minus daysBefore days and 5 more
	 * hours, is not yet past. For example, an event on 10 March at 09:00 with daysBefore 2 has a
	 * notice point of 8 March at 04:00. Asked on 9 March, that point has passed, so both calendars
	 * advance and the following year's event is returned.
	 */
	public long getActualReminderTimeForFamilyConnects(int newYear,
			int newMonth, int newDay, int newHour, int newMin, int daysBefore) {
		GregorianCalendar calendar = new GregorianCalendar(newYear, newMonth,
				newDay, newHour, newMin, 1);

		Long currentMillisec = getCurrentMilliSeconds(1);

		GregorianCalendar compareCalendar = new GregorianCalendar(newYear,
				newMonth, newDay, newHour, newMin, 1);
		compareCalendar.add(Calendar.DATE, -daysBefore);
		compareCalendar.add(Calendar.HOUR_OF_DAY, -5);

		System.out.println("compare = " + calendar.getTimeInMillis() + " "
				+ currentMillisec);

		while (compareCalendar.getTimeInMillis() < currentMillisec) {

			calendar.add(Calendar.YEAR, 1);
			compareCalendar.add(Calendar.YEAR, 1);
		}

		return calendar.getTimeInMillis();

	}

	/**
	 * Same backward shift as the field-based overload, but starting from an instant; a null
	 * SelectedMilliSec throws NullPointerException when unboxed.
	 */
	public long getMillisecondsbeforeNDaysFromSelectedDate(
			Long SelectedMilliSec, int daysBefore) {

		GregorianCalendar selectedCalendar = new GregorianCalendar();

		selectedCalendar.setTimeInMillis(SelectedMilliSec);

		selectedCalendar.add(Calendar.DATE, -daysBefore);

		return selectedCalendar.getTimeInMillis();

	}

	public static int getDayOfWeek() {
		Calendar cal = new GregorianCalendar();

		return cal.get(Calendar.DAY_OF_WEEK);

	}

	/**
	 * Adds the snooze minutes to the moment the alarm fired, not to now. The setting must parse as
	 * an int or parseInt throws NumberFormatException.
	 */
	public long getSnoozeMilliseconds(SettingModel settingModel,
			long currentTriggeredTime) {
		int snoozeMinutes = Integer.parseInt(settingModel
				.getSettingSnoozeMinutes());

		Calendar mcurrentTime = new GregorianCalendar();
		mcurrentTime.setTimeInMillis(currentTriggeredTime);
		mcurrentTime.add(Calendar.MINUTE, snoozeMinutes);

		return mcurrentTime.getTimeInMillis();
	}

	/**
	 * Maps a zero-based Calendar month index to its English name; values outside 0-11 give null.
	 */
	public static String getMonthInWords(int month) {
		String monthName = null;
		if (month == 0)
			monthName = "January";
		else if (month == 1)
			monthName = "February";
		else if (month == 2)
			monthName = "March";
		else if (month == 3)
			monthName = "April";
		else if (month == 4)
			monthName = "May";
		else if (month == 5)
			monthName = "June";
		else if (month == 6)
			monthName = "July";
		else if (month == 7)
			monthName = "August";
		else if (month == 8)
			monthName = "September";
		else if (month == 9)
			monthName = "October";
		else if (month == 10)
			monthName = "November";
		else if (month == 11)
			monthName = "December";
		return monthName;
	}

}
