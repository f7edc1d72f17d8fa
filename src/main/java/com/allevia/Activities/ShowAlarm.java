/*
 * Shows a due reminder as a full-screen alarm that wakes the device, rings, can vibrate and can
 * speak the title, and ends in one of two ways. Done (useAlarm) advances or completes the reminder
 * and may open an SMS, call or email screen for its contacts; snooze re-arms the alarm for the
 * snooze time. onCreate loads the reminder by the id in the intent extras, starts a timer thread
 * that snoozes on its own if nobody acts, and listens for done and snooze messages from the
 * Wearable message client. onResume starts tone, vibration, pulse rings and the speech loop, and
 * onPause stops them, while dragging the center image onto the snooze or done image picks an
 * action on release. The static RemindmeApplication.isAlarmRinging flag is shared by the UI, the
 * speech thread and the speech callbacks, and doesHumanIntract tells the timer thread that an
 * action already happened.
 */
package com.allevia.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.Telephony;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.wearable.MessageClient;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.allevia.Database.DatabaseHandler;
import com.allevia.Interfaces.RemindmeTts;
import com.allevia.Models.ContactModel;
import com.allevia.Models.ReminderModel;
import com.allevia.Models.SettingModel;
import com.allevia.R;
import com.allevia.Reminders.AddRemindersToDatabase;
import com.allevia.Reminders.HandleReminder;
import com.allevia.Reminders.RemindemeAlarmManager;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.TextToSpeech.SpeakAlarm;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Utilities.RemindMeNotifications;
import com.allevia.WearModule.WearConnectionThread;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements OnTouchListener for the drag gesture and RemindmeTts to hear when speech starts, ends
 * or fails; the end of speech is what resumes the paused tone.
 */
public class ShowAlarm extends AppCompatActivity implements View.OnTouchListener, RemindmeTts {

    /**
     * Payloads that can mark the reminder done or snooze it from the watch side; onMessageReceived
     * compares the decoded message bytes against these, and any other payload is ignored.
     */
    private static final String DONE_REMINDER = "dondeRemindmeReminder";
    private static final String SNOOZE_REMINDER = "snoozeRemindmeReminder";
    /**
     * Tag given to the wake lock that holdWakeLock creates.
     */
    private String WAKELOCK_KEY = "com.allevia.wakelock";
    /**
     * Read by imageAnimationShowAlarm to pick the pivot of the target zoom; "medium" and "low" get
     * their own pivots, and any other value falls to the last branch.
     */
    public String densityCheck = "";
    AudioManager audioManager;

    TextView bigSubject;
    TextView smallMsg;
    ImageView circ;
    Vibrator vibrator;
    long[] vibPattern;
    /**
     * Created and acquired by holdWakeLock and released by releaseWakeLock from onDestroy.
     */
    PowerManager.WakeLock wakeLock;
    Window window;
    ReminderModel reminder;
    SpeakAlarm speakAlarm;
    Map<String, Integer> currentTheme;
    Context context;
    AddRemindersToDatabase reminderObject;
    RemindemeAlarmManager alarmManager;
    RelativeLayout mainLayout;
    HandleReminder handleReminder;
    private LinearLayout backStripForText;
    private ImageView centerDrag;
    private ImageView snooz;
    private ImageView use;
    private ImageView smallicon;
    /**
     * True until the first touch records the drag image's resting position in centerX and centerY.
     */
    boolean imgCheck = true;
    int centerX, centerY;
    /**
     * Set when a gesture begins on the drag image; MOVE and UP act only while it is true.
     */
    boolean dragging = false;
    /**
     * Reused for the hit rectangles of the snooze and done images, refreshed on each MOVE.
     */
    private Rect hitRectSnooz = new Rect();
    private Rect hitRectUse = new Rect();
    /**
     * Which target the finger is over; read on UP to choose snooze or done, then cleared.
     */
    boolean snoozSelected = false, useSelected = false;
    /**
     * Set by snoozeAlarm, useAlarm and onDestroy so the auto-snooze thread does nothing when it
     * wakes after the alarm was already handled.
     */
    private boolean doesHumanIntract = false;

    public AnimationSet animOut, animIn;
    public ScaleAnimation zoomIn, zoomOut;
    public Animation fadeAnimation, fadeAnimation2, fadeAnimation3, fadeAnimation4, zoomIn2, pulse, pulse2, pulse3, pulse4;
    public AlphaAnimation fadeIn, fadeOut;
    public AnimationSet animationSet1, animationSet2, animationSet3, animationSet4;
    ImageView circle1, circle2, circle3, circle4;

    RemindmeApplication mApplication;
    private DatabaseHandler remindeMeDatabase;
    SettingModel settingModel;
    MediaPlayer mMediaPlayer;
    /**
     * Playback position saved by pauseTone so resumeTone continues the tone where speech
     * interrupted it.
     */
    int toneCurrentPosition = 0;
    /**
     * minutes holds the ring time from a string resource and is used as seconds by
     * snoozeAlarmItself; systemVolumeLevel is the music volume to put back when the alarm stops.
     */
    int minutes, systemVolumeLevel;
    /**
     * The reminder's broadcast-voice value; onResume starts the speech loop only when it equals
     * alarm_voice_broadcast_true.
     */
    private String isVoiceBroadcast;
    /**
     * Kept so onDestroy can remove the same listener that onCreate registered.
     */
    private MessageClient.OnMessageReceivedListener watchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken before anything else so the device wakes and the window can show over the lock
        // screen as soon as the alarm screen is created.
        holdWakeLock();
        setContentView(R.layout.activity_show_alarm);

        alarmManager = new RemindemeAlarmManager();
        reminderObject = new AddRemindersToDatabase();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Saved here too, for a done that comes before the tone starts (in a call, below).
        systemVolumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        this.context = getApplicationContext();
        zoomIn2 = AnimationUtils.loadAnimation(this, R.anim.zoomin);

        mainLayout = (RelativeLayout) findViewById(R.id.layout1);
        backStripForText = (LinearLayout) findViewById(R.id.backStripForText);
        centerDrag = (ImageView) findViewById(R.id.centerDragImage);
        snooz = (ImageView) findViewById(R.id.snoozeImage);
        use = (ImageView) findViewById(R.id.useImage);
        smallicon = (ImageView) findViewById(R.id.reminderCatImage);
        bigSubject = (TextView) findViewById(R.id.reminderTitle);
        smallMsg = (TextView) findViewById(R.id.reminderDesc);
        circ = (ImageView) findViewById(R.id.clickToDragImage);
        circle1 = (ImageView) findViewById(R.id.circle1);
        circle2 = (ImageView) findViewById(R.id.circle2);
        circle3 = (ImageView) findViewById(R.id.circle3);
        circle4 = (ImageView) findViewById(R.id.circle4);
        imageAnimationShowAlarm();
        pulseAnimation(this);
        // Parsed with no fallback, so the resource must hold a plain integer or onCreate throws
        // NumberFormatException.
        minutes = Integer.parseInt(getString(R.string.alarmRingTime));

        // Both views share this listener: the drag image starts a gesture, and the layout receives
        // the MOVE and UP events that follow, as onTouch explains.
        mainLayout.setOnTouchListener(this);
        centerDrag.setOnTouchListener(this);

        mApplication = RemindmeApplication.getInstance();
        remindeMeDatabase = mApplication.databaseInstance();
        currentTheme = mApplication.getCurrentTheme();
        settingModel = mApplication.getSettings();
        // This activity is passed as both context and callback receiver, so onStart, onComplete
        // and onError below get the speech events; the volume setting must parse as an integer.
        speakAlarm = new SpeakAlarm(this, Integer.parseInt(settingModel.getSettingVolumeNumber()), this);

        String[] themeColorForList = RemindmeTheme.getThemeColorForList(settingModel.getSettingTheme(), this);
        handleReminder = new HandleReminder();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            // The id comes from the extra named by alarm_id_key; Bundle.getInt gives 0 when that
            // key is absent.
            int id = extras.getInt(this.context.getString(R.string.alarm_id_key));
            this.reminder = remindeMeDatabase.getReminderWithId(id, this);
            // Read once here; onResume compares it on every return to the foreground.
            isVoiceBroadcast = reminder.getReminderBroadcastVoice();
            System.out.println("voice reminder now = " + reminder.getReminderBroadcastVoice());
            bigSubject.setTextColor(currentTheme.get(RemindmeTheme.THEME_TEXT_COLOR));
            smallMsg.setTextColor(currentTheme.get(RemindmeTheme.THEME_TEXT_COLOR));
            // The first theme list color fills the strip behind the title and description.
            backStripForText.setBackgroundColor(Color.parseColor(themeColorForList[0]));
            // Starts a WearConnectionThread with the "alarm" command and this reminder, on its own
            // thread so onCreate does not wait for it.
            new WearConnectionThread("alarm", ShowAlarm.this, reminder).start();
            bigSubject.setText(this.reminder.getReminderTitle());
            smallMsg.setText(this.reminder.getReminderDesc());
            // Must follow the assignment of reminder, since it reads the category.
            setDragImage();

        } else {
            finish();
        }

        // During a phone call or while a ringtone plays, the alarm snoozes at once as an automatic
        // snooze, so it counts toward the limit and becomes done when isSnoozePassMaxNo reports
        // true.
        if (audioManager.getMode() == AudioManager.MODE_IN_CALL || audioManager.getMode() == AudioManager.MODE_RINGTONE) {
            snoozeAlarm(false);
        }
        // Started even after an immediate snooze; snoozeAlarm has already set doesHumanIntract, so
        // the timer then does nothing when it wakes.
        snoozeAlarmItself();

        // The listener is stored in watchListener so onDestroy can remove it.
        Wearable.getMessageClient(ShowAlarm.this).addListener(watchListener = new MessageClient.OnMessageReceivedListener() {
            @Override
            public void onMessageReceived(@NonNull MessageEvent messageEvent) {
                System.out.println("message Recieved " + messageEvent);

                // The payload bytes are decoded with the platform default charset and must match a
                // constant exactly; anything else falls through with no action.
                switch (new String(messageEvent.getData())) {
                    case DONE_REMINDER:
                        System.out.println("message Recieved Alarm Done  " + messageEvent.getData());
                        useAlarm();
                        break;
                    case SNOOZE_REMINDER:
                        System.out.println("message Recieved Alarm snoze " + messageEvent.getData());
                        snoozeAlarm(true);
                        break;
                }


            }
        });
    }

    /**
     * Waits on a background thread for minutes seconds, minutes * 1000 ms, so for example 30 gives
     * 30000 ms, then snoozes automatically unless someone acted first. An interrupt only cuts the
     * wait short; the check still runs.
     */
    private void snoozeAlarmItself() {
        Thread thread;
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(minutes * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }


                // A screen already answered, snoozed or destroyed has this set, so it is not
                // snoozed a second time.
                if (!doesHumanIntract) {
                    // false marks the snooze as automatic: past the limit it turns into done, and
                    // the first automatic snooze posts a notification.
                    snoozeAlarm(false);
                }


            }
        };
        thread.start();

    }

    /**
     * The pattern alternates wait and vibrate lengths in ms: wait 0, buzz 100, wait 250, buzz
     * 1000, wait 250, buzz 500. Repeat index 2 loops from the 250 ms wait, so the opening 100 ms
     * buzz plays once.
     */
    private void playVibration() {
        vibPattern = new long[]{0, 100, 250, 1000, 250, 500};
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(vibPattern, 2);
    }

    /**
     * Null until playVibration runs, which happens only when vibration is on in the settings.
     */
    private void stopVibration() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    /**
     * Saves the current music volume, sets the alarm volume, then plays the default alarm sound on
     * a loop. MediaPlayer.create returns null when it cannot build a player, and then no tone
     * plays although the volume has been changed.
     */
    private void playTone(int currentVolume) {
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        systemVolumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The saved system level is put back in onPause and useAlarm. The setting is divided by 5
        // with integer division, e.g. 50 gives stream index 10 and 4 gives 0.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume / 5, 0);
        Uri alert = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        mMediaPlayer = MediaPlayer.create(getBaseContext(), alert);
        if (mMediaPlayer != null) {
            // Looping keeps the tone going until pauseTone, stopTone or onPause ends it.
            mMediaPlayer.setLooping(true);
            try {

                mMediaPlayer.prepare();
            } catch (IllegalStateException e1) {
                e1.printStackTrace();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            mMediaPlayer.start();
        }
    }

    /**
     * Speech loop: each pass waits 5 s and, if the alarm still rings, raises the music stream for
     * speech, pauses the tone, speaks the title, waits 2 s and starts the next pass. The loop ends
     * once isAlarmRinging is false, which onPause, snoozeAlarm, useAlarm, onDestroy and the volume
     * keys all set.
     */
    private void runTTS() {
        Thread thread;
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Checked after the wait, so a done or snooze within the 5 s stops the loop before
                // anything is spoken.
                if (RemindmeApplication.isAlarmRinging) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
                    // The tone is paused, not stopped, so onComplete can continue it from the
                    // saved position once speech ends.
                    pauseTone();
                    speakAlarm.start(reminder.getReminderTitle());
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Each pass starts a fresh thread rather than looping inside this one.
                    runTTS();
                }
            }
        };
        thread.start();

    }

    /**
     * Guarded because stopTone may already have released the player, or playTone may never have
     * created one.
     */
    private void pauseTone() {
        if (mMediaPlayer != null) {
            toneCurrentPosition = mMediaPlayer.getCurrentPosition();
            mMediaPlayer.pause();
        }
    }

    /**
     * Puts back the volume playTone chose, which runTTS raised for speech, with the same volume /
     * 5 rule, then seeks to where pauseTone left off.
     */
    private void resumeTone(int currentVolume) {
        if (mMediaPlayer != null && RemindmeApplication.isAlarmRinging) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume / 5, 0);
            mMediaPlayer.seekTo(toneCurrentPosition);
            mMediaPlayer.start();
        }
    }

    private void stopTone() {
        // The stopped player is let go; onResume's playTone creates the next one.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the flag ends the speech loop. Tone and vibration stop whenever the screen
        // leaves the foreground, and the music volume saved in playTone is put back; onResume
        // starts them again. So a snooze, which finishes the screen, also puts the volume back.
        RemindmeApplication.isAlarmRinging = false;
        // The pulse rings stop with the screen; onResume restarts them with their stagger.
        animationSet1.cancel();
        animationSet2.cancel();
        animationSet3.cancel();
        animationSet4.cancel();

        stopVibration();
        stopTone();
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemVolumeLevel, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen-on flags are set again on each resume as well as in onCreate; the wake lock
        // only if it is no longer held.
        holdWakeLock();

        startPulseanimation1();
        startPulseanimation2();
        startPulseanimation3();
        startPulseanimation4();

        // Vibration runs only when the setting string equals settingHasVibration.
        if (settingModel.getSettingHasVibration().equals(getString(R.string.settingHasVibration))) {
            playVibration();
        }
        playTone(Integer.parseInt(settingModel.getSettingVolumeNumber()));
        // Set after the tone starts; runTTS and resumeTone act only while this is true, and
        // onPause clears it again.
        RemindmeApplication.isAlarmRinging = true;
        // Each resume starts a new speech loop when voice broadcast is on for this reminder.
        if (isVoiceBroadcast.equals(getString(R.string.alarm_voice_broadcast_true))) {
            runTTS();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the lock taken in holdWakeLock and clears the window flags so the screen may
        // sleep and the lock screen returns.
        releaseWakeLock();
        // Removes the listener registered in onCreate so a later watch message cannot act on this
        // finished screen.
        Wearable.getMessageClient(this).removeListener(watchListener);
        this.doesHumanIntract = true;
        RemindmeApplication.isAlarmRinging = false;
    }

    /**
     * Back is consumed with no action, so the back key does not close the alarm screen.
     */
    @Override
    public void onBackPressed() {

    }

    private void holdWakeLock() {
        window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the alarm opens. The
        // window flags let it show over, and dismiss, the lock screen. One lock is held at a time,
        // so the one that onDestroy releases is the only one.
        if (this.wakeLock == null || !this.wakeLock.isHeld()) {
            this.wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, this.WAKELOCK_KEY);
            this.wakeLock.acquire();
        }
    }

    /**
     * Relies on holdWakeLock having run in onCreate, so wakeLock is set.
     */
    private void releaseWakeLock() {
        this.wakeLock.release();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Picks the large drag image and the small themed category icon from the reminder's category;
     * both to-do categories share one pair, and an unmatched category keeps the images from the
     * layout.
     */
    protected void setDragImage() {
        String reminderCategory = this.reminder.getReminderCategory();
        if (reminderCategory.equals(this.context.getString(R.string.wakeup_reminder))) {
            centerDrag.setImageResource(R.drawable.showalarm_wakeup);
            smallicon.setImageResource(currentTheme.get(RemindmeTheme.LIST_SMALL_ALARM_ICON));
        } else if (reminderCategory.equals(this.context.getString(R.string.text_reminder))) {
            centerDrag.setImageResource(R.drawable.showalarm_sms);
            smallicon.setImageResource(currentTheme.get(RemindmeTheme.LIST_SMALL_SMS_ICON));
        } else if (reminderCategory.equals(this.context
                .getString(R.string.email_reminder))) {
            centerDrag.setImageResource(R.drawable.showalarm_email);
            smallicon.setImageResource(currentTheme.get(RemindmeTheme.LIST_SMALL_EMAIL_ICON));
        } else if (reminderCategory.equals(this.context.getString(R.string.call_reminder))) {
            centerDrag.setImageResource(R.drawable.showalarm_call);
            smallicon.setImageResource(currentTheme.get(RemindmeTheme.LIST_SMALL_CALL_ICON));
        } else if (reminderCategory.equals(this.context.getString(R.string.event_reminder))) {
            centerDrag.setImageResource(R.drawable.showalarm_event);
            smallicon.setImageResource(currentTheme.get(RemindmeTheme.LIST_SMALL_EVENT_ICON));
        } else if (reminderCategory.equals(this.context
                .getString(R.string.todo_with_reminder)) || reminderCategory.equals(this.context
                .getString(R.string.todo_without_reminder))) {
            centerDrag.setImageResource(R.drawable.showalarm_todo);
            smallicon.setImageResource(currentTheme.get(RemindmeTheme.LIST_SMALL_TODO_ICON));
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The resting position of the drag image is taken on the first touch, when layout is done
        // and getX/getY are valid. moveImageBack returns the image there on release.
        if (imgCheck) {
            centerX = (int) centerDrag.getX();
            centerY = (int) centerDrag.getY();
            imgCheck = false;
        }
        int eventId = -1;
        // Both points start at (0, 0) on every event, so moveImage follows the raw touch position
        // of the event.
        PointF DownPT = new PointF();
        PointF StartPT = new PointF();
        // Coordinates are relative to the view v that received the event.
        int x = (int) event.getX();
        int y = (int) event.getY();

        eventId = event.getAction();
        switch (eventId) {
            case MotionEvent.ACTION_DOWN:
                // Only a press on the drag image starts a gesture; a press elsewhere on the layout
                // reaches break and returns true with dragging still false.
                if (v == centerDrag) {
                    dragging = true;
                    snooz.setImageResource(R.drawable.remindersnooze);
                    use.setImageResource(R.drawable.reminderuse);
                    circ.setVisibility(View.INVISIBLE);
                    centerDrag.setVisibility(View.VISIBLE);
                    snooz.setVisibility(View.VISIBLE);
                    use.setVisibility(View.VISIBLE);
                    // Both targets zoom and fade in as the gesture starts.
                    snooz.startAnimation(animOut);
                    use.startAnimation(animOut);
                    // not consumed, so the rest of the gesture reaches the main layout
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Refreshed on every move so the hit test uses where the targets are now, in
                    // their parent's coordinates.
                    snooz.getHitRect(hitRectSnooz);
                    use.getHitRect(hitRectUse);
                    // The image is centered on the finger: a touch at (300, 500) with a 120 px
                    // wide image puts its top-left at (240, 440).
                    moveImage(event, DownPT, StartPT);
                    // Snooze is tested first, so if the two rectangles overlap it wins. Over a
                    // target the drag image hides and the target shows its hover image.
                    if (hitRectSnooz.contains(x, y)) {
                        snooz.setImageResource(R.drawable.reminderalarmhover);
                        centerDrag.setVisibility(View.INVISIBLE);
                        snoozSelected = true;
                        useSelected = false;
                    } else if (hitRectUse.contains(x, y)) {
                        use.setImageResource(R.drawable.reminderalarmhover1);
                        centerDrag.setVisibility(View.INVISIBLE);
                        snoozSelected = false;
                        useSelected = true;
                    } else {
                        centerDrag.setVisibility(View.VISIBLE);
                        snoozSelected = false;
                        useSelected = false;
                        snooz.setImageResource(R.drawable.remindersnooze);
                        use.setImageResource(R.drawable.reminderuse);
                    }
                }
                return false;
            // On release the images reset whether or not a target was hit, the drag image returns
            // to its resting place, and both targets hide.
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    snooz.setImageResource(R.drawable.remindersnooze);
                    use.setImageResource(R.drawable.reminderuse);
                    centerDrag.setVisibility(View.VISIBLE);
                    moveImageBack();
                    circ.setVisibility(View.VISIBLE);

                    snooz.startAnimation(zoomIn2);
                    snooz.setVisibility(View.INVISIBLE);

                    snooz.startAnimation(zoomIn2);
                    use.setVisibility(View.INVISIBLE);
                    use.startAnimation(zoomIn2);
                }
                // A drag counts as a user snooze, so it is not turned into done when the snooze
                // limit is passed.
                if (snoozSelected) {
                    snoozeAlarm(true);
                } else if (useSelected) {
                    useAlarm();
                }
                // Cleared last so the next gesture starts fresh, even when the action above has
                // finished the activity.
                dragging = false;
                snoozSelected = false;
                useSelected = false;
                break;
        }
        return true;
    }

    /**
     * isSnoozeByUser is true for the drag and the watch message and false for the call check and
     * the timer. An automatic snooze for which isSnoozePassMaxNo is true becomes done; otherwise
     * the reminder is snoozed, saved and re-armed for its snooze time, and the screen closes.
     */
    public void snoozeAlarm(boolean isSnoozeByUser) {
        // Cleared first so the speech loop stops and resumeTone cannot restart the tone while the
        // snooze runs.
        RemindmeApplication.isAlarmRinging = false;
        this.doesHumanIntract = true;
        System.out.println("111snooze values = " + isSnoozeByUser);
        if (handleReminder.isSnoozePassMaxNo(reminder, settingModel) && !isSnoozeByUser) {
            System.out.println("used values = " + isSnoozeByUser);
            useAlarm();
        } else {

            // The lines after this read the snooze time and snooze number from the reminder as
            // snoozeReminder leaves them.
            handleReminder.snoozeReminder(reminder, this, settingModel);
            // The isReminderNotSynced string goes into the recipient field before the update, as
            // completeUnRepeatedAlarm also does.
            reminder.setReminderRecipient(mApplication.getString(R.string.isReminderNotSynced));
            remindeMeDatabase.updateReminder(reminder);
            // The snooze time is a string of milliseconds; an empty or non-numeric value throws
            // NumberFormatException here.
            alarmManager.setAlarm(reminder.getReminderId(), Long.parseLong(reminder.getReminderSnoozeTime()));
            // Only an automatic snooze whose snooze number is 1 posts a notification with the
            // title and description; user snoozes do not.
            if (Integer.parseInt(reminder.getReminderSnoozeNumber()) == 1 && !isSnoozeByUser) {
                RemindMeNotifications.pushNotification(context, reminder.getReminderTitle(),
                        reminder.getReminderDesc(), "");
            }
            // Sends the close command before finishing; onPause then stops the sound and puts the
            // music volume back.
            new WearConnectionThread("mCloseWatchFace", ShowAlarm.this, reminder).start();
            this.finish();


        }
    }

    /**
     * Done: repeating reminders are advanced and re-armed, a one-time reminder is completed, and
     * one-time or yearly reminders of SMS, call or email type open the matching app for their
     * contacts. A period matching none of the branches changes nothing in the database but still
     * restores the volume and closes the screen.
     */
    public void useAlarm() {
        RemindmeApplication.isAlarmRinging = false;
        this.doesHumanIntract = true;
        // The "alarm" command is sent here and the "mCloseWatchFace" command at the end.
        new WearConnectionThread("alarm", ShowAlarm.this, reminder).start();
        System.out.println("useAlarm clicked");
        if (this.reminder.getReminderAlarmPeriod().equals(
                this.getString(R.string.everyday))
                || this.reminder.getReminderAlarmPeriod()
                .equals(this.getString(R.string.weekday))
                || this.reminder.getReminderAlarmPeriod()
                .equals(this.getString(R.string.weekend))
                || this.reminder.getReminderAlarmPeriod()
                .equals(this.getString(R.string.custom_period))) {

            // The four daily-type periods share this update; the alarm is then set at the
            // millisecond value the reminder holds after it.
            reminderObject.updateRepeatedDailyAlarm(remindeMeDatabase, reminder, this, true);
            alarmManager.setAlarm(reminder.getReminderId(),
                    Long.parseLong(reminder.getReminderMillisecond()));
        } else if (this.reminder.getReminderAlarmPeriod().equals(
                this.getString(R.string.AlarmPeriodOnce))) {
            // Completion is saved before any app is opened, so the reminder is stored as done even
            // when the launch fails.
            completeUnRepeatedAlarm();
            if (this.reminder.getReminderAlrmType().equals(
                    this.getString(R.string.reminder_for_sms))) {
                // Recipients are the reminder's saved contacts joined with semicolons, and the
                // reminder subject becomes the message body.
                sendSMS(getNumberStringToSend().toString(), this.reminder.getReminderSubject());
            } else if (this.reminder.getReminderAlrmType().equals(
                    this.getString(R.string.reminder_for_call))) {
                dialNumber(getNumberStringToSend().toString());
            } else if (this.reminder.getReminderAlrmType().equals(
                    this.getString(R.string.reminder_for_email))) {
                sendEmail(getNumberStringToSend().toString(), this.reminder.getReminderSubject());
            }
        } else if (this.reminder.getReminderAlarmPeriod().equals(
                this.getString(R.string.weekly))) {
            // Weekly and monthly reminders are advanced and re-armed like the daily ones, with no
            // app opened.
            reminderObject.updateRepeatedWeeklyAlarm(remindeMeDatabase, reminder, this, true);
            alarmManager.setAlarm(reminder.getReminderId(),
                    Long.parseLong(reminder.getReminderMillisecond()));
        } else if (this.reminder.getReminderAlarmPeriod().equals(
                this.getString(R.string.monthly))) {
            reminderObject.updateRepeatedMonthlyAlarm(remindeMeDatabase, reminder, this, true);
            alarmManager.setAlarm(reminder.getReminderId(),
                    Long.parseLong(reminder.getReminderMillisecond()));
        } else if (this.reminder.getReminderAlarmPeriod().equals(
                this.getString(R.string.yearly))) {

            // Yearly reminders open the matching app first and are advanced afterwards.
            if (this.reminder.getReminderAlrmType().equals(
                    this.getString(R.string.reminder_for_sms))) {
                sendSMS(getNumberStringToSend().toString(), this.reminder.getReminderSubject());
            } else if (this.reminder.getReminderAlrmType().equals(
                    this.getString(R.string.reminder_for_call))) {
                dialNumber(getNumberStringToSend().toString());
            } else if (this.reminder.getReminderAlrmType().equals(
                    this.getString(R.string.reminder_for_email))) {
                sendEmail(getNumberStringToSend().toString(), this.reminder.getReminderSubject());
            }

            // Unlike the other repeat updates, the yearly update also takes the contact list.
            ArrayList<ContactModel> contacts = remindeMeDatabase.getSelectedContact(reminder.getReminderId());
            reminderObject.updateRepeatedYearlyAlarm(remindeMeDatabase, reminder, contacts, this, true);
            alarmManager.setAlarm(reminder.getReminderId(),
                    Long.parseLong(reminder.getReminderMillisecond()));
        }
        System.out.println("systemVolumeLevel11" + systemVolumeLevel);
        // Puts back the level saved in onCreate or playTone, whichever ran last; onPause sets it
        // again when the screen closes.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, systemVolumeLevel, 0);
        new WearConnectionThread("mCloseWatchFace", ShowAlarm.this, reminder).start();
        this.finish();


    }

    /**
     * Joins the contact strings saved for this reminder with ";" between them and none at the
     * ends: contacts a, b and c give "a;b;c", one contact gives just itself, and none give an
     * empty builder.
     */
    @NonNull
    private StringBuilder getNumberStringToSend() {
        List<ContactModel> callContact = remindeMeDatabase.getSelectedContact(this.reminder
                .getReminderId());
        StringBuilder contactsSelected = new StringBuilder("");
        for (int i = 0; i < callContact.size(); i++) {
            contactsSelected.append(callContact.get(i).getContact());
            if (i < callContact.size() - 1) {
                contactsSelected.append(";");
            }
        }
        return contactsSelected;
    }

    /**
     * Splits the joined list back into an address array for EXTRA_EMAIL, so an empty list becomes
     * a single empty address. The message/rfc822 type asks for an email app, and any exception
     * while building or launching only prints and shows a toast.
     */
    public void sendEmail(String contacts, String emailSubject) {
        String[] contact;
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            contact = contacts.split(";");
            i.putExtra(Intent.EXTRA_EMAIL, contact);
            i.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
            i.putExtra(Intent.EXTRA_TEXT, "Reminder Email");
            i.setType("message/rfc822");
            startActivity(i);
        } catch (Exception ex) {
            System.out.println("You dont have any email sender");
            runOnUiThread(() -> Toast.makeText(context, "You dont have any email sender", Toast.LENGTH_LONG).show());
        }
    }

    /**
     * Opens the dialer with the number filled in through a tel: URI; ACTION_DIAL does not place
     * the call, and a failed launch is only printed.
     */
    private void dialNumber(String toCall) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + toCall));
            startActivity(intent);
        } catch (Exception ex) {
            System.out.println("Problem ==" + ex);
        }

    }

    /**
     * On KitKat and later the message goes to the default SMS app when one is set; older versions
     * use the generic SMS view intent with the same address and body.
     */
    private void sendSMS(String toSend, String msg) {

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String defaultSmsPackageName = Telephony.Sms
                    .getDefaultSmsPackage(this);
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
            sendIntent.putExtra("sms_body", msg);
            // smsto: takes the joined recipient list as it stands, with its ";" separators.
            sendIntent.setData(Uri.parse("smsto:" + toSend));
            if (defaultSmsPackageName != null)// Can be null in case that there
                // is no default, then the
                // user would be able to choose
                // any app that support this
                // intent.
            {
                sendIntent.setPackage(defaultSmsPackageName);
            }
            // With no messaging app the user is told, and the screen still closes.
            try {
                this.startActivity(sendIntent);
            } catch (ActivityNotFoundException ex) {
                runOnUiThread(() -> Toast.makeText(context, "You dont have any SMS app", Toast.LENGTH_LONG).show());
            }
        } else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setType("vnd.android-dir/mms-sms");
            i.putExtra("address", toSend);
            i.putExtra("sms_body", msg);
            this.startActivity(i);
        }
    }

    /**
     * Marks a one-time reminder done and clears its snooze state: the sort key becomes its time in
     * milliseconds as a string, it is set not snoozed, snooze number "0" and snooze time empty,
     * then it is saved.
     */
    private void completeUnRepeatedAlarm() {
        this.reminder.setReminderIsAlarmComleted(getString(R.string.complete_done));
        this.reminder.setReminderSort(String.valueOf(this.reminder.getReminderMillisecond()));
        this.reminder.setReminderIsSnooze(this.context
                .getString(R.string.reminder_not_snoozed));
        this.reminder.setReminderSnoozeNumber("0");
        this.reminder.setReminderSnoozeTime("");
        reminder.setReminderRecipient(mApplication.getString(R.string.isReminderNotSynced));
        remindeMeDatabase.updateReminder(reminder);
    }

    /**
     * Puts the drag image under the finger: its top-left becomes the touch point minus half the
     * image width, on both axes.
     */
    protected void moveImage(MotionEvent event, PointF DownPT, PointF StartPT) {
        PointF mv = new PointF(event.getX() - DownPT.x, event.getY() - DownPT.y);
        centerDrag.setX((int) (StartPT.x + mv.x - centerDrag.getWidth() / 2));
        centerDrag.setY((int) (StartPT.y + mv.y - centerDrag.getWidth() / 2));
        PointF p = new PointF(centerDrag.getX(), centerDrag.getY());
    }

    /**
     * Returns the image to the resting position onTouch recorded on the first touch.
     */
    protected void moveImageBack() {
        centerDrag.setX(centerX);
        centerDrag.setY(centerY);
        PointF p = new PointF(centerDrag.getX(), centerDrag.getY());
    }

    /**
     * The four ring starters differ only in the wait before posting: 0, 650, 1300 and 1950 ms, so
     * each ring starts 650 ms after the previous one within the 3000 ms cycle. The wait runs on a
     * background thread and the animation starts through runOnUiThread, since views may only be
     * changed on the UI thread.
     */
    void startPulseanimation1() {
        Thread thread = new Thread() {
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        circle1.setVisibility(View.VISIBLE);
                        circle1.startAnimation(animationSet1);

                    }
                });

            }
        };
        thread.start();
    }

    /**
     * Second ring, 650 ms after the first.
     */
    void startPulseanimation2() {

        Thread thread = new Thread() {
            public void run() {
                try {
                    Thread.sleep(650);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        circle2.setVisibility(View.VISIBLE);
                        circle2.startAnimation(animationSet2);

                    }
                });

            }
        };
        thread.start();

    }

    /**
     * Third ring, 1300 ms after the first.
     */
    void startPulseanimation3() {

        Thread thread = new Thread() {
            public void run() {
                try {
                    Thread.sleep(1300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        circle3.setVisibility(View.VISIBLE);
                        circle3.startAnimation(animationSet3);

                    }
                });

            }
        };
        thread.start();
    }

    /**
     * Fourth ring, 1950 ms after the first.
     */
    void startPulseanimation4() {

        Thread thread = new Thread() {
            public void run() {
                try {
                    Thread.sleep(1950);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        circle4.setVisibility(View.VISIBLE);
                        circle4.startAnimation(animationSet4);

                    }
                });

            }
        };
        thread.start();

    }

    /**
     * Builds animOut, played as the snooze and done targets appear: a 50 ms scale from half to
     * full size and a 250 ms alpha from 0 to 1, run together. The pivot is an absolute pixel
     * point, 150 for "medium", 100 for "low" and 200 otherwise, read when this runs from onCreate.
     * animIn pairs a 100 ms alpha from 1 to 0 with a scale down to 0.8.
     */
    public void imageAnimationShowAlarm() {
        if (densityCheck.equals("medium")) {
            zoomOut = new ScaleAnimation(.5f, 1f, .5f, 1f, Animation.ABSOLUTE,
                    150, Animation.ABSOLUTE, 150);
            zoomOut.setDuration(50);
            zoomIn = new ScaleAnimation(1f, .8f, 1f, .8F, Animation.ABSOLUTE,
                    150, Animation.ABSOLUTE, 150);
            zoomIn.setDuration(50);
            fadeIn = new AlphaAnimation(1, 0);
            fadeIn.setDuration(100);
        } else if (densityCheck.equals("low")) {
            zoomOut = new ScaleAnimation(.5f, 1f, .5f, 1f, Animation.ABSOLUTE,
                    100, Animation.ABSOLUTE, 100);
            zoomOut.setDuration(50);
            zoomIn = new ScaleAnimation(1f, .8f, 1f, .8F, Animation.ABSOLUTE,
                    100, Animation.ABSOLUTE, 100);
            zoomIn.setDuration(50);
            fadeIn = new AlphaAnimation(1, 0);
            fadeIn.setDuration(100);
        } else {
            zoomOut = new ScaleAnimation(.5f, 1f, .5f, 1f, Animation.ABSOLUTE,
                    200, Animation.ABSOLUTE, 200);
            zoomOut.setDuration(50);
            zoomIn = new ScaleAnimation(1f, .8f, 1f, .8F, Animation.ABSOLUTE,
                    200, Animation.ABSOLUTE, 200);
            zoomIn.setDuration(50);
            fadeIn = new AlphaAnimation(1, 0);
            fadeIn.setDuration(100);
        }
        fadeOut = new AlphaAnimation(0, 1);
        fadeOut.setDuration(250);
        // false lets each child keep its own interpolator.
        animOut = new AnimationSet(false);
        animIn = new AnimationSet(false);
        animOut.addAnimation(zoomOut);
        animOut.addAnimation(fadeOut);
        animIn.addAnimation(fadeIn);
        animIn.addAnimation(zoomIn);

    }

    /**
     * Creates four separate but identical ring sets, one per circle, so each circle can run at its
     * own offset: the pulse resource plus an alpha from 1 to 0 over 3000 ms, repeating without
     * end. onPause cancels them and onResume restarts them.
     */
    public void pulseAnimation(Context context) {
        pulse = AnimationUtils.loadAnimation(context, R.anim.pulse);
        pulse2 = AnimationUtils.loadAnimation(context, R.anim.pulse);
        pulse3 = AnimationUtils.loadAnimation(context, R.anim.pulse);
        pulse4 = AnimationUtils.loadAnimation(context, R.anim.pulse);

        fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation.setDuration(3000);
        fadeAnimation.setRepeatCount(Animation.INFINITE);

        fadeAnimation2 = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation2.setDuration(3000);
        fadeAnimation2.setRepeatCount(Animation.INFINITE);

        fadeAnimation3 = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation3.setDuration(3000);
        fadeAnimation3.setRepeatCount(Animation.INFINITE);

        fadeAnimation4 = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimation4.setDuration(3000);
        fadeAnimation4.setRepeatCount(Animation.INFINITE);

        animationSet1 = new AnimationSet(false);
        animationSet1.addAnimation(pulse);
        animationSet1.addAnimation(fadeAnimation);
        animationSet1.setRepeatCount(Animation.INFINITE);
        // Setting the duration on the set applies 3000 ms to each of its children too.
        animationSet1.setDuration(3000);

        animationSet2 = new AnimationSet(false);
        animationSet2.addAnimation(pulse2);
        animationSet2.addAnimation(fadeAnimation2);
        animationSet2.setRepeatCount(Animation.INFINITE);
        animationSet2.setDuration(3000);

        animationSet3 = new AnimationSet(false);
        animationSet3.addAnimation(pulse3);
        animationSet3.addAnimation(fadeAnimation3);
        animationSet3.setRepeatCount(Animation.INFINITE);
        animationSet3.setDuration(3000);

        animationSet4 = new AnimationSet(false);
        animationSet4.addAnimation(pulse4);
        animationSet4.addAnimation(fadeAnimation4);
        animationSet4.setRepeatCount(Animation.INFINITE);
        animationSet4.setDuration(3000);
    }

    /**
     * Either volume key silences the tone and vibration and ends the speech loop but leaves the
     * screen open for done or snooze. Returning true consumes the key, so the system volume does
     * not change.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP: {
                RemindmeApplication.isAlarmRinging = false;
                stopTone();
                stopVibration();
                return true;
            }
            case KeyEvent.KEYCODE_VOLUME_DOWN: {
                RemindmeApplication.isAlarmRinging = false;
                stopTone();
                stopVibration();
                return true;
            }
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Callbacks from SpeakAlarm, which got this activity as its RemindmeTts in onCreate.
     */
    @Override
    public void onStart(String utteranceId) {
        System.out.println("Speach onStart Success " + utteranceId);
    }

    @Override
    public void onComplete(String utteranceId) {
        System.out.println("Speach  onDone compete Success " + utteranceId);
        // When speech ends, the tone goes on from the position saved in pauseTone, at the volume
        // from the settings, unless done, snooze, a volume key or a pause has silenced the alarm.
        resumeTone(Integer.parseInt(settingModel.getSettingVolumeNumber()));
    }

    /**
     * Unlike onComplete, this does not resume the tone, so after a speech error it stays paused.
     */
    @Override
    public void onError(String utteranceId) {
        System.out.println("Speach onError Success " + utteranceId);
    }
}
