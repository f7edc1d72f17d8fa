/*
 * Lists the user's family connects and lets the user add one through FamilyPopup. onCreate loads
 * every stored connect from the shared database, binds them to FamilyAdapter, and colours the
 * layout, title and status bar from the current theme. The floating button starts FamilyPopup for
 * a result. When FamilyPopup returns RESULT_OK under the matching request code, the list is
 * reloaded from the database and a new adapter is bound, because FamilyPopup has already inserted
 * the row before finishing.
 */
package com.allevia.Activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.allevia.Adapters.FamilyAdapter;
import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.FamilyModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;
import com.allevia.Utilities.ActivitySwitcher;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Family extends AppCompatActivity {
    ActivitySwitcher activitySwitcher ;
    RecyclerView recyclerView ;
    FamilyAdapter adapter ;
    FamilyModel familyModel ;
    List<FamilyModel> eventList ;
    RemindmeApplication mApplication ;
    FloatingActionButton floatingActionButton ;
    CardView cardView ;
    String themeColor ;
    Map<String,Integer> currentTheme ;
    ConstraintLayout familyListViewLayout ;
    TextView familyTitle ;
    /**
     * Request code for FamilyPopup; onActivityResult ignores results that carry any other code.
     */
    private final int RESULT_CODE_FOR_FAMILY_CONNECT = 56 ;
    /**
     * Static, so every Family instance shares this handle; onCreate assigns it before anything
     * reads it.
     */
    private static DatabaseHandler remindeMeDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family);
        activitySwitcher = new ActivitySwitcher();
        recyclerView = findViewById(R.id.family_recycleview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        familyListViewLayout = findViewById(R.id.familyLayout);
        familyTitle = findViewById(R.id.family_title_color);
        eventList = new ArrayList<>();
        mApplication = RemindmeApplication.getInstance();
        currentTheme = mApplication.getCurrentTheme();
        remindeMeDatabase = mApplication.databaseInstance();
        // Replaces the empty list created above with the rows read from the database.
        eventList = remindeMeDatabase.getFamilyConnectsData() ;
        setFamilyDataAdapter();
        String[] themeColors = RemindmeTheme.getThemeColorForList(mApplication.getSettings().getSettingTheme(), Family.this);
        familyListViewLayout.setBackgroundColor(Color.parseColor(themeColors[7]));
        familyTitle.setTextColor(currentTheme.get(RemindmeTheme.THEME_TEXT_COLOR));
        StatusBarColor.set(getWindow(), Color.parseColor(themeColors[5]));
        floatingActionButton = findViewById(R.id.floatingActionButton);
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activitySwitcher.openActivityForResult(Family.this, FamilyPopup.class, new String[]{}, new String[]{}, RESULT_CODE_FOR_FAMILY_CONNECT);
            }
        });
    }
    /**
     * Binds a fresh FamilyAdapter around the current eventList instead of updating the old one, so
     * eventList must be reassigned before this is called.
     */
    private void setFamilyDataAdapter(){
        adapter = new FamilyAdapter(Family.this, eventList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        System.out.println("returnedResult1"+requestCode);
        System.out.println("returnedResult2"+resultCode);
        System.out.println("returnedResult3"+data);
        JsonObject jsonObject = new JsonObject();
        // Backing out of FamilyPopup gives a result other than RESULT_OK, so in that case the list
        // stays as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == RESULT_CODE_FOR_FAMILY_CONNECT) {
            // Decodes the JSON that FamilyPopup placed in the Intent's data URI back into a
            // FamilyModel; the displayed list itself is then taken from the database, not from
            // this object.
            familyModel = new Gson().fromJson(data.getData().toString(),FamilyModel.class) ;
            eventList = remindeMeDatabase.getFamilyConnectsData() ;
            System.out.println("events lists=> "+eventList.size());
            setFamilyDataAdapter();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
