package com.allevia.BroadCastReceivers;

import static com.allevia.AlarmSupport.*;
import static java.util.Calendar.*;
import static org.junit.Assert.*;

import android.content.Intent;

import com.allevia.Models.ReminderModel;
import com.allevia.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Ring: a weekday, weekend or custom-day wake-up rings only on its days. */
@RunWith(RobolectricTestRunner.class)
public class AlarmDaysTest {

    @After
    public void tearDown() {
        realToday();
    }

    /** Fires a wake-up due now on that day: true when it rings, else it must be armed a day later. */
    private boolean ringsOn(int day, int period, String... days) throws Exception {
        todayIs(day);
        ReminderModel r = wakeUp(str(period), str(R.string.alarm_voice_broadcast_false), days);
        long next = Long.parseLong(r.getReminderMillisecond()) + 86400000L;
        Intent started = fire(r.getReminderId());
        if (started != null) {
            assertTrue(started.getComponent().getClassName().endsWith(".ShowAlarm"));
            return true;
        }
        assertEquals(next, alarmOf(r.getReminderId()).getTriggerAtMs());
        assertEquals(String.valueOf(next), db().getReminderWithId(r.getReminderId(), app()).getReminderMillisecond());
        return false;
    }

    @Test
    public void wakeUpsRingOnlyOnTheirDaysAndArmTheNextDayOtherwise() throws Exception {
        firstStart();
        assertFalse(ringsOn(SATURDAY, R.string.weekday));
        assertTrue(ringsOn(WEDNESDAY, R.string.weekday));
        assertFalse(ringsOn(WEDNESDAY, R.string.weekend));
        assertTrue(ringsOn(SUNDAY, R.string.weekend));
        // CustomDaySelector stores Calendar day numbers as strings: "3" Tuesday, "5" Thursday.
        assertTrue(ringsOn(TUESDAY, R.string.custom_period, "3", "5"));
        assertFalse(ringsOn(WEDNESDAY, R.string.custom_period, "3", "5"));
    }
}
