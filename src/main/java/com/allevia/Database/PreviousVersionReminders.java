/*
 * Reads reminders from the old reminder table through the application's database handler, and maps
 * an old reminder's type and snooze strings to a localized category label. The constructor fetches
 * the handler from the application singleton and stores it in a static field. The Context is kept
 * per instance for string lookups.
 */
package com.allevia.Database;

import android.content.Context;

import com.allevia.Models.OldReminderData;
import com.allevia.Models.ReminderModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;

import java.util.ArrayList;
import java.util.List;

public class PreviousVersionReminders {

    RemindmeApplication mApplication = RemindmeApplication.getInstance();
    /**
     * Static, so each new instance replaces the handler that all instances share.
     */
    private static DatabaseHandler remindeMeDatabase;
    Context context;
    private static String TODO = "todo";
    private static String EVENT = "event";
    private static String WAKEUP = "wakeup";
    private static String TEXT_MESSAGE = "textmessage";
    private static String CALL = "call";
    private static String EMAIL = "email";
    private static String RUN_ALARM = "run";
    private static String RUN_NO_ALARM = "runnoAlarm";


    public PreviousVersionReminders(Context context){
        remindeMeDatabase = mApplication.databaseInstance();
        this.context = context;

    }

    /**
     * Delegates directly to the handler, so it relies on the constructor having set the static
     * field.
     */
    public List<OldReminderData> getFromDatabase(){
        return remindeMeDatabase.getOldTableData();

    }


    public void toNewReminders(List<OldReminderData> oldReminderModels){

        List<ReminderModel> newReminders = new ArrayList<>();
    }

    private String getCategory(OldReminderData oldReminderModel){

        if(oldReminderModel.getOldReminderType().equals(TODO)){
            if(oldReminderModel.getOldReminderSnooze().equals(RUN_NO_ALARM)){
                return context.getString(R.string.todo_without_reminder);
            } else if(oldReminderModel.getOldReminderSnooze().equals(RUN_ALARM)){
                return context.getString(R.string.todo_with_reminder);
            }

        } else if(oldReminderModel.getOldReminderType().equals(EVENT)){
            return context.getString(R.string.event_reminder);
        } else if(oldReminderModel.getOldReminderType().equals(WAKEUP)){
            return context.getString(R.string.wakeup_reminder);
        } else  if(oldReminderModel.getOldReminderType().equals(TEXT_MESSAGE)){
            return context.getString(R.string.text_reminder);
        } else if(oldReminderModel.getOldReminderType().equals(CALL)){
            return context.getString(R.string.call_reminder);
        } else if(oldReminderModel.getOldReminderType().equals(EMAIL)){
            return context.getString(R.string.email_reminder);
        }

        return "";
    }
}
