/*
 * Builds or edits a one-time call reminder from a contact to call, a subject, a date and a time,
 * with a live summary such as "Call Ann (Mobile) for lunch". onCreate chooses one of three starts
 * from the isActivityEdit extra: new, after voice input, or editing a stored ReminderModel. It may
 * then preload a contact caught from a call. The contact and subject come back from child
 * activities through onActivityResult, and the date and time come back through the
 * TimeSelectionResult callbacks. saveCallReminder checks the placeholder labels, fills a
 * ReminderModel, passes it to AddRemindersToDatabase, and closes only when that call returns true.
 */
package com.allevia.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.allevia.Animations.AnimationsSetting;
import com.allevia.Database.DatabaseHandler;
import com.allevia.DateAndTimeUtilities.DateAndTimeToMilliseconds;
import com.allevia.DateAndTimeUtilities.DefaultDateAndTimePicker;
import com.allevia.DateAndTimeUtilities.MillisecondsToDateAndTime;
import com.allevia.DateAndTimeUtilities.TimeSelectionResult;
import com.allevia.DateAndTimeUtilities.TimeUtility;
import com.allevia.Models.ContactModel;
import com.allevia.Models.DateTimeSelectedValues;
import com.allevia.Models.ReminderModel;
import com.allevia.Models.UserModel;
import com.allevia.R;
import com.allevia.Reminders.AddRemindersToDatabase;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.TextToSpeech.VoiceToText;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;
import com.allevia.Utilities.ActivitySwitcher;
import com.allevia.Utilities.RemindMePopup;

import java.util.ArrayList;
import java.util.Map;

public class CallReminder extends AppCompatActivity implements TimeSelectionResult {
    TextView callRecipient, callSubject;
    ImageView closeCallActvity;
    LinearLayout callContainer;
    /**
     * Static, so all instances share it. It is set when the container slides away for a child
     * screen or picker, and cleared by backAnim or onDestroy, so the close animation runs once per
     * open.
     */
    public static boolean container_check;
    /**
     * Request codes that route onActivityResult: 14 for the subject screen and 15 for the contact
     * picker.
     */
    int RESULT_CODE_FOR_SUBJECT = 14;
    int RESULT_CODE_FOR_CONTACT = 15;
    ArrayList<ContactModel> selectedContacts;
    ActivitySwitcher activitySwitcher;
    private RemindmeApplication mApplication;
    AddRemindersToDatabase addRemindersToDatabase;
    private DatabaseHandler remindeMeDatabase;
    TimeUtility timeUtility;
    DateTimeSelectedValues dateTimeSelectedValues;
    Map<String, Integer> currentTheme;
    DefaultDateAndTimePicker defaultTimePicker;
    MillisecondsToDateAndTime millisecondsToDateAndTime;
    TextView callTime, callDate;
    TextView callCombineText;
    /**
     * Sent to SelectContact as its isActivityEdit value. It becomes "yes" once setSelectedContacts
     * has accepted a non-empty list.
     */
    private String contactAlreadyAdded = "no";
    String isFromCallOrSms;
    private View view;
    private static final String TAG = "CallReminder";
    /**
     * Holds "no", the after-listening string, or any other value, which means edit. onCreate turns
     * the after-listening case into "no", so saveCallReminder sees only the new or the edit case.
     */
    String isEdit;
    ReminderModel editReminder;
    /**
     * A string flag that passes through the subject screen and is saved on the reminder. It starts
     * as the false resource value and is then overwritten from an edited reminder or from each
     * subject result.
     */
    private String isVoiceBroadcast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColor.setStausBarBlack(getWindow());
        setContentView(R.layout.activity_call_reminder);
        callRecipient = findViewById(R.id.callRecipient);
        callSubject = findViewById(R.id.callSubject);
        callContainer = findViewById(R.id.callContainer);
        callTime = findViewById(R.id.callTime);
        callDate = findViewById(R.id.callDate);
        callCombineText = findViewById(R.id.callCombineText);
        closeCallActvity = findViewById(R.id.closeCallActvity);
        selectedContacts = new ArrayList<>();
        isVoiceBroadcast = getString(R.string.alarm_voice_broadcast_false);

        activitySwitcher = new ActivitySwitcher();

        mApplication = RemindmeApplication.getInstance();
        remindeMeDatabase = mApplication.databaseInstance();
        currentTheme = mApplication.getCurrentTheme();

        addRemindersToDatabase = new AddRemindersToDatabase();

        defaultTimePicker = new DefaultDateAndTimePicker();
        millisecondsToDateAndTime = new MillisecondsToDateAndTime();

        closeCallActvity.setImageResource(currentTheme.get(RemindmeTheme.CLOSE_BUTTON));

        timeUtility = new TimeUtility();

        Bundle extras = getIntent().getExtras();
        // The extras must be present and must carry isActivityEdit, because the value is
        // dereferenced on the next line.
        isEdit = extras.getString(getString(R.string.isActivityEdit));

        if (isEdit.equals("no")) {
            long milliSec = timeUtility.getMillisecondsAfter1Hours();
            millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(milliSec);

            // New reminders default to one hour from now, date included.
            dateTimeSelectedValues = new DateTimeSelectedValues(
                    millisecondsToDateAndTime.mHour,
                    millisecondsToDateAndTime.mMinute,
                    millisecondsToDateAndTime.mYear,
                    millisecondsToDateAndTime.mMonth,
                    millisecondsToDateAndTime.mDay
            );

            callTime.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);
            callDate.setText(millisecondsToDateAndTime.completeDateInThemeFormat);

        } else if (isEdit.equals(getString(R.string.isActivityAfterListening))) {
            // The spoken text and the word "for" are passed to detectString, and the first word of
            // its result becomes the subject.
            String extractedString = VoiceToText.detectString(extras.getString(getString(R.string.stringToSend)), "for");
            String extractFirstWord = VoiceToText.getFirstWord(extractedString);
            callSubject.setText(extractFirstWord);

            long milliSec = timeUtility.getMillisecondsAfter1Hours();
            millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(milliSec);

            dateTimeSelectedValues = new DateTimeSelectedValues(
                    millisecondsToDateAndTime.mHour,
                    millisecondsToDateAndTime.mMinute,
                    millisecondsToDateAndTime.mYear,
                    millisecondsToDateAndTime.mMonth,
                    millisecondsToDateAndTime.mDay
            );

            callTime.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);
            callDate.setText(millisecondsToDateAndTime.completeDateInThemeFormat);
            // The spoken text has been used: from here on this is a new reminder.
            isEdit = "no";
        } else {
            editReminder = (ReminderModel) this.getIntent().getSerializableExtra(getString(R.string.reminderModel));
            isVoiceBroadcast = editReminder.getReminderBroadcastVoice();
            // The stored millisecond value seeds the picker state. Changing only the time later
            // therefore keeps the stored date, and changing only the date keeps the stored time.
            millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(Long.parseLong(editReminder.getReminderMillisecond()));
            dateTimeSelectedValues = new DateTimeSelectedValues(
                    millisecondsToDateAndTime.mHour,
                    millisecondsToDateAndTime.mMinute,
                    millisecondsToDateAndTime.mYear,
                    millisecondsToDateAndTime.mMonth,
                    millisecondsToDateAndTime.mDay
            );

            // The labels show the stored strings exactly as saved rather than reformatting the
            // milliseconds.
            callTime.setText(editReminder.getReminderTime());
            callDate.setText(editReminder.getReminderdate());
            callSubject.setText(editReminder.getReminderSubject());
            // The recipients stored under this reminder id are loaded and listed in callRecipient.
            setSelectedContacts(remindeMeDatabase.getSelectedContact(editReminder.getReminderId()));
        }
        // From the call screen: the caught number (or its synced contact) is the recipient.
        isFromCallOrSms = extras.getString(getString(R.string.isFromCallOrSms));
        if ("yes".equals(isFromCallOrSms)) {
            setSelectedContacts(extras.getParcelableArrayList(getString(R.string.contact_result)));
        }
    }

    /**
     * Builds the summary that onPostResume shows from the labels as displayed. For example,
     * recipient "Ann (Mobile)" and subject "lunch" give "Call Ann (Mobile) for lunch".
     */
    protected String setCombineText() {
        String data = "";
        data += "Call ";
        data += callRecipient.getText().toString();
        data += " for ";
        data += callSubject.getText().toString();

        return data;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the subject result, the text arrives as the intent's data Uri and the voice flag
        // arrives in the extras. An empty subject keeps the current one, but the voice flag is
        // taken either way.
        if (requestCode == RESULT_CODE_FOR_SUBJECT) {
            String subject = data.getData().toString();
            isVoiceBroadcast = data.getExtras().getString(getString(R.string.alarm_voice_broadcast_key));
            if (!TextUtils.isEmpty(subject)) {
                callSubject.setText(subject);
            }
        } else if (requestCode == RESULT_CODE_FOR_CONTACT) {
            // For the contact result, the returned list replaces the current recipients when it is
            // non-empty.
            setSelectedContacts(data.getExtras().getParcelableArrayList(getString(R.string.contact_result)));
        }
    }


    public void selectContact(View view) {
        showChildActivity();
        // The current selection is handed to SelectContact, along with the call contact type and
        // whether contacts were already chosen.
        activitySwitcher.openActivityForContact(
                this,
                SelectContact.class,
                new String[]{getString(R.string.contact_type_key), getString(R.string.isActivityEdit)},
                new String[]{getString(R.string.contact_type_value_call), contactAlreadyAdded},
                RESULT_CODE_FOR_CONTACT,
                selectedContacts
        );
        showChildActivity();
    }

    public void callSubject(View view) {
        showChildActivity();
        // The current subject, the screen title and the voice flag go to ReminderSubject, so it
        // opens prefilled.
        activitySwitcher.openActivityForResult(this,
                ReminderSubject.class,
                new String[]{getString(R.string.reminderSubject), getString(R.string.subjectTitle), getString(R.string.alarm_voice_broadcast_key)},
                new String[]{callSubject.getText().toString(), getString(R.string.subjectTitleCall), isVoiceBroadcast},
                RESULT_CODE_FOR_SUBJECT);
    }

    public void getCallDate(View view) {
        // The date dialog reports back through dateResult or onCancle on this activity.
        defaultTimePicker.setDatePicker(this);
        defaultTimePicker.pickResult(this,
                this,
                currentTheme.get(RemindmeTheme.DATE_TIME_DIALOG_THEME));

        showChildActivity();


    }

    public void pickTimeForCall(View view) {
        // The time dialog reports back through timeResult or onCancle on this activity.
        defaultTimePicker.pickTime(this,
                "Select time for Call Reminder.",
                this,
                currentTheme.get(RemindmeTheme.DATE_TIME_DIALOG_THEME));
        showChildActivity();
    }


    /**
     * Runs after each return from a child activity or dialog. It closes the slide if one is open
     * and rebuilds the summary from the current labels.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        backAnim();
        callCombineText.setText(setCombineText());

    }

    private void showChildActivity() {
        container_check = true;
        AnimationsSetting.animationToOpenSubActivity(callContainer);
    }


    /**
     * A non-empty list becomes the selection and is shown as "name (type)" entries joined by
     * commas, for example "Ann (Mobile),Bob (Home)". An empty list only resets the label to
     * "Select Contact", which saveCallReminder treats as having no recipient, while the earlier
     * list stays in the field.
     */
    private void setSelectedContacts(ArrayList<ContactModel> selectedContacts) {

        if (selectedContacts.size() > 0) {
            this.selectedContacts.clear();
            this.selectedContacts = null;
            this.selectedContacts = selectedContacts;
            String names = "";
            for (int i = 0; i < selectedContacts.size(); i++) {
                System.out.println("dfdsfs = " + selectedContacts.get(i).getContactName());
                names += selectedContacts.get(i).getContactName() + " (" + selectedContacts.get(i).getContactType() + ")";
                if (i < selectedContacts.size() - 1) {
                    names += ",";
                }
            }
            callRecipient.setText(names);
            contactAlreadyAdded = "yes";
        } else {
            callRecipient.setText("Select Contact");
        }
    }


    public void saveCallReminder(View view) {
        UserModel userModel = mApplication.getLoginUserData();
        boolean result = false;
        // Validation compares the labels with their placeholder texts. A recipient label of
        // exactly "Select Contact" or a subject of exactly "Subject" blocks saving with a popup.
        if (callRecipient.getText().toString().equals("Select Contact")) {
            RemindMePopup.showPopup(CallReminder.this, "Remind me", "Please Select Contact.");
        } else if (callSubject.getText().toString().equals("Subject")) {
            RemindMePopup.showPopup(CallReminder.this, "Remind me", "Please Write Subject.");
        } else {
            if (isEdit.equals("no")) {
                // A new reminder gets the call category, a once-only period and the call alarm
                // type. Its name and recipient text stay empty because the recipients travel
                // separately as selectedContacts.
                ReminderModel reminderModel = new ReminderModel();
                reminderModel.setFirebaseId(userModel.getFirebaseId());
                reminderModel.setReminderCategory(getString(R.string.call_reminder));
                reminderModel.setReminderName("");
                reminderModel.setReminderRecipient("");
                reminderModel.setReminderBroadcastVoice(isVoiceBroadcast);
                reminderModel.setReminderSubject(callSubject.getText().toString());
                reminderModel.setReminderAlarmPeriod(getString(R.string.AlarmPeriodOnce));
                reminderModel.setReminderAlrmType(getString(R.string.reminder_for_call));
                reminderModel.setReminderAniversaryType(getString(R.string.anniversary_is_only_for_yearly_Reminder));

                result = addRemindersToDatabase.addUpdateSingleAlarm(
                        this,
                        remindeMeDatabase,
                        reminderModel,
                        dateTimeSelectedValues,
                        selectedContacts,
                        isEdit
                );

            } else {
                // Editing keeps the stored model and changes only the subject, period and voice
                // flag. The date, time and contacts reach the save call through
                // dateTimeSelectedValues and selectedContacts.
                editReminder.setReminderSubject(callSubject.getText().toString());
                editReminder.setReminderAlarmPeriod(getString(R.string.AlarmPeriodOnce));
                editReminder.setReminderBroadcastVoice(isVoiceBroadcast);

                result = addRemindersToDatabase.addUpdateSingleAlarm(
                        this,
                        remindeMeDatabase,
                        editReminder,
                        dateTimeSelectedValues,
                        selectedContacts,
                        isEdit
                );

            }

            // On false, the screen stays open with the values already entered.
            if (result) {
                closeActivity();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared flag so that a later instance does not start in a stale open state.
        container_check = false;
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.push_down_out, R.anim.push_down_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }
    public void closeActvity(View view) {
        closeActivity();
    }

    private void backAnim() {
        if (container_check) {
            container_check = false;
            AnimationsSetting.animationToCloseSubActivity(callContainer);
        }
    }

    @Override
    public void timeResult(int hours, int minutes) {
        // Only the hour and minute change. The milliseconds are recomputed with the kept date, and
        // the time label is refreshed through setMilliSecondsToDateAndTime12Format.
        dateTimeSelectedValues.setSelectedHours(hours);
        dateTimeSelectedValues.setSelectedMinutes(minutes);
        long milliSec = DateAndTimeToMilliseconds.getMillisecFromDateAndTime(
                dateTimeSelectedValues.getSelectedYear(),
                dateTimeSelectedValues.getSelectedMonth(),
                dateTimeSelectedValues.getSelectedDay(),
                dateTimeSelectedValues.getSelectedHours(),
                dateTimeSelectedValues.getSelectedMinutes()
        );

        millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(milliSec);
        callTime.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);

        backAnim();
    }

    @Override
    public void dateResult(int date, int month, int year) {
        // Only the date changes. The hour and minute chosen earlier, or seeded in onCreate, are
        // kept, so picking a date after a time does not undo the time.
        dateTimeSelectedValues.setSelectedYear(year);
        dateTimeSelectedValues.setSelectedMonth(month);
        dateTimeSelectedValues.setSelectedDay(date);

        long milliSec = DateAndTimeToMilliseconds.getMillisecFromDateAndTime(
                dateTimeSelectedValues.getSelectedYear(),
                dateTimeSelectedValues.getSelectedMonth(),
                dateTimeSelectedValues.getSelectedDay(),
                dateTimeSelectedValues.getSelectedHours(),
                dateTimeSelectedValues.getSelectedMinutes()
        );

        millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(milliSec);
        callDate.setText(millisecondsToDateAndTime.completeDateInThemeFormat);

        backAnim();
        System.out.println("date result = " + date + " " + month + " " + year);

    }

    @Override
    public void onCancle() {
        // A cancelled picker only slides the container back; the selection and labels stay as they
        // were.
        backAnim();
    }


}
