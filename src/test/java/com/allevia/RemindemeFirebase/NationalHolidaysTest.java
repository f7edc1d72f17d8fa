/*
 * Runs getPublicHolidaysData end to end against the local CalendarServer, whose answers come from
 * its holidays.json. Each test saves a signed-in user with a country, uploads that user, asks for
 * holidays, then polls the local database until rows appear. The results are checked in the local
 * holidays table and, for the US case, in the publicHolidays list of the users/uid1 document. The
 * expected counts, names and dates follow the server's data file.
 */
package com.allevia.RemindemeFirebase;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.allevia.Database.DatabaseHandler;
import com.allevia.LoginInstanceData.LoginSession;
import com.allevia.Models.PublicHolidaysModel;
import com.allevia.Models.UserModel;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** getPublicHolidaysData: the user's country picks the calendar, whose holidays are stored and sent. */
@RunWith(RobolectricTestRunner.class)
public class NationalHolidaysTest {
    private RemindmeApplication app;
    private DatabaseHandler db;

    @Before
    public void startCalendarServer() throws Exception {
        // Port 0 lets the OS choose a free port, and the system property set next is what points
        // the app's calendar requests at this server.
        int port = calendarserver.CalendarServer.start(0);
        System.setProperty("remindme.calendar.url", "http://127.0.0.1:" + port + "/");
        app = RemindmeApplication.getInstance();
        db = app.databaseInstance();
    }

    @After
    public void clearCalendarUrl() {
        // Clearing the property keeps later tests in the same JVM from sending calendar requests
        // to a server started here.
        System.clearProperty("remindme.calendar.url");
    }

    /** Signs the user in with the country set, fetches, and waits (bounded) for the answer. */
    private List<PublicHolidaysModel> fetchFor(String country) throws InterruptedException {
        new LoginSession().saveUser(db, "uid1", "Tester", "tester@example.com", "");
        UserModel user = app.getLoginUserData();
        user.setUserCountry(country);
        db.updateUser(user);
        RemindmeFirebase firebase = new RemindmeFirebase(app);
        // Writes the user's document under uid1 before the fetch; the US test later reads
        // publicHolidays from that document.
        firebase.addUpdateCurrentUser(user, status -> { });
        firebase.getPublicHolidaysData(user);
        // The fetch completes asynchronously, so the loop sleeps 20 ms and drains the main looper,
        // where callbacks are queued, until rows exist or 10 seconds pass. A timeout returns an
        // empty list, which then fails the size assertion.
        long end = System.currentTimeMillis() + 10000;
        while (db.getPublicHolidays().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return db.getPublicHolidays();
    }

    @Test
    public void usaStoresTheUsCalendarAndSendsItToTheUsersDocument() throws Exception {
        List<PublicHolidaysModel> rows = fetchFor("USA");
        // Seven US rows are expected, with Thanksgiving Day (2025-11-27) at index 5, so the stored
        // order follows the served order.
        assertEquals(7, rows.size());
        assertEquals("New Year's Day", rows.get(0).getName());
        assertEquals("2025-01-01", rows.get(0).getDate());
        assertEquals("Thanksgiving Day", rows.get(5).getName());
        assertEquals("2025-11-27", rows.get(5).getDate());
        // The cloud copy is a list of maps with "name" and "date" keys, in the same order and
        // count as the local rows.
        List<?> cloud = (List<?>) FirebaseFirestore.getInstance().collection("users").document("uid1")
                .get().getResult().getData().get("publicHolidays");
        assertEquals(7, cloud.size());
        assertEquals("Thanksgiving Day", ((Map<?, ?>) cloud.get(5)).get("name"));
        assertEquals("2025-11-27", ((Map<?, ?>) cloud.get(5)).get("date"));
    }

    @Test
    public void anUnmappedCountryTakesTheIndianCalendar() throws Exception {
        // Germany has no calendar of its own here, so the fetch falls back to the Indian calendar:
        // five rows starting with Republic Day, 2025-01-26.
        List<PublicHolidaysModel> rows = fetchFor("Germany");
        assertEquals(5, rows.size());
        assertEquals("Republic Day", rows.get(0).getName());
        assertEquals("2025-01-26", rows.get(0).getDate());
    }
}
