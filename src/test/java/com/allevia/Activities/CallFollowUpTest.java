/*
 * Robolectric tests of CallActivity, the screen for a caught message or call, and of the reminder
 * screens it opens. caught builds the incoming intent with a number, a time and a type. The call
 * button dials the number; the message button opens TextMessage for a caught message and
 * CallReminder for a caught call from a synced contact, each filled with that recipient. One test
 * carries on through TextMessage's subject, date and Save to check the stored reminder and its
 * contact.
 */
package com.allevia.Activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.ContactModel;
import com.allevia.Models.ReminderModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallFollowUpTest {

    /**
     * Fields are made per test, since JUnit builds a new instance for each test method.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final DatabaseHandler db = RemindmeApplication.getInstance().databaseInstance();

    @Before
    public void appOpenedOnce() {
        // The first start of the main screen seeds the settings that the reminder screens read.
        RemindmeApplication.getInstance().runOnlyOnce();
    }

    @Test
    public void callButtonDialsTheNumber() {
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, caught("msg")).setup().get();
        screen.findViewById(R.id.callBtn).performClick();

        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI holds the number as caught, here tel:5551234.
        assertEquals(Uri.parse("tel:5551234"), dial.getData());

        // An international number loses its country code, however long that is.
        screen = Robolectric.buildActivity(CallActivity.class, caught("msg").putExtra("number", "+15551234567")).setup().get();
        // +15551234567 shows as 5551234567: the +1 is dropped.
        assertEquals("5551234567", text(screen, R.id.callNumberTxt));
        screen.findViewById(R.id.callBtn).performClick();
        assertEquals(Uri.parse("tel:5551234567"), shadowOf(screen).getNextStartedActivity().getData());
    }

    @Test
    public void messageButtonOpensNewTextReminderToTheSenderAndSavesIt() {
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, caught("msg")).setup().get();
        screen.findViewById(R.id.msgBtn).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(TextMessage.class.getName(), opened.getComponent().getClassName());

        TextMessage text = Robolectric.buildActivity(TextMessage.class, opened).setup().get();
        // A number with no synced contact is shown with the label Custom.
        assertEquals("5551234 (Custom)", text(text, R.id.smsRecipient));

        // The subject screen answers, and the user picks tomorrow so the default time lies ahead.
        text.findViewById(R.id.smsSubject).performClick();
        Intent subject = shadowOf(text).getNextStartedActivity();
        // The subject screen's answer carries the subject as the intent data and the voice flag as
        // an extra; the subject screen itself never runs.
        shadowOf(text).receiveResult(subject, Activity.RESULT_OK, new Intent().setData(Uri.parse("Lunch"))
                .putExtra(app.getString(R.string.alarm_voice_broadcast_key), app.getString(R.string.alarm_voice_broadcast_false)));
        text.findViewById(R.id.smsDate).performClick();
        // The date dialog is read back as the latest shown dialog; updateDate and its positive
        // button set the date as a user would.
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        picker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Save is found by label inside smsContainer.
        button(text, "Save").performClick();

        List<ReminderModel> saved = db.getReminders(app.getString(R.string.text_reminder), app);
        assertEquals(1, saved.size());
        assertEquals("Lunch", saved.get(0).getReminderSubject());
        // The recipient is stored apart from the reminder, keyed by its id, as the bare number.
        List<ContactModel> to = db.getSelectedContact(saved.get(0).getReminderId());
        assertEquals(1, to.size());
        assertEquals("5551234", to.get(0).getContact());
    }

    @Test
    public void caughtCallOfSyncedContactOpensCallReminderToThatContact() {
        // Stored with a dash while the caught number has none, yet the screen shows the contact's
        // name, so the match does not depend on the dash.
        db.addContactPhoneNumbers(new ContactModel("Ann", "555-1234", "Mobile"));
        CallActivity screen = Robolectric.buildActivity(CallActivity.class, caught("call")).setup().get();
        // The call type sets the call label.
        assertEquals(app.getString(R.string.call_lable_call), text(screen, R.id.callLable));
        screen.findViewById(R.id.msgBtn).performClick();
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(CallReminder.class.getName(), opened.getComponent().getClassName());

        CallReminder call = Robolectric.buildActivity(CallReminder.class, opened).setup().get();
        assertEquals("Ann (Mobile)", text(call, R.id.callRecipient));
    }

    /** The intent MessageReceiver starts the call screen with. */
    private Intent caught(String type) {
        // callTime follows the hh:mm a form.
        return new Intent(app, CallActivity.class).putExtra("number", "5551234")
                .putExtra("callTime", "09:05 PM").putExtra("type", type);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Button button(Activity screen, String label) {
        // Only direct children of smsContainer are searched; a Save nested deeper is not found and
        // the AssertionError below ends the test.
        ViewGroup root = screen.findViewById(R.id.smsContainer);
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            // contentEquals compares the label with the button's CharSequence text without turning
            // it into a String first.
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
