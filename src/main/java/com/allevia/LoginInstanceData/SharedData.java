/*
 * Thin wrapper over one private SharedPreferences file that holds string and boolean flags under
 * the public key constants below. The constructor opens that file into a static field, so every
 * instance shares one preferences object, and an instance must be built before any getter or
 * setter runs. Each write calls commit, so it finishes before returning. The two tutorial helpers
 * set or remove groups of flags together.
 */
package com.allevia.LoginInstanceData;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedData {

    /**
     * Name of the preferences file; MODE_PRIVATE makes it readable only by this app.
     */
    private final String REMINDME_PRIVATE_PREF= "com.allevia.PrivateSession";
    /**
     * Static: it is null until the first instance is built, and every later constructor call
     * replaces it for all instances.
     */
    private static SharedPreferences remindMeSessionPrefreneces;
    /**
     * These strings are the keys that callers pass to the getters and setters below.
     */
    public static String LOGIN_COMPLETE = "com.allevia.LOGIN_COMPLETE";
    public static String RUN_ONLY_ONCE = "com.allevia.run_only_once";
    public static String RUN_ONLY_ONCE2 = "com.allevia.run_only_once2";
    public static String PUBLIC_HOLIDAYS_LIST = "com.allevia.PUBLIC_HOLIDAYS_LIST";
    public static String IS_PRESS_HOLD_COMPLETED = "com.allevia.is_press_hold_complete";
    public static String IS_DRAG_DESIRED_COMPLETED = "com.allevia.is_drag_desired_complete";
    public static String IS_BACK_DRAG_DESIRED_COMPLETED = "com.allevia.is_back_drag_desired_complete";
    public static String IS_CHOOSE_AND_SELECT_COMPLETED = "com.allevia.is_choose_select_complete";
    public static String IS_TOP_CATEGORY_DRAG_COMPLETED = "com.allevia.is_top_cat_drag_completed";
    public static String IS_DRAGGING_LEFT_RIGHT = "com.allevia.is_sdragging_left_right";
    public static String IS_AD_FREE_AND_TTS_PURCHASED = "com.allevia.IS_AD_FREE_AND_TTS_PURCHASED";
    public static String REMINDME_USER_LOGIN_SESSION = "com.allevia.REMINDME_USER_LOGIN_SESSION";
    public static String SYNC_ALL_DATA_ONCE = "com.allevia.sync_all_data_once";
    public static String RUN_ONLY_ONCE_TO_INSERT_LICENCE_KEY = "com.allevia.RUN_ONLY_ONCE_TO_INSERT_LICENCE_KEY";
    public static String RUN_ONLY_ONCE_DELAYDAYS = "com.allevia.RUN_ONLY_ONCE_DELAYDAYS";
    public static String LOCAL_BANNER = "com.allevia.time_for_localbanner_banner";
    public static String ADMOB_BANNER = "com.allevia.time_for_admob_banner";
    public static String CHECK_PERMISSION_ONCE = "com.allevia.check_permission_once";
    public static String IS_SWIPE_LEFT_TO_RIGHT_COMPLETED = "com.allevia.IS_SWIPE_LEFT_TO_RIGHT_COMPLETED";
    public static String IS_SWIPE_RIGHT_TO_LEFT_COMPLETED = "com.allevia.IS_SWIPE_RIGHT_TO_LEFT_COMPLETED";
    public static String IS_ALARM_AGAIN_COMPLETE = "com.allevia.IS_ALARM_AGAIN_COMPLETE";
    public static String FCM_TOKEN = "com.allevia.FCM_TOKEN";

    public SharedData(Context context) {
        remindMeSessionPrefreneces = context.getSharedPreferences(REMINDME_PRIVATE_PREF, Context.MODE_PRIVATE);
    }
    public void setGeneralSaveSession(String key, String value){
        SharedPreferences.Editor editor = remindMeSessionPrefreneces.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread before returning.
        editor.commit();
    }
    public String getGeneralSaveSession(String key){
        // An absent key returns an empty string, so a missing entry looks the same as a stored
        // empty value. Reading a key that holds a boolean throws ClassCastException.
        return remindMeSessionPrefreneces.getString(key,"");
    }
    /**
     * Works for string and boolean entries alike, and removing a key that is absent changes
     * nothing.
     */
    public void removeGeneralSaveSession(String key){
        SharedPreferences.Editor editor = remindMeSessionPrefreneces.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * putBoolean takes a primitive, so passing a null Boolean throws NullPointerException on
     * unboxing.
     */
    public void setGeneralSaveSessionForBoolean(String key, Boolean value){
        SharedPreferences.Editor editor = remindMeSessionPrefreneces.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public Boolean getGeneralSaveSessionForBoolean(String key){
        // An absent key reads as false, so a flag removed by removeGeneralSaveSession reads as not
        // done.
        return remindMeSessionPrefreneces.getBoolean(key,false);
    }

    /**
     * Removes ten flags, each with its own commit: the six tutorial steps plus the permission,
     * both swipe and alarm-again flags. Afterwards each of them reads false.
     */
    public void clearTutorialSession(){
        removeGeneralSaveSession(IS_PRESS_HOLD_COMPLETED);
        removeGeneralSaveSession(IS_DRAG_DESIRED_COMPLETED);
        removeGeneralSaveSession(IS_BACK_DRAG_DESIRED_COMPLETED);
        removeGeneralSaveSession(IS_CHOOSE_AND_SELECT_COMPLETED);
        removeGeneralSaveSession(IS_TOP_CATEGORY_DRAG_COMPLETED);
        removeGeneralSaveSession(IS_DRAGGING_LEFT_RIGHT);
        removeGeneralSaveSession(CHECK_PERMISSION_ONCE);
        removeGeneralSaveSession(IS_SWIPE_LEFT_TO_RIGHT_COMPLETED);
        removeGeneralSaveSession(IS_SWIPE_RIGHT_TO_LEFT_COMPLETED);
        removeGeneralSaveSession(IS_ALARM_AGAIN_COMPLETE);
    }

    /**
     * Marks only the first six tutorial flags as done. The permission, swipe and alarm-again flags
     * cleared by clearTutorialSession are left as they are.
     */
    public void tutorialComleted(){
        setGeneralSaveSessionForBoolean(IS_PRESS_HOLD_COMPLETED,true);
        setGeneralSaveSessionForBoolean(IS_DRAG_DESIRED_COMPLETED,true);
        setGeneralSaveSessionForBoolean(IS_BACK_DRAG_DESIRED_COMPLETED,true);
        setGeneralSaveSessionForBoolean(IS_CHOOSE_AND_SELECT_COMPLETED,true);
        setGeneralSaveSessionForBoolean(IS_TOP_CATEGORY_DRAG_COMPLETED,true);
        setGeneralSaveSessionForBoolean(IS_DRAGGING_LEFT_RIGHT,true);
    }
}
