/*
 * Drives the family-connects screens through Robolectric after signing in a local user with its
 * default rows and Firestore user document. One test seeds a row, opens Family, goes through
 * FamilyPopup to add a second member, hands the popup's result back to Family and deletes the new
 * card. After each step it checks the SQLite rows, the Firestore document keyed by user id and row
 * id, and the RecyclerView. The other test presses the popup's add button once per missing or
 * invalid field and checks that each message comes in the popup's order and that nothing is
 * stored.
 */
package com.allevia.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allevia.Database.DatabaseHandler;
import com.allevia.LoginInstanceData.LoginSession;
import com.allevia.Models.FamilyModel;
import com.allevia.R;
import com.allevia.RemindemeFirebase.RemindmeFirebase;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/** Family: list, add through FamilyPopup, the popup's checks, delete. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest {
    /**
     * Set fresh in signIn before each test; db is the application's handler, shared with the
     * screens under test, so rows they write are read back here.
     */
    private RemindmeApplication app;
    private DatabaseHandler db;

    @Before
    public void signIn() {
        // As sign-in does: the local user, the default rows, the user's Firestore document.
        app = RemindmeApplication.getInstance();
        db = app.databaseInstance();
        new LoginSession().saveUser(db, "uid1", "Tester", "tester@example.com", "");
        app.runOnlyOnce();
        // The status callback is ignored, so a failed write here does not stop the test.
        new RemindmeFirebase(app).addUpdateCurrentUser(app.getLoginUserData(), status -> { });
    }

    private Family startFamily() {
        // Each start passes the isActivityEdit extra as "no"; setup() then runs create, start and
        // resume before the test touches the views.
        Intent intent = new Intent(app, Family.class).putExtra(app.getString(R.string.isActivityEdit), "no");
        return Robolectric.buildActivity(Family.class, intent).setup().get();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so work the screens post has finished before
        // the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String latestPopup() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog has been shown since the last reset; otherwise the message text of
        // the most recent one, which the validation loop compares.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String cardName(RecyclerView list, int position) {
        // Uses the laid-out child at that position, so it matches the adapter position only while
        // every row is on screen and unscrolled.
        return ((TextView) list.getChildAt(position).findViewById(R.id.familyCardName)).getText().toString();
    }

    private static Object document(String id) {
        // getResult() reads the task at once, so the read must already be complete; getData()
        // gives null for a missing document, which the delete check relies on.
        return FirebaseFirestore.getInstance().collection("family_connects").document(id).get().getResult().getData();
    }

    @Test
    public void listsAddsThroughThePopupAndDeletes() {
        FamilyModel bob = new FamilyModel("uid1", "Birthday", "1 May 2030", "Bob", "Father", "bob@example.com", "Delhi", "9876543210");
        // Seeded straight into SQLite before Family starts, so the first list shows exactly this
        // one card.
        db.addFamilyConnectsData(bob);
        Family family = startFamily();
        idle();
        RecyclerView list = family.findViewById(R.id.family_recycleview);
        assertEquals(1, list.getChildCount());
        assertEquals("Bob", cardName(list, 0));

        family.findViewById(R.id.floatingActionButton).performClick();
        // The add button starts FamilyPopup for a result; the test builds that popup itself from
        // the recorded intent and later hands its result back by hand.
        ShadowActivity.IntentForResult started = shadowOf(family).getNextStartedActivityForResult();
        assertEquals(FamilyPopup.class.getName(), started.intent.getComponent().getClassName());
        FamilyPopup popup = Robolectric.buildActivity(FamilyPopup.class, started.intent).setup().get();
        // dateResult is called directly, as the date picker would call it; the relation spinner's
        // position 2 is then stored as "Mother", as the assertions below show.
        popup.dateResult(15, Calendar.JUNE, 2030);
        ((Spinner) popup.findViewById(R.id.family_relation)).setSelection(2);
        text(popup, R.id.family_name, "Ann");
        text(popup, R.id.family_city, "Pune");
        text(popup, R.id.family_email, "ann@example.com");
        text(popup, R.id.family_ContactNumber, "+911234567890");
        popup.findViewById(R.id.add_relation).performClick();

        // After a valid add the popup finishes itself; the new row is appended after the seeded
        // one, so index 1 is the new member.
        assertTrue(popup.isFinishing());
        List<FamilyModel> rows = db.getFamilyConnectsData();
        assertEquals(2, rows.size());
        FamilyModel ann = rows.get(1);
        assertEquals("Ann", ann.getName());
        // No event option was chosen in this test, so "Birthday" comes from the popup's initial
        // selection.
        assertEquals("Birthday", ann.getEventType());
        assertEquals("Mother", ann.getRelation());
        assertEquals("Pune", ann.getCity());
        assertEquals("ann@example.com", ann.getFamilyEmail());
        assertEquals("+911234567890", ann.getPhoneNumber());
        // The picked date at the family reminder time, 9:00 (and 1 s).
        assertEquals(String.valueOf(new GregorianCalendar(2030, Calendar.JUNE, 15, 9, 0, 1).getTimeInMillis()), ann.getEventMillisec());
        // The Firestore document id joins the user id and the SQLite row id with an underscore,
        // e.g. "uid1_2" when the new row gets id 2.
        assertEquals("Ann", ((java.util.Map<?, ?>) document("uid1_" + ann.getId())).get("name"));

        // Hands the popup's result intent back to Family as RESULT_OK; Family shows the new card
        // only after this, and idle lets the refresh finish.
        shadowOf(family).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(popup).getResultIntent());
        idle();
        // Looked up again so the assertions read the list as it stands after the refresh.
        list = family.findViewById(R.id.family_recycleview);
        assertEquals(2, list.getChildCount());
        assertEquals("Ann", cardName(list, 1));

        // Deleting from the card removes the SQLite row and the Firestore document and takes the
        // card off the list, leaving only the seeded member.
        list.getChildAt(1).findViewById(R.id.delete_connect).performClick();
        idle();
        assertEquals(1, db.getFamilyConnectsData().size());
        assertNull(document("uid1_" + ann.getId()));
        assertEquals(1, list.getChildCount());
        assertEquals("Bob", cardName(list, 0));
    }

    @Test
    public void eachMissingOrInvalidFieldHasItsPopupAndAddsNothing() {
        // Built without an intent, unlike the popup in the first test.
        FamilyPopup popup = Robolectric.buildActivity(FamilyPopup.class).setup().get();
        // Event "Other": it needs its own name, checked last.
        ((Spinner) popup.findViewById(R.id.relationOption)).setSelection(2);
        // fills[i] repairs exactly the fault that messages[i] reports, so each click meets the
        // next check in the popup's order.
        Runnable[] fills = {
                () -> popup.dateResult(15, Calendar.JUNE, 2030),
                () -> ((Spinner) popup.findViewById(R.id.family_relation)).setSelection(1),
                () -> text(popup, R.id.family_name, "Ann"),
                () -> text(popup, R.id.family_city, "Pune"),
                () -> text(popup, R.id.family_email, "ann@"),
                () -> text(popup, R.id.family_email, "ann@example.com"),
                () -> text(popup, R.id.family_ContactNumber, "12345"),
                () -> text(popup, R.id.family_ContactNumber, "+911234567890"),
        };
        // Nine messages against eight fills: the ninth, the missing event name, is asserted with
        // nothing filled after it, so the form never becomes valid.
        String[] messages = {"Please Select event date.", "Please select relationship.",
                "Please Enter family member name.", "Please Enter a city.", "Please Enter an email.",
                "Please Enter a valid email.", "Please Enter a mobile number.",
                "Please Enter a valid mobile number.", "Please Enter a Event Name."};
        for (int i = 0; i < messages.length; i++) {
            popup.findViewById(R.id.add_relation).performClick();
            assertEquals(messages[i], latestPopup());
            // Guards the last round, i = 8, where fills has no entry.
            if (i < fills.length) {
                fills[i].run();
            }
        }
        // Every click failed a check, so the popup stays open and the table remains empty.
        assertFalse(popup.isFinishing());
        assertTrue(db.getFamilyConnectsData().isEmpty());
    }
}
