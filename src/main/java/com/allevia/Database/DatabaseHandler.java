/*
 * Keeps reminders, their selected contacts, synced phone and e-mail contacts, the user, settings,
 * family events, public holidays and push history in one SQLite file. Each method asks the helper
 * for a readable or writable database on each call. Every read walks a query cursor into fresh
 * models and closes it before returning. The inserts and updates of a table share one values
 * builder, so both write the same columns, and readReminders and readContacts serve several public
 * queries each. Reminder reads then fill title and description through ReminderText, which reads
 * selected contacts back through this handler, and reminder and family rows are later updated or
 * deleted by the row id their insert produced.
 */
package com.allevia.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.telephony.PhoneNumberUtils;

import com.allevia.Database.DBConnection.ContactsEmails;
import com.allevia.Database.DBConnection.ContactsPhoneNumbers;
import com.allevia.Database.DBConnection.FCMPushHistory;
import com.allevia.Database.DBConnection.FamilyConnects;
import com.allevia.Database.DBConnection.PublicHolidays;
import com.allevia.Database.DBConnection.RemindersData;
import com.allevia.Database.DBConnection.SelectedContact;
import com.allevia.Database.DBConnection.UserSetting;
import com.allevia.Database.DBConnection.UserTable;
import com.allevia.Models.ContactModel;
import com.allevia.Models.FCMPushHistoryModel;
import com.allevia.Models.FamilyModel;
import com.allevia.Models.OldReminderData;
import com.allevia.Models.PublicHolidaysModel;
import com.allevia.Models.ReminderModel;
import com.allevia.Models.SettingModel;
import com.allevia.Models.UserModel;
import com.allevia.R;
import com.allevia.Reminders.ReminderText;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's SQLite store over the tables of DBConnection. RemindmeApplication builds the one
 * instance and hands it out; it is used from the UI thread, from receivers and from the contact
 * sync worker, which SQLiteOpenHelper and SQLiteDatabase allow.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    /**
     * Changing the name opens a new, empty database file and leaves the old file unused.
     */
    private static final String DATABASE_NAME = "remindme.db";
    /**
     * onCreate runs only when the file does not exist yet; an existing file at a lower version
     * goes through onUpgrade instead, which leaves its tables as they are.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHandler(Context context) {
        // A null factory gives default cursors; the file itself is opened on the first
        // getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate in one transaction, so if any statement here fails, none
        // of the tables is kept.
        db.execSQL(UserTable.CREATE_USER_TABLE);
        db.execSQL(RemindersData.CREATE_REMINDERS_TABLE);
        db.execSQL(SelectedContact.SELECTED_CONTACTS_TABLE);
        db.execSQL(ContactsEmails.CONTACT_EMAILS_TABLE);
        db.execSQL(ContactsPhoneNumbers.CONTACT_PHONE_NUMBERS_TABLE);
        db.execSQL(FamilyConnects.FAMILY_CONNECTS_TABLE);
        db.execSQL(PublicHolidays.PUBLIC_HOLIDAY_TABLE);
        db.execSQL(UserSetting.CREATE_SETTING_TABLE);
        db.execSQL(FCMPushHistory.FCM_PUSH_HISTORY_TABLE);
    }

    /**
     * Version 1 is the only schema so far, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---------------------------------------------------------------- reminders

    /**
     * Inserts the reminder as a new row and sets the new row id back on the model, so the alarm,
     * the selected contacts and later updates of this model all use the id the row has (a model
     * restored from Firestore arrives with the id of another device's row).
     */
    public long addReminder(ReminderModel reminder) {
        // insert returns -1 when the row cannot be written, and that value is then set on the
        // model and returned; the cast to int matches the model's int id.
        long id = getWritableDatabase().insert(RemindersData.REMINDERS_TABLE_NAME, null, reminderValues(reminder));
        reminder.setReminderId((int) id);
        return id;
    }

    public void updateReminder(ReminderModel reminder) {
        // Matches the row by the model's id; a model whose id no row has changes nothing.
        getWritableDatabase().update(RemindersData.REMINDERS_TABLE_NAME, reminderValues(reminder),
                RemindersData.REMINDER_ID + " = ?", new String[]{String.valueOf(reminder.getReminderId())});
    }

    /**
     * Removes the reminder row only; its selected contacts are deleted by the caller.
     */
    public void delete(int reminderId) {
        // Matches by id, so an id that no row has deletes nothing and raises no error.
        getWritableDatabase().delete(RemindersData.REMINDERS_TABLE_NAME,
                RemindersData.REMINDER_ID + " = ?", new String[]{String.valueOf(reminderId)});
    }

    /**
     * The reminders of one category, or all of them for the "all" category, earliest sort time
     * first. The sort column is TEXT, so it is cast to order by number rather than as text.
     */
    public List<ReminderModel> getReminders(String category, Context context) {
        // A null selection reads every row, which is how the "all" category drops the filter.
        String selection = null;
        String[] selectionArgs = null;
        if (!category.equals(context.getString(R.string.allCategory))) {
            selection = RemindersData.REMINDER_CATEGORY + " = ?";
            selectionArgs = new String[]{category};
        }
        return readReminders(selection, selectionArgs, context);
    }

    /** The to-dos with and without a reminder together, in the same time order. */
    public List<ReminderModel> getToDoReminders(Context context) {
        // Both to-do labels are bound as arguments, so the list's to-do entry shows reminders of
        // either kind.
        return readReminders(RemindersData.REMINDER_CATEGORY + " IN (?, ?)", new String[]{
                context.getString(R.string.todo_with_reminder), context.getString(R.string.todo_without_reminder)}, context);
    }

    /**
     * Returns null when no row has this id.
     */
    public ReminderModel getReminderWithId(int reminderId, Context context) {
        // The same reader as the lists, so the single model also gets its built title and
        // description.
        List<ReminderModel> reminders = readReminders(RemindersData.REMINDER_ID + " = ?",
                new String[]{String.valueOf(reminderId)}, context);
        return reminders.isEmpty() ? null : reminders.get(0);
    }

    /**
     * The shared reader for getReminders, getToDoReminders and getReminderWithId: selection and
     * arguments go straight into the query, and each row becomes one fully built model.
     */
    private List<ReminderModel> readReminders(String selection, String[] selectionArgs, Context context) {
        List<ReminderModel> reminders = new ArrayList<>();
        // Null columns reads every column. The cast orders "999" before "1000", which as text
        // would sort the other way round.
        Cursor cursor = getReadableDatabase().query(RemindersData.REMINDERS_TABLE_NAME, null, selection, selectionArgs,
                null, null, "CAST(" + RemindersData.REMINDER_SORT_TIME + " AS INTEGER)");
        while (cursor.moveToNext()) {
            ReminderModel reminder = new ReminderModel();
            // The id is read as an int; every other column goes through text, which returns the
            // stored value as a string whatever its type.
            reminder.setReminderId(cursor.getInt(cursor.getColumnIndexOrThrow(RemindersData.REMINDER_ID)));
            reminder.setFirebaseId(text(cursor, RemindersData.REMINDME_USER_FIREBASE_ID));
            reminder.setReminderCategory(text(cursor, RemindersData.REMINDER_CATEGORY));
            reminder.setReminderName(text(cursor, RemindersData.REMINDER__NAME));
            reminder.setReminderRecipient(text(cursor, RemindersData.REMINDER_RECIPIENT));
            reminder.setReminderSubject(text(cursor, RemindersData.REMINDER_SUBJECT));
            reminder.setReminderdate(text(cursor, RemindersData.REMINDER_DATE));
            reminder.setReminderTime(text(cursor, RemindersData.REMINDER_TIME));
            reminder.setReminderMillisecond(text(cursor, RemindersData.REMINDER_MILLISECONDS));
            reminder.setReminderAlarmPeriod(text(cursor, RemindersData.REMINDER_PERIOD));
            reminder.setReminderAlrmType(text(cursor, RemindersData.REMINDER_TYPE));
            reminder.setReminderIsSnooze(text(cursor, RemindersData.REMINDER_SNOOZE));
            reminder.setReminderSort(text(cursor, RemindersData.REMINDER_SORT_TIME));
            reminder.setReminderSnoozeNumber(text(cursor, RemindersData.REMINDER_SNOOZE_NUMBER));
            reminder.setReminderSnoozeTime(text(cursor, RemindersData.REMINDER_SNOOZE_TIME));
            reminder.setReminderIsAlarmComleted(text(cursor, RemindersData.REMINDER_COMPLETED));
            reminder.setReminderAniversaryType(text(cursor, RemindersData.REMINDER_ANIVERSARY_TYPE));
            reminder.setReminderBroadcastVoice(text(cursor, RemindersData.REMINDER_BROADCAST_VOICE));
            reminders.add(reminder);
        }
        cursor.close();
        // Title and description are not stored: they are built from the row, and for call, text
        // and email reminders from its selected contacts, which ReminderText reads through this
        // handler once the cursor above is closed.
        ReminderText reminderText = new ReminderText();
        // Runs after the cursor is closed, so ReminderText's own reads through this handler do not
        // overlap an open cursor.
        for (ReminderModel reminder : reminders) {
            reminder.setReminderTitle(reminderText.getTitle(reminder, context));
            reminder.setReminderDesc(reminderText.getDesciption(reminder, context));
        }
        return reminders;
    }

    /**
     * Every stored column but the id, which SQLite assigns on insert.
     */
    private ContentValues reminderValues(ReminderModel reminder) {
        // The same builder serves addReminder and updateReminder, so an update rewrites every
        // stored column from the model.
        ContentValues values = new ContentValues();
        values.put(RemindersData.REMINDME_USER_FIREBASE_ID, reminder.getFirebaseId());
        values.put(RemindersData.REMINDER_CATEGORY, reminder.getReminderCategory());
        values.put(RemindersData.REMINDER__NAME, reminder.getReminderName());
        values.put(RemindersData.REMINDER_RECIPIENT, reminder.getReminderRecipient());
        values.put(RemindersData.REMINDER_SUBJECT, reminder.getReminderSubject());
        values.put(RemindersData.REMINDER_DATE, reminder.getReminderdate());
        values.put(RemindersData.REMINDER_TIME, reminder.getReminderTime());
        values.put(RemindersData.REMINDER_MILLISECONDS, reminder.getReminderMillisecond());
        values.put(RemindersData.REMINDER_PERIOD, reminder.getReminderAlarmPeriod());
        values.put(RemindersData.REMINDER_TYPE, reminder.getReminderAlrmType());
        values.put(RemindersData.REMINDER_SNOOZE, reminder.getReminderIsSnooze());
        // The text readReminders casts to order rows, and the list screen parses as milliseconds
        // when it re-arms an alarm.
        values.put(RemindersData.REMINDER_SORT_TIME, reminder.getReminderSort());
        values.put(RemindersData.REMINDER_SNOOZE_NUMBER, reminder.getReminderSnoozeNumber());
        values.put(RemindersData.REMINDER_SNOOZE_TIME, reminder.getReminderSnoozeTime());
        values.put(RemindersData.REMINDER_COMPLETED, reminder.getReminderIsAlarmComleted());
        values.put(RemindersData.REMINDER_ANIVERSARY_TYPE, reminder.getReminderAniversaryType());
        values.put(RemindersData.REMINDER_BROADCAST_VOICE, reminder.getReminderBroadcastVoice());
        return values;
    }

    // ---------------------------------------------------------------- selected contacts

    public void addSelectedContact(ContactModel contact, int reminderId) {
        ContentValues values = new ContentValues();
        // reminderId must be the row id that addReminder set on the reminder, because
        // getSelectedContact and deleteSelectedContact match on it.
        values.put(SelectedContact.REMINDER_ID, reminderId);
        values.put(SelectedContact.SELECTED_CONTACT_NAME, contact.getContactName());
        values.put(SelectedContact.SELECTED_CONTACT, contact.getContact());
        values.put(SelectedContact.SELECTED_CONTACT_TYPE, contact.getContactType());
        getWritableDatabase().insert(SelectedContact.SELECTED_CONTACTS, null, values);
    }

    /**
     * The contacts of one reminder in the order they were added.
     */
    public ArrayList<ContactModel> getSelectedContact(int reminderId) {
        // Filtered by the reminder id and ordered by the contact row id.
        return readContacts(SelectedContact.SELECTED_CONTACTS, SelectedContact.SELECTED_CONTACT_ID,
                SelectedContact.SELECTED_CONTACT_NAME, SelectedContact.SELECTED_CONTACT, SelectedContact.SELECTED_CONTACT_TYPE,
                SelectedContact.REMINDER_ID + " = ?", new String[]{String.valueOf(reminderId)});
    }

    public void deleteSelectedContact(int reminderId) {
        // Removes every contact of the reminder in one statement; a reminder with none is not an
        // error.
        getWritableDatabase().delete(SelectedContact.SELECTED_CONTACTS,
                SelectedContact.REMINDER_ID + " = ?", new String[]{String.valueOf(reminderId)});
    }

    // ---------------------------------------------------------------- synced device contacts

    public void addContactPhoneNumbers(ContactModel contact) {
        // A plain insert with no duplicate check, so a sync that runs without clearContactTable
        // first adds the same numbers again.
        ContentValues values = new ContentValues();
        values.put(ContactsPhoneNumbers.CONTACT_PHONE_NUMBERS_NAME, contact.getContactName());
        values.put(ContactsPhoneNumbers.CONTACT_PHONE_NUMBER, contact.getContact());
        values.put(ContactsPhoneNumbers.CONTACT_PHONE_NUMBERS_TYPE, contact.getContactType());
        getWritableDatabase().insert(ContactsPhoneNumbers.CONTACT_PHONE_NUMBERS, null, values);
    }

    /**
     * The same rule holds here with clearEmailTable.
     */
    public void addContactEmails(ContactModel contact) {
        ContentValues values = new ContentValues();
        values.put(ContactsEmails.CONTACT_EMAILS_NAME, contact.getContactName());
        values.put(ContactsEmails.CONTACT_EMAIL, contact.getContact());
        values.put(ContactsEmails.CONTACT_EMAILS_TYPE, contact.getContactType());
        getWritableDatabase().insert(ContactsEmails.CONTACT_EMAILS, null, values);
    }

    public List<ContactModel> getContactPhoneNumbers() {
        // Every stored number, in id order, with no filter.
        return readContacts(ContactsPhoneNumbers.CONTACT_PHONE_NUMBERS, ContactsPhoneNumbers.CONTACT_PHONE_NUMBERS_ID,
                ContactsPhoneNumbers.CONTACT_PHONE_NUMBERS_NAME, ContactsPhoneNumbers.CONTACT_PHONE_NUMBER,
                ContactsPhoneNumbers.CONTACT_PHONE_NUMBERS_TYPE, null, null);
    }

    /**
     * Every stored e-mail, in id order, with no filter.
     */
    public List<ContactModel> getContactEmails() {
        return readContacts(ContactsEmails.CONTACT_EMAILS, ContactsEmails.CONTACT_EMAILS_ID,
                ContactsEmails.CONTACT_EMAILS_NAME, ContactsEmails.CONTACT_EMAIL,
                ContactsEmails.CONTACT_EMAILS_TYPE, null, null);
    }

    /**
     * Stored contacts with this address: e-mail contacts for the e-mail type, phone numbers for
     * call and SMS. Numbers are stored as the device formats them ("+91 98765 43210") while the
     * caller passes the bare number of an incoming call, so PhoneNumberUtils compares them,
     * ignoring formatting and a country code on one side.
     */
    public List<ContactModel> searchContact(String contactType, String number, Context context) {
        if (contactType.equals(context.getString(R.string.contact_type_value_email))) {
            // Addresses are matched with SQL equality on the bound text, so a different spelling
            // or spacing finds nothing.
            return readContacts(ContactsEmails.CONTACT_EMAILS, ContactsEmails.CONTACT_EMAILS_ID,
                    ContactsEmails.CONTACT_EMAILS_NAME, ContactsEmails.CONTACT_EMAIL, ContactsEmails.CONTACT_EMAILS_TYPE,
                    ContactsEmails.CONTACT_EMAIL + " = ?", new String[]{number});
        }
        List<ContactModel> found = new ArrayList<>();
        // Any type other than e-mail takes this path: every stored number is loaded and compared
        // in Java, so the cost grows with the synced contact count. No match gives an empty list.
        for (ContactModel contact : getContactPhoneNumbers()) {
            if (PhoneNumberUtils.compare(contact.getContact(), number)) {
                found.add(contact);
            }
        }
        return found;
    }

    public void clearContactTable() {
        // Deletes every row of the phone table; the e-mail table is left as it is.
        getWritableDatabase().delete(ContactsPhoneNumbers.CONTACT_PHONE_NUMBERS, null, null);
    }

    public void clearEmailTable() {
        // Deletes every row of the e-mail table only.
        getWritableDatabase().delete(ContactsEmails.CONTACT_EMAILS, null, null);
    }

    /**
     * The three contact tables share one shape: id, name, address and type label.
     */
    private ArrayList<ContactModel> readContacts(String table, String idColumn, String nameColumn, String contactColumn,
                                                 String typeColumn, String selection, String[] selectionArgs) {
        // Each query is ordered by the table's id column, so results come back in insertion order.
        ArrayList<ContactModel> contacts = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table, null, selection, selectionArgs, null, null, idColumn);
        while (cursor.moveToNext()) {
            // The model takes name, address and type in that order, and the id is set afterwards.
            ContactModel contact = new ContactModel(text(cursor, nameColumn), text(cursor, contactColumn), text(cursor, typeColumn));
            contact.setContactId(cursor.getInt(cursor.getColumnIndexOrThrow(idColumn)));
            contacts.add(contact);
        }
        cursor.close();
        return contacts;
    }

    // ---------------------------------------------------------------- user

    public void addUserData(UserModel user) {
        // There is no check for an existing row, so each call adds one more user row.
        getWritableDatabase().insert(UserTable.REMINDME_USER, null, userValues(user));
    }

    public List<UserModel> getUser() {
        List<UserModel> users = new ArrayList<>();
        // Every user row, in id order.
        Cursor cursor = getReadableDatabase().query(UserTable.REMINDME_USER, null, null, null, null, null, UserTable.REMINDME_USER_ID);
        while (cursor.moveToNext()) {
            UserModel user = new UserModel(text(cursor, UserTable.REMINDME_USER_FIREBASE_ID), text(cursor, UserTable.REMINDME_USER_NAME),
                    text(cursor, UserTable.REMINDME_USER_EMAIL), text(cursor, UserTable.REMINDME_USER_PHONE));
            user.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow(UserTable.REMINDME_USER_ID)));
            user.setUserCity(text(cursor, UserTable.REMINDME_USER_CITY));
            user.setUserCountry(text(cursor, UserTable.REMINDME_USER_COUNTRY));
            user.setUserProfilePic(text(cursor, UserTable.REMINDME_USER_PROFILE));
            users.add(user);
        }
        cursor.close();
        return users;
    }

    /**
     * Keyed on the Firebase id: the profile screen passes the local row's model, but the restore
     * in RemindmeFirebase passes the Firestore copy, whose local id may be another device's.
     */
    public void updateUser(UserModel user) {
        // A Firebase id that no row has updates nothing.
        getWritableDatabase().update(UserTable.REMINDME_USER, userValues(user),
                UserTable.REMINDME_USER_FIREBASE_ID + " = ?", new String[]{user.getFirebaseId()});
    }

    /**
     * The row id is not among the values, so an update never changes it.
     */
    private ContentValues userValues(UserModel user) {
        ContentValues values = new ContentValues();
        values.put(UserTable.REMINDME_USER_FIREBASE_ID, user.getFirebaseId());
        values.put(UserTable.REMINDME_USER_NAME, user.getUserName());
        values.put(UserTable.REMINDME_USER_EMAIL, user.getUserEmail());
        values.put(UserTable.REMINDME_USER_PHONE, user.getUserPhone());
        values.put(UserTable.REMINDME_USER_CITY, user.getUserCity());
        values.put(UserTable.REMINDME_USER_COUNTRY, user.getUserCountry());
        values.put(UserTable.REMINDME_USER_PROFILE, user.getUserProfilePic());
        return values;
    }

    // ---------------------------------------------------------------- settings

    public void addSetting(SettingModel setting) {
        // Like addUserData, each call inserts another row.
        getWritableDatabase().insert(UserSetting.USER_SETTING, null, settingValues(setting));
    }

    public List<SettingModel> getSetting() {
        List<SettingModel> settings = new ArrayList<>();
        // Every setting row, in id order.
        Cursor cursor = getReadableDatabase().query(UserSetting.USER_SETTING, null, null, null, null, null, UserSetting.USER_SETTING_ID);
        while (cursor.moveToNext()) {
            SettingModel setting = new SettingModel();
            // The id read here is what updateSetting matches on, so an update must use a model
            // that came from this list.
            setting.setSettingId(cursor.getInt(cursor.getColumnIndexOrThrow(UserSetting.USER_SETTING_ID)));
            setting.setFirebaseId(text(cursor, UserSetting.REMINDME_USER_FIREBASE_ID));
            setting.setSettingHasVibration(text(cursor, UserSetting.USER_SETTING_ALARM_VIBRATION));
            setting.setSettingVolumeNumber(text(cursor, UserSetting.USER_SETTING_ALARM_VOLUME_NO));
            setting.setSettingAlrmTone(text(cursor, UserSetting.USER_SETTING_TONE));
            setting.setSettingTheme(text(cursor, UserSetting.USER_SETTING_THEME));
            setting.setSettingIsCatchCall(text(cursor, UserSetting.USER_SETTING_CATCH_CALL));
            setting.setSettingIsCatchSms(text(cursor, UserSetting.USER_SETTING_CATCH_SMS));
            setting.setSettingSnoozeMinutes(text(cursor, UserSetting.USER_SETTING_SNOOZE_MINUTES));
            setting.setSettingNumberOfSnooze(text(cursor, UserSetting.USER_SETTING_MAX_SNOOZE_NUMBER));
            setting.setSettingIsContactSync(text(cursor, UserSetting.USER_SETTING_CONTACT_SYNC));
            setting.setSettingIsAppRating(text(cursor, UserSetting.USER_SETTING_IS_APP_RATING));
            setting.setSettingAppRatingTime(text(cursor, UserSetting.USER_SETTING_APP_RATING_TIME));
            settings.add(setting);
        }
        cursor.close();
        return settings;
    }

    public void updateSetting(SettingModel setting) {
        // Matched by the setting id alone; the Firebase id is rewritten from the model like any
        // other column.
        getWritableDatabase().update(UserSetting.USER_SETTING, settingValues(setting),
                UserSetting.USER_SETTING_ID + " = ?", new String[]{String.valueOf(setting.getSettingId())});
    }

    /**
     * Every setting column but the id; insert and update share this builder.
     */
    private ContentValues settingValues(SettingModel setting) {
        ContentValues values = new ContentValues();
        values.put(UserSetting.REMINDME_USER_FIREBASE_ID, setting.getFirebaseId());
        values.put(UserSetting.USER_SETTING_ALARM_VIBRATION, setting.getSettingHasVibration());
        values.put(UserSetting.USER_SETTING_ALARM_VOLUME_NO, setting.getSettingVolumeNumber());
        values.put(UserSetting.USER_SETTING_TONE, setting.getSettingAlrmTone());
        values.put(UserSetting.USER_SETTING_THEME, setting.getSettingTheme());
        values.put(UserSetting.USER_SETTING_CATCH_CALL, setting.getSettingIsCatchCall());
        values.put(UserSetting.USER_SETTING_CATCH_SMS, setting.getSettingIsCatchSms());
        values.put(UserSetting.USER_SETTING_SNOOZE_MINUTES, setting.getSettingSnoozeMinutes());
        values.put(UserSetting.USER_SETTING_MAX_SNOOZE_NUMBER, setting.getSettingNumberOfSnooze());
        values.put(UserSetting.USER_SETTING_CONTACT_SYNC, setting.getSettingIsContactSync());
        values.put(UserSetting.USER_SETTING_IS_APP_RATING, setting.getSettingIsAppRating());
        values.put(UserSetting.USER_SETTING_APP_RATING_TIME, setting.getSettingAppRatingTime());
        return values;
    }

    // ---------------------------------------------------------------- family connects

    public long addFamilyConnectsData(FamilyModel family) {
        // Returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert(FamilyConnects.FAMILY_CONNECTS, null, familyValues(family));
    }

    /**
     * Each model's id is its row id as text, which the callers parse back for alarm ids.
     */
    public List<FamilyModel> getFamilyConnectsData() {
        List<FamilyModel> families = new ArrayList<>();
        // Every family event, in the order it was added.
        Cursor cursor = getReadableDatabase().query(FamilyConnects.FAMILY_CONNECTS, null, null, null, null, null, FamilyConnects.FAMILY_CONNECTS_ID);
        while (cursor.moveToNext()) {
            FamilyModel family = new FamilyModel(text(cursor, FamilyConnects.FAMILY_CONNECTS_FIREBASE_ID),
                    text(cursor, FamilyConnects.FAMILY_CONNECTS_EVENT_TYPE), text(cursor, FamilyConnects.FAMILY_CONNECTS_EVENT_DATE),
                    text(cursor, FamilyConnects.FAMILY_MEMBER_NAME), text(cursor, FamilyConnects.FAMILY_RELATION),
                    text(cursor, FamilyConnects.FAMILY_MEMBER_EMAIL), text(cursor, FamilyConnects.FAMILY_MEMBER_CITY),
                    text(cursor, FamilyConnects.FAMILY_MEMBER_MOBILE));
            // The id text set here is what updateFamilyConnectsData and deleteFamilyConnect bind
            // back as their argument.
            family.setId(String.valueOf(cursor.getInt(cursor.getColumnIndexOrThrow(FamilyConnects.FAMILY_CONNECTS_ID))));
            family.setEventMillisec(text(cursor, FamilyConnects.FAMILY_MILLISECONDS));
            families.add(family);
        }
        cursor.close();
        return families;
    }

    public void updateFamilyConnectsData(FamilyModel family) {
        // Matched on the model's id text, so the model should come from getFamilyConnectsData.
        getWritableDatabase().update(FamilyConnects.FAMILY_CONNECTS, familyValues(family),
                FamilyConnects.FAMILY_CONNECTS_ID + " = ?", new String[]{family.getId()});
    }

    public void deleteFamilyConnect(FamilyModel family) {
        getWritableDatabase().delete(FamilyConnects.FAMILY_CONNECTS,
                FamilyConnects.FAMILY_CONNECTS_ID + " = ?", new String[]{family.getId()});
    }

    /**
     * Every family column but the id; insert and update share this builder.
     */
    private ContentValues familyValues(FamilyModel family) {
        ContentValues values = new ContentValues();
        values.put(FamilyConnects.FAMILY_CONNECTS_FIREBASE_ID, family.getFirebaseId());
        values.put(FamilyConnects.FAMILY_MEMBER_NAME, family.getName());
        values.put(FamilyConnects.FAMILY_CONNECTS_EVENT_TYPE, family.getEventType());
        values.put(FamilyConnects.FAMILY_CONNECTS_EVENT_DATE, family.getEventDate());
        values.put(FamilyConnects.FAMILY_MILLISECONDS, family.getEventMillisec());
        values.put(FamilyConnects.FAMILY_RELATION, family.getRelation());
        values.put(FamilyConnects.FAMILY_MEMBER_CITY, family.getCity());
        values.put(FamilyConnects.FAMILY_MEMBER_EMAIL, family.getFamilyEmail());
        values.put(FamilyConnects.FAMILY_MEMBER_MOBILE, family.getPhoneNumber());
        return values;
    }

    // ---------------------------------------------------------------- public holidays

    public void addPublicHoliday(PublicHolidaysModel holiday) {
        ContentValues values = new ContentValues();
        values.put(PublicHolidays.PUBLIC_HOLIDAY_DATE, holiday.getDate());
        values.put(PublicHolidays.PUBLIC_HOLIDAY_TITLE, holiday.getName());
        values.put(PublicHolidays.PUBLIC_HOLIDAY_COUNTRY, holiday.getCountry());
        // A plain insert, so the same holiday added twice makes two rows.
        getWritableDatabase().insert(PublicHolidays.PUBLICHOLIDAY, null, values);
    }

    public List<PublicHolidaysModel> getPublicHolidays() {
        List<PublicHolidaysModel> holidays = new ArrayList<>();
        // No id is read into the model, which is why deletePublicHoliday matches on name and date.
        Cursor cursor = getReadableDatabase().query(PublicHolidays.PUBLICHOLIDAY, null, null, null, null, null, PublicHolidays.PUBLIC_HOLIDAY_ID);
        while (cursor.moveToNext()) {
            PublicHolidaysModel holiday = new PublicHolidaysModel();
            holiday.setName(text(cursor, PublicHolidays.PUBLIC_HOLIDAY_TITLE));
            holiday.setDate(text(cursor, PublicHolidays.PUBLIC_HOLIDAY_DATE));
            holiday.setCountry(text(cursor, PublicHolidays.PUBLIC_HOLIDAY_COUNTRY));
            holidays.add(holiday);
        }
        cursor.close();
        return holidays;
    }

    /**
     * The model carries no row id, so the holiday is found by its name and date; of identical
     * rows only the first goes, as the list screen removes only one entry.
     */
    public void deletePublicHoliday(PublicHolidaysModel holiday) {
        // E.g. rows 3 and 7 share a name and date: MIN gives 3, and only row 3 is deleted. With no
        // match, MIN is NULL, the comparison with NULL is never true, and nothing is deleted.
        getWritableDatabase().delete(PublicHolidays.PUBLICHOLIDAY, PublicHolidays.PUBLIC_HOLIDAY_ID + " = (SELECT MIN("
                        + PublicHolidays.PUBLIC_HOLIDAY_ID + ") FROM " + PublicHolidays.PUBLICHOLIDAY + " WHERE "
                        + PublicHolidays.PUBLIC_HOLIDAY_TITLE + " = ? AND " + PublicHolidays.PUBLIC_HOLIDAY_DATE + " = ?)",
                new String[]{holiday.getName(), holiday.getDate()});
    }

    // ---------------------------------------------------------------- push history

    public void addFCMPushHistory(FCMPushHistoryModel push) {
        ContentValues values = new ContentValues();
        values.put(FCMPushHistory.FCM_HISTORY_REIEVING_TIME, push.getFcmPushHistoryRecievedTime());
        values.put(FCMPushHistory.FCM_HISTORY_TITLE, push.getFcmPushHistoryTitle());
        values.put(FCMPushHistory.FCM_HISTORY_MESSAGE, push.getFcmPushHistoryMessage());
        values.put(FCMPushHistory.FCM_HISTORY_IMAGE_URL, push.getFcmPushHistoryImageUrl());
        values.put(FCMPushHistory.FCM_HISTORY_IMAGE_CLICK_ACTION_URL, push.getFcmPushHistoryImageActionUrl());
        // The received time is stored as the model gives it and plays no part in the ordering
        // below.
        getWritableDatabase().insert(FCMPushHistory.FCMHISTORY, null, values);
    }

    /**
     * The stored pushes, newest first.
     */
    public List<FCMPushHistoryModel> getFCMPushHistory() {
        List<FCMPushHistoryModel> pushes = new ArrayList<>();
        // Ordered by id rather than by the received-time column, so "newest" means last inserted.
        Cursor cursor = getReadableDatabase().query(FCMPushHistory.FCMHISTORY, null, null, null, null, null, FCMPushHistory.FCM_HISTORY_ID + " DESC");
        while (cursor.moveToNext()) {
            FCMPushHistoryModel push = new FCMPushHistoryModel();
            // The id is read as text into the model, like every other column here.
            push.setFcmPushHistoryId(text(cursor, FCMPushHistory.FCM_HISTORY_ID));
            push.setFcmPushHistoryRecievedTime(text(cursor, FCMPushHistory.FCM_HISTORY_REIEVING_TIME));
            push.setFcmPushHistoryTitle(text(cursor, FCMPushHistory.FCM_HISTORY_TITLE));
            push.setFcmPushHistoryMessage(text(cursor, FCMPushHistory.FCM_HISTORY_MESSAGE));
            push.setFcmPushHistoryImageUrl(text(cursor, FCMPushHistory.FCM_HISTORY_IMAGE_URL));
            push.setFcmPushHistoryImageActionUrl(text(cursor, FCMPushHistory.FCM_HISTORY_IMAGE_CLICK_ACTION_URL));
            pushes.add(push);
        }
        cursor.close();
        return pushes;
    }

    // ---------------------------------------------------------------- previous version

    /**
     * Reminders of the previous app version's table. DBConnection defines no such table, and
     * onCreate makes only its own, so this database holds none and the list is empty.
     */
    public List<OldReminderData> getOldTableData() {
        // A new empty list on every call.
        return new ArrayList<>();
    }

    private static String text(Cursor cursor, String column) {
        // Throws IllegalArgumentException when the cursor lacks the column; an SQL NULL comes back
        // as null.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
