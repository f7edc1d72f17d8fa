/*
 * Carries one set of app settings as a mutable bean: an int settingId plus twelve String values,
 * each with a getter and setter that store and return the value unchanged. No constructor is
 * declared, so only the implicit no-argument one exists. Instances therefore start with settingId
 * 0 and every String null, and are filled through the setters. Unlike ReminderModel, it does not
 * implement Serializable.
 */
package com.allevia.Models;

public class SettingModel {
    /**
     * Numeric key; it stays 0 until setSettingId is called, since no constructor assigns it.
     */
    private int settingId;
    private String firebaseId;
    /**
     * Switches such as this one, settingIsCatchCall, settingIsCatchSms, settingIsContactSync and
     * settingIsAppRating are Strings, so every reader and writer must agree on the text that means
     * on or off.
     */
    private String settingHasVibration;
    /**
     * Numeric settings such as this one, settingSnoozeMinutes and settingNumberOfSnooze are also
     * Strings. Callers that need numbers must parse them, and Integer.parseInt throws
     * NumberFormatException on null or non-numeric text.
     */
    private String settingVolumeNumber;
    private String settingAlrmTone;
    private String settingTheme;
    private String settingIsCatchCall;
    private String settingIsCatchSms;
    private String settingSnoozeMinutes;
    private String settingNumberOfSnooze;
    private String settingIsContactSync;
    private String settingIsAppRating;
    private String settingAppRatingTime;

    public int getSettingId() {
        return settingId;
    }

    public void setSettingId(int settingId) {
        this.settingId = settingId;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public String getSettingHasVibration() {
        return settingHasVibration;
    }

    public void setSettingHasVibration(String settingHasVibration) {
        this.settingHasVibration = settingHasVibration;
    }

    public String getSettingVolumeNumber() {
        return settingVolumeNumber;
    }

    public void setSettingVolumeNumber(String settingVolumeNumber) {
        this.settingVolumeNumber = settingVolumeNumber;
    }

    public String getSettingAlrmTone() {
        return settingAlrmTone;
    }

    public void setSettingAlrmTone(String settingAlrmTone) {
        this.settingAlrmTone = settingAlrmTone;
    }


    public String getSettingTheme() {
        return settingTheme;
    }

    public void setSettingTheme(String settingTheme) {
        this.settingTheme = settingTheme;
    }

    public String getSettingIsCatchCall() {
        return settingIsCatchCall;
    }

    public void setSettingIsCatchCall(String settingIsCatchCall) {
        this.settingIsCatchCall = settingIsCatchCall;
    }

    public String getSettingIsCatchSms() {
        return settingIsCatchSms;
    }

    public void setSettingIsCatchSms(String settingIsCatchSms) {
        this.settingIsCatchSms = settingIsCatchSms;
    }

    public String getSettingSnoozeMinutes() {
        return settingSnoozeMinutes;
    }

    public void setSettingSnoozeMinutes(String settingSnoozeMinutes) {
        this.settingSnoozeMinutes = settingSnoozeMinutes;
    }

    public String getSettingNumberOfSnooze() {
        return settingNumberOfSnooze;
    }

    public void setSettingNumberOfSnooze(String settingNumberOfSnooze) {
        this.settingNumberOfSnooze = settingNumberOfSnooze;
    }

    public String getSettingIsContactSync() {
        return settingIsContactSync;
    }

    public void setSettingIsContactSync(String settingIsContactSync) {
        this.settingIsContactSync = settingIsContactSync;
    }

    public String getSettingIsAppRating() {
        return settingIsAppRating;
    }

    public void setSettingIsAppRating(String settingIsAppRating) {
        this.settingIsAppRating = settingIsAppRating;
    }

    public String getSettingAppRatingTime() {
        return settingAppRatingTime;
    }

    public void setSettingAppRatingTime(String settingAppRatingTime) {
        this.settingAppRatingTime = settingAppRatingTime;
    }
}
