package com.allevia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.allevia.Activities.ShowAlarm;
import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.ContactModel;
import com.allevia.Models.DateTimeSelectedValues;
import com.allevia.Models.ReminderModel;
import com.allevia.Models.SettingModel;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Reminders.AddRemindersToDatabase;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * What the alarm tests share: reminders saved as the create screens save them, the alarm armed for
 * a row, firing it as AlarmManager does, and a finger dragging on the ringing screen.
 */
public final class AlarmSupport {

    private static final TimeZone HOST_ZONE = TimeZone.getDefault();

    private AlarmSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static DatabaseHandler db() {
        return RemindmeApplication.getInstance().databaseInstance();
    }

    public static AlarmManager alarmManager() {
        return (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    }

    public static String str(int id) {
        return app().getString(id);
    }

    /** First start: default settings, the "Jogging" wake-up and a to-do, as the main screen adds them. */
    public static void firstStart() {
        RemindmeApplication.getInstance().runOnlyOnce();
    }

    /** Makes "now" fall on the given Calendar day of the week, at the same local time of day. */
    public static void todayIs(int dayOfWeek) {
        realToday();
        int shift = (dayOfWeek - new GregorianCalendar().get(Calendar.DAY_OF_WEEK) + 7) % 7;
        TimeZone.setDefault(new SimpleTimeZone(HOST_ZONE.getOffset(System.currentTimeMillis()) + shift * 86400000, "Test"));
    }

    public static void realToday() {
        TimeZone.setDefault(HOST_ZONE);
    }

    /** Changes the settings as the Settings screen saves them. */
    public static void setting(String vibration, String snoozeMinutes) {
        SettingModel s = RemindmeApplication.getInstance().getSettings();
        s.setSettingHasVibration(vibration);
        s.setSettingSnoozeMinutes(snoozeMinutes);
        db().updateSetting(s);
    }

    /** A wake-up due this minute, saved as WakeUp saves it ("days" holds the custom days). */
    public static ReminderModel wakeUp(String period, String voice, String... days) {
        return dueIn(0, wakeUpModel(period, voice, days));
    }

    public static ReminderModel wakeUpModel(String period, String voice, String... days) {
        ReminderModel r = newReminder(R.string.wakeup_reminder, period, R.string.reminder_for_nothing, "Gym", voice);
        r.setReminderName(days.length == 0 ? "" : new Gson().toJson(days));
        return r;
    }

    /** Saves a repeating reminder due in some minutes, as WakeUp, TodoReminder or EventReminder does. */
    public static ReminderModel dueIn(int minutes, ReminderModel r, ContactModel... contacts) {
        if (r.getReminderAlarmPeriod().equals(str(R.string.yearly))) {
            new AddRemindersToDatabase().addRepeatedYearlyalarm(app(), db(), r, picked(minutes), list(contacts));
        } else {
            new AddRemindersToDatabase().addRepeatedDailyalarm(app(), db(), r, picked(minutes));
        }
        return r;
    }

    /** A one-time SMS, call or email reminder due in 5 minutes, saved as its create screen saves it. */
    public static ReminderModel once(int category, int type, String subject, ContactModel... contacts) {
        ReminderModel r = newReminder(category, str(R.string.AlarmPeriodOnce), type, subject, str(R.string.alarm_voice_broadcast_false));
        new AddRemindersToDatabase().addUpdateSingleAlarm(Robolectric.buildActivity(Activity.class).setup().get(), db(), r,
                picked(5), list(contacts), "no");
        return r;
    }

    private static DateTimeSelectedValues picked(int minutes) {
        Calendar at = new GregorianCalendar();
        at.add(Calendar.MINUTE, minutes);
        return new DateTimeSelectedValues(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE),
                at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
    }

    private static ArrayList<ContactModel> list(ContactModel[] contacts) {
        return new ArrayList<>(Arrays.asList(contacts));
    }

    public static ReminderModel newReminder(int category, String period, int type, String subject, String voice) {
        ReminderModel r = new ReminderModel();
        r.setFirebaseId("");
        r.setReminderCategory(str(category));
        r.setReminderName("");
        r.setReminderRecipient("");
        r.setReminderSubject(subject);
        r.setReminderAlarmPeriod(period);
        r.setReminderAlrmType(str(type));
        r.setReminderAniversaryType(str(R.string.anniversary_is_only_for_yearly_Reminder));
        r.setReminderBroadcastVoice(voice);
        return r;
    }

    /** The alarm armed for this reminder row, or null. */
    public static ScheduledAlarm alarmOf(int reminderId) {
        for (ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra(str(R.string.alarm_id_key), -1) == reminderId) {
                return alarm;
            }
        }
        return null;
    }

    /** Fires the reminder's alarm as AlarmManager does; returns the activity it started, or null. */
    public static Intent fire(int reminderId) throws Exception {
        ScheduledAlarm alarm = alarmOf(reminderId);
        alarmManager().cancel(alarm.operation);
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Fires the reminder's alarm and opens the ringing screen it starts, the alarm tone playable. */
    public static ActivityController<ShowAlarm> ring(int reminderId) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent started = fire(reminderId);
        assertEquals(ShowAlarm.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ShowAlarm.class, started).setup();
    }

    /** Presses on one view, moves onto another and lifts, through the window as a finger does. */
    public static void drag(Activity activity, View from, View to) {
        int[] action = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            View at = i == 0 ? from : to;
            int[] xy = new int[2];
            at.getLocationInWindow(xy);
            MotionEvent e = MotionEvent.obtain(0, 0, action[i], xy[0] + at.getWidth() / 2f, xy[1] + at.getHeight() / 2f, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
