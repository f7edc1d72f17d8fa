/*
 * Tests the menu reached from the main screen's menu button. It checks that each entry starts its
 * screen, that the product list shows one product when online and stays hidden offline, and that
 * the profile screen saves name, phone, city and country to the local user row and the user's
 * Firestore document. The static helpers sign in a user, open the menu and find views by text;
 * SettingsTest calls them too. Each helper builds its own fresh activities and idles the main
 * looper before returning, so callers see finished layout and loading.
 */
package com.allevia.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allevia.LoginInstanceData.LoginSession;
import com.allevia.Models.UserModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** The menu: its entries and product list, and the profile it opens. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * The Robolectric application context, used for system services and string resources.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void signedIn() {
        // Every test starts with the same user, "uid1", which is also the Firestore user
        // document's id.
        signedInUser();
    }

    @Test
    public void eachEntryOpensItsScreenAndProductsOpenSubscriptions() {
        RemindmeMenu menu = menu();
        // entries and screens are parallel arrays: entries[i] must start screens[i].
        // getNextStartedActivity takes that intent off the queue, so each round sees only its own
        // click's intent.
        String[] entries = {"My Profile", "Settings", "Family Connects", "Public Holidays", "Suggestion History"};
        Class<?>[] screens = {RemindmeUserProfile.class, Settings.class, Family.class, UserPublicHoliday.class, FCMHistoryList.class};
        for (int i = 0; i < entries.length; i++) {
            withText(menu, entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }

        ListView products = menu.findViewById(R.id.products_list);
        assertEquals(View.VISIBLE, products.getVisibility());
        // Online, the adapter holds exactly one product; its row is built through getView with no
        // recycled view.
        assertEquals(1, products.getAdapter().getCount());
        View row = products.getAdapter().getView(0, null, products);
        assertEquals("Ad-free and text to speech", ((TextView) row.findViewById(R.id.product_name)).getText().toString());
        // The click goes to the row's own view with id product_list_row.
        row.findViewById(R.id.product_list_row).performClick();
        assertEquals(Subscriptions.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheProductListStaysHidden() {
        // With no active network the menu must neither show the list nor leave the progress bar
        // up, and it sets no adapter at all.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RemindmeMenu menu = menu();
        assertEquals(View.GONE, menu.findViewById(R.id.products_list).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.progress_bar).getVisibility());
        assertNull(((ListView) menu.findViewById(R.id.products_list)).getAdapter());
    }

    @Test
    public void savedProfileUpdatesTheUserRowAndFirestore() {
        // The profile opens prefilled from the signed-in user's name and email.
        RemindmeUserProfile profile = openFromMenu("My Profile", RemindmeUserProfile.class).get();
        assertEquals("Ann", ((EditText) profile.findViewById(R.id.remindmeUserName)).getText().toString());
        assertEquals("ann@example.com", ((EditText) profile.findViewById(R.id.remindmeUserEmail)).getText().toString());

        fillAndSave(profile, "Pune");
        // The same "name/phone/city/country" string must come from both the local row and the
        // Firestore document, so the save writes both before its dialog appears.
        assertEquals("Ann Lee/+15551234567/Pune/India", person(RemindmeApplication.getInstance().databaseInstance().getUser().get(0)));
        assertEquals("Ann Lee/+15551234567/Pune/India", person(userDocument().get().getResult().toObject(UserModel.class)));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Congratulations", shadowOf(done).getTitle().toString());
        // Only pressing the dialog's positive button closes the profile; idle lets the finish run.
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(profile.isFinishing());
    }

    /** An empty city, and then a lost network, each stop the profile's save with their popup. */
    @Test
    public void emptyCityAndNoNetworkShowTheirPopupsAndStoreNothing() {
        RemindmeUserProfile profile = openFromMenu("My Profile", RemindmeUserProfile.class).get();
        fillAndSave(profile, "");
        // An empty city is rejected with its own message before anything is stored.
        assertEquals("Please Enter user city.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Going offline after the city check passes shows the network message instead, which the
        // test matches by prefix only.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        fillAndSave(profile, "Pune");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Network is not available."));
        // Neither failed save changed the local name, and the Firestore user document was never
        // created, so toObject gives null.
        assertEquals("Ann", RemindmeApplication.getInstance().databaseInstance().getUser().get(0).getUserName());
        assertNull(userDocument().get().getResult().toObject(UserModel.class));
    }

    private static void fillAndSave(RemindmeUserProfile profile, String city) {
        ((EditText) profile.findViewById(R.id.remindmeUserName)).setText("Ann Lee");
        ((EditText) profile.findViewById(R.id.remindmeUserPhoneNumber)).setText("+15551234567");
        ((EditText) profile.findViewById(R.id.remindmeUserCity)).setText(city);
        ((EditText) profile.findViewById(R.id.remindmeUserCountry)).setText("India");
        // idle() lets the save and its dialog finish before the caller asserts.
        profile.findViewById(R.id.saveUserButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DocumentReference userDocument() {
        // The collection name comes from a string resource; the document id is the signed-in
        // user's id.
        return FirebaseFirestore.getInstance().collection(app.getString(R.string.remindmeUserDataFirebaseCollectionKey)).document("uid1");
    }

    private static String person(UserModel user) {
        // Joins four fields with "/" so one assertion compares them all, e.g. "Ann
        // Lee/+15551234567/Pune/India".
        return user.getUserName() + "/" + user.getUserPhone() + "/" + user.getUserCity() + "/" + user.getUserCountry();
    }

    /** A user signed in with Google, with the default settings and reminders, as SplashScreen leaves them. */
    static void signedInUser() {
        RemindmeApplication application = RemindmeApplication.getInstance();
        new LoginSession().saveUser(application.databaseInstance(), "uid1", "Ann", "ann@example.com", "");
        application.runOnlyOnce();
    }

    /** The menu, opened with the main screen's menu button. */
    static RemindmeMenu menu() {
        // setup() runs create, start and resume on the main screen before its menu button is
        // clicked.
        AllRemindersActivity main = Robolectric.buildActivity(AllRemindersActivity.class).setup().get();
        main.findViewById(R.id.menuButton).performClick();
        // The menu is built from the intent the button started, so it receives whatever extras the
        // main screen put there.
        RemindmeMenu menu = Robolectric.buildActivity(RemindmeMenu.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    /** The screen that the menu entry with this text opens. */
    static <T extends Activity> ActivityController<T> openFromMenu(String entry, Class<T> screen) {
        // A fresh main screen and menu on each call; the entry's click must be the next started
        // activity read here.
        RemindmeMenu menu = menu();
        withText(menu, entry).performClick();
        // Returns the controller, not the activity, so callers can pause, stop, restart and resume
        // the screen, as SettingsTest does around the tone picker and theme screen.
        ActivityController<T> opened = Robolectric.buildActivity(screen, shadowOf(menu).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches text contained in a view, ignoring case, so an entry such as
        // "Settings" must not also occur in another view's text.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Fails unless exactly one view matches, so ambiguous text fails the test instead of
        // clicking the wrong view.
        assertEquals(1, found.size());
        return found.get(0);
    }
}
