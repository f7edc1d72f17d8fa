/*
 * Opens Settings through the menu and checks what its controls store in the settings row:
 * vibration, snooze minutes and volume on save, nothing on close, the theme chosen on
 * ThemeActivity, and the alarm tone from the system ringtone picker. Stored values are read
 * through stored(), which joins three fields; the alarm screen and a new menu are then opened to
 * see that they follow the saved row. Screens that another activity covers are paused and stopped
 * through their ActivityController and restarted before the result or the new look is checked.
 */
package com.allevia.Activities;

import static com.allevia.Activities.MenuTest.openFromMenu;
import static com.allevia.Activities.MenuTest.withText;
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.allevia.Database.DatabaseHandler;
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

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Shared with every screen the test opens, so rows written by the screens are read back here.
     */
    private final DatabaseHandler db = RemindmeApplication.getInstance().databaseInstance();

    /** Stored settings: vibration on, snooze 5, volume 20. */
    @Before
    public void storedSettings() {
        // Signs in the same way as MenuTest, so the settings row exists before its volume is
        // changed.
        MenuTest.signedInUser();
        SettingModel setting = RemindmeApplication.getInstance().getSettings();
        setting.setSettingVolumeNumber("20");
        // Stored volume 20 is what the close test expects to survive unchanged.
        db.updateSetting(setting);
    }

    @Test
    public void savedSettingsAreStoredAndTheNextRingFollowsThem() {
        Settings settings = openFromMenu("Settings", Settings.class).get();
        settings.findViewById(R.id.vibrationOff).performClick();
        // snoozeTime2 stores 15 minutes, as the "no/15/50" assertion shows.
        settings.findViewById(R.id.snoozeTime2).performClick();
        ((SeekBar) settings.findViewById(R.id.volumeBar)).setProgress(50);
        // Save is found by its text, not an id; it stores vibration off, the 15 snooze minutes and
        // the seek bar's 50.
        withText(settings, "Save").performClick();

        assertEquals("no/15/50", stored());
        assertTrue(settings.isFinishing());

        // The first to-do reminder from the defaults gives a real reminder id for the alarm
        // screen.
        int reminderId = db.getReminders(app.getString(R.string.todo_without_reminder), app).get(0).getReminderId();
        Intent ring = new Intent(app, ShowAlarm.class).putExtra(app.getString(R.string.alarm_id_key), reminderId);
        ActivityController<ShowAlarm> alarm = Robolectric.buildActivity(ShowAlarm.class, ring).setup();
        // With vibration saved off, the alarm screen must not start the vibrator.
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // Ends the alarm screen's lifecycle so what it started for the ring is released before the
        // next test.
        alarm.pause().stop().destroy();
    }

    @Test
    public void closingWithoutSavingKeepsTheStoredValues() {
        Settings settings = openFromMenu("Settings", Settings.class).get();
        settings.findViewById(R.id.vibrationOff).performClick();
        settings.findViewById(R.id.snoozeTime3).performClick();
        ((SeekBar) settings.findViewById(R.id.volumeBar)).setProgress(70);
        // Closing discards the clicked values; none of them reaches the row.
        settings.findViewById(R.id.closeSetting).performClick();

        assertTrue(settings.isFinishing());
        assertEquals("yes/5/20", stored());
    }

    /** Green chosen on the theme screen and saved: stored, and the screens take its colours and icons. */
    @Test
    public void savedGreenThemeIsStoredAndScreensTakeIt() {
        ActivityController<Settings> settings = openFromMenu("Settings", Settings.class);
        withText(settings.get(), "Theme").performClick();
        // Settings is paused and stopped as if ThemeActivity covered it, so its later restart and
        // resume reload its look.
        settings.pause().stop();
        ThemeActivity theme = Robolectric.buildActivity(ThemeActivity.class, shadowOf(settings.get()).getNextStartedActivity()).setup().get();
        ((View) withText(theme, "Green").getParent()).performClick();
        // The click went to the label's parent row; the green row now shows check_box and the
        // unchosen purple row the plain check drawable.
        assertEquals(R.drawable.check_box, imageOf(theme, R.id.greenCheck));
        assertEquals(R.drawable.check, imageOf(theme, R.id.purpleCheck));
        withText(theme, "Save").performClick();
        assertTrue(theme.isFinishing());
        assertEquals("green", db.getSetting().get(0).getSettingTheme());

        // After the restart Settings shows the green close icon, and a newly opened menu paints
        // its logo background #177e5f.
        settings.restart().resume();
        assertEquals(R.drawable.close_reminder_green, imageOf(settings.get(), R.id.closeSetting));
        RemindmeMenu menu = MenuTest.menu();
        assertEquals(Color.parseColor("#177e5f"), ((ColorDrawable) menu.findViewById(R.id.remindMeMenuLogo).getBackground()).getColor());
    }

    private static int imageOf(Activity activity, int id) {
        // Compares the drawable's source resource id, which Robolectric records when it loads a
        // drawable from a resource.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Vibration, snooze minutes and volume of the settings row. */
    private String stored() {
        SettingModel row = db.getSetting().get(0);
        // Joins with "/", e.g. "yes/5/20" for the row stored before each test.
        return row.getSettingHasVibration() + "/" + row.getSettingSnoozeMinutes() + "/" + row.getSettingVolumeNumber();
    }

    /**
     * Without the write-settings grant the user is asked for it and OK opens the system's grant
     * screen; with it the tone also becomes the system's alarm tone. Save stores it.
     */
    @Test
    public void pickedToneShowsItsNameAndNeedsTheWriteSettingsGrant() {
        Uri tone = toneOnDevice();
        ActivityController<Settings> settings = openFromMenu("Settings", Settings.class);
        // MODE_ERRORED denies the write-settings grant, so the name changes but the system alarm
        // tone stays unset and a dialog asks for the grant.
        pickTone(settings, tone, AppOpsManager.MODE_ERRORED);
        assertEquals("Argon", ((TextView) settings.get().findViewById(R.id.toneName)).getText().toString());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent grant = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS, grant.getAction());
        // The grant screen is opened for this package only, through a "package:" data URI.
        assertEquals("package:" + app.getPackageName(), grant.getDataString());

        // Clearing the recorded dialogs lets the later null check show that the allowed case opens
        // none.
        ShadowAlertDialog.reset();
        pickTone(settings, tone, AppOpsManager.MODE_ALLOWED);
        // With the grant allowed, the picked URI becomes the system's default alarm tone.
        assertEquals(tone, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        withText(settings.get(), "Save").performClick();
        assertEquals(tone.toString(), db.getSetting().get(0).getSettingAlrmTone());
    }

    /** The picker covers the screen; its result arrives before the screen resumes. */
    private void pickTone(ActivityController<Settings> settings, Uri tone, int writeSettingsMode) {
        // Sets the write-settings app op for this app's uid and package before the tone is
        // clicked.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), writeSettingsMode);
        settings.get().findViewById(R.id.toneName).performClick();
        Intent picker = shadowOf(settings.get()).getNextStartedActivity();
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // The picker covers Settings, so it is paused and stopped before the result arrives, and
        // resumed only after.
        settings.pause().stop();
        shadowOf(settings.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        settings.restart().resume();
        // Idle lets the work posted on resume run, so the grant dialog, when shown, is there to
        // assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's media store holding the alarm tone "Argon". */
    private Uri toneOnDevice() {
        Uri tone = Uri.parse("content://media/internal/audio/media/7");
        // Registers the tone URI with the media player as 3000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, tone), new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Any query to the MediaStore authority returns one row, id 7 and title "Argon", whatever
        // the URI or selection; that row supplies the name Settings shows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new TestProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE});
                cursor.addRow(new Object[]{7, "Argon"});
                return cursor;
            }
        });
        return tone;
    }
}
