/*
 * Checks TimeUtility's 12-hour text and its rolling of daily and yearly reminder times past now.
 * It also checks the text MillisecondsToDateAndTime builds from milliseconds. Dates are built with
 * GregorianCalendar in the default zone; the last test sets New York and puts the saved zone back
 * in a finally block.
 */
package com.allevia.DateAndTimeUtilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class TimeUtilityTest {

    @Test
    public void twelveHourTextAndDateText() {
        // Hour 0 prints as 12 am, and twoDecimalMinute pads 5 to "05".
        assertEquals("12:05 am", TimeUtility.covertToTwelveHourFormat(0, TimeUtility.twoDecimalMinute(5)));
        // Hour 12 stays 12 but is pm, and 13 becomes 1 pm.
        assertEquals("12:30 pm", TimeUtility.covertToTwelveHourFormat(12, "30"));
        assertEquals("1:45 pm", TimeUtility.covertToTwelveHourFormat(13, "45"));

        long millis = new GregorianCalendar(2026, Calendar.MARCH, 7, 21, 9).getTimeInMillis();
        MillisecondsToDateAndTime text = new MillisecondsToDateAndTime();
        text.setMilliSecondsToDateAndTime12Format(millis);
        assertEquals("7 March 2026", text.completeDateInThemeFormat);
        assertEquals("9:09 pm", text.completeTimeInThemeFormat);
        assertEquals("21:09", text.setTimeFromMilliSecondsin24Format(millis));
    }

    @Test
    public void repeatingTimesRollPastNowAndKeepTheirClockTime() {
        TimeUtility time = new TimeUtility();
        Calendar yesterday = new GregorianCalendar();
        // A date one day back puts both times in the past, which forces them to roll forward.
        yesterday.add(Calendar.DATE, -1);
        int y = yesterday.get(Calendar.YEAR), m = yesterday.get(Calendar.MONTH), d = yesterday.get(Calendar.DAY_OF_MONTH);

        long daily = time.getActualReminderTimeForDailyReminders(y, m, d, 6, 30);
        assertFalse(time.isReminderTimePassed(daily));
        // The next daily time is after now and at most a day ahead.
        assertTrue(daily - System.currentTimeMillis() <= 24 * 3600 * 1000L);
        Calendar next = new GregorianCalendar();
        next.setTimeInMillis(daily);
        assertEquals(6, next.get(Calendar.HOUR_OF_DAY));
        // The computed time lands one second past the minute.
        assertEquals(1, next.get(Calendar.SECOND));

        long yearly = time.getActualReminderTimeForYearlyReminders(y, m, d, 6, 30);
        next.setTimeInMillis(yearly);
        // A yearly time from yesterday moves into the following year.
        assertEquals(y + 1, next.get(Calendar.YEAR));
        assertTrue(time.isReminderTimePassed(new GregorianCalendar(y, m, d, 6, 30).getTimeInMillis()));
    }

    @Test
    public void dailyTimesKeepTheirClockTimeAcrossADaylightSavingChange() {
        TimeZone given = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try {
            TimeUtility time = new TimeUtility();
            // A 6:30 reminder stored on the last day before the clocks changed.
            Calendar stored = new GregorianCalendar();
            stored.set(Calendar.HOUR_OF_DAY, 6);
            stored.set(Calendar.MINUTE, 30);
            int offsetNow = stored.get(Calendar.DST_OFFSET);
            // Steps back one day at a time until the DST offset differs from today's.
            while (stored.get(Calendar.DST_OFFSET) == offsetNow) {
                stored.add(Calendar.DATE, -1);
            }
            int y = stored.get(Calendar.YEAR), m = stored.get(Calendar.MONTH), d = stored.get(Calendar.DAY_OF_MONTH);
            Calendar next = new GregorianCalendar();
            // Both methods must land at 6:30 local time. Adding a fixed 24 hours across the change
            // would give 5:30 or 7:30 instead.
            for (long at : new long[]{time.getActualReminderTimeForDailyReminders(y, m, d, 6, 30),
                    time.getActualReminderTimeForDailyRemindersDone(y, m, d, 6, 30)}) {
                next.setTimeInMillis(at);
                assertEquals(6, next.get(Calendar.HOUR_OF_DAY));
                assertEquals(30, next.get(Calendar.MINUTE));
            }
        } finally {
            TimeZone.setDefault(given);
        }
    }
}
