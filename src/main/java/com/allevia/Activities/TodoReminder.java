/*
 * Lets the user create or edit a to-do, optionally with a repeating reminder on an everyday,
 * weekday or weekend schedule. onCreate wires the views and reads the edit flag from the intent to
 * choose between a fresh to-do and one loaded from a ReminderModel extra. The checkbox, the three
 * period buttons and the time-picker callback all go through updateAlarmDays and setCombineText,
 * which keep slectedAlarmPeriod, the highlighted period image and the summary line in step. The
 * subject is edited in ReminderSubject, and the static container_check flag makes the container's
 * close animation run once after each open. saveTodoReminder stores a new record, or updates the
 * existing one and re-arms its alarm.
 */
package com.allevia.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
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
import com.allevia.Models.DateTimeSelectedValues;
import com.allevia.Models.ReminderModel;
import com.allevia.Models.SettingModel;
import com.allevia.Models.UserModel;
import com.allevia.R;
import com.allevia.Reminders.AddRemindersToDatabase;
import com.allevia.Reminders.RemindemeAlarmManager;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;
import com.allevia.Utilities.ActivitySwitcher;
import com.allevia.Utilities.RemindMePopup;

import java.util.ArrayList;
import java.util.Map;

/**
 * Receives the picker callbacks through TimeSelectionResult; only the time and cancel callbacks
 * act, so the date chosen in onCreate is kept.
 */
public class TodoReminder extends AppCompatActivity implements TimeSelectionResult {

    DefaultDateAndTimePicker defaultTimePicker;
    ImageView everyday;
    ImageView weekdays;
    ImageView weekend;
    ImageView closeToDo;
    CheckBox isToDoAddReminder;
    Map<String, Integer> currentTheme;
    View todoSemicircleView;
    View todoDaysView;
    View todoTimeView;
    ActivitySwitcher activitySwitcher;
    TextView toDoSubject;
    TextView toDoTimeText;
    TextView combineToDoText;
    TextView selectedDayText;

    /**
     * Empty means no repeating reminder; otherwise it holds one of the everyday, weekday or
     * weekend resource strings and is saved as the alarm period.
     */
    String slectedAlarmPeriod = "";
    /**
     * Holds the date fixed in onCreate plus the hour and minute; timeResult changes only the hour
     * and minute, and new to-dos are saved from it.
     */
    DateTimeSelectedValues dateTimeSelectedValues;
    MillisecondsToDateAndTime millisecondsToDateAndTime;
    SettingModel settingModel;
    /**
     * Static, but reassigned from the application object on every onCreate.
     */
    static private DatabaseHandler remindeMeDatabase;
    RemindmeApplication mApplication;
    AddRemindersToDatabase addRemindersToDatabase;
    RemindemeAlarmManager alarmManager;
    TimeUtility timeUtility;
    /**
     * Filled from resources in onCreate and compared against in updateAlarmDays, so they must be
     * set before any period is applied.
     */
    private String EVERYDAY;
    private String WEEKDAY;
    private String WEEKEND;
    /**
     * "no" selects the create path; any other value takes the edit path, which needs the reminder
     * model extra.
     */
    String isEdit;
    ReminderModel editReminder;
    /**
     * Request code sent with ReminderSubject and matched in onActivityResult.
     */
    int RESULT_CODE_FOR_SUBJECT = 24;
    /**
     * Saved as the reminder category for new to-dos only; the edit path never writes it.
     */
    String isToDoWithReminder = "";
    /**
     * Static, so it is shared by every instance of this screen.
     */
    public static boolean container_check;
    LinearLayout toDoContainer;
    ArrayList selectedDays;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColor.setStausBarBlack(getWindow());
        setContentView(R.layout.activity_todo_reminder);
        EVERYDAY = getString(R.string.everyday);
        WEEKDAY = getString(R.string.weekday);
        WEEKEND = getString(R.string.weekend);
        todoSemicircleView = findViewById(R.id.todoSemicircle);
        todoDaysView = findViewById(R.id.toDoDays);
        todoTimeView = findViewById(R.id.toDoTime);
        isToDoAddReminder = (CheckBox) findViewById(R.id.toDoAddReminderCheckBox);
        everyday = (ImageView) findViewById(R.id.todoEveryday);
        weekdays = (ImageView) findViewById(R.id.todoWeekdays);
        weekend = (ImageView) findViewById(R.id.todoWeekends);
        closeToDo = (ImageView) findViewById(R.id.todoClose);
        toDoContainer = (LinearLayout) findViewById(R.id.toDoContainer);
        selectedDayText = (TextView) findViewById(R.id.todoSelectedDayText);
        toDoSubject = (TextView) findViewById(R.id.toDoSubjectText);
        combineToDoText = (TextView) findViewById(R.id.combineToDoText);
        toDoTimeText = (TextView) findViewById(R.id.toDoTimeText);
        mApplication = RemindmeApplication.getInstance();
        currentTheme = mApplication.getCurrentTheme();
        settingModel = mApplication.getSettings();
        remindeMeDatabase = mApplication.databaseInstance();
        addRemindersToDatabase = new AddRemindersToDatabase();
        activitySwitcher = new ActivitySwitcher();
        defaultTimePicker = new DefaultDateAndTimePicker();
        millisecondsToDateAndTime = new MillisecondsToDateAndTime();
        timeUtility = new TimeUtility();
        // The listener runs after the box has toggled, so isChecked gives the new state: checked
        // shows the controls with Everyday chosen, unchecked clears the period.
        isToDoAddReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isToDoAddReminder.isChecked()) {
                    setAddToDoReminderVisibility(true, View.VISIBLE);
                    updateAlarmDays(EVERYDAY);
                    combineToDoText.setText(setCombineText(getString(R.string.everyday)));
                    isToDoWithReminder = getString(R.string.todo_with_reminder);
                } else {
                    slectedAlarmPeriod = "";
                    setAddToDoReminderVisibility(false, View.GONE);
                    combineToDoText.setText(setCombineText(""));
                    isToDoWithReminder = getString(R.string.todo_without_reminder);
                }
            }
        });
        // getExtras returns null when no extras were sent, and a missing key leaves isEdit null,
        // so the equals call below would throw in either case.
        isEdit = getIntent().getExtras().getString(getString(R.string.isActivityEdit));

        if (isEdit.equals("no")) {
            // New to-dos default to one hour from now, date included.
            long milliSeconds = timeUtility.getMillisecondsAfter1Hours();
            millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(milliSeconds);
            // Uses the converter's fields from the line above, so the conversion must run first.
            dateTimeSelectedValues = new DateTimeSelectedValues(millisecondsToDateAndTime.mHour, millisecondsToDateAndTime.mMinute, millisecondsToDateAndTime.mYear, millisecondsToDateAndTime.mMonth, millisecondsToDateAndTime.mDay);
            closeToDo.setImageResource(currentTheme.get(RemindmeTheme.CLOSE_BUTTON));
            toDoTimeText.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);
            isToDoWithReminder = getString(R.string.todo_without_reminder);
        } else {
            editReminder = (ReminderModel) getIntent().getSerializableExtra(getString(R.string.reminderModel));
            // The stored time is a numeric string; anything Long.parseLong cannot read throws
            // NumberFormatException.
            millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(Long.parseLong(editReminder.getReminderMillisecond()));
            dateTimeSelectedValues = new DateTimeSelectedValues(millisecondsToDateAndTime.mHour, millisecondsToDateAndTime.mMinute, millisecondsToDateAndTime.mYear, millisecondsToDateAndTime.mMonth, millisecondsToDateAndTime.mDay);
            // An empty stored period matches none of the three branches, so the images, day text
            // and period stay as they were and slectedAlarmPeriod stays empty.
            updateAlarmDays(editReminder.getReminderAlarmPeriod());
            // The summary built during this setup is recomputed in onResume, which runs after
            // onCreate with the checkbox in its final state.
            if (!editReminder.getReminderAlarmPeriod().equals(""))
                setAddToDoReminderVisibility(true, View.VISIBLE);
            else
                setAddToDoReminderVisibility(false, View.GONE);
            toDoTimeText.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);
            toDoSubject.setText(editReminder.getReminderSubject());
        }
    }

    /**
     * Flips the reminder state from the box's current value, the reverse of the listener. In the
     * first branch the box is unchecked before setCombineText runs, so the summary becomes
     * "Reminder for <subject>" despite the everyday argument.
     */
    public void addReminderForToDo(View view) {
        if (isToDoAddReminder.isChecked()) {
            slectedAlarmPeriod = "";
            setAddToDoReminderVisibility(false, View.GONE);
            combineToDoText.setText(setCombineText(getString(R.string.everyday)));
            isToDoWithReminder = getString(R.string.todo_without_reminder);
        } else {
            setAddToDoReminderVisibility(true, View.VISIBLE);
            updateAlarmDays(EVERYDAY);
            combineToDoText.setText(setCombineText(getString(R.string.everyday)));
            isToDoWithReminder = getString(R.string.todo_with_reminder);
        }
    }

    /**
     * Keeps the checkbox and the three reminder views in agreement; callers pass either true with
     * VISIBLE or false with GONE.
     */
    private void setAddToDoReminderVisibility(boolean isChecked, int viewState) {
        isToDoAddReminder.setChecked(isChecked);
        todoSemicircleView.setVisibility(viewState);
        todoDaysView.setVisibility(viewState);
        todoTimeView.setVisibility(viewState);
    }

    public void pickTime(View view) {
        // Passing this as the listener sends the result to timeResult or onCancle.
        defaultTimePicker.pickTime(this, "Select time for Todo Reminder.", this, currentTheme.get(RemindmeTheme.DATE_TIME_DIALOG_THEME));
        // Sets container_check, so the picker's callback knows to run the matching close
        // animation.
        showChildActivity();
    }

    /**
     * New to-dos open ReminderSubject with an empty subject, edits with the current text; the
     * answer comes back in onActivityResult under code 24.
     */
    public void getSubject(View view) {
        showChildActivity();
        if (isEdit.equals("no")) {
            activitySwitcher.openActivityForResult(this, ReminderSubject.class, new String[]{getString(R.string.reminderSubject), getString(R.string.subjectTitle)}, new String[]{"", getString(R.string.subjectTitleWakeup)}, RESULT_CODE_FOR_SUBJECT);
        } else {
            activitySwitcher.openActivityForResult(this, ReminderSubject.class, new String[]{getString(R.string.reminderSubject), getString(R.string.subjectTitle)}, new String[]{toDoSubject.getText().toString(), getString(R.string.subjectTitleWakeup)}, RESULT_CODE_FOR_SUBJECT);
        }

    }

    private void showChildActivity() {
        container_check = true;
        AnimationsSetting.animationToOpenSubActivity(toDoContainer);
    }


    public void everyDay(View view) {
        updateAlarmDays(EVERYDAY);
    }

    public void weekDays(View view) {
        updateAlarmDays(WEEKDAY);
    }

    public void weekEnd(View view) {
        updateAlarmDays(WEEKEND);
    }

    /**
     * The chosen period's image gets the theme's semicircle and the other two get menu_bg. An
     * unrecognised string changes nothing except recomputing the summary from the current
     * slectedAlarmPeriod.
     */
    private void updateAlarmDays(String selectedPeriod) {
        if (selectedPeriod.equals(EVERYDAY)) {
            updateSemiCircleImages(currentTheme.get(RemindmeTheme.SEMI_CIRCLE), R.drawable.menu_bg, R.drawable.menu_bg);
            selectedDayText.setText("Everyday of the week");
            slectedAlarmPeriod = getString(R.string.everyday);
        } else if (selectedPeriod.equals(WEEKDAY)) {
            updateSemiCircleImages(R.drawable.menu_bg, currentTheme.get(RemindmeTheme.SEMI_CIRCLE), R.drawable.menu_bg);
            selectedDayText.setText("Mon, Tue, Wed, Thu, Fri");
            slectedAlarmPeriod = getString(R.string.weekday);
        } else if (selectedPeriod.equals(WEEKEND)) {
            updateSemiCircleImages(R.drawable.menu_bg, R.drawable.menu_bg, currentTheme.get(RemindmeTheme.SEMI_CIRCLE));
            selectedDayText.setText(" Saturday, Sunday");
            slectedAlarmPeriod = getString(R.string.weekend);
        }
        combineToDoText.setText(setCombineText(slectedAlarmPeriod));
    }

    /**
     * Reads the checkbox and the current time and subject text, so it must run after those change.
     * With the box checked, period Everyday, time "10:30 AM" and subject "Call", it gives
     * "Everyday at 10:30 AM for Call"; with Weekday it gives "On Mon, Tue, Wed, Thu, Fri at 10:30
     * AM for Call".
     */
    protected String setCombineText(String alarmPeriod) {
        String text = "";
        if (isToDoAddReminder.isChecked()) {
            if (alarmPeriod.equals(getString(R.string.everyday)))
                text = "Everyday at " + toDoTimeText.getText().toString() + " for " + toDoSubject.getText().toString();
            else text = "On " + selectedDayText.getText().toString() + " at " + toDoTimeText.getText().toString() + " for " + toDoSubject.getText().toString();
        } else {
            text = "Reminder for " + toDoSubject.getText().toString();
        }
        return text;
    }

    /**
     * Parameters are drawable ids and share the field names, hence the this prefix.
     */
    private void updateSemiCircleImages(int everyday, int weekdays, int weekend) {
        this.everyday.setImageResource(everyday);
        this.weekdays.setImageResource(weekdays);
        this.weekend.setImageResource(weekend);
    }

    /**
     * Left empty because this screen never opens a date picker.
     */
    @Override
    public void dateResult(int day, int month, int year) {

    }

    @Override
    public void timeResult(int hour, int minute) {
        dateTimeSelectedValues.setSelectedHours(hour);
        dateTimeSelectedValues.setSelectedMinutes(minute);
        // Joins the stored date with the new hour and minute into milliseconds, then converts back
        // only to produce the display text.
        long milliSeconds = DateAndTimeToMilliseconds.getMillisecFromDateAndTime(dateTimeSelectedValues.getSelectedYear(), dateTimeSelectedValues.getSelectedMonth(), dateTimeSelectedValues.getSelectedDay(), dateTimeSelectedValues.getSelectedHours(), dateTimeSelectedValues.getSelectedMinutes());
        millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(milliSeconds);
        toDoTimeText.setText(millisecondsToDateAndTime.completeTimeInThemeFormat);
        // The summary and close animation happen only when the container was opened for this
        // picker.
        if (container_check) {
            container_check =false;
            combineToDoText.setText(setCombineText(slectedAlarmPeriod));
            AnimationsSetting.animationToCloseSubActivity(toDoContainer);
        }
    }

    @Override
    public void onCancle() {
        // Cancelling changes no values; it only undoes the open animation.
        backAnim();
    }

    public void closeActivity(View view) {
        closeActivity();
    }

    /**
     * The transition is set right after finish so that it applies to this screen's exit.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.push_down_out, R.anim.push_down_out);
    }

    @Override
    public void onBackPressed() {
        // super already finishes the activity; closeActivity adds the push-down exit transition.
        super.onBackPressed();
        closeActivity();
    }

    /**
     * Clears the flag before animating so a second call does nothing.
     */
    private void backAnim() {
        if (container_check) {
            container_check = false;
            AnimationsSetting.animationToCloseSubActivity(toDoContainer);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on return from ReminderSubject, closing the container that getSubject opened.
        backAnim();
        // Rebuilt here so a subject received in onActivityResult shows up in the summary.
        if (slectedAlarmPeriod != "") combineToDoText.setText(setCombineText(slectedAlarmPeriod));
        else combineToDoText.setText(setCombineText(""));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The subject comes back as the result intent's data Uri; an empty string keeps the
        // previous text.
        if (requestCode == RESULT_CODE_FOR_SUBJECT && resultCode == RESULT_OK) {
            String subjectData = data.getData().toString();
            if (!TextUtils.isEmpty(subjectData)) {
                toDoSubject.setText(subjectData);
            }
        }
    }

    /**
     * Saving is refused while the subject still reads the literal "Subject", showing a popup and
     * leaving the screen open.
     */
    public void saveTodoReminder(View view) {
        UserModel loginUserData = mApplication.getLoginUserData();
        if (!toDoSubject.getText().toString().equals("Subject")) {
            if (isEdit.equals("no")) {
                // New records get the logged-in user's Firebase id, empty name and recipient, and
                // fixed resource strings for alarm type, anniversary type and voice broadcast.
                ReminderModel reminderModel = new ReminderModel();
                reminderModel.setFirebaseId(loginUserData.getFirebaseId());
                reminderModel.setReminderCategory(isToDoWithReminder);
                reminderModel.setReminderName("");
                reminderModel.setReminderRecipient("");
                reminderModel.setReminderSubject(toDoSubject.getText().toString());
                reminderModel.setReminderAlarmPeriod(slectedAlarmPeriod);
                reminderModel.setReminderAlrmType(getString(R.string.reminder_for_nothing));
                reminderModel.setReminderAniversaryType(getString(R.string.anniversary_is_only_for_yearly_Reminder));
                reminderModel.setReminderBroadcastVoice(getString(R.string.alarm_voice_broadcast_false));
                addRemindersToDatabase.addRepeatedDailyalarm(this, remindeMeDatabase, reminderModel, dateTimeSelectedValues);
            } else {
                alarmManager = new RemindemeAlarmManager();
                editReminder.setReminderSubject(toDoSubject.getText().toString());
                editReminder.setReminderAlarmPeriod(slectedAlarmPeriod);
                // The edit path rebuilds the time from today's date in TimeUtility plus the picked
                // hour and minute, not from the date held in dateTimeSelectedValues.
                editReminder.setReminderMillisecond(String.valueOf(timeUtility.getDesiredMilliSeconds(timeUtility.currentYear, timeUtility.currentMonth, timeUtility.currentDay, dateTimeSelectedValues.getSelectedHours(), dateTimeSelectedValues.getSelectedMinutes(), 1)));
                addRemindersToDatabase.updateRepeatedDailyAlarm(remindeMeDatabase, editReminder, this, false);
                // The alarm is re-armed with the reminder's id after the database update, using
                // the same millisecond value just stored.
                alarmManager.setAlarm(editReminder.getReminderId(), Long.parseLong(editReminder.getReminderMillisecond()));
            }
            // Reached on both save paths, so the screen closes after a create or an edit.
            closeActivity();
        } else {
            RemindMePopup.showPopup(this, "Remind me", "Please Write Subject.");
        }
    }
}
