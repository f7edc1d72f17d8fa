/*
 * Checks that a boot-completed broadcast arms stored reminders again and reports a one-time
 * reminder whose time passed while the alarms were gone. The test backdates the call reminder and
 * cancels every alarm to mimic a restart. It then sends ACTION_BOOT_COMPLETED and drains the main
 * looper, so the receiver has run before anything is asserted.
 */
package com.allevia.BroadCastReceivers;

import static com.allevia.AlarmSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.allevia.Models.ContactModel;
import com.allevia.Models.ReminderModel;
import com.allevia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Boot: pending reminders are armed again; a one-time one missed while off is reported. */
@RunWith(RobolectricTestRunner.class)
public class BootRearmTest {

    @Test
    public void bootArmsPendingRemindersAgainAndReportsMissedOnes() {
        firstStart();
        ContactModel ann = new ContactModel("Ann", "5550100", "Mobile1");
        ReminderModel jogging = db().getReminders(str(R.string.wakeup_reminder), app()).get(0);
        // Days "2" and "6" are the Calendar numbers for Monday and Friday, stored as strings.
        ReminderModel custom = dueIn(60, wakeUpModel(str(R.string.custom_period), str(R.string.alarm_voice_broadcast_false), "2", "6"));
        ReminderModel text = once(R.string.text_reminder, R.string.reminder_for_sms, "Rent", ann);
        ReminderModel call = once(R.string.call_reminder, R.string.reminder_for_call, "Dentist", ann);
        // The phone is off past the call's time, and its restart clears every alarm.
        call.setReminderMillisecond(String.valueOf(System.currentTimeMillis() - 3600000L));
        // Without saving, the stored time would still lie ahead, and the call would be armed again
        // instead of reported as missed.
        db().updateReminder(call);
        for (ReminderModel r : new ReminderModel[]{jogging, custom, text, call}) {
            alarmManager().cancel(alarmOf(r.getReminderId()).operation);
        }

        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Robolectric queues the broadcast on the main looper, and idling it delivers the
        // broadcast before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        for (ReminderModel r : new ReminderModel[]{jogging, custom, text}) {
            String at = db().getReminderWithId(r.getReminderId(), app()).getReminderMillisecond();
            // Whatever time the boot handling stores, the armed alarm must fire at exactly that
            // stored time.
            assertEquals(Long.parseLong(at), alarmOf(r.getReminderId()).getTriggerAtMs());
        }
        // Three alarms, not four: the backdated call is not armed again.
        assertEquals(3, shadowOf(alarmManager()).getScheduledAlarms().size());
        List<Notification> posted = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // One notification only, for the missed call; the three pending reminders post nothing.
        assertEquals(1, posted.size());
        assertEquals("You have missed an Alarm", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Call Ann for Dentist", posted.get(0).extras.getString(Notification.EXTRA_BIG_TEXT));
    }
}
