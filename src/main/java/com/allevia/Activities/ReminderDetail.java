/*
 * Shows one reminder as a popup. It reads a serialized ReminderModel from the launching intent,
 * fills the title and description, colours the panels and status bar from the user's theme
 * setting, and picks a category icon from the current theme map. The panel slides down when the
 * activity is created. Tapping the outer area starts the slide-up, and onAnimationEnd finishes the
 * activity only after that slide-up, because one listener receives both animations. The back key
 * skips the animation and closes at once.
 */
package com.allevia.Activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.allevia.Models.ReminderModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;

import java.util.Map;

public class ReminderDetail extends AppCompatActivity implements Animation.AnimationListener {
    TextView heading;
    TextView time;
    RemindmeApplication mApplication;
    ImageView icon;
    LinearLayout linearLayout;
    LinearLayout below;
    Animation slideDown;
    Animation slideUp;
    RelativeLayout outerArea;
    /**
     * Tells onAnimationEnd which animation ended, since this activity listens to both: true means
     * the exit slide-up finished and the activity should close.
     */
    boolean animUp = false;
    Map<String, Integer> currentTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminderdetail);
        mApplication=RemindmeApplication.getInstance();
        heading=(TextView)findViewById(R.id.detailType);
        time=(TextView)findViewById(R.id.detailTime);
        icon=(ImageView)findViewById(R.id.detailImg);
        linearLayout=(LinearLayout)findViewById(R.id.detailLayout);
        below=(LinearLayout)findViewById(R.id.below);
        outerArea = (RelativeLayout) findViewById(R.id.outer);
        // Animation for popup
        slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        slideUp = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up_out);

        // animation listener for popup
        slideDown.setAnimationListener(this);
        slideUp.setAnimationListener(this);
        animSlideDown();
        outerArea.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                animSlideUp();
            }
        });
        getIntent().getExtras();
        // The model arrives as a Serializable extra under a key taken from string resources; its
        // title goes to heading and its description to the time view.
        ReminderModel reminderObj =(ReminderModel)getIntent().getSerializableExtra(getString(R.string.reminderModelextra));
        heading.setText(reminderObj.getReminderTitle());
        time.setText(reminderObj.getReminderDesc());
        currentTheme=mApplication.getCurrentTheme();
        // Only entries 0, 2 and 5 of the returned colour array are used here: top panel, lower
        // panel and status bar, each parsed with Color.parseColor.
        String[]themeColours=RemindmeTheme.getThemeColorForList(mApplication.getSettings().getSettingTheme(),this);
        linearLayout.setBackgroundColor(Color.parseColor(themeColours[0]));
        below.setBackgroundColor(Color.parseColor(themeColours[2]));
        StatusBarColor.set(getWindow(), Color.parseColor(themeColours[5]));
       String reminderType=reminderObj.getReminderCategory();
       if(reminderType.equals(getString(R.string.wakeup_reminder))){
           icon.setImageResource(currentTheme.get(RemindmeTheme.LIST_SMALL_ALARM_ICON));
       }else if(reminderType.equals(getString(R.string.text_reminder))){
           icon.setImageResource(currentTheme.get(RemindmeTheme.LIST_SMALL_SMS_ICON));
       }else if(reminderType.equals(getString(R.string.email_reminder))){
           icon.setImageResource(currentTheme.get(RemindmeTheme.LIST_SMALL_EMAIL_ICON));
       }
        else if(reminderType.equals(getString(R.string.call_reminder))){
            icon.setImageResource(currentTheme.get(RemindmeTheme.LIST_SMALL_CALL_ICON));
        }
       else if(reminderType.equals(getString(R.string.event_reminder))){
           icon.setImageResource(currentTheme.get(RemindmeTheme.LIST_SMALL_EVENT_ICON));
       } else if(reminderType.equals(getString(R.string.todo_with_reminder)) || reminderType.equals(getString(R.string.todo_without_reminder))){
           icon.setImageResource(currentTheme.get(RemindmeTheme.LIST_SMALL_TODO_ICON));
       }
    }

    /**
     * The flag is set before the animation starts so its end closes the activity; the area is made
     * INVISIBLE so it stays hidden once the animation is over.
     */
    private void animSlideUp() {
        animUp = true;
        // Cancels a slide-down that may still be running before the exit slide starts.
        outerArea.clearAnimation();
        outerArea.setVisibility(View.INVISIBLE);
        outerArea.startAnimation(slideUp);
    }
    private void animSlideDown() {
        // Cleared so that the end of the entry slide-down does not close the popup.
        animUp = false;
        outerArea.clearAnimation();
        outerArea.startAnimation(slideDown);

    }
    /**
     * Maps fixed colour names to a pair of hex colours for the two panels; "white" also turns both
     * text views black so they stay readable, and any other name leaves the colours unchanged.
     */
    protected void themeColor(String color) {

        if (color.equals("purple")) {
            linearLayout.setBackgroundColor(Color.parseColor("#9000d9"));
            below.setBackgroundColor(Color.parseColor("#784A90"));
        } else if (color.equals("red")) {
            linearLayout.setBackgroundColor(Color.parseColor("#e14c4c"));

            below.setBackgroundColor(Color.parseColor("#dd2f2e"));


        } else if (color.equals("yellow")) {
            linearLayout.setBackgroundColor(Color.parseColor("#FFB846"));
             below.setBackgroundColor(Color.parseColor("#ffab24"));
        } else if (color.equals("green")) {
            linearLayout.setBackgroundColor(Color.parseColor("#24C595"));
            below.setBackgroundColor(Color.parseColor("#1c9a74"));
        } else if (color.equals("white")) {
            linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));

            below.setBackgroundColor(Color.parseColor("#e6e6e6"));
            heading.setTextColor(Color.parseColor("#000"));
            time.setTextColor(Color.parseColor("#000"));
        } else if (color.equals("blue")) {
            linearLayout.setBackgroundColor(Color.parseColor("#2EB8FF"));
           below.setBackgroundColor(Color.parseColor("#00a5fa"));
        }

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Ignores the end of the slide-down; only a finished slide-up closes the activity.
        if (animUp) {
            closeDetail();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override public void onBackPressed() {
        closeDetail();
    }
    private void closeDetail(){
        finish();
        // Passing 0 for both transitions removes the window animation, so the popup vanishes
        // without a system transition after its own slide.
        overridePendingTransition(0, 0);
    }
}
