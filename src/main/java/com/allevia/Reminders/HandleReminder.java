/*
 * Applies snooze bookkeeping to a reminder model, checks it against the snooze limit in the
 * settings, and opens the edit screen that matches the reminder's category. snoozeReminder asks
 * TimeUtility for the next trigger time, writes it into the model and increments the snooze
 * counter that isSnoozePassMaxNo later compares with the limit. The model's numeric fields are
 * held as strings and parsed here, so a non-numeric value throws NumberFormatException. The
 * methods only change the model; none of them saves it.
 */
package com.allevia.Reminders;

import android.app.Activity;
import android.content.Context;

import com.allevia.Activities.CallReminder;
import com.allevia.Activities.EmailReminder;
import com.allevia.Activities.EventReminder;
import com.allevia.Activities.TextMessage;
import com.allevia.Activities.TodoReminder;
import com.allevia.Activities.WakeUp;
import com.allevia.DateAndTimeUtilities.MillisecondsToDateAndTime;
import com.allevia.DateAndTimeUtilities.TimeUtility;
import com.allevia.Models.ReminderModel;
import com.allevia.Models.SettingModel;
import com.allevia.R;
import com.allevia.Utilities.ActivitySwitcher;

public class HandleReminder {

    TimeUtility timeUtility=new TimeUtility();

    public void snoozeReminder(ReminderModel rmModel,Context context,SettingModel settingModel){

        // The sort field is parsed as a long, and after a snooze it holds the snooze time itself,
        // so each further snooze is computed from the previous snooze time.
        long snoozeMilliseconds=timeUtility.getSnoozeMilliseconds(settingModel,Long.parseLong(rmModel.getReminderSort()));

        MillisecondsToDateAndTime millisecondsToDateAndTime=new MillisecondsToDateAndTime();
        millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(snoozeMilliseconds);
        System.out.println("Snooze time = "+millisecondsToDateAndTime.completeTimeInThemeFormat);

        // The counter is stored as text, so it is parsed, raised by one and written back; for
        // example "2" becomes "3".
        int numberOfSnooze=Integer.parseInt(rmModel.getReminderSnoozeNumber());
        System.out.println("111snooze old snooze values = "+numberOfSnooze);
        numberOfSnooze=numberOfSnooze+1;
        System.out.println("111snooze new snooze values = "+numberOfSnooze);

        // Overwriting the sort value makes anything ordered by it follow the snoozed time rather
        // than the original one.
        rmModel.setReminderSort(snoozeMilliseconds+"");
        rmModel.setReminderSnoozeNumber(numberOfSnooze+"");
        rmModel.setReminderSnoozeTime(snoozeMilliseconds+"");
        rmModel.setReminderIsSnooze(context.getString(R.string.reminder_already_snoozed));

    }

    public boolean isSnoozePassMaxNo(ReminderModel rmModel,SettingModel settingModel){

        System.out.println("111snooze old snooze values = "+Integer.parseInt(rmModel.getReminderSnoozeNumber())+"    ,    "+Integer.parseInt(settingModel.getSettingNumberOfSnooze()));
        // The test uses >=, so with a limit of 3 a reminder already snoozed 3 times returns true;
        // a limit of 0 returns true before any snooze.
        if(Integer.parseInt(rmModel.getReminderSnoozeNumber()) >=Integer.parseInt(settingModel.getSettingNumberOfSnooze())){
            return true;
        }else {
            return false;
        }
    }

    public void editParticularReminder(ReminderModel rmModel,Activity context,ActivitySwitcher activitySwitcher){

        String category=rmModel.getReminderCategory();
        // Categories are compared with resource strings, so stored values must equal those
        // resources exactly; an unmatched category opens nothing, and both to-do variants share
        // one screen.
        if(category.equals(context.getString(R.string.wakeup_reminder))){
            activitySwitcher.openActivityToEdit(context, WakeUp.class,rmModel);
        }else if(category.equals(context.getString(R.string.text_reminder))){
            activitySwitcher.openActivityToEdit(context, TextMessage.class,rmModel);
        }else if(category.equals(context.getString(R.string.email_reminder))){
            activitySwitcher.openActivityToEdit(context, EmailReminder.class,rmModel);
        }else if(category.equals(context.getString(R.string.call_reminder))){
            activitySwitcher.openActivityToEdit(context, CallReminder.class,rmModel);
        }else if(category.equals(context.getString(R.string.event_reminder))){
            activitySwitcher.openActivityToEdit(context, EventReminder.class,rmModel);
        }else if(category.equals(context.getString(R.string.todo_with_reminder)) || category.equals(context.getString(R.string.todo_without_reminder))){
            activitySwitcher.openActivityToEdit(context, TodoReminder.class,rmModel);
        }

    }
}
