/*
 * Follows the public holiday screen from one seeded row through an add and a delete. After each
 * step it checks that the on-screen list, the local database rows and the publicHolidays array in
 * the user's Firestore document agree in size, order and names. The add goes through
 * AddPublicHoliday, started for a result: it is first refused with no name, then finished with a
 * name and a date. Its result is handed back to the list screen by hand.
 */
package com.allevia.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevia.Database.DatabaseHandler;
import com.allevia.LoginInstanceData.LoginSession;
import com.allevia.Models.PublicHolidaysModel;
import com.allevia.R;
import com.allevia.RemindemeFirebase.RemindmeFirebase;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Public holidays: list, add through AddPublicHoliday, delete; the user's document follows. */
@RunWith(RobolectricTestRunner.class)
public class UserPublicHolidayTest {

    /**
     * getResult is called without waiting, so the read must already be complete when get returns,
     * or the Task throws.
     */
    private static List<?> cloudHolidays() {
        return (List<?>) FirebaseFirestore.getInstance().collection("users").document("uid1").get().getResult().getData().get("publicHolidays");
    }

    /**
     * getChildAt counts attached row views, which match adapter positions only while every row is
     * on screen.
     */
    private static String rowName(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.holiday)).getText().toString();
    }

    @Test
    public void listsAddsThroughAddPublicHolidayAndDeletes() {
        RemindmeApplication app = RemindmeApplication.getInstance();
        DatabaseHandler db = app.databaseInstance();
        // As sign-in does: the local user, the default rows, the user's Firestore document.
        new LoginSession().saveUser(db, "uid1", "Tester", "tester@example.com", "");
        // The user is saved before runOnlyOnce, and the Firestore user document is written
        // afterwards; later asserts read that document.
        app.runOnlyOnce();
        new RemindmeFirebase(app).addUpdateCurrentUser(app.getLoginUserData(), status -> { });
        PublicHolidaysModel stored = new PublicHolidaysModel();
        stored.setName("Harvest Day");
        stored.setDate("1 Mar 2030");
        // Stored only in the local database, before the screen opens, so the list starts with
        // exactly this row.
        db.addPublicHoliday(stored);

        Intent intent = new Intent(app, UserPublicHoliday.class).putExtra(app.getString(R.string.isActivityEdit), "no");
        UserPublicHoliday screen = Robolectric.buildActivity(UserPublicHoliday.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.public_holidays);
        assertEquals(1, list.getChildCount());
        assertEquals("Harvest Day", rowName(list, 0));

        screen.findViewById(R.id.add_holiday_button).performClick();
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        AddPublicHoliday add = Robolectric.buildActivity(AddPublicHoliday.class, started.intent).setup().get();
        // With the name still empty, the press shows an alert and the activity stays open.
        add.findViewById(R.id.add_public_holidays).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please enter holiday name first.", shadowOf(popup).getMessage().toString());
        assertFalse(add.isFinishing());

        ((EditText) add.findViewById(R.id.public_holiday_name)).setText("Founders Day");
        // Calls the date callback directly, with no picker; the shown date is read back next, so
        // the test does not depend on its format.
        add.dateResult(4, Calendar.JULY, 2030);
        String date = ((TextView) add.findViewById(R.id.holidayEventDate)).getText().toString();
        add.findViewById(R.id.add_public_holidays).performClick();
        assertTrue(add.isFinishing());
        // Delivers the finished activity's result intent to the list screen as a RESULT_OK
        // activity result.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, list.getChildCount());
        assertEquals("Founders Day", rowName(list, 1));
        List<PublicHolidaysModel> rows = db.getPublicHolidays();
        assertEquals(2, rows.size());
        assertEquals("Founders Day", rows.get(1).getName());
        assertEquals(date, rows.get(1).getDate());
        // The test expects two cloud entries, although Harvest Day was written only locally, so
        // the add must carry the whole local list to the document.
        assertEquals(2, cloudHolidays().size());
        assertEquals("Founders Day", ((Map<?, ?>) cloudHolidays().get(1)).get("name"));

        // Deletes the first row, Harvest Day, with no confirmation step; the idle lets posted
        // updates finish first.
        list.getChildAt(0).findViewById(R.id.delete_holiday).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("Founders Day", rowName(list, 0));
        assertEquals(1, db.getPublicHolidays().size());
        assertEquals("Founders Day", db.getPublicHolidays().get(0).getName());
        assertEquals(1, cloudHolidays().size());
        assertEquals("Founders Day", ((Map<?, ?>) cloudHolidays().get(0)).get("name"));
    }
}
