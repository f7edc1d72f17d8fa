/*
 * Collects one family connect (an event type and date, plus the relative's name, relationship,
 * city, email and phone), validates it, stores it in the local database and passes it to
 * RemindmeFirebase. Picking a date runs DefaultDateAndTimePicker. Its dateResult callback turns
 * the chosen day, plus a reminder hour and minute from string resources, into milliseconds kept on
 * familyModel. On save, the checks run in a fixed order and a popup reports the first failure. A
 * valid form rebuilds familyModel, stores it, and returns it as JSON to the starting activity
 * before finishing. The container animation opened with the picker is closed through backAnim,
 * either on a picked date or on a cancel.
 */
package com.allevia.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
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
import com.allevia.Models.FamilyModel;
import com.allevia.Models.UserModel;
import com.allevia.R;
import com.allevia.RemindemeFirebase.RemindmeFirebase;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;
import com.allevia.Utilities.ActivitySwitcher;
import com.allevia.Utilities.FormValidation;
import com.allevia.Utilities.RemindMePopup;

import java.util.Calendar;
import java.util.Map;

public class FamilyPopup extends AppCompatActivity implements TimeSelectionResult {
    RemindmeApplication mApplication ;
    Map<String,Integer> currentTheme ;
    ActivitySwitcher activitySwitcher;
    /**
     * Holds the event milliseconds from dateResult until the save handler rebuilds the model from
     * the form values.
     */
    FamilyModel familyModel ;
    DateTimeSelectedValues dateTimeSelectedValues ;
    /**
     * Event-type spinner (Birthday, Anniversary, Other); familyRelation is the separate
     * relationship spinner.
     */
    private Spinner spinner;
    Button saveEvent;
    EditText familyName ;
    Spinner familyRelation ;
    EditText mobileNumber ;
    EditText email ;
    EditText city ;
    EditText customEvent ;
    LinearLayout container ;
    /**
     * Static, so it is shared by every instance of this activity; it is true only between pickDate
     * opening the animation and backAnim closing it.
     */
    public static boolean container_check ;
    TextView eventDate ;
    TimeUtility timeUtility ;
    DefaultDateAndTimePicker defaultTimePicker;
    MillisecondsToDateAndTime millisecondsToDateAndTime;
    private Calendar calendar;
    private int mYear, mMonth, mDay, mHour, mMinute;
    private DatabaseHandler remindeMeDatabase;
    private RemindmeFirebase remindmeFirebase;
    UserModel userdata ;
    private Gson gson ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColor.setStausBarBlack(getWindow());
        setContentView(R.layout.activity_family_popup);
        activitySwitcher = new ActivitySwitcher();
        spinner = (Spinner) findViewById(R.id.relationOption);
        eventDate = findViewById(R.id.familyEventDate);
        customEvent = findViewById(R.id.custom_family_event);
        familyName = findViewById(R.id.family_name);
        familyRelation = findViewById(R.id.family_relation);
        mobileNumber = findViewById(R.id.family_ContactNumber);
        email = findViewById(R.id.family_email);
        city = findViewById(R.id.family_city);
        saveEvent = findViewById(R.id.add_relation);
        calendar = Calendar.getInstance();
        container = findViewById(R.id.familyAddContainer);
        familyModel = new FamilyModel();

        // Each filter accepts an inserted chunk only if all of it matches the pattern; otherwise
        // it inserts nothing. Typing "a" passes, but pasting "Ann3" is dropped whole. Deletions
        // still work, because an empty source is returned either unchanged or as an equal empty
        // string.
        familyName.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(source.equals("")){
                    return source;
                }
                if(source.toString().matches("[a-zA-Z ]+")){
                    return source;
                }
                return "";
            }
        }});

        city.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(source.equals("")){
                    return source;
                }
                if(source.toString().matches("[a-zA-Z ]+")){
                    return source;
                }
                return "";
            }
        }});

        // Same scheme for the phone field, limited to the character class [0-9-+];
        // FormValidation.isValidPhoneNumber still checks the full number at save time.
        mobileNumber.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if(source.equals("")){
                    return source;
                }
                if(source.toString().matches("[0-9-+]+")){
                    return source;
                }
                return "";
            }
        }});

        mApplication = RemindmeApplication.getInstance();
        remindeMeDatabase = mApplication.databaseInstance();
        remindmeFirebase = new RemindmeFirebase(FamilyPopup.this);
        currentTheme = mApplication.getCurrentTheme();
        String[] themeColors = RemindmeTheme.getThemeColorForList(mApplication.getSettings().getSettingTheme(), FamilyPopup.this);
        // Entry 7 of the theme list is also the list background in Family, so this button matches
        // that screen.
        saveEvent.setBackgroundColor(Color.parseColor(themeColors[7]));
        saveEvent.setTextColor(currentTheme.get(RemindmeTheme.THEME_TEXT_COLOR));

        userdata = mApplication.getLoginUserData();


        defaultTimePicker = new DefaultDateAndTimePicker();
        millisecondsToDateAndTime = new MillisecondsToDateAndTime();
        timeUtility = new TimeUtility();
        // Seeded one hour ahead of now. dateResult later overwrites the year, month and day and
        // takes the hour and minute from resources, so the seeded hour and minute never reach the
        // stored milliseconds.
        long millisecondsAfter1Hours = timeUtility.getMillisecondsAfter1Hours();
        millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(millisecondsAfter1Hours);
        dateTimeSelectedValues = new DateTimeSelectedValues(millisecondsToDateAndTime.mHour, millisecondsToDateAndTime.mMinute, millisecondsToDateAndTime.mYear, millisecondsToDateAndTime.mMonth, millisecondsToDateAndTime.mDay);
        System.out.println("user data=> "+userdata.getFirebaseId());
        gson = new Gson();

        saveEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run top to bottom and only the first failure is reported, so the user
                // fixes fields one popup at a time. The date check tests the label text, which
                // only dateResult fills in.
                if(TextUtils.isEmpty(eventDate.getText())){
                    System.out.println("eventDate is null");
                    RemindMePopup.showPopup(FamilyPopup.this,"Remind Me","Please Select event date.");

                } else if(familyRelation.getSelectedItem().toString().equals("Select Relationship")){
                    // Reached when the relationship spinner still shows its placeholder, compared
                    // as an exact string.
                    System.out.println("familyRelation is null");
                    RemindMePopup.showPopup(FamilyPopup.this,"Remind Me","Please select relationship.");
                } else if(TextUtils.isEmpty(familyName.getText())){
                    System.out.println("familyName is null");
                    RemindMePopup.showPopup(FamilyPopup.this,"Remind Me","Please Enter family member name.");
                }else if(TextUtils.isEmpty(city.getText())){
                    System.out.println("familyName is null");
                    RemindMePopup.showPopup(FamilyPopup.this,"Remind Me","Please Enter a city.");
                }  else if(TextUtils.isEmpty(email.getText())){
                    System.out.println("familyName is null");
                    RemindMePopup.showPopup(FamilyPopup.this,"Remind Me","Please Enter an email.");
                } else if(!FormValidation.isValidEmail(email.getText().toString())){
                    System.out.println("familyName is null");
                    RemindMePopup.showPopup(FamilyPopup.this,"Remind Me","Please Enter a valid email.");
                } else if(TextUtils.isEmpty(mobileNumber.getText())){
                    System.out.println("familyName is null");
                    RemindMePopup.showPopup(FamilyPopup.this,"Remind Me","Please Enter a mobile number.");
                } else if(!FormValidation.isValidPhoneNumber(mobileNumber.getText().toString())){
                    System.out.println("familyName is null");
                    RemindMePopup.showPopup(FamilyPopup.this,"Remind Me","Please Enter a valid mobile number.");
                } else if(TextUtils.equals(spinner.getSelectedItem().toString(),"Other")) {
                   if (TextUtils.isEmpty(customEvent.getText())) {
                        System.out.println("customEvent is null");
                        RemindMePopup.showPopup(FamilyPopup.this,"Remind Me","Please Enter a Event Name.");
                    } else {
                        System.out.println("success");
                        // For Other, the event name is the typed text rather than the spinner
                        // label.
                        initializeFamilyConnectsData(customEvent.getText().toString());
                        sendResultOnPreviousActivity();
                    }
                }else {
                    initializeFamilyConnectsData(spinner.getSelectedItem().toString());
                   sendResultOnPreviousActivity() ;
                }
            }
        });

        // Keep "Other" third: the listener keys on id 2, and for this ArrayAdapter the item id
        // equals the position.
        String[] items = new String[] {"Birthday", " Anniversary", "Other"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, items);

        spinner.setAdapter(adapter);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                System.out.println(parent);
                System.out.println(view);
                System.out.println(id);
                // The third entry ("Other") needs a custom event name
                if(id == 2) {
                    customEvent.setVisibility(View.VISIBLE);
                } else {
                    // Hidden again when the user moves away from Other, though any typed text
                    // stays in the field; save reads it only when Other is selected.
                    customEvent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Replaces familyModel with a new instance built from the current form values, keeping the
     * event milliseconds that dateResult set.
     */
    private void initializeFamilyConnectsData(String eventName){
        // The constructor below takes no milliseconds, so the value must be read from the old
        // instance first and set again on the new one.
        String eventMillisec = familyModel.getEventMillisec();
        familyModel = new FamilyModel(userdata.getFirebaseId(),eventName,eventDate.getText().toString()
                ,familyName.getText().toString(),familyRelation.getSelectedItem().toString(),email.getText().toString(),
                city.getText().toString(),mobileNumber.getText().toString()) ;
        familyModel.setEventMillisec(eventMillisec);
    }

    /**
     * Opens the themed date picker and starts the container's opening animation, setting
     * container_check so that dateResult or onCancle can close it.
     */
    public void pickDate(View view){
        defaultTimePicker.setDatePicker(FamilyPopup.this);
        defaultTimePicker.pickResult(this, FamilyPopup.this,currentTheme.get(RemindmeTheme.DATE_TIME_DIALOG_THEME));
        showChildActivity();
    }

    /**
     * Order matters: the local insert's row id is written into the model before the Firebase write
     * and the JSON encoding, so both carry the same id. The JSON travels as the Intent data URI,
     * which Family decodes with Gson on RESULT_OK.
     */
    private void sendResultOnPreviousActivity(){
        String rowId = String.valueOf(remindeMeDatabase.addFamilyConnectsData(familyModel));
        System.out.println("userFirebaseId=> "+familyModel.getFirebaseId());
        familyModel.setId(rowId);
        remindmeFirebase.setFamilyConnectsData(familyModel);
        String json = gson.toJson(familyModel);
        Intent returnIntent = new Intent();
        returnIntent.setData(Uri.parse(json));
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }
    /**
     * Marks the picker as open so that backAnim runs the closing animation once.
     */
    private void showChildActivity(){
        container_check = true;
        AnimationsSetting.animationToOpenSubActivity(container);
    }


    /**
     * Builds the event time from the picked date and the reminder hour and minute stored as string
     * resources, then shows it in the theme's date format. Integer.parseInt throws if either
     * resource is not a whole number.
     */
    @Override
    public void dateResult(int selectedDay, int selectedMonth, int selectedYear) {

        dateTimeSelectedValues.setSelectedYear(selectedYear);
        dateTimeSelectedValues.setSelectedMonth(selectedMonth);
        dateTimeSelectedValues.setSelectedDay(selectedDay);
        int hours = Integer.parseInt(getString(R.string.familyConnectRemiderHours));
        int mins = Integer.parseInt(getString(R.string.familyConnectRemiderMinutes));
        long millisecondsFromDateAndTime = DateAndTimeToMilliseconds.getMillisecFromDateAndTime(dateTimeSelectedValues.getSelectedYear(), dateTimeSelectedValues.getSelectedMonth(), dateTimeSelectedValues.getSelectedDay(), hours, mins);
        // Stored as a string; initializeFamilyConnectsData carries this value over to the rebuilt
        // model.
        familyModel.setEventMillisec(String.valueOf(millisecondsFromDateAndTime));
        millisecondsToDateAndTime.setMilliSecondsToDateAndTime12Format(millisecondsFromDateAndTime);
        // Filling this label is what lets the save handler's first check pass.
        eventDate.setText(millisecondsToDateAndTime.completeDateInThemeFormat);
        backAnim();
    }

    /**
     * Runs the closing animation only if pickDate opened it, so repeated calls close it just once.
     */
    private void backAnim(){
        if(container_check){
            container_check = false;
            AnimationsSetting.animationToCloseSubActivity(container);
        }
    }

    @Override
    public void onCancle() {
        backAnim();
    }

    /**
     * Only a date is picked on this screen, so time results need no handling.
     */
    @Override
    public void timeResult(int selectedHour, int selectedMinute) {

    }
}
