/*
 * Exercises the six reminder create screens as a user would. Each test opens a screen from a
 * freshly set up main screen, fills it through the same pickers the app starts for a result
 * (subject, contacts, days) and the time and date dialogs, and then presses Save. It checks the
 * stored database row, its selected contacts, the alarm scheduled in the shadow AlarmManager and,
 * in some tests, the title on the main screen's list. The fields mainScreen, screen and
 * pickerRequest carry the activity chain between the helpers. The order of calls is therefore
 * fixed: openNew or openSpoken, then startPicker before handBack, and Save last.
 */
package com.allevia.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.allevia.CustomEditTextView.AutoCompleteMultipleView;
import com.allevia.Database.DatabaseHandler;
import com.allevia.LoginInstanceData.SharedData;
import com.allevia.Models.ContactModel;
import com.allevia.Models.ReminderModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Utilities.ActivitySwitcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The six create screens and the pickers they open, each started from the main screen as the app
 * starts it, with the pickers' results handed back as Android hands them.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateReminderTest {

    /** The day selector's check images, Sunday first as Calendar counts the days. */
    private static final int[] DAY_CHECKS = {R.id.sundayCheck, R.id.mondayCheck, R.id.tuesdayCheck,
            R.id.wednesdayCheck, R.id.thursdayCheck, R.id.fridayCheck, R.id.saturdayCheck};

    /**
     * Each test instance takes the application of its own Robolectric environment, which db() and
     * the string lookups resolve against.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The main screen that started the current create screen; startFromMain reads its next started
     * intent, and listedTitleOf resumes it.
     */
    private ActivityController<AllRemindersActivity> mainScreen;
    /**
     * The create screen now in front: the target of click, textOf, chooseTime and chooseDate, and
     * the activity that receives picker results.
     */
    private ActivityController<? extends Activity> screen;
    /**
     * The intent of the last picker opened for a result; handBack needs it to route the result to
     * the screen.
     */
    private Intent pickerRequest;

    @Test
    public void wakeUpOnWeekdaysWithSubjectFromTheSubjectScreen() {
        WakeUp wakeUp = openNew(WakeUp.class);
        // Two minutes ahead, so the alarm time is still in the future when Save checks it.
        Calendar at = inMinutes(2);
        wakeUp.findViewById(R.id.weekday).performClick();
        chooseTime(R.id.wakeupTime, at);
        // The summary follows each choice as it is made.
        String weekdaysAt = "On Mon, Tue, Wed, Thu, Fri at " + textOf(R.id.wakeupTime) + " for ";
        assertEquals(weekdaysAt + "Subject", textOf(R.id.combineText));
        giveSubject(R.id.wakeupSubject, "Gym");
        assertEquals(weekdaysAt + "Gym", textOf(R.id.combineText));
        click("Save");

        // Period "weekday" is the value that the weekday button stores.
        ReminderModel row = stored(R.string.wakeup_reminder, "Gym");
        assertEquals("weekday", row.getReminderAlarmPeriod());
        // Armed daily: the alarm receiver passes over Saturday and Sunday and re-arms.
        assertEquals(at.getTimeInMillis(), alarmOf(row));
        // Save finishes the screen once the row is stored.
        assertTrue(wakeUp.isFinishing());
        assertEquals("Wake up for Gym", listedTitleOf(row));
    }

    /** Custom days for a wake-up and the day of a weekly event, chosen and then changed on edit. */
    @Test
    public void daysFromTheDaySelectorOnCreateAndEdit() {
        openNew(WakeUp.class);
        click("Choose days");
        // Each day row toggles its check; two taps leave Monday and Wednesday selected.
        CustomDaySelector days = startPicker(CustomDaySelector.class);
        clickRowOf(days, R.id.mondayCheck);
        clickRowOf(days, R.id.wednesdayCheck);
        clickIn(days, "Done");
        handBack(days);
        assertEquals("MON, WED", textOf(R.id.selectedDayText));
        giveSubject(R.id.wakeupSubject, "Swim");
        click("Save");

        ReminderModel row = stored(R.string.wakeup_reminder, "Swim");
        assertEquals("custom", row.getReminderAlarmPeriod());
        // Days are stored as a JSON array of Calendar day numbers, in this case Monday 2 and
        // Wednesday 4.
        assertEquals("[\"2\",\"4\"]", row.getReminderName());
        // The returned time is not used; alarmOf throws if no alarm carries this reminder's id.
        alarmOf(row);

        // Edited: Wednesday off, Sunday on.
        mainScreen.resume();
        mainScreen.get().editReminder(row);
        startFromMain(WakeUp.class);
        click("Choose days");
        days = startPicker(CustomDaySelector.class);
        clickRowOf(days, R.id.wednesdayCheck);
        clickRowOf(days, R.id.sundayCheck);
        clickIn(days, "Done");
        handBack(days);
        click("Save");
        row = stored(R.string.wakeup_reminder, "Swim");
        // Wednesday's 4 is removed and Sunday's 1 is appended after Monday, so the stored order
        // follows the order of selection.
        assertEquals("[\"2\",\"1\"]", row.getReminderName());
        alarmOf(row);

        // A weekly event takes one day only.
        EventReminder event = openNew(EventReminder.class);
        event.findViewById(R.id.weekly).performClick();
        giveSubject(R.id.eventSubjectText, "Yoga");
        Calendar on = inMinutes(2);
        on.add(Calendar.DATE, 1);
        event.findViewById(R.id.selectedDay).performClick();
        days = startPicker(CustomDaySelector.class);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so minus one indexes that day's check. Modulo 7
        // indexes the next day's check: Tuesday 3 picks index 2, then index 3 for Wednesday, and
        // Saturday 7 wraps round to index 0 for Sunday.
        clickRowOf(days, DAY_CHECKS[on.get(Calendar.DAY_OF_WEEK) - 1]);
        clickRowOf(days, DAY_CHECKS[on.get(Calendar.DAY_OF_WEEK) % 7]);
        assertPopup("Only one day selection is allowed.");
        // Going back after the refusal keeps the one day that was accepted.
        days.onBackPressed();
        handBack(days);
        // The same Calendar sets the time, so the expected alarm is tomorrow at that weekday and
        // minute.
        chooseTime(R.id.eventTime, on);
        click("Save");

        row = stored(R.string.event_reminder, "Yoga");
        assertEquals("weekly", row.getReminderAlarmPeriod());
        assertEquals("[\"" + on.get(Calendar.DAY_OF_WEEK) + "\"]", row.getReminderName());
        assertEquals(on.getTimeInMillis(), alarmOf(row));

        // Edited to the next week day: it rings a day later.
        mainScreen.resume();
        mainScreen.get().editReminder(row);
        startFromMain(EventReminder.class);
        screen.get().findViewById(R.id.selectedDay).performClick();
        days = startPicker(CustomDaySelector.class);
        // The edit opens with on's day already checked: the first tap clears it and the second
        // checks the next day, leaving one day selected.
        clickRowOf(days, DAY_CHECKS[on.get(Calendar.DAY_OF_WEEK) - 1]);
        clickRowOf(days, DAY_CHECKS[on.get(Calendar.DAY_OF_WEEK) % 7]);
        clickIn(days, "Done");
        handBack(days);
        click("Save");
        // Moved forward to match the new day, so the expected alarm is one day later than the
        // first save.
        on.add(Calendar.DATE, 1);
        row = stored(R.string.event_reminder, "Yoga");
        assertEquals("[\"" + on.get(Calendar.DAY_OF_WEEK) + "\"]", row.getReminderName());
        assertEquals(on.getTimeInMillis(), alarmOf(row));
    }

    @Test
    public void todoWithReminderStoresWhatItsRingingScreenReads() {
        TodoReminder todo = openNew(TodoReminder.class);
        giveSubject(R.id.toDoSubjectText, "Buy milk");
        todo.findViewById(R.id.toDoAddReminderCheckBox).performClick();
        todo.findViewById(R.id.todoWeekends).performClick();
        Calendar at = inMinutes(2);
        // Seconds come from inMinutes, second 01, because the dialog sets only the hour and the
        // minute.
        chooseTime(R.id.toDoTimeText, at);
        click("Save");

        ReminderModel row = stored(R.string.todo_with_reminder, "Buy milk");
        assertEquals("weekend", row.getReminderAlarmPeriod());
        // ShowAlarm compares this flag when it rings; a to-do has no voice switch.
        assertEquals("false", row.getReminderBroadcastVoice());
        assertEquals(at.getTimeInMillis(), alarmOf(row));
        assertEquals("Buy milk", listedTitleOf(row));
    }

    @Test
    public void textMessageToACustomContact() {
        Calendar at = inMinutes(2);
        ReminderModel row = saveTextToBob(at);
        assertEquals("once", row.getReminderAlarmPeriod());
        assertEquals("sms", row.getReminderAlrmType());
        // Ann was tapped in the list and Bob was typed in as a custom contact; saveTextToBob
        // builds both.
        assertContacts(row, "Ann 5550000", "Bob 5551234");
        assertEquals(at.getTimeInMillis(), alarmOf(row));
        assertEquals("Text 2 People for Lunch", listedTitleOf(row));
    }

    /** Made at 23:30, so the default time, one hour from now, falls on tomorrow. */
    @Test
    public void emailToASyncedAddress() {
        // Robolectric's alarm manager puts back, after each test, the zone that it first saw.
        shadowOf(app.getSystemService(AlarmManager.class));
        long now = System.currentTimeMillis();
        // 86400000 ms is a day and 84600000 ms is 23 h 30 min. The offset is (day + 23:30 − now's
        // time of day in UTC) mod day, so local time at now is exactly 23:30:00. If UTC is at
        // 10:00, for example, the offset is 13 h 30 min.
        TimeZone.setDefault(new SimpleTimeZone((int) ((86400000 + 84600000 - now % 86400000) % 86400000), "Test"));
        db().addContactEmails(new ContactModel("Ann", "ann@example.com", "Work"));
        openNew(EmailReminder.class);
        pickContacts(R.id.emailRecipient, 0);
        assertEquals("Ann (Work)", textOf(R.id.emailRecipient));
        giveSubject(R.id.emailSubject, "Report");
        click("Save");

        ReminderModel row = stored(R.string.email_reminder, "Report");
        assertEquals("once", row.getReminderAlarmPeriod());
        assertEquals("email", row.getReminderAlrmType());
        assertContacts(row, "Ann ann@example.com");
        // The default time, an hour after 23:30, is 00:30 on the next day. It is stored at second
        // 01, hence 3600000 + 1000 ms after now.
        assertEquals(now + 3601000, alarmOf(row));
    }

    @Test
    public void callTakesOneNumberOnly() {
        db().addContactPhoneNumbers(new ContactModel("Ann", "5551234", "Mobile"));
        db().addContactPhoneNumbers(new ContactModel("Cid", "5559876", "Home"));
        openSpoken(CallReminder.class, "Call Ann for dentist");
        // The second tap is refused with a toast, so only Ann is stored.
        pickContacts(R.id.callRecipient, 0, 1);
        assertEquals("Only one number allowed for calling.", ShadowToast.getTextOfLatestToast());
        giveSubject(R.id.callSubject, "Dentist");
        Calendar at = inMinutes(3);
        // Three minutes ahead, with the date chosen as well so the date field matches the day of
        // the alarm.
        chooseDate(R.id.callDate, at);
        chooseTime(R.id.callTime, at);
        click("Save");

        ReminderModel row = stored(R.string.call_reminder, "Dentist");
        assertEquals("call", row.getReminderAlrmType());
        assertContacts(row, "Ann 5551234");
        assertEquals(at.getTimeInMillis(), alarmOf(row));
    }

    /** A monthly event on a day already past rings next month, when made and when edited. */
    @Test
    public void monthlyEventOnAChosenDate() {
        openSpoken(EventReminder.class, "Event for rent");
        giveSubject(R.id.eventSubjectText, "Rent");
        Calendar on = inMinutes(2);
        // Yesterday at this time is already past. Being monthly, the alarm is expected one month
        // after that date, not at the date itself.
        on.add(Calendar.DATE, -1);
        chooseDate(R.id.eventDate, on);
        chooseTime(R.id.eventTime, on);
        click("Save");

        ReminderModel row = stored(R.string.event_reminder, "Rent");
        assertEquals("monthly", row.getReminderAlarmPeriod());
        assertEquals("notYearly", row.getReminderAniversaryType());
        Calendar next = (Calendar) on.clone();
        next.add(Calendar.MONTH, 1);
        assertEquals(next.getTimeInMillis(), alarmOf(row));

        mainScreen.resume();
        mainScreen.get().editReminder(row);
        startFromMain(EventReminder.class);
        // The edit moves the event one minute later, so the expected next ring moves by the same
        // minute.
        on.add(Calendar.MINUTE, 1);
        chooseDate(R.id.eventDate, on);
        chooseTime(R.id.eventTime, on);
        click("Save");
        next.add(Calendar.MINUTE, 1);
        assertEquals(next.getTimeInMillis(), alarmOf(stored(R.string.event_reminder, "Rent")));
    }

    @Test
    public void yearlyBirthdayWithACallContact() {
        db().addContactPhoneNumbers(new ContactModel("Bob", "5551234", "Mobile"));
        EventReminder event = openNew(EventReminder.class);
        event.findViewById(R.id.yearly).performClick();
        pickContacts(R.id.eventContactsText, 0);
        Calendar on = inMinutes(2);
        on.add(Calendar.DATE, 1);
        chooseDate(R.id.eventDate, on);
        chooseTime(R.id.eventTime, on);
        click("Save");

        // No subject was given, yet the yearly event with a contact is stored under "Birthday" as
        // a birthday with a call.
        ReminderModel row = stored(R.string.event_reminder, "Birthday");
        assertEquals("yearly", row.getReminderAlarmPeriod());
        assertEquals("birthday", row.getReminderAniversaryType());
        assertEquals("call", row.getReminderAlrmType());
        assertContacts(row, "Bob 5551234");
        assertEquals(on.getTimeInMillis(), alarmOf(row));
        assertEquals("Call Bob for Birthday", listedTitleOf(row));
    }

    /** Switching call and text drops the contact: saving then asks for one instead of crashing. */
    @Test
    public void yearlyEventAfterSwitchingCallAndTextNeedsAContactAgain() {
        db().addContactPhoneNumbers(new ContactModel("Bob", "5551234", "Mobile"));
        EventReminder event = openNew(EventReminder.class);
        event.findViewById(R.id.yearly).performClick();
        pickContacts(R.id.eventContactsText, 0);
        // Switching to text drops the contact that was picked for the call.
        event.findViewById(R.id.textType).performClick();
        click("Save");
        assertPopup("Please Select Contact .");
        // The refused save leaves the screen open, so the same screen can pick the contact again.
        assertFalse(event.isFinishing());

        pickContacts(R.id.eventContactsText, 0);
        click("Save");
        ReminderModel row = stored(R.string.event_reminder, "Birthday");
        assertEquals("sms", row.getReminderAlrmType());
        assertContacts(row, "Bob 5551234");
    }

    @Test
    public void nothingIsSavedWithoutSubjectContactOrAFutureTime() {
        TodoReminder todo = openNew(TodoReminder.class);
        // Counted before the refused saves, to show at the end that none of them stored a row.
        int rows = countRows();
        click("Save");
        assertPopup("Please Write Subject.");
        assertFalse(todo.isFinishing());

        TextMessage text = openNew(TextMessage.class);
        giveSubject(R.id.smsSubject, "Lunch");
        click("Save");
        assertPopup("Please Select Contact.");

        db().addContactPhoneNumbers(new ContactModel("Ann", "5551234", "Mobile"));
        pickContacts(R.id.smsRecipient, 0);
        // Two minutes ago, so the date and the time are both valid but already past.
        Calendar past = inMinutes(-2);
        chooseDate(R.id.smsDate, past);
        chooseTime(R.id.smsTime, past);
        click("Save");
        assertPopup("Alarm time Already passed. Please change selected time.");
        assertFalse(text.isFinishing());
        // Neither the to-do nor the text screen added a row.
        assertEquals(rows, countRows());
    }

    @Test
    public void editShowsTheRowAndRearmsItUnderTheSameId() {
        mainScreen = Robolectric.buildActivity(AllRemindersActivity.class).setup();
        // This test creates no Jogging wake-up; stored() finds one already present. It opens
        // showing 7:30 am, and its period is everyday.
        ReminderModel jogging = stored(R.string.wakeup_reminder, "Jogging");
        int rows = countRows();
        mainScreen.get().editReminder(jogging);
        startFromMain(WakeUp.class);
        assertEquals("Jogging", textOf(R.id.wakeupSubject));
        assertEquals("7:30 am", textOf(R.id.wakeupTime));
        Calendar at = inMinutes(2);
        chooseTime(R.id.wakeupTime, at);
        click("Save");

        ReminderModel row = stored(R.string.wakeup_reminder, "Jogging");
        // The same id means the edit updated the row, and alarmOf then finds its alarm under the
        // same request code.
        assertEquals(jogging.getReminderId(), row.getReminderId());
        assertEquals("everyday", row.getReminderAlarmPeriod());
        assertEquals(at.getTimeInMillis(), alarmOf(row));

        ReminderModel text = saveTextToBob(inMinutes(5));
        mainScreen.get().editReminder(text);
        startFromMain(TextMessage.class);
        // Both contacts, including the custom Bob, are shown again on edit.
        assertEquals("Ann (Mobile),Bob (Custom)", textOf(R.id.smsRecipient));
        assertEquals("Lunch", textOf(R.id.smsSubject));
        chooseTime(R.id.smsTime, at);
        click("Save");
        ReminderModel edited = stored(R.string.text_reminder, "Lunch");
        assertEquals(text.getReminderId(), edited.getReminderId());
        assertEquals(at.getTimeInMillis(), alarmOf(edited));
        assertContacts(edited, "Ann 5550000", "Bob 5551234");
        // Only saveTextToBob added a row; both edits kept their ids.
        assertEquals(rows + 1, countRows());
    }

    /** The voice switch shows only after the ad-free and voice purchase, and its choice is saved. */
    @Test
    public void subjectScreenOffersTheVoiceSwitchOnlyWhenPurchased() {
        openNew(WakeUp.class);
        screen.get().findViewById(R.id.wakeupSubject).performClick();
        ReminderSubject subject = startPicker(ReminderSubject.class);
        // Without the purchase flag the voice switch is hidden.
        assertEquals(View.GONE, subject.findViewById(R.id.broadcastSound).getVisibility());
        subject.onBackPressed();
        handBack(subject);

        // Set in shared data while the screen stays open; the next time the subject picker opens,
        // it reads the flag.
        RemindmeApplication.getInstance().getSharedDataInstance().setGeneralSaveSessionForBoolean(SharedData.IS_AD_FREE_AND_TTS_PURCHASED, true);
        screen.get().findViewById(R.id.wakeupSubject).performClick();
        subject = startPicker(ReminderSubject.class);
        assertEquals(View.VISIBLE, subject.findViewById(R.id.broadcastSound).getVisibility());
        ((EditText) subject.findViewById(R.id.reminderSubject)).setText("Run");
        // Switched on before closing, so the saved row records "true".
        subject.findViewById(R.id.broadcastVoice).performClick();
        subject.findViewById(R.id.closeSubject).performClick();
        handBack(subject);
        click("Save");
        assertEquals("true", stored(R.string.wakeup_reminder, "Run").getReminderBroadcastVoice());
    }

    /**
     * A text for "Lunch" to the listed Ann, and then to Bob, whose name and number are typed in
     * as a custom contact.
     */
    private ReminderModel saveTextToBob(Calendar at) {
        db().addContactPhoneNumbers(new ContactModel("Ann", "5550000", "Mobile"));
        TextMessage text = openSpoken(TextMessage.class, "Text Bob for lunch");
        text.findViewById(R.id.smsRecipient).performClick();
        SelectContact contacts = startPicker(SelectContact.class);
        tapContact(contacts, 0);
        // Typing a name that no listed contact matches brings up the field for entering a custom
        // number.
        AutoCompleteMultipleView field = contacts.findViewById(R.id.searchContact);
        field.requestFocus();
        field.append("Bob");
        // Waits for SelectContact's background filter to post its result before checking the
        // number field.
        settle();
        TextView number = contacts.findViewById(R.id.addContactNumber);
        assertEquals(View.VISIBLE, number.getVisibility());
        number.requestFocus();
        // Going back with the number still empty is refused with a popup, and the picker stays
        // open.
        contacts.onBackPressed();
        assertPopup("Please Enter Contact before hitting back button.");
        assertFalse(contacts.isFinishing());
        number.setText("5551234");
        contacts.onBackPressed();
        handBack(contacts);
        assertEquals("Ann (Mobile),Bob (Custom)", textOf(R.id.smsRecipient));
        giveSubject(R.id.smsSubject, "Lunch");
        chooseDate(R.id.smsDate, at);
        chooseTime(R.id.smsTime, at);
        click("Save");
        assertTrue(text.isFinishing());
        return stored(R.string.text_reminder, "Lunch");
    }

    // ---------------------------------------------------------------- helpers

    /** Opens a create screen for a new reminder from the main screen. */
    private <T extends Activity> T openNew(Class<T> screen) {
        mainScreen = Robolectric.buildActivity(AllRemindersActivity.class).setup();
        // Starts the screen as the app does for a new reminder; startFromMain then picks up the
        // intent it started.
        new ActivitySwitcher().openActivityWithBottomToUpAnimWithoutEdit(mainScreen.get(), screen);
        return startFromMain(screen);
    }

    /** Opens a create screen as the main screen does for these spoken words: saved as new. */
    private <T extends Activity> T openSpoken(Class<T> screen, String words) {
        mainScreen = Robolectric.buildActivity(AllRemindersActivity.class).setup();
        // Starts the screen with the spoken words, as the main screen does after speech input.
        new ActivitySwitcher().openActivityAfterSpeechListen(mainScreen.get(), screen, words);
        return startFromMain(screen);
    }

    private <T extends Activity> T startFromMain(Class<T> screen) {
        // Takes the intent the main screen started and checks that it targets the expected screen
        // before building that screen from it.
        Intent started = shadowOf(mainScreen.get()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Paused first, as Android pauses the caller before the new activity runs, so a later
        // resume reaches onResume.
        mainScreen.pause();
        ActivityController<T> opened = Robolectric.buildActivity(screen, started).setup();
        this.screen = opened;
        return opened.get();
    }

    /** Starts the picker that the screen started for a result, with that intent. */
    private <P extends Activity> P startPicker(Class<P> picker) {
        // Also kept in pickerRequest, because handBack must deliver the result for this same
        // request.
        pickerRequest = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
        assertEquals(picker.getName(), pickerRequest.getComponent().getClassName());
        // Pauses the screen while the picker runs, so handBack's resume follows a real pause.
        screen.pause();
        return Robolectric.buildActivity(picker, pickerRequest).setup().get();
    }

    /** The picker's result reaches the screen before it resumes. */
    private void handBack(Activity picker) {
        // Only a finished picker has a result to deliver; an unfinished one fails here.
        assertTrue(picker.isFinishing());
        // Delivers the result first and resumes afterwards, as Android does, so the screen's
        // resume sees the values that were picked.
        shadowOf(screen.get()).receiveResult(pickerRequest, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        screen.resume().postResume();
        // Runs anything the screen posted while it handled the result.
        idle();
    }

    private void giveSubject(int subjectView, String subject) {
        screen.get().findViewById(subjectView).performClick();
        ReminderSubject subjectScreen = startPicker(ReminderSubject.class);
        ((EditText) subjectScreen.findViewById(R.id.reminderSubject)).setText(subject);
        // Going back with text entered finishes the subject picker with that subject as its
        // result.
        subjectScreen.onBackPressed();
        handBack(subjectScreen);
    }

    /** Taps the listed contacts at these positions in SelectContact, then goes back. */
    private void pickContacts(int recipientView, int... positions) {
        screen.get().findViewById(recipientView).performClick();
        SelectContact contacts = startPicker(SelectContact.class);
        for (int position : positions) {
            tapContact(contacts, position);
        }
        contacts.onBackPressed();
        handBack(contacts);
    }

    private static void tapContact(SelectContact contacts, int position) {
        ListView list = contacts.findViewById(R.id.contactList);
        // The position is passed as the id too, and the row view comes from the adapter.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Each tap can start the 200 ms filter, so the test waits for it before the next tap.
        settle();
    }

    private void chooseTime(int timeView, Calendar at) {
        screen.get().findViewById(timeView).performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE));
        // The positive button applies the picked time, and idling runs what the screen posted in
        // reply.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void chooseDate(int dateView, Calendar on) {
        screen.get().findViewById(dateView).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(on.get(Calendar.YEAR), on.get(Calendar.MONTH), on.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Clicks the view that shows this text, as a layout's onClick has no id to find it by. */
    private void click(String text) {
        clickIn(screen.get(), text);
    }

    private static void clickIn(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window, including views inflated from the layout, by their shown
        // text.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first match; with no match, get(0) throws.
        found.get(0).performClick();
        idle();
    }

    /** A day's row in the day selector, which holds its check image. */
    private static void clickRowOf(Activity days, int check) {
        ((View) days.findViewById(check).getParent()).performClick();
    }

    private String textOf(int view) {
        return ((TextView) screen.get().findViewById(view)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * SelectContact filters 200 ms after each change, on a thread of its own that then posts to
     * the main thread: wait (at most 5 s) for that post, and a little more for its siblings.
     */
    private static void settle() {
        idle();
        try {
            // Polls every 20 ms while the main looper is idle, so the loop ends when something is
            // posted or after 5 s.
            for (long end = System.currentTimeMillis() + 5000;
                 shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end; ) {
                Thread.sleep(20);
            }
            // The extra 200 ms covers later posts from the same filter run.
            Thread.sleep(200);
        } catch (InterruptedException e) {
            // An interrupt fails the test instead of being ignored.
            throw new AssertionError(e);
        }
        idle();
    }

    private static void assertPopup(String message) {
        // Reads the newest alert dialog, so each check applies to the popup raised by the action
        // just before it.
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(popup).getMessage().toString());
        // Dismissed once checked, so it does not stay open over the screen.
        popup.dismiss();
    }

    /** Now plus some minutes, at second 01 as the app stores times. */
    private static Calendar inMinutes(int minutes) {
        // Starts from the current time in the default zone, which emailToASyncedAddress changes.
        Calendar at = new GregorianCalendar();
        at.add(Calendar.MINUTE, minutes);
        // For example, 10:15:42.500 with minutes 2 becomes 10:17:01.000.
        at.set(Calendar.SECOND, 1);
        at.set(Calendar.MILLISECOND, 0);
        return at;
    }

    private static DatabaseHandler db() {
        return RemindmeApplication.getInstance().databaseInstance();
    }

    private int countRows() {
        // The all category is read to count every stored reminder, of any kind.
        return db().getReminders(app.getString(R.string.allCategory), app).size();
    }

    private ReminderModel stored(int category, String subject) {
        // Returns the first row in the category with this subject and fails the test if there is
        // none.
        for (ReminderModel row : db().getReminders(app.getString(category), app)) {
            if (subject.equals(row.getReminderSubject())) return row;
        }
        throw new AssertionError("no " + app.getString(category) + " row for " + subject);
    }

    private void assertContacts(ReminderModel row, String... expected) {
        List<ContactModel> contacts = db().getSelectedContact(row.getReminderId());
        // Checks the count first, then each contact in the stored order as "name number".
        assertEquals(expected.length, contacts.size());
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], contacts.get(i).getContactName() + " " + contacts.get(i).getContact());
        }
    }

    private long alarmOf(ReminderModel row) {
        // Finds the alarm whose PendingIntent request code equals the reminder's id, and returns
        // its trigger time.
        for (ScheduledAlarm alarm : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == row.getReminderId()) return alarm.triggerAtTime;
        }
        throw new AssertionError("no alarm for reminder " + row.getReminderId());
    }

    /** Back on the main screen, which reloads its list on resume: the title its row shows. */
    private String listedTitleOf(ReminderModel row) {
        // Resumes the main screen so its list reloads and shows rows saved since it was paused.
        mainScreen.resume();
        ListView list = mainScreen.get().findViewById(R.id.reminderList);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((ReminderModel) adapter.getItem(i)).getReminderId() == row.getReminderId()) {
                View shown = adapter.getView(i, null, list);
                // The title is taken from the view the adapter builds for that position.
                return ((TextView) shown.findViewById(R.id.example_row_tv_title)).getText().toString();
            }
        }
        // A reminder missing from the list fails the test.
        throw new AssertionError("the main screen does not list reminder " + row.getReminderId());
    }
}
