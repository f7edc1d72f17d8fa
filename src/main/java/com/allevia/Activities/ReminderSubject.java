/*
 * Lets the user edit a reminder's subject text and, when the ad-free and TTS purchase flag is set,
 * toggle voice broadcast. The starting subject, screen title and voice flag arrive as intent
 * extras. Both the close button and the back key return the edited text as the result intent's
 * data URI and the voice flag as an extra, always with RESULT_OK.
 */
package com.allevia.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.allevia.LoginInstanceData.SharedData;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;

import java.util.Map;

public class ReminderSubject extends AppCompatActivity {
EditText reminderSubject;
ImageView subjectIcon;
ImageView closeSubject;
TextView subjectTitle;
Switch broadcastVoice;
/**
 * Holds either the "true" or "false" broadcast string resource, or whatever the extra held; if the
 * switch is never touched, the incoming value is returned unchanged.
 */
private String isVoiceBroadcast;
LinearLayout broadcastSound;
    Map<String, Integer> currentTheme;
    RemindmeApplication mApplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColor.setStausBarBlack(getWindow());
        setContentView(R.layout.activity_reminder_subject);
        subjectTitle = (TextView) findViewById(R.id.subjectTitle);
        reminderSubject = (EditText) findViewById(R.id.reminderSubject);
        subjectIcon = (ImageView) findViewById(R.id.subjectIcon);
        closeSubject=(ImageView)findViewById(R.id.closeSubject);
        broadcastVoice=(Switch)findViewById(R.id.broadcastVoice);
        broadcastSound=(LinearLayout)findViewById(R.id.broadcastSound);
        mApplication=RemindmeApplication.getInstance();
        currentTheme=mApplication.getCurrentTheme();
        // The broadcast row appears only when the shared boolean for the ad-free and TTS purchase
        // is set; otherwise it is GONE.
        if(mApplication.getSharedDataInstance().getGeneralSaveSessionForBoolean(SharedData.IS_AD_FREE_AND_TTS_PURCHASED)){
            broadcastSound.setVisibility(View.VISIBLE);
        }else{
            broadcastSound.setVisibility(View.GONE);
        }
        closeSubject.setImageResource(currentTheme.get(RemindmeTheme.BACK_BUTTON));
        Bundle extras=getIntent().getExtras();
        if(extras!=null){
            String subject=extras.getString(getString(R.string.reminderSubject));
            // A placeholder of "subject" in any letter case, such as "Subject", becomes an empty
            // field.
            if(subject.toLowerCase().equals("subject")){
                subject="";
            }
            isVoiceBroadcast=extras.getString(getString(R.string.alarm_voice_broadcast_key));
            String titleOfSubject=extras.getString(getString(R.string.subjectTitle));
            subjectTitle.setText(titleOfSubject);
            reminderSubject.setText(subject);
            // Puts the cursor after the last character so typing continues the existing text.
            reminderSubject.setSelection(subject.length());
        }
        // The comparison is made on the resource string, so a null or unknown value leaves the
        // switch in its layout default.
        if(getString(R.string.alarm_voice_broadcast_true).equals(isVoiceBroadcast))
        {
            broadcastVoice.setChecked(true);
        }
        else if(getString(R.string.alarm_voice_broadcast_false).equals(isVoiceBroadcast))
        {
            broadcastVoice.setChecked(false);
        }
        broadcastVoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){ isVoiceBroadcast=getString(R.string.alarm_voice_broadcast_true);
                    }else{
                    isVoiceBroadcast=getString(R.string.alarm_voice_broadcast_false);}
            }
        });
    }
    /**
     * The View argument is ignored; this simply delegates to the private close.
     */
    public void closeSubjectActivity(View view){
        closeSubjectActivity();
    }

    private void closeSubjectActivity() {
        Intent result = new Intent();
        result.putExtra(getString(R.string.alarm_voice_broadcast_key),isVoiceBroadcast);
        // The subject text travels as a parsed Uri in the intent's data rather than as an extra.
        result.setData(Uri.parse(reminderSubject.getText().toString()));
        setResult(RESULT_OK, result);
        finish();
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_left);
    }

    /**
     * Back delivers the edit as well, instead of cancelling.
     */
    @Override
    public void onBackPressed() {
        closeSubjectActivity();
    }
}
