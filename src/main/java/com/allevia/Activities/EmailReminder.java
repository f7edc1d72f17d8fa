/*
 * Screen for creating or editing a one-time email reminder made of a contact set, a subject, a
 * date and a time, saved through AddRemindersToDatabase. onCreate picks one of three starts from
 * the isActivityEdit extra: a new reminder one hour from now, a new reminder whose subject comes
 * from spoken text, or an existing ReminderModel with its stored contacts. Subject and contacts
 * come back from child activities in onActivityResult, and date and time come from the picker
 * callbacks, which update dateTimeSelectedValues, the moment that gets saved. The static
 * container_check flag pairs each open animation with a later close animation.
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

public class EmailReminder extends AppCompatActivity implements TimeSelectionResult {

    private static final String TAG = "EmailReminder";
    ImageView closeEmailActvity;
    TextView
            emailRecipient,
            emailSubject,
            emailDate,
            emailTime,
            emailCombineText;

    LinearLayout emailContainer;

    /**
     * Request codes given to ActivitySwitcher when opening the subject and contact screens and
     * matched again in onActivityResult, so the two must differ.
     */
    int RESULT_CODE_FOR_SUBJECT = 16;
    int RESULT_CODE_FOR_CONTACT = 17;
    ActivitySwitcher activitySwitcher;

    //    container animation checker
    public static boolean container_check;

    DefaultDateAndTimePicker defaultTimePicker;
    MillisecondsToDateAndTime millisecondsToDateAndTime;
    /**
     * Holds the chosen year, month, day, hour and minute; the date and time callbacks change parts
     * of it and saving passes it on, so it is the source of the saved moment while the text views
     * only display it.
     */
    DateTimeSelectedValues dateTimeSelectedValues;

    String isEdit;
    ReminderModel editReminder;
    private DatabaseHandler remindeMeDatabase;
    private RemindmeApplication mApplication;
    Map<String, Integer> currentTheme;
    AddRemindersToDatabase addRemindersToDatabase;
    ArrayList<ContactModel> selectedContacts;
    private View view;
    /**
     * Voice broadcast setting, starting at the false value; it is sent to ReminderSubject, taken
     * back from its result and stored on save.
     */
    private String isVoiceBroadcast;
    TimeUtility timeUtility;
    /**
     * Sent to SelectContact as its isActivityEdit value; becomes "yes" once a non-empty contact
     * list has been shown.
     */
    private String contactAlreadyAdded = "no";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColor.setStausBarBlack(getWindow());
        setContentView(R.layout.activity_email_reminder);

//        ui view
        closeEmailActvity = findViewById(R.id.closeEmailActvity);
        emailRecipient = findViewById(R.id.emailRecipient);
        emailSubject = findViewById(R.id.emailSubject);
        emailContainer = findViewById(R.id.emailContainer);
        emailTime = findViewById(R.id.emailTime);
        emailDate = findViewById(R.id.emailDate);
        emailCombineText = findViewById(R.id.emailCombineText);

        selectedContacts = new ArrayList<>();
        isVoiceBroadcast = getString(R.string.alarm_voice_broadcast_false);

        activitySwitcher = new ActivitySwitcher();
        mApplication = RemindmeApplication.getInstance();
        remindeMeDatabase = mApplication.databaseInstance();
        currentTheme = mApplication.getCurrentTheme();
        addRemindersToDatabase = new AddRemindersToDatabase();
        defaultTimePicker = new DefaultDateAndTimePicker();
        millisecondsToDateAndTime = new MillisecondsToDateAndTime();
        closeEmailActvity.setImageResource(currentTheme.get(RemindmeTheme.CLOSE_BUTTON));

        timeUtility = new TimeUtility();

        Bundle bundle = getIntent().getExtras();

        // The extras are read without a null check, so the caller must always supply
        // isActivityEdit.
        isEdit = bundle.getString(getString(R.string.isActivityEdit));

        // New reminder: the default moment is one hour from now, split into fields for
        // dateTimeSelectedValues and shown in the theme's format.
        if (isEdit.equals("no")) {

//            current time + 1 hour
            long mili1Hour = timeUtility.getMillisecondsAfter1Hours();
            millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(mili1Hour);
            dateTimeSelectedValues = new DateTimeSelectedValues(millisecondsToDateAndTime.mHour,
                    millisecondsToDateAndTime.mMinute,
                    millisecondsToDateAndTime.mYear,
                    millisecondsToDateAndTime.mMonth,
                    millisecondsToDateAndTime.mDay
            );
            emailTime.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);
            emailDate.setText(millisecondsToDateAndTime.completeDateInThemeFormat);

        } else if (isEdit.equals(getString(R.string.isActivityAfterListening))) {

            String text = bundle.getString(getString(R.string.stringToSend));

            // Only the first word of what VoiceToText.detectString finds with the marker "for"
            // becomes the subject; date and time fall back to one hour from now, as for a new
            // reminder.
            String detectedString = VoiceToText.detectString(text, "for");

            String initializeText = VoiceToText.getFirstWord(detectedString);

            emailSubject.setText(initializeText);

//            current time + 1 hour
            long mili1Hour = timeUtility.getMillisecondsAfter1Hours();
            millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(mili1Hour);
            dateTimeSelectedValues = new DateTimeSelectedValues(millisecondsToDateAndTime.mHour,
                    millisecondsToDateAndTime.mMinute,
                    millisecondsToDateAndTime.mYear,
                    millisecondsToDateAndTime.mMonth,
                    millisecondsToDateAndTime.mDay
            );
            emailTime.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);
            emailDate.setText(millisecondsToDateAndTime.completeDateInThemeFormat);
            // The spoken text has been used: from here on this is a new reminder.
            isEdit = "no";

        } else {
            // Edit mode: the reminder's stored milliseconds seed dateTimeSelectedValues, while the
            // time and date views show the strings exactly as they were saved.
            editReminder = (ReminderModel) getIntent().getSerializableExtra(getString(R.string.reminderModel));
            isVoiceBroadcast = editReminder.getReminderBroadcastVoice();
            millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(Long.parseLong(editReminder.getReminderMillisecond()));
            dateTimeSelectedValues = new DateTimeSelectedValues(millisecondsToDateAndTime.mHour,
                    millisecondsToDateAndTime.mMinute,
                    millisecondsToDateAndTime.mYear,
                    millisecondsToDateAndTime.mMonth,
                    millisecondsToDateAndTime.mDay
            );


            emailTime.setText(editReminder.getReminderTime());
            emailDate.setText(editReminder.getReminderdate());
            emailSubject.setText(editReminder.getReminderSubject());


            // Contacts are loaded from the database by reminder id and go through
            // setSelectedContacts, which also fills the recipient text.
            setSelectedContacts(remindeMeDatabase.getSelectedContact(editReminder.getReminderId()));
        }


    }

    //        set combined text
    protected String setCombineText() {
        // Example: before anything is chosen the views hold their placeholders, giving "Email
        // Select Contact for Subject"; onPostResume rebuilds this text after each return to the
        // screen.
        return "Email " + emailRecipient.getText().toString() + " for " + emailSubject.getText().toString();
    }


    //    get data
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The branch is chosen by request code alone.
        if (requestCode == RESULT_CODE_FOR_SUBJECT) {

            // ReminderSubject returns the subject as the Intent's data Uri, read back as a string;
            // an empty subject keeps the current text, but the voice setting is replaced either
            // way.
            String getSubject = data.getData().toString();

            isVoiceBroadcast = data.getExtras().getString(getString(R.string.alarm_voice_broadcast_key));

            if (!TextUtils.isEmpty(getSubject)) {
                emailSubject.setText(getSubject);
            }
        } else if (requestCode == RESULT_CODE_FOR_CONTACT) {
            setSelectedContacts(data.getExtras().getParcelableArrayList(getString(R.string.contact_result)));

        }

    }


    /**
     * Passes the current selection and whether contacts were already chosen, so SelectContact can
     * start from them.
     */
    public void selectContact(View view) {
        showChildActivity();
        activitySwitcher.openActivityForContact(
                this,
                SelectContact.class,
                new String[]{getString(R.string.contact_type_key), getString(R.string.isActivityEdit)},
                new String[]{getString(R.string.contact_type_value_email), contactAlreadyAdded},
                RESULT_CODE_FOR_CONTACT,
                selectedContacts
        );

        showChildActivity();
    }

    public void emailSubject(View view) {
//        animation to show subject select activity on click
        showChildActivity();
        activitySwitcher.openActivityForResult(
                this,
                ReminderSubject.class,
                new String[]{getString(R.string.reminderSubject),
                        getString(R.string.subjectTitle),
                        getString(R.string.alarm_voice_broadcast_key)},
                new String[]{emailSubject.getText().toString(),
                        getString(R.string.subjectTitleEmail),
                        isVoiceBroadcast},
                RESULT_CODE_FOR_SUBJECT);
    }

    //    select date
    public void getEmailDate(View view) {
        // The picker reports back through dateResult, timeResult or onCancle, and each of these
        // calls backAnim to undo the open animation started below.
        defaultTimePicker.setDatePicker(this);
        defaultTimePicker.pickResult(this, this, currentTheme.get(RemindmeTheme.DATE_TIME_DIALOG_THEME));

//         animation to show date select popup
        showChildActivity();

    }


    //    pick time
    public void pickTimeForEmail(View view) {
//            time picker
        defaultTimePicker.pickTime(this, "Select time for Email Reminder.", this, currentTheme.get(RemindmeTheme.DATE_TIME_DIALOG_THEME));

        //       animation to show time select popup
        showChildActivity();

    }


    //      refresh combined text on resume
    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs after returning from a child activity; backAnim plays the close animation only if
        // showChildActivity set the flag.
        backAnim();
//        combine text
        emailCombineText.setText(setCombineText());


    }


    /**
     * Sets the flag that backAnim checks and clears, so a close animation only follows an open
     * one.
     */
    private void showChildActivity() {

//        setting up animation to open activity
        container_check = true;
        AnimationsSetting.animationToOpenSubActivity(emailContainer);
    }


    //    set selected contact
    private void setSelectedContacts(ArrayList<ContactModel> contactObject) {

        // An empty list leaves selectedContacts as it was and puts back the placeholder text that
        // saveEmailReminder checks for. Otherwise the old list is emptied and the field then
        // points at contactObject itself.
        if (contactObject.size() > 0) {
            selectedContacts.clear();
            selectedContacts = null;
            selectedContacts = contactObject;
            String contactName = "";


            for (int i = 0; i < contactObject.size(); i++) {
                System.out.println("dfdsfs = " + contactObject.get(i).getContactName());
                // Example: two contacts named A and B of type T give "A (T),B (T)", with a comma
                // and no space between entries.
                contactName = contactName + contactObject.get(i).getContactName() + " (" + contactObject.get(i).getContactType() + ")";

                if (i < contactObject.size() - 1) {
                    contactName = contactName + ",";

                }

            }

            emailRecipient.setText(contactName);
            contactAlreadyAdded = "yes";

        } else {
            emailRecipient.setText("Select Contact");
        }
    }


    //    add update reminder
    public void saveEmailReminder(View view) {

        boolean isSaved;
        UserModel loggedInfo = mApplication.getLoginUserData();

        // Validation compares the view text with the placeholders "Select Contact" and "Subject",
        // so a subject written exactly as "Subject" is also refused.
        if (emailRecipient.getText().toString().equals("Select Contact")) {
            RemindMePopup.showPopup(this, "Remind me", "Please Select Contact.");
        } else if (emailSubject.getText().toString().equals("Subject")) {
            RemindMePopup.showPopup(this, "Remind me", "Please Write Subject.");
        } else {

            if (isEdit.equals("no")) {
                ReminderModel reminderModel = new ReminderModel();

                reminderModel.setFirebaseId(loggedInfo.getFirebaseId());
                reminderModel.setReminderCategory(getString(R.string.email_reminder));
                // Name and recipient fields stay empty; the recipients travel separately as
                // selectedContacts.
                reminderModel.setReminderName("");
                reminderModel.setReminderRecipient("");
                reminderModel.setReminderBroadcastVoice(isVoiceBroadcast);
                reminderModel.setReminderSubject(emailSubject.getText().toString());
                reminderModel.setReminderAlarmPeriod(getString(R.string.AlarmPeriodOnce));
                reminderModel.setReminderAlrmType(getString(R.string.reminder_for_email));
//                never happen for this category
                reminderModel.setReminderAniversaryType(getString(R.string.anniversary_is_only_for_yearly_Reminder));

                // isEdit is passed along with the model, the chosen moment and the contacts; the
                // screen closes only when this reports success, otherwise it stays open with the
                // entered data.
                isSaved = addRemindersToDatabase.addUpdateSingleAlarm(this, remindeMeDatabase, reminderModel, dateTimeSelectedValues, selectedContacts, isEdit);

            } else {

                // Edit mode changes only subject, period and voice setting on the loaded model;
                // the new moment and contacts go in through the other arguments.
                editReminder.setReminderSubject(emailSubject.getText().toString());
                editReminder.setReminderAlarmPeriod(getString(R.string.AlarmPeriodOnce));
                editReminder.setReminderBroadcastVoice(isVoiceBroadcast);

                isSaved = addRemindersToDatabase.addUpdateSingleAlarm(this, remindeMeDatabase, editReminder, dateTimeSelectedValues, selectedContacts, isEdit);
            }

            if (isSaved) {
                closeActivity();
            }

        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is static and outlives this instance, so it is cleared here to keep the next
        // EmailReminder from running a close animation it never opened.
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
        if (container_check == true) {
            container_check = false;
            AnimationsSetting.animationToCloseSubActivity(emailContainer);
        }
    }


    @Override
    public void timeResult(int hour, int minuts) {

        // Only hour and minute change here; the milliseconds are rebuilt from all five fields so
        // the formatted time agrees with the stored date.
        dateTimeSelectedValues.setSelectedHours(hour);
        dateTimeSelectedValues.setSelectedMinutes(minuts);

        millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(DateAndTimeToMilliseconds.getMillisecFromDateAndTime(
                dateTimeSelectedValues.getSelectedYear(),
                dateTimeSelectedValues.getSelectedMonth(),
                dateTimeSelectedValues.getSelectedDay(),
                dateTimeSelectedValues.getSelectedHours(),
                dateTimeSelectedValues.getSelectedMinutes()
        ));

        emailTime.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);


        backAnim();

    }

    @Override
    public void dateResult(int day, int month, int year) {

        // Only the date fields change here, and the date text is then reformatted from the
        // combined moment.
        dateTimeSelectedValues.setSelectedYear(year);
        dateTimeSelectedValues.setSelectedMonth(month);
        dateTimeSelectedValues.setSelectedDay(day);


        millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(DateAndTimeToMilliseconds.getMillisecFromDateAndTime(
                dateTimeSelectedValues.getSelectedYear(),
                dateTimeSelectedValues.getSelectedMonth(),
                dateTimeSelectedValues.getSelectedDay(),
                dateTimeSelectedValues.getSelectedHours(),
                dateTimeSelectedValues.getSelectedMinutes()
        ));
        emailDate.setText(millisecondsToDateAndTime.completeDateInThemeFormat);

        backAnim();


        System.out.println("date result = " + day + " " + month + " " + year);

    }

    @Override
    public void onCancle() {
        // A cancelled picker still needs its open animation reversed.
        backAnim();
    }
}
