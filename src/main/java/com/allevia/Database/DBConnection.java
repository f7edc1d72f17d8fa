/*
 * Defines the SQLite schema for the app's local database. Each nested class holds one table's
 * name, its column names and the CREATE TABLE statement built from those names, so each column
 * name is spelled in one place. The nested classes and their constants are package-private, so
 * only code in this package can use them. Every statement uses IF NOT EXISTS, so running it on a
 * database that already has the table leaves that table as it is and adds no new columns. Each
 * table has one INTEGER PRIMARY KEY column, and nearly all other columns are TEXT.
 */
package com.allevia.Database;

import android.provider.BaseColumns;

/**
 * Holds the nested table classes and has no fields or methods of its own.
 */
public class DBConnection {

    /**
     * Abstract, so it is never instantiated and serves only as a namespace. BaseColumns adds the
     * _ID and _COUNT names, but this table, like each one below, declares its own id column
     * instead of using _ID.
     */
    static abstract class UserTable implements BaseColumns {

        static final String REMINDME_USER = "remindme_user";
        /**
         * Declared INTEGER PRIMARY KEY below, which in SQLite makes it an alias of the rowid. An
         * insert that leaves it out gets an id from SQLite, usually one more than the largest id
         * in use.
         */
        static final String REMINDME_USER_ID = "remindme_user_id";
        /**
         * The reminder and setting tables use this same column name, so rows in all three can be
         * filtered by the user's firebase id under one name.
         */
        static final String REMINDME_USER_FIREBASE_ID = "remindme_user_firebase_id";
        static final String REMINDME_USER_NAME = "remindme_user_name";
        static final String REMINDME_USER_EMAIL = "remindme_user_email";
        static final String REMINDME_USER_PHONE = "remindme_user_phone";
        static final String REMINDME_USER_CITY = "remindme_user_city";
        static final String REMINDME_USER_COUNTRY = "remindme_user_country";
        static final String REMINDME_USER_PROFILE = "remindme_user_profile";

        /**
         * Built once when the class initializes. The commas between columns come from the separate
         * "," pieces, so a new column needs its name and type plus a comma, with no comma after
         * the last column.
         */
        static final String CREATE_USER_TABLE =
                "CREATE TABLE IF NOT EXISTS " + REMINDME_USER + "(" +
                        REMINDME_USER_ID + " INTEGER PRIMARY KEY" + "," +
                        REMINDME_USER_FIREBASE_ID + " TEXT," +
                        REMINDME_USER_NAME + " TEXT" + "," +
                        REMINDME_USER_EMAIL + " TEXT" + "," +
                        REMINDME_USER_PHONE + " TEXT" + "," +
                        REMINDME_USER_CITY + " TEXT" + "," +
                        REMINDME_USER_COUNTRY + " TEXT" + "," +
                        REMINDME_USER_PROFILE + " TEXT" + " )";
    }

    /**
     * Every data column except the key is TEXT, so numbers such as times, counts and flags are
     * stored and compared as strings.
     */
    static abstract class RemindersData implements BaseColumns {

        static final String REMINDERS_TABLE_NAME = "remindme_reminders";
        static final String REMINDER_ID = "reminder_id";
        /**
         * Same string as UserTable.REMINDME_USER_FIREBASE_ID, kept as a separate constant in this
         * class.
         */
        static final String REMINDME_USER_FIREBASE_ID = "remindme_user_firebase_id";
        static final String REMINDER_CATEGORY = "reminder_category";
        static final String REMINDER__NAME = "reminder_name";
        static final String REMINDER_RECIPIENT = "reminder_recipient";
        static final String REMINDER_SUBJECT = "reminder_subject";
        static final String REMINDER_DATE = "reminder_date";
        static final String REMINDER_TIME = "reminder_time";
        /**
         * Holds a millisecond time as TEXT. An ORDER BY on it compares strings, so "900" sorts
         * after "1000" unless the query casts the column to a number.
         */
        static final String REMINDER_MILLISECONDS = "reminder_milliseconds";
        static final String REMINDER_PERIOD = "reminder_period";
        static final String REMINDER_TYPE = "reminder_type";
        static final String REMINDER_SNOOZE = "reminder_snooze";
        static final String REMINDER_SORT_TIME = "reminder_sort_time";
        /**
         * The column is named reminder_snooze_no, so raw SQL must use that short name rather than
         * the constant's spelled-out form.
         */
        static final String REMINDER_SNOOZE_NUMBER = "reminder_snooze_no";
        static final String REMINDER_SNOOZE_TIME = "reminder_snooze_time";
        static final String REMINDER_COMPLETED = "reminder_completed";
        static final String REMINDER_ANIVERSARY_TYPE = "reminder_aniversary_type";
        static final String REMINDER_BROADCAST_VOICE = "reminder_broadcast_voice";

        /**
         * The order of columns in this statement sets each column's position in the table, and
         * index-based cursor reads of SELECT * depend on that position.
         */
        static final String CREATE_REMINDERS_TABLE =
                "CREATE TABLE IF NOT EXISTS " + REMINDERS_TABLE_NAME + "(" +
                        REMINDER_ID + " INTEGER PRIMARY KEY" + "," +
                        REMINDME_USER_FIREBASE_ID + " TEXT," +
                        REMINDER_CATEGORY + " TEXT" + "," +
                        REMINDER__NAME + " TEXT" + "," +
                        REMINDER_RECIPIENT + " TEXT" + "," +
                        REMINDER_SUBJECT + " TEXT" + "," +
                        REMINDER_DATE + " TEXT" + "," +
                        REMINDER_TIME + " TEXT" + "," +
                        REMINDER_MILLISECONDS + " TEXT" + "," +
                        REMINDER_PERIOD + " TEXT" + "," +
                        REMINDER_TYPE + " TEXT" + "," +
                        REMINDER_SNOOZE + " TEXT" + "," +
                        REMINDER_SORT_TIME + " TEXT" + "," +
                        REMINDER_SNOOZE_NUMBER + " TEXT" + "," +
                        REMINDER_SNOOZE_TIME + " TEXT" + "," +
                        REMINDER_COMPLETED + " TEXT" + "," +
                        REMINDER_ANIVERSARY_TYPE + " TEXT" + "," +
                        REMINDER_BROADCAST_VOICE + " TEXT" + " )";
    }

    //Reminder Selected contact types
    static abstract class SelectedContact implements BaseColumns {
        static final String SELECTED_CONTACTS = "remindme_selected_contacts";
        static final String SELECTED_CONTACT_ID = "remindme_selected_contact_id";
        /**
         * Stored as remindme_reminder_id, unlike RemindersData.REMINDER_ID (reminder_id), so the
         * two constants can't be swapped in SQL. It is the only non-key column in the schema
         * declared INTEGER.
         */
        static final String REMINDER_ID = "remindme_reminder_id";
        static final String SELECTED_CONTACT_NAME = "remindme_selected_contact_name";
        static final String SELECTED_CONTACT = "remindme_selected_contact";
        static final String SELECTED_CONTACT_TYPE = "remindme_selected_contact_type";

        /**
         * Despite its name, this constant holds the full CREATE statement, not a table name.
         */
        static final String SELECTED_CONTACTS_TABLE =
                "CREATE TABLE IF NOT EXISTS " + SELECTED_CONTACTS + "(" +
                        SELECTED_CONTACT_ID + " INTEGER PRIMARY KEY" + "," +
                        REMINDER_ID + " INTEGER," +
                        SELECTED_CONTACT_NAME + " TEXT" + "," +
                        SELECTED_CONTACT + " TEXT" + "," +
                        SELECTED_CONTACT_TYPE + " TEXT" + ")";

    }

    //Contacts types
    static abstract class ContactsEmails implements BaseColumns {

        /**
         * These column names omit the remindme_ prefix that the table name carries.
         */
        static final String CONTACT_EMAILS = "remindme_contact_emails";
        static final String CONTACT_EMAILS_ID = "contact_emails_id";
        static final String CONTACT_EMAILS_NAME = "contact_emails_name";
        static final String CONTACT_EMAIL = "contact_email";
        static final String CONTACT_EMAILS_TYPE = "contact_emails_type";

        /**
         * Four columns: a generated key, then name, email and type, all as TEXT.
         */
        static final String CONTACT_EMAILS_TABLE =
                "CREATE TABLE IF NOT EXISTS " + CONTACT_EMAILS + "(" +
                        CONTACT_EMAILS_ID + " INTEGER PRIMARY KEY" + "," +
                        CONTACT_EMAILS_NAME + " TEXT" + "," +
                        CONTACT_EMAIL + " TEXT" + "," +
                        CONTACT_EMAILS_TYPE + " TEXT" + ")";

    }

    //Contacts types
    static abstract class ContactsPhoneNumbers implements BaseColumns {

        /**
         * Same layout as the email contacts table, with a phone number in place of the email.
         */
        static final String CONTACT_PHONE_NUMBERS = "remindme_contact_phone_numbers";
        static final String CONTACT_PHONE_NUMBERS_ID = "contact_phone_numbers_id";
        static final String CONTACT_PHONE_NUMBERS_NAME = "contact_phone_numbers_name";
        static final String CONTACT_PHONE_NUMBER = "contact_phone_number";
        static final String CONTACT_PHONE_NUMBERS_TYPE = "contact_phone_numbers_type";

        /**
         * Four columns: a generated key, then name, number and type as TEXT. Numbers stay as
         * strings, so any leading zeros and symbols are kept.
         */
        static final String CONTACT_PHONE_NUMBERS_TABLE =
                "CREATE TABLE IF NOT EXISTS " + CONTACT_PHONE_NUMBERS + "(" +
                        CONTACT_PHONE_NUMBERS_ID + " INTEGER PRIMARY KEY" + "," +
                        CONTACT_PHONE_NUMBERS_NAME + " TEXT" + "," +
                        CONTACT_PHONE_NUMBER + " TEXT" + "," +
                        CONTACT_PHONE_NUMBERS_TYPE + " TEXT" + ")";
    }

    /**
     * The table name uses the remind_me_ prefix with an underscore, unlike the remindme_ prefix of
     * the user, reminder, setting and contact tables.
     */
    static abstract class FamilyConnects implements BaseColumns {
        static final String FAMILY_CONNECTS = "remind_me_family_connects";
        static final String FAMILY_CONNECTS_ID = "family_connects_id";
        static final String FAMILY_CONNECTS_EVENT_TYPE = "family_connects_event_type";
        static final String FAMILY_CONNECTS_EVENT_DATE = "family_connects_event_date";
        static final String FAMILY_CONNECTS_FIREBASE_ID = "family_connects_firebase_id";
        /**
         * Maps to family_connects_milliseconds. Like the reminder millisecond column it is TEXT,
         * so numeric ordering needs a cast.
         */
        static final String FAMILY_MILLISECONDS = "family_connects_milliseconds";

        static final String FAMILY_MEMBER_NAME = "family_member_name";
        static final String FAMILY_RELATION = "family_member_relation";
        static final String FAMILY_MEMBER_CITY = "family_member_city";
        static final String FAMILY_MEMBER_EMAIL = "family_member_email";
        static final String FAMILY_MEMBER_MOBILE = "family_member_mobile";

        /**
         * Columns are created in this order, not in the order the constants are declared: the
         * firebase id and member name come before the event type and date.
         */
        static final String FAMILY_CONNECTS_TABLE =
                "CREATE TABLE IF NOT EXISTS " + FAMILY_CONNECTS + "(" +
                        FAMILY_CONNECTS_ID + " INTEGER PRIMARY KEY" + "," +
                        FAMILY_CONNECTS_FIREBASE_ID + " TEXT" + "," +
                        FAMILY_MEMBER_NAME + " TEXT" + "," +
                        FAMILY_CONNECTS_EVENT_TYPE + " TEXT" + "," +
                        FAMILY_CONNECTS_EVENT_DATE + " TEXT" + "," +
                        FAMILY_MILLISECONDS + " TEXT" + "," +
                        FAMILY_RELATION + " TEXT" + "," +
                        FAMILY_MEMBER_CITY + " TEXT" + "," +
                        FAMILY_MEMBER_EMAIL + " TEXT" + "," +
                        FAMILY_MEMBER_MOBILE + " TEXT" + ")";
    }

    static abstract class PublicHolidays implements BaseColumns {
        static final String PUBLICHOLIDAY = "remind_me_public_holiday";
        static final String PUBLIC_HOLIDAY_ID = "remind_me_public_holiday_id";
        static final String PUBLIC_HOLIDAY_DATE = "remind_me_public_holiday_date";
        /**
         * The title is stored in a column whose name ends in _name, so raw SQL must use that
         * stored string.
         */
        static final String PUBLIC_HOLIDAY_TITLE = "remind_me_public_holiday_name";
        static final String PUBLIC_HOLIDAY_COUNTRY = "remind_me_public_holiday_country";

        /**
         * Four columns: the key, then date, title and country as TEXT. Ordering by the date column
         * compares strings.
         */
        static final String PUBLIC_HOLIDAY_TABLE =
                "CREATE TABLE IF NOT EXISTS " + PUBLICHOLIDAY + "(" +
                        PUBLIC_HOLIDAY_ID + " INTEGER PRIMARY KEY" + "," +
                        PUBLIC_HOLIDAY_DATE + " TEXT" + "," +
                        PUBLIC_HOLIDAY_TITLE + " TEXT" + "," +
                        PUBLIC_HOLIDAY_COUNTRY + " TEXT" + ")";
    }

    static abstract class UserSetting implements BaseColumns {


        static final String USER_SETTING = "remindme_setting";
        static final String USER_SETTING_ID = "user_setting_id";

        /**
         * Same firebase id column name as the user and reminder tables.
         */
        static final String REMINDME_USER_FIREBASE_ID = "remindme_user_firebase_id";
        /**
         * Setting column names mix prefixes: the vibration and volume columns start with
         * reminder_, and the rest start with user_setting_.
         */
        static final String USER_SETTING_ALARM_VIBRATION = "reminder_has_vibration";
        static final String USER_SETTING_ALARM_VOLUME_NO = "reminder_volume_number";
        static final String USER_SETTING_TONE = "user_setting_tone_name";
        static final String USER_SETTING_THEME = "user_setting_theme";
        static final String USER_SETTING_CATCH_CALL = "user_setting_catch_call";
        static final String USER_SETTING_CATCH_SMS = "user_setting_catch_sms";
        static final String USER_SETTING_SNOOZE_MINUTES = "user_setting_snooze_minutes";
        static final String USER_SETTING_MAX_SNOOZE_NUMBER = "user_setting_max_snooze_number";
        static final String USER_SETTING_CONTACT_SYNC = "user_setting_contact_sync";

        static final String USER_SETTING_IS_APP_RATING = "user_setting_is_app_rating";
        static final String USER_SETTING_APP_RATING_TIME = "user_setting_app_rating_time";


        /**
         * Thirteen columns: the key, the firebase id, then eleven settings, all TEXT. Flags such
         * as vibration or contact sync, and counts such as snooze minutes, are therefore kept as
         * strings.
         */
        static final String CREATE_SETTING_TABLE =
                "CREATE TABLE IF NOT EXISTS " + USER_SETTING + "(" +
                        USER_SETTING_ID + " INTEGER PRIMARY KEY" + "," +
                        REMINDME_USER_FIREBASE_ID + " TEXT," +
                        USER_SETTING_ALARM_VIBRATION + " TEXT" + "," +
                        USER_SETTING_ALARM_VOLUME_NO + " TEXT" + "," +
                        USER_SETTING_TONE + " TEXT" + "," +
                        USER_SETTING_THEME + " TEXT" + "," +
                        USER_SETTING_CATCH_CALL + " TEXT" + "," +
                        USER_SETTING_CATCH_SMS + " TEXT" + "," +
                        USER_SETTING_SNOOZE_MINUTES + " TEXT" + "," +
                        USER_SETTING_MAX_SNOOZE_NUMBER + " TEXT" + "," +
                        USER_SETTING_CONTACT_SYNC + " TEXT" + "," +
                        USER_SETTING_IS_APP_RATING + " TEXT" + "," +
                        USER_SETTING_APP_RATING_TIME + " TEXT" + " )";
    }

    static abstract class FCMPushHistory implements BaseColumns {
        static final String FCMHISTORY = "remind_me_fcm_history";

        static final String FCM_HISTORY_ID = "fcm_history_id";
        /**
         * Stored in the column fcm_history_time.
         */
        static final String FCM_HISTORY_REIEVING_TIME = "fcm_history_time";
        static final String FCM_HISTORY_TITLE = "fcm_history_title";
        static final String FCM_HISTORY_MESSAGE = "fcm_history_message";
        static final String FCM_HISTORY_IMAGE_URL = "fcm_history_image_url";
        static final String FCM_HISTORY_IMAGE_CLICK_ACTION_URL = "fcm_history_image_click_action_url";

        /**
         * Six columns: the key, then time, title, message, image URL and click-action URL, all as
         * TEXT.
         */
        static final String FCM_PUSH_HISTORY_TABLE =
                "CREATE TABLE IF NOT EXISTS " + FCMHISTORY + "(" +
                        FCM_HISTORY_ID + " INTEGER PRIMARY KEY" + "," +
                        FCM_HISTORY_REIEVING_TIME + " TEXT" + "," +
                        FCM_HISTORY_TITLE + " TEXT" + "," +
                        FCM_HISTORY_MESSAGE + " TEXT" + "," +
                        FCM_HISTORY_IMAGE_URL + " TEXT" + "," +
                        FCM_HISTORY_IMAGE_CLICK_ACTION_URL + " TEXT" + ")";
    }



}
