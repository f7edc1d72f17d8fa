/*
 * Loads reminders through the application's database handler and fills in a default
 * broadcast-voice value on each loaded reminder that has none.
 */
package com.allevia.Database;

import android.content.Context;

import com.allevia.Models.ReminderModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;

import java.util.List;

public class UpdateDbTables {
    RemindmeApplication mApplication = RemindmeApplication.getInstance();
    private static DatabaseHandler remindeMeDatabase;
    Context context;

    public UpdateDbTables(Context context){
        remindeMeDatabase = mApplication.databaseInstance();
        this.context = context;
    }

    /**
     * Asks the handler for the category named by the localized allCategory string, using this
     * instance's Context.
     */
    public List<ReminderModel> getFromDatabase(){
        return remindeMeDatabase.getReminders(context.getString(R.string.allCategory), context);
    }

    public void addColumnInReminderTable(List<ReminderModel> reminderModels){
        for(int i=0; i<reminderModels.size(); i++){
            ReminderModel reminderModel = reminderModels.get(i);
                // Only null values are replaced, and an empty string is left as it is. The default
                // is set on the model objects in the given list.
                if(reminderModel.getReminderBroadcastVoice() == null) {
                    reminderModel.setReminderBroadcastVoice(context.getString(R.string.alarm_voice_broadcast_true));
                }
        }
    }

    public void cancleAllAlarms(List<ReminderModel> reminderModels){
    }
}
