/*
 * Lets the user name a public holiday and pick its date, then hands the result back to the calling
 * activity instead of storing it. onCreate shows a default date built from the moment one hour
 * ahead. pickDate opens the themed date dialog and slides the container open; the dateResult or
 * onCancle callback slides it closed again. saveHoliday requires a name, packs a
 * PublicHolidaysModel into the result intent as a Parcelable with RESULT_OK, and finishes.
 */
package com.allevia.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.allevia.Models.PublicHolidaysModel;
import com.allevia.Models.SettingModel;
import com.allevia.R;
import com.allevia.RemindemeFirebase.RemindmeFirebase;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Utilities.RemindMePopup;

import java.util.Map;

public class AddPublicHoliday extends AppCompatActivity implements TimeSelectionResult {
    LinearLayout container;
    private RemindmeFirebase remindmeFirebase;

    EditText holidayName;
    Button addHolidayButton;
    TextView publicHolidayDate;
    /**
     * Static, so every instance of this activity shares it. It is true only between the open
     * animation in showChildActivity and the close in backAnim, so the close animation never runs
     * without a matching open.
     */
    public static boolean container_check;
    private DatabaseHandler remindeMeDatabase;
    RemindmeApplication mApplication;
    Map<String, Integer> currentTheme;
    DefaultDateAndTimePicker defaultTimePicker;
    MillisecondsToDateAndTime millisecondsToDateAndTime;
    TimeUtility timeUtility;
    /**
     * Holds the selected hour, minute, year, month and day. dateResult changes only the date part,
     * so the hour and minute seeded in onCreate are kept when the date is turned into
     * milliseconds.
     */
    DateTimeSelectedValues dateTimeSelectedValues;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_public_holiday);
        container = findViewById(R.id.familyAddContainer);
        holidayName = findViewById(R.id.public_holiday_name);
        addHolidayButton = findViewById(R.id.add_public_holidays);
        publicHolidayDate = findViewById(R.id.holidayEventDate);

        //get application instance
        mApplication = RemindmeApplication.getInstance();
        remindeMeDatabase = mApplication.databaseInstance();
        remindmeFirebase = new RemindmeFirebase(this);

        //current theme
        mApplication = RemindmeApplication.getInstance();
        currentTheme = mApplication.getCurrentTheme();


        //setting model
        SettingModel settingModel = mApplication.getSettings();

        defaultTimePicker = new DefaultDateAndTimePicker();
        millisecondsToDateAndTime = new MillisecondsToDateAndTime();

        timeUtility = new TimeUtility();
        // The fields that this call sets on millisecondsToDateAndTime fill both the stored
        // selection and the shown date.
        long milliSec = timeUtility.getMillisecondsAfter1Hours();
        millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(milliSec);
        dateTimeSelectedValues = new DateTimeSelectedValues(millisecondsToDateAndTime.mHour,
                millisecondsToDateAndTime.mMinute, millisecondsToDateAndTime.mYear, millisecondsToDateAndTime.mMonth, millisecondsToDateAndTime.mDay);

        publicHolidayDate.setText(millisecondsToDateAndTime.completeDateInThemeFormat);

        String[] listItemColors = RemindmeTheme.getThemeColorForList(
                settingModel.getSettingTheme(),
                AddPublicHoliday.this
        );
        // Button colors follow the saved theme: the background comes from entry 7 of the theme's
        // list colors, and the text color from the current theme map.
        addHolidayButton.setBackgroundColor(Color.parseColor(listItemColors[7]));
        addHolidayButton.setTextColor(currentTheme.get(RemindmeTheme.THEME_TEXT_COLOR));


    }

    /**
     * Click handler. An empty name only shows a popup and leaves the screen open.
     */
    public void saveHoliday(View view) {
        String name = holidayName.getText().toString();

        if (TextUtils.isEmpty(name)) {
            RemindMePopup.showPopup(AddPublicHoliday.this, "Remind Me", "Please enter holiday name first.");
        } else {
            PublicHolidaysModel holiday = new PublicHolidaysModel();
            holiday.setName(name);
            // The date is passed on as the displayed, already formatted text rather than as
            // milliseconds, so the caller receives whatever completeDateInThemeFormat produced.
            // The country is left empty.
            holiday.setDate(publicHolidayDate.getText().toString());
            holiday.setCountry("");
            Intent resultIntent = new Intent();
            Bundle result = new Bundle();
            // The caller reads the holiday back from the extras under this same
            // public_holiday_parsable string key.
            result.putParcelable(getString(R.string.public_holiday_parsable), holiday);
            resultIntent.putExtras(result);
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
        }

    }

    public void pickDate(View view) {
        // Only a date is asked for. This activity serves as both the context and the
        // TimeSelectionResult, so the choice comes back through dateResult or onCancle.
        defaultTimePicker.setDatePicker(this);
        defaultTimePicker.pickResult(
                this,
                this,
                currentTheme.get(RemindmeTheme.DATE_TIME_DIALOG_THEME)
        );
        showChildActivity();
    }

    private void showChildActivity() {
        container_check = true;
        AnimationsSetting.animationToOpenSubActivity(container);
    }

    /**
     * Left empty because this screen opens only a date dialog, never a time dialog.
     */
    @Override
    public void timeResult(int hours, int minutes) {

    }

    @Override
    public void dateResult(int date, int month, int year) {
        dateTimeSelectedValues.setSelectedYear(year);
        dateTimeSelectedValues.setSelectedMonth(month);
        dateTimeSelectedValues.setSelectedDay(date);

        // The new date is combined with the seeded hour and minute. For example, a seed of 15:20
        // and a picked day 4 give that day at 15:20, and only the date part is shown.
        long milliSec = DateAndTimeToMilliseconds.getMillisecFromDateAndTime(
                dateTimeSelectedValues.getSelectedYear(),
                dateTimeSelectedValues.getSelectedMonth(),
                dateTimeSelectedValues.getSelectedDay(),
                dateTimeSelectedValues.getSelectedHours(),
                dateTimeSelectedValues.getSelectedMinutes()
        );

        millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(milliSec);

        publicHolidayDate.setText(millisecondsToDateAndTime.completeDateInThemeFormat);
        backAnim();
    }

    @Override
    public void onCancle() {
        backAnim();
    }

    private void backAnim() {
        if (container_check) {
            container_check = false;
            AnimationsSetting.animationToCloseSubActivity(container);
        }
    }
}
