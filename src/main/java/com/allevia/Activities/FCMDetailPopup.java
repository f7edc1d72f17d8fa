/*
 * Shows one push message in a popup, with title, received time, message text and an image loaded
 * by Glide, all taken from an FCMPushHistoryModel parcelable in the launch extras. When the push
 * type extra equals the suggestion value, the message is first written to the push history table,
 * so opening an entry from history displays it without adding it again. Without extras the
 * activity closes at once.
 */
package com.allevia.Activities;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.FCMPushHistoryModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;

import java.util.Map;

public class FCMDetailPopup extends AppCompatActivity {

    TextView
            fcmTitle,
            fcmDescription,
            fcmDate;
    Map<String, Integer> currentTheme;
    RemindmeApplication mApplication;
    LinearLayout header;
    private static DatabaseHandler remindeMeDatabase;
    ImageView imageView;
    String imageUrl="https://thumbs.dreamstime.com/z/poppy-flowers-blurred-nature-background-banner-website-56842833.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarColor.setStausBarBlack(getWindow());

        setContentView(R.layout.activity_family_reminder_popup);

        header = findViewById(R.id.family_reminder_header);
        fcmTitle = findViewById(R.id.suggestion_title);
        fcmDescription = findViewById(R.id.suggestion_description);
        fcmDate = findViewById(R.id.suggestion_date);
        imageView = findViewById(R.id.suggestion_banner);

        mApplication = RemindmeApplication.getInstance();
        remindeMeDatabase = mApplication.databaseInstance();
        currentTheme = mApplication.getCurrentTheme();

        String[] colors = RemindmeTheme.getThemeColorForList(mApplication.getSettings().getSettingTheme(), this);
        ((GradientDrawable) header.getBackground()).setColor(Color.parseColor(colors[5]));

        fcmTitle.setTextColor(currentTheme.get(RemindmeTheme.THEME_TEXT_COLOR));


        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            // When extras exist, the push type must be present too, since equals is called on it
            // below.
            String fcm_push_type = bundle.getString(getString(R.string.fcm_push_type_key));

            FCMPushHistoryModel fcmPushHistoryModel = bundle.getParcelable(getString(R.string.fcm_history_row_data));
            System.out.println("push type=>" + fcm_push_type);

//            history or popup
            if (fcm_push_type.equals(getString(R.string.fcm_push_type_suggestion))) {

//                add that push in history table
                remindeMeDatabase.addFCMPushHistory(fcmPushHistoryModel);
            }

            System.out.println("fcm data=>" + new Gson().toJson(fcmPushHistoryModel));
            fcmTitle.setText(fcmPushHistoryModel.getFcmPushHistoryTitle());
            fcmDate.setText(fcmPushHistoryModel.getFcmPushHistoryRecievedTime());
            fcmDescription.setText(fcmPushHistoryModel.getFcmPushHistoryMessage());


            // Center-crop runs first and the 16 pixel corner radius is then applied, so the
            // rounding fits the cropped image.
            RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(16));
            Glide.with(this).load(fcmPushHistoryModel.getFcmPushHistoryImageUrl()).apply(requestOptions).into(imageView);

        } else {
            // Closing with the push-down animation matches the back exit.
            closeActivity();
        }


    }

    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.push_down_out, R.anim.push_down_out);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        closeActivity();
    }
}
