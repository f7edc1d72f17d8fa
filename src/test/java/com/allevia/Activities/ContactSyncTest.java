/*
 * Tests contact synchronization end to end under Robolectric. A stub provider registered for the
 * contacts authority stands in for the device's address book. Settings starts the GetContacts
 * service when its status text is tapped, and the test runs that service itself and then reads the
 * app's database. The stub counts its queries, so a test can show that nothing was read before the
 * permission was granted. Each test starts with Bob in the database and Ann on the device, so a
 * finished sync shows up as Ann listed without Bob.
 */
package com.allevia.Activities;

import static com.allevia.Activities.MenuTest.openFromMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.ContactModel;
import com.allevia.R;
import com.allevia.RemindmeApplication.RemindmeApplication;
import com.allevia.RemindmeServices.GetContacts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

    /**
     * Both handles are taken when the test instance is built, so each test uses the application
     * and database of its own Robolectric environment.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final DatabaseHandler db = RemindmeApplication.getInstance().databaseInstance();
    /**
     * Raised by every query the stub answers; withoutThePermissionNothingIsRead expects it to stay
     * at 0.
     */
    private int queries;

    /** A stale synced contact Bob, and the device's contacts: Ann (id 1) with a mobile and an email. */
    @Before
    public void deviceWithAnn() {
        // A static field keeps its value between tests, so it is reset before each test instead of
        // being left as an earlier test set it.
        RemindmeApplication.isContactSyncing = false;
        MenuTest.signedInUser();
        // Bob is on no device row, so his absence after a sync shows that the sync replaced the
        // stored numbers rather than adding to them.
        db.addContactPhoneNumbers(new ContactModel("Bob", "+15550009999", "Home"));
        // Registered for ContactsContract.AUTHORITY, so every contacts query the service makes
        // reaches this stub.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new TestProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                queries++;
                // The contact list always answers with one contact, id 1, whose has-phone-number
                // column is "1".
                if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                    return rows(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                            ContactsContract.Contacts.HAS_PHONE_NUMBER}, "1", "Ann", "1");
                }
                // Phone and email queries carry the contact id as their first selection argument;
                // only id "1" gets a row.
                boolean ann = "1".equals(args[0]);
                if (uri.equals(Phone.CONTENT_URI)) {
                    // A null first value makes rows() return an empty cursor, which is how any id
                    // other than 1 has no number.
                    return rows(new String[]{Phone.NUMBER, Phone.TYPE, Phone.LABEL}, ann ? "+15551234567" : null, Phone.TYPE_MOBILE, null);
                }
                return rows(new String[]{Email.DATA, Email.TYPE, Email.LABEL}, ann ? "ann@example.com" : null, Email.TYPE_WORK, null);
            }
        });
    }

    @Test
    public void syncFillsTheContactTablesAndSelectContactListsAnn() {
        // Granted before Settings opens, so the tap starts the service directly without asking for
        // the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Settings settings = openFromMenu("Settings", Settings.class).get();
        TextView status = settings.findViewById(R.id.settings_contact_sync_text);
        assertEquals("Synchronize Contacts now.", status.getText().toString());

        status.performClick();
        assertEquals("Synchronizing Contacts...", status.getText().toString());
        // Robolectric records the started service without running it, so runSync runs it; idling
        // the main looper then delivers what it posted back to Settings.
        runSync(shadowOf(settings).getNextStartedService());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Synchronize Contacts now.", status.getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.syncContactProgress).getVisibility());
        // The stored type for Ann's mobile shows as "Mobile1". Bob is gone.
        assertEquals("[Ann +15551234567 Mobile1]", contacts(db.getContactPhoneNumbers()));
        assertEquals("[Ann ann@example.com Work]", contacts(db.getContactEmails()));

        Intent pick = new Intent(app, SelectContact.class)
                .putExtra(app.getString(R.string.contact_type_key), app.getString(R.string.contact_type_value_sms))
                .putExtra(app.getString(R.string.isActivityEdit), "no")
                .putParcelableArrayListExtra(app.getString(R.string.last_added_contacts), new ArrayList<ContactModel>());
        SelectContact select = Robolectric.buildActivity(SelectContact.class, pick).setup().get();
        ListView list = select.findViewById(R.id.contactList);
        // One row in SelectContact's list confirms that the synced table, not the stale one, feeds
        // the picker.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ann (Mobile1)", ((TextView) row.findViewById(R.id.contact_title)).getText().toString());
    }

    /** Without the grant the user is asked and nothing is read; the grant then runs the sync. */
    @Test
    public void withoutThePermissionNothingIsRead() {
        Settings settings = openFromMenu("Settings", Settings.class).get();
        settings.findViewById(R.id.settings_contact_sync_text).performClick();

        // The tap requests READ_CONTACTS instead of syncing: no service is started, the stub is
        // never queried, and Bob is still stored.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(settings).getNextStartedService());
        assertEquals(0, queries);
        assertEquals("[Bob +15550009999 Home]", contacts(db.getContactPhoneNumbers()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Hands the grant back with the same request code Settings used, as Android would, and
        // this starts the service.
        settings.onRequestPermissionsResult(shadowOf(settings).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        runSync(shadowOf(settings).getNextStartedService());
        assertEquals("[Ann +15551234567 Mobile1]", contacts(db.getContactPhoneNumbers()));
    }

    /** The IntentService as Android runs it. */
    private static void runSync(Intent sync) {
        assertEquals(GetContacts.class.getName(), sync.getComponent().getClassName());
        // Goes through create, handleIntent and destroy in order, as the platform runs an
        // IntentService for one intent.
        Robolectric.buildIntentService(GetContacts.class, sync).create().handleIntent().destroy();
    }

    private static String contacts(List<ContactModel> rows) {
        List<String> shown = new ArrayList<>();
        for (ContactModel row : rows) {
            shown.add(row.getContactName() + " " + row.getContact() + " " + row.getContactType());
        }
        return shown.toString();
    }

    /** One row of the values, or none when the first is null. */
    private static Cursor rows(String[] columns, Object... values) {
        MatrixCursor cursor = new MatrixCursor(columns);
        // Values after the first still go into the row when it is added; only the first one
        // decides whether there is a row at all.
        if (values[0] != null) {
            cursor.addRow(values);
        }
        return cursor;
    }
}
