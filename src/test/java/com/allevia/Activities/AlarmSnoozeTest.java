/*
 * Robolectric tests of how a ringing reminder is snoozed and when snoozing stops, checking the
 * stored snooze count, snooze time and armed trigger after each snooze. A user's drag snoozes
 * without a notification, an unanswered ring posts one only on its first snooze, and once the
 * count reaches the limit the reminder is completed and its next everyday time armed.
 * notifications() gives each test the shadowed NotificationManager to read what was posted.
 */
package com.allevia.Activities;

import static com.allevia.AlarmSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;

import com.allevia.Models.ReminderModel;
import com.allevia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** Snooze: by the user's drag, or by itself when the ring time runs out, up to the limit. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSnoozeTest {

    private static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void dragToSnoozeArmsTheAlarmAgainAfterTheSnoozeMinutes() throws Exception {
        firstStart();
        setting("yes", "15");
        ReminderModel r = wakeUp(str(R.string.everyday), str(R.string.alarm_voice_broadcast_false));
        // With 15 snooze minutes, a reminder due at T is expected at T + 900000 ms.
        long snoozeAt = Long.parseLong(r.getReminderMillisecond()) + 15 * 60000L;
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        ActivityController<ShowAlarm> screen = ring(r.getReminderId());
        ShowAlarm alarm = screen.get();
        // Dragging from the center to the snooze image is the user's snooze.
        drag(alarm, alarm.findViewById(R.id.centerDragImage), alarm.findViewById(R.id.snoozeImage));
        assertTrue(alarm.isFinishing());
        screen.pause(); // the finishing screen leaves: the user's music volume is back
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(snoozeAt, alarmOf(r.getReminderId()).getTriggerAtMs());
        ReminderModel row = db().getReminderWithId(r.getReminderId(), app());
        // The first snooze stores count 1, the already-snoozed flag and the new trigger time as a
        // string.
        assertEquals("1", row.getReminderSnoozeNumber());
        assertEquals(str(R.string.reminder_already_snoozed), row.getReminderIsSnooze());
        assertEquals(String.valueOf(snoozeAt), row.getReminderSnoozeTime());
        // A snooze by the user posts no notification, unlike a ring that runs out.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void unansweredAlarmNotifiesOnItsFirstSnoozeAndCompletesPastTheLimit() throws Exception {
        firstStart();
        ReminderModel r = wakeUp(str(R.string.everyday), str(R.string.alarm_voice_broadcast_false));
        long due = Long.parseLong(r.getReminderMillisecond());
        // The settings allow 3 snoozes: the 4th time the ring time runs out, it is done.
        for (int n = 1; n <= 4; n++) {
            ShowAlarm alarm = ring(r.getReminderId()).get();
            alarm.snoozeAlarm(false); // what the screen's timer calls after alarmRingTime seconds
            // Runs the work queued on the main looper so finishing and any notification can be
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(alarm.isFinishing());
            List<Notification> posted = shadowOf(notifications()).getAllNotifications();
            // Only the first timed-out snooze notifies; that notification is cancelled so later
            // rounds count from zero.
            assertEquals(n == 1 ? 1 : 0, posted.size());
            if (n == 1) {
                assertEquals("Wake up for Gym", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
                notifications().cancelAll();
            }
            // The count climbs 1, 2, 3, then resets to 0; with the default 5 minutes, round 2 arms
            // due + 600000 ms and round 4 arms the next day at due + 86400000 ms.
            assertEquals(n < 4 ? String.valueOf(n) : "0", db().getReminderWithId(r.getReminderId(), app()).getReminderSnoozeNumber());
            assertEquals(n < 4 ? due + n * 5 * 60000L : due + 86400000L, alarmOf(r.getReminderId()).getTriggerAtMs());
        }
    }

    @Test
    public void alarmPastTheLimitRingingDuringACallCompletesAndKeepsTheMusicVolume() throws Exception {
        firstStart();
        ReminderModel r = wakeUp(str(R.string.everyday), str(R.string.alarm_voice_broadcast_false));
        // The count is already at the limit and saved, so the screen reads it when it opens.
        r.setReminderSnoozeNumber("3"); // the settings allow 3 snoozes
        db().updateReminder(r);
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // In-call mode: the screen is expected to finish as soon as it opens, with no user action,
        // and to leave the music volume at 3.
        audio.setMode(AudioManager.MODE_IN_CALL);
        ActivityController<ShowAlarm> screen = ring(r.getReminderId());
        assertTrue(screen.get().isFinishing());
        screen.pause();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(Long.parseLong(r.getReminderMillisecond()) + 86400000L, alarmOf(r.getReminderId()).getTriggerAtMs());
    }
}
