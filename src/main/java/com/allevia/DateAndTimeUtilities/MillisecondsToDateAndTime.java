/*
 * Turns an epoch-millisecond instant into display text in the default time zone. It stores the
 * date string, the time string and the separate date and time values in public fields. Each call
 * overwrites those fields, so they describe only the last instant converted.
 */
package com.allevia.DateAndTimeUtilities;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class MillisecondsToDateAndTime {
	
	
	public String completeDateInThemeFormat;
	public String completeTimeInThemeFormat;
	public int mYear;
	public int mMonth;
	public int mDay;
	public int mHour;
	public int mMinute;
	
	
	public void setMilliSecondsToDateAndTime12Format(long millisec)
	{
		 completeDateInThemeFormat=setDateFromMilliseconds(millisec);
		 completeTimeInThemeFormat=setTimeFromMilliSecondsin12Format(millisec);
	}
	public void setMilliSecondsToDateAndTime24Format(long millisec)
	{
		 completeDateInThemeFormat=setDateFromMilliseconds(millisec);
		 completeTimeInThemeFormat=setTimeFromMilliSecondsin24Format(millisec);
	}
	
	
	public String setDateFromMilliseconds(long millisec)
	{
		
		String date;
		Calendar calendar=new GregorianCalendar();
		calendar.setTimeInMillis(millisec);
		
		mYear=calendar.get(Calendar.YEAR);
		mMonth=calendar.get(Calendar.MONTH);
		mDay=calendar.get(Calendar.DAY_OF_MONTH);
		
		
		String mMonthinWords=TimeUtility.getMonthInWords(mMonth);
		
		// Day 5 with month index 2 gives "5 March" followed by the year; the day is not
		// zero-padded.
		date=mDay+" "+mMonthinWords +" "+ mYear;
		
		return date;
		
		
	}
		
	
	
public String setTimeFromMilliSecondsin12Format(long millisec)
	{
		
		String time12format;
		Calendar calendar=new GregorianCalendar();
		calendar.setTimeInMillis(millisec);
		
		

		mHour=calendar.get(Calendar.HOUR_OF_DAY);
		mMinute=calendar.get(Calendar.MINUTE);
		
		String mMinuteIn2Decimal=TimeUtility.twoDecimalMinute(mMinute);
		
		// mHour keeps the 0-23 value and only the returned text is 12-hour, so 15 and 7 give "3:07
		// pm".
		time12format=TimeUtility.covertToTwelveHourFormat(mHour,mMinuteIn2Decimal);
		

		return time12format;
	}
	
public String setTimeFromMilliSecondsin24Format(long millisec)
{
	
	String time24format;
	Calendar calendar=new GregorianCalendar();
	calendar.setTimeInMillis(millisec);
	
	

	mHour=calendar.get(Calendar.HOUR_OF_DAY);
	mMinute=calendar.get(Calendar.MINUTE);
	
	String mMinuteIn2Decimal=TimeUtility.twoDecimalMinute(mMinute);
	
	// The hour is not padded, so 9 and 5 give "9:05".
	time24format=mHour+":" +mMinuteIn2Decimal;
	
	

	return time24format;
}
	

}
