/*
 * Settings screen where the user edits alarm volume, vibration, snooze length and alarm tone,
 * opens the theme screen and starts a contact sync. onCreate and onResume load the SettingModel
 * and theme map from the application object, and the user's choices are kept in fields until
 * saveSetting writes them back through the DatabaseHandler. Dragging the volume bar sets the music
 * stream volume and loops the default alarm sound until the drag ends. A tone picked in the system
 * picker becomes the device's default alarm tone when write access allows, and is stored in the
 * model as a URI string or "Silent". Contact sync asks for READ_CONTACTS on API 23 and up, then
 * clears the contact and email tables and starts the GetContacts service, guarded by the static
 * isContactSyncing flag.
 */
package com.allevia.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.allevia.Animations.AnimationsSetting;
import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.SettingModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.RemindmePermissions.PermissionsStatus;
import com.allevia.RemindmeServices.GetContacts;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Theme.StatusBarColor;
import com.allevia.Utilities.ActivitySwitcher;
import com.allevia.Utilities.RemindMePopup;

import java.io.IOException;
import java.util.Map;

public class Settings extends AppCompatActivity {

    /**
     * Preview player made by startVolumeCheck; it is released on each new volume value and again
     * when the finger leaves the bar.
     */
    MediaPlayer mMediaPlayer;
    ImageView vibrationOff, vibrationOn, closeSetting;
    ImageView snoozeTime1, snoozeTime2, snoozeTime3;
    /**
     * Vibration choice held in memory; it becomes "yes" or "no" only when saveSetting runs.
     */
    boolean isVibration;
    RemindmeApplication mApplication;
    SeekBar volumeBar;
    ProgressBar syncContactProgress;
    TextView settings_contact_sync_text;
    Map<String, Integer> currentTheme;
    PermissionsStatus permissionsStatus ;
    SettingModel settingModel;
    ActivitySwitcher switcher;
    private DatabaseHandler remindeMeDatabase;
    protected static final int ACTIVITY_SET_RINGTONE = 5;
    TextView toneName;
    public static Settings settingsActivity;

    /**
     * Tone URI parsed from the stored setting in onCreate and handed to the ringtone picker as
     * both current and default; a picked tone replaces it.
     */
    Uri uri = null;
    boolean runVolCheck = true;
    /**
     * Seek bar progress; saveSetting stores it as a string, and startVolumeCheck divides it by 5
     * to get a stream volume.
     */
    int alarmVolume;
    /**
     * Snooze length as a string, "5", "15" or "30" once a snooze button is tapped.
     */
    String snoozeTime = "";
    LinearLayout settingContainer;

    /**
     * True while the tone picker or theme screen is open, so that the next onResume plays the
     * close animation once.
     */
    private boolean container_check = false;
    static final int PERMISSION_REQUEST_CONTACTS = 19;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarColor.setStausBarBlack(this.getWindow());

        setContentView(R.layout.activity_settings);

        mApplication = RemindmeApplication.getInstance();
        volumeBar = findViewById(R.id.volumeBar);
        vibrationOff = findViewById(R.id.vibrationOff);
        vibrationOn = findViewById(R.id.vibrationOn);
        snoozeTime1 = findViewById(R.id.snoozeTime1);
        snoozeTime2 = findViewById(R.id.snoozeTime2);
        snoozeTime3 = findViewById(R.id.snoozeTime3);
        closeSetting = findViewById(R.id.closeSetting);
        settings_contact_sync_text = findViewById(R.id.settings_contact_sync_text);
        syncContactProgress = findViewById(R.id.syncContactProgress);
        toneName = findViewById(R.id.toneName);
        settingContainer = findViewById(R.id.settingContainer);

        switcher = new ActivitySwitcher();

        // Static reference that lets other classes reach this activity, for example to refresh the
        // sync status; onDestroy clears it.
        settingsActivity = this;

        // getTone reads the settings straight from the application, so it works before
        // getSettingAndTheme has filled settingModel.
        getTone();
        getSettingAndTheme();
        // Shows the progress spinner at once if a sync started earlier is still running.
        updateDataSyncStatus();

        remindeMeDatabase = mApplication.databaseInstance();

        // The stored tone string becomes the entry the picker shows as selected.
        uri = Uri.parse(settingModel.getSettingAlrmTone());

        // Vibration is stored as a string, so it is compared with the resource value and not read
        // as a boolean.
        if (settingModel.getSettingHasVibration().equals(getString(R.string.settingHasVibration))) {
            isVibration = true;
        }
        else {
            isVibration = false;
        }

        snoozeTime = settingModel.getSettingSnoozeMinutes();

        // Integer.parseInt throws NumberFormatException if the stored volume is not a decimal
        // integer.
        alarmVolume = Integer.parseInt(settingModel.getSettingVolumeNumber());

        // Progress is set before the listener is attached, so loading the saved value does not
        // start a preview.
        volumeBar.setProgress(alarmVolume);
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored, so every progress change restarts the preview at the new
                // volume.
                alarmVolume = progress;
                startVolumeCheck();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                runVolCheck = true;
                // Releasing the player when the drag ends is what stops the looping preview.
                stopVolumeCheck();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs before the settings reload so that a return from the picker or theme screen
        // animates the container back in.
        backAnim();
        // Reloaded on every resume because ThemeActivity may have changed the theme, and the
        // images below depend on it. A tone picked but not yet saved is kept.
        String pickedTone = settingModel.getSettingAlrmTone();
        getSettingAndTheme();
        settingModel.setSettingAlrmTone(pickedTone);
        setVolumeBarColor();
        setSelectedVibrationSetting(isVibration);
        setSnoozeTime();
        setimagesAccordingToTheme();
    }

    private void setimagesAccordingToTheme(){

        // currentTheme.get returns an Integer, so a missing key would throw a NullPointerException
        // on unboxing.
        closeSetting.setImageResource(currentTheme.get(RemindmeTheme.CLOSE_BUTTON));

    }

    /**
     * Posts to the UI thread so this can be called from a background thread through the static
     * settingsActivity.
     */
    public void updateDataSyncStatus(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(RemindmeApplication.isContactSyncing) {
                    syncContactProgress.setVisibility(View.VISIBLE);
                    settings_contact_sync_text.setText("Synchronizing Contacts...");
                } else {
                    syncContactProgress.setVisibility(View.GONE);
                    settings_contact_sync_text.setText("Synchronize Contacts now.");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        container_check = false;
        settingsActivity = null;
    }

    /**
     * The chosen option gets the theme's semicircle image and the other gets menu_bg.
     */
    private void setSelectedVibrationSetting(boolean isVibrate) {

        if (isVibrate) {
            vibrationOn.setImageResource(currentTheme.get(RemindmeTheme.SEMI_CIRCLE));
            vibrationOff.setImageResource(R.drawable.menu_bg);
        }
        else {
            vibrationOn.setImageResource(R.drawable.menu_bg);
            vibrationOff.setImageResource(currentTheme.get(RemindmeTheme.SEMI_CIRCLE));
        }
    }

    public void vibrationClicked(View view) {
        isVibration = true;
        setSelectedVibrationSetting(isVibration);
        // A 200 ms buzz confirms the choice; it only happens when turning vibration on.
        Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        v.vibrate(200);
    }

    public void noVibrationClicked(View view) {
        isVibration = false;
        setSelectedVibrationSetting(isVibration);
    }

    private void getSettingAndTheme() {
        settingModel = mApplication.getSettings();
        currentTheme = mApplication.getCurrentTheme();
    }
    /**
     * Plays the system default alarm URI, not the tone held in uri, at the volume the bar shows.
     */
    protected void startVolumeCheck(){
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }

        // Integer division, for example progress 50 gives volume 10 and progress 7 gives 1; flag 0
        // sets the music stream without showing the system volume UI.
        int volume = alarmVolume / 5;

        AudioManager manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        manager.setStreamVolume(AudioManager.STREAM_MUSIC , volume, 0);

        Uri mediaPlayeruri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        // MediaPlayer.create returns null if the player cannot be built, which the check below
        // handles.
        mMediaPlayer = MediaPlayer.create(getBaseContext(), mediaPlayeruri);

        if (mMediaPlayer != null) {

            mMediaPlayer.setLooping(true);

            // Exceptions from prepare are only printed, and start still runs afterwards.
            try {
                mMediaPlayer.prepare();
            } catch (IllegalStateException e) {

                e.printStackTrace();
            } catch (IOException e) {

                e.printStackTrace();
            }
            mMediaPlayer.start();
        }
    }

    protected void stopVolumeCheck(){
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    /**
     * Picks the seek bar drawable for the stored theme name; an unknown theme leaves the current
     * drawable in place.
     */
    private void setVolumeBarColor() {
        if (settingModel.getSettingTheme().equals(getString(R.string.themeGreen))) {
            volumeBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_green));
        }
        else if (settingModel.getSettingTheme().equals(getString(R.string.themeYellow))) {
            volumeBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_yellow));
        }
        else if (settingModel.getSettingTheme().equals(getString(R.string.themeWhite))) {
            volumeBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_white));
        }
        else if (settingModel.getSettingTheme().equals(getString(R.string.themeBlue))) {
            volumeBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_blue));
        }
        else if (settingModel.getSettingTheme().equals(getString(R.string.themeRed))) {
            volumeBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar_red));
        }
        else if (settingModel.getSettingTheme().equals(getString(R.string.themePurple))) {
            volumeBar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar));
        }
    }

    /**
     * If snoozeTime matches none of the three resource strings, no button image changes, so the
     * literals set by the click handlers must equal those strings.
     */
    private void setSnoozeTime() {
        if (snoozeTime.equals(getString(R.string.settingSnoozeMinutes5))) {
            snoozeTime1.setImageResource(currentTheme.get(RemindmeTheme.SEMI_CIRCLE));
            snoozeTime2.setImageResource(R.drawable.menu_bg);
            snoozeTime3.setImageResource(R.drawable.menu_bg);
        }
        else if (snoozeTime.equals(getString(R.string.settingSnoozeMinutes15))) {
            snoozeTime1.setImageResource(R.drawable.menu_bg);
            snoozeTime2.setImageResource(currentTheme.get(RemindmeTheme.SEMI_CIRCLE));
            snoozeTime3.setImageResource(R.drawable.menu_bg);
        }
        else if (snoozeTime.equals(getString(R.string.settingSnoozeMinutes30))) {
            snoozeTime1.setImageResource(R.drawable.menu_bg);
            snoozeTime2.setImageResource(R.drawable.menu_bg);
            snoozeTime3.setImageResource(currentTheme.get(RemindmeTheme.SEMI_CIRCLE));
        }
    }

    public void snoozeThirtyClicked(View view) {
        snoozeTime = "30";
        setSnoozeTime();
    }

    public void snoozeFifteenClicked(View view) {
        snoozeTime = "15";
        setSnoozeTime();
    }

    public void snoozeFiveClicked(View view) {
        snoozeTime = "5";
        setSnoozeTime();
    }

    /**
     * Shows the name of the device's default alarm tone rather than the stored URI, unless the
     * stored value is "Silent".
     */
    public void getTone(){
        // A stored Silent tone is shown as such, whatever the system's default alarm tone is.
        if ("Silent".equals(mApplication.getSettings().getSettingAlrmTone())) {
            toneName.setText("Silent");
            return;
        }
        // If there is no default alarm URI, the label keeps the text from the layout.
        Uri mediaPlayeruri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);

        if(mediaPlayeruri != null){
         Ringtone ringtone = RingtoneManager.getRingtone(this, mediaPlayeruri);

            System.out.println("ringtone  name = " + ringtone);

            if(ringtone == null){
                toneName.setText("Silent");
            }
            else {
                String title = ringtone.getTitle(this);

                // the title may wrap the tone name in parentheses; keep the inner part
                String[] tone = title.split("\\(");

                // For example "Default (Helium)" splits into "Default " and "Helium)", and the
                // second half is then cut at ")" to give "Helium"; a title without "(" is only cut
                // at ")".
                if(tone.length != 1){
                    tone = tone[1].split("\\)");
                } else {
                    tone = tone[0].split("\\)");
                }

                // A tone title of "Unknown ringtone" is shown as Silent.
                if(tone[0].equals("Unknown ringtone")){
                    toneName.setText("Silent");
                }
                else {
                    toneName.setText(tone[0]);
                }
            }

        }
    }

    /**
     * Passing uri as both existing and default makes the picker open on the current tone.
     */
    public void changeAlarmTone(View view) {
        Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
        intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, uri);
        startActivityForResult(intent, ACTIVITY_SET_RINGTONE);

        // Starts the open animation; onResume closes it again when the picker returns.
        showChildActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // requestCode is not checked; a cancelled picker leaves the label, uri and model
        // unchanged.
        if (resultCode == RESULT_OK)
        {
            // The picker returns a null URI when the user picks Silent.
            uri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if(uri != null){
                Ringtone ringtone = RingtoneManager.getRingtone(this, uri);
                String name = ringtone.getTitle(this);
                toneName.setText(name);

                // From API 23 writing the system default needs WRITE_SETTINGS; without it a popup
                // asks for it, and the default tone stays as it was.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (android.provider.Settings.System.canWrite(this)) {
                        RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, uri);
                    } else {
                        RemindMePopup.askWriteSetting(this);
                    }
                } else {
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_ALARM, uri);
                }

                // The model keeps the new tone until saveSetting writes it; onResume keeps it
                // across the reload.
                settingModel.setSettingAlrmTone(uri.toString());
            }
            else {
                toneName.setText("Silent");
                settingModel.setSettingAlrmTone("Silent");
            }
        }
    }

    private void showChildActivity(){
        container_check = true;
        AnimationsSetting.animationToOpenSubActivity(settingContainer);
    }

    /**
     * The flag is cleared here so the close animation plays only once per child screen.
     */
    private void backAnim() {
        if (container_check) {
            container_check = false;
            AnimationsSetting.animationToCloseSubActivity(settingContainer);
        }
    }

    public void selectTheme(View view) {
        // Opens the theme screen with empty extras; onResume reloads the theme when the user comes
        // back.
        switcher.openActivityWithLeftToRightAnim(this, ThemeActivity.class, new String[0], new String[0]);
        showChildActivity();
    }

    /**
     * Copies the screen state into the model, for example volume 35 becomes "35", then saves it
     * and closes the screen.
     */
    public void saveSetting(View view) {
        settingModel.setSettingVolumeNumber(alarmVolume + "");
        String isVibrateString = "";
        // onCreate compares against R.string.settingHasVibration, so that resource has to match
        // "yes" for the choice to load back correctly.
        if (isVibration) {
            isVibrateString = "yes";
        }
        else {
            isVibrateString = "no";

        }
        settingModel.setSettingHasVibration(isVibrateString);
        settingModel.setSettingSnoozeMinutes(snoozeTime);
        remindeMeDatabase.updateSetting(settingModel);
        closeSetting();
    }

    /**
     * Below API 23 the permission is granted at install, so the sync starts straight away.
     */
    private void getContactWithPermission(){
        permissionsStatus = new PermissionsStatus();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!permissionsStatus.checkPermission(Manifest.permission.READ_CONTACTS, this))
                permissionsStatus.askPermissions(Manifest.permission.READ_CONTACTS, this, PERMISSION_REQUEST_CONTACTS);
            else
                syncContact(); // run contact sync
        }
        else {
            syncContact(); // run contact sync
        }
    }

    /**
     * The flag is set on the UI thread before the service starts, so a second tap while syncing
     * only logs a message.
     */
    private void syncContact() {
        if(!RemindmeApplication.isContactSyncing) {
            RemindmeApplication.isContactSyncing = true;
            // Both tables are cleared before the service is started.
            remindeMeDatabase.clearContactTable();
            remindeMeDatabase.clearEmailTable();
            updateDataSyncStatus();
            Intent service = new Intent(Intent.ACTION_SYNC, null, this, GetContacts.class);
            startService(service);
        }
        else {

            System.out.println("contact already syncing:    printed in GetContact Intent service");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CONTACTS: {
                // Runs the sync only if the first grant result is PERMISSION_GRANTED and the
                // permission check passes again.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    if(permissionsStatus.checkPermission(Manifest.permission.READ_CONTACTS, this)) {
                        syncContact(); // run contact sync
                    }
                }
                break;
            }
        }
    }

    public void syncContact(View view) {
        getContactWithPermission();
    }

    /**
     * Back closes without saving, so any unsaved edits are lost.
     */
    @Override
    public void onBackPressed() {
        closeSetting();
    }

    public void closeSetting(View view) {
        closeSetting();
    }

    /**
     * The push-down animation is set right after finish so it is used as the screen leaves.
     */
    private void closeSetting() {
        finish();
        overridePendingTransition(R.anim.push_down_out,R.anim.push_down_out);
    }
}
