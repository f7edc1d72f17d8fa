/*
 * Builds and saves a one-off text-message reminder from a recipient list, a subject, and a date
 * and time. onCreate reads an edit flag from the intent and starts in one of three states: a new
 * reminder set one hour ahead, a new reminder whose subject comes from spoken text, or an edit of
 * a passed ReminderModel. It may then replace the recipients with contacts passed from a call
 * screen. Subject and contacts come back from child activities through onActivityResult, while
 * date and time arrive through the TimeSelectionResult callbacks, and all of these write into the
 * shared dateTimeSelectedValues. saveSmsReminder checks the on-screen labels, then creates or
 * updates the reminder through AddRemindersToDatabase and closes when that succeeds.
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

public class TextMessage extends AppCompatActivity implements TimeSelectionResult {
    TextView smsSubject, smsTime, smsDate, smsCombineText, msgRecipient;
    ImageView closeTextActivity;
    LinearLayout smsContainer;
    /**
     * Static, so it is shared by every instance of this screen. It is true while a child screen or
     * picker is showing, and backAnim or onDestroy set it back to false, so the close animation
     * runs once for each opening.
     */
    public static boolean container_check;
    /**
     * Replaced as a whole by setSelectedContacts, then handed both to the contact picker and to
     * the save call.
     */
    ArrayList<ContactModel> selectedContacts;
    DefaultDateAndTimePicker defaultTimePicker;
    Map<String, Integer> currentTheme;
    MillisecondsToDateAndTime millisecondsToDateAndTime;
    /**
     * Holds the only date and time used for saving. Each picker overwrites just its own part, so
     * picking a time keeps the chosen date and picking a date keeps the time.
     */
    DateTimeSelectedValues dateTimeSelectedValues;
    AddRemindersToDatabase addRemindersToDatabase;
    TimeUtility timeUtility;
    /**
     * After onCreate, isEdit is "no" for a new reminder; any other value means saving updates
     * editReminder.
     */
    String isEdit,catchedContact,isFromCallOrSms;
    ActivitySwitcher activitySwitcher;
    ReminderModel editReminder;
    private String isVoiceBroadcast;
    /**
     * Stays "no" until a non-empty contact list has been applied, and is sent to SelectContact
     * under the isActivityEdit key.
     */
    private String contactAlreadyAdded="no";

    /**
     * Request codes that let onActivityResult tell the subject screen from the contact screen.
     */
    int RESULT_CODE_FOR_SUBJECT = 12, RESULT_CODE_FOR_CONTACT = 13;
    private DatabaseHandler remindeMeDatabase;
    private RemindmeApplication mApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColor.setStausBarBlack(getWindow());
        setContentView(R.layout.activity_text_message);
        closeTextActivity = findViewById(R.id.closeTextActivity);
        smsSubject = findViewById(R.id.smsSubject);
        smsContainer = findViewById(R.id.smsContainer);
        smsTime = findViewById(R.id.smsTime);
        smsDate = findViewById(R.id.smsDate);
        msgRecipient = findViewById(R.id.smsRecipient);
        smsCombineText = findViewById(R.id.smsCombineText);
        selectedContacts = new ArrayList<>();
        activitySwitcher = new ActivitySwitcher();
        isVoiceBroadcast = getString(R.string.alarm_voice_broadcast_false);

        mApplication = RemindmeApplication.getInstance();
        remindeMeDatabase = mApplication.databaseInstance();
        defaultTimePicker = new DefaultDateAndTimePicker();
        millisecondsToDateAndTime = new MillisecondsToDateAndTime();
        currentTheme = mApplication.getCurrentTheme();
        addRemindersToDatabase = new AddRemindersToDatabase();
        closeTextActivity.setImageResource(currentTheme.get(RemindmeTheme.CLOSE_BUTTON));

        timeUtility = new TimeUtility();
        Bundle bundle=getIntent().getExtras();
        // The intent must carry extras with this key, because isEdit.equals runs on the value
        // unchecked.
        isEdit=bundle.getString(getString(R.string.isActivityEdit));

        if(isEdit.equals("no")){
            // New reminders default to one hour from now, date included.
            long millisecondsAfter1Hours=timeUtility.getMillisecondsAfter1Hours();
            millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(millisecondsAfter1Hours);
            dateTimeSelectedValues = new DateTimeSelectedValues(millisecondsToDateAndTime.mHour,millisecondsToDateAndTime.mMinute,millisecondsToDateAndTime.mYear,millisecondsToDateAndTime.mMonth,millisecondsToDateAndTime.mDay);
            smsTime.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);
            smsDate.setText(millisecondsToDateAndTime.completeDateInThemeFormat);
        }else if(isEdit.equals(getString(R.string.isActivityAfterListening))){
            String speechString=bundle.getString(getString(R.string.stringToSend));
            System.out.println("speechString = "+speechString);
            // The subject is taken by passing the spoken text to VoiceToText.detectString with the
            // marker "for", then keeping getFirstWord of that result, so only one word ends up in
            // the subject label.
            String stringSubject=VoiceToText.detectString(speechString,"for");
            System.out.println("stringSubject = "+stringSubject);
            String actualSubject=VoiceToText.getFirstWord(stringSubject);
            System.out.println("actualSubject = "+actualSubject);
            smsSubject.setText(actualSubject);
            long millisecondsAfter1Hours=timeUtility.getMillisecondsAfter1Hours();
            millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(millisecondsAfter1Hours);
            dateTimeSelectedValues = new DateTimeSelectedValues(millisecondsToDateAndTime.mHour,millisecondsToDateAndTime.mMinute,millisecondsToDateAndTime.mYear,millisecondsToDateAndTime.mMonth,millisecondsToDateAndTime.mDay);
            smsTime.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);
            smsDate.setText(millisecondsToDateAndTime.completeDateInThemeFormat);
            // The spoken text has been used: from here on this is a new reminder.
            isEdit="no";
        }else{
            // When editing, the stored millisecond string seeds the picker values, while the
            // stored formatted time and date strings are shown as they are.
            editReminder=(ReminderModel) getIntent().getSerializableExtra(getString(R.string.reminderModel));
            isVoiceBroadcast=editReminder.getReminderBroadcastVoice();
            millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(Long.parseLong(editReminder.getReminderMillisecond()));
            dateTimeSelectedValues = new DateTimeSelectedValues(millisecondsToDateAndTime.mHour,millisecondsToDateAndTime.mMinute,millisecondsToDateAndTime.mYear,millisecondsToDateAndTime.mMonth,millisecondsToDateAndTime.mDay);
            smsTime.setText(editReminder.getReminderTime());
            smsDate.setText(editReminder.getReminderdate());
            smsSubject.setText(editReminder.getReminderSubject());
            // Recipients of an edited reminder are loaded from the database by the reminder's id.
            setSelectedContacts(remindeMeDatabase.getSelectedContact(editReminder.getReminderId()));
        }
        // From the call screen: the caught number (or its synced contact) is the recipient.
        isFromCallOrSms=bundle.getString(getString(R.string.isFromCallOrSms));
        // Comparing from the literal means a missing extra is just false. Contacts passed from the
        // call screen replace any that were set above.
        if("yes".equals(isFromCallOrSms)){
            setSelectedContacts(bundle.getParcelableArrayList(getString(R.string.contact_result)));
        }
    }

    /**
     * Builds the summary line. For example, recipient label "Ann (X)" and subject "Lunch" give
     * "Message Ann (X) for Lunch".
     */
    protected String setCombineText(){
        return "Message "+msgRecipient.getText().toString()+" for "+smsSubject.getText().toString();
    }

    public void smsSubject(View view) {
        showChildActivity();
        // Sends the current subject, the SMS-specific title and the voice-broadcast flag; the
        // reply comes back under RESULT_CODE_FOR_SUBJECT.
        activitySwitcher.openActivityForResult(this, ReminderSubject.class, new String[]{getString(R.string.reminderSubject),getString(R.string.subjectTitle),getString(R.string.alarm_voice_broadcast_key)}, new String[]{smsSubject.getText().toString(),getString(R.string.subjectTitleSms),isVoiceBroadcast}, RESULT_CODE_FOR_SUBJECT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        backAnim();
        // onActivityResult runs before onResume, so the summary rebuilt here already reflects a
        // subject or contacts just returned.
        smsCombineText.setText(setCombineText());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static flag keeps a later instance from starting with a stale "child open"
        // state.
        container_check = false;
    }

    private void closeActivity() {
        finish();
        // Plays push_down_out for the closing transition after finish.
        this.overridePendingTransition(R.anim.push_down_out, R.anim.push_down_out);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }
    public void closeActvity(View view) {
        closeActivity();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled child screens leave all fields unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_CODE_FOR_SUBJECT) {
                // The subject comes back as the result intent's data string. An empty subject
                // keeps the old one, but the voice-broadcast flag is taken either way.
                String subjectResult = data.getData().toString();
                isVoiceBroadcast=data.getExtras().getString(getString(R.string.alarm_voice_broadcast_key));
                if (!TextUtils.isEmpty(subjectResult)) {
                    smsSubject.setText(subjectResult);
                }
            } else if (requestCode == RESULT_CODE_FOR_CONTACT) {
                setSelectedContacts(data.getExtras().getParcelableArrayList(getString(R.string.contact_result)));
            }
        }
    }

    private void setSelectedContacts(ArrayList<ContactModel> contactsList) {
        // contactsList must not be null. An empty list keeps the old selectedContacts but resets
        // the label to "Select Contact", which then blocks saving.
        if(contactsList.size()>0){
            selectedContacts.clear();
            selectedContacts=null;
            selectedContacts=contactsList;
            String contacts="";
            for(int i=0; i<contactsList.size(); i++){
                System.out.println("dfdsfs = "+contactsList.get(i).getContactName());
                // Each entry is shown as name plus type in brackets, comma-separated without
                // spaces. For example, Ann of type X and Bob of type Y give "Ann (X),Bob (Y)".
                contacts+=contactsList.get(i).getContactName()+" ("+contactsList.get(i).getContactType()+")";
                if(i<contactsList.size()-1){
                    contacts+=",";
                }
            }
            msgRecipient.setText(contacts);
            contactAlreadyAdded="yes";
        }else{
            msgRecipient.setText("Select Contact");
        }
    }

    public void pickTimeForSms(View view) {
        // This activity is both the context and the callback, so the answer arrives in timeResult,
        // or in onCancle when dismissed.
        defaultTimePicker.pickTime(this, "Select time for Text Reminder.", this,currentTheme.get(RemindmeTheme.DATE_TIME_DIALOG_THEME));
        showChildActivity();
    }

    public void getSmsDate(View view) {
        // The date picker is set up before pickResult shows it; the chosen date arrives in
        // dateResult.
        defaultTimePicker.setDatePicker(this);
        defaultTimePicker.pickResult(this, this,currentTheme.get(RemindmeTheme.DATE_TIME_DIALOG_THEME));
        showChildActivity();
    }

    public void selectContact(View view) {
        showChildActivity();
        // Passes the SMS contact type, whether contacts were already added, and the current
        // selection, so the picker can start from them.
        activitySwitcher.openActivityForContact(this, SelectContact.class,new String[]{getString(R.string.contact_type_key),getString(R.string.isActivityEdit)},
                new String[]{getString(R.string.contact_type_value_sms),contactAlreadyAdded}, RESULT_CODE_FOR_CONTACT,selectedContacts);
        showChildActivity();
    }

    private void showChildActivity() {
        container_check = true;
        AnimationsSetting.animationToOpenSubActivity(smsContainer);
    }

    @Override
    public void timeResult(int timePickerHour, int timePickerMinute) {
        dateTimeSelectedValues.setSelectedHours(timePickerHour);
        dateTimeSelectedValues.setSelectedMinutes(timePickerMinute);
        // The stored date is combined with the new hour and minute into milliseconds only so the
        // time can be shown in the theme format; just the time label changes.
        long time=DateAndTimeToMilliseconds.getMillisecFromDateAndTime(dateTimeSelectedValues.getSelectedYear(),dateTimeSelectedValues.getSelectedMonth(),dateTimeSelectedValues.getSelectedDay(),dateTimeSelectedValues.getSelectedHours(),dateTimeSelectedValues.getSelectedMinutes());
        millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(time);
        smsTime.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);
        backAnim();
    }

    public void saveSmsReminder(View view) {
        UserModel userModel=mApplication.getLoginUserData();
        // Validation compares the labels with the placeholder texts "Select Contact" and
        // "Subject", so a subject is rejected only when it equals that exact word.
        if(msgRecipient.getText().toString().equals("Select Contact")){
            RemindMePopup.showPopup(this,"Remind me","Please Select Contact.");
        }else if(smsSubject.getText().toString().equals("Subject")){
            RemindMePopup.showPopup(this,"Remind me","Please Write Subject.");
        }else{
            boolean saving;
            // A new reminder is filled with fixed values for a once-only SMS alarm. Name and
            // recipient stay empty because the recipients travel separately in selectedContacts.
            if(isEdit.equals("no")){
                ReminderModel reminder=new ReminderModel();
                reminder.setFirebaseId(userModel.getFirebaseId());
                reminder.setReminderCategory(getString(R.string.text_reminder));
                reminder.setReminderName("");
                reminder.setReminderRecipient("");
                reminder.setReminderBroadcastVoice(isVoiceBroadcast);
                reminder.setReminderSubject(smsSubject.getText().toString());
                reminder.setReminderAlarmPeriod(getString(R.string.AlarmPeriodOnce));
                reminder.setReminderAlrmType(getString(R.string.reminder_for_sms));
                reminder.setReminderAniversaryType(getString(R.string.anniversary_is_only_for_yearly_Reminder));
                saving=addRemindersToDatabase.addUpdateSingleAlarm(this,remindeMeDatabase,reminder,dateTimeSelectedValues,selectedContacts,isEdit);
            }else{
                // Editing rewrites only subject, period and voice flag on editReminder; date, time
                // and contacts are passed to the same save call.
                editReminder.setReminderSubject(smsSubject.getText().toString());
                editReminder.setReminderAlarmPeriod(getString(R.string.AlarmPeriodOnce));
                editReminder.setReminderBroadcastVoice(isVoiceBroadcast);
                saving=addRemindersToDatabase.addUpdateSingleAlarm(this,remindeMeDatabase,editReminder,dateTimeSelectedValues,selectedContacts,isEdit);
            }
            // If saving returns false the screen stays open with its current values.
            if(saving){
                closeActivity();
            }
        }
    }

    private void backAnim() {
        if (container_check) {
            container_check = false;
            AnimationsSetting.animationToCloseSubActivity(smsContainer);
        }
    }

    @Override
    public void dateResult(int datePickerDay, int datePickerMonth, int datePickerYear) {
        dateTimeSelectedValues.setSelectedYear(datePickerYear);
        dateTimeSelectedValues.setSelectedMonth(datePickerMonth);
        dateTimeSelectedValues.setSelectedDay(datePickerDay);
        // The stored hour and minute are combined with the new date to render the date label; only
        // that label changes.
        long time=DateAndTimeToMilliseconds.getMillisecFromDateAndTime(dateTimeSelectedValues.getSelectedYear(),dateTimeSelectedValues.getSelectedMonth(),dateTimeSelectedValues.getSelectedDay(),dateTimeSelectedValues.getSelectedHours(),dateTimeSelectedValues.getSelectedMinutes());
        millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(time);
        smsDate.setText(millisecondsToDateAndTime.completeDateInThemeFormat);
        backAnim();
        System.out.println("date result = " + datePickerDay + " " + datePickerMonth + " " + datePickerYear);
    }

    @Override
    public void onCancle() {
        // A dismissed picker still needs the container's close animation.
        backAnim();
    }
}
