/*
 * Builds explicit intents for moving between screens and starts them from a caller-supplied
 * activity or context. Each method fixes one mix of extras, launch flags and transition animation.
 * Most follow the same path: create the intent, attach extras (single values, parallel key/value
 * arrays, or a Bundle holding parcelable lists), start it, then call overridePendingTransition,
 * which only takes effect right after startActivity. The class holds no state, so one instance can
 * serve any caller in any order; callers and target screens must agree on the extra keys taken
 * from string resources.
 */
package com.allevia.Utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.allevia.Models.ContactModel;
import com.allevia.Models.FCMPushHistoryModel;
import com.allevia.Models.RemindMeAdModel;
import com.allevia.Models.ReminderModel;
import com.allevia.R;

import java.io.Serializable;
import java.util.ArrayList;

public class ActivitySwitcher {

    public void openActivity(Activity currentActivity, Class goToActivity) {
        Intent intent = new Intent(currentActivity, goToActivity);
        currentActivity.startActivity(intent);
    }

    /**
     * Accepts any Context, and starting an activity from one that is not an Activity needs
     * FLAG_ACTIVITY_NEW_TASK. setFlags first replaces any flags, and adding MULTIPLE_TASK
     * alongside NEW_TASK makes each alarm launch open a fresh task instead of bringing an existing
     * task forward.
     */
    public void showAlarmActivity(Context c, Class goToActivity,int alarmId) {
        Intent _intent = new Intent(c, goToActivity);
        _intent.putExtra(c.getString(R.string.alarm_id_key),alarmId);
        _intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        _intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        c.startActivity(_intent);
    }

    /**
     * Finishing after startActivity drops the current screen from the back stack, so Back from the
     * new screen does not return to it.
     */
    public void openActivityFinishCurrent(Activity currentActivity, Class goToActivity) {
        Intent intent = new Intent(currentActivity, goToActivity);
        currentActivity.startActivity(intent);
        currentActivity.finish();
    }

    /**
     * The isActivityEdit extra holds "no" here, "yes" in openActivityToEdit and the
     * after-listening string in openActivityAfterSpeechListen, so one key carries three launch
     * modes.
     */
    public void openActivityWithBottomToUpAnimWithoutEdit(Activity currentActivity, Class goToActivity) {
        Intent intent = new Intent(currentActivity, goToActivity);
        intent.putExtra(currentActivity.getString(R.string.isActivityEdit), "no");
        currentActivity.startActivity(intent);
        // The same push_up_in resource is given as both enter and exit animation, so the outgoing
        // screen plays it too; methods passing (0, 0) turn the transition off.
        currentActivity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
    }

    /**
     * Besides the "no" edit mode, it marks the launch as coming from a call or SMS with "yes" and
     * merges a Bundle holding the contact list as a parcelable list into the intent's extras.
     */
    public void openActivityWithBottomToUpAnimWithoutEditFromCallSmsCatch(Activity currentActivity, Class goToActivity, ArrayList<ContactModel> list) {
        Intent intent = new Intent(currentActivity, goToActivity);
        Bundle bundle = new Bundle();
        intent.putExtra(currentActivity.getString(R.string.isActivityEdit), "no");
        intent.putExtra(currentActivity.getString(R.string.isFromCallOrSms), "yes");
        bundle.putParcelableArrayList(currentActivity.getString(R.string.contact_result), list);
        intent.putExtras(bundle);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
    }

    /**
     * Sends the history row as a single Parcelable and sets the push-type extra to the history
     * value, so this launch can be told apart from other push types sharing that key.
     */
    public void openActivityWithBottomToUpAnimForFCMHistiryDetail(Activity currentActivity, Class goToActivity, FCMPushHistoryModel fcmPushHistoryModel) {
        Intent intent = new Intent(currentActivity, goToActivity);
        Bundle bundle = new Bundle();
        bundle.putParcelable(currentActivity.getString(R.string.fcm_history_row_data), fcmPushHistoryModel);
        intent.putExtras(bundle);
        intent.putExtra(currentActivity.getString(R.string.fcm_push_type_key), currentActivity.getString(R.string.fcm_push_type_history));
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
    }

    public void openActivityToEdit(Activity currentActivity, Class goToActivity, ReminderModel reminderModel) {
        Intent intent = new Intent(currentActivity, goToActivity);
        intent.putExtra(currentActivity.getString(R.string.reminderModel), reminderModel);
        intent.putExtra(currentActivity.getString(R.string.isActivityEdit), "yes");
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
    }

    public void openActivityAfterSpeechListen(Activity currentActivity, Class goToActivity, String message) {
        Intent intent = new Intent(currentActivity, goToActivity);
        intent.putExtra(currentActivity.getString(R.string.isActivityEdit), currentActivity.getString(R.string.isActivityAfterListening));
        intent.putExtra(currentActivity.getString(R.string.stringToSend), message);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
    }

    /**
     * Uses the reminderModelextra key, while openActivityToEdit and openMessage use reminderModel,
     * so the target must read the key matching the method that opened it.
     */
    public void openReminderDetail(Activity currentActivity, Class goToActivity, ReminderModel reminderModel) {
        Intent intent = new Intent(currentActivity, goToActivity);
        intent.putExtra(currentActivity.getString(R.string.reminderModelextra), reminderModel);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(0, 0);
    }

    public void openSubscription(Activity currentActivity, Class goToActivity, RemindMeAdModel remindMeAdModel) {
        Intent intent = new Intent(currentActivity, goToActivity);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
    }

    public void openSubscription(Activity currentActivity, Class goToActivity) {
        Intent intent = new Intent(currentActivity, goToActivity);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
    }

    public void openListTotorial(Activity currentActivity, Class goToActivity, String isFromTutorialKey) {
        Intent intent = new Intent(currentActivity, goToActivity);
        intent.putExtra(currentActivity.getString(R.string.listTutorialKey), isFromTutorialKey);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(0, 0);
    }

    /**
     * keyName and keyValue are parallel arrays read by index up to keyName.length, so keyValue
     * needs at least as many entries. For example, keys {"a","b"} with values {"1"} throw
     * ArrayIndexOutOfBoundsException at i = 1, and extra values are ignored. The result returns to
     * currentActivity's onActivityResult under requestCode.
     */
    public void openActivityForResult(Activity currentActivity, Class goToActivity, String[] keyName, String[] keyValue, int requestCode) {
        Intent intent = new Intent(currentActivity, goToActivity);
        for (int i = 0; i < keyName.length; i++)
            intent.putExtra(keyName[i], keyValue[i]);
        currentActivity.startActivityForResult(intent, requestCode);
        currentActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * The Bundle is merged after the loop, so a keyName entry equal to the last_added_contacts key
     * would be overwritten by the list.
     */
    public void openActivityForContact(Activity currentActivity, Class goToActivity, String[] keyName, String[] keyValue, int requestCode, ArrayList<ContactModel> list) {
        Intent intent = new Intent(currentActivity, goToActivity);
        for (int i = 0; i < keyName.length; i++)
            intent.putExtra(keyName[i], keyValue[i]);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(currentActivity.getString(R.string.last_added_contacts), list);
        intent.putExtras(bundle);
        currentActivity.startActivityForResult(intent, requestCode);
        currentActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * The raw ArrayList goes to putParcelableArrayList, so its elements must be Parcelable for the
     * intent to be delivered.
     */
    public void openActivityForCustomDaySelector(Activity currentActivity, Class goToActivity, String[] keyName, String[] keyValue, int requestCode, ArrayList list) {
        Intent intent = new Intent(currentActivity, goToActivity);
        for (int i = 0; i < keyName.length; i++)
            intent.putExtra(keyName[i], keyValue[i]);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(currentActivity.getString(R.string.last_added_days), list);
        intent.putExtras(bundle);
        currentActivity.startActivityForResult(intent, requestCode);
        currentActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * With CLEAR_TOP alone, an instance of the target already in the task has every activity above
     * it finished; if none exists, the target is simply pushed on top. exits sets the same flag.
     */
    public void openActivityByRemovingAll(Activity currentActivity, Class goToActivity) {
        Intent intent = new Intent(currentActivity, goToActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        currentActivity.startActivity(intent);
    }

    /**
     * NEW_TASK is paired with CLEAR_TASK because CLEAR_TASK only works together with NEW_TASK; the
     * old task is emptied and the target becomes its root.
     */
    public void openActivityAndClearAllOtherActivities(Activity currentActivity, Class goToActivity) {
        Intent intent = new Intent(currentActivity, goToActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // CLEAR_TOP alone keeps the stack when the target is not in it; CLEAR_TASK clears it always.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        currentActivity.startActivity(intent);
    }

    public void exits(Activity currentActivity, Class goToActivity) {
        Intent intent = new Intent(currentActivity, goToActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        currentActivity.startActivity(intent);
    }

    public void openActivityWithPutExtraAndNoAnim(Activity currentActivity, Class goToActivity, String[] keyName, String[] keyValue) {
        Intent intent = new Intent(currentActivity, goToActivity);
        for (int i = 0; i < keyName.length; i++)
            intent.putExtra(keyName[i], keyValue[i]);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(0, 0);
    }

    /**
     * Each value goes through the putExtra(String, Serializable) overload, so any Serializable
     * object can be passed; the parallel-array length rule of openActivityForResult applies here
     * too.
     */
    public void openActivityWithObjectAsPutExtra(Activity currentActivity, Class goToActivity, String[] keyName, Serializable[] keyValue) {
        Intent intent = new Intent(currentActivity, goToActivity);
        for (int i = 0; i < keyName.length; i++)
            intent.putExtra(keyName[i], keyValue[i]);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * When the target already runs in the task, REORDER_TO_FRONT moves that instance to the top
     * instead of creating another, and the new extras arrive through its onNewIntent rather than
     * its original intent.
     */
    public void openActivityReorderToFront(Activity currentActivity, Class goToActivity, String[] keyName, String[] keyValue) {
        Intent intent = new Intent(currentActivity, goToActivity);
        for (int i = 0; i < keyName.length; i++)
            intent.putExtra(keyName[i], keyValue[i]);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        currentActivity.startActivity(intent);
    }

    public void openActivityWithLeftToRightAnim(Activity currentActivity, Class goToActivity, String[] keyName, String[] keyValue) {
        Intent intent = new Intent(currentActivity, goToActivity);
        for (int i = 0; i < keyName.length; i++)
            intent.putExtra(keyName[i], keyValue[i]);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
    }

    /**
     * With CLEAR_TOP and no other flags, an existing standard-launch-mode target is finished and
     * recreated with this intent, so it receives the new reminder.
     */
    public void openMessage(Activity currentActivity, Class goToActivity, ReminderModel reminderModel) {
        Intent intent = new Intent(currentActivity, goToActivity);
        intent.putExtra(currentActivity.getString(R.string.reminderModel), reminderModel);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        currentActivity.startActivity(intent);
    }

    public void openFamilyPopup(Activity currentActivity, Class goToActivity) {
        Intent intent = new Intent(currentActivity, goToActivity);
        currentActivity.startActivity(intent);
        currentActivity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_in);
    }

}
