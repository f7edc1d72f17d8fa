/*
 * Schedules and cancels exact wake-up broadcasts to RemindmeAlarmReceiver through the system
 * AlarmManager. Each alarm is keyed by its id cast to int, which serves both as the PendingIntent
 * request code and as an intent extra. Because FLAG_UPDATE_CURRENT is used, scheduling the same id
 * again replaces the earlier alarm. The most recently built PendingIntent is kept in a field, and
 * deleteAlarm depends on that field being set just before it cancels.
 */
package com.allevia.Reminders;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.allevia.BroadCastReceivers.RemindmeAlarmReceiver;
import com.allevia.DateAndTimeUtilities.TimeUtility;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;

public class RemindemeAlarmManager {
    RemindmeApplication applicationInstance;
    AlarmManager alarmManager;
    PendingIntent pendingIntent;
    Intent intentAlarm;
    /**
     * The system service comes from the application singleton, so this class can only be built
     * once that instance exists.
     */
    public RemindemeAlarmManager()
    {
        RemindmeApplication.getInstance();
        applicationInstance=RemindmeApplication.getInstance();
        alarmManager= (AlarmManager) applicationInstance.getSystemService(Context.ALARM_SERVICE);
    }
    public void setAlarm(long requestCode,long milliseconds)
    {
         // Kept in the field so that deleteAlarm can cancel exactly the intent built here.
         pendingIntent=getPendingIntent(requestCode);
        // From M, setExactAndAllowWhileIdle also fires during Doze; from KitKat, plain set may be
        // batched, so setExact is used; on older versions set is already exact.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, milliseconds, pendingIntent);
        else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, milliseconds, pendingIntent);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP,milliseconds, pendingIntent);
    }
    private PendingIntent getPendingIntent(long id){
        @SuppressWarnings("all")
        int req = (int) id;
        intentAlarm = new Intent(applicationInstance,RemindmeAlarmReceiver.class);
        intentAlarm.putExtra(applicationInstance.getString(R.string.alarm_id_key), req);
        // A PendingIntent matches on this receiver and request code, so the same id always
        // resolves to one alarm, whose extras FLAG_UPDATE_CURRENT replaces.
        return PendingIntent.getBroadcast(applicationInstance, req, intentAlarm,  PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Rebuilds the matching PendingIntent by scheduling it 24 hours ahead, then cancels it through
     * the field; the cancel must follow setAlarm because it reads the intent that setAlarm stored.
     */
    public void deleteAlarm(long id){
        TimeUtility timeUtility=new TimeUtility();
        setAlarm(id,timeUtility.getMillisecondsAfter24Hours());
        alarmManager.cancel(pendingIntent);
    }



    /**
     * Builds an intent identical to getPendingIntent's, so these alarms share one request-code
     * space with ordinary ones and deleteAlarm cancels them by the same id.
     */
    private PendingIntent getPendingIntentForFamilyConnect(long id){
        @SuppressWarnings("all")
        int req = (int) id;
        intentAlarm = new Intent(applicationInstance,RemindmeAlarmReceiver.class);
        intentAlarm.putExtra(applicationInstance.getString(R.string.alarm_id_key), req);
        return PendingIntent.getBroadcast(applicationInstance, req, intentAlarm,  PendingIntent.FLAG_UPDATE_CURRENT);
    }
    public void setAlarmForFamilyConnect(long requestCode,long milliseconds)
    {
        pendingIntent=getPendingIntentForFamilyConnect(requestCode);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, milliseconds, pendingIntent);
        else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT)
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, milliseconds, pendingIntent);
        else
            alarmManager.set(AlarmManager.RTC_WAKEUP,milliseconds, pendingIntent);
    }
}
