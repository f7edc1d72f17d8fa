/*
 * Exercises DatabaseHandler under Robolectric. Reminders saved through AddRemindersToDatabase or
 * addReminder are read back by category and by id with generated titles and descriptions, then
 * updated and deleted. The tests also check the contacts linked to each reminder and search synced
 * phone numbers. Helpers at the end build reminders the way the screens fill them in. Every count
 * asserted assumes the database holds only the rows the test itself adds.
 */
package com.allevia.Database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.allevia.Models.ContactModel;
import com.allevia.Models.DateTimeSelectedValues;
import com.allevia.Models.ReminderModel;
import com.allevia.R;
import com.allevia.Reminders.AddRemindersToDatabase;
import com.allevia.RemindmeApplication.RemindmeApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The application's DatabaseHandler, which every test hands to AddRemindersToDatabase.
     */
    private final DatabaseHandler db = RemindmeApplication.getInstance().databaseInstance();
    private final AddRemindersToDatabase reminders = new AddRemindersToDatabase();

    @Test
    public void remindersFilterByCategoryAndSortByNumber() {
        // Returns the new row id as a long, and the read-back model's id must equal it.
        long wakeUp = reminders.addDefaultRemindersForWakeUp(app, db, "uid");
        reminders.addDefaultTodoWithoutReminder(app, db, "uid");
        // As text "1000" would come before "900".
        ReminderModel later = todoWithSort("1000");
        // The sort value is also the stored time. 900 and 1000 must come first and in that order,
        // which holds only if sorting compares numbers.
        ReminderModel earlier = todoWithSort("900");
        db.addReminder(later);
        db.addReminder(earlier);

        List<ReminderModel> wakeUps = db.getReminders(app.getString(R.string.wakeup_reminder), app);
        assertEquals(1, wakeUps.size());
        assertEquals(wakeUp, wakeUps.get(0).getReminderId());

        List<ReminderModel> all = db.getReminders(app.getString(R.string.allCategory), app);
        // Four rows: the default wake-up, the one default to-do, and the two added here.
        assertEquals(4, all.size());
        // UpdateDbTables reads the same table and sees the same four rows.
        assertEquals(4, new UpdateDbTables(app).getFromDatabase().size());
        assertEquals(earlier.getReminderId(), all.get(0).getReminderId());
        assertEquals(later.getReminderId(), all.get(1).getReminderId());
        // The two defaults follow in non-decreasing sort order, compared as numbers.
        assertTrue(Long.parseLong(all.get(2).getReminderSort()) <= Long.parseLong(all.get(3).getReminderSort()));
        // Three to-dos: the default one plus the two added here; the wake-up is filtered out.
        assertEquals(3, db.getReminders(app.getString(R.string.todo_without_reminder), app).size());
    }

    @Test
    public void readBackCarriesIdTitleAndDescription() {
        long wakeUp = reminders.addDefaultRemindersForWakeUp(app, db, "uid");
        ReminderModel text = saveTextMessage("Party", contact("Ann", "+911111111111"));

        // The id comes back as a long, but getReminderWithId takes an int.
        ReminderModel wake = db.getReminderWithId((int) wakeUp, app);
        assertEquals(wakeUp, wake.getReminderId());
        assertEquals("Wake up for Jogging", wake.getReminderTitle());
        // The description embeds the reminder's stored time text, so it is compared against the
        // read-back value rather than a fixed string.
        assertEquals("Everyday of the week at " + wake.getReminderTime(), wake.getReminderDesc());

        ReminderModel stored = db.getReminders(app.getString(R.string.text_reminder), app).get(0);
        assertEquals(text.getReminderId(), stored.getReminderId());
        assertEquals("Text Ann for Party", stored.getReminderTitle());
        // Text reminders read "on <date> at <time>", built from the stored date and time.
        assertEquals("on " + stored.getReminderdate() + " at " + stored.getReminderTime(), stored.getReminderDesc());
        // An id with no row yields null rather than an exception.
        assertNull(db.getReminderWithId(text.getReminderId() + 100, app));
    }

    /**
     * A reminder restored from Firestore keeps the id of the device it came from; the new row's id
     * replaces it, so its alarm and contacts point at this row.
     */
    @Test
    public void addedReminderTakesTheNewRowId() {
        reminders.addDefaultRemindersForWakeUp(app, db, "uid");
        ReminderModel restored = todoWithSort("5");
        // The model arrives carrying id 1, and addReminder must overwrite it with the id of the
        // row it inserts.
        restored.setReminderId(1);

        long id = db.addReminder(restored);

        assertEquals(id, restored.getReminderId());
        // Two rows: the restored reminder did not replace the wake-up row, whatever id it carried.
        assertEquals(2, db.getReminders(app.getString(R.string.allCategory), app).size());
        assertEquals("5", db.getReminderWithId((int) id, app).getReminderSort());
    }

    @Test
    public void updateAndDeleteTouchOnlyTheirRow() {
        ReminderModel party = saveTextMessage("Party", contact("Ann", "+911111111111"));
        ReminderModel lunch = saveTextMessage("Lunch", contact("Bob", "+912222222222"));
        ReminderModel meeting = saveTextMessage("Meeting", contact("Cid", "+913333333333"));

        party.setReminderSubject("Dinner");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode "edit" rewrites the existing row and its contacts, so Dan replaces Ann and Dinner
        // replaces Party in the title.
        new AddRemindersToDatabase().addUpdateSingleAlarm(activity, db, party, nextYear(), contacts(contact("Dan", "+914444444444")), "edit");
        // Lunch's contacts are removed first, then its reminder row.
        db.deleteSelectedContact(lunch.getReminderId());
        db.delete(lunch.getReminderId());

        assertEquals("Text Dan for Dinner", db.getReminderWithId(party.getReminderId(), app).getReminderTitle());
        // The neighbouring rows keep their titles, so the update touched only Party's row.
        assertEquals("Text Cid for Meeting", db.getReminderWithId(meeting.getReminderId(), app).getReminderTitle());
        assertNull(db.getReminderWithId(lunch.getReminderId(), app));
        assertEquals(2, db.getReminders(app.getString(R.string.allCategory), app).size());
    }

    @Test
    public void selectedContactsBelongToTheirReminder() {
        // Contact values are stored as given; the second one is an e-mail address under a mobile
        // type.
        ReminderModel two = saveTextMessage("Party", contact("Ann", "+911111111111"), contact("Bob", "ann@example.com"));
        ReminderModel one = saveTextMessage("Lunch", contact("Cid", "+913333333333"));

        ArrayList<ContactModel> stored = db.getSelectedContact(two.getReminderId());
        assertEquals(2, stored.size());
        // Contacts come back in the order they were added, with the type the contact helper sets.
        assertEquals("Ann", stored.get(0).getContactName());
        assertEquals("+911111111111", stored.get(0).getContact());
        assertEquals("Mobile1", stored.get(0).getContactType());
        assertEquals("ann@example.com", stored.get(1).getContact());
        // With two contacts the title gives a count, not a name.
        assertEquals("Text 2 People for Party", db.getReminderWithId(two.getReminderId(), app).getReminderTitle());

        db.deleteSelectedContact(two.getReminderId());
        assertEquals(0, db.getSelectedContact(two.getReminderId()).size());
        // Deleting by Party's id leaves Lunch's contact in place.
        assertEquals("Cid", db.getSelectedContact(one.getReminderId()).get(0).getContactName());
    }

    /**
     * CallActivity cuts "+91" off an incoming number; the synced contact keeps the device's
     * formatting and country code.
     */
    @Test
    public void searchContactFindsTheSyncedNumber() {
        db.addContactPhoneNumbers(contact("Ann", "+91 98765 43210"));
        db.addContactPhoneNumbers(contact("Bob", "+91 91234 56789"));
        String call = app.getString(R.string.contact_type_value_call);

        // Ten bare digits still find the number stored with country code and spaces, while a
        // different number finds nothing.
        List<ContactModel> found = db.searchContact(call, "9876543210", app);
        assertEquals(1, found.size());
        assertEquals("Ann", found.get(0).getContactName());
        assertEquals(0, db.searchContact(call, "9000000000", app).size());

        db.clearContactTable();
        // After clearContactTable, the same search comes back empty.
        assertEquals(0, db.searchContact(call, "9876543210", app).size());
    }

    private ContactModel contact(String name, String number) {
        return new ContactModel(name, number, "Mobile1");
    }

    private ArrayList<ContactModel> contacts(ContactModel... contacts) {
        return new ArrayList<>(Arrays.asList(contacts));
    }

    private DateTimeSelectedValues nextYear() {
        Calendar calendar = Calendar.getInstance();
        // The year is the current one plus one, so the saved moment lies in the future whichever
        // day the test runs.
        return new DateTimeSelectedValues(9, 0, calendar.get(Calendar.YEAR) + 1, Calendar.MARCH, 7);
    }

    /**
     * Saves a text reminder the way TextMessage does.
     */
    private ReminderModel saveTextMessage(String subject, ContactModel... to) {
        ReminderModel reminder = new ReminderModel();
        reminder.setFirebaseId("uid");
        reminder.setReminderCategory(app.getString(R.string.text_reminder));
        reminder.setReminderName("");
        reminder.setReminderRecipient("");
        reminder.setReminderBroadcastVoice(app.getString(R.string.alarm_voice_broadcast_true));
        reminder.setReminderSubject(subject);
        reminder.setReminderAlarmPeriod(app.getString(R.string.AlarmPeriodOnce));
        reminder.setReminderAlrmType(app.getString(R.string.reminder_for_sms));
        reminder.setReminderAniversaryType(app.getString(R.string.anniversary_is_only_for_yearly_Reminder));
        // addUpdateSingleAlarm takes an Activity, so a bare one is built through Robolectric.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Mode "no" saves a new reminder. Afterwards the passed model carries its new id, which
        // the callers read back.
        assertTrue(reminders.addUpdateSingleAlarm(activity, db, reminder, nextYear(), contacts(to), "no"));
        return reminder;
    }

    private ReminderModel todoWithSort(String sort) {
        ReminderModel reminder = new ReminderModel();
        reminder.setFirebaseId("uid");
        reminder.setReminderCategory(app.getString(R.string.todo_without_reminder));
        reminder.setReminderName("");
        reminder.setReminderRecipient("");
        reminder.setReminderSubject("Todo " + sort);
        reminder.setReminderdate("7 March 2026");
        reminder.setReminderTime("9:00 am");
        // Time and sort share the value, so one number sets both the stored time and the ordering
        // the first test checks.
        reminder.setReminderMillisecond(sort);
        reminder.setReminderAlarmPeriod(app.getString(R.string.no_period_for_todo_without_alarm));
        reminder.setReminderAlrmType(app.getString(R.string.reminder_for_nothing));
        reminder.setReminderIsSnooze(app.getString(R.string.reminder_not_snoozed));
        reminder.setReminderSort(sort);
        reminder.setReminderSnoozeNumber("0");
        reminder.setReminderSnoozeTime("");
        reminder.setReminderIsAlarmComleted(app.getString(R.string.complete_undone));
        reminder.setReminderAniversaryType(app.getString(R.string.anniversary_is_only_for_yearly_Reminder));
        reminder.setReminderBroadcastVoice(app.getString(R.string.alarm_voice_broadcast_false));
        return reminder;
    }
}
