package com.allevia.Activities;

import static com.allevia.Activities.SettingsJobTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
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
import com.allevia.LoginInstanceData.LoginSession;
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
public class ContactSyncJobTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private DatabaseHandler db;
    private int queries;

    /** A signed-in user, a stale synced contact, and the device's contacts: Ann with a mobile and an email. */
    @Before
    public void deviceWithAnn() {
        RemindmeApplication.isContactSyncing = false;
        RemindmeApplication application = RemindmeApplication.getInstance();
        db = application.databaseInstance();
        new LoginSession().saveUser(db, "uid1", "Ann", "ann@example.com", "");
        application.runOnlyOnce();
        db.addContactPhoneNumbers(new ContactModel("Bob", "+15550009999", "Home"));
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new TestProvider() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                queries++;
                if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
                    return rows(new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                            ContactsContract.Contacts.HAS_PHONE_NUMBER}, "1", "Ann", "1");
                }
                boolean ann = (Phone.CONTACT_ID + " = ?").equals(selection) && "1".equals(args[0]);
                if (uri.equals(Phone.CONTENT_URI)) {
                    return rows(new String[]{Phone.NUMBER, Phone.TYPE, Phone.LABEL}, ann ? "+15551234567" : null, Phone.TYPE_MOBILE, null);
                }
                return rows(new String[]{Email.DATA, Email.TYPE, Email.LABEL}, ann ? "ann@example.com" : null, Email.TYPE_HOME, null);
            }
        });
    }

    @Test
    public void syncFillsTheContactTablesAndSelectContactListsAnn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Settings settings = openSettings();
        TextView status = settings.findViewById(R.id.settings_contact_sync_text);
        assertEquals("Synchronize Contacts now.", status.getText().toString());

        status.performClick();
        assertEquals("Synchronizing Contacts...", status.getText().toString());
        Intent sync = shadowOf(settings).getNextStartedService();
        assertEquals(GetContacts.class.getName(), sync.getComponent().getClassName());
        Robolectric.buildIntentService(GetContacts.class, sync).create().handleIntent().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Synchronize Contacts now.", status.getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.syncContactProgress).getVisibility());
        assertContacts(db.getContactPhoneNumbers(), "Ann", "+15551234567", "Mobile1");
        assertContacts(db.getContactEmails(), "Ann", "ann@example.com", "Home");

        Intent pick = new Intent(app, SelectContact.class)
                .putExtra(app.getString(R.string.contact_type_key), app.getString(R.string.contact_type_value_sms))
                .putExtra(app.getString(R.string.isActivityEdit), "no")
                .putParcelableArrayListExtra(app.getString(R.string.last_added_contacts), new ArrayList<ContactModel>());
        SelectContact select = Robolectric.buildActivity(SelectContact.class, pick).setup().get();
        ListView list = select.findViewById(R.id.contactList);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ann (Mobile1)", ((TextView) row.findViewById(R.id.contact_title)).getText().toString());
        assertEquals(View.GONE, select.findViewById(R.id.contactNotSynced).getVisibility());
    }

    /** Without the grant the user is asked and nothing is read; the grant then runs the sync. */
    @Test
    public void withoutThePermissionNothingIsRead() {
        Settings settings = openSettings();
        settings.findViewById(R.id.settings_contact_sync_text).performClick();

        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(shadowOf(settings).getNextStartedService());
        assertEquals(0, queries);
        assertContacts(db.getContactPhoneNumbers(), "Bob", "+15550009999", "Home");

        int request = shadowOf(settings).getLastRequestedPermission().requestCode;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        settings.onRequestPermissionsResult(request, new String[]{Manifest.permission.READ_CONTACTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent sync = shadowOf(settings).getNextStartedService();
        assertTrue(db.getContactPhoneNumbers().isEmpty());
        Robolectric.buildIntentService(GetContacts.class, sync).create().handleIntent().destroy();
        assertContacts(db.getContactPhoneNumbers(), "Ann", "+15551234567", "Mobile1");
    }

    private Settings openSettings() {
        RemindmeMenu menu = Robolectric.buildActivity(RemindmeMenu.class).setup().get();
        withText(menu, "Settings").performClick();
        Settings settings = Robolectric.buildActivity(Settings.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    private static void assertContacts(List<ContactModel> contacts, String name, String contact, String type) {
        assertEquals(1, contacts.size());
        assertEquals(name, contacts.get(0).getContactName());
        assertEquals(contact, contacts.get(0).getContact());
        assertEquals(type, contacts.get(0).getContactType());
    }

    /** One row of the given values, or none when the first value is null. */
    private static Cursor rows(String[] columns, Object... values) {
        MatrixCursor cursor = new MatrixCursor(columns);
        if (values[0] != null) {
            cursor.addRow(values);
        }
        return cursor;
    }
}
