/*
 * Background job that copies the phone numbers and email addresses of the device's contacts into
 * the app database. onHandleIntent runs getContacts on the IntentService worker thread: it walks
 * the contacts table and, per contact, runs a phone query (only when the contact has a number) and
 * an email query, storing each non-empty value with the contact's name and a readable type from
 * getContactType. When the walk ends it clears RemindmeApplication.isContactSyncing and, if a
 * Settings instance is registered, asks it to refresh its sync status.
 */
package com.allevia.RemindmeServices;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.allevia.Activities.Settings;
import com.allevia.Database.DatabaseHandler;
import com.allevia.Models.ContactModel;
import com.allevia.RemindmeApplication.RemindmeApplication;

public class GetContacts extends IntentService {
    private static final String TAG = "Get Contact Service";
    private RemindmeApplication mApplication;
    private DatabaseHandler remindeMeDatabase;

    //model for contact emails
    ContactModel contactEmailsModel;

    //model for contact phone numbers
    ContactModel contactPhoneNumbersModel;

    public GetContacts() {
        super("GetContacts");
        // Android runs Application.onCreate before it creates any service, so getInstance() is
        // already set when this constructor runs.
        mApplication = RemindmeApplication.getInstance();
        remindeMeDatabase = mApplication.databaseInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The intent's extras are not read; every start runs a full sync of all contacts.
        getContacts();
    }

    private void getContacts() {
        System.out.println("contact start syncing:    printed in GetContact Intent service");

        // The Intent only carries the URI here: getData() returns Contacts.CONTENT_URI, the table
        // of aggregated contacts.
        Uri people = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI).getData();
        Uri phones = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Uri mail = ContactsContract.CommonDataKinds.Email.CONTENT_URI;


        ContentResolver cr = RemindmeApplication.getInstance().getContentResolver();
        Cursor pCur, emailCur;

        Cursor curPeople = cr.query(people, null, null, null, null);
        if (curPeople.getCount() > 0) {
            while (curPeople.moveToNext()) {
                String contactId = curPeople.getString(curPeople.getColumnIndex(ContactsContract.Contacts._ID));
                String name = curPeople.getString(curPeople.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                // HAS_PHONE_NUMBER is read as a string and parsed before comparing; contacts
                // without a number skip the phone query but still get the email query.
                if (Integer.parseInt(curPeople.getString(curPeople.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {

                    final String where = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
                    final String[] selectionArgs = {contactId};
                    // One query per contact, so an address book of 500 contacts that all have
                    // numbers runs 500 phone queries plus 500 email queries.
                    pCur = cr.query(phones, null, where, selectionArgs, null, null);
                    while (pCur.moveToNext()) {
                        String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        String type = getContactType(pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)), pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.LABEL)));
                        // For TYPE_CUSTOM getContactType returns the raw label, which may be null
                        // or the text "null"; both become "No type". Unknown type codes come back
                        // as "" and are stored as "".
                        if (type == null || type.toLowerCase().equals("null")) {
                            type = "No type";
                        }

                        // Empty numbers are skipped; a contact with two numbers yields two rows
                        // with the same name.
                        if (!phone.equals("")) {
                            contactPhoneNumbersModel = new ContactModel();
                            contactPhoneNumbersModel.setContactName(name);
                            contactPhoneNumbersModel.setContact(phone);
                            contactPhoneNumbersModel.setContactType(type);

                            mApplication.databaseInstance().addContactPhoneNumbers(contactPhoneNumbersModel);
                        }
                    }
                    // Each per-contact cursor is closed before moving on, so open cursors do not
                    // pile up over a large contact list.
                    pCur.close();
                }

                // Runs for every contact, whether or not it has a phone number.
                emailCur = cr.query(mail, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?", new String[]{contactId}, null);
                while (emailCur.moveToNext()) {
                    String email = emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
                    // Email TYPE codes go through the same mapper as the Phone.TYPE codes of the
                    // same name.
                    String type = getContactType(phoneTypeOf(emailCur.getInt(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE))), emailCur.getString(emailCur.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL)));

                    if (type == null || type.toLowerCase().equals("null")) {
                        type = "No type";
                    }
                    if (!email.equals("")) {
                        contactEmailsModel = new ContactModel();
                        contactEmailsModel.setContactName(name);
                        contactEmailsModel.setContact(email);
                        contactEmailsModel.setContactType(type);

                        mApplication.databaseInstance().addContactEmails(contactEmailsModel);
                    }
                }
                emailCur.close();

            }
        }
        curPeople.close();

        // Reached after the walk even when the contacts table is empty, so the flag also clears
        // for an empty address book.
        RemindmeApplication.isContactSyncing = false;

        // updateDataSyncStatus is called here from the IntentService worker thread, not the main
        // thread.
        if (Settings.settingsActivity != null) {
            Settings.settingsActivity.updateDataSyncStatus();
        }
    }

    // maps a phone type to a readable name; a custom type keeps its label
    private String getContactType(int type, String label) {
        // Starts as the label so TYPE_CUSTOM, which breaks without assigning, returns the user's
        // own label; every other listed code overwrites it, and any unlisted code, including -1
        // from phoneTypeOf, gives "".
        String typeStr = label;

        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM:
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                typeStr = "Home";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                typeStr = "Mobile1";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                typeStr = "Work";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                typeStr = "Fax Work";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                typeStr = "Fax Home";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_PAGER:
                typeStr = "Pager";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                typeStr = "Other";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_CALLBACK:
                typeStr = "Callback";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_CAR:
                typeStr = "Car";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN:
                typeStr = "Company Main";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_ISDN:
                typeStr = "Isdn";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MAIN:
                typeStr = "Main";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
                typeStr = "Fax Other";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_RADIO:
                typeStr = "Radio";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_TELEX:
                typeStr = "Telex";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_TTY_TDD:
                typeStr = "TTY TDD";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                typeStr = "Work Mobile";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_PAGER:
                typeStr = "Work Pager";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_ASSISTANT:
                typeStr = "Assistant";
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MMS:
                typeStr = "MMS";
                break;
            default:
                typeStr = "";
                break;
        }

        return typeStr;
    }

    // gives the Phone.TYPE code named like an Email.TYPE code; custom and home share their codes
    private int phoneTypeOf(int emailType) {
        // Email and Phone TYPE constants share numbers but not meanings above 1: Email.TYPE_WORK
        // is 2, the value of Phone.TYPE_MOBILE, so passed straight through a work email would get
        // the mobile label. Example: Email.TYPE_OTHER (3) becomes Phone.TYPE_OTHER (7), which
        // getContactType shows as "Other".
        switch (emailType) {
            case ContactsContract.CommonDataKinds.Email.TYPE_CUSTOM:
            case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                return emailType;
            case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
            case ContactsContract.CommonDataKinds.Email.TYPE_OTHER:
                return ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
            case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE:
                return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            // Unknown email types become -1, which matches no case in getContactType and so yields
            // "".
            default:
                return -1;
        }
    }

}
