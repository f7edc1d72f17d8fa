/*
 * Application subclass that builds the process-wide objects at startup: one database handler, one
 * shared-data wrapper, a high-importance notification channel and a lifecycle listener that tracks
 * the foreground activity. Other code reaches them through the static getInstance() singleton, so
 * onCreate must have run before any getter is used. The read helpers copy the first row of the
 * user and setting tables into fresh models, and getCurrentTheme turns the stored theme name into
 * a color map. runOnlyOnce seeds default data on first run, guarded by a flag kept in shared data.
 */
package com.allevia.RemindmeApplication;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.allevia.Database.DatabaseHandler;
import com.allevia.DateAndTimeUtilities.TimeUtility;
import com.allevia.LoginInstanceData.SettingData;
import com.allevia.LoginInstanceData.SharedData;
import com.allevia.Models.SettingModel;
import com.allevia.Models.UserModel;
import com.allevia.R;
import com.allevia.Reminders.AddRemindersToDatabase;
import com.allevia.Theme.RemindmeTheme;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemindmeApplication extends MultiDexApplication {

    /**
     * Notifications posted with this ID use the channel built in createNotificationChannelId, so
     * the two must stay equal.
     */
    public static final String REMINDME_NOTIFICATION_CHANNELID = "com.allevia.remind_me_notification";
    /**
     * Static flags shared by the whole process; GetContacts sets isContactSyncing back to false
     * when a sync ends, and both start as false again whenever the process restarts.
     */
    public static boolean isContactSyncing = false;
    public static boolean isAlarmRinging = false;
    /**
     * Written only by the lifecycle callbacks below; it holds the resumed activity or null.
     */
    private Activity activeActivity;
    private static SharedData sharedData;

    /**
     * Assigned at the start of onCreate, so getInstance() returns it for every component Android
     * creates afterwards.
     */
    private static RemindmeApplication singleton;
    private static DatabaseHandler remindeMeDatabase;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        singleton = this;

        remindeMeDatabase = new DatabaseHandler(RemindmeApplication.this);
        sharedData = new SharedData(RemindmeApplication.this);
        // Channel creation and listener registration run on every process start, not only on first
        // install.
        createNotificationChannelId();
        setupActivityListener();
    }

    private void createNotificationChannelId() {
        // Notification channels exist only from API 26 (Android O), so nothing is created on older
        // versions. Re-creating an existing channel ID on each start does not add a second
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(REMINDME_NOTIFICATION_CHANNELID, getString(R.string.remindme_channel_name), NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.enableVibration(true);
            notificationChannel.enableLights(true);
            notificationChannel.setDescription(getString(R.string.remindme_channel_desciption));
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static RemindmeApplication getInstance() {
        return singleton;
    }

    public DatabaseHandler databaseInstance() {
        return remindeMeDatabase;
    }

    public SharedData getSharedDataInstance() {
        return sharedData;
    }

    //this function gets the logged-in user's data
    public UserModel getLoginUserData() {

        // getUser returns a list, but only index 0 is read, so if several user rows exist the
        // first one wins.
        List<UserModel> userModel = remindeMeDatabase.getUser();
        UserModel model = new UserModel();
        // On an empty table the unfilled model is returned instead of null, so callers get default
        // field values rather than a missing object.
        if (userModel.size() > 0) {

            model.setUserId(userModel.get(0).getUserId());
            model.setFirebaseId(userModel.get(0).getFirebaseId());
            model.setUserName(userModel.get(0).getUserName());
            model.setUserEmail(userModel.get(0).getUserEmail());
            model.setUserPhone(userModel.get(0).getUserPhone());
            model.setUserProfilePic(userModel.get(0).getUserProfilePic());
            model.setUserCity(userModel.get(0).getUserCity());
            model.setUserCountry(userModel.get(0).getUserCountry());
        }
        return model;
    }


    //this function retrieves settings data from DB
    public SettingModel getSettings() {
        List<SettingModel> getAllSetting = remindeMeDatabase.getSetting();
        SettingModel curSettingRow = new SettingModel();

        // Same first-row rule as getLoginUserData: an empty settings table yields a SettingModel
        // with default field values.
        if (getAllSetting.size() > 0) {
            curSettingRow.setSettingId(getAllSetting.get(0).getSettingId());
            curSettingRow.setFirebaseId(getAllSetting.get(0).getFirebaseId());
            curSettingRow.setSettingHasVibration(getAllSetting.get(0).getSettingHasVibration());
            curSettingRow.setSettingVolumeNumber(getAllSetting.get(0).getSettingVolumeNumber());
            curSettingRow.setSettingAlrmTone(getAllSetting.get(0).getSettingAlrmTone());
            curSettingRow.setSettingTheme(getAllSetting.get(0).getSettingTheme());
            curSettingRow.setSettingIsCatchCall(getAllSetting.get(0).getSettingIsCatchCall());
            curSettingRow.setSettingIsCatchSms(getAllSetting.get(0).getSettingIsCatchSms());
            curSettingRow.setSettingSnoozeMinutes(getAllSetting.get(0).getSettingSnoozeMinutes());
            curSettingRow.setSettingNumberOfSnooze(getAllSetting.get(0).getSettingNumberOfSnooze());
            curSettingRow.setSettingIsContactSync(getAllSetting.get(0).getSettingIsContactSync());
            curSettingRow.setSettingIsAppRating(getAllSetting.get(0).getSettingIsAppRating());
            curSettingRow.setSettingAppRatingTime(getAllSetting.get(0).getSettingAppRatingTime());
        }
        return curSettingRow;
    }

    //this function gets the active theme set by user
    public Map<String, Integer> getCurrentTheme() {
        // Starts empty, and that empty map is what callers get when the stored theme name matches
        // none of the six resource strings.
        Map<String, Integer> map = new HashMap<>();

        SettingModel settingModel = getSettings();

        // The stored name must equal the resource text exactly, since equals is case-sensitive.
        if (settingModel.getSettingTheme().equals(getApplicationContext().getString(R.string.themePurple))) {
            map = RemindmeTheme.getPurpleTheme();
        } else if (settingModel.getSettingTheme().equals(getApplicationContext().getString(R.string.themeWhite))) {
            map = RemindmeTheme.getWhiteTheme();
        } else if (settingModel.getSettingTheme().equals(getApplicationContext().getString(R.string.themeGreen))) {
            map = RemindmeTheme.getGreenTheme();
        } else if (settingModel.getSettingTheme().equals(getApplicationContext().getString(R.string.themeYellow))) {
            map = RemindmeTheme.getYellowTheme();
        } else if (settingModel.getSettingTheme().equals(getApplicationContext().getString(R.string.themeBlue))) {
            map = RemindmeTheme.getBlueTheme();
        } else if (settingModel.getSettingTheme().equals(getApplicationContext().getString(R.string.themeRed))) {
            map = RemindmeTheme.getRedTheme();
        }

        return map;
    }

    //this function runs only once: sets the banner timings and resets the ad-free purchase flag
    private void runOnceForpurchase(SharedData sharedData) {

        // Uses its own flag, RUN_ONLY_ONCE2, apart from runOnlyOnce's, so the two one-time tasks
        // are tracked independently; the flag is written only after both banner values and the
        // purchase reset.
        if (!sharedData.getGeneralSaveSessionForBoolean(SharedData.RUN_ONLY_ONCE2)) {
            TimeUtility timeUtility = new TimeUtility();

            sharedData.setGeneralSaveSession(SharedData.ADMOB_BANNER, String.valueOf(timeUtility.getCurrentMilliSecondsAfter(1)));
            sharedData.setGeneralSaveSession(SharedData.LOCAL_BANNER, String.valueOf(timeUtility.getCurrentMilliSecondsAfter(2)));
            sharedData.setGeneralSaveSessionForBoolean(SharedData.IS_AD_FREE_AND_TTS_PURCHASED, false);
            sharedData.setGeneralSaveSessionForBoolean(SharedData.RUN_ONLY_ONCE2, true);
        }
    }

    //this function runs only once
    //adds default settings, wake up reminders and a default todo
    public void runOnlyOnce() {
        // The flag is set only after all three seeding steps, so if one of them throws, the next
        // call repeats all three, including those that already succeeded.
        if (!sharedData.getGeneralSaveSessionForBoolean(SharedData.RUN_ONLY_ONCE)) {

            // The firebase id from the first user row is passed to every seeding step; with no
            // user row it comes from the unfilled model returned by getLoginUserData.
            UserModel userModel = getLoginUserData();

            //add default setting data
            new SettingData().addDefaultSetting(RemindmeApplication.this, remindeMeDatabase, userModel.getFirebaseId());

            //add default reminders data
            AddRemindersToDatabase addRemindersToDatabase = new AddRemindersToDatabase();
            addRemindersToDatabase.addDefaultRemindersForWakeUp(RemindmeApplication.this, remindeMeDatabase, userModel.getFirebaseId());

            //default todo without reminder
            addRemindersToDatabase.addDefaultTodoWithoutReminder(RemindmeApplication.this, remindeMeDatabase, userModel.getFirebaseId());

            sharedData.setGeneralSaveSessionForBoolean(SharedData.RUN_ONLY_ONCE, true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private void setupActivityListener() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityResumed(Activity activity) {
                activeActivity = activity;
            }

            // Clearing on pause means that between one activity's pause and the next one's resume,
            // getActiveActivity() returns null.
            public void onActivityPaused(Activity activity) {
                activeActivity = null;
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, android.os.Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Returns null while no activity is resumed, so callers must check for null before using it.
     */
    public Activity getActiveActivity() {
        return activeActivity;
    }

}
