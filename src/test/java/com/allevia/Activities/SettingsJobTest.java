package com.allevia.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allevia.Database.DatabaseHandler;
import com.allevia.LoginInstanceData.LoginSession;
import com.allevia.Models.SettingModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private DatabaseHandler db;

    @Before
    public void signedInUserWithStoredVolume() {
        RemindmeApplication application = RemindmeApplication.getInstance();
        db = application.databaseInstance();
        new LoginSession().saveUser(db, "uid1", "Ann", "ann@example.com", "");
        application.runOnlyOnce();
        SettingModel setting = application.getSettings();
        setting.setSettingVolumeNumber("20");
        db.updateSetting(setting);
    }

    @Test
    public void savedSettingsAreStoredAndTheNextRingFollowsThem() {
        Settings settings = openFromMenu().get();
        settings.findViewById(R.id.vibrationOff).performClick();
        settings.findViewById(R.id.snoozeTime2).performClick();
        ((SeekBar) settings.findViewById(R.id.volumeBar)).setProgress(50);
        withText(settings, "Save").performClick();

        SettingModel stored = db.getSetting().get(0);
        assertEquals("no", stored.getSettingHasVibration());
        assertEquals("15", stored.getSettingSnoozeMinutes());
        assertEquals("50", stored.getSettingVolumeNumber());
        assertTrue(settings.isFinishing());

        int reminderId = db.getReminders(app.getString(R.string.todo_without_reminder), app).get(0).getReminderId();
        Intent ring = new Intent(app, ShowAlarm.class).putExtra(app.getString(R.string.alarm_id_key), reminderId);
        ActivityController<ShowAlarm> alarm = Robolectric.buildActivity(ShowAlarm.class, ring).setup();
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        alarm.pause().stop().destroy();
    }

    @Test
    public void closingWithoutSavingKeepsTheStoredValues() {
        Settings settings = openFromMenu().get();
        settings.findViewById(R.id.vibrationOff).performClick();
        settings.findViewById(R.id.snoozeTime3).performClick();
        ((SeekBar) settings.findViewById(R.id.volumeBar)).setProgress(70);
        settings.findViewById(R.id.closeSetting).performClick();

        assertTrue(settings.isFinishing());
        SettingModel stored = db.getSetting().get(0);
        assertEquals("yes", stored.getSettingHasVibration());
        assertEquals("5", stored.getSettingSnoozeMinutes());
        assertEquals("20", stored.getSettingVolumeNumber());
    }

    /** With the write-settings grant the tone becomes the system's alarm tone too. */
    @Test
    public void pickedToneShowsItsNameAndBecomesTheDefaultWithTheGrant() {
        Uri tone = toneOnDevice("Argon", AppOpsManager.MODE_ALLOWED);
        Settings settings = pickTone(tone);

        assertEquals("Argon", ((TextView) settings.findViewById(R.id.toneName)).getText().toString());
        assertEquals(tone, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        withText(settings, "Save").performClick();
        assertEquals(tone.toString(), db.getSetting().get(0).getSettingAlrmTone());
    }

    /** Without the grant the user is asked for it, and OK opens the system's grant screen. */
    @Test
    public void pickedToneWithoutTheGrantAsksForIt() {
        Uri tone = toneOnDevice("Argon", AppOpsManager.MODE_ERRORED);
        Settings settings = pickTone(tone);

        assertEquals("Argon", ((TextView) settings.findViewById(R.id.toneName)).getText().toString());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent grant = shadowOf(settings).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        assertEquals("package:" + app.getPackageName(), grant.getDataString());
    }

    /** The picker covers the screen, and its result arrives before the screen resumes. */
    private Settings pickTone(Uri tone) {
        ActivityController<Settings> controller = openFromMenu();
        Settings settings = controller.get();
        settings.findViewById(R.id.toneName).performClick();
        Intent picker = shadowOf(settings).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        controller.pause().stop();
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        controller.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /** The device's media store holding one alarm tone, and the app's write-settings grant. */
    private Uri toneOnDevice(final String title, int writeSettingsMode) {
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new TestProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE});
                cursor.addRow(new Object[]{7, title});
                return cursor;
            }
        });
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), writeSettingsMode);
        return tone;
    }

    private ActivityController<Settings> openFromMenu() {
        RemindmeMenu menu = Robolectric.buildActivity(RemindmeMenu.class).setup().get();
        withText(menu, "Settings").performClick();
        ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class, shadowOf(menu).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return found.get(0);
    }
}
