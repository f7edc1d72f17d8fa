/*
 * Shows Android time and date picker dialogs, starting at the clock reading taken when this object
 * was created, and passes the choice or a Cancel press to a TimeSelectionResult. The date flow
 * needs two calls in order: setDatePicker stores its listener in date, then pickResult shows a
 * dialog that uses that listener.
 */
package com.allevia.DateAndTimeUtilities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.TimePicker;

public class DefaultDateAndTimePicker {
	DatePickerDialog.OnDateSetListener date;
	

	TimeUtility timeUtility=new TimeUtility();

	
	public void pickTime(Context context, String title, final TimeSelectionResult timeSelectionResult,int themeStyle) 
	{
		// Opens in 24-hour view, and onTimeSet reports hourOfDay as 0-23.
		TimePickerDialog dialog =new TimePickerDialog(context,themeStyle, new TimePickerDialog.OnTimeSetListener() {
			
			@Override
			public void onTimeSet(TimePicker view, int hourOfDay,
					int minute) {
				timeSelectionResult.timeResult(hourOfDay,minute);
			}
		}, timeUtility.currentHour, timeUtility.currentMinute, true);
		
		dialog.setTitle(title);
		// Back presses and outside touches do not close the dialog, so it closes only through its
		// buttons, and Cancel is the one path to onCancle.
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() 
		{
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	timeSelectionResult.onCancle();
		    }
		});
		dialog.show();
	}
	public void setDatePicker(final TimeSelectionResult timeSelectionResult) 
	{
         date = new DatePickerDialog.OnDateSetListener() 
	     {
	         @Override
	         public void onDateSet(DatePicker view, int year, int monthOfYear,
	                 int dayOfMonth) 
	         {
	        		timeSelectionResult.dateResult(dayOfMonth,monthOfYear,year);
	         }
	     };
	     
	}
	public void pickResult(Context context, final TimeSelectionResult timeSelectionResult,int themeStyle) 
	{
		// The chosen date goes to the callback given to setDatePicker; the callback passed here
		// only receives onCancle.
		DatePickerDialog datePickerDialog=new DatePickerDialog(context, themeStyle, date, timeUtility.currentYear,timeUtility.currentMonth,timeUtility.currentDay);
		datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() 
		{
            @Override
            public void onClick(DialogInterface dialog, int which) {
            	timeSelectionResult.onCancle();
            }
        });
		datePickerDialog.setCancelable(false);
		datePickerDialog.show();
	}
	
	

	
	

}
