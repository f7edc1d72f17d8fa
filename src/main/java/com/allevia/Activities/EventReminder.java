/*
 * Lets the user create or edit a repeating event reminder (monthly, weekly or yearly) and saves it
 * through AddRemindersToDatabase. onCreate either loads an existing ReminderModel from the intent
 * or defaults to one hour from now, then calls updateAlarmDays to set up the form. That method is
 * the hub that sets the visible rows, the highlighted option images and the chosen period, event
 * type and call/SMS type. Pickers and child screens write into shared fields
 * (dateTimeSelectedValues, selectedDays, selectedContacts and the label TextViews), and
 * setCombineText rebuilds a preview line from those labels. On save, the label texts are checked
 * against placeholder strings, a model is built or updated, and for edits the alarm is
 * rescheduled.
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

import com.google.gson.Gson;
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
import com.allevia.Reminders.RemindemeAlarmManager;
import com.allevia.Reminders.ReminderText;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;
import com.allevia.Utilities.ActivitySwitcher;
import com.allevia.Utilities.RemindMePopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

/**
 * Implementing TimeSelectionResult lets DefaultDateAndTimePicker report back to this screen
 * through timeResult, dateResult and onCancle.
 */
public class EventReminder extends AppCompatActivity implements TimeSelectionResult {

    /**
     * Keys passed to updateAlarmDays, read from string resources in onCreate because getString
     * needs a live Context. The three period keys use the same resources that are stored in
     * slectedAlarmPeriod, so the two can be compared directly.
     */
    private String MONTHLY;
    private String YEARLY;
    private String WEEKLY;
    private String BIRTHDAY;
    private String ANNIVERSARY;
    private String OTHERS;
    private String CALL;
    private String TEXT;
    /**
     * Holds the birthday, anniversary or others title string, or "" before any yearly type is
     * picked. setCombineText, setEventSubject, setAniversaryType and isRequiredDataAvailable
     * branch on it.
     */
    private String eventType = "";
    /**
     * Starts as the "false" broadcast resource. It is replaced by the edited reminder's value or
     * by the subject screen's result, and is written to the model on save.
     */
    private String isVoiceBroadcast;

    ImageView mMonthly;
    ImageView mYearly;
    ImageView mWeekly;
    ImageView mBirthday;
    ImageView mAnniversary;
    ImageView mOthers;
    ImageView mText;
    ImageView mCall;
    ImageView mEventsReminderClose;

    /**
     * Row containers that setViewVisibility shows or hides as a group for each period and event
     * type.
     */
    View eventTypeView;
    View selectContactView;
    View selectSubjectView;
    View selectDaysView;
    View selectDateView;
    View callTextView;

    // other time picker varaiables

    TextView eventDate;
    TextView eventTime;
    TextView eventSubjectText;
    TextView eventContactText;
    TextView eventCombineText;
    TextView eventSelectedDays;

    /**
     * Raw list of the chosen week days. From the day selector it holds strings; when editing it is
     * decoded by Gson from the stored reminder name. Its first entry is parsed as a Calendar
     * week-day number.
     */
    ArrayList selectedDays;
    /**
     * Can be set to null by clearSelectedContact, so readers guard against null.
     * setSelectedContacts installs a new list only when the new list is non-empty.
     */
    ArrayList<ContactModel> selectedContacts;

    /**
     * Pending year, month, day, hour and minute. It is created in onCreate before any picker can
     * call back, changed piecewise by timeResult and dateResult, and read when saving or updating.
     */
    DateTimeSelectedValues dateTimeSelectedValues;

    DefaultDateAndTimePicker defaultTimePicker;
    MillisecondsToDateAndTime  millisecondsToDateAndTime;

    /**
     * Set when a picker or child screen opens. Whichever of timeResult and backAnim runs first
     * clears it, so the close animation for eventContainer plays once per opening. Because it is
     * static, every instance of this screen sees the same flag.
     */
    public static boolean container_check;

    LinearLayout eventContainer;

    RemindmeApplication mApplication;

    private static DatabaseHandler remindeMeDatabase;
    AddRemindersToDatabase addRemindersToDatabase;
    String isEdit;
    ReminderModel editReminder;
    RemindemeAlarmManager alarmManager;

    /**
     * Request codes sent with each child screen and matched in onActivityResult to tell which
     * result arrived.
     */
    int RESULT_CODE_FOR_SUBJECT = 22;
    int RESULT_CODE_FOR_CONTACT = 21;
    int RESULT_CODE_FOR_CUSTOMDAY = 23;

    /**
     * slectedAlarmPeriod is set only by updateAlarmDays with a period key, and it chooses the
     * branch taken by validation, save and update. isCallSelected holds the call or SMS choice,
     * which decides the contact type requested and the stored alarm type.
     */
    String slectedAlarmPeriod = "";
    String selectedAlarmType = "";
    String isCallSelected = "";
    Map<String,Integer> CurrentTheme;
    /**
     * Sent to the contact screen. It becomes "yes" once setSelectedContacts receives a non-empty
     * list and is not reset anywhere here.
     */
    private String contactAlreadyAdded = "no";
    ActivitySwitcher activitySwitcher;
    TimeUtility timeUtility;

    Gson gson = new Gson();

    /**
     * Builds the form, then takes the edit path or the new-reminder path based on the
     * isActivityEdit extra. Both paths seed dateTimeSelectedValues so later picker callbacks can
     * change just one part of the date and time.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColor.setStausBarBlack(getWindow());
        setContentView(R.layout.activity_event_reminder);

        MONTHLY = getString(R.string.monthly);
        YEARLY = getString(R.string.yearly);
        WEEKLY = getString(R.string.weekly);
        BIRTHDAY = getString(R.string.birthday);
        ANNIVERSARY = getString(R.string.anniversary);
        OTHERS = getString(R.string.others);
        CALL = getString(R.string.call);
        TEXT = getString(R.string.text);

        eventTypeView = findViewById(R.id.eventTypeRow);
        callTextView = findViewById(R.id.textCallRow);

        mMonthly = findViewById(R.id.monthly);
        mWeekly = findViewById(R.id.weekly);
        mYearly = findViewById(R.id.yearly);
        mBirthday = findViewById(R.id.birthday);
        mAnniversary = findViewById(R.id.aniversary);
        mOthers = findViewById(R.id.others);

        mCall = findViewById(R.id.callType);
        mText = findViewById(R.id.textType);
        mEventsReminderClose = findViewById(R.id.eventClose);
        selectContactView = findViewById(R.id.selectContact);
        selectSubjectView = findViewById(R.id.selectSubject);
        selectDaysView = findViewById(R.id.selectDays);
        selectDateView = findViewById(R.id.selectDate);

        eventContainer = findViewById(R.id.eventContainer);

        // time picker integration variable

        eventTime = findViewById(R.id.eventTime);
        eventDate = findViewById(R.id.eventDate);

        eventSubjectText = findViewById(R.id.eventSubjectText);
        eventContactText = findViewById(R.id.eventContactsText);

        eventCombineText = findViewById(R.id.eventCombineText);
        eventSelectedDays = findViewById(R.id.selectedDay);

        selectedContacts = new ArrayList<>();
        defaultTimePicker = new DefaultDateAndTimePicker();

        millisecondsToDateAndTime = new MillisecondsToDateAndTime();
        isVoiceBroadcast = getString(R.string.alarm_voice_broadcast_false);

        selectedDays = new ArrayList();

        // The theme map returns Integer values that are unboxed into drawable and dialog-theme
        // resource ids throughout this class.
        mApplication = RemindmeApplication.getInstance();
        CurrentTheme = mApplication.getCurrentTheme();
        timeUtility = new TimeUtility();

        remindeMeDatabase = mApplication.databaseInstance();
        addRemindersToDatabase = new AddRemindersToDatabase();
        activitySwitcher = new ActivitySwitcher();

        mEventsReminderClose.setImageResource(CurrentTheme.get(RemindmeTheme.CLOSE_BUTTON));

        // getExtras() is dereferenced directly, so the launching intent must carry extras with
        // this key.
        isEdit = getIntent().getExtras().getString(getString(R.string.isActivityEdit));
        // Editing applies only when the flag is neither "no" nor the after-listening value; both
        // of those fall through to the new-reminder branch.
        if(!isEdit.equals("no") && !isEdit.equals(getString(R.string.isActivityAfterListening))){
            editReminder = (ReminderModel)getIntent().getSerializableExtra(getString(R.string.reminderModel));

            isVoiceBroadcast = editReminder.getReminderBroadcastVoice();

            // The stored milliseconds are split back into date and time parts, so a later change
            // of time alone keeps the original date.
            millisecondsToDateAndTime.
                    setMilliSecondsToDateAndTime12Format(Long.parseLong(editReminder.getReminderMillisecond()));
            dateTimeSelectedValues = new DateTimeSelectedValues(millisecondsToDateAndTime.mHour,
                    millisecondsToDateAndTime.mMinute,
                    millisecondsToDateAndTime.mYear,
                    millisecondsToDateAndTime.mMonth,
                    millisecondsToDateAndTime.mDay);
            String reminderAlarmPeriod = editReminder.getReminderAlarmPeriod();
            String reminderAniversaryType = editReminder.getReminderAniversaryType();
            String reminderAlrmType = editReminder.getReminderAlrmType();

            eventTime.setText(editReminder.getReminderTime());
            eventDate.setText(editReminder.getReminderdate());
            eventSubjectText.setText(editReminder.getReminderSubject());

            // Contacts are reloaded from the database by reminder id. A non-empty result fills the
            // contact label and marks contactAlreadyAdded as "yes".
            setSelectedContacts(remindeMeDatabase.getSelectedContact(editReminder.getReminderId()));

                // Restores the form from the stored period. For weekly, the days label is set
                // before updateAlarmDays(WEEKLY) so the preview text built there already includes
                // the chosen days.
                if(reminderAlarmPeriod.equals(getString(R.string.monthly))){
                    updateAlarmDays(MONTHLY);
                }else if(reminderAlarmPeriod.equals(getString(R.string.weekly))){
                    selectedDays = getObjectFromString(editReminder.getReminderName());
                    eventSelectedDays.setText(ReminderText.getSelectedDaysText(selectedDays));
                    updateAlarmDays(WEEKLY);
                }else if(reminderAlarmPeriod.equals(getString(R.string.yearly))){
                    // YEARLY is applied first to set the period and rows. At that point eventType
                    // is still "" on this path, so its preview is empty until the BIRTHDAY,
                    // ANNIVERSARY or OTHERS call that follows rebuilds it with the stored type.
                    // CALL or TEXT is applied last and only changes the alarm type and its
                    // highlight.
                    updateAlarmDays(YEARLY);
                    if(reminderAniversaryType.equals(getString(R.string.yearly_birthday_anniversay))){
                        updateAlarmDays(BIRTHDAY);
                        eventType = getString(R.string.birthdayTitle);
                    }else if(reminderAniversaryType.equals(getString(R.string.yearly_marriage_anniversay))){
                        updateAlarmDays(ANNIVERSARY);
                        eventType = getString(R.string.anniversaryTitle);
                    }else if(reminderAniversaryType.equals(getString(R.string.yearly_other_anniversay))){
                        updateAlarmDays(OTHERS);
                        eventType = getString(R.string.othersTitle);
                    }
                    if(reminderAlrmType.equals(getString(R.string.reminder_for_call))){
                        isCallSelected = getString(R.string.eventTypeCall);
                        updateAlarmDays(CALL);
                    }else if(reminderAlrmType.equals(getString(R.string.reminder_for_sms))){
                        isCallSelected = getString(R.string.eventTypeSMS);
                        updateAlarmDays(TEXT);
                    }
                }
        }else {
            // if not editing, default to one hour from now, date included; a screen opened after
            // listening goes on as a new reminder
            isEdit = "no";
            long millisecondsAfter1Hours = timeUtility.getMillisecondsAfter1Hours();
            millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(millisecondsAfter1Hours);
            dateTimeSelectedValues = new DateTimeSelectedValues(millisecondsToDateAndTime.mHour,
                    millisecondsToDateAndTime.mMinute,
                    millisecondsToDateAndTime.mYear,
                    millisecondsToDateAndTime.mMonth,
                    millisecondsToDateAndTime.mDay);

            // The labels are filled before updateAlarmDays(MONTHLY) so the monthly preview reads
            // "<subject> at <time> on <date>" with real values.
            eventTime.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);
            eventDate.setText(millisecondsToDateAndTime.completeDateInThemeFormat);

            updateAlarmDays(MONTHLY);
        }
    }

    /**
     * Resets the subject to the literal "Subject", which isRequiredDataAvailable treats as not yet
     * written. It also empties the contact list, since contacts are stored only for yearly
     * reminders.
     */
    public void monthly(View v){
        isCallSelected = "";

        if(selectedContacts != null)
        selectedContacts.clear();
        eventSubjectText.setText("Subject");// update subject

        updateAlarmDays(MONTHLY);
    }

    /**
     * The order matters. YEARLY sets the period and rows, CALL marks the call alarm type, and
     * BIRTHDAY sets eventType and then builds the preview, so the default yearly choice is a
     * birthday call reminder.
     */
    public void yearly(View v){
        updateAlarmDays(YEARLY);

        // contact text and call type will be visible by default
        isCallSelected = getString(R.string.eventTypeCall);
        eventType = getString(R.string.birthdayTitle);

        updateAlarmDays(CALL);
        updateAlarmDays(BIRTHDAY);
    }

    /**
     * Keeps the subject and contacts and clears only the call/SMS choice, which is used only for
     * yearly reminders.
     */
    public void weekly(View v){
        isCallSelected = "";
        updateAlarmDays(WEEKLY);
    }

    /**
     * Changes only the event type and its highlight; slectedAlarmPeriod is not touched.
     */
    public void birthday(View v){
        updateAlarmDays(BIRTHDAY);
    }

    public void aniversary(View v){
        updateAlarmDays(ANNIVERSARY);
    }

    /**
     * The subject label is set before updateAlarmDays so the others preview, which includes the
     * subject, shows the new text.
     */
    public void others(View v){
        eventSubjectText.setText(getString(R.string.eventOtherText));
        updateAlarmDays(OTHERS);
    }

    /**
     * Contacts are cleared because the contact screen is opened with a different contact type for
     * SMS than for calls. The placeholder label then blocks a yearly save until contacts are
     * picked again.
     */
    public void textType(View v){
        isCallSelected = getString(R.string.eventTypeSMS); //update isCallSelected
       clearSelectedContact();
        updateAlarmDays(TEXT);
    }

    public void callType(View v){
        isCallSelected = getString(R.string.eventTypeCall); //update isCallSelected
        clearSelectedContact();
        updateAlarmDays(CALL);
    }

    /**
     * After this runs the list is null, not empty. Only a later non-empty result from
     * setSelectedContacts restores a list.
     */
    private void clearSelectedContact(){
        if(selectedContacts != null){
            selectedContacts.clear();
            selectedContacts = null;
        }
        eventContactText.setText("Select Contact");
    }

    /**
     * Three groups of keys. Period keys set slectedAlarmPeriod and the period highlight.
     * Event-type keys set eventType and the rows but keep the period. CALL and TEXT only set
     * selectedAlarmType and their highlight. The visibility arguments follow the order: event
     * type, call/text, contact, subject, days, date.
     */
    private void updateAlarmDays(String Days){

        if(Days.equals(MONTHLY)){
            // Monthly shows only the subject and date rows. For example, weekly instead shows
            // subject and days and hides date, because a weekly date comes from the chosen day.
            setViewVisibility(View.GONE,View.GONE,View.GONE,View.VISIBLE,View.GONE,View.VISIBLE);
            slectedAlarmPeriod = getString(R.string.monthly);
            eventCombineText.setText(setCombineText(getString(R.string.monthly)));
            selectedAlarmType = getString(R.string.reminder_for_nothing);

            updateSemiCircleImagesForDays(CurrentTheme.get(RemindmeTheme.SEMI_CIRCLE),R.drawable.menu_bg,R.drawable.menu_bg);
        }else if(Days.equals(YEARLY)){
            eventCombineText.setText(setCombineText(getString(R.string.yearly)));
            setViewVisibility(View.VISIBLE,View.VISIBLE,View.VISIBLE,View.GONE,View.GONE,View.VISIBLE);
            slectedAlarmPeriod = getString(R.string.yearly);
            updateSemiCircleImagesForDays(R.drawable.menu_bg,CurrentTheme.get(RemindmeTheme.SEMI_CIRCLE),R.drawable.menu_bg);
        }else if(Days.equals(WEEKLY)){
            eventCombineText.setText(setCombineText(getString(R.string.weekly)));
            setViewVisibility(View.GONE,View.GONE,View.GONE,View.VISIBLE,View.VISIBLE,View.GONE);
            slectedAlarmPeriod = getString(R.string.weekly);
            updateSemiCircleImagesForDays(R.drawable.menu_bg,R.drawable.menu_bg,CurrentTheme.get(RemindmeTheme.SEMI_CIRCLE));
        } else if(Days.equals(BIRTHDAY)){
            eventType = getString(R.string.birthdayTitle);
            // eventType is assigned before the preview is built because setCombineText chooses its
            // wording by eventType.
            eventCombineText.setText(setCombineText(getString(R.string.yearly)));
            setViewVisibility(View.VISIBLE,View.VISIBLE,View.VISIBLE,View.GONE,View.GONE,View.VISIBLE);
            updateSemiCircleImagesForEventType(CurrentTheme.get(RemindmeTheme.SEMI_CIRCLE),R.drawable.menu_bg,R.drawable.menu_bg);
        }else if(Days.equals(ANNIVERSARY)){
            eventType = getString(R.string.anniversaryTitle);
            eventCombineText.setText(setCombineText(getString(R.string.yearly)));
            setViewVisibility(View.VISIBLE,View.VISIBLE,View.VISIBLE,View.GONE,View.GONE,View.VISIBLE);
            updateSemiCircleImagesForEventType(R.drawable.menu_bg,CurrentTheme.get(RemindmeTheme.SEMI_CIRCLE),R.drawable.menu_bg);
        }else if(Days.equals(OTHERS)){
            eventType = getString(R.string.othersTitle);
            eventCombineText.setText(setCombineText(getString(R.string.yearly)));
            // Unlike birthday and anniversary, others also shows the subject row, since its name
            // comes from the subject label.
            setViewVisibility(View.VISIBLE,View.VISIBLE,View.VISIBLE,View.VISIBLE,View.GONE,View.VISIBLE);
            updateSemiCircleImagesForEventType(R.drawable.menu_bg,R.drawable.menu_bg,CurrentTheme.get(RemindmeTheme.SEMI_CIRCLE));
        }else if(Days.equals(CALL)){ // CALL = call
            selectedAlarmType = getString(R.string.reminder_for_call);
            updateSemiCircleImagesForCallTextType(CurrentTheme.get(RemindmeTheme.SEMI_CIRCLE),R.drawable.menu_bg);
        } else if(Days.equals(TEXT)){ // TEXT = sms
            selectedAlarmType = getString(R.string.reminder_for_sms);
            updateSemiCircleImagesForCallTextType(R.drawable.menu_bg,CurrentTheme.get(RemindmeTheme.SEMI_CIRCLE));
        }
    }

    /**
     * Builds the preview only from the label texts, so callers must update labels first. It
     * returns "" for an unmatched period and for yearly when eventType is still "". For example,
     * yearly with a birthday type gives "<contact label>'s <birthday title> at <time> on <date>".
     */
    protected String setCombineText(String alarmType){
        String combineValue = "";
        if(alarmType.equals(getString(R.string.monthly))){
            combineValue = eventSubjectText.getText().toString()+" at "+eventTime.getText().toString()+" on "+eventDate.getText().toString();
        }else if(alarmType.equals(getString(R.string.weekly))){
            combineValue = "Every "+eventSelectedDays.getText().toString()+" at "+eventTime.getText().toString();
        }else if(alarmType.equals(getString(R.string.yearly))){
            if(eventType.equals(getString(R.string.birthdayTitle))){
                combineValue = eventContactText.getText().toString()+ "'s "+ eventType+" at "+eventTime.getText().toString()+" on "+eventDate.getText().toString();
            }else if(eventType.equals(getString(R.string.anniversaryTitle))){
                combineValue = eventContactText.getText().toString()+ "'s "+ eventType+" at "+eventTime.getText().toString()+" on "+eventDate.getText().toString();
            }else if(eventType.equals(getString(R.string.othersTitle))){
                combineValue = eventContactText.getText().toString()+ "'s "+
                        eventSubjectText.getText().toString()+" at "+eventTime.getText().toString()+" on "+eventDate.getText().toString();
            }
        }
        return combineValue;
    }

    /**
     * Each argument is a View visibility constant, such as View.VISIBLE or View.GONE, for one row
     * in the order named.
     */
    private void setViewVisibility(int eventType,int textCall,int contact,int subject,int days,int date ){
        eventTypeView.setVisibility(eventType);
        callTextView.setVisibility(textCall);
        selectContactView.setVisibility(contact);
        selectSubjectView.setVisibility(subject);
        selectDaysView.setVisibility(days);
        selectDateView.setVisibility(date);
    }

    /**
     * The selected option gets the theme's semi-circle drawable and the others get menu_bg. The
     * same rule applies to the two helpers below.
     */
    private void updateSemiCircleImagesForDays(int monthly,int yearly,int weekly){
        mMonthly.setImageResource(monthly);
        mYearly.setImageResource(yearly);
        mWeekly.setImageResource(weekly);
    }

    private void updateSemiCircleImagesForEventType(int birthday,int aniversary,int others){
        mBirthday.setImageResource(birthday);
        mAnniversary.setImageResource(aniversary);
        mOthers.setImageResource(others);
    }

    private void updateSemiCircleImagesForCallTextType(int call,int text){
        mCall.setImageResource(call);
        mText.setImageResource(text);
    }

    /**
     * The flag is set before animating so the matching close in timeResult or backAnim knows the
     * container was opened.
     */
    private void showChildActivity(){
        container_check = true;
        AnimationsSetting.animationToOpenSubActivity(eventContainer);
    }

    /**
     * The picker answers through timeResult, or through onCancle if dismissed, and either one
     * closes the container animation.
     */
    public void pickTime(View v){
        // open time picker
        defaultTimePicker.pickTime(this,"Select time for Event Reminder.", this,CurrentTheme.get(RemindmeTheme.DATE_TIME_DIALOG_THEME));
        showChildActivity();
    }

    /**
     * setDatePicker must run before pickResult; the picked date comes back through dateResult.
     */
    public void pickDate(View v){
        defaultTimePicker.setDatePicker(this);
        defaultTimePicker.pickResult(this,this,CurrentTheme.get(RemindmeTheme.DATE_TIME_DIALOG_THEME));
        showChildActivity();
    }

    /**
     * The contact type sent matches isCallSelected. Anything other than the call value, including
     * "", requests SMS contacts. The current list, possibly null, is passed along as the
     * preselection.
     */
    public void selectContacts(View v){
        showChildActivity(); // open child activity
        if(isCallSelected.equals(getString(R.string.eventTypeCall))){
            activitySwitcher.openActivityForContact(this,SelectContact.class
                    ,new String[]{getString(R.string.contact_type_key),getString(R.string.isActivityEdit)}
                    ,new String[]{getString(R.string.contact_type_value_call),contactAlreadyAdded}, RESULT_CODE_FOR_CONTACT,selectedContacts);
        }else {
            activitySwitcher.openActivityForContact(this,SelectContact.class
                    ,new String[]{getString(R.string.contact_type_key),getString(R.string.isActivityEdit)}
                    ,new String[]{getString(R.string.contact_type_value_sms),contactAlreadyAdded}, RESULT_CODE_FOR_CONTACT,selectedContacts);
        }
        showChildActivity();
    }

    /**
     * Opens the subject screen with an empty subject and the current voice-broadcast flag. Both
     * come back in onActivityResult.
     */
    public void selectSubject(View v){
        showChildActivity();
        activitySwitcher.openActivityForResult(this,ReminderSubject.class
                ,new String[]{getString(R.string.reminderSubject),getString(R.string.subjectTitle),getString(R.string.alarm_voice_broadcast_key)},
                new String[]{"",getString(R.string.subjectTitleEvent),isVoiceBroadcast},RESULT_CODE_FOR_SUBJECT);
    }

    /**
     * Passes the edit flag, the single-selection value and the current days. The selection returns
     * under RESULT_CODE_FOR_CUSTOMDAY.
     */
    public void selectDays(View v){
        showChildActivity();
        activitySwitcher.openActivityForCustomDaySelector(this,CustomDaySelector.class,
                new String[]{getString(R.string.isActivityEdit),getString(R.string.multiSelectionKey)},
                new String[]{isEdit,getString(R.string.multiSelectionValueNo)},RESULT_CODE_FOR_CUSTOMDAY,selectedDays);
    }

    /**
     * Only RESULT_OK is handled, so a cancelled child screen leaves all fields as they were. The
     * container animation is closed by onResume in either case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) { // Activity.RESULT_OK

            if (requestCode == RESULT_CODE_FOR_SUBJECT) {

                // The subject comes back as the intent's data URI text. The voice flag is taken
                // even when the subject is empty and the old label is kept.
                String receiveData = data.getData().toString();
                isVoiceBroadcast =  data.getExtras().getString(getString(R.string.alarm_voice_broadcast_key));

                if (!TextUtils.isEmpty(receiveData)){
                    eventSubjectText.setText(receiveData);
                }
            }else if(requestCode == RESULT_CODE_FOR_CONTACT){

                // Applies the contact list returned by the contact screen through
                // setSelectedContacts, which sets the label and the contactAlreadyAdded flag.
                setSelectedContacts(data.getExtras().getParcelableArrayList(getString(R.string.contact_result)));

            }else if (requestCode == RESULT_CODE_FOR_CUSTOMDAY){

                ArrayList<String> result = data.getStringArrayListExtra(getString(R.string.selected_day_key));
                // An empty result leaves selectedDays unchanged but resets the label to "Select
                // Day", which makes isRequiredDataAvailable reject a weekly save.
                if(result.size() > 0){
                    selectedDays.clear();
                    selectedDays = null;
                    selectedDays = result;

                    System.out.println("sjdgsghj 2= "+result.size());

                    eventSelectedDays.setText(ReminderText.getSelectedDaysText(result));
                    // A weekly event starts on the chosen day: today or the next date on that week day.
                    Calendar day = new GregorianCalendar(timeUtility.currentYear, timeUtility.currentMonth, timeUtility.currentDay);
                    // Moves today forward to the next date on the first chosen week day, with 0
                    // meaning today. For example, if today is Wednesday (4) and Friday (6) is
                    // chosen, (6-4+7)%7 = 2 days ahead. If Monday (2) is chosen, (2-4+7)%7 = 5
                    // days ahead.
                    day.add(Calendar.DATE, (Integer.parseInt(result.get(0)) - day.get(Calendar.DAY_OF_WEEK) + 7) % 7);
                    // Reusing dateResult updates the stored date parts, the date label and the
                    // preview, and also runs backAnim.
                    dateResult(day.get(Calendar.DAY_OF_MONTH), day.get(Calendar.MONTH), day.get(Calendar.YEAR));
                }else {
                    eventSelectedDays.setText("Select Day");
                }
            }
        }
    }

    /**
     * A non-empty list replaces selectedContacts and builds a label such as "A (x),B (y)", with no
     * space after the comma. An empty list keeps the current list and shows the placeholder.
     */
    private void setSelectedContacts(ArrayList<ContactModel> contacts){

        if(contacts.size() > 0){
            if(selectedContacts != null){
                selectedContacts.clear();
                selectedContacts = null;
            }
            selectedContacts = contacts;
            String displayContact = "";
            for(int i=0;i<contacts.size();i++){
                System.out.println("dfdsfs = "+selectedContacts.get(i).getContactName());
                displayContact =   displayContact+contacts.get(i).getContactName()+" ("+contacts.get(i).getContactType()+")";
                if(i < (contacts.size()-1)){
                    displayContact = displayContact+",";
                }
            }
            eventContactText.setText(displayContact);
            contactAlreadyAdded = "yes";
        }else {
            eventContactText.setText("Select Contact");
        }
    }

    public void closeActivity(View v){
        closeActivity();
    }

    private void closeActivity(){
        finish();
        overridePendingTransition(R.anim.push_down_out,R.anim.push_down_out);
    }

    /**
     * closeActivity runs after the default back handling to apply the push-down exit animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }

    /**
     * Only the hour and minute change; the date parts are kept. The full value is rebuilt to
     * milliseconds and formatted again, so the label uses the theme's time format. The preview is
     * then rebuilt for the current period.
     */
    @Override
    public void timeResult(int hours, int mins) {

        dateTimeSelectedValues.setSelectedHours(hours);
        dateTimeSelectedValues.setSelectedMinutes(mins);
        millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(
                DateAndTimeToMilliseconds.getMillisecFromDateAndTime(
                        dateTimeSelectedValues.getSelectedYear(),
                        dateTimeSelectedValues.getSelectedMonth(),
                        dateTimeSelectedValues.getSelectedDay(),
                        dateTimeSelectedValues.getSelectedHours(),
                        dateTimeSelectedValues.getSelectedMinutes()
                ));

        eventTime.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);
        eventCombineText.setText(setCombineText(slectedAlarmPeriod));
        if(container_check){
            container_check = false;
            AnimationsSetting.animationToCloseSubActivity(eventContainer);
        }
    }

    /**
     * Mirror of timeResult for the date. It keeps the hour and minute, and the month is stored in
     * the same form the picker delivered.
     */
    @Override
    public void dateResult(int day, int month, int year) {

        dateTimeSelectedValues.setSelectedYear(year);
        dateTimeSelectedValues.setSelectedMonth(month);
        dateTimeSelectedValues.setSelectedDay(day);
        millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(
                DateAndTimeToMilliseconds.getMillisecFromDateAndTime(
                        dateTimeSelectedValues.getSelectedYear(),
                        dateTimeSelectedValues.getSelectedMonth(),
                        dateTimeSelectedValues.getSelectedDay(),
                        dateTimeSelectedValues.getSelectedHours(),
                        dateTimeSelectedValues.getSelectedMinutes()
                ));

        eventDate.setText(millisecondsToDateAndTime.completeDateInThemeFormat);
        eventCombineText.setText(setCombineText(slectedAlarmPeriod));
        backAnim();
    }

    @Override
    public void onCancle() {
        backAnim();
    }

    /**
     * Runs when returning from any child screen, closing the container animation that
     * showChildActivity opened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        backAnim();
    }

    private void backAnim(){
        if(container_check){
            container_check = false;
            AnimationsSetting.animationToCloseSubActivity(eventContainer);
        }
    }

    /**
     * Nothing is saved, and the screen stays open, unless validation passes. The new-reminder
     * branch builds a fresh model; the edit branch changes editReminder in place and reschedules
     * its alarm.
     */
    public void saveEventReminder(View v){

        if(isRequiredDataAvailable()){
            UserModel userData = mApplication.getLoginUserData();
            if(isEdit.equals("no")){


                ReminderModel reminderModel = new ReminderModel();

                reminderModel.setFirebaseId(userData.getFirebaseId());
                reminderModel.setReminderCategory(getString(R.string.event_reminder));
                // The name, subject, alarm type and anniversary type are all derived from
                // slectedAlarmPeriod together with eventType, isCallSelected and selectedDays.
                reminderModel.setReminderName(setEventReminderName());
                reminderModel.setReminderRecipient("");
                reminderModel.setReminderBroadcastVoice(isVoiceBroadcast);
                reminderModel.setReminderSubject(setEventSubject(slectedAlarmPeriod));
                reminderModel.setReminderAlarmPeriod(slectedAlarmPeriod);
                reminderModel.setReminderAlrmType(setReminderAlarmType(slectedAlarmPeriod));
                reminderModel.setReminderAniversaryType(setAniversaryType(slectedAlarmPeriod));

                saveReminder(slectedAlarmPeriod,reminderModel);

            }else {
                // update
                alarmManager = new RemindemeAlarmManager();

                // alarmManager is created just above because updateReminder calls setAlarm on it
                // at the end.
                editReminder.setReminderAlarmPeriod(slectedAlarmPeriod);
                editReminder.setReminderName(setEventReminderName());
                editReminder.setReminderSubject(setEventSubject(slectedAlarmPeriod));
                editReminder.setReminderAlrmType(setReminderAlarmType(slectedAlarmPeriod));
                editReminder.setReminderAniversaryType(setAniversaryType(slectedAlarmPeriod));
                editReminder.setReminderBroadcastVoice(isVoiceBroadcast);
                updateReminder(slectedAlarmPeriod,editReminder);
            }

            closeActivity();
        }
    }

    /**
     * Only weekly reminders store data in the name: the chosen days as JSON, for example
     * ["2","6"]. onCreate decodes this when editing. Every other period stores "".
     */
    private String setEventReminderName(){
        String eventReminderName = "";
        if(slectedAlarmPeriod.equals(getString(R.string.weekly))){ // weekly reminders store the selected days as JSON
            eventReminderName = getStringFromObject(selectedDays);
        }
        return eventReminderName;
    }

    /**
     * Validation compares label texts with literal placeholders. Monthly and weekly need a
     * subject; weekly also needs a day, and fails without a popup when the day is missing. Yearly
     * others needs an event name and a contact, and the other yearly types need a contact. Any
     * other period returns false.
     */
    private boolean isRequiredDataAvailable(){

        boolean dataIsPresent = false;

        if(slectedAlarmPeriod.equals(getString(R.string.monthly))){
            if(eventSubjectText.getText().toString().equals("Subject")){
                RemindMePopup.showPopup(this,"Remind me","Please Write Subject.");
            }else {
                dataIsPresent = true;
            }
        }else if(slectedAlarmPeriod.equals(getString(R.string.weekly))){

            if(eventSubjectText.getText().toString().equals("Subject")){
                RemindMePopup.showPopup(this,"Remind me","Please Write Subject.");
            }else if(eventSelectedDays.getText().toString().equals("Select Day")){
                // no day selected
            }else {
                dataIsPresent = true;
            }
        }else if(slectedAlarmPeriod.equals(getString(R.string.yearly))){

            if(eventType.equals(getString(R.string.othersTitle))){
                if(eventSubjectText.getText().toString().equals("Write Event")){
                    RemindMePopup.showPopup(this,"Remind me","Please Write Event Name.");
                }else if(eventContactText.getText().toString().equals("Select Contact")){
                    RemindMePopup.showPopup(this,"Remind me","Please Select Contact .");
                }else {
                    dataIsPresent = true;
                }
            }else {
                if(eventContactText.getText().toString().equals("Select Contact")){
                    RemindMePopup.showPopup(this,"Remind me","Please Select Contact .");
                }else {
                    dataIsPresent = true;
                }
            }
        }
        return dataIsPresent;
    }

    /**
     * For yearly birthday and anniversary the subject is a fixed English word. Yearly others,
     * monthly and weekly take it from the subject label. Yearly with an empty eventType gives "".
     */
    private String setEventSubject(String selectedType){
        String subject = "";

        if(slectedAlarmPeriod.equals(getString(R.string.yearly))){
            if(eventType.equals(getString(R.string.birthdayTitle))){
                subject = "Birthday";
            }else if(eventType.equals(getString(R.string.anniversaryTitle))){
                subject = "Anniversary";
            }else if(eventType.equals(getString(R.string.othersTitle))){
                subject = eventSubjectText.getText().toString();
            }
        }else {
            subject = eventSubjectText.getText().toString();
        }
        return subject;
    }

    /**
     * Non-yearly reminders get the "only for yearly" marker resource. Yearly maps eventType to its
     * anniversary resource, or to "" when eventType is empty.
     */
    private String setAniversaryType(String reminderType){
        String aniversaryType = "";

        if(reminderType.equals(getString(R.string.yearly))){
            if(eventType.equals(getString(R.string.birthdayTitle))){
                aniversaryType = getString(R.string.yearly_birthday_anniversay);
            }else if(eventType.equals(getString(R.string.anniversaryTitle))){
                aniversaryType = getString(R.string.yearly_marriage_anniversay);
            }else if(eventType.equals(getString(R.string.othersTitle))){
                aniversaryType = getString(R.string.yearly_other_anniversay);
            }
        }else {
            aniversaryType = getString(R.string.anniversary_is_only_for_yearly_Reminder);
        }

        System.out.println("00000000000 "+aniversaryType+" "+eventType);
        return aniversaryType;
    }

    /**
     * Yearly reminders map isCallSelected to the call or SMS type, or to "" if neither is set.
     * Other periods always get the "nothing" type.
     */
    private String setReminderAlarmType(String reminderType){
        String alarmType = "";
        if(reminderType.equals(getString(R.string.yearly))){
            if(isCallSelected.equals(getString(R.string.eventTypeCall))){
                alarmType = getString(R.string.reminder_for_call);
            }else if(isCallSelected.equals(getString(R.string.eventTypeSMS))){
                alarmType = getString(R.string.reminder_for_sms);
            }
        }else {
            alarmType = getString(R.string.reminder_for_nothing);
        }
        return alarmType;
    }


    /**
     * Yearly saves also pass selectedContacts. Any other period saves nothing, but validation
     * already rejects such a period before this point.
     */
    public void saveReminder(String Days,ReminderModel reminder){

        if(Days.equals(getString(R.string.monthly))){
            addRemindersToDatabase.addRepeatedMonthlyalarm(this,remindeMeDatabase,reminder,dateTimeSelectedValues);
        }else if(Days.equals(getString(R.string.weekly))){
            addRemindersToDatabase.addRepeatedWeeklyalarm(this,remindeMeDatabase,reminder,dateTimeSelectedValues);
        } else if(Days.equals(getString(R.string.yearly))){
            addRemindersToDatabase.addRepeatedYearlyalarm(this, remindeMeDatabase,reminder,dateTimeSelectedValues,selectedContacts);
        }
    }

    /**
     * Each branch computes the alarm time from the stored parts, with 1 as the final argument, and
     * writes it to reminder. The caller passes editReminder, so the database update below sees the
     * new time.
     */
    public void updateReminder(String Days,ReminderModel reminder){

        if(Days.equals(getString(R.string.monthly))){

            long millisecondsForRepeatedMonthlyEvent = timeUtility.
                    getDesiredMilliSeconds(dateTimeSelectedValues.getSelectedYear(),
                            dateTimeSelectedValues.getSelectedMonth(),
                            dateTimeSelectedValues.getSelectedDay(),
                            dateTimeSelectedValues.getSelectedHours(),
                            dateTimeSelectedValues.getSelectedMinutes(),1);
            reminder.setReminderMillisecond(String.valueOf(millisecondsForRepeatedMonthlyEvent));

            addRemindersToDatabase.updateRepeatedMonthlyAlarm(remindeMeDatabase,editReminder,this,false);

        }else if(Days.equals(getString(R.string.weekly))){

            // The selected date falls on the chosen week day.
            long millisecondsForRepeatedWeeklyEvent = timeUtility.
                    getDesiredMilliSeconds(dateTimeSelectedValues.getSelectedYear(),
                            dateTimeSelectedValues.getSelectedMonth(),
                            dateTimeSelectedValues.getSelectedDay(),
                            dateTimeSelectedValues.getSelectedHours(),
                            dateTimeSelectedValues.getSelectedMinutes(),1);
            reminder.setReminderMillisecond(String.valueOf(millisecondsForRepeatedWeeklyEvent));

            addRemindersToDatabase.updateRepeatedWeeklyAlarm(remindeMeDatabase,editReminder,this,false);

        } else if(Days.equals(getString(R.string.yearly))){

            long millisecondsForRepeatedYearlyEvent = timeUtility.
                    getDesiredMilliSeconds(dateTimeSelectedValues.getSelectedYear(),
                            dateTimeSelectedValues.getSelectedMonth(),
                            dateTimeSelectedValues.getSelectedDay(),
                            dateTimeSelectedValues.getSelectedHours(),
                            dateTimeSelectedValues.getSelectedMinutes(),1);
            reminder.setReminderMillisecond(String.valueOf(millisecondsForRepeatedYearlyEvent));

            addRemindersToDatabase.
                    updateRepeatedYearlyAlarm(remindeMeDatabase,
                            editReminder,
                            selectedContacts,this,false);
        }

        // Reschedules the alarm under the existing reminder id at the new time. This relies on
        // alarmManager having been created by saveEventReminder.
        alarmManager.setAlarm(reminder.getReminderId(),
                Long.parseLong(reminder.getReminderMillisecond()));
    }

    /**
     * Gson round trip for the weekly days. Decoding into a raw ArrayList keeps JSON strings as
     * Java strings, so Integer.parseInt still works on the decoded entries.
     */
    private String getStringFromObject(ArrayList arrList){
        return gson.toJson(arrList);
    }

    private ArrayList getObjectFromString(String strObj){
        return gson.fromJson(strObj,ArrayList.class);
    }
}
