/*
 * Shows the stored push-notification history in a vertical list, tinting the status bar from the
 * saved theme. onCreate reads the whole history once from the application's database and hands it
 * to FCMHistoryAdaptor, so pushes stored while the screen is open appear only after it is created
 * again. The pause and resume callbacks toggle a covering overlay view.
 */
package com.allevia.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allevia.Adapters.FCMHistoryAdaptor;
import com.allevia.Models.FCMPushHistoryModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;

import java.util.List;

public class FCMHistoryList extends AppCompatActivity {
    RemindmeApplication mApplication;
    RecyclerView fcmHistoryListView;
    FCMHistoryAdaptor adapter;
    List<FCMPushHistoryModel> fcmHistoryDataList;
    TextView blackOverlay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fcmhistory_list);
        fcmHistoryListView = findViewById(R.id.fcm_history_list);
        blackOverlay = findViewById(R.id.blackOverlay);
        mApplication = RemindmeApplication.getInstance();

        // The theme is looked up from the saved setting each time the screen is created, so a
        // theme change shows up the next time it opens.
        String[] themeColors = RemindmeTheme.getThemeColorForList(mApplication.getSettings().getSettingTheme(),FCMHistoryList.this);
        StatusBarColor.set(getWindow(), Color.parseColor(themeColors[5]));

        fcmHistoryListView.setLayoutManager(new LinearLayoutManager(FCMHistoryList.this));
        // The pushes that FCMDetailPopup stored, newest first.
        fcmHistoryDataList = mApplication.databaseInstance().getFCMPushHistory();
        adapter = new FCMHistoryAdaptor(FCMHistoryList.this,fcmHistoryDataList,FCMHistoryList.this);
        fcmHistoryListView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Covers the list whenever the activity leaves the foreground; onResume hides it again, so
        // the two callbacks must stay paired.
        blackOverlay.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        blackOverlay.setVisibility(View.GONE);
    }
}
