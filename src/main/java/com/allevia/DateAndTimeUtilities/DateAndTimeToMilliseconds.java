/*
 * Converts a local date and time, with a zero-based month, into epoch milliseconds at second 1 in
 * the default time zone.
 */
package com.allevia.DateAndTimeUtilities;

import java.util.GregorianCalendar;

public class DateAndTimeToMilliseconds {
	
	public static long getMillisecFromDateAndTime(int year, int month, int dayOfMonth, int hourOfDay, int minute)
	{
		GregorianCalendar calendar=new GregorianCalendar(year, month, dayOfMonth, hourOfDay, minute, 1);
		return calendar.getTimeInMillis();	
		
	}

}
