/*
 * Holds every attribute of one reminder as a plain value object. It has an int id, a list of
 * chosen ContactModel entries, and all other values as Strings that are stored and returned
 * exactly as given, with no parsing, defaults or validation. Callers either use the empty
 * constructor and fill it through the setters, or pass everything at once to the full constructor.
 * Because it implements Serializable, a whole instance, contacts list included, can be written out
 * and read back by Java serialization.
 */
package com.allevia.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing an instance also serializes selectedContacts, so every ContactModel in a non-null
 * list must itself be Serializable, or writing fails with NotSerializableException.
 */
public class ReminderModel implements Serializable {

    /**
     * Numeric key of the reminder; it stays 0 when built with the empty constructor until
     * setReminderId is called.
     */
    private int reminderId;
    /**
     * Kept as a String alongside the int reminderId; the two are independent and nothing here
     * keeps them in step.
     */
    private String firebaseId;
    private String reminderCategory;
    private String reminderName;
    private String reminderRecipient;
    private String reminderSubject;
    /**
     * Date, time and millisecond values are kept as separate Strings and nothing here derives one
     * from another, so a caller that changes one must update the others itself.
     */
    private String reminderdate;
    private String reminderTime;
    private String reminderMillisecond;
    private String reminderAlarmPeriod;
    private String reminderAlrmType;
    /**
     * Flag-like and count-like values such as this one and reminderSnoozeNumber are Strings, so
     * callers compare or parse text rather than reading booleans or ints.
     */
    private String reminderIsSnooze;
    private String reminderSort;
    private String reminderSnoozeNumber;
    private String reminderSnoozeTime;
    private String reminderIsAlarmComleted;
    private String reminderAniversaryType;
    private String reminderTitle;
    private String reminderDesc;
    private String reminderBroadcastVoice;
    /**
     * Contacts attached to the reminder; the field holds the caller's list reference, not a copy.
     */
    private ArrayList<ContactModel> selectedContacts;

    /**
     * Leaves reminderId at 0 and every other field null, for building an instance step by step
     * through the setters.
     */
    public ReminderModel() {
    }

    /**
     * Near the end the argument order differs from the field order: selectedContacts comes before
     * reminderBroadcastVoice, so positional calls must follow this signature. Every value, the
     * list included, is stored as passed, with no null checks.
     */
    public ReminderModel(int reminderId, String firebaseId, String reminderCategory, String reminderName, String reminderRecipient, String reminderSubject, String reminderdate, String reminderTime, String reminderMillisecond, String reminderAlarmPeriod, String reminderAlrmType, String reminderIsSnooze, String reminderSort, String reminderSnoozeNumber, String reminderSnoozeTime, String reminderIsAlarmComleted, String reminderAniversaryType, String reminderTitle, String reminderDesc, ArrayList<ContactModel> selectedContacts, String reminderBroadcastVoice) {
        this.reminderId = reminderId;
        this.firebaseId = firebaseId;
        this.reminderCategory = reminderCategory;
        this.reminderName = reminderName;
        this.reminderRecipient = reminderRecipient;
        this.reminderSubject = reminderSubject;
        this.reminderdate = reminderdate;
        this.reminderTime = reminderTime;
        this.reminderMillisecond = reminderMillisecond;
        this.reminderAlarmPeriod = reminderAlarmPeriod;
        this.reminderAlrmType = reminderAlrmType;
        this.reminderIsSnooze = reminderIsSnooze;
        this.reminderSort = reminderSort;
        this.reminderSnoozeNumber = reminderSnoozeNumber;
        this.reminderSnoozeTime = reminderSnoozeTime;
        this.reminderIsAlarmComleted = reminderIsAlarmComleted;
        this.reminderAniversaryType = reminderAniversaryType;
        this.reminderTitle = reminderTitle;
        this.reminderDesc = reminderDesc;
        this.selectedContacts = selectedContacts;
        this.reminderBroadcastVoice = reminderBroadcastVoice;
    }

    /**
     * Returns the stored list itself, so adding or removing contacts through it changes this
     * reminder; it is null if never set.
     */
    public ArrayList<ContactModel> getSelectedContacts() {
        return selectedContacts;
    }

    /**
     * Replaces the reference, so later changes to the caller's list are seen through this model.
     */
    public void setSelectedContacts(ArrayList<ContactModel> selectedContacts) {
        this.selectedContacts = selectedContacts;
    }

    public int getReminderId() {
        return reminderId;
    }

    public void setReminderId(int reminderId) {
        this.reminderId = reminderId;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public String getReminderCategory() {
        return reminderCategory;
    }

    public void setReminderCategory(String reminderCategory) {
        this.reminderCategory = reminderCategory;
    }

    public String getReminderName() {
        return reminderName;
    }

    public void setReminderName(String reminderName) {
        this.reminderName = reminderName;
    }

    public String getReminderRecipient() {
        return reminderRecipient;
    }

    public void setReminderRecipient(String reminderRecipient) {
        this.reminderRecipient = reminderRecipient;
    }

    public String getReminderSubject() {
        return reminderSubject;
    }

    public void setReminderSubject(String reminderSubject) {
        this.reminderSubject = reminderSubject;
    }

    public String getReminderdate() {
        return reminderdate;
    }

    public void setReminderdate(String reminderdate) {
        this.reminderdate = reminderdate;
    }

    public String getReminderTime() {
        return reminderTime;
    }

    public void setReminderTime(String reminderTime) {
        this.reminderTime = reminderTime;
    }

    public String getReminderMillisecond() {
        return reminderMillisecond;
    }

    public void setReminderMillisecond(String reminderMillisecond) {
        this.reminderMillisecond = reminderMillisecond;
    }

    public String getReminderAlarmPeriod() {
        return reminderAlarmPeriod;
    }

    public void setReminderAlarmPeriod(String reminderAlarmPeriod) {
        this.reminderAlarmPeriod = reminderAlarmPeriod;
    }

    public String getReminderAlrmType() {
        return reminderAlrmType;
    }

    public void setReminderAlrmType(String reminderAlrmType) {
        this.reminderAlrmType = reminderAlrmType;
    }

    public String getReminderIsSnooze() {
        return reminderIsSnooze;
    }

    public void setReminderIsSnooze(String reminderIsSnooze) {
        this.reminderIsSnooze = reminderIsSnooze;
    }

    public String getReminderSort() {
        return reminderSort;
    }

    public void setReminderSort(String reminderSort) {
        this.reminderSort = reminderSort;
    }

    public String getReminderSnoozeNumber() {
        return reminderSnoozeNumber;
    }

    public void setReminderSnoozeNumber(String reminderSnoozeNumber) {
        this.reminderSnoozeNumber = reminderSnoozeNumber;
    }

    public String getReminderSnoozeTime() {
        return reminderSnoozeTime;
    }

    public void setReminderSnoozeTime(String reminderSnoozeTime) {
        this.reminderSnoozeTime = reminderSnoozeTime;
    }

    public String getReminderIsAlarmComleted() {
        return reminderIsAlarmComleted;
    }

    public void setReminderIsAlarmComleted(String reminderIsAlarmComleted) {
        this.reminderIsAlarmComleted = reminderIsAlarmComleted;
    }

    public String getReminderAniversaryType() {
        return reminderAniversaryType;
    }

    public void setReminderAniversaryType(String reminderAniversaryType) {
        this.reminderAniversaryType = reminderAniversaryType;
    }

    public String getReminderTitle() {
        return reminderTitle;
    }

    public void setReminderTitle(String reminderTitle) {
        this.reminderTitle = reminderTitle;
    }

    public String getReminderDesc() {
        return reminderDesc;
    }

    public void setReminderDesc(String reminderDesc) {
        this.reminderDesc = reminderDesc;
    }

    public String getReminderBroadcastVoice() {
        return reminderBroadcastVoice;
    }

    public void setReminderBroadcastVoice(String reminderBroadcastVoice) {
        this.reminderBroadcastVoice = reminderBroadcastVoice;
    }
}
