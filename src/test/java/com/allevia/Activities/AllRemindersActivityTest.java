/*
 * Robolectric tests of AllRemindersActivity, reached from SplashScreen's skip-sign-in button as on
 * a fresh install, where two default reminders are listed. skipSignIn builds that path before each
 * test and keeps the controller, the screen, the database handler and the reminder list in fields
 * the tests share. The tests act through clicks, long presses, dispatched touch events and
 * activity results, then check the laid-out rows via titles(), the stored reminders and the
 * scheduled alarms. Main-looper idling after each action lets queued list updates run before the
 * checks.
 */
package com.allevia.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allevia.AlarmSupport;
import com.allevia.CustomListView.SwipeListView;
import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.ReminderModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The main screen as the launcher reaches it on a fresh install: SplashScreen, then "Continue
 * without signing in".
 */
@RunWith(RobolectricTestRunner.class)
public class AllRemindersActivityTest {

    /**
     * Title of the default to-do, which the tests look for in the list.
     */
    private static final String TODO_TITLE = "Add Call,Email or Text Reminders";

    private Context app;
    private DatabaseHandler database;
    private ActivityController<AllRemindersActivity> screen;
    private AllRemindersActivity main;
    /**
     * Its children are the rows now laid out, so titles() reads only what is on screen.
     */
    private SwipeListView list;

    @Before
    public void skipSignIn() {
        app = RuntimeEnvironment.getApplication();
        // The splash is set up fully so its skip button exists; the click only records the next
        // intent, which then builds the main screen as a real launch would.
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        splash.findViewById(R.id.skip_sign_in).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AllRemindersActivity.class.getName(), next.getComponent().getClassName());
        screen = Robolectric.buildActivity(AllRemindersActivity.class, next).setup();
        main = screen.get();
        // Runs queued main-looper work so the list is filled before any test reads it.
        idle();
        database = RemindmeApplication.getInstance().databaseInstance();
        list = main.findViewById(R.id.reminderList);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Titles of the laid-out rows in child order; rows not laid out are absent.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(rowTitle(i).getText().toString());
        }
        return titles;
    }

    private TextView rowTitle(int position) {
        return list.getChildAt(position).findViewById(R.id.example_row_tv_title);
    }

    /**
     * -1 when no laid-out row has the title, and the first match when two share it.
     */
    private int position(String title) {
        return titles().indexOf(title);
    }

    /**
     * Each call takes the next recorded start off the queue, so two calls read two starts; null
     * when none is left.
     */
    private Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    @Test
    public void skipOnAFreshInstallListsTheDefaultReminders() {
        // Two rows for the two defaults, and the stored count under the all category matches.
        assertEquals(2, list.getChildCount());
        assertTrue(titles().contains("Wake up for Jogging"));
        assertTrue(titles().contains(TODO_TITLE));
        assertEquals(2, database.getReminders(app.getString(R.string.allCategory), app).size());
        // The everyday wake-up's row, recycled for the to-do, loses its repeat icon.
        View row = list.getChildAt(position("Wake up for Jogging"));
        assertNotNull(((ImageView) row.findViewById(R.id.imgrpt)).getDrawable());
        // Passing the row back as convertView makes the adapter rebind it, which is where a stale
        // repeat icon would remain.
        list.getAdapter().getView(position(TODO_TITLE), row, list);
        assertNull(((ImageView) row.findViewById(R.id.imgrpt)).getDrawable());
    }

    @Test
    public void aCategoryShowsOnlyItsReminders() {
        // Category taps filter the list; wake-up holds only the default jogging reminder.
        tap(R.id.categoryWakeup);
        assertEquals(1, list.getChildCount());
        assertEquals("Wake up for Jogging", titles().get(0));
        // Both kinds of to-do, in time order: the default one (made now) before one due later.
        AlarmSupport.dueIn(5, AlarmSupport.newReminder(R.string.todo_with_reminder, app.getString(R.string.everyday),
                R.string.reminder_for_nothing, "Buy milk", "false"));
        tap(R.id.categoryTodo);
        assertEquals(Arrays.asList(TODO_TITLE, "Buy milk"), titles());
        tap(R.id.categoryCall);
        assertEquals(0, list.getChildCount());
        tap(R.id.categoryAll);
        // All now lists the two defaults plus Buy milk.
        assertEquals(3, list.getChildCount());
    }

    @Test
    public void longPressOpensTheDetailWithTheTitle() {
        // The long press goes to the row's front view; it both shows the black overlay and starts
        // ReminderDetail.
        list.getChildAt(position("Wake up for Jogging")).findViewById(R.id.front).performLongClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.blackOverlay).getVisibility());
        Intent detail = nextStarted();
        // The started intent builds ReminderDetail, whose field must show the row's title.
        Activity popup = Robolectric.buildActivity(ReminderDetail.class, detail).setup().get();
        assertEquals("Wake up for Jogging", ((TextView) popup.findViewById(R.id.detailType)).getText().toString());
        // Back on the main screen, the overlay is hidden again.
        screen.pause().resume();
        assertEquals(View.GONE, main.findViewById(R.id.blackOverlay).getVisibility());
    }

    @Test
    public void deleteRemovesTheRowItsStoredReminderAndItsAlarm() {
        // On a fresh install only the wake-up has a scheduled alarm.
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        int wakeUp = position("Wake up for Jogging");
        // The id is taken before the delete, since the row and its model are gone afterwards.
        int id = ((ReminderModel) list.getItemAtPosition(wakeUp)).getReminderId();
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        list.getChildAt(wakeUp).findViewById(R.id.deleteButton).performClick();
        idle();
        assertEquals(1, list.getChildCount());
        assertEquals(TODO_TITLE, titles().get(0));
        assertNull(database.getReminderWithId(id, app));
        // Deleting also cancels the wake-up's alarm, leaving none scheduled.
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
    }

    @Test
    public void swipingRightToLeftMarksDoneAndAgainUndone() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        int wakeUp = position("Wake up for Jogging");
        int id = ((ReminderModel) list.getItemAtPosition(wakeUp)).getReminderId();
        // A second main screen set up later leaves this list's swipes to this screen.
        Robolectric.buildActivity(AllRemindersActivity.class).setup();
        // A right-to-left swipe of 0.8 of the width marks the row done.
        swipe(wakeUp, -0.8f);
        // Positions are read again after each change, as the list is rebuilt and the row may move.
        wakeUp = position("Wake up for Jogging");
        // Done shows as strike-through on the title and unschedules the alarm.
        assertNotEquals(0, rowTitle(wakeUp).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(app.getString(R.string.complete_done), database.getReminderWithId(id, app).getReminderIsAlarmComleted());
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());

        // The done button on the row's back view undoes it, and the alarm is armed again.
        swipe(wakeUp, 0.8f);
        // A left-to-right swipe only opens the row: the front view slides aside to show the back
        // view's buttons.
        assertNotEquals(0f, list.getChildAt(wakeUp).findViewById(R.id.front).getTranslationX());
        list.getChildAt(wakeUp).findViewById(R.id.doneButton).performClick();
        idle();
        wakeUp = position("Wake up for Jogging");
        assertEquals(0, rowTitle(wakeUp).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(app.getString(R.string.complete_undone), database.getReminderWithId(id, app).getReminderIsAlarmComleted());
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // After the undo the front view is back at 0, so the row is closed.
        assertEquals(0f, list.getChildAt(wakeUp).findViewById(R.id.front).getTranslationX(), 0f);
    }

    /**
     * Down at mid-width, a move by half the offset, then up at the full offset: with a 480 px list
     * and -0.8, x goes 240, 48, -144.
     */
    private void swipe(int position, float ofWidth) {
        View row = list.getChildAt(position);
        // The row's vertical middle, so all three events hit the same row.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + list.getWidth() * ofWidth / 2, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + list.getWidth() * ofWidth, y, 0));
        idle();
    }

    @Test
    public void editOpensTheRowsScreenHoldingIt() {
        // Edit opens WakeUp in edit mode with the row's model as a serializable extra, carrying
        // the same id as the list's item.
        int wakeUp = position("Wake up for Jogging");
        list.getChildAt(wakeUp).findViewById(R.id.editButton).performClick();
        Intent edit = nextStarted();
        assertEquals(WakeUp.class.getName(), edit.getComponent().getClassName());
        assertEquals("yes", edit.getStringExtra(app.getString(R.string.isActivityEdit)));
        ReminderModel held = (ReminderModel) edit.getSerializableExtra(app.getString(R.string.reminderModel));
        assertEquals("Jogging", held.getReminderSubject());
        assertEquals(((ReminderModel) list.getItemAtPosition(wakeUp)).getReminderId(), held.getReminderId());
    }

    @Test
    public void draggingTheAddImageToACategoryOpensItsCreateScreen() {
        // Targets and screens pair by index: a drop on targets[i] must open screens[i].
        int[] targets = {R.id.targetWakeup, R.id.targetTodo, R.id.targetText, R.id.targetEmail, R.id.targetCall, R.id.targetEvent};
        Class<?>[] screens = {WakeUp.class, TodoReminder.class, TextMessage.class, EmailReminder.class, CallReminder.class, EventReminder.class};
        View layout = main.findViewById(R.id.allRemindersLayout);
        View add = main.findViewById(R.id.addReminderImage);
        for (int i = 0; i < targets.length; i++) {
            Rect target = new Rect();
            View targetView = main.findViewById(targets[i]);
            // getDrawingRect gives the target in its own coordinates;
            // offsetDescendantRectToMyCoords turns them into the layout's, which its touch events
            // use.
            targetView.getDrawingRect(target);
            ((android.view.ViewGroup) layout).offsetDescendantRectToMyCoords(targetView, target);
            long now = SystemClock.uptimeMillis();
            float addX = add.getLeft() + add.getWidth() / 2f, addY = add.getTop() + add.getHeight() / 2f;
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, addX, addY, 0));
            // Pressing the add image shows the targets; releasing on one hides them again.
            assertEquals(View.VISIBLE, targetView.getVisibility());
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, target.centerX(), target.centerY(), 0));
            layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, target.centerX(), target.centerY(), 0));
            Intent create = nextStarted();
            assertEquals(screens[i].getName(), create.getComponent().getClassName());
            assertEquals("no", create.getStringExtra(app.getString(R.string.isActivityEdit)));
            assertEquals(View.INVISIBLE, targetView.getVisibility());
        }
        // Released away from every target, nothing opens.
        long now = SystemClock.uptimeMillis();
        // A press and release just inside the add image, with no move, lands on no target.
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, add.getLeft() + 1, add.getTop() + 1, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, add.getLeft() + 1, add.getTop() + 1, 0));
        assertNull(nextStarted());
    }

    @Test
    public void aSpokenWakeUpOpensWakeUpWithItsSubject() {
        // The voice button starts speech recognition; the result is fed back with receiveResult as
        // if the recognizer answered.
        main.findViewById(R.id.voiceButton).performClick();
        Intent ask = nextStarted();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, ask.getAction());
        ArrayList<String> heard = new ArrayList<>();
        heard.add("Wake me up for gym");
        // Recognizer results are an ArrayList under EXTRA_RESULTS; heard holds one phrase.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        Intent wakeUp = nextStarted();
        assertEquals(WakeUp.class.getName(), wakeUp.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(WakeUp.class, wakeUp).setup().get();
        // From "Wake me up for gym", only "gym" reaches the subject field.
        assertEquals("gym", ((TextView) screen.findViewById(R.id.wakeupSubject)).getText().toString());
        // Save stores it as a new reminder and arms its alarm.
        ArrayList<View> save = new ArrayList<>();
        // Save is found by its label text, as the test has no id for it.
        screen.getWindow().getDecorView().findViewsWithText(save, "Save", View.FIND_VIEWS_WITH_TEXT);
        save.get(0).performClick();
        idle();
        ReminderModel saved = null;
        for (ReminderModel row : database.getReminders(app.getString(R.string.wakeup_reminder), app)) {
            // The saved row is picked by subject among the stored wake-ups, which include the
            // default one.
            if ("gym".equals(row.getReminderSubject())) saved = row;
        }
        assertNotNull(AlarmSupport.alarmOf(saved.getReminderId()));
        assertTrue(screen.isFinishing());

        // A phrase that names no screen opens nothing.
        heard.set(0, "hello there");
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, heard));
        assertNull(nextStarted());
    }

    @Test
    public void theMenuButtonOpensTheMenu() {
        // The menu opens over the main screen, which keeps running.
        main.findViewById(R.id.menuButton).performClick();
        assertEquals(RemindmeMenu.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(main.isFinishing());
    }
}
