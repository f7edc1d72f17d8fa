/*
 * Robolectric tests of what dragging to done on the ShowAlarm screen does for each kind of
 * reminder. One-time SMS, call and email reminders hand off to the matching app and are stored as
 * done with no alarm left. Everyday, custom-day and yearly reminders have their next trigger
 * stored and armed. Each test builds its reminders through AlarmSupport's helpers on an app
 * started by firstStart, then drives the screen through done.
 */
package com.allevia.Activities;

import static com.allevia.AlarmSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.allevia.Models.ContactModel;
import com.allevia.Models.ReminderModel;
import com.allevia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Complete: done on the ringing screen acts on the reminder and arms its next time. */
@RunWith(RobolectricTestRunner.class)
public class AlarmCompleteTest {

    /**
     * Two contacts whose numbers the SMS test expects in one smsto URI, in the order they were
     * passed.
     */
    private static final ContactModel ANN = new ContactModel("Ann", "5550100", "Mobile1");
    private static final ContactModel BOB = new ContactModel("Bob", "5550101", "Home");

    @Before
    public void setUp() {
        firstStart();
    }

    /** Rings the reminder, drags to done; returns what the screen opened. */
    private Intent done(ReminderModel r) throws Exception {
        ShowAlarm alarm = ring(r.getReminderId()).get();
        // Dropping the center image on the use image is the done gesture; the screen must be
        // finishing before the started intent is read, so a done that left the alarm open fails
        // here.
        drag(alarm, alarm.findViewById(R.id.centerDragImage), alarm.findViewById(R.id.useImage));
        assertTrue(alarm.isFinishing());
        return shadowOf(alarm).getNextStartedActivity();
    }

    @Test
    public void doneOnOneTimeSmsMarksItDoneAndOpensTheSmsApp() throws Exception {
        ReminderModel r = once(R.string.text_reminder, R.string.reminder_for_sms, "Happy birthday", ANN, BOB);
        Intent sms = done(r);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Both recipients go into one smsto URI, separated by ';', in the order the reminder lists
        // them.
        assertEquals("smsto:5550100;5550101", sms.getDataString());
        assertEquals("Happy birthday", sms.getStringExtra("sms_body"));
        // The stored completion flag must read done, and alarmOf returning null shows no alarm
        // stays armed for a one-time reminder.
        assertEquals(str(R.string.complete_done), db().getReminderWithId(r.getReminderId(), app()).getReminderIsAlarmComleted());
        assertNull(alarmOf(r.getReminderId()));
        // With no messaging app installed, done tells so and still closes the screen.
        shadowOf(app()).checkActivities(true);
        // checkActivities(true) makes a start with no resolving app fail, so the toast is the only
        // trace of the SMS hand-off.
        done(once(R.string.text_reminder, R.string.reminder_for_sms, "Rent", ANN));
        assertEquals("You dont have any SMS app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doneOnOneTimeCallOrEmailOpensTheDialerOrTheSendChooser() throws Exception {
        // A call reminder fills the dialer with its contact's number; ACTION_DIAL does not place
        // the call.
        Intent dial = done(once(R.string.call_reminder, R.string.reminder_for_call, "Rent", ANN));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100", dial.getDataString());
        Intent mail = done(once(R.string.email_reminder, R.string.reminder_for_email, "Minutes",
                new ContactModel("ann", "ann@example.com", "Work"), new ContactModel("bob", "bob@example.com", "Home")));
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // All email contacts go into one EXTRA_EMAIL array, and the reminder subject becomes the
        // mail subject.
        assertArrayEquals(new String[]{"ann@example.com", "bob@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Minutes", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void doneOnEverydayOrCustomDayWakeUpArmsTomorrow() throws Exception {
        // Today's DAY_OF_WEEK number, passed to the custom-period wake-up; with it the test
        // expects the next trigger one day later, the same as everyday.
        String today = String.valueOf(new GregorianCalendar().get(Calendar.DAY_OF_WEEK));
        String voice = str(R.string.alarm_voice_broadcast_false);
        for (ReminderModel r : new ReminderModel[]{wakeUp(str(R.string.everyday), voice), wakeUp(str(R.string.custom_period), voice, today)}) {
            // 86400000 ms is one day: a reminder due at T is expected at T + 86400000, both in the
            // armed alarm and in the stored millisecond column.
            long tomorrow = Long.parseLong(r.getReminderMillisecond()) + 86400000L;
            done(r);
            assertEquals(tomorrow, alarmOf(r.getReminderId()).getTriggerAtMs());
            assertEquals(String.valueOf(tomorrow), db().getReminderWithId(r.getReminderId(), app()).getReminderMillisecond());
        }
    }

    @Test
    public void doneOnYearlyBirthdayTextsAndArmsNextYear() throws Exception {
        // As EventReminder saves a yearly birthday with an SMS to the person.
        ReminderModel r = newReminder(R.string.event_reminder, str(R.string.yearly), R.string.reminder_for_sms, "Birthday",
                str(R.string.alarm_voice_broadcast_false));
        // The anniversary type, not the repeat string alone, marks it as a yearly birthday; dueIn
        // gives it ANN as its one recipient, so the smsto URI holds only her number.
        r.setReminderAniversaryType(str(R.string.yearly_birthday_anniversay));
        dueIn(0, r, ANN);
        Calendar next = new GregorianCalendar();
        next.setTimeInMillis(Long.parseLong(r.getReminderMillisecond()));
        // Calendar.add keeps the same day and time a year on, so the expected trigger follows the
        // calendar rather than adding 365 days.
        next.add(Calendar.YEAR, 1);
        assertEquals("smsto:5550100", done(r).getDataString());
        assertEquals(next.getTimeInMillis(), alarmOf(r.getReminderId()).getTriggerAtMs());
    }
}
