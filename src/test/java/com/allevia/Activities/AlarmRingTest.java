/*
 * Robolectric tests of the ShowAlarm screen once a reminder fires: the title and description it
 * shows, whether the tone plays, the vibrator runs and the title is spoken, and what it gives back
 * when the alarm ends. ring opens the screen for a stored reminder; the tests then read the
 * shadows of the media player, vibrator, TextToSpeech, audio manager and wake lock. One test
 * captures standard output to see what the watch connection thread printed.
 */
package com.allevia.Activities;

import static com.allevia.AlarmSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.allevia.Models.ReminderModel;
import com.allevia.R;
import com.allevia.WearModule.WearConnectionThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Ring: the fired alarm opens ShowAlarm, which rings as the reminder and settings say. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRingTest {

    @Test
    public void firedWakeUpRingsVibratesSpeaksAndTellsTheWatch() throws Exception {
        firstStart();
        ReminderModel r = wakeUp(str(R.string.everyday), str(R.string.alarm_voice_broadcast_true));
        // System.out is swapped for a buffer so the watch thread's prints can be searched; the
        // finally block puts it back even when a wait throws.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        ActivityController<ShowAlarm> screen;
        TextToSpeech tts = null;
        try {
            screen = ring(r.getReminderId());
            // The title is spoken 5 s after the ring starts, on the screen's own thread.
            for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
                if (tts != null && shadowOf(tts).getLastSpokenText() != null) break;
            }
            // Waits up to 5 s for each running WearConnectionThread so its prints are in the
            // buffer before System.out is restored.
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                if (t instanceof WearConnectionThread) t.join(5000);
            }
        } finally {
            System.setOut(out);
        }
        ShowAlarm alarm = screen.get();
        assertEquals("Wake up for Gym", ((TextView) alarm.findViewById(R.id.reminderTitle)).getText().toString());
        assertEquals(db().getReminderWithId(r.getReminderId(), app()).getReminderDesc(),
                ((TextView) alarm.findViewById(R.id.reminderDesc)).getText().toString());
        assertEquals("Wake up for Gym", shadowOf(tts).getLastSpokenText());
        // The tone started; speaking pauses it (this host's engine never reports the end).
        State tone = shadowOf(alarm.mMediaPlayer).getState();
        assertTrue(tone == State.STARTED || tone == State.PAUSED);
        assertTrue(shadowOf((Vibrator) alarm.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        // The watch thread ran and told no node: this host has none.
        assertTrue(log.toString().contains("Thread start"));
        assertFalse(log.toString().contains("telling "));
        // Runs the rest of the lifecycle so the screen's teardown happens inside this test.
        screen.pause().stop().destroy();
    }

    @Test
    public void todoRingsAndVibrationFollowsTheSetting() throws Exception {
        firstStart();
        // The "no" turns vibration off, which the vibrator check below relies on.
        setting("no", "5");
        // As TodoReminder stores a to-do: its voice flag is off.
        ReminderModel r = dueIn(0, newReminder(R.string.todo_with_reminder, str(R.string.everyday), R.string.reminder_for_nothing, "Pay rent", str(R.string.alarm_voice_broadcast_false)));
        ActivityController<ShowAlarm> screen = ring(r.getReminderId());
        ShowAlarm alarm = screen.get();
        assertEquals("Pay rent", ((TextView) alarm.findViewById(R.id.reminderTitle)).getText().toString());
        // With the voice flag off nothing speaks over the tone, so the player is still playing.
        assertTrue(alarm.mMediaPlayer.isPlaying());
        assertFalse(shadowOf((Vibrator) alarm.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        screen.pause().stop().destroy();
    }

    @Test
    public void screenOffAndOnRingsAgainAndDoneGivesBackVolumeWakeLockAndPlayer() throws Exception {
        firstStart();
        ReminderModel r = wakeUp(str(R.string.everyday), str(R.string.alarm_voice_broadcast_false));
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        // Music volume is set to 3 before the ring, so the check after done shows the screen puts
        // the user's volume back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        ActivityController<ShowAlarm> screen = ring(r.getReminderId());
        ShowAlarm alarm = screen.get();
        // The wake lock taken while ringing, kept so its release can be checked after destroy.
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        MediaPlayer tone = alarm.mMediaPlayer;
        // Pausing and resuming stands for the screen turning off and on: the first player ends and
        // a new one plays, so mMediaPlayer is read again instead of the saved tone.
        screen.pause().resume();
        assertEquals(State.END, shadowOf(tone).getState());
        assertTrue(alarm.mMediaPlayer.isPlaying());
        drag(alarm, alarm.findViewById(R.id.centerDragImage), alarm.findViewById(R.id.useImage));
        // Called by hand because this host's speech engine never reports an utterance end; the
        // volume check follows it.
        alarm.onComplete("title"); // the title, spoken as done was pressed, ends
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        screen.pause().stop().destroy();
        // Held from the ring on; the assert shows it is released by the end of the screen's life.
        assertFalse(lock.isHeld());
    }
}
