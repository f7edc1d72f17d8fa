/*
 * Schedules reminders for family events. The constructor reads an id offset from a string resource
 * and takes the database from the application instance. setReminderForConnects decodes the event
 * time, moves it through TimeUtility using a days-before count from resources, and saves the new
 * date and milliseconds to the database. It then sets an alarm keyed by offset plus family id.
 */
package com.allevia.Reminders;

import android.content.Context;

import com.allevia.Database.DatabaseHandler;
import com.allevia.DateAndTimeUtilities.MillisecondsToDateAndTime;
import com.allevia.DateAndTimeUtilities.TimeUtility;
import com.allevia.Models.FamilyModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;

public class FamilyConnect {
    MillisecondsToDateAndTime millisecondsToDateAndTime;
    TimeUtility timeUtility;
    int reminderIdValueToAdd;
    Context context;
    RemindemeAlarmManager alarmManager;
    private RemindmeApplication mApplication;
    private DatabaseHandler remindeMeDatabase;

    public FamilyConnect(Context context) {
        // Parsed from a string resource; if the resource text is not an integer,
        // NumberFormatException is thrown and construction fails.
        this.reminderIdValueToAdd = Integer.parseInt(context.getString(R.string.idValueAddedInFamilyConnects));
        this.context = context;
        alarmManager = new RemindemeAlarmManager();
        timeUtility = new TimeUtility();
        mApplication = RemindmeApplication.getInstance();
        remindeMeDatabase = mApplication.databaseInstance();

    }

    public void setReminderForConnects(FamilyModel familyModel) {
        // The alarm id is the resource offset plus the model's numeric id. For example, an offset
        // of 1000 and id "5" give alarm id 1005.
        int alarmReminderId = reminderIdValueToAdd + Integer.parseInt(familyModel.getId());
        int daysBefore = Integer.parseInt(context.getString(R.string.suggestionBeforeDays));
        millisecondsToDateAndTime = new MillisecondsToDateAndTime();
        millisecondsToDateAndTime.setMilliSecondsToDateAndTime24Format(Long.parseLong(familyModel.getEventMillisec()));
        long receivedTime = timeUtility.getActualReminderTimeForFamilyConnects(millisecondsToDateAndTime.mYear, millisecondsToDateAndTime.mMonth, millisecondsToDateAndTime.mDay,
                millisecondsToDateAndTime.mHour, millisecondsToDateAndTime.mMinute, daysBefore);
        familyModel.setEventDate(millisecondsToDateAndTime.setDateFromMilliseconds(receivedTime));
        familyModel.setEventMillisec(String.valueOf(receivedTime));
        // The model is saved with the shifted date before the alarm is set, so the stored event
        // time and the alarm are based on the same receivedTime.
        remindeMeDatabase.updateFamilyConnectsData(familyModel);
        // The alarm time is derived again from receivedTime and daysBefore, so it can differ from
        // the event time that was just stored.
        long alarmTime = timeUtility.getMillisecondsbeforeNDaysFromSelectedDate(receivedTime, daysBefore);
        alarmManager.setAlarm(alarmReminderId, alarmTime);
    }

    private Long getTimeForAlarm(FamilyModel familyModel) {
        return null;
    }
}
