/*
 * Covers the SplashScreen start and Google sign-in path on Robolectric. Each test starts
 * SplashScreen from the package's launch intent, drives the sign-in button, and returns the
 * account chooser's result itself. The results then flow into local SQLite rows, SharedData flags,
 * scheduled alarms and Firestore documents, which the tests inspect directly. The returning-user
 * test first signs in and uploads data, wipes local tables, preferences and alarms with
 * clearAppData, then signs in again to see the cloud copies restored. Other tests cover a
 * cancelled, failed or offline sign-in, skipping sign-in, and the purchase check that runs at
 * start.
 */
package com.allevia.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.allevia.Database.DatabaseHandler;
import com.allevia.GoogleAccountResult;
import com.allevia.LoginInstanceData.SharedData;
import com.allevia.Models.ContactModel;
import com.allevia.Models.DateTimeSelectedValues;
import com.allevia.Models.FamilyModel;
import com.allevia.Models.ReminderModel;
import com.allevia.Models.SettingModel;
import com.allevia.Models.UserModel;
import com.allevia.R;
import com.allevia.RemindemeFirebase.RemindmeFirebase;
import com.allevia.Reminders.AddRemindersToDatabase;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Start on SplashScreen, Google sign-in of a new and of a returning user with the cloud
 * sync, its errors, skip, and the purchase check at start. The test plays only the host's part:
 * the result that Google's account chooser delivers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndSignInTest {

    /**
     * The account id returned by every sign-in here; Firestore documents are keyed by it.
     */
    private static final String UID = "ann-uid";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The application singleton; db and prefs come from it, so they see what the screens write.
     */
    private final RemindmeApplication application = RemindmeApplication.getInstance();
    private final DatabaseHandler db = application.databaseInstance();
    private final SharedData prefs = application.getSharedDataInstance();
    /**
     * Read back through its shadow to list the alarms that are armed.
     */
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    @Test
    public void launcherShowsSplashScreenWithTheApplicationReady() {
        // start() already idles, so the splash's startup work is done.
        SplashScreen splash = start();

        assertTrue(splash.findViewById(R.id.sign_in_button).isShown());
        assertFalse(splash.findViewById(R.id.networkProblem).isShown());
        assertFalse(splash.isFinishing());
        // Without a stored session the splash waits on the sign-in button and starts nothing.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Before any sign-in the reminder table is empty in every category.
        assertEquals(0, db.getReminders(app.getString(R.string.allCategory), app).size());
        assertFalse(prefs.getGeneralSaveSessionForBoolean(SharedData.IS_AD_FREE_AND_TTS_PURCHASED));
        assertNotNull(app.getSystemService(NotificationManager.class)
                .getNotificationChannel(RemindmeApplication.REMINDME_NOTIFICATION_CHANNELID));

        // A new account with no local reminders to upload still moves on to the main screen.
        new RemindmeFirebase(app).addAllAlarms(UID, splash);
        // The upload completes on the main looper, after which the splash must have started the
        // main screen and finished.
        idle();
        assertOpensMainScreen(splash);
    }

    @Test
    public void newUserGetsDefaultsUploadedAndTheMainScreen() {
        SplashScreen splash = start();
        // One sign-in with a new account creates the user row, the settings row and the default
        // reminders, and uploads them.
        signIn(splash);

        UserModel user = application.getLoginUserData();
        assertEquals(1, db.getUser().size());
        assertEquals(UID, user.getFirebaseId());
        assertEquals("Ann", user.getUserName());
        assertEquals("ann@example.com", user.getUserEmail());
        assertEquals(1, db.getSetting().size());
        assertEquals(UID, application.getSettings().getFirebaseId());
        List<ReminderModel> local = db.getReminders(app.getString(R.string.allCategory), app);
        // The defaults are two reminders, one in the wake-up category and one to-do without a
        // reminder; only Jogging has an alarm armed.
        assertEquals(2, local.size());
        ReminderModel jogging = find(local, "Jogging");
        Set<String> categories = new HashSet<>();
        for (ReminderModel reminder : local) {
            categories.add(reminder.getReminderCategory());
        }
        assertEquals(new HashSet<>(Arrays.asList(app.getString(R.string.wakeup_reminder), app.getString(R.string.todo_without_reminder))), categories);
        // Compared as sets of reminder ids, so the order in which alarms were scheduled does not
        // matter.
        assertEquals(armed(jogging), armedReminderIds());

        FirebaseFirestore cloud = FirebaseFirestore.getInstance();
        assertEquals("ann@example.com", document(cloud, "users", UID).get("userEmail"));
        assertNotNull(document(cloud, "settings", UID));
        for (ReminderModel reminder : local) {
            // After the upload, each reminder's recipient field holds the isReminderSynced string.
            assertEquals(app.getString(R.string.isReminderSynced), reminder.getReminderRecipient());
            // Each reminder document id is the user id, "_" and the local reminder id, e.g.
            // "ann-uid_1" for reminder id 1.
            assertEquals(reminder.getReminderSubject(), document(cloud, "reminders", UID + "_" + reminder.getReminderId()).get("reminderSubject"));
        }
        assertTrue(prefs.getGeneralSaveSessionForBoolean(SharedData.REMINDME_USER_LOGIN_SESSION));
        // The login session and the one-time sync flag are both set after this sign-in.
        assertTrue(prefs.getGeneralSaveSessionForBoolean(SharedData.SYNC_ALL_DATA_ONCE));
        assertOpensMainScreen(splash);

        // Started again, the app goes straight on to the main screen.
        assertOpensMainScreen(start());
    }

    @Test
    public void returningUserOnAFreshInstallGetsTheCloudDataBack() {
        SplashScreen first = start();
        // Signs in as a new user first, so the defaults exist locally and in Firestore before the
        // extra data is added.
        signIn(first);
        // A call reminder to Bob, saved as the call screen saves it and uploaded by the app's own
        // path; a country and a theme changed in the cloud copies.
        AddRemindersToDatabase reminders = new AddRemindersToDatabase();
        ArrayList<ContactModel> bob = new ArrayList<>();
        // The contact carries the call contact-type string, matching the call reminder.
        bob.add(new ContactModel("Bob", "+15551234", app.getString(R.string.contact_type_value_call)));
        ReminderModel call = callReminder(application.getLoginUserData().getFirebaseId());
        // addUpdateSingleAlarm must return true; it saves the reminder with its contact list, and
        // the string "no" is passed as its last argument.
        assertTrue(reminders.addUpdateSingleAlarm(first, db, call, nextYear(), bob, "no"));
        RemindmeFirebase firebase = new RemindmeFirebase(app);
        // Uploaded with the app's own Firestore call after the local save.
        firebase.addNewReminder(call);
        UserModel cloudUser = application.getLoginUserData();
        cloudUser.setUserCountry("Sweden");
        // The splash serves as the callback for the user update.
        firebase.addUpdateCurrentUser(cloudUser, first);
        SettingModel cloudSettings = application.getSettings();
        cloudSettings.setSettingTheme(app.getString(R.string.themeGreen));
        firebase.updateUserSettings(cloudSettings);
        // A family member, stored as FamilyPopup stores it.
        FamilyModel lena = new FamilyModel(UID, "Birthday", "1 May 2030", "Lena", "Sister", "lena@example.com", "Oslo", "+4712345678");
        // The id returned by the SQLite insert becomes the model's id, which forms the family
        // document id.
        lena.setId(String.valueOf(db.addFamilyConnectsData(lena)));
        firebase.setFamilyConnectsData(lena);
        // Idle lets every pending write finish before the local data is wiped.
        idle();
        // From here only the Firestore documents hold this data.
        clearAppData();

        SplashScreen splash = start();
        // Signing in with the same id now finds the existing cloud data and restores it.
        signIn(splash);

        // Theme and country come from the cloud copies changed above, not from local defaults.
        assertEquals(app.getString(R.string.themeGreen), application.getSettings().getSettingTheme());
        assertEquals("Sweden", application.getLoginUserData().getUserCountry());
        List<ReminderModel> local = db.getReminders(app.getString(R.string.allCategory), app);
        // Three reminders: the two defaults and the call reminder.
        assertEquals(3, local.size());
        ReminderModel restoredCall = find(local, "Ring Bob");
        // Contacts are restored too, under the restored reminder's id.
        ArrayList<ContactModel> contacts = db.getSelectedContact(restoredCall.getReminderId());
        assertEquals(1, contacts.size());
        assertEquals("+15551234", contacts.get(0).getContact());
        // Only Jogging and the call reminder are re-armed; the to-do default gets no alarm.
        assertEquals(armed(find(local, "Jogging"), restoredCall), armedReminderIds());
        // Both flags come back set to true for a returning user.
        assertTrue(prefs.getGeneralSaveSessionForBoolean(SharedData.IS_PRESS_HOLD_COMPLETED));
        assertTrue(prefs.getGeneralSaveSessionForBoolean(SharedData.IS_DRAGGING_LEFT_RIGHT));
        List<FamilyModel> family = db.getFamilyConnectsData();
        assertEquals(1, family.size());
        assertEquals("Lena", family.get(0).getName());

        Intent main = assertOpensMainScreen(splash);
        // The main screen is built from the intent the splash started.
        AllRemindersActivity screen = Robolectric.buildActivity(AllRemindersActivity.class, main).setup().get();
        ListView list = screen.findViewById(R.id.reminderList);
        // The reminder list shows exactly the restored reminders, compared by subject regardless
        // of order.
        assertEquals(local.size(), list.getAdapter().getCount());
        Set<String> listed = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            listed.add(((ReminderModel) list.getAdapter().getItem(i)).getReminderSubject());
        }
        for (ReminderModel reminder : local) {
            assertTrue(listed.contains(reminder.getReminderSubject()));
        }
    }

    @Test
    public void cancelledFailedAndOfflineSignIn() {
        SplashScreen splash = start();
        TextView error = splash.findViewById(R.id.networkProblem);

        // Offline, the button starts no chooser and shows the network message.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        splash.findViewById(R.id.sign_in_button).performClick();
        assertNull(shadowOf(splash).getNextStartedActivityForResult());
        assertTrue(error.isShown());
        assertEquals("No network connection. Please try again.", error.getText().toString());

        // A connected Wi-Fi network restores connectivity for the rest of the test.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A cancelled sign-in hides the error again.
        answer(splash, Activity.RESULT_CANCELED, status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        assertFalse(error.isShown());

        // A failed sign-in shows the generic errorMessage string, stores no user and leaves the
        // splash open.
        answer(splash, Activity.RESULT_CANCELED, status(GoogleSignInStatusCodes.SIGN_IN_FAILED));
        assertTrue(error.isShown());
        assertEquals(app.getString(R.string.errorMessage), error.getText().toString());
        assertEquals(0, db.getUser().size());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void skipOpensTheMainScreenWithoutAnAccount() {
        SplashScreen splash = start();
        // Skip opens the main screen with no user row and no login session.
        splash.findViewById(R.id.skip_sign_in).performClick();

        assertOpensMainScreen(splash);
        assertEquals(0, db.getUser().size());
        assertFalse(prefs.getGeneralSaveSessionForBoolean(SharedData.REMINDME_USER_LOGIN_SESSION));
    }

    /** The billing stand-in set to paid: the purchase is checked and dropped, its signature unverified. */
    @Test
    public void paidPurchaseIsKeptOnlyWithAVerifiedSignature() throws Exception {
        final boolean[] checked = {false};
        // The owned purchase has purchaseState 1 and the ad-free product id; getSignature is
        // overridden only to record that start() reads it.
        BillingClient.ownedPurchases(app).add(new Purchase("{\"productId\":\"com.allevia.adfreeandtts\",\"purchaseState\":1}", "c2lnbmVk") {
            @Override
            public String getSignature() {
                checked[0] = true;
                return super.getSignature();
            }
        });
        // start() runs the purchase check; even though the signature is read, the ad-free flag
        // must stay false.
        start();

        assertTrue(checked[0]);
        assertFalse(prefs.getGeneralSaveSessionForBoolean(SharedData.IS_AD_FREE_AND_TTS_PURCHASED));
    }

    private SplashScreen start() {
        // Built with the package manager's launch intent for this package, as a launcher start
        // would pass it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
        idle();
        // Returns after idling, so posted startup work has run.
        return splash;
    }

    /** Taps the sign-in image and answers Google's account chooser with Ann's account. */
    private void signIn(SplashScreen splash) {
        answer(splash, Activity.RESULT_OK, GoogleAccountResult.of(UID, "Ann", "ann@example.com"));
    }

    private void answer(SplashScreen splash, int resultCode, Intent result) {
        splash.findViewById(R.id.sign_in_button).performClick();
        // assertNotNull fails when the click started no chooser, as happens offline.
        ShadowActivity.IntentForResult asked = shadowOf(splash).getNextStartedActivityForResult();
        assertNotNull(asked);
        // Delivers the chosen result code and intent as the chooser's reply; idle then runs the
        // sign-in and any sync it starts.
        shadowOf(splash).receiveResult(asked.intent, resultCode, result);
        idle();
    }

    private static Intent status(int statusCode) {
        // Only a Status under the extra "googleSignInStatus"; the intent carries no account.
        return new Intent().putExtra("googleSignInStatus", new Status(statusCode));
    }

    private Intent assertOpensMainScreen(SplashScreen splash) {
        // getNextStartedActivity takes the intent off the recorded queue, so a second call sees
        // the next start.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(AllRemindersActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting the main screen.
        assertTrue(splash.isFinishing());
        return next;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ReminderModel find(List<ReminderModel> reminders, String subject) {
        for (ReminderModel reminder : reminders) {
            if (subject.equals(reminder.getReminderSubject())) {
                return reminder;
            }
        }
        // A missing subject fails the test with its name instead of returning null.
        throw new AssertionError("No reminder " + subject);
    }

    private static Map<String, Object> document(FirebaseFirestore cloud, String collection, String id) {
        // getResult reads the task at once; getData is null for a missing document.
        return cloud.collection(collection).document(id).get().getResult().getData();
    }

    private static Set<Integer> armed(ReminderModel... reminders) {
        Set<Integer> ids = new HashSet<>();
        for (ReminderModel reminder : reminders) {
            ids.add(reminder.getReminderId());
        }
        return ids;
    }

    private Set<Integer> armedReminderIds() {
        Set<Integer> ids = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Reads the reminder id from each armed alarm's saved intent, -1 if the extra is
            // absent; the set drops duplicates if one reminder is armed twice.
            ids.add(shadowOf(alarm.operation).getSavedIntent().getIntExtra(app.getString(R.string.alarm_id_key), -1));
        }
        return ids;
    }

    private ReminderModel callReminder(String firebaseId) {
        // A once-only call reminder with voice broadcast on and the subject "Ring Bob", which
        // find() looks for after the restore.
        ReminderModel reminder = new ReminderModel();
        reminder.setFirebaseId(firebaseId);
        reminder.setReminderCategory(app.getString(R.string.call_reminder));
        reminder.setReminderName("");
        reminder.setReminderRecipient("");
        reminder.setReminderBroadcastVoice(app.getString(R.string.alarm_voice_broadcast_true));
        reminder.setReminderSubject("Ring Bob");
        reminder.setReminderAlarmPeriod(app.getString(R.string.AlarmPeriodOnce));
        reminder.setReminderAlrmType(app.getString(R.string.reminder_for_call));
        reminder.setReminderAniversaryType(app.getString(R.string.anniversary_is_only_for_yearly_Reminder));
        return reminder;
    }

    private static DateTimeSelectedValues nextYear() {
        // One year ahead of the current year, so the time lies in the future whenever the test
        // runs.
        return new DateTimeSelectedValues(9, 0, Calendar.getInstance().get(Calendar.YEAR) + 1, Calendar.MARCH, 7);
    }

    /** A fresh install: the app's tables, preferences and alarms are gone; the cloud keeps its documents. */
    private void clearAppData() {
        SQLiteDatabase sql = db.getWritableDatabase();
        // Lists every table except android_metadata, which Android keeps for the locale; rows are
        // deleted but the tables stay.
        Cursor tables = sql.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name != 'android_metadata'", null);
        while (tables.moveToNext()) {
            sql.delete(tables.getString(0), null, null);
        }
        tables.close();
        // commit() writes at once, so the next start reads the cleared preferences.
        app.getSharedPreferences("com.allevia.PrivateSession", Context.MODE_PRIVATE).edit().clear().commit();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Cancels through the AlarmManager so the shadow's list empties; the restore must arm
            // the alarms again.
            alarms.cancel(alarm.operation);
        }
    }
}
