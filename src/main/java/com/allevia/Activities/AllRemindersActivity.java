/*
 * Lists the reminders of one category in a SwipeListView and opens the create, edit, menu and
 * voice screens from it. onCreate finds the views and shared services and sets densityCheck before
 * AnimationsSetting.imageAnimationDrag runs. It then selects the "all" category, which onResume
 * loads. getRemindersAndLoadList rebuilds the adapter from DatabaseHandler whenever the category
 * or a reminder changes, and the static categoryType is the state this screen shares with
 * ReminderListAdapter. Touches on the add image and on the main layout form one drag gesture,
 * whose release picks an index into the parallel targets and targetScreens arrays; a speech result
 * goes to VoiceToText, which picks a screen.
 */
package com.allevia.Activities;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.allevia.Animations.AnimationsSetting;
import com.allevia.CustomListView.ListItemSwipedRightToLeft;
import com.allevia.CustomListView.ReminderListAdapter;
import com.allevia.CustomListView.SetCustomListenerOnListView;
import com.allevia.CustomListView.SwipeListView;
import com.allevia.DateAndTimeUtilities.TimeUtility;
import com.allevia.Database.DatabaseHandler;
import com.allevia.LoginInstanceData.SharedData;
import com.allevia.Models.ReminderModel;
import com.allevia.R;
import com.allevia.Reminders.HandleReminder;
import com.allevia.Reminders.RemindemeAlarmManager;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.TextToSpeech.VoiceToText;
import com.allevia.Theme.RemindmeTheme;
import com.allevia.Tutorial.AnimateTutorial;
import com.allevia.Utilities.ActivitySwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the swipe list of reminders of the chosen category. Pressing and holding the
 * add image shows the six category targets; releasing on one opens its create screen.
 */
public class AllRemindersActivity extends AppCompatActivity implements View.OnTouchListener, ListItemSwipedRightToLeft {

    /**
     * Tags the recognizer launch in listenVoice; onActivityResult handles a result only when its
     * request code equals this value.
     */
    private static final int SPEECH_REQUEST = 7001;

    /**
     * Read by AnimationsSetting.imageAnimationDrag, which builds the drag animations below.
     */
    public static String densityCheck = "";
    /**
     * Played by onTouch on each target: animOut as the targets appear on a press, animIn as they
     * are hidden on release.
     */
    public static ScaleAnimation zoomOut, zoomIn;
    public static AlphaAnimation fadeIn, fadeOut;
    public static AnimationSet animOut, animIn;
    /**
     * The category the list shows; the adapter reloads with it after a delete.
     */
    public static String categoryType;

    /**
     * The application singleton, which supplies the shared database, the settings and the current
     * theme.
     */
    RemindmeApplication mApplication;
    DatabaseHandler remindeMeDatabase;
    RemindemeAlarmManager alarmManager;
    ActivitySwitcher switcher;
    AnimateTutorial tutorial;
    /**
     * The rows the current adapter shows, in the same order; doneUndoneReminder looks up adapter
     * positions in it, so it is replaced only together with the adapter in
     * getRemindersAndLoadList.
     */
    List<ReminderModel> reminders = new ArrayList<>();

    RelativeLayout mainLayout;
    SwipeListView reminderList;
    TextView blackOverlay;
    TextView addImage;
    ImageView pressHoldToolTip, dragToolTip, chooseToolTip, categoryToolTip;
    /**
     * Parallel to targetScreens: a release over targets[i] opens targetScreens[i], so both arrays
     * must keep the same order, e.g. index 3 is the e-mail target and EmailReminder.
     */
    ImageView[] targets;
    Class[] targetScreens = {WakeUp.class, TodoReminder.class, TextMessage.class, EmailReminder.class, CallReminder.class, EventReminder.class};
    /**
     * True only from a press on the add image until the next ACTION_UP; selectedTarget is -1 while
     * no target is under the finger.
     */
    boolean dragging = false;
    int selectedTarget = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_reminders);

        mApplication = RemindmeApplication.getInstance();
        // A user who skipped sign-in gets the settings and default reminders here; one who signed
        // in got them, or their own from the cloud, at sign-in.
        if (!mApplication.getSharedDataInstance().getGeneralSaveSessionForBoolean(SharedData.REMINDME_USER_LOGIN_SESSION)) {
            mApplication.runOnlyOnce();
        }
        // The one DatabaseHandler the application holds, also handed to each adapter.
        remindeMeDatabase = mApplication.databaseInstance();
        alarmManager = new RemindemeAlarmManager();
        switcher = new ActivitySwitcher();
        tutorial = new AnimateTutorial(this, mApplication.getSharedDataInstance());

        mainLayout = findViewById(R.id.allRemindersLayout);
        reminderList = findViewById(R.id.reminderList);
        blackOverlay = findViewById(R.id.blackOverlay);
        addImage = findViewById(R.id.addReminderImage);
        pressHoldToolTip = findViewById(R.id.pressHoldToolTip);
        dragToolTip = findViewById(R.id.dragToolTip);
        chooseToolTip = findViewById(R.id.chooseToolTip);
        categoryToolTip = findViewById(R.id.categoryToolTip);
        // This order must match targetScreens, because onTouch shows, hit-tests and hides the
        // targets by index.
        targets = new ImageView[]{findViewById(R.id.targetWakeup), findViewById(R.id.targetTodo), findViewById(R.id.targetText),
                findViewById(R.id.targetEmail), findViewById(R.id.targetCall), findViewById(R.id.targetEvent)};

        // Must run before AnimationsSetting.imageAnimationDrag, which reads densityCheck.
        densityCheck = densityName(getResources().getDisplayMetrics().densityDpi);
        AnimationsSetting.imageAnimationDrag();
        // Both views report to onTouch; see there how one gesture passes from the add image to the
        // layout.
        mainLayout.setOnTouchListener(this);
        addImage.setOnTouchListener(this);
        tutorial.pressAndHold(pressHoldToolTip);
        // Each new instance starts on the "all" category, and onResume performs the first load
        // with it.
        categoryType = getString(R.string.allCategory);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The overlay is also handed to each adapter, so each return to this screen starts with it
        // hidden.
        blackOverlay.setVisibility(View.GONE);
        tutorial.swipeDownToolTipIfDragComleted(categoryToolTip);
        // Reloaded on each return, so a reminder saved on a create screen shows at once.
        getRemindersAndLoadList(categoryType);
    }

    /**
     * Maps a dpi value to a bucket name: up to DENSITY_LOW (120) gives "low", up to DENSITY_MEDIUM
     * (160) gives "medium", DENSITY_XXHIGH (480) and above gives "xxhigh", and everything between
     * gives "high". For 320 dpi none of the three tests holds, so the result is "high".
     */
    private static String densityName(int densityDpi) {
        if (densityDpi <= DisplayMetrics.DENSITY_LOW) {
            return "low";
        } else if (densityDpi <= DisplayMetrics.DENSITY_MEDIUM) {
            return "medium";
        } else if (densityDpi >= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhigh";
        }
        return "high";
    }

    /**
     * Shows the reminders of one category, or all of them for the "all" category. Both to-do
     * categories show under the to-do entry.
     */
    public void getRemindersAndLoadList(String category) {
        // Stored first, so onResume and doneUndoneReminder reload the same category.
        categoryType = category;
        // The to-do entry loads both to-do categories together. Any other value, the "all" string
        // included, goes to getReminders, which drops the filter for "all".
        reminders = category.equals(getString(R.string.todo_with_reminder)) ? remindeMeDatabase.getToDoReminders(this)
                : remindeMeDatabase.getReminders(category, this);
        // Row colours follow the theme stored in the settings.
        String[] listColor = RemindmeTheme.getThemeColorForList(mApplication.getSettings().getSettingTheme(), this);
        // A fresh adapter over the new list on each call, with this activity passed both as the
        // context and as the callbacks it implements.
        ReminderListAdapter adapter = new ReminderListAdapter(this, R.layout.package_row, reminders, mApplication.getCurrentTheme(),
                listColor, alarmManager, remindeMeDatabase, reminderList, this, this, blackOverlay);
        reminderList.setAdapter(adapter);
        // Called after setAdapter on every load, so the list's open/close listener is paired with
        // the adapter just created.
        SetCustomListenerOnListView.setFrontViewOpenCloseListener(reminderList, adapter, this);
    }

    public void editReminder(ReminderModel reminder) {
        new HandleReminder().editParticularReminder(reminder, this, switcher);
    }

    /**
     * Done becomes undone and the reverse. A done reminder's alarm is cancelled; an undone one is
     * armed again when its time is still ahead.
     */
    @Override
    public void doneUndoneReminder(int position) {
        ReminderModel reminder = reminders.get(position);
        // The state is a localized string: only complete_undone turns into done, and any other
        // value, done included, becomes undone.
        if (reminder.getReminderIsAlarmComleted().equals(getString(R.string.complete_undone))) {
            reminder.setReminderIsAlarmComleted(getString(R.string.complete_done));
            alarmManager.deleteAlarm(reminder.getReminderId());
        } else {
            reminder.setReminderIsAlarmComleted(getString(R.string.complete_undone));
            // reminderSort holds the alarm time as milliseconds in decimal text, the same value
            // given to setAlarm; text that is not a number throws NumberFormatException here.
            long millis = Long.parseLong(reminder.getReminderSort());
            // A past time is left unarmed, so marking an old reminder undone changes only its
            // state.
            if (!new TimeUtility().isReminderTimePassed(millis)) {
                alarmManager.setAlarm(reminder.getReminderId(), millis);
            }
        }
        // Saved before the reload, which reads back from the database, so the list shows the new
        // state in its time order.
        remindeMeDatabase.updateReminder(reminder);
        getRemindersAndLoadList(categoryType);
    }

    public void showCategory(View view) {
        // strip and categories are parallel: a tap on strip[i] loads categories[i], e.g.
        // categoryEmail at index 4 loads email_reminder. A view whose id is not in strip changes
        // nothing.
        int[] strip = {R.id.categoryAll, R.id.categoryWakeup, R.id.categoryTodo, R.id.categoryText, R.id.categoryEmail, R.id.categoryCall, R.id.categoryEvent};
        int[] categories = {R.string.allCategory, R.string.wakeup_reminder, R.string.todo_with_reminder, R.string.text_reminder,
                R.string.email_reminder, R.string.call_reminder, R.string.event_reminder};
        for (int i = 0; i < strip.length; i++) {
            if (view.getId() == strip[i]) {
                tutorial.stopcategoryDragging(categoryToolTip);
                getRemindersAndLoadList(getString(categories[i]));
            }
        }
    }

    public void openMenu(View view) {
        switcher.openActivityWithBottomToUpAnimWithoutEdit(this, RemindmeMenu.class);
    }

    public void listenVoice(View view) {
        // Free-form model, because the spoken phrase is matched to a reminder type afterwards
        // rather than to fixed commands.
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        startActivityForResult(intent, SPEECH_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled recognition or a missing result intent leaves the screen as it is.
        if (requestCode == SPEECH_REQUEST && resultCode == RESULT_OK && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && !results.isEmpty()) {
                // Only the first candidate is used, both to choose the screen and as the text
                // passed on to it; a null screen means the phrase matched no screen, and nothing
                // opens.
                Class screen = VoiceToText.detectActivityToOpen(results.get(0), this);
                if (screen != null) {
                    switcher.openActivityAfterSpeechListen(this, screen, results.get(0));
                }
            }
        }
    }

    /**
     * As on the ringing screen: the press on the add image is not consumed, so the rest of the
     * gesture reaches the main layout, whose coordinates the targets are tested in.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Coordinates are relative to v, so once the layout has the gesture they are layout
        // coordinates, the space the hit test below works in.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press on the add image returns false, so the same press then reaches
                // mainLayout's listener. There it falls to break and returns true, which makes
                // mainLayout receive the following MOVE and UP events.
                if (v == addImage) {
                    dragging = true;
                    for (ImageView target : targets) {
                        target.setVisibility(View.VISIBLE);
                        target.startAnimation(animOut);
                    }
                    tutorial.dragTowardsDesireCat(dragToolTip);
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Reset on every move, so leaving all targets clears the choice; where targets
                    // overlap, the one with the highest index wins.
                    selectedTarget = -1;
                    for (int i = 0; i < targets.length; i++) {
                        Rect hit = new Rect();
                        // Each target's bounds are taken in its own coordinates and moved into
                        // mainLayout's, e.g. a 100 by 100 target placed at (400, 900) is tested as
                        // (400, 900) to (500, 1000).
                        targets[i].getDrawingRect(hit);
                        mainLayout.offsetDescendantRectToMyCoords(targets[i], hit);
                        boolean over = hit.contains(x, y);
                        // The hovered target is fully opaque and the others dim to 0.6.
                        targets[i].setAlpha(over ? 1f : 0.6f);
                        if (over) {
                            selectedTarget = i;
                            tutorial.chooseAndRelease(chooseToolTip);
                        }
                    }
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Targets and tooltips are hidden on every release after a drag, whether or
                    // not a target was chosen.
                    for (ImageView target : targets) {
                        target.startAnimation(animIn);
                        target.setVisibility(View.INVISIBLE);
                    }
                    dragToolTip.clearAnimation();
                    dragToolTip.setVisibility(View.INVISIBLE);
                    chooseToolTip.clearAnimation();
                    chooseToolTip.setVisibility(View.INVISIBLE);
                    // Only a release over a target opens a screen, and that release also ends the
                    // drag tutorial.
                    if (selectedTarget >= 0) {
                        tutorial.stopShowingDragTutorial(pressHoldToolTip);
                        switcher.openActivityWithBottomToUpAnimWithoutEdit(this, targetScreens[selectedTarget]);
                    }
                }
                // Cleared on every ACTION_UP, including one with no drag, so the next gesture
                // starts fresh.
                dragging = false;
                selectedTarget = -1;
                break;
        }
        // A press that lands on the layout itself is claimed here, so the layout keeps receiving
        // the rest of that gesture.
        return true;
    }
}
