/*
 * Creates the default settings record for one user. Each SettingModel field is filled from a
 * string resource, the model is tagged with the given firebase id, and it is stored with
 * DatabaseHandler.addSetting.
 */
package com.allevia.LoginInstanceData;

import android.content.Context;

import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.SettingModel;
import com.allevia.R;

public class SettingData {

    public void addDefaultSetting(Context context, DatabaseHandler db, String firebaseId){
        //Create model class
        SettingModel setting=new SettingModel();
        setting.setFirebaseId(firebaseId);
        // Every default, including the volume, snooze and rating values, is read as a string
        // resource through the Context. Changing a default therefore means editing the resources,
        // not this method.
        setting.setSettingHasVibration(context.getString(R.string.settingHasVibration));
        setting.setSettingVolumeNumber(context.getString(R.string.settingVolumeNumber));
        setting.setSettingAlrmTone(context.getString(R.string.settingAlarmTone));
        setting.setSettingTheme(context.getString(R.string.settingTheme));
        setting.setSettingIsCatchCall(context.getString(R.string.settingIsCatchCall));
        setting.setSettingIsCatchSms(context.getString(R.string.settingIsCatchSms));
        setting.setSettingSnoozeMinutes(context.getString(R.string.settingSnoozeMinutes));
        setting.setSettingNumberOfSnooze(context.getString(R.string.settingNumberOfSnooze));
        setting.setSettingIsContactSync(context.getString(R.string.settingIsContactSync));
        setting.setSettingIsAppRating(context.getString(R.string.settingIsAppRating));
        setting.setSettingAppRatingTime(context.getString(R.string.settingAppRatingTime));
        // Stored once, after every field is set, so the database never gets a partly filled
        // settings model from this path.
        db.addSetting(setting);
    }
}
