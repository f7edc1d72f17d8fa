/*
 * Lets the user pick days of the week for a reminder and hands them back to the calling activity
 * as a list of day strings, "1" for Sunday through "7" for Saturday. onCreate reads the launch
 * extras, restores an earlier selection when editing, and decides whether one day or several may
 * be chosen. Each day's tap handler feeds selectDay, which keeps selectedDays and that day's check
 * image in step. Every way out, including back, goes through closeDaySelecterActivity, which
 * returns the list with RESULT_OK.
 */
package com.allevia.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.allevia.R;
import com.allevia.Utilities.RemindMePopup;

import java.util.ArrayList;

public class CustomDaySelector extends AppCompatActivity {


    /**
     * Check images from the layout; the check_box drawable marks a selected day and the check
     * drawable an unselected one.
     */
    ImageView
            mondayCheck,
            sundayCheck,
            tuesdayCheck,
            wednesdayCheck,
            thursdayCheck,
            fridayCheck,
            saturdayCheck;

    /**
     * Days chosen so far, kept in the order they were added and not sorted; this exact list is
     * what the caller receives.
     */
    ArrayList<String> selectedDays;
    /**
     * Stays true when the extra matches neither the yes nor the no value, so several days are
     * allowed by default.
     */
    boolean isMultiSelection = true;

    String isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_day_selector);

        mondayCheck = findViewById(R.id.mondayCheck);
        sundayCheck = findViewById(R.id.sundayCheck);
        tuesdayCheck = findViewById(R.id.tuesdayCheck);
        wednesdayCheck = findViewById(R.id.wednesdayCheck);
        thursdayCheck = findViewById(R.id.thursdayCheck);
        fridayCheck = findViewById(R.id.fridayCheck);
        saturdayCheck = findViewById(R.id.saturdayCheck);


        selectedDays = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            isEdit = bundle.getString(getString(R.string.isActivityEdit));

            // Only the value "yes" restores earlier days; any other value starts with nothing
            // selected.
            if (isEdit.equals("yes")) {

                ArrayList<String> last_added_days = getIntent().getStringArrayListExtra(getString(R.string.last_added_days));

                if (last_added_days != null) {
                    // A copy: toggles must not change the caller's list, which it clears before
                    // reading the result.
                    selectedDays = new ArrayList<>(last_added_days);
                    markSelectedDays(selectedDays);
                }
            }


            String multi_selection = bundle.getString(getString(R.string.multiSelectionKey));

            if (multi_selection.equals(getString(R.string.multiSelectionValueNo))) {
                isMultiSelection = false;

            } else if (multi_selection.equals(getString(R.string.multiSelectionValueYes))) {
                isMultiSelection = true;

            }

        }

    }

    /**
     * Runs once, after selectedDays has been filled from the caller's list, and sets each listed
     * day's image; a value outside "1" to "7" stays in the list but marks no image.
     */
    private void markSelectedDays(ArrayList days) {

        if (days.contains("1")) {
            selectPreviousDay("1", sundayCheck);
        }

        if (days.contains("2")) {
            selectPreviousDay("2", mondayCheck);
        }

        if (days.contains("3")) {
            selectPreviousDay("3", tuesdayCheck);
        }

        if (days.contains("4")) {
            selectPreviousDay("4", wednesdayCheck);
        }

        if (days.contains("5")) {
            selectPreviousDay("5", thursdayCheck);
        }

        if (days.contains("6")) {
            selectPreviousDay("6", fridayCheck);
        }

        if (days.contains("7")) {
            selectPreviousDay("7", saturdayCheck);
        }

    }

    //    saturday
    public void selectSaturday(View view) {
//        saturday check
        selectDay("7", saturdayCheck);
    }


    //    sunday
    public void sundaySelect(View view) {
//        sunday check
        selectDay("1", sundayCheck);
    }

    //    monday
    public void mondaySelect(View view) {
//        monday check
        selectDay("2", mondayCheck);
    }

    //    tuesday
    public void tuesdaySelect(View view) {
//        tuesday check
        selectDay("3", tuesdayCheck);
    }

    //    wednesday
    public void wednesdaySelect(View view) {
//        wednesday check
        selectDay("4", wednesdayCheck);
    }


    //    thursday
    public void thursdaySelect(View view) {
//        thursday  check
        selectDay("5", thursdayCheck);
    }


    //    friday
    public void fridaySelect(View view) {
        //        friday check
        selectDay("6", fridayCheck);
    }


    //    close popup activciivty
    public void closeSubjectActivity(View view) {

//        close  subject activity
        closeDaySelecterActivity();
    }


    //    select custom day
    private void selectDay(String day, ImageView dayCheck) {

        // Tapping a selected day always removes it, even in single-selection mode, which is how
        // the user swaps the one allowed day. Example: with ["2"] chosen, tapping Tuesday shows
        // the popup, tapping Monday empties the list, and tapping Tuesday again gives ["3"].
        if (selectedDays.contains(day)) {
            selectedDays.remove(day);
            dayCheck.setImageResource(R.drawable.check);
        } else {
            if (isMultiSelection) {
                selectedDays.add(day);
                dayCheck.setImageResource(R.drawable.check_box);
            } else {

                if (selectedDays.size() == 0) {
                    selectedDays.add(day);
                    dayCheck.setImageResource(R.drawable.check_box);
                } else {
                    RemindMePopup.showPopup(this, "Remind me", "Only one day selection is allowed.");
                }
            }
        }
    }


    //    mark previously selected day
    private void selectPreviousDay(String day, ImageView dayCheck) {
        // From markSelectedDays this is called only for days already in the list, so there the
        // image is always check_box.
        if (selectedDays.contains(day)) {
            dayCheck.setImageResource(R.drawable.check_box);
        } else {
            dayCheck.setImageResource(R.drawable.check);
        }
    }


    //    close day seleter activity
    private void closeDaySelecterActivity() {
        Intent returnIntent = new Intent();
        // The list goes back even when it is empty, and RESULT_OK is set on every exit, so the
        // caller receives a selection whether the user confirmed or backed out.
        returnIntent.putStringArrayListExtra(getString(R.string.selected_day_key), selectedDays);
        setResult(RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_left);

    }

    @Override
    public void onBackPressed() {
        // Back does not run the default handling; it returns the selection the same way as the
        // close buttons.
        closeDaySelecterActivity();
    }

    public void closeDaySelector(View view) {
        closeDaySelecterActivity();

    }
}
