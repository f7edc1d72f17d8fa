/*
 * Builds the screen for creating or editing a repeating wake-up reminder. onCreate chooses one of
 * three start modes from an intent extra: a new reminder with a default time one hour ahead
 * repeating every day, a reminder seeded from spoken text and then treated as new, or an edit of a
 * ReminderModel passed in the intent. The time picker callbacks, the subject screen and the custom
 * day selector each update shared fields (dateTimeSelectedValues, slectedAlarmPeriod,
 * selectedDays, isVoiceBroadcast) and then rebuild the summary text. saveReminder reads those same
 * fields to insert a new reminder, or to update the edited one and reschedule its alarm. The
 * static container_check flag records that a dialog or child screen was opened, so the container's
 * close animation runs once when control comes back.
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
import com.allevia.Models.DateTimeSelectedValues;
import com.allevia.Models.ReminderModel;
import com.allevia.Models.SettingModel;
import com.allevia.Models.UserModel;
import com.allevia.R;
import com.allevia.Reminders.AddRemindersToDatabase;
import com.allevia.Reminders.RemindemeAlarmManager;
import com.allevia.Reminders.ReminderText;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.TextToSpeech.VoiceToText;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;
import com.allevia.Utilities.ActivitySwitcher;

import java.util.ArrayList;
import java.util.Map;

public class WakeUp extends AppCompatActivity implements TimeSelectionResult {
    ImageView closeWakeup,mEveryday,mWeekday,mWeekend;
    TextView selectedDayText,combineText,wakeupTime,wakeupSubject;
    DefaultDateAndTimePicker defaultTimePicker;
    DateTimeSelectedValues dateTimeSelectedValues;
    /**
     * Static, so it is shared by every instance of this screen; onDestroy resets it so a later
     * instance does not start with a stale true.
     */
    public static boolean container_check = false;
    MillisecondsToDateAndTime millisecondsToDateAndTime;
    LinearLayout wakeupContainer;
    ActivitySwitcher activitySwitcher;
    AddRemindersToDatabase addRemindersToDatabase;
    private static DatabaseHandler remindeMeDatabase;
    RemindmeApplication mApplication;
    Map<String, Integer> currentTheme;
    /**
     * Request codes passed to the child screens and matched again in onActivityResult.
     */
    int RESULT_CODE_FOR_SUBJECT = 12;
    int RESULT_CODE_FOR_CUSTOM_DAYS = 20;
    private String daysAlreadyAdded = "no";
    private String EVERYDAY,WEEKDAY,WEEKEND,CUSTOM_DAYS,isVoiceBroadcast;
    /**
     * Day labels from the custom day selector; saved as JSON in the reminder name, but only when
     * the period is custom.
     */
    ArrayList selectedDays;
    /**
     * Holds one of the everyday, weekday, weekend or custom_period resource strings, set only by
     * updateAlarmDays; saveReminder compares it with CUSTOM_DAYS and stores it as the alarm
     * period.
     */
    String slectedAlarmPeriod = "";
    String isEdit;
    TimeUtility timeUtility;
    SettingModel settingModel;
    ReminderModel editReminder;
    RemindemeAlarmManager alarmManager;
    Gson gson = new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColor.setStausBarBlack(getWindow());
        setContentView(R.layout.activity_wake_up);
        EVERYDAY = getString(R.string.everyday);
        WEEKDAY = getString(R.string.weekday);
        WEEKEND = getString(R.string.weekend);
        CUSTOM_DAYS = getString(R.string.custom_period);
        closeWakeup = (ImageView) findViewById(R.id.closeWakeup);
        mEveryday = (ImageView) findViewById(R.id.everyday);
        mWeekday = (ImageView) findViewById(R.id.weekday);
        mWeekend = (ImageView) findViewById(R.id.weekend);
        selectedDayText = (TextView) findViewById(R.id.selectedDayText);
        combineText = (TextView) findViewById(R.id.combineText);
        wakeupTime = (TextView) findViewById(R.id.wakeupTime);
        wakeupSubject = (TextView) findViewById(R.id.wakeupSubject);
        wakeupContainer = (LinearLayout) findViewById(R.id.wakeupContainer);
        isVoiceBroadcast = getString(R.string.alarm_voice_broadcast_false);


        mApplication = RemindmeApplication.getInstance();
        currentTheme = mApplication.getCurrentTheme();
        settingModel = mApplication.getSettings();
        remindeMeDatabase = mApplication.databaseInstance();
        addRemindersToDatabase = new AddRemindersToDatabase();
        activitySwitcher = new ActivitySwitcher();
        selectedDays = new ArrayList();
        closeWakeup.setImageResource(currentTheme.get(RemindmeTheme.CLOSE_BUTTON));
        defaultTimePicker = new DefaultDateAndTimePicker();
        millisecondsToDateAndTime = new MillisecondsToDateAndTime();
        timeUtility = new TimeUtility();
        Bundle data = getIntent().getExtras();
        // The value "no" means a new reminder and the after-listening resource value means voice
        // input; any other value is treated as an edit and needs the reminderModel extra.
        isEdit = data.getString(getString(R.string.isActivityEdit));
        if(isEdit.equals("no")) {
            // The default alarm time is one hour from now, and the date part comes from today's
            // date in timeUtility.
            long millisecond = timeUtility.getMillisecondsAfter1Hours();
            millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(millisecond);
            dateTimeSelectedValues = new DateTimeSelectedValues(millisecondsToDateAndTime.mHour, millisecondsToDateAndTime.mMinute, timeUtility.currentYear,
                    timeUtility.currentMonth, timeUtility.currentDay);
            wakeupTime.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);
            updateAlarmDays(EVERYDAY);

        }else if(isEdit.equals(getString(R.string.isActivityAfterListening))){
            // Opened from voice input: subject and repeat period are parsed from the spoken text
            String speechString = data.getString(getString(R.string.stringToSend));
            System.out.println("speechString = "+speechString);
            // The subject is the first word of the text that VoiceToText.detectString extracts
            // using the word "for"; that same extracted text, lowercased, is then searched for the
            // period keywords.
            String stringSubject = VoiceToText.detectString(speechString,"for");
            System.out.println("stringSubject = "+stringSubject);
            String actualSubject = VoiceToText.getFirstWord(stringSubject);
            System.out.println("actualSubject = "+actualSubject);
            wakeupSubject.setText(actualSubject);
            long millisecond = timeUtility.getMillisecondsAfter1Hours();
            millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(millisecond);
            dateTimeSelectedValues = new DateTimeSelectedValues(millisecondsToDateAndTime.mHour, millisecondsToDateAndTime.mMinute, timeUtility.currentYear,
                    timeUtility.currentMonth, timeUtility.currentDay);
            wakeupTime.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);

            // The keywords are checked in order: everyday first, then either weekday form, then
            // weekend, so text holding several keywords takes the first match; text with none
            // falls back to everyday.
            if(stringSubject.toLowerCase().contains(getString(R.string.voice_everyday))){
                System.out.println("run111 = ");
                updateAlarmDays(EVERYDAY);

            }else if(stringSubject.toLowerCase().contains(getString(R.string.voice_weekday1)) ||
                    stringSubject.toLowerCase().contains(getString(R.string.voice_weekday2))){
                updateAlarmDays(WEEKDAY);
                System.out.println("run1112 = ");

            }else if(stringSubject.toLowerCase().contains(getString(R.string.voice_weekend))){
                updateAlarmDays(WEEKEND);
                System.out.println("run1113 = ");

            }else{
                updateAlarmDays(EVERYDAY);
                System.out.println("run1114 = ");

            }
            // The spoken text has been used: from here on this is a new reminder.
            isEdit = "no";

        }else{
            // In edit mode the voice flag, time, date, subject and days all come from the stored
            // reminder rather than from defaults.
            editReminder = (ReminderModel) getIntent().getSerializableExtra(getString(R.string.reminderModel));
            isVoiceBroadcast = editReminder.getReminderBroadcastVoice();
            millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(Long.parseLong(editReminder.getReminderMillisecond()));
            dateTimeSelectedValues = new DateTimeSelectedValues(millisecondsToDateAndTime.mHour, millisecondsToDateAndTime.mMinute, millisecondsToDateAndTime.mYear,
                    millisecondsToDateAndTime.mMonth, millisecondsToDateAndTime.mDay);
            wakeupSubject.setText(editReminder.getReminderSubject());
            // This must run before updateAlarmDays, because a custom period builds its day text
            // from selectedDays.
            selectedDays = getObjectFromString(editReminder.getReminderName());
            wakeupTime.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);
            updateAlarmDays(editReminder.getReminderAlarmPeriod());

        }
    }

    public void everyday(View view) {
        updateAlarmDays(EVERYDAY);
    }

    public void weekday(View view) {
        updateAlarmDays(WEEKDAY);
    }

    public void weekend(View view) {
        updateAlarmDays(WEEKEND);
    }

    /**
     * Sets the highlight on the three period buttons, the day description and slectedAlarmPeriod,
     * then rebuilds the summary. For example, WEEKDAY highlights only the middle button and shows
     * "Mon, Tue, Wed, Thu, Fri". CUSTOM_DAYS clears all three highlights and builds the text from
     * selectedDays. A value matching none of the four leaves the buttons, text and period
     * unchanged, but the summary is still rebuilt.
     */
    private void updateAlarmDays(String day) {
        if(day.equals(EVERYDAY)) {
            updateSemiCircleImages(currentTheme.get(RemindmeTheme.SEMI_CIRCLE),R.drawable.menu_bg, R.drawable.menu_bg);
            selectedDayText.setText("Everyday of the week");
            slectedAlarmPeriod = getString(R.string.everyday);
        }else if(day.equals(WEEKDAY)){
            updateSemiCircleImages(R.drawable.menu_bg,currentTheme.get(RemindmeTheme.SEMI_CIRCLE),R.drawable.menu_bg);
            selectedDayText.setText("Mon, Tue, Wed, Thu, Fri");
            slectedAlarmPeriod = getString(R.string.weekday);
        }else if(day.equals(WEEKEND)){
            updateSemiCircleImages(R.drawable.menu_bg,R.drawable.menu_bg,currentTheme.get(RemindmeTheme.SEMI_CIRCLE));
            selectedDayText.setText(" Saturday, Sunday");
            slectedAlarmPeriod = getString(R.string.weekend);
        }else if(day.equals(CUSTOM_DAYS)){
            updateSemiCircleImages(R.drawable.menu_bg,R.drawable.menu_bg,R.drawable.menu_bg);
            selectedDayText.setText(ReminderText.getSelectedDaysText(selectedDays));
            slectedAlarmPeriod = getString(R.string.custom_period);
        }
        combineText.setText(setCombineText(slectedAlarmPeriod));
    }

    private void updateSemiCircleImages(int everyday,int weekday,int weekend) {
        mEveryday.setImageResource(everyday);
        mWeekday.setImageResource(weekday);
        mWeekend.setImageResource(weekend);
    }

    /**
     * Reads the current texts of the views, so callers must update wakeupTime or selectedDayText
     * before calling it. With time "07:30 AM" and subject "Gym", the everyday period gives
     * "Everyday at 07:30 AM for Gym"; any other period gives "On " plus the day text, as in "On
     * Saturday, Sunday at 07:30 AM for Gym".
     */
    protected String setCombineText(String value) {
        String combineText = "";
        if (value.equals(getString(R.string.everyday))) {
            combineText = "Everyday at " +  wakeupTime.getText().toString() + " for "+wakeupSubject.getText().toString();
        } else{
            combineText = "On "+ selectedDayText.getText().toString() + " at " + wakeupTime.getText().toString() +  " for " + wakeupSubject.getText().toString();
        }
        return combineText;
    }

    /**
     * Marks a child as open after showing the dialog, so that either timeResult or onCancle runs
     * the close animation exactly once.
     */
    public void pickTime(View view) {
        defaultTimePicker.pickTime(this,"Select time for Wakeup Reminder.", this,
                currentTheme.get(RemindmeTheme.DATE_TIME_DIALOG_THEME));
        showChildActivity();

    }

    /**
     * Sends the current subject, the wake-up title and the voice flag; the edited values come back
     * in onActivityResult under RESULT_CODE_FOR_SUBJECT.
     */
    public void getSubject(View view){
            showChildActivity();
            activitySwitcher.openActivityForResult(this, ReminderSubject.class,
                    new String[]{getString(R.string.reminderSubject), getString(R.string.subjectTitle), getString(R.string.alarm_voice_broadcast_key)},
                    new String[]{wakeupSubject.getText().toString(), getString(R.string.subjectTitleWakeup), isVoiceBroadcast}, RESULT_CODE_FOR_SUBJECT);

    }

    private void showChildActivity() {
        container_check = true;
        AnimationsSetting.animationToOpenSubActivity(wakeupContainer);
    }

    public void pickDate(View view){
        defaultTimePicker.setDatePicker(this);
        defaultTimePicker.pickResult(this, this,
                currentTheme.get(RemindmeTheme.DATE_TIME_DIALOG_THEME));
    }

    /**
     * Stores only the date and does not refresh any text; the next timeResult combines this date
     * with the chosen hour and minute.
     */
    @Override
    public void dateResult(int day, int month, int year) {
        dateTimeSelectedValues.setSelectedDay(day);
        dateTimeSelectedValues.setSelectedMonth(month);
        dateTimeSelectedValues.setSelectedYear(year);

    }

    @Override
    public void onCancle() {
        if (container_check) {
            container_check = false;
            AnimationsSetting.animationToCloseSubActivity(wakeupContainer);
        }
    }

    /**
     * Merges the new hour and minute with the stored date into milliseconds, reformats that into
     * the display text, and then rebuilds the summary, which reads the updated time view.
     */
    @Override
    public void timeResult(int hour, int minute) {
        dateTimeSelectedValues.setSelectedHours(hour);
        dateTimeSelectedValues.setSelectedMinutes(minute);
        long milliSeconds = DateAndTimeToMilliseconds.getMillisecFromDateAndTime(dateTimeSelectedValues.getSelectedYear(),dateTimeSelectedValues.getSelectedMonth(),
                dateTimeSelectedValues.getSelectedDay(),dateTimeSelectedValues.getSelectedHours(),dateTimeSelectedValues.getSelectedMinutes());
        millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(milliSeconds);
        wakeupTime.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);
        combineText.setText(setCombineText(slectedAlarmPeriod));
        if (container_check) {
            container_check = false;
            AnimationsSetting.animationToCloseSubActivity(wakeupContainer);
        }
    }

    /**
     * Both paths copy the subject, period, voice flag and days from the screen. The new-reminder
     * path hands the picked date and time to addRepeatedDailyalarm. The edit path writes the
     * changes into the loaded editReminder and schedules the alarm itself.
     */
    public void saveReminder(View view) {
        UserModel currentUserData = mApplication.getLoginUserData();
        if(isEdit.equals("no")) {
            ReminderModel reminderModelObj = new ReminderModel();
            reminderModelObj.setFirebaseId(currentUserData.getFirebaseId());
            reminderModelObj.setReminderCategory(getString(R.string.wakeup_reminder));
            // The reminder name holds the JSON list of days only for a custom period; any other
            // period stores an empty name, so stale days are not kept.
            if(!slectedAlarmPeriod.equals(CUSTOM_DAYS)) {
                reminderModelObj.setReminderName("");
            }else{
                reminderModelObj.setReminderName(getStringFromObject(selectedDays));
            }
            reminderModelObj.setReminderRecipient("");
            reminderModelObj.setReminderSubject(wakeupSubject.getText().toString());
            reminderModelObj.setReminderAlarmPeriod(slectedAlarmPeriod);
            reminderModelObj.setReminderAlrmType(getString(R.string.reminder_for_nothing));
            reminderModelObj.setReminderAniversaryType(getString(R.string.anniversary_is_only_for_yearly_Reminder));
            reminderModelObj.setReminderBroadcastVoice(isVoiceBroadcast);
            addRemindersToDatabase.addRepeatedDailyalarm(this,remindeMeDatabase,reminderModelObj,dateTimeSelectedValues);
        }else{
            alarmManager = new RemindemeAlarmManager();
            if(!slectedAlarmPeriod.equals(CUSTOM_DAYS)) {
                editReminder.setReminderName("");
            }else{
                editReminder.setReminderName(getStringFromObject(selectedDays));
            }
            editReminder.setReminderBroadcastVoice(isVoiceBroadcast);
            editReminder.setReminderSubject(wakeupSubject.getText().toString());
            editReminder.setReminderAlarmPeriod(slectedAlarmPeriod);
            // The stored time is rebuilt from timeUtility's current year, month and day together
            // with the picked hour and minute; the last argument, 1, is passed to
            // getDesiredMilliSeconds as given.
            long millisecond = timeUtility.getDesiredMilliSeconds(timeUtility.currentYear,timeUtility.currentMonth,
                    timeUtility.currentDay,dateTimeSelectedValues.getSelectedHours(),dateTimeSelectedValues.getSelectedMinutes(),1);
            editReminder.setReminderMillisecond(String.valueOf(millisecond));
            addRemindersToDatabase.updateRepeatedDailyAlarm(remindeMeDatabase,editReminder,this,false);
            // The alarm is rescheduled under the same reminder id, using the millisecond value
            // that was just stored.
            alarmManager.setAlarm(editReminder.getReminderId(),Long.parseLong(editReminder.getReminderMillisecond()));
        }
        closeActivity();

    }

    public void closeActivity(View view) {
        closeActivity();
    }

    /**
     * The transition override is applied after finish so that the push-down animation replaces the
     * default exit animation.
     */
    private void closeActivity(){
        finish();
        overridePendingTransition(R.anim.push_down_out, R.anim.push_down_out);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        closeActivity();
    }


    /**
     * Coming back from a child screen resumes this activity; if the flag is set, the container's
     * close animation runs here and the flag is cleared so it does not run again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (container_check) {
            container_check = false;
            AnimationsSetting.animationToCloseSubActivity(wakeupContainer);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        container_check = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The subject screen returns the text as the intent data URI and the voice flag in the
        // extras. The voice flag is always taken, but an empty subject leaves the old subject and
        // summary as they were.
        if(requestCode == RESULT_CODE_FOR_SUBJECT){
            if(resultCode == RESULT_OK){
                Bundle extras = data.getExtras();
                String newText = data.getData().toString();
                isVoiceBroadcast = extras.getString(getString(R.string.alarm_voice_broadcast_key));
                System.out.println("voice reminder now onActivityResult = "+isVoiceBroadcast);
                if (!TextUtils.isEmpty(newText)) {
                    wakeupSubject.setText(newText);
                    combineText.setText(setCombineText(slectedAlarmPeriod));
                }
            }
        }else if(requestCode == RESULT_CODE_FOR_CUSTOM_DAYS){
            if( resultCode == RESULT_OK){
                ArrayList labels = data.getStringArrayListExtra(getString(R.string.selected_day_key));
                // An empty list from the day selector is ignored, so the previous period and days
                // stay selected.
                if(labels.size() > 0){
                    if (selectedDays != null) {
                        // The old list is cleared and then replaced by the returned labels, after
                        // which the custom period is applied to rebuild the day text and summary.
                        selectedDays.clear();
                    }
                    selectedDays = null;
                    selectedDays = labels;
                    System.out.println("sjdgsghj 2= "+selectedDays.size());
                    updateAlarmDays(CUSTOM_DAYS);
                }
            }
        }
    }

    /**
     * Passes the current mode, multi-selection enabled and the current selectedDays so the
     * selector can preselect them; the result arrives under RESULT_CODE_FOR_CUSTOM_DAYS.
     */
    public void openCustomDaySelector(View view) {
        showChildActivity();
        activitySwitcher.openActivityForCustomDaySelector( this,CustomDaySelector.class, new String[]{getString(R.string.isActivityEdit),
                getString(R.string.multiSelectionKey)}, new String[]{isEdit,getString(R.string.multiSelectionValueYes)},
                RESULT_CODE_FOR_CUSTOM_DAYS,selectedDays);
        showChildActivity();

    }

    /**
     * Serializes the day list to JSON so it can be stored in the reminder name string.
     */
    private String getStringFromObject(ArrayList array) {
        return gson.toJson(array);
    }

    /**
     * Parses the stored JSON back into a raw ArrayList, which Gson fills with its default types
     * for the JSON elements, such as String for JSON strings.
     */
    private ArrayList getObjectFromString(String array){
        return gson.fromJson(array, ArrayList.class);
    }
}
