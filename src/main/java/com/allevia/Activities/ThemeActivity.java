/*
 * Lets the user pick one of six colour themes and store the choice. onCreate reads the stored
 * theme name from the application's SettingModel and ticks its checkbox. Each colour click only
 * changes remindmeTheme and the checkmarks; nothing is stored until saveTheme writes the setting
 * to the database, and back or close leave without saving.
 */
package com.allevia.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.SettingModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;

import java.util.Map;

public class ThemeActivity extends AppCompatActivity {
    ImageView purpleCheck,redCheck,whiteCheck,blueCheck,yellowCheck,greenCheck,closeTheme;
    TextView selectedThemeText;
    Map<String,Integer> currentTheme;
    private DatabaseHandler remindeMeDatabase;
    SettingModel settingModel;
    RemindmeApplication mApplication;
    /**
     * The pending choice, starting as the stored theme; it is written only by saveTheme.
     */
    String remindmeTheme;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColor.setStausBarBlack(getWindow());
        setContentView(R.layout.activity_theme);
        purpleCheck=(ImageView)findViewById(R.id.purpleCheck);
        redCheck=(ImageView)findViewById(R.id.redCheck);
        whiteCheck=(ImageView)findViewById(R.id.whiteCheck);
        blueCheck=(ImageView)findViewById(R.id.blueCheck);
        yellowCheck=(ImageView)findViewById(R.id.yellowCheck);
        greenCheck=(ImageView)findViewById(R.id.greenCheck);
        selectedThemeText=(TextView)findViewById(R.id.selectedThemeText);
        closeTheme=(ImageView)findViewById(R.id.closeTheme);

        mApplication=RemindmeApplication.getInstance();
        settingModel= mApplication.getSettings();
        currentTheme=mApplication.getCurrentTheme();
        remindeMeDatabase=mApplication.databaseInstance();

        remindmeTheme=settingModel.getSettingTheme();

        setSelectedTheme(remindmeTheme);
        // The close icon follows the theme currently in use, not the pending choice.
        closeTheme.setImageResource(currentTheme.get(RemindmeTheme.BACK_BUTTON));


    }
    /**
     * Clears every checkbox first so only one can be ticked. A name matching no colour leaves all
     * boxes unticked but still updates the text.
     */
    public void setSelectedTheme(String theme){
        unselectAll();
        if(theme.equals(getString(R.string.themePurple))){
            purpleCheck.setImageResource(R.drawable.check_box);
        }else if(theme.equals(getString(R.string.themeGreen))){
            greenCheck.setImageResource(R.drawable.check_box);
        }else if(theme.equals(getString(R.string.themeBlue))){
            blueCheck.setImageResource(R.drawable.check_box);
        }else if(theme.equals(getString(R.string.themeRed))){
            redCheck.setImageResource(R.drawable.check_box);
        }else if(theme.equals(getString(R.string.themeWhite))){
            whiteCheck.setImageResource(R.drawable.check_box);
        }else if(theme.equals(getString(R.string.themeYellow))){
            yellowCheck.setImageResource(R.drawable.check_box);
        }
        // Capitalises the first letter, so "purple" gives "Purple theme is selected."; theme must
        // therefore be non-empty.
        String selectedTheme=theme.substring(0,1).toUpperCase()+theme.substring(1);
        selectedThemeText.setText(selectedTheme+" theme is selected.");
    }

    private void unselectAll(){
        purpleCheck.setImageResource(R.drawable.check);
        redCheck.setImageResource(R.drawable.check);
        whiteCheck.setImageResource(R.drawable.check);
        blueCheck.setImageResource(R.drawable.check);
        yellowCheck.setImageResource(R.drawable.check);
        greenCheck.setImageResource(R.drawable.check);
    }


    public void purpleClicked(View view) {
        remindmeTheme=getString(R.string.themePurple);
        setSelectedTheme(remindmeTheme);
    }

    public void redClicked(View view) {
        remindmeTheme=getString(R.string.themeRed);
        setSelectedTheme(remindmeTheme);
    }

    public void whiteClicked(View view) {
        remindmeTheme=getString(R.string.themeWhite);
        setSelectedTheme(remindmeTheme);
    }

    public void blueClicked(View view) {
        remindmeTheme=getString(R.string.themeBlue);
        setSelectedTheme(remindmeTheme);
    }

    public void yellowClicked(View view) {
        remindmeTheme=getString(R.string.themeYellow);
        setSelectedTheme(remindmeTheme);
    }

    public void greenClicked(View view) {
        remindmeTheme=getString(R.string.themeGreen);
        setSelectedTheme(remindmeTheme);
    }
    @Override
    public void onBackPressed() {
        // Does not call super; closeThemeActivity finishes the screen with the slide transition
        // and discards any unsaved choice.
        closeThemeActivity();
    }
    public void closeThemeActivity(View view) {
        closeThemeActivity();
    }

    private void closeThemeActivity(){
        finish();
        overridePendingTransition(R.anim.slide_out_left, R.anim.slide_out_left);
    }

    public void saveTheme(View view) {
        // Changes the SettingModel object held by the application, then persists it through the
        // database handler before closing.
        settingModel.setSettingTheme(remindmeTheme);
        remindeMeDatabase.updateSetting(settingModel);
        closeThemeActivity();
    }
}
