/*
 * Restores reminder alarms after the device boots. It loads every reminder and passes each one
 * through updateReminderStatus. That method skips reminders that are done or have no alarm.
 * Repeating reminders are moved to their next occurrence through the matching
 * AddRemindersToDatabase update and then scheduled again. A one-time reminder is scheduled again
 * only if its time is still ahead. The source string tells the methods whether to post a "missed
 * alarm" notification for times that have already passed. Screen on and off broadcasts are only
 * printed.
 */
package com.allevia.BroadCastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.allevia.Database.DatabaseHandler;
import com.allevia.DateAndTimeUtilities.TimeUtility;
import com.allevia.Models.ReminderModel;
import com.allevia.R;
import com.allevia.Reminders.AddRemindersToDatabase;
import com.allevia.Reminders.RemindemeAlarmManager;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Utilities.RemindMeNotifications;

import java.util.List;

/**
 * Reboot receiver for Remind Me. If devide is reboot then process continues here.
 *
 */
public class RemindmeBootReceiver extends BroadcastReceiver{

	RemindmeApplication mApplication;
	private static DatabaseHandler remindeMeDatabase;
    AddRemindersToDatabase reminderObjects;
	RemindemeAlarmManager alarmManagers;
	TimeUtility timeUtilitys;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// The broadcast action must be non-null, since equals is called on it directly.
		if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
			mApplication = RemindmeApplication.getInstance();
			remindeMeDatabase = mApplication.databaseInstance();
            reminderObjects = new AddRemindersToDatabase();
			alarmManagers = new RemindemeAlarmManager();
			timeUtilitys = new TimeUtility();


            // Loads reminders for the allCategory key, so every category is restored.
            List<ReminderModel> reminders = remindeMeDatabase.getReminders(context.getString(R.string.allCategory), context);

            for(int i = 0; i < reminders.size(); i++){

				// Passing the boot source string is what turns on missed-alarm notifications in
				// the methods below.
				updateReminderStatus(context, reminders.get(i), timeUtilitys, alarmManagers, reminderObjects, remindeMeDatabase, context.getString(R.string.callFromBootReciever));

            }



		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
			// Screen events only print a line and change no state.
			System.out.println("powerbutton off");
		} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
			System.out.println("powerbutton on");
		}
	}

    /**
     * Public, and it takes its helpers and source string as parameters, so a caller other than the
     * boot path can reuse it and silence notifications by passing a different string.
     */
    public  void updateReminderStatus(Context context, ReminderModel reminder, TimeUtility timeUtility,
    								  RemindemeAlarmManager alarmManager, AddRemindersToDatabase reminderObject,
    								  DatabaseHandler remindeMeDatabase, String CallFromBootReceiver){
        if (reminder.getReminderIsAlarmComleted().equals(context.getString(R.string.complete_undone))
         && !reminder.getReminderCategory().equals(context.getString(R.string.todo_without_reminder))) {
            // Everyday, weekday, weekend and custom-day reminders all advance through the daily
            // update. The receiver filters their days when the alarm fires.
            if (reminder.getReminderAlarmPeriod().equals(context.getString(R.string.everyday)) ||
        			reminder.getReminderAlarmPeriod().equals(context.getString(R.string.weekday)) ||
        			reminder.getReminderAlarmPeriod().equals(context.getString(R.string.weekend)) ||
        			reminder.getReminderAlarmPeriod().equals(context.getString(R.string.custom_period))) {

            	// Runs before the update so it sees the stored time as it was before
            	// updateRepeatedDailyAlarm is applied.
            	checkIfReminderMissed(reminder, context, timeUtility, CallFromBootReceiver);

				reminderObject.updateRepeatedDailyAlarm(remindeMeDatabase, reminder, context, false);
                setAlarmAfterReboot(reminder, alarmManager);
        		
        		
        	}
            else if(reminder.getReminderAlarmPeriod().equals(context.getString(R.string.AlarmPeriodOnce))){
            	
            	// A one-time reminder whose time has passed is not scheduled again, only reported.
            	// For example, an alarm stored for an hour before boot gives a notification, while
            	// one an hour after boot is simply set again.
            	if(timeUtility.isReminderTimePassed(Long.parseLong(reminder.getReminderMillisecond()))){
            		if(CallFromBootReceiver.equals(context.getString(R.string.callFromBootReciever)))
                	RemindMeNotifications.pushNotification(context, "Remind Me", "You have missed an Alarm", reminder.getReminderTitle());
            	}else{
            		setAlarmAfterReboot(reminder, alarmManager);
            	}
            	
			}else if (reminder.getReminderAlarmPeriod().equals(context.getString(R.string.weekly))) {
				checkIfReminderMissed(reminder, context, timeUtility, CallFromBootReceiver);

				reminderObject.updateRepeatedWeeklyAlarm(remindeMeDatabase, reminder, context, false);
				setAlarmAfterReboot(reminder, alarmManager);
        		
        	}  else if (reminder.getReminderAlarmPeriod().equals(context.getString(R.string.monthly))) {
				checkIfReminderMissed(reminder, context, timeUtility, CallFromBootReceiver);
				reminderObject.updateRepeatedMonthlyAlarm(remindeMeDatabase, reminder, context, false);
				setAlarmAfterReboot(reminder, alarmManager);
        		
        	}  else if (reminder.getReminderAlarmPeriod().equals(context.getString(R.string.yearly))) {
				checkIfReminderMissed(reminder, context, timeUtility, CallFromBootReceiver);

				// Yearly updates also receive the contact stored for this reminder id.
				reminderObject.updateRepeatedYearlyAlarm(remindeMeDatabase, reminder, remindeMeDatabase.getSelectedContact(reminder.getReminderId()), context, false);
				setAlarmAfterReboot(reminder, alarmManager);
        		
        	}


        }
    }

	/**
	 * The stored millisecond string must parse as a long, or parseLong throws here.
	 */
	private void setAlarmAfterReboot(ReminderModel reminder, RemindemeAlarmManager alaemManager) {
		alaemManager.setAlarm(reminder.getReminderId(), Long.parseLong(reminder.getReminderMillisecond()));
	}

	private void checkIfReminderMissed(ReminderModel reminder, Context context, TimeUtility timeUtility, String callFromBootReceiver) {
		// Both conditions are needed: a passed time alone gives no notification unless the call
		// came from the boot path.
		if(callFromBootReceiver.equals(context.getString(R.string.callFromBootReciever))
				&& timeUtility.isReminderTimePassed(Long.parseLong(reminder.getReminderMillisecond()))){
			RemindMeNotifications.pushNotification(context, "Remind Me", "You have missed an Alarm", reminder.getReminderTitle());
		}
	}
}
