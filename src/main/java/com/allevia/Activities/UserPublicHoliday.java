/*
 * Shows the user's public holidays from the local database in a RecyclerView and adds new ones
 * returned by AddPublicHoliday. The list loaded in onCreate is the same object the adapter
 * displays. Each addition is written to the database, appended to that list, pushed in full to
 * Firebase for the logged-in user, and then the adapter is told to redraw. Theme colours for the
 * status bar and the add button come from RemindmeTheme.
 */
package com.allevia.Activities;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.allevia.Adapters.PublicHolidayAdaptor;
import com.allevia.Database.DatabaseHandler;
import com.allevia.LoginInstanceData.SharedData;
import com.allevia.Models.PublicHolidaysModel;
import com.allevia.Models.UserModel;
import com.allevia.R;
import com.allevia.RemindemeFirebase.RemindmeFirebase;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;
import com.allevia.Utilities.ActivitySwitcher;

import java.util.List;

public class UserPublicHoliday extends AppCompatActivity {
    RemindmeApplication mApplication;
    ActivitySwitcher activitySwitcher;
    private static DatabaseHandler remindeMeDatabase;
    private static RemindmeFirebase remindmeFirebase;
    static SharedData sharedData;
    /**
     * Request code sent to AddPublicHoliday and checked in onActivityResult.
     */
    private final int RESULT_CODE_FOR_ADD_HOLIDAYS = 58;
    UserModel userModel;
    Gson gson = new Gson();
    FloatingActionButton addHolidayButton;
    RecyclerView holidaysViewList;
    List<PublicHolidaysModel> publicHolidays;
    PublicHolidayAdaptor adapter;
    PublicHolidaysModel publicHolidaysModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_public_holiday);
        holidaysViewList = (RecyclerView) findViewById(R.id.public_holidays);
        addHolidayButton = (FloatingActionButton) findViewById(R.id.add_holiday_button);
        mApplication = RemindmeApplication.getInstance();
        sharedData = mApplication.getSharedDataInstance();
        remindeMeDatabase = mApplication.databaseInstance();
        activitySwitcher = new ActivitySwitcher();
        remindmeFirebase = new RemindmeFirebase(this);
        userModel = mApplication.getLoginUserData();
        // This list object is handed to the adapter, so later appends appear once
        // notifyDataSetChanged runs.
        publicHolidays = remindeMeDatabase.getPublicHolidays();
        adapter = new PublicHolidayAdaptor(this, publicHolidays);
        holidaysViewList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        holidaysViewList.setLayoutManager(layoutManager);
        holidaysViewList.setAdapter(adapter);
        publicHolidaysModel = new PublicHolidaysModel();
        // Entries of the theme's colour array are parsed with Color.parseColor, which throws
        // IllegalArgumentException on a string it cannot read.
        String[] themeColor = RemindmeTheme.getThemeColorForList(mApplication.getSettings().getSettingTheme(), this);
        StatusBarColor.set(getWindow(), Color.parseColor(themeColor[5]));
        addHolidayButton.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(themeColor[2])));
    }

    public void addHoliday(View view) {
        // No extras are passed; AddPublicHoliday returns the new holiday as a parcelable.
        activitySwitcher.openActivityForResult(this, AddPublicHoliday.class, new String[]{}, new String[]{}, RESULT_CODE_FOR_ADD_HOLIDAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RESULT_CODE_FOR_ADD_HOLIDAYS) {
            // Cancelled or unrelated results skip this block, so nothing is stored.
            publicHolidaysModel = data.getExtras().getParcelable(getString(R.string.public_holiday_parsable));
            remindeMeDatabase.addPublicHoliday(publicHolidaysModel);
            publicHolidays.add(publicHolidaysModel);
            // Sends the whole updated list, not only the new entry, with the user model loaded in
            // onCreate.
            remindmeFirebase.updatePublicHolidays(userModel, publicHolidays);
            adapter.notifyDataSetChanged();
        }
    }
}
