/*
 * Decides, each time a reminder alarm fires, whether today is a day the reminder should ring. It
 * loads the reminder by the alarm_id extra and checks its period against the current day of week.
 * On a ringing day it opens ShowAlarm. Otherwise it moves the reminder on with
 * updateRepeatedDailyAlarm and registers the alarm again at the reminder's stored millisecond
 * time. Its helpers are rebuilt on every broadcast.
 */
package com.allevia.BroadCastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.allevia.Activities.ShowAlarm;
import com.allevia.Database.DatabaseHandler;
import com.allevia.DateAndTimeUtilities.TimeUtility;
import com.allevia.Models.ReminderModel;
import com.allevia.R;
import com.allevia.Reminders.AddRemindersToDatabase;
import com.allevia.Reminders.RemindemeAlarmManager;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Utilities.ActivitySwitcher;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Reminder alarm receiver. It is called when tiem of reminder is refired by alarm manager.
 *
 */

public class RemindmeAlarmReceiver extends BroadcastReceiver {

	ActivitySwitcher activitySwitcher;
	AddRemindersToDatabase reminderObject;
	int dayOfWeek;
	RemindmeApplication mApplication;
	RemindemeAlarmManager alarmManager;

	private static DatabaseHandler remindeMeDatabase;


	@Override
	public void onReceive(Context context, Intent intent) {

		mApplication = RemindmeApplication.getInstance();
		remindeMeDatabase = mApplication.databaseInstance();
		// Compared against Calendar constants below, so SUNDAY is 1 and SATURDAY is 7.
		dayOfWeek = TimeUtility.getDayOfWeek();
		reminderObject = new AddRemindersToDatabase();
		alarmManager = new RemindemeAlarmManager();
		activitySwitcher = new ActivitySwitcher();


		Bundle bundle = intent.getExtras();
		//if bundle is not null that means activity is called by alarm
		if (bundle != null) {
			// Bundle.getInt gives 0 when the key is absent.
			int alarm_id = bundle.getInt(context.getString(R.string.alarm_id_key));
			// The branches below dereference the result without a check, so a reminder must exist
			// for this id.
			ReminderModel reminder = remindeMeDatabase.getReminderWithId(alarm_id, context);

			if(reminder.getReminderAlarmPeriod().equals(context.getString(R.string.weekday))){
				// Sunday and Saturday are treated as the weekend here and in the weekend branch below.
				if(dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY){
					reminderObject.updateRepeatedDailyAlarm(remindeMeDatabase, reminder, context, true);
					// The alarm time is read from the reminder after the update call, so the alarm
					// uses whatever time the reminder holds afterwards.
					alarmManager.setAlarm(reminder.getReminderId(), Long.parseLong(reminder.getReminderMillisecond()));

				}
				else  activitySwitcher.showAlarmActivity(context, ShowAlarm.class, alarm_id);


			}
			else if(reminder.getReminderAlarmPeriod().equals(context.getString(R.string.weekend))){
				if(dayOfWeek == Calendar.SUNDAY || dayOfWeek == Calendar.SATURDAY){
					activitySwitcher.showAlarmActivity(context, ShowAlarm.class, alarm_id);
				}
				else {
					// A weekend reminder fired on a weekday is skipped the same way a weekday
					// reminder is skipped on a weekend.
					reminderObject.updateRepeatedDailyAlarm(remindeMeDatabase, reminder, context, true);
					alarmManager.setAlarm(reminder.getReminderId(), Long.parseLong(reminder.getReminderMillisecond()));
				}

			}
			else if(reminder.getReminderAlarmPeriod().equals(context.getString(R.string.custom_period))){


				Gson gson = new Gson();
				// For custom periods, the name field holds a JSON array of day numbers. For
				// example, ["2","4"] rings on Monday, where dayOfWeek is 2 and matches "2", and is
				// pushed on past Tuesday, where 3 has no match.
				ArrayList<String> days = gson.fromJson(reminder.getReminderName(), ArrayList.class);

				
				if(days.contains(String.valueOf(dayOfWeek))){
					activitySwitcher.showAlarmActivity(context, ShowAlarm.class, alarm_id);
				}
				else {
					reminderObject.updateRepeatedDailyAlarm(remindeMeDatabase, reminder, context, true);
					alarmManager.setAlarm(reminder.getReminderId(), Long.parseLong(reminder.getReminderMillisecond()));
				}

			}
			//if not above cases than open alarm activity.
			else activitySwitcher.showAlarmActivity(context, ShowAlarm.class, alarm_id);


		}

		System.out.println("Alarm received = sdjkfgvgfgwufgiuwefiuwe uifuwe fugweufgewgfuwegfui");

	}
}
