/*
 * Exercises RemindmeFirebase's upload, update, delete and download calls in sequence within one
 * test, reading documents back through the object's own Firestore field. The order matters:
 * runOnlyOnce seeds the settings and reminders the test starts from, and the reminder calls set
 * the user id that the contact uploads then put into their document ids. After each call that
 * finishes through a listener, the main looper is drained so the local database is updated before
 * the assertions.
 */
package com.allevia.RemindemeFirebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.ContactModel;
import com.allevia.Models.FCMModel;
import com.allevia.Models.FamilyModel;
import com.allevia.Models.RemindMeAdModel;
import com.allevia.Models.ReminderModel;
import com.allevia.Models.SettingModel;
import com.allevia.Models.UserModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The cloud calls that no screen makes yet, each against the Firestore stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemindmeFirebaseCloudCallsTest {

    private RemindmeApplication app;
    private FirebaseFirestore store;

    @Test
    public void eachCallWritesReadsOrDeletesWhatItsNameSays() {
        app = RemindmeApplication.getInstance();
        // The test takes element 0 of the reminder list below, so it relies on runOnlyOnce having
        // seeded at least one reminder and the settings.
        app.runOnlyOnce();
        DatabaseHandler database = app.databaseInstance();
        RemindmeFirebase firebase = new RemindmeFirebase(app);
        // Reading the same instance the calls write to lets the helpers see exactly those
        // documents.
        store = firebase.firebaseFirestore;

        SettingModel settings = app.getSettings();
        settings.setFirebaseId("uid1");
        firebase.updateUserSettings(settings);
        // Settings are stored in a document named by their firebase id, so the theme is read back
        // from document uid1 of the settings collection.
        assertEquals(settings.getSettingTheme(), field(R.string.remindmeUserSettingsFirebaseKey, "uid1", "settingTheme"));

        // A new reminder goes up without its local sync marker, which it gets once the write settles.
        ReminderModel reminder = database.getReminders(app.getString(R.string.allCategory), app).get(0);
        // Reminder documents are keyed as user id, underscore, reminder id; for example, reminder
        // 4 of uid1 becomes "uid1_4".
        String documentId = "uid1_" + reminder.getReminderId();
        reminder.setFirebaseId("uid1");
        // The "stale" recipient must not reach the cloud: the new document lacks the field, and
        // once the write settles the local row's recipient holds the synced marker.
        reminder.setReminderRecipient("stale");
        firebase.addNewReminder(reminder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(reminder.getReminderName(), field(R.string.remindmeUsersAlarmsFirebaseKey, documentId, "reminderName"));
        assertNull(field(R.string.remindmeUsersAlarmsFirebaseKey, documentId, "reminderRecipient"));
        assertEquals(app.getString(R.string.isReminderSynced),
                database.getReminderWithId(reminder.getReminderId(), app).getReminderRecipient());

        reminder.setReminderSubject("Changed subject");
        // Unlike the first upload, the update writes reminderRecipient, and it carries the synced
        // marker into the cloud document.
        firebase.updateReminderOnFirebase(reminder);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Changed subject", field(R.string.remindmeUsersAlarmsFirebaseKey, documentId, "reminderSubject"));
        assertEquals(app.getString(R.string.isReminderSynced), field(R.string.remindmeUsersAlarmsFirebaseKey, documentId, "reminderRecipient"));

        // Only the reminder id is passed, and the document is checked as gone without draining the
        // looper.
        firebase.removeReminder(reminder.getReminderId());
        assertFalse(document(R.string.remindmeUsersAlarmsFirebaseKey, documentId).exists());

        // The contact uploads take the user id the reminder calls above set.
        ContactModel phone = new ContactModel("Ann", "5551234", "phone");
        // Contact documents are keyed as user id followed directly by contact id, so uid1 and 12
        // give "uid112"; the upload also stores firebaseId "uid1".
        phone.setContactId(12);
        firebase.addUserContactPhoneNumbers(phone);
        assertEquals("5551234", field(R.string.remindmeContactsPhoneNumberFirebaseCollectionKey, "uid112", "contact"));
        assertEquals("uid1", field(R.string.remindmeContactsPhoneNumberFirebaseCollectionKey, "uid112", "firebaseId"));
        ContactModel email = new ContactModel("Ann", "ann@example.org", "email");
        email.setContactId(13);
        firebase.addUserContactEmailsNumbers(email);
        assertEquals("ann@example.org", field(R.string.remindmeContactEmailCollectionFirebaseKey, "uid113", "contact"));

        // Only the user's own family connects come down into the local database.
        FamilyModel mother = new FamilyModel("uid1", "birthday", "01-02-1960", "Mary", "Mother", "", "Oslo", "");
        // Both entries have id "1" but belong to different users; fetching for uid1 must bring
        // down only Mary, leaving exactly one local row.
        mother.setId("1");
        FamilyModel stranger = new FamilyModel("uid2", "birthday", "01-02-1970", "Other", "Father", "", "Rome", "");
        stranger.setId("1");
        firebase.setFamilyConnectsData(mother);
        firebase.setFamilyConnectsData(stranger);
        UserModel user = new UserModel();
        user.setFirebaseId("uid1");
        firebase.getFamilyConnectsData(user);
        shadowOf(Looper.getMainLooper()).idle();
        List<FamilyModel> family = database.getFamilyConnectsData();
        assertEquals(1, family.size());
        assertEquals("Mary", family.get(0).getName());

        firebase.setFCMToken(new FCMModel("token-1", "uid1"));
        assertEquals("token-1", field(R.string.remindmeFCMCollectionFirebaseKey, "uid1", "fcmToken"));

        // The banner is written straight to the store, with showTime as an int and delayDays as
        // the string "2"; the model must still report a delay of 2.
        Map<String, Object> banner = new HashMap<>();
        banner.put("bannerUrl", "banner.png");
        banner.put("clickUrl", "offer");
        banner.put("showTime", 5);
        banner.put("delayDays", "2");
        store.collection(app.getString(R.string.remindmeAdvertisementCollectionKey))
                .document(app.getString(R.string.remindmeAdvertisementDocumentKey)).set(banner);
        final RemindMeAdModel[] ad = new RemindMeAdModel[1];
        // The model arrives through a callback once the looper is drained, and the one-element
        // array lets the lambda hand it out.
        firebase.getAdvertisementData(model -> ad[0] = model);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("banner.png", ad[0].getBannerUrl());
        assertEquals("offer", ad[0].getClickUrl());
        assertEquals(5, ad[0].getShowTime());
        assertEquals(2, ad[0].getDelayDays());

        // A user whose settings were never uploaded gets the default settings.
        firebase.userId = "uid3";
        firebase.getUserSettings();
        shadowOf(Looper.getMainLooper()).idle();
        List<SettingModel> stored = database.getSetting();
        assertEquals("uid3", stored.get(stored.size() - 1).getFirebaseId());
    }

    /**
     * getResult is read at once with no wait, so this helper relies on the get task having already
     * completed.
     */
    private com.google.firebase.firestore.DocumentSnapshot document(int collection, String id) {
        return store.collection(app.getString(collection)).document(id).get().getResult();
    }

    /**
     * A missing field gives null, as the recipient check expects; a missing document makes getData
     * return null, and this call then throws.
     */
    private Object field(int collection, String id, String name) {
        return document(collection, id).getData().get(name);
    }
}
