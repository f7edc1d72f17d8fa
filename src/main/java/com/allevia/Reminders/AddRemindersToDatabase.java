package com.allevia.Reminders;

import android.app.Activity;
import android.content.Context;

import com.allevia.Database.DatabaseHandler;
import com.allevia.DateAndTimeUtilities.MillisecondsToDateAndTime;
import com.allevia.DateAndTimeUtilities.TimeUtility;
import com.allevia.Models.ContactModel;
import com.allevia.Models.DateTimeSelectedValues;
import com.allevia.Models.ReminderModel;
import com.allevia.R;
import com.allevia.Utilities.RemindMePopup;

import java.util.ArrayList;

/**
 * Builds reminder rows, stores them through DatabaseHandler and, for rows with an alarm, schedules
 * it with RemindemeAlarmManager under the row id the insert returns.
 */
public class AddRemindersToDatabase {

    /**
     * One TimeUtility per instance; its currentYear, currentMonth and currentDay fields supply
     * "today" for the daily, weekly and default wake-up reminders.
     */
    TimeUtility timeUtility =new TimeUtility();

    /**
     * To add default daily repeater Reminder
     * @param serviceActivity calling Activity
     * @param remindeMeDatabase DatabaseHandler object
     */
    public long addDefaultRemindersForWakeUp(Context serviceActivity, DatabaseHandler remindeMeDatabase,String firebaseId) {
        long alarmMilliseconds;
        // The default wake-up reminder is built from today's date at 7:30 (hour 7, minute 30) and
        // passed through the daily-reminder time helper.
        alarmMilliseconds = timeUtility.getActualReminderTimeForDailyReminders(timeUtility.currentYear, timeUtility.currentMonth,
                timeUtility.currentDay, 7, 30);
        // The 12-hour conversion fills completeDateInThemeFormat and completeTimeInThemeFormat, so
        // it must run before those fields are read below.
        MillisecondsToDateAndTime getDateAndTime = new MillisecondsToDateAndTime();
        getDateAndTime.setMilliSecondsToDateAndTime12Format(alarmMilliseconds);
        ReminderModel reminderDefaultObject = new ReminderModel();
        reminderDefaultObject.setFirebaseId(firebaseId);
        reminderDefaultObject.setReminderCategory(serviceActivity.getString(R.string.wakeup_reminder));
        reminderDefaultObject.setReminderName("");
        reminderDefaultObject.setReminderRecipient("");
        reminderDefaultObject.setReminderSubject("Jogging");
        reminderDefaultObject.setReminderdate(getDateAndTime.completeDateInThemeFormat);
        reminderDefaultObject.setReminderTime(getDateAndTime.completeTimeInThemeFormat);
        // The alarm time is kept as a string. The same value is also written as the sort key, so
        // rows sort by their alarm time.
        reminderDefaultObject.setReminderMillisecond(alarmMilliseconds + "");
        reminderDefaultObject.setReminderAlarmPeriod(serviceActivity.getString(R.string.everyday));
        reminderDefaultObject.setReminderAlrmType(serviceActivity.getString(R.string.reminder_for_nothing));
        reminderDefaultObject.setReminderIsSnooze(serviceActivity.getString(R.string.reminder_not_snoozed));
        reminderDefaultObject.setReminderSort(alarmMilliseconds + "");
        reminderDefaultObject.setReminderSnoozeNumber("0");
        reminderDefaultObject.setReminderSnoozeTime("");
        reminderDefaultObject.setReminderIsAlarmComleted(serviceActivity.getString(R.string.complete_undone));
        reminderDefaultObject.setReminderAniversaryType(serviceActivity.getString(R.string.anniversary_is_only_for_yearly_Reminder));
        reminderDefaultObject.setReminderBroadcastVoice(serviceActivity.getString(R.string.alarm_voice_broadcast_true));
        // Insert first: the alarm is keyed by the row id that addReminder returns, so it cannot be
        // set before the row exists.
        long result = remindeMeDatabase.addReminder(reminderDefaultObject);
        // Parses back the string set above, so the scheduled time always matches the stored one.
        new RemindemeAlarmManager().setAlarm(result, Long.parseLong(reminderDefaultObject.getReminderMillisecond()));
        return result;
    }


    /**
     * Stores a to-do with no alarm. The row gets the current time for its display and sort fields,
     * and no alarm is scheduled for it.
     */
    public long addDefaultTodoWithoutReminder(Context serviceActivity, DatabaseHandler remindeMeDatabase,String firebaseId) {
        long currentDateInMillisecond = timeUtility.getCurrentMilliSeconds(1);
        MillisecondsToDateAndTime getDateAndTime = new MillisecondsToDateAndTime();
        getDateAndTime.setMilliSecondsToDateAndTime12Format(currentDateInMillisecond);
        ReminderModel reminderDefaultObject = new ReminderModel();
        reminderDefaultObject.setFirebaseId(firebaseId);
        reminderDefaultObject.setReminderCategory(serviceActivity.getString(R.string.todo_without_reminder));
        reminderDefaultObject.setReminderName("");
        reminderDefaultObject.setReminderRecipient("");
        reminderDefaultObject.setReminderSubject("Add Call,Email or Text Reminders");
        reminderDefaultObject.setReminderdate(getDateAndTime.completeDateInThemeFormat);
        reminderDefaultObject.setReminderTime(getDateAndTime.completeTimeInThemeFormat);
        reminderDefaultObject.setReminderMillisecond(currentDateInMillisecond + "");
        reminderDefaultObject.setReminderAlarmPeriod(serviceActivity.getString(R.string.no_period_for_todo_without_alarm));
        reminderDefaultObject.setReminderAlrmType(serviceActivity.getString(R.string.reminder_for_nothing));
        reminderDefaultObject.setReminderIsSnooze(serviceActivity.getString(R.string.reminder_not_snoozed));
        reminderDefaultObject.setReminderSort(currentDateInMillisecond + "");
        reminderDefaultObject.setReminderSnoozeNumber("0");
        reminderDefaultObject.setReminderSnoozeTime("");
        reminderDefaultObject.setReminderIsAlarmComleted(serviceActivity.getString(R.string.complete_undone));
        reminderDefaultObject.setReminderAniversaryType(serviceActivity.getString(R.string.anniversary_is_only_for_yearly_Reminder));
        reminderDefaultObject.setReminderBroadcastVoice(serviceActivity.getString(R.string.alarm_voice_broadcast_false));
        // No setAlarm call follows, so this row is only stored.
        return remindeMeDatabase.addReminder(reminderDefaultObject);
    }

    /**
     * Edit the alarm for daily repeating reminders
     * @param remindeMeDataBase DatabaseHandler object
     * @param receivedReminderModel ReminderModel object, exist database Object
     * @param receiverRef calling service activity
     * @param markedAsDone  boolean if the alarm is mark as done after alarm is ringned and ringing screen apears
     */
    public void updateRepeatedDailyAlarm(DatabaseHandler remindeMeDataBase, ReminderModel receivedReminderModel, Context receiverRef, boolean markedAsDone) {
        MillisecondsToDateAndTime getDateAndTime = new MillisecondsToDateAndTime();
        // The stored time is split into 24-hour fields for the calculation. This throws
        // NumberFormatException if the stored millisecond string is not numeric.
        getDateAndTime.setMilliSecondsToDateAndTime24Format(Long.parseLong(receivedReminderModel.getReminderMillisecond()));
        long alarmMilliseconds;
        // Marking the reminder done takes the "Done" variant of the time helper; otherwise the
        // plain daily helper is used.
        if (markedAsDone) {
            alarmMilliseconds = timeUtility.getActualReminderTimeForDailyRemindersDone(getDateAndTime.mYear, getDateAndTime.mMonth, getDateAndTime.mDay, getDateAndTime.mHour, getDateAndTime.mMinute);
        } else {
            alarmMilliseconds = timeUtility.getActualReminderTimeForDailyReminders(getDateAndTime.mYear, getDateAndTime.mMonth, getDateAndTime.mDay, getDateAndTime.mHour, getDateAndTime.mMinute);
        }
        // The same converter is reused in 12-hour mode for the display strings. This must come
        // after the new time is computed so the date and time shown match it.
        getDateAndTime.setMilliSecondsToDateAndTime12Format(alarmMilliseconds);
        receivedReminderModel.setReminderMillisecond(String.valueOf(alarmMilliseconds));
        receivedReminderModel.setReminderSort(String.valueOf(alarmMilliseconds));
        receivedReminderModel.setReminderIsSnooze(receiverRef.getString(R.string.reminder_not_snoozed));
        receivedReminderModel.setReminderSnoozeNumber("0");
        receivedReminderModel.setReminderSnoozeTime("");
        receivedReminderModel.setReminderIsAlarmComleted(receiverRef.getString(R.string.complete_undone));
        receivedReminderModel.setReminderdate(getDateAndTime.completeDateInThemeFormat);
        receivedReminderModel.setReminderTime(getDateAndTime.completeTimeInThemeFormat);
        // The recipient field is set to the not-synced marker string.
        receivedReminderModel.setReminderRecipient(receiverRef.getString(R.string.isReminderNotSynced));
        remindeMeDataBase.updateReminder(receivedReminderModel);
    }


    /**
     * Same steps as the daily update, but with the monthly time helpers; only the row is updated.
     */
    public void updateRepeatedMonthlyAlarm(DatabaseHandler remindeMeDataBase, ReminderModel receivedReminderModel, Context receiverRef, boolean markedAsDone) {
        MillisecondsToDateAndTime getDateAndTime = new MillisecondsToDateAndTime();
        getDateAndTime.setMilliSecondsToDateAndTime24Format(Long.parseLong(receivedReminderModel.getReminderMillisecond()));
        long alarmMilliseconds;
        if (markedAsDone) {
            alarmMilliseconds = timeUtility.getActualReminderTimeForMonthlyRemindersDone(getDateAndTime.mYear, getDateAndTime.mMonth, getDateAndTime.mDay, getDateAndTime.mHour, getDateAndTime.mMinute);
            System.out.println("alarmMilliseconds " + alarmMilliseconds);
        } else {
            alarmMilliseconds = timeUtility.getActualReminderTimeForMonthlyReminders(getDateAndTime.mYear, getDateAndTime.mMonth, getDateAndTime.mDay, getDateAndTime.mHour, getDateAndTime.mMinute);
        }
        getDateAndTime.setMilliSecondsToDateAndTime12Format(alarmMilliseconds);
        receivedReminderModel.setReminderMillisecond(String.valueOf(alarmMilliseconds));
        receivedReminderModel.setReminderSort(String.valueOf(alarmMilliseconds));
        receivedReminderModel.setReminderIsSnooze(receiverRef.getString(R.string.reminder_not_snoozed));
        receivedReminderModel.setReminderSnoozeNumber("0");
        receivedReminderModel.setReminderSnoozeTime("");
        receivedReminderModel.setReminderIsAlarmComleted(receiverRef.getString(R.string.complete_undone));
        receivedReminderModel.setReminderdate(getDateAndTime.completeDateInThemeFormat);
        receivedReminderModel.setReminderTime(getDateAndTime.completeTimeInThemeFormat);
        receivedReminderModel.setReminderRecipient(receiverRef.getString(R.string.isReminderNotSynced));
        remindeMeDataBase.updateReminder(receivedReminderModel);
    }


    /**
     * Same steps as the daily update, but with the weekly time helpers; only the row is updated.
     */
    public void updateRepeatedWeeklyAlarm(DatabaseHandler remindeMeDataBase, ReminderModel receivedReminderModel, Context receiverRef, boolean markedAsDone) {
        MillisecondsToDateAndTime getDateAndTime = new MillisecondsToDateAndTime();
        getDateAndTime.setMilliSecondsToDateAndTime24Format(Long.parseLong(receivedReminderModel.getReminderMillisecond()));
        long alarmMilliseconds;
        if (markedAsDone) {
            alarmMilliseconds = timeUtility.getActualReminderTimeForWeeklyRemindersDone(getDateAndTime.mYear, getDateAndTime.mMonth, getDateAndTime.mDay, getDateAndTime.mHour, getDateAndTime.mMinute);
            System.out.println("alarmMilliseconds " + alarmMilliseconds);
        } else {
            alarmMilliseconds = timeUtility.getActualReminderTimeForWeeklyReminders(getDateAndTime.mYear, getDateAndTime.mMonth, getDateAndTime.mDay, getDateAndTime.mHour, getDateAndTime.mMinute);
        }
        getDateAndTime.setMilliSecondsToDateAndTime12Format(alarmMilliseconds);
        receivedReminderModel.setReminderMillisecond(String.valueOf(alarmMilliseconds));
        receivedReminderModel.setReminderSort(String.valueOf(alarmMilliseconds));
        receivedReminderModel.setReminderIsSnooze(receiverRef.getString(R.string.reminder_not_snoozed));
        receivedReminderModel.setReminderSnoozeNumber("0");
        receivedReminderModel.setReminderSnoozeTime("");
        receivedReminderModel.setReminderIsAlarmComleted(receiverRef.getString(R.string.complete_undone));
        receivedReminderModel.setReminderdate(getDateAndTime.completeDateInThemeFormat);
        receivedReminderModel.setReminderTime(getDateAndTime.completeTimeInThemeFormat);
        receivedReminderModel.setReminderRecipient(receiverRef.getString(R.string.isReminderNotSynced));
        remindeMeDataBase.updateReminder(receivedReminderModel);
    }

    /**
     * Yearly update also replaces the linked contacts after the row is saved.
     */
    public void updateRepeatedYearlyAlarm(DatabaseHandler remindeMeDataBase, ReminderModel receivedReminderModel, ArrayList<ContactModel> receivedSelectedcontacts, Context receiverRef, boolean markedAsDone) {
        MillisecondsToDateAndTime getDateAndTime = new MillisecondsToDateAndTime();
        getDateAndTime.setMilliSecondsToDateAndTime24Format(Long.parseLong(receivedReminderModel.getReminderMillisecond()));
        long alarmMilliseconds;
        if (markedAsDone) {
            alarmMilliseconds = timeUtility.getActualReminderTimeForYearlyRemindersDone(getDateAndTime.mYear, getDateAndTime.mMonth, getDateAndTime.mDay, getDateAndTime.mHour, getDateAndTime.mMinute);
            System.out.println("alarmMilliseconds " + alarmMilliseconds);
        } else {
            alarmMilliseconds = timeUtility.getActualReminderTimeForYearlyReminders(getDateAndTime.mYear, getDateAndTime.mMonth, getDateAndTime.mDay, getDateAndTime.mHour, getDateAndTime.mMinute);
        }
        getDateAndTime.setMilliSecondsToDateAndTime12Format(alarmMilliseconds);
        receivedReminderModel.setReminderMillisecond(String.valueOf(alarmMilliseconds));
        receivedReminderModel.setReminderSort(String.valueOf(alarmMilliseconds));
        receivedReminderModel.setReminderIsSnooze(receiverRef.getString(R.string.reminder_not_snoozed));
        receivedReminderModel.setReminderSnoozeNumber("0");
        receivedReminderModel.setReminderSnoozeTime("");
        receivedReminderModel.setReminderIsAlarmComleted(receiverRef.getString(R.string.complete_undone));
        receivedReminderModel.setReminderdate(getDateAndTime.completeDateInThemeFormat);
        receivedReminderModel.setReminderTime(getDateAndTime.completeTimeInThemeFormat);
        receivedReminderModel.setSelectedContacts(receivedSelectedcontacts);
        receivedReminderModel.setReminderRecipient(receiverRef.getString(R.string.isReminderNotSynced));
        remindeMeDataBase.updateReminder(receivedReminderModel);
        // Contacts are keyed by the existing reminder id; the old set is deleted and the new list
        // is inserted in full.
        updateContactForReminder(receivedSelectedcontacts, remindeMeDataBase, receivedReminderModel.getReminderId());
    }

    /**
     * Daily repeat: only the selected hour and minute are used. The date comes from today, so any
     * selected date is ignored.
     */
    public long addRepeatedDailyalarm(Context receiverRef, DatabaseHandler remindeMeDataBase, ReminderModel receivedReminderModel, DateTimeSelectedValues selectedDatetime) {
        long alarmMilliseconds = timeUtility.getActualReminderTimeForDailyReminders(timeUtility.currentYear, timeUtility.currentMonth, timeUtility.currentDay, selectedDatetime.getSelectedHours(), selectedDatetime.getSelectedMinutes());
        MillisecondsToDateAndTime getDateAndTime = new MillisecondsToDateAndTime();
        getDateAndTime.setMilliSecondsToDateAndTime12Format(alarmMilliseconds);
        receivedReminderModel.setReminderdate(getDateAndTime.completeDateInThemeFormat);
        receivedReminderModel.setReminderTime(getDateAndTime.completeTimeInThemeFormat);
        receivedReminderModel.setReminderMillisecond(alarmMilliseconds + "");
        receivedReminderModel.setReminderIsSnooze(receiverRef.getString(R.string.reminder_not_snoozed));
        receivedReminderModel.setReminderSort(alarmMilliseconds + "");
        receivedReminderModel.setReminderSnoozeNumber("0");
        receivedReminderModel.setReminderSnoozeTime("");
        receivedReminderModel.setReminderIsAlarmComleted(receiverRef.getString(R.string.complete_undone));
        // Insert before scheduling, because the alarm id is the new row id.
        long result = remindeMeDataBase.addReminder(receivedReminderModel);
        RemindemeAlarmManager remindemeAlarmManager = new RemindemeAlarmManager();
        remindemeAlarmManager.setAlarm(result,   Long.parseLong(receivedReminderModel.getReminderMillisecond()));
        return result;

    }

    /**
     * Monthly repeat uses the full selected date and time, unlike the daily and weekly variants.
     */
    public long addRepeatedMonthlyalarm(Context receiverRef, DatabaseHandler remindeMeDataBase, ReminderModel receivedReminderModel, DateTimeSelectedValues selectedDatetime) {
        long alarmMilliseconds = timeUtility.getActualReminderTimeForMonthlyReminders(selectedDatetime.getSelectedYear(), selectedDatetime.getSelectedMonth(),
                selectedDatetime.getSelectedDay(), selectedDatetime.getSelectedHours(), selectedDatetime.getSelectedMinutes());
        System.out.println("alarmMilliseconds " + alarmMilliseconds);
        MillisecondsToDateAndTime getDateAndTime = new MillisecondsToDateAndTime();
        getDateAndTime.setMilliSecondsToDateAndTime12Format(alarmMilliseconds);
        receivedReminderModel.setReminderdate(getDateAndTime.completeDateInThemeFormat);
        receivedReminderModel.setReminderTime(getDateAndTime.completeTimeInThemeFormat);
        receivedReminderModel.setReminderMillisecond(alarmMilliseconds + "");
        receivedReminderModel.setReminderIsSnooze(receiverRef.getString(R.string.reminder_not_snoozed));
        receivedReminderModel.setReminderSort(alarmMilliseconds + "");
        receivedReminderModel.setReminderSnoozeNumber("0");
        receivedReminderModel.setReminderSnoozeTime("");
        receivedReminderModel.setReminderIsAlarmComleted(receiverRef.getString(R.string.complete_undone));
        long result = remindeMeDataBase.addReminder(receivedReminderModel);
        RemindemeAlarmManager remindemeAlarmManager = new RemindemeAlarmManager();
        remindemeAlarmManager.setAlarm(result, Long.parseLong(receivedReminderModel.getReminderMillisecond()));
        return result;
    }


    /**
     * Weekly repeat takes today's date with the selected hour and minute. The selected date is not
     * used.
     */
    public long addRepeatedWeeklyalarm(Context receiverRef, DatabaseHandler remindeMeDataBase, ReminderModel receivedReminderModel, DateTimeSelectedValues selectedDatetime) {
        long alarmMilliseconds = timeUtility.getActualReminderTimeForWeeklyReminders(timeUtility.currentYear, timeUtility.currentMonth, timeUtility.currentDay, selectedDatetime.getSelectedHours(), selectedDatetime.getSelectedMinutes());
        System.out.println("alarmMilliseconds " + alarmMilliseconds);
        MillisecondsToDateAndTime getDateAndTime = new MillisecondsToDateAndTime();
        getDateAndTime.setMilliSecondsToDateAndTime12Format(alarmMilliseconds);
        receivedReminderModel.setReminderdate(getDateAndTime.completeDateInThemeFormat);
        receivedReminderModel.setReminderTime(getDateAndTime.completeTimeInThemeFormat);
        receivedReminderModel.setReminderMillisecond(alarmMilliseconds + "");
        receivedReminderModel.setReminderIsSnooze(receiverRef.getString(R.string.reminder_not_snoozed));
        receivedReminderModel.setReminderSort(alarmMilliseconds + "");
        receivedReminderModel.setReminderSnoozeNumber("0");
        receivedReminderModel.setReminderSnoozeTime("");
        receivedReminderModel.setReminderIsAlarmComleted(receiverRef.getString(R.string.complete_undone));
        long result = remindeMeDataBase.addReminder(receivedReminderModel);
        RemindemeAlarmManager remindemeAlarmManager = new RemindemeAlarmManager();
        remindemeAlarmManager.setAlarm(result,   Long.parseLong(receivedReminderModel.getReminderMillisecond()));
        return result;
    }

    /**
     * Yearly repeat uses the full selected date and time, and links the selected contacts to the
     * new row.
     */
    public long addRepeatedYearlyalarm(Context receiverRef, DatabaseHandler remindeMeDataBase, ReminderModel receivedReminderModel, DateTimeSelectedValues selectedDatetime, ArrayList<ContactModel> receivedSelectedcontacts) {
        long alarmMilliseconds = timeUtility.getActualReminderTimeForYearlyReminders(selectedDatetime.getSelectedYear(), selectedDatetime.getSelectedMonth(),
                selectedDatetime.getSelectedDay(), selectedDatetime.getSelectedHours(), selectedDatetime.getSelectedMinutes());
        System.out.println("alarmMilliseconds " + alarmMilliseconds);
        MillisecondsToDateAndTime getDateAndTime = new MillisecondsToDateAndTime();
        getDateAndTime.setMilliSecondsToDateAndTime12Format(alarmMilliseconds);
        receivedReminderModel.setReminderdate(getDateAndTime.completeDateInThemeFormat);
        receivedReminderModel.setReminderTime(getDateAndTime.completeTimeInThemeFormat);
        receivedReminderModel.setReminderMillisecond(alarmMilliseconds + "");
        receivedReminderModel.setReminderIsSnooze(receiverRef.getString(R.string.reminder_not_snoozed));
        receivedReminderModel.setReminderSort(alarmMilliseconds + "");
        receivedReminderModel.setReminderSnoozeNumber("0");
        receivedReminderModel.setReminderSnoozeTime("");
        receivedReminderModel.setReminderIsAlarmComleted(receiverRef.getString(R.string.complete_undone));
        receivedReminderModel.setSelectedContacts(receivedSelectedcontacts);
        long result = remindeMeDataBase.addReminder(receivedReminderModel);
        RemindemeAlarmManager remindemeAlarmManager;
        remindemeAlarmManager = new RemindemeAlarmManager();
        remindemeAlarmManager.setAlarm(result, Long.parseLong(receivedReminderModel.getReminderMillisecond()));
        // Contacts can only be added once the row id exists. The long id is narrowed to int
        // because addContactForReminder takes an int.
        addContactForReminder(receivedSelectedcontacts, remindeMeDataBase, (int) result);
        return result;
    }

    /**
     * Saves a one-time alarm. It returns false and shows a popup, storing nothing, when the chosen
     * time has already passed. An oldDbTabledRowId of "no" inserts a new row; any other value
     * updates the row identified by receivedReminderModel's id. A null oldDbTabledRowId throws.
     */
    public boolean addUpdateSingleAlarm(Activity receiverRef, DatabaseHandler remindeMeDataBase, ReminderModel receivedReminderModel, DateTimeSelectedValues selectedDatetime, ArrayList<ContactModel> receivedSelectedcontacts, String oldDbTabledRowId) {
        long alarmMilliseconds = timeUtility.getDesiredMilliSeconds(selectedDatetime.getSelectedYear(), selectedDatetime.getSelectedMonth(),selectedDatetime.getSelectedDay(),selectedDatetime.getSelectedHours(),selectedDatetime.getSelectedMinutes(),1);
        boolean isReminderTimePassed = timeUtility.isReminderTimePassed(alarmMilliseconds);
        if (!isReminderTimePassed) {
            MillisecondsToDateAndTime getDateAndTime = new MillisecondsToDateAndTime();
            getDateAndTime.setMilliSecondsToDateAndTime12Format(alarmMilliseconds);
            receivedReminderModel.setReminderdate(getDateAndTime.completeDateInThemeFormat);
            receivedReminderModel.setReminderTime(getDateAndTime.completeTimeInThemeFormat);
            receivedReminderModel.setReminderMillisecond(alarmMilliseconds + "");
            receivedReminderModel.setReminderIsSnooze(receiverRef.getString(R.string.reminder_not_snoozed));
            receivedReminderModel.setReminderSort(alarmMilliseconds + "");
            receivedReminderModel.setReminderSnoozeNumber("0");
            receivedReminderModel.setReminderSnoozeTime("");
            receivedReminderModel.setReminderIsAlarmComleted(receiverRef.getString(R.string.complete_undone));
            receivedReminderModel.setSelectedContacts(receivedSelectedcontacts);
            receivedReminderModel.setReminderRecipient(receiverRef.getString(R.string.isReminderNotSynced));
            RemindemeAlarmManager remindemeAlarmManager = new RemindemeAlarmManager();
            // Only the literal "no" selects the insert path. The parameter's value is otherwise
            // unused; updates use the model's own reminder id.
            if (oldDbTabledRowId.equals("no")) {
                long result = remindeMeDataBase.addReminder(receivedReminderModel);
                remindemeAlarmManager.setAlarm(result,   Long.parseLong(receivedReminderModel.getReminderMillisecond()));
                addContactForReminder(receivedSelectedcontacts, remindeMeDataBase, (int) result);

            } else {
                remindeMeDataBase.updateReminder(receivedReminderModel);
                // On update the alarm is set under the existing reminder id, not a new one.
                remindemeAlarmManager.setAlarm(receivedReminderModel.getReminderId(),  Long.parseLong(receivedReminderModel.getReminderMillisecond()));
                updateContactForReminder(receivedSelectedcontacts, remindeMeDataBase, receivedReminderModel.getReminderId());
            }
            return true;
        } else {
            // Nothing is written to the database on this path.
            RemindMePopup.showPopup(receiverRef, "Remind Me", "Alarm time Already passed. Please change selected time.");
            return false;
        }

    }

    /**
     * Links each contact to the given reminder id, in list order. An empty list adds nothing; a
     * null list throws.
     */
    public void addContactForReminder(ArrayList<ContactModel> receivedSelectedcontacts, DatabaseHandler remindeMeDatabase, int reminderdbid) {
        int i = 0;
        while (i < receivedSelectedcontacts.size()) {
            remindeMeDatabase.addSelectedContact(receivedSelectedcontacts.get(i), reminderdbid);
            i++;
        }
    }

    /**
     * Replaces the whole contact set for a reminder: delete first, then add. An empty list leaves
     * the reminder with no contacts.
     */
    private void updateContactForReminder(ArrayList<ContactModel> receivedSelectedcontacts, DatabaseHandler remindeMeDatabase, int reminderdbid) {
        remindeMeDatabase.deleteSelectedContact(reminderdbid);
        addContactForReminder(receivedSelectedcontacts, remindeMeDatabase, reminderdbid);
    }
}
