/*
 * Inflates each listed layout under the app theme and checks three things. Every view id the code
 * looks up must be present with a class it can be cast to. The placeholder texts the save checks
 * compare must read as expected, and the family relation spinner must start on its prompt. A VIEWS
 * row is a layout followed by id and class pairs; a TEXTS row is layout, id and text. The one test
 * walks VIEWS, the token layout, TEXTS and the spinner in that order, and the first failure ends
 * it, so later rows go unchecked until it passes.
 */
package com.allevia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.allevia.CustomEditTextView.AutoCompleteMultipleView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric supplies the compiled resources and the framework view classes, so layouts inflate
 * as they would on a device.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Each row: a layout, then each id its activity or adapter looks up with the class the code
     * casts it to.
     */
    private static final Object[][] VIEWS = {
            {R.layout.activity_select_contact, R.id.closeContact, ImageView.class, R.id.contactList, ListView.class,
                    R.id.addContactNumber, TextView.class, R.id.contactNotSynced, TextView.class,
                    R.id.searchContact, AutoCompleteMultipleView.class},
            {R.layout.activity_add_public_holiday, R.id.familyAddContainer, LinearLayout.class,
                    R.id.public_holiday_name, EditText.class, R.id.add_public_holidays, Button.class,
                    R.id.holidayEventDate, TextView.class},
            {R.layout.activity_call, R.id.callTimeTxt, TextView.class, R.id.callNumberTxt, TextView.class,
                    R.id.callLable, TextView.class, R.id.callBtn, Button.class, R.id.msgBtn, Button.class},
            {R.layout.activity_call_reminder, R.id.callRecipient, TextView.class,
                    R.id.callSubject, TextView.class, R.id.callContainer, LinearLayout.class,
                    R.id.callTime, TextView.class, R.id.callDate, TextView.class,
                    R.id.callCombineText, TextView.class, R.id.closeCallActvity, ImageView.class},
            {R.layout.activity_custom_day_selector, R.id.mondayCheck, ImageView.class,
                    R.id.sundayCheck, ImageView.class, R.id.tuesdayCheck, ImageView.class,
                    R.id.wednesdayCheck, ImageView.class, R.id.thursdayCheck, ImageView.class,
                    R.id.fridayCheck, ImageView.class, R.id.saturdayCheck, ImageView.class},
            {R.layout.activity_email_reminder, R.id.closeEmailActvity, ImageView.class,
                    R.id.emailRecipient, TextView.class, R.id.emailSubject, TextView.class,
                    R.id.emailContainer, LinearLayout.class, R.id.emailTime, TextView.class,
                    R.id.emailDate, TextView.class, R.id.emailCombineText, TextView.class},
            {R.layout.activity_event_reminder, R.id.eventTypeRow, View.class, R.id.textCallRow, View.class,
                    R.id.monthly, ImageView.class, R.id.weekly, ImageView.class,
                    R.id.yearly, ImageView.class, R.id.birthday, ImageView.class,
                    R.id.aniversary, ImageView.class, R.id.others, ImageView.class,
                    R.id.callType, ImageView.class, R.id.textType, ImageView.class,
                    R.id.eventClose, ImageView.class, R.id.selectContact, View.class,
                    R.id.selectSubject, View.class, R.id.selectDays, View.class,
                    R.id.selectDate, View.class, R.id.eventContainer, LinearLayout.class,
                    R.id.eventTime, TextView.class, R.id.eventDate, TextView.class,
                    R.id.eventSubjectText, TextView.class, R.id.eventContactsText, TextView.class,
                    R.id.eventCombineText, TextView.class, R.id.selectedDay, TextView.class},
            {R.layout.activity_family, R.id.family_recycleview, RecyclerView.class,
                    R.id.familyLayout, ConstraintLayout.class, R.id.family_title_color, TextView.class,
                    R.id.floatingActionButton, FloatingActionButton.class},
            {R.layout.activity_family_popup, R.id.relationOption, Spinner.class,
                    R.id.familyEventDate, TextView.class, R.id.custom_family_event, EditText.class,
                    R.id.family_name, EditText.class, R.id.family_relation, Spinner.class,
                    R.id.family_ContactNumber, EditText.class, R.id.family_email, EditText.class,
                    R.id.family_city, EditText.class, R.id.add_relation, Button.class,
                    R.id.familyAddContainer, LinearLayout.class},
            {R.layout.activity_family_reminder_popup, R.id.family_reminder_header, LinearLayout.class,
                    R.id.suggestion_title, TextView.class, R.id.suggestion_description, TextView.class,
                    R.id.suggestion_date, TextView.class, R.id.suggestion_banner, ImageView.class},
            {R.layout.activity_fcmhistory_list, R.id.fcm_history_list, RecyclerView.class,
                    R.id.blackOverlay, TextView.class},
            {R.layout.activity_reminder_subject, R.id.subjectTitle, TextView.class,
                    R.id.reminderSubject, EditText.class, R.id.subjectIcon, ImageView.class,
                    R.id.closeSubject, ImageView.class, R.id.broadcastVoice, Switch.class,
                    R.id.broadcastSound, LinearLayout.class},
            {R.layout.activity_reminderdetail, R.id.detailType, TextView.class,
                    R.id.detailTime, TextView.class, R.id.detailImg, ImageView.class,
                    R.id.detailLayout, LinearLayout.class, R.id.below, LinearLayout.class,
                    R.id.outer, RelativeLayout.class},
            {R.layout.activity_remindme_menu, R.id.remindMeMenuLogo, RelativeLayout.class,
                    R.id.menu_overlay, ImageView.class, R.id.products_list, ListView.class,
                    R.id.progress_bar, ProgressBar.class},
            {R.layout.activity_remindme_user_profile, R.id.remindmeUserName, EditText.class,
                    R.id.remindmeUserEmail, EditText.class, R.id.remindmeUserPhoneNumber, EditText.class,
                    R.id.remindmeUserCity, EditText.class, R.id.remindmeUserCountry, EditText.class,
                    R.id.remindmeUserProfile, ImageView.class, R.id.remindmeUserNameText, TextView.class,
                    R.id.profileBackground, LinearLayout.class, R.id.saveUserButton, Button.class},
            {R.layout.activity_settings, R.id.volumeBar, SeekBar.class, R.id.vibrationOff, ImageView.class,
                    R.id.vibrationOn, ImageView.class, R.id.snoozeTime1, ImageView.class,
                    R.id.snoozeTime2, ImageView.class, R.id.snoozeTime3, ImageView.class,
                    R.id.closeSetting, ImageView.class, R.id.settings_contact_sync_text, TextView.class,
                    R.id.syncContactProgress, ProgressBar.class, R.id.toneName, TextView.class,
                    R.id.settingContainer, LinearLayout.class},
            {R.layout.activity_show_alarm, R.id.layout1, RelativeLayout.class,
                    R.id.backStripForText, LinearLayout.class, R.id.centerDragImage, ImageView.class,
                    R.id.snoozeImage, ImageView.class, R.id.useImage, ImageView.class,
                    R.id.reminderCatImage, ImageView.class, R.id.reminderTitle, TextView.class,
                    R.id.reminderDesc, TextView.class, R.id.clickToDragImage, ImageView.class,
                    R.id.circle1, ImageView.class, R.id.circle2, ImageView.class,
                    R.id.circle3, ImageView.class, R.id.circle4, ImageView.class},
            {R.layout.activity_splash_screen, R.id.sign_in_button, ImageView.class,
                    R.id.networkProblem, TextView.class},
            {R.layout.activity_subscriptions, R.id.product_recycle, RecyclerView.class},
            {R.layout.activity_subscription_details},
            {R.layout.activity_text_message, R.id.closeTextActivity, ImageView.class,
                    R.id.smsSubject, TextView.class, R.id.smsContainer, LinearLayout.class,
                    R.id.smsTime, TextView.class, R.id.smsDate, TextView.class,
                    R.id.smsRecipient, TextView.class, R.id.smsCombineText, TextView.class},
            {R.layout.activity_theme, R.id.purpleCheck, ImageView.class, R.id.redCheck, ImageView.class,
                    R.id.whiteCheck, ImageView.class, R.id.blueCheck, ImageView.class,
                    R.id.yellowCheck, ImageView.class, R.id.greenCheck, ImageView.class,
                    R.id.selectedThemeText, TextView.class, R.id.closeTheme, ImageView.class},
            {R.layout.activity_todo_reminder, R.id.todoSemicircle, View.class, R.id.toDoDays, View.class,
                    R.id.toDoTime, View.class, R.id.toDoAddReminderCheckBox, CheckBox.class,
                    R.id.todoEveryday, ImageView.class, R.id.todoWeekdays, ImageView.class,
                    R.id.todoWeekends, ImageView.class, R.id.todoClose, ImageView.class,
                    R.id.toDoContainer, LinearLayout.class, R.id.todoSelectedDayText, TextView.class,
                    R.id.toDoSubjectText, TextView.class, R.id.combineToDoText, TextView.class,
                    R.id.toDoTimeText, TextView.class},
            {R.layout.activity_user_public_holiday, R.id.public_holidays, RecyclerView.class,
                    R.id.add_holiday_button, FloatingActionButton.class},
            {R.layout.activity_wake_up, R.id.closeWakeup, ImageView.class, R.id.everyday, ImageView.class,
                    R.id.weekday, ImageView.class, R.id.weekend, ImageView.class,
                    R.id.selectedDayText, TextView.class, R.id.combineText, TextView.class,
                    R.id.wakeupTime, TextView.class, R.id.wakeupSubject, TextView.class,
                    R.id.wakeupContainer, LinearLayout.class},
            {R.layout.contact_list_row, R.id.contact_title, TextView.class,
                    R.id.contact_subtitle, TextView.class, R.id.contactselector, ImageView.class},
            {R.layout.family_card, R.id.familyCardHead, TextView.class, R.id.familyCardName, TextView.class,
                    R.id.familyCardDate, TextView.class, R.id.familyRelation, TextView.class,
                    R.id.delete_connect, ImageButton.class, R.id.familyCardEmail, TextView.class,
                    R.id.familyCardPhoneNumber, TextView.class, R.id.familyCardCity, TextView.class},
            {R.layout.fcm_list_row, R.id.fcm_image_row, ImageView.class, R.id.fcm_row_title, TextView.class,
                    R.id.fcm_row_desciption, TextView.class, R.id.fcm_row_date, TextView.class,
                    R.id.fcm_row_layout, LinearLayout.class},
            {R.layout.holiday_row, R.id.index, TextView.class, R.id.holiday, TextView.class,
                    R.id.date, TextView.class, R.id.delete_holiday, ImageButton.class,
                    R.id.holiday_layout, LinearLayout.class},
            {R.layout.package_row, R.id.front, LinearLayout.class,
                    R.id.example_row_iv_image, ImageView.class, R.id.imgrpt, ImageView.class,
                    R.id.example_row_tv_title, TextView.class,
                    R.id.example_row_tv_description, TextView.class, R.id.editButton, ImageView.class,
                    R.id.doneButton, ImageView.class, R.id.deleteButton, ImageView.class,
                    R.id.back, View.class},
            {R.layout.product_menu_list, R.id.product_list_row, LinearLayout.class,
                    R.id.product_name, TextView.class, R.id.product_icon, ImageView.class},
            {R.layout.subscription_card, R.id.product_heading, TextView.class,
                    R.id.productBuy, CardView.class, R.id.buyNow, Button.class,
                    R.id.product_price, TextView.class, R.id.alreadyPurchased, TextView.class,
                    R.id.product_des, TextView.class},
            {R.layout.weeddays_custom_row, R.id.weekDayName, TextView.class},
    };

    /** Placeholder texts that the save checks compare literally: layout, id, text. */
    private static final Object[][] TEXTS = {
            {R.layout.activity_call_reminder, R.id.callRecipient, "Select Contact"},
            {R.layout.activity_call_reminder, R.id.callSubject, "Subject"},
            {R.layout.activity_email_reminder, R.id.emailRecipient, "Select Contact"},
            {R.layout.activity_email_reminder, R.id.emailSubject, "Subject"},
            {R.layout.activity_text_message, R.id.smsRecipient, "Select Contact"},
            {R.layout.activity_text_message, R.id.smsSubject, "Subject"},
            {R.layout.activity_event_reminder, R.id.eventContactsText, "Select Contact"},
            {R.layout.activity_event_reminder, R.id.eventSubjectText, "Subject"},
            {R.layout.activity_event_reminder, R.id.selectedDay, "Select Day"},
            {R.layout.activity_todo_reminder, R.id.toDoSubjectText, "Subject"},
            {R.layout.activity_wake_up, R.id.wakeupSubject, "Subject"},
            {R.layout.activity_family_popup, R.id.familyEventDate, ""},
    };

    /**
     * All tables share this single test, so one bad id or text fails the whole layout check rather
     * than one case.
     */
    @Test
    public void layoutsInflateWithTheViewsTheCodeLooksUp() {
        // Layouts and their widgets can take values from theme attributes, and wrapping the
        // application context in AppTheme gives them that theme. Some Material widgets, such as
        // FloatingActionButton, refuse to inflate under a theme that lacks the attributes they
        // expect.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        // The inflater takes its context, and so the theme, from the wrapper; an inflater from the
        // plain application context would not carry AppTheme.
        LayoutInflater inflater = LayoutInflater.from(context);
        // row[0] is the layout. A row holding only a layout, such as the subscription details one,
        // checks just that it inflates, because the inner loop never runs.
        for (Object[] row : VIEWS) {
            // A null parent returns the layout's own root view, unattached. Only lookups follow,
            // so the dropped root layout parameters do not matter.
            View root = inflater.inflate((Integer) row[0], null);
            // Ids sit at odd indexes, each followed by its class. The call layout's row has eleven
            // entries, so i takes 1, 3, 5, 7 and 9 and reads the classes at row[2] through
            // row[10].
            for (int i = 1; i < row.length; i += 2) {
                // Names the failing pair as layout/id by resource entry name, for example
                // activity_call/callBtn, so a failure points at the exact view.
                String what = context.getResources().getResourceEntryName((Integer) row[0]) + "/"
                        + context.getResources().getResourceEntryName((Integer) row[i]);
                // isInstance is false for null, so a missing id fails here just as a wrong class
                // does. Subclasses pass, so an entry of View.class only checks that the id exists,
                // and a more specific class such as Switch or CardView pins the exact widget the
                // cast expects.
                assertTrue(what, ((Class<?>) row[i + 1]).isInstance(root.findViewById((Integer) row[i])));
            }
        }
        // AutoCompleteMultipleView casts the token view itself to TextView.
        assertTrue(inflater.inflate(R.layout.view_token, null) instanceof TextView);

        // Each row inflates its layout afresh, so layouts listed several times, such as the three
        // event screen rows, are inflated once per row.
        for (Object[] row : TEXTS) {
            // The generic findViewById result is cast to TextView on assignment. A view of another
            // class throws ClassCastException, and a missing id gives null, which fails at getText
            // on the next line.
            TextView view = inflater.inflate((Integer) row[0], null).findViewById((Integer) row[1]);
            // The comparison is exact, so case, spacing and trailing characters in the layout's
            // text must match; the family date row expects no text at all.
            assertEquals(row[2], view.getText().toString());
        }
        // FamilyPopup refuses to save while the relation spinner shows its first item.
        Spinner relation = inflater.inflate(R.layout.activity_family_popup, null).findViewById(R.id.family_relation);
        // Nothing has been chosen right after inflation, so getSelectedItem returns the adapter's
        // item at position 0. assertEquals compares with equals, so that item must be the String
        // prompt itself.
        assertEquals("Select Relationship", relation.getSelectedItem());
    }
}
